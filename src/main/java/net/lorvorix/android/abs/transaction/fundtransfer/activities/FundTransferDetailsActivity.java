/*
 * Runs the confirmation step of a fund transfer. It loads the transfer context saved by
 * FundTransferGetContextResultDAO, shows the enrolled or unenrolled details fragment, and
 * authorizes the transfer either by the sender's fingerprints or by an OTP. Done on either
 * fragment goes to OTP entry when the context says the sender transacts by OTP; otherwise it opens
 * JointFingerprintVerificationActivity (request 702), whose samples feed createAoi and the
 * transfer request. Server replies are judged by header.responseCode: "200" leads to
 * FundTransferFinishActivity, "500-bio" counts toward three fingerprint attempts before an OTP
 * request is offered, and a 408 switches to a get-by-request-ID lookup. Retry counters, the OTP
 * and the chosen endpoint live in fields shared by these callbacks.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.activities;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;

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
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.transaction.fundtransfer.fragments.FragmentFundTransferDetailsEnrolled;
import net.lorvorix.android.abs.transaction.fundtransfer.fragments.FragmentFundTransferDetailsUnEnrolled;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferGetContextResultDAO;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferRequestCreator;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferResult;
import net.lorvorix.android.abs.transaction.fundtransfer.models.FundTransferResultDAO;
import net.lorvorix.android.abs.transaction.fundtransfer.utils.FundTransferURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both details fragments; whichever one loadData attaches calls the matching Done or
 * Cancel method. The two Done paths differ only in which fragment's static button state they
 * toggle.
 */
