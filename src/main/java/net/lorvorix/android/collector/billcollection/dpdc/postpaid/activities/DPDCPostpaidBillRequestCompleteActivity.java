/*
 * Runs the final screen of a DPDC postpaid bill payment: it shows the bill enquiry result, submits
 * the payment, prints a receipt and then sends a print acknowledgement. The single Next button
 * drives a state machine held in serviceCallStatus, moving GET_CONTEXT to SUBMITTED to PRINTED to
 * ACK_SUBMITTED, and each step's callback advances the state only on success. Data passes from the
 * stored enquiry DAO into the review rows, from the submit response into
 * dpdcPostpaidBillRequestResult and the customer receipt, and from there into the print payload
 * and the acknowledgement body. onCreate must call initializeUI before loadData and registerUI,
 * because both use the views it finds. ackCount, isPaper and revenueCount are shared between the
 * dialogs and the network callbacks.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

import com.google.gson.GsonBuilder;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillCustomerReceipt;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillEnquiryGetContextBody;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillEnquiryGetContextResult;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillEnquiryGetContextResultDAO;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillRequestCreator;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillRequestResult;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillRequestResultBody;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillRequestResultDAO;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.utils.DPDCPostpaidBillURL;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The header icons imvBackInNewHeader and imvLogoutInNewHeader, and helpers such as goingBack,
 * userProfile, cancelOperation and the startActivity overloads, come from BaseActivity; this class
 * assigns the icons in initializeUI and wires them in registerUI.
 */
public class DPDCPostpaidBillRequestCompleteActivity extends BaseActivity {
    private static final String SUB_TAG = DPDCPostpaidBillRequestCompleteActivity.class.getSimpleName();
    /**
     * Bill enquiry result read from its DAO in loadData; when the DAO holds nothing, loadData
     * falls back to an empty body instead.
     */
    private DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult;
    /**
     * Receipt section of the submit response, set in
     * handleResultOfGetDpdcPostpaidBillSubmitRequestSuccess. Until then it is null, and the print
     * payload builder then puts no receipt fields at all.
     */
    private DPDCPostpaidBillCustomerReceipt dpdcPostpaidBillCustomerReceipt;
    private DPDCPostpaidBillEnquiryGetContextBody dpdcPostpaidBillEnquiryGetContextBody;
    /**
     * Row containers filled by ViewUtilities.addRowItem. After submit, the account-number and
     * mobile-number containers are written again to show the date and the trace ID.
     */
    private View mobileNoAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View dpdcAccountNoAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View chargeAndVatAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View dpdcVatAmountAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View buttonAreaForBillCollectionCompleteActivity;
    private View billAmountAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View customerIdAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View payableBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View totalBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View dpdcBillDueDateAreaForDpdcPostpaidBillRequestCompleteActivity;
    private View billMonthAreaForDpdcPostpaidBillRequestCompleteActivity;

    /**
     * Set to COMPLETED once the submit succeeds.
     */
    private TextView txtTabTitle;
    /**
     * Hidden in initializeUI, although registerUI still attaches a cancel listener to it.
     */
    private Button btnCancel;
    /**
     * Its text follows the state: SUBMIT in GET_CONTEXT, PRINT after submit, DONE after the
     * acknowledgement.
     */
    private Button btnNext;

