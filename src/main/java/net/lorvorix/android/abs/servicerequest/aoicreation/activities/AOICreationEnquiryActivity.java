/*
 * Runs the account-operation-instruction enquiry screen, which hosts a transaction-input fragment
 * for typing an account number or scanning a QR card. The fragment reports typed input through
 * onInputListener, which fills the accountNumber field. onFinishButtonClicked then checks that
 * field and calls the enquiry-context API. The response must pass relation, branch, status and
 * field checks before it is stored through its DAO and the details screen is opened. A QR scan
 * calls a different API, stores that search result, and puts an account number back into the
 * fragment. Both paths reuse one progress dialog to show success or failure, and both copy trace
 * ID and hop count from the stored result.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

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
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.AccountInfo;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.utils.AOICreationEditingURL;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class AOICreationEnquiryActivity extends BaseActivity implements FragmentTransactionInput.OnTransactionFragmentInteractionListener {
    private static final String TAG = AOICreationEnquiryActivity.class.getSimpleName();
    /**
     * Used as the log tag for the branch-mismatch debug line in
     * handleResultOfGetAOIEnquiryContext.
     */
    private static final String SUB_TAG = AOICreationEditingActivity.class.getSimpleName();

    FragmentTransactionInput fragmentTransactionInput;
    private LinearLayout linearFragmentContainerForAOIEnquiry;

    /**
     * These start as empty strings and are overwritten only by the fragment callbacks below.
     * accountNumber is the value sent to the enquiry API.
     */
    private String qrResult = "";
    private String accountNumber = "";
    private String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aoi_creation_editing_enquiry);

        // Order matters here: initializeUI creates the fragment that loadData attaches. It also
        // looks up the header views that registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AOICreationEnquiryActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AOICreationEnquiryActivity.this);
            }
        });
    }


    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));

        // Puts the input fragment into the layout container; fragmentTransactionInput must already
        // be built by initializeUI.
        getSupportFragmentManager().beginTransaction().replace(R.id.linearFragmentContainerForAOIEnquiry, fragmentTransactionInput).commit();
    }


    private void initializeUI() {
        linearFragmentContainerForAOIEnquiry = (LinearLayout) findViewById(R.id.linearFragmentContainerForAOIEnquiry);
        // These header fields are not declared in this class, so they come from BaseActivity. They
        // are assigned here so that registerUI can give them click listeners.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        fragmentTransactionInput = new FragmentTransactionInput(false);
    }


    /**
     * The empty body means the system back button does nothing on this screen. Leaving goes
     * through the header back control or the cancel button.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    public void onFinishButtonClicked(View v) {

        // The pattern allows exactly 13 digits. For example, "1234567890123" passes, while
        // "123456789012" (12 digits) or the default empty string fails, and the validator's dialog
        // callback does nothing. The network call starts only when validation returns true.
        boolean ok = Validators.validateFields(AOICreationEnquiryActivity.this,
                new String[]{accountNumber},
                new String[]{getResources().getString(R.string.account_number_error_msg)},
                new String[]{"[0-9]{13}"},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }
        );

        if(ok) promptForNetworkCallForGetAOIEnquiryContext();
    }

    /**
     * Reads the result back from the DAO, so it must run after the result was stored. Any failure,
     * such as no stored object or a null header, resets the trace ID to "" and the hop count to 0.
     */
    private void setTraceIDAndHopCountFromAOIEnquiryGetContextResult() {
        try{
            AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult = new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(aoiEnquiryGetContextResult.getHeader().getTraceId() != null ? aoiEnquiryGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(aoiEnquiryGetContextResult.getHeader().getHopCount());

        }catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForGetAOIEnquiryContext(){
        // autoDismiss(false) and cancelable(false) keep the dialog open until code dismisses it.
        // The same instance is then rewritten with the found message or a failure message.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(AOICreationEnquiryActivity.this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_account_operation_instructions))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(AOICreationEditingURL.URL_AOI_ENQUIRY_GET_CONTEXT,
                AOICreationChangeRequestCreator.getHeaderForAOICreationEnquiryContext(AOICreationEnquiryActivity.this),
                AOICreationChangeRequestCreator.getMetaForAOICreationEnquiryContext(),
                AOICreationChangeRequestCreator.getBodyHeaderForAOICreationEnquiryContext(accountNumber),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        materialDialog.stopAnimProgress();
                        handleResultOfGetAOIEnquiryContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        materialDialog.stopAnimProgress();
                        // Both the message and the code are shown, for example "Timeout : 408".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                });
        asyncTaskApiCall.execute();

    }

    /**
     * Runs the checks as a cascade, and the first failing one shows its message in the dialog. The
     * order is response code, customer-account relation, branch, account status, then required
     * fields.
     */
    private void handleResultOfGetAOIEnquiryContext(MaterialDialog materialDialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The response code is compared as a string, so the header must hold "200" for
            // success.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, AOICreationEnquiryGetContextResult.class);
                // A null relation goes straight to the relation error. equalsIgnoreCase makes the
                // toLowerCase call irrelevant, so "corporate_public" also matches
                // CORPORATE_PUBLIC.
                if(aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation() != null && (aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation().toLowerCase().equalsIgnoreCase("CORPORATE_PRIVATE") || aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation().toLowerCase().equalsIgnoreCase("CORPORATE_PUBLIC"))){
                    // Compares the account's branch with the branch in the stored role-info
                    // response, so the account must belong to the same branch as that role.
                    if(aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountBranchOid().equalsIgnoreCase(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid())){
                        // Only the statuses Active and BankApproved, in any letter case, continue
                        // to the next check.
                        if(aoiEnquiryGetContextResult.getBody().getAccountResponse().getStatus().equalsIgnoreCase("Active") || aoiEnquiryGetContextResult.getBody().getAccountResponse().getStatus().equalsIgnoreCase("BankApproved")){

                            // An empty string from validResponse means every required part is
                            // present. Any other text is shown as the failure message.
                            String msg = validResponse(aoiEnquiryGetContextResult);
                            if(msg !=null && msg.length() == 0){
                                // The result is stored first because
                                // setTraceIDAndHopCountFromAOIEnquiryGetContextResult reads it
                                // back from the DAO.
                                new AOICreationEnquiryGetContextResultDAO().addAOICreationEnquiryGetContextResultToJSON(aoiEnquiryGetContextResult);

                                setTraceIDAndHopCountFromAOIEnquiryGetContextResult();
                                startActivity(AOICreationEnquiryActivity.this, AOICreationDetailsEnquiryActivity.class, true);
                                materialDialog.dismiss();
                            }else{
                                failureDialogue(materialDialog, msg);
                            }

                        }else{
                            failureDialogue(materialDialog, getResources().getString(R.string.account_status_not_active_bank_approved));
                        }
                    }else {
                        // Logs both branch IDs when they differ, to help trace the mismatch.
                        LoggerUtils.d(SUB_TAG, aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountBranchOid() + ", " + new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getBranchOid());
                        failureDialogue(materialDialog, getResources().getString(R.string.branch_not_same));
                    }
                }else{
                    failureDialogue(materialDialog, getResources().getString(R.string.customer_account_relation_error_message));
                }

            } else {

                failureDialogue(materialDialog, responseMessage);
            }


        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }

    }

    /**
     * Checks the parts in a fixed order and returns the message for the first missing one. For
     * example, a present body with a null AccountResponse gives "AccountResponse not found". It
     * returns an empty string when nothing is missing.
     */
    private String validResponse(AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult) {
        String msg = "";

        if(aoiEnquiryGetContextResult.getBody() == null){
            msg = "Response body is empty";
        }else if(aoiEnquiryGetContextResult.getBody().getAccountResponse() == null){
            msg = "AccountResponse not found";
        }else if(AppUtils.isNullOrEmpty(aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation())){
            msg = "CustomerAccountRelation not found";
        }else if(aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction() == null){
            msg = "AccountOperationInstruction not found";
        }else if(aoiEnquiryGetContextResult.getBody().getAccountResponse().getPersonList() == null){
            msg = "PersonList not found";
        }

        return msg;

    }

    /**
     * Turns the existing progress dialog into an error notice: red text, the given message, and a
     * visible OK button that only dismisses the dialog.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Matches failureDialogue, except that OK also clears the fragment's text field through its
     * static clearTextField, so a failed QR lookup leaves no stale input.
     */
    private void failureDialogueQr(MaterialDialog materialDialog, String msg) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);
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
        cancelOperation(AOICreationEnquiryActivity.this);
    }

    /**
     * Called by the fragment with its current input. This is the only place accountNumber and
     * amount change, so onFinishButtonClicked validates whatever was last reported here.
     */
    @Override
    public void onInputListener(String accountNumber, String amount) {
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    /**
     * Starts the QR-card lookup with the scanned text. In this path, the progress animation is
     * stopped only in the success branch of handleResultOfGetAccountByQRCardCode. The error
     * callback passes only the message, without the error code.
     */
    @Override
    public void onQrCaptured(String qrResult) {
        this.qrResult = qrResult;
        final MaterialDialog materialDialog = new MaterialDialog.Builder(AOICreationEnquiryActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_qr_card))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                AOICreationEditingURL.URL_AOI_QR_CARD_GET_CONTEXT,
                AOICreationChangeRequestCreator.getHeaderForQRCardContext(AOICreationEnquiryActivity.this),
                AOICreationChangeRequestCreator.getMetaForQRCardContext(),
                AOICreationChangeRequestCreator.getBodyHeaderForQRCardContext(qrResult),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfGetAccountByQRCardCode(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogueQr(materialDialog, msg);
                    }
                }
        );

        asyncTaskApiCall.execute();
    }

    /**
     * On "200", this dismisses the dialog, parses the response as a SearchByIDResult and stores it
     * through its DAO. It then copies its trace data and offers the returned accounts. Any other
     * code, or any exception, uses failureDialogueQr instead.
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

                SearchByIDResult searchByIDResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByIDResult.class);

                // The result is stored before the next call because
                // setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult reads it back from the
                // DAO.
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();

                callTOPopup(searchByIDResult.getBody().getAccounts());

            } else {

                failureDialogueQr(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(materialDialog, e.getMessage());
        }

    }

    /**
     * Here the hop count is a boxed number, so a null becomes 0 before intValue is called. Any
     * exception also falls back to "" and 0.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try{
            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getTraceId() != null ? getCustomerByPhotoIDResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(getCustomerByPhotoIDResult.getHeader().getHopCount() != null
                    ? getCustomerByPhotoIDResult.getHeader().getHopCount().intValue() : 0);
        }catch (Exception ex){
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }

    }

    /**
     * Builds two parallel lists, in the same order as accounts, for the selection dialog. One
     * holds labels such as "1234567890123 - Savings" and the other holds account titles.
     */
    private void callTOPopup(final List<AccountInfo> accounts) {


        ArrayList<String> accountNumber = new ArrayList<>();
        ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo accountInfo : accounts) {
            accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
            accountTitle.add(accountInfo.getAccountTitle());

            // With exactly one account, its number goes straight into the fragment and no dialog
            // is shown. With an empty list, nothing is filled and no dialog opens.
            if(accounts.size() == 1){
                fragmentTransactionInput.loadDataFromActivity(accountInfo.getBankAccountNo());
            }
        }

        // With two or more accounts, the user picks one. position indexes accounts directly, which
        // works because the label lists were built in the same order.
        if(accounts.size() > 1){
            WidgetUtilities.selectionDialogWithAddAction(AOICreationEnquiryActivity.this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle), false,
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
