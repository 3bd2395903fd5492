/*
 * Shows one configurable input screen, reads what the user enters or picks, and hands it back to
 * the calling activity as a comma-joined string. The caller passes a JSON string in the
 * WIDGET_COM_DATA_EXTRA extra. getUIInfo parses it into fields, registerUIComponents binds the
 * views, setUIInfo reveals the areas that match widgetType, and registerUIComponenEvents wires the
 * text watchers, editor actions and buttons. Each RESULT_OK finish happens inside
 * checkValidationForFields, which either shows error text or returns the value through
 * finishActivityWithResult. The watchers and the validator share selectionPosition,
 * maxLengthOfData and the rule arrays, so a change to one of them reaches all of them; the static
 * dialog helpers near the end use none of this instance state.
 */
package net.lorvorix.android.abs.commons.activities;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.textfield.TextInputLayout;
import com.viethoa.RecyclerViewFastScroller;
import com.viethoa.models.AlphabetItem;

import java.util.ArrayList;
import java.util.List;

import lombok.NonNull;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.commons.adapters.WidgetListAdapter;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.remittance.request.adapters.RecyclerViewAdapter;
import net.lorvorix.common.android.commons.PinEntryEditText;
import net.lorvorix.common.android.commons.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.lorvorix.common.android.commons.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.lorvorix.common.android.commons.keyboardvisibilityevent.Unregistrar;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * The widget type string picks the layout and the result format: 1 is a single text field, 2 is a
 * field plus a confirmation field, 3 is a selection only, 4 is a selection plus a field, 5 is two
 * fields, and 6 is the introducer choice between agent and looked-up customer.
 */
public class WidgetActivity extends BaseActivity {

    /**
     * Log tag used for the keyboard visibility messages written by updateKeyboardStatus.
     */
    private static final String SUB_TAG = WidgetActivity.class.getSimpleName();


    /**
     * Container areas that allUIVisibleGone hides and setUIInfo re-shows per widget type, plus the
     * two button rows that are swapped as the keyboard opens and closes.
     */
    private LinearLayout selectionLayoutArea, textInputLayoutArea, textInputLayoutConfirmArea, widgetMessageTextViewArea, textInputLayout2Area,introducerLayoutArea, btnArea, btnAreaForKeyHidden;
    private TextInputLayout textInputLayout, textInputLayoutConfirm, textInputLayout2;
    private LinearLayout nameportion;
    private EditText editText, editText2, editTextConfirm;
    private PinEntryEditText introducerPinEditText;
    private TextView introducerEditTextResult,introducerPinHintText,introducerIndexText,introducerTextViewinputError;
    private TextView erroTextPhotoIdType, textViewinputError,textViewinputErrorConfirm, widgetMessageTextView, textViewinputError2;
    private RadioGroup radioGroupIntroducer;
    private RadioButton radioBtnIntroducerIsAgent,radioBtnIntroducerIsCustomer;

    private LinearLayout  introducerTextLinearLayout;
    private RelativeLayout introducerTextInputLayout;

    private View widgetFirstNameArea, widgetLastNameArea;
    private TextWatcher editTextWatcher;
    private TextView photoIdtype,txtTitleIntroducerIsAgent;
    private ImageView imageView, introducerImageView, imageViewConfirm, imageView2;
    /**
     * Values read from the caller's JSON. inputText and widgetMessage stay "" when their keys are
     * absent; the other keys are required by getUIInfo.
     */
    private String title = "", selectionHint = "", selectionTextErrorText = "", inputText = "", inputTextHint = "", inputTextErrorText = "", inputTextHint2 = "", inputTextErrorText2 = "", widgetMessage = "";
    /**
     * right is the drawable shown as the end icon of a field whose text passes its rule. It stays
     * 0 unless setUIInfo matches one of its listed names, and passing 0 to
     * setCompoundDrawablesWithIntrinsicBounds shows no icon at all.
     */
    private int  maxLengthOfData2 = 36, right = 0;

    /**
     * Filled by the introducer lookup response and used to build the widget type 6 customer
     * result.
     */
    private String widgetType = "", widgetName = "", introducerName = "",  introducerBankAccountNo= "",introducerbankCustomerId= "",introducerCustomerId= "",introducerBranchId= "",introducerBranchName= "";
    private Button btnInputDone,btnInputDone2;

    /**
     * Field icon resource chosen in setUIInfo from widgetName, with man_1 as the default case.
     */
    private int iconRestId = R.drawable.background;

    /**
     * Rule arrays indexed by selectionPosition. That index comes from a position in
     * selectionValues, so each rule array needs at least as many entries as there are selection
     * values.
     */
    private String[] selectionValues, selectionTextValidationSLength, selectionTextValidationSLength2;
    private String[] selectionTextDigits, selectionTextDigits2;

    /**
     * Both start at 0, so index 0 rules apply before any selection is made. selectionPosition2 is
     * not reassigned anywhere in this class, so editText2 always uses entry 0 of the second rule
     * array.
     */
    private int selectionPosition = 0, selectionPosition2 = 0;


    /**
     * Initial input type of capital-letter text without suggestions. getUIInfo replaces it from
     * selectionTextDigits, and the selection dialog replaces it again.
     */
    private int inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;

    /**
     * Kept after getUIInfo so that setUIInfo can read the extra keys that only widget type 5
     * needs.
     */
    private JSONObject jsonObject;

