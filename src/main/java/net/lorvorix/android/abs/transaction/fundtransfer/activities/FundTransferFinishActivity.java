/*
 * Shows the final screen of a fund transfer: a numbered summary of the completed transfer, receipt
 * printing, and confirming the print to the server. initializeUI loads the stored transfer result,
 * its receipt and the transfer context from their DAOs. loadData fills the summary rows from those
 * models, and registerUI wires the buttons. A print runs through ReceiptPrintManager, and its
 * result returns in onActivityResult under request code 238. Success sends an acknowledgement;
 * failure offers a reprint or a paper receipt. Acknowledgement failures can be retried until
 * ackCount reaches getCount(), then the screen clears the stored models and returns to the
 * dashboard.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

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
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.transaction.cashdeposit.activities.CashDepositFinishActivity;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResultDAO;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferReceipt;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferResultDAO;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header logout button is overridden so it only shows a reminder. The operator leaves this
 * screen through the main button or one of the acknowledgement dialogs, each of which clears the
 * stored transaction models first.
 */
public class FundTransferFinishActivity extends BaseActivity {
    private static final String TAG = CashDepositFinishActivity.class.getSimpleName();
    /**
     * Chooses the acknowledgement status sent to the server: "PaperPrinted" when true, "Printed"
     * otherwise. It becomes true after the paper-receipt option or a successful image capture, and
     * nothing in this class sets it back to false.
     */
    private boolean isPaper = false;
    /**
     * Counts failed acknowledgement attempts that the user chose to retry. ackSubmitApiRequests
     * compares it with getCount(), so with a limit of 3 the request is sent at most three times
     * before the final alert appears.
     */
    int ackCount = 0;

    /**
     * Each area is a container from the layout that ViewUtilities.addRowItem fills with one
     * numbered row. buttonAreaForFundTransferFinish also holds the btnNext button, whose text
     * decides what a click does.
     */
    View dateAreForFundTransferFinish, traceIDAreaForFundTransferFinishActivity, referenceIDAreaForFundTransferFinishActivity,
            accountNumberArea1ForFundTransferFinishActivity, accountNumberArea2ForFundTransferFinishActivity,
            amountAreaForFundTransferFinishActivity, chargeAndVatAreaForFundTransferFinishActivity,
            accountNameArea1ForFundTransferFinishActivity, accountNameArea2ForFundTransferFinishActivity,
            aoiAreaForFundTransferFinish, buttonAreaForFundTransferFinish;

    /**
     * All three models come from DAOs in initializeUI. The receipt is taken from inside the
     * result's body, so the result must be present before this screen opens.
     */
    FundTransferReceipt fundTransferReceipt;
    FundTransferGetContextResult fundTransferGetContextResult;
    FundTransferResult fundTransferResult;
    /**
     * picPath holds the image path returned by the capture activity, and picPathContent holds that
     * file's bytes as a hex string. Both start empty rather than null.
     */
    String picPath = "", picPathContent = "";