    /**
     * Attaches the click listeners. It must run after initializeUI, since every view used here is
     * found there and would otherwise be null.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(DPDCPostpaidBillRequestCompleteActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, DPDCPostpaidBillRequestCompleteActivity.this);
            }
        });

        // Next dispatches on the current state. In PRINTED it only retries the acknowledgement,
        // which blocks a second submit or print while the acknowledgement is still pending.
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (serviceCallStatus == ServiceCallStatus.GET_CONTEXT) {
                    // With the flag at No, the else branch passes index 1 of {YES, NO}, which
                    // picks NO, so revenueCount becomes 0 and submit starts at once. Only a Yes
                    // flag opens the revenue stamp choice.
                    if (isRequiredRevenueStamp.equalsIgnoreCase("Yes")) {
                        callToPopup(new String[]{"YES", "NO"});
                    } else {
                        proceedToPrintData(new String[]{"YES", "NO"}, 1);
                    }
                } else if (serviceCallStatus == ServiceCallStatus.SUBMITTED) {
                    printForDpdcPostpaidBill();
                } else if (serviceCallStatus == ServiceCallStatus.PRINTED) {
                    ackSubmitApiRequests();
                } else if (serviceCallStatus == ServiceCallStatus.ACK_SUBMITTED) {
                    // Clears the stored models except the agent result before going to the
                    // dashboard, so the next transaction does not start from stale DPDC data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(DPDCPostpaidBillRequestCompleteActivity.this, DashBoardActivity.class, true);
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                cancelOperation(DPDCPostpaidBillRequestCompleteActivity.this);
            }
        });
    }

    /**
     * Starts the receipt print with the printer model and address taken from the stored role-info
     * response. The request code 238 given to startPrinting must match the check in
     * onActivityResult, which is where success or failure is handled. An exception thrown while
     * starting the print shows an error dialog whose OK clears the models and opens the dashboard.
     */
    private void printForDpdcPostpaidBill() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();

