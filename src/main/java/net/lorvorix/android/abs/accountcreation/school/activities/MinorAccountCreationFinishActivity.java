/*
 * Shows the outcome of a finished minor account creation, read from the stored response object, as
 * numbered rows on screen. The operator can play an audio receipt, print the receipt, and then
 * return to the dashboard. A print result comes back through onActivityResult and starts the
 * acknowledgement upload. The upload shows a progress dialog and either succeeds, which swaps the
 * Print button for Done, or fails into a retry dialog. ackCount, shared by those methods, caps the
 * attempts before the screen gives up and sends the user to the dashboard.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.app.Activity;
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

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationReceipt;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponseDAO;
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

public class MinorAccountCreationFinishActivity extends BaseActivity {

    /**
     * Log tag passed to LoggerUtils and Log in the failure and activity-result paths.
     */
    private String TAG = MinorAccountCreationFinishActivity.class.getSimpleName();
    private AppCompatButton btnPlayAudioReceiptForMinorAccountCreationFinishActivity;
    private AppCompatButton btnPrintReceiptForMinorAccountCreationFinishActivity;
    private AppCompatButton btnDoneForMinorAccountCreationFinishActivity;


    View customerIDAreaForMinorAccountCreationFinishActivity;
    View bankAccountNoAreaForMinorAccountCreationFinishActivity;
    View traceIDAreaForMinorAccountCreationFinishActivity;
    View referenceIDAreaForMinorAccountCreationFinishActivity;
    View transactionTimeAreaForMinorAccountCreationFinishActivity;
    View accountNameAreaForMinorAccountCreationFinishActivity;
    View initialDepositAreaForMinorAccountCreationFinishActivity;


    /**
     * Loaded once in initializeUI from the DAO. Every later step reads its header and body, so a
     * null object or null body would fail on first use in loadData.
     */
    MinorAccountCreationResponse minorAccountCreationResponse;

    /**
     * Rebuilt on every audio playback so that the handler dismisses the dialog created for that
     * playback.
     */
    private AudioHandler audioHandler;
    private AudioReceiptPlayer audioReceiptPlayer;
    /**
     * Shared by the audio dialog and the print-failed dialog, and overwritten each time one of
     * them is shown. The acknowledgement dialogs use locals instead.
     */
    private MaterialDialog materialDialog;

    /**
     * ackCount counts acknowledgement retries the user has asked for. It is compared against
     * getCount() and is never reset while this activity lives.
     */
    int ackCount = 0, nackCount = 0;
    /**
     * Set once the user picks the paper-receipt option after a failed print. It then makes every
     * later acknowledgement report PaperPrinted instead of Printed.
     */
    private boolean isPaper = false;
    /**
     * picPath is the image path from the capture screen and is sent back to it on the next
     * capture. picPathContent holds that image's bytes as a hex string.
     */
    String picPath = "", picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // initializeUI must run first: it loads the response and finds the views that loadData
        // fills and registerUIEvents attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_accountcreation_finish);
        initializeUI();
        loadData();
        registerUIEvents();

    }

    /**
     * Upper bound on acknowledgement attempts. With ackCount starting at 0, attempts run at counts
     * 0, 1 and 2. After the third failure the retry raises the count to 3 and ackSubmitApiRequests
     * shows the final alert instead.
     */
    private int getCount() {
        return 3;
    }

    private void registerUIEvents() {
        btnPlayAudioReceiptForMinorAccountCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount spoken is the body's initial deposit as a string; "1" is passed
                // unchanged as the receipt type.
                playAudioReceipt(String.valueOf(minorAccountCreationResponse.getBody().getInitialDeposit()), "1");
            }
        });

        btnPrintReceiptForMinorAccountCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnDoneForMinorAccountCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored models except the agent result before leaving, so the next
                // flow does not start from this account's data.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(MinorAccountCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // Tapping the header logout only shows an alert whose single OK button dismisses it. No
        // logout happens from this screen.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(MinorAccountCreationFinishActivity.this)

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
     * Reads the printer model and device identifier from the stored role enquiry response on each
     * call, then starts printing the JSON built below. Request code 238 is the value
     * onActivityResult checks to get the print result.
     */
    private void printReceipt() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        ReceiptPrintManager.startPrinting(this, "7", getPrintDataForAccountCreation(), modelID, address, 238);
    }


    /**
     * Builds the receipt fields as JSON from the customer receipt. Missing string fields become
     * "---". When there is no customer receipt, an empty object is serialised. A JSONException
     * stops filling, and whatever was put so far is still returned through
     * AppUtils.replaceStrings.
     */
    private String getPrintDataForAccountCreation() {
        JSONObject jsonObject = new JSONObject();

        try {

            if (minorAccountCreationResponse.getBody().getCustomerReceipt() != null) {
                MinorAccountCreationReceipt personalAccountCreationReceipt = minorAccountCreationResponse.getBody().getCustomerReceipt();

                jsonObject.put("user", personalAccountCreationReceipt.getUserId() != null ? personalAccountCreationReceipt.getUserId() : "---( " + personalAccountCreationReceipt.getUserName() != null ? personalAccountCreationReceipt.getUserName() : "--- )");
                jsonObject.put("agentId", personalAccountCreationReceipt.getAgentId() != null ? personalAccountCreationReceipt.getAgentId() : "---");
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(personalAccountCreationReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObject.put("productName", personalAccountCreationReceipt.getProductName() != null ? personalAccountCreationReceipt.getProductName() : "---");

                jsonObject.put("traceId", personalAccountCreationReceipt.getTraceId() != null ? personalAccountCreationReceipt.getTraceId() : "---");
                jsonObject.put("accountName", personalAccountCreationReceipt.getAccountName() != null ? personalAccountCreationReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", personalAccountCreationReceipt.getAccountNumber() != null ? personalAccountCreationReceipt.getAccountNumber() : "---");
                jsonObject.put("customerNumber", personalAccountCreationReceipt.getCbsCustomerId() != null ? personalAccountCreationReceipt.getCbsCustomerId() : "---");
                jsonObject.put("mobileNo", personalAccountCreationReceipt.getMobileNo() != null ? personalAccountCreationReceipt.getMobileNo() : "---");
                // A zero amount prints "---". Any other amount is formatted with a BDT prefix, for
                // example 500.0 becomes "BDT " followed by AmountInTakaFormat(500.0).
                jsonObject.put("initialDeposit", personalAccountCreationReceipt.getAmount() != 0 ? "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(personalAccountCreationReceipt.getAmount())) : "---");
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(personalAccountCreationReceipt.getAmount()));
                // The reference number comes from the response body, not from the receipt object
                // like the fields above.
                jsonObject.put("referenceNumber", minorAccountCreationResponse.getBody().getCbsReferenceNo() != null ? minorAccountCreationResponse.getBody().getCbsReferenceNo() : "---");
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Opens a non-cancelable dialog with animated progress. It then hands the dialog to a new
     * AudioHandler so the player can close it through a message when playback reports status 2.
     */
    private void playAudioReceipt(String amount, String receiptType) {

        materialDialog = new MaterialDialog.Builder(MinorAccountCreationFinishActivity.this)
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
     * Offered when the print activity returns anything but RESULT_OK. Print retries the whole
     * print. The paper-receipt button marks the receipt as paper and goes straight to the
     * acknowledgement upload.
     */
    private void receiptPrintFailed() {

        materialDialog = new MaterialDialog.Builder(MinorAccountCreationFinishActivity.this)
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
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();

    }


    /**
     * Opens the customer capture screen with request code 112 and passes the last known image path
     * when one is set. The returned path is handled in onActivityResult.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent cameraIntent = new Intent(this, CustomerCaptureActivity.class);
            if (picPath != null) {
                cameraIntent.putExtra("imagepath", picPath);
            }
            startActivityForResult(cameraIntent, 112);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialog with fixed English text. SUBMIT only recolours the content text and leaves the dialog
     * open; CANCEL dismisses it.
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
     * Each call either makes one acknowledgement attempt or, once ackCount has reached getCount(),
     * shows the final failure alert. It is entered from a successful print, from the paper-receipt
     * choice, from a captured image, and from each retry in failureDialogue.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {

            MaterialDialog materialDialog = new MaterialDialog.Builder(MinorAccountCreationFinishActivity.this)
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


            // Both buttons are disabled and hidden while the request runs, so the dialog cannot be
            // closed until handleSuccessOfAck or failureDialogue brings a button back.
            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            // The acknowledgement is keyed by the account creation request id and reports
            // PaperPrinted or Printed depending on isPaper.
            AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(minorAccountCreationResponse.getHeader().getRequestId(), (isPaper) ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            // Errors show the message and numeric code joined by a space in the
                            // same dialog, for example "timeout 408".
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    });
            asyncTaskApiCall.execute();


        } else {
            // Shown when the attempts are used up. The content appends the request id to the
            // failure text. OK clears the stored models like Done and returns to the dashboard.
            new MaterialDialog.Builder(MinorAccountCreationFinishActivity.this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + minorAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(MinorAccountCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    /**
     * Parses the upload result. Success requires header responseCode "200" and body ackStatus
     * equal to "OK", ignoring case. A 401 goes to the login page. Any other code, any other
     * status, or a parse error is passed to failureDialogue with the server message or the
     * exception text.
     */
    private void handleSuccessOfAck(MaterialDialog dialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {

                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {

                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The success state appears only after a 3000 ms delay, and the dialog
                        // keeps animating until then.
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
                                // The replaced click listener reveals Done and hides Print before
                                // dismissing, so a receipt cannot be printed twice once the
                                // acknowledgement succeeded.
                                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneForMinorAccountCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptForMinorAccountCreationFinishActivity.setVisibility(View.GONE);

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
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }


    /**
     * Turns the progress dialog into a red error state with a single try-again button. Each tap
     * dismisses it, raises ackCount by one and calls ackSubmitApiRequests, which opens a fresh
     * dialog or the final alert.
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

    /**
     * Makes the field unfocusable, sets the window's soft input state to hidden, and closes any
     * keyboard open on that view's window.
     */
    @Override
    public void hideKeyboard(AppCompatEditText targetView) {
        targetView.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(targetView.getWindowToken(), 0);
    }

    /**
     * Static nested class, so it holds only the dialog and no implicit reference to the activity.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // A message without a "status" entry reads as -1. Only status 2 dismisses the dialog,
            // and every other value is ignored.
            int result = msg.getData().getInt("status", -1);
            if (result == 2) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Fills the pre-found row views with numbered labels. The first five rows are always added;
     * the account name and initial deposit rows depend on the customer receipt.
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_school_account));

        ViewUtilities.addRowItem(customerIDAreaForMinorAccountCreationFinishActivity,getResources().getString(R.string.label_1_numberpad),"",getString(R.string.lbl_customer_id),0,minorAccountCreationResponse.getBody().getCbsCustomerId(),"","",true,true, false);
        ViewUtilities.addRowItem(bankAccountNoAreaForMinorAccountCreationFinishActivity,getResources().getString(R.string.label_2_numberpad),"",getString(R.string.lbl_account_no),0,minorAccountCreationResponse.getBody().getBankAccountNo(),"","",true,true, false);
        ViewUtilities.addRowItem(traceIDAreaForMinorAccountCreationFinishActivity,getResources().getString(R.string.label_3_numberpad),"",getString(R.string.lbl_trace_id),0,minorAccountCreationResponse.getHeader().getTraceId(),"","",true,true, false);
        ViewUtilities.addRowItem(referenceIDAreaForMinorAccountCreationFinishActivity,getResources().getString(R.string.label_4_numberpad),"",getString(R.string.lbl_reference_id),0,minorAccountCreationResponse.getBody().getCbsReferenceNo(),"","",true,true, false);
        // The transaction time shown is the device clock at display time, not a time taken from
        // the response.
        ViewUtilities.addRowItem(transactionTimeAreaForMinorAccountCreationFinishActivity,getResources().getString(R.string.label_5_numberpad),"",getString(R.string.lbl_transaction_time),0,AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),"","",true,true, false);

        if (minorAccountCreationResponse.getBody().getCustomerReceipt()!=null){

            if (minorAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null) {
                ViewUtilities.addRowItem(accountNameAreaForMinorAccountCreationFinishActivity,getResources().getString(R.string.label_6_numberpad),"",getResources().getString(R.string.lbl_account_name),0,minorAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(),"","",true,true, false);
            }

            // The row appears when the receipt amount is non-zero, but the value it displays is
            // the body's initial deposit, formatted with the BDT label.
            if (minorAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != 0.0) {
                ViewUtilities.addRowItem(initialDepositAreaForMinorAccountCreationFinishActivity,getResources().getString(R.string.label_7_numberpad),"",getString(R.string.lbl_initial_deposit),0,getResources().getString(R.string.lbl_bdt) + " " + AppUtils.AmountInBDTFormat(minorAccountCreationResponse.getBody().getInitialDeposit()),"","",true,true, false);
            }
        }
    }

    private void initializeUI() {
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        // Loading the response here, before loadData and registerUIEvents, is what lets both use
        // it.
        minorAccountCreationResponse = new MinorAccountCreationResponseDAO().getMinorAccountCreationResponseObject();
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);

        // Buttons
        btnPlayAudioReceiptForMinorAccountCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPlayAudioReceiptForMinorAccountCreationFinishActivity);
        btnPrintReceiptForMinorAccountCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPrintReceiptForMinorAccountCreationFinishActivity);
        btnDoneForMinorAccountCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnDoneForMinorAccountCreationFinishActivity);

        // ReceiptTexts
        customerIDAreaForMinorAccountCreationFinishActivity = findViewById(R.id.customerIDAreaForMinorAccountCreationFinishActivity);
        bankAccountNoAreaForMinorAccountCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForMinorAccountCreationFinishActivity);
        traceIDAreaForMinorAccountCreationFinishActivity = findViewById(R.id.traceIDAreaForMinorAccountCreationFinishActivity);
        referenceIDAreaForMinorAccountCreationFinishActivity = findViewById(R.id.referenceIDAreaForMinorAccountCreationFinishActivity);
        transactionTimeAreaForMinorAccountCreationFinishActivity = findViewById(R.id.transactionTimeAreaForMinorAccountCreationFinishActivity);
        accountNameAreaForMinorAccountCreationFinishActivity = findViewById(R.id.accountNameAreaForMinorAccountCreationFinishActivity);
        initialDepositAreaForMinorAccountCreationFinishActivity = findViewById(R.id.initialDepositAreaForMinorAccountCreationFinishActivity);

        // When printing is not available, Done is shown and Print hidden at once, so the print and
        // acknowledgement steps are skipped.
        if (!MetaDataProvider.isPrintable) {
            btnDoneForMinorAccountCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptForMinorAccountCreationFinishActivity.setVisibility(View.GONE);
        }

    }


    /**
     * These lifecycle overrides only forward to the superclass and add no behaviour.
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
     * super is not called, so the system back button does nothing on this screen. The user must
     * leave through Done or the final acknowledgement alert.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Request 238 is the print result: success starts the acknowledgement and anything else offers
     * a retry. Request 112 is the capture result. Any other request, or a capture that was not
     * RESULT_OK, only shows a toast and logs.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 238) {

            if (resultCode == Activity.RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            try {
                // If the extra is absent, picPath becomes null and new File throws. The catch
                // below swallows that, so no acknowledgement is sent.
                picPath = data.getStringExtra("imagepath");

                File frontPicFile = new File(picPath);
                // The acknowledgement is only started when the file exists. The image is read,
                // stored as hex in picPathContent, and then the upload runs.
                if (frontPicFile.exists()) {
                    String imageHexString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                    picPathContent = imageHexString;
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
