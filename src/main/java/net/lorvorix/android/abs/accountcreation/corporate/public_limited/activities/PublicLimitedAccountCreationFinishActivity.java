/*
 * Shows the outcome of a public limited company account opening and handles the receipt steps that
 * follow. The server response is read once from its DAO, then drives the detail rows, the JSON
 * sent to the printer, the audio playback amount and the request ID used for print
 * acknowledgements. A print result, or a failed print followed by the paper receipt choice, leads
 * to an acknowledgement call, which can be retried until a fixed limit is reached. The Done button
 * is only revealed after an acknowledgement succeeds, unless printing is turned off, in which case
 * it is visible from the start.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedReceipt;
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
 * Back press is swallowed and the header back icon is hidden, so the user leaves this screen only
 * through Done or the give-up alert after failed acknowledgements.
 */
public class PublicLimitedAccountCreationFinishActivity extends BaseActivity {

    /**
     * Row containers filled by loadData; each is bound in initializeUI, which must run before
     * loadData.
     */
    View initialDepositAreaForPublicLimitedCreationFinishActivity, accountNameAreaForPublicLimitedCreationFinishActivity,
            transactionTimeAreaForPublicLimitedCreationFinishActivity,referenceIDAreaForPublicLimitedCreationFinishActivity,
            traceIDAreaForPublicLimitedCreationFinishActivity, bankAccountNoAreaForPublicLimitedCreationFinishActivity,
            customerIDAreaForPublicLimitedCreationFinishActivity;

    /**
     * Read from its DAO in initializeUI and never null-checked afterwards, so every handler here
     * assumes the DAO held a response with a body and a header.
     */
    PublicLimitedAccountCreationResponse publicLimitedAccountCreationResponse;

    private AppCompatButton btnPlayAudioReceiptInPublicLimitedCreationFinishActivity, btnPrintReceiptInPublicLimitedCreationFinishActivity,btnDoneInPublicLimitedCreationFinishActivity;
    private String TAG = PublicLimitedAccountCreationFinishActivity.class.getSimpleName();
    private AudioReceiptPlayer audioReceiptPlayer;
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;
    /**
     * Number of failed acknowledgement attempts the user has chosen to retry; compared with
     * getCount() before each new request and never reset on this screen.
     */
    int ackCount = 0;
    int nackCount = 0;
    /**
     * Once the paper receipt option is chosen this stays true, so every later acknowledgement,
     * retries included, is sent with status "PaperPrinted" instead of "Printed".
     */
    private boolean isPaper = false;
    /**
     * Image path passed to and returned from the capture screen (request code 112); picPathContent
     * holds that file's bytes as a hex string.
     */
    String picPath = "", picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initializeUI binds views and loads the response, loadData reads both,
        // and registerUIEvents attaches listeners to the bound buttons.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_public_limited_accountcreation_finish);

