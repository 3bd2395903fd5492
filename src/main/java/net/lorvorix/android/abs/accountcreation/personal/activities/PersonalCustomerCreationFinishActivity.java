/*
 * Shows the result of a personal account creation, read from CasaAccountCreationResponseDAO, as
 * numbered rows, and lets the agent play an audio receipt, print a receipt and then return to the
 * dashboard. Printing runs in another activity started with request code 238. Its result, handled
 * in onActivityResult, either submits a print acknowledgement to the receipt-ack API or offers a
 * reprint or a paper-receipt fallback. Acknowledgement retries are counted in ackCount. Once
 * getCount() is reached, the agent gets an alert carrying the request ID and is sent to the
 * dashboard. Back press is swallowed, so the exits this class offers are the Done button and that
 * final alert.
 */
package net.lorvorix.android.abs.accountcreation.personal.activities;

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
 * Extends BaseActivity, which supplies the header views imvLogoutInNewHeader and
 * imvBackInNewHeader, the startActivity(context, class, flag) helper and gotoLoginPage used below.
 */
public class PersonalCustomerCreationFinishActivity extends BaseActivity {
    /**
     * Row containers filled by ViewUtilities.addRowItem in loadData; the account name and initial
     * deposit rows stay empty when the receipt or its value is missing.
     */
    View customerIDAreaForPersonalCustomerCreationFinishActivity,
            bankAccountNoAreaForPersonalCustomerCreationFinishActivity,
            traceIDAreaForPersonalCustomerCreationFinishActivity,
            referenceIDAreaForPersonalCustomerCreationFinishActivity,
            transactionTimeAreaForPersonalCustomerCreationFinishActivity,
            accountNameAreaForPersonalCustomerCreationFinishActivity,
            initialDepositAreaForPersonalCustomerCreationFinishActivity;
    private AppCompatButton btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity,
            btnPrintReceiptInPersonalCustomerCreationFinishActivity,
            btnDoneInPersonalCustomerCreationFinishActivity;

    /**
     * Loaded once in initializeUI; loadData, receipt building, audio and the ack body all
     * dereference it without null checks, so a stored response must exist before this screen
     * opens.
     */
    CasaAccountCreationResponse casaAccountCreationResponse;


