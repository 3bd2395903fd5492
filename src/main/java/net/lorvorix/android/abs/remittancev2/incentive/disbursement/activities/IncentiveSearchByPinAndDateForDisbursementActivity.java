/*
 * Collects a PIN, a request date and an optional trace ID through separate picker screens, then
 * runs an incentive disbursement search with them. The input fields cannot be typed into; tapping
 * one opens WidgetActivity or the date selector with request code 2001. onActivityResult writes
 * the returned value into both the field and the matching String field, and uses whichWidget to
 * tell the two text pickers apart. Submitting checks the PIN and date, stores the request, and
 * calls the search endpoint behind a progress dialog. A 200 response is stored, its trace ID and
 * hop count go to RequestIDHandler, and IncentiveRequestForDisbursementActivity starts; any other
 * outcome turns the same dialog into an error message.
 */
package net.lorvorix.android.abs.remittancev2.incentive.disbursement.activities;

import android.app.Activity;
import android.content.Context;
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

public class IncentiveSearchByPinAndDateForDisbursementActivity extends BaseActivity {

    /**
     * Container passed to ViewUtilities.buttonController: its positive action submits the search
     * and its negative action cancels the operation.
     */
    View btnAreaForSearchByPinAndDate;
    AppCompatEditText txtRemittanceRequestDateInSearchByPinAndDateForDisbursement;

    AppCompatEditText txtPinNumberInSearchByPinAndDateForDisbursement;

    AppCompatEditText txtTraceIdInSearchByPinAndDateForDisbursement;

    /**
     * Created once in initializeUI and overwritten with the current field values on every submit,
     * so repeated searches reuse the same object.
     */
    SearchByPinAndDateRequest searchByPinAndDateRequest;

    /**
     * Set just before a picker opens. onActivityResult reads it to route comma-separated replies,
     * because the PIN and trace ID pickers share request code 2001 and reply in the same format;
     * the value "date" matches neither text branch.
     */
    String whichWidget = "";

