/*
 * Holds the collector API endpoints for the DPDC postpaid bill flow: one to fetch a customer's
 * bill context by customer id and one to submit the payment.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class DPDCPostpaidBillURL extends CommonApiUrl {
    public static String URL_DPDC_POSTPAID_BILL_ENQUIRY_GET_CONTEXT = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/dpdc-postpaid-bill/v1/get-utilitybill-by-customerid";
    public static String URL_DPDC_POSTPAID_BILL_SUBMIT_REQUEST = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/dpdc-postpaid-bill/v1/pay-utilitybill";
}
