/*
 * Collects a customer account id and a mobile number, checks them, and sends a get-context
 * enquiry; a successful response is stored and then the request-complete screen is opened.
 * onCreate finds the views, sets the title and only then attaches listeners, so every listener
 * works on views that already exist. Tapping either field opens an input widget described by a
 * JSON config, and its answer comes back through onActivityResult as a "type,value" string that
 * fills the matching field. Next checks both fields, stores the mobile number in StaticData and
 * runs the network call behind one progress dialog, which handleResultOfGetREBBillEnquiryContext
 * and failureDialogue then reuse to show the outcome.
 */
package net.lorvorix.android.collector.billcollection.rebonline.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.rebonline.models.REBOnlineBillRequestCreator;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.dao.RebOnlineGetContextDAO;
import net.lorvorix.android.collector.billcollection.rebonline.models.response.getcontext.REBOnlineGetContextResponse;
import net.lorvorix.android.collector.billcollection.rebonline.utils.REBOnlineBillBillEnquiryURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Instance state is only view references; entered values live in the two text fields until Next is
 * pressed, and the header views used here are fields inherited from BaseActivity.
 */
public class REBOnlineBillInputActivity extends BaseActivity {

    private static final String SUB_TAG = REBOnlineBillInputActivity.class.getSimpleName();
    private View buttonAreaInJalalabadGasBillEnquiry;
    private Button btnCancel, btnNext;
    private AppCompatEditText txtMobileNoInJalalabadGasBillEnquiry, txtCustomerIdInJalalabadGasBillEnquiry;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reb_online_bill_collection_inquiry);

        // Order matters: registerUI dereferences every view that initializeUI looks up, so calling
        // it first would throw a NullPointerException on the first setOnClickListener.
        initializeUI();
        loadData();
        registerUI();



    }

    /**
     * Attaches click handling to the header back and profile views, the Cancel and Next buttons,
     * and both input fields.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                REBOnlineBillInputActivity.this.goingBack(REBOnlineBillInputActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                REBOnlineBillInputActivity.this.userProfile(v, REBOnlineBillInputActivity.this);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                REBOnlineBillInputActivity.this.cancelOperation(REBOnlineBillInputActivity.this);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run in order and stop at the first failure: an empty or whitespace-only
                // customer id is reported before the mobile number is looked at, so at most one
                // message box shows per tap.
                if (txtCustomerIdInJalalabadGasBillEnquiry.getText().toString().trim().length() == 0) {
                    AppUtils.showMessagebtnOK(REBOnlineBillInputActivity.this, getResources().getString(R.string.lbl_title_reb_online_bill_posting), getResources().getString(R.string.sms_account_no_error_msg));
                } else if (!Validators.isMobileNumberValid(txtMobileNoInJalalabadGasBillEnquiry.getText().toString()))
                    AppUtils.showMessagebtnOK(REBOnlineBillInputActivity.this, getResources().getString(R.string.lbl_title_reb_online_bill_posting), getResources().getString(R.string.phone_number_error_msg));
                else {
                    // StaticData.mobileNumber is shared static state; it is written only after
                    // both checks pass and always before the enquiry starts.
                    StaticData.mobileNumber = txtMobileNoInJalalabadGasBillEnquiry.getText().toString().trim();
                    REBOnlineBillInputActivity.this.promptForNetworkCallForREBOnlineBillEnquiryContext();
                }
            }
        });

        txtCustomerIdInJalalabadGasBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // The widget config is parsed from a literal and only its title is replaced
                    // with this screen's localized title before it is passed on as a string;
                    // widgetType "1" here matches the "1" code that onActivityResult routes to the
                    // customer id field.
                    REBOnlineBillInputActivity.this.openInputWidget(new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"Customer Id\"],\"selectionTextErrorText\":\"You need to enter a valid sms account number\",\"inputTextHint\":\"\u098f\u09b8\u098f\u09ae\u098f\u09b8 \u098f\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[^ ]{1,40}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u098f\u09b8\u098f\u09ae\u098f\u09b8 \u098f\u0995\u09be\u0989\u09a8\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789~!@#$%^&*()_+/,.<>?= -\"],\"widgetType\":\"1\",\"widgetName\":\"customerId\"}")
                            .put("title",
                                    REBOnlineBillInputActivity.this.getResources().getString(R.string.lbl_title_reb_online_bill_posting)).toString());
                } catch (JSONException e) {
                    // Reached only if the literal fails to parse or the put fails; the fallback
                    // config is passed as a raw string, so its title stays the literal one.
                    e.printStackTrace();
                    REBOnlineBillInputActivity.this.openInputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }
            }
        });

        txtMobileNoInJalalabadGasBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same pattern with widgetType "2"; the pattern [0][1][3-9][0-9]{8,8} accepts
                    // 11 digits starting with 01 and a third digit from 3 to 9, so 01712345678
                    // matches while 01212345678 and the 10-digit 0171234567 do not.
                    REBOnlineBillInputActivity.this.openInputWidget(new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}")
                            .put("title",
                                    REBOnlineBillInputActivity.this.getResources().getString(R.string.lbl_title_reb_online_bill_posting)).toString());
                } catch (JSONException e) {
                    // As above, the raw-string fallback keeps its literal title instead of the
                    // localized one.
                    e.printStackTrace();
                    REBOnlineBillInputActivity.this.openInputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }
            }
        });

    }

    /**
     * Only sets the screen title; runs after the views are found and before listeners are
     * attached.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_reb_online_bill_posting));
    }

    /**
     * The two buttons are searched inside the button area view rather than the whole layout, so
     * the layout must contain that area or the button lookups throw.
     */
    private void initializeUI() {
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        txtMobileNoInJalalabadGasBillEnquiry = (AppCompatEditText) findViewById(R.id.txtMobileNoInJalalabadGasBillEnquiry);
        txtCustomerIdInJalalabadGasBillEnquiry = (AppCompatEditText) findViewById(R.id.txtCustomerIdInJalalabadGasBillEnquiry);
        buttonAreaInJalalabadGasBillEnquiry = findViewById(R.id.buttonAreaInJalalabadGasBillEnquiry);
        btnCancel = (Button) buttonAreaInJalalabadGasBillEnquiry.findViewById(R.id.btnCancel);
        btnNext = (Button) buttonAreaInJalalabadGasBillEnquiry.findViewById(R.id.btnNext);
        AppUtils.hideKey(REBOnlineBillInputActivity.this, txtMobileNoInJalalabadGasBillEnquiry);
        AppUtils.hideKey(REBOnlineBillInputActivity.this, txtCustomerIdInJalalabadGasBillEnquiry);
        // Fields and labels are passed as parallel arrays in the same order, customer id first and
        // mobile second, with the soft red colour for the indicator.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtCustomerIdInJalalabadGasBillEnquiry, txtMobileNoInJalalabadGasBillEnquiry},
                new String[]{getString(R.string.lbl_sms_account_no), getString(R.string.mobile_number_)},
                getResources().getColor(R.color.soft_red));

    }

    /**
     * Empty override: the system back press is swallowed here, and leaving goes through the header
     * back view or Cancel, which call BaseActivity helpers.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Acts only on request code 2001 with RESULT_OK; a cancelled widget or any other request
        // code leaves the fields unchanged.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            // The extra holds "type,value", e.g. "2,01712345678" for a mobile number.
            String userInputFromWidget = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            if (userInputFromWidget != null) {

                String[] widgetCommaSeparatedData = userInputFromWidget.split(",");

                if (widgetCommaSeparatedData != null) {

                    // Exactly two parts are required: a value containing a comma splits into three
                    // or more parts and is ignored, and "1," yields a single part because split
                    // drops trailing empty strings, so an empty value is ignored too.
                    if (widgetCommaSeparatedData.length == 2) {

                        if (widgetCommaSeparatedData[0] != null && widgetCommaSeparatedData[1] != null) {
                            /*
                            1 -> SMS Account Number,
                            2 -> MOBILE NUMBER
                            */
                            if (widgetCommaSeparatedData[0].equalsIgnoreCase("1")) {
                                // Type 1 fills the customer id field and type 2 the mobile field,
                                // e.g. "2,01712345678" puts 01712345678 into the mobile field; any
                                // other type leaves both fields untouched.
                                txtCustomerIdInJalalabadGasBillEnquiry.setText(widgetCommaSeparatedData[1]);
                            } else if (widgetCommaSeparatedData[0].equalsIgnoreCase("2")) {
                                txtMobileNoInJalalabadGasBillEnquiry.setText(widgetCommaSeparatedData[1]);
                            }
                        }
                    }
                }

            } else {
                // A missing extra is reported in a dialog whose only button just dismisses it.
                AppUtils.showOkButtonMaterialMessageDialog(
                        this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_data_not_found),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        },
                        R.color.light_red);
            }
        }
    }

    /**
     * Reads back the response just saved through RebOnlineGetContextDAO and copies its header's
     * trace id and hop count into RequestIDHandler; a null trace id becomes "", and any exception,
     * including a null response or header, resets both values to "" and 0.
     */
    private void setTraceIDAndHopCountFromREBOnlineGetContextResult() {
        REBOnlineGetContextResponse jalalabadBillRequestCompleteResponse = null;
        try {
            jalalabadBillRequestCompleteResponse = new RebOnlineGetContextDAO().getREBOnlineGetContextResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(jalalabadBillRequestCompleteResponse.getHeader().getTraceId() != null ? jalalabadBillRequestCompleteResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(jalalabadBillRequestCompleteResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * The dialog has autoDismiss off and cannot be cancelled, so it stays until code dismisses it:
     * after success, or through the OK button that failureDialogue sets up.
     */
    private void promptForNetworkCallForREBOnlineBillEnquiryContext() {

        final MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_reb_online_bill_enquiry))
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .show();

        mDialog.startAnimProgress(10);

        // Header, meta and body are built from the current field text at the moment Next passes
        // its checks, then sent asynchronously to the get-context URL.
        String header = REBOnlineBillRequestCreator.getHeaderForJalalabadGasBillGetContext(this);
        String meta = REBOnlineBillRequestCreator.getMetaForJalalabadGasBillGetContext();
        String body = REBOnlineBillRequestCreator.getBodyForJalalabadGasBillGetContext(txtCustomerIdInJalalabadGasBillEnquiry.getText().toString(), txtMobileNoInJalalabadGasBillEnquiry.getText().toString());

        new AppUtils.AsyncTaskApiCall(REBOnlineBillBillEnquiryURL.URL_REB_ONLINE_BILL_ENQUIRY_GET_CONTEXT, header, meta, body, new IAsyncTaskCallback() {

            @Override
            public void onResult(String result) {
                // Both callbacks stop the progress animation first and then hand on the same
                // dialog, so the outcome replaces the searching message in place.
                mDialog.stopAnimProgress();
                REBOnlineBillInputActivity.this.handleResultOfGetREBBillEnquiryContext(mDialog, result);
            }

            @Override
            public void onError(String result, int errorcode) {
                mDialog.stopAnimProgress();
                // Error text is "result : errorcode", e.g. "timeout : 408".
                failureDialogue(mDialog, result + " : " + errorcode);
            }
        }).execute();
    }

    /**
     * Reads header.responseCode as a string and picks one of three outcomes: "200" succeeds, "401"
     * goes to login, anything else shows the server message. Both header fields are read before
     * branching, so a response without header.responseMessage fails into the catch even with code
     * 200.
     */
    private void handleResultOfGetREBBillEnquiryContext(MaterialDialog mDialog, String result) {

        try {
            JSONObject jalalabadGasBillGetContextJSON = new JSONObject(result);
            String responseCode = jalalabadGasBillGetContextJSON.getJSONObject("header").getString("responseCode");
            final String responseMessage = jalalabadGasBillGetContextJSON.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                REBOnlineGetContextResponse rebOnlineGetContextResponse = new GsonBuilder()
                        .disableHtmlEscaping()
                        .create()
                        .fromJson(result, REBOnlineGetContextResponse.class);

                // Must stay before setTraceIDAndHopCountFromREBOnlineGetContextResult, since that
                // method reads the response back from RebOnlineGetContextDAO.
                new RebOnlineGetContextDAO().addREBOnlineGetContextResponse(rebOnlineGetContextResponse);

                mDialog.getContentView().setText(getResources().getString(R.string.lbl_account_found));
                mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                mDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                setTraceIDAndHopCountFromREBOnlineGetContextResult();
                // The success text and OK button are set, the trace data copied, and the next
                // screen started before the dialog is dismissed.
                REBOnlineBillInputActivity.this.startActivity(REBOnlineBillInputActivity.this, REBOnlineBillRequestCompleteActivity.class, true);
                mDialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 hands the dialog and server message to BaseActivity's gotoLoginPage
                // instead of showing an error here.
                gotoLoginPage(mDialog, REBOnlineBillInputActivity.this, responseMessage);
            } else {
                failureDialogue(mDialog, responseMessage);
            }


        } catch (Exception e) {
            // Invalid JSON, a missing header, a Gson error or an exception from the success steps
            // all land here and show the exception message in the same dialog.
            e.printStackTrace();
            failureDialogue(mDialog, e.getMessage());
        }
    }

    /**
     * Turns the progress dialog into an error dialog: red message text and a visible OK button
     * whose listener dismisses it, which is needed because autoDismiss was turned off when the
     * dialog was built.
     */
    private void failureDialogue(MaterialDialog mDialog, String message) {
        mDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        mDialog.setContent(message);
        mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        mDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        mDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();

            }
        });
    }
}
