/*
 * Drives a USB fingerprint scanner through the Morpho SDK, from the USB permission check to the
 * captured template and image. The constructor checks USB permission and reports the result.
 * onDeviceStart then enumerates devices, opens the first one, resets the capture settings and runs
 * a blocking capture on a worker thread. During the capture, SDK callbacks turn prompts and live
 * frames into messages and bitmaps for the AuthBfdCap callback. Afterwards the template, image and
 * quality are kept in fields for callers to read. isStarted makes onDeviceStart act as a
 * start/stop toggle, and every instance shares the one static MorphoDevice.
 */
package net.lorvorix.common.android.fingerprint.driver.morpholollipopsdk;

import android.app.Activity;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Handler;
import android.util.Log;
import android.widget.ImageView;

import androidx.appcompat.app.AlertDialog;

import com.morpho.android.usb.USBManager;
import com.morpho.morphosmart.sdk.CallbackMessage;
import com.morpho.morphosmart.sdk.Coder;
import com.morpho.morphosmart.sdk.CompressionAlgorithm;
import com.morpho.morphosmart.sdk.EnrollmentType;
import com.morpho.morphosmart.sdk.ErrorCodes;
import com.morpho.morphosmart.sdk.LatentDetection;
import com.morpho.morphosmart.sdk.MorphoDevice;
import com.morpho.morphosmart.sdk.MorphoImage;
import com.morpho.morphosmart.sdk.Template;
import com.morpho.morphosmart.sdk.TemplateFVPType;
import com.morpho.morphosmart.sdk.TemplateList;
import com.morpho.morphosmart.sdk.TemplateType;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.Observable;
import java.util.Observer;

import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceInfo;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;

public class MorphoSmartSDK6 {
	private static final String SUB_TAG = MorphoSmartSDK6.class.getSimpleName();

	/**
	 * Static, so every instance of this class opens, captures with and closes the same device
	 * handle.
	 */
	private static MorphoDevice morphoDevice = new MorphoDevice();

	private int callbackCmd;
	private String callbackMsg;
	private Coder coderChoice; // coding choice

	private Activity context;
	private final AuthBfdCap callBack;

	private ImageView imageView;
	private Handler mHandler = new Handler();

	// Display fields
	private Bitmap bitmap = null;
	/**
	 * Replaced in the constructor by the configured value and passed unchanged as the timeout
	 * argument of capture.
	 */
	private int morphoCaptureTimeOutInMillis = 30;
	private int acquisitionThreshold = 0;
	private int advancedSecurityLevelsRequired = 0;

	/**
	 * Stays -1 until a capture succeeds and the template quality is copied here.
	 */
	private long fingerprintImageQualityScore = -1;

	/**
	 * Raw grayscale pixels with the live header stripped, one byte per pixel; updateView expands
	 * each byte to four RGBA bytes.
	 */
	public byte[] lastImage;
	public int lastImageWidth; // real width of the last image.
	public int lastImageHeight; // real height of the last image.

	/**
	 * Holds the Integer passed to the SDK in verifyMatch, so getMatchingScore returns null until
	 * the first match.
	 */
	private Integer matchingScore;
	/**
	 * Replaced by a new list at the start of each capture, so templates never carry over between
	 * captures.
	 */
	private TemplateList templateList = new TemplateList();
	private int detectModeChoice; // definition of acquisition mode
	private Template template;
	private int maxSizeTemplate;

	/**
	 * Data of the template most recently read from the capture's list; null until a capture
	 * succeeds.
	 */
	public byte[] templateBuffer;
	private TemplateType templateType;
	private TemplateFVPType templateFVPType;
	private String sensorName = "";
	/**
	 * Set after a capture is started and cleared when it ends or is stopped; onDeviceStart reads
	 * it to decide between starting and stopping.
	 */
	private boolean isStarted = false;

	/**
	 * Passed as the threshold argument of morphoDevice.verifyMatch.
	 */
	private int matchingThreshold = 5;
	/**
	 * Number of leading bytes removed from each live frame before it is treated as raw pixels.
	 */
	private int RAW_HEADER_SIZE;

	private String MSOSerialNumber = "";

