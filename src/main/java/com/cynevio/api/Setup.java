/*
 * Activates an Android library from an encrypted licence and drives a serial-attached device
 * through mode-switch, reset and identity-check commands. blActivateLibrary must run first: it
 * decrypts the licence with decryptLines, turns its peripheral mask into the *Enabled flags
 * through applyPeripherals, sets the licence, ready and activation state, and may show a splash or
 * alert dialog. After that, changeMode, verifyDevice and resetDevice write command frames to the
 * caller's output stream. They poll the input stream until bytes arrive or the static timedOut
 * flag is raised; startTimer and cancelTimer bracket each wait. currentMode records the last mode
 * the device acknowledged, so a request for the mode already in force returns at once.
 */
package com.cynevio.api;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Log;
import android.view.Gravity;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.util.Timer;
import java.util.TimerTask;

import javax.crypto.Cipher;
import javax.crypto.CipherInputStream;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import lombok.SneakyThrows;

public class Setup {
	// Part 1: Constants
	static final int FAILURE = 0x00;
	static final String SDK = "Prowess SDK ";
	static final String TAG = SDK + "Setup";
	/**
	 * Mode numbers 1 to 5 are the only values changeMode accepts; getModeIndex maps currentMode
	 * back to them, or to ERROR_INVALID_MODE (-25). ERROR_NOT_ENABLED (-52) means the licence mask
	 * did not enable that peripheral.
	 */
	static final int	MODE_PRINTER_MAG = 0x01, MODE_FPS = 0x02, MODE_PRIMARY_SMARTCARD = 0x03, MODE_SECONDARY_SMARTCARD = 0x04,
	MODE_SERIAL_PORT = 0x05, ERROR_INVALID_MODE = -0x19, RESULT_SUCCESS = 0x0A, ERROR_NOT_ENABLED = -0x34;
	/**
	 * Length of the initialisation vector that decryptLines reads from the front of the licence
	 * stream.
	 */
	private static final int BLOCK_LENGTH = 16;
	private static final String DEMO_MESSAGE = "The Prowess SDK library being used by this Application is a demo version only.\n" +
			"Rights reserved by Acme Devices Inc.";
	private static final String APP_NAME = "Prowess SDK";
	
	private static final String PARTIAL_MESSAGE = "This License is a Demo Version of Prowess SDK\nPartially Activated";
	private static final String FULL_MESSAGE = "This is a Full Version of Prowess SDK";
	private static final String ILLEGAL_MESSAGE = "This is an Illegal Version of Prowess SDK and is Inactivated";
	private static final String VERSION = "2.4.1";
	
	/**
	 * Same frame as the printer/magnetic entry in changeMode; resetDevice sends it before the
	 * reset frame without waiting for a reply.
	 */
	private static final byte[] printerModeCommand = {(byte)0x8A,(byte)0xC9,(byte)0x92,(byte)0x04,(byte)0x5F};
	private static final byte[] resetCommand = {(byte)0x8A,(byte)0xC8,(byte)0x04};
	/**
	 * Both flags are static, so all instances share them. help turns on every debug log. timedOut
	 * is cleared before each wait and ends the polling loops once it is set.
	 */
	static volatile boolean help = false, timedOut = false;
	
	// Part 2:Declarations
	private static String cachedValue= "";
	Context context;
	/** Activation Key.	 */
    private static String licenseKey ="YOUR_LICENSE_KEY";
    
	
	private boolean activated = false;
	private boolean fullVersion = false;
	private boolean fpsEnabled = false, primarySmartCardEnabled = false, secondarySmartCardEnabled = false, gpsEnabled = false;
	private boolean contactlessEnabled = false, barcodeEnabled = false, printerMagEnabled = false, serialPortEnabled = false;
	/**
	 * Holds the last frame chosen by changeMode. It is assigned before the write, so it changes
	 * even when the device never acknowledges.
	 */
	byte[] modeCommand = new byte[0x0A];
	/**
	 * Starts as INVALID_MODE, so getModeIndex reports ERROR_INVALID_MODE until activation or
	 * resetDevice sets printer/magnetic mode, or changeMode succeeds.
	 */
	PortMode currentMode = PortMode.INVALID_MODE;
	private boolean peripheralFlagM = false, peripheralFlagN = false;
	boolean primarySmartCardMode = false, secondarySmartCardMode = false;
	private volatile boolean deviceReset = false;
	/**
	 * Delay in milliseconds before the timer task scheduled by startTimer runs; it bounds each
	 * polling wait to about 1.5 s.
	 */
	private long responseTimeoutMillis = 1500;
	private volatile boolean libraryReady = false;
	private InputStream serialStream = null;
	/**
	 * Static, so a second instance calling startTimer replaces the timer the first instance would
	 * later cancel.
	 */
	private static Timer timer;
	LicenseType licenseMode = LicenseType.DEMO_MODE;
	private String statusText = "";
	private volatile boolean initialized = false;
	private TimerTask timerTask;
	/**
	 * Every decrypted licence line, not just the device entries; verifyDevice compares the device
	 * identity against all of them.
	 */
	String[] deviceList = new String[0];
	InputStream inputStream = null;
	OutputStream outputStream = null;
	boolean printerFeature = false, scannerFeature = false, allFeatures = false, gpsFeature = false;
	boolean contactlessFeature = false, barcodeFeature = false, serialFeature = false, smartCardFeature = false;
	
	// Part 3: Constructor
	@SneakyThrows
	public Setup() {
	    // Leaves both flags false so the first blActivateLibrary call parses the licence, and the
	    // first resetDevice call sends its frames.
	    deviceReset = false;
	    initialized = false;
	    if (initialized)
	    	throw new Exception();
	}
	
