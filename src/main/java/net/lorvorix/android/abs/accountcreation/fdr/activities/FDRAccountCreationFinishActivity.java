/*
 * Shows the result of an FDR account creation as labelled rows, then lets the agent play an audio
 * receipt, print a receipt and report the print to the server. onCreate runs initializeUI,
 * loadData and registerUIEvents in that order, because the rows and click handlers read the
 * response object and the views that initializeUI binds. A print goes out through
 * ReceiptPrintManager and comes back through onActivityResult. A good print submits a print
 * acknowledgement; a failed one offers a reprint or a paper-receipt acknowledgement. Retries share
 * ackCount and isPaper, and a successful acknowledgement swaps the Print button for Done.
 */
package net.lorvorix.android.abs.accountcreation.fdr.activities;

import android.app.Activity;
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

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRReceipt;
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
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Finish screen of the FDR account flow. Back presses are swallowed, so the agent leaves through
 * the Done button or through dialogs that clear stored models and start DashBoardActivity.
 */
public class FDRAccountCreationFinishActivity extends BaseActivity {
    /**
     * Row containers bound in initializeUI and filled by loadData through
     * ViewUtilities.addRowItem, one labelled value per container.
     */
    View customerIDAreaForFDRCreationFinishActivity;
    View bankAccountNoAreaForFDRCreationFinishActivity;
    View traceIDAreaForFDRCreationFinishActivity;
    View referenceIDAreaForFDRCreationFinishActivity;
    View linkedAccountAreaForFDRCreationFinishActivity;
    View liqAccountAreaForFDRCreationFinishActivity;
    View productNameAreaForFDRCreationFinishActivity;
    View accountNameAreaForFDRCreationFinishActivity;
    View startDateAreaForFDRCreationFinishActivity;
    View endDateAreaForFDRCreationFinishActivity;
    View initialDepositAreaForFDRCreationFinishActivity;
    View transactionTimeAreaForFDRCreationFinishActivity;
    /**
     * Account creation result taken from FDRAccountCreationResponseDAO in initializeUI. The row
     * values, the audio amount, the print JSON and the acknowledgement request ID all come from
     * it, so nearly every method assumes it is non-null.
     */
    private FDRAccountCreationResponse fdrAccountCreationResponse;
    private AppCompatButton btnPlayAudioReceiptInFDRCreationFinishActivity;
    private AppCompatButton btnPrintReceiptInFDRCreationFinishActivity;
    private AppCompatButton btnDoneInFDRCreationFinishActivity;
    private AudioReceiptPlayer audioReceiptPlayer;
    /**
     * Holds the most recent audio-playing or print-failed dialog. ackSubmitApiRequests uses its
     * own local dialog instead of this field.
     */
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;
    private String TAG = FDRAccountCreationFinishActivity.class.getSimpleName();
    /**
     * Counts acknowledgement attempts that ended in Try again. Only failureDialogue raises it, and
     * ackSubmitApiRequests compares it with getCount before sending.
     */
    int ackCount = 0;
    int nackCount = 0;
    /**
     * Once the agent picks the paper-receipt option it stays true, so every later acknowledgement
     * in this screen reports PaperPrinted instead of Printed.
     */
    private boolean isPaper = false;
    /**
     * Image path returned by the capture screen under the imagepath extra and read back in
     * onActivityResult for request code 112.
     */
    String picPath = "";
    String picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before initializeUI, because findViewById returns views from this
        // content view.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fdr_accountcreation_finish);

