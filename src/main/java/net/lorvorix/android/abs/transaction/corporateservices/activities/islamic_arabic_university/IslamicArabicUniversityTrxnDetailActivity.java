/*
 * Shows a read-only summary of a pending deposit to an educational institution and, on submit,
 * sends that deposit to the backend. onCreate finds the views, loads a stored context response
 * through its DAO and fills ten numbered rows from it. Submit opens a non-cancellable progress
 * dialog and builds the request body from three sources: the context fields, the operator's role
 * info read from another DAO, and the static login id. The header continues the trace id and hop
 * count of the previous request. A "200" response code stores the parsed response and opens the
 * confirmation screen; any other code or a parsing exception turns the same dialog into an alert.
 * The context field is shared by populateViews and onSubmit, so loadData has to run before either
 * of them.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.islamic_arabic_university;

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

public class IslamicArabicUniversityTrxnDetailActivity extends BaseActivity implements View.OnClickListener {

    private View instituteNameView;
    private View instituteAccountNoView;
    private View transactionalIdView;
    private View accountCodeView;
    private View eiinNoView;
    private View numberOfStudentsView;
    private View customerMobileNoView;
    private View depositAmountView;
    private View chargeAndVatView;
    private View depositChargeAndVatAmount;
    private AppCompatButton submitButton;
    private AppCompatButton cancelButton;
    /**
     * Assigned once in loadData and then read by populateViews and onSubmit. Each field access
     * goes through getBody(), so the stored response must carry a body by the time either method
     * runs.
     */
    private CorporateDepositGetContextResponse corporateDepositGetContextResult;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_islamic_arabic_university_trxn_detail);
        // The order matters. initializeUI must find the row views before populateViews writes into
        // them, and loadData must set the context field before populateViews reads it.
        initializeUI();
        loadData();
        populateViews();
    }

    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        instituteNameView = findViewById(R.id.view_institute_name_corporate_deposit_trxn_detail);
        instituteAccountNoView = findViewById(R.id.view_institute_account_no_corporate_deposit_trxn_detail);
        transactionalIdView = findViewById(R.id.view_transaction_id_corporate_deposit_trxn_detail);
        accountCodeView = findViewById(R.id.view_account_code_corporate_deposit_trxn_detail);
        eiinNoView = findViewById(R.id.view_eiin_number_corporate_deposit_trxn_detail);
        numberOfStudentsView = findViewById(R.id.view_number_of_students_corporate_deposit_trxn_detail);
        customerMobileNoView = findViewById(R.id.view_customer_mobile_no_corporate_deposit_trxn_detail);
        depositAmountView = findViewById(R.id.view_deposit_corporate_deposit_trxn_detail);
        chargeAndVatView = findViewById(R.id.view_charge_vat_corporate_deposit_trxn_detail);
        depositChargeAndVatAmount = findViewById(R.id.view_deposit_charge_vat_amount_corporate_deposit_trxn_detail);

        submitButton = findViewById(R.id.view_submit_button_corporate_deposit_trxn_detail);
        cancelButton = findViewById(R.id.view_cancel_button_corporate_deposit_trxn_detail);

        // The two buttons and both header icons all share this activity as their listener. onClick
        // tells them apart by view id.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);
        // The logout icon still gets the listener but is hidden, so its branch in onClick cannot
        // be reached while the icon stays gone.
        imvLogoutInNewHeader.setVisibility(View.GONE);

    }

    private void loadData() {
        corporateDepositGetContextResult = new CorporateServiceGetContextResponseDAO().getResponse();
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_title_islamic_arabic_university));


        // Each row takes a numbered label from 1 to 10, a caption string and the matching value
        // from the context body. The same trailing flags are passed for every row, so all rows are
        // laid out alike.
        ViewUtilities.addRowItem(instituteNameView, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_institute_name), 0, corporateDepositGetContextResult.getBody().getCompanyName(), "", "", true, true, false);
        ViewUtilities.addRowItem(instituteAccountNoView, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_institute_account_no), 0, corporateDepositGetContextResult.getBody().getCompanyBankAccountNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(transactionalIdView, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_transactional_id), 0, corporateDepositGetContextResult.getBody().getTransactionalId(), "", "", true, true, false);
        ViewUtilities.addRowItem(accountCodeView, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_account_code), 0, corporateDepositGetContextResult.getBody().getAccountCode(), "", "", true, true, false);
        ViewUtilities.addRowItem(eiinNoView, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_eiin_no), 0, corporateDepositGetContextResult.getBody().getEiinNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(numberOfStudentsView, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_number_of_students), 0, corporateDepositGetContextResult.getBody().getNumberOfStudents(), "", "", true, true, false);
        ViewUtilities.addRowItem(customerMobileNoView, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_customer_mobile_number), 0, corporateDepositGetContextResult.getBody().getMobileNo(), "", "", true, true, false);
        // The deposit amount, the charge and VAT, and the combined total are passed through
        // String.valueOf before display, while the rows above pass their getters' values directly.
        ViewUtilities.addRowItem(depositAmountView, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_deposit_amount), 0, String.valueOf(corporateDepositGetContextResult.getBody().getDepositAmount()), "", "", true, true, false);
        ViewUtilities.addRowItem(chargeAndVatView, getResources().getString(R.string.label_9_numberpad), "", getString(R.string.lbl_charge_vat), 0, String.valueOf(corporateDepositGetContextResult.getBody().getChargeAndVatAmount()), "", "", true, true, false);
        ViewUtilities.addRowItem(depositChargeAndVatAmount, getResources().getString(R.string.label_10_numberpad), "", getString(R.string.lbl_deposit_charge_and_vat_amount), 0, String.valueOf(corporateDepositGetContextResult.getBody().getDepositChargeAndVatAmount()), "", "", true, true, false);


    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvBackInNewHeader:
                // The previous screen is started as a new activity and this one is not finished,
                // so this screen stays on the back stack underneath it.
                Intent intent = new Intent(this, CorporateDepositActivity.class);
                startActivity(intent);
                break;
            case R.id.imvLogoutInNewHeader:
                userProfile(view,this);
                break;
            case R.id.view_cancel_button_corporate_deposit_trxn_detail:
                cancelOperation(this);
                break;
            case R.id.view_submit_button_corporate_deposit_trxn_detail:
                onSubmit();
                break;
        }
    }

    private void onSubmit() {
        // The dialog cannot be cancelled or auto-dismissed, so it stays up while the request runs.
        // The result handlers then reuse this same dialog for either the success state or the
        // alert.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_cash_deposit))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();

        materialDialog.startAnimProgress(10);
        AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

        // The company, service, account, mobile, remarks and amount fields are copied unchanged
        // from the context shown on this screen, so the request matches what the user reviewed.
        CorporateDepositRequestBody requestBody = new CorporateDepositRequestBody();

        requestBody.setCompanyName(corporateDepositGetContextResult.getBody().getCompanyName());
        requestBody.setServiceName(corporateDepositGetContextResult.getBody().getServiceName());
        requestBody.setCompanyBankAccountNo(corporateDepositGetContextResult.getBody().getCompanyBankAccountNo());
        requestBody.setMobileNo(corporateDepositGetContextResult.getBody().getMobileNo());
        requestBody.setRemarks(corporateDepositGetContextResult.getBody().getRemarks());
        requestBody.setDepositAmount(corporateDepositGetContextResult.getBody().getDepositAmount());


        //Ampere inquiry info
        requestBody.setLoginId(StaticData.loginId);
        // The role, user, bank, branch, agent, service point, terminal and device identifiers all
        // come from the role-info body read above.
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


        // These education-specific fields are copied straight from the context: transactional id,
        // EIIN, account code, deposit expiration date and student count. The expiration date is
        // sent even though no row on this screen displays it.
        requestBody.setTransactionalId(corporateDepositGetContextResult.getBody().getTransactionalId());
        requestBody.setEiinNo(corporateDepositGetContextResult.getBody().getEiinNo());
        requestBody.setAccountCode(corporateDepositGetContextResult.getBody().getAccountCode());
        requestBody.setIuDepositExpirationDate(corporateDepositGetContextResult.getBody().getIuDepositExpirationDate());
        requestBody.setNumberOfStudents(corporateDepositGetContextResult.getBody().getNumberOfStudents());


        // Builds a fresh unique request id and names the endpoint path and operation. It also
        // reuses the trace id and hop count from the previous request, so the backend can link
        // this call to the ones before it.
        RequestHeaderWithTraceIdAndHopCount requestHeader = new RequestHeaderWithTraceIdAndHopCount(
                AppUtils.GetUniqueRequestId(this),
                "transaction/corporate-deposit/v1/deposit-to-educational-corporate-account",
                "deposit-to-educational-corporate-account",
                RequestIDHandler.getTraceIDFromPreviousRequest(),
                RequestIDHandler.getHopCountFromPreviousRequest());


        // The call sends three JSON strings: the header, an empty JSON object as the third
        // argument, and the request body. Its callback routes a response string to the result
        // handler and a transport error to the alert.
        new AppUtils.AsyncTaskApiCall(CorporateServiceUrl.URL_DEPOSIT_TO_EDUCATIONAL_CORPORATE_ACCOUNT,
                requestHeader.toJsonString(), new JsonObject().toString(),
                requestBody.toJsonString(), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfEducationalCorpServiceFinalApiCall(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // The alert shows the error message joined to its code. For example, a message
                // "Timeout" with code 504 is shown as "Timeout : 504".
                failureDialogue(materialDialog, (msg + " : " + errorCode));
            }
        }).execute();

    }

    /**
     * The response is first read as raw JSON to check its header. Only on success is it parsed
     * again into the typed response model.
     */
    private void handleResultOfEducationalCorpServiceFinalApiCall(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // If the "header" object or either of its fields is missing, JSONException is thrown
            // here. The catch below then shows that exception's message as the alert.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The code is compared as a string without regard to case, and only "200" counts as
            // success. Any other value, for example "400", shows the backend's responseMessage in
            // the alert.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                // The dialog switches to success text and shows an OK button. It is dismissed a
                // moment later, once the next screen has been started.
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);

                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The full result is parsed with Gson into the typed response. It is stored
                // through the DAO before navigation so that it is already in place when the
                // confirmation screen starts.
                CorporateDepositTrxnResponse response = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CorporateDepositTrxnResponse.class);
                new CorporateDepositTrxnResponseDAO().addResponse(response);

                // Moves on to the confirmation screen using the base activity's helper, which
                // takes this activity, the target class and a flag.
                startActivity(this, IslamicArabicUniversityTrxnConfirmationActivity.class, true);
                materialDialog.dismiss();
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            // This catches any exception from the JSON parsing, the Gson mapping or storing the
            // response. Its message can be null, and failureDialogue handles that case.
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }


    /**
     * Turns the open progress dialog into an alert. It sets the alert title, stops the progress
     * animation, keeps the dialog non-cancellable and shows the message in red. It also shows an
     * OK button with its own listener that dismisses the dialog, which makes that button the only
     * way to close it.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // The backend's regex-validation text for bankAccountNo is swapped for a localized prompt;
        // any other message, including a null one from an exception without a message, is shown as is.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else
            materialDialog.setContent(msg);
        // The red text colour is applied after the content is set, so it covers the localized
        // prompt and the raw message alike.
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // The dialog is not cancellable, so the user can only close it through this listener;
        // dismissing leaves them on the detail screen, where they can submit again.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }
}
