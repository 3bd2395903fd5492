/*
 * Builds two endpoint URL strings once, at class initialization, by joining the inherited base
 * URL, a port and a fixed path. Later changes to those inherited values do not update them.
 */
package net.lorvorix.android.abs.home.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class HomeApiUrl extends CommonApiUrl {
    public static String GET_BY_REQUEST_ID = API_BASE_URL + CECURITY_API_PORT + "/cecurity/common/enquiry/v1/get-by-request-id";
    public static String URL_RECEIPT_ACK = API_BASE_URL + ABS_API_PORT + "/abs/common/print/v1/receipt-ack";
}
