/*
 * Collects a customer's mobile number for a page of a view pager, then offers to verify it with a
 * one-time code before moving the pager to page 1. Tapping the field opens WidgetActivity for
 * entry, and its result fills the field and shows a confirmation dialog. Sending the code calls
 * the server, and a success response starts MobileVerificationActivity, whose verified, skipped or
 * wrong answer decides whether the pager advances and what StaticData.isVerifiedMobileNumber
 * holds. The host activity must implement OnMobileVerificationFragmentListener, which hears the
 * number on each text change. The count field and isPrivatePublic flag are shared state that steer
 * these steps.
 */
package net.lorvorix.android.abs.accountcreation.personal.fragments;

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

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.MobileVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMobileNumberVerification extends Fragment {

    /**
     * Log tag passed to LoggerUtils in the text watcher and in failureDialogue.
     */
    public static String TAG = FragmentMobileNumberVerification.class.getSimpleName();
    /**
     * Starts at 0 and becomes 1 once the number is verified, or skipped outside business mode.
     * While it is 1, the text watcher stops copying new text into mobileNumber. A "wrong" result,
     * or a skip in business mode, sets it back to 0.
     */
    public int count = 0;
    View v;
    AppCompatEditText txtPhoneNumberInMobileNumberVerification;
    TextInputLayout tilPhoneNumberInMobileNumberVerification;
    BaseViewPager baseViewPager;
    /**
     * Optional search result; when present, initializeUI copies its customer mobile number into
     * the field.
     */
    PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse;
    /**
     * A non-blank title switches the click handler to the customized widget JSON, with this value
     * as the widget title.
     */
    String title = "";
    String hintLabel = "";
    /**
     * When not blank, becomes the widget's prefilled inputText.
     */
    String hintNumber = "";
    /**
     * True selects business mode: the business mobile number label, a dialog without a Skip
     * button, and a skip result that clears the field instead of advancing.
     */
    private boolean isPrivatePublic = false;
    /**
     * Number last passed to the listener; updated by the text watcher only while count is not 1.
     */
    private String mobileNumber;
    /**
     * Set in onAttach from the host activity and set to null in onDetach.
     */
    private OnMobileVerificationFragmentListener mListener;
    /**
     * Filled from the server's OTP response body keys "otp" and "otpValid"; OTP is passed on as
     * the "pin" extra.
     */
    String OTP = "";
    String OTPValid = "";
    /**
     * Set to true the first time setUserVisibleHint reports the page as visible.
     */
    private boolean _hasLoadedOnce = false;

    /**
     * With this constructor baseViewPager starts null, and onCreateView adopts the container if it
     * is a BaseViewPager.
     */
    public FragmentMobileNumberVerification() {
    }

    public FragmentMobileNumberVerification(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    public FragmentMobileNumberVerification(BaseViewPager baseViewPager, String title) {
        this.title = title;
        this.baseViewPager = baseViewPager;
    }

    public FragmentMobileNumberVerification(BaseViewPager baseViewPager, String hintLabel, String hintNumber) {
        this.baseViewPager = baseViewPager;
        this.hintLabel = hintLabel;
        this.hintNumber = hintNumber;
    }

    public FragmentMobileNumberVerification(BaseViewPager baseViewPager, String hintLabel, String hintNumber, String title) {
        this.baseViewPager = baseViewPager;
        this.hintLabel = hintLabel;
        this.hintNumber = hintNumber;
        this.title = title;
    }

    /**
     * The only constructor that sets business mode; all others leave isPrivatePublic false.
     */
    public FragmentMobileNumberVerification(BaseViewPager baseViewPager, String hintLabel, String hintNumber, String title, boolean isPrivatePublic) {
        this.baseViewPager = baseViewPager;
        this.hintLabel = hintLabel;
        this.hintNumber = hintNumber;
        this.isPrivatePublic = isPrivatePublic;
        this.title = title;
    }

    /**
     * Used when a photo ID search already found the customer, so the field can be prefilled.
     */
    public FragmentMobileNumberVerification(BaseViewPager baseViewPager, PersonalCustomerSearchByPhotoIDResponse personalCustomerSearchByPhotoIDResponse) {
        this.baseViewPager = baseViewPager;
        this.personalCustomerSearchByPhotoIDResponse = personalCustomerSearchByPhotoIDResponse;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runs only on recreation and restores the four values written by onSaveInstanceState,
        // with the same keys. The pager and search result are not in the Bundle.
        if (savedInstanceState != null) {
            title = savedInstanceState.getString("title");
            hintLabel = savedInstanceState.getString("hintLabel");
            hintNumber = savedInstanceState.getString("hintNumber");
            isPrivatePublic = savedInstanceState.getBoolean("isPrivatePublic");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Keys must match those read in onCreate.
        outState.putString("title", title);
        outState.putString("hintLabel", hintLabel);
        outState.putString("hintNumber", hintNumber);
        outState.putBoolean("isPrivatePublic", isPrivatePublic);
    }

    /**
     * Makes the field non-focusable so a tap opens no soft keyboard; entry goes through
     * WidgetActivity instead. Needs an attached activity because it uses getActivity().
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_accountcreation_personal_mobilenumberverification, container, false);
        // Fallback for the constructors that pass no pager, so the page change after verification
        // still has a pager to move.
        if (baseViewPager == null && container instanceof BaseViewPager) {
            baseViewPager = (BaseViewPager) container;
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must come first, because registerUIActions attaches listeners to the views
        // it looks up.
        initializeUI(v);
        registerUIActions();


    }

    /**
     * Starts WidgetActivity with the JSON under WIDGET_COM_DATA_EXTRA and request code 2001, which
     * onActivityResult matches to read the entered number.
     */
    public void inputWidget(String jsonValues) {

        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }


    private void registerUIActions() {

        // Each tap opens the entry widget, choosing one of three JSON payloads depending on title.
        txtPhoneNumberInMobileNumberVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With a non-blank title, the template is parsed, then inputText and title are
                // overwritten. For example, title "Owner" and hintNumber "01712345678" open the
                // widget with that title and that number prefilled.
                if (title != null && title.trim().length() > 0) {
                    try {
                        // The template limits input to the digits 0-9 and validates against
                        // "[0][1][3-9][0-9]{8,8}", which accepts eleven digits: 0, then 1, then 3
                        // to 9, then eight more, such as 01712345678.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                        if (hintNumber.trim().length() > 0)
                            jsonObject.put("inputText", hintNumber);
                        jsonObject.put("title", title);
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        // If parsing or put fails, the unmodified template is sent, so the custom
                        // title and hintNumber are dropped.
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                        e.printStackTrace();
                    }
                } else {
                    // A null or blank title sends the template as is, with its title "New
                    // Customer".
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                }

            }
        });

        // Reports the field's text to the host on every change, including programmatic setText
        // calls from the widget result and from clearing the field.
        txtPhoneNumberInMobileNumberVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Once count is 1, the listener keeps receiving the number captured before that
                // point rather than the new text.
                if (FragmentMobileNumberVerification.this.count == 1) {
                    LoggerUtils.d(TAG, "" + FragmentMobileNumberVerification.this.count);
                    mListener.onMobileNumberChanged(mobileNumber);
                } else {
                    LoggerUtils.d(TAG, "" + FragmentMobileNumberVerification.this.count);
                    mobileNumber = s.toString();
                    mListener.onMobileNumberChanged(mobileNumber);
                }
            }
        });
    }

    /**
     * Looks up the two views, suppresses the keyboard, prefills from the search result and marks
     * the field as mandatory with a label that depends on business mode.
     */
    private void initializeUI(View v) {
        txtPhoneNumberInMobileNumberVerification = (AppCompatEditText) v.findViewById(R.id.txtPhoneNumberInMobileNumberVerification);

        tilPhoneNumberInMobileNumberVerification = (TextInputLayout) v.findViewById(R.id.tilPhoneNumberInMobileNumberVerification);

        hideKeyboard(txtPhoneNumberInMobileNumberVerification);
        // prefill the mobile number from the photo ID search result, if any
        if (personalCustomerSearchByPhotoIDResponse != null) {
            // Runs before registerUIActions adds the text watcher, so this prefill does not reach
            // the listener.
            txtPhoneNumberInMobileNumberVerification.setText(personalCustomerSearchByPhotoIDResponse.getBody().getCustomerDetails().getMobileNumber());
        }
        // Business mode also replaces the layout's hint with the business label. The other branch
        // only sets the mandatory indicator and keeps the layout hint.
        if (isPrivatePublic == true) {
            tilPhoneNumberInMobileNumberVerification.setHint(getResources().getString(R.string.lbl_business_mobile_number));

            AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhoneNumberInMobileNumberVerification},
                    new String[]{getString(R.string.lbl_business_mobile_number)}
                    , getResources().getColor(R.color.soft_red));
        } else {
            AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhoneNumberInMobileNumberVerification},
                    new String[]{getString(R.string.lbl_mobile_number)}
                    , getResources().getColor(R.color.soft_red));
        }



    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Attaching to a host that does not implement the listener fails at once with a
        // RuntimeException.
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

        // Request code 2001 returns from WidgetActivity and 501 from MobileVerificationActivity.
        // Any result that is not RESULT_OK is ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {

            // The widget answers with a comma-separated string, selection index first and value
            // second. For example, "2,01712345678" puts the number in the field, which fires the
            // text watcher, and then opens the send dialog. Other indexes do nothing.
            String widgetValues = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            String[] strArray = widgetValues.split(",");

            int selectedIndex = Integer.valueOf(strArray[0]);

            if (selectedIndex == 2 && strArray[1] != null) {
                txtPhoneNumberInMobileNumberVerification.setText(strArray[1]);
                pinVerify();
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 501) {
            checkForData();
            String str = data.getStringExtra("data");
            if (str.compareToIgnoreCase("verified") == 0) {
                // Paging is enabled just long enough to move to page 1 and then disabled again, so
                // the user cannot swipe between pages.
                FragmentMobileNumberVerification.this.count = 1;
                baseViewPager.setPagingEnable(true);
                baseViewPager.setCurrentItem(1);
                baseViewPager.setPagingEnable(false);
                StaticData.isVerifiedMobileNumber = "Yes";
            } else if (str.compareToIgnoreCase("skipped") == 0) {
                // Skipping advances only outside business mode, recording "No". In business mode
                // the field is cleared and count reset, so a number has to be entered again.
                if (isPrivatePublic == false) {
                    baseViewPager.setPagingEnable(true);
                    baseViewPager.setCurrentItem(1);
                    baseViewPager.setPagingEnable(false);
                    FragmentMobileNumberVerification.this.count = 1;
                    StaticData.isVerifiedMobileNumber = "No";
                } else {
                    txtPhoneNumberInMobileNumberVerification.setText("");
                    FragmentMobileNumberVerification.this.count = 0;
                }

            } else if (str.compareToIgnoreCase("wrong") == 0) {
                // A wrong code clears the field, which sends an empty number to the listener, and
                // resets count so new text is reported again.
                txtPhoneNumberInMobileNumberVerification.setText("");
                FragmentMobileNumberVerification.this.count = 0;
            }
        }
    }

    /**
     * Asks before sending the code. autoDismiss(false) keeps the dialog open after a button press,
     * so networkCallForOTP can reuse it for progress and results. cancelable(false) blocks
     * dismissing it from outside.
     */
    private void pinVerify() {
        if (isPrivatePublic == false) {

            // The standard variant adds a neutral Skip button next to Send and Cancel.
            new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.lbl_mobile_number_verification_title))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false).autoDismiss(false)
                    .content(getString(R.string.lbl_send_otp_pt_1) + " " + txtPhoneNumberInMobileNumberVerification.getText().toString() + ".\n\n" + getString(R.string.lbl_send_otp_pt_2))
                    .contentColor(getResources().getColor(R.color.gray_high))

                    .positiveText(getResources().getString(R.string.lbl_send))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))

                    .neutralText(getResources().getString(R.string.lbl_skip))
                    .neutralColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))


                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Skip records the number as unverified and moves to page 1 with no
                            // network call.
                            StaticData.isVerifiedMobileNumber = "No";
                            baseViewPager.setPagingEnable(true);
                            baseViewPager.setCurrentItem(1);
                            baseViewPager.setPagingEnable(false);
                            dialog.dismiss();

                        }
                    })
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            networkCallForOTP(dialog);

                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            // Cancel clears the field, so the listener hears an empty number.
                            txtPhoneNumberInMobileNumberVerification.setText("");
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            // The business variant has only Send and Cancel, so it cannot be skipped here.
            new MaterialDialog.Builder(getActivity())
                    .title(getResources().getString(R.string.lbl_mobile_number_verification_title))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false).autoDismiss(false)
                    .content(getString(R.string.lbl_send_otp_pt_1) + " " + txtPhoneNumberInMobileNumberVerification.getText().toString() + ".\n")

                    .positiveText(getResources().getString(R.string.lbl_send))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .negativeText(getResources().getString(R.string.lbl_cancel))
                    .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            networkCallForOTP(dialog);

                        }
                    })
                    .onNegative(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            txtPhoneNumberInMobileNumberVerification.setText("");
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Shows progress and disables the buttons while the request runs. The request body uses the
     * field's current text, the authenticated user's role ID and the role enquiry object from
     * their DAOs. It is also the retry action wired in failureDialogue.
     */
    private void networkCallForOTP(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEUTRAL).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SEND_OTP,
                CustomerCreationRequestModelCreator.getSendOTPRequestHeader(getActivity()),
                CustomerCreationRequestModelCreator.getSendOTPRequestMeta(),
                CustomerCreationRequestModelCreator.getSendOTPRequestBody(txtPhoneNumberInMobileNumberVerification.getText().toString(),
                        new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject()

                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        // The success result is handled 3000 ms later, and only if the fragment is
                        // still added when the delay ends.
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
                        // Shows the error code and message in the dialog, such as "500 : Timeout"
                        // for code 500 with message "Timeout".
                        if (isAdded()) {
                            failureDialogue(dialog, errorCode + " : " + msg);
                        }
                    }
                }).execute();
    }

    /* OTP Request */
    private void successOTPHandling(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing header, body or key throws JSONException, which the catch turns into the
            // failure dialog with the exception message.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The response code is compared as a string. "200" switches the dialog to a success
            // message with only an OK button, then starts verification.
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.stopAnimProgress();
                dialog.getContentView().setText(getResources().getString(R.string.lbl_otp_sent_succsess));

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.NEUTRAL).setVisibility(View.GONE);

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The code from the body travels to MobileVerificationActivity as "pin", together
                // with the mode and the field's current text. Its answer comes back under request
                // code 501.
                OTP = jsonObject.getJSONObject("body").getString("otp");
                OTPValid = jsonObject.getJSONObject("body").getString("otpValid");

                Intent intent = new Intent(getActivity(), MobileVerificationActivity.class);
                intent.putExtra("pin", getOtp());
                intent.putExtra("isPrivatePublic", isPrivatePublic);
                intent.putExtra("mobileNumber", getMobileNumber());
                startActivityForResult(intent, 501);
                dialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                AppUtils.gotoLoginPage(dialog, getActivity(), responseMessage);
            } else {
                // Any other code shows the server's message in the dialog and offers a retry.
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Reads the field directly, so it can differ from mobileNumber once count is 1 and the text
     * has changed.
     */
    private String getMobileNumber() {
        return txtPhoneNumberInMobileNumberVerification.getText().toString();
    }

    private String getOtp() {
        return OTP;
    }

    /**
     * checkForData runs only when the fragment's view is currently shown.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            checkForData();
        }
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {

    }


    /**
     * Turns the progress dialog into an error state with red content text. Positive becomes "try
     * again" and repeats networkCallForOTP on the same dialog, negative is hidden and neutral
     * skips. Listeners set directly on the buttons replace the builder's callbacks for them.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {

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

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                networkCallForOTP(dialog);

            }
        });

        dialog.getActionButton(DialogAction.NEUTRAL).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same as the dialog's Skip: records "No" and moves the pager to page 1.
                StaticData.isVerifiedMobileNumber = "No";
                baseViewPager.setPagingEnable(true);
                baseViewPager.setCurrentItem(1);
                baseViewPager.setPagingEnable(false);
                dialog.dismiss();
            }
        });
    }


    /**
     * Implemented by the host activity; receives the mobile number after each text change,
     * following the count rule in the text watcher.
     */
    public interface OnMobileVerificationFragmentListener {
        void onMobileNumberChanged(String mobileNumber);
    }
}
