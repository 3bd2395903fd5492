/*
 * Shows the closing screen of a loan request: it reads the saved loan result, shows it in six
 * label/value rows, and lets the agent play an audio receipt, print a receipt or go back to the
 * dashboard. onCreate must run initializeUI before loadData and registerUIEvents, because the
 * later steps read the loanSaveRequestResult field and the view fields that initializeUI fills. A
 * print result comes back through onActivityResult with request code 238. Success sends a print
 * acknowledgement through ackSubmitApiRequests, and failure opens a dialog offering a reprint or a
 * paper receipt. Failed acknowledgements are retried through failureDialogue, counted in the
 * shared ackCount field and capped by getCount.
 */
package net.lorvorix.android.abs.servicerequest.loan.activities;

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

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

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
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.servicerequest.loan.models.CustomerReceipt;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestResult;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class LoanSaveRequestFinishActivity extends BaseActivity {

    /**
     * Log tag for this screen, taken from the simple class name; failureDialogue passes it to
     * LoggerUtils.d and onActivityResult passes it to Log.d.
     */
    private String TAG = LoanSaveRequestFinishActivity.class.getSimpleName();


    /****************Layout************/

    /*Buttons*/
    private AppCompatButton btnPlayAudioReceiptInLoanConfirmationActivity;
    /**
     * Hidden by the OK handler in handleSuccessOfAck once the acknowledgement is accepted, so the
     * receipt is not printed again.
     */
    private AppCompatButton btnPrintReceiptInLoanConfirmationActivity;
    /**
     * Made visible by the same OK handler after a successful acknowledgement, next to the print
     * button being hidden.
     */
    private AppCompatButton btnDoneInLoanConfirmationActivity;

    /*Input Areas*/
    View dateAreaForLoanFinishActivity;
    /**
     * Each area view is a row container that loadData fills through ViewUtilities.addRowItem; the
     * fields are package-private and set in initializeUI.
     */
    View traceIDAreaForLoanFinishActivity;
    View casaAccountNoAreaForLoanFinishActivity;
    View casaAccountNameAreaForLoanFinishActivity;
    View loanTypeAreaForLoanFinishActivity;
    View probableAmountOfLoanAreaForLoanFinishActivity;


    /******************Others**********/

    private AudioReceiptPlayer audioReceiptPlayer;
    /**
     * Replaced on every audio playback, and tied to that playback's progress dialog, so it can
     * dismiss that dialog.
     */
    private AudioHandler audioHandler;
    /**
     * Saved loan result read from LoanSaveRequestResultDAO in initializeUI; the row values, the
     * audio amount, the receipt JSON and the acknowledgement request id all come from it.
     */
    private LoanSaveRequestResult loanSaveRequestResult;
    /**
     * Shared by the audio-playing dialog and the print-failed dialog; each new dialog overwrites
     * the reference to the previous one.
     */
    private MaterialDialog materialDialog;
    /**
     * Number of acknowledgement attempts that have failed and been retried; ackSubmitApiRequests
     * compares it with getCount before each new attempt.
     */
    int ackCount = 0;
    int nackCount = 0;
    /**
     * Set to true only when the user picks the paper-receipt button after a print failure; it
     * switches the acknowledgement status from "Printed" to "PaperPrinted".
     */
    private boolean isPaper = false;
    /**
     * Starts empty and is replaced by the "imagepath" extra returned from the capture screen; it
     * is also sent back to that screen as the same extra.
     */
    String picPath = "";
    /**
     * Hex string made from the captured image file's bytes in onActivityResult.
     */
    String picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three calls must stay in this order, because loadData and the click handlers
        // dereference the result and views that initializeUI assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_loan_save_request_finish);
        initializeUI();
        loadData();
        registerUIEvents();
    }


    /**
     * Upper limit on acknowledgement attempts. With 3, attempts run while ackCount is 0, 1 and 2.
     * After the third failure the Try Again click raises ackCount to 3, and ackSubmitApiRequests
     * then shows the final alert instead of calling the API.
     */
    private int getCount() {
        return 3;
    }

    /**
     * To specify Click Event Calls
     */
    private void registerUIEvents() {

        btnPlayAudioReceiptInLoanConfirmationActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The loan amount is turned into text with String.valueOf and passed with the
                // fixed second argument "1" to build the audio playlist.
                playAudioReceipt(String.valueOf(loanSaveRequestResult.getBody().getLoanAmount()), "1");
            }
        });

        btnPrintReceiptInLoanConfirmationActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnDoneInLoanConfirmationActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saved models are cleared, except the agent result, before returning to the
                // dashboard, so the next request starts without this loan's data.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(LoanSaveRequestFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // The header logout icon does not log out on this screen; it only shows a non-cancelable
        // alert asking for the receipt to be printed first, which OK dismisses.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(LoanSaveRequestFinishActivity.this)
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

    private void printReceipt() {
        // Printer model and device identifier are read from the stored role-info response at each
        // print, so a reprint uses the same stored values.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // 238 is the request code that onActivityResult matches to decide between sending an
        // acknowledgement and showing the print-failed dialog.
        ReceiptPrintManager.startPrinting(this, "44", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Builds the receipt print payload as a JSON string from the customer receipt in the saved
     * result. Absent text fields print as "---". If the receipt object is null, the empty object
     * "{}" is passed through replaceStrings.
     */
    private String getPrintDataForAccountCreation() {


        JSONObject jsonObjectReceiptPrintData = new JSONObject();
        try {
            if (loanSaveRequestResult.getBody().getCustomerReceipt() != null) {
                CustomerReceipt customerReceipt = loanSaveRequestResult.getBody().getCustomerReceipt();
                customerReceipt.getUserName();
                jsonObjectReceiptPrintData.put("userName", customerReceipt.getUserName());
                jsonObjectReceiptPrintData.put("agentId", customerReceipt.getAgentId() != null ? customerReceipt.getAgentId() : "---");
                jsonObjectReceiptPrintData.put("requestDate", AppUtils.formatDateForReceiptPrintDate(customerReceipt.getRequestDate(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObjectReceiptPrintData.put("productName", customerReceipt.getProductName() != null ? customerReceipt.getProductName() : "---");
                jsonObjectReceiptPrintData.put("traceId", customerReceipt.getTraceId() != null ? customerReceipt.getTraceId() : "---");
                jsonObjectReceiptPrintData.put("accountName", customerReceipt.getAccountName() != null ? customerReceipt.getAccountName() : "---");
                jsonObjectReceiptPrintData.put("productName", customerReceipt.getProductName() != null ? customerReceipt.getProductName() : "---");
                jsonObjectReceiptPrintData.put("casaAccountNo", customerReceipt.getCasaAccountNo() != null ? customerReceipt.getCasaAccountNo() : "---");
                // Only positive amounts are formatted: 1500 becomes "BDT " plus the taka-formatted
                // 1500, while 0 or a negative amount prints "---".
                jsonObjectReceiptPrintData.put("amount", customerReceipt.getAmount() > 0 ? "BDT " + AppUtils.AmountInTakaFormat(customerReceipt.getAmount()) : "---");
                jsonObjectReceiptPrintData.put("mobileNo", customerReceipt.getMobileNo() != null ? customerReceipt.getMobileNo() : "---");
                // Amount in words is always written, even when the amount field above fell back to
                // "---".
                jsonObjectReceiptPrintData.put("amountInWords", AppUtils.getCurrencyToWordsInBengali(customerReceipt.getAmount()));
                jsonObjectReceiptPrintData.put("chargeAndVat", customerReceipt.getChargeAndVat() != null ? AppUtils.AmountInTakaFormat(customerReceipt.getChargeAndVat()) : "---");
                jsonObjectReceiptPrintData.put("printDateTime", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A JSONException stops filling but does not fail the call; the keys already put are still
        // returned for printing.
        return AppUtils.replaceStrings(jsonObjectReceiptPrintData.toString());
    }


    /**
     * Shows a non-cancelable, non-auto-dismissing progress dialog while the receipt audio plays.
     * The dialog is closed only by AudioHandler, when the player posts status 2.
     */
    private void playAudioReceipt(String amount, String number) {

        materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        materialDialog.startAnimProgress(10);

        // A new handler is bound to this dialog, so a status message closes the dialog that
        // belongs to this playback.
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);
        audioReceiptPlayer.createPlayList(amount, number);
        audioReceiptPlayer.play();
    }

    /**
     * Offered after a print result other than RESULT_OK. The positive button retries printReceipt,
     * which again reports through request code 238. The negative button marks the receipt as paper
     * and sends the acknowledgement straight away.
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
                        // Must be set before ackSubmitApiRequests, because that method reads the
                        // flag when it builds the request body.
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();


    }

    /**
     * Opens the customer capture screen with request code 112, passing the last image path when
     * one is set; onActivityResult reads the returned path.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent intent = new Intent(this, CustomerCaptureActivity.class);
            if (picPath != null)
                intent.putExtra("imagepath", picPath);
            startActivityForResult(intent, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a dialog with fixed English texts; SUBMIT only resets the content text color and
     * CANCEL dismisses it.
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
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        })
                .show();

    }


    /**
     * Sends one print-acknowledgement request while fewer than getCount attempts have failed. It
     * shows a progress dialog that handleSuccessOfAck or failureDialogue later turns into an OK or
     * Try Again state. Once the limit is reached, it shows a final alert with the request id and
     * leads back to the dashboard.
     */
    private void ackSubmitApiRequests() {

        if (ackCount < getCount()) {

            MaterialDialog ackDialog = new MaterialDialog.Builder(this)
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
            ackDialog.startAnimProgress(10);
            // Both buttons are disabled and hidden while the request runs, and the dialog is
            // neither cancelable nor auto-dismissing, so the user cannot leave until a callback
            // re-enables a button.
            ackDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            ackDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            ackDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            ackDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            AppUtils.AsyncTaskApiCall printAckApiCall = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(), PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(loanSaveRequestResult.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {

                @Override
                public void onResult(String result) {
                    handleSuccessOfAck(ackDialog, result);

                }

                @Override
                public void onError(final String msg, int errorCode) {
                    failureDialogue(ackDialog, msg + " " + errorCode);
                }
            });
            // Runs the request asynchronously; the result reaches this screen only through the
            // onResult and onError callbacks above.
            printAckApiCall.execute();

        } else {
            // Reached after getCount failed attempts. The alert shows the request id and its OK
            // button clears the stored models, except the agent result, before going to the
            // dashboard.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + loanSaveRequestResult.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(LoanSaveRequestFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    /**
     * Counts as success only when header responseCode is "200" and body ackStatus equals "OK" in
     * any letter case. Any other code or status shows the header responseMessage through
     * failureDialogue. A JSON error shows the exception message instead.
     */
    private void handleSuccessOfAck(final MaterialDialog alertDialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatusCode = response.getJSONObject("body").getString("ackStatus");
                if (ackStatusCode != null) {
                    if (ackStatusCode.compareToIgnoreCase("OK") == 0) {

                        // The dialog keeps its progress state for 3000 ms, then switches to one
                        // enabled OK button.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                alertDialog.stopAnimProgress();
                                alertDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                alertDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                alertDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                alertDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                alertDialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                alertDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                alertDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        // Done appears and Print disappears only after a confirmed
                                        // acknowledgement, so a receipt that has been acknowledged
                                        // cannot be printed again from here.
                                        btnDoneInLoanConfirmationActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInLoanConfirmationActivity.setVisibility(View.GONE);
                                        alertDialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);


                    } else {
                        failureDialogue(alertDialog, responseMessage);
                    }
                } else {
                    failureDialogue(alertDialog, responseMessage);
                }

            } else
                failureDialogue(alertDialog, responseMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(alertDialog, e.getMessage());
        }
    }

    /**
     * Turns the running acknowledgement dialog into an error state: progress stops, the message
     * appears in red, and Try Again is the only visible button. Each click dismisses the dialog,
     * adds one to ackCount and calls ackSubmitApiRequests again, which opens a fresh dialog or the
     * final alert.
     */
    public void failureDialogue(final MaterialDialog alertDialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");

        alertDialog.stopAnimProgress();
        alertDialog.getContentView().setText(responseMessage);
        alertDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        alertDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        alertDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        alertDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        alertDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        alertDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        alertDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                alertDialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    @Override
    public void hideKeyboard(AppCompatEditText KEY_EDIT_TEXT_PIN) {
        KEY_EDIT_TEXT_PIN.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(KEY_EDIT_TEXT_PIN.getWindowToken(), 0);


    }

    /**
     * To set dynamic value of LoanSaveRequestResult
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_loan));
        try {

            // Any exception while filling the rows, such as a null customer receipt, is caught
            // below; the user then gets an alert whose OK clears the stored models and returns to
            // the dashboard.
            ViewUtilities.addRowItem(dateAreaForLoanFinishActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_date), 0, AppUtils.formatDateForReceiptPrintDate(loanSaveRequestResult.getBody().getCustomerReceipt().getRequestDate(), "EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
            ViewUtilities.addRowItem(traceIDAreaForLoanFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_trace_id), 0, loanSaveRequestResult.getHeader().getTraceId(), "", "", true, true, false);
            ViewUtilities.addRowItem(casaAccountNoAreaForLoanFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_linked_account_), 0, loanSaveRequestResult.getBody().getCustomerReceipt().getCasaAccountNo(), "", "", true, true, false);
            ViewUtilities.addRowItem(casaAccountNameAreaForLoanFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getResources().getString(R.string.lbl_account_name), 0, loanSaveRequestResult.getBody().getFullName(), "", "", true, true, false);
            ViewUtilities.addRowItem(loanTypeAreaForLoanFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getResources().getString(R.string.lbl_loan_type), 0, loanSaveRequestResult.getBody().getProductName(), "", "", true, true, false);
            // The loan amount from the result body is shown through AmountInTakaFormat; the date
            // row uses the same date pattern as the printed receipt.
            ViewUtilities.addRowItem(probableAmountOfLoanAreaForLoanFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_probable_loan_amount), 0, AppUtils.AmountInTakaFormat(loanSaveRequestResult.getBody().getLoanAmount()), "", "", true, true, false);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getString(R.string.lbl_alert),
                    getString(R.string.lbl_something_went_wrong),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(LoanSaveRequestFinishActivity.this, DashBoardActivity.class, true);
                        }
                    },
                    R.color.soft_red);
        }

    }

    /**
     * To assign Layout Id of this screen
     */
    private void initializeUI() {
        try {


            // The header icons are inherited fields assigned here, so that registerUIEvents can
            // attach the logout handler.
            imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

            // The result is loaded here, before loadData runs, so every later reader of the field
            // sees the same object.
            loanSaveRequestResult = new LoanSaveRequestResultDAO().getSaveLoanRequestResponseObject();
            imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
            // The back icon is hidden and onBackPressed does nothing, so the only ways off this
            // screen are the Done button or the dashboard redirects.
            imvBackInNewHeader.setVisibility(View.GONE);

            /*Buttons*/
            btnPlayAudioReceiptInLoanConfirmationActivity = findViewById(R.id.btnPlayAudioReceiptInLoanFinishActivity);
            btnPrintReceiptInLoanConfirmationActivity = findViewById(R.id.btnPrintReceiptInLoanFinishActivity);
            btnDoneInLoanConfirmationActivity = findViewById(R.id.btnDoneInLoanFinishActivity);

            /*Input Areas*/
            dateAreaForLoanFinishActivity = findViewById(R.id.dateAreaForLoanConfirmationActivity);
            traceIDAreaForLoanFinishActivity = findViewById(R.id.traceIDAreaForLoanConfirmationActivity);
            casaAccountNoAreaForLoanFinishActivity = findViewById(R.id.casaAccountNoAreaForLoanConfirmationActivity);
            casaAccountNameAreaForLoanFinishActivity = findViewById(R.id.casaAccountNameConfirmationForLoanFinishActivity);
            loanTypeAreaForLoanFinishActivity = findViewById(R.id.loanTypeAreaForLoanConfirmationActivity);
            probableAmountOfLoanAreaForLoanFinishActivity = findViewById(R.id.probableAmountOfLoanAreaForLoanConfirmationActivity);

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getString(R.string.lbl_alert),
                    getString(R.string.lbl_something_went_wrong),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(LoanSaveRequestFinishActivity.this, DashBoardActivity.class, true);
                        }
                    },
                    R.color.soft_red);
        }
    }

    /**
     * Static nested handler that holds only the dialog passed in, not the activity. It reads the
     * "status" int from the message bundle, defaulting to -1, and dismisses the dialog only for
     * status 2.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {

            super.handleMessage(msg);
            int status = msg.getData().getInt("status", -1);
            switch (status) {
                case 2:
                    dialog.dismiss();
                    break;
            }
        }
    }

    /**
     * These lifecycle overrides only call the superclass.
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
     * Routes results by request code. For 238, RESULT_OK sends the acknowledgement and anything
     * else opens the print-failed dialog. For 112, only RESULT_OK is handled. Any other
     * combination, for example 112 with a cancelled result, falls to the final branch and shows
     * the toast.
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
                // The returned path replaces picPath. If the file exists, its bytes are
                // hex-encoded into picPathContent and an acknowledgement is sent. If it does not
                // exist, nothing further happens.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    byte[] bytes = AppUtils.convertFileToByte(picPath);
                    picPathContent = AppUtils.bytesToHexString(bytes);
                    ackSubmitApiRequests();
                }

            } catch (Exception e) {
                // Exceptions while reading the extra or the file are only printed, so this branch
                // then sends no acknowledgement.
                e.printStackTrace();
            }


        } else {
            // Shown for every unmatched request code or result, and the request code is logged for
            // tracing.
            Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }

    }
}
