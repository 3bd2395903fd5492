/*
 * Runs the customer side of a cash withdrawal. It reads a stored withdrawal context and shows its
 * details in a pager. On Done it authorizes the withdrawal in one of two ways: the agent types an
 * OTP carried in the context, or the account's signatories pass fingerprint verification.
 * Fingerprint input is built from the first signatory group and handed to a separate verification
 * screen, and its result comes back through onActivityResult, which submits the withdrawal with an
 * operation-instruction JSON built by createAoi. A timeout starts a request-ID status lookup with
 * bounded retries, and each biometric rejection from the server counts toward a limit after which
 * an OTP is requested instead. Every final outcome either opens the finish screen or clears stored
 * models and returns to the dashboard.
 */
package net.lorvorix.android.abs.transaction.cashwithdrawal.activities;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.List;

import net.lorvorix.android.R;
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
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.cashwithdrawal.adapters.CashWithdrawDetailsPagerAdapter;
import net.lorvorix.android.abs.transaction.cashwithdrawal.fragments.FragmentCustomerWithdrawDetailView;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawGetContextResultDAO;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawRequestCreator;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawResult;
import net.lorvorix.android.abs.transaction.cashwithdrawal.models.CashWithdrawResultDAO;
import net.lorvorix.android.abs.transaction.cashwithdrawal.utils.CashWithdrawURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the detail fragment's listener, so the Done and Cancel buttons on the pager pages
 * call back into this activity.
 */
