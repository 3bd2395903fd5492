/*
 * Shows the detail screen for a cash deposit into a PRAN RFL account and submits that deposit. On
 * creation it reads the stored cash-deposit context result, resolves a single or joint account
 * operation instruction for CSB enrollments, and passes both to the pager adapter. When the
 * fragment reports Done, the activity posts the deposit request behind a progress dialog. A "200"
 * response code stores the result and opens the finish screen, and any other code shows the server
 * message in the same dialog. A 408 timeout leads to a prompt that looks up the outcome by request
 * ID, retried up to a shared limit before the user is sent to the dashboard with a helpdesk
 * reference.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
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
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextBody;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResult;
import net.lorvorix.android.abs.transaction.cashdeposit.models.CashDepositResultDAO;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.adapters.PranRflCashDepositDetailsPagerAdapter;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.fragments.FragmentPranRflCashDepositDetailView;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.models.PranRFLCashDepositRequestCreator;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.utils.PranRFLCashDepositURL;
import net.lorvorix.android.abs.transaction.pranrflcashdeposit.utils.PranRFLStaticData;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PranRflCustomerDetailCashDepositActivity extends BaseActivity implements FragmentPranRflCashDepositDetailView.OnCustomerCashDepositDetailFragmentInteractionListener {
    private static final String SUB_TAG = PranRflCustomerDetailCashDepositActivity.class.getSimpleName();
    /**
     * Holds the detail fragments built by the adapter; paging is switched on at the end of
     * registerUI.
     */
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private LinearLayout imvLogout;
    private LinearLayout llcashDepositSelArea;
    private PranRflCashDepositDetailsPagerAdapter cashDepositDetailsPagerAdapter;
    /**
     * Declared alongside the lookup counter, but the shown code never reads or changes it.
     */
    private int NETWORK_REQUEST_COUNT = 0;
    /**
     * Starts as NONE and only changes in setAdapter when the enrollment type is CSB, so any other
     * enrollment reaches the adapter as NONE.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    private String name = "", mobileNo = "", photoIDType = "", photoIDNumber = "";
    /**
     * Counts failed lookups by request ID across the whole life of this activity, because nothing
     * shown resets it. It is compared with the shared resend limit in
     * handleFailureOfGetRequestByRequestID.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private String requestType = "", sourceService = "";
    String isEnrolled = "";
    private CashDepositGetContextResult cashDepositGetContextResult;
    /**
     * Filled at submit time from a fresh DAO read, separately from the context result loaded in
     * initializeUI.
     */
    private CashDepositGetContextBody cashDepositGetContextBody;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Views must be found and the adapter set (initializeUI) before listeners are attached to
        // them (registerUI). A different order would make registerUI touch null fields.
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_custmer_transaction_pran_rfl_cash_deposit);
        initializeUI();
        loadData();
        registerUI();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_transaction));
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(PranRflCustomerDetailCashDepositActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, PranRflCustomerDetailCashDepositActivity.this);
            }
        });

        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // Keeps up to two pages on each side of the current one alive, so their fragment state is
        // kept while swiping.
        pager.setOffscreenPageLimit(2);
        // Replaces each tab's label with a TextView, so the selected and unselected styles can be
        // set by hand in the tab listener below.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
           TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                // The custom view is attached before its layout params are edited, because the
                // TextView only gets layout params once the tab has added it as a child. Reading
                // them earlier would give null.
                tab.setCustomView(textView);
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Tab 0 starts selected, so it is bolded up front, matching what onTabSelected
                // would do.
                if (i==0)
                    textView.setTypeface(null, Typeface.BOLD);

            }
        }
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Keeps the pager in step with a tapped tab. The TabLayoutOnPageChangeListener
                // added above handles the reverse direction, from swipe to tab.
                pager.setCurrentItem(tab.getPosition());

                TextView tabTextView = (TextView) tab.getCustomView();
                // The cast assumes every tab got its TextView in the loop above; a tab added later
                // without one would give a null custom view here.
                tabTextView.setTypeface(null, Typeface.BOLD);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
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
        // Enabled only after the listeners are in place, so a swipe always updates the tab state.
        pager.setPagingEnable(true);
    }


    private void initializeUI() {

        // Loads the previously stored context result from the DAO. setAdapter depends on this
        // field, so it has to be assigned before setAdapter is called at the end of this method.
        cashDepositGetContextResult = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject();
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager_account_detail);
        tab_layout = findViewById(R.id.tab_layout_account_detail);
        llcashDepositSelArea = findViewById(R.id.llcashDepositSelArea);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        // Adds a single details tab. The tab strip is then hidden, so navigation relies on the
        // pager alone.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));

        llcashDepositSelArea.setVisibility(View.VISIBLE);
        tab_layout.setVisibility(View.GONE);
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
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
     * No super call and no body, so the system back key does nothing here. Leaving the screen goes
     * through the header back button or the cancel action.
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
     * Resolves the operation instruction before the adapter is built. For example, enrollment
     * "csb" with instruction "Joint" matches case-insensitively and gives JOINT.
     */
    private void setAdapter() {
           if (cashDepositGetContextResult.getBody().getAccountResponse().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {
            if (cashDepositGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
                accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
            } else if (cashDepositGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
                accountOperationInstructionType = AccountOperationInstructionType.JOINT;

            } else {
                // An unknown instruction type on a CSB enrollment shows a message and returns
                // early, so no adapter is ever set and the pager stays empty.
                AppUtils.showMessagebtnOK(PranRflCustomerDetailCashDepositActivity.this, "Cash Deposit", "AOI Type doesn't found");
                return;
            }
        }

        // The adapter receives both the resolved instruction type and the full context result, so
        // it gets the same data that was used to decide the type.
        cashDepositDetailsPagerAdapter = new PranRflCashDepositDetailsPagerAdapter(this, getSupportFragmentManager(), pager, accountOperationInstructionType, cashDepositGetContextResult);

        pager.setAdapter(cashDepositDetailsPagerAdapter);
    }

    @Override
    public void onDoneButtonClicked(View v) {
        // Empty field and message arrays are passed, so the outcome depends only on what
        // Validators.validateFields does with no fields. The callback ignores the dialog action.
        if (Validators.validateFields(this, new String[0], new String[0], new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        })) {
            // Disabling the fragment's button before the network call blocks a second submit. Both
            // async callbacks turn it back on.
            FragmentPranRflCashDepositDetailView.setButtonEnability(false);
            serviceCallForCashDeposit();
        }
    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onCustomerCashDepositDetailFragmentListener(Product product, String cashWithdrawalTitleValue, String initialWithdrawAmount) {
    }

    private void setTraceIDAndHopCountFromCashDepositResult() {
        try {
            // Reads the stored deposit result, although only the fixed empty trace ID and zero hop
            // count below are passed to RequestIDHandler.
            CashDepositResult cashDepositResult = new CashDepositResultDAO().getCashDepositResultObject();
            String traceID = "";
            int hopCount = 0;

            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);

            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);

        } catch (Exception e) {

            // If reading the stored result throws, the same empty trace ID and zero hop count are
            // still handed to RequestIDHandler, so the handler is set on every path.
            RequestIDHandler.setTraceIDFromPreviousRequest("");

            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }
    private void serviceCallForCashDeposit() {
        // autoDismiss(false) keeps the button handlers below in control of closing the dialog. The
        // same dialog is later reused to show success or failure text.
        MaterialDialog dialog = new MaterialDialog.Builder(this).contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).autoDismiss(false).title(getResources().getString(R.string.lbl_cash_deposit)).content(getResources().getString(R.string.lbl_submitting_request)).show();
        dialog.startAnimProgress(10);

        // Reads the context body again from the DAO at submit time, and it is this copy that goes
        // into the request body with the static RFL and receipt codes.
        cashDepositGetContextBody = new CashDepositGetContextResultDAO().getCashDepositGetContextResultObject().getBody();

        new AppUtils.AsyncTaskApiCall(PranRFLCashDepositURL.URL_RFL_CASH_DEPOSIT_TO_PRAN_RFL_ACCOUNT, PranRFLCashDepositRequestCreator.getHeaderForCashDepositSubmitRequest(PranRflCustomerDetailCashDepositActivity.this), PranRFLCashDepositRequestCreator.getMetaForCashDepositSubmitRequest(), PranRFLCashDepositRequestCreator.getBodyForCashDepositSubmitRequest(PranRFLStaticData.pranRFLCode, PranRFLStaticData.pranRFLReceiptCode,cashDepositGetContextBody), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                FragmentPranRflCashDepositDetailView.setButtonEnability(true);
                // A result string only means the call completed. Whether the deposit succeeded is
                // decided from the header's response code in handleSuccessOfCashDepositRequest.
                handleSuccessOfCashDepositRequest(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                FragmentPranRflCashDepositDetailView.setButtonEnability(true);
                // on timeout, offer to look up the outcome by request ID
                if (errorCode == 408)
                    serviceCallGetByRequestIDRequest(dialog);
                else {

                    // Any error other than 408 shows the code as the title and the message as the
                    // body. Confirming closes both that message and the progress dialog.
                    AppUtils.showOkButtonMaterialMessageDialogue(PranRflCustomerDetailCashDepositActivity.this, errorCode + "", msg, new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog messageDialog, DialogAction which) {
                            messageDialog.dismiss();
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
                }
            }
        }).execute();
    }

    private void serviceCallGetByRequestIDRequest(MaterialDialog dialog) {

        // The progress dialog is closed and replaced by a prompt with two choices: try again (look
        // up the outcome by request ID) or contact support.
        dialog.dismiss();
        MaterialDialog materialDialog = new MaterialDialog.Builder(PranRflCustomerDetailCashDepositActivity.this).title(getResources().getString(R.string.lbl_alert)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_send_request_again)).contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).positiveText(getResources().getString(R.string.lbl_button_try_again)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_contact_doer)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();

        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each lookup builds a fresh request through GetByRequestIDRequestCreator. Success
                // and failure are both routed through handlers that can reopen this prompt.
                materialDialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID, GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(PranRflCustomerDetailCashDepositActivity.this), GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(), GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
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

        materialDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                materialDialog.dismiss();
                // Appends the last 6 digits of the lookup request ID, so the user has a reference
                // for the helpdesk.
                AppUtils.showOkButtonMaterialMessageDialogue(PranRflCustomerDetailCashDepositActivity.this,
                        PranRflCustomerDetailCashDepositActivity.this.getResources().getString(R.string.lbl_network_time_out),
                        PranRflCustomerDetailCashDepositActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog messageDialog, DialogAction which) {

                                messageDialog.dismiss();
                                dialog.dismiss();

                                // Clears the stored models except the agent result before
                                // returning to the dashboard, and finish() removes this screen
                                // from the back stack.
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(PranRflCustomerDetailCashDepositActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });
    }
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        // Pre-increments before comparing, so the prompt is reopened while the running failure
        // count stays at or below the limit. If the limit were 3, failures 1 to 3 reopen the
        // prompt and failure 4 shows the helpdesk message.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // Reopening passes the already-dismissed prompt, which
            // serviceCallGetByRequestIDRequest dismisses again before building a new one.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(PranRflCustomerDetailCashDepositActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();

                            // Same exit as the contact-support choice: stored models except the
                            // agent result are cleared, then the dashboard opens and this activity
                            // finishes.
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(PranRflCustomerDetailCashDepositActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // The lookup response wraps the original deposit response as the object
            // body.responseJson. That inner JSON is extracted and treated as if the deposit call
            // had returned it.
            JSONObject bodyJSON = jsonObject.getJSONObject("body");
            String responseJSON = bodyJSON.getJSONObject("responseJson").toString();
            materialDialog.stopAnimProgress();

            // A null parse result means the stored response could not be read as a
            // CashDepositResult, so the user gets the timeout message with the request ID
            // reference instead of a retry.
            Object cashDepositObject = GenericResponseHandlerUtil.getParsedClassFromFull(responseJSON, CashDepositResult.class.getSimpleName());
            if (cashDepositObject != null) {
                // Passes the prompt dialog in place of the progress dialog, so success or failure
                // text appears in the dialog the user is looking at.
                handleSuccessOfCashDepositRequest(materialDialog, responseJSON);
            } else {
                AppUtils.showOkButtonMaterialMessageDialogue(PranRflCustomerDetailCashDepositActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();

                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(PranRflCustomerDetailCashDepositActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Missing "body" or "responseJson" keys, or malformed JSON, count as one more failed
            // lookup against the shared retry limit.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }
    private void handleSuccessOfCashDepositRequest(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Missing "header", "responseCode" or "responseMessage" keys throw JSONException,
            // which the catch below turns into a failure dialog showing the exception text.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The code is compared as a string, so only "200" counts as success. Any other value,
            // such as "400", shows responseMessage through failureDialogue.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                dialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.setCancelable(false);
                Gson gson = new GsonBuilder().create();
                // The whole response is parsed into a CashDepositResult and saved through the DAO
                // before the finish screen is started.
                CashDepositResult depositResult = gson.fromJson(result, CashDepositResult.class);
                new CashDepositResultDAO().addCashDepositResultResponseToJSON(depositResult);
                setTraceIDAndHopCountFromCashDepositResult();
                startActivity(this, PranRflCashDepositFinishActivity.class,true);

                dialog.dismiss();
            } else {
                // Reuses the current dialog to show the message rather than opening a new one.
                failureDialogue(dialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());

        }
    }
    /**
     * Turns a progress dialog into an error notice: it stops the animation, shows the message in
     * red, and leaves only an enabled OK button that dismisses the dialog.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        // Both buttons are enabled first, then the negative one is hidden, so only OK can be
        // pressed whatever state the dialog was in before.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });
    }

}
