/*
 * Shows the balance enquiry context for one account in a single-tab pager, collects fingerprints
 * from the account's signatories and submits the balance request. The context result read through
 * BalanceEnquiryGetContextResultDAO drives the screen: the pager adapter, the fingerprint screen
 * input and the request body all come from it. Pressing Done starts
 * JointFingerprintVerificationActivity with request code 702. When verification succeeds, the
 * returned verification info is kept in aoiVerificationInfo and merged into the request by
 * createAoi. A 200 reply stores the result and opens BalanceEnquiryFinishActivity. A 408 timeout
 * falls back to a lookup by request ID, retried up to a limit before the user is sent to the
 * dashboard.
 */
package net.lorvorix.android.abs.transaction.balanceenquiry.activities;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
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
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailResponse;
import net.lorvorix.android.abs.transaction.balanceenquiry.adapters.BalanceEnquiryDetailsPagerAdapter;
import net.lorvorix.android.abs.transaction.balanceenquiry.fragments.FragmentCustomeBalanceEnquiryDetailView;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextBody;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryRequestCreator;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryResult;
import net.lorvorix.android.abs.transaction.balanceenquiry.models.BalanceEnquiryResultDAO;
import net.lorvorix.android.abs.transaction.balanceenquiry.utils.BalanceEnquiryURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the detail fragment's listener, so that fragment's Done and Cancel buttons call
 * onDoneButtonClicked and onCancelButtonClicked on this activity.
 */
public class CustomerBalanceEnquiryActivity extends BaseActivity implements FragmentCustomeBalanceEnquiryDetailView.OnCustomerBalanceEnquiryDetailFragmentInteractionListener {
    private static final String SUB_TAG = CustomerBalanceEnquiryActivity.class.getSimpleName();
    private LinearLayout imvLogout;
    /**
     * Starts as NONE and is set to JOINT or SINGLE by setAdapter from the context's operation
     * instruction type. createAoi sends its toString() as operationInstructionType, so it stays
     * NONE if setAdapter found an unknown type.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private BalanceEnquiryDetailsPagerAdapter balanceEnquiryDetailsPagerAdapter;
    /**
     * TAG and SUB_TAG hold the same simple class name and are both used as log tags.
     */
    private String TAG = CustomerBalanceEnquiryActivity.class.getSimpleName();
    private String fingerList = "rt,lt,ri";

    private String idType = "idType";
    private String customerPhotoStr = "";
    private String idNo = "idNo";

