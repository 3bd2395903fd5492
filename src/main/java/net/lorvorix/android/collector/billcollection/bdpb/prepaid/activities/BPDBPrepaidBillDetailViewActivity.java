/*
 * Shows a prepaid BPDB bill, built from a saved request model and a saved meter-verification
 * result, and submits it for payment. onCreate must call initializeUI first, because it finds the
 * views and loads both models that loadData and the submit request read. A meter state of "0"
 * stops the flow with an ineligibility dialog that returns to the dashboard. Tapping Next posts
 * the request model to the submit URL under a progress dialog. A header responseCode of "200"
 * saves the parsed result and opens the finish screen, and every other outcome turns that same
 * dialog into an error message with one OK button.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillRequestCreator;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillRequestModel;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillSubmissionDAO;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillSubmissionResult;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBRequestModelDAO;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBVerifyMeterDAO;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBVerifyMeterResult;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.utils.BPDBPrepaidBillURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class BPDBPrepaidBillDetailViewActivity extends BaseActivity {

    private final String SUB_TAG = BPDBPrepaidBillDetailViewActivity.class.getSimpleName();

    private AppCompatEditText txtMeterNumberInBpdbPrepaidBillDetailView,
            txtAmountInInBpdbPrepaidBillDetailView,
            txtPayableAmountInInBpdbPrepaidBillDetailView,
            txtChargeAndVatInInBpdbPrepaidBillDetailView,
            txtBpdbResponseMessageInInBpdbPrepaidBillDetailView;
    /**
     * Verify-meter response from BPDBVerifyMeterDAO; its body supplies the payable amount, charge
     * and VAT, the response message and the eligibility state.
     */
    private BPDBVerifyMeterResult bpdbVerifyMeterResult;
    private View buttonAreaInBpdbPrepaidBillDetailView;
    private Button btnCancel, btnNext;
    /**
     * Supplies the meter number and amount shown on screen, and is also the model the submit
     * request body is built from, so the screen and the request show the same values.
     */
    private BPDBPrepaidBillRequestModel bpdbPrepaidBillRequestModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The three steps below must stay in this order: loadData and the listeners use fields
        // that only initializeUI assigns.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bpdbprepaid_bill_detail_view);

        initializeUI();
        loadData();
        registerUIActions();
    }

    /**
     * Fills the read-only fields from the two models, or shows a generic alert when there is no
     * body. Any exception, including a null field hit while reading, is caught and shown as that
     * same alert.
     */
    private void loadData() {
        try {
            if (bpdbVerifyMeterResult.getBody() != null) {
                txtMeterNumberInBpdbPrepaidBillDetailView.setText(bpdbPrepaidBillRequestModel.getMeterNo());
                txtAmountInInBpdbPrepaidBillDetailView.setText(bpdbPrepaidBillRequestModel.getAmount());
                // Concatenating with "" gives a String whatever type the getter returns, so the
                // text overload of setText is used.
                txtPayableAmountInInBpdbPrepaidBillDetailView.setText(bpdbVerifyMeterResult.getBody().getPayableAmount() + "");
                txtChargeAndVatInInBpdbPrepaidBillDetailView.setText(bpdbVerifyMeterResult.getBody().getChargeAndVat() + "");
                txtBpdbResponseMessageInInBpdbPrepaidBillDetailView.setText(bpdbVerifyMeterResult.getBody().getBpdbResponseMessage());
            } else {
                // The fields stay empty in this case, but registerUIActions still runs afterward,
                // so the Next button stays wired up.
                AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_alert), "Something went wrong please try later !");
            }
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_alert), "Something went wrong please try later !");
        }
    }

    private void registerUIActions() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(BPDBPrepaidBillDetailViewActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, BPDBPrepaidBillDetailViewActivity.this);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOperation(BPDBPrepaidBillDetailViewActivity.this);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                networkCallForBpdbBillSubmission();
            }
        });
    }

    /**
     * Each call builds its own progress dialog and request. autoDismiss(false) and
     * cancelable(false) keep the dialog on screen until code dismisses it, either on success or
     * from the OK button that failureDialogue sets up.
     */
    private void networkCallForBpdbBillSubmission() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_bpdb_prepaid_bill))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();

        // The progress animation runs until failureDialogue stops it; on success the dialog is
        // dismissed instead.
        materialDialog.startAnimProgress(10);

        // Header, meta and body come from BPDBPrepaidBillRequestCreator, with the body taken from
        // the same request model loaded in initializeUI; the callback gets the raw response
        // string.
        AppUtils.AsyncTaskApiCall apiCall = new AppUtils.AsyncTaskApiCall(BPDBPrepaidBillURL.URL_BPDB_PREPAID_BILL_SUBMIT_REQUEST,
                BPDBPrepaidBillRequestCreator.getHeaderForBPDBPrepaidBillSubmitRequest(this),
                BPDBPrepaidBillRequestCreator.getMetaForBPDBPrepaidBillSubmitRequest(),
                BPDBPrepaidBillRequestCreator.getBodyForBPDBPrepaidBillSubmitRequest(bpdbPrepaidBillRequestModel),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfBillSubmissionRequest(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The message and code are joined with no separator, so "Timeout" with 408
                        // shows as "Timeout408".
                        failureDialogue(materialDialog, msg + errorCode);
                    }
                });

        apiCall.execute();
    }


    private void initializeUI() {
        setTitle(getResources().getString(R.string.lbl_title_default_bill_collection));

        // These two header views are not declared in this class but inherited, and they must be
        // assigned here before registerUIActions sets their listeners.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        txtMeterNumberInBpdbPrepaidBillDetailView = (AppCompatEditText) findViewById(R.id.txtMeterNumberInBpdbPrepaidBillDetailView);
        txtAmountInInBpdbPrepaidBillDetailView = (AppCompatEditText) findViewById(R.id.txtAmountInInBpdbPrepaidBillDetailView);
        txtPayableAmountInInBpdbPrepaidBillDetailView = (AppCompatEditText) findViewById(R.id.txtPayableAmountInInBpdbPrepaidBillDetailView);
        txtChargeAndVatInInBpdbPrepaidBillDetailView = (AppCompatEditText) findViewById(R.id.txtChargeAndVatInInBpdbPrepaidBillDetailView);
        txtBpdbResponseMessageInInBpdbPrepaidBillDetailView = (AppCompatEditText) findViewById(R.id.txtBpdbResponseMessageInInBpdbPrepaidBillDetailView);

        buttonAreaInBpdbPrepaidBillDetailView = (View) findViewById(R.id.buttonAreaInBpdbPrepaidBillDetailView);

        // The buttons are looked up inside the button-area container, so its layout must hold both
        // ids.
        btnCancel = (Button) buttonAreaInBpdbPrepaidBillDetailView.findViewById(R.id.btnCancel);
        btnNext = (Button) buttonAreaInBpdbPrepaidBillDetailView.findViewById(R.id.btnNext);

        AppUtils.hideKey(this, txtMeterNumberInBpdbPrepaidBillDetailView);

        AppUtils.hideKey(this, txtAmountInInBpdbPrepaidBillDetailView);

        AppUtils.hideKey(this, txtPayableAmountInInBpdbPrepaidBillDetailView);

        AppUtils.hideKey(this, txtBpdbResponseMessageInInBpdbPrepaidBillDetailView);

        AppUtils.hideKey(this, txtChargeAndVatInInBpdbPrepaidBillDetailView);

        // Both models are read from DAO classes rather than from the launching Intent.
        bpdbPrepaidBillRequestModel = new BPDBRequestModelDAO().getBPDBPrepaidBillRequestModelResultObject();
        bpdbVerifyMeterResult = new BPDBVerifyMeterDAO().getBPDBPrepaidBillRequestResultObject();

        // Runs during onCreate, so a state of "0" shows the ineligible dialog over an already
        // loaded screen; a null body is skipped here and left to loadData's own null check.
        if (bpdbVerifyMeterResult.getBody() != null && "0".equalsIgnoreCase(bpdbVerifyMeterResult.getBody().getState())) {
            AppUtils.showOkButtonMaterialMessageDialogue(BPDBPrepaidBillDetailViewActivity.this, getResources().getString(R.string.lbl_alert), "You are not eligible for this bill", new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    // Opens the dashboard before the stored models are cleared with
                    // removeAllExceptAgentResult.
                    startActivity(BPDBPrepaidBillDetailViewActivity.this, DashBoardActivity.class, true);
                    new ModelContainerDAO().removeAllExceptAgentResult();
                }
            }, R.color.soft_red);
        }

    }

    /**
     * Reuses the progress dialog as an error box. Both buttons are first shown and enabled, and
     * then the negative one is hidden, which leaves a single OK button that dismisses the dialog.
     * This is needed because the dialog was built with autoDismiss(false).
     */
    public void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        // A null message, as getMessage() can return, leaves the content empty, since TextView
        // treats null text as empty.
        materialDialog.getContentView().setText(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * The response must hold a "header" object with a responseCode and a responseMessage. If
     * either is missing, getJSONObject or getString throws, and the catch shows the exception
     * message through failureDialogue.
     */
    private void handleSuccessOfBillSubmissionRequest(MaterialDialog materialDialog, String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Only "200" counts as success; any other code, such as "500", shows the server's
            // responseMessage as the error text.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.getContentView().setText(responseMessage);
                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
                materialDialog.dismiss();

                // On success the full response is parsed a second time, with Gson into the typed
                // result, and saved through the DAO before the finish screen is opened.
                BPDBPrepaidBillSubmissionResult bpdbPostpaidBillSubmissionResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(response, BPDBPrepaidBillSubmissionResult.class);
                BPDBPrepaidBillSubmissionDAO bpdbPrepaidBillSubmissionDAO = new BPDBPrepaidBillSubmissionDAO();
                bpdbPrepaidBillSubmissionDAO.addBPDBPrepaidBillSubmissionResultToJSON(bpdbPostpaidBillSubmissionResult);

                startActivity(this, BPDBPrepaidBillSubmissionFinishActivity.class);

            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            failureDialogue(materialDialog, exception.getMessage());
        }
    }
}
