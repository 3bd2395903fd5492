/*
 * Joins the inherited base URL and port with the path of the print get-data service.
 */
package net.lorvorix.android.abs.agenttools.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class ReceiptReprintURL extends CommonApiUrl
{
    public static final String URL_RECEIPT_REPRINT = API_BASE_URL +  ABS_API_PORT + "/abs/common/print/v1/get-data";
}
