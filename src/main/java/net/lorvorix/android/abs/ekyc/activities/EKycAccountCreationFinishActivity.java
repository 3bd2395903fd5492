/*
 * Final screen of the eKYC account-opening flow: it shows the stored account-creation result,
 * plays an audio receipt, prints a receipt and reports the print outcome to the server before the
 * user returns to the dashboard. onCreate loads the stored response once, and every later display,
 * print and acknowledgement step reads from it. Printing runs through an external activity started
 * with request code 238. Its result either triggers an acknowledgement submission or opens a
 * dialog that offers a reprint or a paper receipt. A failed acknowledgement can be retried from
 * the same dialog, with ackCount counting retries until getCount() is reached and a final alert
 * sends the user to the dashboard.
 */
package net.lorvorix.android.abs.ekyc.activities;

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

public class EKycAccountCreationFinishActivity extends BaseActivity {

    /**
     * Log tag used by failureDialogue and by the fallback branch of onActivityResult.
     */
    private String TAG = EKycAccountCreationFinishActivity.class.getSimpleName();

    /**
     * A new player is built on every press of the audio button, so this field only refers to the
     * most recent playback.
     */
    private AudioReceiptPlayer audioReceiptPlayer;

    /**
     * Row containers that loadData fills through ViewUtilities.addRowItem. The account-name and
     * initial-deposit rows are only filled when the receipt and the matching value are present, so
     * they can stay empty.
     */
    View
            customerIDAreaForPersonalCustomerCreationFinishActivity,
            bankAccountNoAreaForPersonalCustomerCreationFinishActivity,

            traceIDAreaForPersonalCustomerCreationFinishActivity,
            referenceIDAreaForPersonalCustomerCreationFinishActivity,
            transactionTimeAreaForPersonalCustomerCreationFinishActivity,
            accountNameAreaForPersonalCustomerCreationFinishActivity,

    initialDepositAreaForPersonalCustomerCreationFinishActivity;

    /**
     * Print and Done visibility is toggled at runtime: Done replaces Print when printing is
     * disabled, and again after an acknowledgement succeeds.
     */
    private AppCompatButton
            btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity,
            btnPrintReceiptInPersonalCustomerCreationFinishActivity,
            btnDoneInPersonalCustomerCreationFinishActivity
                    ;


    /**
     * Holds whichever audio or print-failed dialog was opened last; the acknowledgement dialogs
     * use a local variable instead, so they never overwrite this field.
     */
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;



    /**
     * Read from CasaAccountCreationResponseDAO in initializeUI. It is used without null checks on
     * its body and header, so a stored response must exist before this activity starts.
     */
    CasaAccountCreationResponse casaAccountCreationResponse;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters: initializeUI binds the views and loads the response, loadData
        // needs both, and the listeners are attached only once the data they read is present.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountcreation_finish);

