/*
 * Shows the outcome of a personal account opening and handles the receipt and its acknowledgement.
 * initializeUI reads the cached creation response and binds views, loadData fills labelled rows
 * from it, and registerUIEvents wires the audio, print, done and header buttons, so onCreate must
 * keep that order. Printing goes through ReceiptPrintManager with request code 238, and
 * onActivityResult sends a successful print to ackSubmitApiRequests and a failed one to
 * receiptPrintFailed. The acknowledgement call reports "Printed" or "PaperPrinted" depending on
 * isPaper, and each user retry after a failure raises ackCount until getCount() is reached, when
 * an alert sends the user to the dashboard.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.activities;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalAccountCreationReceipt;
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

/**
 * Back press is swallowed, so the user leaves only through Done or the final acknowledgement
 * alert, both of which clear cached models first.
 */
public class IFRPersonalCustomerCreationFinishActivity extends BaseActivity {
    private String TAG = IFRPersonalCustomerCreationFinishActivity.class.getSimpleName();
    private AppCompatButton btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity;
    private AppCompatButton btnPrintReceiptInPersonalCustomerCreationFinishActivity;
    private AppCompatButton btnDoneInPersonalCustomerCreationFinishActivity;

    /**
     * Filled in initializeUI from the DAO; loadData, the audio button, printing and
     * acknowledgement all dereference it and its body or header without null checks.
     */
    CasaAccountCreationResponse casaAccountCreationResponse;

    /**
     * Row containers that ViewUtilities.addRowItem fills in loadData; the account name and initial
     * deposit rows stay unfilled when the response has no customer receipt.
     */
    View bankAccountNoAreaForPersonalCustomerCreationFinishActivity;
    View customerIDAreaForPersonalCustomerCreationFinishActivity;
    View traceIDAreaForPersonalCustomerCreationFinishActivity;
    View referenceIDAreaForPersonalCustomerCreationFinishActivity;
    View accountNameAreaForPersonalCustomerCreationFinishActivity;
    View initialDepositAreaForPersonalCustomerCreationFinishActivity;
    View transactionTimeAreaForPersonalCustomerCreationFinishActivity;

    /**
     * A new player is built on every audio tap, replacing the previous reference.
     */
    private AudioReceiptPlayer audioReceiptPlayer;
    /**
     * Holds whichever dialog was built last by playAudioReceipt or receiptPrintFailed;
     * ackSubmitApiRequests uses its own local dialog instead.
     */
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;

    /**
     * Counts failed acknowledgement attempts the user chose to retry; it is raised only in
     * failureDialogue and compared against getCount() before each submission.
     */
    int ackCount = 0;
    int nackCount = 0;

    /**
     * Retry limit: a request is sent while ackCount is 0, 1 or 2, and at 3 the give-up alert
     * replaces the request.
     */
    private int getCount() {
        return 3;
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifr_personal_customer_creation_finish);

