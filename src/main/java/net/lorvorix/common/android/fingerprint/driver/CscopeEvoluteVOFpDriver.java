/*
 * Adapts the FPS and Device classes to the CscopeFpApi driver contract. initDevice builds a Device
 * and an FPS wrapping it and reports success. connect waits one second on a Handler before calling
 * dev.connect and reports 0 or -1. disconnect closes and drops the Device. capture runs an
 * AsyncTask that enters FPS mode, captures, and reports either a hex-encoded result or an error
 * through the stored listener. The calls must go in the order initDevice, connect, capture, and
 * initDevice must run again after disconnect before a new connect can succeed.
 */
package net.lorvorix.common.android.fingerprint.driver;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.io.OutputStream;

import net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs.Device;
import net.lorvorix.common.android.fingerprint.driver.evolute_vo.mbs.FPS;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceInfo;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.ViewUtilities;

public class CscopeEvoluteVOFpDriver extends CscopeFpApi {

    private static final String SUB_TAG = CscopeEvoluteVOFpDriver.class.getSimpleName();
    private Activity activity;
    private FingerListener.OnCaptureListener fingerCapture;

    /**
     * Created together with dev in initDevice; the capture task uses it only after
     * isDeviceConnected is true.
     */
    private FPS fps = null;
    private Device dev = null;
    private InputStream inputstream;
    private OutputStream outputStream;
    /**
     * Holds the bytes from the last capture and is reset to null when the FPS return code marks a
     * failure.
     */
    private byte[] bEnroll = null;
    private static final int REQUEST_ENABLE_BT = 1001;
    private static final int DEVICE_NOTCONNECTED = -100;
    /**
     * Set true in initDevice and false in disconnect.
     */
    private boolean isDeviceCreated = false;
    /**
     * Gates both disconnect and the capture task, and only a successful dev.connect sets it.
     */
    private boolean isDeviceConnected = false;


    private final String DEVICE_INITIALIZED = "DEVICE_IS_INITIALIZED";
    private final String DEVICE_NOT_INITIALIZED = "DEVICE_IS_NOT_INITIALIZED";
    private final String DEVICE_CONNECTED = "DEVICE_IS_CONNECTED";
    private final String DEVICE_DISCONNECTED = "DEVICE_IS_DISCONNECTED";

    /**
     * Moves to DEVICE_INITIALIZED in initDevice.
     */
    private String DEVICE_INIT_FLAG = DEVICE_NOT_INITIALIZED;
    private String DEVICE_CONNECTED_FLAG = DEVICE_DISCONNECTED;

    public static boolean isBluethotReConnectionNeed = false;

    public CscopeEvoluteVOFpDriver() {
    }

    @Override
    public void initDevice(Activity activity, FpConfiguration fpConfiguration, FingerListener.OnInitDeviceListener onInitDeviceListener) {
        // Kept so that connect can attach its progress dialog to this activity.
        this.activity = activity;
        checkBTSupport();

        Log.d("SampleFpDriver", "Connect FPS Button clicked");
        dev = new Device();
        fps = new FPS(dev);
        isDeviceCreated = true;
        DEVICE_INIT_FLAG = DEVICE_INITIALIZED;
        // Reports 0 synchronously on the calling thread, since creating the objects has no failure
        // path here.
        onInitDeviceListener.onFinishDeviceInit(0);
    }

    @Override
    public void releaseDevice(FingerListener.OnReleaseDeviceListener onReleaseDeviceListener) {

    }

