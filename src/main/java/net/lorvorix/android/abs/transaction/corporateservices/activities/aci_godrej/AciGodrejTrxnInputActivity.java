/*
 * Collects a dealer deposit for a company chosen on the previous screen, in two stages driven by
 * one positive button. Company and service values come from the launching intent. Each tappable
 * field opens an input widget built from a JSON template and records in widgetCallFor which field
 * asked, so onActivityResult knows where the returned value goes. While dealerType is empty, the
 * positive button looks the dealer ID up and, on success, fills dealer type, name and mobile and
 * shows their container. Once dealerType is set, the button reads every field back, validates them
 * and requests a deposit context, whose response goes to a DAO before the detail screen opens.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.aci_godrej;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.RequestHeader;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.transaction.corporateservices.activities.CorporateCompanySelectionActivity;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.AciGodrejCustomerDetailsResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.AciGodrejCustomerDetailsResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.models.acigodrejcustomerdetails.GetGodrejCustomerDetailsRequestBody;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateDepositGetContextRequestCreator;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateDepositGetContextResponse;
import net.lorvorix.android.abs.transaction.corporateservices.models.getcorporatedepositcontext.CorporateServiceGetContextResponseDAO;
import net.lorvorix.android.abs.transaction.corporateservices.utils.CorporateServiceUrl;
import net.lorvorix.android.abs.transaction.corporateservices.utils.WidgetCallFor;
import net.lorvorix.android.abs.transaction.home.fragments.FragmentTransactionInput;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class AciGodrejTrxnInputActivity extends BaseActivity {
    /**
     * Working copies of the inputs, starting empty; at submit all but the service values are
     * re-read from their views, so what the views show is what gets validated and sent.
     */
    String companyName ="";
    String companyAccountNo ="";
    String amount ="";
    String remarks ="";
    String mobileNumber ="";
    String dealerId ="";
    /**
     * An empty dealerType means the dealer has not been looked up yet; onPositiveClick uses it to
     * choose between lookup and submit, and outside submit only a successful lookup or a new
     * dealer ID changes it.
     */
    String dealerType ="";
    String dealerName ="";
    /**
     * The service values come only from the intent; all three are sent back on back navigation,
     * and serviceName also goes into the deposit-context body.
     */
    String serviceName ="";
    String serviceCode ="";
    String serviceTitle ="";
    /**
     * Read once from its DAO when the activity object is built, before onCreate runs, and passed
     * unchanged as the last argument of the deposit-context body.
     */
    AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse =
            new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
    AppCompatEditText companyNameView;
    AppCompatEditText companyAccountNoView;
    AppCompatEditText dealerIdView;
    AppCompatEditText dealerTypeView;
    AppCompatEditText dealerNameView;
    AppCompatEditText amountView;
    AppCompatEditText remarksView;
    AppCompatEditText customerMobileNoView;
   /**
    * Holds dealer type, name and mobile; hidden until a dealer lookup succeeds and hidden again
    * when a new dealer ID arrives from the widget.
    */
   LinearLayout containerDealerTypeAndOthersView;

    private View buttonContainer;

    /**
     * Field that last opened the input widget; onActivityResult switches on it, so each click
     * handler sets it before opening the widget.
     */
    private WidgetCallFor widgetCallFor;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aci_godrej_trxn_input);
        // Views must be found before loadData writes the intent values into them, and listeners
        // are attached only after both.
        initializeUI();
        loadData();
        registerUI();
    }



    private void initializeUI() {
        // These header image fields are inherited and must be assigned here before registerUI
        // attaches listeners to them.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        companyNameView = findViewById(R.id.txt_company_name_in_corporate_deposit_input);
        companyAccountNoView = findViewById(R.id.txt_company_account_no_in_corporate_deposit_input);
        dealerIdView = findViewById(R.id.txt_dealer_id_in_corporate_deposit_input);
        dealerTypeView = findViewById(R.id.txt_dealer_type_in_corporate_deposit_input);
        dealerNameView = findViewById(R.id.txt_dealer_name_in_corporate_deposit_input);
        amountView = findViewById(R.id.txt_amount_in_corporate_deposit_input);
        customerMobileNoView = findViewById(R.id.txt_customer_mobile_no_in_corporate_deposit_input);
        remarksView = findViewById(R.id.txt_remarks_in_corporate_deposit_input);
        buttonContainer = findViewById(R.id.button_container_in_corporate_deposit_input);
        containerDealerTypeAndOthersView = findViewById(R.id.view_container_dealer_type_and_others);
        // Starts hidden so the dealer details only appear once a lookup has filled them.
        containerDealerTypeAndOthersView.setVisibility(View.GONE);
        hideKeyboard(companyNameView);
        hideKeyboard(companyAccountNoView);
        hideKeyboard(dealerIdView);
        hideKeyboard(dealerTypeView);
        hideKeyboard(dealerNameView);
        hideKeyboard(amountView);
        hideKeyboard(remarksView);
        hideKeyboard(customerMobileNoView);
        // The two arrays pair by index, so the label at position n marks the view at position n; a
        // new field has to go into both at the same place.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        companyNameView,
                        companyAccountNoView,
                        dealerIdView,
                        dealerTypeView,
                        dealerNameView,
                        amountView,
                        remarksView,
                        customerMobileNoView
                },
                new String[]{
                        getString(R.string.lbl_company_name),
                        getString(R.string.lbl_company_account_no),
                        getString(R.string.lbl_dealer_id),
                        getString(R.string.lbl_dealer_type),
                        getString(R.string.lbl_dealer_name),
                        getString(R.string.lbl_deposit_amount),
                        getString(R.string.lbl_remarks),
                        getString(R.string.lbl_customer_mobile_number)
                },
                getResources().getColor(R.color.soft_red)
        );
    }


    private void loadData() {

        Bundle extras = getIntent().getExtras();

        // Without extras the fields keep their empty defaults; Bundle.getString returns null for a
        // missing key, so an absent extra leaves null rather than an empty string.
        if (extras != null) {
            companyName = extras.getString("company_name");
            companyNameView.setText(companyName);
            companyAccountNo = extras.getString("company_account");
            companyAccountNoView.setText(companyAccountNo);
            serviceName = extras.getString("service_name");
            serviceCode = extras.getString("service_code");
            serviceTitle = extras.getString("service_title");
        }

    }

    private void registerUI() {
        setTitle(getResources().getString(R.string.lbl_title_aci_godrej_company));

        imvLogoutInNewHeader.setOnClickListener(v->{ userProfile(v,this); });

        imvBackInNewHeader.setOnClickListener(v->{
            // goingBack runs the callback on confirmation; it reopens the company selection screen
            // carrying the three service extras this screen received.
            goingBack(this, new GoingBackCallback() {
                @Override
                public void onGoingBack(MaterialDialog dialog){
                    Intent intent = new Intent(AciGodrejTrxnInputActivity.this, CorporateCompanySelectionActivity.class);
                    intent.putExtra("service_name", serviceName);
                    intent.putExtra("service_code", serviceCode);
                    intent.putExtra("service_title", serviceTitle);
                    startActivity(intent);
                }
            });
        });

        dealerIdView.setOnClickListener(v -> {
            // Each tappable field follows the same steps: record the field in widgetCallFor, parse
            // a fixed template, overwrite only title and inputTextHint with localized strings,
            // then open the widget with the JSON text; the other template keys, such as the
            // pattern and the allowed characters, pass through as written.
            widgetCallFor = WidgetCallFor.DEALER_ID;
            JSONObject object = null;
            try {
                // The dealer template's pattern allows 1 to 35 characters, and its allowed
                // characters are digits only.
                object = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a valid dealer code\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,35}\"],\"inputTextErrorText\":\"You need to enter a valid dealer code\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}");
                object.put("title", getString(R.string.lbl_title_aci_godrej_company));
                object.put("inputTextHint", getString(R.string.lbl_dealer_id));
                openInputWidget(object.toString());
            } catch (JSONException e) {
                // If the template fails to parse, only the stack trace is printed and no widget
                // opens, but widgetCallFor has already changed.
                e.printStackTrace();
            }

        });

        customerMobileNoView.setOnClickListener(v -> {
            widgetCallFor  = WidgetCallFor.CUSTOMER_MOBILE;
            JSONObject object = null;
            try {
                // The mobile template's pattern needs 0, then 1, then a digit 3 to 9, then 8 to 11
                // more digits, so 01712345678 passes with 11 digits in all.
                object = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
                object.put("title", getString(R.string.lbl_title_aci_godrej_company));
                object.put("inputTextHint", getString(R.string.lbl_customer_mobile_number));
                openInputWidget(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        amountView.setOnClickListener(v -> {
            widgetCallFor = WidgetCallFor.DEPOSIT_AMOUNT;
            JSONObject object = null;
            try {
                // Same steps for the deposit amount; the template's allowed characters are digits
                // only.
                object = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                object.put("title", getString(R.string.lbl_title_aci_godrej_company));
                object.put("inputTextHint", getString(R.string.lbl_deposit_amount));
                openInputWidget(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        remarksView.setOnClickListener(v -> {
            widgetCallFor = WidgetCallFor.REMARKS_FIELD;
            JSONObject object = null;
            try
            {
                // The remarks template's pattern needs a letter followed by 1 to 35 more allowed
                // characters, so a value is 2 to 36 characters long.
                object = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"Please Enter a valid remarks\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"Please Enter a valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                object.put("title", getString(R.string.lbl_title_aci_godrej_company));
                object.put("inputTextHint", getString(R.string.lbl_remarks));
                openInputWidget(object.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        });

        ViewUtilities.buttonController(buttonContainer, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View root) {

                // dealerType doubles as the stage flag: while it is empty, this press either asks
                // for a dealer ID or runs the lookup, and never submits; dealerId here is the
                // field set from the widget result, not the view text.
                if(dealerType.isEmpty()) {
                    if(dealerId.isEmpty()) {
                        // A progress-styled dialog is built only so failureDialogue can turn it
                        // into the alert at once.
                        MaterialDialog materialDialog =
                                new MaterialDialog.Builder(AciGodrejTrxnInputActivity.this)
                                        .contentColor(getResources().getColor(R.color.gray_high))
                                        .cancelable(false)
                                        .autoDismiss(false)
                                        .title(getResources().getString(R.string.lbl_corporate_service))
                                        .content(getResources().getString(R.string.lbl_dial_searching_customer))
                                        .show();

                        failureDialogue(materialDialog, "Please provide Dealer ID");
                    }else {
                        networkCallForDealerType();
                    }
                }else {
                    // Second stage: each field is read back from its view and trimmed, so the
                    // looked-up dealer values and any later widget edits are what gets validated
                    // and sent.
                    companyName = companyNameView.getText().toString().trim();
                    companyAccountNo = companyAccountNoView.getText().toString().trim();
                    dealerId = dealerIdView.getText().toString().trim();
                    dealerType = dealerTypeView.getText().toString().trim();
                    dealerName = dealerNameView.getText().toString().trim();
                    amount = amountView.getText().toString().trim();
                    remarks = remarksView.getText().toString().trim();
                    mobileNumber = customerMobileNoView.getText().toString().trim();

                    if (inputsAreValid()) {
                        networkCallForAciGodrejDepositContext();
                    }
                }
            }

            @Override
            public void onNegativeClick(View root) {
                cancelOperation(AciGodrejTrxnInputActivity.this);
            }
        });
    }

    private void networkCallForDealerType(){
        // Not cancelable and not auto-dismissed, so only the result handlers or the OK button set
        // by failureDialogue close it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(AciGodrejTrxnInputActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_corporate_service))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();
        materialDialog.startAnimProgress(10);

        // The header carries a fresh request id plus the route and name strings for this lookup.
        RequestHeader requestHeader = new RequestHeader(AppUtils.GetUniqueRequestId(this),
                "transaction/corporate-deposit/v1/get-godrej-customer-details",
                "get-godrej-customer-details");

        GetGodrejCustomerDetailsRequestBody requestBody = new GetGodrejCustomerDetailsRequestBody();
        // The body carries only dealerId, the value last returned by the widget for the dealer
        // field.
        requestBody.setDealerId(dealerId) ;

        // Arguments are URL, header JSON, an empty JSON object in the position where the deposit
        // call passes getContextMeta(), and the body JSON; both callbacks get the same dialog so
        // either path converts or closes it.
        new AppUtils.AsyncTaskApiCall(
                CorporateServiceUrl.URL_GET_GODREJ_CUSTOMER_DETAILS,
                requestHeader.toJsonString(),
                new JsonObject().toString(),
                requestBody.toJsonString(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfDealerTypeApi(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int statusCode) {
                        // The message and status code are joined, so a msg "Not found" with 404
                        // shows "Not found : 404".
                        failureDialogue(materialDialog, msg+" : "+statusCode);
                    }
                })

                .execute();
    }

    private void handleResultOfDealerTypeApi(MaterialDialog materialDialog, String result) {
        // The transaction input buttons are re-enabled before the result is parsed, so this
        // happens on success and failure alike.
        FragmentTransactionInput.setButtonEnability(true);
        try {
            JSONObject jsonObjectResult = new JSONObject(result);
            // responseCode is compared as text, ignoring case; a missing header or key throws
            // JSONException, which the catch turns into the error dialog showing the exception
            // message.
            String responseCode = jsonObjectResult.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObjectResult.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The same response text is parsed again with Gson into the typed model and handed
                // to the DAO's addResponse.
                AciGodrejCustomerDetailsResponse aciGodrejCustomerDetailsResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, AciGodrejCustomerDetailsResponse.class);

                    AciGodrejCustomerDetailsResponseDAO aciGodrejCustomerDetailsResponseDAO = new AciGodrejCustomerDetailsResponseDAO();
                    aciGodrejCustomerDetailsResponseDAO.addResponse(aciGodrejCustomerDetailsResponse);
                    // Only dealerType updates a field here; that alone switches the next positive
                    // press to the submit stage.
                    dealerType = aciGodrejCustomerDetailsResponse.getBody().getDealerType();
                    // These locals shadow the fields of the same name, so those fields stay
                    // unchanged until the submit stage reads them back from the views.
                    String dealerName = aciGodrejCustomerDetailsResponse.getBody().getDealerName();
                    String mobileNumber = aciGodrejCustomerDetailsResponse.getBody().getDealerPhoneNo();
                    dealerTypeView.setText(dealerType);
                    dealerNameView.setText(dealerName);
                    customerMobileNoView.setText(mobileNumber);
                    containerDealerTypeAndOthersView.setVisibility(View.VISIBLE);
                // The dialog closes right after its success text and OK button are set, leaving
                // the filled, now visible dealer fields on screen.
                materialDialog.dismiss();

            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }


    private void networkCallForAciGodrejDepositContext() {
        MaterialDialog materialDialog = new MaterialDialog.Builder(AciGodrejTrxnInputActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_corporate_deposit))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        // Same dialog handling as the lookup: it stays open until a result handler dismisses it or
        // failureDialogue turns it into an alert.
        materialDialog.startAnimProgress(10);

        // Header and meta come from the request creator; the body combines the collected fields,
        // empty strings in positions this screen does not fill, and the role-info response read at
        // construction.
        new AppUtils.AsyncTaskApiCall(CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT,
                CorporateDepositGetContextRequestCreator.getGetContextHeader(this, CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT),
                CorporateDepositGetContextRequestCreator.getContextMeta(),
                CorporateDepositGetContextRequestCreator.getContextDistributorBody(
                        companyName, serviceName, companyAccountNo, dealerId,
                        "", "", "", "", amount, remarks, mobileNumber,
                        "", ampereEnquiryGetInfoByRoleIdResponse),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleResultOfAciGodrejDepositContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int statusCode) {
                        failureDialogue(materialDialog, msg+" : "+statusCode);
                    }
                })

                .execute();
    }

    private void handleResultOfAciGodrejDepositContext(MaterialDialog materialDialog, String result) {
        // Buttons are re-enabled before parsing, as in the lookup handler.
        FragmentTransactionInput.setButtonEnability(true);
        try {
            JSONObject jsonObjectResult = new JSONObject(result);
            String responseCode = jsonObjectResult.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObjectResult.getJSONObject("header").getString("responseMessage");
            // traceId and hopCount are stored before the code is checked, so failure responses
            // record them too; a response missing either key goes to the catch and the error
            // dialog even with code 200.
            String traceId = jsonObjectResult.getJSONObject("header").getString("traceId");
            String hopCount = jsonObjectResult.getJSONObject("header").getString("hopCount");
            storeTraceIdAndHopCount(traceId, hopCount);

            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));


                // The typed response goes to a new DAO through addResponse before the detail
                // screen starts.
                CorporateDepositGetContextResponse corporateServiceGetContextResult =
                        new GsonBuilder().disableHtmlEscaping().create().fromJson(
                                result, CorporateDepositGetContextResponse.class
                        );
                CorporateServiceGetContextResponseDAO corporateServiceGetContextResponseDAO =
                        new CorporateServiceGetContextResponseDAO();
                corporateServiceGetContextResponseDAO.addResponse(
                        corporateServiceGetContextResult
                );
                // The intent carries no extras; the detail screen is started only after the
                // response has been passed to the DAO.
                Intent aciGodrejDetailIntent = new Intent(AciGodrejTrxnInputActivity.this,
                        AciGodrejTrxnDetailActivity.class);
                startActivity(aciGodrejDetailIntent);

              materialDialog.dismiss();

            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, or with a request code other than 2001, are ignored and
        // leave every field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001) {
                try {
                    // Any exception in this block, such as a null data, a value without a comma or
                    // a null widgetCallFor reaching the switch, is caught and printed, and no
                    // field changes.
                    String extraData = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

                    if(extraData !=null) {
                        // the entered value is the second comma-separated part
                        String[] digitsFromString = extraData.split(",");
                        // An extra of "x,12345" splits into two parts and part 1, "12345", goes to
                        // the field named by widgetCallFor; text after a second comma is dropped.
                        switch (widgetCallFor) {
                            case COMPANY_NAME:
                                companyNameView.setText(digitsFromString[1]);
                                break;
                            case COMPANY_ACCOUNTNO:
                                companyAccountNoView.setText(digitsFromString[1]);
                                break;
                            case DEALER_ID:
                                // Only the dealer ID is also copied into its field at once,
                                // because the lookup stage reads dealerId before the views are
                                // read back. A new ID goes back to the lookup stage, so the
                                // dealer looked up before is not collected for under this ID.
                                dealerId = digitsFromString[1];
                                dealerIdView.setText(digitsFromString[1]);
                                dealerType = "";
                                containerDealerTypeAndOthersView.setVisibility(View.GONE);
                                break;
                            case REMARKS_FIELD:
                                remarksView.setText(digitsFromString[1]);
                                break;
                            case DEALER_TYPE:
                                dealerTypeView.setText(digitsFromString[1]);
                                break;
                            case DEALER_NAME:
                                dealerNameView.setText(digitsFromString[1]);
                                break;
                            case DEPOSIT_AMOUNT:
                                amountView.setText(digitsFromString[1]);
                                break;
                            case CUSTOMER_MOBILE:
                                customerMobileNoView.setText(digitsFromString[1]);
                                break;
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private boolean inputsAreValid() {
        // Values and messages are parallel arrays paired by index, so mobileNumber sits sixth in
        // both; this order differs from initializeUI's, which is a separate pairing, and the
        // boolean from validateFields is returned as is.
        return Validators.validateFields(
                this,
                new String[]{
                        companyName,
                        companyAccountNo,
                        dealerId,
                        dealerType,
                        dealerName,
                        mobileNumber,
                        amount,
                        remarks
                },
                new String[]{
                        getResources().getString(R.string.company_name_error),
                        getResources().getString(R.string.company_acc_no_error),
                        getResources().getString(R.string.lbl_dealer_id_error_message),
                        getResources().getString(R.string.dealer_type_error_msg) ,
                        getResources().getString(R.string.dealer_name_error_msg),
                        getResources().getString(R.string.mobile_no_error_msg) ,
                        getResources().getString(R.string.amount_error_msg),
                        getResources().getString(R.string.remarks_error)
                        }, new Validators.FieldValidatorCallback() {
                    // The dialog callback does nothing, so validation failures only show their
                    // message and the user stays on this screen.
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }
        );
    }

    /**
     * Turns the open progress dialog into an alert in place: alert title, stopped progress, red
     * message and a visible OK button that dismisses it.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // Server text with the bankAccountNo regex phrase is swapped for a localized prompt; a
        // null msg skips this check and is set as the content unchanged.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }

        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // The dialog was built with autoDismiss off, so this listener is what closes it when OK is
        // pressed.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }
}
