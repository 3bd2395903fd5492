/*
 * Shows the closing screen of an existing personal customer enrollment, lets the agent print a
 * receipt, then reports that print to the server. onCreate finds the views, fills read-only fields
 * from the stored enrollment result and then attaches listeners. The bottom button prints while
 * its label reads "print"; after a confirmed acknowledgement the label becomes "Done", and the
 * same button clears stored models and opens the dashboard. Print outcomes return through
 * onActivityResult, and ackSubmitApiRequests sends the acknowledgement, retrying through
 * failureDialogue until ackCount reaches getCount. isPaperPrinted decides which print status the
 * acknowledgement reports.
 */
package net.lorvorix.android.abs.accountenrollment.personal.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerReceipt;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerResultDAO;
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
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Relies on BaseActivity for the header image fields, userProfile and the three-argument
 * startActivity helper.
 */
public class ExistingPersonalCustomerEnrollmentFinishActivity  extends BaseActivity {

    private static final String TAG = ExistingPersonalCustomerEnrollmentFinishActivity.class.getSimpleName();
    private View buttonAreaFinishForExistingAccountEnrollment;
    private AppCompatEditText txtCustomerIdInExistingPersonalCustomerCreationFinishActivity;
    private AppCompatEditText txtTransactionIdInExistingPersonalCustomerCreationFinishActivity;
    private AppCompatEditText txtTransactionTimeInExistingPersonalCustomerCreationFinishActivity;
    private AppCompatEditText txtBankAccountNumberInExistingPersonalCustomerCreationFinishActivity;
    private AppCompatEditText txtTraceIdInExistingPersonalCustomerCreationFinishActivity;

    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
    private ExistingPersonalCustomerReceipt existingPersonalCustomerReceipt;

