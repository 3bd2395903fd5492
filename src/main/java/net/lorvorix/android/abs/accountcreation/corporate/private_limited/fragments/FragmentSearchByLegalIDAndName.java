/*
 * Collects a corporate customer's business mobile number, business name, legal ID type, legal ID
 * number and legal ID issuance date for a search, and reports them to the host activity. Typing
 * into the fields is turned off. Tapping a field opens the spinner (for ID type), a date picker,
 * or WidgetActivity with a JSON configuration, and the answer comes back through onActivityResult,
 * which writes it into the field. Text watchers copy each new field value into a matching String
 * field and then push all stored values to the listener, so the host gets a fresh snapshot after
 * every edit. The date picker and the text widgets share one request code, so calledWidget records
 * which text field launched WidgetActivity.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.fragments;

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
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Must be attached to an activity implementing OnSearchByLegalIDAndNameFragmentListener, because
 * every handler below calls mListener, which is set in onAttach.
 */
public class FragmentSearchByLegalIDAndName extends BaseFragment {
    public static final String TAG = FragmentSearchByLegalIDAndName.class.getSimpleName();
    /**
     * These fields hold the latest business name, phone number, legal ID type, number and issuance
     * date, copied from the text fields by their watchers. They start empty rather than null.
     */
    private String name = "";
    /**
     * Set to "legal", "name" or "mobile" just before WidgetActivity is launched. onActivityResult
     * compares it case-insensitively to pick which field receives a comma-separated reply. The
     * date picker does not change it.
     */
    private String calledWidget = "";
    String legalIDType = "";
    String phoneNumber = "";
    String legalIDNumber = "";
    /**
     * Stored as yyyy-MM-dd, while the on-screen field shows dd MMM yyyy. The date field's watcher
     * converts between the two.
     */
    String legalIDIssuanceDate = "";
    String issuanceAuthorityString = "";
    /**
     * Built by legalIDStringsAdd. Its order must match the spinner adapter, because onItemSelected
     * indexes it by the spinner position.
     */
    ArrayList<String> legalIDTypes;
    View v;
    /**
     * Host activity callback, set in onAttach and cleared in onDetach.
     */
    private OnSearchByLegalIDAndNameFragmentListener mListener;
    Spinner spinnerInSearchByLegalID;
    AppCompatEditText txtLegalIDTypeInSearchByLegalIDAndName, txtNameInSearchByLegalIDAndName, txtMobileNumberInSearchByLegalIDAndName,
            txtLegalIDNumberInSearchByLegalIDAndName, txtLegalIDIssuanceDateInSearchByLegalIDAndName;
    LinearLayout firstSearchBy, secondSearchBy,  thirdSearchBy, fourthSearchBy;
    View buttonAreaInSearchByLegalID;


    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        v = inflater.inflate(R.layout.fragment_search_by_legal_id_and_name, container, false);

