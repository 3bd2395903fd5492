/*
 * Presents the account operation instruction held in the cached enquiry context and runs signatory
 * fingerprint verification for it. onCreate must call initializeUI before loadData and registerUI.
 * The views, the tab and the pager adapter have to exist before listeners attach, and loadData
 * fills the context result and match mode that the verification steps read. Done sends every
 * signatory of the first group to AOIEditingActivity under request code 702. onActivityResult
 * reads that result, or a single-finger result under 502, and either proceeds to
 * serviceCallForBalanceEnquiry or offers a retry. A separate get-by-request-ID path retries a
 * network lookup, counting attempts in a field, before it sends the user to the dashboard.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailResponse;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.adapters.AOIEnquiryDetailsPagerAdapter;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.fragments.FragmentAOIEnquiryDetailView;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextBody;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResultDAO;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;

/**
 * Implements the detail fragment's listener, so that fragment's Done and Cancel buttons arrive in
 * onDoneButtonClicked and onCancelButtonClicked here.
 */
public class AOIDetailsEnquiryActivity extends BaseActivity implements FragmentAOIEnquiryDetailView.OnCustomerBalanceEnquiryDetailFragmentInteractionListener {
    private static final String SUB_TAG = AOIDetailsEnquiryActivity.class.getSimpleName();
    /**
     * Stays NONE until setAdapter maps the instruction type to JOINT or SINGLE. The pager adapter
     * is built with the mapped value.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    private AOIEnquiryDetailsPagerAdapter aoiEnquiryDetailsPagerAdapter;
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private String TAG = AOIDetailsEnquiryActivity.class.getSimpleName();
    private String fingerList = "rt,lt,ri";
    private String idType = "idType";
    private String customerPhotoStr = "";
    private String idNo = "idNo";
    /**
     * Starts as NO_MATCH_MODE and is replaced in loadData. In the 502 result branch only one of
     * three listed modes, paired with its expected fpStatus, counts as success, so while this is
     * NO_MATCH_MODE every such result leads to the retry prompt.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Replaced with the aoiVerificationInfo array of a successful 702 result, just before
     * serviceCallForBalanceEnquiry runs.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    private ImageView imvBack;
    private LinearLayout imvLogout;
    /**
     * Filled in loadData from the DAO and handed to requestForMultiFpVerification whenever Done or
     * the retry dialog starts verification.
     */
    private AOIEnquiryGetContextResult aoiEnquiryGetContextResult;
    /**
     * Counts failed get-by-request-ID attempts. It is only ever incremented in this class, so
     * retries are counted across the whole life of the activity.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private int NETWORK_REQUEST_COUNT = 0;
    private String requestType = "transaction/balance-enquiry/v1/get-account-balance";
    private String sourceService = "get-account-balance";
    private String errorMsg;
    String isEnrolled = "";

    private String aoi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns on the AppCompat switch that lets vector drawables be inflated from resources in
        // views on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_customer_aoi_detail);

        initializeUI();
        loadData();
        registerUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, final Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == RESULT_OK && requestCode == 702) {

            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");

            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

            try {

                // Success requires aoiVerificationStatus to be true, and the string is parsed a
                // second time to pull the per-signatory details. A false status reopens the retry
                // dialog. A missing key throws JSONException, which ends in the error message
                // below.
                if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) {
                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                    LoggerUtils.d(TAG, aoiVerificationInfo.toString());

                    serviceCallForBalanceEnquiry();

                } else {
                    customerFPVerificationRequestConfirm();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
            }

        } else if (resultCode == RESULT_OK && requestCode == 502) {

            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");

            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

            try {
                // The reported fpStatus must match the outcome expected for the current
                // fpMatchMode, compared case-insensitively. For example, CLIENT_SIDE_SCAN with
                // SCANNED_FOR_SERVER_SIDE_VERIFICATION proceeds. CLIENT_SIDE_SCAN with
                // SCANNED_AND_CLIENT_SIDE_VERIFIED falls through to the else branch and asks to
                // retry.
                if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE
                        && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {

                    serviceCallForBalanceEnquiry();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE
                        && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {

                    serviceCallForBalanceEnquiry();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN
                        && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {

                    serviceCallForBalanceEnquiry();
                } else {
                    customerFPVerificationRequestConfirm();
                }

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
            }

        }

    }

    /**
     * Reads the cached enquiry context and converts its fpMatchingMode string to the enum used
     * when judging 502 results. The getter chain expects body, account response and instruction
     * all to be present; a null anywhere along it throws.
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));

        aoiEnquiryGetContextResult = new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject();

        String fpMatchingMode = aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getFpMatchingMode();
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(fpMatchingMode);

    }

    private void registerUI() {

        // The stored models, except the agent result, are cleared before navigating back, as on
        // the dashboard exits further down.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(AOIDetailsEnquiryActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, AOIDetailsEnquiryActivity.this);
            }
        });

        // Keeps the tab indicator following swipes. The tab listener below handles the other
        // direction, with tab taps moving the pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        // Up to two pages on each side of the current one stay alive instead of being torn down
        // when they scroll out of view.
        pager.setOffscreenPageLimit(2);

        // Each tab gets a custom text view; the first one starts out bold
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);

            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                // Layout params are edited only after setCustomView has placed the text view
                // inside the tab, which is what gives it params. Reading them before that would
                // return null.
                textView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Tab 0 gets only the bold typeface here; the bold colour is applied later, by
                // onTabSelected.
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selection swaps typeface and colour so that only the current tab is bold in
        // indicator_text_color_bold, and unselecting restores the normal face and
        // indicator_text_color. The casts rely on the custom TextView set on each tab in the loop
        // above.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView();

                textView.setTypeface(null, Typeface.BOLD);

                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);

                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });

        pager.setPagingEnable(true);
    }

    /**
     * Creates the single Details tab and calls setAdapter here, so the pager already has its
     * adapter when registerUI attaches its listeners.
     */
    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager_customer_detail);
        tab_layout = findViewById(R.id.tab_layout_customer_detail);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));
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
     * Empty override: the system back key does nothing. The screen is left only through the header
     * back button or the paths below that start DashBoardActivity.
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

    /**
     * Works out the instruction type from the cached context case-insensitively: "Joint" or
     * "JOINT" gives JOINT, and "single" gives SINGLE. Any other value shows a message and returns
     * before an adapter is built. The pager then stays without an adapter, and
     * accountOperationInstructionType stays NONE.
     */
    private void setAdapter() {
        LoggerUtils.d(TAG, new GsonBuilder().create().toJson(new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject()));
        AOIEnquiryGetContextBody aoiEnquiryGetContextBody = new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject().getBody();

        if (aoiEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if (aoiEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            AppUtils.showMessagebtnOK(AOIDetailsEnquiryActivity.this, "Balance Enquiry", "AOI Type doesn't found");
            return;
        }

        aoiEnquiryDetailsPagerAdapter = new AOIEnquiryDetailsPagerAdapter(getSupportFragmentManager(), pager, accountOperationInstructionType, new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject());
        pager.setAdapter(aoiEnquiryDetailsPagerAdapter);

    }

    @Override
    public void onDoneButtonClicked(View v) {
        // Both field arrays passed are empty. When validateFields returns true, the
        // multi-signatory fingerprint screen is opened.
        if (Validators.validateFields(this,
                new String[]{},
                new String[]{},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {

            requestForFpVerification();

        }
    }

    /**
     * Single entry point for starting verification, shared by Done and the OK button of the retry
     * dialog.
     */
    private void requestForFpVerification() {
        requestForMultiFpVerification(aoiEnquiryGetContextResult);
    }

    private void customerFPVerificationRequestConfirm() {

        // Shown when verification did not succeed. It cannot be cancelled, and autoDismiss is off,
        // so each button dismisses it explicitly. OK relaunches the fingerprint screen; Cancel
        // only closes the dialog and leaves the details screen in place.
        MaterialDialog customerFPVerificationRequestConfirmDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_account_operation_instructions))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_failed))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestForFpVerification();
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

    private void setTraceIDAndHopCountFromBalanceEnquiryResult() {
    }

    private void serviceCallForBalanceEnquiry() {
    }

    /**
     * Dismisses the dialog passed in and shows a try-again alert. Try again starts a progress
     * animation and calls GET_BY_REQUEST_ID in the background. The outcome goes to
     * handleSuccessOfGetRequestByRequestID or handleFailureOfGetRequestByRequestID, and both
     * receive the original dialog, not this alert.
     */
    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {

        materialDialog.dismiss();

        final MaterialDialog dialog = new MaterialDialog.Builder(this)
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

        dialog
                .getActionButton(DialogAction.POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.startAnimProgress(10);
                        new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID, GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(AOIDetailsEnquiryActivity.this), GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(), GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                handleSuccessOfGetRequestByRequestID(result, materialDialog);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                handleFailureOfGetRequestByRequestID(materialDialog);
                            }
                        }).execute();
                    }
                });

        // Choosing to contact support stops the retries. It shows the last six digits of the
        // request ID for the helpdesk, and its OK clears the stored models and replaces this
        // screen with the dashboard.
        dialog
                .getActionButton(DialogAction.NEGATIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        AppUtils.showOkButtonMaterialMessageDialogue(
                                AOIDetailsEnquiryActivity.this,
                                getResources().getString(R.string.lbl_network_time_out),
                                getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                        materialDialog.dismiss();
                                        new ModelContainerDAO().removeAllExceptAgentResult();
                                        Intent intent = new Intent(AOIDetailsEnquiryActivity.this, DashBoardActivity.class);
                                        startActivity(intent);
                                        // finish() removes this activity from the back stack, so
                                        // pressing back on the dashboard does not return here.
                                        finish();
                                    }
                                }, R.color.light_red);

                    }
                });

    }

    /**
     * Increments the shared counter before comparing it. With a maximum of 3, the first three
     * failures (counts 1 to 3) reopen the try-again alert. The fourth failure (count 4) shows the
     * timeout message with the request ID digits and then opens the dashboard.
     */
    private void handleFailureOfGetRequestByRequestID(final MaterialDialog materialDialog) {

        if ((++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID) <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();

                            Intent intent = new Intent(AOIDetailsEnquiryActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    }, R.color.light_red);
        }

    }

    private void handleSuccessOfGetRequestByRequestID(String result, final MaterialDialog materialDialog) {
        try {
            // The payload is taken from body.responseJson. A missing body or responseJson throws
            // JSONException, which is handled like a network failure and uses up one retry.
            String restl = new JSONObject(result).getJSONObject("body").getJSONObject("responseJson").toString();
            // A non-null parse into SaveDetailResponse, looked up by its simple class name, is
            // passed on as a valid response. A null result shows the timeout dialog instead of
            // another retry, then clears the models and opens the dashboard.
            Object parsedObject = GenericResponseHandlerUtil.getParsedClassFromFull(restl, SaveDetailResponse.class.getSimpleName());
            if (parsedObject != null) {
                handleSuccessOfBalanceEnquiryRequest(materialDialog, restl);
            } else {
                AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            materialDialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(AOIDetailsEnquiryActivity.this, DashBoardActivity.class);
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

    private void handleSuccessOfBalanceEnquiryRequest(MaterialDialog materialDialog, String responseJson) {

    }

    /**
     * Turns an open progress dialog into an error notice in place. The animation stops, the text
     * is replaced and coloured light red, and the positive button is relabelled OK so that it only
     * dismisses. Both buttons are enabled explicitly before the negative one is hidden.
     */
    public void failureDialogue(MaterialDialog materialDialog, String failureTxt) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        materialDialog.stopAnimProgress();
        materialDialog
                .getContentView().setText(failureTxt);
        materialDialog.setCancelable(false);
        materialDialog
                .getActionButton(DialogAction.POSITIVE)
                .setEnabled(true);
        materialDialog
                .getActionButton(DialogAction.NEGATIVE)
                .setEnabled(true);
        materialDialog
                .getActionButton(DialogAction.POSITIVE)
                .setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog
                .getContentView()
                .setTextColor(getResources().getColor(R.color.light_red));
        materialDialog
                .getActionButton(DialogAction.POSITIVE)
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                    }
                });

    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(AOIDetailsEnquiryActivity.this);
    }

    /**
     * Builds the payload for AOIEditingActivity from the first group only, so signatories of any
     * further groups are not included. Each signatory becomes one JSON object with photo, enrolled
     * fingers, SDK names, ID and flags. The wrapper adds that group's minSignaturesRequired and
     * the instruction type. The screen starts with request code 702, and onActivityResult reads
     * the result back under the same FP_VERIFICATIONS_KEY.
     */
    private void requestForMultiFpVerification(AOIEnquiryGetContextResult aoiEnquiryGetContextResult) {
        AccountOperationInstruction accountOperationInstruction = aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();
        JSONArray fpVerificationJsonArray = new JSONArray();

        try {
            // The title comes from a fresh DAO lookup rather than from the argument, and
            // getNameByFilter with 11 shortens it for the capture screen's subtitle.
            String accountTitle = new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject().getBody().getAccountResponse().getAccountTitle();
            String subTitle = AppUtils.getNameByFilter(accountTitle, 11);
            JSONObject fpVerificationJsonObject = new JSONObject();

            // Signatory i gets the photo of the person whose personOid matches its idNo.
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                String photoString = getPhotoContent(aoiEnquiryGetContextResult.getBody().getAccountResponse().getPersonList(), accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

                // A missing photo becomes an empty string, because org.json's put with a null
                // value removes the key instead of storing it.
                if (photoString == null) {
                    photoString = "";
                }

                // A new object is built for each signatory, which keeps the entries in the array
                // independent. Reusing one object would put the same instance into every slot.
                fpVerificationJsonObject = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");

                fpVerificationJsonObject.put("photo_string", photoString);
                fpVerificationJsonObject.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                fpVerificationJsonObject.put("fpMatchMode", accountOperationInstruction.getFpMatchingMode());
                fpVerificationJsonObject.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fpVerificationJsonObject.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fpVerificationJsonObject.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                fpVerificationJsonObject.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJsonObject.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
                fpVerificationJsonObject.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
                fpVerificationJsonObject.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

                LoggerUtils.d(SUB_TAG, "fpVerificationJson: " + fpVerificationJsonObject.toString());

                fpVerificationJsonArray.put(fpVerificationJsonObject);

            }

            JSONObject fpVerificationResponseJsonObject = new JSONObject();
            // The required signature count comes from group 0, the same group the signatories were
            // taken from, so the count and the list stay consistent.
            fpVerificationResponseJsonObject.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            fpVerificationResponseJsonObject.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            fpVerificationResponseJsonObject.put("signatories", fpVerificationJsonArray);

            Intent intent = new Intent(this, AOIEditingActivity.class);
            intent.putExtra("FP_VERIFICATIONS_KEY", fpVerificationResponseJsonObject.toString());
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Operation Instruction\",\"sub_title\":\"" + subTitle + "\"}");

            startActivityForResult(intent, 702);

        } catch (JSONException e) {
            // Any JSON error stops the flow before the capture screen starts and is reported in a
            // message dialog.
            e.printStackTrace();
            AppUtils.showMessagebtnOK(AOIDetailsEnquiryActivity.this, "Balance Enquiry", "Error: " + e.getMessage());
        }

    }

    /**
     * Linear search by personOid. When IDs repeat, the first match wins. Null is returned for an
     * empty list or when nothing matches, and the caller turns that into an empty photo string.
     */
    private String getPhotoContent(List<PersonInfo> personList, String personOid) {
        for (int i = 0; i < personList.size(); i++) {
            if (personList.get(i).getPersonOid().equals(personOid)) {
                return personList.get(i).getPhotoContent();
            }
        }
        return null;
    }

}
