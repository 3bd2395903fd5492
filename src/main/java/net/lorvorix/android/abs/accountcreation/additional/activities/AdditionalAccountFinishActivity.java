/*
 * Shows the result of opening an additional account, prints a receipt for it and reports the print
 * back to the server. StaticData.isABS decides which stored result is used: "Yes" (ignoring case)
 * selects the ABS result, and any other value selects the additional personal CASA result. The
 * print button builds a JSON receipt and hands it to ReceiptPrintManager, which answers through
 * onActivityResult under REQUEST_CODE_ABS_PRINT_REQUEST. A successful print leads to the
 * acknowledgement call; a cancelled one leads to a choice between printing again and a paper
 * receipt. Acknowledgement failures can be retried until ackCount reaches getCount(). After that
 * an alert shows the request ID and sends the user back to the dashboard.
 */
package net.lorvorix.android.abs.accountcreation.additional.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.ABSAccountCreationResult;
import net.lorvorix.android.abs.accountcreation.additional.models.ABSAccountCreationResultDAO;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalPersonalCASAAccountResult;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalPersonalCASAAccountResultDAO;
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
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AdditionalAccountFinishActivity extends BaseActivity {

    /**
     * Links the startPrinting calls in printReceipt to the matching branch in onActivityResult;
     * both sides read this constant, so its value can change as long as no other request code in
     * this screen reuses 238.
     */
    private static final int REQUEST_CODE_ABS_PRINT_REQUEST = 238;

    /**
     * Row containers that loadData fills through ViewUtilities.addRowItem. The product-name row
     * goes into csbAccountIdArea, and in the ABS branch initialDepositArea receives two rows:
     * scheme term and initial deposit.
     */
    View dateAreForAdditionalAccountFinish, traceIDAreaForAdditionalAccountFinishActivity,
            referenceIDAreaForAdditionalAccountFinishActivity, accountNumberAreaForAdditionalAccountFinishActivity, accountNameAreaForAdditionalAccountFinishActivity,
            initialDepositAreaForAdditionalAccountFinishActivity , csbAccountIdAreaForAdditionalAccountFinishActivity;
    /**
     * Tag for the Log.d and LoggerUtils.d calls in this screen.
     */
    private String TAG = AdditionalAccountFinishActivity.class.getSimpleName();
    /**
     * Holds the btnNext button inside llBtnNext and a separate llBtnDone area; initializeUI and
     * registerUI both look their children up through this view.
     */
    private View buttonAreaInAdditionalAccountFinish;
    /**
     * Loaded only when isABS is not "Yes"; otherwise it stays null, so code that reads it must use
     * the same isABS test.
     */
    AdditionalPersonalCASAAccountResult additionalPersonalCASAAccountResult;

    /**
     * Loaded only when isABS is "Yes"; in the other mode it stays null, and every reader here
     * guards it with the same isABS comparison.
     */
    ABSAccountCreationResult absAccountCreationResult;
    /**
     * Counts acknowledgement retries chosen from failureDialogue; ackSubmitApiRequests compares it
     * with getCount(). It is never reset, so the limit covers the whole life of this screen.
     */
    int ackCount=0;
    /**
     * Set to true when the user picks a paper receipt after a failed print. It decides whether the
     * acknowledgement reports "PaperPrinted" or "Printed", and it stays true for later
     * acknowledgements.
     */
    private boolean isPaper =false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters: initializeUI loads the result model and finds the row views that loadData
        // reads, and registerUI needs the button area that initializeUI found.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_account_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Fills the summary rows from whichever result initializeUI loaded. Both branches dereference
     * header and body with no null checks, so the stored result must contain both. The date row
     * shows the device clock at display time, not a transaction date from the server. The ABS
     * branch adds a scheme-term row and numbers its rows 1 to 8; the CASA branch numbers 1 to 7.
     */
    private void loadData() {
        this.setTitle(getResources().getString(R.string.lbl_additional_account));

        // Same case-insensitive "Yes" test as initializeUI, so it reads the model that was
        // actually loaded.
        if (StaticData.isABS.compareToIgnoreCase("Yes") == 0) {
            ABSAccountCreationResult data = absAccountCreationResult;
            ViewUtilities.addRowItem(dateAreForAdditionalAccountFinish, getResources().getString(R.string.label_1_numberpad), "", getResources().getString(R.string.lbl_date), 0,
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
            ViewUtilities.addRowItem(traceIDAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_trace_id), 0,
                    data.getHeader().getTraceId(), "", "", true, true, false);
            ViewUtilities.addRowItem(referenceIDAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getResources().getString(R.string.lbl_reference_id), 0, data.getBody().getCbsReferenceNo(),
                    "", "", true, true, false);

            ViewUtilities.addRowItem(accountNumberAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getResources().getString(R.string.lbl_account_no), 0,
                    data.getBody().getBankAccountNo(), "", "", true, true, false);
            ViewUtilities.addRowItem(csbAccountIdAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getResources().getString(R.string.lbl_product_name), 0,
                    data.getBody().getProductName(), "", "", true, true, false);
            ViewUtilities.addRowItem(accountNameAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_account_name), 0,
                    data.getBody().getFullName(), "", "", true, true, false);
            // The scheme term is shown as the number followed by the lbl_year text, for example
            // "5" becoming "5 " plus that label.
            ViewUtilities.addRowItem(initialDepositAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getResources().getString(R.string.lbl_scheme_term), 0,
                    data.getBody().getCustomerReceipt().getSchemeTerm() + " " + getResources().getString(R.string.lbl_year), "", "", true, true, false);
            // Added to the same container as the scheme-term row above, so that area holds two
            // rows. The ABS amount gets no "BDT " prefix, unlike the CASA branch.
            ViewUtilities.addRowItem(initialDepositAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_8_numberpad), "", getResources().getString(R.string.lbl_initial_deposit), 0,
                    AppUtils.AmountInTakaFormat(data.getBody().getInitialDeposit()), "", "", true, true, false);
        }
        else {
            // CASA branch: same rows as the ABS branch except the scheme term, with the amount
            // shown after a "BDT " prefix.
            AdditionalPersonalCASAAccountResult data = additionalPersonalCASAAccountResult;
            ViewUtilities.addRowItem(dateAreForAdditionalAccountFinish, getResources().getString(R.string.label_1_numberpad), "", getResources().getString(R.string.lbl_date), 0,
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);
            ViewUtilities.addRowItem(traceIDAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_2_numberpad), "", getResources().getString(R.string.lbl_trace_id), 0,
                    data.getHeader().getTraceId(), "", "", true, true, false);
            ViewUtilities.addRowItem(referenceIDAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_3_numberpad), "", getResources().getString(R.string.lbl_reference_id), 0, data.getBody().getCbsReferenceNo(),
                    "", "", true, true, false);

            ViewUtilities.addRowItem(accountNumberAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_4_numberpad), "", getResources().getString(R.string.lbl_account_no), 0,
                    data.getBody().getBankAccountNo(), "", "", true, true, false);
            ViewUtilities.addRowItem(csbAccountIdAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_5_numberpad), "", getResources().getString(R.string.lbl_product_name), 0,
                    data.getBody().getProductName(), "", "", true, true, false);
            ViewUtilities.addRowItem(accountNameAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_6_numberpad), "", getResources().getString(R.string.lbl_account_name), 0,
                    data.getBody().getFullName(), "", "", true, true, false);
            ViewUtilities.addRowItem(initialDepositAreaForAdditionalAccountFinishActivity, getResources().getString(R.string.label_7_numberpad), "", getResources().getString(R.string.lbl_initial_deposit), 0,
                    "BDT " + AppUtils.AmountInTakaFormat(data.getBody().getInitialDeposit()), "", "", true, true, false);
        }
    }

    /**
     * Wires the header back and profile buttons to BaseActivity helpers, and the button area to
     * printing or leaving.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AdditionalAccountFinishActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AdditionalAccountFinishActivity.this);
            }
        });
        // The single button starts with the lbl_print label; its handler decides what to do from
        // the text the button shows when clicked.
        ViewUtilities.singleButtonController(buttonAreaInAdditionalAccountFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                // A label equal to "print" (ignoring case) prints. Any other text, such as the
                // lbl_done label set in handleSuccessOfAck, returns to the dashboard instead.
                if(((Button) buttonAreaInAdditionalAccountFinish.findViewById(R.id.btnNext)).getText().toString().compareToIgnoreCase("print")==0) {
                    printReceipt();
                }else{
                    returnToDashboard();
                }
            }
        }, getResources().getString(R.string.lbl_print));

        // The done button, shown when printing is turned off in initializeUI, always leaves for
        // the dashboard.
        ViewUtilities.doneButtonController(buttonAreaInAdditionalAccountFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                returnToDashboard();
            }
        });
    }

    /**
     * Clears the stored models except the agent result before leaving, so the next flow does not
     * pick up this account's result.
     */
    private void returnToDashboard() {
        new ModelContainerDAO().removeAllExceptAgentResult();
        startActivity(this, DashBoardActivity.class, true);
    }

    /**
     * Loads the one result model the current mode needs from its DAO, then looks up the views.
     * imvBackInNewHeader and imvLogoutInNewHeader are fields inherited from BaseActivity.
     */
    private void initializeUI() {
        if (StaticData.isABS.compareToIgnoreCase("Yes") == 0) {
            absAccountCreationResult = new ABSAccountCreationResultDAO().getABSAccountCreationResultObject();
        } else {
            additionalPersonalCASAAccountResult = new AdditionalPersonalCASAAccountResultDAO().getAdditionalPersonalCASAAccountResultObject();
        }

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        dateAreForAdditionalAccountFinish = findViewById(R.id.dateAreForAdditionalAccountFinish);
        traceIDAreaForAdditionalAccountFinishActivity = findViewById(R.id.traceIDAreaForAdditionalAccountFinishActivity);
        referenceIDAreaForAdditionalAccountFinishActivity = findViewById(R.id.referenceIDAreaForAdditionalAccountFinishActivity);
        accountNumberAreaForAdditionalAccountFinishActivity = findViewById(R.id.accountNumberAreaForAdditionalAccountFinishActivity);
        accountNameAreaForAdditionalAccountFinishActivity = findViewById(R.id.accountNameAreaForAdditionalAccountFinishActivity);
        initialDepositAreaForAdditionalAccountFinishActivity = findViewById(R.id.initialDepositAreaForAdditionalAccountFinishActivity);
        csbAccountIdAreaForAdditionalAccountFinishActivity = findViewById(R.id.csbAccountIdAreaForAdditionalAccountFinishActivity);

        buttonAreaInAdditionalAccountFinish = findViewById(R.id.buttonAreaInAdditionalAccountFinish);

        // When MetaDataProvider.isPrintable is false, the print button area is hidden and only the
        // done button shows, so no receipt or acknowledgement flow can start.
        if(!MetaDataProvider.isPrintable) {
            ((LinearLayout) buttonAreaInAdditionalAccountFinish.findViewById(R.id.llBtnNext)).setVisibility(View.GONE);
            ((LinearLayout) buttonAreaInAdditionalAccountFinish.findViewById(R.id.llBtnDone)).setVisibility(View.VISIBLE);
        }
    }


    /**
     * Reads the printer model and identifier from the stored role-info response, then starts
     * printing with the payload for the current mode. The two branches pass different string
     * arguments, "31" and "7", to startPrinting. The printer lookups sit before the try, so an
     * exception from them is not shown in the dialog below.
     */
    private void printReceipt() {
        String printerOID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                .getBody().getPrinterDeviceModelOid();
        String printerIdentifierID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                .getBody().getPrinterDeviceIdentifierId();

        // Used only as the title of the error dialog.
        final String moduleName = "Cash Deposit";

        try {
            if (StaticData.isABS.compareToIgnoreCase("Yes") == 0) {
                ReceiptPrintManager.startPrinting(this, "31", getPrintDataForABSAccount(), printerOID, printerIdentifierID, REQUEST_CODE_ABS_PRINT_REQUEST);
            } else {
                ReceiptPrintManager.startPrinting(this, "7", getPrintDataForAdditionalCASAAccount(), printerOID, printerIdentifierID, REQUEST_CODE_ABS_PRINT_REQUEST);
            }
        } catch (Exception e) {
            // Any exception from building the payload or starting the print, for example a
            // NumberFormatException from the ABS installment, ends in this dialog. Pressing OK
            // clears the models and opens the dashboard.
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    moduleName,
                    "Error :" + e.getMessage(),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(AdditionalAccountFinishActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red);
        }
    }


    /**
     * Builds the ABS receipt as JSON from the body's customer receipt, replacing each null field
     * with "---", and passes the string through AppUtils.replaceStrings. A JSONException is only
     * printed, so keys added before the failure are still returned.
     */
    private String getPrintDataForABSAccount() {

        JSONObject jsonObject = new JSONObject();
        ABSAccountCreationResult data = absAccountCreationResult;
        String defaultNullvalue = "---";

        try {
            // Plain string concatenation with no null default: userId "u1" with userName "A" gives
            // "u1(A)", and a null part prints as "null".
            jsonObject.put("user", data.getBody().getCustomerReceipt().getUserId() + "(" + data.getBody().getCustomerReceipt().getUserName() + ")");
            jsonObject.put("agentId", data.getBody().getCustomerReceipt().getAgentOid() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getAgentOid());
            jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(data.getBody().getCustomerReceipt().getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("productName", data.getBody().getCustomerReceipt().getProductName() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getProductName());
            jsonObject.put("traceId", data.getBody().getCustomerReceipt().getTraceId() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getTraceId());
            jsonObject.put("accountName", data.getBody().getCustomerReceipt().getAccountName() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getAccountName());
            jsonObject.put("accountNumber", data.getBody().getCustomerReceipt().getAccountNumber() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getAccountNumber());
            jsonObject.put("customerNumber", data.getBody().getCustomerReceipt().getCbsCustomerId() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getCbsCustomerId());
            jsonObject.put("mobileNo", data.getBody().getCustomerReceipt().getMobileNo() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getMobileNo());
            // The installment is a string parsed with Double.parseDouble. A non-numeric value
            // throws NumberFormatException, which this catch does not handle, so it reaches
            // printReceipt's catch.
            jsonObject.put("inWords", data.getBody().getCustomerReceipt().getMonthlyInstallment() == null ? defaultNullvalue : AppUtils.getCurrencyToWordsInBengali(Double.parseDouble(data.getBody().getCustomerReceipt().getMonthlyInstallment())));
            jsonObject.put("referenceNumber", data.getBody().getCustomerReceipt().getTransactionId() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getTransactionId());
            // The years suffix is added only when the term is present; a null term prints just
            // "---".
            jsonObject.put("schemeTerm", data.getBody().getCustomerReceipt().getSchemeTerm() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getSchemeTerm() + " years");
            // Formats the same installment string as inWords, here through Double.valueOf, with a
            // "BDT " prefix.
            jsonObject.put("monthlyInstallment", data.getBody().getCustomerReceipt().getMonthlyInstallment() == null ? defaultNullvalue : "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(data.getBody().getCustomerReceipt().getMonthlyInstallment())));
            jsonObject.put("startDate", data.getBody().getCustomerReceipt().getStartDate() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getStartDate());
            jsonObject.put("maturityDate", data.getBody().getCustomerReceipt().getMaturityDate() == null ? defaultNullvalue : data.getBody().getCustomerReceipt().getMaturityDate());
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Builds the CASA receipt in the same way as the ABS one, with "---" written inline for nulls.
     * The amount here is numeric rather than a string, and the payload carries initialDeposit
     * instead of the scheme fields.
     */
    private String getPrintDataForAdditionalCASAAccount() {

        JSONObject jsonObject = new JSONObject();
        AdditionalPersonalCASAAccountResult data = additionalPersonalCASAAccountResult;

        try {
            // Unlike the ABS payload, this adds a space before the parenthesis and after it: "u1"
            // and "A" give "u1 (A) ".
            jsonObject.put("user", data.getBody().getCustomerReceipt().getUserId() + " (" + data.getBody().getCustomerReceipt().getUserName() + ") ");
            jsonObject.put("agentId", data.getBody().getCustomerReceipt().getAgentId() == null ? "---" : data.getBody().getCustomerReceipt().getAgentId());
            // longValue() unboxes the transaction date, so a null date throws NullPointerException
            // instead of falling back to "---"; printReceipt's catch then shows the error dialog.
            jsonObject.put("accountOpeningDate",
                    AppUtils.formatDateForReceiptPrintDate(data.getBody().getCustomerReceipt().getTransactionDate().longValue(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("productName", data.getBody().getCustomerReceipt().getProductName() == null ? "---" : data.getBody().getCustomerReceipt().getProductName());
            jsonObject.put("traceId", data.getBody().getCustomerReceipt().getTraceId() == null ? "---" : data.getBody().getCustomerReceipt().getTraceId());
            jsonObject.put("accountName", data.getBody().getCustomerReceipt().getAccountName() == null ? "---" : data.getBody().getCustomerReceipt().getAccountName());
            jsonObject.put("accountNumber", data.getBody().getCustomerReceipt().getAccountNumber() == null ? "---" : data.getBody().getCustomerReceipt().getAccountNumber());
            jsonObject.put("customerNumber", data.getBody().getCustomerReceipt().getCbsCustomerId() == null ? "---" : data.getBody().getCustomerReceipt().getCbsCustomerId());
            jsonObject.put("mobileNo", data.getBody().getCustomerReceipt().getMobileNo() == null ? "---" : data.getBody().getCustomerReceipt().getMobileNo());
            jsonObject.put("initialDeposit", data.getBody().getCustomerReceipt().getAmount() == null ? "---" : "BDT " + AppUtils.AmountInTakaFormat(data.getBody().getCustomerReceipt().getAmount()));
            // Uses the same amount as initialDeposit, converted with doubleValue(); a null amount
            // gives "---" for both keys.
            jsonObject.put("inWords", data.getBody().getCustomerReceipt().getAmount() == null ? "---" : AppUtils.getCurrencyToWordsInBengali(data.getBody().getCustomerReceipt().getAmount().doubleValue()));
            jsonObject.put("referenceNumber", data.getBody().getCustomerReceipt().getTransactionId() == null ? "---" : data.getBody().getCustomerReceipt().getTransactionId());
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            e.printStackTrace();
        }


        return AppUtils.replaceStrings(jsonObject.toString());
    }

    /**
     * Only the print request code is handled. RESULT_OK moves on to the acknowledgement, and
     * RESULT_CANCELED offers to retry. Any other result code under that request does nothing, and
     * any other request code shows a toast and logs the code.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case REQUEST_CODE_ABS_PRINT_REQUEST:
                switch (resultCode) {
                    case RESULT_OK:
                        ackSubmitApiRequests();
                        break;
                    case RESULT_CANCELED:
                        receiptPrintFailed();
                        break;

                }
                break;
            default:
                Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
                Log.d(TAG, "Other problems, requestCode: " + requestCode);
                return;
        }
    }


    /**
     * Upper bound on acknowledgement attempts: with 3, calls made while ackCount is 0, 1 and 2
     * reach the server, and the next call shows the alert.
     */
    private int getCount() {
        return 3;
    }

    // Print Ack Submit
    private void ackSubmitApiRequests() {
        // Below the limit, it opens a progress dialog and sends the acknowledgement; the same
        // dialog is passed to the callbacks so they can turn it into the success or failure view.
        // At or above the limit, it only shows the alert.
        if (ackCount < getCount())
        {
            // Not cancelable and not auto-dismissed, so the user cannot close it while the request
            // runs; the buttons are disabled and hidden just below until a callback shows them
            // again.
            final MaterialDialog dialog = new MaterialDialog.Builder(this)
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
            dialog.startAnimProgress(10);
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            // The body carries the request ID from the current mode's result header and the status
            // "PaperPrinted" or "Printed", depending on isPaper.
            AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(), PrintAcknowledgementRequestModelCreator.
                    getBodyForPrintReceiptAcknowledgement(StaticData.isABS.compareToIgnoreCase("Yes") == 0 ? absAccountCreationResult.getHeader().getRequestId() : additionalPersonalCASAAccountResult.getHeader().getRequestId(), isPaper? "PaperPrinted": "Printed"), new IAsyncTaskCallback() {

                @Override
                public void onResult(String result) {
                    handleSuccessOfAck(dialog, result);
                }

                @Override
                public void onError(String msg, int errorCode) {
                    // The message and error code are joined with a space, for example "timeout"
                    // and 500 giving "timeout 500", and shown in the reused dialog.
                    failureDialogue(dialog, msg + " " + errorCode);
                }
            });
            asyncTaskApiCall.execute();
        }
        else
        {
            // Reached once ackCount equals getCount(); the alert text ends with the request ID,
            // and OK returns to the dashboard.
            new MaterialDialog.Builder(this).autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) +( StaticData.isABS.compareToIgnoreCase("Yes") == 0 ? absAccountCreationResult.getHeader().getRequestId() : additionalPersonalCASAAccountResult.getHeader().getRequestId()))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            returnToDashboard();
                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    /**
     * Turns the running progress dialog into an error view: it stops the animation, shows the
     * message in red, hides the negative button and relabels the positive button as try-again.
     */
    public void failureDialogue(final MaterialDialog dialog, final String responseMessage) {

        LoggerUtils.d(TAG, "failureDialogue()");

        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // Positive button retries the acknowledgement.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // The increment happens before the new attempt, which is what bounds retries:
                // after the third failed attempt, pressing try-again sets ackCount to 3 and
                // ackSubmitApiRequests shows the final alert.
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    /**
     * Offered when the print activity returns RESULT_CANCELED. It cannot be cancelled, so the user
     * must choose to print again or to record a paper receipt.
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
                        dialog.dismiss();
                        // Starts a new print request with the same request code, so its result
                        // comes back through onActivityResult again.
                        printReceipt();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // Must be set before the acknowledgement call, because
                        // ackSubmitApiRequests reads it to choose "PaperPrinted".
                        isPaper=true;
                        dialog.dismiss();
                        ackSubmitApiRequests();
                    }
                })
                .show();
    }




    /**
     * Parses the acknowledgement reply. Code "200" with body ackStatus "OK" (ignoring case) leads
     * to success after a delay, code "401" leads to the login page, and every other reply goes to
     * failureDialogue with the server's message. org.json's getString throws when a key is
     * missing, so a reply without header or body fields ends in the catch below.
     */
    private void handleSuccessOfAck(final MaterialDialog dialog, String result) {
        try {
            JSONObject object = new JSONObject(result);
            String responseCode = object.getJSONObject("header").getString("responseCode");
            String responseMessage = object.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                String ackStatus = object.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // success
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // Runs 3000 ms after the reply, keeping the progress animation
                                // visible that long before the dialog switches to the success text
                                // with a single OK button.
                                dialog.stopAnimProgress();
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                dialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // On OK, turn the print button into a done button.
                                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((Button) buttonAreaInAdditionalAccountFinish.findViewById(R.id.btnNext)).setText(getResources().getString(R.string.lbl_done));
                                        // The button is relabelled before dismissing, so the next
                                        // tap on it goes to the dashboard instead of printing
                                        // again, as long as the done label does not read "print".
                                        dialog.dismiss();
                                    }
                                });
                            }
                        }, 3000);

                    } else {
                        failureDialogue(dialog, responseMessage);
                    }

                } else {
                    failureDialogue(dialog, responseMessage);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                // Goto Login Page
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // Any response code other than "200" or "401" lets the user retry, and that retry
                // counts toward getCount().
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Bad JSON or a missing key shows the parser's message in the same retry dialog, so it
            // counts as a failed attempt.
            failureDialogue(dialog, e.getMessage());
        }
    }
}
