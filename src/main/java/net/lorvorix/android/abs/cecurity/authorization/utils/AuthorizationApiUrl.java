/*
 * Holds the two authorization endpoint URLs. Each is the inherited base URL and port plus a fixed
 * path, joined once when the class initializes.
 */
package net.lorvorix.android.abs.cecurity.authorization.utils;

import net.lorvorix.android.abs.commons.utils.CommonApiUrl;

public class AuthorizationApiUrl extends CommonApiUrl {
    public static String APP_AUTHORIZATION_URL = API_BASE_URL + CECURITY_API_PORT+"/cecurity/authentication/application/v1/authenticate-application";
    public static String CLIENT_AUTHORIZATION_URL = API_BASE_URL + CECURITY_API_PORT+"/cecurity/authentication/client/v1/authenticate-client";
}
