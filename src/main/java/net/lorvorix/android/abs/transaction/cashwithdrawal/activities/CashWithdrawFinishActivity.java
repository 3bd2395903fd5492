/*
 * Shows the result of a completed cash withdrawal, prints the customer receipt and then reports
 * the print outcome to the server as an acknowledgement. onCreate loads the stored context and
 * withdrawal results into fields, fills the summary rows from them, and wires the single bottom
 * button, which prints first and later returns to the dashboard. Printing runs in another screen
 * and reports back through onActivityResult, which starts the acknowledgement request or offers a
 * reprint or paper-receipt choice. Failed acknowledgements can be retried until ackCount reaches
 * getCount(); after that the user is sent back to the dashboard with the request id shown.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.activities;

import android.app.Activity;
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
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CashWithdrawFinishActivity extends BaseActivity {
    private static final String TAG = CashWithdrawFinishActivity.class.getSimpleName();
    /**
     * Row containers filled by loadData; each is looked up in initializeUI and must be non-null
     * before loadData runs.
     */
    private View buttonAreaForCashWithdrawCompleteActivity,
            dateAreForCashDepositFinish,
            traceIDAreaForCashDepositFinishActivity,
            referenceIDAreaForCashDepositFinishActivity,
            accountNumberAreaForCashDepositFinishActivity,
            accountNameAreaForCashDepositFinishActivity,
            amountAreaForCashDepositFinishActivity,
            chargeAndVatAreaForCashDepositFinishActivity,
            aoiAreaForCashDepositFinish;
    /**
     * Server result of the withdrawal itself; it supplies the trace and transaction ids, the
     * receipt fields and the requestId header used in the acknowledgement.
     */
    private CashWithdrawResult cashWithdrawResult;
    /**
     * Context fetched before the withdrawal; it supplies the account, amount, charge, VAT and
     * operator list shown on screen.
     */
    private CashWithdrawGetContextResult cashWithdrawGetContextResult;
    /**
     * Chooses the acknowledgement status: false sends "Printed", true sends "PaperPrinted". It is
     * set to true by the paper-receipt choice or a captured image, and never reset in this class.
     */
    private boolean isPaper = false;
    /**
     * Number of failed acknowledgement attempts the user has retried; it rises only in
     * failureDialogue's try-again click and is never reset.
     */
    int ackCount = 0;
    /**
     * Set only from a request-code-112 result: the captured image path and its bytes as a hex
     * string.
     */
    String picPath = "", picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before loadData, because loadData reads the row views and both
        // result models that initializeUI fetches.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_cash_withdraw_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // Instead of logging out, the header logout button only shows a message dialog, so the
        // user cannot leave this screen through the header.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessagebtnOK(CashWithdrawFinishActivity.this, getResources().getString(R.string.lbl_cash_withdraw), getResources().getString(R.string.lbl_dial_print_receipt_first));
            }
        });

        ViewUtilities.singleButtonController(buttonAreaForCashWithdrawCompleteActivity, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // The label decides the action: while it equals "print", ignoring case, the button
                // prints. After a successful acknowledgement, handleSuccessOfAck changes the label
                // to lbl_done, so the next click takes the else branch.
                if(((Button)buttonAreaForCashWithdrawCompleteActivity.findViewById(R.id.btnNext)).getText().toString().compareToIgnoreCase("print")==0)
                {
                    printReceipt();
                }
                else
                {
                    ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                    // Stored models are cleared, except the agent result, before going to the
                    // dashboard, so the next transaction does not see this withdrawal's data.
                    modelContainerDAO.removeAllExceptAgentResult();
                    startActivity(CashWithdrawFinishActivity.this, DashBoardActivity.class, true);
                }

            }
        }, getResources().getString(R.string.lbl_print));

        final ImageView imageview = (ImageView) findViewById(R.id.imvAutio);
        imageview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });
    }

    private void loadData() {
        try {
            setTitle(getResources().getString(R.string.lbl_title_transaction));

            StringBuilder aoiList = new StringBuilder("");
            // Each operator name is followed by a newline, so two persons give "A\nB\n". An empty
            // list gives an empty row value.
            for (PersonInfo person : cashWithdrawGetContextResult.getBody().getAccountResponse().getPersonList()) {
                aoiList.append(person.getPersonFullName() + "\n");
            }


            // Each row gets a number label, a caption and a value. The date row shows the device's
            // current time, not the transaction time from the server.
            ViewUtilities.addRowItem(dateAreForCashDepositFinish, getResources().getString(R.string.label_1_numberpad), "", getResources().getString(R.string.lbl_date), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
            ViewUtilities.addRowItem(traceIDAreaForCashDepositFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_trace_id), 0, cashWithdrawResult.getBody().getTraceId(), "", "", true, true, false);
            ViewUtilities.addRowItem(referenceIDAreaForCashDepositFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getResources().getString(R.string.lbl_reference_id), 0, cashWithdrawResult.getBody().getTransactionId(), "", "", true, true, false);
            ViewUtilities.addRowItem(accountNumberAreaForCashDepositFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getResources().getString(R.string.lbl_account_no), 0, cashWithdrawGetContextResult.getBody().getAccountResponse().getBankAccountNo() + " (" + cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountBranchName() + ") ", "", "", true, true, false);
            ViewUtilities.addRowItem(accountNameAreaForCashDepositFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountTitle(), "", "", true, true, false);
            // Only the amount row has an audio icon (ic_audio_red) and extra text, the amount in
            // Bengali words. Its last flag is true, while every other row passes false.
            ViewUtilities.addRowItem(amountAreaForCashDepositFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_withdrawal_amount), R.drawable.ic_audio_red, "BDT " + AppUtils.AmountInTakaFormat(cashWithdrawGetContextResult.getBody().getWithdrawalAmount()), "", AppUtils.getCurrencyToWordsInBengali(cashWithdrawGetContextResult.getBody().getWithdrawalAmount()), true, true, true);
            ((ImageView) amountAreaForCashDepositFinishActivity.findViewById(R.id.imvAutio)).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // The amount is turned into a string by concatenating it with "".
                    AppUtils.playAudioReceipt("" + cashWithdrawGetContextResult.getBody().getWithdrawalAmount(), "2", CashWithdrawFinishActivity.this);
                }
            });
            // Charge and VAT are added before formatting, so charge 10.0 and VAT 1.5 give one
            // value, "BDT " plus the formatted 11.5.
            ViewUtilities.addRowItem(chargeAndVatAreaForCashDepositFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getResources().getString(R.string.lbl_charge_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(cashWithdrawGetContextResult.getBody().getChargeAmount() + cashWithdrawGetContextResult.getBody().getVatAmount()), "", "", true, true, false);
            ViewUtilities.addRowItem(aoiAreaForCashDepositFinish, getResources().getString(R.string.label_8_numberpad), "", getResources().getString(R.string.lbl_account_operator), 0, aoiList.toString(), "", "", true, true, false);

        } catch (Exception e) {
            e.printStackTrace();
            new MaterialDialog.Builder(this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(CashWithdrawFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    private void initializeUI() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        // The back button is hidden so the user cannot return to the withdrawal steps after the
        // transaction is done.
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        buttonAreaForCashWithdrawCompleteActivity = findViewById(R.id.buttonAreaForCashWithdrawCompleteActivity);
        dateAreForCashDepositFinish = findViewById(R.id.dateAreForCashDepositFinish);
        traceIDAreaForCashDepositFinishActivity = findViewById(R.id.traceIDAreaForCashDepositFinishActivity);
        referenceIDAreaForCashDepositFinishActivity = findViewById(R.id.referenceIDAreaForCashDepositFinishActivity);
        accountNumberAreaForCashDepositFinishActivity = findViewById(R.id.accountNumberAreaForCashDepositFinishActivity);
        accountNameAreaForCashDepositFinishActivity = findViewById(R.id.accountNameAreaForCashDepositFinishActivity);
        amountAreaForCashDepositFinishActivity = findViewById(R.id.amountAreaForCashDepositFinishActivity);
        chargeAndVatAreaForCashDepositFinishActivity = findViewById(R.id.chargeAndVatAreaForCashDepositFinishActivity);
        aoiAreaForCashDepositFinish = findViewById(R.id.aoiAreaForCashDepositFinish);
        // Both results are read from stored DAOs, not from the Intent, so they must have been
        // saved by the earlier screens before this activity starts.
        cashWithdrawGetContextResult = new CashWithdrawGetContextResultDAO().getCashWithdrawGetContextResultObject();
        cashWithdrawResult = new CashWithdrawResultDAO().getCashWithdrawResultObject();
    }


    private void printReceipt() {
        // Printer model and address come from the stored role-enquiry response. The response is
        // fetched twice, once for each value.
        String printerModel = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String printerAddress = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // Request code 238 is the value onActivityResult checks to route the printer's result to
        // acknowledgement or to receiptPrintFailed.
        ReceiptPrintManager.startPrinting(this, "3", getPrintDataForCashWithdraw(), printerModel, printerAddress, 238);
    }

    /**
     * Builds the receipt as a JSON object of display strings, taken from the server's customer
     * receipt rather than the on-screen context.
     */
    private String getPrintDataForCashWithdraw() {

        JSONObject printDataJson = new JSONObject();
        try {
            // The user field combines the id and the name, so id 17 and name "Rahim" give "17
            // (Rahim) ".
            printDataJson.put("user", cashWithdrawResult.getBody().getCustomerReceipt().getUserId() + " (" + cashWithdrawResult.getBody().getCustomerReceipt().getUserName() + ") ");
            printDataJson.put("agentId", cashWithdrawResult.getBody().getCustomerReceipt().getAgentId());
            printDataJson.put("withdrawDate", AppUtils.formatDateForReceiptPrintDate(cashWithdrawResult.getBody().getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            printDataJson.put("transactionCode", cashWithdrawResult.getBody().getTransactionId());
            printDataJson.put("traceId", cashWithdrawResult.getBody().getTraceId());
            printDataJson.put("accountName", cashWithdrawResult.getBody().getCustomerReceipt().getAccountName());
            printDataJson.put("accountNumber", cashWithdrawResult.getBody().getCustomerReceipt().getAccountNumber());
            printDataJson.put("accountType", cashWithdrawResult.getBody().getCustomerReceipt().getProductName());
            // The amount arrives as a string and is parsed with Double.valueOf. A non-numeric
            // value throws NumberFormatException, which is handled by the general catch below.
            printDataJson.put("withdrawAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashWithdrawResult.getBody().getCustomerReceipt().getAmount())));
            printDataJson.put("inWords", AppUtils.getCurrencyToWordsInBengali(cashWithdrawResult.getBody().getCustomerReceipt().getAmount()).toUpperCase());
            printDataJson.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(cashWithdrawResult.getBody().getCustomerReceipt().getChargeAndVat())));
            printDataJson.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(CashWithdrawFinishActivity.this, "Cash Withdraw", "Error: " + e.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(CashWithdrawFinishActivity.this, "Cash Withdraw", "Error: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(CashWithdrawFinishActivity.this, "Cash Withdraw", "Error: " + e.getMessage());
        }

        // The JSON text is passed through AppUtils.replaceStrings before going to the print
        // manager.
        return AppUtils.replaceStrings(printDataJson.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 238 is the request code from printReceipt. RESULT_OK starts the acknowledgement, and any
        // other result code, including a cancel, offers a reprint or paper receipt.
        if (requestCode == 238) {
            if (resultCode == Activity.RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {

                try {
                    // A null data Intent or a missing path causes an exception here, which is
                    // caught and logged, and then no acknowledgement is sent.
                    picPath = data.getStringExtra("imagepath");
                    File capturedFile = new File(picPath);
                    if (capturedFile.exists()) {
                        byte[] imageInByteFront = AppUtils.convertFileToByte(picPath);
                        picPathContent = AppUtils.bytesToHexString(imageInByteFront);
                        // The acknowledgement is sent only when the captured file exists on disk.
                        // Otherwise nothing happens and no message is shown.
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
     * Sends one acknowledgement attempt, or shows the final alert once attempts run out. Since
     * ackCount starts at 0 and getCount() is 3, attempts run at counts 0, 1 and 2. The third
     * failure's try-again raises the count to 3 and shows the alert.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {

            // The dialog cannot be cancelled and does not close itself on button clicks, so it
            // stays open until handleSuccessOfAck or failureDialogue changes it.
            final MaterialDialog receiptDialouge = new MaterialDialog.Builder(this).
                    title(getResources().getString(R.string.lbl_print_acknowledgement)).
                    titleColor(getResources().getColor(R.color.black)).
                    cancelable(false).
                    autoDismiss(false).
                    content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit)).
                    contentColor(getResources().getColor(R.color.gray_high)).
                    positiveText(getResources().getString(R.string.lbl_submit)).
                    positiveColor(getResources().getColor(R.color.colorPrimaryLight)).
                    negativeText(getResources().getString(R.string.lbl_cancel)).
                    negativeColor(getResources().getColor(R.color.colorPrimaryLight)).
                    show();

            receiptDialouge.startAnimProgress(10);
            // Both buttons are disabled and hidden while the progress animation runs, so the user
            // cannot act before the request returns.
            receiptDialouge.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            receiptDialouge.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

            receiptDialouge.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            receiptDialouge.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(cashWithdrawResult.getHeader().get("requestId"), isPaper ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            // The callback passes the same dialog along, so the success or failure
                            // handler updates it in place instead of opening a new one.
                            handleSuccessOfAck(receiptDialouge, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            failureDialogue(receiptDialouge, msg + " " + errorCode);
                        }
                    });
            asyncTaskApiCall.execute();
        } else {

            // Shown when ackCount has reached getCount(). The requestId is appended to the message
            // so the transaction can be traced later.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + cashWithdrawResult.getHeader().get("requestId"))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // Stored models are cleared the same way as the dashboard path of the
                            // main button before leaving.
                            ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                            modelContainerDAO.removeAllExceptAgentResult();
                            startActivity(CashWithdrawFinishActivity.this, DashBoardActivity.class, true);
                        }
                    }).autoDismiss(false).
                    show();

        }
    }

    /**
     * Upper bound compared with ackCount, giving three acknowledgement attempts in all.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Handles a reply that reached the server. Success needs responseCode "200" and body ackStatus
     * "OK"; 401 is handed to gotoLoginPage; every other outcome goes to failureDialogue.
     */
    private void handleSuccessOfAck(final MaterialDialog receiptDialouge, String result) {
        try {
            JSONObject resultOfAck = new JSONObject(result);
            // getString and getJSONObject throw JSONException when a key is missing, and that
            // exception is handled by the catch at the end of this method.
            String responseCode = resultOfAck.getJSONObject("header").getString("responseCode");
            String responseMessage = resultOfAck.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = resultOfAck.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The Handler is created here, so the delayed update is posted to this
                        // thread's looper, the one that runs the callback.
                        Handler printAgainHandler = new Handler();
                        Runnable r = new Runnable() {
                            @Override
                            public void run() {
                                // Turns the progress dialog into a success message with a single
                                // OK button.
                                receiptDialouge.stopAnimProgress();
                                receiptDialouge.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                receiptDialouge.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                receiptDialouge.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                receiptDialouge.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                receiptDialouge.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                receiptDialouge.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                receiptDialouge.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((Button)buttonAreaForCashWithdrawCompleteActivity.findViewById(R.id.btnNext)).setText(getResources()
                                                .getString(R.string.lbl_done));
                                        receiptDialouge.dismiss();
                                    }
                                });
                            }
                        };
                        // The success message appears 3000 ms after the reply arrives. Until then
                        // the dialog keeps showing progress.
                        printAgainHandler.postDelayed(r, 3000);
                    } else {
                        failureDialogue(receiptDialouge, responseMessage);
                    }
                } else {
                    failureDialogue(receiptDialouge, responseMessage);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(receiptDialouge, this, responseMessage);
            } else {
                failureDialogue(receiptDialouge, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(receiptDialouge, e.getMessage());

        }
    }

    /**
     * Turns the open progress dialog into a red error message with a try-again button. It serves
     * network errors, non-200 codes, a non-OK ackStatus and JSON parse errors.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // This listener replaces the dialog's own button handling. Each try-again click closes
        // this dialog, counts one failure and calls ackSubmitApiRequests, which opens a new
        // progress dialog or the final alert.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });


    }


    /**
     * Shown when printing does not return RESULT_OK. It offers another print or a paper receipt,
     * and the dialog cannot be dismissed without choosing one.
     */
    private void receiptPrintFailed() {
        new MaterialDialog.Builder(this).
                title(getResources().getString(R.string.lbl_print_failed)).
                titleColor(getResources().getColor(R.color.black)).
                cancelable(false).
                autoDismiss(false).
                content(getResources().getString(R.string.lbl_dial_print_again)).
                contentColor(getResources().getColor(R.color.gray_high)).
                positiveText(getResources().getString(R.string.lbl_print)).
                positiveColor(getResources().getColor(R.color.colorPrimaryLight)).
                negativeText(getResources().getString(R.string.lbl_paper_receipt)).
                negativeColor(getResources().getColor(R.color.colorPrimaryLight)).
                onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Reprinting starts the whole print flow again with request code 238, so
                        // its result comes back through onActivityResult.
                        printReceipt();
                        dialog.dismiss();
                    }
                }).
                onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // isPaper must be set before ackSubmitApiRequests, because that call reads
                        // it to choose the "PaperPrinted" status.
                        isPaper = true;
                        dialog.dismiss();
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                }).
                show();
    }

    /**
     * Starts CustomerCaptureActivity with request code 112 and passes any earlier image path. Its
     * result is handled by the 112 branch of onActivityResult.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent intent = new Intent(CashWithdrawFinishActivity.this, CustomerCaptureActivity.class);
            if (picPath != null)
                intent.putExtra("imagepath", picPath);
            startActivityForResult(intent, 112);

        } catch (Exception e) {

            e.printStackTrace();
        }

    }

}
