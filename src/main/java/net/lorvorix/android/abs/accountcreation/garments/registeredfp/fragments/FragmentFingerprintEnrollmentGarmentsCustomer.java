/*
 * Runs the fingerprint enrollment step of garments customer account creation. Enrollment metadata
 * is read and validated, and from it the code builds the list of fingers to enroll, a reserve
 * list, a capture configuration and an empty result JSON. It then loads and initialises the
 * scanner driver. Tapping the highlighted finger opens a capture activity, and each result is
 * merged into the result JSON before the next unscanned finger is highlighted. Once no finger in
 * the list is still unscanned, the collected data goes to the host activity through
 * OnFingerprintInteractionListener. The host decides, from the fully-enrolled and
 * possible-to-enroll flags, how to go on.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.ekyc.utils.EKYCFingerprintEnrollmentActivity;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.FingerprintWithWSQ;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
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

/**
 * The host activity must implement OnFingerprintInteractionListener, or onAttach throws. The
 * fragment's views are reachable only after onViewCreated has stored the root view and filled
 * fpItems.
 */
public class FragmentFingerprintEnrollmentGarmentsCustomer extends Fragment {

    /**
     * Null when the no-argument constructor is used, so checkForData checks for null before
     * touching it.
     */
    private BaseViewPager baseViewPager;

    /**
     * Result document passed to the listener. It holds device fields, one template object, one
     * "Meta" object and an optional "Wsq" string per finger key, plus an "fpDetails" object
     * mapping each finger key to its capture status.
     */
    private JSONObject fingerprintData = new JSONObject();
    /**
     * Set in onViewCreated and read again by getIsFullyEnrolled and
     * createFingerprintDataJsonStructure, so those must not run before it is assigned.
     */
    private JSONObject fingerprintMetadata;

    /**
     * Built once in loadData. Its capture finger name is changed in place before each capture
     * launch.
     */
    private FpConfiguration fpConfiguration;

    private View buttonAreaForFingerprintEnrollment;
    private AppCompatButton bntNextInEnrollmentFragment;
    private AppCompatButton bntPrevInEnrollmentFragment;
    private LinearLayout llHintArea;

    /**
     * Fingers the user must scan, in enrollment order. Each finger that fails is followed by one
     * more finger taken from the reserve list.
     */
    private String[] fingerListForEnroll;
    /**
     * Fingers from the enrollment order that are not yet in fingerListForEnroll, kept in order.
     * updateFingerList takes them from the front.
     */
    private String[] fingerListForEnrollQuata;

    /**
     * Cleared only by getIsFullyEnrolled, when no finger is left unscanned and too few were
     * enrolled. Once false it stays false for the life of this fragment.
     */
    private boolean isPossibleToEnroll = true;

    /**
     * Defaults to true and is replaced in initializeUI from the customer's photo ID type. loadData
     * copies its value into the capture configuration.
     */
    private boolean isWSQRequired = true;

    /**
     * Position in fingerListForEnroll of the finger to capture next. It equals the list length
     * when no listed finger is still NOT_SCANNED, and then it is not a valid row index.
     */
    private int fingerIndex;

    /**
     * Snapshot of fingerprintData taken when enrollment finishes, then parsed into
     * FingerprintWithWSQ.
     */
    private String fingerprintDataString = "";
    /**
     * Row views, filled in initializeUI by index from fpItemResIds. Because that loop writes ten
     * entries, FINGER_LIST_KEY must have at least ten.
     */
    private View[] fpItems = new View[FpDriverUtilities.FINGER_LIST_KEY.length];

