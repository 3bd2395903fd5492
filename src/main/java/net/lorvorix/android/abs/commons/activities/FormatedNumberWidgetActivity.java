/*
 * Collects one line of text or digits for a caller that starts it for a result, configured by a
 * JSON string in the WIDGET_COM_DATA_EXTRA intent extra. getUIInfo parses that configuration,
 * initializeUI binds views and forces the soft keyboard open, and setUIInfo applies input type,
 * length and initial text. A keyboard visibility listener swaps between two button areas.
 * Validation runs on the Done button or any editor action, and once the text is long enough it
 * returns "widgetType,text" under the same extra name with RESULT_OK; the header back button
 * returns an empty string with RESULT_CANCELED.
 */
package net.lorvorix.android.abs.commons.activities;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.common.android.commons.PinEntryEditText;
import net.lorvorix.common.android.commons.keyboardvisibilityevent.KeyboardVisibilityEvent;
import net.lorvorix.common.android.commons.keyboardvisibilityevent.KeyboardVisibilityEventListener;
import net.lorvorix.common.android.commons.keyboardvisibilityevent.Unregistrar;

import org.json.JSONException;
import org.json.JSONObject;

public class FormatedNumberWidgetActivity extends BaseActivity {

    private static final String SUB_TAG = FormatedNumberWidgetActivity.class.getSimpleName();
    private TextView txtView;
    private TextView textViewInputError;
    private Button btnInputDone;
    private LinearLayout btnArea;
    private LinearLayout btnAreaForKeyHidden;
    private PinEntryEditText txtInNumberFormatWidgetActivity;
    /**
     * These defaults hold until getUIInfo runs; inputTextValidationLength, inputTextErrorText,
     * inputTextDigits and widgetType stay null until then, so every later step relies on a
     * successful parse.
     */
    private JSONObject jsonObject = new JSONObject();
    private String title = "";
    private String inputTextHint = "";
    private String inputTextValidationLength;
    private String inputTextErrorText;
    private String inputTextDigits;
    private String widgetType;
    private String inputText = "";
    private int inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;

    /**
     * Unregister the listener with {@link Unregistrar#unregister()} on your
     * Activity's onDestroy() method.
     */
    private Unregistrar mUnregistrar;

    private void register() {

        // The null check keeps repeated calls from registering a second listener.
        if (mUnregistrar == null) {
            mUnregistrar = KeyboardVisibilityEvent.registerEventListener(
                    this,
                    new KeyboardVisibilityEventListener() {
                        @Override
                        public void onVisibilityChanged(boolean isOpen) {
                            updateKeyboardStatus(isOpen);
                        }
                    });
            // Applies the current keyboard state at once, so the button areas match it before any
            // visibility change is reported.
            updateKeyboardStatus(KeyboardVisibilityEvent.isKeyboardVisible(this));
        }
    }

    private void unregister() {
        if (mUnregistrar != null) {
            mUnregistrar.unregister();
        }
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Releases the listener from register; nothing happens if registration never took place,
        // as when onCreate returned early.
        unregister();
    }


    private void initKeyboardVisivilityCheck() {

        register();


    }

    private void updateKeyboardStatus(boolean isOpen) {

        // An open keyboard shows btnArea and removes btnAreaForKeyHidden from layout with GONE; a
        // closed keyboard reverses this.
        if (isOpen) {
            LoggerUtils.d(SUB_TAG, "VISIBLE");
            btnArea.setVisibility(View.VISIBLE);
            btnAreaForKeyHidden.setVisibility(View.GONE);

        } else {
            LoggerUtils.d(SUB_TAG, "GONE");
            btnArea.setVisibility(View.GONE);
            btnAreaForKeyHidden.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_formated_number);

        getUIInfo();
        // On a JSON error getUIInfo calls finishActivityWithResult, which calls finish(), so
        // onCreate stops here before any views are looked up.
        if (isFinishing()) {
            return;
        }

        initializeUI();
        loadData();

        registerActions();

        setUIInfo();
        initKeyboardVisivilityCheck();


    }