	// Part 4: Private API
	private void showAlertDialog(Context context, String title, String message) {
		// The hex text is converted to raw bytes and decoded as a bitmap, which becomes the dialog
		// icon.
		byte[] buffer = HexString.hexToBuffer("89504E470D0A1A0A0000000D49484452000000240000002408020000006E620FCF0000000373424954050605330B8D80000005AB494441544889BD973F681B591EC7BF1B5EE027D0C133B818C116799062674971635244E2B658C16EA1C0C2DADCC1D95C11442A7395778B8B538521D5944EB5F116BBC8CDE22D16ECE638A550D0140A3307393C01072B85610409E88105F3033F78578C2CC992ECD8DCB13FC48FE1CD9BF779BF3FEFF77BFAC45A8BDF4BC435E7738FE33E77BB838800000BC51209592A2E91299170FE2F301D1EEFA63AECEA08458681EB54178A1555F4489408F28A2B7D640A9B5EFCA1D17ED78061069474DDC59AE7AC20074C8AF938EF938B63C6CDE367C987861EA4241600AA3875CF592392DD77DDB0151E1C1EB046F236AEDCAD6426BBFF55B5FC4515E252AA9D27FDD3A3E7712DE8B89B4D15846E235ECEB2236B6D1446E57B55220240822040428E9E1D476DFE63333BC9E6AE69AD9D63596F1037DED40166EE030525ABAB77B6B4E695E595E68B260962C3671A6C30F50CA0F9A25DFE93F771CBD22C0A422F08BD205441C7DD3BDCB0D6469D88882030B609133681CE46C67A776777D6B273B0ECF428E8787EA8365B4E10BABBC9FA98846124CE518920208B92882647F2E7C64F8DCB608DD7AB41E8FA2D2708DDE771CDDA2C3BE97B773D08CCEE3DD792E4B4C534D651184DAE3FCE9BB8B79D0EE27ED65F282CB0E1FBB71F03E43FF5E357F1F9380DB55C949FBB9F6759561085E6CB8958F258AFFC75E5E8F0689C9C2317365E2F072D3708DDA0A5760FEBD6DAAC9F911865DD384EE5BBE5A813596BEDE9D9D727D67FE293A0FC37697DF0349876639436FCD00D42D76F29BFA50EDEEF596BD7FFBE2EA504818AE348AC3F5CBF28B3DBCDF69874B63FF7B63B7C7D7A96FA3BFF59EB7392FB015858BFFB2F003060C344C40C02D8300CE238A69BC4A74C05E28CE90F677E031368FBC7EDED9FB78723673E8FC2C8BBE7C14000D0A69B991E1B0648B3AE7EBA3674F1C87B04000402A3F64D6D141B08CCC6728A4482F6F7F7BD7B1E1BBE0100AC35A74492A1A52029D505D50630D0039DEB7C5D292409728A0E3313E690D870FB653BF7AD0090E83604E9414F16A5662651BA1046A37A419AF5581B3D3763739DBE4F010C2D23011826926C20852CCC56F409B968C54B74F226018304DD00D0374C20364C00B3A64B3BC57549B9CEBB810050A2520C96F93BA2BE4925DC3C42300090675A3EB2F1FD46411400D04D1A56003009E28C87BBB9497CCA003293154401378727010202000907823473EE7D3DE8A188F865BCF4C5D2E4EEA494DDC3AEFFD4BFCCF02939DFDB6E00507209204904C352C8741001908E9CF286D67AFB87ED8FAEAF7BFAFED7F7593330DD456F0000A45B5CCA3DAB99D341CCA6A76EA9D2ADD214EFBB47DFF5DEF52E87D5BEADB5C37649959257C9D4AB1C06B5589579361269EEE6C6F98FFCD9687B65EF221E6BAE942BDD37DDBCD62C9597767ED839376354D9B63A553F549B4DC70FD556A76CADCD4E32754B61545531AEB0AB7F5E6DB7DAA36FA338AA3FA8635E0F5AFD7675541BC7B0A3FE9EDF5241A8365B8E1FAA83F7BBD6DABDDFF626EA3D4D74E7AB6AFF893FBF79EE26F5CDA61384CA6F395B9D72FFF4C85A5B7FB09E9FBC6B31725D7F509F5CFFFCB5204B9FBFAE052D15846ED071770FEBD666D6DAFADFEA93BD43922441435D9444E44807188E8F6656BFACDAF317AD990BCF49B41597375B2A88DD20548D64B59F1D596BEB0FEB73F64E44828632D9C98836BEDF986D7873EE8DE9C9C1F3B8B6F5DADD8A5DBFA51AC97266D33C7EEE6D779237DB9701D4BEAA0DFBF88CCCBF11B3E9ED1F3FEEEA66DE3524A9CAA7EBEEE23280E63F9B3BBFECB45FB493B7C9E4A9F0FEE855BFACAEFD65CDBB37EFC608E0F2EB7777B0DF3C7E06EE6B66004A566B9F3D268CFFAA24FF4E78C0EE1D97245D04B8226C880C8F9F1D7C68F60609098281EBD4DCC59A9215E04A806BC186C8AE6EC7BD5F538EF26E4920252BA5A2AB162B302469810DE7A7F0924D5C1176C6343DCD693A48D8F4D34142020C2A912210154B0BA2E4142F0CD8B561FFA3FC17F26EDC58405B2F180000000049454E44AE426082");

		Bitmap bitmapLogo = BitmapFactory.decodeByteArray(buffer, 0, buffer.length);
		BitmapDrawable icon = new BitmapDrawable(context.getResources(), bitmapLogo);
	    AlertDialog.Builder builder = new AlertDialog.Builder(context);
	    builder.setTitle(title);
	    // The dialog cannot be dismissed with back or an outside touch; the only way out is OK,
	    // whose listener receives this Setup.
	    builder.setIcon(icon).setMessage(message).setCancelable(false).setPositiveButton("OK", new CancelDialogListener(this));
	    AlertDialog alert = builder.create();
	    alert.show();
	}
	