    /**
     * The ten finger row views in display order. Row i shows serial number i + 1 and stands for
     * fingerListForEnroll[i].
     */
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
            R.id.ten,
    };

    /**
     * Root view saved by initializeUI. noRecommendedFinger, recommendedFinger and
     * updateItemVisivility look up views through it.
     */
    private View v;

    /**
     * Handle of the flashing animation on the current finger, stopped before another one starts so
     * only one row blinks.
     */
    private YoYo.YoYoString yoYoString;
    private GarmentsSearchByAccNoResult garmentsSearchByAccNoResult;

    /**
     * Set on the first visible hint but not read anywhere in this class.
     */
    private boolean _hasLoadedOnce = false;

    public FragmentFingerprintEnrollmentGarmentsCustomer() {
    }

    /**
     * Stores the pager and the account search result used later to decide isWSQRequired. It turns
     * pager swiping off at once, so the user leaves this page only through the listener's buttons.
     */
    public FragmentFingerprintEnrollmentGarmentsCustomer(BaseViewPager baseViewPager,
                                                         GarmentsSearchByAccNoResult garmentsSearchByAccNoResult) {
        this.baseViewPager = baseViewPager;
        isPossibleToEnroll = true;
        this.garmentsSearchByAccNoResult = garmentsSearchByAccNoResult;
        baseViewPager.setPagingEnable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_accountcreation_personal_fingerprint_enrollment, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Metadata comes from a shared provider. Every later step (lists, configuration,
        // validation ranges) is derived from this one object.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        // Setup order matters. loadData builds the lists that initializeUI needs to size the rows,
        // initializeUI must fill fpItems before reigsterUI attaches listeners, and updateIndex and
        // recommendedFinger need both. The driver is loaded last, once the configuration exists.
        if (fpenrollmentDataValid(fingerprintMetadata)) {

            loadData(fingerprintMetadata);
            initializeUI(view);
            reigsterUI(view);
            updateIndex();
            recommendedFinger();
            loadFpDriver();

        } else {
            // Invalid metadata stops the flow. The dialog clears stored data and sends the user
            // back to the authentication screen.
            exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 501 is the request code used by fpCaptureActivityCalling. Cancelled captures and other
        // codes are ignored, and the finger stays highlighted.
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {

            try {
                // Parses the result only to log it. A parse failure is logged here, and
                // captureFinishTasks parses the same extra again and exits with a dialog on
                // failure.
                JSONObject inspectingPrint = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + inspectingPrint.toString());
            } catch (JSONException e) {
                e.printStackTrace();
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": Errors::" + e.getMessage());
            }

            // Merge the result first, then move fingerIndex to the next unscanned finger, then
            // refresh the Next button from the updated statuses.
            captureFinishTasks(data);
            updateIndex();
            checkForData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only listener source. A host without the interface fails fast
        // with a RuntimeException.
        if (context instanceof OnFingerprintInteractionListener) {
            mListener = (OnFingerprintInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnTransactionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach. Listener calls made after this would hit null.
        mListener = null;
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        // Always passes true to the superclass whatever the argument, so the framework always
        // treats this fragment as visible to the user.
        super.setUserVisibleHint(true);

        // isVisible needs the fragment to be added and shown. It is false before onViewCreated,
        // and that keeps checkForData away from the uninitialised button.
        if (this.isVisible()) {
            checkForData();
        }

        if (isFragmentVisible) {
            if (!_hasLoadedOnce) {
                _hasLoadedOnce = true;
            }
        }
    }

    private void loadFpDriver() {

        // Resets the shared device status before choosing a driver, so a previous session's state
        // is not reused.
        FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
        FpDriverUtilities.FpDeviceModels deviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());

        // Only the Mantra MFS100 and the two Morpho MSO 1300 models get a driver. For any other
        // model nothing is loaded and no message is shown.
        if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {
            loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);

        } else if (deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2 ||
                deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) {
            loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
        }
    }

    private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
        // Driver loading reports back through a callback. The loaded API is stored in the static
        // FpDriverUtilities.fpDriver, which initFpDriver and the capture flow then use.
        CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
            @Override
            public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
                FpDriverUtilities.fpDriver = cscopeFpApi;
                loadFpDriverFinishTasks(resCode);
            }
        });
    }

    private void loadFpDriverFinishTasks(int resCode) {
        // Result codes: 0 goes on to device init; -2 (class not found), -3 (creation error) and
        // any other code end the flow through exitWithDialog. The toasts appear only in debug
        // mode.
        if (resCode == 0) {

            AppUtils.basicToastForDebugMode(getContext(), "Driver loaded successfully!");
            initFpDriver();

        } else if (resCode == -2) {
            AppUtils.basicToastForDebugMode(getContext(), "Driver class not found!");
            exitWithDialog("Fp Driver Class not found");
        } else if (resCode == -3) {
            AppUtils.basicToastForDebugMode(getContext(), "Exception while driver object creation!");
            exitWithDialog("Fp Driver unknown error");
        } else {
            AppUtils.basicToastForDebugMode(getContext(), "Unknown problem!");
            exitWithDialog("Unknown error");
        }
    }

    /**
     * Non-cancellable dialog with auto-dismiss off, so OK is the only way out. On OK it removes
     * everything in ModelContainerDAO, opens AuthenticationActivity and finishes the host
     * activity.
     */
    private void exitWithDialog(String msg) {
        new MaterialDialog
                .Builder(getContext())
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
                        // Stored data is removed before the user goes back to login, so a new
                        // session does not pick up this customer's partial state.
                        new ModelContainerDAO().removeAllData();
                        startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                        getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initFpDriver() {
        // Uses the static driver set in the load callback, so it must run only after a successful
        // load. The init outcome shows only as a debug toast; an init error marks the shared
        // device status as not initialised.
        FpDriverUtilities.fpDriver.initDevice(getActivity(), fpConfiguration, new FingerListener.OnInitDeviceListener() {
            @Override
            public void onFinishDeviceInit(int resCode) {
                if (resCode == 0) {
                    AppUtils.basicToastForDebugMode(getContext(), "SUCCESS TO INIT");
                } else {
                    AppUtils.basicToastForDebugMode(getContext(), "FAILED TO INIT");
                }
            }

            @Override
            public void onErrorDeviceInit(FingerError fingerError) {
                FpDriverUtilities.deviceStatus.setIsDeviceInited(false);
            }
        });
    }


    /**
     * Finds the first finger in fingerListForEnroll whose fpDetails status is still NOT_SCANNED
     * and highlights it. If there is none, enrollment is treated as finished. A finger name with
     * no key in fpDetails makes getString throw, and the flow exits with a dialog.
     */
    private void updateIndex() {
        int i;
        try {
            for (i = 0; i < fingerListForEnroll.length; i++) {

                if (fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i])
                        .equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
                    fingerIndex = i;
                    break;
                }
            }

            // The loop ran to the end without a break, so every listed finger has a result. For
            // example, with four listed fingers and none unscanned, fingerIndex becomes 4 and the
            // results are handed over.
            if (i == fingerListForEnroll.length) {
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
     * Called when no listed finger is still NOT_SCANNED. It stops the blink, hides the "to enroll"
     * hint, and sends the parsed result and both flags to the listener.
     */
    private void noRecommendedFinger() {

        if (yoYoString != null) {
            if (yoYoString.isRunning() || yoYoString.isStarted()) {
                yoYoString.stop();
            }
        }

        v.findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
        v.findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);

        // Serialises the whole result so Gson can map it onto FingerprintWithWSQ, with HTML
        // escaping off so characters inside template strings are kept as they are.
        fingerprintDataString = fingerprintData.toString();

        ((TextView) v.findViewById(R.id.txtIndicatToEnroll)).setText("");

        LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", fingerprintDataString);
        // Must run before the listener call because it can clear isPossibleToEnroll, and that flag
        // is passed as the third argument.
        boolean isFullyEnrolled = getIsFullyEnrolled();
        mListener.onFPCaptured(
                new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(fingerprintDataString, FingerprintWithWSQ.class),
                isFullyEnrolled,
                isPossibleToEnroll
        );

        bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);

        // When too few fingers were enrolled and none are left unscanned, Next is hidden and the
        // user can only go back.
        if (!isPossibleToEnroll) {
            bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Decides completion from the statuses of every key in FINGER_LIST_KEY, not just the listed
     * fingers. It counts statuses equal, ignoring case, to "enrolled" and to "not_scanned", and
     * compares them with the metadata limits. On a JSON error it shows a message and returns
     * false.
     */
    private boolean getIsFullyEnrolled() {

        int countEnrolled = 0;
        int countNotScanned = 0;

        try {
            JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
            for (String fingerKey : FpDriverUtilities.FINGER_LIST_KEY) {
                if (jsonObject.getString(fingerKey).equalsIgnoreCase("enrolled")) {
                    countEnrolled++;
                } else if (jsonObject.getString(fingerKey).equalsIgnoreCase("not_scanned")) {
                    countNotScanned++;
                }
            }

            // While some finger is unscanned, success needs the full target. For example, with
            // noOfFingerToEnroll 4 and three fingers enrolled, 3 >= 4 is false.
            if (countNotScanned > 0) {
                return (countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfFingerToEnroll")));
            } else {
                // With no finger left unscanned, the lower minimum is enough. For example, a
                // minimum of 2 and two enrolled gives true. With one enrolled, enrollment is
                // marked impossible.
                if (countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))) {
                    return true;
                } else {
                    isPossibleToEnroll = false;
                    return false;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
        }

        return false;
    }

    /**
     * Derives all enrollment state from the metadata. It must run before initializeUI, which sizes
     * the rows from fingerListForEnroll. A JSON error here is only printed, and later steps then
     * find the lists unset.
     */
    private void loadData(JSONObject mFingerprintMetadata) {
        try {
            // Takes the first noOfFingerToEnroll names from the comma-separated order. For
            // example, an order of ten names with a count of 4 keeps the first four.
            fingerListForEnroll = Arrays.copyOfRange(mFingerprintMetadata
                            .getString("fingeprintEnrollmentOrder").split(","), 0,
                    Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll")));

            String fpDeviceModelOid = mFingerprintMetadata.getString("fpDeviceModelOid");
            String fpCaptureScannerSessionTimeout = fingerprintMetadata.getString("fpCaptureScannerSessionTimeout");
            String thresholdValue = "" + Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"));
            String fingerName = fingerListForEnroll[0];
            // Reads the field's value at this point. In onViewCreated loadData runs before
            // initializeUI, so this is the field's default, and auto capture is given the same
            // value.
            boolean isWSQRequired = this.isWSQRequired;
            boolean isAutoCapture = isWSQRequired;

            fpConfiguration = new FpConfiguration("", fpDeviceModelOid, fpCaptureScannerSessionTimeout, thresholdValue, fingerName, isWSQRequired, isAutoCapture);

            // fingerIndex is reset after fpConfiguration is built. The finger name used in the
            // configuration is the first entry of the enroll list, matching the reset index.
            fingerIndex = 0;
            fingerprintDataString = "";

            // The reserve list is built from the same order string, so it holds exactly the names
            // left out of the enroll list.
            createFingerListForEnrollQuata(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));
            createFingerprintDataJsonStructure();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns true only when every field is present and inside its range, and the device model is
     * known. Missing keys and non-numeric values are caught, shown in a message, and give false.
     */
    private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {
        try {

            // The order string must be exactly 29 characters long.
            if (!AppUtils.isValidByNotNullAndLengthRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"), 29, 29)) {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFingerToEnroll"), 1, 9)) {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"), 0, 1000)) {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment"), 1, 4)) {
                // The minimum sample count is bounded by the sample count just checked. In the
                // same way, the minimum finger count below is bounded by noOfFingerToEnroll.
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"), 1,
                    Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim()))) {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"), 1,
                    Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim()))) {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"), 0, 40)) {
                return false;
            }

            // An unknown model OID maps to NO_DEVICE, and that fails validation because no driver
            // could be chosen for it.
            FpDriverUtilities.FpDeviceModels fpDeviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(
                    mFingerprintMetadata.getString("fpDeviceModelOid").trim());

            if (fpDeviceModel == FpDriverUtilities.FpDeviceModels.NO_DEVICE) {
                return false;
            }

            return true;
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
        }

        return false;
    }

    /**
     * Seeds the result with device fields copied from the metadata. Each finger key starts as
     * NOT_SCANNED with empty template and meta objects, so updateIndex and getIsFullyEnrolled can
     * read every key.
     */
    private void createFingerprintDataJsonStructure() {
        try {
            JSONObject fpStatus = new JSONObject();

            fingerprintData.put("fpDeviceModelOid", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("fpDeviceOid", fingerprintMetadata.get("fpDeviceOid"));
            fingerprintData.put("fpDeviceMnemonic", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("clientSideSdk", fingerprintMetadata.get("clientSideSDK"));
            fingerprintData.put("serverSideSdk", fingerprintMetadata.get("serverSideSDK"));
            fingerprintData.put("defaultFinger","");

            // Covers every finger key, including those never enrolled, so the listener's data
            // always holds all keys.
            for (String fingerKey : FpDriverUtilities.FINGER_LIST_KEY) {
                fpStatus.put(fingerKey, FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString());
                fingerprintData.put(fingerKey, new JSONObject());
                fingerprintData.put(fingerKey + "Meta", new JSONObject());
            }

            fingerprintData.put("fpDetails", fpStatus);

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Collects, in order, the names from the full order string that are not in fingerListForEnroll
     * (compared ignoring case). For example, ten names with four enrolled leave six reserves, the
     * fifth to tenth.
     */
    private void createFingerListForEnrollQuata(String fingerListString) {
        int indexTemp = 0;
        String[] fingerlist = fingerListString.split(",");

        // The size assumes each enrolled name appears exactly once in the order string. Repeated
        // names would make the count differ from the number of leftovers.
        fingerListForEnrollQuata = new String[fingerlist.length - fingerListForEnroll.length];

        for (String fingerName : fingerlist) {

            int i;
            for (i = 0; i < fingerListForEnroll.length; i++) {
                if (fingerName.equalsIgnoreCase(fingerListForEnroll[i])) {
                    break;
                }
            }

            // i reached the end without a match, so this name is not being enrolled and goes into
            // the reserve.
            if (i == fingerListForEnroll.length) {
                fingerListForEnrollQuata[indexTemp++] = fingerName;
            }
        }
    }

    /**
     * Attaches one tap listener per finger row. Taps on any row other than fingerIndex are
     * ignored, so fingers are captured strictly in list order.
     */
    private void reigsterUI(View v) {

        for (int i = 0; i < fpItems.length; i++) {

            final int finalI = i;

            fpItems[i].findViewById(R.id.imvFinger).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Sets the configuration's finger to this row's name just before launching,
                    // because the configuration object is shared across all captures.
                    if (finalI == fingerIndex) {
                        fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);
                        fpCaptureActivityCalling();
                    }
                }
            });
        }

        // Next and Prev only forward to the host. Moving between pages is left to the listener.
        bntNextInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFpEnrolmentDoneButtonClicked(v);
            }
        });

        bntPrevInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFpEnrolmentPrevButtonClicked(v);
            }
        });
    }

    /**
     * Opens the capture activity with the configuration serialised by Gson and a screen
     * configuration written as a JSON string. Its result comes back to onActivityResult under code
     * 501.
     */
    private void fpCaptureActivityCalling() {
        Intent intent = new Intent(getContext(), EKYCFingerprintEnrollmentActivity.class);

        intent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));
        // The subtitle and tab subtitle values are placed between quotes as they are, with no
        // escaping.
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION",
                "{" +
                        "\"title\":\"New Customer\"," +
                        "\"sub_title\":\"" + AppUtils.getLatestNameByFilter() + "\"," +
                        "\"tabTitle\":\"CAPTURE   \"," +
                        "\"tabSubtitle\":\"" +
                        AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName())
                        + "\"" +
                        "}"
        );

        startActivityForResult(intent, 501);
    }

    /**
     * Replaces a failed finger with the next reserve finger. It appends the reserve's first name
     * to the enroll list, drops it from the reserve and updates row visibility. Nothing changes
     * once the reserve is empty.
     */
    private void updateFingerList() {
        if (fingerListForEnrollQuata.length > 0) {

            String[] list = new String[fingerListForEnroll.length + 1];
            System.arraycopy(fingerListForEnroll, 0, list, 0, fingerListForEnroll.length);
            list[fingerListForEnroll.length] = fingerListForEnrollQuata[0];
            fingerListForEnroll = list;

            list = new String[fingerListForEnrollQuata.length - 1];
            System.arraycopy(fingerListForEnrollQuata, 1, list, 0, fingerListForEnrollQuata.length - 1);
            fingerListForEnrollQuata = list;

            updateItemVisivility();
        }
    }

    /**
     * Shows rows by list length. More than four fingers shows the second area, and eight or more
     * shows the third as well. Rows at index >= length are hidden.
     */
    private void updateItemVisivility() {

        if (fingerListForEnroll.length >= 8) {
            v.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
            v.findViewById(R.id.thirdArea).setVisibility(View.VISIBLE);
        } else if (fingerListForEnroll.length > 4) {
            v.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
        }

        for (int i = 0; i < fpItemResIds.length; i++) {
            if (i < fingerListForEnroll.length) {
                fpItems[i].setVisibility(View.VISIBLE);
            } else {
                fpItems[i].setVisibility(View.GONE);
            }
        }
    }

    // UI ///////////////////////////////////////////////////////////////////////////////////////

    private void initializeUI(View v) {

        this.v = v;

        buttonAreaForFingerprintEnrollment = v.findViewById(R.id.buttonAreaForFingerprintEnrollment);

        bntNextInEnrollmentFragment = (AppCompatButton) buttonAreaForFingerprintEnrollment.findViewById(R.id.btnNext);
        bntPrevInEnrollmentFragment = (AppCompatButton) buttonAreaForFingerprintEnrollment.findViewById(R.id.btnPrev);
        bntNextInEnrollmentFragment.setVisibility(View.GONE);
        llHintArea = (LinearLayout) v.findViewById(R.id.llHintArea);

        buttonAreaForFingerprintEnrollment.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
        bntPrevInEnrollmentFragment.setVisibility(View.VISIBLE);

        // Up to four fingers use only the first area; five to eight hide the third area. The
        // thirdArea line appears twice.
        if (fingerListForEnroll.length <= 4) {
            v.findViewById(R.id.secondArea).setVisibility(View.GONE);
            v.findViewById(R.id.thirdArea).setVisibility(View.GONE);
        } else if (fingerListForEnroll.length <= 8) {
            v.findViewById(R.id.thirdArea).setVisibility(View.GONE);
            v.findViewById(R.id.thirdArea).setVisibility(View.GONE);
        }

        // FP items

        for (int i = 0; i < fpItemResIds.length; i++) {
            // Fills fpItems by position, so fpItems[i] matches fpItemResIds[i] and
            // fingerListForEnroll[i].
            fpItems[i] = v.findViewById(fpItemResIds[i]);
            ((TextView) fpItems[i].findViewById(R.id.txtSerialNo)).setText(i+1 + "");
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollStatus)).setText("");
            ((TextView) fpItems[i].findViewById(R.id.txtEnrollFinger)).setText("");
            ((TextView) fpItems[i].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

            ((ImageView) fpItems[i].findViewById(R.id.imvFinger))
                    .setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray____px);

            // Rows past the enroll list stay hidden until updateFingerList adds a reserve finger.
            if (i < fingerListForEnroll.length)
                fpItems[i].setVisibility(View.VISIBLE);
            else
                fpItems[i].setVisibility(View.GONE);
        }

        ((ImageView) v.findViewById(R.id.imvIndicatToEnroll))
                .setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);

        // WSQ is required only when the first person's photo ID type is "NID", ignoring case. Any
        // null along the chain or another failure keeps the previous value.
        try {
            isWSQRequired = garmentsSearchByAccNoResult
                    .getBody()
                    .getAccountResponse()
                    .getPersonList()
                    .get(0)
                    .getPhotoIdType().equalsIgnoreCase("NID");
        } catch (NullPointerException npe){

        } catch (Exception e){

        }
    }

    /**
     * Highlights the row at fingerIndex and starts an endless flash on it, stopping any earlier
     * animation first. fingerIndex must be a valid row index here, which updateIndex ensures
     * before it calls this method.
     */
    private void recommendedFinger() {
        if (yoYoString != null) {
            if (yoYoString.isRunning() || yoYoString.isStarted()) {
                yoYoString.stop();
            }
        }
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger))
                .setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        // The hint uses a 1-based ordinal. For example, fingerIndex 2 gives the position suffix
        // for 3.
        yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger), Techniques.Flash, 1200);
        ((TextView) v.findViewById(R.id.txtIndicatToEnroll))
                .setText("to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");
    }

    /**
     * Sends the capture result to a handler according to the status reported for the current
     * finger. Both failure outcomes add a reserve finger so the count to enroll stays reachable. A
     * NOT_SCANNED status changes nothing, so updateIndex picks the same finger again.
     */
    private void captureFinishTasks(Intent data) {

        try {
            JSONObject inspectingPrint = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));

            if (inspectingPrint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.ENROLLED.toString())) {
                captureFinishTasksForEnrolled(inspectingPrint);
            } else if (inspectingPrint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT.toString())) {

                // The failed finger keeps its row and its status is recorded. updateFingerList
                // then adds a new row for the replacement.
                captureFinishTasksForFingerNotPresent(inspectingPrint);
                updateFingerList();

            } else if (inspectingPrint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY.toString())) {

                captureFinishTasksForCannotVerify(inspectingPrint);
                updateFingerList();


            } else if (inspectingPrint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {

            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Marks the row as "Can't Verify" with a red serial number and copies status, template and
     * meta into the result. Keys ending in "_meta" and "_wsq" in the capture result are stored as
     * "Meta" and "Wsq".
     */
    private void captureFinishTasksForCannotVerify(JSONObject inspectingPrint) {
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger))
                .setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim))
                .setVisibility(View.INVISIBLE);

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo))
                .setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus))
                .setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");

            fpStatus.put(fingerListForEnroll[fingerIndex],
                    inspectingPrint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));

            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex], inspectingPrint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta",
                    inspectingPrint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

            // WSQ data is optional. A missing "_wsq" entry is only printed, so the status and
            // template above stay stored.
            try {
                fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq",
                        inspectingPrint.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Same merge as the cannot-verify case, but the row is labelled "No Finger".
     */
    private void captureFinishTasksForFingerNotPresent(JSONObject inspectingPrint) {
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger))
                .setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim))
                .setVisibility(View.INVISIBLE);

        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo))
                .setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus))
                .setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");

            fpStatus.put(fingerListForEnroll[fingerIndex],
                    inspectingPrint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));

            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex], inspectingPrint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta",
                    inspectingPrint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

            try {
                fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq",
                        inspectingPrint.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Marks the row green and "Enrolled" and merges status, template, meta and, when present, WSQ
     * into the result.
     */
    private void captureFinishTasksForEnrolled(JSONObject inspectingPrint) {
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger))
                .setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(
                fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");

            fpStatus.put(fingerListForEnroll[fingerIndex],
                    inspectingPrint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));

            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex], inspectingPrint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", inspectingPrint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

            try {
                fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq",
                        inspectingPrint.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    /**
     * Refreshes the Next button from the current statuses. Swiping stays off in both branches, so
     * the host moves on only through the buttons.
     */
    private void checkForData() {
        if (getIsFullyEnrolled()) {
            bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
            if(baseViewPager != null) {
                baseViewPager.setPagingEnable(false);
            }
        }
        else {
            if(baseViewPager != null) {
                baseViewPager.setPagingEnable(false);
            }
            // After enrollment has become impossible, Next is still shown so the user can go on
            // with what was collected.
            if (!isPossibleToEnroll) {
                bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
            } else {
                bntNextInEnrollmentFragment.setVisibility(View.GONE);
            }
        }
    }

    //Listener/////////////////////////////////////////////////////////////////////////////////////

    private OnFingerprintInteractionListener mListener;

    /**
     * Callbacks to the host. onFPCaptured fires once enrollment is finished and carries the parsed
     * result with the completion and possibility flags; the button callbacks pass the clicked
     * view.
     */
    public interface OnFingerprintInteractionListener {
        void onFPCaptured(FingerprintWithWSQ fingerprintWithWSQ, boolean isFullyEnrolled, boolean isPossibleToEnroll);

        void onFpEnrolmentDoneButtonClicked(View view);

        void onFpEnrolmentPrevButtonClicked(View view);
    }
}
