/*
 * Collects a gas customer id and a mobile number, checks them, and runs a remote enquiry before
 * opening the bill request screen. Tapping either text field opens an input widget described by a
 * JSON spec, and its result comes back through onActivityResult to fill that field. The Next
 * button validates both fields, copies the trimmed values into StaticData, then shows a
 * non-cancellable progress dialog while an async call posts a header/meta/body JSON. The reply is
 * routed by its header responseCode: 200 is parsed, stored through the DAO and used to seed the
 * trace id and hop count before the request activity starts; 401 goes to login; any other code is
 * shown in the same dialog.
 */
package net.lorvorix.android.collector.billcollection.bakhrabadgas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import java.util.Arrays;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillEnquiryResponse;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillEnquiryResponseDAO;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.models.BakhrabadGasBillRequestCreator;
import net.lorvorix.android.collector.billcollection.bakhrabadgas.utils.BakhrabadGasBillURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BakhrabadGasBillEnquiryActivity extends BaseActivity {

    private static final String SUB_TAG = BakhrabadGasBillEnquiryActivity.class.getSimpleName();

    /**
     * Both fields are filled from the input widget result in onActivityResult, and are read again
     * for validation and when building the request body.
     */
    private AppCompatEditText txtMobileNoInBakhrabadGasBillEnquiry, txtCustomerIdInBakhrabadGasBillEnquiry;
    private TextView txtSingleTabTitle;
    private Button btnCancel, btnNext;
    private View buttonAreaInBakhrabadGasBillEnquiry;

    /**
     * Hold the raw value last returned by the widget for each field, set in onActivityResult
     * together with the matching text field; both start empty.
     */
    String customerId = "";
    String phoneNumber = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run first because loadData and registerUI both use the views it looks
        // up; in any other order they would hit null views.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_bakhrabad_gas_bill_collection_inquiry);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The header views are fields inherited from BaseActivity, assigned in initializeUI before
        // these listeners are attached.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(BakhrabadGasBillEnquiryActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, BakhrabadGasBillEnquiryActivity.this);
            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOperation(BakhrabadGasBillEnquiryActivity.this);
            }
        });
        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so a blank customer id is
                // reported even when the mobile number is also wrong; because of trim, an id made
                // only of spaces counts as blank.
                if (txtCustomerIdInBakhrabadGasBillEnquiry.getText().toString().trim().length() == 0) {
                    AppUtils.showMessagebtnOK(BakhrabadGasBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_bakhrabad_gas_bill), "Please provide correct customer id");
                } else if (!Validators.isMobileNumberValid(txtMobileNoInBakhrabadGasBillEnquiry.getText().toString())) {
                    AppUtils.showMessagebtnOK(BakhrabadGasBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_bakhrabad_gas_bill),
                            "Please provide correct mobile number");
                } else {
                    // The trimmed values go into the shared StaticData before the call, while
                    // getRequestJSONForBakhrabadEnquiry reads the untrimmed text straight from the
                    // fields.
                    StaticData.mobileNumber = txtMobileNoInBakhrabadGasBillEnquiry.getText().toString().trim();
                    StaticData.customerId = txtCustomerIdInBakhrabadGasBillEnquiry.getText().toString().trim();

                    promptForNetworkCallForGetBakhrabadGasBillEnquiryContext();

                }
            }
        });
        txtCustomerIdInBakhrabadGasBillEnquiry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // The spec uses widgetType "1", which onActivityResult maps back to the
                    // customer id field; its validation pattern accepts 1 to 40 non-space
                    // characters, and the title is replaced with the localized bill title before
                    // launch.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"Customer Id\"],\"selectionTextErrorText\":\"You need to enter a valid customer id\",\"inputTextHint\":\"কাস্টমার আইডি\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[^ ]{1,40}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789~!@#$%^&*()_+/,.<>?= -\"],\"widgetType\":\"1\",\"widgetName\":\"customerId\"}");
                    jsonObject.put("title", getResources().getString(R.string.lbl_title_bakhrabad_gas_bill));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // When the JSON cannot be built, this literal string is passed on unchanged,
                    // with no title substitution.
                    openInputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }
            }
        });
        txtMobileNoInBakhrabadGasBillEnquiry.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // widgetType "2" maps back to the mobile field; the pattern wants exactly 11
                    // digits: 0, then 1, then a digit from 3 to 9, then eight more, so 01300000000
                    // matches while 01200000000 fails on its third digit.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    jsonObject.put("title", getResources().getString(R.string.lbl_title_bakhrabad_gas_bill));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }
            }
        });

    }

    private void loadData() {
        // The screen title and the single tab title both come from string resources, so they
        // follow the device language.
        setTitle(getResources().getString(R.string.lbl_title_bakhrabad_gas_bill));
        setSingleTabTitle(getResources().getString(R.string.lbl_title_customer_info));

    }

    private void setSingleTabTitle(String title) {
        txtSingleTabTitle.setText(title);
    }

    private void initializeUI() {
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        txtSingleTabTitle = (TextView) findViewById(R.id.txtSingleTabTitle);
        txtMobileNoInBakhrabadGasBillEnquiry = (AppCompatEditText) findViewById(R.id.txtMobileNoInBakhrabadGasBillEnquiry);
        txtCustomerIdInBakhrabadGasBillEnquiry = (AppCompatEditText) findViewById(R.id.txtCustomerIdInBakhrabadGasBillEnquiry);
        buttonAreaInBakhrabadGasBillEnquiry = findViewById(R.id.buttonAreaInBakhrabadGasBillEnquiry);
        btnCancel = (Button) buttonAreaInBakhrabadGasBillEnquiry.findViewById(R.id.btnCancel);
        btnNext = (Button) buttonAreaInBakhrabadGasBillEnquiry.findViewById(R.id.btnNext);
        AppUtils.hideKey(BakhrabadGasBillEnquiryActivity.this,txtMobileNoInBakhrabadGasBillEnquiry);
        AppUtils.hideKey(BakhrabadGasBillEnquiryActivity.this,txtCustomerIdInBakhrabadGasBillEnquiry);
        // The two arrays are matched by position: the customer id field gets the customer id label
        // and the mobile field gets the mobile label.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtCustomerIdInBakhrabadGasBillEnquiry, txtMobileNoInBakhrabadGasBillEnquiry}
                , new String[]{getString(R.string.lbl_customer_id),getString(R.string.mobile_number_)}, getResources().getColor(R.color.soft_red));
    }

    // Hardware back is ignored; navigation goes through the header and cancel buttons.
    @Override
    public void onBackPressed() {
        return;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results other than RESULT_OK, such as a cancelled widget, are ignored and leave both
        // fields unchanged.
        if (resultCode == RESULT_OK ) {
            switch (requestCode) {
                case 2001:
                    // The input widget returns "<widgetType>,<value>"
                    String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                    if (value != null) {
                        // For "1,AB12" the split gives ["1","AB12"] and fills the customer id;
                        // "2," gives only ["2"] because split drops trailing empty parts, and
                        // "1,a,b" gives three parts, so both are ignored.
                        String[] commaSeparatedData = value.split(",");
                        if (commaSeparatedData.length == 2 && commaSeparatedData[0] != null && commaSeparatedData[1] != null) {
                            if (commaSeparatedData[0].equalsIgnoreCase("1")) {
                                customerId = commaSeparatedData[1];
                                txtCustomerIdInBakhrabadGasBillEnquiry.setText(commaSeparatedData[1]);
                            } else if (commaSeparatedData[0].equalsIgnoreCase("2")) {
                                phoneNumber = commaSeparatedData[1];
                                txtMobileNoInBakhrabadGasBillEnquiry.setText(commaSeparatedData[1]);
                            }

                        }
                    } else {
                        // A RESULT_OK reply without the extra shows a data-not-found alert instead
                        // of touching the fields.
                        AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                                getResources().getString(R.string.lbl_data_not_found), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, R.color.light_red);
                    }

                    break;

            }
        }
    }


    private void setTraceIDAndHopCountFromBakhrabadGasBillEnquiryGetContextResult() {
        // If anything in the stored response is missing, for example a null header, the catch
        // resets the trace id to "" and the hop count to 0.
        try {
            BakhrabadGasBillEnquiryResponse bakhrabadGasBillEnquiryResponse = (new BakhrabadGasBillEnquiryResponseDAO()).getBakhrabadGasBillEnquiryResponseObject();
            // A null trace id is replaced by "" so the handler always gets a string.
            RequestIDHandler.setTraceIDFromPreviousRequest(bakhrabadGasBillEnquiryResponse.getHeader().getTraceId() != null ? bakhrabadGasBillEnquiryResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(bakhrabadGasBillEnquiryResponse.getHeader().getHopCount());
        } catch (Exception ex) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForGetBakhrabadGasBillEnquiryContext() {
        // With autoDismiss and cancelable both off, the dialog stays up until a success path
        // dismisses it or failureDialogue adds its OK button.
        final MaterialDialog materialDialog = new MaterialDialog
                .Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_gas_bill_enquiry))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();


        materialDialog.startAnimProgress(10);
        try {
            // The request JSON is built before execute, so if building it throws, no call is sent
            // and the catch below shows the error in the same dialog.
            new AppUtils
                    .AsyncTaskApiCallV2(BakhrabadGasBillURL.URL_BAKHRABAD_GAS_BILL_ENQUIRY_GET_CONTEXT, getRequestJSONForBakhrabadEnquiry(), new IAsyncTaskCallback() {
                @Override
                public void onResult(String result) {
                    // Progress is stopped before either path rewrites the dialog content.
                    materialDialog.stopAnimProgress();
                    handleResultOfGetBakhrabadGasBillEnquiryContext(materialDialog, result);
                }

                @Override
                public void onError(String msg, int code) {
                    materialDialog.stopAnimProgress();
                    // The error text is the message and the code joined by " : ".
                    failureDialogue(materialDialog, msg + " : " + code);
                }
            }).execute();
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, "Error: " + ex.getMessage());
        }

    }

    private JSONObject getRequestJSONForBakhrabadEnquiry() throws Exception {

        // The request has three parts: a header built with the activity as context, fixed meta,
        // and a body taking the customer id first and the mobile number second, both untrimmed.
        return new JSONObject()
                .put("header", BakhrabadGasBillRequestCreator.getHeaderForBakhrabadGasBillGetContext(this))
                .put("meta", BakhrabadGasBillRequestCreator.getMetaForBakhrabadGasBillGetContext())
                .put("body", BakhrabadGasBillRequestCreator.getBodyForBakhrabadGasBillGetContext(txtCustomerIdInBakhrabadGasBillEnquiry.getText().toString(), txtMobileNoInBakhrabadGasBillEnquiry.getText().toString()));
    }

    private void handleResultOfGetBakhrabadGasBillEnquiryContext(MaterialDialog materialDialog, String result) {
        try {


            JSONObject jsonObject = new JSONObject(result);
            // getJSONObject and getString throw JSONException when the header or a key is missing;
            // the catch below shows that exception message in the dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Response codes arrive as strings and are compared as text, so "200" and "401" must
            // match exactly.
            if (responseCode.equalsIgnoreCase("200")) {

                // The raw string is passed on and parsed again there, this time into the response
                // model.
                handleResultOfGetBakhrabadGasBillEnquiryContextForValidation(materialDialog, result);

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, ex.getMessage());
        }
    }

    private void handleResultOfGetBakhrabadGasBillEnquiryContextForValidation(MaterialDialog materialDialog, String result) {
        try {

            BakhrabadGasBillEnquiryResponse bakhrabadGasBillEnquiryResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, BakhrabadGasBillEnquiryResponse.class);
            // billMonths is split on "-", so "JAN-FEB-MAR" becomes [JAN, FEB, MAR]; Arrays.asList
            // returns a fixed-size list, so adding to or removing from it later throws
            // UnsupportedOperationException.
            List<String> billingMonths = Arrays.asList(bakhrabadGasBillEnquiryResponse.getBody().getBillMonths().split("-"));
            // A null body or billMonths throws a NullPointerException, which this method's
            // JSONException catch does not handle; it reaches the caller's catch of Exception and
            // ends in failureDialogue.
            bakhrabadGasBillEnquiryResponse.getBody().setBillingMonths(billingMonths);
            BakhrabadGasBillEnquiryResponseDAO bakhrabadGasBillEnquiryResponseDAO = new BakhrabadGasBillEnquiryResponseDAO();
            bakhrabadGasBillEnquiryResponseDAO.addBakhrabadGasBillEnquiryResponseToJSON(bakhrabadGasBillEnquiryResponse);
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // This repeats the caller's check, which only calls this method when the code is
            // "200".
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_title_bakhrabad_gas_bill));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                setTraceIDAndHopCountFromBakhrabadGasBillEnquiryGetContextResult();
                // The next activity starts before the dialog is dismissed, so the dialog stays
                // visible until the switch.
                startActivity(this, BakhrabadGasBillRequestActivity.class, true);
                materialDialog.dismiss();
            } else {
                failureDialogue(materialDialog, responseMessage);
            }

        } catch (JSONException ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, ex.getMessage());
        }
    }

    /**
     * Reuses the progress dialog rather than opening a new one: the text turns red, the content is
     * replaced, and the hidden OK button is shown.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        // Because autoDismiss is off, this listener is what closes the dialog when OK is pressed.
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
            }
        });
    }

}
