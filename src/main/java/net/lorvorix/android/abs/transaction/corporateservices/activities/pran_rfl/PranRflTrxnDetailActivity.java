/*
 * Shows the deposit details loaded earlier from CorporateServiceGetContextResponseDAO and, on
 * submit, sends the deposit to the corporate-account endpoint. Submit opens a progress dialog that
 * cannot be cancelled. It then builds a request body from the context values plus the agent's role
 * info, and a header with a new request id and the previous request's trace id and hop count. When
 * the reply's header responseCode is "200", the reply is parsed with Gson and stored in
 * CorporateDepositTrxnResponseDAO, and the confirmation screen opens. Any other code, a transport
 * error or an exception goes to failureDialogue, which reuses the same dialog.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.pran_rfl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeaderWithTraceIdAndHopCount;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.corporateservices.activities.CorporateDepositActivity;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositRequestBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateDepositGetContextResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateServiceGetContextResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.utils.CorporateServiceUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class PranRflTrxnDetailActivity extends BaseActivity implements View.OnClickListener {
    private View companyNameView;
    private View companyAccountNoView;
    private View dealerIdView;
    private View customerMobileNoView;
    private View depositAmountView;
    private View chargeAndVatView;
    private View depositChargeAndVatAmountView;
    private AppCompatButton submitButton;
    private AppCompatButton cancelButton;
    /**
     * Loaded once in loadData; populateViews and onSubmit both read its body, so it must be
     * present before either runs.
     */
    private CorporateDepositGetContextResponse corporateDepositGetContextResponse;

    /**
     * initializeUI and loadData must both run before populateViews, which writes the loaded values
     * into the bound views.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pran_rfl_trxn_detail);
        initializeUI();
        loadData();
        populateViews();
    }

    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader =  findViewById(R.id.imvBackInNewHeader);
        companyNameView = findViewById(R.id.view_company_name_corporate_deposit_trxn_detail);
        companyAccountNoView = findViewById(R.id.view_company_account_no_corporate_deposit_trxn_detail);
        dealerIdView = findViewById(R.id.view_dealer_id_corporate_deposit_trxn_detail);
        customerMobileNoView = findViewById(R.id.view_customer_mobile_no_corporate_deposit_trxn_detail);
        depositAmountView = findViewById(R.id.view_deposit_corporate_deposit_trxn_detail);
        chargeAndVatView = findViewById(R.id.view_charge_vat_corporate_deposit_trxn_detail);
        depositChargeAndVatAmountView = findViewById(R.id.view_deposit_charge_vat_amount_corporate_deposit_trxn_detail);
        submitButton =  findViewById(R.id.view_submit_button_corporate_deposit_trxn_detail);
        cancelButton =  findViewById(R.id.view_cancel_button_corporate_deposit_trxn_detail);

        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        // The logout icon is hidden although its listener is set just above.
        imvLogoutInNewHeader.setVisibility(View.GONE);
    }

    private void loadData(){
        corporateDepositGetContextResponse = new CorporateServiceGetContextResponseDAO().getResponse();
    }

    /**
     * Only seven rows appear because no transaction id exists yet; the charge row reads
     * getChargeAndVatAmount, not the receipt's getChargeAndVat.
     */
    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_title_pran_rfl_company));
        ViewUtilities.addRowItem(companyNameView, getResources().getString(R.string.label_1_numberpad),
                "", getString(R.string.lbl_company_name), 0, corporateDepositGetContextResponse.getBody().getCompanyName(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(companyAccountNoView, getResources().getString(R.string.label_2_numberpad),
                "", getString(R.string.lbl_company_account_no), 0, corporateDepositGetContextResponse.getBody().getCompanyBankAccountNo(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(dealerIdView, getResources().getString(R.string.label_3_numberpad),
                "", getString(R.string.lbl_dealer_id), 0, corporateDepositGetContextResponse.getBody().getDealerId(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(customerMobileNoView, getResources().getString(R.string.label_4_numberpad),
                "", getString(R.string.lbl_customer_mobile_number), 0, corporateDepositGetContextResponse.getBody().getMobileNo(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(depositAmountView, getResources().getString(R.string.label_5_numberpad),
                "", getString(R.string.lbl_deposit_amount), 0, String.valueOf(corporateDepositGetContextResponse.getBody().getDepositAmount()),
                "", "", true, true, false);
        ViewUtilities.addRowItem(chargeAndVatView, getResources().getString(R.string.label_6_numberpad),
                "", getString(R.string.lbl_charge_vat), 0, String.valueOf(corporateDepositGetContextResponse.getBody().getChargeAndVatAmount()),
                "", "", true, true, false);
        ViewUtilities.addRowItem(depositChargeAndVatAmountView, getResources().getString(R.string.label_7_numberpad),
                "", getString(R.string.lbl_deposit_charge_and_vat_amount), 0, String.valueOf(corporateDepositGetContextResponse.getBody().getDepositChargeAndVatAmount()),
                "", "", true, true, false);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.view_submit_button_corporate_deposit_trxn_detail:
                onSubmit();
                break;

            case R.id.imvBackInNewHeader: {
                // Back starts CorporateDepositActivity with a plain intent instead of calling
                // goingBack, and this screen is not finished here.
                Intent intent = new Intent(PranRflTrxnDetailActivity.this, CorporateDepositActivity.class);
                startActivity(intent);
                break;
            }

            case R.id.imvLogoutInNewHeader: {
                userProfile(v, PranRflTrxnDetailActivity.this);
                break;
            }

            case R.id.view_cancel_button_corporate_deposit_trxn_detail:
                cancelOperation(PranRflTrxnDetailActivity.this);
                break;
        }
    }

    private void onSubmit() {
        // The dialog is non-cancelable and does not auto-dismiss, so it stays open until a result
        // handler dismisses it or the user taps the OK button added by failureDialogue.
        MaterialDialog materialDialog = new MaterialDialog.Builder(PranRflTrxnDetailActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_cash_deposit))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        materialDialog.startAnimProgress(10);

        // The role info is read once and supplies every agent, device and branch field below.
        AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

        // serviceName and remarks come from the context response even though no row displays them.
        CorporateDepositRequestBody requestBody = new CorporateDepositRequestBody();
        requestBody.setCompanyName(corporateDepositGetContextResponse.getBody().getCompanyName());
        requestBody.setServiceName(corporateDepositGetContextResponse.getBody().getServiceName());
        requestBody.setCompanyBankAccountNo(corporateDepositGetContextResponse.getBody().getCompanyBankAccountNo());
        requestBody.setMobileNo(corporateDepositGetContextResponse.getBody().getMobileNo());
        requestBody.setRemarks(corporateDepositGetContextResponse.getBody().getRemarks());
        requestBody.setDepositAmount(corporateDepositGetContextResponse.getBody().getDepositAmount());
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
        requestBody.setDealerId(corporateDepositGetContextResponse.getBody().getDealerId());

        // The header carries a fresh unique request id, the endpoint path and name, and the trace
        // id and hop count taken from the previous request by RequestIDHandler.
        RequestHeaderWithTraceIdAndHopCount requestHeader = new RequestHeaderWithTraceIdAndHopCount(
                AppUtils.GetUniqueRequestId(this), "transaction/corporate-deposit/v1/deposit-to-corporate-account", "deposit-to-corporate-account", RequestIDHandler.getTraceIDFromPreviousRequest(),
                RequestIDHandler.getHopCountFromPreviousRequest());

        // The call runs asynchronously through execute(); exactly one of the two callbacks below
        // finishes the dialog.
        new AppUtils.AsyncTaskApiCall(
                CorporateServiceUrl.URL_DEPOSIT_TO_CORPORATE_ACCOUNT,
                requestHeader.toJsonString(),
                new JsonObject().toString(),
                requestBody.toJsonString(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfEducationalCorpServiceFinalApiCall(
                                materialDialog,
                                result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The transport message and code are joined for display; for example
                        // "Timeout" with code 500 becomes "Timeout : 500".
                        failureDialogue(
                                materialDialog,
                                msg + " : " + errorCode);
                    }
                }).execute();
    }

    private void handleResultOfEducationalCorpServiceFinalApiCall(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // If "header" or either field is missing, getJSONObject or getString throws, and the
            // catch below shows the exception message instead.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The code is compared as text, so only the string "200" counts as success.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The full reply, header included, is parsed, with HTML escaping turned off.
                CorporateDepositTrxnResponse corporateDepositTrxnResponse = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(result, CorporateDepositTrxnResponse.class);
                // The response must be stored before the confirmation screen starts, because that
                // screen reads it from CorporateDepositTrxnResponseDAO in onCreate.
                new CorporateDepositTrxnResponseDAO().addResponse(corporateDepositTrxnResponse);
                startActivity(PranRflTrxnDetailActivity.this, PranRflTrxnConfirmationActivity.class, true);
                materialDialog.dismiss();
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the open progress dialog into an alert instead of opening a new one, so the spinner
     * stops and the title changes in place.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // The null check is needed because an exception's message can be null; a server message
        // about the bankAccountNo regex is replaced with a localized prompt to enter a correct
        // account number.
        if(msg != null && msg.contains("bankAccountNo must match following regex")){
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // OK only dismisses the dialog; the user stays on this screen and can submit again.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> materialDialog.dismiss());

    }
}
