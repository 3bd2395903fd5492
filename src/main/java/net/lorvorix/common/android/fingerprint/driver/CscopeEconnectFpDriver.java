/*
 * Drives a USB fingerprint reader through the LAPI library, plus a sysfs control file that is read
 * at init and written at disconnect. Calls go in this order: initDevice stores the activity and
 * reads the control file. connect waits 3 s to create the LAPI, then another 1 s to open the
 * device handle. capture then polls frames until one scores above 40 and builds an ISO template.
 * It returns a grayscale bitmap, the quality and a hex template through the listener from a
 * background thread. disconnect unregisters the USB receiver and writes to the control file. The
 * image, template, bitmap and quality fields are overwritten on each capture and shared with its
 * worker thread.
 */
package net.lorvorix.common.android.fingerprint.driver;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import com.ZALBEZA.LAPI;

import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceInfo;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.ViewUtilities;

public class CscopeEconnectFpDriver extends CscopeFpApi {

    private final String DEVICE_INITIALIZED = "DEVICE_IS_INITIALIZED";
    private final String DEVICE_NOT_INITIALIZED = "DEVICE_IS_NOT_INITIALIZED";
    private final String DEVICE_CONNECTED = "DEVICE_IS_CONNECTED";
    private final String DEVICE_DISCONNECTED = "DEVICE_IS_DISCONNECTED";

    /**
     * Lifecycle markers taken from the four constants above; initDevice moves the init flag to
     * DEVICE_INITIALIZED, and the connected flag starts as DEVICE_DISCONNECTED.
     */
    private String DEVICE_INIT_FLAG = DEVICE_NOT_INITIALIZED;
    private String DEVICE_CONNECTED_FLAG = DEVICE_DISCONNECTED;
    private CaptureResult captureResult;
    /**
     * Handle returned by OpenDeviceEx, where zero means the open failed and connect reports -1;
     * capture and getDeviceInfo pass it to their LAPI calls.
     */
    private long m_hDevice;
    private LAPI m_cLAPI;

    private final File mFile = new File("/sys/class/power_supply/usb/device/CONTROL_GPIO114");

    /**
     * Raw frame buffer sized for 208 x 288 one-byte pixels (208 * 288 = 59904), exactly what
     * createFingerBitmap reads; template receives the ISO template of up to 1024 bytes.
     */
    private byte[] image = new byte[59904];
    private byte[] template = new byte[1024];
    private Bitmap bitmap = null;
    /**
     * Stays -1 until a frame is scored, and is reset to -1 when capture gives up.
     */
    private int imageQuality = -1;
    private String fpHexString = "";
    private Activity activity;

    @Override
    public void initDevice(final Activity activity, final FpConfiguration fpConfiguration, final FingerListener.OnInitDeviceListener onInitDeviceListener) {
        // Must be set before openVoltage, whose Toasts need the activity.
        this.activity = activity;

        openVoltage();

        DEVICE_INIT_FLAG = DEVICE_INITIALIZED;
        // Reports 0 whatever openVoltage found, since that method only shows a Toast on failure.
        onInitDeviceListener.onFinishDeviceInit(0);

        ViewUtilities.showProgress(activity, "Please wait...", 3000);
    }

