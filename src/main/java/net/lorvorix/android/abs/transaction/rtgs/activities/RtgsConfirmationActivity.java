/*
 * Shows a saved RTGS transfer, prints its receipt and reports the print outcome to the server.
 * onCreate reads the saved response from RTGSSaveResponseDAO, fills the views and wires the single
 * button, which starts ReceiptPrintManager with request code 238. onActivityResult sends a good
 * print to the acknowledgement call and a failed one to a dialog offering a reprint or a paper
 * receipt. The acknowledgement posts the transfer's request id with "Printed" or "PaperPrinted".
 * On success the button is relabelled so its next tap returns to the dashboard. Failures allow
 * retries until ackCount reaches getCount, then an alert shows the request id and the screen
 * leaves.
 */
package net.lorvorix.android.abs.transaction.rtgs.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponseDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RtgsConfirmationActivity extends BaseActivity {

    /**
     * SUB_TAG and TAG hold the same simple class name; SUB_TAG tags the LoggerUtils output and TAG
     * tags the android Log output.
     */
    private static final String SUB_TAG = RtgsConfirmationActivity.class.getSimpleName();
    private static final String TAG = RtgsConfirmationActivity.class.getSimpleName();
    TextView amountAreaInRTGS, chargeAndVatAreaInRTGS, txtHintTextInRTGS, txtHighLightHintTextInRTGS,
            txtSenderAccountNameInRTGS, txtSenderAccountNumberInRTGS, txtReceiverAccountNumberInRTGS, txtReceiverBranchName, txtReceiverbankName,
            txtReceiverAccountNameInRTGS, txtReceiverBranchRoutingNumber;
    /**
     * Static, so it holds the button area of whichever instance last ran initializeUI, and
     * setButtonEnability can reach it without an instance.
     */
    private static View buttonAreaForRTGS;
    /**
     * Loaded once in initializeUI from RTGSSaveResponseDAO; loadData, the print JSON and the
     * acknowledgement body all read it and assume it, its body and its customer receipt are
     * non-null.
     */
    RTGSSaveResponse rtgsSaveResponse;
    /**
     * Set only by the paper-receipt choice and never cleared, so every acknowledgement sent after
     * that choice reports PaperPrinted.
     */
    private boolean isPaper = false;
    /**
     * Counts acknowledgement attempts the user chose to retry; only failureDialogue's try-again
     * button raises it, and it is never reset.
     */
    int ackCount = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat load vector drawables from resources, and runs before setContentView so
        // the layout inflated next can use them.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_rtgs_confirmation);

        // Order matters: initializeUI loads rtgsSaveResponse and finds the views that loadData
        // fills, and registerUI needs buttonAreaForRTGS to be found first.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // One button serves both steps, and its current label, not a flag, decides which action a
        // tap takes.
        ViewUtilities.singleButtonController(buttonAreaForRTGS, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View viewCopy) {
                // While the label reads print in any case it prints; once handleSuccessOfAck
                // relabels it with lbl_done, the next tap clears the stored models and opens the
                // dashboard.
                if (((Button) buttonAreaForRTGS.findViewById(R.id.btnNext)).getText().toString()
                        .compareToIgnoreCase("print") == 0) {
                    printReceipt();
                } else {
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(RtgsConfirmationActivity.this, DashBoardActivity.class, true);
                }
            }
        }, getResources().getString(R.string.lbl_print));
    }

    private void printReceipt() {
        // Printer model and address come from the role enquiry response held by its DAO, read
        // through a fresh DAO for each value.
        String printerModel = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String printerAddress = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // The 238 passed last is the request code that onActivityResult matches to route the print
        // result.
        ReceiptPrintManager.startPrinting(
                this,
                "42",
                getPrintDataJSONForRTGS(),
                printerModel,
                printerAddress,
                238
        );
    }

    /**
     * Builds the receipt fields as JSON from the saved customer receipt, the agent id and the
     * current time, then passes the text through AppUtils.replaceStrings before returning it.
     */
    public String getPrintDataJSONForRTGS() {

        JSONObject jsonObject = new JSONObject();

        try {
            // Combines login id and receipt user name; for example login ag01 with user name demo
            // gives "ag01 (demo)".
            jsonObject.put("user", StaticData.loginId + " (" + rtgsSaveResponse.getBody().getCustomerReceipt().getUserName() + ")");
            jsonObject.put("agentId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
            // The transaction date and the print date share one pattern: day name, month
            // abbreviation, day, year and 12-hour time with an AM/PM marker.
            jsonObject.put("fundTransferDate", AppUtils.formatDateForReceiptPrintDate(rtgsSaveResponse.getBody().getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", rtgsSaveResponse.getBody().getCustomerReceipt().getTransactionId());
            jsonObject.put("traceId", rtgsSaveResponse.getBody().getCustomerReceipt().getTraceId());
            jsonObject.put("senderAccountNumber", rtgsSaveResponse.getBody().getCustomerReceipt().getSenderAccountNumber());
            jsonObject.put("receiverAccountNumber", rtgsSaveResponse.getBody().getCustomerReceipt().getReceiverAccountNumber());
            // The amount arrives as a string and is parsed to a double here and again for the
            // words below, so a non-numeric amount throws NumberFormatException, which the
            // JSONException catch does not take.
            jsonObject.put("transferAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(rtgsSaveResponse.getBody().getCustomerReceipt().getAmount())));
            jsonObject.put("receiverRoutingNumber", rtgsSaveResponse.getBody().getCustomerReceipt().getReceiverBranchRoutingNumber());
            // inWords spells the same amount in Bengali through AppUtils.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(rtgsSaveResponse.getBody().getCustomerReceipt().getAmount())));
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(rtgsSaveResponse.getBody().getCustomerReceipt().getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            // On a JSONException the fields put before it stay in the object, and the partial JSON
            // is still returned.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The first else pairs with the resultCode test and the second with the requestCode test,
        // so only code 238 reaches the print handling and other codes are just logged.
        if (requestCode == 238)
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                // Any result other than RESULT_OK, including a cancelled printer screen, goes to
                // the reprint or paper-receipt dialog.
                receiptPrintFailed();
            }
        else
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
    }

    private void receiptPrintFailed() {
        // Not cancelable and with auto-dismiss off, so the user must choose: print again restarts
        // the printer flow and its onActivityResult cycle, while paper receipt marks isPaper and
        // goes straight to the acknowledgement.
        new MaterialDialog.Builder(this)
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
                        dialog.dismiss();
                        // Set before the call because ackSubmitApiRequests reads it to pick
                        // PaperPrinted for the request body.
                        isPaper = true;
                        ackSubmitApiRequests();
                    }
                })
                .show();
    }

    private void ackSubmitApiRequests() {

        // With getCount at 3 and ackCount starting at 0, attempts run at counts 0, 1 and 2; the
        // third failure's try-again raises ackCount to 3 and lands in the final alert instead.
        if (ackCount < getCount()) {
            // A new dialog is built for each attempt; the dialog from a failed attempt is
            // dismissed by its try-again button before this runs.
            final MaterialDialog materialDialog = new
                    MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_print_acknowledgement))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .cancelable(false)
                    .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .show();

            // Shows progress and hides both buttons so the dialog cannot be closed while the call
            // runs; handleSuccessOfAck or failureDialogue later restores the positive button.
            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            AppUtils.AsyncTaskApiCall call;
            // The body ties the acknowledgement to the transfer through the request id in the
            // saved response header.
            call = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
                            rtgsSaveResponse.getHeader().getRequestId(),
                            isPaper ? "PaperPrinted" : "Printed"
                    ),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String resultViaCallback) {
                            // A delivered response still goes through handleSuccessOfAck, which
                            // checks the response code and ackStatus before treating the print as
                            // acknowledged.
                            handleSuccessOfAck(materialDialog, resultViaCallback);
                        }

                        @Override
                        public void onError(String errorViaCallback, int httpErrorCode) {
                            // The shown message is the error text followed by a space and the HTTP
                            // code.
                            failureDialogue(
                                    materialDialog,
                                    errorViaCallback + " " + httpErrorCode
                            );
                        }
                    }
            );
            call.execute();
        } else {
            // Reached once attempts are used up; the alert shows the failure text with the request
            // id appended, and OK clears the models and returns to the dashboard.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + rtgsSaveResponse.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(RtgsConfirmationActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false).show();
        }
    }

    /**
     * Turns the progress dialog into an error state with a red message and only a try-again
     * button; tapping it dismisses the dialog, counts the attempt and calls ackSubmitApiRequests
     * again.
     */
    public void failureDialogue(final MaterialDialog materialDialog, String message) {

        LoggerUtils.d(SUB_TAG, "failureDialogue()");

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setText(message);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE)
                .setText(getResources().getString(R.string.lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        materialDialog.getActionButton(DialogAction.POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                        ackCount++;
                        ackSubmitApiRequests();
                    }
                });
    }

    /**
     * Upper bound on acknowledgement attempts, checked in ackSubmitApiRequests.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Success needs header.responseCode "200" and body.ackStatus "OK", both compared ignoring
     * case. Any other value shows responseMessage through failureDialogue. If keys are missing or
     * the text cannot be parsed, a JSONException is raised and its message is shown instead.
     */
    private void handleSuccessOfAck(final MaterialDialog materialDialog, String resultViaCallback) {

        try {
            JSONObject responseObject = new JSONObject(resultViaCallback);

            String responseCode = responseObject.getJSONObject("header").getString("responseCode");
            String responseMessage = responseObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = responseObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // Created with no arguments, so it posts to the calling thread's looper;
                        // the success state appears after 3000 ms, and the progress animation
                        // keeps running until then.
                        Handler android_handler = new Handler();
                        android_handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {

                                materialDialog.stopAnimProgress();
                                materialDialog.getActionButton(DialogAction.POSITIVE)
                                        .setEnabled(true);
                                materialDialog.getActionButton(DialogAction.POSITIVE)
                                        .setText(getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.NEGATIVE)
                                        .setVisibility(View.GONE);
                                materialDialog.getActionButton(DialogAction.POSITIVE)
                                        .setVisibility(View.VISIBLE);
                                materialDialog.getContentView()
                                        .setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                                materialDialog.getActionButton(DialogAction.POSITIVE)
                                        .setOnClickListener(new View.OnClickListener() {
                                            @Override
                                            public void onClick(View v) {
                                                // Relabelling the button with lbl_done is what makes
                                                // registerUI's next tap leave for the dashboard
                                                // instead of printing again.
                                                Button printButton = buttonAreaForRTGS.findViewById(R.id.btnNext);
                                                printButton.setText(getResources().getString(R.string.lbl_done));
                                                materialDialog.dismiss();
                                            }
                                        });
                            }
                        }, 3000);

                    } else
                        failureDialogue(materialDialog, responseMessage);
                } else
                    failureDialogue(materialDialog, responseMessage);
            } else
                failureDialogue(materialDialog, responseMessage);

        } catch (JSONException e) {
            e.printStackTrace();
            // Routed to the failure dialog so the user can retry, and that retry counts against
            // getCount like any other failure.
            failureDialogue(materialDialog, e.getMessage());
        }

    }


    private void loadData() {

        setTitle(getString(R.string.lbl_title_rtgs));

        // Amounts are parsed from strings and shown with AppUtils.AmountInBDTFormat; a non-numeric
        // value throws here during onCreate.
        amountAreaInRTGS.setText(AppUtils.AmountInBDTFormat(Double.valueOf(rtgsSaveResponse.getBody().getCustomerReceipt().getAmount())));
        chargeAndVatAreaInRTGS.setText(AppUtils.AmountInBDTFormat(Double.valueOf(rtgsSaveResponse.getBody().getCustomerReceipt().getChargeAndVat())));

        txtSenderAccountNumberInRTGS.setText(rtgsSaveResponse.getBody().getCustomerReceipt().getSenderAccountNumber());
        txtSenderAccountNameInRTGS.setText(rtgsSaveResponse.getBody().getCustomerReceipt().getSenderAccountName());
        txtReceiverAccountNumberInRTGS.setText(rtgsSaveResponse.getBody().getCustomerReceipt().getReceiverAccountNumber());
        txtReceiverAccountNameInRTGS.setText(rtgsSaveResponse.getBody().getCustomerReceipt().getReceiverAccountName());
        txtReceiverbankName.setText(rtgsSaveResponse.getBody().getCustomerReceipt().getReceiverBankName());
        txtReceiverBranchName.setText(rtgsSaveResponse.getBody().getCustomerReceipt().getReceiverBranchName());
        txtReceiverBranchRoutingNumber.setText(rtgsSaveResponse.getBody().getCustomerReceipt().getReceiverBranchRoutingNumber());
    }

    private void initializeUI() {
        // Reads the saved RTGS response before any view work, because loadData and the print steps
        // depend on it.
        rtgsSaveResponse = new RTGSSaveResponseDAO().getRTGSSaveResponseObject();

        amountAreaInRTGS = findViewById(R.id.txtAmountAreaInRTGSInRTGSConfirmation);
        chargeAndVatAreaInRTGS = findViewById(R.id.chargeAndVatAreaInRTGSConfirmation);
        buttonAreaForRTGS = findViewById(R.id.buttonAreaForRTGSConfirmation);

        txtSenderAccountNumberInRTGS = findViewById(R.id.txtSenderAccountNumberInRTGSConfirmation);
        txtSenderAccountNameInRTGS = findViewById(R.id.txtSenderAccountNameInRTGSConfirmation);

        txtReceiverAccountNumberInRTGS = findViewById(R.id.txtReceiverAccountNumberInRTGSConfirmation);
        txtReceiverAccountNameInRTGS = findViewById(R.id.txtReceiverAccountNameInRTGSConfirmation);

        txtReceiverbankName = findViewById(R.id.txtReceiverbankNameInRTGSConfirmation);
        txtReceiverBranchName = findViewById(R.id.txtReceiverBranchNameInRTGSConfirmation);
        txtReceiverBranchRoutingNumber = findViewById(R.id.txtReceiverBranchRoutingNumberInRTGSConfirmation);
    }


    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The argument is passed straight to setEnabled, so true enables the button.
     * It depends on the static view set during onCreate.
     */
    public static void setButtonEnability(boolean enabled) {
        // Before any instance has run onCreate the static field is null, and this line throws
        // NullPointerException.
        Button printButton = buttonAreaForRTGS.findViewById(R.id.btnNext);
        printButton.setEnabled(enabled);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }
}
