/*
 * Shows the closing screen of an account activation and drives receipt printing and print
 * acknowledgement. It reads the stored context result and activation result, fills five numbered
 * summary rows, and gives a single button that starts printing. Printing returns through
 * onActivityResult with request code 238. A successful print, or a paper receipt chosen after a
 * failed print, submits an acknowledgement through ackSubmitApiRequests, which reports back to
 * handleSuccessOfAck or failureDialogue. These methods share ackCount, which counts retries
 * against the limit from getCount(), and isPaper, which picks the status sent. After an
 * acknowledged print the button is relabelled, so the next click clears the stored models and
 * opens the dashboard.
 */
package net.lorvorix.android.abs.accountactivation.activities;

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
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResultDAO;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationReceipt;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationResultDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountActivationFinishActivity extends BaseActivity {
    private static final String TAG = AccountActivationFinishActivity.class.getSimpleName();
    private View buttonAreaForAccountActivationFinish;
    private Button btnDoneInAccountActivationFinishActivity;
    private Button btnCancelInAccountActivationFinishActivity;
    private View dateAreaForAccountActivationFinishActivity;
    private View traceIDAreaForAccountActivationFinishActivity;
    private View referenceIDAreaForAccountActivationFinishActivity;
    private View accountNumberAreaForAccountActivationFinishActivity;
    private View accountNameAreaForAccountActivationFinishActivity;
    private View aoiAreaForAccountActivationFinishActivity;
    private AccountActivationGetContextResult accountActivationGetContextResult;
    private AccountActivationResult accountActivationResult;
    /**
     * Chooses the acknowledgement status: false sends "Printed", true sends "PaperPrinted". It is
     * set to true only by the paper receipt choice or by a captured picture (request code 112),
     * and the shown code never sets it back to false.
     */
    private boolean isPaper = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_activation_finish);
        // initializeUI must run before loadData, because it fetches the two models that loadData
        // reads; if they were missing, loadData would fail into its error dialog.
        initializeUI();
        loadData();
        registerUI();

    }

    /**
     * The one button's action depends on its current label rather than on a separate state field.
     * It starts as lbl_print, so a click calls printReceipt. After a successful acknowledgement
     * handleSuccessOfAck sets it to lbl_done, the comparison fails, and the click clears the
     * models and leaves for the dashboard.
     */
    private void registerUI() {
        ViewUtilities.singleButtonController(buttonAreaForAccountActivationFinish, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                String buttonLabel = ((Button) buttonAreaForAccountActivationFinish.findViewById(R.id.btnNext)).getText().toString();
                if (buttonLabel.compareToIgnoreCase(getResources().getString(R.string.lbl_print)) == 0) {
                    printReceipt();

                } else {
                    // Clears every stored model except the agent result before leaving, so the
                    // dashboard starts without this activation's data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(AccountActivationFinishActivity.this, DashBoardActivity.class, true);

                }
            }
        }, getResources().getString(R.string.lbl_print));

        // The header logout icon does not log out here; it only reminds the user to print the
        // receipt first.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                AppUtils.showMessagebtnOK(AccountActivationFinishActivity.this, getResources().getString(R.string.lbl_activate_account), getResources().getString(R.string.lbl_dial_print_receipt_first));
            }
        });
        ImageView imvAutio = findViewById(R.id.imvAutio);
        imvAutio.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
            }
        });
    }

    /**
     * Fills the five summary rows from the fields loaded in initializeUI. Any exception on the
     * way, such as a null body or account response, is caught. It then shows a generic error
     * dialog whose OK button opens the dashboard, without clearing models as the done path does.
     */
    private void loadData() {

        String traceID = "";
        try {

            setTitle(getResources().getString(R.string.lbl_activate_account));
            // Holds one full name per account operator, each followed by a newline; two persons
            // named A and B give "A\nB\n". This text fills the fifth row.
            StringBuilder accountReference = new StringBuilder("");
            for (PersonInfo personInfo : accountActivationGetContextResult.getBody().getAccountResponse().getPersonList()) {
                accountReference.append(personInfo.getPersonFullName() + "\n");
            }

            ViewUtilities.addRowItem(dateAreaForAccountActivationFinishActivity,
                    getResources().getString(R.string.label_1_numberpad),
                    "",
                    getResources().getString(R.string.lbl_date),
                    0,
                    AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"), "", "", true, true, false);

            // Falls back to the empty local traceID when the result header has no trace ID, so the
            // row shows a blank value instead of failing.
            ViewUtilities.addRowItem(traceIDAreaForAccountActivationFinishActivity,
                    getResources().getString(R.string.label_2_numberpad),
                    "",
                    getResources().getString(R.string.lbl_trace_id), 0,
                    accountActivationResult.getHeader().getTraceId() != null ? accountActivationResult.getHeader().getTraceId() : traceID,
                    "",
                    "", true, true, false);


            ViewUtilities.addRowItem(accountNumberAreaForAccountActivationFinishActivity,
                    getResources().getString(R.string.label_3_numberpad),
                    "",
                    getResources().getString(R.string.lbl_account_no), 0,
                    accountActivationGetContextResult.getBody().getAccountResponse().getBankAccountNo(),
                    "",
                    "", true, true, false);
            ViewUtilities.addRowItem(accountNameAreaForAccountActivationFinishActivity,
                    getResources().getString(R.string.label_4_numberpad),
                    "",
                    getResources().getString(R.string.lbl_account_name), 0, accountActivationGetContextResult.getBody().getAccountResponse().getAccountTitle(),

                    "",
                    "", true, true, false);

            ViewUtilities.addRowItem(aoiAreaForAccountActivationFinishActivity,
                    getResources().getString(R.string.label_5_numberpad),
                    "",
                    getResources().getString(R.string.lbl_account_operators), 0, accountReference.toString(),
                    "",
                    "", true, true, false);
        } catch (Exception e) {
            e.printStackTrace();
            // Reached only when building the rows threw; OK opens the dashboard with the same call
            // the done path uses.
            new MaterialDialog.Builder(this)
                    .content("ERRROR OCCURED")
                    .title(getResources().getString(R.string.lbl_alert))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            startActivity(AccountActivationFinishActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    })
                    .show();

        }


    }

    /**
     * Besides binding views, this loads both models through fresh DAO instances and keeps them in
     * fields. loadData, getPrintDataForAccountActivation and the helpdesk dialog read those
     * fields.
     */
    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        buttonAreaForAccountActivationFinish = findViewById(R.id.buttonAreaForAccountActivationFinish);
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        dateAreaForAccountActivationFinishActivity = findViewById(R.id.dateAreaForAccountActivationFinishActivity);
        traceIDAreaForAccountActivationFinishActivity = findViewById(R.id.traceIDAreaForAccountActivationFinishActivity);
        accountNumberAreaForAccountActivationFinishActivity = findViewById(R.id.accountNumberAreaForAccountActivationFinishActivity);
        accountNameAreaForAccountActivationFinishActivity = findViewById(R.id.accountNameAreaForAccountActivationFinishActivity);
        aoiAreaForAccountActivationFinishActivity = findViewById(R.id.aoiAreaForAccountActivationFinishActivity);
        accountActivationGetContextResult = new AccountActivationGetContextResultDAO().getAccountActivationGetContextResultObject();
        accountActivationResult = new AccountActivationResultDAO().getAccountActivationResultObject();
    }

    /**
     * Starts printing only when the stored receipt has both a printer device address and a device
     * model ID. A null value is treated as empty, so an address with a null model ID leaves
     * printerDisplayName empty and shows the failure message. It reads the result again through
     * the DAO instead of the field.
     */
    private void printReceipt() {
        String printerMAC = "";
        String printerDisplayName = "";
        if (new AccountActivationResultDAO().getAccountActivationResultObject().getBody().getCustomerReceipt() != null) {
            AccountActivationReceipt accountActivationReceipt = new AccountActivationResultDAO().getAccountActivationResultObject().getBody().getCustomerReceipt();
            printerMAC = accountActivationReceipt.getPrinterDeviceAddress() != null ? accountActivationReceipt.getPrinterDeviceAddress() : printerMAC;
            printerDisplayName = accountActivationReceipt.getPrinterDevicemodelId() != null ? accountActivationReceipt.getPrinterDevicemodelId() : printerDisplayName;
            if (printerDisplayName.length() > 0 && printerMAC.length() > 0) {

                // Request code 238 must match the check in onActivityResult, which routes the
                // printer's outcome to acknowledgement or to receiptPrintFailed.
                ReceiptPrintManager.startPrinting(this, "20", getPrintDataForAccountActivation(), printerDisplayName, printerMAC, 238);
            } else {
                AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_print_receipt), getResources().getString(R.string.lbl_dial_print_receipt_fail));

            }
        } else {
            AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_print_receipt), getResources().getString(R.string.lbl_dial_print_receipt_fail));
        }

    }

    /**
     * Builds the JSON text handed to the printer from the customer receipt, with "---" in place of
     * each null text field. With no receipt the result is the text of an empty object. On an
     * exception a message is shown but the method still returns. The returned JSON then holds only
     * the keys written before the failure, and it passes through AppUtils.replaceStrings before
     * returning.
     */
    private String getPrintDataForAccountActivation() {
        JSONObject printDataJsonForAccountActivation = new JSONObject();
        try {
            AccountActivationReceipt accountActivationReceipt = accountActivationResult.getBody().getCustomerReceipt();
            if (accountActivationReceipt != null) {
                String userInfo = "";
                userInfo += accountActivationReceipt.getUserId() != null ? accountActivationReceipt.getUserId() : "---";
                userInfo += "" + accountActivationReceipt.getUserName();
                userInfo = userInfo != null ? "(" + accountActivationReceipt.getUserName() + ")" : userInfo;

                printDataJsonForAccountActivation.put("user", userInfo);
                printDataJsonForAccountActivation.put("servicePointId", accountActivationReceipt.getServicePointOid() != null ? accountActivationReceipt.getServicePointOid() : "---");
                printDataJsonForAccountActivation.put("activationDate", AppUtils.formatDateForReceiptPrintDate(accountActivationReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                printDataJsonForAccountActivation.put("traceId", accountActivationReceipt.getTraceId() != null ? accountActivationReceipt.getTraceId() : "---");
                printDataJsonForAccountActivation.put("accountName", accountActivationReceipt.getAccountName() != null ? accountActivationReceipt.getAccountName() : "---");
                printDataJsonForAccountActivation.put("accountNumber", accountActivationReceipt.getAccountNumber() != null ? accountActivationReceipt.getAccountNumber() : "---");
                printDataJsonForAccountActivation.put("accountType", accountActivationReceipt.getProductName() != null ? accountActivationReceipt.getProductName() : "---");
                printDataJsonForAccountActivation.put("mobileNo", accountActivationReceipt.getMobileNo() != null ? accountActivationReceipt.getMobileNo() : "---");
                // Double.valueOf throws on an amount that is not numeric; the general catch below
                // handles it, so every key after this point is left out of the JSON.
                printDataJsonForAccountActivation.put("initialDepositAmount", "BDT " + AppUtils.AmountInTakaFormat(Double.valueOf(accountActivationReceipt.getAmount())));
                printDataJsonForAccountActivation.put("inWords", AppUtils.getCurrencyToWordsInBengali(accountActivationReceipt.getAmount()).toUpperCase());
                printDataJsonForAccountActivation.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

            }

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
        } catch (NullPointerException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
        }
        return AppUtils.replaceStrings(printDataJsonForAccountActivation.toString());

    }

    /**
     * Handles two returning activities. Code 238 is the printer: RESULT_OK submits the
     * acknowledgement, and any other result offers reprint or paper receipt. Code 112 is the
     * customer capture screen: when RESULT_OK comes back and the returned file exists, it stores
     * the image bytes as hex, marks the receipt as paper and submits the acknowledgement. Any
     * other code is only logged.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 238) {
            if (resultCode == Activity.RESULT_OK) {
                ackSubmitApiRequests();

            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            // A null intent or missing image path throws here, and the catch only logs it, so no
            // acknowledgement is sent in that case.
            try {

                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {

                    byte[] byteArray = AppUtils.convertFileToByte(picPath);
                    String hexCodeOfPic = AppUtils.bytesToHexString(byteArray);
                    picPathContent = hexCodeOfPic;
                    isPaper = true;
                    ackSubmitApiRequests();

                }
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    /**
     * picPath is the image path sent to and returned by the capture screen; picPathContent holds
     * the hex text of that image's bytes.
     */
    String picPath = "";
    String picPathContent = "";

    /**
     * Sends one print acknowledgement while ackCount is below getCount(), which is 3. Each retry
     * comes from the try-again button in failureDialogue, which increments ackCount first. So
     * after the first call and two retries ackCount reaches 3, and the next try shows the helpdesk
     * dialog instead.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {

            // The request ID comes from the stored activation result header and is fetched again
            // through the DAO; the helpdesk message below uses the context result header instead.
            String csbReuestID = new AccountActivationResultDAO().getAccountActivationResultObject().getHeader().getRequestId();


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
            // Both buttons are disabled and hidden while the call runs. The dialog is also
            // non-cancelable, so it stays open until a callback puts back a button.
            dialog.startAnimProgress(10);
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            AppUtils.AsyncTaskApiCall taskApiCall;
            // The same dialog is passed to both callbacks, which turn it into a success or a
            // failure view instead of opening a new one.
            taskApiCall =

                    new AppUtils.AsyncTaskApiCall// Parameters Constructor
                            (HomeApiUrl.URL_RECEIPT_ACK, // post request url

                                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(AccountActivationFinishActivity.this), //Input 1: RequestHeader

                                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(), // Input 2: RequestMeta

                                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(csbReuestID, isPaper == false ? "Printed" : "PaperPrinted"),          //Input 3: RequestBody in Json Format

                                    new IAsyncTaskCallback() {


                                        @Override
                                        public void onResult(String result) {
                                            handleSuccessOfAck(dialog, result);
                                        }

                                        @Override
                                        public void onError(String msg, int errorCode) {
                                            failureDialogue(dialog, msg + " " + errorCode);
                                        }
                                    });

            taskApiCall.execute();


        } else {
            // Reached once ackCount has reached the limit. OK clears the stored models and opens
            // the dashboard, ending the flow without an acknowledgement.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + accountActivationGetContextResult.getHeader().getRequestId())
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive((dialog, which) -> {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(AccountActivationFinishActivity.this, DashBoardActivity.class, true);
                    })
                    .autoDismiss(false)
                    .show();
        }


    }

    /**
     * Retries made so far. It is incremented only by the try-again click in failureDialogue and is
     * never reset in the shown code, so it counts across both the printed and the paper paths.
     */
    int ackCount = 0;

    /**
     * The fixed limit that ackSubmitApiRequests compares ackCount against.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Reads header.responseCode from the server response. "200" with body.ackStatus equal to "OK",
     * ignoring case, counts as success. "401" goes to gotoLoginPage with the server message. Any
     * other code or status shows the failure view with the server message. A missing key throws
     * JSONException and shows the failure view with the exception message.
     */
    private void handleSuccessOfAck(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String str_responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String str_responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (str_responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // The success view appears after 3000 ms, so the progress animation stays
                        // visible for that time even when the server answers quickly.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.stopAnimProgress();
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                dialog.getContentView().setText(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                // This listener replaces the dialog's own positive handling; since
                                // autoDismiss is false, the dialog closes only through the
                                // explicit dismiss call.
                                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        ((Button) buttonAreaForAccountActivationFinish.findViewById(R.id.btnNext)).setText(getResources().getString(R.string.lbl_done));
                                        dialog.dismiss();

                                    }
                                });

                            }
                        }, 3000);
                    } else {
                        failureDialogue(dialog, str_responseMessage);

                    }

                } else {
                    failureDialogue(dialog, str_responseMessage);

                }
            } else if (str_responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog,AccountActivationFinishActivity.this,str_responseMessage);

            } else {
                failureDialogue(dialog, str_responseMessage);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());

        }


    }

    /**
     * Turns the running progress dialog into an error view: the animation stops and the message is
     * shown in red. Only the positive button is visible, labelled try again. The negative button
     * is enabled but stays hidden.
     */
    public void failureDialogue(MaterialDialog dialog, String str_responseMessage) {


        dialog.stopAnimProgress();
        dialog.getContentView().setText(str_responseMessage);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));


        // Try again closes this dialog, counts one more retry and calls ackSubmitApiRequests
        // again. That call opens a fresh dialog, or the helpdesk dialog once the limit is reached.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();

            }
        });
    }

    /**
     * Offered when the printer returns without RESULT_OK. Print retries the whole print, which
     * reports back through request code 238 again. Paper receipt sets isPaper and submits the
     * acknowledgement with the "PaperPrinted" status.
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
                        printReceipt();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Opens the customer capture screen with request code 112 and passes the current picPath when
     * it is not null. onActivityResult then handles the returned image path.
     */
    private void takeScreenshotAndSendAck() {
        try {

            Intent i = new Intent(this, CustomerCaptureActivity.class);
            if (picPath != null) {

                i.putExtra("imagepath", picPath);

            }
            startActivityForResult(i, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }
}
