/*
 * Shows a read-only review of a corporate FDR request passed in through Intent extras, then
 * submits it to the server. onCreate finds the views, wires the header icons and the submit/cancel
 * button pair, then copies the extras into fields and text views. Those fields are later the only
 * source for the request body and for the extras passed to the next screen. Submitting builds a
 * body from the fields and sends it in the background behind a progress dialog the user cannot
 * close. On a 200 response code it stores the parsed reply, carries its trace ID and hop count
 * forward and opens the confirmation screen; any failure is written into that same dialog, which
 * then offers an OK button.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporatefdr.fragments.FragmentCorporateFdrDocumentInformation;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.CorporateFdrRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateRequestBody;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateResponse;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporatefdr.utils.CORPORATEFDRURL;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.nesco.models.PayUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.nesco.models.ValidateUtilityBillResponseBody;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Holds the review state in instance fields that populateUI sets once; the submit flow reads them
 * on each attempt, so they must be filled before any network call.
 */
public class CorporateFdrReviewActivity extends BaseActivity {

    private static final String SUB_TAG = CorporateFdrReviewActivity.class.getSimpleName();

    /**
     * Static so that the static setButtonEnability can reach it; it is assigned in initializeUI,
     * and calling setButtonEnability before that would hit a null view.
     */
    private static View buttonAreaForBillInformationReview;

    private String productName;
    private String productType;
    private String accountTitle;
    private String liqAcc;
    private String institutionName;
    private String amount;
    private String valueOfInterestRate;
    private String startDate;
    private String endDate;
    private String productId;

    /**
     * Image references received from the previous step; they are never displayed and are used only
     * as parts of the validate request body.
     */
    private String chequeImageReference;
    private String issuanceLetterImageReference;
    private String agentAppDoerImageReference;
    private String agentAppBranchImageReference;
    private String fdrOfferLetterImageReference;

    private TextView AccountTitleInCorporateFdrReview ;

    private TextView ProductTypeinCorporateFdrReview ;

    private TextView Institutionname ;

    private TextView PName ;

    private TextView Amount ;

    private TextView StartDate ;

    private TextView EndDate ;

    private TextView LiqAccount ;

    private TextView interestRate ;

    private int NETWORK_REQUEST_COUNT = 0;
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private ValidateUtilityBillResponseBody validateResponseBody;
    private PayUtilityBillRequestBody payUtilityBillRequestBody;
    private ValidateRequestBody validateRequestBody;
    private AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponseBody;
    /**
     * Elapsed-realtime stamp of the last submit started through the revenue-stamp path; the submit
     * guard compares against it to drop taps within six seconds.
     */
    private long mLastClickTime = 0;
    private int revenueCount = 0;
    private String isRequiredRevenueStamp = "No";
    ValidateResponse validateResponse;

