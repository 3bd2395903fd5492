/*
 * Shows the remittance found by an earlier PIN and date search, collects the sender's job ID
 * image, passport image and, at or above StaticData.REMITTANCE_THRESHOLD, a passport number, then
 * submits an incentive request. onCreate runs init, which reads the stored search request and
 * response and the fingerprint settings from MetaDataProvider. It then runs loadData, which fills
 * the review views, and registerUI, which wires the listeners. onActivityResult is shared by the
 * two camera captures, fingerprint verification and the passport input widget, and each writes
 * into fields that the submit path reads later. Submit runs goToNext, which either verifies a
 * fingerprint first or calls serviceCallForRemittanceIncentiveRequest directly.
 * handleSuccessOfIncentiveRequestDetail stores a successful response and opens the finish screen.
 */
package net.lorvorix.android.abs.remittancev2.incentive.request.activities;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.models.FingerPrintInfo;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveRequestResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.IncentiveRequestResponseDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequest;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateRequestDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponse;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponseBody;
import net.lorvorix.android.abs.remittancev2.incentive.request.models.SearchByPinAndDateResponseDAO;
import net.lorvorix.android.abs.remittancev2.incentive.request.utils.IncentiveRequestCreator;
import net.lorvorix.android.abs.remittancev2.incentive.request.utils.IncentiveURL;
import net.lorvorix.android.abs.remittancev2.request.models.IFRRequestV2SaveDetailResponseDAO;
import net.lorvorix.android.abs.remittancev2.request.models.SaveDetailV2Response;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class IncentiveRequestActivity extends BaseActivity {

    public Gson gson;
    public GsonBuilder gsonBuilder;
    ImageView imvCustomerPhotoInIncentiveRequest, imvNIDFrontInIncentiveRequest, imvNIDBackInIncentiveRequest, imvSendersJobIdInIncentiveRequest, imvSendersPassportInIncentiveRequest;
    TextView txtReceiversNameInIncentiveRequest, txtMobileNumberInIncentiveRequest, txtPhotoIDTypeInIncentiveRequest,
            txtPhotoIDNumberInIncentiveRequest, txtTTNumberInIncentiveRequest,
            txtAmountInIncentiveRequest, txtPinNumberInIncentiveRequest, txtExchangeHouseInIncentiveRequest,
            txtSenderNameInIncentiveRequest, txtSenderPassportNumberInIncentiveRequest, senderCountryTextNumber, senderNameTextNumber, txtSenderCountryInIncentiveRequest, txtIncentiveAmountInIncentiveRequest;
    TextView lblReceiversNameInIncentiveRequest, lblMobileNumberInIncentiveRequest, lblPassport,
            lblPhotoIDTypeInIncentiveRequest, lblPhotoIDNumberInIncentiveRequest, lblJobId,
            lblTTNumberInIncentiveRequest,
            lblAmountInIncentiveRequest, lblPinNumberInIncentiveRequest, lblExchangeHouseInIncentiveRequest,
            lblSenderNameInIncentiveRequest, lblSenderPassportNumberInIncentiveRequest, lblSenderCountryInIncentiveRequest;
    LinearLayout ttNumberArea, llSenderPassportImage;
    View buttonAreaForRemittanceReview;
    SearchByPinAndDateRequest searchByPinAndDateRequest;
    SearchByPinAndDateResponseBody searchByPinAndDateResponseBody;
    SearchByPinAndDateResponse searchByPinAndDateResponse;
    FingerPrintInfo fingerPrintInfo;
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private int NETWORK_REQUEST_COUNT = 0;
    private String TAG = IncentiveRequestActivity.class.getSimpleName();
    /**
     * Time from SystemClock.elapsedRealtime of the last submit tap that was accepted. The positive
     * button handler uses it to ignore taps that come within 6000 ms of that one.
     */
    private long mLastClickTime = 0;
    /**
     * Remittance amount in BDT, set in registerUI. It is the actual amount when the response has
     * one, and the probable amount otherwise. Comparing it with StaticData.REMITTANCE_THRESHOLD
     * decides whether a passport number is required.
     */
    private double amount = 0.0;
    /**
     * File path returned by the capture screen for the passport image. It stays empty until a
     * capture succeeds. It is passed back to the capture screen as the "imagepath" extra on the
     * next capture, and its trimmed length must exceed 60 for submit to go ahead.
     */
    String passPortImagePath = "";
    /**
     * File path returned by the capture screen for the job ID image, handled like
     * passPortImagePath but under request code 112.
     */
    String jobIdImagePath = "";
    /**
     * Kept equal to the passport number text view by the TextWatcher in registerUI. It is sent in
     * the request body and must be non-blank when amount reaches the threshold.
     */
    String senderPassportNumber = "";
    /**
     * Both SDK names are copied from MetaDataProvider in init and sent to the fingerprint
     * verifier.
     */
    String clientSideSDK = "";
    String serverSideSDK = "";
    /**
     * Matching mode copied in init. onActivityResult compares it with the fpStatus returned by the
     * verifier to decide whether to submit.
     */
    String fpMatchMode = "";
    /**
     * Falls back to 3 in init when MetaDataProvider reports 0.
     */
    int noOfFpVerificationRetryValue = 3;
    private int REQUEST_CODE_PROMO = 1;
    private TextView lblMessage;
    String promoCode = "";
    boolean isPromoGiven = false;
    /**
     * Hex strings of the captured passport and job ID image bytes, filled in onActivityResult only
     * when the file exists. Both go into the request body, and the job ID string must be longer
     * than 50 characters before submit proceeds.
     */
    String passportPhotoContent = "";
    String jobIdPhotoContent = "";

    /**
     * init must run first. It reads the stored search response that loadData and registerUI both
     * use. A null body leaves the amount at 0.0 in registerUI.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_incentive_request);
        init();
        loadData();
        registerUI();
    }

    /**
     * Wires the header buttons, the submit and cancel buttons, the passport number field and the
     * two image capture views. It also sets amount, which the submit handler reads when it checks
     * the threshold.
     */
    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                IncentiveRequestActivity.this.userProfile(v, IncentiveRequestActivity.this);
            }
        });
        // Picks the actual amount when it is present and the probable amount otherwise. For
        // example, an actual amount of null with a probable amount of 5000.0 gives an amount of
        // 5000.0. When the body is null, amount stays 0.0.
        if (searchByPinAndDateResponseBody != null) {
        if(searchByPinAndDateResponseBody.getActualAmountInBDT()==null){
            amount = searchByPinAndDateResponseBody.getProbableAmountInBdt();
        }else{
            amount = searchByPinAndDateResponseBody.getActualAmountInBDT();
        }
        }
        ViewUtilities.buttonController(buttonAreaForRemittanceReview, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Debounce: if a tap arrives 2 s after an accepted tap, 2000 < 6000, so it returns
                // without doing anything. The time is recorded only for taps that pass, before any
                // validation, so a tap that then fails a check still blocks the next 6 s.
                if (SystemClock.elapsedRealtime() - mLastClickTime < 6000)
                    return;
                mLastClickTime = SystemClock.elapsedRealtime();
                // The checks run in a fixed order: job ID image content, then passport image path,
                // then amount against the threshold, then passport number. Only the first failing
                // check shows its alert, so the user fixes one item at a time.
                if(jobIdPhotoContent.trim().length() > 50){
                    if (passPortImagePath.trim().length() > 60) {
                        // Below the threshold, no passport number is needed. At or above it,
                        // senderPassportNumber must be non-blank after trimming.
                        if (amount < StaticData.REMITTANCE_THRESHOLD) {
                            goToNext();
                        } else {
                            if (senderPassportNumber.trim().length() > 0) {
                                goToNext();
                            } else {
                                AppUtils.showOkButtonMaterialMessageDialog(IncentiveRequestActivity.this, getString(R.string.lbl_alert), getResources().getString(R.string.lbl_please_input_passport_number), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, R.color.soft_red);
                            }
                        }
                    } else {
                        AppUtils.showOkButtonMaterialMessageDialog(IncentiveRequestActivity.this, getString(R.string.lbl_alert), getResources().getString(R.string.lbl_please_capture_passport_image), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.soft_red);
                    }
                }else{
                    AppUtils.showOkButtonMaterialMessageDialog(IncentiveRequestActivity.this, getString(R.string.lbl_alert), getResources().getString(R.string.lbl_please_capture_job_id_image), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.soft_red);
                }
            }

            @Override
            public void onNegativeClick(View v) {
                // Cancel passes to cancelOperation, inherited from BaseActivity, with this
                // activity as context.
                cancelOperation(IncentiveRequestActivity.this);
            }
        }, getResources().getString(R.string.lbl_submit), getResources().getString(R.string.lbl_cancel));

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(IncentiveRequestActivity.this);
            }
        });
        // Tapping the passport number field opens the input widget instead of editing in place.
        // The chosen number comes back through onActivityResult, which sets this view's text, and
        // the TextWatcher then copies it into senderPassportNumber.
        txtSenderPassportNumberInIncentiveRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Widget configuration. The validation pattern accepts one letter followed by
                    // 8 digits, or two letters followed by 7 digits, so "AB1234567" passes. Only
                    // letters and digits can be typed.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                    // Prefills the widget with the number already shown, so reopening it edits the
                    // current value.
                    jsonObject.put("inputText", txtSenderPassportNumberInIncentiveRequest.getText().toString());
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If the configuration cannot be parsed or updated, the same configuration is
                    // sent without the current text, so the widget still opens but empty.
                    openInputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                }
            }
        });
        imvSendersPassportInIncentiveRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Opens the ID capture screen for the passport image. The previous path is
                    // passed as "imagepath" so the screen can receive the earlier capture. The
                    // result comes back under request code 111.
                    Intent captureImage = new Intent(IncentiveRequestActivity.this, NIDCaptureActivity.class);
                    if (passPortImagePath != null) {
                        captureImage.putExtra("imagepath", passPortImagePath);
                    }
                    startActivityForResult(captureImage, 111);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        imvSendersJobIdInIncentiveRequest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Same capture flow for the job ID image, returning under request code 112.
                    Intent captureImage = new Intent(IncentiveRequestActivity.this, NIDCaptureActivity.class);
                    if (jobIdImagePath != null) {
                        captureImage.putExtra("imagepath", jobIdImagePath);
                    }
                    startActivityForResult(captureImage, 112);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Only afterTextChanged is used. It keeps senderPassportNumber equal to the field on every
        // change, including changes made from onActivityResult.
        txtSenderPassportNumberInIncentiveRequest.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                senderPassportNumber = s.toString();
            }
        });

    }

    /**
     * When StaticData.isRedirect is set, the request is submitted with no fingerprint step, and
     * fingerPrintInfo keeps whatever value it already has (null unless a verification ran).
     * Otherwise the recipient's enrolled finger list goes to the verifier, and submission waits
     * for its result.
     */
    private void goToNext() {
        if(StaticData.isRedirect){
            serviceCallForRemittanceIncentiveRequest();
        }else{
            requestForSingleFpVerification(searchByPinAndDateResponseBody.getEnrolledFpList());
        }

    }

    /**
     * Builds the verification request and the screen configuration as JSON strings in intent
     * extras and starts FingerprintVerificationActivity. The result returns under request code
     * 502, which onActivityResult handles.
     */
    private void requestForSingleFpVerification(String enrolledFPList) {
        Intent intent = new Intent(IncentiveRequestActivity.this, FingerprintVerificationActivity.class);

        JSONObject fpVerificationJsonRequest = new JSONObject();
        try {
            // The template declares every key the verifier reads. Each put below replaces one
            // value. With org.json, putting a null value removes that key, for example when there
            // is no recipient photo.
            fpVerificationJsonRequest = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");

            fpVerificationJsonRequest.put("idType", "");
            fpVerificationJsonRequest.put("idNo", "");
            fpVerificationJsonRequest.put("finger_list", enrolledFPList);
            fpVerificationJsonRequest.put("photo_string", searchByPinAndDateResponseBody.getRecipientPhotoContent());
            // Reads the matching mode straight from MetaDataProvider. This is the same source init
            // copies into fpMatchMode, which onActivityResult later compares against.
            fpVerificationJsonRequest.put("fpMatchMode", MetaDataProvider.fpMatchingMode);
            fpVerificationJsonRequest.put("clientSideSDK", clientSideSDK);
            fpVerificationJsonRequest.put("serverSideSDK", serverSideSDK);
            intent.putExtra("FP_VERIFICATION_KEY", fpVerificationJsonRequest.toString());
            // Screen configuration built by string concatenation, with the incentive request title
            // and an empty subtitle.
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"" + getString(R.string.lbl_incentive_request) + "\",\"sub_title\":\"" + "" + "\"}");

            LoggerUtils.bigD(TAG, fpVerificationJsonRequest.toString());

            startActivityForResult(intent, 502);
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.showMessagebtnOK(IncentiveRequestActivity.this, "Remittance Incentive", "Error: " + e.getMessage());
        }
    }

    /**
     * Copies the trace ID and hop count from the stored save detail response into
     * RequestIDHandler. A null trace ID becomes "". Any exception, such as a missing stored
     * response or header, resets both values to "" and 0.
     */
    private void setTraceIDAndHopCountFromIFRSaveDetailResonse() {
        try {
            SaveDetailV2Response saveDetailV2Response = new IFRRequestV2SaveDetailResponseDAO().getIFRSaveDetailResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(saveDetailV2Response.getHeader().getTraceId() != null ? saveDetailV2Response.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(saveDetailV2Response.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Turns the progress dialog from serviceCallForRemittanceIncentiveRequest into an error
     * display: progress stops, the message shows in light red, and a single OK button dismisses
     * the dialog. Both the network error callback and the non-200 or parse failure paths in
     * handleSuccessOfIncentiveRequestDetail end here.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.setCancelable(false);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        // The negative button is enabled but hidden, so OK is the only way to close the dialog,
        // since it is also not cancelable.
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Sets the screen title, then fills the review views from the stored search response.
     */
    private void loadData() {
        setTitle(getString(R.string.lbl_incentive_request));
        loadIFRRequestDataForReview();
    }

    /**
     * Fills the review fields from the stored search response. If there is no response body, it
     * shows a message, clears every stored model except the agent result, and opens the PIN and
     * date search.
     */
    private void loadIFRRequestDataForReview() {
        if (searchByPinAndDateResponseBody != null) {
            // A non-blank TT number shows the TT row. Without one, the else branch hides
            // ttNumberArea and replaces the text of the sender name and sender country number
            // labels with the label_9_numberpad and label_10_numberpad resources.
            if (searchByPinAndDateResponseBody.getTtNumber() != null && searchByPinAndDateResponseBody.getTtNumber().trim().length() > 0) {
                // Each photo is built from the response's photo content string through
                // AppUtils.createImageFromString.
                imvCustomerPhotoInIncentiveRequest.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoContent()));
                imvNIDFrontInIncentiveRequest.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoFrontContent()));
                imvNIDBackInIncentiveRequest.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoBackContent()));
                txtReceiversNameInIncentiveRequest.setText(searchByPinAndDateResponseBody.getRecipientName());
                txtMobileNumberInIncentiveRequest.setText(searchByPinAndDateResponseBody.getRecipientMobileNo());
                txtPhotoIDTypeInIncentiveRequest.setText(AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(searchByPinAndDateResponseBody.getPhotoIdType()));
                txtPhotoIDNumberInIncentiveRequest.setText(searchByPinAndDateResponseBody.getPhotoId());
                // Uses the same actual-or-probable choice as registerUI. For example, an actual
                // amount of null with a probable amount of 5000.0 shows 5000.0 in taka format.
                txtAmountInIncentiveRequest.setText(AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getActualAmountInBDT()==null?searchByPinAndDateResponseBody.getProbableAmountInBdt():searchByPinAndDateResponseBody.getActualAmountInBDT()));
                // A missing incentive amount shows "N/A" instead of a formatted number.
                txtIncentiveAmountInIncentiveRequest.setText(searchByPinAndDateResponseBody.getIncentiveAmount()==null?"N/A":AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getIncentiveAmount()));
                txtExchangeHouseInIncentiveRequest.setText(searchByPinAndDateResponseBody.getExHouseName());
                txtPinNumberInIncentiveRequest.setText(searchByPinAndDateResponseBody.getPin());
                txtTTNumberInIncentiveRequest.setText(searchByPinAndDateResponseBody.getTtNumber() != null?searchByPinAndDateResponseBody.getTtNumber():"N/A");
                txtSenderNameInIncentiveRequest.setText(searchByPinAndDateResponseBody.getSenderName());
                txtSenderCountryInIncentiveRequest.setText(searchByPinAndDateResponseBody.getSenderCountry());
            } else {
                ttNumberArea.setVisibility(View.GONE);
                imvCustomerPhotoInIncentiveRequest.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoContent()));
                imvNIDFrontInIncentiveRequest.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoFrontContent()));
                imvNIDBackInIncentiveRequest.setImageBitmap(AppUtils.createImageFromString(searchByPinAndDateResponseBody.getRecipientPhotoBackContent()));
                txtReceiversNameInIncentiveRequest.setText(searchByPinAndDateResponseBody.getRecipientName());
                txtMobileNumberInIncentiveRequest.setText(searchByPinAndDateResponseBody.getRecipientMobileNo());
                txtPhotoIDTypeInIncentiveRequest.setText(AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(searchByPinAndDateResponseBody.getPhotoIdType()));
                txtPhotoIDNumberInIncentiveRequest.setText(searchByPinAndDateResponseBody.getPhotoId());
                txtAmountInIncentiveRequest.setText(AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getActualAmountInBDT()==null?searchByPinAndDateResponseBody.getProbableAmountInBdt():searchByPinAndDateResponseBody.getActualAmountInBDT()));
                txtIncentiveAmountInIncentiveRequest.setText(searchByPinAndDateResponseBody.getIncentiveAmount()!=null? AppUtils.AmountInTakaFormat(searchByPinAndDateResponseBody.getIncentiveAmount()):"N/A");
                txtExchangeHouseInIncentiveRequest.setText(searchByPinAndDateResponseBody.getExHouseName());
                txtPinNumberInIncentiveRequest.setText(searchByPinAndDateResponseBody.getPin());
                txtSenderNameInIncentiveRequest.setText(searchByPinAndDateResponseBody.getSenderName());
                txtSenderCountryInIncentiveRequest.setText(searchByPinAndDateResponseBody.getSenderCountry());
                senderCountryTextNumber.setText(getResources().getText(R.string.label_10_numberpad));
                senderNameTextNumber.setText(getResources().getText(R.string.label_9_numberpad));
            }
            if (amount < StaticData.REMITTANCE_THRESHOLD) {
                llSenderPassportImage.setVisibility(View.VISIBLE);
            } else {
                llSenderPassportImage.setVisibility(View.GONE);
            }
        } else {
            // Without a response body there is nothing to review. The dialog's only action sends
            // the user back to the search screen and closes this one.
            AppUtils.showOkButtonMaterialMessageDialogue(IncentiveRequestActivity.this, getResources().getString(R.string.lbl_incentive_request), getString(R.string.lbl_dial_enter_all_remittance_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                    ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                    // Clears stored screen data, but not the agent's login result, before
                    // restarting the flow at the PIN and date search.
                    modelContainerDAO.removeAllExceptAgentResult();
                    startActivity(IncentiveRequestActivity.this, IncentiveSearchByPinAndDateActivity.class);
                    finish();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Loads the stored search request and response through their DAOs and copies fingerprint
     * settings from MetaDataProvider. It binds every view with findViewById, including the
     * inherited header views. It must run before loadData and registerUI, because both use these
     * views and the response body.
     */
    private void init() {
        searchByPinAndDateRequest = new SearchByPinAndDateRequestDAO().getSearchByPinAndDateRequestObject();
        fpMatchMode = MetaDataProvider.fpMatchingMode;
        clientSideSDK = MetaDataProvider.clientSideSDK;
        serverSideSDK = MetaDataProvider.serverSideSDK;
        // A retry value of 0 from MetaDataProvider is treated as unset and becomes 3. Any other
        // value, including a negative one, is used as given.
        noOfFpVerificationRetryValue = MetaDataProvider.noOfFpVerificationRetryValue != 0 ? MetaDataProvider.noOfFpVerificationRetryValue : 3;
        // These two header views are fields inherited from BaseActivity. They are bound here so
        // registerUI can attach the logout and back listeners.
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvCustomerPhotoInIncentiveRequest = (ImageView) findViewById(R.id.imvCustomerPhotoInIncentiveRequest);
        imvNIDFrontInIncentiveRequest = (ImageView) findViewById(R.id.imvNIDFrontInIncentiveRequest);
        imvNIDBackInIncentiveRequest = (ImageView) findViewById(R.id.imvNIDBackInIncentiveRequest);
        imvSendersJobIdInIncentiveRequest = (ImageView) findViewById(R.id.imvSendersJobIdInIncentiveRequest);
        imvSendersPassportInIncentiveRequest = (ImageView) findViewById(R.id.imvSendersPassportInIncentiveRequest);
        txtReceiversNameInIncentiveRequest = (TextView) findViewById(R.id.txtReceiversNameInIncentiveRequest);
        txtMobileNumberInIncentiveRequest = (TextView) findViewById(R.id.txtMobileNumberInIncentiveRequest);
        llSenderPassportImage = (LinearLayout) findViewById(R.id.llSenderPassportImage);
        txtPhotoIDTypeInIncentiveRequest = (TextView) findViewById(R.id.txtPhotoIDTypeInIncentiveRequest);
        txtPhotoIDNumberInIncentiveRequest = (TextView) findViewById(R.id.txtPhotoIDNumberInIncentiveRequest);
        ttNumberArea = (LinearLayout) findViewById(R.id.ttNumberArea);
        txtAmountInIncentiveRequest = (TextView) findViewById(R.id.txtAmountInIncentiveRequest);
        txtExchangeHouseInIncentiveRequest = (TextView) findViewById(R.id.txtExchangeHouseInIncentiveRequest);
        txtPinNumberInIncentiveRequest = (TextView) findViewById(R.id.txtPinNumberInIncentiveRequest);
        txtTTNumberInIncentiveRequest = (TextView) findViewById(R.id.txtTTNumberInIncentiveRequest);
        txtSenderNameInIncentiveRequest = (TextView) findViewById(R.id.txtSenderNameInIncentiveRequest);
        txtSenderCountryInIncentiveRequest = (TextView) findViewById(R.id.txtSenderCountryInIncentiveRequest);
        txtSenderPassportNumberInIncentiveRequest = (TextView) findViewById(R.id.txtSenderPassportNumberInIncentiveRequest);
        senderCountryTextNumber = (TextView) findViewById(R.id.senderCountryTextNumber);
        senderNameTextNumber = (TextView) findViewById(R.id.senderNameTextNumber);
        txtIncentiveAmountInIncentiveRequest = (TextView) findViewById(R.id.txtIncentiveAmountInIncentiveRequest);
        // The submit and cancel buttons live in this container, which
        // ViewUtilities.buttonController wires in registerUI.
        buttonAreaForRemittanceReview = findViewById(R.id.buttonAreaForRemittanceV2RequestReview);
        lblReceiversNameInIncentiveRequest = (TextView) findViewById(R.id.lblReceiversNameInIncentiveRequest);
        lblMobileNumberInIncentiveRequest = (TextView) findViewById(R.id.lblMobileNumberInIncentiveRequest);
        lblAmountInIncentiveRequest = (TextView) findViewById(R.id.lblAmountInIncentiveRequest);
        lblExchangeHouseInIncentiveRequest = (TextView) findViewById(R.id.lblExchangeHouseInIncentiveRequest);
        lblPinNumberInIncentiveRequest = (TextView) findViewById(R.id.lblPinNumberInIncentiveRequest);
        lblTTNumberInIncentiveRequest = (TextView) findViewById(R.id.lblTTNumberInIncentiveRequest);
        lblSenderNameInIncentiveRequest = (TextView) findViewById(R.id.lblSenderNameInIncentiveRequest);
        lblSenderCountryInIncentiveRequest = (TextView) findViewById(R.id.lblSenderCountryInIncentiveRequest);
        lblJobId = (TextView) findViewById(R.id.lblJobId);
        lblPassport = (TextView) findViewById(R.id.lblPassport);

        // The body can be null. loadIFRRequestDataForReview and registerUI both handle that case.
        searchByPinAndDateResponse = new SearchByPinAndDateResponseDAO().getSearchByPinAndDateResponseObject();
        searchByPinAndDateResponseBody = searchByPinAndDateResponse.getBody();
    }

    /**
     * The hardware back button does nothing here. Leaving the screen goes through the header back
     * button, which calls goingBack, or through cancel.
     */
    @Override
    public void onBackPressed() {

    }

    /**
     * Opens WidgetActivity with a promo code input configuration. The validation pattern allows up
     * to 35 letters, digits, spaces and listed symbols. The request code is REQUEST_CODE_PROMO.
     */
    private void requestForPromoCode() {

        try {
            Intent i = new Intent(this, WidgetActivity.class);
            JSONObject jsonObject = new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09cd\u09b0\u09ae\u09cb \u0995\u09cb\u09a1 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09cd\u09b0\u09ae\u09cb \u0995\u09cb\u09a1 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09aa\u09cd\u09b0\u09ae\u09cb \u0995\u09cb\u09a1 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}");

            i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Routes results by request code: 502 for fingerprint verification, 111 for the passport
     * capture, 112 for the job ID capture and 2001 for the passport number widget. Only RESULT_OK
     * is handled, and any other code or result is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 502) {
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(TAG, "FPMatchingMode : " + fpMatchMode + " fpVerificationResult: " + fpVerificationResult);
            try {
                // Each matching mode must come with its own status. CLIENT_SIDE_ON_DEVICE needs
                // SCANNED_AND_CLIENT_SIDE_VERIFIED, CLIENT_SIDE_ON_SERVICE needs
                // SCANNED_AND_SERVER_SIDE_VERIFIED, and CLIENT_SIDE_SCAN needs
                // SCANNED_FOR_SERVER_SIDE_VERIFICATION. Any other pairing leaves the screen as it
                // is, with no submission and no message.
                if (fpMatchMode.equalsIgnoreCase(FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_DEVICE.toString()) && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                    // The verifier's samples are turned into fingerPrintInfo before the submit
                    // call, which reads that field when it builds the request body.
                    fingerPrintInfo = setFingerPrintInfo(fpVerificationResult);
                    serviceCallForRemittanceIncentiveRequest();

                } else if (fpMatchMode.equalsIgnoreCase(FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE.toString()) && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                    fingerPrintInfo = setFingerPrintInfo(fpVerificationResult);
                    serviceCallForRemittanceIncentiveRequest();
                } else if (fpMatchMode.equalsIgnoreCase(FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN.toString()) && new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                    fingerPrintInfo = setFingerPrintInfo(fpVerificationResult);
                    serviceCallForRemittanceIncentiveRequest();
                }
            } catch (JSONException e) {
                // A result without fpStatus, or one that is not valid JSON, ends here with the
                // error message in an OK dialog.
                e.printStackTrace();
                AppUtils.showMessagebtnOK(IncentiveRequestActivity.this, "Incentive request", "Error: " + e.getMessage());
            }
        } else if (requestCode == 111 && resultCode == RESULT_OK) {

            try {
                // The new path replaces the old one even before the file check. Only when the file
                // exists are the label hidden, the preview shown and the hex content refreshed.
                passPortImagePath = data.getStringExtra("imagepath");
                File passportImageFile = new File(passPortImagePath);
                ImageCompressor.getImageFileProperties(passportImageFile);
                if (passportImageFile.exists()) {
                    lblPassport.setVisibility(View.GONE);
                    imvSendersPassportInIncentiveRequest.setBackgroundResource(0);
                    imvSendersPassportInIncentiveRequest.setImageBitmap(BitmapFactory.decodeFile(passportImageFile.getAbsolutePath()));
                    // Reads the image file bytes and stores them as a hex string for the request
                    // body.
                    passportPhotoContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(passPortImagePath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 112 && resultCode == RESULT_OK) {

            try {
                // Same handling as the passport capture, applied to the job ID image fields.
                jobIdImagePath = data.getStringExtra("imagepath");
                File jobIdImageFile = new File(jobIdImagePath);
                ImageCompressor.getImageFileProperties(jobIdImageFile);
                if (jobIdImageFile.exists()) {
                    lblJobId.setVisibility(View.GONE);
                    imvSendersJobIdInIncentiveRequest.setBackgroundResource(0);
                    imvSendersJobIdInIncentiveRequest.setImageBitmap(BitmapFactory.decodeFile(jobIdImageFile.getAbsolutePath()));
                    jobIdPhotoContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(jobIdImagePath));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (resultCode == RESULT_OK && requestCode == 2001) {

            // The widget returns a comma-separated value, and only the second part is used. For
            // example, "passport,AB1234567" splits into 2 parts and sets the field to "AB1234567".
            // A value with any other number of parts changes nothing.
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            if (value != null) {
                String[] commaSeparatedData = value.split(",");
                if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null) {
                    txtSenderPassportNumberInIncentiveRequest.setText(commaSeparatedData[1]);
                }
            }
        }
    }

    /**
     * Shows a non-cancelable progress dialog with both buttons disabled and hidden. It then starts
     * an asynchronous call to the submit URL with header, meta and body from
     * IncentiveRequestCreator. The body combines fingerPrintInfo, the passport number, both image
     * hex strings, the stored search response and request, and the stored role info response.
     */
    private void serviceCallForRemittanceIncentiveRequest() {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(IncentiveRequestActivity.this).title(getResources().getString(R.string.lbl_incentive_request)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_submitting_request)).contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_ok)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).
                negativeText(getResources().getString(R.string.lbl_cancel)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).show();
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        new AppUtils.AsyncTaskApiCall(IncentiveURL.URL_SUBMIT_INCENTIVE_REQUEST,
                IncentiveRequestCreator.getHeaderForIncentiveRequestSave(IncentiveRequestActivity.this),
                IncentiveRequestCreator.getMetaForIncentiveRequestSave(),
                IncentiveRequestCreator.getBodyForIncentiveRequestSave(fingerPrintInfo, senderPassportNumber, passportPhotoContent, jobIdPhotoContent, searchByPinAndDateResponse, searchByPinAndDateRequest, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The same dialog is passed on, so the success handler can dismiss it or
                        // turn it into an error display.
                        handleSuccessOfIncentiveRequestDetail(materialDialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The error text joins the code and message with a space. For example,
                        // code 500 with message "Timeout" shows "500 Timeout".
                        failureDialogue(materialDialog, errorCode + " " + msg);
                    }
                }).execute();
    }

    /**
     * Reads responseCode and responseMessage from the JSON header. Only the string "200" counts as
     * success. Success dismisses the dialog, stores the Gson-parsed response through
     * IncentiveRequestResponseDAO and opens IncentiveRequestFinishActivity. Any other code shows
     * responseMessage, and a missing header or key, or unparsable JSON, shows the exception
     * message.
     */
    private void handleSuccessOfIncentiveRequestDetail(MaterialDialog materialDialog, String result) {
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
                IncentiveRequestResponse incentiveRequestResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, IncentiveRequestResponse.class);
                // The finish screen is started only after this store, so it can read the saved
                // response.
                new IncentiveRequestResponseDAO().addIncentiveRequestResponseToJSON(incentiveRequestResponse);
                startActivity(IncentiveRequestActivity.this, IncentiveRequestFinishActivity.class, true);
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            failureDialogue(materialDialog, e.getMessage());
            e.printStackTrace();

        }
    }

    /**
     * Builds an intermediate JSON object from the verifier result, the device model from the
     * stored role info response and the recipient's enrolled finger list, then maps it to
     * FingerPrintInfo with Gson. If query_samples or query_samples_meta is missing, the
     * JSONException is caught and an empty FingerPrintInfo is returned.
     */
    private FingerPrintInfo setFingerPrintInfo(String fpVerificationResult) {
        FingerPrintInfo fingerPrintInfo = new FingerPrintInfo();
        try {
            JSONObject fpVerificationResultJSONObject = new JSONObject(fpVerificationResult);
            JSONObject query_samples = (fpVerificationResultJSONObject.getJSONObject("query_samples"));
            JSONObject query_samples_meta = fpVerificationResultJSONObject.getJSONObject("query_samples_meta");
            JSONObject fingerprintInfo = new JSONObject();
            // The verifier's sample objects are nested as they are under queryTemplates and
            // queryTemplatesMeta, the keys Gson maps onto FingerPrintInfo.
            fingerprintInfo.put("queryTemplates", query_samples);
            fingerprintInfo.put("queryTemplatesMeta", query_samples_meta);
            fingerprintInfo.put("queryFpDeviceModel", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFpDeviceModelOid());
            // A null enrolled finger list is sent as "".
            fingerprintInfo.put("enrolledFpList", searchByPinAndDateResponseBody.getEnrolledFpList() != null ? searchByPinAndDateResponseBody.getEnrolledFpList() : "");


            fingerPrintInfo = new GsonBuilder().create().fromJson(fingerprintInfo.toString(), FingerPrintInfo.class);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fingerPrintInfo;
    }
}
