/*
 * Drives the MFS100 scanner through the library's MFS100 object and its event callbacks.
 * initDevice creates the MFS100 with this driver as the event receiver. The actual connection
 * happens when the library reports an attached device that has permission and a matching vendor
 * and product id: initMFS100 then runs Init and reports through onConnected to both the connection
 * and init listeners. connect only stores a listener, so it must be called before the attach event
 * to receive that result. Capture runs AutoCapture on a new thread and hands the outcome to an
 * MFS100Callback. Matching turns hex templates into bytes and applies a threshold to the MatchISO
 * score.
 */
package net.lorvorix.common.android.fingerprint.driver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.Log;
import android.widget.ImageView;

import com.mantra.mfs100.FingerData;
import com.mantra.mfs100.MFS100;
import com.mantra.mfs100.MFS100Event;

import net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk.Errors;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceInfo;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceStatus;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnCaptureListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnConnectionListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnDisconnectionListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnInitDeviceListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnMatchListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnReleaseDeviceListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;

/**
 * Driver for mantra scanners
 */
public class CscopeMFS100FpDriver extends MinutiaeMatcherCscopeFpApi implements MFS100Event {

    /**
     * Passed to AutoCapture as the capture timeout in milliseconds.
     */
    private static final int TIMEOUT = 10000; //10 SEC
    private MFS100 mfs100;
    private Activity activity;
    /**
     * The listeners are kept in fields because their results arrive later from the library's event
     * callbacks, not from the calls that register them.
     */
    private OnInitDeviceListener onInitDeviceListener;
    private OnConnectionListener connectionListener;
    private OnDisconnectionListener disconnectionListener;
    private boolean isCaptureRunning = false;
    /**
     * True only after Init returns 0, and it guards initMFS100 and unInitMFS100 against running
     * twice.
     */
    private boolean isMFS100Initialized = false;
    private FpConfiguration fpConfiguration;

    public CscopeMFS100FpDriver() {

    }

    @Override
    public void initDevice(Activity activity, FpConfiguration fpConfiguration, OnInitDeviceListener onInitDeviceListener) {
        this.activity = activity;
        this.onInitDeviceListener = onInitDeviceListener;
        this.fpConfiguration = fpConfiguration;

        // The MFS100 is created only once, so a repeated initDevice only replaces the stored
        // activity, listener and configuration.
        if (mfs100 == null) {
            showToast("mfs100 was null");
            mfs100 = new MFS100(this);
            mfs100.SetApplicationContext(activity);
            // The init listener is not called here; it gets its result later from OnDeviceAttached
            // or onConnected.
            changeDeviceStatus(false, false, "No device connected");
        }
    }

    @Override
    public void connect(OnConnectionListener onConnectionListener) {
        // Makes no call to the device; the result comes from onConnected after the attach event.
        connectionListener = onConnectionListener;
    }

    @Override
    public void disconnect(OnDisconnectionListener onDisconnectionListener) {
        this.disconnectionListener = onDisconnectionListener;
        // With nothing initialized, this reports 0 immediately.
        if (!isMFS100Initialized) {
            onDisconnected(0);
            return;
        }
        unInitMFS100();
    }

    @Override
    public void releaseDevice(OnReleaseDeviceListener onReleaseDeviceListener) {
        // unInitMFS100 may already notify a stored disconnection listener before the release
        // result is sent.
        unInitMFS100();
        if (mfs100 != null) {
            mfs100.Dispose();
            mfs100 = null;
            // Reports 0 only if UnInit succeeded; when mfs100 was already null, the listener is
            // never called.
            if (!isMFS100Initialized) {
                onReleaseDeviceListener.onFinishReleaseDevice(0);
            } else {
                onReleaseDeviceListener.onFinishReleaseDevice(-1);
            }
        }
    }


