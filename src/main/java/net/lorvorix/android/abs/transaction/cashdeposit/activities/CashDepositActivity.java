/*
 * Runs a deposit screen in two paths. In the first, a hosted input fragment reports the account
 * number and amount through listener callbacks, and the finish button validates them and posts a
 * context request; on success the parsed result is stored, its trace ID and hop count are carried
 * forward, and the customer deposit screen opens. In the second, a captured QR code triggers a
 * card lookup whose accounts either fill the fragment directly or are offered in a selection
 * dialog. Both paths show one non-cancellable progress dialog and later rewrite that same dialog
 * into a success or alert state. The accountNumber and amount fields are the shared state:
 * onInputListener sets them and the finish handler reads them.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.SearchByIDResultDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositRequestCreator;
import net.lorvorix.android.abs.transaction.cashdeposit.utils.CashDepositURL;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class CashDepositActivity extends BaseActivity implements FragmentTransactionInput.OnTransactionFragmentInteractionListener {

    /**
     * Created in loadData and kept here so that callTOPopup can push the chosen account number
     * back into the same fragment instance.
     */
    FragmentTransactionInput fragmentAccountNumberInput;

    LinearLayout linearLayoutForFragment;
    TextView titleCashDeposit;

    //VAR
    String accountNumber = "";
    /**
     * Like accountNumber above, this starts as an empty string, so pressing finish before the
     * fragment reports any input fails validation instead of sending a request.
     */
    String amount = "";
    /**
     * Holds the last scanned QR text, which becomes the body of the card lookup request.
     */
    String qrResult = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the calls below matters: initializeUI must find the views first, because
        // loadData writes to titleCashDeposit and registerUI attaches listeners to the header
        // images.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_transaction_cash_deposit);

        initializeUI();

        loadData();

        registerUI();

    }

    private void registerUI() {

        // The header image views come from the base activity and are only assigned in
        // initializeUI, so registering here before that call would hit unassigned fields.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CashDepositActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(CashDepositActivity.this);
            }
        });

    }

    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_title_transaction));

        // The title is chosen from the latest board menu item. Text equal to "Bearer Deposit" in
        // any letter case gives the bearer title, and any other text gives the cash deposit title.
        String menuText = new MenuManagerV2().getLatestBoardMenuItem(this).getMenuText();

        if(menuText.equalsIgnoreCase("Bearer Deposit")){
            titleCashDeposit.setText(getResources().getString(R.string.lbl_title_bearer_deposit));
        }else {
            titleCashDeposit.setText(getResources().getString(R.string.lbl_title_cash_deposit));
        }

        // The replace call swaps whatever is in the container for this new fragment. The commit is
        // scheduled by the fragment manager, so the fragment is not yet attached when loadData
        // returns.
        fragmentAccountNumberInput = new FragmentTransactionInput();
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.linearLayoutForFragment, fragmentAccountNumberInput)
                .commit();

    }

    private void initializeUI() {

        linearLayoutForFragment = findViewById(R.id.linearLayoutForFragment);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        titleCashDeposit = findViewById(R.id.titleCashDeposit);

    }

    @Override
    public void onFinishButtonClicked(View v) {

        // Values and error messages are paired by index. The account number must match thirteen
        // digits, so "1234567890123" passes and "12345" fails. The amount's lookahead only
        // requires at least one non-whitespace character, so "   " fails and " 50" passes. The
        // dialog callback does nothing beyond the validator's own handling.
        boolean dataValidated = Validators.validateFields(this, new String[]{accountNumber, amount}, new String[]{
                        getResources().getString(R.string.account_number_error_msg),
                        getResources().getString(R.string.amount_error_msg)
                }, new String[]{"[0-9]{13}", "^(?=\\s*\\S).*"},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (dataValidated) {
            // The button is disabled before the request, so a second tap cannot send a duplicate
            // call. Both the result and error callbacks enable it again.
            FragmentTransactionInput.setButtonEnability(false);
            promptForNetworkCallForCashDepositGetContext();
        }
    }

    /**
     * Reads the result back from the DAO's storage rather than from memory, which is why it must
     * run after the result is stored. A null trace ID becomes "". Any exception, such as a missing
     * stored result or header, resets the trace ID and hop count to "" and 0.
     */
    private void setTraceIDAndHopCountFromCashDepositContextResult() {
        try {

            CashDepositGetContextResult cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(cashDepositGetContextResult.getHeader().getTraceId() != null ? cashDepositGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(cashDepositGetContextResult.getHeader().getHopCount());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForCashDepositGetContext() {

        // The dialog has cancelable false and autoDismiss false, so neither back presses nor
        // action taps close it. The result handlers reuse this same instance and decide when it is
        // dismissed.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_cash_deposit))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        // Besides the entered account number and amount, the body takes the stored role-enquiry
        // response and the role ID from the stored role request. Both are read from their DAOs at
        // the moment the call is built.
        AppUtils.AsyncTaskApiCall atCashDeposit = new AppUtils.AsyncTaskApiCall(CashDepositURL.URL_CASH_DEPOSIT_GET_CONTEXT,
                CashDepositRequestCreator.getHeaderForCashDepositContext(this),
                CashDepositRequestCreator.getMetaForCashDepositContext(),
                CashDepositRequestCreator.getBodyForCashDepositContext(accountNumber, amount,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfCashDepositGetContext(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                FragmentTransactionInput.setButtonEnability(true);
                // Unlike the QR path, the error code is appended to the message. For example,
                // "timeout" with code 408 is shown as "timeout : 408".
                failureDialogue(materialDialog, msg + " : " + errorCode);
            }
        });

        atCashDeposit.execute();
    }

    private void handleResultOfCashDepositGetContext(MaterialDialog materialDialog, String result) {

        // The button is enabled before the response is inspected, so the user can retry after a
        // non-200 reply or a parse failure as well as after success.
        FragmentTransactionInput.setButtonEnability(true);

        try {
            JSONObject jObjResult = new JSONObject(result);

            // A missing header or field throws JSONException here. The catch below shows it as an
            // alert instead of crashing.
            String responseCode = jObjResult.getJSONObject("header").getString("responseCode");
            String responseMessage = jObjResult.getJSONObject("header").getString("responseMessage");

            // Success means the text "200" in any case. org.json's getString also turns a numeric
            // 200 into this text.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);

                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                CashDepositGetContextResult cashDepositGetContextResult = gson.fromJson(result, CashDepositGetContextResult.class);

                // The full response is mapped to the model and persisted first. The trace update
                // on the next line reads from that storage, so the two steps cannot be swapped.
                new CashDepositGetContextResultDAO().addCashDepositGetContextResultToJSON(cashDepositGetContextResult);
                setTraceIDAndHopCountFromCashDepositContextResult();

                startActivity(this, CustomerCashDepositActivity.class, true);

                // The dialog is dismissed only after the next screen has been launched.
                materialDialog.dismiss();

            } else {

                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // getMessage can be null. failureDialogue checks for null before the substring test,
            // so this path still reaches the alert.
            failureDialogue(materialDialog, e.getMessage());
        }

    }

    /**
     * Turns the progress dialog into an alert with an OK button that only dismisses it.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg){

        // The title changes to the alert label. The QR variant keeps its original title instead.
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);

        // A server validation message containing this regex text is replaced by a localized
        // request for a correct account number. Any other message is shown exactly as received.
        if (msg != null && msg.contains("bankAccountNo must match following regex"))
        {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        }
        else
        {
            materialDialog.setContent(msg);
        }

        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));

        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });



    }

    /**
     * Shows the same alert styling as failureDialogue but keeps the title and shows the message as
     * given. Its OK button also clears the fragment's text field before dismissing.
     */
    private void failureDialogueQr(MaterialDialog materialDialog, String msg){

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));

        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                FragmentTransactionInput.clearTextField();

                materialDialog.dismiss();
            }
        });

    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    @Override
    public void onInputListener(String accountNumber, String amount) {
        // This is the only place these fields change, so the finish handler always validates the
        // values the fragment reported most recently.
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    @Override
    public void onQrCaptured(String msg) {
        // The stored QR text is used right away as the lookup body below.
        this.qrResult = msg;

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall atGetAccountByQRCardCode = new AppUtils.AsyncTaskApiCall(CashDepositURL.URL_CASH_DEPOSIT_GET_CONTEXT_BY_QR_CARD,
                CashDepositRequestCreator.getHeaderForQRCardContext(this),
                CashDepositRequestCreator.getMetaForQRCardContext(),
                CashDepositRequestCreator.getBodyForQRCardContext(qrResult), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfGetAccountByQRCardCode(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Only the message is shown here, without the error code. This path never disables
                // the finish button, so it does not enable it either.
                failureDialogueQr(materialDialog,msg);
            }
        });

        atGetAccountByQRCardCode.execute();
    }

    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {

        try {

            JSONObject jObjResult = new JSONObject(result);

            String responseCode = jObjResult.getJSONObject("header").getString("responseCode");
            String responseMessage = jObjResult.getJSONObject("header").getString("responseMessage");

            // On "200" the dialog is closed, the response is parsed and stored, the trace is
            // carried forward, and the accounts are offered. Any other code shows a fixed
            // activation message instead of the server's responseMessage.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);

                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                materialDialog.dismiss();

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                SearchByIDResult searchByIDResult = gson.fromJson(result, SearchByIDResult.class);

                // The result must be stored before the next line runs, because the trace helper
                // reads it back from the DAO.
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

                // A null body or account list throws inside this try block and ends up in
                // failureDialogueQr with the exception message.
                callTOPopup(searchByIDResult.getBody().getAccounts());

            } else {


                failureDialogueQr(materialDialog,getResources().getString(R.string.lbl_please_contact_doer_for_activate_qr_card));
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(materialDialog,e.getMessage());
        }

    }

    /**
     * Works like the deposit version but also guards the hop count: a null hop count becomes 0. A
     * missing stored result or header resets both values to "" and 0.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {

            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);

        } catch (Exception ex) {

            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);

        }
    }

    /**
     * Builds two index-aligned lists, where the label has the form "number - product" and the
     * title is the account title. One account fills the fragment directly with no dialog, more
     * than one opens a selection dialog, and an empty list does nothing.
     */
    private void callTOPopup(List<AccountInfo> accounts) {

        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo acc : accounts){
            accountNumber.add(acc.getBankAccountNo() + " - " + acc.getProductName());
            accountTitle.add(acc.getAccountTitle());
            // This check can only be true when the list holds exactly one account, so
            // loadDataFromActivity runs at most once inside the loop.
            if (accounts.size() == 1 ){
                fragmentAccountNumberInput.loadDataFromActivity(acc.getBankAccountNo());
            }
        }

        if (accounts.size() > 1){
            // The clicked position indexes straight back into accounts, which works because the
            // label and title lists were filled in the same order. For example, position 1 loads
            // the second account's number.
            WidgetUtilities.selectionDialogWithAddAction(CashDepositActivity.this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {
                @Override
                public void onItemClick(AlertDialog customLoginDialog, AdapterView<?> parent, View view, int position, long id) {
                    customLoginDialog.dismiss();
                    fragmentAccountNumberInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                }

                @Override
                public void onClickAddNew(AlertDialog selectionDialog, View dialogView) {

                }
            });
        }
    }
}
