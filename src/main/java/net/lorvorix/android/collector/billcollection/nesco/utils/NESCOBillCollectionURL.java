/*
 * Endpoint addresses for NESCO bill validation and payment and for the company and zone dropdowns.
 * Each is built from the base URL and port constants inherited from CommonApiUrl.
 */
package net.lorvorix.android.collector.billcollection.nesco.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class NESCOBillCollectionURL extends CommonApiUrl {

    /**
     * Built once at class initialization, so these fields keep the base and port values seen at
     * that moment. The fields are not final and can be reassigned.
     */
    public static String URL_VALIDATE_UTILITY_BILL = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/electricity-nesco/v1/validate-utilitybill";
    public static String URL_PAY_UTILITY_BILL = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/electricity-nesco/v1/pay-utilitybill";


    /**
     * These two use the envico port, not the collector port used by the bill endpoints above.
     */
    public static String URL_GET_UTILITY_COMPANY_LIST = API_BASE_URL + ENVICO_API_PORT + "/envico/metadata/dropdown/v2/get-utility-company-list";
    public static String URL_GET_ZONE_LIST_BY_UTILITY_COMPANY_OID = API_BASE_URL + ENVICO_API_PORT + "/envico/metadata/dropdown/v1/get-zone-list-by-utility-company";

}
