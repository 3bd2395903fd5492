/*
 * Shows a read-only summary of an ACI Godrej corporate deposit and, on submit, posts the deposit
 * and opens the confirmation screen if the server accepts it. onCreate runs initializeUI, loadData
 * and populateViews in that order, and the two response fields set by loadData are read later by
 * both populateViews and onSubmit. onSubmit opens a progress dialog and passes it through the
 * async callback to handleResultOfEducationalCorpServiceFinalApiCall or failureDialogue. Each of
 * those reuses the same dialog, either for the success step or as an alert whose OK button clears
 * cached models and returns to the dashboard.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.aci_godrej;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.RequestHeaderWithTraceIdAndHopCount;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.corporateservices.activities.CorporateDepositActivity;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.AciGodrejCustomerDetailsResponseBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.AciGodrejCustomerDetailsResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositRequestBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateDepositGetContextResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateServiceGetContextResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.utils.CorporateServiceUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class AciGodrejTrxnDetailActivity extends BaseActivity implements View.OnClickListener {
	
	private View companyNameView;
	private View companyAccountNoView;
	private View dealerNameView;
	private View dealerIdView;
	private View dealerTypeView;
	private View customerMobileNoView;
	private View depositAmountView;
	private View chargeAndVatView;
	private View depositChargeAndVatAmountView;
	private AppCompatButton submitButton;
	private AppCompatButton cancelButton;
	
	/**
	 * Holds the whole cached context response, not just its body, so each use calls getBody(); it
	 * is set in loadData and read by populateViews and onSubmit.
	 */
	private CorporateDepositGetContextResponse corporateDepositGetContextResponse;
	/**
	 * Holds only the body of the cached dealer-details response; onSubmit reads the same data
	 * again into a local variable of the same name, which hides this field there.
	 */
	private AciGodrejCustomerDetailsResponseBody aciGodrejCustomerDetailsResponse;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Must come before initializeUI, because every findViewById call there looks up views in
		// this layout.
		setContentView(R.layout.activity_aci_godrej_trxn_detail);
		
		initializeUI();
		
		// loadData has to run before populateViews, which dereferences both response fields
		// without a null check.
		loadData();
		
		populateViews();
	}
	
	private void initializeUI() {
		
		// The two header fields are inherited rather than declared in this class; they are
		// assigned here because onClick and the visibility change below depend on them.
		imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
		imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
		companyNameView = findViewById(R.id.view_company_name_corporate_deposit_trxn_detail);
		companyAccountNoView = findViewById(R.id.view_company_account_no_corporate_deposit_trxn_detail);
		dealerNameView = findViewById(R.id.view_dealer_name_corporate_deposit_trxn_detail);
		dealerIdView = findViewById(R.id.view_dealer_id_corporate_deposit_trxn_detail);
		dealerTypeView = findViewById(R.id.view_dealer_type_corporate_deposit_trxn_detail);
		customerMobileNoView = findViewById(R.id.view_customer_mobile_no_corporate_deposit_trxn_detail);
		depositAmountView = findViewById(R.id.view_deposit_corporate_deposit_trxn_detail);
		chargeAndVatView = findViewById(R.id.view_charge_vat_corporate_deposit_trxn_detail);
		depositChargeAndVatAmountView = findViewById(R.id.view_deposit_charge_vat_amount_corporate_deposit_trxn_detail);
		submitButton = (AppCompatButton) findViewById(R.id.view_submit_button_corporate_deposit_trxn_detail);
		cancelButton = (AppCompatButton) findViewById(R.id.view_cancel_button_corporate_deposit_trxn_detail);
		
		
		imvBackInNewHeader.setOnClickListener(this);
		imvLogoutInNewHeader.setOnClickListener(this);
		submitButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		
		// The logout listener is attached first and the view is then hidden; a view set to GONE
		// receives no clicks while it stays hidden.
		imvLogoutInNewHeader.setVisibility(View.GONE);
	}
	
	private void loadData() {
		// Both values come from DAOs that return responses stored by an earlier step, so no
		// network call happens while the screen is built.
		aciGodrejCustomerDetailsResponse = new AciGodrejCustomerDetailsResponseDAO().getResponse().getBody();
		corporateDepositGetContextResponse = new CorporateServiceGetContextResponseDAO().getResponse();
	}
	
	private void populateViews() {
		
		setTitle(getResources().getString(R.string.lbl_title_aci_godrej_company));
		
		
		// Rows are tagged with number-pad labels 1 to 9 in display order, so dealer ID (3) and
		// dealer type (4) appear before dealer name (5) even though the view fields are declared
		// in a different order.
		ViewUtilities.addRowItem(companyNameView, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_company_name), 0, corporateDepositGetContextResponse.getBody().getCompanyName(),"", "", true, true, false);
		ViewUtilities.addRowItem(companyAccountNoView, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_company_account_no), 0, corporateDepositGetContextResponse.getBody().getCompanyBankAccountNo(), "", "", true, true, false);
		ViewUtilities.addRowItem(dealerIdView, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_dealer_id), 0, aciGodrejCustomerDetailsResponse.getDealerId(), "", "", true, true, false);
		ViewUtilities.addRowItem(dealerTypeView, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_dealer_type), 0, aciGodrejCustomerDetailsResponse.getDealerType(), "", "", true, true, false);
		ViewUtilities.addRowItem(dealerNameView, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_dealer_name), 0, aciGodrejCustomerDetailsResponse.getDealerName(), "", "", true, true, false);
		ViewUtilities.addRowItem(customerMobileNoView, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_customer_mobile_number), 0, corporateDepositGetContextResponse.getBody().getMobileNo(), "", "", true, true, false);
		// The numeric getters are wrapped in String.valueOf for display; if a getter returns a
		// boxed null, the row shows the text "null".
		ViewUtilities.addRowItem(depositAmountView, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_deposit_amount), 0, String.valueOf(corporateDepositGetContextResponse.getBody().getDepositAmount()), "", "", true, true, false);
		ViewUtilities.addRowItem(chargeAndVatView, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_charge_vat), 0, String.valueOf(corporateDepositGetContextResponse.getBody().getChargeAndVatAmount()), "", "", true, true, false);
		ViewUtilities.addRowItem(depositChargeAndVatAmountView, getResources().getString(R.string.label_9_numberpad), "", getString(R.string.lbl_deposit_charge_and_vat_amount), 0, String.valueOf(corporateDepositGetContextResponse.getBody().getDepositChargeAndVatAmount()), "", "", true, true, false);
		
	}
	
	@Override
	public void onClick(View view) {
		// Dispatches on the clicked view's id; back starts CorporateDepositActivity instead of
		// finishing this activity, and cancel hands off to cancelOperation.
		switch (view.getId()) {
			case R.id.imvBackInNewHeader:
				Intent intent = new Intent(this, CorporateDepositActivity.class);
				startActivity(intent);
				break;
			case R.id.imvLogoutInNewHeader:
				userProfile(view, this);
				break;
			case R.id.view_submit_button_corporate_deposit_trxn_detail:
				onSubmit();
				break;
			case R.id.view_cancel_button_corporate_deposit_trxn_detail:
				cancelOperation(this);
				break;
		}
	}
	
	private void onSubmit() {
		
		// The dialog is not cancelable and does not auto-dismiss, so it stays on screen until the
		// result or failure handler dismisses it, and those handlers reuse it to show the outcome.
		final MaterialDialog materialDialog = new MaterialDialog.Builder(AciGodrejTrxnDetailActivity.this)
				.contentColor(getResources().getColor(R.color.gray_high))
				.cancelable(false)
				.autoDismiss(false)
				.title(getResources().getString(R.string.lbl_cash_deposit))
				.content(getResources().getString(R.string.lbl_submitting_request))
				.show();
		
		materialDialog.startAnimProgress(10);
		
		// Operator, branch, agent and device identifiers come from the cached role-info response
		// and are copied into the request field by field.
		AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponse = new
				AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
		// Re-reads the dealer details from the DAO rather than using the field, which was filled
		// from the same DAO in loadData.
		AciGodrejCustomerDetailsResponseBody aciGodrejCustomerDetailsResponse = new AciGodrejCustomerDetailsResponseDAO().getResponse().getBody();
		
		CorporateDepositRequestBody requestBody = new CorporateDepositRequestBody();
		
		requestBody.setCompanyName(corporateDepositGetContextResponse.getBody().getCompanyName());
		requestBody.setServiceName(corporateDepositGetContextResponse.getBody().getServiceName());
		requestBody.setCompanyBankAccountNo(corporateDepositGetContextResponse.getBody().getCompanyBankAccountNo());
		requestBody.setMobileNo(corporateDepositGetContextResponse.getBody().getMobileNo());
		requestBody.setRemarks(corporateDepositGetContextResponse.getBody().getRemarks());
		// Only the deposit amount is copied from the context; the charge, VAT and total values
		// shown on screen are not set on this request.
		requestBody.setDepositAmount(corporateDepositGetContextResponse.getBody().getDepositAmount());
		
		// The login id comes from a static global, not from the role-info response like the other
		// operator fields.
		requestBody.setLoginId(StaticData.loginId);
		requestBody.setRoleId(ampereEnquiryGetInfoByRoleIdResponse.getRoleId());
		requestBody.setUserName(ampereEnquiryGetInfoByRoleIdResponse.getUserName());
		requestBody.setBankOid(ampereEnquiryGetInfoByRoleIdResponse.getBankOid());
		requestBody.setBranchOid(ampereEnquiryGetInfoByRoleIdResponse.getBranchOid());
		
		requestBody.setAgentOid(ampereEnquiryGetInfoByRoleIdResponse.getAgentOid());
		
		requestBody.setServicePointOid(ampereEnquiryGetInfoByRoleIdResponse.getServicePointOid());
		requestBody.setServiceTerminalOid(ampereEnquiryGetInfoByRoleIdResponse.getServiceTerminalOid());
		requestBody.setClientDeviceIdentifierId(ampereEnquiryGetInfoByRoleIdResponse.getClientDeviceIdentifierId());
		requestBody.setFingerprintIdentifierId(ampereEnquiryGetInfoByRoleIdResponse.getFingerprintIdentifierId());
		requestBody.setPrinterDeviceIdentifierId(ampereEnquiryGetInfoByRoleIdResponse.getPrinterDeviceIdentifierId());
		
		requestBody.setAgentStaffOid(ampereEnquiryGetInfoByRoleIdResponse.getAgentStaffOid());
		requestBody.setDealerId(aciGodrejCustomerDetailsResponse.getDealerId());
		requestBody.setDealerName(aciGodrejCustomerDetailsResponse.getDealerName());
		requestBody.setBranchName(ampereEnquiryGetInfoByRoleIdResponse.getBranchName());
		// The access token and the full dealer detail response are carried over from the dealer
		// lookup and sent back with the deposit.
		requestBody.setAccessToken(aciGodrejCustomerDetailsResponse.getAccessToken());
		requestBody.setDealerDetailResponse(aciGodrejCustomerDetailsResponse.getDealerDetailResponse());
		
		
		
		
		// A new unique request id is paired with the trace id and hop count of the previous
		// request, which links this call to the earlier calls in the same flow.
		RequestHeaderWithTraceIdAndHopCount requestHeader = new RequestHeaderWithTraceIdAndHopCount(
				AppUtils.GetUniqueRequestId(AciGodrejTrxnDetailActivity.this),
				"transaction/corporate-deposit/v1/deposit-to-aci-godrej-corporate-account",
				"deposit-to-aci-godrej-corporate-account",
				RequestIDHandler.getTraceIDFromPreviousRequest(),
				RequestIDHandler.getHopCountFromPreviousRequest()
		);
		
		// Arguments are the URL, the header JSON, an empty JSON object (new
		// JsonObject().toString() gives "{}") and the body JSON; the result arrives later in one
		// of the two callbacks.
		new AppUtils.AsyncTaskApiCall(
				CorporateServiceUrl.URL_DEPOSIT_TO_ACI_GODREJ_CORPORATE_ACCOUNT,
				requestHeader.toJsonString(),
				(new JsonObject().toString()),
				requestBody.toJsonString(),
				new IAsyncTaskCallback() {
					@Override
					public void onResult(String result) {
						handleResultOfEducationalCorpServiceFinalApiCall(materialDialog, result);
					}
					
					@Override
					public void onError(String msg, int errorCode) {
						// Transport errors are shown as "message : code"; for example, msg
						// "Timeout" and code 504 give "Timeout : 504".
						failureDialogue(materialDialog, msg + " : " + errorCode);
					}
				}
		).execute();
		
	}
	
	/**
	 * Treats the call as successful only when header.responseCode equals "200", compared as a
	 * string ignoring case; for example, "400" sends header.responseMessage to failureDialogue. A
	 * missing header or field throws JSONException, which the catch turns into a failure dialog
	 * showing the exception message.
	 */
	private void handleResultOfEducationalCorpServiceFinalApiCall(final MaterialDialog materialDialog, String result) {
		try {
			JSONObject jsonObject = new JSONObject(result);
			
			String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
			String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
			
			if (responseCode.equalsIgnoreCase("200")) {
				
				materialDialog.stopAnimProgress();
				materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
				materialDialog.setCancelable(false);
				materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
				materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
				
				// The full response is parsed with HTML escaping disabled and stored through
				// CorporateDepositTrxnResponseDAO before the confirmation activity is started.
				final CorporateDepositTrxnResponse response = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CorporateDepositTrxnResponse.class);
				new CorporateDepositTrxnResponseDAO().addResponse(response);
				
				startActivity(AciGodrejTrxnDetailActivity.this, AciGodrejTrxnConfirmationActivity.class, true);
				// The dialog is dismissed after the confirmation activity is launched, so the
				// success text set above may show only briefly.
				materialDialog.dismiss();
				
			} else {
				
				failureDialogue(materialDialog, responseMessage);
				
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			// e.getMessage() can be null; failureDialogue checks for null before testing its
			// content.
			failureDialogue(materialDialog, e.getMessage());
		}
	}
	
	private void failureDialogue(final MaterialDialog materialDialog, String msg) {
		
		// Turns the still-open progress dialog into an alert: the progress stops, the title
		// changes, and the message is shown in red.
		materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
		
		materialDialog.stopAnimProgress();
		materialDialog.setCancelable(false);
		
		// Server validation text is matched as a substring and replaced with a localized prompt.
		// Any other message, including an exception message from parsing, is shown as is.
		if (msg != null && msg.contains("bankAccountNo must match following regex")) {
			materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
		} else {
			materialDialog.setContent(msg);
		}
		
		materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
		materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
		materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
		materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
		// Every failure path (server code, transport error or parse exception) ends here, and OK
		// does not retry: it closes the dialog, clears cached models except the agent result, and
		// opens the dashboard.
		materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				materialDialog.dismiss();
				// Clearing the models also removes the context and dealer responses this screen
				// reads in loadData, so the deposit has to be started again from an earlier step.
				new ModelContainerDAO().removeAllExceptAgentResult();
				startActivity(AciGodrejTrxnDetailActivity.this, DashBoardActivity.class, true);
			}
		});
		
	}
}