    @Override
    public void capture(final ImageView imageView, final OnCaptureListener fingerCapture) {


        // The capture runs on its own thread because AutoCapture blocks until a finger is read or
        // the timeout passes; mfs100 must already exist from initDevice.
        new Thread(new Runnable() {
            public void run() {
                isCaptureRunning = true;
                MFS100Callback mfsCallback = new MFS100Callback(activity);
                mfsCallback.setFingerCapture(fingerCapture);
                try {
                    FingerData fingerData = new FingerData();
                    mfsCallback.setFpConfiguration(fpConfiguration);
                    int ret;
                    ret = mfs100.AutoCapture(fingerData, TIMEOUT, false);

                    // On a non-zero code the callback receives a null bitmap, the library's
                    // message, and that code.
                    if (ret != 0) {
                        myLog("Scan error: " + mfs100.GetErrorMsg(ret));
                        mfsCallback.updateImageView(imageView, null, mfs100.GetErrorMsg(ret), false, ret);
                    } else {
                        mfsCallback.setIso_fmr_template(fingerData.ISOTemplate());
                        mfsCallback.setRawImageData(fingerData.RawData());
                        mfsCallback.setQuality(fingerData.Quality());
                        // decodeByteArray returns null if the image bytes cannot be decoded, and
                        // that null is passed on as the bitmap.
                        Bitmap bitmap = BitmapFactory.decodeByteArray(fingerData.FingerImage(), 0, fingerData.FingerImage().length);
                        mfsCallback.updateImageView(imageView, bitmap, "Finger Captured Successfully", true, ret);
                        String log = "\nQuality: " + fingerData.Quality() +
                                "\nNFIQ: " + fingerData.Nfiq() +
                                "\nWSQ Compress Ratio: " + fingerData.WSQCompressRatio() +
                                "\nImage Dimensions (inch): " + fingerData.InWidth() + "\" X "
                                + fingerData.InHeight() +
                                "\"\nImage Area (inch): " + fingerData.InArea() +
                                "\"\nResolution (dpi/ppi): " + fingerData.Resolution() +
                                "\nGray Scale: " + fingerData.GrayScale() +
                                "\nBits Per Pixel: " + fingerData.Bpp() +
                                "\nWSQ Info: " + fingerData.WSQInfo();
                        Log.d("www.d.com","log : "+log);
                    }
                } catch (Exception ex) {
                    myLog("Capture Ex.: " + ex.toString());
                    // Any exception is reported with status -1 and the exception text.
                    mfsCallback.updateImageView(imageView, null, ex.toString(), false, -1);
                } finally {
                    // Clears the flag on every path, including the exception path.
                    isCaptureRunning = false;

                }
            }
        }).start();

    }


    @Override
    public void cancelLiveAcquisition() {
        try {
            // If release has set mfs100 to null, the NullPointerException is caught and only
            // logged.
            mfs100.StopAutoCapture();
        } catch (Exception ex) {
            myLog(ex.toString());
        }
    }


    @Override
    public DeviceInfo getDeviceInfo() {

        // Stays null when no MFS100 exists; otherwise the fourth field is an empty string.
        DeviceInfo deviceInfo = null;

        if (mfs100 != null) {

            deviceInfo = new DeviceInfo(
                    mfs100.GetCertification(),
                    mfs100.GetDeviceInfo().Make(),
                    mfs100.GetDeviceInfo().SerialNo(),
                    "",
                    mfs100.GetDeviceInfo().Model());
        }
        return deviceInfo;
    }

    @Override
    public void OnDeviceAttached(int vid, int pid, boolean hasPermission) {
        showToast("OnDeviceAttached");

        // Without permission only the init listener hears about it, with -1.
        if (!hasPermission) {
            showToast("Permission denied");
            onInitDeviceListener.onFinishDeviceInit(-1);
            return;
        }

        int ret;
        // Vendor ids 1204 and 11279 are accepted. Product id 34323 triggers a firmware load, 4101
        // triggers initialization, and any other id is ignored without notifying a listener.
        if (vid == 1204 || vid == 11279) {
            if (pid == 34323) {
                // This branch notifies no listener; it only calls the empty showToast.
                ret = mfs100.LoadFirmware();
                if (ret != 0) {
                    showToast(mfs100.GetErrorMsg(ret));
                } else {
                    showToast("Load firmware success");
                }
            } else if (pid == 4101) {
                initMFS100();
            }
        }
    }

    @Override
    public void OnDeviceDetached() {
        // Uninitializing notifies a stored disconnection listener, and the shared status is then
        // set to not initialized and not connected either way.
        unInitMFS100();
        changeDeviceStatus(false, false, "Device Removed");
    }

    @Override
    public void OnHostCheckFailed(String err) {

    }

    private void initMFS100() {
        showToast("Initializing scanner");
        // Skips Init when the scanner is already initialized, so a repeated attach event gives no
        // listener call.
        if (!isMFS100Initialized) {
            try {
                int ret = mfs100.Init();
                if (ret != 0) {
                    myLog(mfs100.GetErrorMsg(ret));
                    this.onConnected(-1, mfs100.GetErrorMsg(ret));
                } else {
                    isMFS100Initialized = true;
                    this.onConnected(0, "");
                    showToast("Initializing done");
                }
            } catch (Exception ex) {
                myLog("InitScanner.EX: " + ex.toString());
                // getMessage can return null, and that null is passed on as the message.
                this.onConnected(-1, ex.getMessage());
            }
        }
    }

    private void unInitMFS100() {
        if (isMFS100Initialized) {
            try {
                int ret = mfs100.UnInit();
                if (ret != 0) {
                    myLog("Failed unInit: " + mfs100.GetErrorMsg(ret));
                    onDisconnected(-1);
                } else {
                    // The flag is cleared only on success, so after a failed UnInit the flag stays
                    // true and releaseDevice reports -1.
                    isMFS100Initialized = false;
                    onDisconnected(0);
                }
            } catch (Exception ex) {
                myLog("UnInitScanner.EX: " + ex.toString());
                onDisconnected(-1);
            }
        }
    }

