/*
 * Collects the customer's ticked loan documents, checks that enough mandatory ones are ticked,
 * runs fingerprint verification for the account's signatories, and then posts the stored loan
 * request to the save-loan service before opening the finish screen. The account context and the
 * loan request are both read from their DAOs in initializeUI. Everything after that works on those
 * shared objects and on the document count the fragment reports through onSubmitRequiredDoc.
 * onDoneButtonClicked starts the verification screen with request code 702. Only a passing result
 * there writes the documents into the stored loan request, and that write has to happen before
 * serviceCallForSaveLoanRequest rereads the request from its DAO.
 */
package net.lorvorix.android.abs.servicerequest.loan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.servicerequest.loan.fragments.FragmentCustomerRequiredDocument;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanRequestCreator;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequest;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestDao;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestResult;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequestResultDAO;
import net.lorvorix.android.abs.servicerequest.loan.models.RequiredDocument;
import net.lorvorix.android.abs.servicerequest.loan.utils.LoanUrls;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities.FpMatchMode;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RequiredDocumentsForLoanActivity extends BaseActivity implements FragmentCustomerRequiredDocument.OnCustomerDetailFragmentInteractionListener {
    private static final String TAG = RequiredDocumentsForLoanActivity.class.getSimpleName();

    LinearLayout linearFragmentContainerForRequiredDocument;
    FragmentCustomerRequiredDocument fragmentCustomerRequiredDocument;

    LoanSaveRequest loanSaveRequest;
    FDRGetAccountContextResult fdrAccountResponse;
    /**
     * Replaced wholesale by the fragment's array in onSubmitRequiredDoc, so its initial length
     * only matters until the first callback.
     */
    RequiredDocument[] requiredDocumentList = new RequiredDocument[1000];
    List<RequiredDocument> docList = new ArrayList<>();

    /**
     * Both counts are rewritten together on every fragment callback and compared in validateData;
     * totalChecked ends up holding only the ticked mandatory documents.
     */
    int totalChecked = 0, totalMandatoryData;

    /**
     * Starts with no mode and is set from metadata in loadData; the 502 result branch and
     * createSingleAoi read it.
     */
    private FpMatchMode fpMatchMode = FpMatchMode.NO_MATCH_MODE;
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;

    private String customerPhotoStr = "", idType = "", idNo = "", fingerList = "";
    /**
     * Filled from the 702 verification result with one entry per signatory before the loan request
     * is saved.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();

    JSONObject querySamples, querySamplesMeta;

    /**
     * The three setup steps run in this order because loadData attaches the fragment that
     * initializeUI creates, and registerUI sets listeners on the header views that initializeUI
     * looks up.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tick_mark_document);
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Wires the two header icons to the base activity's profile and back handlers; it relies on
     * initializeUI having already found both views.
     */
    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, RequiredDocumentsForLoanActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(RequiredDocumentsForLoanActivity.this);
            }
        });
    }

    /**
     * Attaching the fragment with replace means the container holds only this one document
     * fragment.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_apply_for_loan));
        getSupportFragmentManager().beginTransaction().replace(R.id.linearFragmentContainerForLoanDocumentTickMark, fragmentCustomerRequiredDocument).commit();
        // The metadata string is mapped to the enum here, and that enum decides which fpStatus the
        // 502 result branch accepts.
        fpMatchMode = FpMatchMode.getFpMtchMode(MetaDataProvider.fpMatchingMode);
    }

    /**
     * Loads the stored account context and loan request that the rest of the activity reads and
     * changes, and derives the operation-instruction type from the account context.
     */
    private void initializeUI() {
        linearFragmentContainerForRequiredDocument = findViewById(R.id.linearFragmentContainerForLoanDocumentTickMark);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        fragmentCustomerRequiredDocument = new FragmentCustomerRequiredDocument();
        fdrAccountResponse = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();
        loanSaveRequest = new LoanSaveRequestDao().getLoanRequestObject();

        // The type string is compared ignoring case, so "Joint" and "JOINT" both map to JOINT; any
        // value other than joint or single leaves the type at NONE and shows a message.
        if (fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if (fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            AppUtils.showMessagebtnOK(this, "FDR", "AOI Type doesn't found");
            return;
        }
    }

    /**
     * Validation only compares the counts last reported by the fragment. A passing check goes
     * straight to fingerprint capture; a failing one shows a dismiss-only alert and leaves the
     * user on this screen.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        if (validateData()) {
            requestForFpVerificationOnService();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_mandatory_doc),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }


    /**
     * Passes when as many mandatory documents are ticked as are marked mandatory. Ticked optional
     * documents are not counted, so they cannot stand in for an unticked mandatory one.
     */
    private boolean validateData() {
        return totalChecked >= totalMandatoryData;
    }

    /**
     * Builds the signatory description with loadInfoForFpCapture and parses it with Gson into the
     * joint-verification model. The model is stored through its DAO rather than placed in the
     * intent; only a small title/subtitle JSON travels as an extra. Any exception thrown here
     * shows an alert whose button clears every stored model except the agent result and returns to
     * the dashboard.
     */
    private void requestForFpVerificationOnService() {
        try {
            String jointAccountFpVerificationJson = loadInfoForFpCapture(accountOperationInstructionType);
            new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(new Gson().fromJson(jointAccountFpVerificationJson, JointAccountFpVerificationModel.class));

            Intent intent = new Intent(this, JointFingerprintVerificationActivity.class);
            // This code has to match the 702 check in onActivityResult, or the verification result
            // is ignored.
            int requestCode = 702;
            // The subtitle is the account title passed through AppUtils.getNameByFilter with 11.
            // The title is spliced into the JSON string as-is, so a quote inside it would break
            // the extra's JSON.
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Apply For Loan\",\"sub_title\":\"" + AppUtils.getNameByFilter(fdrAccountResponse.getBody().getAccountResponse().getAccountTitle(), 11) + "\"}");

            startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getString(R.string.lbl_something_went_wrong),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(RequiredDocumentsForLoanActivity.this, DashBoardActivity.class, true);
                            dialog.dismiss();
                        }
                    }, R.color.soft_red);
        }
    }

    /**
     * Produces a JSON string with minSignaturesRequired, operationInstructionType and a
     * signatories array, with one entry per person in the account's person list. The person list
     * and the first group's signatories are read in step by position i, so entry i combines person
     * i's photo, oid and name with signatory i's enrolled fingers and signature flag. The
     * parameter is not read; the type comes from the stored account context. A JSONException
     * yields an empty string.
     */
    private String loadInfoForFpCapture(AccountOperationInstructionType accountOperationInstructionType) {
        List<PersonInfo> customerList = fdrAccountResponse.getBody().getAccountResponse().getPersonList();

        JSONArray jsonArray = new JSONArray();

        try {
            // Only the first group is read; an empty groups list throws IndexOutOfBoundsException,
            // which is not a JSONException and so escapes to the catch in
            // requestForFpVerificationOnService.
            int minSignaturesRequired = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getMinSignaturesRequired();
            String operationInstructionType = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType();

            JSONObject object = new JSONObject();

            for (int i = 0; i < customerList.size(); i++) {

                // Every entry starts from the same template so all seven keys are present before
                // they are overwritten; isSignatureMandatory and name are added on top.
                JSONObject fpVerificationJson = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");
                // The match mode written for each signatory is always CLIENT_SIDE_ON_SERVICE,
                // independent of the fpMatchMode field loaded from metadata.
                fpVerificationJson.put("fpMatchMode", FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE.toString());
                fpVerificationJson.put("clientSideSDK", MetaDataProvider.clientSideSDK);
                fpVerificationJson.put("serverSideSDK", MetaDataProvider.serverSideSDK);
                fpVerificationJson.put("photo_string", customerList.get(i).getPhotoContent());
                // Signatories are identified by their person oid, with idType fixed to
                // "personOid".
                String idType = "personOid";
                String idNo = customerList.get(i).getPersonOid();

                // With three persons but only two signatories in group 0, i = 2 throws
                // IndexOutOfBoundsException here; that is not caught in this method, and the
                // caller shows the error dialog and returns to the dashboard.
                String fingerList = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList();


                fpVerificationJson.put("finger_list", fingerList);
                fpVerificationJson.put("idType", idType);
                fpVerificationJson.put("isSignatureMandatory", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJson.put("name", customerList.get(i).getPersonFullName());
                fpVerificationJson.put("idNo", idNo);

                jsonArray.put(fpVerificationJson);

            }

            JSONObject jsonObject = new JSONObject();
            jsonObject.put("minSignaturesRequired", minSignaturesRequired);
            jsonObject.put("operationInstructionType", operationInstructionType);
            jsonObject.put("signatories", jsonArray);

            return jsonObject.toString();

        } catch (JSONException e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * Does nothing unless resultCode is RESULT_OK. For 702, the FP_VERIFICATIONS_KEY JSON's
     * aoiVerificationStatus decides the outcome. true stores aoiVerificationInfo, writes the
     * documents into the stored loan request, then posts it. false offers a retry. A missing or
     * malformed key raises JSONException, which is shown as an error message.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 702) {
            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
            try {

                if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) {
                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                    // saveData must come first, because serviceCallForSaveLoanRequest builds its
                    // body from a fresh DAO read of the loan request.
                    saveData();
                    serviceCallForSaveLoanRequest();

                } else {
                    customerFPVerificationRequestConfirm();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "FDR Account", "Error: " + e.getMessage());
            }
        } else if (resultCode == RESULT_OK && requestCode == 502) {
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            try {
                if (fpMatchMode == FpMatchMode.CLIENT_SIDE_ON_DEVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {

                    querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
                    querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");

                    AccountOperationInstruction accountOperationInstruction = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();
                    // The single-signatory instruction is built as JSON and turned back into the
                    // model with Gson, then replaces the account's instruction and is persisted,
                    // so later reads of the account context see only that signatory.
                    AccountOperationInstruction singleAoi = new GsonBuilder().disableHtmlEscaping().create().fromJson(createSingleAoi(querySamples, querySamplesMeta).toString(), AccountOperationInstruction.class);
                    fdrAccountResponse.getBody().getAccountResponse().setAccountOperationInstruction(singleAoi);
                    new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);

                } else if (fpMatchMode == FpMatchMode.CLIENT_SIDE_ON_SERVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {

                    querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
                    querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");

                    AccountOperationInstruction accountOperationInstruction = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();
                    AccountOperationInstruction singleAoi = new GsonBuilder().disableHtmlEscaping().create().fromJson(createSingleAoi(querySamples, querySamplesMeta).toString(), AccountOperationInstruction.class);
                    fdrAccountResponse.getBody().getAccountResponse().setAccountOperationInstruction(singleAoi);
                    new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);

                } else if (fpMatchMode == FpMatchMode.CLIENT_SIDE_SCAN && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {

                    querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
                    querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");

                    AccountOperationInstruction accountOperationInstruction = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();
                    AccountOperationInstruction singleAoi = new GsonBuilder().disableHtmlEscaping().create().fromJson(createSingleAoi(querySamples, querySamplesMeta).toString(), AccountOperationInstruction.class);
                    fdrAccountResponse.getBody().getAccountResponse().setAccountOperationInstruction(singleAoi);
                    new FDRGetAccountContextResultDAO().addFDRAccountResponseToJSON(fdrAccountResponse);

                } else {
                    customerFPVerificationRequestConfirm();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "FDR Account", "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog, builds the save body from the loan request as
     * currently stored, and posts it asynchronously with the loan header and meta. Both the result
     * and error callbacks reuse the same dialog to report what happened.
     */
    private void serviceCallForSaveLoanRequest() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_loan))
                .content(getResources().getString(R.string.lbl_dial_save_loan_request))
                .show();
        materialDialog.startAnimProgress(10);
        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            // The loan request is reread from its DAO here, not taken from the field, so it only
            // includes documents that saveData has already persisted.
            body = LoanRequestCreator.getBodyForSaveLoanRequest(new LoanSaveRequestDao().getLoanRequestObject());
        } catch (IllegalStateException e) {
            failureDialogue(materialDialog, e.getMessage());
            return;
        }
        new AppUtils.AsyncTaskApiCall(
                LoanUrls.URL_SAVE_LOAN_REQUEST,
                LoanRequestCreator.getHeaderForSaveLoanRequest(this),
                LoanRequestCreator.getMetaForSaveLoanRequest(),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleGetAccountContextResult(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The status code is prefixed to the message, so code 500 with "Server
                        // error" is shown as "500 Server error".
                        failureDialogue(materialDialog, errorCode + " " + msg);
                    }
                }
        ).execute();
    }

    /**
     * Treats only a header responseCode of "200" as success. On success it persists the parsed
     * LoanSaveRequestResult, carries its trace id and hop count forward, and opens the finish
     * screen. Any other code shows the header's responseMessage. Unparseable JSON or a missing
     * header throws, and the exception message is shown in the same dialog.
     */
    private void handleGetAccountContextResult(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {


                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_dial_save_successful_loan_req));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                materialDialog.dismiss();
                // The full response is parsed again with Gson only after the code check, so a
                // non-200 reply is never stored.
                LoanSaveRequestResult loanSaveRequestResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, LoanSaveRequestResult.class);
                new LoanSaveRequestResultDAO().addLoanSaveRequestResponseToJSON(loanSaveRequestResult);
                // This runs after the result has been persisted because it reads the result back
                // through the DAO rather than using the local object.
                setTraceIdAndHopCountFromLoanRequetResult();

                startActivity(this, LoanSaveRequestFinishActivity.class, true);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }


        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Hands the save result's trace id and hop count to RequestIDHandler for the next request. A
     * null trace id becomes "" and a null hop count becomes 0, and any exception, such as a
     * missing header, resets both to those defaults.
     */
    private void setTraceIdAndHopCountFromLoanRequetResult() {
        try {
            LoanSaveRequestResult loanSaveRequestResult = new LoanSaveRequestResultDAO().getSaveLoanRequestResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(loanSaveRequestResult.getHeader().getTraceId() != null ? loanSaveRequestResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(loanSaveRequestResult.getHeader().getHopCount() != null ? loanSaveRequestResult.getHeader().getHopCount().intValue() : 0);
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Reuses the progress dialog as an error box, with red content text and a visible OK button.
     * That button has to dismiss the dialog explicitly, because the dialog was built with
     * autoDismiss off.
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
     * Shown whenever a verification result does not pass. OK rebuilds the signatory data and
     * relaunches verification through requestForFpVerificationOnService; Cancel only closes the
     * dialog and leaves the document screen as it was.
     */
    private void customerFPVerificationRequestConfirm() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_fp_verification))
                .titleColor(this.getResources().getColor(R.color.black))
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestForFpVerificationOnService();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private JSONObject createJointAoi() {

        JSONObject accountOperationInstructionForSubmit = new JSONObject();

        try {

            List<PersonInfo> personList = fdrAccountResponse.getBody().getAccountResponse().getPersonList();

            AccountOperationInstruction accountOperationInstruction =
                    fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();


            JSONArray signatories = new JSONArray();

            for (int i = 0; i < personList.size(); i++) {

                JSONObject fingerprint = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                fingerprint.put("clientSideSdk", MetaDataProvider.clientSideSDK);
                fingerprint.put("serverSideSdk", MetaDataProvider.serverSideSDK);
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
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
            JSONArray groups = new JSONArray();
            group.put("signatories", signatories);
            group.put("groupName", "A");
            group.put("isGroupMandatory", "Y");
            group.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());

            groups = new JSONArray("[" + group + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);


        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Widthraw", "Error: " + e.getMessage());
        }

        return accountOperationInstructionForSubmit;

    }

    /**
     * Builds an instruction with one group named "A", marked mandatory, holding only the first
     * signatory of the stored first group. The caller's query templates are attached to that
     * signatory's fingerprint, and minGroupsRequired is fixed at 1. The operation-instruction type
     * and the match mode come from the activity's fields. On any exception it shows a message and
     * returns whatever keys were already put.
     */
    private JSONObject createSingleAoi(JSONObject queryTemplate, JSONObject queryTemplateMeta) {
        JSONObject accountOperationInstructionForSubmit = new JSONObject();

        try {

            List<PersonInfo> personList = fdrAccountResponse.getBody().getAccountResponse().getPersonList();

            AccountOperationInstruction accountOperationInstruction =
                    fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction();

            JSONArray signatories = new JSONArray();

            JSONObject fingerprint = new JSONObject();
            JSONObject jsonObject = new JSONObject();

            fingerprint.put("clientSideSdk", MetaDataProvider.clientSideSDK);
            fingerprint.put("serverSideSdk", MetaDataProvider.serverSideSDK);
            fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getFingerprint().getEnrolledFpList());

            fingerprint.put("queryTemplates", queryTemplate);
            fingerprint.put("queryTemplatesMeta", queryTemplateMeta);

            jsonObject.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIsExistingCustomer());
            jsonObject.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIdType());
            jsonObject.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIdNo());
            jsonObject.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIsSignatureMandatory());
            jsonObject.put("fingerprint", fingerprint);
            jsonObject.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getName());

            signatories.put(jsonObject);


            JSONObject group = new JSONObject();
            JSONArray groups = new JSONArray();
            group.put("signatories", signatories);
            group.put("groupName", "A");
            group.put("isGroupMandatory", "Y");
            group.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());

            // The group is wrapped into a one-element array by parsing its string form inside
            // brackets.
            groups = new JSONArray("[" + group + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);


        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "FDR Account", "Error: " + e.getMessage());
        }

        return accountOperationInstructionForSubmit;

    }

    /**
     * Cancelling is handed entirely to the base activity's cancelOperation.
     */
    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    /**
     * Called by the fragment with the ticked count, from which the ticked optional documents are
     * taken off. It recounts the mandatory documents from scratch each time, so repeated calls do
     * not accumulate.
     */
    @Override
    public void onSubmitRequiredDoc(RequiredDocument[] requiredDocuments, int total) {
        Log.d("Required", "Doc : " + requiredDocuments);
        this.requiredDocumentList = requiredDocuments;
        totalChecked = total;
        docList = Arrays.asList(requiredDocuments);
        totalMandatoryData = 0;
        // Example: five documents, three marked mandatory, and the fragment reports total 4 with
        // one optional document submitted. The loop counts totalMandatoryData = 3 and reduces
        // totalChecked to 3, so validation passes.
        for (int i = 0; i < requiredDocumentList.length; i++) {
            // getMandatory is matched exactly and case-sensitively against "Yes", and a null value
            // there throws NullPointerException.
            if (requiredDocumentList[i].getMandatory().equals("Yes")) {
                totalMandatoryData++;
            } else if ("Yes".equals(requiredDocumentList[i].getIsSubmitted())) {
                totalChecked--;
            }
        }
    }

    /**
     * Puts the fragment's documents into the loan request and persists it through the DAO; that
     * write is what the save call later reads back. docList comes from Arrays.asList, so it is a
     * fixed-size list backed by the fragment's array.
     */
    private void saveData() {
        loanSaveRequest.setDocuments(docList);
        new LoanSaveRequestDao().addLoanRequestToJSON(loanSaveRequest);
    }
}