    /**
     * Values accepted from the pickers. They start empty, so submit validation fails for PIN and
     * date until a picker has returned; the trace ID may stay empty and is still sent.
     */
    String pinNumber = "";
    String remittanceRequestDate = "";
    String traceId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_incentive_search_by_pin_and_date_for_disbursement);

        // initializeUI must run before registerUIEvents, because the listeners are attached to
        // views that it looks up; in the opposite order the listeners would be set on null
        // references.
        initializeUI();
        loadData();
        registerUIEvents();
    }

    /**
     * Reads the stored search response back and passes its header trace ID and hop count to
     * RequestIDHandler. Any exception along the way, such as a missing response or header, resets
     * them to an empty trace ID and a hop count of 0.
     */
    private void setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse() {
        try {
            SearchByPinAndDateResponse searchByPinAndDateResponse =
                    new SearchByPinAndDateResponseDAO().getSearchByPinAndDateResponseObject();

            RequestIDHandler.setTraceIDFromPreviousRequest(searchByPinAndDateResponse.getHeader().getTraceId());
            RequestIDHandler.setHopCountFromPreviousRequest(searchByPinAndDateResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void registerUIEvents() {

        // These header icons are inherited fields that initializeUI assigns.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, IncentiveSearchByPinAndDateForDisbursementActivity.this);

            }
        });
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Stored models, except the agent result, are cleared through ModelContainerDAO
                // before navigating back.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(IncentiveSearchByPinAndDateForDisbursementActivity.this);
            }
        });

        txtPinNumberInSearchByPinAndDateForDisbursement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichWidget = "pin";
                Intent i = new Intent(IncentiveSearchByPinAndDateForDisbursementActivity.this, WidgetActivity.class);
                try {
                    // The template supplies the hints, the error texts and an input pattern of 1
                    // to 35 characters from the listed class. The title is then replaced, and the
                    // PIN already entered is added as inputText so the picker opens pre-filled.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09bf\u09a8\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09aa\u09bf\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");

                    jsonObject.put("title", getString(R.string.lbl_incentive_disbursement));
                    jsonObject.put("inputText", txtPinNumberInSearchByPinAndDateForDisbursement.getText().toString());


                    i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
                    // The reply comes back in onActivityResult, where the whichWidget value set
                    // above decides which field receives it.
                    startActivityForResult(i, 2001);
                } catch (JSONException e) {
                    // startActivityForResult sits inside the try, so a template that fails to
                    // parse only logs the error and the picker does not open.
                    e.printStackTrace();
                }
            }
        });


        txtTraceIdInSearchByPinAndDateForDisbursement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichWidget = "traceId";
                Intent i = new Intent(IncentiveSearchByPinAndDateForDisbursementActivity.this, WidgetActivity.class);
                try {
                    // Uses the same template shape as the PIN picker, with trace-ID texts; the
                    // current trace ID is passed as inputText so it can be edited.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u099f\u09cd\u09b0\u09c7\u09b8 \u0986\u0987\u09a1\u09bf \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099f\u09cd\u09b0\u09c7\u09b8 \u0986\u0987\u09a1\u09bf \",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u099f\u09cd\u09b0\u09c7\u09b8 \u0986\u0987\u09a1\u09bf \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");

                    jsonObject.put("title", getString(R.string.lbl_incentive_disbursement));
                    jsonObject.put("inputText", txtTraceIdInSearchByPinAndDateForDisbursement.getText().toString());

                    i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
                    startActivityForResult(i, 2001);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        txtRemittanceRequestDateInSearchByPinAndDateForDisbursement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {


                // content starts as an empty object, so if the template fails to parse the date
                // selector still opens, with "{}" as its configuration.
                JSONObject content = new JSONObject();
                whichWidget = "date";
                try {
                    // Uses widgetType 201 and widgetName dateselection, unlike the text pickers'
                    // type 1; the title and an instruction message are added afterwards.
                    content = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");

                    content.put("title", getString(R.string.lbl_incentive_disbursement));
                    content.put("txtMessage", getString(R.string.lbl_remittance_request_date_instruction));

                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // The reply also uses code 2001; onActivityResult treats a JSON reply carrying
                // selectedDate as the date result.
                WidgetUtilities.newDateSelectionMethod(IncentiveSearchByPinAndDateForDisbursementActivity.this, content.toString(), 2001);

            }
        });


        ViewUtilities.buttonController(btnAreaForSearchByPinAndDate, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Only the PIN and date are checked, each paired with its error string by array
                // position, and saveDataAndNetworkCall runs only when the check passes. The dialog
                // callback is empty, so closing an error does nothing further.
                if (Validators.validateFields(IncentiveSearchByPinAndDateForDisbursementActivity.this, new String[]{pinNumber, remittanceRequestDate}, new String[]{getResources().getString(R.string.pin_error_msg), getResources().getString(R.string.date_error_msg_)}
                        , new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        }
                )) {
                    saveDataAndNetworkCall();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                cancelOperation(IncentiveSearchByPinAndDateForDisbursementActivity.this);
            }
        });
    }

    /**
     * Copies the three picked values into the request and stores it through the DAO before the
     * call, so the saved request matches what is sent.
     */
    private void saveDataAndNetworkCall() {
        searchByPinAndDateRequest.setPinNumber(pinNumber);
        searchByPinAndDateRequest.setRemittanceRequestDate(remittanceRequestDate);
        searchByPinAndDateRequest.setTraceId(traceId);

        new SearchByPinAndDateRequestDAO().addSearchByPinAndDateRequestToJSON(searchByPinAndDateRequest);

        networkCall(searchByPinAndDateRequest);
    }

    private void networkCall(SearchByPinAndDateRequest searchByPinAndDateRequest) {
        // The dialog cannot be cancelled or auto-dismissed, and both buttons stay disabled, until
        // a result or error arrives.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_incentive_disbursement))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);


        // Besides the picked values, the body takes the role ID from the stored role-info request
        // and the whole stored role-info response, both read through their DAOs when the call is
        // built.
        new AppUtils.AsyncTaskApiCall(
                IncentiveURL.URL_SEARCH_BY_PIN_AND_DATE_FOR_DISBURSEMENT,
                IncentiveRequestCreator.getHeaderForSearchByPinAndDateForDisbursement(this),
                IncentiveRequestCreator.getMetaForSearchByPinAndDateForDisbursement(),
                IncentiveRequestCreator.getBodyForSearchByPinAndDateForDisbursement(searchByPinAndDateRequest.getPinNumber(), searchByPinAndDateRequest.getRemittanceRequestDate(), searchByPinAndDateRequest.getTraceId(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The result is handled only after a fixed 3000 ms delay, with the
                        // progress animation still running; the buttons are re-enabled at that
                        // point.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

                                dialog.stopAnimProgress();

                                handleSuccessOfSearchByPinAndDate(dialog, result);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Errors skip the delay and show the message with the code appended; for
                        // example, message "x" with code 500 shows "x 500".
                        failureDialogue(dialog,  msg+ " " +errorCode);
                    }
                }).execute();
    }

    /**
     * Turns the progress dialog into an error notice: red text, the cancel button hidden, and a
     * single OK button that only dismisses it, so the user stays on this screen and can submit
     * again.
     */
    private void failureDialogue(MaterialDialog dialog, String message) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(message);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

    }

    /**
     * Reads header.responseCode and header.responseMessage; a missing header or key throws and
     * ends in failureDialogue with the exception message. Success means a code equal to "200",
     * compared as text ignoring case.
     */
    private void handleSuccessOfSearchByPinAndDate(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.setCancelable(false);
                materialDialog.dismiss();

                // The full reply is parsed again with Gson into the response model and stored
                // through its DAO.
                SearchByPinAndDateResponse searchByPinAndDateResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, SearchByPinAndDateResponse.class);
                new SearchByPinAndDateResponseDAO().addSearchByPinAndDateResponseToJSON(searchByPinAndDateResponse);
                // This runs after the new response is stored above, so it reads this search's
                // trace ID and hop count.
                setTraceIDAndHopCountFromExistingPersonalCustomerSearchByPhotoResponse();
                startActivity(this, IncentiveRequestForDisbursementActivity.class, true);

            } else {
                // For any other code, the server's responseMessage is shown in the same dialog.
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    @Override
    public void hideKeyboard(AppCompatEditText editText) {
        // A non-focusable field takes no typed input, so taps reach the click listeners that open
        // the pickers instead.
        editText.setFocusable(false);
        // Keeps the soft keyboard hidden for the window and closes any keyboard already open for
        // this field.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_incentive_disbursement));
    }

    private void initializeUI() {

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        txtTraceIdInSearchByPinAndDateForDisbursement = findViewById(R.id.txtTraceIdInSearchByPinAndDateForDisbursement);
        txtRemittanceRequestDateInSearchByPinAndDateForDisbursement = findViewById(R.id.txtRemittanceRequestDateInSearchByPinAndDateForDisbursement);
        txtPinNumberInSearchByPinAndDateForDisbursement = findViewById(R.id.txtPinNumberInSearchByPinAndDateForDisbursement);
        btnAreaForSearchByPinAndDate = findViewById(R.id.btnAreaForSearchByPinAndDate);

        searchByPinAndDateRequest = new SearchByPinAndDateRequest();


        // This is what routes all three fields through the pickers rather than the keyboard.
        hideKeyboard(txtTraceIdInSearchByPinAndDateForDisbursement);
        hideKeyboard(txtRemittanceRequestDateInSearchByPinAndDateForDisbursement);
        hideKeyboard(txtPinNumberInSearchByPinAndDateForDisbursement);

        // Mandatory markers go only on the date and PIN, matching the two fields checked on
        // submit; the trace ID has none.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtRemittanceRequestDateInSearchByPinAndDateForDisbursement,
                        txtPinNumberInSearchByPinAndDateForDisbursement
                },
                new String[]{
                        getString(R.string.lbl_remittance_request_date),
                        getString(R.string.lbl_pin_number)
                },
                getResources().getColor(R.color.soft_red)
        );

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
     * Left empty, so the system back action does nothing on this screen; leaving goes through the
     * header back icon or the cancel button.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every picker here replies with request code 2001, so the reply format and whichWidget
        // decide the target field; a cancelled picker or any other code changes nothing.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            try {
                // A date reply parses as JSON; a text reply fails to parse here and is handled in
                // the catch block.
                JSONObject responseFromWidget = new JSONObject(value);
                if (responseFromWidget.has("selectedDate")) {
                    String issuenceDate = responseFromWidget.getString("selectedDate").trim();
                    // The selected date is kept unchanged for the request, and only the shown copy
                    // is reformatted from yyyy-MM-dd to dd MMM yyyy. A JSON reply without
                    // selectedDate changes nothing.
                    txtRemittanceRequestDateInSearchByPinAndDateForDisbursement.setText(AppUtils.getDateAsStringAlt(issuenceDate, "yyyy-MM-dd", "dd MMM yyyy"));
                    remittanceRequestDate = issuenceDate;
                }
            } catch (Exception e) {
                // Text input widgets return comma-separated data instead of JSON
                if (value!=null) {
                    // Only a reply with exactly two parts is used, and its second part becomes the
                    // value: "a,B12" gives "B12", "a,B,12" has three parts and is dropped, and
                    // "a," splits to one part and is dropped.
                    String[] commaSeparatedData = value.split(",");
                    if (commaSeparatedData.length==2 && commaSeparatedData[1]!=null && whichWidget.equalsIgnoreCase("pin")) {
                        txtPinNumberInSearchByPinAndDateForDisbursement.setText(commaSeparatedData[1]);
                        pinNumber = commaSeparatedData[1];
                    }
                    else if (commaSeparatedData.length==2 && commaSeparatedData[1]!=null && whichWidget.equalsIgnoreCase("traceId")) {
                        txtTraceIdInSearchByPinAndDateForDisbursement.setText(commaSeparatedData[1]);
                        traceId = commaSeparatedData[1];
                    }
                }
            }
        }
    }
}
