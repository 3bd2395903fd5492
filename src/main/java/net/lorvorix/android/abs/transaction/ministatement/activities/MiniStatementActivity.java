/*
 * Hosts a mini-statement fragment and looks up the account whose statement is wanted, by either of
 * two paths. In the typed path, the fragment reports the account number through
 * onAccountNumberListener, and onFinishButtonClicked validates it. That method then calls the
 * get-context API behind a progress dialog; on a "200" reply it stores the result, copies its
 * trace ID and hop count into RequestIDHandler and opens CustomerMiniStatementActivity. In the QR
 * path, onQrCaptured fetches the card's accounts, stores that result and copies its trace data. It
 * then either hands the single account number back to the fragment or lets the user pick one from
 * a selection dialog.
 */
package net.lorvorix.android.abs.transaction.ministatement.activities;

import android.content.Intent;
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
import net.lorvorix.android.abs.transaction.ministatement.fragments.FragmentMiniStatementDetails;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResult;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementGetContextResultDAO;
import net.lorvorix.android.abs.transaction.ministatement.models.MiniStatementRequestCreator;
import net.lorvorix.android.abs.transaction.ministatement.utils.MiniStatementURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class MiniStatementActivity extends BaseActivity implements
        FragmentMiniStatementDetails.OnTransactionFragmentInteractionListener {


    public static final String KEY_SELECTED_DATES = "selected_dates";
    private static final String TAG = MiniStatementActivity.class.getSimpleName();
    LinearLayout linearFragmentContainerForMiniStatement;
    FragmentMiniStatementDetails fragmentMiniStatementDetails;
    /**
     * Overwritten by each onAccountNumberListener call; this is the value onFinishButtonClicked
     * validates and sends in the context request body.
     */
    String accountNumber = "";
    /**
     * Only kept here; the QR request uses the method parameter directly.
     */
    String qrResult = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_mini_statement);

        // The order matters: initializeUI creates the fragment that loadData commits, and looks up
        // the header views that registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiniStatementActivity.this.goingBack(MiniStatementActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MiniStatementActivity.this.userProfile(view, MiniStatementActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_transaction));

        // Places the fragment created in initializeUI into the container; commit schedules the
        // transaction rather than running it immediately.
        getSupportFragmentManager().beginTransaction().replace(R.id.linearFragmentContainerForMiniStatement, fragmentMiniStatementDetails).commit();
    }

    private void initializeUI() {

        linearFragmentContainerForMiniStatement = (LinearLayout) findViewById(R.id.linearFragmentContainerForMiniStatement);
        // These header fields are not declared in this class, so they are inherited from
        // BaseActivity.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        fragmentMiniStatementDetails = new FragmentMiniStatementDetails();
    }

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen
    }

    /**
     * Reads the context result back from its DAO, so it must run after the result is saved. Any
     * exception, such as a missing header, resets the trace ID to "" and the hop count to 0, so
     * RequestIDHandler is always left with defined values.
     */
    private void setTraceIDAndHopCountFromMiniStatementGetContextResult() {
        try {
            MiniStatementGetContextResult miniStatementGetContextResult = new MiniStatementGetContextResultDAO().getMiniStatementGetContextResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(miniStatementGetContextResult.getHeader().getTraceId() != null ? miniStatementGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(miniStatementGetContextResult.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    private void promptForNetworkCallForGetMiniStatementContext() {

        // Because the dialog is neither cancelable nor auto-dismissed, it stays on screen until
        // code dismisses it, either after success or through the OK listener set in
        // failureDialogue.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(MiniStatementActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_mini_statement))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        // Besides accountNumber, the body uses the stored role enquiry response and the role ID of
        // the stored role enquiry request, both read from their DAOs when this call is built.
        new AppUtils.AsyncTaskApiCall(
                MiniStatementURL.URL_MINI_STATEMENT_GET_CONTEXT,
                MiniStatementRequestCreator.getHeaderForMiniStatementContext(MiniStatementActivity.this),
                MiniStatementRequestCreator.getMetaForMiniStatementContext(),
                MiniStatementRequestCreator.getBodyForMiniStatementContext(
                        accountNumber,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleResultOfMiniStatementContext(materialDialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The error code is appended to the message, so a message "Timeout" with
                        // code 408 is shown as "Timeout : 408".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }

                }
        ).execute();
    }


    /**
     * The header's responseCode is compared as a string against "200", ignoring case; any other
     * code shows the server's responseMessage. A body that is not JSON, or a header without these
     * keys, throws, and the exception's message is shown instead.
     */
    private void handleResultOfMiniStatementContext(MaterialDialog materialDialog, String result) {
        try {

            materialDialog.stopAnimProgress();

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                MiniStatementGetContextResult miniStatementGetContextResult =
                        new GsonBuilder().disableHtmlEscaping()
                                .create().fromJson(result, MiniStatementGetContextResult.class);
                // Saving must come before the next call, which reads the result back from the DAO;
                // swapping them would copy trace data from whatever was stored before.
                new MiniStatementGetContextResultDAO().addMiniStatementGetContextResultToJSON(miniStatementGetContextResult);
                setTraceIDAndHopCountFromMiniStatementGetContextResult();
                Intent intent = new Intent(MiniStatementActivity.this, CustomerMiniStatementActivity.class);
                startActivity(intent);

                // The dialog is closed right after the next activity is started, so the "account
                // found" text set above is replaced almost at once.
                materialDialog.dismiss();
            } else {

                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }

    }

    /**
     * Progress is stopped and the dialog is turned into an error message with an OK button. A
     * server message containing the bankAccountNo regex complaint is replaced by the localized
     * prompt to enter a correct account number; every other message is shown as received.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();

        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // autoDismiss(false) means the button does not close the dialog by itself, so this
        // listener is the only way to close it.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        materialDialog.dismiss();
                    }
                }
        );
    }

    /**
     * Same error layout as failureDialogue but without the regex-message mapping; the QR path
     * shows its message unchanged.
     */
    private void failureDialogueQr(final MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        materialDialog.dismiss();
                    }
                }
        );
    }

    @Override
    public void onFinishButtonClicked(View v) {
        // The two arrays are matched by index, so the error message at position 0 belongs to
        // accountNumber.
        String[] fieldsToValidate = {
                accountNumber
        };
        String[] errMsgs = {
                getResources().getString(R.string.account_number_error_msg)
        };

        // The callback does nothing, so closing the validation dialog only returns the user to the
        // form; the network call starts only when validation passes.
        boolean valid = Validators.validateFields(MiniStatementActivity.this, fieldsToValidate, errMsgs, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
        if (valid) promptForNetworkCallForGetMiniStatementContext();

    }

    @Override
    public void onCancelButtonClicked(View v) {
        // Delegates to BaseActivity's cancelOperation with this activity.
        cancelOperation(MiniStatementActivity.this);
    }

    @Override
    public void onAccountNumberListener(String accountNumber) {
        this.accountNumber = accountNumber;
    }

    @Override
    public void onQrCaptured(String qrResult) {
        this.qrResult = qrResult;

        final MaterialDialog materialDialog = new MaterialDialog.Builder(MiniStatementActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);
        new AppUtils.AsyncTaskApiCall(
                MiniStatementURL.URL_MINI_STATEMENT_GET_CONTEXT_BY_QR_CARD,
                MiniStatementRequestCreator.getHeaderForQRCardContext(MiniStatementActivity.this),
                MiniStatementRequestCreator.getMetaForQRCardContext(),
                MiniStatementRequestCreator.getBodyForQRCardContext(qrResult),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfGetAccountByQRCardCode(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Unlike the account path, only the message is shown here; the error code
                        // is dropped.
                        failureDialogueQr(materialDialog, msg);
                    }

                }
        ).execute();
    }


    /**
     * The progress animation is stopped here only in the success branch; the other branches stop
     * it through failureDialogueQr. A non-"200" code shows a fixed localized message about
     * activating the QR card, not the server's responseMessage.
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
                // The dialog closes before the account list is handled, so a selection dialog, if
                // any, appears without the progress dialog behind it.
                materialDialog.dismiss();
                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping()
                        .create().fromJson(result, SearchByIDResult.class);
                // Stored before the next call, because
                // setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult reads it back from
                // SearchByIDResultDAO.
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);
                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
                callTOPopup(searchByIDResult.getBody().getAccounts());

            } else {

                failureDialogueQr(materialDialog, getResources().getString(R.string.lbl_please_contact_doer_for_activate_qr_card));
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(materialDialog, e.getMessage());
        }

    }

    /**
     * Unlike the context-result version, a null hop count is checked here and replaced by 0; any
     * exception still resets both values to "" and 0.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {

        try {
            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO()
                    .getSearchByIDResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null ? getCustomerByPhotoIDResult.getHeader().getHopCount() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Builds two parallel lists in the same order as accounts: a label "accountNo - productName"
     * and the account title. For example, [A1 savings, A2 current] yields "A1 - savings" and "A2 -
     * current", and picking position 1 loads A2. An empty list does nothing: the loop never runs
     * and no dialog opens.
     */
    private void callTOPopup(List<AccountInfo> accounts) {
        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();
        for (AccountInfo a : accounts) {
            accountNumber.add(a.getBankAccountNo() + " - " + a.getProductName());
            accountTitle.add(a.getAccountTitle());
            // This check sits inside the loop, but it can only be true when there is a single
            // element, so it fires once and that account goes to the fragment with no dialog.
            if (accounts.size() == 1) {
                fragmentMiniStatementDetails.loadDataFromActivity(a.getBankAccountNo());
            }
        }

        // Only with two or more accounts is the user asked to choose; the position clicked indexes
        // straight back into accounts because the label list was built in that order.
        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(MiniStatementActivity.this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false, new WidgetUtilities.SelectionListenerAddAction() {


                @Override
                public void onItemClick(final AlertDialog selectionDialog, AdapterView<?> adapterView, View view, int position, long id) {
                    selectionDialog.dismiss();

                    fragmentMiniStatementDetails.loadDataFromActivity(accounts.get(position).getBankAccountNo());

                }

                @Override
                public void onClickAddNew(final AlertDialog d, View v) {
                }

            });
        }
    }
}
