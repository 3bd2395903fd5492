/*
 * Collects a PIN, a remittance request date and an optional trace ID, then sends a search request
 * and opens IncentiveRequestActivity when the server accepts it. The PIN and trace ID come from
 * WidgetActivity and the date from a date-selection widget. All three are launched with request
 * code 2001, so whichWidget records which field the next result belongs to. On confirm, the
 * request is stored through SearchByPinAndDateRequestDAO and posted behind a progress dialog. A
 * 200 response is stored, and its trace ID and hop count go to RequestIDHandler. When
 * StaticData.isRedirect is set, the PIN and date are refilled from the stored request.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequest;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequestDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponseDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.utils.IncentiveRequestCreator;
import net.lorvorix.android.abs.remittancev2.incentive.request.utils.IncentiveURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class IncentiveSearchByPinAndDateActivity extends BaseActivity {
    /**
     * Set to "pin", "traceId" or "date" just before a widget is launched. onActivityResult needs
     * it because every launch shares request code 2001. Only "pin" and "traceId" are checked when
     * a comma-separated result comes back.
     */
    String whichWidget = "";
    View btnAreaForSearchByPinAndDate;

    /**
     * Created in initializeUI and replaced by the stored copy on redirect. saveDataAndNetworkCall
     * fills it just before sending.
     */
    SearchByPinAndDateRequest searchByPinAndDateRequest;
    AppCompatEditText txtPinNumberInSearchByPinAndDate;
    AppCompatEditText txtRemittanceRequestDateInSearchByPinAndDate;
    AppCompatEditText txtTraceIdInSearchByPinAndDate;

    /**
     * These hold the values that are sent, apart from the text views. The date view shows "dd MMM
     * yyyy", while remittanceRequestDate keeps "yyyy-MM-dd". Both PIN and date start empty, so
     * validation fails until they are chosen.
     */
    String pinNumber = "";
    String remittanceRequestDate = "";
    String traceId = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_incentive_search_by_pin_and_date);
        // initializeUI must run before registerUIEvents, because the listeners are attached to the
        // views it looks up.
        initializeUI();

        loadData();

        registerUIEvents();

    }

    /**
     * Reads the stored SearchByPinAndDateResponse back and copies its header's trace ID and hop
     * count into RequestIDHandler. Any exception, such as a null header, resets both to "" and 0.
     */
    private void setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse() {
        try {
            SearchByPinAndDateResponse searchByPinAndDateResponse = new SearchByPinAndDateResponseDAO().getSearchByPinAndDateResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(searchByPinAndDateResponse.getHeader().getTraceId());
            RequestIDHandler.setHopCountFromPreviousRequest(searchByPinAndDateResponse.getHeader().getHopCount());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    private void registerUIEvents() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, IncentiveSearchByPinAndDateActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(IncentiveSearchByPinAndDateActivity.this);
            }
        });

        txtPinNumberInSearchByPinAndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before launching, because onActivityResult matches the returned text to a
                // field only through this value.
                whichWidget = "pin";
                Intent widgetData = new Intent(IncentiveSearchByPinAndDateActivity.this, WidgetActivity.class);
                JSONObject json = null;
                try {
                    // This JSON configures a type "1" text widget. Its title is replaced with the
                    // localized string, and inputText is prefilled with the field's current text,
                    // so the user edits the existing value. If the template fails to parse,
                    // nothing is launched and only a stack trace is printed.
                    json = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    json.put("title", getString(R.string.lbl_incentive_request));
                    json.put("inputText", txtPinNumberInSearchByPinAndDate.getText().toString());
                    widgetData.putExtra("WIDGET_COM_DATA_EXTRA", json.toString());
                    startActivityForResult(widgetData, 2001);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        txtTraceIdInSearchByPinAndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With whichWidget set to "traceId", the returned text lands in the trace ID field
                // even though the template shares the PIN widget's shape.
                whichWidget = "traceId";
                Intent widgetData = new Intent(IncentiveSearchByPinAndDateActivity.this, WidgetActivity.class);
                JSONObject json = null;
                try {
                    json = new JSONObject("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u099f\u09cd\u09b0\u09c7\u09b8 \u0986\u0987\u09a1\u09bf \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099f\u09cd\u09b0\u09c7\u09b8 \u0986\u0987\u09a1\u09bf \",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u099f\u09cd\u09b0\u09c7\u09b8 \u0986\u0987\u09a1\u09bf \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    json.put("title", getString(R.string.lbl_incentive_request));
                    json.put("inputText", txtTraceIdInSearchByPinAndDate.getText().toString());
                    widgetData.putExtra("WIDGET_COM_DATA_EXTRA", json.toString());
                    startActivityForResult(widgetData, 2001);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        txtRemittanceRequestDateInSearchByPinAndDate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // json starts as an empty object. If the template constructor throws, the date
                // widget is still opened, with "{}". If only a put fails, it opens with the parsed
                // template.
                JSONObject json = new JSONObject();
                whichWidget = "date";
                try {
                    json = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    json.put("title", getString(R.string.lbl_incentive_request));
                    json.put("txtMessage", getString(R.string.lbl_remittance_request_date_instruction));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The date widget also reports under 2001, and its result carries "selectedDate",
                // which onActivityResult handles as JSON.
                WidgetUtilities.newDateSelectionMethod(IncentiveSearchByPinAndDateActivity.this, json.toString(), 2001);
            }
        });

        ViewUtilities.buttonController(btnAreaForSearchByPinAndDate, new ViewUtilities.ButtonActions() {

            @Override
            public void onPositiveClick(View v) {
                // The PIN and the date are paired by index with their error messages, and
                // saveDataAndNetworkCall runs only when validateFields returns true. The trace ID
                // is not validated, so it may be sent empty.
                if (Validators.validateFields(IncentiveSearchByPinAndDateActivity.this,
                        new String[]{pinNumber, remittanceRequestDate},
                        new String[]{
                                getResources().getString(R.string.pin_error_msg),
                                getResources().getString(R.string.date_error_msg_)
                        },
                        new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                            }
                        })) {
                    saveDataAndNetworkCall();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                cancelOperation(IncentiveSearchByPinAndDateActivity.this);
            }
        });

    }

    /**
     * The request is saved before the network call, so it stays stored even if the call fails.
     * That stored copy is what initializeUI reloads on redirect.
     */
    private void saveDataAndNetworkCall() {
        searchByPinAndDateRequest.setPinNumber(pinNumber);
        searchByPinAndDateRequest.setRemittanceRequestDate(remittanceRequestDate);
        searchByPinAndDateRequest.setTraceId(traceId);

        new SearchByPinAndDateRequestDAO().addSearchByPinAndDateRequestToJSON(searchByPinAndDateRequest);

        networkCall(searchByPinAndDateRequest);
    }


    private void networkCall(SearchByPinAndDateRequest searchByPinAndDateRequest) {


        // The dialog cannot be cancelled, and both of its buttons are disabled, so the user cannot
        // dismiss it while the request runs.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_incentive_search_dial))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        String url = IncentiveURL.URL_SEARCH_BY_PIN_AND_DATE;
        // The body combines the three request fields with the role ID from the stored Ampere
        // enquiry request and with the stored enquiry response object.
        String body = IncentiveRequestCreator.getBodyForSearchByPinAndDate(
                searchByPinAndDateRequest.getPinNumber(),
                searchByPinAndDateRequest.getRemittanceRequestDate(),
                searchByPinAndDateRequest.getTraceId(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
        );

        AppUtils.AsyncTaskApiCall task = new AppUtils.AsyncTaskApiCall(
                url,
                IncentiveRequestCreator.getHeaderForSearchByPinAndDate(this),
                IncentiveRequestCreator.getMetaForSearchByPinAndDate(),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String msg) {
                        // Waits 3000 ms before re-enabling the buttons and parsing the reply, so
                        // the progress animation stays up for at least that long after a result.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                dialog.stopAnimProgress();
                                handleSuccessOfSearchByPinAndDate(dialog, msg);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // The message and code are joined with a space. For example, "Not Found"
                        // with 404 shows "Not Found 404".
                        failureDialogue(dialog, msg + " " + code);
                    }
                }
        );
        task.execute();
    }

    /**
     * Turns the progress dialog into an error dialog. It stops the animation, shows a single OK
     * button, hides the negative button and shows the message in red. Because the dialog cannot be
     * cancelled, OK is the only way to close it.
     */
    private void failureDialogue(MaterialDialog dialog, String message) {
        {
            dialog.stopAnimProgress();
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
            dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
            dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
            dialog.getContentView().setText(message);

            dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
        }
    }

    private void handleSuccessOfSearchByPinAndDate(MaterialDialog materialDialog
            , String msg) {
        try {
            // If the reply is not JSON or lacks header.responseCode or header.responseMessage, a
            // JSONException is thrown. The catch below then shows the exception message.
            JSONObject responseObject = new JSONObject(msg);
            String responseCode = responseObject.getJSONObject("header").getString("responseCode");
            String responseMessage = responseObject.getJSONObject("header").getString("responseMessage");

            // Only the code "200" counts as success. Any other code shows the server's
            // responseMessage in the error dialog.
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.setCancelable(false);
                // The dialog is dismissed here, before the response is stored and the next screen
                // opens.
                materialDialog.dismiss();

                SearchByPinAndDateResponseDAO searchByPinAndDateResponseDAO = new SearchByPinAndDateResponseDAO();
                // The whole reply is parsed and stored. The following call reads it back to take
                // the header values.
                SearchByPinAndDateResponse searchByPinAndDateResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(msg, SearchByPinAndDateResponse.class);
                searchByPinAndDateResponseDAO.addSearchByPinAndDateResponseToJSON(searchByPinAndDateResponse);
                // This reads the response just saved, so trace ID and hop count come from this
                // search; if its header is missing, they reset to "" and 0.
                setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();

                startActivity(IncentiveSearchByPinAndDateActivity.this, IncentiveRequestActivity.class, true);


            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            failureDialogue(materialDialog, ex.getMessage());
        }
    }


    /**
     * Making the field non-focusable means a tap fires its click listener, which opens a widget,
     * instead of starting in-place editing. The soft keyboard is also kept hidden.
     */
    @Override
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_incentive_request));
    }


    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        txtTraceIdInSearchByPinAndDate = findViewById(R.id.txtTraceIdInSearchByPinAndDate);
        txtRemittanceRequestDateInSearchByPinAndDate = findViewById(R.id.txtRemittanceRequestDateInSearchByPinAndDate);
        txtPinNumberInSearchByPinAndDate = findViewById(R.id.txtPinNumberInSearchByPinAndDate);

        btnAreaForSearchByPinAndDate = findViewById(R.id.btnAreaForSearchByPinAndDate);

        // A fresh request is built first; the redirect branch below may replace it.
        searchByPinAndDateRequest = new SearchByPinAndDateRequest();

        hideKeyboard(txtTraceIdInSearchByPinAndDate);
        hideKeyboard(txtRemittanceRequestDateInSearchByPinAndDate);
        hideKeyboard(txtPinNumberInSearchByPinAndDate);

        // Marks the date and PIN fields as mandatory, with their labels and a soft-red indicator.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtRemittanceRequestDateInSearchByPinAndDate,
                        txtPinNumberInSearchByPinAndDate
                },
                new String[]{
                        getString(R.string.lbl_remittance_request_date),
                        getString(R.string.lbl_pin_number)
                }, getResources().getColor(R.color.soft_red)
        );

        // On redirect, the stored request replaces the fresh one, and the PIN and date fields are
        // refilled. The stored date is reformatted for display, for example "2000-11-30" becomes
        // "30 Nov 2000", while the raw form stays in remittanceRequestDate for sending.
        if (StaticData.isRedirect) {
            searchByPinAndDateRequest = new SearchByPinAndDateRequestDAO().getSearchByPinAndDateRequestObject();

            txtPinNumberInSearchByPinAndDate.setText(searchByPinAndDateRequest.getPinNumber());
            txtRemittanceRequestDateInSearchByPinAndDate.setText(AppUtils.getDateAsStringAlt(searchByPinAndDateRequest.getRemittanceRequestDate(), "yyyy-MM-dd", "dd MMM yyyy"));

            pinNumber = searchByPinAndDateRequest.getPinNumber();
            remittanceRequestDate = searchByPinAndDateRequest.getRemittanceRequestDate();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * The body is empty and super is not called, so the system back action does nothing here. The
     * user leaves through the header back button or the cancel button.
     */
    @Override
    public void onBackPressed() {

    }


    @Override
    protected void onActivityResult(final int requestCode, final int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 2001 are handled; every other result is
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String result = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            try {
                // The date widget returns JSON. A JSON result without "selectedDate" changes
                // nothing. Text widgets return plain text, which makes this constructor throw and
                // sends control to the catch.
                JSONObject json = new JSONObject(result);
                if (json.has("selectedDate")) {
                    // The trimmed raw date is stored for the request, and a reformatted copy is
                    // shown in the field.
                    String date = json.getString("selectedDate"); //2000-11-30
                    date = date.trim();
                    txtRemittanceRequestDateInSearchByPinAndDate.setText(AppUtils.getDateAsStringAlt(date, "yyyy-MM-dd", "dd MMM yyyy"));
                    remittanceRequestDate = date;
                }
            } catch (Exception e) {
                // Non-JSON results from the text widgets come back as "name,value"
                if (result != null) {
                    // For example, "pin,AB12" splits into two parts, so "AB12" is taken. A value
                    // containing a comma splits into more than two parts and is ignored. "pin,"
                    // yields one part, because trailing empty strings are dropped, and is ignored
                    // too.
                    String[] splitResult = result.split(",");
                    if (splitResult.length == 2
                            && splitResult[1] != null
                            && whichWidget.equalsIgnoreCase("pin")) {
                        txtPinNumberInSearchByPinAndDate.setText(splitResult[1]);
                        pinNumber = splitResult[1];
                    } else if (splitResult.length == 2
                            && splitResult[1] != null
                            && whichWidget.equalsIgnoreCase("traceId")) {
                        txtTraceIdInSearchByPinAndDate.setText(splitResult[1]);
                        traceId = splitResult[1];
                    }

                }

            }
        }
    }


}
