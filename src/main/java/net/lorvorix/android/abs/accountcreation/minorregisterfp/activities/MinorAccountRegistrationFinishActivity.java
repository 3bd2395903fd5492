/*
 * Shows the outcome of a minor account registration, built from two stored responses: a minor
 * account search result and a fingerprint-and-image save result. It also drives the receipt steps
 * that follow. onCreate reads both responses and finds the views, then fills the summary rows,
 * then attaches the handlers, so the models are in place before any row or listener uses them.
 * Printing hands a receipt JSON to ReceiptPrintManager with request code 238, and that result
 * either submits a print acknowledgement or offers a reprint or a paper receipt. Acknowledgement
 * attempts are counted in ackCount and retried through failureDialogue until getCount() is
 * reached, after which an alert leads to the dashboard.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsCustomerReceipt;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResultDAO;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResultDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.audio.AudioReceiptPlayer;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.PrintAcknowledgementRequestModelCreator;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class MinorAccountRegistrationFinishActivity extends BaseActivity {

    private String TAG = MinorAccountRegistrationFinishActivity.class.getSimpleName();

    /**
     * Counts acknowledgement retries. It is only incremented by the Try Again button in
     * failureDialogue and is never reset here, so the limit from getCount() covers every print
     * cycle on this screen.
     */
    int ackCount = 0;
    int nackCount = 0;
    /**
     * Set when the agent chooses a paper receipt after a failed print. It makes the
     * acknowledgement body say "PaperPrinted" instead of "Printed", and it stays true for later
     * submissions.
     */
    private boolean isPaper = false;
    /**
     * Image path passed to and returned from CustomerCaptureActivity under the "imagepath" extra
     * (request code 112).
     */
    String picPath = "";
    /**
     * Hex text of the captured image file, filled in onActivityResult for request code 112.
     */
    String picPathContent = "";

    /**
     * Loaded from its DAO in initializeUI. It supplies the customer, product, branch and mobile
     * fields, and the requestId shown when acknowledgements run out.
     */
    private MinorSearchByAccNoResult minorSearchByAccNoResult;

    /**
     * Loaded from its DAO in initializeUI. Its body's customer receipt feeds the receipt and the
     * audio amount, and its header supplies the traceId row and the requestId sent with each
     * acknowledgement.
     */
    GarmentsSaveFPAndImageResult garmentsSaveFPAndImageResult;
    private AppCompatButton btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity, btnPrintReceiptInPersonalCustomerCreationFinishActivity, btnDoneInPersonalCustomerCreationFinishActivity;

    View customerIDAreaForPersonalCustomerCreationFinishActivity,bankAccountNoAreaForPersonalCustomerCreationFinishActivity,traceIDAreaForPersonalCustomerCreationFinishActivity,referenceIDAreaForPersonalCustomerCreationFinishActivity,transactionTimeAreaForPersonalCustomerCreationFinishActivity,
            accountNameAreaForPersonalCustomerCreationFinishActivity, initialDepositAreaForPersonalCustomerCreationFinishActivity;

    private AudioReceiptPlayer audioReceiptPlayer;
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;

    /**
     * Closes the audio progress dialog once the player reports status 2; any other status, or a
     * missing one (read as -1), leaves it open. As a static nested class it holds no implicit
     * reference to the activity, only the dialog it was given.
     */
    private static class AudioHandler extends Handler {
        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            int result = msg.getData().getInt("status", -1);
            if (result == 2) {
                dialog.dismiss();
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_account_registration_finish);

        initializeUI();
        loadData();
        registerUIEvents();

    }

    /**
     * Maximum number of acknowledgement attempts. ackSubmitApiRequests calls the API while
     * ackCount is 0, 1 or 2, so there are three tries, and it shows the final alert once ackCount
     * reaches 3.
     */
    private int getCount() {
        return 3;
    }

    private void registerUIEvents() {
        btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount spoken is the one on the save result's receipt; a receipt without
                // an amount speaks 0.
                GarmentsCustomerReceipt receipt = garmentsSaveFPAndImageResult.getBody().getCustomerReceipt();
                playAudioReceipt(String.valueOf(receipt != null && receipt.getAmount() != null ? receipt.getAmount() : 0.0), "1");
            }
        });


        btnPrintReceiptInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });


        // Clears every stored model except the agent result before leaving for the dashboard, so
        // this registration's data is not carried into the next flow.
        btnDoneInPersonalCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                startActivity(MinorAccountRegistrationFinishActivity.this, DashBoardActivity.class, true);
            }
        });

        // On this screen the header logout button does not log out. It only shows a non-cancelable
        // reminder to print the receipt first, and OK just closes it.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                new MaterialDialog.Builder(MinorAccountRegistrationFinishActivity.this)
                        .content(getResources().getString(R.string.lbl_dial_print_receipt_first))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .title(getResources().getString(R.string.lbl_alert))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .positiveText(getResources().getString(R.string.lbl_ok)).show();
            }
        });
    }

    /**
     * Printer model and device identifier come from the stored role-info response, which is read
     * twice. Request code 238 is the one onActivityResult checks to decide between acknowledging
     * the print and offering a retry.
     */
    private void printReceipt() {
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        ReceiptPrintManager.startPrinting(this, "40", getPrintDataForAccountCreation(), modelID, address, 238);
    }

    /**
     * Builds the receipt fields as JSON. Each missing value falls back to "---" or "N/A", and the
     * result goes through AppUtils.replaceStrings. Without a customer receipt no keys are put, so
     * the printed data is an empty object.
     */
    private String getPrintDataForAccountCreation() {
        JSONObject jsonObject = new JSONObject();

        try {
            if (garmentsSaveFPAndImageResult.getBody().getCustomerReceipt() != null) {
                GarmentsCustomerReceipt garmentsCustomerReceipt = garmentsSaveFPAndImageResult.getBody().getCustomerReceipt();
                // Joins user id and user name with the bracket text written here. For example,
                // user id "U7" with no name gives "U7( --- )".
                jsonObject.put("user", (garmentsCustomerReceipt.getUserId() != null ? garmentsCustomerReceipt.getUserId() : "---") + "( " +
                        (garmentsCustomerReceipt.getUserName() != null ? garmentsCustomerReceipt.getUserName() : "---") + " )");
                // Any isEcVerified value whose lowercase form contains "yes", such as "Yes" or
                // "YES", prints " (EC Verified) "; every other value prints " (Not EC Verified) ".
                jsonObject.put("ecVerifiedText", garmentsCustomerReceipt.getIsEcVerified().toLowerCase().contains("yes") ? " (EC Verified) " : " (Not EC Verified) ");
                jsonObject.put("agentId", garmentsCustomerReceipt.getAgentId() != null ? garmentsCustomerReceipt.getAgentId() : "N/A");
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(garmentsCustomerReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObject.put("productName", minorSearchByAccNoResult.getBody().getAccountResponse().getProductName() != null ? minorSearchByAccNoResult.getBody().getAccountResponse().getProductName() : "---");
                jsonObject.put("traceId", garmentsCustomerReceipt.getTraceId() != null ? garmentsCustomerReceipt.getTraceId() : "N/A");
                // Besides accountName, this line puts accountNumber from the receipt's account
                // name. The next line puts accountNumber again, and JSONObject.put replaces an
                // existing key, so the bank account number is what remains.
                jsonObject.put("accountName", minorSearchByAccNoResult.getBody().getAccountResponse().getAccountTitle() != null ? minorSearchByAccNoResult.getBody().getAccountResponse().getAccountTitle() : "---");                jsonObject.put("accountNumber", garmentsCustomerReceipt.getAccountName());
                jsonObject.put("accountNumber", garmentsCustomerReceipt.getBankAccountNo() != null ? garmentsCustomerReceipt.getBankAccountNo() : "N/A");
                jsonObject.put("customerNumber", minorSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid() != null ? minorSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid() : "N/A");
                jsonObject.put("mobileNo", minorSearchByAccNoResult.getBody().getAccountResponse().getMobileNo() != null ? minorSearchByAccNoResult.getBody().getAccountResponse().getMobileNo() : "---");
                // Initial deposit and its amount in words are always printed as "N/A" for this
                // flow.
                jsonObject.put("initialDeposit", "N/A");
                jsonObject.put("inWords", "N/A");
                jsonObject.put("referenceNumber", garmentsCustomerReceipt.getTransactionId() != null ? garmentsCustomerReceipt.getTransactionId() : "N/A");
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }


    /**
     * Shows a non-cancelable progress dialog before playback. Its only close path is the
     * AudioHandler, which the player gets and which dismisses the dialog on status 2. A new
     * dialog, handler and player are made on every press, and the latest dialog replaces the one
     * in the field.
     */
    private void playAudioReceipt(String amount, String receiptType) {
        materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_audio))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_audio_playing))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        materialDialog.startAnimProgress(10);

        audioHandler = new AudioHandler(materialDialog);

        audioReceiptPlayer = new AudioReceiptPlayer(MinorAccountRegistrationFinishActivity.this, audioHandler);
        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }

    /**
     * Offered when the printer activity returns a non-OK result. Print reruns printReceipt, which
     * yields a new 238 result. Paper Receipt marks the receipt as paper and goes straight to the
     * acknowledgement.
     */
    private void receiptPrintFailed() {
        materialDialog = new MaterialDialog.Builder(this)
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
                        printReceipt();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        isPaper = true;
                        ackSubmitApiRequests();
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Starts CustomerCaptureActivity with request code 112 and passes the last known picPath. Its
     * result is handled in onActivityResult, which stores the image and submits the
     * acknowledgement.
     */
    private void takeScreenshotAndSendAck() {
        try {
            Intent captureImage = new Intent(this, CustomerCaptureActivity.class);
            if (picPath != null) {
                captureImage.putExtra("imagepath", picPath);
            }
            startActivityForResult(captureImage, 112);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Builds a fixed-text acknowledgement dialog. Its positive button only resets the content
     * colour and keeps the dialog open; cancel dismisses it.
     */
    private void ackRequestsDialog() {
        new MaterialDialog.Builder(this)
                .title("Print Ack")
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content("Printing acknowledgement is submitting...")
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText("SUBMIT")
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText("CANCEL")
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Each attempt builds a fresh non-cancelable progress dialog. Both buttons are disabled and
     * hidden until the API answers, and a local variable shadows the field. The answer is routed
     * to handleSuccessOfAck or failureDialogue, which re-enable a button on that same dialog.
     */
    private void ackSubmitApiRequests() {
        if (ackCount < getCount()) {
            final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_print_acknowledgement))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .positiveText(getResources().getString(R.string.lbl_submit))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();

            materialDialog.startAnimProgress(10);
            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            AppUtils.AsyncTaskApiCall call = new AppUtils.AsyncTaskApiCall(HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(garmentsSaveFPAndImageResult.getHeader().get("requestId"), (isPaper) ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            // Network or server errors show as the message and the code joined by
                            // a space, for example "timeout 500".
                            failureDialogue(materialDialog, msg + " " + errorCode);
                        }
                    });
            call.execute();
        } else {

            // Reached once ackCount equals getCount(). The alert shows the requestId from the
            // minor search result header, and OK clears the stored models and opens the dashboard.
            // From here, leaving the screen does not depend on a successful acknowledgement.
            new MaterialDialog.Builder(this)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_alert))
                    .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + minorSearchByAccNoResult.getHeader().get("requestId"))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .positiveText("OK")
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(MinorAccountRegistrationFinishActivity.this, DashBoardActivity.class, true);
                        }
                    })
                    .autoDismiss(false)
                    .show();

        }

    }

    /**
     * Reads header.responseCode and header.responseMessage. If a key is missing, JSONException
     * leads to the catch, which shows the failure dialog with the exception message. Only code 200
     * with an ackStatus equal to "OK" (case ignored) counts as success; 401 goes to the login
     * page; every other outcome shows the failure dialog and offers a retry.
     */
    private void handleSuccessOfAck(final MaterialDialog dialog, final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");
                if (ackStatus != null) {
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // After a 3000 ms delay the progress stops and only a positive OK button
                        // shows. Its click listener is replaced, so tapping it reveals Done, hides
                        // Print and closes the dialog, leaving Done as the way forward.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.stopAnimProgress();
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                dialog.getContentView().setContentDescription(getResources().getString(R.string.lbl_dial_print_acknowledgement_succsess));
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {
                                        btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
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
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Turns the waiting acknowledgement dialog into an error state: progress stopped, message in
     * red, and a single Try Again button. That button's listener dismisses this dialog, adds one
     * to ackCount and calls ackSubmitApiRequests, which opens a new dialog or, once the limit is
     * reached, the final alert.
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

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                ackCount++;
                ackSubmitApiRequests();
            }
        });
    }

    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        // Stops the field from taking focus again, marks the window's soft input as hidden, then
        // asks the input method manager to hide the keyboard for that field's window.
        appCompatEditText.setFocusable(false);
        MinorAccountRegistrationFinishActivity.this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(MinorAccountRegistrationFinishActivity.this.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    /**
     * Fills the summary rows through ViewUtilities.addRowItem. Five rows are always added. The
     * transaction time row shows the device's clock when the screen loads, not the receipt's
     * transaction date.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_garment_acc_reg));

        ViewUtilities.addRowItem(customerIDAreaForPersonalCustomerCreationFinishActivity
                , getResources().getString(R.string.label_1_numberpad)
                , ""
                , getString(R.string.lbl_customer_id)
                , 0, minorSearchByAccNoResult.getBody().getAccountResponse().getCustomerOid()
                , "", "", true, true, false);

        ViewUtilities.addRowItem(bankAccountNoAreaForPersonalCustomerCreationFinishActivity
                , getResources().getString(R.string.label_2_numberpad)
                , ""
                , getString(R.string.lbl_account_no)
                , 0, garmentsSaveFPAndImageResult.getBody().getCustomerReceipt() != null ? garmentsSaveFPAndImageResult.getBody().getCustomerReceipt().getBankAccountNo() : "N/A"
                , "", "", true, true, false);

        ViewUtilities.addRowItem(traceIDAreaForPersonalCustomerCreationFinishActivity
                , getResources().getString(R.string.label_3_numberpad)
                , ""
                , getString(R.string.lbl_trace_id)
                , 0, garmentsSaveFPAndImageResult.getHeader().get("traceId")
                , "", "", true, true, false);

        // Despite the view's name, this row shows the branch name label and the account branch
        // name.
        ViewUtilities.addRowItem(referenceIDAreaForPersonalCustomerCreationFinishActivity
                , getResources().getString(R.string.label_4_numberpad)
                , ""
                , getString(R.string.lbl_branch_name)
                , 0, minorSearchByAccNoResult.getBody().getAccountResponse().getAccountBranchName()
                , "", "", true, true, false);

        ViewUtilities.addRowItem(transactionTimeAreaForPersonalCustomerCreationFinishActivity
                , getResources().getString(R.string.label_5_numberpad)
                , ""
                , getString(R.string.lbl_transaction_time)
                , 0, AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a")
                , "", "", true, true, false);


        // The sixth row, the account name, appears only when there is a customer receipt and it
        // has an account name. Its label is an inline literal instead of a string resource.
        if (garmentsSaveFPAndImageResult.getBody().getCustomerReceipt() != null && garmentsSaveFPAndImageResult.getBody().getCustomerReceipt().getAccountName() != null)
            ViewUtilities.addRowItem(accountNameAreaForPersonalCustomerCreationFinishActivity, getResources().getString(R.string.label_6_numberpad)
                    , ""
                    , "হিসাবের নাম"
                    , 0, garmentsSaveFPAndImageResult.getBody().getCustomerReceipt().getAccountName()
                    , "", "", true, true, false);

    }

    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        // Both models are read here, before loadData, because every row and listener after this
        // point uses them.
        minorSearchByAccNoResult = new MinorSearchByAccNoResultDAO().getMinorSearchByAccNoResultObject();
        garmentsSaveFPAndImageResult = new GarmentsSaveFPAndImageResultDAO().getGarmentsSaveFPAndImageResultObject();

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);
        btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnPlayAudioReceiptInPersonalCustomerCreationFinishActivity);
        btnPrintReceiptInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnPrintReceiptInPersonalCustomerCreationFinishActivity);
        btnDoneInPersonalCustomerCreationFinishActivity = findViewById(R.id.btnDoneInPersonalCustomerCreationFinishActivity);

        customerIDAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.customerIDAreaForPersonalCustomerCreationFinishActivity);
        bankAccountNoAreaForPersonalCustomerCreationFinishActivity= findViewById(R.id.bankAccountNoAreaForPersonalCustomerCreationFinishActivity);
        traceIDAreaForPersonalCustomerCreationFinishActivity= findViewById(R.id.traceIDAreaForPersonalCustomerCreationFinishActivity);
        referenceIDAreaForPersonalCustomerCreationFinishActivity= findViewById(R.id.referenceIDAreaForPersonalCustomerCreationFinishActivity);
        transactionTimeAreaForPersonalCustomerCreationFinishActivity= findViewById(R.id.transactionTimeAreaForPersonalCustomerCreationFinishActivity);
        accountNameAreaForPersonalCustomerCreationFinishActivity= findViewById(R.id.accountNameAreaForPersonalCustomerCreationFinishActivity);
        initialDepositAreaForPersonalCustomerCreationFinishActivity = findViewById(R.id.initialDepositAreaForPersonalCustomerCreationFinishActivity);

        // When printing is turned off, Done is shown and Print hidden from the start, so the
        // acknowledgement flow is skipped.
        if (!MetaDataProvider.isPrintable) {
            btnDoneInPersonalCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInPersonalCustomerCreationFinishActivity.setVisibility(View.GONE);
        }

    }

    @Override
    protected void onStart() { super.onStart(); }

    @Override
    protected void onStop() { super.onStop(); }

    @Override
    protected void onDestroy() { super.onDestroy(); }

    @Override
    protected void onPause() { super.onPause(); }

    @Override
    protected void onResume() { super.onResume(); }

    /**
     * Left empty without calling super, so the back button does nothing. The screen is left
     * through Done or the final acknowledgement alert.
     */
    @Override
    public void onBackPressed() { }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any print result other than RESULT_OK, including a cancelled printer activity, opens the
        // reprint or paper-receipt dialog.
        if (requestCode == 238) {
            if (resultCode == RESULT_OK) {
                ackSubmitApiRequests();
            } else {
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {
            try {
                // The image is stored and the acknowledgement submitted only when the returned
                // path names an existing file. Otherwise nothing more happens, and any exception,
                // such as a missing extra, is only printed.
                picPath = data.getStringExtra("imagepath");
                File frontPicFile = new File(picPath);
                if (frontPicFile.exists()) {
                    String imageHexString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                    picPathContent = imageHexString;
                    ackSubmitApiRequests();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // Reached for any other request code and for a capture result that is not RESULT_OK.
            Toast.makeText(this, "Problems Occurred", Toast.LENGTH_SHORT).show();
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }
}
