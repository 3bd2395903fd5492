/*
 * Starts a cash withdrawal. It hosts a transaction-input fragment that reports the account number
 * and amount, then validates them and asks the server for a withdrawal context before opening the
 * customer withdrawal screen. Scanning a QR card instead looks up the customer's accounts and
 * fills one account number into the fragment, directly or through a selection dialog. Both lookups
 * reuse a single progress dialog to show the result or an alert. They store the parsed response
 * through a DAO and copy its trace id and hop count into RequestIDHandler for the next request,
 * and a 401 sends the user to the login page.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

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
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawRequestCreator;
import net.lorvorix.android.abs.transaction.cashwithdrawal.utils.CashWithdrawURL;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class CashWithdrawActivity extends BaseActivity implements FragmentTransactionInput.OnTransactionFragmentInteractionListener {

    /**
     * Created in initializeUI and placed in the container by loadData; callTOPopup also pushes the
     * chosen QR-card account number into it.
     */
    FragmentTransactionInput fragmentTransactionInput;
    LinearLayout linearFragmentContainerForWithdraw;
    /**
     * Empty until the fragment calls onInputListener, so validation in onFinishButtonClicked sees
     * only the values last reported by the fragment.
     */
    String accountNumber = "", amount = "";
    String qrResult = "";


    /**
     * The order matters: initializeUI creates the fragment that loadData commits and finds the
     * header views that registerUI attaches listeners to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_cash_withdraw);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(CashWithdrawActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CashWithdrawActivity.this);
            }
        });
    }


    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_transaction));
        getSupportFragmentManager().beginTransaction().replace(R.id.linearFragmentContainerForWithdraw, fragmentTransactionInput).commit();
    }


    private void initializeUI() {
        linearFragmentContainerForWithdraw = findViewById(R.id.linearFragmentContainerForWithdraw);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        fragmentTransactionInput = new FragmentTransactionInput();
    }


    /**
     * Leaving out super.onBackPressed() means the system back key does nothing here; the header
     * back icon is the way out.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    public void onFinishButtonClicked(View v) {


        // account number must be 13 digits, amount must not be blank
        if (Validators.validateFields(CashWithdrawActivity.this, new String[]{accountNumber, amount},
                new String[]{getResources().getString(R.string.account_number_error_msg), getResources().getString(R.string.amount_error_msg)},
                new String[]{"[0-9]{13}", "^(?=\\s*\\S).*"}, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {


            // Disabled before the request so repeated taps cannot start a second lookup;
            // handleResultOfCashWithdrawalGetContext and onError turn it back on.
            FragmentTransactionInput.setButtonEnability(false);
            promptForNetworkCallForCashWithdrawalGetContext();
        }

    }

    /**
     * Reads back the result stored by the DAO, so it must run after
     * addCashDepositGetContextResultToJSON. Any exception resets the trace id to "" and the hop
     * count to 0, so the next request starts with fresh values.
     */
    private void setTraceIDAndHopCountFromCashWithdrawalContextResult() {
        try {
            CashWithdrawGetContextResult cashWithdrawGetContextResult = new CashWithdrawGetContextResultDAO().getCashWithdrawGetContextResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(cashWithdrawGetContextResult.getHeader().getTraceId() != null ?
                    cashWithdrawGetContextResult.getHeader().getTraceId() : "");

            RequestIDHandler.setHopCountFromPreviousRequest(cashWithdrawGetContextResult.getHeader().getHopCount());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForCashWithdrawalGetContext() {
        // autoDismiss(false) and cancelable(false) keep the dialog open so the result handlers can
        // reuse it to show success or an alert.
        MaterialDialog materialDialog = new MaterialDialog.Builder(CashWithdrawActivity.this).autoDismiss(false).cancelable(false)
                .title(getResources().getString(R.string.lbl_cash_withdraw))
                .content(getResources().getString(R.string.lbl_dial_searching_customer)).show();
        materialDialog.startAnimProgress(10);
        new AppUtils.AsyncTaskApiCall(CashWithdrawURL.URL_CASH_WITHDRAW_GET_CONTEXT,
                CashWithdrawRequestCreator.getHeaderForContextCashWithdraw(CashWithdrawActivity.this),
                CashWithdrawRequestCreator.getMetaForContextCashWithdraw(),
                CashWithdrawRequestCreator.getBodyForContextCashWithdraw(accountNumber, amount,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        materialDialog.stopAnimProgress();
                        handleResultOfCashWithdrawalGetContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        FragmentTransactionInput.setButtonEnability(true);
                        materialDialog.stopAnimProgress();
                        // The message and code are joined for display; for example, msg "Timeout"
                        // with code 500 shows "Timeout : 500".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }).execute();

    }

    /**
     * The button is re-enabled first, so it works again on every outcome: success, server error,
     * 401 or a parse failure.
     */
    private void handleResultOfCashWithdrawalGetContext(MaterialDialog materialDialog, String result) {
        FragmentTransactionInput.setButtonEnability(true);

        try {

            JSONObject jsonObject = new JSONObject(result);

            // getJSONObject and getString throw if header or either key is missing, and that
            // exception lands in the catch below, which shows its message.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The code is compared as a string, so only "200" counts as success and any other
            // value falls through to the alert branch.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Gson is built with HTML escaping disabled, and the object is stored through the
                // DAO before the trace id is read back from that store.
                CashWithdrawGetContextResult cashWithdrawGetContextResult = new GsonBuilder().disableHtmlEscaping()
                        .create().fromJson(result, CashWithdrawGetContextResult.class);

                new CashWithdrawGetContextResultDAO().addCashDepositGetContextResultToJSON(cashWithdrawGetContextResult);

                setTraceIDAndHopCountFromCashWithdrawalContextResult();

                // The context is stored before the customer screen opens, so that screen can read
                // it through the same DAO.
                startActivity(CashWithdrawActivity.this, CustomerCashWithdrawActivity.class, true);
                materialDialog.dismiss();

            } else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(materialDialog, CashWithdrawActivity.this, responseMessage);

            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the existing progress dialog into an alert rather than opening a new one. A server
     * validation message about the bankAccountNo regex is replaced with a localized prompt to
     * enter a correct account number; any other message is shown as is.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // OK only dismisses the dialog; the input is kept so the user can correct it.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Same alert as failureDialogue, but it always shows msg unchanged, and its OK button also
     * clears the fragment's text field so a failed scan leaves no stale input.
     */
    private void failureDialogueQr(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.setContent(msg);
        materialDialog.setCancelable(false);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
                FragmentTransactionInput.clearTextField();
            }
        });
    }


    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    @Override
    public void onInputListener(String accountNumber, String amount) {
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    /**
     * Unlike the finish path, this lookup does not disable the fragment's button.
     */
    @Override
    public void onQrCaptured(String qrResult) {
        this.qrResult = qrResult;

        MaterialDialog materialDialog = new MaterialDialog.Builder(CashWithdrawActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer)).show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(CashWithdrawURL.URL_CASH_WITHDRAW_GET_CONTEXT_BY_QR_CARD,
                CashWithdrawRequestCreator.getHeaderForQRCardContext(this), CashWithdrawRequestCreator.getMetaForQRCardContext(),
                CashWithdrawRequestCreator.getBodyForQRCardContext(qrResult), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {

                handleResultOfGetAccountByQRCardCode(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogueQr(materialDialog, msg);
            }
        }).execute();
    }

    /**
     * On success the dialog is dismissed right away; the parsed accounts then go to callTOPopup.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                materialDialog.dismiss();

                SearchByIDResult searchByIDResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(result, SearchByIDResult.class);

                // Stored before setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult, which
                // reads this same stored result back.
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

                callTOPopup(searchByIDResult.getBody().getAccounts());

            } else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(materialDialog, CashWithdrawActivity.this, responseMessage);

            } else {
                // Any code other than 200 or 401 shows a fixed message about activating the QR
                // card instead of the server's message.
                failureDialogueQr(materialDialog, getResources().getString(R.string.lbl_please_contact_doer_for_activate_qr_card));
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(materialDialog, e.getMessage());
        }
    }

    /**
     * Unlike the withdrawal-context version, this one null-checks the hop count and falls back to
     * 0; an exception resets both values.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {

            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ?
                    getCustomerByPhotoIDResult.getHeader().getTraceId() : "");

            RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ?
                    getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);


        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Builds two lists in the same order as accounts, so a dialog position maps straight back to
     * accounts.get(position). With no accounts nothing is filled in.
     */
    private void callTOPopup(List<AccountInfo> accounts) {

        // This local list hides the accountNumber field; the field itself is not changed here.
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo s : accounts) {
            // Each label reads as "<bankAccountNo> - <productName>", with the account title in the
            // matching slot of the second list.
            accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
            accountTitle.add(s.getAccountTitle());

            // This check sits inside the loop but passes only when the list has one element, so a
            // single account is filled in without asking.
            if (accounts.size() == 1) {
                fragmentTransactionInput.loadDataFromActivity(s.getBankAccountNo());
            }
        }

        // With two or more accounts the user picks one; the add-new action does nothing on this
        // screen.
        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(CashWithdrawActivity.this,
                    AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false,
                    new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                            selectionDialog.dismiss();
                            fragmentTransactionInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                        }

                        @Override
                        public void onClickAddNew(AlertDialog selectionDialog, View view) {
                        }
                    });
        }
    }
}
