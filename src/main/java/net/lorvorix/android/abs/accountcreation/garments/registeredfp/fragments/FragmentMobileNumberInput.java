/*
 * A pager page that collects the customer's mobile number without typing into the field directly.
 * Tapping the field opens WidgetActivity with a JSON configuration. The widget returns a
 * comma-separated result: when it starts with type 2, onActivityResult writes the number into the
 * field and passes it to the host activity. The Search and Cancel buttons forward their clicks to
 * the same host listener, which onAttach requires.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentMobileNumberInput extends BaseFragment {

    private AppCompatEditText
            txtGarmentMobileNoInFragmentGarmentMobileNoInput;

    private View buttonAreaForGarmentMobileNo;

    private View rootView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_mobile_number_input, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUi(view);
        loadData();
        registerEvents();
    }

    private void registerEvents() {

        // The field was made non-focusable in initializeUi, so a tap arrives here instead of
        // opening the keyboard.
        txtGarmentMobileNoInFragmentGarmentMobileNoInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // WidgetActivity reads this configuration. It includes a validation pattern,
                    // the allowed digits and widgetType "2", which is the type onActivityResult
                    // handles.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"widgetMessage\":\"\u098f\u0987 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b8\u0995\u09b2 \u098f\u09b8.\u098f\u09ae.\u098f\u09b8  \u09a8\u09cb\u099f\u09bf\u09ab\u09bf\u0995\u09c7\u09b6\u09a8 \\n \u098f\u09b0 \u099c\u09a8\u09cd\u09af \u09ac\u09cd\u09af\u09ac\u09b9\u09be\u09b0 \u0995\u09b0\u09be \u09b9\u09ac\u09c7 \",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputText\":\"\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,8}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    // JSONObject.put returns the same object, so toString serializes the
                    // configuration with the title replaced.
                    inputWidget(jsonObject.put("title", "Customer Mobile No").toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // Search maps to onDoneMobileNo and Cancel to onCancelMobileNo.
        ViewUtilities.buttonController(buttonAreaForGarmentMobileNo,
                new ViewUtilities.ButtonActions() {
                    @Override
                    public void onPositiveClick(View v) {
                        mListener.onDoneMobileNo(v);
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        mListener.onCancelMobileNo(v);
                    }
                }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Cancelled widgets are ignored, and 2001 matches the request code used by inputWidget.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    // A result such as "2,<number>" splits into the type "2" and the number; a
                    // first part that is not a number makes Integer.valueOf throw.
                    String[] widgetResult = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                    switch (Integer.valueOf(widgetResult[0])) {
                        // Only type 2 is handled; any other type leaves the field unchanged.
                        case 2:
                            if (widgetResult[1] != null) {
                                String mobileNumber = widgetResult[1];
                                txtGarmentMobileNoInFragmentGarmentMobileNoInput.setText(mobileNumber);
                                // The field is updated before the host is told, so both show the
                                // same number.
                                mListener.onMobileNumberFragmentInteraction(mobileNumber);
                            }
                            break;
                    }
                    break;
            }
        }

    }

    private void loadData() {

    }

    /**
     * Looks up the views used by registerEvents and onActivityResult, so it runs first in
     * onViewCreated.
     */
    private void initializeUi(View view) {
        txtGarmentMobileNoInFragmentGarmentMobileNoInput = (AppCompatEditText) view.findViewById(R.id.txtGarmentMobileNoInFragmentGarmentMobileNoInput);
        buttonAreaForGarmentMobileNo = (View) view.findViewById(R.id.buttonAreaForGarmentMobileNo);
        hideKey(txtGarmentMobileNoInFragmentGarmentMobileNoInput);
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtGarmentMobileNoInFragmentGarmentMobileNoInput}, new String[]{getString(R.string.lbl_mobile_number)},
                new int[]{getResources().getColor(R.color.soft_red)});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // A host activity without this listener fails at attach time.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTransactionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Set in onAttach and cleared in onDetach; the button and result handlers rely on it being
     * set.
     */
    private OnFragmentInteractionListener mListener;

    public interface OnFragmentInteractionListener {
        void onMobileNumberFragmentInteraction(String mobileNumber);

        void onDoneMobileNo(View view);

        void onCancelMobileNo(View view);
    }

    @Override
    public void checkForData() {

    }
    /**
     * Request code 2001 must match the case in onActivityResult, or the result is dropped.
     */
    public void inputWidget(String jsonValues) {
        Intent in = new Intent(getActivity(), WidgetActivity.class);
        in.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(in, 2001);
    }


    /**
     * Same steps as hideKeyboard on the capture page: the field becomes non-focusable and any open
     * keyboard is hidden.
     */
    @Override
    public void hideKey(final EditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

}