    @Override
    public void connect(final FingerListener.OnConnectionListener onConnectionListener) {
        // new Handler() binds to the calling thread's Looper, so connect must be called from a
        // Looper thread such as the UI thread; both delayed steps and the listener run there.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                m_cLAPI = new LAPI(activity);
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        OPEN_DEVICE();
                        // Fires about 4 s after connect (3000 + 1000 ms), matching the 4000 ms
                        // progress shown below.
                        onConnectionListener.onFinishConnection(m_hDevice == 0 ? -1 : 0);
                    }
                }, 1000);
            }
        }, 3000);

        ViewUtilities.showProgress(activity, "Please wait...", 4000);

    }

    @Override
    public void disconnect(final FingerListener.OnDisconnectionListener onDisconnectionListener) {

        // Skipped when connect() has not yet built m_cLAPI.
        if (m_cLAPI != null) {
            m_cLAPI.unRegisterUsbReceiver();
        }

        // 0 means "1" was written to the control file; -1 means opening or writing it threw.
        final int resCode = closeVoltage();

        if (resCode == 0) {

            onDisconnectionListener.onFinishDisconnection(0);

        } else {
            onDisconnectionListener.onErrorDisconnection(new FingerError("Failed to closeVoltage", FingerError.ERROR.DEVICE_NOT_DISCONNECTED));
        }

    }

    @Override
    public void releaseDevice(final FingerListener.OnReleaseDeviceListener onReleaseDeviceListener) {
    }

    @Override
    public void cancelLiveAcquisition() {
    }


    /**
     * Reads one frame into image, caches its LAPI quality score in imageQuality and returns that
     * score.
     */
    private int getImageFP() {
        m_cLAPI.GetImage(m_hDevice, image);
        imageQuality = m_cLAPI.GetImageQuality(image);
        return m_cLAPI.GetImageQuality(image);
    }

    @Override
    public void capture(ImageView imageView, final FingerListener.OnCaptureListener fingerCapture) {
        captureResult = new CaptureResult(
                CaptureResult.Method.PERCENTAGE,
                imageQuality,
                bitmap,
                fpHexString
        );

        // Up to 21 attempts (i = 0..20), stopping early once a frame scores above 40; with no such
        // frame the loop ends at i = 21, so the i > 20 test picks the failure branch. It runs on
        // the calling thread, which blocks for every attempt, and needs connect to have created
        // m_cLAPI.
        int i = 0;
        for (; i <= 20; i++) {
            if (getImageFP() > 40) {
                break;
            }
        }

        if (i > 20) {
            imageQuality = -1;
            fingerCapture.onErrorCapture(new FingerError(
                    "Doesn't capture with threshold",
                    FingerError.ERROR.UNKNOWN_PROBLEM));
        } else {

            // A return of 0 is treated as template failure; any other value proceeds.
            int ret = m_cLAPI.CreateISOTemplate(image, template);

            if (ret == 0) {
                fingerCapture.onErrorCapture(new FingerError(
                        "Can't create ISO template !",
                        FingerError.ERROR.EXTRACT_TEMPLATE_PROBLEM));
            } else {

                // The bitmap, quality and hex string are built on a new thread, so onFinishCapture
                // runs off the caller's thread and listeners that touch views must switch back to
                // the UI thread.
                new Thread(new Runnable() {
                    public void run() {
                        bitmap = createFingerBitmap(image, 208, 288);
                        imageQuality = m_cLAPI.GetImageQuality(image);
                        fpHexString = HexStringUtils.bufferToHex(template);

                        captureResult = new CaptureResult(
                                CaptureResult.Method.PERCENTAGE,
                                imageQuality,
                                bitmap,
                                fpHexString
                        );

                        fingerCapture.onFinishCapture(captureResult);
                    }
                }).start();

            }
        }
    }

    @Override
    public void verifyByMinutiae(String template1, String template2, FingerListener.OnMatchListener onMatchListener) {

    }

    @Override
    public DeviceInfo getDeviceInfo() {
        m_cLAPI.GetUUID(m_hDevice);

        // The UUID is turned into a string; the other four fields are left empty.
        return new DeviceInfo(""+m_cLAPI.GetUUID(m_hDevice), "", "", "", "");
    }


    private void openVoltage() {
        try {
            // Reads only the first character of the control file and logs its code, which is -1 if
            // the file is empty.
            FileReader inCmd = new FileReader(mFile);
            final int i = inCmd.read();
            Log.d("LorvorixFpDriver", "openVoltage >>> " + i);
            inCmd.close();
            Toast.makeText(activity, "Succesfull openVoltage : " + i, Toast.LENGTH_LONG).show();
        } catch (final Exception e) {
            Toast.makeText(activity, "Unsuccesfull openVoltage : " , Toast.LENGTH_LONG).show();
        }
    }


    private int closeVoltage() {
        try {
            // FileWriter truncates the file, so it ends up holding only the character "1".
            FileWriter closefr = new FileWriter(mFile);
            closefr.write("1");
            closefr.close();
            Toast.makeText(activity, "Succesfull closeVoltage : " , Toast.LENGTH_LONG).show();
            return 0;
        } catch (final Exception e) {
            Toast.makeText(activity, "Unsuccesfull closeVoltage : " , Toast.LENGTH_LONG).show();
            return -1;
        }
    }


    private void OPEN_DEVICE() {
        m_hDevice = m_cLAPI.OpenDeviceEx();

        Log.d("LorvorixFpDriver", "OPEN_DEVICE >>> " + m_hDevice);

        // A zero handle means the device could not be opened.
        if (m_hDevice == 0) {
            final String msg = "Can't open device !";
            Log.d("LorvorixFpDriver", "msg : " + msg);
            Toast.makeText(activity, "Unsuccesfull OPEN_DEVICE : " , Toast.LENGTH_LONG).show();
        } else {
            final String msg = "OpenDevice() = OK";
            Log.d("LorvorixFpDriver", "msg : " + msg);
            Toast.makeText(activity, "Succesfull OPEN_DEVICE : " , Toast.LENGTH_LONG).show();
        }
    }


    /**
     * Each pixel byte is masked to 0..255 and used as equal red, green and blue, giving gray: byte
     * -1 becomes 255 (white) and byte 0 black. A null image yields an all-black bitmap; a non-null
     * one must hold at least iWidth * iHeight bytes.
     */
    private Bitmap createFingerBitmap(byte[] image, int iWidth, int iHeight) {
        int[] RGBbits = new int[iWidth * iHeight];

        for (int i = 0; i < iWidth * iHeight; i++) {
            int v = 0;
            if (image != null) {
                v = image[i] & 0xFF;
            }
            RGBbits[i] = Color.rgb(v, v, v);
        }

        return Bitmap.createBitmap(RGBbits, iWidth, iHeight, Bitmap.Config.RGB_565);
    }


}
