/*
 * Shows a review screen for a utility bill payment that an earlier validation step has already
 * filled, and submits the payment when the user confirms. onCreate runs loadData, which reads the
 * validated request, the validated response and the role info from their DAOs. initializeUI then
 * renders the review rows, and registerUI wires the header and submit buttons. On submit,
 * proceedToPrintData may first ask a Yes/No revenue-stamp question, then copies the validated
 * fields into the pay body and posts it behind a progress dialog. A timeout (408) leads to a retry
 * prompt that looks up the stored response by request id, and a failed lookup resends the payment
 * up to a fixed count. Any outcome that cannot be resolved ends on the dashboard after a helpdesk
 * message.
 */
package net.lorvorix.android.collector.billcollection.reb.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.SystemClock;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.GsonBuilder;

import java.util.Arrays;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponse;
import net.lorvorix.android.collector.billcollection.reb.models.PayUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.reb.models.REBBillCollectionRequestModelCreator;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequestBody;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillRequestDAO;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponseBody;
import net.lorvorix.android.collector.billcollection.reb.models.ValidateUtilityBillResponseDAO;
import net.lorvorix.android.collector.billcollection.reb.utils.REBBillCollectionURL;
import net.lorvorix.common.android.commons.CurrencyToWords;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fields below carry state between loadData, initializeUI and the asynchronous callbacks, because
 * the network and dialog handlers run after the method that started them has returned.
 */
public class REBBillInformationReviewActivity extends BaseActivity{

    /**
     * Tag passed to LoggerUtils for the debug lines written in loadData.
     */
    private static final String SUB_TAG = REBBillInformationReviewActivity.class.getSimpleName();

    /**
     * Row containers from the layout; initializeUI fills each one once through
     * ViewUtilities.addRowItem.
     */
    private View mobileNoAreaInREBBillCollectioNReview;
    private View dueDateAreaInREBBillCollectioNReview;
    private View lastDateAreaInREBBillCollectioNReview;
    private View billMonthsAreaInREBBillCollectioNReview;
    private View bookNoAreaInREBBillCollectioNReview;
    private View rebAccNoAreaInREBBillCollectioNReview;
    private View vatAreaInREBBillCollectioNReview;
    private View totalAmountAreaInREBBillCollectioNReview;
    private View chargeAndVatAreaInREBBillCollectioNReview;
    private View totalPayableAmountAreaInREBBillCollectioNReview;
    /**
     * Static because setButtonEnability is static and reaches the submit button only through this
     * view; each initializeUI call overwrites it with that instance's button area.
     */
    private static View buttonAreaForBillInformationReview;

    /**
     * Validated request body read from its DAO; it supplies almost every field shown on screen and
     * copied into the pay body.
     */
    private ValidateUtilityBillRequestBody validateUtilityBillRequestBody;
    /**
     * Validated response body; it supplies the charge and VAT used in the totals and the
     * revenue-stamp flag.
     */
    private ValidateUtilityBillResponseBody validateUtilityBillResponseBody;
    /**
     * Created empty in loadData and filled by setPayUtilityBillRequestBody before the first pay
     * call, so a resend from handleFailureOfGetRequestByRequestID sends the same values again.
     */
    private PayUtilityBillRequestBody payUtilityBillRequestBody;
    /**
     * Role-info response; only its agent staff name is used, as the pay body's user name.
     */
    private AmpereEnquiryGetInfoByRoleIdResponseBody ampereEnquiryGetInfoByRoleIdResponseBody;

