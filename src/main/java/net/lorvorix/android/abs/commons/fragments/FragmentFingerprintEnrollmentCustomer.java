/*
 * Runs a guided fingerprint enrollment screen. onViewCreated validates the fingerprint metadata
 * from MetaDataProvider, builds the ordered list of fingers to enroll plus a pool of replacements,
 * lays out one slot per finger, flashes the next finger to scan and loads a fingerprint driver
 * chosen by device model. Tapping the flashing slot starts FingerprintEnrollmentActivity, and its
 * result is written into the shared fingerprintData JSON before the index moves to the next
 * unscanned finger. Once no finger in the list is left unscanned, the JSON is turned into a
 * Fingerprint and handed to the host through OnFingerprintInteractionListener. Any metadata,
 * driver or JSON failure ends in a dialog that clears stored data and returns to authentication.
 */
package net.lorvorix.android.abs.commons.fragments;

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
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintEnrollmentActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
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

public class FragmentFingerprintEnrollmentCustomer extends Fragment {

	/**
	 * Slot view ids in display order; initializeUI looks them up into fpItems by position, so slot
	 * i shows the finger at fingerListForEnroll[i].
	 */
	private final int[] fpItemResIds = new int[]{R.id.first, R.id.second, R.id.third,
			R.id.fourth, R.id.fifth, R.id.six, R.id.seven, R.id.eigth,
			R.id.nine, R.id.ten,};
	private View rootView;
	/**
	 * Accumulated enrollment result: device fields, one data object and one "Meta" object per
	 * finger key, and "fpDetails", which maps each finger key to its capture status string.
	 */
	private JSONObject fingerprintData = new JSONObject();

	private View buttonAreaForFingerprintEnrollment;
	/**
	 * Ordered finger keys to enroll: at first the leading noOfFingerToEnroll entries of the
	 * enrollment order, then grown by one replacement each time a finger fails.
	 */
	private String[] fingerListForEnroll;
	/**
	 * Fingers from the enrollment order that are not yet in fingerListForEnroll, taken from the
	 * front by updateFingerList.
	 */
	private String[] fingerListForEnrollQuata;
	/**
	 * Position in fingerListForEnroll of the first finger still NOT_SCANNED; it equals the list
	 * length once every listed finger has a result.
	 */
	private int fingerIndex;
	private JSONObject fingerprintMetadata;
	private String fingerprintDataString = "";
	private View[] fpItems = new View[FpDriverUtilities.FINGER_LIST_KEY.length];
	private boolean _hasLoadedOnce = false;
	private AppCompatButton bntNextInEnrollmentFragment;
	private LinearLayout llHintArea;
	private FpConfiguration fpConfiguration;
	/**
	 * Handle of the flashing animation on the current slot, stopped before a new one starts or
	 * when enrollment finishes.
	 */
	private YoYo.YoYoString yoYoString;
	/**
	 * Cleared only by getIsFullyEnrolled when no finger is left unscanned and too few are
	 * enrolled; the Next button is then shown and clicked automatically.
	 */
	private boolean isPossibleToEnroll = true;
	private BaseViewPager baseViewPager;
	/**
	 * Host activity, set in onAttach and cleared in onDetach.
	 */
	private OnFingerprintInteractionListener mListener;

	public FragmentFingerprintEnrollmentCustomer() {
	}

	/**
	 * The pager is used right away, so this constructor needs a non-null one; paging is disabled
	 * so the user cannot swipe past enrollment.
	 */
	public FragmentFingerprintEnrollmentCustomer(BaseViewPager baseViewPager) {
		this.baseViewPager = baseViewPager;
		isPossibleToEnroll = true;
		baseViewPager.setPagingEnable(false);
	}

