/*
 * Runs the last step of user fingerprint enrollment. It hosts
 * FragmentFingerprintEnrollmentCustomer, receives each capture through onFPCaptured and copies it
 * onto the shared SearchByLoginId model read from SearchByLoginIdDAO. Once a capture exists,
 * pressing done opens a non-cancelable progress dialog and posts an enrollment request. That
 * request is built from the model, the looked-up user body and the role-info response. A header
 * responseCode of "200" stores the result and opens UserFingerprintFinishActivity; an error, any
 * other code or a parse failure turns the same dialog into a failure view with retry or cancel.
 */
package net.lorvorix.android.abs.fpenrollment.user.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginId;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdDAO;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginResultBody;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByUserIDResultDAO;
import net.lorvorix.android.abs.fpenrollment.user.models.UserFingerprintEnrollResult;
import net.lorvorix.android.abs.fpenrollment.user.models.UserFingerprintEnrollResultDAO;
import net.lorvorix.android.abs.fpenrollment.user.utils.UserFPEnrollmentRequestCreator;
import net.lorvorix.android.abs.fpenrollment.user.utils.UserFPEnrollmentURLS;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

public class UserFingerprintEnrollmentActivity extends BaseActivity implements FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener {

    /**
     * Starts as an empty body. initializeUIControls replaces it with the body of the stored search
     * result, or with a fresh empty body when no result is stored.
     */
    SearchByLoginResultBody searchByLoginResultBody = new SearchByLoginResultBody();
    /**
     * Replaced in initializeUIControls by the object held in SearchByLoginIdDAO; captures are
     * written onto it, and the enrollment request body builder receives it whole.
     */
    SearchByLoginId searchByLoginId = new SearchByLoginId();
    FragmentFingerprintEnrollmentCustomer fragmentFingerprintEnrollmentCustomer;
    /**
     * Flags from the latest capture, overwritten together with the fingerprint in onFPCaptured.
     */
    boolean isFullyEnrolled;
    boolean isPossibleToEnroll;
    /**
     * Null until the fragment reports its first capture; onFpEnrolmentDoneButtonClicked returns
     * without submitting while it is null, and each later capture replaces it.
     */
    Fingerprint fingerprint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_fingerprint_enrollment);
        // initializeUIControls must run first: it looks up the header views that registerUI
        // attaches listeners to, and it loads the models that the later network call sends.
        initializeUIControls();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, UserFingerprintEnrollmentActivity.this);
            }
        });
        // Back asks for confirmation; Yes returns to SearchByUserIDActivity and finishes this
        // screen, while No only closes the dialog so the current capture is kept.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(UserFingerprintEnrollmentActivity.this)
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
                                Intent intent = new Intent(UserFingerprintEnrollmentActivity.this, SearchByUserIDActivity.class);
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
        fragmentFingerprintEnrollmentCustomer = new FragmentFingerprintEnrollmentCustomer();
        // replace swaps whatever the container holds for this new fragment; commit is
        // asynchronous, so the fragment is attached after onCreate returns.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragContainerUserFpEnrollment, fragmentFingerprintEnrollmentCustomer).commit();

    }


    private void initializeUIControls() {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        // The DAO getter is called twice, once for the null check and once to take the body; when
        // nothing is stored the field gets a new empty SearchByLoginResultBody.
        searchByLoginResultBody = new SearchByUserIDResultDAO().getSearchByUserIdResultObject() != null ? new SearchByUserIDResultDAO().getSearchByUserIdResultObject().getBody() : new SearchByLoginResultBody();
        searchByLoginId = new SearchByLoginIdDAO().getSearchByLoginIdObject();

    }

    private boolean checkForFPData(){
        return isFullyEnrolled;
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean fullyEnrolled, boolean possibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = fullyEnrolled;
        this.isPossibleToEnroll = possibleToEnroll;

        // Writing onto searchByLoginId means the request body built at submit time carries the
        // most recent capture, not the first one.
        searchByLoginId.setFingerprint(fingerprint);
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // Submits once a capture exists, whatever the fullyEnrolled and possibleToEnroll flags say.
        if (fingerprint == null) {
            return;
        }
        networkCallForEnrollRetry();
    }

    /**
     * Used for the first submit and again by the Try again button of failureDialogue. Each call
     * builds a fresh dialog whose buttons are hidden and disabled, so the user cannot close it
     * while the request runs.
     */
    private void networkCallForEnrollRetry() {
        LoggerUtils.d("",String.valueOf(fingerprint.getFpDetails()));
        final MaterialDialog dialog = new MaterialDialog.Builder(UserFingerprintEnrollmentActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fingerprint_enrollment))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        networkCallForEnrollFingerprints(dialog);
    }


    /**
     * Buttons are disabled again here, including NEUTRAL, which the caller does not touch. The
     * request body is assembled at call time, so a retry sends whatever searchByLoginId holds at
     * that moment.
     */
    private void networkCallForEnrollFingerprints(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                UserFPEnrollmentURLS.URL_ENROLL_FINGER_PRINTS,
                UserFPEnrollmentRequestCreator.getEnrollFpRequestHeader(this),
                UserFPEnrollmentRequestCreator.getEnrollFpRequestMeta(),
                UserFPEnrollmentRequestCreator.getEnrollFpRequestBody(searchByLoginId, searchByLoginResultBody, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {
                        // The success handler runs 3000 ms after the response arrives, keeping the
                        // progress dialog up at least that long; errors skip the delay.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                handleSuccessOfEnrollFPRequest(dialog, result);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The shown text joins code and message; for example, errorCode 500 with
                        // msg "Server Error" displays as "500 : Server Error".
                        UserFingerprintEnrollmentActivity.this.failureDialogue(dialog, errorCode + " : " + msg);
                    }
                }).execute();
    }

    private void handleSuccessOfEnrollFPRequest(MaterialDialog dialog, String result) {
        try {
            // Expects a JSON object with a "header" object holding responseCode and
            // responseMessage. Both are read before the branch, so a body lacking either one
            // throws and ends in the catch below.
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The code is compared as text: only "200" in any case counts as success. Any other
            // string, such as "201", goes to failureDialogue with the server's responseMessage.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(getResources().getString(R.string.lbl_request_successful));
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The whole response is parsed again with Gson into UserFingerprintEnrollResult
                // and saved through the DAO before the finish screen starts.
                new UserFingerprintEnrollResultDAO().addUserFingerprintEnrollResultToDAO(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, UserFingerprintEnrollResult.class));

                Intent intent = new Intent(this, UserFingerprintFinishActivity.class);
                startActivity(intent);

                // Finishing removes this screen from the back stack, so Back on the finish screen
                // does not return to capture.
                finish();

            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }


    /**
     * Reuses the progress dialog as an error view: it stops the animation, shows responseMessage
     * in red, and reveals Try again and Cancel with their own click listeners.
     */
    public void  failureDialogue(final MaterialDialog dialog, String  responseMessage) {
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.setCancelable(false);

        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_button_try_again));
        dialog.getActionButton(DialogAction.NEGATIVE).setText(getResources().getString(R.string.lbl_cancel));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(true);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                // Try again closes this dialog and starts over through networkCallForEnrollRetry,
                // which opens a new one.
                networkCallForEnrollRetry();
            }
        });

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                // Cancel clears the stored models except the agent result, then opens
                // DashBoardActivity and finishes, ending the enrollment flow.
                new ModelContainerDAO().removeAllExceptAgentResult();
                Intent intent = new Intent(UserFingerprintEnrollmentActivity.this, DashBoardActivity.class);
                startActivity(intent);

               finish();
            }
        });
    }

}
