/*
 * Fills three rows from the customer receipt in the stored pay-utility-bill answer, then runs one
 * button through a print-then-acknowledge loop. The button starts printing, and the result comes
 * back in onActivityResult under PRINT_REQUEST. A good print, or choosing the paper receipt after
 * a failed one, calls acknowledge. acknowledge posts the print status with the payment header's
 * request id and shows the answer in a progress dialog. isPaper and isAcknowledged carry state
 * between these steps: the first picks the status text, the second turns the button from print
 * into leave.
 */
package net.lorvorix.android.collector.billcollection.reb.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.reb.models.REBBillCollectionReceipt;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.Arrays;

/**
 * Last screen of an REB bill collection, started by REBBillInformationReviewActivity once the bill is
 * paid: shows the receipt of the stored PayUtilityBillResponse, prints it (receipt type 25, as the
 * receipt reprint builds it) and acknowledges the print to the server, then goes to the dashboard.
 */
public class REBBillCollectionCompleteActivity extends BaseActivity {
    private static final String SUB_TAG = REBBillCollectionCompleteActivity.class.getSimpleName();
    /**
     * Request code given to ReceiptPrintManager.startPrinting; onActivityResult drops any result
     * with another code.
     */
    private static final int PRINT_REQUEST = 238;
    /**
     * Read once in onCreate; print, getPrintData and acknowledge all read it later, the last for
     * header.getRequestId.
     */
    private PayUtilityBillResponse payUtilityBillResponse;
    /**
     * Kept as a field so the acknowledgement callback can relabel it to done after success.
     */
    private Button btnNext;
    /**
     * Set only by the paper-receipt choice after a failed print and never reset, so every later
     * acknowledgement on this screen sends "PaperPrinted".
     */
    private boolean isPaper = false;
    /**
     * Becomes true only on responseCode 200 with ackStatus OK; until then every button click
     * prints again.
     */
    private boolean isAcknowledged = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reb_bill_collection_complete);
        setTitle(getString(R.string.lbl_title_bill_collection));
        // getBody().getCustomerReceipt() on the next line requires the stored answer to have both
        // a body and a receipt.
        payUtilityBillResponse = new PayUtilityBillResponseDAO().getPayUtilityBillResponseObject();
        REBBillCollectionReceipt receipt = payUtilityBillResponse.getBody().getCustomerReceipt();
        // The three rows pass the same addRowItem flags and differ only in container, number
        // label, caption and value.
        ViewUtilities.addRowItem(findViewById(R.id.traceIdAreaInREBBillCollectionComplete), getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_trace_id), 0, receipt.getTraceId(), "", "", true, true, false);
        ViewUtilities.addRowItem(findViewById(R.id.transactionIdAreaInREBBillCollectionComplete), getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_transaction_id), 0, receipt.getTransactionId(), "", "", true, true, false);
        // On screen the amount goes through AmountInTakaFormat; the printed receipt instead puts
        // "BDT " before the raw value.
        ViewUtilities.addRowItem(findViewById(R.id.totalPayableAreaInREBBillCollectionComplete), getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_total_payable_amount), 0, AppUtils.AmountInTakaFormat(receipt.getTotalPayableBill()), "", "", true, true, false);
        View buttonArea = findViewById(R.id.buttonAreaForREBBillCollectionComplete);
        btnNext = buttonArea.findViewById(R.id.btnNext);
        ViewUtilities.singleButtonController(buttonArea, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // A failed acknowledgement is retried only by printing again, because the button
                // leaves only after success.
                if (isAcknowledged) {
                    // Stored models are cleared before the dashboard starts, keeping only the
                    // agent result that print reads through its own DAO.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(REBBillCollectionCompleteActivity.this, DashBoardActivity.class, true);
                } else {
                    print();
                }
            }
        }, getString(R.string.lbl_print));
    }

    /**
     * Empty on purpose to swallow back presses, so the screen can be left only through the button
     * after a successful acknowledgement.
     */
    @Override
    public void onBackPressed() {
    }

    private void print() {
        // The printer's model oid and identifier come from the agent's stored role enquiry answer,
        // so that answer must already be stored.
        AmpereEnquiryGetInfoByRoleIdResponseBody agent = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
        // The outcome comes back through onActivityResult, not as a return value.
        ReceiptPrintManager.startPrinting(this, "25", getPrintData(payUtilityBillResponse.getBody().getCustomerReceipt()),
                agent.getPrinterDeviceModelOid(), agent.getPrinterDeviceIdentifierId(), PRINT_REQUEST);
    }

    private String getPrintData(REBBillCollectionReceipt receipt) {
        // The same pattern formats both the billing date and the print date.
        String format = "EEE, MMM d, yyyy hh:mm a";
        JSONObject jsonObject = new JSONObject();
        try {
            // A null id or name is joined as the text "null", because this field has no "---"
            // fallback; the value ends with a space.
            jsonObject.put("user", receipt.getUserId() + " (" + receipt.getUserName() + ") ");
            // Each nullable text falls back to "---", so every key is present in the JSON even
            // when the receipt lacks the value.
            jsonObject.put("agentId", receipt.getAgentOid() != null ? receipt.getAgentOid() : "---");
            jsonObject.put("transactionCode", receipt.getTransactionId() != null ? receipt.getTransactionId() : "---");
            // A billing date of 0 counts as unset and prints "---"; any other value is formatted
            // with the pattern above.
            jsonObject.put("transactionTime", receipt.getBillingDate() != 0 ? AppUtils.formatDateForReceiptPrintDate(receipt.getBillingDate(), format) : "---");
            jsonObject.put("traceId", receipt.getTraceId() != null ? receipt.getTraceId() : "---");
            jsonObject.put("zoneName", receipt.getZoneName() != null ? receipt.getZoneName() : "---");
            // The months become a JSON array with one element per month, or the text "---" when
            // absent.
            jsonObject.put("billPaymentMonth", receipt.getBillingMonths() != null ? new JSONArray(Arrays.asList(receipt.getBillingMonths())) : "---");
            jsonObject.put("lastPaymentDate", receipt.getLastPaymentDate() != null ? receipt.getLastPaymentDate() : "---");
            jsonObject.put("bookNo", receipt.getBookNumber() != null ? receipt.getBookNumber() : "---");
            jsonObject.put("billAccountNumber", receipt.getBillAccountNumber() != null ? receipt.getBillAccountNumber() : "---");
            // Amounts have no fallback: "BDT " is joined with whatever the getter returns.
            jsonObject.put("billVatAmount", "BDT " + receipt.getBillVatAmount());
            jsonObject.put("totalBill", "BDT " + receipt.getTotalBill());
            jsonObject.put("totalPayableBill", "BDT " + receipt.getTotalPayableBill());
            jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(receipt.getTotalPayableBill()).toUpperCase());
            // The two values are combined inside the parentheses before "BDT " is joined on, so
            // the receipt shows one charge-and-VAT figure.
            jsonObject.put("chargeAndVat", "BDT " + (receipt.getChargeAmount() + receipt.getChargesVat()));
            jsonObject.put("printDate", AppUtils.getSystemDateTime(format));
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The JSON text passes through AppUtils.replaceStrings before ReceiptPrintManager receives
        // it.
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != PRINT_REQUEST) {
            return;
        }
        // Only RESULT_OK counts as printed; a cancel or any other code opens the retry dialog.
        if (resultCode == Activity.RESULT_OK) {
            acknowledge();
        } else {
            // It cannot be cancelled, so the user must choose to print again or take the paper
            // receipt.
            new MaterialDialog.Builder(this)
                    .title(getString(R.string.lbl_print_failed))
                    .cancelable(false)
                    .content(getString(R.string.lbl_dial_print_again))
                    .positiveText(getString(R.string.lbl_print))
                    .negativeText(getString(R.string.lbl_paper_receipt))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Printing again goes back through ReceiptPrintManager and returns
                            // here, so the loop lasts until a print succeeds or paper is chosen.
                            print();
                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Set before acknowledge because acknowledge reads it when building
                            // the request body.
                            isPaper = true;
                            acknowledge();
                        }
                    })
                    .show();
        }
    }

    private void acknowledge() {
        // Neither cancel nor button can close this dialog while the request runs; showResult later
        // gives the button its dismiss action.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getString(R.string.lbl_print_acknowledgement))
                .cancelable(false)
                .autoDismiss(false)
                .content(getString(R.string.lbl_dial_print_acknowledgement_submit))
                .positiveText(getString(R.string.lbl_ok))
                .show();
        materialDialog.startAnimProgress(10);
        // The OK button stays hidden until showResult shows it, so the dialog cannot be closed
        // during the call.
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        // Posts the acknowledgement for this payment's request id with status "PaperPrinted" or
        // "Printed".
        new AppUtils.AsyncTaskApiCall(
                HomeApiUrl.URL_RECEIPT_ACK,
                PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
                        payUtilityBillResponse.getHeader().getRequestId(), isPaper ? "PaperPrinted" : "Printed"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        String message;
                        try {
                            // Unparsable text or a missing header or responseCode throws, and the
                            // exception message is shown instead.
                            JSONObject jsonObject = new JSONObject(result);
                            // The server's responseMessage is the default text; it is replaced
                            // only when both checks below pass.
                            message = jsonObject.getJSONObject("header").optString("responseMessage");
                            // The body is read only if the code is "200" (compared ignoring case);
                            // ackStatus must then be "OK", otherwise the server's message stands.
                            if (jsonObject.getJSONObject("header").getString("responseCode").equalsIgnoreCase("200")
                                    && "OK".equalsIgnoreCase(jsonObject.getJSONObject("body").optString("ackStatus"))) {
                                isAcknowledged = true;
                                btnNext.setText(getString(R.string.lbl_done));
                                message = getString(R.string.lbl_dial_print_acknowledgement_succsess);
                            }
                        } catch (Exception e) {
                            message = e.getMessage();
                        }
                        showResult(materialDialog, message);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The message is followed by the code; for example "failed" with 500 shows
                        // "failed 500".
                        showResult(materialDialog, msg + " " + errorCode);
                    }
                }).execute();
    }

    /**
     * Stops the progress, shows the message and brings back OK as a plain dismiss; the screen's
     * button decides what happens next.
     */
    private void showResult(final MaterialDialog materialDialog, String message) {
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(message);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }
}