        // Must run first because it loads casaAccountCreationResponse and the view fields that the
        // next two calls use.
        initializeUI();
        loadData();
        registerUIEvents();
    }

    private void registerUIEvents() {
        btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The initial deposit is turned into text with String.valueOf and passed with
                // receipt type "1"; each tap opens a fresh progress dialog and player.
                playAudioReceipt(String.valueOf(casaAccountCreationResponse.getBody().getInitialDeposit()), "1");
            }
        });

        btnPrintReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnDoneInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cached models are cleared, keeping only the agent result, before the dashboard
                // is started.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(IFRPersonalCustomerCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // Replaces any header logout listener with one that only shows a non-cancelable alert
        // whose OK button dismisses it, so logout is not reachable from this screen.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(IFRPersonalCustomerCreationFinishActivity.this)
                        .content(IFRPersonalCustomerCreationFinishActivity.this.getResources().getString(R.string.lbl_dial_print_receipt_first))
                        .contentColor(IFRPersonalCustomerCreationFinishActivity.this.getResources().getColor(R.color.gray_high))
                        .title(IFRPersonalCustomerCreationFinishActivity.this.getResources().getString(R.string.lbl_alert))
                        .titleColor(IFRPersonalCustomerCreationFinishActivity.this.getResources().getColor(R.color.black))
                        .cancelable(false)
                        .positiveColor(IFRPersonalCustomerCreationFinishActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .positiveText(IFRPersonalCustomerCreationFinishActivity.this.getResources().getString(R.string.lbl_ok))
                        .show();
            }
        });

    }


    private void printReceipt() {

        // Printer model and address both come from the role enquiry response; a missing response
        // or body throws here before printing starts.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

        // The 238 passed here is the request code that onActivityResult checks to decide between
        // acknowledgement and the print-failed dialog.
        ReceiptPrintManager.startPrinting(this, "7", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Builds the receipt JSON from the customer receipt; when that receipt is null no keys are
     * added and an empty object is passed through AppUtils.replaceStrings.
     */
    private String getPrintDataForAccountCreation() {
        JSONObject jsonObject = new JSONObject();
        try {

            if(casaAccountCreationResponse.getBody().getCustomerReceipt()!=null) {

                PersonalAccountCreationReceipt personalAccountCreationReceipt = casaAccountCreationResponse.getBody().getCustomerReceipt();

                jsonObject.put("user", personalAccountCreationReceipt.getUserId()!=null?personalAccountCreationReceipt.getUserId():"---\u0028 "+personalAccountCreationReceipt.getUserName()!=null?personalAccountCreationReceipt.getUserName():"--- \u0029");
                jsonObject.put("agentId", personalAccountCreationReceipt.getAgentId() != null ? personalAccountCreationReceipt.getAgentId() : "---");
                // The transaction date is unboxed with longValue only when present.
                jsonObject.put("accountOpeningDate", personalAccountCreationReceipt.getTransactionDate() != null ? AppUtils.formatDateForReceiptPrintDate(personalAccountCreationReceipt.getTransactionDate().longValue(), "EEE, MMM d, yyyy hh:mm a") : "---");
                // Each missing receipt field is printed as "---" instead of being left out, so the
                // print layout always receives the key.
                jsonObject.put("productName", (personalAccountCreationReceipt.getProductName() != null ? personalAccountCreationReceipt.getProductName() : "---"));
                jsonObject.put("traceId", (personalAccountCreationReceipt.getTraceId() != null ? personalAccountCreationReceipt.getTraceId() : "---"));
                jsonObject.put("accountName", (personalAccountCreationReceipt.getAccountName() != null ? personalAccountCreationReceipt.getAccountName() : "---"));
                jsonObject.put("accountNumber", (personalAccountCreationReceipt.getAccountNumber() != null ? personalAccountCreationReceipt.getAccountNumber() : "---"));
                jsonObject.put("customerNumber", (personalAccountCreationReceipt.getCbsCustomerId() != null ? personalAccountCreationReceipt.getCbsCustomerId() : "---"));
                jsonObject.put("mobileNo", (personalAccountCreationReceipt.getMobileNo() != null ? personalAccountCreationReceipt.getMobileNo() : "---"));
                // Amount present, e.g. 500, yields "BDT " followed by AmountInTakaFormat's text,
                // and the next key spells the same amount out via the Bengali words helper.
                jsonObject.put("initialDeposit", (personalAccountCreationReceipt.getAmount() != null ? "BDT " + AppUtils.AmountInTakaFormat(personalAccountCreationReceipt.getAmount()) : "---"));
                jsonObject.put("inWords", (personalAccountCreationReceipt.getAmount() != null ? AppUtils.getCurrencyToWordsInBengali(personalAccountCreationReceipt.getAmount().doubleValue()) : "---"));
                jsonObject.put("referenceNumber", (personalAccountCreationReceipt.getTransactionId() != null ? personalAccountCreationReceipt.getTransactionId() : "---"));
                // Print date is the device clock at print time, separate from the transaction date
                // taken from the receipt.
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }

        } catch (JSONException e) {
            // On a JSON error the keys added so far are still returned and printed.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * The dialog is non-cancelable and does not auto-dismiss, so it closes only when AudioHandler
     * receives status 2 from the player.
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

        // The handler receives the dialog so playback status messages can close it without
        // referring back to the activity.
        audioHandler = new AudioHandler(materialDialog);

        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);

        audioReceiptPlayer.createPlayList(amount, receiptType);
        // Playlist must be built before play, since play works from the list createPlayList
        // produced from the amount and receipt type.
        audioReceiptPlayer.play();
    }

    /**
     * Static nested class keeps only the dialog, not an implicit reference to the activity.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Messages without a "status" entry read as -1 and leave the dialog open.
            int result = msg.getData().getInt("status", -1);
            // status 2: playback finished
            if(result==2) {
                dialog.dismiss();
            }
        }
    }


    /**
     * Shown when the print activity returns a non-OK result: the positive button reprints through
     * printReceipt, the negative one records a paper receipt and starts the acknowledgement.
     */
    private void receiptPrintFailed() {
        materialDialog = new MaterialDialog.Builder(IFRPersonalCustomerCreationFinishActivity.this)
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        printReceipt();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Stays true for the rest of this activity, so every later acknowledgement,
                // including retries, reports "PaperPrinted".
                isPaper = true;
                // paper print = true
                ackSubmitApiRequests();
                dialog.dismiss();
            }
        }).show();
    }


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
     * Empty body without a super call, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Each row gets a numbered label from the numberpad strings and a value from the response; the
     * transaction time row shows the device time when this method runs.
     */
    private void loadData() {

        setTitle("Account Creation");

        ViewUtilities.addRowItem(customerIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0, casaAccountCreationResponse.getBody().getCbsCustomerId(), "", "", true, true, false);
        ViewUtilities.addRowItem(bankAccountNoAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, casaAccountCreationResponse.getBody().getBankAccountNo(), "", "", true, true, false);
        // Trace ID is taken from the response header, while the other IDs come from the body.
        ViewUtilities.addRowItem(traceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0, casaAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);
        ViewUtilities.addRowItem(referenceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_reference_id), 0, casaAccountCreationResponse.getBody().getCbsReferenceNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(transactionTimeAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

        // Account name and initial deposit rows are added only when a customer receipt exists and
        // the matching receipt field is not null.
        if(casaAccountCreationResponse.getBody().getCustomerReceipt()!=null) {

            if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null)
                ViewUtilities.addRowItem(accountNameAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", "হিসাবের নাম", 0, casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
            // Visibility of this row depends on the receipt amount, but the value shown is the
            // body's initial deposit formatted with AmountInTakaFormat.
            if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != null)
                ViewUtilities.addRowItem(initialDepositAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0, AppUtils.AmountInTakaFormat(casaAccountCreationResponse.getBody().getInitialDeposit()), "", "", true, true, false);

        }




    }

    /**
     * Binds views and loads the response; it has to run before loadData and registerUIEvents,
     * which read what it sets.
     */
    private void initializeUI() {
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        // Reads the account creation response cached by the earlier step through its DAO.
        casaAccountCreationResponse = new CasaAccountCreationResponseDAO().getCasaAccountCreationResponse();

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        // Back arrow in the header is hidden, matching the swallowed back key.
        imvBackInNewHeader.setVisibility(View.GONE);

        btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity);
        btnPrintReceiptInPersonalCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity);
        btnDoneInPersonalCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity);

        customerIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.customerIDAreaForPersonalCustomerCreationFinishActivity);
        bankAccountNoAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        traceIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.traceIDAreaForPersonalCustomerCreationFinishActivity);
        referenceIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.referenceIDAreaForPersonalCustomerCreationFinishActivity);
        transactionTimeAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.transactionTimeAreaForPersonalCustomerCreationFinishActivity);
        accountNameAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.accountNameAreaForPersonalCustomerCreationFinishActivity);
        initialDepositAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.initialDepositAreaForPersonalCustomerCreationFinishActivity);

        // When the static printable flag is off, Done is shown and Print hidden; otherwise Done
        // stays as the layout defines it until a successful acknowledgement reveals it.
        if (!MetaDataProvider.isPrintable) {
             btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
             btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
        }

    }



    /**
     * Opens the customer capture screen with request code 112, passing the current picPath when it
     * is not null; a result with that code is handled in onActivityResult.
     */
    private void takeScreenshotAndSendAck(){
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
     * Standalone acknowledgement prompt: its positive button only resets the content colour and
     * its negative button dismisses it.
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
     * Sends one print acknowledgement while ackCount is under getCount(); otherwise shows the
     * final alert that leaves for the dashboard.
     */
    private void ackSubmitApiRequests() {

        if (ackCount < getCount()) {
            // Local dialog, captured by the callbacks below, that serves as progress indicator and
            // later as result or retry dialog.
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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
            materialDialog.startAnimProgress(10);
            // Both buttons are disabled and hidden while the request runs; handleSuccessOfAck or
            // failureDialogue turns them back on.
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


            AppUtils.AsyncTaskApiCall asyncTaskApiCall;

            // The body carries the header request ID and "PaperPrinted" when isPaper is set, else
            // "Printed".
            asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(casaAccountCreationResponse.getHeader().getRequestId(), isPaper?"PaperPrinted":"Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(final String msg, final int errorCode) {
                            // Network errors reach the same retry dialog as bad responses, with
                            // the error code appended to the message.
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    }
            );
            asyncTaskApiCall.execute();

        } else {
            // Reached after three retried failures; the alert shows the request ID so the
            // acknowledgement can be traced later.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) +casaAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // Cleanup matches the Done button: cached models except the agent
                            // result are cleared before the dashboard starts.
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(IFRPersonalCustomerCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    }).autoDismiss(false)
                    .show();

        }
    }

    /**
     * Parses the acknowledgement response; header responseCode picks success, re-login or failure,
     * and a missing key raises JSONException, which is also routed to failure.
     */
    private void handleSuccessOfAck(MaterialDialog progressDialogue, String result) {
        try {
            JSONObject responseObj = new JSONObject(result);
            String responseCode = responseObj.getJSONObject("header").getString("responseCode");
            String responseMsg = responseObj.getJSONObject("header").getString("responseMessage");
            // The code is compared as text, so "200" must arrive exactly, ignoring case.
            if (responseCode.equalsIgnoreCase("200")) {

                String ackStatus = responseObj.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {

                    // Only an ackStatus of "OK", in any case, counts as success; any other value
                    // shows the header message in the retry dialog.
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                         // After a 3000 ms delay the progress stops and an OK button appears;
                         // pressing it shows Done and hides Print so the receipt cannot be printed
                         // again.
                         new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                progressDialogue.stopAnimProgress();
                                progressDialogue.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                progressDialogue.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                progressDialogue.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                progressDialogue.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                progressDialogue.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                progressDialogue.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                progressDialogue.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
                                        progressDialogue.dismiss();
                                    }
                                });
                            }

                        }, 3000);


                    } else {
                        failureDialogue(progressDialogue, responseMsg);
                    }
                } else {
                    failureDialogue(progressDialogue, responseMsg);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 hands the dialog and message to gotoLoginPage instead of offering a retry.
                gotoLoginPage(progressDialogue, this, responseMsg);
            } else {
                failureDialogue(progressDialogue, responseMsg);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(progressDialogue, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into a retry dialog: the message is shown in red, only the
     * positive button stays visible, and pressing it raises ackCount and calls
     * ackSubmitApiRequests again.
     */
    public void failureDialogue(MaterialDialog progressDialogue, String message) {
        LoggerUtils.d(TAG, "failureDialogue()");
        progressDialogue.stopAnimProgress();
        progressDialogue.getContentView().setText(message);
        progressDialogue.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        progressDialogue.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        progressDialogue.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        progressDialogue.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        progressDialogue.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        progressDialogue.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        progressDialogue.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progressDialogue.dismiss();
                // Raised before resubmitting, so the third retry reaches the give-up branch
                // instead of another request.
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    @Override
    public void hideKeyboard(AppCompatEditText editTextInEntryToDynamicFormActivity) {

        editTextInEntryToDynamicFormActivity.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editTextInEntryToDynamicFormActivity.getWindowToken(), 0);
    }

    /**
     * Set only from the print-failed dialog's paper option.
     */
    private boolean isPaper = false;
    /**
     * Path of the last captured image; set from the 112 result and sent back to the capture screen
     * on the next launch.
     */
    String picPath = "";
    /**
     * Hex text of the captured image file, written when a 112 result points to an existing file.
     */
    String picPathContent = "";

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {

        // Result of the print started in printReceipt: success goes straight to acknowledgement,
        // any other result code offers reprint or paper receipt.
        if (requestCode == 238) {

            if(resultCode== Activity.RESULT_OK) {
                ackSubmitApiRequests();
            }
            else {
                receiptPrintFailed();
            }

        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            try {
                // Any exception while reading the image, such as missing result data, is printed
                // and the acknowledgement is not sent.
                String path = data.getStringExtra("imagepath");
                picPath = path;
                File imgFile = new File(path);
                if (imgFile.exists()) {

                    // The file is read into bytes and stored as hex text before the
                    // acknowledgement is submitted.
                    byte[] photoByte = AppUtils.convertFileToByte(path);
                    picPathContent = AppUtils.bytesToHexString(photoByte);

                    ackSubmitApiRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            // Any other request code or result shows a short toast and logs the request code.
            Toast.makeText(this,
                    "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

}
