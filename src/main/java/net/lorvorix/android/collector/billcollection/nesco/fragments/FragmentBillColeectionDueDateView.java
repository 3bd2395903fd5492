/*
 * Collects a mobile number, a bill due date and a list of bill months, each through a separate
 * picker screen rather than by typing. Tapping a field launches a widget described by a JSON
 * string. The reply comes back through onActivityResult, is written into the matching field, and
 * then the current values of all three fields are handed to the host activity through the listener
 * interface. The host must implement that interface or attaching fails, and the Next button only
 * forwards to the host's done callback.
 */
package net.lorvorix.android.collector.billcollection.nesco.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBillColeectionDueDateView extends Fragment {
    private static final String SUB_TAG = FragmentBillColeectionDueDateView.class.getSimpleName();
    private AppCompatEditText txtMobileNumberInREBBillInformation;
    private AppCompatEditText txtDueDateInREBBillInformation;
    private AppCompatEditText txtBillMonthInREBBillInformation;

    /**
     * Set in onAttach from the host context and cleared in onDetach, so callbacks that use it
     * assume the fragment is attached.
     */
    private OnCustomerBillCollectionDueDateFragmentInteractionListener mListener;
    private View rootView;
    private View buttonAreaForBillCollectionDueDate;
    /**
     * Only the one-argument constructor stores this; the no-argument constructor the framework
     * uses on recreation leaves it null.
     */
    private BaseViewPager baseViewPager;


    public interface OnCustomerBillCollectionDueDateFragmentInteractionListener {
        public void onCancelButtonClickedDate(View v);
        public void onDoneButtonClickedDate(View v);
        /**
         * Receives the trimmed text of all three fields after every successful widget reply; a
         * field not yet filled arrives as an empty string.
         */
        public void onCustomerBillCollectionDueDateFragmentListener(String mobileNumber, String dueDate, String billMonthlist);
    }

    /**
     * One request code serves all three pickers, so onActivityResult tells replies apart by the
     * widgetType in the returned JSON, not by this code.
     */
    private final int REQUEST_CODE_FOR_WIDGET_ACTIVITY = 2001;

    /**
     * Used by the framework when it recreates the fragment.
     */
    public FragmentBillColeectionDueDateView() {
    }

    /**
     * Takes the pager directly.
     */
    public FragmentBillColeectionDueDateView(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_nesco_bill_collection_due_date, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: initializeUI must bind the views before registerUI attaches listeners to
        // them, or registerUI would dereference null fields.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void loadData() {

    }

    private void registerUI() {

        // hideKeyboard makes the fields non-focusable, so a tap delivers a click instead of
        // opening the soft keyboard, and each click opens a picker.
        txtMobileNumberInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Widget type 2 asks for digits only, validated by the pattern in
                    // selectionTextValidationSLength, which accepts 11 digits starting with 01 and
                    // a third digit from 3 to 9, e.g. 01712345678; the title in the literal is
                    // replaced just below by a localized string.
                    JSONObject widgetJson = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"এই মোবাইল নম্বর সকল এস.এম.এস  নোটিফিকেশন \\n এর জন্য ব্যবহার করা হবে \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputText\":\"\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");

                    widgetJson.put("title", FragmentBillColeectionDueDateView.this.getContext().getString(R.string.lbl_title_nesco_bill_collection));

                    inputWidget(widgetJson.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        txtDueDateInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject dateWidgetJson = null;
                try {
                    // Widget type 201 is the date picker; its reply is recognized by the same type
                    // and carries the chosen date under selectedDate.
                    dateWidgetJson = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ প্রবেশ করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    dateWidgetJson.put("title", FragmentBillColeectionDueDateView.this.getContext().getString(R.string.lbl_bill_due_date));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                WidgetUtilities.newDateSelectionMethod(FragmentBillColeectionDueDateView.this, FragmentBillColeectionDueDateView.this.getContext(), dateWidgetJson.toString(), REQUEST_CODE_FOR_WIDGET_ACTIVITY);
                // Records that the pending date pick is for the due date, because onActivityResult
                // switches on this value to decide which field a type-201 reply fills.
                widgetCallFor = WidgetCallFor.DUE_DATE;
            }
        });

        txtBillMonthInREBBillInformation.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Widget type 202 picks months, and its reply carries the choice under
                // selectedMonthlist; unlike the other two, this description is passed unchanged,
                // with no localized title.
                String jsonMonthslist = "{\"title\":\"বিলের মাস\",\"inputTextHint\":\"বিলের মাস\",\"helperText\":\"Please select months\",\"widgetType\":\"202\",\"widgetName\":\"monthsselection\"}";
                WidgetUtilities.monthsSelectionMethod(FragmentBillColeectionDueDateView.this, FragmentBillColeectionDueDateView.this.getContext(), jsonMonthslist, REQUEST_CODE_FOR_WIDGET_ACTIVITY);
            }
        });

        // Next only notifies the host; the field values have already reached it through the
        // listener as each picker returned.
        ViewUtilities.singleButtonController(buttonAreaForBillCollectionDueDate, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onDoneButtonClickedDate(v);
            }
        }, getResources().getString(R.string.lbl_next));
    }


    private void initializeUI(View view) {

        txtMobileNumberInREBBillInformation = (AppCompatEditText) view.findViewById(R.id.txtMobileNumberInREBBillInformation);
        // The due-date field is bound to the view id txtDueDateInCorporateDepositInput in the
        // inflated layout.
        txtDueDateInREBBillInformation = (AppCompatEditText) view.findViewById(R.id.txtDueDateInCorporateDepositInput);
        txtBillMonthInREBBillInformation = (AppCompatEditText) view.findViewById(R.id.txtBillMonthInREBBillInformation);
        buttonAreaForBillCollectionDueDate = (View) view.findViewById(R.id.buttonAreaForBillCollectionDueDate);
        // Called for every field so that none takes focus or shows the keyboard; it uses
        // getActivity(), which is available here because the view is being set up while attached.
        hideKeyboard(txtMobileNumberInREBBillInformation);
        hideKeyboard(txtDueDateInREBBillInformation);
        hideKeyboard(txtBillMonthInREBBillInformation);
        // Marks the three fields as required, pairing each view with the label string at the same
        // position, in soft red.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtMobileNumberInREBBillInformation,
                        txtDueDateInREBBillInformation,
                        txtBillMonthInREBBillInformation
                },
                new String[]{
                        getString(R.string.lbl_mobile_number),
                        getString(R.string.lbl_bill_due_date),
                        getString(R.string.lbl_bill_month),
                }, getResources().getColor(R.color.soft_red));

    }


    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {

        // Passes true to the superclass whatever value it is given, so the fragment always reports
        // itself as visible to the user.
        super.setUserVisibleHint(true);
    }

    public void hideKeyboard(AppCompatEditText editText) {
        // Turning off focus stops a tap from raising the keyboard; the window-level mode and the
        // explicit hide deal with a keyboard that is already open.
        editText.setFocusable(false);
        getActivity().getWindow().
                setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager manager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time, so a host without the listener is found at once rather than at the
        // first callback.
        if (context instanceof OnCustomerBillCollectionDueDateFragmentInteractionListener) {
            mListener = (OnCustomerBillCollectionDueDateFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerBillCollectionDueDateFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to its host after detach.
        mListener = null;
    }


    /**
     * Null until the due-date field is first tapped, and DUE_DATE is the only value ever assigned.
     */
    private WidgetCallFor widgetCallFor;

    private enum WidgetCallFor {
        DUE_DATE, LAST_DATE
    }

    /**
     * Launches the generic widget screen with the JSON description under WIDGET_COM_DATA_EXTRA,
     * and onActivityResult reads the reply from that same extra key.
     */
    private void inputWidget(String jsonString) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonString);
        startActivityForResult(intent, REQUEST_CODE_FOR_WIDGET_ACTIVITY);
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled picks and other request codes are ignored, leaving the fields and the host
        // untouched.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_CODE_FOR_WIDGET_ACTIVITY) {
                String jsonResponse = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

                if (jsonResponse != null) {
                    try {

                        JSONObject jsonObject = new JSONObject(jsonResponse);
                        // A JSON reply without widgetType changes no field but still triggers the
                        // listener call below.
                        if (jsonObject.has("widgetType")) {
                            if (jsonObject.getString("widgetType").equalsIgnoreCase("201")) {
                                // DUE_DATE is the only case, so a type-201 reply fills the
                                // due-date field only when the last date pick was started from
                                // that field.
                                switch (widgetCallFor) {
                                    case DUE_DATE:
                                        txtDueDateInREBBillInformation.setText(jsonObject.getString("selectedDate").trim());
                                        break;
                                }
                            } else if (jsonObject.getString("widgetType").equalsIgnoreCase("202")) {
                                txtBillMonthInREBBillInformation.setText(jsonObject.getString("selectedMonthlist").trim());
                            }
                        }

                    } catch (JSONException e) {
                        e.printStackTrace();

                        // Non-JSON result: comma-separated values with the mobile number second
                        String[] parts = jsonResponse.split(",");
                        // For example, a reply of "a,01712345678,b" gives 01712345678 as the
                        // element at index 1.
                        String mobileNumber = parts[1];
                        txtMobileNumberInREBBillInformation.setText(mobileNumber);
                    }
                    // Runs after every reply, the mobile number's too, so the host always
                    // receives all three field values together, including ones still empty.
                    mListener.onCustomerBillCollectionDueDateFragmentListener(txtMobileNumberInREBBillInformation.getText().toString().trim(), txtDueDateInREBBillInformation.getText().toString().trim(), txtBillMonthInREBBillInformation.getText().toString().trim());
                }
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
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

}
