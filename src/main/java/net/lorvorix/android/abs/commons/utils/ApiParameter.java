/*
 * A header name and the JSON media type, kept as strings for setting Content-Type on requests.
 */
package net.lorvorix.android.abs.commons.utils;

public class ApiParameter {
    public static final String CONTENT_TYPE                    = "Content-Type";
    public static final String CONTENT_TYPE_APP_JSON           = "application/json";

}
