/*
 * Shows the result of a finished cash deposit, prints its receipt and reports the print outcome to
 * the server as an acknowledgement. initializeUI reads the two cached models, the deposit context
 * and the deposit result. loadData fills the numbered row views from them, and registerUI wires
 * the bottom button, which prints while its label reads "print" and returns to the dashboard once
 * a successful acknowledgement has relabelled it. The printer reports back through
 * onActivityResult with request code 238, which either sends the acknowledgement or offers a
 * reprint or a paper receipt. Failed acknowledgements are retried from the failure dialog, with
 * ackCount capped by getCount(), and isPaper picks the status that is reported.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.activities;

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
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Final screen of the deposit flow. The back button is hidden and the logout button only shows a
 * warning, so the bottom button is the way out of this screen.
 */
public class PranRflCashDepositFinishActivity extends BaseActivity {

    private static final String TAG = PranRflCashDepositFinishActivity.class.getSimpleName();
    /**
     * Row containers from the layout; each is filled by one ViewUtilities.addRowItem call in
     * loadData.
     */
    View dateAreForCashDepositFinish, traceIDAreaForCashDepositFinishActivity, referenceIDAreaForCashDepositFinishActivity, accountNumberAreaForCashDepositFinishActivity;
    View accountNameAreaForCashDepositFinishActivity, amountAreaForCashDepositFinishActivity, chargeAndVatAreaForCashDepositFinishActivity, buttonAreaForCashDepositFinish;
    View totalPaymentForCashDepositFinishActivity, pranRflReceiptNoAreaForCashDepositFinishActivity, pranRflCodeAreaForCashDepositFinishActivity;
    /**
     * Copy of the deposit context that initializeUI reads from its DAO. It supplies the account
     * details, the deposit amount and the charge and VAT shown on screen.
     */
    CashDepositGetContextResult cashDepositGetContextResult;
    /**
     * Copy of the deposit result that initializeUI reads from its DAO. It supplies the trace and
     * transaction ids, the receipt fields used for printing and the header requestId sent with
     * each acknowledgement.
     */
    CashDepositResult cashDepositResult;
    /**
     * Set once the customer takes a paper receipt instead of a printed one, or after a customer
     * image is captured. Nothing resets it, so every acknowledgement sent afterwards reports
     * "PaperPrinted".
     */
    private boolean isPaper = false;
    /**
     * Number of failed acknowledgement attempts the user has retried. Only failureDialogue
     * increments it, and ackSubmitApiRequests stops sending once it reaches getCount().
     */
    int ackCount = 0;
    /**
     * Image path returned by the customer capture screen under the "imagepath" extra. It is also
     * passed back to that screen when it is launched again.
     */
    String picPath = "";
    /**
     * Hex text of the captured image's bytes, filled in the request-112 branch of
     * onActivityResult.
     */
    String picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters. initializeUI must run first because it binds the views and loads both
        // cached models that loadData reads. registerUI runs last, on views that already exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_pran_rfl_cash_deposit_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Attaches the click handlers for the header logout icon and the bottom action button.
     */
    private void registerUI() {

        // Logout does not sign out here. It only shows the "print receipt first" message, so the
        // session stays on this screen until the flow is finished.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessagebtnOK(PranRflCashDepositFinishActivity.this, getResources().getString(R.string.lbl_cash_deposit), getResources().getString(R.string.lbl_dial_print_receipt_first));
            }
        });

        // The button starts with the R.string.lbl_print label, passed as the last argument. Its
        // current text decides what a click does.
        ViewUtilities.singleButtonController(buttonAreaForCashDepositFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // The comparison ignores case and needs the lbl_print resource to read "print" in
                // the current locale. Any other label, such as the lbl_done text set after a
                // successful acknowledgement, takes the exit branch.
                if (((Button) buttonAreaForCashDepositFinish.findViewById(R.id.btnNext)).getText().toString().compareToIgnoreCase("print") == 0) {
                    printReceipt();
                } else {
                    // Clears the stored transaction models except the agent result before going
                    // back to the dashboard, so the next transaction starts without this deposit's
                    // data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(PranRflCashDepositFinishActivity.this, DashBoardActivity.class, true);
                }
            }
        }, getResources().getString(R.string.lbl_print));

        ((ImageView) findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Fills every row from the two cached models. Any exception, such as a null body or account
     * response, falls through to one catch that shows an error and leaves for the dashboard.
     */
    private void loadData() {
        try {
            setTitle(getResources().getString(R.string.lbl_title_transaction));
            // The full names of all account holders are gathered here, one per line.
            StringBuilder stringBuilder = new StringBuilder("");
            for (PersonInfo personInfo : cashDepositGetContextResult.getBody().getAccountResponse().getPersonList()) {
                stringBuilder.append(personInfo.getPersonFullName() + "\n");
            }

            // Charge plus VAT is taken off the deposit amount for the amount row, and the total
            // payable row shows the full deposit amount. For example, a deposit of 1000 with a
            // charge of 10 and VAT of 1.5 shows 988.5 as the amount, 11.5 as charge and VAT, and
            // 1000 as the total.
            double chargeAndVat = cashDepositGetContextResult.getBody().getChargeAmount() + cashDepositGetContextResult.getBody().getVatAmount();

            // The rows are numbered in order with the label_1 to label_10 numberpad strings. The
            // date row shows the device clock at display time, not the transaction time from the
            // server.
            ViewUtilities.addRowItem(dateAreForCashDepositFinish,
                    getResources().getString(R.string.label_1_numberpad), "",
                    getResources().getString(R.string.lbl_date),
                    0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "",
                    "", true, true, false);

            // Trace id and transaction id both come from the deposit result, not from the context.
            ViewUtilities.addRowItem(traceIDAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_2_numberpad), "",
                    getResources().getString(R.string.lbl_trace_id),
                    0, cashDepositResult.getBody().getTraceId(), "",
                    "", true, true, false);

            ViewUtilities.addRowItem(referenceIDAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_3_numberpad), "",
                    getResources().getString(R.string.lbl_reference_id),
                    0, cashDepositResult.getBody().getTransactionId(), "",
                    "", true, true, false);

            // The code and the receipt number come from the customer receipt inside the deposit
            // result.
            ViewUtilities.addRowItem(pranRflCodeAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_4_numberpad), "",
                    getResources().getString(R.string.lbl_pran_rfl_code),
                    0, cashDepositResult.getBody().getCustomerReceipt().getPranRflCode(), "",
                    "", true, true, false);

            ViewUtilities.addRowItem(pranRflReceiptNoAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_5_numberpad), "",
                    getResources().getString(R.string.lbl_pran_rfl_receipt_code),
                    0, cashDepositResult.getBody().getCustomerReceipt().getPranRflReceiptNo(), "",
                    "", true, true, false);

            // The account number is followed by the branch name in parentheses as a suffix, for
            // example "123 (Main)".
            ViewUtilities.addRowItem(accountNumberAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_6_numberpad), "",
                    getResources().getString(R.string.lbl_account_no),
                    0, cashDepositGetContextResult.getBody().getAccountResponse().getBankAccountNo(),
                    " (" + cashDepositGetContextResult.getBody().getAccountResponse().getAccountBranchName() +
                            ")", "", true, true, false);

            ViewUtilities.addRowItem(accountNameAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_7_numberpad), "",
                    getResources().getString(R.string.lbl_account_name),
                    0, cashDepositGetContextResult.getBody().getAccountResponse().getAccountTitle(),
                    "", "", true, true, false);

            // Net amount after charge and VAT, shown both as a BDT figure and in Bengali words.
            // Only this row and the total row pass true as the final flag together with a words
            // text.
            ViewUtilities.addRowItem(amountAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_8_numberpad), "",
                    getResources().getString(R.string.lbl_deposit_amount),
                    0, "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getDepositAmount() - chargeAndVat),
                    "", AppUtils.getCurrencyToWordsInBengali(cashDepositGetContextResult.getBody().getDepositAmount() - chargeAndVat),
                    true, true, true);

            // Same sum as chargeAndVat above, worked out again from the context body.
            ViewUtilities.addRowItem(chargeAndVatAreaForCashDepositFinishActivity,
                    getResources().getString(R.string.label_9_numberpad), "",
                    getResources().getString(R.string.lbl_charge_vat),
                    0, "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getChargeAmount() + cashDepositGetContextResult.getBody().getVatAmount()),
                    "", "", true, true, false);

            // The only row given the red audio icon. Its click handler is attached right below,
            // through the imvAutio view inside this row.
            ViewUtilities.addRowItem(totalPaymentForCashDepositFinishActivity,
                    getResources().getString(R.string.label_10_numberpad), "",
                    getResources().getString(R.string.lbl_total_payable),
                    R.drawable.ic_audio_red, "BDT " + AppUtils.AmountInTakaFormat(cashDepositGetContextResult.getBody().getDepositAmount()), "",
                    AppUtils.getCurrencyToWordsInBengali(cashDepositGetContextResult.getBody().getDepositAmount()),
                    true, true, true);

            ((ImageView) totalPaymentForCashDepositFinishActivity.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Plays the full deposit amount. String concatenation of the double gives text
                    // such as "1000.0".
                    AppUtils.playAudioReceipt("" + cashDepositGetContextResult.getBody().getDepositAmount(), "1",
                            PranRflCashDepositFinishActivity.this);
                }
            });

        } catch (Exception e) {
            e.printStackTrace();
            // Error path for any failure while filling rows. OK goes to the dashboard without
            // calling removeAllExceptAgentResult, unlike the Done path of the bottom button.
            new MaterialDialog.Builder(this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(PranRflCashDepositFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }


    /**
     * Binds the views and loads the cached models. It runs before loadData, which needs both.
     */
    private void initializeUI() {
        // The header views are fields inherited from BaseActivity. Hiding the back button keeps
        // the user from returning into the finished deposit.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        dateAreForCashDepositFinish = findViewById(R.id.dateAreForCashDepositFinish);
        traceIDAreaForCashDepositFinishActivity = findViewById(R.id.traceIDAreaForCashDepositFinishActivity);
        referenceIDAreaForCashDepositFinishActivity = findViewById(R.id.referenceIDAreaForCashDepositFinishActivity);
        accountNumberAreaForCashDepositFinishActivity = findViewById(R.id.accountNumberAreaForCashDepositFinishActivity);
        accountNameAreaForCashDepositFinishActivity = findViewById(R.id.accountNameAreaForCashDepositFinishActivity);
        amountAreaForCashDepositFinishActivity = findViewById(R.id.amountAreaForCashDepositFinishActivity);
        chargeAndVatAreaForCashDepositFinishActivity = findViewById(R.id.chargeAndVatAreaForCashDepositFinishActivity);
        buttonAreaForCashDepositFinish = findViewById(R.id.buttonAreaForCashDepositFinish);
        totalPaymentForCashDepositFinishActivity = findViewById(R.id.totalPaymentForCashDepositFinishActivity);
        pranRflReceiptNoAreaForCashDepositFinishActivity = findViewById(R.id.pranRflReceiptNoAreaForCashDepositFinishActivity);
        pranRflCodeAreaForCashDepositFinishActivity = findViewById(R.id.pranRflCodeAreaForCashDepositFinishActivity);

        // Each DAO is read once here. If one returns null, the first access in loadData throws and
        // its catch handles it.
        cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();
        cashDepositResult = new CashDepositResultDAO().getCashDepositResultObject();
    }

    /**
     * Sends the receipt to the configured printer. The result comes back through onActivityResult
     * with request code 238, the last argument here.
     */
    private void printReceipt() {
        // The printer model id and device identifier come from the role-info response. These two
        // lookups sit outside the try, so a failure here does not reach the error dialog below.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        try {
            ReceiptPrintManager.startPrinting(this, "39", getPrintDataForPranRflCashDeposit(), modelID, address, 238);

        } catch (Exception e) {
            // A printing failure ends the flow: after OK the models are cleared and the dashboard
            // opens through the two-argument startActivity.
            AppUtils.showOkButtonMaterialMessageDialog(PranRflCashDepositFinishActivity.this, "Cash Deposit", "Error :" + e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(PranRflCashDepositFinishActivity.this, DashBoardActivity.class);

                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Builds the receipt JSON from the customer receipt in the deposit result. If any step throws,
     * a message is shown and the object is still returned with only the keys added so far.
     */
    private String getPrintDataForPranRflCashDeposit() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Formatted as the user id followed by the user name in spaced parentheses, for
            // example "u1 ( Name ) ".
            jsonObject.put("user", cashDepositResult.getBody().getCustomerReceipt().getUserId() + " ( " + cashDepositResult.getBody().getCustomerReceipt().getUserName() + " ) ");
            jsonObject.put("agentId", cashDepositResult.getBody().getCustomerReceipt().getAgentOid());
            // The server transaction date is reformatted into the same pattern that the screen
            // uses for its date row.
            jsonObject.put("depositDate", AppUtils.formatDateForReceiptPrintDate(cashDepositResult.getBody().getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", cashDepositResult.getBody().getTransactionId());
            jsonObject.put("traceId", cashDepositResult.getBody().getTraceId());
            jsonObject.put("accountName", cashDepositResult.getBody().getCustomerReceipt().getAccountName());
            jsonObject.put("accountNumber", cashDepositResult.getBody().getCustomerReceipt().getAccountNumber());
            jsonObject.put("accountType", cashDepositResult.getBody().getCustomerReceipt().getProductName());
            // The amount text is parsed with Double.valueOf. Text that is not a number throws
            // NumberFormatException, which the final catch handles.
            jsonObject.put("depositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositResult.getBody().getCustomerReceipt().getAmount())));
            // The Bengali words are upper-cased for the printed receipt.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(cashDepositResult.getBody().getCustomerReceipt().getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashDepositResult.getBody().getCustomerReceipt().getChargeAndVat())));
            // Print time is taken from the device clock when the JSON is built.
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(PranRflCashDepositFinishActivity.this, "Cash Deposit", "Error: " + e.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(PranRflCashDepositFinishActivity.this, "Cash Deposit", "Error: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(PranRflCashDepositFinishActivity.this, "Cash Deposit", "Error: " + e.getMessage());
        }

        // The whole serialized JSON text goes through AppUtils.replaceStrings before it is handed
        // to the print manager.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Routes returns from the printer (238) and from customer image capture (112).
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 238: receipt printing, 112: customer image capture
        if (requestCode == 238) {
            // A successful print sends the acknowledgement with status "Printed", unless isPaper
            // was set earlier. A cancelled print offers a reprint or a paper receipt. Any other
            // result code for 238 is ignored.
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else if (resultCode == RESULT_CANCELED) {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {

            try {


                // A null Intent or a missing extra throws inside this try. The exception is only
                // printed, so no acknowledgement is sent.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                // The acknowledgement is sent only when the returned file exists. Its bytes are
                // first turned into hex text and isPaper is set, so the status becomes
                // "PaperPrinted".
                if (frontPicFile.exists()) {
                    String imageHexString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                    picPathContent = imageHexString;
                    isPaper = true;
                    ackSubmitApiRequests();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Request codes other than 238 and 112, and a 112 result that is not OK, end up here.
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }

    }

    /**
     * Sends one print acknowledgement while ackCount < getCount(). Trace: the first send fails,
     * Try again sets ackCount to 1 and sends; it fails again, 2 and sends; it fails again, 3, and
     * the final alert shows instead. That makes three requests at most.
     */
    private void ackSubmitApiRequests() {

        if (ackCount < getCount()) {
            // The progress dialog cannot be cancelled and does not auto-dismiss. Its buttons are
            // disabled and hidden below until handleSuccessOfAck or failureDialogue enables them
            // again.
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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

            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            AppUtils.AsyncTaskApiCall call;

            // The body carries the requestId from the deposit result header, which ties the
            // acknowledgement to this deposit. The status is "PaperPrinted" when isPaper is set,
            // otherwise "Printed".
            call = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(cashDepositResult.getHeader().get("requestId"), isPaper ? "PaperPrinted" : "Printed")
                    , new IAsyncTaskCallback() {
                @Override
                public void onResult(String result) {
                    // Both callbacks receive the same dialog. The dialog is changed in place into
                    // a success or failure state rather than replaced.
                    handleSuccessOfAck(materialDialog, result);
                }

                @Override
                public void onError(String msg, int errorCode) {
                    failureDialogue(materialDialog, msg + " " + errorCode);
                }
            });
            // Runs the request asynchronously; the callbacks above report the outcome.
            call.execute();
        } else {
            // Reached once the retry limit is used up. The alert shows the requestId, and OK
            // clears the stored models and returns to the dashboard.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + cashDepositResult.getHeader().get("requestId"))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(PranRflCashDepositFinishActivity.this, DashBoardActivity.class, true);
                        }
                    }).autoDismiss(false).show();

        }

    }

    /**
     * Fixed limit of acknowledgement requests, compared against ackCount.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Success needs header.responseCode equal to "200" (ignoring case) and body.ackStatus equal to
     * "OK". Any other value goes to failureDialogue with the header's responseMessage. A missing
     * key throws JSONException, which passes the exception message instead.
     */
    private void handleSuccessOfAck(MaterialDialog materialDialog, String result) {
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            String responseCode = resultJsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = resultJsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = resultJsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The dialog switches to its success state after 3000 ms on a Handler of
                        // the current thread's looper.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                materialDialog.stopAnimProgress();
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));

                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // OK relabels the bottom button to lbl_done, so its next click
                                // takes the exit branch in registerUI instead of printing again.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((Button) buttonAreaForCashDepositFinish.findViewById(R.id.btnNext)).setText(getResources().getString(R.string.lbl_done));
                                        materialDialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);
                    } else {
                        failureDialogue(materialDialog, responseMessage);
                    }
                } else {
                    failureDialogue(materialDialog, responseMessage);
                }
            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into an error state with red message text and only a Try again
     * button visible. There is no cancel path from this state.
     */
    public void failureDialogue(MaterialDialog materialDialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // Try again closes this dialog, counts the attempt and calls ackSubmitApiRequests. That
        // call opens a fresh dialog or, once the limit is reached, the final alert.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    /**
     * Shown when the printer returns RESULT_CANCELED. The positive button reprints; the negative
     * button skips the printer and acknowledges with a paper receipt.
     */
    private void receiptPrintFailed() {
        new MaterialDialog.Builder(this)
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        printReceipt();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // isPaper is set before the acknowledgement is sent, so this request and
                        // any retry report "PaperPrinted".
                        isPaper = true;

                        dialog.dismiss();
                        ackSubmitApiRequests();

                    }
                })
                .show();
    }

    /**
     * Opens the customer capture screen with request code 112 and passes the last known image
     * path. The result is handled by the 112 branch of onActivityResult, which sends the
     * acknowledgement once the image file exists.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent captureImage = new Intent(this, CustomerCaptureActivity.class);
            if (picPath != null)
                captureImage.putExtra("imagepath", picPath);
            startActivityForResult(captureImage, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
