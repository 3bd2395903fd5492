/*
 * Shows the enrollment pager page where an existing customer's mobile number is confirmed and can
 * be verified by a one-time code. The number is prefilled from the stored context result and can
 * be replaced through WidgetActivity (request 2001). While the page is still open, edits are
 * pushed to the host activity through OnMobileVerificationFragmentListener. The Next button
 * validates the number and opens a dialog to send an OTP, skip, or cancel. A sent OTP goes to
 * MobileVerificationActivity (request 501); a verified or skipped result sets
 * StaticData.isVerifiedMobileNumber, sets count to 1 so the field stops reacting, and moves the
 * pager to page 1.
 */
package net.lorvorix.android.abs.accountenrollment.personal.fragments;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountenrollment.personal.models.CustomersDetail;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification extends Fragment{
    private OnMobileVerificationFragmentListener mListener;
    /**
     * Works as a flag. It is 0 while the number may still change and 1 after the verification
     * activity returns "verified" or "skipped". At 1, taps on the field and text edits only log,
     * instead of opening the widget or notifying the listener. A "wrong" result puts it back to 0.
     */
    private int count = 0;
    public static String TAG = FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification.class.getSimpleName();
    private String mobileNumber;
    /**
     * Set by the two-argument constructor or taken from the container in onCreateView. Each move
     * to page 1 enables paging, sets the item, then disables paging again, so the user cannot
     * swipe between pages.
     */
    private BaseViewPager baseViewPager;
    private AppCompatButton bntNextInMobileNoFragment;

    View v;
    AppCompatEditText txtPhoneNumberInMobileNumberVerification;
    /**
     * Only the first entry of getCustomersDetails() is read and written, so that list must not be
     * empty.
     */
    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
    public FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification() {
        // Android re-creates fragments through this empty constructor. It reloads the context
        // result from the DAO and leaves the pager null until onCreateView finds one.
        this(null, new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject());
    }
    /**
     * The suppression silences the lint check on non-default fragment constructors. These
     * arguments live only in fields, so a re-created fragment goes through the no-argument
     * constructor instead.
     */
    @SuppressLint("ValidFragment")
    public FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification(BaseViewPager baseViewPager,
                                                                              ExistingPersonalCustomerGetContextResult
                                                                              existingPersonalCustomerGetContextResult) {
        this.baseViewPager = baseViewPager;
        this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Making the field unfocusable means taps reach its click listener instead of opening typed
     * input. The soft input mode and hideSoftInputFromWindow both need an attached activity.
     */
    public void hideKeyboard(AppCompatEditText asd){
        asd.setFocusable(false);
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);

    }

    /**
     * OTP is filled from the send-OTP response body and handed to MobileVerificationActivity.
     * OTPValid is read from the same body.
     */
    String OTP = "";
    String OTPValid = "";

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Used when the no-argument constructor left the pager unset and the page is hosted
        // directly by a BaseViewPager.
        if (baseViewPager == null && container instanceof BaseViewPager) {
            baseViewPager = (BaseViewPager) container;
        }
        // The view is kept in v for onViewCreated; attachToRoot is false because the container
        // adds the page itself.
        return (v = inflater.inflate(R.layout.fragment_existing_personal_customer_mobilenumberverification,
                container,
                false));

    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first because the listeners attach to views it looks up. It also
        // means the prefilled text is set before the TextWatcher exists, so the prefill is not
        // forwarded to the listener.
        initializeUI(v);
        registerUIActions();
    }
    /**
     * Sends the widget configuration as a JSON string extra. The result comes back in
     * onActivityResult under request code 2001 with the same extra key.
     */
    public void inputWidget(String jsonValues){
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    private void registerUIActions() {
        bntNextInMobileNoFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // pinVerify only opens for a number that passes Validators; otherwise an OK-only
                // message asks for the number first.
                if (Validators
                        .isMobileNumberValid(txtPhoneNumberInMobileNumberVerification.getText().toString()))
                    pinVerify();
                else {
                    AppUtils.showMessagebtnOK(getActivity(), getString(R.string.lbl_mobile_no_verification), getString(R.string.lbl_enter_mobile_number_first));
                }
            }
        });
        txtPhoneNumberInMobileNumberVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(count == 1){
                    LoggerUtils.d(TAG,""+count);
                } else {
                    LoggerUtils.d(TAG,""+count);
                    try {
                        // Parses a fixed widget configuration and overrides its "title" with
                        // "Existing Customer Enrollment". Its validation pattern accepts eleven
                        // digits starting with "01" followed by a digit from 3 to 9, and the
                        // allowed characters are the digits 0 to 9.
                        inputWidget(new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}").put("title", "Existing Customer Enrollment").toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If parsing fails, the same configuration is sent as a raw string,
                        // keeping its own title.
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    }
                }
            }
        });
        txtPhoneNumberInMobileNumberVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The outer instance is named explicitly because onTextChanged's parameter is also
                // called count. In afterTextChanged, plain count resolves to the field, as in the
                // log line below.
                if(FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification
                        .this.count == 1){
                    LoggerUtils.d(TAG,""+count);
                } else {
                    LoggerUtils.d(TAG,""+count);
                    mobileNumber = s.toString();

                    // Fires on every edit while count is not 1. That includes the setText done
                    // after the widget returns, so the host sees widget-chosen numbers too.
                    mListener.onMobileNumberChanged(mobileNumber);
                }
            }
        });

    }

    private void initializeUI(View v) {
        txtPhoneNumberInMobileNumberVerification = (AppCompatEditText) v.findViewById(R.id.txtPhoneNumberInMobileNumberVerification);
        bntNextInMobileNoFragment = (AppCompatButton) v.findViewById(R.id.bntNextInMobileNoFragment);
        hideKeyboard(txtPhoneNumberInMobileNumberVerification); //hide keyboard pop up

        // A null number leaves the field empty. get(0) throws if the customer details list is
        // empty.
        if (existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getMobileNo() != null) {
            txtPhoneNumberInMobileNumberVerification.setText(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getMobileNo());
        }

        // Passes the field, its label string and a red colour to AppUtils as arrays of matching
        // length.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhoneNumberInMobileNumberVerification},
                new String[]{getString(R.string.lbl_mobile_number)}, getResources().getColor(R.color.soft_red));


    }

    // Container Activity must implement this interface
    public interface OnMobileVerificationFragmentListener {
        /**
         * Receives the raw field text on each edit, and the trimmed text when the user skips from
         * the send dialog.
         */
        void onMobileNumberChanged(String mobileNumber);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener, or attaching fails with a RuntimeException. This
        // keeps mListener non-null between onAttach and onDetach.
        if (context instanceof OnMobileVerificationFragmentListener) {
            mListener = (OnMobileVerificationFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMobileVerificationFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Handles the widget result. Example: an extra of "2,N" splits into ["2", "N"], so N
        // becomes the mobile number.
        if(resultCode == Activity.RESULT_OK && requestCode == 2001){
            String[] commaSeparated = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            // Results whose first field is not 2 are ignored. A non-numeric first field throws
            // NumberFormatException from Integer.valueOf.
            if(Integer.valueOf(commaSeparated[0]) == 2) {
                if(commaSeparated[1] != null) {
                    existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).setMobileNo(commaSeparated[1]);
                    // Saves the updated model through the DAO, so a later no-argument construction
                    // reloads the new number.
                    new ExistingPersonalCustomerGetContextResultDAO().addExistingPersonalCustomeryGetContextResultToJSON(existingPersonalCustomerGetContextResult);
                    txtPhoneNumberInMobileNumberVerification.setText(commaSeparated[1]);
                    // Opens the send/skip dialog right away for the number the widget returned.
                    pinVerify();
                }
            }
        }
        // Handles the verification activity's result. The "data" extra is compared without regard
        // to case against "verified", "skipped" and "wrong".
        if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            //mobile number verification
            checkForData();
            String value = data.getStringExtra("data");
            if (value.compareToIgnoreCase("verified") == 0) {
                count =1;
                baseViewPager.setPagingEnable(true);
                baseViewPager.setCurrentItem(1);
                baseViewPager.setPagingEnable(false);
                StaticData.isVerifiedMobileNumber = "Yes";

            } else if (value.compareToIgnoreCase("skipped") == 0) {
                baseViewPager.setPagingEnable(true);
                baseViewPager.setCurrentItem(1);
                baseViewPager.setPagingEnable(false);
                count = 1;
                StaticData.isVerifiedMobileNumber = "No";
            } else if (value.compareToIgnoreCase("wrong") == 0) {
                // On "wrong" the pager stays put, and count returns to 0 so the field opens the
                // widget and forwards edits again.
                count =0;
            }
        }
    }
    private void pinVerify() {
        // autoDismiss(false) stops buttons from closing the dialog on their own, so each callback
        // dismisses it explicitly. Send keeps it open while the OTP request runs.
        // cancelable(false) blocks closing it from outside.
        new MaterialDialog.Builder(getActivity())
                .title(R.string.lbl_mobile_number_verification_title)
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getString(R.string.lbl_send_otp_pt_1) + txtPhoneNumberInMobileNumberVerification.getText().toString() + ".\n\n" + getString(R.string.lbl_send_otp_pt_2))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getString(R.string.lbl_send))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .neutralText(getString(R.string.lbl_skip))
                .neutralColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onNeutral(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Skip marks the number unverified, writes the trimmed text to the model
                        // and the listener, and advances to page 1. It leaves count unchanged.
                        StaticData.isVerifiedMobileNumber = "No";
                        setMobileNumberText();
                        baseViewPager.setPagingEnable(true);
                        baseViewPager.setCurrentItem(1);

                        baseViewPager.setPagingEnable(false);
                        dialog.dismiss();
                    }
                })


                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        networkCallForOTP(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })

                .show();
    }

    /**
     * Updates only the in-memory model; unlike the widget path, it does not save through the DAO.
     */
    private void setMobileNumberText() {
        existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).setMobileNo(
                txtPhoneNumberInMobileNumberVerification.getText().toString().trim());
        mListener.onMobileNumberChanged(txtPhoneNumberInMobileNumberVerification.getText().toString().trim());
    }
    private void networkCallForOTP(final MaterialDialog dialog) {
        // All three buttons stay disabled during the request, so no second send, skip or cancel
        // can start until a result or error restores them.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);

        // The request body is built from the current field text, the role id from the stored
        // authentication response, and the stored enquiry response.
        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SEND_OTP,
                CustomerCreationRequestModelCreator.getSendOTPRequestHeader(getActivity()),
                CustomerCreationRequestModelCreator.getSendOTPRequestMeta(),
                CustomerCreationRequestModelCreator.getSendOTPRequestBody(
                        txtPhoneNumberInMobileNumberVerification.getText().toString(),
                        new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(final String result) {
                        // The Handler binds to the calling thread's Looper. The result is handled
                        // after a 3000 ms delay, and only if the fragment is still added, since
                        // handling it uses getActivity and getResources.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (isAdded()) {
                                    successOTPHandling(dialog, result);
                                }
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Errors skip the delay and show as "code : message", for example "500 :
                        // timeout".
                        if (isAdded()) {
                            failureDialogue(dialog, errorCode + " : " + msg);
                        }
                    }
                }).execute();
    }

    private void successOTPHandling(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A body without a "header" object, or a header missing either key, throws
            // JSONException. The catch then shows that message in the same dialog.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The code is compared as a string, so only a responseCode of "200" (in any case)
            // counts as success; anything else shows responseMessage.
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.stopAnimProgress();
                dialog.getContentView().setText(getResources().getString(R.string.lbl_otp_sent_successfully));
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                OTP = jsonObject.getJSONObject("body").getString("otp");
                OTPValid = jsonObject.getJSONObject("body").getString("otpValid");
                Intent intent = new Intent(getActivity(), MobileVerificationActivity.class);
                intent.putExtra("pin", getOtp());
                intent.putExtra("mobileNumber", getMobileNumber());
                // The verification outcome comes back in onActivityResult under request code 501
                // as the "data" extra.
                startActivityForResult(intent, 501);
                dialog.dismiss();

            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }

    }

    private String getMobileNumber() {
        // Returns the field text untrimmed, as sent in the OTP request body.
        return txtPhoneNumberInMobileNumberVerification.getText().toString();
    }

    private String getOtp() {
        return OTP;
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            checkForData();
        }
        // _hasLoadedOnce turns true the first time a true hint arrives and stays true afterwards.
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }
    private void checkForData() {
    }
    /**
     * Turns the same progress dialog into an error state, for network errors, non-200 codes and
     * parse failures. The message shows in red, Cancel is hidden, and Send becomes "try again".
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(TAG, "failureDialogue()");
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
        // setOnClickListener replaces the button's existing click listener, so from here on Send
        // retries networkCallForOTP with this dialog.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkCallForOTP(dialog);

            }
        });
        // This skip path marks the number unverified and advances to page 1. It does not call
        // setMobileNumberText, so the model and the listener are not updated here.
        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.isVerifiedMobileNumber = "No";
                baseViewPager.setPagingEnable(true);
                baseViewPager.setCurrentItem(1);

                baseViewPager.setPagingEnable(false);
                dialog.dismiss();
            }
        });
    }
}
