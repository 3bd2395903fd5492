/*
 * Collects a customer id, a six-character bill year-month and a mobile number, then asks a
 * collector API for that customer's postpaid bill context and opens
 * DPDCPostpaidBillRequestCompleteActivity when the bill is unpaid. The Next button validates the
 * three fields, stores the mobile number in StaticData and starts the call. One MaterialDialog
 * shows progress and is then reused for the success or error message. Replies pass a header check,
 * then a validation step that parses with Gson, saves the result through the DAO and applies
 * getValidation. The saved result is read back to copy its trace id and hop count into
 * RequestIDHandler before the next screen starts.
 */
package net.lorvorix.android.collector.billcollection.dpdc.postpaid.activities;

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
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillEnquiryGetContextResult;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillEnquiryGetContextResultDAO;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.models.DPDCPostpaidBillRequestCreator;
import net.lorvorix.android.collector.billcollection.dpdc.postpaid.utils.DPDCPostpaidBillURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class DPDCPostpaidBillEnquiryActivity extends BaseActivity {
    private static final String SUB_TAG = DPDCPostpaidBillEnquiryActivity.class.getSimpleName();
    private AppCompatEditText txtBillYearMonthInDpdcPostpaidBillEnquiry,txtMobileNoInDpdcPostpaidBillEnquiry ,txtCustomerIdInDpdcPostpaidBillEnquiry;
    private View buttonAreaInDpdcPostpaidBillEnquiry;
    private Button btnCancel, btnNext;
    private String billYear = "";
    private String billMonth = "";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dpdc_postpaid_bill_collection_inquiry);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(DPDCPostpaidBillEnquiryActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, DPDCPostpaidBillEnquiryActivity.this);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancelOperation(DPDCPostpaidBillEnquiryActivity.this);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure, so only one message is shown:
                // the customer id must be non-blank after trimming, and the year-month must be
                // exactly six characters after trimming, such as a four-digit year followed by a
                // two-digit month.
                if (txtCustomerIdInDpdcPostpaidBillEnquiry.getText().toString().trim().length() == 0) {
                    AppUtils.showMessagebtnOK(DPDCPostpaidBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_dpdc_postpaid_bill), "Please provide correct customer number");
                } else if (txtBillYearMonthInDpdcPostpaidBillEnquiry.getText().toString().trim().length() != 6) {
                    AppUtils.showMessagebtnOK(DPDCPostpaidBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_dpdc_postpaid_bill), "Please provide BillYearMonth");
                } else if (!Validators.isMobileNumberValid(txtMobileNoInDpdcPostpaidBillEnquiry.getText().toString().trim())) {
                    AppUtils.showMessagebtnOK(DPDCPostpaidBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_dpdc_postpaid_bill), "Please provide mobile number");
                } else {
                    // The mobile number is only kept in shared static state here; it is not part
                    // of the enquiry request body built below, so later screens must read it from
                    // StaticData.
                    StaticData.mobileNumber = txtMobileNoInDpdcPostpaidBillEnquiry.getText().toString().trim();
                    promptForNetworkCallForGetDpdcPostpaidBillEnquiryContext();
                }
            }
        });
        txtCustomerIdInDpdcPostpaidBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Builds the input-widget configuration from a JSON literal and then swaps in
                    // the localized screen title. Its widgetType "1" is the same value
                    // onActivityResult checks before filling the customer-id field.
                    JSONObject newCustomerId = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"Customer Id\"],\"selectionTextErrorText\":\"You need to enter a valid customer id\",\"inputTextHint\":\"কাস্টমার আইডি\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[^ ]{1,40}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789~!@#$%^&*()_+/,.<>?= -\"],\"widgetType\":\"1\",\"widgetName\":\"customerId\"}");
                    newCustomerId.put("title", DPDCPostpaidBillEnquiryActivity.this.getResources().getString(R.string.lbl_title_dpdc_postpaid_bill));
                    openInputWidget(newCustomerId.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    String newCustomerId = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}";
                    openInputWidget(newCustomerId);
                }
            }
        });

        txtMobileNoInDpdcPostpaidBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Same pattern as the customer-id widget, but with widgetType "2" and a
                    // digits-only pattern; "2" is the prefix onActivityResult matches before
                    // writing into the mobile-number field.
                    JSONObject mobileNoWidget = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    mobileNoWidget.put("title", DPDCPostpaidBillEnquiryActivity.this.getResources().getString(R.string.lbl_title_dpdc_postpaid_bill));

                    openInputWidget(mobileNoWidget.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    String mobileNoWidget = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}";
                    openInputWidget(mobileNoWidget);
                }
            }
        });
    }

    private void loadData() {


        // Sets the generic bill-collection title rather than the DPDC-specific one used in dialogs
        // and widget titles.
        setTitle(getResources().getString(R.string.lbl_title_default_bill_collection));
    }

    private void initializeUI() {
        // These header image views are inherited fields, assigned here so the back and logout
        // listeners in registerUI have targets.
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        txtBillYearMonthInDpdcPostpaidBillEnquiry = findViewById(R.id.txtBillYearMonthInDpdcPostpaidBillEnquiry);
        txtMobileNoInDpdcPostpaidBillEnquiry = findViewById(R.id.txtMobileNoInDpdcPostpaidBillEnquiry);
        txtCustomerIdInDpdcPostpaidBillEnquiry = findViewById(R.id.txtCustomerIdInDpdcPostpaidBillEnquiry);


        buttonAreaInDpdcPostpaidBillEnquiry = findViewById(R.id.buttonAreaInDpdcPostpaidBillEnquiry);
        // The Cancel and Next buttons are looked up inside the included button area rather than
        // the whole layout.
        btnCancel = buttonAreaInDpdcPostpaidBillEnquiry.findViewById(R.id.btnCancel);
        btnNext = buttonAreaInDpdcPostpaidBillEnquiry.findViewById(R.id.btnNext);

        AppUtils.hideKey(this, txtCustomerIdInDpdcPostpaidBillEnquiry);
        AppUtils.hideKey(this, txtMobileNoInDpdcPostpaidBillEnquiry);
    }

    /**
     * Left empty so the hardware back key does nothing; the screen can only be left through the
     * header back icon or the Cancel button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a RESULT_OK reply for request code 2001 is processed; anything else is passed to
        // super and then ignored.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            String widgetResult = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            String[] commaSeparatedData;
            if (widgetResult != null) {
                // The widget reply is expected as "type,value". For example, "1,ABC123" sets the
                // customer-id field to ABC123. A value that itself contains a comma splits into
                // more than two parts and is silently dropped.
                commaSeparatedData = widgetResult.split(",");
                if (commaSeparatedData != null) {
                    if (commaSeparatedData.length == 2) {
                        if (commaSeparatedData[0] != null) {
                            if (commaSeparatedData[1] != null) {
                                if (commaSeparatedData[0].equalsIgnoreCase("1")) {
                                    txtCustomerIdInDpdcPostpaidBillEnquiry.setText(commaSeparatedData[1]);
                                }
                                else if(commaSeparatedData[0].equalsIgnoreCase("2")){
                                    txtMobileNoInDpdcPostpaidBillEnquiry.setText(commaSeparatedData[1]);
                                }
                            }
                        }
                    }
                }

            } else {
                // A missing WIDGET_COM_DATA_EXTRA string is reported as data not found, and the
                // fields are left unchanged.
                AppUtils.showOkButtonMaterialMessageDialog(this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_data_not_found),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        },
                        R.color.light_red);
            }
        }
    }

    /**
     * Reads the result that handleResultOfGetDpdcPostpaidBillEnquiryContextForValidation saved
     * through the DAO, so it must run after that save. Any failure, such as no stored result or a
     * missing header, resets the trace id to "" and the hop count to 0 instead of propagating.
     */
    private void setTraceIDAndHopCountFromDpdcPostpaidBillEnquiryGetContextResult() {
        try {
            DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult = new DPDCPostpaidBillEnquiryGetContextResultDAO().getDPDCPostpaidBillEnquiryGetContextResultObject();
            // A null trace id is stored as an empty string.
            RequestIDHandler.setTraceIDFromPreviousRequest(dpdcPostpaidBillEnquiryGetContextResult.getHeader().getTraceId() != null ?
                    dpdcPostpaidBillEnquiryGetContextResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(dpdcPostpaidBillEnquiryGetContextResult.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void promptForNetworkCallForGetDpdcPostpaidBillEnquiryContext() {
        // The dialog cannot be cancelled or auto-dismissed by its buttons, so it stays up until
        // failureDialogue's OK listener or the success path dismisses it explicitly.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(DPDCPostpaidBillEnquiryActivity.this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_dpdc_postpaid_bill))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        materialDialog.startAnimProgress(10);

        // The request is made of a header, a meta section and a body carrying the customer id and
        // the trimmed year-month. The callback stops the progress animation before handling either
        // outcome.
        new AppUtils.AsyncTaskApiCall(
                DPDCPostpaidBillURL.URL_DPDC_POSTPAID_BILL_ENQUIRY_GET_CONTEXT,
                DPDCPostpaidBillRequestCreator.getHeaderForDPDCPostpaidBillGetContext(DPDCPostpaidBillEnquiryActivity.this),
                DPDCPostpaidBillRequestCreator.getMetaForDPDCPostpaidBillGetContext(),
                DPDCPostpaidBillRequestCreator.getBodyForDPDCPostpaidBillGetContext(txtCustomerIdInDpdcPostpaidBillEnquiry.getText().toString(), txtBillYearMonthInDpdcPostpaidBillEnquiry.getText().toString().trim()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        materialDialog.stopAnimProgress();
                        handleResultOfGetDpdcPostpaidBillEnquiryContext(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        materialDialog.stopAnimProgress();
                        // Transport errors show the message joined with the numeric error code,
                        // for example "timeout : 408".
                        failureDialogue(materialDialog, msg + " : " + errorCode);
                    }
                }).execute();
    }

    private void handleResultOfGetDpdcPostpaidBillEnquiryContext(MaterialDialog materialDialog, String result) {
        String responseMessage;
        String responseCode;
        // First stage: only the header's responseCode and responseMessage are read with org.json.
        // A missing header or malformed JSON throws, and the exception message is shown in the
        // dialog instead.
        try {

            //Getting the response code & response message
            JSONObject jsonObject = new JSONObject(result);
            responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // A code of "200" (case-insensitive compare) sends the full reply on to Gson parsing.
            // Any other code shows the server's responseMessage.
            if (responseCode.equalsIgnoreCase("200")) {
                handleResultOfGetDpdcPostpaidBillEnquiryContextForValidation(materialDialog, result);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    private void handleResultOfGetDpdcPostpaidBillEnquiryContextForValidation(MaterialDialog materialDialog, String result) {
        try {

            String validationMessage;

            // HTML escaping is disabled so characters like < and & in the reply are kept as-is
            // when the object is later turned back into JSON.
            DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult = new GsonBuilder()
                    .disableHtmlEscaping()
                    .create()
                    .fromJson(result, DPDCPostpaidBillEnquiryGetContextResult.class);

            //Saving the response data through the DAO
            DPDCPostpaidBillEnquiryGetContextResultDAO dpdcPostpaidBillEnquiryGetContextResultDAO = new DPDCPostpaidBillEnquiryGetContextResultDAO();
            // The result is saved before validation, so it is stored even when the bill turns out
            // to be paid. setTraceIDAndHopCountFromDpdcPostpaidBillEnquiryGetContextResult depends
            // on this save having happened.
            dpdcPostpaidBillEnquiryGetContextResultDAO.addDPDCPostpaidBillEnquiryGetContextResultToJSON(dpdcPostpaidBillEnquiryGetContextResult);

            validationMessage = getValidation(dpdcPostpaidBillEnquiryGetContextResult);

            if (validationMessage != null) {
                // An empty message from getValidation means success; any non-empty text is the
                // reason shown to the user.
                if (validationMessage.length() == 0) {
                    // No validation failed
                    materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                    materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                    materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                    // Trace id and hop count are copied into RequestIDHandler before the next
                    // activity starts, so the follow-up request can continue the same trace.
                    setTraceIDAndHopCountFromDpdcPostpaidBillEnquiryGetContextResult();
                    startActivity(DPDCPostpaidBillEnquiryActivity.this, DPDCPostpaidBillRequestCompleteActivity.class, true);
                    materialDialog.dismiss();
                } else {
                    // HandleValidationFailed
                    failureDialogue(materialDialog, validationMessage);
                }
            } else {
                // HandleValidationFailed
                failureDialogue(materialDialog, validationMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }
    /**
     * Returns "" only when the reply has a body, a header code of "200" and a bill status equal to
     * "N" in any case. With a 200 code, any other status, including a null status, yields "Bill
     * Already Paid". The body is checked before the header code, so a non-200 reply with no body
     * reports the missing body rather than the server message.
     */
    private String getValidation(DPDCPostpaidBillEnquiryGetContextResult dpdcPostpaidBillEnquiryGetContextResult) {
        if(dpdcPostpaidBillEnquiryGetContextResult != null) {
            if (dpdcPostpaidBillEnquiryGetContextResult.getBody() != null) {
                if (!dpdcPostpaidBillEnquiryGetContextResult.getHeader().getResponseCode().equalsIgnoreCase("200")) {
                    // Uses the server's responseMessage when it is non-null and non-empty,
                    // otherwise "No message found!". For example, code "404" with an empty message
                    // yields "No message found!".
                    return (dpdcPostpaidBillEnquiryGetContextResult.getHeader().getResponseMessage() != null) ? (dpdcPostpaidBillEnquiryGetContextResult.getHeader().getResponseMessage().length() > 0 ? dpdcPostpaidBillEnquiryGetContextResult.getHeader().getResponseMessage() : "No message found!") : "No message found!";
                }
                else {
                    if (dpdcPostpaidBillEnquiryGetContextResult.getBody().getBillStatus() != null && dpdcPostpaidBillEnquiryGetContextResult.getBody().getBillStatus().equalsIgnoreCase("N")) {
                        return "";
                    } else {
                        return "Bill Already Paid";
                    }
                }
            }
            else {
                return "Response body was missed!";
            }

        }else{
            return "Response body was missed!";
        }
    }
    /**
     * Turns the still-open progress dialog into an error display: red content text, a visible OK
     * button, and a listener that dismisses it. The dialog was built with autoDismiss(false), so
     * this listener is what lets the user close it.
     */
    private void failureDialogue(MaterialDialog materialDialog, String content) {

        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.setContent(content);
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
