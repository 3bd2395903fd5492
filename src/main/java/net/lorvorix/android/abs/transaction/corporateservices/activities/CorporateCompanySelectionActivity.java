/*
 * Lets the user pick a depositor company, or an account when the service code is "0012", for the
 * corporate deposit service chosen in CorporateDepositActivity, then forwards that choice to a
 * service-specific input screen. onCreate reads the service name, code and title from the intent
 * extras and sets the field hint from them. The company list is fetched on the first tap of the
 * depositor field: a progress dialog opens, an async call posts the service code, and onResult
 * caches the parsed list and opens a SelectionDialog, so later taps reuse the cached list.
 * onValueSelected stores the pick, and the positive button checks that a company was chosen before
 * starting the activity mapped to the service code. Request failures turn the progress dialog into
 * an alert.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.text.InputType;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionDialog;
import net.lorvorix.android.abs.commons.utils.contextsearch.SelectionListener;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.transaction.corporateservices.activities.aci_godrej.AciGodrejTrxnInputActivity;
import net.lorvorix.android.abs.transaction.corporateservices.activities.islamic_arabic_university.IslamicArabiicUniversityTrxnInputActivity;
import net.lorvorix.android.abs.transaction.corporateservices.activities.pran_rfl.PranRflTrxnInputActivity;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateaccountlist.CorporateServiceAccountListRequestBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateaccountlist.CorporateServiceAccountListResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporateaccountlist.DepositorCompany;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateDepositGetContextRequestCreator;
import net.lorvorix.android.abs.transaction.corporateservices.utils.CorporateServiceUrl;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * The activity serves as its own click listener, API callback, button-pair handler and selection
 * listener, so every callback in this flow lands on this one instance and shares its fields.
 */
public class CorporateCompanySelectionActivity extends BaseActivity implements View.OnClickListener, IAsyncTaskCallback, ViewUtilities.ButtonActions, SelectionListener<DepositorCompany> {
    private AppCompatEditText depositorNameET;
    private View buttonLayout;
    private LinearLayout depositorNameContainerLL;
    private TextView tabTitle;

    public static final String KEY_CORPORATE_DEPOSIT_COMPANY_NAME = "company_name";
    public static final String KEY_CORPORATE_DEPOSIT_COMPANY_ACCOUNT = "company_account";

    /**
     * Stays null until the first successful response and is then reused by selectDepositorName, so
     * further taps skip the network call.
     */
    private List<DepositorCompany> listOfCompany;
    /**
     * Created only when a fetch starts; failureAlert does nothing while this is null.
     */
    private MaterialDialog materialDialog;

    private SelectionDialog<DepositorCompany> selectionDialog;