    /**
     * Stays NO_MATCH_MODE until loadData converts the context's fpMatchingMode string. createAoi
     * sends its toString() as fpMatchingMode.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Replaced by the aoiVerificationInfo array from the joint fingerprint screen when
     * verification succeeds. createAoi reads entry i for signatory i, so its order must match the
     * first group's signatories as they were sent to that screen.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    private ImageView imvBack;
    /**
     * Counts failed lookups by request ID against GenericResponseHandlerUtil's resend limit. It is
     * only ever incremented in this class, so failures from separate timeouts in one activity
     * instance add up.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID=0;
    private int NETWORK_REQUEST_COUNT = 0;
    private String aoi;
    /**
     * requestType and sourceService are handed to the header builder for the balance request in
     * serviceCallForBalanceEnquiry.
     */
    private String requestType="transaction/balance-enquiry/v1/get-account-balance";
    private String sourceService="get-account-balance";
    String isEnrolled="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_transaction_balanceenquiry_customer_detail);
        // initializeUI must run before registerUI because it finds the views that registerUI
        // attaches listeners to. It also sets the adapter, which reads the stored context itself
        // rather than the field that loadData fills next.
        initializeUI();
        loadData();
        registerUI();

    }
    /**
     * Only request code 702, the joint fingerprint screen started from
     * requestForMultiFpVerification, is acted on. Its Done button is turned back on whatever the
     * result; any other code or a non-OK result does nothing else.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 702) {
            FragmentCustomeBalanceEnquiryDetailView.setButtonEnability(true);
        }
        // A non-OK result from the joint screen, for example after the user backs out of it,
        // leaves the screen as it is with Done enabled again.
        if(resultCode== Activity.RESULT_OK){

            if(requestCode==702){

                // The joint screen returns its verdict as a JSON string. Its aoiVerificationStatus
                // flag decides between submitting the balance request and offering another
                // capture.
                String fpVerificationResults=data.getStringExtra("FP_VERIFICATIONS_KEY");
                LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

                try {
                    boolean aoiVerificationStatus = new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus");

                    if (aoiVerificationStatus) {
                        // Kept in the field so createAoi can add each signatory's captured query
                        // samples and their meta to the request body.
                        aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                        LoggerUtils.d(TAG,aoiVerificationInfo.toString());
                        serviceCallForBalanceEnquiry();


                    } else {
                        // A failed match leads to a confirm dialog whose OK button starts the
                        // capture again.
                        customerFPVerificationRequestConfirm();
                    }
                } catch (JSONException e) {
                    // Malformed result JSON shows the parser's message, and no request is sent.
                    e.printStackTrace();
                    AppUtils.showMessagebtnOK(CustomerBalanceEnquiryActivity.this, "Cash Withdraw", "Error: " + e.getMessage());
                }


            }
        }

    }

    /**
     * Filled once in loadData. The fingerprint request, createAoi and the service call all take
     * the body from this copy rather than reading the DAO again.
     */
    BalanceEnquiryGetContextResult balanceEnquiryGetContextResult;

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_transaction));
        balanceEnquiryGetContextResult = new BalanceEnquiryGetContextResultDAO().getBalanceEnquiryGetContextResultObject();
        // The match mode string from the operation instruction is converted once here and reused
        // for every submission from this screen.
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(
                balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getFpMatchingMode());
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header back arrow is the only way back from this screen, because
                // onBackPressed does nothing. It first drops the stored models except the agent
                // result, then calls goingBack from the base activity.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(CustomerBalanceEnquiryActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view,CustomerBalanceEnquiryActivity.this);
            }
        });
        // Keeps the tab indicator in step with swipes. Tab taps move the pager through the
        // selection listener below, so the two stay in sync both ways.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        pager.setOffscreenPageLimit(2);
        // Each tab gets a custom TextView so the selection listener can switch its typeface and
        // colour. The first tab starts bold because it is the page shown first. With the single
        // tab added in initializeUI, this loop runs once.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                final TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selection makes the custom view bold with the bold colour, and unselection restores the
        // normal style. The casts rely on every tab having been given a TextView in the loop
        // above.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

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
        pager = (BaseViewPager) findViewById(R.id.pager_customer_detail);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout_customer_detail);
        imvBackInNewHeader =  (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        // Only the details tab is added, so the pager shows one page and the tab styling loop in
        // registerUI handles one tab.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));


        // setAdapter runs here, before loadData has filled balanceEnquiryGetContextResult, so it
        // fetches the context from the DAO on its own.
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

    @Override
    public void onBackPressed() {
        // Back press is ignored on this screen.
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

        LoggerUtils.d(TAG,new GsonBuilder().create().toJson(new BalanceEnquiryGetContextResultDAO().getBalanceEnquiryGetContextResultObject()));

        BalanceEnquiryGetContextBody balanceEnquiryGetContextBody = new BalanceEnquiryGetContextResultDAO().getBalanceEnquiryGetContextResultObject().getBody();

        // The instruction type is matched ignoring case, so "Joint" and "JOINT" both give JOINT,
        // and "Single" gives SINGLE.
        if (balanceEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if (balanceEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            // Any other type, for example "either", shows a message and returns without setting an
            // adapter. That leaves the pager empty and accountOperationInstructionType at NONE.
            AppUtils.showMessagebtnOK(CustomerBalanceEnquiryActivity.this, "Balance Enquiry", "AOI Type doesn't found");
            return;
        }


        // The adapter receives the pager, the chosen type and a fresh copy of the context read
        // from the DAO.
        balanceEnquiryDetailsPagerAdapter = new BalanceEnquiryDetailsPagerAdapter(getSupportFragmentManager(), pager, accountOperationInstructionType,new BalanceEnquiryGetContextResultDAO().getBalanceEnquiryGetContextResultObject());
        pager.setAdapter(balanceEnquiryDetailsPagerAdapter);

    }

    @Override
    public void onDoneButtonClicked(View v) {

        // Validation is given no fields and a callback that does nothing. The capture starts only
        // when it returns true.
        if (!Validators.validateFields(CustomerBalanceEnquiryActivity.this,
                new String[]{},
                new String[]{},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {
            return;
        } else {
            // Disabled so a second tap cannot start another capture. It is turned back on when
            // the capture screen returns, whatever its result.
            FragmentCustomeBalanceEnquiryDetailView.setButtonEnability(false);
            requestForFpVerification();

        }
    }

    private void requestForFpVerification() {
        // Both the Done button and the retry dialog go through the joint capture flow, whatever
        // the instruction type.
        requestForMultiFpVerification(balanceEnquiryGetContextResult);
    }
    private void customerFPVerificationRequestConfirm() {
        // Shown when the joint screen reports a failed match. Because autoDismiss is off and the
        // dialog cannot be cancelled, each button must dismiss it itself. OK starts a new capture,
        // and Cancel leaves the user on this screen.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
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
                })
                .show();


    }
    private void setTraceIDAndHopCountFromBalanceEnquiryResult() {
        // Both the normal path and the catch set the same trace ID and a hop count of 0. The
        // result read from the DAO therefore does not change the outcome, and a failure while
        // reading it is absorbed.
        try {
            BalanceEnquiryResult balanceEnquiryResult = new BalanceEnquiryResultDAO().getBalanceEnquiryResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }
    private void serviceCallForBalanceEnquiry() {
        // This non-cancelable progress dialog is passed on to every later handler. Each handler
        // either reuses it for the success text or error message, or dismisses it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_title_balance_enquiry))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        materialDialog.startAnimProgress(10);
        BalanceEnquiryGetContextBody balanceEnquiryGetContextBody=balanceEnquiryGetContextResult.getBody();
        // The body carries the operation instruction built by createAoi after
        // AppUtils.replaceStrings, the account's bank account number, the stored role-ID info
        // response and the role ID from the stored role-ID request.
        new AppUtils.AsyncTaskApiCall(
                BalanceEnquiryURL.URL_BALANCE_ENQUIRY_REQUEST,
                BalanceEnquiryRequestCreator.getHeaderForBalanceEnquiryRequest(CustomerBalanceEnquiryActivity.this,requestType,sourceService),
                BalanceEnquiryRequestCreator.getMetaForBalanceEnquiry(),
                BalanceEnquiryRequestCreator.getBodyForBalanceEnquiry(

                        AppUtils.replaceStrings(createAoi().toString()),
                        balanceEnquiryGetContextBody.getAccountResponse().getBankAccountNo(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ),


                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleSuccessOfBalanceEnquiryRequest(materialDialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Only a 408 timeout leads to the request-ID lookup. Any other error shows
                        // the code as the title and the message as the text, and its OK closes
                        // both that box and the progress dialog.
                        if (errorCode == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        } else {
                            AppUtils.showOkButtonMaterialMessageDialogue(
                                    CustomerBalanceEnquiryActivity.this,
                                    errorCode + "",
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            materialDialog.dismiss();
                                        }
                                    },
                                    R.color.light_red);
                        }
                    }
                }).execute();
    }
    /**
     * After a timeout, offers either a lookup by request ID or contacting support with the request
     * ID suffix. The progress dialog passed in is dismissed at once; the retry dialog is handed on
     * to later handlers.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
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

        // The buttons get plain click listeners on their views instead of builder callbacks. With
        // autoDismiss off, the dialog stays open and animates while the lookup runs.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.startAnimProgress(10);


                new AppUtils.AsyncTaskApiCall(
                        HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(CustomerBalanceEnquiryActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),


                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                // The same retry dialog is handed to both handlers. They either
                                // dismiss it or reuse it to show the final result.
                                handleSuccessOfGetRequestByRequestID(result, dialog);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {

                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }).execute();


            }
        });

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Contact support ends the flow. It shows the last 6 digits of the request ID, and
                // on OK it clears the stored models except the agent result and returns to the
                // dashboard.
                AppUtils.showOkButtonMaterialMessageDialogue(
                        CustomerBalanceEnquiryActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        CustomerBalanceEnquiryActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerBalanceEnquiryActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        },
                        R.color.light_red);


            }
        });
    }
    /**
     * Tries again while the count is at or below the limit. For example, with a limit of 3,
     * failures 1 to 3 re-offer the lookup dialog and the 4th shows the support message.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID++;

        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // Passing the already dismissed dialog is enough, because
            // serviceCallGetByRequestIDRequest dismisses it again and builds a fresh retry dialog.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            // Past the limit the flow ends at the dashboard, as it does with Contact support.
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    CustomerBalanceEnquiryActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(CustomerBalanceEnquiryActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    },
                    R.color.light_red);
        }
    }
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {

        try {
            // The lookup reply wraps the original balance reply under body.responseJson. That
            // inner JSON is what is checked and then parsed by the balance handler.
            String responseData = new JSONObject(result).getJSONObject("body").getJSONObject("responseJson").toString();
            // The inner JSON must parse as SaveDetailResponse through GenericResponseHandlerUtil
            // before it is treated as a balance reply.
            Object saveDetailResponse = GenericResponseHandlerUtil
                    .getParsedClassFromFull(responseData, SaveDetailResponse.class.getSimpleName());
            if (saveDetailResponse != null) {
                // The retry dialog takes the place of the original progress dialog. The success
                // text, the stored result and the finish screen then follow as if the first call
                // had answered.
                handleSuccessOfBalanceEnquiryRequest(materialDialog, responseData);
            } else {
                // When the parse gives null, the user is shown the request ID suffix and sent to
                // the dashboard, with the stored models cleared except the agent result.
                AppUtils.showOkButtonMaterialMessageDialogue(
                        CustomerBalanceEnquiryActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerBalanceEnquiryActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        },
                        R.color.light_red);

            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error here counts as a failed lookup and uses the same retry counter and
            // limit.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }
    private void handleSuccessOfBalanceEnquiryRequest(MaterialDialog materialDialog, String result) {
        try {

            materialDialog.stopAnimProgress();

            JSONObject jo = new JSONObject(result);

            // The status is read from header.responseCode as a string. For example, "200"
            // continues to the finish screen, "401" goes to login, and "500" shows responseMessage
            // in the dialog. A missing header throws and ends in the catch below.
            String responseCode = jo.getJSONObject("header").getString("responseCode");
            String responseMessage = jo.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {


                // The progress dialog is first reused to show the success text and an OK button.
                // It is dismissed only after the finish screen has been started.
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The whole reply is parsed with HTML escaping off and stored through its DAO
                // before the finish screen starts.
                new BalanceEnquiryResultDAO().addBalanceEnquiryResultResponseToJSON(
                        new GsonBuilder().disableHtmlEscaping().create().fromJson(result, BalanceEnquiryResult.class)
                );

                setTraceIDAndHopCountFromBalanceEnquiryResult();
                Intent intent = new Intent(CustomerBalanceEnquiryActivity.this, BalanceEnquiryFinishActivity.class);
                startActivity(intent);
                finish();
                materialDialog.dismiss();

            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 hands the dialog and the server message to gotoLoginPage from the base
                // activity.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else
                failureDialogue(materialDialog, responseMessage);

        } catch (Exception e) {
            // A missing field or any other exception is shown with its message in the same dialog.
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }
    /**
     * Turns a progress dialog into an error box. It stops the animation, shows the message in red,
     * hides the negative button and makes OK only dismiss, which leaves the user on this screen to
     * start again.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.setCancelable(false);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onCancelButtonClicked(View v) {
        // Cancel is handled entirely by cancelOperation from the base activity.
        cancelOperation(this);
    }


    /**
     * Builds the single-capture input from the first person and from the first signatory of the
     * first group. It starts FingerprintVerificationActivity with request code 502, which
     * onActivityResult does not act on.
     */
    private void requestForSingleFpVerification(BalanceEnquiryGetContextResult balanceEnquiryGetContextResult) {
        Intent intent = new Intent(CustomerBalanceEnquiryActivity.this, FingerprintVerificationActivity.class);
        JSONObject fpVerificationJson = new JSONObject();
        try {
            // Starts from a template with every key present, so keys not filled below, such as
            // finger_list, are still in the JSON sent to the screen.
            fpVerificationJson = new JSONObject("{\n" +
                    "        \"fpMatchMode\": \"\",\n" +
                    "        \"clientSideSDK\": \"\",\n" +
                    "        \"serverSideSDK\": \"\",\n" +
                    "        \"photo_string\": \"\",\n" +
                    "        \"finger_list\": \"\",\n" +
                    "        \"idType\": \"\",\n" +
                    "        \"idNo\": \"\"\n" +
                    "        }"
            );
            fpVerificationJson.put("idType", "personOid");
            // idNo and photo come from the first person in the list, while the SDK names come from
            // the first signatory. The code assumes these describe the same person.
            fpVerificationJson.put("idNo", balanceEnquiryGetContextResult.getBody().getAccountResponse().getPersonList().get(0).getPersonOid());
            fpVerificationJson.put("photo_string", balanceEnquiryGetContextResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent());
            fpVerificationJson.put("fpMatchMode", fpMatchMode);
            fpVerificationJson.put("clientSideSDK", balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getClientSideSdk());
            fpVerificationJson.put("serverSideSDK", balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getServerSideSdk());

            intent.putExtra("FP_VERIFICATION_KEY", fpVerificationJson.toString());
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Balance Enquiry\",\"sub_title\":\"\"}");
            startActivityForResult(intent, 502);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Balance Enquiry", "Error: " + e.getMessage());
        }


    }

    private void requestForMultiFpVerification(BalanceEnquiryGetContextResult balanceEnquiryGetContextResult) {
        List<PersonInfo> personList=balanceEnquiryGetContextResult.getBody().getAccountResponse().getPersonList();
        AccountOperationInstruction accountOperationInstruction=balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();
        JSONArray signatories = new JSONArray();
        JSONObject fpVerificationJson = new JSONObject();
        try {
            String title,subTitle;
            title="Balance Enquiry";
            subTitle= AppUtils.getNameByFilter(new BalanceEnquiryGetContextResultDAO().getBalanceEnquiryGetContextResultObject().getBody().getAccountResponse().getAccountTitle(), 11);

            fpVerificationJson = new JSONObject();

            // One entry is built per signatory of the first group only, and later groups are not
            // sent to the capture screen.
            for ( int i=0;i<accountOperationInstruction.getGroups().get(0).getSignatories().size();i++) {
                fpVerificationJson = new JSONObject("{\n" +
                        "        \"fpMatchMode\": \"\",\n" +
                        "        \"clientSideSDK\": \"\",\n" +
                        "        \"serverSideSDK\": \"\",\n" +
                        "        \"photo_string\": \"\",\n" +
                        "        \"finger_list\": \"\",\n" +
                        "        \"idType\": \"\",\n" +
                        "        \"idNo\": \"\"\n" +
                        "        }"
                );
                try {
                    // The signatory's idNo is trimmed and compared to each person's personOid,
                    // ignoring case. A match supplies the photo, or a dashes placeholder when it
                    // is null, and the full name. With no match, neither key is set, and a later
                    // match would overwrite an earlier one.
                    for (int j = 0; j < personList.size(); j++) {
                        if (accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                            fpVerificationJson.put("photo_string", personList.get(j).getPhotoContent() != null ? personList.get(j).getPhotoContent() : "------------");
                            fpVerificationJson.put("name", personList.get(j).getPersonFullName());
                        }
                    }
                } catch (Exception e) {
                    // If matching throws, the signatory's own name is used, and the photo stays as
                    // the template left it.
                    fpVerificationJson.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
                    e.printStackTrace();
                }
                // The enrolled finger list, match mode, SDK names, id fields and signature flag
                // come from the signatory or instruction, never from personList.
                fpVerificationJson.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                fpVerificationJson.put("fpMatchMode", accountOperationInstruction.getFpMatchingMode());
                fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fpVerificationJson.put("serverSideSDK",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fpVerificationJson.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJson.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

                LoggerUtils.d(SUB_TAG, "fpVerificationJson: " + fpVerificationJson.toString());
                signatories.put(fpVerificationJson);
            }

            JSONObject signatoriesObject = new JSONObject();
            // The wrapper puts the first group's minimum signature count and the instruction type
            // next to the signatory list. Gson then turns it into JointAccountFpVerificationModel.
            signatoriesObject.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            signatoriesObject.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            signatoriesObject.put("signatories", signatories);
            JointAccountFpVerificationDAO jointAccountFpVerificationDAO = new JointAccountFpVerificationDAO();
            JointAccountFpVerificationModel jointAccountFpVerificationModel = new Gson().fromJson(signatoriesObject.toString(),
                    JointAccountFpVerificationModel.class);
            // The signatory model is stored through the DAO, not put into the intent. The intent
            // carries only the title and subtitle configuration.
            jointAccountFpVerificationDAO.addJoinFingerprintVerificationModelToJSON(jointAccountFpVerificationModel);
            new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(new Gson().fromJson(signatoriesObject.toString(),
                    JointAccountFpVerificationModel.class));
            Intent intent = new Intent(CustomerBalanceEnquiryActivity.this, JointFingerprintVerificationActivity.class);
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"" + title + "\",\"sub_title\":\"" + subTitle + "\"}");
            // Request code 702 is the code onActivityResult checks before reading the verification
            // result.
            startActivityForResult(intent, 702);


        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Balance Enquiry", "Error: " + e.getMessage());
        }
    }

    private JSONObject createAoi() {

        // Builds the operation instruction sent with the balance request from the context's first
        // group. It adds each signatory's captured query samples from aoiVerificationInfo.
        JSONObject accountOperationInstructionForSubmit = new JSONObject();
        try {

            List<PersonInfo> personList=balanceEnquiryGetContextResult.getBody().getAccountResponse().getPersonList();
            AccountOperationInstruction accountOperationInstruction=balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();

            LoggerUtils.d(SUB_TAG,new GsonBuilder().create().toJson(personList));

            JSONArray signatories = new JSONArray();
            JSONObject temp;
            JSONObject tempHelp;
            JSONObject fingerprint;

            // Signatory i is paired with aoiVerificationInfo entry i. A shorter array makes
            // getJSONObject throw, which lands in the catch below.
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                fingerprint = new JSONObject();
                temp = new JSONObject();
                fingerprint.put("clientSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fingerprint.put("serverSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                // query_samples and query_samples_meta must be objects in each verification entry.
                // Otherwise getJSONObject throws.
                fingerprint.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
                fingerprint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));


                temp.put("isExistingCustomer",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
                temp.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                temp.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                temp.put("isSignatureMandatory",accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                temp.put("fingerprint", fingerprint);
                temp.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());

                signatories.put(temp);

            }

            // All signatories go into one group named A, marked mandatory, with 1 signature
            // required. These are fixed values, not copied from the context's group.
            tempHelp = new JSONObject();
            JSONArray groups = new JSONArray();
            tempHelp.put("signatories", signatories);
            tempHelp.put("groupName", "A");
            tempHelp.put("isGroupMandatory", "Y");
            tempHelp.put("minSignaturesRequired", 1);

            // The group is wrapped into a one-element array by parsing its own text.
            groups = new JSONArray("[" + tempHelp + "]");

            // csbAccountNo comes from the context. The type and match mode are the enum values
            // chosen earlier, and exactly 1 group is required.
            accountOperationInstructionForSubmit.put("csbAccountNo", balanceEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);

            LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());
        } catch (Exception e) {
            // On any exception the message is shown and the object is returned as far as it was
            // filled. A failure inside the loop happens before any top-level key is put, so the
            // request then carries an empty object.
            e.printStackTrace();
            AppUtils.showMessagebtnOK(CustomerBalanceEnquiryActivity.this, "Cash Widthraw", "Error: " + e.getMessage());
        }

        return accountOperationInstructionForSubmit;
    }

}
