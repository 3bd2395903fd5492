/*
 * Immutable pair handed to a listener's error callback: free text for display or logs, and an
 * ERROR value for code to branch on.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

/**
 * An error a fingerprint driver reports: its message and its kind.
 */
public class FingerError {
    private final String errorString;
    private final ERROR errorCode;

    public FingerError(String errorString, ERROR errorCode) {
        this.errorString = errorString;
        this.errorCode = errorCode;
    }

    public String getErrorString() {
        return errorString;
    }

    public ERROR getErrorCode() {
        return errorCode;
    }

    public enum ERROR {
        DEVICE_NOT_CONNECTED,
        DEVICE_NOT_PERMITED,
        DEVICE_NOT_DISCONNECTED,
        DEVICE_NOT_RELEASE,
        SCANNER_START_PROBLEM,
        CAPTURE_CANCEL,
        CAPTURE_TIMEOUT,
        CAPTURE_FAILED,
        CAPTURE_THRESHOLD_BELOW,
        EXTRACT_TEMPLATE_PROBLEM,
        UNKNOWN_PROBLEM
    }
}
