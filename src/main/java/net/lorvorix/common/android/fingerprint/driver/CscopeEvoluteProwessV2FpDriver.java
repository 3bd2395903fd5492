/*
 * Drives a Bluetooth fingerprint scanner through the FPS API. initDevice launches a helper
 * activity and, 3.5 s later, reports success or failure from the static activate flag. connect
 * checks the static MAC address, opens or reuses a BluetoothComm link, and builds FPS over that
 * class's static streams. Capture and template verification run as AsyncTasks that deliver results
 * on the UI thread to listeners kept in fields. A capture that returns no minutiae sets the static
 * reconnection flag, so the next connect rebuilds the link; disconnect and releaseDevice close it.
 */
package net.lorvorix.common.android.fingerprint.driver;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Handler;
import android.widget.ImageView;

import com.cynevio.api.FPS;
import com.cynevio.api.FpsConfig;
import com.cynevio.api.Setup;
import net.lorvorix.android.R;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import net.lorvorix.common.android.fingerprint.driver.evoluteprowessv2.BluetoothComm;
import net.lorvorix.common.android.fingerprint.driver.evoluteprowessv2.EvoluteHiddenActivity;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceInfo;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;

public class CscopeEvoluteProwessV2FpDriver extends MinutiaeMatcherCscopeFpApi {

	private static final String SUB_TAG = CscopeEvoluteProwessV2FpDriver.class.getSimpleName();

	/**
	 * Read by initDevice's delayed check; being static it is shared by every instance and must be
	 * true within 3.5 s of initDevice for init to report 0.
	 */
	public static boolean activate = false;
	/**
	 * Default address, which passes validateMAC; setMac replaces it for every instance.
	 */
	private static String mac = "02:00:00:00:00:01";
	/**
	 * Code used when fps is missing or a call on it throws.
	 */
	private static final int DEVICE_NOTCONNECTED = -100;
	private final int licenceID = R.raw.licence;
	/**
	 * Set after a capture that yields no minutiae; the next createConn then closes and rebuilds
	 * the link instead of reusing it.
	 */
	public static boolean isBluethotReConnectionNeed = false;
	/**
	 * Passed into each FPS built by prowessEvoluteScannerConnect, so it must be assigned before
	 * connect.
	 */
	public static Setup impressSetUp = null;
	private Activity activity;
	private BluetoothComm mBTcomm = null;
	private OutputStream outputStream;
	private InputStream inputstream;
	private FPS fps;
	private FingerListener.OnCaptureListener fingerCapture;
	private FpsConfig fpsconfig = new FpsConfig();
	private byte[] data = null;
	private int imageQuality = -1;
	private FingerListener.OnMatchListener onMatchListener;


