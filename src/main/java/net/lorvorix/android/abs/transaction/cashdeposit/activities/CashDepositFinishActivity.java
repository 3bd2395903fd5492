/*
 * Shows the result of a completed cash deposit, prints a receipt for it and reports to the server
 * that the receipt was printed. onCreate first reads the stored context and result models, then
 * fills the summary rows from them, then wires the buttons. The Print button sends receipt data to
 * an external printing screen, and its answer comes back through onActivityResult. A printed
 * receipt, a paper receipt or a captured photo each lead to the acknowledgement request. The
 * ackCount and isPaper fields are shared between the print, retry and acknowledgement methods, and
 * they decide how many tries remain and which status is sent.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen after a successful cash deposit. It gives no way back to the deposit flow: the header
 * back control is hidden, and the main button either prints or returns to the dashboard.
 */
public class CashDepositFinishActivity extends BaseActivity {

    private static final String TAG = CashDepositFinishActivity.class.getSimpleName();

    /**
     * Server result of the deposit itself. It supplies the trace and transaction ids, the receipt
     * fields and the header requestId that the acknowledgement request uses.
     */
    CashDepositResult cashDepositResult;
    /**
     * Context fetched before the deposit. It supplies the account details, the deposit amount, the
     * charge and VAT shown on screen, and the list of account operators.
     */
    CashDepositGetContextResult cashDepositGetContextResult;

    /**
     * Row containers inflated from the layout in initializeUI. Each one is filled by
     * ViewUtilities.addRowItem in loadData.
     */
    View dateAreForCashDepositFinish;
    View traceIDAreaForCashDepositFinishActivity;
    View referenceIDAreaForCashDepositFinishActivity;
    View accountNumberAreaForCashDepositFinishActivity;
    View accountNameAreaForCashDepositFinishActivity;
    View amountAreaForCashDepositFinishActivity;
    View chargeAndVatAreaForCashDepositFinishActivity;
    View buttonAreaForCashDepositFinish;
    View totalPaymentForCashDepositFinishActivity;
    View aoiAreaForCashDepositFinish;

    /**
     * Set to true once the user chooses a paper receipt or a photo is captured. After that, every
     * later acknowledgement sends the status "PaperPrinted" instead of "Printed", because nothing
     * resets it.
     */
    private boolean isPaper = false;
    /**
     * Number of acknowledgement attempts that failed and were retried. It starts at 0 and goes up
     * only when Try Again is tapped in failureDialogue. ackSubmitApiRequests compares it with
     * getCount().
     */
    int ackCount = 0;

    /**
     * picPath is the image path returned by the capture screen, and it is passed back to that
     * screen on the next capture. picPathContent holds the hex encoding of that image file's
     * bytes.
     */
    String picPath = "", picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initializeUI must run first because it finds the row views and loads
        // both models, and loadData reads both of them. registerUI then attaches listeners to the
        // button area that loadData has already filled.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_cash_deposit_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {

        // The logout control never leaves this screen. It only shows a message telling the agent
        // to print the receipt first.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessagebtnOK(CashDepositFinishActivity.this,
                        getResources().getString(R.string.lbl_cash_deposit),
                        getResources().getString(R.string.lbl_dial_print_receipt_first));
            }
        });

        // Builds the single bottom button with the print label. The same button later serves as
        // the exit once its text has been changed by a successful acknowledgement.
        ViewUtilities.singleButtonController(buttonAreaForCashDepositFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {

                Button btnNextForCashDepositFinish = buttonAreaForCashDepositFinish.findViewById(R.id.btnNext);

                // The action depends on the button's current text. While the text equals "print"
                // (case ignored), a tap starts printing. Any other text, such as the done label
                // set in handleSuccessOfAck, clears the stored models except the agent result and
                // opens the dashboard.
                if(btnNextForCashDepositFinish.getText().toString().compareToIgnoreCase("print") == 0){

                    printReceipt();

                }else{

                    // Clears the transaction models before leaving, so the next transaction does
                    // not start with this deposit's data.
                    ModelContainerDAO dao = new ModelContainerDAO();
                    dao.removeAllExceptAgentResult();
                    startActivity(CashDepositFinishActivity.this, DashBoardActivity.class, true);

                }
            }
        }, getResources().getString(R.string.lbl_print));

        ImageView imvAutio = findViewById(R.id.imvAutio);

        imvAutio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });

    }

    /**
     * Fills every summary row from the two stored models inside a single try block. If any getter
     * returns null, or any other exception is thrown, no more rows are filled and an error dialog
     * sends the user to the dashboard.
     */
    private void loadData() {

        try {

            setTitle(getResources().getString(R.string.lbl_title_transaction));

            // Collects one full name per line for every person on the account. The result is shown
            // only when the enrollment type is "CSB".
            StringBuilder allAccountOperator = new StringBuilder("");

            // Throws if the body, the account response or the person list is null. The catch block
            // below handles that by leaving the screen.
            for(PersonInfo personInfo : cashDepositGetContextResult.getBody().getAccountResponse().getPersonList()){
                allAccountOperator.append(personInfo.getPersonFullName() + "\n");
            }

            // Charge plus VAT. The amount row shows the deposit minus this sum, and the total row
            // shows the full deposit. For example, with a deposit of 1000, a charge of 10 and VAT
            // of 1.5, the rows read 988.5 and 1000.
            double chargeANDVatAmount = cashDepositGetContextResult.getBody().getChargeAmount() +
                    cashDepositGetContextResult.getBody().getVatAmount();

            // The date row shows the device's current date and time when the screen opens, not the
            // transaction time from the server. The receipt uses the server transaction date
            // instead.
            ViewUtilities.addRowItem(dateAreForCashDepositFinish,
                    getResources().getString(R.string.label_1_numberpad),
                    "",
                    getResources().getString(R.string.lbl_date),
                    0,
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                    "",
                    "",
                    true,
                    true,
                    false);

            ViewUtilities.addRowItem(traceIDAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_2_numberpad),
                    "",
                    getResources().getString(R.string.lbl_trace_id),
                    0,
                    cashDepositResult.getBody().getTraceId(),
                    "",
                    "",
                    true,
                    true,
                    false);

            ViewUtilities.addRowItem(referenceIDAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_3_numberpad),
                    "",
                    getResources().getString(R.string.lbl_reference_id),
                    0,
                    cashDepositResult.getBody().getTransactionId(),
                    "",
                    "",
                    true,
                    true,
                    false);

            // The account number row adds the branch name in parentheses as a second text part.
            ViewUtilities.addRowItem(accountNumberAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_4_numberpad),
                    "",
                    getResources().getString(R.string.lbl_account_no),
                    0,
                    cashDepositGetContextResult.getBody().getAccountResponse().getBankAccountNo(),
                    " (" + cashDepositGetContextResult.getBody().getAccountResponse().getAccountBranchName() + ")",
                    "",
                    true,
                    true,
                    false);

            ViewUtilities.addRowItem(accountNameAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_5_numberpad),
                    "",
                    getResources().getString(R.string.lbl_account_name),
                    0,
                    cashDepositGetContextResult.getBody().getAccountResponse().getAccountTitle(),
                    "",
                    "",
                    true,
                    true,
                    false);

            // The last flag is true only for the two amount rows. They are also the only rows
            // given an amount in Bengali words.
            ViewUtilities.addRowItem(amountAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_6_numberpad),
                    "",
                    getResources().getString(R.string.lbl_deposit_amount),
                    0,
                    "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getDepositAmount() - chargeANDVatAmount),
                    "",
                    AppUtils.getCurrencyToWordsInBengali(cashDepositGetContextResult.getBody().getDepositAmount() - chargeANDVatAmount),
                    true,
                    true,
                    true);

            ViewUtilities.addRowItem(chargeAndVatAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_7_numberpad),
                    "",
                    getResources().getString(R.string.lbl_charge_vat),
                    0,
                    "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getChargeAmount() +
                    cashDepositGetContextResult.getBody().getVatAmount()),
                    "",
                    "",
                    true,
                    true,
                    false);

            // The total row is the only one that passes an icon resource. Its audio image view
            // gets a click listener further down.
            ViewUtilities.addRowItem(totalPaymentForCashDepositFinishActivity,
                    getResources().getString(R.string.label_8_numberpad),
                    "",
                    getResources().getString(R.string.lbl_total_payable),
                    R.drawable.ic_audio_red,
                    "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getDepositAmount()),
                    "",
                    AppUtils.getCurrencyToWordsInBengali(cashDepositGetContextResult.getBody().getDepositAmount()),
                    true,
                    true,
                    true);

            // The operator row is filled only for enrollment type "CSB". For any other type it is
            // added with empty text and its two display flags set to false. A null enrollment type
            // throws here and falls into the catch block.
            if(cashDepositGetContextResult.getBody().
                    getAccountResponse().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {

                ViewUtilities.addRowItem(aoiAreaForCashDepositFinish,
                        getResources().getString(R.string.label_9_numberpad),
                        "",
                        getResources().getString(R.string.lbl_account_operator),
                        0,
                        allAccountOperator.toString(),
                        "",
                        "",
                        true,
                        true,
                        false);

            }else{

                ViewUtilities.addRowItem(aoiAreaForCashDepositFinish,
                        getResources().getString(R.string.label_9_numberpad),
                        "",
                        getResources().getString(R.string.lbl_account_operator),
                        0,
                        "",
                        "",
                        "",
                        false,
                        false,
                        false);

            }

            // Looks up the audio view inside the total row, not the activity-level one wired in
            // registerUI. Tapping it plays the full deposit amount as a string.
            ImageView imvAutioAmount = totalPaymentForCashDepositFinishActivity.findViewById(R.id.imvAutio);

            imvAutioAmount.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    AppUtils.playAudioReceipt(cashDepositGetContextResult.getBody().getDepositAmount()+"",
                            "1",
                            CashDepositFinishActivity.this);
                }
            });

        }catch (Exception exp){

            exp.printStackTrace();

            // Fallback for any failure while filling the rows. Pressing OK opens the dashboard, so
            // the screen is never left half filled.
            MaterialDialog errorDialog = new MaterialDialog.Builder(CashDepositFinishActivity.this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(CashDepositFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Finds the header controls and the row containers, then reads both models from their DAOs.
     * loadData depends on both models being loaded here.
     */
    private void initializeUI() {

        imvBackInNewHeader = (LinearLayout)findViewById(R.id.imvBackInNewHeader);
        // The back control is hidden so the user cannot return from a finished deposit through the
        // header.
        imvBackInNewHeader.setVisibility(View.GONE);

        imvLogoutInNewHeader = (LinearLayout)findViewById(R.id.imvLogoutInNewHeader);

        dateAreForCashDepositFinish = findViewById(R.id.dateAreForCashDepositFinish);
        traceIDAreaForCashDepositFinishActivity = findViewById(R.id.traceIDAreaForCashDepositFinishActivity);
        referenceIDAreaForCashDepositFinishActivity = findViewById(R.id.referenceIDAreaForCashDepositFinishActivity);
        accountNumberAreaForCashDepositFinishActivity = findViewById(R.id.accountNumberAreaForCashDepositFinishActivity);
        accountNameAreaForCashDepositFinishActivity = findViewById(R.id.accountNameAreaForCashDepositFinishActivity);
        amountAreaForCashDepositFinishActivity = findViewById(R.id.amountAreaForCashDepositFinishActivity);
        chargeAndVatAreaForCashDepositFinishActivity = findViewById(R.id.chargeAndVatAreaForCashDepositFinishActivity);
        buttonAreaForCashDepositFinish = findViewById(R.id.buttonAreaForCashDepositFinish);
        totalPaymentForCashDepositFinishActivity = findViewById(R.id.totalPaymentForCashDepositFinishActivity);
        aoiAreaForCashDepositFinish = findViewById(R.id.aoiAreaForCashDepositFinish);

        cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();
        cashDepositResult = new CashDepositResultDAO().getCashDepositResultObject();

    }

    private void printReceipt() {
        // The printer model and device identifier both come from the role-info response stored at
        // login. Each line builds its own DAO and reads the same stored object.
        String printer_mode_oid = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String printer_device_identifier = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

        // Chooses the receipt template by the text of the most recent dashboard menu item. "Bearer
        // Deposit" (case ignored) uses the bearer layout with the bearer's name and mobile number,
        // and every other text uses the plain deposit layout.
        try {
            // 238 is the request code checked in onActivityResult for the printer result
            if (new MenuManagerV2().getLatestBoardMenuItem(this).getMenuText().equalsIgnoreCase("Bearer Deposit")) {
                ReceiptPrintManager.startPrinting(this, "24", getPrintDataForCashDepositBearer(), printer_mode_oid, printer_device_identifier, 238);
            } else {
                ReceiptPrintManager.startPrinting(this, "2", getPrintDataForCashDeposit(), printer_mode_oid, printer_device_identifier, 238);
            }
        } catch (Exception ex) {
            // Any exception while starting the printer, including a null printer field or menu
            // item, shows an error. Its OK button clears the stored models and opens the
            // dashboard.
            AppUtils.showOkButtonMaterialMessageDialog(CashDepositFinishActivity.this,
                    "Cash Deposit",
                    "Error :" + ex.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            ModelContainerDAO dao = new ModelContainerDAO();
                            dao.removeAllExceptAgentResult();
                            startActivity(CashDepositFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red);
        }
    }

    /**
     * Builds the JSON receipt payload for a bearer deposit. Every field is read from the customer
     * receipt in the deposit result, except the transaction and trace ids from the result body and
     * the print time from the device clock.
     */
    private String getPrintDataForCashDepositBearer() {

        JSONObject jsonObject = new JSONObject();

        try {

            // The user field is formatted as "id (name) ". The plain deposit payload spaces the
            // parentheses differently, as "id ( name ) ".
            jsonObject.put("user", cashDepositResult.getBody().getCustomerReceipt().getUserId() + " (" + cashDepositResult.getBody().getCustomerReceipt().getUserName() + ") ");
            jsonObject.put("agentId", cashDepositResult.getBody().getCustomerReceipt().getAgentOid());
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(cashDepositResult.getBody().getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", cashDepositResult.getBody().getTransactionId());
            jsonObject.put("traceId", cashDepositResult.getBody().getTraceId());
            jsonObject.put("accountName", cashDepositResult.getBody().getCustomerReceipt().getAccountName());
            jsonObject.put("accountNumber", cashDepositResult.getBody().getCustomerReceipt().getAccountNumber());
            jsonObject.put("bearerName", cashDepositResult.getBody().getCustomerReceipt().getBearerName());
            jsonObject.put("bearerMobileNo", cashDepositResult.getBody().getCustomerReceipt().getBearerMobileNo());
            jsonObject.put("accountType", cashDepositResult.getBody().getCustomerReceipt().getProductName());
            // The amount is parsed with Double.valueOf before formatting. A value that is not
            // numeric throws NumberFormatException, which is caught by the general Exception
            // handler below.
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositResult.getBody().getCustomerReceipt().getAmount())));
            // The amount in Bengali words is converted to upper case before it is put in the
            // payload.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(cashDepositResult.getBody().getCustomerReceipt().getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositResult.getBody().getCustomerReceipt().getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException jsonException) {

            jsonException.printStackTrace();

            AppUtils.showOkButtonMaterialMessageDialog(CashDepositFinishActivity.this,
                    "Cash Deposit",
                    "Error :" + jsonException.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            ModelContainerDAO dao = new ModelContainerDAO();
                            dao.removeAllExceptAgentResult();
                            startActivity(CashDepositFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red);

        } catch (NullPointerException nullPointerException) {

            nullPointerException.printStackTrace();

            AppUtils.showOkButtonMaterialMessageDialog(CashDepositFinishActivity.this,
                    "Cash Deposit",
                    "Error :" + nullPointerException.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            ModelContainerDAO dao = new ModelContainerDAO();
                            dao.removeAllExceptAgentResult();
                            startActivity(CashDepositFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red);
        } catch (Exception e) {

            e.printStackTrace();

            AppUtils.showOkButtonMaterialMessageDialog(CashDepositFinishActivity.this,
                    "Cash Deposit",
                    "Error :" + e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            ModelContainerDAO dao = new ModelContainerDAO();
                            dao.removeAllExceptAgentResult();
                            startActivity(CashDepositFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red);
        }

        // The JSON text is passed through AppUtils.replaceStrings before it is handed to
        // ReceiptPrintManager.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Builds the same payload as the bearer version but without the bearer fields. Its error
     * handlers only show a message, so the stored models are kept and the user stays on this
     * screen.
     */
    private String getPrintDataForCashDeposit() {

        JSONObject jsonObject = new JSONObject();

        try {

            jsonObject.put("user", cashDepositResult.getBody().getCustomerReceipt().getUserId() + " ( " + cashDepositResult.getBody().getCustomerReceipt().getUserName() + " ) ");
            jsonObject.put("agentId", cashDepositResult.getBody().getCustomerReceipt().getAgentOid());
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(cashDepositResult.getBody().getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", cashDepositResult.getBody().getTransactionId());
            jsonObject.put("traceId", cashDepositResult.getBody().getTraceId());
            jsonObject.put("accountName", cashDepositResult.getBody().getCustomerReceipt().getAccountName());
            jsonObject.put("accountNumber", cashDepositResult.getBody().getCustomerReceipt().getAccountNumber());
            jsonObject.put("accountType", cashDepositResult.getBody().getCustomerReceipt().getProductName());
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositResult.getBody().getCustomerReceipt().getAmount())));
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(cashDepositResult.getBody().getCustomerReceipt().getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositResult.getBody().getCustomerReceipt().getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException jsonException) {

            jsonException.printStackTrace();

            AppUtils.showMessagebtnOK(CashDepositFinishActivity.this,
                    "Cash Deposit",
                    "Error: " + jsonException.getMessage());

        } catch (NullPointerException nullPointerException) {

            nullPointerException.printStackTrace();

            AppUtils.showMessagebtnOK(CashDepositFinishActivity.this,
                    "Cash Deposit",
                    "Error: " + nullPointerException.getMessage());
        } catch (Exception e) {

            e.printStackTrace();

            AppUtils.showMessagebtnOK(CashDepositFinishActivity.this,
                    "Cash Deposit",
                    "Error: " + e.getMessage());
        }

        // Returns the partially built JSON if an exception stopped filling it partway through.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A successful print goes straight to the acknowledgement step. A cancelled print offers a
        // retry or a paper receipt. Any other result code for this request is ignored.
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else if (resultCode == RESULT_CANCELED) {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            try {
                // If data is null, this throws. The catch block below only logs it, so no
                // acknowledgement is sent.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                // The acknowledgement is sent only when the returned path points to an existing
                // file. The file's bytes are hex-encoded into picPathContent, and the status is
                // switched to paper.
                if (frontPicFile.exists()) {
                    String imageHexString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                    picPathContent = imageHexString;
                    isPaper = true;
                    ackSubmitApiRequests();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    /**
     * Sends one print acknowledgement while fewer than getCount() retries have been used.
     * Otherwise it shows a final alert with the request id, and its OK button clears the models
     * and opens the dashboard. With a limit of 3 the request is tried at ackCount 0, 1 and 2, and
     * the third Try Again moves the count to 3, which leads to the alert.
     */
    private void ackSubmitApiRequests() {

        if (ackCount < getCount()) {
            // The progress dialog cannot be cancelled and does not close itself. It is handed to
            // the callbacks so that success or failure can change it in place.
            final MaterialDialog materialDialog = new MaterialDialog.Builder(CashDepositFinishActivity.this)
                    .title(getResources().getString(R.string.lbl_print_acknowledgement))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .show();

            // Both buttons are disabled and hidden while the request runs, so the user cannot
            // dismiss the dialog or fire a second request.
            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            AppUtils.AsyncTaskApiCall ackPrint = null;
            // The request body carries the deposit's requestId from the result header. The status
            // is "PaperPrinted" when isPaper is set and "Printed" otherwise.
            ackPrint = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(CashDepositFinishActivity.this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(cashDepositResult.getHeader().get("requestId"), isPaper ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(final String msg, int errorCode) {
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    });

            // Runs as an AsyncTask. onResult or onError is invoked after the request ends, and
            // both reuse the materialDialog shown above.
            ackPrint.execute();
        } else {
            new MaterialDialog.Builder(CashDepositFinishActivity.this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + cashDepositResult.getHeader().get("requestId"))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            ModelContainerDAO dao = new ModelContainerDAO();
                            dao.removeAllExceptAgentResult();
                            startActivity(CashDepositFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    // Maximum number of acknowledgement attempts
    private int getCount() {
        return 3;
    }

    /**
     * Treats the acknowledgement as accepted only when header.responseCode is "200" and
     * body.ackStatus equals "OK" (case ignored). Every other response goes to failureDialogue with
     * the header's responseMessage. A reply that cannot be parsed, or that lacks one of these
     * keys, throws JSONException, and the exception's message is shown instead.
     */
    private void handleSuccessOfAck(final MaterialDialog mMaterialDialog, String result) {
        try {
            JSONObject responseObject = new JSONObject(result);
            String responseCode = responseObject.getJSONObject("header").getString("responseCode");
            String responseMessage = responseObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String transactionStatus = responseObject.getJSONObject("body").getString("ackStatus");
                if (transactionStatus != null) {
                    if (transactionStatus.compareToIgnoreCase("OK") == 0) {
                        // After a 3000 ms delay, the progress dialog turns into a success message
                        // with a single OK button.
                        new Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        mMaterialDialog.stopAnimProgress();
                                        mMaterialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                        mMaterialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                        mMaterialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                        mMaterialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                        mMaterialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                        mMaterialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                        // On OK, the screen's main button is relabelled with the
                                        // done text. From then on, registerUI's handler takes the
                                        // dashboard branch instead of printing again, as long as
                                        // that text is not "print".
                                        mMaterialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View view) {

                                                Button btnNextForCashDepositFinish = buttonAreaForCashDepositFinish.findViewById(R.id.btnNext);

                                                btnNextForCashDepositFinish.setText(getResources().getString(R.string.lbl_done));

                                                mMaterialDialog.dismiss();
                                            }
                                        });
                                    }
                                },
                                3000);
                        return;
                    }
                    failureDialogue(mMaterialDialog, responseMessage);
                    return;
                }
                failureDialogue(mMaterialDialog, responseMessage);
                return;
            }
            failureDialogue(mMaterialDialog, responseMessage);
            return;
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(mMaterialDialog, e.getMessage());
        }
    }

    /**
     * Turns the running progress dialog into a failure state that shows the message in red and
     * offers only a Try Again button.
     */
    public void failureDialogue(final MaterialDialog materialDialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // Try Again closes this dialog, counts one more failed attempt and calls
        // ackSubmitApiRequests again. That call either opens a new progress dialog or, once the
        // limit is reached, shows the final alert.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                ackCount ++;
                ackSubmitApiRequests();
            }
        });
    }

    /**
     * Shown when the printing screen returns cancelled. The dialog has no close action, so the
     * user must either print again or take the paper receipt.
     */
    private void receiptPrintFailed() {
        MaterialDialog printFailedDialog = new MaterialDialog.Builder(CashDepositFinishActivity.this)
                .title(getResources().getString(R.string.lbl_print_failed))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_print_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_print))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_paper_receipt))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {
                        materialDialog.dismiss();
                        // Retries the whole print. Its result arrives again through
                        // onActivityResult with the same request code, so a second cancel shows
                        // this dialog again.
                        printReceipt();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog materialDialog, DialogAction which) {

                        // Choosing a paper receipt marks the status as paper and sends the
                        // acknowledgement right away, without capturing a photo.
                        isPaper = true;

                        materialDialog.dismiss();

                        ackSubmitApiRequests();
                    }
                })
                .show();
    }

    /**
     * Opens the customer capture screen with request code 112 and passes along any earlier image
     * path. onActivityResult handles the returned image path and then sends the acknowledgement.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent screenshotIntent = new Intent(this, CustomerCaptureActivity.class);
            // picPath starts as an empty string rather than null, so the extra is included every
            // time and holds an empty path until a capture has returned one.
            if (picPath != null) {
                screenshotIntent.putExtra("imagepath", picPath);
            }
            startActivityForResult(screenshotIntent, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
