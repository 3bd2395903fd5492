/*
 * Shows the validated NESCO bill as numbered rows, then moves a single button through a three-step
 * flow held in serviceCallStatus: pay, print, acknowledge, then return to the dashboard. The
 * inputs come from the DAOs that hold the earlier validation request and response. The pay reply
 * is kept in payUtilityBillResponse and its receipt in receipt, and print and
 * submitAcknowledgement read both later. Each network call runs through AppUtils.AsyncTaskApiCall
 * under a non-cancelable progress dialog, and that same dialog is reused to show the outcome. The
 * printer's result arrives in onActivityResult, which starts the acknowledgement.
 */
package net.lorvorix.android.collector.billcollection.nesco.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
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
import net.lorvorix.android.collector.billcollection.nesco.models.NESCOBillCollectionReceipt;
import net.lorvorix.android.collector.billcollection.nesco.models.NESCOBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillRequestDAO;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponseBody;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOBillCollectionURL;
import net.lorvorix.android.collector.billcollection.nesco.utils.NESCOInfoProvider;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Review of the NESCO bill the server validated, its payment (pay-utilitybill), the printed
 * receipt and the print acknowledgement; the one button moves through these steps.
 */
public class NESCOBillInformationReviewActivity extends BaseActivity {

    /**
     * Row containers, one for each displayed value; loadData adds one row to each, numbered 1 to 9
     * through the label_N_numberpad strings.
     */
    private View mobileNoAreaInNESCOBillReview, dueDateAreaInNESCOBillReview, billMonthsAreaInNESCOBillReview,
            bookNoAreaInNESCOBillReview, accountNoAreaInNESCOBillReview, vatAreaInNESCOBillReview,
            totalAmountAreaInNESCOBillReview, chargeAndVatAreaInNESCOBillReview, totalPayableAmountAreaInNESCOBillReview;
    private TextView txtTabTitle;
    private Button btnNext;

    /**
     * The validation request supplies nearly every displayed field and every pay-request field;
     * the validation response supplies only the charge and VAT amounts.
     */
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;
    private ValidateUtilityBillResponseBody validateUtilityBillResponseBody;
    /**
     * Set only by a 200 pay reply. submitAcknowledgement reads the request id from its header, and
     * it can only run after this is set, because acknowledgement follows printing and printing is
     * reachable only in PAID.
     */
    private PayUtilityBillResponse payUtilityBillResponse;
    /**
     * Taken from the pay reply, or an empty receipt when the reply has none, so getPrintData
     * always has an object; its guarded null fields print as ---.
     */
    private NESCOBillCollectionReceipt receipt;
    /**
     * Set when the operator chooses a paper receipt after a failed print. Nothing here resets it,
     * so every later acknowledgement from this screen reports PaperPrinted.
     */
    private boolean isPaper = false;

    /**
     * Steps of the single button: VALIDATED pays, PAID prints, and ACK_SUBMITTED clears stored
     * state and leaves.
     */
    private enum ServiceCallStatus {
        VALIDATED, PAID, ACK_SUBMITTED
    }

