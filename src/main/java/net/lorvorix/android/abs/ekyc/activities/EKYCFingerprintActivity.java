/*
 * Runs a finger-by-finger fingerprint enrollment screen and returns the result to its caller. At
 * startup it checks the enrollment metadata, picks which fingers to enroll, builds a JSON record
 * of every finger's status and loads a fingerprint driver. Each tap on the highlighted tile opens
 * a capture screen. Its result is merged into that record, a replacement finger is queued after a
 * failed capture, and the next unscanned finger is highlighted. The shared state is
 * fingerprintData, fingerIndex, the enroll and replacement lists and isPossibleToEnroll. When no
 * finger is left, the Next button turns the record into an EnrolledFPData JSON extra and finishes
 * the activity.
 */
package net.lorvorix.android.abs.ekyc.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.ekyc.utils.EKYCFingerprintEnrollmentActivity;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.remittancev2.home.models.Fingerprint;
import net.lorvorix.android.abs.remittancev2.request.models.EnrolledFPData;
import net.lorvorix.common.android.fingerprint.driver.CscopeFingerprintDeviceManager;
import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceStatus;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EKYCFingerprintActivity extends BaseActivity {

    public static final String TAG = EKYCFingerprintActivity.class.getSimpleName();

    private JSONObject fingerprintMetadata;
    /**
     * The record returned on Next: device fields from the metadata, an "fpDetails" map of finger
     * key to capture status, and per-finger data, "Meta" and optional "Wsq" entries.
     */
    private JSONObject fingerprintData = new JSONObject();
    /**
     * Snapshot of fingerprintData taken only when no finger is left to scan; the Next button
     * parses this text, not the live object.
     */
    private String fingerprintDataString = "";
    private AppCompatButton bntNextInEnrollmentFragment;
    String title = "";
    Gson gson;
    TextView txtIndicatToEnroll;
    private YoYo.YoYoString yoYoString;
    /**
     * Keys still to be shown as tiles. It starts as the first noOfFingerToEnroll entries of the
     * enrollment order and grows by one for each replacement taken from fingerListForEnrollQuata.
     */
    private String[] fingerListForEnroll;
    /**
     * The rest of the enrollment order, consumed from the front when a finger cannot be enrolled.
     */
    private String[] fingerListForEnrollQuata;
    /**
     * Position in fingerListForEnroll of the finger to capture next; equals the list length once
     * every listed finger has a status other than not scanned.
     */
    private int fingerIndex;
    private View[] fpItems = new View[FpDriverUtilities.FINGER_LIST_KEY.length];
    /**
     * Tile i of the layout holds the finger at fingerListForEnroll[i]. The loops walk this array
     * but write into fpItems, so both arrays need the same length.
     */
    private final int[] fpItemResIds = {R.id.first, R.id.second, R.id.third,
            R.id.fourth, R.id.fifth, R.id.six,
            R.id.seven, R.id.eigth, R.id.nine,
            R.id.ten};
    private View buttonAreaForFingerprintEnrollmentRemittanceActvity;
    private boolean _hasLoadedOnce = false;
    private OnFingerprintInteractionListener mListener;
    private FpConfiguration fpConfiguration;
    private View view;
    private LinearLayout llHintArea;
    /**
     * Cleared only by getIsFullyEnrolled, when every finger key has been scanned and too few were
     * enrolled; once false it makes the screen finish on its own.
     */
    private boolean isPossibleToEnroll = true;

    public EKYCFingerprintActivity() {

    }

    private BaseViewPager baseViewPager;

    /**
     * Disables paging on the supplied pager and keeps a reference to it.
     */
    public EKYCFingerprintActivity(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        this.isPossibleToEnroll = true;
        this.baseViewPager.setPagingEnable(false);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_remittance_fingerprint_enrollment);

            this.fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

            // The steps run in order: loadData fills the finger lists and fingerprintData, which
            // initializeUI and updateIndex read, and initializeUI fills fpItems before reigsterUI
            // attaches listeners to them.
            if (fpenrollmentDataValid(fingerprintMetadata)) {
                loadData(fingerprintMetadata);
                initializeUI();
                reigsterUI();
                updateIndex();
                // updateIndex has already highlighted the first finger; this second call stops
                // that animation and starts it again on the same tile.
                recommendedFinger();
                loadFpDriver();
            } else {
                exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
            }

        } catch (Exception e) {
            // An exception escaping the setup, for example a non-numeric count in the metadata, is
            // only logged, and the screen stays up partly set up.
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            // 501 is the request code used by fpCaptureActivityCalling; other results and any
            // non-OK result are ignored.
            if (requestCode == 501) {  // Fingerprint
                try {
                    JSONObject fpResultJson = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));
                    LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + fpResultJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + "Errors::" + e.getMessage());
                }
                // captureFinishTasks must run before updateIndex, because it records the result
                // under the current fingerIndex, which updateIndex then moves to the next
                // unscanned finger.
                captureFinishTasks(data);
                updateIndex();
                // Shows or hides Next from the updated counts.
                checkForData();
            }
        }
    }

    private void loadFpDriver() {
        // Resets the static device status before any driver loads, so a status left by an earlier
        // screen is not reused.
        FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
        FpDriverUtilities.FpDeviceModels deviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());
        // Only the Mantra model and the two Morpho models load a driver; for any other model
        // nothing loads and the init step never runs.
        if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {
            loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
        } else if (deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2 || deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) {
            loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
        }
    }

    private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
        CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
            @Override
            public void onFinishLoad(int resCode, CscopeFpApi fpApi) {
                // The driver lives in a static field, so it stays reachable after this activity
                // finishes and is the one initFpDriver uses.
                FpDriverUtilities.fpDriver = fpApi;
                loadFpDriverFinishTasks(resCode);
            }
        });
    }

    private void loadFpDriverFinishTasks(int resCode) {
        // Result code 0 is success. The messages mark -2 as a missing driver class and -3 as a
        // failure while creating it, and every non-zero code ends the screen through
        // exitWithDialog.
        if (resCode == 0) {
            AppUtils.basicToastForDebugMode(this, "Driver loaded successfully!");
            initFpDriver();
        } else if (resCode == -2) {
            AppUtils.basicToastForDebugMode(this, "Driver class not found!");
            exitWithDialog("Fp Driver Class not found");

        } else if (resCode == -3) {
            AppUtils.basicToastForDebugMode(this, "Exception while driver object creation!");
            exitWithDialog("Fp Driver unknown error");

        } else {
            AppUtils.basicToastForDebugMode(this, "Unknown problem!");
            exitWithDialog("Unknown error");
        }
    }

    /**
     * Shows a dialog that cannot be cancelled. Its OK button clears all ModelContainerDAO data,
     * opens AuthenticationActivity and finishes this screen. Since autoDismiss is off, the handler
     * dismisses the dialog itself.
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
                        new ModelContainerDAO().removeAllData();
                        startActivity(new Intent(EKYCFingerprintActivity.this, AuthenticationActivity.class));
                        finish();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initFpDriver() {
        FpDriverUtilities.fpDriver.initDevice(this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {
                // A failed init is only reported in a toast; captures can still be started
                // afterwards.
                if (resCode == 0) {
                    AppUtils.basicToastForDebugMode(EKYCFingerprintActivity.this, "SUCCESS TO INIT");
                } else {
                    AppUtils.basicToastForDebugMode(EKYCFingerprintActivity.this, "FAILED TO INIT");
                }
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
                // Only the error callback marks the shared device status as not initialised.
                FpDriverUtilities.deviceStatus.setIsDeviceInited(false);
            }
        });
    }

    /**
     * Looks for the first listed finger whose fpDetails status matches NOT_SCANNED, ignoring case.
     * For example, with list [a,b,c], a enrolled and b not scanned, fingerIndex becomes 1 and b is
     * highlighted. If none matches, fingerIndex is set to the list length and the screen moves to
     * its finished state.
     */
    private void updateIndex() {
        try {
            int i;
            for (i = 0; i < fingerListForEnroll.length; i++) {
                // getString throws JSONException for a key missing from fpDetails, so an
                // enrollment-order key outside FINGER_LIST_KEY ends the screen through the dialog
                // below.
                if (fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
                    fingerIndex = i;
                    break;
                }
            }
            if (i != fingerListForEnroll.length) {
                recommendedFinger();
            } else {
                fingerIndex = i;
                noRecommendedFinger();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Runs once no listed finger is waiting. It stops the highlight, hides the indicator and
     * snapshots fingerprintData for the Next button.
     */
    private void noRecommendedFinger() {
        if (this.yoYoString != null) {
            if (this.yoYoString.isRunning() || this.yoYoString.isStarted()) {
                this.yoYoString.stop();
            }
        }
        findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
        findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);
        this.fingerprintDataString = this.fingerprintData.toString();
        ((TextView) findViewById(R.id.txtIndicatToEnroll)).setText("");
        LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", this.fingerprintDataString);
        // Called here for its side effect: it may clear isPossibleToEnroll, which decides the
        // branch below.
        getIsFullyEnrolled();
        this.bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        if (!isPossibleToEnroll) {
            // When enrollment can no longer succeed, the Next handler runs at once and the screen
            // finishes with the partial record, without waiting for a tap.
            this.bntNextInEnrollmentFragment.performClick();
            this.bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts statuses over every key in FINGER_LIST_KEY, not only the listed ones, matching the
     * literal texts "enrolled" and "not_scanned" while ignoring case.
     */
    private boolean getIsFullyEnrolled() {
        try {
            int enrolledCount = 0;
            int notScanned = 0;
            JSONObject fpGeneralStatus = this.fingerprintData.getJSONObject("fpDetails");
            for (String key : FpDriverUtilities.FINGER_LIST_KEY) {
                if (fpGeneralStatus.getString(key).equalsIgnoreCase("enrolled")) {
                    enrolledCount++;
                } else if (fpGeneralStatus.getString(key).equalsIgnoreCase("not_scanned")) {
                    notScanned++;
                }
            }
            // While any key is still unscanned, full enrollment means at least noOfFingerToEnroll
            // enrolled. For example, with 4 to enroll, 4 enrolled gives true and 3 gives false.
            if (notScanned > 0) {
                return enrolledCount >= Integer.parseInt(this.fingerprintMetadata.getString("noOfFingerToEnroll"));
            } else if (enrolledCount >= Integer.parseInt(this.fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))) {
                return true;
            } else {
                this.isPossibleToEnroll = false;
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
        }
        // Reached only after a JSONException has been shown to the user; it reports the fingers as
        // not fully enrolled.
        return false;
    }

    private void loadData(JSONObject mFingerprintMetadata) {
        try {

            // Takes the first noOfFingerToEnroll comma-separated keys of the order. For example,
            // order "a,b,c,d,e" with 3 gives [a,b,c].
            this.fingerListForEnroll = Arrays.copyOfRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder").split(","), 0, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll")));
            // The threshold passes through parseInt and back to text, so a non-numeric value
            // throws here and is caught by onCreate. On the first onCreate, fingerIndex still
            // holds its default of 0, so the first listed finger is the capture finger.
            fpConfiguration = new FpConfiguration("", mFingerprintMetadata.getString("fpDeviceModelOid"), fingerprintMetadata.getString("fpCaptureScannerSessionTimeout"),
                    "" + Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment")), fingerListForEnroll[fingerIndex], true, true);

            fingerIndex = 0;
            this.fingerprintDataString = "";

            createFingerListForEnrollQuata(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));

            createFingerprintDataJsonStructure();
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {
        try {
            // Each check uses the bounds as written: the order string must be exactly 29
            // characters long, and the two minimums are capped by the counts they belong to.
            if (!AppUtils.isValidByNotNullAndLengthRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"), 29, 29)) {
                return false;
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFingerToEnroll"), 1, 9)) {
                return false;
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"), 0, 1000)) {
                return false;
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment"), 1, 4)) {
                return false;
            }
            // The cap for the minimum samples is the parsed sample count. The range check on that
            // count has already passed at this point.
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"), 1, Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim()))) {
                return false;
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"), 1, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim()))) {
                return false;
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"), 0, 40)) {
                return false;
            }
            // A device model that maps to NO_DEVICE is rejected, so loadFpDriver is only reached
            // with a known model.
            if (FpDriverUtilities.FpDeviceModels.getFpDeviceModel(mFingerprintMetadata.getString("fpDeviceModelOid").trim()) == FpDriverUtilities.FpDeviceModels.NO_DEVICE) {
                return false;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
            // A missing key throws JSONException, and the message is shown before returning false.
            // That false then triggers exitWithDialog in onCreate, so two dialogs can appear.
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
            return false;
        }
        return true;
    }

    private void createFingerprintDataJsonStructure() {
        try {
            JSONObject fpStatusJsonObject = new JSONObject();

            this.fingerprintData.put("fpDeviceModelOid", fingerprintMetadata.get("fpDeviceModelOid"));
            this.fingerprintData.put("fpDeviceOid", fingerprintMetadata.get("fpDeviceOid"));
            // fpDeviceMnemonic is filled from fpDeviceModelOid.
            this.fingerprintData.put("fpDeviceMnemonic", fingerprintMetadata.get("fpDeviceModelOid"));
            this.fingerprintData.put("clientSideSdk", fingerprintMetadata.get("clientSideSDK"));
            this.fingerprintData.put("serverSideSdk", fingerprintMetadata.get("serverSideSDK"));
            this.fingerprintData.put("defaultFinger", "");
            // Every key of FINGER_LIST_KEY, listed or not, starts as NOT_SCANNED with empty data
            // and Meta objects. The capture handlers later overwrite these entries for the listed
            // fingers only.
            for (String key : FpDriverUtilities.FINGER_LIST_KEY) {
                fpStatusJsonObject.put(key, FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString());
                this.fingerprintData.put(key, new JSONObject());
                this.fingerprintData.put(key + "Meta", new JSONObject());
            }
            this.fingerprintData.put("fpDetails", fpStatusJsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    // Fingers from the enrollment order that are not in the enroll list are kept as replacements
    private void createFingerListForEnrollQuata(String fingerOrderString) {
        boolean matched;
        int i;
        String[] fingerOrder = fingerOrderString.split(",");
        // Sized as order length minus enroll length. Because the enroll list is a prefix of the
        // order, only the remaining entries can fail to match, so the array never overflows.
        fingerListForEnrollQuata = new String[fingerOrder.length - fingerListForEnroll.length];
        int indexTemp = 0;
        for (String enrollQuotaString : fingerOrder) {
            for (i = 0; i < fingerListForEnroll.length; i++) {
                matched = enrollQuotaString.equalsIgnoreCase(fingerListForEnroll[i]);
                if (matched) {
                    break;
                }
            }
            // The loop index reaches the enroll-list length only when no listed key matched,
            // ignoring case.
            if (i == fingerListForEnroll.length) {
                fingerListForEnrollQuata[indexTemp++] = enrollQuotaString;
            }
        }
    }

    private void reigsterUI() {

        bntNextInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EnrolledFPData enrolledFPData = new EnrolledFPData();

                    // Parses the snapshot taken in noRecommendedFinger, with HTML escaping
                    // disabled so characters such as < or = reach the model unchanged.
                    enrolledFPData.setFingerprint(((Fingerprint) (new GsonBuilder().disableHtmlEscaping().create().fromJson(fingerprintDataString, Fingerprint.class))));
                    // getIsFullyEnrolled runs before isPossibleToEnroll is read, because it may
                    // clear that flag.
                    enrolledFPData.setFullyEnrolled(getIsFullyEnrolled());
                    enrolledFPData.setPossibleToEnroll(isPossibleToEnroll);

                    // Any exception here is only logged, and the screen stays open.
                    finishActivityWithResult(RESULT_OK, gson.toJson(enrolledFPData));


                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        for (int i = 0; i < fpItems.length; i++) {
            final int finalI = i;
            ((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Only the highlighted tile starts a capture; taps on other tiles are ignored.
                    // Once fingerIndex equals the list length, no tile responds.
                    if (finalI == fingerIndex) {
                        fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);
                        fpCaptureActivityCalling();
                    }
                }
            });
        }

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               // Cancelling returns an empty result string under the same extra key.
               finishActivityWithResult(RESULT_CANCELED, "");
            }
        });
    }

    private void finishActivityWithResult(int resultCode, String returnResult) {
        InputMethodManager manager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = new Intent();
        // Callers read the JSON text of EnrolledFPData from the "EnrolledFPData" extra; on cancel
        // it is an empty string.
        intent.putExtra("EnrolledFPData", returnResult);
        setResult(resultCode, intent);

        finish();
    }

    private void fpCaptureActivityCalling() {

        Intent intent = new Intent(this, EKYCFingerprintEnrollmentActivity.class);

        // The capture screen receives the whole configuration as JSON, including the finger name
        // set by the tile click.
        intent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));

        String fpConfig = "";
        // JSON text for the capture screen header, built by joining strings: the verification
        // title, a name from AppUtils, the tab label "CAPTURE" and the upper-case name of the
        // finger being captured.
        fpConfig = "{\"title\":\"" + getString(R.string.lbl_e_kyc_fingerprint_verification) + "\"," +
                "\"sub_title\":\"" + AppUtils.getLatestNameByFilter() + "\"," +
                "\"tabTitle\":\"CAPTURE\"," +
                "\"tabSubtitle\":\"" + AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + "\"}";
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", fpConfig);
        // 501 ties the result back to the branch in onActivityResult.
        startActivityForResult(intent, 501);
    }

    // Moves the first replacement finger into the enroll list
    private void updateFingerList() {
        // With no replacements left, the list stays as it is, and the failed finger simply counts
        // as scanned.
        if (fingerListForEnrollQuata.length > 0) {
            // Example: enroll [a,b,c] with replacements [d,e] becomes enroll [a,b,c,d] with
            // replacements [e]. The new finger is unscanned, so updateIndex can select it.
            String[] temp = new String[fingerListForEnroll.length + 1];
            System.arraycopy(fingerListForEnroll, 0, temp, 0, fingerListForEnroll.length);
            temp[fingerListForEnroll.length] = fingerListForEnrollQuata[0];
            fingerListForEnroll = temp;
            temp = new String[fingerListForEnrollQuata.length - 1];
            System.arraycopy(fingerListForEnrollQuata, 1, temp, 0, fingerListForEnrollQuata.length - 1);
            fingerListForEnrollQuata = temp;
            updateItemVisivility();
        }
    }

    private void updateItemVisivility() {
        // Rows only ever become visible here, since the list only grows: more than 4 fingers shows
        // the second row, and 8 or more shows the third.
        if (fingerListForEnroll.length >= 8) {
            findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
            findViewById(R.id.thirdArea).setVisibility(View.VISIBLE);
        } else if (fingerListForEnroll.length > 4) {
            findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
        }
        for (int i = 0; i < fpItemResIds.length; i++) {
            if (i < fingerListForEnroll.length) {
                fpItems[i].setVisibility(View.VISIBLE);
            } else {
                fpItems[i].setVisibility(View.GONE);
            }
        }
    }

    private void initializeUI() {
        title = "";
        gson = new Gson();
        // Without a "Title" extra the title stays empty.
        if (getIntent().hasExtra("Title")) {
            title = getIntent().getStringExtra("Title");
        }

        txtIndicatToEnroll = findViewById(R.id.txtIndicatToEnroll);
        txtIndicatToEnroll.setVisibility(View.GONE);

        super.setTitle(title);

        buttonAreaForFingerprintEnrollmentRemittanceActvity = findViewById(R.id.buttonAreaForFingerprintEnrollmentRemittanceActvity);
        bntNextInEnrollmentFragment = buttonAreaForFingerprintEnrollmentRemittanceActvity.findViewById(R.id.btnNext);
        // Next stays hidden until noRecommendedFinger or checkForData shows it.
        bntNextInEnrollmentFragment.setVisibility(View.GONE);
        llHintArea = findViewById(R.id.llHintArea);

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        buttonAreaForFingerprintEnrollmentRemittanceActvity.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);

        // The tile rows hold 4, 4 and 2 fingers. Up to 4 fingers hides rows two and three, and 5
        // to 8 hides row three.
        if (fingerListForEnroll.length <= 4) {
            findViewById(R.id.secondArea).setVisibility(View.GONE);
            findViewById(R.id.thirdArea).setVisibility(View.GONE);
        } else if (fingerListForEnroll.length <= 8) {
            findViewById(R.id.thirdArea).setVisibility(View.GONE);
        }

        for (int i = 0; i < fpItemResIds.length; i++) {

            // Each tile is reset to a one-based serial number, empty labels and a gray icon. Tiles
            // past the list length are hidden until updateFingerList adds fingers.
            fpItems[i] = findViewById(fpItemResIds[i]);
            ((TextView) fpItems[i].findViewById(R.id.txtSerialNo)).setText("" + (i + 1));
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollStatus)).setText("");
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollFinger)).setText("");
            ((TextView) fpItems[i].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
            ((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray____px);
            if (i < fingerListForEnroll.length) {
                fpItems[i].setVisibility(View.VISIBLE);
            } else {
                fpItems[i].setVisibility(View.GONE);
            }
        }
        ((ImageView) findViewById(R.id.imvIndicatToEnroll)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
    }

    /**
     * Expects fingerIndex to be inside the list; it stops any running flash before starting a new
     * one on the current tile.
     */
    private void recommendedFinger() {
        if (this.yoYoString != null) {
            if (this.yoYoString.isRunning() || this.yoYoString.isStarted()) {
                this.yoYoString.stop();
            }
        }

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        // The returned handle is kept so the next call or noRecommendedFinger can stop this
        // endlessly repeating flash. The 1200 is passed to AppUtils as written.
        this.yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger), Techniques.Flash, 1200);
        ((TextView) findViewById(R.id.txtIndicatToEnroll)).setText("to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");

    }

    /**
     * The result's "fpStatus" entry for the current finger picks the branch. Enrolled only updates
     * the tile. Finger-not-present and cannot-verify also pull in a replacement finger. Not
     * scanned changes nothing, so updateIndex selects the same finger again.
     */
    private void captureFinishTasks(Intent data) {
        try {
            JSONObject fpResult = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));
            // Any status other than the four compared leaves the record unchanged.
            if (fpResult.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.ENROLLED.toString())) {
                captureFinishTasksForEnrolled(fpResult);
            } else if (fpResult.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT.toString())) {
                captureFinishTasksForFingerNotPresent(fpResult);
                updateFingerList();
            } else if (fpResult.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY.toString())) {
                captureFinishTasksForCannotVerify(fpResult);
                updateFingerList();
            } else if (fpResult.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Marks the tile with a red cross and a "Can't Verify" label, then copies the status, data and
     * meta of the current finger into fingerprintData.
     */
    private void captureFinishTasksForCannotVerify(JSONObject fpResult) {
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatusObject = this.fingerprintData.getJSONObject("fpDetails");
            // The status is written first, so a result missing the data or "_meta" object still
            // leaves the finger marked before the exit dialog.
            fpStatusObject.put(fingerListForEnroll[fingerIndex], fpResult.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            this.fingerprintData.put("fpDetails", fpStatusObject);
            this.fingerprintData.put(fingerListForEnroll[fingerIndex], fpResult.getJSONObject(fingerListForEnroll[fingerIndex]));
            // The capture result uses the suffix "_meta", while the record stores it under the
            // suffix "Meta".
            this.fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fpResult.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

            try {
                // The WSQ image is optional: a missing "_wsq" entry is only logged, and no "Wsq"
                // key is added.
                this.fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq", fpResult.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Same merge as the cannot-verify handler, but the tile is labelled "No Finger".
     */
    private void captureFinishTasksForFingerNotPresent(JSONObject fpResult) {

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatusObject = this.fingerprintData.getJSONObject("fpDetails");
            fpStatusObject.put(fingerListForEnroll[fingerIndex], fpResult.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            this.fingerprintData.put("fpDetails", fpStatusObject);
            this.fingerprintData.put(fingerListForEnroll[fingerIndex], fpResult.getJSONObject(fingerListForEnroll[fingerIndex]));
            this.fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fpResult.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));


            try {
                this.fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq", fpResult.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();

            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * Marks the tile green and copies the status, data, meta and optional WSQ into
     * fingerprintData. Unlike the failure handlers, the serial number colour is left unchanged.
     */
    private void captureFinishTasksForEnrolled(JSONObject fpResult) {
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));
        try {
            JSONObject fpStatusObject = this.fingerprintData.getJSONObject("fpDetails");
            fpStatusObject.put(fingerListForEnroll[fingerIndex], fpResult.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            this.fingerprintData.put("fpDetails", fpStatusObject);
            this.fingerprintData.put(fingerListForEnroll[fingerIndex], fpResult.getJSONObject(fingerListForEnroll[fingerIndex]));
            this.fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fpResult.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
            try {
                this.fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq", fpResult.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Next is shown once enough fingers are enrolled, or once enrollment is known to be
     * impossible; otherwise it is hidden while fingers remain.
     */
    private void checkForData() {

        if (getIsFullyEnrolled()) {
            this.bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        } else if (!this.isPossibleToEnroll) {
            this.bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        } else {
            this.bntNextInEnrollmentFragment.setVisibility(View.GONE);
        }
    }

    /**
     * Callbacks for a holder of mListener: one for the done button, and one with the captured
     * Fingerprint together with the full-enrollment and possible-to-enroll flags.
     */
    public interface OnFingerprintInteractionListener {
        void onFpEnrolmentDoneButtonClicked(View view);

        void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll);
    }
}
