/*
 * Builds the cash-deposit endpoint URLs by joining the base URL and port inherited from
 * CommonApiUrl with a fixed path, so each endpoint here shares that host and port.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class CashDepositURL extends CommonApiUrl {

    /**
     * These are non-final statics computed at class initialization, so they keep the base URL and
     * port as they were at that moment; the next four paths end in the same service names as
     * CashDepositConstants.
     */
    public static String URL_CASH_DEPOSIT_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-deposit/v1/get-deposit-context";
    public static String URL_CASH_DEPOSIT_TO_ENROLLED_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-deposit/v1/self-deposit-to-enrolled-account";
    public static String URL_CASH_DEPOSIT_TO_UNENROLLED_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-deposit/v1/self-deposit-to-unenrolled-account";
    public static String URL_BEARER_CASH_DEPOSIT_TO_ENROLLED_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-deposit/v1/bearer-deposit-to-enrolled-account";
    public static String URL_BEARER_CASH_DEPOSIT_TO_UNENROLLED_ACCOUNT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/cash-deposit/v1/bearer-deposit-to-unenrolled-account";
    /**
     * The QR-card lookup and the receipt acknowledgement use account-enquiry and common-print
     * paths rather than the cash-deposit service.
     */
    public static String URL_CASH_DEPOSIT_GET_CONTEXT_BY_QR_CARD = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";
    public static String URL_RECEIPT_ACK = API_BASE_URL + ABS_API_PORT + "/abs/common/print/v1/receipt-ack";
}