    private int NETWORK_REQUEST_COUNT = 0;
    /**
     * Counts failed request-id lookups. It is incremented before the limit check in
     * handleFailureOfGetRequestByRequestID and nothing in this class resets it, so the resend
     * limit spans the life of this activity instance.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    /**
     * Elapsed-realtime stamp of the last accepted submit, set in proceedToPrintData. Taps within
     * 6000 ms of it are ignored; the starting value 0 also blocks taps made within six seconds of
     * device boot.
     */
    private long mLastClickTime = 0;
    /**
     * 1 when the revenue-stamp answer is YES and 0 otherwise; it is sent as the pay body's revenue
     * count.
     */
    private int revenueCount = 0;
    /**
     * Stays "No" unless the validated response carries "Yes" in any case; "No" skips the stamp
     * dialog entirely.
     */
    private String isRequiredRevenueStamp = "No";

    /**
     * The call order matters: loadData must fill the bodies before initializeUI reads them, and
     * initializeUI must bind the header views before registerUI attaches listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets compat widgets load vector drawables from resources, as the layout set next may use
        // them.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);


        setContentView(R.layout.activity_reb_bill_information_review);
        loadData();
        initializeUI();
        registerUI();
    }

    /**
     * Resets the per-screen answer state and pulls the bodies stored by the earlier steps. The DAO
     * getters are dereferenced directly, so this needs the validation step to have stored its
     * request and response.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_bill_collection));
        revenueCount  = 0;
        isRequiredRevenueStamp = "No";
        validateUtilityBillRequestBody = new ValidateUtilityBillRequestDAO().getValidateUtilityBillRequestObject().getBody();
        validateUtilityBillResponseBody = new ValidateUtilityBillResponseDAO().getValidateUtilityBillResponseObject().getBody();
        payUtilityBillRequestBody = new PayUtilityBillRequestBody();
        ampereEnquiryGetInfoByRoleIdResponseBody = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

        // The null check comes before equalsIgnoreCase because a missing flag would otherwise
        // throw; for example, "YES" is copied as "YES" and later matches "Yes" ignoring case,
        // while null or "No" keeps the default.
        if (validateUtilityBillResponseBody.getIsRequiredRevenueStamp() != null){
            if (validateUtilityBillResponseBody.getIsRequiredRevenueStamp().equalsIgnoreCase("Yes")){
                isRequiredRevenueStamp = validateUtilityBillResponseBody.getIsRequiredRevenueStamp();
            }
        }

        LoggerUtils.d(SUB_TAG, "isRequiredRevenueStamp: " + isRequiredRevenueStamp);
        LoggerUtils.d(SUB_TAG, "revenueCount: " + revenueCount);

    }

    /**
     * Reads the pay response just stored in the DAO and hands its trace id and hop count to
     * RequestIDHandler for the next request. A null trace id becomes an empty string, and any
     * exception (for example a null header) resets the trace id to "" and the hop count to 0.
     */
    private void setTraceIDAndHopCountFromPayUtilityBillResonse() {

        try {
            PayUtilityBillResponse payUtilityBillResponse = new PayUtilityBillResponseDAO().getPayUtilityBillResponseObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(payUtilityBillResponse.getHeader().getTraceId() != null ? payUtilityBillResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(payUtilityBillResponse.getHeader().getHopCount());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Attaches the header back and logout listeners and the submit/cancel pair; initializeUI must
     * have run so that these views are not null.
     */
    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // autoDismiss(false) keeps button taps from closing the dialog on their own, so
                // each callback below dismisses it explicitly.
                new MaterialDialog.Builder(REBBillInformationReviewActivity.this)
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
                                // Yes closes this screen without submitting anything; No only
                                // closes the dialog.
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view,REBBillInformationReviewActivity.this);
            }
        });

        // The positive button decides whether to ask about the revenue stamp, and the negative
        // button hands cancellation to cancelOperation.
        ViewUtilities.buttonController(
                buttonAreaForBillInformationReview,
                new ViewUtilities.ButtonActions() {
                    @Override
                    public void onPositiveClick(View v) {

                        // This check rejects a second submit within six seconds of the last
                        // accepted one, which keeps a double tap from sending two payments; the
                        // stamp is set only once an answer leads to a call.
                        if (SystemClock.elapsedRealtime() - mLastClickTime < 6000) {
                            return;
                        }

                        // A required stamp asks the user. Otherwise the same YES/NO array is
                        // passed with index 1, which reads "NO" and sets revenueCount to 0 without
                        // showing a dialog.
                        if (isRequiredRevenueStamp.equalsIgnoreCase("Yes")){
                            callToPopup(new String[]{
                                    "YES", "NO"
                            });
                        }else {
                            proceedToPrintData(new String[]{
                                    "YES", "NO"
                            }, 1);
                        }
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        cancelOperation(REBBillInformationReviewActivity.this);
                    }
                },
                getString(R.string.lbl_submit),
                getString(R.string.btntext_cancel)
        );
    }

    /**
     * Shows a Yes/No list titled Revenue Stamp. The tapped position indexes back into the same
     * array, so position 0 means YES and 1 means NO; an empty array shows a no-data alert instead
     * and nothing is submitted.
     */
    private void callToPopup(String[] data) {
        if (data.length > 0) {
            WidgetUtilities.selectionYesNoDialog(
                    this,
                    data,
                    true, "Revenue Stamp",
                    new WidgetUtilities.SelectionListener() {
                        @Override
                        public void onItemClick(AlertDialog selectionDialog, AdapterView<?> parent, View view, int position, long id) {

                            // The selection dialog is closed before the pay call opens its own
                            // progress dialog, so only one dialog stays on screen.
                            selectionDialog.dismiss();

                            proceedToPrintData(data, position);
                        }
                    });
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(
                    this,
                    getString(R.string.lbl_alert),
                    getString(R.string.lbl_no_data_found),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    },
                    R.color.light_red
            );
        }
    }

    /**
     * position must be a valid index into data. The matching ignores case, so "YES" at index 0
     * gives revenueCount 1 and "NO" at index 1 gives 0.
     */
    private void proceedToPrintData(String[] data, int position) {
        if (data[position].equalsIgnoreCase("Yes")){
            revenueCount = 1;
        } else {
            revenueCount = 0;
        }

        // The debounce stamp is set only once an answer is chosen, so opening the stamp dialog and
        // leaving it does not block the next tap.
        mLastClickTime = SystemClock.elapsedRealtime();
        // The body is built before the call because serviceCallForPayUtilityBill reads
        // payUtilityBillRequestBody when it creates the request.
        setPayUtilityBillRequestBody();
        payBillNetworkDialog();
    }

    /**
     * Copies the validated request's fields into the pay body. Only the revenue count (from the
     * stamp answer) and the user name (from the role info) come from other sources.
     */
    private void setPayUtilityBillRequestBody() {
        payUtilityBillRequestBody.setAgentId(validateUtilityBillRequestBody.getAgentId());
        payUtilityBillRequestBody.setZoneName(validateUtilityBillRequestBody.getZoneName());
        payUtilityBillRequestBody.setNetBillAmount(validateUtilityBillRequestBody.getNetBillAmount());
        payUtilityBillRequestBody.setRoleId(validateUtilityBillRequestBody.getRoleId());
        payUtilityBillRequestBody.setZoneId(validateUtilityBillRequestBody.getZoneId());
        payUtilityBillRequestBody.setTellerId(validateUtilityBillRequestBody.getTellerId());
        payUtilityBillRequestBody.setBankId(validateUtilityBillRequestBody.getBankId());
        payUtilityBillRequestBody.setLoginId(validateUtilityBillRequestBody.getLoginId());
        payUtilityBillRequestBody.setZoneName(validateUtilityBillRequestBody.getZoneName());
        payUtilityBillRequestBody.setBillPic(validateUtilityBillRequestBody.getBillPic());
        payUtilityBillRequestBody.setBillReferenceNumber(validateUtilityBillRequestBody.getBillReferenceNumber());
        payUtilityBillRequestBody.setBiometricDeviceAddress(validateUtilityBillRequestBody.getBiometricDeviceAddress());
        payUtilityBillRequestBody.setBranchId(validateUtilityBillRequestBody.getBranchId());
        payUtilityBillRequestBody.setCompanyId(validateUtilityBillRequestBody.getCompanyId());
        // This is the one value the user decides on this screen.
        payUtilityBillRequestBody.setRevenueCount(revenueCount);
        payUtilityBillRequestBody.setServicePointId(validateUtilityBillRequestBody.getServicePointId());
        payUtilityBillRequestBody.setVatAmount(validateUtilityBillRequestBody.getVatAmount());
        // The user name comes from the role-info response, not from the validated request.
        payUtilityBillRequestBody.setUserName(ampereEnquiryGetInfoByRoleIdResponseBody.getAgentStaffName());
        payUtilityBillRequestBody.setTotalBillAmount(validateUtilityBillRequestBody.getTotalBillAmount());
        payUtilityBillRequestBody.setServiceClientDeviceAddress(validateUtilityBillRequestBody.getServiceClientDeviceAddress());
        payUtilityBillRequestBody.setServiceTerminalId(validateUtilityBillRequestBody.getServiceTerminalId());
        payUtilityBillRequestBody.setDueDate(validateUtilityBillRequestBody.getDueDate());
        payUtilityBillRequestBody.setLastPaymentDate(validateUtilityBillRequestBody.getLastPaymentDate());
        payUtilityBillRequestBody.setCustomerMobileNumber(validateUtilityBillRequestBody.getCustomerMobileNumber());
        payUtilityBillRequestBody.setRebAccountNumber(validateUtilityBillRequestBody.getRebAccountNumber());
        payUtilityBillRequestBody.setBillPaymentMonths(validateUtilityBillRequestBody.getBillPaymentMonths());
    }

    /**
     * Binds the views and renders ten review rows from the validated data. The charge and VAT for
     * the totals come from the validated response, while the VAT row shows the request's VAT
     * amount.
     */
    private void initializeUI(){
        // These header views are fields inherited from BaseActivity; registerUI depends on them
        // being assigned here first.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);

        mobileNoAreaInREBBillCollectioNReview = findViewById(R.id.mobileNoAreaInREBBillCollectioNReview);
        dueDateAreaInREBBillCollectioNReview = findViewById(R.id.dueDateAreaInREBBillCollectioNReview);
        lastDateAreaInREBBillCollectioNReview = findViewById(R.id.lastDateAreaInREBBillCollectioNReview);
        billMonthsAreaInREBBillCollectioNReview = findViewById(R.id.billMonthsAreaInREBBillCollectioNReview);
        bookNoAreaInREBBillCollectioNReview = findViewById(R.id.bookNoAreaInREBBillCollectioNReview);
        rebAccNoAreaInREBBillCollectioNReview = findViewById(R.id.rebAccNoAreaInREBBillCollectioNReview);
        vatAreaInREBBillCollectioNReview = findViewById(R.id.vatAreaInREBBillCollectioNReview);
        totalAmountAreaInREBBillCollectioNReview = findViewById(R.id.totalAmountAreaInREBBillCollectioNReview);
        chargeAndVatAreaInREBBillCollectioNReview = findViewById(R.id.chargeAndVatAreaInREBBillCollectioNReview);
        totalPayableAmountAreaInREBBillCollectioNReview = findViewById(R.id.totalPayableAmountAreaInREBBillCollectioNReview);
        buttonAreaForBillInformationReview = findViewById(R.id.buttonAreaForBillInformationReview);

        // Total payable is the bill total plus the response's charge and VAT. For example, a bill
        // of 500 with a charge of 10 and VAT of 1.5 gives 511.5.
        double totalPayableAmount = validateUtilityBillRequestBody.getTotalBillAmount()
                + (validateUtilityBillResponseBody.getChargeAmount() + validateUtilityBillResponseBody.getVatAmount());

        // Arrays.toString gives a bracketed list such as "[Jan, Feb]", and the substring strips
        // the brackets to "Jan, Feb"; an empty array gives "[]", which becomes "".
        String months = Arrays.toString(validateUtilityBillRequestBody.getBillPaymentMonths());
        months = months.substring(1, months.length()-1);
        // Same charge-plus-VAT sum as in the total above; with a charge of 10 and VAT of 1.5 it is
        // 11.5.
        double chargeAndVat = validateUtilityBillResponseBody.getChargeAmount()
                + validateUtilityBillResponseBody.getVatAmount();

        // Each row gets a label string, a title and a value, and all rows pass the same trailing
        // flags; only the charge-and-VAT row fills the extra text slot.
        ViewUtilities.addRowItem(mobileNoAreaInREBBillCollectioNReview,
                getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_mobile_number), 0,
                validateUtilityBillRequestBody.getCustomerMobileNumber(), "", "", true, true, false);

        ViewUtilities.addRowItem(dueDateAreaInREBBillCollectioNReview,
                getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_bill_due_date), 0,
                validateUtilityBillRequestBody.getDueDate(), "", "", true, true, false);

        ViewUtilities.addRowItem(lastDateAreaInREBBillCollectioNReview,
                getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_bill_last_payment_date), 0,
                validateUtilityBillRequestBody.getLastPaymentDate(), "", "", true, true, false);

        ViewUtilities.addRowItem(billMonthsAreaInREBBillCollectioNReview,
                getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_bill_month), 0,
                months, "", "", true, true, false);

        ViewUtilities.addRowItem(bookNoAreaInREBBillCollectioNReview,
                getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_book_no), 0,
                validateUtilityBillRequestBody.getBillReferenceNumber(), "", "", true, true, false);

        ViewUtilities.addRowItem(rebAccNoAreaInREBBillCollectioNReview,
                getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_reb_account_no), 0,
                validateUtilityBillRequestBody.getRebAccountNumber(), "", "", true, true, false);

        // Amounts on these rows go through AppUtils.AmountInTakaFormat.
        ViewUtilities.addRowItem(vatAreaInREBBillCollectioNReview,
                getString(R.string.label_7_numberpad), "",
                getString(R.string.lbl_reb_vat_amount), 0,
                "" + AppUtils.AmountInTakaFormat(validateUtilityBillRequestBody.getVatAmount()), "", "", true, true, false);

        ViewUtilities.addRowItem(totalAmountAreaInREBBillCollectioNReview,
                getString(R.string.label_8_numberpad), "",
                getString(R.string.lbl_total_amount), 0,
                "" + AppUtils.AmountInTakaFormat(validateUtilityBillRequestBody.getTotalBillAmount()),
                "", "", true, true, false);

        // Unlike the other amounts, this one is shown as the plain double string (11.5 shows as
        // "11.5") and also in words through CurrencyToWords.currencyToBN.
        ViewUtilities.addRowItem(chargeAndVatAreaInREBBillCollectioNReview,
                getString(R.string.label_9_numberpad), "",
                getString(R.string.lbl_charge_vat), 0,
                "" + chargeAndVat,
                "", CurrencyToWords.currencyToBN("" + chargeAndVat), true, true, false);

        ViewUtilities.addRowItem(totalPayableAmountAreaInREBBillCollectioNReview,
                getString(R.string.label_10_numberpad), "",
                getString(R.string.lbl_total_payable_amount), 0,
                "" + AppUtils.AmountInTakaFormat(totalPayableAmount),
                "", "", true, true, false);

    }

    /**
     * Looks up btnNext inside the static button area on every call, so it acts on whichever screen
     * last ran initializeUI.
     */
    private static void setButtonEnability(boolean enabled) {
        Button btnNext = (Button) buttonAreaForBillInformationReview.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }

    /**
     * Disables submit before the call starts; both callbacks of the pay call turn it back on.
     */
    private void payBillNetworkDialog() {
        setButtonEnability(false);
        serviceCallForPayUtilityBill();
    }

    /**
     * Posts the pay request behind a non-cancelable progress dialog. The same dialog object then
     * travels into the result handlers, which either dismiss it or turn it into an error dialog.
     */
    private void serviceCallForPayUtilityBill() {

        // Time spent in the app since StaticData.startTime, sent in the request meta.
        long processingTimeInApps = System.currentTimeMillis() - StaticData.startTime;

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_title_bill_collection))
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

        // Both action buttons are hidden and disabled so that the progress dialog cannot be closed
        // until a handler changes it; failureDialogue later shows the OK button again.
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

        Intent intent = getIntent();

        // Bank account number and account operation instruction are optional extras; when the
        // intent or its extras are missing, null is passed to the body builder.
        String bankAccNo = null, aoi = null;
        if (intent != null) {
            Bundle args = intent.getExtras();
            if (args != null) {
                bankAccNo = args.getString("bankAccountNo");
                aoi = args.getString("accountOperationInstruction");
            }
        }

        // The request is built from the pay body filled in proceedToPrintData plus these extras;
        // results arrive in the callback below.
        new net.lorvorix.android.abs.commons.utils.AppUtils.AsyncTaskApiCall(
                REBBillCollectionURL.URL_PAY_UTILITY_BILL,
                REBBillCollectionRequestModelCreator.getHeaderForPayUtilityBill(this),
                REBBillCollectionRequestModelCreator.getMetaForPayUtilityBill(processingTimeInApps),
                REBBillCollectionRequestModelCreator.getBodyForPayUtilityBill(payUtilityBillRequestBody, bankAccNo, aoi),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The button is re-enabled before parsing, so it is usable again whatever
                        // the outcome.
                        setButtonEnability(true);
                        try {
                            handleSuccessOfPayUtilityBill(materialDialog, result);
                        } catch (Exception ex) {
                            // handleSuccessOfPayUtilityBill catches its own exceptions, so this
                            // outer catch only prints a stack trace.
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        setButtonEnability(true);

                        // A 408 timeout leaves the payment's outcome unknown, so it goes to the
                        // request-id lookup instead of being reported as a failure. Any other
                        // error shows its code as the title and closes both dialogs on OK.
                        if (errorCode == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        }else {
                            AppUtils.showOkButtonMaterialMessageDialogue(
                                    REBBillInformationReviewActivity.this,
                                    errorCode + "",
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            materialDialog.dismiss();
                                        }
                                    }, R.color.light_red);
                        }
                    }
                }
        ).execute();
    }

    /**
     * Handles both a direct pay result and a stored response recovered by the lookup. 200 stores
     * the response and moves on to the completion screen, 401 goes to login, and any other code or
     * parse error shows the message in the given dialog.
     */
    private void handleSuccessOfPayUtilityBill(MaterialDialog materialDialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header")
                    .getString("responseCode");

            String responseMessage = jsonObject.getJSONObject("header")
                    .getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                // The response is parsed into the model only on 200. HTML escaping is disabled so
                // that stored strings keep characters such as < and =.
                PayUtilityBillResponse payUtilityBillResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, PayUtilityBillResponse.class);
                new PayUtilityBillResponseDAO().addPayUtiltityBillResponseToDAO(payUtilityBillResponse);
                materialDialog.dismiss();

                // This must come after the DAO store, because
                // setTraceIDAndHopCountFromPayUtilityBillResonse reads the response back from the
                // DAO.
                setTraceIDAndHopCountFromPayUtilityBillResonse();

                startActivity(this, REBBillCollectionCompleteActivity.class, true);
                // Finishing removes this screen, so back from the completion screen cannot return
                // here and submit again.
                finish();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, REBBillInformationReviewActivity.this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * These lifecycle overrides only defer to the superclass.
     */
    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * The empty body swallows the system back press, so the only way back is the header back
     * button and its confirmation dialog.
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

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns the progress dialog into an error dialog in place: it stops the spinner, shows the
     * message in red and leaves a single OK button. A new click listener is set because
     * autoDismiss(false) would otherwise leave the dialog open.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Called only for a 408 from the pay call. Try again queries the stored outcome by request id,
     * while the other button shows the helpdesk message and returns to the dashboard.
     */
    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {

        // The pay progress dialog is hidden so the retry prompt replaces it. The retry prompt is
        // passed on to the lookup's handlers.
        materialDialog.dismiss();
        MaterialDialog dialog = new MaterialDialog.Builder(REBBillInformationReviewActivity.this)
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

        // Try again disables itself and starts a spinner, so one tap starts one lookup; the button
        // stays disabled until a handler dismisses or reuses this dialog.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                dialog.startAnimProgress(10);

                // The lookup request comes entirely from GetByRequestIDRequestCreator; nothing
                // from the pay body is passed here.
                new net.lorvorix.android.abs.commons.utils.AppUtils.AsyncTaskApiCall(
                        HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(REBBillInformationReviewActivity.this),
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
                        }
                ).execute();
            }
        });

        // Gives up on recovery: it shows the last six digits of the lookup request id for the
        // helpdesk, clears stored models except the agent result, and opens the dashboard.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(
                        REBBillInformationReviewActivity.this,
                        REBBillInformationReviewActivity.this.getResources().getString(R.string.lbl_network_time_out),
                        REBBillInformationReviewActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) +
                                RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(REBBillInformationReviewActivity.this, DashBoardActivity.class);
                                REBBillInformationReviewActivity.this.startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red
                );
            }
        });
    }

    /**
     * Pulls body.responseJson out of the lookup result. When it parses as a PayUtilityBillResponse
     * it goes through the normal pay handler, with the retry dialog acting as the progress dialog;
     * otherwise the helpdesk path ends on the dashboard.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, final MaterialDialog materialDialog) {
        JSONObject jsonObject = null;
        String storedResponseJson = "";

        try {
            jsonObject = new JSONObject(result);
            // A missing body or responseJson object throws a JSONException, which counts as a
            // failed lookup below.
            storedResponseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (GenericResponseHandlerUtil.getParsedClassFromFull(storedResponseJson, PayUtilityBillResponse.class.getSimpleName()) != null) {
                // This dialog may now be turned into the error dialog by failureDialogue, or
                // dismissed on success.
                handleSuccessOfPayUtilityBill(materialDialog, storedResponseJson);
            } else {
                AppUtils.showOkButtonMaterialMessageDialogue(
                        REBBillInformationReviewActivity.this,
                        REBBillInformationReviewActivity.this.getResources().getString(R.string.lbl_network_time_out),
                        REBBillInformationReviewActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) +
                                RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(REBBillInformationReviewActivity.this, DashBoardActivity.class);
                                REBBillInformationReviewActivity.this.startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red
                );
            }
        } catch (JSONException e) {
            e.printStackTrace();

            // A parse error is treated like a network error, so it uses up one resend.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }

    }

    /**
     * Resends the payment while the pre-incremented count stays within the limit, then gives up.
     * With a limit of 2, the first and second failures resend, and the third shows the helpdesk
     * message.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {

        //so request is failed
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // This calls the pay request directly, without payBillNetworkDialog, and reuses the
            // body filled before. It opens a fresh progress dialog and can lead back to the 408
            // flow.
            serviceCallForPayUtilityBill();
        } else {
            materialDialog.dismiss();

            AppUtils.showOkButtonMaterialMessageDialogue(
                    REBBillInformationReviewActivity.this,
                    REBBillInformationReviewActivity.this.getResources().getString(R.string.lbl_network_time_out),
                    REBBillInformationReviewActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) +
                            RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            // No second dismiss of the progress dialog is needed here, because it
                            // was dismissed before this alert was shown.
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(REBBillInformationReviewActivity.this, DashBoardActivity.class);
                            REBBillInformationReviewActivity.this.startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red
            );
        }
    }
}
