/*
 * Holds the HTTP Authorization header name and the Bearer token scheme word as constants.
 */
package net.lorvorix.android.abs.commons.connectivity;

public class ConnectivityConstants {

    public static final String AUTHORIZATION = "Authorization";
    public static final String BEARER = "Bearer";
}
