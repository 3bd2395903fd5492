/*
 * Collects or shows a corporate customer's legal ID (type, number, issuance date and issuance
 * authority) and reports every change to the hosting activity. onViewCreated binds the views,
 * fills two spinners from fixed lists, then registerUI wires one of two modes. In editable mode,
 * taps open a spinner, a date picker or a text-input WidgetActivity, and results come back through
 * onActivityResult. In read-only mode, the rows are filled from the legalIDInformation JSON. Text
 * watchers copy each field into a String field and push all four values through mListener, which
 * onAttach requires the host to provide and onDetach clears.
 */
package net.lorvorix.android.abs.accountcreation.corporate.home.fragments;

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

import com.google.gson.Gson;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequestDAO;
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

public class FragmentSearchByLegalID extends BaseFragment {
    /**
     * Layout inflated in onCreateView, kept for the fragment's lifetime.
     */
    View rootView;
    public static final String TAG = FragmentSearchByLegalID.class.getSimpleName();
    /**
     * Set in onAttach and nulled in onDetach; every listener and watcher below calls it directly,
     * so they rely on the fragment being attached.
     */
    private OnSearchByLegalIDFragmentListener mListener;
    /**
     * Not focused or tapped directly; taps on the type and authority text fields call performClick
     * on these to open their dropdowns.
     */
    Spinner spinnerInSearchByLegalID, spinnerIssuanceAuthorityInSearchByLegalID;
    /**
     * Fixed lists built in legalIDStringsAdd; a spinner position is used as an index into the
     * matching list, so list order and adapter order must stay the same.
     */
    ArrayList<String> legalIDTypes, issuanceAuthority;
    View buttonAreaInSearchByLegalID;
    /**
     * Read once in registerUI to choose between the interactive branch and the read-only branch.
     */
    boolean isEditable = false;
    AppCompatEditText txtLegalIDTypeInSearchByLegalID, txtLegalIDNumberInSearchByLegalID, txtLegalIDIssuanceDateInSearchByLegalID, txtLegalIDIssuanceAuthorityInSearchByLegalID;
    /**
     * JSON text parsed only in read-only mode; its legalIDType, legalIDNumber and
     * legalIDIssuanceDate keys must exist, while legalIDIssuanceAuthority may be absent.
     */
    String legalIDInformation = "";
    /**
     * These four hold the latest field values and are always sent together; legalIDIssuanceDate
     * keeps the yyyy-MM-dd form even though its field shows dd MMM yyyy.
     */
    String legalIDType = "";
    String legalIDNumber = "";
    String legalIDIssuanceDate = "";
    String issuanceAuthorityString = "";
    /**
     * Rows wrapping the four fields, hidden in read-only mode when their value is blank.
     */
    LinearLayout firstSearchBy, secondSearchBy, thirdSearchBy, fourthSearchBy;

    BaseViewPager baseViewPager;

    /**
     * Used when the system recreates the fragment: read-only, as every host builds it, with the
     * legal ID read back from the stored search request, whose field names are the keys read in
     * registerUI.
     */
    public FragmentSearchByLegalID() {
        this(null, false, new Gson().toJson(new SearchByLegalIDRequestDAO().getSearchByLegalIDRequestObject()));
    }

    /**
     * Stores the mode and data only; views are not touched until onViewCreated.
     */
    public FragmentSearchByLegalID(BaseViewPager baseViewPager, boolean isEditable, String legalIDInformation) {
        this.isEditable = isEditable;
        this.legalIDInformation = legalIDInformation;
        this.baseViewPager = baseViewPager;
    }

