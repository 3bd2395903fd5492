/*
 * Endpoint URLs of the two QR card calls, built once at class load from CommonApiUrl's
 * API_BASE_URL and ABS_API_PORT.
 */
package net.lorvorix.android.abs.qrcard.customerqrcard.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class QRCardCustomerURL extends CommonApiUrl {
    public static String URL_QR_CODE_GET_CONTEXT = API_BASE_URL + ABS_API_PORT + "/abs/account/qr-code/v1/get-context";
    public static String URL_QR_CODE_VERIFY_AND_UPDATE = API_BASE_URL + ABS_API_PORT + "/abs/account/qr-code/v1/verify-and-update";
}
