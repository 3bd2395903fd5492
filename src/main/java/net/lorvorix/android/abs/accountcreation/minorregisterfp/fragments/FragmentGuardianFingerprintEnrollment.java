/*
 * Runs a guardian's fingerprint enrollment screen inside a view pager. It checks the fingerprint
 * metadata from MetaDataProvider, derives an ordered list of fingers to enroll plus a reserve
 * list, loads and initializes a Morpho driver, and shows up to ten finger tiles. Tapping the
 * highlighted tile launches a capture activity, and each result is merged into the fingerprintData
 * JSON. When no NOT_SCANNED finger remains, that JSON goes to the host listener as
 * FingerprintWithWSQ. All methods share fingerIndex, fingerListForEnroll,
 * fingerListForEnrollQuata, fingerprintData and fpConfiguration, so they must run in the order
 * onViewCreated sets up.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments;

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
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentFingerprintEnrollmentGarmentsCustomer;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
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

public class FragmentGuardianFingerprintEnrollment extends Fragment {

    /**
     * Root view stored by initializeUI; noRecommendedFinger, recommendedFinger and
     * updateItemVisivility look up views through it, so they need initializeUI to have run first.
     */
    private View v;
    private View buttonAreaForFingerprintEnrollment;

    private AppCompatButton bntNextInEnrollmentFragment, bntPrevInEnrollmentFragment;


    private LinearLayout llHintArea;


    /**
     * Position in fingerListForEnroll of the first finger whose fpDetails status is NOT_SCANNED,
     * set by updateIndex; it equals fingerListForEnroll.length once none remain. It also indexes
     * fpItems, so tile i always shows fingerListForEnroll[i].
     */
    private int fingerIndex;

    /**
     * First noOfFingerToEnroll keys of the configured order; updateFingerList appends one reserve
     * key each time a capture returns finger-not-present or cannot-verify.
     */
    private String[] fingerListForEnroll;
    /**
     * Keys from the configured order that are not in fingerListForEnroll, kept in order and
     * consumed from the front by updateFingerList.
     */
    private String[] fingerListForEnrollQuata;

    private JSONObject fingerprintMetadata;

    /**
     * Accumulated result: device fields, one JSON object per finger key plus "Meta" and "Wsq"
     * entries, and the fpDetails status map. noRecommendedFinger serializes it and Gson parses it
     * into FingerprintWithWSQ.
     */
    private JSONObject fingerprintData = new JSONObject();


    /**
     * Snapshot of fingerprintData as a string, reset by loadData and refreshed by
     * noRecommendedFinger before it is parsed.
     */
    private String fingerprintDataString = "";


    /**
     * Built by loadData; passed to the driver in initFpDriver and serialized into the capture
     * intent, with its finger name reset before each capture.
     */
    private FpConfiguration fpConfiguration;

    private GarmentsSearchByAccNoResult garmentsSearchByAccNoResult;


    /**
     * Finger tile views, filled by initializeUI from fpItemResIds by index.
     */
    private View fpItems[] = new View[FpDriverUtilities.FINGER_LIST_KEY.length];


    /**
     * Ten tile ids in display order; index i matches fingerListForEnroll[i] and fpItems[i].
     */
    private final int[] fpItemResIds
            = new int[]{R.id.first, R.id.second, R.id.third, R.id.fourth, R.id.fifth, R.id.six, R.id.seven, R.id.eigth, R.id.nine, R.id.ten};


    /**
     * Becomes true the first time setUserVisibleHint receives true.
     */
    private boolean _hasLoadedOnce = false;
    /**
     * Host callback set in onAttach and cleared in onDetach; receives the captured data and the
     * Next/Prev clicks.
     */
    private FragmentFingerprintEnrollmentGarmentsCustomer.OnFingerprintInteractionListener mListener;


    /**
     * Handle of the endless flash animation on the current tile; stopped before a new one starts
     * and when enrollment finishes.
     */
    private YoYo.YoYoString yoYoString;

    /**
     * Cleared by getIsFullyEnrolled when every finger status is past NOT_SCANNED but fewer than
     * noOfMinimumFingerForFPEnrollment are enrolled; checkForData and noRecommendedFinger use it
     * to decide Next button visibility.
     */
    private boolean isPossibleToEnroll = true;
    /**
     * Defaults to true; initializeUI sets it to whether the first guardian's photo ID type is
     * "NID", and leaves it unchanged if that lookup throws.
     */
    private boolean isWSQRequired = true;
    /**
     * Pager hosting this page; swiping is turned off in the constructor and again in checkForData.
     */
    private BaseViewPager baseViewPager;
    /**
     * Account search result from which initializeUI reads the guardian photo ID type.
     */
    private MinorSearchByAccNoResult minorSearchByAccNoResult;

    /**
     * Leaves baseViewPager and minorSearchByAccNoResult null; checkForData skips a null pager and
     * initializeUI's catch absorbs a null result.
     */
    public FragmentGuardianFingerprintEnrollment() {
    }

    /**
     * Disables swiping on the pager as soon as the page is created, so the user can only leave
     * through the Next/Prev buttons.
     */
    public FragmentGuardianFingerprintEnrollment(BaseViewPager baseViewPager, MinorSearchByAccNoResult minorSearchByAccNoResult) {
        this.baseViewPager = baseViewPager;
        this.isPossibleToEnroll = true;
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;
        baseViewPager.setPagingEnable(false);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,

                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        return inflater.inflate(R.layout.fragment_gurdian_fingerprint_enrollment, container, false);
    }

    /**
     * Setup order matters: loadData fills fingerListForEnroll, which initializeUI needs to size
     * the tiles, and reigsterUI needs the fpItems that initializeUI fills. updateIndex then places
     * the highlight, and the driver loads last.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        if (fpenrollmentDataValid(fingerprintMetadata)) {
            loadData(fingerprintMetadata);
            initializeUI(view);
            reigsterUI(view);
            updateIndex();
            recommendedFinger();
            loadFpDriver();
        } else {
            // Invalid metadata goes no further; the dialog's OK clears stored data and returns the
            // user to login.
            exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
        }

    }

    /**
     * Only OK results carrying request code 501, the code fpCaptureActivityCalling uses, are
     * handled. A cancelled capture changes nothing, so the same finger stays current.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 501) {
                try {
                    LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY")).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": Errors::" + e.getMessage());
                }
                // captureFinishTasks merges the result for fingerIndex, updateIndex then moves to
                // the next unscanned finger, and checkForData updates the Next button.
                captureFinishTasks(data);
                updateIndex();
                checkForData();

            }
        }

    }


    /**
     * Fails fast with a RuntimeException when the host activity does not implement the listener
     * declared in FragmentFingerprintEnrollmentGarmentsCustomer.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentFingerprintEnrollmentGarmentsCustomer.OnFingerprintInteractionListener) {
            mListener = (FragmentFingerprintEnrollmentGarmentsCustomer.OnFingerprintInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTransactionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Passes true to the superclass whatever the argument. When the page is visible, it re-runs
     * checkForData so the Next button matches the current enrollment state.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            checkForData();
        }

        if (!_hasLoadedOnce) {
            if (isFragmentVisible_) {
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * Resets the shared static device status to not-connected and not-inited before loading the
     * Morpho driver.
     */
    private void loadFpDriver() {
        FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
        loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
    }

    /**
     * Stores the returned driver in the static FpDriverUtilities.fpDriver, which initFpDriver
     * reads next.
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
     * Code 0 goes on to initialize the device. Codes -2, -3 and any other value each show a debug
     * toast and then the exit dialog.
     */
    private void loadFpDriverFinishTasks(int resCode) {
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
     * Modal dialog that cannot be cancelled. Because autoDismiss is off, the OK handler clears
     * ModelContainerDAO data, opens AuthenticationActivity, finishes the host activity and then
     * dismisses the dialog itself.
     */
    private void exitWithDialog(String msg) {
        new MaterialDialog.Builder(getContext())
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
                        startActivity(
                                new Intent(getActivity(), AuthenticationActivity.class)
                        );
                        getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .show();
    }



    /**
     * Initializes the device with the fpConfiguration built in loadData. Success and failure codes
     * only produce debug toasts; the error callback marks the shared status as not inited.
     */
    private void initFpDriver() {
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
     * Walks fingerListForEnroll in order and stops at the first finger whose fpDetails status is
     * NOT_SCANNED. For example, with [a,b,c] where a is enrolled and b is not scanned, fingerIndex
     * becomes 1 and b gets the highlight. A key missing from fpDetails throws JSONException and
     * ends in the exit dialog.
     */
    private void updateIndex() {

        int i;

        try {
            for (i = 0; i < fingerListForEnroll.length; i++) {

                if (fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
                    fingerIndex = i;
                    break;
                }
            }


            // i reaches the length only when the loop finished without a break, meaning every
            // listed finger has a result, so the data is handed to the host instead of
            // highlighting a tile.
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
     * Ends the capture round: it stops the flash, hides the indicator, serializes fingerprintData
     * and passes it to the host as FingerprintWithWSQ.
     */
    private void noRecommendedFinger() {
        if (yoYoString != null) {
            if (yoYoString.isRunning() || yoYoString.isStarted()) {
                yoYoString.stop();
            }
        }
        v.findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
        v.findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);
        fingerprintDataString = fingerprintData.toString();
        ((TextView) v.findViewById(R.id.txtIndicatToEnroll)).setText("");
        LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", fingerprintDataString);
        // getIsFullyEnrolled must run before isPossibleToEnroll is read on the next line, because
        // it can clear that flag.
        boolean isFullyEnrolled = getIsFullyEnrolled();
        mListener.onFPCaptured(new GsonBuilder().disableHtmlEscaping().create().fromJson(fingerprintDataString, FingerprintWithWSQ.class), isFullyEnrolled, isPossibleToEnroll);
        bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
        if (!isPossibleToEnroll) {
            bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
        }
        return;
    }


    /**
     * Counts statuses across every FINGER_LIST_KEY, comparing "enrolled" and "not_scanned"
     * case-insensitively; any other status counts as neither. While any key is still not scanned,
     * the result is true once enrolled reaches noOfFingerToEnroll (e.g. 4 enrolled against 4 gives
     * true). If none are left, it is true when enrolled reaches noOfMinimumFingerForFPEnrollment;
     * otherwise it clears isPossibleToEnroll (e.g. 1 enrolled against a minimum of 2). A JSON
     * error shows a message and returns false.
     */
    private boolean getIsFullyEnrolled() {
        int countEnrolled = 0, countNotScanned = 0;
        try {
            JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
            for (String aFINGER_LIST_KEY : FpDriverUtilities.FINGER_LIST_KEY) {
                if (jsonObject.getString(aFINGER_LIST_KEY).equalsIgnoreCase("enrolled")) {
                    countEnrolled++;
                } else if (jsonObject.getString(aFINGER_LIST_KEY).equalsIgnoreCase("not_scanned")) {
                    countNotScanned += 1;
                }
            }
            if (countNotScanned > 0) {
                return countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfFingerToEnroll"));
            } else {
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
            return false;
        }

    }




    /**
     * Splits the comma-separated order and keeps its first noOfFingerToEnroll entries; for
     * example, "a,b,c,d" with 2 gives [a,b]. fingerIndex is still 0 here, so the configuration
     * starts on the first listed finger. A JSONException is only printed, so later steps see
     * whatever fields were assigned before it.
     */
    private void loadData(JSONObject mFingerprintMetadata) {
        try {
            String[] fingerListTemp = mFingerprintMetadata.getString("fingeprintEnrollmentOrder").split(",");

            fingerListForEnroll = Arrays.copyOfRange(fingerListTemp, 0, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll")));

            String fpDeviceModelOid = mFingerprintMetadata.getString("fpDeviceModelOid");
            String fpCaptureScannerSessionTimeout = fingerprintMetadata.getString("fpCaptureScannerSessionTimeout");
            String fpCaptureThresholdValueForEnrollment = "" + Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"));
            String fpDeviceCaptureFingerName = fingerListForEnroll[fingerIndex];
            boolean isWSQRequired = this.isWSQRequired || this.isWSQRequired;

            fpConfiguration = new FpConfiguration("", fpDeviceModelOid,
                    fpCaptureScannerSessionTimeout,
                    fpCaptureThresholdValueForEnrollment,
                    fpDeviceCaptureFingerName,
                    isWSQRequired,
                    isWSQRequired
            );

            // Reset after the configuration is built so the first capture targets list position 0.
            fingerIndex = 0;

            fingerprintDataString = "";

            // The reserve is derived from the full order and the enroll list just computed, so it
            // must come after the copyOfRange above.
            createFingerListForEnrollQuata(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));

            createFingerprintDataJsonStructure();


        } catch (JSONException e) {
            e.printStackTrace();
        }
    }





    /**
     * Each check returns false on the first failure: the order string must be exactly 29
     * characters long, noOfFingerToEnroll must be 1–9, the threshold 0–1000 and samples per finger
     * 1–4. The minimum samples must be from 1 up to the sample count, the minimum fingers from 1
     * up to noOfFingerToEnroll, and retries 0–40. The device model must map to something other
     * than NO_DEVICE. Any exception, such as a missing key or a non-numeric value, shows a message
     * and returns false.
     */
    private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {
        try {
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
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"), 1
                    , Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim())
            )) {
                return false;
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"), 1
                    , Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim())
            )) {
                return false;
            }
            if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"), 0, 40)) {
                return false;
            }
            FpDriverUtilities.FpDeviceModels fpDeviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(mFingerprintMetadata.getString("fpDeviceModelOid").trim());
            return fpDeviceModel != FpDriverUtilities.FpDeviceModels.NO_DEVICE;

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
            return false;
        }
    }

    /**
     * Seeds the result skeleton: device fields copied from metadata, then for every
     * FINGER_LIST_KEY a NOT_SCANNED status and empty data and "Meta" objects. This lets
     * updateIndex and getIsFullyEnrolled read any key before capture. "Wsq" entries are added only
     * after a capture.
     */
    private void createFingerprintDataJsonStructure() {
        try {
            JSONObject fpStatus = new JSONObject();
            fingerprintData.put("fpDeviceModelOid", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("fpDeviceOid", fingerprintMetadata.get("fpDeviceOid"));
            fingerprintData.put("fpDeviceMnemonic", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("clientSideSdk", fingerprintMetadata.get("clientSideSDK"));
            fingerprintData.put("serverSideSdk", fingerprintMetadata.get("serverSideSDK"));
            fingerprintData.put("defaultFinger", "");

            for (String aFINGER_LIST_KEY : FpDriverUtilities.FINGER_LIST_KEY) {
                fpStatus.put(aFINGER_LIST_KEY, FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString());
                fingerprintData.put(aFINGER_LIST_KEY, new JSONObject());
                fingerprintData.put(aFINGER_LIST_KEY + "Meta", new JSONObject());
            }

            fingerprintData.put("fpDetails", fpStatus);

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }


    /**
     * Keeps the order entries that are not in fingerListForEnroll, preserving their order. For
     * example, order [a,b,c,d,e] with enroll list [a,b] gives a reserve of [c,d,e], sized 5 − 2 =
     * 3.
     */
    private void createFingerListForEnrollQuata(String fingerListString) {
        int i, indexTemp = 0;


        String[] fingerlist = fingerListString.split(",");

        fingerListForEnrollQuata = new String[fingerlist.length - fingerListForEnroll.length];

        // fingers from the full order that are not already in the enroll list
        for (String aFINGERLIST_KET : fingerlist) {
            for (i = 0; i < fingerListForEnroll.length; i++) {
                if (aFINGERLIST_KET.equalsIgnoreCase(fingerListForEnroll[i]))
                    break;
            }
            if (i == fingerListForEnroll.length) {
                fingerListForEnrollQuata[indexTemp++] = aFINGERLIST_KET;
            }
        }
    }


    /**
     * A tile tap starts a capture only when its index equals fingerIndex, so fingers are captured
     * strictly in list order and taps on other tiles are ignored. finalI copies the loop index for
     * use inside the listener.
     */
    private void reigsterUI(View v) {
        for (int i = 0; i < fpItems.length; i++) {
            final int finalI = i;

            ((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View view) {
                    if (finalI == fingerIndex) {
                        fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);
                        fpCaptureActivityCalling();
                    }
                }
            });
        }

        // Next and Prev only forward to the host listener; the host handles moving between pages.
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
     * Sends the Gson-serialized fpConfiguration and a small screen-configuration JSON, built by
     * string concatenation with the latest name and the current finger's full name. The result
     * returns to onActivityResult under request code 501.
     */
    private void fpCaptureActivityCalling() {

        Intent intent = new Intent(getContext(), EKYCFingerprintEnrollmentActivity.class);

        intent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));


        String fpCaptureScreenConfiguration = "{" +
                "\"title\":\"New Customer\"," +
                "\"sub_title\":\"" + AppUtils.getLatestNameByFilter() + "\"," +
                "\"tabTitle\":\"CAPTURE   \"," +
                "\"tabSubtitle\":\"" + AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + "\"" +
                "}";
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", fpCaptureScreenConfiguration);
        startActivityForResult(intent, 501);
    }

    /**
     * Moves the first reserve key onto the end of the enroll list; for example, enroll [a,b,c]
     * with reserve [d,e] becomes [a,b,c,d] and [e]. It does nothing when the reserve is empty. The
     * new key still has NOT_SCANNED status, so updateIndex picks it up.
     */
    private void updateFingerList() {
        if (fingerListForEnrollQuata.length > 0) {
            String[] tempFingerListForEnroll = new String[fingerListForEnroll.length + 1];
            System.arraycopy(fingerListForEnroll, 0, tempFingerListForEnroll, 0, fingerListForEnroll.length);
            tempFingerListForEnroll[fingerListForEnroll.length] = fingerListForEnrollQuata[0];
            fingerListForEnroll = tempFingerListForEnroll;

            String[] tempFingerListForEnrollQuota = new String[fingerListForEnrollQuata.length - 1];

            System.arraycopy(fingerListForEnrollQuata, 1, tempFingerListForEnrollQuota, 0, fingerListForEnrollQuata.length - 1);

            fingerListForEnrollQuata = tempFingerListForEnrollQuota;

            updateItemVisivility();
        }
    }

    /**
     * Only makes rows visible, never hides them: 8 or more fingers show the second and third rows,
     * and 5–7 show the second. Tiles below the list length are shown and the rest are hidden.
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


    /**
     * Caches the root and button views. Next stays hidden until checkForData or
     * noRecommendedFinger shows it, and Cancel is hidden. Rows are trimmed to the list length: 4
     * or fewer hide rows two and three, and 5–8 hide row three.
     */
    private void initializeUI(View v) {
        this.v = v;
        bntNextInEnrollmentFragment = (buttonAreaForFingerprintEnrollment = v.findViewById(R.id.buttonAreaForFingerprintEnrollment)).findViewById(R.id.btnNext);
        bntPrevInEnrollmentFragment = buttonAreaForFingerprintEnrollment.findViewById(R.id.btnPrev);
        bntNextInEnrollmentFragment.setVisibility(View.GONE);
        llHintArea = v.findViewById(R.id.llHintArea);
        buttonAreaForFingerprintEnrollment.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
        bntPrevInEnrollmentFragment.setVisibility(View.VISIBLE);


        if (fingerListForEnroll.length <= 4) {
            v.findViewById(R.id.secondArea).setVisibility(View.GONE);
            v.findViewById(R.id.thirdArea).setVisibility(View.GONE);
        } else if (fingerListForEnroll.length <= 8) {
            v.findViewById(R.id.thirdArea).setVisibility(View.GONE);
            v.findViewById(R.id.thirdArea).setVisibility(View.GONE);
        }

        // Resets each tile to its one-based serial number, empty labels and a gray icon, then
        // shows only the tiles within the enroll list.
        for (int i = 0; i < fpItemResIds.length; i++) {
            fpItems[i] = v.findViewById(fpItemResIds[i]);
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


        ((ImageView) v.findViewById(R.id.imvIndicatToEnroll)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);

        // Any exception from this chain, such as a null link or an empty guardian list, is
        // swallowed, keeping the previous isWSQRequired value.
        try {
            isWSQRequired = minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPhotoIdType().equalsIgnoreCase("NID");
        }catch (NullPointerException ne) {

        }catch (Exception e) {

        }
    }




    /**
     * Needs fingerIndex to be below the list length. It stops any running flash, makes the current
     * tile navy, starts an endless 1200 ms flash on it and sets the hint using the one-based
     * position; index 0 passes 1 to getIndexPostFix.
     */
    private void recommendedFinger() {

        if (yoYoString != null) {
            if (yoYoString.isRunning() || yoYoString.isStarted()) {
                yoYoString.stop();
            }
        }
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

        yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger), Techniques.Flash, 1200);

        ((TextView) v.findViewById(R.id.txtIndicatToEnroll))
                .setText("to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");
    }


    /**
     * Dispatches on the status returned for the current finger. ENROLLED is recorded.
     * FINGER_NOT_PRESENT and CANNOT_VERIFY are recorded and then pull in a reserve finger so the
     * target count can still be reached. NOT_SCANNED or any other status records nothing, so
     * updateIndex keeps the same finger current. A JSON error goes to the exit dialog.
     */
    private void captureFinishTasks(Intent data) {
        try {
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
     * Marks the tile with a crossed icon, a red serial number and "Can't Verify". It copies the
     * status into fpDetails, the finger object, "<key>_meta" as "<key>Meta" and "<key>_wsq" as
     * "<key>Wsq". A missing WSQ is only printed and the rest is kept; missing data or meta ends in
     * the exit dialog.
     */
    private void captureFinishTasksForCannotVerify(JSONObject fingerprint) {

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");


        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
            try {
                fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq", fingerprint.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }


    /**
     * Same merge as the cannot-verify case, but the tile is labelled "No Finger".
     */
    private void captureFinishTasksForFingerNotPresent(JSONObject fingerprint) {

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");


        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
            try {
                fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq", fingerprint.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * Shows a green icon and "Enrolled" without recoloring the serial number, then merges status,
     * data, meta and WSQ the same way as the failure cases.
     */
    private void captureFinishTasksForEnrolled(JSONObject fingerprint) {

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");


        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));

            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));
            try {
                fingerprintData.put(fingerListForEnroll[fingerIndex] + "Wsq", fingerprint.getString(fingerListForEnroll[fingerIndex] + "_wsq"));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }

    }

    /**
     * Shows Next when enrollment is complete, or when getIsFullyEnrolled has found it impossible,
     * and hides it otherwise. Paging stays disabled in both branches whenever a pager is present.
     */
    private void checkForData() {
        if (getIsFullyEnrolled()) {
            bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);

            if (baseViewPager != null) {
                baseViewPager.setPagingEnable(false);
            }

        } else {
            if (baseViewPager != null) {
                baseViewPager.setPagingEnable(false);
            }
            if (!isPossibleToEnroll) {
                bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
            } else {
                bntNextInEnrollmentFragment.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Contract for the host: Done and Prev clicks, plus onFPCaptured with the parsed data and the
     * two flags computed by getIsFullyEnrolled.
     */
    public interface OnFingerprintInteractionListener {

        void onFpEnrolmentDoneButtonClicked(View v);

        void onFpEnrolmentPrevButtonClicked(View v);

        void onFPCaptured(FingerprintWithWSQ fingerprintWithWSQ, boolean isFullyEnrolled, boolean isPossibleToEnroll);

    }
}
