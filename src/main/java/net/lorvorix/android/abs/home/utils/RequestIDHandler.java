/*
 * Holds static, process-wide request data: the most recent request id, an id read back by its
 * trailing characters, and the trace id and hop count written after a previous response. A value
 * set here stays until it is overwritten.
 */
package net.lorvorix.android.abs.home.utils;

public class RequestIDHandler {
    public static String REQUEST_ID_FOR_GET_BY_REQUEST_ID = "";

    private static String recentRequestedRequestID = "";
    private static String traceIDFromPreviousRequest = "";
    private static int hopCountFromPreviousRequest = 0;

    public static String getRecentRequestedRequestID() {
        synchronized (recentRequestedRequestID) {
            return recentRequestedRequestID;
        }
    }

    public static void setRecentRequestedRequestID(String requestID) {
        synchronized (recentRequestedRequestID) {
            recentRequestedRequestID = requestID;
        }
    }


    /**
     * Returns the whole id when its length equals numOfDigits, the last numOfDigits characters
     * when it is longer, and "" when it is shorter or null; for example "ABC12345" with 4 gives
     * "2345".
     */
    public static String getLastFewDigitOfRequestIDOfGetByRequestID(int numOfDigits) {
        if (REQUEST_ID_FOR_GET_BY_REQUEST_ID != null) {
            if (REQUEST_ID_FOR_GET_BY_REQUEST_ID.length() == numOfDigits) {
                return REQUEST_ID_FOR_GET_BY_REQUEST_ID;
            } else if (REQUEST_ID_FOR_GET_BY_REQUEST_ID.length() > numOfDigits) {
                return REQUEST_ID_FOR_GET_BY_REQUEST_ID.substring(REQUEST_ID_FOR_GET_BY_REQUEST_ID.length() - numOfDigits);
            }
        }
        return "";
    }

    public static String getTraceIDFromPreviousRequest() {
        // Never returns null: a null passed to the setter reads back as "".
        return traceIDFromPreviousRequest!=null? traceIDFromPreviousRequest : "";
    }

    public static void setTraceIDFromPreviousRequest(String traceIDFromPreviousRequest) {
        RequestIDHandler.traceIDFromPreviousRequest = traceIDFromPreviousRequest;
    }

    public static int getHopCountFromPreviousRequest() {
        return hopCountFromPreviousRequest;
    }

    public static void setHopCountFromPreviousRequest(int hopCountFromPreviousRequest) {
        RequestIDHandler.hopCountFromPreviousRequest = hopCountFromPreviousRequest;
    }
}
