/*
 * Gathers a corporate distributor deposit (company, account, dealer id, amount, remarks and
 * customer mobile), checks it, and asks the server for a deposit context before opening the detail
 * screen. Company name and account arrive as intent extras. The other four fields are filled by
 * clicking them, which opens a JSON-configured input widget and records in widgetCallFor which
 * field asked, so onActivityResult can route the returned value back. The positive button copies
 * all six views into string fields, validates them and posts the request, and one progress dialog
 * is reused for the waiting, success and failure states. On a "200" header the parsed response is
 * stored through CorporateServiceGetContextResponseDAO and PranRflTrxnDetailActivity is started.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.pran_rfl;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.transaction.corporateservices.activities.CorporateCompanySelectionActivity;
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

public class PranRflTrxnInputActivity extends BaseActivity {

    /**
     * Trimmed copies of the form values. onPositiveClick refreshes them from the views just before
     * validating, so inputsAreValid and the request body read the same snapshot.
     */
    String companyName = "", companyAccountNo = "", dealerId = "", depositSlip = "", cellCenter = "", amount = "", remarks = "";
    private View buttonContainer;
    AppCompatEditText companyNameView, companyAccountNoView, dealerIdView, amountView, remarksView, customerMobileNoView;
    /**
     * Holds the field the last widget launch was for. onActivityResult switches on it, so each
     * click listener sets it before calling openInputWidget.
     */
    private WidgetCallFor widgetCallFor;
    String customerMobile = "";

    /**
     * Service context taken from the launching intent. The back button hands all three to
     * CorporateCompanySelectionActivity, and serviceName also goes into the request body.
     */
    String serviceName = "", serviceCode = "", serviceTitle = "";

    /**
     * Read once when the activity object is constructed, so it holds whatever the DAO returns at
     * that moment. It is passed unchanged into every deposit request body.
     */
    AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before loadData, which writes into the views it looks up.
        // registerUI then attaches listeners to those same views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pran_rfl_trxn_input);
        initializeUI();
        loadData();
        registerUI();
    }

    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        companyNameView = findViewById(R.id.txt_company_name_in_corporate_deposit_input);
        companyAccountNoView = findViewById(R.id.txt_company_account_no_in_corporate_deposit_input);
        dealerIdView = findViewById(R.id.txt_dealer_id_in_corporate_deposit_input);
        amountView = findViewById(R.id.txt_amount_in_corporate_deposit_input);
        remarksView = findViewById(R.id.txt_remarks_in_corporate_deposit_input);
        customerMobileNoView = findViewById(R.id.txt_customer_mobile_no_in_corporate_deposit_input);

        hideKeyboard(companyNameView);
        hideKeyboard(companyAccountNoView);
        hideKeyboard(dealerIdView);
        hideKeyboard(amountView);
        hideKeyboard(remarksView);
        hideKeyboard(customerMobileNoView);

        buttonContainer = findViewById(R.id.button_container_in_corporate_deposit_input);

        // The view array and the label array are paired by position, so adding or reordering a
        // field means changing both in step.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{companyNameView, companyAccountNoView
                        , dealerIdView, amountView, remarksView, customerMobileNoView},
                new String[]{getString(R.string.lbl_company_name), getString(R.string.lbl_company_account_no),
                        getString(R.string.lbl_dealer_id), getString(R.string.lbl_deposit_amount),
                        getString(R.string.lbl_remarks), getString(R.string.lbl_customer_mobile_number)}, getResources().getColor(R.color.soft_red));
    }

    private void loadData() {
        // Each chained assignment below stores the extra in its field and shows it. A missing key
        // gives null from Bundle.getString. With no extras at all, the fields keep their empty
        // defaults and the views stay blank.
        Bundle args = getIntent().getExtras();
        if (args != null) {
            String companyNameValue = companyName = args.getString("company_name");
            companyNameView.setText(companyNameValue);
            String companyAccountNoValue = companyAccountNo = args.getString("company_account");
            companyAccountNoView.setText(companyAccountNoValue);
            serviceName = args.getString("service_name");
            serviceCode = args.getString("service_code");
            serviceTitle = args.getString("service_title");
        }
    }

    private void registerUI() {
        setTitle(getResources().getString(R.string.lbl_title_pran_rfl_company));

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, PranRflTrxnInputActivity.this);
            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The confirmation callback reopens company selection with the same service name,
                // code and title this screen received, so that screen keeps its service context.
                goingBack(PranRflTrxnInputActivity.this, new GoingBackCallback() {
                    @Override
                    public void onGoingBack(MaterialDialog materialDialog) {
                        Intent intent = new Intent(PranRflTrxnInputActivity.this, CorporateCompanySelectionActivity.class);
                        intent.putExtra("service_name", serviceName);
                        intent.putExtra("service_code", serviceCode);
                        intent.putExtra("service_title", serviceTitle);
                        startActivity(intent);
                    }
                });
            }
        });

        dealerIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recorded before the widget opens so the returned value lands in the dealer id
                // view.
                widgetCallFor = WidgetCallFor.DEALER_ID;

                try {
                    // Template for the input widget. Title and inputTextHint are replaced below
                    // with localized strings, while the pattern [0-9a-zA-Z]{1,35}, the allowed
                    // characters and the error texts pass through as written. For example, "DL42"
                    // fits the pattern, while an id containing a hyphen or running to 36
                    // characters does not.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a transid\","
                            + "\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],"
                            + "\"inputTextErrorText\":\"You need to enter a transid\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],"
                            + "\"widgetType\":\"1\",\"widgetName\":\"transid\"}");

                    jsonObject.put("title", getString(R.string.lbl_title_pran_rfl_company));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_dealer_id));

                    openInputWidget(jsonObject.toString());

                } catch (JSONException e) {
                    // A template that fails to parse only prints the stack trace. No widget opens,
                    // but widgetCallFor already holds the new value.
                    e.printStackTrace();
                }
            }
        });

        customerMobileNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.CUSTOMER_MOBILE;

                try {
                    // The mobile pattern wants 0, then 1, then a digit from 3 to 9, then 8 to 11
                    // more digits, 11 to 14 digits in all. "01712345678" fits, while "01212345678"
                    // fails at its third digit.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\","
                            + "\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":"
                            + "[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");

                    jsonObject.put("title", getString(R.string.lbl_title_pran_rfl_company));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_customer_mobile_number));

                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        amountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.DEPOSIT_AMOUNT;

                try {
                    // Same template scheme as the other fields: only title and inputTextHint are
                    // replaced, and every other key reaches the widget as written.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_pran_rfl_company));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_deposit_amount));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        remarksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.REMARKS_FIELD;
                try {
                    // The remarks pattern needs a leading letter followed by 1 to 35 further
                    // characters, so a single-letter remark does not fit. "Paid in full" fits,
                    // while "5 bags" fails because it starts with a digit.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"Please Enter a valid remarks\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"Please Enter a valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_pran_rfl_company));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_remarks));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        ViewUtilities.buttonController(buttonContainer, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {

                // Values are re-read from the views at submit time rather than kept from
                // onActivityResult, so whatever the views show is what gets validated and sent.
                companyName = companyNameView.getText().toString().trim();
                companyAccountNo = companyAccountNoView.getText().toString().trim();
                dealerId = dealerIdView.getText().toString().trim();
                amount = amountView.getText().toString().trim();
                remarks = remarksView.getText().toString().trim();
                customerMobile = customerMobileNoView.getText().toString().trim();

                // The request is sent only when inputsAreValid returns true; otherwise nothing is
                // posted and the form stays as it is.
                if (inputsAreValid()) {
                    networkCallForDistributionCorporateServices();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                cancelOperation(PranRflTrxnInputActivity.this);
            }
        });
    }

    private void networkCallForDistributionCorporateServices() {

        // The dialog is neither cancelable nor auto-dismissed, so it stays up until
        // handleResultOfDistributionCorpServiceGetContext or failureDialogue changes or dismisses
        // it. Both of them reuse this same instance.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_corporate_deposit))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        materialDialog.startAnimProgress(10);

        // The body takes the snapshot fields positionally, with empty strings in the slots this
        // screen has no input for, plus the role enquiry response read at construction.
        new AppUtils.AsyncTaskApiCall(CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT,
                CorporateDepositGetContextRequestCreator.getGetContextHeader(this, CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT),
                CorporateDepositGetContextRequestCreator.getContextMeta(),
                CorporateDepositGetContextRequestCreator.getContextDistributorBody(companyName, serviceName, companyAccountNo,
                        dealerId, "", "", "", "", amount, remarks, customerMobile,
                        "", ampereEnquiryGetInfoByRoleIdResponse), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfDistributionCorpServiceGetContext(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Transport errors reuse the dialog and show the message with the code appended.
                // For example, message "Timeout" with code 408 is shown as "Timeout : 408".
                failureDialogue(materialDialog, msg + " : " + errorCode);
            }
        }).execute();
    }

    private void handleResultOfDistributionCorpServiceGetContext(MaterialDialog materialDialog, String result) {
        // Called with true before any parsing, so it runs on success, on server rejection and on
        // parse failure alike.
        FragmentTransactionInput.setButtonEnability(true);
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            String traceId = jsonObject.getJSONObject("header").getString("traceId");
            String hopCount = jsonObject.getJSONObject("header").getString("hopCount");
            // Trace id and hop count are saved before the response code is checked, so they are
            // kept even when the server rejects the request. A missing header key throws
            // JSONException, which ends in the catch below.
            storeTraceIdAndHopCount(traceId, hopCount);

            // Only the string "200" in header.responseCode counts as success. Any other code shows
            // header.responseMessage through failureDialogue.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The same raw JSON is parsed a second time into the typed response. It is stored
                // through the DAO before the detail screen is launched, so it is in place when
                // PranRflTrxnDetailActivity starts.
                CorporateDepositGetContextResponse corporateServiceGetContextResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CorporateDepositGetContextResponse.class);
                new CorporateServiceGetContextResponseDAO().addResponse(corporateServiceGetContextResult);
                Intent distributionCompanyDetailIntent = new Intent(this, PranRflTrxnDetailActivity.class);
                startActivity(distributionCompanyDetailIntent);
                materialDialog.dismiss();
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Any exception while parsing or storing turns the waiting dialog into the failure
            // dialog, showing the exception message.
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK results with request code 2001 are handled; anything else leaves every
        // field as it was.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001) {
                try {
                    String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                    if (value != null) {
                        // The widget's value is split on commas and only element 1 is shown.
                        // "transid,DL42" shows "DL42", and "x,a,b" shows "a". A value with no
                        // comma yields one element, so index 1 throws, the catch prints the error
                        // and no view changes. A null widgetCallFor also throws in the switch and
                        // lands in the same catch.
                        String[] commaSeparated = value.split(",");
                        switch (widgetCallFor) {
                            case COMPANY_NAME:
                                companyNameView.setText(commaSeparated[1]);
                                break;
                            case COMPANY_ACCOUNTNO:
                                companyAccountNoView.setText(commaSeparated[1]);
                                break;
                            case DEALER_ID:
                                dealerIdView.setText(commaSeparated[1]);
                                break;
                            case REMARKS_FIELD:
                                remarksView.setText(commaSeparated[1]);
                                break;
                            case DEPOSIT_AMOUNT:
                                amountView.setText(commaSeparated[1]);
                                break;
                            case CUSTOMER_MOBILE:
                                customerMobileNoView.setText(commaSeparated[1]);
                                break;
                            default:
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
        // Values and error messages are paired by position, in an order that differs from the
        // screen order (mobile comes before amount), so both arrays must change together. The
        // result is whatever Validators.validateFields returns.
        return (Validators.validateFields(this, new String[]{companyName, companyAccountNo, dealerId, customerMobile, amount, remarks}, new String[]{getResources().getString(R.string.company_name_error),
                getResources().getString(R.string.company_acc_no_error),
                getResources().getString(R.string.lbl_dealer_id_error_message),
                getResources().getString(R.string.mobile_no_error_msg),
                getResources().getString(R.string.amount_error_msg),
                getResources().getString(R.string.remarks_error)}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        }));
    }

    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        // Turns the shared progress dialog into an alert in place rather than opening a new one.
        // Title, progress, content, colour and the OK button are all reset here.
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // A server message containing the bankAccountNo regex text is replaced with the localized
        // correct-account-number prompt. Every other message is shown unchanged.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // OK only dismisses the dialog. The form keeps its values, so the user can correct them
        // and submit again.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }
}
