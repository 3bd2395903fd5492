/*
 * Shows the looked-up user's details in FragmentUserDetail and, once the fragment has reported a
 * long enough verification image string, sends an OTP request for that user. On a "200" response
 * it opens MobileVerificationActivityV2 with the user's mobile number and waits for its result. A
 * returned non-blank OTP is set on the SearchByLoginId model and written back to
 * SearchByLoginIdDAO, where UserFingerprintEnrollmentActivity reads it. Users whose fpEnrolled
 * value is "yes" only get a toast; others move on to that enrollment screen. Request errors and
 * non-200 codes reuse the progress dialog as a failure message.
 */
package net.lorvorix.android.abs.fpenrollment.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Toast;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivityV2;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.fpenrollment.user.fragment.FragmentUserDetail;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginId;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdDAO;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdResult;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginResultBody;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByUserIDResultDAO;
import net.lorvorix.android.abs.fpenrollment.user.utils.UserFPEnrollmentRequestCreator;
import net.lorvorix.android.abs.fpenrollment.user.utils.UserFPEnrollmentURLS;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class UserFingerprintEnrollmentInformationActivity extends BaseActivity implements FragmentUserDetail.OnUserDetailFragmentInteractionListener {

    /**
     * Full search result handed to the fragment. searchByLoginResultBody is its body and supplies
     * the mobile number, the fpEnrolled value and the OTP request fields.
     */
    SearchByLoginIdResult searchByLoginIdResult;
    SearchByLoginResultBody searchByLoginResultBody;
    SearchByLoginId searchByLoginId;
    FragmentUserDetail fragmentUserDetail;

    /**
     * Empty until onUserDetailFragmentFragmentInteraction stores the fragment's string.
     * onSubmitButtonClicked sends the OTP request only when the trimmed length exceeds 60
     * characters, so the empty default always leads to the capture alert.
     */
    String verifyImageString = "";
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult; the two
     * uses only need to agree.
     */
    private static int OTP_RESPONSE_CODE = 501;
    String OTP = "";
    String OTPValid = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fingerprint_enrollment_information);
        // initializeUI must run before registerUI, which attaches listeners to the header views
        // looked up there.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userProfile(v, UserFingerprintEnrollmentInformationActivity.this);

            }
        });
        // Back mirrors the capture screen: Yes returns to SearchByUserIDActivity and finishes, and
        // No only closes the confirmation dialog.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(UserFingerprintEnrollmentInformationActivity.this)
                        .title(getResources().getString(R.string.lbl_going_back))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(getResources().getString(R.string.lbl_going_back_message))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(getResources().getString(R.string.lbl_yes))
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .negativeText(getResources().getString(R.string.lbl_no))
                        .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent intent = new Intent(UserFingerprintEnrollmentInformationActivity.this, SearchByUserIDActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_user_fp_enrollment));

        // Falls back to an empty SearchByLoginIdResult when nothing is stored; the body field, the
        // fragment and later request fields all come from whatever this yields.
        searchByLoginIdResult = new SearchByUserIDResultDAO().getSearchByUserIdResultObject() != null ? new SearchByUserIDResultDAO().getSearchByUserIdResultObject() : new SearchByLoginIdResult();
        searchByLoginResultBody = searchByLoginIdResult.getBody();
        searchByLoginId = new SearchByLoginIdDAO().getSearchByLoginIdObject();
        // The fragment receives the whole result through its constructor, and replace places it in
        // fragContainerUserDetail.
        fragmentUserDetail = new FragmentUserDetail(searchByLoginIdResult);
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerUserDetail, fragmentUserDetail).commit();
    }

    private void initializeUI() {
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);


    }

    @Override
    public void onUserDetailFragmentFragmentInteraction(String verifyImageString) {
        // Each call overwrites the previous string, so the OTP request sends the last value
        // reported.
        this.verifyImageString = verifyImageString;
    }


    /**
     * Called only from onSubmitButtonClicked, which has already shown this dialog; button
     * disabling is repeated here and extends to NEUTRAL.
     */
    private void networkCallForOTP(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                UserFPEnrollmentURLS.URL_SEND_OTP,
                UserFPEnrollmentRequestCreator.getSendOTPRequestHeader(this),
                UserFPEnrollmentRequestCreator.getSendOTPRequestMeta(),
                UserFPEnrollmentRequestCreator.getSendOTPRequestBody(verifyImageString, searchByLoginResultBody, new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId(), new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {
                        // Handling is delayed 3000 ms after the response; errors go to
                        // failureDialogue at once with "code : message" text.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleSuccessOfOTPCreation(dialog, result);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(dialog, errorCode + " : " + msg);
                    }
                }).execute();
    }


    private void handleSuccessOfOTPCreation(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // Both header fields are read before the branch, so a response missing either one
            // throws and ends in the catch.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(getResources().getString(R.string.lbl_otp_sent_succsess));
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));


                // The verification screen is started for a result, carrying the mobile number
                // under the "mobileNumber" extra; this dialog is dismissed right after it is
                // launched.
                Intent intent = new Intent(UserFingerprintEnrollmentInformationActivity.this, MobileVerificationActivityV2.class);
                intent.putExtra("mobileNumber", getMobileNumber());
                startActivityForResult(intent, OTP_RESPONSE_CODE);

                dialog.dismiss();

            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK reply to OTP_RESPONSE_CODE is handled; any other result code leaves
        // this screen unchanged.
        if (resultCode == RESULT_OK) {
            if (requestCode == OTP_RESPONSE_CODE) {
                String otp = data.getStringExtra("otp");

                // An OTP that is blank after trimming is ignored: nothing is stored and no screen
                // opens.
                if (otp.trim().length() > 0) {
                    searchByLoginId.setOtp(otp);
                    // Saving the updated model back to the DAO is what lets
                    // UserFingerprintEnrollmentActivity load it, OTP included, in its
                    // initializeUIControls.
                    new SearchByLoginIdDAO().addSearchByLoginIdToDAO(searchByLoginId);


                    // The comparison ignores case, so "yes", "YES" or "Yes" all count as already
                    // enrolled and only show a toast; any other value, such as "no", opens
                    // UserFingerprintEnrollmentActivity.
                    if (searchByLoginResultBody.getData().getFpEnrolled().toLowerCase().equalsIgnoreCase("yes")) {
                        Toast.makeText(this, "Exists ", Toast.LENGTH_SHORT).show();
                    } else {
                        startActivity(this, UserFingerprintEnrollmentActivity.class, true);
                    }
                }
            }
        }
    }


    private String getMobileNumber() {
        // Read from the body's data section each time it is needed.
        return searchByLoginResultBody.getData().getMobileNo();
    }

    @Override
    public void onSubmitButtonClicked(View view) {

        // a captured image is required before the OTP request
        if (verifyImageString.trim().length() > 60) {
            // Same pattern as the capture screen: a non-cancelable dialog with hidden, disabled
            // buttons stays up while networkCallForOTP runs.
            final MaterialDialog dialog = new MaterialDialog.Builder(UserFingerprintEnrollmentInformationActivity.this)
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .autoDismiss(false)
                    .title(getResources().getString(R.string.lbl_send_otp))
                    .content(getResources().getString(R.string.lbl_dial_sending_otp))
                    .show();
            dialog.startAnimProgress(10);
            dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
            dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
            dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


            networkCallForOTP(dialog);

        } else {

            // Without a long enough image string no request is sent, and only an alert with an OK
            // button appears.
            AppUtils.showOkButtonMaterialMessageDialog(UserFingerprintEnrollmentInformationActivity.this, getString(R.string.lbl_alert),
                    "Please capture Image then continue ",
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.soft_red);
        }

    }

    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }


    /**
     * Reuses the OTP progress dialog as an error view: it stops the animation, shows the message
     * in red and hides NEGATIVE. Try again and NEUTRAL both only dismiss the dialog; another OTP
     * request starts only when the submit button is pressed again.
     */
    public void  failureDialogue(final  MaterialDialog  dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.setCancelable(false);

        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));


        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

            }
        });

        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

            }
        });
    }

}
