/*
 * Holds the base URL, the per-service ports and an operator name extension as static strings that
 * setMode fills from a Properties object. ICSApiUrl and FeatureValidationUrl read these fields
 * once when they initialize, so setMode must run before either is touched.
 */
package net.lorvorix.android.abs.commons.utils;

import java.util.Properties;

public class CommonApiUrl {

    /**
     * Empty until setMode runs.
     */
    public static String API_BASE_URL = "";
    public static String CECURITY_API_PORT = "";
    public static String ABS_API_PORT = "";
    public static String AMPERE_API_PORT = "";
    public static String COLLECTOR_API_PORT = "";

    public static String ICS_API_PORT = "";

    public static String ENVICO_API_PORT = "";

    public static String PAYSCOPE_API_PORT = "";

    public static String MOBILE_NUMBER_OPERATOR = "";

    public static void  setMode(Properties properties){

        // Read from the key "nameExtension", not from a key named after the field.
        MOBILE_NUMBER_OPERATOR = properties.getProperty( "nameExtension" );

        // getProperty returns null for an absent key, so a missing entry replaces the empty
        // default with null.
        API_BASE_URL = properties.getProperty( "API_BASE_URL" );
        CECURITY_API_PORT = properties.getProperty( "CECURITY_API_PORT" );
        ABS_API_PORT = properties.getProperty( "ABS_API_PORT" );
        AMPERE_API_PORT = properties.getProperty( "AMPERE_API_PORT" );
        COLLECTOR_API_PORT = properties.getProperty( "COLLECTOR_API_PORT" );
        ICS_API_PORT = properties.getProperty( "ICS_API_PORT" );
        ENVICO_API_PORT = properties.getProperty( "ENVICO_API_PORT" );
        PAYSCOPE_API_PORT = properties.getProperty( "PAYSCOPE_API_PORT" );

    }
}