public class CustomerCashWithdrawActivity extends BaseActivity implements
        FragmentCustomerWithdrawDetailView.OnCustomerWithdrawDetailFragmentInteractionListener {
    /**
     * Log tag used by every LoggerUtils call in this class.
     */
    private static final String SUB_TAG = CustomerCashWithdrawActivity.class.getSimpleName();
    /**
     * Set only when setAdapter recognizes the operation instruction type; otherwise it stays null
     * and the pager gets no adapter.
     */
    private CashWithdrawDetailsPagerAdapter cashWithdrawDetailsPagerAdapter;
    /**
     * Starts as NONE, and setAdapter replaces it with JOINT or SINGLE. createAoi sends its string
     * form as operationInstructionType, so it must be set before a withdrawal is submitted.
     */
    private AccountOperationInstructionType accountOperationInstructionType = AccountOperationInstructionType.NONE;
    /**
     * Derived once in loadData from the context's matching-mode string. The same value goes into
     * the fingerprint verification JSON and the submitted AOI, and it decides which
     * single-verification status onActivityResult accepts.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Loaded once in loadData and read by almost every step after that.
     * requestForMultiFpVerification and serviceCallForCashWithdraw also fetch a fresh copy from
     * the DAO for some values.
     */
    private CashWithdrawGetContextResult cashWithdrawGetContextResult;
    /**
     * Stays an empty array until a successful joint verification fills it. createAoi reads entry i
     * for signatory i, so on the OTP path every lookup fails inside its own try and no query
     * templates are added.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    /**
     * Counts failed status lookups after a timeout. The shown code only increments it, so the
     * limit applies across the whole life of this activity.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private String requestType = "";
    private String sourceService = "";
    /**
     * Trace id and hop count taken from the OTP response header.
     * setTraceIDAndHopCountFromOTPResonse passes them to RequestIDHandler so the next request
     * continues the same trace.
     */
    String traceIdFromOTP="";
    int hopCountFromOTP=0;
    private boolean isOTPVerified=false;
    /**
     * Filled from the context's otp on the OTP path and empty otherwise. The typed code is
     * compared with it, and it is also sent in the withdrawal body.
     */
    private String OTP="";
    /**
     * Set to "Yes" only on the OTP path and otherwise left empty. It goes into the withdrawal body
     * together with OTP.
     */
    private String isOTP = "";
    private LinearLayout imvLogout;
    /**
     * initializeUI creates this field with a length-locking watcher. otpValidation swaps in a
     * plain new EditText each time, and that is the one shown in the OTP dialog.
     */
    EditText input;
    /**
     * Limit on server-side biometric rejections. With 3, the third "500-bio" reply raises the
     * counter to 3, and after that Done and the failure dialog both move to an OTP request.
     */
    private int noOfFpVerificationRetryValue=3;
    /**
     * Raised only in handleSuccessOfCashWithdrawRequest on a "500-bio" response. Local
     * verification failures handled in onActivityResult do not change it.
     */
    private int fpVerificationForRemittanceRetry=0;

    /**
     * Order matters here. loadData must run before initializeUI because setAdapter reads the
     * context and match mode, and initializeUI must run before registerUI because the listeners
     * attach to views it finds.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets vector drawables from resources load through AppCompat on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_transaction_cash_withdraw_details);
        loadData();
        initializeUI();
        registerUI();
    }

    /**
     * Reads the withdrawal context stored by an earlier screen and converts its operation
     * instruction's matching-mode string into an FpMatchMode, which later fingerprint and AOI
     * steps rely on.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_transaction));
        cashWithdrawGetContextResult = new CashWithdrawGetContextResultDAO().getCashWithdrawGetContextResultObject();
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getFpMatchingMode());
    }

    /**
     * Wires the header icons and pager behaviour. It needs the views that initializeUI has already
     * looked up.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Back goes through BaseActivity's goingBack, because onBackPressed in this class
                // is deliberately empty.
                goingBack(CustomerCashWithdrawActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, CustomerCashWithdrawActivity.this);
            }
        });
        // Keeps one page on each side of the current one alive, so the detail fragments keep their
        // state while the user swipes.
        pager.setOffscreenPageLimit(1);
        // The listener does nothing; page changes need no handling in this activity.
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

        // BaseViewPager's switch that allows the user to swipe between pages.
        pager.setPagingEnable(true);
    }

    /**
     * Typed as BaseViewPager rather than ViewPager because registerUI calls setPagingEnable on it.
     */
    private BaseViewPager pager;

    /**
     * Finds the views before setAdapter runs, because the adapter is constructed with the pager.
     */
    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager_account_detail);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        setAdapter();

        // A number-only field whose watcher stops further typing once the text is a valid OTP.
        input = new EditText(this);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
        input.setLayoutParams(lp);
        input.setInputType(InputType.TYPE_CLASS_NUMBER);
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once Validators accepts the text, a LengthFilter of the current length is
                // applied. For example, if six digits are valid, the filter becomes 6 and a
                // seventh digit is rejected.
                if (Validators.isOtpValid(s.toString())) {
                    InputFilter inputFilter = new InputFilter.LengthFilter(s.length());
                    input.setFilters(new InputFilter[]{inputFilter});
                } else {
                    // Text that is not a valid OTP clears any compound drawables on the field.
                    input.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });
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
     * Left empty so the system back press does not close the screen mid-transaction; the header
     * back icon is the only way back.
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
     * Maps the context's instruction type, ignoring case, so "Joint" gives JOINT and "SINGLE"
     * gives SINGLE. Any other value shows a message and returns before an adapter is made, which
     * leaves the pager empty and the type NONE.
     */
    private void setAdapter() {
        if (cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        } else if (cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else {
            AppUtils.showMessagebtnOK(this, "Cash Widthraw", "AOI Type doesn't found");
            return;
        }

        cashWithdrawDetailsPagerAdapter = new CashWithdrawDetailsPagerAdapter(getSupportFragmentManager(),
                pager,
                accountOperationInstructionType,
                cashWithdrawGetContextResult);
        pager.setAdapter(cashWithdrawDetailsPagerAdapter);
    }

    /**
     * Picks the authorization route. If the context says transactionByOtp is "Yes", OTP entry is
     * used. Otherwise fingerprint verification is used while fewer than
     * noOfFpVerificationRetryValue server rejections have happened. When that limit is reached, an
     * OTP is requested from the server instead.
     */
    @Override
    public void onDoneButtonClicked(View v) {
        // No fields or messages are given to the validator; the rest of the method runs only when
        // it returns true.
        if (Validators.validateFields(CustomerCashWithdrawActivity.this,
                new String[]{},
                new String[]{},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })
        ) {
            // Null or blank values skip the OTP route, and "yes" matches as well as "Yes" because
            // the comparison ignores case.
            if(cashWithdrawGetContextResult.getBody().getAccountResponse().getTransactionByOtp()!=null &&
                    cashWithdrawGetContextResult.getBody().getAccountResponse().getTransactionByOtp().trim().length()>0 &&
                    cashWithdrawGetContextResult.getBody().getAccountResponse().getTransactionByOtp().compareToIgnoreCase("Yes")==0){
                // The OTP comes in the context itself, so the comparison in otpValidation is done
                // on the device. Without a non-blank OTP the user is only told to contact the
                // doer.
                if(cashWithdrawGetContextResult.getBody().getAccountResponse().getOtp()!=null &&
                        cashWithdrawGetContextResult.getBody().getAccountResponse().getOtp().trim().length()>0 &&
                        cashWithdrawGetContextResult.getBody().getAccountResponse().getOtp().trim().length()>0){
                    // Storing the OTP and the "Yes" flag here means serviceCallForCashWithdraw
                    // later sends them in the request body.
                    OTP = cashWithdrawGetContextResult.getBody().getAccountResponse().getOtp();
                    isOTP = "Yes";
                    otpValidation();
                }else{
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getResources().getString(R.string.lbl_alert))
                            .setMessage(getResources().getString(R.string.lbl_contact_doer_for_otp))
                            .setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).show();
                }
            } else if(fpVerificationForRemittanceRetry<noOfFpVerificationRetryValue){
                // The fragment's button stays disabled until onActivityResult turns it back on, so
                // a second tap cannot launch another verification screen.
                FragmentCustomerWithdrawDetailView.setButtonEnability(false);
                requestForFpVerification();
            }else{
                // Reached once fpVerificationForRemittanceRetry has hit the limit, for example
                // after three "500-bio" replies.
                dialogueForOtpRequest();
            }
        }
    }
    /**
     * Shows a progress dialog that cannot be cancelled and has both buttons hidden, then starts
     * the OTP request. The dialog is closed only by the result or failure handling.
     */
    private void dialogueForOtpRequest() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(R.string.lbl_request_for_otp)
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_otp_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The same dialog object is passed along so the response handlers can change its text and
        // buttons.
        networkCallForOTP(dialog);
    }
    /**
     * Posts the OTP request. The body is built from the context and the stored role-info response,
     * with an empty string as the last argument.
     */
    private void networkCallForOTP(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        // The neutral button is disabled as well; successOTPHandling later hides it.
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(
                CashWithdrawURL.URL_WITHDRAWAL_OTP,
                CashWithdrawRequestCreator.getRequestForOTPRequestHeader(this),
                CashWithdrawRequestCreator.getRequestForOTPRequestMeta(),
                CashWithdrawRequestCreator.getRequestForOTPRequestBody(this.cashWithdrawGetContextResult,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),""),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Handling is delayed by 3000 ms, so the progress animation stays on
                        // screen at least that long after the reply arrives.
                        new Handler().postDelayed(
                                new Runnable() {
                                    @Override
                                    public void run() {
                                        successOTPHandling(dialog, result);
                                    }
                                },
                                3000
                        );
                    }
                    @Override
                    public void onError(String msg, int errorCode) {
                        // Network errors reuse the progress dialog and show the error code
                        // followed by the message.
                        failureDialogue(dialog, errorCode + " " + msg);

                    }
                }).execute();
    }

    /**
     * Sends the trace id and hop count captured from the OTP response to RequestIDHandler. If that
     * throws, both are reset to an empty id and zero.
     */
    private void setTraceIDAndHopCountFromOTPResonse() {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceIdFromOTP);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCountFromOTP);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Reads header.responseCode from the OTP response. "200" ends the flow at the dashboard, "401"
     * goes to login, any other code shows a failure, and JSON that cannot be parsed shows the
     * parser's message.
     */
    private void successOTPHandling(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");

            // Trace id and hop count are optional. If either key is missing, the exception is
            // logged and whatever values were already held stay in place.
            try {
                traceIdFromOTP = jsonObject.getJSONObject("header").getString("traceId");
                hopCountFromOTP = jsonObject.getJSONObject("header").getInt("hopCount");
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                // The dialog is updated to a success state and then dismissed a few lines later,
                // so the alert that follows is what the user actually sees.
                dialog.getContentView().setText(getResources().getString(R.string.lbl_otp_sent_succsess));
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                setTraceIDAndHopCountFromOTPResonse();

                dialog.dismiss();
                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.lbl_alert))
                        .setMessage(getResources().getString(R.string.lbl_contact_doer_for_otp))
                        .setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Clears every stored model except the agent result before the
                                // dashboard opens, so the next transaction does not pick up this
                                // withdrawal's context.
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(CustomerCashWithdrawActivity.this, DashBoardActivity.class, true);
                            }
                        }).show();

            } else if (responseCode.equalsIgnoreCase("401")) {

                // A 401 means the session has expired, so the user is sent to log in again with a
                // fixed message.
                gotoLoginPage(dialog, this, "Session Expired , please login again");
            } else {
                failureDialogue(dialog, getString(R.string.lbl_request_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();

            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Asks for the OTP in a dialog that cannot be cancelled. An exact match submits the
     * withdrawal, while a mismatch or an empty entry closes the dialog and shows an alert. The
     * user can tap Done again to retry.
     */
    private void otpValidation() {
        // A new EditText is needed each time because an Android view can have only one parent, and
        // the previous dialog may still hold the old one.
        input = new EditText(this);
        AlertDialog.Builder builder = new AlertDialog.Builder(this)
                .setIcon(android.R.drawable.ic_dialog_alert)
                .setTitle(getString(R.string.input_otp_bn))
                .setView(input)
                .setCancelable(false)
                .setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            if (input.getText().toString().length() != 0) {
                                // compareTo is exact and case-sensitive, so "012345" does not
                                // match "12345" and a trailing space causes a mismatch.
                                if (input.getText().toString().compareTo(OTP) == 0) {
                                    try {
                                        isOTPVerified=true;
                                        // Submission starts before the dialog closes. If it
                                        // throws, the dialog is still dismissed and the error is
                                        // only logged.
                                        serviceCallForCashWithdraw();
                                        dialog.dismiss();
                                    }catch (Exception e) {
                                        dialog.dismiss();
                                        e.printStackTrace();
                                    }
                                } else {
                                    dialog.dismiss();
                                    new AlertDialog.Builder(CustomerCashWithdrawActivity.this)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setTitle(getString(R.string.otp_mismatched_bd))
                                            .setMessage(getString(R.string.otp_mismatched_message_bd))
                                            .setPositiveButton(getString(R.string.ok_bn), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int which) {
                                                    dialog.dismiss();
                                                }
                                            }).show();
                                }
                            } else {
                                dialog.dismiss();
                                new AlertDialog.Builder(CustomerCashWithdrawActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle(getString(R.string.otp_bn))
                                        .setMessage(getString(R.string.please_enter_otp_bn))
                                        .setPositiveButton(getString(R.string.ok_bn), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int which) {
                                                dialog.dismiss();
                                            }
                                        }).show();
                            }
                        } catch (Exception exp) {
                            dialog.dismiss();
                            exp.printStackTrace();
                        }
                    }
                }).setNegativeButton(getString(R.string.cancel_bn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });

        AlertDialog alertDialog = builder.create();
        // The null and isShowing checks mean show is only called on a dialog that was created and
        // is not already visible.
        if (alertDialog != null) {
            if (!alertDialog.isShowing())
                alertDialog.show();
        }
    }

    /**
     * Resets RequestIDHandler's trace id to empty and its hop count to zero after a successful
     * withdrawal. Both the normal path and the catch do the same, so the next transaction starts
     * without the previous trace.
     */
    private void setTraceIDAndHopCountFromCashWithdrawalResult() {
        try {
            CashWithdrawResult withdrawResult = new CashWithdrawResultDAO().getCashWithdrawResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Logs the full context as JSON for debugging, then always uses the multi-signatory
     * verification flow, even for single accounts.
     */
    private void requestForFpVerification() {

        LoggerUtils.bigD(SUB_TAG, "Full: " + new GsonBuilder().create().toJson(cashWithdrawGetContextResult));

        requestForMultiFpVerification(cashWithdrawGetContextResult);

    }

    /**
     * Builds one verification entry per signatory in the first group, using the person list for
     * photo and full name. The result is stored as a JointAccountFpVerificationModel, and the
     * joint verification screen is started with request code 702.
     */
    private void requestForMultiFpVerification(CashWithdrawGetContextResult cashWithdrawGetContextResult) {
        List<PersonInfo> personList = cashWithdrawGetContextResult.getBody().getAccountResponse().getPersonList();
        AccountOperationInstruction accountOperationInstruction = cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();
        JSONArray jsonArray = new JSONArray();
        try {
            // The account title is read from a fresh DAO copy of the context and passed through
            // AppUtils.getNameByFilter to make the screen's subtitle.
            String subTitle = AppUtils.getNameByFilter(new CashWithdrawGetContextResultDAO().getCashWithdrawGetContextResultObject().getBody().getAccountResponse().getAccountTitle(), 11);
            JSONObject fpVerificationJson = new JSONObject();
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                // Each signatory starts from a new template object, so no value can carry over
                // from the previous signatory.
                fpVerificationJson = new JSONObject("{\"fpMatchMode\":\"\"," +
                        "\"clientSideSDK\":\"\"," +
                        "\"serverSideSDK\":\"\"," +
                        "\"photo_string\":\"\"," +
                        "\"finger_list\":\"\"," +
                        "\"idType\":\"\"," +
                        "\"idNo\":\"\"}");
                try {
                    // A signatory matches a person when its trimmed idNo equals personOid,
                    // ignoring case. If several persons match, the last one wins; if none match,
                    // no name or photo is added.
                    for (int j = 0; j < personList.size(); j++) {
                        if (accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                            // A person without photo content gets the dash placeholder string
                            // instead of null.
                            fpVerificationJson.put("photo_string", (personList.get(j).getPhotoContent() != null ? personList.get(j).getPhotoContent() : "------------"));
                            fpVerificationJson.put("name", personList.get(j).getPersonFullName());
                        }
                    }
                } catch (Exception e) {
                    // If the lookup throws, for example on a null idNo or person list, the
                    // signatory's own name is used instead.
                    fpVerificationJson.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
                    e.printStackTrace();
                }

                fpVerificationJson.put("finger_list", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                fpVerificationJson.put("fpMatchMode", fpMatchMode.toString());
                fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fpVerificationJson.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fpVerificationJson.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJson.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

                jsonArray.put(fpVerificationJson);
            }

            JSONObject jsonObject = new JSONObject();
            // The top-level object follows the JointAccountFpVerificationModel shape. Gson
            // converts it, and the DAO stores it before the verification screen is started.
            jsonObject.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            jsonObject.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            jsonObject.put("signatories", jsonArray);

            new JointAccountFpVerificationDAO().addJoinFingerprintVerificationModelToJSON(
                    new Gson().fromJson(jsonObject.toString(), JointAccountFpVerificationModel.class));

            Intent intent = new Intent(this, JointFingerprintVerificationActivity.class);
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Cash Withdrawal\",\"sub_title\":\"" + subTitle + "\"}");
            // 702 is the request code that onActivityResult checks for the joint verification
            // result.
            startActivityForResult(intent, 702);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
        }

    }


    /**
     * Turns the Done button back on for every returned result, including cancellation, and then
     * routes by request code. Results other than RESULT_OK with 702 or 502 end here with nothing
     * else done.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        FragmentCustomerWithdrawDetailView.setButtonEnability(true);

        // 702: joint (multi) fingerprint verification, 502: single fingerprint verification
        if (resultCode == RESULT_OK &&
                requestCode == 702) {

            // The joint result is a JSON string with an aoiVerificationStatus flag and, on
            // success, an aoiVerificationInfo array.
            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResults: " + fpVerificationResults);

            try {
                if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) {
                    // Kept for createAoi, which takes entry i as the query samples for signatory
                    // i. The array is therefore expected in the same order as the signatories that
                    // were sent.
                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                    LoggerUtils.bigD(SUB_TAG, "aoiVerificationInfo: " + aoiVerificationInfo.toString());
                    serviceCallForCashWithdraw();
                } else {
                    // A false status offers a new verification attempt. This does not count toward
                    // the server rejection limit.
                    customerFPVerificationRequestConfirm();
                }
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
            }


        } else if (resultCode == RESULT_OK &&
                requestCode == 502) {

            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

            try {
                // Each match mode accepts exactly one fpDetails status: CLIENT_SIDE_ON_DEVICE with
                // SCANNED_AND_CLIENT_SIDE_VERIFIED, CLIENT_SIDE_ON_SERVICE with
                // SCANNED_AND_SERVER_SIDE_VERIFIED, and CLIENT_SIDE_SCAN with
                // SCANNED_FOR_SERVER_SIDE_VERIFICATION. Any other pair, such as CLIENT_SIDE_SCAN
                // with a client-verified status, falls through to the retry dialog.
                if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE &&
                        new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                    serviceCallForCashWithdraw();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE &&
                        new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                    serviceCallForCashWithdraw();
                } else if (fpMatchMode == FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN &&
                        new JSONObject(fpVerificationResult).getString("fpDetails").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                    serviceCallForCashWithdraw();
                } else {
                    customerFPVerificationRequestConfirm();
                }
            } catch (JSONException e) {
                // A missing fpDetails key or bad JSON is shown as an error message, and the user
                // stays on this screen.
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Cash Withdraw", "Error: " + e.getMessage());
            }
        }
    }

    /**
     * Reports a failed local verification. OK starts verification again and Cancel just closes the
     * dialog; neither changes fpVerificationForRemittanceRetry.
     */
    private void customerFPVerificationRequestConfirm() {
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
                        // Verification restarts before the dialog is dismissed. The retry does not
                        // disable the fragment button the way onDoneButtonClicked does.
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

        /**
         * Builds the AOI, shows a progress dialog that cannot be cancelled, and posts the
         * withdrawal. The body carries OTP and isOTP, which are empty on the fingerprint path,
         * plus a fresh DAO copy of the context and the stored role-info request and response.
         */
        private void serviceCallForCashWithdraw() {
        JSONObject aoi = createAoi();

        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_cash_withdraw))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .cancelable(false)
                .show();

        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(
                CashWithdrawURL.URL_CASH_WITHDRAW_ENROLLED_ACCOUNT,
                CashWithdrawRequestCreator.getHeaderForCashWithdraw(this),
                CashWithdrawRequestCreator.getMetaForCashWithdraw(),
                CashWithdrawRequestCreator.getBodyForCashWithdraw(OTP, isOTP, aoi.toString(),
                                new CashWithdrawGetContextResultDAO().getCashWithdrawGetContextResultObject(),
                                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject(),
                                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                        )
                ,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The same progress dialog is passed on so the response handler can reuse
                        // it for the success or failure state.
                        materialDialog.stopAnimProgress();
                        handleSuccessOfCashWithdrawRequest(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        materialDialog.stopAnimProgress();
                        // on timeout, look up the outcome of the request by its request id
                        if (errorCode == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        } else {
                            // Any error other than 408 shows its code and message. OK closes both
                            // this message and the progress dialog, leaving the user on the
                            // details screen.
                            AppUtils.showOkButtonMaterialMessageDialogue(
                                    CustomerCashWithdrawActivity.this,
                                    errorCode + "",
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            materialDialog.dismiss();
                                        }
                                    }
                                    , R.color.light_red);
                        }
                    }
                }).execute();


    }


    /**
     * Runs after a timeout. It closes the submit dialog and offers a status lookup by request ID
     * ("try again") or contacting the doer. Both buttons use their own click listeners because the
     * dialog does not auto-dismiss.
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

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Each tap starts one GET_BY_REQUEST_ID lookup. Its reply goes to the success
                // handler, and any error counts as a failed lookup.
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(
                        HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(CustomerCashWithdrawActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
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
            public void onClick(View view) {
                dialog.dismiss();
                // Passes 6 to RequestIDHandler to get part of the request id, which is shown so
                // the helpdesk can trace the request. OK clears the stored models and finishes to
                // the dashboard.
                AppUtils.showOkButtonMaterialMessageDialogue(
                        CustomerCashWithdrawActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(CustomerCashWithdrawActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        },
                        R.color.black
                );
            }
        });

    }


    /**
     * The lookup reply wraps the original withdrawal response in body.responseJson. If that inner
     * response is a 200 that parses as a CashWithdrawResult, it goes through the normal success
     * handler, just as a direct reply would.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);

            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson")
                    .getJSONObject("header").getString("responseMessage");

            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson")
                    .getJSONObject("header").getString("responseCode");


            String responseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200")) {

                // A null parse means the server holds no withdrawal result for this request. The
                // outcome is unknown, so the user is sent to the helpdesk with the request id.
                if (GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, CashWithdrawResult.class.getSimpleName()) != null) {
                    handleSuccessOfCashWithdrawRequest(materialDialog, responseJson);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(
                            this,
                            getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(CustomerCashWithdrawActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            },
                            R.color.light_red
                    );
                }
            } else if (resCode.equalsIgnoreCase("401")) {
                // The message for the session-expired redirect to login comes from the inner
                // response.
                gotoLoginPage(materialDialog, this, resMessage);
            } else {
                // Other inner response codes show their own message in the lookup dialog.
                failureDialogue(materialDialog, resMessage);

            }

        } catch (JSONException e) {
            e.printStackTrace();

            // A reply that cannot be parsed is treated like a network failure and counts toward
            // the lookup retry limit.
            handleFailureOfGetRequestByRequestID(materialDialog);

        }
    }

    /**
     * The counter is incremented before the comparison. With a limit of 2, for example, the first
     * and second failures reopen the lookup dialog and the third shows the helpdesk message and
     * returns to the dashboard.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {

        if ((++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID) <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();

            // The dialog passed here is dismissed again inside serviceCallGetByRequestIDRequest,
            // which then builds a new one.
            serviceCallGetByRequestIDRequest(materialDialog);

        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();

                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(CustomerCashWithdrawActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    },
                    R.color.light_red
            );
        }

    }


    /**
     * Builds the submitted operation instruction: one group named "A", marked mandatory, holding
     * every signatory from the context's first group, with minGroupsRequired fixed at 1. If an
     * exception occurs, an error message is shown and the partly filled object is still returned
     * and submitted.
     */
    private JSONObject createAoi() {
        JSONObject accountOperationInstructionForSubmit = new JSONObject();
        try {
            List<PersonInfo> personList = cashWithdrawGetContextResult.getBody().getAccountResponse().getPersonList();
            AccountOperationInstruction accountOperationInstruction = cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction();

            LoggerUtils.d(SUB_TAG, new GsonBuilder().create().toJson(personList));

            JSONArray signatories = new JSONArray();
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                JSONObject fingerprint = new JSONObject();
                JSONObject jsonObject = new JSONObject();

                fingerprint.put("clientSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fingerprint.put("serverSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());

                try {
                    // Query samples and their metadata come only from a joint verification result.
                    // When there is no entry i, as on the OTP or single path, the exception is
                    // logged and the keys are left out.
                    fingerprint.put("queryTemplates", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples"));
                    fingerprint.put("queryTemplatesMeta", aoiVerificationInfo.getJSONObject(i).getJSONObject("query_samples_meta"));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                jsonObject.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
                jsonObject.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                jsonObject.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                jsonObject.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                jsonObject.put("fingerprint", fingerprint);
                jsonObject.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());
                signatories.put(jsonObject);
            }

            JSONObject tempHelp = new JSONObject();
            JSONArray tempHelp2 = new JSONArray();
            tempHelp.put("signatories", signatories);
            tempHelp.put("groupName", "A");
            tempHelp.put("isGroupMandatory", "Y");
            tempHelp.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());

            // Turning the group object into a string inside brackets and parsing it again gives a
            // JSONArray with exactly one element.
            JSONArray groups = new JSONArray("[" + tempHelp + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", cashWithdrawGetContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
            // Uses the enum set in setAdapter, while the verification JSON earlier sent the raw
            // instruction string from the context.
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);

            LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Widthraw", "Error: " + e.getMessage());
        }

        return accountOperationInstructionForSubmit;
    }

    /**
     * Routes by header.responseCode. "200" stores the result and opens the finish screen, "401"
     * goes to login, and "500-bio" counts a fingerprint rejection and shows the fingerprint
     * failure dialog. Any other code shows the response message.
     */
    private void handleSuccessOfCashWithdrawRequest(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");

            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200"))
            {
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The whole response is stored through CashWithdrawResultDAO before
                // CashWithdrawFinishActivity starts.
                CashWithdrawResult cashWithdrawResult = new GsonBuilder().create().fromJson(result, CashWithdrawResult.class);
                new CashWithdrawResultDAO().addCashWithdrawResultResponseToJSON(cashWithdrawResult);

                // The trace must be reset before the next screen opens, so later requests do not
                // continue this withdrawal's trace.
                setTraceIDAndHopCountFromCashWithdrawalResult();


                startActivity(this, CashWithdrawFinishActivity.class, true);
                materialDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            }
            else if (responseCode.equalsIgnoreCase("500-bio")) {
                // The counter is incremented before the dialog reads it. On the third rejection
                // with the limit at 3, the dialog switches to offering an OTP.
                fpVerificationForRemittanceRetry++;
                failureDialogueForFpFail(materialDialog, getString(R.string.lbl_customer_msg_fingerprint_does_not_match));
            }
            else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Parse errors, including Gson failures on a 200 reply, show the exception message in
            // the same dialog.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Reuses the submit dialog. Below the retry limit, a single OK closes it so the user can tap
     * Done and scan again. At the limit, Submit starts an OTP request and Cancel clears stored
     * models and returns to the dashboard.
     */
    public void failureDialogueForFpFail(MaterialDialog dialog, String responseMessage) {

        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        // Compares with the counter just incremented by the caller, so the OTP branch appears on
        // exactly the rejection that reaches the limit.
        if(fpVerificationForRemittanceRetry<noOfFpVerificationRetryValue) {
            dialog.getContentView().setText(responseMessage);
            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
        } else {
            dialog.getContentView().setText(getResources().getString(R.string.lbl_fp_match_failed_request_for_otp));
            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_submit));
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    dialogueForOtpRequest();
                }
            });
            dialog.getActionButton(DialogAction.NEGATIVE).setText(getResources().getString(R.string.lbl_cancel));
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
            dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    startActivity(CustomerCashWithdrawActivity.this, DashBoardActivity.class, true);
                }
            });
        }

    }

    /**
     * Turns an existing progress dialog into an error message in red with a single OK. The OK only
     * closes the dialog, so the user stays on the details screen and can try again.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");

        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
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

    /**
     * Cancelling is handled by BaseActivity's cancelOperation with this activity as context.
     */
    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    /**
     * Required by the fragment listener interface. Product selection needs no handling in a
     * withdrawal, so the body is empty.
     */
    @Override
    public void onCustomerWithdrawDetailFragmentListener(Product product, String title, String initialDeposit) {

    }

}
