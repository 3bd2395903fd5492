/*
 * Runs the FDR receipt step for a stored account context: it shows the account in a one-page
 * pager, has the signatories of the first operation-instruction group verify by fingerprint,
 * submits the receipt request and recovers from a 408 timeout by looking the request up by ID.
 * Done builds signatory JSON, stores it as a JointAccountFpVerificationModel and launches
 * JointFingerprintVerificationActivity with code 702. A successful result fills
 * aoiVerificationInfo, and createAoi reads it by signatory index to build the submitted AOI. The
 * stored context, match mode, AOI type, verification info and retry counter are fields shared by
 * these steps.
 */
package net.lorvorix.android.abs.accountcreation.fdr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.fragments.FragmentAccountDetaiForFDRReceiptlView;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationRequestCreator;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextForDispatchResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRReceiptResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRReceiptResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.utils.FDRUrls;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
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
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashwithdrawal.activities.CustomerCashWithdrawActivity;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawResult;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the detail fragment's listener, so the fragment's Done and Cancel buttons call back
 * into this activity, which owns the fingerprint and network flow.
 */
public class AccountInformationDetailForFDRReceiptActivity extends BaseActivity implements FragmentAccountDetaiForFDRReceiptlView.OnCustomeAccountDetailForFDRReceiptFragmentInteractionListener {

    /**
     * The tag is taken from CustomerCashWithdrawActivity's simple name, so log lines from this
     * screen carry that class name.
     */
    private static final String SUB_TAG = CustomerCashWithdrawActivity.class.getSimpleName();

    /**
     * Starts as NONE and becomes JOINT or SINGLE only in setAdapter; createAoi writes its toString
     * value into the submitted AOI as operationInstructionType.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    private AccountInfoForFDRReceiptPagerAdapter accountInfoForFDRReceiptPagerAdapter;

    BaseViewPager pagerAccountDetailForFDRReceipt;

    TabLayout tabLayoutAccountDetailForFDRReceipt;

    private LinearLayout imvLogout;

    /**
     * Loaded once in loadData from the stored DAO; every JSON builder and the request body read
     * body.data from this object, so it must be set before Done can be pressed.
     */
    private FDRGetAccountContextForDispatchResult fdrAccountResponse;
    /**
     * Stays NO_MATCH_MODE until loadData maps the configured mode; it is copied into each
     * signatory entry, into the submitted AOI and used to judge a 502 result.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Empty until a 702 result reports aoiVerificationStatus true; createAoi reads entry i for
     * signatory i, so it needs at least one entry per signatory of group 0.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    /**
     * Counts failed request-ID lookups for the lifetime of this activity; nothing here resets it,
     * so the cap applies across all timeouts on this screen.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_account_info_for_fdr_receipt);

        // initializeUI must run first, because setAdapter in loadData attaches the adapter to the
        // pager it finds and registerUI sets listeners on the header views it assigns.
        initializeUI();
        loadData();
        registerUI();
    }


    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_fdr_account));

        // Reads the account context already held by the DAO; no network call is made here.
        fdrAccountResponse = new FDRGetAccountContextForDispatchResultDAO().getFDRAccountResponseForDispatchObject();
        // Converts the MetaDataProvider matching-mode setting into the enum before setAdapter
        // builds the page.
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(MetaDataProvider.fpMatchingMode);

        setAdapter();
    }

    private void registerUI() {
        // The header back view hands navigation to the inherited goingBack routine.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AccountInformationDetailForFDRReceiptActivity.this);
            }
        });

        // The header logout view opens the inherited user-profile handling anchored on the clicked
        // view.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AccountInformationDetailForFDRReceiptActivity.this);
            }
        });
    }

    private void initializeUI() {
        // Header views are assigned here rather than declared in this class; registerUI depends on
        // them being non-null.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        pagerAccountDetailForFDRReceipt = findViewById(R.id.pagerAccountDetailForFDRReceipt);
    }

    private void setAdapter() {
        // Matching ignores case, so "Joint" or "JOINT" selects JOINT and "single" selects SINGLE.
        if(fdrAccountResponse.getBody().getData().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if(fdrAccountResponse.getBody().getData().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            // Any other type shows a message and returns before an adapter is set, so no detail
            // fragment is created and the fragment's Done button never appears.
            AppUtils.showMessagebtnOK(this, "FDR Receipt", "AOI Type doesn't found");
            return;
        }
        accountInfoForFDRReceiptPagerAdapter = new AccountInfoForFDRReceiptPagerAdapter(getSupportFragmentManager(), pagerAccountDetailForFDRReceipt, accountOperationInstructionType, fdrAccountResponse);
        pagerAccountDetailForFDRReceipt.setAdapter(accountInfoForFDRReceiptPagerAdapter);
    }
    @Override
    public void onCustomerAccountDetailForFDRReceiptFragmentListener(Product product, String customerName, String initialDepositAmount) {

    }

    @Override
    public void onDoneButtonClicked(View button) {
        requestForFpVerification();
    }

    @Override
    public void onCancelButtonClicked(View button) {
        cancelOperation(AccountInformationDetailForFDRReceiptActivity.this);
    }

    /**
     * Supplies the single detail page; it receives the pager and the account context so the
     * fragment can show the account and call back through the listener.
     */
    private class AccountInfoForFDRReceiptPagerAdapter extends FragmentPagerAdapter {
        private BaseViewPager baseViewPager;
        AccountOperationInstructionType operationInstructionType;
        private final FDRGetAccountContextForDispatchResult fdrAccountResponse;

        public AccountInfoForFDRReceiptPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType operationInstructionType, FDRGetAccountContextForDispatchResult fdrAccountResponse) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.operationInstructionType = operationInstructionType;
            this.fdrAccountResponse = fdrAccountResponse;
        }

        @Override
        public Fragment getItem(int position) {
            // Only a default case exists, so every position yields a new detail fragment; with
            // getCount at 1 only position 0 is asked for.
            switch (position) {
                default:
                    return new FragmentAccountDetaiForFDRReceiptlView(baseViewPager,
                            accountOperationInstructionType,
                            fdrAccountResponse);
            }
        }

        @Override
        public int getCount() {
            // One page, so the pager never offers a second position.
            return 1;
        }
    }

    private void requestForFpVerification() {
        // JSONException is handled inside the builder; runtime failures such as an index past the
        // end of the person list or a missing nested object reach this catch instead.
        try {
            requestForMultiFpVerification(fdrAccountResponse);
        } catch (Exception e) {
            AppUtils.showOkButtonMaterialMessageDialog(this, getString(R.string.lbl_alert), getString(R.string.lbl_something_went_wrong),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // Stored models other than the agent result are cleared before
                            // returning to the dashboard, so the next flow starts without this
                            // account's data.
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            startActivity(AccountInformationDetailForFDRReceiptActivity.this, DashBoardActivity.class, true);
                        }
                    }, R.color.soft_red);
        }
    }

    private void requestForMultiFpVerification(FDRGetAccountContextForDispatchResult fdrGetAccountResponse) {
        // The person list and the first signatory group are paired by position, so person i is
        // taken to be signatory i.
        List<PersonInfo> personList = fdrGetAccountResponse.getBody().getData().getPersonList();
        AccountOperationInstruction accountOperationInstruction = fdrGetAccountResponse.getBody().getData().getAccountOperationInstruction();
        JSONArray jsonArray = new JSONArray();

        try {
            String SUB_TITLE = "";

            // The account title is passed through AppUtils.getNameByFilter with 11 and becomes the
            // sub title of the capture screen.
            SUB_TITLE = AppUtils.getNameByFilter(fdrGetAccountResponse.getBody().getData().getAccountTitle(), 11);
            // Only group 0 is read; its signatory count decides how many entries the verification
            // screen receives.
            for (int index = 0; index < accountOperationInstruction.getGroups().get(0).getSignatories().size(); index++) {
                // The template seeds each key with an empty string before the real values are put
                // over it.
                String signatoryTemplate = "{\"fpMatchMode\": \"\",\"clientSideSDK\": \"\",\"serverSideSDK\": \"\",\"photo_string\": \"\", \"finger_list\": \"\", \"idType\":\"\",\"idNo\": \"\"}";
                JSONObject jsonObject = new JSONObject(signatoryTemplate);
                // If reading the photo fails, only the signatory name is written; the rest of the
                // entry is still built below.
                try {
                    jsonObject.put("photo_string", personList.get(index).getPhotoContent());
                    jsonObject.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getName());
                } catch (Exception e) {
                    jsonObject.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getName());
                    e.printStackTrace();
                }
                jsonObject.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getFingerprint().getEnrolledFpList());
                // Every entry carries the same match mode, taken from the field set in loadData.
                jsonObject.put("fpMatchMode", fpMatchMode.toString());
                jsonObject.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getFingerprint().getClientSideSdk());
                jsonObject.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getFingerprint().getServerSideSdk());
                jsonObject.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getIdType());
                jsonObject.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getIsSignatureMandatory());
                // Overwrites the name put earlier, so the final name is the person's full name;
                // when the person list is shorter than the signatory list this get throws past the
                // JSONException catch to requestForFpVerification.
                jsonObject.put("name", personList.get(index).getPersonFullName());
                jsonObject.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getIdNo());
                jsonArray.put(jsonObject);
            }

            // The envelope copies the group's minimum signature count and the raw AOI type string,
            // alongside the signatory array.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            jsonObject.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            jsonObject.put("signatories", jsonArray);

            // The JSON is turned into a JointAccountFpVerificationModel through Gson and stored
            // through the DAO before the capture screen is started.
            new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(new Gson().fromJson(jsonObject.toString(), JointAccountFpVerificationModel.class));

            Intent intent = new Intent(this, JointFingerprintVerificationActivity.class);
            // The sub title is inserted into the JSON text as it is, between quotes.
            String FP_CAPTURE_SCREEN_CONFIGURATION = "{\"title\":\"FDR Receipt\",\"sub_title\":\"" + SUB_TITLE + "\"}";
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", FP_CAPTURE_SCREEN_CONFIGURATION);
            // Code 702 is the value onActivityResult matches for this multi-signatory result.
            startActivityForResult(intent, 702);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "FDR Receipt", "Error: " + e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK is handled; a cancelled return changes nothing and leaves the user on
        // this screen to press Done again.
        if (resultCode == RESULT_OK &&
                (requestCode == 702)) {

            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

            try {
                // The result string is parsed once for the status and again below for the array; a
                // missing key throws and shows the error message.
                boolean aoiVerificationStatus = new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus");
                if (aoiVerificationStatus) {
                    // Kept in the field because createAoi, not this method, reads the captured
                    // samples when building the request.
                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                    LoggerUtils.bigD(SUB_TAG, "aoiVerificationInfo: " + aoiVerificationInfo.toString());
                    serviceCallForFDRReceiptRequest();
                } else {
                    customerFPVerificationRequestConfirm();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "FDR Receipt", "Error: " + e.getMessage());
            }
        }
        // Handles a single-verification result under its own key; the fpDetails value must match
        // the current mode for the request to be sent.
        if (resultCode == RESULT_OK && requestCode == 502) {
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

            try {
                // CLIENT_SIDE_ON_DEVICE needs SCANNED_AND_CLIENT_SIDE_VERIFIED,
                // CLIENT_SIDE_ON_SERVICE needs SCANNED_AND_SERVER_SIDE_VERIFIED and
                // CLIENT_SIDE_SCAN needs SCANNED_FOR_SERVER_SIDE_VERIFICATION, all compared
                // ignoring case.
                if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE && new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                    serviceCallForFDRReceiptRequest();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE && new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                    serviceCallForFDRReceiptRequest();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN && new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                    serviceCallForFDRReceiptRequest();
                } else{
                    customerFPVerificationRequestConfirm();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "FDR Receipt", "Error: " + e.getMessage());
            }
        }
    }

    private void customerFPVerificationRequestConfirm() {
        // The prompt cannot be cancelled and does not dismiss itself, so each button handler
        // closes it explicitly.
        new MaterialDialog.Builder(this)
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
                        // Retrying rebuilds the signatory JSON from the stored context and starts
                        // a fresh capture screen.
                        requestForFpVerification();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel only closes the prompt; the user stays on the detail page and can
                        // press Done again.
                        dialog.dismiss();
                    }
                })
                .show();
    }

    private void serviceCallForFDRReceiptRequest() {
        // If building fails, createAoi shows an error and returns null, and no request is sent.
        JSONObject aoi = createAoi();
        if (aoi == null) {
            return;
        }
        // This progress dialog is later reused by handleSuccessOfFDRReceiptRequest and
        // failureDialogue to show the outcome, so it is not dismissed when the response arrives.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fdr_receipt_no))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .cancelable(false)
                .show();
        materialDialog.startAnimProgress(10);

        // The body combines the FDR receipt number, the AOI as a string, the bank account number
        // and the two stored enquiry objects read through their DAOs.
        new AppUtils.AsyncTaskApiCall(FDRUrls.URL_FDR_RECEIPT_REQUEST, FDRAccountCreationRequestCreator.getHeaderForFDRReceiptRequest(this),
                FDRAccountCreationRequestCreator.getMetaForFDRReceiptRequest(),
                FDRAccountCreationRequestCreator.getBodyForFDRReceiptRequest(
                        fdrAccountResponse.getBody().getData().getFdrReceiptNo(),
                        aoi.toString(),
                        fdrAccountResponse.getBody().getData().getBankAccountNo(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String results) {
                        materialDialog.stopAnimProgress();
                        handleSuccessOfFDRReceiptRequest(materialDialog, results);
                    }

                    @Override
                    public void onError(String message, int status) {
                        materialDialog.stopAnimProgress();
                        // A 408 status leads to the request-ID lookup instead of an error; any
                        // other status is shown with the status code as the dialog title.
                        if (status == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        } else {
                            AppUtils.showOkButtonMaterialMessageDialogue(AccountInformationDetailForFDRReceiptActivity.this, "" + status, message, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // Both the error message and the progress dialog are closed,
                                    // leaving the user on the detail page.
                                    materialDialog.dismiss();
                                }
                            }, R.color.light_red);
                        }
                    }
                }).execute();
    }

    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        // The incoming dialog is closed and replaced by a prompt offering to try again or give up.
        materialDialog.dismiss();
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

        // The positive button's listener is replaced, so pressing it keeps the prompt open and
        // shows progress while the lookup runs.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.startAnimProgress(10);
                // The lookup's body is built without arguments, so which request it looks up
                // depends only on state held outside this call.
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(AccountInformationDetailForFDRReceiptActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String results) {
                                // This prompt is passed on, so the handlers update or close it.
                                handleSuccessOfGetRequestByRequestID(results, dialog);
                            }

                            @Override
                            public void onError(String message, int status) {
                                // Every lookup error, whatever its status, counts toward the
                                // resend cap.
                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }
                ).execute();
            }
        });

        // Giving up shows the timeout notice with part of the request ID, then leaves this screen.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(AccountInformationDetailForFDRReceiptActivity.this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                // Here dialog is the notice passed to this callback, while
                                // materialDialog is the progress dialog passed into
                                // serviceCallGetByRequestIDRequest, already dismissed at its
                                // start.
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(AccountInformationDetailForFDRReceiptActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });
    }

    private void handleSuccessOfGetRequestByRequestID(String response, MaterialDialog materialDialog) {
        try {
            // The receipt response is expected under body.responseJson; if either key is missing a
            // JSONException sends the flow to the failure handler.
            String responseJson = new JSONObject(response).getJSONObject("body").getJSONObject("responseJson").toString();
            // Only a response that GenericResponseHandlerUtil parses to a non-null result under
            // the CashWithdrawResult class name is treated as the receipt response.
            if (GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, CashWithdrawResult.class.getSimpleName()) != null) {
                // The prompt is passed on as the result dialog, so success or failure text is
                // written onto it.
                handleSuccessOfFDRReceiptRequest(materialDialog, responseJson);
            } else {
                // Any other response is treated as a timeout that cannot be recovered: the notice
                // shows part of the request ID and the flow returns to the dashboard.
                AppUtils.showOkButtonMaterialMessageDialogue(AccountInformationDetailForFDRReceiptActivity.this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(AccountInformationDetailForFDRReceiptActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        // The counter is raised before the compare: with a cap of 2, failures one and two re-show
        // the prompt and failure three goes to the dashboard.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // The prompt is closed here and then closed again at the start of
            // serviceCallGetByRequestIDRequest before a new one is built.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            // Like the other exits, this path clears the stored models before going to the
            // dashboard.
            AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(AccountInformationDetailForFDRReceiptActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

    private JSONObject createAoi() {
        // Filled inside the try; any failure returns null instead, so the caller sends nothing.
        JSONObject accountOperationInstructionForSubmit = new JSONObject();
        try {
            List<PersonInfo> personList = fdrAccountResponse.getBody().getData().getPersonList();
            AccountOperationInstruction accountOperationInstruction = fdrAccountResponse.getBody().getData().getAccountOperationInstruction();
            // The full person list is logged as JSON for debugging.
            LoggerUtils.d(SUB_TAG, new GsonBuilder().create().toJson(personList));

            JSONArray SINGLE_SIGNATORIES = new JSONArray();

            // Entry i of aoiVerificationInfo supplies the captured samples for signatory i of
            // group 0.
            for (int index = 0; index < accountOperationInstruction.getGroups().get(0).getSignatories().size(); index++) {
                JSONObject signatory = new JSONObject();
                JSONObject fingerprint = new JSONObject();

                // The SDK names come from MetaDataProvider here, while the capture request took
                // them from each signatory's fingerprint object.
                fingerprint.put("clientSideSdk", MetaDataProvider.clientSideSDK);
                fingerprint.put("serverSideSdk", MetaDataProvider.serverSideSDK);
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getFingerprint().getEnrolledFpList());
                // getJSONObject throws when the entry or key is missing, which is caught below and
                // turns into an error message and a null result.
                fingerprint.put("queryTemplates", aoiVerificationInfo.getJSONObject(index).getJSONObject("query_samples"));
                fingerprint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(index).getJSONObject("query_samples_meta"));
                signatory.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getIsExistingCustomer());
                signatory.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getIdType());
                signatory.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getIdNo());
                signatory.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getIsSignatureMandatory());
                signatory.put("fingerprint", fingerprint);
                signatory.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(index).getName());
                SINGLE_SIGNATORIES.put(signatory);
            }

            // The submitted AOI always has one group, named "A" and marked mandatory with "Y",
            // that copies only the first group's minimum signature count.
            JSONObject group = new JSONObject();
            JSONArray GROUPS = new JSONArray();
            group.put("signatories", SINGLE_SIGNATORIES);
            group.put("groupName", "A");
            group.put("isGroupMandatory", "Y");
            group.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            // The group's string form is wrapped in brackets and parsed back, giving a one-element
            // array that replaces the empty one above.
            GROUPS = new JSONArray("[" + group + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", fdrAccountResponse.getBody().getData().getAccountOperationInstruction().getCsbAccountNo());
            // The enum's toString is sent here, not the raw type string from the context that the
            // capture request used.
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            // Set to 1 because the AOI built above has exactly one group.
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", GROUPS);
            LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "FDR Receipt", "Error: " + e.getMessage());
            return null;
        }

        return accountOperationInstructionForSubmit;
    }

    private void handleSuccessOfFDRReceiptRequest(MaterialDialog materialDialog, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            // Success is decided by header.responseCode as a string; a missing header throws and
            // ends in failureDialogue with the exception message.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The result must be stored before setTraceIDAndHopCountFromFDRReceiptResult runs,
                // because that method reads it back through the same DAO.
                new FDRReceiptResultDAO().addFDRReceiptResultToJSON(new GsonBuilder().create().fromJson(response, FDRReceiptResult.class));
                setTraceIDAndHopCountFromFDRReceiptResult();
                // The confirmation screen is started before the progress dialog is dismissed.
                this.startActivity(this, FDRReceiptConfirmationActivity.class, true);
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 response hands the dialog and server message to the inherited login
                // redirect.
                gotoLoginPage(materialDialog, AccountInformationDetailForFDRReceiptActivity.this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Parsing or storage failures are shown on the same dialog using the exception's
            // message.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reshapes the running progress dialog into an error message in light red with a single OK
     * button that only closes it, leaving the user on this screen.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        // The negative button is hidden, so OK is the only action left on the error dialog.
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    /**
     * Passes the trace ID and hop count from the stored receipt result on to RequestIDHandler for
     * later requests.
     */
    private void setTraceIDAndHopCountFromFDRReceiptResult() {
        try {
            FDRReceiptResult fdrReceiptResult = new FDRReceiptResultDAO().getFDRReceiptResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(fdrReceiptResult.getHeader().get("traceId"));
            // A hopCount header of "3" is parsed to 3; a missing or non-numeric value throws and
            // falls into the reset below.
            RequestIDHandler.setHopCountFromPreviousRequest(Integer.parseInt(fdrReceiptResult.getHeader().get("hopCount")));
        } catch (Exception e) {
            // Both values are reset together, so a good traceId set just before a bad hopCount is
            // replaced by an empty string and a hop count of 0.
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }
}
