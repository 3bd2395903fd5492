/*
 * Shows the outcome of a finished corporate deposit and lets the agent print its receipt. On
 * creation it binds the row views, reads the deposit response that the detail screen stored in
 * CorporateDepositTrxnResponseDAO, and fills eight numbered rows from it. The print button starts
 * printing with request code 238 while its label reads "print"; with any other label it clears the
 * stored models and returns to the dashboard. The print result reaches onActivityResult and is
 * passed to ReceiptAcknowledgement together with the print button, and onReprint reruns the same
 * print path.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.pran_rfl;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;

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
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponseBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.corporatedeposit.CorporateDepositTrxnResponseDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class PranRflTrxnConfirmationActivity extends BaseActivity implements View.OnClickListener,
        ReceiptAcknowledgement.ReprintListener {
    public static final String TAG = PranRflTrxnConfirmationActivity.class.getSimpleName();
    /**
     * Set once in loadData; populateViews and onPrint both dereference it, so it must be loaded
     * before either runs.
     */
    private CorporateDepositTrxnResponseBody corporateDepositTrxnResponse;
    private View companyNameView;
    private View compayAccountNoView;
    private View dealerIdView;
    private View mobileNumberView;
    private View depositAmountView;
    private View chargeAndVatView;
    private View depositChargeAndVatAmount;
    private View transactionIdView;
    private AppCompatButton printButton;

    /**
     * The order matters: the row views must be found and the response loaded before populateViews
     * writes into them.
     */
    @Override protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pran_rfl_trxn_confirmation);
        initViews();
        loadData();
        populateViews();
    }

    private void initViews() {
        imvLogoutInNewHeader =  findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader =  findViewById(R.id.imvBackInNewHeader);
        companyNameView = findViewById(R.id.view_company_name_corporate_deposit_trxn_confirmation);
        compayAccountNoView = findViewById(R.id.view_company_account_no_corporate_deposit_trxn_confirmation);
        dealerIdView = findViewById(R.id.view_dealer_id_corporate_deposit_trxn_confirmation);
        mobileNumberView = findViewById(R.id.view_customer_mobile_number_corporate_deposit_trxn_confirmation);
        depositAmountView = findViewById(R.id.view_deposit_corporate_deposit_trxn_confirmation);
        chargeAndVatView = findViewById(R.id.view_charge_vat_corporate_deposit_trxn_confirmation);
        depositChargeAndVatAmount = findViewById(R.id.view_deposit_charge_vat_amount_corporate_deposit_trxn_confirmation);
        transactionIdView = findViewById(R.id.view_transaction_id_corporate_deposit_trxn_confirmation);
        printButton =  findViewById(R.id.btn_corporate_deposit_trxn_confirmation_print);

        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);
        printButton.setOnClickListener(this);

        // The logout icon is hidden here even though its click listener is registered above.
        imvLogoutInNewHeader.setVisibility(View.GONE);
    }

    private void loadData(){
        // Reads the response that PranRflTrxnDetailActivity stored through addResponse just before
        // it started this screen.
        corporateDepositTrxnResponse = new CorporateDepositTrxnResponseDAO().getResponse().getBody();
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_title_pran_rfl_company));
        // Each row gets a numberpad label ("1" to "8") as its index, a caption and a value;
        // numeric fields are turned into text with String.valueOf.
        ViewUtilities.addRowItem(companyNameView, getResources().getString(R.string.label_1_numberpad),
                "", getString(R.string.lbl_company_name), 0, corporateDepositTrxnResponse.getCustomerReceipt().getCompanyName(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(compayAccountNoView, getResources().getString(R.string.label_2_numberpad),
                "", getString(R.string.lbl_company_account_no), 0, corporateDepositTrxnResponse.getCustomerReceipt().getCompanyBankAccountNo(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(dealerIdView, getResources().getString(R.string.label_3_numberpad),
                "", getString(R.string.lbl_dealer_id), 0, corporateDepositTrxnResponse.getCustomerReceipt().getDealerId(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(mobileNumberView, getResources().getString(R.string.label_4_numberpad),
                "", getString(R.string.lbl_customer_mobile_number), 0, corporateDepositTrxnResponse.getCustomerReceipt().getMobileNo(),
                "", "", true, true, false);
        ViewUtilities.addRowItem(depositAmountView, getResources().getString(R.string.label_5_numberpad),
                "", getString(R.string.lbl_deposit_amount), 0, String.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getDepositAmount()),
                "", "", true, true, false);
        ViewUtilities.addRowItem(chargeAndVatView, getResources().getString(R.string.label_6_numberpad),
                "", getString(R.string.lbl_charge_vat), 0, String.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getChargeAndVat()),
                "", "", true, true, false);
        ViewUtilities.addRowItem(depositChargeAndVatAmount, getResources().getString(R.string.label_7_numberpad),
                "", getString(R.string.lbl_deposit_charge_and_vat_amount), 0, String.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getDepositChargeAndVatAmount()),
                "", "", true, true, false);
        // The transaction id shown here comes from the response body, while the printed receipt
        // takes it from the customer receipt.
        ViewUtilities.addRowItem(transactionIdView, getResources().getString(R.string.label_8_numberpad),
                "", getString(R.string.transaction_id), 0, corporateDepositTrxnResponse.getTransactionId(),
                "", "", true, true, false);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()){
            case R.id.btn_corporate_deposit_trxn_confirmation_print:
                // The label is compared ignoring case, so "Print" or "PRINT" also triggers
                // printing.
                if(printButton.getText().toString().equalsIgnoreCase("print")) {
                    onPrint();
                } else {
                    // Clears every stored model except the agent result before leaving, so the
                    // next transaction does not pick up this deposit's response.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(this, DashBoardActivity.class, true);
                }
                break;
            case R.id.imvBackInNewHeader: {
                goingBack(PranRflTrxnConfirmationActivity.this);
                break;
            }

            case R.id.imvLogoutInNewHeader: {
                userProfile(view, PranRflTrxnConfirmationActivity.this);
                break;
            }
        }
    }

    private void onPrint() {

        // Collects the receipt fields under the keys the print layout reads.
        JSONObject jsonObject = new JSONObject();

        try {
            // 1. Get the data that will be printed
            jsonObject.put("user", StaticData.loginId);
            jsonObject.put("agentId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
            // Amounts are formatted by AppUtils.AmountInTakaFormat and prefixed with "BDT ".
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getChargeAndVat())));
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(corporateDepositTrxnResponse.getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", corporateDepositTrxnResponse.getCustomerReceipt().getTransactionId());
            jsonObject.put("traceId", corporateDepositTrxnResponse.getCustomerReceipt().getTraceId());
            jsonObject.put("accountName", corporateDepositTrxnResponse.getCustomerReceipt().getCompanyName());
            jsonObject.put("accountNumber", corporateDepositTrxnResponse.getCustomerReceipt().getCompanyBankAccountNo());
            jsonObject.put("debitRef", corporateDepositTrxnResponse.getCustomerReceipt().getDealerId());
            jsonObject.put("debitRefLable", getString(R.string.lbl_dealer_id));
            jsonObject.put("bearerMobileNo", corporateDepositTrxnResponse.getCustomerReceipt().getMobileNo());
            jsonObject.put("accountType", corporateDepositTrxnResponse.getCustomerReceipt().getProductName());
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getDepositAmount())));
            // The deposit amount is also written out in words and upper-cased.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(corporateDepositTrxnResponse.getCustomerReceipt().getDepositAmount()).toUpperCase());
            // printDate is the device time at the moment of printing, so each reprint carries its
            // own time.
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            // The whole JSON text passes through AppUtils.replaceStrings before it is sent to the
            // printer.
            String jsonString = AppUtils.replaceStrings(jsonObject.toString());
            String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
            // The printer model and address come from the agent's role info; the 238 passed to
            // startPrinting is the request code checked in onActivityResult.
            String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
            // 2. Start printing
            ReceiptPrintManager.startPrinting(this, "41", jsonString, modelID, address, 238);
        } catch (JSONException e) {
            // A JSON error is only logged; printing does not start and the user sees no message.
            e.printStackTrace();
        }
    }

    @Override public void onReprint() {
        // A reprint builds a fresh payload, so apart from printDate it matches the first print.
        onPrint();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 238 matches the request code given to ReceiptPrintManager.startPrinting in onPrint.
        if (requestCode == 238) {

            // The acknowledgement is tied to the request id in the stored deposit response's
            // header and is given the print button.
            ReceiptAcknowledgement receiptAck = new ReceiptAcknowledgement(this, new CorporateDepositTrxnResponseDAO().getResponse().getHeader().getRequestId(), printButton);

            // Only RESULT_OK counts as a successful print; any other result code, including a
            // cancel, goes to managePrintingFailure.
            if (resultCode == Activity.RESULT_OK) {
                receiptAck.submitAcknowledgement();
            } else {
                receiptAck.managePrintingFailure(this);
            }

        } else {
            // Results for any other request code are only logged.
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }
}
