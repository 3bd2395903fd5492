/*
 * Writes debug and info lines under the FP_DRIVER tag with the caller's tag in front, as "tag :
 * message"; setIsLogShow(false) silences both until it is set true again.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

import android.util.Log;

/**
 * Log wrapper of the fingerprint drivers: one fixed tag, all output gated by isLogShow, as
 * LoggerUtils does for the app.
 */
public class FPLoggerUtils {

    private static boolean isLogShow = true;

    private static final String TAG = "FP_DRIVER";

    public static void d(String tag, String message) {
        if (isLogShow) {
            Log.d(TAG, tag + " : " + message);
        }
    }

    public static void i(String tag, String message) {
        if (isLogShow) {
            Log.i(TAG, tag + " : " + message);
        }
    }

    public static void setIsLogShow(boolean isLogShow) {
        FPLoggerUtils.isLogShow = isLogShow;
    }
}
