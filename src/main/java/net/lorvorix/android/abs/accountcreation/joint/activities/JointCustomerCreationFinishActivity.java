/*
 * Shows the closing screen of joint account creation and drives the receipt steps that follow it.
 * It reads the stored creation response and fills labelled rows with the customer IDs, account
 * number, trace and reference IDs, time, account name and deposit. From there the agent can play
 * an audio receipt, print a receipt or return to the dashboard. Printing starts with request code
 * 238, and onActivityResult sends a good result to the acknowledgement call and a bad one to a
 * reprint-or-paper dialog. The acknowledgement attempts share ackCount and isPaper, and once
 * ackCount reaches three an alert clears the stored models and goes to the dashboard.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;

import java.io.File;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.joint.models.CustomerPhotoIDInfo;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountCreationReceipt;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.joint.models.JointCasaAccountCreationResponseDAO;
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

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Back presses are swallowed, so the screen is left only through the Done button or the final
 * acknowledgement alert, and both open the dashboard.
 */
@SuppressWarnings({"ConstantConditions", "deprecation"})
public class JointCustomerCreationFinishActivity extends BaseActivity {

    // Container views, one per receipt row, looked up in initializeUI and filled by loadData
    // through ViewUtilities.addRowItem.
    View
        customerIDAreaForJointCustomerCreationFinishActivity,
        bankAccountNoAreaForJointCustomerCreationFinishActivity,
        traceIDAreaForJointCustomerCreationFinishActivity,
        referenceIDAreaForJointCustomerCreationFinishActivity,
        transactionTimeAreaForJointCustomerCreationFinishActivity,
        accountNameAreaForJointCustomerCreationFinishActivity,
        initialDepositAreaForJointCustomerCreationFinishActivity;
    private String TAG = JointCustomerCreationFinishActivity.class.getSimpleName();
    private AppCompatButton
        btnPlayAudioReceiptInJointCustomerCreationFinishActivity,
        btnPrintReceiptInJointCustomerCreationFinishActivity,
        btnDoneInJointCustomerCreationFinishActivity;

    // Chooses the status sent in the acknowledgement body: set to true only when the agent picks
    // the paper receipt after a failed print, which sends "PaperPrinted" instead of "Printed".
    private boolean isPaper = false;

    // Counts acknowledgement retries. It is raised only by the try-again button in failureDialogue
    // and compared with getCount, so it never resets while the activity lives.
    private int ackCount = 0;

    // The audio player and its handler are rebuilt on every play press. They share materialDialog
    // with receiptPrintFailed, so whichever opened last owns the field.
    private AudioReceiptPlayer audioReceiptPlayer;
    private MaterialDialog materialDialog;
    private AudioHandler audioHandler;

    // Model Objects
    JointCasaAccountCreationResponse jointCasaAccountCreationResponse;

