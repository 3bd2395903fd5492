/*
 * Shows the receiver-information page of a remittance request: name, mobile number, photo ID type
 * and number, amount and gender. Each text field is made non-focusable and, when tapped, launches
 * WidgetActivity with a JSON configuration under a request code from 1000 to 1003;
 * onActivityResult writes the returned value back into the field. The text watchers and the gender
 * spinner copy trimmed values into instance fields and push them to the
 * ReceiversInformationListener, which the hosting context must implement. The photo ID type comes
 * in from outside through the static setPhotoIDType, and the next, previous and cancel buttons are
 * simply forwarded to the listener.
 */
package net.lorvorix.android.abs.remittance.request.fragments;

import static android.app.Activity.RESULT_OK;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.common.android.commons.CurrencyToWords;

import org.json.JSONObject;

public class RemittanceReceiversInformationFragment extends Fragment {


    public static final String TAG =  RemittanceReceiversInformationFragment.class.getSimpleName();

    private Spinner spinnerGenderInReceiversInformation;
    AppCompatEditText txtGenderInReceiversInformation;
    AppCompatEditText txtReceiversNameInReceiversInformation;
    AppCompatEditText txtMobileNumberInReceiversInformation;
    /**
     * Static so that setPhotoIDType can reach it without an instance; it holds the view of
     * whichever instance ran initializeUI last, and onDestroyView clears it only while it still
     * belongs to the view being destroyed.
     */
    static AppCompatEditText txtPhotoIDTypeInReceiversInformation;
    AppCompatEditText txtPhotoIDNumberInReceiversInformation;
    AppCompatEditText txtAmountInReceiversInformation;
    TextInputLayout txtInpLayouttxtReceiversNameInReceiversInformation;
    TextInputLayout txtInpLayouttxtMobileNumberInReceiversInformation;
    TextInputLayout txtInpLayouttxtPhotoIDTypeInReceiversInformation;
    TextInputLayout txtInpLayouttxtPhotoIDNumberInReceiversInformation;
    TextInputLayout txtInpLayouttxtAmountInReceiversInformation;

    TextView label_1, label_2, label_3, label_4, label_5;

    View buttonAreaForRemittanceReceiverInformation;
    /**
     * Root view inflated in onCreateView; onViewCreated binds every control from it and
     * onDestroyView compares the static field against it.
     */
    View v;
    /**
     * Latest trimmed values of the inputs, updated by the watchers, the spinner and the amount
     * result; they start empty so the listener receives empty strings for fields not yet filled.
     */
    String receiversName = "";
    String mobileNumber = "";
    String photoIDType = "";
    String photoIDNumber = "";
    String amount = "";
    String gender = "";
    /**
     * Last photo ID type given to setPhotoIDType, shared by all instances; the photo ID number
     * click handler matches on it to choose which widget configuration to open.
     */
    private static String type = "";
    /**
     * Becomes true the first time setUserVisibleHint reports the page as visible, and never goes
     * back to false.
     */
    private boolean _hasLoadedOnce = false;

    BaseViewPager baseViewPager;

    ArrayList<String> genderNameList;
    ReceiversInformationListener receiversInformationListener;

    /**
     * Swiping is turned off on the pager as soon as this page is constructed, so the pager must
     * not be null here.
     */
    public RemittanceReceiversInformationFragment(BaseViewPager baseViewPager) {

        this.baseViewPager = baseViewPager;
        baseViewPager.setPagingEnable(false);
    }

    /**
     * This form leaves baseViewPager null; nothing else in this class reads that field.
     */
    public RemittanceReceiversInformationFragment() {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Uses the field v set in onCreateView, which is the same view passed in here; binding
        // must come before registerUIControls because the listeners are attached to the fields
        // initializeUI fills.
        initializeUI(v);
        registerUIControls();
    }