        initializeUI();
        loadData();
        registerUIEvents();
    }

    /**
     * Limit on acknowledgement attempts: ackCount starts at 0 and rises by one per retry, so
     * requests go out at counts 0, 1 and 2, and the third failure's retry shows the give-up alert
     * instead.
     */
    private int getCount() {
        return 3;
    }

    private void registerUIEvents() {
        // The audio receipt always plays the response body's initial deposit with receipt type
        // "1", not the receipt's amount field.
        btnPlayAudioReceiptInPublicLimitedCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playAudioReceipt(String.valueOf(publicLimitedAccountCreationResponse.getBody().getInitialDeposit()), "1");
            }
        });

        btnPrintReceiptInPublicLimitedCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnDoneInPublicLimitedCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Cleared model data keeps only the agent result before going back to the
                // dashboard.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(PublicLimitedAccountCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });
        // The logout icon does not log out here; it shows a non-cancelable alert asking for the
        // receipt to be printed first, and OK merely closes it.
        imvLogoutInNewHeader.setOnClickListener(view ->  new MaterialDialog.Builder(this)
                .content(getResources().getString(R.string.lbl_dial_print_receipt_first))
                .contentColor(getResources().getColor(R.color.gray_high))
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive((dialog, which) -> {
                    dialog.dismiss();
                }).positiveText(getResources().getString(R.string.lbl_ok))
                .show());
    }

    /**
     * Printer model and address come from the stored role-info response; a missing body there
     * would throw before printing starts.
     */
    private void printReceipt() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // The 238 passed here is the request code onActivityResult checks to decide between
        // sending an acknowledgement and offering a retry.
        ReceiptPrintManager.startPrinting(this, "29", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Null names become empty strings so positions in the printed list match the signatory list;
     * the list itself must be non-null, since its size is read.
     */
    private JSONArray getNameOfCustomersJsonArray(List<String> customerNames) {
        JSONArray jsonArray = new JSONArray();

        for (int i = 0; i < customerNames.size(); i++) {

            jsonArray.put(customerNames.get(i) != null ? customerNames.get(i) : "");
        }

        LoggerUtils.d(TAG, jsonArray.toString());
        return jsonArray;
    }

    /**
     * Builds the printer payload as JSON. When the response has no customer receipt, no keys are
     * added and an empty object is sent. A JSONException stops filling, and the keys added so far
     * are still returned.
     */
    private String getPrintDataForAccountCreation() {

        JSONObject jsonObject = new JSONObject();
        try {
            if (publicLimitedAccountCreationResponse.getBody().getCustomerReceipt() != null) {

                PublicLimitedReceipt publicLimitedReceipt = publicLimitedAccountCreationResponse.getBody().getCustomerReceipt();
                jsonObject.put("user", publicLimitedReceipt.getUserId() != null ? publicLimitedReceipt.getUserId() : "---( " + publicLimitedReceipt.getUserName() != null ? publicLimitedReceipt.getUserName() : "--- )");
                jsonObject.put("agentId", publicLimitedReceipt.getAgentId() != null ? publicLimitedReceipt.getAgentId() : "---");
                // Dates use an abbreviated weekday and month with a 12-hour clock and AM/PM
                // marker; printDate below uses the same pattern with the device's current time.
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(publicLimitedReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObject.put("productName", publicLimitedReceipt.getProductName() != null ? publicLimitedReceipt.getProductName() : "---");
                jsonObject.put("traceId", publicLimitedReceipt.getTraceId() != null ? publicLimitedReceipt.getTraceId() : "---");
                jsonObject.put("accountName", publicLimitedReceipt.getAccountName() != null ? publicLimitedReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", publicLimitedReceipt.getAccountNumber() != null ? publicLimitedReceipt.getAccountNumber() : "---");
                // accountType reuses the product name, so both printed fields show the same text.
                jsonObject.put("accountType", publicLimitedReceipt.getProductName() != null ? publicLimitedReceipt.getProductName() : "---");
                jsonObject.put("nameOfCustomers", getNameOfCustomersJsonArray(publicLimitedReceipt.getSignatoriesNameList()));
                // The printed deposit figure comes from the receipt's amount, while inWords below
                // converts the body's initialDeposit, so the two can differ if the server sends
                // different values.
                jsonObject.put("initialDeposit", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(publicLimitedReceipt.getAmount())));
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(publicLimitedAccountCreationResponse.getBody().getInitialDeposit()));
                jsonObject.put("referenceNumber", publicLimitedReceipt.getTransactionId() != null ? publicLimitedReceipt.getTransactionId() : "---");
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized JSON goes through AppUtils.replaceStrings before reaching the printer.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Shows a dialog that can be neither cancelled nor auto-dismissed while audio plays, so it
     * closes only when AudioHandler receives the finished status.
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

        // The handler is created here without an explicit looper, so it runs on the calling
        // thread's looper, the UI thread when invoked from the button.
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }

    /**
     * Static, so it keeps a reference to the dialog only and not to the activity.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            // Closes the audio dialog once the player reports status 2
            int result = msg.getData().getInt("status", -1);
            // Any other status, including the -1 default when the key is absent, leaves the dialog
            // open.
            if (result == 2) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Shown when the printer screen returns anything but RESULT_OK: Print tries the printer again,
     * while Paper Receipt marks the receipt as paper-printed and goes straight to the
     * acknowledgement.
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
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Must be set before ackSubmitApiRequests builds the request body, since
                        // the status string is chosen from this flag at that moment.
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the customer capture screen with request code 112, passing the last image path, and
     * onActivityResult sends the acknowledgement once that image file exists.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent captureImage = new Intent(PublicLimitedAccountCreationFinishActivity.this, CustomerCaptureActivity.class);
            // picPath starts as an empty string and is only reassigned from the capture result, so
            // the extra is attached in the normal flow.
            if (picPath != null) {
                captureImage.putExtra("imagepath", picPath);
            }
            startActivityForResult(captureImage, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a standalone acknowledgement dialog with fixed English text; SUBMIT only resets the
     * message colour and CANCEL closes it, so neither starts a request.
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
     * Each call either sends one acknowledgement or, once ackCount has reached the limit, shows an
     * alert quoting the request ID and then returns to the dashboard after clearing models.
     * Retries go through failureDialogue, which raises ackCount before calling back here.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {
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
            // Both buttons are disabled and hidden so the progress dialog cannot be closed until
            // handleSuccessOfAck or failureDialogue reconfigures it.
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            // The acknowledgement is keyed by the account creation response's request ID; onResult
            // and onError both receive this same dialog, so the outcome is shown in place.
            AppUtils.AsyncTaskApiCall call = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(publicLimitedAccountCreationResponse.getHeader().getRequestId(), isPaper == true ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    });
            call.execute();
        } else {
            // Reached when ackCount has reached getCount(); this alert is the way off the screen
            // after repeated failures.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + publicLimitedAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(PublicLimitedAccountCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    /**
     * Only a header code of "200" plus a body ackStatus of "OK" counts as success; "401" sends the
     * user to login, and every other code, status or JSON parse error goes to failureDialogue with
     * the server or parser message.
     */
    private void handleSuccessOfAck(final MaterialDialog materialDialog, String result) {
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {

                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // Success is shown after a three-second delay, during which the progress
                        // animation keeps running.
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
                                // Only this OK click swaps Print for Done, so the user cannot
                                // reach Done through this path until the acknowledgement succeeded
                                // and was confirmed.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneInPublicLimitedCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInPublicLimitedCreationFinishActivity.setVisibility(View.GONE);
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
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reuses the open progress dialog: the animation stops, the message turns red and Try Again
     * becomes the only visible button.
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
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                // The count goes up before the retry, so ackSubmitApiRequests sees the new total;
                // with a limit of 3 the third Try Again leads to the give-up alert.
                ackCount++;
                ackSubmitApiRequests();
            }
        });

    }

    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);

    }

    /**
     * Rows 1 to 5 are always added; rows 6 and 7 are added only when a customer receipt exists,
     * and the transaction time shown is the device's current time, not a server value.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_public_limited_account));
        ViewUtilities.addRowItem(customerIDAreaForPublicLimitedCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0, publicLimitedAccountCreationResponse.getBody().getBankCustomerId(), "", "", true, true, false);
        ViewUtilities.addRowItem(bankAccountNoAreaForPublicLimitedCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, publicLimitedAccountCreationResponse.getBody().getBankAccountNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(traceIDAreaForPublicLimitedCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0, publicLimitedAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);
        ViewUtilities.addRowItem(referenceIDAreaForPublicLimitedCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_account_id), 0, publicLimitedAccountCreationResponse.getBody().getAccountId(), "", "", true, true, false);
        ViewUtilities.addRowItem(transactionTimeAreaForPublicLimitedCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

        if (publicLimitedAccountCreationResponse.getBody().getCustomerReceipt() != null) {
            if (publicLimitedAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null) {
                ViewUtilities.addRowItem(accountNameAreaForPublicLimitedCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, publicLimitedAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
            }
            // The row appears when the receipt's amount is nonzero, but it shows the body's
            // initialDeposit, formatted with the BDT label.
            if (publicLimitedAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != 0.0) {
                ViewUtilities.addRowItem(initialDepositAreaForPublicLimitedCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0, getResources().getString(R.string.lbl_bdt) + " " + AppUtils.AmountInBDTFormat(publicLimitedAccountCreationResponse.getBody().getInitialDeposit()), "", "", true, true, false);
            }
        }
    }

    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        // Loaded here rather than in loadData, so everything that reads the response depends on
        // initializeUI having run first.
        publicLimitedAccountCreationResponse = new PublicLimitedAccountCreationResponseDAO().getPublicLimitedAccountCreationResponse();
        imvBackInNewHeader =  findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);

        btnPlayAudioReceiptInPublicLimitedCreationFinishActivity = findViewById(R.id.btnPlayAudioReceiptInPublicLimitedCreationFinishActivity);
        btnPrintReceiptInPublicLimitedCreationFinishActivity = findViewById(R.id.btnPrintReceiptInPublicLimitedCreationFinishActivity);
        btnDoneInPublicLimitedCreationFinishActivity = findViewById(R.id.btnDoneInPublicLimitedCreationFinishActivity);

        customerIDAreaForPublicLimitedCreationFinishActivity = findViewById(R.id.customerIDAreaForPublicLimitedCreationFinishActivity);
        bankAccountNoAreaForPublicLimitedCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForPublicLimitedCreationFinishActivity);
        traceIDAreaForPublicLimitedCreationFinishActivity = findViewById(R.id.traceIDAreaForPublicLimitedCreationFinishActivity);
        referenceIDAreaForPublicLimitedCreationFinishActivity = findViewById(R.id.referenceIDAreaForPublicLimitedCreationFinishActivity);
        transactionTimeAreaForPublicLimitedCreationFinishActivity = findViewById(R.id.transactionTimeAreaForPublicLimitedCreationFinishActivity);
        accountNameAreaForPublicLimitedCreationFinishActivity = findViewById(R.id.accountNameAreaForPublicLimitedCreationFinishActivity);
        initialDepositAreaForPublicLimitedCreationFinishActivity = findViewById(R.id.initialDepositAreaForPublicLimitedCreationFinishActivity);

        // When printing is turned off, Done is shown and Print hidden at once, skipping the print
        // and acknowledgement flow.
        if (MetaDataProvider.isPrintable == false) {
            btnDoneInPublicLimitedCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInPublicLimitedCreationFinishActivity.setVisibility(View.GONE);
        }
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
     * Left empty without calling super, so the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
       // Request code 238 is the printer result: success sends the acknowledgement, any other
       // result offers a reprint or paper receipt.
       if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {

            try {
                // A null data intent or missing path throws here and is only logged, so no
                // acknowledgement is sent.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    // The image is sent as an acknowledgement only when the file exists; otherwise
                    // nothing happens.
                    picPathContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                    ackSubmitApiRequests();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Also reached when the capture screen (112) returns without RESULT_OK, since that
            // case fails the condition above.
            Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

}