    /**
     * Callback for materialInputDialogue, which receives the text typed into that dialog.
     */
    public interface MaterialInputDialogueListener {
        void onTextInput(String textInput);
    }
    /**
     * Recreated for each introducer lookup and dismissed on every result and error path.
     */
    private ProgressDialog progressDialog;
    /**
     * Length at which the watchers lock the field with a LengthFilter. getUIInfo sets it from the
     * first rule, setUIInfo adjusts it by widgetName, and the selection handler recomputes it.
     */
    private int maxLengthOfData = 36;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_commons_widget);
        // Runs before any view is bound, because setUIInfo and the watchers read the fields it
        // fills.
        getUIInfo();
        // getUIInfo calls finish when the JSON does not parse. Returning here skips view binding,
        // so nothing below touches views for a request that is already closing.
        if (isFinishing()) {
            return;
        }
        registerUIComponents();
        // Hides every area and error text first, so that setUIInfo only needs to reveal what the
        // current widget type uses.
        allUIVisibleGone();
        allUIVisibleHelperTextInvisible();
        // The listeners are registered before setUIInfo on purpose. The
        // editText.setText(inputText) call in setUIInfo then runs the watcher, so prefilled text
        // gets its name rows, check icon and length lock straight away.
        registerUIComponenEvents();
        setUIInfo();

        // Registered last, because updateKeyboardStatus reads btnArea and btnAreaForKeyHidden,
        // which must already be bound.
        initKeyboardVisivilityCheck();

    }

    /**
     * Handle returned by the keyboard listener registration. It stays null when onCreate returned
     * early.
     */
    private Unregistrar mUnregistrar;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Goes through unregister, which guards against null, because onDestroy also runs after an
        // early return in onCreate where register was never called.
        unregister();
    }

    /**
     * The null check keeps a second call from adding another listener. After registering, the
     * button rows are set once from the current keyboard state so that they are correct before the
     * first change event.
     */
    private void register() {
        if (mUnregistrar == null) {
            mUnregistrar = KeyboardVisibilityEvent.registerEventListener(
                    this,
                    new KeyboardVisibilityEventListener() {
                        @Override
                        public void onVisibilityChanged(boolean isOpen) {
                            updateKeyboardStatus(isOpen);
                        }
                    });
            boolean isOpen = KeyboardVisibilityEvent.isKeyboardVisible(this);
            updateKeyboardStatus(isOpen);
        }
    }

    private void unregister() {
        if(mUnregistrar != null) {
            mUnregistrar.unregister();
        }
    }

    private void initKeyboardVisivilityCheck() {
        register();
    }

    /**
     * Exactly one of the two button rows is visible at a time: btnArea while the keyboard is open
     * and btnAreaForKeyHidden while it is closed. The radio listener also calls this directly to
     * force one layout.
     */
    private void updateKeyboardStatus(boolean isOpen) {
        if(isOpen){
            LoggerUtils.d(SUB_TAG,"VISIBLE");
            btnArea.setVisibility(View.VISIBLE);
            btnAreaForKeyHidden.setVisibility(View.GONE);
        }else{
            LoggerUtils.d(SUB_TAG,"GONE");
            btnArea.setVisibility(View.GONE);
            btnAreaForKeyHidden.setVisibility(View.VISIBLE);
        }

    }

    /**
     * INVISIBLE rather than GONE keeps the space the error texts take up, so showing an error
     * later does not shift the fields.
     */
    private void allUIVisibleHelperTextInvisible() {
        erroTextPhotoIdType.setVisibility(View.INVISIBLE);
        textViewinputError.setVisibility(View.INVISIBLE);
        textViewinputErrorConfirm.setVisibility(View.INVISIBLE);
        textViewinputError2.setVisibility(View.INVISIBLE);
        introducerTextViewinputError.setVisibility(View.INVISIBLE);

    }

    private void allUIVisibleGone() {
        selectionLayoutArea.setVisibility(View.GONE);
        textInputLayoutArea.setVisibility(View.GONE);
        textInputLayoutConfirmArea.setVisibility(View.GONE);
        textInputLayout2Area.setVisibility(View.GONE);
        widgetMessageTextViewArea.setVisibility(View.GONE);
        introducerLayoutArea.setVisibility(View.GONE);
    }

    /**
     * The only way to cancel is the header back view, which returns RESULT_CANCELED with an empty
     * string.
     */
    @Override
    public void onBackPressed() {
        // Back press is ignored here.
    }

    private void registerUIComponenEvents() {

        // Main watcher for editText. It runs after every edit, including the programmatic setText
        // calls made by setUIInfo, by the selection handler and by the amount formatting.
        editTextWatcher = new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // In widget type 4 with no selection chosen yet, an edit clears any field error
                // left from an earlier validation.
                if (Integer.parseInt(widgetType.trim()) == 4 && photoIdtype.getText().toString().length()<=0) {
                    textViewinputError.setVisibility(View.INVISIBLE);
                    textViewinputError.setText("");
                }
                // Widget type 1 hides both name rows on each edit and re-shows them below only
                // when the split produces parts.
                if (Integer.parseInt(widgetType.trim()) == 1) {
                    widgetFirstNameArea.setVisibility(View.GONE);
                    widgetLastNameArea.setVisibility(View.GONE);
                    // setFilters replaces the whole filter array, so this AllCaps filter drops any
                    // LengthFilter set by an earlier pass, and the length lock further down can
                    // replace it in turn.
                    if (widgetName.contains("name") && s.toString().length() >= 0) {
                        editText.setFilters(new InputFilter[] { new InputFilter.AllCaps() });
                        String[] nameParts = AppUtils.givenAndFamilyName(s.toString());
                        // When both parts returned by givenAndFamilyName are non-empty, both rows
                        // are filled. When only the first part is non-empty, only the first-name
                        // row is shown.
                        if (nameParts[0] != null && nameParts[0].length() > 0 && nameParts[1] != null && nameParts[1].length() > 0) {
                            widgetLastNameArea.setVisibility(View.VISIBLE);
                            widgetFirstNameArea.setVisibility(View.VISIBLE);

                            ViewUtilities.addRowItem(widgetFirstNameArea, getString(R.string.label_2_numberpad), "", getResources().getString(R.string.hint_first_name), 0, nameParts[0], "", "", true, true, false);
                            ViewUtilities.addRowItem(widgetLastNameArea, getString(R.string.label_3_numberpad), "", getResources().getString(R.string.hint_last_name), 0, nameParts[1], "", "", true, true, false);
                        } else if (nameParts[0] != null && nameParts[0].length() > 0) {
                            widgetFirstNameArea.setVisibility(View.VISIBLE);
                            widgetLastNameArea.setVisibility(View.GONE);
                            ViewUtilities.addRowItem(widgetFirstNameArea, getString(R.string.label_2_numberpad), "", getResources().getString(R.string.hint_first_name), 0, nameParts[0], "", "", true, true, false);

                        }

                    }
                    // For names containing "singlemobile", input is capped at 11 characters.
                    // Reaching 11 shows the right drawable and returns early, which skips the
                    // amount, type 2, lock and validation steps below.
                    if(widgetName.contains("singlemobile")&&s.toString().length()>=1){

                        InputFilter inputFilter = new InputFilter.LengthFilter(11);
                        editText.setFilters(new InputFilter[] { inputFilter });
                       if(s.toString().length()==11){
                           editText.setCompoundDrawablesWithIntrinsicBounds(0, 0,  R.drawable.right, 0);
                           return;
                       }

                    }



                    if (widgetName.contains("email")) {
                        editText.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
                    }
                    // The unbraced if makes the following block its body, so the reformatting runs
                    // only when widgetName is "amount" (case ignored) and the text is non-empty.
                    if(widgetName.compareToIgnoreCase("amount")==0)
                    if (s.toString().length()!=0) {
                        // The watcher is removed before setText and re-added after it. Without
                        // this, setText would fire afterTextChanged again on the formatted text
                        // and call itself over and over.
                        editText.removeTextChangedListener(this);
                        editText.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma(s.toString()))));
                        widgetMessageTextView.setVisibility(View.VISIBLE);
                        try {
                            // The words text is built from the same formatted value, and an empty
                            // value falls back to "0.0". Parse failures are only logged and leave
                            // the message unchanged.
                            widgetMessageTextView.setText(AppUtils.getCurrencyToWordsInBengali(Double.valueOf(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma(s.toString())).length() > 0 ? AppUtils.formatTwoFractionPointComma(AppUtils.removeComma(s.toString())) : "0.0")));
                        } catch (NumberFormatException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // setText resets the caret, so it is moved back to the end to let typing
                        // continue after the reformatted text.
                        editText.setSelection(editText.getText().toString().length());
                        editText.addTextChangedListener(this);
                    }


                }
                // In widget type 2, the rule is checked once the text reaches maxLengthOfData. A
                // pass moves focus to the confirmation field and marks it when both already match;
                // a fail shows the error. Any other length hides the error.
                if (Integer.parseInt(widgetType.trim()) == 2) {
                    if (maxLengthOfData == s.toString().length()) {
                        boolean isValidMobile = WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength[selectionPosition]);
                        if (isValidMobile) {
                            editTextConfirm.requestFocus();
                            if (s.toString().equalsIgnoreCase(editTextConfirm.getText().toString())) {
                                editTextConfirm.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
                            }
                        } else {
                            textViewinputError.setVisibility(View.VISIBLE);
                            textViewinputError.setText(inputTextErrorText);
                        }
                    } else {
                        textViewinputError.setVisibility(View.INVISIBLE);
                        textViewinputError.setText("");
                    }
                }
                // Length lock: once the text is exactly maxLengthOfData characters long, a
                // LengthFilter of that size stops further typing. For example, with
                // maxLengthOfData 17 the filter becomes LengthFilter(17) at the 17th character.
                // Only the selection handler's empty filter array removes it again.
                if(s.length() == maxLengthOfData){
                    InputFilter inputFilter = new InputFilter.LengthFilter(s.length());
                    editText.setFilters(new InputFilter[] { inputFilter });
                }

                // The end icon follows the current rule on every edit. Because right stays 0 for
                // names not listed in setUIInfo, those fields show no icon either way.
                if (WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength[selectionPosition])) {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
                    editText.setError(null);
                    textViewinputError.setVisibility(View.INVISIBLE);
                } else {
                    editText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }
            }
        };

        // imvBackInNewHeader is not declared in this class; registerUIComponents binds it. It is
        // the cancel path, returning an empty string with RESULT_CANCELED.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithResult(RESULT_CANCELED, "");
            }
        });
        // Gaining focus forces the soft keyboard open and losing it hides it, which in turn drives
        // updateKeyboardStatus through the registered listener.
        editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
                }
            }
        });

        // DONE validates and consumes the action. In widget type 2, NEXT with valid text returns
        // false so the framework moves focus on to the confirmation field; with invalid text it
        // validates to show the error and consumes the action. For other types and actions, it
        // validates and returns false.
        editText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkValidationForFields();
                    return true;
                } else if (actionId == EditorInfo.IME_ACTION_NEXT) {
                    if (Integer.parseInt(widgetType.trim()) == 2) {
                        boolean isValidInputText = WidgetUtilities.isValid(editText.getText().toString().trim(), selectionTextValidationSLength[selectionPosition]);
                        if(isValidInputText) {
                            return false;
                        }else {
                            checkValidationForFields();
                            return true;
                        }
                    } else {
                        checkValidationForFields();
                    }
                    return false;
                } else {
                    checkValidationForFields();
                }
                return false;
            }
        });
        // Attached after the listeners above so that the later setText calls in setUIInfo are seen
        // by this watcher.
        editText.addTextChangedListener(editTextWatcher);

        editTextConfirm.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editTextConfirm.getWindowToken(), 0);
                }
            }
        });

        // Every editor action on the confirmation field runs the full validation; only DONE is
        // reported as consumed.
        editTextConfirm.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkValidationForFields();
                    return true;
                } else {
                    checkValidationForFields();
                }
                return false;
            }
        });

        editTextConfirm.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same length lock as editText, applied to the confirmation field with the shared
                // maxLengthOfData.
                if(s.length() == maxLengthOfData){
                    InputFilter inputFilter = new InputFilter.LengthFilter(s.length());
                    editTextConfirm.setFilters(new InputFilter[] { inputFilter });
                }
                // The check icon needs both a case-insensitive match with the trimmed first field
                // and a pass of the same rule. The icon is cleared when the confirmation text
                // fails the rule.
                if (s.toString().equalsIgnoreCase(editText.getText().toString().trim()) && WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength[selectionPosition])) {
                    editTextConfirm.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
                    editTextConfirm.setError(null);
                    textViewinputErrorConfirm.setVisibility(View.INVISIBLE);
                } else if (!WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength[selectionPosition])) {
                    editTextConfirm.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // In widget type 2, the confirmation text is checked only at the full length
                // maxLengthOfData; other lengths hide its error.
                if (Integer.parseInt(widgetType.trim()) == 2) {

                    if (maxLengthOfData == s.toString().length()) {
                        boolean isValidMobile = WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength[selectionPosition]);
                        if (isValidMobile) {
                            editTextConfirm.requestFocus();
                        } else {
                            textViewinputErrorConfirm.setVisibility(View.VISIBLE);
                            textViewinputErrorConfirm.setText(inputTextErrorText);
                        }
                    } else {
                        textViewinputErrorConfirm.setVisibility(View.INVISIBLE);
                        textViewinputErrorConfirm.setText("");
                    }
                }
            }
        });

        editText2.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(editText2.getWindowToken(), 0);
                }
            }
        });

        // Every editor action on the second field runs the full validation; only DONE is reported
        // as consumed.
        editText2.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkValidationForFields();
                    return true;
                } else {
                    checkValidationForFields();
                }
                return false;
            }
        });

        editText2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Lock for the second field, using maxLengthOfData2, which setUIInfo computes from
                // the second rule array.
                if(s.length() == maxLengthOfData2){
                    InputFilter inputFilter = new InputFilter.LengthFilter(s.length());
                    editText2.setFilters(new InputFilter[] { inputFilter });
                }

                // selectionTextValidationSLength2 is filled only by setUIInfo for widget type 5,
                // which is the only type that shows this field.
                if (WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength2[selectionPosition2])) {
                    editText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
                    editText2.setError(null);
                    textViewinputError2.setVisibility(View.INVISIBLE);
                } else if (!WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength2[selectionPosition2])) {
                    editText2.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

            }
        });

        // Acts only in widget type 6. Agent hides and disables the number input, clears it, and
        // forces the closed-keyboard button row. Customer shows the input when the entry text has
        // no "(", then focuses it and forces the open-keyboard button row.
        radioGroupIntroducer.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(Integer.parseInt(widgetType.trim()) == 6) {
                    switch (checkedId) {
                        case R.id.radioBtnIntroducerIsAgent:

                            introducerTextInputLayout.setEnabled(false);
                            introducerTextInputLayout.setVisibility(View.GONE);
                            introducerIndexText.setVisibility(View.INVISIBLE);
                            introducerEditTextResult.setVisibility(View.GONE);
                            introducerPinEditText.setText("");
                            updateKeyboardStatus(false);
                            break;
                        case R.id.radioBtnIntroducerIsCustomer:
                            if(!introducerPinEditText.getText().toString().contains("("))
                            {
                                introducerTextInputLayout.setEnabled(true);
                                introducerTextInputLayout.setVisibility(View.VISIBLE);
                                introducerIndexText.setVisibility(View.VISIBLE);
                                introducerEditTextResult.setVisibility(View.VISIBLE);
                            }
                            introducerPinEditText.requestFocus();

                            updateKeyboardStatus(true);
                            break;
                    }
                }
            }
        });

        introducerPinEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(introducerPinEditText.getWindowToken(), 0);
                }
            }
        });

        introducerPinEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    checkValidationForFields();
                    return true;
                } else {
                    checkValidationForFields();
                }
                return false;
            }
        });

        // Watches the introducer entry. Each edit clears the error, updates the end icon from the
        // current rule, and may start the lookup.
        introducerPinEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Length lock for the introducer entry, using the same maxLengthOfData as
                // editText.
                if(s.length() == maxLengthOfData) {
                    InputFilter inputFilter = new InputFilter.LengthFilter(s.length());
                    introducerPinEditText.setFilters(new InputFilter[] { inputFilter });
                }

                introducerTextViewinputError.setVisibility(View.INVISIBLE);
               introducerTextViewinputError.setError("");
                if (WidgetUtilities.isValid(s.toString(), selectionTextValidationSLength[selectionPosition])) {
                   introducerPinEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, right, 0);
                    introducerPinEditText.setError(null);
                } else {
                    introducerPinEditText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                }

                // The lookup starts each time the text is exactly 13 characters long, the same
                // limit that registerUIComponents sets with setMaxLength(13).
                if(s.length()==13){
                    introducerForSubmitApiRequest(s.toString());
                }

            }
        });
        // Tapping a label checks its radio button, which runs the radio group listener with the
        // same effect as tapping the button itself.
        txtTitleIntroducerIsAgent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioBtnIntroducerIsAgent.setChecked(true);
            }
        });

        introducerTextLinearLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioBtnIntroducerIsCustomer.setChecked(true);
            }
        });

        introducerPinHintText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                radioBtnIntroducerIsCustomer.setChecked(true);
            }
        });

        // Opens the value list and hides any earlier selection error first, so a new choice starts
        // without one.
        photoIdtype.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                erroTextPhotoIdType.setVisibility(View.INVISIBLE);
                WidgetUtilities.selectionDialog(WidgetActivity.this, selectionValues, new WidgetUtilities.SelectionListener() {
                    @Override
                    public void onItemClick(AlertDialog selectionDialog, AdapterView<?> adapterView, View view, int position, long l) {
                        // Picking an item recomputes the length limit and clears the field before
                        // the input type is switched. The text typed for the previous type is
                        // discarded, and so is the length lock it may have reached.
                        selectionPosition = position;
                        maxLengthOfData = WidgetUtilities.maxFrom(selectionTextValidationSLength[selectionPosition]);
                        photoIdtype.setText(selectionValues[selectionPosition]);
                        photoIdtype.setTextColor(getResources().getColor(R.color.primary_text));
                        // Clearing the filters removes any length lock from the earlier type. The
                        // following setText("") then runs the watcher with empty text.
                        editText.setFilters(new InputFilter[0]);
                        editText.setText("");
                        // The digits string sets the keyboard: one containing "a" gives
                        // capital-letter text, else one containing "0" gives numbers (with
                        // decimals for "amount"), and anything else gives capital-letter text.
                        // This is the same rule that getUIInfo applies.
                        if (selectionTextDigits[selectionPosition].contains("a")) {
                            inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                        } else if (selectionTextDigits[selectionPosition].contains("0")) {
                            if(widgetName.compareToIgnoreCase("amount") == 0){
                                inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                            }else{
                                inputType = InputType.TYPE_CLASS_NUMBER;
                            }
                        } else {
                            inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
                        }
                        editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        editText.setError(null);
                        selectionDialog.dismiss();
                    }
                });
            }
        });

        // Each branch fires an editor action on a field instead of validating directly, so that
        // the button follows the same path as the keyboard keys. In widget type 2 with valid text,
        // NEXT is sent when the first field has focus and DONE when the confirmation field has it;
        // when neither has focus, nothing happens.
        btnInputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (Integer.parseInt(widgetType.trim()) == 2) {
                    boolean isValidInputText = WidgetUtilities.isValid(editText.getText().toString().trim(),  selectionTextValidationSLength[selectionPosition]);
                    if (isValidInputText) {
                        if (editText.isFocused()) {
                            editText.onEditorAction(EditorInfo.IME_ACTION_NEXT);
                        } else if (editTextConfirm.isFocused()) {
                            editTextConfirm.onEditorAction(EditorInfo.IME_ACTION_DONE);
                        }
                    } else {
                        editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                    }
                } else if(Integer.parseInt(widgetType.trim()) == 6) {
                    introducerPinEditText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                } else {
                    editText.onEditorAction(EditorInfo.IME_ACTION_DONE);
                }
            }
        });

        // Second button in the other row, so the action works with the keyboard both open and
        // closed.
        btnInputDone2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                btnInputDone.performClick();
            }
        });
    }

    /**
     * Shows a progress dialog that cannot be cancelled, then calls the introducer endpoint with
     * header, meta and body strings built from the entered text. The callback fills the introducer
     * fields and the result text, or shows an error.
     */
    private void introducerForSubmitApiRequest(String bankAccountNo) {


        progressDialog = new ProgressDialog(WidgetActivity.this);
        progressDialog.setMessage("Getting introducer informations");
        progressDialog.setCancelable(false);
        progressDialog.show();

        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_GET_INTRODUCER,
                CustomerCreationRequestModelCreator.getHeaderForIntroducer(WidgetActivity.this).toString(),
                CustomerCreationRequestModelCreator.getMetaForIntroducer().toString(),
                CustomerCreationRequestModelCreator.getBodyForIntroducer(bankAccountNo).toString(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        try {

                            // The response must hold a body object with customerName,
                            // bankCustomerId and branchOid. A missing key throws at that line, so
                            // fields already assigned above it keep their new values while the
                            // catch shows the error.
                            introducerName = new JSONObject(result).getJSONObject("body").getString("customerName");
                            introducerCustomerId =  new JSONObject(result).getJSONObject("body").getString("bankCustomerId");
                            introducerBranchId =  new JSONObject(result).getJSONObject("body").getString("branchOid");
                            introducerBankAccountNo = bankAccountNo;

                            // The "name (number)" form puts a "(" into the result text;
                            // checkValidationForFields uses that "(" as proof that a lookup
                            // succeeded.
                            introducerEditTextResult.setText(introducerName + " ("+bankAccountNo+")\n" + introducerBranchId +"\n"+introducerBranchName);
                            // Clearing the entry runs its watcher with empty text, which hides the
                            // error and the icon; at length 0 no new lookup starts.
                            introducerPinEditText.setText("");
                            progressDialog.dismiss();
                        } catch (JSONException e) {
                            e.printStackTrace();
                            progressDialog.dismiss();
                            introducerTextViewinputError.setText("Couldn't established connection!");
                            introducerTextViewinputError.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        progressDialog.dismiss();
                        introducerTextViewinputError.setText("Couldn't find any introducer!");
                        introducerTextViewinputError.setVisibility(View.VISIBLE);

                    }
                }
        ).execute();
    }

    /**
     * Builds a non-cancelable list dialog with an A to Z fast scroller. Each letter item starts
     * with the value passed to its constructor. For every non-blank value, the first time a first
     * letter appears, the matching letter item's position is set to that value's index. For
     * example, ["Apple", "Avocado", "Banana"] sets A to 0 and B to 2, and every other letter keeps
     * its constructor value.
     */
    public static void selectionDialogWithAllAlphabet(Activity context, final List<String> selectionValues, final WidgetUtilities.SelectionListener selectionListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.selection_dialog_style);
        final AlertDialog selectionDialog = builder.create();
        LayoutInflater inflater = selectionDialog.getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.selection_dialog_layout_alphabet2, null);
        RecyclerView mRecyclerView = (RecyclerView) dialoglayout.findViewById(R.id.my_recycler_view);
        RecyclerViewFastScroller fastScroller = (RecyclerViewFastScroller) dialoglayout.findViewById(R.id.fast_scroller);

         List<AlphabetItem> mAlphabetItems = new ArrayList<>();
        for (int i = 0; i < 26; i++) {
            String word = "" + ((char) ('A' + i));
            mAlphabetItems.add(new AlphabetItem(1000+i, word, false));
        }

        List<String> strAlphabets = new ArrayList<>();
        for (int i = 0; i < selectionValues.size(); i++) {
            String name = selectionValues.get(i);
            if (name == null || name.trim().isEmpty())
                continue;
            String word = name.substring(0, 1);
            if (!strAlphabets.contains(word)) {
                strAlphabets.add(word);
                for (int k = 0; k < 26; k++) {
                    if (mAlphabetItems.get(k).word.equalsIgnoreCase(word)) {
                        mAlphabetItems.get(k).position=i;
                    }
                }
            }
        }


        mRecyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The adapter receives the dialog and the listener, so an item click can pass the dialog
        // on for the listener to dismiss.
        mRecyclerView.setAdapter(new RecyclerViewAdapter(selectionValues,selectionDialog,selectionListener));
        fastScroller.setRecyclerView(mRecyclerView);
        fastScroller.setUpAlphabet(mAlphabetItems);

        for (int i = 0; i < 26; i++) {
            Log.d("MAINACTIVITY", mAlphabetItems.get(i).word + ", "+mAlphabetItems.get(i).position);
        }

        // The dialog cannot be cancelled, so it closes only when code dismisses it.
        selectionDialog.setCancelable(false);
        selectionDialog.setView(dialoglayout);
        selectionDialog.show();
    }

    /**
     * Opens an input dialog that passes a 0 to 25 range for the input and asks for capital letters
     * with no suggestions. The positive input callback hands the text to the listener and then
     * dismisses; "NO" dismisses without calling the listener.
     */
    public static void materialInputDialogue(Context context, String title, String content, final MaterialInputDialogueListener materialInputDialogueListener) {
        new MaterialDialog.Builder(context)
                .title(title)
                .content(content)
                .widgetColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .positiveColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .inputRangeRes(0, 25, R.color.material_red_400)
                .inputType(InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS)
                .input(0, 0, new MaterialDialog.InputCallback() {
                    @Override
                    public void onInput(MaterialDialog dialog, CharSequence input) {
                        materialInputDialogueListener.onTextInput(input.toString());
                        dialog.dismiss();
                    }
                })
                .negativeText("NO")
                .negativeColor(context.getResources().getColor(R.color.colorPrimaryLight))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Plain list version of the selection dialog. Clicks are forwarded along with the dialog, and
     * since the dialog cannot be cancelled, the listener is responsible for dismissing it.
     */
    public  static void selectionDialog(Context context, String[] selectionValues, final WidgetUtilities.SelectionListener selectionListener) {
        final AlertDialog.Builder builder = new AlertDialog.Builder(context, R.style.selection_dialog_style);
        final AlertDialog selectionDialog = builder.create();
        LayoutInflater inflater = selectionDialog.getLayoutInflater();
        final View dialoglayout = inflater.inflate(R.layout.selection_dialog_layout, null);
        ListView selectionListView = (ListView) dialoglayout.findViewById(R.id.selectionListView);
        selectionListView.setAdapter(new WidgetListAdapter(context, selectionValues));
        selectionListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                selectionListener.onItemClick(selectionDialog, adapterView, view, position, l);
            }
        });
        selectionDialog.setCancelable(false);
        selectionDialog.setView(dialoglayout);
        selectionDialog.show();
    }

    /**
     * Computes whether a selection exists and whether the fields pass, applies the amount,
     * confirmation and introducer overrides, shows errors, and finishes with RESULT_OK only when
     * the current type's conditions hold. If any condition fails, the screen stays open.
     */
    private void checkValidationForFields() {

        // A selection counts as made once photoIdtype shows non-blank text.
        boolean isValidSelected = (photoIdtype.getText().toString().trim().length() > 0) ? true : false;
        boolean isValidInputText = WidgetUtilities.isValid(editText.getText().toString().trim(), selectionTextValidationSLength[selectionPosition]);
        boolean isValidInputText2 = false;

        // For "amount", a trailing "." is padded before checking, so "12." is validated as
        // "12.00". The value must also be above 0. Because && short-circuits, parseDouble only
        // runs after isValid has passed, so empty text never reaches it.
        if(Integer.parseInt(widgetType.trim()) == 1  && widgetName.compareToIgnoreCase("amount") == 0){
            String amountValue = editText.getText().toString().trim();
            if(amountValue.length() > 0){
                amountValue = amountValue.charAt(amountValue.length()-1)=='.' ? amountValue+"00": amountValue;
            }
            isValidInputText = WidgetUtilities.isValid(AppUtils.removeComma(amountValue), selectionTextValidationSLength[selectionPosition]) && (Double.parseDouble(AppUtils.removeComma(amountValue)) > 0 ) ? true : false;
        }

        // Same padding as "amount", but 0 is accepted, so "0" passes when the rule allows it.
        if(Integer.parseInt(widgetType.trim()) == 1  && widgetName.compareToIgnoreCase("zeroInitialDeposit") == 0){
            String amountValue = editText.getText().toString().trim();
            if(amountValue.length() > 0){
                amountValue = amountValue.charAt(amountValue.length()-1)=='.' ? amountValue+"00": amountValue;
            }
            isValidInputText = WidgetUtilities.isValid(AppUtils.removeComma(amountValue), selectionTextValidationSLength[selectionPosition]) && (Double.parseDouble(AppUtils.removeComma(amountValue)) >= 0 ) ? true : false;
        }

        // "vatamount" follows the same rule as "zeroInitialDeposit": padded, then accepted at 0 or
        // above.
        if(Integer.parseInt(widgetType.trim()) == 1  && widgetName.compareToIgnoreCase("vatamount") == 0){
            String amountValue = editText.getText().toString().trim();
            if(amountValue.length() > 0){
                amountValue = amountValue.charAt(amountValue.length()-1)=='.' ? amountValue+"00": amountValue;
            }
            isValidInputText = WidgetUtilities.isValid(AppUtils.removeComma(amountValue), selectionTextValidationSLength[selectionPosition]) && (Double.parseDouble(AppUtils.removeComma(amountValue)) >= 0 ) ? true : false;
        }

        // In widget type 2, valid text still fails unless it matches the confirmation field
        // (trimmed, case ignored). In widget type 6, agent always passes and customer passes only
        // after a successful lookup; when no radio is checked, the editText result is kept.
        if (isValidInputText && Integer.parseInt(widgetType.trim()) == 2) {
            isValidInputText = editText.getText().toString().trim().equalsIgnoreCase(editTextConfirm.getText().toString().trim()) ? true : false;
        } else if(Integer.parseInt(widgetType.trim()) == 6) {
            if(radioGroupIntroducer.getCheckedRadioButtonId() == R.id.radioBtnIntroducerIsAgent){
                isValidInputText = true;
            }else if(radioGroupIntroducer.getCheckedRadioButtonId() == R.id.radioBtnIntroducerIsCustomer) {
                // A found introducer is shown as "name (account no)".
                isValidInputText = introducerEditTextResult.getText().toString().contains("(");
            }
        }
        // The selection error is set for every type. In types without a selection area that area
        // is GONE, so the text is not seen.
        if (!isValidSelected) {
            erroTextPhotoIdType.setText(selectionTextErrorText);
            erroTextPhotoIdType.setVisibility(View.VISIBLE);

        }
        // The field error appears only under the field that has focus; when no field has focus, a
        // failed check shows nothing.
        if (!isValidInputText) {
            if (editText.isFocused()) {
                textViewinputError.setVisibility(View.VISIBLE);
                textViewinputError.setText(inputTextErrorText);
            } else if (editTextConfirm.isFocused()) {
                textViewinputErrorConfirm.setVisibility(View.VISIBLE);
                textViewinputErrorConfirm.setText(inputTextErrorText);
            }else if (introducerPinEditText.isFocused()) {
                introducerTextViewinputError.setVisibility(View.VISIBLE);
                introducerTextViewinputError.setText(inputTextErrorText);
            }
        }

        // Only widget type 5 checks the second field, against entry selectionPosition2 of the
        // second rule array.
        if (Integer.parseInt(widgetType.trim()) == 5) {
            isValidInputText2 = WidgetUtilities.isValid(editText2.getText().toString().trim(), selectionTextValidationSLength2[selectionPosition2]);

            if (!isValidInputText2 && editText2.isFocused()) {
                textViewinputError2.setVisibility(View.VISIBLE);
                textViewinputError2.setText(inputTextErrorText2);
            }
        }

        switch (Integer.parseInt(widgetType.trim())) {

            case 1:
                if (isValidInputText) {
                    // Amounts are normalised to two decimals before returning: "12" becomes
                    // "12.00", "12.5" becomes "12.50", "12." becomes "12.00", and "12.50" stays as
                    // it is. Commas are then removed from the result.
                    if(Integer.parseInt(widgetType.trim()) == 1  && widgetName.compareToIgnoreCase("amount") == 0){
                        String amountValue = editText.getText().toString().trim();
                        if (amountValue.length() > 0) {
                            if(amountValue.contains(".")){
                                if( amountValue.charAt(amountValue.length()-1)=='.'){
                                    amountValue = amountValue+"00";
                                }else if(amountValue.charAt(amountValue.length()-2)=='.'){
                                    amountValue = amountValue+"0";
                                }
                            }else{
                                amountValue = amountValue+".00";
                            }

                        }
                        finishActivityWithResult(RESULT_OK, widgetType + "," + AppUtils.removeComma(amountValue));
                    }else {
                        finishActivityWithResult(RESULT_OK, widgetType + "," + editText.getText().toString().trim());
                    }
                }
                break;
            case 2:
                if (isValidInputText) {
                    finishActivityWithResult(RESULT_OK, widgetType + "," + editText.getText().toString().trim());
                }
                break;
            // Widget type 3 returns the selected text, as in "3,<selection>".
            case 3:
                if (isValidSelected) {
                    finishActivityWithResult(RESULT_OK, widgetType + "," + photoIdtype.getText().toString().trim());
                }
                break;
            case 4:
                // Widget type 4 needs both a selection and valid text, and returns
                // "4,<selection>,<text>".
                if (isValidSelected && isValidInputText) {

                    finishActivityWithResult(RESULT_OK, widgetType + "," + photoIdtype.getText().toString().trim() + "," + editText.getText().toString().trim());
                }
                break;
            // Widget type 5 needs both fields to pass and returns "5,<text>,<text2>".
            case 5:
                if (isValidInputText && isValidInputText2) {

                    finishActivityWithResult(RESULT_OK, widgetType + "," + editText.getText().toString().trim() + "," + editText2.getText().toString().trim());
                }
                break;

            case 6:


                if (isValidInputText) {
                    // Agent returns "6,Agent". Customer returns the name, the looked-up number and
                    // the customer id taken from the last successful lookup.
                    if(radioGroupIntroducer.getCheckedRadioButtonId() == R.id.radioBtnIntroducerIsAgent){
                        finishActivityWithResult(RESULT_OK, widgetType + ","+"Agent");

                    }else if(radioGroupIntroducer.getCheckedRadioButtonId() == R.id.radioBtnIntroducerIsCustomer) {
                        finishActivityWithResult(RESULT_OK, widgetType + "," + introducerName + "," + introducerBankAccountNo +","+introducerCustomerId);
                    }
                }
                break;
            // Any other widget type never finishes from here, so only the header back view can
            // close the screen.
            default:
        }

    }

    /**
     * Hides the keyboard, puts the result under the same extra key the request used, and finishes.
     * The null check is needed because getUIInfo calls this before registerUIComponents binds
     * editText.
     */
    private void finishActivityWithResult(int resultCode, String returnResult) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (editText != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
        Intent resultData = new Intent();
        resultData.putExtra("WIDGET_COM_DATA_EXTRA", returnResult);
        setResult(resultCode, resultData);
        finish();
    }

    /**
     * Binds every view by id. It must run before allUIVisibleGone, setUIInfo and the listener
     * setup, which all dereference these fields.
     */
    private void registerUIComponents() {

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        btnArea = (LinearLayout) findViewById(R.id.btnArea);
        btnAreaForKeyHidden = (LinearLayout) findViewById(R.id.btnAreaForKeyHidden);
        radioGroupIntroducer = (RadioGroup) findViewById(R.id.radioGroupIntroducer);
        radioBtnIntroducerIsAgent = (RadioButton)findViewById(R.id.radioBtnIntroducerIsAgent);
        radioBtnIntroducerIsCustomer = (RadioButton) findViewById(R.id.radioBtnIntroducerIsCustomer);
        textViewinputError = (TextView) findViewById(R.id.textViewinputError);
        editText = (EditText) findViewById(R.id.editText);
        textInputLayout = (TextInputLayout) findViewById(R.id.textInputLayout);
        imageView = (ImageView) findViewById(R.id.imageView);
        textInputLayoutConfirm = (TextInputLayout) findViewById(R.id.textInputLayoutConfirm);
        editTextConfirm = (EditText) findViewById(R.id.editTextConfirm);
        textViewinputErrorConfirm = (TextView) findViewById(R.id.textViewinputErrorConfirm);
        imageViewConfirm = (ImageView) findViewById(R.id.imageViewConfirm);


        introducerPinEditText = (PinEntryEditText) findViewById(R.id.introducerPinEditText);
        introducerEditTextResult = (TextView) findViewById(R.id.introducerEditTextResult);
        introducerPinHintText = (TextView) findViewById(R.id.introducerPinHintText);
        introducerIndexText = (TextView) findViewById(R.id.introducerIndexText);
        introducerTextViewinputError = (TextView) findViewById(R.id.introducerTextViewinputError);
        txtTitleIntroducerIsAgent = (TextView) findViewById(R.id.txtTitleIntroducerIsAgent);
        introducerTextLinearLayout = (LinearLayout) findViewById(R.id.introducerTextLinearLayout);
        introducerTextInputLayout = (RelativeLayout) findViewById(R.id.introducerTextInputLayout);
        introducerImageView = (ImageView) findViewById(R.id.introducerImageView);

        textInputLayout2 = (TextInputLayout) findViewById(R.id.textInputLayout2);
        editText2 = (EditText) findViewById(R.id.editText2);
        textViewinputError2 = (TextView) findViewById(R.id.textViewinputError2);
        imageView2 = (ImageView) findViewById(R.id.imageView2);
        photoIdtype = (TextView) findViewById(R.id.photoIdtype);
        erroTextPhotoIdType = (TextView) findViewById(R.id.erroTextPhotoIdType);
        selectionLayoutArea = (LinearLayout) findViewById(R.id.selectionAreaLayout);
        textInputLayoutArea = (LinearLayout) findViewById(R.id.textInputLayoutArea);
        nameportion = (LinearLayout) findViewById(R.id.nameportion);
        textInputLayoutConfirmArea = (LinearLayout) findViewById(R.id.textInputLayoutConfirmArea);
        textInputLayout2Area = (LinearLayout) findViewById(R.id.textInputLayout2Area);
        widgetMessageTextViewArea = (LinearLayout) findViewById(R.id.widgetMessageTextViewArea);
        introducerLayoutArea = (LinearLayout) findViewById(R.id.introducerLayoutArea);
        widgetMessageTextView = (TextView) findViewById(R.id.widgetMessageTextView);
        widgetFirstNameArea = (View) findViewById(R.id.widgetFirstNameArea);
        widgetLastNameArea = (View) findViewById(R.id.widgetLastNameArea);
        btnInputDone = (Button) findViewById(R.id.btnInputDone);
        btnInputDone2 = (Button) findViewById(R.id.btnInputDone2);

        widgetFirstNameArea.setVisibility(View.GONE);
        widgetLastNameArea.setVisibility(View.GONE);

        introducerPinEditText.setmLineExtendedStrokeSelected(8.0F);
        // This 13-character limit matches the length at which the introducer watcher starts the
        // lookup.
        introducerPinEditText.setMaxLength(13);
    }

    /**
     * Only the listed names get the check drawable; for every other name right stays 0 and the
     * watchers never show an end icon.
     */
    private void setUIInfo() {
        if (widgetName.equalsIgnoreCase("nid") || widgetName.equalsIgnoreCase("passport") || widgetName.equalsIgnoreCase("drivinglicence") || widgetName.equalsIgnoreCase("birthregno") || widgetName.equalsIgnoreCase("mobileno") || widgetName.equalsIgnoreCase("accountno")) {
            right = R.drawable.right;
        }
        // Names are matched after lowercasing. Passport adds 2 and mobileno adds 3 to the lock
        // length taken from the first rule, so a base of 10 becomes 12 or 13.
        switch (widgetName.toLowerCase()) {
            case "nid":
                iconRestId = R.drawable.photo_id_no;
                break;
            case "passport":
                iconRestId = R.drawable.photo_id_no;
                maxLengthOfData+= 2;
                break;
            case "drivinglicence":
                iconRestId = R.drawable.photo_id_no;
                break;
            case "birthregno":
                iconRestId = R.drawable.photo_id_no;
                break;
            case "mobileno":
                iconRestId = R.drawable.cell;
                maxLengthOfData +=3;
                break;
            case "customername":
                iconRestId = R.drawable.man_1;
                break;
            case "sendername":
                iconRestId = R.drawable.icon_sender_name;
                break;
            case "tt":
                iconRestId = R.drawable.icon_pin;
                break;
            case "pin":
                iconRestId = R.drawable.icon_pin;
                break;
            case "amount":
                iconRestId = R.drawable.taka;
                break;
            case "accountno":
                iconRestId = R.drawable.man_1;
                break;
            default:
                iconRestId = R.drawable.man_1;
        }
        setTitle(title);
        widgetMessageTextView.setText(widgetMessage);
        photoIdtype.setHint(selectionHint);
        // The keyboard type from getUIInfo is combined with the no-suggestion and visible-password
        // flags, the same way the selection handler does it.
        editText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        imageView.setImageDrawable(getResources().getDrawable(iconRestId));
        textInputLayout.setHintTextAppearance(R.style.TextAppearence_TextInputLayout_Blue);
        textInputLayout.setBackgroundResource(R.drawable.rounded_background_widget);
        textInputLayout.setHint(inputTextHint);
        // The message area is shown for every widget type, even when widgetMessage is "".
        widgetMessageTextViewArea.setVisibility(View.VISIBLE);
        // In widget type 1, every branch prefills inputText. birthregno and amount then override
        // the lock length to 17 and 18. Because this happens after setText, the watcher pass
        // triggered by the prefill still uses the earlier length.
        if (Integer.parseInt(widgetType.trim()) == 1) {
            textInputLayoutArea.setVisibility(View.VISIBLE);
            if (widgetName.contains("name")) {
                nameportion.setVisibility(View.VISIBLE);
                editText.setText(inputText);
            }else if(widgetName.compareToIgnoreCase("nid")== 0){
                editText.setText(inputText);
            } else if (widgetName.compareToIgnoreCase("business")== 0) {
                editText.setText(inputText);

            }else if(widgetName.compareToIgnoreCase("accountno")== 0){
                editText.setText(inputText);
            } else if(widgetName.compareToIgnoreCase("passport")== 0) {
                editText.setText(inputText);
            }else if(widgetName.compareToIgnoreCase("birthregno")== 0){
                editText.setText(inputText);
                maxLengthOfData = 17;
            } else if (widgetName.compareToIgnoreCase("drivinglicence")== 0) {
                editText.setText(inputText);
            } else if (widgetName.compareToIgnoreCase("amount")== 0) {
                editText.setText(inputText);
                maxLengthOfData = 18;
            }else {
                editText.setText(inputText);
            }

            // Requesting focus runs the focus listener, which opens the keyboard and switches the
            // button row.
            editText.requestFocus();
        } else if (Integer.parseInt(widgetType.trim()) == 2) {
            // Only mobileno is prefilled in widget type 2. The confirmation field copies the
            // keyboard type and icon, and its hint wraps inputTextHint between two string
            // resources.
            if(widgetName.compareToIgnoreCase("mobileno")==0) {
                editText.setText(inputText);
            }
            textInputLayoutArea.setVisibility(View.VISIBLE);
            textInputLayoutConfirmArea.setVisibility(View.VISIBLE);
            textInputLayoutConfirm.setHintTextAppearance(R.style.TextAppearence_TextInputLayout_Blue);
            textInputLayoutConfirm.setBackgroundResource(R.drawable.rounded_background_widget);
            textInputLayoutConfirm.setHint(getResources().getString(R.string.lbl_re_enter) + " " + inputTextHint + " " + getResources().getString(R.string.lbl_give));
            editTextConfirm.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            imageViewConfirm.setImageDrawable(getResources().getDrawable(iconRestId));
        } else if (Integer.parseInt(widgetType.trim()) == 3) {
            // Widget type 3 shows only the selection area, so the result depends only on
            // photoIdtype.
            selectionLayoutArea.setVisibility(View.VISIBLE);

        } else if (Integer.parseInt(widgetType.trim()) == 4) {
            textInputLayoutArea.setVisibility(View.VISIBLE);
            selectionLayoutArea.setVisibility(View.VISIBLE);
        } else if (Integer.parseInt(widgetType) == 5) {
            textInputLayoutArea.setVisibility(View.VISIBLE);
            textInputLayout2Area.setVisibility(View.VISIBLE);
            try {
                inputTextHint2 = jsonObject.getString("inputTextHint2");
                selectionTextValidationSLength2 = toStringArray(jsonObject.getJSONArray("selectionTextValidationSLength2"));
                selectionTextDigits2 = toStringArray(jsonObject.getJSONArray("selectionTextDigits2"));
                inputTextErrorText2 = jsonObject.getString("inputTextErrorText2");

                editText2.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                imageView2.setImageDrawable(getResources().getDrawable(iconRestId));
                textInputLayout2.setHintTextAppearance(R.style.TextAppearence_TextInputLayout_Blue);
                textInputLayout2.setBackgroundResource(R.drawable.rounded_background_widget);
                textInputLayout2.setHint(inputTextHint2);
                maxLengthOfData2 = WidgetUtilities.maxFrom(selectionTextValidationSLength2[selectionPosition2]);
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else if (Integer.parseInt(widgetType.trim()) == 6) {
            introducerLayoutArea.setVisibility(View.VISIBLE);
            introducerPinEditText.setInputType(inputType | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            introducerImageView.setImageDrawable(getResources().getDrawable(iconRestId));
            introducerTextInputLayout.setBackgroundResource(R.drawable.rounded_background_widget);
            introducerTextInputLayout.setEnabled(false);
            introducerTextInputLayout.setVisibility(View.GONE);
            introducerIndexText.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Reads the request JSON. The keys read with getString or getJSONArray are required, and a
     * parse failure cancels the screen. The keyboard type and lock length come from entry 0 of the
     * digit and rule arrays, so both must be non-empty.
     */
    private void getUIInfo() {
        try {
            jsonObject = new JSONObject(getIntent().getStringExtra("WIDGET_COM_DATA_EXTRA"));

            title = jsonObject.getString("title");
            selectionHint = jsonObject.getString("selectionHint");
            selectionValues = toStringArray(jsonObject.getJSONArray("selectionValues"));
            selectionTextErrorText = jsonObject.getString("selectionTextErrorText");
            inputTextHint = jsonObject.getString("inputTextHint");
            inputText = jsonObject.has("inputText") ? jsonObject.getString("inputText") : "";
            selectionTextValidationSLength = toStringArray(jsonObject.getJSONArray("selectionTextValidationSLength"));
            selectionTextDigits = toStringArray(jsonObject.getJSONArray("selectionTextDigits"));
            inputTextErrorText = jsonObject.getString("inputTextErrorText");
            widgetMessage = jsonObject.has("widgetMessage") ? jsonObject.getString("widgetMessage") : "";
            widgetType = jsonObject.getString("widgetType");
            widgetName = jsonObject.getString("widgetName");
            if (selectionTextDigits[selectionPosition].contains("a")) {
                inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            } else if (selectionTextDigits[selectionPosition].contains("0")) {
                if(widgetName.compareToIgnoreCase("amount") == 0){
                    inputType = InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL;
                }else{
                    inputType = InputType.TYPE_CLASS_NUMBER;
                }
            } else {
                inputType = InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS;
            }
            maxLengthOfData = WidgetUtilities.maxFrom(selectionTextValidationSLength[selectionPosition]);

        } catch (JSONException e) {
            e.printStackTrace();
            // finish() only schedules teardown, so onCreate checks isFinishing and skips its
            // remaining steps; the views are not bound yet at this point.
            finishActivityWithResult(RESULT_CANCELED, "");
        }
    }

    /**
     * Returns null for null input. Otherwise each entry is read with optString, so a number entry
     * such as 5 becomes "5".
     */
    public static String[] toStringArray(JSONArray array) {
        if (array == null)
            return null;

        String[] arr = new String[array.length()];
        for (int i = 0; i < arr.length; i++) {
            arr[i] = array.optString(i);
        }
        return arr;
    }
}
