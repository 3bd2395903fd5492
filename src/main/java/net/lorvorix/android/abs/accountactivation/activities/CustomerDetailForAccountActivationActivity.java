/*
 * Shows a stored account-activation context in a pager, gets fingerprint verification for the
 * account's signatories, then submits an activation request built from the scan results. onCreate
 * loads the context from its DAO, derives the fingerprint match mode and the operation-instruction
 * type, and builds the pager. Pressing Done launches the joint verification screen. Its result
 * sets aoiVerificationInfo and isAOIVerified, and then createAoi builds the submitted payload. A
 * 408 reply starts a user-driven look-up by request ID, limited by a static counter. A "200" reply
 * stores the result and opens the finish screen.
 */
package net.lorvorix.android.abs.accountactivation.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountactivation.adapters.AccountActivationDetailsPagerAdapter;
import net.lorvorix.android.abs.accountactivation.fragments.FragmentAccountActivationDetailView;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationGetContextResultDAO;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationRequestCreator;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationResult;
import net.lorvorix.android.abs.accountactivation.models.AccountActivationResultDAO;
import net.lorvorix.android.abs.accountactivation.utils.AccountActivationURL;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The detail fragments call back into this activity through the listener methods: product
 * selection, Done and Cancel.
 */
public class CustomerDetailForAccountActivationActivity extends BaseActivity implements FragmentAccountActivationDetailView.OnCustomerDetailFragmentInteractionListener {

