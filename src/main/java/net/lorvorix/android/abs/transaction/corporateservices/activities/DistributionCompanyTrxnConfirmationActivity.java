/*
 * Shows the result of a corporate deposit to a distribution company and prints its receipt.
 * initViews reads two stored objects: the deposit transaction that the detail screen saved after a
 * successful deposit call, and the corporate service context result. The print button drives a
 * loop. onPrint builds a receipt JSON and starts printing with request code 238. onActivityResult,
 * under that code, either submits an acknowledgement or hands off to failure handling, and
 * onReprint re-enters onPrint. Once the button text is no longer "print", a press clears stored
 * models and opens the dashboard.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.app.Activity;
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
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceGetContextResult;
import net.lorvorix.android.abs.transaction.corporateservices.models.CorporateServiceResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransaction;
import net.lorvorix.android.abs.transaction.corporateservices.models.DepositTransactionResponseDAO;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implementing ReprintListener lets a reprint reuse onPrint, which rebuilds the same payload from
 * the stored transaction each time.
 */
public class DistributionCompanyTrxnConfirmationActivity extends BaseActivity implements View.OnClickListener, ReceiptAcknowledgement.ReprintListener {

    private AppCompatButton printButton;
    private View distributorCodeView;
    private View comName;
    private View comAcNo;
    private View mobileNumberView;
    private View depositView;
    private View chargeVatView;
    private View depositChargeAndVatAmount;
    /**
     * Only its body's combined deposit, charge and VAT amount is used from this field;
     * onActivityResult reads a fresh copy from the DAO for the request id.
     */
    CorporateServiceGetContextResult corporateServiceGetContextResult;
    /**
     * Source of six of the seven display rows and of most receipt fields sent to the printer.
     */
    private DepositTransaction depositTransaction;
    public static final String TAG = DistributionCompanyTrxnConfirmationActivity.class.getSimpleName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_distribution_company_trxn_confirmation);
        initViews();
        populateViews();
    }

    private void initViews() {
        // Both objects come from DAOs rather than the intent, so the detail screen must have
        // stored them before starting this activity.
        corporateServiceGetContextResult = new CorporateServiceResponseDAO().getCorporateServiceResponseObject();
        depositTransaction = new DepositTransactionResponseDAO().getDepositTransactionResponseObject();

        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        printButton = (AppCompatButton) findViewById(R.id.btn_distr_co_trxn_confirmation_print);

        imvBackInNewHeader.setOnClickListener(this);
        printButton.setOnClickListener(this);
        imvLogoutInNewHeader.setVisibility(View.GONE);

        distributorCodeView = findViewById(R.id.view_distr_co_trxn_confirmation_distributor_code);
        comName = findViewById(R.id.view_distr_co_trxn_confirmation_comName);
        comAcNo = findViewById(R.id.view_distr_co_trxn_confirmation_deposit_comAcNo);
        mobileNumberView = findViewById(R.id.view_distr_co_trxn_confirmation_customer_mobile_number);
        depositView = findViewById(R.id.view_distr_co_trxn_confirmation_deposit);
        chargeVatView = findViewById(R.id.view_distr_co_trxn_confirmation_charge_vat);

        depositChargeAndVatAmount = findViewById(R.id.view_deposit_charge_and_vat);
    }

    private void populateViews() {
        setTitle(getResources().getString(R.string.lbl_corporate_service));

        // These six rows show the values returned by the deposit call's receipt, while the detail
        // screen showed the values from the context result before submission.
        ViewUtilities.addRowItem(comName, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_companyName_cor_service), 0, depositTransaction.getCustomerReceipt().getCompanyName(), "", "", true, true, false);
        ViewUtilities.addRowItem(comAcNo, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_companyAccountNo_cor_service), 0, depositTransaction.getCustomerReceipt().getCompanyBankAccountNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(distributorCodeView, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_distributor_code_cor_service), 0, depositTransaction.getCustomerReceipt().getDebitReference(), "", "", true, true, false);
        ViewUtilities.addRowItem(mobileNumberView, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_customerAccountNumber_cor_service), 0, depositTransaction.getCustomerReceipt().getMobileNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(depositView, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_depositAmount_cor_service), 0, depositTransaction.getCustomerReceipt().getDepositAmount(), "", "", true, true, false);
        ViewUtilities.addRowItem(chargeVatView, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_charge_vat), 0, depositTransaction.getCustomerReceipt().getChargeAndVat(), "", "", true, true, false);

        // The seventh row is the only one taken from the context result instead of the receipt.
        ViewUtilities.addRowItem(depositChargeAndVatAmount, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_deposit_charge_and_vat_amount), 0, corporateServiceGetContextResult.getBody().getDepositChargeAndVatAmount(), "", "", true, true, false);
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;
            case R.id.btn_distr_co_trxn_confirmation_print:
                // The button reads "print" until the receipt is acknowledged, then leads back to the dashboard
                String printButtonTitleText = printButton.getText().toString();
                // The comparison ignores case, so "Print" or "PRINT" still prints; any other text
                // sends the user home.
                if (printButtonTitleText.equalsIgnoreCase("print")) {
                    onPrint();
                } else {
                    // Clears stored models, keeping only the agent result, so the next transaction
                    // does not pick up this deposit's stored data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(this, DashBoardActivity.class, true);
                }
                break;
        }
    }

    private void onPrint() {
        // The credit reference, the cell centre code and their labels are sent as empty strings
        // rather than left out.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", StaticData.loginId);
            jsonObject.put("agentId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
            // Amounts are stored as strings and parsed with Double.valueOf, so they must be
            // numeric. A null or non-numeric value throws an unchecked exception that the
            // JSONException catch below does not handle.
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(depositTransaction.getCustomerReceipt().getChargeAndVat())));
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(depositTransaction.getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", depositTransaction.getCustomerReceipt().getTransactionId());
            jsonObject.put("traceId", depositTransaction.getCustomerReceipt().getTraceId());
            jsonObject.put("accountName", depositTransaction.getCustomerReceipt().getCompanyName());
            jsonObject.put("accountNumber", depositTransaction.getCustomerReceipt().getCompanyBankAccountNo());
            jsonObject.put("debitRef", depositTransaction.getCustomerReceipt().getCreditReference());
            jsonObject.put("debitRefLable", getString(R.string.lbl_distributor_code_cor_service));
            jsonObject.put("creditRef", "");
            jsonObject.put("creditRefLable", "");
            jsonObject.put("cellcenterCode", "");
            jsonObject.put("cellcenterCodeLable", "");
            jsonObject.put("bearerMobileNo", depositTransaction.getCustomerReceipt().getMobileNo());
            jsonObject.put("accountType", depositTransaction.getCustomerReceipt().getProductName());
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(depositTransaction.getCustomerReceipt().getDepositAmount())));
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.valueOf((depositTransaction.getCustomerReceipt().getDepositAmount()))).toUpperCase());
            // The print date is the device time when the payload is built, so a reprint carries a
            // new print date while the deposit date stays the receipt's transaction date.
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

            String jsonString = AppUtils.replaceStrings(jsonObject.toString());
            String deviceModelId = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
            String deviceIdentifierId = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();


            // 238 is the request code that onActivityResult checks; if one is changed without the
            // other, the print result is only logged. "41" is passed through unchanged.
            ReceiptPrintManager.startPrinting(this, "41", jsonString, deviceModelId, deviceIdentifierId, 238);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(requestCode == 238) {

            // The request id comes from a fresh read of the stored corporate context header, and
            // the print button is handed to the acknowledgement with it.
            ReceiptAcknowledgement receiptAck = new ReceiptAcknowledgement(this, new CorporateServiceResponseDAO().getCorporateServiceResponseObject().getHeader().getRequestId(), this.printButton);

            // Any result other than RESULT_OK, a cancel included, goes to failure handling, which
            // gets this activity as its reprint listener.
            if(resultCode == Activity.RESULT_OK) {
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
        onPrint();
    }
}
