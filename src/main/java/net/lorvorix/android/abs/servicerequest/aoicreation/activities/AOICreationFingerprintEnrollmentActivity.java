/*
 * Runs a fingerprint enrollment screen that enrolls fingers one at a time and returns the outcome
 * to its caller. onCreate validates the fingerprint metadata, builds an ordered list of fingers to
 * enroll plus a reserve list, and draws up to ten finger tiles. It then loads and initializes a
 * device driver chosen by the configured model. Tapping the highlighted tile starts
 * FingerprintEnrollmentActivity, and each result is merged into the shared fingerprintData JSON,
 * after which fingerIndex moves to the next unscanned finger. When no unscanned finger remains,
 * the Next button returns an AOICreationEnrolledFPData as JSON under the "EnrolledFPData" extra.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

import static net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities.FINGER_LIST_KEY;
import static net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities.deviceStatus;
import static net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities.fpDriver;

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
import java.util.Map;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintEnrollmentActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnrolledFPData;
import net.lorvorix.common.android.fingerprint.driver.CscopeFingerprintDeviceManager;
import net.lorvorix.common.android.fingerprint.driver.CscopeFpApi;
import net.lorvorix.common.android.fingerprint.driver.utilities.DeviceStatus;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerError;
import net.lorvorix.common.android.fingerprint.driver.utilities.FingerListener;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpConfiguration;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities.FpCaptureStatus;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities.FpDeviceModels;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AOICreationFingerprintEnrollmentActivity extends BaseActivity {

    private static final String SUB_TAG = AOICreationFingerprintEnrollmentActivity.class.getSimpleName();
    public static final String TAG = AOICreationFingerprintEnrollmentActivity.class.getSimpleName();

    /**
     * Fingerprint metadata loaded from MetaDataProvider
     */
    private JSONObject fingerprintMetadata;
    private OnFingerprintInteractionListener mListener;
    private FpConfiguration fpConfiguration;

    /**
     * Accumulated enrollment result: device fields, an "fpDetails" map of per-finger status, and
     * per-finger template and "Meta" objects. Built by createFingerprintDataJsonStructure and
     * updated after every capture.
     */
    private JSONObject fingerprintData = new JSONObject();
    /**
     * Snapshot of fingerprintData taken by noRecommendedFinger. The Next click parses this string,
     * not the live JSON, so it stays empty until every listed finger has a status other than
     * not-scanned.
     */
    private String fingerprintDataString = "";
    /**
     * Fingers in enrollment order, one per visible tile; tile i stands for fingerListForEnroll[i].
     * It can grow by one each time updateFingerList takes a finger from the reserve.
     */
    private String[] fingerListForEnroll;
    /**
     * Reserve fingers: entries of the metadata order that were not in the initial enrollment list,
     * still in that order. The first one is used each time a capture fails.
     */
    private String[] fingerListForEnrollQuata;
    /**
     * Position in fingerListForEnroll of the finger to capture next. It equals the list length
     * once nothing is left to scan.
     */
    private int fingerIndex;

    private View view;
    private BaseViewPager baseViewPager;

    /**
     * UI elements
     */
    private LinearLayout llHintArea;
    private AppCompatButton bntNextInEnrollmentFragment;
    private View buttonAreaForFingerprintEnrollmentRemittanceActvity;

    Gson gson;
    /**
     * Tile views, filled in initializeUI. Loops here run up to fpItemResIds.length, so this array
     * must be at least that long.
     */
    private View[] fpItems = new View[FINGER_LIST_KEY.length];
    /**
     * Handle to the running flash animation on the current tile, so it can be stopped before
     * another tile is highlighted.
     */
    private YoYo.YoYoString yoYoString;
    private final int[] fpItemResIds = new int[] {
            R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth,
            R.id.six, R.id.seven, R.id.eigth, R.id.nine, R.id.ten
    };
    private boolean _hasLoadedOnce = false;
    /**
     * Becomes false only inside getIsFullyEnrolled, when no finger is left unscanned and fewer
     * than the minimum are enrolled. Nothing here sets it back to true.
     */
    private boolean isPossibleToEnroll = true;

    String title = "";

    public AOICreationFingerprintEnrollmentActivity() {
    }

    /**
     * The order of the setup steps matters. loadData must fill fingerListForEnroll and
     * fingerprintData before initializeUI sizes the tiles and before updateIndex reads
     * "fpDetails". initializeUI must fill fpItems before reigsterUI attaches listeners to them.
     * Invalid metadata skips all of this and sends the user back to authentication. Exceptions
     * thrown during setup are only printed.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_aoi_creation_fingerprint_enrollment);

            fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
            if (fpenrollmentDataValid(fingerprintMetadata)) {
                loadData(fingerprintMetadata);
                initializeUI();
                reigsterUI();
                updateIndex();
                recommendedFinger();
                loadFpDriver();
            }
            else {
                exitWithDialog(
                        "Meta data for Fingerprint Enrollment is not valid." +
                                "Please login again.");
            }

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Request code 501 matches the one used in fpCaptureActivityCalling; other results are
     * ignored. The first parse of the returned JSON only logs it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 501) {
            try {
                JSONObject fpResult =
                        new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A",
                        ": " + fpResult.toString());
            }
            catch (JSONException e) {
                e.printStackTrace();
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A",
                        ": Errors::" + e.getMessage());
            }

            // This must run before updateIndex, because it reads fingerIndex as the finger that
            // was just captured, and updateIndex then moves fingerIndex on.
            captureFinishTasks(data);

            updateIndex();
            checkForData();
        }
    }

    /**
     * Resets the shared static deviceStatus and picks a driver from the configured device name.
     * MANTRA_MFS100 loads the MANTRA driver, and both MORPHO MSO 1300 variants load the MORPHO
     * driver. Any other model loads no driver.
     */
    private void loadFpDriver() {
        deviceStatus = new DeviceStatus(false, false);
        FpDeviceModels deviceModel =
                FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());

        if (deviceModel == FpDeviceModels.MANTRA_MFS100) {
            loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
        }
        else if (deviceModel == FpDeviceModels.MORPHO_MSO_1300_E2
                || deviceModel == FpDeviceModels.MORPHO_MSO_1300_E3) {
            loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
        }
    }

    private void loadFpDriver(final CscopeFingerprintDeviceManager.DriverName driverName) {
        CscopeFingerprintDeviceManager.loadDriver(driverName,
                new CscopeFingerprintDeviceManager.OnLoadListener() {
                    @Override
                    public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
                        // Stores the loaded API in the static fpDriver before the finish tasks
                        // run, because initFpDriver calls initDevice on it.
                        fpDriver = cscopeFpApi;
                        loadFpDriverFinishTasks(resCode);
                    }
                });
    }

    /**
     * Result code 0 continues to device initialization. Codes -2 and -3 and any other value end
     * the screen through exitWithDialog, with a message that matches the code.
     */
    private void loadFpDriverFinishTasks(int resCode) {
        if (resCode == 0) {
            AppUtils.basicToastForDebugMode(this, "Driver loaded successfully");
            initFpDriver();
        }
        else if (resCode == -2) {
            AppUtils.basicToastForDebugMode(this, "Driver class not found");
            exitWithDialog("Fp Driver Class not found");
        }
        else if (resCode == -3) {
            AppUtils.basicToastForDebugMode(this, "Exception while driver object creation");
            exitWithDialog("Fp Driver unknown error");
        }
        else {
            AppUtils.basicToastForDebugMode(this, "Unknown problem");
            exitWithDialog("Unknown error");
        }
    }

    /**
     * The dialog cannot be cancelled and does not dismiss itself, so OK is the only way out. OK
     * clears all data through ModelContainerDAO, opens AuthenticationActivity and finishes this
     * screen.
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

                        Intent IntentToAuth =
                                new Intent(AOICreationFingerprintEnrollmentActivity.this,
                                        AuthenticationActivity.class);

                        startActivity(IntentToAuth);
                        AOICreationFingerprintEnrollmentActivity.this.finish();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * A result code from onFinishDeviceInit only produces a debug toast. Only onErrorDeviceInit
     * changes state, by marking the shared deviceStatus as not initialized.
     */
    private void initFpDriver() {
        fpDriver.initDevice(this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {

                if (resCode == 0) {
                    AppUtils.basicToastForDebugMode(AOICreationFingerprintEnrollmentActivity.this, "SUCCESS TO INIT");
                }
                else {
                    AppUtils.basicToastForDebugMode(AOICreationFingerprintEnrollmentActivity.this, "FAILED TO INIT");
                }
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
                deviceStatus.setIsDeviceInited(false);
            }
        });
    }

    /**
     * Finds the first finger in fingerListForEnroll whose "fpDetails" status is NOT_SCANNED. For
     * example, with the list [a,b,c] where a is enrolled and b is not scanned, the loop breaks at
     * i=1, so fingerIndex becomes 1 and that tile is highlighted. If none match, i ends at the
     * list length, fingerIndex is set past the last tile, and the screen moves to its finishing
     * state.
     */
    private void updateIndex() {

        int i = 0;

        try {
            for (i = 0; i < fingerListForEnroll.length; i++) {
                if (fingerprintData.getJSONObject("fpDetails").getString(
                        fingerListForEnroll[i]).equalsIgnoreCase(FpCaptureStatus.NOT_SCANNED.toString())) {
                    fingerIndex = i;
                    break;
                }
            }

            if (i != fingerListForEnroll.length) {
                recommendedFinger();
            }
            else {
                fingerIndex = i;
                noRecommendedFinger();
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /********************************************************************************************
     * This method is important
     ********************************************************************************************/
    private void noRecommendedFinger() {

        /**
         * Find no recommended finger. Means no finger to scan.
         * This is the end of Fingerprint Enrollment Activity
         */

        if (yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted())) {
            yoYoString.stop();
        }

        findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
        findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);

        // This snapshot is what the Next button deserializes, so it has to be taken before the
        // button can be clicked, including the programmatic click below.
        fingerprintDataString = fingerprintData.toString();
        ((TextView) findViewById(R.id.txtIndicatToEnroll)).setText("");
        LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", fingerprintDataString);

        // Called for its side effect. It sets isPossibleToEnroll to false when no finger is left
        // unscanned and too few are enrolled. Its return value is ignored here.
        getIsFullyEnrolled();

        bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);

        /**
         * Not enough fingers enrolled: submit the result right away
         */
        if (!isPossibleToEnroll) {

            // Submits the result at once, with isPossibleToEnroll false, instead of waiting for
            // the user.
            bntNextInEnrollmentFragment.performClick();
            bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Counts enrolled and not-scanned statuses across every key in FINGER_LIST_KEY, not just the
     * enrollment list. If any key is still not scanned, the result is true only when the enrolled
     * count reaches noOfFingerToEnroll; for example, 3 enrolled against a target of 4 gives false.
     * If no key is left unscanned, the lower limit noOfMinimumFingerForFPEnrollment applies
     * instead, and falling short also clears isPossibleToEnroll. A JSON error shows a message and
     * returns false.
     */
    private boolean getIsFullyEnrolled() {
        int count = 0;
        int notScannedCount = 0;
        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            for (String mFINGER_LIST_KEY : FINGER_LIST_KEY) {
                if (fpStatus.getString(mFINGER_LIST_KEY).equalsIgnoreCase("enrolled")) {
                    count++;
                }
                else if (fpStatus.getString(mFINGER_LIST_KEY).equalsIgnoreCase("not_scanned")) {
                    notScannedCount++;
                }
            }

            if (notScannedCount > 0) {
                if (count < Integer.parseInt(fingerprintMetadata.getString("noOfFingerToEnroll"))) {
                    return false;
                }
                else {
                    return true;
                }
            }
            else {
                if (count < Integer.parseInt(
                        fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))) {
                    isPossibleToEnroll = false;
                    return false;
                }
                else {
                    return true;
                }
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(AOICreationFingerprintEnrollmentActivity.this,
                    "Fingerprint", "Error: " + e.getMessage());
        }
        return false;
    }

    /**
     * Takes the first noOfFingerToEnroll entries of the comma-separated order. For example, the
     * order "a,b,c,d,e" with 3 gives [a,b,c], and the reserve list becomes [d,e]. The threshold is
     * parsed to an int and back to text before it goes into FpConfiguration. At this point
     * fingerIndex still holds its initial 0, so the configuration starts on the first listed
     * finger.
     */
    private void loadData(JSONObject mFingerprintMetadata) {
        try {

            /**
             * 1st Step: Set the fp Indexes
             */
            fingerListForEnroll = Arrays.copyOfRange(mFingerprintMetadata
                    .getString("fingeprintEnrollmentOrder").split(","),
                    0,
                    Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll")));

            /**
             * 2nd Step: Set the FpDevice Configuration
             */

            fpConfiguration = new FpConfiguration(
                    "",
                    mFingerprintMetadata.getString("fpDeviceModelOid"),
                    fingerprintMetadata.getString("fpCaptureScannerSessionTimeout"),
                    "" + Integer.parseInt(mFingerprintMetadata.getString(
                            "fpCaptureThresholdValueForEnrollment")),
                    fingerListForEnroll[fingerIndex],
                    false,
                    false);

            /**
             * 3rd Step: Set the fingerindex as 0
             */
            fingerIndex = 0;
            /**
             * 4th Step: Create the finger List for enroll quata
             */
            fingerprintDataString = "";
            // Needs fingerListForEnroll from step 1, because the reserve array is sized as the
            // order length minus the enrollment list length.
            createFingerListForEnrollQuata(
                    mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));
            /**
             * 5th Step: Create the fingerprint data structure
             */
            createFingerprintDataJsonStructure();
        }
        catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Each check reads a metadata string and tests its length or numeric range with AppUtils; the
     * order string must be exactly 29 characters. The two minimum values are bounded above by
     * their totals: minimum samples by samples per finger, and minimum fingers by
     * noOfFingerToEnroll. The device model must map to a known model. A missing key or any other
     * exception shows a message and counts as invalid.
     */
    private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {

        try {
            if(!AppUtils.isValidByNotNullAndLengthRange(
                    mFingerprintMetadata.getString("fingeprintEnrollmentOrder"), 29, 29)){
                return false;
            }

            if(!AppUtils.isValidByNotNullAndValueRange(
                    mFingerprintMetadata.getString("noOfFingerToEnroll"), 1, 9)){
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(
                    mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"), 0, 1000)){
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(
                    mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment"), 1, 4)){
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(
                    mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"), 1,
                    Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim()))){
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(
                    mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"), 1,
                    Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim()))){
                return false;
            }
            if(!AppUtils.isValidByNotNullAndValueRange(
                    mFingerprintMetadata.getString("noOfFpScanRetryValue"),
                    0, 40)){
                return false;
            }
            if (FpDeviceModels.getFpDeviceModel(mFingerprintMetadata
                    .getString("fpDeviceModelOid").trim())
                    == FpDeviceModels.NO_DEVICE) {
                return false;
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(AOICreationFingerprintEnrollmentActivity.this,
                    "Fingerprint", "Error: " + e.getMessage());
            return false;
        }
        catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(AOICreationFingerprintEnrollmentActivity.this,
                    "Fingerprint", "Error: " + e.getMessage());
            return false;
        }
        return true;
    }

    /**
     * create the json structure of fingerprintData variable
     *
     * {
     * "fpDeviceModelOid": "...",
     * "fpDeviceOid": "...",
     * "fpDeviceMnemonic": "...",
     * "clientSideSdk": "...",
     * "serverSideSdk": "...",
     * "defaultFinger": "",
     * "fpDetails": {
     * "l_thumb": "not_scanned",
     * ...
     * "r_little": "not_scanned"
     * },
     * "l_thumb": {},
     * "l_thumbMeta": {},
     * ...
     * "r_little": {},
     * "r_littleMeta": {}
     * }
     */
    private void createFingerprintDataJsonStructure() {

        // Every key in FINGER_LIST_KEY starts as NOT_SCANNED with empty template and "Meta"
        // objects. updateIndex and getIsFullyEnrolled read "fpDetails", so this must run before
        // either of them.
        try {
            JSONObject fpStatus = new JSONObject();

            fingerprintData.put("fpDeviceModelOid", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("fpDeviceOid", fingerprintMetadata.get("fpDeviceOid"));
            fingerprintData.put("fpDeviceMnemonic", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("clientSideSdk", fingerprintMetadata.get("clientSideSDK"));
            fingerprintData.put("serverSideSdk", fingerprintMetadata.get("serverSideSDK"));
            fingerprintData.put("defaultFinger", "");

            for (String mFINGER_LIST_KEY : FINGER_LIST_KEY) {
                fpStatus.put(mFINGER_LIST_KEY, FpCaptureStatus.NOT_SCANNED.toString());
                fingerprintData.put(mFINGER_LIST_KEY, new JSONObject());
                fingerprintData.put(mFINGER_LIST_KEY + "Meta", new JSONObject());
            }

            fingerprintData.put("fpDetails", fpStatus);
        }
        catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Keeps the order entries that do not appear in fingerListForEnroll, compared without regard
     * to case and in their original sequence. An inner loop that finishes without breaking means
     * the entry is not in the list.
     */
    private void createFingerListForEnrollQuata(String fingerListString) {
        int indexTemp = 0;

        String[] fingerlist = fingerListString.split(",");

        fingerListForEnrollQuata = new String[fingerlist.length - fingerListForEnroll.length];

        for (String aFINGERLIST_KET : fingerlist) {
            int i;
            for (i = 0; i < fingerListForEnroll.length; i++) {
                if (aFINGERLIST_KET.equalsIgnoreCase(fingerListForEnroll[i])) {

                    break;
                }
            }

            if (i == fingerListForEnroll.length) {
                fingerListForEnrollQuata[indexTemp++] = aFINGERLIST_KET;
            }
        }
    }

    private void reigsterUI() {


        // Parses the finished snapshot with HTML escaping disabled. It calls getIsFullyEnrolled
        // before reading isPossibleToEnroll, so the flag reflects that latest check. The enrolled
        // list is read from the parsed "fpDetails". If any step throws, the exception is only
        // printed and the screen stays open.
        bntNextInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {

                    AOICreationEnrolledFPData enrolledFPData = new AOICreationEnrolledFPData();
                    enrolledFPData.setFingerprint(
                            new GsonBuilder().disableHtmlEscaping().create()
                                    .fromJson(fingerprintDataString, Fingerprint.class)
                    );
                    enrolledFPData.setFullyEnrolled(getIsFullyEnrolled());
                    enrolledFPData.setPossibleToEnroll(isPossibleToEnroll);
                    enrolledFPData.setEnrolledFpList(getEnrolledFPList(enrolledFPData.getFingerprint().getFpDetails()));

                    finishActivityWithResult(RESULT_OK, gson.toJson(enrolledFPData));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        for (int i = 0; i < fpItems.length; i++) {
            final int finalI = i;
            ((ImageView) fpItems[i].findViewById(R.id.imvFinger))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // Only the tile at the current fingerIndex starts a capture; taps on
                            // other tiles do nothing.
                            if (finalI == fingerIndex) {
                                fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);

                                fpCaptureActivityCalling();
                            }
                        }
                    });
        }


        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancelling returns an empty string under the same "EnrolledFPData" extra.
                finishActivityWithResult(RESULT_CANCELED, "");
            }
        });
    }

    /**
     * Joins the enrolled keys with commas in FINGER_LIST_KEY order, then removes the leading
     * comma. For example, ",l_thumb,r_little" becomes "l_thumb,r_little". The result is an empty
     * string when no finger is enrolled.
     */
    private String getEnrolledFPList(Map<String, Object> fpDetails) {
        String enrolledList = "";
        for (int i = 0; i < FINGER_LIST_KEY.length; i++) {
            if (fpDetails.get(FINGER_LIST_KEY[i]).equals(FpCaptureStatus.ENROLLED.toString()))
                enrolledList += "," + FINGER_LIST_KEY[i];
        }
        if (enrolledList.startsWith(","))
            enrolledList = enrolledList.substring(1);

        LoggerUtils.d(SUB_TAG, "enrolledList: " + enrolledList);
        return enrolledList;
    }

    /**
     * Every exit path that returns data to the caller goes through here, with the payload under
     * "EnrolledFPData".
     */
    private void finishActivityWithResult(int resultCode, String returnResult) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        Intent resultData = new Intent();
        resultData.putExtra("EnrolledFPData", returnResult);
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * Sends the capture configuration as JSON, plus a hand-built JSON screen configuration whose
     * subtitle is the current finger's full name. Request code 501 ties the result back to
     * onActivityResult.
     */
    private void fpCaptureActivityCalling() {
        Intent intent = new Intent(this, FingerprintEnrollmentActivity.class);
        intent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Operation Instruction\",\"sub_title\":\""+ AppUtils.getLatestNameByFilter()+"\",\"tabTitle\":\"CAPTURE\",\"tabSubtitle\":\"" + AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + "\"}");
        startActivityForResult(intent, 501);
    }

    /**
     * Moves the first reserve finger to the end of the enrollment list. For example, [a,b,c] with
     * reserve [d,e] becomes [a,b,c,d] with reserve [e]. The new finger is still not scanned, so
     * updateIndex will pick it next. When the reserve is empty, nothing changes.
     */
    private void updateFingerList() {
        if (fingerListForEnrollQuata.length > 0) {
            String[] list = new String[fingerListForEnroll.length + 1];
            System.arraycopy(fingerListForEnroll, 0, list, 0, fingerListForEnroll.length);
            list[fingerListForEnroll.length] = fingerListForEnrollQuata[0];
            fingerListForEnroll = list;

            list = new String[fingerListForEnrollQuata.length - 1];
            System.arraycopy(fingerListForEnrollQuata, 1, list, 0,
                    fingerListForEnrollQuata.length - 1);
            fingerListForEnrollQuata = list;

            updateItemVisivility();
        }
    }

    /**
     * Only reveals tile areas and never hides them: 8 or more fingers show the second and third
     * areas, and 5 to 7 show the second. Tiles at positions below the list length are shown and
     * the rest are hidden.
     */
    private void updateItemVisivility() {
        if (fingerListForEnroll.length >= 8) {
            findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
            findViewById(R.id.thirdArea).setVisibility(View.VISIBLE);
        }
        else if (fingerListForEnroll.length > 4) {
            findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < fpItemResIds.length; i++) {
            if (i < fingerListForEnroll.length) {
                fpItems[i].setVisibility(View.VISIBLE);
            }
            else {
                fpItems[i].setVisibility(View.GONE);
            }
        }
    }

    /**
     * The Next button starts hidden; checkForData or noRecommendedFinger makes it visible. The
     * area thresholds here hide the second and third areas for up to 4 fingers and the third area
     * for up to 8. Each tile is reset to its number, which is position plus one, with empty labels
     * and a gray icon.
     */
    private void initializeUI() {

        title = "";
        gson = new Gson();
        if (getIntent().hasExtra("Title")) {
            title = getIntent().getStringExtra("Title");
        }
        setTitle(title);

        /**
         * Button Area
         */
        buttonAreaForFingerprintEnrollmentRemittanceActvity =
                findViewById(R.id.buttonAreaForFingerprintEnrollmentRemittanceActvity);
        bntNextInEnrollmentFragment =
                buttonAreaForFingerprintEnrollmentRemittanceActvity.findViewById(R.id.btnNext);
        bntNextInEnrollmentFragment.setVisibility(View.GONE);

        llHintArea = (LinearLayout) findViewById(R.id.llHintArea);

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        buttonAreaForFingerprintEnrollmentRemittanceActvity.findViewById(R.id.btnCancel).setVisibility(
                View.INVISIBLE);

        if (fingerListForEnroll.length <= 4) {
            findViewById(R.id.secondArea).setVisibility(View.GONE);
            findViewById(R.id.thirdArea).setVisibility(View.GONE);
        }
        else if (fingerListForEnroll.length <= 8) {
            findViewById(R.id.thirdArea).setVisibility(View.GONE);
        }

        for (int i = 0; i < fpItemResIds.length; i++) {
            fpItems[i] = findViewById(fpItemResIds[i]);
            ((TextView) fpItems[i].findViewById(R.id.txtSerialNo)).setText("" + (i + 1));
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollStatus)).setText("");
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollFinger)).setText("");

            ((TextView) fpItems[i].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
            ((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setImageResource(
                    R.drawable.vector_drawable_ic_fingerprint_gray____px);

            if (i < fingerListForEnroll.length) {
                fpItems[i].setVisibility(View.VISIBLE);
            }
            else {
                fpItems[i].setVisibility(View.GONE);
            }
        }

        ((ImageView) findViewById(R.id.imvIndicatToEnroll)).setImageResource(
                R.drawable.vector_drawable_ic_fingerprint_navyblue____px);

    }

    /**
     * Stops any running flash, marks the current tile and starts an endless Flash animation on it,
     * then shows the ordinal of fingerIndex + 1. fingerIndex must be a valid tile index here.
     */
    private void recommendedFinger() {
        if (yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted())) {
            yoYoString.stop();
        }
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(
                R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger),
                Techniques.Flash,
                1200);

        ((TextView) findViewById(
                R.id.txtIndicatToEnroll)).setText(
                "to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");
    }

    /**
     * Reads the returned status for the current finger. ENROLLED records the result.
     * FINGER_NOT_PRESENT and CANNOT_VERIFY record it and also add a reserve finger to the list.
     * NOT_SCANNED leaves the status unchanged, so updateIndex offers the same finger again. Any
     * other status changes nothing.
     */
    private void captureFinishTasks(Intent data) {
        try {
            JSONObject fingerprint =
                    new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));
            if (fingerprint.getJSONObject("fpStatus").getString(
                    fingerListForEnroll[fingerIndex]).equalsIgnoreCase(
                    FpCaptureStatus.ENROLLED.toString())) {

                captureFinishTasksForEnrolled(fingerprint);
            }
            else if (fingerprint.getJSONObject("fpStatus").getString(
                    fingerListForEnroll[fingerIndex]).equalsIgnoreCase(
                    FpCaptureStatus.FINGER_NOT_PRESENT.toString())) {

                captureFinishTasksForFingerNotPresent(fingerprint);
                updateFingerList();
            }
            else if (fingerprint.getJSONObject("fpStatus").getString(
                    fingerListForEnroll[fingerIndex]).equalsIgnoreCase(
                    FpCaptureStatus.CANNOT_VERIFY.toString())) {

                captureFinishTasksForCannotVerify(fingerprint);
                updateFingerList();
            }
            else if (fingerprint.getJSONObject("fpStatus").getString(
                    fingerListForEnroll[fingerIndex]).equalsIgnoreCase(
                    FpCaptureStatus.NOT_SCANNED.toString())) {

                /**
                 * Do nothing for now
                 */
            }
        }
        catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    private void captureFinishTasksForCannotVerify(JSONObject fingerprint) {
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(
                R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);


        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(
                getResources().getColor(R.color.soft_red));

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(
                AppUtils.getHandNameFromKey(
                        fingerListForEnroll[fingerIndex]) + " " +
                        AppUtils.getFingerNameFromKey(
                                fingerListForEnroll[fingerIndex]));


        // Writes the returned status into "fpDetails", then copies the finger's template object,
        // and its "<key>_meta" object into "<key>Meta". Because the stored status is no longer
        // not-scanned, updateIndex moves past this finger.
        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex],
                    fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta",
                    fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
        }
        catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * Same JSON merge as the other capture outcomes; only the tile label "No Finger" differs from
     * the cannot-verify case.
     */
    private void captureFinishTasksForFingerNotPresent(JSONObject fingerprint) {

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(
                R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);


        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(
                getResources().getColor(R.color.soft_red));

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(
                AppUtils.getHandNameFromKey(
                        fingerListForEnroll[fingerIndex]) + " " +
                        AppUtils.getFingerNameFromKey(
                                fingerListForEnroll[fingerIndex]));


        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex],
                    fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta",
                    fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
        }
        catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Shows a green icon and the finger name but, unlike the failure cases, leaves the number
     * color unchanged.
     */
    private void captureFinishTasksForEnrolled(JSONObject fingerprint) {

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(
                R.drawable.vector_drawable_ic_fingerprint_green____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);


        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(
                AppUtils.getHandNameFromKey(
                        fingerListForEnroll[fingerIndex]) + " " +
                        AppUtils.getFingerNameFromKey(
                                fingerListForEnroll[fingerIndex]));


        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex],
                    fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta",
                    fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
        }
        catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Next is shown when enrollment is complete or when it can no longer succeed. The
     * getIsFullyEnrolled call runs first and may clear isPossibleToEnroll before it is read here.
     */
    private void checkForData() {
        if (getIsFullyEnrolled()) {
            bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        }
        else {
            if (!isPossibleToEnroll) {
                bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
            }
            else {
                bntNextInEnrollmentFragment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Callbacks for fingerprint enrollment events.
     */
    public interface OnFingerprintInteractionListener {
        void onFpEnrolmentDoneButtonClicked(View view);

        void onFPCaptured(Fingerprint fingerprint, boolean isFPEnrollmentDone,
                boolean isPossibleToEnroll);
    }
}
