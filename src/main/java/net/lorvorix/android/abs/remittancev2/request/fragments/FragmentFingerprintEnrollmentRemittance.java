/*
 * Runs the fingerprint enrollment step of a remittance request: it validates enrollment metadata,
 * builds a per-finger status record, loads and initialises a scanner driver, and lets the user
 * capture the highlighted finger through FingerprintEnrollmentActivity. Each capture result
 * returns through onActivityResult and is merged into fingerprintData. A finger reported not
 * present or unverifiable is replaced by the next reserve finger. updateIndex then moves the
 * highlight to the next unscanned finger. Once none remain, the record is converted to a
 * Fingerprint and passed to the host's OnFingerprintInteractionListener, and the Next button is
 * shown or pressed automatically.
 */
package net.lorvorix.android.abs.remittancev2.request.fragments;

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
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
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

public class FragmentFingerprintEnrollmentRemittance extends Fragment {
	/**
	 * Set in onAttach from the host Context and cleared in onDetach; every callback of this
	 * fragment goes through it, so it must be non-null while the views are live.
	 */
	private OnFingerprintInteractionListener mListener;

	private JSONObject fingerprintMetadata;
	/**
	 * Working record built by createFingerprintDataJsonStructure: device fields, one data object
	 * and one key+"Meta" object per finger, and an "fpDetails" map from finger key to capture
	 * status that each capture result updates.
	 */
	private JSONObject fingerprintData = new JSONObject();
	private String fingerprintDataString = "";
	/**
	 * Ordered finger keys to capture. It starts as the first noOfFingerToEnroll entries of the
	 * enrollment order and grows by one, from fingerListForEnrollQuata, after each not-present or
	 * cannot-verify result.
	 */
	private String[] fingerListForEnroll;
	/**
	 * Order entries not in fingerListForEnroll, kept in order and consumed from the front by
	 * updateFingerList.
	 */
	private String[] fingerListForEnrollQuata;

	private View buttonAreaForFingerprintEnrollmentRemittance;
	private AppCompatButton bntNextInEnrollmentFragment;

	private LinearLayout llHintArea;

	/**
	 * Position in fingerListForEnroll and fpItems of the highlighted finger; set to
	 * fingerListForEnroll.length once no unscanned finger remains.
	 */
	private int fingerIndex;
	/**
	 * Item views bound in initializeUI; position i shows fingerListForEnroll[i].
	 */
	private View[] fpItems = new View[FpDriverUtilities.FINGER_LIST_KEY.length];

