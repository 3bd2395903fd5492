/*
 * Builds the balance-enquiry and QR-card endpoint URLs by appending fixed paths to the base URL
 * and port inherited from CommonApiUrl. The fields are static and not final, so each is computed
 * once when the class initializes. A later change to the inherited base values does not reach
 * them, but code may reassign the fields directly.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class BalanceEnquiryURL extends CommonApiUrl {
    public static String URL_BALANCE_ENQUIRY_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/transaction/balance-enquiry/v1/get-balance-context";
    public static String URL_BALANCE_ENQUIRY_REQUEST = API_BASE_URL + ABS_API_PORT + "/abs/transaction/balance-enquiry/v1/get-account-balance";
    public static String URL_BALANCE_ENQUIRY_PRINT_ACK = "";
    public static String URL_QR_CARD_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/account/enquiry/v1/search-by-qrcard";
}
