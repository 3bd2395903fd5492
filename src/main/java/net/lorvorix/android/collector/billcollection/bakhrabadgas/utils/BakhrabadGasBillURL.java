/*
 * Holds the two Bakhrabad gas collector endpoints, one for the bill enquiry by customer ID and one
 * for the bill payment, each built from the inherited base URL and collector port.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class BakhrabadGasBillURL extends CommonApiUrl {
    public static String URL_BAKHRABAD_GAS_BILL_ENQUIRY_GET_CONTEXT = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/gas-bakhrabad/v2/get-utilitybill-by-customerid";
    public static String URL_BAKHRABAD_GAS_BILL_SUBMIT_REQUEST = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/gas-bakhrabad/v2/pay-utilitybill";
}
