/*
 * Screen where an agent picks a service point on an account-details pager and then enrolls an
 * existing personal customer. The embedded fragment reports the chosen service point and the Done
 * and Cancel clicks through the listener interface. Done validates the choice, opens a
 * confirmation dialog and then posts the enrollment request through AppUtils.AsyncTaskApiCall. A
 * reply whose header responseCode is "200" is stored and leads to the finish screen. A 408 error
 * instead opens a retry dialog that asks the server for the request's outcome by request ID; a
 * counter caps those lookups before the user is sent to the dashboard. One MaterialDialog instance
 * is carried down this chain and reused for progress, result and error text.
 */
package net.lorvorix.android.abs.accountenrollment.personal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.adapters.ExistingPersonalCustomerAccountDetailsPagerAdapter;
import net.lorvorix.android.abs.accountenrollment.personal.fragments.FragmentExistingPersonalCustomerAccountDetails;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestCreator;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerResultDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ServicePoint;
import net.lorvorix.android.abs.accountenrollment.personal.utils.ExistingPersonalCustomerURL;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragment's listener so the account-details fragment can push the selected service
 * point and its Done and Cancel clicks back into this activity.
 */
public class ExistingPersonalCustomerAccountDetailActivity extends BaseActivity implements FragmentExistingPersonalCustomerAccountDetails.OnAccountDetailsFragmentInteractionListener {

    private static final String SUB_TAG = ExistingPersonalCustomerAccountDetailActivity.class.getSimpleName();
    private BaseViewPager pager;
    private ExistingPersonalCustomerAccountDetailsPagerAdapter existingPersonalCustomerAccountDetailsPagerAdapter;
    private LinearLayout imvLogout;
    /**
     * Counts failed get-by-request-ID lookups for the activity's lifetime; nothing shown resets
     * it, so once it passes the limit, every later failure goes straight to the helpdesk message.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private int NETWORK_REQUEST_COUNT = 0;
    /**
     * Stays null until the fragment reports a choice; onDoneButtonClicked validates it and the
     * enrollment request body is built from it.
     */
    private ServicePoint selectedServicePoint;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Set before the layout is inflated so vector drawables referenced from the layout resolve
        // through AppCompat.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_existing_personal_customer_account_detail);

        // Runs before registerUI because registerUI attaches click listeners to the header views
        // that initializeUI looks up; in the other order those views would still be null.
        initializeUI();

        loadData();

