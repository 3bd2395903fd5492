package net.lorvorix.android.collector.billcollection.bdpb.prepaid.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class BPDBPrepaidBillURL extends CommonApiUrl {

    /**
     * Endpoints for the BPDB prepaid submit and enquiry calls. Static and not final, so they can
     * be reassigned at runtime.
     */
    public static String URL_BPDB_PREPAID_BILL_SUBMIT_REQUEST = "https://www.mocky.io/v2/5cb5825f33000020185d7b6c";
    public static String URL_BPDB_PREPAID_BILL_ENQUIRY_GET_CONTEXT = "https://www.mocky.io/v2/5cb58a75330000f3175d7bae";
}
