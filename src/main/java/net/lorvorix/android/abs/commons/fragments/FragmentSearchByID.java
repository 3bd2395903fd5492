/*
 * Lets the user choose a photo-ID type from a spinner and enter its number, and passes both to the
 * host activity through OnSearchByIDFragmentListener. The type and number sit in two non-focusable
 * edit fields. A tap on the type field opens the spinner. A tap on the number field opens
 * WidgetActivity with a JSON form description chosen by the type text. A tap on the number field's
 * right-hand drawable opens a QR scanner. Both activities return through onActivityResult and
 * write into the fields, whose text watchers copy the text into photoIDType and photoIDNumber and
 * notify the listener.
 */
package net.lorvorix.android.abs.commons.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.sourceforge.zbar.Symbol;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchByID
        extends BaseFragment {

    /**
     * Request code for the scanner. It differs from the 2001 used for WidgetActivity, so
     * onActivityResult can tell the two results apart.
     */
    private static final int REQUEST_CODE_QR = 1900;

    public static final String TAG = FragmentSearchByID.class.getSimpleName();
    /**
     * Set in onAttach and cleared in onDetach. Every button, spinner and watcher callback calls
     * it, so those callbacks rely on the fragment being attached.
     */
    private OnSearchByIDFragmentListener mListener;

    View rootView;
    AppCompatEditText txtPhotoIDNumberInSearchByID;
    AppCompatEditText txtPhotoIDTypeInSearchByID;
    View buttonAreaInSearchByPhotoID;
    Spinner spinnerInSearchByID;
    /**
     * Copied from the type field by its watcher. It starts empty, so an early notification sends
     * an empty string, not null.
     */
    String photoIDType = "";
    /**
     * Copied from the number field by its watcher and sent with photoIDType on every notification.
     */
    String photoIDNumber = "";
    /**
     * Spinner entries. Spinner position i maps to index i here, which onItemSelected uses to fill
     * the type field.
     */
    ArrayList<String> photoIDTypes;
    LinearLayout layoutPdf417Scan;

    BaseViewPager baseViewPager;

    public FragmentSearchByID() {

    }

    public FragmentSearchByID(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates with attachToRoot false, since the fragment manager adds the view itself, and
        // keeps the result in rootView.
        return (rootView = inflater.inflate(R.layout.fragment_search_by_id,
                                            container,
                                            false));
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view,
                            savedInstanceState);

        // registerUI uses the views that initializeUI looks up, so this order has to stay.
        initializeUI(view);
        loadData();
        registerUI();

    }

    private void registerUI() {
        // Binds the shared button area to search and cancel labels. Each button only forwards its
        // view to the matching listener method.
        ViewUtilities.buttonController(buttonAreaInSearchByPhotoID, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                mListener.onDoneButtonClickedSearchByID(view);
            }

            @Override
            public void onNegativeClick(View view) {
                mListener.onCancelButtonClickedSearchByID(view);
            }
        }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));

        // hideKey made this field non-focusable, so a tap arrives as a click and is passed to the
        // spinner to open its dropdown.
        txtPhotoIDTypeInSearchByID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerInSearchByID.performClick();
            }
        });

        txtPhotoIDNumberInSearchByID.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Chooses a form by a lowercase substring of the type text. The first match wins,
                // in the order nid, passp, birth, driv, trade. For example, "Birth Certificate"
                // becomes "birth certificate" and takes the third branch. Text that matches none,
                // such as an empty type or "QR Card", opens nothing.
                if (txtPhotoIDTypeInSearchByID.getText()
                        .toString()
                        .toLowerCase()
                        .contains("nid")) {
                    try {
                        // The literal tells WidgetActivity how to build one input: widgetName,
                        // allowed characters in selectionTextDigits, a rule in
                        // selectionTextValidationSLength, and display texts. Putting the current
                        // number into inputText opens the form already filled in.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        jsonObject.put("inputText",
                                       txtPhotoIDNumberInSearchByID.getText()
                                               .toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        // If parsing or put fails, the same literal is sent unchanged, so the form
                        // still opens but with an empty inputText.
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }
                } else if (txtPhotoIDTypeInSearchByID.getText()
                        .toString()
                        .toLowerCase()
                        .contains("passp")) {
                    try {
                        // The passport rule accepts one letter and eight digits, or two letters
                        // and seven digits. For example, "AB1234567" matches the second form.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                        jsonObject.put("inputText",
                                       txtPhotoIDNumberInSearchByID.getText()
                                               .toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                    }
                } else if (txtPhotoIDTypeInSearchByID.getText()
                        .toString()
                        .toLowerCase()
                        .contains("birth")) {
                    try {
                        // The birth rule "[0-9]{17,17}" accepts exactly seventeen digits and
                        // nothing else.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                        jsonObject.put("inputText",
                                       txtPhotoIDNumberInSearchByID.getText()
                                               .toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                    }
                } else if (txtPhotoIDTypeInSearchByID.getText()
                        .toString()
                        .toLowerCase()
                        .contains("driv")) {
                    try {
                        // The driving rule accepts from one to thirty-five ASCII letters or
                        // digits.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                        jsonObject.put("inputText",
                                       txtPhotoIDNumberInSearchByID.getText()
                                               .toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                    }
                } else if (txtPhotoIDTypeInSearchByID.getText()
                        .toString()
                        .toLowerCase()
                        .contains("trade")) {
                    try {
                        // The trade rule accepts one to thirty-five characters from letters,
                        // digits, space and the listed punctuation. Its widgetName and
                        // selectionValues are "nid", as in the first branch.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        jsonObject.put("inputText",
                                       txtPhotoIDNumberInSearchByID.getText()
                                               .toString());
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
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The listener first receives the stored values. Each setText below then runs its
                // field's watcher, which stores the new text and notifies again. So one selection
                // can produce three onSearchByID calls, the last with an empty number.
                mListener.onSearchByID(photoIDType,
                                       photoIDNumber);
                // Position 0 is the empty first entry, so selecting it clears the type field.
                txtPhotoIDTypeInSearchByID.setText(AppUtils.toArray(photoIDTypes)[i]);
                txtPhotoIDNumberInSearchByID.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtPhotoIDNumberInSearchByID.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // The number is stored before notifying, so the listener always gets the current
                // number alongside the last stored type.
                photoIDNumber = s.toString();
                mListener.onSearchByID(photoIDType,
                                       photoIDNumber);
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {

            }
        });

        txtPhotoIDTypeInSearchByID.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when onActivityResult writes "QR Card" or when the spinner sets a
                // type, so every change of type reaches the listener.
                photoIDType = s.toString();
                mListener.onSearchByID(photoIDType,
                                       photoIDNumber);
            }

            @Override
            public void beforeTextChanged(CharSequence s,
                                          int start,
                                          int count,
                                          int after) {

            }

            @Override
            public void onTextChanged(CharSequence s,
                                      int start,
                                      int before,
                                      int count) {

            }
        });

        txtPhotoIDNumberInSearchByID.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v,
                                   MotionEvent event) {

                // Only the finger-up event is checked. Its raw x is compared with the field's
                // right edge minus the width of compound drawable index 2, the right-hand one. For
                // example, with a right edge of 1000 px and a drawable 60 px wide, x values of 940
                // or more open the scanner.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // A tap on the right-hand drawable opens the QR scanner
                    if (event.getRawX() >= txtPhotoIDNumberInSearchByID.getRight() - txtPhotoIDNumberInSearchByID
                            .getCompoundDrawables()[2]
                            .getBounds()
                            .width()) {
                        try {
                            Intent captureQrIntent = new Intent(getActivity(),
                                                                ZBarScannerActivity.class);
                            // Limits the scanner to QR symbols only.
                            captureQrIntent.putExtra(ZBarConstants.SCAN_MODES,
                                                     new int[]{Symbol.QRCODE});
                            startActivityForResult(captureQrIntent,
                                                   REQUEST_CODE_QR);
                        } catch (Exception e) {
                            // A failure to start the scanner is only logged, and the tap is still
                            // consumed below.
                            e.printStackTrace();
                        }

                        // Returning true consumes the up event, so the click listener does not
                        // also open WidgetActivity. Other taps return false and go on to that
                        // click listener.
                        return true;
                    }
                }

                return false;
            }
        });


    }

    private void loadData() {

    }

    private void initializeUI(View view) {
        // Looks up the four views that registerUI and the later callbacks depend on.
        spinnerInSearchByID = view.findViewById(R.id.spinnerInSearchByID);
        txtPhotoIDTypeInSearchByID = view.findViewById(R.id.txtPhotoIDTypeInSearchByID);
        txtPhotoIDNumberInSearchByID = view.findViewById(R.id.txtPhotoIDNumberInSearchByID);
        buttonAreaInSearchByPhotoID = view.findViewById(R.id.buttonAreaInSearchByID);

        // Both fields become non-focusable with the keyboard hidden. Their text can then change
        // only through the spinner, WidgetActivity or the scanner.
        hideKey(txtPhotoIDTypeInSearchByID);
        hideKey(txtPhotoIDNumberInSearchByID);
        // Needs spinnerInSearchByID, so it runs after the lookups above.
        photoIDStringsAdd();


        // Marks both fields as mandatory, pairing each field with its label and the soft red color
        // by array position.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhotoIDTypeInSearchByID,
                                                    txtPhotoIDNumberInSearchByID},
                                            new String[]{getString(R.string.lbl_photo_id_type),
                                                    getString(R.string.lbl_photo_id_number)},
                                            new int[]{getResources().getColor(R.color.soft_red),
                                                    getResources().getColor(R.color.soft_red)});
    }

    private void photoIDStringsAdd() {
        photoIDTypes = new ArrayList<>();


        // The empty first entry gives the spinner a blank choice at position 0.
        photoIDTypes.add("");
        photoIDTypes.add("NID");
        photoIDTypes.add("Passport");
        photoIDTypes.add("Birth Certificate");
        photoIDTypes.add("Driving License");
        photoIDTypes.add("Trade License");

        // The adapter gets an array built from the same list, so spinner positions match
        // photoIDTypes indexes.
        spinnerInSearchByID.setAdapter(new MyArrayAdapter(getActivity(),
                                                          android.R.layout.simple_dropdown_item_1line,
                                                          AppUtils.toArray(photoIDTypes)));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at once when the host does not implement the listener, rather than later on the
        // first callback.
        if (context instanceof OnSearchByIDFragmentListener) {
            mListener = (OnSearchByIDFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString() +
                                               " must implement OnSearchByPhotoIDFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void hideKey(EditText txt) {
        // Turning focus off makes a tap deliver onClick instead of starting text entry. The window
        // mode and the IMM call keep the keyboard closed.
        txt.setFocusable(false);
        getActivity().getWindow()
                .setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(txt.getWindowToken(),
                                    0);
    }

    @Override
    public void checkForData() {

    }

    @Override
    public void onActivityResult(int requestCode,
                                 int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode,
                               resultCode,
                               data);
        // Result of inputWidget. The reply carries its text under the same extra key that was used
        // to send the JSON.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String inputText = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

            if (inputText != null) {
                try {
                    // The reply is expected as two comma-separated parts, and only the second is
                    // used. For example, "nid,1234567890" sets the number to "1234567890". A reply
                    // with no comma or with several commas is ignored.
                    String[] parts = inputText.split(",");

                    if (parts.length == 2 && parts[1] != null) {
                        txtPhotoIDNumberInSearchByID.setText(parts[1]);
                    }


                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
            // The scanned text is written only if validateCustomerQR accepts it. The type is then
            // set to "QR Card", which matches none of the form branches above.
            String resultQRCOde = data.getStringExtra(ZBarConstants.SCAN_RESULT);
            if (validateCustomerQR(resultQRCOde)) {
                txtPhotoIDTypeInSearchByID.setText("QR Card");
                txtPhotoIDNumberInSearchByID.setText(resultQRCOde);
            } else {
                // A scan that fails the length check leaves both fields unchanged and shows an
                // alert instead.
                AppUtils.showMessagebtnOK(getContext(),
                                          getResources().getString(R.string.lbl_alert),
                                          getResources().getString(R.string.lbl_scan_proper_qr_card));
            }

        }
    }

    /**
     * Accepts from one to twenty characters. For example, a 12-character scan passes, while an
     * empty or a 25-character scan fails.
     */
    private boolean validateCustomerQR(String resultQRCOde) {
        return resultQRCOde.length() >= 1 && resultQRCOde.length() <= 20;
    }

    /**
     * Opens WidgetActivity with the JSON form under "WIDGET_COM_DATA_EXTRA", using request code
     * 2001, which onActivityResult handles in its first branch.
     */
    private void inputWidget(String jsonValues) {

        Intent intent = new Intent(getContext(), WidgetActivity.class);

        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    /**
     * Implemented by the host activity. onSearchByID is called after every change of type or
     * number, and either value may be an empty string.
     */
    public interface OnSearchByIDFragmentListener {
        void onDoneButtonClickedSearchByID(View view);

        void onCancelButtonClickedSearchByID(View view);

        void onSearchByID(@Nullable String photoIDType,
                          @Nullable String photoIDNumber);
    }


}
