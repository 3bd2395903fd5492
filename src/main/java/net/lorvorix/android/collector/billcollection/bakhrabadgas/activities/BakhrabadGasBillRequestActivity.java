/*
 * Reads the bill saved by the enquiry step from its DAO, shows it as numbered rows, and moves one
 * button through three states. SUBMIT calls the payment service, PRINT sends the receipt to the
 * printer, and DONE clears saved models and returns to the dashboard. A 200 pay reply stores the
 * response and moves to SUBMITTED. The printer's result decides whether the acknowledgement says
 * printed or paper-printed, and an accepted acknowledgement moves to ACK_SUBMITTED. Each network
 * step shows a non-cancelable progress dialog that failureDialogue turns into an error, leaving
 * the state unchanged so the next tap repeats the step.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillCustomerReceipt;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillEnquiryResponseBody;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillEnquiryResponseDAO;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillPayBillResponse;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillPayBillResponseDAO;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillRequestCreator;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.utils.BakhrabadGasBillURL;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review of the Bakhrabad gas bill found by the enquiry, its payment (pay-utilitybill v2), the
 * printed receipt and the print acknowledgement; the one button moves through these steps.
 */
public class BakhrabadGasBillRequestActivity extends BaseActivity {

    /**
     * Row containers that addRowItem fills in loadData, one for each displayed value.
     */
    private View nameAreaForBakhrabadGasBillRequest, mobileNoAreaForBakhrabadGasBillRequest,
            customerIdAreaForBakhrabadGasBillRequest, billMonthsAreaForBakhrabadGasBillRequest,
            billAmountAreaForBakhrabadGasBillRequest, surChargeAreaForBakhrabadGasBillRequest,
            chargeAndVatAreaForBakhrabadGasBillRequest, totalAmountAreaForBakhrabadGasBillRequest;
    private TextView txtTabTitle;
    private Button btnNext;

    /**
     * Enquiry body read once in loadData; payBill sends it together with its billing months.
     */
    private BakhrabadGasBillEnquiryResponseBody bill;
    /**
     * Set only by a 200 pay reply. submitAcknowledgement reads its request id, so acknowledgement
     * depends on a successful payment first.
     */
    private BakhrabadGasBillPayBillResponse payBillResponse;
    /**
     * Receipt from the pay reply, or an empty one when the reply has none; getPrintData reads
     * every printed value from it.
     */
    private BakhrabadGasBillCustomerReceipt receipt;
    /**
     * Set when the user chooses a paper receipt after a failed print. It is never reset
     * afterwards, so later acknowledgements from this screen are sent as PaperPrinted.
     */
    private boolean isPaper = false;

    /**
     * GET_CONTEXT means not yet paid, SUBMITTED means paid and ready to print, and ACK_SUBMITTED
     * means the print was acknowledged; the button listener switches on this value.
     */
    private enum ServiceCallStatus {
        GET_CONTEXT, SUBMITTED, ACK_SUBMITTED
    }

