/*
 * Runs the capture screen that enrolls one finger on an external fingerprint scanner and returns
 * the samples to the calling activity. onCreate reads limits from fingerprint metadata, reads the
 * device and screen settings from intent extras, builds the sample slots and starts driver
 * initialisation. Tapping a slot captures a sample, or retakes an earlier one, through the shared
 * FpDriverUtilities driver, and the driver answers through listener callbacks.
 * fingerprintCaptureData holds the hex templates, quality metadata and WSQ hex under keys derived
 * from the configured finger name. The screen finishes with a JSON string under
 * "FP_ENROLLMENT_KEY", either with the samples and status ENROLLED or with an empty template and a
 * status such as NOT_SCANNED, CANNOT_VERIFY or FINGER_NOT_PRESENT.
 */
package net.lorvorix.android.abs.ekyc.utils;

import android.app.Activity;
import android.content.Intent;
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
import com.google.gson.Gson;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EKYCFingerprintEnrollmentActivity extends BaseActivity {
    /**
     * Tag passed to LoggerUtils for the debug lines that trace slot indexes and quality values.
     */
    private String SUB_TAG = EKYCFingerprintEnrollmentActivity.class.getSimpleName();

    /**
     * Metadata JSON from MetaDataProvider; loadMetadatas reads the minimum sample count and the
     * retry limit from it.
     */
    private JSONObject fingerprintMetadata;
    /**
     * True while the current capture replaces an earlier slot (fingerIndexRetake) instead of
     * filling the next empty slot (fingerIndex); every slot lookup after a capture branches on it.
     */
    private boolean isRetaked = false;

    private ImageView imvRotateHand;
    private ImageView imvhandIndicator;
    private ImageView imvFpDriverSettigns;
    private ImageView imvLiveFingerprintImage;
    private ImageView imvLiveFingerprintStatus;
    private AppCompatButton txtCancelDone;
    private TextView txtFingerNotPresent;
    private TextView txtLiveFingerprintMessage;
    private LinearLayout liveFingerprintArea;
    private TextView txtSuggestionArea1;
    private TextView txtTabTitle;
    private TextView txtSubTabTitle;
    private TextView txtIndicatToEnroll;
    /**
     * Handles to the infinite flash animations started by recommendedFinger, kept so
     * updateIUForCapturedData can stop them once the slot is filled.
     */
    private YoYo.YoYoString yoYoString;
    private YoYo.YoYoString yoYoStringForIndicator;
    /**
     * One inflated slot view per sample; its length equals fingerCounter and is the count
     * tasksFinishOrCancel compares fingerIndex against.
     */
    private View[] fpCaptureItems;
    /**
     * Parsed from the "FP_CONFIGURATION" extra; its capture finger name is the prefix of every key
     * in fingerprintCaptureData.
     */
    private FpConfiguration fpConfiguration;
    /**
     * Result built during capture, shaped as {"fpStatus":{}, "<finger>":{"1":hex},
     * "<finger>_meta":{"1":{"fingerQuality":q}}, "<finger>_wsq":hex}; loadData seeds the first
     * three keys.
     */
    private JSONObject fingerprintCaptureData = new JSONObject();
    /**
     * fingerCounter is the number of slots, fingerMinCounter the samples needed before DONE is
     * allowed, fpRetryMaxCounter the failed attempts tolerated, and fingerScanRetry the failed
     * attempts so far.
     */
    private int fingerCounter = 0;
    private int fingerMinCounter = 0;
    private int fpRetryMaxCounter = 0;
    private int fingerScanRetry = 0;
    /**
     * Index of the first empty slot, from 0 up to fingerCounter; it equals fingerCounter once
     * every slot is filled.
     */
    private int fingerIndex = 0;
    private int fingerIndexRetake = 0;
    /**
     * Four slot views and their enclosing areas exist in the layout; only the first fingerCounter
     * of each are used and shown.
     */
    private final int[] fpItemCaptureResIds = {R.id.first, R.id.second, R.id.third, R.id.fourth};
    private final int[] fpItemCaptureAreaResIds = {R.id.firstArea, R.id.secondArea, R.id.thirdArea, R.id.fourthArea};
    /**
     * Angle for the next tap on the rotate button; it alternates between 180 and 0, so each tap
     * turns the hand picture upside down or back upright.
     */
    private float rotationDegree = 180f;
    /**
     * Highlight layer for each finger; position i must name the same finger as
     * FpDriverUtilities.FINGER_LIST_KEY[i], since getResIdsForHandIndicator matches by position.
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
            R.drawable.vector_drawable_left__pinky};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_enrollment_ekyc);

        // Must be read before loadData, since loadMetadatas parses its counts from this object.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // Views must be bound first because loadData writes titles and the hand indicator into
        // them.
        initializeUI();
        loadData();
        // A metadata parse failure leaves fpCaptureItems null, and a missing configuration leaves
        // fpConfiguration null; either one stops setup here, because every later step dereferences
        // both, while the pending finish or exit dialog closes the screen.
        if (fpConfiguration == null || fpCaptureItems == null) {
            return;
        }
        updatesUI();
        updateIndex();
        registerUIEvents();

        // Only initialises the device; connecting happens later through fpDriverSettingActions,
        // the first time a capture finds the scanner unconnected.
        readyFpDriver();
    }

    /**
     * Wraps initFpDriver as the single start-up entry for the driver.
     */
    private void readyFpDriver() {
        initFpDriver();
    }

    /**
     * Records the outcome in the shared FpDriverUtilities.deviceStatus, which startFpScanner and
     * fpDriverSettingActions read to decide whether to capture, initialise or connect.
     */
    private void initFpDriver() {
        FpDriverUtilities.fpDriver.initDevice(this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {

                // Result code 0 means success; any other code, or an error callback, marks the
                // device as not initialised.
                if (resCode == 0) {
                    FpDriverUtilities.deviceStatus.setIsDeviceInited(true);
                    AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, "SUCCESS TO INIT");
                } else {
                    AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, "FAILED TO INIT");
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
     * Does nothing unless the device is already initialised. Code 0 sets connected and -1 clears
     * it, while any other finish code leaves the connected flag as it was.
     */
    public void connectFpDriver() {
        if (FpDriverUtilities.deviceStatus.getIsDeviceInited()) {
            FpDriverUtilities.fpDriver.connect(new FingerListener.OnConnectionListener() {
                @Override
                public void onFinishConnection(int resCode) {
                    if (resCode == 0) {
                        FpDriverUtilities.deviceStatus.setIsDeviceConnected(true);
                        AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, "SUCCESS TO CONNECT");
                    } else if (resCode == -1) {
                        FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                        AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, "FAILED TO CONNECT");
                    }
                }

                @Override
                public void onErrorConnection(FingerError fingerError) {
                    FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                }
            });
        }
    }

    /**
     * Clears the connected flag only on result code 0; on failure or error it only shows a debug
     * toast, so the flag stays set.
     */
    public void disconnectFpDriver() {
        FpDriverUtilities.fpDriver.disconnect(new FingerListener.OnDisconnectionListener() {
            @Override
            public void onFinishDisconnection(int resCode) {
                if (resCode == 0) {
                    FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                    AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, "SUCCESS TO DISCONNECT");
                } else {
                    AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, "FAILED TO DISCONNECT");
                }
            }

            @Override
            public void onErrorDisconnection(FingerError fingerError) {
                AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, "FAILD TO DISCONNECT: " + fingerError.getErrorString());
            }
        });
    }

    /**
     * When connected, it asks the driver to release and nulls the shared
     * FpDriverUtilities.fpDriver once release finishes; otherwise it nulls the driver at once.
     * Every driver call in this class assumes that reference is not null.
     */
    public void releaeDevice() {
        if (FpDriverUtilities.deviceStatus.getIsDeviceConnected() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            FpDriverUtilities.fpDriver.releaseDevice(new FingerListener.OnReleaseDeviceListener() {
                @Override
                public void onFinishReleaseDevice(int resCode) {
                    // The reference is dropped only on the finish callback; on a release error it
                    // stays in place.
                    FpDriverUtilities.fpDriver = null;
                }

                @Override
                public void onErrorReleaseDevice(FingerError fingerError) {
                    AppUtils.basicToastForDebugMode(EKYCFingerprintEnrollmentActivity.this, fingerError.getErrorString());
                }
            });

        } else {
            FpDriverUtilities.fpDriver = null;
        }
    }

    /**
     * Starts one capture, with imvLiveFingerprintImage handed to the driver for the live image.
     * Success goes on to validation in tasksAfterFinishScanned and failure to
     * tasksAfterErrorScanned.
     */
    public void captureFingerprint() {
        FpDriverUtilities.fpDriver.capture(imvLiveFingerprintImage,
                new FingerListener.OnCaptureListener() {
                    @Override
                    public void onFinishCapture(CaptureResult captureResult) {
                        tasksAfterFinishScanned(captureResult);
                    }

                    @Override
                    public void onErrorCapture(FingerError fingerError) {
                        tasksAfterErrorScanned(fingerError);
                        Log.d("www.d.com", "fingerError msg : " + fingerError.getErrorString());
                        Log.d("www.d.com", "fingerError code : " + fingerError.getErrorCode());
                    }
                });
    }

    /**
     * Maps a capture error to feedback. Device problems send the user to the driver settings path,
     * and only CAPTURE_THRESHOLD_BELOW counts as a failed attempt toward the retry limit.
     */
    private void tasksAfterErrorScanned(FingerError fingerError) {
        switch (fingerError.getErrorCode()) {
            // Start, connection and permission failures all go to settingIconAnimation, which
            // shows the device message and retries initialisation or connection.
            case SCANNER_START_PROBLEM:
            case DEVICE_NOT_CONNECTED:
            case DEVICE_NOT_PERMITED:
                settingIconAnimation();
                break;
            case CAPTURE_CANCEL:
                txtLiveFingerprintMessage.setText("Capture Cancel");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                break;
            case CAPTURE_TIMEOUT:
                txtLiveFingerprintMessage.setText("Timed Out");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                break;
            // Bumps fingerScanRetry by one, which may switch the buttons to DONE/CANNOT VERIFY
            // once fpRetryMaxCounter is passed.
            case CAPTURE_THRESHOLD_BELOW:
                updateRetryForCannotVerify(fingerScanRetry + 1);
                txtLiveFingerprintMessage.setText("Below Threshold");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                break;
            default:
                txtLiveFingerprintMessage.setText("Error to Scan");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
        }
    }

    /**
     * Enables or disables the settings icon, the not-present button and the cancel/done button
     * together.
     */
    private void updateUIEnables(boolean enable) {
        imvFpDriverSettigns.setEnabled(enable);
        txtFingerNotPresent.setEnabled(enable);
        txtCancelDone.setEnabled(enable);
    }

    /**
     * Prepares the first fingerCounter slots with a "#n" label, a hidden blink marker, a hidden
     * index label and the inactive frame. It then shows the matching slot areas and hides the
     * rest, so with fingerCounter 1 only the first area stays visible.
     */
    private void updatesUI() {
        // Fills fpCaptureItems; it must run before updateIndex and registerUIEvents, which index
        // into this array.
        for (int i = 0; i < fingerCounter; i++) {
            fpCaptureItems[i] = findViewById(fpItemCaptureResIds[i]);

            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setText("#" + (i + 1));
            ((TextView) fpCaptureItems[i].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setVisibility(View.GONE);
            ((ImageView) fpCaptureItems[i].findViewById(R.id.imvFpCaptureSample)).setBackground(
                    VectorDrawableCompat.create(getResources(), R.drawable.vector_drawable_fp_sample_image_frame_inactive____x___, null));

        }

        for (int i = 0; i < fpItemCaptureAreaResIds.length; i++) {
            if (i < fingerCounter) {
                ((LinearLayout) findViewById(fpItemCaptureAreaResIds[i])).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(fpItemCaptureAreaResIds[i])).setVisibility(View.GONE);
            }
        }
        // Writes the suggestion line with fingerCounter converted by
        // AppUtils.englisToBangleNumber.
        txtSuggestionArea1.setText("    ১. " + AppUtils.englisToBangleNumber(fingerCounter) + "টি নমুনা সংগ্রহ করুন");
    }

    /**
     * Every clickable part of a slot forwards to the click handler on that slot's
     * txtFpCaptureIndex, so one handler decides between a new capture and a retake even while that
     * label is hidden.
     */
    private void registerUIEvents() {
        for (int i = 0; i < fpCaptureItems.length; i++) {
            // Copied to a final local so each anonymous listener keeps its own slot number.
            final int finalI = i;

            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // A tap on the next empty slot starts a normal capture, and a tap on an
                    // already filled slot starts a retake of it. Slots after fingerIndex ignore
                    // taps, so samples are taken in order; with fingerIndex 1, tapping slot 0
                    // retakes it and tapping slot 2 does nothing.
                    if (finalI == fingerIndex) {
                        isRetaked = false;
                        captureStart();
                    } else if (finalI < fingerIndex) {
                        isRetaked = true;
                        fingerIndexRetake = finalI;
                        captureStart();
                    }
                }
            });

            ((LinearLayout) fpCaptureItems[i].findViewById(R.id.layoutFpCapture)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                        }
                    }
            );

            ((LinearLayout) fpCaptureItems[i].findViewById(R.id.llFpCaptureSampleQualityArea)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                        }
                    }
            );

            ((ImageView) fpCaptureItems[i].findViewById(R.id.imvFpCaptureSampleTStatus)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                        }
                    }
            );

            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureSampleTitle)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                        }
                    }
            );
        }

        // The settings icon lets the user re-run initialisation or connection manually.
        imvFpDriverSettigns.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fpDriverSettingActions();
            }
        });

        // The same button means DONE or CANCEL depending on progress; tasksFinishOrCancel works
        // out which one applies.
        txtCancelDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                tasksFinishOrCancel();
            }
        });

        // The same button reads FINGER NOT PRESENT or CANNOT VERIFY; the handler chooses the
        // dialog from the retry count and sample progress.
        txtFingerNotPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                fingerNotPresentAndCannotVerifyFingerprintCapture();
            }
        });

        imvRotateHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                rotateHand();
            }
        });

        // The header back button opens the cancel confirmation instead of leaving at once.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelFingerprintCapture();
            }
        });
    }

    /**
     * Applies a zero-duration rotation with fillAfter, so the hand picture jumps to the new angle
     * and stays there. The first tap rotates 0 to 180; rotationDegree then becomes 360, wraps to
     * 0, and the next tap rotates 0 to 0, putting the picture upright again.
     */
    private void rotateHand() {
        RotateAnimation rotateAnim;
        rotateAnim = new RotateAnimation(0.0f, rotationDegree,
                Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        rotateAnim.setDuration(0);
        rotateAnim.setFillAfter(true);

        imvhandIndicator.startAnimation(rotateAnim);

        // The animation always starts from 0, so the stored angle is absolute rather than added to
        // the previous one; wrapping at 360 keeps it at 180 or 0.
        rotationDegree = rotationDegree + 180f;
        if (rotationDegree >= 360) {
            rotationDegree = rotationDegree - 360f;
        }
    }

    /**
     * With every slot filled the samples are returned. If the minimum is met and retries are
     * exhausted, the samples taken so far are returned. In every other case the cancel dialog
     * opens.
     */
    private void tasksFinishOrCancel() {
        // Example with 1 slot and minimum 1: before a capture fingerIndex is 0, so this and the
        // minimum check fail and the cancel dialog shows; after one accepted capture fingerIndex
        // is 1 and the samples are returned.
        if (fingerIndex == fpCaptureItems.length) {
            returnFpSamplesForEnrollment();
        } else if (fingerMinCounter <= fingerIndex && fpRetryMaxCounter < fingerScanRetry) {
            minDoneFingerprintCapture();
        } else {
            cancelFingerprintCapture();
        }
    }

    /**
     * Stops any live acquisition, marks the finger ENROLLED in fpStatus and returns the whole
     * fingerprintCaptureData as a string with RESULT_OK. A JSON failure goes to the exit dialog
     * instead.
     */
    private void returnFpSamplesForEnrollment() {
        try {
            FpDriverUtilities.fpDriver.cancelLiveAcquisition();

            Intent resultData = new Intent();
            JSONObject fpStatus = new JSONObject();
            // The status value is the FpCaptureStatus enum constant stored directly, and
            // JSONObject writes it out as a string when toString runs.
            fpStatus.put(fpConfiguration.getFpDeviceCaptureFingerName(), FpDriverUtilities.FpCaptureStatus.ENROLLED);
            fingerprintCaptureData.put("fpStatus", fpStatus);

            // Same extra key as exitWithFingerprint, so the caller reads success and skip results
            // from one place.
            resultData.putExtra("FP_ENROLLMENT_KEY", fingerprintCaptureData.toString());
            setResult(Activity.RESULT_OK, resultData);
            finish();
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * The four branches come down to one rule: an uninitialised device is initialised again, and
     * an initialised one is connected again, whatever the connected flag says.
     */
    private void fpDriverSettingActions() {
        Log.d("www.d.com", "fpDriverSettingActions");
        Log.d("www.d.com", "fpDriverSettingActions getIsDeviceInited: " + FpDriverUtilities.deviceStatus.getIsDeviceInited());
        Log.d("www.d.com", "fpDriverSettingActions getIsDeviceConnected: " + FpDriverUtilities.deviceStatus.getIsDeviceConnected());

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
     * Clears the previous result message and status icon before a new capture; resource 0 empties
     * the ImageView.
     */
    private void captureStart() {
        txtLiveFingerprintMessage.setText("");
        imvLiveFingerprintStatus.setImageResource(0);
        startFpScanner();
    }

    /**
     * On YES it stops live acquisition and returns RESULT_OK with status NOT_SCANNED and an empty
     * template and metadata for the finger. Any samples already in fingerprintCaptureData are left
     * out.
     */
    private void cancelFingerprintCapture() {

        // Not cancelable and not auto-dismissed, so the dialog closes only through the explicit
        // dismiss in each button handler.
        new MaterialDialog.Builder(this)
                .title("Fingerprint capturing")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content("Are you sure to cancel capturing " + AppUtils.getHandNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + " " + AppUtils.getFingerNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + " ?")
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FpDriverUtilities.fpDriver.cancelLiveAcquisition();
                        // The result JSON is built by concatenation, e.g. finger "RI" gives
                        // {"fpStatus":{"RI":"NOT_SCANNED"},"RI":{},"RI_meta":{}}, the same shape
                        // the other skip dialogs return.
                        exitWithFingerprint("{\"fpStatus\":{\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":\"" + FpDriverUtilities.FpCaptureStatus.NOT_SCANNED + "\"},\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":{},\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "_meta\":{}}", Activity.RESULT_OK);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Before the retry limit is passed only the finger-not-present dialog is offered. After it is
     * passed, cannotVerifyAndDoneFingerprintCapture chooses between the two dialogs.
     */
    private void fingerNotPresentAndCannotVerifyFingerprintCapture() {
        if (fpRetryMaxCounter < fingerScanRetry) {
            cannotVerifyAndDoneFingerprintCapture();
        } else {
            fingerNotPresentFingerprintCapture();
        }
    }

    /**
     * Once the minimum sample count is reached, the finger-not-present dialog is shown; below it,
     * the user can report that the finger cannot be verified.
     */
    private void cannotVerifyAndDoneFingerprintCapture() {
        if (fingerMinCounter <= fingerIndex) {
            fingerNotPresentFingerprintCapture();
        } else {
            cannotVerifyFingerprintCapture();
        }
    }

    /**
     * Same flow as the cancel dialog, but YES returns status CANNOT_VERIFY with empty template and
     * metadata.
     */
    private void cannotVerifyFingerprintCapture() {

        new MaterialDialog.Builder(this)
                .title("Fingerprint capturing")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content("Are you sure that customer finger can't verify " + AppUtils.getHandNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + " " + AppUtils.getFingerNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + " ?")
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FpDriverUtilities.fpDriver.cancelLiveAcquisition();
                        exitWithFingerprint("{\"fpStatus\":{\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":\"" + FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY + "\"},\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":{},\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "_meta\":{}}", Activity.RESULT_OK);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Reaching the minimum after exhausted retries returns exactly what a full enrollment returns,
     * including status ENROLLED.
     */
    private void minDoneFingerprintCapture() {
        returnFpSamplesForEnrollment();
    }

    /**
     * YES returns status FINGER_NOT_PRESENT with empty template and metadata and RESULT_OK, so the
     * caller can tell a missing finger from a failed enrollment.
     */
    private void fingerNotPresentFingerprintCapture() {
        new MaterialDialog.Builder(this)
                .title("Fingerprint capturing")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content("Are you sure that customer hasn't " + AppUtils.getHandNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + " " + AppUtils.getFingerNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + " ?")
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("YES")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("NO")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        FpDriverUtilities.fpDriver.cancelLiveAcquisition();
                        exitWithFingerprint("{\"fpStatus\":{\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":\"" + FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT + "\"},\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":{},\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "_meta\":{}}", Activity.RESULT_OK);
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Shows the message and returns RESULT_CANCELED with no extras once OK is tapped. The caller
     * keeps running, because this only shows the dialog, so later statements still execute.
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
                        Intent resultData = new Intent();
                        setResult(Activity.RESULT_CANCELED, resultData);
                        finish();
                    }
                }).show();
    }

    /**
     * Sets the result with the given JSON text under "FP_ENROLLMENT_KEY" and finishes at once.
     */
    private void exitWithFingerprint(String value, int result) {
        Intent resultData = new Intent();
        resultData.putExtra("FP_ENROLLMENT_KEY", value);
        setResult(result, resultData);
        finish();
    }

    /**
     * A capture needs the device both initialised and connected; otherwise the settings path runs,
     * which on first use after start-up performs the connect.
     */
    private void startFpScanner() {
        Log.d("www.d.com", "while starting fp scanner device inited: " + FpDriverUtilities.deviceStatus.getIsDeviceInited());
        Log.d("www.d.com", "while starting fp scanner device connected: " + FpDriverUtilities.deviceStatus.getIsDeviceConnected());
        if (FpDriverUtilities.deviceStatus.getIsDeviceInited() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            captureFingerprint();
        } else {
            settingIconAnimation();
        }
    }


    /**
     * Shows the device's own status message when it has one, else a generic settings message. It
     * then retries initialisation or connection, so the next tap on a slot can capture.
     */
    private void settingIconAnimation() {
        String deviceStatusMsg = FpDriverUtilities.deviceStatus.getMessage();
        if (deviceStatusMsg != null && !deviceStatusMsg.isEmpty()) {
            AppUtils.showMessagebtnOK(this, FpDriverUtilities.deviceStatus.getDeviceName(), deviceStatusMsg);
        } else {
            AppUtils.showMessagebtnOK(this, "Fingerprint", "FP settings were properly not done, Please try again");
        }

        fpDriverSettingActions();
    }

    /**
     * Rejects a capture missing its bitmap, missing or empty hex template, or with quality 0 or
     * below. None of these rejections counts as a retry.
     */
    private void tasksAfterFinishScanned(CaptureResult captureResult) {
        if (captureResult.getBitmap() == null) {
            txtLiveFingerprintMessage.setText("Error in FpImage");
            imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
        } else if (captureResult.getFpHexString() == null || !(captureResult.getFpHexString().length() > 0)) {
            txtLiveFingerprintMessage.setText("Error in FpString");
            imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
        } else if (captureResult.getImageQuality() <= 0) {
            txtLiveFingerprintMessage.setText("Below Threshold");
            imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
        }  else {
                // Only a capture that has an image, a template and a positive quality reaches
                // sample handling.
                tasksForCapturedResult(captureResult);
        }
    }

    /**
     * A normal capture goes straight to fpNewSampleAdd. A retake must also beat the quality stored
     * for the slot it replaces.
     */
    private void tasksForCapturedResult(CaptureResult captureResult) {
        if (isRetaked) {
            int mQuality = captureResult.getImageQuality();
            try {
                // Retake reads the quality saved for that slot, under the 1-based key
                // fingerIndexRetake + 1.
                JSONObject fingerMeta = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta");

                LoggerUtils.d(SUB_TAG, "mQuality: " + mQuality);
                LoggerUtils.d(SUB_TAG, "fingerMeta: " + fingerMeta);
                LoggerUtils.d(SUB_TAG, "fingerIndex: " + fingerIndex);
                LoggerUtils.d(SUB_TAG, "fingerIndexRetake: " + fingerIndexRetake);

                // A retaken sample replaces the old one only if its quality is higher
                int old_mQuality = Integer.parseInt(fingerMeta.getJSONObject("" + (fingerIndexRetake + 1)).getString("fingerQuality"));
                // Strictly greater is required: stored 40 against new 40 leaves the old sample and
                // shows "Inferior", without counting a retry.
                if (mQuality > old_mQuality) {
                    fpNewSampleAdd(captureResult);
                } else {
                    txtLiveFingerprintMessage.setText("Inferior");
                    imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                }
            } catch (JSONException e) {
                e.printStackTrace();
                exitWithDialog("Error: " + e.getMessage());
            }
        } else {
            fpNewSampleAdd(captureResult);
        }
    }

    /**
     * Accepts a sample only above the configured capturing threshold. The first sample is stored
     * directly, and each later sample must match slot "1" through verifyMatch before it is stored.
     */
    private void fpNewSampleAdd(CaptureResult captureResult) {
        try {
            // The threshold is a string in the configuration and is parsed here; with "30",
            // quality 30 fails and 31 passes.
            if (captureResult.getImageQuality() > Integer.parseInt(fpConfiguration.getFpDeviceCapturingThreshold())) {
                JSONObject finger = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName());
                // Slot "1" is the reference template. A retake of slot 0 is therefore matched
                // against the sample it would replace.
                if (finger.has("1")) {
                    String fpHexString = finger.getString("1");
                    String fpCapturedHexString = captureResult.getFpHexString();

                    verifyMatch(fpHexString, fpCapturedHexString, captureResult);
                } else {
                    // Order matters: the JSON must be written before the UI update reads its
                    // metadata, and the UI update must run before updateIndex moves fingerIndex
                    // past the slot just filled.
                    putCapturedDataToJson(captureResult);
                    updateIUForCapturedData(captureResult);
                    updateIndex();
                    // A stored sample resets the failed-attempt count to 0 and refreshes the
                    // button labels.
                    updateRetryForCannotVerify(0);
                }
            } else {
                // A sample at or below the threshold counts as one failed attempt.
                updateRetryForCannotVerify(fingerScanRetry + 1);
                txtLiveFingerprintMessage.setText("Below Threshold");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Asks the driver to compare the reference template with the new one. Any score above 0
     * accepts the sample through the same steps as a first sample, and a score of 0 or less counts
     * a failed attempt.
     */
    private void verifyMatch(String fpHexString, String fpCapturedHexString, CaptureResult captureResult) {
        FpDriverUtilities.fpDriver.verifyByMinutiae(fpHexString, fpCapturedHexString, new FingerListener.OnMatchListener() {
            @Override
            public void onFinishMatch(VerifyMatchingResult verifyMatchingResult) {
                if (verifyMatchingResult.getMatchingScore() > 0) {
                    putCapturedDataToJson(captureResult);
                    updateIUForCapturedData(captureResult);
                    updateIndex();
                    updateRetryForCannotVerify(0);
                } else {
                    updateRetryForCannotVerify(fingerScanRetry + 1);
                    txtLiveFingerprintMessage.setText("Not matching");
                    imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                }
            }

            // A matching error only reports the failure and does not count toward the retry limit.
            @Override
            public void onErrorMatch(FingerError fingerError) {
                txtLiveFingerprintMessage.setText("Error to Verify");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
            }
        });
    }

    /**
     * Stores the new failure count and sets the labels on the two action buttons. Example with
     * limit 3 and minimum 1: at count 4 with no sample the buttons read CANCEL and CANNOT VERIFY,
     * and once a sample exists they read DONE and FINGER NOT PRESENT.
     */
    private void updateRetryForCannotVerify(int mFingerScanRetry) {
        fingerScanRetry = mFingerScanRetry;
        // The limit counts as passed only when the count exceeds it, so with limit 3 the fourth
        // failure is the first to switch the labels.
        if (fpRetryMaxCounter < mFingerScanRetry) {
            if (fingerMinCounter <= fingerIndex) {
                txtCancelDone.setText("DONE");
                txtFingerNotPresent.setText("FINGER NOT PRESENT");
            } else {
                txtCancelDone.setText("CANCEL");
                txtFingerNotPresent.setText("CANNOT VERIFY");
            }
        } else {
            // Within the limit the not-present label is set in every case except a fully captured
            // finger, where only the done button is set.
            if (fingerMinCounter <= fingerIndex) {
                if (fingerCounter <= fingerIndex) {
                    txtCancelDone.setText("DONE");
                } else {
                    txtCancelDone.setText("CANCEL");
                    txtFingerNotPresent.setText("FINGER NOT PRESENT");
                }
            } else {
                txtFingerNotPresent.setText("FINGER NOT PRESENT");
            }
        }
    }

    /**
     * Marks the filled slot (the retake slot or fingerIndex) as captured, with a light font,
     * captured frame and sample bitmap. It stops both prompt animations and clears the live image.
     */
    private void updateIUForCapturedData(CaptureResult captureResult) {
        // Reads the quality just written by putCapturedDataToJson, so this must come after it.
        updateUIFingerQualityForCapturedData();

        (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureIndex))).setVisibility(View.INVISIBLE);
        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setTypeface(typeface);
        ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureIndex)).setTypeface(typeface);
        (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtBlinkAnim))).setVisibility(View.INVISIBLE);
        (((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample))).setBackground(
                VectorDrawableCompat.create(getResources(), R.drawable.vector_drawable_fp_sample_image_frame_captured____x___, null));

        // Stops the prompts only if they were started; recommendedFinger starts new ones for the
        // next empty slot.
        if (yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted())) {
            yoYoString.stop();
        }

        if (yoYoStringForIndicator != null && (yoYoStringForIndicator.isRunning() || yoYoStringForIndicator.isStarted())) {
            yoYoStringForIndicator.stop();
        }

        LoggerUtils.d(SUB_TAG, "image-preview::isRetaked: "+isRetaked);
        LoggerUtils.d(SUB_TAG, "image-preview::fingerIndexRetake: "+fingerIndexRetake);
        LoggerUtils.d(SUB_TAG, "image-preview::fingerIndex: "+fingerIndex);

        ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample)).setImageBitmap(captureResult.getBitmap());

        imvLiveFingerprintImage.setImageResource(0);
    }

    /**
     * Shows the stored quality on the filled slot. The "nfiq" value is preferred together with, or
     * instead of, "fingerQuality"; this class writes only "fingerQuality", so the third branch is
     * the one that runs.
     */
    private void updateUIFingerQualityForCapturedData() {
        try {

            // The metadata keys are 1-based, so slot 0 reads key "1".
            int indexTemp;
            if (isRetaked) {
                indexTemp = fingerIndexRetake + 1;
            } else {
                indexTemp = fingerIndex + 1;
            }


            LoggerUtils.d(SUB_TAG, "indexTemp: "+indexTemp);
            LoggerUtils.d(SUB_TAG, "fingerIndexRetake: "+fingerIndexRetake);
            LoggerUtils.d(SUB_TAG, "fingerIndex: "+fingerIndex);

            // A missing key gives an empty string, and that empty string decides which display
            // branch is chosen below.
            String quality = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() +
                    "_meta").getJSONObject("" + indexTemp).has("nfiq") ? fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() +
                    "_meta").getJSONObject("" + indexTemp).getString("nfiq") : "";
            String minutiaeCount = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() +
                    "_meta").getJSONObject("" + indexTemp).has("fingerQuality") ? fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() +
                    "_meta").getJSONObject("" + indexTemp).getString("fingerQuality") : "";

            LoggerUtils.d(SUB_TAG, "quality: "+quality);
            LoggerUtils.d(SUB_TAG, "minutiaeCount: "+minutiaeCount);

            // In each branch the live success icon and message are set and then cleared again, so
            // after a success only the slot itself shows the quality.
            if (quality != null && quality.length() > 0 && minutiaeCount != null && minutiaeCount.length() > 0) {
                (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality))).setText("NFIQ - " + quality);
                (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureMinutiaCopunt))).setText("Quality: " + minutiaeCount);

                txtLiveFingerprintMessage.setText("NFIQ - " + quality);
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_success);

                (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle))).setText("" + quality);
                (((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus))).setImageResource(R.drawable.ic_indicator_success);

                imvLiveFingerprintStatus.setImageResource(0);
                txtLiveFingerprintMessage.setText("");
            } else if (quality != null && quality.length() > 0) {
                (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality))).setText("NFIQ - " + quality);

                txtLiveFingerprintMessage.setText("NFIQ - " + quality);
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_success);

                (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle))).setText("" + quality);
                (((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus))).setImageResource(R.drawable.ic_indicator_success);

                imvLiveFingerprintStatus.setImageResource(0);
                txtLiveFingerprintMessage.setText("");
            } else if (minutiaeCount != null && minutiaeCount.length() > 0) {
                (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality))).setText("Quality: " + minutiaeCount);

                txtLiveFingerprintMessage.setText("Quality: " + minutiaeCount);
                (((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle))).setText("" + minutiaeCount);
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_success);
                (((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus))).setImageResource(R.drawable.ic_indicator_success);

                imvLiveFingerprintStatus.setImageResource(0);
                txtLiveFingerprintMessage.setText("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Writes the template hex and a {"fingerQuality": q} entry under the slot's 1-based key. A
     * retake overwrites the existing key, and a new sample adds the next key.
     */
    private void putCapturedDataToJson(CaptureResult captureResult) {
        JSONObject finger;
        JSONObject fingerMeta;
        JSONObject fingerQuality = new JSONObject();
        try {
            finger = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName());
            fingerMeta = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() +
                    "_meta");
            // The quality is stored as a number; tasksForCapturedResult reads it back as a string
            // and parses it.
            fingerQuality.put("fingerQuality", captureResult.getImageQuality());

            // Samples are stored under 1-based keys
            if (isRetaked) {
                finger.put("" + (fingerIndexRetake + 1), captureResult.getFpHexString());
                fingerMeta.put("" + (fingerIndexRetake + 1), fingerQuality);
            } else {
                // isRetaked is always false in this branch, so the ternary always adds 1 and slot
                // 0 is stored under "1".
                finger.put("" + (fingerIndex + (isRetaked ? 0 : 1)), captureResult.getFpHexString());
                fingerMeta.put("" + (fingerIndex + (isRetaked ? 0 : 1)), fingerQuality);
            }

            // Puts the same objects back under their keys; the objects were fetched by reference,
            // so the contents are already in place.
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName(), finger);
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName() +
                    "_meta", fingerMeta);

            // A single "_wsq" key holds only the WSQ of the latest accepted capture, converted to
            // hex, and it is skipped when the WSQ array is empty.
            if (captureResult.getWsq().length > 0) {
                String encodedWsq = HexStringUtils.bufferToHex(captureResult.getWsq());
                fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName() + "_wsq", encodedWsq);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Loads the metadata counts, applies the screen texts, parses and checks the device
     * configuration, sets the hand picture and seeds the empty JSON sections. Each failure only
     * queues an exit dialog, so the later steps still run whenever fpConfiguration is not null.
     */
    private void loadData() {
        loadMetadatas();
        screenUISettings();
        // Three separate failures are reported: a missing extra, a configuration without a device
        // name, and a device name that FpDeviceModels maps to NO_DEVICE.
        if (getIntent().getStringExtra("FP_CONFIGURATION") != null) {
            fpConfiguration = new Gson().fromJson(getIntent().getStringExtra("FP_CONFIGURATION"), FpConfiguration.class);
            if (fpConfiguration != null && fpConfiguration.getFpDeviceName() != null) {
                // The device name is trimmed before lookup, so surrounding spaces in the
                // configuration do not cause a mismatch.
                if (FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim()) == FpDriverUtilities.FpDeviceModels.NO_DEVICE) {
                    exitWithDialog("Fingerprint device doesn't match");
                }
            } else {
                exitWithDialog("Fingerprint device doesn't found");
            }
        } else {
            exitWithDialog("Fingerprint device configuration doesn't found");
        }

        // Every remaining step needs the configured finger name.
        if (fpConfiguration == null) {
            return;
        }

        // The hand indicator is layered only when a finger name exists; the JSON seeding below
        // still runs and then uses that null value as a key.
        if (fpConfiguration.getFpDeviceCaptureFingerName() != null) {
            AppUtils.multiLayeredDrawable(this, imvhandIndicator, getResIdsForHandIndicator(fpConfiguration.getFpDeviceCaptureFingerName()));
        }

        // The template and metadata sections must exist up front, because updateIndex,
        // fpNewSampleAdd and putCapturedDataToJson fetch them with getJSONObject, which throws
        // when a key is missing.
        try {
            fingerprintCaptureData.put("fpStatus", new JSONObject());
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName(), new JSONObject());
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName() +
                    "_meta", new JSONObject());
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Reads the limits and sizes the slot array. Any parse or lookup failure shows a message and
     * finishes, leaving fpCaptureItems null so onCreate stops before building the slots.
     */
    private void loadMetadatas() {
        try {
            // Fixed at one slot here, whatever the layout offers; the minimum and retry values
            // come from metadata.
            fingerCounter = 1;
            // Both values are stored as strings and trimmed before parsing, so " 1 " parses as 1
            // and a non-numeric value falls into the NumberFormatException branch.
            fingerMinCounter = Integer.parseInt(fingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment").trim());
            fpRetryMaxCounter = Integer.parseInt(fingerprintMetadata.getString("noOfFpScanRetryValue").trim());

            // Allocated last, so it stays null if either parse above fails.
            fpCaptureItems = new View[fingerCounter];
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Fingerprint metadata problem");
            finish();
        } catch (NumberFormatException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Fingerprint metadata problem");
            finish();
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Fingerprint metadata problem");
            finish();
        }
    }

    /**
     * Builds six drawable layers: both base hands, both outlines, the label layer, and the
     * highlight for the configured finger.
     */
    private int[] getResIdsForHandIndicator(String fingerKey) {
        int[] resIds = new int[6];
        resIds[0] = R.drawable.vector_drawable_left__base_hand;
        resIds[1] = R.drawable.vector_drawable_right__base_hand;
        resIds[2] = R.drawable.vector_drawable_left__base_hand_outline;
        resIds[3] = R.drawable.vector_drawable_right__base_hand_outline;
        resIds[4] = R.drawable.vector_drawable_name__text__base_hand;
        // Matching ignores case. When no key matches, layer 5 stays 0 and no finger is
        // highlighted.
        for (int i = 0; i < FpDriverUtilities.FINGER_LIST_KEY.length; i++) {
            if (fingerKey.equalsIgnoreCase(FpDriverUtilities.FINGER_LIST_KEY[i])) {
                resIds[5] = handsResIds[i];
                break;
            }
        }

        return resIds;
    }

    /**
     * Sets the title, subtitle and tab texts from the "FP_CAPTURE_SCREEN_CONFIGURATION" extra.
     * Each missing key opens its own exit dialog, and an absent extra leaves the layout defaults
     * in place.
     */
    private void screenUISettings() {
        LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_B", ": " + getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION"));
        if (getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION") != null) {
            try {
                // Malformed JSON throws here and shows the parser's message in the exit dialog.
                JSONObject jsonObject = new JSONObject(getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION"));
                if (jsonObject.has("title")) {
                    setTitle(jsonObject.getString("title"));
                } else {
                    exitWithDialog("No title found for this screen");
                }
                if (jsonObject.has("sub_title")) {
                    setSubTitle(jsonObject.getString("sub_title"));
                } else {
                    exitWithDialog("No sub title found for this screen");
                }
                if (jsonObject.has("tabTitle")) {
                    txtTabTitle.setText(jsonObject.getString("tabTitle"));
                } else {
                    exitWithDialog("No tab title found for this screen");
                }
                if (jsonObject.has("tabSubtitle")) {
                    // Two leading spaces indent the tab subtitle under the tab title.
                    txtSubTabTitle.setText("  " + jsonObject.getString("tabSubtitle"));
                } else {
                    exitWithDialog("No tab sub-title found for this screen");
                }
            } catch (JSONException e) {
                e.printStackTrace();
                exitWithDialog(e.getMessage());
            }
        }
    }

    /**
     * Binds every view used later; it must run before loadData writes into these views.
     */
    private void initializeUI() {
        liveFingerprintArea = findViewById(R.id.liveFingerprintArea);
        txtSuggestionArea1 = findViewById(R.id.txtSuggestionArea1);
        txtTabTitle = findViewById(R.id.txtTabTitle);
        txtSubTabTitle = findViewById(R.id.txtSubTabTitle);
        txtFingerNotPresent = findViewById(R.id.txtFingerNotPresent);
        txtCancelDone = findViewById(R.id.txtCancelDone);
        txtLiveFingerprintMessage = findViewById(R.id.txtLiveFingerprintMessage);
        txtIndicatToEnroll = findViewById(R.id.txtIndicatToEnroll);
        imvhandIndicator = findViewById(R.id.imvhandIndicator);
        imvFpDriverSettigns = findViewById(R.id.imvFpDriverSettigns);
        imvRotateHand = findViewById(R.id.imvRotateHand);
        imvLiveFingerprintImage = findViewById(R.id.imvLiveFingerprintImage);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLiveFingerprintStatus = findViewById(R.id.imvLiveFingerprintStatus);


        // Icons are set in code with the vector drawables rather than taken from the layout.
        imvRotateHand.setImageResource(R.drawable.vector_drawable_ic_rotate_____black___px);
        imvFpDriverSettigns.setImageResource(R.drawable.vector_drawable_ic_settings_black___px);
    }

    // Points fingerIndex at the first sample slot not yet captured
    private void updateIndex() {
        int i;
        try {
            // Example with one slot: before a capture there is no key "1", so fingerIndex becomes
            // 0 and the slot is prompted. After a capture the loop finishes with i = 1, so
            // fingerIndex becomes 1 and DONE is offered.
            for (i = 0; i < fingerCounter; i++) {
                if (!fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()).has("" + (i + 1))) {
                    fingerIndex = i;
                    break;
                }
            }

            // The loop ends with i equal to fingerCounter only when every slot is filled, and that
            // value then marks the finger as complete.
            if (i == fingerCounter) {
                fingerIndex = i;
                noRecommendedFinger();
            } else {
                recommendedFinger();
            }


        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Labels the cancel/done button DONE and tells the user to tap it; tasksFinishOrCancel then
     * returns the samples because fingerIndex equals the slot count.
     */
    private void noRecommendedFinger() {
        txtCancelDone.setText("DONE");
        txtIndicatToEnroll.setText("Click DONE to finish");
    }

    /**
     * Highlights the next empty slot with a flashing marker, a progress icon, a normal font and
     * the active frame. Both animation handles are kept so updateIUForCapturedData can stop them
     * later.
     */
    private void recommendedFinger() {
        (fpCaptureItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.VISIBLE);
        (fpCaptureItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.VISIBLE);
        yoYoString = AppUtils.simpleAnimInfinit(fpCaptureItems[fingerIndex].findViewById(R.id.txtBlinkAnim), Techniques.Flash, 2000);

        ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setText("");
        ((ImageView) fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_progress);

        Typeface typeface = Typeface.create("sans-serif", Typeface.NORMAL);
        ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setTypeface(typeface);
        ((TextView) fpCaptureItems[fingerIndex].findViewById(R.id.txtFpCaptureIndex)).setTypeface(typeface);
        (((ImageView) fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSample))).setBackground(
                VectorDrawableCompat.create(getResources(), R.drawable.vector_drawable_fp_sample_image_frame_active____x___, null));

        // For slot 0 the prompt reads "Tap #1 to capture" followed by AppUtils.getIndexPostFix(1).
        txtIndicatToEnroll.setText("Tap #" + (fingerIndex + 1) + " to capture " + AppUtils.getIndexPostFix(fingerIndex + 1) + " fingerprint");
        yoYoStringForIndicator = AppUtils.simpleAnimInfinit(((ImageView) fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus)), Techniques.Flash, 1500);

    }

    /**
     * The system back button does nothing, so the screen can only be left through the header back
     * button, the cancel/done button, the skip dialogs or an exit dialog.
     */
    @Override
    public void onBackPressed() {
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
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
