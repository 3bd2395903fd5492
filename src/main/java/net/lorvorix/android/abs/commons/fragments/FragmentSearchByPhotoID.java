/*
 * Collects a photo ID's type, number and issuance date and reports every change of any of the
 * three to the host through OnSearchByPhotoIDFragmentListener. onViewCreated runs initializeUI,
 * which looks up the views, makes the three text fields non-focusable and fills the spinner, and
 * then registerUI, which wires the buttons, click handlers and text watchers. None of the fields
 * takes typed input: tapping the type opens the spinner, and tapping the number or the date starts
 * a separate input screen. Those screens answer through onActivityResult with request code 2001,
 * which writes into the text fields. The watchers on those fields update three cached strings and
 * notify the host with all three.
 */
package net.lorvorix.android.abs.commons.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnSearchByPhotoIDFragmentListener, or onAttach throws. Every UI
 * callback here assumes mListener is set.
 */
public class FragmentSearchByPhotoID extends BaseFragment {
    public static final String AppName = "DoerPay-ROP";
    public static final String TAG = FragmentSearchByPhotoID.class.getSimpleName();

    /**
     * v holds the inflated root from onCreateView, and buttonAreaInSearchByPhotoID is the
     * container handed to ViewUtilities.buttonController.
     */
    View v, buttonAreaInSearchByPhotoID;
    LinearLayout layoutPdf417Scan, firstSearchBy, secondSearchBy, thirdSearchBy;
    Spinner spinnerInSearchByPhotoID;
    AppCompatEditText txtPhotoIDTypeInSearchByPhotoID, txtPhotoIDNumberInSearchByPhotoID,
            txtPhotoIDIssuanceDateInSearchByPhotoID;
    /**
     * The display names behind the spinner's adapter, in the same order. onItemSelected indexes
     * this list by position, so the two must be rebuilt together.
     */
    ArrayList<String> photoIDTypes;
    /**
     * When true, photoIDStringsAdd puts a blank first entry in the type list and initializeUI
     * hides thirdSearchBy. It can only be set through a constructor.
     */
    boolean onlyPhotoIDSearch = false;
    /**
     * The last values reported to the host, starting empty. Each watcher replaces one of them and
     * sends all three, so the host always receives the full current set. photoIDIssuanceDate is
     * kept as yyyy-MM-dd, not in the display format.
     */
    String photoIDType = "", photoIDNumber = "", photoIDIssuanceDate = "";

    /**
     * Assigned in onAttach and set to null in onDetach, so it is non-null only while the fragment
     * is attached.
     */
    private OnSearchByPhotoIDFragmentListener mListener;
    BaseViewPager baseViewPager;

    /**
     * Read only when both this array and buttonLabels have exactly two entries. Index 1 is used
     * for the positive (search) button and index 0 for the negative (cancel) button.
     */
    private int[] buttonVisibilityIndicators;
    /**
     * Button captions, indexed in the same way as buttonVisibilityIndicators.
     */
    private String[] buttonLabels;