	/**
	 * Writes one frame and, if a reply is expected, returns a new array trimmed to the bytes
	 * actually read, at most 25. It returns null when no reply is expected or when the timer fires
	 * first. Other exceptions are swallowed, logged only when help is set.
	 */
	private synchronized byte[] sendReceive(byte[] command, OutputStream os, InputStream is, boolean responseExpected) {
		byte response[] = new byte[25];
		int responseLength = 0;
		try {
			if(help) Log.d(TAG,"Command is " + HexString.bufferToHex(command));
			timedOut = false;
			// Flushes any pending output and pauses 50 ms before the timer starts, so the timeout
			// counts from this write, not from earlier traffic.
			os.flush();
			SystemClock.sleep(50);
			startTimer();
			os.write(command);
			// Locking the input stream keeps changeMode and verifyDevice, which lock the same
			// stream, from reading this reply.
			synchronized(is){
				// Busy-polls with no sleep. When no reply is expected it exits on the first pass,
				// so the only wait is the fixed 500 ms below.
				while(true) {
					if (timedOut) {
						cancelTimer();
						if(help) Log.d(TAG, "No Response ");
						return null;
					}
					if (responseExpected) {
						if (is.available() > 0) break;
					} else {
						break;
					}
				}
				cancelTimer();
				// After the first byte arrives, a 500 ms pause lets more of the reply arrive so
				// that one read can collect it.
				SystemClock.sleep(500);
				if (responseExpected) responseLength = is.read(response);
			}
			if ((responseLength > 0) && (responseExpected)) {
				Thread.sleep(1000);
				if(help) Log.d(TAG,"Response is : " + responseLength + " : " + HexString.bufferToHex(response,0,responseLength));
			}
			else {
				if(help) Log.d(TAG,"Response is not Expected");
			}
		} catch (Exception e) {
			if(help) {
				Log.e(TAG,"sendrecv Exception Generated : " + e);
				e.printStackTrace();
			}
		}
		// The hex round trip copies exactly responseLength bytes. For example, a 3-byte read gives
		// a 3-byte array rather than the 25-byte buffer.
		if (responseExpected) return HexString.hexToBuffer(HexString.bufferToHex(response, 0, responseLength));
		else return null;
	}
	
	/**
	 * Licence layout: 16 IV bytes, then the AES/CFB8 ciphertext. The key's bytes are used
	 * directly, so its byte length must be a valid AES key size or init throws. The plaintext is
	 * split on newlines.
	 */
	private static String[] decryptLines(InputStream fis, String key) throws IOException, InvalidAlgorithmParameterException, InvalidKeyException, NoSuchAlgorithmException, NoSuchPaddingException {
        // ---Create Cipher
        byte[] buffer = new byte[BLOCK_LENGTH];
    	fis.read(buffer);
	    if(help) Log.d(TAG,">>> Decrypting");
	    Cipher cipher = Cipher.getInstance("AES/CFB8/NoPadding");
        SecretKeySpec secretKeySpec = new SecretKeySpec(key.getBytes(), "AES");
        cipher.init(Cipher.DECRYPT_MODE, secretKeySpec, new IvParameterSpec(buffer));
        InputStream cis = new CipherInputStream(fis, cipher);
        //----Read from the cipher stream
        byte[] data = new byte[1024];
		StringBuffer sb = new StringBuffer();
        int len = 0;
        while ((len = cis.read(data)) >= 0) sb.append(new String(data, 0, len));
		String s = sb.toString();
		if(help) Log.d(TAG,"Decoded Data : \n" + s);
		String[] sa = s.split("\n");	// Convert String s into String[] sa
		if(help) Log.d(TAG,	"Decoded Data Lines: " + sa.length);
		for (int i=0;i<sa.length; i++) {
			// Only the first 8 lines lose their tag. "Status: Full_Version" becomes
			// "Full_Version"; a line with no colon gives indexOf -1, so substring(0) keeps the
			// whole trimmed line. Device entries from index 8 on are kept untrimmed here.
			if (i < 8) sa[i] = sa[i].substring((sa[i].indexOf(":")+1)).trim();	// Trim out the Tag or Identifier string
			if(help) Log.d(TAG,	"Data i : " + (i + 1) + " : " + sa[i].trim());	// Print each line out on logcat
		}
		if(help) Log.d(TAG,	">>> Decrypting Over " + sa.length);
        return sa;
	}

