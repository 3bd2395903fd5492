/*
 * Collects a photo ID type, number and issuance date, then runs up to three chained server calls
 * before handing the person on to IFRCustomerCreationActivity. Text watchers copy the three input
 * fields into photoIDType, photoIDNumber and photoIDIssuanceDate, and every later step reads those
 * fields rather than the views. The Search button validates them and starts an account lookup. If
 * an account with a bank account number is found, the flow stops with an alert. Otherwise a person
 * lookup runs, and a found photo ID also stops the flow; if not, recipient details are fetched,
 * stored through RecipientDetailDAO, and the creation screen opens. Each network step shows its
 * own progress dialog, waits 3000 ms after a reply, and sends errors to failureDialogue.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.activities;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentAccountCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.utils.GarmentAccountCreationURLS;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AuthenticateUserResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.IFRRecipientDetailRequestModelCreator;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailDAO;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailResponse;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.utils.IFRAccountOpeningURL;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Extends BaseActivity, which supplies the header views imvLogoutInNewHeader and
 * imvBackInNewHeader and the helpers openInputWidget, gotoLoginPage, cancelOperation and the
 * three-argument startActivity used here to return to DashBoardActivity.
 */
public class SearchIFRCustomerByPhotoIdActivity extends BaseActivity {

