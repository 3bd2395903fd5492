/*
 * Shows an account's operation instruction in a one-tab pager and runs fingerprint verification
 * for its signatories. The instruction data comes from the enquiry context that
 * AOICreationEnquiryGetContextResultDAO holds. onCreate finds the views and builds the adapter,
 * then caches the context and match mode, then wires the listeners. That order matters because the
 * listeners attach to views found in the first step. When the fragment's Done button is pressed,
 * one JSON entry per signatory is sent to AOICreationEditingActivity under request 702, and
 * onActivityResult either goes on or offers a retry. A separate GetByRequestID path re-queries a
 * request after a timeout, retrying up to a shared limit before sending the user to the dashboard.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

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
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittance.request.models.SaveDetailResponse;
import net.lorvorix.android.abs.servicerequest.aoicreation.adapters.AOICreationEnquiryDetailsPagerAdapter;
import net.lorvorix.android.abs.servicerequest.aoicreation.fragments.FragmentAOICreationEnquiryDetailView;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextBody;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResult;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResultDAO;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the detail fragment's listener, so the fragment's Done and Cancel clicks arrive here
 * as onDoneButtonClicked and onCancelButtonClicked.
 */
public class AOICreationDetailsEnquiryActivity extends BaseActivity implements FragmentAOICreationEnquiryDetailView.OnAOICreationCustomerEnquiryDetailFragmentInteractionListener {