	@Override
	public View onCreateView(LayoutInflater
								  inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_accountcreation_personal_fingerprint_enrollment, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
		// Validation must pass before anything reads the metadata, since loadData and the UI setup
		// assume the keys exist and parse.
		if(fpenrollmentDataValid(this.fingerprintMetadata)){
			// The order matters: loadData builds the finger lists and fpConfiguration,
			// initializeUI needs the list length and fills fpItems, reigsterUI needs fpItems,
			// updateIndex picks the first slot, and loadFpDriver needs fpConfiguration.
			loadData(this.fingerprintMetadata);
			initializeUI(view);
			reigsterUI(view);
			updateIndex();
			recommendedFinger();
			loadFpDriver();
		}else{
			exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 501 is the request code used by fpCaptureActivityCalling; cancelled or failed captures
		// are ignored, so the same slot stays highlighted.
		if(requestCode == 501 && resultCode == Activity.RESULT_OK){

			try {
				// Parsed here only for a diagnostic log; captureFinishTasks parses the extra
				// again.
				JSONObject rawData = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));
				LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + rawData.toString());
			} catch (JSONException e) {
				e.printStackTrace();
				LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": Errors::" + e.getMessage());
			}
			// The result must be recorded against the current fingerIndex before updateIndex moves
			// the index on, and checkForData then reflects the new counts.
			captureFinishTasks(data);
			updateIndex();
			checkForData();
		}
	}

	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		// The host activity must implement the listener, otherwise attaching throws at once.
		if(context instanceof OnFingerprintInteractionListener){
			this.mListener = (OnFingerprintInteractionListener) context;
		}else throw new RuntimeException(context.toString() + " must implement OnTransactionFragmentInteractionListener");
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	@Override
	public void setUserVisibleHint(boolean isFragmentVisible) {
		// The superclass is always told the fragment is visible, whatever argument arrives; the
		// Next button is refreshed only while the view is shown.
		super.setUserVisibleHint(true);
		if(this.isVisible()){
			checkForData();
		}
		if(isFragmentVisible && !_hasLoadedOnce){
			_hasLoadedOnce = true;

		}
	}

	private void loadFpDriver() {

		// Resets the shared static device status before a new driver is loaded.
		FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);

		FpDriverUtilities.FpDeviceModels fpDeviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName()
		                                                                                                                  .trim());

		// Only the MFS100 model and the two MSO 1300 models start a driver load; for any other
		// model nothing further happens here.
		if(fpDeviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100){
			loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
		}else if(fpDeviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2 || fpDeviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3){
			loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
		}

	}

	private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
		// Loading reports back through the listener; the returned API is stored in the static
		// FpDriverUtilities.fpDriver, which initFpDriver then uses.
		CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
			@Override
			public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
				FpDriverUtilities.fpDriver = cscopeFpApi;
				loadFpDriverFinishTasks(resCode);
			}
		});
	}

	private void loadFpDriverFinishTasks(int resCode) {
		// Result code 0 means loaded and goes on to device init; -2 and -3 get their own messages
		// and any other code is treated as unknown, and every non-zero code ends in
		// exitWithDialog.
		if(resCode == 0){
			AppUtils.basicToastForDebugMode(getContext(), "Driver loaded successfully!");
			initFpDriver();
		}else if(resCode == -2){
			AppUtils.basicToastForDebugMode(getContext(), "Driver class not found!");
			exitWithDialog("Fp Driver Class not found");
		}else if(resCode == -3){
			AppUtils.basicToastForDebugMode(getContext(), "Exception while driver object creation!");
			exitWithDialog("Fp Driver unknown error");
		}else{
			AppUtils.basicToastForDebugMode(getContext(), "Unknown problem!");
			exitWithDialog("Unknown error");
		}
	}

	private void exitWithDialog(String msg) {
		// The dialog can't be cancelled and doesn't dismiss itself, so the only way out is OK,
		// which clears stored model data, opens AuthenticationActivity, finishes the host and then
		// dismisses the dialog.
		new MaterialDialog.Builder(getContext()).title("Fingerprint Enrollment")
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
		// Init result codes only produce debug toasts; an init error marks the shared device
		// status as not initialised.
		FpDriverUtilities.fpDriver.initDevice(getActivity(), fpConfiguration, new FingerListener.OnInitDeviceListener() {
			@Override
			public void onFinishDeviceInit(int resCode) {
				if(resCode == 0){
					AppUtils.basicToastForDebugMode(getContext(), "SUCCESS TO INIT");
				}else{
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
	 * Scans fingerListForEnroll in order for the first finger whose fpDetails status is
	 * NOT_SCANNED. For example, with [a, b, c], a enrolled and b unscanned, fingerIndex becomes 1
	 * and slot 1 flashes; with none unscanned, fingerIndex becomes 3 and enrollment is finished. A
	 * key missing from fpDetails throws and exits with a dialog.
	 */
	private void updateIndex() {
		try {
			int i;
			for(i = 0; i < fingerListForEnroll.length; i++){
				if(fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i])
				                  .equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())){
					fingerIndex = i;
					break;
				}
			}
			if(i == fingerListForEnroll.length){
				fingerIndex = i;
				noRecommendedFinger();
			}else{
				recommendedFinger();
			}
		}catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: "+e.getMessage());
		}
	}

	/**
	 * Ends the enrollment pass: stops the animation, hides the prompt, serialises fingerprintData
	 * and maps it to a Fingerprint with Gson for the listener.
	 */
	private void noRecommendedFinger() {
		if(yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted())){
			yoYoString.stop();
		}
		rootView.findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
		rootView.findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);
		this.fingerprintDataString = this.fingerprintData.toString();
		((TextView) rootView.findViewById(R.id.txtIndicatToEnroll)).setText("");
		LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", this.fingerprintDataString);
		// Must run before isPossibleToEnroll is read below, because it may clear that flag.
		boolean isFullyEnrolled = getIsFullyEnrolled();
		Gson gson = new GsonBuilder().disableHtmlEscaping().create();
		Fingerprint fingerprint = gson.fromJson(fingerprintDataString, Fingerprint.class);
		mListener.onFPCaptured(fingerprint, isFullyEnrolled, isPossibleToEnroll);
		bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
		// When too few fingers could be enrolled, the Next action is triggered without user input
		// and the button is hidden.
		if(!isPossibleToEnroll){
			bntNextInEnrollmentFragment.performClick();
			bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Counts statuses over every key in FINGER_LIST_KEY, not just the listed fingers. While any
	 * key is still not scanned, success needs at least noOfFingerToEnroll enrolled; once none are
	 * left, success needs at least noOfMinimumFingerForFPEnrollment. For example, with a minimum
	 * of 2, one enrolled and none left unscanned returns false and clears isPossibleToEnroll. A
	 * JSON error shows a message and returns false.
	 */
	private boolean getIsFullyEnrolled() {
		try {
			int countEnrolled = 0;
			int countNotScanned = 0;
			JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
			for (String key : FpDriverUtilities.FINGER_LIST_KEY) {
				if (jsonObject.getString(key).equalsIgnoreCase("enrolled"))
					countEnrolled++;
				else if (jsonObject.getString(key).equalsIgnoreCase("not_scanned"))
					countNotScanned++;
			}
			if (countNotScanned > 0) {
				return countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfFingerToEnroll"));
			} else {
				if (countEnrolled >= Integer.parseInt(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))) {
					return true;
				} else {
					this.isPossibleToEnroll = false;
					return false;
				}
			}
		}catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: "+e.getMessage());
		}
		return false;
	}

	private void loadData(JSONObject mFingerprintMetadata) {
		try {
			// Takes the first noOfFingerToEnroll entries of the comma-separated order; for
			// example, "a,b,c,d,e" with 3 gives [a, b, c].
			fingerListForEnroll = Arrays.copyOfRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder")
					                                         .split(","), 0,
					Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll")));
			// The threshold goes through Integer.parseInt and back to a string, so a value such as
			// "0050" is passed as "50"; the capture finger here is whatever fingerIndex holds at
			// this point.
			this.fpConfiguration = new FpConfiguration("", mFingerprintMetadata.getString("fpDeviceModelOid"),
					fingerprintMetadata.getString("fpCaptureScannerSessionTimeout"),
					"" + Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment")),
					fingerListForEnroll[this.fingerIndex], false, false
			);
			// Restarts from the first finger, with no serialised snapshot yet.
			this.fingerIndex = 0;
			this.fingerprintDataString = "";
			// Needs fingerListForEnroll already built, since replacements are the order entries
			// not in it.
			createFingerListForEnrollQuata(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));
			// Reads the fingerprintMetadata field, not the parameter, so that field must be set
			// before loadData runs.
			createFingerprintDataJsonStructure();

		}catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Each check returns false on the first failure: the order string must be exactly 29
	 * characters; the finger count, threshold, sample count and retry count must fall in fixed
	 * bounds; the minimum samples and minimum fingers are bounded by the sample count and finger
	 * count; and the device model must resolve to a real model. A missing key or non-numeric bound
	 * shows a message and also returns false.
	 */
	private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {
		try {
			if (!AppUtils.isValidByNotNullAndLengthRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"), 29, 29)) return false;
			if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFingerToEnroll"), 1, 9)) return false;
			if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"), 0, 1000)) return false;
			if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment"), 1, 4)) return false;
			if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"), 1, Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim()))) return false;
			if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"), 1, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim()))) return false;
			if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"), 0, 40)) return false;
			if (FpDriverUtilities.FpDeviceModels.getFpDeviceModel(mFingerprintMetadata.getString("fpDeviceModelOid")
			                                                                          .trim()) == FpDriverUtilities.FpDeviceModels.NO_DEVICE)
				return false;
		}catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: "+e.getMessage());
			return false;
		}catch (Exception e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: "+e.getMessage());
			return false;
		}
		return true;
	}

	private void createFingerprintDataJsonStructure() {
		// Every finger key starts as NOT_SCANNED, with empty data and empty Meta objects, so
		// fpDetails lookups and the later Gson mapping find every key.
		try {
			JSONObject fpStatus = new JSONObject();
			fingerprintData.put("fpDeviceModelOid", fingerprintMetadata.get("fpDeviceModelOid"));
			fingerprintData.put("fpDeviceOid", fingerprintMetadata.get("fpDeviceOid"));
			fingerprintData.put("fpDeviceMnemonic", fingerprintMetadata.get("fpDeviceModelOid"));
			fingerprintData.put("clientSideSdk", fingerprintMetadata.get("clientSideSDK"));
			fingerprintData.put("serverSideSdk", fingerprintMetadata.get("serverSideSDK"));
			fingerprintData.put("defaultFinger", "");
			for(String key: FpDriverUtilities.FINGER_LIST_KEY){
				fpStatus.put(key, FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString());
				fingerprintData.put(key, new JSONObject());
				fingerprintData.put(key+"Meta", new JSONObject());
			}
			fingerprintData.put("fpDetails", fpStatus);
		}catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: "+e.getMessage());
		}
	}

	// Fingers from the enrollment order that are not in the enroll list are kept as replacements
	private void createFingerListForEnrollQuata(String fingerListString) {
		int i, indexTemp = 0;
		String[] fingerlist = fingerListString.split(",");
		// Replacement pool size is the order length minus the enroll list length; for example, 10
		// entries with 4 to enroll gives 6 replacements. Matching is case-insensitive, and an
		// entry counts as a replacement only when the inner loop ran to the end without a match.
		this.fingerListForEnrollQuata = new String[fingerlist.length - this.fingerListForEnroll.length];
		for(String str: fingerlist){
			for(i = 0; i < fingerListForEnroll.length; i++){
				if(str.equalsIgnoreCase(fingerListForEnroll[i])) break;
			}
			if(i == fingerListForEnroll.length){
				this.fingerListForEnrollQuata[indexTemp++] = str;
			}
		}
	}

	private void reigsterUI(View v) {
		// Every slot icon gets a listener, but only the slot at the current fingerIndex starts a
		// capture, so fingers are scanned strictly in list order.
		for(int i = 0; i < this.fpItems.length; i++){
			final int finalI = i;
			((ImageView)this.fpItems[i].findViewById(R.id.imvFinger)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					if(finalI == fingerIndex){
						// The capture activity reads the finger name from the serialised
						// configuration, so it is set just before launch.
						fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);
						fpCaptureActivityCalling();
					}
				}
			});
		}
		bntNextInEnrollmentFragment.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The Next button only forwards to the host; noRecommendedFinger may also click it
				// automatically.
				mListener.onFpEnrolmentDoneButtonClicked(view);
			}
		});
	}

	private void fpCaptureActivityCalling() {
		Intent intent = new Intent(getContext(), FingerprintEnrollmentActivity.class);
		Gson gson = new Gson();
		// The whole capture configuration travels to the capture activity as Gson JSON in an
		// extra.
		String configurationCapture = gson.toJson(fpConfiguration);
		intent.putExtra("FP_CONFIGURATION", configurationCapture);
		// Header texts for the capture screen, built as a JSON string from the current name filter
		// and the full name of the finger being captured.
		String fpCaptureScreenConfiguration = "{\"title\":\"New Customer\","+
				                                      "\"sub_title\":\""+AppUtils.getLatestNameByFilter()+"\","+
				                                      "\"tabTitle\":\"CAPTURE"+"   "+"\","+
				                                      "\"tabSubtitle\":\""+AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName())+"\"}";
		intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", fpCaptureScreenConfiguration);
		startActivityForResult(intent, 501);
	}

	/**
	 * Moves the first replacement finger onto the end of the enroll list; for example, [a, b, c]
	 * with pool [d, e] becomes [a, b, c, d] with pool [e]. An empty pool leaves both unchanged, so
	 * the failed finger is not replaced.
	 */
	private void updateFingerList() {
		if(this.fingerListForEnrollQuata.length > 0){
			String[] list = new String[this.fingerListForEnroll.length+1];
			System.arraycopy(this.fingerListForEnroll, 0, list, 0, this.fingerListForEnroll.length);
			list[this.fingerListForEnroll.length] = this.fingerListForEnrollQuata[0];
			this.fingerListForEnroll = list;
			list = new String[this.fingerListForEnrollQuata.length-1];
			System.arraycopy(this.fingerListForEnrollQuata, 1, list, 0, this.fingerListForEnrollQuata.length-1);
			this.fingerListForEnrollQuata = list;
			updateItemVisivility();
		}
	}

	private void updateItemVisivility() {
		// Eight or more fingers show the second and third rows; five to seven show the second.
		// Rows are only shown here, never hidden.
		if(this.fingerListForEnroll.length >= 8){
			rootView.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.thirdArea).setVisibility(View.VISIBLE);
		}else if(this.fingerListForEnroll.length > 4){
			rootView.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
		}
		for(int i = 0; i < fpItemResIds.length; i++){
			if(i < this.fingerListForEnroll.length){
				fpItems[i].setVisibility(View.VISIBLE);
			}else{
				fpItems[i].setVisibility(View.GONE);
			}
		}
	}

	private void initializeUI(View rootView ) {
		// Stored for the other methods, which look up views through it after this call.
		this.rootView = rootView;
		buttonAreaForFingerprintEnrollment = rootView.findViewById(R.id.buttonAreaForFingerprintEnrollment);
		bntNextInEnrollmentFragment = buttonAreaForFingerprintEnrollment.findViewById(R.id.btnNext);
		// Next stays hidden until checkForData or noRecommendedFinger shows it, and Cancel is
		// hidden for this whole screen.
		bntNextInEnrollmentFragment.setVisibility(View.GONE);
		llHintArea = rootView.findViewById(R.id.llHintArea);
		buttonAreaForFingerprintEnrollment.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
		// Up to four fingers fit in the first row, so the other rows are hidden; five to eight
		// need the second row only.
		if(this.fingerListForEnroll.length <= 4){
			rootView.findViewById(R.id.secondArea).setVisibility(View.GONE);
			rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);
		}else if(this.fingerListForEnroll.length <= 8){
			rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);
			rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);
		}
		// Each slot is reset to a gray icon with a one-based serial number and empty texts, and
		// only slots with a listed finger are visible.
		for(int i = 0; i < fpItemResIds.length; i++){
			this.fpItems[i] = rootView.findViewById(fpItemResIds[i]);
			((TextView)fpItems[i].findViewById(R.id.txtSerialNo)).setText(""+(i+1));
			((TextView)fpItems[i].findViewById(R.id.txtEnrollStatus)).setText("");
			((TextView)fpItems[i].findViewById(R.id.txtEnrollFinger)).setText("");
			((TextView)fpItems[i].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
			((ImageView)fpItems[i].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray____px);
			if(i < this.fingerListForEnroll.length){
				fpItems[i].setVisibility(View.VISIBLE);
			}else{
				fpItems[i].setVisibility(View.GONE);
			}
		}
		((ImageView)rootView.findViewById(R.id.imvIndicatToEnroll)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
	}

	/**
	 * Stops any earlier animation before flashing the current slot, so only one slot flashes at a
	 * time; the prompt uses the one-based position, e.g. fingerIndex 1 gives position 2.
	 */
	private void recommendedFinger() {
		if(yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted())){
			yoYoString.stop();
		}
		((ImageView)fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
		yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger), Techniques.Flash, 1200);
		((TextView) rootView.findViewById(R.id.txtIndicatToEnroll)).setText("to enroll "+ AppUtils.getIndexPostFix(fingerIndex+1)+" finger");
	}

	private void captureFinishTasks(Intent data) {
		JSONObject fingerprint = null;
		try {
			fingerprint = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));

			// The returned fpStatus for the current finger picks the branch: ENROLLED is recorded;
			// FINGER_NOT_PRESENT and CANNOT_VERIFY are recorded and a replacement finger is
			// appended; NOT_SCANNED changes nothing, so updateIndex highlights the same finger
			// again. Any other status is ignored.
			if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.ENROLLED.toString())) {
				captureFinishTasksForEnrolled(fingerprint);
			} else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT.toString())) {
				captureFinishTasksForFingerNotPresent(fingerprint);
				updateFingerList();
			} else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY.toString())) {
				captureFinishTasksForCannotVerify(fingerprint);
				updateFingerList();
			} else if (fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
				// finger still not scanned: nothing to update
			}
		}catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: "+e.getMessage());
		}
	}

	/**
	 * Marks the slot with a crossed icon and red serial, then records the returned status in
	 * fpDetails, the finger data under the key, and the "<key>_meta" object under "<key>Meta".
	 */
	private void captureFinishTasksForCannotVerify(JSONObject fingerprint) {
		((ImageView)fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex])+" "+AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));
		try {
			JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
			jsonObject.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
			fingerprintData.put("fpDetails", jsonObject);
			fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
			fingerprintData.put(fingerListForEnroll[fingerIndex]+"Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]+"_meta"));
		}catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: "+e.getMessage());
		}
	}

	/**
	 * Same recording as the cannot-verify case, with "No Finger" as the slot label.
	 */
	private void captureFinishTasksForFingerNotPresent(JSONObject fingerprint) {
		((ImageView)fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex])+" "+AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));
		try {
			JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
			jsonObject.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
			fingerprintData.put("fpDetails", jsonObject);
			fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
			fingerprintData.put(fingerListForEnroll[fingerIndex]+"Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]+"_meta"));
		}catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: "+e.getMessage());
		}

	}

	/**
	 * Marks the slot green and records the returned status, finger data and "<key>_meta" object in
	 * fingerprintData the same way the failure cases do.
	 */
	private void captureFinishTasksForEnrolled(JSONObject fingerprint) {
		((ImageView)fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");
		((TextView)fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex])+" "+AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));
		try {
			JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
			jsonObject.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
			fingerprintData.put("fpDetails", jsonObject);
			fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
			fingerprintData.put(fingerListForEnroll[fingerIndex]+"Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]+"_meta"));
		}catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: "+e.getMessage());
		}

	}

	/**
	 * Next is visible once enrollment is complete or has become impossible, and hidden while
	 * fingers remain; paging stays disabled in every case when a pager is present.
	 */
	private void checkForData() {
		if(getIsFullyEnrolled()){
			bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
			if(baseViewPager != null){
				baseViewPager.setPagingEnable(false);
			}
		}else{
			if(baseViewPager != null){
				baseViewPager.setPagingEnable(false);
			}
			if(!isPossibleToEnroll){
				bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
			}else{
				bntNextInEnrollmentFragment.setVisibility(View.GONE);
			}
		}
	}

	/**
	 * Implemented by the host activity: onFPCaptured receives the final Fingerprint once no listed
	 * finger is left unscanned, and onFpEnrolmentDoneButtonClicked fires from the Next button,
	 * whether tapped or clicked automatically.
	 */
	public interface OnFingerprintInteractionListener {
		void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll);
		void onFpEnrolmentDoneButtonClicked(View view);
	}

}
