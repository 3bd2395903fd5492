/*
 * Shows the final screen after a private limited account is created and handles the receipt for
 * it. The stored creation response is loaded once and fills read-only rows, the printer payload
 * and the acknowledgement request. Printing hands a JSON payload to ReceiptPrintManager, and
 * onActivityResult sends the outcome either to an acknowledgement submission or to a reprint
 * dialog. Acknowledgements retry through failureDialogue until getCount() attempts are used, and
 * then a final alert sends the user back to the dashboard. The back key does nothing, so the user
 * leaves through the Done button or that final alert.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedReceipt;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the last step of the flow; every method here reads
 * privateLimitedAccountCreationResponse, so that field has to be set before any UI code runs.
 */
public class PrivateLimitedAccountCreationFinishActivity extends BaseActivity {
 
    /**
     * Log tag used by LoggerUtils and Log calls in this class.
     */
    private String TAG = PrivateLimitedAccountCreationFinishActivity.class.getSimpleName();
    private AppCompatButton btnPlayAudioReceiptInPrivateLimitedCreationFinishActivity;
    private AppCompatButton btnPrintReceiptInPrivateLimitedCreationFinishActivity;
    private AppCompatButton btnDoneInPrivateLimitedCreationFinishActivity;
    /**
     * A new player is made on each audio button press; this field only keeps the latest one.
     */
    private AudioReceiptPlayer audioReceiptPlayer;
    /**
     * Row containers found in initializeUI and filled by ViewUtilities.addRowItem in loadData; the
     * account name and initial deposit rows can stay empty.
     */
    View   customerIDAreaForPrivateLimitedCreationFinishActivity;
    View   bankAccountNoAreaForPrivateLimitedCreationFinishActivity;
    View   traceIDAreaForPrivateLimitedCreationFinishActivity;
    View   referenceIDAreaForPrivateLimitedCreationFinishActivity;
    View   transactionTimeAreaForPrivateLimitedCreationFinishActivity;
    View    accountNameAreaForPrivateLimitedCreationFinishActivity;
    View   initialDepositAreaForPrivateLimitedCreationFinishActivity;
    /**
     * Loaded from PrivateLimitedAccountCreationResponseDAO in initializeUI; no method checks it
     * for null before using it.
     */
    PrivateLimitedAccountCreationResponse privateLimitedAccountCreationResponse;
    private AudioHandler audioHandler;
    /**
     * Shared by the audio dialog and the print-failed dialog, so opening one replaces the
     * reference to the other.
     */
    private MaterialDialog materialDialog;
    /**
     * Counts failed acknowledgement attempts; only the Try Again button in failureDialogue raises
     * it, and it is never reset while the activity lives.
     */
    int   ackCount = 0;
    int nackCount = 0;
    /**
     * Becomes true once the user picks the paper receipt option and never goes back to false; it
     * switches the acknowledgement status from "Printed" to "PaperPrinted".
     */
    private boolean isPaper = false;
    /**
     * Passed to the capture activity as "imagepath" and replaced by the path that activity
     * returns.
     */
    String picPath="";
    /**
     * Hex text of the captured image's bytes, set in onActivityResult.
     */
    String picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI has to run before loadData, because it loads the response and binds the row
        // views that loadData fills; listeners are set last, once the buttons exist.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_limited_accountcreation_finish);
        initializeUI();
        loadData();
        registerUIEvents();
    }
    // Maximum number of acknowledgement submission attempts
    private int getCount() {
        return  3;
    }
    /**
     * Wires the audio, print, Done and header logout buttons.
     */
    private void registerUIEvents() {
        btnPlayAudioReceiptInPrivateLimitedCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Speaks the body's initial deposit as text, with receipt type "1".
                playAudioReceipt(String.valueOf(privateLimitedAccountCreationResponse.getBody().getInitialDeposit()),"1");
            }
        });

        btnPrintReceiptInPrivateLimitedCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnDoneInPrivateLimitedCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears stored models except the agent result before opening the dashboard, so
                // later flows start with no leftover creation data.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(PrivateLimitedAccountCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // In this activity the header logout button does not log out. It shows a non-cancelable
        // alert whose OK button only dismisses it.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(PrivateLimitedAccountCreationFinishActivity.this)
                        .content(getResources().getString(R.string.lbl_dial_print_receipt_first))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .title(getResources().getString(R.string.lbl_alert))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .positiveText(getResources().getString(R.string.lbl_ok))
                        .show();
            }
        });
    }

    /**
     * Reads the printer model and identifier from the stored role enquiry response on each call,
     * so a reprint uses whatever that response holds at that time.
     */
    private void printReceipt() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdResponseObject().
                        getBody().
                        getPrinterDeviceModelOid();

        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdResponseObject().
                        getBody().
                getPrinterDeviceIdentifierId();
        // 238 is the request code that onActivityResult treats as the printing outcome.
        ReceiptPrintManager.startPrinting(PrivateLimitedAccountCreationFinishActivity.this, "29", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Copies the signatory names into a JSON array and keeps the positions, writing "" for null
     * entries; for example ["A", null] becomes ["A", ""]. A null list throws at size().
     */
    private JSONArray getNameOfCustomersJsonArray( List<String> customerNames) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < customerNames.size(); i++) {

            jsonArray.put(customerNames.get(i) !=null?customerNames.get(i): "");
        }
        LoggerUtils.d(TAG, jsonArray.toString());
        return jsonArray;
    }

    /**
     * Builds the receipt JSON from the body's customer receipt and fills missing text fields with
     * "---". With no receipt the object stays empty and "{}" goes through replaceStrings.
     */
    private String getPrintDataForAccountCreation() {

        JSONObject jsonObject = new JSONObject();
        try {

            if (privateLimitedAccountCreationResponse.getBody().getCustomerReceipt() != null) {
                PrivateLimitedReceipt privateLimitedReceipt = privateLimitedAccountCreationResponse.getBody().getCustomerReceipt();
                jsonObject.put("user", privateLimitedReceipt.getUserId() != null ? privateLimitedReceipt.getUserId() : "---( "+privateLimitedReceipt.getUserName()!=null?privateLimitedReceipt.getUserName():"--- )");
                jsonObject.put("agentId", privateLimitedReceipt.getAgentId() != null ? privateLimitedReceipt.getAgentId() : "---");
                // Formats the receipt's transaction date with the same pattern used for printDate
                // and for the on-screen transaction time.
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(privateLimitedReceipt.getTransactionDate(),"EEE, MMM d, yyyy hh:mm a"));

                jsonObject.put("productName", privateLimitedReceipt.getProductName() != null ? privateLimitedReceipt.getProductName() : "---");
                jsonObject.put("traceId",privateLimitedReceipt.getTraceId() != null ? privateLimitedReceipt.getTraceId() : "---"  );
                jsonObject.put("accountName", privateLimitedReceipt.getAccountName() != null ? privateLimitedReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", privateLimitedReceipt.getAccountNumber() != null ? privateLimitedReceipt.getAccountNumber() : "---");
                jsonObject.put("accountType", privateLimitedReceipt.getProductName() != null ? privateLimitedReceipt.getProductName() : "---");
                jsonObject.put("nameOfCustomers", getNameOfCustomersJsonArray(privateLimitedReceipt.getSignatoriesNameList()));
                // The numeric deposit comes from the receipt amount, while inWords below is built
                // from the body's initial deposit.
                jsonObject.put("initialDeposit", "BDT " + AppUtils.AmountInTakaFormat(privateLimitedReceipt.getAmount()));
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(privateLimitedAccountCreationResponse.getBody().getInitialDeposit()));
                jsonObject.put("referenceNumber", privateLimitedReceipt.getTransactionId() != null ? privateLimitedReceipt.getTransactionId() : "---" );
                // printDate is the device time when the payload is built, so each reprint gets a
                // new value.
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Shows a non-cancelable progress dialog that AudioHandler dismisses when the player reports
     * status 2. Each call makes a new handler and player bound to that dialog.
     */
    private void playAudioReceipt(String amount, String receiptType) {
       materialDialog = new MaterialDialog.Builder(this)
                .title(this.getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(this.getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
       materialDialog.startAnimProgress(10);
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(this,audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }
    /**
     * Shown when printing does not return RESULT_OK. Print calls printReceipt again, which leads
     * to another result with code 238. Paper Receipt sets isPaper and goes straight to the
     * acknowledgement.
     */
    private void receiptPrintFailed(){
       materialDialog = new MaterialDialog.Builder(this)
               .title(this.getResources().getString(R.string.lbl_print_failed))
               .titleColor(getResources().getColor(R.color.black))
               .cancelable(false)
               .autoDismiss(false)
               .content(this.getResources().getString(R.string.lbl_dial_print_again))
               .contentColor(getResources().getColor(R.color.gray_high))
               .positiveText(this.getResources().getString(R.string.lbl_print))
               .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
               .negativeText(this.getResources().getString(R.string.lbl_paper_receipt))
               .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
               .onPositive(new MaterialDialog.SingleButtonCallback() {
                   @Override
                   public void onClick(MaterialDialog dialog, DialogAction which) {
                       printReceipt();
                       dialog.dismiss();
                   }
               })
               .onNegative(new MaterialDialog.SingleButtonCallback() {
                   @Override
                   public void onClick(MaterialDialog dialog, DialogAction which) {
                       isPaper = true;
                       ackSubmitApiRequests();
                       dialog.dismiss();
                   }
               })
               .show();
    }
    /**
     * Opens the capture activity with request code 112, passing the current picPath when it is
     * set; onActivityResult then stores the returned path and submits the acknowledgement.
     * Exceptions from starting it are only printed.
     */
    private void takeScreenshotAndSendAck(){
        try {
            Intent i = new Intent(this, CustomerCaptureActivity.class);

            // picPath starts as "" but can become null when a result intent has no "imagepath"
            // extra.
            if (picPath != null) {
                i.putExtra("imagepath", picPath);
            }
            startActivityForResult(i, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds a non-auto-dismissing dialog whose Submit button only resets the content colour and
     * whose Cancel button dismisses it.
     */
    private void ackRequestsDialog() {
        new MaterialDialog.Builder(this)
                .title("Print Ack")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content("Printing acknowledgement is submitting...")
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("SUBMIT")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("CANCEL")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Sends one acknowledgement attempt while attempts remain; otherwise it shows the final alert.
     * The request id from the response header identifies the receipt being acknowledged.
     */
    private void ackSubmitApiRequests() {
        // With getCount() at 3, calls with ackCount 0, 1 and 2 send a request, and the call after
        // the third failure (ackCount 3) shows the alert.
        if(ackCount < getCount()) {
          final MaterialDialog ackDialog = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_print_acknowledgement))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .show();
           // Both buttons are disabled and hidden while the request runs, and the dialog is
           // non-cancelable, so it cannot be closed until a callback changes it.
           ackDialog.startAnimProgress(10);
           ackDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
           ackDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
           ackDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
           ackDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
           // The same ackDialog goes to both callbacks, so success and failure update this dialog
           // in place rather than opening a new one.
           AppUtils.AsyncTaskApiCall ackApiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                        PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                        PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                        PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(privateLimitedAccountCreationResponse.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {
                   @Override
                   public void onResult(String result) {
                       handleSuccessOfAck(ackDialog, result);
                   }

                   @Override
                   public void onError(String msg, int ErrCode) {
                       // Error text is the message followed by the numeric code, for example
                       // "Timeout 500".
                       failureDialogue(ackDialog, msg + " " + ErrCode);
                   }

               });


            ackApiCall.execute();
        }
        else {

            // Final alert after all attempts fail. It shows the request id, and its OK button
            // clears stored models and opens the dashboard; there is no further retry from here.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed)
                    +     privateLimitedAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(  "OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(PrivateLimitedAccountCreationFinishActivity.this,
                                    DashBoardActivity.class, true);
                        }
                    }).autoDismiss(false)
                    .show();
        }

      }

    /**
     * Parses the acknowledgement response. A "200" code with ackStatus "OK" counts as success,
     * "401" goes to the login page through gotoLoginPage, and every other case ends in
     * failureDialogue with the server message.
     */
    private void handleSuccessOfAck(final MaterialDialog ackDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The response code is compared as text, ignoring case, so only the exact string "200"
            // takes the success branch.
            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {
                    // compareToIgnoreCase returns 0 for any casing of "OK", such as "ok".
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // Waits 3000 ms before turning the spinner into an OK button, so the
                        // progress animation stays visible for at least that long after success.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ackDialog.stopAnimProgress();
                                ackDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                ackDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                ackDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                ackDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                ackDialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));

                                ackDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // Replaces the OK button's click handling: it reveals Done, hides
                                // Print so the receipt cannot be printed again, and then closes
                                // the dialog.
                                ackDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneInPrivateLimitedCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInPrivateLimitedCreationFinishActivity.setVisibility(View.GONE);
                                        ackDialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);

                    } else {
                        failureDialogue(ackDialog, responseMessage);
                    }
                } else {
                    failureDialogue(ackDialog, responseMessage);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(ackDialog, this, responseMessage);
            } else {
                failureDialogue(ackDialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(ackDialog, e.getMessage());
        }
    }
    /**
     * Reuses the running acknowledgement dialog: it stops the progress, shows the message in red
     * and offers a single Try Again button.
     */
    public void failureDialogue(final MaterialDialog ackDialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        ackDialog.stopAnimProgress();
        ackDialog.getContentView().setText(responseMessage);
        ackDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        ackDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        ackDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        ackDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        ackDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        ackDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        ackDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Try Again closes this dialog, counts the failure and calls ackSubmitApiRequests,
                // which opens a new dialog for the next attempt or shows the final alert once
                // ackCount reaches getCount().
                ackDialog.dismiss();
                ackCount+=1;
                ackSubmitApiRequests();
            }
        });
    }

    /**
     * Makes the field non-focusable, sets the window's soft input state to hidden, and hides the
     * keyboard using the field's window token.
     */
    @Override
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }
    /**
     * Fills the read-only rows, numbered 1 to 7 through the label_n strings. The first five always
     * show; the last two depend on the customer receipt.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_private_limited_account));

        ViewUtilities.addRowItem(customerIDAreaForPrivateLimitedCreationFinishActivity,
                getResources().getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_customer_id), 0, privateLimitedAccountCreationResponse.getBody().getBankCustomerId(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(bankAccountNoAreaForPrivateLimitedCreationFinishActivity,
                getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0,
                privateLimitedAccountCreationResponse.getBody().getBankAccountNo(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(traceIDAreaForPrivateLimitedCreationFinishActivity,
                getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0,
                privateLimitedAccountCreationResponse.getHeader().getTraceId(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(referenceIDAreaForPrivateLimitedCreationFinishActivity,
                getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_account_id), 0,
                privateLimitedAccountCreationResponse.getBody().getAccountId(),
                "", "", true, true, false);

        // The transaction time shown is the device's current time when the screen loads, not a
        // value from the response.
        ViewUtilities.addRowItem(transactionTimeAreaForPrivateLimitedCreationFinishActivity,
                getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0,
                AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                "", "", true, true, false);

        // With no customer receipt, the account name and initial deposit rows are left unfilled.
        if (privateLimitedAccountCreationResponse.getBody().getCustomerReceipt() != null) {
            if(privateLimitedAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null)
                ViewUtilities.addRowItem(accountNameAreaForPrivateLimitedCreationFinishActivity,
                        getResources().getString(R.string.label_6_numberpad), "",
                        getResources().getString(R.string.lbl_account_name), 0,
                        privateLimitedAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(),
                        "", "", true, true, false);
            // The check uses the receipt amount, while the value shown is the body's initial
            // deposit, formatted with AmountInBDTFormat.
            if(privateLimitedAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != 0)
            ViewUtilities.addRowItem(initialDepositAreaForPrivateLimitedCreationFinishActivity,
                    getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0,
                     getResources().getString(R.string.lbl_bdt)+" "+AppUtils.AmountInBDTFormat(privateLimitedAccountCreationResponse.getBody().getInitialDeposit()),
                    "", "", true, true, false);
        }
    }
    private void initializeUI() {
        // The header views are inherited fields that this class assigns and uses but does not
        // declare.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        // The response is read here, before loadData and registerUIEvents dereference it.
        privateLimitedAccountCreationResponse = new PrivateLimitedAccountCreationResponseDAO().getPrivateLimitedAccountCreationResponseObject();
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);
        btnPlayAudioReceiptInPrivateLimitedCreationFinishActivity =
                findViewById(R.id.btnPlayAudioReceiptInPrivateLimitedCreationFinishActivity);
        btnPrintReceiptInPrivateLimitedCreationFinishActivity =
                findViewById(R.id.btnPrintReceiptInPrivateLimitedCreationFinishActivity);
        btnDoneInPrivateLimitedCreationFinishActivity =
                findViewById(R.id.btnDoneInPrivateLimitedCreationFinishActivity);
        customerIDAreaForPrivateLimitedCreationFinishActivity = findViewById(R.id.customerIDAreaForPrivateLimitedCreationFinishActivity);
        bankAccountNoAreaForPrivateLimitedCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForPrivateLimitedCreationFinishActivity);
        traceIDAreaForPrivateLimitedCreationFinishActivity = findViewById(R.id.traceIDAreaForPrivateLimitedCreationFinishActivity);
        referenceIDAreaForPrivateLimitedCreationFinishActivity = findViewById(R.id.referenceIDAreaForPrivateLimitedCreationFinishActivity);
        transactionTimeAreaForPrivateLimitedCreationFinishActivity = findViewById(R.id.transactionTimeAreaForPrivateLimitedCreationFinishActivity);
        accountNameAreaForPrivateLimitedCreationFinishActivity = findViewById(R.id.accountNameAreaForPrivateLimitedCreationFinishActivity);
        initialDepositAreaForPrivateLimitedCreationFinishActivity= findViewById(R.id.initialDepositAreaForPrivateLimitedCreationFinishActivity);
        // When printing is not available, Done shows right away and Print is hidden; otherwise
        // Done is revealed by the acknowledgement success handler.
        if(!MetaDataProvider.isPrintable){
            btnDoneInPrivateLimitedCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInPrivateLimitedCreationFinishActivity.setVisibility(View.GONE);
        }
    }

    /**
     * These lifecycle overrides only call the superclass and add no behaviour.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Left empty, so the back key does nothing and the user cannot go back into the completed
     * creation flow.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Routes activity results. Code 238 carries the print outcome, 112 with RESULT_OK carries a
     * captured image path, and anything else, including 112 without RESULT_OK, shows a toast and
     * logs the code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 238)
        {
            if (resultCode == RESULT_OK)
                ackSubmitApiRequests();
            else
                receiptPrintFailed();
        }
        else if (requestCode == 112 && resultCode == RESULT_OK) {
            try {
                // A null data intent or a null path throws here, and the catch below only prints
                // the exception.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);

                // The acknowledgement is sent only when the returned file exists; otherwise
                // nothing more happens.
                if (frontPicFile.exists()) {
                    // Reads the image file's bytes and stores them as hex text before submitting.
                    picPathContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                    ackSubmitApiRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG,"Other problems, requestCode: "+requestCode);
        }
    }

    /**
     * Static handler holding only the dialog, so it keeps no reference to the activity; it closes
     * the audio dialog when the player reports completion.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;


        }
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads "status" from the message bundle, defaulting to -1 when it is missing, so
            // messages without that key are ignored.
            int result  = msg.getData().getInt("status", -1);
            // Status 2 means playback has finished
            if(result == 2)
                dialog.dismiss();
        }
    }
}