    /**
     * Looks up btnNext inside the shared button area on each call and toggles it;
     * payBillNetworkDialog uses it to block the button before a request.
     */
    private static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaForBillInformationReview.findViewById(R.id.btnNext)).setEnabled(enabled);
    }

    /**
     * Empty and without a super call, so the system back key does nothing; leaving goes through
     * the header back icon, which asks for confirmation first.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets vector drawables referenced from resources load through AppCompat on older platform
        // versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_corporate_fdr_review);
        // Order matters: registerUI and populateUI use the views that initializeUI looks up, and
        // would work on null fields if it ran later.
        initializeUI();
        registerUI();
        populateUI();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }


    private void populateUI() {
        setTitle(getResources().getString(R.string.lbl_title_corporate_fdr));
        Intent intent = getIntent();
        if (intent != null) {
            // Each key must match what the sending screen put in; a missing key leaves the field
            // null, and setText then shows an empty view.
            accountTitle = intent.getExtras().getString("accountTitle");
            institutionName = intent.getExtras().getString("institutionName");
            productType = intent.getExtras().getString("productType");
            productName = intent.getExtras().getString("productName");
            amount = intent.getExtras().getString("amount");
            valueOfInterestRate = intent.getExtras().getString("interestRate");
            startDate = intent.getExtras().getString("startDate");
            endDate = intent.getExtras().getString("endDate");
            liqAcc = intent.getExtras().getString("liquidAccount");
            // productId and the image references are kept only for the request body and are not
            // shown on screen.
            productId = intent.getExtras().getString("productId");
            chequeImageReference = intent.getExtras().getString("chequeImageRef");
            issuanceLetterImageReference = intent.getExtras().getString("issuanceLetterImageRef");
            agentAppDoerImageReference = intent.getExtras().getString("agentAppDoerImageRef");
            agentAppBranchImageReference = intent.getExtras().getString("agentAppBranchImageRef");
            fdrOfferLetterImageReference = intent.getExtras().getString("fdrOfferLetterImageRef");

            AccountTitleInCorporateFdrReview.setText(accountTitle);
            ProductTypeinCorporateFdrReview.setText(productType);
            Institutionname.setText(institutionName);
            PName.setText(productName);
            Amount.setText(amount);
            StartDate.setText(startDate);
            EndDate.setText(endDate);
            LiqAccount.setText(liqAcc);
            interestRate.setText(valueOfInterestRate);

        }

    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // autoDismiss(false) means the buttons do not close the dialog by themselves, so
                // each callback below dismisses it explicitly.
                new MaterialDialog.Builder(CorporateFdrReviewActivity.this)
                        .title(getResources().getString(R.string.lbl_going_back))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(getResources().getString(R.string.lbl_going_back_message))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(getResources().getString(R.string.lbl_yes))
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .negativeText(getResources().getString(R.string.lbl_no))
                        .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Yes finishes this activity; No only closes the dialog and leaves
                                // the review in place.
                                finish();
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
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CorporateFdrReviewActivity.this);
            }
        });

        ViewUtilities.buttonController(buttonAreaForBillInformationReview, new ViewUtilities.ButtonActions() {
                    @Override
                    public void onPositiveClick(View v) {

                        // Ignores a tap within 6000 ms of mLastClickTime: with the stamp at 100000
                        // ms, a tap at 104000 ms gives 4000 and returns early, while one at 107000
                        // ms gives 7000 and submits. While the stamp is still 0, the check passes
                        // once the device has been up for more than six seconds.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 6000) {
                            return;
                        }

                        // A direct tap goes straight to the validate call, without the
                        // revenue-stamp prompt and without disabling btnNext.
                        serviceCallForValidateUtiltyBill();
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        cancelOperation(CorporateFdrReviewActivity.this);
                    }
                },
                getString(R.string.lbl_submit),
                getString(R.string.btntext_cancel));
    }

    private void callToPopup(String[] data) {
        if (data.length > 0) {

            // Offers the given options in a selection dialog titled Revenue Stamp; picking one
            // dismisses the dialog and passes the picked index on, so the index always refers to
            // this same data array.
            WidgetUtilities.selectionYesNoDialog(CorporateFdrReviewActivity.this, data, true, "Revenue Stamp", new WidgetUtilities.SelectionListener() {
                @Override
                public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {
                    selectionDialog.dismiss();
                    proceedToPrintData(data, position);
                }
            });


        } else {

            // An empty options array shows a no-data alert instead of an empty picker.
            AppUtils.showOkButtonMaterialMessageDialog(CorporateFdrReviewActivity.this,
                    getString(R.string.lbl_alert),
                    getString(R.string.lbl_no_data_found),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    private void proceedToPrintData(String data[], int position) {


        // Only an entry equal to Yes, ignoring case, counts as a stamp: with data {Yes, No} and
        // position 1, revenueCount becomes 0.
        if(data[position].equalsIgnoreCase("Yes"))
        {
            revenueCount=1;
        }
        else{
            revenueCount=0;
        }


        // Stamping the time before the call arms the six-second submit guard, and disabling
        // btnNext blocks a second tap while the request runs.
        mLastClickTime = SystemClock.elapsedRealtime();
        payBillNetworkDialog();
        serviceCallForValidateUtiltyBill();

    }


    private void initializeUI() {

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        AccountTitleInCorporateFdrReview = findViewById(R.id.AccountTitleInCorporateFdrReview);
        ProductTypeinCorporateFdrReview = findViewById(R.id.ProductTypeinCorporateFdrReview);
        Institutionname = findViewById(R.id.Institutionname);
        PName = findViewById(R.id.PName);
        Amount =findViewById(R.id.Amount);
        StartDate = findViewById(R.id.StartDate);
        EndDate = findViewById(R.id.EndDate);
        LiqAccount = findViewById(R.id.LiqAccount);
        interestRate = findViewById(R.id.interestRate);



        // Stored in the static field so that setButtonEnability and the button controller both
        // reach the same view.
        buttonAreaForBillInformationReview = findViewById(R.id.buttonAreaForBillInformationReview);
    }

    private void payBillNetworkDialog() {

        setButtonEnability(false);


    }

    /**
     * Forwards the nine displayed values under the same keys populateUI reads; productId and the
     * image references are not passed on.
     */
    public void navigateToConfirmationActivity() {
        Intent intent = new Intent(CorporateFdrReviewActivity.this, CorporateFdrConfirmationActivity.class);
        intent.putExtra("accountTitle", accountTitle);
        intent.putExtra("institutionName", institutionName);
        intent.putExtra("productType", productType);
        intent.putExtra("productName", productName);
        intent.putExtra("amount", amount);
        intent.putExtra("interestRate",valueOfInterestRate);
        intent.putExtra("startDate",startDate);
        intent.putExtra("endDate",endDate);
        intent.putExtra("liquidAccount",liqAcc);
        startActivity(intent);
    }


    /*********************************** ValidateUtilityBill ************************************/

    private void serviceCallForValidateUtiltyBill() {
        // Milliseconds since StaticData.startTime, handed to the meta builder with this request.
        long procTime = System.currentTimeMillis() - StaticData.startTime;
        // The dialog cannot be cancelled, and both of its buttons are hidden and disabled below,
        // so the user cannot close it while the request runs; failureDialogue later reveals OK,
        // and the success path dismisses it.
        MaterialDialog loadingProgressDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_title_corporate_fdr))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();
        loadingProgressDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        loadingProgressDialog.startAnimProgress(10);

        loadingProgressDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        loadingProgressDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        loadingProgressDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

        // Role enquiry data read through its DAO and passed into the body builder along with the
        // field values.
        AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject() ;

        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            // The amount and the interest rate go through toNumber, so a value such as 12.5%
            // arrives as 12.5.
            body = CorporateFdrRequestModelCreator.getBodyForValidateCorporateInput(accountTitle,
                    productId,
                    startDate,
                    endDate,
                    productName,
                    productType,
                    toNumber(amount),
                    institutionName,
                    toNumber(valueOfInterestRate),
                    issuanceLetterImageReference,
                    chequeImageReference,
                    agentAppDoerImageReference,
                    agentAppBranchImageReference,
                    fdrOfferLetterImageReference,
                    liqAcc,
                    ampereEnquiryGetInfoByRoleIdResponse
            );
        } catch (IllegalStateException e) {
            // The request never starts on this path, so the document-information fragment's button
            // is re-enabled and the builder's message replaces the progress text.
            FragmentCorporateFdrDocumentInformation.setButtonEnability(true);
            failureDialogue(loadingProgressDialog, e.getMessage());
            return;
        }

        // Sends the validate header, meta and body to the final API URL; the outcome comes back
        // through the callback below.
        AppUtils.AsyncTaskApiCall asyncTaskEstabilishAccAndUploadReferences = new AppUtils.AsyncTaskApiCall(CORPORATEFDRURL.URL_FINAL_API_CALL,
                CorporateFdrRequestModelCreator.getHeaderForValidateCorporateInput(CorporateFdrReviewActivity.this),
                CorporateFdrRequestModelCreator.getMetaForValidateCorporateInput(procTime),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Re-enabled before parsing, so the fragment's button comes back whether
                        // the response succeeds, fails or cannot be parsed.
                        FragmentCorporateFdrDocumentInformation.setButtonEnability(true);
                        try {
                            JSONObject serverResponse = new JSONObject(result);
                            // Both header fields are required: a reply without header,
                            // responseCode or responseMessage throws JSONException and ends in the
                            // catch below, which shows that exception's message.
                            String responseCode = serverResponse.getJSONObject("header").getString("responseCode");
                            String responseMessage = serverResponse.getJSONObject("header").getString("responseMessage");

                            // The code is compared as text, so only the string 200 counts as
                            // success, and no other 2xx value does.
                            if (responseCode.equalsIgnoreCase("200")) {
                                loadingProgressDialog.dismiss();



                                // The whole reply is parsed again into ValidateResponse and stored
                                // in the DAO first, because the trace step reads it back from
                                // there before navigation.
                                ValidateResponse validateResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, ValidateResponse.class);
                                new ValidateResponseDAO().addValidateUtiltityBillResponseToDAO(validateResponse);
                                setTraceIDAndHopCountFromValidateUtilityBillResonse();
                                navigateToConfirmationActivity();


                            } else {
                                failureDialogue(loadingProgressDialog, responseMessage);
                            }


                        } catch (Exception e) {
                            e.printStackTrace();
                            failureDialogue(loadingProgressDialog, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String errorMessage, int responseCode) {
                        FragmentCorporateFdrDocumentInformation.setButtonEnability(true);
                        // Shows the code before the text, so code 500 with the message Server
                        // Error reads as 500 Server Error.
                        failureDialogue(loadingProgressDialog, responseCode + " " + errorMessage);
                    }
                }
        );
        asyncTaskEstabilishAccAndUploadReferences.execute();
    }

    /**
     * Reads the stored validate response back from the DAO and seeds RequestIDHandler for the next
     * request; a null trace ID becomes an empty string.
     */
    private void setTraceIDAndHopCountFromValidateUtilityBillResonse() {
        try {
            ValidateResponse model = new ValidateResponseDAO().getValidateResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(model.getHeader().getTraceId() != null ? model.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(model.getHeader().getHopCount());
        } catch (Exception e) {
            // Any failure, such as no stored response or a missing header, resets the chain to an
            // empty trace ID and hop count 0.
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Strips every percent sign and parses the rest: 7.25% gives 7.25 and 50000 gives 50000.0. Any
     * other non-numeric text makes Double.parseDouble throw NumberFormatException.
     */
    private double toNumber(String stringWithPercentageSign) {
        return Double.parseDouble(stringWithPercentageSign.replace("%", ""));
    }


    /*********************************** ValidateUtilityBill ************************************/

    @Override
    public void onActivityResult(int requestCode, int resultCode, @androidx.annotation.Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the running progress dialog into an error box instead of opening a new one: the
     * animation stops, the message shows in light red, Cancel stays hidden and OK becomes the only
     * button.
     */
    public void failureDialogue(MaterialDialog loadingProgressDialog, String responseMessage) {
        loadingProgressDialog.stopAnimProgress();
        loadingProgressDialog.setCancelable(false);
        loadingProgressDialog.getContentView().setText(responseMessage);
        loadingProgressDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        loadingProgressDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        loadingProgressDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        loadingProgressDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        loadingProgressDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        loadingProgressDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // With autoDismiss off and cancelling disabled, this explicit dismiss is the only way the
        // error dialog closes.
        loadingProgressDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                loadingProgressDialog.dismiss();

            }
        });
    }


}
