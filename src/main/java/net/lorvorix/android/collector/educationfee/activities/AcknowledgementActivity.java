/*
 * Shows the result of a completed school fee payment, prints a receipt and then reports to the
 * server that the receipt was printed. On creation, the screen reads the stored payment, voucher
 * and validation responses from their DAOs and fills the text views. A click on the single button
 * starts the printer with request code 238. The print result comes back through onActivityResult,
 * which either sends the acknowledgement or offers a retry or a paper receipt. Acknowledgement
 * attempts share the ackCount and isPaper fields and are capped by getCount(), and a successful
 * one relabels the button so the next click leads to the dashboard.
 */
package net.lorvorix.android.collector.educationfee.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SchoolFeeValidationResponseBody;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SchoolFeeValidationResponseDAO;
import net.lorvorix.android.collector.educationfee.models.response.payment.SchoolFeePaymentResponse;
import net.lorvorix.android.collector.educationfee.models.response.payment.SchoolFeePaymentResponseBody;
import net.lorvorix.android.collector.educationfee.models.response.payment.SchoolFeePaymentResponseDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeVoucherListDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.VoucherResponseBody;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AcknowledgementActivity extends BaseActivity {

    private static final String TAG = AcknowledgementActivity.class.getSimpleName();
    /**
     * Wraps the single btnNext button, whose current text decides whether a click prints or leaves
     * the screen.
     */
    private View buttonArea;
    private TextView refNo, traceId, paymentDate, schoolName, studentName, studentId, feeAmount, chargeAmount, vatAmount, totalAmount;
    private MaterialLoadingAlert loadingAlert;

    /**
     * Set only when the user picks a paper receipt after a failed print, so that the
     * acknowledgement reports "PaperPrinted" instead of "Printed".
     */
    private boolean isPaper = false;

    /**
     * Stored payment body that feeds both the on-screen reference, trace ID and date and most of
     * the printed receipt.
     */
    private SchoolFeePaymentResponseBody paymentResponse;
    /**
     * Counts retried acknowledgement failures. Requests are sent while it is below getCount() (3),
     * so attempts run with values 0, 1 and 2, and the third "try again" raises it to 3, which
     * shows the final alert instead of sending.
     */
    int ackCount = 0;
    private OnAcknowledgementActivityListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_acknowledgement);

        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // header views and buttonArea that initializeUI looks up.
        initializeUI();
        loadData();
        registerUI();
    }

    void initializeUI() {
        mListener = new OnAcknowledgementActivityListener() {
            @Override
            public void onPrintButtonClicked(View button) {
                printReceipt();
            }

            @Override
            public void onDoneButtonClicked(View button) {
                // Clears every stored model except the agent result before returning to the
                // dashboard, so the finished payment's data is not carried into the next
                // transaction.
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(new Intent(AcknowledgementActivity.this, DashBoardActivity.class));
                finish();
            }
        };

        loadingAlert = new MaterialLoadingAlert(this);

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);


        // Button Area with print button
        buttonArea = findViewById(R.id.buttonAreaForSchoolFeeAcknowledgement);

        // The chained getters here and below need each stored response and its body to be present,
        // or a NullPointerException is thrown while the screen is built.
        paymentResponse = new SchoolFeePaymentResponseDAO().getSchoolFeePaymentResponse().getBody();

        //Ref No
        refNo = findViewById(R.id.txtRefNoAcknowledgementScreen);
        refNo.setText(paymentResponse.getCbsReferenceNo());

        //Trace Id
        traceId = findViewById(R.id.txtTraceIdAcknowledgementScreen);
        traceId.setText(paymentResponse.getCustomerReceipt().getTraceId());

        //Payment Date
        paymentDate = findViewById(R.id.txtPaymentDateAcknowledgementScreen);
        // getDate treats the transaction time as epoch milliseconds and formats it with this
        // pattern, giving text of the form weekday, month, day, year, then a 12-hour time with
        // AM/PM.
        paymentDate.setText(getDate(paymentResponse.getCustomerReceipt().getTransactionTime(),
                "EEE, MMM d, yyyy hh:mm a"));

        // School name, student name and student ID on screen come from the stored voucher list
        // response. The printed receipt takes these fields from the payment receipt instead.
        VoucherResponseBody voucherResponse = new SchoolFeeVoucherListDAO().getVoucherListResultObject().getBody();

        //School Name
        schoolName = findViewById(R.id.txtSchoolNameAcknowledgementScreen);
        schoolName.setText(voucherResponse.getInstituteNameBn());

        //Student Name
        studentName = findViewById(R.id.txtStudentNameAcknowledgementScreen);
        studentName.setText(voucherResponse.getStudentNameBn());

        //Student ID
        studentId = findViewById(R.id.txtStudentIdAcknowledgementScreen);
        studentId.setText(voucherResponse.getStudentId());

        // The four on-screen amounts come from the validation response, while the printed receipt
        // takes its amounts from the payment response.
        SchoolFeeValidationResponseBody validationResponseBody = new SchoolFeeValidationResponseDAO().getSchoolFeeValidationResponse().getBody();

        //Fee Amount
        feeAmount = findViewById(R.id.txtFeeAmountAcknowledgementScreen);
        feeAmount.setText(String.valueOf(validationResponseBody.getTotalDueAmount()));

        //Charge Amount
        chargeAmount = findViewById(R.id.txtChargeAmountAcknowledgementScreen);
        chargeAmount.setText(String.valueOf(validationResponseBody.getChargeAmount()));

        //Vat Amount
        vatAmount = findViewById(R.id.txtVatAmountAcknowledgementScreen);
        vatAmount.setText(String.valueOf(validationResponseBody.getVatAmount()));

        //Total Amount
        totalAmount = findViewById(R.id.txtTotalAmountAcknowledgementScreen);
        totalAmount.setText(String.valueOf(validationResponseBody.getTotalPaidAmount()));
    }

    private void loadData() {
        // Only sets the screen title from the school fee label.
        setTitle(getResources().getString(R.string.lbl_school_fee));

    }

    void registerUI() {
        // UserProfile
        imvLogoutInNewHeader.setOnClickListener(view -> userProfile(view, AcknowledgementActivity.this));

        // Go Back to Previous Activity
        imvBackInNewHeader.setOnClickListener(view -> goingBack(AcknowledgementActivity.this));

        // Sets up the button area with one button labelled from lbl_print and routes its clicks
        // through the handler below.
        ViewUtilities.singleButtonController(buttonArea, new ViewUtilities.SingleButtonActions() {

            @Override
            public void onClick(View v) {
                Button button = buttonArea.findViewById(R.id.btnNext);
                String getText = button.getText().toString();

                // The button's text selects the action: text matching "print" in any case prints.
                // Any other text, such as the done label set after a successful acknowledgement,
                // clears the stored models and opens the dashboard.
                if (getText.compareToIgnoreCase("print") == 0) {
                    printReceipt();
                } else {
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(AcknowledgementActivity.this, DashBoardActivity.class, true);
                }
            }
        }, getResources().getString(R.string.lbl_print));
    }


    private void printReceipt() {

        // Printer model and device identifier both come from the stored role info of the logged-in
        // agent.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // Request code 238 is the value onActivityResult checks to recognise the print result.
        ReceiptPrintManager.startPrinting(this, "46", getPrintDataJSONForSchoolFee(),
                modelID, address, 238);
    }


    /**
     * Builds the flat JSON payload for the printed receipt from the payment response, the agent's
     * role info and the current system time.
     */
    public String getPrintDataJSONForSchoolFee() {
        JSONObject jsonObject = new JSONObject();

        try {
            // Combines the login ID with the receipt's user name in parentheses.
            jsonObject.put("user", StaticData.loginId + " (" + paymentResponse.getCustomerReceipt().getUserName() + ")");
            jsonObject.put("agentId", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentOid());
            jsonObject.put("paymentDate", getDate(paymentResponse.getCustomerReceipt().getTransactionTime(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("referenceNumber", paymentResponse.getCbsReferenceNo());
            jsonObject.put("traceId", paymentResponse.getCustomerReceipt().getTraceId());
            jsonObject.put("eiin", paymentResponse.getCustomerReceipt().getEiinNumber());
            jsonObject.put("schoolName", paymentResponse.getCustomerReceipt().getInstitutionName());
            jsonObject.put("schoolAccountNumber", paymentResponse.getCreditedAccountNo());
            jsonObject.put("studentName", paymentResponse.getCustomerReceipt().getStudentName());
            jsonObject.put("studentId", paymentResponse.getCustomerReceipt().getStudentId());
            // Embeds the whole customer receipt as a JSON string inside the payload.
            jsonObject.put("schoolFeeReceipt", paymentResponse.getCustomerReceipt().toJsonString());

            // Each amount is converted to a Double, formatted by AmountInTakaFormat and prefixed
            // with "BDT ".
            jsonObject.put("fee", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(paymentResponse.getTotalDueAmount())));
            jsonObject.put("charge", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(paymentResponse.getChargeAmount())));
            jsonObject.put("vat", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(paymentResponse.getVatAmount())));
            jsonObject.put("total", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(paymentResponse.getTotalPaidAmount())));
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            // If any put fails, the exception is only printed and the fields added before it are
            // still returned.
            e.printStackTrace();
        }

        // The serialized JSON is passed through AppUtils.replaceStrings before it is handed to the
        // printer.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the print request started in printReceipt is handled; any other request code is
        // just logged.
        if (requestCode == 238) {
            // A successful print goes straight to the acknowledgement. Any other result code,
            // including a cancelled print, opens the retry dialog.
            if (resultCode == RESULT_OK) { // Success case
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }


    private void receiptPrintFailed() {
        // The dialog cannot be cancelled and does not close on its own, so each button handler
        // dismisses it itself. Print retries the printer, and the paper receipt option marks
        // isPaper and sends the acknowledgement.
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
                .onPositive((dialog, which) -> {
                    printReceipt();
                    dialog.dismiss();
                })
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    isPaper = true;
                    ackSubmitApiRequests();
                })
                .show();
    }

    private void ackSubmitApiRequests() {

        // The retry cap: while fewer than getCount() attempts have failed and been retried, a
        // request is sent. Otherwise the final alert is shown.
        if (ackCount < getCount()) {

            final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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

            // The dialog starts as a progress spinner with both buttons disabled and hidden, so
            // the user cannot act until the request finishes and the result or failure handler
            // reconfigures it.
            materialDialog.startAnimProgress(10);

            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


            // The acknowledgement refers to the payment by the request ID in the stored payment
            // response's header.
            SchoolFeePaymentResponse responseBody = new SchoolFeePaymentResponseDAO().getSchoolFeePaymentResponse();
            AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(responseBody.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"),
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

            // Runs the call asynchronously. onResult hands the raw response to handleSuccessOfAck,
            // and onError builds the failure text from the message and error code.
            asyncTaskApiCall.execute();
        } else {
            // Reached after the attempts are exhausted. The alert shows the payment's request ID,
            // and its OK button clears the stored models and opens the dashboard.
            SchoolFeePaymentResponse responseBody = new SchoolFeePaymentResponseDAO().getSchoolFeePaymentResponse();
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + responseBody.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(AcknowledgementActivity.this, DashBoardActivity.class, true);
                    })
                    .autoDismiss(false)
                    .show();
        }
    }


    /**
     * Turns the in-progress dialog into an error state showing the reason in red with a single
     * "try again" button. That button dismisses this dialog, increments ackCount and calls
     * ackSubmitApiRequests, which opens a new dialog or the final alert.
     */
    public void failureDialogue(final MaterialDialog newDialog, String reason) {
        LoggerUtils.d(TAG, "failureDialogue()");
        String responseMessage = "";

        newDialog.stopAnimProgress();
        newDialog.setCancelable(false);

        responseMessage = reason;

        newDialog.getContentView().setText(responseMessage);
        newDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        newDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        newDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        newDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        newDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        newDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        newDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                newDialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    /**
     * Maximum number of acknowledgement attempts, fixed at 3.
     */
    private int getCount() {
        int count = 3;
        return count + 0;
    }

    /**
     * Counts as success only when header.responseCode equals "200" and body.ackStatus equals "OK",
     * both ignoring case. Any other values send the header's responseMessage to failureDialogue,
     * and a missing key or unparsable result sends the JSONException message instead.
     */
    private void handleSuccessOfAck(MaterialDialog materialDialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = response.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // After 3000 ms the spinner dialog switches to a success message with an
                        // OK button. That button relabels btnNext to the done label, so the next
                        // click on it takes the dashboard branch instead of printing again.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                materialDialog.stopAnimProgress();
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Button button = buttonArea.findViewById(R.id.btnNext);
                                        button.setText(getResources().getString(R.string.lbl_done));
                                        materialDialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);
                    } else failureDialogue(materialDialog, responseMessage);
                } else failureDialogue(materialDialog, responseMessage);
            } else failureDialogue(materialDialog, responseMessage);

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Formats epoch milliseconds with the given SimpleDateFormat pattern, using the device's
     * default locale and time zone. A new formatter is created on each call.
     */
    public static String getDate(long milliSeconds, String dateTimeFormat) {
        SimpleDateFormat dateTimeFormatter = new SimpleDateFormat(dateTimeFormat);

        return dateTimeFormatter.format(milliSeconds);
    }

    /**
     * Callbacks for the print and done actions, implemented in initializeUI, where print calls
     * printReceipt and done clears the stored models and opens the dashboard.
     */
    public interface OnAcknowledgementActivityListener {


        void onPrintButtonClicked(View button);

        void onDoneButtonClicked(View button);
    }

}
