/*
 * Shows the outcome of a partnership account opening and lets the operator play an audio receipt,
 * print a receipt and acknowledge the print before returning to the dashboard. onCreate runs
 * initializeUI, which loads the stored creation response and binds the views, then loadData, which
 * fills numbered rows from that response, then registerUIEvents, which wires the three buttons.
 * Printing goes out through ReceiptPrintManager with request code 238 and comes back in
 * onActivityResult, which either submits a print acknowledgement or offers a reprint or a paper
 * receipt. The acknowledgement call shares ackCount and isPaper with the failure dialog, whose Try
 * again button resubmits until three attempts are used. After that the stored models, except the
 * agent result, are cleared and the dashboard opens.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipAccountCreationReceipt;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipAccountCreationResponseDAO;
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

public class PartnershipAccountCreationFinishActivity extends BaseActivity {
    private String TAG = PartnershipAccountCreationFinishActivity.class.getSimpleName();
    View customerIDAreaForPartnershipAccountCreationFinishActivity;
    View bankAccountNoAreaForPartnershipAccountCreationFinishActivity;
    View traceIDAreaForPartnershipAccountCreationFinishActivity;
    View referenceIDAreaForPartnershipAccountCreationFinishActivity;
    View transactionTimeAreaForPartnershipAccountCreationFinishActivity;
    View accountNameAreaForPartnershipAccountCreationFinishActivity;
    View initialDepositAreaForPartnershipAccountCreationFinishActivity;
    View applicantsAreaForPartnershipAccountCreationFinishActivity ;
    /**
     * Creation response read once in initializeUI; loadData, the print payload and the
     * acknowledgement request id all read from this copy, while the audio button reads the object
     * from the DAO again.
     */
    PartnershipAccountCreationResponse partnershipAccountCreationResponse;
    /**
     * Set only when the operator picks the paper receipt after a failed print; it is never reset,
     * so every later acknowledgement sent from this screen reports PaperPrinted instead of
     * Printed.
     */
    private boolean isPaper = false;
    /**
     * Counts acknowledgement retries; ackSubmitApiRequests submits while it is 0, 1 or 2 and shows
     * the give-up alert once it reaches getCount().
     */
    private int ackCount = 0;
    private AppCompatButton btnPlayAudioReceiptInPartnershipAccountCreationFinishActivity;
    private AppCompatButton btnPrintReceiptInPartnershipAccountCreationFinishActivity;
    private AppCompatButton btnDoneInPartnershipAccountCreationFinishActivity;

    /**
     * Set from the image path returned under request code 112; picPathContent then holds that
     * file's bytes as a hex string, and only if the file exists.
     */
    String picPath = "";
    String picPathContent = "";
    /**
     * Holds whichever of the audio dialog or the print-failed dialog was built last; the
     * acknowledgement dialog is a separate local in ackSubmitApiRequests and never lands here.
     */
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;
    private AudioReceiptPlayer audioReceiptPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership_account_creation_finish);
        // Order matters: initializeUI loads the response and binds the row views that loadData
        // writes into, and registerUIEvents needs the buttons already bound.
        initializeUI();
        loadData();
        registerUIEvents();
    }

    private void registerUIEvents() {
        btnPlayAudioReceiptInPartnershipAccountCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount is read from a fresh DAO lookup rather than the cached response, and
                // receipt type "1" is handed on to the player's playlist.
                playAudioReceipt(String.valueOf(new PartnershipAccountCreationResponseDAO().getPartnershipAccountCreationResponseObject().getBody().getInitialDeposit()), "1");

            }
        });

        btnPrintReceiptInPartnershipAccountCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });


        btnDoneInPartnershipAccountCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the give-up path in ackSubmitApiRequests, this leaves the stored models
                // in place before moving to the dashboard.
                startActivity(
                        PartnershipAccountCreationFinishActivity.this,
                        DashBoardActivity.class, true
                );
            }
        });

    }

    /**
     * Printer model id and device identifier both come from the stored role enquiry response, so
     * printing needs that response to have been saved earlier with a body.
     */
    private void printReceipt() {
        String modelID = new
                AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();

        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

        // 238 is the request code that onActivityResult checks to route the print outcome either
        // to the acknowledgement or to receiptPrintFailed.
        ReceiptPrintManager.startPrinting(this, "32", getPrintDataForPartnershipAccountCreation(), modelID, address, 238);

    }

    /**
     * Shows a non-cancelable progress dialog, then builds a playlist from the amount and receipt
     * type and starts playback; the dialog is closed only by AudioHandler.
     */
    private void  playAudioReceipt(String amount, String receiptType) {
        materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        materialDialog.startAnimProgress(10);
        // The handler keeps the dialog so it can dismiss it when the player reports status 2;
        // without that message the dialog, which cannot be cancelled, stays on screen.
        audioHandler=new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
        audioReceiptPlayer.createPlayList(amount,receiptType);
        audioReceiptPlayer.play();
    }

    /**
     * Cap on acknowledgement submissions; with ackCount starting at 0 this allows three
     * submissions in total.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Sends one print acknowledgement while attempts remain, otherwise shows the give-up alert.
     * Each call builds a fresh dialog, so a retry from failureDialogue never reuses the old one.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {

            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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

            // Buttons are disabled and hidden while the call runs, so the non-cancelable dialog
            // cannot be closed until handleSuccessOfAck or failureDialogue turns it into a result.
            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            AppUtils.AsyncTaskApiCall mAsyncRunner;
            // The request body carries the creation request id and a status of PaperPrinted or
            // Printed depending on isPaper. Both callbacks receive the same dialog, so the outcome
            // is shown in place; a transport error shows the message followed by the error code.
            mAsyncRunner = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK, PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(PartnershipAccountCreationFinishActivity.this), PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(), PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(partnershipAccountCreationResponse.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {
                @Override
                public void onResult(String result) {
                    handleSuccessOfAck(materialDialog, result);
                }

                @Override
                public void onError(String msg, int errorCode) {
                    failureDialogue(materialDialog, msg + " " + errorCode);

                }
            });

            mAsyncRunner.execute();
        } else {

            // Reached when ackCount is no longer below 3, for example after three failed
            // submissions each followed by Try again. The alert appends the request id to the
            // failure text, and OK clears stored models except the agent result before opening the
            // dashboard.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + partnershipAccountCreationResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {

                            dialog.dismiss();

                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(
                                    PartnershipAccountCreationFinishActivity.this,
                                    DashBoardActivity.class, true
                            );
                        }
                    })
                    .autoDismiss(false)
                    .show();

        }
    }


    /**
     * Routes results from the printer flow (238) and the image capture (112); any other code, or a
     * capture that did not return RESULT_OK, is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                // Any result other than RESULT_OK from the printer, including a cancelled print,
                // counts as a failed print.
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            // If data is null or the path is null, the exception thrown here is caught and
            // printed, and picPathContent keeps its previous value.
            try {
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    picPathContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    /**
     * Builds the result rows from the cached response. Account name, initial deposit and partner
     * names appear only when the customer receipt exists, and each also has its own value check.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_partnership_account));

        StringBuilder stringBuilder = new StringBuilder();
        // Partner names are joined with a newline after each, so ["A", "B"] becomes "A\nB\n",
        // which is shown as one multi-line value.
        if (partnershipAccountCreationResponse.getBody() != null && partnershipAccountCreationResponse.getBody().getCustomerReceipt() != null && partnershipAccountCreationResponse.getBody().getCustomerReceipt().getPartnerNameList() != null && partnershipAccountCreationResponse.getBody().getCustomerReceipt().getPartnerNameList().size() > 0) {
            for (String s : partnershipAccountCreationResponse.getBody().getCustomerReceipt().getPartnerNameList()) {
                stringBuilder.append(s + "\n");
            }
        }

        // The row numbers come from the numberpad label strings; the trace id is read from the
        // header and the other ids from the body.
        ViewUtilities.addRowItem(customerIDAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_customer_id), 0, partnershipAccountCreationResponse.getBody().getCbsCustomerId(), "", "", true, true, false);
        ViewUtilities.addRowItem(bankAccountNoAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_no), 0, partnershipAccountCreationResponse.getBody().getBankAccountNo(), "", "", true, true, false);
        ViewUtilities.addRowItem(traceIDAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_trace_id), 0, partnershipAccountCreationResponse.getHeader().getTraceId(), "", "", true, true, false);
        ViewUtilities.addRowItem(referenceIDAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_reference_id), 0, partnershipAccountCreationResponse.getBody().getCbsReferenceNo(), "", "", true, true, false);
        // Transaction time is the device clock when the screen is shown, not a value from the
        // response.
        ViewUtilities.addRowItem(transactionTimeAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_transaction_time), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
        if (partnershipAccountCreationResponse.getBody().getCustomerReceipt() != null) {
            if (partnershipAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null) {
                ViewUtilities.addRowItem(accountNameAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, partnershipAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(), "", "", true, true, false);
            }

            // A zero deposit still gets a row; only a negative amount hides it.
            if (partnershipAccountCreationResponse.getBody().getCustomerReceipt().getAmount() >= 0.00) {
                ViewUtilities.addRowItem(initialDepositAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_initial_deposit), 0, AppUtils.AmountInTakaFormat((partnershipAccountCreationResponse.getBody().getCustomerReceipt().getAmount())), "", "", true, true, false);
            }

            // The trimmed-length check skips lists whose names are all blank: [""] joins to "\n",
            // trims to empty, and no partner row is added.
            if (partnershipAccountCreationResponse.getBody().getCustomerReceipt() != null && partnershipAccountCreationResponse.getBody().getCustomerReceipt().getPartnerNameList() != null && partnershipAccountCreationResponse.getBody().getCustomerReceipt().getPartnerNameList().size() > 0 && stringBuilder.toString().trim().length() > 0) {
                ViewUtilities.addRowItem(applicantsAreaForPartnershipAccountCreationFinishActivity, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_partner_names), 0, stringBuilder.toString(), "", "", true, true, false);
            }
        }


    }

    /**
     * Parses the acknowledgement reply. Success needs header.responseCode equal to "200" and
     * body.ackStatus equal to "OK", both ignoring case; every other outcome goes to
     * failureDialogue with the server's responseMessage.
     */
    private void handleSuccessOfAck(MaterialDialog materialDialog, String result) {
        try {

            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            // getString throws JSONException when a key is missing, which lands in the catch below
            // and shows the exception message instead.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus;
                ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        materialDialog.stopAnimProgress();
                        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                        materialDialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        // On OK the screen swaps the Print button for Done, so a receipt that has
                        // been acknowledged cannot be printed again from here.
                        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                btnDoneInPartnershipAccountCreationFinishActivity.setVisibility(View.VISIBLE);
                                btnPrintReceiptInPartnershipAccountCreationFinishActivity.setVisibility(View.GONE);
                                materialDialog.dismiss();

                            }
                        });
                    } else {
                        failureDialogue(materialDialog, responseMessage);
                    }
                } else {
                    failureDialogue(materialDialog, responseMessage);
                }


            } else {
                failureDialogue(materialDialog, responseMessage);
            }


        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into an error state: red message text, a single Try again button
     * and the negative button hidden. Any later retry depends on the user pressing that button.
     */
    public void failureDialogue(MaterialDialog materialDialog, String responseMessage) {
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // Try again dismisses this dialog, counts the attempt and calls ackSubmitApiRequests,
        // which either submits again with a new dialog or shows the give-up alert.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    private void initializeUI() {
        // imvLogoutInNewHeader and imvBackInNewHeader are fields inherited from BaseActivity; the
        // back arrow is hidden on this screen.
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        // The response must be loaded here because loadData runs next and reads it without a null
        // check on the object itself.
        partnershipAccountCreationResponse = new PartnershipAccountCreationResponseDAO().getPartnershipAccountCreationResponseObject();
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);
        btnPlayAudioReceiptInPartnershipAccountCreationFinishActivity = findViewById(R.id.btnPlayAudioReceiptInPartnershipAccountCreationFinishActivity);
        btnPrintReceiptInPartnershipAccountCreationFinishActivity = findViewById(R.id.btnPrintReceiptInPartnershipAccountCreationFinishActivity);
        btnDoneInPartnershipAccountCreationFinishActivity = findViewById(R.id.btnDoneInPartnershipAccountCreationFinishActivity);
        customerIDAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.customerIDAreaForPartnershipAccountCreationFinishActivity);
        bankAccountNoAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForPartnershipAccountCreationFinishActivity);
        traceIDAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.traceIDAreaForPartnershipAccountCreationFinishActivity);
        referenceIDAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.referenceIDAreaForPartnershipAccountCreationFinishActivity);
        transactionTimeAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.transactionTimeAreaForPartnershipAccountCreationFinishActivity);
        accountNameAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.accountNameAreaForPartnershipAccountCreationFinishActivity);
        initialDepositAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.initialDepositAreaForPartnershipAccountCreationFinishActivity);
        applicantsAreaForPartnershipAccountCreationFinishActivity = findViewById(R.id.applicantsAreaForPartnershipAccountCreationFinishActivity);


        // When printing is off, Done is shown and Print hidden straight away; otherwise the
        // visibility set in the layout applies until an acknowledgement succeeds.
        if (!MetaDataProvider.isPrintable) {
            btnDoneInPartnershipAccountCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInPartnershipAccountCreationFinishActivity.setVisibility(View.GONE);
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
     * Not calling super consumes the back key, so it does nothing here; Done and the give-up alert
     * are the paths in this code that move to the dashboard.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Builds the JSON payload for the printer from the customer receipt, using "---" for missing
     * text fields. If there is no customer receipt the empty object "{}" is sent, and on a
     * JSONException the fields added so far are kept.
     */
    private String getPrintDataForPartnershipAccountCreation() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (partnershipAccountCreationResponse.getBody().getCustomerReceipt() != null) {
                PartnershipAccountCreationReceipt partnershipAccountCreationReceipt = partnershipAccountCreationResponse.getBody().getCustomerReceipt();
                jsonObject.put("user", partnershipAccountCreationReceipt.getUserId() != null ? partnershipAccountCreationReceipt.getUserId() : "---( " + partnershipAccountCreationReceipt.getUserName() != null ? partnershipAccountCreationReceipt.getUserName() : "--- )");
                jsonObject.put("agentId", partnershipAccountCreationReceipt.getAgentId() != null ? partnershipAccountCreationReceipt.getAgentId() : "---");
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(partnershipAccountCreationReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObject.put("productName", partnershipAccountCreationReceipt.getProductName() != null ? partnershipAccountCreationReceipt.getProductName() : "---");
                jsonObject.put("traceId", partnershipAccountCreationReceipt.getTraceId() != null ? partnershipAccountCreationReceipt.getTraceId() : "---");
                jsonObject.put("accountName", partnershipAccountCreationReceipt.getAccountName() != null ? partnershipAccountCreationReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", partnershipAccountCreationReceipt.getAccountNumber() != null ? partnershipAccountCreationReceipt.getAccountNumber() : "---");
                // accountType repeats the product name; the receipt model offers no separate type
                // field in the calls used here.
                jsonObject.put("accountType", partnershipAccountCreationReceipt.getProductName() != null ? partnershipAccountCreationReceipt.getProductName() : "---");
                // A null partner list gives an empty array rather than leaving the key out.
                jsonObject.put("nameOfPartners", partnershipAccountCreationReceipt.getPartnerNameList() != null ? getNameOfCustomersJsonArray(partnershipAccountCreationReceipt.getPartnerNameList()) : new JSONArray());
                // Amount is the receipt's value prefixed with "BDT ", while inWords below is built
                // from the body's initialDeposit, so the two come from different fields.
                jsonObject.put("initialDeposit", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(partnershipAccountCreationReceipt.getAmount())));
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(partnershipAccountCreationResponse.getBody().getInitialDeposit()));
                jsonObject.put("referenceNumber", partnershipAccountCreationReceipt.getTransactionId() != null ? partnershipAccountCreationReceipt.getTransactionId() : "---");
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The serialized JSON goes through AppUtils.replaceStrings before it is handed to the
        // print manager.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Copies the names in order into a JSON array, writing null entries as "" so positions are
     * kept, e.g. ["A", null] becomes ["A",""], and logs the result.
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
     * Offers two ways out of a failed print: Print retries the printer, and Paper receipt marks
     * isPaper and goes straight to the acknowledgement.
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
                        // A reprint returns through onActivityResult under 238 again, so this
                        // dialog can appear once for each failed attempt.
                        printReceipt();
                        dialog.dismiss();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Must be set before the call, since ackSubmitApiRequests reads isPaper
                        // when it builds the request body.
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();

                    }
                })
                .show();
    }

    /**
     * Opens CustomerCaptureActivity with request code 112, passing the current picPath when it is
     * not null; onActivityResult then stores the returned path and its hex content.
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
     * Static, so it holds no implicit reference to the activity, only to the dialog it closes.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // getInt returns -1 when status is absent, so only an explicit status of 2 dismisses
            // the dialog.
            if (msg.getData().getInt("status", -1) == 2) {
                dialog.dismiss();
            }
        }
    }
}
