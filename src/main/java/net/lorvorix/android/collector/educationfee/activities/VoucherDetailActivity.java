/*
 * Shows a school fee voucher list, lets the collector choose vouchers, and sends the choice for
 * validation before moving on to payment. onCreate binds the views, fills the adapter from the
 * stored voucher-list response with every voucher preselected, then wires up the header and button
 * handlers. The positive button checks the selection and calls validatePayment, which builds a
 * request from the stored agent info and voucher response. It then runs an async call with this
 * activity as the callback. onResult stores a successful response and its trace id and opens
 * PaymentActivity; any failure turns the loading alert into a failure alert.
 */
package net.lorvorix.android.collector.educationfee.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.common.base.Function;
import com.google.common.collect.Collections2;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.MaterialLoadingAlert;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.educationfee.adapter.voucherlist.VoucherListAdapter;
import net.lorvorix.android.collector.educationfee.models.request.feevalidation.SchoolFeeValidationRequestBody;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SchoolFeeValidationResponse;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SchoolFeeValidationResponseDAO;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SelectedVouchers;
import net.lorvorix.android.collector.educationfee.models.response.feevalidation.SelectedVouchersDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.SchoolFeeVoucherListDAO;
import net.lorvorix.android.collector.educationfee.models.response.voucher.Voucher;
import net.lorvorix.android.collector.educationfee.models.response.voucher.VoucherResponseBody;
import net.lorvorix.android.collector.educationfee.models.view.VoucherUIModel;
import net.lorvorix.android.collector.educationfee.utils.EducationFeeUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the callback for both the button layout (positive and negative clicks) and the async
 * validation call (onResult and onError).
 */
public class VoucherDetailActivity extends BaseActivity implements ViewUtilities.ButtonActions, IAsyncTaskCallback {

