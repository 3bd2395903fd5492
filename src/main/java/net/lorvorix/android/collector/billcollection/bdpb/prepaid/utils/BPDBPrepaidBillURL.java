/*
 * Holds the endpoint URLs for prepaid bill submit and enquiry requests, each built from the
 * inherited base URL and collector port plus a fixed path.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class BPDBPrepaidBillURL extends CommonApiUrl {

    public static String URL_BPDB_PREPAID_BILL_SUBMIT_REQUEST = API_BASE_URL + COLLECTOR_API_PORT + "/v2/5cb5825f33000020185d7b6c";
    public static String URL_BPDB_PREPAID_BILL_ENQUIRY_GET_CONTEXT = API_BASE_URL + COLLECTOR_API_PORT + "/v2/5cb58a75330000f3175d7bae";
}