    private void registerUIControls() {

        // The gender text field only displays the choice: tapping it opens the spinner's dropdown,
        // and the spinner's selection listener writes the picked entry back into it.
        txtGenderInReceiversInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerGenderInReceiversInformation.performClick();
            }
        });

        txtReceiversNameInReceiversInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // The configuration is parsed into a JSONObject so the current name can be
                    // placed in inputText before launch. Its pattern allows 3 to 36 characters
                    // starting with a letter, e.g. "Ab" fails and "Abc" fits. A JSON error is only
                    // printed, and then no widget opens.
                    Intent i = new Intent(getActivity(), WidgetActivity.class);
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Recipient\",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"inputTextHint\":\"প্রাপকের নাম\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{2,35}\"],\"inputTextErrorText\":\"আপনাকে নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("inputText", txtReceiversNameInReceiversInformation.getText().toString());
                    i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
                    startActivityForResult(i, 1000);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        txtMobileNumberInReceiversInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Sent as a raw string, so the current number is not passed along. The pattern
                // wants 11 digits beginning with 01 and a third digit from 3 to 9, e.g.
                // 01712345678 fits and 01212345678 does not.
                String JSONString = "{\"title\":\"Recipient\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}";
                Intent i = new Intent(getActivity(), WidgetActivity.class);
                i.putExtra("WIDGET_COM_DATA_EXTRA", JSONString);
                startActivityForResult(i, 1001);
            }
        });

        txtPhotoIDNumberInReceiversInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent i = new Intent(getActivity(), WidgetActivity.class);
                    // The configuration is picked by a case-insensitive substring test on the
                    // static type, first match winning in the order nid, passport, birth, driving;
                    // e.g. "Passport" becomes "passport" and takes the second branch. Any other
                    // value, including the empty starting type, falls to the last branch, which
                    // sends the same configuration as the nid one.
                    if (type.trim().toLowerCase().contains("nid")) {
                        // Here the validation entry is a list of allowed lengths, 10, 13 or 17,
                        // rather than a regular expression.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Recipient \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"inputTextHint\":\"জাতীয় পরিচয়পত্র নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInReceiversInformation.getText().toString());
                        i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());

                    } else if (type.trim().toLowerCase().contains("passport")) {
                        // Two letters followed by seven digits, e.g. AB1234567 fits and A12345678
                        // does not.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Recipient \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর এবং শেষে ৭ অঙ্কের হবে \",\"inputText\":\"\",\"inputTextHint\":\"পাসপোর্ট নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z]{2}[0-9]{7}\"],\"inputTextErrorText\":\"পাসপোর্ট নম্বর শুরুতে ২ অক্ষর এবং শেষে ৭ অঙ্কের হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInReceiversInformation.getText().toString());
                        i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());

                    } else if (type.trim().toLowerCase().contains("birth")) {
                        // The pattern accepts exactly 17 digits and nothing else.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Recipient \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"জন্মনিবন্ধন নম্বর ১৭ ডিজিটের হতে হবে\",\"inputTextHint\":\"জন্মনিবন্ধন নম্বর\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"জন্মনিবন্ধন নম্বর ১৭ ডিজিটের হতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInReceiversInformation.getText().toString());
                        i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());

                    } else if (type.trim().toLowerCase().contains("driving")) {
                        // Accepts one to 35 letters or digits, with no spaces or punctuation.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Recipient \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"inputTextHint\":\"ড্রাইভিং লাইসেন্স নম্বর\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক ড্রাইভিং লাইসেন্স নম্বর দিতে হবে \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInReceiversInformation.getText().toString());
                        i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());

                    } else {
                        JSONObject jsonObject = new JSONObject("{\"title\":\"Recipient \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"inputTextHint\":\"জাতীয় পরিচয়পত্র নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"জাতীয় পরিচয়পত্রের নম্বর ১০ অথবা ১৩ অথবা  ১৭ ডিজিটের হবে \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInReceiversInformation.getText().toString());
                        i.putExtra("WIDGET_COM_DATA_EXTRA", jsonObject.toString());
                    }
                    // Every photo ID type shares request code 1002, so onActivityResult handles
                    // all of them in one branch.
                    startActivityForResult(i, 1002);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        txtAmountInReceiversInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Not parsed here, so the current amount is not passed along. The pattern wants
                // digits with an optional fraction of one or two places, e.g. 250 and 250.75 fit,
                // while 250.755 and .5 do not.
                Intent i = new Intent(getActivity(), WidgetActivity.class);
                i.putExtra("WIDGET_COM_DATA_EXTRA", "{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা বড় সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                startActivityForResult(i, 1003);
            }

        });


        txtReceiversNameInReceiversInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Each watcher follows the same pattern: store its own trimmed value, then send
                // the whole current set, so the listener always gets all five values together.
                receiversName = s.toString().trim();
                receiversInformationListener.onReceiverInformationChanged(
                        receiversName,
                        mobileNumber,
                        photoIDNumber,
                        amount,
                        gender
                );

            }
        });

        txtMobileNumberInReceiversInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                mobileNumber = s.toString().trim();
                receiversInformationListener.onReceiverInformationChanged(
                        receiversName,
                        mobileNumber,
                        photoIDNumber,
                        amount,
                        gender
                );

            }
        });

        txtPhotoIDTypeInReceiversInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // The type is stored, but it is not one of the values the listener receives; this
                // call re-sends the other five unchanged.
                photoIDType = s.toString().trim();
                receiversInformationListener.onReceiverInformationChanged(
                        receiversName,
                        mobileNumber,
                        photoIDNumber,
                        amount,
                        gender
                );
            }
        });

        txtPhotoIDNumberInReceiversInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                photoIDNumber = s.toString().trim();
                receiversInformationListener.onReceiverInformationChanged(
                        receiversName,
                        mobileNumber,
                        photoIDNumber,
                        amount,
                        gender
                );
            }
        });

        txtAmountInReceiversInformation.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The amount is taken from the widget result in onActivityResult.
            }
        });

        spinnerGenderInReceiversInformation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Position indexes the same list the adapter was built from, so position 0 yields
                // the empty first entry and clears gender; each toArray call builds a fresh array.
                txtGenderInReceiversInformation.setText(toArray(genderNameList)[position]);
                gender = toArray(genderNameList)[position];
                receiversInformationListener.onReceiverInformationChanged(
                        receiversName,
                        mobileNumber,
                        photoIDNumber,
                        amount,
                        gender
                );
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        // Previous is forwarded with the clicked view; in the two-button area positive maps to
        // next and negative to cancel, and no input is checked before next is reported.
        ViewUtilities.prevButtonController(buttonAreaForRemittanceReceiverInformation, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                receiversInformationListener.onPreviousButtonOfReceiversInformationPressed(v);
            }
        }, getResources().getString(R.string.lbl_prev));


        ViewUtilities.buttonController(buttonAreaForRemittanceReceiverInformation, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                receiversInformationListener.OnNextButtonOfReceiverInfoPressed();
            }

            @Override
            public void onNegativeClick(View v) {

                receiversInformationListener.onCancelButtonOfReceiverInfoPressed();
            }
        });

    }

    private void initializeUI(View v) {

        spinnerGenderInReceiversInformation = v.findViewById(R.id.spinnerGenderInReceiversInformation);
        txtGenderInReceiversInformation = v.findViewById(R.id.txtGenderInReceiversInformation);
        txtReceiversNameInReceiversInformation = v.findViewById(R.id.txtReceiversNameInReceiversInformation);
        txtMobileNumberInReceiversInformation = v.findViewById(R.id.txtMobileNumberInReceiversInformation);
        txtPhotoIDTypeInReceiversInformation = v.findViewById(R.id.txtPhotoIDTypeInReceiversInformation);
        txtPhotoIDNumberInReceiversInformation = v.findViewById(R.id.txtPhotoIDNumberInReceiversInformation);
        txtAmountInReceiversInformation = v.findViewById(R.id.txtAmountInReceiversInformation);
        txtInpLayouttxtReceiversNameInReceiversInformation = v.findViewById(R.id.txtInpLayouttxtReceiversNameInReceiversInformation);
        txtInpLayouttxtMobileNumberInReceiversInformation = v.findViewById(R.id.txtInpLayouttxtMobileNumberInReceiversInformation);
        txtInpLayouttxtPhotoIDTypeInReceiversInformation = v.findViewById(R.id.txtInpLayouttxtPhotoIDTypeInReceiversInformation);
        txtInpLayouttxtPhotoIDNumberInReceiversInformation = v.findViewById(R.id.txtInpLayouttxtPhotoIDNumberInReceiversInformation);
        txtInpLayouttxtAmountInReceiversInformation = v.findViewById(R.id.txtInpLayouttxtAmountInReceiversInformation);

        label_1 = v.findViewById(R.id.label_1);
        label_2 = v.findViewById(R.id.label_2);
        label_3 = v.findViewById(R.id.label_3);
        label_4 = v.findViewById(R.id.label_4);
        label_5 = v.findViewById(R.id.label_5);


        buttonAreaForRemittanceReceiverInformation = v.findViewById(R.id.buttonAreaForRemittanceReceiverInformation);

        // Each input is made non-focusable so a tap reaches its click listener, which opens
        // WidgetActivity, instead of the soft keyboard.
        hideKeyboard(txtReceiversNameInReceiversInformation);
        hideKeyboard(txtMobileNumberInReceiversInformation);
        hideKeyboard(txtPhotoIDTypeInReceiversInformation);
        hideKeyboard(txtPhotoIDNumberInReceiversInformation);
        hideKeyboard(txtAmountInReceiversInformation);
        hideKeyboard(txtGenderInReceiversInformation);

        genderNameList = new ArrayList<>();

        // The empty first entry gives the spinner a blank default, so no gender counts as chosen
        // until the user picks one.
        genderNameList.add("");
        genderNameList.add("Male");
        genderNameList.add("Female");
        genderNameList.add("Other");

        setGenderAdapter(genderNameList);

        // The fields and their label strings are passed in matching order, field i with label i,
        // so both arrays need the same length and order.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        txtReceiversNameInReceiversInformation,
                        txtMobileNumberInReceiversInformation,
                        txtPhotoIDTypeInReceiversInformation,
                        txtPhotoIDNumberInReceiversInformation,
                        txtAmountInReceiversInformation,
                        txtGenderInReceiversInformation
                },
                new String[]{
                        getString(R.string.lbl_receivers_name), getString(R.string.lbl_mobile_number),
                        getString(R.string.lbl_photo_id_type), getString(R.string.lbl_photo_id_number),
                        getString(R.string.lbl_amount), getString(R.string.lbl_gender)
                },
                getResources().getColor(R.color.soft_red));

    }


    /**
     * The adapter gets an array copy of the list, so later changes to the list do not reach the
     * spinner unless this runs again.
     */
    private void setGenderAdapter(ArrayList<String> strings) {
        spinnerGenderInReceiversInformation.setAdapter(
                new MyArrayAdapter(
                        getActivity(),
                        android.R.layout.simple_dropdown_item_1line,
                        toArray(strings)
                )
        );
    }

    /**
     * Copies element by element into a new array of the same size; an empty list gives an empty
     * array.
     */
    public String[] toArray(ArrayList<String> value) {
        String[] strings = new String[value.size()];
        for (int i = 0; i < value.size(); i++) {
            strings[i] = value.get(i);
        }

        return strings;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The inflated root is kept in v, which onViewCreated and onDestroyView both read.
        return v = inflater.inflate(R.layout.fragment_remittance_receivers_information, container, false);
    }

    @Override
    public void onDestroyView() {
        // Clears the static reference only if it still points into this instance's view, so
        // destroying an older instance leaves a newer instance's field attached; while it is null,
        // setPhotoIDType skips the setText.
        if (v != null && txtPhotoIDTypeInReceiversInformation == v.findViewById(R.id.txtPhotoIDTypeInReceiversInformation)) {
            txtPhotoIDTypeInReceiversInformation = null;
        }
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement the listener or attaching fails with a RuntimeException;
        // setReceiversInformationListener can replace it afterwards.
        if (context instanceof ReceiversInformationListener) {
            receiversInformationListener = (ReceiversInformationListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement ReceiversInformationListener");
        }

    }

    /**
     * This is static, so it writes to whichever instance last set the static field in
     * initializeUI. The field text is left alone when no view of this fragment currently exists.
     */
    public static void setPhotoIDType(String msg) {
        type = msg;
        if (txtPhotoIDTypeInReceiversInformation != null) {
            txtPhotoIDTypeInReceiversInformation.setText(msg);
        }
    }

    /**
     * Callers must pass a non-null listener, because every watcher and button calls it without a
     * check.
     */
    public void setReceiversInformationListener(ReceiversInformationListener receiversInformationListener) {
        this.receiversInformationListener = receiversInformationListener;

    }

    /**
     * Callbacks to the host: value changes carry name, mobile, photo ID number, amount and gender,
     * and the button events carry only the clicked view, for previous.
     */
    public interface ReceiversInformationListener {

        void OnNextButtonOfReceiverInfoPressed();

        void onReceiverInformationChanged(String receiversName, String mobileNumber, String photoIDNumber, String amount, String gender);

        void onPreviousButtonOfReceiversInformationPressed(View v);

        public void onCancelButtonOfReceiverInfoPressed();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Each request code maps to one field, and only RESULT_OK results are applied. The
        // returned extra is split on commas and part 1 is used, so it must hold at least two
        // parts; e.g. "x, Abc" gives "Abc".
        if (resultCode == RESULT_OK && requestCode == 1000) {
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("WIDGET_COM_DATA_EXTRA"));
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");

            // setText fires this field's TextWatcher, which stores the value and notifies the
            // listener, so no direct call is needed here.
            txtReceiversNameInReceiversInformation.setText(dataString[1].trim());

            checkForData();
        } else if (resultCode == RESULT_OK && requestCode == 1001) {
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("WIDGET_COM_DATA_EXTRA"));
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            txtMobileNumberInReceiversInformation.setText(dataString[1].trim());
            checkForData();
        } else if (resultCode == RESULT_OK && requestCode == 1002) {
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("WIDGET_COM_DATA_EXTRA"));
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");

            txtPhotoIDNumberInReceiversInformation.setText(dataString[1].trim());

            checkForData();
        } else if (resultCode == RESULT_OK && requestCode == 1003) {
            Log.d(TAG, "onActivityResult: " + data.getStringExtra("WIDGET_COM_DATA_EXTRA"));
            String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");

            // The amount watcher ignores text changes, so the raw value is stored here and the
            // listener is called directly; the field only shows the text from
            // AppUtils.AmountInTakaFormat. The part must parse as a number, or Double.valueOf
            // throws.
            amount = dataString[1].trim();
            txtAmountInReceiversInformation.setText(AppUtils.AmountInTakaFormat(Double.valueOf(amount)));

            receiversInformationListener.onReceiverInformationChanged(receiversName, mobileNumber, photoIDNumber, amount, gender);


            checkForData();
        }
    }

    /**
     * Whole amounts are printed with no decimals, e.g. 1500.0 becomes "1500", while fractional
     * ones go through AppUtils.roundUpFraction before CurrencyToWords turns the string into
     * English words.
     */
    private static String getCurrencyToWordsInEnglish(double transactionAmount) {
        String currencyInString;
        if (transactionAmount % 1 == 0) {
            currencyInString = String.format("%.0f", transactionAmount);
        } else {
            currencyInString = AppUtils.roundUpFraction(String.valueOf(transactionAmount));
        }

        return CurrencyToWords.currencyToEN(currencyInString);
    }


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The superclass always receives true, whatever value is passed in; checkForData runs only
        // when the fragment is currently visible.
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            checkForData();
        }

        if (isFragmentVisible_ && !_hasLoadedOnce) {

            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {
        // Nothing is checked on this page.
    }

    /**
     * Turns off focus on the field and hides the soft keyboard for its window; it needs an
     * attached fragment because it calls getActivity().
     */
    private void hideKeyboard(AppCompatEditText asd) {
        asd.setFocusable(false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);

        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    /**
     * Loads the font from the activity's assets and applies it to the five labels and five input
     * layouts; those fields are set in initializeUI, so call this only after the view has been
     * created.
     */
    public void setTypeface(String font) {

        Typeface type = Typeface.createFromAsset(getActivity().getAssets(), font);
        label_1.setTypeface(type);
        label_2.setTypeface(type);
        label_3.setTypeface(type);
        label_4.setTypeface(type);
        label_5.setTypeface(type);
        txtInpLayouttxtReceiversNameInReceiversInformation.setTypeface(type);
        txtInpLayouttxtMobileNumberInReceiversInformation.setTypeface(type);
        txtInpLayouttxtPhotoIDTypeInReceiversInformation.setTypeface(type);
        txtInpLayouttxtPhotoIDNumberInReceiversInformation.setTypeface(type);
        txtInpLayouttxtAmountInReceiversInformation.setTypeface(type);

    }
}
