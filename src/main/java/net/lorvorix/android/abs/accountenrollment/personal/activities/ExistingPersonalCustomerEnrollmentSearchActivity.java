/*
 * Runs the account search screen that starts enrollment of an existing personal customer. The
 * embedded transaction-input fragment reports typed values back through the listener methods.
 * Finish validates the account number and calls a get-context API under one progress dialog, which
 * is reused for every outcome. On a 200 response for a personal customer, the result is parsed
 * with Gson and stored through its DAO, and its trace ID and hop count are recorded. An enrollment
 * request is then built from the result and the stored role-enquiry response, saved through a DAO,
 * and the next activity is opened.
 */
package net.lorvorix.android.abs.accountenrollment.personal.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.models.AccountDetailsRequest;
import net.lorvorix.android.abs.accountenrollment.personal.models.CustomersDetail;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequest;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestBody;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestCreator;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestDAO;
import net.lorvorix.android.abs.accountenrollment.personal.utils.ExistingPersonalCustomerURL;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Acts as the fragment's listener, so the account number arrives through onInputListener and the
 * search starts from onFinishButtonClicked.
 */
public class ExistingPersonalCustomerEnrollmentSearchActivity extends BaseActivity implements FragmentTransactionInput.OnTransactionFragmentInteractionListener {
    private static final String SUB_TAG = ExistingPersonalCustomerEnrollmentSearchActivity.class.getSimpleName();
    private LinearLayout linearFragmentContainerForPersonalEnrollment;
    private FragmentTransactionInput fragmentTransactionInput;
    /**
     * Both hold whatever onInputListener last delivered and stay empty until the fragment first
     * reports input.
     */
    private String accountNumber = "", amount = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_enrollment_customer_personal);

        // Order matters here: initializeUI creates the fragment that loadData commits, and it
        // finds the header views that registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The header views are fields inherited from BaseActivity and are assigned in initializeUI
        // before this runs.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(ExistingPersonalCustomerEnrollmentSearchActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, ExistingPersonalCustomerEnrollmentSearchActivity.this);
            }
        });

    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_enrollment));
        // Places the input fragment into the container, so fragmentTransactionInput must already
        // exist.
        getSupportFragmentManager().beginTransaction().replace(R.id.linearFragmentContainerForPersonalEnrollment, fragmentTransactionInput).commit();
    }

    private void initializeUI() {
        linearFragmentContainerForPersonalEnrollment = (LinearLayout) findViewById(R.id.linearFragmentContainerForPersonalEnrollment);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        fragmentTransactionInput = new FragmentTransactionInput(false);

    }

    /**
     * The empty body ignores the system back key, so the header back button, which calls
     * goingBack, is the way off this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /**
     * Reads the stored context result back through its DAO, not from the freshly parsed object, so
     * it must run after that result has been saved. A null trace ID becomes an empty string. Any
     * exception, such as a missing header, resets both values to an empty ID and a hop count of 0.
     */
    private void setTraceIDAndHopCountFromExistingPersonalCustomerContextResponse() {
        try {
            ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult = new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(existingPersonalCustomerGetContextResult.getHeader().getTraceId() != null ? existingPersonalCustomerGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(existingPersonalCustomerGetContextResult.getHeader().getHopCount());
        } catch (Exception ex) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForGetExistingPersonalCustomerContext() {
        // With autoDismiss off and cancelable off, the dialog stays open until code dismisses it,
        // which lets the result handlers rewrite it in place as a success or error dialog.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_enrollment))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        //Step-1: Calling Existing Customer Get Context API;
        new AppUtils.AsyncTaskApiCall(ExistingPersonalCustomerURL.URL_EXISITING_PERSONAL_CUSTOMER_GET_CONTEXT, ExistingPersonalCustomerRequestCreator.getHeaderForExistingPersonalCustomerContext(this), ExistingPersonalCustomerRequestCreator.getMetaForExistingPersonalCustomerContext(), ExistingPersonalCustomerRequestCreator.getBodyHeaderForExistingPersonalCustomerContext(accountNumber, this), new IAsyncTaskCallback() {
            // The progress animation is stopped before the handler rewrites the dialog's text and
            // buttons.
            @Override
            public void onResult(String result) {
                materialDialog.stopAnimProgress();
                handleResultOfGetExistingPersonalCustomerContext(materialDialog, result);
            }

            // The message and code are joined with a colon, so a message "Not found" with code 404
            // is shown as "Not found : 404".
            @Override
            public void onError(String msg, int errorCode) {
                materialDialog.stopAnimProgress();
                failureDialogue(materialDialog, msg + " : " + errorCode);
            }
        }).execute();
    }

    /**
     * Decides the outcome from header.responseCode, compared as a string ignoring case. A missing
     * header, body or accountDetails key throws a JSON exception. That exception, like any other
     * here, ends in the catch below and shows its message in the failure dialog.
     */
    private void handleResultOfGetExistingPersonalCustomerContext(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {

                // Only a customerType of "PERSONAL CUSTOMER", in any letter case, continues
                // enrollment. Any other type closes the progress dialog and shows a separate
                // no-customer-found message.
                if (jsonObject.getJSONObject("body").getJSONObject("accountDetails").getString("customerType").equalsIgnoreCase("PERSONAL CUSTOMER")) {
                    
                        // These changes to the dialog are brief, because the dialog is dismissed
                        // at the end of this branch once the next activity has been started.
                        materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                        // The same response text read above as a JSONObject is parsed again into
                        // the typed model, with HTML escaping turned off in the Gson builder.
                        ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult = new GsonBuilder()
                                .disableHtmlEscaping()
                                .create().fromJson(result, ExistingPersonalCustomerGetContextResult.class);

                        // This must be stored before the next call, since setTraceIDAndHopCount
                        // reads the result back from this DAO. Swapped, it would pick up an
                        // earlier stored result or the empty fallback.
                        new ExistingPersonalCustomerGetContextResultDAO().addExistingPersonalCustomeryGetContextResultToJSON(existingPersonalCustomerGetContextResult);
                        setTraceIDAndHopCountFromExistingPersonalCustomerContextResponse();

                        ExistingPersonalCustomerRequestBody existingPersonalCustomerRequestBody = new ExistingPersonalCustomerRequestBody();

                        // Depends on a role-enquiry response stored earlier through its DAO. If
                        // none is there, the resulting exception lands in the failure dialog.
                        AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponseBody = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

                        AccountDetailsRequest accountDetails = new AccountDetailsRequest();
                        ExistingPersonalCustomerRequest existingPersonalCustomerRequest = new ExistingPersonalCustomerRequest();

                        accountDetails.setAccountTitle(existingPersonalCustomerGetContextResult.getBody().getAccountDetails().getAccountTitle());
                        accountDetails.setBankAccountNo(existingPersonalCustomerGetContextResult.getBody().getAccountDetails().getBankAccountNo());
                        accountDetails.setProductOid(existingPersonalCustomerGetContextResult.getBody().getAccountDetails().getProductOid());
                        accountDetails.setProductName(existingPersonalCustomerGetContextResult.getBody().getAccountDetails().getProductName());
                        // The operating instruction is built from the first customer detail in the
                        // same result.
                        accountDetails.setAccountOperationInstruction(generateAccountOperatingInstructionForSingle(existingPersonalCustomerGetContextResult));

                        existingPersonalCustomerRequestBody.setAccountDetails(accountDetails);
                        existingPersonalCustomerRequestBody.setUserName(ampereEnquiryGetInfoByRoleIdResponseBody.getUserName());
                        existingPersonalCustomerRequestBody.setBranchOid(ampereEnquiryGetInfoByRoleIdResponseBody.getBranchOid());
                        existingPersonalCustomerRequestBody.setAgentOid(ampereEnquiryGetInfoByRoleIdResponseBody.getAgentOid());
                        existingPersonalCustomerRequestBody.setServicePointOid(ampereEnquiryGetInfoByRoleIdResponseBody.getServicePointOid());
                        // The login ID comes from StaticData, while the other user, branch and
                        // device fields come from the role-enquiry body.
                        existingPersonalCustomerRequestBody.setLoginId(StaticData.loginId);
                        existingPersonalCustomerRequestBody.setRoleId(ampereEnquiryGetInfoByRoleIdResponseBody.getRoleId());
                        existingPersonalCustomerRequestBody.setAgentStaffOid(ampereEnquiryGetInfoByRoleIdResponseBody.getAgentStaffOid());
                        existingPersonalCustomerRequestBody.setServiceTerminalOid(ampereEnquiryGetInfoByRoleIdResponseBody.getServiceTerminalOid());
                        existingPersonalCustomerRequestBody.setClientDeviceIdentifierId(ampereEnquiryGetInfoByRoleIdResponseBody.getClientDeviceIdentifierId());
                        existingPersonalCustomerRequestBody.setFingerprintIdentifierId(ampereEnquiryGetInfoByRoleIdResponseBody.getFingerprintIdentifierId());

                        existingPersonalCustomerRequest.setBody(existingPersonalCustomerRequestBody);
                        // The assembled request is saved through its DAO before the next activity
                        // starts, and the dialog is dismissed only after startActivity.
                        new ExistingPersonalCustomerRequestDAO().addExistingPersonalCustomerRequestResponseToJSON(existingPersonalCustomerRequest);
                        startActivity(ExistingPersonalCustomerEnrollmentSearchActivity.this, ExistingPersonalCustomerEnrollmentFoundPartialDetailActivity.class, true);
                        materialDialog.dismiss();
                } else {
                    materialDialog.dismiss();
                    AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_enrollment), getResources().getString(R.string.lbl_no_customer_found));
                }

            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 response passes the server's message to gotoLoginPage together with the
                // open dialog.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                // Any code other than 200 or 401 shows the server's responseMessage as an error.
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, ex.getMessage());
        }
    }

    /**
     * Reuses the open progress dialog as the error dialog: red text, and an OK button that only
     * dismisses it.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        // A server message containing the bank-account regex complaint is replaced by the local
        // "enter correct account number" string. Any other message is shown as received.
        if (msg != null && msg.contains("bankAccountNo must match following regex"))
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        else
            materialDialog.setContent(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // An explicit listener is needed because autoDismiss is off, so the OK button would not
        // close the dialog by itself.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Builds a single-signatory instruction: one mandatory group "A" needing one signature, with
     * one existing-customer signatory named from the first customer detail. If that list is empty,
     * get(0) throws after the type, minimum groups and group fields are set. The exception is
     * printed and swallowed, so the returned instruction then has no groups attached.
     */
    private AccountOperationInstruction generateAccountOperatingInstructionForSingle(ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult) {
        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();
        ArrayList<Signatory> signatoryList = new ArrayList<>();
        Signatory signatoryPersonalCustomer = new Signatory();
        ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();
        AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
        try {
            accountOperatingInstruction.setOperationInstructionType("single");
            accountOperatingInstruction.setCsbAccountNo("");
            accountOperatingInstruction.setMinGroupsRequired(1);
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);
            signatoryPersonalCustomer.setName(((CustomersDetail) existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0)).getPersonFullName());
            signatoryPersonalCustomer.setIsExistingCustomer("Y");
            signatoryPersonalCustomer.setIdType("personOid");
            // The ID type is set to "personOid" while the ID number is left empty.
            signatoryPersonalCustomer.setIdNo("");
            signatoryPersonalCustomer.setIsSignatureMandatory("Y");
            signatoryList.add(signatoryPersonalCustomer);
            accountOperationGroup.setSignatories(signatoryList);
            accountOperationGroupList.add(accountOperationGroup);
            accountOperatingInstruction.setGroups(accountOperationGroupList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The log line shows the instruction through its toString, including when it was only
        // partly filled.
        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);
        return accountOperatingInstruction;
    }

    @Override
    public void onFinishButtonClicked(View v) {
        // The three arrays run in parallel: the value, its error text and its pattern of thirteen
        // digits. For example, "1234567890123" fits the pattern, while a 12-digit number fails it.
        // The callback body is empty, and the network call happens only when validateFields
        // returns true.
        if (Validators.validateFields(this, new String[]{accountNumber}, new String[]{getResources().getString(R.string.account_number_error_msg)}, new String[]{"[0-9]{13}"}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {
            promptForNetworkCallForGetExistingPersonalCustomerContext();
        }
    }

    @Override
    public void onCancelButtonClicked(View v) {
        // Delegates to cancelOperation inherited from BaseActivity.
        cancelOperation(this);
    }

    @Override
    public void onInputListener(String accountNumber, String amount) {
        this.accountNumber = accountNumber;
        this.amount = amount;
    }

    @Override
    public void onQrCaptured(String qrResult) {

    }
}
