/*
 * Shows a review of an REB online bill from the cached get-context response, then takes the
 * collector through submitting the payment, printing the receipt and acknowledging the print. The
 * Next button routes each tap by the ServiceCallStatus field. A successful submit stores the
 * parsed RebUtilityBillResponse and moves to SUBMITTED. The printer activity reports back through
 * onActivityResult with request code 238, and the PRINTED state allows up to three acknowledgement
 * requests. Network calls run through AppUtils.AsyncTaskApiCall, whose callbacks update a
 * MaterialDialog that failureDialogue can turn into an error message. The flow ends by clearing
 * the model container and opening the dashboard.
 */
package net.lorvorix.android.collector.billcollection.rebonline.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.rebonline.models.request.REBOnlineBillPaymentRequestBody;
import net.lorvorix.android.collector.billcollection.rebonline.models.request.REBOnlineBillPaymentRequestMeta;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.dao.RebOnlineGetContextDAO;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.getcontext.REBOnlineGetContextResponse;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.getcontext.REBOnlineGetContextResponseBody;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.rebutilitybill.RebOnlineCustomerReceipt;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.rebutilitybill.RebUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.rebonline.utils.REBOnlineBillBillEnquiryURL;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class REBOnlineBillRequestCompleteActivity extends BaseActivity {
    private static final String SUB_TAG = REBOnlineBillRequestCompleteActivity.class.getSimpleName();
    private View totalBillAmountAreaForREBOnlineBillRequestCompleteActivity;
    private View smsAccountNoAreaREBOnlineBillRequestCompleteActivity;
    private View mobileNoAreaForREBOnlineBillRequestCompleteActivity;
    private View billMonthsAreaForREBOnlineBillRequestCompleteActivity;
    private View paymentDateAreaForREBOnlineBillRequestCompleteActivity;
    private View dueTypeAreaForREBOnlineBillRequestCompleteActivity;
    private View chargeAndVatAreaForREBOnlineBillRequestCompleteActivity;
    private View payableBillAmountAreaForREBOnlineBillRequestCompleteActivity;
    private View buttonAreaForBillCollectionCompleteActivity;
    private View rebTotalBillAmount;
    private TextView txtTabTitle;
    private Button btnCancel;
    private Button btnNext;
    /**
     * Current step of the Next-button flow, and it only moves forward. It becomes SUBMITTED after
     * a 200 submit response, PRINTED after a successful print or a paper-receipt choice, and
     * ACK_SUBMITTED when the user confirms a successful acknowledgement. A failed step leaves it
     * unchanged, so the next tap repeats that step.
     */
    private REBOnlineBillRequestCompleteActivity.ServiceCallStatus serviceCallStatus = REBOnlineBillRequestCompleteActivity.ServiceCallStatus.GET_CONTEXT;
    /**
     * Null until the submit call returns 200. Both receipt printing and the acknowledgement body
     * read it, so those steps depend on a successful submit first.
     */
    private RebUtilityBillResponse rebUtilityBillResponse;
    private View rebVATAreaForREBOnlineBillRequestCompleteActivity;
    /**
     * Number of acknowledgement requests already sent. It goes up before each request, whether
     * that request later succeeds or fails, and ackSubmitApiRequests compares it with getCount.
     */
    private int ackCount=0;
    /**
     * Set only when the user picks a paper receipt after a failed print, and never reset
     * afterwards. It switches the acknowledgement body status from "Printed" to "PaperPrinted".
     */
    private boolean isPaper=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initializeUI finds the views, loadData fills rows into them, and
        // registerUI then attaches listeners to the buttons found by initializeUI.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reb_online_bill_request_complete);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The header back and logout icons are fields inherited from BaseActivity and are looked
        // up in initializeUI before these listeners are set.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(REBOnlineBillRequestCompleteActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, REBOnlineBillRequestCompleteActivity.this);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Next drives a state machine: GET_CONTEXT submits the payment, SUBMITTED prints
                // the receipt, and ACK_SUBMITTED clears the models and returns to the dashboard.
                // PRINTED sends the acknowledgement again while it is still pending.
                if (serviceCallStatus == REBOnlineBillRequestCompleteActivity.ServiceCallStatus.GET_CONTEXT) {
                    // A failed or rejected submit leaves the state at GET_CONTEXT, so the next tap
                    // sends the payment request again.
                    promptForNetworkCallForREBOnlineBillRequest();
                } else if (serviceCallStatus == REBOnlineBillRequestCompleteActivity.ServiceCallStatus.SUBMITTED) {
                    printForJalalabadGasBill();
                }
                else if(serviceCallStatus==ServiceCallStatus.PRINTED){
                    ackSubmitApiRequests();
                }
                else if(serviceCallStatus==ServiceCallStatus.ACK_SUBMITTED){
                    // Clears every cached model except the agent result, so the dashboard starts
                    // the next collection without this bill's data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(REBOnlineBillRequestCompleteActivity.this, DashBoardActivity.class,true);
                }
            }

        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOperation(REBOnlineBillRequestCompleteActivity.this);
            }
        });
    }

    private void printForJalalabadGasBill() {
        // The printer model and device address both come from the cached role-info response that
        // the DAO returns.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        try {
            // Request code 238 is the value onActivityResult checks to decide whether printing
            // succeeded or the print-failed dialog should appear.
            ReceiptPrintManager.startPrinting(this, "45", getPrintDataForRebUtilityBillPayment(), modelID, address, 238);
        } catch (Exception e) {
            // If starting the printer throws, the payment stays submitted but no acknowledgement
            // is sent. Tapping OK clears the models and goes to the dashboard.
            AppUtils.showOkButtonMaterialMessageDialogue(this, getString(R.string.lbl_title_bill_collection), "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(REBOnlineBillRequestCompleteActivity.this, DashBoardActivity.class);
                }
            }, R.color.light_red);
        }
    }

    private String getPrintDataForRebUtilityBillPayment() {
        // When no submit response has been stored, nothing is added, and the printer receives the
        // empty object text after replaceStrings.
        JSONObject jsonObject = new JSONObject();

        try {
            if (rebUtilityBillResponse != null) {
                RebOnlineCustomerReceipt ridBillPaymentData = rebUtilityBillResponse.getBody().getCustomerReceipt();

                // The user line joins the ID and name, for example "U12 (Rahim) ". The name is not
                // checked for null here, unlike the separate userName field below.
                jsonObject.put("user", ridBillPaymentData.getUserId() + " (" + ridBillPaymentData.getUserName() + ") ");

                // Each missing text field prints as "---" so that the receipt layout never
                // receives a null value.
                jsonObject.put("agentId", ridBillPaymentData.getAgentOid() != null ? ridBillPaymentData.getAgentOid() : "---");

                jsonObject.put("userName", ridBillPaymentData.getUserName() != null ? ridBillPaymentData.getUserName() : "---");

                jsonObject.put("mobileNo", ridBillPaymentData.getMobileNo() != null ? ridBillPaymentData.getMobileNo() : "---");

                jsonObject.put("customerId", ridBillPaymentData.getSmsAccountNo() != null ? ridBillPaymentData.getSmsAccountNo() : "---");

                jsonObject.put("transactionCode", ridBillPaymentData.getTransactionIdForBill() != null ? ridBillPaymentData.getTransactionIdForBill() : "---");

                jsonObject.put("transactionVATCode", ridBillPaymentData.getTransactionIdForVat() != null ? ridBillPaymentData.getTransactionIdForVat() : "---");

                // A transaction time of 0 counts as missing and prints "---". Any other value is
                // formatted with the same pattern as printDate.
                jsonObject.put("transactionTime", ridBillPaymentData.getTransactionTime() != 0 ? AppUtils.formatDateForReceiptPrintDate(ridBillPaymentData.getTransactionTime(), "EEE, MMM d, yyyy hh:mm a") : "---");

                jsonObject.put("traceId", ridBillPaymentData.getTraceId() != null ? ridBillPaymentData.getTraceId() : "---");
                jsonObject.put("billPaymentMonth", ridBillPaymentData.getBillingMonth() != null ? ridBillPaymentData.getBillingMonth() : "---");

                // The amount fields are not null-checked. They are formatted by AppUtils and
                // prefixed with "BDT".
                jsonObject.put("billAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(ridBillPaymentData.getBillAmount()));


                jsonObject.put("REBVATAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(ridBillPaymentData.getRebVatAmount()));
                jsonObject.put("paymentAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(ridBillPaymentData.getPaymentAmount()));
                // The printed total is the payment amount plus charge and VAT. For example,
                // 1200.00 plus 12.50 gives 1212.5, which is formatted with the "BDT " prefix.
                jsonObject.put("totalBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(ridBillPaymentData.getPaymentAmount()+ridBillPaymentData.getChargeAndVat()));
                // The same sum is formatted, parsed back to a double, and passed to the Bengali
                // words helper, so the words match the rounded printed total rather than the raw
                // sum.
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(ridBillPaymentData.getPaymentAmount()+ridBillPaymentData.getChargeAndVat()))));
                jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTWoFractionPointFormat(ridBillPaymentData.getChargeAndVat()).toUpperCase());
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

            }
        } catch (Exception e) {
            // A failure partway through still lets the method return the fields added before the
            // exception. The dialog shown here sends the user to the dashboard only after OK is
            // tapped.
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialogue(this,getString(R.string.lbl_tab_title_reb), "Error :" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(REBOnlineBillRequestCompleteActivity.this, DashBoardActivity.class);
                }
            }, R.color.light_red);
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_reb_online_bill_review));
        // Reads the get-context response cached by the DAO. That response holds the bill shown on
        // this review screen.
        REBOnlineGetContextResponse model = new RebOnlineGetContextDAO().getREBOnlineGetContextResponseObject();
        REBOnlineGetContextResponseBody body = model.getBody();
        // With no body, none of the review rows are filled, and the screen shows only its layout.
        if (body != null) {
            try {
                double grandTotalBillAmount = body.getGrandTotalBillAmount();
                // Rounds by formatting and parsing back. For example, 1250.5 is formatted by
                // AmountInTWoFractionPointFormat and parsed back, so later rows and the words show
                // the formatted value.
                grandTotalBillAmount = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(grandTotalBillAmount));
                body.getNetRebBillAmount();
                // Charge and VAT are added and shown together in one row. For example, a charge of
                // 5 and VAT of 0.75 give 5.75.
                double vatAndCharge = body.getChargeAmount() + body.getVatAmount();
                vatAndCharge = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(vatAndCharge));
                // The REB VAT comes from a separate getter and gets its own row, apart from the
                // combined charge and VAT.
                double vatAmount = body.getRebVat();
                vatAmount = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(vatAmount));

                // The SMS account number, bill month, payment date and due type show "N/A" when
                // null or empty. The mobile number row only checks for null, so an empty number
                // shows blank.
                ViewUtilities.addRowItem(smsAccountNoAreaREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_sms_account_no), 0, (body.getSmsAccountNo() != null && !body.getSmsAccountNo().isEmpty()) ? body.getSmsAccountNo() : "N/A", "", "", true, true, false);
                ViewUtilities.addRowItem(mobileNoAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_mobile_number), 0, body.getCustomerMobileNo() != null ? body.getCustomerMobileNo() : "N/A", "", "", true, true, false);
                ViewUtilities.addRowItem(billMonthsAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_bill_month), 0, (body.getBillMonth() != null && !body.getBillMonth().isEmpty()) ? body.getBillMonth() : "N/A", "", "", true, true, false);
                ViewUtilities.addRowItem(paymentDateAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_payment_date), 0, (body.getPaymentTimeStamp() != null && !body.getPaymentTimeStamp().isEmpty()) ? body.getPaymentTimeStamp() : "N/A", "", "", true, true, false);
                ViewUtilities.addRowItem(dueTypeAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_due_type), 0, (body.getDueType() != null && !body.getDueType().isEmpty()) ? body.getDueType() : "N/A", "", "", true, true, false);
                ViewUtilities.addRowItem(chargeAndVatAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_9_numberpad), "", getString(R.string.lbl_charge_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(vatAndCharge), "", "", true, true, false);

                ViewUtilities.addRowItem(rebTotalBillAmount, getResources().getString(R.string.label_8_numberpad), "", getString(R.string.lbl_reb_total_bill_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(body.getTotalRebBillAmount()), "", "", true, true, false);
                ViewUtilities.addRowItem(payableBillAmountAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_REB_payable_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(body.getNetRebBillAmount()), "", "", true, true, false);
                ViewUtilities.addRowItem(rebVATAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_7_numberpad), "", getString(R.string.lbl_rebVAT_Amount), 0, "BDT " + AppUtils.AmountInTakaFormat(vatAmount), "", "", true, true, false);
                // The grand total row also carries the Bengali words for the rounded amount. The
                // words come from its string form, so 1250.5 is passed as "1250.5".
                ViewUtilities.addRowItem(totalBillAmountAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_10_numberpad), "", getString(R.string.lbl_all_total_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(grandTotalBillAmount), "", CurrencyToWords.currencyToBN("" + grandTotalBillAmount), true, true, true);

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        smsAccountNoAreaREBOnlineBillRequestCompleteActivity = (View) findViewById(R.id.smsAccountNoAreaREBOnlineBillRequestCompleteActivity);
        dueTypeAreaForREBOnlineBillRequestCompleteActivity = (View) findViewById(R.id.mobileNoAreaForREBOnlineBillRequestCompleteActivity);
        rebVATAreaForREBOnlineBillRequestCompleteActivity = (View) findViewById(R.id.rebVATAreaForREBOnlineBillRequestCompleteActivity);
        rebTotalBillAmount = (View) findViewById(R.id.rebTotalBillAmount);
        mobileNoAreaForREBOnlineBillRequestCompleteActivity = (View) findViewById(R.id.mobileNoAreaForREBOnlineBillRequestCompleteActivity);
        billMonthsAreaForREBOnlineBillRequestCompleteActivity=(View)findViewById(R.id.billMonthsAreaForREBOnlineBillRequestCompleteActivity);
        paymentDateAreaForREBOnlineBillRequestCompleteActivity=(View)findViewById(R.id.paymentDateAreaForREBOnlineBillRequestCompleteActivity);
        dueTypeAreaForREBOnlineBillRequestCompleteActivity=(View)findViewById(R.id.dueTypeAreaForREBOnlineBillRequestCompleteActivity);
        rebVATAreaForREBOnlineBillRequestCompleteActivity=(View)findViewById(R.id.rebVATAreaForREBOnlineBillRequestCompleteActivity);
        rebTotalBillAmount=(View)findViewById(R.id.rebTotalBillAmount);
        chargeAndVatAreaForREBOnlineBillRequestCompleteActivity=(View)findViewById(R.id.chargeAndVatAreaForREBOnlineBillRequestCompleteActivity);
        payableBillAmountAreaForREBOnlineBillRequestCompleteActivity=(View)findViewById(R.id.payableBillAmountAreaForREBOnlineBillRequestCompleteActivity);
        totalBillAmountAreaForREBOnlineBillRequestCompleteActivity=(View)findViewById(R.id.totalBillAmountAreaForREBOnlineBillRequestCompleteActivity);
        txtTabTitle = findViewById(R.id.txtTabTitle);
        buttonAreaForBillCollectionCompleteActivity = (View) findViewById(R.id.buttonAreaForBillCollectionCompleteActivity);
        // Both buttons are looked up inside the button area view, not the whole layout.
        btnCancel = buttonAreaForBillCollectionCompleteActivity.findViewById(R.id.btnCancel);
        btnNext = buttonAreaForBillCollectionCompleteActivity.findViewById(R.id.btnNext);
        // Cancel stays hidden throughout this flow. Next starts as SUBMIT and is relabelled PRINT
        // after submit and DONE after a confirmed acknowledgement.
        btnCancel.setVisibility(View.INVISIBLE);
        btnNext.setText("SUBMIT");
    }

    /**
     * System back does nothing here. Only the header back icon leaves the screen, and that icon is
     * hidden once the payment is submitted.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results for the printer request code 238, which printForJalalabadGasBill uses, are
        // handled. Other request codes are ignored.
        if (requestCode == 238) {
            if (resultCode == Activity.RESULT_OK) {
                // The state is set to PRINTED before the acknowledgement is sent, so a failed
                // acknowledgement can be retried with Next.
                serviceCallStatus = ServiceCallStatus.PRINTED;
                ackSubmitApiRequests();
            } else {
                // Any result other than RESULT_OK, including a cancelled print, offers a reprint
                // or a paper receipt.
                receiptPrintFailed();
            }
        }
    }

    // Maximum number of acknowledgement attempts
    private int getCount() {
        return 3;
    }
    /**
     * Parses the acknowledgement reply. Only responseCode "200" with ackStatus "OK" leads to
     * success. A 401 reply goes to login, and every other reply or parse error shows the failure
     * dialog.
     */
    private void handleSuccessOfAck(final MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A reply without a header, responseCode or responseMessage throws JSONException. That
            // is caught below, and its message is shown in the failure dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {

                        // The success text and OK button appear only after a 3000 ms delay, and
                        // the progress animation keeps running until then.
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
                                        btnNext.setText("DONE");
                                        // The state moves to ACK_SUBMITTED only when the user taps
                                        // OK on the success dialog. Until then, the state stays
                                        // PRINTED, so Next would resend the acknowledgement.
                                        serviceCallStatus=ServiceCallStatus.ACK_SUBMITTED;
                                        materialDialog.dismiss();
                                    }
                                });

                            }
                        }, 3000);


                    } else {

                        // A non-OK status leaves the state at PRINTED. Next then sends another
                        // acknowledgement while attempts remain.
                        failureDialogue(materialDialog, responseMessage);
                    }
                } else {
                    failureDialogue(materialDialog, responseMessage);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 from the acknowledgement service hands the dialog to BaseActivity's login
                // redirect.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (JSONException e) {
            failureDialogue(materialDialog, e.getMessage());
            e.printStackTrace();
        }
    }

    private void ackSubmitApiRequests() {
        // Allows at most getCount requests. With a count of 3, calls made while ackCount is 0, 1
        // and 2 send requests, and the fourth call shows the alert instead.
        if (ackCount < getCount()) {
            ackCount++;
            // The dialog cannot be cancelled and both buttons are disabled and hidden while the
            // request runs. Only handleSuccessOfAck or failureDialogue make the positive button
            // usable again.
            final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_print_acknowledgement))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .show();
            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            final AppUtils.AsyncTaskApiCall printReceiptAcknowledgementAsyncTask = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(rebUtilityBillResponse.getHeader().getRequestId(), isPaper?"PaperPrinted":"Printed"),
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

            printReceiptAcknowledgementAsyncTask.execute();
        } else {
            // Once the attempts are used up, the alert shows the submit request ID. Tapping OK
            // clears the models and goes to the dashboard without an acknowledgement.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) +rebUtilityBillResponse.getHeader().getRequestId() )
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(REBOnlineBillRequestCompleteActivity.this, DashBoardActivity.class,true);
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }

    }
    /**
     * Steps of the Next-button flow, in the order they are reached.
     */
    private enum ServiceCallStatus {
        GET_CONTEXT,
        SUBMITTED,
        PRINTED,
        ACK_SUBMITTED
    }

    private void receiptPrintFailed() {
        // Offers two ways on after a failed print. Print tries the printer again with the same
        // request code, and the paper receipt option skips printing and goes straight to the
        // acknowledgement.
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
                        // The new print result comes back through onActivityResult. So the user
                        // can loop between this dialog and the printer as often as needed.
                        printForJalalabadGasBill();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Marks the receipt as paper before the acknowledgement is built, so the
                        // request body carries "PaperPrinted".
                        isPaper=true;
                        serviceCallStatus = ServiceCallStatus.PRINTED;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Passes the submit response's trace ID and hop count to RequestIDHandler, which later
     * requests can use.
     */
    private void setTraceIDAndHopCountFromREBOnlineBillSubmitRequest(RebUtilityBillResponse model) {
        try {
            // A null trace ID is stored as an empty string.
            RequestIDHandler.setTraceIDFromPreviousRequest(model.getHeader().getTraceId() != null ? model.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(model.getHeader().getHopCount());
        } catch (Exception e) {
            // Any exception, for example a null model or header, resets the stored values to an
            // empty trace ID and a hop count of 0.
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Sends the payment request behind a progress dialog that cannot be cancelled. The callbacks
     * either close that dialog on success or turn it into an error message.
     */
    private void promptForNetworkCallForREBOnlineBillRequest() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_reb_online_bill_posting))
                .content(getResources().getString(R.string.lbl_dial_bill_payment))
                .show();
        materialDialog.startAnimProgress(10);
        new REBOnlineBillPaymentRequestBody();
        // Each submit gets a new unique request ID, together with the service path and operation
        // name placed in the header.
        RequestHeader header = new RequestHeader(
                AppUtils.GetUniqueRequestId(this),
                "bill-collection/online-electricity-reb/v1/pay-utilitybill",
                "pay-utilitybill");
        new AppUtils.AsyncTaskApiCall(
                REBOnlineBillBillEnquiryURL.URL_REB_ONLINE_BILL_SUBMIT_REQUEST,
                header.toJsonString(),
                new REBOnlineBillPaymentRequestMeta().toJsonString(),
                new REBOnlineBillPaymentRequestBody().toJsonString(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The animation is stopped before the result is handled, so both success
                        // and failure dialogs show without the progress indicator.
                        materialDialog.stopAnimProgress();

                        handleResultOfREBOnlineBillSubmitRequestContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        materialDialog.stopAnimProgress();
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }).execute();
    }

    /**
     * Handles the submit reply. A 200 code stores the response, moves the flow to SUBMITTED and
     * records the trace data. A 401 goes to login, and other codes show the response message.
     */
    private void handleResultOfREBOnlineBillSubmitRequestContext(MaterialDialog progressDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                // The OK text and button set here are dismissed at the end of this same branch.
                // Right after that, the user sees the updated screen with Next reading PRINT.
                progressDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                progressDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                progressDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The response is parsed and stored before the trace data is recorded, because the
                // trace data is read from the parsed model.
                RebUtilityBillResponse model = handleResultOfREBOnlineBillSubmitRequestSuccess(result);
                setTraceIDAndHopCountFromREBOnlineBillSubmitRequest(model);
                progressDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(progressDialog, this, responseMessage);
            } else {
                failureDialogue(progressDialog, responseMessage);
            }
        } catch (Exception e) {
            // Parsing or UI errors show the failure dialog and leave the state at GET_CONTEXT, so
            // the submit can be sent again.
            e.printStackTrace();
            failureDialogue(progressDialog, e.getMessage());
        }
    }
    /**
     * Parses the submit reply into the rebUtilityBillResponse field and switches the screen to its
     * completed form. It returns the same object for the trace handling that follows.
     */
    private RebUtilityBillResponse handleResultOfREBOnlineBillSubmitRequestSuccess(String result) {


        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        rebUtilityBillResponse = gson.fromJson(result, RebUtilityBillResponse.class);
        // Writes new rows into the SMS account and mobile number areas. The submit time and trace
        // ID are added there after the payment is accepted.
        ViewUtilities.addRowItem(smsAccountNoAreaREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_1_numberpad), "", getString(R.string.date), 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a") , "", "", true, true, false);
        ViewUtilities.addRowItem(mobileNoAreaForREBOnlineBillRequestCompleteActivity, getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_trace_id), 0, ((rebUtilityBillResponse.getHeader() != null && rebUtilityBillResponse.getHeader().getTraceId() != null) ? rebUtilityBillResponse.getHeader().getTraceId() : "N/A"), "", "", true, true, false);

        // From here, Next prints the receipt instead of submitting again.
        serviceCallStatus = ServiceCallStatus.SUBMITTED;
        btnNext.setText("PRINT");
        txtTabTitle.setText("COMPLETED");
        setTitle(getResources().getString(R.string.lbl_title_reb_online_bill_review));

        // The header back icon is hidden, and system back is ignored, so the screen can only be
        // left through the print and acknowledgement flow.
        imvBackInNewHeader.setVisibility(View.INVISIBLE);

        return rebUtilityBillResponse;
    }

    /**
     * Turns a progress dialog into a red error message with an OK button that only dismisses it.
     * It never changes serviceCallStatus, so the current step decides what the next tap of Next
     * does.
     */
    private void failureDialogue(MaterialDialog materialDialog, String responseMessage) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }
}