    /**
     * The order matters: initializeUI must run first because loadData reads the models it loads
     * and fills the views it finds. registerUI runs last and only attaches listeners.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_fund_transfer_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {

        // Logout is blocked here. The click only shows an alert saying to print the receipt first,
        // and OK just dismisses it.
        imvLogoutInNewHeader.setOnClickListener(v -> {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_print_receipt_first),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.gray_high);
        });

        // The main button starts with the lbl_print text. A click prints only when the current
        // text equals "print" ignoring case. Any other text, such as the lbl_done text set after a
        // successful acknowledgement, clears the stored models except the agent result and opens
        // the dashboard, finishing this activity.
        ViewUtilities.singleButtonController(buttonAreaForFundTransferFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                String btnText = ((Button) buttonAreaForFundTransferFinish.findViewById(R.id.btnNext)).getText().toString();
                if (btnText.compareToIgnoreCase("print") == 0) {
                    printReceipt();
                } else {
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(FundTransferFinishActivity.this, DashBoardActivity.class, true);
                }
            }
        }, getResources().getString(R.string.lbl_print));

        // The amount row is built with the ic_audio_red icon, and this listener makes that icon
        // read the transfer amount aloud. The amount is turned into a string by concatenating it
        // with an empty string.
        ImageView imvAutio = amountAreaForFundTransferFinishActivity.findViewById(R.id.imvAutio);
        imvAutio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String soundText = fundTransferGetContextResult.getBody().getFundTransferAmount()+"";
                String receiptAudioID = "3";
                AppUtils.playAudioReceipt(soundText, receiptAudioID, FundTransferFinishActivity.this);
            }
        });
    }

    /**
     * Every row reads through nested getters on the loaded models. Any exception, such as a
     * missing body or account, drops into the catch block, which shows an error dialog whose OK
     * goes to the dashboard, so the screen never stays half filled without a way out.
     */
    private void loadData() {

        try {
            setTitle(getResources().getString(R.string.lbl_title_transaction));
            // Builds the account-operator text as one line per person in the sender account's
            // person list, each ending with a newline. An empty list leaves the row value empty.
            StringBuilder stringBuilder = new StringBuilder("");
            for (PersonInfo personInfo : fundTransferGetContextResult.getBody().getSenderAccount().getPersonList())
                stringBuilder.append(personInfo.getPersonFullName() + "\n");


            // The date row shows the device's current time when the screen loads, not the
            // transaction time stored in the receipt.
            ViewUtilities.addRowItem(
                    /*View parentView                   */dateAreForFundTransferFinish,
                    /*String indexLebel                 */getResources().getString(R.string.label_1_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_date),
                    /*int resourceId                    */0,
                    /*String value                      */ AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

            ViewUtilities.addRowItem(
                    /*View parentView                   */traceIDAreaForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_2_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_trace_id),
                    /*int resourceId                    */0,
                    /*String value                      */fundTransferResult.getBody().getTraceId(), "", "", true, true, false);

            ViewUtilities.addRowItem(
                    /*View parentView                   */referenceIDAreaForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_3_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_reference_id),
                    /*int resourceId                    */0,
                    /*String value                      */fundTransferResult.getBody().getTransactionId(), "", "", true, true, false);

            ViewUtilities.addRowItem(
                    /*View parentView                   */accountNumberArea1ForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_4_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_sender_account_no),
                    /*int resourceId                    */0,
                    /*String value                      */fundTransferGetContextResult.getBody().getSenderAccount().getBankAccountNo(), "", "", true, true, false);

