/*
 * Holds bill-collection and dropdown endpoint URLs built once at class load from CommonApiUrl's
 * API_BASE_URL plus a port: the validate and pay paths use COLLECTOR_API_PORT, the company and
 * zone list paths use ENVICO_API_PORT.
 */
package net.lorvorix.android.abs.transaction.rtgs.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class RtgsURL extends CommonApiUrl {

    /**
     * Declared without final, so any assignment elsewhere changes the URL for every later reader.
     */
    public static String URL_VALIDATE_UTILITY_BILL = API_BASE_URL + COLLECTOR_API_PORT
            + "/collector/bill-collection/electricity-nesco/v1/validate-utilitybill";

    public static String URL_PAY_UTILITY_BILL = API_BASE_URL + COLLECTOR_API_PORT
            + "/collector/bill-collection/electricity-nesco/v1/pay-utilitybill";

    public static String URL_GET_UTILITY_COMPANY_LIST = API_BASE_URL + ENVICO_API_PORT
            + "/envico/metadata/dropdown/v2/get-utility-company-list";

    public static String URL_GET_ZONE_LIST_BY_UTILITY_COMPANY_OID = API_BASE_URL + ENVICO_API_PORT
            + "/envico/metadata/dropdown/v1/get-zone-list-by-utility-company";
}