	/**
	 * Construction needs a numeric capture timeout: Integer.parseInt throws NumberFormatException
	 * on any other configuration string. The listener is told 0 or -1 before the constructor
	 * returns.
	 */
	public MorphoSmartSDK6(Activity context, FpConfiguration configuration, AuthBfdCap callBack, FingerListener.OnInitDeviceListener initDeviceListener) {
		this.context = context;
		this.callBack = callBack;
		isStarted = false;
		MSOSerialNumber = "";
		matchingThreshold = 5;
		isStarted = false;
		RAW_HEADER_SIZE = 12;
		morphoCaptureTimeOutInMillis = Integer.parseInt(configuration.getFpDeviceCaptureTimeOutInMillis());
		USBManager.getInstance().initialize(context, "com.morpho.morphosample.USB_ACTION");
		if(isDevicesHasPermission()) {
			initDeviceListener.onFinishDeviceInit(0);
		} else{
			initDeviceListener.onFinishDeviceInit(-1);
		}

	}

	public void setViewToUpdate(ImageView imageView) {
		this.imageView = imageView;
	}

	public boolean isDevicesHasPermission() {
		return USBManager.getInstance().isDevicesHasPermission();

	}

	/**
	 * Re-initializes the USB manager and returns its result code; nothing here asks for or waits
	 * on a user decision.
	 */
	public int grantPermission() {

		return USBManager.getInstance().initialize(context, "com.morpho.morphosample.USB_ACTION");

	}

	public void closeDevice() {

		morphoDevice.closeDevice();

	}

	/**
	 * Runs only after connectMorphoDevice has opened the device. It sets the template format (ISO
	 * FMR without FVP, at most 512 bytes) and clears the image and template of any earlier
	 * capture.
	 */
	private void startMorphoFunctionalities() {
		templateType = TemplateType.MORPHO_PK_ISO_FMR;
		templateFVPType = TemplateFVPType.MORPHO_NO_PK_FVP;
		maxSizeTemplate = 512;
		callbackMsg = new String("");
		coderChoice = Coder.MORPHO_DEFAULT_CODER;
		detectModeChoice = 18;
		callbackCmd = 195;
		lastImage = null;

		lastImageWidth = 0;
		lastImageHeight = 0;
		templateBuffer = null;

		if (morphoDevice == null) {
			sensorName = MSOSerialNumber;
			int ret = morphoDevice.openUsbDevice(sensorName, 0);
			if (ret != 0) {
				morphoMaterialDialog("Morpho Scanner", "morphoDevice.openUsbDevice(" + sensorName + ", 0)");
			}
		}
	}

