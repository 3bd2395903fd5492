/*
 * Holds the endpoint addresses for electricity bill validation, account lookup and bill payment,
 * plus the utility company and zone dropdown lists. Each address is built once, at class load, by
 * joining the base URL and a port constant inherited from CommonApiUrl with a fixed path.
 */
package net.lorvorix.android.collector.billcollection.reb.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class REBBillCollectionURL extends CommonApiUrl {

    public static String URL_VALIDATE_UTILITY_BILL
            = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/electricity-reb/v1/validate-utilitybill";
    public static String URL_ACCOUNT_SEARCH
            = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/electricity-reb/v1/get-account-detail-by-bank-account-no";
    public static String URL_PAY_UTILITY_BILL
            = API_BASE_URL + COLLECTOR_API_PORT + "/collector/bill-collection/electricity-reb/v1/pay-utilitybill";

    /**
     * The two dropdown addresses use ENVICO_API_PORT, while the three bill calls above use
     * COLLECTOR_API_PORT.
     */
    public static String URL_GET_UTILITY_COMPANY_LIST = API_BASE_URL + ENVICO_API_PORT + "/" +
            "envico" + "/" + "metadata" + "/" + "dropdown" + "/" + "v1" + "/" + "get-utility-company-list";

    public static String URL_GET_ZONE_LIST_BY_UTILITY_COMPANY_OID = API_BASE_URL + ENVICO_API_PORT + "/" +
            "envico" + "/" + "metadata" + "/" + "dropdown" + "/" + "v1" + "/" + "get-zone-list-by-utility-company";
}