        return v;
    }


    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first, because registerUI attaches listeners to the views it looks
        // up, and it also installs the spinner adapter.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {

        // The positive button, labelled Search, and the negative button, labelled Cancel, are
        // forwarded to the listener together with the clicked view.
        ViewUtilities.buttonController(buttonAreaInSearchByLegalID, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onSearchByLegalIDDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onSearchByLegalIDCancelButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));


        // Opens the date picker rather than WidgetActivity's text input. The JSON is rebuilt on
        // every tap, so the instruction string is read fresh each time.
        txtLegalIDIssuanceDateInSearchByLegalIDAndName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Starts as an empty object, so if parsing or a later put fails, whatever was
                // built so far is still passed to the picker.
                JSONObject jsonObject = new JSONObject();

                try {
                    // Template for the date widget. Its title and input hint are replaced below
                    // and an instruction message is added, so only helperText, widgetType and
                    // widgetName pass through unchanged.
                    jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    jsonObject.put("title", "\u0987\u09b8\u09cd\u09af\u09c1 \u09a4\u09be\u09b0\u09bf\u0996");
                    jsonObject.put("inputTextHint", "\u0987\u09b8\u09cd\u09af\u09c1 \u09a4\u09be\u09b0\u09bf\u0996");
                    jsonObject.put("txtMessage", getString(R.string.lbl_issuance_date_instruction_legal));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // Passing this fragment makes the picker's result arrive in onActivityResult with
                // request code 2001, the same code inputWidget uses. The reply is told apart by
                // its selectedDate key.
                WidgetUtilities.newDateSelectionMethod(FragmentSearchByLegalIDAndName.this, getContext(), jsonObject.toString(), 2001);
            }
        });

        txtLegalIDTypeInSearchByLegalIDAndName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the spinner's dropdown. onItemSelected copies the chosen entry back into
                // this field.
                spinnerInSearchByLegalID.performClick();
            }
        });


        txtLegalIDNumberInSearchByLegalIDAndName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before launching, so the comma-separated reply is routed to the legal
                // ID number field.
                calledWidget = "legal";
                JSONObject jsonObject;
                try {
                    jsonObject = new JSONObject("{\"title\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    // Pre-fills the widget with the field's current text.
                    jsonObject.put("inputText", txtLegalIDNumberInSearchByLegalIDAndName.getText().toString());
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fallback sends the template unchanged, so the widget opens with an empty
                    // input instead of the current number.
                    inputWidget("{\"title\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                }
            }
        });

        spinnerInSearchByLegalID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Reports the values as they were before this selection. The setText calls below
                // then fire the type and number watchers, which update legalIDType, clear
                // legalIDNumber and report again.
                mListener.onSearchByLegalIDAndName(phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);

                // The position indexes the same list the adapter was built from, so 0 gives Trade
                // License Number and 1 gives TIN. Android normally delivers an initial selection
                // once the adapter is set, so the type field is usually filled with the first
                // entry without a tap.
                txtLegalIDTypeInSearchByLegalIDAndName.setText(AppUtils.toArray(legalIDTypes)[position]);
                // A number entered under one ID type is cleared whenever the type changes, and the
                // clear itself passes through the number watcher.
                txtLegalIDNumberInSearchByLegalIDAndName.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        txtLegalIDIssuanceDateInSearchByLegalIDAndName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // onActivityResult writes the date as dd MMM yyyy, so this reverses it into
                // yyyy-MM-dd before it is stored and reported. The host never receives the display
                // form.
                legalIDIssuanceDate = AppUtils.getDateAsStringAlt(s.toString(), "dd MMM yyyy",
                        "yyyy-MM-dd");
                mListener.onSearchByLegalIDAndName(phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
            }
        });

        txtLegalIDNumberInSearchByLegalIDAndName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every change, including the clear done by onItemSelected, replaces the stored
                // number and is reported at once.
                legalIDNumber = s.toString();
                mListener.onSearchByLegalIDAndName(phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
            }
        });

        txtLegalIDTypeInSearchByLegalIDAndName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires when onItemSelected sets the chosen type, so the stored type follows the
                // spinner.
                legalIDType = s.toString();
                mListener.onSearchByLegalIDAndName(phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
            }
        });

        txtNameInSearchByLegalIDAndName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded so the reply lands in the name field.
                calledWidget = "name";
                JSONObject jsonObject;
                try {

                    // Name widget template. Its pattern allows 1 to 35 characters drawn from
                    // letters, digits, space and the listed punctuation. The pattern is handed to
                    // the widget and is not checked in this class. The title is replaced and the
                    // current text added below.
                    jsonObject = new JSONObject("{\"title\":\"Corporate Account\",\"selectionHint\":\"\",\"selectionValues\":[\"Business Name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09cd\u09b0\u09a4\u09bf\u09b7\u09cd\u09a0\u09be\u09a8\u09c7\u09b0 \u09a8\u09be\u09ae\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"business\"}");
                    jsonObject.put("inputText", txtNameInSearchByLegalIDAndName.getText().toString());
                    jsonObject.put("title", getString(R.string.lbl_company_info));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // The fallback keeps the template's own title and carries no current text.
                    inputWidget("{\"title\":\"Corporate Account\",\"selectionHint\":\"\",\"selectionValues\":[\"Business Name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09cd\u09b0\u09a4\u09bf\u09b7\u09cd\u09a0\u09be\u09a8\u09c7\u09b0 \u09a8\u09be\u09ae\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"business\"}");
                }
            }
        });

        txtNameInSearchByLegalIDAndName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored and reported on every edit, including replies written by
                // onActivityResult.
                name = s.toString();
                mListener.onSearchByLegalIDAndName(phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
            }
        });

        txtMobileNumberInSearchByLegalIDAndName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Stored and reported on every edit, including replies written by
                // onActivityResult.
                phoneNumber = s.toString();
                mListener.onSearchByLegalIDAndName(phoneNumber, name, legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
            }
        });

        txtMobileNumberInSearchByLegalIDAndName.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Recorded so the reply lands in the mobile number field.
                calledWidget = "mobile";
                JSONObject jsonObject;
                try {

                    // Mobile widget template. Its pattern asks for 0, then 1, then a digit from 3
                    // to 9, then 8 to 11 more digits, so valid numbers are 11 to 14 digits long;
                    // for example 0, 1, 7 followed by eight digits is the shortest match. Only
                    // digits are listed as allowed characters.
                    jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
                    // The template's empty title is replaced by the company info label.
                    jsonObject.put("title", getString(R.string.lbl_company_info));

                    jsonObject.put("inputText", txtMobileNumberInSearchByLegalIDAndName.getText().toString());

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09ae\u09cb\u09ac\u09be\u0987\u09b2 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");
                }
            }
        });

    }

    private void loadData() {

    }

    private void initializeUI(View v) {
        spinnerInSearchByLegalID = v.findViewById(R.id.spinnerInSearchByLegalIDAndName);

        txtLegalIDTypeInSearchByLegalIDAndName = v.findViewById(R.id.txtLegalIDTypeInSearchByLegalIDAndName);
        txtNameInSearchByLegalIDAndName = v.findViewById(R.id.txtNameInSearchByLegalIDAndName);
        txtMobileNumberInSearchByLegalIDAndName = v.findViewById(R.id.txtMobileNumberInSearchByLegalIDAndName);
        txtLegalIDNumberInSearchByLegalIDAndName = v.findViewById(R.id.txtLegalIDNumberInSearchByLegalIDAndName);
        txtLegalIDIssuanceDateInSearchByLegalIDAndName = v.findViewById(R.id.txtLegalIDIssuanceDateInSearchByLegalIDAndName);

        firstSearchBy = v.findViewById(R.id.firstSearchBy);
        secondSearchBy = v.findViewById(R.id.secondSearchBy);
        thirdSearchBy = v.findViewById(R.id.thirdSearchBy);
        fourthSearchBy = v.findViewById(R.id.fourthSearchBy);
        buttonAreaInSearchByLegalID = v.findViewById(R.id.buttonAreaInSearchByLegalID);

        // Every field is made non-focusable, so a tap reaches its click listener instead of
        // opening the keyboard. Values arrive only from the spinner, the date picker or
        // WidgetActivity.
        hideKey(txtLegalIDTypeInSearchByLegalIDAndName);
        hideKey(txtLegalIDNumberInSearchByLegalIDAndName);
        hideKey(txtNameInSearchByLegalIDAndName);
        hideKey(txtLegalIDIssuanceDateInSearchByLegalIDAndName);
        hideKey(txtMobileNumberInSearchByLegalIDAndName);

        // Must come after the spinner lookup above, because it sets the spinner's adapter.
        legalIDStringsAdd();
        // Pairs each of the five fields with the label and colour at the same index. All three
        // arrays must keep the same length and order.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        txtMobileNumberInSearchByLegalIDAndName, txtNameInSearchByLegalIDAndName, txtLegalIDTypeInSearchByLegalIDAndName,
                        txtLegalIDNumberInSearchByLegalIDAndName, txtLegalIDIssuanceDateInSearchByLegalIDAndName},
                new String[]{getString(R.string.lbl_business_mobile_number),
                        getString(R.string.lbl_business_name), getString(R.string.lbl_legal_id_type), getString(R.string.lbl_legal_id_number),
                        getString(R.string.lbl_legal_id_issuance_date)},
                new int[]{getResources().getColor(R.color.soft_red), getResources().getColor(R.color.soft_red),
                        getResources().getColor(R.color.soft_red), getResources().getColor(R.color.soft_red),
                        getResources().getColor(R.color.soft_red)});

    }


    private void legalIDStringsAdd() {
        // Rebuilt on each call. The adapter is built from AppUtils.toArray of this list, the same
        // conversion onItemSelected indexes into.
        legalIDTypes = new ArrayList<>();
        legalIDTypes.add("Trade License Number");
        legalIDTypes.add("TIN");
        spinnerInSearchByLegalID.setAdapter(new ArrayAdapter<String>(getContext(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(legalIDTypes)));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSearchByLegalIDAndNameFragmentListener) {
            mListener = (OnSearchByLegalIDAndNameFragmentListener) context;
        } else {
            // Fails at attach time, so a host without the interface is caught before any click
            // handler uses mListener.
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchByLegalIDFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment keeps no reference to the activity.
        mListener = null;
    }

    @Override
    public void hideKey(EditText view) {
        // Turns off focus, then hides any open soft keyboard for the window. It uses
        // getActivity(), so it must run while attached, as it does from onViewCreated.
        view.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    /**
     * Sends the JSON configuration under WIDGET_COM_DATA_EXTRA. The reply comes back under the
     * same key with request code 2001, and calledWidget, set by the caller just before, says which
     * field it belongs to.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only successful replies to request code 2001 are handled. A cancelled widget leaves
        // every field as it was.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            // The reply, JSON or plain text, is read from the same extra key used to send the
            // configuration.
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            try {

                // Date picker replies are JSON with selectedDate. Text widget replies are not
                // JSON, so parsing throws and control passes to the catch block. A JSON reply
                // without selectedDate is ignored.
                JSONObject responseFromWidget = new JSONObject(value);
                if (responseFromWidget.has("selectedDate")) {
                    String issuenceDate = responseFromWidget.getString("selectedDate").trim();
                    // A date rejected by AppUtils.isLegalIDIssuanceDateValidForEntry is not
                    // written. The user sees a dialog and the field keeps its old value.
                    if (AppUtils.isLegalIDIssuanceDateValidForEntry(issuenceDate, "yyyy-MM-dd")) {
                        // Shown as dd MMM yyyy. Setting the text fires the date watcher, which
                        // converts it back and reports it.
                        txtLegalIDIssuanceDateInSearchByLegalIDAndName.setText(AppUtils.getDateAsStringAlt(issuenceDate,
                                "yyyy-MM-dd", "dd MMM yyyy"));
                    } else {
                        AppUtils.showOkButtonMaterialMessageDialog(getActivity(),
                                getResources().getString(R.string.lbl_photo_id_issuance_date),
                                getResources().getString(R.string.lbl_invalid_legalid_issuancedate),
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

                // Text widgets answer with "type,value" instead of JSON
                if (value != null) {
                    // Splits on every comma. A reply whose value holds its own comma gives three
                    // or more parts and is dropped. So is a reply with nothing after the comma,
                    // because split discards trailing empty strings and leaves one part.
                    String[] commaSeparatedData = value.split(",");
                    // The second part goes into the field that launched the widget. setText then
                    // triggers that field's watcher, which stores and reports the value.
                    if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null && calledWidget.compareToIgnoreCase("legal") == 0) {
                        txtLegalIDNumberInSearchByLegalIDAndName.setText(commaSeparatedData[1]);
                    } else if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null && calledWidget.compareToIgnoreCase("name") == 0) {
                        txtNameInSearchByLegalIDAndName.setText(commaSeparatedData[1]);
                    } else if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null && calledWidget.compareToIgnoreCase("mobile") == 0) {
                        txtMobileNumberInSearchByLegalIDAndName.setText(commaSeparatedData[1]);
                    }
                }
            }
        }
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
        isVisible();
        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    /**
     * Contract the host activity must implement; onAttach rejects any other context.
     */
    public interface OnSearchByLegalIDAndNameFragmentListener {
        /**
         * Receives the clicked Search button view.
         */
        void onSearchByLegalIDDoneButtonClicked(View view);

        /**
         * Receives the clicked Cancel button view.
         */
        void onSearchByLegalIDCancelButtonClicked(View view);

        /**
         * Called after every change with all current values, the issuance date in yyyy-MM-dd form.
         * Each call carries the full set, not only the field that changed.
         */
        void onSearchByLegalIDAndName(
                String phoneNumber,
                String name,
                String legalIDType,
                String legalIDNumber,
                String legalIDIssuanceDate,
                String legalIDIssuanceAuthority
        );
    }
}
