/*
 * Shows a pending corporate deposit to a distribution company and, on submit, posts the deposit to
 * the server. The displayed rows and the request body both come from the stored corporate service
 * context result, while the trace id and hop count for the request header come from the intent
 * extras. A reply whose header responseCode is "200" is parsed into a DepositTransaction and
 * stored for the confirmation screen, which then replaces this one. Every other outcome ends in
 * the alert built by failureDialogue. One MaterialDialog is created per submit and passed through
 * the callbacks, first as a progress indicator and then as the result or error message.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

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

public class DistributionCompanyTrxnDetailActivity extends BaseActivity implements View.OnClickListener {

    private AppCompatButton submitButton, cancelButton;
    private View distributorCodeView;
    private View comName;
    private View comAcNo;
    private View mobileNumberView;
    private View depositView;
    private View chargeVatView;
    private View depositChargeAndVatAmount;
    /**
     * Loaded once in initiViews; the rows and the request body both read from it, so the body sent
     * matches what the user was shown.
     */
    CorporateServiceGetContextResult corporateServiceGetContextResult;
    private String hopCount, traceId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_company_trxn_detail);
        initiViews();
        populateViews();
    }

    private void initiViews() {
        // This screen fetches nothing itself; the context result must already have been stored by
        // an earlier step.
        corporateServiceGetContextResult = new CorporateServiceResponseDAO().getCorporateServiceResponseObject();

        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        submitButton = (AppCompatButton) findViewById(R.id.btn_distr_co_trxn_detail_submit);
        cancelButton = (AppCompatButton) findViewById(R.id.btn_distr_co_trxn_detail_cancel);

        imvBackInNewHeader.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        imvLogoutInNewHeader.setVisibility(View.GONE);

        distributorCodeView = findViewById(R.id.view_distr_co_trxn_detail_distributor_code);
        comName = findViewById(R.id.view_distr_co_trxn_detail_comName);
        comAcNo = findViewById(R.id.view_distr_co_trxn_detail_comAcNo);
        mobileNumberView = findViewById(R.id.view_distr_co_trxn_detail_customer_mobile_number);
        depositView = findViewById(R.id.view_distr_co_trxn_detail_deposit);
        chargeVatView = findViewById(R.id.view_distr_co_trxn_detail_charge_vat);

        depositChargeAndVatAmount = findViewById(R.id.view_deposit_charge_vat);
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_corporate_service));

        Intent incomingIntent = getIntent();
        Bundle args;
        // If the intent or its extras are missing, hopCount and traceId stay null and go into the
        // request header unchanged.
        if (incomingIntent != null) {
            args = incomingIntent.getExtras();

            if (args != null) {
                hopCount = args.getString("hopCount");
                traceId = args.getString("traceId");

            }
        }
        ViewUtilities.addRowItem(comName, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_companyName_cor_service), 0, corporateServiceGetContextResult.getBody().getCompanyName(), "", "", true, true, false);
        ViewUtilities.addRowItem(comAcNo, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_companyAccountNo_cor_service), 0, corporateServiceGetContextResult.getBody().getCompanyAccountNo(), "", "", true, true, false);
        // The distributor code row shows the context's transaction id, the same getTransID value
        // that goes into the request body.
        ViewUtilities.addRowItem(distributorCodeView, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_distributor_code_cor_service), 0, corporateServiceGetContextResult.getBody().getTransID(), "", "", true, true, false);
        ViewUtilities.addRowItem(mobileNumberView, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_customerAccountNumber_cor_service), 0, corporateServiceGetContextResult.getBody().getMobileNumber(), "", "", true, true, false);
        ViewUtilities.addRowItem(depositView, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_depositAmount_cor_service), 0, corporateServiceGetContextResult.getBody().getDepositAmount(), "", "", true, true, false);
        ViewUtilities.addRowItem(chargeVatView, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_charge_vat), 0, corporateServiceGetContextResult.getBody().getChargeAndVat(), "", "", true, true, false);

        ViewUtilities.addRowItem(depositChargeAndVatAmount, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_deposit_charge_and_vat_amount), 0, corporateServiceGetContextResult.getBody().getDepositChargeAndVatAmount(), "", "", true, true, false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;

            case R.id.btn_distr_co_trxn_detail_submit:
                onSubmit();
                break;

            case R.id.btn_distr_co_trxn_detail_cancel:
                cancelOperation(this);
                break;
        }
    }

    private void onSubmit() {
        // The dialog cannot be cancelled or auto-dismissed, so it stays up until the success
        // branch dismisses it or the user presses OK on the failure alert.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_corporate_service))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse =
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        // The body combines context body fields with the context header's trace id and the agent
        // enquiry result; the request header below instead uses the trace id and hop count from
        // the intent.
        String finalRequestBody = CorporateServiceRequestCreator.getFinalRequestBodydistributor(corporateServiceGetContextResult.getBody().getCompanyName(),
                corporateServiceGetContextResult.getBody().getServiceName(),
                corporateServiceGetContextResult.getBody().getCompanyAccountNo(),
                corporateServiceGetContextResult.getBody().getTransID(),
                corporateServiceGetContextResult.getHeader().getTraceId(),
                corporateServiceGetContextResult.getBody().getAccountCode(),
                corporateServiceGetContextResult.getBody().getMobileNumber(),
                corporateServiceGetContextResult.getBody().getRemarks(),
                corporateServiceGetContextResult.getBody().getDepositAmount(),
                ampereEnquiryGetInfoByRoleIdResponse);
        // Both callbacks receive the same dialog, so whichever one runs must replace its progress
        // state.
        new AppUtils.AsyncTaskApiCall(
                CorporateServiceUrl.URL_DEPOSIT_TO_CORPORATE_ACCOUNT,
                CorporateServiceRequestCreator.getFinalRequestHeader(DistributionCompanyTrxnDetailActivity.this, traceId, hopCount),
                CorporateServiceRequestCreator.getContextMeta(),
                finalRequestBody,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfEducationalCorpServiceFinalApiCall(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // A transport error shows the message and code joined, for example
                        // "Timeout" and 408 become "Timeout : 408".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }
        ).execute();
    }

    private void handleResultOfEducationalCorpServiceFinalApiCall(MaterialDialog materialDialog, String result) {
        String responseCode;
        String responseMessage;
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both header fields are read before the code is checked. A "200" reply without
            // responseMessage therefore throws a JSONException, lands in the catch and shows the
            // exception message instead of proceeding.
            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // Only "200", compared ignoring case, counts as success; any other code shows the
            // server's responseMessage.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));


                // The body is taken as a string and mapped by Gson; a malformed body throws into
                // the catch below.
                String body = jsonObject.getString("body");
                DepositTransaction depositTransaction = new GsonBuilder().disableHtmlEscaping().create().fromJson(body, DepositTransaction.class);
                DepositTransactionResponseDAO depositTransactionResponseDAO = new DepositTransactionResponseDAO();

                // Stores the transaction where the confirmation activity's initViews reads it, so
                // this must happen before that activity starts.
                depositTransactionResponseDAO.addDepositTransactionResponseJSON(depositTransaction);
                // Seeds RequestIDHandler with the trace id and hop count from the stored cash
                // deposit context result, not with the values used for this request.
                setTraceIDAndHopCountFromCashDepositContextResult();
                // The dialog is dismissed only after the next activity has been started.
                startActivity(DistributionCompanyTrxnDetailActivity.this, DistributionCompanyTrxnConfirmationActivity.class, true);
                materialDialog.dismiss();
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in parsing or storing shows its exception message. A null message skips
            // the regex check in failureDialogue and is passed straight to setContent.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    private void setTraceIDAndHopCountFromCashDepositContextResult() {
        try {
            CashDepositGetContextResult cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();
            // A null trace id becomes an empty string. If reading the stored cash deposit result
            // throws for any reason, both values are reset to "" and 0.
            RequestIDHandler.setTraceIDFromPreviousRequest(cashDepositGetContextResult.getHeader().getTraceId() != null ? cashDepositGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(cashDepositGetContextResult.getHeader().getHopCount());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Reuses the progress dialog as an alert: it stops the progress, colours the text red and
     * shows an OK button that only dismisses, leaving the user on this screen to resubmit or
     * cancel.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {

        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // A server validation message containing the bankAccountNo regex text is replaced by a
        // localized prompt to enter a correct account number; every other message is shown
        // unchanged.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));



        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }
}
