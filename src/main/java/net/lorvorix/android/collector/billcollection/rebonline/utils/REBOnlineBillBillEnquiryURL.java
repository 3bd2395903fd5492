/*
 * Holds the two collector endpoints for online REB electricity bills, built by joining the
 * inherited base URL and collector port with a validate path and a pay path.
 */
package net.lorvorix.android.collector.billcollection.rebonline.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class REBOnlineBillBillEnquiryURL extends CommonApiUrl {

    public static String URL_REB_ONLINE_BILL_ENQUIRY_GET_CONTEXT = API_BASE_URL + COLLECTOR_API_PORT +
            "/collector/bill-collection/online-electricity-reb/v1/validate-utilitybill";

    public static String URL_REB_ONLINE_BILL_SUBMIT_REQUEST = API_BASE_URL + COLLECTOR_API_PORT +
            "/collector/bill-collection/online-electricity-reb/v1/pay-utilitybill";

}
