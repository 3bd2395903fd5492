/*
 * Collects the KYC fields of a personal customer (name, title, gender, date of birth, introducer,
 * QR card and phone number) inside a paging host. The text fields cannot take focus, so a tap
 * opens a widget activity, a date picker, a QR scanner or a title or gender spinner instead, and
 * onActivityResult writes the returned value back into the field. Each field's text watcher stores
 * the new text and sends all six values to the host listener, which must be the attached context.
 * The input handlers act only while StaticData.kycNetworkCall is 0. The phone number and its
 * verification icon come from static state that other screens set through setMobileNumberText.
 */
package net.lorvorix.android.abs.commons.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentPersonalCustomerKYC extends Fragment {
    /**
     * Container handed to ViewUtilities.singleButtonController, which turns it into the Next
     * button that forwards clicks to the host.
     */
    private View buttonAreaInKYC;
    private Spinner spinnerGenderInKYCFragmentAccountCreation, spinnerTitleInKYCFragmentAccountCreation;
    Typeface tf;
    /**
     * titles is built once in initializeUI, while gender is replaced by generateGenderList
     * whenever a title is picked.
     */
    ArrayList<String> gender, titles;
    AppCompatEditText txtTitleInKYCFragmentAccountCreation, txtGenderInKYCFragmentAccountCreation,
            txtDateOfBirthInKYCFragmentAccountCreation, txtIntroducerInKYCFragmentAccountCreation,
            txtCustomerQRCardInKYCFragmentAccountCreation,
            txtNameInKYCFragmentAccountCreation;
    /**
     * These five strings, together with customerQrCode, hold the latest text of each field, so
     * every listener call carries a full snapshot rather than only the field that changed.
     */
    String name = "";
    String title = "";
    String genderString = "";
    String dob = "";
    String introducer = "";
    /**
     * Keeps scanner results apart from widget and date results, which both come back under request
     * code 2001.
     */
    private static final int REQUEST_CODE_QR = 1009;
    /**
     * Set both by a scan that passes validateCustomerQR and by the QR field's text watchers.
     */
    String customerQrCode = "";
    LinearLayout six_kyc;
    TextInputLayout txtInpLayoutIntroducer, txtInpLayoutTitle, txtInpLayoutName,
            txtInpLayoutDOB, txtInpLayoutGender, txtInpLayoutPhoneNumber, txtInpLayoutCustomerQRCard;


    BaseViewPager baseViewPager;
    /**
     * When non-null, initializeUI fills every field from it and shows "N/A" for any value that is
     * null or empty.
     */
    PersonalCustomerKYC personalCustomerKYC;

    /**
     * Set only by the constructor that takes it. Null selects the new-customer path in updateView,
     * and non-null selects updateForExistingCustomer.
     */
    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
    boolean isFirstTimeClickForTitles = true;
    boolean isFirstTimeClickForGender = true;

    /**
     * Assigned in onAttach and cleared in onDetach. The text watchers and the Next button call it
     * directly, so field text should only change while the fragment is attached.
     */
    private OnKYCFragmentInteractionListener mListener;
    private View rootView;


    /**
     * Any non-blank value hides the six_kyc section in initializeUI. Null or blank leaves the
     * section visible.
     */
    String isQrNeeded = "";


    /**
     * Leaves baseViewPager null and isQrNeeded empty, so the six_kyc section stays visible.
     */
    public FragmentPersonalCustomerKYC() {
        // Required empty public constructor
    }

    /**
     * Turns off paging on the supplied pager as soon as the fragment is built.
     */
    public FragmentPersonalCustomerKYC(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        this.baseViewPager.setPagingEnable(false);
    }

    public FragmentPersonalCustomerKYC(BaseViewPager baseViewPager, String isQrNeeded) {
        this.baseViewPager = baseViewPager;
        this.isQrNeeded = isQrNeeded;
        this.baseViewPager.setPagingEnable(false);
    }

    /**
     * This resets kycNetworkCall to 0, which re-enables the input handlers. Unlike the other
     * constructors, it leaves paging unchanged.
     */
    public FragmentPersonalCustomerKYC(BaseViewPager baseViewPager, ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult) {
        StaticData.kycNetworkCall = 0;
        this.baseViewPager = baseViewPager;
        this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;

    }

    /**
     * Handles two kinds of result: code 2001 from WidgetActivity or the date picker, and
     * REQUEST_CODE_QR from the scanner. A null Intent, or any result other than RESULT_OK, is
     * ignored.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (data != null) {
            if (resultCode == Activity.RESULT_OK && requestCode == 2001) {

                // The payload is first parsed as JSON, where the date widget's reply carries
                // widgetType and selectedDate in yyyy-MM-dd form. A payload that does not parse as
                // JSON lands in the catch block and is handled as comma-separated text.
                String serializedWidgetResponse = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                try {
                    JSONObject jsonObject = new JSONObject(serializedWidgetResponse);
                    if (jsonObject.has("widgetType")) {
                        // Example: selectedDate "1990-05-14" is checked for age as "14-May-1990"
                        // and, if adult, shown as "14 May 1990"; the date-of-birth watcher later
                        // turns it back into "1990-05-14".
                        boolean isAdult = WidgetUtilities.isAdult(AppUtils.getDateAsStringAlt(jsonObject.getString("selectedDate").trim(), "yyyy-MM-dd",
                                "dd-MMM-yyyy"), "dd-MMM-yyyy");
                        // An under-age date leaves the previous date in the field untouched.
                        if (isAdult) {
                            txtDateOfBirthInKYCFragmentAccountCreation.setText(AppUtils.getDateAsStringAlt(jsonObject.getString("selectedDate").trim(), "yyyy-MM-dd",
                                    "dd MMM yyyy"));
                        }
                        // The age is computed again from the same string, so exactly one of the
                        // two branches runs for a given date: fill the field or show the under-age
                        // alert.
                        if (!WidgetUtilities.isAdult(AppUtils.getDateAsStringAlt(jsonObject.getString("selectedDate").trim(), "yyyy-MM-dd",
                                "dd-MMM-yyyy"), "dd-MMM-yyyy")) {
                            AppUtils.showMessagebtnOK(getContext(), getString(R.string.lbl_dob), getString(R.string.lbl_customer_age_below_eighteen));
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                    // Fallback: comma separated "widgetType,value[,accountNumber,customerId]"
                    String[] widgetResult = serializedWidgetResponse.split(",");
                    // The first element is parsed as an integer: 1 is the name widget and 6 the
                    // introducer widget, matching the widgetType values sent from registerUI.
                    // Example: "1,ABC DEF" sets the name to "ABC DEF". Any other type value is
                    // ignored.
                    if (Integer.valueOf(widgetResult[0]) == 1) {
                        if (widgetResult[1] != null) {
                            txtNameInKYCFragmentAccountCreation.setText(widgetResult[1]);
                        }

                    } else if (Integer.valueOf(widgetResult[0]) == 6) {
                        if (widgetResult[1] != null) {
                            for (String data1 : widgetResult) {
                                LoggerUtils.d("TAG", "DATA" + data1);
                            }
                            txtIntroducerInKYCFragmentAccountCreation.setText(widgetResult[1]);
                            // Example: "6,X,Y,Z" shows X as the introducer and stores Y as the
                            // account number and Z as the customer id. "6,X,Y" stores Y and sets
                            // the customer id to "".
                            if (widgetResult.length > 2) {
                                StaticData.intoducerBankAccountNumber = (widgetResult[2] != null) ? widgetResult[2] : "";
                                StaticData.introducerCustomerId = (widgetResult.length > 3 && widgetResult[3] != null) ? widgetResult[3] : "";
                            } else { // the agent: a customer introducer picked before is not kept
                                StaticData.intoducerBankAccountNumber = "";
                                StaticData.introducerCustomerId = "";
                            }
                        }

                    }
                }

            } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
                // Raw text read from the ZBar scanner activity.
                String result = data.getStringExtra("SCAN_RESULT");

                // A result of 1 to 20 characters is accepted and stored. Only results of 5 or more
                // characters are also shown in the field. A 1 to 4 character result is kept in
                // customerQrCode, and the alert is shown instead.
                if (validateCustomerQR(result)) {
                    customerQrCode = result;
                    if (result.length() >= 5) {
                        txtCustomerQRCardInKYCFragmentAccountCreation.setText(result);
                    } else {
                        AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
                    }

                }

            }
        }
    }


    /**
     * Returns true for lengths 1 through 20 inclusive. An empty string or one of 21 or more
     * characters returns false, and the scan is then dropped without any message.
     */
    private boolean validateCustomerQR(String accountNumber) {
        int length = accountNumber.length();

        return !(length < 1 || length > 20);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * The inflated view is kept in rootView, because onViewCreated and updateView look views up
     * through it instead of through the view parameter.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_accountcreation_personal_kyc, container, false);

        return rootView;
    }

    /**
     * Static, so the static methods below can reach it. It points at the view bound by the most
     * recent initializeUI call of any instance.
     */
    static AppCompatEditText txtPhoneNumberInKYCFragmentAccountCreation;
    /**
     * Last number passed to setMobileNumberText. onStart and onResume write it into the phone
     * field.
     */
    static String _mNumber = "";

    /**
     * Static entry point for other screens. It updates the verification icon at once, so
     * initializeUI must have run at least once, or the phone view is still null.
     */
    public static void setMobileNumberText(String mNumber) {
        _mNumber = mNumber;

        checkForMobileVerification();
    }

    /**
     * Chooses the right-hand drawable from StaticData.isVerifiedMobileNumber, compared without
     * case: "Yes" shows the verified icon, "No" the not-verified icon, and any other value removes
     * all drawables.
     */
    private static void checkForMobileVerification() {
        if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("Yes")) {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_verified_text, 0);
        } else if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("No")) {
            try {
                txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vecor_not_verified_text, 0);

            } catch (Exception e) {
                e.printStackTrace();
            }

        } else {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }


    /**
     * Order matters here. initializeUI binds the views and spinner adapters that registerUI
     * attaches listeners to, and updateView runs last so the "Agent" introducer it sets passes
     * through the watcher to the listener.
     */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(rootView);
        registerUI();
        updateView();
    }


    /**
     * Runs only for a new customer: it hides section four, sets the two widget index labels, and
     * makes the agent the default introducer.
     */
    private void updateView() {
        if (existingPersonalCustomerGetContextResult == null) {
            rootView.findViewById(R.id.four)
                    .setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.txtMobileNumberViewWidgetIndex)).setText(getContext().getString(R.string.number_bangla_5));
            ((TextView) rootView.findViewById(R.id.txtAbcCardViewWidgetIndex)).setText(getContext().getString(R.string.number_bangla_6));
            txtIntroducerInKYCFragmentAccountCreation.setText("Agent");
            StaticData.intoducerBankAccountNumber = ""; // not the introducer of a person entered before in the job
            StaticData.introducerCustomerId = "";
        }
    }

    /**
     * Reads only the first entry of the customer details list, so the list must not be empty. The
     * name is locked after filling. Gender is shown when present, and otherwise the gender field
     * is left open for input.
     */
    private void updateForExistingCustomer() {
        if (existingPersonalCustomerGetContextResult != null) {
            txtNameInKYCFragmentAccountCreation.setText(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPersonFullName());

            if (!AppUtils.isNullOrEmpty(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getGender())) {
                txtGenderInKYCFragmentAccountCreation.setText(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getGender());
            } else {
                txtGenderInKYCFragmentAccountCreation.setClickable(true);
                txtGenderInKYCFragmentAccountCreation.setEnabled(true);
            }
            // onStart and onResume also write _mNumber into this same field.
            txtPhoneNumberInKYCFragmentAccountCreation.setText(existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getMobileNo());
            txtNameInKYCFragmentAccountCreation.setClickable(false);
            txtNameInKYCFragmentAccountCreation.setEnabled(false);

            rootView.findViewById(R.id.four)
                    .setVisibility(View.GONE);
            ((TextView) rootView.findViewById(R.id.txtMobileNumberViewWidgetIndex)).setText(getContext().getString(R.string.number_bangla_5));

        }
    }

    /**
     * Wires the Next button, both spinners, the click handler of each field that opens its input
     * screen, and the text watchers that report changes to the host.
     */
    private void registerUI() {
        ViewUtilities.singleButtonController(buttonAreaInKYC, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                mListener.onKYCDoneButtonClicked(view);
            }
        }, getResources().getString(R.string.lbl_next));

        // spinners
        spinnerTitleInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {
                // While kycNetworkCall is non-zero, spinner selections leave the fields unchanged.
                if (StaticData.kycNetworkCall == 0) {
                    // Picking a title also rebuilds the gender list. Example: index 2 gives "MS"
                    // and the gender choices "", "Female", "Other". Index 0 gives "", which
                    // matches no branch in generateGenderList, so the current gender list is set
                    // again.
                    txtTitleInKYCFragmentAccountCreation.setText(toArray(titles)[i]);
                    generateGenderList(toArray(titles)[i]);
                    toArray(titles)[i].compareTo("");
                }


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerGenderInKYCFragmentAccountCreation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view,
                                       int i, long l) {

                if (StaticData.kycNetworkCall == 0) {
                    // The index refers to whichever gender list generateGenderList built most
                    // recently.
                    txtGenderInKYCFragmentAccountCreation.setText(toArray(gender)[i]);
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });


        // Opens the name widget (widgetType 1) prefilled with the current name. The pattern
        // [a-zA-Z][a-zA-Z-. ]{3,35} accepts a letter followed by 3 to 35 letters, hyphens, dots or
        // spaces, so 4 to 36 characters in total. For example, "Ab" is rejected and "Abc D" is
        // accepted.
        txtNameInKYCFragmentAccountCreation.setOnClickListener(view -> {
            if (StaticData.kycNetworkCall == 0) {

                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject(
                            "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম " +
                                    "লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength" +
                                    "\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1" +
                                    "\",\"widgetName\":\"name\"}");

                    jsonObject.put("inputText", txtNameInKYCFragmentAccountCreation.getText().toString());
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // If adding the current name fails, the same template is sent with an empty
                    // inputText.
                    inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");

                }
            }
        });

        // Opens the introducer widget (widgetType 6). It accepts exactly 13 digits, per [0-9]{13},
        // and its reply is handled by the comma-separated branch of onActivityResult.
        txtIntroducerInKYCFragmentAccountCreation.setOnClickListener(view -> {
            if (StaticData.kycNetworkCall == 0)
                inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"\"],\"selectionTextErrorText\":\"You need to enter a Pin\",\"inputTextHint\":\"Introducer account number\",\"selectionTextValidationSLength\":[\"[0-9]{13}\"],\"inputTextErrorText\":\"Please, enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"6\",\"widgetName\":\"introducer\"}");
        });

        // Tapping the title or gender field opens the matching spinner's dropdown, and the
        // selection listener then writes the choice back into the field.
        txtTitleInKYCFragmentAccountCreation.setOnClickListener(view -> {
            if (StaticData.kycNetworkCall == 0)
                spinnerTitleInKYCFragmentAccountCreation.performClick();
        });
        txtGenderInKYCFragmentAccountCreation.setOnClickListener(view -> {
            if (StaticData.kycNetworkCall == 0)
                spinnerGenderInKYCFragmentAccountCreation.performClick();
        });
        // Builds the date widget request from a template and replaces its title. If parsing fails,
        // an empty JSON object is sent instead. The reply uses request code 2001 and is told apart
        // from other widget replies by its widgetType key.
        txtDateOfBirthInKYCFragmentAccountCreation.setOnClickListener(view -> {
            if (StaticData.kycNetworkCall == 0) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    jsonObject.put("title", "জন্ম তারিখ");
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                WidgetUtilities.newDateSelectionMethod(this, getContext(), jsonObject.toString(), 2001);
            }
        });

        // Every watcher below follows the same pattern: store the new text in its field, send all
        // six values to the listener, then call checkForData.
        txtNameInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                name = s.toString();
                mListener.onFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();
            }
        });

        txtTitleInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                title = s.toString();
                mListener.onFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();
            }
        });

        txtCustomerQRCardInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                customerQrCode = editable.toString();
                mListener.onFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();
            }
        });

        txtGenderInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                genderString = s.toString();
                mListener.onFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();
            }
        });

        txtDateOfBirthInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The displayed "dd MMM yyyy" text is stored as yyyy-MM-dd. For example, "14 May
                // 1990" becomes "1990-05-14".
                dob = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");
                mListener.onFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();
            }


        });

        txtIntroducerInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                introducer = s.toString();
                mListener.onFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();
            }
        });

        // A tap on the surrounding layout is passed on to the QR field, so both areas open the
        // scanner.
        txtInpLayoutCustomerQRCard.setOnClickListener(view -> txtCustomerQRCardInKYCFragmentAccountCreation.performClick());

        // The QR field is not checked against kycNetworkCall, so it opens the scanner in every
        // state.
        txtCustomerQRCardInKYCFragmentAccountCreation.setOnClickListener(view -> {
            Intent intent = new Intent(getActivity(), ZBarScannerActivity.class);
            intent.putExtra("SCAN_MODES", new int[]{64});
            startActivityForResult(intent, REQUEST_CODE_QR);
        });

        txtCustomerQRCardInKYCFragmentAccountCreation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                customerQrCode = s.toString();
                mListener.onFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();
            }
        });


    }

    /**
     * Sends the JSON request to WidgetActivity under code 2001, and onActivityResult parses the
     * reply.
     */
    public void inputWidget(String jsonString) {
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonString);
        startActivityForResult(intent, 2001);
    }

    /**
     * Binds every view first, because the code that follows and registerUI both use them.
     * hideKeyboard makes each text field non-focusable, so a tap fires its click handler instead
     * of opening typing.
     */
    private void initializeUI(View rootView) {
        txtPhoneNumberInKYCFragmentAccountCreation = rootView.findViewById(R.id.txtPhoneNumberInKYCFragmentAccountCreation);

        txtCustomerQRCardInKYCFragmentAccountCreation = rootView.findViewById(R.id.txtCustomerQRCardInKYCFragmentAccountCreation);
        six_kyc = rootView.findViewById(R.id.six_kyc);
        txtIntroducerInKYCFragmentAccountCreation = rootView.findViewById(R.id.txtIntroducerInKYCFragmentAccountCreation);
        txtDateOfBirthInKYCFragmentAccountCreation = rootView.findViewById(R.id.txtDateOfBirthInKYCFragmentAccountCreation);
        buttonAreaInKYC = rootView.findViewById(R.id.buttonAreaInKYC);
        txtGenderInKYCFragmentAccountCreation = rootView.findViewById(R.id.txtGenderInKYCFragmentAccountCreation);
        txtTitleInKYCFragmentAccountCreation = rootView.findViewById(R.id.txtTitleInKYCFragmentAccountCreation);
        txtNameInKYCFragmentAccountCreation = rootView.findViewById(R.id.txtNameInKYCFragmentAccountCreation);

        txtInpLayoutName = rootView.findViewById(R.id.txtInpLayoutName);
        txtInpLayoutTitle = rootView.findViewById(R.id.txtInpLayoutTitle);
        txtInpLayoutGender = rootView.findViewById(R.id.txtInpLayoutGender);
        txtInpLayoutDOB = rootView.findViewById(R.id.txtInpLayoutDOB);
        txtInpLayoutIntroducer = rootView.findViewById(R.id.txtInpLayoutIntroducer);
        txtInpLayoutPhoneNumber = rootView.findViewById(R.id.txtInpLayoutPhoneNumber);
        txtInpLayoutCustomerQRCard = rootView.findViewById(R.id.txtInpLayoutCustomerQRCard);

        tf = Typeface.createFromAsset(getActivity().getAssets(), "Noto_Sans_Bengali.ttf");

        spinnerGenderInKYCFragmentAccountCreation = rootView.findViewById(R.id.spinnerGenderInKYCFragmentAccountCreation);
        spinnerTitleInKYCFragmentAccountCreation = rootView.findViewById(R.id.spinnerTitleInKYCFragmentAccountCreation);

        hideKeyboard(txtPhoneNumberInKYCFragmentAccountCreation);
        hideKeyboard(txtCustomerQRCardInKYCFragmentAccountCreation);
        hideKeyboard(txtIntroducerInKYCFragmentAccountCreation);
        hideKeyboard(txtDateOfBirthInKYCFragmentAccountCreation);
        hideKeyboard(txtGenderInKYCFragmentAccountCreation);
        hideKeyboard(txtTitleInKYCFragmentAccountCreation);
        hideKeyboard(txtNameInKYCFragmentAccountCreation);

        // The empty first entry means the title spinner starts with no title selected.
        titles = new ArrayList<>();
        titles.add("");
        titles.add("MR");
        titles.add("MS");
        setTitleAdapter(titles);
        // The initial "DR" list offers Male, Female and Other until a title is picked.
        generateGenderList("DR");
        if (isQrNeeded != null && isQrNeeded.trim().length() > 0) {
            six_kyc.setVisibility(View.GONE);
        }

        // Any empty or null value is shown as "N/A", and that text then reaches the listener
        // through the watchers.
        if (personalCustomerKYC != null) {
            txtNameInKYCFragmentAccountCreation.setText(AppUtils.isNullOrEmpty(personalCustomerKYC.getName()) ? "N/A" : personalCustomerKYC.getName());
            txtCustomerQRCardInKYCFragmentAccountCreation.setText(AppUtils.isNullOrEmpty(personalCustomerKYC.getCustomerQrCode()) ? "N/A" : personalCustomerKYC.getCustomerQrCode());
            txtDateOfBirthInKYCFragmentAccountCreation.setText(AppUtils.isNullOrEmpty(personalCustomerKYC.getDob()) ? "N/A" : personalCustomerKYC.getDob());
            txtGenderInKYCFragmentAccountCreation.setText(AppUtils.isNullOrEmpty(personalCustomerKYC.getGender()) ? "N/A" : personalCustomerKYC.getGender());
            txtTitleInKYCFragmentAccountCreation.setText(AppUtils.isNullOrEmpty(personalCustomerKYC.getTitle()) ? "N/A" : personalCustomerKYC.getTitle());
            txtIntroducerInKYCFragmentAccountCreation.setText(AppUtils.isNullOrEmpty(personalCustomerKYC.getIntroducer()) ? "N/A" : personalCustomerKYC.getIntroducer());
            txtPhoneNumberInKYCFragmentAccountCreation.setText(AppUtils.isNullOrEmpty(personalCustomerKYC.getMobileNumber()) ? "N/A" : personalCustomerKYC.getMobileNumber());
        }
        // Uses the same Yes/No/other rule as checkForMobileVerification, applied when the views
        // are first bound.
        if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("Yes")) {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_verified_text, 0);
        } else if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("No")) {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vecor_not_verified_text, 0);
        } else {
            txtPhoneNumberInKYCFragmentAccountCreation.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The two arrays are matched by index, so field i gets label i. Keep them aligned when
        // adding or removing a field. The phone field is not marked.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtCustomerQRCardInKYCFragmentAccountCreation,
                        txtIntroducerInKYCFragmentAccountCreation,
                        txtDateOfBirthInKYCFragmentAccountCreation,
                        txtGenderInKYCFragmentAccountCreation,
                        txtTitleInKYCFragmentAccountCreation,
                        txtNameInKYCFragmentAccountCreation

                },
                new String[]{
                        getString(R.string.lbl_abc_card),
                        getString(R.string.lbl_introducer),
                        getString(R.string.lbl_dob),
                        getString(R.string.lbl_gender),
                        getString(R.string.lbl_title),
                        getString(R.string.lbl_name)
                },
                getResources().getColor(R.color.soft_red));


    }

    /**
     * Matches the title without regard to case. A title other than MR, MRS, MS or DR, such as "",
     * leaves gender unchanged, and the existing list is set on the spinner again.
     */
    private void generateGenderList(String titleFromActivity) {

        if (titleFromActivity.equalsIgnoreCase("MR")) {
            gender = new ArrayList<>();
            gender.add("");
            gender.add("Male");
            gender.add("Other");
        } else if (titleFromActivity.equalsIgnoreCase("MRS") || titleFromActivity.equalsIgnoreCase("MS")) {
            gender = new ArrayList<>();
            gender.add("");
            gender.add("Female");
            gender.add("Other");
        } else if (titleFromActivity.equalsIgnoreCase("DR")) {
            gender = new ArrayList<>();
            gender.add("");
            gender.add("Male");
            gender.add("Female");
            gender.add("Other");
        }
        setGenderAdapter(gender);
    }


    /**
     * The list is copied to a new array before the adapter is built. Later changes to the list
     * show up only after the adapter is set again.
     */
    private void setTitleAdapter(ArrayList<String> titles) {
        MyArrayAdapter adapter = new MyArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, toArray(titles));
        spinnerTitleInKYCFragmentAccountCreation.setAdapter(adapter);
    }

    private void setGenderAdapter(ArrayList<String> gender) {
        MyArrayAdapter adapter = new MyArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, toArray(gender));
        spinnerGenderInKYCFragmentAccountCreation.setAdapter(adapter);
    }

    /**
     * Copies the elements in order. An empty list gives an empty array, so an index from a spinner
     * must come from a list of the same size.
     */
    public String[] toArray(ArrayList<String> dataSet) {
        String[] strData = new String[dataSet.size()];
        for (int i = 0; i < dataSet.size(); i++) {
            strData[i] = dataSet.get(i);
        }
        return strData;
    }


    /**
     * Becomes true the first time a true visibility hint arrives, and it is never reset.
     */
    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            updateForExistingCustomer();

            checkForData();
            checkForMobileVerification();
        }
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {

    }

    /**
     * Makes the field non-focusable, sets the window's soft-input mode to hidden, and closes any
     * open keyboard for the field's window. It needs an attached activity.
     */
    public void hideKeyboard(AppCompatEditText edittext) {
        edittext.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
    }

    /**
     * The host context must implement OnKYCFragmentInteractionListener, or attaching throws a
     * RuntimeException.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnKYCFragmentInteractionListener) {
            mListener = (OnKYCFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMobileVerificationFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment holds no reference to its host after it is detached.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Both onStart and onResume write _mNumber, so a number set while the fragment was in the
        // background appears when the user returns.
        txtPhoneNumberInKYCFragmentAccountCreation.setText(_mNumber);
    }

    @Override
    public void onResume() {
        super.onResume();
        txtPhoneNumberInKYCFragmentAccountCreation.setText(_mNumber);
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * The host receives Next clicks and a full snapshot of the fields after any change. dob is in
     * yyyy-MM-dd form, and qr is the latest QR text or accepted scan.
     */
    public interface OnKYCFragmentInteractionListener {
        void onKYCDoneButtonClicked(View v);

        void onFragmentInteraction(String name, String title, String genderString, String dob, String introducer, String qr);
    }

}
