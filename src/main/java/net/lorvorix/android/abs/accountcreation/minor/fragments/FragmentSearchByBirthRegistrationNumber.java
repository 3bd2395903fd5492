/*
 * Builds a search form with a photo ID type, an ID number and an issuance date, and reports each
 * change in those values to the host activity through OnSearchByBirthRegFragmentListener.
 * onViewCreated binds the views, fills the type spinner and then wires the listeners. The three
 * text fields are made non-focusable, so a tap opens a picker instead of a keyboard: the spinner
 * for the type, a date widget for the issuance date, and WidgetActivity with a JSON config chosen
 * by type for the number. Picker results come back through onActivityResult and are written into
 * the fields. Each field's TextWatcher then copies its text into the matching String field and
 * notifies the host, while the search and cancel buttons are passed on to the host as they are.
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
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnSearchByBirthRegFragmentListener, and onAttach enforces this.
 * Every listener below calls the host with no null check, so they assume the fragment is attached
 * when they fire.
 */
public class FragmentSearchByBirthRegistrationNumber extends BaseFragment {


    public static final String TAG = FragmentSearchByBirthRegistrationNumber.class.getSimpleName();
    /**
     * Request code whose result onActivityResult treats as a scanned value. That value is read
     * from the SCAN_RESULT extra and is accepted when it is 1 to 20 characters long.
     */
    private static final int REQUEST_CODE_QR = 1900;
    /**
     * These hold the last values seen by the text watchers and are passed together to the host on
     * every change. They start empty, so the host gets empty strings for fields not yet filled.
     * issuanceDate holds the yyyy-MM-dd form, not the displayed text.
     */
    String photoIDType = "";
    String photoIDNumber = "";
    String issuanceDate = "";
    View buttonAreaInSearchByPhotoID;
    View rootView;
    Spinner spinnerInSearchByID;
    /**
     * Display names behind the spinner. onItemSelected indexes into this list by position, so it
     * must stay in the same order as the adapter built in photoIDStringsAdd.
     */
    ArrayList<String> photoIDTypes;
    AppCompatEditText txtPhotoIDTypeInSearchByID;
    AppCompatEditText txtPhotoIDNumberInSearchByID;
    AppCompatEditText txtPhotoIDIssuanceDateInSearchByBirthReg;
    BaseViewPager baseViewPager;
    LinearLayout layoutPdf417Scan;
    /**
     * Host callback, set in onAttach and cleared in onDetach.
     */
    private OnSearchByBirthRegFragmentListener mListener;