    /**
     * Null until the user picks an entry in the selection dialog; onPositiveClick reads it to
     * validate and to fill the next screen's extras.
     */
    private DepositorCompany selectedDepositor;
    /**
     * Empty defaults apply when the intent carries no extras bundle at all.
     */
    String serviceName = "";
    String serviceCode = "";
    String serviceTitle = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_corporate_company_selection_activity);
        initViews();
        // loadDate must run before populateViews, which reads serviceCode and serviceTitle to set
        // the title and hint.
        loadDate();
        populateViews();
    }

    private void initViews() {
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        tabTitle = (TextView) findViewById(R.id.tab_title_corporate_company_selection_activity);
        depositorNameET = (AppCompatEditText) findViewById(R.id.et_depositor_name);
        depositorNameContainerLL = (LinearLayout) findViewById(R.id.ll_container_depositor_name);
        buttonLayout = findViewById(R.id.layout_button_corporate_deposit);

        imvLogoutInNewHeader.setOnClickListener(this);
        imvBackInNewHeader.setOnClickListener(this);
        depositorNameContainerLL.setOnClickListener(this);
        depositorNameET.setOnClickListener(this);
        // With no input type and no focus the keyboard never opens, so a tap only reaches onClick,
        // which opens the picker.
        depositorNameET.setRawInputType(InputType.TYPE_NULL);
        depositorNameET.setFocusable(false);

        // Wires the shared button layout to onPositiveClick and onNegativeClick below.
        ViewUtilities.buttonController(buttonLayout, this);
    }

    private void loadDate() {
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            serviceName = bundle.getString(CorporateDepositActivity.KEY_CORPORATE_DEPOSIT_SERVICE_NAME);
            serviceCode = bundle.getString(CorporateDepositActivity.KEY_CORPORATE_DEPOSIT_SERVICE_CODE);
            serviceTitle = bundle.getString(CorporateDepositActivity.KEY_CORPORATE_DEPOSIT_SERVICE_TITLE);
        }
    }

    private void populateViews() {
        setTitle(serviceTitle);
        // Service code 0012 selects an account instead of a company
        if (serviceCode.equals("0012")) {
            tabTitle.setText(getString(R.string.lbl_tab_title_account_list));
            depositorNameET.setHint(Html.fromHtml(getString(R.string.lbl_select_account) + " <font color='" + getResources().getColor(R.color.soft_red) + "'>*</font>"));
        } else {
            depositorNameET.setHint(Html.fromHtml(getString(R.string.lbl_select_company) + " <font color='" + getResources().getColor(R.color.soft_red) + "'>*</font>"));
        }

    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Both the text field and its surrounding container open the picker, so a tap anywhere
            // on the row works.
            case R.id.et_depositor_name:
            case R.id.ll_container_depositor_name:
                selectDepositorName();
                break;
            case R.id.imvBackInNewHeader:
                // CorporateDepositActivity finishes itself when it opens this screen, so going
                // back has to start it again explicitly.
                goingBack(this, new GoingBackCallback() {
                    @Override
                    public void onGoingBack(MaterialDialog dialog) {
                        Intent goBackIntent = new Intent(CorporateCompanySelectionActivity.this, CorporateDepositActivity.class);
                        startActivity(goBackIntent);
                    }
                });
                break;
            case R.id.imvLogoutInNewHeader:
                userProfile(v, this);
                break;
        }
    }

    private void selectDepositorName() {
        // A cached, non-empty list opens the picker at once; a null or empty list triggers a fresh
        // request, so an empty server response leads to a new request on every tap.
        if (listOfCompany != null && listOfCompany.size() != 0) {
            selectionDialog = new SelectionDialog<>(this, listOfCompany, this);
            selectionDialog.show();
        } else {
            // Non-cancelable and not auto-dismissed so the dialog stays up until onResult
            // dismisses it or failureAlert turns it into an alert.
            materialDialog = new MaterialDialog.Builder(this)
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_corporate_deposit))
                    .content(getResources().getString(R.string.lbl_corporate_account))
                    .show();
            materialDialog.startAnimProgress(10);

            // The header carries a unique request id, the relative path and the operation name;
            // the body carries only the service code.
            String requestId = AppUtils.GetUniqueRequestId(CorporateCompanySelectionActivity.this);
            String operation = "get-corporate-account-list";
            String url = "transaction/corporate-deposit/v1/get-corporate-account-list";

            RequestHeader requestHeader = new RequestHeader(requestId, url, operation);

            CorporateServiceAccountListRequestBody requestBody = new CorporateServiceAccountListRequestBody();
            requestBody.setServiceCode(serviceCode);

            // Passing this activity as the callback routes the response to onResult and failures
            // to onError.
            AppUtils.AsyncTaskApiCall task = new AppUtils.AsyncTaskApiCall(CorporateServiceUrl.URL_GET_CORPORATE_ACCOUNT_LIST, requestHeader.toJsonString(), CorporateDepositGetContextRequestCreator.getCompanyListMeta(), requestBody.toJsonString(), CorporateCompanySelectionActivity.this);
            task.execute();
        }
    }


    @Override
    public void onResult(String result) {

        try {
            JSONObject json = new JSONObject(result);
            // A response without a header object throws a JSONException, which the catch below
            // shows through failureAlert.
            String responseCode = json.getJSONObject("header").getString("responseCode");
            String message = json.getJSONObject("header").getString("responseMessage");


            // Only "200" counts as success; any other code shows the server's responseMessage in
            // the alert.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.dismiss();

                CorporateServiceAccountListResponse corporateServiceAccountListResponse = new GsonBuilder().create().fromJson(result, CorporateServiceAccountListResponse.class);
                listOfCompany = corporateServiceAccountListResponse.getBody().getData();

                // Opens the picker as soon as the list arrives, so the tap that started the fetch
                // does not need repeating.
                selectionDialog = new SelectionDialog<DepositorCompany>(this,
                        (ArrayList<DepositorCompany>) listOfCompany, this);
                selectionDialog.show();
            } else {
                failureAlert(message);
            }

        } catch (Exception ex) {
            failureAlert(ex.getMessage());
            ex.printStackTrace();
        }

    }

    @Override
    public void onError(String msg, int code) {
        failureAlert(msg);
    }

    /**
     * Reuses the progress dialog as the alert: stops the animation, shows the message in red and
     * reveals an OK button that only dismisses it, leaving the user on this screen to try again.
     */
    private void failureAlert(String message) {
        if (materialDialog != null) {
            materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
            materialDialog.stopAnimProgress();
            materialDialog.setCancelable(false);
            materialDialog.setContent(message);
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

    }


    @Override
    public void onPositiveClick(View view) {

        // A missing selection becomes an empty name so that the validator below rejects it rather
        // than failing on null.
        String companyName = selectedDepositor == null ? "" : selectedDepositor.getCompanyName();

        // The pattern needs at least one non-whitespace character: "" or "   " fails and shows the
        // company error message, while a name such as "ACI" passes.
        boolean isValidated = Validators.validateFields(CorporateCompanySelectionActivity.this, new String[]{companyName}, new String[]{getResources().getString(R.string.distributor_company_error_msg)},
                new String[]{"^(?=\\s*\\S).*"}, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (isValidated) {

            Intent selectedService = null;
            // Only codes "0014", "0013" and "0012" have a target screen; any other code leaves
            // selectedService null and the button does nothing.
            switch (serviceCode) {

                case "0014":
                    selectedService = new Intent(CorporateCompanySelectionActivity.this, AciGodrejTrxnInputActivity.class);
                    break;

                case "0013":
                    selectedService = new Intent(CorporateCompanySelectionActivity.this, PranRflTrxnInputActivity.class);
                    break;

                case "0012":
                    selectedService = new Intent(CorporateCompanySelectionActivity.this, IslamicArabiicUniversityTrxnInputActivity.class);
                    break;

            }

            if(selectedService !=null){
                // Forwards the chosen company's name and bank account together with the service
                // extras received from CorporateDepositActivity, so the next screen sees the same
                // service context.
                selectedService.putExtra(KEY_CORPORATE_DEPOSIT_COMPANY_NAME, selectedDepositor.getCompanyName());
                selectedService.putExtra(KEY_CORPORATE_DEPOSIT_COMPANY_ACCOUNT, selectedDepositor.getBankAccountNo());
                selectedService.putExtra(CorporateDepositActivity.KEY_CORPORATE_DEPOSIT_SERVICE_NAME, serviceName);
                selectedService.putExtra(CorporateDepositActivity.KEY_CORPORATE_DEPOSIT_SERVICE_CODE, serviceCode);
                selectedService.putExtra(CorporateDepositActivity.KEY_CORPORATE_DEPOSIT_SERVICE_TITLE, serviceTitle);
                startActivity(selectedService);
            }



        }
    }

    @Override
    public void onNegativeClick(View view) {
        // Delegates cancelling the whole flow to the shared cancelOperation handling.
        cancelOperation(this);
    }

    @Override
    public void onValueSelected(DepositorCompany selectedValue) {
        // Stores the pick for onPositiveClick and shows its name in the read-only field.
        selectedDepositor = selectedValue;
        depositorNameET.setText(selectedValue.getCompanyName());
    }
}
