/*
 * Runs a balance enquiry screen built around a FragmentTransactionInput that collects an account
 * number, either typed or picked after a QR card lookup. The finish button checks that the number
 * has 13 digits and then calls the balance-enquiry context API inside one progress dialog that
 * stays open. On a 200 response the parsed result is stored through its DAO, the trace ID and hop
 * count are copied into RequestIDHandler and CustomerBalanceEnquiryActivity starts. A 401 leads to
 * the login page, and any other answer becomes an alert in that same dialog. The QR path calls a
 * separate lookup, stores its result and fills the fragment with the account number, asking the
 * user to choose when several accounts come back.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.activities;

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
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryRequestCreator;
import net.lorvorix.android.abs.transaction.balanceenquiry.utils.BalanceEnquiryURL;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class BalanceEnquiryActivity extends BaseActivity implements FragmentTransactionInput.OnTransactionFragmentInteractionListener {

    private static final String TAG = BalanceEnquiryActivity.class.getSimpleName();

    /**
     * The fragment keeps these current through onInputListener, and the finish button validates
     * accountNumber from here.
     */
    String accountNumber = "", amount = "";
    String qrResult = "";
    FragmentTransactionInput fragmentTransactionInput;
    LinearLayout linearFragmentContainerForBalanceEnquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_balance_enquiry);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(BalanceEnquiryActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, BalanceEnquiryActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_transaction));

        // Replaces whatever the container holds with the fragment made in initializeUI, so this
        // must run after it.
        getSupportFragmentManager().beginTransaction().replace(
                R.id.linearFragmentContainerForBalanceEnquiry,
                fragmentTransactionInput
        ).commit();
    }

    private void initializeUI() {
        linearFragmentContainerForBalanceEnquiry = findViewById(R.id.linearFragmentContainerForBalanceEnquiry);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        fragmentTransactionInput = new FragmentTransactionInput(false);
    }

    /**
     * The override is empty, so the system back action does nothing on this screen. Leaving goes
     * through the header back button or the cancel button.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    public void onFinishButtonClicked(View v) {
        // Only a 13-digit account number passes: "1234567890123" is accepted, while 12 digits or a
        // letter fail.
        if (Validators.validateFields(BalanceEnquiryActivity.this,
                new String[]{accountNumber},
                new String[]{getResources().getString(R.string.account_number_error_msg)},
                new String[]{"[0-9]{13}"},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            // The button is disabled so a second tap cannot start another call.
            // handleResultOfGetBalanceEnquiryContext or onError turns it back on.
            FragmentTransactionInput.setButtonEnability(false);
            promptForNetworkCallForGetBalanceEnquiryContext();
        }
    }

    /**
     * Reads back the result just saved by the DAO and copies its trace ID (empty when null) and
     * hop count into RequestIDHandler. Any failure, such as no stored result or no header, resets
     * them to "" and 0.
     */
    private void setTraceIDAndHopCountFromBalanceEnquiryGetContextResult() {
        try {
            BalanceEnquiryGetContextResult balanceEnquiryGetContextResult = new BalanceEnquiryGetContextResultDAO().getBalanceEnquiryGetContextResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(balanceEnquiryGetContextResult.getHeader().getTraceId() != null ? balanceEnquiryGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(balanceEnquiryGetContextResult.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForGetBalanceEnquiryContext() {
        // The dialog neither dismisses itself nor can be cancelled, so it stays up until the code
        // closes it. It is reused to show either success or error content.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_balance_enquiry))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(
                BalanceEnquiryURL.URL_BALANCE_ENQUIRY_GET_CONTEXT,
                BalanceEnquiryRequestCreator.getHeaderForBalanceEnquiryContext(this),
                BalanceEnquiryRequestCreator.getMetaForBalanceEnquiryContext(),
                BalanceEnquiryRequestCreator.getBodyHeaderForBalanceEnquiryContext(accountNumber),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        materialDialog.stopAnimProgress();
                        handleResultOfGetBalanceEnquiryContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The button must be turned back on here, because
                        // handleResultOfGetBalanceEnquiryContext does not run on this path.
                        FragmentTransactionInput.setButtonEnability(true);
                        materialDialog.stopAnimProgress();
                        // Shows the message and code joined together, e.g. "Timeout" with code 0
                        // becomes "Timeout : 0".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }).execute();
    }

    private void handleResultOfGetBalanceEnquiryContext(MaterialDialog materialDialog, String result) {
        // The button is turned back on first, so it works again whether the response succeeds,
        // fails or throws.
        FragmentTransactionInput.setButtonEnability(true);
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing header or key throws a JSONException, which the catch shows as an alert.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The full response is parsed with Gson and stored through the DAO before the
                // trace ID is set. The setter reads the result back from that store, so swapping
                // these calls would read an old or absent result.
                BalanceEnquiryGetContextResult balanceEnquiryGetContextResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, BalanceEnquiryGetContextResult.class);
                new BalanceEnquiryGetContextResultDAO().addBalanceEnquiryGetContextResultToJSON(balanceEnquiryGetContextResult);
                setTraceIDAndHopCountFromBalanceEnquiryGetContextResult();
                startActivity(this, CustomerBalanceEnquiryActivity.class, true);
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                // The server's own message is passed along when the session is rejected.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());

        }
    }

    /**
     * Turns the progress dialog into an alert with a red message and an OK button that only
     * dismisses it. A message containing the server's bankAccountNo regex text is replaced by a
     * localized request for a correct account number, and any other message, including null, is
     * shown as it is.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {

        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }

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
     * Works like failureDialogue but keeps the title and does no message swap. Its OK button also
     * clears the fragment's text field, so a failed lookup leaves no input behind.
     */
    private void failureDialogueQr(MaterialDialog materialDialog, String msg) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);

        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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

    @Override
    public void onQrCaptured(String qrResult) {
        // Unlike the finish path, this path disables no button and runs no validation before the
        // lookup.
        this.qrResult = qrResult;

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(
                BalanceEnquiryURL.URL_QR_CARD_GET_CONTEXT,
                BalanceEnquiryRequestCreator.getHeaderForQRCardContext(this),
                BalanceEnquiryRequestCreator.getMetaForQRCardContext(),
                BalanceEnquiryRequestCreator.getBodyHeaderForQRCardContext(qrResult),
                new IAsyncTaskCallback() {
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

    private void handleResultOfGetAccountByQRCardCode(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // On success the dialog is dismissed at once, and the account choice then moves to
            // callTOPopup.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
                // The result is stored before its trace ID and hop count are set, because the
                // setter reads it back from the DAO.
                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
                callTOPopup(searchByIDResult.getBody().getAccounts());
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                // Any code other than 200 or 401 gets the fixed
                // lbl_please_contact_doer_for_activate_qr_card text instead of responseMessage.
                failureDialogueQr(materialDialog, getResources().getString(R.string.lbl_please_contact_doer_for_activate_qr_card));
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(materialDialog, e.getMessage());

        }
    }

    /**
     * Unlike the balance path, this also guards a null hop count, defaulting it to 0. Any
     * exception resets both values to "" and 0.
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
     * Builds parallel lists of "accountNo - productName" labels and account titles. With exactly
     * one account the fragment is filled inside the loop, and with none nothing happens. With two
     * accounts, A and B, the dialog lists "A - P1" and "B - P2", and picking position 1 loads B.
     */
    private void callTOPopup(List<AccountInfo> accounts) {
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo s : accounts) {
            accountNumber.add(s.getBankAccountNo() + " - " + s.getProductName());
            accountTitle.add(s.getAccountTitle());
            if (accounts.size() == 1) {
                fragmentTransactionInput.loadDataFromActivity(s.getBankAccountNo());
            }
        }
        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(BalanceEnquiryActivity.this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false,
                    new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                            selectionDialog.dismiss();
                            // The list position maps straight back into accounts because both
                            // lists were built in the same loop order.
                            fragmentTransactionInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                        }

                        @Override
                        public void onClickAddNew(AlertDialog selectionDialog, View view) {

                        }
                    });
        }
    }
}