    /**
     * Keeps the view pager and leaves the default button setup and the full type list with no
     * blank entry.
     */
    public FragmentSearchByPhotoID(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    /**
     * Stores the pager together with the flag that selects the blank-first type list and hides
     * thirdSearchBy.
     */
    public FragmentSearchByPhotoID(BaseViewPager baseViewPager, boolean onlyPhotoIDSearch) {
        this.baseViewPager = baseViewPager;
        this.onlyPhotoIDSearch = onlyPhotoIDSearch;
    }

    /**
     * Supplies custom button captions and visibility values. Both arrays must hold two elements,
     * or registerUI falls back to the default search and cancel labels.
     */
    public FragmentSearchByPhotoID(BaseViewPager baseViewPager, int[] buttonVisibilityIndicators, String[] buttonLabels) {
        this.baseViewPager = baseViewPager;
        this.buttonVisibilityIndicators = buttonVisibilityIndicators;
        this.buttonLabels = buttonLabels;
    }

    /**
     * Like the two-argument form but without a pager, which stays null.
     */
    public FragmentSearchByPhotoID(boolean onlyPhotoIDSearch) {
        this.onlyPhotoIDSearch = onlyPhotoIDSearch;
    }

    /**
     * All fields keep their defaults: no pager, onlyPhotoIDSearch false and no custom buttons.
     */
    public FragmentSearchByPhotoID() {
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_search_by_photo_id, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // views it looks up. It also sets the spinner adapter before the selection listener
        // exists.
        initializeUI(view);
        loadData();
        registerUI();
    }

    /**
     * Wires the button bar, the three click handlers and the three text watchers. Every handler
     * calls mListener directly, so events that arrive after onDetach would hit a null listener.
     */
    private void registerUI() {
        // Custom captions are used only when both arrays are present and each has length 2; any
        // other size gives the default labels.
        if (buttonVisibilityIndicators != null && buttonLabels != null && buttonVisibilityIndicators.length == 2 && buttonLabels.length == 2) {
            // The labels and visibility values are passed in reverse index order, so element 1
            // takes the place the default call gives the search label and element 0 the place of
            // the cancel label.
            ViewUtilities.buttonController(buttonAreaInSearchByPhotoID, new ViewUtilities.ButtonActions() {
                @Override
                public void onPositiveClick(View v) {
                    mListener.onDoneButtonClicked(v);
                }

                @Override
                public void onNegativeClick(View v) {
                    mListener.onCancelButtonClicked(v);
                }
            }, buttonLabels[1], buttonLabels[0], buttonVisibilityIndicators[1], buttonVisibilityIndicators[0]);
        } else
            ViewUtilities.buttonController(buttonAreaInSearchByPhotoID, new ViewUtilities.ButtonActions() {
                @Override
                public void onPositiveClick(View v) {
                    mListener.onDoneButtonClicked(v);
                }

                @Override
                public void onNegativeClick(View v) {
                    mListener.onCancelButtonClicked(v);
                }
            }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));

        //txtPhotoIDIssuanceDateInSearchByPhotoID
        txtPhotoIDIssuanceDateInSearchByPhotoID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Starts as an empty object, so if the literal fails to parse or a put throws,
                // whatever was built so far is still sent, at worst {}.
                JSONObject jsonObject = new JSONObject();
                try {
                    // Parses the date-widget configuration from the escaped literal. Its
                    // widgetType and widgetName fields select a date picker on the receiving side.
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    // Replaces the literal's title with this fixed string and adds a txtMessage
                    // key taken from a string resource.
                    jsonObject.put("title", "ইস্যু তারিখ");
                    jsonObject.put("txtMessage", getString(R.string.lbl_issuance_date_instruction));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Launches date selection through WidgetUtilities with this fragment and request
                // code 2001. The picked date returns in onActivityResult under the key
                // selectedDate.
                WidgetUtilities.newDateSelectionMethod(FragmentSearchByPhotoID.this,
                        getContext(),
                        jsonObject.toString(),
                        2001);
            }
        });
        //txtPhotoIDTypeInSearchByPhotoID
        txtPhotoIDTypeInSearchByPhotoID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The type field only opens the spinner. The field's text changes later, in
                // onItemSelected.
                spinnerInSearchByPhotoID.performClick();
            }
        });
        //txtPhotoIDNumberInSearchByPhotoID
        txtPhotoIDNumberInSearchByPhotoID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Picks a widget configuration by substring of the lower-cased type text. Each
                // substring matches one of the spinner entries: NID, Passport, Birth Certificate
                // and Driving License. An empty type text, as in search-only mode at position 0,
                // matches no branch, so the tap does nothing.
                if (txtPhotoIDTypeInSearchByPhotoID.getText().toString().toLowerCase().contains("nid")) {
                    // start widget
                    try {
                        // NID configuration: digits only, per selectionTextDigits. The remaining
                        // escaped strings are the screen's title, hint and error texts.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        // Prefills the widget with the number already entered, so reopening it
                        // edits the current value instead of starting blank.
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByPhotoID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        // The same literal sent unchanged, without the prefilled number, when
                        // building or editing the object threw.
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }
                } else if (txtPhotoIDTypeInSearchByPhotoID.getText().toString().toLowerCase().contains("passp")) {
                    // start widget
                    try {
                        // Passport configuration. Read as a regular expression, its validation
                        // pattern accepts one letter and eight digits (for example A12345678) or
                        // two letters and seven digits (for example AB1234567).
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByPhotoID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                    }
                } else if (txtPhotoIDTypeInSearchByPhotoID.getText().toString().toLowerCase().contains("birth")) {
                    // start widget
                    try {
                        // Birth-registration configuration, whose pattern [0-9]{17,17} allows
                        // exactly seventeen digits.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByPhotoID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                    }
                } else if (txtPhotoIDTypeInSearchByPhotoID.getText().toString().toLowerCase().contains("driv")) {
                    // start widget
                    try {
                        // Driving-license configuration, whose pattern allows one to thirty-five
                        // ASCII letters or digits.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByPhotoID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException ex) {
                        ex.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                    }
                }
            }
        });
        //spinnerInSearchByPhotoID
        spinnerInSearchByPhotoID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Runs before the type text is updated, so this call carries the values held
                // before the selection. The setText calls below fire the type and number watchers,
                // each of which notifies the host again with the new values.
                mListener.onSearchByPhotoID(photoIDType,
                        photoIDNumber,
                        photoIDIssuanceDate);

                // Copies the chosen entry into the visible field. Position i matches because the
                // adapter was built from the same photoIDTypes list.
                txtPhotoIDTypeInSearchByPhotoID.setText(AppUtils.toArray(photoIDTypes)[i]);

                // clear txtPhotoIDNumberInSearchByPhotoID text
                txtPhotoIDNumberInSearchByPhotoID.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        //txtPhotoIDIssuanceDateInSearchByPhotoID
        txtPhotoIDIssuanceDateInSearchByPhotoID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Converts the displayed dd MMM yyyy text back to yyyy-MM-dd before caching it.
                // onActivityResult writes the field in the display format, so this keeps both ends
                // consistent.
                photoIDIssuanceDate = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");
                mListener.onSearchByPhotoID(photoIDType,
                        photoIDNumber,
                        photoIDIssuanceDate);
            }
        });
        //txtPhotoIDNumberInSearchByPhotoID
        txtPhotoIDNumberInSearchByPhotoID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Stores the raw text. The number is checked only by the input screen's rules, not
                // here.
                photoIDNumber = editable.toString();
                mListener.onSearchByPhotoID(photoIDType,
                        photoIDNumber,
                        photoIDIssuanceDate);
            }
        });
        //txtPhotoIDTypeInSearchByPhotoID
        txtPhotoIDTypeInSearchByPhotoID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps the full display name, for example "Birth Certificate". The number click
                // handler later matches it by substring.
                photoIDType = editable.toString();
                mListener.onSearchByPhotoID(photoIDType,
                        photoIDNumber,
                        photoIDIssuanceDate);
            }
        });

    }

    private void loadData() {
    }

    /**
     * Looks up views by id from the given root, stops the keyboard on the three fields and fills
     * the spinner. The spinner must be found before photoIDStringsAdd sets its adapter.
     */
    private void initializeUI(View v) {
        spinnerInSearchByPhotoID = v.findViewById(R.id.spinnerInSearchByPhotoID);
        txtPhotoIDTypeInSearchByPhotoID = v.findViewById(R.id.txtPhotoIDTypeInSearchByPhotoID);
        txtPhotoIDNumberInSearchByPhotoID = v.findViewById(R.id.txtPhotoIDNumberInSearchByPhotoID);
        txtPhotoIDIssuanceDateInSearchByPhotoID = v.findViewById(R.id.txtPhotoIDIssuanceDateInSearchByPhotoID);
        layoutPdf417Scan = v.findViewById(R.id.layoutPdf417Scan);
        firstSearchBy = v.findViewById(R.id.firstSearchBy);
        thirdSearchBy = v.findViewById(R.id.thirdSearchBy);
        secondSearchBy = v.findViewById(R.id.secondSearchBy);
        buttonAreaInSearchByPhotoID = v.findViewById(R.id.buttonAreaInSearchByPhotoID);

        // Making the fields non-focusable means a tap reaches their click listeners instead of
        // opening the keyboard. That is how the spinner and the input screens are opened.
        hideKey(txtPhotoIDTypeInSearchByPhotoID);
        hideKey(txtPhotoIDNumberInSearchByPhotoID);
        hideKey(txtPhotoIDIssuanceDateInSearchByPhotoID);

        // Must follow the spinner lookup above, since it calls setAdapter on the spinner.
        photoIDStringsAdd(onlyPhotoIDSearch);
        if (onlyPhotoIDSearch) thirdSearchBy.setVisibility(View.GONE);
        // Passes the three fields and their label strings in the same order, plus a colour
        // resolved from resources. The two arrays are paired by index.
        AppUtils.setMendatoryFieldIndicator(
                //Fields
                new AppCompatEditText[]{
                        txtPhotoIDTypeInSearchByPhotoID,
                        txtPhotoIDNumberInSearchByPhotoID,
                        txtPhotoIDIssuanceDateInSearchByPhotoID},
                //Names
                new String[]{getString(R.string.lbl_photo_id_type), getString(R.string.lbl_photo_id_number), getString(R.string.photo_id_issuance_date_bn)},
                getResources().getColor(R.color.soft_red));
    }

    /**
     * Builds the type list for the spinner. With search true, an empty first entry lets position 0
     * mean no type chosen, and the list has five entries instead of four.
     */
    private void photoIDStringsAdd(boolean search) {
        if (!search) {
            photoIDTypes = new ArrayList<>();
            photoIDTypes.add("NID");
            photoIDTypes.add("Passport");
            photoIDTypes.add("Birth Certificate");
            photoIDTypes.add("Driving License");
            spinnerInSearchByPhotoID.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(photoIDTypes)));
        } else {
            photoIDTypes = new ArrayList<>();
            // The blank entry shifts every real type down by one position. onItemSelected still
            // works because it reads from this same list.
            photoIDTypes.add("");
            photoIDTypes.add("NID");
            photoIDTypes.add("Passport");
            photoIDTypes.add("Birth Certificate");
            photoIDTypes.add("Driving License");
            // Search mode uses MyArrayAdapter with the activity; the other mode uses a plain
            // ArrayAdapter with the context.
            spinnerInSearchByPhotoID.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(photoIDTypes)));
        }
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Taking the listener from the attach context means the hosting activity itself must
        // implement the interface.
        if (context instanceof OnSearchByPhotoIDFragmentListener) {
            mListener = (OnSearchByPhotoIDFragmentListener) context;
        } else {
            // Fails fast at attach time instead of at the first click.
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchByPhotoIDFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped so the fragment keeps no reference to a detached activity.
        mListener = null;
    }

    @Override
    public void hideKey(EditText editText) {
        // Without focus the field can never receive typed input, so all input arrives through
        // setText from the spinner or onActivityResult.
        editText.setFocusable(false);
        // Also hides the keyboard at window level and dismisses any keyboard already open for this
        // field's window. This requires the fragment to be attached, since it uses getActivity().
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    public interface OnSearchByPhotoIDFragmentListener {
        void onDoneButtonClicked(View view);

        void onCancelButtonClicked(View view);

        void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate);
    }

    /**
     * Starts WidgetActivity with the JSON configuration under the key WIDGET_COM_DATA_EXTRA, using
     * request code 2001. Results come back to onActivityResult under that same key.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both the date picker and the ID-number screen use request code 2001. Everything else,
        // and any result other than RESULT_OK, is ignored.
        if ((resultCode != Activity.RESULT_OK) || (requestCode != 2001)) return;
        else {
            // The reply comes back under the same extra key the request used.
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            try {
                // A JSON reply is treated as a date result. A reply that is JSON but has no
                // selectedDate key is ignored. Any exception from parsing moves on to the
                // plain-text handling below.
                JSONObject responseFromWidget = new JSONObject(value);
                if (responseFromWidget.has("selectedDate")) {
                    String issuenceDate = responseFromWidget.getString("selectedDate").trim();
                    // The date arrives as yyyy-MM-dd and is checked by AppUtils in that format
                    // before it is shown.
                    if (AppUtils.isPhotoIDIssuanceDateValidForEntry(issuenceDate, "yyyy-MM-dd")) {
                        // Shows the date in dd MMM yyyy. This setText fires the date watcher,
                        // which converts it back to yyyy-MM-dd and notifies the host.
                        txtPhotoIDIssuanceDateInSearchByPhotoID.setText(AppUtils.getDateAsStringAlt(issuenceDate,
                                "yyyy-MM-dd",
                                "dd MMM yyyy"));
                    } else {
                        // On an invalid date the field keeps its old text and only a dismissible
                        // dialog is shown, so the cached date and the host are unchanged.
                        AppUtils.showOkButtonMaterialMessageDialog(getActivity(),
                                getResources().getString(R.string.lbl_photo_id_issuance_date),
                                getResources().getString(R.string.lbl_invalid_issuancedate),
                                new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, R.color.light_red);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                // A reply that is not JSON is read as two comma-separated parts, and the second
                // part becomes the ID number. For example "x,12345" splits into two parts and sets
                // "12345". "a,b,c" has three parts and is ignored, and "abc," has only one,
                // because split drops trailing empty strings.
                if (value != null) {
                    // Setting the number fires the number watcher, which caches the value and
                    // notifies the host.
                    String[] commaSeparatedData = value.split(",");
                    if (commaSeparatedData.length == 2) {
                        if (commaSeparatedData[1] != null) {
                            txtPhotoIDNumberInSearchByPhotoID.setText(commaSeparatedData[1]);
                        }
                    }
                }
            }
        }
    }

    /**
     * Returns the scanned text exactly as given, with no parsing.
     */
    private String extractNIDDataFromAfterScanning(String scannedNID) {
        return scannedNID;
    }
}
