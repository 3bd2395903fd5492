/*
 * Displays the receipt of a finished corporate-service deposit as nine numbered rows, prints it,
 * and then leads back to the dashboard. onCreate runs initViews, which loads the stored deposit
 * transaction and context result, then populateViews, which fills the rows, then registerUI, which
 * wires the single button. While that button reads "print" it builds a JSON receipt and passes it
 * to ReceiptPrintManager with request code 238. onActivityResult then hands the outcome to
 * ReceiptAcknowledgement, and onReprint repeats the print. The button area is kept in a static
 * field so the static setButtonEnability can reach it.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.utils.ReceiptAcknowledgement;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceGetContextResult;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransaction;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransactionResponseDAO;

import org.json.JSONException;
import org.json.JSONObject;

public class EducationalTrxnConfirmationActivity extends BaseActivity implements View.OnClickListener, ReceiptAcknowledgement.ReprintListener {
    public static final String TAG = EducationalTrxnConfirmationActivity.class.getSimpleName();

    /**
     * Static, so it holds the button area of the instance that last ran initViews; it stays null
     * until then, and setButtonEnability dereferences it without a check.
     */
    private static View buttonAreaForEduTrxnConf;
    private View accountCodeView;
    private View etinMadrasaView;
    private View transactionIdView;
    private View companyAccountNo;
    private View mobileNumberView;
    private View chargeVatView;
    private View depositView;
    private View companyName;
    private View depositChargeAndVatAmount;

    private boolean isPaper = false;


    private DepositTransaction depositTransaction;
    /**
     * Supplies the ninth row's amount and, through its header, the request ID used to acknowledge
     * a print.
     */
    CorporateServiceGetContextResult corporateServiceGetContextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_educational_trxn_confirmation);
        initViews();
        populateViews();
        registerUI();
    }

    private void initViews() {
        // Both stored objects are loaded here because populateViews dereferences them without null
        // checks, so initViews must run first.
        corporateServiceGetContextResult = new CorporateServiceResponseDAO().getCorporateServiceResponseObject();
        depositTransaction=new DepositTransactionResponseDAO().getDepositTransactionResponseObject();
        imvLogoutInNewHeader = findViewById(net.lorvorix.android.R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(net.lorvorix.android.R.id.imvBackInNewHeader);
        imvBackInNewHeader.setOnClickListener(this);
        // The header's logout icon is hidden on this screen; only the back icon gets a listener.
        imvLogoutInNewHeader.setVisibility(View.GONE);

        buttonAreaForEduTrxnConf = findViewById(net.lorvorix.android.R.id.btn_edu_trxn_conf_print);
        transactionIdView = findViewById(net.lorvorix.android.R.id.view_edu_trxn_conf_transaction_id);
        companyName = findViewById(net.lorvorix.android.R.id.view_edu_comName_conf_comName_id);
        companyAccountNo = findViewById(net.lorvorix.android.R.id.view_edu_trxn_conf_accountNO);
        accountCodeView = findViewById(net.lorvorix.android.R.id.view_edu_trxn_conf_account_code);
        etinMadrasaView = findViewById(net.lorvorix.android.R.id.view_edu_trxn_conf_etin_madrasa_code);
        mobileNumberView = findViewById(net.lorvorix.android.R.id.view_edu_trxn_conf_customer_mobile_number);
        depositView = findViewById(net.lorvorix.android.R.id.view_edu_trxn_conf_deposit);
        chargeVatView = findViewById(net.lorvorix.android.R.id.view_edu_trxn_conf_charge_vat);
        depositChargeAndVatAmount = findViewById(net.lorvorix.android.R.id.view_deposit_charge_and_vat);
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_corporate_service));

        // Every row uses the same call shape: a number-pad label, a localized caption and a value.
        // Rows one to eight take their values from the deposit's customer receipt.
        ViewUtilities.addRowItem(companyName,
                getResources().getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_companyName_cor_service), 0, depositTransaction.getCustomerReceipt().getCompanyName(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(companyAccountNo,
                getResources().getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_companyAccountNo_cor_service), 0,depositTransaction.getCustomerReceipt().getCompanyBankAccountNo(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(transactionIdView,
                getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_transactional_id_cor_service), 0, depositTransaction.getCustomerReceipt().getDebitReference(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(accountCodeView,
                getResources().getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_accountCode_cor_service), 0, depositTransaction.getCustomerReceipt().getCenterCode(),
                "", "", true, true, false);

        // The ETIN or madrasa code row shows the receipt's credit reference, and the same value
        // and caption go into the printed receipt as creditRef.
        ViewUtilities.addRowItem(etinMadrasaView,
                getResources().getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_EtinOrMadrasaCode_cor_service), 0, depositTransaction.getCustomerReceipt().getCreditReference(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(mobileNumberView,
                getResources().getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_customerAccountNumber_cor_service), 0, depositTransaction.getCustomerReceipt().getMobileNo(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(depositView,
                getResources().getString(R.string.label_7_numberpad), "",
                getString(R.string.lbl_depositAmount_cor_service), 0, depositTransaction.getCustomerReceipt().getDepositAmount(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(chargeVatView,
                getResources().getString(R.string.label_8_numberpad), "",
                getString(R.string.lbl_charge_vat), 0, depositTransaction.getCustomerReceipt().getChargeAndVat(),
                "", "", true, true, false);

        // This row alone reads from the context result body instead of the deposit receipt, so it
        // shows the amount the detail screen displayed before submission.
        ViewUtilities.addRowItem(depositChargeAndVatAmount,
                getResources().getString(R.string.label_9_numberpad), "",
                getString(R.string.lbl_deposit_charge_and_vat_amount), 0, corporateServiceGetContextResult.getBody().getDepositChargeAndVatAmount(),
                "", "", true, true, false);
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.imvBackInNewHeader) {
            goingBack(this);
        }

    }

    private void registerUI() {
        ViewUtilities.singleButtonController(buttonAreaForEduTrxnConf, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // The label is read at click time, so the action follows whatever text the button
                // shows now. "Print" and "PRINT" both make compareToIgnoreCase return 0 and print;
                // any other text leaves the screen.
                Button btnNext = buttonAreaForEduTrxnConf.findViewById(R.id.btnNext);
                String btnNextText = btnNext.getText().toString();
                if (btnNextText.compareToIgnoreCase("print") == 0) {
                    printReceipt();
                } else {
                    // Clears the stored models except the agent result before opening the
                    // dashboard.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(EducationalTrxnConfirmationActivity.this, DashBoardActivity.class, true);
                }
            }
        }, getResources().getString(R.string.lbl_print));

    }


    //=================== RECEIPT PRINTING =============================

    private void printReceipt() {
        // The printer model and address come from the stored role-info response and are passed
        // unchanged to ReceiptPrintManager.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        String printerModeIndex = ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceModelOid();
        String printerAddress = ampereEnquiryGetInfoByRoleIdResponse.getBody().getPrinterDeviceIdentifierId();
        // This code must equal the one checked in onActivityResult. If the two differ, the print
        // result is only logged and no acknowledgement is sent.
        int receiptPrintActivityRequestCode = 238;

        ReceiptPrintManager.startPrinting(this, "41", getPrintDataJSONForFundTransfer(), printerModeIndex, printerAddress, receiptPrintActivityRequestCode);
    }

    /**
     * Returns the receipt JSON as a string. A JSONException is printed and the partly filled
     * object is still returned. Only JSONException is caught, so a null or non-numeric amount
     * string passed to Double.valueOf throws out of this method.
     */
    public String getPrintDataJSONForFundTransfer() {
        JSONObject sendMoneyPrintDataJSON = new JSONObject();
        try {
            sendMoneyPrintDataJSON.put("user", StaticData.loginId);
            // Reads the stored role-info response again rather than reusing the one printReceipt
            // loaded.
            sendMoneyPrintDataJSON.put("agentId",new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
            // Amounts are parsed as doubles, formatted by AmountInTakaFormat, and prefixed with
            // "BDT ".
            sendMoneyPrintDataJSON.put("chargeAndVat","BDT "+AppUtils.AmountInTakaFormat(Double.valueOf(depositTransaction.getCustomerReceipt().getChargeAndVat())));
            sendMoneyPrintDataJSON.put("depositDate", AppUtils.formatDateForReceiptPrintDate(depositTransaction.getCustomerReceipt().getTransactionDate(),"EEE, MMM d, yyyy hh:mm a"));
            sendMoneyPrintDataJSON.put("transactionCode", depositTransaction.getCustomerReceipt().getTransactionId());
            sendMoneyPrintDataJSON.put("traceId",depositTransaction.getCustomerReceipt().getTraceId());
            sendMoneyPrintDataJSON.put("accountName", depositTransaction.getCustomerReceipt().getCompanyName());
            sendMoneyPrintDataJSON.put("accountNumber", depositTransaction.getCustomerReceipt().getCompanyBankAccountNo());
            sendMoneyPrintDataJSON.put("bearerMobileNo", depositTransaction.getCustomerReceipt().getMobileNo());
            sendMoneyPrintDataJSON.put("debitRef", depositTransaction.getCustomerReceipt().getDebitReference());
            // Each reference is sent with its on-screen caption, so the printed labels match the
            // rows shown above.
            sendMoneyPrintDataJSON.put("debitRefLable",getString(R.string.lbl_transactional_id_cor_service));
            sendMoneyPrintDataJSON.put("creditRef", depositTransaction.getCustomerReceipt().getCreditReference());
            sendMoneyPrintDataJSON.put("creditRefLable",getString(R.string.lbl_EtinOrMadrasaCode_cor_service));
            sendMoneyPrintDataJSON.put("cellcenterCode",depositTransaction.getCustomerReceipt().getCenterCode());
            sendMoneyPrintDataJSON.put("cellcenterCodeLable",getString(R.string.lbl_accountCode_cor_service));
            sendMoneyPrintDataJSON.put("accountType",depositTransaction.getCustomerReceipt().getProductName());
            sendMoneyPrintDataJSON.put("depositAmount","BDT "+AppUtils.AmountInTakaFormat(Double.valueOf(depositTransaction.getCustomerReceipt().getDepositAmount())));
            // The amount in words comes from the Bengali currency helper and is upper-cased before
            // it is stored.
            sendMoneyPrintDataJSON.put("inWords",AppUtils.getCurrencyToWordsInBengali(Double.valueOf(depositTransaction.getCustomerReceipt().getDepositAmount())).toUpperCase());
            // printDate is the device time when the payload is built and depositDate is the
            // receipt's transaction date, so a reprint carries a new printDate but the same
            // depositDate.
            sendMoneyPrintDataJSON.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized JSON goes through AppUtils.replaceStrings before it is returned.
        return AppUtils.replaceStrings(sendMoneyPrintDataJSON.toString());
    }

    /**
     * Being static, this changes the button of the most recently initialized instance. Calling it
     * before any instance has run initViews throws a NullPointerException.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnNext = buttonAreaForEduTrxnConf.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the print request is handled; any other code is just logged.
        if (requestCode == 238) {
            // The acknowledgement is tied to the context result's request ID and gets the button
            // area, so it can act on this screen's button.
            ReceiptAcknowledgement receiptAck = new ReceiptAcknowledgement(this, corporateServiceGetContextResult.getHeader().getRequestId(), buttonAreaForEduTrxnConf);
            if (resultCode == RESULT_OK) {
                // RESULT_OK counts as a successful print; any other result code goes to the
                // failure handling.
                receiptAck.submitAcknowledgement();
            } else {
                receiptAck.managePrintingFailure(this);
            }
        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    @Override
    public void onReprint() {
        printReceipt();
    }
}
