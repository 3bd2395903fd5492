/*
 * Shows a school fee summary and, once the user confirms, sends the payment request, then opens an
 * acknowledgement screen or sends the user back to school search. onCreate fills the labels from
 * the stored voucher list and fee validation results, then wires the header and the Pay/Cancel
 * buttons. Pay goes through mListener to confirmPayment, whose Yes button calls payFee. payFee
 * gathers the selected vouchers, student details, customer mobile and operator identity into one
 * request and runs it asynchronously with this activity as the callback. onResult and onError then
 * either save the response and open AcknowledgementActivity, or show a failure alert whose OK
 * leads to SearchSchoolActivity.
 */
package net.lorvorix.android.collector.educationfee.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.TraceIdRequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.educationfee.models.request.payment.PaymentRequestBody;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SchoolFeeValidationResponseBody;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SchoolFeeValidationResponseDAO;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SelectedVouchers;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SelectedVouchersDAO;
import net.lorvorix.android.collector.educationfee.models.response.payment.SchoolFeePaymentResponse;
import net.lorvorix.android.collector.educationfee.models.response.payment.SchoolFeePaymentResponseDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeCustomerInfo;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeCustomerInfoDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeVoucherListDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.VoucherResponseBody;
import net.lorvorix.android.collector.educationfee.utils.EducationFeeUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PaymentActivity extends BaseActivity implements IAsyncTaskCallback {

    /**
     * Summary labels, each set once in initializeUI from the fee validation body and not changed
     * afterwards.
     */
    private TextView feeAmount;
    private TextView chargeAmount;
    private TextView vatAmount;
    private TextView totalAmount;
    private TextView schoolName;
    private TextView studentName;
    private TextView studentId;

    private MaterialLoadingAlert loadingAlert;
    private View buttonAreaInVoucherSearch;

    /**
     * Separates the Pay/Cancel handling from the button wiring: registerUI forwards the two
     * buttons to mListener, and initializeUI supplies the only implementation here.
     */
    public interface OnPaymentActivityListener {

        void onPayButtonClicked(View view);

        void onCancelButtonClicked(View view);
    }

    private OnPaymentActivityListener mListener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_school_fee_payment);
        // initializeUI must run before registerUI. registerUI attaches listeners to
        // imvBackInNewHeader, imvLogoutInNewHeader and buttonAreaInVoucherSearch and calls into
        // mListener, all of which are assigned in initializeUI; reversing the order would throw
        // NullPointerException.
        initializeUI();
        loadData();
        registerUI();
    }

    private void initializeUI() {

        mListener = new OnPaymentActivityListener() {
            @Override
            public void onPayButtonClicked(View view) {

                confirmPayment();
            }

            @Override
            public void onCancelButtonClicked(View view) {
                // Cancel reuses the header back button's click handler, so it behaves exactly like
                // pressing back, which runs goingBack.
                imvBackInNewHeader.performClick();
            }
        };

        loadingAlert = new MaterialLoadingAlert(this);
        // The header views are not declared in this class; they are looked up here so that
        // registerUI can attach their listeners.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        buttonAreaInVoucherSearch = (View) findViewById(R.id.buttonAreaForSchoolFeePayment);
        schoolName = (TextView) findViewById(R.id.txtSchoolNamePaymentScreen);

        // The voucher list result is read through a newly built DAO rather than passed in by
        // Intent, so it must already hold a body when this screen opens; a null body would make
        // the setText calls below throw.
        SchoolFeeVoucherListDAO schoolVoucherListDAO = new SchoolFeeVoucherListDAO();
        VoucherResponseBody voucherResponseBody = schoolVoucherListDAO.getVoucherListResultObject().getBody();
        schoolName.setText(voucherResponseBody.getInstituteNameBn());

        studentName = (TextView) findViewById(R.id.txtStudentNamePaymentScreen);
        studentName.setText(voucherResponseBody.getStudentNameBn());
        studentId = (TextView) findViewById(R.id.txtStudentIdPaymentScreen);
        studentId.setText(voucherResponseBody.getStudentId());

        SchoolFeeValidationResponseDAO schoolFeeValidationResponseDAO = new SchoolFeeValidationResponseDAO();
        SchoolFeeValidationResponseBody schoolFeeValidationResponseBody = schoolFeeValidationResponseDAO
                .getSchoolFeeValidationResponse().getBody();

        feeAmount = (TextView) findViewById(R.id.txtFeeAmount);
        // Each amount is shown as String.valueOf of the stored value, with no currency formatting.
        // The fee label uses getTotalDueAmount, while the total label uses getTotalPaidAmount.
        feeAmount.setText(String.valueOf(schoolFeeValidationResponseBody.getTotalDueAmount()));
        chargeAmount = (TextView) findViewById(R.id.txtChargeAmount);
        chargeAmount.setText(String.valueOf(schoolFeeValidationResponseBody.getChargeAmount()));
        vatAmount = (TextView) findViewById(R.id.txtVatAmount);
        vatAmount.setText(String.valueOf(schoolFeeValidationResponseBody.getVatAmount()));
        totalAmount = (TextView) findViewById(R.id.txtTotalAmount);
        totalAmount.setText(String.valueOf(schoolFeeValidationResponseBody.getTotalPaidAmount()));
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_school_fee));
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, PaymentActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(PaymentActivity.this);
            }
        });

        // The two labels map positive to Pay and negative to Cancel, and both clicks are forwarded
        // through mListener.
        ViewUtilities.buttonController(buttonAreaInVoucherSearch, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {

                mListener.onPayButtonClicked(view);
            }

            @Override
            public void onNegativeClick(View view) {

                mListener.onCancelButtonClicked(view);
            }
        }, getResources().getString(R.string.lbl_pay), getResources().getString(R.string.lbl_cancel));
    }

    private void payFee() {
        // The loading alert goes up before the request is built and stays until onResult or
        // onError dismisses it or turns it into a failure alert.
        loadingAlert.show(getString(R.string.please_wait), getString(R.string.school_fee_pay));

        String previousRequestId = RequestIDHandler.getTraceIDFromPreviousRequest();

        // The header carries a fresh unique request id plus the trace id of the previous request,
        // which links this payment to the earlier call; the path and name strings identify the
        // pay-school-fee operation.
        TraceIdRequestHeader requestHeader = new TraceIdRequestHeader(
                AppUtils.GetUniqueRequestId(this), "education-fee/school-fee/v1/pay-school-fee",
                "pay-school-fee", previousRequestId);

        PaymentRequestBody paymentRequestBody = new PaymentRequestBody();
        SelectedVouchersDAO selectedVouchersDAO = new SelectedVouchersDAO();
        SelectedVouchers selectedVouchers = selectedVouchersDAO.getSelectedVouchers();


        // The voucher list sent is the user's earlier selection, not the full voucher list read
        // just below.
        paymentRequestBody.setVoucherList(selectedVouchers.getVouchers());

        SchoolFeeVoucherListDAO schoolVoucherListDAO = new SchoolFeeVoucherListDAO();
        VoucherResponseBody voucherResponseBody = schoolVoucherListDAO.getVoucherListResultObject().getBody();
        paymentRequestBody.setSchoolId(voucherResponseBody.getSchoolId());
        paymentRequestBody.setStudentId(voucherResponseBody.getStudentId());
        paymentRequestBody.setVoucherSearchType(voucherResponseBody.getSearchType());

        SchoolFeeCustomerInfoDAO schoolFeeCustomerInfoDAO = new SchoolFeeCustomerInfoDAO();
        SchoolFeeCustomerInfo schoolFeeCustomerInfo = schoolFeeCustomerInfoDAO.getSchoolFeeCustomerInfoObject();
        // The customer mobile number comes from a separate stored customer info object, not from
        // the voucher list body.
        paymentRequestBody.setCustomerMobileNo(schoolFeeCustomerInfo.getCustomerMobileNo());

        paymentRequestBody.setInstituteOid(voucherResponseBody.getInstituteOid());
        paymentRequestBody.setInstituteNameEn(voucherResponseBody.getInstituteNameEn());
        paymentRequestBody.setStudentNameEn(voucherResponseBody.getStudentNameEn());
        paymentRequestBody.setClassNameEn(voucherResponseBody.getClassNameEn());
        paymentRequestBody.setClassSectionNameEn(voucherResponseBody.getClassSectionNameEn());
        paymentRequestBody.setSessionNameEn(voucherResponseBody.getSessionNameEn());

        AmpereEnquiryGetInfoByRoleIDResponseModelDAO roleIDResponseModelDAO =
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        AmpereEnquiryGetInfoByRoleIdResponseBody roleIdResponse = roleIDResponseModelDAO.
                getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

        // Bank, branch, agent, service point, staff, terminal, device and fingerprint identifiers
        // all come from the stored role enquiry body; loginId is filled from getAgentLoginId.
        paymentRequestBody.setBankOid(roleIdResponse.getBankOid());
        paymentRequestBody.setBranchOid(roleIdResponse.getBranchOid());
        paymentRequestBody.setAgentOid(roleIdResponse.getAgentOid());
        paymentRequestBody.setServicePointOid(roleIdResponse.getServicePointOid());
        paymentRequestBody.setUserName(roleIdResponse.getUserName());
        paymentRequestBody.setLoginId(roleIdResponse.getAgentLoginId());
        paymentRequestBody.setRoleId(roleIdResponse.getRoleId());

        paymentRequestBody.setAgentStaffOid(roleIdResponse.getAgentStaffOid());
        paymentRequestBody.setServiceTerminalOid(roleIdResponse.getServiceTerminalOid());
        paymentRequestBody.setClientDeviceIdentifierId(roleIdResponse.getClientDeviceIdentifierId());
        paymentRequestBody.setFingerprintIdentifierId(roleIdResponse.getFingerprintIdentifierId());

        // The arguments are the payment URL, the header JSON, an empty JSON object ("{}"), and the
        // body JSON; passing this routes the outcome to onResult or onError.
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                EducationFeeUrl.URL_PAYMENT, requestHeader.toJsonString(),
                new JsonObject().toString(), paymentRequestBody.toJsonString(),
                this);
        asyncTaskApiCall.execute();
    }

    @Override
    public void onResult(String result) {

        try {
            // The header code is checked first, and only a header 200 is parsed into
            // SchoolFeePaymentResponse. Example: header 200 with feePaidResponseCode 500 shows the
            // body's feePaidMessage, while header 400 shows the header's responseMessage; both
            // failures end at failureOkListener.
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            if (responseCode.equalsIgnoreCase("200")) {

                SchoolFeePaymentResponse response = new GsonBuilder().create().fromJson(result, SchoolFeePaymentResponse.class);
                if (response.getBody().getFeePaidResponseCode().equalsIgnoreCase("200")) {

                    SchoolFeePaymentResponseDAO schoolFeePaymentResponseDAO = new SchoolFeePaymentResponseDAO();
                    // The response is saved before AcknowledgementActivity starts. The loading
                    // alert is dismissed only on this success path, and every failure path turns
                    // it into a failure alert instead.
                    schoolFeePaymentResponseDAO.addSchoolFeePaymentResponseToJSON(response);
                    loadingAlert.dismiss();
                    Intent acknowledgement = new Intent(this, AcknowledgementActivity.class);
                    startActivity(acknowledgement);
                } else {

                    String responseMessage = response.getBody().getFeePaidMessage();
                    loadingAlert.takeFormOfFailureAlert(responseMessage, failureOkListener);
                }
            } else {

                String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
                loadingAlert.takeFormOfFailureAlert(responseMessage, failureOkListener);
            }

        } catch (JSONException e) {
            // Unparsable JSON, or a missing header, responseCode or responseMessage key, lands
            // here, and the parser's message is shown to the user.
            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage(), failureOkListener);
        }
    }

    /**
     * OK on any failure alert passes SearchSchoolActivity to the base-class startActivity helper,
     * returning the user to the start of the fee flow rather than retrying the payment.
     */
    private View.OnClickListener failureOkListener = view -> startActivity(PaymentActivity.this, SearchSchoolActivity.class);

    @Override
    public void onError(String msg, int errorCode) {

        // Errors reported by the async call use the same failure alert and the same route back to
        // school search.
        loadingAlert.takeFormOfFailureAlert(msg, failureOkListener);
    }

    public void confirmPayment() {
        // autoDismiss(false) keeps the dialog open after a button press, so each callback must
        // dismiss it itself, and cancelable(false) means only Yes or No can close it. Yes calls
        // payFee before dismissing, so the loading alert is already showing when the dialog
        // disappears.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_confirm_payment))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_confirm_school_fee))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_yes))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_no))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction dialogAction) {
                        payFee();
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


}