    //Photo Capture
    String picPath           ="";
    // picPathContent holds the hex text of the image at picPath. Both are filled only by the 112
    // branch of onActivityResult.
    String picPathContent   ="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: initializeUI loads the response model and finds the views, and
        // loadData and the click listeners both need those fields to be set.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_accountcreation_joint_finish);
        initializeUI();
        loadData();
        registerUIEvents();
    }

    private void registerUIEvents() {
        btnPlayAudioReceiptInJointCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reads the initial deposit from a new DAO instance, not from the field.
                // String.valueOf turns it into text, so a null deposit becomes "null" rather than
                // throwing here.
                playAudioReceipt(String.valueOf(new JointCasaAccountCreationResponseDAO().getJointCasaAccountCreationResponse().getBody().getInitialDeposit()), "1");
            }
        });

        btnPrintReceiptInJointCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                printReceipt();
            }
        });

        btnDoneInJointCustomerCreationFinishActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The trailing true is passed to the inherited startActivity helper together with
                // the dashboard class.
                startActivity(JointCustomerCreationFinishActivity.this, DashBoardActivity.class, true);
            }
        });
    }

    private void printReceipt() {
        // The printer model and address both come from the role-info response held by its DAO.
        // That response and its body must be non-null, since the getters are chained directly.
        String modelID = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceModelOid();
        String address = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getPrinterDeviceIdentifierId();
        // The 238 passed here is the request code that onActivityResult checks to tell a print
        // result from other results.
        ReceiptPrintManager.startPrinting(JointCustomerCreationFinishActivity.this, "29", getPrintDataForJointAccountCreation(), modelID, address, 238);

    }

    private void playAudioReceipt(String amount, String receiptType) {

        // The dialog cannot be cancelled or auto-dismissed, so it stays open until AudioHandler
        // gets a status message of 2.
        materialDialog = new MaterialDialog.Builder(this)
            .title(getResources().getString(R.string.lbl_audio))
            .titleColor(getResources().getColor(R.color.black))
            .cancelable(false)
            .autoDismiss(false)
            .content(getResources().getString(R.string.lbl_dial_audio_playing))
            .contentColor(getResources().getColor(R.color.gray_high))
            .show();
        materialDialog.startAnimProgress(10);
        // The handler keeps this dialog so the player can close it through messages. The playlist
        // must be built from the amount before play is called.
        audioHandler = new AudioHandler(materialDialog);
        audioReceiptPlayer = new AudioReceiptPlayer(this, audioHandler);

        audioReceiptPlayer.createPlayList(amount, receiptType);
        audioReceiptPlayer.play();
    }

    // Upper bound on acknowledgement submissions. Starting from zero, ackCount takes the values 0,
    // 1 and 2 during submissions, so at most three calls are made before the alert branch runs.
    private int getCount() {
        return 3;
    }

    private void ackSubmitApiRequests() {
        // Worked case: the first call submits with ackCount 0. Each failed attempt's try-again
        // raises it to 1, then 2, each time submitting again. After the third failure it becomes 3
        // and this test sends control to the alert.
        if (ackCount < getCount()) {
            MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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

            // Both action buttons stay disabled and hidden while the request runs.
            // handleSuccessOfAck or failureDialogue shows them again.
            materialDialog.startAnimProgress(10);

            materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            // The request id from the creation response's header identifies the receipt being
            // acknowledged. isPaper picks the status word.
            new  AppUtils.AsyncTaskApiCall(
                    HomeApiUrl.URL_RECEIPT_ACK,
                    PrintAcknowledgementRequestModelCreator.getHeaderForPrintReceiptAcknowledgement(this),
                    PrintAcknowledgementRequestModelCreator.getMetaForPrintReceiptAcknowledgement(),
                    PrintAcknowledgementRequestModelCreator.getBodyForPrintReceiptAcknowledgement(jointCasaAccountCreationResponse.getHeader().getRequestId(),
                            isPaper ? "PaperPrinted" : "Printed"),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            handleSuccessOfAck(materialDialog, result);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            // Network or call errors reuse the failure dialog, with the error code
                            // appended to the message text after a space.
                            failureDialogue(materialDialog, msg+" "+errorCode);
                        }
                    }
            ).execute();


        } else {
            // Retries are used up: the alert shows the failure text followed by the request id,
            // and OK clears all stored models except the agent result, then opens the dashboard.
            new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_alert))
                .content(getResources().getString(R.string.lbl_dial_print_ack_failed) + jointCasaAccountCreationResponse.getHeader().getRequestId())
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(JointCustomerCreationFinishActivity.this, DashBoardActivity.class, true);
                    }
                })
                .autoDismiss(false)
                .show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // 238 is the print request code used by printReceipt. Any result other than RESULT_OK
        // counts as a failed print, and the reprint-or-paper dialog opens.
        if (requestCode == 238){
            if(resultCode == Activity.RESULT_OK){
                ackSubmitApiRequests();
            } else{
                receiptPrintFailed();
            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            // Any exception here, including a null data intent, is printed and swallowed, and both
            // picture fields keep their old values.
            try {
                this.picPath = data.getStringExtra("imagepath");

                File frontPicFile = new File(picPath);
                // picPathContent is replaced only when the file exists. The file's bytes are
                // hex-encoded as a whole into one string.
                if (frontPicFile.exists()) {
                    String imageHexString = AppUtils.bytesToHexString(AppUtils.convertFileToByte(picPath));
                    this.picPathContent = imageHexString;
                }
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            Log.d(TAG, "Other problems, requestCode: " + requestCode);
        }
    }

    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        // Making the field unfocusable and setting the window's hidden soft-input state keep the
        // keyboard from opening again. The InputMethodManager call closes it if it is already
        // showing.
        appCompatEditText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_account_opening));
        String cusID ;

        try{
            // Commas are dropped and the text is split on single spaces, one ID per line. For
            // example, "101, 202" becomes "101 202", then "101\n202\n". A double space yields an
            // empty entry and a blank line.
            String[] customerIDs = jointCasaAccountCreationResponse.getBody().getCustomerReceipt().getCbsCustomerId().replaceAll(",","").split(" ");
            StringBuilder stringBuilder = new StringBuilder();
            for(String s: customerIDs){
                stringBuilder.append(s+"\n");
            }
            cusID = stringBuilder.toString();
        }
        catch (Exception e){
            e.printStackTrace();
            cusID = jointCasaAccountCreationResponse.getBody().getCsbAccountId();
        }

        // The first rows are always added and use fields read directly from the response body and
        // header. The account-name and deposit rows are added only when the receipt and the
        // matching value are non-null.
        ViewUtilities.addRowItem(
                customerIDAreaForJointCustomerCreationFinishActivity,
                getResources().getString(R.string.label_1_numberpad),
                "",
                getString(R.string.lbl_customer_id),
                0,
                cusID, "",
                "",
                true,
                true,
                false
        );
        ViewUtilities.addRowItem(
                bankAccountNoAreaForJointCustomerCreationFinishActivity,
                getResources().getString(R.string.label_2_numberpad),
                "",
                getString(R.string.lbl_account_no),
                0,
                jointCasaAccountCreationResponse.getBody().getBankAccountNo(),
                "",
                "",
                true,
                true,
                false
        );
        ViewUtilities.addRowItem(
                traceIDAreaForJointCustomerCreationFinishActivity,
                getResources().getString(R.string.label_3_numberpad),
                "",
                getString(R.string.lbl_trace_id),
                0,
                jointCasaAccountCreationResponse.getHeader().getTraceId(),
                "",
                "",
                true,
                true,
                false
        );
        ViewUtilities.addRowItem(
                referenceIDAreaForJointCustomerCreationFinishActivity,
                getResources().getString(R.string.label_4_numberpad),
                "",
                getString(R.string.lbl_reference_id),
                0,
                jointCasaAccountCreationResponse.getBody().getCbsReferenceNo(),
                "",
                "",
                true,
                true,
                false
        );
        ViewUtilities.addRowItem(
                transactionTimeAreaForJointCustomerCreationFinishActivity,
                getResources().getString(R.string.label_5_numberpad),
                "",
                getString(R.string.lbl_transaction_time),
                0,
                AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"),
                "",
                "",
                true,
                true,
                false
        );
        if (jointCasaAccountCreationResponse.getBody().getCustomerReceipt() != null){
            if (jointCasaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName() != null){
                ViewUtilities.addRowItem(
                        accountNameAreaForJointCustomerCreationFinishActivity,
                        getResources().getString(R.string.label_6_numberpad),
                        "",
                        getResources().getString(R.string.lbl_account_name),
                        0,
                        jointCasaAccountCreationResponse.getBody().getCustomerReceipt().getAccountName(),
                        "",
                        "",
                        true,
                        true,
                        false
                );
            }
            if (jointCasaAccountCreationResponse.getBody().getCustomerReceipt().getAmount() != null){
                ViewUtilities.addRowItem(
                        initialDepositAreaForJointCustomerCreationFinishActivity,
                        getResources().getString(R.string.label_7_numberpad),
                        "",
                        getString(R.string.lbl_initial_deposit),
                        0,
                        AppUtils.AmountInTakaFormat(jointCasaAccountCreationResponse.getBody().getCustomerReceipt().getAmount()),
                        "",
                        "",
                        true,
                        true,
                        false
                );
            }
        }
    }

    private void handleSuccessOfAck(MaterialDialog dialog, String result) {

        try {
            // Stops the progress animation right away so the dialog no longer spins while the
            // response is checked.
            dialog.stopAnimProgress();

            JSONObject jsonObject = new JSONObject(result);

            // A missing header, responseCode, responseMessage, body or ackStatus key throws
            // JSONException, which goes to the catch and shows the exception text in the failure
            // dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Success
            if (responseCode.equalsIgnoreCase("200")) {

                String ackStatus = jsonObject.getJSONObject("body").getString("ackStatus");

                if (ackStatus != null) {
                    // Only an "OK" status, in any case, counts as acknowledged. Any other status
                    // shows the server's responseMessage with a retry button.
                    if (ackStatus.compareToIgnoreCase("OK") == 0) {
                        // After a 3000 ms delay the dialog turns into a success prompt. Its OK
                        // button shows Done and hides Print on this screen, so a receipt cannot be
                        // acknowledged twice from here.
                        new Handler().postDelayed(new Runnable() {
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
                                        btnDoneInJointCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
                                        btnPrintReceiptInJointCustomerCreationFinishActivity.setVisibility(View.GONE);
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
            }
            else if (responseCode.equalsIgnoreCase("401")){
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                gotoLoginPage(dialog, this, responseMessage);
            }
            // Failure
            else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }

    }

    // Turns a progress dialog into a retry prompt: the message goes in red, only the positive
    // button shows, and pressing it dismisses the dialog, raises ackCount and calls
    // ackSubmitApiRequests again, which checks the limit.
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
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

    private void initializeUI() {

        // imvLogoutInNewHeader and imvBackInNewHeader are inherited fields. The back control is
        // hidden, which matches the empty onBackPressed.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        // The response model is read once here and kept for loadData, the acknowledgement calls
        // and the print data.
        jointCasaAccountCreationResponse = new JointCasaAccountCreationResponseDAO().getJointCasaAccountCreationResponse();

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvBackInNewHeader.setVisibility(View.GONE);

        btnPlayAudioReceiptInJointCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPlayAudioReceiptInJointCustomerCreationFinishActivity);
        btnPrintReceiptInJointCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnPrintReceiptInJointCustomerCreationFinishActivity);
        btnDoneInJointCustomerCreationFinishActivity = (AppCompatButton) findViewById(R.id.btnDoneInJointCustomerCreationFinishActivity);

        customerIDAreaForJointCustomerCreationFinishActivity = findViewById(R.id.customerIDAreaForJointCustomerCreationFinishActivity);
        bankAccountNoAreaForJointCustomerCreationFinishActivity = findViewById(R.id.bankAccountNoAreaForJointCustomerCreationFinishActivity);
        traceIDAreaForJointCustomerCreationFinishActivity = findViewById(R.id.traceIDAreaForJointCustomerCreationFinishActivity);
        referenceIDAreaForJointCustomerCreationFinishActivity = findViewById(R.id.referenceIDAreaForJointCustomerCreationFinishActivity);
        transactionTimeAreaForJointCustomerCreationFinishActivity = findViewById(R.id.transactionTimeAreaForJointCustomerCreationFinishActivity);
        accountNameAreaForJointCustomerCreationFinishActivity = findViewById(R.id.accountNameAreaForJointCustomerCreationFinishActivity);
        initialDepositAreaForJointCustomerCreationFinishActivity = findViewById(R.id.initialDepositAreaForJointCustomerCreationFinishActivity);

        // When printing is switched off, Done shows right away and Print is hidden. Otherwise both
        // keep their layout visibility until an acknowledgement succeeds.
        if (!MetaDataProvider.isPrintable){
            btnDoneInJointCustomerCreationFinishActivity.setVisibility(View.VISIBLE);
            btnPrintReceiptInJointCustomerCreationFinishActivity.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // Does not call super, so the system back button has no effect on this screen.
    @Override
    public void onBackPressed() {

    }

    // Builds the JSON the printer receives. Most text fields fall back to "---" when null. If the
    // receipt is null, the object stays empty and "{}" is passed to AppUtils.replaceStrings.
    private String getPrintDataForJointAccountCreation() {
        JSONObject jsonObject = new JSONObject();
        try {
            if (jointCasaAccountCreationResponse.getBody().getCustomerReceipt() != null){
                JointAccountCreationReceipt jointAccountCreationReceipt = jointCasaAccountCreationResponse.getBody().getCustomerReceipt();

                jsonObject.put("user", jointAccountCreationReceipt.getUserId() != null? jointAccountCreationReceipt.getUserId() : "---( " + jointAccountCreationReceipt.getUserName() != null? jointAccountCreationReceipt.getUserName(): "--- )");
                jsonObject.put("agentId", jointAccountCreationReceipt.getAgentId() != null? jointAccountCreationReceipt.getAgentId() : "---");
                jsonObject.put("accountOpeningDate", AppUtils.formatDateForReceiptPrintDate(jointAccountCreationReceipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
                jsonObject.put("productName", jointAccountCreationReceipt.getProductName() != null? jointAccountCreationReceipt.getProductName() : "---");
                jsonObject.put("traceId", jointAccountCreationReceipt.getTraceId() != null? jointAccountCreationReceipt.getTraceId() : "---");
                jsonObject.put("accountName", jointAccountCreationReceipt.getAccountName() != null? jointAccountCreationReceipt.getAccountName() : "---");
                jsonObject.put("accountNumber", jointAccountCreationReceipt.getAccountNumber() != null? jointAccountCreationReceipt.getAccountNumber() : "---");
                // accountType repeats the product name, with the same "---" fallback.
                jsonObject.put("accountType", jointAccountCreationReceipt.getProductName() != null?  jointAccountCreationReceipt.getProductName(): "---");
                jsonObject.put("nameOfCustomers", getNameOfCustomersJsonArray(jointAccountCreationReceipt.getCustomerPhotoIdList()));
                // The deposit line is the receipt amount in AppUtils.AmountInTakaFormat with a
                // "BDT " prefix. The words line on the next step is built from the body's initial
                // deposit instead.
                jsonObject.put("initialDeposit", "BDT " + AppUtils.AmountInTakaFormat(jointAccountCreationReceipt.getAmount()));
                jsonObject.put("inWords", AppUtils.getCurrencyToWordsInBengali(jointCasaAccountCreationResponse.getBody().getInitialDeposit()));
                jsonObject.put("referenceNumber", jointAccountCreationReceipt.getTransactionId() != null? jointAccountCreationReceipt.getTransactionId() : "---");
                jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));

            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return AppUtils.replaceStrings(jsonObject.toString());
    }

    // customerPhotoIdList must be non-null because size() is called on it directly. Names keep the
    // list order, and a null name becomes an empty string so each entry stays a string.
    private JSONArray getNameOfCustomersJsonArray(List<CustomerPhotoIDInfo> customerPhotoIdList) {
        JSONArray jsonArray = new JSONArray();
        for (int i = 0; i < customerPhotoIdList.size(); i++){
            jsonArray.put(customerPhotoIdList.get(i).getPersonName()!=null? customerPhotoIdList.get(i).getPersonName() : "");
        }
        LoggerUtils.d(TAG, jsonArray.toString());
        return jsonArray;
    }

    private void receiptPrintFailed() {
        // Stored in materialDialog, replacing any dialog held there. Print starts a new print run
        // that comes back through onActivityResult. Paper receipt sets isPaper and sends the
        // acknowledgement right away.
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
                })
                .show();
    }

    // Opens the capture screen with request code 112 and passes the current picPath as
    // "imagepath". The result lands in the 112 branch of onActivityResult, and a launch failure is
    // only printed.
    private void takeScreenshotAndSendAck(){
        try {
            Intent captureImage = new Intent(this,
                    CustomerCaptureActivity.class);
            if (picPath != null)
                captureImage.putExtra("imagepath", picPath);
            startActivityForResult(captureImage, 112);

        } catch (Exception e){
            e.printStackTrace();
        }
    }

    // Static, so it holds only the dialog it was given and no reference to the activity. Each play
    // press creates a new handler for the new dialog.
    private static class AudioHandler extends Handler {

        private MaterialDialog dialog;

        public AudioHandler(MaterialDialog dialog) {
            this.dialog = dialog;
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // The status is read from the message's data bundle with a default of -1. Only a value
            // of 2 dismisses the dialog, and any other value, including a missing key, leaves it
            // open.
            int result = msg.getData().getInt("status", -1);
            if (result == 2) {
                dialog.dismiss();
            }
        }
    }
}
