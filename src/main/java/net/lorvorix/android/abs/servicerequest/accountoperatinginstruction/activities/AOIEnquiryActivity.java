/*
 * Screen that finds an account's operation instruction context, from a typed account number or a
 * scanned QR card, and opens the details screen when the server response passes its checks. The
 * embedded FragmentTransactionInput reports typed values through onInputListener, and its finish
 * button checks the stored number before the enquiry call runs. Each network call gets a
 * non-cancelable MaterialDialog that shows progress and then either closes or turns into an error
 * message with an OK button. The QR path fetches the customer's accounts, stores them through
 * SearchByIDResultDAO and passes the chosen account number to the fragment, so the user still
 * finishes through the same enquiry path. After each successful lookup the response is saved
 * first, and then its trace ID and hop count are read back into RequestIDHandler.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.Gson;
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
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.utils.AoiEditingURL;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Acts as the fragment's listener, so input, finish, cancel and QR events from
 * FragmentTransactionInput all arrive through the overrides below.
 */
public class AOIEnquiryActivity extends BaseActivity implements
        FragmentTransactionInput.OnTransactionFragmentInteractionListener {

    private static final String TAG = AOIEnquiryActivity.class.getSimpleName();

    private LinearLayout linearFragmentContainerForAOIEnquiry;

    /**
     * Created in initializeUI and added to the layout in loadData. Later calls to
     * loadDataFromActivity write into this same instance.
     */
    FragmentTransactionInput fragmentTransactionInput;

    /**
     * These fields start empty rather than null. Pressing finish before any input therefore sends
     * "" to the validator instead of null.
     */
    private String qrResult = "";
    private String accountNumber = "";
    private String amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_editing_enquiry);
        // Order matters: initializeUI creates the fragment that loadData commits, and finds the
        // header views that registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The header image views are fields inherited from BaseActivity and are assigned in
        // initializeUI.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(AOIEnquiryActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, AOIEnquiryActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));
        // replace puts the input fragment into the container. It supplies every user input this
        // screen acts on.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.linearFragmentContainerForAOIEnquiry, fragmentTransactionInput)
                .commit();
    }

    private void initializeUI() {
        linearFragmentContainerForAOIEnquiry = findViewById(R.id.linearFragmentContainerForAOIEnquiry);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        this.fragmentTransactionInput = new FragmentTransactionInput(false);
    }

    /**
     * The system back button does nothing here. Leaving goes through the header back icon's
     * goingBack or the fragment's cancel.
     */
    @Override
    public void onBackPressed() {
        // Disabling back button
    }

    @Override
    public void onFinishButtonClicked(View v) {
        // The three arrays have one entry each and line up by position for the single
        // account-number field. The pattern describes thirteen digits, so "1234567890123" fits and
        // a 12-digit or empty value does not.
        String[] inputs = new String[]{accountNumber};

        String[] errorMsgs = new String[]{
                getResources().getString(R.string.account_number_error_msg)
        };

        String[] regex = new String[]{
                "[0-9]{13}"
        };

        // The error dialog's button callback is empty, so dismissing a validation error only
        // returns the user to the input.
        Validators.FieldValidatorCallback validatorCallback = new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        };

        // The enquiry starts only when validateFields returns true.
        if (Validators.validateFields(this, inputs, errorMsgs, regex, validatorCallback)) {
            promptForNetworkCallForGetAOIEnquiryContext();
        }
    }

    /**
     * Reads back the result that addAOIEnquiryGetContextResultToJSON stored, so it has to run
     * after that save. Any exception, such as no stored result or a null header, resets the trace
     * ID to "" and the hop count to 0.
     */
    private void setTraceIDAndHopCountFromAOIEnquiryGetContextResult() {
        try {
            AOIEnquiryGetContextResult aoiEnquiryGetContextResult = new AOIEnquiryGetContextResultDAO()
                    .getAOIEnquiryGetContextResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(aoiEnquiryGetContextResult.getHeader().getTraceId() != null ?
                    aoiEnquiryGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(aoiEnquiryGetContextResult.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForGetAOIEnquiryContext() {

        // autoDismiss(false) and cancelable(false) keep the dialog open until code closes it:
        // either the success path's dismiss or the OK button set up by failureDialogue.
        MaterialDialog materialDialog = new MaterialDialog.Builder(AOIEnquiryActivity.this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_account_operation_instructions))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        // The request body is built from the accountNumber field as last reported by
        // onInputListener. The progress animation is stopped in both callbacks before the dialog
        // text changes.
        new AppUtils.AsyncTaskApiCall(AoiEditingURL.URL_AOI_ENQUIRY_GET_CONTEXT,
                AOIChangeRequestCreator.getHeaderForAOIEnquiryContext(AOIEnquiryActivity.this),
                AOIChangeRequestCreator.getMetaForAOIEnquiryContext(),
                AOIChangeRequestCreator.getBodyHeaderForAOIEnquiryContext(accountNumber), new IAsyncTaskCallback() {
            @Override
            public void onResult(final String result) {
                materialDialog.stopAnimProgress();
                handleResultOfGetAOIEnquiryContext(materialDialog, result);

            }

            @Override
            public void onError(final String msg, int errorCode) {
                materialDialog.stopAnimProgress();
                // Shows the message and code together, for example "Timeout : 408".
                failureDialogue(materialDialog, msg+" : "+errorCode);
            }
        }).execute();
    }

    /**
     * A header code other than "200" shows responseMessage. A 200 response is parsed with Gson and
     * has to pass three checks in order: a corporate relation, a joint instruction type, and then
     * validResponse. Any exception, including a missing header or a null reached in the getter
     * chains below, ends in the catch, which shows the exception message.
     */
    private void handleResultOfGetAOIEnquiryContext(MaterialDialog materialDialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                // The "account found" text and OK button are set before the checks. A failing
                // check then overwrites them through failureDialogue.
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                AOIEnquiryGetContextResult aoiEnquiryGetContextResult = gson.fromJson(result, AOIEnquiryGetContextResult.class);

                // Matching is by lowercase substring, so "Corporate Account" continues and
                // "Individual" gets the corporate-only message. A null relation also takes that
                // branch.
                if (aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation() != null
                        && aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation()
                        .toLowerCase().contains("corporate")){

                    // The type is compared to "joint" ignoring case, so "JOINT" continues and
                    // "Single" shows the error. A null instruction or type throws here and falls
                    // to the catch.
                    if (!aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction()
                            .getOperationInstructionType().equalsIgnoreCase("joint".toLowerCase())) {
                        failureDialogue(materialDialog, "Please search by either a corporate acc number or joint customer!");
                    }else {
                        String msg = validResponse(aoiEnquiryGetContextResult);
                        // validResponse never returns null. An empty string means every required
                        // part is present.
                        if (msg != null && msg.length() == 0) {
                            new AOIEnquiryGetContextResultDAO().addAOIEnquiryGetContextResultToJSON(aoiEnquiryGetContextResult);
                            setTraceIDAndHopCountFromAOIEnquiryGetContextResult();

                            startActivity(AOIEnquiryActivity.this, AOIDetailsEnquiryActivity.class, true);
                            materialDialog.dismiss();
                        } else {
                            failureDialogue(materialDialog, msg);
                        }
                    }

                } else {
                    failureDialogue(materialDialog, "Please search by a corporate acc number!");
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
     * Checks run from the outer object inward and stop at the first missing part, so only one
     * message is reported. For example, a null body gives "Response body is empty!" and the deeper
     * checks are skipped. Returns "" when every part is present.
     */
    private String validResponse(AOIEnquiryGetContextResult aoiEnquiryGetContextResult) {
        String msg = "";

        if (aoiEnquiryGetContextResult.getBody() == null) {
            msg = "Response body is empty!";
        } else if (aoiEnquiryGetContextResult.getBody().getAccountResponse() == null) {
            msg = "AccountResponse not found!";
        } else if (AppUtils.isNullOrEmpty(aoiEnquiryGetContextResult.getBody().getAccountResponse().getCustomerAccountRelation())) {
            msg = "CustomerAccountRelation not found!";
        } else if (aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction() == null) {
            msg = "AccountOperationInstruction not found!";
        } else if (aoiEnquiryGetContextResult.getBody().getAccountResponse().getPersonList() == null) {
            msg = "PersonList not found!";
        }

        return msg;
    }

    /**
     * Turns the progress dialog into an error state: red message text, and a visible OK button
     * whose only action is to close the dialog.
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
     * Same as failureDialogue, except that pressing OK also clears the fragment's text field
     * through the static clearTextField. A failed QR lookup therefore leaves no stale input
     * behind.
     */
    private void failureDialogueQr(MaterialDialog loadingDialog, String msg) {
        loadingDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        loadingDialog.setContent(msg);
        loadingDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        loadingDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        loadingDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        loadingDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadingDialog.dismiss();
                FragmentTransactionInput.clearTextField();
            }
        });
    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    /**
     * Keeps the latest values from the fragment. onFinishButtonClicked validates accountNumber,
     * and the enquiry request uses it.
     */
    @Override
    public void onInputListener(String accountNumber, String amount) {
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    @Override
    public void onQrCaptured(String qrResult) {
        // The scanned code is stored and sent as the body of the QR card context request.
        this.qrResult = qrResult;

        MaterialDialog materialDialog = new MaterialDialog.Builder(AOIEnquiryActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getString(R.string.lbl_qr_card))
                .content(getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(AoiEditingURL.URL_AOI_QR_CARD_GET_CONTEXT,
                AOIChangeRequestCreator.getHeaderForQRCardContext(AOIEnquiryActivity.this),
                AOIChangeRequestCreator.getMetaForQRCardContext(),
                AOIChangeRequestCreator.getBodyHeaderForQRCardContext(qrResult),
                new IAsyncTaskCallback() {
            @Override
            public void onResult(final String result) {
                handleResultOfGetAccountByQRCardCode(materialDialog, result);
            }

            @Override
            public void onError(final String msg, int errorCode) {
                failureDialogueQr(materialDialog, msg);
            }
        }).execute();
    }

    /**
     * On a "200" code the dialog is closed before parsing. The response is then stored as a
     * SearchByIDResult, its trace data is copied, and its accounts are passed to callTOPopup.
     * Other codes, and any exception, go to failureDialogueQr.
     */
    private void handleResultOfGetAccountByQRCardCode(MaterialDialog loadingDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                loadingDialog.stopAnimProgress();
                loadingDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_customer_found));
                loadingDialog.setCancelable(false);
                loadingDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                loadingDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                loadingDialog.dismiss();
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                SearchByIDResult searchByIDResult = gson.fromJson(result, SearchByIDResult.class);
                new SearchByIDResultDAO().addSearchByIDResultToJSON(searchByIDResult);

                setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult();
                callTOPopup(searchByIDResult.getBody().getAccounts());

            } else {
                failureDialogueQr(loadingDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueQr(loadingDialog, e.getMessage());
        }
    }

    /**
     * A null trace ID becomes "" and a null hop count becomes 0. Any exception, such as no stored
     * result, resets both.
     */
    private void setTraceIdAndHopCountFromGetCustomerByQRCardCodeResult() {
        try {
            SearchByIDResult getCustomerByPhotoIDResult = new SearchByIDResultDAO().getSearchByIDResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(
                    getCustomerByPhotoIDResult.getHeader().getTraceId() != null ?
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
     * The local list accountNumber shadows the field of the same name and holds labels such as
     * "<number> - <product>". The field is not touched here. For one account, its number goes
     * straight to the fragment and no dialog appears. For two or more, a selection dialog is
     * shown. An empty list does nothing.
     */
    private void callTOPopup(List<AccountInfo> accounts) {

        final ArrayList<String> accountNumber = new ArrayList<>();
        final ArrayList<String> accountTitle = new ArrayList<>();

        for (AccountInfo accountInfo : accounts) {
            accountNumber.add(accountInfo.getBankAccountNo() + " - " + accountInfo.getProductName());
            accountTitle.add(accountInfo.getAccountTitle());

            // This check runs on every pass of the loop, but it can only be true on the single
            // pass of a one-element list.
            if (accounts.size() == 1) {
                fragmentTransactionInput.loadDataFromActivity(accountInfo.getBankAccountNo());
            }
        }

        if (accounts.size() > 1) {
            WidgetUtilities.selectionDialogWithAddAction(this, AppUtils.toArray(accountNumber), AppUtils.toArray(accountTitle),
                    false, new WidgetUtilities.SelectionListenerAddAction() {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                            selectionDialog.dismiss();
                            // The labels were added in the same order as accounts, so the clicked
                            // position indexes the matching AccountInfo.
                            fragmentTransactionInput.loadDataFromActivity(accounts.get(position).getBankAccountNo());
                        }

                        @Override
                        public void onClickAddNew(AlertDialog selectionDialog, View view) {

                        }
                    });
        }
    }
}
