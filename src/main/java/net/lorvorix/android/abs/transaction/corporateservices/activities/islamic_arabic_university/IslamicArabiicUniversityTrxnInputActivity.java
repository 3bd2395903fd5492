/*
 * Collects the inputs for an Islamic Arabic University deposit, checks them, and sends a
 * deposit-context request; on success it stores the parsed response and opens the detail screen.
 * The company name and account arrive in the launching intent's extras. Every other field is
 * filled by tapping it, which opens an input or date widget built from a JSON spec; the tapped
 * field is remembered in widgetCallFor, and onActivityResult uses it to route the returned value.
 * On the positive button, the field texts are copied into the String fields, validated, and the
 * due date is checked against now before the network call runs.
 */
package net.lorvorix.android.abs.transaction.corporateservices.activities.islamic_arabic_university;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import java.util.Calendar;
import java.util.Date;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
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

public class IslamicArabiicUniversityTrxnInputActivity extends BaseActivity {

    /**
     * Static so that the static setButtonEnability can reach the Next button without an instance;
     * it holds whichever container the latest onCreate of this class found.
     */
    private static View buttonContainer;
    private AppCompatEditText instituteNameView, instituteAccountNoView, transactionalIdView,
            accountCodeView, eiinNumberView, dueDateView, numberOfStudentsView, amountView,
            remarksView, customerMobileNoView;
    /**
     * Set by each field's click handler before its widget opens, and read later in
     * onActivityResult to choose which view gets the returned value; it is null until a field has
     * been tapped.
     */
    private WidgetCallFor widgetCallFor;
    /**
     * These Strings hold the trimmed form values and the service identifiers from the intent; they
     * are passed to validation and to the request body, so each must be refreshed before a submit.
     */
    String instituteName = "";
    String instituteAccountNo = "";
    String transactionalId = "";
    String eiinNo = "";
    String iuDepositExpirationDate = "";
    String numberOfStudents = "";
    String depositAmount = "";
    String remarks = "";
    String accountCode = "";
    String customerMobile = "";
    String serviceName = "";
    String serviceCode = "";
    String serviceTitle = "";
    /**
     * Fetched once, when the activity is constructed, from the shared DAO, and passed unchanged
     * into the request body.
     */
    AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
            .getAmpereEnquiryGetInfoByRoleIdResponseObject();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_islamic_arabiic_university_trxn_input);

        // Views must be bound first, because loadData writes into them and registerUI attaches
        // listeners to them.
        initializeUI();
        loadData();
        registerUI();
    }

    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        instituteNameView = findViewById(R.id.txt_institute_name_in_corporate_deposit_input);
        instituteAccountNoView = findViewById(R.id.txt_institute_account_no_in_corporate_deposit_input);
        transactionalIdView = findViewById(R.id.txtTransactionalIDInCorporateDepositInput);
        accountCodeView = findViewById(R.id.txtAccountCodeInCorporateDepositInput);
        eiinNumberView = findViewById(R.id.txtEtincodeInCorporateDepositInput);
        dueDateView = findViewById(R.id.txtDueDateInCorporateDepositInput);
        numberOfStudentsView = findViewById(R.id.numberOfStudentsInCorporateDepositInput);
        amountView = findViewById(R.id.txt_amount_in_corporate_deposit_input);
        customerMobileNoView = findViewById(R.id.txt_customer_mobile_no_in_corporate_deposit_input);
        remarksView = findViewById(R.id.txt_remarks_in_corporate_deposit_input);
        buttonContainer = findViewById(R.id.button_container_in_corporate_deposit_input);

        // Each field is tapped to open a widget instead of being typed into, so the soft keyboard
        // is suppressed on all ten views.
        hideKeyboard(instituteNameView);
        hideKeyboard(instituteAccountNoView);
        hideKeyboard(transactionalIdView);
        hideKeyboard(accountCodeView);
        hideKeyboard(eiinNumberView);
        hideKeyboard(dueDateView);
        hideKeyboard(numberOfStudentsView);
        hideKeyboard(amountView);
        hideKeyboard(remarksView);
        hideKeyboard(customerMobileNoView);
        // The view array and the label array are paired by position; adding or reordering a field
        // means changing both arrays the same way.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{instituteNameView, instituteAccountNoView, transactionalIdView, accountCodeView, eiinNumberView, dueDateView, numberOfStudentsView, amountView, remarksView,customerMobileNoView}, new String[]{getString(R.string.lbl_company_name), getString(R.string.lbl_company_account_no), getString(R.string.lbl_transactional_id), getString(R.string.lbl_account_code), getString(R.string.lbl_eiin_no), getString(R.string.lbl_bill_due_date_updated), getString(R.string.lbl_number_of_students), getString(R.string.lbl_deposit_amount), getString(R.string.lbl_remarks),getString(R.string.lbl_customer_mobile_number)}, getResources().getColor(R.color.soft_red));
    }

    /**
     * Missing extras leave the name, account and service fields at their empty-string defaults,
     * and the two views stay blank.
     */
    private void loadData() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // The chained assignment stores the extra both in the field used for the request and
            // in a local used to fill the view.
            String companyName = instituteName = args.getString("company_name");
            instituteNameView.setText(companyName);

            String companyAccount = instituteAccountNo =args.getString("company_account");
            instituteAccountNoView.setText(companyAccount);

            // These three values are only carried through: they go into the request and back into
            // the intent when the user navigates back to company selection.
            serviceName = args.getString("service_name");
            serviceCode = args.getString("service_code");
            serviceTitle = args.getString("service_title");
        }
    }

    private void registerUI() {
        setTitle(getResources().getString(R.string.lbl_title_islamic_arabic_university));

        // The logout-header icon opens the user profile flow defined in the base activity.
        imvLogoutInNewHeader.setOnClickListener( view -> userProfile(view, IslamicArabiicUniversityTrxnInputActivity.this));

        // Going back relaunches company selection with the same service name, code and title, so
        // that screen can rebuild its list for this service.
        imvBackInNewHeader.setOnClickListener(view -> goingBack(IslamicArabiicUniversityTrxnInputActivity.this, new GoingBackCallback() {
          @Override
              public void onGoingBack(MaterialDialog materialDialog) {
              Intent intent = new Intent(IslamicArabiicUniversityTrxnInputActivity.this, CorporateCompanySelectionActivity.class);
              intent.putExtra("service_name", serviceName);
              intent.putExtra("service_code", serviceCode);
              intent.putExtra("service_title", serviceTitle);
              startActivity(intent);
          }
      }));

        // Each field handler below follows the same pattern: record the target in widgetCallFor,
        // build a widget spec from a JSON template, replace its title and hint with localized
        // resources, and open the widget. A JSON error is only logged, so the widget simply does
        // not open.
        transactionalIdView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.TRANS_ID;
                JSONObject jsonObject = null;
                try {
                    // The spec accepts 1 to 35 ASCII letters or digits, for example a value of 12
                    // alphanumerics passes while an empty value or one with a dash fails.
                    jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a transid\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a transid\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}");
                    // put replaces the template's fixed title and hint, so only the validation and
                    // digit rules from the template string take effect.
                    jsonObject.put("title", getString(R.string.lbl_title_islamic_arabic_university));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_transactional_id));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Same spec shape as the transaction ID: 1 to 35 letters or digits.
        accountCodeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.ACCOUNT_CODE;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"accountcode\"],\"selectionTextErrorText\":\"You need to enter a accountcode\",\"inputTextHint\":\"Account Code\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a accountcode\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"accountcode\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_islamic_arabic_university));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_account_code));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The EIIN spec uses the same 1 to 35 alphanumeric rule as the other ID fields.
        eiinNumberView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.EIIN_NUMBER;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"etin\"],\"selectionTextErrorText\":\"You need to enter a valid EIIN no\",\"inputTextHint\":\"Etin\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a valid EIIN no\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"etin\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_islamic_arabic_university));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_eiin_no));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The due date uses a separate date-selection widget launched with request code 2001,
        // which is the only code onActivityResult handles.
        dueDateView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = null;
                try {
                    // Only the title is replaced here; the template's hint and helper text are
                    // kept as they stand.
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    jsonObject.put("title", getString(R.string.lbl_bill_due_date_updated));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // If the template failed to parse, jsonObject is still null at this point.
                WidgetUtilities.newDateSelectionMethod(IslamicArabiicUniversityTrxnInputActivity.this, jsonObject.toString(), 2001);

                // Unlike the other handlers, the target is set after the widget is launched; this
                // still works because the result comes back only after this handler returns.
                widgetCallFor = WidgetCallFor.DUE_DATE;
            }
        });

        // The pattern [1-9][0-9]* rejects zero and leading zeros, so 25 passes while 0 and 025
        // fail.
        numberOfStudentsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.NUMBER_OF_STUDENTS;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"Number Of Students\",\"selectionHint\":\"\",\"selectionValues\":[\"numberOfStudents\"],\"selectionTextErrorText\":\"You need to enter a number greater than zero\",\"inputTextHint\":\"\u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u09b0 \u09b8\u0982\u0996\u09cd\u09af\u09be\",\"selectionTextValidationSLength\":[\"[1-9][0-9]*\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09b6\u09bf\u0995\u09cd\u09b7\u09be\u09b0\u09cd\u09a5\u09c0\u09b0 \u09b8\u0982\u0996\u09cd\u09af\u09be \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"numberOfStudents\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_islamic_arabic_university));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_number_of_students));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
        // The mobile pattern needs a 0, then a 1, then a digit from 3 to 9, then 8 to 11 more
        // digits, so accepted numbers are 11 to 14 digits long.
        customerMobileNoView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                widgetCallFor = WidgetCallFor.CUSTOMER_MOBILE;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_islamic_arabic_university));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_customer_mobile_number));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The amount pattern allows whole numbers with an optional one or two decimals, so 150 and
        // 150.5 pass while 150.555 fails; the allowed characters list digits only.
        amountView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.DEPOSIT_AMOUNT;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_islamic_arabic_university));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_deposit_amount));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });

        // The remarks pattern needs a leading letter followed by 1 to 35 letters, hyphens, dots or
        // spaces, so its length is 2 to 36 characters.
        remarksView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.REMARKS_FIELD;
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"Please Enter a valid remarks\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"Please Enter a valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    jsonObject.put("title", getString(R.string.lbl_title_islamic_arabic_university));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_remarks));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // The positive button reads every view into its field, validates, and submits only when
        // the due date is not in the past; the negative button hands cancellation to the base
        // activity.
        ViewUtilities.buttonController(buttonContainer, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {

                // The values are trimmed so that entries made only of spaces reach the validator
                // as empty strings.
                instituteAccountNo = instituteNameView.getText().toString().trim();
                instituteAccountNo = instituteAccountNoView.getText().toString().trim();
                transactionalId = transactionalIdView.getText().toString().trim();
                accountCode = accountCodeView.getText().toString().trim();
                eiinNo = eiinNumberView.getText().toString().trim();
                iuDepositExpirationDate = dueDateView.getText().toString().trim();
                numberOfStudents = numberOfStudentsView.getText().toString().trim();
                depositAmount = amountView.getText().toString().trim();
                remarks = remarksView.getText().toString().trim();
                customerMobile = customerMobileNoView.getText().toString().trim();

                // Validation shows its own error dialog on failure, so nothing else happens here
                // when it returns false.
                if (inputsAreValid()) {
                    Calendar cal = Calendar.getInstance();
                    Date currDate = cal.getTime();
                    // The due-date text must have the year-month-day shape convertToDate expects;
                    // any other shape throws from the parse, and nothing in this handler catches
                    // it.
                    Date inputdate = convertToDate(iuDepositExpirationDate);
                    // convertToDate keeps the current time of day and runs after currDate is
                    // taken, so a due date of today is not before now and is accepted; only
                    // earlier days show the warning.
                    if (inputdate.before(currDate)) {
                        AppUtils.showMessagebtnOK(IslamicArabiicUniversityTrxnInputActivity.this,"\u09b8\u09a4\u09b0\u09cd\u0995!", "\u09ae\u09c7\u09df\u09be\u09a6 \u09b6\u09c7\u09b7 \u09b9\u0993\u09df\u09be\u09b0 \u09a4\u09be\u09b0\u09bf\u0996 \u09ac\u09b0\u09cd\u09a4\u09ae\u09be\u09a8 \u09a4\u09be\u09b0\u09bf\u0996 \u09b9\u09a4\u09c7 \u09aa\u09c2\u09b0\u09cd\u09ac\u09ac\u09b0\u09cd\u09a4\u09c0 \u09a4\u09be\u09b0\u09bf\u0996 \u09b9\u09a4\u09c7 \u09aa\u09be\u09b0\u09ac\u09c7 \u09a8\u09be !");
                    } else {
                        // Reached only with valid inputs and a due date of today or later.
                        networkCallForEducationalCorporateServices();
                    }
                }
            }

            @Override
            public void onNegativeClick(View v) {
                cancelOperation(IslamicArabiicUniversityTrxnInputActivity.this);
            }
        });
    }

    /**
     * Shows a non-cancelable progress dialog, then posts the context request asynchronously; the
     * same dialog is passed to the result handlers, which turn it into a success or error state.
     */
    private void networkCallForEducationalCorporateServices() {

        // Neither back presses nor outside taps close the dialog, and buttons do not close it
        // automatically, so the result handlers must dismiss it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_corporate_deposit))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        materialDialog.startAnimProgress(10);

        // The header and meta come from the request creator for this URL, and the body is built
        // from the form fields; the empty string fills one argument slot of the body that this
        // screen does not collect.
        new AppUtils.AsyncTaskApiCall(CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT,
                CorporateDepositGetContextRequestCreator.getGetContextHeader(this, CorporateServiceUrl.URL_GET_CORPORATE_DEPOSIT_CONTEXT),
                CorporateDepositGetContextRequestCreator.getContextMeta(),
                CorporateDepositGetContextRequestCreator.getContextDistributorBody(instituteName, serviceName, instituteAccountNo, "", eiinNo, transactionalId, accountCode, numberOfStudents, depositAmount, remarks, customerMobile, iuDepositExpirationDate,
                        ampereEnquiryGetInfoByRoleIdResponse),
                new IAsyncTaskCallback() {
                    // Callbacks from the async call receive the raw response text or an error
                    // message with its code.
                    @Override
                    public void onResult(String result) {
                        handleResultOfEducationalCorpServiceGetContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Transport errors are shown in the same dialog as the message joined to
                        // the numeric code, for example a message followed by " : 500".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }
        ).execute();
    }

    /**
     * Reads the response header first; a 200 code leads to the detail screen, any other code shows
     * the header message, and a parse failure shows the exception message.
     */
    private void handleResultOfEducationalCorpServiceGetContext(MaterialDialog materialDialog, String result) {

        // Re-enables the shared transaction-input button whatever the outcome.
        FragmentTransactionInput.setButtonEnability(true);

        try {
            JSONObject jsonObject = new JSONObject(result);
            // Missing header keys throw JSONException, which the catch below turns into an error
            // dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            String traceId = jsonObject.getJSONObject("header").getString("traceId");
            String hopCount = jsonObject.getJSONObject("header").getString("hopCount");
            // The trace ID and hop count are stored before the code is checked, so they are kept
            // for failed responses too.
            storeTraceIdAndHopCount(traceId, hopCount);

            // The code is compared as text, ignoring case, against "200".
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));

                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // HTML escaping is turned off so characters such as & and < in response strings
                // stay unchanged when the body is mapped to the response model.
                CorporateDepositGetContextResponse corporateServiceGetContextResult = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(result, CorporateDepositGetContextResponse.class);

                // The detail activity is started right after, so the parsed response must be
                // stored in the DAO before it launches.
                new CorporateServiceGetContextResponseDAO().addResponse(corporateServiceGetContextResult);

                Intent educationalDetailIntent = new Intent(this, IslamicArabicUniversityTrxnDetailActivity.class);
                startActivity(educationalDetailIntent);
                // The dialog is dismissed only after the next screen is started.
                materialDialog.dismiss();
            } else {
                // For non-200 codes the server's responseMessage becomes the dialog content.
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into an alert with an OK button that closes it; the content is the
     * given message, or a localized account-number message when the server reports an account
     * regex failure.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.setTitle(getResources().getString(R.string.lbl_alert));
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        // The null check covers exception messages that can be null; a null message skips the
        // substring match and is set as the content unchanged.
        if (msg != null && msg.contains("bankAccountNo must match following regex")) {
            materialDialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            materialDialog.setContent(msg);
        }
        // Content is tinted red and the positive button is shown, because the dialog was built
        // without one.
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));

        // autoDismiss is off for this dialog, so the OK button needs its own listener to close it.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Routes a widget result to the field recorded in widgetCallFor.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only request code 2001 with RESULT_OK is handled; cancelled widgets leave the fields
        // unchanged.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null) {
                try {
                	// Text widgets return comma-separated data, and the entered value is taken
                	// from index 1.
                	String[] commaSeparated = value.split(",");
                    // A null widgetCallFor, or a reply with fewer than two comma parts, throws
                    // here and is only logged by the catch, so the field stays unchanged.
                    switch (this.widgetCallFor) {
                        case COMPANY_NAME:
                            instituteNameView.setText(commaSeparated[1]);

                            break;
                        case COMPANY_ACCOUNTNO:
                            instituteAccountNoView.setText(commaSeparated[1]);
                            break;
                        case TRANS_ID:
                            transactionalIdView.setText(commaSeparated[1]);
                            break;
                        case ACCOUNT_CODE:
                            accountCodeView.setText(commaSeparated[1]);
                            break;
                        case EIIN_NUMBER:
                            eiinNumberView.setText(commaSeparated[1]);
                            break;
                        // The date widget's reply is JSON rather than comma-separated, so it is
                        // parsed for its selectedDate key.
                        case DUE_DATE:
                            JSONObject responseFromWidget = new JSONObject(value);
                            dueDateView.setText(responseFromWidget.getString("selectedDate").trim());
                            break;
                        case NUMBER_OF_STUDENTS:
                            numberOfStudentsView.setText(commaSeparated[1]);
                            break;
                        case CUSTOMER_MOBILE:
                            customerMobileNoView.setText(commaSeparated[1]);
                            break;
                        case DEPOSIT_AMOUNT:
                            amountView.setText(commaSeparated[1]);
                            break;
                        case REMARKS_FIELD:
                            remarksView.setText(commaSeparated[1]);
                            break;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Works only after this activity's onCreate has set the static buttonContainer; before that,
     * the container reference is null.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnNext = buttonContainer.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }

    /**
     * Returns whether every field passes the shared validator; the dialog callback does nothing,
     * so dismissing an error just returns the user to the form.
     */
    private boolean inputsAreValid() {
        // Values and error messages pair by position: the mobile number is checked before the
        // amount here, unlike the order of the view array, so both arrays must be changed
        // together.
        return Validators.validateFields(this, new String[]{instituteName, instituteAccountNo, transactionalId, accountCode, eiinNo, iuDepositExpirationDate, numberOfStudents, customerMobile, depositAmount, remarks}, new String[]{getResources().getString(R.string.company_name_error), getResources().getString(R.string.company_acc_no_error), getResources().getString(R.string.transactional_id_error), getResources().getString(R.string.account_code_error), getResources().getString(R.string.eiin_code_error), getResources().getString(R.string.expired_date_error), getResources().getString(R.string.number_of_students_error_msg), getResources().getString(R.string.mobile_no_error_msg), getResources().getString(R.string.amount_error_msg), getResources().getString(R.string.remarks_error)}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        });
    }

    /**
     * The input is split on dashes, and the three parts are read as year, month and day.
     */
    public Date convertToDate(String date) {

        // Expects a date in year-month-day form
        String[] dateparams = date.split("-");
        // A part that is not a number throws NumberFormatException, and fewer than three parts
        // throw ArrayIndexOutOfBoundsException; neither is caught in this method.
        int year = Integer.parseInt(dateparams[0]);
        int month = Integer.parseInt(dateparams[1]);
        int day = Integer.parseInt(dateparams[2]);
        Calendar cal = Calendar.getInstance();
        // Calendar months start at zero, so month 3 becomes index 2; hour, minute and second keep
        // the current time because only the date fields are set.
        cal.set(year, month - 1, day);
        return cal.getTime();
    }
}
