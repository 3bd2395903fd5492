/*
 * Runs a two-stage ticket purchase screen for a seat booking held in shared model DAOs. In the
 * first stage the user ticks review checkboxes and may long-press the name, mobile or e-mail to
 * edit them; text watchers copy edits into the shared PassengerDetail. Submitting then fetches
 * payment details, and setUiAccordingToResult sets isReview and fills in the returned total,
 * ticket ID and route. A second submit sends the buy-seats call, and its success opens the
 * printing screen. If the buy call times out (HTTP 408), the server is asked for the stored reply
 * by request ID, and the lookup is retried up to a shared limit before the user is sent back to
 * the dashboard.
 */
package net.lorvorix.android.collector.paribahan.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bigmercu.cBox.CheckBox;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.interfaces.IDialogClickListener;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.CustomProgressDialog;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.HeaderTextView;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.collector.paribahan.models.JourneyInformationDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanBuySeatResponseDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequest;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailRequestDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailResponse;
import net.lorvorix.android.collector.paribahan.models.ParibahanPaymentDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.models.ParibahanRequestModelCreator;
import net.lorvorix.android.collector.paribahan.models.PassengerDetail;
import net.lorvorix.android.collector.paribahan.models.SeatDetailResponseDAO;
import net.lorvorix.android.collector.paribahan.utils.ParibahanBuffer;
import net.lorvorix.android.collector.paribahan.utils.ParibahanURL;
import net.lorvorix.android.collector.paribahan.utils.ParibahanUtils;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The submit button runs the payment-detail call while isReview is false and the buy call once it
 * is true; isReview is set only in setUiAccordingToResult, and nothing here sets it back to false.
 */