	private View rootView;
	private final int[] fpItemResIds = new int[]{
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

	private FpConfiguration fpConfiguration;
	/**
	 * Handle of the running flash animation, kept so it can be stopped before another starts or
	 * when enrollment ends.
	 */
	private YoYo.YoYoString yoYoString;

	private boolean _hasLoadedOnce = false;
	/**
	 * Cleared by getIsFullyEnrolled when no finger is left unscanned and too few are enrolled;
	 * nothing shown sets it back to true after construction.
	 */
	private boolean isPossibleToEnroll = true;
	private BaseViewPager baseViewPager;

	public FragmentFingerprintEnrollmentRemittance() {
		// Required empty public constructor
	}

	/**
	 * Disables paging on the given pager as soon as the fragment is built; the no-argument
	 * constructor leaves baseViewPager null and paging untouched.
	 */
	public FragmentFingerprintEnrollmentRemittance(BaseViewPager baseViewPager) {
		this.baseViewPager = baseViewPager;
		this.isPossibleToEnroll = true;
		baseViewPager.setPagingEnable(false);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		return inflater.inflate(R.layout.fragment_remittance_fingerprint_enrollment, container, false);
	}

	/**
	 * Order matters: loadData must fill fingerListForEnroll and fpConfiguration before
	 * initializeUI sizes the grid and reigsterUI wires listeners, and the views must exist before
	 * updateIndex highlights a finger; invalid metadata skips all of this and sends the user back
	 * to login.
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
			exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
		}

	}

	/**
	 * Only a RESULT_OK reply to request 501 from fpCaptureActivityCalling is handled.
	 * captureFinishTasks runs first while fingerIndex still points at the captured finger. It may
	 * append a reserve finger that updateIndex can then pick. checkForData comes last so the Next
	 * button reflects the new statuses.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == Activity.RESULT_OK) {
			switch (requestCode) {
				case 501:
					try {
						LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY")).toString());
					} catch (JSONException e) {
						e.printStackTrace();
						LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": Errors::" + e.getMessage());
					}

					captureFinishTasks(data);
					updateIndex();
					checkForData();

					break;
			}
		}
	}

	/**
	 * The host activity must implement OnFingerprintInteractionListener; any other host fails fast
	 * with a RuntimeException here.
	 */
	@Override
	public void onAttach(Context context) {
		super.onAttach(context);
		if (context instanceof OnFingerprintInteractionListener) {
			mListener = (OnFingerprintInteractionListener) context;
		} else {
			throw new RuntimeException(context.toString() + " must implement OnTransactionFragmentInteractionListener");
		}
	}

	@Override
	public void onDetach() {
		super.onDetach();
		mListener = null;
	}

	/**
	 * super always receives true whatever argument arrives; checkForData runs only when isVisible
	 * reports true, which needs the views from onCreateView.
	 */
	@Override
	public void setUserVisibleHint(boolean isFragmentVisible) {
		super.setUserVisibleHint(true);
		if (this.isVisible()) {
			checkForData();
		}

		if (isFragmentVisible && !_hasLoadedOnce) {
			_hasLoadedOnce = true;
		}

	}


	/***********************************************************************************************
	 * CUSTOM METHODS
	 **********************************************************************************************/


	/*************************
	 *       Loading FP Driver
	 ***********************/
	private void loadFpDriver() {

		// Resets the shared static device status to (false, false) before any driver loads, so a
		// previous session's status is not carried over.
		FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
		FpDriverUtilities.FpDeviceModels deviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());

		// The configured device name is mapped to a model; two Morpho models share the MORPHO
		// driver, and any other model loads no driver at all.
		if (deviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {
			loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
		} else if (deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2
				|| deviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) {
			loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
		}

	}

	private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {

		CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
			@Override
			public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
				// The API is stored in the static FpDriverUtilities.fpDriver before the finish
				// tasks run, because initFpDriver reads it from there.
				FpDriverUtilities.fpDriver = cscopeFpApi;
				loadFpDriverFinishTasks(resCode);
			}
		});

	}

	/**
	 * Result code 0 goes on to device initialisation; as the toasts state, -2 means the driver
	 * class was not found and -3 an exception while creating it; every non-zero code ends in
	 * exitWithDialog.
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
	 * Shows a blocking dialog: cancelable(false) and autoDismiss(false) mean it closes only
	 * through the OK handler, which always leaves this screen for login.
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
						// Stored data is cleared via removeAllData before AuthenticationActivity
						// starts, then the host activity finishes and only then is the dialog
						// dismissed.
						new ModelContainerDAO().removeAllData();
						// go to login activity
						startActivity(new Intent(getActivity(), AuthenticationActivity.class));
						getActivity().finish();
						dialog.dismiss();
					}
				}).show();
	}

	/**
	 * Initialises the loaded driver with the host activity and fpConfiguration; the result
	 * callback only shows a toast, while the error callback marks the shared device status as not
	 * initialised.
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
	 * Finds the first finger in fingerListForEnroll whose fpDetails status equals NOT_SCANNED,
	 * ignoring case, and highlights it; a missing key throws JSONException and leads to
	 * exitWithDialog.
	 */
	private void updateIndex() {
		try {
			int i;
			for (i = 0; i < fingerListForEnroll.length; i++) {
				if (fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i]).equalsIgnoreCase
						(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
					fingerIndex = i;
					break;
				}
			}

			// Example: with four fingers whose statuses are enrolled, enrolled, not present and
			// not scanned, the loop stops at i = 3 and that finger is highlighted; if all four
			// were scanned, i ends at 4 and fingerIndex becomes 4.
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
	 * Ends the capture loop: stops the animation, hides the indicator, serialises fingerprintData,
	 * converts it to a Fingerprint with Gson (HTML escaping disabled) and reports it with both
	 * flags to the host.
	 */
	private void noRecommendedFinger() {
		if (yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted())) {
			yoYoString.stop();
		}

		rootView.findViewById(R.id.imvIndicatToEnroll).setVisibility(View.GONE);
		rootView.findViewById(R.id.txtIndicatToEnrollTABText).setVisibility(View.GONE);
		fingerprintDataString = fingerprintData.toString();

		((TextView) rootView.findViewById(R.id.txtIndicatToEnroll)).setText("");

		LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", fingerprintDataString);

		// Computed before the listener call because getIsFullyEnrolled may clear
		// isPossibleToEnroll, which is passed in the same call.
		boolean isFullyEnrolledFingerprint = getIsFullyEnrolled();
		mListener.onFPCaptured(
				new GsonBuilder().disableHtmlEscaping().create().fromJson(fingerprintDataString, Fingerprint.class),
				isFullyEnrolledFingerprint, isPossibleToEnroll
		);

		bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);

		// When enrollment can no longer succeed, Next is clicked programmatically, so the host's
		// done handler runs without user action, and the button is then hidden.
		if (!isPossibleToEnroll) {
			bntNextInEnrollmentFragment.performClick();
			bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Counts statuses over every key in FINGER_LIST_KEY, not only fingerListForEnroll. Example
	 * with noOfFingerToEnroll 4 and noOfMinimumFingerForFPEnrollment 2: three enrolled with some
	 * key still unscanned gives false. Once no key is unscanned, two enrolled gives true, while
	 * one gives false and clears isPossibleToEnroll.
	 */
	private boolean getIsFullyEnrolled() {

		int countEnrolled = 0;
		int countNotScanned = 0;

		/*
		 * While fingers remain unscanned, enrollment is complete once "noOfFingerToEnroll" fingers are enrolled.
		 * Once every finger has been tried, "noOfMinimumFingerForFPEnrollment" enrolled fingers are enough;
		 * below that, enrollment is no longer possible.
		 */

		try {

			JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");

			for (String fingerKey : FpDriverUtilities.FINGER_LIST_KEY) {
				// Statuses are compared case-insensitively with the literal strings "enrolled" and
				// "not_scanned"; any other status counts toward neither.
				if (jsonObject.getString(fingerKey).equalsIgnoreCase("enrolled")) {
					countEnrolled++;
				} else if (jsonObject.getString(fingerKey).equalsIgnoreCase("not_scanned")) {
					countNotScanned++;
				}
			}


			if (countNotScanned > 0) {
				if (countEnrolled >= Integer.parseInt(
						fingerprintMetadata.getString("noOfFingerToEnroll"))

				)
					return true;
				else
					return false;
			} else {
				if (countEnrolled >= Integer.parseInt(
						fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))

				) {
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

		// Reached only after a JSONException, after which an error message has been shown; a
		// NumberFormatException from parseInt is not caught here.
		return false;
	}

	/**
	 * Reads the metadata into fields. fpConfiguration is built while fingerIndex still holds its
	 * default 0, so the first capture finger is fingerListForEnroll[0]. Only the stack trace is
	 * printed on JSONException.
	 */
	private void loadData(JSONObject mFingerprintMetadata) {
		try {
			// Example: an order of ten comma-separated keys with noOfFingerToEnroll "4" keeps the
			// first four keys; Arrays.copyOfRange pads with null if the count exceeds the number
			// of keys.
			fingerListForEnroll = Arrays.copyOfRange(
					mFingerprintMetadata.getString("fingeprintEnrollmentOrder")
							.split(","), 0, Integer.parseInt(
							mFingerprintMetadata.getString("noOfFingerToEnroll")
					)
			);


			// The threshold is parsed and turned back into a string, so a value such as "0500" is
			// passed as "500".
			fpConfiguration = new FpConfiguration(
					"",
					mFingerprintMetadata.getString("fpDeviceModelOid"),
					fingerprintMetadata.getString("fpCaptureScannerSessionTimeout"),
					"" + Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment")),
					fingerListForEnroll[fingerIndex],
					false,
					false
			);

			fingerIndex = 0;
			fingerprintDataString = "";

			createFingerListForEnrollQuata(
					mFingerprintMetadata.getString("fingeprintEnrollmentOrder")
			);

			createFingerprintDataJsonStructure();

		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Checks each metadata field in turn and rejects on the first failure; getString throws for a
	 * missing key, and every exception shows a message and returns false.
	 */
	private boolean fpenrollmentDataValid(JSONObject mFingerprintMetadata) {
		FpDriverUtilities.FpDeviceModels fpDeviceModel;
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

			// noOfFpSamplesForSingleFingerEnrollment was already checked above, so parsing it here
			// as the upper bound for the minimum-samples value sees a value that passed the 1 to 4
			// check; the same pattern bounds the minimum finger count by noOfFingerToEnroll.
			if (!AppUtils.isValidByNotNullAndValueRange(
					mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"),
					1, Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim()))) {
				return false;
			}

			if (!AppUtils.isValidByNotNullAndValueRange(
					mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"),
					1, Integer.parseInt(mFingerprintMetadata.getString("noOfFingerToEnroll").trim()))) {
				return false;
			}

			if (!AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"), 0, 40)) {
				return false;
			}

			// The model id must map to a real device model; NO_DEVICE would leave loadFpDriver
			// with no driver to load.
			fpDeviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(mFingerprintMetadata.getString("fpDeviceModelOid").trim());

			if (fpDeviceModel == FpDriverUtilities.FpDeviceModels.NO_DEVICE) {
				return false;
			}
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
			return false;
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(getActivity(), "Fingerprint", "Error: " + e.getMessage());
			return false;
		}
		return true;
	}

	/**
	 * Every finger key starts as NOT_SCANNED with empty data and Meta objects, so updateIndex and
	 * getIsFullyEnrolled find a status for each key before any capture.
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
	 * Collects, in order, each name that matches no entry of fingerListForEnroll ignoring case.
	 */
	private void createFingerListForEnrollQuata(String fingerListString) {
		String[] fingerlist = fingerListString.split(",");

		// Sized as total names minus fingerListForEnroll.length, which fits exactly when the names
		// in the order are distinct.
		fingerListForEnrollQuata = new String[fingerlist.length - fingerListForEnroll.length];

		int indexTemp = 0;

		for (String fingerName : fingerlist) {
			int i;

			for (i = 0; i < fingerListForEnroll.length; i++) {
				if (fingerName.equalsIgnoreCase(fingerListForEnroll[i])) {
					break;
				}
			}

			if (i == fingerListForEnroll.length) {
				fingerListForEnrollQuata[indexTemp++] = fingerName;
			}
		}
	}

	/**
	 * Wires the Prev button, one tap listener per finger image, and the Next button to the host
	 * listener.
	 */
	private void reigsterUI(View rootView) {

		ViewUtilities.prevButtonController(buttonAreaForFingerprintEnrollmentRemittance, new ViewUtilities.SingleButtonActions() {
			@Override
			public void onClick(View view) {
				mListener.onFpEnrolmentPrevButtonClicked(view);
			}
		}, getResources().getString(R.string.lbl_prev));

		for (int i = 0; i < fpItems.length; i++) {
			final int finalI = i;
			((ImageView) fpItems[i].findViewById(R.id.imvFinger)).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// Only the highlighted finger reacts; its key is written into the shared
					// fpConfiguration before the capture screen is launched so that screen
					// captures this finger.
					if (finalI == fingerIndex) {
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
	}

	/**
	 * Passes fpConfiguration as Gson JSON and a screen configuration built by string
	 * concatenation, with the finger's display name as the tab subtitle.
	 */
	private void fpCaptureActivityCalling() {
		Intent fpCaptureIntent = new Intent(getContext(), FingerprintEnrollmentActivity.class);
		fpCaptureIntent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));
		fpCaptureIntent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION",
				"{\"title\":\"Receiver Remittance\","
						+ "\"sub_title\":\"" + AppUtils.getLatestNameByFilter() + "\","
						+ "\"tabTitle\":\"CAPTURE\","
						+ "\"tabSubtitle\":\"" + AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + "\"" + "}");
		// Request code 501 must match the case in onActivityResult or the result is ignored.
		startActivityForResult(fpCaptureIntent, 501);
	}

	/**
	 * Example: enroll [a, b, c, d] and reserve [e, f] become [a, b, c, d, e] and [f]; with an
	 * empty reserve nothing changes, so the failed finger is not replaced.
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
	 * Only reveals areas, never hides them: five to seven fingers show the second area, eight or
	 * more show both; then each item is shown exactly when its position is below the list length.
	 */
	private void updateItemVisivility() {
		if (fingerListForEnroll.length >= 8) {
			rootView.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
			rootView.findViewById(R.id.thirdArea).setVisibility(View.VISIBLE);
		} else if (fingerListForEnroll.length > 4) {
			rootView.findViewById(R.id.secondArea).setVisibility(View.VISIBLE);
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
	 * Keeps rootView for later lookups; Next starts hidden and is shown later by checkForData or
	 * noRecommendedFinger, while Cancel stays invisible for this screen.
	 */
	private void initializeUI(View rootView) {
		this.rootView = rootView;
		buttonAreaForFingerprintEnrollmentRemittance
				= rootView.findViewById(R.id.buttonAreaForFingerprintEnrollmentRemittance);
		bntNextInEnrollmentFragment = buttonAreaForFingerprintEnrollmentRemittance.findViewById(R.id.btnNext);
		bntNextInEnrollmentFragment.setVisibility(View.GONE);
		llHintArea = rootView.findViewById(R.id.llHintArea);
		buttonAreaForFingerprintEnrollmentRemittance.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);

		// Four or fewer fingers hide the second and third areas; five to eight hide only the
		// third.
		if (fingerListForEnroll.length <= 4) {
			rootView.findViewById(R.id.secondArea).setVisibility(View.GONE);
			rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);

		} else if (fingerListForEnroll.length <= 8) {
			rootView.findViewById(R.id.thirdArea).setVisibility(View.GONE);
		}

		// Runs over all ten ids in fpItemResIds while fpItems is sized by FINGER_LIST_KEY.length,
		// so that list needs at least ten keys; serial numbers are shown starting from 1.
		for (int i = 0; i < fpItemResIds.length; i++) {
			fpItems[i] = (View) rootView.findViewById((fpItemResIds[i]));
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

		((ImageView) rootView.findViewById(R.id.imvIndicatToEnroll)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
	}


	/**
	 * Stops any earlier animation first, so calling this twice, as onViewCreated does through
	 * updateIndex, leaves exactly one flashing finger.
	 */
	private void recommendedFinger() {
		if (yoYoString != null && (yoYoString.isRunning() || yoYoString.isStarted())) {
			yoYoString.stop();
		}

		((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

		// Starts an endless Flash animation, passing 1200 to AppUtils.simpleAnimInfinit, on the
		// highlighted finger's image; the hint text below uses the 1-based position fingerIndex +
		// 1.
		yoYoString = AppUtils.simpleAnimInfinit(fpItems[fingerIndex].findViewById(R.id.imvFinger), Techniques.Flash, 1200);

		((TextView) rootView.findViewById(R.id.txtIndicatToEnroll)).setText("to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");
	}

	/**
	 * Branches on the status the capture screen reports for the current finger; not-present and
	 * cannot-verify results also pull in a reserve finger, while a not-scanned or unknown status
	 * changes nothing.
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
				// a finger that was not scanned needs no update
			}

		} catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: " + e.getMessage());
		}

	}

	/**
	 * Marks the finger with a crossed icon, red serial number and "Can't Verify", then copies its
	 * status, data object and "_meta" object from the result into fingerprintData.
	 */
	private void captureFinishTasksForCannotVerify(JSONObject fingerprint) {
		((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

		((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));

		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex])
				+ " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

		try {
			JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");

			fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));

			fingerprintData.put("fpDetails", fpStatus);

			fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
			// The result uses the key suffix "_meta" while fingerprintData stores it under key +
			// "Meta".
			fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

		} catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: " + e.getMessage());
		}
	}

	/**
	 * Same update as the cannot-verify case, labelled "No Finger"; the status stored in fpDetails
	 * is the one taken from the capture result.
	 */
	private void captureFinishTasksForFingerNotPresent(JSONObject fingerprint) {
		((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

		((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));

		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex])
				+ " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

		try {
			JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");

			fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));

			fingerprintData.put("fpDetails", fpStatus);

			fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
			fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

		} catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: " + e.getMessage());
		}
	}

	/**
	 * Shows the green icon and "Enrolled" label, leaves the serial number color unchanged, and
	 * copies status, data and meta into fingerprintData.
	 */
	private void captureFinishTasksForEnrolled(JSONObject fingerprint) {
		((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);

		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex])
				+ " " + AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));

		try {
			JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");

			fpStatus.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));

			fingerprintData.put("fpDetails", fpStatus);

			fingerprintData.put(fingerListForEnroll[fingerIndex], fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]));
			fingerprintData.put(fingerListForEnroll[fingerIndex] + "Meta", fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta"));

		} catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: " + e.getMessage());
		}
	}

	/**
	 * getIsFullyEnrolled runs first because it may clear isPossibleToEnroll; Next is shown when
	 * enrollment is complete or can no longer succeed, and hidden otherwise.
	 */
	private void checkForData() {
		if (getIsFullyEnrolled()) {
			bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
		} else if (!isPossibleToEnroll) {
			bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
		} else {
			bntNextInEnrollmentFragment.setVisibility(View.GONE);
		}
	}

	/**
	 * Implemented by the host activity: onFPCaptured receives the final record with both flags,
	 * and the two button callbacks receive the clicked view.
	 */
	public interface OnFingerprintInteractionListener {
		void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolledFP, boolean isPossibleToEnroll);

		void onFpEnrolmentPrevButtonClicked(View view);

		void onFpEnrolmentDoneButtonClicked(View view);
	}
}
