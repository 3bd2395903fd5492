package net.lorvorix.common.android.fingerprint.driver;

import android.app.Activity;
import android.widget.ImageView;

import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceInfo;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnCaptureListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnConnectionListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnDisconnectionListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnInitDeviceListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnMatchListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener.OnReleaseDeviceListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;

/**
 * After loading driver this class gives a per device driver object, which let you scan/compare/match fingerprint easily.
 * <p>
 * An example of how to use in your module:
 * <pre>
 *
 * CscopeFpApi driver = CscopeFingerprintDeviceManager.loadDriver(DriverName.MORPHO, new OnLoadListener() {
 * {@literal @}Override
 *  public void onFinishLoad(int loadStatusCode, CscopeFpApi driver) {
 *
 *  }
 * });
 *
 * </pre>
 */
public abstract class CscopeFpApi {
    /**
     * Must be called first. Drivers keep the activity and configuration given here for later
     * calls.
     */
    public abstract void initDevice(Activity activity, FpConfiguration config, OnInitDeviceListener onInitDeviceListener);

    public abstract void connect(OnConnectionListener onConnectionListener);

    public abstract void disconnect(OnDisconnectionListener onDisconnectionListener);

    public abstract void releaseDevice(OnReleaseDeviceListener onReleaseDeviceListener);

    /**
     * Capture may run off the UI thread, so listener callbacks can arrive on a background thread.
     */
    public abstract void capture(ImageView imageView, OnCaptureListener onCaptureListener);

    /**
     * Stops a capture that is in progress, where the driver supports it.
     */
    public abstract void cancelLiveAcquisition();

    public abstract void verifyByMinutiae(String minutiaeOne, String MinutiaeTwo, OnMatchListener onMatchListener);

    public abstract DeviceInfo getDeviceInfo();
}