    private RecyclerView voucherListRV;
    private View buttonLayout;
    private VoucherListAdapter vListAdapter;
    /**
     * Set in loadData; validatePayment later reads its school and student ids, so a click must not
     * arrive before loadData has run.
     */
    private VoucherResponseBody respBody;
    /**
     * Created in initViews, shown by validatePayment, then dismissed or turned into a failure
     * alert by onResult or onError.
     */
    private MaterialLoadingAlert loadingAlert;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_voucher_detail);
        // initViews must run first, because loadData uses voucherListRV and registerEvents uses
        // buttonLayout and the header images.
        initViews();
        loadData();
        registerEvents();
    }

    private void registerEvents() {
        // The header image fields are assigned in initViews, so they are non-null here only
        // because of the call order in onCreate.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, VoucherDetailActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(VoucherDetailActivity.this);
            }
        });
        ViewUtilities.buttonController(buttonLayout, this);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_school_fee));
        // Reads the voucher-list response already stored by the DAO; no network call is made here.
        respBody = new SchoolFeeVoucherListDAO().getVoucherListResultObject().getBody();
        // Collections2.transform returns a lazy view that reruns the function on each access, so
        // copying it into an ArrayList builds each VoucherUIModel once and keeps its selection
        // state stable.
        vListAdapter = new VoucherListAdapter((new ArrayList<VoucherUIModel>(
                Collections2.transform(
                        respBody.getVoucherList(),
                        new Function<Voucher, VoucherUIModel>() {
                            @Override
                            public VoucherUIModel apply(Voucher input) {
                                VoucherUIModel voucherUIModel = new VoucherUIModel();
                                voucherUIModel.setVoucher(input);
                                // Every voucher starts selected. For example, with three vouchers
                                // loaded and none unchecked, all three go into the validation
                                // request.
                                voucherUIModel.setSelected(true);
                                return voucherUIModel;
                            }
                        }))));
        voucherListRV.setLayoutManager(new LinearLayoutManager(this));
        voucherListRV.scrollToPosition(0);
        voucherListRV.setAdapter(vListAdapter);
    }


    private void initViews() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        voucherListRV = findViewById(R.id.rv_voucher_list);
        buttonLayout = findViewById(R.id.layout_button_voucher_detail);
        loadingAlert = new MaterialLoadingAlert(this);
    }

    private void validatePayment() {
        loadingAlert.show(
                getString(R.string.please_wait), getString(R.string.lbl_taking_fee_info)
        );
        // Each validation call gets a unique request id plus the endpoint path and operation name
        // for the header.
        RequestHeader requestHeader = new RequestHeader(
                AppUtils.GetUniqueRequestId(this),
                "education-fee/school-fee/v1/validate-school-fee",
                "validate-school-fee"
        );
        final SchoolFeeValidationRequestBody requestBody = new SchoolFeeValidationRequestBody();
        // The agent, branch, terminal and device identity fields all come from the stored
        // role-info response, not from this screen.
        AmpereEnquiryGetInfoByRoleIdResponseBody ampereResponseBody = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                .getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
        requestBody.setBankOid(ampereResponseBody.getBankOid());
        requestBody.setBranchOid(ampereResponseBody.getBranchOid());
        requestBody.setAgentOid(ampereResponseBody.getAgentOid());
        requestBody.setServicePointOid(ampereResponseBody.getServicePointOid());
        requestBody.setLoginId(ampereResponseBody.getAgentLoginId());
        requestBody.setRoleId(ampereResponseBody.getRoleId());
        requestBody.setAgentStaffOid(ampereResponseBody.getAgentStaffOid());
        requestBody.setServiceTerminalOid(ampereResponseBody.getServiceTerminalOid());
        requestBody.setClientDeviceIdentifierId(ampereResponseBody.getClientDeviceIdentifierId());
        requestBody.setFingerprintIdentifierId(ampereResponseBody.getFingerprintIdentifierId());

        SelectedVouchers selectedVouchers = new SelectedVouchers();
        // Unwraps the selected UI models back to plain Voucher objects, again copied out of the
        // lazy transform view.
        selectedVouchers.setVouchers(new ArrayList<Voucher>(Collections2.transform(vListAdapter.getSelectedVouchers(),
                new Function<VoucherUIModel, Voucher>() {
                    @Override
                    public Voucher apply(VoucherUIModel voucherUIModel) {
                        return voucherUIModel.getVoucher();
                    }
                })));
        // The selection is stored through SelectedVouchersDAO before the request is sent, whatever
        // the call's outcome.
        new SelectedVouchersDAO().addSelectedVouchersToJSON(selectedVouchers);
        requestBody.setVoucherList(selectedVouchers.getVouchers());

        requestBody.setSchoolId(respBody.getSchoolId());
        requestBody.setStudentId(respBody.getStudentId());
        requestBody.setVoucherList(selectedVouchers.getVouchers());

        // The arguments are the URL, the header JSON, an empty JSON object as the third part, and
        // the body JSON. The result comes back through onResult or onError on this activity.
        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                EducationFeeUrl.URL_VALIDATE_PAYMENT,
                requestHeader.toJsonString(),
                new JsonObject().toString(),
                requestBody.toJsonString(),
                this
        );
        asyncTaskApiCall.execute();
    }

    @Override
    public void onPositiveClick(View v) {
        // With nothing selected, only a warning is shown and no request is sent.
        if (vListAdapter.getSelectedVouchers().isEmpty()) {
            AppUtils.showMessagebtnOK(
                    this,
                    getString(R.string.lbl_warning),
                    getString(R.string.lbl_voucher_selection_warning)
            );
        } else {
            // The paid-status check applies only when exactly one voucher is selected. With two or
            // more selected, validatePayment runs without looking at any status.
            if (vListAdapter.getSelectedVouchers().size() == 1) {
                VoucherUIModel selectedVoucher = vListAdapter.getSelectedVouchers().get(0);
                // The status comparison ignores case, so "PAID" and "paid" both count as already
                // paid.
                if (selectedVoucher.getVoucher().getStatus().equalsIgnoreCase("Paid")) {
                    AppUtils.showOkButtonMaterialMessageDialog(
                            this,
                            selectedVoucher.getVoucher().getVoucherNameBn(),
                            getString(R.string.lbl_already_paid),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Clears the stored models except the agent result, returns to
                                    // school search and finishes this screen, so Back does not
                                    // come back to a paid voucher.
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    startActivity(new Intent(VoucherDetailActivity.this, SearchSchoolActivity.class));
                                    finish();
                                    dialog.dismiss();
                                }
                            },
                            R.color.gray_color
                    );

                } else {
                    validatePayment();
                }
            } else {
                validatePayment();

            }
        }
    }

    @Override
    public void onNegativeClick(View v) {
        // Cancel is handled entirely by the inherited cancelOperation.
        cancelOperation(this);
    }

    @Override
    public void onResult(String result) {
        try {
            JSONObject resultJsonObject = new JSONObject(result);
            // Success is judged only by header.responseCode, compared as a string against "200"
            // with case ignored.
            if (resultJsonObject.getJSONObject("header").getString("responseCode").equalsIgnoreCase("200")) {

                // The whole result is parsed with Gson and stored, so the next screen can read the
                // validation response.
                SchoolFeeValidationResponse validationResponse = new GsonBuilder().create().fromJson(result, SchoolFeeValidationResponse.class);
                new SchoolFeeValidationResponseDAO()
                        .addSchoolFeeValidationResponseToJSON(validationResponse);
                loadingAlert.dismiss();

                // The server's traceId is kept so the next request can carry it forward.
                String traceID = resultJsonObject.getJSONObject("header").getString("traceId");
                RequestIDHandler.setTraceIDFromPreviousRequest(traceID);

                // The alert is dismissed before navigating, and this activity is not finished, so
                // Back returns to the voucher list.
                startActivity(this, PaymentActivity.class);
            } else {
                // For any code other than 200, the server's responseMessage is shown in the
                // failure alert and the user stays on this screen.
                String responseMessage = resultJsonObject.getJSONObject("header").getString("responseMessage");
                loadingAlert.takeFormOfFailureAlert(responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            loadingAlert.takeFormOfFailureAlert(e.getMessage());
        }
    }

    @Override
    public void onError(String msg, int errorCode) {
        // Errors at the call level are shown in the same loading alert the request opened.
        loadingAlert.takeFormOfFailureAlert(msg);
    }
}
