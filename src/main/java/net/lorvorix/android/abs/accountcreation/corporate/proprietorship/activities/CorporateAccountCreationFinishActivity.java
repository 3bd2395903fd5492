/*
 * Shows the outcome of a finished proprietorship account creation, lets the agent play an audio
 * receipt and print a receipt, and then submits a print acknowledgement to the server before
 * returning to the dashboard. The creation response is loaded once from its DAO in initializeUI.
 * loadData renders it as numbered rows, and the print payload, the audio player and the
 * acknowledgement request read it again later. A print comes back through onActivityResult, and
 * either a successful print or the agent choosing a paper receipt after a failure triggers
 * ackSubmitApiRequests. A failed acknowledgement raises ackCount and retries until getCount() is
 * reached, after which an alert sends the agent to the dashboard.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipReceipt;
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

import org.json.JSONException;
import org.json.JSONObject;

public class CorporateAccountCreationFinishActivity extends BaseActivity {
    /**
     * Log tag used by failureDialogue and onActivityResult.
     */
    private String TAG = CorporateAccountCreationFinishActivity.class.getSimpleName();
    private AppCompatButton btnPlayAudioReceiptInCorporateCustomerCreationFinishActivity;
    private AppCompatButton btnPrintReceiptInCorporateCustomerCreationFinishActivity;
    private AppCompatButton btnDoneInCorporateCustomerCreationFinishActivity;
    /**
     * Row containers that loadData fills through ViewUtilities.addRowItem; they stay null until
     * initializeUI looks them up.
     */
    View customerIDAreaForCorporateCustomerCreationFinishActivity;
    View bankAccountNoAreaForCorporateCustomerCreationFinishActivity;
    View traceIDAreaForCorporateCustomerCreationFinishActivity;
    View referenceIDAreaForCorporateCustomerCreationFinishActivity;
    View transactionTimeAreaForCorporateCustomerCreationFinishActivity;
    View accountNameAreaForCorporateCustomerCreationFinishActivity;
    View initialDepositAreaForCorporateCustomerCreationFinishActivity;
    /**
     * Holds the latest audio or print-failure dialog; playAudioReceipt and receiptPrintFailed each
     * overwrite it, while ackSubmitApiRequests works on its own local dialog.
     */
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;
    private AudioReceiptPlayer audioReceiptPlayer;
    /**
     * Single source for every screen row, the print JSON, the audio amount and the acknowledgement
     * request ID; assigned once in initializeUI.
     */
    ProprietorshipAccountCreationResponse corporateAccountCreationResponse;
    /**
     * Counts retried acknowledgement attempts; it is raised only by the try-again button in
     * failureDialogue and compared against getCount().
     */
    int ackCount = 0;
    int nackCount = 0;

    /**
     * Set to true when the agent picks the paper receipt after a failed print, which makes the
     * acknowledgement body say "PaperPrinted" instead of "Printed"; it is never reset, so later
     * retries keep that value.
     */
    private boolean isPaper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_accountcreation_finish);
        initializeUI();
        loadData();
        registerUIEvents();
    }

    /**
     * Retry limit for acknowledgements: the first request goes out with ackCount 0 and each
     * try-again raises it, so requests go out at 0, 1 and 2, and the press that makes it 3 shows
     * the final alert instead.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Attaches click handlers to the three action buttons and the header logout icon; these
     * handlers read corporateAccountCreationResponse, so it must already be loaded.
     */
    private void registerUIEvents() {
        btnPlayAudioReceiptInCorporateCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The body's initial deposit is passed as text together with receipt type "1" to
                // build the audio play list.
                playAudioReceipt(String.valueOf(corporateAccountCreationResponse.getBody().getInitialDeposit()), "1");
            }
        });
        btnPrintReceiptInCorporateCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });
        btnDoneInCorporateCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the shared ModelContainerDAO state through removeAllExceptAgentResult
                // before opening the dashboard, so the next flow starts without this account's
                // models.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(CorporateAccountCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // In this screen the logout icon does not log out; it only shows a non-cancelable alert
        // with the print-receipt-first text and an OK button that dismisses it.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(CorporateAccountCreationFinishActivity.this).content(getResources().getString(R.string.lbl_dial_print_receipt_first)).contentColor(getResources().getColor(R.color.gray_high)).title(getResources().getString(R.string.lbl_alert)).titleColor(getResources().getColor(R.color.black)).cancelable(false).positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).positiveText(getResources().getString(R.string.lbl_ok)).show();
            }
        });
    }

    /**
     * Both printer values come from the stored role-info response; 238 is the same number that
     * onActivityResult checks for the printer result.
     */
    private void printReceipt() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        ReceiptPrintManager.startPrinting(this, "7", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Builds the receipt JSON, replacing missing text fields with "---". When the body has no
     * customer receipt nothing is put, so the empty object "{}" is passed through replaceStrings.
     */
    private String getPrintDataForAccountCreation() {
        JSONObject jsonObject = new JSONObject();

        try {

            if (corporateAccountCreationResponse.getBody().getCustomerReceipt() != null) {
                ProprietorshipReceipt proprietorshipReceipt = corporateAccountCreationResponse.getBody().getCustomerReceipt();
                jsonObject.put("user", proprietorshipReceipt.getUserId() != null ? proprietorshipReceipt.getUserId() : "---( " + proprietorshipReceipt.getUserName() != null ? proprietorshipReceipt.getUserName() : "--- )");
                jsonObject.put("agentId", proprietorshipReceipt.getAgentId() != null ? proprietorshipReceipt.getAgentId() : "---");
                // Uses the same date pattern as printDate and the transaction-time row on screen.
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(proprietorshipReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));

                jsonObject.put("productName", proprietorshipReceipt.getProductName() != null ? proprietorshipReceipt.getProductName() : "---");
                jsonObject.put("traceId", proprietorshipReceipt.getTraceId() != null ? proprietorshipReceipt.getTraceId() : "---");
                jsonObject.put("accountName", proprietorshipReceipt.getAccountName() != null ? proprietorshipReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", proprietorshipReceipt.getAccountNumber() != null ? proprietorshipReceipt.getAccountNumber() : "---");
                jsonObject.put("customerNumber", proprietorshipReceipt.getCbsCustomerId() != null ? proprietorshipReceipt.getCbsCustomerId() : "---");
                jsonObject.put("mobileNo", proprietorshipReceipt.getMobileNo() != null ? proprietorshipReceipt.getMobileNo() : "---");
                // A zero amount prints "---"; any other amount prints "BDT " followed by the
                // formatted value. The inWords field on the next line is filled for zero as well.
                jsonObject.put("initialDeposit", proprietorshipReceipt.getAmount() != 0 ? "BDT " + AppUtils.AmountInTakaFormat(proprietorshipReceipt.getAmount()) : "---");
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(proprietorshipReceipt.getAmount()));
                jsonObject.put("referenceNumber", proprietorshipReceipt.getTransactionId() != null ? proprietorshipReceipt.getTransactionId() : "---");
                // printDate is the device clock at the moment the payload is built, so it differs
                // from accountOpeningDate, which is the receipt's transaction date.
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // replaceStrings is applied to the whole serialized text, not to single values.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Each call builds a new non-cancelable, non-auto-dismissing progress dialog, handler and
     * player and overwrites the fields, so the dialog closes only when the handler receives the
     * finished status.
     */
    private void playAudioReceipt(String amount, String receiptType) {

        materialDialog = new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_audio)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_audio_playing)).contentColor(getResources().getColor(R.color.gray_high)).show();
        materialDialog.startAnimProgress(10);
        audioHandler = new AudioHandler(materialDialog);

        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);

        audioReceiptPlayer.play();
    }

    /**
     * Static nested class, so it keeps no implicit reference to the activity, only the dialog it
     * must dismiss when playback reports status 2.
     */
    private static class AudioHandler extends Handler {

        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a "status" entry reads as -1, which never matches, so the dialog
            // stays open.
            int result = msg.getData().getInt("status", -1);
            // status 2: the play list has finished
            if (result == 2) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Offered after any non-OK print result: Print starts another full round through printReceipt
     * and onActivityResult, while paper receipt marks isPaper and goes straight to the
     * acknowledgement.
     */
    private void receiptPrintFailed() {

        materialDialog = new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_print_failed)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_print_again)).contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_print)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_paper_receipt)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                printReceipt();
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                isPaper = true;
                ackSubmitApiRequests();
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Starts CustomerCaptureActivity with request code 112, passing the current picPath when it is
     * non-null. The result is handled in the 112 branch of onActivityResult, which reads the image
     * and then submits the acknowledgement; exceptions are printed and swallowed.
     */
    private void takeScreenshotAndSendAck() {
        try {

            Intent captureImage = new Intent(this, CustomerCaptureActivity.class);
            if (picPath != null) {
                captureImage.putExtra("imagepath", picPath);
            }

            startActivityForResult(captureImage, 112);

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * picPath is replaced by the capture result path, and picPathContent then holds the hex text
     * of that file's bytes.
     */
    String picPath = "";
    String picPathContent = "";

    /**
     * Shows a fixed-text acknowledgement dialog: Submit only resets the content text colour, and
     * Cancel dismisses it.
     */
    private void ackRequestsDialog() {
        new MaterialDialog.Builder(this).title("Print Ack").titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content("Printing acknowledgement is submitting...").contentColor(getResources().getColor(R.color.gray_high)).positiveText("SUBMIT").positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText("CANCEL").negativeColor(getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();

    }

    /**
     * Sends one acknowledgement request under a progress dialog whose buttons are disabled and
     * hidden, so the agent cannot act until a callback re-enables them. A result goes to
     * handleSuccessOfAck and an error goes to failureDialogue, and both receive this local dialog.
     */
    private void ackSubmitApiRequests() {

        // Example: after three failed attempts ackCount is 3, so this check fails and the final
        // alert is shown instead of a fourth request.
        if (ackCount < getCount()) {
            MaterialDialog materialDialog = new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_print_acknowledgement)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess)).contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_submit)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_cancel)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();
            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            // The body carries the creation response's header request ID plus the print kind
            // chosen by isPaper; the local materialDialog, not the field, is what both callbacks
            // update.
            new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK, PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this), PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(), PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(corporateAccountCreationResponse.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {
                @Override
                public void onResult(String result) {
                    handleSuccessOfAck(materialDialog, result);
                }

                @Override
                public void onError(String msg, int errorCode) {
                    // The shown error text is the callback message, a space and the numeric error
                    // code.
                    failureDialogue(materialDialog, msg + " " + errorCode);
                }
            }).execute();

        } else {

            // The final alert appends the request ID to the failure text; OK clears the stored
            // models and opens the dashboard even though no acknowledgement succeeded.
            new MaterialDialog.Builder(this).autoDismiss(false).title(getResources().getString(R.string.lbl_alert)).content(getResources().getString(R.string.lbl_dial_print_ack_failed) + corporateAccountCreationResponse.getHeader().getRequestId()).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).positiveText("OK").onPositive(new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(CorporateAccountCreationFinishActivity.this, DashBoardActivity.class, true);
                }
            }).autoDismiss(false).show();

        }

    }

    /**
     * Success needs header responseCode "200" and body ackStatus "OK", both compared ignoring
     * case. Code "401" leads to gotoLoginPage. Every other code, a status other than OK, or a
     * parse error goes to failureDialogue, whose try-again counts toward the retry limit.
     */
    private void handleSuccessOfAck(MaterialDialog dialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                // getString throws JSONException when "ackStatus" is missing, which lands in the
                // catch block and shows the exception message.
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // Waits 3000 ms before switching the dialog to its OK state; the progress
                        // animation keeps running during that delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.stopAnimProgress();
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                dialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                                // The OK listener replaces the button's default handling: it shows
                                // Done, hides Print so the receipt cannot be printed again, and
                                // only then dismisses the dialog.
                                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneInCorporateCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInCorporateCustomerCreationFinishActivity.setVisibility(View.GONE);
                                        dialog.dismiss();
                                    }
                                });

                            }
                        }, 3000);

                    } else {
                        failureDialogue(dialog, responseMessage);

                    }
                } else {
                    failureDialogue(dialog, responseMessage);
                }

            } else if (responseCode.equalsIgnoreCase("401")) {
                // On 401 the response message is handed to the BaseActivity gotoLoginPage along
                // with the materialDialog field.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Malformed or incomplete JSON is reported with the exception's message in the same
            // retry dialog.
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Turns the waiting dialog into an error state: the animation stops, the message shows in
     * light red, and a single try-again button appears. Its listener dismisses the dialog, raises
     * ackCount and calls ackSubmitApiRequests again, which opens a fresh dialog or the final
     * alert.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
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
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * Rows 1 to 5 are always added. Rows 6 and 7 appear only when the body has a customer receipt
     * and the matching receipt value is present.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_proprietorship_account));
        ViewUtilities.addRowItem(customerIDAreaForCorporateCustomerCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0, corporateAccountCreationResponse.getBody().getCbsCustomerId(), "", "", true, true, false);
        ViewUtilities.addRowItem(bankAccountNoAreaForCorporateCustomerCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, corporateAccountCreationResponse.getBody().getBankAccountNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(traceIDAreaForCorporateCustomerCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0, corporateAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);
        ViewUtilities.addRowItem(referenceIDAreaForCorporateCustomerCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_reference_id), 0, corporateAccountCreationResponse.getBody().getCbsReferenceNo(), "", "", true, true, false);
        // The transaction time shown is the device clock when the screen is built, not a time
        // taken from the response.
        ViewUtilities.addRowItem(transactionTimeAreaForCorporateCustomerCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
        if (corporateAccountCreationResponse.getBody().getCustomerReceipt() != null) {
            if (corporateAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null) {
                ViewUtilities.addRowItem(accountNameAreaForCorporateCustomerCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, corporateAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
            }
            // The row appears only when the receipt amount is non-zero, and its text is the BDT
            // label followed by the body's initial deposit formatted by AmountInBDTFormat.
            if (corporateAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != 0) {
                ViewUtilities.addRowItem(initialDepositAreaForCorporateCustomerCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0, getResources().getString(R.string.lbl_bdt) + " " + AppUtils.AmountInBDTFormat(corporateAccountCreationResponse.getBody().getInitialDeposit()), "", "", true, true, false);
            }
        }
    }

    /**
     * Loads the creation response from its DAO, hides the back icon and looks up every view;
     * loadData and registerUIEvents depend on everything assigned here.
     */
    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        corporateAccountCreationResponse = new ProprietorshipAccountCreationResponseDAO().getProprietorshipAccountCreationResponseObject();
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);
        btnPlayAudioReceiptInCorporateCustomerCreationFinishActivity = findViewById(R.id.btnPlayAudioReceiptInCorporateCustomerCreationFinishActivity);
        btnPrintReceiptInCorporateCustomerCreationFinishActivity = findViewById(R.id.btnPrintReceiptInCorporateCustomerCreationFinishActivity);
        btnDoneInCorporateCustomerCreationFinishActivity = findViewById(R.id.btnDoneInCorporateCustomerCreationFinishActivity);
        customerIDAreaForCorporateCustomerCreationFinishActivity = findViewById(R.id.customerIDAreaForCorporateCustomerCreationFinishActivity);
        bankAccountNoAreaForCorporateCustomerCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForCorporateCustomerCreationFinishActivity);
        traceIDAreaForCorporateCustomerCreationFinishActivity = findViewById(R.id.traceIDAreaForCorporateCustomerCreationFinishActivity);
        referenceIDAreaForCorporateCustomerCreationFinishActivity = findViewById(R.id.referenceIDAreaForCorporateCustomerCreationFinishActivity);
        transactionTimeAreaForCorporateCustomerCreationFinishActivity = findViewById(R.id.transactionTimeAreaForCorporateCustomerCreationFinishActivity);
        accountNameAreaForCorporateCustomerCreationFinishActivity = findViewById(R.id.accountNameAreaForCorporateCustomerCreationFinishActivity);
        initialDepositAreaForCorporateCustomerCreationFinishActivity = findViewById(R.id.initialDepositAreaForCorporateCustomerCreationFinishActivity);

        // When MetaDataProvider.isPrintable is false, Done is visible and Print hidden from the
        // start, so the print and acknowledgement path cannot be reached; otherwise the layout
        // decides until an acknowledgement succeeds.
        if (!MetaDataProvider.isPrintable) {
            btnDoneInCorporateCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInCorporateCustomerCreationFinishActivity.setVisibility(View.GONE);
        }
    }

    /**
     * The lifecycle overrides below only call their super methods.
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
     * Empty body: the back key does nothing, so the agent must leave through the on-screen buttons
     * or dialogs.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Routes the printer result (238) to acknowledgement or the print-failed dialog, and a
     * successful image capture (112) to acknowledgement.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any result other than RESULT_OK from the printer screen counts as a failed print.
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {

            try {

                // If the returned file does not exist, nothing more happens and no acknowledgement
                // is sent. Any exception here, including one from missing result data, is printed
                // and swallowed.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    picPathContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));

                    ackSubmitApiRequests();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Reached for any other request code or a non-OK capture; it shows a short toast and
            // logs the request code.
            Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }

    }
}