	@Override
	public void initDevice(Activity activity,
						   FpConfiguration fpConfiguration,
						   final FingerListener.OnInitDeviceListener onInitDeviceListener) {

		this.activity = activity;

		try {
			// Any exception from starting the activity is swallowed, leaving the init result to
			// depend only on activate.
			activity.startActivity(new Intent(activity, EvoluteHiddenActivity.class));
		} catch (Exception e) {

		}

		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {

				if (activate) {

					FPLoggerUtils.d(SUB_TAG, "PROWESS_EVOLUTE : Library Activated......");

					onInitDeviceListener.onFinishDeviceInit(0);

				} else {

					FPLoggerUtils.d(SUB_TAG, "PROWESS_EVOLUTE : Library Not Activated...");

					onInitDeviceListener.onFinishDeviceInit(-1);
				}
			}
		}, 3500);

	}

	@Override
	public void cancelLiveAcquisition() {

	}

	@Override
	public void connect(final FingerListener.OnConnectionListener onConnectionListener) {

		// Runs synchronously on the calling thread, including any Bluetooth connection attempt.
		final boolean isConnect = prowessEvoluteScannerConnect();

		if (isConnect) {
			onConnectionListener.onFinishConnection(0);
		} else {
			onConnectionListener.onFinishConnection(-1);
		}

	}

	@Override
	public void disconnect(final FingerListener.OnDisconnectionListener onDisconnectionListener) {
		releaseDevice(new FingerListener.OnReleaseDeviceListener() {
			@Override
			public void onFinishReleaseDevice(int resCode) {
				onDisconnectionListener.onFinishDisconnection(resCode);
			}

			@Override
			public void onErrorReleaseDevice(FingerError fingerError) {
				onDisconnectionListener.onErrorDisconnection(fingerError);
			}
		});

	}

	@Override
	public void releaseDevice(FingerListener.OnReleaseDeviceListener onReleaseDeviceListener) {

		// Reports -1 when no link is open, so a second release or disconnect also gets -1.
		if (mBTcomm != null) {
			mBTcomm.closeConn();
			mBTcomm = null;
			onReleaseDeviceListener.onFinishReleaseDevice(0);
		} else {
			onReleaseDeviceListener.onFinishReleaseDevice(-1);
		}

	}

	@Override
	public void capture(ImageView imageView,
						FingerListener.OnCaptureListener fingerCapture) {

		// Kept in a field for onPostExecute, so if a second capture starts before the first ends,
		// both results go to the later listener.
		this.fingerCapture = fingerCapture;
		new CaptureFingerDataAsyn().execute(0);
	}

	@Override
	public void verifyByMinutiae(String template1, String Template2,
								  FingerListener.OnMatchListener onMatchListener) {
		this.onMatchListener = onMatchListener;
		new VerifyMultiMinutiaeAsync(template1, Template2).execute(0);

	}

	@Override
	public DeviceInfo getDeviceInfo() {
		return null;
	}

	/**
	 * Returns true once a link exists even if building FPS throws; later captures and matches then
	 * return -100 if fps is still null.
	 */
	public boolean prowessEvoluteScannerConnect() {
		if (!validateMAC(getMac())) {
			FPLoggerUtils.d(">>>>>>>>>>>>", "invalide MAC address");
			return false;
		}

		if (this.createConn(getMac())) {
			FPLoggerUtils.d(">>>>>>>>>>>>", "Output/Input Stream created");

			try {
				// The streams are read from static fields on BluetoothComm, not from the mBTcomm
				// instance.
				outputStream = BluetoothComm.mosOut;
				inputstream = BluetoothComm.misIn;
				fps = new FPS(impressSetUp, outputStream, inputstream);
			} catch (Exception e1) {
				e1.printStackTrace();
			}

			return true;

		} else {
			FPLoggerUtils.d(">>>>>>>>>>>>", "Output/Input Stream NOT created");

			return false;
		}
	}

	public static String getMac() {
		return mac;
	}

	public static void setMac(String mMac) {
		mac = mMac;
	}

	private boolean validateMAC(String mac) {
		// Accepts six pairs of hex digits with ':' or '-' after each of the first five, mixed
		// separators allowed; "02:00:00:00:00:01" matches, "0200:00:00:00:01" does not.
		Pattern p = Pattern.compile("^([0-9A-Fa-f]{2}[:-]){5}([0-9A-Fa-f]{2})$");
		Matcher m = p.matcher(mac);
		return m.matches();
	}

	/**
	 * An open link is reused unless the reconnection flag is set; after a failed attempt mBTcomm
	 * goes back to null so the next call starts fresh.
	 */
	public boolean createConn(String sMac) {

		if (mBTcomm == null) {
			mBTcomm = new BluetoothComm(sMac);
			boolean blResult = mBTcomm.createConn();
			if (blResult == true) {
				return true;
			} else {
				mBTcomm = null;
				return false;
			}
		} else if (isBluethotReConnectionNeed == true) {
			mBTcomm.closeConn();
			isBluethotReConnectionNeed = false;
			mBTcomm = new BluetoothComm(sMac);
			boolean blResult = mBTcomm.createConn();
			if (blResult == true) {
				return true;
			} else {
				mBTcomm = null;
				return false;
			}
		} else
			return true;
	}


	@Override
	public VerifyMatchingResult matchMinutiae(String minutiaeOne, String minutiaeTwo) {
		// Synchronous form of matching: if fps is null or hex decoding throws, the code stays
		// -100, and the raw FPS code is passed on unmapped.
		int iRetVal = DEVICE_NOTCONNECTED;
		try {
			iRetVal = fps.iFpsVerifyMatchMinutiae(
					HexStringUtils.hexToBuffer(minutiaeOne), new byte[][]{HexStringUtils.hexToBuffer(minutiaeTwo)});
		} catch (Exception ignored) {
		}
		FPLoggerUtils.i(SUB_TAG, "Returned Value: " + iRetVal);
		return new VerifyMatchingResult(VerifyMatchingResult.Method.DECISION, iRetVal);
	}

	public class CaptureFingerDataAsyn
			extends AsyncTask<Integer, Integer, Integer> {

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Integer doInBackground(Integer... params) {
			int iRetVal;
			// Cleared first so a capture that throws does not report minutiae left from an earlier
			// capture.
			data = null;

			try {
				fpsconfig = new FpsConfig(0, (byte) 15);
				fpsconfig.setNoOfFinger(0);
				fps.bFpsCaptureTemplate(fpsconfig);
				iRetVal = fps.iGetReturnCode();
				data = fps.bGetMinutiaeData();
				imageQuality = fps.iGetCurrentFingerQuality();

			} catch (NullPointerException e) {
				iRetVal = DEVICE_NOTCONNECTED;
			}
			return iRetVal;
		}

		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			// Success depends on whether minutiae came back, not on iRetVal; the result carries no
			// bitmap.
			if (data != null) {
				fingerCapture.onFinishCapture(
						new CaptureResult(CaptureResult.Method.PERCENTAGE,
								imageQuality,
								null, HexStringUtils.bufferToHex(data))
				);

			} else {
				isBluethotReConnectionNeed = true;
				fingerCapture.onErrorCapture(
						new FingerError("Unknown error!",
								FingerError.ERROR.UNKNOWN_PROBLEM));
			}
		}

	}

	public class VerifyMultiMinutiaeAsync
			extends AsyncTask<Integer, Integer, Integer> {

		private String template1;
		private String template2;

		public VerifyMultiMinutiaeAsync(String template1, String template2) {
			this.template1 = template1;
			this.template2 = template2;
		}

		protected void onPreExecute() {
			super.onPreExecute();
		}

		protected Integer doInBackground(Integer... params) {
			int iRetVal;
			try {
				iRetVal = fps.iFpsVerifyMatchMinutiae(
						HexStringUtils.hexToBuffer(template1), new byte[][]{HexStringUtils.hexToBuffer(template2)});
			} catch (Exception e) {
				// Any exception, including fps being null, yields -100.
				return DEVICE_NOTCONNECTED;
			}
			FPLoggerUtils.i(SUB_TAG, "Returned Value: " + iRetVal);
			return iRetVal;
		}

		protected void onPostExecute(Integer result) {

			super.onPostExecute(result);
			// Only a return of 1 counts as a match (1); every other value, including -100, becomes
			// 0.
			onMatchListener.onFinishMatch(
					new VerifyMatchingResult(
							VerifyMatchingResult.Method.DECISION,
							result != 1 ? 0 : 1));

		}

	}
}