public class FundTransferDetailsActivity extends BaseActivity implements FragmentFundTransferDetailsEnrolled.OnFundTransferDetailsEnrolledFragmentListener, FragmentFundTransferDetailsUnEnrolled.OnFundTransferDetailsUnEnrolledFragmentListener {
    /**
     * Log tag for the submit payload dump in createAoi.
     */
    private static final String SUB_TAG = FundTransferDetailsActivity.class.getSimpleName();
    /**
     * Parsed from the sender's operation instruction type in initializeUIControls, then passed to
     * both fragments and written into createAoi. It stays null if that string matches neither
     * SINGLE nor JOINT.
     */
    AccountOperationInstructionType accountOperationInstructionType;
    FragmentFundTransferDetailsEnrolled fragmentFundTransfer;
    FragmentFundTransferDetailsUnEnrolled fragmentFundTransferDetailsUnEnrolled;
    /**
     * Delay in milliseconds between a "200" transfer response and the switch to
     * FundTransferFinishActivity, so the success text stays visible for one second.
     */
    private static final int WARNING_ALERT_MESSAGE_TIME = 1000;
    FundTransferGetContextResult fundTransferGetContextResult;
    /**
     * Fingerprint samples returned by the verification screen, one entry per signatory in the
     * order they were sent. It stays an empty array on the OTP path, which makes createAoi leave
     * out the query templates.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    /**
     * Endpoint, service name and request type for the transfer call; loadData chooses all three
     * together from the receiver's enrollment type.
     */
    private String sourceService = "", requestType = "", url = "";
    /**
     * Counts failed get-by-request-ID lookups over the whole life of this activity. It is never
     * reset here, so lookups after a later timeout share the same budget.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    /**
     * Holds "enrolled" or "unenrolled" to match the fragment loadData attached; enableNextButton
     * uses it to pick whose button to re-enable.
     */
    String type = "";
    /**
     * Number of server-side fingerprint mismatches allowed before the screen stops offering
     * fingerprint verification and switches to an OTP request.
     */
    private int noOfFpVerificationRetryValue = 3;
    /**
     * Incremented only when the transfer call returns "500-bio"; a failure reported by the local
     * verification screen does not count.
     */
    private int fpVerificationForRemittanceRetry = 0;
    /**
     * OTP copied from the context when the sender transacts by OTP. OTP and isOTP go into every
     * transfer request body and are never cleared, so they stay empty on a fingerprint-only run.
     */
    private String OTP = "";
    private String isOTP = "";
    private boolean isOTPVerified = false;
    /**
     * Numeric entry box built in initializeUIControls; otpValidation replaces it with a fresh
     * EditText each time the OTP dialog opens.
     */
    EditText input;
    /**
     * Trace ID and hop count from the last OTP-request response, which are later handed to
     * RequestIDHandler. They keep their earlier values if a response lacks these header fields.
     */
    String traceIdFromOTP = "";
    int hopCountFromOTP = 0;
    /**
     * Starts as NO_MATCH_MODE and is replaced from the context's fpMatchingMode in
     * initializeUIControls; its toString becomes fpMatchingMode in the submitted AOI.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    private int NETWORK_REQUEST_COUNT = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_transaction_fund_transfer_details);
        // initializeUIControls must run first. It loads the context and sets the instruction type
        // that loadData reads and hands to the fragment, and it finds the header views that
        // registerUIControls wires up.
        initializeUIControls();
        loadData();
        registerUIControls();
    }

    private void registerUIControls() {
        // Both header icons delegate to BaseActivity helpers, passing this activity as the
        // context.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, FundTransferDetailsActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(FundTransferDetailsActivity.this);
            }
        });
    }


    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_transaction));
        try {
            // A receiver whose enrollmentType equals "CSB" in any case gets the enrolled fragment
            // and endpoint; any other value gets the unenrolled pair. A null receiver or null
            // enrollmentType throws and lands in the catch below.
            if (fundTransferGetContextResult.getBody().getReceiverAccount().getEnrollmentType().compareToIgnoreCase("CSB") == 0) {
                url = FundTransferURL.URL_FUND_TRANSFER_REQUEST_ENROLL;
                sourceService = "fund-transfer-to-enroll-account";
                requestType = "transaction/fund-transfer/v1/fund-transfer-to-enroll-account";
                // The fragment receives the shared context object and the instruction type through
                // its constructor.
                fragmentFundTransfer = new FragmentFundTransferDetailsEnrolled(fundTransferGetContextResult, accountOperationInstructionType);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerFundTransferDetails, fragmentFundTransfer).commit();
                type = "enrolled";
            } else {
                type = "unenrolled";
                url = FundTransferURL.URL_FUND_TRANSFER_REQUEST_UNENROLLED;
                sourceService = "fund-transfer-to-unenroll-account";
                requestType = "transaction/fund-transfer/v1/fund-transfer-to-unenroll-account";
                fragmentFundTransferDetailsUnEnrolled = new FragmentFundTransferDetailsUnEnrolled(fundTransferGetContextResult, accountOperationInstructionType);
                getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerFundTransferDetails, fragmentFundTransferDetailsUnEnrolled).commit();
            }
        } catch (Exception e) {
            // Any failure reading the enrollment type falls back to the enrolled endpoint and
            // fragment. The screen therefore always shows one fragment, and the request fields are
            // never left empty.
            type = "enrolled";
            url = FundTransferURL.URL_FUND_TRANSFER_REQUEST_ENROLL;
            sourceService = "fund-transfer-to-enroll-account";
            requestType = "transaction/fund-transfer/v1/fund-transfer-to-enroll-account";
            fragmentFundTransfer = new FragmentFundTransferDetailsEnrolled(fundTransferGetContextResult, accountOperationInstructionType);
            getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerFundTransferDetails, fragmentFundTransfer).commit();
            e.printStackTrace();
        }
    }

    private void initializeUIControls() {
        // Reads the context stored by the earlier enquiry step; every later step works on this one
        // object, and a null body here throws before the screen is built.
        fundTransferGetContextResult = new FundTransferGetContextResultDAO().getFundTransferGetContextResultObject();
        Log.d("::DATA::", "loadData: " + fundTransferGetContextResult.toString());

        String aot = fundTransferGetContextResult.getBody().getSenderAccount().getAccountOperationInstruction().getOperationInstructionType();
        // Compares the instruction type without regard to case, so "joint" selects JOINT; unknown
        // strings leave accountOperationInstructionType unset.
        if (aot.compareToIgnoreCase(AccountOperationInstructionType.SINGLE.toString()) == 0) {
            accountOperationInstructionType = AccountOperationInstructionType.SINGLE;
        } else if (aot.compareToIgnoreCase(AccountOperationInstructionType.JOINT.toString()) == 0) {
            accountOperationInstructionType = AccountOperationInstructionType.JOINT;
        }

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        // Converts the sender's fingerprint matching mode string into the driver enum that
        // createAoi writes out.
        this.fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(fundTransferGetContextResult.getBody().getSenderAccount().getAccountOperationInstruction().getFpMatchingMode());

        // Builds an OTP entry box that fills its parent and accepts digits only.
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
                // Once the text passes Validators.isOtpValid, a LengthFilter pinned at the current
                // length blocks further typing; for example, if six digits pass, a seventh is
                // rejected. Text that is not yet valid only clears the compound drawables.
                if (Validators.isOtpValid(s.toString())) {
                    InputFilter inputFilter = new InputFilter.LengthFilter(s.length());
                    input.setFilters(new InputFilter[]{inputFilter});
                } else {
                    input.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        });
    }

    @Override
    public void onFundTransferDetailInteraction(String data) {

    }

    @Override
    public void onDoneButtonPressed(View v) {
        // validateFields is given empty field and message lists and a no-op callback; the transfer
        // only goes on when it returns true.
        if (Validators.validateFields(this, new String[0], new String[0], new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {
            // The OTP route is taken when transactionByOtp equals "Yes" in any case; a null value
            // goes straight to the fingerprint route.
            if (fundTransferGetContextResult.getBody().getSenderAccount().getTransactionByOtp() != null && fundTransferGetContextResult.getBody().getSenderAccount().getTransactionByOtp().compareToIgnoreCase("Yes") == 0) {

                // The OTP must already be in the context. A blank or missing one shows an alert
                // instead of the entry dialog, and nothing else changes.
                if(fundTransferGetContextResult.getBody().getSenderAccount().getOtp() != null && fundTransferGetContextResult.getBody().getSenderAccount().getOtp().trim().length()>0) {
                    OTP = fundTransferGetContextResult.getBody().getSenderAccount().getOtp();
                    isOTP = "Yes";
                    otpValidation();
                }
                else{
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getResources().getString(R.string.lbl_alert))
                            .setMessage(getResources().getString(R.string.lbl_contact_doer_for_otp))
                            .setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            })
                            .show();
                }

            } else {
                // The fingerprint route is offered while fewer than noOfFpVerificationRetryValue
                // server mismatches have occurred. After two "500-bio" responses the count is 2
                // and 2 < 3, so verification opens again; after the third, the OTP request dialog
                // opens instead.
                if (fpVerificationForRemittanceRetry < noOfFpVerificationRetryValue) {

                    // Next stays disabled while verification runs; onActivityResult,
                    // customerFPVerificationRequestConfirm or handleResultOfFundTransfer enable it
                    // again.
                    FragmentFundTransferDetailsEnrolled.setButtonEnability(false);
                    requestForFpVerification();
                } else {
                    dialogueForOtpRequest();
                }
            }

        }
    }


    private void dialogueForOtpRequest() {
        // Non-cancellable progress dialog with autoDismiss off, so it closes only when code calls
        // dismiss. Its buttons are disabled and hidden while the request runs.
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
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

        // The same dialog is handed over and reused to show the outcome.
        networkCallForOTP(dialog);
    }


    private void networkCallForOTP(final MaterialDialog dialog) {
        // Repeats the progress and disabled-button setup, this time also covering the neutral
        // button, because this method works on whatever dialog the caller passes.
        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);

        // Requests an OTP from URL_FT_OTP with a body built from the transfer context and the
        // stored role-info response; the last argument is an empty string.
        new AppUtils.AsyncTaskApiCall(FundTransferURL.URL_FT_OTP,
                FundTransferRequestCreator.getRequestForOTPRequestHeader(this),
                FundTransferRequestCreator.getRequestForOTPRequestMeta(),
                FundTransferRequestCreator.getRequestForOTPRequestBody(fundTransferGetContextResult, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), ""),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {

                        // The result is handled three seconds later, which keeps the progress
                        // animation on screen before the dialog changes.
                        new android.os.Handler().postDelayed(
                                new Runnable() {
                                    public void run() {
                                        successOTPHandling(dialog, result);
                                    }
                                },
                                3000);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        // Errors appear inside the same dialog as the code followed by the
                        // message, for example "500 Internal error".
                        failureDialogue(dialog, errorCode + " " + msg);

                    }
                }).execute();
    }

    private void setTraceIDAndHopCountFromOTPResonse() {
        // Hands the OTP response's trace data to RequestIDHandler. If either setter throws, both
        // are reset to an empty trace ID and hop count 0, so no half-set pair remains.
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceIdFromOTP);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCountFromOTP);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void successOTPHandling(final MaterialDialog dialog, final String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            // A result that is not JSON or has no header.responseCode throws JSONException and is
            // shown through failureDialogue.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");


            // Trace data is read in its own try, so a response without traceId or hopCount still
            // has its responseCode handled; the fields then keep their earlier values.
            try {
                traceIdFromOTP = jsonObject.getJSONObject("header").getString("traceId");
                hopCountFromOTP = jsonObject.getJSONObject("header").getInt("hopCount");
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Only a "200" code counts as success. Any other code, even with a readable server
            // message, shows the generic request-failed text.
            if (responseCode.equalsIgnoreCase("200")) {


                dialog.stopAnimProgress();

                // The dialog text and buttons are updated and the dialog is then dismissed right
                // away, so the AlertDialog below is what the user actually sees.
                dialog.getContentView().setText(getResources().getString(R.string.lbl_otp_sent_succsess));
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Trace data reaches RequestIDHandler before the user is sent away from this
                // screen.
                setTraceIDAndHopCountFromOTPResonse();

                dialog.dismiss();

                new AlertDialog.Builder(this)
                        .setIcon(android.R.drawable.ic_dialog_alert)
                        .setTitle(getResources().getString(R.string.lbl_alert))
                        .setMessage(getResources().getString(R.string.lbl_contact_doer_for_otp))
                        .setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                // Confirming clears stored models except the agent result and
                                // returns to the dashboard; the transfer itself is not submitted
                                // on this path.
                                ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                                modelContainerDAO.removeAllExceptAgentResult();
                                startActivity(FundTransferDetailsActivity.this, DashBoardActivity.class, true);

                            }
                        })
                        .show();


            } else {
                failureDialogue(dialog, getString(R.string.lbl_request_failed));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }


    }

    private void otpValidation() {

        // Creating a fresh EditText on each call means the dialog never receives a view still
        // attached to an earlier dialog.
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

                            // Empty input shows a prompt and leaves every field unchanged, so the
                            // user must press Done again to retry.
                            if (input.getText().toString().length() != 0) {

                                // Exact, case-sensitive match against the context's OTP with no
                                // trimming; "123456 " with a trailing space fails.
                                if (input.getText().toString().compareTo(OTP) == 0) {

                                    try {

                                        isOTPVerified = true;

                                        // Submits the transfer before dismissing; the OTP and
                                        // isOTP set in the Done handler travel in the request
                                        // body.
                                        serviceCallForFundTransfer();
                                        dialog.dismiss();
                                    } catch (Exception e) {
                                        dialog.dismiss();
                                        e.printStackTrace();
                                    }
                                } else {
                                    // A mismatch only shows an alert; this path keeps no attempt
                                    // counter.
                                    dialog.dismiss();
                                    new AlertDialog.Builder(FundTransferDetailsActivity.this)
                                            .setIcon(android.R.drawable.ic_dialog_alert)
                                            .setTitle(getString(R.string.otp_mismatched_bd))
                                            .setMessage(getString(R.string.otp_mismatched_message_bd))
                                            .setPositiveButton(getString(R.string.ok_bn), new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int whichButton) {
                                                    dialog.dismiss();

                                                }
                                            })
                                            .show();
                                }
                            } else {
                                dialog.dismiss();
                                new AlertDialog.Builder(FundTransferDetailsActivity.this)
                                        .setIcon(android.R.drawable.ic_dialog_alert)
                                        .setTitle(getString(R.string.otp_bn))
                                        .setMessage(getString(R.string.please_enter_otp_bn))
                                        .setPositiveButton(getString(R.string.ok_bn), new DialogInterface.OnClickListener() {
                                            public void onClick(DialogInterface dialog, int whichButton) {
                                                dialog.dismiss();

                                            }
                                        })
                                        .show();
                            }

                        } catch (
                                Exception exp) {
                            // Any exception while reading or comparing the input closes the dialog
                            // without submitting.
                            dialog.dismiss();
                            exp.printStackTrace();
                        }

                    }
                })
                .setNegativeButton(getString(R.string.cancel_bn), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(final DialogInterface dialog, int i) {

                        dialog.dismiss();
                    }
                });


        AlertDialog alertDialog = builder.create();
        // A newly created dialog is not yet showing, so this always shows it once.
        if (alertDialog != null && (!alertDialog.isShowing())) {
            alertDialog.show();
        }

    }

    private void setTraceIDAndHopCountFromFundTransferResult() {
        // Reads back the FundTransferResult that handleResultOfFundTransfer saved, so it must run
        // after addFundTransferResultToJSON. A missing result or header falls back to empty trace
        // data.
        try {
            FundTransferResult fundTransferResult = new FundTransferResultDAO().getFundTransferResultObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(fundTransferResult.getHeader().getTraceId());
            RequestIDHandler.setHopCountFromPreviousRequest(fundTransferResult.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }

    }

    @Override
    public void onCancelButtonPressed(View v) {
        // Cancel on the enrolled fragment uses BaseActivity's cancelOperation.
        cancelOperation(this);
    }

    private void requestForFpVerification() {
        // Always verifies through the multi-signatory screen, even for a SINGLE instruction.
        requestForMultiFpVerification(fundTransferGetContextResult);
    }

    private void requestForMultiFpVerification(FundTransferGetContextResult fundTransferGetContextResult) {


        List<PersonInfo> personList = fundTransferGetContextResult.getBody().getSenderAccount().getPersonList();
        AccountOperationInstruction accountOperationInstruction = fundTransferGetContextResult.getBody().getSenderAccount().getAccountOperationInstruction();
        JSONArray jsonArray = new JSONArray();

        try {

            // Subtitle for the capture screen, taken from the sender's account title through
            // getNameByFilter called with 11.
            String subTitle = AppUtils.getNameByFilter(fundTransferGetContextResult.getBody().getSenderAccount().getAccountTitle(), 11);
            // Only the first group of the operation instruction is used; each of its signatories
            // becomes one entry in the verification request.
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {

                // Starts from a template in which every expected key is an empty string, so keys
                // not filled below still reach the model.
                JSONObject fpVerificationJson = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");

                try {


                    for (int j = 0; j < personList.size(); j++) {
                        // Photo and full name come from the person whose personOid equals the
                        // signatory's trimmed idNo, ignoring case. With no match, photo_string
                        // stays empty and no "name" key is added.
                        if (accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo().trim().compareToIgnoreCase(personList.get(j).getPersonOid()) == 0) {
                            fpVerificationJson.put("photo_string", personList.get(j).getPhotoContent());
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
                fpVerificationJson.put("fpMatchMode", accountOperationInstruction.getFpMatchingMode());
                fpVerificationJson.put("clientSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fpVerificationJson.put("serverSideSDK", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());
                fpVerificationJson.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                fpVerificationJson.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsSignatureMandatory());
                fpVerificationJson.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());

                LoggerUtils.d("::DATA::", "fpVerificationJson: " + fpVerificationJson.toString());


                jsonArray.put(fpVerificationJson);
            }

            JSONObject jsonObject = new JSONObject();
            // minSignaturesRequired and operationInstructionType come from the context here,
            // unlike the fixed values createAoi submits.
            jsonObject.put("minSignaturesRequired", accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());
            jsonObject.put("operationInstructionType", accountOperationInstruction.getOperationInstructionType());
            jsonObject.put("signatories", jsonArray);

            // The JSON is converted into JointAccountFpVerificationModel with Gson and stored
            // through JointAccountFpVerificationDAO before the verification screen starts.
            JointAccountFpVerificationModel verificationDaoModel = new Gson().fromJson(jsonObject.toString(), JointAccountFpVerificationModel.class);
            JointAccountFpVerificationDAO jsonDAO = new JointAccountFpVerificationDAO();
            jsonDAO.addJoinFingerprintVerificationModelToJSON(verificationDaoModel);

            Intent intent = new Intent(this, JointFingerprintVerificationActivity.class);
            // Screen configuration passed as a JSON string with a fixed title and the subtitle
            // computed above.
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Fund Transfer\",\"sub_title\":\"" + subTitle + "\"}");
            // Request code 702 identifies this launch in onActivityResult.
            startActivityForResult(intent, 702);

        } catch (JSONException e) {
            e.printStackTrace();
            // Any JSONException while building the request is shown as a message, and no screen is
            // launched.
            AppUtils.showMessagebtnOK(this, "Fund transfer Enquiry", "Error: " + e.getMessage());
        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only RESULT_OK with code 702 is processed; any other result for 702, such as the user
        // backing out, just re-enables Next.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 702:
                    // The extra is JSON holding aoiVerificationStatus and, when that is true, an
                    // aoiVerificationInfo array.
                    String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");

                    LoggerUtils.bigD("::DATA::", "fpVerificationResults: " + fpVerificationResults);
                    try {
                        JSONObject verificationObject = new JSONObject(fpVerificationResults);

                        boolean aoiVerificationStatus = verificationObject.getBoolean("aoiVerificationStatus");
                        // On success the per-signatory samples are kept for createAoi and the
                        // transfer is submitted at once; on failure the user is asked whether to
                        // verify again.
                        if (aoiVerificationStatus) {
                            aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");

                            serviceCallForFundTransfer();


                        } else {
                            customerFPVerificationRequestConfirm();
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                        AppUtils.showMessagebtnOK(this, "Fund transfer", "Error: " + e.getMessage());
                    }

                    break;
            }
        } else if (requestCode == 702) {
            enableNextButton();
        }
    }

    /**
     * Enables Next on the page shown for the customer's type.
     */
    private void enableNextButton() {
        // Does nothing while type holds neither value, which is only the case before loadData
        // runs.
        if (type.equalsIgnoreCase("enrolled")) {
            FragmentFundTransferDetailsEnrolled.setButtonEnability(true);
        } else if (type.equalsIgnoreCase("unenrolled")) {
            FragmentFundTransferDetailsUnEnrolled.setButtonEnability(true);
        }
    }