    /**
     * Stores the pager. The no-argument constructor below is the one Android uses when it
     * recreates a fragment, and an instance made that way has no pager set.
     */
    public FragmentSearchByBirthRegistrationNumber(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    public FragmentSearchByBirthRegistrationNumber() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Keeps the inflated layout in rootView and returns it.
        return rootView = inflater.inflate(R.layout.fragment_search_by_birth_reg, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {

        super.onViewCreated(view, savedInstanceState);

        // Order matters here. registerUI attaches listeners to the views that initializeUI finds,
        // and initializeUI sets the spinner adapter before its selection listener exists.
        initializeUI(view);
        loadData();
        registerUI();


    }

    private void registerUI() {

        // Binds the two buttons in the button area with the search and cancel labels. Both just
        // hand the clicked view to the host, which works from the values it already got through
        // onSearchByBirthReg.
        ViewUtilities.buttonController(buttonAreaInSearchByPhotoID, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonClickedSearchByBirthReg(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClickedSearchByBirthReg(v);
            }
        }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));


        txtPhotoIDIssuanceDateInSearchByBirthReg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // If parsing the literal fails, the empty object created here is what gets sent,
                // so the date widget receives {}.
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    // Replaces the title that came from the literal before the config is sent.
                    jsonObject.put("title", "\u0987\u09b8\u09cd\u09af\u09c1 \u09a4\u09be\u09b0\u09bf\u0996");

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Request code 2001 is shared with inputWidget, so the date result lands in the
                // same onActivityResult branch. That branch tells the two replies apart by whether
                // a selectedDate key is present.
                WidgetUtilities.newDateSelectionMethod(FragmentSearchByBirthRegistrationNumber.this, getContext(), jsonObject.toString(), 2001);
            }
        });


        txtPhotoIDTypeInSearchByID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The type field only opens the spinner's dropdown. The chosen text is written
                // back by onItemSelected.
                spinnerInSearchByID.performClick();
            }
        });

        txtPhotoIDNumberInSearchByID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Picks a widget config by substring of the lowercased type text, checked in the
                // order nid, passp, birth, driv, trade; the first match wins. The spinner's only
                // entry, Birth Certificate, becomes birth certificate and reaches the birth
                // branch. A type that matches none, such as QR Card after a scan, opens nothing.
                if (txtPhotoIDTypeInSearchByID.getText().toString().toLowerCase().contains("nid")) {
                    try {
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        // Pre-fills the widget with the number already in the field, so reopening
                        // it shows the current value.
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // The fallback sends the same config without the pre-filled number.
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }

                } else if (txtPhotoIDTypeInSearchByID.getText().toString().toLowerCase().contains("passp")) {
                    try {
                        // The passport config carries a pattern that accepts one letter plus eight
                        // digits or two letters plus seven digits, along with a character set of
                        // letters and digits.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                    }

                } else if (txtPhotoIDTypeInSearchByID.getText().toString().toLowerCase().contains("birth")) {
                    try {
                        // The birth config carries a pattern for exactly 17 digits and a
                        // digits-only character set.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                    }

                } else if (txtPhotoIDTypeInSearchByID.getText().toString().toLowerCase().contains("driv")) {
                    try {
                        // This config's pattern allows 1 to 35 letters or digits.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                    }

                } else if (txtPhotoIDTypeInSearchByID.getText().toString().toLowerCase().contains("trade")) {
                    try {
                        // This config's pattern allows 1 to 35 characters drawn from letters,
                        // digits, space and the listed punctuation.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }

                }

            }

        });

        spinnerInSearchByID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                // The host is notified before the fields change, so this call carries the previous
                // values. The two setText calls below then fire the type and number watchers,
                // which store the new values and notify again, so one selection produces three
                // host calls.
                mListener.onSearchByBirthReg(photoIDType, photoIDNumber, issuanceDate);

                // Converts the list to an array on every selection and takes the entry at the
                // selected position. This relies on photoIDTypes matching the adapter order.
                txtPhotoIDTypeInSearchByID.setText(AppUtils.toArray(photoIDTypes)[position]);
                // Clearing the number resets photoIDNumber to an empty string through its watcher.
                txtPhotoIDNumberInSearchByID.setText("");

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        txtPhotoIDNumberInSearchByID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the text as it is; no check is made here.
                photoIDNumber = editable.toString();
                mListener.onSearchByBirthReg(photoIDType, photoIDNumber, issuanceDate);

            }
        });

        txtPhotoIDIssuanceDateInSearchByBirthReg.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Converts the displayed dd MMM yyyy text back to yyyy-MM-dd before storing it,
                // reversing the conversion in onActivityResult. For example, 07 Mar 2015 becomes
                // 2015-03-07.
                issuanceDate = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");
                mListener.onSearchByBirthReg(photoIDType, photoIDNumber, issuanceDate);

            }
        });

        txtPhotoIDTypeInSearchByID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the display name exactly as shown, such as Birth Certificate or QR Card.
                // The number field's click handler matches on this text.
                photoIDType = editable.toString();
                mListener.onSearchByBirthReg(photoIDType, photoIDNumber, issuanceDate);
            }
        });


    }

    private void loadData() {

    }

    private void initializeUI(View view) {

        spinnerInSearchByID = view.findViewById(R.id.spinnerInSearchByBirthReg);
        txtPhotoIDTypeInSearchByID = view.findViewById(R.id.txtPhotoIDTypeInSearchByBirthReg);
        txtPhotoIDNumberInSearchByID = view.findViewById(R.id.txtPhotoIDNumberInSearchByBirthReg);
        txtPhotoIDIssuanceDateInSearchByBirthReg = view.findViewById(R.id.txtPhotoIDIssuanceDateInSearchByBirthReg);
        buttonAreaInSearchByPhotoID = view.findViewById(R.id.buttonAreaInSearchByBirthReg);


        // Applied to every text field so that taps reach the click listeners instead of opening a
        // keyboard.
        hideKey(txtPhotoIDTypeInSearchByID);
        hideKey(txtPhotoIDIssuanceDateInSearchByBirthReg);
        hideKey(txtPhotoIDNumberInSearchByID);

        // Runs after the spinner is found, because it sets that spinner's adapter.
        photoIDStringsAdd();

        // The field array and the label array are paired by index, so they must keep the same
        // length and order. All three fields get the same colour.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhotoIDTypeInSearchByID, txtPhotoIDNumberInSearchByID, txtPhotoIDIssuanceDateInSearchByBirthReg}, new String[]{getString(R.string.lbl_photo_id_type), getString(R.string.lbl_photo_id_number), getString(R.string.lbl_photo_id_issuance_date)}, getResources().getColor(R.color.soft_red));

    }

    private void photoIDStringsAdd() {

        // Rebuilt from scratch each time the view is created, so entries are not added twice.
        photoIDTypes = new ArrayList<>();

        // This is the only entry, so the spinner offers a single type.
        photoIDTypes.add("Birth Certificate");

        // Each item uses the platform one-line dropdown layout.
        spinnerInSearchByID.setAdapter(new ArrayAdapter<String>(getActivity(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(photoIDTypes)));

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws a RuntimeException if the host does not implement the listener, because every
        // callback in registerUI calls it directly.
        if (context instanceof OnSearchByBirthRegFragmentListener) {
            mListener = (OnSearchByBirthRegFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchByPhotoIDFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so the fragment keeps no reference to the detached host.
        mListener = null;
    }

    @Override
    public void hideKey(final EditText editText) {
        // A non-focusable field cannot take text focus, so the first tap goes as a click to the
        // listeners set in registerUI.
        editText.setFocusable(false);
        // Also asks the window to keep the soft keyboard hidden, then hides any keyboard already
        // shown for this field's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);


    }

    @Override
    public void checkForData() {

    }

    private void inputWidget(String jsonValues) {

        // Sends the JSON config to WidgetActivity under WIDGET_COM_DATA_EXTRA. The result is read
        // back from the same key under request code 2001.
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results are handled, so a cancelled widget or scan leaves the fields as
        // they were.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {

            // The reply is parsed as JSON for a date selection, and the catch below handles
            // replies that are not JSON.
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            JSONObject responseFromWidget;
            try {
                responseFromWidget = new JSONObject(value);
                // A JSON reply without selectedDate is ignored.
                if (responseFromWidget.has("selectedDate")) {

                    String issuenceDate = responseFromWidget.getString("selectedDate").trim();

                    // The date must pass the issuance check before it is shown. Otherwise a dialog
                    // explains the problem and the field keeps its old value.
                    if (AppUtils.isPhotoIDIssuanceDateValidForEntry(issuenceDate, "yyyy-MM-dd")) {
                        // Shown as dd MMM yyyy, so 2015-03-07 becomes 07 Mar 2015. Writing the
                        // field fires its watcher, which converts the date back and notifies the
                        // host.
                        txtPhotoIDIssuanceDateInSearchByBirthReg.setText(AppUtils.getDateAsStringAlt(issuenceDate, "yyyy-MM-dd", "dd MMM yyyy"));

                    } else {
                        AppUtils.showOkButtonMaterialMessageDialog(getActivity(), getResources().getString(R.string.lbl_photo_id_issuance_date), getResources().getString(R.string.lbl_invalid_issuancedate), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
                    }

                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Not JSON: the widget returned comma-separated data, the second part is the ID number
                if (value != null) {
                    // Only a value with exactly two parts is used: abc,123 sets the number to 123.
                    // A value that splits into one part or three parts changes nothing.
                    final String[] commaSeparatedData = value.split(",");
                    if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null) {
                        txtPhotoIDNumberInSearchByID.setText(commaSeparatedData[1]);
                    }
                }
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
            // Setting both fields below fires the type and number watchers, so the host is
            // notified twice with the scanned values.
            String qrResult = data.getStringExtra("SCAN_RESULT");
            if (validateCustomerQR(qrResult)) {
                txtPhotoIDTypeInSearchByID.setText("QR Card");
                txtPhotoIDNumberInSearchByID.setText(qrResult);
            } else {
                AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
            }
        }
    }

    private boolean validateCustomerQR(String qrNumber) {
        // Accepts 1 to 20 characters. A 20-character value passes, while an empty or 21-character
        // value leads to the alert.
        return qrNumber.length() >= 1 && qrNumber.length() <= 20;
    }

    /**
     * Implemented by the host activity. onSearchByBirthReg receives the type, the number and the
     * yyyy-MM-dd issuance date after each change. The other two methods pass on the clicked
     * button's view for search and cancel.
     */
    public interface OnSearchByBirthRegFragmentListener {

        void onSearchByBirthReg(String pid, String pidNumber, String issuance);

        void onDoneButtonClickedSearchByBirthReg(View v);

        void onCancelButtonClickedSearchByBirthReg(View v);
    }

}
