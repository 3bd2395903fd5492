package com.morpho.morphosmart.sdk;

/**
 * Stand-in for the MorphoSmart SDK's error texts, for the codes the stand-in device returns.
 */
public class ErrorCodes {

    public static String getError(int code, int internalError) {
        switch (code) {
            case 0:
                return "No error";
            case -8:
                return "No match";
            case -17:
                return "Invalid template";
            case -19:
                return "Timeout";
            case -26:
                return "Command aborted";
            default:
                return "No MorphoSmart device (" + code + ")";
        }
    }
}