        initializeUI();
        loadData();
        registerUIEvents();
    }

    /**
     * Counts acknowledgement retries; it only grows when "try again" is pressed in failureDialogue
     * and is compared with getCount() before every submission.
     */
    int ackCount = 0;
    int nackCount = 0;

    /**
     * Fixed retry limit of 3. Trace: the first attempt runs with ackCount 0, and failures followed
     * by retries raise it to 1 and then 2, each still below 3 and so submitted. The third retry
     * press sets it to 3, which opens the final alert instead, giving three server attempts in
     * total.
     */
    private int getCount() {
        return 3;
    }

    private void registerUIEvents() {
        btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The initial deposit is turned into a string and passed to the player with
                // receipt type "1"; a null body here would throw on click.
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
                // Clears the stored models except the agent result, so the next flow starts
                // without this account's data.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(EKycAccountCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // The logout icon performs no logout on this screen; it only opens a non-cancelable alert
        // whose OK button dismisses it.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(EKycAccountCreationFinishActivity.this)
                        .content(getResources().getString(R.string.lbl_dial_print_receipt_first))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .title(getResources().getString(R.string.lbl_alert))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            public void onClick(final MaterialDialog dialog, final DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .positiveText(getResources().getString(R.string.lbl_ok))
                        .show();
            }
        });
    }


    private void printReceipt() {
        // Printer model and device identifier both come from the stored role-information response,
        // which is fetched twice through separate DAO instances.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // Result comes back in onActivityResult with request code 238
        ReceiptPrintManager.startPrinting(this, "7", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Builds the receipt payload as JSON. Each missing receipt field becomes "---". When the
     * receipt itself is null, no keys are added and the serialized empty object is passed on.
     */
    private String getPrintDataForAccountCreation() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (casaAccountCreationResponse.getBody().getCustomerReceipt() != null) {

                PersonalAccountCreationReceipt personalAccountCreationReceipt = casaAccountCreationResponse.getBody().getCustomerReceipt();

                jsonObject.put("user", personalAccountCreationReceipt.getUserId() != null ?
                        personalAccountCreationReceipt.getUserId() : "---( "
                        + personalAccountCreationReceipt.getUserName() != null ? personalAccountCreationReceipt.getUserName() : "--- )");
                jsonObject.put("agentId", personalAccountCreationReceipt.getAgentId() != null ?
                        personalAccountCreationReceipt.getAgentId() : "---");
                // The transaction date is reformatted with the same pattern used for printDate and
                // for the on-screen time row.
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(personalAccountCreationReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                // The product name gets an "(eKYC)" suffix, so "Savings" becomes "Savings(eKYC)".
                jsonObject.put("productName", personalAccountCreationReceipt.getProductName() != null ? personalAccountCreationReceipt.getProductName() + "(eKYC)" : "---");
                jsonObject.put("traceId", personalAccountCreationReceipt.getTraceId() != null ?
                        personalAccountCreationReceipt.getTraceId() : "---");
                jsonObject.put("accountName", personalAccountCreationReceipt.getAccountName() != null ?
                        personalAccountCreationReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", personalAccountCreationReceipt.getAccountNumber() != null ?
                        personalAccountCreationReceipt.getAccountNumber() : "---");
                jsonObject.put("customerNumber", personalAccountCreationReceipt.getCbsCustomerId() != null ?
                        personalAccountCreationReceipt.getCbsCustomerId() : "---");
                jsonObject.put("mobileNo", personalAccountCreationReceipt.getMobileNo() != null ?
                        personalAccountCreationReceipt.getMobileNo() : "---");
                // The amount is printed twice: formatted with a "BDT " prefix here, and as Bengali
                // words from its double value in inWords.
                jsonObject.put("initialDeposit", personalAccountCreationReceipt.getAmount() != null ?
                        "BDT " + AppUtils.AmountInTakaFormat(personalAccountCreationReceipt.getAmount()) : "---");
                jsonObject.put("inWords", personalAccountCreationReceipt.getAmount() != null ?
                        AppUtils.getCurrencyToWordsInBengali(personalAccountCreationReceipt.getAmount().doubleValue()) : "---");
                jsonObject.put("referenceNumber", personalAccountCreationReceipt.getTransactionId() != null ?
                        personalAccountCreationReceipt.getTransactionId() : "---");
                // printDate is the device clock at the moment the payload is built, not the
                // transaction time.
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The serialized JSON is passed through AppUtils.replaceStrings before it goes to the
        // print manager.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    private void playAudioReceipt(String amount, String receiptType) {
        // The dialog is non-cancelable and has no buttons, so it stays open until AudioHandler
        // sees status 2 from the player.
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
        // The playlist must be built from the amount and receipt type before play() is called.
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }

    /**
     * Offers two ways out of a failed print. Print starts the request-238 flow again through
     * printReceipt, while the paper option skips printing and reports the receipt as
     * paper-printed.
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
                    public void onClick(final MaterialDialog dialog, final DialogAction which) {
                        printReceipt();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // Once set, isPaper stays true for every later acknowledgement from this
                        // activity instance, including retries, so they all report "PaperPrinted".
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Being a static nested class, it keeps no reference to the activity and only holds the dialog
     * it must close.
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
     * picPath is sent to the capture activity and replaced by the path it returns. picPathContent
     * receives the captured image as a hex string in onActivityResult.
     */
    String picPath = "";
    String picPathContent = "";

    /**
     * Starts CustomerCaptureActivity with request code 112. An RESULT_OK result is handled in
     * onActivityResult, which reads the image and submits an acknowledgement; launch exceptions
     * are only printed.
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
     * Builds a dialog with hard-coded English texts. Its positive button only resets the content
     * colour to gray and leaves the dialog open, while the negative button dismisses it.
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
                    public void onClick(final MaterialDialog dialog, final DialogAction which) {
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
     * Selects the acknowledgement status string: "PaperPrinted" once the paper option was chosen,
     * otherwise "Printed".
     */
    private boolean isPaper = false;
    /**
     * Sends one print acknowledgement while ackCount is under the limit. The request id comes from
     * the account-creation response header, and the result is routed to handleSuccessOfAck on
     * success or failureDialogue on error.
     */
    private void ackSubmitApiRequests()  {
        if (ackCount < getCount()) {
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
            // Both buttons are disabled and hidden so the non-cancelable dialog cannot be closed
            // while the call runs; the result handlers re-enable the positive button later.
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


            AppUtils.AsyncTaskApiCall mAsyncTaskApiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),

                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
                            casaAccountCreationResponse.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {

                            // The same dialog instance is handed on, so success and failure update
                            // it in place rather than opening a new one.
                            handleSuccessOfAck(materialDialog, result );
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            // Message and code are joined with a space, so "Timeout" with code 408
                            // is shown as "Timeout 408".
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    });
            mAsyncTaskApiCall.execute();
        } else {
            // Retry limit reached: the alert appends the request id to its text, and OK performs
            // the same cleanup and dashboard navigation as the Done button.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + casaAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(EKycAccountCreationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)

                    .show();
        }
    }

    /**
     * A success needs header responseCode "200" and body ackStatus "OK", both compared ignoring
     * case. Code "401" goes to gotoLoginPage, and any other code or ackStatus shows the failure
     * state with the server message.
     */
    private void handleSuccessOfAck(MaterialDialog materialDialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            // org.json getString and getJSONObject throw on missing keys, so a response without
            // header or body ends in the catch block rather than in a null check.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject
                    .getJSONObject("header")
                    .getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                String ackStatus = jsonObject
                        .getJSONObject("body")
                        .getString("ackStatus");

                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {

                        // The progress animation keeps running for 3000 ms before the dialog
                        // switches to its success state.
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
                                // The click listener is set directly on the button, so the
                                // dialog's own positive callback is bypassed. Pressing OK swaps
                                // Print for Done and closes the dialog.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                        btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);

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
            // A malformed response shows the parser's message in the same dialog, which offers a
            // retry like any other failure.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns a running acknowledgement dialog into an error state with the message in red and one
     * "try again" button. Each press closes this dialog, counts one retry, and calls
     * ackSubmitApiRequests, which opens a fresh dialog or the final alert.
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
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                ackCount++;

                ackSubmitApiRequests();
            }
        });
    }


    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    /**
     * Fills the summary rows from the stored response: customer id, account number, trace id and
     * reference number come from the response, while the transaction-time row shows the device
     * clock at load time.
     */
    private void loadData() {

        setTitle(getString(R.string.lbl_title_e_kyc_new_account));

        ViewUtilities.addRowItem(customerIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0,
                casaAccountCreationResponse.getBody().getCbsCustomerId(), "", "", true, true, false);

        ViewUtilities.addRowItem(bankAccountNoAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0,
                casaAccountCreationResponse.getBody().getBankAccountNo(), "", "", true, true, false);


        ViewUtilities.addRowItem(traceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_trace_id), 0, casaAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);

        ViewUtilities.addRowItem(referenceIDAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_reference_id), 0,
                casaAccountCreationResponse.getBody().getCbsReferenceNo(), "", "", true, true, false);

        String timeStamp = AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a");

        ViewUtilities.addRowItem(transactionTimeAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0,
                timeStamp, "", "", true, true, false);

        if (casaAccountCreationResponse.getBody().getCustomerReceipt() != null) {
            if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null) {
                // The account-name label is a literal string rather than a string resource.
                ViewUtilities.addRowItem(accountNameAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", "হিসাবের নাম", 0,
                        casaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
            }

            // The row is shown only when the receipt amount is present, but it displays the body's
            // initial deposit rather than the receipt amount.
            if (casaAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != null) {
                ViewUtilities.addRowItem(initialDepositAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0,
                        AppUtils.AmountInTakaFormat(casaAccountCreationResponse.getBody().getInitialDeposit()), "", "", true, true, false);
            }
        }
    }

    private void initializeUI() {

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        // The response is loaded here, before loadData and the click listeners, which all
        // dereference it.
        casaAccountCreationResponse = new CasaAccountCreationResponseDAO().getCasaAccountCreationResponse();
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        // The back icon is hidden to match onBackPressed, which also ignores back navigation.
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

        // When the static printable flag is false, the print step is skipped entirely and Done is
        // offered straight away.
        if (!MetaDataProvider.isPrintable) {
            btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
        }


    }

    /**
     * These lifecycle overrides only call through to the superclass and add no behaviour.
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
        // Back navigation is disabled on this screen
    }

    /**
     * Print results arrive with code 238 and image captures with code 112. A capture that is
     * cancelled, or any other request code, ends in the toast and log branch.
     */
    @Override
    protected void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data) {


        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            try {
                // The returned intent is assumed to carry "imagepath". If the file does not exist,
                // no acknowledgement is sent, and any exception is only printed.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    // The file bytes are read and stored as a hex string before the
                    // acknowledgement is submitted.
                    byte[] image = AppUtils.convertFileToByte(picPath);
                    picPathContent = AppUtils.bytesToHexString(image);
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
