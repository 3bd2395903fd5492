/*
 * Shows the fetched corporate-service deposit details for the agent to review, and handles the
 * outcome of the final deposit call. onCreate runs initViews, which loads the stored
 * CorporateServiceGetContextResult and wires the buttons, and then populateViews, which reads the
 * traceId and hopCount extras and fills eight labelled rows.
 * handleResultOfEducationalCorpServiceFinalApiCall parses a JSON reply. On code "200" it stores
 * the DepositTransaction body, carries the trace id and hop count forward from the stored
 * cash-deposit context, and opens NonBankFIsConfirmationActivity. Any other code or any exception
 * goes to failureDialogue, which turns the same dialog into an alert.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceGetContextResult;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransaction;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransactionResponseDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class NonBankFIsDetailActivity extends BaseActivity implements View.OnClickListener {


    private View loanBimaIdView;
    private View companyName;
    private View companyAccNo;
    private View acsRefNoView;
    private View cellCenterCodeView;
    private View mobileNumberView;
    private View depositView;
    private View chargeVatView;
    private AppCompatButton submitButton;
    private AppCompatButton cancelButton;
    /**
     * Loaded in initViews; populateViews reads its body for every row, so initViews must run
     * first.
     */
    CorporateServiceGetContextResult corporateServiceGetContextResult;
    /**
     * Both come from intent extras in populateViews and stay null when the intent has no extras.
     */
    private String traceId;
    private String hopCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_bank_fis_detail);
        initViews();
        populateViews();
    }

    private void initViews() {
        corporateServiceGetContextResult = new CorporateServiceResponseDAO().getCorporateServiceResponseObject();
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        submitButton = (AppCompatButton) findViewById(R.id.btn_non_bank_fis_detail_submit);
        cancelButton = (AppCompatButton) findViewById(R.id.btn_non_bank_fis_detail_cancel);
        imvBackInNewHeader.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);
        imvLogoutInNewHeader.setVisibility(View.GONE);

        loanBimaIdView = findViewById(R.id.view_non_bank_fis_detail_loan_bima_id);
        companyName = findViewById(R.id.view_non_bank_fis_detail_loan_comName);
        companyAccNo = findViewById(R.id.view_non_bank_fis_detail_acs_ComAccNo);
        acsRefNoView = findViewById(R.id.view_non_bank_fis_detail_acs_ref_no);
        cellCenterCodeView = findViewById(R.id.view_non_bank_fis_detail_cell_center_code);
        mobileNumberView = findViewById(R.id.view_non_bank_fis_detail_customer_mobile_number);
        depositView = findViewById(R.id.view_non_bank_fis_detail_deposit);
        chargeVatView = findViewById(R.id.view_non_bank_fis_detail_charge_vat);
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_corporate_service));

        Intent incomingIntent = getIntent();
        // Either null check failing leaves traceId and hopCount unset rather than failing.
        if (incomingIntent != null) {
            Bundle args = incomingIntent.getExtras();
            if (args != null) {
                hopCount = args.getString("hopCount");
                traceId = args.getString("traceId");
            }
        }

        // Rows follow the same numbered layout as the confirmation screen, each with a caption and
        // one value from the context body.
        ViewUtilities.addRowItem(companyName, getResources().getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_companyName_cor_service), 0, corporateServiceGetContextResult.getBody().getCompanyName(), "", "", true, true, false);

        ViewUtilities.addRowItem(companyAccNo, getResources().getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_companyAccountNo_cor_service), 0, corporateServiceGetContextResult.getBody().getCompanyAccountNo(), "", "", true, true, false);

        ViewUtilities.addRowItem(loanBimaIdView, getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_loanID_cor_service), 0, corporateServiceGetContextResult.getBody().getTransID(), "", "", true, true, false);

        ViewUtilities.addRowItem(acsRefNoView, getResources().getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_AcsRefNo_cor_service), 0, corporateServiceGetContextResult.getBody().getAccountCode(), "", "", true, true, false);

        ViewUtilities.addRowItem(cellCenterCodeView, getResources().getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_sell_center_code_cor_service), 0, corporateServiceGetContextResult.getBody().getEtinMadrasa(), "", "", true, true, false);

        ViewUtilities.addRowItem(mobileNumberView, getResources().getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_customerAccountNumber_cor_service), 0, corporateServiceGetContextResult.getBody().getMobileNumber(), "", "", true, true, false);

        ViewUtilities.addRowItem(depositView, getResources().getString(R.string.label_7_numberpad), "",
                getString(R.string.lbl_depositAmount_cor_service), 0, corporateServiceGetContextResult.getBody().getDepositAmount(), "", "", true, true, false);

        ViewUtilities.addRowItem(chargeVatView, getResources().getString(R.string.label_8_numberpad), "",
                getString(R.string.lbl_charge_vat), 0, corporateServiceGetContextResult.getBody().getChargeAndVat(), "", "", true, true, false);

    }

    @Override
    public void onClick(View view) {
        // Ids without a case here fall through and do nothing.
        switch (view.getId()) {
            case R.id.btn_non_bank_fis_detail_cancel:
                cancelOperation(this);
                break;
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;
        }
    }

    /**
     * Reads header.responseCode and header.responseMessage first; a missing header or key throws
     * JSONException, which the catch below shows as a failure.
     */
    private void handleResultOfEducationalCorpServiceFinalApiCall(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Success is the literal string "200" only; for example a code of "201" shows
            // responseMessage as an error.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                // The progress dialog switches to a success state before the next screen opens.
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                String body = jsonObject.getString("body");

                // The body text is mapped into DepositTransaction with Gson and stored, and the
                // confirmation screen reads it back in its initViews.
                DepositTransaction depositTransaction = new GsonBuilder().disableHtmlEscaping().create().fromJson(body, DepositTransaction.class);
                new DepositTransactionResponseDAO().addDepositTransactionResponseJSON(depositTransaction);
                // Runs before the next activity starts, so later requests pick up the previous
                // trace id and hop count.
                setTraceIDAndHopCountFromCashDepositContextResult();

                // The stored deposit must be in place before this call, because the confirmation
                // screen reads it as soon as it is created.
                startActivity(this, NonBankFIsConfirmationActivity.class, true);
                materialDialog.dismiss();
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // getMessage may be null, which is why failureDialogue null-checks msg before matching
            // text.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reads the stored cash-deposit context header and copies its trace id and hop count into
     * RequestIDHandler. A null trace id becomes an empty string, and any exception while reading,
     * such as a null header, resets both values to "" and 0.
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

    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // A server validation message containing that regex phrase is replaced by a localized
        // prompt to re-enter the account number; any other message is shown as given.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        // Failure text is shown in red, and the positive button is re-labelled as OK.
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only closes the dialog, so the agent stays on this screen and can act again.
                materialDialog.dismiss();
            }
        });
    }

}