            ViewUtilities.addRowItem(
                    /*View parentView                   */accountNumberArea2ForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_5_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_receiver_account_no),
                    /*int resourceId                    */0,
                    /*String value                      */fundTransferGetContextResult.getBody().getReceiverAccount().getBankAccountNo(), "", "", true, true, false);

            ViewUtilities.addRowItem(
                    /*View parentView                   */accountNameArea1ForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_6_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_sender_account_name),
                    /*int resourceId                    */0,
                    /*String value                      */fundTransferGetContextResult.getBody().getSenderAccount().getAccountTitle(), "", "", true, true, false);

            ViewUtilities.addRowItem(
                    /*View parentView                   */accountNameArea2ForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_7_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_receiver_account_name),
                    /*int resourceId                    */0,
                    /*String value                      */fundTransferGetContextResult.getBody().getReceiverAccount().getAccountTitle(), "", "", true, true, false);

            // Only this row passes true as the last flag, together with the audio icon and a
            // Bengali words rendering of the amount as the custom text. The figure itself is shown
            // as "BDT " followed by the Taka-formatted amount.
            ViewUtilities.addRowItem(
                    /*View parentView                   */amountAreaForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_8_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_transfer_amount),
                    /*int resourceId                    */R.drawable.ic_audio_red,
                    /*String value                      */"BDT " +AppUtils.AmountInTakaFormat(fundTransferGetContextResult.getBody().getFundTransferAmount()),
                    "",
                    /*String customTextValue            */AppUtils.getCurrencyToWordsInBengali(fundTransferGetContextResult.getBody().getFundTransferAmount()),
                    true, true, true);

            // Charge and VAT are added before formatting, so a single row shows their total. For
            // example, a charge of 10 and VAT of 1.5 are formatted as 11.5 behind the "BDT "
            // prefix.
            ViewUtilities.addRowItem(
                    /*View parentView                   */chargeAndVatAreaForFundTransferFinishActivity,
                    /*String indexLebel                 */getResources().getString(R.string.label_9_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_charge_vat),
                    /*int resourceId                    */0,
                    /*String value                      */"BDT " + AppUtils.AmountInTakaFormat(fundTransferGetContextResult.getBody().getChargeAmount() +fundTransferGetContextResult.getBody().getVatAmount()), "", "", true, true, false);

            ViewUtilities.addRowItem(
                    /*View parentView                   */aoiAreaForFundTransferFinish,
                    /*String indexLebel                 */getResources().getString(R.string.label_10_numberpad),
                    /*String imageUrl                   */"",
                    /*String label                      */getResources().getString(R.string.lbl_account_operator),
                    /*int resourceId                    */0,
                    /*String value                      */stringBuilder.toString(), "", "", true, true, false);

        } catch (Exception e) {
            // The trace is printed and the user is sent to the dashboard from the dialog. Nothing
            // is retried and the models are not cleared on this path.
            e.printStackTrace();
            new MaterialDialog.Builder(this)
                    .content("ERRROR OCCURED")
                    .title("ALERT!!!!")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(FundTransferFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    })
                    .show();
        }

    }

    /**
     * Builds the receipt payload handed to the printer from the receipt model plus the trace and
     * transaction ids of the result body. A JSONException stops the remaining puts but still
     * returns the keys added so far. The serialized string goes through AppUtils.replaceStrings
     * before it is returned.
     */
    public String getPrintDataJSONForFundTransfer() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Joins the user id and user name in the form "id (name)".
            jsonObject.put("user", fundTransferReceipt.getUserId() + " (" + fundTransferReceipt.getUserName() + ")");
            jsonObject.put("agentId", fundTransferReceipt.getAgentId());
            // The transfer date comes from the receipt's stored transaction date, reformatted with
            // the same pattern as printDate. printDate below is the device time at the moment of
            // printing.
            jsonObject.put("fundTransferDate", AppUtils.formatDateForReceiptPrintDate(fundTransferReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("transactionCode", fundTransferResult.getBody().getTransactionId());
            jsonObject.put("traceId", fundTransferResult.getBody().getTraceId());
            jsonObject.put("senderAccountNumber", fundTransferReceipt.getSenderAccountNumber());
            jsonObject.put("receiverAccountNumber", fundTransferReceipt.getReceiverAccountNumber());
            // The amount and the charge-and-VAT value are converted with Double.valueOf, formatted
            // in Taka and prefixed with "BDT ", matching the on-screen rows.
            jsonObject.put("transferAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(fundTransferReceipt.getAmount())));
            jsonObject.put("accountType", fundTransferReceipt.getProductName());
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(fundTransferReceipt.getAmount()));
            jsonObject.put("chargeAndVat", "BDT " +AppUtils.AmountInTakaFormat(Double.valueOf(fundTransferReceipt.getChargeAndVat())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String jsonStr = jsonObject.toString();
        jsonStr = AppUtils.replaceStrings(jsonStr);

        return jsonStr;
    }

    /**
     * Reads the printer's device model OID and identifier from the role-info response, building a
     * new DAO for each read. It then starts printing with the JSON payload. The last argument,
     * 238, is the same code onActivityResult checks to handle the print outcome.
     */
    private void printReceipt() {
        String deviceModelId = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String printerName = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        ReceiptPrintManager.startPrinting(this, "6", getPrintDataJSONForFundTransfer(), deviceModelId, printerName, 238);
    }

    /**
     * Hides the header back button so the completed transaction cannot be revisited. It then finds
     * every row container before the models are read.
     */
    private void initializeUI() {

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        imvBackInNewHeader.setVisibility(View.GONE);
        dateAreForFundTransferFinish = findViewById(R.id.dateAreForFundTransferFinish);
        traceIDAreaForFundTransferFinishActivity = findViewById(R.id.traceIDAreaForFundTransferFinishActivity);
        referenceIDAreaForFundTransferFinishActivity = findViewById(R.id.referenceIDAreaForFundTransferFinishActivity);
        accountNumberArea1ForFundTransferFinishActivity = findViewById(R.id.accountNumberArea1ForFundTransferFinishActivity);
        accountNumberArea2ForFundTransferFinishActivity = findViewById(R.id.accountNumberArea2ForFundTransferFinishActivity);
        accountNameArea1ForFundTransferFinishActivity = findViewById(R.id.accountNameArea1ForFundTransferFinishActivity);
        accountNameArea2ForFundTransferFinishActivity = findViewById(R.id.accountNameArea2ForFundTransferFinishActivity);
        amountAreaForFundTransferFinishActivity = findViewById(R.id.amountAreaForFundTransferFinishActivity);
        chargeAndVatAreaForFundTransferFinishActivity = findViewById(R.id.chargeAndVatAreaForFundTransferFinishActivity);
        aoiAreaForFundTransferFinish = findViewById(R.id.aoiAreaForFundTransferFinish);
        buttonAreaForFundTransferFinish = findViewById(R.id.buttonAreaForFundTransferFinish);

        // Reads the stored transfer result. The receipt on the next line is taken from its body,
        // so a missing result or body throws here, during onCreate, before loadData's error dialog
        // is in place.
        this.fundTransferResult = new FundTransferResultDAO().getFundTransferResultObject();
        this.fundTransferReceipt = this.fundTransferResult.getBody().getCustomerReceipt();
        this.fundTransferGetContextResult = new FundTransferGetContextResultDAO().getFundTransferGetContextResultObject();
    }

    /**
     * Sends one print acknowledgement for the transaction's request id while ackCount is below
     * getCount(). Otherwise it shows a final alert carrying that request id, whose OK clears the
     * stored models and returns to the dashboard.
     */
    private void ackSubmitApiRequests() {
        // Worked case: ackCount starts at 0, and each retry from failureDialogue adds 1 before
        // calling here again. Calls with 0, 1 and 2 send a request; the call with 3 shows the
        // final alert.
        if (ackCount < getCount()) {
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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
            // The dialog cannot be cancelled and has its buttons disabled and hidden while the
            // progress animation runs. The user therefore cannot dismiss it until the callback
            // turns it into a success or failure view.
            materialDialog.startAnimProgress(10);

            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            // The body carries the request id from the fund transfer result header and a status
            // chosen by isPaper. Both callbacks receive the same dialog so they can update it in
            // place rather than open a new one.
            AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                    /*apiUrl                    */ HomeApiUrl.URL_RECEIPT_ACK,
                    /*headerJson                */ PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    /*metaJson                  */ PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    /*bodyJson                  */ PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(fundTransferResult.getHeader().getRequestId(), isPaper ?
                                                        "PaperPrinted" : "Printed"),
                    /*IAsyncTaskCallback callback */
                    new IAsyncTaskCallback() {

                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(String msg, final int errorCode) {
                            // The error message and code are joined with a space and shown in the
                            // failure view.
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    }
            );
            asyncTaskApiCall.execute();
        } else {
            // Reached after the retry limit is used up. autoDismiss(false) means only the OK
            // handler closes it, and that handler also performs the model cleanup and navigation.
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + fundTransferResult.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(FundTransferFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();

        }
    }

    /**
     * Maximum number of acknowledgement attempts compared against ackCount.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Treats the acknowledgement as successful only when header.responseCode is "200" and
     * body.ackStatus equals "OK" ignoring case. Every other outcome, including a missing key that
     * makes getString throw a JSONException, goes to failureDialogue with the response message or
     * the exception message.
     */
    private void handleSuccessOfAck(MaterialDialog materialDialog, String result) {
        try {
            JSONObject responseObject = new JSONObject(result);
            // Both header fields are read before the code is checked, so a response without
            // responseMessage fails as a JSONException even when the code is 200.
            String responseCode = responseObject.getJSONObject("header").getString("responseCode");
            String responseMessage = responseObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                String ackStatus = responseObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The success view appears after a 3000 ms delay. It stops the progress
                        // animation, shows only an OK button and the success text, and posts to a
                        // Handler built on the current thread.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {

                                materialDialog.stopAnimProgress();
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));

                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // Pressing OK relabels the main button to the lbl_done text.
                                // Because that text is no longer "print", the next main-button
                                // click clears the models and goes to the dashboard instead of
                                // printing again.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((Button) buttonAreaForFundTransferFinish.findViewById(R.id.btnNext)).setText(getResources().getString(R.string.lbl_done));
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
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (JSONException jsonObject) {
            jsonObject.printStackTrace();
            failureDialogue(materialDialog, jsonObject.getMessage());
        }

    }

    /**
     * Turns the existing progress dialog into an error view: the message in red, the negative
     * button hidden, and the positive button relabelled "try again". Its click dismisses the
     * dialog, increments ackCount and calls ackSubmitApiRequests again, which either sends a new
     * request or shows the final alert once the limit is reached.
     */
    public void failureDialogue(final MaterialDialog materialDialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // Shows the given message as is. On the HTTP error path it is the message and error code
        // joined with a space.
        materialDialog.getContentView().setText(responseMessage);

        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));

        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);

        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // This listener replaces the button's normal callback because the dialog was built with
        // autoDismiss(false). The retry therefore runs only through this code.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });

    }

    /**
     * Shown when the print activity does not return RESULT_OK. The dialog cannot be cancelled, so
     * the user must choose between the two options.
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
                        // Printing again goes back through ReceiptPrintManager. Its result arrives
                        // in onActivityResult under code 238, which can reopen this dialog on
                        // another failure.
                        printReceipt();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        // Choosing a paper receipt sets the status to "PaperPrinted" before
                        // acknowledging. The flag then stays set for every retry of this
                        // acknowledgement.
                        isPaper = true;
                        ackSubmitApiRequests();
                    }
                })
                .show();
    }


    //  SCREEN SHOOT
    private static final int CAPTURE_IMAGE = 112;

    /**
     * Opens CustomerCaptureActivity under request code CAPTURE_IMAGE and passes the current
     * picPath as the "imagepath" extra. Exceptions from building or starting the intent are
     * printed and ignored.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent intent = new Intent(this, CustomerCaptureActivity.class);
            if (picPath != null) {
                intent.putExtra("imagepath", picPath);
            }
            startActivityForResult(intent, CAPTURE_IMAGE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Routes results by request code: 238 is the print started in printReceipt, and CAPTURE_IMAGE
     * is the capture started in takeScreenshotAndSendAck. Other codes, and a capture that does not
     * return RESULT_OK, are only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A successful print acknowledges it with the current isPaper value. Any other result
        // code, including a cancelled print, opens the reprint or paper-receipt dialog.
        if (requestCode == 238) {   // Receipt print
            if (resultCode == Activity.RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == CAPTURE_IMAGE && resultCode == Activity.RESULT_OK) {
            // A null intent or a missing "imagepath" extra throws inside this block. The exception
            // is printed and swallowed, so no acknowledgement is sent.
            try {
                picPath = data.getStringExtra("imagepath");
                File capturedFile = new File(picPath);
                // The acknowledgement is sent only when the returned path points to an existing
                // file. Otherwise nothing else happens, and picPath keeps the returned value.
                if (capturedFile.exists()) {
                    byte[] img = AppUtils.convertFileToByte(picPath);
                    // Stores the image bytes as a hex string, built from the file read through
                    // AppUtils.convertFileToByte.
                    picPathContent = AppUtils.bytesToHexString(img);

                    // A captured image is acknowledged with the "PaperPrinted" status, the same as
                    // choosing a paper receipt.
                    isPaper = true;
                    ackSubmitApiRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
    }
}