    /**
     * Starts at VALIDATED because the screen opens on a bill that is already validated. It only
     * moves forward: to PAID on a 200 pay reply, and to ACK_SUBMITTED when a successful
     * acknowledgement is confirmed.
     */
    private ServiceCallStatus serviceCallStatus = ServiceCallStatus.VALIDATED;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_nesco_bill_information_review);
        // initializeUI must run first, because loadData writes to txtTabTitle and registerUI
        // attaches listeners to the views it finds.
        initializeUI();
        loadData();
        registerUI();
    }

    private void initializeUI() {
        // These header fields are inherited rather than declared here; they are assigned here
        // because registerUI and the pay handler both use them.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        mobileNoAreaInNESCOBillReview = findViewById(R.id.mobileNoAreaInNESCOBillReview);
        dueDateAreaInNESCOBillReview = findViewById(R.id.dueDateAreaInNESCOBillReview);
        billMonthsAreaInNESCOBillReview = findViewById(R.id.billMonthsAreaInNESCOBillReview);
        bookNoAreaInNESCOBillReview = findViewById(R.id.bookNoAreaInNESCOBillReview);
        accountNoAreaInNESCOBillReview = findViewById(R.id.accountNoAreaInNESCOBillReview);
        vatAreaInNESCOBillReview = findViewById(R.id.vatAreaInNESCOBillReview);
        totalAmountAreaInNESCOBillReview = findViewById(R.id.totalAmountAreaInNESCOBillReview);
        chargeAndVatAreaInNESCOBillReview = findViewById(R.id.chargeAndVatAreaInNESCOBillReview);
        totalPayableAmountAreaInNESCOBillReview = findViewById(R.id.totalPayableAmountAreaInNESCOBillReview);
        txtTabTitle = (TextView) findViewById(R.id.txtTabTitle);
        View buttonArea = findViewById(R.id.buttonAreaForNESCOBillReview);
        // INVISIBLE keeps the cancel button's space in the layout, unlike GONE, while giving the
        // screen no cancel action.
        buttonArea.findViewById(R.id.btnCancel).setVisibility(View.INVISIBLE);
        btnNext = (Button) buttonArea.findViewById(R.id.btnNext);
        // The Submit label matches the VALIDATED step; the pay handler later changes it to Print
        // and the acknowledgement to Done.
        btnNext.setText(getString(R.string.lbl_submit));
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_nesco_bill_collection));
        txtTabTitle.setText(getResources().getString(R.string.lbl_title_nesco_bill_collection));
        // Both bodies are read from DAOs filled before this screen opened; no Intent extras are
        // used.
        validateUtilityBillRequestBody = new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody();
        validateUtilityBillResponseBody = new ValidateUtilityBillResponseDAO().getValidateUtilityBillResponseObject().getBody();
        // The charge and its VAT from the validation response are summed, e.g. charge 10.0 plus
        // VAT 1.5 gives 11.5.
        double chargeAndVat = validateUtilityBillResponseBody.getChargeAmount() + validateUtilityBillResponseBody.getVatAmount();
        // The request's total bill plus chargeAndVat is passed through
        // AmountInTWoFractionPointFormat and back through parseDouble, so the shown amount and the
        // Bengali words both use the formatted figure; e.g. 500.0 plus 11.5 gives 511.5.
        double totalPayable = Double.parseDouble(AppUtils.AmountInTWoFractionPointFormat(validateUtilityBillRequestBody.getTotalBillAmount() + chargeAndVat));
        // Arrays.toString wraps the months in brackets, so {"A","B"} becomes "[A, B]". The
        // substring below strips the brackets to give "A, B", and an empty array gives an empty
        // string.
        String months = Arrays.toString(validateUtilityBillRequestBody.getBillPaymentMonths());
        ViewUtilities.addRowItem(mobileNoAreaInNESCOBillReview, getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_mobile_number), 0, validateUtilityBillRequestBody.getCustomerMobileNumber(), "", "", true, true, false);
        ViewUtilities.addRowItem(dueDateAreaInNESCOBillReview, getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_bill_due_date), 0, validateUtilityBillRequestBody.getDueDate(), "", "", true, true, false);
        ViewUtilities.addRowItem(billMonthsAreaInNESCOBillReview, getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_bill_month), 0, months.substring(1, months.length() - 1), "", "", true, true, false);
        ViewUtilities.addRowItem(bookNoAreaInNESCOBillReview, getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_bill_no), 0, validateUtilityBillRequestBody.getBillReferenceNumber(), "", "", true, true, false);
        ViewUtilities.addRowItem(accountNoAreaInNESCOBillReview, getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_cd_no), 0, validateUtilityBillRequestBody.getRebAccountNumber(), "", "", true, true, false);
        // This row shows the VAT from the validation request, which is separate from the charge
        // VAT shown in the charge-and-VAT row.
        ViewUtilities.addRowItem(vatAreaInNESCOBillReview, getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_reb_vat_amount), 0, AppUtils.AmountInTakaFormat(validateUtilityBillRequestBody.getVatAmount()), "", "", true, true, false);
        ViewUtilities.addRowItem(totalAmountAreaInNESCOBillReview, getString(R.string.label_7_numberpad), "",
                getString(R.string.lbl_total_amount_include_vat), 0, AppUtils.AmountInTakaFormat(validateUtilityBillRequestBody.getTotalBillAmount()), "", "", true, true, false);
        ViewUtilities.addRowItem(chargeAndVatAreaInNESCOBillReview, getString(R.string.label_8_numberpad), "",
                getString(R.string.lbl_charge_vat), 0, AppUtils.AmountInTakaFormat(chargeAndVat), "", "", true, true, false);
        // Only this last row passes an amount in Bengali words and true as the final flag.
        ViewUtilities.addRowItem(totalPayableAmountAreaInNESCOBillReview, getString(R.string.label_9_numberpad), "",
                getString(R.string.lbl_all_total_amount), 0, AppUtils.AmountInTakaFormat(totalPayable), "", CurrencyToWords.currencyToBN("" + totalPayable), true, true, true);
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(NESCOBillInformationReviewActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, NESCOBillInformationReviewActivity.this);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks the step to run from the current state; each handler advances
                // serviceCallStatus only on success.
                if (serviceCallStatus == ServiceCallStatus.VALIDATED) {
                    payUtilityBill();
                } else if (serviceCallStatus == ServiceCallStatus.PAID) {
                    print();
                } else {
                    // After acknowledgement, all stored models except the agent result are
                    // cleared, along with the NESCO info, before going to the dashboard, so the
                    // next collection starts empty.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    NESCOInfoProvider.clear();
                    startActivity(NESCOBillInformationReviewActivity.this, DashBoardActivity.class, true);
                }
            }
        });
    }

    /**
     * This empty override makes the system back key do nothing, so the screen can only be left
     * through the header back icon, which is hidden after payment, or through the final Done step.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Builds the pay request by copying the validation request field by field. Only userName comes
     * from elsewhere: the agent staff name in the stored role-ID enquiry body. The charge and VAT
     * from the validation response are not copied.
     */
    private PayUtilityBillRequestBody getPayUtilityBillRequestBody() {
        AmpereEnquiryGetInfoByRoleIdResponseBody agent = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
        PayUtilityBillRequestBody body = new PayUtilityBillRequestBody();
        body.setCompanyId(validateUtilityBillRequestBody.getCompanyId());
        body.setZoneId(validateUtilityBillRequestBody.getZoneId());
        body.setZoneName(validateUtilityBillRequestBody.getZoneName());
        body.setDueDate(validateUtilityBillRequestBody.getDueDate());
        body.setLastPaymentDate(validateUtilityBillRequestBody.getLastPaymentDate());
        body.setBillPaymentMonths(validateUtilityBillRequestBody.getBillPaymentMonths());
        body.setBillReferenceNumber(validateUtilityBillRequestBody.getBillReferenceNumber());
        body.setRebAccountNumber(validateUtilityBillRequestBody.getRebAccountNumber());
        body.setCustomerMobileNumber(validateUtilityBillRequestBody.getCustomerMobileNumber());
        body.setVatAmount(validateUtilityBillRequestBody.getVatAmount());
        body.setNetBillAmount(validateUtilityBillRequestBody.getNetBillAmount());
        body.setTotalBillAmount(validateUtilityBillRequestBody.getTotalBillAmount());
        body.setRoleId(validateUtilityBillRequestBody.getRoleId());
        body.setAgentId(validateUtilityBillRequestBody.getAgentId());
        body.setBankId(validateUtilityBillRequestBody.getBankId());
        body.setBranchId(validateUtilityBillRequestBody.getBranchId());
        body.setServicePointId(validateUtilityBillRequestBody.getServicePointId());
        body.setServiceTerminalId(validateUtilityBillRequestBody.getServiceTerminalId());
        body.setServiceClientDeviceAddress(validateUtilityBillRequestBody.getServiceClientDeviceAddress());
        body.setBiometricDeviceAddress(validateUtilityBillRequestBody.getBiometricDeviceAddress());
        body.setUserName(agent.getAgentStaffName());
        return body;
    }

    private void payUtilityBill() {
        // autoDismiss(false) and cancelable(false) keep this dialog open until the result handler
        // dismisses it or failureDialogue gives it an OK button.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_nesco_bill_collection))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        materialDialog.startAnimProgress(10);
        // The meta receives the milliseconds elapsed since StaticData.startTime, measured when the
        // call is built.
        new AppUtils.AsyncTaskApiCall(NESCOBillCollectionURL.URL_PAY_UTILITY_BILL,
                NESCOBillCollectionRequestModelCreator.getHeaderForPayUtilityBill(this),
                NESCOBillCollectionRequestModelCreator.getMetaForPayUtilityBill(System.currentTimeMillis() - StaticData.startTime),
                NESCOBillCollectionRequestModelCreator.getBodyForPayUtilityBill(getPayUtilityBillRequestBody()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                materialDialog.stopAnimProgress();
                handleResultOfPayUtilityBill(materialDialog, result);
            }

            @Override
            public void onError(final String msg, final int errorCode) {
                materialDialog.stopAnimProgress();
                // Only a 408 timeout attempts recovery; any other error code goes straight to the
                // failure dialog with its message and code.
                if (errorCode != 408) {
                    failureDialogue(materialDialog, msg + " : " + errorCode);
                    return;
                }
                // the reply was lost: the payment's own reply is fetched by its request id
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(NESCOBillInformationReviewActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            // The recovered record's body.responseJson holds the pay reply itself
                            // and is passed to the same handler as a direct reply. A missing or
                            // non-object field throws JSONException, and the original 408 message
                            // is shown instead.
                            handleResultOfPayUtilityBill(materialDialog, new JSONObject(result).getJSONObject("body").getJSONObject("responseJson").toString());
                        } catch (JSONException e) {
                            failureDialogue(materialDialog, msg + " : " + errorCode);
                        }
                    }

                    @Override
                    public void onError(String message, int code) {
                        // Progress was already stopped before recovery began, so only this call's
                        // own error needs to be shown.
                        failureDialogue(materialDialog, message + " : " + code);
                    }
                }).execute();
            }
        }).execute();
    }

    /**
     * Handles a pay reply from either the direct call or the 408 recovery; header.responseCode
     * selects success, re-login or failure.
     */
    private void handleResultOfPayUtilityBill(MaterialDialog materialDialog, String result) {
        try {
            JSONObject header = new JSONObject(result).getJSONObject("header");
            String responseCode = header.getString("responseCode");
            String responseMessage = header.getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                // Only a 200 reply is mapped in full to PayUtilityBillResponse and stored in its
                // DAO; before this point only the header was parsed.
                payUtilityBillResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, PayUtilityBillResponse.class);
                new PayUtilityBillResponseDAO().addPayUtiltityBillResponseToDAO(payUtilityBillResponse);
                // The trace id and hop count are handed to RequestIDHandler for the next request,
                // and a null trace id is stored as an empty string.
                RequestIDHandler.setTraceIDFromPreviousRequest(payUtilityBillResponse.getHeader().getTraceId() != null ? payUtilityBillResponse.getHeader().getTraceId() : "");
                RequestIDHandler.setHopCountFromPreviousRequest(payUtilityBillResponse.getHeader().getHopCount());
                // Falls back to an empty receipt when the body or its customerReceipt is missing,
                // so print never receives a null receipt.
                receipt = payUtilityBillResponse.getBody() != null && payUtilityBillResponse.getBody().getCustomerReceipt() != null
                        ? payUtilityBillResponse.getBody().getCustomerReceipt() : new NESCOBillCollectionReceipt();
                // Switching to PAID makes the next tap print instead of paying again. Hiding the
                // back icon also removes the header's way out of the screen.
                serviceCallStatus = ServiceCallStatus.PAID;
                btnNext.setText(getString(R.string.lbl_print));
                txtTabTitle.setText("COMPLETED");
                imvBackInNewHeader.setVisibility(View.INVISIBLE);
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 sends the operator to the login page with the server's message.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            // Any parsing failure, including a reply without a header, ends here and shows the
            // exception message in the dialog, and the state stays VALIDATED.
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * The printer model and address come from the agent's stored role-ID enquiry body, and the
     * print outcome returns to onActivityResult under PRINT_RECEIPT.
     */
    private void print() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        ReceiptPrintManager.startPrinting(this, "25", getPrintData(), modelID, address, ReceiptPrintManager.PRINT_RECEIPT);
    }

    /**
     * Builds the JSON handed to the receipt printer. Optional text fields fall back to ---, a
     * billing date of 0 counts as missing, and amounts are formatted and prefixed with BDT.
     */
    private String getPrintData() {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user", receipt.getUserId() + " (" + receipt.getUserName() + ") ");
            jsonObject.put("agentId", receipt.getAgentOid() != null ? receipt.getAgentOid() : "---");
            jsonObject.put("transactionCode", receipt.getTransactionId() != null ? receipt.getTransactionId() : "---");
            jsonObject.put("transactionTime", receipt.getBillingDate() != 0
                    ? AppUtils.formatDateForReceiptPrintDate(receipt.getBillingDate(), "EEE, MMM d, yyyy hh:mm a") : "---");
            jsonObject.put("traceId", receipt.getTraceId() != null ? receipt.getTraceId() : "---");
            jsonObject.put("mobileNo", receipt.getCustomerMobileNumber() != null ? receipt.getCustomerMobileNumber() : "---");
            jsonObject.put("zoneName", receipt.getZoneName() != null ? receipt.getZoneName() : "---");
            jsonObject.put("lastPaymentDate", receipt.getLastPaymentDate() != null ? receipt.getLastPaymentDate() : "---");
            // Billing months are sent as a JSON array when present and as the string ---
            // otherwise, so the printer side can receive either type.
            jsonObject.put("billPaymentMonth", receipt.getBillingMonths() != null ? new JSONArray(Arrays.asList(receipt.getBillingMonths())) : "---");
            jsonObject.put("bookNumber", receipt.getBookNumber() != null ? receipt.getBookNumber() : "---");
            jsonObject.put("accountNumber", receipt.getBillAccountNumber() != null ? receipt.getBillAccountNumber() : "---");
            jsonObject.put("netBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getNetBillAmount()));
            jsonObject.put("billVatAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getBillVatAmount()));
            jsonObject.put("totalBillAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getTotalBill()));
            // The charge and its VAT are summed before formatting, e.g. 10.0 and 1.5 give 11.5.
            jsonObject.put("chargeAndVat", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getChargeAmount() + receipt.getChargesVat()));
            jsonObject.put("paymentAmount", "BDT " + AppUtils.AmountInTWoFractionPointFormat(receipt.getTotalPayableBill()));
            // The Bengali words describe the same total payable figure used for paymentAmount.
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(receipt.getTotalPayableBill()));
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
        } catch (JSONException e) {
            // If a put fails, the keys added before it still appear in the returned string.
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the receipt print request is handled here; other request codes pass through to
        // super alone.
        if (requestCode == ReceiptPrintManager.PRINT_RECEIPT) {
            // A successful print is acknowledged as Printed.
            if (resultCode == RESULT_OK) {
                submitAcknowledgement();
            } else {
                // The dialog cannot be cancelled, so the operator must either retry printing or
                // switch to a paper receipt, and the paper choice acknowledges without another
                // print attempt.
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

    /**
     * Reports the print outcome for the payment, using the request id from the pay reply's header
     * and either PaperPrinted or Printed according to isPaper.
     */
    private void submitAcknowledgement() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_print_acknowledgement))
                .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_submit))
                .show();
        materialDialog.startAnimProgress(10);
        new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(payUtilityBillResponse.getHeader().getRequestId(),
                        isPaper ? "PaperPrinted" : "Printed"), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                materialDialog.stopAnimProgress();
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // Success requires both a 200 header code and a body ackStatus of OK; any
                    // other reply shows the header's responseMessage.
                    if (jsonObject.getJSONObject("header").getString("responseCode").equalsIgnoreCase("200")
                            && jsonObject.getJSONObject("body").getString("ackStatus").equalsIgnoreCase("OK")) {
                        materialDialog.setContent(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                        // The state moves to ACK_SUBMITTED only when OK is tapped, and since the
                        // dialog cannot be cancelled that tap is required; until then the button
                        // still prints.
                        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                btnNext.setText(getString(R.string.lbl_done));
                                serviceCallStatus = ServiceCallStatus.ACK_SUBMITTED;
                                materialDialog.dismiss();
                            }
                        });
                    } else {
                        failureDialogue(materialDialog, jsonObject.getJSONObject("header").getString("responseMessage"));
                    }
                } catch (JSONException e) {
                    // A reply missing its header, body or ackStatus ends here. The state stays
                    // PAID, so the next tap reprints and acknowledges again.
                    failureDialogue(materialDialog, e.getMessage());
                }
            }

            // Network errors also leave the state at PAID.
            @Override
            public void onError(String msg, int errorCode) {
                materialDialog.stopAnimProgress();
                failureDialogue(materialDialog, msg + " : " + errorCode);
            }
        }).execute();
    }

    /**
     * Turns the open progress dialog into an error message with red text and an OK button that
     * dismisses it. It never changes serviceCallStatus, so the next button tap repeats the step
     * that failed.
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
