/*
 * Runs one fingerprint verification session and hands its outcome back to the launching screen as
 * a JSON string under FP_VERIFICATION_KEY, the same extra it reads its input from. onCreate
 * validates metadata, then builds views, reads the intent, sets up the tiles for the chosen mode,
 * wires clicks and finally loads the scanner driver, whose API object and status flags are static
 * on FpDriverUtilities and shared with other screens. In CLIENT_SIDE_ON_DEVICE the driver matches
 * a capture against each stored sample of the listed fingers in turn. In CLIENT_SIDE_ON_SERVICE
 * the capture is sent to a match endpoint chosen from idType. In CLIENT_SIDE_SCAN up to
 * fingerCounter samples of one finger are collected into fingerprintCaptureData, each later one
 * first matched against sample 1, and returned for server-side verification; retry counters from
 * metadata decide when the CANCEL/DONE button finishes with a partial or not-verified result
 * instead of asking to cancel.
 */
package net.lorvorix.android.abs.commons.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.RotateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.vectordrawable.graphics.drawable.VectorDrawableCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.rodolfonavalon.shaperipplelibrary.ShapeRipple;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.FPVerificationRequestModelCreator;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ICSApiUrl;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.driver.CscopeFingerprintDeviceManager;
import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceStatus;
import net.lorvorix.common.android.fingerprint.driver.utilities.FPLoggerUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies imvBackInNewHeader, setTitle and setSubTitle used below.
 * All session state lives in the fields that follow and is changed from click handlers, driver
 * callbacks and the service callback of this one instance, so the mode, the indices and the retry
 * counters must be read together rather than in isolation.
 */
public class FingerprintVerificationActivity extends BaseActivity {
    private static final String SUB_TAG = FingerprintVerificationActivity.class.getSimpleName();

    /**
     * Two suggestion panels: updatesUI shows the samples panel only in CLIENT_SIDE_SCAN, and the
     * verification panel only in the two client-side match modes.
     */
    private LinearLayout llSuggestionAreaForSamples,llSuggestionAreaForVerification;
    private LinearLayout fpSampleAreaLayout;
    private TextView txtSuggestionArea1;
    private LinearLayout fpVerificationAreaLayout;
    /**
     * Single capture tile shared by CLIENT_SIDE_ON_DEVICE and CLIENT_SIDE_ON_SERVICE. Its title,
     * sample image, status icon and blink text are looked up by ID on every update instead of
     * being cached. updateIUForCapturedData also clears its image in scan mode.
     */
    private View fpVerificationSample;
    /**
     * One button serves as both cancel and finish. Its label switches between CANCEL and DONE, but
     * every click goes to tasksFinishOrCancel, which decides from the mode, the indices and the
     * counters rather than from the label.
     */
    private AppCompatButton txtCancelDone;
    private TextView txthandIndicator;
    /**
     * Ten finger labels, one per finger key. loadData recolours only those whose key appears in
     * finger_list and leaves the others in the layout colour.
     */
    private TextView txtRecommendedFingerListTextLP;
    private TextView txtRecommendedFingerListTextLR;
    private TextView txtRecommendedFingerListTextLM;
    private TextView txtRecommendedFingerListTextLI;
    private TextView txtRecommendedFingerListTextLT;
    private TextView txtRecommendedFingerListTextRP;
    private TextView txtRecommendedFingerListTextRR;
    private TextView txtRecommendedFingerListTextRM;
    private TextView txtRecommendedFingerListTextRI;
    private TextView txtRecommendedFingerListTextRT;
    private TextView txtIndicatToEnroll;
    private ImageView imvhandIndicator;
    private ImageView imvPhotoImage;
    /**
     * Metadata JSON read once in onCreate. fpenrollmentDataValid checks it, and loadMetadatas then
     * parses the counters, device model, timeout and threshold from it.
     */
    private JSONObject fingerprintMetadata;
    private ImageView imvFpDriverSettigns;
    private ImageView imvRotateHand;
    /**
     * Default configuration, used until loadMetadatas replaces it with values from metadata. If
     * loadMetadatas hits a JSONException before its last statement, this default stays in force
     * for the driver load and for the capture-finger key.
     */
    private FpConfiguration fpConfiguration = new FpConfiguration(
            "",
            "Morpho",
            "10",
            "60",
            "fp",
            false,
            false);

    /**
     * Resolved from the configured device name in loadFpDriver. onDestroy compares it again to
     * decide whether to release the device.
     */
    private FpDriverUtilities.FpDeviceModels deviceModel;
    private ShapeRipple ripple;
    /**
     * Stays NO_MATCH_MODE until loadData reads fpMatchMode from the intent. Every switch on it
     * sends NO_MATCH_MODE and unknown values to exitWithDialog, except updatesUI, which simply
     * does nothing for them.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Finger keys split from the comma-separated finger_list extra. They select which stored
     * sample sets are copied for matching and which hand overlays and labels are highlighted.
     * While this is empty, the hand indicator is not drawn.
     */
    private String[] fingerList = {};
    /**
     * Returned on success in the two match modes, and also, with RESULT_CANCELED, by
     * exitWithDialog. loadData sets it to an empty template, and it is replaced by a full status
     * object when a capture matches.
     */
    private JSONObject verificationResultJson = new JSONObject();
    /**
     * Has two roles. In the client modes it holds the stored sample objects keyed by finger, as
     * filled in loadData. In CLIENT_SIDE_SCAN and in the cancel dialog it is overwritten with the
     * outgoing result object just before returning.
     */
    private JSONObject fingerDataToVerify  = new JSONObject();
    /**
     * Set once a capture matches in a client mode. While true, taps on the verification tile start
     * no capture, and tasksFinishOrCancel returns verificationResultJson directly.
     */
    private boolean isVerified = false;
    /**
     * yoYoString blinks the "tap" text of the active tile, and yoYoStringForIndicator flashes its
     * status icon. Each is replaced whenever a new infinite animation is started, and is stopped
     * only through null-checked calls.
     */
    private YoYo.YoYoString yoYoString,yoYoStringForIndicator;

    /**
     * True while re-capturing an already filled slot (fingerIndexRetake) instead of filling the
     * next empty one (fingerIndex). It selects which tile, which 1-based JSON key and which
     * failure handling a capture result gets.
     */
    private boolean isRetaked = false;
    /**
     * Samples collected in CLIENT_SIDE_SCAN. Under the capture-finger key it maps "1", "2", and so
     * on to hex templates; under the same key plus "_meta" it maps the same keys to objects
     * holding fingerQuality. loadData creates both maps empty.
     */
    private JSONObject fingerprintCaptureData = new JSONObject();
    /**
     * Metadata counters. fingerCounter is the number of sample tiles to fill. fingerMinCounter is
     * how many filled slots allow finishing early. fpRetryMaxCounter bounds consecutive failed
     * captures in scan mode. fpVerificationRetryMaxCounter bounds match attempts in the client
     * modes.
     */
    private int fingerCounter = 0;
    private int fingerMinCounter = 0;
    private int fpRetryMaxCounter = 0;
    private int fpVerificationRetryMaxCounter = 0;
    /**
     * In scan mode, counts consecutive failed captures for the current slot and drops back to 0
     * after an accepted sample. In the client modes, counts the captures that reached matching and
     * is never reset.
     */
    private int fingerScanRetry = 0;
    /**
     * 0-based index of the first empty slot, set by updateIndexForSamples. It equals fingerCounter
     * once every slot is filled, and tasksFinishOrCancel reads that as complete.
     */
    private int fingerIndex = 0;
    private int fingerIndexRetake = 0;

    /**
     * Four tile IDs. fpCaptureItems is sized fingerCounter and filled by indexing into this array,
     * so fingerCounter must stay between 1 and 4.
     */
    private final int[] fpItemCaptureResIds = new int[]{
            R.id.first,
            R.id.second,
            R.id.third,
            R.id.fourth
    };

    private View[] fpCaptureItems;
    /**
     * Wrapper views around the same four tiles. updatesUI hides those at index fingerCounter and
     * above.
     */
    private final int[] fpItemCaptureAreaResIds = new int[]{
            R.id.firstArea,
            R.id.secondArea,
            R.id.thirdArea,
            R.id.fourthArea
    };

    /**
     * Overlay drawables for right index, middle, thumb, ring and pinky, then the same for the left
     * hand. getResIdsForHandIndicator pairs position i here with
     * FpDriverUtilities.FINGER_LIST_KEY[i], so the two arrays must keep the same order.
     */
    private final int[] handsResIds = new int[]{
            R.drawable.vector_drawable_right__index,
            R.drawable.vector_drawable_right__middle,
            R.drawable.vector_drawable_right__thumb,
            R.drawable.vector_drawable_right__ring,
            R.drawable.vector_drawable_right__pinky,

            R.drawable.vector_drawable_left__index,
            R.drawable.vector_drawable_left__middle,
            R.drawable.vector_drawable_left__thumb,
            R.drawable.vector_drawable_left__ring,
            R.drawable.vector_drawable_left__pinky,
    };

    /**
     * Latest accepted sample image, across all tiles. It is painted back onto the tile when a
     * retake is cancelled, fails or is not better, and it starts as a decode of the blank
     * drawable.
     */
    private Bitmap beforeRetakeBitmap;
    /**
     * Target angle for the next rotateHand call; it alternates between 180 and 0.
     */
    private float rotationDegree = 180f;

    /**
     * Identity sent to the match service in CLIENT_SIDE_ON_SERVICE, taken from the idType and idNo
     * input fields. idType is normalised in loadData.
     */
    private String idType = "";
    private String idNo = "";

    /**
     * Sample count of the finger being walked by verifyMatchResursively. verifyNextSample reads it
     * to decide between the next sample and the next finger.
     */
    private int numberOfSamples = 4;
    /**
     * Set when scan retries run out before fingerMinCounter slots are filled. Once set, tile taps
     * start nothing, and DONE returns the stored samples with a not-scanned status.
     */
    private boolean isCannotScan = false;

