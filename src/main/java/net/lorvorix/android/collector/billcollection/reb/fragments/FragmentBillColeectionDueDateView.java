/*
 * Collects four bill collection values (a mobile number, a due date, a last payment date and a
 * bill month) from tappable, non-editable fields and reports them to the host activity. Each
 * field's click listener builds a JSON configuration and opens a picker screen under the same
 * request code 2001. onActivityResult reads the JSON reply, writes the chosen value into the
 * matching field and then sends all four field texts to the host. Because both date fields share
 * one picker type, the widgetCallFor field records which date was requested last. The host must
 * implement the listener interface, which onAttach checks.
 */
package net.lorvorix.android.collector.billcollection.reb.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * A Fragment that holds its inputs only as view text; nothing is saved to the Bundle, so field
 * contents depend on the views surviving.
 */
public class FragmentBillColeectionDueDateView extends Fragment {

    private BaseViewPager baseViewPager;
    /**
     * Root view stored by onCreateView; onViewCreated receives the same view as its parameter.
     */
    private View v ;

    public FragmentBillColeectionDueDateView(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    /**
     * The framework re-creates fragments through this no-argument constructor, in which case
     * baseViewPager stays null.
     */
    public FragmentBillColeectionDueDateView() {
    }
    /**
     * Host callback, set in onAttach and set back to null in onDetach, so it can be used only
     * while the fragment is attached.
     */
    private OnCustomerBillCollectionDueDateFragmentInteractionListener mListener;

    private static final String SUB_TAG =FragmentBillColeectionDueDateView.class.getSimpleName();

    /**
     * Tells the result handler which text field a type 201 date reply belongs to, since both date
     * pickers return the same widgetType.
     */
    private enum WidgetCallFor {
        DUE_DATE,
        LAST_DATE
    }
    /**
     * Written by the two date click listeners and read only when a type 201 reply arrives.
     */
    private WidgetCallFor widgetCallFor;


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The assignment expression both stores the inflated view in v and returns it.
        return   v = inflater.inflate(R.layout.fragment_bill_collection_due_date, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // fields that initializeUI looks up.
        loadData();
        initializeUI(view);
        registerUI();



    }


    private void loadData() {

    }

    private void registerUI() {


        // Mobile number entry opens the general input screen via inputWidget with a widgetType 2
        // configuration, not a date or month picker.
        txtMobileNumberInREBBillInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                JSONObject jsonObject = null;
                try {
                    // The validation pattern accepts exactly eleven digits: "0", then "1", then
                    // one digit from 3 to 9, then eight more digits, and the allowed input
                    // characters are limited to the ten digits.
                    jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    // Replaces only the template's title with a string resource; every other key
                    // of the template is passed on unchanged.
                    jsonObject.put("title",getContext().getString(R.string.lbl_title_bill_collection));
                    inputWidget(jsonObject.toString());

                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });


        // Due date: opens the date picker (widgetType 201) and marks the reply as belonging to
        // this field.
        txtDueDateInREBBillInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    // If the template parse throws, jsonObject stays null when it reaches the call
                    // below.
                    jsonObject.put("title",getContext().getString(R.string.lbl_bill_due_date));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                // Request code 2001 is shared by every launch in this class, so onActivityResult
                // tells replies apart by the widgetType inside them, not by code.
                WidgetUtilities.newDateSelectionMethod(FragmentBillColeectionDueDateView.this, getContext(),
                        jsonObject.toString(),
                        2001);
                // Setting this after the launch still works, because the reply can only be
                // delivered after this click handler has returned.
                widgetCallFor = WidgetCallFor.DUE_DATE;


            }
        });


        // Same template and picker as the due date field; only the title resource and the
        // widgetCallFor value differ.
        txtLastPaymentDateInREBBillInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    jsonObject.put("title",getContext().getString(R.string.lbl_bill_last_payment_date));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

                WidgetUtilities.newDateSelectionMethod(FragmentBillColeectionDueDateView.this, getContext(),
                        jsonObject.toString(),
                        2001);
                widgetCallFor = WidgetCallFor.LAST_DATE;


            }
        });

        // Month selection uses widgetType 202, which the result handler routes by type alone, so
        // widgetCallFor is left unchanged.
        txtBillMonthInREBBillInformation.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                WidgetUtilities.monthsSelectionMethod(FragmentBillColeectionDueDateView.this, getContext(),
                        "{\"title\":\"\u09ac\u09bf\u09b2\u09c7\u09b0 \u09ae\u09be\u09b8\",\"inputTextHint\":\"\u09ac\u09bf\u09b2\u09c7\u09b0 \u09ae\u09be\u09b8\",\"helperText\":\"Please select months\",\"widgetType\":\"202\",\"widgetName\":\"monthsselection\"}",
                        2001);
            }
        });



        // The button only notifies the host; the field values reach the host separately, through
        // the callback made after each picker result.
        ViewUtilities.singleButtonController(buttonAreaForBillCollectionDueDate, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View view) {
                mListener.onDoneButtonClickedDate(view);
            }
        }, getResources().getString(R.string.lbl_next));
    }

    private void initializeUI(View v) {


        // These lookups assume the layout contains all five ids; the fields are used without null
        // checks afterwards.
        txtMobileNumberInREBBillInformation =  v.findViewById(R.id.txtMobileNumberInREBBillInformation);
        txtDueDateInREBBillInformation =  v.findViewById(R.id.txtDueDateInCorporateDepositInput);
        txtLastPaymentDateInREBBillInformation =  v.findViewById(R.id.txtLastPaymentDateInREBBillInformation);
        txtBillMonthInREBBillInformation = v.findViewById(R.id.txtBillMonthInREBBillInformation);
        buttonAreaForBillCollectionDueDate =  v.findViewById(R.id.buttonAreaForBillCollectionDueDate);



        // Making the fields non-focusable means taps fire the click listeners instead of opening
        // the soft keyboard for typing.
        hideKeyboard(txtMobileNumberInREBBillInformation);
        hideKeyboard(txtDueDateInREBBillInformation);
        hideKeyboard(txtLastPaymentDateInREBBillInformation);
        hideKeyboard(txtBillMonthInREBBillInformation);



        // The three arrays are matched by index: each field gets the label at the same position
        // and the shared colour.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{ txtMobileNumberInREBBillInformation, txtDueDateInREBBillInformation,
                        txtLastPaymentDateInREBBillInformation,txtBillMonthInREBBillInformation},
                new String[]{getString(R.string.lbl_mobile_number),
                        getString(R.string.lbl_bill_due_date),
                        getString(R.string.lbl_bill_last_payment_date),getString(R.string.lbl_bill_month)},
                getResources().getColor(R.color.soft_red));






    }



    /**
     * Declared after use but assigned in initializeUI, which must run before any listener or
     * result touches them.
     */
    private AppCompatEditText txtMobileNumberInREBBillInformation,txtDueDateInREBBillInformation,
    txtLastPaymentDateInREBBillInformation,txtBillMonthInREBBillInformation;

    private View buttonAreaForBillCollectionDueDate;



    /**
     * Calls the superclass with true whatever value is passed in.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_)
    {
        super.setUserVisibleHint(true);


    }



    /**
     * Needs an attached activity, because getActivity() is dereferenced directly; it is called
     * from onViewCreated, when that holds.
     */
    public void hideKeyboard(AppCompatEditText v)
    {

        v.setFocusable(false);
        // Sets the whole window's soft input mode to hidden in addition to hiding the keyboard for
        // this field's window token.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(v.getWindowToken(), 0);

    }

    /**
     * Implemented by the host activity; onCancelButtonClickedDate is not invoked anywhere in this
     * class.
     */
    public interface OnCustomerBillCollectionDueDateFragmentInteractionListener {
        void onDoneButtonClickedDate(View view);
        void onCancelButtonClickedDate(View view);

        /**
         * Called with the current text of all four fields each time a result is handled.
         */
        void onCustomerBillCollectionDueDateFragmentListener(String mobileNumberFieldText, String dueDateTextFiledText,
                                           String lastPaymentDateTextFieldText,String billMonthTextFieldText);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        // Attaching to a host that does not implement the interface fails immediately, instead of
        // failing later when mListener is used.
        if(context instanceof OnCustomerBillCollectionDueDateFragmentInteractionListener)
            mListener = (OnCustomerBillCollectionDueDateFragmentInteractionListener) context;
        else {
            throw new RuntimeException(context.toString() +
                    " must implement OnCustomerBillCollectionDueDateFragmentInteractionListener");
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * The configuration goes in the extra named WIDGET_COM_DATA_EXTRA, and the reply is read back
     * under the same key.
     */
    private void inputWidget(String jsonValues) {

        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        // Starting from the fragment delivers the result to this fragment's onActivityResult
        // rather than only to the activity.
        startActivityForResult(intent, 2001);

    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and any other request code are ignored entirely, with no update and no
        // listener call.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {


            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            if(value != null) {
                try {
                    JSONObject responseFromWidget = new JSONObject(value);

                    // A type 201 reply's "selectedDate" goes to whichever date field widgetCallFor
                    // names; a type 202 reply's "selectedMonthlist" goes to the month field.
                    if (responseFromWidget.has("widgetType")) {
                        if (responseFromWidget.getString("widgetType").equalsIgnoreCase("201")) {
                            switch (widgetCallFor) {
                                case DUE_DATE:
                                    txtDueDateInREBBillInformation.setText(responseFromWidget.getString("selectedDate").trim());
                                    break;
                                case LAST_DATE:
                                    txtLastPaymentDateInREBBillInformation.setText(responseFromWidget.getString("selectedDate").trim());
                                    break;

                            }

                        } else if (responseFromWidget.getString("widgetType").equalsIgnoreCase("202")) {

                            txtBillMonthInREBBillInformation.setText(responseFromWidget.getString("selectedMonthlist").trim());
                        }
                    }
                } catch (JSONException e) {
                    // Besides a reply that is not JSON at all, a parsed reply that lacks
                    // "selectedDate" or "selectedMonthlist" also throws here and reaches the split
                    // below; for a value "x,y" the field gets "y".
                    e.printStackTrace();
                    // Non-JSON result is a comma-separated value whose second part is the mobile number
                    String[] commaSeparated=value.split(",");
                    txtMobileNumberInREBBillInformation.setText(commaSeparated[1]);
                }
                // Runs after every result, the mobile number's too, even one with no or an
                // unknown widgetType. The listener always receives all four fields, trimmed,
                // with empty strings for fields not yet filled.
                mListener.onCustomerBillCollectionDueDateFragmentListener(
                        txtMobileNumberInREBBillInformation.getText().toString().trim(),
                        txtDueDateInREBBillInformation.getText().toString().trim(),
                        txtLastPaymentDateInREBBillInformation.getText().toString().trim(),
                        txtBillMonthInREBBillInformation.getText().toString().trim());
            }

        }
    }

    /**
     * This and the other empty lifecycle overrides only call the superclass; the one piece of
     * cleanup, releasing the listener, happens in onDetach.
     */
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
