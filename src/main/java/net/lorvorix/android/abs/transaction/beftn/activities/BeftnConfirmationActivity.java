/*
 * Shows the outcome of a BEFTN transfer, prints its receipt and then reports that print to the
 * server as an acknowledgement. onCreate runs initializeUI, which binds views and loads the
 * process and beneficiary responses from their DAOs, then loadData, which fills the views, then
 * registerUI, which wires the single button. A press while the button reads print starts the
 * printer, and the printer's result returns through onActivityResult under request code 238. A
 * successful print, or choosing a paper receipt, sends the acknowledgement call, which the user
 * may retry while ackCount stays below getCount(). After a successful acknowledgement the button
 * is relabelled, and the next press clears the stored models and opens the dashboard.
 */
package net.lorvorix.android.abs.transaction.beftn.activities;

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
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.process.BEFTNProcessResponseDAO;
import net.lorvorix.android.abs.transaction.beftn.models.response.process.BeftnProcessResponse;
import net.lorvorix.android.abs.transaction.rtgs.models.RTGSSaveResponse;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BeftnConfirmationActivity extends BaseActivity {

    private static final String SUB_TAG = BeftnConfirmationActivity.class.getSimpleName();
    /**
     * Log tag used by onActivityResult and failureDialogue.
     */
    private static final String TAG = BeftnConfirmationActivity.class.getSimpleName();

    /**
     * Supplies the customer receipt fields shown on screen and printed, plus the CSB request id
     * sent with each acknowledgement.
     */
    BeftnProcessResponse beftnProcessResponse;
    RTGSSaveResponse rtgsSaveResponse;
    /**
     * Supplies the receiver's account title, bank, branch and routing number, both on screen and
     * in the print data.
     */
    BeftnBeneficiaryResponse beftnBeneficiaryResponse;

    /**
     * Static so the static setButtonEnability can reach it; it holds the button area from
     * whichever instance last ran initializeUI.
     */
    private static android.view.View buttonAreaForRTGS;
    TextView txtHintTextInRTGS, txtHighLightHintTextInRTGS;
    TextView amountAreaInRTGS;
    TextView chargeAndVatAreaInRTGS;
    TextView txtReceiverAccountNameInRTGS;
    TextView txtSenderAccountNumberInRTGS, txtSenderAccountNameInRTGS, txtReceiverAccountNumberInRTGS,
            txtReceiverbankName, txtReceiverBranchName, txtReceiverBranchRoutingNumber;

    /**
     * Becomes true once the user picks a paper receipt after a failed print. It then stays true,
     * so every later acknowledgement attempt is sent with the status PaperPrinted instead of
     * Printed.
     */
    private boolean isPaper = false;
    /**
     * Counts acknowledgement attempts the user has retried after a failure. Attempts run while it
     * is 0, 1 and 2, which gives three tries against getCount() of 3; at 3 the give-up alert
     * appears. It is never reset.
     */
    int ackCount = 0;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat load vector drawables that are referenced from resources.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_beftn_confirmation);

        // The order matters: loadData dereferences both responses and the text views, so
        // initializeUI must run first or loadData throws a NullPointerException.
        initializeUI();
        loadData();
        registerUI();

    }


    /**
     * Installs the single-button handler, with the button first labelled with the lbl_print text.
     */
    private void registerUI() {

        ViewUtilities.singleButtonController(buttonAreaForRTGS, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View btn) {

                // Picks the action from the button's current label. A label equal to print,
                // ignoring case, starts printing; any other label means the flow is finished.
                if (((Button) buttonAreaForRTGS.findViewById(R.id.btnNext))
                        .getText().toString().compareToIgnoreCase("print") == 0) {

                    printReceipt();

                } else {

                    // Clears the shared model store through ModelContainerDAO before leaving for
                    // the dashboard.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(BeftnConfirmationActivity.this, DashBoardActivity.class, true);
                }

            }
        }, getResources().getString(R.string.lbl_print));

    }

    /**
     * Reads the printer model OID and device identifier from the role-info response held by
     * AmpereEnquiryGetInfoByRoleIDResponseModelDAO. It hands them to ReceiptPrintManager with the
     * print JSON. Request code 238 must match the check in onActivityResult, or the result is only
     * logged.
     */
    private void printReceipt() {

        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                .getBody().getPrinterDeviceModelOid();

        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                .getBody().getPrinterDeviceIdentifierId();

        ReceiptPrintManager.startPrinting(BeftnConfirmationActivity.this, "43",
                getPrintDataJSONForRTGS(), modelID, address, 238);
    }

    /**
     * Builds the receipt payload from the login id, the agent OID, the process receipt and the
     * beneficiary routing number, and returns it as a JSON string.
     */
    public String getPrintDataJSONForRTGS() {

        JSONObject jsonObjectToReturn = new JSONObject();

        try {

            jsonObjectToReturn.put("user", StaticData.loginId);
            jsonObjectToReturn.put("agentId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                    .getBody().getAgentOid()
            );
            // Reformats the receipt's transaction date into the pattern EEE, MMM d, yyyy hh:mm a
            // for printing.
            jsonObjectToReturn.put("fundTransferDate", AppUtils.formatDateForReceiptPrintDate(
                    beftnProcessResponse.getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"
            ));


            jsonObjectToReturn.put("transactionCode", beftnProcessResponse.getCustomerReceipt().getTransactionId());

            jsonObjectToReturn.put("traceId", beftnProcessResponse.getCustomerReceipt().getTraceId());
            jsonObjectToReturn.put("senderAccountNumber", beftnProcessResponse.getCustomerReceipt().getSenderAccountNumber());
            jsonObjectToReturn.put("receiverAccountNumber", beftnProcessResponse.getCustomerReceipt().getReceiverAccountNumber());


            // The amount string is parsed as a double. A non-numeric value throws
            // NumberFormatException, which the JSONException catch below does not handle.
            jsonObjectToReturn.put("transferAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(beftnProcessResponse.getCustomerReceipt().getAmount())));

            jsonObjectToReturn.put("receiverRoutingNumber", beftnBeneficiaryResponse.getRoutingNumber());
            // Parses the same amount again to render it in Bengali words.
            jsonObjectToReturn.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(beftnProcessResponse.getCustomerReceipt().getAmount())));
            jsonObjectToReturn.put("chargeAndVat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(beftnProcessResponse.getCustomerReceipt().getChargeAndVat())));

            // Print date comes from the device clock at the moment of building, not from the
            // transaction.
            jsonObjectToReturn.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));


        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The serialized JSON passes through AppUtils.replaceStrings before it goes to the
        // printer.
        return AppUtils.replaceStrings(jsonObjectToReturn.toString());
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the print request started by printReceipt is handled here; any other code is just
        // logged.
        if (requestCode == 238) {

            // A successful print leads straight to acknowledgement with isPaper unchanged, while
            // any other result offers a retry or a paper receipt.
            if (resultCode == RESULT_OK) { /* RESULT_OK = receipt print is successful, otherwise it failed */

                ackSubmitApiRequests();

            } else {

                receiptPrintFailed();

            }

        } else {

            Log.d(TAG, "Other problems, requestCode: " + requestCode);

        }
    }

    /**
     * Shows a non-cancelable dialog after a failed print. Because autoDismiss is off, each
     * callback dismisses it itself.
     */
    private void receiptPrintFailed() {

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
                        // Printing again issues a new request under code 238, so the outcome comes
                        // back through onActivityResult once more.
                        printReceipt();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Must be set before ackSubmitApiRequests runs, because the request body
                        // reads isPaper to choose its status.
                        isPaper = true;
                        ackSubmitApiRequests();
                    }
                })
                .show();
    }


    /**
     * Sends the print acknowledgement while retries remain, or otherwise shows a final alert that
     * returns to the dashboard.
     */
    private void ackSubmitApiRequests() {

        // With ackCount at 0, 1 or 2 a new attempt is made; at 3 or above the else branch gives
        // up.
        if (ackCount < getCount()) {

            final MaterialDialog mDialog = new MaterialDialog.Builder(this)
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

            // Starts the progress display and hides both buttons so the user cannot act while the
            // call is in flight. handleSuccessOfAck or failureDialogue later restores the buttons
            // on this same dialog.
            mDialog.startAnimProgress(10);
            mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


            AppUtils.AsyncTaskApiCall ackSubmitCallApi;

            // The body carries the CSB request id of the transfer and either PaperPrinted or
            // Printed. The result is routed to handleSuccessOfAck, and errors go to
            // failureDialogue with the message and code joined by a space.
            ackSubmitCallApi = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
                            beftnProcessResponse.getCsbRequestId(), isPaper ? "PaperPrinted" : "Printed"
                    ),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(mDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            failureDialogue(mDialog, msg + " " + errorCode);
                        }
                    }
            );
            ackSubmitCallApi.execute();

        } else {

            // Appends the CSB request id to the failure text so the transaction can be identified.
            // Pressing OK clears the models and leaves for the dashboard.
            new MaterialDialog.Builder(this).autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + beftnProcessResponse.getCsbRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(BeftnConfirmationActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false).show();

        }

    }


    /**
     * Turns the in-flight acknowledgement dialog into an error state. It stops the progress, shows
     * the message in red and leaves only a Try again button visible.
     */
    public void failureDialogue(MaterialDialog mDialog, String responseMessage) {

        LoggerUtils.d(TAG, "failureDialogue()");

        mDialog.stopAnimProgress();
        mDialog.setCancelable(false);

        mDialog.getContentView().setText(responseMessage);

        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        mDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));

        mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);


        mDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // Try again closes this dialog, counts the attempt and calls ackSubmitApiRequests. That
        // call opens a new progress dialog, or the give-up alert once ackCount reaches getCount().
        mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mDialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });

    }

    /**
     * Maximum number of acknowledgement attempts checked against ackCount.
     */
    private int getCount() {
        return 3;
    }


    /**
     * Success needs two things: header.responseCode must be 200 and body.ackStatus must equal OK,
     * ignoring case. Every other outcome goes to failureDialogue with the header's
     * responseMessage, and so uses up a retry.
     */
    private void handleSuccessOfAck(final MaterialDialog mDialog, String jsonStr) {

        try {

            JSONObject jsonObject = new JSONObject(jsonStr);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String saveStatus = jsonObject.getJSONObject("body").getString("ackStatus");

                if (saveStatus != null) {

                    if (saveStatus.compareToIgnoreCase("OK") == 0) {

                        // The Handler binds to the looper of the calling thread and swaps the
                        // dialog into its success state after 3000 ms.
                        final Handler handler = new Handler();
                        handler.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                mDialog.stopAnimProgress();
                                mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                mDialog.getActionButton(DialogAction.POSITIVE).setText
                                        (getResources().getString(
                                                R.string.lbl_ok));

                                mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                mDialog.getContentView().setText(
                                        getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // On OK the Next button gets the lbl_done text, so its label no
                                // longer reads print and the next press takes the dashboard branch
                                // in registerUI.
                                mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        ((Button) buttonAreaForRTGS.findViewById(R.id.btnNext))
                                                .setText(getResources().getString(R.string.lbl_done));
                                        mDialog.dismiss();
                                    }
                                });

                            }
                        }, 3000);


                    } else {
                        failureDialogue(mDialog, responseMessage);
                    }

                } else {
                    failureDialogue(mDialog, responseMessage);
                }
            } else {
                failureDialogue(mDialog, responseMessage);
            }


        } catch (JSONException j) {

            j.printStackTrace();
            failureDialogue(mDialog, j.getMessage());
        }

    }


    /**
     * Fills the confirmation screen. The sender fields and amounts come from the process receipt,
     * and the receiver title, bank, branch and routing number come from the beneficiary response.
     */
    private void loadData() {

        setTitle(getString(R.string.lbl_title_beftn));

        // Amounts are parsed with Double.valueOf, so a non-numeric amount or charge throws
        // NumberFormatException during onCreate.
        amountAreaInRTGS.setText(AppUtils.AmountInBDTFormat(Double.valueOf(beftnProcessResponse.getCustomerReceipt().getAmount())));
        chargeAndVatAreaInRTGS.setText(AppUtils.AmountInBDTFormat(Double.valueOf(beftnProcessResponse.getCustomerReceipt().getChargeAndVat())));
        txtSenderAccountNumberInRTGS.setText(beftnProcessResponse.getCustomerReceipt().getSenderAccountNumber());
        txtSenderAccountNameInRTGS.setText(beftnProcessResponse.getCustomerReceipt().getAccountName());
        txtReceiverAccountNumberInRTGS.setText(beftnProcessResponse.getCustomerReceipt().getReceiverAccountNumber());
        txtReceiverAccountNameInRTGS.setText(beftnBeneficiaryResponse.getAccountTitle());
        txtReceiverbankName.setText(beftnBeneficiaryResponse.getBankName());
        txtReceiverBranchName.setText(beftnBeneficiaryResponse.getBranchName());
        txtReceiverBranchRoutingNumber.setText(beftnBeneficiaryResponse.getRoutingNumber());

    }

    /**
     * Loads the process and beneficiary responses from their DAOs and binds every view of
     * activity_beftn_confirmation. The later steps depend on all of these.
     */
    private void initializeUI() {
        beftnProcessResponse = new BEFTNProcessResponseDAO().getBEFTNProcessResponseObject();

        amountAreaInRTGS = (TextView) findViewById(R.id.txtAmountAreaInRTGSInRTGSConfirmation);
        chargeAndVatAreaInRTGS = (TextView) findViewById(R.id.chargeAndVatAreaInRTGSConfirmation);
        // Stored in the static field, so setButtonEnability and both button handlers reach this
        // instance's view.
        buttonAreaForRTGS = findViewById(R.id.buttonAreaForRTGSConfirmation);

        txtSenderAccountNumberInRTGS = (TextView) findViewById(R.id.txtSenderAccountNumberInRTGSConfirmation);
        txtSenderAccountNameInRTGS = (TextView) findViewById(R.id.txtSenderAccountNameInRTGSConfirmation);
        txtReceiverAccountNumberInRTGS = (TextView) findViewById(R.id.txtReceiverAccountNumberInRTGSConfirmation);
        txtReceiverAccountNameInRTGS = (TextView) findViewById(R.id.txtReceiverAccountNameInRTGSConfirmation);
        txtReceiverbankName = (TextView) findViewById(R.id.txtReceiverbankNameInRTGSConfirmation);
        txtReceiverBranchName = (TextView) findViewById(R.id.txtReceiverBranchNameInRTGSConfirmation);
        txtReceiverBranchRoutingNumber = (TextView) findViewById(R.id.txtReceiverBranchRoutingNumberInRTGSConfirmation);

        beftnBeneficiaryResponse = new BeftnBeneficiaryResponseDAO().getBeftnBeneficiaryResponse();
        beftnProcessResponse = new BEFTNProcessResponseDAO().getBEFTNProcessResponseObject();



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
    public void onBackPressed() {
        // Back navigation is disabled on this screen.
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
     * Enables or disables the Next button through the static field. It throws a
     * NullPointerException if no instance has run initializeUI yet.
     */
    public static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaForRTGS.findViewById(R.id.btnNext)).setEnabled(enabled);
    }

}