        registerUI();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_enrollment));
        setSubTitle(AppUtils.getNameByFilter(AppUtils.getLatestNameByFilter(), 11));

    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears the stored models except the agent result before leaving, so the customer
                // context from this flow does not linger.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(ExistingPersonalCustomerAccountDetailActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, ExistingPersonalCustomerAccountDetailActivity.this);
            }
        });
    }

    private void initializeUI() {
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager_account_detail);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        setAdapter();
        // Keeps one page on each side of the current page alive in the pager.
        pager.setOffscreenPageLimit(1);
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

    /**
     * Left empty, so the system back button does nothing here; the only way back is the header
     * button, which clears the stored models first.
     */
    @Override
    public void onBackPressed() {

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setAdapter() {
        // The pages are driven by the context result that
        // ExistingPersonalCustomerGetContextResultDAO holds when the screen is created.
        existingPersonalCustomerAccountDetailsPagerAdapter = new ExistingPersonalCustomerAccountDetailsPagerAdapter(getSupportFragmentManager(),
                pager, new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject());
        pager.setAdapter(existingPersonalCustomerAccountDetailsPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Turns a dialog that is still showing progress into an error message. It stops the animation,
     * re-enables the buttons, hides the negative one and shows the text in red. Its OK button only
     * dismisses the dialog, so the user stays on this screen and can press Done again.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);

        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Reads the stored enrollment result. Only when that read throws does it reset
     * RequestIDHandler's trace ID to an empty string and its hop count to zero. It must run after
     * the result has been stored.
     */
    private void setTraceIDAndHopCountFromExistingPersonalCustomerResult() {
        try {
            new ExistingPersonalCustomerResultDAO().getExistingPersonalCustomerResultObject();

        } catch (Exception ex) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }

    }


    /**
     * autoDismiss(false) keeps the confirmation dialog open when Submit is pressed, so the same
     * instance becomes the progress and result dialog. cancelable(false) stops it being closed by
     * back or an outside tap while the request runs.
     */
    private void enrollExistingPersonalCustomer() {
        new MaterialDialog.Builder(this).title(this.getResources().getString(R.string.lbl_title_enrollment))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(this.getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        enrollExistingPersonalCustomerCallApi(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                }).show();

    }

    /**
     * Disables both buttons while the call is in flight so the request cannot be sent twice from
     * this dialog. The body is built from selectedServicePoint, which onDoneButtonClicked has
     * already checked.
     */
    private void enrollExistingPersonalCustomerCallApi(final MaterialDialog mDialog) {


        mDialog.startAnimProgress(10);
        mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(ExistingPersonalCustomerURL.URL_EXISITING_PERSONAL_CUSTOMER_REQUEST,
                ExistingPersonalCustomerRequestCreator.getHeaderForExistingPersonalCustomerRequest(this),
                ExistingPersonalCustomerRequestCreator.getMetaForExistingPersonalCustomer(),
                ExistingPersonalCustomerRequestCreator.getBodyForExistingPersonalCustomer(selectedServicePoint),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        mDialog.stopAnimProgress();

                        // Passes the raw response on; the handler decides success from
                        // header.responseCode, not from the transport result.
                        handleSuccessForEnrollment(mDialog, result);

                    }

                    @Override
                    public void onError(String msg, int rCode) {

                        mDialog.stopAnimProgress();

                        // On timeout, ask the server for the outcome of the request
                        if (rCode == 408) {
                            // The retry flow dismisses this dialog itself and opens its own alert.
                            serviceCallGetByRequestIDRequest(mDialog);

                        } else {

                            // Any other error shows the numeric code as the title and the message
                            // as the body. OK closes both that message and the progress dialog,
                            // leaving the user on this screen.
                            AppUtils.showOkButtonMaterialMessageDialogue(
                                    ExistingPersonalCustomerAccountDetailActivity.this,
                                    rCode + "",
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            mDialog.dismiss();
                                        }
                                    },
                                    R.color.light_red
                            );
                        }

                    }
                }).execute();
    }

    /**
     * Dismisses the incoming dialog and opens an alert offering "try again" or "contact". The
     * original dialog stays captured, so the contact path can still dismiss it. Handlers for the
     * alert's buttons are attached after show() with autoDismiss off, so the alert stays visible
     * while a lookup runs.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        materialDialog.dismiss();
        final MaterialDialog mDialog = new MaterialDialog.Builder(this)
                .title(this.getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(this.getResources().getString(R.string.lbl_dial_send_request_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_contact_doer))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();

        // Each press sends a get-by-request-ID query whose header, meta and body all come from
        // GetByRequestIDRequestCreator, and shows progress on this same alert.
        mDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(ExistingPersonalCustomerAccountDetailActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                // Passes the visible retry dialog to the handlers; they reuse it
                                // for the result or dismiss it.
                                mDialog.stopAnimProgress();
                                handleSuccessOfGetRequestByRequestID(result, mDialog);
                            }

                            @Override
                            public void onError(String msg, int rCode) {
                                mDialog.stopAnimProgress();
                                // Any transport error on the lookup counts against the retry limit
                                // in handleFailureOfGetRequestByRequestID.
                                handleFailureOfGetRequestByRequestID(mDialog);
                            }
                        }).execute();
            }
        });

        // Gives up on the lookup. It shows a time-out message with the last six characters of the
        // request ID for the helpdesk. OK clears the stored models except the agent result and
        // returns to the dashboard.
        mDialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(
                        ExistingPersonalCustomerAccountDetailActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(ExistingPersonalCustomerAccountDetailActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                // Finishing removes this screen, so back from the dashboard does
                                // not return to a half-finished enrollment.
                                finish();

                            }
                        },
                        R.color.light_red
                );

            }
        });
    }

    /**
     * Increments the counter and, while it is at or below GenericResponseHandlerUtil's limit,
     * reopens the retry alert. Past the limit it shows the helpdesk message and goes to the
     * dashboard. For example, with a limit of 2, the first and second failures reopen the alert
     * and the third ends at the helpdesk message.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID++;
        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // The dialog passed here is already dismissed; serviceCallGetByRequestIDRequest
            // dismisses it again and builds a fresh alert.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {

            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    ExistingPersonalCustomerAccountDetailActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(ExistingPersonalCustomerAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();

                        }
                    },
                    R.color.light_red
            );

        }

    }

    /**
     * Unwraps body.responseJson from the lookup reply and re-serialises it. For example,
     * {"body":{"responseJson":{"header":{...}}}} becomes {"header":{...}}. It then lets
     * GenericResponseHandlerUtil try to parse that text as an ExistingPersonalCustomerResult. A
     * non-null result is treated like a direct enrollment reply; null ends at the helpdesk
     * message.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            JSONObject responeJsonObject = new JSONObject(result);
            JSONObject bodyJsonObject = responeJsonObject.getJSONObject("body");
            JSONObject responseJsonObject = bodyJsonObject.getJSONObject("responseJson");
            String restl = responseJsonObject.toString();
            Object object = GenericResponseHandlerUtil.getParsedClassFromFull(restl, ExistingPersonalCustomerResult.class.getSimpleName());

            if (object != null) {
                // Hands over the inner JSON together with the retry alert, so the enrollment
                // outcome appears in that alert exactly as if the original call had returned it.
                handleSuccessForEnrollment(materialDialog, restl);

            } else {
                AppUtils.showOkButtonMaterialMessageDialogue(
                        ExistingPersonalCustomerAccountDetailActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(ExistingPersonalCustomerAccountDetailActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();

                            }
                        },
                        R.color.light_red
                );

            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A reply without body or responseJson counts as a failed lookup, so it uses the same
            // retry limit as network errors.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }

    }

    /**
     * Reads header.responseCode and header.responseMessage. The code is compared as a string,
     * case-insensitively, with "200". A missing header or field throws and falls into the catch
     * below.
     */
    private void handleSuccessForEnrollment(final MaterialDialog dialog, final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                // Reuses the dialog for the success text: OK enabled, negative hidden, message and
                // title replaced.
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_enrollment));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // The result is parsed with Gson, with HTML escaping off, and stored
                        // through the DAO. That must happen before the next line, which reads the
                        // stored result back.
                        new ExistingPersonalCustomerResultDAO().addExistingPersonalCustomerResultResponseToJSON(new GsonBuilder().disableHtmlEscaping().create().fromJson(result,ExistingPersonalCustomerResult.class));
                        setTraceIDAndHopCountFromExistingPersonalCustomerResult();
                        startActivity(ExistingPersonalCustomerAccountDetailActivity.this,ExistingPersonalCustomerEnrollmentFinishActivity.class,true);

                    }
                });

            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (Exception ex) {
            // Any exception, including malformed JSON, is shown in the same dialog with "Problem:
            // " and the exception message, using the red failure style.
            ex.printStackTrace();
            failureDialogue(dialog, "Problem: " + ex.getMessage());

        }

    }

    @Override
    public void onAccountDetailsFragmentListener(ServicePoint selectedServicePoint) {
        // Each call replaces the previous selection, so the last service point reported by the
        // fragment wins.
        this.selectedServicePoint = selectedServicePoint;
    }

    @Override
    public void onDoneButtonClicked(View v) {
        // A null selection maps to an empty string, so the validator treats the field as empty.
        // The condition and message arrays are matched by index, so index 0 pairs the service
        // point ID with the "select outlet" message.
        final String CUSTOMER_SERVICE_POINT = selectedServicePoint == null ? "" : selectedServicePoint.getServicePointId();
        String[] condition_string = new String[]{CUSTOMER_SERVICE_POINT};
        String[] message_string = new String[]{getString(R.string.lbl_select_outlet)};

        boolean validationStatus = Validators.validateFields(
                this,
                condition_string,
                message_string,
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }
        );

        // The confirmation dialog opens only when validation reports success; the validator's
        // dialog callback does nothing extra.
        if (validationStatus) {
            enrollExistingPersonalCustomer();
        }
    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }
}