    /**
     * Single entry point for submitting the transfer, shared by the OTP and fingerprint paths.
     */
    private void serviceCallForFundTransfer() {

        promptForNetworkCallForFundTransfer();
    }

    private void customerFPVerificationRequestConfirm() {

        // Next is re-enabled before the prompt. Choosing OK reopens verification without touching
        // fpVerificationForRemittanceRetry, so local failures can be retried any number of times.
        enableNextButton();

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

    private void promptForNetworkCallForFundTransfer() {
        // Progress dialog that stays open through the request; handleResultOfFundTransfer or
        // failureDialogue later reuse it to show the outcome.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fund_transfer))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        materialDialog.startAnimProgress(10);

        // Sends to the url chosen in loadData. The body holds the AOI from createAoi, the amount
        // as a string, the sender and receiver account numbers, role data from the stored
        // role-info request and response, and the OTP fields.
        new AppUtils.AsyncTaskApiCall(url,
                FundTransferRequestCreator.getHeaderForFundTransfer(this, requestType, sourceService),
                FundTransferRequestCreator.getMetaForFundTransfer(),

                FundTransferRequestCreator.getBodyForFundTransfer(AppUtils.replaceStrings(createAoi().toString()), String.valueOf(fundTransferGetContextResult.getBody().getFundTransferAmount()), fundTransferGetContextResult.getBody().getSenderAccount().getBankAccountNo(), fundTransferGetContextResult.getBody().getReceiverAccount().getBankAccountNo(), new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),OTP,isOTP),

                new IAsyncTaskCallback() {
                    // Every reply, success or not, goes through handleResultOfFundTransfer, which
                    // reads the header code.
                    @Override
                    public void onResult(String result) {
                        handleResultOfFundTransfer(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // 408: request timed out, ask the server whether the request went through
                        if (errorCode == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        } else
                            AppUtils.showOkButtonMaterialMessageDialogue(FundTransferDetailsActivity.this, errorCode + "", msg, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            // Closing the error dialog also closes the progress
                                            // dialog left open behind it.
                                            dialog.dismiss();
                                            materialDialog.dismiss();
                                        }
                                    }
                                    , R.color.light_red);

                    }
                }).execute();
    }

    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {
        // The transfer's progress dialog is closed and replaced by a retry dialog. Its buttons get
        // their own listeners because autoDismiss is off.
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

        // Try again keeps this dialog open with a progress animation while GET_BY_REQUEST_ID asks
        // the server for the stored outcome of the earlier request.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.startAnimProgress(10);

                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(FundTransferDetailsActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                handleSuccessOfGetRequestByRequestID(result, dialog);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {
                                // Any transport error counts as one failed lookup.
                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }).execute();
            }
        });

        // The helpdesk option ends the flow: it shows the last 6 digits of the request ID, then
        // clears models and returns to the dashboard.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(FundTransferDetailsActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                                modelContainerDAO.removeAllExceptAgentResult();
                                Intent intent = new Intent(FundTransferDetailsActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }
                        , R.color.light_red);
            }
        });
    }

    private void handleSuccessOfGetRequestByRequestID(final String result, final MaterialDialog materialDialog) {
        try {
            // Progress stops before parsing, so every outcome below starts from a static dialog.
            materialDialog.stopAnimProgress();
            // The server wraps the original transfer response in body.responseJson. Its header
            // gives the code and message, and the whole responseJson is passed on.
            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String responseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();
            if (resCode.equalsIgnoreCase("200")) {

                // A "200" lookup only counts if responseJson parses as a FundTransferResult. It is
                // then handled exactly like a direct transfer response, so "500-bio" and other
                // inner codes still apply.
                Object parsedResult = GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, FundTransferResult.class.getSimpleName());

                if (parsedResult != null) {
                    handleResultOfFundTransfer(materialDialog, responseJson);
                } else {
                    // A "200" lookup without a parsable transfer result leaves the outcome
                    // unknown, so the user gets the helpdesk message with the request-ID digits
                    // and is sent to the dashboard.
                    AppUtils.showOkButtonMaterialMessageDialogue(this,
                            getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                                    modelContainerDAO.removeAllExceptAgentResult();
                                    Intent intent = new Intent(FundTransferDetailsActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }
                            , R.color.light_red);
                }
            } else {
                // A non-200 lookup shows its responseMessage in the same dialog.
                failureDialogue(materialDialog, resMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Unreadable lookup JSON counts as a failed lookup.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    private void handleFailureOfGetRequestByRequestID(final MaterialDialog materialDialog) {

        // The pre-increment raises the count before the comparison. If the limit were 2, the first
        // and second failures would reopen the retry dialog and the third would end the flow with
        // the helpdesk message.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID > GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(FundTransferDetailsActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }
                    , R.color.light_red);
        } else {
            // Below the limit the retry dialog is rebuilt; serviceCallGetByRequestIDRequest
            // dismisses the dialog passed to it again before showing the new one.
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);

        }
    }

    private void handleResultOfFundTransfer(final MaterialDialog materialDialog, String result) {
        // Next is re-enabled first, so the fragment button works again whatever the outcome below.
        enableNextButton();
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both header.responseCode and header.responseMessage must exist; a missing key throws
            // and is shown through failureDialogue.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                // The success text stays up for WARNING_ALERT_MESSAGE_TIME before the screen
                // switches.
                new android.os.Handler().postDelayed(
                        new Runnable() {
                            public void run() {
                                materialDialog.stopAnimProgress();
                                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                // The full response is parsed with HTML escaping off and saved,
                                // and only then is the trace data read back from that saved copy,
                                // so these lines must stay in this order.
                                FundTransferResult fundTransferResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, FundTransferResult.class);
                                new FundTransferResultDAO().addFundTransferResultToJSON(fundTransferResult);
                                setTraceIDAndHopCountFromFundTransferResult();
                                // Moves on to FundTransferFinishActivity once the result has been
                                // saved.
                                startActivity(FundTransferDetailsActivity.this, FundTransferFinishActivity.class, true);
                                materialDialog.dismiss();
                            }
                        },
                        WARNING_ALERT_MESSAGE_TIME);


            } else if (responseCode.equalsIgnoreCase("500-bio")) {

                // A "500-bio" reply raises the retry count before failureDialogueForFpFail checks
                // it, so the third such reply moves the user to the OTP offer.
                fpVerificationForRemittanceRetry++;
                failureDialogueForFpFail(materialDialog, getString(R.string.lbl_customer_msg_fingerprint_does_not_match));

            } else {
                // Any other code shows the server's responseMessage.
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            // Parsing errors show the exception message in the same dialog.
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }


    }


    public void failureDialogueForFpFail(final MaterialDialog dialog, final String responseMessage) {

        // Reuses the progress dialog: it stops the animation, makes the dialog non-cancellable and
        // enables its buttons before deciding what they do.
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        // With attempts left, meaning the count is below noOfFpVerificationRetryValue, only OK is
        // offered and it just closes the dialog. Next is already enabled, so the user can verify
        // again.
        if (fpVerificationForRemittanceRetry < noOfFpVerificationRetryValue) {

            dialog.getContentView().setText(responseMessage);
            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                }
            });
        } else {

            // With attempts used up, the dialog offers an OTP request. Submit runs
            // dialogueForOtpRequest; Cancel clears stored models except the agent result and
            // returns to the dashboard.
            dialog.getContentView().setText(getResources().getString(R.string.lbl_fp_match_failed_request_for_otp));
            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_submit));
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    dialogueForOtpRequest();
                }
            });

            dialog.getActionButton(DialogAction.NEGATIVE).setText(getResources().getString(R.string.lbl_cancel));
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
            dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    dialog.dismiss();
                    ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                    modelContainerDAO.removeAllExceptAgentResult();
                    startActivity(FundTransferDetailsActivity.this, DashBoardActivity.class, true);

                }
            });

        }
    }



    private void failureDialogue(final MaterialDialog materialDialog, String msg) {
        // Turns the passed progress dialog into a red error display with an OK button; the
        // explicit click listener is needed because the dialog was built with autoDismiss off.
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();

            }
        });
    }

    /**
     * Builds the account operation instruction sent with the transfer by merging the context's
     * first-group signatories with the fingerprint samples from verification.
     */
    private JSONObject createAoi() {

        JSONObject accountOperationInstructionForSubmit = new JSONObject();
        try {
            // merge fpInfo and aois

            List<PersonInfo> personList = fundTransferGetContextResult.getBody().getSenderAccount().getPersonList();
            AccountOperationInstruction accountOperationInstruction = fundTransferGetContextResult.getBody().getSenderAccount().getAccountOperationInstruction();
            JSONArray signatories = new JSONArray();
            // Signatory i is paired with entry i of aoiVerificationInfo, which relies on the
            // verification screen returning results in the order the signatories were sent.
            for (int i = 0; i < accountOperationInstruction.getGroups().get(0).getSignatories().size(); i++) {
                JSONObject fingerprint = new JSONObject();
                JSONObject jsonObject = new JSONObject();
                fingerprint.put("clientSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getClientSideSdk());
                fingerprint.put("serverSideSdk", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getServerSideSdk());

                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());
                try {
                    // On the OTP path aoiVerificationInfo is empty, so getJSONObject(0) throws and
                    // the signatory is sent without queryTemplates and queryTemplatesMeta.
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
            // All signatories go into one group "A", marked mandatory, with minSignaturesRequired
            // fixed at 1 whatever the context's group says.
            JSONObject tempHelp = new JSONObject();
            JSONArray groups = new JSONArray();
            tempHelp.put("signatories", signatories);
            tempHelp.put("groupName", "A");
            tempHelp.put("isGroupMandatory", "Y");
            tempHelp.put("minSignaturesRequired", 1);

            // Wraps the single group in an array by parsing its JSON text.
            groups = new JSONArray("[" + tempHelp + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", fundTransferGetContextResult.getBody().getSenderAccount().getAccountOperationInstruction().getCsbAccountNo());
            accountOperationInstructionForSubmit.put("operationInstructionType", accountOperationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);

            LoggerUtils.bigD(SUB_TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());

        } catch (Exception e) {
            // On any failure, such as a null accountOperationInstructionType, a message is shown.
            // The object is still returned with whatever keys were added before the error, and the
            // request is still sent.
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, "Cash Widthraw", "Error: " + e.getMessage());
        }
        return accountOperationInstructionForSubmit;
    }

    @Override
    public void onFundTransferDetailInteractionUnEnrolled(String data) {

    }

    @Override
    public void onDoneButtonPressedUnEnrolled(View v) {
        // Same flow as onDoneButtonPressed for the unenrolled fragment; the only difference in
        // behaviour is that this fragment's static button is disabled before fingerprint
        // verification.
        if (Validators.validateFields(this, new String[0], new String[0], new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {
            if (fundTransferGetContextResult.getBody().getSenderAccount().getTransactionByOtp() != null && fundTransferGetContextResult.getBody().getSenderAccount().getTransactionByOtp().trim().length() > 0 && fundTransferGetContextResult.getBody().getSenderAccount().getTransactionByOtp().compareToIgnoreCase("Yes") == 0) {

                if(fundTransferGetContextResult.getBody().getSenderAccount().getOtp() != null && fundTransferGetContextResult.getBody().getSenderAccount().getOtp().trim().length()>0 && fundTransferGetContextResult.getBody().getSenderAccount().getOtp().trim().length() > 0) {
                    OTP = fundTransferGetContextResult.getBody().getSenderAccount().getOtp();
                    isOTP = "Yes";
                    otpValidation();
                }
                else{
                    new AlertDialog.Builder(this)
                            .setIcon(android.R.drawable.ic_dialog_alert)
                            .setTitle(getResources().getString(R.string.lbl_alert))
                            .setMessage(getResources().getString(R.string.lbl_contact_doer_for_otp))
                            .setPositiveButton(getString(R.string.lbl_ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                }
                            })
                            .show();
                }


            } else {
                // Same three-attempt rule as the enrolled path, shared through
                // fpVerificationForRemittanceRetry.
                if (fpVerificationForRemittanceRetry < noOfFpVerificationRetryValue) {
                    FragmentFundTransferDetailsUnEnrolled.setButtonEnability(false);
                    requestForFpVerification();
                } else {
                    dialogueForOtpRequest();
                }
            }

        }
    }

    @Override
    public void onCancelButtonPressedUnEnrolled(View v) {
        // Cancel on the unenrolled fragment goes through the same cancelOperation as the enrolled
        // one.
        cancelOperation(this);
    }


}
