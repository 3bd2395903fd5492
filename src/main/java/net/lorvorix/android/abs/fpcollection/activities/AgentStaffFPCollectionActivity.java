/*
 * Runs the fingerprint enrollment screen. It checks the enrollment metadata, builds an ordered
 * list of fingers plus a JSON record that holds a status for each finger, and loads and starts the
 * fingerprint driver named by the metadata. Tapping the highlighted tile opens the capture
 * activity with request code 501. Each result is sorted by status: an enrolled capture is checked
 * against the fingers already accepted by an async validation whose callbacks update the record,
 * while a failed capture is marked and a spare finger is appended. updateIndex moves the highlight
 * to the first finger that is still not scanned, and when none remain the record goes to the done
 * listener through Next.
 */
package net.lorvorix.android.abs.fpcollection.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;

import com.daimajia.androidanimations.library.Techniques;
import com.daimajia.androidanimations.library.YoYo;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.activities.AuthenticationActivity;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintEnrollmentActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.fpcollection.model.validation.FingerPrintValidationModel;
import net.lorvorix.android.abs.fpcollection.model.validation.FingerprintValidationAsync;
import net.lorvorix.android.abs.fpcollection.model.validation.FingerprintValidationCallback;
import net.lorvorix.android.abs.fpcollection.model.validation.Minutiae;
import net.lorvorix.android.abs.fpcollection.uievent.FingerEnrollmentDoneListener;
import net.lorvorix.android.abs.fpcollection.util.DuplicateFingerAlert;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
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
 * This one activity receives capture results, validation callbacks and the done listener's go-back
 * call, so all enrollment state lives in its instance fields.
 */
public class AgentStaffFPCollectionActivity extends BaseActivity implements View.OnClickListener, FingerprintValidationCallback, FingerEnrollmentDoneListener.GoBackListener {
	
	private View rootView;
	
	/**
	 * Finger keys in enrollment order. It starts as the first ten names of the metadata order and
	 * grows by one spare after each failed capture; fingerIndex and the positions in fpItems refer
	 * to this array.
	 */
	private String[] fingerListForEnroll;
	/**
	 * Names from the metadata order that are not among the first ten, used up from the front by
	 * updateFingerList.
	 */
	private String[] fingerListForEnrollQuota;
	/**
	 * Holds device fields, an fpDetails object that maps each finger key to its capture status,
	 * and a data object and a Meta object for each finger; the done listener receives this record.
	 */
	private JSONObject fingerprintData = new JSONObject();
	/**
	 * Text copy of fingerprintData, taken in noRecommendedFinger once no finger is left to scan.
	 */
	private String fingerprintDataString = "";
	private JSONObject fingerprintMetadata;
	private FingerprintValidationAsync fpValidationAsync;
	
	/**
	 * When this many fingers are enrolled, Next is clicked automatically; the value is also the
	 * upper bound for finger counts in the metadata check.
	 */
	private static final int NO_OF_FINGER_TO_ENROLL = 10;
	/**
	 * At least this many enrolled fingers are needed before Next can appear once no finger remains
	 * unscanned.
	 */
	private static final int NO_OF_MINIMUM_FINGER_TO_ENROLL = 2;
	
	/**
	 * Tile views filled from fpItemResIds by initializeUI; the tile at position i shows
	 * fingerListForEnroll[i].
	 */
	private View[] fpItems = new View[FpDriverUtilities.FINGER_LIST_KEY.length];
	
	private final int[] fpItemResIds = new int[]{
			R.id.first_fp_collection,
			R.id.second_fp_collection,
			R.id.third_fp_collection,
			R.id.fourth_fp_collection,
			R.id.fifth_fp_collection,
			R.id.six_fp_collection,
			R.id.seven_fp_collection,
			R.id.eight_fp_collection,
			R.id.nine_fp_collection,
			R.id.ten_fp_collection
	};
	
	private AppCompatTextView tvTabTitle;
	
	private LinearLayoutCompat llHintArea;
	private View buttonAreaForFingerprintEnrollment;
	
	private AppCompatButton bntNextInEnrollmentFragment;
	
