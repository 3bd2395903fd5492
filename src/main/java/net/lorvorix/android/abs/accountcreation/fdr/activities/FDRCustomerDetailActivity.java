/*
 * Drives the customer-detail step of an FDR account flow: it loads the saved account context from
 * FDRGetAccountContextResultDAO, shows it in a FragmentFDRCustomerDetail, and on Done starts
 * fingerprint verification. The operation-instruction type read from the response chooses the
 * path. Single holders go to FingerprintVerificationActivity with a JSON extra; joint holders have
 * their signatory list stored through JointAccountFpVerificationDAO and go to
 * JointFingerprintVerificationActivity. onActivityResult tells the two apart by request code,
 * rebuilds the operation instruction with the captured query templates on success, saves it and
 * opens FDRAccountDetailActivity, and offers a retry on failure. The fields fdrAccountResponse,
 * accountOperationInstructionType and fpMatchMode are set in onCreate and read by the later steps.
 */
package net.lorvorix.android.abs.accountcreation.fdr.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.fragments.FragmentFDRCustomerDetail;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FDRCustomerDetailActivity extends BaseActivity implements FragmentFDRCustomerDetail.OnFragmentInteractionListener {

	private static final String SUB_TAG = FDRCustomerDetailActivity.class.getSimpleName();
	/**
	 * Account context loaded from the DAO in initializeUI; every payload builder reads it, and a
	 * successful verification replaces its operation instruction before saving it back.
	 */
	FDRGetAccountContextResult fdrAccountResponse;
	FragmentFDRCustomerDetail fragmentFDRCustomerDetails;
	/**
	 * Stays NO_MATCH_MODE until loadData runs; onActivityResult compares it with the returned
	 * fpStatus, so NO_MATCH_MODE never counts as a successful single verification.
	 */
	private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
	/**
	 * Stays NONE when the response names neither "joint" nor "single"; the request code and the
	 * payload builder are both chosen from this value.
	 */
	private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
	private String TAG = FDRAccountDetailActivity.class.getSimpleName();
	/**
	 * These four values are filled only by the single-holder branch of loadInfoForFpCapture; the
	 * joint branch uses locals of the same names and leaves them untouched.
	 */
	private String customerPhotoStr = "";
	private String idType = "";
	private String idNo = "";
	private String fingerList = "";
	/**
	 * Starts empty and is replaced by the joint verification result before createJointAoi runs,
	 * which reads entry i for person i.
	 */
	private JSONArray aoiVerificationInfo = new JSONArray();
	/**
	 * Single-holder templates copied from the verification result and passed straight on to
	 * createSingleAoi.
	 */
	JSONObject querySamples;
	JSONObject querySamplesMeta;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The order matters: initializeUI assigns the header views that registerUI attaches
		// listeners to, and it builds the fragment from the loaded response; loadData only sets
		// the title and match mode, which nothing in initializeUI needs.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fdr_customer_details);

		initializeUI();
		loadData();
		registerUI();
	}

	private void registerUI() {
		imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				goingBack(FDRCustomerDetailActivity.this);
			}
		});

		imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				userProfile(v, FDRCustomerDetailActivity.this);
			}
		});
	}

	private void loadData() {
		setTitle(getString(R.string.lbl_fdr_account));
		// Converts the configured matching mode into the enum. This value decides which fpStatus
		// counts as success for single holders and is written into the single payload and the
		// submitted instruction.
		fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(MetaDataProvider.fpMatchingMode);
	}

	private void initializeUI() {
		fdrAccountResponse = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();

		JSONObject jsonObject = null;
		try {
			// The instruction is parsed only so it can be logged; a JSONException is caught here,
			// so a toString that is not JSON does not stop the screen from loading.
			jsonObject = new JSONObject(fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().toString());
			LoggerUtils.d(TAG, "initializeUI" + jsonObject.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}

		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

		// The comparison ignores case, so "JOINT" or "Joint" is accepted. With any other value a
		// message is shown and the method returns before the fragment is added, leaving the type
		// at NONE.
		if (fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
			accountOperationInstructionType = AccountOperationInstructionType.JOINT;
		} else if (fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
			accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
		} else {
			AppUtils.showMessagebtnOK(this, "FDR", "AOI Type doesn't found");
			return;
		}
		fragmentFDRCustomerDetails = new FragmentFDRCustomerDetail(fdrAccountResponse, accountOperationInstructionType);
		// replace rather than add, so the container holds only this fragment.
		getSupportFragmentManager()
				.beginTransaction()
				.replace(R.id.frgContainerFDRCustomerDetails, fragmentFDRCustomerDetails)
				.commit();
	}

	@Override
	public void onDoneButtonClickedFDRCustomerDetails(View view) {
		// Done starts verification; the same method is called again when the user retries from the
		// failure dialog.
		requestForFpVerificationOnService();
	}

	private void requestForFpVerificationOnService() {
		try {
			// Any type other than SINGLE, NONE included, takes the joint-style builder inside
			// loadInfoForFpCapture.
			String jointAccountFpVerificationJson = loadInfoForFpCapture(accountOperationInstructionType);

			Intent intent;
			int requestCode;

			if (accountOperationInstructionType == AccountOperationInstructionType.JOINT) {
				// The joint payload goes through Gson into JointAccountFpVerificationModel and is
				// stored through the DAO rather than sent as an extra, so the keys built in
				// loadInfoForFpCapture must match that model's fields.
				new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(new Gson().fromJson(jointAccountFpVerificationJson, JointAccountFpVerificationModel.class));
				intent = new Intent(this, JointFingerprintVerificationActivity.class);
				// The request codes 702 and 502 are what onActivityResult uses to tell which
				// verification screen returned.
				requestCode = 702;
			} else {
				intent = new Intent(this, FingerprintVerificationActivity.class);
				intent.putExtra("FP_VERIFICATION_KEY", jointAccountFpVerificationJson);
				requestCode = 502;
			}

			LoggerUtils.d(SUB_TAG, "::DATA::" + jointAccountFpVerificationJson);
			// Both screens get the same header configuration: a fixed title and the account title
			// passed through AppUtils.getNameByFilter as the subtitle, joined into the JSON by
			// concatenation.
			intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"FDR Account\",\"sub_title\":\"" + AppUtils.getNameByFilter(fdrAccountResponse.getBody().getAccountResponse().getAccountTitle(), 11) + "\"}");
			startActivityForResult(intent, requestCode);
		} catch (Exception e) {
			e.printStackTrace();
			// An exception from the payload builders (for example, an index out of range in the
			// joint branch, which catches only JSONException) lands here. OK clears every stored
			// model except the agent result and returns to the dashboard.
			AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getString(R.string.lbl_something_went_wrong), new MaterialDialog.SingleButtonCallback() {
				@Override
				public void onClick(MaterialDialog dialog, DialogAction which) {
					new ModelContainerDAO().removeAllExceptAgentResult();
					startActivity(FDRCustomerDetailActivity.this, DashBoardActivity.class, true);
					dialog.dismiss();
				}
			}, R.color.soft_red);
		}
	}

	private String loadInfoForFpCapture(AccountOperationInstructionType accountOperationInstructionType) {
		if (accountOperationInstructionType == AccountOperationInstructionType.SINGLE) {
			try {

				// The photo is kept only when the first person has one longer than 20 characters;
				// otherwise an empty photo string is sent. An empty or null person list fails on
				// get(0) below and is caught.
				if (fdrAccountResponse != null && fdrAccountResponse.getBody().getAccountResponse().getPersonList() != null && fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent() != null && fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent().length() > 20) {
					customerPhotoStr = fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent();
				} else {
					customerPhotoStr = "";
				}

				idType = "personOid";
				idNo = fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPersonOid();
				// Only signatory 0 of group 0 supplies the enrolled fingers, paired with person
				// 0's id.
				fingerList = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getEnrolledFpList();

				// The single-holder payload is built by string concatenation, so none of the
				// values is JSON-escaped; a quote in the photo, finger list or id would break the
				// JSON. It names the configured fpMatchMode and the SDK strings from
				// MetaDataProvider. Any failure returns "", which is still passed on as the intent
				// extra.
				return "{\"fpMatchMode\":\"" + fpMatchMode.toString() + "\",\"clientSideSDK\":\"" + MetaDataProvider.clientSideSDK + "\",\"serverSideSDK\":\"" + MetaDataProvider.serverSideSDK + "\",\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\",\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}";

			} catch (Exception e) {
				e.printStackTrace();
				return "";
			}
		} else {
			List<PersonInfo> customerList = fdrAccountResponse.getBody().getAccountResponse().getPersonList();
			JSONArray jsonArray = new JSONArray();

			try {
				// The minimum signature count and the type come from group 0 only and are written
				// once at the top of the payload, not per signatory.
				int minSignaturesRequired = this.fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getMinSignaturesRequired();
				String operationInstructionType = this.fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType();

				JSONObject signatoryJson = new JSONObject();

				for (int i = 0; i < customerList.size(); i++) {
					// empty per-signatory template, filled in below
					String signatoryTemplate = "{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}";

					JSONObject jsonObject = new JSONObject(signatoryTemplate);
					// Joint signatories always get CLIENT_SIDE_ON_SERVICE here, whatever
					// fpMatchMode was configured.
					jsonObject.put("fpMatchMode", FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE.toString());
					jsonObject.put("clientSideSDK", MetaDataProvider.clientSideSDK);
					jsonObject.put("serverSideSDK", MetaDataProvider.serverSideSDK);
					jsonObject.put("photo_string", customerList.get(i).getPhotoContent());

					String idType = "personOid";
					String idNo = customerList.get(i).getPersonOid();
					// Signatory i of group 0 is paired with person i. The two lists must have the
					// same order and at least as many signatories as persons, or get(i) throws and
					// the caller's error dialog is shown.
					String fingerList = this.fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList();
					LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
					jsonObject.put("finger_list", fingerList);
					jsonObject.put("idType", idType);
					// isSignatureMandatory and name are added beyond the template's keys, so each
					// entry carries nine fields.
					jsonObject.put("isSignatureMandatory", this.fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
					jsonObject.put("name", customerList.get(i).getPersonFullName());
					jsonObject.put("idNo", idNo);

					LoggerUtils.d(SUB_TAG, "fpVerificationJson: " + jsonObject);
					jsonArray.put(jsonObject);
				}

				signatoryJson.put("minSignaturesRequired", minSignaturesRequired);
				signatoryJson.put("operationInstructionType", operationInstructionType);
				signatoryJson.put("signatories", jsonArray);

				// Example: two holders with minSignaturesRequired 1 give
				// {"minSignaturesRequired":1,"operationInstructionType":…,"signatories":[{…},{…}]},
				// one entry per person.
				return signatoryJson.toString();

			} catch (JSONException e) {
				e.printStackTrace();
				return "";
			}
		}
	}

	/**
	 * Builds the single-group ("A", mandatory, one group required) instruction sent for
	 * submission, copying each signatory's details from group 0 and attaching the query templates
	 * captured for that signatory. On any error it shows a dialog and returns null, so the caller
	 * saves nothing.
	 */
	private JSONObject createJointAoi() {
		JSONObject accountOperationInstructionForSubmit = new JSONObject();
		try {
			List<PersonInfo> personList = fdrAccountResponse.getBody().getAccountResponse().getPersonList();

			AccountOperationInstruction accountOperationInstruction = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();

			Gson gson = new GsonBuilder().create();
			String personListJson = gson.toJson(personList);
			LoggerUtils.d(TAG, personListJson);

			JSONArray signatories = new JSONArray();
			for (int i = 0; i < personList.size(); i++) {
				JSONObject fingerPrint = new JSONObject();
				JSONObject signatory = new JSONObject();
				// These key names are what the Gson conversion in onActivityResult maps onto
				// AccountOperationInstruction, so renaming one changes what is stored.
				fingerPrint.put("clientSideSdk", MetaDataProvider.clientSideSDK);
				fingerPrint.put("serverSideSdk", MetaDataProvider.serverSideSDK);
				fingerPrint.put("enrolledFpList", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
				// aoiVerificationInfo must hold at least one entry per person, each with both
				// sample objects; a missing entry or key throws, and the error dialog and null
				// return follow.
				fingerPrint.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
				fingerPrint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));
				signatory.put("isExistingCustomer", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
				signatory.put("idType", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getIdType());
				signatory.put("idNo", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getIdNo());
				signatory.put("isSignatureMandatory", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
				signatory.put("fingerprint", fingerPrint);
				signatory.put("name", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getName());
				signatories.put(signatory);
			}

			JSONObject group = new JSONObject();
			JSONArray groups = new JSONArray();

			group.put("signatories", signatories);
			group.put("groupName", "A");
			group.put("isGroupMandatory", "Y");
			// The minimum signature count is copied from the response's group 0, while the group
			// name and mandatory flag are fixed.
			group.put("minSignaturesRequired", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getMinSignaturesRequired());

			// The group object is serialised and reparsed into a one-element array; the resulting
			// array holds the group's content, not the group instance itself.
			groups = new JSONArray("[" + group + "]");

			accountOperationInstructionForSubmit.put("csbAccountNo", this.fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
			// Written from the enum's toString, not from the type string read from the response.
			accountOperationInstructionForSubmit.put("operationInstructionType", this.accountOperationInstructionType.toString());
			// One, matching the single group built above.
			accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
			accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
			accountOperationInstructionForSubmit.put("groups", groups);

			LoggerUtils.bigD(TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());

		} catch (Exception e) {
			e.printStackTrace();

			AppUtils.showMessagebtnOK(this, "Cash Widthraw", "Error: " + e.getMessage());
			return null;

		}
		return accountOperationInstructionForSubmit;
	}

	/**
	 * Same structure as createJointAoi, but it holds only signatory 0, with the templates passed
	 * in from the single-verification result. On any error it also returns null.
	 */
	private JSONObject createSingleAoi(JSONObject querySamples, JSONObject querySamplesMeta) {

		JSONObject accountOperationInstructionForSubmit = new JSONObject();
		try {
			List<PersonInfo> personList = fdrAccountResponse.getBody().getAccountResponse().getPersonList();

			AccountOperationInstruction accountOperationInstruction = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();

			Gson gson = new GsonBuilder().create();
			String personListJson = gson.toJson(personList);
			LoggerUtils.d(TAG, personListJson);

			JSONArray signatories = new JSONArray();
			{
				JSONObject fingerPrint = new JSONObject();
				JSONObject signatory = new JSONObject();
				fingerPrint.put("clientSideSdk", MetaDataProvider.clientSideSDK);
				fingerPrint.put("serverSideSdk", MetaDataProvider.serverSideSDK);
				fingerPrint.put("enrolledFpList", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getEnrolledFpList());
				fingerPrint.put("queryTemplates", querySamples);
				fingerPrint.put("queryTemplatesMeta", querySamplesMeta);
				signatory.put("isExistingCustomer", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getIsExistingCustomer());
				signatory.put("idType", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getIdType());
				signatory.put("idNo", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getIdNo());
				signatory.put("isSignatureMandatory", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getIsSignatureMandatory());
				signatory.put("fingerprint", fingerPrint);
				signatory.put("name", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getName());
				signatories.put(signatory);
			}

			JSONObject group = new JSONObject();
			JSONArray groups = new JSONArray();

			group.put("signatories", signatories);
			group.put("groupName", "A");
			group.put("isGroupMandatory", "Y");
			group.put("minSignaturesRequired", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getMinSignaturesRequired());

			// As in createJointAoi, the group is serialised and reparsed into a one-element array.
			groups = new JSONArray("[" + group + "]");

			accountOperationInstructionForSubmit.put("csbAccountNo", this.fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
			accountOperationInstructionForSubmit.put("operationInstructionType", this.accountOperationInstructionType.toString());
			accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
			accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
			accountOperationInstructionForSubmit.put("groups", groups);

			LoggerUtils.bigD(TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());

		} catch (Exception e) {
			e.printStackTrace();

			AppUtils.showMessagebtnOK(this, "FDR Account", "Error: " + e.getMessage());
			return null;

		}
		return accountOperationInstructionForSubmit;
	}


	@Override
	public void onCancelButtonClickedFDRCustomerDetails(View view) {
		// Cancel is handled entirely by BaseActivity.cancelOperation.
		cancelOperation(this);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Results other than RESULT_OK do nothing, so the user stays on this screen and can press
		// Done again.
		if (resultCode == Activity.RESULT_OK && requestCode == 702) {
			// The joint screen returns its result under "FP_VERIFICATIONS_KEY", while the single
			// screen below uses "FP_VERIFICATION_KEY".
			String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
			LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

			try {
				if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) { //success
					// Stored in the field before createJointAoi is called, because that method
					// reads it by index instead of taking it as a parameter.
					aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
					LoggerUtils.bigD(SUB_TAG, "aoiVerificationInfo: " + aoiVerificationInfo.toString());

					AccountOperationInstruction aoi = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					JSONObject jointAoi = createJointAoi();
					// On null, createJointAoi has already shown the error, so nothing is saved and
					// the user stays here.
					if (jointAoi == null) {
						return;
					}
					// The submit JSON is turned back into the model and replaces the response's
					// instruction. It is then saved through the DAO before navigation, since
					// goToNextActivity re-reads the stored copy.
					AccountOperationInstruction accountOperationInstruction = gson.fromJson(jointAoi.toString(), AccountOperationInstruction.class);
					fdrAccountResponse.getBody().getAccountResponse().setAccountOperationInstruction(accountOperationInstruction);
					new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);
					goToNextActivity();
				} else { //failed
					customerFPVerificationRequestConfirm();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showMessagebtnOK(this, "FDR Account", "Error: " + e.getMessage());
			}
		} else if (resultCode == Activity.RESULT_OK && requestCode == 502) {
			String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
			LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

			try {
				// Three mode/status pairs count as success: CLIENT_SIDE_ON_DEVICE needs
				// SCANNED_AND_CLIENT_SIDE_VERIFIED, while CLIENT_SIDE_ON_SERVICE and
				// CLIENT_SIDE_SCAN need SCANNED_AND_SERVER_SIDE_VERIFIED. For example, ON_DEVICE
				// with a server-verified status falls to the retry dialog.
				if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
					// Both sample objects must be present, or getJSONObject throws and the error
					// message is shown instead of moving on.
					querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
					querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");

					AccountOperationInstruction aoi = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					JSONObject singleAoi = createSingleAoi(querySamples, querySamplesMeta);
					if (singleAoi == null) {
						return;
					}
					AccountOperationInstruction accountOperationInstruction = gson.fromJson(singleAoi.toString(), AccountOperationInstruction.class);
					fdrAccountResponse.getBody().getAccountResponse().setAccountOperationInstruction(accountOperationInstruction);
					new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);
					goToNextActivity();
				} else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
					querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
					querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");

					AccountOperationInstruction aoi = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					JSONObject singleAoi = createSingleAoi(querySamples, querySamplesMeta);
					if (singleAoi == null) {
						return;
					}
					AccountOperationInstruction accountOperationInstruction = gson.fromJson(singleAoi.toString(), AccountOperationInstruction.class);
					fdrAccountResponse.getBody().getAccountResponse().setAccountOperationInstruction(accountOperationInstruction);
					new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);
					goToNextActivity();
				} else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
					querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
					querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");

					AccountOperationInstruction aoi = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();
					Gson gson = new GsonBuilder().disableHtmlEscaping().create();
					JSONObject singleAoi = createSingleAoi(querySamples, querySamplesMeta);
					if (singleAoi == null) {
						return;
					}
					AccountOperationInstruction accountOperationInstruction = gson.fromJson(singleAoi.toString(), AccountOperationInstruction.class);
					fdrAccountResponse.getBody().getAccountResponse().setAccountOperationInstruction(accountOperationInstruction);
					new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);
					goToNextActivity();
				} else {
					// Any other pair, NO_MATCH_MODE included, offers a retry rather than an error.
					customerFPVerificationRequestConfirm();
				}
			} catch (JSONException e) {
				e.printStackTrace();
				AppUtils.showMessagebtnOK(this, "FDR Account", "Error: " + e.getMessage());
			}
		}
	}

	private void goToNextActivity() {
		// Reads the response back from the DAO, so it logs what was just saved rather than the
		// in-memory copy.
		Log.d(TAG, "loadInfoForFpCapture: " + new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getAccountOperationInstruction().toString());
		startActivity(this, FDRAccountDetailActivity.class, true);
	}

	private void customerFPVerificationRequestConfirm() {
		// The dialog is not cancelable and does not auto-dismiss, so each button dismisses it
		// itself; without those calls it would stay on screen.
		new MaterialDialog.Builder(this)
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
						// Retry rebuilds the payload from the current response and relaunches the
						// matching verification screen with the same request code.
						requestForFpVerificationOnService();
						dialog.dismiss();
					}
				})
				.onNegative(new MaterialDialog.SingleButtonCallback() {
					@Override
					public void onClick(MaterialDialog dialog, DialogAction which) {
						// Cancel only closes the dialog, leaving the user on this screen with
						// nothing saved.
						dialog.dismiss();
					}
				})
				.show();
	}

}
