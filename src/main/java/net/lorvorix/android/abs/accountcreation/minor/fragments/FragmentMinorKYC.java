/*
 * Shows the KYC form for a minor account (name, title, gender, date of birth and mobile number)
 * and reports every change to the host activity. onAttach takes the host as the listener, then
 * onViewCreated runs initializeUI before registerUI, so the listeners in registerUI find their
 * views already bound. The inputs cannot be typed into: a tap opens a title or gender spinner, or
 * starts a widget screen under request code 2001, whose reply onActivityResult writes back into
 * the fields. Text watchers then send all six values to the host. The phone number and its
 * verification icon come from static state that setMobileNumberText updates from outside, and
 * every edit waits while StaticData.kycNetworkCall is non-zero.
 */
package net.lorvorix.android.abs.accountcreation.minor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMinorKYC extends Fragment {

    private View buttonAreaInKYC;
    private View v;
    /**
     * Static so that the static setMobileNumberText and checkForMobileVerification can reach it;
     * it stays null until initializeUI has run on some instance.
     */
    static AppCompatEditText txtPhoneNumberInMinorKYC;
    /**
     * Mobile number written into the phone field on each onStart and onResume; it starts empty and
     * changes only through setMobileNumberText.
     */
    static String _mNumber = "";
    AppCompatEditText txtDateOfBirthInMinorKYC, txtGenderInMinorKYC, txtTitleInMinorKYC, txtNameInMinorKYC;
    TextInputLayout txtInpLayoutName, txtInpLayoutTitle, txtInpLayoutGender, txtInpLayoutDOB;
    TextInputLayout txtInpLayoutPhoneNumber, txtInpLayoutCustomerQRCard, txtInpLayoutIntroducer;
    private Spinner spinnerGenderInMinorKYC,spinnerTitleInMinorKYC;

    ArrayList<String> titles, gender;
    private boolean _hasLoadedOnce = false;
    private OnKYCFragmentInteractionListener mListener;
    PersonalCustomerKYC personalCustomerKYC;

    /**
     * Last values sent to the host; the watchers update the first four, while introducer and
     * customerQrCode keep their empty starting value in this class.
     */
    String name = "", title = "", genderString = "", dob = "", introducer = "", customerQrCode = "";

    BaseViewPager baseViewPager;

    /**
     * Turns off paging on the given pager as soon as the fragment is built, so the user cannot
     * swipe away from this page.
     */
    public FragmentMinorKYC(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
        baseViewPager.setPagingEnable(false);
    }

    /**
     * No-argument form the framework uses when it recreates the fragment; baseViewPager stays null
     * on this path.
     */
    public FragmentMinorKYC() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Handles only successful replies carrying request code 2001, the code both inputWidget
        // and the date picker launch with.
        if (resultCode == Activity.RESULT_OK) {

            if (requestCode == 2001) {

                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                JSONObject responseFromWidget;

                try {
                    responseFromWidget = new JSONObject(value);
                    // A reply from the date picker is JSON with a widgetType key. Its selectedDate
                    // arrives as yyyy-MM-dd and is converted to dd-MMM-yyyy for the checks; it is
                    // accepted only when the person is not an adult and the date is valid.
                    // Otherwise a message dialog appears and the field keeps its old text.
                    if (responseFromWidget.has("widgetType")) { // Data from the Date Selection
                        if (!WidgetUtilities.isAdult(AppUtils.getDateAsStringAlt(responseFromWidget.getString("selectedDate").trim(), "yyyy-MM-dd", "dd-MMM-yyyy"), "dd-MMM-yyyy") && WidgetUtilities.isValidDate((AppUtils.getDateAsStringAlt(responseFromWidget.getString("selectedDate").trim(), "yyyy-MM-dd", "dd-MMM-yyyy")), "dd-MMM-yyyy")) {
                            // Displayed as dd MMM yyyy; for example 2015-03-04 shows as 04 Mar
                            // 2015, and the date-of-birth watcher converts it back to 2015-03-04.
                            txtDateOfBirthInMinorKYC.setText(AppUtils.getDateAsStringAlt(responseFromWidget.getString("selectedDate").trim(), "yyyy-MM-dd", "dd MMM yyyy"));

                        } else {
                            AppUtils.showMessagebtnOK(getContext(),getString(R.string.lbl_dob),getString(R.string.lbl_customer_age_over_eighteen));
                        }
                    }
                } catch (Exception e) {
                    // Any exception from the block above lands here, including one thrown by the
                    // JSON parse of a plain-text reply.
                    e.printStackTrace();

                    // Not JSON: the name widget returns "type,value"
                    String[] commaSeparated = value.split(",");
                    // Only type 1 fills the name. For example the reply "1,Abc" splits into
                    // ["1","Abc"] and sets the name to Abc, while a reply with any other type is
                    // ignored.
                    if (Integer.valueOf(commaSeparated[0]) == 1) {

                        if (commaSeparated[1] != null) {
                            txtNameInMinorKYC.setText(commaSeparated[1]);
                        }
                    }
                }
            }
        }
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_accountcreation_minor_kyc, container, false);

        return v;
    }

    /**
     * Entry point other classes use to push a new number. It stores the number for the next
     * onStart or onResume and refreshes the verification icon at once, which requires the phone
     * field to be bound already.
     */
    public static void setMobileNumberText(String mNumber) {
        _mNumber = mNumber;
        checkForMobileVerification();
    }

    /**
     * Shows the verified or not-verified icon when the flag equals Yes or No, ignoring case; any
     * other value removes the end icon.
     */
    private static void checkForMobileVerification() {
        if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("Yes")) {
            txtPhoneNumberInMinorKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_verified_text, 0);
        } else if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("No")) {
            try {
                txtPhoneNumberInMinorKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vecor_not_verified_text, 0);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            txtPhoneNumberInMinorKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(v);
        registerUI();
    }

    private void registerUI() {

        // Sets up the Next button, which only hands the click to the host activity.
        ViewUtilities.singleButtonController(buttonAreaInKYC, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onMinorKYCDoneButtonClicked(v);

            }
        }, getResources().getString(R.string.lbl_next));

        spinnerTitleInMinorKYC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Picking a title writes it into the title field and rebuilds the gender choices
                // for that title. Nothing changes while a KYC network call is running.
                if (StaticData.kycNetworkCall == 0) {

                    txtTitleInMinorKYC.setText(toArray(titles)[position]);
                    generateGenderList(toArray(titles)[position]);
                    toArray(titles)[position].compareTo("");
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        spinnerGenderInMinorKYC.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // Index into the gender list current at the time of the pick, which
                // generateGenderList swaps whenever the title changes.
                if (StaticData.kycNetworkCall == 0) {

                    txtGenderInMinorKYC.setText(toArray(gender)[position]);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        txtNameInMinorKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Builds the name widget config from a fixed template and sets inputText to the
                // current name, so the widget opens with it. The config's pattern describes names
                // of 4 to 36 characters that start with a letter.
                if (StaticData.kycNetworkCall == 0) {

                    try {
                        JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");

                        jsonObject.put("inputText", txtNameInMinorKYC.getText().toString());
                        inputWidget(jsonObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If the template cannot be parsed or changed, the unchanged template is
                        // sent, so the widget opens without the current name.
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    }
                }
            }
        });

        txtTitleInMinorKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticData.kycNetworkCall == 0) {
                    // The title and gender fields act only as displays; a tap opens the matching
                    // hidden spinner, and its selection fills the field through the listeners
                    // above.
                    spinnerTitleInMinorKYC.performClick();
                }
            }
        });

        txtGenderInMinorKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (StaticData.kycNetworkCall == 0) {
                    spinnerGenderInMinorKYC.performClick();
                }
            }
        });

        txtDateOfBirthInMinorKYC.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (StaticData.kycNetworkCall == 0) {
                    // Starts as an empty object, so if the template below fails to parse, the
                    // picker still opens and receives "{}".
                    JSONObject jsonObject = new JSONObject();
                    try {
                        jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                        // The title is replaced after parsing, so the picker shows this heading
                        // rather than the one in the template.
                        jsonObject.put("title", "\u099c\u09a8\u09cd\u09ae \u09a4\u09be\u09b0\u09bf\u0996");
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Uses request code 2001, so the picked date comes back through
                    // onActivityResult.
                    WidgetUtilities.newDateSelectionMethod(FragmentMinorKYC.this, getContext(), jsonObject.toString(), 2001);
                }
            }
        });

        txtNameInMinorKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each watcher updates only its own field and then sends all six values. These
                // watchers are added after initializeUI, so the values prefilled there reach the
                // host only once the field changes again.
                name = s.toString();

                mListener.onMinorKYCFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();

            }
        });

        txtTitleInMinorKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                title = s.toString();

                mListener.onMinorKYCFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();

            }
        });

        txtGenderInMinorKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                genderString = s.toString();

                mListener.onMinorKYCFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();

            }
        });

        txtDateOfBirthInMinorKYC.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {

                // Stored as yyyy-MM-dd, the reverse of the display format set in onActivityResult.
                dob = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");
                mListener.onMinorKYCFragmentInteraction(name, title, genderString, dob, introducer, customerQrCode);
                checkForData();

            }
        });

    }

    /**
     * Opens the input widget with the given JSON config and waits for its reply under request code
     * 2001.
     */
    public void inputWidget(String jsonValues) {
        Intent intent = new Intent(getActivity(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    private void initializeUI(View v) {

        txtPhoneNumberInMinorKYC = v.findViewById(R.id.txtPhoneNumberInMinorKYC);
        txtDateOfBirthInMinorKYC = v.findViewById(R.id.txtDateOfBirthInMinorKYC);
        buttonAreaInKYC = v.findViewById(R.id.buttonAreaInKYC);
        txtGenderInMinorKYC = v.findViewById(R.id.txtGenderInMinorKYC);
        txtTitleInMinorKYC = v.findViewById(R.id.txtTitleInMinorKYC);
        txtNameInMinorKYC = v.findViewById(R.id.txtNameInMinorKYC);
        txtInpLayoutName = v.findViewById(R.id.txtInpLayoutName);
        txtInpLayoutTitle = v.findViewById(R.id.txtInpLayoutTitle);
        txtInpLayoutGender = v.findViewById(R.id.txtInpLayoutGender);
        txtInpLayoutDOB = v.findViewById(R.id.txtInpLayoutDOB);
        txtInpLayoutIntroducer = v.findViewById(R.id.txtInpLayoutIntroducer);
        txtInpLayoutPhoneNumber = v.findViewById(R.id.txtInpLayoutPhoneNumber);
        txtInpLayoutCustomerQRCard = v.findViewById(R.id.txtInpLayoutCustomerQRCard);

        spinnerGenderInMinorKYC = v.findViewById(R.id.spinnerGenderInMinorKYC);
        spinnerTitleInMinorKYC = v.findViewById(R.id.spinnerTitleInMinorKYC);

        // Makes each field non-focusable and hides the soft keyboard, so taps reach the click
        // listeners and values arrive only from the spinners and widgets.
        hideKeyboard(txtPhoneNumberInMinorKYC);
        hideKeyboard(txtDateOfBirthInMinorKYC);
        hideKeyboard(txtGenderInMinorKYC);
        hideKeyboard(txtTitleInMinorKYC);
        hideKeyboard(txtNameInMinorKYC);

        // The empty first entry lets the spinner start with no title chosen.
        titles = new ArrayList<>();
        titles.add("");
        titles.add("MR");
        titles.add("MS");

        setTitleAdapter(titles);

        // DR gives the widest gender list (blank, Male, Female, Other) before any title is picked.
        generateGenderList("DR");

        // When a stored customer record is present, its values fill the form and any empty value
        // shows N/A. The phone text set here is replaced by _mNumber in onStart.
        if (personalCustomerKYC != null) {

            txtNameInMinorKYC.setText(!AppUtils.isNullOrEmpty(personalCustomerKYC.getName()) ?
                    personalCustomerKYC.getName() : "N/A");

            txtDateOfBirthInMinorKYC.setText(!AppUtils.isNullOrEmpty(personalCustomerKYC.getDob()) ?
                    personalCustomerKYC.getDob() : "N/A");

            txtGenderInMinorKYC.setText(!AppUtils.isNullOrEmpty(personalCustomerKYC.getGender()) ?
                    personalCustomerKYC.getGender() : "N/A");

            txtTitleInMinorKYC.setText(!AppUtils.isNullOrEmpty(personalCustomerKYC.getTitle()) ?
                    personalCustomerKYC.getTitle() : "N/A");

            txtPhoneNumberInMinorKYC.setText(!AppUtils.isNullOrEmpty(personalCustomerKYC.getMobileNumber()) ?
                    personalCustomerKYC.getMobileNumber() : "N/A");
        }

        if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("Yes")) {
            txtPhoneNumberInMinorKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vector_verified_text, 0);
        } else if (StaticData.isVerifiedMobileNumber.equalsIgnoreCase("No")) {
            txtPhoneNumberInMinorKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.vecor_not_verified_text, 0);
        } else {
            txtPhoneNumberInMinorKYC.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
        }

        // The two arrays are paired by index, so a field and its label must be added or moved
        // together.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhoneNumberInMinorKYC,
                txtDateOfBirthInMinorKYC, txtGenderInMinorKYC, txtTitleInMinorKYC,
                txtNameInMinorKYC}, new String[]{getString(R.string.lbl_mobile_number), getString(R.string.lbl_dob), getString(R.string.lbl_gender),
                getString(R.string.lbl_title), getString(R.string.lbl_name)}, getResources().getColor(R.color.soft_red));
    }

    /**
     * MR gives blank, Male and Other; MRS and MS give blank, Female and Other; DR gives all four.
     * Any other title, including the blank first entry, keeps the previous list, which is then set
     * on the spinner again.
     */
    private void generateGenderList(String mTitle) {

        if (mTitle.equalsIgnoreCase("MR")) {
            gender = new ArrayList<>();
            gender.add("");
            gender.add("Male");
            gender.add("Other");
        } else if (mTitle.equalsIgnoreCase("MRS") || mTitle.equalsIgnoreCase("MS")) {
            gender = new ArrayList<>();
            gender.add("");
            gender.add("Female");
            gender.add("Other");
        } else if (mTitle.equalsIgnoreCase("DR")) {
            gender = new ArrayList<>();
            gender.add("");
            gender.add("Male");
            gender.add("Female");
            gender.add("Other");
        }
        setGenderAdapter(gender);
    }

    private void setTitleAdapter(ArrayList<String> strings) {
        MyArrayAdapter adapter = new MyArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, toArray(strings));
        spinnerTitleInMinorKYC.setAdapter(adapter);
    }

    private void setGenderAdapter(ArrayList<String> strings) {
        MyArrayAdapter adapter = new MyArrayAdapter(getActivity(),
                android.R.layout.simple_dropdown_item_1line, toArray(strings));
        spinnerGenderInMinorKYC.setAdapter(adapter);
    }

    /**
     * Copies the list into a new array in the same order; an empty list gives an empty array.
     */
    public String[] toArray(ArrayList<String> value) {
        String[] strings = new String[value.size()];

        for (int i = 0; i < value.size(); i++) {
            strings[i] = value.get(i);
        }

        return strings;
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Passes true to the superclass whatever the argument, so visibility is then judged by
        // isVisible, which needs the fragment added and its view shown. When it is visible, the
        // verification icon is refreshed, which needs initializeUI to have bound the phone field.
        super.setUserVisibleHint(true); // call this method so you can use isVisible()
        if (isVisible()) {
            checkForData();
            checkForMobileVerification();
        }

        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {
    }

    public void hideKeyboard(AppCompatEditText editText) {
        // Turning focus off stops a tap from opening the keyboard; the mode and hide calls close
        // any keyboard already on screen. The fragment must be attached, because this uses
        // getActivity.
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other host makes attaching fail with
        // a RuntimeException.
        if (context instanceof FragmentMinorKYC.OnKYCFragmentInteractionListener) {
            mListener = (FragmentMinorKYC.OnKYCFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMobileVerificationFragmentListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the activity once detached.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
        // Rewrites the phone field from the stored number each time the fragment starts or
        // resumes, so it also picks up numbers set through setMobileNumberText while the fragment
        // was in the background.
        txtPhoneNumberInMinorKYC.setText(_mNumber);
    }


    @Override
    public void onResume() {
        super.onResume();
        txtPhoneNumberInMinorKYC.setText(_mNumber);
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
     * Contract the host activity implements: it receives the full set of form values after each
     * field change and is told when Next is pressed.
     */
    public interface OnKYCFragmentInteractionListener {
        void onMinorKYCFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerqrcard);

        void onMinorKYCDoneButtonClicked(View v);
    }
}
