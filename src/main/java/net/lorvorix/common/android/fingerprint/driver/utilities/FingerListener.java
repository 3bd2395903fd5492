/*
 * Groups one listener pair per driver step. Being nested in an interface, each is implicitly
 * public and static, so callers write FingerListener.OnCaptureListener.
 */
package net.lorvorix.common.android.fingerprint.driver.utilities;

/**
 * Callbacks of the fingerprint driver (CscopeFpApi): each step ends in its finish call with a
 * result code (0 = done) or its error call.
 */
public interface FingerListener {

    interface OnInitDeviceListener {
        void onFinishDeviceInit(int resCode);

        void onErrorDeviceInit(FingerError fingerError);
    }

    interface OnConnectionListener {
        void onFinishConnection(int resCode);

        void onErrorConnection(FingerError fingerError);
    }

    interface OnDisconnectionListener {
        void onFinishDisconnection(int resCode);

        void onErrorDisconnection(FingerError fingerError);
    }

    interface OnReleaseDeviceListener {
        void onFinishReleaseDevice(int resCode);

        void onErrorReleaseDevice(FingerError fingerError);
    }

    /**
     * Success hands over a CaptureResult rather than a result code.
     */
    interface OnCaptureListener {
        void onFinishCapture(CaptureResult captureResult);

        void onErrorCapture(FingerError fingerError);
    }

    /**
     * Success hands over a VerifyMatchingResult rather than a result code.
     */
    interface OnMatchListener {
        void onFinishMatch(VerifyMatchingResult verifyMatchingResult);

        void onErrorMatch(FingerError fingerError);
    }
}
