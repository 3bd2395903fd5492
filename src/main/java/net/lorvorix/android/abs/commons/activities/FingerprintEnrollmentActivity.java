/*
 * Collects a configured number of fingerprint samples of one finger through the shared static
 * driver in FpDriverUtilities, and returns them as a JSON string in the activity result. onCreate
 * reads the sample limits from metadata and the device and screen settings from intent extras,
 * then loads or reuses the driver and initialises it. Connecting happens only when the settings
 * icon is tapped, or when a capture finds the device not ready and fpDriverSettingActions is
 * called. Each accepted capture passes bitmap, template and quality checks, a threshold test and,
 * after the first sample, a minutiae match against sample "1" before it is stored and shown.
 * fingerIndex, fingerScanRetry and the stored JSON decide together which slot is next and which
 * labels appear; they also decide whether the user can finish, cancel, or report the finger as
 * missing or unverifiable.
 */
package net.lorvorix.android.abs.commons.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.driver.CscopeFingerprintDeviceManager;
import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.utilities.CaptureResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceStatus;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.fingerprint.driver.utilities.VerifyMatchingResult;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintEnrollmentActivity extends BaseActivity {

    // Data Members
    private String SUB_TAG = FingerprintEnrollmentActivity.class.getSimpleName();
    /**
     * Parsed with Gson from the FP_CONFIGURATION extra; its device name selects the driver, and
     * its capture finger name is the key for every entry in fingerprintCaptureData.
     */
    private FpConfiguration fpConfiguration;
    /**
     * True while the running capture replaces an earlier slot (fingerIndexRetake) instead of
     * filling the next empty one (fingerIndex); every store and UI update picks its slot from this
     * flag.
     */
    private boolean isRetaked = false;
    /**
     * fingerprintCaptureData is the result being built. loadData gives it three keys: "fpStatus",
     * the finger name, holding templates keyed "1".."n", and finger name + "_meta", holding
     * {"fingerQuality": q} under the same keys.
     */
    private JSONObject fingerprintMetadata, fingerprintCaptureData = new JSONObject();
    /**
     * fingerCounter, fingerMinCounter and fpRetryMaxCounter come from metadata. fingerScanRetry
     * counts consecutive rejected captures and is reset to 0 on each stored sample. fingerIndex is
     * the 0-based first empty slot and equals fingerCounter once all slots are filled.
     */
    private int fingerCounter = 0, fingerMinCounter = 0, fpRetryMaxCounter = 0, fingerScanRetry = 0, fingerIndex = 0, fingerIndexRetake = 0;
    /**
     * Stays null until readyFpDriver runs, so onStop and onRestart do nothing for a screen that
     * returned early from onCreate.
     */
    private FpDriverUtilities.FpDeviceModels deviceModel;

    // UI
    private TextView txtSuggestionArea1, txtTabTitle, txtSubTabTitle, txtFingerNotPresent, txtLiveFingerprintMessage, txtIndicatToEnroll;
    /**
     * Its label switches between CANCEL and DONE, and tasksFinishOrCancel decides on click what it
     * actually does.
     */
    private AppCompatButton txtCancelDone;
    private ImageView imvhandIndicator, imvFpDriverSettigns, imvRotateHand, imvLiveFingerprintImage, imvLiveFingerprintStatus;
    private LinearLayout liveFingerprintArea;
    /**
     * Handles of the two endless blink animations that recommendedFinger starts on the target
     * slot; they are kept so that updateIUForCapturedData can stop them once that slot is filled.
     */
    private YoYo.YoYoString yoYoString, yoYoStringForIndicator;
    /**
     * Sized to fingerCounter by loadMetadatas and stays null when the metadata fails to parse;
     * onCreate uses that null as its signal to stop.
     */
    private View[] fpCaptureItems;
    /**
     * Four slot views and areas exist, and updatesUI indexes them by sample number, so the
     * metadata sample count must be at most four. handsResIds is indexed in the same order as
     * FpDriverUtilities.FINGER_LIST_KEY by getResIdsForHandIndicator.
     */
    private final int[] fpItemCaptureResIds = new int[]{R.id.first, R.id.second, R.id.third, R.id.fourth},
    fpItemCaptureAreaResIds = new int[]{R.id.firstArea, R.id.secondArea, R.id.thirdArea, R.id.fourthArea},
    handsResIds = new int[]{
        R.drawable.vector_drawable_right__index, R.drawable.vector_drawable_right__middle,
        R.drawable.vector_drawable_right__thumb, R.drawable.vector_drawable_right__ring,
        R.drawable.vector_drawable_right__pinky, R.drawable.vector_drawable_left__index,
        R.drawable.vector_drawable_left__middle, R.drawable.vector_drawable_left__thumb,
        R.drawable.vector_drawable_left__ring, R.drawable.vector_drawable_left__pinky
    };
    /**
     * Alternates between 180 and 0 so that each tap on the rotate icon flips the hand picture or
     * restores it.
     */
    private float rotationDegree = 180;

    /**
     * initializeUI must run before loadData, because loadData writes titles and the hand image
     * into the views. The guard stops setup when metadata or configuration failed; in that case a
     * finish or an exit dialog is already pending. updatesUI fills fpCaptureItems before
     * updateIndex and registerUIEvents read it.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fingerprint_enrollment);

        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        initializeUI();
        loadData();
        if (fpCaptureItems == null || fpConfiguration == null || fpConfiguration.getFpDeviceName() == null) {
            return;
        }
        updatesUI();
        updateIndex();
        registerUIEvents();
        readyFpDriver();
    }


    // READY TO START FP DRIVER
    private void readyFpDriver() {
        // The driver is a static shared across screens, so a loaded one is only initialised again.
        // When no driver is loaded, the device flags are reset to not inited and not connected. A
        // device name that maps to neither Mantra nor Morpho model loads nothing, and later
        // capture taps only show the settings message.
        deviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());
        if (FpDriverUtilities.fpDriver == null) {
            FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
            if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {
                loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
            } else if (deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2 || deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) {
                loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
            }
        } else {
            initFpDriver();
        }

    }

    // LOAD FP DRIVER
    private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
        // Loading completes asynchronously; the driver object is stored before the result code is
        // handled, so initFpDriver can use it on success.
        CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
            @Override
            public void onFinishLoad(int i, CscopeFpApi cscopeFpApi) {
                FpDriverUtilities.fpDriver = cscopeFpApi;
                loadFpDriverFinishTasks(i);
            }
        });
    }

    // ACTIONS TO BE DONE AFTER LOAD FP DRIVER
    private void loadFpDriverFinishTasks(int i) {
        // Result codes: 0 initialises the device, -2 and -3 report a missing driver class or a
        // failed construction, and any other value is an unknown error. Each failure shows a debug
        // toast and the exit dialog, which returns RESULT_CANCELED.
        if (i == 0) {
            AppUtils.basicToastForDebugMode(this, "Driver loaded successfully!");
            initFpDriver();
        } else if (i == -2) {
            AppUtils.basicToastForDebugMode(this, "Driver class not found!");
            exitWithDialog("Fp Driver Class not found");
        } else if (i == -3) {
            AppUtils.basicToastForDebugMode(this, "Exception while driver object creation!");
            exitWithDialog("Fp Driver unknown error");
        } else {
            AppUtils.basicToastForDebugMode(this, "Unknown problem!");
            exitWithDialog("Unknown error");
        }
    }

    /**
     * Only the inited flag is updated here, and a failure or error leaves it false. The connected
     * flag is set separately by connectFpDriver, so a capture still needs a later connect.
     */
    private void initFpDriver() {
        FpDriverUtilities.fpDriver.initDevice(this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int i) {
                if (i == 0) {
                    FpDriverUtilities.deviceStatus.setIsDeviceInited(true);
                    AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, "SUCCESS TO INIT");


                } else {
                    AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, "FAILED TO INIT");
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
     * Does nothing unless the device is inited. A result of 0 marks it connected and -1 marks it
     * not connected; any other code leaves the connected flag as it was.
     */
    public void connectFpDriver() {
        if (FpDriverUtilities.deviceStatus.getIsDeviceInited()) {
            FpDriverUtilities.fpDriver.connect(new FingerListener.OnConnectionListener() {
                @Override
                public void onFinishConnection(int i) {
                    if (i == 0) {
                        FpDriverUtilities.deviceStatus.setIsDeviceConnected(true);
                        AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, "SUCCESS TO CONNECT");


                    } else if (i == -1) {
                        FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                        AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, "FAILED TO CONNECT");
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
     * On success only the connected flag is cleared; the inited flag and the driver object stay as
     * they are.
     */
    public void disconnectFpDriver() {
        FpDriverUtilities.fpDriver.disconnect(new FingerListener.OnDisconnectionListener() {
            @Override
            public void onFinishDisconnection(int i) {
                if (i == 0) {
                    FpDriverUtilities.deviceStatus.setIsDeviceConnected(false);
                    AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, "SUCCESS TO DISCONNECT");
                } else {
                    AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, "FAILED TO DISCONNECT");
                }
            }

            @Override
            public void onErrorDisconnection(FingerError fingerError) {
                AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, "FAILD TO DISCONNECT: " + fingerError.getErrorString());
            }
        });
    }

    /**
     * When the device is connected, the driver is nulled only after the release completes, and an
     * error leaves it in place. Otherwise it is nulled at once. A null driver makes the next
     * readyFpDriver load a fresh one.
     */
    public void releaeDevice() {
        if (FpDriverUtilities.deviceStatus.getIsDeviceConnected() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            FpDriverUtilities.fpDriver.releaseDevice(new FingerListener.OnReleaseDeviceListener() {
                @Override
                public void onFinishReleaseDevice(int i) {
                    FpDriverUtilities.fpDriver = null;
                }

                @Override
                public void onErrorReleaseDevice(FingerError fingerError) {
                    AppUtils.basicToastForDebugMode(FingerprintEnrollmentActivity.this, fingerError.getErrorString());
                }
            });
        } else {
            FpDriverUtilities.fpDriver = null;
        }
    }

    /**
     * Passes the live preview view to the driver. Successful captures go to
     * tasksAfterFinishScanned and failed ones to tasksAfterErrorScanned.
     */
    public void captureFingerprint() {
        FpDriverUtilities.fpDriver.capture(imvLiveFingerprintImage, new FingerListener.OnCaptureListener() {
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
     * Device problems open the settings message path. Among the driver errors, only a
     * below-threshold capture counts toward fingerScanRetry; cancel, timeout and other errors just
     * show a message and do not move the user toward the give-up buttons.
     */
    private void tasksAfterErrorScanned(FingerError fingerError) {
        switch (fingerError.getErrorCode()) {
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
            case CAPTURE_THRESHOLD_BELOW:
                updateRetryForCannotVerify(fingerScanRetry + 1);
                txtLiveFingerprintMessage.setText("Below Threshold");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                break;
            default:
                txtLiveFingerprintMessage.setText("Error to Scan");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                break;
        }
    }

    private void updateUIEnables(boolean enabled) {
        imvFpDriverSettigns.setEnabled(enabled);
        txtFingerNotPresent.setEnabled(enabled);
        txtCancelDone.setEnabled(enabled);
    }


    /**
     * Binds the first fingerCounter slot views, hides their index labels and blink markers, and
     * gives them the inactive frame. It then shows only that many capture areas. Example: with
     * fingerCounter 3, areas one to three are visible and the fourth is GONE.
     */
    private void updatesUI() {
        for (int i = 0; i < fingerCounter; i++) {

            fpCaptureItems[i] = findViewById(fpItemCaptureResIds[i]);
            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setText("#" + (i + 1));

            ((TextView) fpCaptureItems[i].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setVisibility(View.GONE);

            ((ImageView) fpCaptureItems[i].findViewById(R.id.imvFpCaptureSample))
                    .setBackground(VectorDrawableCompat.create(
                            getResources(),
                            R.drawable.vector_drawable_fp_sample_image_frame_inactive____x___, null));
        }
        for (int i = 0; i < fpItemCaptureAreaResIds.length; i++) {
            if (i < fingerCounter) {
                ((LinearLayout) findViewById(fpItemCaptureAreaResIds[i])).setVisibility(View.VISIBLE);
            } else {
                ((LinearLayout) findViewById(fpItemCaptureAreaResIds[i])).setVisibility(View.GONE);
            }
        }

        // Puts the sample count, converted by AppUtils.englisToBangleNumber, into the instruction
        // line.
        txtSuggestionArea1.setText("    ১. " + AppUtils.englisToBangleNumber(fingerCounter) + "টি নমুনা সংগ্রহ করুন");
    }

    /**
     * Every sub-view of a slot forwards its click to the index label through performClick, so one
     * listener holds the slot logic. Example with fingerIndex 2: tapping slot #3 captures a new
     * sample, tapping #1 or #2 retakes it, and tapping #4 does nothing.
     */
    private void registerUIEvents() {
        for (int i = 0; i < fpCaptureItems.length; i++) {
            final int finalI = i;

            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureIndex)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A slot beyond fingerIndex has no earlier sample to retake and is not yet the
                    // next slot, so neither branch runs for it.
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
            ((LinearLayout) fpCaptureItems[i].findViewById(R.id.layoutFpCapture)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                }
            });
            ((LinearLayout) fpCaptureItems[i].findViewById(R.id.llFpCaptureSampleQualityArea)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                }
            });

            ((ImageView) fpCaptureItems[i].findViewById(R.id.imvFpCaptureSampleTStatus)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                }
            });

            ((TextView) fpCaptureItems[i].findViewById(R.id.txtFpCaptureSampleTitle)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ((TextView) fpCaptureItems[finalI].findViewById(R.id.txtFpCaptureIndex)).performClick();
                }
            });
        }
        // A tap on the settings icon steps the driver through init and connect.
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
        txtFingerNotPresent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                fingerNotPresentAndCannotVerifyFingerprintCapture();
            }
        });
        imvRotateHand.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                rotateHand();
            }
        });
        // The header back control opens the cancel dialog; the hardware back key is ignored by
        // onBackPressed.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelFingerprintCapture();
            }
        });
    }

    /**
     * A zero-duration rotation about the centre that is kept after it ends, so the hand flips at
     * once. Example: the first tap rotates 0→180 and rotationDegree becomes 360, then wraps to 0;
     * the next tap rotates 0→0, restoring the hand, and sets it back to 180.
     */
    private void rotateHand() {
        RotateAnimation anim = new RotateAnimation(0, rotationDegree, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        anim.setDuration(0);
        anim.setFillAfter(true);
        imvhandIndicator.startAnimation(anim);
        rotationDegree = rotationDegree + 180;
        if (rotationDegree >= 360)
            rotationDegree = rotationDegree - 360;
    }

    /**
     * All slots filled returns the samples. Otherwise, if at least fingerMinCounter samples exist
     * and retries exceed fpRetryMaxCounter, the partial set is returned. Anything else asks to
     * cancel. Example with 4 slots, minimum 2 and retry max 3: two samples with fingerScanRetry 4
     * returns them, but with fingerScanRetry 3 the cancel dialog opens.
     */
    private void tasksFinishOrCancel() {
        if (fingerIndex == fpCaptureItems.length) {
            returnFpSamplesForEnrollment();
        } else {
            if (fingerMinCounter <= fingerIndex && fpRetryMaxCounter < fingerScanRetry) {
                minDoneFingerprintCapture();

            } else {
                cancelFingerprintCapture();
            }
        }
    }

    /**
     * Stops live acquisition, marks the finger ENROLLED under "fpStatus", and returns the whole
     * capture JSON under FP_ENROLLMENT_KEY with RESULT_OK. A JSON failure turns into the exit
     * dialog.
     */
    private void returnFpSamplesForEnrollment() {
        try {
            FpDriverUtilities.fpDriver.cancelLiveAcquisition();
            Intent resultData = new Intent();
            JSONObject fpStatus = new JSONObject();
            fpStatus.put(fpConfiguration.getFpDeviceCaptureFingerName(), FpDriverUtilities.FpCaptureStatus.ENROLLED);
            fingerprintCaptureData.put("fpStatus", fpStatus);
            resultData.putExtra("FP_ENROLLMENT_KEY", fingerprintCaptureData.toString());
            setResult(Activity.RESULT_OK, resultData);
            finish();

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * Taken together, the four branches initialise the device whenever it is not inited and
     * connect it whenever it is, whatever the connected flag says. Repeated taps therefore move
     * through init and then connect.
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
     * Clears the previous attempt's message and status icon before scanning.
     */
    private void captureStart() {
        txtLiveFingerprintMessage.setText("");
        imvLiveFingerprintStatus.setImageResource(0);
        startFpScanner();
    }

    /**
     * Not cancelable and not auto-dismissed, so each button dismisses the dialog itself. YES
     * returns RESULT_OK with status NOT_SCANNED and empty sample and meta objects, so any samples
     * already taken are dropped.
     */
    private void cancelFingerprintCapture() {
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
                        exitWithFingerprint("" +
                                "{\"fpStatus\":{\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":\"" + FpDriverUtilities.FpCaptureStatus.NOT_SCANNED + "\"},\""
                                + fpConfiguration.getFpDeviceCaptureFingerName() + "\":{},\""
                                + fpConfiguration.getFpDeviceCaptureFingerName() + "_meta\":{}}", Activity.RESULT_OK);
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
     * When retries are still within fpRetryMaxCounter, this always offers "finger not present".
     * Once retries exceed the limit, the choice depends on the number of samples already stored.
     */
    private void fingerNotPresentAndCannotVerifyFingerprintCapture() {
        if (fpRetryMaxCounter < fingerScanRetry) {
            cannotVerifyAndDoneFingerprintCapture();
        } else {
            fingerNotPresentFingerprintCapture();
        }
    }

    /**
     * With the minimum number of samples reached, the finger is reported as not present; below the
     * minimum it is reported as not verifiable. This matches the labels set by
     * updateRetryForCannotVerify.
     */
    private void cannotVerifyAndDoneFingerprintCapture() {
        if (fingerMinCounter <= fingerIndex) {
            fingerNotPresentFingerprintCapture();
        } else {
            cannotVerifyFingerprintCapture();
        }
    }

    /**
     * YES returns RESULT_OK with status CANNOT_VERIFY and empty sample and meta objects.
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
                        exitWithFingerprint("" +
                                "{\"fpStatus\":{\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":\"" + FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY + "\"},\""
                                + fpConfiguration.getFpDeviceCaptureFingerName() + "\":{},\""
                                + fpConfiguration.getFpDeviceCaptureFingerName() + "_meta\":{}}", Activity.RESULT_OK);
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
     * Returns the samples collected so far as ENROLLED, even though fewer than fingerCounter slots
     * are filled.
     */
    private void minDoneFingerprintCapture() {
        returnFpSamplesForEnrollment();
    }

    /**
     * YES returns RESULT_OK with status FINGER_NOT_PRESENT and empty sample and meta objects,
     * dropping any stored samples.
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
                        exitWithFingerprint("" +
                                "{\"fpStatus\":{\"" + fpConfiguration.getFpDeviceCaptureFingerName() + "\":\"" + FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT + "\"},\""
                                + fpConfiguration.getFpDeviceCaptureFingerName() + "\":{},\""
                                + fpConfiguration.getFpDeviceCaptureFingerName() + "_meta\":{}}", Activity.RESULT_OK);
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
     * Showing the dialog does not stop the caller, which keeps running, and several calls stack
     * several dialogs. Only the OK tap sets RESULT_CANCELED with no extras and finishes.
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
                })
                .show();
    }

    /**
     * The JSON string is passed through unchanged; callers build it by concatenation.
     */
    private void exitWithFingerprint(String fingerprintJson, int resultCode) {
        Intent resultData = new Intent();
        resultData.putExtra("FP_ENROLLMENT_KEY", fingerprintJson);
        setResult(resultCode, resultData);
        finish();
    }


    // SCANNER NEED TO START
    private void startFpScanner() {
        // A capture needs the device both inited and connected; otherwise the user is told through
        // settingIconAnimation.
        if (FpDriverUtilities.deviceStatus.getIsDeviceInited() && FpDriverUtilities.deviceStatus.getIsDeviceConnected()) {
            captureFingerprint();
        } else {
            settingIconAnimation();
        }
    }

    /**
     * An empty driver status message means setup never reported anything. In that case the user is
     * asked to retry, and the next init or connect step starts at once. A non-empty message is
     * shown under the device name and nothing else happens.
     */
    private void settingIconAnimation() {

        final String deviceStatusMsg = FpDriverUtilities.deviceStatus.getMessage();

        if (deviceStatusMsg == null || deviceStatusMsg.isEmpty()) {
            AppUtils.showMessagebtnOK(FingerprintEnrollmentActivity.this, "Fingerprint", "FP settings were properly not done, Please try again");
            fpDriverSettingActions();
        } else {
            AppUtils.showMessagebtnOK(FingerprintEnrollmentActivity.this, FpDriverUtilities.deviceStatus.getDeviceName(), deviceStatusMsg);
        }

    }

    /**
     * Checks run in order: bitmap, then a non-empty template hex string, then quality above 0.
     * None of these failures changes fingerScanRetry.
     */
    private void tasksAfterFinishScanned(CaptureResult captureResult) {
        if (captureResult.getBitmap() == null) {
            txtLiveFingerprintMessage.setText("Error in FpImage");
            imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
        } else {
            if (captureResult.getFpHexString() == null || captureResult.getFpHexString().length() <= 0) {
                txtLiveFingerprintMessage.setText("Error in FpString");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
            } else {
                if (captureResult.getImageQuality() <= 0) {
                    txtLiveFingerprintMessage.setText("Below Threshold");
                    imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
                } else {
                    tasksForCapturedResult(captureResult);
                }
            }
        }
    }

    /**
     * A retake is accepted only when it is strictly better than the stored quality of that slot.
     * Example: stored 60 and new 60 shows "Inferior", while new 72 goes on to the threshold and
     * match checks in fpNewSampleAdd.
     */
    private void tasksForCapturedResult(CaptureResult captureResult) {
        if (!isRetaked) {
            fpNewSampleAdd(captureResult);
        } else {
            int mQuality = captureResult.getImageQuality();
            try {
                JSONObject fingerMeta = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta");

                LoggerUtils.d(SUB_TAG, "mQuality: " + mQuality);
                LoggerUtils.d(SUB_TAG, "captureResult.getFpHexString(): " + captureResult.getFpHexString());
                LoggerUtils.d(SUB_TAG, "fingerMeta: " + fingerMeta);
                LoggerUtils.d(SUB_TAG, "fingerIndex: " + fingerIndex);
                LoggerUtils.d(SUB_TAG, "fingerIndexRetake: " + fingerIndexRetake);

                // The slot key is fingerIndexRetake + 1 because slots are stored 1-based; retaking
                // slot #2 reads meta "2".
                int old_mQuality = Integer.parseInt(fingerMeta.getJSONObject(fingerIndexRetake + 1 + "").getString("fingerQuality"));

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
        }
    }

    /**
     * The quality must be strictly greater than the configured threshold. Example: with threshold
     * "40", a capture of 40 is below threshold and adds one retry, while 41 passes. The first
     * sample is stored directly; every later one, including a retake of slot #1, must match the
     * stored template "1" first.
     */
    private void fpNewSampleAdd(CaptureResult captureResult) {
        try {
            if (captureResult.getImageQuality() > Integer.parseInt(fpConfiguration.getFpDeviceCapturingThreshold())) {

                JSONObject finger = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName());
                if (finger.has("1")) {
                    // later samples must match the first one
                    String fpHexString = finger.getString("1");
                    final String fpCapturedHexString = captureResult.getFpHexString();
                    verifyMatch(fpHexString, fpCapturedHexString,captureResult);
                } else {
                    // Order matters: the sample and meta are stored before the UI reads them back,
                    // and the UI update uses fingerIndex before updateIndex moves it. The retry
                    // reset comes last, so the button labels see the new index.
                    putCapturedDataToJson(captureResult);
                    updateIUForCapturedData(captureResult);
                    updateIndex();
                    updateRetryForCannotVerify(0);
                }
            } else {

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
     * The match runs asynchronously. Any positive score stores the sample in the same order as a
     * first sample; a score of 0 or less counts as a retry. A driver match error shows a message
     * without counting.
     */
    private void verifyMatch(String fpHexString, String fpCapturedHexString, final CaptureResult captureResult) {
        FpDriverUtilities.fpDriver.verifyByMinutiae(fpHexString, fpCapturedHexString, new FingerListener.OnMatchListener() {
            @Override
            public void onFinishMatch(VerifyMatchingResult verifyMatchingResult) {
                double score = verifyMatchingResult.getMatchingScore();

                if (score > 0) {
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

            @Override
            public void onErrorMatch(FingerError fingerError) {
                txtLiveFingerprintMessage.setText("Error to Verify");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_error);
            }
        });
    }

    /**
     * Stores the retry count and relabels the buttons. Example with minimum 2, 4 slots and max 3:
     * after 4 retries, one sample shows CANCEL / CANNOT VERIFY and two samples show DONE / FINGER
     * NOT PRESENT. Within the limit, four samples show DONE, two or three show CANCEL / FINGER NOT
     * PRESENT, and fewer change only the second label.
     */
    private void updateRetryForCannotVerify(int mFingerScanRetry) {
        fingerScanRetry = mFingerScanRetry;
        if (fpRetryMaxCounter < mFingerScanRetry) {

            if (fingerMinCounter <= fingerIndex) {
                txtCancelDone.setText("DONE");
                txtFingerNotPresent.setText("FINGER NOT PRESENT");

            } else {
                txtCancelDone.setText("CANCEL");
                txtFingerNotPresent.setText("CANNOT VERIFY");

            }
        } else {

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
     * Marks the slot just filled, which is the retake slot or fingerIndex, as captured. It stops
     * both blink animations and shows the bitmap in the slot while clearing the live preview. It
     * must run before updateIndex, which restarts the blink on the next empty slot.
     */
    private void updateIUForCapturedData(CaptureResult captureResult) {

        updateUIFingerQualityForCapturedData();

        ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureIndex)).setVisibility(View.INVISIBLE);

        Typeface typeface = Typeface.create("sans-serif-light", Typeface.NORMAL);
        ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setTypeface(typeface);
        ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureIndex)).setTypeface(typeface);

        ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample))
                .setBackground(
                        VectorDrawableCompat.create(
                                getResources(),
                                R.drawable.vector_drawable_fp_sample_image_frame_captured____x___,
                                null)
                );
        if (yoYoString != null) {
            if (yoYoString.isRunning() || yoYoString.isStarted()) {
                yoYoString.stop();
            }
        }
        if (yoYoStringForIndicator != null) {
            if (yoYoStringForIndicator.isRunning() || yoYoStringForIndicator.isStarted()) {
                yoYoStringForIndicator.stop();
            }
        }

        LoggerUtils.d(SUB_TAG, "image-preview::isRetaked: " + isRetaked);
        LoggerUtils.d(SUB_TAG, "image-preview::fingerIndexRetake: " + fingerIndexRetake);
        LoggerUtils.d(SUB_TAG, "image-preview::fingerIndex: " + fingerIndex);

        ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSample)).setImageBitmap(captureResult.getBitmap());
        imvLiveFingerprintImage.setImageResource(0);


    }

    /**
     * Reads the slot's meta entry back from fingerprintCaptureData, so putCapturedDataToJson must
     * run first. putCapturedDataToJson writes only "fingerQuality", so for such entries the last
     * branch applies. Each branch puts the value on the slot title and a success icon on the slot,
     * and leaves the live message and status cleared.
     */
    private void updateUIFingerQualityForCapturedData() {

        try {
            int indexTemp = isRetaked ? fingerIndexRetake + 1 : fingerIndex + 1;
            LoggerUtils.d(SUB_TAG, "fingerprintCaptureData: " + fingerprintCaptureData.toString());
            LoggerUtils.d(SUB_TAG, "indexTemp: " + indexTemp);
            LoggerUtils.d(SUB_TAG, "fingerIndexRetake: " + fingerIndexRetake);
            LoggerUtils.d(SUB_TAG, "fingerIndex: " + fingerIndex);

            String quality = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta").getJSONObject(indexTemp + "").has("nfiq") ? fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta").getJSONObject(indexTemp + "").getString("nfiq") : "";
            String minutiaeCount = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta").getJSONObject(indexTemp + "").has("fingerQuality") ? fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta").getJSONObject(indexTemp + "").getString("fingerQuality") : "";

            LoggerUtils.d(SUB_TAG, "quality: " + quality);
            LoggerUtils.d(SUB_TAG, "minutiaeCount: " + minutiaeCount);

            if (quality != null && quality.length() > 0 && minutiaeCount != null && minutiaeCount.length() > 0) {
                ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("NFIQ - " + quality);
                ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureMinutiaCopunt)).setText("Quality: " + minutiaeCount);
                txtLiveFingerprintMessage.setText("NFIQ - " + quality);
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_success);
                ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setText(quality + "");
                ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_success);
                imvLiveFingerprintStatus.setImageResource(0);
                txtLiveFingerprintMessage.setText("");
            } else if (quality != null && quality.length() > 0) {
                ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("NFIQ - " + quality);
                txtLiveFingerprintMessage.setText("NFIQ - " + quality);
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_success);
                ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setText(quality + "");
                ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_success);
                imvLiveFingerprintStatus.setImageResource(0);
                txtLiveFingerprintMessage.setText("");
            } else if (minutiaeCount != null && minutiaeCount.length() > 0) {
                ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtCaptureQuality)).setText("Quality: " + minutiaeCount);
                txtLiveFingerprintMessage.setText("Quality: " + minutiaeCount);
                ((TextView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.txtFpCaptureSampleTitle)).setText(minutiaeCount + "");
                imvLiveFingerprintStatus.setImageResource(R.drawable.ic_indicator_success);
                ((ImageView) fpCaptureItems[isRetaked ? fingerIndexRetake : fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus)).setImageResource(R.drawable.ic_indicator_success);
                imvLiveFingerprintStatus.setImageResource(0);
                txtLiveFingerprintMessage.setText("");
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Writes the template and its quality under the same 1-based slot key, so sample and meta stay
     * in step. Example: fingerIndex 0 writes key "1", while a retake of slot #3 overwrites key
     * "3".
     */
    private void putCapturedDataToJson(CaptureResult captureResult) {
        JSONObject fingerSample = new JSONObject();
        JSONObject fingerMeta = new JSONObject();
        JSONObject fingerQuality = new JSONObject();

        try {
            fingerSample = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName());
            fingerMeta = fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta");

            fingerQuality.put("fingerQuality", captureResult.getImageQuality());

            if (isRetaked) {
                fingerSample.put((fingerIndexRetake + 1) + "", captureResult.getFpHexString());
                fingerMeta.put((fingerIndexRetake + 1) + "", fingerQuality);
            } else {

                fingerSample.put((fingerIndex + (isRetaked ? 0 : 1)) + "", captureResult.getFpHexString());
                fingerMeta.put((fingerIndex + (isRetaked ? 0 : 1)) + "", fingerQuality);
            }
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName(), fingerSample);
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta", fingerMeta);

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }


    }


    /**
     * A metadata failure, a missing configuration or a missing device name returns at once. Other
     * invalid settings open the exit dialog, but the method keeps running until the user taps OK.
     * The code below therefore still needs fpConfiguration to be set.
     */
    private void loadData() {
        // A metadata failure leaves fpCaptureItems null; loadMetadatas has already called finish,
        // so nothing more is set up.
        loadMetadatas();
        if (fpCaptureItems == null) {
            return;
        }
        screenUISettings();

        if (getIntent().getStringExtra("FP_CONFIGURATION") != null) {
            // A missing device name, or a model that maps to NO_DEVICE, opens the exit dialog. In
            // the NO_DEVICE case the method continues, because fpConfiguration is still usable.
            fpConfiguration = new Gson().fromJson(getIntent().getStringExtra("FP_CONFIGURATION"), FpConfiguration.class);
            if (fpConfiguration == null || fpConfiguration.getFpDeviceName() == null) {
                exitWithDialog("Fingerprint device doesn't found");
                return;
            } else {

                FpDriverUtilities.FpDeviceModels fpDeviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());
                if (fpDeviceModel == FpDriverUtilities.FpDeviceModels.NO_DEVICE) {
                    exitWithDialog("Fingerprint device doesn't match");
                }

            }
        } else {
            exitWithDialog("Fingerprint device configuration doesn't found");
            return;
        }

        if (fpConfiguration.getFpDeviceCaptureFingerName() != null) {
            // Builds the layered hand picture whose top layer highlights the configured finger.
            AppUtils.multiLayeredDrawable(this, imvhandIndicator, getResIdsForHandIndicator(fpConfiguration.getFpDeviceCaptureFingerName()));
        }

        try {
            // These three keys must exist before any capture, since later code reads them with
            // getJSONObject, which throws when a key is absent.
            fingerprintCaptureData.put("fpStatus", new JSONObject());
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName(), new JSONObject());
            fingerprintCaptureData.put(fpConfiguration.getFpDeviceCaptureFingerName() + "_meta", new JSONObject());

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * fpCaptureItems is assigned last, so it is only non-null when all three values parsed. Any
     * failure, including a null metadata object caught as a general Exception, shows a message and
     * finishes.
     */
    private void loadMetadatas() {
        try {
            fingerCounter = Integer.parseInt(fingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim());
            fingerMinCounter = Integer.parseInt(fingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment").trim());
            fpRetryMaxCounter = Integer.parseInt(fingerprintMetadata.getString("noOfFpScanRetryValue").trim());

            fpCaptureItems = new View[fingerCounter];
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Fingerprint metadata problem");
            finish();
        } catch (NumberFormatException e1) {
            e1.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Fingerprint metadata problem");
            finish();
        } catch (Exception ex) {
            ex.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Fingerprint metadata problem");
            finish();
        }
    }

    /**
     * Despite its name, the parameter is the finger key. Layers 0–4 are the hand bases, outlines
     * and labels. Layer 5 is the finger image at the position of the first case-insensitive match
     * in FINGER_LIST_KEY; with no match it stays 0.
     */
    private int[] getResIdsForHandIndicator(String fpConfiguration) {
        int[] resIds = new int[6];
        resIds[0] = R.drawable.vector_drawable_left__base_hand;
        resIds[1] = R.drawable.vector_drawable_right__base_hand;
        resIds[2] = R.drawable.vector_drawable_left__base_hand_outline;
        resIds[3] = R.drawable.vector_drawable_right__base_hand_outline;
        resIds[4] = R.drawable.vector_drawable_name__text__base_hand;

        for (int i = 0; i < FpDriverUtilities.FINGER_LIST_KEY.length; i++) {
            if (fpConfiguration.equalsIgnoreCase(FpDriverUtilities.FINGER_LIST_KEY[i])) {
                resIds[5] = handsResIds[i];
                break;
            }
        }

        return resIds;
    }

    /**
     * The screen configuration extra is optional. When it is present, each of the four keys that
     * is missing opens its own exit dialog, while the remaining keys are still applied.
     */
    private void screenUISettings() {

        LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_B", ": " + getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION"));

        if (getIntent().getStringExtra("FP_CAPTURE_SCREEN_CONFIGURATION") != null) {
            try {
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
     * Also binds imvBackInNewHeader, which registerUIEvents later gives the cancel handler.
     */
    private void initializeUI() {
        liveFingerprintArea = (LinearLayout) findViewById(R.id.liveFingerprintArea);
        txtSuggestionArea1 = (TextView) findViewById(R.id.txtSuggestionArea1);
        txtTabTitle = (TextView) findViewById(R.id.txtTabTitle);
        txtSubTabTitle = (TextView) findViewById(R.id.txtSubTabTitle);
        txtFingerNotPresent = (TextView) findViewById(R.id.txtFingerNotPresent);
        txtCancelDone = (AppCompatButton) findViewById(R.id.txtCancelDone);
        txtLiveFingerprintMessage = (TextView) findViewById(R.id.txtLiveFingerprintMessage);
        txtIndicatToEnroll = (TextView) findViewById(R.id.txtIndicatToEnroll);
        imvhandIndicator = (ImageView) findViewById(R.id.imvhandIndicator);
        imvFpDriverSettigns = (ImageView) findViewById(R.id.imvFpDriverSettigns);
        imvRotateHand = (ImageView) findViewById(R.id.imvRotateHand);
        imvLiveFingerprintImage = (ImageView) findViewById(R.id.imvLiveFingerprintImage);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLiveFingerprintStatus = (ImageView) findViewById(R.id.imvLiveFingerprintStatus);


        imvRotateHand.setImageResource(R.drawable.vector_drawable_ic_rotate_____black___px);
        imvFpDriverSettigns.setImageResource(R.drawable.vector_drawable_ic_settings_black___px);


    }

    /**
     * Finds the lowest slot key that is absent, so the next slot is always the first gap. Example
     * with 3 slots: keys "1" and "2" give fingerIndex 2 and highlight #3. All three keys give
     * fingerIndex 3, which equals fingerCounter and triggers noRecommendedFinger.
     */
    private void updateIndex() {
        try {
            int i = 0;
            for (; i < fingerCounter; i++) {

                if (!fingerprintCaptureData.getJSONObject(fpConfiguration.getFpDeviceCaptureFingerName()).has((i + 1) + "")) {
                    fingerIndex = i;
                    break;
                }
            }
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
     * When fingerIndex equals fingerCounter, tasksFinishOrCancel sees every slot filled and the
     * DONE button returns the samples.
     */
    private void noRecommendedFinger() {
        txtCancelDone.setText("DONE");
        txtIndicatToEnroll.setText("Click DONE to finish");
    }

    /**
     * Highlights the next slot with an active frame, a progress icon and two endless flash
     * animations. Their handles are kept so updateIUForCapturedData can stop them.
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

        ((ImageView) fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSample))
                .setBackground(
                        VectorDrawableCompat.create(
                                getResources(),
                                R.drawable.vector_drawable_fp_sample_image_frame_active____x___,
                                null)
                );

        // Shows the 1-based slot number, and the same number passed to AppUtils.getIndexPostFix.
        txtIndicatToEnroll.setText("Tap #" + (fingerIndex + 1) + " to capture " + AppUtils.getIndexPostFix(fingerIndex + 1) + " fingerprint");

        yoYoStringForIndicator = AppUtils.simpleAnimInfinit(((ImageView) fpCaptureItems[fingerIndex].findViewById(R.id.imvFpCaptureSampleTStatus)), Techniques.Flash, 1500);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // The MANTRA_MFS100 driver is released in onStop, so it is made ready again here.
        if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100)
            readyFpDriver();
    }

    /**
     * Only the Mantra driver is released when the screen stops; the other drivers stay loaded
     * across stops.
     */
    @Override
    protected void onStop() {
        super.onStop();
        if (deviceModel != null)
            if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100)
                releaeDevice();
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

    /**
     * The override is left empty, so the back key does nothing; leaving goes through the header
     * back control, the buttons or an exit dialog.
     */
    @Override
    public void onBackPressed() {
    }
}
