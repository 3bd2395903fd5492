/*
 * Screen where the operator supplies a remittance PIN and searches for the matching disbursement.
 * The PIN reaches the field from a separate widget screen or from a QR scan result, both handled
 * in onActivityResult. search builds a request body from the trimmed PIN plus IDs taken from a
 * stored AmpereEnquiryGetInfoByRoleIdResponse, saves the request in its DAO and posts it. A
 * blocking progress dialog stays up during the call. On response code "200" the parsed response is
 * stored, its trace ID and hop count go to RequestIDHandler and the review screen opens; any other
 * outcome turns the same dialog into an error message.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinRequestBody;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinRequestV2;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinRequestV2DAO;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinResponseV2;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinResponseV2DAO;
import net.lorvorix.android.abs.remittancev2.disbursement.utils.RemittanceDisbursementV2ModelCreator;
import net.lorvorix.android.abs.remittancev2.disbursement.utils.RemittanceDisbursementV2URL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class RemittanceRequestV2SearchByPinActivity extends BaseActivity {
    /**
     * Log tag used when printing the QR scan result.
     */
    public static String TAG = RemittanceRequestV2SearchByPinActivity.class.getSimpleName ();

    /**
     * Request code matched in onActivityResult for a result that carries a SCAN_RESULT extra; the
     * widget screen uses 2001, so the two branches never collide.
     */
    private final static int REQUEST_CODE_QR = 1001;
    View buttonAreaForRemittanceSearchByPin;
    /**
     * hideKey makes this field non-focusable, so its text is normally set from the widget screen
     * or a QR result rather than typed.
     */
    AppCompatEditText txtPINInSearchIFRByPIN;
    private String blockCharacterSet = "~#^|$%&*!";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Any exception during setup, including layout inflation, is only printed, so the screen
        // can stay open with some listeners never registered. Views must be found in
        // initializeUIControls before registerUIControlsEvents attaches listeners to them.
        try {
            super.onCreate (savedInstanceState);
            setContentView (R.layout.activity_ifr_search_by_pin_v2);

            initializeUIControls ();
            registerUIControlsEvents ();
            loadData ();
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Because super is not called, the system back key does nothing here; leaving goes through the
     * header back icon or the cancel button.
     */
    @Override
    public void onBackPressed () {
    }

    private void initializeUIControls () {
        setTitle (getString (R.string.lbl_remittance_disbursement));

        buttonAreaForRemittanceSearchByPin = findViewById (R.id.buttonAreaForRemittanceSearchByPinV2);
        txtPINInSearchIFRByPIN = findViewById (R.id.txtPinNumberInIFRByPINV2);
        // These two views are not declared in this class but inherited from BaseActivity, and they
        // must be bound here before their click listeners are set.
        imvBackInNewHeader = findViewById (R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById (R.id.imvLogoutInNewHeader);
        // Called after the field is found, so hideKey has a real view whose window token it can
        // use.
        hideKey(txtPINInSearchIFRByPIN);
        // Marks the PIN field as required, using the enter-PIN label and a soft red colour.
        AppUtils.setMendatoryFieldIndicator (new AppCompatEditText[]{txtPINInSearchIFRByPIN},
                new String[]{getString(R.string.lbl_enter_pin)}, getResources ().getColor (R.color.soft_red));

    }

    private void loadData () throws Exception {

    }

    /**
     * Reads the response back from the DAO instead of taking it as a parameter, so it must run
     * after the response is stored. A null trace ID becomes "". Any exception, such as a missing
     * stored response or header, still overwrites both values with "" and 0, so earlier values are
     * not carried forward.
     */
    private void setTraceIDAndHopCountFromGetByPinResponse () {
        try {
            GetByPinResponseV2 getByPinResponse = new GetByPinResponseV2DAO ().getGetByPINResponseV2Object ();

            RequestIDHandler.setTraceIDFromPreviousRequest (getByPinResponse.getHeader ().getTraceId () != null ? getByPinResponse.getHeader ().getTraceId () : "");
            RequestIDHandler.setHopCountFromPreviousRequest (getByPinResponse.getHeader ().getHopCount ());

        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest ("");
            RequestIDHandler.setHopCountFromPreviousRequest (0);
        }
    }

    private void serviceCallForRemittancSearchByPINRequest (GetByPinRequestV2 getByPinRequest) {
        // The dialog cannot be cancelled or auto-dismissed, and both buttons are then disabled and
        // hidden. The operator cannot close it while the call runs; only failureDialogue
        // re-enables OK, and only the success path dismisses it directly.
        MaterialDialog materialDialog = new MaterialDialog.Builder (this)
                .title (getResources ().getString (R.string.lbl_remittance_search_by_pin))
                .titleColor (getResources ().getColor (R.color.black))
                .cancelable (false)
                .autoDismiss (false)
                .content (getResources ().getString (R.string.lbl_dial_searching))
                .contentColor (getResources ().getColor (R.color.gray_high))
                .positiveText (getResources ().getString (R.string.lbl_ok))
                .positiveColor (getResources ().getColor (R.color.colorPrimaryLight))
                .negativeText (getResources ().getString (R.string.lbl_cancel))
                .negativeColor (getResources ().getColor (R.color.colorPrimaryLight))
                .show ();
        materialDialog.startAnimProgress (10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The header is built from this activity and the meta from an empty string; only the body
        // of the given request is sent. Both callbacks get the same dialog so they can update or
        // close it.
        new AppUtils.AsyncTaskApiCall (RemittanceDisbursementV2URL.URL_REMITTANCE_GET_BY_PIN,
                RemittanceDisbursementV2ModelCreator.getHeaderForGetByPINRequest (this),
                RemittanceDisbursementV2ModelCreator.getMetaForGetByPINRequest (""),
                RemittanceDisbursementV2ModelCreator.getBodyForGetByPINRequest (getByPinRequest.getBody ()),
                new IAsyncTaskCallback () {
                    @Override
                    public void onResult (String result) {
                        handleSuccessOfGetRemittanceByPINRequest (materialDialog, result);
                    }

                    @Override
                    public void onError (String msg, int apiStatusCode) {
                        // Shows the message followed by the status code; for example, msg "Not
                        // Found" with 404 shows "Not Found 404".
                        failureDialogue (materialDialog, msg+" "+apiStatusCode);
                    }
                }).execute ();
    }

    /**
     * The code and message are read from the "header" object of the raw JSON before any Gson
     * parsing. A missing header or key throws JSONException, which the catch turns into an error
     * dialog showing the exception text. Example:
     * {"header":{"responseCode":"404","responseMessage":"PIN not found"}} shows "PIN not found".
     */
    private void handleSuccessOfGetRemittanceByPINRequest (MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject (result);
            String responseCode = jsonObject.getJSONObject ("header").getString ("responseCode");
            String responseMessage = jsonObject.getJSONObject ("header").getString ("responseMessage");

            // The comparison is on text and ignores case, so only a code that reads exactly "200"
            // counts as success.
            if (responseCode.equalsIgnoreCase ("200")) {
                // Storing the response must come before setTraceIDAndHopCountFromGetByPinResponse,
                // which reads it back from the DAO. A Gson parse failure here falls into the catch
                // and leaves the screen open with an error.
                new GetByPinResponseV2DAO ().addGetByPINResponseV2ToDAO (new GsonBuilder ()
                        .create ().fromJson (result, GetByPinResponseV2.class));
                setTraceIDAndHopCountFromGetByPinResponse ();
                // The dialog is dismissed only after the next screen has been started.
                startActivity (RemittanceRequestV2SearchByPinActivity.this, RemittanceReviewV2ForDisbursementActivity.class, true);
                materialDialog.dismiss ();
            } else {
                failureDialogue (materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace ();
            failureDialogue (materialDialog, e.getMessage ());
        }
    }

    /**
     * Reuses the progress dialog rather than opening a new one. It stops the animation, shows the
     * message in light red and leaves a single enabled OK button.
     */
    public void failureDialogue (MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress ();
        // The dialog stays non-cancelable, so the OK button, whose listener dismisses it, is the
        // only way to close it.
        dialog.setCancelable (false);
        dialog.getContentView ().setText (responseMessage);
        dialog.getActionButton (DialogAction.POSITIVE).setEnabled (true);
        dialog.getActionButton (DialogAction.NEGATIVE).setEnabled (true);
        dialog.getActionButton (DialogAction.POSITIVE).setText (getResources ().getString (R.string.lbl_ok));
        dialog.getActionButton (DialogAction.NEGATIVE).setVisibility (View.GONE);
        dialog.getActionButton (DialogAction.POSITIVE).setVisibility (View.VISIBLE);
        dialog.getContentView ().setTextColor (getResources ().getColor (R.color.light_red));
        dialog.getActionButton (DialogAction.POSITIVE)
                .setOnClickListener (new View.OnClickListener () {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss ();
                    }
                });
    }

    private void registerUIControlsEvents () {
        // A click opens WidgetActivity with a JSON configuration as an extra; its result returns
        // under request code 2001.
        txtPINInSearchIFRByPIN.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View v) {
                Intent i = new Intent (RemittanceRequestV2SearchByPinActivity.this, WidgetActivity.class);
                try {
                    // Template config. The pattern in selectionTextValidationSLength accepts 1 to
                    // 35 characters from letters, digits and the listed symbols. Its title is
                    // replaced just below with a localized string, and the current field text is
                    // added as inputText.
                    JSONObject jsonObject = new JSONObject ("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে পিন নম্বর দিতে হবে\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক পিন নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    jsonObject.put ("title", getString (R.string.lbl_remittance_disbursement));
                    jsonObject.put ("inputText", txtPINInSearchIFRByPIN.getText ().toString ());
                    i.putExtra ("WIDGET_COM_DATA_EXTRA",
                            jsonObject.toString ());

                    // 2001 must match the request code checked in onActivityResult, or the
                    // returned PIN is ignored.
                    startActivityForResult (i, 2001);
                } catch (JSONException e) {
                    e.printStackTrace ();
                }
            }
        });

        // Shows the keyboard when the field gains focus and hides it for the field's window when
        // focus is lost.
        txtPINInSearchIFRByPIN.setOnFocusChangeListener (new View.OnFocusChangeListener () {
            @Override
            public void onFocusChange (View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService (INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput (InputMethodManager.SHOW_FORCED, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow (txtPINInSearchIFRByPIN.getWindowToken (), 0);
                }
            }
        });

        txtPINInSearchIFRByPIN.addTextChangedListener (new TextWatcher () {
            @Override
            public void beforeTextChanged (CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged (CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged (Editable s) {

            }
        });


        // The positive button runs search; the negative one runs cancelOperation inherited from
        // BaseActivity.
        ViewUtilities.buttonController (buttonAreaForRemittanceSearchByPin,
                new ViewUtilities.ButtonActions () {
                    @Override
                    public void onPositiveClick (View v) {
                        search ();

                    }

                    @Override
                    public void onNegativeClick (View v) {
                        cancelOperation (RemittanceRequestV2SearchByPinActivity.this);
                    }
                }, getString (R.string.lbl_search),
                getString (R.string.btntext_cancel));

        imvBackInNewHeader.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                goingBack (RemittanceRequestV2SearchByPinActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener (new View.OnClickListener () {
            @Override
            public void onClick (View view) {
                userProfile (view, RemittanceRequestV2SearchByPinActivity.this);
            }
        });
    }

    /**
     * The empty check uses the untrimmed text, while the body gets the trimmed PIN; for example "
     * AB12 " is sent as "AB12". Empty text shows an alert and sends nothing. Any exception here is
     * only printed, and no request is made.
     */
    private void search () {
        try {
            if (txtPINInSearchIFRByPIN.getText ().toString ().length () != 0) {
                InputMethodManager imm = (InputMethodManager) getSystemService (Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow (txtPINInSearchIFRByPIN.getWindowToken (), 0);
                // Agent, staff, terminal, service point, device and branch IDs come from the
                // role-info response stored earlier in its DAO. If that object or its body is
                // null, the resulting exception ends the search in the catch below.
                AmpereEnquiryGetInfoByRoleIdResponse ampereEnquiryGetInfoByRoleIdResponse =
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO ().getAmpereEnquiryGetInfoByRoleIdResponseObject ();
                GetByPinRequestV2 getByPinRequest = new GetByPinRequestV2 ();

                GetByPinRequestBody getByPinRequestBody = new GetByPinRequestBody ();
                getByPinRequestBody.setPin (txtPINInSearchIFRByPIN.getText ().toString ().trim ());
                getByPinRequestBody.setAgentOid (ampereEnquiryGetInfoByRoleIdResponse.getBody ().getAgentOid ());
                getByPinRequestBody.setFingerPrintDeviceIdentifierId (ampereEnquiryGetInfoByRoleIdResponse.getBody ().getFingerprintIdentifierId ());
                getByPinRequestBody.setServiceTerminalOid (ampereEnquiryGetInfoByRoleIdResponse.getBody ().getServiceTerminalOid ());
                getByPinRequestBody.setServicePointOid (ampereEnquiryGetInfoByRoleIdResponse.getBody ().getServicePointOid ());
                getByPinRequestBody.setClientDeviceIdentifierId (ampereEnquiryGetInfoByRoleIdResponse.getBody ().getClientDeviceIdentifierId ());
                getByPinRequestBody.setAgentStaffOid (ampereEnquiryGetInfoByRoleIdResponse.getBody ().getAgentStaffOid ());
                getByPinRequestBody.setBranchOid (ampereEnquiryGetInfoByRoleIdResponse.getBody ().getBranchOid ());
                getByPinRequest.setBody (getByPinRequestBody);
                // The request is saved in its DAO before sending; only its body is passed on to
                // the service call.
                new GetByPinRequestV2DAO ().addGetByPINRequestV2ToDAO (getByPinRequest);
                serviceCallForRemittancSearchByPINRequest (getByPinRequest);
            } else {
                // Since autoDismiss is off, the OK button needs its own onPositive callback to
                // close the alert.
                new MaterialDialog.Builder (this)
                        .title (getString (R.string.lbl_alert))
                        .titleColor (getResources ().getColor (R.color.black))
                        .cancelable (false)
                        .autoDismiss (false)
                        .content (getString (R.string.lbl_enter_pin))
                        .contentColor (getResources ().getColor (R.color.gray_high))
                        .cancelable (false)
                        .positiveText (getString (R.string.lbl_ok))
                        .positiveColor (getResources ().getColor (R.color.colorPrimaryLight))
                        .onPositive (new MaterialDialog.SingleButtonCallback () {
                            @Override
                            public void onClick (MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss ();
                            }
                        })
                        .show ();
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {
        super.onActivityResult (requestCode, resultCode, data);
        try {
            // The widget result is expected as comma-separated text with the PIN as its second
            // field; for example "pin, AB12" sets "AB12". Null data, or text with fewer than two
            // fields, throws into the outer catch and leaves the field unchanged.
            if (resultCode == RESULT_OK && requestCode == 2001) {
                String widgetData = data.getStringExtra ("WIDGET_COM_DATA_EXTRA");
                String[] widgetFields = widgetData.split (",");
                txtPINInSearchIFRByPIN.setText (widgetFields[1].trim ());
            } else if (requestCode == REQUEST_CODE_QR && resultCode == RESULT_OK) {
                String qrResult = data.getStringExtra ("SCAN_RESULT");
                Log.d (TAG, "onActivityResult: " + qrResult);
                String pin = "";
                try {
                    // JSON holding a "pin" key uses that value, so {"pin":"AB12"} gives "AB12".
                    // JSON without that key, or text that is not JSON, falls back to the whole
                    // scan text.
                    JSONObject jsonObject = new JSONObject (qrResult);
                    if (jsonObject.has ("pin")) {
                        pin = jsonObject.getString ("pin");
                    } else {
                        pin = qrResult;
                    }
                } catch (Exception e) {
                    e.printStackTrace ();
                    pin = qrResult;
                }

                txtPINInSearchIFRByPIN.setText (pin);
            }
        } catch (Exception e) {
            e.printStackTrace ();
        }
    }

    /**
     * Makes the view non-focusable, sets the window's soft input mode to hidden and hides any
     * keyboard open for the view's window, so the keyboard does not appear for this field.
     */
    public void hideKey(EditText asd) {

        asd.setFocusable(false);
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

}
