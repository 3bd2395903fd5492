/*
 * Runs fingerprint enrollment inside a view pager for the account record passed in. It checks
 * fingerprint metadata from MetaDataProvider, builds an ordered list of fingers to capture plus a
 * reserve list, loads and initializes the MORPHO driver, and shows one slot per finger. Tapping
 * the flashing slot at fingerIndex opens EKYCFingerprintEnrollmentActivity, and its result is
 * merged into the fingerprintData JSON under that finger's key. A finger reported as not present
 * or unverifiable pulls the next reserve finger into the list, and updateIndex then moves to the
 * first finger still not scanned. When none remain, the collected JSON goes to the host listener
 * as FingerprintWithWSQ, together with the enrollment flags.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments;

import static android.app.Activity.RESULT_OK;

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

public class FragmentMinorFingerprintEnrollment extends Fragment {

    /**
     * Collected enrollment result: device fields, a "fpDetails" object mapping each finger key to
     * its capture status, and per finger the data, "Meta" and, once captured, "Wsq" entries.
     */
    private JSONObject fingerprintData = new JSONObject();
    /**
     * Serialized copy of fingerprintData, taken in noRecommendedFinger just before it is parsed
     * into FingerprintWithWSQ.
     */
    private String fingerprintDataString = "";
    private View rootView, buttonAreaForFingerprintEnrollment;
    private AppCompatButton bntNextInEnrollmentFragment, bntPrevInEnrollmentFragment;
    private LinearLayout llHintArea;
    /**
     * One slot view per finger, filled in initializeUI from fpItemResIds. Loops run over
     * fpItemResIds.length and index this array, so FINGER_LIST_KEY must have at least as many
     * entries as there are ids.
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
    private YoYo.YoYoString yoYoString;
    private JSONObject fingerprintMetadata;
    /**
     * Position in fingerListForEnroll of the finger to capture next. It equals the list length
     * once no finger is left with the not scanned status.
     */
    private int fingerIndex;
    private boolean _hasLoadedOnce = false;
    private OnFingerprintInteractionListener mListener;
    private FpConfiguration fpConfiguration;
    /**
     * fingerListForEnroll holds the fingers in capture order. fingerListForEnrollQuata holds the
     * rest of the configured order, in sequence, kept as replacements for fingers that cannot be
     * captured.
     */
    private String[] fingerListForEnroll, fingerListForEnrollQuata;
    /**
     * Starts true and is cleared only by getIsFullyEnrolled. Once false, the host is told
     * enrollment cannot succeed, and the Next button is still offered so the flow can move on.
     */
    private boolean isPossibleToEnroll = true;
    /**
     * Passed into FpConfiguration as both WSQ flags. initializeUI overwrites it from the
     * guardian's photo id type.
     */
    private boolean isWSQRequired = true;
    private BaseViewPager baseViewPager;
    private MinorSearchByAccNoResult minorSearchByAccNoResult;

    public FragmentMinorFingerprintEnrollment() {
    }

    /**
     * Disables paging so the user cannot swipe away from this page while enrolling. The
     * no-argument constructor leaves the pager and account record null; checkForData skips the
     * pager when it is null, and initializeUI swallows the resulting exception.
     */
    public FragmentMinorFingerprintEnrollment(BaseViewPager baseViewPager, MinorSearchByAccNoResult minorSearchByAccNoResult) {
        this.baseViewPager = baseViewPager;
        isPossibleToEnroll = true;
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;
        baseViewPager.setPagingEnable(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_minor_fingerprint_enrollment, container, false);
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order below matters. loadData fills fingerListForEnroll and fpConfiguration, and
        // initializeUI needs the list to size the slot areas. reigsterUI needs the slot views from
        // initializeUI, updateIndex needs fpDetails from loadData, and loadFpDriver needs
        // fpConfiguration for device init.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        if (fpenrollmentDataValid(fingerprintMetadata)) {
            loadData(fingerprintMetadata);
            initializeUI(view);
            reigsterUI(view);
            updateIndex();
            recommendedFinger();
            loadFpDriver();
        } else
            exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 501 is the request code used by fpCaptureActivityCalling. Any other result, or a
        // cancelled capture, leaves all state unchanged.
        if (resultCode == RESULT_OK && requestCode == 501) {

            try {
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY")).toString());
            } catch (JSONException e) {
                e.printStackTrace();
                LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": Errors::" + e.getMessage());
            }

            // Must run before updateIndex, because captureFinishTasks writes the result for the
            // current fingerIndex. updateIndex then moves the index to the next unscanned finger,
            // and checkForData refreshes the Next button.
            captureFinishTasks(data);
            updateIndex();
            checkForData();
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity receives every enrollment callback, so attaching to any other context
        // fails fast with a RuntimeException.
        if (context instanceof OnFingerprintInteractionListener) {
            mListener = (OnFingerprintInteractionListener) context;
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


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // Passes true to the superclass whatever the argument is. Button state is refreshed only
        // when the fragment's view is already visible.
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            checkForData();
        }
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }


    /**
     * Implemented by the host activity. onFPCaptured delivers the collected fingerprints once no
     * unscanned finger remains in the list.
     */
    public interface OnFingerprintInteractionListener {
        void onFpEnrolmentPrevButtonClicked(View view);

        void onFpEnrolmentDoneButtonClicked(View view);

        void onFPCaptured(FingerprintWithWSQ fingerprintData, boolean isFullyEnrolled, boolean isPossibleToEnroll);
    }

    private void loadFpDriver() {
        // Resets the shared static device status before a new driver is loaded, so state from an
        // earlier session does not carry over.
        FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
        loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
    }

    private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
        // The callback stores the returned API in the static FpDriverUtilities.fpDriver, which
        // initFpDriver then uses. Any other screen that reads that field shares this instance.
        CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
            @Override
            public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
                FpDriverUtilities.fpDriver = cscopeFpApi;
                loadFpDriverFinishTasks(resCode);
            }
        });

    }

    private void loadFpDriverFinishTasks(int resCode) {
        // 0 proceeds to device init. -2 and -3 get their own messages. Every other code falls into
        // the generic branch, and all non-zero codes end the screen through exitWithDialog.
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

    private void exitWithDialog(String msg) {

        // The dialog cannot be cancelled and does not auto-dismiss, so the only way out is OK.
        // That clears stored model data, starts AuthenticationActivity, finishes the host and then
        // dismisses explicitly.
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
                        startActivity(new Intent(getActivity(), AuthenticationActivity.class));
                        getActivity().finish();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void initFpDriver() {
        // Init uses the fpConfiguration built in loadData. A non-zero init code only shows a debug
        // toast, while an init error marks the shared device status as not initialized.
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
     * Scans fingerListForEnroll in order for the first finger whose fpDetails status still equals
     * NOT_SCANNED. With list [a,b,c], a enrolled and b not scanned, fingerIndex becomes 1. If
     * every finger has some other status, the loop ends with i equal to the length and the finish
     * path runs. A missing status key throws JSONException and ends the screen.
     */
    private void updateIndex() {
        try {
            int i;
            for (i = 0; i < fingerListForEnroll.length; i++) {
                if (fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
                    fingerIndex = i;
                    break;
                }
            }

            if (i == fingerListForEnroll.length) {
                fingerIndex = i;
                noRecommendedFinger();
            } else
                recommendedFinger();
        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }

    private void noRecommendedFinger() {
        // Stops the flashing started by recommendedFinger, because no slot is pending any more.
        if (yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted()))
            yoYoString.stop();

        rootView.findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
        rootView.findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);
        fingerprintDataString = fingerprintData.toString();
        ((TextView) rootView.findViewById(R.id.txtIndicatToEnroll)).setText("");
        LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", fingerprintDataString);

        // Must run before isPossibleToEnroll is read below, since getIsFullyEnrolled can clear
        // that flag.
        boolean isFullyEnrolledFingerprint = getIsFullyEnrolled();

        // The JSON text is parsed by Gson into FingerprintWithWSQ, so field names in
        // fingerprintData must match that model for values to carry across.
        mListener.onFPCaptured(new GsonBuilder().disableHtmlEscaping().create()
                        .fromJson(fingerprintDataString,
                                FingerprintWithWSQ.class), isFullyEnrolledFingerprint
                , isPossibleToEnroll);

        bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);

        // Overrides the VISIBLE set just above, leaving the Next button invisible but still taking
        // space when enrollment cannot succeed.
        if (!isPossibleToEnroll)
            bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
    }


    /**
     * Counts, over every key in FINGER_LIST_KEY rather than only the enroll list, the statuses
     * "enrolled" and "not_scanned", ignoring case. While any finger is still not scanned, the
     * target is noOfFingerToEnroll. Once none are, the bar drops to
     * noOfMinimumFingerForFPEnrollment. For example, with 4 to enroll and a minimum of 2, three
     * enrolled and one unscanned gives false, while three enrolled and none unscanned gives true.
     * Falling short of the minimum also sets isPossibleToEnroll to false. A JSON error shows a
     * message and returns false.
     */
    private boolean getIsFullyEnrolled() {

        int countEnrolled = 0, countNotScanned = 0;
        try {
            JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
            for (String fingerKey : FpDriverUtilities.FINGER_LIST_KEY) {
                if (jsonObject.getString(fingerKey).equalsIgnoreCase("enrolled")) countEnrolled++;
                else if (jsonObject.getString(fingerKey).equalsIgnoreCase("not_scanned"))
                    countNotScanned++;
            }

            if (countNotScanned > 0) {
                return (countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfFingerToEnroll")));
            } else {
                if (countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")))
                    return true;
                else {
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


    private void loadData(JSONObject mFingerprintMetadata) {
        try {
            // Takes the first noOfFingerToEnroll entries of the comma-separated order. For
            // "a,b,c,d,e" with a count of 3, the list is [a,b,c]. If the count exceeds the number
            // of entries, copyOfRange pads the result with nulls.
            fingerListForEnroll =
                    Arrays.copyOfRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder").split(","),
                            0, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll")));

            String fpDeviceModelOid = mFingerprintMetadata.getString("fpDeviceModelOid");
            String sessionTimeout = fingerprintMetadata.getString("fpCaptureScannerSessionTimeout");
            // Parsing and reprinting normalizes the threshold text, so "050" becomes "50".
            // Non-numeric text throws NumberFormatException, which the JSONException catch below
            // does not handle.
            String thresholdValue = "" + Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"));
            // fingerIndex is still its default of 0 here, so the configuration starts with the
            // first finger in the list. reigsterUI replaces the name before each capture.
            String fingerName = fingerListForEnroll[fingerIndex];
            boolean wsqRequired = isWSQRequired;
            boolean wsqRequiredCopy = isWSQRequired;

            fpConfiguration = new FpConfiguration("", fpDeviceModelOid, sessionTimeout, thresholdValue,
                    fingerName, wsqRequired, wsqRequiredCopy);
            fingerIndex = 0;
            fingerprintDataString = "";
            // Needs fingerListForEnroll from above. createFingerprintDataJsonStructure reads the
            // fingerprintMetadata field rather than the parameter, so that field must already be
            // set.
            createFingerListForEnrollQuata(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));
            createFingerprintDataJsonStructure();

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Each key is checked in turn by an AppUtils helper with a lower and upper bound, and the
     * first failure returns false. The bounds for the minimum sample count and the minimum finger
     * count come from other keys, so those two checks depend on the earlier ones. A non-numeric
     * value makes parseInt throw, which the generic catch turns into a message and a false result.
     */
    private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {

        try {

            if (!AppUtils.isValidByNotNullAndLengthRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"),
                    29, 29))//   Failed validations
            {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFingerToEnroll"),
                    1, 9))//   Failed validations
            {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"),
                    0, 1000))//   Failed validations
            {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment"),
                    1, 4))//   Failed validations
            {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"),
                    1, Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim())))//   Failed validations
            {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"),
                    1, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim())))//   Failed validations
            {
                return false;
            } else if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"),
                    0, 40))//   Failed validations
            {
                return false;
            } else {

                FpDriverUtilities.FpDeviceModels fpDeviceModel = FpDriverUtilities.FpDeviceModels
                        .getFpDeviceModel(mFingerprintMetadata.getString("fpDeviceModelOid").trim());

                // All range checks passing is not enough: the device model oid must also map to a
                // model other than NO_DEVICE, otherwise the method falls through to false.
                if (fpDeviceModel != FpDriverUtilities.FpDeviceModels.NO_DEVICE) {
                    return true;
                }

            }//   Failed validations
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
        }

        return false;
    }

    private void createFingerprintDataJsonStructure() {
        try {

            JSONObject fpStatus = new JSONObject();

            // JSONObject.get throws on a missing key, so each of these metadata entries is
            // required. A missing one ends the screen through the catch below.
            fingerprintData.put("fpDeviceModelOid", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("fpDeviceOid", fingerprintMetadata.get("fpDeviceOid"));
            fingerprintData.put("fpDeviceMnemonic", fingerprintMetadata.get("fpDeviceModelOid"));
            fingerprintData.put("clientSideSdk", fingerprintMetadata.get("clientSideSDK"));
            fingerprintData.put("serverSideSdk", fingerprintMetadata.get("serverSideSDK"));
            fingerprintData.put("defaultFinger", "");

            // Every known finger key, including those never scheduled, starts with status
            // NOT_SCANNED and empty data and Meta objects. Wsq entries are added only when a
            // capture result supplies them.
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
     * Collects, in configured order, the entries of the order string that are not in
     * fingerListForEnroll, ignoring case. "a,b,c,d,e" with [a,b,c] gives [d,e]. The array is sized
     * as total minus scheduled count, which matches the number of entries kept only when the order
     * string has no repeated keys.
     */
    private void createFingerListForEnrollQuata(String fingerListString) {
        String[] fingerlist = fingerListString.split(",");
        fingerListForEnrollQuata = new String[fingerlist.length - fingerListForEnroll.length];
        int i, indexTemp = 0;

        for (String s : fingerlist) {
            for (i = 0; i < fingerListForEnroll.length; i++)
                if (s.equalsIgnoreCase(fingerListForEnroll[i]))
                    break;

            if (i == fingerListForEnroll.length)
                fingerListForEnrollQuata[indexTemp++] = s;
        }

    }

    private void reigsterUI(View view) {

        // A listener is set on all slots, including hidden ones. A tap starts a capture only on
        // the slot at fingerIndex, so fingers are taken strictly in list order and the others
        // ignore taps.
        for (int i = 0; i < fpItems.length; i++) {
            final int finalI = i;
            ((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (finalI == fingerIndex) {
                        // Points the shared configuration at the tapped finger before it is
                        // serialized for the capture activity.
                        fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);
                        fpCaptureActivityCalling();
                    }
                }
            });
        }

        bntNextInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onFpEnrolmentDoneButtonClicked(view);
            }
        });

        bntPrevInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mListener.onFpEnrolmentPrevButtonClicked(view);
            }
        });

    }

    private void fpCaptureActivityCalling() {
        Intent intent = new Intent(getContext(), EKYCFingerprintEnrollmentActivity.class);
        // The capture activity receives the configuration as Gson JSON and a hand-built screen
        // JSON whose subtitle is the full uppercase name of the finger being captured.
        intent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));
         intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION"
                 , "{\"title\":\"New Customer\","
                         + "\"sub_title\":\"" + AppUtils.getLatestNameByFilter() + "\","
                         + "\"tabTitle\":\"" + "CAPTURE" + "   \","
                         + "\"tabSubtitle\":\"" + AppUtils.getFullFingerUpperCaseNameFromKey(
                                 fpConfiguration.getFpDeviceCaptureFingerName()) + "\"}");
        startActivityForResult(intent, 501);
    }

    private void updateFingerList() {

        // Appends the first reserve finger to the end of the capture list and drops it from the
        // reserve. [a,b,c] with reserve [d,e] becomes [a,b,c,d] with reserve [e], and updateIndex
        // will then land on d. With an empty reserve nothing changes, so the list can only shrink
        // in effect.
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

    private void updateItemVisivility() {

        // Area visibility only ever grows here. Eight or more fingers show both extra areas, and
        // five to seven show the second.
        if (fingerListForEnroll.length >= 8) {
            rootView.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.thirdArea).setVisibility(View.VISIBLE);
        } else if (fingerListForEnroll.length > 4) {
            rootView.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
        }

        // Shows exactly as many slots as there are fingers in the list, now including any reserve
        // finger just appended.
        for (int i = 0; i < fpItemResIds.length; i++) {

            if (i < fingerListForEnroll.length) {
                fpItems[i].setVisibility(View.VISIBLE);

            } else {
                fpItems[i].setVisibility(View.GONE);
            }
        }

    }

    private void initializeUI(View view) {
        rootView = view;
        buttonAreaForFingerprintEnrollment = rootView.findViewById(R.id.buttonAreaForFingerprintEnrollment);
        bntNextInEnrollmentFragment = buttonAreaForFingerprintEnrollment.findViewById(R.id.btnNext);
        bntPrevInEnrollmentFragment = buttonAreaForFingerprintEnrollment.findViewById(R.id.btnPrev);
        bntNextInEnrollmentFragment.setVisibility(View.GONE);
        llHintArea = rootView.findViewById(R.id.llHintArea);

        buttonAreaForFingerprintEnrollment.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
        bntPrevInEnrollmentFragment.setVisibility(View.VISIBLE);

        // Hides slot containers the list does not need: both extra areas for four or fewer
        // fingers, and the third area for five to eight.
        if (fingerListForEnroll.length <= 4) {
            rootView.findViewById(R.id.secondArea).setVisibility(View.GONE);
            rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);
        } else if (fingerListForEnroll.length <= 8) {
            rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);
            rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);
        }


        // Resets each slot to its 1-based serial number, blank labels and a gray icon, and hides
        // slots beyond the list length.
        for (int i = 0; i < fpItemResIds.length; i++) {

            fpItems[i] = rootView.findViewById(fpItemResIds[i]);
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

        ((ImageView) rootView.findViewById(R.id.imvIndicatToEnroll))
                .setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);

        try {
            // The WSQ flag becomes true only when the first guardian's photo id type is "NID",
            // ignoring case. A missing record, an empty guardian list or a null field is swallowed
            // and leaves the flag as it was.
            isWSQRequired = minorSearchByAccNoResult.getBody().getAccountResponse()
                    .getGuardianPersonList().get(0).getGuardianPhotoIdType().equalsIgnoreCase("NID");
        } catch (NullPointerException e) {
        } catch (Exception e) {
        }
    }

    private void recommendedFinger() {
        // Stops any running flash first, so only the current slot animates after the index moves.
        if (yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted()))
            yoYoString.stop();

        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger))
                .setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim))
                .setVisibility(View.INVISIBLE);
        // Keeps a handle to the endless flash so that later calls can stop it. The hint text uses
        // the 1-based position, so index 0 reads as the first finger.
        yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger),
                Techniques.Flash, 1200);
        ((TextView) rootView.findViewById(R.id.txtIndicatToEnroll))
                .setText("to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");
    }


    private void captureFinishTasks(Intent data) {
        try {
            // Branches on the status the capture activity reports for the current finger. Not
            // present and cannot verify both mark the slot and then pull in a reserve finger.
            // Enrolled only records the result. Any other status leaves fingerprintData untouched,
            // so the finger stays unscanned and updateIndex keeps it current.
            JSONObject fingerprint = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));

            if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.ENROLLED.toString())) {
                captureFinishTasksForEnrolled(fingerprint);

            } else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT.toString())) {
                captureFinishTasksForFingerNotPresent(fingerprint);
                updateFingerList();

            } else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY.toString())) {

                captureFinishTasksForCannotVerify(fingerprint);
                updateFingerList();
            } else {
                fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).
                        equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString());
            }

        } catch (JSONException e) {
            e.printStackTrace();
            exitWithDialog("Error: " + e.getMessage());
        }
    }


    /**
     * Marks the slot with a crossed icon, a red serial number and "Can't Verify", then copies the
     * result into fingerprintData.
     */
    private void captureFinishTasksForCannotVerify(JSONObject fingerprint) {
        ((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");
        ((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) + " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

        try {

            // Copies the reported status into fpDetails, then the finger's data and "_meta"
            // objects under the key and key plus "Meta". A missing data or meta object ends the
            // screen.
            JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
            fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus")
                    .getString(fingerListForEnroll[fingerIndex]));
            fingerprintData.put("fpDetails", fpStatus);
            fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
            fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

            // The "_wsq" string is optional: if it is absent, the error is only printed and the
            // other stored entries remain.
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
     * Same as the cannot verify case, but the slot reads "No Finger". The status written to
     * fpDetails is whatever the capture activity reported.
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
     * Shows the green icon and "Enrolled" without changing the serial color, then stores the
     * status, data, meta and optional WSQ entries as the other two outcomes do.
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
     * Paging stays disabled in both branches. The Next button shows when enrollment is complete,
     * or when it is known to be impossible so the user can proceed; otherwise it is hidden.
     */
    private void checkForData() {
        if (getIsFullyEnrolled()) {
            bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);

            if (baseViewPager != null)
                baseViewPager.setPagingEnable(false);

        } else {

            if (baseViewPager != null)
                baseViewPager.setPagingEnable(false);

            if (!isPossibleToEnroll)
                bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
            else
                bntNextInEnrollmentFragment.setVisibility(View.GONE);
        }
    }
}
