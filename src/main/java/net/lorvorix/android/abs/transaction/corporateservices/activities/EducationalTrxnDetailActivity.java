/*
 * Shows a pending corporate-service deposit from the stored context result and, on submit, posts
 * it to the corporate-account deposit endpoint. onCreate runs initViews, which loads the context
 * result, finds views and wires listeners, then populateViews, which reads the trace ID and hop
 * count extras and fills nine rows. onSubmit shows one non-cancelable progress dialog, builds the
 * body, header and meta, and starts AppUtils.AsyncTaskApiCall. Its onResult goes to
 * handleResultOfEducationalCorpServiceFinalApiCall and onError goes to failureDialogue, and both
 * reuse that same dialog. On success the returned DepositTransaction is stored for
 * EducationalTrxnConfirmationActivity, which is opened next.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceGetContextResult;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceRequestCreator;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransaction;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransactionResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.utils.CorporateServiceUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class EducationalTrxnDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton submitButton, cancelButton;
    private View companyIdView, acCodeView, etinMadrasaView;
    private View transactionIdView, companyAccountNoView;
    private View mobileNumberView, chargeVatView;
    private View depositView;
    private View depositChargeAndVatAmount;


    /**
     * Both are taken from the launching intent's extras and stay null when the intent or its
     * bundle has none; they are passed as-is into the request header.
     */
    private String hopCount;
    private String traceId;

    /**
     * Loaded in initViews; it feeds both the displayed rows and every body field of the submit
     * request.
     */
    CorporateServiceGetContextResult corporateServiceGetContextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educational_trxn_detail);
        initViews();
        populateViews();
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_corporate_service));

        // The extras are read here, before any submit can happen, so onSubmit always sees whatever
        // the intent carried.
        Intent incomingIntent = getIntent();
        if (incomingIntent != null) {
            Bundle bundle = incomingIntent.getExtras();
            if (bundle != null) {
                hopCount = bundle.getString("hopCount");
                traceId = bundle.getString("traceId");
            }
        }

        // All nine rows take their values from the context result body. The confirmation screen
        // shows the same captions but reads most values from the server's deposit receipt.
        ViewUtilities.addRowItem(companyIdView,
                getResources().getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_companyName_cor_service), 0, corporateServiceGetContextResult.getBody().getCompanyName(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(companyAccountNoView,
                getResources().getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_companyAccountNo_cor_service), 0, corporateServiceGetContextResult.getBody().getCompanyAccountNo(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(transactionIdView,
                getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_transactional_id_cor_service), 0, corporateServiceGetContextResult.getBody().getTransID(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(acCodeView,
                getResources().getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_accountCode_cor_service), 0, corporateServiceGetContextResult.getBody().getAccountCode(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(etinMadrasaView,
                getResources().getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_EtinOrMadrasaCode_cor_service), 0, corporateServiceGetContextResult.getBody().getEtinMadrasa(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(mobileNumberView,
                getResources().getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_customerAccountNumber_cor_service), 0, corporateServiceGetContextResult.getBody().getMobileNumber(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(depositView,
                getResources().getString(R.string.label_7_numberpad), "",
                getString(R.string.lbl_depositAmount_cor_service), 0, corporateServiceGetContextResult.getBody().getDepositAmount(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(chargeVatView,
                getResources().getString(R.string.label_8_numberpad), "",
                getString(R.string.lbl_charge_vat), 0, corporateServiceGetContextResult.getBody().getChargeAndVat(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(depositChargeAndVatAmount,
                getResources().getString(R.string.label_9_numberpad), "",
                getString(R.string.lbl_deposit_charge_and_vat_amount), 0, corporateServiceGetContextResult.getBody().getDepositChargeAndVatAmount(),
                "", "", true, true, false);


    }

    private void initViews() {
        // Must be loaded before populateViews and onSubmit, which dereference its body without
        // null checks.
        corporateServiceGetContextResult = new CorporateServiceResponseDAO().getCorporateServiceResponseObject();

        submitButton = findViewById(net.lorvorix.android.R.id.btn_submit_edu_trxn_detail);
        cancelButton = findViewById(net.lorvorix.android.R.id.btn_cancel_edu_trxn_detail);
        imvLogoutInNewHeader = findViewById(net.lorvorix.android.R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(net.lorvorix.android.R.id.imvBackInNewHeader);

        companyIdView = findViewById(net.lorvorix.android.R.id.view_company_id);
        companyAccountNoView = findViewById(net.lorvorix.android.R.id.view_companyAccountNo_id);
        transactionIdView = findViewById(net.lorvorix.android.R.id.view_transaction_id);
        acCodeView = findViewById(net.lorvorix.android.R.id.view_account_code);
        etinMadrasaView = findViewById(net.lorvorix.android.R.id.view_etin_madrasa_code);
        mobileNumberView = findViewById(net.lorvorix.android.R.id.view_customer_mobile_number);
        depositView = findViewById(net.lorvorix.android.R.id.view_deposit);
        chargeVatView = findViewById(net.lorvorix.android.R.id.view_charge_vat);
        depositChargeAndVatAmount = findViewById(net.lorvorix.android.R.id.view_deposit_charge_vat);

        // Submit, cancel and back share this activity's onClick, which dispatches on the view ID.
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        imvBackInNewHeader.setOnClickListener(this);
        // Logout is hidden here; back and cancel are the only ways off this screen besides a
        // successful submit.
        imvLogoutInNewHeader.setVisibility(View.GONE);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.btn_cancel_edu_trxn_detail) {
            // Cancel and back go through separate BaseActivity helpers, cancelOperation and
            // goingBack.
            cancelOperation(this);
        } else if (id == R.id.btn_submit_edu_trxn_detail) {
            onSubmit();
        } else if (id == R.id.imvBackInNewHeader) {
            goingBack(this);
        }
    }

    private void onSubmit() {
        // cancelable(false) and autoDismiss(false) keep the dialog up until code dismisses it, so
        // the user cannot press submit again while the call runs.
        MaterialDialog materialDialog = new MaterialDialog.Builder(EducationalTrxnDetailActivity.this)
                .contentColor(this.getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(this.getResources().getString(R.string.lbl_corporate_service))
                .content(this.getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);


        // The role-info response is passed whole to the body builder along with the context
        // fields.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

        // Arguments are positional strings, so their order must match getFinalRequestBody's
        // parameter order. Swapping two, such as the ETIN or madrasa code and the account code,
        // would send each value under the other's field.
        String bodyJSONObject = CorporateServiceRequestCreator.getFinalRequestBody(corporateServiceGetContextResult.getBody().getCompanyName(),
                corporateServiceGetContextResult.getBody().getServiceName(), corporateServiceGetContextResult.getBody().getCompanyAccountNo(),
                corporateServiceGetContextResult.getBody().getTransID(), corporateServiceGetContextResult.getBody().getEtinMadrasa(),
                corporateServiceGetContextResult.getBody().getAccountCode(), corporateServiceGetContextResult.getBody().getMobileNumber(),
                corporateServiceGetContextResult.getBody().getRemarks(), corporateServiceGetContextResult.getBody().getIuDepositExpirationDate(),
                corporateServiceGetContextResult.getBody().getDepositAmount(), ampereEnquiryGetInfoByRoleIdResponse);

        // Uses the trace ID and hop count from the intent extras, which may be null if they were
        // not supplied.
        String headerJSONObject = CorporateServiceRequestCreator.getFinalRequestHeader(this, traceId, hopCount);
        String metaJSONObject = CorporateServiceRequestCreator.getContextMeta();

        String url = CorporateServiceUrl.URL_DEPOSIT_TO_CORPORATE_ACCOUNT;

        new AppUtils.AsyncTaskApiCall(url, headerJSONObject, metaJSONObject, bodyJSONObject, new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfEducationalCorpServiceFinalApiCall(materialDialog, result);
            }

            @Override
            public void onError(String msg, int resultCode) {
                // The transport error and its code are joined for display, so msg "timeout" with
                // resultCode 408 shows "timeout : 408".
                failureDialogue(materialDialog, msg + " : " + resultCode);
            }
        }).execute();

    }

    /**
     * A transaction is treated as successful only when the header responseCode equals "200",
     * compared as a string ignoring case. Any other code shows the header responseMessage. A
     * missing header or body, or malformed JSON, is caught below and its exception message, or
     * the exception itself when it has no message, is shown instead.
     */
    private void handleResultOfEducationalCorpServiceFinalApiCall(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both header fields are read before the check, so a header without responseMessage
            // fails into the catch even when responseCode is "200".
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                // On success the progress dialog briefly shows the account-found text and an OK
                // button before the next screen opens.
                materialDialog.getContentView().setText(this.getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));

                // The body is taken as a string and mapped by Gson to DepositTransaction. That
                // object is stored through DepositTransactionResponseDAO, where the confirmation
                // screen reads it.
                String bodyJSONObject = jsonObject.getString("body");
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                DepositTransaction depositTransaction= gson.fromJson(bodyJSONObject, DepositTransaction.class);
                new DepositTransactionResponseDAO().addDepositTransactionResponseJSON(depositTransaction);
                // Copies the trace ID and hop count from the stored cash-deposit context result
                // into RequestIDHandler before moving on.
                setTraceIDAndHopCountFromCashDepositContextResult();
                // The dialog is dismissed only after the confirmation screen has been started.
                startActivity(EducationalTrxnDetailActivity.this, EducationalTrxnConfirmationActivity.class, true);
                materialDialog.dismiss();
            } else {
                // Non-200 codes show the server's responseMessage in the same dialog.
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage() != null ? e.getMessage() : e.toString());
        }
    }

    /**
     * Any exception, such as no stored cash-deposit result or a null header, resets
     * RequestIDHandler to an empty trace ID and a hop count of 0. A null trace ID alone becomes ""
     * while the hop count is still copied.
     */
    private void setTraceIDAndHopCountFromCashDepositContextResult() {
        try {
            CashDepositGetContextResult cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(cashDepositGetContextResult.getHeader().getTraceId() != null ? cashDepositGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(cashDepositGetContextResult.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Turns the progress dialog into an alert that stays until OK is tapped. messageStr must not
     * be null, or contains would throw.
     */
    private void failureDialogue(MaterialDialog materialDialog, String messageStr) {
        materialDialog.setTitle(this.getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // A server message that contains this regex-validation text is replaced by the localized
        // prompt to enter a correct account number; every other message is shown verbatim.
        if (messageStr.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(this.getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(messageStr);
        }
        materialDialog.getContentView().setTextColor(this.getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(this.getResources().getColor(R.color.colorPrimaryLight));
        // OK only dismisses the dialog; the activity stays open, so the user can correct the input
        // and submit again.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(view -> materialDialog.dismiss());
    }
}
