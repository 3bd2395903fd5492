/*
 * Holds the role-ID enquiry endpoint addresses for versions one and two.
 */
package net.lorvorix.android.abs.cecurity.authentication.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class AmpereApiUrl extends CommonApiUrl {
    /**
     * Built once when the class initializes, from the inherited base URL and port; later changes
     * to those values do not change this string.
     */
    public  static String AMPERE_ENQUIRY_GET_INFO_BY_ROLEID_URL = API_BASE_URL + AMPERE_API_PORT + "/ampere/agent-network/enquiry/v1/get-info-by-role-id";
    public  static String AMPERE_ENQUIRY_GET_INFO_BY_ROLEID_URL_V2 = API_BASE_URL + AMPERE_API_PORT + "/ampere/agent-network/enquiry/v2/get-info-by-role-id";
    
}
