/*
 * URL constants for corporate FDR and related calls, each built once at class initialisation by
 * joining the inherited API_BASE_URL with a port constant and a fixed path. Collector-port paths
 * cover saving the account, uploading files and bill payment; envico-port paths cover dropdown
 * metadata lists.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class CORPORATEFDRURL extends CommonApiUrl {
/**
 * Fields are static but not final, so any reassignment is seen by every later reader.
 */
public static String URL_FINAL_API_CALL = API_BASE_URL+COLLECTOR_API_PORT+"/abs/corporate-fdr-account/profile/v1/save-corporate-fdr-account";
    public static String URL_VALIDATE_FIVEPHOTOUPLOAD = API_BASE_URL+COLLECTOR_API_PORT+"/abs/corporate-fdr-account/profile/v1/save-file";
    public static String URL_PAY_UTILITY_BILL = API_BASE_URL+COLLECTOR_API_PORT+"/collector/bill-collection/electricity-nesco/v1/pay-utilitybill";
    public static String URL_GET_UTILITY_COMPANY_LIST = API_BASE_URL+ENVICO_API_PORT+"/envico/metadata/dropdown/v2/get-utility-company-list";
    public static String URL_GET_ZONE_LIST_BY_UTILITY_COMPANY_OID = API_BASE_URL+ENVICO_API_PORT+"/envico/metadata/dropdown/v1/get-zone-list-by-utility-company";


}
