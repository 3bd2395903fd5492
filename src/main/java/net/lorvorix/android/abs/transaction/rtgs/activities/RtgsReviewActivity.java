/*
 * Shows the review screen for an RTGS transfer whose enquiry response comes from RTGSResponseDAO,
 * filling amount, charge, sender and receiver fields and a list of signatories from the first
 * operation group. Confirming launches the joint fingerprint screen. A successful result there
 * leads to an account-operation-instruction JSON built from the returned samples and a save
 * request. A saved result is stored in RTGSSaveResponseDAO and the confirmation screen opens.
 * Error code 408 from the save call leads to a retry dialog that queries the server by request id,
 * with a counter capping the lookups before the user is sent to the dashboard. Fields carry shared
 * state between steps: the enquiry response, match mode, operation type and verification info.
 */
package net.lorvorix.android.abs.transaction.rtgs.activities;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.fundtransfer.adapters.FundTransferListAdapter;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSReciverBankInfoDAO;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSRequestCreator;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSResponseDAO;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponseDAO;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSUrl;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestBody;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RtgsReviewActivity extends BaseActivity {
	private static final String SUB_TAG = RtgsReviewActivity.class.getSimpleName();

	/**
	 * Row containers filled by ViewUtilities.addRowItem in loadData; the amount container also
	 * holds the audio button (imvAutio) wired in registerUI.
	 */
	View amountAreaInRTGS;
	View chargeAndVatAreaInRTGS;

	ImageView imvSenderImageInRTGS;
	/**
	 * Static so the static setButtonEnability can reach the Next button; it holds the button area
	 * of whichever instance last ran initializeUI.
	 */
	private static View buttonAreaForRTGS;
	LinearLayout llAoiAreaInRTGSReview;
	ListView listViewCustomerInRTGSDetailsFragment;


	TextView txtSenderAccountNumberInRTGS;
	TextView txtReceiverAccountNumberInRTGS;

	TextView txtSenderAccountNameInRTGS;
	TextView txtReceiverAccountNameInRTGS;
	TextView txtReceiverbankName;

	TextView txtReceiverBranchName;
	TextView txtReceiverBranchRoutingNumber;
	TextView txtReceiverJelaName;
	/**
	 * Enquiry response read in initializeUI; loadData, registerUI, the verification request,
	 * createAoi and the save call all read it, so initializeUI must run first.
	 */
	RTGSResponse rtgsResponse;
	TextView txtHighLightHintTextInRTGSDetails;
	TextView txtHintTextInRTGSDetails;

	/**
	 * Set only for CSB enrollments whose instruction type is "single" or "joint"
	 * (case-insensitive); otherwise it stays null and initializeUI stops early with an error
	 * dialog.
	 */
	private AccountOperationInstructionType aoiType;

	//For FP Verification
	private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
	/**
	 * Starts empty and is replaced in onActivityResult by the array returned from verification;
	 * createAoi reads entry i for signatory i, so its order must follow the signatory order sent
	 * to the verification screen.
	 */
	private JSONArray aoiVerificationInfo = new JSONArray();

	private MaterialDialog materialDialog;
	/**
	 * Both lists are filled in initializeUI; signatories comes only from group 0 of the operation
	 * instruction.
	 */
	private List<PersonInfo> personList;
	private List<Signatory> signatories;
	private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;
	/**
	 * Counts request-id lookups that failed; it is pre-incremented and compared with
	 * GenericResponseHandlerUtil's maximum and is never reset within one instance.
	 */
	private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
	/**
	 * Parallel arrays indexed by signatory position and passed to FundTransferListAdapter; a name
	 * or bitmap slot stays null when no person's oid matches that signatory's idNo.
	 */
	private CheckBox[] checkBoxes;
	private Bitmap[] customerBitmaps;
	private String[] customerNames;


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
		setContentView(R.layout.activity_rtgs_review);
		// Order matters: initializeUI binds views and reads rtgsResponse, loadData writes into
		// those views, and registerUI attaches listeners that use both.
		initializeUI();
		loadData();
		registerUI();
	}

	private void registerUI() {
		// Positive click starts fingerprint verification of the signatories; negative click hands
		// off to BaseActivity.cancelOperation.
		ViewUtilities.buttonController(buttonAreaForRTGS, new ViewUtilities.ButtonActions() {
			@Override
			public void onPositiveClick(View v) {
				requestForMultiFpVerification(rtgsResponse);
			}

			@Override
			public void onNegativeClick(View v) {
				cancelOperation(RtgsReviewActivity.this);
			}
		});
		ImageView audioButton = amountAreaInRTGS.findViewById(R.id.imvAutio);
		audioButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The transfer amount is turned into a string by concatenation and played with an
				// empty account number.
				String amount = rtgsResponse.getBody().getFundTransferAmount()+"";
				playAudioReceipt(amount,"");
			}
		});
	}

	/**
	 * Builds one JSON entry per signatory of group 0, converts the whole set to a
	 * JointAccountFpVerificationModel stored through JointAccountFpVerificationDAO, and starts
	 * JointFingerprintVerificationActivity. Only the screen title configuration travels as an
	 * intent extra. The parameter shadows the field of the same name.
	 */
	private void requestForMultiFpVerification(RTGSResponse rtgsResponse) {
		List<PersonInfo> personList = rtgsResponse.getBody().getSenderAccount().getPersonList();
		AccountOperationInstruction accountOperationInstruction = rtgsResponse.getBody().getSenderAccount().getAccountOperationInstruction();
		JSONArray signatoriesArray = new JSONArray();
		try {

			JSONObject signatoryJSONObject = new JSONObject();
			// The account title goes through AppUtils.getNameByFilter with 11 and is placed as
			// sub_title in the screen configuration JSON below.
			String subTitle = AppUtils.getNameByFilter(rtgsResponse.getBody().getSenderAccount().getAccountTitle(), 11);

			for (int i = 0; i<accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {

				// Every listed key starts as an empty string and is overwritten below; "name" and
				// "isSignatureMandatory" are added only by later puts.
				JSONObject jsonObject = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");
				try {
					for (int j = 0; j<personList.size(); j++) {
						// Matches the signatory's trimmed idNo against each personOid ignoring
						// case; with several matches the last one's photo and name win, and with
						// none the entry has no "name" key.
						if(accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid())==0){
							jsonObject.put("photo_string",personList.get(j).getPhotoContent());
							jsonObject.put("name",personList.get(j).getPersonFullName());
						}
					}
				} catch (Exception e) {
					jsonObject.put("name",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
					e.printStackTrace();
				}
				// Enrolled finger list, SDK names and id data come from the signatory's
				// fingerprint record, while the match mode is the same account-level value for all
				// entries.
				jsonObject.put("finger_list",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
				jsonObject.put("fpMatchMode",accountOperationInstruction.getFpMatchingMode());
				jsonObject.put("clientSideSDK",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
				jsonObject.put("serverSideSDK",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
				jsonObject.put("idType",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
				jsonObject.put("isSignatureMandatory",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());

				jsonObject.put("idNo",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

				LoggerUtils.d("::DATA::", "fpVerificationJson: " + jsonObject.toString());
				signatoriesArray.put(jsonObject);
			}

			JSONObject aoiVerificationCreatorObj = new JSONObject();
			aoiVerificationCreatorObj.put("minSignaturesRequired",accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
			aoiVerificationCreatorObj.put("operationInstructionType",accountOperationInstruction.getOperationInstructionType());
			aoiVerificationCreatorObj.put("signatories",signatoriesArray);
			// Gson maps the assembled object onto the model class, so key names here must match
			// that class's fields.
			JointAccountFpVerificationModel joinFingerprintVerificationModel = new Gson().fromJson(aoiVerificationCreatorObj.toString(), JointAccountFpVerificationModel.class);
			JointAccountFpVerificationDAO joinFingerprintVerificationDAO = new JointAccountFpVerificationDAO();
			joinFingerprintVerificationDAO.addJoinFingerprintVerificationModelToJSON(joinFingerprintVerificationModel);

			Intent intent = new Intent(RtgsReviewActivity.this, JointFingerprintVerificationActivity.class);
			intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{"+
					"\"title\":\"Fund Transfer\","+
					"\"sub_title\":\""+subTitle+"\""+
					"}");

			// Request code 702 is the only one onActivityResult acts on; changing it here requires
			// the same change there.
			startActivityForResult(intent, 702);

		} catch (JSONException e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(RtgsReviewActivity.this, "Fund transfer Enquiry", "Error: " + e.getMessage());
		}

	}

	/**
	 * Builds the operation instruction sent with the save request. Each group-0 signatory gets a
	 * fingerprint object with SDK names, enrolled list and the query templates at the same index
	 * in aoiVerificationInfo. All signatories are wrapped in one group "A", marked mandatory with
	 * one required signature, plus the account number, operation type and match mode. On any
	 * exception a dialog is shown and the partly filled object is still returned.
	 */
	private JSONObject createAoi() {
		JSONObject accountOperationInstructionForSubmit = new JSONObject();
		try {

			List<PersonInfo> personList = rtgsResponse.getBody().getSenderAccount().getPersonList();
			AccountOperationInstruction accountOperationInstruction = rtgsResponse.getBody().getSenderAccount().getAccountOperationInstruction();
			JSONArray signatoriesArray = new JSONArray();
			for (int i = 0; i<accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
				JSONObject personFingerprint = new JSONObject();
				JSONObject signatoryJSONObject = new JSONObject();

				personFingerprint.put("clientSideSdk",
						accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
				personFingerprint.put("serverSideSdk",
						accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
				personFingerprint.put("enrolledFpList",
						accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());

				// Missing entries are tolerated per signatory: with two signatories and one
				// verification entry, the second signatory is sent without queryTemplates or
				// queryTemplatesMeta.
				try {
					personFingerprint.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
					personFingerprint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));
				} catch (Exception ex) {
					ex.printStackTrace();
				}

				signatoryJSONObject.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());

				signatoryJSONObject.put("idType",
						accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType
								());
				signatoryJSONObject.put("idNo",
						accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo
								());
				signatoryJSONObject.put("isSignatureMandatory",
						accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory
								());

				signatoryJSONObject.put("fingerprint", personFingerprint);
				signatoryJSONObject.put("name",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());

				signatoriesArray.put(signatoryJSONObject);
			}
			JSONObject groupsJsonObject = new JSONObject();
			JSONArray groupsArray = new JSONArray();



			groupsJsonObject.put("signatories",signatoriesArray);
			groupsJsonObject.put("groupName","A");
			groupsJsonObject.put("isGroupMandatory","Y");
			groupsJsonObject.put("minSignaturesRequired",1);
			// The earlier empty array is replaced by a one-element array parsed from the group's
			// string form.
			groupsArray = new JSONArray("["+groupsJsonObject+"]");


			accountOperationInstructionForSubmit.put("csbAccountNo", rtgsResponse.getBody().getSenderAccount().getAccountOperationInstruction().getCsbAccountNo());
			// aoiType comes from initializeUI; if it is null this call throws, the outer catch
			// shows the error, and the returned object holds only csbAccountNo.
			accountOperationInstructionForSubmit.put("operationInstructionType", aoiType.toString());
			accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
			// fpMatchMode is the enum mapped in loadData from the instruction's matching mode,
			// serialized by its toString.
			accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
			accountOperationInstructionForSubmit.put("groups", groupsArray);

			LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());
		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(RtgsReviewActivity.this, "RTGS REVIEW", "Error: " + e.getMessage());
		}
		return accountOperationInstructionForSubmit;
	}
	private void loadData() {
		// Mapped here so createAoi can send the match mode as an enum name.
		fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(rtgsResponse.getBody().getSenderAccount().getAccountOperationInstruction().getFpMatchingMode());
		// Amount row shows the formatted BDT value with the audio icon and the amount in Bengali
		// words; the trailing flags differ from the charge row only in the last one.
		ViewUtilities.addRowItem(
				amountAreaInRTGS,
				getResources().getString(R.string.label_10_numberpad),
				"",
				getResources().getString(R.string.lbl_transfer_amount),
				R.drawable.ic_audio_red,
				"BDT " + AppUtils.AmountInTakaFormat(rtgsResponse.getBody().getFundTransferAmount()),
				"",
				AppUtils.getCurrencyToWordsInBengali(rtgsResponse.getBody().getFundTransferAmount()),
				true,
				true,
				true);
		// Charge and VAT are combined with + into one formatted row, with no icon and no words
		// line.
		ViewUtilities.addRowItem(
				chargeAndVatAreaInRTGS,
				getResources().getString(R.string.label_11_numberpad),
				"",
				getString(R.string.lbl_charge_vat),
				0,
				"BDT " + AppUtils.AmountInTakaFormat(rtgsResponse.getBody().getChargeAmount()+rtgsResponse.getBody().getVatAmount()),
				"",
				"",
				true,
				true,
				false);


		// Uses the first person's photo as the sender image, so an empty person list throws here.
		imvSenderImageInRTGS.setImageBitmap(AppUtils.createImageFromString(rtgsResponse.getBody().getSenderAccount().getPersonList().get(0).getPhotoContent()));


		txtSenderAccountNumberInRTGS.setText(rtgsResponse.getBody().getSenderAccount().getBankAccountNo());
		txtReceiverAccountNumberInRTGS.setText(rtgsResponse.getBody().getSenderAccount().getAccountBranchName());
		txtSenderAccountNameInRTGS.setText(rtgsResponse.getBody().getReceiverAccountNumber());
		txtReceiverAccountNameInRTGS.setText(rtgsResponse.getBody().getReceiverAccountName());
		txtReceiverbankName.setText(rtgsResponse.getBody().getReceiverBankName());
		txtReceiverBranchName.setText(rtgsResponse.getBody().getReceiverBranchName());
		txtReceiverBranchRoutingNumber.setText(rtgsResponse.getBody().getReceiverRoutingNumber());
		txtReceiverJelaName.setText(rtgsResponse.getBody().getReceiverDistrictName());

	}

	/**
	 * Binds views, loads the enquiry response, decides the operation type, and fills the signatory
	 * list. Each failure branch shows a dialog and returns before the adapter is set, leaving the
	 * list empty and the arrays unallocated.
	 */
	private void initializeUI() {
		amountAreaInRTGS = findViewById(R.id.amountAreaInRTGS);
		chargeAndVatAreaInRTGS = findViewById(R.id.chargeAndVatAreaInRTGS);

		imvSenderImageInRTGS = findViewById(R.id.imvSenderImageInRTGS);
		buttonAreaForRTGS = findViewById(R.id.buttonAreaForRTGS);
		llAoiAreaInRTGSReview = findViewById(R.id.llAoiAreaInRTGSReview);

		listViewCustomerInRTGSDetailsFragment = findViewById(R.id.listViewCustomerInRTGSDetailsFragment);
		txtSenderAccountNumberInRTGS = findViewById(R.id.txtSenderAccountNumberInRTGS);
		txtReceiverAccountNumberInRTGS = findViewById(R.id.txtReceiverAccountNumberInRTGS);

		txtSenderAccountNameInRTGS = findViewById(R.id.txtSenderAccountNameInRTGS);
		txtReceiverAccountNameInRTGS = findViewById(R.id.txtReceiverAccountNameInRTGS);

		txtReceiverbankName = findViewById(R.id.txtReceiverbankName);
		txtReceiverBranchName = findViewById(R.id.txtReceiverBranchName);
		txtReceiverBranchRoutingNumber = findViewById(R.id.txtReceiverBranchRoutingNumber);
		txtReceiverJelaName = findViewById(R.id.txtReceiverJelaName);
		txtHighLightHintTextInRTGSDetails = findViewById(R.id.txtHighLightHintTextInRTGSDetails);
		txtHintTextInRTGSDetails = findViewById(R.id.txtHintTextInRTGSDetails);

			setTitle(getString(R.string.lbl_title_rtgs));

		rtgsResponse = new RTGSResponseDAO().getRTGSResponseObject();

		// Only CSB enrollments derive the type here; for any other enrollment aoiType stays null
		// and the check below reports the missing type.
		if (rtgsResponse.getBody().getSenderAccount().getEnrollmentType().
				compareToIgnoreCase(
						"CSB") == 0) {

			if (rtgsResponse.getBody().getSenderAccount()
					.getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
				aoiType = AccountOperationInstructionType.SINGLE;
			} else  if (rtgsResponse.getBody().getSenderAccount()
					.getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
				aoiType = AccountOperationInstructionType.JOINT;
			}
			else{
				AppUtils.showMessagebtnOK(RtgsReviewActivity.this,
						"RTGS",
						"AOI Type doesn't found");
				return;
			}
		}
		if (aoiType == AccountOperationInstructionType.SINGLE) {
			txtHighLightHintTextInRTGSDetails.setText(R.string.lbl_single);
			txtHintTextInRTGSDetails.setText(" "+getString(R.string.lbl_account_operator));

		} else  if (aoiType == AccountOperationInstructionType.JOINT) {
			txtHighLightHintTextInRTGSDetails.setText(R.string.lbl_joint);
			txtHintTextInRTGSDetails.setText(" "+getString(R.string.lbl_account_operators));

		}
		else {
			AppUtils.showMessagebtnOK(RtgsReviewActivity.this,
					"RTGS",
					"AOI Type doesn't found");
			return;
		}


		try {

			// Reading group 0 throws when groups are absent or empty; the dialog is shown and the
			// list is not built.
			personList = rtgsResponse.getBody().getSenderAccount().getPersonList();

			signatories = rtgsResponse.getBody().getSenderAccount().getAccountOperationInstruction().getGroups().get(0).getSignatories();

		} catch (Exception e) {
			e.printStackTrace();
			AppUtils.showMessagebtnOK(RtgsReviewActivity.this, "Fund Transfer", "Error: " + e.getMessage());
			return;
		}

		// All three arrays share the signatory count so the adapter can index them together.
		customerBitmaps = new Bitmap[(signatories.size())];
		customerNames = new String[(signatories.size())];
		checkBoxes = new CheckBox[(signatories.size())];

		for (int i = 0; i<signatories.size(); i++) {
			checkBoxes[i] = new CheckBox(this);
			checkBoxes[i].setChecked(false);
			// The box is ticked only when isSignatureMandatory equals "Y" ignoring case; a null
			// value throws, is caught, and leaves it unticked.
			try {
				if (signatories.get(i).getIsSignatureMandatory().equalsIgnoreCase("Y")) {
					checkBoxes[i].setChecked(true);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			for (int j = 0; j<personList.size(); j++) {
				// A null idNo is skipped explicitly here, so that signatory keeps null name and
				// bitmap slots.
				if (signatories.get(i).getIdNo() != null && signatories.get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
					customerNames[i] = personList.get(j).getPersonFullName();
					try {
						customerBitmaps[i] = AppUtils.createImageFromString(personList.get(j).getPhotoContent());
					} catch (Exception e) {
						e.printStackTrace();
						// Only an exception from decoding triggers this fallback to the bundled
						// customer_photo drawable.
						customerBitmaps[i] = BitmapFactory.decodeResource(
								getResources(),
								R.drawable.customer_photo);
					}
				}
			}
		}

		FundTransferListAdapter customerInfoListAdapterInRTGSDetailsFragment = new FundTransferListAdapter(this,
				customerNames,
				customerBitmaps,
				checkBoxes,
				new FundTransferListAdapter.OnCheckedChangeListenerWithPosition() {
					@Override
					public void onCheckedChanged(CompoundButton buttonView, boolean isChecked, int position) {
					}
				});

		listViewCustomerInRTGSDetailsFragment.setAdapter(customerInfoListAdapterInRTGSDetailsFragment);

	}

	/**
	 * Turns an in-progress dialog into an error state: progress stops, the message turns red, only
	 * OK stays visible, and OK dismisses it. The dialog is made non-cancelable, so OK is the only
	 * way out.
	 */
	public void failureDialogue(MaterialDialog materialDialog, String msg) {
		materialDialog.stopAnimProgress();
		materialDialog.setCancelable(false);
		materialDialog.getContentView().setText(msg);
		materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
		materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
		materialDialog.getActionButton(DialogAction.POSITIVE)
				.setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						materialDialog.dismiss();
					}
				});
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	/**
	 * Overridden without calling super, so the back key does not leave this screen; the negative
	 * button is the exit.
	 */
	@Override
	public void onBackPressed() {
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
	 * Acts only on RESULT_OK with request code 702. The extra FP_VERIFICATIONS_KEY holds JSON
	 * whose boolean aoiVerificationStatus chooses between submitting and offering verification
	 * again. Other results are ignored.
	 */
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (resultCode == RESULT_OK) {
			if (requestCode == 702) {
				String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
				LoggerUtils.bigD("::DATA::", "fpVerificationResults: " + fpVerificationResults);
				try {

					if (
							new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")
					) {
						// Stored before the save call because createAoi reads it while
						// serviceCallForRTGS builds its arguments.
						aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
						Log.d("www.d.com: ", "onActivityResult:  RTGS response: " + rtgsResponse.toString());
						Log.d("www.d.com: ", "onActivityResult:  RTGS response: " + rtgsResponse.toString());
						Log.d("www.d.com: ", "onActivityResult:  RTGS response: " + rtgsResponse.toString());
						Log.d("www.d.com: ", "onActivityResult:  RTGS response: " + rtgsResponse.toString());
						serviceCallForRTGS();
					} else {
						customerFPVerificationRequestConfirm();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					AppUtils.showMessagebtnOK(RtgsReviewActivity.this, "Fund transfer", "Error: " + e.getMessage());
				}

			}

		}
	}

	/**
	 * Shows a non-cancelable progress dialog and posts the save request. Header uses the enquiry's
	 * trace id. Body uses enquiry fields, receiver bank, district and branch from
	 * RTGSReciverBankInfoDAO, role data from AmpereEnquiryGetInfoByRoleIDResponseModelDAO, and the
	 * createAoi JSON after AppUtils.replaceStrings. All arguments, createAoi included, are
	 * evaluated before execute is called.
	 */
	private void serviceCallForRTGS() {

		final MaterialDialog materialDialog = new MaterialDialog.Builder(RtgsReviewActivity.this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_title_rtgs)).content(
						getResources().getString(R.string.lbl_submitting_request))
				.show();
		materialDialog.startAnimProgress(10);
		new AppUtils.AsyncTaskApiCall(RTGSUrl.URL_SAVE_RTGS_REQUEST,
				RTGSRequestCreator.getHeaderForSaveRTGSGetContext(this, rtgsResponse.getHeader().getTraceId()),
				RTGSRequestCreator.getMetaForSaveRTGSGetContext(),
				RTGSRequestCreator.getBodyForSaveRTGSGetContext(rtgsResponse.getBody().getReceiverAccountNumber(),
						rtgsResponse.getBody().getSenderAccountNumber(),
						rtgsResponse.getBody().getReceiverAccountName(),
						rtgsResponse.getBody().getReasonForPayment(),
						new RTGSReciverBankInfoDAO().getRTGSReciverBankInfoObject().getBankResponse(),
						new RTGSReciverBankInfoDAO().getRTGSReciverBankInfoObject().getDistrictResponse(),
						new RTGSReciverBankInfoDAO().getRTGSReciverBankInfoObject().getBranchResponse(),
						rtgsResponse.getBody().getFundTransferAmount(),
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
						new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getRoleId(),
						AppUtils.replaceStrings(createAoi().toString())),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleResultOfRTGSSave(materialDialog, result);
					}

					@Override
					public void onError(String msg, int errorCode) {
						// Error code 408 moves to the request-id lookup, which dismisses this
						// progress dialog itself; any other code shows an error whose OK closes
						// both dialogs and leaves the user on the review screen.
						if (errorCode == 408) {
							serviceCallGetByRequestIDRequest(materialDialog);
						} else {
							AppUtils.showOkButtonMaterialMessageDialogue(
									RtgsReviewActivity.this,
									"" + errorCode, msg,
									new MaterialDialog.SingleButtonCallback() {
										@Override
										public void onClick(MaterialDialog dialog, DialogAction which) {
											dialog.dismiss();
											materialDialog.dismiss();
										}
									},
									R.color.light_red);
						}
					}
				})
				.execute();
	}

	/**
	 * Shared by the direct save reply and the request-id lookup, so both paths end the same way.
	 * Header responseCode "200" shows success after a one-second delay, stores the parsed
	 * RTGSSaveResponse in its DAO, opens RtgsConfirmationActivity and dismisses the dialog.
	 * "500-bio" shows the fingerprint-mismatch text, any other code shows the server message, and
	 * a parse error shows the exception message.
	 */
	private void handleResultOfRTGSSave(MaterialDialog materialDialog, String result) {

		try {

			JSONObject jsonObject = new JSONObject(result);

			String responseCode = jsonObject.getJSONObject("header")
					.getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header")
					.getString("responseMessage");

			if (responseCode.equalsIgnoreCase("200")) {

				new Handler().postDelayed(new Runnable() {
					@Override
					public void run() {

						materialDialog.stopAnimProgress();
						materialDialog.getContentView().setText(
								getResources().getString(R.string.lbl_request_successful));
						materialDialog.getActionButton(DialogAction.POSITIVE)
								.setText(getResources().getString(R.string.lbl_ok));
						materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);

						//Save Response
						RTGSSaveResponse rtgsSaveResponse = new GsonBuilder()
								.disableHtmlEscaping()
								.create()
								.fromJson(result,RTGSSaveResponse.class);
						RTGSSaveResponseDAO rtgsSaveResponseDAO = new RTGSSaveResponseDAO();
						rtgsSaveResponseDAO.addRTGSSaveResponseDAO(rtgsSaveResponse);

						startActivity(RtgsReviewActivity.this,
								RtgsConfirmationActivity.class,
								true);
						materialDialog.dismiss();
					}
				}, 1000);
			} else {
				// Compared ignoring case, like the success code.
				if (responseCode.equalsIgnoreCase("500-bio")) {
					failureDialogue(materialDialog, getString(R.string.lbl_customer_msg_fingerprint_does_not_match));
				} else {
					failureDialogue(materialDialog, responseMessage);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			failureDialogue(materialDialog, e.getMessage());
		}
	}

	/**
	 * Dismisses the passed progress dialog and shows a non-cancelable alert. "Try again" starts
	 * progress on this alert and calls GET_BY_REQUEST_ID, passing the alert to the success or
	 * failure handler. The other button shows a helpdesk message with the last six digits of the
	 * request id. Its OK clears stored models except the agent result, opens the dashboard and
	 * finishes.
	 */
	private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {

		materialDialog.dismiss();

		final MaterialDialog dialog = new MaterialDialog.Builder(RtgsReviewActivity.this)
				.title(getResources().getString(R.string.lbl_alert))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_send_request_again))
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.positiveText(getResources().getString(R.string.lbl_button_try_again))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_contact_doer))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.show();

		dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				dialog.startAnimProgress(10);

				new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
						GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(RtgsReviewActivity.this),
						GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
						GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
						new IAsyncTaskCallback() {
							@Override
							public void onResult(String result) {
								handleSuccessOfGetRequestByRequestID(result, dialog);
							}

							@Override
							public void onError(String msg, int errorCode) {
								handleFailureOfGetRequestByRequestID(dialog);
							}
						}).execute();
			}
		});
		dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				AppUtils.showOkButtonMaterialMessageDialogue(
						RtgsReviewActivity.this,
						getResources().getString(R.string.lbl_network_time_out),
						getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
						new MaterialDialog.SingleButtonCallback() {
							@Override
							public void onClick(MaterialDialog dialog, DialogAction which) {
								dialog.dismiss();
								materialDialog.dismiss();
								new ModelContainerDAO().removeAllExceptAgentResult();
								Intent intent = new Intent(RtgsReviewActivity.this, DashBoardActivity.class);
								startActivity(intent);
								finish();
							}
						},
						R.color.light_red);
			}
		});
	}

	/**
	 * The saved reply sits under body.responseJson. Code 200 with a non-null parse from
	 * GenericResponseHandlerUtil replays that inner JSON through handleResultOfRTGSSave. A null
	 * parse sends the user to the helpdesk message and dashboard, and any other code shows the
	 * inner message via failureDialogue. Only JSONException is caught and treated as a failed
	 * lookup, so it counts toward the retry limit.
	 */
	private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {

		try {
			materialDialog.stopAnimProgress();
			JSONObject jsonObject = new JSONObject(result);
			String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");

			String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
			String responseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

			if (resCode.equalsIgnoreCase("200")) {

				Object rtgsSaveResponse =
						GenericResponseHandlerUtil.
								getParsedClassFromFull(responseJson,
										RTGSSaveResponse.class.getSimpleName());


				if (rtgsSaveResponse != null) {
					handleResultOfRTGSSave(materialDialog, responseJson);
				} else {
					AppUtils.showOkButtonMaterialMessageDialogue(
							RtgsReviewActivity.this,
							getResources().getString(R.string.lbl_network_time_out),
							getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
							new MaterialDialog.SingleButtonCallback() {
								@Override
								public void onClick(MaterialDialog dialog, DialogAction which) {
									dialog.dismiss();
									materialDialog.dismiss();
									new ModelContainerDAO().removeAllExceptAgentResult();
									Intent intent = new Intent(RtgsReviewActivity.this, DashBoardActivity.class);
									startActivity(intent);
									finish();
								}
							},
							R.color.light_red);
				}
			} else {
				failureDialogue(materialDialog, resMessage);
			}
		} catch (JSONException e) {
			e.printStackTrace();
			handleFailureOfGetRequestByRequestID(materialDialog);
		}
	}

	private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
		// Pre-increment counts this failure before comparing: if the maximum were 3, failures one
		// to three reopen the retry alert and the fourth ends at the helpdesk message.
		if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID<=GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
			materialDialog.dismiss();
			// Reopening builds a fresh alert; the dismiss here and the one inside
			// serviceCallGetByRequestIDRequest both act on the same old dialog.
			serviceCallGetByRequestIDRequest(materialDialog);
		} else {

			materialDialog.dismiss();

			AppUtils.showOkButtonMaterialMessageDialogue(
					RtgsReviewActivity.this,
					getResources().getString(R.string.lbl_network_time_out),
					getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
					new MaterialDialog.SingleButtonCallback() {
						@Override
						public void onClick(MaterialDialog dialog, DialogAction which) {
							dialog.dismiss();
							// Clears stored models except the agent result before returning to the
							// dashboard, then finishes this screen.
							new ModelContainerDAO().removeAllExceptAgentResult();
							Intent intent = new Intent(RtgsReviewActivity.this, DashBoardActivity.class);
							startActivity(intent);
							finish();
						}
					},
					R.color.light_red);
		}
	}

	/**
	 * Offered when verification returns a false status: OK restarts verification with the same
	 * enquiry response, while Cancel only closes the dialog and leaves the review screen as it
	 * was.
	 */
	private void customerFPVerificationRequestConfirm() {
		new MaterialDialog.Builder(RtgsReviewActivity.this)
				.title(getResources().getString(R.string.lbl_fp_verification))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
				.contentColor(getResources().getColor(R.color.gray_high))
				.positiveText(getResources().getString(R.string.lbl_ok))
				.positiveColor(getResources().getColor(R.color.colorPrimaryLight))
				.negativeText(getResources().getString(R.string.lbl_cancel))
				.negativeColor(getResources().getColor(R.color.colorPrimaryLight))
				.onPositive(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						requestForMultiFpVerification(rtgsResponse);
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
	 * Static access goes through the static button area, so it works only after some instance has
	 * run initializeUI; before that buttonAreaForRTGS is null.
	 */
	public static void setButtonEnability(boolean enabled) {
		Button nextButton = buttonAreaForRTGS.findViewById(R.id.btnNext);
		nextButton.setEnabled(enabled);
	}

	/**
	 * Shows a non-cancelable progress dialog, then builds a play list from the amount and account
	 * number and starts playback. The dialog is closed only by AudioHandler. Each click replaces
	 * the stored dialog, handler and player.
	 */
	private void playAudioReceipt(String amt, String custAcNo) {
		materialDialog = new MaterialDialog.Builder(this)
				.title(getResources().getString(R.string.lbl_audio))
				.titleColor(getResources().getColor(R.color.black))
				.cancelable(false)
				.autoDismiss(false)
				.content(getResources().getString(R.string.lbl_audio))
				.contentColor(getResources().getColor(R.color.gray_high))
				.show();
		materialDialog.startAnimProgress(10);

		audioHandler = new AudioHandler(materialDialog);
		audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
		audioReceiptPlayer.createPlayList(amt, custAcNo);
		audioReceiptPlayer.play();
	}

	private AudioReceiptPlayer audioReceiptPlayer;
	private AudioHandler audioHandler;

	/**
	 * Static nested handler holding only the dialog it closes, so it keeps no reference to the
	 * activity itself.
	 */
	private static class AudioHandler extends Handler {
		private MaterialDialog dialog;

		public AudioHandler(MaterialDialog dialog) {
			this.dialog = dialog;
		}

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Reads the "status" int from the message bundle; only 2 dismisses the dialog, while
			// other values, including the -1 default when the key is absent, leave it open.
			int result = msg.getData().getInt("status", -1);
			if (result == 2) {
				dialog.dismiss();
			}
		}
	}
}
