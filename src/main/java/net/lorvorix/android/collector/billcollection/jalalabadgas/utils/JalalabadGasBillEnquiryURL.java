/*
 * Holds the full endpoint addresses for looking up a gas customer's utility bill by customer ID
 * and for paying it, built from the shared base URL and collector port.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class JalalabadGasBillEnquiryURL extends CommonApiUrl {

    public static String URL_JALALABAD_GAS_BILL_ENQUIRY_GET_CONTEXT =
            API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/gas-jalalabad/v1/get-utilitybill-by-customerid";
    public static String URL_JALALABAD_GAS_BILL_SUBMIT_REQUEST =
            API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/gas-jalalabad/v1/pay-utilitybill";

}
