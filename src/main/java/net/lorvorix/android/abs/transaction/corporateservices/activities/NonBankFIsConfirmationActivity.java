/*
 * Shows a read-only summary of a finished corporate-service deposit and lets the agent print its
 * receipt. onCreate calls initViews, which loads the stored DepositTransaction and wires the
 * header and print button, and then populateViews, which fills eight labelled rows from that
 * transaction's customer receipt. A print click builds a JSON receipt payload in onPrint and hands
 * it to ReceiptPrintManager with request code 238. onActivityResult picks up that code and passes
 * the outcome to ReceiptAcknowledgement, and onReprint (from its ReprintListener) runs onPrint
 * again. When the button text is no longer "print", the same button clears stored models and opens
 * the dashboard instead.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatButton;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.utils.ReceiptAcknowledgement;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransaction;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransactionResponseDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class NonBankFIsConfirmationActivity extends BaseActivity implements View.OnClickListener, ReceiptAcknowledgement.ReprintListener {

    public static final String TAG = NonBankFIsConfirmationActivity.class.getSimpleName();
    /**
     * Set once in initViews; populateViews and every onPrint call read its customer receipt, so it
     * must be loaded before either runs.
     */
    private DepositTransaction depositTransaction;
    private View loanBimaIdView;
    private View comName;
    private View comAccNo;
    private View acsRefNoView;
    private View cellCenterCodeView;
    private View mobileNumberView;
    private View depositView;
    private View chargeVatView;
    private AppCompatButton printButton;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_non_bank_fis_confirmation);
        // Must come before populateViews, which dereferences depositTransaction and every row view
        // assigned here.
        initViews();
        populateViews();
    }

    private void initViews() {
        // Reads the deposit result that the detail screen stores through the same DAO just before
        // it starts this activity.
        depositTransaction = new DepositTransactionResponseDAO().getDepositTransactionResponseObject();
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        printButton = (AppCompatButton) findViewById(R.id.btn_non_bank_fis_confirmation_print);
        imvBackInNewHeader.setOnClickListener(this);
        printButton.setOnClickListener(this);
        // Logout is hidden on this screen; only the back button in the header stays active.
        imvLogoutInNewHeader.setVisibility(View.GONE);

        loanBimaIdView = findViewById(R.id.view_non_bank_fis_confirmation_loan_bima_id);
        comName = findViewById(R.id.view_non_bank_fis_confirmation_comName_id);
        comAccNo = findViewById(R.id.view_non_bank_fis_confirmation_comAcc_no);
        acsRefNoView = findViewById(R.id.view_non_bank_fis_confirmation_acs_ref_no);
        cellCenterCodeView = findViewById(R.id.view_non_bank_fis_confirmation_cell_center_code);
        mobileNumberView = findViewById(R.id.view_non_bank_fis_confirmation_customer_mobile_number);
        depositView = findViewById(R.id.view_non_bank_fis_confirmation_deposit);
        chargeVatView = findViewById(R.id.view_non_bank_fis_confirmation_charge_vat);
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_corporate_service));

        // Each row gets a numbered label, a caption and a value from the receipt; the trailing
        // flags are the same for all eight rows, so a new row should copy this call shape.
        ViewUtilities.addRowItem(comName, getResources().getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_companyName_cor_service), 0, depositTransaction.getCustomerReceipt().getCompanyName(), "", "", true, true, false);

        ViewUtilities.addRowItem(comAccNo, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_companyAccountNo_cor_service), 0,
                depositTransaction.getCustomerReceipt().getCompanyBankAccountNo(), "", "", true, true, false);

        ViewUtilities.addRowItem(loanBimaIdView, getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_loanID_cor_service), 0, depositTransaction.getCustomerReceipt().getDebitReference(), "", "", true, true, false);

        ViewUtilities.addRowItem(acsRefNoView, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_AcsRefNo_cor_service), 0,
                depositTransaction.getCustomerReceipt().getCenterCode(), "", "", true, true, false);

        ViewUtilities.addRowItem(cellCenterCodeView, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_sell_center_code_cor_service), 0,
                depositTransaction.getCustomerReceipt().getCreditReference(), "", "", true, true, false);

        ViewUtilities.addRowItem(mobileNumberView, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_customerAccountNumber_cor_service), 0,
                depositTransaction.getCustomerReceipt().getMobileNo(), "", "", true, true, false);

        ViewUtilities.addRowItem(depositView, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_depositAmount_cor_service), 0,
                depositTransaction.getCustomerReceipt().getDepositAmount(), "", "", true, true, false);

        ViewUtilities.addRowItem(chargeVatView, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_charge_vat), 0,
                depositTransaction.getCustomerReceipt().getChargeAndVat(), "", "", true, true, false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_non_bank_fis_confirmation_print:
                // Case-insensitive, so "Print" or "PRINT" both start printing; any other text
                // takes the finish path below.
                if (printButton.getText().toString().equalsIgnoreCase("print"))
                    onPrint();
                else {
                    // Stored models other than the agent result are cleared before leaving, so the
                    // dashboard starts without this transaction's data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(this, DashBoardActivity.class, true);
                }
                break;
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;

        }
    }

    private void onPrint() {
        // Each key below is a field the receipt template is expected to fill.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("user", StaticData.loginId);
            jsonObject.put("agentId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
            // Amounts are stored as strings and parsed with Double.valueOf; only JSONException is
            // caught below, so a non-numeric value throws NumberFormatException out of onPrint.
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(depositTransaction.getCustomerReceipt().getChargeAndVat())));
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(depositTransaction.getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", depositTransaction.getCustomerReceipt().getTransactionId());
            jsonObject.put("traceId", depositTransaction.getCustomerReceipt().getTraceId());
            jsonObject.put("accountName", depositTransaction.getCustomerReceipt().getCompanyName());
            jsonObject.put("accountNumber", depositTransaction.getCustomerReceipt().getCompanyBankAccountNo());
            jsonObject.put("bearerMobileNo", depositTransaction.getCustomerReceipt().getMobileNo());
            jsonObject.put("accountType", depositTransaction.getCustomerReceipt().getProductName());
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(depositTransaction.getCustomerReceipt().getDepositAmount())));
            // Takes the same deposit amount as above, converts it to words and upper-cases the
            // result.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.valueOf(depositTransaction.getCustomerReceipt().getDepositAmount())).toUpperCase());

            // Print time comes from the device clock in the same pattern as depositDate, so a
            // reprint gets a new printDate.
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

            String jsonString = AppUtils.replaceStrings(jsonObject.toString());
            // Printer model and device identifier both come from the role enquiry response, which
            // is looked up again for each value.
            String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
            String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

            // 238 is the request code that onActivityResult checks; "41" is passed through
            // unchanged.
            ReceiptPrintManager.startPrinting(this, "41", jsonString, modelID, address, 238);

        } catch (JSONException e) {
            // A JSON error is only logged, and no print job is started.
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only the print request code is handled; any other result is just logged.
        if (requestCode == 238) {
            // The acknowledgement is keyed by the request id in the stored corporate-service
            // response header, and it is given the print button.
            ReceiptAcknowledgement receiptAck = new ReceiptAcknowledgement(this,
                    new CorporateServiceResponseDAO().getCorporateServiceResponseObject().getHeader().getRequestId(), printButton);
            // RESULT_OK submits the acknowledgement; any other result code, including a cancel,
            // goes to failure handling.
            if (resultCode == RESULT_OK)
                receiptAck.submitAcknowledgement();
            else
                receiptAck.managePrintingFailure(this);
        } else {
            Log.d(TAG, "Other problems, requestCode: "+requestCode);
        }
    }

    @Override
    public void onReprint() {
        onPrint();
    }
}