    /**
     * The order of steps matters. loadData sets fpMatchMode and the counters that updatesUI,
     * updateIndex and registerUIEvents switch on, and updatesUI creates fpCaptureItems, which the
     * later two index. The driver is loaded last so its callbacks find the UI built. Metadata that
     * fails validation shows a dialog and finishes without setting any result.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_verification);
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        myLog(SUB_TAG+" started.\nfingerprintMetadata: "+fingerprintMetadata.toString());
        myLog("Fp validation: "+fpenrollmentDataValid(fingerprintMetadata));
        if(fpenrollmentDataValid(fingerprintMetadata)){
            initializeUI();
            loadData();
            updatesUI();
            updateIndex();
            registerUIEvents();
            loadFpDriver();
        }else {
            AppUtils.showOkButtonMaterialMessageDialog(FingerprintVerificationActivity.this,
                    "Fingerprint",
                    "Fingerprint verification metadad problems",
                    (dialog, which) -> {
                        dialog.dismiss();
                        FingerprintVerificationActivity.this.finish();
                    },
                    R.color.light_red);
        }
    }

    /**
     * Returns false at the first key whose value fails AppUtils.isValidByNotNullAndValueRange,
     * logging which one failed. A missing key makes getString throw JSONException, which shows an
     * error message and also returns false, so callers only see true or false.
     */
    private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata){

        try {
            if(!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("fpCaptureThresholdValueForVerification"),0,1000)){
                myLog("if bloc of fpCaptureThresholdValueForVerification");
                return false;
            }

            if(!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpVerificationRetryValue"),0,40)){
                myLog("if bloc of noOfFpVerificationRetryValue");
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpSamplesForFingerVerification"),1,4)){
                myLog("if bloc of noOfFpSamplesForFingerVerification");
                return false;
            }
            // The upper bound for the minimum count is the sample count just validated, trimmed
            // and parsed. For example, 3 samples bounds the minimum to the range 1 to 3.
            if(!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForFingerVerification"),
                    1,
                    Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForFingerVerification").trim()))){
                myLog("if bloc of noOfMinimumFpSamplesForFingerVerification");
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpVerificationRetryValue"),0,40)){
                myLog("if bloc of noOfFpVerificationRetryValue");
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"),0,40)){
                myLog("if bloc of noOfFpScanRetryValue");
                return false;
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(FingerprintVerificationActivity.this,"Fingerprint","Error: "+e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(FingerprintVerificationActivity.this,"Fingerprint","Error: "+e.getMessage());
            return false;
        }
    }


    /**
     * fpDriver and deviceStatus are static on FpDriverUtilities and outlive this activity. When a
     * driver is already loaded, only init is redone and the earlier status object is kept.
     * Otherwise status is replaced and the matching driver is loaded asynchronously. A device name
     * that is neither Mantra nor one of the two Morpho models loads nothing, so a later capture
     * finds the device not inited.
     */
    private void loadFpDriver() {
        deviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());

        if (FpDriverUtilities.fpDriver == null) {
            FpDriverUtilities.deviceStatus = new DeviceStatus(false,false);
            if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {
                loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
            } else if (deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2
                    || deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) {
                loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
            }
        }
        else {
            initFpDriver();
        }
    }

    /**
     * Stores whatever API object the loader hands back into the shared static before acting on the
     * result code, so later screens see it even when the code signals a failure.
     */
    private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
        CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
            @Override
            public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
                FpDriverUtilities.fpDriver = cscopeFpApi;
                loadFpDriverFinishTasks(resCode);
            }
        });
    }
    /**
     * 0 moves on to init. -2, -3 and any other code each show a debug toast and end through
     * exitWithDialog, which returns RESULT_CANCELED.
     */
    private void loadFpDriverFinishTasks(int resCode) {
        switch (resCode) {
            case 0:
                AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "Driver loaded successfully!");
                initFpDriver();
                break;
            case -2:
                AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "Driver class not found!");
                exitWithDialog("Fp Driver Class not found");
                break;
            case -3:
                AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "Exception while driver object creation!");
                exitWithDialog("Fp Driver unknown error");
                break;
            default:
                AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "Unknown problem!");
                exitWithDialog("Unknown error");
                break;
        }
    }
    /**
     * Init is asynchronous and only updates the inited flag. Connecting is left to
     * fpDriverSettingActions, which runs from the settings icon or when a capture is tapped while
     * the device is not ready and the driver reports no status message.
     */
    private void initFpDriver() {
        FpDriverUtilities.fpDriver.initDevice(this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {
                if (resCode == 0) {
                    FpDriverUtilities.deviceStatus.setIsDeviceInited(true);
                    AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "SUCCESS TO INIT");
                } else {
                    AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "FAILED TO INIT");
                    FpDriverUtilities.deviceStatus.setIsDeviceInited(false);
                }
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
                FpDriverUtilities.deviceStatus.setIsDeviceInited(false);
            }
        });
    }

    /**
     * Does nothing unless init has succeeded.
     */
    public void connectFpDriver() {
        if (FpDriverUtilities.deviceStatus.getIsDeviceInited()) {
            FpDriverUtilities.fpDriver.connect(new FingerListener.OnConnectionListener() {
                @Override
                public void onFinishConnection(int resCode) {
                    // Only 0 and -1 are handled; any other code leaves the connected flag as it
                    // was.
                    if (resCode == 0) {
                        FpDriverUtilities.deviceStatus.setIsDeviceConnected(true);
                        AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "SUCCESS TO CONNECT");
                    } else if (resCode == -1) {
                        FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                        AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "FAILED TO CONNECT");
                    }
                }

                @Override
                public void onErrorConnection(FingerError fingerError) {
                    FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                }
            });
        }
    }

    public void disconnectFpDriver() {
        FpDriverUtilities.fpDriver.disconnect(new FingerListener.OnDisconnectionListener() {
            @Override
            public void onFinishDisconnection(int resCode) {
                if (resCode == 0) {
                    FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                    AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "SUCCESS TO DISCONNECT");
                } else {
                    AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "FAILED TO DISCONNECT");
                }
            }

            @Override
            public void onErrorDisconnection(FingerError fingerError) {
                AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, "FAILD TO DISCONNECT: " + fingerError.getErrorString());
            }
        });
    }

    /**
     * When connected, releases asynchronously and clears the shared driver in the callback, so the
     * next screen's loadFpDriver loads a new one. When not connected, the driver is cleared at
     * once. A release error leaves fpDriver set.
     */
    public void releaeDevice() {
        if (FpDriverUtilities.deviceStatus.getIsDeviceConnected() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            FpDriverUtilities.fpDriver.releaseDevice(new FingerListener.OnReleaseDeviceListener() {
                @Override
                public void onFinishReleaseDevice(int resCode) {
                    FpDriverUtilities.fpDriver = null;
                }

                @Override
                public void onErrorReleaseDevice(FingerError fingerError) {
                    AppUtils.basicToastForDebugMode(FingerprintVerificationActivity.this, fingerError.getErrorString());
                }
            });
        }
        else {
            FpDriverUtilities.fpDriver = null;
        }
    }

    /**
     * The driver draws its preview into imageView. The outcome goes to tasksAfterFinishScanned or
     * tasksAfterErrorScanned, which branch on fpMatchMode.
     */
    public void captureFingerprint(final ImageView imageView) {
        FpDriverUtilities.fpDriver.capture(imageView, new FingerListener.OnCaptureListener() {
            @Override
            public void onFinishCapture(CaptureResult captureResult) {
                tasksAfterFinishScanned(captureResult);
            }

            @Override
            public void onErrorCapture(FingerError fingerError) {
                tasksAfterErrorScanned(fingerError);
            }
        });
    }

    /**
     * Both client modes share the single-tile error handler, while CLIENT_SIDE_SCAN uses the
     * per-slot handler with retake and retry logic.
     */
    private void tasksAfterErrorScanned(final FingerError fingerError) {

        switch (fpMatchMode){

            case CLIENT_SIDE_ON_DEVICE:
                tasksAfterErrorScannedClientSide(fingerError);
                break;

            case CLIENT_SIDE_ON_SERVICE:
                tasksAfterErrorScannedClientSide(fingerError);
                break;

            case CLIENT_SIDE_SCAN:
                tasksAfterErrorScannedServerSide(fingerError);
                break;

            case NO_MATCH_MODE:
                exitWithDialog("fpMatchMode found as NO_MATCH_MODE");
                break;

            default:
                exitWithDialog("No fpMatchMode found");
                break;
        }

    }

    /**
     * Device problems either show the driver's status or retry setup. For a new slot, capture
     * errors clear the tile and label the cause, but only below-threshold and timeout count as
     * failed tries; cancel and other errors never count. During a retake, the previous bitmap is
     * painted back and nothing is counted.
     */
    private void tasksAfterErrorScannedServerSide(final FingerError fingerError) {
        myLog("tasksAfterErrorScannedServerSide invoked");
        switch (fingerError.getErrorCode()) {
            case SCANNER_START_PROBLEM:
            case DEVICE_NOT_CONNECTED:
            case DEVICE_NOT_PERMITED:
                settingIconAnimation();
                break;

            case CAPTURE_CANCEL:
                if(isRetaked==false){
                    ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Capture Cancel");
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample))
                            .setImageResource(android.R.color.transparent);
                }else {
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex]
                            .findViewById(R.id.imvFpCaptureSample)).setImageBitmap(beforeRetakeBitmap);
                }
                break;

            case CAPTURE_THRESHOLD_BELOW:
                myLog("Case: CAPTURE_THRESHOLD_BELOW");
                if(isRetaked==false){
                    myLog("if bloc");
                    ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Below threshold");
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample))
                            .setImageResource(android.R.color.transparent);
                    // Counts one failed try. For example, with fpRetryMaxCounter 3 the fourth
                    // consecutive failure raises fingerScanRetry to 4, and
                    // updateRetryForCannotVerify applies the limit handling.
                    updateRetryForCannotVerify(fingerScanRetry+1);
                }else {
                    myLog("else bloc");
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex]
                            .findViewById(R.id.imvFpCaptureSample)).setImageBitmap(beforeRetakeBitmap);
                }
                myLog("isRetaked: "+isRetaked);
                break;

            case CAPTURE_TIMEOUT:
                if(isRetaked==false){
                    ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Timed Out");
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample))
                            .setImageResource(android.R.color.transparent);
                    updateRetryForCannotVerify(fingerScanRetry+1);
                }else {
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex]
                            .findViewById(R.id.imvFpCaptureSample)).setImageBitmap(beforeRetakeBitmap);
                }
                break;

            // Logs the code and text of errors not listed above.
            default:
                FPLoggerUtils.d(SUB_TAG, fingerError.getErrorCode() + ", " + fingerError.getErrorString());
                if(isRetaked==false){
                    ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Error To Scan");
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample))
                            .setImageResource(android.R.color.transparent);
                }else {
                    ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex]
                            .findViewById(R.id.imvFpCaptureSample)).setImageBitmap(beforeRetakeBitmap);
                }
                break;
        }
    }

    /**
     * Marks the single tile with an error title and icon and stops its flash. No attempt is
     * counted here, because fingerScanRetry only increments once a capture reaches
     * tasksForCapturedResult.
     */
    private void tasksAfterErrorScannedClientSide(final FingerError fingerError) {
        myLog("tasksAfterErrorScannedClientSide invoked\nWith finger error: "+fingerError.getErrorString()+"\n"+fingerError.getErrorCode());
        switch (fingerError.getErrorCode()) {
            case SCANNER_START_PROBLEM:
            case DEVICE_NOT_CONNECTED:
            case DEVICE_NOT_PERMITED:
                settingIconAnimation();
                break;

            case CAPTURE_CANCEL:
                ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re scan");
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                        .setImageResource(0);
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_error);
                stopYoYoStringForIndicator();
                break;

            case CAPTURE_THRESHOLD_BELOW:
                ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Inferior");
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                        .setImageResource(0);
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_error);
                stopYoYoStringForIndicator();
                break;

            case CAPTURE_TIMEOUT:
                ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Timeout");
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                        .setImageResource(0);
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_error);
                stopYoYoStringForIndicator();
                break;

            default:
                ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Failed");
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                        .setImageResource(0);
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_error);
                stopYoYoStringForIndicator();
                break;
        }
    }

    private void updateUIEnables(boolean enabled) {

        imvFpDriverSettigns.setEnabled(enabled);
        txtCancelDone.setEnabled(enabled);
    }


    /**
     * In the client modes this only toggles panels. In scan mode it binds the first fingerCounter
     * tiles, numbers them #1 and up, gives them the inactive frame and hides the unused area
     * wrappers. NO_MATCH_MODE and unknown modes have no case here.
     */
    private void updatesUI() {
        switch (fpMatchMode){
            case CLIENT_SIDE_ON_DEVICE:
                llSuggestionAreaForSamples.setVisibility(View.GONE);
                llSuggestionAreaForVerification.setVisibility(View.VISIBLE);
                break;
            case CLIENT_SIDE_ON_SERVICE:
                llSuggestionAreaForSamples.setVisibility(View.GONE);
                llSuggestionAreaForVerification.setVisibility(View.VISIBLE);
                break;
            case CLIENT_SIDE_SCAN:
                // Created only in scan mode. In the client modes fpCaptureItems stays null, so the
                // scan-only paths that index it must not run there.
                fpCaptureItems = new View[fingerCounter];

                for (int i = 0; i < fpCaptureItems.length; i++) {
                    fpCaptureItems[i] = findViewById(fpItemCaptureResIds[i]);

                    ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setText("#" + (i + 1));
                    ((ImageView) fpCaptureItems[i].findViewById(R.id.imvFpCaptureSample))
                            .setBackground(VectorDrawableCompat.create(getResources(),
                                    R.drawable.vector_drawable_fp_sample_image_frame_inactive____x___, null));
                    fpCaptureItems[i].setVisibility(View.VISIBLE);
                }

                for (int i = 0; i < fpItemCaptureAreaResIds.length; i++) {
                    if (i < fingerCounter) {
                        findViewById(fpItemCaptureAreaResIds[i]).setVisibility(View.VISIBLE);
                    } else {
                        findViewById(fpItemCaptureAreaResIds[i]).setVisibility(View.GONE);
                    }
                }

                llSuggestionAreaForSamples.setVisibility(View.VISIBLE);

                // The line starts with the Bengali digit one, followed by the tile count converted
                // with AppUtils.englisToBangleNumber and a string resource.
                txtSuggestionArea1.setText("    \u09e7. "+AppUtils.englisToBangleNumber(fingerCounter)+getString(R.string.lbl_number_of_fingers));

                break;
        }

    }

    /**
     * Mode-specific tile handlers come first, then handlers for the settings icon, the CANCEL/DONE
     * button, hand rotation and the header back button.
     */
    private void registerUIEvents() {
        switch (fpMatchMode){

            case CLIENT_SIDE_ON_DEVICE:
                registerUIEventsForClientSideVerification();

                break;
            case CLIENT_SIDE_ON_SERVICE:
                registerUIEventsForClientSideVerification();
                break;

            case CLIENT_SIDE_SCAN:
                registerUIEventsForSamples();
                break;

            case NO_MATCH_MODE:
                exitWithDialog("fpMatchMode found as NO_MATCH_MODE");
                break;

            default:
                exitWithDialog("No fpMatchMode found");
                break;
        }

        // Lets the user retry driver init or connect by hand.
        imvFpDriverSettigns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fpDriverSettingActions();
            }
        });
        txtCancelDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tasksFinishOrCancel();
            }
        });
        imvRotateHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateHand();
            }
        });
        // The header back button is the only back route, because onBackPressed is empty; it asks
        // for confirmation before returning the not-scanned status.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFingerprintCapture(getResources().getString(R.string.lbl_cancel_scan));
            }
        });

    }

    /**
     * Clicks on the tile container are forwarded to the index text, so the capture rule lives in
     * one handler. A capture starts only while not verified and while attempts remain: with a
     * limit of 3 it is allowed at fingerScanRetry 0, 1 and 2, and refused at 3. The status-icon
     * flash started here is stopped by the error and success handlers.
     */
    private void registerUIEventsForClientSideVerification() {
        ((LinearLayout)fpVerificationSample.findViewById(R.id.layoutFpCapture)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ((TextView)(fpVerificationSample.findViewById(R.id.txtFpCaptureIndex))).performClick();
            }
        });

        ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureIndex)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isVerified){
                    if(fpVerificationRetryMaxCounter>fingerScanRetry) {
                        captureStart((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample));
                    }
                }
            }
        });
        yoYoStringForIndicator = AppUtils.simpleAnimInfinit((ImageView)
                        fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus),
                Techniques.Flash,
                1500);
    }

    /**
     * Tapping the next empty slot captures a new sample, and tapping an earlier filled slot
     * retakes it; taps on later empty slots are ignored. Every child view forwards its click to
     * the index text, so this rule is kept in one place. After isCannotScan is set, no tap starts
     * a capture.
     */
    private void registerUIEventsForSamples() {
        for (int i = 0; i < fpCaptureItems.length; i++) {
            int finalI = i;
            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(isCannotScan==false){
                        if (finalI==fingerIndex) {
                            // Reset on each new-slot tap so that a finished retake does not
                            // redirect this capture.
                            isRetaked = false;

                            captureStart((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample));
                        } else if (finalI<fingerIndex) {
                            // Remembers which filled slot is being replaced. The result handlers
                            // use fingerIndexRetake + 1 as the JSON key.
                            isRetaked = true;
                            fingerIndexRetake = finalI;

                            captureStart((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample));
                        }
                    }
                }
            });
            int finalI1 = i;
            ((LinearLayout) fpCaptureItems[i].findViewById(R.id.layoutFpCapture)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView)(fpCaptureItems[finalI1].findViewById(R.id.txtFpCaptureIndex))).performClick();
                }
            });

            ((TextView) fpCaptureItems[i].findViewById(R.id.txtBlinkAnim)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView)(fpCaptureItems[finalI1].findViewById(R.id.txtFpCaptureIndex))).performClick();
                }
            });

            ((ImageView) fpCaptureItems[i].findViewById(R.id.imvFpCaptureSample)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((TextView)(fpCaptureItems[finalI1].findViewById(R.id.txtFpCaptureIndex))).performClick();
                        }
                    });

            ((ImageView) fpCaptureItems[i].findViewById(R.id.imvFpCaptureSampleTStatus)).
                    setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            ((TextView)(fpCaptureItems[finalI1].findViewById(R.id.txtFpCaptureIndex))).performClick();
                        }
                    });

        }
    }

    /**
     * Each animation starts from 0 with zero duration and fillAfter, so the image jumps to the
     * target angle and stays there. For example, the first tap rotates to 180 and rotationDegree
     * becomes 360, which wraps to 0; the second tap rotates back to 0 and sets it to 180 again.
     */
    private void rotateHand() {
        RotateAnimation rotateAnim = new RotateAnimation(0, rotationDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);
        imvhandIndicator.startAnimation(rotateAnim);
        rotationDegree += 180f;
        if (rotationDegree >= 360f) {
            rotationDegree -= 360f;
        }
    }

    /**
     * Decides from state, not from the button label. In the client modes: verified returns the
     * match result, exhausted attempts return a not-verified status, and anything else asks to
     * cancel. In scan mode: all slots filled returns the samples, minimum reached with retries
     * exceeded returns them too, isCannotScan returns them with a not-scanned status, and anything
     * else asks to cancel.
     */
    private void tasksFinishOrCancel() {

        switch (fpMatchMode){

            case CLIENT_SIDE_ON_DEVICE:

                if(isVerified){
                    returnFpSamplesForVerification(verificationResultJson.toString(), RESULT_OK);
                }else {
                    // For example, with a limit of 3 and three match attempts, 3 <= 3 holds, so
                    // this returns the template from loadData with fpStatus set to
                    // SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED.
                    if(fpVerificationRetryMaxCounter<=fingerScanRetry){
                        try {
                            verificationResultJson.put("fpStatus","SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED");
                            returnFpSamplesForVerification(verificationResultJson.toString(), RESULT_OK);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            exitWithDialog("Error: "+e.getMessage());
                        }
                    }else {
                        cancelFingerprintCapture(getResources().getString(R.string.lbl_cancel_scan));
                    }
                }

                break;
            case CLIENT_SIDE_ON_SERVICE:

                if(isVerified){
                    returnFpSamplesForVerification(verificationResultJson.toString(), RESULT_OK);
                }else {
                    if(fpVerificationRetryMaxCounter<=fingerScanRetry){
                        try {
                            verificationResultJson.put("fpStatus","SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED");
                            returnFpSamplesForVerification(verificationResultJson.toString(), RESULT_OK);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            exitWithDialog("Error: "+e.getMessage());
                        }
                    }else {
                        cancelFingerprintCapture(getResources().getString(R.string.lbl_cancel_scan));
                    }
                }

                break;
            case CLIENT_SIDE_SCAN:

                // fingerIndex equals the tile count only after updateIndexForSamples found every
                // slot filled.
                if(fingerIndex==fpCaptureItems.length) {
                    try {
                        fingerDataToVerify = new JSONObject();
                        fingerDataToVerify.put("fpStatus", "SCANNED_FOR_SERVER_SIDE_VERIFICATION");
                        fingerDataToVerify.put("query_samples",
                                fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()));
                        fingerDataToVerify.put("query_samples_meta",
                                fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta"));
                        returnFpSamplesForVerification(fingerDataToVerify.toString(), RESULT_OK);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exitWithDialog("Error: "+e.getMessage());
                    }
                }
                else if(fingerMinCounter<=fingerIndex && fpRetryMaxCounter<fingerScanRetry){
                    minDoneFingerprintCapture();

                }else if(isCannotScan){
                    try {
                        fingerDataToVerify = new JSONObject();
                        fingerDataToVerify.put("fpStatus", "NOT_SCANNED_FOR_SERVER_SIDE_VERIFICATION");
                        fingerDataToVerify.put("query_samples",
                                fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()));
                        fingerDataToVerify.put("query_samples_meta",
                                fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta"));
                        returnFpSamplesForVerification(fingerDataToVerify.toString(), RESULT_OK);
                    } catch (JSONException e) {
                        e.printStackTrace();
                        exitWithDialog("Error: "+e.getMessage());
                    }
                }

                else {
                    cancelFingerprintCapture(getResources().getString(R.string.lbl_cancel_scan));
                }
                break;

            case NO_MATCH_MODE:
                exitWithDialog("fpMatchMode found as NO_MATCH_MODE");
                break;

            default:
                exitWithDialog("No fpMatchMode found");
                break;
        }
    }

    /**
     * Stops any live acquisition before finishing so the scanner does not keep capturing for a
     * closed screen. Every result path except the failed-metadata path in onCreate ends here.
     */
    private void returnFpSamplesForVerification(String returnData, int returnStatus) {
        if (FpDriverUtilities.fpDriver != null) FpDriverUtilities.fpDriver.cancelLiveAcquisition();
        Intent returnIntent = new Intent();
        returnIntent.putExtra("FP_VERIFICATION_KEY", returnData);
        setResult(returnStatus, returnIntent);
        finish();
    }

    /**
     * The four cases reduce to two: when not inited, init; when inited, connect. The connected
     * flag does not change the choice, so connect is re-run even when already connected.
     */
    private void fpDriverSettingActions() {
        if (!FpDriverUtilities.deviceStatus.getIsDeviceInited() && !FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            initFpDriver();
        } else if (FpDriverUtilities.deviceStatus.getIsDeviceInited() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            connectFpDriver();
        } else if (!FpDriverUtilities.deviceStatus.getIsDeviceInited() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            initFpDriver();
        } else if (FpDriverUtilities.deviceStatus.getIsDeviceInited() && !FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            connectFpDriver();
        }
    }

    /**
     * Thin wrapper. startFpScanner checks device readiness before any capture.
     */
    private void captureStart(ImageView imageView) {
        startFpScanner(imageView);
    }

    /**
     * Confirmation dialog that only its buttons can close, because it is not cancelable and
     * autoDismiss is off. YES discards anything captured and returns RESULT_OK with
     * NOT_SCANNED_FOR_SERVER_SIDE_VERIFICATION and empty sample maps; NO just closes the dialog.
     */
    private void cancelFingerprintCapture(String msg) {
        new MaterialDialog.Builder(this)
                .title("Fingerprint capturing")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(msg)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FpDriverUtilities.fpDriver.cancelLiveAcquisition();
                        try {
                            fingerDataToVerify = new JSONObject();
                            fingerDataToVerify.put("fpStatus", "NOT_SCANNED_FOR_SERVER_SIDE_VERIFICATION");
                            fingerDataToVerify.put("query_samples", new JSONObject());
                            fingerDataToVerify.put("query_samples_meta", new JSONObject());
                            returnFpSamplesForVerification(fingerDataToVerify.toString(), RESULT_OK);
                            dialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            exitWithDialog("Error: "+e.getMessage());
                        }
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void fingerNotPresentAndCannotVerifyFingerprintCapture(){
        if(fpRetryMaxCounter<fingerScanRetry){
            cannotVerifyAndDoneFingerprintCapture();
        }else {
            fingerNotPresentFingerprintCapture();
        }
    }

    private void cannotVerifyAndDoneFingerprintCapture(){
        if(fingerMinCounter<=fingerIndex){
            fingerNotPresentFingerprintCapture();
        }else {
            cannotVerifyFingerprintCapture();
        }
    }

    private void cannotVerifyFingerprintCapture(){
        new MaterialDialog.Builder(this)
                .title("Fingerprint capturing")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content("Are you sure that customer finger can't verify " + AppUtils.getHandNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) +" "+
                        AppUtils.getFingerNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName())+" ?")
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FpDriverUtilities.fpDriver.cancelLiveAcquisition();
                        returnFpSamplesForVerification("{\"fpStatus\":\"SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED\",\"query_samples\":{},\"query_samples_meta\":{}}", RESULT_OK);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Returns the samples stored so far, with the same shape and status as the all-filled path in
     * tasksFinishOrCancel. The capture-finger keys it reads are created by loadData.
     */
    private void minDoneFingerprintCapture(){
        try {
            fingerDataToVerify = new JSONObject();
            fingerDataToVerify.put("fpStatus", "SCANNED_FOR_SERVER_SIDE_VERIFICATION");
            fingerDataToVerify.put("query_samples",
                    fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()));
            fingerDataToVerify.put("query_samples_meta",
                    fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta"));
            returnFpSamplesForVerification(fingerDataToVerify.toString(), RESULT_OK);
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: "+e.getMessage());
        }
    }

    private void fingerNotPresentFingerprintCapture(){
        new MaterialDialog.Builder(this)
                .title("Fingerprint capturing")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content("Are you sure that customer hasn't "+AppUtils.getHandNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName())+" "+
                        AppUtils.getFingerNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName())+" ?")
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FpDriverUtilities.fpDriver.cancelLiveAcquisition();
                        returnFpSamplesForVerification("{\"fpStatus\":\"SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED\",\"query_samples\":{},\"query_samples_meta\":{}}", RESULT_OK);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();

    }

    /**
     * OK returns verificationResultJson with RESULT_CANCELED. Several of these dialogs can pile up
     * during one onCreate: for example, NO_MATCH_MODE triggers one from loadData, one from
     * updateIndex and one from registerUIEvents.
     */
    private void exitWithDialog(String msg) {
        new MaterialDialog.Builder(this)
                .title("Fingerprint Enrollment")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(msg)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("OK")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        returnFpSamplesForVerification(verificationResultJson.toString(), RESULT_CANCELED);
                    }
                })
                .show();
    }

    private void tasksAfterFinishScanned(CaptureResult captureResult) {

        Log.d("www.d.com", SUB_TAG+": tasksAfterFinishScanned");
        Log.d("www.d.com", SUB_TAG+" isBitmapNull : "+(captureResult.getBitmap()==null));
        Log.d("www.d.com",SUB_TAG+" FpHexString Length: "+ captureResult.getFpHexString().length());
        Log.d("www.d.com",SUB_TAG+" getImageQuality: "+ captureResult.getImageQuality());
        // Only a capture with a bitmap, a non-empty template and positive quality goes on. Any
        // other result is dropped without a message or a counted try, leaving the tile as the
        // driver drew it.
        if(captureResult.getBitmap()!= null
                && captureResult.getFpHexString()!=null
                && captureResult.getFpHexString().length()>0
                && captureResult.getImageQuality()>0){
            tasksForCapturedResult(captureResult);
        }
    }

    /**
     * In both client modes a valid capture counts as one attempt before matching starts, so
     * fingerScanRetry counts match attempts. Scan mode counts only failures, inside its own
     * handlers.
     */
    private void tasksForCapturedResult(CaptureResult captureResult) {

        Log.d("www.d.com",SUB_TAG+": tasksAfterFinishScanned");
        Log.d("www.d.com",SUB_TAG+": fpMatchMode: "+fpMatchMode.name());

        switch (fpMatchMode){

            case CLIENT_SIDE_ON_DEVICE:
                fingerScanRetry++;

                verifyMatchForCLientOnDevice(fingerDataToVerify,
                        captureResult.getFpHexString(),
                        captureResult);

                break;

            case CLIENT_SIDE_ON_SERVICE:
                fingerScanRetry++;
                verifyMatchForCLientOnService(captureResult);
                break;

            case CLIENT_SIDE_SCAN:
                tasksForCaptureResultServerSide(captureResult);
                break;

            case NO_MATCH_MODE:
                exitWithDialog("fpMatchMode found as NO_MATCH_MODE");
                break;

            default:
                exitWithDialog("No fpMatchMode found");
                break;

        }

    }

    private void myLog(String message) {
    }
    /**
     * Both are chosen in loadData from idType and stay empty for an unrecognised idType.
     */
    private String URL_FP_VERIFICATION_ON_SERVICE = "";
    private String requestType = "";
    /**
     * Posts one template together with idType, idNo and a fixed device label. Only a response that
     * has header.responseCode and body.isMatched, with responseCode "200" and isMatched "yes"
     * (compared without case), counts as a match. Any other response, a parse error or a call
     * error marks the tile Re-scan. When attempts have reached the limit, a non-matching or
     * malformed response also shows Unverified and the max-retry dialog.
     */
    private void verifyMatchForCLientOnService(CaptureResult captureResult) {
        LoggerUtils.d(SUB_TAG, "CaptureResult length: "+captureResult.getFpHexString().length());
        myLog("Starting request to endpoint: "+URL_FP_VERIFICATION_ON_SERVICE);
        new AppUtils.AsyncTaskApiCall(
                URL_FP_VERIFICATION_ON_SERVICE,
                FPVerificationRequestModelCreator.getFPVerificationHeader(FingerprintVerificationActivity.this,requestType),
                FPVerificationRequestModelCreator.getFPVerificationMeta(),
                FPVerificationRequestModelCreator.getFPVerificationBody(
                        idType,
                        idNo,
                        new JSONArray().put(captureResult.getFpHexString()),
                        "Morpho-MSO1300E2"
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        LoggerUtils.d(SUB_TAG, "result: " + result);
                        myLog("result: " + result);
                        try {
                            JSONObject responseJson = new JSONObject(result);
                            if(responseJson.has("header") &&
                                    responseJson.getJSONObject("header").has("responseCode")&&
                                    responseJson.has("body") &&
                                    responseJson.getJSONObject("body").has("isMatched")){
                                myLog("Inside 1st if");
                                if(responseJson.getJSONObject("header").getString("responseCode").equalsIgnoreCase("200")&&
                                        responseJson.getJSONObject("body").getString("isMatched").equalsIgnoreCase("yes")){
                                    myLog("Inside 2nd if");
                                    // The result is built by string concatenation: the template
                                    // goes under query_samples "1" and the quality under
                                    // query_samples_meta "1" as fingerQuality.
                                    verificationResultJson = new JSONObject("{\"fpStatus\":\"SCANNED_AND_SERVER_SIDE_VERIFIED\",\"query_samples\":{\"1\":\"" +
                                            captureResult.getFpHexString() + "\"},\"query_samples_meta\":{\"1\":{\"fingerQuality\":" + captureResult.getImageQuality() + "}}}");

                                    // Only the label changes. The click still goes to
                                    // tasksFinishOrCancel, which returns this result because
                                    // isVerified is now true.
                                    txtCancelDone.setText("DONE");
                                    txtIndicatToEnroll.setText("Click DONE to finish");
                                    ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Verified");
                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                                            .setImageBitmap(captureResult.getBitmap());
                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_success);
                                    beforeRetakeBitmap = captureResult.getBitmap();
                                    isVerified = true;
                                    stopYoYoStringForIndicator();

                                }else {
                                    ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);
                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus))
                                            .setImageResource(R.drawable.ic_indicator_error);
                                    isVerified = false;
                                    stopYoYoStringForIndicator();

                                    // For example, with a limit of 3 the third attempt has already
                                    // raised fingerScanRetry to 3, so 3 <= 3 switches the tile to
                                    // Unverified.
                                    if(fpVerificationRetryMaxCounter<=fingerScanRetry) {
                                        ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle))
                                                .setText("Unverified");

                                        ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_error);
                                        ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
                                        ((TextView) fpVerificationSample.findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
                                    }

                                    if(isVerified || fpVerificationRetryMaxCounter<=fingerScanRetry) {
                                        maxRetryFinishJob();
                                    }
                                }

                            }else {


                                // The response lacked the expected header or body fields; it is
                                // treated like a non-match.
                                AppUtils.showOkButtonMaterialMessageDialog(FingerprintVerificationActivity.this,
                                        getString(R.string.lbl_alert),
                                        "Re-scan",
                                        (dialog, which) -> {
                                            dialog.dismiss();
                                        },
                                        R.color.soft_red);


                                ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
                                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);
                                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus))
                                        .setImageResource(R.drawable.ic_indicator_error);
                                isVerified = false;
                                stopYoYoStringForIndicator();

                                if(fpVerificationRetryMaxCounter<=fingerScanRetry) {
                                    ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle))
                                            .setText("Unverified");

                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_error);
                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
                                    ((TextView) fpVerificationSample.findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
                                }

                                if(isVerified || fpVerificationRetryMaxCounter<=fingerScanRetry) {
                                    maxRetryFinishJob();
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();


                            AppUtils.showOkButtonMaterialMessageDialog(FingerprintVerificationActivity.this,
                                    getString(R.string.lbl_alert),
                                    "Please Re-scan",
                                    (dialog, which) -> {
                                        dialog.dismiss();
                                    },
                                    R.color.soft_red);


                            ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
                            ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);
                            isVerified = false;
                            AppUtils.showMessagebtnOK(FingerprintVerificationActivity.this,"Fingerprint","Error: "+e.getMessage());
                        }
                    }
                    @Override
                    public void onError(String msg, int errorCode) {

                        myLog("Inside error");

                        AppUtils.showOkButtonMaterialMessageDialog(FingerprintVerificationActivity.this,
                                getString(R.string.lbl_alert),
                                "Please Re-scan",
                                (dialog, which) -> {
                                    dialog.dismiss();
                                },
                                R.color.soft_red);


                        LoggerUtils.d(SUB_TAG, "result: " + msg+", "+errorCode);
                        ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
                        ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_error);
                        stopYoYoStringForIndicator();
                        isVerified = false;
                        AppUtils.showMessagebtnOK(FingerprintVerificationActivity.this,""+errorCode,msg);
                    }
                }).execute();
    }

    /**
     * The dialog's only button returns SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED with empty sample
     * maps, whatever was captured. Any exception while returning is ignored.
     */
    private void maxRetryFinishJob() {
        AppUtils.showOkButtonMaterialMessageDialog(FingerprintVerificationActivity.this,
                getString(R.string.lbl_alert),
                getString(R.string.fp_verification_retry_message),
                (dialog, which) -> {
                    try {
                        returnFpSamplesForVerification(
                                "{\"fpStatus\":\"SCANNED_AND_CLIENT_SIDE_NOT_VERIFIED\",\"query_samples\":{},\"query_samples_meta\":{}}",
                                RESULT_OK);
                    }catch (Exception e){

                    }
                },
                R.color.light_red);
    }

    /**
     * Copies only the fingers named in fingerList out of the stored data. A listed finger missing
     * from the input makes getJSONObject throw, which shows an error and does no matching. The
     * walk then starts at finger 0, sample 0.
     */
    private void verifyMatchForCLientOnDevice(final JSONObject fingerDataToVerify,
                                              final String fpHexString,
                                              final CaptureResult captureResult) {
        try {

            JSONObject mFingerDataToVerify = new JSONObject();
            for (int i = 0; i < fingerList.length; i++) {
                mFingerDataToVerify.put(fingerList[i], fingerDataToVerify.getJSONObject(fingerList[i]));
            }
            // numberOfSamples set here is replaced per finger in verifyMatchResursively.
            String key = mFingerDataToVerify.names().getString(0);
            numberOfSamples = (mFingerDataToVerify.getJSONObject(key)).names().length();
            verifyMatchResursively(mFingerDataToVerify, fpHexString, captureResult, 0, 0);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(FingerprintVerificationActivity.this,"Fingerprint","Error: "+e.getMessage());
        }

    }

    // Matches the capture against sample j of finger i, moving on to the next sample/finger when it does not match.
    private void verifyMatchResursively(final JSONObject fingerDataToVerify,
                                        final String fpHexString,
                                        final CaptureResult captureResult,
                                        int i, int j ) {
        try {
            LoggerUtils.d(SUB_TAG, "fingerDataToVerify: "+fingerDataToVerify.names());

            LoggerUtils.d(SUB_TAG, "fpHexStringQUeryIndexs: "+i+", "+j);
            // Sample keys are 1-based strings, so j = 0 reads key "1". The keys must run 1 to n
            // with no gaps, or getString throws and the catch below shows Re-scan.
            numberOfSamples = (fingerDataToVerify.getJSONObject(fingerDataToVerify.names().getString(i))).names().length();
            String fpHexStringQUery = fingerDataToVerify.getJSONObject(fingerDataToVerify.names().getString(i)).getString("" + (j + 1));
            LoggerUtils.d(SUB_TAG, "fpHexStringQUery: "+fingerDataToVerify.names().getString(i) +", "+fpHexStringQUery.length());
            FpDriverUtilities.fpDriver.verifyByMinutiae(
                    fpHexString,
                    fpHexStringQUery,
                    new FingerListener.OnMatchListener() {
                        @Override
                        public void onFinishMatch(VerifyMatchingResult verifyMatchingResult) {
                            try {
                                // Any positive score counts as a match; there is no separate
                                // threshold.
                                if(verifyMatchingResult.getMatchingScore()>0) {
                                    verificationResultJson = new JSONObject("{\"fpStatus\":\"SCANNED_AND_CLIENT_SIDE_VERIFIED\",\"query_samples\":{\"1\":\"" +
                                            captureResult.getFpHexString() + "\"},\"query_samples_meta\":{\"1\":{\"fingerQuality\":" + captureResult.getImageQuality() + "}}}");

                                    txtCancelDone.setText("DONE");
                                    txtIndicatToEnroll.setText("Click DONE to finish");
                                    ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Verified");
                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                                            .setImageBitmap(captureResult.getBitmap());
                                    beforeRetakeBitmap = captureResult.getBitmap();
                                    isVerified = true;
                                }else {
                                    ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
                                    ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);
                                    isVerified = false;

                                    // The limit is on attempts, not samples. For example, with a
                                    // limit of 3 the third capture has fingerScanRetry 3, so a
                                    // non-match on its first sample shows Unverified and the
                                    // remaining samples are never tried.
                                    if(fpVerificationRetryMaxCounter<=fingerScanRetry) {
                                        ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle))
                                                .setText("Unverified");
                                        txtCancelDone.setText("DONE");
                                    }else {
                                        ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
                                        ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);
                                        // The walk stops after the last sample of the last finger.
                                        // That sample gets no further call, so a
                                        // non-match there leaves the screen showing "Re-scan".
                                        verifyNextSample(fingerDataToVerify, fpHexString, captureResult, i, j);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                                exitWithDialog("Error: "+e.getMessage());
                            }
                        }

                        // A matcher error moves on to the next sample whatever the attempt count.
                        @Override
                        public void onErrorMatch(FingerError fingerError) {

                            ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
                            ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);
                            isVerified = false;
                            verifyNextSample(fingerDataToVerify, fpHexString, captureResult, i, j);
                        }
                    });
        } catch (JSONException e1) {
            e1.printStackTrace();
            ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("Re-scan");
            ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);
        }
    }


    // Moves on from sample j of finger i to the next sample, or to the first sample of the next
    // finger; after the last sample of the last finger nothing further is tried.
    private void verifyNextSample(JSONObject fingerDataToVerify, String fpHexString,
                                  CaptureResult captureResult, int i, int j) {
        // For a finger with 3 samples, j goes 0, 1, 2. At j = 2 the check 2 > 2 fails, so the walk
        // moves to finger i + 1 at sample 0, if one remains.
        if((numberOfSamples-1)>j){
            verifyMatchResursively(fingerDataToVerify, fpHexString, captureResult, i, j + 1);
        }else if((fingerDataToVerify.names().length()-1)>i) {
            verifyMatchResursively(fingerDataToVerify, fpHexString, captureResult, i + 1,0);
        }
    }

    /**
     * A retake replaces the stored sample only when its quality is strictly higher. For example,
     * old 55 and new 60 goes through fpNewSampleAdd, where the threshold and the match against
     * slot 1 still apply, while new 55 just paints back the previous bitmap.
     */
    private void tasksForCaptureResultServerSide(CaptureResult captureResult) {
        if(isRetaked){
            int mQuality = captureResult.getImageQuality();
            try {
                JSONObject fingerMeta = fingerprintCaptureData.getJSONObject(
                        fpConfiguration.getFpDeviceCaptureFingerName()+"_meta");
                // The old quality is read from the meta key of the retaken slot. Slots are
                // 1-based, so this is fingerIndexRetake + 1.
                int old_mQuality = Integer.parseInt(fingerMeta.getJSONObject(""+(fingerIndexRetake+1))
                        .getString("fingerQuality"));

                if(mQuality>old_mQuality){
                    fpNewSampleAdd(captureResult);
                }else{
                    ((ImageView) fpCaptureItems[isRetaked? fingerIndexRetake:fingerIndex]
                            .findViewById(R.id.imvFpCaptureSample)).setImageBitmap(beforeRetakeBitmap);
                }

            } catch (JSONException e) {
                e.printStackTrace();
                exitWithDialog("Error: "+e.getMessage());
            }
        }

        else {
            fpNewSampleAdd(captureResult);
        }
    }

    /**
     * Quality must strictly exceed the configured threshold, parsed as an integer. The first
     * sample is stored without matching. Every later one, retakes included, must first match
     * stored sample "1". A below-threshold capture on a new slot counts a failure.
     */
    private void fpNewSampleAdd(CaptureResult captureResult) {
        try {
            if(captureResult.getImageQuality()>Integer.parseInt(fpConfiguration.getFpDeviceCapturingThreshold())){

                JSONObject finger = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName());

                // Slot "1" is the reference: once it exists, every other sample must match it
                // before being stored.
                if(finger.has("1")){
                    String fpHexString = finger.getString("1");
                    String fpCapturedHexString = captureResult.getFpHexString();

                    verifyMatch(fpHexString,fpCapturedHexString, captureResult);

                }else {
                    putCapturedDataToJson(captureResult);
                    updateIUForCapturedData(captureResult);
                    // Moves fingerIndex to the next empty slot and highlights it, or shows DONE
                    // when every slot is filled.
                    updateIndex();
                    // An accepted sample resets the failure count and refreshes the button label.
                    updateRetryForCannotVerify(0);
                }
            }else {

                ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Below Threshold");

                if(!isRetaked){
                    updateRetryForCannotVerify(fingerScanRetry+1);

                    ((ImageView) fpCaptureItems[isRetaked?fingerIndexRetake:fingerIndex].
                            findViewById(R.id.imvFpCaptureSample)).setImageResource(android.R.color.transparent);
                }

            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: "+e.getMessage());
        }
    }

    /**
     * A positive score against the first sample stores the capture exactly as in the first-sample
     * path. On a new slot, a non-match or a matcher error counts a failure, clears the tile and
     * labels the cause. During a retake, neither outcome changes any state.
     */
    private void verifyMatch(String fpHexString, String fpCapturedHexString, CaptureResult captureResult) {
        FpDriverUtilities.fpDriver.verifyByMinutiae(
                fpHexString,
                fpCapturedHexString,
                new FingerListener.OnMatchListener() {
                    @Override
                    public void onFinishMatch(VerifyMatchingResult verifyMatchingResult) {
                        if(verifyMatchingResult.getMatchingScore()>0) {
                            putCapturedDataToJson(captureResult);
                            updateIUForCapturedData(captureResult);
                            updateIndex();
                            updateRetryForCannotVerify(0);

                        }else {
                            if(!isRetaked) {
                                updateRetryForCannotVerify(fingerScanRetry + 1);

                                ((ImageView) fpCaptureItems[isRetaked? fingerIndexRetake:fingerIndex]
                                        .findViewById(R.id.imvFpCaptureSample)).setImageResource(android.R.color.transparent);
                                ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Doesn't verify");

                            }
                        }

                    }

                    @Override
                    public void onErrorMatch(FingerError fingerError) {
                        if(!isRetaked) {
                            updateRetryForCannotVerify(fingerScanRetry + 1);

                            ((ImageView) fpCaptureItems[isRetaked? fingerIndexRetake:fingerIndex]
                                    .findViewById(R.id.imvFpCaptureSample)).setImageResource(android.R.color.transparent);
                            ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Error to Verify");
                        }
                    }
                });
    }


    /**
     * Stores the new failure count and relabels the button. Over the limit, it shows DONE if the
     * minimum is already filled; otherwise it crosses out the current tile and sets isCannotScan.
     * Within the limit, DONE appears only when all slots are filled. For example, with
     * fingerCounter 4, fingerMinCounter 2, fpRetryMaxCounter 3 and fingerIndex 1, a count of 4
     * gives 3 < 4 and 2 <= 1 false, so isCannotScan is set.
     */
    private void updateRetryForCannotVerify(int currentTryCounter) {
        fingerScanRetry = currentTryCounter;
        if(fpRetryMaxCounter<currentTryCounter){
            if(fingerMinCounter<=fingerIndex){
                txtCancelDone.setText("DONE");
            }else {
                isCannotScan = true;
                ((TextView)fpCaptureItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
                ((ImageView)fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSample))
                        .setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
            }
        }else {
            if(fingerMinCounter<=fingerIndex){
                // fingerCounter <= fingerIndex holds only when every slot is filled.
                if(fingerCounter<=fingerIndex){
                    txtCancelDone.setText("DONE");
                }else {
                    txtCancelDone.setText("CANCEL");

                }
            }else {
                txtCancelDone.setText("CANCEL");
            }
        }
    }

    /**
     * Must run after putCapturedDataToJson, because the quality label reads the meta just stored,
     * and before updateIndex, because afterwards fingerIndex points at the next slot rather than
     * the one just filled.
     */
    private void updateIUForCapturedData(CaptureResult captureResult) {

                updateUIFingerQualityForCapturedData();

                // The view is re-fetched by ID for the current slot. This is the retaken slot
                // during a retake, otherwise the slot being filled.
                int slot = isRetaked?fingerIndexRetake:fingerIndex;
                fpCaptureItems[slot] = findViewById(fpItemCaptureResIds[slot]);
                ((ImageView) fpCaptureItems[slot].findViewById(R.id.imvFpCaptureSampleTStatus))
                        .setBackgroundResource(R.drawable.ic_indicator_success);

                ((TextView) fpCaptureItems[slot].findViewById(R.id.txtFpCaptureSampleTitle))
                        .setText(""+captureResult.getImageQuality());
                ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample)).setImageResource(0);

               Typeface tempTypeFace = Typeface.create("sans-serif-light",R.style.blanck_style);
                ((TextView) fpCaptureItems[slot].findViewById(R.id.txtFpCaptureSampleTitle))
                        .setTypeface(tempTypeFace);
                ((TextView) fpCaptureItems[isRetaked?fingerIndexRetake:fingerIndex]
                        .findViewById(R.id.txtFpCaptureIndex))
                        .setTypeface(tempTypeFace);
                ((TextView) fpCaptureItems[slot].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
                ((ImageView) fpCaptureItems[slot].findViewById(R.id.imvFpCaptureSample))
                        .setBackground(VectorDrawableCompat.create(getResources(),
                                R.drawable.vector_drawable_fp_sample_image_frame_captured____x___, null));

                // Stops the blink on the filled tile; the next recommendedFinger call starts a new
                // one for the following slot.
                if(yoYoString!=null) {
                    if (yoYoString.isRunning() || yoYoString.isStarted()) {
                        yoYoString.stop();
                    }
                }
                stopYoYoStringForIndicator();

                ((ImageView) fpCaptureItems[isRetaked?fingerIndexRetake:fingerIndex]
                        .findViewById(R.id.imvFpCaptureSample)).setImageBitmap(captureResult.getBitmap());

                // Kept so that a later retake that fails or is not better can paint this image
                // back.
                beforeRetakeBitmap = captureResult.getBitmap();
    }

    private void updateUIFingerQualityForCapturedData() {
        try {
            String fingerQulaityNfiqText = "";
            String fingerQulaityMinutiaCountText = "";
            // Meta keys are 1-based. A new capture has already been stored under fingerIndex + 1,
            // while a retake path uses fingerIndexRetake + 1. For example, after the first capture,
            // fingerIndex = 0 reads key "1".
            if(fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()+"_meta").getJSONObject(""+((isRetaked?fingerIndexRetake:fingerIndex)+1)).has("nfiq")){
                fingerQulaityNfiqText = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()+"_meta").getJSONObject(""+((isRetaked?fingerIndexRetake:fingerIndex)+1)).getString("nfiq");
            }
            if(fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()+"_meta").getJSONObject(""+((isRetaked?fingerIndexRetake:fingerIndex)+1)).has("fingerQuality")){
                fingerQulaityMinutiaCountText = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()+"_meta").getJSONObject(""+((isRetaked?fingerIndexRetake:fingerIndex)+1)).getString("fingerQuality");
            }
            // Within this class, meta entries only get fingerQuality, so the last branch applies
            // and the label reads "Quality: " followed by the number.
            if(
                    fingerQulaityNfiqText!=null
                            && fingerQulaityNfiqText.length()>0
                            && fingerQulaityMinutiaCountText!=null
                            && fingerQulaityMinutiaCountText.length()>0){
                ((TextView) fpCaptureItems[isRetaked?fingerIndexRetake:fingerIndex]
                        .findViewById(R.id.txtCaptureQuality)).setText("NFIQ - "+fingerQulaityNfiqText);
                ((TextView) fpCaptureItems[isRetaked?fingerIndexRetake:fingerIndex]
                        .findViewById(R.id.txtCaptureMinutiaCopunt)).setText("Quality: "+fingerQulaityMinutiaCountText);

            }else if(fingerQulaityNfiqText != null
                    && fingerQulaityNfiqText.length()>0){
                ((TextView) fpCaptureItems[isRetaked?fingerIndexRetake:fingerIndex]
                        .findViewById(R.id.txtCaptureQuality)).setText("NFIQ - "+fingerQulaityNfiqText);
            }else if(fingerQulaityMinutiaCountText != null
                    && fingerQulaityMinutiaCountText.length()>0){
                ((TextView) fpCaptureItems[isRetaked?fingerIndexRetake:fingerIndex]
                        .findViewById(R.id.txtCaptureQuality)).setText("Quality: "+fingerQulaityMinutiaCountText);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: "+e.getMessage());
        }
    }

    /**
     * For example, a first capture with fingerIndex 0 and quality 62 stores "1" mapped to the hex
     * template, and "1" mapped to an object with fingerQuality 62, in the meta map.
     */
    private void putCapturedDataToJson(CaptureResult captureResult) {
        JSONObject finger = new JSONObject();
        JSONObject fingerMeta = new JSONObject();
        JSONObject fingerQuality = new JSONObject();
        try {
            // getJSONObject returns the stored objects themselves, so the puts below change
            // fingerprintCaptureData directly, and the final two puts store the same objects
            // again.
            finger = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName());
            fingerMeta = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()+"_meta");
            fingerQuality.put("fingerQuality",captureResult.getImageQuality());
            // New samples go into the next 1-based slot (fingerIndex + 1). When isRetaked is true,
            // the key is fingerIndexRetake + 1, overwriting the tapped slot.
            finger.put(""+((isRetaked?fingerIndexRetake:fingerIndex)+1),captureResult.getFpHexString());
            fingerMeta.put(""+((isRetaked?fingerIndexRetake:fingerIndex)+1),fingerQuality);
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName(),finger);
            fingerprintCaptureData.put(
                    fpConfiguration.getFpDeviceCaptureFingerName()+"_meta",
                    fingerMeta);

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: "+e.getMessage());
        }
    }

    /**
     * Reads the optional screen titles, then the FP_VERIFICATION_KEY input: fpMatchMode,
     * finger_list, the optional photo_string, idType, idNo and, for each listed finger, its stored
     * sample object. A missing mode or finger list queues an exit dialog but processing continues.
     * A JSONException skips everything after it in the input block. The scan-mode store is seeded
     * at the end in every case.
     */
    private void loadData() {
        myLog("load data inviked");
        loadMetadatas();

        screenUISettings();

        if(getIntent().getStringExtra("FP_VERIFICATION_KEY")!=null){
            try {

                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("FP_VERIFICATION_KEY"));


                if(jsonObject.has("fpMatchMode")){
                    // Both start as empty result templates; fingerDataToVerify then receives the
                    // stored finger objects near the end of this block.
                    verificationResultJson = new JSONObject("{\"fpStatus\":\"\",\"query_samples\":{},\"query_samples_meta\":{}}");
                    fingerDataToVerify = new JSONObject("{\"fpStatus\":\"\",\"query_samples\":{},\"query_samples_meta\":{}}");
                    fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(jsonObject.getString("fpMatchMode").trim());

                    switch (fpMatchMode){
                        case CLIENT_SIDE_ON_DEVICE:
                            fpVerificationAreaLayout.setVisibility(View.VISIBLE);
                            ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("");
                            ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                                    .setBackground(VectorDrawableCompat.create(getResources(),
                                            R.drawable.vector_drawable_fp_sample_image_frame_active____x___, null));

                            yoYoString = AppUtils.simpleAnimInfinit( fpVerificationSample
                                    .findViewById(R.id.txtBlinkAnim), Techniques.Flash, 2000);
                            ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus))
                                    .setImageResource(R.drawable.ic_indicator_progress);
                            stopYoYoStringForIndicator();
                            break;
                        case CLIENT_SIDE_ON_SERVICE:
                            fpVerificationAreaLayout.setVisibility(View.VISIBLE);
                            ((TextView) fpVerificationSample.findViewById(R.id.txtFpCaptureSampleTitle)).setText("");
                            ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSample))
                                    .setBackground(VectorDrawableCompat.create(getResources(),
                                            R.drawable.vector_drawable_fp_sample_image_frame_active____x___, null));

                            yoYoString = AppUtils.simpleAnimInfinit( fpVerificationSample
                                    .findViewById(R.id.txtBlinkAnim), Techniques.Flash, 2000);
                            ((ImageView) fpVerificationSample.findViewById(R.id.imvFpCaptureSampleTStatus))
                                    .setImageResource(R.drawable.ic_indicator_progress);
                            stopYoYoStringForIndicator();


                            break;
                        case CLIENT_SIDE_SCAN:

                            fpSampleAreaLayout.setVisibility(View.VISIBLE);
                            findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);
                            findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
                            break;
                        case NO_MATCH_MODE:
                            exitWithDialog("fpMatchMode found as NO_MATCH_MODE");
                            break;
                        default:
                            exitWithDialog("fpMatchMode doesn't match from domain");
                    }

                }else {
                    exitWithDialog("fpMatchMode doesn't found");
                }

                if(jsonObject.has("finger_list")){
                    // Split on commas without trimming, so the keys must not contain spaces. For
                    // example, "ri,li" gives ["ri", "li"].
                    fingerList = jsonObject.getString("finger_list").split(",");
                }else {
                    exitWithDialog("finger_list doesn't found");
                }

                if(jsonObject.has("photo_string")){
                    if(jsonObject.getString("photo_string")!=null &&
                            jsonObject.getString("photo_string").length()!=0)
                        imvPhotoImage.setImageBitmap(AppUtils.createImageFromString(jsonObject.getString("photo_string")));
                }

                if(jsonObject.has("idType")){
                    idType = jsonObject.getString("idType");
                    // "PersonId" is normalised to "personOid" before the endpoint is chosen. Any
                    // other value keeps its text and may leave the endpoint empty.
                    if(idType.equalsIgnoreCase("PersonId")){
                        idType = "personOid";
                    }
                    if(idType.equalsIgnoreCase("personOid")){
                        URL_FP_VERIFICATION_ON_SERVICE = ICSApiUrl.URL_PERSON_FP_VERIFICATION_ON_SERVICE;
                        requestType = "fingerprint/person/v1/match-multiple-minutiae";
                    }else if(idType.equalsIgnoreCase("draftPersonOid")) {
                        URL_FP_VERIFICATION_ON_SERVICE = ICSApiUrl.URL_DRAFT_PERSON_FP_VERIFICATION_ON_SERVICE;
                        requestType = "fingerprint/draft-person/v1/match-multiple-minutiae";
                    }
                }
                if(jsonObject.has("idNo")){
                    idNo = jsonObject.getString("idNo");
                }

                // Listed fingers that are absent from the input are skipped here;
                // verifyMatchForCLientOnDevice later fails on them.
                for (String aFingerList : fingerList) {
                    if (jsonObject.has(aFingerList)) {
                        fingerDataToVerify.put(aFingerList, jsonObject.getJSONObject(aFingerList));
                    }
                }

            } catch (JSONException e) {
                e.printStackTrace();
                exitWithDialog("Error: "+e.getMessage());
            }
        }
        else {
            exitWithDialog("Fingerprint device configuration doesn't found");
        }


        if(fingerList.length>0){

            // Passes 5 fixed layers plus one layer per listed finger.
            AppUtils.multiLayeredDrawable(this,imvhandIndicator,getResIdsForHandIndicator(fingerList));

            txthandIndicator.setText(AppUtils.getFingerNamesFromKeys(fingerList));

            for (int i = 0; i < fingerList.length; i++) {
                // Matching ignores case; a key outside the ten known ones recolours nothing.
                if (fingerList[i].equalsIgnoreCase("lp")) {
                    txtRecommendedFingerListTextLP.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("lr")) {
                    txtRecommendedFingerListTextLR.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("lm")) {
                    txtRecommendedFingerListTextLM.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("li")) {
                    txtRecommendedFingerListTextLI.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("lt")) {
                    txtRecommendedFingerListTextLT.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("rp")) {
                    txtRecommendedFingerListTextRP.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("rr")) {
                    txtRecommendedFingerListTextRR.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("rm")) {
                    txtRecommendedFingerListTextRM.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("ri")) {
                    txtRecommendedFingerListTextRI.setTextColor(getResources().getColor(R.color.finger_name_color));
                } else if (fingerList[i].equalsIgnoreCase("rt")) {
                    txtRecommendedFingerListTextRT.setTextColor(getResources().getColor(R.color.finger_name_color));
                }
            }

            txthandIndicator.setText(AppUtils.getFingerNamesFromKeys(fingerList));

        }

        try {
            // Seeds the scan-mode store with empty sample maps. fpNewSampleAdd,
            // updateIndexForSamples and the return paths call getJSONObject on these keys and
            // would throw without them.
            fingerprintCaptureData.put("fpStatus","NOT_SCANNED_FOR_SERVER_SIDE_VERIFICATION");
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName(),new JSONObject());
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName()+"_meta",new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: "+e.getMessage());
        }
    }


    private void stopYoYoStringForIndicator() {
        if(yoYoStringForIndicator!=null){
            if (yoYoStringForIndicator.isRunning() || yoYoStringForIndicator.isStarted()){
                yoYoStringForIndicator.stop();
            }
        }
    }

    /**
     * Counters are trimmed and parsed as integers. A JSONException leaves them at 0 and keeps the
     * default configuration. The threshold is parsed to an integer and turned back into text, so
     * "040" becomes "40".
     */
    private void loadMetadatas() {

        myLog("loadMetadatas invoked");

        try {

            // Tile count; must be between 1 and 4 because fpCaptureItems indexes the four tile
            // IDs.
            fingerCounter = Integer.parseInt(fingerprintMetadata.getString("noOfFpSamplesForSingleFingerVerification").trim());

            fingerMinCounter = Integer.parseInt(fingerprintMetadata.getString("noOfMinimumFpSamplesForFingerVerification").trim());


            fpRetryMaxCounter = Integer.parseInt(fingerprintMetadata.getString("noOfFpScanRetryValue").trim());

            fpVerificationRetryMaxCounter = Integer.parseInt(fingerprintMetadata.getString("noOfFpVerificationRetryValue").trim());



            fpConfiguration = new FpConfiguration(
                    "",
                    fingerprintMetadata.getString("fpDeviceModelOid"),
                    fingerprintMetadata.getString("fpCaptureScannerSessionTimeout"),
                    ""+Integer.parseInt(fingerprintMetadata.getString("fpCaptureThresholdValueForVerification")),
                    "fp",
                    false,
                    false);

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Layers 0 to 4 are the fixed base hands, outlines and label, followed by one layer per
     * requested finger, initialised blank. Layer j + 5 gets the overlay for fingerKey[j] from the
     * same position as that key in FINGER_LIST_KEY. Unknown keys stay blank, and because the inner
     * loop stops at the first match, a repeated key fills only its first layer.
     */
    private int[] getResIdsForHandIndicator(String... fingerKey) {
        int[] resIds = new int[fingerKey.length + 5];

        for (int i = 0; i < resIds.length; i++) {
            resIds[i] = R.drawable.vector_drawable_blank;
        }

        resIds[0] = R.drawable.vector_drawable_left__base_hand;
        resIds[1] = R.drawable.vector_drawable_right__base_hand;

        resIds[2] = R.drawable.vector_drawable_left__base_hand_outline;
        resIds[3] = R.drawable.vector_drawable_right__base_hand_outline;

        resIds[4] = R.drawable.vector_drawable_name__text__base_hand;

        for (int i = 0; i < FpDriverUtilities.FINGER_LIST_KEY.length; i++) {
            for (int j = 0; j < fingerKey.length; j++) {
                if (fingerKey[j].equalsIgnoreCase(FpDriverUtilities.FINGER_LIST_KEY[i])) {
                    resIds[j + 5] = handsResIds[i];
                    break;
                }
            }
        }
        return resIds;
    }

    /**
     * The screen configuration is optional. When present it must have a title, and then sub_title
     * is read too; a missing sub_title throws and ends in the exit dialog.
     */
    private void screenUISettings() {
        if (getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION") != null) {
            try {
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION"));

                if(jsonObject.has("title")){
                    setTitle(jsonObject.getString("title"));
                    setSubTitle(jsonObject.getString("sub_title"));
                }else {
                    exitWithDialog("No title found for this screen");
                }

            } catch (JSONException e) {
                e.printStackTrace();
                exitWithDialog("Error: "+e.getMessage());
            }
        }
    }

    /**
     * Only looks up views, sets icons and the initial bitmap. It must run before loadData, which
     * writes to several of these views.
     */
    private void initializeUI() {

        llSuggestionAreaForSamples = findViewById(R.id.llSuggestionAreaForSamples);
        llSuggestionAreaForVerification = findViewById(R.id.llSuggestionAreaForVerification);

        fpSampleAreaLayout = (LinearLayout) findViewById(R.id.fpSampleAreaLayout);
        txtSuggestionArea1 = (TextView) findViewById(R.id.txtSuggestionArea1);
        fpVerificationAreaLayout = (LinearLayout) findViewById(R.id.fpVerificationAreaLayout);

        fpVerificationSample = (View) findViewById(R.id.fpVerificationSample);


        txtCancelDone = (AppCompatButton) findViewById(R.id.txtCancelDone);
        txthandIndicator = (TextView) findViewById(R.id.txthandIndicator);

        txtIndicatToEnroll = (TextView) findViewById(R.id.txtIndicatToEnroll);
        imvhandIndicator = (ImageView) findViewById(R.id.imvhandIndicator);
        imvPhotoImage = (ImageView) findViewById(R.id.imvPhotoImage);
        imvFpDriverSettigns = (ImageView) findViewById(R.id.imvFpDriverSettigns);
        imvRotateHand = (ImageView) findViewById(R.id.imvRotateHand);

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        txtRecommendedFingerListTextLP = findViewById(R.id.txtRecommendedFingerListTextLP);
        txtRecommendedFingerListTextLR = findViewById(R.id.txtRecommendedFingerListTextLR);
        txtRecommendedFingerListTextLM = findViewById(R.id.txtRecommendedFingerListTextLM);
        txtRecommendedFingerListTextLI = findViewById(R.id.txtRecommendedFingerListTextLI);
        txtRecommendedFingerListTextLT = findViewById(R.id.txtRecommendedFingerListTextLT);
        txtRecommendedFingerListTextRP = findViewById(R.id.txtRecommendedFingerListTextRP);
        txtRecommendedFingerListTextRR = findViewById(R.id.txtRecommendedFingerListTextRR);
        txtRecommendedFingerListTextRM = findViewById(R.id.txtRecommendedFingerListTextRM);
        txtRecommendedFingerListTextRI = findViewById(R.id.txtRecommendedFingerListTextRI);
        txtRecommendedFingerListTextRT = findViewById(R.id.txtRecommendedFingerListTextRT);

        imvRotateHand.setImageResource(R.drawable.vector_drawable_ic_rotate_____black___px);
        imvFpDriverSettigns.setImageResource(R.drawable.vector_drawable_ic_settings_black___px);


        beforeRetakeBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.vector_drawable_blank);


    }

    /**
     * Only scan mode has slots to advance; the client modes use a single tile.
     */
    private void updateIndex() {

        switch (fpMatchMode){

            case CLIENT_SIDE_ON_DEVICE:
                break;
            case CLIENT_SIDE_ON_SERVICE:
                break;
            case CLIENT_SIDE_SCAN:
                updateIndexForSamples();
                break;
            case NO_MATCH_MODE:
                exitWithDialog("fpMatchMode found as NO_MATCH_MODE");
                break;
            default:
                exitWithDialog("No fpMatchMode found");
                break;
        }

    }

    /**
     * Finds the first 1-based key missing from the store. For example, with keys "1" and "2" out
     * of 4, fingerIndex becomes 2 and tile #3 is highlighted. When none is missing, fingerIndex
     * becomes fingerCounter. Retakes overwrite existing keys, so they never move the index.
     */
    private void updateIndexForSamples() {

        int i = 0;
        try {
            for (; i < fingerCounter; i++
                    ) {
                if (!fingerprintCaptureData.getJSONObject(
                        fpConfiguration.getFpDeviceCaptureFingerName())
                        .has("" + (i + 1))) {
                    fingerIndex = i;
                    break;
                }
            }
            // i stops below fingerCounter only when the loop broke at a gap.
            if (i != fingerCounter) {
                recommendedFinger();
            }
            else {
                fingerIndex = i;
                noRecommendedFinger();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: "+e.getMessage());
        }
    }

    private void noRecommendedFinger() {

        txtCancelDone.setText("DONE");
        txtIndicatToEnroll.setText("Click DONE to finish");

    }

    /**
     * Highlights tile fingerIndex with the blink text, the progress icon and the active frame, and
     * starts two infinite flashes whose handles replace the previous ones. For example,
     * fingerIndex 1 shows "Tap #2 to capture", then AppUtils.getIndexPostFix(2) and "
     * fingerprint". Must not run when fingerIndex equals the tile count.
     */
    private void recommendedFinger() {

        fpCaptureItems[fingerIndex].findViewById(R.id.txtBlinkAnim).setVisibility(View.VISIBLE);
        fpCaptureItems[fingerIndex].findViewById(R.id.txtBlinkAnim).setVisibility(View.VISIBLE);

        ((ImageView) fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus))
                .setBackgroundResource(R.drawable.ic_indicator_progress);
        yoYoString = AppUtils.simpleAnimInfinit(fpCaptureItems[fingerIndex]
                .findViewById(R.id.txtBlinkAnim), Techniques.Flash, 2000);

        ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setText("");
        Typeface tempTypeFace = Typeface.create("sans-serif",R.style.blanck_style);
        ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setTypeface(tempTypeFace);
        ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtFpCaptureIndex)).setTypeface(tempTypeFace);
        ((ImageView) fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSample))
                .setBackground(VectorDrawableCompat.create(getResources(),
                        R.drawable.vector_drawable_fp_sample_image_frame_active____x___, null));



        String strFormat = "Tap #" + (fingerIndex + 1) + " to capture "
                + AppUtils.getIndexPostFix(fingerIndex + 1) + " fingerprint";
        txtIndicatToEnroll.setText(strFormat);
        yoYoStringForIndicator = AppUtils.simpleAnimInfinit((ImageView) fpCaptureItems[fingerIndex]
                .findViewById(R.id.imvFpCaptureSampleTStatus), Techniques.Flash, 1500);

    }


    private void startFpScanner(final ImageView imageView) {
        Log.d("www.d.com","startFpScanner");
        // Captures only when the device is both inited and connected. Otherwise the tap only
        // reports status or re-runs setup, and must be repeated once setup has finished.
        if (FpDriverUtilities.deviceStatus.getIsDeviceInited() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            Log.d("www.d.com","Capture finger called");
            captureFingerprint(imageView);
        }
        else {
            settingIconAnimation();
            Log.d("www.d.com","Capture finger not called");
        }
    }

    /**
     * When the driver holds a status message, it is shown under the device name and nothing else
     * happens. Only when there is no message does this re-run init or connect through
     * fpDriverSettingActions.
     */
    private void settingIconAnimation() {
        String deviceStatusMsg = FpDriverUtilities.deviceStatus.getMessage();

        if(deviceStatusMsg!= null && deviceStatusMsg.isEmpty()==false){
            AppUtils.showMessagebtnOK(FingerprintVerificationActivity.this,
                    FpDriverUtilities.deviceStatus.getDeviceName(),
                    deviceStatusMsg);
        }else {
            AppUtils.showMessagebtnOK(FingerprintVerificationActivity.this,
                    "Fingerprint","FP settings were properly not done, Please try again");
            fpDriverSettingActions();
        }

    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the Mantra device is released when the screen is destroyed. The Morpho driver stays
        // connected across screens.
        if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {
            // releaeDevice clears FpDriverUtilities.fpDriver, so the next screen's loadFpDriver
            // loads a new driver and resets the status.
            releaeDevice();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Empty override without a call to super, so the system back action does nothing. The screen
     * is left through the header back button or the CANCEL/DONE button.
     */
    @Override
    public void onBackPressed() {
    }


}