    private ExistingPersonalCustomerResult existingPersonalCustomerResult;
    /**
     * Starts false and is only ever set to true, when the agent picks a paper receipt or a
     * captured picture arrives. Once true, every later acknowledgement reports "PaperPrinted"
     * instead of "Printed".
     */
    private boolean isPaperPrinted = false;
    /**
     * Counts acknowledgement attempts the user retried after a failure. It is raised only by the
     * try-again button in failureDialogue and compared against getCount before each send.
     */
    int ackCount = 0;
    /**
     * Holds the image path returned under the "imagepath" extra and passed back in when the
     * capture screen is reopened; picPathContent holds that file's bytes as a hex string.
     */
    String picPath = "";
    String picPathContent = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Order matters: loadData writes into the views that initializeUI looks up, and registerUI
        // attaches a listener to imvLogoutInNewHeader, which is also assigned in initializeUI.
        setContentView(R.layout.activity_existing_personal_customer_finish);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, ExistingPersonalCustomerEnrollmentFinishActivity.this);

            }
        });

        // The onClick decides at click time by reading the button's current label, so the
        // lbl_print string must read "print" in some letter case for the print branch to run.
        // After handleSuccessOfAck sets the label to "Done", the else branch runs instead.
        ViewUtilities.singleButtonController(buttonAreaFinishForExistingAccountEnrollment, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                Button btnNext = buttonAreaFinishForExistingAccountEnrollment.findViewById(R.id.btnNext);
                String bntText = btnNext.getText().toString();
                if (bntText.compareToIgnoreCase("print") == 0) {
                    printReceipt();
                } else {
                    // Stored models other than the agent result are cleared before leaving, so the
                    // next enrollment does not start from this customer's data.
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(ExistingPersonalCustomerEnrollmentFinishActivity.this, DashBoardActivity.class, true);
                }

            }
        }, getResources().getString(R.string.lbl_print));

    }

    /*
    updateUi
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_enrollment));

        // Both objects are read from storage through their DAOs. The lines below assume the
        // result, its body and its receipt are present; a missing one throws during onCreate.
        existingPersonalCustomerGetContextResult = new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject();
        existingPersonalCustomerResult = new ExistingPersonalCustomerResultDAO().getExistingPersonalCustomerResultObject();

        txtCustomerIdInExistingPersonalCustomerCreationFinishActivity.setText(existingPersonalCustomerResult.getBody().getCsbCustomerId());
        // The transaction id field is hidden and never filled on this screen.
        txtTransactionIdInExistingPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
        // Appending "" turns the enrollment date into a string before formatting, so a null date
        // becomes the text "null" rather than causing a null dereference at this point.
        txtTransactionTimeInExistingPersonalCustomerCreationFinishActivity.setText(
                AppUtils.formatDateForReceiptPrintDate(existingPersonalCustomerResult.getBody().getCustomerReceipt().getEnrollmentDate() + "", "dd MMMM yyyy hh:mm")
        );
        txtBankAccountNumberInExistingPersonalCustomerCreationFinishActivity.setText(existingPersonalCustomerResult.getBody().getBankAccountNo());
        txtTraceIdInExistingPersonalCustomerCreationFinishActivity.setText(existingPersonalCustomerResult.getBody().getCustomerReceipt().getTraceId());

    }

    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        buttonAreaFinishForExistingAccountEnrollment = findViewById(R.id.buttonAreaFinishForExistingAccountEnrollment);
        txtCustomerIdInExistingPersonalCustomerCreationFinishActivity = findViewById(R.id.txtCustomerIdInExistingPersonalCustomerCreationFinishActivity);
        txtTransactionIdInExistingPersonalCustomerCreationFinishActivity = findViewById(R.id.txtTransactionIdInExistingPersonalCustomerCreationFinishActivity);
        txtTransactionTimeInExistingPersonalCustomerCreationFinishActivity = findViewById(R.id.txtTransactionTimeInExistingPersonalCustomerCreationFinishActivity);
        txtBankAccountNumberInExistingPersonalCustomerCreationFinishActivity = findViewById(R.id.txtBankAccountNumberInExistingPersonalCustomerCreationFinishActivity);
        txtTraceIdInExistingPersonalCustomerCreationFinishActivity = findViewById(R.id.txtTraceIdInExistingPersonalCustomerCreationFinishActivity);

        hideKeyboard(txtCustomerIdInExistingPersonalCustomerCreationFinishActivity);
        hideKeyboard(txtTransactionIdInExistingPersonalCustomerCreationFinishActivity);
        hideKeyboard(txtTransactionTimeInExistingPersonalCustomerCreationFinishActivity);
        hideKeyboard(txtBankAccountNumberInExistingPersonalCustomerCreationFinishActivity);
        hideKeyboard(txtTraceIdInExistingPersonalCustomerCreationFinishActivity);


    }

    /**
     * Makes the field non-focusable so it works as a read-only display. It also sets the window to
     * start with the soft keyboard hidden and closes any open keyboard tied to the field's window
     * token.
     */
    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager)getSystemService(Activity.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    /*
    Customer Receipt Print
     */
    private void printReceipt() {
        // Printer model and device identifier come from the stored role-info response. Any
        // exception, such as a missing stored response, stops printing and shows an OK dialog with
        // the error text.
        try {

            String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().
                    getBody().getPrinterDeviceModelOid();

            String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().
                    getBody().getPrinterDeviceIdentifierId();

            // The last argument, 238, is the request code that onActivityResult checks, so the two
            // values must stay in step.
            ReceiptPrintManager.startPrinting(ExistingPersonalCustomerEnrollmentFinishActivity.this, "30", getPrintDataForExistingPersonalCustomer(), modelID, address, 238);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(ExistingPersonalCustomerEnrollmentFinishActivity.this, "Enrollment", "Error: " + e.getMessage());
        }

    }
    // print receipt
    private String getPrintDataForExistingPersonalCustomer() {
        // Builds the receipt as JSON with fixed keys, replacing each missing value with "---". If
        // an exception occurs partway, the object is still returned with only the keys added
        // before the failure.
        JSONObject jsonObject = new JSONObject();

        try {

            existingPersonalCustomerReceipt = existingPersonalCustomerResult.getBody().getCustomerReceipt();

            // When userId is null, the user's name is shown in brackets instead; for example, a
            // name of "ABC" gives "---( ABC )", and with both values null the result is "---( ---
            // )".
            jsonObject.put("user", existingPersonalCustomerReceipt.getUserId() != null ? existingPersonalCustomerReceipt.getUserId() : "---( " + (existingPersonalCustomerReceipt.getUserName() != null ? existingPersonalCustomerReceipt.getUserName() : "---") + " )");
            jsonObject.put("agentId", existingPersonalCustomerReceipt.getAgentId() != null ? existingPersonalCustomerReceipt.getAgentId() : "---");
            // Unlike the other fields, the enrollment date has no null fallback and is handed
            // straight to the formatter.
            jsonObject.put("enrollmentDate", AppUtils.formatDateForReceiptPrintDate(existingPersonalCustomerReceipt.getEnrollmentDate(), "EEE, MMM d, yyyy hh:mm a"));
            jsonObject.put("productName", existingPersonalCustomerReceipt.getProductName() != null ? existingPersonalCustomerReceipt.getProductName() : "---");
            jsonObject.put("traceId", existingPersonalCustomerReceipt.getTraceId() != null ? existingPersonalCustomerReceipt.getTraceId() : "---");
            jsonObject.put("accountName", existingPersonalCustomerReceipt.getAccountName() != null ? existingPersonalCustomerReceipt.getAccountName() : "---");
            jsonObject.put("accountNumber", existingPersonalCustomerReceipt.getAccountNumber() != null ? existingPersonalCustomerReceipt.getAccountNumber() : "---");
            jsonObject.put("customerNumber", existingPersonalCustomerReceipt.getCsbCustomerId() != null ? existingPersonalCustomerReceipt.getCsbCustomerId() : "---");
            jsonObject.put("mobileNo", existingPersonalCustomerReceipt.getMobileNo() != null ? existingPersonalCustomerReceipt.getMobileNo() : "---");
            // printDate is taken from the device clock each time the data is built, so a reprint
            // carries a new time while enrollmentDate stays the same.
            jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(ExistingPersonalCustomerEnrollmentFinishActivity.this, "Enrollment", "Error: " + e.getMessage());
        }
        catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(ExistingPersonalCustomerEnrollmentFinishActivity.this, "Enrollment", "Error: " + e.getMessage());
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    // 238: receipt print result, 112: captured picture result
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Any print result other than RESULT_OK, including a cancel, opens the retry-or-paper
        // dialog instead of sending an acknowledgement.
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        }
        else if (requestCode == 112 && resultCode == RESULT_OK) {
            // Only an existing file leads to an acknowledgement; if the file is missing, nothing
            // further happens. A null intent throws inside the try, and the exception is only
            // printed.
            try {
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    byte[] frontPicByte = AppUtils.convertFileToByte(picPath);
                    picPathContent = AppUtils.bytesToHexString(frontPicByte);
                    isPaperPrinted = true;
                    ackSubmitApiRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    /**
     * Each call below the limit opens a new non-cancelable progress dialog with both buttons
     * disabled and hidden, then sends the acknowledgement asynchronously. That same dialog is
     * handed to the success or failure handler, which updates it in place.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {

            MaterialDialog ackMaterialDialog = new MaterialDialog.Builder(this)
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
            ackMaterialDialog.startAnimProgress(10);
            ackMaterialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            ackMaterialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            ackMaterialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            ackMaterialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            // The acknowledgement body carries the requestId from the original enrollment result
            // header, which links it to that enrollment, along with the print status chosen by
            // isPaperPrinted.
            AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(ExistingPersonalCustomerEnrollmentFinishActivity.this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(
                            existingPersonalCustomerResult.getHeader().get("requestId"),
                            isPaperPrinted ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(ackMaterialDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            // The message and error code are joined with no separator; for
                            // example, "Timeout" and 504 are shown as "Timeout504".
                            failureDialogue(ackMaterialDialog, msg + errorCode);
                        }
                    }
            );
            asyncTaskApiCall.execute();
        }
        else {

            // Once the attempts are used up, the alert appends the requestId to the failure text
            // so it can be quoted. Pressing OK clears stored models and opens the dashboard even
            // though no acknowledgement succeeded.
            new MaterialDialog
                    .Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + existingPersonalCustomerResult.getHeader().get("requestId"))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();//removes all except agent result

                            startActivity(ExistingPersonalCustomerEnrollmentFinishActivity.this, DashBoardActivity.class, true);


                        }
                    })
                    .autoDismiss(false)
                    .show();
        }
    }

    /**
     * A fixed limit of three sends: with ackCount at 0, 1 and 2 a request goes out, and a retry
     * after the third failure raises it to 3 and shows the final alert instead.
     */
    private int getCount() {
        return 3;
    }

    /**
     * Success requires a header responseCode of "200" and a body ackStatus of "OK", both compared
     * without regard to case. Any other code or status, or a missing key that makes org.json
     * throw, goes to failureDialogue with the server message or the exception text.
     */
    private void handleSuccessOfAck(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // success case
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
                                // Pressing OK relabels the bottom button "Done", so the next press
                                // goes to the dashboard instead of printing again.
                                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        Button btnNext = buttonAreaFinishForExistingAccountEnrollment.findViewById(R.id.btnNext);
                                        btnNext.setText("Done");
                                        materialDialog.dismiss();
                                    }
                                });
                            }

                        }, 3000);

                    } else {
                        //failed case

                        failureDialogue(materialDialog, responseMessage);
                    }


                } else {
                    //failed case

                    failureDialogue(materialDialog, responseMessage);

                }
            } else {
                //failed case
                failureDialogue(materialDialog, responseMessage);

            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reuses the progress dialog to show the message in red with a single try-again button; the
     * negative button is enabled but stays hidden.
     */
    public void failureDialogue(MaterialDialog materialDialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // Retry dismisses this dialog, counts the attempt, and calls ackSubmitApiRequests again,
        // which opens either a fresh progress dialog or the final alert once the limit is reached.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                ackCount = ackCount + 1;
                ackSubmitApiRequests();
            }
        });
    }

    /**
     * Non-cancelable choice after a failed print. Print runs printReceipt again, so its result
     * returns through request code 238; the paper-receipt button marks the print as paper and goes
     * straight to acknowledgement.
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
                        dialog.dismiss();
                        printReceipt();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        isPaperPrinted = true;
                        ackSubmitApiRequests();
                    }
                }).show();
    }

    /**
     * Opens the capture screen with request code 112, passing any current picPath, and the 112
     * branch of onActivityResult handles the returned image path. Because getStringExtra may have
     * set picPath to null, the check keeps a null path out of the intent.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent i = new Intent(ExistingPersonalCustomerEnrollmentFinishActivity.this, CustomerCaptureActivity.class);
            if (picPath != null) i.putExtra("imagepath", picPath);
            startActivityForResult(i, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
