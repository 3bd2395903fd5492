/*
 * Collects an account number through an embedded transaction-input fragment and, on finish,
 * fetches that account's activation context from the server. The fragment reports input through
 * onInputListener into the accountNumber field. onFinishButtonClicked checks that field against a
 * 13-digit pattern, then opens a progress dialog and starts an asynchronous API call. A 200 reply
 * is parsed with Gson and stored through AccountActivationGetContextResultDAO. Its trace ID and
 * hop count are copied into RequestIDHandler, and the customer-detail activity starts. A 401 goes
 * to the login page, and any other code turns the same dialog into an error message. The detail
 * fragment's default constructor reads the stored result back.
 */
package net.lorvorix.android.abs.accountactivation.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResultDAO;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationRequestCreator;
import net.lorvorix.android.abs.accountactivation.utils.AccountActivationURL;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class SearchAccountForActivationActivity extends BaseActivity implements FragmentTransactionInput.OnTransactionFragmentInteractionListener {
    /**
     * Created in initializeUI, so it must exist before loadData commits it into the container.
     */
    FragmentTransactionInput fragmentTransactionInput;

    LinearLayout
            linearContainerCustomerDetailAccountActivation;

    /**
     * Starts empty, so validation fails until the fragment reports a value through
     * onInputListener. After that it holds the latest value reported.
     */
    String accountNumber = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_activation_search_customer);

        // initializeUI must run first. loadData commits the fragment it creates, and registerUI
        // attaches listeners to the header views it looks up.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The header image views are inherited fields assigned in initializeUI. Because
        // onBackPressed is empty, this arrow is the screen's back route.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(SearchAccountForActivationActivity.this);
            }
        });

        // Passes the clicked view to the base class's userProfile handling.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, SearchAccountForActivationActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_activate_account));
        // replace rather than add, so any fragment already in the container is swapped out instead
        // of stacked.
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.linearContainerCustomerDetailAccountActivation, fragmentTransactionInput).commit();
    }

    private void initializeUI() {
        linearContainerCustomerDetailAccountActivation = findViewById(R.id.linearContainerCustomerDetailAccountActivation);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        fragmentTransactionInput = new FragmentTransactionInput(false);
    }

    /**
     * Not calling super swallows the system back key on this screen.
     */
    @Override
    public void onBackPressed() {
        //do nothing
    }

    @Override
    public void onFinishButtonClicked(View v) {
        // Passes one value, one message and one regex as parallel arrays. The pattern asks for 13
        // digits, so "1234567890123" is accepted and a 12-digit value is refused. The callback
        // ignores the dialog button, and the network step runs only when validateFields returns
        // true.
        boolean isFieldsOK = Validators.validateFields(
                this, new String[]{accountNumber},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg)},
                new String[]{"[0-9]{13}"},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        //do nothing
                    }
                });
        if (isFieldsOK) {
            promptForNetworkCallForAccountActivationGetContext();
        }
    }

    /**
     * Reads back the result just stored by the DAO and seeds RequestIDHandler so the next request
     * continues the same trace. A null trace ID is stored as "".
     */
    private void setTraceIDAndHopCountFromAccountActivationGetContextResult() {
        try {
            AccountActivationGetContextResult accountActivationGetContextResult = new AccountActivationGetContextResultDAO().getAccountActivationGetContextResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(
                    (accountActivationGetContextResult.getHeader().getTraceId() != null)
                            ? accountActivationGetContextResult.getHeader().getTraceId()
                            : "");
            RequestIDHandler.setHopCountFromPreviousRequest(accountActivationGetContextResult.getHeader().getHopCount());
        } catch (Exception ex) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForAccountActivationGetContext() {
        // Non-cancelable and without auto-dismiss, so the dialog stays until code dismisses it.
        // failureDialogue reuses this same instance to show errors.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.black_overlay))
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_activate_account))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        // The progress animation runs until one of the two callbacks stops it.
        materialDialog.startAnimProgress(10);
        // The body combines accountNumber with the stored enquiry response and the role ID from
        // the stored enquiry request. Those DAOs must already hold objects from an earlier step,
        // because getBody() is called on the request object while the arguments are built.
        new AppUtils.AsyncTaskApiCall(
                AccountActivationURL.URL_ACCOUNT_ACTIVATION_GET_CONTEXT,
                AccountActivationRequestCreator.getHeaderForAccountActivationGetContext(this),
                AccountActivationRequestCreator.getMetaForAccountActivationGetContext(),
                AccountActivationRequestCreator.getBodyForAccountActivationGetContext(
                        this,
                        accountNumber,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdRequestObject()
                                .getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        materialDialog.stopAnimProgress();
                        handleResultOfAccountActivationGetContext(materialDialog, result);

                    }
                    @Override
                    public void onError(String msg, int errorCode) {
                        materialDialog.stopAnimProgress();
                        // Message and code are joined for display, for example "Timeout : 408".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage first. A non-JSON reply or a missing
     * key throws JSONException, which the catch below shows in the dialog.
     */
    private void handleResultOfAccountActivationGetContext(final MaterialDialog materialDialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The order of steps matters: the result is stored first, because the trace seeding
            // that follows reads it back from the DAO. Only then is the dialog dismissed and the
            // next screen opened.
            if (responseCode.equalsIgnoreCase("200")) {
                AccountActivationGetContextResult accountActivationGetContextResult =
                        new GsonBuilder()
                                .disableHtmlEscaping().create()
                                .fromJson(result, AccountActivationGetContextResult.class);

                new AccountActivationGetContextResultDAO().addAccountGetContextResultToJSON(accountActivationGetContextResult);
                setTraceIDAndHopCountFromAccountActivationGetContextResult();
                materialDialog.dismiss();
                startActivity(SearchAccountForActivationActivity.this, CustomerDetailForAccountActivationActivity.class, true);

            } else if (responseCode.equalsIgnoreCase("401")) {
                // Hands the dialog and the server's message to the base class's login redirect.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // e.getMessage() may be null; failureDialogue checks for null before its substring
            // test.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into an error dialog: red text and a visible OK button that
     * dismisses it. A server regex error on bankAccountNo is replaced with a localized prompt to
     * enter a correct account number.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));

        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // The click listener must dismiss the dialog itself because it was built with
        // autoDismiss(false).
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

    @Override
    public void onCancelButtonClicked(View v) {
        // Cancelling is handled by the base class's cancelOperation.
        cancelOperation(this);
    }

    @Override
    public void onQrCaptured(String qrResult) {

    }

    @Override
    public void onInputListener(String accountNumber, String amount) {
        this.accountNumber = accountNumber;
    }
}