    private ServiceCallStatus serviceCallStatus = ServiceCallStatus.GET_CONTEXT;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bakhrabad_gas_bill_collection_review_complete);
        // Views must be found before loadData writes into them, and listeners are attached last,
        // once the rows are filled.
        initializeUI();
        loadData();
        registerUI();
    }

    private void initializeUI() {
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        nameAreaForBakhrabadGasBillRequest = findViewById(R.id.nameAreaForBakhrabadGasBillRequest);
        mobileNoAreaForBakhrabadGasBillRequest = findViewById(R.id.mobileNoAreaForBakhrabadGasBillRequest);
        customerIdAreaForBakhrabadGasBillRequest = findViewById(R.id.customerIdAreaForBakhrabadGasBillRequest);
        billMonthsAreaForBakhrabadGasBillRequest = findViewById(R.id.billMonthsAreaForBakhrabadGasBillRequest);
        billAmountAreaForBakhrabadGasBillRequest = findViewById(R.id.billAmountAreaForBakhrabadGasBillRequest);
        surChargeAreaForBakhrabadGasBillRequest = findViewById(R.id.surChargeAreaForBakhrabadGasBillRequest);
        chargeAndVatAreaForBakhrabadGasBillRequest = findViewById(R.id.chargeAndVatAreaForBakhrabadGasBillRequest);
        totalAmountAreaForBakhrabadGasBillRequest = findViewById(R.id.totalAmountAreaForBakhrabadGasBillRequest);
        txtTabTitle = (TextView) findViewById(R.id.txtTabTitle);
        View buttonArea = findViewById(R.id.buttonAreaForBakhrabadGasBillRequest);
        // INVISIBLE hides the cancel button but keeps its space in the layout; btnNext is the only
        // button used.
        buttonArea.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
        btnNext = (Button) buttonArea.findViewById(R.id.btnNext);
        btnNext.setText("SUBMIT");
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_gas_bill_review));
        txtTabTitle.setText(getResources().getString(R.string.lbl_title_bakhrabad_gas_bill));
        // The enquiry reply saved earlier is the only source of the bill that is shown here and
        // paid.
        bill = new BakhrabadGasBillEnquiryResponseDAO().getBakhrabadGasBillEnquiryResponseObject().getBody();
        // Example: a charge of 5.00 and VAT of 0.75 give 5.75. With totalBillInclSurch at 500.00,
        // the total is 505.75, passed through AmountInTWoFractionPointFormat and parsed back to a
        // double.
        double chargeAndVat = bill.getChargeAmount() + bill.getVatAmount();
        double total = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(bill.getTotalBillInclSurch() + chargeAndVat));
        ViewUtilities.addRowItem(nameAreaForBakhrabadGasBillRequest, getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_customer_name), 0, bill.getCustName(), "", "", true, true, false);
        // Mobile number and customer id come from StaticData, not from the bill.
        ViewUtilities.addRowItem(mobileNoAreaForBakhrabadGasBillRequest, getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_mobile_number), 0, StaticData.mobileNumber, "", "", true, true, false);
        ViewUtilities.addRowItem(customerIdAreaForBakhrabadGasBillRequest, getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_customer_id), 0, StaticData.customerId, "", "", true, true, false);
        ViewUtilities.addRowItem(billMonthsAreaForBakhrabadGasBillRequest, getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_bill_month), 0, bill.getBillMonths(), "", "", true, true, false);
        ViewUtilities.addRowItem(billAmountAreaForBakhrabadGasBillRequest, getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_bill_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(bill.getTotalBillInclSurch()), "", "", true, true, false);
        ViewUtilities.addRowItem(surChargeAreaForBakhrabadGasBillRequest, getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_sur_charge), 0, "BDT " + AppUtils.AmountInTakaFormat(bill.getSurcharge()), "", "", true, true, false);
        ViewUtilities.addRowItem(chargeAndVatAreaForBakhrabadGasBillRequest, getString(R.string.label_7_numberpad), "",
                getString(R.string.lbl_charge_vat), 0, "BDT " + AppUtils.AmountInTakaFormat(chargeAndVat), "", "", true, true, false);
        // Only the total row passes the amount in words, built by CurrencyToWords from the string
        // form of total, and a final true.
        ViewUtilities.addRowItem(totalAmountAreaForBakhrabadGasBillRequest, getString(R.string.label_8_numberpad), "",
                getString(R.string.lbl_all_total_amount), 0, "BDT " + AppUtils.AmountInTakaFormat(total), "", CurrencyToWords.currencyToBN("" + total), true, true, true);
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(BakhrabadGasBillRequestActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, BakhrabadGasBillRequestActivity.this);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The current state decides what a tap does; each state change also resets the
                // button text to name the next step.
                if (serviceCallStatus == ServiceCallStatus.GET_CONTEXT) {
                    payBill();
                } else if (serviceCallStatus == ServiceCallStatus.SUBMITTED) {
                    print();
                } else {
                    // Clears the saved models except the agent result before opening the
                    // dashboard, so the next transaction does not start with this bill's data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(BakhrabadGasBillRequestActivity.this, DashBoardActivity.class, true);
                }
            }
        });
    }

    /**
     * Left empty so the back key does nothing; the header back icon is the only way back, and it
     * is hidden once payment succeeds.
     */
    @Override
    public void onBackPressed() {
    }

    private void payBill() {
        // autoDismiss is off and the dialog is non-cancelable, so only the code or the OK button
        // from failureDialogue can close it.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_bakhrabad_gas_bill))
                .content(getResources().getString(R.string.lbl_dial_bill_payment))
                .show();
        materialDialog.startAnimProgress(10);
        // The submit body carries the enquiry bill and its billing months.
        new AppUtils.AsyncTaskApiCall(BakhrabadGasBillURL.URL_BAKHRABAD_GAS_BILL_SUBMIT_REQUEST,
                BakhrabadGasBillRequestCreator.getHeaderForBakhrabadGasBillSubmitRequest(this),
                BakhrabadGasBillRequestCreator.getMetaForBakhrabadGasBillSubmitRequest(),
                BakhrabadGasBillRequestCreator.getBodyForBakhrabadGasBillSubmitRequest(bill, bill.getBillingMonths()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                materialDialog.stopAnimProgress();
                handleResultOfPayBill(materialDialog, result);
            }

            @Override
            public void onError(final String msg, final int errorCode) {
                materialDialog.stopAnimProgress();
                // Any code other than 408 is shown as message and code, and the state stays
                // GET_CONTEXT.
                if (errorCode != 408) {
                    failureDialogue(materialDialog, msg + " : " + errorCode);
                    return;
                }
                // the reply was lost: the payment's own reply is fetched by its request id
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(BakhrabadGasBillRequestActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // The stored reply sits under body.responseJson and goes through the
                            // same handler as a direct reply. A missing key lands in the catch,
                            // which shows the original message and code from the first error.
                            handleResultOfPayBill(materialDialog, new JSONObject(result).getJSONObject("body").getJSONObject("responseJson").toString());
                        } catch (JSONException e) {
                            failureDialogue(materialDialog, msg + " : " + errorCode);
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        failureDialogue(materialDialog, message + " : " + code);
                    }
                }).execute();
            }
        }).execute();
    }

    private void handleResultOfPayBill(MaterialDialog materialDialog, String result) {
        try {
            // header.responseCode and header.responseMessage must both be present, or the catch
            // shows the JSON error message.
            JSONObject header = new JSONObject(result).getJSONObject("header");
            String responseCode = header.getString("responseCode");
            String responseMessage = header.getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                payBillResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, BakhrabadGasBillPayBillResponse.class);
                new BakhrabadGasBillPayBillResponseDAO().addBakhrabadGasBillPayBillResponseToJSON(payBillResponse);
                // The trace id (empty when absent) and hop count are kept in RequestIDHandler for
                // the next request.
                RequestIDHandler.setTraceIDFromPreviousRequest(payBillResponse.getHeader().getTraceId() != null ? payBillResponse.getHeader().getTraceId() : "");
                RequestIDHandler.setHopCountFromPreviousRequest(payBillResponse.getHeader().getHopCount());
                // An empty receipt stands in when the reply has none, so print still has an object
                // to read.
                receipt = payBillResponse.getBody() != null && payBillResponse.getBody().getCustomerReceipt() != null
                        ? payBillResponse.getBody().getCustomerReceipt() : new BakhrabadGasBillCustomerReceipt();
                // State and labels change only after the reply is stored, and the header back icon
                // is hidden from this point on.
                serviceCallStatus = ServiceCallStatus.SUBMITTED;
                btnNext.setText("PRINT");
                txtTabTitle.setText("COMPLETED");
                imvBackInNewHeader.setVisibility(View.INVISIBLE);
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 sends the user to the login page with the server's message.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    private void print() {
        // The printer model oid and device identifier come from the stored role-info reply; the
        // outcome returns to onActivityResult under PRINT_RECEIPT.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        ReceiptPrintManager.startPrinting(this, "33", getPrintData(), modelID, address, ReceiptPrintManager.PRINT_RECEIPT);
    }

    private String getPrintData() {
        JSONObject jsonObject = new JSONObject();
        try {
            // Example: a payment of 505.00 with charge and VAT of 5.75 gives a total of 510.75,
            // printed with the BDT prefix.
            double total = receipt.getPaymentAmount() + receipt.getChargeAndVat();
            jsonObject.put("user", receipt.getUserId() + " (" + receipt.getUserName() + ") ");
            // Missing text fields print as "---" instead of null; the user line is built from
            // userId followed by userName in brackets.
            jsonObject.put("agentId", receipt.getAgentOid() != null ? receipt.getAgentOid() : "---");
            jsonObject.put("userName", receipt.getUserName() != null ? receipt.getUserName() : "---");
            jsonObject.put("mobileNo", receipt.getMobileNo() != null ? receipt.getMobileNo() : "---");
            jsonObject.put("customerId", receipt.getCustomerId() != null ? receipt.getCustomerId() : "---");
            jsonObject.put("transactionCode", receipt.getTransactionId() != null ? receipt.getTransactionId() : "---");
            // A transaction time of 0 counts as missing.
            jsonObject.put("transactionTime", receipt.getTransactionTime() != 0
                    ? AppUtils.formatDateForReceiptPrintDate(receipt.getTransactionTime(), "EEE, MMM d, yyyy hh:mm a") : "---");
            jsonObject.put("traceId", receipt.getTraceId() != null ? receipt.getTraceId() : "---");
            // Billing months are written as a JSON array, or as the string "---" when absent.
            jsonObject.put("billPaymentMonth", receipt.getBillingMonths() != null ? new JSONArray(receipt.getBillingMonths()) : "---");
            jsonObject.put("billAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getBillAmount()));
            jsonObject.put("surcharge", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getSurcharge()));
            jsonObject.put("paymentAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getPaymentAmount()));
            jsonObject.put("totalBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(total));
            // The words are made from the total after the same two-decimal formatting, so they
            // match the printed total.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(total))));
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getChargeAndVat()));
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The finished JSON text goes through AppUtils.replaceStrings before it is handed to the
        // printer.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the print request's result is handled here; any other request code gets just the
        // superclass call.
        if (requestCode == ReceiptPrintManager.PRINT_RECEIPT) {
            if (resultCode == RESULT_OK) {
                submitAcknowledgement();
            } else {
                // A failed or cancelled print offers a retry or a paper receipt. The dialog is
                // non-cancelable, so the user must pick one of the two.
                new MaterialDialog.Builder(this)
                        .title(getResources().getString(R.string.lbl_print_failed))
                        .cancelable(false)
                        .content(getResources().getString(R.string.lbl_dial_print_again))
                        .positiveText(getResources().getString(R.string.lbl_print))
                        .negativeText(getResources().getString(R.string.lbl_paper_receipt))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                print();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                isPaper = true;
                                submitAcknowledgement();
                            }
                        })
                        .show();
            }
        }
    }

    private void submitAcknowledgement() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_print_acknowledgement))
                .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                .show();
        materialDialog.startAnimProgress(10);
        // The acknowledgement is tied to the payment's request id and reports Printed or
        // PaperPrinted, depending on isPaper.
        new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(payBillResponse.getHeader().getRequestId(),
                        isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                materialDialog.stopAnimProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success needs both header responseCode 200 and body ackStatus OK; if either
                    // key is missing, the call throws and ends in the catch.
                    if (jsonObject.getJSONObject("header").getString("responseCode").equalsIgnoreCase("200")
                            && jsonObject.getJSONObject("body").getString("ackStatus").equalsIgnoreCase("OK")) {
                        materialDialog.setContent(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                        // The state moves to ACK_SUBMITTED only when the user taps OK on this
                        // dialog, not when the reply arrives.
                        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                btnNext.setText("DONE");
                                serviceCallStatus = ServiceCallStatus.ACK_SUBMITTED;
                                materialDialog.dismiss();
                            }
                        });
                    } else {
                        failureDialogue(materialDialog, jsonObject.getJSONObject("header").getString("responseMessage"));
                    }
                } catch (JSONException e) {
                    failureDialogue(materialDialog, e.getMessage());
                }
            }

            @Override
            public void onError(String msg, int errorCode) {
                materialDialog.stopAnimProgress();
                failureDialogue(materialDialog, msg + " : " + errorCode);
            }
        }).execute();
    }

    /**
     * Reuses the open progress dialog for the error, with the text in red and an OK button that
     * only dismisses the dialog.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }
}