    /**
     * Same as the three-argument constructor but leaves baseViewPager null.
     */
    public FragmentSearchByLegalID(boolean isEditable, String legalIDInformation) {
        this.isEditable = isEditable;
        this.legalIDInformation = legalIDInformation;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_search_by_legal_id, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initializeUI must bind the views and set the spinner adapters before
        // registerUI attaches listeners to them.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {

        if (isEditable) {
            // Two buttons labelled search and cancel, forwarded to the host's done and cancel
            // callbacks.
            ViewUtilities.buttonController(buttonAreaInSearchByLegalID, new ViewUtilities.ButtonActions() {
                @Override
                public void onPositiveClick(View view) {
                    mListener.onSearchByLegalIDDoneButtonClicked(view);
                }

                @Override
                public void onNegativeClick(View view) {
                    mListener.onSearchByLegalIDCancelButtonClicked(view);
                }
            }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));


            // The date field cannot take focus, so a tap here is the only way to change it; it
            // opens the date picker configured from JSON.
            txtLegalIDIssuanceDateInSearchByLegalID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    JSONObject jsonObject = new JSONObject();

                    // If the parse or a put throws, the trace is printed and the picker is still
                    // launched with whatever jsonObject holds, an empty object if the parse itself
                    // failed.
                    try {
                        jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");

                        // These puts replace the title and hint parsed from the literal and add
                        // txtMessage, so only the literal's remaining keys reach the picker
                        // unchanged.
                        jsonObject.put("title", "\u0987\u09b8\u09cd\u09af\u09c1 \u09a4\u09be\u09b0\u09bf\u0996");
                        jsonObject.put("inputTextHint", "\u0987\u09b8\u09cd\u09af\u09c1 \u09a4\u09be\u09b0\u09bf\u0996");
                        jsonObject.put("txtMessage", getString(R.string.lbl_issuance_date_instruction_legal));

                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // Uses request code 2001; onActivityResult recognises the reply by its
                    // selectedDate key, not by the code.
                    WidgetUtilities.newDateSelectionMethod(FragmentSearchByLegalID.this, getContext(), jsonObject.toString(), 2001);
                }
            });

            // Tapping the type text opens the hidden type spinner; the choice comes back through
            // its OnItemSelectedListener.
            txtLegalIDTypeInSearchByLegalID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerInSearchByLegalID.performClick();
                }
            });

            txtLegalIDIssuanceAuthorityInSearchByLegalID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    spinnerIssuanceAuthorityInSearchByLegalID.performClick();
                }
            });

            // Opens WidgetActivity for typing the number, with the field's current text placed in
            // inputText so the widget opens prefilled.
            txtLegalIDNumberInSearchByLegalID.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        JSONObject widgetJson = new JSONObject("{\"title\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");

                        widgetJson.put("inputText", txtLegalIDNumberInSearchByLegalID.getText().toString());
                        inputWidget(widgetJson.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // Fallback when building the JSON fails: the same configuration is sent
                        // without the current text, so the widget opens empty.
                        inputWidget("{\"title\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8 \",\"inputTextHint\":\"\u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"\u09b8\u09a0\u09bf\u0995 \u09b2\u09bf\u0997\u09be\u09b2 \u09aa\u09b0\u09bf\u099a\u09df\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09aa\u09cd\u09b0\u09a6\u09be\u09a8 \u0995\u09b0\u09c1\u09a8\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }
                }
            });

            spinnerInSearchByLegalID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Called before the text changes, so this call carries the previous values;
                    // setText below fires the type watcher with the new type, and clearing the
                    // number fires the number watcher, giving three listener calls per selection.
                    mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                    // The position indexes the array built from the same list the adapter shows,
                    // e.g. position 1 gives the second entry of legalIDTypes.
                    txtLegalIDTypeInSearchByLegalID.setText(AppUtils.toArray(legalIDTypes)[position]);
                    // Choosing a type empties the number; through the number watcher this also
                    // resets legalIDNumber to "".
                    txtLegalIDNumberInSearchByLegalID.setText("");
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spinnerIssuanceAuthorityInSearchByLegalID.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int position, long l) {
                    // As with the type spinner, this call sends the previous authority, and the
                    // setText below fires the authority watcher with the new one.
                    mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                    txtLegalIDIssuanceAuthorityInSearchByLegalID.setText(AppUtils.toArray(issuanceAuthority)[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {

                }
            });

            txtLegalIDIssuanceDateInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The field shows dd MMM yyyy; the value is rewritten into yyyy-MM-dd order
                    // before it is stored and sent to the host.
                    legalIDIssuanceDate = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");

                    mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                }
            });

            txtLegalIDNumberInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Stores the raw text, including an empty string after a type change clears
                    // the field.
                    legalIDNumber = s.toString();
                    mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                }
            });

            txtLegalIDTypeInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                }

                @Override
                public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                }

                @Override
                public void afterTextChanged(Editable editable) {
                    // The type field is only filled from the spinner, so this receives one of the
                    // legalIDTypes entries.
                    legalIDType = editable.toString();
                    mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                }
            });

            txtLegalIDIssuanceAuthorityInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {

                }

                @Override
                public void afterTextChanged(Editable s) {
                    issuanceAuthorityString = s.toString();
                    mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                }
            });

        } else {
            // Passing 0 for all four positions removes every compound drawable from the two fields
            // shown as read-only.
            txtLegalIDTypeInSearchByLegalID.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
            txtLegalIDIssuanceAuthorityInSearchByLegalID.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);

            // Read-only mode shows a single next button that still reports through the done
            // callback.
            ViewUtilities.singleButtonController(buttonAreaInSearchByLegalID, new ViewUtilities.SingleButtonActions() {
                @Override
                public void onClick(View view) {
                    mListener.onSearchByLegalIDDoneButtonClicked(view);
                }
            }, getResources().getString(R.string.lbl_next));

            // The first three keys must be present, because getString throws if any is missing. If
            // one is missing, the catch skips the setText calls and the watchers below, leaving
            // every field empty. The authority, which the search screens never set, reads as "".
            try {
                JSONObject jsonObject = new JSONObject(legalIDInformation);
                String legalIDType_ = jsonObject.getString("legalIDType");
                String legalIDNumber_ = jsonObject.getString("legalIDNumber");
                String legalIDIssuanceDate_ = jsonObject.getString("legalIDIssuanceDate");
                // optString returns "" for a missing key, so a missing authority only hides its
                // row and never reaches the catch.
                String legalIDIssuanceAuthority_ = jsonObject.optString("legalIDIssuanceAuthority");

                // Blank means empty after trim, so a value of only spaces also hides its row.
                if (legalIDType_.trim().length() == 0) {
                    firstSearchBy.setVisibility(View.GONE);
                }

                if (legalIDNumber_.trim().length() == 0) {
                    secondSearchBy.setVisibility(View.GONE);
                }

                if (legalIDIssuanceDate_.trim().length() == 0) {
                    thirdSearchBy.setVisibility(View.GONE);
                }

                if (legalIDIssuanceAuthority_.trim().length() == 0) {
                    fourthSearchBy.setVisibility(View.GONE);
                }

                // The text is set before the watchers below are added, so these values are not
                // sent to the listener and the four String fields keep their earlier values.
                txtLegalIDTypeInSearchByLegalID.setText(legalIDType_);
                txtLegalIDNumberInSearchByLegalID.setText(legalIDNumber_);
                txtLegalIDIssuanceDateInSearchByLegalID.setText(legalIDIssuanceDate_);
                txtLegalIDIssuanceAuthorityInSearchByLegalID.setText(legalIDIssuanceAuthority_);

                // The same watchers as in editable mode, so any later change to these fields still
                // updates the fields and notifies the host.
                txtLegalIDNumberInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        legalIDNumber = s.toString();
                        mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                    }
                });

                txtLegalIDTypeInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        legalIDType = editable.toString();
                        mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                    }
                });

                txtLegalIDIssuanceAuthorityInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                    }

                    @Override
                    public void onTextChanged(CharSequence s, int start, int before, int count) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {
                        issuanceAuthorityString = s.toString();
                        mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                    }
                });

                txtLegalIDIssuanceDateInSearchByLegalID.addTextChangedListener(new TextWatcher() {
                    @Override
                    public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                    }

                    @Override
                    public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                    }

                    @Override
                    public void afterTextChanged(Editable editable) {
                        // Same dd MMM yyyy to yyyy-MM-dd rewrite as in editable mode.
                        legalIDIssuanceDate = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");
                        mListener.onSearchByLegalID(legalIDType, legalIDNumber, legalIDIssuanceDate, issuanceAuthorityString);
                    }
                });


            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    private void loadData() {

    }

    /**
     * Binds every view, makes the four fields unfocusable so taps reach their click listeners
     * instead of a keyboard, fills the spinners, and marks the fields as mandatory.
     */
    private void initializeUI(View view) {
        spinnerInSearchByLegalID = view.findViewById(R.id.spinnerInSearchByLegalID);
        spinnerIssuanceAuthorityInSearchByLegalID = view.findViewById(R.id.spinnerIssuanceAuthorityInSearchByLegalID);
        txtLegalIDTypeInSearchByLegalID = view.findViewById(R.id.txtLegalIDTypeInSearchByLegalID);
        txtLegalIDNumberInSearchByLegalID = view.findViewById(R.id.txtLegalIDNumberInSearchByLegalID);
        txtLegalIDIssuanceDateInSearchByLegalID = view.findViewById(R.id.txtLegalIDIssuanceDateInSearchByLegalID);
        txtLegalIDIssuanceAuthorityInSearchByLegalID = view.findViewById(R.id.txtLegalIDIssuanceAuthorityInSearchByLegalID);
        firstSearchBy = view.findViewById(R.id.firstSearchBy);
        secondSearchBy = view.findViewById(R.id.secondSearchBy);
        thirdSearchBy = view.findViewById(R.id.thirdSearchBy);
        fourthSearchBy = view.findViewById(R.id.fourthSearchBy);
        buttonAreaInSearchByLegalID = view.findViewById(R.id.buttonAreaInSearchByLegalID);

        hideKey(txtLegalIDTypeInSearchByLegalID);
        hideKey(txtLegalIDNumberInSearchByLegalID);
        hideKey(txtLegalIDIssuanceDateInSearchByLegalID);
        hideKey(txtLegalIDIssuanceAuthorityInSearchByLegalID);

        legalIDStringsAdd();

        // The label array follows the field array one-to-one, authority before date in both, so
        // reordering one requires reordering the other.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtLegalIDTypeInSearchByLegalID, txtLegalIDNumberInSearchByLegalID, txtLegalIDIssuanceAuthorityInSearchByLegalID, txtLegalIDIssuanceDateInSearchByLegalID}, new String[]{getString(R.string.lbl_legal_id_type), getString(R.string.lbl_legal_id_number), getString(R.string.lbl_legal_id_issuance_authority), getString(R.string.lbl_legal_id_issuance_date)}, getResources().getColor(R.color.soft_red));
    }

    /**
     * Builds both lists fresh on every call, so re-creating the view does not duplicate entries,
     * and attaches them to the spinners in list order.
     */
    private void legalIDStringsAdd() {
        legalIDTypes = new ArrayList<>();
        issuanceAuthority = new ArrayList<>();

        issuanceAuthority.add("City Corporation");
        issuanceAuthority.add("Pouroshova");
        issuanceAuthority.add("Union");

        legalIDTypes.add("Trade License Number");
        legalIDTypes.add("TIN");

        // Both adapters show arrays made from the same lists the selection listeners index into,
        // which keeps positions aligned.
        spinnerIssuanceAuthorityInSearchByLegalID.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(issuanceAuthority)));
        spinnerInSearchByLegalID.setAdapter(new ArrayAdapter(getContext(), android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(legalIDTypes)));
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails with a RuntimeException as soon as the
        // fragment is attached.
        if (context instanceof OnSearchByLegalIDFragmentListener) {
            mListener = (OnSearchByLegalIDFragmentListener) context;

        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchByLegalIDFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }


    /**
     * Turns off focus for the field, asks the window to keep the soft keyboard hidden, and hides
     * any keyboard already open for that window.
     */
    @Override
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    /**
     * Sends the JSON under WIDGET_COM_DATA_EXTRA with the same request code as the date picker, so
     * onActivityResult tells the two replies apart only by their content.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled; cancelled or failed widget results leave every field
        // unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == 2001) {
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");

                try {
                    // A reply that is not valid JSON throws here and goes to the catch below;
                    // valid JSON without selectedDate is ignored.
                    JSONObject responseFromWidget = new JSONObject(value);
                    // Date selection result
                    if (responseFromWidget.has("selectedDate")) {
                        String issuenceDate = responseFromWidget.getString("selectedDate").trim();


                        // A valid date is shown as dd MMM yyyy; in editable mode the date watcher
                        // then converts it back to yyyy-MM-dd for legalIDIssuanceDate and the
                        // host.
                        if (AppUtils.isLegalIDIssuanceDateValidForEntry(issuenceDate, "yyyy-MM-dd")) {
                            txtLegalIDIssuanceDateInSearchByLegalID.setText(AppUtils.getDateAsStringAlt(issuenceDate, "yyyy-MM-dd", "dd MMM yyyy"));
                        } else {
                            // An invalid date only shows a dismissible dialog; the field keeps its
                            // previous value.
                            AppUtils.showOkButtonMaterialMessageDialog(getActivity(), getResources().getString(R.string.lbl_photo_id_issuance_date), getResources().getString(R.string.lbl_invalid_legalid_issuancedate), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, R.color.light_red);
                        }
                    }
                } catch (Exception e) {
                    // The catch takes any Exception, so a failure inside the date branch also ends
                    // up being read as comma-separated text.
                    e.printStackTrace();

                    // Text input result comes back as comma separated values
                    if (value != null) {
                        // The second item becomes the number only when there are exactly two
                        // items; for example "abc,123" sets "123", while "a,b,c" or text with no
                        // comma is ignored.
                        String[] commaSeparatedData = value.split(",");

                        if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null) {
                            txtLegalIDNumberInSearchByLegalID.setText(commaSeparatedData[1]);
                        }
                    }
                }

            }
        }
    }


    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);
        isVisible();
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    /**
     * Host contract: onSearchByLegalID receives all four current values whenever any one of them
     * changes, with the date in yyyy-MM-dd form.
     */
    public interface OnSearchByLegalIDFragmentListener {
        public void onSearchByLegalIDCancelButtonClicked(View view);

        public void onSearchByLegalIDDoneButtonClicked(View view);

        public void onSearchByLegalID(String legalIDType, String legalIDNumber, String legalIDIssuanceDate, String issuanceAuthority);
    }
}
