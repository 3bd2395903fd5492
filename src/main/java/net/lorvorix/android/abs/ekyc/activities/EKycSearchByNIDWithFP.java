/*
 * Collects a national ID number, a date of birth and captured fingerprints, then sends them for EC
 * fingerprint verification before customer creation. Click handlers open an input widget, a date
 * picker and a fingerprint capture screen. Their results come back through onActivityResult and
 * are kept in photoIdNo, dob, wsqFingerPrints and fingerPrintCaptured. The confirm button
 * validates these fields, and netWorkCall copies them into the KYC and verify-request models,
 * stores both through their DAOs and runs the API call behind a progress dialog.
 * handleSuccessOfECVerification either offers the way on to customer creation or hands the dialog
 * to failureDialogue for an error message.
 */
package net.lorvorix.android.abs.ekyc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.gson.Gson;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYCDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequest;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequestDAO;
import net.lorvorix.android.abs.ekyc.models.WSQFingerPrints;
import net.lorvorix.android.abs.ekyc.utils.EKycRequestCreator;
import net.lorvorix.android.abs.ekyc.utils.EKycURLs;
import net.lorvorix.android.abs.remittancev2.request.models.EnrolledFPData;
import net.lorvorix.common.android.fingerprint.driver.utilities.HexStringUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class EKycSearchByNIDWithFP extends BaseActivity {

    /**
     * Request code for EKYCFingerprintActivity, matched in onActivityResult to read the enrolled
     * fingerprint data.
     */
    public static final int REQUEST_CODE_RECIPIENT_ENROLL_FP = 1002;

    PersonalCustomerKYC personalCustomerKYC;
    /**
     * Starts empty, so validation fails until the text watcher or a widget result fills it.
     */
    String photoIdNo = "";
    /**
     * Holds the selected date exactly as the date widget returned it, not the display form shown
     * in the field. It stays empty when the chosen date fails the adult check.
     */
    String dob = "";
    View buttonAreaInSearchByNID;
    EditText txtPhotoIDNumberInSearchByNID;
    ImageView imvFingerPrintInSearchByNID;
    EditText txtDateOfBirthInSearchByNID, txtFingerPrintInSearchByNID;
    /**
     * Created once in initializeUIControls and filled finger by finger from capture results. It is
     * attached to the verify request only when netWorkCall runs.
     */
    WSQFingerPrints wsqFingerPrints;
    /**
     * Becomes true only after a successful fingerprint result, and the positive-click validation
     * reads it.
     */
    boolean fingerPrintCaptured = false;
    private VerifyServiceRequest verifyServiceRequest;
    /**
     * Parses the EnrolledFPData JSON returned by the fingerprint capture screen.
     */
    Gson gson = new Gson();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_search_by_nid_with_fp);

        // Must run before registerUI, because every listener attaches to views and model objects
        // created there.
        initializeUIControls();
        loadData();

        registerUI();
    }

    private void registerUI() {
        // Wires the confirm and cancel buttons of the shared button area.
        ViewUtilities.buttonController(buttonAreaInSearchByNID,
                new ViewUtilities.ButtonActions() {
                    // On confirm, the fingerprint flag is turned into a non-empty placeholder
                    // string so it can be validated like the text values.
                    @Override
                    public void onPositiveClick(View v) {
                        // Each value is paired with the error message at the same position. The
                        // fingerprint counts as present once a capture has returned to this screen.
                        boolean isValid = Validators.validateFields(EKycSearchByNIDWithFP.this,
                                new String[]{
                                        photoIdNo,
                                        dob,
                                        (fingerPrintCaptured ? "ok" : "")
                                },
                                new String[]{
                                        getResources().getString(R.string.photo_id_number_error_msg),
                                        getResources().getString(R.string.dob_error_msg),
                                        getResources().getString(R.string.wsq_fingerprint_error_msg)
                                }, new Validators.FieldValidatorCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                    }
                                }
                        );

                        // The request is sent only when all three values pass, and the empty
                        // callback leaves the screen as it is otherwise.
                        if (isValid)
                            netWorkCall();


                    }

                    @Override
                    public void onNegativeClick(View v) {
                        // Cancel hands control to the base activity's cancel routine for this
                        // screen.
                        cancelOperation(EKycSearchByNIDWithFP.this);
                    }
                });

        // Tapping the NID field opens an input widget configured by a JSON description rather than
        // letting the user type directly.
        txtPhotoIDNumberInSearchByNID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Parses the fixed widget configuration, which also restricts the entry to the
                    // listed digits and lengths.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    // Pre-fills the widget with the number already in the field, so reopening it
                    // edits the current value.
                    jsonObject.put("inputText", txtPhotoIDNumberInSearchByNID.getText().toString());
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If editing the configuration fails, the same configuration is used
                    // unchanged, so the widget opens empty.
                    openInputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                }

            }
        });
        // Keeps photoIdNo in step with the field, including text set in code from widget results.
        txtPhotoIDNumberInSearchByNID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                photoIdNo = s.toString();
            }
        });

        // Tapping the date field opens the date selection widget under request code 2001, which
        // onActivityResult matches.
        txtDateOfBirthInSearchByNID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts as an empty object so that a parse failure still passes a valid, if bare,
                // configuration.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    // Replaces the template's title with the date-of-birth label, leaving the
                    // other settings as parsed.
                    jsonObject.put("title", "জন্ম তারিখ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The result comes back through onActivityResult with request code 2001.
                WidgetUtilities.newDateSelectionMethod(EKycSearchByNIDWithFP.this, jsonObject.toString(), 2001);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, EKycSearchByNIDWithFP.this);
            }
        });

        // Going back first clears the shared model container except the agent result, so
        // half-entered KYC data is not carried over.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(EKycSearchByNIDWithFP.this);
            }
        });

        // Opens the fingerprint capture screen. The field is disabled once a capture succeeds, so
        // this runs until the first successful result.
        txtFingerPrintInSearchByNID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent intent = new Intent(EKycSearchByNIDWithFP.this, EKYCFingerprintActivity.class);
                    intent.putExtra("Title", "eKYC Fingerprint Verification");
                    // Any failure to launch is only logged, and the field stays clickable.
                    startActivityForResult(intent, REQUEST_CODE_RECIPIENT_ENROLL_FP);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }

    /**
     * Copies the validated inputs into both models and stores them through their DAOs before the
     * call, so later screens can read them. It then shows a blocking progress dialog and posts the
     * verification request.
     */
    private void netWorkCall() {
        personalCustomerKYC.setPhotoID(photoIdNo);
        // The photo ID type is fixed to NID because this screen searches only by national ID.
        personalCustomerKYC.setPhotoIDType("NID");
        personalCustomerKYC.setDob(dob);

        verifyServiceRequest.setNationalId(photoIdNo);
        // Attaches whatever fingers the last capture filled. Fingers missing from that capture
        // keep earlier values or stay unset.
        verifyServiceRequest.setFingerprints(wsqFingerPrints);

        new PersonalCustomerKYCDAO().addPersonalCustomerKYCDAO(personalCustomerKYC);
        new VerifyServiceRequestDAO().addVerifyServiceRequestToDAO(verifyServiceRequest);

        // The dialog cannot be cancelled and does not close itself on button presses, so it stays
        // up until a result or error rewrites it.
        final MaterialDialog dialog = new MaterialDialog.Builder(EKycSearchByNIDWithFP.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_tab_search_by_nid))
                .content(getResources().getString(R.string.lbl_dial_searching))
                .show();
        dialog.startAnimProgress(10);
        // Both buttons are disabled while the request runs, so the user cannot close or retry
        // during the call.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);


        // The body combines the entered number and date with the verify request that now carries
        // the fingerprints.
        new AppUtils.AsyncTaskApiCall(
                EKycURLs.VERIFY_EC_FINGERPRINT,
                EKycRequestCreator.getHeaderForVerifyECFp(EKycSearchByNIDWithFP.this),
                EKycRequestCreator.getMetaForVerifyECFp(),
                EKycRequestCreator.getBodyForVerifyECFp(photoIdNo, dob, verifyServiceRequest),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {

                        // Handling of the response waits 3000 ms before the dialog is updated and
                        // the response is parsed.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                dialog.stopAnimProgress();
                                handleSuccessOfECVerification(dialog, result);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Errors show the message followed by the numeric code, for example
                        // "Timeout 408", in the same dialog.
                        failureDialogue(dialog, msg + " " + errorCode);
                    }
                }).execute();


    }

    /**
     * Reads header.responseCode and header.responseMessage from the response JSON. Only a code
     * equal to "200", ignoring case, counts as verified.
     */
    private void handleSuccessOfECVerification(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // On success the dialog becomes an OK prompt that leads to the customer creation
            // screen.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent("Verified By EC");
                dialog.setTitle("eKYC New Account");
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startActivity(EKycSearchByNIDWithFP.this, EKycCustomerCreationActivity.class, true);
                    }
                });

            } else {
                // Any other code shows the server's responseMessage as the failure text.
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A response without the expected header fields, or with invalid JSON, shows the
            // parser's message instead.
            failureDialogue(dialog, e.getMessage());
        }
    }

    private void loadData() {
        setTitle(getString(R.string.lbl_title_e_kyc_new_account));
    }

    /**
     * Binds the views, creates the three model objects used across the flow and marks the three
     * inputs as mandatory.
     */
    private void initializeUIControls() {
        txtDateOfBirthInSearchByNID = (EditText) findViewById(R.id.txtDateOfBirthInSearchByNID);
        txtFingerPrintInSearchByNID = (EditText) findViewById(R.id.txtFingerPrintInSearchByNID);
        txtPhotoIDNumberInSearchByNID = (EditText) findViewById(R.id.txtPhotoIDNumberInSearchByNID);
        imvFingerPrintInSearchByNID = (ImageView) findViewById(R.id.imvFingerPrintInSearchByNID);

        buttonAreaInSearchByNID = findViewById(R.id.buttonAreaInSearchByNID);

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        // All three fields are filled through their click handlers, and hideKey is applied to
        // each.
        AppUtils.hideKey(this, txtDateOfBirthInSearchByNID);
        AppUtils.hideKey(this, txtFingerPrintInSearchByNID);
        AppUtils.hideKey(this, txtPhotoIDNumberInSearchByNID);
        personalCustomerKYC = new PersonalCustomerKYC();
        wsqFingerPrints = new WSQFingerPrints();
        verifyServiceRequest = new VerifyServiceRequest();

        // The three arrays are matched by position: field, label and indicator colour.
        AppUtils.setMendatoryFieldIndicator(new EditText[]{txtPhotoIDNumberInSearchByNID, txtFingerPrintInSearchByNID, txtDateOfBirthInSearchByNID},
                new String[]{getString(R.string.lbl_nid_number), getString(R.string.lbl_enroll_fingerprint), getString(R.string.lbl_dob)},
                new int[]{getResources().getColor(R.color.soft_red), getResources().getColor(R.color.soft_red), getResources().getColor(R.color.soft_red)});

    }

    /**
     * Request code 2001 covers date widget results and also comma-separated text results. The
     * fingerprint request code fills the WSQ data.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            try {
                // A JSON result is treated as a date only when it contains widgetType. JSON
                // without that key is ignored.
                JSONObject responseFromWidget = new JSONObject(value);
                if (responseFromWidget.has("widgetType")) {
                    // If selectedDate is missing, getString throws, and control drops to the text
                    // fallback in the catch block.
                    String datesAsString = responseFromWidget.getString("selectedDate").trim();
                    // The date is first reformatted to dd-MMM-yyyy for the adult check. Only an
                    // adult date updates the field and dob.
                    if (WidgetUtilities.isAdult(AppUtils.getDateAsStringAlt(datesAsString, "yyyy-MM-dd", "dd-MMM-yyyy"), "dd-MMM-yyyy")) {
                        // The field shows the date in "dd MMM yyyy" form, while dob keeps the raw
                        // trimmed value from the widget.
                        txtDateOfBirthInSearchByNID.setText(AppUtils.getDateAsStringAlt(responseFromWidget.getString("selectedDate").trim(),"yyyy-MM-dd","dd MMM yyyy"));
                        dob = responseFromWidget.getString("selectedDate").trim();
                    }
                    // Repeats the same check negated, so exactly one of the two branches runs, and
                    // an under-age date only shows the warning.
                    if (!WidgetUtilities.isAdult(AppUtils.getDateAsStringAlt(datesAsString, "yyyy-MM-dd", "dd-MMM-yyyy"), "dd-MMM-yyyy")) {
                        AppUtils.showMessagebtnOK(this, getString(R.string.lbl_dob), "" + getString(R.string.lbl_customer_age_below_eighteen));
                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
                // Not a widget JSON result: fall back to "type,number" text
                if (value != null) {
                    // A value such as "nid,1234567890" splits into two parts, and the second part
                    // becomes the photo ID. Any other part count is ignored.
                    String[] commaSeparatedData = value.split(",");
                    if (commaSeparatedData.length == 2) {
                        if (commaSeparatedData[1] != null) {
                            txtPhotoIDNumberInSearchByNID.setText(commaSeparatedData[1]);
                            photoIdNo = txtPhotoIDNumberInSearchByNID.getText().toString();
                        }
                    }
                }
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_RECIPIENT_ENROLL_FP) {
            // The capture screen returns its fingerprints as a JSON string that Gson maps onto
            // EnrolledFPData.
            String enrolledFPDataString = data.getStringExtra("EnrolledFPData");
            EnrolledFPData enrolledFPData = gson.fromJson(enrolledFPDataString, EnrolledFPData.class);
            // Each of the ten fingers is optional. A non-null WSQ hex string is turned into bytes
            // and stored in the matching slot, and a null one leaves that slot untouched.
            if (enrolledFPData.getFingerprint().getRiWsq() != null)
                wsqFingerPrints.setRightIndex(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getRiWsq()));

            if (enrolledFPData.getFingerprint().getLiWsq() != null)
                wsqFingerPrints.setLeftIndex(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getLiWsq()));

            if (enrolledFPData.getFingerprint().getRtWsq() != null)
                wsqFingerPrints.setRightThumb(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getRtWsq()));

            if (enrolledFPData.getFingerprint().getLtWsq() != null)
                wsqFingerPrints.setLeftThumb(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getLtWsq()));

            if (enrolledFPData.getFingerprint().getRmWsq() != null)
                wsqFingerPrints.setRightMiddle(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getRmWsq()));

            if (enrolledFPData.getFingerprint().getLmWsq() != null)
                wsqFingerPrints.setLeftMiddle(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getLmWsq()));

            if (enrolledFPData.getFingerprint().getRrWsq() != null)
                wsqFingerPrints.setRightRing(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getRrWsq()));

            if (enrolledFPData.getFingerprint().getLrWsq() != null)
                wsqFingerPrints.setLeftRing(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getLrWsq()));

            if (enrolledFPData.getFingerprint().getRpWsq() != null)
                wsqFingerPrints.setRightPinky(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getRpWsq()));

            if (enrolledFPData.getFingerprint().getLpWsq() != null)
                wsqFingerPrints.setLeftPinky(HexStringUtils.hexToBuffer(enrolledFPData.getFingerprint().getLpWsq()));

            // Marks the capture as done for validation and locks the field, so the fingerprints
            // cannot be captured again on this screen.
            fingerPrintCaptured = true;
            txtFingerPrintInSearchByNID.setText("Fingerprint Data Captured");
            txtFingerPrintInSearchByNID.setEnabled(false);
            txtFingerPrintInSearchByNID.setClickable(false);
            imvFingerPrintInSearchByNID.setImageResource(R.drawable.vector_drawable_ic_fingerprint_green____px);
        }
    }

    /**
     * Turns the progress dialog into an error display. Progress stops, the text turns red, the
     * negative button is hidden and the positive button becomes an OK that only dismisses, so the
     * user stays on this screen and can submit again.
     */
    private void failureDialogue(final MaterialDialog dialog, String message) {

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
