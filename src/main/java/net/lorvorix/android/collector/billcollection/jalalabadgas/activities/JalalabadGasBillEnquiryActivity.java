/*
 * Collects a customer id and mobile number for a gas bill enquiry, asks the collector API for that
 * customer's bill context and, when the reply passes its checks, opens the request-complete
 * screen. Both fields are filled through a separate input widget that reports back to
 * onActivityResult as a "type,value" string. Pressing Next validates the input, stores the mobile
 * number in StaticData and shows a non-cancelable progress dialog. The network callback later
 * turns that same dialog into a success or failure message. A good reply is parsed and saved
 * through the DAO, then read back so its trace id and hop count pass to RequestIDHandler before
 * navigation.
 */
package net.lorvorix.android.collector.billcollection.jalalabadgas.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillEnquiryGetContextResult;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillEnquiryGetContextResultDAO;
import net.lorvorix.android.collector.billcollection.jalalabadgas.models.JalalabadGasBillRequestCreator;
import net.lorvorix.android.collector.billcollection.jalalabadgas.utils.JalalabadGasBillEnquiryURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class JalalabadGasBillEnquiryActivity extends BaseActivity {

    private static final String SUB_TAG = JalalabadGasBillEnquiryActivity.class.getSimpleName();
    /**
     * Neither field is typed into directly: a tap opens the input widget, and the chosen value is
     * written back in onActivityResult.
     */
    private AppCompatEditText txtMobileNoInJalalabadGasBillEnquiry, txtCustomerIdInJalalabadGasBillEnquiry;
    private Button btnNext, btnCancel;
    private View buttonAreaInJalalabadGasBillEnquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_jalalabad_gas_bill_collection_inquiry);
        // initializeUI must run before registerUI, because the listeners are attached to the views
        // it looks up.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(JalalabadGasBillEnquiryActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, JalalabadGasBillEnquiryActivity.this);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOperation(JalalabadGasBillEnquiryActivity.this);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The customer id is checked only for being non-blank after trimming, while the
                // mobile number is validated untrimmed and stored trimmed.
                if (txtCustomerIdInJalalabadGasBillEnquiry.getText().toString().trim().length() == 0) {
                    AppUtils.showMessagebtnOK(JalalabadGasBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_jalalabad_gas_bill), getResources().getString(R.string.customer_qr_code_error_msg));
                } else if (!(Validators.isMobileNumberValid(txtMobileNoInJalalabadGasBillEnquiry.getText().toString()))) {
                    AppUtils.showMessagebtnOK(JalalabadGasBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_jalalabad_gas_bill), getResources().getString(R.string.phone_number_error_msg));
                } else {
                    // The mobile number goes only into shared static state; the enquiry request
                    // below sends just the customer id.
                    StaticData.mobileNumber = txtMobileNoInJalalabadGasBillEnquiry.getText().toString().trim();
                    promptForNetworkCallForGetJalalabadGasBillEnquiryContext();
                }
            }
        });

        txtCustomerIdInJalalabadGasBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Starts from a template, replaces its title and pre-fills inputText with the
                    // current customer id so the widget opens with the existing value. widgetType
                    // "1" is the tag that onActivityResult uses to route the result back to the
                    // customer id field.
                    openInputWidget(new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"Customer Id\"],\"selectionTextErrorText\":\"You need to enter a valid customer id\",\"inputTextHint\":\"কাস্টমার আইডি\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[^ ]{1,40}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789~!@#$%^&*()_+/,.<>?= -\"],\"widgetType\":\"1\",\"widgetName\":\"customerId\"}")
                            .put("title", getResources().getString(R.string.lbl_title_jalalabad_gas_bill))
                            .put("inputText", txtCustomerIdInJalalabadGasBillEnquiry.getText().toString()).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }
            }
        });

        txtMobileNoInJalalabadGasBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Mobile widget template with widgetType "2". Its pattern needs 11 digits
                    // starting with "0", then "1", then 3 to 9, so "01712345678" matches and
                    // "01212345678" does not. Unlike the customer id widget, inputText is not
                    // pre-filled here.
                    openInputWidget(new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}")
                            .put("title", getResources().getString(R.string.lbl_title_jalalabad_gas_bill)).toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_gas_bill_enquiry));

    }


    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        txtMobileNoInJalalabadGasBillEnquiry = findViewById(R.id.txtMobileNoInJalalabadGasBillEnquiry);
        txtCustomerIdInJalalabadGasBillEnquiry = findViewById(R.id.txtCustomerIdInJalalabadGasBillEnquiry);
        buttonAreaInJalalabadGasBillEnquiry = findViewById(R.id.buttonAreaInJalalabadGasBillEnquiry);
        // The buttons are looked up inside the button area view rather than across the whole
        // activity layout.
        btnCancel = buttonAreaInJalalabadGasBillEnquiry.findViewById(R.id.btnCancel);
        btnNext = buttonAreaInJalalabadGasBillEnquiry.findViewById(R.id.btnNext);

        AppUtils.hideKey(this, txtMobileNoInJalalabadGasBillEnquiry);
        AppUtils.hideKey(this, txtCustomerIdInJalalabadGasBillEnquiry);
        // Field views and their labels are paired by array index, so both arrays must stay in the
        // same order.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtCustomerIdInJalalabadGasBillEnquiry, txtMobileNoInJalalabadGasBillEnquiry},
                new String[]{getString(R.string.lbl_customer_id), getString(R.string.mobile_number_)},
                getResources().getColor(R.color.soft_red));
    }

    /**
     * The empty override swallows the device back press, so the header back icon and the Cancel
     * button are the only ways out of this screen.
     */
    @Override
    public void onBackPressed() {
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only an OK result with request code 2001 is handled; anything else is ignored after the
        // superclass call.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null) {
                // Expects "widgetType,value", for example "1,ABC123" sets the customer id and
                // "2,01712345678" sets the mobile number. A value containing a comma splits into
                // more than two parts and is dropped. "1," also yields a single part, since split
                // drops trailing empty strings.
                String[] commaSeparatedData = value.split(",");
                if (commaSeparatedData != null && commaSeparatedData.length == 2 && commaSeparatedData[0] != null && commaSeparatedData[1] != null) {
                    if (commaSeparatedData[0].equalsIgnoreCase("1")) {
                        txtCustomerIdInJalalabadGasBillEnquiry.setText(commaSeparatedData[1]);
                    } else if (commaSeparatedData[0].equalsIgnoreCase("2")) {
                        txtMobileNoInJalalabadGasBillEnquiry.setText(commaSeparatedData[1]);
                    }
                }
            } else {
                // A null extra on an OK result is reported as missing data in a red alert instead
                // of changing either field.
                AppUtils.showOkButtonMaterialMessageDialog(
                        this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_data_not_found),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
            }
        }
    }

    /**
     * Reads the enquiry result back from the DAO, so it must run after that result has been saved.
     * Any failure, such as a missing stored result or a null header, resets the trace id to "" and
     * the hop count to 0.
     */
    private void setTraceIDAndHopCountFromJalalabadGasBillEnquiryGetContextResult() {
        try {
            JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult = new JalalabadGasBillEnquiryGetContextResultDAO().getJalalabadGasBillEnquiryGetContextResultObject();

            // A null trace id becomes "", while the hop count is passed through as stored.
            RequestIDHandler.setTraceIDFromPreviousRequest(jalalabadGasBillEnquiryGetContextResult.getHeader().getTraceId() != null ? jalalabadGasBillEnquiryGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(jalalabadGasBillEnquiryGetContextResult.getHeader().getHopCount());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }

    }


    private void promptForNetworkCallForGetJalalabadGasBillEnquiryContext() {
        // autoDismiss(false) and cancelable(false) keep this dialog on screen until code dismisses
        // it. The same instance is later reused for the result or error text.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(JalalabadGasBillEnquiryActivity.this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_gas_bill_enquiry))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        // The request body carries the customer id exactly as entered, without trimming.
        new AppUtils.AsyncTaskApiCall(
                JalalabadGasBillEnquiryURL.URL_JALALABAD_GAS_BILL_ENQUIRY_GET_CONTEXT,
                JalalabadGasBillRequestCreator.getHeaderForJalalabadGasBillGetContext(this),
                JalalabadGasBillRequestCreator.getMetaForJalalabadGasBillGetContext(),
                JalalabadGasBillRequestCreator.getBodyForJalalabadGasBillGetContext(txtCustomerIdInJalalabadGasBillEnquiry.getText().toString()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                materialDialog.stopAnimProgress();
                handleResultOfGetJalalabadGasBillEnquiryContext(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                materialDialog.stopAnimProgress();
                // The transport error is shown with its code appended, so msg "timeout" with code
                // 408 is displayed as "timeout : 408".
                failureDialogue(materialDialog, msg + " : " + errorCode);
            }
        }).execute();
    }

    private void handleResultOfGetJalalabadGasBillEnquiryContext(final MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing header or missing keys throw a JSONException, which the catch below shows
            // in the dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // Routing is on the header code: "200" goes on to body validation, "401" sends the
            // user to login with the server message, and any other code shows that message as a
            // failure.
            if (responseCode.equalsIgnoreCase("200")) {
                handleResultOfGetJalalabadGasBillEnquiryContextForValidation(materialDialog, result);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    private void handleResultOfGetJalalabadGasBillEnquiryContextForValidation(MaterialDialog materialDialog, String result) {
        try {
            // The full response is parsed a second time into the typed model, then saved before
            // validation. The saved copy is what the trace id step reads back later.
            JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, JalalabadGasBillEnquiryGetContextResult.class);
            new JalalabadGasBillEnquiryGetContextResultDAO().addJalalabadGasBillEnquiryGetContextResultToJSON(jalalabadGasBillEnquiryGetContextResult);
            String validationMessage = getValidation(jalalabadGasBillEnquiryGetContextResult);
            // getValidation returns "" only when every check passes; any non-empty text is an
            // error to show.
            if (validationMessage != null && validationMessage.length() == 0) {
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Runs before the next activity starts, so the follow-up request can carry this
                // response's trace id and hop count.
                setTraceIDAndHopCountFromJalalabadGasBillEnquiryGetContextResult();

                startActivity(this, JalalabadGasBillRequestCompleteActivity.class, true);

                materialDialog.dismiss();

            } else {
                failureDialogue(materialDialog, validationMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * The header code was already "200" here; this checks the body's own status and its required
     * fields in order and reports the first problem. For example, body status "200" with an empty
     * monyear gives "No billing month-year found!" even if other fields are also missing. A
     * non-200 body status gives the server's message, or "No message found!" when that is empty.
     * Every branch assigns a value, so the result is never null.
     */
    private String getValidation(JalalabadGasBillEnquiryGetContextResult jalalabadGasBillEnquiryGetContextResult) {
        String validationMessage = null;
        if (jalalabadGasBillEnquiryGetContextResult != null && jalalabadGasBillEnquiryGetContextResult.getBody() != null) {
            if (jalalabadGasBillEnquiryGetContextResult.getBody().getStatus().equalsIgnoreCase("200")) {
                if (jalalabadGasBillEnquiryGetContextResult.getBody().getMonyear() == null || jalalabadGasBillEnquiryGetContextResult.getBody().getMonyear().length() == 0) {
                    validationMessage = ("No billing month-year found!");
                } else if (jalalabadGasBillEnquiryGetContextResult.getBody().getBillingMonths() == null || jalalabadGasBillEnquiryGetContextResult.getBody().getBillingMonths().size() == 0) {
                    validationMessage = ("No billing months found!");
                } else if (jalalabadGasBillEnquiryGetContextResult.getBody().getCustomerName() == null || jalalabadGasBillEnquiryGetContextResult.getBody().getCustomerName().length() == 0) {
                    validationMessage = ("Customer name not found!");
                } else {
                    validationMessage = "";
                }
            } else {
                validationMessage = (jalalabadGasBillEnquiryGetContextResult.getBody().getMessage() != null && jalalabadGasBillEnquiryGetContextResult.getBody().getMessage().length() > 0) ? jalalabadGasBillEnquiryGetContextResult.getBody().getMessage() : "No message found!";
            }

        } else {
            validationMessage = ("Response body was missed!");
        }

        return validationMessage;
    }

    /**
     * Turns the progress dialog into an error display: red text, then a visible OK button. Because
     * the dialog was built non-cancelable and without auto-dismiss, this button's listener is what
     * closes it.
     */
    private void failureDialogue(final MaterialDialog materialDialog, String msg) {
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                    }
                }

        );
    }


}
