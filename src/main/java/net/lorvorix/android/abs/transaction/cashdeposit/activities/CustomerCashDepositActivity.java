/*
 * Runs the customer cash-deposit screen: it shows a details tab, plus a bearer tab when the board
 * menu item is "Bearer Deposit", and submits the deposit to one of four endpoints. initializeUI
 * reads the stored deposit context and menu item to pick the URL, request type and source service,
 * and builds the pager adapter. The fragments report back through the listener methods, and bearer
 * details are cached in fields. Submission shows a progress dialog. A 408 timeout starts a retry
 * flow that asks for the request by its ID, with a capped number of retries. Success stores the
 * result and opens the finish screen.
 */
package net.lorvorix.android.abs.transaction.cashdeposit.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MenuManagerV2;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.adapters.CashDepositDetailsPagerAdapter;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.FragmentCustomerCashDepositBearerView;
import net.lorvorix.android.abs.transaction.cashdeposit.fragments.FragmentCustomerCashDepositDetailView;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositBearerInfo;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextBody;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositRequestCreator;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.utils.CashDepositURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class CustomerCashDepositActivity extends BaseActivity implements FragmentCustomerCashDepositDetailView.OnCustomerCashDepositDetailFragmentInteractionListener, FragmentCustomerCashDepositBearerView.OnCustomerCashDepositBearerFragmentInteractionListener {
    private static final String SUB_TAG = CustomerCashDepositActivity.class.getSimpleName();

    private CashDepositDetailsPagerAdapter cashDepositDetailsPagerAdapter;
    /**
     * Loaded once in initializeUI and read by setAdapter to choose the account operation
     * instruction type and to feed the pager adapter.
     */
    private CashDepositGetContextResult cashDepositGetContextResult;

    private LinearLayout imvLogout, llcashDepositSelArea;

    private BaseViewPager pager;
    private TabLayout tab_layout;

    /**
     * Not read or written anywhere in this class; the retry cap uses
     * NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID instead.
     */
    private int NETWORK_REQUEST_COUNT = 0;

    /**
     * Stays NONE unless setAdapter finds a "CSB" enrollment with a "single" or "joint"
     * instruction, so other accounts reach the adapter with NONE.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;


    // bearer view
    private String name = "";
    /**
     * These five fields start empty and are filled only by onCustomerBearerFragmentListener. A
     * self deposit therefore sends empty bearer values in CashDepositBearerInfo.
     */
    private String mobileNo = "";
    private String photoIDType = "";
    private String photoIDNumber = "";
    private String bearerPhoto = "";


    /**
     * Counts failed get-by-request-id attempts. Nothing in this class resets it, so the cap covers
     * every timeout retry for the whole lifetime of the activity.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    /**
     * url, requestType and sourceService are chosen together in initializeUI and passed together
     * to the submit call; they must change as a set.
     */
    private String url = "";
    private String requestType = "";
    private String sourceService = "";

    /**
     * Holds the account's enrollment type from the deposit context, or "CSB" if reading it throws;
     * it is compared case-insensitively against "CSB".
     */
    String isEnrolled = "";
    String type = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        // The layout must be set before initializeUI, because every findViewById there looks
        // inside it.
        setContentView(R.layout.activity_custmer_transaction_cash_deposit);
        // initializeUI runs before registerUI because registerUI attaches listeners to the views
        // and tabs that initializeUI finds and adds.
        initializeUI();
        loadData();
        registerUI();
    }

    private void loadData(){
        setTitle(getResources().getString(R.string.lbl_title_transaction));

    }

    private void registerUI() {
        // imvBackInNewHeader is assigned in initializeUI, so this listener depends on that method
        // having already run.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(CustomerCashDepositActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CustomerCashDepositActivity.this);
            }
        });
        // Moves the tab indicator when the user swipes. The tab listener below does the reverse,
        // changing the page when a tab is tapped.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // Keeps up to two pages on each side alive, so the details and bearer fragments keep their
        // entered state while the user switches tabs.
        pager.setOffscreenPageLimit(2);

        // Gives each tab its own TextView so that its size, colour and weight can be set; the tab
        // listener later casts getCustomView back to TextView.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // This comes after setCustomView because a new TextView has no layout params
                // (getLayoutParams returns null) until it is added to the tab.
                tabTextView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Only the first tab starts bold, matching it being the selected tab when the
                // screen opens.
                if (i == 0 ){
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with a tapped tab, then bolds and recolours the custom
                // TextView set up above.
                pager.setCurrentItem(tab.getPosition());
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = (TextView) tab.getCustomView();
                // Resets the tab that lost selection to normal weight and the default indicator
                // colour, so only one tab looks bold at a time.
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Every callback here is empty, so this listener has no effect beyond the TabLayout
        // listener added earlier.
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
        // Loads the stored deposit context once for setAdapter. The URL choice below reads the
        // same store again through new DAO instances.
        cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager_account_detail);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout_account_detail);
        llcashDepositSelArea = (LinearLayout) findViewById(R.id.llcashDepositSelArea);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        // The details tab is always added; the bearer tab is added only for the "Bearer Deposit"
        // menu item.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));

        // For "Bearer Deposit" the two-tab strip is shown and the selection area hidden; for any
        // other menu item it is the other way round.
        if(new MenuManagerV2().getLatestBoardMenuItem(this).getMenuText().equalsIgnoreCase("Bearer Deposit")){
            tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_bearer_info)));
            llcashDepositSelArea.setVisibility(View.GONE);
            tab_layout.setVisibility(View.VISIBLE);
        } else {
            llcashDepositSelArea.setVisibility(View.VISIBLE);
            tab_layout.setVisibility(View.GONE);
        }

        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        // Must run after the tabs and pager are found. It may return early without setting an
        // adapter if the instruction type is not recognised.
        setAdapter();

        // This default is replaced by one of the branches below, which together set url,
        // requestType and sourceService.
        url = CashDepositURL.URL_CASH_DEPOSIT_TO_ENROLLED_ACCOUNT;

        try {
            // If any link in this chain throws (for example a missing body or account response),
            // the catch falls back to "CSB".
            isEnrolled = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject().getBody().getAccountResponse().getEnrollmentType();
        } catch (Exception e){
            e.printStackTrace();
            isEnrolled = "CSB";
        }

        // for self
        if(new MenuManagerV2().getLatestBoardMenuItem(this).getMenuText().equalsIgnoreCase("Cash Deposit")){

            if(new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject() != null && isEnrolled.compareToIgnoreCase("CSB") == 0){

                url = CashDepositURL.URL_CASH_DEPOSIT_TO_ENROLLED_ACCOUNT;
                requestType = "transaction/cash-deposit/v1/self-deposit-to-enrolled-account";
                sourceService = "self-deposit-to-enrolled-account";

            } else {
                url = CashDepositURL.URL_CASH_DEPOSIT_TO_UNENROLLED_ACCOUNT;
                requestType = "transaction/cash-deposit/v1/self-deposit-to-unenrolled-account";
                sourceService = "self-deposit-to-unenrolled-account";

            }

            // for bearer
        } else {
            // Any menu item other than "Cash Deposit" takes this bearer branch, using the same
            // enrolled or unenrolled test as the self branch.
            if(new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject() != null && isEnrolled.compareToIgnoreCase("CSB") == 0) {
                url = CashDepositURL.URL_BEARER_CASH_DEPOSIT_TO_ENROLLED_ACCOUNT;
                requestType = "transaction/cash-deposit/v1/bearer-deposit-to-enrolled-account";
                sourceService = "bearer-deposit-to-enrolled-account";
            } else {
                url = CashDepositURL.URL_BEARER_CASH_DEPOSIT_TO_UNENROLLED_ACCOUNT;
                requestType = "transaction/cash-deposit/v1/bearer-deposit-to-unenrolled-account";
                sourceService = "bearer-deposit-to-unenrolled-account";
            }
        }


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

        // The instruction type is resolved only for "CSB" enrollment. Example: "CSB" with "Joint"
        // gives JOINT, "CSB" with "other" shows a message and returns without setting an adapter,
        // and any non-CSB enrollment keeps NONE.
        if (cashDepositGetContextResult.getBody().getAccountResponse().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {
            if (cashDepositGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
                accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
            } else if (cashDepositGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
                accountOperationInstructionType = AccountOperationInstructionType.JOINT;
            } else {
                AppUtils.showMessagebtnOK(this, "Cash Deposit", "AOI Type doesn't found");
                return;
            }
        }

        // The adapter gets the pager and the resolved instruction type, so it must be built only
        // after the branch above has run.
        cashDepositDetailsPagerAdapter = new CashDepositDetailsPagerAdapter(CustomerCashDepositActivity.this,
                getSupportFragmentManager(), pager, accountOperationInstructionType, cashDepositGetContextResult);
        pager.setAdapter(cashDepositDetailsPagerAdapter);


    }

    @Override
    public void onDoneButtonClicked(View v) {

        // In self mode the fields and messages arrays are empty, so the validator is given nothing
        // to check before submitting. In bearer mode this button only moves the pager to the next
        // tab.
        if(new MenuManagerV2().getLatestBoardMenuItem(this).getMenuText().equalsIgnoreCase("Cash Deposit")) {
            String[] fields = {};
            String[] errorMessages = {};
            if (Validators.validateFields(this, fields, errorMessages, new Validators.FieldValidatorCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                }
            })) {
                // Disables the details button while the request runs; both callbacks of
                // serviceCallForCashDeposit turn it back on for the "self" type.
                FragmentCustomerCashDepositDetailView.setButtonEnability(false);
                serviceCallForCashDeposit("self");
            }

        } else {
            pager.setCurrentItem(pager.getCurrentItem() + 1);
        }

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Clears the trace ID to "" and the hop count to 0 on both the normal and the exception path.
     * The call to getCashDepositResultObject only matters if it throws.
     */
    private void setTraceIDAndHopCountFromCashDepositResult(){
        try{
            new CashDepositResultDAO().getCashDepositResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        } catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * type is "self" or "bearer" and decides which fragment's button is re-enabled when the call
     * ends. The request also uses url, requestType, sourceService and the bearer fields that were
     * set earlier.
     */
    private void serviceCallForCashDeposit(final String type){

        // autoDismiss false and cancelable false keep the dialog up until code dismisses it. The
        // same dialog is later reused to show success or failure text.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(CustomerCashDepositActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(this.getResources().getString(R.string.lbl_cash_deposit))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        materialDialog.startAnimProgress(10);

        // Throws if the context result was never stored, since getBody is called on the DAO result
        // without a null check.
        CashDepositGetContextBody getContextBody =  new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject().getBody();


        // The body combines the account number, deposit amount and branch/service point IDs from
        // the context, the role lookup results, and the cached bearer details.
        new AppUtils.AsyncTaskApiCall(url, CashDepositRequestCreator.getHeaderForCashDepositSubmitRequest(this, requestType ,sourceService),
                CashDepositRequestCreator.getMetaForCashDepositSubmitRequest(),
                CashDepositRequestCreator.getBodyForCashDepositSubmitRequest(this,
                        getContextBody.getAccountResponse().getBankAccountNo(),
                        getContextBody.getDepositAmount(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        new CashDepositBearerInfo(name, mobileNo, photoIDType, photoIDNumber, bearerPhoto,
                                getContextBody.getAccountResponse().getAccountBranchOid(),
                                getContextBody.getAccountResponse().getAccountServicePointOid())),
                new IAsyncTaskCallback() {


                    @Override
                    public void onResult(String result) {

                        // The button is re-enabled before the response is parsed, so the user can
                        // submit again even if the response turns out to be a failure.
                        if(type.trim().equalsIgnoreCase("self")){

                            FragmentCustomerCashDepositDetailView.setButtonEnability(true);
                        } else if(type.trim().equalsIgnoreCase("bearer")){

                            FragmentCustomerCashDepositBearerView.setButtonEnability(true);
                        }

                        handleSuccessOfCashDepositRequest(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int responseCode) {

                        if(type.trim().equalsIgnoreCase("self")){

                            FragmentCustomerCashDepositDetailView.setButtonEnability(true);
                        } else if(type.trim().equalsIgnoreCase("bearer")){

                            FragmentCustomerCashDepositBearerView.setButtonEnability(true);
                        }

                        // A 408 timeout does not mean the deposit failed. The flow asks the server
                        // for the request by its ID instead of showing an error. Any other code
                        // shows the code and message, and OK closes both that message and the
                        // progress dialog.
                        if (responseCode == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        } else {
                            AppUtils.showOkButtonMaterialMessageDialogue(CustomerCashDepositActivity.this,
                                    responseCode + "", msg, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            materialDialog.dismiss();
                                        }
                                    },
                                    R.color.light_red);
                        }
                    }
                }).execute();
    }

    // get by request-id

    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {

        // Closes the submit progress dialog before showing the retry choice. Later handlers
        // receive the new dialog, not this one.
        materialDialog.dismiss();
        final MaterialDialog dialog = new MaterialDialog.Builder(CustomerCashDepositActivity.this)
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

        // Try again replays the lookup by request ID. A reply with a body goes to the success
        // handler; any error counts toward the retry cap.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID, GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(
                        CustomerCashDepositActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                handleSuccessOfGetRequestByRequestID(result, dialog);
                            }

                            @Override
                            public void onError(String msg, int responseCode) {
                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }).execute();
            }
        });

        // Giving up shows the last six digits of the request ID for the help desk. OK clears
        // stored models except the agent result, then opens the dashboard and finishes this
        // screen.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(CustomerCashDepositActivity.this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                // dialog here is the callback's own parameter, meaning the message
                                // dialog; materialDialog is the already dismissed submit dialog
                                // passed into this method.
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerCashDepositActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        },
                        R.color.light_red);
            }
        });

    }

    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {

        // Pre-increment makes the first failure count 1. Example: with a maximum of 3, failures 1
        // to 3 show the retry choice again and failure 4 shows the help-desk message.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // The dismissed dialog is passed on only so it can be dismissed again;
            // serviceCallGetByRequestIDRequest builds a fresh retry dialog.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(CustomerCashDepositActivity.this, getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Same exit as giving up from the retry dialog: stored models are
                            // cleared except the agent result, then the screen returns to the
                            // dashboard.
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(CustomerCashDepositActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    },
                    R.color.light_red);

        }
    }

    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {

        try {

            JSONObject jsonObject = new JSONObject(result);
            // The stored deposit response is nested under body.responseJson. Only that inner
            // object goes on to the deposit handler, which expects a header with a responseCode.
            String responseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();
            materialDialog.stopAnimProgress();
            // A null parse result means the stored response is not a cash deposit result, so the
            // user is sent to the help desk instead of the finish screen.
            if (GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, CashDepositResult.class.getSimpleName()) != null) {
                handleSuccessOfCashDepositRequest(materialDialog, responseJson);
            } else {
                AppUtils.showOkButtonMaterialMessageDialogue(CustomerCashDepositActivity.this, getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerCashDepositActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        },
                        R.color.light_red);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply that cannot be parsed as JSON counts as one more failed attempt toward the
            // retry cap.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    private void handleSuccessOfCashDepositRequest(MaterialDialog materialDialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            // responseCode is read as a string from the body's header, separately from the HTTP
            // code. Only "200" counts as success; any other value shows responseMessage in the
            // same dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.setCancelable(false);

                // The result is stored and the trace fields reset before CashDepositFinishActivity
                // starts, so that screen can read the saved result.
                CashDepositResult cashDepositResult = new GsonBuilder().create().fromJson(result, CashDepositResult.class);
                new CashDepositResultDAO().addCashDepositResultResponseToJSON(cashDepositResult);
                setTraceIDAndHopCountFromCashDepositResult();
                startActivity(this, CashDepositFinishActivity.class, true);
                materialDialog.dismiss();

            } else
                failureDialogue(materialDialog, responseMessage);

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure in parsing or storing, including a missing header field, ends here and
            // shows the exception message in the dialog.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the given progress dialog into an error dialog: red message text, only an OK button,
     * and OK just closes it so the user stays on this screen.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);

        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

    @Override
    public void onCancelButtonClicked(View v)
    {
        cancelOperation(CustomerCashDepositActivity.this);
    }

    @Override
    public void onCustomerCashDepositDetailFragmentListener(Product product, String title, String initialDeposit) {

    }


    @Override
    public void onCustomerBearerFragmentListener(String name, String mobileNo, String photoIDType, String photoIDNumber, String bearerPhoto) {

        this.name = name;
        this.mobileNo = mobileNo;
        this.bearerPhoto = bearerPhoto;
        // Maps the displayed ID type to the code sent in the request, for example "Passport" to
        // "PassportNo". Any other label leaves the previous value, which is "" before the first
        // match.
        if (photoIDType.compareToIgnoreCase("NID") == 0) {
            this.photoIDType = "NID";

        } else if (photoIDType.compareToIgnoreCase("Passport") == 0) {
            this.photoIDType = "PassportNo";
        } else if (photoIDType.compareToIgnoreCase("Birth Certificate") == 0) {
            this.photoIDType = "BirthCertificate";
        } else if (photoIDType.compareToIgnoreCase("Driving License") == 0) {
            this.photoIDType = "DrivingLicense";
        }
        this.photoIDNumber = photoIDNumber;
    }

    @Override
    public void onDoneButtonClickedB(View v) {
        // Order matters: each field is paired with the error message at the same index.
        String[] fields = {name, mobileNo, photoIDType, photoIDNumber, bearerPhoto};
        String[] errorMessages = {
                getResources().getString(R.string.name_error_msg),
                getResources().getString(R.string.phone_number_error_msg),
                getResources().getString(R.string.photo_id_type_error_msg),
                getResources().getString(R.string.photo_id_number_error_msg),
                getResources().getString(R.string.bearer_photo_error_msg)
        };
        if (Validators.validateFields(this, fields, errorMessages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        })) {
            // Disables the bearer button during submission; both callbacks of
            // serviceCallForCashDeposit re-enable it for the "bearer" type.
            FragmentCustomerCashDepositBearerView.setButtonEnability(false);
            serviceCallForCashDeposit("bearer");
        }
    }

    @Override
    public void onCancelButtonClickedB(View v) {
        cancelOperation(CustomerCashDepositActivity.this);
    }
}