public class ParibahanReviewActivity extends BaseActivity {
    HeaderTextView txtTotalPayableBillInParibahanReview, txtChargeAmountInParibahanReview, txtNameInParibahanReview,
            txtMobileNumberInParibahanReview, txtEmailInParibahanReview, txtNumberOfSeatsInParibahanReview,
            txtSeatNumbersInParibahanReview, txtCouchNoInParibahanReview, txtJourneyTimeInParibahanReview,
            txtCounterInParibahanReview, txtRouteInParibahanReview, txtTicketIDInParibahanReview;
    Button btnCancelInParibahanReview, btnSubmitInParibahanReview;
    /**
     * Each box's checked state is driven by its matching res_* flag in the click handlers, not
     * read back from the widget.
     */
    CheckBox chkNameReview, chkEmailReview_Paribahan, chkMobileNumberReview, chkNumberOfSeatsReview,
            chkSeatNumbersReivew;
    LinearLayout llChargeAndVatInParibahanReview, llTotalPayableInParibahanReview, llRoute, llTicketNumber;
    /**
     * Colour indicator recoloured by checkForTick; hidden once the payment details arrive.
     */
    HeaderTextView tick_review;
    /**
     * Obtained from paribahanPaymentDetailRequest in initializeUIControls, so the text watchers
     * write edits into the request's own passenger object.
     */
    PassengerDetail passengerDetail;
    /**
     * Fetched from ParibahanPaymentDetailRequestDAO at start-up; its passenger info and total fare
     * are updated during the flow.
     */
    ParibahanPaymentDetailRequest paribahanPaymentDetailRequest;
    /**
     * Exact number of ticked boxes the submit button requires: 2 when the payment type is
     * "Account", otherwise 4.
     */
    private int counterMax;
    CustomProgressDialog progressDialog;
    private LinearLayout imvBackInNewHeader, imvLogoutInNewHeader;
    private TextView txtTitleInNewHeader, txtSubtitleInNewHeader;
    /**
     * False during the checkbox stage and true after payment details succeed; it blocks long-press
     * edits and switches submit to the buy call.
     */
    private boolean isReview = false;
    /**
     * One 0/1 flag per review checkbox; each click flips its flag and moves counter by one in the
     * same direction.
     */
    private int res_seats = 0, res_numofseat = 0, res_mobile = 0, res_name = 0, res_email = 0;
    private String TAG = ParibahanReviewActivity.class.getSimpleName();
    /**
     * Number of failed request-ID lookups; it is never reset, so it counts across every lookup
     * made during this activity's life.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    /**
     * Running count of ticked boxes, kept in step with the res_* flags.
     */
    private int counter = 0;
    /**
     * Set only on a "200" payment-detail reply; setUiAccordingToResult reads it, so that method
     * must run after this field is assigned.
     */
    ParibahanPaymentDetailResponse paribahanPaymentDetailResponse;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_paribahan_review);
        // Views and the request object must exist before loadData fills them and before listeners
        // are attached.
        initializeUIControls();
        // Loading runs before registerUiActions, so the initial setText calls do not trigger the
        // text watchers that write into passengerDetail.
        loadData();
        registerUiActions();
        updateUIAndValidation();
    }

    private void updateUIAndValidation() {
    }

    private void registerUiActions() {
        btnCancelInParibahanReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // On "yes", every stored model except the agent result is cleared before the
                // dashboard opens; on "no" only the dialog closes.
                AppUtils.showYesNoButtonMaterialMessageDialog(ParibahanReviewActivity.this, getResources().getString(R.string.btnlabel_cancel_operation), getResources().getString(R.string.cancel_operation_prompt), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(ParibahanReviewActivity.this, DashBoardActivity.class, true);
                        dialog.dismiss();
                    }
                }, new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.light_red);
            }
        });

        // The ticked state comes from res_mobile rather than the widget's own toggle, so two
        // clicks always return the box, the flag and counter to where they started.
        chkMobileNumberReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res_mobile == 0) {
                    chkMobileNumberReview.setChecked(true);
                    res_mobile = 1;
                    counter++;
                    // Called on both branches so the tick colour follows every change of counter.
                    checkForTick();
                } else {
                    chkMobileNumberReview.setChecked(false);
                    res_mobile = 0;
                    counter--;
                    checkForTick();
                }
            }
        });

        // Same toggle scheme as the mobile box, driven by res_email.
        chkEmailReview_Paribahan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res_email == 0) {
                    chkEmailReview_Paribahan.setChecked(true);
                    res_email = 1;
                    counter++;
                    checkForTick();
                } else {
                    chkEmailReview_Paribahan.setChecked(false);
                    res_email = 0;
                    counter--;
                    checkForTick();
                }
            }
        });
        // Same toggle scheme, driven by res_name; this box is hidden for "Account" payments, so it
        // cannot change counter then.
        chkNameReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res_name == 0) {
                    chkNameReview.setChecked(true);
                    res_name = 1;
                    counter++;
                    checkForTick();
                } else {
                    chkNameReview.setChecked(false);
                    res_name = 0;
                    counter--;
                    checkForTick();
                }
            }
        });
        // Same toggle scheme, driven by res_numofseat.
        chkNumberOfSeatsReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res_numofseat == 0) {
                    chkNumberOfSeatsReview.setChecked(true);
                    res_numofseat = 1;
                    counter++;
                    checkForTick();
                } else {
                    chkNumberOfSeatsReview.setChecked(false);
                    res_numofseat = 0;
                    counter--;
                    checkForTick();
                }
            }
        });
        // Same toggle scheme, driven by res_seats.
        chkSeatNumbersReivew.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (res_seats == 0) {
                    chkSeatNumbersReivew.setChecked(true);
                    res_seats = 1;
                    counter++;
                    checkForTick();
                } else {
                    chkSeatNumbersReivew.setChecked(false);
                    res_seats = 0;
                    counter--;
                    checkForTick();
                }
            }
        });

        // Editing is allowed only before the payment details arrive; afterwards the long press
        // does nothing, but returning true still consumes it so no normal click follows.
        txtMobileNumberInParibahanReview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isReview) {
                    ParibahanUtils.materialInputDialogue(ParibahanReviewActivity.this, "Mobile Number",
                            "Enter new mobile number", new ParibahanUtils.MaterialInputDialogueListener() {
                                @Override
                                public void onTextInput(String data) {
                                    // The text is replaced only when
                                    // Validators.isBDMobileNumberValid accepts the input;
                                    // otherwise the old number stays and a message is shown. The
                                    // watcher below then copies an accepted value into
                                    // passengerDetail.
                                    if (Validators.isBDMobileNumberValid(data))
                                        txtMobileNumberInParibahanReview.setText(data);
                                    else
                                        AppUtils.showMessagebtnOK(
                                                ParibahanReviewActivity.this,
                                                getString(R.string.booking_review),
                                                "Mobile is invalid"
                                        );

                                }
                            }, 0, 11, InputType.TYPE_CLASS_NUMBER);
                }
                return true;
            }
        });

        // Same edit flow as the mobile field, with Validators.isNameValid deciding whether the new
        // name replaces the old one.
        txtNameInParibahanReview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isReview) {
                    ParibahanUtils.materialInputDialogue(ParibahanReviewActivity.this, "Name",
                            "Enter new Name", new ParibahanUtils.MaterialInputDialogueListener() {
                                @Override
                                public void onTextInput(String data) {
                                    if (Validators.isNameValid(data))
                                        txtNameInParibahanReview.setText(data);
                                    else
                                        AppUtils.showMessagebtnOK(
                                                ParibahanReviewActivity.this,
                                                getString(R.string.booking_review),
                                                "Name is invalid"
                                        );

                                }
                            }, 3, 35, InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
                }

                return true;
            }
        });

        // Same edit flow, with Validators.isEmailValid as the gate for the new address.
        txtEmailInParibahanReview.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (!isReview) {
                    ParibahanUtils.materialInputDialogue(ParibahanReviewActivity.this, "E-mail",
                            "Enter new E-mail", new ParibahanUtils.MaterialInputDialogueListener() {
                                @Override
                                public void onTextInput(String data) {
                                    if (Validators.isEmailValid(data))
                                        txtEmailInParibahanReview.setText(data);
                                    else
                                        AppUtils.showMessagebtnOK(
                                                ParibahanReviewActivity.this,
                                                getString(R.string.booking_review),
                                                "Email is invalid"
                                        );
                                }
                            }, 0, 35, InputType.TYPE_CLASS_TEXT);
                }

                return true;
            }
        });

        // The three watchers keep passengerDetail equal to the shown text, which covers both user
        // edits and the account values set in setUiAccordingToResult.
        txtNameInParibahanReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Writes the whole current text on every change, so the last value shown is the
                // value sent.
                passengerDetail.setName(editable.toString());
            }
        });

        txtMobileNumberInParibahanReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                passengerDetail.setPhone(editable.toString());
            }

        });

        txtEmailInParibahanReview.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                passengerDetail.setEmail(editable.toString());
            }
        });

        // Review gate: the count must equal counterMax exactly, and the flag then chooses which
        // network stage runs.
        btnSubmitInParibahanReview.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Equality test: with a non-"Account" payment counterMax is 4, so three ticks show
                // the "Review All Fields" alert instead of a network call.
                if (counter == counterMax) {
                    // The first pass fetches payment details; the second, after
                    // setUiAccordingToResult set isReview, buys the seats.
                    if (!isReview)
                        networkCallForGetPaymentDetail();
                    else if (isReview)
                        networkCallForBuySeats();
                } else
                    AppUtils.customAlertDialog(ParibahanReviewActivity.this,
                            "Review All Fields",
                            "Please, review all fields!",
                            true,
                            false,
                            false,
                            new IDialogClickListener() {
                                @Override
                                public void onClickYes() {

                                }

                                @Override
                                public void onClickNo() {

                                }

                                @Override
                                public void onClickCancel() {

                                }
                            });
            }
        });

        // The header back button is the only way out here, because onBackPressed is empty.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(ParibahanReviewActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, ParibahanReviewActivity.this);
            }
        });
    }

    /**
     * Buys the seats using the request object as re-read from the DAO, then routes the reply into
     * successResultForBuySeats or the timeout lookup.
     */
    private void networkCallForBuySeats() {
        // A body that cannot be built whole is not sent.
        String body;
        try {
            // The body is built from the request object as the DAO returns it now, after
            // networkCallForGetPaymentDetail stored it.
            body = ParibahanRequestModelCreator.getBodyForBuySeats(new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject());
        } catch (IllegalStateException e) {
            failureResultForParibahan("Request Failed", 0);
            return;
        }
        // The progress dialog is shown only after the body is built, so the early return above
        // leaves no spinner showing.
        AppUtils.showCustomProgressDialog(progressDialog);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_BUY_TICKETS,
                ParibahanRequestModelCreator.getHeaderForBuySeats(ParibahanReviewActivity.this), ParibahanRequestModelCreator.getMetaForBuySeats(),
                body, new IAsyncTaskCallback() {
            @Override
            public void onResult(String data) {
                // Hidden before parsing, so the reply handler's own dialogs are not hidden behind
                // the spinner.
                AppUtils.hideCustomProgressDialog(progressDialog);

                successResultForBuySeats(data);
            }

            @Override
            public void onError(String msg, int statusCode) {
                // On timeout, ask the server for the outcome of the request by its request ID
                if (statusCode == 408) {
                    // The progress dialog stays up during the lookup; the request-ID handlers hide
                    // it when they finish or give up.
                    serviceCallGetByRequestIDRequest();
                } else {
                    // For any other error the spinner stays until the user dismisses this dialog,
                    // with the status code as its title.
                    AppUtils.showOkButtonMaterialMessageDialogue(
                            ParibahanReviewActivity.this,
                            statusCode + "",
                            msg,
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    AppUtils.hideCustomProgressDialog(progressDialog);
                                }
                            },
                            R.color.light_red
                    );
                }
            }
        });
        asyncTaskApiCall.execute();
    }

    /**
     * Sends one get-by-request-ID query; a success goes to handleSuccessOfGetRequestByRequestID
     * and any error goes to the retry counter.
     */
    private void serviceCallGetByRequestIDRequest() {
        AppUtils.AsyncTaskApiCall getByRequestIdCall = new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(this),
                GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(), GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String data) {
                        handleSuccessOfGetRequestByRequestID(data);
                    }

                    @Override
                    public void onError(String msg, int statusCode) {
                        handleFailureOfGetRequestByRequestID();
                    }
                });
        getByRequestIdCall.execute();
    }

    /**
     * Turns a stored server reply into the normal buy-seats success path; an unparsable or
     * unusable reply ends the flow or counts as a failed attempt.
     */
    private void handleSuccessOfGetRequestByRequestID(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);

            // The stored reply is nested as body.responseJson; a missing key throws JSONException,
            // which falls through to the retry logic below.
            String storedResponseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();
            // Parses the stored reply as a ParibahanBuySeatResponse; a null result is treated as
            // having no usable reply.
            Object response = GenericResponseHandlerUtil.getParsedClassFromFull(storedResponseJson,
                    ParibahanBuySeatResponse.class.getSimpleName());

            if (response != null) {
                AppUtils.hideCustomProgressDialog(progressDialog);
                // The inner responseJson is passed on here; successResultForBuySeats reads its
                // header.responseCode.
                successResultForBuySeats(storedResponseJson);
            } else {
                // A null parse ends the flow at once, without using the retry count.
                AppUtils.hideCustomProgressDialog(progressDialog);
                AppUtils.showOkButtonMaterialMessageDialogue(ParibahanReviewActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id)
                                + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();

                                // Stored models other than the agent result are cleared before
                                // returning to the dashboard, and this screen is finished so it
                                // cannot be returned to.
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(ParibahanReviewActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed lookup reply is handled as a failed attempt, so it can trigger another
            // query.
            handleFailureOfGetRequestByRequestID();
        }
    }

    /**
     * Counts the failure, then retries while the count is within the limit. If the limit were 3,
     * failures 1 to 3 each trigger another query, and the fourth failure shows the dialog, making
     * four queries in all.
     */
    private void handleFailureOfGetRequestByRequestID() {
        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID++;

        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            serviceCallGetByRequestIDRequest();
        } else {
            // Giving up hides the spinner left up since the 408, then shows the same helpdesk
            // dialog used for an unusable stored reply.
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.showOkButtonMaterialMessageDialogue(ParibahanReviewActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id)
                            + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(ParibahanReviewActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }


    /**
     * Fetches payment details for the reviewed booking; a success moves the screen into its review
     * stage through successResultForGetPaymentDetail.
     */
    private void networkCallForGetPaymentDetail() {
        AppUtils.AsyncTaskApiCall asyncTaskApiCall;
        // Attaches the passenger details as edited on this screen before the request is stored and
        // serialized.
        paribahanPaymentDetailRequest.setPassengerInformation(passengerDetail);
        // Stores the updated request in the DAO, which networkCallForBuySeats later reads back to
        // build its body.
        new ParibahanPaymentDetailRequestDAO().addParibahanPaymentDetailToJSON(paribahanPaymentDetailRequest);
        AppUtils.showCustomProgressDialog(progressDialog);
        asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(ParibahanURL.PARIBAHAN_GET_PAYMENT_DETAIL,
                ParibahanRequestModelCreator.getHeaderForParibahanGetPaymentDetailRequest(this).toString(),
                ParibahanRequestModelCreator.getMetaForParibahanGetPaymentDetailRequest().toString(),
                ParibahanRequestModelCreator.getBodyForParibahanGetPaymentDetailRequest(paribahanPaymentDetailRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String data) {
                        AppUtils.hideCustomProgressDialog(progressDialog);
                        // The spinner is already hidden here, so the reply handler's dialogs
                        // appear on their own.
                        successResultForGetPaymentDetail(data);
                    }

                    @Override
                    public void onError(String msg, int statusCode) {
                        AppUtils.hideCustomProgressDialog(progressDialog);
                        failureResultForParibahan(msg, statusCode);
                    }
                });
        asyncTaskApiCall.execute();
    }

    /**
     * Handles a buy-seats reply from either the direct call or the request-ID lookup; the reply's
     * header.responseCode decides between the printing screen and an error dialog.
     */
    private void successResultForBuySeats(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + data);

            // A reply without a header object or either field throws JSONException and gets the
            // generic "Request Failed" dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The code is compared as the string "200"; any other value shows the server's code
            // and message.
            if (responseCode.equals("200")) {
                // The full reply is parsed with Gson and stored so the printing screen can read
                // it.
                ParibahanBuySeatResponse response = new GsonBuilder().create().fromJson(data, ParibahanBuySeatResponse.class);
                new ParibahanBuySeatResponseDAO().addParibahanBuySeatsResponseToJSON(response);
                // This screen is finished after launching printing, so the purchase cannot be
                // submitted again from here.
                startActivity(new Intent(ParibahanReviewActivity.this, ParibahanPrintingActivity.class));
                finish();
            } else {
                // Hidden here because the lookup path reaches this method without having hidden
                // the spinner on a non-200 code.
                AppUtils.hideCustomProgressDialog(progressDialog);
                AppUtils.customAlertDialog(this,
                        responseCode,
                        responseMessage,
                        true,
                        false,
                        false,
                        new IDialogClickListener() {
                            @Override
                            public void onClickYes() {
                            }

                            @Override
                            public void onClickNo() {
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(this, "Error",
                    "Request Failed", true, false, false, new IDialogClickListener() {
                        @Override
                        public void onClickYes() {
                        }

                        @Override
                        public void onClickNo() {
                        }

                        @Override
                        public void onClickCancel() {
                        }

                    });
        }
    }


    /**
     * Copies the trace ID and hop count from the payment-detail reply into RequestIDHandler so
     * later requests can carry them on.
     */
    private void setTraceIDAndHopCountFromParibahanGetPaymentDetails(
            ParibahanPaymentDetailResponse paribahanPaymentDetailResponse) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(
                    paribahanPaymentDetailResponse.getHeader().getTraceId() != null ?
                            paribahanPaymentDetailResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(paribahanPaymentDetailResponse.getHeader().getHopCount());
        } catch (Exception e) {
            // Any exception, such as a missing header, resets both values to an empty trace ID and
            // a hop count of 0.
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Shows a dialog titled with the status code and the given message; the spinner is hidden only
     * when the user confirms.
     */
    private void failureResultForParibahan(String data, int responseCode) {
        AppUtils.customAlertDialog(this,
                responseCode + "",
                data,
                true,
                false,
                false,
                new IDialogClickListener() {
                    @Override
                    public void onClickYes() {
                        try {
                            // Any exception from hiding the spinner is only printed, so the dialog
                            // still closes normally.
                            AppUtils.hideCustomProgressDialog(progressDialog);
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }

                    @Override
                    public void onClickNo() {
                    }

                    @Override
                    public void onClickCancel() {
                    }
                });
    }

    /**
     * Handles the payment-detail reply. A "200" code stores the parsed response, records the trace
     * data and switches the screen into its review stage; any other code shows the server message.
     */
    private void successResultForGetPaymentDetail(String data) {
        try {
            JSONObject jsonObject = new JSONObject(data);
            LoggerUtils.d(TAG, "succsessResultForParibahan: " + data);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equals("200")) {
                // Kept in a field because setUiAccordingToResult reads the totals and account
                // details from it.
                paribahanPaymentDetailResponse = new GsonBuilder().create().fromJson(data, ParibahanPaymentDetailResponse.class);
                new ParibahanPaymentDetailResponseDAO().addParibahanPaymentDetailResponseToJSON(paribahanPaymentDetailResponse);
                // Trace data is recorded before the UI switch, so the later buy call can use it.
                setTraceIDAndHopCountFromParibahanGetPaymentDetails(paribahanPaymentDetailResponse);
                setUiAccordingToResult();
            } else {
                // No spinner hide is needed on this branch because onResult already hid it.
                AppUtils.customAlertDialog(this,
                        responseCode,
                        responseMessage,
                        true,
                        false,
                        false,
                        new IDialogClickListener() {
                            @Override
                            public void onClickYes() {
                            }

                            @Override
                            public void onClickNo() {
                            }

                            @Override
                            public void onClickCancel() {
                            }
                        });
            }
        } catch (JSONException e) {
            e.printStackTrace();
            AppUtils.hideCustomProgressDialog(progressDialog);
            AppUtils.customAlertDialog(this, "Error",
                    "Request Failed", true, false, false, new IDialogClickListener() {
                        @Override
                        public void onClickYes() {
                        }

                        @Override
                        public void onClickNo() {
                        }

                        @Override
                        public void onClickCancel() {
                        }

                    });
        }
    }

    /**
     * Moves the screen into its second stage: it locks editing, hides the checkboxes and tick, and
     * shows the server's total, ticket ID and route with the submit button relabelled.
     */
    private void setUiAccordingToResult() {
        // From now on, long presses are ignored and submit sends the buy call.
        isReview = true;
        tick_review.setVisibility(View.GONE);
        llTotalPayableInParibahanReview.setVisibility(View.VISIBLE);
        chkMobileNumberReview.setVisibility(View.GONE);
        chkSeatNumbersReivew.setVisibility(View.GONE);
        chkNumberOfSeatsReview.setVisibility(View.GONE);
        chkEmailReview_Paribahan.setVisibility(View.GONE);
        chkNameReview.setVisibility(View.GONE);
        llRoute.setVisibility(View.VISIBLE);
        llTicketNumber.setVisibility(View.VISIBLE);
        // For "Account" payments the name and mobile fields, hidden at load time, are shown with
        // the account's details.
        if (new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getPaymentType().compareToIgnoreCase("Account") == 0) {
            txtNameInParibahanReview.setVisibility(View.VISIBLE);
            // Setting the text fires the watcher, so passengerDetail takes the account title as
            // its name; the mobile line below does the same for the phone number.
            txtNameInParibahanReview.setText(paribahanPaymentDetailResponse.getBody().getAccountDetails().getAccountTitle());
            txtMobileNumberInParibahanReview.setVisibility(View.VISIBLE);
            txtMobileNumberInParibahanReview.setText(paribahanPaymentDetailResponse.getBody().getAccountDetails().getMobileNo());
        }

        txtTotalPayableBillInParibahanReview.setText(AppUtils.AmountInBDTFormat(paribahanPaymentDetailResponse.getBody().getTotalAmount()));
        // Takes the server total minus the request's fare before the fare is overwritten; for
        // example, a fare of 1000 and a total of 1025 store 25 in
        // ParibahanBuffer.boardingPointName.
        ParibahanBuffer.boardingPointName = paribahanPaymentDetailResponse.getBody().getTotalAmount() - paribahanPaymentDetailRequest.getTotalFare();
        // After this, the request's total fare holds the server total, so the difference above can
        // only be computed once.
        paribahanPaymentDetailRequest.setTotalFare(paribahanPaymentDetailResponse.getBody().getTotalAmount());
        txtTicketIDInParibahanReview.setText(paribahanPaymentDetailResponse.getBody().getTicketId());
        txtRouteInParibahanReview.setText(paribahanPaymentDetailResponse.getBody().getRoute());
        btnSubmitInParibahanReview.setText("Buy Tickets");
    }

    /**
     * Left empty, so the system back button does nothing on this screen.
     */
    @Override
    public void onBackPressed() {
    }


    /**
     * Turns the tick green only when counter is exactly 4 and red otherwise; it tests a fixed 4,
     * not counterMax.
     */
    private void checkForTick() {
        if (counter == 4)
            tick_review.setTextColor(getResources().getColor(R.color.deep_green_color));
        else
            tick_review.setTextColor(getResources().getColor(R.color.light_red));
    }

    private void initializeUIControls() {

        // This request is shared with passengerDetail and with the submit logic; every later step
        // reads or updates it.
        paribahanPaymentDetailRequest = new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject();
        passengerDetail = paribahanPaymentDetailRequest.getPassengerInformation();
        btnCancelInParibahanReview = findViewById(R.id.btnCancelInParibahanReview);
        // compareToIgnoreCase requires a non-null payment type here; "account" in any letter case
        // counts as an account payment.
        if (new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getPaymentType().compareToIgnoreCase("Account") == 0)
            counterMax = 2;
        else
            counterMax = 4;
        btnSubmitInParibahanReview = findViewById(R.id.btnSubmitInParibahanReview);
        tick_review = findViewById(R.id.tick_review);

        txtTotalPayableBillInParibahanReview = findViewById(R.id.txtTotalPayableBillInParibahanReview);
        txtEmailInParibahanReview = findViewById(R.id.txtEmailInParibahanReview);
        txtChargeAmountInParibahanReview = findViewById(R.id.txtChargeAmountInParibahanReview);
        txtNameInParibahanReview = findViewById(R.id.txtNameInParibahanReview);
        txtMobileNumberInParibahanReview = findViewById(R.id.txtMobileNumberInParibahanReview);
        txtNumberOfSeatsInParibahanReview = findViewById(R.id.txtNumberOfSeatsInParibahanReview);
        txtSeatNumbersInParibahanReview = findViewById(R.id.txtSeatNumbersInParibahanReview);
        llChargeAndVatInParibahanReview = findViewById(R.id.llChargeAndVatInParibahanReview);
        llTotalPayableInParibahanReview = findViewById(R.id.llTotalPayableInParibahanReview);


        llRoute = findViewById(R.id.llRoute);
        txtCouchNoInParibahanReview = findViewById(R.id.txtCouchNoInParibahanReview);
        txtJourneyTimeInParibahanReview = findViewById(R.id.txtJourneyTimeInParibahanReview);
        txtCounterInParibahanReview = findViewById(R.id.txtCounterInParibahanReview);
        llTicketNumber = findViewById(R.id.llTicketNumber);
        txtRouteInParibahanReview = findViewById(R.id.txtRouteInParibahanReview);
        txtTicketIDInParibahanReview = findViewById(R.id.txtTicketIDInParibahanReview);

        chkNameReview = findViewById(R.id.chkNameReview_Paribahan);
        chkEmailReview_Paribahan = findViewById(R.id.chkEmailReview_Paribahan);
        chkMobileNumberReview = findViewById(R.id.chkMobileNumberReview_Paribahan);
        chkNumberOfSeatsReview = findViewById(R.id.chkNumberOfSeatsReview_Paribahan);
        chkSeatNumbersReivew = findViewById(R.id.chkSeatNumbersReivew_Paribahan);

        // One progress dialog is shared by all network calls and their handlers.
        progressDialog = new CustomProgressDialog(this);

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        txtTitleInNewHeader = findViewById(R.id.txtTitleInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        txtSubtitleInNewHeader = findViewById(R.id.txtSubtitleInNewHeader);

        txtTitleInNewHeader.setText(R.string.booking_review);

        // The counter row is hidden on this screen.
        findViewById(R.id.llCounter).setVisibility(View.GONE);
    }


    /**
     * Hides the charge/VAT and total-payable rows, then fills the fields; loadInformation shows
     * the total-payable row again at its end.
     */
    private void loadData() {
        AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
        ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

        llChargeAndVatInParibahanReview.setVisibility(View.GONE);
        llTotalPayableInParibahanReview.setVisibility(View.GONE);
        loadInformation();
    }


    /**
     * Fills the first-stage fields from the stored request, the journey information and, when
     * present, the seat-detail response.
     */
    private void loadInformation() {
        // For "Account" payments the name and mobile fields and their checkboxes are hidden,
        // leaving only the e-mail, seat-count and seat-number boxes to tick.
        if (new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getPaymentType().compareToIgnoreCase("Account") == 0) {
            txtNameInParibahanReview.setVisibility(View.GONE);
            txtMobileNumberInParibahanReview.setVisibility(View.GONE);
            chkMobileNumberReview.setVisibility(View.GONE);
            chkNameReview.setVisibility(View.GONE);
        } else {
            // For other payment types the name and mobile come from the passenger information
            // already in the stored request.
            txtMobileNumberInParibahanReview.setText(new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getPassengerInformation().getPhone());
            txtNameInParibahanReview.setText(new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getPassengerInformation().getName());
        }
        txtSeatNumbersInParibahanReview.setText(new JourneyInformationDAO().getJourneyInformationObject().getSeats());
        txtNumberOfSeatsInParibahanReview.setText(new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getTotalSeats());

        txtEmailInParibahanReview.setText(new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getPassengerInformation().getEmail());

        llRoute.setVisibility(View.VISIBLE);
        llTicketNumber.setVisibility(View.VISIBLE);
        txtRouteInParibahanReview.setText(new JourneyInformationDAO().getJourneyInformationObject().getRoute());
        // Coach number and departure time are filled only when a seat-detail response and its body
        // both exist; otherwise those fields keep their layout defaults.
        if (new SeatDetailResponseDAO().getSeatDetailResponseObject() != null
                && new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody() != null) {
            // A null coach number is shown as an empty string.
            txtCouchNoInParibahanReview.setText(new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getCoachNo() != null ?
                    new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getCoachNo() : "");
            try {
                // The departure time is converted from 24-hour to 12-hour form, with null passed
                // on as an empty string.
                txtJourneyTimeInParibahanReview.setText(AppUtils.getTime24to12Hour(ParibahanReviewActivity.this,
                        new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getDepartureTime() != null ?
                                new SeatDetailResponseDAO().getSeatDetailResponseObject().getBody().getDepartureTime() : ""));
            } catch (Exception e) {
                e.printStackTrace();
                // A conversion failure shows its message in a dialog, and loading continues with
                // the ticket ID and total.
                AppUtils.customAlertDialog(ParibahanReviewActivity.this,
                        getString(R.string.booking_review),
                        "Error: " + e.getMessage(), true, false, false,
                        new IDialogClickListener() {
                            @Override
                            public void onClickYes() {
                                try {
                                    AppUtils.hideCustomProgressDialog(progressDialog);
                                } catch (Exception ex) {
                                    ex.printStackTrace();
                                }
                            }

                            @Override
                            public void onClickNo() {

                            }

                            @Override
                            public void onClickCancel() {

                            }
                        });
            }
        }
        // Shows "N/A" when the journey has no ticket ID yet; after payment details arrive,
        // setUiAccordingToResult replaces it with the server's ticket ID.
        txtTicketIDInParibahanReview.setText(new JourneyInformationDAO().getJourneyInformationObject().getTicketId() != null ? new JourneyInformationDAO().getJourneyInformationObject().getTicketId() : "N/A");

        llTotalPayableInParibahanReview.setVisibility(View.VISIBLE);
        // Before the server reply, the total shown is the request's own total fare, formatted as a
        // BDT amount.
        txtTotalPayableBillInParibahanReview.setText(AppUtils.AmountInBDTFormat(new ParibahanPaymentDetailRequestDAO().getParibahanPaymentDetailObject().getTotalFare()));
    }
}
