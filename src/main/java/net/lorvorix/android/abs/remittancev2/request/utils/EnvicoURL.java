/*
 * Builds four geodata dropdown endpoint URLs by joining the inherited base URL, the port and a
 * path. The fields are static and not final, so they are computed once when the class loads and
 * can later be reassigned.
 */
package net.lorvorix.android.abs.remittancev2.request.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class EnvicoURL extends CommonApiUrl {
    public static String URL_ENVICO_GET_DIVISION_LIST = API_BASE_URL + ENVICO_API_PORT + "/envico/geodata/dropdown/v1/get-division-list";
    public static String URL_ENVICO_GET_DISTRICT_LIST = API_BASE_URL + ENVICO_API_PORT + "/envico/geodata/dropdown/v1/get-district-by-division-id";
    public static String URL_ENVICO_GET_THANA_LIST = API_BASE_URL + ENVICO_API_PORT + "/envico/geodata/dropdown/v1/get-thana-by-district-id";
    public static String URL_ENVICO_GET_UNION_LIST = API_BASE_URL + ENVICO_API_PORT + "/envico/geodata/dropdown/v1/get-union-by-thana-id";
}