    // Updates the device status and notifies the connection and init listeners
    private void onConnected(int statusCode, String message) {
        // Status 0 marks the device as both initialized and connected, and any other code marks it
        // as neither; both listeners then receive the same code.
        if (statusCode == 0) {
            changeDeviceStatus(true, true, message);
        } else {
            changeDeviceStatus(false, false, message);
        }
        if (connectionListener != null) {
            connectionListener.onFinishConnection(statusCode);
        }
        if (onInitDeviceListener != null) {
            onInitDeviceListener.onFinishDeviceInit(statusCode);
        }
    }

    private void onDisconnected(int statusCode) {
        // A failed disconnect leaves the shared status unchanged.
        if (statusCode == 0) {
            changeDeviceStatus(false, false, "Device disconnected");
        }
        if (disconnectionListener != null) {
            disconnectionListener.onFinishDisconnection(statusCode);
        }
    }

    @Override
    public void verifyByMinutiae(String minutiaeOne, String minutiaeTwo, OnMatchListener onMatchListener) {
        // The score starts at 0, and only a SUCESS result raises it to 1.
        VerifyMatchingResult verifyMatchingResult = new VerifyMatchingResult(VerifyMatchingResult.Method.DECISION, 0);
        Errors err;
        // A null template gives INVALID_TEMPLATE without touching the device.
        if (minutiaeOne != null && minutiaeTwo != null) {
            err = verifyMatch(HexStringUtils.hexToBuffer(minutiaeOne), HexStringUtils.hexToBuffer(minutiaeTwo));
        } else {
            err = Errors.INVALID_TEMPLATE;
        }
        switch (err) {
            case LICENSE_MISSING:
                break;
            case INVALID_TEMPLATE:
                break;
            case MATCH_FAILED:
                break;
            case SUCESS:
                verifyMatchingResult.setMatchingScore(1);
                break;
            case UNKNOWN_ERROR:
                break;
            case BAD_PARAMETER:
                break;
            default:
                break;
        }
        onMatchListener.onFinishMatch(verifyMatchingResult);
    }

    private void showToast(String s) {
    }

    private void myLog(final String s) {
        Log.d("www.d.com", s);
    }

    private Errors verifyMatch(byte[] mainSetMinutiae, byte[] refSetMinutiae) {

        if (mfs100 != null) {
            // A raw score of 120 becomes 0 and gives SUCESS. A score of 50 becomes -8 and gives
            // MATCH_FAILED. Any negative library result becomes -101, matches no case, and ends in
            // UNKNOWN_ERROR.
            int threshold = 96;
            int score = mfs100.MatchISO(mainSetMinutiae, refSetMinutiae);
            myLog("Score from MatchISO: " + score);
            if (score >= 0) {
                score = (score >= threshold) ? 0 : -8;
            } else {
                score = -101;
            }

            switch (score) {
                case -64:
                    return Errors.LICENSE_MISSING;
                case -17:
                    return Errors.INVALID_TEMPLATE;
                case -8:
                    return Errors.MATCH_FAILED;
                case 0:
                    return Errors.SUCESS;
                case -5:
                    return Errors.BAD_PARAMETER;
            }
        } else {
            myLog("mfs100 is null");
            return Errors.BAD_PARAMETER;
        }


        return Errors.UNKNOWN_ERROR;
    }

    private void changeDeviceStatus(boolean deviceInited, boolean isConnected, String msg) {
        showToast("changing device status");
        // The static DeviceStatus is created on first use and shared, while the device name and
        // message are overwritten on every call.
        if (FpDriverUtilities.deviceStatus == null) {
            showToast("deviceStatus is null");
            FpDriverUtilities.deviceStatus = new DeviceStatus(deviceInited, isConnected);
        } else {
            showToast("deviceStatus is not null");
            FpDriverUtilities.deviceStatus.setIsDeviceInited(deviceInited);
            FpDriverUtilities.deviceStatus.setIsDeviceConnected(isConnected);
        }
        FpDriverUtilities.deviceStatus.setDeviceName("Mantra Scanner");
        FpDriverUtilities.deviceStatus.setMessage(msg);
        showToast("deviceStatus isInited: " + deviceInited + "\nisConnected: " + isConnected);
    }

    @Override
    public VerifyMatchingResult matchMinutiae(String minutiaeOne, String minutiaeTwo) {
        // Same decision as verifyByMinutiae, but returned directly: SUCESS sets the score to 1,
        // then falls through to break, and every other result keeps 0.
        VerifyMatchingResult verifyMatchingResult = new VerifyMatchingResult(VerifyMatchingResult.Method.DECISION, 0);
        Errors err;
        if (minutiaeOne != null && minutiaeTwo != null) {
            err = verifyMatch(HexStringUtils.hexToBuffer(minutiaeOne), HexStringUtils.hexToBuffer(minutiaeTwo));
        } else {
            err = Errors.INVALID_TEMPLATE;
        }
        switch (err) {
            case SUCESS:
                verifyMatchingResult.setMatchingScore(1);
            case MATCH_FAILED:
            case LICENSE_MISSING:
            case INVALID_TEMPLATE:
            case BAD_PARAMETER:
            case UNKNOWN_ERROR:
            default:
                break;
        }
        return verifyMatchingResult;
    }
}