	    /**
	     * Builds a borderless dialog with a black, scrollable, vertical panel: an image stretched
	     * to the full width, a right-aligned title, then a left-aligned message.
	     */
	    private void showSplashDialog(Context context, String title, String message) {
			// Loads the picture as a class resource named "support" next to this class. An
			// IOException leaves bitmapLogo null and the image view empty.
			URL imageURL = Setup.class.getResource("support");
			Bitmap bitmapLogo = null;
			InputStream is;
			try {
				is = imageURL.openStream();
				bitmapLogo = BitmapFactory.decodeStream(is);
				is.close();
			} catch (IOException e1) {
				if(help) Log.i(TAG, "Image 1 Error");
				e1.printStackTrace();
			}
	        final Dialog dialog = new Dialog(context);
	        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
			LinearLayout linearLayoutMain = new LinearLayout(context);		//Main
			linearLayoutMain.setOrientation(LinearLayout.VERTICAL);
			linearLayoutMain.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
			linearLayoutMain.setGravity(Gravity.CENTER_HORIZONTAL);
			linearLayoutMain.setPadding(5,5,5,5);
			linearLayoutMain.setBackgroundColor(Color.BLACK);
			ScrollView sv = new ScrollView(context);
			sv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			LinearLayout linearLayoutImage = new LinearLayout(context);
			linearLayoutImage.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutImage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayoutImage.setGravity(Gravity.LEFT);
			ImageView iv = new ImageView(context);
			iv.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT));
			iv.setImageBitmap(bitmapLogo);
			iv.setScaleType(ScaleType.FIT_XY);
			linearLayoutImage.addView(iv);
			linearLayoutMain.addView(linearLayoutImage);
			LinearLayout linearLayoutTitle = new LinearLayout(context);		//Add Title Linear
			linearLayoutTitle.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutTitle.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayoutTitle.setGravity(Gravity.RIGHT);
			linearLayoutTitle.setPadding(5,5,5,5);
			TextView tv = new TextView(context);
			tv.setTextColor(Color.WHITE);
			tv.setText(title);
			tv.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			linearLayoutTitle.addView(tv);
			linearLayoutMain.addView(linearLayoutTitle);
			LinearLayout linearLayoutMessage = new LinearLayout(context);		//Add Message Linear
			linearLayoutMessage.setOrientation(LinearLayout.HORIZONTAL);
			linearLayoutMessage.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
			linearLayoutMessage.setGravity(Gravity.LEFT);
			linearLayoutMessage.setPadding(5,5,5,5);
			TextView tv2 = new TextView(context);
			tv2.setTextColor(Color.WHITE);
			tv2.setText(message);
			tv2.setTextAppearance(context, android.R.style.TextAppearance_Medium);
			linearLayoutMessage.addView(tv2);
			linearLayoutMain.addView(linearLayoutMessage);
			sv.addView(linearLayoutMain);
	        dialog.setContentView(sv, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.FILL_PARENT, ViewGroup.LayoutParams.FILL_PARENT));
	        dialog.show();
	        // Started right after show; the thread receives this Setup and the dialog.
	        Thread thread = new DismissDialogThread(this,dialog);
	        thread.start();
	    }

		/**
		 * Parses a hex string and reads bit flags from its second byte. For example, "0041" gives
		 * byte 0x41, which sets fpsEnabled (0x01) and printerMagEnabled (0x40). On success it only
		 * turns flags on and never clears ones already set.
		 */
		private boolean applyPeripherals(String sts) {
			try {
				if(help) Log.d(TAG, "Setup Input: " + sts);
				String Dev = "Enabled Periphrals : \n";
				// Index 1 needs at least four hex digits. A shorter or unparsable string throws,
				// and the catch below clears every flag and returns false.
				byte peri = HexString.hexToBuffer(sts)[1];
					if((peri & (byte)0x01) != 0) {
						Dev += "FPS \n";
						fpsEnabled = true;
					}
					if((peri & (byte)0x02) != 0) {
						Dev += "Primary SmartCard \n";
						primarySmartCardEnabled = true;
					}
					if((peri & (byte)0x04) != 0) {
						Dev += "Secondary SmartCard \n";
						secondarySmartCardEnabled = true;
					}
					if((peri & (byte)0x08) != 0) {
						Dev += "GPS \n";
						gpsEnabled = true;
					}
					if((peri & (byte)0x10) != 0) {
						Dev += "ContactLess Card \n";
						contactlessEnabled = true;
					}
					if((peri & (byte)0x20) != 0 ) {
						Dev += "BarCode Scanner \n";
						barcodeEnabled = true;
					}
					if((peri & (byte)0x40) != 0) {
						Dev += "Printer and Magnetic Card \n";
						printerMagEnabled = true;
					}
					if((peri & (byte)0x80) != 0) {
						Dev += "Peripheral Serial Port \n";
						serialPortEnabled = true;
					}
				if(help) Log.d(TAG, "Setup Dev: " +	Dev);
				} 
				catch(Exception ex) {
					serialPortEnabled = false;
					secondarySmartCardEnabled = false;
					primarySmartCardEnabled = false;
					printerMagEnabled = false;
					gpsEnabled = false;
					fpsEnabled = false;
					contactlessEnabled = false;
					barcodeEnabled = false;
					return false;
				}
				return true;
		}

		private TimerTask createTimerTask() {
			// Each start needs a fresh task, because a TimerTask cannot be scheduled twice.
			return new SetupTimeoutTask(this);
		}
		
		/**
		 * Creates a new Timer each time and schedules a single run after responseTimeoutMillis;
		 * failures are ignored.
		 */
		private void startTimer(){
			try {
				timer = new Timer();
				timerTask = createTimerTask();
				if(help) Log.d(TAG, "<<<<<<<<<<<<<<<< Timer Started >>>>>>>>>>>>>>>");
				timer.schedule(timerTask, responseTimeoutMillis);
			} catch (Exception e) {
			}
		}
		
		/**
		 * Called on every exit from a wait. When no timer exists, the NullPointerException is
		 * swallowed, so calling it twice does no harm.
		 */
		final void cancelTimer(){
			try {
				timer.cancel();
				timerTask = null;
				timer = null;
				if(help) Log.d(TAG, "<<<<<<<<<<<<<<<< Timer Canceled >>>>>>>>>>>>>>>");
			} catch (Exception e) {
			}
		}
		
	
	boolean isActivated() {
		return activated;
	}
	
	boolean isFullVersion() {
		return fullVersion ; 
	}
	
	boolean isFpsEnabled() {
		return fpsEnabled;
	}
	
	boolean isPrimarySmartCardEnabled() {
		return primarySmartCardEnabled;
	}
	
	boolean isSecondarySmartCardEnabled() {
		return secondarySmartCardEnabled;
	}
	
	boolean isGpsEnabled() {
		return gpsEnabled;
	}
	
	boolean isContactlessEnabled() {
		return contactlessEnabled;
	}
	
	boolean isBarcodeEnabled() {
		return barcodeEnabled;
	}
	
	boolean isPrinterMagEnabled() {
		return printerMagEnabled;
	}
	
	boolean isSerialPortEnabled() {
		return serialPortEnabled;
	}
	
	boolean isPeripheralFlagM() {
		return peripheralFlagM;
	}
	
	boolean isPeripheralFlagN() {
		return peripheralFlagN;
	}
	
	boolean isPrimarySmartCardMode() {
		return primarySmartCardMode;
	}
	
	boolean isSecondarySmartCardMode() {
		return secondarySmartCardMode;
	}
	
	/**
	 * Turns the PortMode enum into the int mode constants that changeMode takes, so callers can
	 * compare the two directly.
	 */
	int getModeIndex() {
		switch(currentMode) {
		case PRINTER_MAG_MODE:
			return MODE_PRINTER_MAG;
		case FPS_MODE:
			return MODE_FPS;
		case PRIMARY_SMARTCARD_MODE:
			return MODE_PRIMARY_SMARTCARD;
		case SECONDARY_SMARTCARD_MODE:
			return MODE_SECONDARY_SMARTCARD;
		case SERIAL_PORT_MODE:
			return MODE_SERIAL_PORT;
		default:
			return ERROR_INVALID_MODE;	
		}
	}
	
	boolean isDeviceReset() {
		return deviceReset;
	}
	
	boolean isLibraryReady() {
		return libraryReady;
	}
	
	LicenseType getLicenseMode() {
		return licenseMode;
	}
	
	InputStream getInputStream(){
		return inputStream;
	}
	
	/**
	 * Switches the device to one of the five modes. It returns RESULT_SUCCESS without any I/O if
	 * that mode is already current, ERROR_NOT_ENABLED if the licence mask lacks the peripheral,
	 * and FAILURE for an unknown mode, a timeout, an IOException or an unexpected reply.
	 */
	synchronized int changeMode(int mode, OutputStream os, InputStream is) {  
		int ret = FAILURE;
		byte[] readBuffer = new byte[10];
		byte[] printerMagCommand = {(byte)0x8A,(byte)0xC9,(byte)0x92,(byte)0x04,(byte)0x5F};	// Printer and Magnetic Card
		byte[] fpsCommand = {(byte)0x8A,(byte)0xC9,(byte)0x91,(byte)0x04,(byte)0x5C};	// FPS
		byte[] primarySmartCardCommand = {(byte)0x8A,(byte)0xC9,(byte)0x93,(byte)0x04,(byte)0x5E};	// Primary SmartCard
		byte[] secondarySmartCardCommand = {(byte)0x8A,(byte)0xC9,(byte)0x94,(byte)0x04,(byte)0x59};	// Secondary SmartCard
		byte[] serialPortCommand = {(byte)0x8A,(byte)0xC9,(byte)0x90,(byte)0x04,(byte)0x5D};	// Serial Port
		switch(mode) {
		case MODE_PRINTER_MAG:
			// For printer/magnetic mode the licence is checked before the current mode; the other
			// four cases check the current mode first.
			if(isPrinterMagEnabled() == false) return ERROR_NOT_ENABLED;
			if (currentMode == PortMode.PRINTER_MAG_MODE ) return RESULT_SUCCESS;
			modeCommand = printerMagCommand;
			break;
		case MODE_FPS:
			if (currentMode == PortMode.FPS_MODE ) return RESULT_SUCCESS;
			if(isFpsEnabled() == false) return ERROR_NOT_ENABLED;
			modeCommand = fpsCommand;
			break;
		case MODE_PRIMARY_SMARTCARD:
			if (currentMode == PortMode.PRIMARY_SMARTCARD_MODE) return RESULT_SUCCESS;
			if(isPrimarySmartCardEnabled() == false) return ERROR_NOT_ENABLED;
			modeCommand = primarySmartCardCommand;
			break;
		case MODE_SECONDARY_SMARTCARD:
			if (currentMode == PortMode.SECONDARY_SMARTCARD_MODE) return RESULT_SUCCESS;
			if(isSecondarySmartCardEnabled() == false) return ERROR_NOT_ENABLED;
			modeCommand = secondarySmartCardCommand;
			break;
		case MODE_SERIAL_PORT:
			if (currentMode == PortMode.SERIAL_PORT_MODE ) return RESULT_SUCCESS;
			if(isSerialPortEnabled() == false) return ERROR_NOT_ENABLED;
			modeCommand = serialPortCommand;
			break;
		default:
			return FAILURE;	
		}
		try {
			timedOut = false;
			os.flush();
			SystemClock.sleep(50);
			if(help) Log.d(TAG, "Mode change  command: " + HexString.bufferToHex(modeCommand));
			os.write(modeCommand);
			synchronized(is){
				// Fingerprint mode gets a 2.5 s settle time and the others 0.5 s. The timer starts
				// only afterwards, so the total wait can exceed responseTimeoutMillis.
				if (mode == MODE_FPS) {
					SystemClock.sleep(2500);
				}
				else {
					SystemClock.sleep(500);
				}
				startTimer();
				while(true) {
					if (timedOut) {
						cancelTimer();
						if(help) Log.d(TAG, "Mode Change No Response ");
						return FAILURE;
					}
					if (is.available() > 0) break;
				}
				cancelTimer();
				// Reads up to 10 bytes, but only the first is examined.
				is.read(readBuffer);
			}
		} catch (IOException e) {
			e.printStackTrace();
			if(help) Log.d(TAG, "Mode change Exception is Generated.....!");
			return FAILURE;
		}
		// A first reply byte of 0x80 is the only value accepted as an acknowledgement. Anything
		// else leaves currentMode unchanged and returns FAILURE.
		if(readBuffer[0] == (byte)0x80) {
			ret = RESULT_SUCCESS;
			switch(mode) {
			case MODE_PRINTER_MAG:
				currentMode = PortMode.PRINTER_MAG_MODE;
				if(help) Log.d(TAG, "check current mode command: 1" + currentMode);
				return RESULT_SUCCESS;
			case MODE_FPS:
				currentMode = PortMode.FPS_MODE;
				if(help) Log.d(TAG, "check current mode command: 2" + currentMode);
				return RESULT_SUCCESS;
			case MODE_PRIMARY_SMARTCARD:
				currentMode = PortMode.PRIMARY_SMARTCARD_MODE;
				// The two smart-card flags are kept mutually exclusive. Switching to a non-card
				// mode leaves them as they were.
				primarySmartCardMode = true;
				secondarySmartCardMode = false;
				if(help) Log.d(TAG, "check current mode command: 3" + currentMode);
				return RESULT_SUCCESS;
			case MODE_SECONDARY_SMARTCARD:
				currentMode = PortMode.SECONDARY_SMARTCARD_MODE;
				primarySmartCardMode = false;
				secondarySmartCardMode = true;
				if(help) Log.d(TAG, "check current mode command: 4" + currentMode);
				return RESULT_SUCCESS;
			case MODE_SERIAL_PORT:
				currentMode = PortMode.SERIAL_PORT_MODE;
				if(help) Log.d(TAG, "check current mode command: 5" + currentMode);
				return RESULT_SUCCESS;
			}
		}
		return ret;
	}
	
	/**
	 * Returns success at once if the library is already ready. blActivateLibrary leaves it not
	 * ready only for a device-list licence, so only that case reaches the identity query. A match
	 * sets libraryReady, so later calls skip the I/O.
	 */
	synchronized int verifyDevice(String port, OutputStream outputStream, InputStream inputStream){
		if (isLibraryReady()) return RESULT_SUCCESS;
		if ((inputStream == null) || (outputStream == null)) return FAILURE;
		this.serialStream = inputStream;
		byte[] response = new byte[30];
		// The identity query is sent in printer/magnetic mode. If that switch fails for any
		// reason, this returns ERROR_NOT_ENABLED rather than FAILURE.
		if (getModeIndex() != MODE_PRINTER_MAG) {
			if (changeMode(MODE_PRINTER_MAG,outputStream,inputStream) != RESULT_SUCCESS) {
				return ERROR_NOT_ENABLED;
			}
		}
		byte[] callibrationHeader = {(byte)0x8A,(byte)0xCD,(byte)0x99,(byte)0x04};
		try {
			outputStream.flush();
			SystemClock.sleep(100);
			outputStream.write(callibrationHeader);
			// Waits a fixed second, then does one read of up to 30 bytes, with no timer involved.
			SystemClock.sleep(1000);
			int len;
			synchronized(inputStream){
				len = inputStream.read(response);
			}
			boolean deviceState = false;
			if(help) Log.d(TAG, "Response 1 is " + HexString.bufferToHex(response, 0 ,len));
			byte[] data = new byte[30];
			// Response bytes 3 to 22 carry the identity. The 30-byte buffer means this copy never
			// goes out of range, even after a short read.
			System.arraycopy(response, 3, data, 0, 20);
			if(help) Log.d(TAG, "Response 2 is " + HexString.bufferToHex(data));
			String r = new String(data);
			if(help) Log.d(TAG, "Response 3 is " + r.trim());
			// trim strips the zero padding as well as spaces. For example, bytes "ID:ABC123"
			// followed by zeros become "ID:ABC123", and the substring after the first colon,
			// "ABC123", is what gets matched.
			r = r.trim();
			r = r.substring((r.indexOf(":")+1));
			String deviceID = r;
			String[] testdeviceList = deviceList;
			if(help) Log.d(TAG, ">>>> The device is : " + deviceID);
			for(int dv = 0;dv<testdeviceList.length;dv++){
				// Licence entries are trimmed before comparison, which lets untrimmed device lines
				// from decryptLines match.
				if (deviceID.equals(testdeviceList[dv].trim())) {
					setLibraryReady(true);
					if(help) Log.d(TAG, "The impress device " + testdeviceList[dv] + " is verified");
					deviceState = true;
					break;
				}
			}
			if (deviceState) {
				if(help) Log.d(TAG, "The impress device " + deviceID + " is verified");
				setLibraryReady(true); 
				return RESULT_SUCCESS;
			}
			else {
				if(help) Log.d(TAG, "The impress device " + deviceID + " is NOT verified");
				return FAILURE;
			}
		} catch (IOException e) {
			if(help) Log.d(TAG, "Exception Generated...!");
			e.printStackTrace();
			return FAILURE;
		}
	}
	        
	void setLicenseMode(LicenseType licenseMode) {
		this.licenseMode = licenseMode;
	}
	        
	void setOutputStream(OutputStream os){
		this.outputStream = os;
	}
	
	OutputStream getOutputStream(){
		return outputStream;
	}
	
	boolean isPrinterFeature() {
		return printerFeature;
	}
	
	boolean isScannerFeature() {
		return scannerFeature;
	}
	
	boolean isAllFeatures() {
		return allFeatures;
	}
	
	boolean isGpsFeature() {
		return gpsFeature;
	}
	
	boolean isContactlessFeature() {
		return contactlessFeature;
	}
	
	boolean isBarcodeFeature() {
		return barcodeFeature;
	}
	
	boolean isSerialFeature() {
		return serialFeature;
	}
	
	boolean isSmartCardFeature() {
		return smartCardFeature;
	}
	
	/**
	 * Runs licence activation once per instance and returns true only when the licence is fully
	 * valid. Every failure path still marks the library activated in demo mode and returns false
	 * without setting initialized, so a later call parses the licence again.
	 */
	public boolean blActivateLibrary(Context act,int resourceId) {
		context = act;
		// ---only first time----
		if (initialized) return true;
		// Activation is refused unless the stack frame at index 3 is a method named onCreate.
		// Calling it through an extra helper method changes that frame and makes it return false.
		String callerMethodName = Thread.currentThread().getStackTrace()[3].getMethodName();	// caller function name 
		if (callerMethodName.equals("onCreate")) {
			if(help) Log.d(TAG, "onCreate Method Verified");
		}
		else {
			if(help) Log.e(TAG, "Not in onCreate Method, Library is not Activated");
			return false;
		}
		try {
			InputStream fis = act.getResources().openRawResource(resourceId);
			BufferedInputStream  bis= new BufferedInputStream(fis);
			File t= null;
			t = Environment.getExternalStorageDirectory();
			try {
		 		if(help) Log.e(TAG,"Location : " + t + "/Prowess/ExtLicense");
				// A licence file at Prowess/ExtLicense on external storage takes precedence over
				// the packaged raw resource. When that file is absent, the resource stream is
				// used.
				FileInputStream fis1 = new FileInputStream(t + "/Prowess/ExtLicense");
				BufferedInputStream bis1=new BufferedInputStream(fis1);
				bis = bis1;
				if(help) Log.e(TAG,"<<<<<<<<<<External License Detected>>>>>>>>>>>");
			} catch (FileNotFoundException e1) {
				if(help) Log.e(TAG,"<<<<<<<<<<External License Not Present>>>>>>>>>>>");
			}
			if(help) Log.d(TAG, "Enq/Deq Just Started....!");
			String[] deviceList = decryptLines(bis, licenseKey);	
			this.deviceList = deviceList;
			// Line roles from here on: 0 licence tag, 1 customer name, 2 address, 3 city, 4
			// alert-box switch, 5 licence type, 6 peripheral hex mask, 7 version, and device
			// entries from index 9. Fewer than 8 lines throws, which the outer catch turns into
			// the demo fallback.
			if(help) Log.d(TAG,	"Setup 0 Library: " + deviceList[0]);
			if(help) Log.d(TAG,	"Setup 1 Cutomer Name: " + deviceList[1]);
			if(help) Log.d(TAG,	"Setup 2 Customer Address: " + deviceList[2]);
			if(help) Log.d(TAG,	"Setup 3 Customer City: " + deviceList[3]);
			if(help) Log.d(TAG,	"Setup 4 Status Alert Box: " + deviceList[4]);
			if(help) Log.d(TAG,	"Setup 5 Demo/Full Versoin: " + deviceList[5]);
			if(help) Log.d(TAG,	"Setup 6 Peripherals: " + deviceList[6]);
			if(help) Log.d(TAG,	"Setup 7 Version: " + deviceList[7] + "\n");
			if(deviceList[0].equals("Prowess_Licence")) {
				if(help) System.out.println("Proper Library");
				boolean display = true;
				if (deviceList[4].equals("Dont_Disp_AlertBox")) display = false;
				boolean demoMode = false, fullVersion = false;
				if(deviceList[5].equals("Demo_Version")) {	
					setLicenseMode(LicenseType.DEMO_MODE);
					setLibraryReady(true);
					demoMode = true;
					
				}
				// "Validity" counts as full version but changes neither licenseMode nor
				// libraryReady. "Device_List" clears libraryReady so that verifyDevice must match
				// the attached device.
				if(deviceList[5].equals("Full_Version")||deviceList[5].equals("Device_List")||deviceList[5].equals("Validity")){
					if(deviceList[5].equals("Full_Version")) {	
						setLicenseMode(LicenseType.FULL_VERSION);
						setLibraryReady(true);
					}
					else if(deviceList[5].equals("Device_List")) {	
						setLicenseMode(LicenseType.DEVICE_LIST);
						setLibraryReady(false);
						String dev = "Prowess SDK is Licensed to " + deviceList[1] + " " + deviceList[3];		//Cutomer Name And Billing City
						// Appends the issuer line unless the customer name or city text already
						// contains the issuer name.
						if (!dev.contains("Acme")) dev += " Issued by Acme Devices Inc. Springfield";				//Names the issuer unless the licence text already does
						String dev1 = "";
						dev1 += "\n" + "Licensed to connect with below devices\n" + "\n";
						for(int I = 9;I<deviceList.length;I++){
							dev1+=deviceList[I].trim()+"\n";
						}
						Log.i(TAG, dev);
						Log.i(TAG, dev1);
					}
					fullVersion = true;
				}
				// A bad peripheral mask ends activation early with demo-level flags. licenseMode
				// and libraryReady keep whatever the type check above set.
				if(!applyPeripherals(deviceList[6])) {
					setActivated(true);
					setFullVersion(false);
					return false;
				}
				String temp = "";
				if (display) {																							//Show Aleart Box true or False
					String cutname =  deviceList[1];																	//Cutomer Name
					String billCity = deviceList[3];																	//Billing City
					if(help) Log.d(TAG, "Setup Show Aleart Box");																		
					if(help) Log.d(TAG, "Setup Name: " + cutname);																	
					if(help) Log.d(TAG, "Setup City: " + billCity);																	
					temp = "";
					temp += "Acme Devices Inc. \n";																//Default Message
					if (demoMode) temp += PARTIAL_MESSAGE;
					else if (!fullVersion) temp = ILLEGAL_MESSAGE;
					if(help) Log.d(TAG, ">>>>>>>>>>>>>>> Msg Preparation ????");
					String dev = "";
					if(fullVersion) {
						if(help) Log.d(TAG, ">>>>>>>>>>>>>>> In Full mode");
						if(deviceList[5].equals("Device_List")) {
							setLicenseMode(LicenseType.DEVICE_LIST);
							if(help) Log.d(TAG, ">>>>>>>>>>>>>>> Type Device_List ");
							dev += "Acme Devices Inc. \n";
							String dev1 = "";
							dev1 += "\n" + "Licensed to connect with below devices\n" + "\n";
							for(int I = 9;I<deviceList.length;I++){
								dev1+=deviceList[I].trim()+"\n";
							}
						}
					}
					// A device-list licence shows only the issuer header in the splash; every
					// other case shows temp and also logs it.
					if(getLicenseMode() ==  LicenseType.DEVICE_LIST)  showSplashDialog(context, "Version: " + VERSION, dev);
					else {
						showSplashDialog(context, "Version: " + VERSION, temp);
						Log.i(TAG, temp);
					}
				}
				if (demoMode & !fullVersion) {
					if(help) Log.d(TAG, "Setup Running in Demo Mode " + temp);
					setLicenseMode(LicenseType.DEMO_MODE);
					setLibraryReady(true);
					setActivated(true);
					setFullVersion(false);
					if(help) Log.d(TAG, "Setup Hi.demo......... "+ activated);
				}
				else {
					if (!fullVersion) {
						setActivated(true);
						setLicenseMode(LicenseType.DEMO_MODE);
						setLibraryReady(true);
						setFullVersion(false);
						if(help) Log.d(TAG, "Setup Improper Library1");
						return false;
					}
					if(help) Log.d(TAG, "Setup Running in Full Mode " + temp);
					setFullVersion(true);
					setActivated(true);
					if(help) Log.d(TAG, "Setup Hi.full......... "+ fullVersion);
				}
			}
			else {
				if(help) Log.d(TAG, "Setup Improper License String");
				setActivated(true);
				setFullVersion(false);
				setLicenseMode(LicenseType.DEMO_MODE);
				setLibraryReady(true);
				showAlertDialog(context,APP_NAME,DEMO_MESSAGE);
				return false;
			}
		}
		catch(Exception ex){
			setActivated(true);
			setFullVersion(false);
			setLicenseMode(LicenseType.DEMO_MODE);
			applyPeripherals("8FC7");
			setLibraryReady(true);
			showAlertDialog(context,APP_NAME,DEMO_MESSAGE);
			if(help) {
				Log.d(TAG, "Setup Activation Exception");
				ex.printStackTrace();
			}
			return false;
		}
		// Reached only on full success. The device is assumed to be in printer/magnetic mode, and
		// initialized makes later calls return true at once.
		currentMode = PortMode.PRINTER_MAG_MODE;
		initialized = true;
		return true;
	}

	void setActivated(boolean activated) {
		this.activated = activated;
	}
	
    void setFullVersion(boolean fullVersion) {
		this.fullVersion = fullVersion;
	}
    
    void setInputStream(InputStream inputStream){
    	this.inputStream = inputStream;
    }
    
    void setPeripheralFlagM(boolean flag) {
    	this.peripheralFlagM = flag;
    }
    
    void setPeripheralFlagN(boolean flag) {
    	this.peripheralFlagN = flag;
    }
    
    void setPrimarySmartCardMode(boolean smartCardMode) {
    	this.primarySmartCardMode = smartCardMode;
    }
    
    void setSecondarySmartCardMode(boolean smartCardMode) {
    	this.secondarySmartCardMode = smartCardMode;
    }
    
    void setDeviceReset(boolean deviceReset) {
    	this.deviceReset = deviceReset;
    }
    
    /**
     * Runs only once until setDeviceReset(false) is called. It sends the printer-mode frame
     * without waiting, then the reset frame waiting for a reply. The device is marked reset and in
     * printer/magnetic mode even when no reply arrives.
     */
    void resetDevice(OutputStream os, InputStream is) {
    	if(help) Log.d(TAG, "doDeviceReset");
    	if (isDeviceReset()) {
    		if(help) Log.d(TAG, "Already Reset");
    		return;
    	}
    	if(help) Log.d(TAG, "Resetting");
    	byte[] response;
    	response = sendReceive(printerModeCommand, os, is, false);
    	if(response!=null) if(help) Log.d(TAG, "Printer Mode: " + HexString.bufferToHex(response));
    	response = sendReceive(resetCommand, os, is, true);
    	if(response!=null) if(help) Log.d(TAG, "Reset Deivce : " + HexString.bufferToHex(response));
    	setDeviceReset(true);
    	if(help) Log.d(TAG, "Device is Reset");
    	currentMode = PortMode.PRINTER_MAG_MODE;
    }
    
    void setLibraryReady(boolean libraryReady) {
    	this.libraryReady = libraryReady;
    }
    
    void setPrinterFeature(boolean printerFeature) {
    	this.printerFeature = printerFeature;
    }
    
    void setScannerFeature(boolean scannerFeature) {
    	this.scannerFeature = scannerFeature;
    }
    
    /**
     * Passing true also sets the GPS, contactless, barcode, serial and smart-card features, but
     * not printer or scanner. Passing false clears only allFeatures and leaves the others as they
     * were.
     */
    void setAllFeatures(boolean allFeatures) {
    	this.allFeatures = allFeatures;
    	if (allFeatures) {
    		this.gpsFeature = true;
    		this.contactlessFeature = true;
    		this.barcodeFeature = true;
    		this.serialFeature = true;
    		this.smartCardFeature = true;
    	}
    }
    
    void setGpsFeature(boolean gpsFeature) {
    	this.gpsFeature = gpsFeature;
    }
    
	void setContactlessFeature(boolean contactlessFeature) {
		this.contactlessFeature = contactlessFeature;
	}
	
	void setBarcodeFeature(boolean barcodeFeature) {
		this.barcodeFeature = barcodeFeature;
	}
	
	void setSerialFeature(boolean serialFeature) {
		this.serialFeature = serialFeature;
	}
	
	void setSmartCardFeature(boolean smartCardFeature) {
		this.smartCardFeature = smartCardFeature;
	}
}