	/**
	 * Non-cancelable dialog whose OK button calls grantUSBPermission; it is shown only while the
	 * activity is not finishing.
	 */
	private void morphoMaterialDialogWithGrantPermission(String title, String content) {
		AlertDialog dialog = new AlertDialog.Builder(context).create();
		dialog.setTitle(title);
		dialog.setMessage(content);
		dialog.setCancelable(false);
		dialog.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {

						grantUSBPermission();

					}
				});
		if (dialog != null && context != null && !context.isFinishing()) {
			dialog.show();
		}

	}

	/**
	 * Information-only dialog; its OK handler does nothing beyond closing it.
	 */
	private void morphoMaterialDialog(String title, String content) {

		AlertDialog alertDialog = new AlertDialog.Builder(this.context).create();
		alertDialog.setTitle(title);
		alertDialog.setMessage(content);
		alertDialog.setCancelable(false);

		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
					}
				});
		if (alertDialog != null && context != null && !context.isFinishing()) {
			alertDialog.show();
		}
	}

	/**
	 * When permission is already held, it re-initializes and shows the current status; otherwise
	 * the initialize call's return code is only logged.
	 */
	private void grantUSBPermission() {

		if (USBManager.getInstance().isDevicesHasPermission() == true) {
			USBManager.getInstance().initialize(context, "com.morpho.morphosample.USB_ACTION");
			FPLoggerUtils.d(SUB_TAG, "USBManager.getInstance().isDevicesHasPermission() : " + USBManager.getInstance().isDevicesHasPermission());
			morphoMaterialDialog("Morpho Scanner", "USBManager.getInstance().isDevicesHasPermission() : " + USBManager.getInstance().isDevicesHasPermission());
		} else {
			int grantCode = USBManager.getInstance().initialize(context, "com.morpho.morphosample.USB_ACTION");
			FPLoggerUtils.d(SUB_TAG, "grantCode : " + grantCode);
		}

	}

	/**
	 * Without permission, it shows the grant-permission dialog and stops. With permission, it
	 * enumerates the devices, then connects to the first one found or shows a dialog explaining
	 * the failure.
	 */
	public void enumerateMorphoDevice() {

		if (USBManager.getInstance().isDevicesHasPermission() == false) {
			FPLoggerUtils.d(SUB_TAG, "USBManager.getInstance().isDevicesHasPermission() : " + USBManager.getInstance().isDevicesHasPermission());
			morphoMaterialDialogWithGrantPermission("Morpho Scanner", "USBManager.getInstance().isDevicesHasPermission() : " + USBManager.getInstance().isDevicesHasPermission());
		} else {
			USBManager.getInstance().initialize(context, "com.morpho.morphosample.USB_ACTION");
			// Stays -101 when the repeated permission check fails, which sends control to the
			// error-code dialog branch.
			int ret = -101;
			// Passed to initUsbDevicesNameEnum, and afterwards read as the number of devices
			// found.
			Integer nbUsbDevice = new Integer(0);
			if (isDevicesHasPermission()) {
				ret = morphoDevice.initUsbDevicesNameEnum(nbUsbDevice);
			}
			FPLoggerUtils.d(SUB_TAG, "ret : " + ret);
			FPLoggerUtils.d(SUB_TAG, "nbUsbDevice : " + nbUsbDevice);

			if (ret == 0) {
				FPLoggerUtils.d(SUB_TAG, "ret : " + ret);
				FPLoggerUtils.d(SUB_TAG, "nbUsbDevice : " + nbUsbDevice);
				if (nbUsbDevice > 0) {
					// Only the first enumerated device is ever used.
					sensorName = morphoDevice.getUsbDeviceName(0);
					FPLoggerUtils.d(SUB_TAG, "sensorName : " + sensorName);

					connectMorphoDevice();

				} else {
					morphoMaterialDialog("Morpho Scanner",
							"The device is not detected, or you have not asked USB permissions, please click the button 'Grant Permission'");
				}
			} else {
				FPLoggerUtils.d(SUB_TAG, "ret : " + ret);
				FPLoggerUtils.d(SUB_TAG, "nbUsbDevice : " + nbUsbDevice);
				morphoMaterialDialog("Morpho Scanner", ErrorCodes.getError(ret, morphoDevice.getInternalError()));
			}
		}
	}

	/**
	 * A successful open records the device name as the serial number and applies the capture
	 * defaults; a failed open shows the SDK error text.
	 */
	private void connectMorphoDevice() {
		if (USBManager.getInstance().isDevicesHasPermission() == false) {
			FPLoggerUtils.d(SUB_TAG, "USBManager.getInstance().isDevicesHasPermission() : " + USBManager.getInstance().isDevicesHasPermission());
			morphoMaterialDialogWithGrantPermission("Morpho Scanner", "USBManager.getInstance().isDevicesHasPermission() : " + USBManager.getInstance().isDevicesHasPermission());
		} else {
			int ret = morphoDevice.openUsbDevice(sensorName, 0);
			FPLoggerUtils.d(SUB_TAG, "ret : " + ret);
			if (ret != 0) {
				morphoMaterialDialog("Morpho Scanner", ErrorCodes.getError(ret, morphoDevice.getInternalError()));
			} else {
				MSOSerialNumber = sensorName;
				startMorphoFunctionalities();
			}
		}
	}

	/**
	 * Does nothing unless a capture is running; after cancelling, it blocks the calling thread for
	 * one second.
	 */
	private void pauseDevice() {
		if (morphoDevice != null) {
			if (isStarted) {
				morphoDevice.cancelLiveAcquisition();
				try {
					Thread.sleep(1000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}

		}
	}

	public int cancelLiveAcquisition() {
		return morphoDevice.cancelLiveAcquisition();
	}

	/**
	 * Wraps each byte array in a one-element ISO FMR template list. referenceTemplate goes into
	 * the search list and currentTemplate into the reference list. The SDK code is then mapped to
	 * an Errors value, for example -8 to MATCH_FAILED; unlisted codes become UNKNOWN_ERROR.
	 */
	public Errors verifyMatch(byte[] referenceTemplate, byte[] currentTemplate) {

		TemplateList templateListSearch = new TemplateList();
		TemplateList templateListReference = new TemplateList();
		Template templateReference = new Template();
		templateReference.setTemplateType(TemplateType.MORPHO_PK_ISO_FMR);
		templateReference.setData(currentTemplate);
		templateListReference.putTemplate(templateReference);
		Template templateSearch = new Template();
		templateSearch.setTemplateType(TemplateType.MORPHO_PK_ISO_FMR);
		templateSearch.setData(referenceTemplate);
		templateListSearch.putTemplate(templateSearch);

		// The same Integer object is kept in matchingScore and handed to the SDK, so the score
		// written during the match can be read back later.
		Integer matchingscore = new Integer(0);
		matchingScore = matchingscore;
		int err = morphoDevice.verifyMatch(matchingThreshold, templateListSearch, templateListReference, matchingscore);

		int ret = -101;
		FPLoggerUtils.d(SUB_TAG, "ret : " + ret);
		FPLoggerUtils.d(SUB_TAG, "Matching Score : " + matchingscore);

		Errors errors;

		switch (err) {
			case 0:
				errors = Errors.SUCESS;
				break;

			case -8:

				errors = Errors.MATCH_FAILED;
				break;

			case -5:
				errors = Errors.BAD_PARAMETER;
				break;

			case -17:
				errors = Errors.INVALID_TEMPLATE;
				break;

			case -64:
				errors = Errors.LICENSE_MISSING;
				break;

			default:
				errors = Errors.UNKNOWN_ERROR;
				break;
		}
		return errors;
	}

	/**
	 * Clears isStarted before cancelling, so a second call does nothing; only an active capture
	 * reports CAPTURE_CANCEL to the listener.
	 */
	public void stopDeviceProcess(final FingerListener.OnCaptureListener captureListener) {
		if (isStarted) {
			isStarted = false;
			morphoDevice.cancelLiveAcquisition();
			captureListener.onErrorCapture(new FingerError("Cancel fingerprint capturing", FingerError.ERROR.CAPTURE_CANCEL));
		}
	}

	//************ Thread Area Starts ************
	public final void onDeviceStart(final FingerListener.OnCaptureListener captureListener) {
		// The labeled block lets the permission failure leave early. If a capture is running, the
		// call stops it instead of starting another.
		openMorphoDevice : {
			if (isStarted) {
				stopDeviceProcess(captureListener);
			} else {
				if (isDevicesHasPermission() == false) {
					FPLoggerUtils.d(SUB_TAG, "USBManager.getInstance().isDevicesHasPermission() : " + USBManager.getInstance().isDevicesHasPermission());
					morphoMaterialDialog("Morpho Scanner", "USBManager.getInstance().isDevicesHasPermission() : " + isDevicesHasPermission());
					captureListener.onErrorCapture(new FingerError("Fp device usb permission problem", FingerError.ERROR.DEVICE_NOT_PERMITED));
					break openMorphoDevice;
				}

				// Enumeration opens the device on the calling thread, before the capture thread is
				// created.
				USBManager.getInstance().initialize(context, "com.morpho.morphosample.USB_ACTION");
				enumerateMorphoDevice();
				capturingFingerprintMinutiae();
				isStarted = true;
			}
		}
	}

	/**
	 * The SDK capture call blocks until the capture finishes, so it runs on a new thread. Results
	 * reach the callback from that thread, not from the UI thread.
	 */
	private void capturingFingerprintMinutiae() {
		new Thread() {
			public void run() {

				// Full-image retrieval must be enabled before capture for templateList.getImage to
				// return the captured image afterwards.
				templateList = new TemplateList();
				templateList.setActivateFullImageRetrieving(true);
				// Arguments: one finger, one acquisition, latent detection on, no image
				// compression. The Observer receives the live callbacks during the call.
				int ret = morphoDevice.capture(morphoCaptureTimeOutInMillis, acquisitionThreshold,
						advancedSecurityLevelsRequired, 1, templateType, templateFVPType, maxSizeTemplate,
						EnrollmentType.ONE_ACQUISITIONS, LatentDetection.LATENT_DETECT_ENABLE, coderChoice,
						detectModeChoice, CompressionAlgorithm.MORPHO_NO_COMPRESS, 0, templateList, callbackCmd,
						new Observer() {
							public void update(final Observable o, final Object obj) {
								try {
									// Here we get the callback for live and fingerdetect

									CallbackMessage message = (CallbackMessage) obj;
									switch (message.getMessageType()) {
										// command message
										case 1:

											final Integer cmd = (Integer) message.getMessage();
											switch (cmd) {
												case 0:
													callbackMsg = "Place Finger For Acquisition";
													break;
												case 1:
													callbackMsg = "Move Up";
													break;
												case 2:
													callbackMsg = "Move Down";
													break;
												case 3:
													callbackMsg = "Move Left";
													break;
												case 4:
													callbackMsg = "Move Right";
													break;
												case 5:
													callbackMsg = "Press Harder";
													break;
												case 6:
													callbackMsg = "Remove Finger";
													break;
												case 7:
													callbackMsg = "Remove Finger";
													break;
												case 8:
													callbackMsg = "Finger Capture Complete";
													break;
												default:
													break;
											}
											// A null image makes updateLiveView send only the
											// prompt text.
											updateLiveView(null, callbackMsg, 0, 0);
											break;

										// live image message
										case 2:
											final byte[] vImage = (byte[]) message.getMessage();
											// A frame of 12 + w*h bytes yields w*h pixel bytes;
											// the header is parsed separately for the row and
											// column counts.
											byte[] vImageRAW = new byte[vImage.length - RAW_HEADER_SIZE];
											MorphoImage morphoImage = MorphoImage.getMorphoImageFromLive(vImage);
											if (morphoImage != null) {
												int nbRowCb = morphoImage.getMorphoImageHeader().getNbRow();
												int colNbCb = morphoImage.getMorphoImageHeader().getNbColumn();
												// Skip the header
												System.arraycopy(vImage, RAW_HEADER_SIZE, vImageRAW, 0, vImage.length - RAW_HEADER_SIZE);

												updateLiveView(vImageRAW, callbackMsg, colNbCb, nbRowCb);
												// Each live frame is kept, so the last one stands in
												// as the final image if the SDK returns none.
												lastImage = vImageRAW;
												lastImageWidth = colNbCb;
												lastImageHeight = nbRowCb;

											}
											break;
									}
								} catch (Exception e) {
								}

							}
						});

				try {
					// With templateType set to ISO FMR, only a zero return code reaches the
					// template loop.
					if (ret == 0 && templateType != TemplateType.MORPHO_NO_PK_FP) {
						int nb = templateList.getNbTemplate();
						for (int i = 0; i < nb; i++) {
							FileOutputStream fos = null;
							MorphoImage extractedImage = null;

							try {
								template = templateList.getTemplate(i);
								templateBuffer = template.getData();

								extractedImage = templateList.getImage(i);
							} catch (Exception e) {
							} finally {
								if (fos != null) {
									fos.close();
								}
							}

							try {
								int width = lastImageWidth;
								int height = lastImageHeight;
								byte[] image = lastImage;

								// Prefers the full image returned with the template; otherwise it
								// keeps the last live frame and its size.
								if (extractedImage != null) {
									image = extractedImage.getImage();
									width = extractedImage.getMorphoImageHeader().getNbColumn();
									height = extractedImage.getMorphoImageHeader().getNbRow();
								}
								lastImage = image;
								lastImageWidth = width;
								lastImageHeight = height;

								// Quality and the success view are reported once per template in
								// the list, each time with the current lastImage.
								fingerprintImageQualityScore = template.getTemplateQuality();
								updateView("Finger Captured Successfully", ret);
								isStarted = false;
							} catch (Exception e) {
								updateView("Error in Capturing Finger", ret);
								isStarted = false;
								e.printStackTrace();
							}
						}
					} else {
						// -19 is reported as a timeout and every other nonzero code as a generic
						// capture error; both clear isStarted.
						if (ret == -19) {
							updateView("Capture Timed Out", ret);
							isStarted = false;
						} else {
							updateView("Error in Capturing Finger(g)", ret);
							isStarted = false;
						}

					}

				} catch (FileNotFoundException e) {
					FPLoggerUtils.d(SUB_TAG, "FP_MSG: FileNotFoundException:: " +
							"Error in Capturing Finger(g)");
				} catch (IOException e) {
					FPLoggerUtils.d(SUB_TAG, "FP_MSG: IOException:: " +
							"Error in Capturing Finger(g)");
				} catch (Exception e) {
					FPLoggerUtils.d(SUB_TAG, "FP_MSG: Exception:: " +
							"Error in Capturing Finger(g)");
				}
			}
		}.start();
	}

	/**
	 * Each gray byte is inverted and copied into R, G and B, with alpha 0xFF; for example 0x10
	 * becomes 0xEF in all three channels. ARGB_8888 keeps its bytes in RGBA order, and the bitmap
	 * is vcolNbCb by vnbRowCb, so liveImage needs at least width*height bytes.
	 */
	public void updateLiveView(byte[] liveImage, String msg, int vcolNbCb, int vnbRowCb) {

		if (liveImage != null) {
			byte[] RGBA = new byte[liveImage.length * 4];
			for (int i = 0; i < liveImage.length; i++) {
				RGBA[i * 4 + 2] = (byte) (~liveImage[i]);
				RGBA[i * 4 + 1] = (byte) (~liveImage[i]);
				RGBA[i * 4] = (byte) (~liveImage[i]);
                /* Set 0xFF alpha (opaque) */
				RGBA[i * 4 + 3] = (byte) 0xFF;
			}

			bitmap = Bitmap.createBitmap(vcolNbCb, vnbRowCb, Bitmap.Config.ARGB_8888);
			ByteBuffer buffer = ByteBuffer.wrap(RGBA);
			bitmap.copyPixelsFromBuffer(buffer);

			if (callBack != null && imageView != null)
				callBack.updateImageView(imageView, bitmap, msg, false, 0);
		} else {
			// With no image, only the message is passed on, and the image view and bitmap are
			// null.
			callBack.updateImageView(null, null, msg, false, 0);
		}
	}

	/**
	 * Same expansion as updateLiveView but without inversion, and the final flag is true. On a
	 * zero code, lastImage must be non-null and hold at least width*height bytes; on a nonzero
	 * code, only the message and code are sent.
	 */
	private void updateView(String msg, int retError) {

		byte[] RGBATmp = lastImage;

		if (retError == 0) {

			byte[] RGBA = new byte[RGBATmp.length * 4];
			for (int i = 0; i < RGBATmp.length; i++) {
				RGBA[i * 4 + 2] = RGBATmp[i];
				RGBA[i * 4 + 1] = RGBATmp[i];
				RGBA[i * 4] = RGBATmp[i];
                /* Set 0xFF alpha (opaque) */
				RGBA[i * 4 + 3] = (byte) 0xFF;
			}

			bitmap = Bitmap.createBitmap(lastImageWidth, lastImageHeight, Bitmap.Config.ARGB_8888);
			ByteBuffer buffer = ByteBuffer.wrap(RGBA);
			bitmap.copyPixelsFromBuffer(buffer);

			if (bitmap != null) {
				callBack.updateImageView(imageView, bitmap, msg, true, retError);
			}

		} else {
			callBack.updateImageView(null, null, msg, true, retError);
		}
	}

	/**
	 * Maps quality 1 to 5 onto names, for example 3 gives GOOD; any other value gives UNDEFINED.
	 */
	private String getQualityName(long quality) {
		String[] qualityName = {"BEST", "VERY GOOD", "GOOD", "BAD", "VERY BAD"};
		String qname = "UNDEFINED";
		if ((1 <= quality) && (quality <= 5))
			qname = qualityName[(int) quality - 1];
		return qname;
	}

	/**
	 * Posts to the Handler created with this object, so the stop runs on that thread's looper. It
	 * passes a listener that ignores results, so the cancel is silent; exceptions are only logged.
	 */
	private void notifyEndProcess() {

		mHandler.post(new Runnable() {
			@Override
			public synchronized void run() {
				try {
					stopDeviceProcess(new FingerListener.OnCaptureListener() {

						@Override
						public void onFinishCapture(CaptureResult captureResult) {

						}

						@Override
						public void onErrorCapture(FingerError errorMsg) {

						}
					});
				} catch (Exception e) {

					Log.d("notifyEndProcess", e.getMessage());
				}

			}
		});
	}

	public long getFingerprintImageQualityScore() {
		return fingerprintImageQualityScore;
	}

	public Integer getMatchingScore() {
		return matchingScore;
	}

	/**
	 * Returns the device's ping result.
	 */
	public int ping() {
		return morphoDevice.ping();
	}

	/**
	 * The name of the first USB device serves as both the unique id and the model key. The
	 * description joins the product, sensor and software descriptors with newlines, and make and
	 * model name are left empty.
	 */
	public DeviceInfo getDevieInfo() {

		String tmpfingerPrintDevice = "";

		String deviceUniqueId = morphoDevice.getUsbDeviceName(0);
		String deviceMake = "";
		String deviceModelKey = morphoDevice.getUsbDeviceName(0);
		String deviceModelName = "";

		tmpfingerPrintDevice += morphoDevice.getProductDescriptor();
		tmpfingerPrintDevice += "\n" + morphoDevice.getSensorDescriptor();
		tmpfingerPrintDevice += "\n" + morphoDevice.getSoftwareDescriptor();

		return new DeviceInfo(deviceUniqueId, deviceMake, deviceModelKey, tmpfingerPrintDevice, deviceModelName);
	}

}