    @Override
    public void connect(FingerListener.OnConnectionListener onConnectionListener) {
        // The dialog stays up for the one-second delay and is dismissed in the runnable on both
        // the success and failure paths.
        final ProgressDialog progressDialog = ViewUtilities.showProgress(activity, "Please wait...");

        Log.d("SampleFpDriver", "connect()");
        // The no-argument Handler binds to the calling thread's Looper, so connect must be called
        // from a thread that has one, such as the main thread; run executes there after 1000 ms.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                // Reports failure if disconnect has already set dev to null and
                // initDevice was not called again.
                if (dev != null && dev.connect()) {
                    isDeviceConnected = true;
                    onConnectionListener.onFinishConnection(0);
                    Log.d("SampleFpDriver", "Connected to FP Device");
                } else {
                    onConnectionListener.onFinishConnection(-1);
                    Log.d("SampleFpDriver", "Connection to FP Device FAILED");
                }
                if (progressDialog != null && progressDialog.isShowing()) {
                    progressDialog.dismiss();
                }


            }

        }, 1000);
    }

    @Override
    public void disconnect(FingerListener.OnDisconnectionListener onDisconnectionListener) {
        Log.d("SampleFpDriver", "Disconnect FPS Button clicked");
        // Without a prior successful connect this only reports -1 and leaves dev in place.
        if (isDeviceConnected) {
            dev.close();
            // fps is not reset here and still wraps the closed Device.
            dev = null;
            isDeviceCreated = false;
            isDeviceConnected = false;
            onDisconnectionListener.onFinishDisconnection(0);
            Log.d("SampleFpDriver", "FPS Device disconnected");
        } else {
            onDisconnectionListener.onFinishDisconnection(-1);
            Log.d("SampleFpDriver", "FPS Device not connected");
        }
    }


    @Override
    public void capture(ImageView imageView, FingerListener.OnCaptureListener fingerCapture) {
        // Stored in a field because the task reads it later, so a second capture started before
        // the first finishes replaces the listener.
        this.fingerCapture = fingerCapture;
        // doInBackground runs off the main thread, so the listener callbacks arrive on a
        // background thread.
        new AsyncVerifyInFingerPrintCapture().execute();
    }

    @Override
    public void cancelLiveAcquisition() {

    }

    @Override
    public void verifyByMinutiae(String minutiaeOne, String minutiaeTwo, FingerListener.OnMatchListener onMatchListener) {

    }

    @Override
    public DeviceInfo getDeviceInfo() {
        // Returns a DeviceInfo built from five empty strings.
        return new DeviceInfo("", "", "", "", "");
    }


    /**
     * Declared as a non-static inner class so it can read the driver's fields directly.
     */
    @SuppressLint("StaticFieldLeak")
    public class AsyncVerifyInFingerPrintCapture extends AsyncTask<Void, Void, Integer> {

        @Override
        protected Integer doInBackground(Void... voids) {

            if (isDeviceConnected) {
                // A failure here is only logged, and captureFP still runs afterward.
                if (!fps.enterFPSMode()) {
                    FPLoggerUtils.d(SUB_TAG, ">scanFP() Getting out of this method execution!");
                }
                bEnroll = fps.captureFP();
                // Only a return code of 1 counts as a failure, and any other code is reported as a
                // success.
                if (fps.getReturnCode() == 1) {
                    FPLoggerUtils.d(SUB_TAG, "scanFP() Enroll FPS Failed");
                    fingerCapture.onErrorCapture(new FingerError("scanFP() Enroll FPS Failed", FingerError.ERROR.CAPTURE_FAILED));
                    bEnroll = null;
                } else {
                    // Reports PERCENTAGE with the fixed value 45, a null third argument, and
                    // bEnroll encoded as hex.
                    fingerCapture.onFinishCapture(new CaptureResult(CaptureResult.Method.PERCENTAGE, 45, null, HexStringUtils.bufferToHex(bEnroll)));

                    FPLoggerUtils.d(SUB_TAG, "scanFP() Enroll FPS Success\n" + bEnroll);
                }
            } else {
                FPLoggerUtils.d(SUB_TAG, "scanFP() FPS Device not connected.");
                fingerCapture.onErrorCapture(new FingerError("scanFP() FPS Device not connected.", FingerError.ERROR.DEVICE_NOT_CONNECTED));
            }
            // There is no onPostExecute, so the listener is the only way results come out.
            return null;
        }
    }

    /**
     * Has an empty body, so the call from initDevice has no effect.
     */
    private void checkBTSupport() {
    }
}