	private FpConfiguration fpConfiguration;
	/**
	 * Position in fingerListForEnroll of the finger now offered for capture. updateIndex sets it,
	 * and it equals the list length when no finger is left; every capture and validation handler
	 * reads it.
	 */
	private int fingerIndex;
	/**
	 * Handle to the flash animation on the current tile, stopped before a new one starts or when
	 * none is needed.
	 */
	private YoYo.YoYoString yoYoString;
	
	private FingerEnrollmentDoneListener doneListener;
	
	/**
	 * Fingers that passed validation; each new enrolled capture is validated against this list.
	 */
	private List<FingerPrintValidationModel> listOfEnrolledFingers;
	
	private MaterialLoadingAlert loadingAlert;
	
	private boolean _hasLoadedOnce = false;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.activity_agent_staff_fpcollection);
		
		fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
		
		listOfEnrolledFingers = new ArrayList<>();
		
		// If the metadata check fails, nothing else is set up, so the dialog is the only way out.
		if (fpEnrollmentDataValid(fingerprintMetadata)) {
			
			// Order matters: loadFpData fills the finger lists and the record that initializeUI
			// and updateIndex read, and initializeUI binds tvTabTitle and fpItems, which
			// loadTitle, registerUI and recommendedFinger use.
			loadFpData(fingerprintMetadata);
			initializeUI();
			loadTitle();
			registerUI();
			
			updateIndex();
			recommendedFinger();
			// The driver loads last, after the screen is ready, and its outcome arrives through a
			// listener.
			loadFpDriver();
			
		} else {
			exitWithDialog("Meta data for Fingerprint Enrollment is not valid! Please login again.");
		}
	}
	
	private void loadTitle() {
		// The window title comes from resources and the tab title from the activity_title extra;
		// Bundle.getString gives null when that extra is absent.
		setTitle(getResources().getString(R.string.lbl_fp_collection));
		Intent incoming = getIntent();
		if (incoming != null) {
			Bundle arg = incoming.getExtras();
			if (arg != null) {
				tvTabTitle.setText(arg.getString("activity_title"));
			}
		}
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		
		// Only an OK result for request 501, the code used in fpCaptureActivityCalling, is
		// handled; a cancelled capture leaves the finger current and not scanned.
		if (resultCode == Activity.RESULT_OK) {
			if (requestCode == 501) {
				// The result is parsed here only for the log and parsed again in
				// captureFinishTasks. After that, updateIndex runs before checkForData so that a
				// failed finger's new status and any appended spare count before the highlight and
				// Next are updated.
				try {
					LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY")).toString());
				} catch (JSONException e) {
					e.printStackTrace();
					LoggerUtils.d("FINGERPRINT_ENROLLMENT_DIAGNOSIS_A", ": " + "Errors::" + e.getMessage());
				}
				
				/*---------------------------------------
				 *   Success/fail to capture message...
				 * --------------------------------------*/
				
				captureFinishTasks(data);
				
				/*-------------------------------------
				 *   INDEX UPDATING
				 * ------------------------------------*/
				updateIndex();
				
				
				/*---------------------------------------------
				 *   Next button visibility in Enrollment...
				 * ---------------------------------------------*/
				checkForData();
			}
		}
	}
	
	private void loadFpDriver() {
		// Resets the shared device status, then picks a driver from the configured device name:
		// the MFS100 model maps to the Mantra driver, the two MSO 1300 models map to Morpho, and
		// any other model loads nothing.
		FpDriverUtilities.deviceStatus = new DeviceStatus(false, false);
		FpDriverUtilities.FpDeviceModels fpDeviceModel = FpDriverUtilities.FpDeviceModels.getFpDeviceModel(fpConfiguration.getFpDeviceName().trim());
		
		if (fpDeviceModel == FpDriverUtilities.FpDeviceModels.MANTRA_MFS100) {
			loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MANTRA);
		} else if (fpDeviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E2 || fpDeviceModel == FpDriverUtilities.FpDeviceModels.MORPHO_MSO_1300_E3) {
			loadFpDriver(CscopeFingerprintDeviceManager.DriverName.MORPHO);
		}
	}
	
	private void loadFpDriver(CscopeFingerprintDeviceManager.DriverName driverName) {
		CscopeFingerprintDeviceManager.loadDriver(driverName, new CscopeFingerprintDeviceManager.OnLoadListener() {
			@Override
			public void onFinishLoad(int resCode, CscopeFpApi cscopeFpApi) {
				// The driver is kept in a static field; captureFinishTasksForEnrolled later passes
				// it to the validation task.
				FpDriverUtilities.fpDriver = cscopeFpApi;
				loadFpDriverFinishTasks(resCode);
			}
		});
	}
	
	private void loadFpDriverFinishTasks(int resCode) {
		// Code 0 goes on to device init; -2, -3 and every other code end the screen through
		// exitWithDialog, each with its own message.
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
	
	private void exitWithDialog(String msg) {
		
		// The dialog can't be cancelled and doesn't close by itself, so OK is the only way out; OK
		// removes all stored model data, opens the login activity and finishes this one.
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
						/*---------------------------------------
						 *  Data Flushing and go to login
						 * --------------------------------------*/
						new ModelContainerDAO().removeAllData();
						startActivity(new Intent(AgentStaffFPCollectionActivity.this, AuthenticationActivity.class));
						finish();
						dialog.dismiss();
					}
				}).show();
	}
	
	private void initFpDriver() {
		// The init result only shows debug toasts; an init error marks the shared device status as
		// not inited.
		FpDriverUtilities.fpDriver.initDevice(this, fpConfiguration, new FingerListener.OnInitDeviceListener() {
			@Override
			public void onFinishDeviceInit(int resCode) {
				if (resCode == 0) {
					AppUtils.basicToastForDebugMode(AgentStaffFPCollectionActivity.this, "SUCCESS TO INIT");
				} else {
					AppUtils.basicToastForDebugMode(AgentStaffFPCollectionActivity.this, "FAILED TO INIT");
				}
			}
			
			@Override
			public void onErrorDeviceInit(FingerError fingerError) {
				FpDriverUtilities.deviceStatus.setIsDeviceInited(false);
			}
		});
	}
	
	
	/**
	 * Walks fingerListForEnroll in order to find the first finger whose fpDetails status is
	 * NOT_SCANNED. Example: with statuses enrolled, finger-not-present, not scanned, fingerIndex
	 * becomes 2 and that tile is highlighted. A finger waiting for validation still reads
	 * NOT_SCANNED, so it stays current.
	 */
	private void updateIndex() {
		try {
			int i;
			
			for (i = 0; i < fingerListForEnroll.length; i++) {
				/*-----------------------------------------------------------------------
				 *   Getting first not_scanned finger index at sequential index order
				 * -----------------------------------------------------------------------*/
				
				if (fingerprintData.getJSONObject("fpDetails").getString(fingerListForEnroll[i]).equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
					
					fingerIndex = i;
					break;
				}
			}
			
			// If the loop ends without a break, no finger is left: fingerIndex is set one past the
			// end and the finish handling runs.
			if (i != (fingerListForEnroll.length)) {
				recommendedFinger();
			} else {
				
				fingerIndex = i;
				noRecommendedFinger();
			}
		} catch (JSONException e) {
			// A finger key with no entry in fpDetails throws in the loop and ends the screen here.
			e.printStackTrace();
			exitWithDialog("Error: " + e.getMessage());
		}
	}
	
	/**
	 * Stops the highlight, hides the tap indicators and picks the end state. With ten fingers
	 * enrolled, the record is handed over and Next is clicked in code and then hidden; otherwise
	 * checkForData decides on Next from the flags that getIsFullyEnrolled has just set.
	 */
	private void noRecommendedFinger() {
		if (yoYoString != null) {
			if (yoYoString.isRunning() || yoYoString.isStarted()) {
				yoYoString.stop();
			}
		}
		
		findViewById(R.id.iv_indicator_to_enroll_fp_collection).setVisibility(View.GONE);
		findViewById(R.id.tv_tap_indicator_to_enroll_fp_collection).setVisibility(View.GONE);
		
		fingerprintDataString = fingerprintData.toString();
		
		((TextView)findViewById(R.id.tv_indicator_to_enroll_fp_collection)).setText("");
		LoggerUtils.bigD("FINGERPRINT_ENROLLMENT_DIAGNOSIS_C", fingerprintDataString);
		
		if (getIsFullyEnrolled()) {
			doneListener.setFingerprintData(fingerprintData);
			bntNextInEnrollmentFragment.performClick();
			bntNextInEnrollmentFragment.setVisibility(View.INVISIBLE);
		} else {
			checkForData();
		}
		
	}
	
	/**
	 * Counts statuses over all finger keys, comparing case-insensitively with the literal enrolled
	 * and not_scanned; other statuses count as neither. It also sets the two flags that
	 * checkForData reads. Example: 3 enrolled and the rest failed gives isPossibleToEnroll false
	 * and isMinEnrollmentSatisfied true, and returns false, so Next appears.
	 */
	private boolean getIsFullyEnrolled() {
		int countEnrolled = 0;
		int countNotScanned = 0;
		boolean fullyEnrolled = false;
		try {
			JSONObject jsonObject = fingerprintData.getJSONObject("fpDetails");
			
			for (String fingerKey : FpDriverUtilities.FINGER_LIST_KEY) {
				if (jsonObject.getString(fingerKey).equalsIgnoreCase("enrolled")) {
					countEnrolled++;
				} else if (jsonObject.getString(fingerKey).equalsIgnoreCase("not_scanned")) {
					countNotScanned++;
				}
			}
			
			isPossibleToEnroll = (countNotScanned > 0);
			isMinEnrollmentSatisfied = (countEnrolled >= NO_OF_MINIMUM_FINGER_TO_ENROLL);
			fullyEnrolled = countEnrolled >= NO_OF_FINGER_TO_ENROLL;
			
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
		}
		
		return fullyEnrolled;
	}
	
	
	/**
	 * Written only in getIsFullyEnrolled; until that first runs, the starting value true keeps
	 * Next hidden.
	 */
	private boolean isPossibleToEnroll = true;
	private boolean isMinEnrollmentSatisfied = false;
	
	
	private void loadFpData(JSONObject mFingerprintMetadata) {
		
		
		try {
			// Only the first ten comma-separated names become the starting list.
			fingerListForEnroll = Arrays.copyOfRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder").split(","), 0, 10);
			
			// fingerIndex still holds its default 0 here, so the first finger in order is the
			// first capture target. The threshold is parsed and turned back into text, so "0750"
			// becomes "750".
			fpConfiguration = new FpConfiguration(
					"",
					mFingerprintMetadata.getString("fpDeviceModelOid"),
					fingerprintMetadata.getString("fpCaptureScannerSessionTimeout"),
					"" + Integer.parseInt(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment")),
					fingerListForEnroll[fingerIndex],
					false, false);
			
			/*-----------------------------------------------------------
			 *  Initialize/Reset indexing and fingerprint data/meta
			 * ----------------------------------------------------------*/
			fingerIndex = 0;
			fingerprintDataString = "";
			
			/*-----------------------------------------------------------
			 *   At least one Remaining finger get ready to enroll
			 * ----------------------------------------------------------*/
			
			createFingerListForEnrollQuota(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"));
			
			createFingerprintDataJsonStructure();
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	/*-----------------------------
	 *    Meta data developer check
	 * ----------------------------*/
	private boolean fpEnrollmentDataValid(JSONObject mFingerprintMetadata) {
		// Each value must be present and within its bounds: the order text exactly 29 characters,
		// finger counts between 1 and 10, threshold 0 to 1000, samples 1 to 4 with a minimum no
		// higher than the sample count, retries 0 to 40, and a known device model. An absent key
		// or a bad number lands in a catch, shows a message and returns false.
		try {
			return AppUtils.isValidByNotNullAndLengthRange(mFingerprintMetadata.getString("fingeprintEnrollmentOrder"), 29, 29) &&
					AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFingerToEnroll"), 1, NO_OF_FINGER_TO_ENROLL) &&
					AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("fpCaptureThresholdValueForEnrollment"), 0, 1000) &&
					AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment"), 1, 4) &&
					AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFpSamplesForSingleFingerEnrollment"), 1, Integer.parseInt(mFingerprintMetadata.getString("noOfFpSamplesForSingleFingerEnrollment").trim())) &&
					AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"), 1, NO_OF_FINGER_TO_ENROLL) &&
					AppUtils.isValidByNotNullAndValueRange(mFingerprintMetadata.getString("noOfFpScanRetryValue"), 0, 40) &&
					(FpDriverUtilities.FpDeviceModels.getFpDeviceModel(mFingerprintMetadata.getString("fpDeviceModelOid").trim()) != FpDriverUtilities.FpDeviceModels.NO_DEVICE);
		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
		} catch (Exception e) {
			// Also catches the NumberFormatException thrown when the sample count is not a number.
			e.printStackTrace();
			AppUtils.showMessagebtnOK(this, "Fingerprint", "Error: " + e.getMessage());
		}
		
		return false;
	}
	
	/*======================================================
	 *  FingerPrint Data structure related methods...
	 *----------------------------------------------------*/
	private void createFingerprintDataJsonStructure() {
		
		
		try {
			// Gives every finger key NOT_SCANNED in fpDetails plus empty data and Meta objects, so
			// updateIndex and the capture handlers can always read and overwrite those keys.
			JSONObject fpStatus = new JSONObject();
			
			// JSONObject.get throws when a metadata key is absent, and the catch then ends the
			// screen.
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
	 * Collects, in order, the names from the full order that are not in fingerListForEnroll, into
	 * an array sized by the difference in counts. Example: an order of twelve distinct names gives
	 * a quota that holds the eleventh and twelfth.
	 */
	private void createFingerListForEnrollQuota(String fingerListString) {
		String[] fingerlist = fingerListString.split(",");
		fingerListForEnrollQuota = new String[fingerlist.length - fingerListForEnroll.length];
		
		int indexTemp = 0;
		
		for (String fingerName : fingerlist) {
			int i = 0;
			
			for (; i < fingerListForEnroll.length; i++) {
				
				if(fingerName.equalsIgnoreCase(fingerListForEnroll[i])) {
					break;
				}
			}
			
			// The inner loop ran to the end, so this name is not in the enroll list.
			if(i == fingerListForEnroll.length) {
				fingerListForEnrollQuota[indexTemp++] = fingerName;
			}
		}
	}
	
	private void registerUI() {
		// The header icons are routed to onClick.
		imvBackInNewHeader.setOnClickListener(this);
		imvLogoutInNewHeader.setOnClickListener(this);
		
		for (int i = 0; i < fpItems.length; i++) {
			final int finalI = i;
			((ImageView) fpItems[i].findViewById(R.id.imvFinger))
					.setOnClickListener(new View.OnClickListener() {
						
						@Override
						public void onClick(View view) {
							
							// Only the tile at fingerIndex reacts, so capture follows the list
							// order; the finger name is set on the shared configuration before
							// that configuration is serialized for the capture screen.
							if (finalI == fingerIndex) {
								fpConfiguration.setFpDeviceCaptureFingerName(fingerListForEnroll[finalI]);
								fpCaptureActivityCalling();
								return;
							}
						}
					});
			
		}
		
		// The done listener handles Next and later receives fingerprintData through
		// setFingerprintData.
		doneListener = new FingerEnrollmentDoneListener(this);
		bntNextInEnrollmentFragment.setOnClickListener(doneListener);
	}
	
	private void fpCaptureActivityCalling() {
		Intent intent = new Intent(this, FingerprintEnrollmentActivity.class);
		
		// The configuration travels as Gson JSON and the screen description as hand-built JSON
		// text; the result comes back under request code 501.
		intent.putExtra("FP_CONFIGURATION", new Gson().toJson(fpConfiguration));
		
		intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{" +
				"\"title\":\"" + tvTabTitle.getText() + "\"," +
				"\"sub_title\":\"" + AppUtils.getLatestNameByFilter() + "\"," +
				"\"tabTitle\":\"" + "CAPTURE" + "   " + "\"," +
				"\"tabSubtitle\":\"" + AppUtils.getFullFingerUpperCaseNameFromKey(fpConfiguration.getFpDeviceCaptureFingerName()) + "\"" +
				"}");
		
		startActivityForResult(intent, 501);
	}
	
	/**
	 * Replaces a failed finger: the head of the quota is appended to fingerListForEnroll and
	 * dropped from the quota, so a quota of two leaves one. Once the quota is empty, nothing is
	 * added.
	 */
	private void updateFingerList() {
		if(fingerListForEnrollQuota.length > 0) {
			String[] list = new String[fingerListForEnroll.length + 1];
			
			System.arraycopy(fingerListForEnroll, 0, list, 0, fingerListForEnroll.length);
			
			list[fingerListForEnroll.length] = fingerListForEnrollQuota[0];
			
			fingerListForEnroll = list;
			
			list = new String[fingerListForEnrollQuota.length - 1];
			
			System.arraycopy(fingerListForEnrollQuota, 1, list, 0, fingerListForEnrollQuota.length - 1);
			
			fingerListForEnrollQuota = list;
			
			/*------------------------------------------
			 *  Update visible layout according to
			 *  the increasing number of finger
			 * -----------------------------------------*/
			updateItemVisibility();
		}
	}
	
	private void updateItemVisibility() {
		// Only ever shows rows: a length of 8 or more shows the second and third areas, more than
		// 4 shows the second. Each tile is then shown only if its position is inside the list.
		if (fingerListForEnroll.length >= 8) {
			findViewById(R.id.secondArea_fp_collection).setVisibility(View.VISIBLE);
			findViewById(R.id.thirdArea_fp_collection).setVisibility(View.VISIBLE);
		} else if (fingerListForEnroll.length > 4) {
			findViewById(R.id.secondArea_fp_collection).setVisibility(View.VISIBLE);
		}
		
		for (int i = 0; i < fpItemResIds.length; i++) {
			if(i < fingerListForEnroll.length) {
				fpItems[i].setVisibility(View.VISIBLE);
			} else {
				fpItems[i].setVisibility(View.GONE);
			}
		}
	}
	
	private void initializeUI() {
		imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
		
		
		buttonAreaForFingerprintEnrollment = findViewById(R.id.layout_button_fp_collection);
		
		bntNextInEnrollmentFragment = (AppCompatButton) buttonAreaForFingerprintEnrollment.findViewById(R.id.btnNext);
		// Next stays hidden until checkForData allows it.
		bntNextInEnrollmentFragment.setVisibility(View.GONE);
		
		llHintArea = findViewById(R.id.ll_hint_area_fp_collection);
		
		tvTabTitle = findViewById(R.id.tv_tab_title_fp_collection);
		
		
		// Cancel is made INVISIBLE, so it still takes up its layout space.
		buttonAreaForFingerprintEnrollment.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
		
		/*----------------------------------
		 *    1. Manage finger area view
		 * ---------------------------------*/
		
		if (fingerListForEnroll.length <= 4) {
			// Areas are hidden by list length: four or fewer fingers keep only the first area, and
			// up to eight hide the third.
			findViewById(R.id.secondArea_fp_collection).setVisibility(View.GONE);
			findViewById(R.id.thirdArea_fp_collection).setVisibility(View.GONE);
		} else if (fingerListForEnroll.length <= 8) {
			findViewById(R.id.thirdArea_fp_collection).setVisibility(View.GONE);
			findViewById(R.id.thirdArea_fp_collection).setVisibility(View.GONE);
		}
		
		/*----------------------------------
		 *    2. Initialize finger items
		 * ---------------------------------*/
		
		for (int i = 0; i < fpItemResIds.length; i++) {
			// Each tile is reset to a gray icon, empty labels and its 1-based serial number, shown
			// only if its position is inside the list, and stored in fpItems.
			View view = findViewById(fpItemResIds[i]);
			
			((TextView) view.findViewById(R.id.txtSerialNo)).setText("" + (i + 1));
			((TextView) view.findViewById(R.id.txtEnrollStatus)).setText("");
			((TextView) view.findViewById(R.id.txtEnrollFinger)).setText("");
			((TextView) view.findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
			((ImageView) view.findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray____px);
			
			if(i < fingerListForEnroll.length) {
				view.setVisibility(View.VISIBLE);
			} else {
				view.setVisibility(View.GONE);
			}
			
			fpItems[i] = view;
		}
		
		/*----------------------------------------------------------------------
		 *    3. Initialize other static view which have none functionality
		 * ---------------------------------------------------------------------*/
		
		((ImageView)findViewById(R.id.iv_indicator_to_enroll_fp_collection)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_navyblue____px);
	}
	
	/**
	 * Stops any running flash, gives the current tile the highlight icon, starts an endless flash
	 * on it and labels the indicator with its 1-based position, so fingerIndex 0 gives position 1.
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
		
		((TextView)findViewById(R.id.tv_indicator_to_enroll_fp_collection)).setText("to enroll " + AppUtils.getIndexPostFix(fingerIndex + 1) + " finger");
	}
	
	/**
	 * Reads the current finger's status from fpStatus in the result. ENROLLED goes to validation;
	 * FINGER_NOT_PRESENT and CANNOT_VERIFY mark the tile as failed and append a spare; NOT_SCANNED
	 * changes nothing.
	 */
	private void captureFinishTasks(Intent data) {
		try {
			JSONObject fingerprint = new JSONObject(data.getStringExtra("FP_ENROLLMENT_KEY"));
			
			if (fingerprint
					.getJSONObject("fpStatus")
					.getString(fingerListForEnroll[fingerIndex])
					.equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.ENROLLED.toString())) {
				//one finger is done, next to be scanned
				captureFinishTasksForEnrolled(fingerprint);
			} else if (fingerprint
					.getJSONObject("fpStatus")
					.getString(fingerListForEnroll[fingerIndex])
					.equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.FINGER_NOT_PRESENT.toString())) {
				//no finger in the scanner
				
				captureFinishTasksForFingerNotPresent(fingerprint);
				
				// Runs after the status is stored, so the following updateIndex skips the failed
				// finger and can reach the appended spare.
				updateFingerList();
				
			} else if (fingerprint
					.getJSONObject("fpStatus")
					.getString(fingerListForEnroll[fingerIndex])
					.equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.CANNOT_VERIFY.toString())) {
				captureFinishTasksForCannotVerify(fingerprint);
				updateFingerList();
			} else if (fingerprint
					.getJSONObject("fpStatus")
					.getString(fingerListForEnroll[fingerIndex])
					.equalsIgnoreCase(FpDriverUtilities.FpCaptureStatus.NOT_SCANNED.toString())) {
			}
		} catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: " + e.getMessage());
		}
	}
	
	/**
	 * Marks the tile with a cross, a red serial number and Can't Verify, then copies the finger's
	 * status, data and _meta object into the record, the last one under the Meta suffix.
	 */
	private void captureFinishTasksForCannotVerify(JSONObject fingerprint) {
		((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
		
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Can't Verify");
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) +
				" " +
				AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));
		
		
		// Storing a status other than NOT_SCANNED is what makes updateIndex move past this finger.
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
	 * Same handling as the cannot-verify case, but the label reads No Finger.
	 */
	private void captureFinishTasksForFingerNotPresent(JSONObject fingerprint) {
		((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_gray_a50_cross_124px);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtSerialNo)).setTextColor(getResources().getColor(R.color.soft_red));
		
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("No Finger");
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) +
				" " +
				AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));
		
		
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
	 * Capture finish: tasks and validation
	 */
	private void captureFinishTasksForEnrolled(JSONObject fingerprint) {
		
		// Builds a validation model from samples 1 and 2 of the captured finger; each sample's
		// fingerQuality comes from its matching meta entry, which is itself JSON text.
		try {
			FingerPrintValidationModel fpToValidate = new FingerPrintValidationModel();
			JSONObject meta = fingerprint.getJSONObject(fingerListForEnroll[fingerIndex] + "_meta");
			JSONObject fp = fingerprint.getJSONObject(fingerListForEnroll[fingerIndex]);
			
			Minutiae one = new Minutiae(fp.getString("1"), new JSONObject(meta.getString("1")).getInt("fingerQuality"));
			Minutiae two = new Minutiae(fp.getString("2"), new JSONObject(meta.getString("2")).getInt("fingerQuality"));
			
			fpToValidate.setFingerName(fingerListForEnroll[fingerIndex]);
			fpToValidate.setMinutiaeOne(one);
			fpToValidate.setMinutiaeTwo(two);
			fpToValidate.setStatus(fingerprint.getJSONObject("fpStatus").getString(fingerListForEnroll[fingerIndex]));
			
			// The loading alert stays open until a validation callback dismisses it.
			loadingAlert = new MaterialLoadingAlert(this);
			loadingAlert.show(getString(R.string.fingerprint_validation), getString(R.string.validating_fingerprint));
			
			// Validation runs asynchronously against listOfEnrolledFingers with the driver stored
			// at load time; the record is not touched until a callback arrives.
			fpValidationAsync = new FingerprintValidationAsync(FpDriverUtilities.fpDriver, this);
			fpValidationAsync.setValidFingerPrints(listOfEnrolledFingers);
			fpValidationAsync.setFingerPrintToValidate(fpToValidate);
			fpValidationAsync.execute();
			
		} catch (JSONException e) {
			// A parse failure here is only logged: no alert appears, and the finger stays current
			// and not scanned.
			e.printStackTrace();
		}
	}
	
	/**
	 * Relies on fingerIndex still pointing at the validated finger, since only updateIndex changes
	 * it.
	 */
	@Override
	public void onValidationSuccessful(FingerPrintValidationModel validFingerPrintModel) {
		loadingAlert.dismiss();
		// Accepted fingers are added to the list, so later captures are compared with them.
		listOfEnrolledFingers.add(validFingerPrintModel);
		((ImageView) fpItems[fingerIndex].findViewById(R.id.imvFinger)).setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtBlinkAnim)).setVisibility(View.INVISIBLE);
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollFinger)).setText("Enrolled");
		((TextView) fpItems[fingerIndex].findViewById(R.id.txtEnrollStatus)).setText(AppUtils.getHandNameFromKey(fingerListForEnroll[fingerIndex]) +
				" " +
				AppUtils.getFingerNameFromKey(fingerListForEnroll[fingerIndex]));
		
		try {
			JSONObject fpStatus = fingerprintData.getJSONObject("fpDetails");
			// Writes the model's status, data and meta under its own finger name; after that,
			// updateIndex moves past it and checkForData refreshes Next.
			fpStatus.put(validFingerPrintModel.getFingerName(), validFingerPrintModel.getStatus());
			fingerprintData.put("fpDetails", fpStatus);
			
			fingerprintData.put(validFingerPrintModel.getFingerName(), validFingerPrintModel.getFingerPrintJson());
			fingerprintData.put(validFingerPrintModel.getFingerName() + "Meta", validFingerPrintModel.getFingerPrintMetaJson());
			
			updateIndex();
			checkForData();
		} catch (JSONException e) {
			e.printStackTrace();
			exitWithDialog("Error: " + e.getMessage());
		}
	}
	
	@Override
	public void onValidationFailed(String fingerName) {
		// The record is left unchanged, so after the duplicate alert the same finger stays current
		// and can be captured again.
		loadingAlert.dismiss();
		DuplicateFingerAlert duplicateFingerAlert = new DuplicateFingerAlert(this);
		duplicateFingerAlert.show(fingerName);
	}
	
	private void checkForData() {
		// Next shows only when the last getIsFullyEnrolled found no NOT_SCANNED finger and at
		// least two enrolled fingers; otherwise it is hidden.
		if (!isPossibleToEnroll && isMinEnrollmentSatisfied) {
			makeNextButtonVisible();
		} else {
			bntNextInEnrollmentFragment.setVisibility(View.GONE);
		}
	}
	
	@Override
	public void onClick(View v) {
		// The back icon calls goingBack and the logout icon calls userProfile.
		int id = v.getId();
		if (id == R.id.imvBackInNewHeader) {
			goingBack(this);
		} else if (id == R.id.imvLogoutInNewHeader) {
			userProfile(v, this);
		}
	}
	
	private void makeNextButtonVisible() {
		// The current record is handed to the done listener each time Next is shown.
		doneListener.setFingerprintData(fingerprintData);
		bntNextInEnrollmentFragment.setVisibility(View.VISIBLE);
	}
	
	/**
	 * Called back by the done listener; it opens the dashboard and finishes this screen.
	 */
	@Override
	public void onGoBack() {
		Intent dashboardIntent = new Intent(this, DashBoardActivity.class);
		startActivity(dashboardIntent);
		finish();
	}
}