    private static final String SUB_TAG = CustomerDetailForAccountActivationActivity.class.getSimpleName();
    /**
     * Being static, this count is shared by every instance of the activity and lasts for the whole
     * process. handleFailureOfGetRequestByRequestID is the only code here that changes it, and it
     * only ever increments it.
     */
    private static int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private static int NETWORK_REQUEST_COUNT = 0;
    private ImageView imvBack;
    private LinearLayout imvLogout;
    /**
     * Loaded once in loadData. setAdapter, both fingerprint request builders and createAoi read
     * it. The activation request body reloads its own copy from the DAO.
     */
    AccountActivationGetContextResult accountActivationGetContextResult;
    private BaseViewPager pager;
    AccountActivationDetailsPagerAdapter accountActivationDetailsPagerAdapter;
    /**
     * setAdapter sets this from the context's type string. It stays NONE when the string is
     * neither "joint" nor "single", and createAoi sends it as operationInstructionType.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    /**
     * Derived in loadData from the context's matching-mode value. It is copied into every
     * verification request and into the submitted AOI. For request code 502 it also decides which
     * fpDetails value counts as a pass.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Per-signatory scan results from a successful 702 result. createAoi reads entry i for
     * signatory i. The array stays empty until such a result arrives.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    /**
     * Gate for Done: when true, the stored scan results are resubmitted without a new scan. A
     * passing verification sets it. A failed submission or a failed AOI build clears it, so the
     * next Done scans again.
     */
    private boolean isAOIVerified = false;
    private String requestType = "";
    private String sourceService = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_account_activation_customer_details);
        // loadData must run first because setAdapter, called from initializeUI, reads
        // accountActivationGetContextResult. registerUI must follow initializeUI because it uses
        // the views found there, which would otherwise still be null.
        loadData();
        initializeUI();
        registerUI();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_activate_account));
        accountActivationGetContextResult = new AccountActivationGetContextResultDAO().getAccountActivationGetContextResultObject();
        // The getter chain assumes the body, the account response and the operation instruction
        // are all present. A null anywhere throws NullPointerException inside onCreate.
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getFpMatchingMode());
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every stored model except the agent result before leaving through the
                // header back button.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(CustomerDetailForAccountActivationActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CustomerDetailForAccountActivationActivity.this);
            }
        });


        // Keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        // All three callbacks are empty, so a page change triggers nothing in this activity.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {


            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        pager.setPagingEnable(true);
    }

    private void initializeUI() {
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager_account_detail);
        // registerUI attaches the back-button listener to this view, so it must be assigned here
        // first.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        // setAdapter runs only after the pager is found, because it attaches the adapter to it.
        setAdapter();

    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The system back action does nothing here. The screen is left only through the header back
     * button, the Cancel callback or the dialogs that open the dashboard.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setAdapter() {

        // The match ignores case, so "Joint" and "JOINT" both give JOINT. A null type string
        // throws NullPointerException here.
        if (accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if (accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            // The dialog does not stop this method: the adapter below is still created, with type
            // NONE. Tapping OK clears the stored models and opens the dashboard.
            AppUtils.showOkButtonMaterialMessageDialog(CustomerDetailForAccountActivationActivity.this,
                    "Activate Account",
                    "AOI Type doesn't found",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(CustomerDetailForAccountActivationActivity.this, DashBoardActivity.class);
                        }
                    },
                    R.color.light_red
            );
        }

        // The adapter receives the pager, the resolved type and the whole context, so the
        // fragments read the account data from here.
        accountActivationDetailsPagerAdapter = new AccountActivationDetailsPagerAdapter(getSupportFragmentManager(), pager, accountOperationInstructionType, accountActivationGetContextResult);

        pager.setAdapter(accountActivationDetailsPagerAdapter);


    }

    /**
     * A product chosen in a fragment causes no action in this activity.
     */
    @Override
    public void OnCustomerDetailFragmentInteractionListener(Product product, String title, String initialDeposit) {


    }


    @Override
    public void onDoneButtonClicked(View v) {
        // Both field arrays are empty, so no named field is checked here. The branch runs only
        // when validateFields returns true.
        if (Validators.validateFields(this,
                new String[]{},
                new String[]{},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            // A true flag means earlier scan results are still held in aoiVerificationInfo, so
            // Done resubmits them directly.
            if (isAOIVerified) {
                serviceCallForAcctivateAccount();
            } else {

                requestForFpVerification();
            }
        }
    }



    /**
     * Copies the trace ID and hop count of the stored activation result into RequestIDHandler as
     * the previous request's values. A null trace ID becomes "". Any exception, such as a missing
     * result or header, sets both to "" and 0.
     */
    private void setTraceIDAndHopCountFromAccountActivationResult() {

        try {
            AccountActivationResult accountActivationResult = new AccountActivationResultDAO().getAccountActivationResultObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(accountActivationResult.getHeader().getTraceId() != null ? accountActivationResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(accountActivationResult.getHeader().getHopCount());
        } catch (Exception e) {

            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }

    }

    private void requestForFpVerification() {

        // Dumps the whole context as JSON to the debug log before the request is built.
        LoggerUtils.bigD(SUB_TAG, "Full: " + new GsonBuilder().create().toJson(accountActivationGetContextResult));

        // SINGLE and JOINT instruction types both go through the joint screen and request code
        // 702.
        requestForMultiFpVerification(accountActivationGetContextResult);
    }

    /**
     * Builds a request for one signatory from the first person and the first signatory of group 0.
     * It launches FingerprintVerificationActivity with request code 502, whose result
     * onActivityResult checks against fpMatchMode.
     */
    private void requestForSingleFpVerification(AccountActivationGetContextResult accountActivationGetContextResult) {

        Intent intent = new Intent(CustomerDetailForAccountActivationActivity.this, FingerprintVerificationActivity.class);
        JSONObject fpVerificationJson = new JSONObject();
        try {


            // The template creates every expected key with an empty value before the real values
            // are put. In org.json, putting a null value removes the key, so a null getter result
            // leaves that key absent.
            fpVerificationJson = new JSONObject("{" +
                    "\"fpMatchMode\":\"\"," +
                    "\"clientSideSDK\":\"\"," +
                    "\"serverSideSDK\":\"\"," +
                    "\"photo_string\":\"\"," +
                    "\"finger_list\":\"\"," +
                    "\"idType\":\"\"," +
                    "\"idNo\":\"\"" +
                    "}");


            fpVerificationJson.put("idType", "personOid");
            // An empty person, group or signatory list throws IndexOutOfBoundsException, which the
            // JSONException catch below does not handle.
            fpVerificationJson.put("idNo", accountActivationGetContextResult.getBody().getAccountResponse().getPersonList().get(0).getPersonOid());
            fpVerificationJson.put("finger_list", accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getEnrolledFpList());
            fpVerificationJson.put("photo_string", accountActivationGetContextResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent());
            fpVerificationJson.put("fpMatchMode", fpMatchMode.toString());
            fpVerificationJson.put("clientSideSDK", accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getClientSideSdk());
            fpVerificationJson.put("serverSideSDK", accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getServerSideSdk());

            // onActivityResult reads the scan result back under this same key for request code
            // 502.
            intent.putExtra("FP_VERIFICATION_KEY", fpVerificationJson.toString());
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Cash Withdraw\",\"sub_title\":\"\"}");

            startActivityForResult(intent, 502);

        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(CustomerDetailForAccountActivationActivity.this, "Cash Withdraw", "Error: " + e.getMessage());
        }
    }

    /**
     * Builds one request entry per signatory of group 0 only, keeping their order in jsonArray.
     * Each entry takes its photo and name from the person whose personOid matches the signatory's
     * idNo. The whole list goes to the joint verification screen with request code 702.
     */
    private void requestForMultiFpVerification(AccountActivationGetContextResult accountActivationGetContextResult) {

        List<PersonInfo> personList = accountActivationGetContextResult.getBody().getAccountResponse().getPersonList();
        AccountOperationInstruction accountOperationInstruction = accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();
        JSONObject fpVerificationJson = new JSONObject();

        JSONArray jsonArray = new JSONArray();
        try {
            fpVerificationJson = new JSONObject();
            String sub_title = "";

            sub_title = AppUtils.getNameByFilter(accountActivationGetContextResult.getBody().getAccountResponse().getAccountTitle(), 11);

            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {

                // A fresh template is made for each signatory, so no value carries over from the
                // previous one. As in the single-signatory builder, putting a null value removes
                // the key.
                fpVerificationJson = new JSONObject("{" +
                        "\"fpMatchMode\":\"\"," +
                        "\"clientSideSDK\":\"\"," +
                        "\"serverSideSDK\":\"\"," +
                        "\"photo_string\":\"\"," +
                        "\"finger_list\":\"\"," +
                        "\"idType\":\"\"," +
                        "\"idNo\":\"\"" +
                        "}");

                try {
                    // Every person is checked, so if several match, the last one's photo and name
                    // win. If none match, photo_string stays "" and name is absent.
                    for (int j = 0; j < personList.size(); j++) {
                        // The signatory idNo is trimmed but the personOid is not, and case is
                        // ignored. For example, " p7 " matches "P7", but "p7" does not match "
                        // P7".
                        if (accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {

                            // A null photo is replaced by a fixed placeholder string, so the key
                            // is never removed.
                            fpVerificationJson.put("photo_string", personList.get(j).getPhotoContent() != null ? personList.get(j).getPhotoContent() : "------------");
                            fpVerificationJson.put("name", personList.get(j).getPersonFullName());
                        }
                    }
                } catch (Exception ex) {
                    // Any exception in the matching loop, such as a null idNo or a null person
                    // list, falls back to the signatory's own name. A photo put before the
                    // exception is kept.
                    fpVerificationJson.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
                    ex.printStackTrace();
                }

                fpVerificationJson.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                fpVerificationJson.put("fpMatchMode", fpMatchMode.toString());
                fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fpVerificationJson.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fpVerificationJson.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJson.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

                LoggerUtils.d(SUB_TAG, "fpVerificationJson: " + fpVerificationJson.toString());

                jsonArray.put(fpVerificationJson);
            }

            JSONObject jsonObject = new JSONObject();
            // minSignaturesRequired comes from group 0 here, but createAoi sends a fixed 1 in the
            // submitted group.
            jsonObject.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            jsonObject.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            jsonObject.put("signatories", jsonArray);

            JointAccountFpVerificationDAO jointAccountFpVerificationDAO = new JointAccountFpVerificationDAO();
            // Gson turns the assembled JSON into the model, and the DAO stores it. The intent
            // below carries only the screen configuration, not the signatory list.
            jointAccountFpVerificationDAO.addJoinFingerprintVerificationModelToJSON(new Gson().fromJson(jsonObject.toString(), JointAccountFpVerificationModel.class));


            Intent intent = new Intent(CustomerDetailForAccountActivationActivity.this, JointFingerprintVerificationActivity.class);
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Account Activation\",\"sub_title\":\"" + sub_title + "\"}");
            startActivityForResult(intent, 702);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(CustomerDetailForAccountActivationActivity.this, "Account Activation", "Error: " + e.getMessage());
        }
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Check which request we're responding to
        if (resultCode == RESULT_OK && requestCode == 702) {

            // The 702 result uses the plural key "FP_VERIFICATIONS_KEY", unlike the single-scan
            // key used for request code 502.
            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

            try {
                // Expects a shape such as
                // {"aoiVerificationStatus":true,"aoiVerificationInfo":[...]}. A missing field or a
                // wrong type throws JSONException, which shows the error message instead of
                // retrying.
                if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) {
                    // Replaces any earlier scan results. createAoi pairs these entries by index
                    // with the group 0 signatories.
                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                    LoggerUtils.bigD(SUB_TAG, "aoiVerificationInfo: " + aoiVerificationInfo.toString());

                    isAOIVerified = true;
                    serviceCallForAcctivateAccount();


                } else {
                    customerFPVerificationRequestConfirm();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(CustomerDetailForAccountActivationActivity.this, "Cash Withdraw", "Error: " + e.getMessage());
            }

        } else if (resultCode == RESULT_OK && requestCode == 502) {

            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);
            try {
                // Each match mode accepts exactly one fpDetails value, compared without regard to
                // case. For example, mode CLIENT_SIDE_ON_SERVICE with
                // "SCANNED_AND_CLIENT_SIDE_VERIFIED" is not a pass and shows the retry dialog.
                if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE && new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {

                    isAOIVerified = true;
                    serviceCallForAcctivateAccount();

                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE && new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {

                    isAOIVerified = true;
                    serviceCallForAcctivateAccount();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN && new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {

                    isAOIVerified = true;
                    serviceCallForAcctivateAccount();
                } else {
                    customerFPVerificationRequestConfirm();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(CustomerDetailForAccountActivationActivity.this, "Account Activation", "Error: " + e.getMessage());
            }


        }
    }


    /**
     * Asks whether to scan again after a failed verification. OK restarts the joint scan, and
     * Cancel only closes the dialog, leaving isAOIVerified false. autoDismiss is off, so each
     * button callback dismisses the dialog itself.
     */
    private void customerFPVerificationRequestConfirm() {

        new MaterialDialog.Builder(CustomerDetailForAccountActivationActivity.this)
                .title(getResources().getString(R.string.lbl_fp_verification))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        requestForFpVerification();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();
                    }
                }).show();
    }

    private void serviceCallForAcctivateAccount() {

        // The AOI is built before the progress dialog opens. If building fails, only the error
        // dialog appears and nothing is submitted.
        JSONObject aoi = createAoi();
        // Clearing the flag makes the next Done run a new scan instead of resubmitting the same
        // results.
        if (aoi == null) {
            isAOIVerified = false;
            return;
        }
        // The dialog cannot be cancelled. It is passed on to the success handler and the timeout
        // flow, which reuse it as the failure dialog or dismiss it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(CustomerDetailForAccountActivationActivity.this)
                .contentColor(getResources().getColor(R.color.black_overlay))
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_activate_account))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .cancelable(false)
                .show();


        materialDialog.startAnimProgress(10);

        // The body combines the AOI text with freshly loaded copies of the activation context and
        // the two role-ID models from their DAOs.
        new AppUtils.AsyncTaskApiCall(AccountActivationURL.URL_ACTIVATE_ACCOUNT,
                AccountActivationRequestCreator.getHeaderForActivateAccount(CustomerDetailForAccountActivationActivity.this),
                AccountActivationRequestCreator.getMetaForActivateAccount(),
                AccountActivationRequestCreator.getBodyForActivateAccount(
                        CustomerDetailForAccountActivationActivity.this, aoi.toString(),
                        new AccountActivationGetContextResultDAO().getAccountActivationGetContextResultObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        materialDialog.stopAnimProgress();

                        handleSuccessOfAccountActivationRequest(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        materialDialog.stopAnimProgress();
                        // 408 is the HTTP Request Timeout status. Instead of showing an error, the
                        // flow moves to the request-ID look-up, whose returned response is handled
                        // like an activation reply when it parses.
                        if (errorCode == 408) {

                            serviceCallGetByRequestIDRequest(materialDialog);

                        } else {

                            // The error code is shown as the title text, for example "500".
                            // isAOIVerified stays true, so the next Done resubmits without a new
                            // scan.
                            AppUtils.showOkButtonMaterialMessageDialogue(
                                    CustomerDetailForAccountActivationActivity.this,
                                    errorCode + "",
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            materialDialog.dismiss();
                                        }
                                    },
                                    R.color.light_red
                            );
                        }

                    }
                }).execute();
    }

    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {
        // The progress dialog is dismissed before the retry prompt appears. The retry prompt is
        // passed to the result handlers, which dismiss it or reuse it as the failure dialog.
        materialDialog.dismiss();

        // The prompt cannot be cancelled, and autoDismiss is off. Its two buttons get click
        // listeners directly below, so tapping them does not close it automatically.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_send_request_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_contact_doer))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))

                .show();

        // Try again shows progress in this same prompt and passes the prompt to both outcome
        // handlers.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.startAnimProgress(10);

                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(CustomerDetailForAccountActivationActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                handleSuccessOfGetRequestByRequestID(result, dialog);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                // The message and code are ignored, so every error from the
                                // look-up counts toward the retry limit.
                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }).execute();

            }
        });

        // Contact gives up waiting: it shows the timeout text with the value returned by
        // getLastFewDigitOfRequestIDOfGetByRequestID(6). Tapping OK clears the models, opens the
        // dashboard and finishes this activity.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(CustomerDetailForAccountActivationActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // This dialog parameter hides the outer prompt variable, so it
                                // refers to the message dialog. The prompt was already dismissed
                                // just above.
                                dialog.dismiss();

                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerDetailForAccountActivationActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        }, R.color.light_red);


            }
        });

    }

    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        // The pre-increment makes the first failure count 1. If the maximum were 3, failures one
        // to three would reopen the prompt, and the fourth would show the final timeout message.
        if (++CustomerDetailForAccountActivationActivity.NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // serviceCallGetByRequestIDRequest dismisses this dialog again and builds a new
            // prompt, so each retry waits for another Try again tap.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(CustomerDetailForAccountActivationActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(CustomerDetailForAccountActivationActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    }, R.color.light_red);

        }
    }

    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            // The look-up reply wraps the earlier activation response under body.responseJson.
            // That inner object is taken out as text, for example
            // {"header":{"responseCode":"200",...},...}.
            String responseJson = new JSONObject(result).getJSONObject("body").getJSONObject("responseJson").toString();

            String response = GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, AccountActivationResult.class.getSimpleName());

            // Only a null parse result leads to the timeout message. Otherwise the inner
            // responseJson text, not the returned string, goes to the activation handler, together
            // with the retry prompt as its dialog.
            if (response != null) {
                handleSuccessOfAccountActivationRequest(materialDialog, responseJson);
            } else {
                AppUtils.showOkButtonMaterialMessageDialogue(CustomerDetailForAccountActivationActivity.this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();

                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerDetailForAccountActivationActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            // Any exception, such as a missing body or a responseJson that is not an object,
            // counts as a failed look-up and uses up one retry.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Builds the submitted operation instruction. Each group 0 signatory gets its identity fields
     * plus a fingerprint object holding the SDK names, the enrolled list and the query templates
     * from its scan entry. All signatories go into one fixed group under the account number, type
     * and match mode.
     */
    private JSONObject createAoi() {

        JSONArray groups;
        JSONObject accountOperationInstructionForSubmit = new JSONObject();
        try {
            List<PersonInfo> personList = accountActivationGetContextResult.getBody().getAccountResponse().getPersonList();
            AccountOperationInstruction accountOperationInstruction = accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();
            LoggerUtils.d(SUB_TAG, new GsonBuilder().create().toJson(personList));

            JSONArray signatories = new JSONArray();
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                JSONObject fingerprint = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                // These keys use "Sdk" casing, unlike the "SDK" keys in the verification request
                // JSON.
                fingerprint.put("clientSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fingerprint.put("serverSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                // Entry i of aoiVerificationInfo is paired with signatory i, so the verification
                // screen must return its entries in the same order as the group 0 signatories. If
                // it returns fewer entries, getJSONObject throws here, the catch below runs, and
                // nothing is sent.
                fingerprint.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
                fingerprint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));

                jsonObject.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
                jsonObject.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                jsonObject.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                jsonObject.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                jsonObject.put("fingerprint", fingerprint);
                jsonObject.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());

                signatories.put(jsonObject);
            }


            JSONObject group = new JSONObject();
            groups = new JSONArray();
            group.put("signatories", signatories);
            // Group name, mandatory flag and minimum signatures are fixed values. A context group
            // that asks for two signatures is still submitted with 1.
            group.put("groupName", "A");
            group.put("isGroupMandatory", "Y");
            group.put("minSignaturesRequired", 1);
            // Wrapping the single group with toString and reparsing gives a one-element array.
            // groups.put(group) would yield the same content.
            groups = new JSONArray("[" + group + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", accountActivationGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);

            LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a signatory count larger than the scan entries, ends here
            // with a message dialog.
            AppUtils.showMessagebtnOK(CustomerDetailForAccountActivationActivity.this, "Cash Withdraw", "Error: " + e.getMessage());
            return null;
        }

        // On any exception null is returned instead, and serviceCallForAcctivateAccount submits
        // nothing.
        return accountOperationInstructionForSubmit;
    }

    /**
     * Reads header.responseCode as text and compares it without regard to case. "200" stores the
     * result and moves on, "401" sends the user to the login page, and anything else shows the
     * message in the given dialog. That dialog is the progress dialog, or the retry prompt when
     * the reply came from the look-up.
     */
    private void handleSuccessOfAccountActivationRequest(MaterialDialog materialDialog, String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);

            // A missing header or responseCode throws JSONException, and the catch below shows the
            // exception message instead.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                new AccountActivationResultDAO().addAccountAccountResultToJSON(new GsonBuilder().create().fromJson(result, AccountActivationResult.class));

                // Must come after the DAO store above, because it reads the activation result back
                // from that DAO.
                setTraceIDAndHopCountFromAccountActivationResult();

                startActivity(CustomerDetailForAccountActivationActivity.this, AccountActivationFinishActivity.class, true);

            } else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(materialDialog, CustomerDetailForAccountActivationActivity.this, responseMessage);

            } else {

                // Clearing the flag forces a new scan on the next Done, because the stored scan
                // results are no longer reused after a rejected submission.
                isAOIVerified = false;

                failureDialogue(materialDialog, responseMessage);
            }


        } catch (Exception ex) {
            ex.printStackTrace();
            isAOIVerified = false;
            failureDialogue(materialDialog, ex.getMessage());
        }
    }

    /**
     * Turns an open progress or retry dialog into an error dialog. It stops the animation, shows
     * the message in red, hides the negative button and relabels the positive button OK.
     */
    public void failureDialogue(MaterialDialog materialDialog, String responseMessage) {
        materialDialog.stopAnimProgress();
        materialDialog.getContentView().setText(responseMessage);

        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // Replaces any earlier listener, such as Try again on the retry prompt, so tapping the
        // button now only closes the dialog.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }


    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(CustomerDetailForAccountActivationActivity.this);
    }


}
