/*
 * Collects a prepaid meter number and an amount, sends an enquiry request, and on a successful
 * reply stores both the request and the parsed reply and then opens the detail screen. Tapping
 * either field opens an input widget configured by a JSON string. onActivityResult writes the
 * widget's value back into the field that whichWidget names, and text watchers copy each field's
 * text into meterNumber and amount. Next validates the fields and then starts the network call.
 * The call's single progress dialog is reused: handleSuccessOfVerifyMeterRequest dismisses it on
 * success, and failureDialogue turns it into an error message otherwise.
 */
package net.lorvorix.android.collector.billcollection.bdpb.prepaid.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillRequestCreator;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBPrepaidBillRequestModel;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBRequestModelDAO;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBVerifyMeterDAO;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.models.BPDBVerifyMeterResult;
import net.lorvorix.android.collector.billcollection.bdpb.prepaid.utils.BPDBPrepaidBillURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class BPDBPrepaidBillEnquiryActivity extends BaseActivity
{
    private static final String SUB_TAG = BPDBPrepaidBillEnquiryActivity.class.getSimpleName();

    private View buttonAreaInBpdbPrepaidBillEnquiry;

    private Button btnCancel;
    private Button btnNext;
    private AppCompatEditText txtMeterNumberInBpdbPrepaidBillEnquiry;
    private AppCompatEditText txtAmountInInBpdbPrepaidBillEnquiry;
    /**
     * Set to "amount" or "meterno" just before an input widget opens, so onActivityResult knows
     * which field to fill; its contains() checks rely on these exact values.
     */
    private String whichWidget = "";
    /**
     * Mirrors the meter field through its text watcher; the request body is built from this field
     * and amount, not read from the views directly.
     */
    private String meterNumber = "";
    private String amount = "";
    /**
     * Rebuilt on every Next press and persisted only after a 200 response.
     */
    BPDBPrepaidBillRequestModel bpdbRequestModel;

    @Override protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_bpdbprepaid_bill_enquiry);

        initializeUI();

        registerUIActions();
    }

    private void registerUIActions()
    {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                goingBack(BPDBPrepaidBillEnquiryActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                userProfile(v, BPDBPrepaidBillEnquiryActivity.this);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                cancelOperation(BPDBPrepaidBillEnquiryActivity.this);
            }
        });

        btnNext.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                // The meter number is trimmed, so whitespace alone counts as empty; the amount is
                // only checked for zero length.
                if (txtMeterNumberInBpdbPrepaidBillEnquiry.getText().toString().trim().length() == 0) {
                    AppUtils.showMessagebtnOK(BPDBPrepaidBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_dpdc_postpaid_bill), getResources().getString(R.string.meter_number_error_msg));
                } else if (txtAmountInInBpdbPrepaidBillEnquiry.getText().toString().length() == 0) {
                    AppUtils.showMessagebtnOK(BPDBPrepaidBillEnquiryActivity.this, getResources().getString(R.string.lbl_title_dpdc_postpaid_bill), getResources().getString(R.string.amount_error_msg));
                } else {
                    promptForNetworkCallForGetBpdbBillEnquiryContext();
                }
            }
        });

        txtAmountInInBpdbPrepaidBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                // Must be set before openInputWidget so the returned value goes into the amount
                // field.
                whichWidget = "amount";
                // amountWidget

                String data = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than "
                        + "zero"
                        + "\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\""
                        + ",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}";

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Prefills the widget with the current amount after removeComma, so a
                    // formatted value is passed back in its comma-free form.
                    jsonObject.put("inputText", AppUtils.removeComma(txtAmountInInBpdbPrepaidBillEnquiry.getText().toString()));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If building or updating the JSON fails, the widget still opens with the base
                    // configuration but without the current text.
                    openInputWidget(data);

                }

            }
        });

        txtMeterNumberInBpdbPrepaidBillEnquiry.setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                whichWidget = "meterno";

                // The validation pattern allows 1 to 35 characters, while selectionTextDigits
                // restricts input to letters, digits and the point.
                String data = "{\"title\":\"Sender\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে মিটার নম্বর দিতে হবে\",\"inputTextHint\":\"মিটার নম্বর\","
                        + "\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মিটার নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz"
                        + "0123456789" + "" + "" + "" + ".\"]" + "" + "" + "" + "" + "" + "" + "" + "" + "" + ",\"widgetType\":\"1\",\"widgetName\":\"meterno\"}";

                try {
                    JSONObject jsonObject = new JSONObject(data);
                    // Passes the current meter text, with commas removed, as the widget's starting
                    // value.
                    jsonObject.put("inputText", AppUtils.removeComma(txtMeterNumberInBpdbPrepaidBillEnquiry.getText().toString()));
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget(data);

                }

            }
        });

        txtMeterNumberInBpdbPrepaidBillEnquiry.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override public void afterTextChanged(Editable s)
            {
                // Runs for both typed text and text set by onActivityResult, so meterNumber always
                // matches the field.
                meterNumber = s.toString();
            }
        });

        txtAmountInInBpdbPrepaidBillEnquiry.addTextChangedListener(new TextWatcher() {
            @Override public void beforeTextChanged(CharSequence s, int start, int count, int after)
            {

            }

            @Override public void onTextChanged(CharSequence s, int start, int before, int count)
            {

            }

            @Override public void afterTextChanged(Editable s)
            {
                // Holds the displayed text, which after a widget result is the formatted form
                // written in onActivityResult.
                amount = s.toString();
            }
        });

    }

    private void promptForNetworkCallForGetBpdbBillEnquiryContext()
    {
        // Snapshots the current amount and meterNumber so the exact values sent can be saved after
        // a successful reply.
        bpdbRequestModel = new BPDBPrepaidBillRequestModel();
        bpdbRequestModel.setAmount(amount);
        bpdbRequestModel.setMeterNo(meterNumber);

        // autoDismiss is false and cancelable is false, so the dialog stays until a 200 reply
        // dismisses it or the user taps OK on the failure view.
        final MaterialDialog materialDialog = new MaterialDialog.Builder(BPDBPrepaidBillEnquiryActivity.this).autoDismiss(false)
                .cancelable(false)
                .title(getResources().getString(R.string.lbl_title_bpdb_prepaid_bill))
                .content(getResources().getString(R.string.lbl_searching_for_information))
                .show();
        materialDialog.startAnimProgress(10);

        new AppUtils.AsyncTaskApiCall(BPDBPrepaidBillURL.URL_BPDB_PREPAID_BILL_ENQUIRY_GET_CONTEXT,
                BPDBPrepaidBillRequestCreator.getHeaderForBPDBPrepaidBillGetContext(this),
                BPDBPrepaidBillRequestCreator.getMetaForBPDBPrepaidBillGetContext(),
                BPDBPrepaidBillRequestCreator.getBodyForBPDBPrepaidBillGetContext(meterNumber, amount), new IAsyncTaskCallback() {
            @Override public void onResult(String result)
            {
                handleSuccessOfVerifyMeterRequest(materialDialog, result);
            }

            @Override public void onError(String msg, int errorCode)
            {
                // The message and code are joined without a separator, for example "Timeout" and
                // 500 become "Timeout500".
                failureDialogue(materialDialog, msg + errorCode);
            }
        }).execute();
    }

    private void handleSuccessOfVerifyMeterRequest(MaterialDialog dialog, String result)
    {
        try {

            JSONObject jsonObject = new JSONObject(result);
            // Both header values are read before the code is checked; a missing header or key
            // throws a JSONException, which the catch turns into a failure dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Compares the code as a string, so only the text "200" counts as success.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

                // Parses the whole reply again with Gson, with HTML escaping disabled, to get the
                // typed result that is stored and used for the trace values.
                final BPDBVerifyMeterResult bpdbVerifyMeterResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, BPDBVerifyMeterResult.class);
                dialog.dismiss();

                // Both records are saved before the detail screen starts.
                new BPDBRequestModelDAO().addBPDBPrepaidBillRequestModelResultToJSON(bpdbRequestModel);
                new BPDBVerifyMeterDAO().addBPDBPrepaidBillRequestResultToJSON(bpdbVerifyMeterResult);

                // Stores the reply's trace id and hop count through RequestIDHandler so later
                // requests can pick them up.
                setTraceIdAndHopCountInCASAccountCreationResponse(bpdbVerifyMeterResult);

                startActivity(BPDBPrepaidBillEnquiryActivity.this, BPDBPrepaidBillDetailViewActivity.class);
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    private void setTraceIdAndHopCountInCASAccountCreationResponse(BPDBVerifyMeterResult casAccountCreationResponse)
    {
        try {
            // A null trace id is stored as an empty string.
            RequestIDHandler.setTraceIDFromPreviousRequest(
                    casAccountCreationResponse.getHeader().getTraceId() != null ? casAccountCreationResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(casAccountCreationResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Switches the progress dialog to an error state: it stops the animation, shows the message in
     * red and leaves only an enabled OK button that dismisses the dialog. The negative button is
     * made visible and enabled and then hidden again, so only OK remains.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage)
    {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override public void onClick(View v)
            {
                dialog.dismiss();
            }
        });
    }

    private void initializeUI()
    {
        setTitle(getResources().getString(R.string.lbl_title_default_bill_collection));

        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        txtMeterNumberInBpdbPrepaidBillEnquiry = findViewById(R.id.txtMeterNumberInBpdbPrepaidBillEnquiry);
        txtAmountInInBpdbPrepaidBillEnquiry = findViewById(R.id.txtAmountInInBpdbPrepaidBillEnquiry);

        // Applied to both input fields, which are filled by tapping them and opening a widget.
        AppUtils.hideKey(this, txtAmountInInBpdbPrepaidBillEnquiry);
        AppUtils.hideKey(this, txtMeterNumberInBpdbPrepaidBillEnquiry);

        buttonAreaInBpdbPrepaidBillEnquiry = findViewById(R.id.buttonAreaInBpdbPrepaidBillEnquiry);

        btnCancel = buttonAreaInBpdbPrepaidBillEnquiry.findViewById(R.id.btnCancel);
        btnNext = buttonAreaInBpdbPrepaidBillEnquiry.findViewById(R.id.btnNext);

        // Marks both fields as mandatory, pairing each field with the label at the same array
        // index and using the soft red color.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[] { txtMeterNumberInBpdbPrepaidBillEnquiry, txtAmountInInBpdbPrepaidBillEnquiry },
                new String[] { getString(R.string.lbl_meter_number), getString(R.string.lbl_amount) }, getResources().getColor(R.color.soft_red));

    }

    @Override protected void onActivityResult(final int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);

        super.onActivityResult(requestCode, resultCode, data);
        // Reacts only to request code 2001 with RESULT_OK, and then reads the data intent without
        // a null check.
        if (resultCode == RESULT_OK && requestCode == 2001) {
            final String result = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            if (result != null) {
                // The widget result is expected to be comma-separated, with the entered value in
                // the second part; a result without a comma has no index 1.
                final String[] resultParts = result.split(",");

                if (resultParts[1] != null && whichWidget.contains("amount")) {
                    // A value without a point gets ".00" added, so "1500" becomes "1500.00", and
                    // then goes through removeComma, formatting to two fraction digits and
                    // addCommaForAmount before it is shown.
                    txtAmountInInBpdbPrepaidBillEnquiry.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(
                            AppUtils.removeComma(((resultParts[1].contains(".") ? resultParts[1] : resultParts[1] + ".00")).trim()))));
                } else if (resultParts[1] != null && whichWidget.contains("meterno")) {
                    // The meter value is shown exactly as returned, and the text watcher then
                    // copies it into meterNumber.
                    txtMeterNumberInBpdbPrepaidBillEnquiry.setText(resultParts[1]);
                }
            }
        }
    }
}
