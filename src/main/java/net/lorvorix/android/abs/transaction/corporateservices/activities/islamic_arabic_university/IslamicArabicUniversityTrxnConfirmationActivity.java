/*
 * Shows a finished corporate deposit for an institute as eleven labelled rows, read from the
 * stored transaction response, and drives receipt printing from one button. onCreate runs
 * initializeUI, loadData, populateViews and registerUI in that order, because the rows need both
 * the found views and the loaded response body. Pressing the button while its text reads "print"
 * builds a JSON receipt and hands it to ReceiptPrintManager with request code 238. The print
 * result comes back through onActivityResult, which either submits an acknowledgement or handles
 * the failure, and onReprint repeats the same print. Any other button text clears the stored
 * models except the agent result and opens the dashboard.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.islamic_arabic_university;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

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

/**
 * Listens for clicks on the header icons and implements ReceiptAcknowledgement's ReprintListener.
 * The activity is passed to ReceiptAcknowledgement as its first argument when a print result
 * arrives.
 */
public class IslamicArabicUniversityTrxnConfirmationActivity extends BaseActivity implements
        View.OnClickListener , ReceiptAcknowledgement.ReprintListener{

    /**
     * Log tag, used when onActivityResult receives a request code other than 238.
     */
    public static final String TAG = IslamicArabicUniversityTrxnConfirmationActivity.class.getSimpleName() ;

    /**
     * Body of the stored deposit response, set by loadData. Every row and every receipt field
     * reads from it, so it must be loaded before populateViews or printReceipt runs.
     */
    private CorporateDepositTrxnResponseBody corporateDepositTrxnResponse;

    /**
     * Each row view below is found in initializeUI and filled once by populateViews through
     * ViewUtilities.addRowItem.
     */
    private View instituteNameView;
    private View instituteAccountNoView;
    private View transactionalIdView;
    private View accountCodeView;
    private View eiinNoView;
    private View numberOfStudentsView;
    private View mobileNumberView;
    private View depositAmountView;
    private View chargeAndVatView;
    private View depositChargeAndVatAmountView;
    private View transactionIdView;
    /**
     * Holds the print button container. registerUI and setButtonEnability look up btnNext inside
     * it, and onActivityResult hands it to ReceiptAcknowledgement.
     */
    private static View buttonArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be set before initializeUI, otherwise findViewById finds none of these
        // ids.
        setContentView(R.layout.activity_islamic_arabic_university_trxn_confirmation);
        initializeUI();
        loadData();
        populateViews();
        registerUI();
    }

    private void initializeUI() {
        // The header icons are inherited fields; they are assigned here because this layout
        // supplies them.
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        instituteNameView = findViewById(R.id.view_company_name_corporate_deposit_trxn_confirmation);
        instituteAccountNoView = findViewById(R.id.view_company_account_no_corporate_deposit_trxn_confirmation);
        transactionalIdView = findViewById(R.id.view_transactional_id_corporate_deposit_trxn_confirmation);
        accountCodeView = findViewById(R.id.view_islamic_arabic_trxn_conf_account_code);
        eiinNoView = findViewById(R.id.view_islamic_arabic_trxn_conf_eiin_no);
        numberOfStudentsView = findViewById(R.id.view_islamic_arabic_trxn_conf_number_of_students);
        mobileNumberView = findViewById(R.id.view_customer_mobile_number_corporate_deposit_trxn_confirmation);
        depositAmountView = findViewById(R.id.view_deposit_corporate_deposit_trxn_confirmation);
        chargeAndVatView = findViewById(R.id.view_charge_vat_corporate_deposit_trxn_confirmation);
        depositChargeAndVatAmountView = findViewById(R.id.view_deposit_charge_vat_amount_corporate_deposit_trxn_confirmation);
        transactionIdView = findViewById(R.id.view_transaction_id_corporate_deposit_trxn_confirmation);
        buttonArea = findViewById(R.id.btn_islamic_arabic_trxn_conf_print);

        imvBackInNewHeader.setOnClickListener(this);
        imvLogoutInNewHeader.setOnClickListener(this);

        // The logout icon is hidden after its listener is set. Its case in onClick stays wired,
        // but a view set to GONE receives no taps, so only the back icon responds on this screen.
        imvLogoutInNewHeader.setVisibility(View.GONE);
    }

    private void loadData() {
        // Reads the body once, at creation. The rows are drawn from it a single time, so the
        // screen shows only the response that was present at onCreate.
        corporateDepositTrxnResponse = new CorporateDepositTrxnResponseDAO().getResponse().getBody();
    }

    /**
     * Fills the rows in display order. Each row gets its index text (label_1 to label_11 numberpad
     * strings), a caption and a value, with the same empty strings, zero and flags for every row.
     * The three amount values are wrapped in String.valueOf, unlike the text fields.
     */
    private void populateViews() {

        setTitle(getResources().getString(R.string.lbl_title_islamic_arabic_university));

        ViewUtilities.addRowItem(instituteNameView,
                getResources().getString(R.string.label_1_numberpad),
                "",
                getString(R.string.lbl_institute_name),
                0,
                corporateDepositTrxnResponse.getCustomerReceipt().getCompanyName(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(instituteAccountNoView,
                getResources().getString(R.string.label_2_numberpad),
                "",
                getString(R.string.lbl_institute_account_no),
                0,
                corporateDepositTrxnResponse.getCustomerReceipt().getCompanyBankAccountNo(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(transactionalIdView,
                getResources().getString(R.string.label_3_numberpad),
                "",
                getString(R.string.lbl_transactional_id),
                0,
                corporateDepositTrxnResponse.getCustomerReceipt().getTransactionalId(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(accountCodeView,
                getResources().getString(R.string.label_4_numberpad),
                "",
                getString(R.string.lbl_account_code),
                0,
                corporateDepositTrxnResponse.getCustomerReceipt().getAccountCode(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(eiinNoView,
                getResources().getString(R.string.label_5_numberpad),
                "",
                getString(R.string.lbl_eiin_no),
                0,
                corporateDepositTrxnResponse.getCustomerReceipt().getEiinNo(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(numberOfStudentsView,
                getResources().getString(R.string.label_6_numberpad),
                "",
                getString(R.string.lbl_number_of_students),
                0,
                corporateDepositTrxnResponse.getCustomerReceipt().getNumberOfStudents(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(mobileNumberView,
                getResources().getString(R.string.label_7_numberpad),
                "",
                getString(R.string.lbl_customer_mobile_number),
                0,
                corporateDepositTrxnResponse.getCustomerReceipt().getMobileNo(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(depositAmountView,
                getResources().getString(R.string.label_8_numberpad),
                "",
                getString(R.string.lbl_deposit_amount),
                0,
                String.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getDepositAmount()),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(chargeAndVatView,
                getResources().getString(R.string.label_9_numberpad),
                "",
                getString(R.string.lbl_charge_vat),
                0,
                String.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getChargeAndVat()),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(depositChargeAndVatAmountView,
                getResources().getString(R.string.label_10_numberpad),
                "",
                getString(R.string.lbl_deposit_charge_and_vat_amount),
                0,
                String.valueOf(corporateDepositTrxnResponse.getCustomerReceipt().getDepositChargeAndVatAmount()),
                "",
                "",
                true,
                true,
                false);

        // The last row reads the transaction ID from the body itself, whereas the printed
        // receipt's transactionCode reads it from the customer receipt.
        ViewUtilities.addRowItem(transactionIdView,
                getResources().getString(R.string.label_11_numberpad),
                "",
                getString(R.string.transaction_id),
                0,
                corporateDepositTrxnResponse.getTransactionId(),
                "",
                "",
                true,
                true,
                false);

    }

    @Override
    public void onClick(View view) {
        // Only the two header icons are routed here; the print button uses its own listener set up
        // in registerUI.
        switch (view.getId()) {
            case R.id.imvBackInNewHeader:
                goingBack(this);
                break;
            case R.id.imvLogoutInNewHeader:
                userProfile(view, this);
                break;
        }
    }

    private void registerUI() {
        ViewUtilities.singleButtonController(
                buttonArea,
                new ViewUtilities.SingleButtonActions() {

                    @Override
                    public void onClick(View v) {
                        Button btn = buttonArea.findViewById(R.id.btnNext);
                        // The same button serves two steps, chosen by its current text compared
                        // case-insensitively with "print". Matching text prints the receipt; any
                        // other text leaves the flow.
                        if(btn.getText().toString().compareToIgnoreCase("print") == 0) {
                            printReceipt();
                        } else {
                            // Clears the stored models, keeping only the agent result, before
                            // opening the dashboard.
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(IslamicArabicUniversityTrxnConfirmationActivity.this, DashBoardActivity.class, true);
                        }
                    }
                },
                getResources().getString(R.string.lbl_print));
    }

    private void printReceipt(){

        // The printer model and identifier both come from the agent's role enquiry response, each
        // read through its own DAO instance.
        String deviceModel = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();

        String deviceIdentifier = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

        // Request code 238 is the value onActivityResult checks to recognise the outcome of this
        // print; it and "41" are passed through as given.
        ReceiptPrintManager.startPrinting(this, "41", getPrintDataJSONForFundTransfer(), deviceModel, deviceIdentifier, 238);
    }

    /**
     * Builds the receipt payload. Fields come from the customer receipt, the login data and the
     * role enquiry. The three references each travel with a "...Lable" caption key so the printout
     * can name them: debitRef carries the transactional ID, creditRef the EIIN number and
     * cellcenterCode the account code. If a put throws JSONException, the trace is printed and the
     * fields added so far are still returned.
     */
    public String getPrintDataJSONForFundTransfer() {
        JSONObject receiptDataJSON = new JSONObject();

        try {
            // user is the login ID from StaticData, and agentId comes from the role enquiry
            // response rather than from the deposit.
            receiptDataJSON.put("user", StaticData.loginId);
            receiptDataJSON.put("agentId",
                    new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                            .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());

            // Amounts are parsed with Double.valueOf, formatted by AppUtils.AmountInTakaFormat and
            // prefixed with "BDT ", so the printer receives text rather than a number.
            receiptDataJSON.put("chargeAndVat",
                    "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(
                            corporateDepositTrxnResponse.getCustomerReceipt().getChargeAndVat())));

            // The pattern gives the weekday, month name, day, year and 12-hour time with an AM/PM
            // marker; printDate below uses the same pattern.
            receiptDataJSON.put("depositDate",AppUtils.formatDateForReceiptPrintDate(
                    corporateDepositTrxnResponse.getCustomerReceipt().getTransactionDate(),
                    "EEE, MMM d, yyyy hh:mm a"));

            receiptDataJSON.put("transactionCode",
                    corporateDepositTrxnResponse.getCustomerReceipt().getTransactionId());

            receiptDataJSON.put("traceId",
                    corporateDepositTrxnResponse.getCustomerReceipt().getTraceId());

            receiptDataJSON.put("accountName",
                    corporateDepositTrxnResponse.getCustomerReceipt().getCompanyName());

            receiptDataJSON.put("accountNumber",
                    corporateDepositTrxnResponse.getCustomerReceipt().getCompanyBankAccountNo());

            receiptDataJSON.put("bearerMobileNo",
                    corporateDepositTrxnResponse.getCustomerReceipt().getMobileNo());

            receiptDataJSON.put("debitRef",
                    corporateDepositTrxnResponse.getCustomerReceipt().getTransactionalId());

            receiptDataJSON.put("debitRefLable",
                    getString(R.string.lbl_transactional_id));

            receiptDataJSON.put("creditRef",
                    corporateDepositTrxnResponse.getCustomerReceipt().getEiinNo());

            receiptDataJSON.put("creditRefLable",
                    getString(R.string.lbl_eiin_no));

            receiptDataJSON.put("cellcenterCode",
                    corporateDepositTrxnResponse.getCustomerReceipt().getAccountCode());

            receiptDataJSON.put("cellcenterCodeLable",
                    getString(R.string.lbl_account_code));

            receiptDataJSON.put("numberOfStudents",
                    corporateDepositTrxnResponse.getCustomerReceipt().getNumberOfStudents());

            receiptDataJSON.put("numberOfStudentsLable",
                    getString(R.string.lbl_number_of_students));

            // accountType takes the product name, which is not shown on screen.
            receiptDataJSON.put("accountType",
                    corporateDepositTrxnResponse.getCustomerReceipt().getProductName());

            receiptDataJSON.put("depositAmount",
                    "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(
                            corporateDepositTrxnResponse.getCustomerReceipt().getDepositAmount())));

            // The amount in words comes from getCurrencyToWordsInBengali applied to the raw
            // deposit amount, then upper-cased.
            receiptDataJSON.put("inWords",
                    AppUtils.getCurrencyToWordsInBengali(corporateDepositTrxnResponse.getCustomerReceipt().getDepositAmount()).toUpperCase());

            // printDate is taken from the device clock each time the payload is built, so a
            // reprint gets a new print date while depositDate stays fixed.
            receiptDataJSON.put("printDate",
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The JSON text passes through AppUtils.replaceStrings before it is returned to
        // printReceipt.
        return AppUtils.replaceStrings(receiptDataJSON.toString());
    }

    /**
     * This is static and reaches the button through the static buttonArea. It acts on whichever
     * confirmation screen last ran initializeUI, and it needs initializeUI to have run first. True
     * enables the button and false disables it.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btn = buttonArea.findViewById(R.id.btnNext);
        btn.setEnabled(enabled);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only request 238, started by printReceipt, is handled here. The acknowledgement is keyed
        // by the request ID in the deposit response header and is given buttonArea.
        if(requestCode == 238) {
            ReceiptAcknowledgement receiptAck = new ReceiptAcknowledgement(
                    this,
                    new CorporateDepositTrxnResponseDAO().getResponse().getHeader().getRequestId(),
                    buttonArea);
            // Only a successful print submits the acknowledgement; any other result code,
            // including a cancel, goes to the printing-failure handling.
            if(resultCode == RESULT_OK) {
                receiptAck.submitAcknowledgement();
            } else {
                receiptAck.managePrintingFailure(this);
            }
        } else {
            // Any other request code is only logged.
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    @Override
    public void onReprint() {
        printReceipt();
    }
}