    private void registerActions() {
        btnInputDone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                checkValidationForFields();

            }
        });

        txtInNumberFormatWidgetActivity.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {

                // Any edit clears the previous validation error.
                textViewInputError.setText("");
            }
        });

        txtInNumberFormatWidgetActivity.setOnEditorActionListener(new TextView.OnEditorActionListener() {

            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                LoggerUtils.d(SUB_TAG, "actionId: " + actionId);

                // Every editor action, whatever its actionId, runs validation and is consumed by
                // returning true.
                checkValidationForFields();

                return true;
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finishActivityWithResult(RESULT_CANCELED, "");
            }
        });

    }

    private void checkValidationForFields() {

        // inputTextValidationLength is the minimum here and also the maximum length set in
        // setUIInfo. For example, with "6" a four-character entry shows the error and a
        // six-character one is accepted. The length is measured before trimming but the returned
        // text is trimmed, so with widgetType "pin" the entry "12345 " passes and returns
        // "pin,12345".
        if (txtInNumberFormatWidgetActivity.getText().toString().length() < Integer.parseInt(inputTextValidationLength)) {
            textViewInputError.setText(inputTextErrorText);

        } else {
            finishActivityWithResult(RESULT_OK, widgetType + "," + txtInNumberFormatWidgetActivity.getText().toString().trim());

        }


    }

    private void loadData() {

    }

    private void initializeUI() {
        btnArea = findViewById(R.id.btnArea);
        btnAreaForKeyHidden = findViewById(R.id.btnAreaForKeyHidden);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        txtInNumberFormatWidgetActivity = findViewById(R.id.txtInNumberFormatWidgetActivity);
        txtView = findViewById(R.id.txtView);
        textViewInputError = findViewById(R.id.textViewInputError);
        btnInputDone = findViewById(R.id.btnInputDone);

        txtInNumberFormatWidgetActivity.setmLineExtendedStrokeSelected(8);

        InputMethodManager lImm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);

        // Forces the soft keyboard open as the screen appears so the user can type at once.
        lImm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);

    }

    /**
     * The system back action is ignored; a result is set only by the header back button, a passing
     * validation or a configuration error.
     */
    @Override
    public void onBackPressed() {
    }

    private void finishActivityWithResult(int resultCode, String returnResult) {
        LoggerUtils.d(SUB_TAG, "returnResult: " + returnResult);

        // The input view is still null when this runs from getUIInfo before initializeUI, so the
        // keyboard is only hidden once the view exists.
        if (txtInNumberFormatWidgetActivity != null) {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(txtInNumberFormatWidgetActivity.getWindowToken(), 0);
        }

        Intent resultData = new Intent();
        resultData.putExtra("WIDGET_COM_DATA_EXTRA", returnResult);
        setResult(resultCode, resultData);
        finish();
    }


    private void getUIInfo() {


        try {
            jsonObject = new JSONObject(getIntent().getStringExtra("WIDGET_COM_DATA_EXTRA"));

            // Every key must be present, because getString throws JSONException on a missing one,
            // which cancels the screen through the catch below.
            title = jsonObject.getString("title");
            inputTextHint = jsonObject.getString("inputTextHint");
            inputTextValidationLength = jsonObject.getString("inputTextValidationLength");
            inputTextErrorText = jsonObject.getString("inputTextErrorText");
            inputTextDigits = jsonObject.getString("inputTextDigits");
            widgetType = jsonObject.getString("widgetType");
            inputText = jsonObject.getString("inputText");

            // The "a" check comes first, so a string with both letters and "0" gets capitalised
            // text. Strings with "0" but no "a" get a numeric keyboard, and anything else falls
            // back to capitalised text.
            if (inputTextDigits.contains("a")) { // if input type is alphabet

                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;


            } else if (inputTextDigits.contains("0")) { // if input type is numeric

                inputType = InputType.TYPE_CLASS_NUMBER;


            } else {

                inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS;


            }


        } catch (JSONException e) {
            e.printStackTrace();
            finishActivityWithResult(RESULT_CANCELED, "");
        }
    }

    private void setUIInfo() {
        setTitle(title);

        txtInNumberFormatWidgetActivity.setInputType(inputType);
        txtInNumberFormatWidgetActivity.setMaxLength(Integer.parseInt(inputTextValidationLength));
        txtInNumberFormatWidgetActivity.setText(inputText);
        txtInNumberFormatWidgetActivity.requestFocus();

        txtView.setText(inputTextHint);

    }
}