    private String TAG = PersonalCustomerCreationFinishActivity.class.getSimpleName();
    private AudioReceiptPlayer audioReceiptPlayer;
    private AudioHandler audioHandler;
    /**
     * Shared by playAudioReceipt and receiptPrintFailed, and each call replaces the previous
     * reference; the acknowledgement flow uses its own local dialog instead.
     */
    private MaterialDialog materialDialog;
    /**
     * ackCount is raised only by the Try again button in failureDialogue and is never reset here;
     * once it reaches getCount(), every further submission attempt shows the final alert instead.
     */
    int ackCount = 0,nackCount = 0;
    /**
     * Set true when the agent picks the paper receipt after a print failure; from then on each ack
     * body carries "PaperPrinted" instead of "Printed".
     */
    private boolean isPaper = false;
    /**
     * Sent to the capture activity as the "imagepath" extra and overwritten by the path it
     * returns; picPathContent then holds that file's bytes as a hex string.
     */
    String picPath = "";
    String picPathContent = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountcreation_finish);

        // Order matters: initializeUI binds the views and loads the response that loadData reads,
        // and registerUIEvents attaches listeners to buttons that initializeUI found.
        initializeUI();
        loadData();
        registerUIEvents();

    }

    /**
     * Retry ceiling for acknowledgements: with 3, submissions happen while ackCount is 0, 1 and 2,
     * and the retry that raises it to 3 shows the final alert.
     */
    private int getCount() {
        return 3;
    }

    private void registerUIEvents() {
        btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The audio receipt is built from the initial deposit turned into a string, with
                // receipt type "1".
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
                (new ModelContainerDAO()).removeAllExceptAgentResult();
                // The stored models, except the agent result, are cleared just before this call,
                // so the dashboard starts without this account's data; the ack-failure alert ends
                // with the same pair of calls.
                startActivity(PersonalCustomerCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // On this screen the logout icon does not log out; it opens a non-cancelable alert whose
        // only button dismisses it.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(PersonalCustomerCreationFinishActivity.this)
                        .content(getResources().getString(R.string.lbl_dial_print_receipt_first))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .title(getResources().getString(R.string.lbl_alert))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .positiveText(getResources().getString(R.string.lbl_ok))
                        .show();
            }
        });

    }

    private void printReceipt() {
        // The printer model and device identifier come from the stored role enquiry response; each
        // line builds a new DAO, and a missing response or body would throw here.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // Request code 238 is what onActivityResult checks to route the printing result either to
        // ack submission or to receiptPrintFailed.
        ReceiptPrintManager.startPrinting(this, "7", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Builds the receipt fields as JSON for the print manager, and most values fall back to "---"
     * when null. If the response has no customer receipt, the result is just "{}" passed through
     * AppUtils.replaceStrings.
     */
    private String getPrintDataForAccountCreation() {
        JSONObject jsonObject = new JSONObject();

        try {

            if (casaAccountCreationResponse.getBody().getCustomerReceipt() != null) {

                PersonalAccountCreationReceipt personalAccountCreationReceipt = casaAccountCreationResponse.getBody().getCustomerReceipt();

                jsonObject.put("user", personalAccountCreationReceipt.getUserId() != null ? personalAccountCreationReceipt.getUserId() : "---( " + personalAccountCreationReceipt.getUserName() != null ? personalAccountCreationReceipt.getUserName() : "--- )");
                jsonObject.put("agentId", personalAccountCreationReceipt.getAgentId() != null ? personalAccountCreationReceipt.getAgentId() : "---");
                // Formatted with the same day, month, year and 12-hour time pattern used for
                // printDate and the on-screen transaction time.
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(personalAccountCreationReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObject.put("productName", personalAccountCreationReceipt.getProductName() != null ? personalAccountCreationReceipt.getProductName() : "---");
                jsonObject.put("traceId", personalAccountCreationReceipt.getTraceId() != null ? personalAccountCreationReceipt.getTraceId() : "---");
                jsonObject.put("accountName", personalAccountCreationReceipt.getAccountName() != null ? personalAccountCreationReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", personalAccountCreationReceipt.getAccountNumber() != null ? personalAccountCreationReceipt.getAccountNumber() : "---");
                jsonObject.put("customerNumber", personalAccountCreationReceipt.getCbsCustomerId() != null ? personalAccountCreationReceipt.getCbsCustomerId() : "---");
                jsonObject.put("mobileNo", personalAccountCreationReceipt.getMobileNo() != null ? personalAccountCreationReceipt.getMobileNo() : "---");
                // The amount appears twice: here as "BDT " followed by
                // AppUtils.AmountInTakaFormat, and in the next field as Bengali words built from
                // its double value.
                jsonObject.put("initialDeposit", personalAccountCreationReceipt.getAmount() != null ? "BDT " + AppUtils.AmountInTakaFormat(personalAccountCreationReceipt.getAmount()) : "---");
                // Like the other fields, a missing amount falls back to "---".
                jsonObject.put("inWords", personalAccountCreationReceipt.getAmount() != null ? AppUtils.getCurrencyToWordsInBengali(personalAccountCreationReceipt.getAmount().doubleValue()) : "---");
                jsonObject.put("referenceNumber", personalAccountCreationReceipt.getTransactionId() != null ? personalAccountCreationReceipt.getTransactionId() : "---");
                // printDate is the device clock at the moment the data is built, not a value from
                // the response.
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }

        } catch (JSONException e) {
            // On a JSONException the partly filled object is still serialized and sent to the
            // printer.
            e.printStackTrace();
        }
        // The JSON text passes through AppUtils.replaceStrings before it reaches the print
        // manager.
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * A static nested Handler holding only the dialog, so it keeps no reference to the activity
     * itself.
     */
    private static class AudioHandler extends Handler {

        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the int "status" from the message bundle, and a missing key gives -1; only
            // status 2 dismisses the dialog, and every other value leaves it showing.
            int result = msg.getData().getInt("status", -1);

            if (result == 2) {
                dialog.dismiss();
            }

        }
    }


    /**
     * Shows a non-cancelable progress dialog with autoDismiss off, so the only code here that
     * closes it is AudioHandler on status 2. Then it builds the playlist and starts playback.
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

        // Create the Handler object (on the main thread by default)
        audioHandler = new AudioHandler(materialDialog);

        // Each call creates a new player and handler and replaces both fields; the handler given
        // to the player is where any status it posts is acted on.
        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }

    /**
     * Runs when printing returns a non-OK result. Print calls printReceipt again, starting a new
     * 238 round. Paper receipt sets isPaper and goes straight to acknowledgement.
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        printReceipt();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Opens CustomerCaptureActivity with request code 112 and passes picPath when it is non-null;
     * the result comes back in the 112 branch of onActivityResult.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent CusIntent = new Intent(this,
                    CustomerCaptureActivity.class);
            if (picPath != null)
                CusIntent.putExtra("imagepath", picPath);
            startActivityForResult(CusIntent, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an acknowledgement dialog with fixed English text: Submit only resets the content
     * text colour, and Cancel dismisses it.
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
                })

                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                })
                .show();


    }


    /**
     * While ackCount is below getCount(), shows a progress dialog and posts the acknowledgement
     * for this response's request ID. Otherwise it shows an alert with the request ID appended;
     * its OK button clears stored models and returns to the dashboard.
     */
    private void ackSubmitApiRequests() {

        if (ackCount < getCount()) {

            // This local final dialog shadows the materialDialog field, so both callbacks update
            // this exact dialog even if the field is later reassigned.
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

            materialDialog.startAnimProgress(10);

            // Both buttons are disabled and hidden during the request, and the dialog cannot be
            // cancelled. It stays open until handleSuccessOfAck or failureDialogue brings the
            // positive button back.
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            AppUtils.AsyncTaskApiCall call;
            // The body status is "PaperPrinted" once isPaper is set, otherwise "Printed", and it
            // is keyed by the creation response's header request ID.
            call = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(casaAccountCreationResponse.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {

                            // The error text is the message followed by the code, for example msg
                            // "Timeout" with code 408 gives "Timeout 408".
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }


                    });

            call.execute();
        } else {

            new MaterialDialog.Builder(PersonalCustomerCreationFinishActivity.this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + casaAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            (new ModelContainerDAO()).removeAllExceptAgentResult();
                            startActivity(PersonalCustomerCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();

        }

    }

    /**
     * Parses the ack reply. A header.responseCode of "200" with body.ackStatus "OK" (any case) is
     * success, and "401" is handed to gotoLoginPage. Every other code or status goes to
     * failureDialogue with the server message. Missing keys throw JSONException and reach the
     * catch.
     */
    private void handleSuccessOfAck(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");

                if(ackStatus!=null){
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {

                        // After a fixed 3000 ms delay the spinner stops and the positive button
                        // becomes OK; the agent cannot act during that wait because both buttons
                        // are still hidden.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.stopAnimProgress();
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                dialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // The listener set directly on the button replaces the dialog's
                                // own button handling. Tapping OK swaps Print for Done on the
                                // screen, so a successful ack is what unlocks finishing.
                                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);

                                        dialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);

                    } else {
                        failureDialogue(dialog, responseMessage);
                    }
                }else {
                    failureDialogue(dialog, responseMessage);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A parse failure is shown like a server failure, using the exception message, so the
            // agent still gets the Try again path.
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Turns the in-flight dialog into an error state: the spinner stops, the message shows in red
     * and only a Try again button is visible. Tapping it dismisses this dialog, raises ackCount
     * and calls ackSubmitApiRequests. That opens a fresh dialog, or the final alert once the limit
     * is hit.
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
            public void onClick(View v) {
                dialog.dismiss();
                // Example: the first failure takes ackCount from 0 to 1 and resubmits, and the
                // second takes it to 2 and resubmits. The third takes it to 3, which fails the
                // ackCount < 3 check and shows the final alert.
                ackCount = ackCount +1;
                ackSubmitApiRequests();
            }
        });
    }

    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        // Makes the field unfocusable, sets the window's soft input state to hidden, then asks the
        // input method manager to hide the keyboard for the field's window.
        appCompatEditText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);

    }

    private void loadData() {
        setTitle("Account Creation");

        // Rows one to five are always added, labelled with the numberpad strings 1 to 5; customer
        // ID, account number and reference come from the body, and the trace ID from the header.
        ViewUtilities.addRowItem(customerIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0, casaAccountCreationResponse.getBody().getCbsCustomerId(), "", "", true, true, false);
        ViewUtilities.addRowItem(bankAccountNoAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, casaAccountCreationResponse.getBody().getBankAccountNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(traceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0, casaAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);
        ViewUtilities.addRowItem(referenceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_reference_id), 0, casaAccountCreationResponse.getBody().getCbsReferenceNo(), "", "", true, true, false);
        // The transaction time shown is the device clock when the screen loads, not a time taken
        // from the response.
        ViewUtilities.addRowItem(transactionTimeAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

        // Rows six and seven are added only when a customer receipt exists and the checked value
        // is non-null; the account name row uses a literal label instead of a string resource.
        if (casaAccountCreationResponse.getBody().getCustomerReceipt() != null) {

            if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null) {
                ViewUtilities.addRowItem(accountNameAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", "হিসাবের নাম", 0, casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
            }

            if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != null) {
                ViewUtilities.addRowItem(initialDepositAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0, AppUtils.AmountInTakaFormat(casaAccountCreationResponse.getBody().getInitialDeposit()), "", "", true, true, false);
            }
        }

    }

    private void initializeUI() {

        // The header views live in BaseActivity, and the response is loaded here so that loadData
        // can read it right after.
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        casaAccountCreationResponse = new CasaAccountCreationResponseDAO().getCasaAccountCreationResponse();

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        // The back icon is hidden, matching the swallowed back press, so the agent cannot leave
        // mid-flow.
        imvBackInNewHeader.setVisibility(View.GONE);
        btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity);
        btnPrintReceiptInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity);
        btnDoneInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity);

        customerIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.customerIDAreaForPersonalCustomerCreationFinishActivity);
        bankAccountNoAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        traceIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.traceIDAreaForPersonalCustomerCreationFinishActivity);
        referenceIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.referenceIDAreaForPersonalCustomerCreationFinishActivity);
        transactionTimeAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.transactionTimeAreaForPersonalCustomerCreationFinishActivity);

        accountNameAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.accountNameAreaForPersonalCustomerCreationFinishActivity);
        initialDepositAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.initialDepositAreaForPersonalCustomerCreationFinishActivity);

        // When MetaDataProvider.isPrintable is false, Done is shown and Print hidden so the agent
        // can finish without printing; otherwise both keep their layout visibility until a
        // successful ack.
        if (!MetaDataProvider.isPrintable) {
            btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
        }
    }

    /**
     * These lifecycle overrides only delegate to super and add no behaviour.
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
     * The empty body means back presses are ignored on this screen, since the super implementation
     * is never called.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Request code 238 matches printReceipt: RESULT_OK submits the acknowledgement, and any
        // other result opens receiptPrintFailed.
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }

        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            // For code 112 with RESULT_OK, the returned path is read. If that file exists, its
            // bytes are hex-encoded into picPathContent before the ack is submitted; if it does
            // not, nothing further happens. A null intent or an unreadable file ends in the caught
            // exception.
            try {
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    byte[] frontImageByte = AppUtils
                            .convertFileToByte(picPath);
                    String frontimageHexString = AppUtils
                            .bytesToHexString(frontImageByte);
                    picPathContent = frontimageHexString;
                    ackSubmitApiRequests();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Any other request code, and code 112 with a non-OK result, ends here with a short
            // toast and a debug log of the code.
            Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }
}
