/*
 * onActivityResult drives the flow: Submit starts either the OTP path or the fingerprint path,
 * each comes back through onActivityResult under its own request code, and both end in
 * serviceCallForDisbursement. A successful disbursement is stored and handed to receipt printing,
 * and the return from printing shows a final dialog, clears the stored models except the agent
 * result and opens the dashboard. The remittance comes from the get-by-PIN response stored
 * earlier, and the role enquiry response supplies the branch, agent, device and printer ids used
 * by every step. Each network call shows a non-cancelable progress dialog that showMessage turns
 * into an error message with an OK button, leaving the user on this screen to submit again.
 */
package net.lorvorix.android.abs.remittancev2.disbursement.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIdResponseBody;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivityV2;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.receiptprint.ReceiptPrintManager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.FingerPrintInfo;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.remittancev2.disbursement.models.DisbursementBody;
import net.lorvorix.android.abs.remittancev2.disbursement.models.DisbursementResponseV2;
import net.lorvorix.android.abs.remittancev2.disbursement.models.DisbursementResponseV2DAO;
import net.lorvorix.android.abs.remittancev2.disbursement.models.GetByPinResponseV2DAO;
import net.lorvorix.android.abs.remittancev2.disbursement.models.Remittance;
import net.lorvorix.android.abs.remittancev2.disbursement.models.RemittanceDisbursementReceipt;
import net.lorvorix.android.abs.remittancev2.disbursement.utils.RemittanceDisbursementV2ModelCreator;
import net.lorvorix.android.abs.remittancev2.disbursement.utils.RemittanceDisbursementV2URL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Shows the remittance found by PIN, has the recipient's finger scanned (or, for a remittance to be disbursed by
 * OTP, asks for an OTP sent to the recipient's mobile and has it typed in), disburses the remittance in cash
 * (remittance/transaction/v3/disburse; the service matches the finger or the OTP) and prints the receipt.
 */
public class RemittanceReviewV2ForDisbursementActivity extends BaseActivity {

    /**
     * onActivityResult tells the steps apart by these request codes, so they must differ from each
     * other and from ReceiptPrintManager.PRINT_RECEIPT.
     */
    private static final int REQUEST_FP_VERIFICATION = 502;
    private static final int REQUEST_OTP = 503;