    private String TAG = AOICreationDetailsEnquiryActivity.class.getSimpleName();
    /**
     * Stays NO_MATCH_MODE until loadData replaces it with the mode from the stored instruction;
     * the request-502 branch of onActivityResult compares against it.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    private BaseViewPager pager;
    /**
     * setAdapter sets this from the instruction type; it stays NONE when the type is neither joint
     * nor single.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    private TabLayout tab_layout;
    private AOICreationEnquiryDetailsPagerAdapter aoiEnquiryDetailsPagerAdapter;
    private String errorMsg;
    private String fingerList = "rt,lt,ri";
    private String idType = "idType";
    private String customerPhotoStr = "";
    private String idNo = "idNo";
    /**
     * Replaced by the aoiVerificationInfo array from the 702 result, but only when that result
     * reports aoiVerificationStatus as true.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();

    private ImageView imvBack;
    private LinearLayout imvLogout;

    /**
     * Counts failed GetByRequestID calls. It is only ever incremented here, so the count builds up
     * over the activity's lifetime and is checked against GenericResponseHandlerUtil's resend
     * limit.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private int NETWORK_REQUEST_COUNT = 0;
    private String aoi;
    private String requestType = "transaction/balance-enquiry/v1/get-account-balance";
    private String sourceService = "get-account-balance";
    private static final String SUB_TAG = AOICreationDetailsEnquiryActivity.class.getSimpleName();
    String isEnrolled = "";
    /**
     * Set by loadData and passed to requestForMultiFpVerification when verification starts.
     */
    private AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_customer_aoi_creation_detail);
        // initializeUI calls setAdapter before loadData has run, which is why setAdapter reads the
        // context from the DAO itself instead of using the cached field.
        initializeUI();
        loadData();
        // Must run after initializeUI, because every listener here attaches to a view that
        // initializeUI looked up.
        registerUI();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Request 702 is the multi-signatory screen that requestForMultiFpVerification launches;
        // its result is a JSON string under FP_VERIFICATIONS_KEY.
        if (resultCode == Activity.RESULT_OK && requestCode == 702) {
            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

            try {
                // getBoolean throws JSONException when aoiVerificationStatus is missing or not
                // boolean; the catch below turns that into a message dialog.
                if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) {
                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                    LoggerUtils.d(TAG, aoiVerificationInfo.toString());
                    serviceCallForBalanceEnquiry();
                } else {
                    // A false status does not end the flow; it opens the retry dialog, whose OK
                    // button launches verification again.
                    customerFPVerificationRequestConfirm();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 502) {
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

            try {
                // One example: in CLIENT_SIDE_ON_DEVICE mode only
                // "SCANNED_AND_CLIENT_SIDE_VERIFIED" is accepted, compared case-insensitively. Any
                // other pairing, including NO_MATCH_MODE with any status, falls to the retry
                // dialog.
                if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                    serviceCallForBalanceEnquiry();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                    serviceCallForBalanceEnquiry();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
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

    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));

        aoiEnquiryGetContextResult = new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject();
        // getFpMtchMode turns the instruction's matching-mode string into the enum that the 502
        // branch checks.
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getFpMatchingMode());
    }

    private void registerUI() {

        // imvBackInNewHeader is not declared in this class; it is assigned in initializeUI.
        // Clearing all stored models except the agent result before leaving means a later flow
        // does not pick up this enquiry's context.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                AOICreationDetailsEnquiryActivity.this.goingBack(AOICreationDetailsEnquiryActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, AOICreationDetailsEnquiryActivity.this);
            }
        });
        // Moves the tab indicator with swipes; the tab-selected listener below drives the pager
        // the other way.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // Keeps up to two pages on each side of the current one alive.
        pager.setOffscreenPageLimit(2);
        // Gives each tab its own TextView label so its size, colour and weight can be controlled.
        // Tab 0 starts bold because it is the tab selected first.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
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

        // When a tab is selected, the pager moves to it and its label turns bold and dark; when it
        // is unselected, the label goes back to normal weight and the plain colour.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                // The cast depends on every tab having had its TextView custom view set in the
                // loop above.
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

        // Only one tab, Details, is added, so the pager and the tab listeners work with that
        // single position.
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager_customer_detail);
        tab_layout = findViewById(R.id.tab_layout_customer_detail);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));
        // Building the adapter here means the pager has its pages before registerUI attaches its
        // listeners.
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
     * The body is empty and super is not called, so the system back button does nothing. The user
     * leaves through the header back button or the fragment's Cancel.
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

        // Logs the stored enquiry context as JSON through Gson.
        LoggerUtils.d(TAG, new GsonBuilder().create().toJson(new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject()));
        AOICreationEnquiryGetContextBody balanceEnquiryGetContextBody = new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject().getBody();

        // The type is compared case-insensitively, so "Joint" or "JOINT" gives JOINT and "single"
        // gives SINGLE. Any other value shows a message and returns before an adapter is made, so
        // the pager is left without one.
        if (balanceEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if (balanceEnquiryGetContextBody.getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            AppUtils.showMessagebtnOK(this, "Balance Enquiry", "AOI Type doesn't found");
            return;
        }

        // The adapter gets the fragment manager, the pager, the resolved type and the stored
        // context result to build its pages.
        aoiEnquiryDetailsPagerAdapter = new AOICreationEnquiryDetailsPagerAdapter(getSupportFragmentManager(), pager, accountOperationInstructionType, new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject());
        pager.setAdapter(aoiEnquiryDetailsPagerAdapter);
    }

    @Override
    public void onDoneButtonClicked(View v) {
        // Done on the fragment is the only place in this class that starts fingerprint
        // verification.
        requestForFpVerification();
    }

    private void requestForFpVerification() {

        requestForMultiFpVerification(aoiEnquiryGetContextResult);

    }

    private void customerFPVerificationRequestConfirm() {
        // The dialog cannot be cancelled and autoDismiss is false, so each button dismisses it
        // itself. OK runs verification again; Cancel only closes the dialog.
        new MaterialDialog.Builder(this)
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

    private void serviceCallForBalanceEnquiry() {
    }

    private void setTraceIDAndHopCountFromBalanceEnquiryResult() {
    }

    /**
     * Closes the caller's dialog and shows an alert with two buttons. Try again sends a
     * GetByRequestID call and hands its result to the success or failure handler, together with
     * the original dialog. The other button shows a timeout notice carrying the request ID and
     * returns to the dashboard.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {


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


        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Starts the progress animation on this alert while the asynchronous call runs.
                dialog.startAnimProgress(10);
                // The header, meta and body come from GetByRequestIDRequestCreator. The callbacks
                // pass the original materialDialog, not this alert, so later handlers dismiss the
                // dialog the caller gave.
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(AOICreationDetailsEnquiryActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        AOICreationDetailsEnquiryActivity.this.handleSuccessOfGetRequestByRequestID(result, materialDialog);
                    }

                    @Override
                    public void onError(String result, int position) {
                        AOICreationDetailsEnquiryActivity.this.handleFailureOfGetRequestByRequestID(materialDialog);

                    }
                }).execute();

            }
        });

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                dialog.dismiss();
                // The helpdesk text has a suffix from RequestIDHandler appended so the user can
                // quote the request.
                AppUtils.showOkButtonMaterialMessageDialogue(
                        AOICreationDetailsEnquiryActivity.this,
                        AOICreationDetailsEnquiryActivity.this.getResources().getString(R.string.lbl_network_time_out),
                        AOICreationDetailsEnquiryActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                dialog.dismiss();
                                materialDialog.dismiss();
                                // Clears the stored models before the dashboard opens, so a new
                                // flow starts without this enquiry's context.
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(AOICreationDetailsEnquiryActivity.this, DashBoardActivity.class);
                                AOICreationDetailsEnquiryActivity.this.startActivity(intent);
                                // finish removes this activity from the back stack after the
                                // dashboard has been started.
                                AOICreationDetailsEnquiryActivity.this.finish();
                            }
                        }, R.color.light_red);

            }
        });

    }

    /**
     * Each failure raises the counter first and then compares it with the limit. With a limit of
     * 2, the first and second failures reopen the retry alert and the third shows the timeout
     * notice.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {

        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID += 1;
        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // Reopens the retry alert instead of calling the service straight away, so the user
            // chooses whether to try again.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            // Once the limit is passed, OK on this notice goes to the dashboard and finishes this
            // activity.
            AppUtils.showOkButtonMaterialMessageDialogue(
                    AOICreationDetailsEnquiryActivity.this,
                    AOICreationDetailsEnquiryActivity.this.getResources().getString(R.string.lbl_network_time_out),
                    AOICreationDetailsEnquiryActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();

                            Intent intent = new Intent(AOICreationDetailsEnquiryActivity.this, DashBoardActivity.class);
                            AOICreationDetailsEnquiryActivity.this.startActivity(intent);
                            AOICreationDetailsEnquiryActivity.this.finish();
                        }
                    }, R.color.light_red);

        }
    }

    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {

        try {

            // getJSONObject throws when body or responseJson is missing, and the catch below
            // counts that as a failure.
            String restl = new JSONObject(result).getJSONObject("body").getJSONObject("responseJson").toString();
            // A non-null result from getParsedClassFromFull for SaveDetailResponse is taken as a
            // usable response. Anything else shows the timeout notice and goes to the dashboard
            // without using up a retry.
            if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, SaveDetailResponse.class.getSimpleName()) != null) {
                handleSuccessOfBalanceEnquiryRequest(materialDialog, restl);
            } else {

                AppUtils.showOkButtonMaterialMessageDialogue(
                        AOICreationDetailsEnquiryActivity.this,
                        AOICreationDetailsEnquiryActivity.this.getResources().getString(R.string.lbl_network_time_out),
                        AOICreationDetailsEnquiryActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(AOICreationDetailsEnquiryActivity.this, DashBoardActivity.class);
                                AOICreationDetailsEnquiryActivity.this.startActivity(intent);
                                AOICreationDetailsEnquiryActivity.this.finish();
                            }
                        }, R.color.light_red);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed response goes through the same counting path as a network error, so it
            // uses up one retry.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    private void handleSuccessOfBalanceEnquiryRequest(MaterialDialog materialDialog, String result) {

    }

    /**
     * Turns a dialog that is showing progress into an error message: it stops the animation and
     * shows the message in red. Only an OK button is left, and it dismisses the dialog.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {

        LoggerUtils.d(SUB_TAG, "failureDialogue()");

        dialog.stopAnimProgress();

        dialog.getContentView().setText(responseMessage);
        dialog.setCancelable(false);
        // Both buttons are enabled before the negative one is hidden, so only OK can be used.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public void onCancelButtonClicked(View v) {
        // Cancel on the fragment is passed to cancelOperation with this activity as context.
        cancelOperation(this);
    }

    /**
     * Builds one JSON entry per signatory of group 0 only, then wraps them with that group's
     * minimum signature count and the instruction type. It launches AOICreationEditingActivity
     * with that JSON for result 702. Only JSONException is caught here.
     */
    private void requestForMultiFpVerification(AOICreationEnquiryGetContextResult aoiEnquiryGetContextResult) {
        AccountOperationInstruction accountOperationInstruction = aoiEnquiryGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();
        List<PersonInfo> personList = aoiEnquiryGetContextResult.getBody().getAccountResponse().getPersonList();
        JSONArray jsonArray = new JSONArray();
        try {
            // The account title is read again from the DAO; AppUtils.getNameByFilter shortens it
            // for the capture screen's subtitle.
            String accountName = new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject().getBody().getAccountResponse().getAccountTitle();
            String subTitle = AppUtils.getNameByFilter(accountName, 11);
            JSONObject fpVerificationJson = new JSONObject();
            // The photo is taken from the person in personList whose personOid matches the
            // signatory's idNo.
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                String photoString = getPhotoContent(personList, accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                // A signatory with no matching person gets an empty photo string instead of null.
                photoString = photoString != null ? photoString : "";

                // Each signatory starts from a fresh template that lists the expected keys; the
                // put calls below overwrite them and add the signature, customer, name and
                // photo-ID fields.
                fpVerificationJson = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");
                fpVerificationJson.put("photo_string", photoString);
                fpVerificationJson.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                fpVerificationJson.put("fpMatchMode", accountOperationInstruction.getFpMatchingMode());
                fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fpVerificationJson.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fpVerificationJson.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                // The signatory's idNo is stored as both personOid and idNo, and is the same key
                // used to look up the person's photo and photo ID.
                fpVerificationJson.put("personOid", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

                fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJson.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
                fpVerificationJson.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());

                fpVerificationJson.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                // The photo ID type and number come from the person whose personOid matches; each
                // falls back to an empty string when there is no match.
                fpVerificationJson.put("photoIdType", getPhotoIdType(personList, accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo()));
                fpVerificationJson.put("photoId", getPhotoIdNumber(personList, accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo()));

                LoggerUtils.bigD(SUB_TAG, "fpVerificationJson: " + fpVerificationJson.toString());
                jsonArray.put(fpVerificationJson);
            }

            JSONObject jsonObject = new JSONObject();
            // The minimum signature count comes from group 0, the same group whose signatories
            // were collected above.
            jsonObject.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            jsonObject.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            jsonObject.put("signatories", jsonArray);

            Intent intent = new Intent(this, AOICreationEditingActivity.class);
            intent.putExtra("FP_VERIFICATIONS_KEY", jsonObject.toString());
            // The capture screen gets a fixed title and, as its subtitle, the filtered account
            // name placed straight into the JSON text.
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Operation Instruction\",\"sub_title\":\"" + subTitle + "\"}");
            // 702 matches the first branch of onActivityResult, which reads the verification
            // summary this screen returns.
            startActivityForResult(intent, 702);

        } catch (JSONException e) {
            e.printStackTrace();
            // A JSON error shows a message and the verification screen is not launched.
            AppUtils.showMessagebtnOK(this, "Balance Enquiry", "Error: " + e.getMessage());
        }
    }

    /**
     * Uses the same lookup as the photo, but returns an empty string rather than null when no
     * person matches.
     */
    private String getPhotoIdType(List<PersonInfo> personList, String personOid) {
        PersonInfo person = getPerson(personList, personOid);
        return person != null ? person.getPhotoIdType() : "";
    }

    private String getPhotoIdNumber(List<PersonInfo> personList, String personOid) {
        PersonInfo person = getPerson(personList, personOid);
        return person != null ? person.getPhotoIdNo() : "";
    }

    /**
     * Unlike the two sibling lookups, this returns null when no person matches;
     * requestForMultiFpVerification changes that to an empty string.
     */
    private String getPhotoContent(List<PersonInfo> personList, String personOid) {
        PersonInfo person = getPerson(personList, personOid);
        return person != null ? person.getPhotoContent() : null;
    }

    /**
     * Returns the first person whose personOid equals the given value, or null if no one matches.
     */
    private PersonInfo getPerson(List<PersonInfo> personList, String personOid) {
        // A linear scan with an exact, case-sensitive equals on each person's personOid. It runs
        // three times per signatory, once each for the photo, the photo ID type and the photo ID
        // number.
        for (int i = 0; i < personList.size(); i++) {
            if (personList.get(i).getPersonOid().equals(personOid)) {
                return personList.get(i);
            }
        }
        return null;
    }
}
