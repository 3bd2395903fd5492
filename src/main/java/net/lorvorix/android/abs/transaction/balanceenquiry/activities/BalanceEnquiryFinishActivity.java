/*
 * Shows the result screen of a balance enquiry, prints its receipt and then reports the print to
 * the server as an acknowledgement. onCreate runs initializeUI first, which finds the views and
 * reads both stored results. loadData then fills eight labelled rows from those results, and
 * registerUI wires up the buttons. While the bottom button reads "print", pressing it builds a
 * JSON receipt and starts ReceiptPrintManager with request code 238. onActivityResult then either
 * sends the acknowledgement or offers to print again or to use a paper receipt. Acknowledgement
 * retries are counted in ackCount and capped by getCount; a confirmed acknowledgement changes the
 * button to done, and the next press returns to the dashboard.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.activities;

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
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BalanceEnquiryFinishActivity extends BaseActivity {

    private static final String TAG = BalanceEnquiryFinishActivity.class.getSimpleName();
    /**
     * Each of these area views is a row container found in initializeUI and filled by one
     * ViewUtilities.addRowItem call in loadData.
     */
    private View amountAreaForBalanceEnquiryFinishActivity;
    private View traceIDAreaForBalanceEnquiryFinishActivity;
    private View referenceIDAreaForBalanceEnquiryFinishActivity;
    private View accountNumberAreaForBalanceEnquiryFinishActivity;
    private View accountNameAreaForBalanceEnquiryFinishActivity;
    private View chargeAndVatAreaForBalanceEnquiryFinishActivity;
    private View aoiAreaForBalanceEnquiryFinish;
    /**
     * The context result supplies the account number, branch, title, person list, charge and VAT;
     * it is read once from its DAO in initializeUI.
     */
    private BalanceEnquiryGetContextResult balanceEnquiryGetContextResult;
    /**
     * The enquiry result supplies the trace id, transaction id, balance, customer receipt and the
     * header requestId used by every acknowledgement request.
     */
    private BalanceEnquiryResult balanceEnquiryResult;

    private View buttonAreaForBalanceEnquiryFinish;
    private View dateAreaForBalanceEnquiryFinish;
    /**
     * Selects the status sent in the acknowledgement, "PaperPrinted" when true and "Printed"
     * otherwise. It is set by the paper-receipt choice or by a captured image, and nothing in this
     * class resets it.
     */
    private boolean isPaper = false;

    /**
     * Counts the acknowledgement retries already used. Only the try-again button in
     * failureDialogue increments it, and ackSubmitApiRequests compares it with getCount before
     * sending.
     */
    int ackCount = 0;
    /**
     * Path of the captured receipt image, read from the "imagepath" extra of the 112 result and
     * passed back out when a new capture is started.
     */
    String picPath = "";
    /**
     * Hex text of the captured image bytes, filled in onActivityResult.
     */
    String picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: loadData reads the fields and result objects that initializeUI
        // assigns, so calling it first would throw inside its catch and show the error dialog.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_balance_enquiry_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The header logout does not log out here; it only tells the user to print the receipt
        // first.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AppUtils.showMessagebtnOK(BalanceEnquiryFinishActivity.this, getResources().getString(R.string
                                .lbl_balance_enquiry),
                        getResources().getString(R.string.lbl_dial_print_receipt_first));
            }
        });

        // The single button starts with the lbl_print label, and its action depends on its current
        // text.
        ViewUtilities.singleButtonController(buttonAreaForBalanceEnquiryFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                String btn_case = ((Button) buttonAreaForBalanceEnquiryFinish.findViewById(R.id.btnNext)).getText
                        ().toString();

                // The text is compared with "print" ignoring case. Any other text, such as the
                // done label set after a confirmed acknowledgement, takes the exit branch.
                if (btn_case.compareToIgnoreCase("print") == 0) {
                    printReceipt();
                } else {
                    // Drops every stored model except the agent result before opening the
                    // dashboard.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(BalanceEnquiryFinishActivity.this, DashBoardActivity.class, true);
                }

            }
        }, getResources().getString(R.string.lbl_print));

        ImageView imvAudio = (ImageView) findViewById(R.id.imvAutio);
        imvAudio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Any exception while filling rows, such as a null body in a stored result, is caught once at
     * the end. The rows added before it stay on screen, and an alert offers a way back to the
     * dashboard.
     */
    private void loadData() {

        try {
            setTitle(getResources().getString(R.string.lbl_title_transaction));

            // Joins the account operators one per line with a trailing newline, so persons "A" and
            // "B" give "A\nB\n", and an empty list gives an empty row value.
            StringBuilder persons = new StringBuilder("");
            for (PersonInfo e : balanceEnquiryGetContextResult.getBody().getAccountResponse().getPersonList()) {
                persons.append(e.getPersonFullName() + "\n");
            }

            ViewUtilities.addRowItem(
                    dateAreaForBalanceEnquiryFinish,
                    getResources().getString(R.string.label_1_numberpad),
                    "", getResources().getString(R.string.lbl_date),
                    0,
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                    "", "", true, true, false
            );

            ViewUtilities.addRowItem(
                    traceIDAreaForBalanceEnquiryFinishActivity,
                    getResources().getString(R.string.label_2_numberpad),
                    "", getResources().getString(R.string.lbl_trace_id),
                    0,
                    balanceEnquiryResult.getBody().getTraceId(),
                    "", "", true, true, false
            );

            // A null transaction id is shown as "N/A" on screen, while the printed receipt uses
            // "----" for the same case.
            ViewUtilities.addRowItem(
                    referenceIDAreaForBalanceEnquiryFinishActivity,
                    getResources().getString(R.string.label_3_numberpad),
                    "", getResources().getString(R.string.lbl_reference_id),
                    0,
                    balanceEnquiryResult.getBody().getTransactionId() != null ? balanceEnquiryResult.getBody()
                            .getTransactionId() : "N/A",
                    "", "", true, true, false
            );

            // The account row reads "number (branch) " with a trailing space, so account 0123 at
            // branch Main shows "0123 (Main) ".
            ViewUtilities.addRowItem(
                    accountNumberAreaForBalanceEnquiryFinishActivity,
                    getResources().getString(R.string.label_4_numberpad),
                    "", getResources().getString(R.string.lbl_account_no),
                    0,
                    balanceEnquiryGetContextResult.getBody().getAccountResponse().getBankAccountNo() + " (" +
                            balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountBranchName() + ")" +
                            " ",
                    "", "", true, true, false
            );

            ViewUtilities.addRowItem(
                    accountNameAreaForBalanceEnquiryFinishActivity,
                    getResources().getString(R.string.label_5_numberpad),
                    "", getResources().getString(R.string.lbl_account_name),
                    0,
                    balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountTitle(),
                    "", "", true, true, false
            );

            // The balance row is the only row that gets the audio icon, the Bengali amount in
            // words and true for the last flag.
            ViewUtilities.addRowItem(
                    amountAreaForBalanceEnquiryFinishActivity,
                    getResources().getString(R.string.label_6_numberpad),
                    "", getString(R.string.lbl_balance),
                    R.drawable.ic_audio_red,
                    "BDT " + AppUtils.AmountInTakaFormat(balanceEnquiryResult.getBody().getBalance()),
                    "", AppUtils.getCurrencyToWordsInBengali(balanceEnquiryResult.getBody().getBalance()),
                    true, true, true
            );

            ((ImageView) (amountAreaForBalanceEnquiryFinishActivity.findViewById(R.id.imvAutio)))
                    .setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Audio plays the customer receipt amount, turned into text by
                            // concatenation, not the body balance shown in the row above.
                            AppUtils.playAudioReceipt(balanceEnquiryResult.getBody().getCustomerReceipt().getAmount() + "",
                                    "", BalanceEnquiryFinishActivity.this);
                        }
                    });

            // Charge and VAT are added before formatting, so a charge of 10 and VAT of 1.5 are
            // shown as "BDT " followed by the formatted 11.5.
            ViewUtilities.addRowItem(
                    chargeAndVatAreaForBalanceEnquiryFinishActivity,
                    getResources().getString(R.string.label_7_numberpad),
                    "", getResources().getString(R.string.lbl_charge_vat),
                    0,
                    "BDT " + AppUtils.AmountInTakaFormat(balanceEnquiryGetContextResult.getBody().getChargeAmount() +
                            balanceEnquiryGetContextResult.getBody().getVatAmount()),
                    "", "", true, true, false
            );

            ViewUtilities.addRowItem(
                    aoiAreaForBalanceEnquiryFinish,
                    getResources().getString(R.string.label_8_numberpad),
                    "", getResources().getString(R.string.lbl_account_operator),
                    0,
                    persons.toString(),
                    "", "", true, true, false
            );

        } catch (Exception e) {
            e.printStackTrace();
            // The OK button opens the dashboard without clearing the stored models, unlike the
            // other exits in this class.
            new MaterialDialog.Builder(BalanceEnquiryFinishActivity.this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(BalanceEnquiryFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void initializeUI() {
        // ActionBar area
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        // Hiding the header back button leaves this screen only through the dashboard paths; the
        // logout view is found here but wired in registerUI.
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        // Button area
        buttonAreaForBalanceEnquiryFinish = findViewById(R.id.buttonAreaForBalanceEnquiryFinish);

        // Body Area
        dateAreaForBalanceEnquiryFinish = findViewById(R.id.dateAreaForBalanceEnquiryFinish);
        traceIDAreaForBalanceEnquiryFinishActivity = findViewById(R.id
                .traceIDAreaForBalanceEnquiryFinishActivity);
        referenceIDAreaForBalanceEnquiryFinishActivity = findViewById(R.id
                .referenceIDAreaForBalanceEnquiryFinishActivity);
        accountNumberAreaForBalanceEnquiryFinishActivity = findViewById(R.id
                .accountNumberAreaForBalanceEnquiryFinishActivity);
        accountNameAreaForBalanceEnquiryFinishActivity = findViewById(R.id
                .accountNameAreaForBalanceEnquiryFinishActivity);
        amountAreaForBalanceEnquiryFinishActivity = findViewById(R.id.amountAreaForBalanceEnquiryFinishActivity);
        chargeAndVatAreaForBalanceEnquiryFinishActivity = findViewById(R.id
                .chargeAndVatAreaForBalanceEnquiryFinishActivity);
        aoiAreaForBalanceEnquiryFinish = findViewById(R.id.aoiAreaForBalanceEnquiryFinish);

        // Data
        balanceEnquiryGetContextResult = new BalanceEnquiryGetContextResultDAO()
                .getBalanceEnquiryGetContextResultObject();
        balanceEnquiryResult = new BalanceEnquiryResultDAO()
                .getBalanceEnquiryResultObject();
    }

    /**
     * Any exception here, from the role-info lookups, from building the print data or from
     * starting the print, ends in the print-failed dialog instead of a print.
     */
    private void printReceipt() {
        try {
            // The printer model and address come from the stored role-info response. Any exception
            // here, including a missing model, starts no print and shows the print-failed dialog.
            String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject()
                    .getBody()
                    .getPrinterDeviceModelOid();
            String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                    .getAmpereEnquiryGetInfoByRoleIdResponseObject()
                    .getBody()
                    .getPrinterDeviceIdentifierId();

            // Request code 238 is the value onActivityResult matches to handle the printer result.
            ReceiptPrintManager.startPrinting(this, "1", getPrintDataForBalanceEnquiry(), modelID, address,
                    238);

        } catch (Exception e) {
            e.printStackTrace();
            receiptPrintFailed();
        }

    }

    /**
     * Builds the receipt fields as a JSON object. A JSON or null-pointer failure shows a message
     * but still returns the fields put so far, so the receipt may be partial. The final text goes
     * through AppUtils.replaceStrings before it is returned.
     */
    private String getPrintDataForBalanceEnquiry() {
        JSONObject jsonObject = new JSONObject();

        try {
            // The user field combines the receipt user id with the user name in brackets, for
            // example id 7 and name X give "7 (X)".
            jsonObject.put("user", balanceEnquiryResult.getBody().getCustomerReceipt().getUserId() + " (" +
                    balanceEnquiryResult.getBody().getCustomerReceipt().getUserName() + ")");
            jsonObject.put("agentId", balanceEnquiryResult.getBody().getCustomerReceipt().getAgentId());

            jsonObject.put("balanceDate",
                    AppUtils.formatDateForReceiptPrintDate(balanceEnquiryResult.getBody()
                            .getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            // A missing transaction id prints as "----".
            jsonObject.put("transactionCode", balanceEnquiryResult.getBody().getTransactionId() != null ?
                    balanceEnquiryResult.getBody().getTransactionId() : "----");
            jsonObject.put("traceId", balanceEnquiryResult.getBody().getTraceId());
            jsonObject.put("accountName", balanceEnquiryResult.getBody().getCustomerReceipt().getAccountName());
            jsonObject.put("accountNumber", balanceEnquiryResult.getBody().getCustomerReceipt().getAccountNumber());
            jsonObject.put("accountType", balanceEnquiryResult.getBody().getCustomerReceipt().getProductName());
            jsonObject.put("balanceAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(balanceEnquiryResult.getBody()
                    .getCustomerReceipt()
                    .getAmount())));
            // The Bengali words for the receipt amount are upper-cased for the printout.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(balanceEnquiryResult.getBody()
                    .getCustomerReceipt()
                    .getAmount()).toUpperCase());
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(
                    balanceEnquiryResult.getBody().getCustomerReceipt().getChargeAndVat())));
            // The print date is the device time when the data is built, while balanceDate comes
            // from the receipt transaction date.
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Balance Enquiry", "Error: " + e.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(BalanceEnquiryFinishActivity.this, "Balance Enquiry", "Error: " +
                    e.getMessage());
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 238: receipt printing result, 112: captured paper receipt image
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                // Any non-OK print result, cancellation included, opens the retry or paper-receipt
                // dialog.
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            try {
                // A null data intent throws here and is only logged, so no acknowledgement is
                // sent.
                picPath = data.getStringExtra("imagepath");

                File frontPicFile = new File(picPath);
                // If the returned path does not point to a file, nothing further happens and the
                // user sees no prompt.
                if (frontPicFile.exists()) {
                    byte[] mybytearray = AppUtils.convertFileToByte(picPath);
                    String imageHexString = AppUtils.bytesToHexString(mybytearray);
                    picPathContent = imageHexString;
                    // A captured image counts as a paper receipt, so the acknowledgement is sent
                    // as "PaperPrinted".
                    isPaper = true;
                    ackSubmitApiRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    /**
     * Sends one acknowledgement while ackCount is below getCount. Otherwise it shows a final alert
     * whose OK clears the stored models except the agent result and opens the dashboard.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {


            // The dialog cannot be cancelled and does not auto-dismiss, so it stays open until
            // handleSuccessOfAck or failureDialogue changes its buttons.
            final MaterialDialog materialDialog = new MaterialDialog.Builder(BalanceEnquiryFinishActivity.this)
                    .title(getResources().getString(R.string.lbl_print_acknowledgement))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();

            materialDialog.startAnimProgress(10);
            // Both buttons are disabled and hidden while the request runs; the callbacks bring
            // back only the positive button.
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            AppUtils.AsyncTaskApiCall asyncTaskApiCall;
            // The body carries the enquiry header requestId and the print status, so retries
            // report the same request again.
            asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
                            balanceEnquiryResult.getHeader().get("requestId"),
                            isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {

                @Override
                public void onResult(String result) {
                    handleSuccessOfAck(materialDialog, result);
                }

                @Override
                public void onError(String error, int responseCode) {
                    // A transport error is shown as the error text followed by the response code
                    // and goes through the same retry path as a rejected response.
                    failureDialogue(materialDialog, error + " " + responseCode);
                }
            });
            asyncTaskApiCall.execute();
        } else {
            // The alert content appends the requestId to the failure text.
            new MaterialDialog.Builder(BalanceEnquiryFinishActivity.this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) +
                            balanceEnquiryResult.getHeader().get("requestId"))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(BalanceEnquiryFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    /**
     * A fixed cap of 3: with ackCount at 0, 1 and 2 a request is sent, so at most three requests
     * go out before the final alert.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Reads header.responseCode and header.responseMessage. Success needs responseCode "200" and
     * body.ackStatus equal to "OK", both compared ignoring case. A 401 goes to gotoLoginPage, and
     * every other outcome, including a missing key that throws JSONException, goes to
     * failureDialogue.
     */
    private void handleSuccessOfAck(final MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The 3000 ms delay keeps the progress animation on screen for three
                        // seconds before the dialog switches to the success state.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                materialDialog.stopAnimProgress();
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                materialDialog.getContentView().setText(getResources().getString(R.string
                                        .lbl_dial_print_acknowledgement_succsess));

                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // This click listener replaces the dialog's own button handling,
                                // so it must dismiss the dialog itself.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View
                                        .OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((Button) buttonAreaForBalanceEnquiryFinish.findViewById(R.id.btnNext))
                                                .setText(getResources().getString(R.string.lbl_done));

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
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, BalanceEnquiryFinishActivity.this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reuses the open progress dialog and does not build a new one. It shows the message in red,
     * keeps the negative button hidden although enabled, and turns the positive button into try
     * again.
     */
    public void failureDialogue(final MaterialDialog materialDialog, String responseMessage) {

        LoggerUtils.d(TAG, "failureDialogue()");

        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(responseMessage);

        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string
                .lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // Each try again dismisses this dialog, increments ackCount and calls
        // ackSubmitApiRequests, which opens a fresh dialog. With the cap of 3, the third failure
        // moves ackCount from 2 to 3, and the next call shows the final alert.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    /**
     * Offers either another print, which calls printReceipt with no retry limit, or a paper
     * receipt. The paper-receipt choice sets isPaper and acknowledges straight away without
     * capturing an image.
     */
    private void receiptPrintFailed() {

        MaterialDialog dialog = new MaterialDialog.Builder(BalanceEnquiryFinishActivity.this)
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
                        dialog.dismiss();
                        isPaper = true;
                        ackSubmitApiRequests();

                    }
                })
                .show();
    }

    /**
     * Opens the capture screen with request code 112 and passes any previous picPath under
     * "imagepath". The result is handled in the 112 branch of onActivityResult.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent captureImage = new Intent(BalanceEnquiryFinishActivity.this, CustomerCaptureActivity.class);
            if (picPath != null) {
                captureImage.putExtra("imagepath", picPath);
            }
            startActivityForResult(captureImage, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