    /**
     * Source of the ID type choice: its selection is copied into photoIdTypeET, and photoIdTypeET
     * forwards its clicks here so the dropdown opens from the field.
     */
    private Spinner photoIdTypesSpinner;
    /**
     * Display labels filled by loadData; the position reported by onItemSelected is an index into
     * this same list.
     */
    private ArrayList<String> photoIDTypes;
    /**
     * hideKey makes all three fields non-focusable, so their text comes from the spinner, a widget
     * result or code rather than from typing.
     */
    private AppCompatEditText photoIdTypeET, photoIdNumberET, photoIdIssuanceDateET;
    private LinearLayout layoutPdf417ScanLL;
    private LinearLayout firstSearchByLL, secondSearchByLL, thirdSearchByLL;
    private View buttonArea;
    /**
     * Server-side type value derived from photoIdTypeET's text; it starts empty and is sent as the
     * type in all three requests.
     */
    private String photoIDType = "";
    /**
     * Tracks photoIdNumberET's text exactly, with no trimming; it is used in every request and in
     * the existing-account alert message.
     */
    private String photoIDNumber = "";
    private String photoIDIssuanceDate = ""; // yyyy-MM-dd
    /**
     * Outcome of the latest lookup, overwritten by both lookup handlers; true means no existing
     * account number or person photo ID was found for this ID.
     */
    private boolean isPersonEligibleForAccountOpening = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search_ifrcustomer_by_photo_id);
        // Order matters: initializeUI binds the views and loadData fills photoIDTypes before
        // registerUIEvents builds the spinner adapter from that list and attaches listeners to
        // those views.
        initializeUI();
        loadData();
        registerUIEvents();
    }

    private void registerUIEvents() {
        // The adapter is built from the list converted to an array, so its positions line up with
        // photoIDTypes, which onItemSelected relies on.
        photoIdTypesSpinner.setAdapter(new ArrayAdapter(this, android.R.layout.simple_dropdown_item_1line, AppUtils.toArray(photoIDTypes)));
        // Both header icons are bound in initializeUI; logout goes to BaseActivity's userProfile
        // and back to goingBack for this activity.
        imvLogoutInNewHeader.setOnClickListener(v -> userProfile(v, SearchIFRCustomerByPhotoIdActivity.this));
        imvBackInNewHeader.setOnClickListener(v -> goingBack(SearchIFRCustomerByPhotoIdActivity.this));
        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {

                // Values and error messages are matched by position, so an invalid photoIDType
                // reports the type message, and so on. Only a true result starts the search chain.
                // The dialog callback adds nothing.
                if (Validators.validateFields(
                        SearchIFRCustomerByPhotoIdActivity.this,
                        new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
                        new String[]{
                                getResources().getString(R.string.photo_id_type_error_msg),
                                getResources().getString(R.string.photo_id_number_error_msg),
                                getResources().getString(R.string.photo_id_issuance_date_error_msg)},
                        new Validators.FieldValidatorCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {

                            }
                        }
                )) {
                    getAccountListByPhotoIdNetworkCall();
                }
            }

            @Override
            public void onNegativeClick(View v) {
                // Cancel is handled entirely by BaseActivity's cancelOperation.
                cancelOperation(SearchIFRCustomerByPhotoIdActivity.this);
            }
        }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));

        // Because hideKey made the field non-focusable, the first tap arrives as a click, and the
        // click opens the spinner's dropdown.
        photoIdTypeET.setOnClickListener(v -> {
            photoIdTypesSpinner.performClick();
        });

        photoIdTypesSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Looks up the label by the spinner position in the same list the adapter was
                // built from; for example, position 2 gives "Passport", and the type watcher then
                // updates photoIDType.
                photoIdTypeET.setText(AppUtils.toArray(photoIDTypes)[i]);
                // Clears the number whenever a type is chosen, so a number entered for one ID type
                // is not submitted with another; the number watcher then resets photoIDNumber to
                // empty.
                photoIdNumberET.setText("");
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        photoIdIssuanceDateET.setOnClickListener(v -> {
            // Starts from an empty object, so if parsing fails below, the date widget still
            // receives "{}" as its configuration.
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject = new JSONObject("{\"title\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"inputTextHint\":\"\u09ac\u09bf\u09b2 \u09aa\u09b0\u09bf\u09b7\u09a6\u09c7\u09b0 \u09b6\u09c7\u09b7 \u09a4\u09be\u09b0\u09bf\u0996 \",\"helperText\":\"\u09b8\u09a0\u09bf\u0995 \u09a4\u09be\u09b0\u09bf\u0996 \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 \u0995\u09b0\u09c1\u09a8\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                // The parsed title is replaced right away, and txtMessage is added from a string
                // resource; widgetName dateselection and widgetType 201 come from the literal.
                jsonObject.put("title", "\u0987\u09b8\u09cd\u09af\u09c1 \u09a4\u09be\u09b0\u09bf\u0996");
                jsonObject.put("txtMessage", getString(R.string.lbl_issuance_date_instruction));
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Request code 2001 is the only code onActivityResult handles, so the chosen date
            // comes back there.
            WidgetUtilities.newDateSelectionMethod(SearchIFRCustomerByPhotoIdActivity.this, jsonObject.toString(), 2001);

        });

        photoIdNumberET.setOnClickListener(v -> {
            // Branches on lowercase substrings of the displayed type. "nid" matches both NID and
            // SmartNID, "passp" matches Passport, "birth" matches Birth Certificate and "driv"
            // matches Driving License. Any other text opens no widget.
            if (photoIdTypeET.getText().toString().toLowerCase().contains("nid")) {
                JSONObject jsonObject = null;
                try {
                    // National ID entry config: digits only, with the single entry "10, 13, 17"
                    // under selectionTextValidationSLength and widgetName nid.
                    jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    // Prefills the widget with the current number, so editing starts from what the
                    // field already shows.
                    jsonObject.put("inputText", photoIdNumberET.getText().toString());
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    // If adding inputText fails, the same configuration is sent again from the
                    // literal, without the prefilled number.
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"10, 13, 17\"],\"inputTextErrorText\":\"\u099c\u09be\u09a4\u09c0\u09af\u09bc \u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09e6 \u0985\u09a5\u09ac\u09be \u09e7\u09e9 \u0985\u09a5\u09ac\u09be  \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                }
            } else if (photoIdTypeET.getText().toString().toLowerCase().contains("passp")) {
                JSONObject jsonObject = null;
                try {
                    // Passport config: letters and digits are allowed, and the validation entry is
                    // a regex accepting one letter plus eight digits or two letters plus seven
                    // digits, such as A12345678 or AB1234567.
                    jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                    jsonObject.put("inputText", photoIdNumberET.getText().toString());
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"passport\"],\"selectionTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u098f\u09ac\u0982 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \",\"inputText\":\"\",\"inputTextHint\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"([a-zA-Z]{1}[0-9]{8})|([a-zA-Z]{2}[0-9]{7})\"],\"inputTextErrorText\":\"\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f \u09a8\u09ae\u09cd\u09ac\u09b0 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e8 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ed \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7 \u098f\u09ac\u0982 \u0987-\u09aa\u09be\u09b8\u09aa\u09cb\u09b0\u09cd\u099f\u09c7\u09b0 \u0995\u09cd\u09b7\u09c7\u09a4\u09cd\u09b0\u09c7 \u09b6\u09c1\u09b0\u09c1\u09a4\u09c7 \u09e7 \u0985\u0995\u09cd\u09b7\u09b0 \u09b6\u09c7\u09b7\u09c7 \u09ee \u0985\u0999\u09cd\u0995\u09c7\u09b0 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"passport\"}");
                }
            } else if (photoIdTypeET.getText().toString().toLowerCase().contains("birth")) {
                JSONObject jsonObject = null;
                try {
                    // Birth registration config: digits only, with the pattern [0-9]{17,17}
                    // requiring exactly 17 digits, and widgetName birthregno.
                    jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                    jsonObject.put("inputText", photoIdNumberET.getText().toString());
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"inputText\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"birth\"],\"selectionTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9]{17,17}\"],\"inputTextErrorText\":\"\u099c\u09a8\u09cd\u09ae\u09a8\u09bf\u09ac\u09a8\u09cd\u09a7\u09a8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09e7\u09ed \u09a1\u09bf\u099c\u09bf\u099f\u09c7\u09b0 \u09b9\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"birthregno\"}");
                }
            } else if (photoIdTypeET.getText().toString().toLowerCase().contains("driv")) {
                JSONObject jsonObject = null;
                try {
                    // Driving licence config: letters and digits, 1 to 35 characters under the
                    // pattern [0-9a-zA-Z]{1,35}, and widgetName drivinglicense.
                    jsonObject = new JSONObject("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                    jsonObject.put("inputText", photoIdNumberET.getText().toString());
                    openInputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    openInputWidget("{\"title\":\"\u09aa\u09b0\u09bf\u099a\u09af\u09bc\u09aa\u09a4\u09cd\u09b0\u09c7\u09b0 \u09a4\u09a5\u09cd\u09af \",\"selectionHint\":\"\",\"selectionValues\":[\"Driving License No\"],\"inputText\":\"\",\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a1\u09cd\u09b0\u09be\u0987\u09ad\u09bf\u0982 \u09b2\u09be\u0987\u09b8\u09c7\u09a8\u09cd\u09b8 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"drivinglicense\"}");
                }
            }
        });

        photoIdIssuanceDateET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Converts the displayed "dd MMM yyyy" text back to the "yyyy-MM-dd" form used in
                // requests, so "15 Mar 2020" becomes "2020-03-15"; onActivityResult does the
                // opposite conversion when it sets the text.
                photoIDIssuanceDate = AppUtils.getDateAsStringAlt(editable.toString(), "dd MMM yyyy", "yyyy-MM-dd");
            }
        });

        photoIdNumberET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps photoIDNumber in step with the view after every change, including the
                // clearing done when a new type is picked.
                photoIDNumber = editable.toString();
            }
        });

        photoIdTypeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Maps the display label to the value sent to the server; the mapping itself lives
                // in AppUtils.
                photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(editable.toString());
            }
        });
    }

    private void getAccountListByPhotoIdNetworkCall() {
        // Starts the chain, reached only after validation passes; this first call sends the type
        // and number but not the issuance date.
        networkCallSearchByPhotoIdNo(photoIDType, photoIDNumber);
    }

    /**
     * Sets the screen title and fills the five type labels in the order the spinner shows them;
     * this must run before registerUIEvents reads the list.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_search_ifr_customer));
        photoIDTypes = new ArrayList<String>();
        photoIDTypes.add("NID");
        photoIDTypes.add("SmartNID");
        photoIDTypes.add("Passport");
        photoIDTypes.add("Birth Certificate");
        photoIDTypes.add("Driving License");
    }

    /**
     * Binds every view used later, including the BaseActivity header icons, then prepares the
     * three input fields.
     */
    private void initializeUI() {
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        photoIdTypesSpinner = findViewById(R.id.spinner_ifr_photo_id_type);
        photoIdTypeET = findViewById(R.id.et_ifr_photo_id_type);
        photoIdNumberET = findViewById(R.id.et_ifr_photo_id_number);
        photoIdIssuanceDateET = findViewById(R.id.et_ifr_photo_id_issuance_date);
        layoutPdf417ScanLL = findViewById(R.id.ll_ifr_layoutPdf417Scan);
        firstSearchByLL = findViewById(R.id.ll_ifr_first_search_by);
        secondSearchByLL = findViewById(R.id.ll_ifr_second_search_by);
        thirdSearchByLL = findViewById(R.id.ll_ifr_third_search_by);
        buttonArea = findViewById(R.id.layout_ifr_button_area);
        // Without this, a tap would focus the field and raise the keyboard instead of firing the
        // click listeners that open the pickers and widgets.
        hideKey(photoIdTypeET);
        hideKey(photoIdNumberET);
        hideKey(photoIdIssuanceDateET);

        // Passes each field together with its label and the soft_red colour to AppUtils, which
        // applies the mandatory-field marking.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{photoIdTypeET, photoIdNumberET, photoIdIssuanceDateET},
                new String[]{getString(R.string.lbl_photo_id_type), getString(R.string.lbl_photo_id_number), getString(R.string.photo_id_issuance_date_bn)},
                getResources().getColor(R.color.soft_red));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with request code 2001 are processed; a cancelled widget or any
        // other code leaves the fields as they were.
        if (resultCode == RESULT_OK) {
            if (requestCode == 2001) {
                // The widget replies through the WIDGET_COM_DATA_EXTRA string, which is normally a
                // JSON object holding selectedDate in yyyy-MM-dd form; a JSON object without that
                // key changes nothing.
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                JSONObject responseFromWidget = null;
                try {
                    responseFromWidget = new JSONObject(value);
                    if (responseFromWidget.has("selectedDate")) {
                        String issuenceDate = responseFromWidget.getString("selectedDate").trim();
                        // A date rejected by AppUtils.isPhotoIDIssuanceDateValidForEntry is not
                        // shown; an alert explains the problem, and the field keeps its previous
                        // value.
                        if (AppUtils.isPhotoIDIssuanceDateValidForEntry(issuenceDate, "yyyy-MM-dd")) {
                            // Reformats the date for display, so "2020-03-15" becomes "15 Mar
                            // 2020"; the text watcher then stores the yyyy-MM-dd form in
                            // photoIDIssuanceDate.
                            photoIdIssuanceDateET.setText(AppUtils.getDateAsStringAlt(issuenceDate, "yyyy-MM-dd", "dd MMM yyyy"));
                        } else {
                            AppUtils.showOkButtonMaterialMessageDialog(
                                    this,
                                    getResources().getString(R.string.lbl_photo_id_issuance_date),
                                    getResources().getString(R.string.lbl_invalid_issuancedate),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                        }
                                    },
                                    R.color.light_red
                            );
                        }
                    }
                } catch (Exception e) {
                    // When the extra is not JSON, it is read as comma-separated text. Exactly two
                    // parts, such as "nid,1234567890", put the second part into the number field;
                    // any other count is ignored.
                    e.printStackTrace();
                    if (value != null) {
                        String[] commaSeparatedData = value.split(",");
                        if (commaSeparatedData.length == 2) {
                            if (commaSeparatedData[1] != null) {
                                photoIdNumberET.setText(commaSeparatedData[1]);
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Makes the field non-focusable and hides the soft keyboard twice over, through the window's
     * soft input mode and through InputMethodManager; initializeUI calls it once for each input
     * field.
     */
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * First lookup: asks the account service for accounts tied to the given type and number.
     */
    private void networkCallSearchByPhotoIdNo(String photoIdType, String photoIdNo) {

        // The dialog is neither cancelable nor auto-dismissed, so it stays up until a result
        // handler dismisses it or failureDialogue gives it an OK button.
        MaterialDialog dialog = new MaterialDialog.Builder(SearchIFRCustomerByPhotoIdActivity.this)
                .title(getResources().getString(R.string.lbl_search_account_by_photo_id))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_searching))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        dialog.startAnimProgress(10);

        // Both action buttons stay disabled while the request runs, so only the animated progress
        // is visible.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The header and body come from the photo-ID builders, while the meta comes from
        // getSearchByMobileNoRequestMeta.
        new AppUtils.AsyncTaskApiCall(
                GarmentAccountCreationURLS.URL_SEARCH_BY_PHOTO_ID_NO,
                GarmentAccountCreationRequestModelCreator.getSearchByPhotoIdNoRequestHeader(SearchIFRCustomerByPhotoIdActivity.this),
                GarmentAccountCreationRequestModelCreator.getSearchByMobileNoRequestMeta(),
                GarmentAccountCreationRequestModelCreator.getSearchByPhotoIdNoRequestBody(photoIdType, photoIdNo),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Handling is deferred by 3000 ms through a Handler bound to the looper of
                        // the thread that calls onResult, so the progress animation keeps running
                        // for three seconds after the reply.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // The buttons are re-enabled and the animation stopped before the
                                // handler runs, so the dialog is usable if the handler passes it
                                // to failureDialogue.
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                dialog.stopAnimProgress();
                                handleSuccessOfSearchAccountByPhotoIdNo(dialog, result);
                            }
                        }, 3000L);
                    }

                    @Override
                    public void onError(String msg, int responseCode) {
                        // Errors reuse the open dialog, with the code placed before the text; for
                        // example, 500 and "Server error" become "500 Server error".
                        failureDialogue(dialog, responseCode + " " + msg);
                    }
                }
        ).execute();

    }

    /**
     * Sets eligibility from the response body. A non-empty bankAccountNo on the first accountList
     * entry marks the person as already holding an account. A null accountList, an empty list or
     * an empty number marks them eligible.
     */
    private void handleSuccessOfSearchAccountByPhotoIdNo(MaterialDialog dialog, String result) {
        try {
            JSONObject responseJson = new JSONObject(result);
            JSONObject bodyJson = responseJson.getJSONObject("body");

            LoggerUtils.myLog("search by photo id resp body: " + bodyJson.toString());


            if (bodyJson != null) {

                if (!bodyJson.isNull("accountList")) {
                    JSONArray accountList = bodyJson.getJSONArray("accountList");
                    // Only the first element is checked, so later accounts in the list do not
                    // affect the decision.
                    if (accountList != null && accountList.length() >= 1) {
                        JSONObject mobileDetailObj = accountList.getJSONObject(0);
                        // getString throws JSONException if the first entry has no bankAccountNo
                        // key, and that case ends in failureDialogue with the parser's message.
                        String bankAcc = mobileDetailObj.getString("bankAccountNo");
                        if (bankAcc != null && !bankAcc.isEmpty()) {
                            isPersonEligibleForAccountOpening = false;
                        } else {
                            isPersonEligibleForAccountOpening = true;
                        }
                    } else {
                        isPersonEligibleForAccountOpening = true;
                    }
                } else {
                    isPersonEligibleForAccountOpening = true;
                }
            } else {
                isPersonEligibleForAccountOpening = true;
            }

            // The progress dialog closes before either outcome, because the next lookup opens a
            // dialog of its own.
            dialog.dismiss();
            LoggerUtils.myLog("handleSuccessOfSearchByMobileNo isPersonEligibleForAccountOpening: " + isPersonEligibleForAccountOpening);

            // check for exist bank account number associated with given photo id or not

            if (isPersonEligibleForAccountOpening == true) {
                // Eligible people go on to the person lookup, which is the only route to the
                // recipient-detail step.
                networkCallSearchPersonByPhotoID();
            } else {
                // For an existing account holder, the alert places the ID number between two
                // string resources. Pressing OK clears stored models and returns to
                // DashBoardActivity.
                AppUtils.showOkButtonMaterialMessageDialog(this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_please_go_to_additional_account_menu_1) + " "
                                + photoIDNumber + " "
                                + getResources().getString(R.string.lbl_please_go_to_additional_account_menu_2),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Empties ModelContainerDAO except for the agent result before
                                // leaving for the dashboard.
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(SearchIFRCustomerByPhotoIdActivity.this, DashBoardActivity.class, true);
                                dialog.dismiss();
                            }
                        },
                        R.color.light_red);
            }

        } catch (JSONException e) {
            // JSON problems show the parser's message in the open dialog; any other exception is
            // only logged.
            LoggerUtils.myLog("JSONException");
            failureDialogue(dialog, e.getMessage());
        } catch(Exception e2) {
            LoggerUtils.myLog("Exception");
        }
    }

    /**
     * Turns a still-open progress dialog into an error box: it stops the animation, shows a single
     * OK button that dismisses the dialog, hides the negative button and colours the message light
     * red.
     */
    private void failureDialogue(MaterialDialog dialog, String msg) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getText(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        // A server validation message about the bankAccountNo regex is replaced with a localized
        // prompt; any other text, such as "400 Bad Request", is shown unchanged.
        if (msg.contains("bankAccountNo must match following regex")) {
            dialog.setContent(getResources().getString(R.string.lbl_please_enter_correct_account_no));
        } else {
            dialog.setContent(msg);
        }

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    // for ifr internally ampere

    private void networkCallSearchPersonByPhotoID() {

        // Second lookup, run only after the account check finds no account number. It builds the
        // request from all three stored fields, so the issuance date is sent here for the first
        // time.
        SearchByPhotoIDRequest searchByPhotoIDRequest = new SearchByPhotoIDRequest();

        searchByPhotoIDRequest.setPhotoIDType(photoIDType);
        searchByPhotoIDRequest.setPhotoIDNumber(photoIDNumber);
        searchByPhotoIDRequest.setPhotoIDIssuanceDate(photoIDIssuanceDate);

        MaterialDialog dialog = new MaterialDialog.Builder(SearchIFRCustomerByPhotoIdActivity.this)
                .title(getResources().getString(R.string.lbl_person_by_photo_id))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_searching))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SEARCH_BY_PHOTO_ID_AMPERE,
                CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestHeader(SearchIFRCustomerByPhotoIdActivity.this),
                CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestMeta(),
                CustomerCreationRequestModelCreator.getSearchByPhotoIDRequestBody(searchByPhotoIDRequest,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AuthenticateUserResponseModelDAO().getAuthenticateResponseObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Uses the same 3000 ms delay and button re-enabling as the account lookup
                        // before handing the result over.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                dialog.stopAnimProgress();
                                handleSuccessOfSearchPersonByPhotoID(dialog, result);
                            }
                        }, 3000L);
                    }

                    @Override
                    public void onError(String msg, int responseCode) {
                        failureDialogue(dialog, responseCode + " " + msg);
                    }
                }
        ).execute();

    }

    /**
     * Applies the account check to person records. A personDetails object with a non-empty
     * photoIdNo marks the person as already registered. A null personDetails or an empty photoIdNo
     * lets the flow continue. A missing photoIdNo key raises JSONException and goes to
     * failureDialogue.
     */
    private void handleSuccessOfSearchPersonByPhotoID(MaterialDialog dialog, String result) {
        try {
            JSONObject responseJson = new JSONObject(result);
            JSONObject bodyJson = responseJson.getJSONObject("body");

            if (bodyJson != null) {

                if (!bodyJson.isNull("personDetails")) {
                    JSONObject personDetail = bodyJson.getJSONObject("personDetails");
                    if (personDetail != null) {
                        String photoID = personDetail.getString("photoIdNo");
                        if (photoID != null && !photoID.isEmpty()) {
                            isPersonEligibleForAccountOpening = false;
                        } else {
                            isPersonEligibleForAccountOpening = true;
                        }
                    } else {
                        isPersonEligibleForAccountOpening = true;
                    }
                } else {
                    isPersonEligibleForAccountOpening = true;
                }
            } else {
                isPersonEligibleForAccountOpening = true;
            }

            dialog.dismiss();
            LoggerUtils.myLog("handleSuccessOfSearchByPhotoID isPersonEligibleForAccountOpening: " + isPersonEligibleForAccountOpening);

            // A registered person gets the same alert, model clearing and return to the dashboard
            // as an existing account holder.
            if (isPersonEligibleForAccountOpening == false) {
                AppUtils.showOkButtonMaterialMessageDialog(this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_please_go_to_additional_account_menu_1) + " "
                                + photoIDNumber + " "
                                + getResources().getString(R.string.lbl_please_go_to_additional_account_menu_2),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(SearchIFRCustomerByPhotoIdActivity.this, DashBoardActivity.class, true);
                                dialog.dismiss();
                            }
                        },
                        R.color.light_red);
            } else {
                // Only an eligible person reaches the recipient-detail fetch.
                networkCallGetRecipientDetailByPhotoId();
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Third step: fetches recipient details by type and number. Unlike the two lookups, its
     * handler checks header.responseCode itself.
     */
    private void networkCallGetRecipientDetailByPhotoId() {
        MaterialDialog dialog = new MaterialDialog.Builder(SearchIFRCustomerByPhotoIdActivity.this)
                .title(getResources().getString(R.string.lbl_get_recipient_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_searching_customer))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                IFRAccountOpeningURL.URL_RECIPIENT_DETAIL,
                IFRRecipientDetailRequestModelCreator.getIFRRecipientDetailHeader(this),
                IFRRecipientDetailRequestModelCreator.getIFRRecipientDetailMeta(),
                IFRRecipientDetailRequestModelCreator.getIFRRecipientDetailBody(photoIDType, photoIDNumber),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                dialog.stopAnimProgress();
                                handleSuccessOfGetRecipientDetailByPhotoId(dialog, result);
                            }
                        }, 3000L);
                    }

                    @Override
                    public void onError(String msg, int responseCode) {
                        failureDialogue(dialog, responseCode + " " + msg);
                    }
                }
        ).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage first; a missing header or field raises
     * JSONException, whose message failureDialogue then shows.
     */
    private void handleSuccessOfGetRecipientDetailByPhotoId(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Codes are compared as text. "200" proceeds, "401" goes to gotoLoginPage with the
            // server message, and any other code, such as "500", shows responseMessage in the
            // dialog.
            if (responseCode.equalsIgnoreCase("200")) {
                Gson gson = new GsonBuilder().create();
                // The raw text passes through AppUtils.replaceStrings before Gson maps it to
                // RecipientDetailResponse; RecipientDetailDAO then stores the parsed object.
                RecipientDetailResponse recipientDetailResponse = gson.fromJson(AppUtils.replaceStrings(result), RecipientDetailResponse.class);
                (new RecipientDetailDAO()).addRecipientDetailResponseToJSON(recipientDetailResponse);


                Intent customerCreationActivityIntent = new Intent(this, IFRCustomerCreationActivity.class);
                // The creation screen receives the issuance date in yyyy-MM-dd form and the ID
                // number as extras. finish closes this search screen, so Back from the creation
                // screen does not return here.
                customerCreationActivityIntent.putExtra("photoIdIssuanceDate", photoIDIssuanceDate);
                customerCreationActivityIntent.putExtra("photoIdNo",photoIDNumber);
                startActivity(customerCreationActivityIntent);
                finish();
                dialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {

            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Holds an escaped JSON document with meta, header and body sections, the same top-level
     * layout that handleSuccessOfGetRecipientDetailByPhotoId reads. The whole text is wrapped in
     * an extra pair of quotes with escaped inner quotes, so a JSONObject could parse it only after
     * it was unescaped once.
     */
    final String fakeRecipientDetail = "\"{\\\"meta\\\":{\\\"menuId\\\":\\\"SearchRecipientActivity\\\"},\\\"header\\\":{\\\"traceId\\\":\\\"220109CUHLLY\\\",\\\"responseVersion\\\":\\\"1.0\\\",\\\"requestReceivedTime\\\":\\\"2022-01-09T13:40:33.563000Z\\\",\\\"requestId\\\":\\\"c028a96d-7c61-4f51-a9a3-e66451583b10\\\",\\\"responseTime\\\":\\\"2022-01-09T13:40:34.529000Z\\\",\\\"hopCount\\\":6,\\\"responseProcessingTimeInMs\\\":966,\\\"responseCode\\\":\\\"200\\\"},\\\"body\\\":{\\\"personDetails\\\":{\\\"fatherName\\\":\\\"SampleFather\\\",\\\"gender\\\":\\\"Male\\\",\\\"socialMediaFlag\\\":\\\"Yes\\\",\\\"photoPath\\\":\\\"/var/log/csb/data/localphotoserver/ifr/67060101-1526968949445_RecipientPhoto.webp\\\",\\\"motherName\\\":\\\"SampleMother\\\",\\\"photoIdList\\\":[{\\\"photoIdType\\\":\\\"NID\\\",\\\"photoIdNo\\\":\\\"1913333425256\\\",\\\"photoIdFrontPath\\\":\\\"/var/log/csb/data/localphotoserver/ifr/67060101-1526968949445_NID_PhotoIDFront.webp\\\",\\\"photoIdBackPath\\\":\\\"/var/log/csb/data/localphotoserver/ifr/67060101-1526968949445_NID_PhotoIDBack.webp\\\"}],\\\"fullName\\\":\\\"SAMPLERECIPIENT\\\",\\\"dateOfBirth\\\":\\\"Oct11,1992\\\",\\\"oid\\\":\\\"67060101-1526968949445\\\",\\\"mobileNoList\\\":[{\\\"isMobileNoVerified\\\":\\\"Yes\\\",\\\"mobileNo\\\":\\\"01700000000\\\"}],\\\"title\\\":\\\"MR\\\",\\\"createdOn\\\":\\\"May22,201812:02:30PM\\\",\\\"createdBy\\\":\\\"67060101\\\",\\\"spouseName\\\":\\\"\\\",\\\"maritalStatus\\\":\\\"\\\",\\\"email\\\":\\\"\\\",\\\"monthlyIncome\\\":0},\\\"isNewPerson\\\":\\\"No\\\",\\\"recipientFingerPrintData\\\":{\\\"rr\\\":{},\\\"ltMetaData\\\":{},\\\"fpDetails\\\":{\\\"rr\\\":\\\"NOT_SCANNED\\\",\\\"lm\\\":\\\"NOT_SCANNED\\\",\\\"rt\\\":\\\"ENROLLED\\\",\\\"lp\\\":\\\"NOT_SCANNED\\\",\\\"lr\\\":\\\"NOT_SCANNED\\\",\\\"ri\\\":\\\"ENROLLED\\\",\\\"lt\\\":\\\"NOT_SCANNED\\\",\\\"rm\\\":\\\"NOT_SCANNED\\\",\\\"li\\\":\\\"ENROLLED\\\",\\\"rp\\\":\\\"NOT_SCANNED\\\"},\\\"lm\\\":{},\\\"rt\\\":{\\\"1\\\":\\\"464d5200203230000000014a00000100019000c500c5010000001e328078000b083c408b0019fc3c8071001ef83c405c002c783c40ac0033683c80470038803c40b30059e04380730064704340a20077d44a8073007c704a809e008fd04a401f0091a8578050009178574059009d785d4023009f1c5d40d400add443404b00b9e04340b500b9c85040ca00b9cc4a807100c55c50808400ccb857806800ce645d809600d0bc5d40d100d7c450802600dac85d803900dcd05d40b700e1c05d408100e38c5040a500e3b85d807300ea804380df00f6c050807a00f8285d405000fdf45d401f00ffd45d803100ff505d800c0109cc4a40a00109a85d80ae01103850803d0112e45d80ac0117a850409201318c5d809b0131245d40d60135245040ca01541c5040570156fc5740a201598c3c40a501591c3c40520162705080c501621850809e01750c430000\\\",\\\"2\\\":\\\"464d5200203230000000014400000100019000c500c501000000243140880019003c405c004d783c40ae005d644380e60062e83c8049006bf04340b00077e050804e007c745040e20081e043807800836850406a0098705d80a0009dd057401a00aba450805000ab745d409600b0cc5d405700b7745d401c00b9185d404000bb985740cd00d0d05080b300d3c45d40c500dacc57406c00dc545d408100e6bc50806300ea6050801c00efc45d409600efb85d80ed00f4d84a402f00f6cc5d80c500f8c45d40b000fdbc5d40a00104b45d8042010be45d406a010d785d80760112285d801a0115d05d40d10119c05d4028011c505d40e2011cc44a40990127a45d8034012ae05d40a0012e345d40a50138a85d808401488c5d808d014f245d40cd0159245d40440170f45740920172185d40bc01751c504092017a8c50804401816c500000\\\"},\\\"fpDeviceModelOid\\\":\\\"Morpho-MSO1300E2\\\",\\\"lp\\\":{},\\\"lr\\\":{},\\\"lt\\\":{},\\\"rrMetaData\\\":{},\\\"serverSideSdk\\\":\\\"GriauleSDK\\\",\\\"clientSideSdk\\\":\\\"MorphoSDK6\\\",\\\"lpMetaData\\\":{},\\\"fpDeviceOid\\\":\\\"FD0000158\\\",\\\"riMetaData\\\":{\\\"1\\\":{\\\"fingerQuality\\\":74},\\\"2\\\":{\\\"fingerQuality\\\":86}},\\\"lrMetaData\\\":{},\\\"rtMetaData\\\":{\\\"1\\\":{\\\"fingerQuality\\\":76},\\\"2\\\":{\\\"fingerQuality\\\":91}},\\\"fpDeviceMnemonic\\\":\\\"Morpho-MSO1300E2\\\",\\\"lmMetaData\\\":{},\\\"liMetaData\\\":{\\\"1\\\":{\\\"fingerQuality\\\":104},\\\"2\\\":{\\\"fingerQuality\\\":113}},\\\"rpMetaData\\\":{},\\\"defaultFinger\\\":\\\"\\\",\\\"ri\\\":{\\\"1\\\":\\\"464d5200203230000000012c00000100019000c500c5010000001d2d408800417c5d8078004ffc5d808f00627c5d40db0062e05d808d0075f05d406c0081985d408f008c7c5d80c3008fd05d80810091f05d40ed0096d85d807f00a1c050406300a6b05d407600a8b84380b300ab505d40d100b2c45d40e600bbc85d808f00ce445080ac00cea85780cd00d7bc5d409b00dc344a401f00e1c44a809400e3a43c405900e8d85d800700ea405040eb00eac450403d00ef4c57409b00ef2c3c80be00efa85d808400ff6c4a806c010bec504011010dd043409e0112843c807a01156c43401a012ae03c404b0131644380d60138183c408b013c085080340141e83c40b001481043407a015b7c3c402d0160e83c40230167c43c80780169043c802f0172f03c80810172803c0000\\\",\\\"2\\\":\\\"464d5200203230000000011a00000100019000c500c501000000222a4078003c7c5d4068004df85d407a005b7c5d40c50062dc5d40760069ec578055007e985d40a7008fcc5d80630096d4438042009fb05d4060009f745040d6009fd05d405200a1b457809600a84c5d40b500b0c45d40ca00bec85d808d00c9ac5d807100cc5450407d00cc445080b000d3b85d80d800d3cc5d403900e1d85d407d00e12c4340cf00eac05d407d00ed904380a000eda85d801c00ef4c50806c00ef0c5040dd00fbc45d405c00fd604a40710109784a805c0110705080490117ec4a80310125644340520131fc4a40710135085040ba0138144a8021013ce043409201430c504044014ff443807a016b0043408101727c4340a90172043c0000\\\"},\\\"rmMetaData\\\":{},\\\"rm\\\":{},\\\"li\\\":{\\\"1\\\":\\\"464d520020323000000000fc00000100019000c500c50100000029258073001c105d40a90033f85740490052a05d4094005bfc5d406a0069185d80ac006be85d80360072a85d80c80075dc5d409e007cdc5d806f0083185d80b70091cc5d40d40091545d80eb0091d05d4084009aa850806a009f245d404200a4bc5d804700a4345d402600abb85d401100b2b84a406300c72c4a401100cc384a405000ce4043805c00d3304340eb00d3c05d80ba00d5b05d406500de905d802800e1c843807f00e1985d400e00eac443405200ef105080440123fc5040c5012e205d40d6013c1c5d40ae014b14504092014d085080c3016b1043806301817c430000\\\",\\\"2\\\":\\\"464d5200203230000000013200000100019000c500c5010000002c2e808b0012fc50405200190c5080ac001e745080810038f857406a005df85d80400069185d807f0070e85d409b0079e05d406f0081e05d40c80085dc5d8042008a1c5d40920093d05d40a90093545d40bc0093d05d8055009fa850804000a6245d401a00abbc5d801c00ab345d80df00c0cc5d802d00ce3443803d00ce2c4a404000d3905d40c300d3c05d805200d7a05d808f00dcb05d400c00e3d04a800a00e6cc4a804400e62050405000e8985d40e200e8c85d803d00ea884a402a00ed084a801c00eff85040cf00fbb45d400e00ff603c801a00ff504a40e20102b85d40d1011e2c5d80db01232c57809e012e205d40b5013c1c5d406f0152085040880152145080730159845080ae015d10504065016b003c0000\\\"},\\\"rp\\\":{}},\\\"socialMediaJson\\\":{\\\"whatsapp\\\":\\\"No\\\",\\\"smartphoneUser\\\":\\\"No\\\",\\\"facebook\\\":\\\"\\\",\\\"imo\\\":\\\"No\\\",\\\"viber\\\":\\\"No\\\",\\\"internetUser\\\":\\\"No\\\"},\\\"personDetailsFlag\\\":\\\"Yes\\\",\\\"personOid\\\":\\\"67060101-1526968949445\\\",\\\"status\\\":\\\"ApplicationSubmitted\\\"}}\"";
}
