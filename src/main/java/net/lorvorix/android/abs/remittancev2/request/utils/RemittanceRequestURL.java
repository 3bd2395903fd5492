/*
 * Joins the inherited base URL and payscope port to three remittance paths. The static fields are
 * computed once at class load and are not final.
 */
package net.lorvorix.android.abs.remittancev2.request.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class RemittanceRequestURL extends CommonApiUrl {
    public static String URL_RECEIPT_ACK = API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance/request/v1/receipt-ack";
    public static String URL_IFR_SAVE_DETAIL = API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance/request/v2/save-detail";
    public static String URL_IFR_SEARCH_RECIPIENT = API_BASE_URL + PAYSCOPE_API_PORT + "/payscope/remittance/enquiry/v2/search-recipient";
}
