/*
 * Holds mutable static session values and a flag; the first use of the class also switches
 * LoggerUtils logging on.
 */
package net.lorvorix.android.abs.commons.utils;

public class Configuration {

    public static  String accessToken = "";
    public static  String userId = "";

    private final static boolean PRODUCTION_MODE = false;


    public static boolean isNIDBack = false;

    static {
        LoggerUtils.setIsLogShow(true);
    }
}