        // The order matters: loadData and registerUIEvents dereference fdrAccountCreationResponse
        // and the buttons, which initializeUI assigns.
        initializeUI();
        loadData();
        registerUIEvents();
    }

    // Maximum number of acknowledgement submission attempts
    private int getCount() {
        return 3;
    }

    /**
     * Wires the three action buttons and the header logout area. Click handlers read
     * fdrAccountCreationResponse when clicked, not when wired.
     */
    private void registerUIEvents() {
        btnPlayAudioReceiptInFDRCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the deposit amount as text together with receipt type "1" to build the
                // audio playlist.
                playAudioReceipt(String.valueOf(fdrAccountCreationResponse.getBody().getFdrAmount()), "1");
            }
        });

        btnPrintReceiptInFDRCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnDoneInFDRCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every stored model except the agent result, so the next flow starts
                // without this account's data, then opens the dashboard.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(FDRAccountCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });
        // On this screen the logout area does not log out. It only shows a non-cancelable alert
        // asking for the receipt to be printed first, and its OK button just dismisses it.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(FDRAccountCreationFinishActivity.this)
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
     * Reads the paired printer's model ID and device identifier from the stored role-enquiry
     * response and hands them to ReceiptPrintManager with the receipt JSON. The 238 passed last is
     * the request code that onActivityResult treats as the print result.
     */
    private void printReceipt() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        ReceiptPrintManager.startPrinting(FDRAccountCreationFinishActivity.this,
                "34",
                getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Builds the receipt JSON from the response's customer receipt. Absent text fields become
     * "---". With no customer receipt the object stays empty, so "{}" is what goes through
     * AppUtils.replaceStrings. Only JSONException is caught.
     */
    private String getPrintDataForAccountCreation() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (fdrAccountCreationResponse.getBody().getCustomerReceipt() != null) {
                FDRReceipt fdrReceipt = fdrAccountCreationResponse.getBody().getCustomerReceipt();

                // Falls back to the user name when the user ID is null.
                jsonObject.put("user", fdrReceipt.getUserId() != null ? fdrReceipt.getUserId() : fdrReceipt.getUserName());
                jsonObject.put("agentId", fdrReceipt.getAgentId() != null ? fdrReceipt.getAgentId() : "---");
                // The transaction date is a numeric timestamp that gets unboxed and formatted with
                // the same pattern as the transaction time row and the print date.
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(fdrReceipt.getTransactionDate().longValue(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObject.put("productName", fdrReceipt.getProductName() != null ? fdrReceipt.getProductName() : "---");
                jsonObject.put("traceId", fdrReceipt.getTraceId() != null ? fdrReceipt.getTraceId() : "---");
                jsonObject.put("accountName", fdrReceipt.getAccountName() != null ? fdrReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", fdrReceipt.getAccountNumber() != null ? fdrReceipt.getAccountNumber() : "---");
                // Term is given in months, so a term of 12 prints as "12 months".
                jsonObject.put("term", fdrReceipt.getTerm() != null ? fdrReceipt.getTerm() + " months" : "---");
                // An amount above zero prints as "BDT " plus the taka-formatted value. Zero or a
                // negative amount prints "---", although the amount in words below is still built
                // from it.
                jsonObject.put("fdrAmount",
                        fdrReceipt.getAmount().doubleValue() > 0.0 ?
                                "BDT " + AppUtils.AmountInTakaFormat(fdrReceipt.getAmount()):
                                "---");
                jsonObject.put("baseAccount", fdrReceipt.getBaseBankAccountNo() != null ? fdrReceipt.getBaseBankAccountNo() : "---");
                jsonObject.put("liqAccount", fdrReceipt.getLiquidationBankAccountNo() != null ? fdrReceipt.getLiquidationBankAccountNo() : "---");
                jsonObject.put("linkedAccount", fdrReceipt.getLinkedAccountNo() != null ? fdrReceipt.getLinkedAccountNo() : "---");
                jsonObject.put("startDate", fdrReceipt.getStartDate() != null ? fdrReceipt.getStartDate() : "---");
                jsonObject.put("maturityDate", fdrReceipt.getEndDate() != null ? fdrReceipt.getEndDate() : "---");
                jsonObject.put("customerNumber", fdrReceipt.getCbsCustomerId() != null ? fdrReceipt.getCbsCustomerId() : "---");
                jsonObject.put("mobileNo", fdrReceipt.getMobileNo() != null ? fdrReceipt.getMobileNo() : "---");
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(fdrReceipt.getAmount().doubleValue()));
                jsonObject.put("referenceNumber", fdrReceipt.getTransactionId() != null ? fdrReceipt.getTransactionId() : "---");
                // The print date is the device clock at the moment of printing, not a value from
                // the server response.
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Shows a non-cancelable progress dialog and starts audio playback. The handler receives the
     * dialog so that the player can close it by sending a status message when playback ends.
     */
    private void playAudioReceipt(String amount, String receiptType) {
        materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        materialDialog.startAnimProgress(10);
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }

    /**
     * A static nested class holds no implicit reference to the enclosing activity. It only knows
     * the dialog it was given.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The status comes from the message's data bundle, and -1 is used when the key is
            // missing. Only status 2 dismisses the dialog; every other value leaves it showing.
            int result = msg.getData().getInt("status", -1);
            if (result == 2) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shown when the print result is not RESULT_OK. Print starts a new print cycle with the same
     * request code. Paper receipt marks the receipt as paper-printed and goes straight to
     * acknowledgement without printing.
     */
    private void receiptPrintFailed() {
        materialDialog = new MaterialDialog.Builder(this)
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
                        printReceipt();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // This has to be set before ackSubmitApiRequests, because the request body
                        // picks PaperPrinted or Printed from this flag.
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                }).show();
    }

    private void takeScreenshotAndSendAck() {
        try {
            Intent captureImage = new Intent(FDRAccountCreationFinishActivity.this, CustomerCaptureActivity.class);
            if (picPath != null) {
                captureImage.putExtra("imagepath", picPath);
            }
            startActivityForResult(captureImage, 112);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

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
                }).show();
    }

    /**
     * Sends one print acknowledgement while ackCount is below getCount. Attempts therefore run
     * with ackCount at 0, 1 and 2. The third Try again raises it to 3 and leads to the else
     * branch.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {
            // This local dialog hides the field of the same name. The request callbacks and
            // failureDialogue update this instance.
            final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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

            // Both buttons start disabled and hidden, so the dialog cannot be dismissed or
            // resubmitted while the request is pending. handleSuccessOfAck or failureDialogue
            // enables them again.
            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(fdrAccountCreationResponse.getHeader().getRequestId(), isPaper?"PaperPrinted":"Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            // Transport errors reuse the retry dialog with the message and code
                            // joined by a space, for example "Network error 500".
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    }
            );
            asyncTaskApiCall.execute();
        } else {
            // Retries are used up. The alert appends the request ID directly after the failure
            // text so that it can be quoted, and OK clears the stored models and opens the
            // dashboard.
            new MaterialDialog.Builder(FDRAccountCreationFinishActivity.this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + fdrAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(FDRAccountCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    /**
     * Parses the acknowledgement reply. A header response code of 200 with body ackStatus equal to
     * OK, ignoring case, counts as success. A 401 code goes to the login page. Any other outcome,
     * including missing JSON keys caught as JSONException, goes to failureDialogue.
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

                        // The success state appears after a 3 * 1000 = 3000 ms delay, and the
                        // progress animation keeps running until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                materialDialog.stopAnimProgress();
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                materialDialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));

                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // Replaces the dialog's default positive click. Only this OK
                                // reveals Done and hides Print, which stops another print after a
                                // confirmed acknowledgement.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneInFDRCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInFDRCreationFinishActivity.setVisibility(View.GONE);
                                        materialDialog.dismiss();
                                    }
                                });
                            }
                        }, 3 * 1000);
                    } else {
                        if (responseCode.equalsIgnoreCase("401")) {
                            // The login redirect receives the progress dialog passed to this
                            // method, with its OK shown again.
                            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                            gotoLoginPage(materialDialog, this, responseMessage);
                        } else {
                            failureDialogue(materialDialog, responseMessage);
                        }
                    }
                } else {
                    // Reached when the 200 reply's body has no usable ackStatus.
                    failureDialogue(materialDialog, responseMessage);
                }
            } else {
                // For codes other than 200, a 401 shows the OK button again before handing the
                // dialog to the login redirect. All other codes turn it into a retry dialog.
                if (responseCode.equalsIgnoreCase("401")) {
                    materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                    gotoLoginPage(materialDialog, this, responseMessage);
                } else {
                    failureDialogue(materialDialog, responseMessage);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply or a missing key shows the parser's message in the retry dialog,
            // so the attempt still counts toward the retry limit.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the pending progress dialog into an error state: the animation stops, the text shows
     * the message in red, and the positive button becomes Try again. The negative button is
     * enabled but hidden.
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
        dialog.getContentView().setTextColor(FDRAccountCreationFinishActivity.this.getResources().getColor(R.color.light_red));

        // Replaces the default positive click. Dismissing before incrementing and resubmitting
        // means each retry opens a fresh progress dialog, and the ackCount check in
        // ackSubmitApiRequests ends the loop.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();

            }
        });
    }

    @Override
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Fills each row container with a numbered label, a caption and a value from the response. Any
     * exception, such as a missing customer receipt, ends in an alert whose OK clears stored
     * models and returns to the dashboard.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_fdr_account));

        try {
            ViewUtilities.addRowItem(customerIDAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0, fdrAccountCreationResponse.getBody().getCbsCustomerId(), "", "", true, true, false);
            ViewUtilities.addRowItem(bankAccountNoAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, fdrAccountCreationResponse.getBody().getBaseBankAccountNo(), "", "", true, true, false);
            ViewUtilities.addRowItem(traceIDAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0, fdrAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);
            ViewUtilities.addRowItem(referenceIDAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_reference_id), 0, fdrAccountCreationResponse.getBody().getCbsReferenceNo(), "", "", true, true, false);
            // The transaction time row shows the device clock when the screen loads, not a time
            // from the response.
            ViewUtilities.addRowItem(transactionTimeAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_transaction_time), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
            ViewUtilities.addRowItem(accountNameAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, fdrAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
            // The initial deposit is shown as the BDT label, a space and the amount formatted by
            // AmountInBDTFormat.
            ViewUtilities.addRowItem(initialDepositAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_9_numberpad), "", getString(R.string.lbl_initial_deposit), 0, getResources().getString(R.string.lbl_bdt) + " " + AppUtils.AmountInBDTFormat(fdrAccountCreationResponse.getBody().getFdrAmount()), "", "", true, true, false);
            ViewUtilities.addRowItem(liqAccountAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_liq_account), 0, fdrAccountCreationResponse.getBody().getCustomerReceipt().getLiquidationBankAccountNo(), "", "", true, true, false);
            ViewUtilities.addRowItem(linkedAccountAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getResources().getString(R.string.lbl_linked_account_), 0, fdrAccountCreationResponse.getBody().getCustomerReceipt().getLinkedAccountNo(), "", "", true, true, false);
            ViewUtilities.addRowItem(productNameAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_10_numberpad), "", getResources().getString(R.string.lbl_product_name), 0, fdrAccountCreationResponse.getBody().getCustomerReceipt().getProductName(), "", "", true, true, false);
            ViewUtilities.addRowItem(startDateAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_11_numberpad), "", getResources().getString(R.string.lbl_start_date), 0, fdrAccountCreationResponse.getBody().getCustomerReceipt().getStartDate(), "", "", true, true, false);
            ViewUtilities.addRowItem(endDateAreaForFDRCreationFinishActivity, getResources().getString(R.string.label_12_numberpad), "", getResources().getString(R.string.lbl_end_date), 0, fdrAccountCreationResponse.getBody().getCustomerReceipt().getEndDate(), "", "", true, true, false);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(
                    this, getString(R.string.lbl_alert),
                    getString(R.string.lbl_something_went_wrong),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(FDRAccountCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    },
                    R.color.soft_red
            );
        }
    }

    /**
     * Binds the header areas, buttons and row containers and loads the stored creation response.
     * Any exception shows the same alert-and-dashboard exit as loadData.
     */
    private void initializeUI() {
        try {
            imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
            fdrAccountCreationResponse = new FDRAccountCreationResponseDAO().getFDRAccountCreationResponseObject();

            imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
            // Hides the header back control, which matches the empty onBackPressed.
            imvBackInNewHeader.setVisibility(View.GONE);

            btnPlayAudioReceiptInFDRCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPlayAudioReceiptInFDRCreationFinishActivity);
            btnPrintReceiptInFDRCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPrintReceiptInFDRCreationFinishActivity);
            btnDoneInFDRCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnDoneInFDRCreationFinishActivity);

            customerIDAreaForFDRCreationFinishActivity = (View) findViewById(R.id.customerIDAreaForFDRCreationFinishActivity);
            bankAccountNoAreaForFDRCreationFinishActivity = (View) findViewById(R.id.bankAccountNoAreaForFDRCreationFinishActivity);
            traceIDAreaForFDRCreationFinishActivity = (View) findViewById(R.id.traceIDAreaForFDRCreationFinishActivity);
            referenceIDAreaForFDRCreationFinishActivity = (View) findViewById(R.id.referenceIDAreaForFDRCreationFinishActivity);

            linkedAccountAreaForFDRCreationFinishActivity = (View) findViewById(R.id.baseAccountAreaForFDRCreationFinishActivity);
            liqAccountAreaForFDRCreationFinishActivity = (View) findViewById(R.id.liqAccountAreaForFDRCreationFinishActivity);
            productNameAreaForFDRCreationFinishActivity = (View) findViewById(R.id.productNameAreaForFDRCreationFinishActivity);
            startDateAreaForFDRCreationFinishActivity = (View) findViewById(R.id.startDateAreaForFDRCreationFinishActivity);
            endDateAreaForFDRCreationFinishActivity = (View) findViewById(R.id.endDateAreaForFDRCreationFinishActivity);
            accountNameAreaForFDRCreationFinishActivity = (View) findViewById(R.id.accountNameAreaForFDRCreationFinishActivity);
            initialDepositAreaForFDRCreationFinishActivity = (View) findViewById(R.id.initialDepositAreaForFDRCreationFinishActivity);
            transactionTimeAreaForFDRCreationFinishActivity = (View) findViewById(R.id.transactionTimeAreaForFDRCreationFinishActivity);
        }
        catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(
                    this, getString(R.string.lbl_alert),
                    getString(R.string.lbl_something_went_wrong),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(FDRAccountCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    },
                    R.color.soft_red
            );
        }
    }

    /**
     * This lifecycle override and the ones that follow through onResume only call the superclass
     * and add no behavior.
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

    @Override
    public void onBackPressed() {
    }

    /**
     * Routes returning results by request code. 238 is the print result: RESULT_OK submits the
     * acknowledgement and anything else opens the reprint dialog. 112 with RESULT_OK handles a
     * captured image. Every other combination, including a cancelled 112, shows a toast and logs
     * the code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            try {
                // Converts the captured file to a hex string in picPathContent and submits the
                // acknowledgement only when the file exists. A null intent or a failed read is
                // caught and logged, and no submission happens.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    byte[] fileToByte = AppUtils.convertFileToByte(picPath);
                    picPathContent = AppUtils.bytesToHexString(fileToByte);
                    ackSubmitApiRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }
}