    /**
     * Read once in onCreate and used by every later step, from the verification inputs to the
     * disbursement body.
     */
    private Remittance remittance;
    private View buttonArea;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_remittance_review_v2_for_disbursement);
        setTitle(getString(R.string.lbl_remittance_disbursement));
        // imvBackInNewHeader and imvLogoutInNewHeader are inherited from BaseActivity and are
        // looked up here before the back arrow's listener is set.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        buttonArea = findViewById(R.id.buttonAreaForRemittanceReviewV2);

        // Needs the get-by-PIN response to be stored before this screen opens; the sender line
        // joins name and country with a comma, and a null part prints as "null".
        remittance = new GetByPinResponseV2DAO().getGetByPINResponseV2Object().getBody().getRemittanceResponse();
        ((TextView) findViewById(R.id.txtRecipientNameInRemittanceReviewV2)).setText(remittance.getRecipientName());
        ((TextView) findViewById(R.id.txtMobileNoInRemittanceReviewV2)).setText(remittance.getRecipientMobileNo());
        ((TextView) findViewById(R.id.txtAmountInRemittanceReviewV2)).setText(AppUtils.AmountInTakaFormat(remittance.getActualAmountInBDT()));
        ((TextView) findViewById(R.id.txtExchangeHouseInRemittanceReviewV2)).setText(remittance.getExHouseName());
        ((TextView) findViewById(R.id.txtPinInRemittanceReviewV2)).setText(remittance.getPin());
        ((TextView) findViewById(R.id.txtSenderInRemittanceReviewV2)).setText(remittance.getSenderName() + ", " + remittance.getSenderCountry());

        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Only the value "yes", in any letter case, picks the OTP path; null or any other
                // value goes to fingerprint verification.
                if ("yes".equalsIgnoreCase(remittance.getDisburseByOtp())) {
                    serviceCallForOtp();
                } else {
                    requestForFpVerification();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                cancelOperation(RemittanceReviewV2ForDisbursementActivity.this);
            }
        }, getString(R.string.lbl_submit), getString(R.string.lbl_cancel));

        // The header back arrow leaves through goingBack, the way off this screen besides Cancel
        // and the final dialog.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(RemittanceReviewV2ForDisbursementActivity.this);
            }
        });
    }

    /**
     * Left empty, so the system back key does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }

    /** The recipient's enrolled fingers are scanned here; the disburse call carries them to the service to match. */
    private void requestForFpVerification() {
        try {
            JSONObject inputJSON = new JSONObject();
            // The verification screen is asked only to scan, and onActivityResult then expects the
            // status SCANNED_FOR_SERVER_SIDE_VERIFICATION; both SDK names come from
            // MetaDataProvider.
            inputJSON.put("fpMatchMode", FpDriverUtilities.FpMatchMode.CLIENT_SIDE_SCAN.toString());
            inputJSON.put("clientSideSDK", MetaDataProvider.clientSideSDK);
            inputJSON.put("serverSideSDK", MetaDataProvider.serverSideSDK);
            // A missing photo falls back to "" so the key is always present, whereas org.json's
            // put drops finger_list when the enrolled list is null.
            inputJSON.put("photo_string", remittance.getRecipientPhotoContent() != null ? remittance.getRecipientPhotoContent() : "");
            inputJSON.put("finger_list", remittance.getEnrolledFpList());
            inputJSON.put("idType", "");
            inputJSON.put("idNo", "");
            Intent intent = new Intent(this, FingerprintVerificationActivity.class);
            intent.putExtra("FP_VERIFICATION_KEY", inputJSON.toString());
            // The configuration is built by string concatenation, so the title string must contain
            // no double quote or backslash for the text to stay valid JSON.
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"" + getString(R.string.lbl_remittance_disbursement) + "\",\"sub_title\":\"\"}");
            startActivityForResult(intent, REQUEST_FP_VERIFICATION);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Any result other than RESULT_OK from the scan or the OTP screen is ignored, leaving
            // the user on this screen.
            if (requestCode == REQUEST_FP_VERIFICATION && resultCode == RESULT_OK) {
                // data is read only on RESULT_OK; its JSON carries fpStatus and the query samples
                // that fingerPrintInfo copies.
                JSONObject result = new JSONObject(data.getStringExtra("FP_VERIFICATION_KEY"));
                // Any other fpStatus is ignored, so no disbursement is sent.
                if (result.getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                    serviceCallForDisbursement(fingerPrintInfo(result), null);
                }
            } else if (requestCode == REQUEST_OTP && resultCode == RESULT_OK) {
                // The OTP path sends no fingerprint, just as the fingerprint path sends no OTP.
                serviceCallForDisbursement(null, data.getStringExtra("otp"));
            } else if (requestCode == ReceiptPrintManager.PRINT_RECEIPT) {
                AppUtils.showOkButtonMaterialMessageDialogue(this, getString(R.string.lbl_remittance_disbursement),
                        getString(R.string.lbl_remittance_disbursed), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(RemittanceReviewV2ForDisbursementActivity.this, DashBoardActivity.class, true);
                            }
                        }, R.color.black);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Renames the scan result's keys to the ones FingerPrintInfo expects and lets Gson map them,
     * for example query_samples becomes queryTemplates and query_samples_meta becomes
     * queryTemplatesMeta.
     */
    private FingerPrintInfo fingerPrintInfo(JSONObject result) throws JSONException {
        JSONObject fingerprint = new JSONObject();
        fingerprint.put("queryTemplates", result.getJSONObject("query_samples"));
        fingerprint.put("queryTemplatesMeta", result.getJSONObject("query_samples_meta"));
        // The fingerprint device model comes from the role enquiry response, not from the scan
        // result.
        fingerprint.put("queryFpDeviceModel", new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getFpDeviceModelOid());
        // A missing enrolled list is sent as "" so the field is always filled.
        fingerprint.put("enrolledFpList", remittance.getEnrolledFpList() != null ? remittance.getEnrolledFpList() : "");
        return new GsonBuilder().create().fromJson(fingerprint.toString(), FingerPrintInfo.class);
    }

    /** remittance/request/v1/request-for-otp: the service sends an OTP to the recipient's mobile, which is then typed in. */
    private void serviceCallForOtp() {
        // The role response is passed both whole and as its role id to the OTP request body
        // builder.
        AmpereEnquiryGetInfoByRoleIdResponse role = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject();
        final MaterialDialog dialog = progress(getString(R.string.lbl_send_otp), getString(R.string.lbl_dial_sending_otp));

        new AppUtils.AsyncTaskApiCall(RemittanceDisbursementV2URL.URL_REMITTANCE_OTP,
                RemittanceDisbursementV2ModelCreator.getRequestForOTPRequestHeader(this),
                RemittanceDisbursementV2ModelCreator.getRequestForOTPRequestMeta(),
                RemittanceDisbursementV2ModelCreator.getRequestForOTPRequestBody(remittance.getOid(), remittance.getPin(), role.getBody().getRoleId(), role),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        try {
                            JSONObject header = new JSONObject(result).getJSONObject("header");
                            // responseCode is compared as the string "200"; any other code shows
                            // the service's responseMessage in the progress dialog and stops
                            // before the OTP screen opens.
                            if (!header.getString("responseCode").equalsIgnoreCase("200")) {
                                showMessage(dialog, header.getString("responseMessage"));
                                return;
                            }
                            dialog.dismiss();
                            // The OTP entry screen shows this mobile number, and its result
                            // returns under REQUEST_OTP with the typed code in the "otp" extra.
                            Intent intent = new Intent(RemittanceReviewV2ForDisbursementActivity.this, MobileVerificationActivityV2.class);
                            intent.putExtra("mobileNumber", remittance.getRecipientMobileNo());
                            startActivityForResult(intent, REQUEST_OTP);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            showMessage(dialog, e.getMessage());
                        }
                    }

                    @Override
                    public void onError(String msg, int apiStatusCode) {
                        // Call failures show the message followed by the status code, for example
                        // "Not Found" with 404 gives "Not Found 404".
                        showMessage(dialog, msg + " " + apiStatusCode);
                    }
                }).execute();
    }

    private void serviceCallForDisbursement(FingerPrintInfo fingerPrintInfo, String otp) {
        AmpereEnquiryGetInfoByRoleIdResponseBody role = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
        // Exactly one of fingerPrintInfo and otp is non-null, depending on the path that led here.
        DisbursementBody body = new DisbursementBody();
        body.setRemittanceOid(remittance.getOid());
        body.setPhotoId(remittance.getPhotoId());
        body.setPhotoIdType(remittance.getPhotoIdType());
        body.setRecipientFingerprint(fingerPrintInfo);
        body.setOtp(otp);
        body.setTtNumber(remittance.getTtNumber());
        body.setBranchOid(role.getBranchOid());
        body.setAgentOid(role.getAgentOid());
        body.setServicePointOid(role.getServicePointOid());
        body.setLoginId(StaticData.loginId);
        body.setRoleId(role.getRoleId());
        body.setServiceTerminalOid(role.getServiceTerminalOid());
        // The client device and fingerprint identifier ids fill the two address fields of the
        // body.
        body.setServiceClientDeviceAddress(role.getClientDeviceIdentifierId());
        body.setBiometricDeviceAddress(role.getFingerprintIdentifierId());

        final MaterialDialog dialog = progress(getString(R.string.lbl_remittance_disbursement), getString(R.string.lbl_submitting_request));

        new AppUtils.AsyncTaskApiCall(RemittanceDisbursementV2URL.URL_REMITTANCE_DISBURSE,
                RemittanceDisbursementV2ModelCreator.getHeaderForRemittanceDisbursementRequest(this),
                RemittanceDisbursementV2ModelCreator.getMetaForRemittanceDisbursementRequest(""),
                RemittanceDisbursementV2ModelCreator.getBodyForRemittanceDisbursementRequest(body, remittance.getPin()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleDisbursementResult(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int apiStatusCode) {
                        showMessage(dialog, msg + " " + apiStatusCode);
                    }
                }).execute();
    }

    private void handleDisbursementResult(MaterialDialog dialog, String result) {
        try {
            // The header is checked before the whole result is parsed, so a failure response never
            // reaches Gson or the DAO.
            JSONObject header = new JSONObject(result).getJSONObject("header");
            if (!header.getString("responseCode").equalsIgnoreCase("200")) {
                showMessage(dialog, header.getString("responseMessage"));
                return;
            }
            DisbursementResponseV2 response = new GsonBuilder().create().fromJson(result, DisbursementResponseV2.class);
            // The parsed response is stored before printing starts.
            new DisbursementResponseV2DAO().addDisbursementResponseV2ToDAO(response);
            dialog.dismiss();
            AmpereEnquiryGetInfoByRoleIdResponseBody role = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();
            // PRINT_RECEIPT is given as the request code, which onActivityResult answers with the
            // success dialog.
            ReceiptPrintManager.startPrinting(this, "19", printData(response.getBody().getCustomerReceipt()),
                    role.getPrinterDeviceModelOid(), role.getPrinterDeviceIdentifierId(), ReceiptPrintManager.PRINT_RECEIPT);
        } catch (Exception e) {
            e.printStackTrace();
            showMessage(dialog, e.getMessage());
        }
    }

    /** The dialog shown while a call runs; showMessage turns it into the call's message with an OK button. */
    private MaterialDialog progress(String title, String content) {
        // Neither cancelable nor auto-dismissed, so the user cannot close it until showMessage
        // reveals the OK button or the flow dismisses it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(title)
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(content)
                .positiveText(getString(R.string.lbl_ok))
                .show();
        // The OK button exists from the start but stays hidden while the call runs.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        return dialog;
    }

    private void showMessage(final MaterialDialog dialog, String message) {
        // The same dialog is reused: its progress text is replaced by the message in light red,
        // and the now visible OK button dismisses it.
        dialog.getContentView().setText(message);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    private String printData(RemittanceDisbursementReceipt receipt) throws JSONException {
        JSONObject jsonObject = new JSONObject();
        // Joins id and name, for example id "u1" and name "Teller" give "u1 (Teller) " with a
        // trailing space.
        jsonObject.put("user", receipt.getUserId() + " (" + receipt.getUserName() + ") ");
        jsonObject.put("agentId", receipt.getAgentId());
        jsonObject.put("recipientName", receipt.getRecipientName());
        jsonObject.put("exchangeHouse", receipt.getExHouseName());
        jsonObject.put("pin", receipt.getPin());
        // A null or empty TT number prints as "N/A".
        jsonObject.put("ttNumber", receipt.getTtNumber() != null && receipt.getTtNumber().length() != 0 ? receipt.getTtNumber() : "N/A");
        jsonObject.put("traceId", receipt.getTraceId());
        jsonObject.put("transactionCode", receipt.getTransactionId());
        // Both dates on the receipt use the pattern "EEE, MMM d, yyyy hh:mm a": short weekday and
        // month, day, year, and 12-hour time with AM/PM.
        jsonObject.put("transactionDate", AppUtils.formatDateForReceiptPrintDate(receipt.getTransactionDate(), "EEE, MMM d, yyyy hh:mm a"));
        jsonObject.put("senderName", receipt.getSenderName());
        jsonObject.put("senderCountry", receipt.getSenderCountry());
        jsonObject.put("actualPayableAmount", AppUtils.AmountInTakaFormat(receipt.getAmount()));
        // The amount in words is upper-cased for the receipt.
        jsonObject.put("amountInWords", AppUtils.getCurrencyToWordsInEnglish(receipt.getAmount()).toUpperCase());
        jsonObject.put("idType", receipt.getPhotoIdType());
        jsonObject.put("idNumber", receipt.getPhotoId());
        // printDate is the device's time at printing, separate from the service's transactionDate.
        jsonObject.put("printDate", AppUtils.getSystemDateTime("EEE, MMM d, yyyy hh:mm a"));
        return jsonObject.toString();
    }
}
