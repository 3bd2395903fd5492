/*
 * Wraps Android Log behind one static switch, isLogShow, and a fixed tag, prefixing each message
 * with the caller's tag as "tag : message". Each wrapper logs only while the switch is on, except
 * myLog, which writes at debug level regardless of it. bigD breaks long text into numbered
 * partitions.
 */
package net.lorvorix.android.abs.commons.utils;

import android.util.Log;

public class LoggerUtils {

    /**
     * Shared by all callers; setIsLogShow changes it for the whole process.
     */
    private static boolean isLogShow = true;

    private static final String TAG = "ABS_APP";

    public static void e(String tag, String message) {
        if (isLogShow) {
            Log.e(TAG, tag + " : " + message);
        }
    }

    public static void e(String tag, String message, Throwable throwable) {
        if (isLogShow) {
            Log.e(TAG, tag + " : " + message);
        }
    }

    public static void v(String tag, String message) {
        if (isLogShow) {
            Log.v(TAG, tag + " : " + message);
        }
    }

    public static void d(String tag, String message) {
        if (isLogShow) {
            Log.d(TAG, tag + " : " + message);
        }
    }

    public static void myLog(String message){
        Log.d("www.d.com",message);
    }

    public static void i(String tag, String message) {
        if (isLogShow) {
            Log.i(TAG, tag + " : " + message);
        }
    }

    public static void w(String tag, String message) {
        if (isLogShow) {
            Log.w(TAG, tag + " : " + message);
        }
    }

    /**
     * Logs only the throwable's message, which may be null and then appears as "null".
     */
    public static void w(String tag, Throwable throwable) {
        if (isLogShow) {
            Log.w(TAG, tag + " : " + throwable.getMessage());
        }
    }

    // Splits long messages into 4000-character chunks to fit logcat's line limit
    public static void bigD(String tag, String message){

        if(isLogShow){
            if(message.length() > 4000){
                // For a 9000-character message, chunkCount is 2, so i runs from 0 to 2 and logs
                // [0,4000), then [4000,8000), then substring(8000) as partition 2 of 2.
                int chunkCount = message.length() / 4000;
                for(int i = 0;i <= chunkCount; i++){
                    int max = (i + 1) * 4000;
                    // The last slice takes the rest of the string instead of a fixed end, which
                    // keeps substring within range.
                    if(max >= message.length()){
                        Log.d(TAG,tag + " : " + "partition "+ i + " of " +  chunkCount + ":" + message.substring(i * 4000));
                    }else {
                        Log.d(TAG,tag + " : " + "partition "+ i + " of " +  chunkCount + ":" +message.substring(i*4000, max));
                    }
                }
            }else {
                Log.d(TAG,tag + " : " +message);
            }
        }
    }


    public static void setIsLogShow(boolean isLogShow) {
        LoggerUtils.isLogShow = isLogShow;
    }
}
