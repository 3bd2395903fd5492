/*
 * Builds full endpoint URLs for fund transfer calls by joining the base URL and port with each
 * service path.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

/**
 * Extends CommonApiUrl for API_BASE_URL and ABS_API_PORT.
 */
public class FundTransferURL extends CommonApiUrl {

    public static final String URL_FUND_TRANSFER_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/fund-transfer/v1/get-fund-transfer-context";
    /**
     * Enrolled and unenrolled transfers post to separate paths.
     */
    public static final String URL_FUND_TRANSFER_REQUEST_ENROLL = API_BASE_URL + ABS_API_PORT + "/abs/transaction/fund-transfer/v1/fund-transfer-to-enroll-account";
    public static final String URL_FUND_TRANSFER_REQUEST_UNENROLLED = API_BASE_URL + ABS_API_PORT + "/abs/transaction/fund-transfer/v1/fund-transfer-to-unenroll-account";
    /**
     * QR card lookup goes to the account enquiry service.
     */
    public static final String URL_FUND_TRANSFER_GET_CONTEXT_BY_QR_CARD = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";
    /**
     * OTP requests go to the common OTP service.
     */
    public static final String URL_FT_OTP = API_BASE_URL + ABS_API_PORT + "/abs/common/otp/v1/request-for-otp";
}