        try {
            // The print payload is built right here, so it reflects whatever receipt the submit
            // step stored.
            ReceiptPrintManager.startPrinting(this, "35", getPrintDataForPayDpdcPostpaidBillCollectionRequest(),
                    modelID, address, 238);
        } catch (Exception e) {
            AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    getString(R.string.lbl_title_bill_collection),
                    "Error :" + e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(DPDCPostpaidBillRequestCompleteActivity.this, DashBoardActivity.class);
                        }
                    }, R.color.light_red);
        }


    }

    /**
     * Builds the receipt JSON from the customer receipt. Each nullable text field falls back to
     * "---", and a transaction time of 0 also gives "---". Amounts are formatted with
     * AmountInTWoFractionPointFormat and prefixed with "BDT ". The total is paymentAmount plus
     * chargeAndVat; for example 1500 and 22.5 sum to 1522.5 before formatting.
     */
    private String getPrintDataForPayDpdcPostpaidBillCollectionRequest() {
        JSONObject data = new JSONObject();

        try {
            if (dpdcPostpaidBillCustomerReceipt != null) {
                data.put("user", dpdcPostpaidBillCustomerReceipt.getUserId() + " (" + dpdcPostpaidBillCustomerReceipt.getUserName() + ") ");
                data.put("agentId", dpdcPostpaidBillCustomerReceipt.getAgentOid() != null ? dpdcPostpaidBillCustomerReceipt.getAgentOid() : "---");
                data.put("userName", dpdcPostpaidBillCustomerReceipt.getUserName() != null ? dpdcPostpaidBillCustomerReceipt.getUserName() : "---");
                data.put("mobileNo", dpdcPostpaidBillCustomerReceipt.getMobileNo() != null ? dpdcPostpaidBillCustomerReceipt.getMobileNo() : "---");
                data.put("customerId", dpdcPostpaidBillCustomerReceipt.getCustomerId() != null ? dpdcPostpaidBillCustomerReceipt.getCustomerId() : "---");
                data.put("transactionCode", dpdcPostpaidBillCustomerReceipt.getTransactionId() != null ? dpdcPostpaidBillCustomerReceipt.getTransactionId() : "---");
                data.put("transactionTime", dpdcPostpaidBillCustomerReceipt.getTransactionTime() != 0 ? AppUtils.formatDateForReceiptPrintDate(dpdcPostpaidBillCustomerReceipt.getTransactionTime(), "EEE, MMM d, yyyy hh:mm a") : "---");
                data.put("traceId", dpdcPostpaidBillCustomerReceipt.getTraceId() != null ? dpdcPostpaidBillCustomerReceipt.getTraceId() : "---");
                // Billing months go in as a JSON array; when they are null the key holds "---"
                // instead.
                data.put("billPaymentMonth", dpdcPostpaidBillCustomerReceipt.getBillingMonths() != null ? new JSONArray(Arrays.asList(dpdcPostpaidBillCustomerReceipt.getBillingMonths())) : "---");
                data.put("billAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(dpdcPostpaidBillCustomerReceipt.getBillAmount())));
                // The VAT amount arrives as text and is parsed with Double.parseDouble. A null or
                // non-numeric value throws, which lands in the catch below and skips every later
                // key.
                data.put("dpdcVatAmouont", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(Double.parseDouble(dpdcPostpaidBillCustomerReceipt.getDpdcVatAmount()))));
                data.put("paymentAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(dpdcPostpaidBillCustomerReceipt.getPaymentAmount())));
                data.put("totalBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(dpdcPostpaidBillCustomerReceipt.getPaymentAmount() + dpdcPostpaidBillCustomerReceipt.getChargeAndVat())));
                // Rounds the total through the formatter, parses it back to a double and converts
                // it to Bengali words, so the words match the printed figure.
                data.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(dpdcPostpaidBillCustomerReceipt.getPaymentAmount() + dpdcPostpaidBillCustomerReceipt.getChargeAndVat())))));
                data.put("chargeAndVat", "BDT " + AppUtils.AmountInTWoFractionPointFormat(Double.valueOf(dpdcPostpaidBillCustomerReceipt.getChargeAndVat())).toUpperCase());
                data.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }

        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialogue
                    (
                            this,
                            getString(R.string.lbl_tab_title_reb),
                            "Error :" + e.getMessage(),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    startActivity(DPDCPostpaidBillRequestCompleteActivity.this, DashBoardActivity.class);
                                }
                            }, R.color.light_red
                    );
        }
        JSONObject dataToPrint = data;
        // The serialised JSON goes through AppUtils.replaceStrings before it reaches the printer.
        return AppUtils.replaceStrings(dataToPrint.toString());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: views are found first, then filled from the stored enquiry, then
        // given their listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpdc_postpaid_bill_collection_review_complete);


        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Fills the review rows from the stored enquiry result. Row labels 1 to 10 come from the
     * numberpad label strings, and any text field that is null shows "N/A". An exception anywhere
     * in the try only prints its stack trace, so the rows after the failing one stay unfilled.
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_title_gas_bill_review));

        dpdcPostpaidBillEnquiryGetContextResult =
                new DPDCPostpaidBillEnquiryGetContextResultDAO()
                        .getDPDCPostpaidBillEnquiryGetContextResultObject();

        // Falls back to an empty body when the DAO returned nothing, so the rows below can still
        // be drawn. getBody itself may still return null, which the next check covers.
        dpdcPostpaidBillEnquiryGetContextBody = dpdcPostpaidBillEnquiryGetContextResult != null ?
                dpdcPostpaidBillEnquiryGetContextResult.getBody() :
                new DPDCPostpaidBillEnquiryGetContextBody();

        if (dpdcPostpaidBillEnquiryGetContextBody != null) {
            try {
                // The total is payable plus charge plus VAT; for example 1000 + 10 + 1.5 gives
                // 1011.5, and chargeAndVat gives 11.5.
                double totalBillAmount = dpdcPostpaidBillEnquiryGetContextBody.getPayableAmount()
                        + dpdcPostpaidBillEnquiryGetContextBody.getChargeAmount()
                        + dpdcPostpaidBillEnquiryGetContextBody.getVatAmount();

                // Rounding through the two-decimal formatter and parsing back removes
                // floating-point residue before the value is displayed and turned into words.
                totalBillAmount = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(totalBillAmount));
                double chargeAndVat = (dpdcPostpaidBillEnquiryGetContextBody.getChargeAmount() + dpdcPostpaidBillEnquiryGetContextBody.getVatAmount());
                chargeAndVat = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(chargeAndVat));

                ViewUtilities.addRowItem(
                        dpdcAccountNoAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_1_numberpad),
                        "",
                        getString(R.string.lbl_account_no),
                        0,
                        dpdcPostpaidBillEnquiryGetContextBody.getDpdcAccountNo() != null ? dpdcPostpaidBillEnquiryGetContextBody.getDpdcAccountNo() : "N/A",
                        "",
                        "",
                        true,
                        true, false);
                // The mobile number comes from the shared StaticData, not from the enquiry body;
                // the same value is later sent in the submit body.
                ViewUtilities.addRowItem(
                        mobileNoAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_2_numberpad),
                        "",
                        getString(R.string.lbl_mobile_number),
                        0,
                        StaticData.mobileNumber != null ?
                                StaticData.mobileNumber :
                                "N/A",
                        "",
                        "",
                        true,
                        true, false);

                ViewUtilities.addRowItem(
                        customerIdAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_3_numberpad),
                        "",
                        getString(R.string.lbl_customer_id),
                        0,
                        dpdcPostpaidBillEnquiryGetContextBody.getCustomerId() != null ?
                                dpdcPostpaidBillEnquiryGetContextBody.getCustomerId() :
                                "N/A",
                        "",
                        "",
                        true,
                        true, false);

                ViewUtilities.addRowItem(
                        billMonthAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_4_numberpad),
                        "",
                        getString(R.string.lbl_bill_month),
                        0,
                        parseBillYearMonth(dpdcPostpaidBillEnquiryGetContextBody.getBillYearMonth()),
                        "",
                        "",
                        true,
                        true, false);

                ViewUtilities.addRowItem(
                        dpdcBillDueDateAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_5_numberpad),
                        "",
                        getString(R.string.lbl_bill_due_date),
                        0,
                        dpdcPostpaidBillEnquiryGetContextBody.getBillDueDate(),
                        "",
                        "",
                        true,
                        true, false);

                ViewUtilities.addRowItem(
                        billAmountAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_6_numberpad),
                        "",
                        getString(R.string.lbl_bill_amount),
                        0,
                        "BDT " +
                                AppUtils.AmountInTakaFormat(dpdcPostpaidBillEnquiryGetContextBody.getDpdcBillAmount()),
                        "",
                        "",
                        true,
                        true, false);
                ViewUtilities.addRowItem(
                        dpdcVatAmountAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_7_numberpad),
                        "",
                        getString(R.string.lbl_dpdc_vat),
                        0,
                        "BDT " +
                                AppUtils.AmountInTakaFormat(dpdcPostpaidBillEnquiryGetContextBody.getDpdcVatAmount()),
                        "",
                        "",
                        true,
                        true, false);
                ViewUtilities.addRowItem(
                        chargeAndVatAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_8_numberpad),
                        "",
                        getString(R.string.lbl_charge_vat),
                        0,
                        "BDT " +
                                AppUtils.AmountInTakaFormat(chargeAndVat),
                        "",
                        "",
                        true,
                        true, false);
                // This row shows only the payable amount. The row below shows the full sum,
                // including charge and VAT.
                ViewUtilities.addRowItem(
                        payableBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_9_numberpad),
                        "",
                        getString(R.string.lbl_payable_amount),
                        0,
                        "BDT " +
                                AppUtils.AmountInTakaFormat(dpdcPostpaidBillEnquiryGetContextBody.getPayableAmount()),
                        "",
                        "",
                        true,
                        true, false);
                ViewUtilities.addRowItem(
                        totalBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity,
                        getResources().getString(R.string.label_10_numberpad),
                        "",
                        getString(R.string.lbl_all_total_amount),
                        0,
                        "BDT " +
                                AppUtils.AmountInTakaFormat(totalBillAmount),
                        "",
                        CurrencyToWords.currencyToBN(totalBillAmount + ""),
                        true,
                        true, true);
            } catch (Exception e) {
                e.printStackTrace();
            }


        }
    }

    /**
     * Treats characters 0 to 3 as the year and passes the text from index 5 on as the month index;
     * the character at index 4 is skipped. Given "YYYY-MM", the output is the month name, a comma
     * and YYYY. A null value or one shorter than five characters throws, and the method then
     * returns "N/A".
     */
    private String parseBillYearMonth(String billYearMonthInYyyyMm) {
        try {
            return AppUtils.getMonthNameInEnglishFromIndex(this, billYearMonthInYyyyMm.substring(5)) + ", " + billYearMonthInYyyyMm.subSequence(0, 4);
        } catch (Exception ignored) {
            return "N/A";
        }
    }

    private void initializeUI() {
        // These two assign the header fields inherited from BaseActivity, which registerUI then
        // wires.
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        totalBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.totalBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity);
        payableBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.payableBillAmountAreaForDpdcPostpaidBillRequestCompleteActivity);
        chargeAndVatAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.chargeAndVatAreaForDpdcPostpaidBillRequestCompleteActivity);
        dpdcVatAmountAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.dpdcVatAmountAreaForDpdcPostpaidBillRequestCompleteActivity);
        billAmountAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.billAmountAreaForDpdcPostpaidBillRequestCompleteActivity);
        dpdcBillDueDateAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.dpdcBillDueDateAreaForDpdcPostpaidBillRequestCompleteActivity);
        billMonthAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.billMonthAreaForDpdcPostpaidBillRequestCompleteActivity);
        customerIdAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.customerIdAreaForDpdcPostpaidBillRequestCompleteActivity);
        mobileNoAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.mobileNoAreaForDpdcPostpaidBillRequestCompleteActivity);
        dpdcAccountNoAreaForDpdcPostpaidBillRequestCompleteActivity = findViewById(R.id.dpdcAccountNoAreaForDpdcPostpaidBillRequestCompleteActivity);
        txtTabTitle = findViewById(R.id.txtTabTitle);

        buttonAreaForBillCollectionCompleteActivity = findViewById(R.id.buttonAreaForBillCollectionCompleteActivity);
        // Both buttons are looked up inside the shared button area, not on the whole layout.
        btnCancel = buttonAreaForBillCollectionCompleteActivity.findViewById(R.id.btnCancel);
        btnNext = buttonAreaForBillCollectionCompleteActivity.findViewById(R.id.btnNext);

        btnCancel.setVisibility(View.INVISIBLE);
        // SUBMIT matches the starting GET_CONTEXT state, where Next begins the submit.
        btnNext.setText("SUBMIT");

    }

    /**
     * The empty body swallows the system back press, so this screen can only be left through the
     * header back icon, which is hidden after submit, or through the Next and dialog flows.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Number of acknowledgement requests sent so far; ackSubmitApiRequests compares it with
     * getCount.
     */
    private int ackCount = 0;
    /**
     * Set when the user picks the paper receipt after a failed print, which changes the
     * acknowledged status from "Printed" to "PaperPrinted".
     */
    private boolean isPaper = false;
    /**
     * Current step of the flow; it starts at GET_CONTEXT and is advanced only by the success
     * paths.
     */
    private ServiceCallStatus serviceCallStatus = ServiceCallStatus.GET_CONTEXT;

    /**
     * The order of the constants is the order the flow goes through; the Next listener picks its
     * action from the current constant.
     */
    private enum ServiceCallStatus {
        GET_CONTEXT,
        SUBMITTED,
        PRINTED,
        ACK_SUBMITTED
    }

    /**
     * Code 238 is the one passed to startPrinting. A successful print moves to PRINTED and sends
     * the acknowledgement at once; any other result opens the print-failed dialog and leaves the
     * state at SUBMITTED.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                serviceCallStatus = ServiceCallStatus.PRINTED;
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        }
    }

    /**
     * Reads header.responseCode and header.responseMessage; a missing key throws a JSONException,
     * which goes to failureDialogue. Only responseCode "200" together with body.ackStatus "OK"
     * (any case) counts as success; every other case shows the server message and leaves the state
     * at PRINTED, so pressing Next retries while attempts remain.
     */
    private void handleSuccessOfAck(MaterialDialog finalMaterialDialog, String response) {
        try {
            JSONObject responseBody = new JSONObject(response);
            String responseCode = responseBody.getJSONObject("header").getString("responseCode");
            String responseMessage = responseBody.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = responseBody.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The success view is shown after a 3000 ms delay on a Handler, with the
                        // progress animation kept running until then.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                finalMaterialDialog.stopAnimProgress();
                                finalMaterialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                finalMaterialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                finalMaterialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                finalMaterialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                finalMaterialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                finalMaterialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // Only the OK click moves the state to ACK_SUBMITTED and relabels
                                // Next to DONE, so the next Next press clears the models and opens
                                // the dashboard.
                                finalMaterialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnNext.setText("DONE");
                                        serviceCallStatus = ServiceCallStatus.ACK_SUBMITTED;
                                        finalMaterialDialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);

                    } else {
                        failureDialogue(finalMaterialDialog, responseMessage);
                    }
                } else {
                    failureDialogue(finalMaterialDialog, responseMessage);
                }
            } else {
                failureDialogue(finalMaterialDialog, responseMessage);
            }


        } catch (JSONException e) {
            failureDialogue(finalMaterialDialog, e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Sends the print acknowledgement while attempts remain. With getCount at 3, calls one to
     * three raise ackCount to 1, 2 and 3 and each sends a request; a fourth call finds 3 < 3 false
     * and shows the final alert. The progress dialog cannot be cancelled and hides both buttons
     * until a callback fills them in.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {
            ackCount++;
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
            // The body carries the request ID from the submit response header, so this can only
            // run after the submit step has stored dpdcPostpaidBillRequestResult.
            AppUtils.AsyncTaskApiCall submitRequests = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement
                            (
                                    dpdcPostpaidBillRequestResult
                                            .getHeader()
                                            .getRequestId(),
                                    isPaper ? "PaperPrinted" : "Printed"
                            ),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String response) {
                            handleSuccessOfAck(materialDialog, response);
                        }

                        @Override
                        public void onError(String message, int statusCode) {
                            // A transport error shows the message and status code; the state stays
                            // PRINTED, so Next can retry.
                            failureDialogue(materialDialog, message + " " + statusCode);
                        }
                    });
            submitRequests.execute();
        } else {
            // Attempts are used up: the alert shows the request ID of the submitted payment, and
            // its only button clears the models and opens the dashboard.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed)
                            + dpdcPostpaidBillRequestResult.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(DPDCPostpaidBillRequestCompleteActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false).show();
        }
    }

    /**
     * Upper limit of acknowledgement attempts checked in ackSubmitApiRequests.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Lets the user either print again or fall back to a paper receipt. Print calls
     * printForDpdcPostpaidBill again, and its outcome returns through onActivityResult. Paper
     * receipt marks isPaper, moves to PRINTED and sends the acknowledgement with status
     * "PaperPrinted".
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        printForDpdcPostpaidBill();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isPaper = true;
                        serviceCallStatus = ServiceCallStatus.PRINTED;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Copies the trace ID and hop count from the submit result stored in its DAO into
     * RequestIDHandler, so later requests can carry them. It reads the DAO copy, not the field
     * parsed afterwards in handleResultOfGetDpdcPostpaidBillSubmitRequestSuccess. If anything in
     * the chain throws, it sets an empty trace ID and a hop count of 0.
     */
    private void setTraceIDAndHopCountFromDpdcPostpaidBillSubmitRequest() {
        try {
            DPDCPostpaidBillRequestResult dpdcPostpaidBillRequestResult = new DPDCPostpaidBillRequestResultDAO().getDPDCPostpaidBillRequestResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(dpdcPostpaidBillRequestResult.getHeader().getTraceId() != null ? dpdcPostpaidBillRequestResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(dpdcPostpaidBillRequestResult.getHeader().getHopCount());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Sent in the submit body: 1 when a revenue stamp was chosen, otherwise 0.
     */
    private int revenueCount = 0;
    /**
     * Compared case-insensitively with "Yes" in the Next listener to decide whether to ask about
     * the revenue stamp.
     */
    private String isRequiredRevenueStamp = "No";

    /**
     * Maps the chosen option to revenueCount and then starts the submit request. For example,
     * index 0 of {YES, NO} gives 1; any entry other than "Yes" (in any case) gives 0.
     */
    private void proceedToPrintData(String[] dataList, int i) {
        if (dataList[i].equalsIgnoreCase("Yes")) {
            revenueCount = 1;
        } else {
            revenueCount = 0;
        }
        promptForNetworkCallForSubmitDpdcPostpaidBillRequest();
    }

    private void callToPopup(final String[] dataList) {
        // An empty option list shows a no-data alert and starts nothing; otherwise the chosen
        // index is passed on after the selection dialog closes.
        if (dataList.length > 0) {
            WidgetUtilities.selectionYesNoDialog(this, dataList, true, "Revenue Stamp",
                    new WidgetUtilities.SelectionListener() {
                        @Override
                        public void onItemClick(AlertDialog alertDialog, AdapterView<?> parent, View view,
                                                int i, long l) {
                            alertDialog.dismiss();
                            proceedToPrintData(dataList, i);
                        }
                    });
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getString(R.string.lbl_alert),
                    getString(R.string.lbl_no_data_found),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Sends the payment submit request with the StaticData mobile number and revenueCount behind a
     * loading dialog that cannot be cancelled. On a transport error the dialog turns into an error
     * message and the state stays GET_CONTEXT, so Submit can be pressed again.
     */
    private void promptForNetworkCallForSubmitDpdcPostpaidBillRequest() {
        final MaterialDialog dpdcPostpaidLoadingDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_dpdc_postpaid_bill))
                .content(getResources().getString(R.string.lbl_dial_bill_payment))
                .show();

        dpdcPostpaidLoadingDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall dpdcPostpaidBillSubmitRequestAsyncTask = new AppUtils.AsyncTaskApiCall(
                DPDCPostpaidBillURL.URL_DPDC_POSTPAID_BILL_SUBMIT_REQUEST,
                DPDCPostpaidBillRequestCreator.getHeaderForDPDCPostpaidBillSubmitRequest(this),
                DPDCPostpaidBillRequestCreator.getMetaForDPDCPostpaidBillSubmitRequest(),
                DPDCPostpaidBillRequestCreator.getBodyForDPDCPostpaidBillSubmitRequest(StaticData.mobileNumber, revenueCount),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String response) {
                        dpdcPostpaidLoadingDialog.stopAnimProgress();
                        handleResultOfGetDpdcPostpaidBillSubmitRequestContext(dpdcPostpaidLoadingDialog, response);
                    }

                    @Override
                    public void onError(String message, int errorCode) {
                        dpdcPostpaidLoadingDialog.stopAnimProgress();
                        failureDialogue(dpdcPostpaidLoadingDialog, message + " : " + errorCode);
                    }
                });

        dpdcPostpaidBillSubmitRequestAsyncTask.execute();
    }

    private DPDCPostpaidBillRequestResult dpdcPostpaidBillRequestResult;
    private DPDCPostpaidBillRequestResultBody dpdcPostpaidBillRequestResultBody;

    /**
     * On response code 200 it stores the trace data, parses the result and closes the dialog. Any
     * other code shows the server message. An exception, including one thrown while parsing the
     * result, also ends in failureDialogue; the state only moves forward if the success handler
     * reaches its end.
     */
    private void handleResultOfGetDpdcPostpaidBillSubmitRequestContext(MaterialDialog dpdcBillInquiryDialog, String response) {
        String responseCode;
        String responseMessage;
        try {
            JSONObject responseObject = new JSONObject(response);

            responseCode = responseObject.getJSONObject("header").getString("responseCode");
            responseMessage = responseObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                dpdcBillInquiryDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));

                dpdcBillInquiryDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dpdcBillInquiryDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Runs before the result is parsed into the field, so the trace data comes from
                // the DAO copy.
                setTraceIDAndHopCountFromDpdcPostpaidBillSubmitRequest();

                handleResultOfGetDpdcPostpaidBillSubmitRequestSuccess(response);

                dpdcBillInquiryDialog.dismiss();

            } else {
                failureDialogue(dpdcBillInquiryDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dpdcBillInquiryDialog, e.getMessage());
        }
    }

    /**
     * Parses the full submit response with Gson, with HTML escaping turned off. Empty body and
     * receipt objects stand in for missing parts, so the print payload builder receives a non-null
     * receipt.
     */
    private void handleResultOfGetDpdcPostpaidBillSubmitRequestSuccess(String response) {
        dpdcPostpaidBillRequestResult = new GsonBuilder().disableHtmlEscaping().create()
                .fromJson(response, DPDCPostpaidBillRequestResult.class);

        dpdcPostpaidBillRequestResultBody = dpdcPostpaidBillRequestResult != null &&
                dpdcPostpaidBillRequestResult.getBody() != null ?
                dpdcPostpaidBillRequestResult.getBody() :
                new DPDCPostpaidBillRequestResultBody();

        dpdcPostpaidBillCustomerReceipt = dpdcPostpaidBillRequestResultBody != null &&
                dpdcPostpaidBillRequestResultBody.getCustomerReceipt() != null ?
                dpdcPostpaidBillRequestResultBody.getCustomerReceipt() :
                new DPDCPostpaidBillCustomerReceipt();

        // Reuses the account-number container to show the current device date and time.
        ViewUtilities.addRowItem(
                dpdcAccountNoAreaForDpdcPostpaidBillRequestCompleteActivity,
                getResources().getString(R.string.label_1_numberpad),
                "",
                getString(R.string.date),
                0,
                AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                "",
                "",
                true,
                true, false);

        // Reuses the mobile-number container to show the trace ID, or "N/A" when the header or the
        // trace ID is missing.
        ViewUtilities.addRowItem(
                mobileNoAreaForDpdcPostpaidBillRequestCompleteActivity,
                getResources().getString(R.string.label_2_numberpad),
                "",
                getString(R.string.lbl_trace_id),
                0,
                dpdcPostpaidBillRequestResult.getHeader() != null &&
                        dpdcPostpaidBillRequestResult.getHeader().getTraceId() != null ?
                        dpdcPostpaidBillRequestResult.getHeader().getTraceId() :
                        "N/A",
                "",
                "",
                true,
                true, false);

        // From now on Next prints the receipt instead of submitting again.
        serviceCallStatus = ServiceCallStatus.SUBMITTED;

        btnNext.setText("PRINT");

        txtTabTitle.setText("COMPLETED");
        setTitle(getResources().getString(R.string.lbl_title_dpdc_postpaid_bill));
        // The back icon is hidden once the payment is submitted, so the header offers no way back
        // to the earlier steps.
        imvBackInNewHeader.setVisibility(View.INVISIBLE);
    }

    /**
     * Turns a progress dialog into an error view: red message text and a visible, enabled OK
     * button that only dismisses it. It does not change serviceCallStatus, so the failed step can
     * be retried with Next; for acknowledgements, each retry still uses up one attempt.
     */
    private void failureDialogue(final MaterialDialog dialog, String message) {
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.setContent(message);

        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }
}
