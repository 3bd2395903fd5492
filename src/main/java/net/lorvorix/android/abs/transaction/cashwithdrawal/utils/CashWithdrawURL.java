/*
 * Holds the endpoint URLs used by the cash-withdrawal flow, each built once when the class loads
 * by joining the inherited API_BASE_URL and ABS_API_PORT with a fixed path; the QR-card lookup and
 * OTP request use account-enquiry and common OTP paths rather than the withdrawal path.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class CashWithdrawURL extends CommonApiUrl {
    public static final String URL_CASH_WITHDRAW_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-withdrawal/v1/get-withdrawal-context";
    public static final String URL_CASH_WITHDRAW_ENROLLED_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-withdrawal/v1/withdrawal-from-account";
    public static final String URL_CASH_WITHDRAW_GET_CONTEXT_BY_QR_CARD = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";
    public static final String URL_WITHDRAWAL_OTP = API_BASE_URL + ABS_API_PORT + "/abs/common/otp/v1/request-for-otp";
}
