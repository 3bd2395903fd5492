/*
 * Runs a fingerprint enrollment screen for a remittance flow. On create it validates the
 * fingerprint metadata, builds an ordered list of fingers to enroll plus a reserve list, lays out
 * one tile per finger and loads the scanner driver for the configured device model. Tapping the
 * highlighted tile starts a capture activity with request code 501. Its result updates the tile
 * and records the status, template and meta data in the shared fingerprintData JSON, and a failed
 * finger pulls the next reserve finger into the list. When no finger is left to scan, the JSON is
 * frozen into a string, and the Next button returns it to the caller with the fully-enrolled and
 * possible-to-enroll flags. A metadata or driver failure instead clears stored data and sends the
 * user to authentication.
 */
package net.lorvorix.android.abs.remittancev2.request.activities;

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
import net.lorvorix.android.abs.commons.activities.FingerprintEnrollmentActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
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
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FingerprintEnrollmentRemittanceActivity extends BaseActivity {

    private View buttonAreaForFingerprintEnrollmentRemittanceActvity;
    private AppCompatButton bntNextInEnrollmentFragment;
    private LinearLayout llHintArea;
    private OnFingerprintInteractionListener mListener;
    private YoYo.YoYoString yoYoString;
    private View v;

    /**
     * Accumulated enrollment record. It holds device fields copied from metadata, an fpDetails
     * object mapping every key in FpDriverUtilities.FINGER_LIST_KEY to a capture status, and
     * per-finger template and Meta objects filled by the capture handlers.
     */
    private JSONObject fingerprintData = new JSONObject();
    /**
     * Frozen copy of fingerprintData, taken in noRecommendedFinger once no finger is left to scan.
     * The Next button parses this string, so it stays empty until then.
     */
    private String fingerprintDataString = "";
    private JSONObject fingerprintMetadata;
    private FpConfiguration fpConfiguration;

    /**
     * Position in fingerListForEnroll of the finger to capture next. It is set to
     * fingerListForEnroll.length when every listed finger has a result.
     */
    private int fingerIndex;
    /**
     * Keys to enroll. It starts as the first noOfFingerToEnroll entries of the configured order
     * and grows by one reserve key after each failed finger.
     */
    private String[] fingerListForEnroll;
    /**
     * Reserve keys from the configured order that are not in fingerListForEnroll. updateFingerList
     * consumes them from the front.
     */
    private String[] fingerListForEnrollQuata;
    public static final String TAG = FingerprintEnrollmentRemittanceActivity.class.getSimpleName();
    /**
     * One tile view per finger. The array is sized from FINGER_LIST_KEY but filled from
     * fpItemResIds in initializeUI, and reigsterUI loops over fpItems, so the two lengths must
     * match for the tile loops to stay in bounds.
     */
    private View[] fpItems = new View[FpDriverUtilities.FINGER_LIST_KEY.length];
    private final int[] fpItemResIds = {
            R.id.first,
            R.id.second,
            R.id.third,
            R.id.fourth,
            R.id.fifth,
            R.id.six,
            R.id.seven,
            R.id.eigth,
            R.id.nine,
            R.id.ten
    };

    private boolean _hasLoadedOnce = false;
    /**
     * getIsFullyEnrolled clears this when every finger has been scanned but too few enrolled. When
     * it is false, noRecommendedFinger triggers Next by itself.
     */
    private boolean isPossibleToEnroll = true;
    String title = "";

    Gson gson;
    private BaseViewPager baseViewPager;

    public FingerprintEnrollmentRemittanceActivity() {

    }

    /**
     * Keeps the pager and turns off paging on it.
     */
    public FingerprintEnrollmentRemittanceActivity(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        isPossibleToEnroll = true;

        baseViewPager.setPagingEnable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters here. loadData must fill fingerListForEnroll before initializeUI sizes the
        // tile rows, and the tiles must exist before reigsterUI attaches listeners and updateIndex
        // highlights one. The driver is loaded last because it uses the fpConfiguration built in
        // loadData. Any exception is only printed, leaving the screen as far as it got.
        try {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_remittance_fingerprint_enrollment);

            fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
            if (fpenrollmentDataValid(fingerprintMetadata)) {
                loadData(fingerprintMetadata);
                initializeUI();
                reigsterUI();
                updateIndex();
                recommendedFinger();
                loadFpDriver();
            } else {
                exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 501 is the request code used by fpCaptureActivityCalling. Cancelled or other results are
        // ignored, so the current finger stays highlighted.
        if (resultCode == RESULT_OK && requestCode == 501) {
            try {
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY")).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": Errors::" + e.getMessage());
            }
            // The result is recorded first so that updateIndex sees the new status and moves on to
            // the next not-scanned finger; checkForData then decides whether Next is shown.
            captureFinishTasks(data);
            updateIndex();
            checkForData();
        }
    }

    private void loadFpDriver() {
        // Device status is reset to not ready before any driver loads; initFpDriver's error
        // callback can later mark it as not initialized.
        FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
        FpDriverUtilities.FpDeviceModels deviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());
        // Only the Mantra MFS100 and the two Morpho MSO 1300 models map to a driver. Any other
        // model loads nothing, and no error is shown here.
        if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
        else if (deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2 || deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
    }

    private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
        CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
            @Override
            public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
                // The loaded API is stored in the shared static slot that initFpDriver reads, so
                // it is assigned before the finish tasks run.
                FpDriverUtilities.fpDriver = cscopeFpApi;
                loadFpDriverFinishTasks(resCode);
            }
        });
    }

    private void loadFpDriverFinishTasks(int resCode) {
        /*
        resCode: 	0	Driver loaded successfully
        resCode:   	-2	Driver class not found
        resCode:   	-3	Exception during driver object creation
        other:   		Unknown error
        */
        if (resCode == 0) {
            // Only a zero code goes on to open the device; every other code ends the screen
            // through exitWithDialog.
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

    private void exitWithDialog(String msg) {
        // The dialog is non-cancelable and not auto-dismissed, so OK is the only way out. OK wipes
        // the data held by ModelContainerDAO, opens AuthenticationActivity and closes this screen.
        new MaterialDialog.Builder(this)
                .title("Fingerprint Enrollment")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(msg)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("OK")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive((dialog, which) -> {
                    new ModelContainerDAO().removeAllData();
                    startActivity(new Intent(this, AuthenticationActivity.class));
                    finish();
                    dialog.dismiss();
                })
                .show();
    }

    private void initFpDriver() {
        // Opens the scanner with the configuration built in loadData. The init result code is only
        // toasted in debug mode, while the error callback marks the device as not initialized.
        FpDriverUtilities.fpDriver.initDevice(this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {
                /*
                    None errors found.
                    resCode: 0
                */
                if (resCode == 0) AppUtils.basicToastForDebugMode(FingerprintEnrollmentRemittanceActivity.this, "SUCCESS TO INIT");
                else AppUtils.basicToastForDebugMode(FingerprintEnrollmentRemittanceActivity.this, "FAILED TO INIT");
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
                FpDriverUtilities.deviceStatus.setIsDeviceInited(false);
            }
        });
    }

    private void updateIndex() {
        try {
            // Scans in list order and stops at the first finger whose fpDetails status is
            // NOT_SCANNED. Example: with list [k1,k2,k3], where k1 is enrolled and k2 cannot be
            // verified, fingerIndex becomes 2. A key missing from fpDetails throws JSONException
            // and ends the screen.
            int i = 0;
            for (; i < fingerListForEnroll.length; i++) {
                if (fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
                    fingerIndex = i;
                    break;
                }
            }

            // If i reached the end, nothing is left to scan, so fingerIndex is parked at the list
            // length and the completion path runs.
            if (i != fingerListForEnroll.length) {
                recommendedFinger();
            } else {
                fingerIndex = fingerListForEnroll.length;
                noRecommendedFinger();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    private void noRecommendedFinger() {

        // Stops the flash started by recommendedFinger so that no tile keeps blinking once
        // scanning is over.
        if (yoYoString != null) {
            if (yoYoString.isRunning() || yoYoString.isStarted()) yoYoString.stop();
        }

        findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
        findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);

        // The Next button sends this snapshot. It is refreshed each time this method runs.
        fingerprintDataString = fingerprintData.toString();
        ((TextView) findViewById(R.id.txtIndicatToEnroll)).setText("");
        LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", fingerprintDataString);
        // The result is ignored; the call is made for its side effect. It clears
        // isPossibleToEnroll when all fingers are scanned but too few enrolled, and the check
        // below reads that flag.
        getIsFullyEnrolled();
        bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        if(!isPossibleToEnroll){
            // When enrollment can no longer succeed, Next is clicked programmatically so the
            // activity returns its result without user input.
            bntNextInEnrollmentFragment.performClick();
            bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
        }

    }

    private boolean getIsFullyEnrolled() {

        try {

            JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
            int countEnrolled = 0, countNotScanned = 0;
            // Counts span every key in FINGER_LIST_KEY, not just the enroll list, and compare
            // case-insensitively against the literal strings shown.
            for (String item : FpDriverUtilities.FINGER_LIST_KEY) {
                if (jsonObject.getString(item).equalsIgnoreCase("enrolled")) countEnrolled++;
                else if (jsonObject.getString(item).equalsIgnoreCase("not_scanned")) countNotScanned++;
            }

            // While some finger is still not scanned, success needs noOfFingerToEnroll enrolled
            // fingers. Example: with a target of 3, three enrolled fingers plus unscanned ones
            // gives true; two enrolled gives false.
            if (countNotScanned > 0) {
                if(countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfFingerToEnroll"))){
                    return (true);
                }else{
                    return(false);
                }
            }

            else {
                // With nothing left unscanned, the lower noOfMinimumFingerForFPEnrollment is
                // enough. Example: with a minimum of 2, one enrolled finger gives false and marks
                // enrollment impossible.
                if(countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))){
                    return(true);
                }
                isPossibleToEnroll = false;
                return(false);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A missing key shows a message and reports not enrolled, rather than leaving the
            // screen.
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
            return false;
        }

    }

    private void loadData(JSONObject mFingerprintMetadata) {
        try {
            // Splits the order on commas and keeps the first noOfFingerToEnroll keys. Example: a
            // ten-key order with noOfFingerToEnroll 4 yields the first four keys, and the other
            // six become the reserve list.
            fingerListForEnroll = Arrays.copyOfRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder").split(","), 0, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll")));
            // The capture finger is read from fingerListForEnroll[fingerIndex] before fingerIndex
            // is reset. On the first call the field is still 0, so it is the first key. The
            // threshold is parsed and turned back into a string.
            fpConfiguration = new FpConfiguration(
                    "",
                    mFingerprintMetadata.getString("fpDeviceModelOid"),
                    fingerprintMetadata.getString("fpCaptureScannerSessionTimeout"),
                    Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment")) + "",
                    fingerListForEnroll[fingerIndex],
                    false,
                    false
            );

            fingerIndex = 0;
            fingerprintDataString = "";
            // The reserve list depends on fingerListForEnroll. The JSON skeleton must exist before
            // updateIndex reads fpDetails.
            createFingerListForEnrollQuata(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));
            createFingerprintDataJsonStructure();

        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {
        try {
            // Each field is checked against a fixed range through AppUtils, and the order string
            // must be exactly 29 characters long. The two minimum fields are bounded by their
            // totals, so a minimum above its total fails. A non-numeric total throws
            // NumberFormatException, which the generic catch turns into a failure message.
            if (!AppUtils.isValidByNotNullAndLengthRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"), 29, 29)) {
                return (false);
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFingerToEnroll"), 1, 9)) {
                return (false);
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"), 0, 1000)) {
                return (false);
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment"), 1, 4)) {
                return (false);
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"), 1, Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim()))) {
                return (false);
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"), 1, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim()))) {
                return (false);
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"), 0, 40)) {
                return (false);
            }
            // Rejects models that the driver utilities map to NO_DEVICE.
            if(FpDriverUtilities.FpDeviceModels.getFpDeviceModel(mFingerprintMetadata.getString("fpDeviceModelOid").trim()) == FpDriverUtilities.FpDeviceModels.NO_DEVICE){
                return(false);
            }
            return (true);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
            return false;
        }

    }


    private void createFingerprintDataJsonStructure() {
        try {

            JSONObject jsonObject;
            // Device identifiers are copied from metadata. fpDeviceMnemonic is filled from the
            // same fpDeviceModelOid key.
            fingerprintData.put("fpDeviceModelOid", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("fpDeviceOid", fingerprintMetadata.get("fpDeviceOid"));
            fingerprintData.put("fpDeviceMnemonic", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("clientSideSdk", fingerprintMetadata.get("clientSideSDK"));
            fingerprintData.put("serverSideSdk", fingerprintMetadata.get("serverSideSDK"));
            fingerprintData.put("defaultFinger", "");
            jsonObject = new JSONObject();
            // Every known finger, including ones never listed for enrollment, starts as
            // NOT_SCANNED with empty template and Meta objects. This fixes the JSON shape whatever
            // fingers end up captured.
            for (String item : FpDriverUtilities.FINGER_LIST_KEY) {
                jsonObject.put(item, FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString());
                fingerprintData.put(item, new JSONObject());
                fingerprintData.put(item + "Meta", new JSONObject());
            }

            fingerprintData.put("fpDetails", jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    private void createFingerListForEnrollQuata(String fingerListString) {

        int i;
        int indexTemp = 0;
        String[] fingerlist = fingerListString.split(",");
        // Sized as total keys minus enroll keys, which assumes each key appears once in the order.
        // Example: ten keys with four to enroll gives six reserve slots.
        this.fingerListForEnrollQuata = new String[fingerlist.length - this.fingerListForEnroll.length];

        // Keeps the order keys that match no enroll key case-insensitively, in their original
        // order.
        for (String fINGERLIST_KET : fingerlist) {
            for (i = 0; i < fingerListForEnroll.length; i++) {
                if (fINGERLIST_KET.equalsIgnoreCase(fingerListForEnroll[i]))
                    break;
            }

            if (i == this.fingerListForEnroll.length) {
                fingerListForEnrollQuata[indexTemp++] = fINGERLIST_KET;
            }
        }
    }

    private void reigsterUI() {
        bntNextInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    EnrolledFPData enrolledFPData = new EnrolledFPData();
                    // Fingerprint is built from the frozen string, so Next only carries data after
                    // noRecommendedFinger has run; the button is made visible only there or in
                    // checkForData. Any exception is printed and the screen stays open.
                    enrolledFPData.setFingerprint(new GsonBuilder().disableHtmlEscaping().create().fromJson(fingerprintDataString, Fingerprint.class));
                    enrolledFPData.setFullyEnrolled(getIsFullyEnrolled());
                    enrolledFPData.setPossibleToEnroll(isPossibleToEnroll);
                    finishActivityWithResult(RESULT_OK, gson.toJson(enrolledFPData));
                }
                catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });


        // Only the tile at fingerIndex reacts: it sets that finger as the capture target and
        // starts capture. This keeps fingers enrolled strictly in list order.
        for (int i = 0; i < fpItems.length; i++) {
            final int finalI = i;
            ((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setOnClickListener(
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (finalI == fingerIndex) {
                                fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);
                                fpCaptureActivityCalling();
                            }
                        }
                    }
            );
        }
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Back returns RESULT_CANCELED with an empty EnrolledFPData extra.
                finishActivityWithResult(RESULT_CANCELED, "");
            }
        });

    }


    private void finishActivityWithResult(int resultCode, String enrolledFPDataJson) {
        InputMethodManager inputManager = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);

        Intent intent = new Intent();
        // The caller reads the JSON under the EnrolledFPData key.
        intent.putExtra("EnrolledFPData", enrolledFPDataJson);
        setResult(resultCode, intent);
        finish();
    }


    /**
     * Methods a host can implement to hear about the done button and about each capture, with the
     * Fingerprint and both enrollment flags.
     */
    public interface OnFingerprintInteractionListener {
        void onFpEnrolmentDoneButtonClicked(View view);
        void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll);
    }


    private void fpCaptureActivityCalling() {
        String json;

        Intent intent = new Intent(this, FingerprintEnrollmentActivity.class);
        // The configuration is sent as Gson JSON. The screen configuration is assembled by string
        // concatenation, with the capture finger's full upper-case name as the tab subtitle.
        intent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));
        json = "{" +
                "\"title\":\"" + "Receiver Remittance" + "\"," +
                "\"sub_title\":\"" + AppUtils.getLatestNameByFilter() + "\"," +
                "\"tabTitle\":\"" + "CAPTURE" + "\"," +
                "\"tabSubtitle\":\"" + AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + "\"" +
                "}";

        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", json);
        // Request code 501 routes the result back to onActivityResult.
        startActivityForResult(intent, 501);
    }

    private void updateFingerList() {


        // While reserves remain, the first reserve key is appended to the enroll list and dropped
        // from the reserves. Example: enroll [k1,k2,k3] with reserve [k4,k5] becomes [k1,k2,k3,k4]
        // with [k5]. When no reserves remain nothing changes, so a failed finger gets no
        // replacement.
        if (this.fingerListForEnrollQuata.length > 0) {
            String[] list = new String[fingerListForEnroll.length + 1];
            System.arraycopy(fingerListForEnroll, 0, list, 0, fingerListForEnroll.length);
            list[fingerListForEnroll.length] = fingerListForEnrollQuata[0];
            this.fingerListForEnroll = list;

            list = new String[fingerListForEnrollQuata.length - 1];
            System.arraycopy(fingerListForEnrollQuata, 1, list, 0, fingerListForEnrollQuata.length - 1);
            this.fingerListForEnrollQuata = list;

            updateItemVisivility();

        }


    }

    private void updateItemVisivility() {
        // This only reveals rows as the list grows and never hides a row. The tile loop then shows
        // exactly the first fingerListForEnroll.length tiles.
        if (fingerListForEnroll.length >= 8) {
            findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
            findViewById(R.id.thirdArea).setVisibility(View.VISIBLE);
        } else if (fingerListForEnroll.length > 4) findViewById(R.id.secondArea).setVisibility(View.VISIBLE);

        for (int i = 0; i < fpItemResIds.length; i++) {
            if (i < fingerListForEnroll.length) fpItems[i].setVisibility(View.VISIBLE);
            else fpItems[i].setVisibility(View.GONE);
        }
    }

    private void initializeUI() {


        title = "";

        gson = new Gson();
        // The title comes from the optional Title extra and stays empty when it is absent.
        if (getIntent().hasExtra("Title")) title = getIntent().getStringExtra("Title");

        setTitle(title);

        buttonAreaForFingerprintEnrollmentRemittanceActvity = findViewById(R.id.buttonAreaForFingerprintEnrollmentRemittanceActvity);

        bntNextInEnrollmentFragment = buttonAreaForFingerprintEnrollmentRemittanceActvity.findViewById(R.id.btnNext);
        // Next stays hidden until enrollment finishes or becomes impossible.
        bntNextInEnrollmentFragment.setVisibility(View.GONE);

        llHintArea = findViewById(R.id.llHintArea);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        buttonAreaForFingerprintEnrollmentRemittanceActvity.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);

        // Tiles are laid out in rows, and rows beyond the list length are hidden. Example: six
        // fingers hide only thirdArea.
        if (fingerListForEnroll.length <= 4) {
            findViewById(R.id.secondArea).setVisibility(View.GONE);
            findViewById(R.id.thirdArea).setVisibility(View.GONE);
        } else if (fingerListForEnroll.length <= 8) findViewById(R.id.thirdArea).setVisibility(View.GONE);

        for (int i = 0; i < fpItemResIds.length; i++) {
            // Each tile is reset: serial number i+1, empty texts, a hidden blink label and a gray
            // icon. It is visible only within the enroll list.
            fpItems[i] = findViewById(fpItemResIds[i]);
            ((TextView) fpItems[i].findViewById(R.id.txtSerialNo)).setText("" + (i + 1));
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollStatus)).setText("");
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollFinger)).setText("");
            ((TextView) fpItems[i].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
            ((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray____px);
            if (i < fingerListForEnroll.length) fpItems[i].setVisibility(View.VISIBLE);
            else fpItems[i].setVisibility(View.GONE);
        }
        ((ImageView) findViewById(R.id.imvIndicatToEnroll)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
    }


    private void recommendedFinger() {
        // Any earlier flash is stopped first so that only one tile animates; onCreate reaches this
        // method twice, once through updateIndex.
        if (yoYoString != null) {
            if (yoYoString.isRunning() || yoYoString.isStarted()) yoYoString.stop();
        }

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        // The animation handle is kept in yoYoString so that the next call or noRecommendedFinger
        // can stop it. The hint below passes the 1-based position, fingerIndex + 1, to
        // getIndexPostFix.
        yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger), Techniques.Flash, 1200);

        ((TextView) findViewById(R.id.txtIndicatToEnroll)).setText("to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");
    }

    private void captureFinishTasks(Intent data) {
        try {
            // The capture result has an fpStatus object keyed by finger, plus a template and a
            // _meta object per finger, and the current finger's status selects the handler. The
            // two failure statuses also pull in a reserve finger. NOT_SCANNED, or any other
            // status, records nothing, so updateIndex keeps the same finger highlighted.
            JSONObject fingerprint = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));

            if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.ENROLLED.toString())) {
                captureFinishTasksForEnrolled(fingerprint);
            } else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT.toString())) {
                captureFinishTasksForFingerNotPresent(fingerprint);
                updateFingerList();
            } else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY.toString())) {
                captureFinishTasksForCannotVerify(fingerprint);
                updateFingerList();
            } else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {

            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * Marks the tile with a crossed icon, a red serial number and Can't Verify. It then copies the
     * status, template and _meta into fingerprintData, where updateIndex and getIsFullyEnrolled
     * read the stored status.
     */
    private void captureFinishTasksForCannotVerify(JSONObject fingerprint) {


        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            // The status is written into fpDetails in place before the template is read. A missing
            // template or _meta object therefore throws after the status has changed, and the
            // screen ends through exitWithDialog.
            JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
            jsonObject.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", jsonObject);
            fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * Follows the same steps as the cannot-verify path but labels the tile No Finger. The caller
     * then adds a reserve finger.
     */
    private void captureFinishTasksForFingerNotPresent(JSONObject fingerprint) {

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
            jsonObject.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", jsonObject);
            fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Sets a green icon and the Enrolled label. No reserve is added, and the stored status counts
     * toward getIsFullyEnrolled.
     */
    private void captureFinishTasksForEnrolled(JSONObject fingerprint) {


        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
            jsonObject.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", jsonObject);
            fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Next shows when enough fingers are enrolled or when enrollment can no longer succeed.
     * getIsFullyEnrolled runs first and may clear isPossibleToEnroll, which the second test then
     * reads.
     */
    private void checkForData() {
        if(getIsFullyEnrolled())
            bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        else if(!isPossibleToEnroll)
            bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        else
            bntNextInEnrollmentFragment.setVisibility(View.GONE);
    }

}
