/*
 * Collects a transaction's account number and, optionally, its amount, and reports them to the
 * hosting activity through the listener interface declared at the bottom. onAttach binds the host
 * as listener, then onViewCreated looks up the views, hides the keyboard, shows or hides the
 * amount row, and wires the handlers. Taps on either field start a widget activity with a JSON
 * configuration under request code 2001, and a tap on the account field's right drawable starts
 * the QR scanner. onActivityResult parses each reply, fills the fields and passes the current
 * account/amount pair to the listener.
 */
package net.lorvorix.android.abs.transaction.home.fragments;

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
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.sourceforge.zbar.Symbol;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentTransactionInput extends BaseFragment {

    /**
     * Host activity, assigned in onAttach and set to null in onDetach; the button, text and result
     * handlers in this class all call it directly.
     */
    private OnTransactionFragmentInteractionListener mListener;
    AppCompatEditText txtAmountInFragmentTransaction;
    /**
     * Static, so it is shared across instances and holds the field from the most recently
     * initialised view; the static clearTextField depends on that.
     */
    static AppCompatEditText txtAccountNumberInFragmentTransaction;
    ImageView imvQrInFragmentTransaction;


    /**
     * Separates scanner results from the widget results, which both come back under 2001.
     */
    private int REQUEST_CODE_QR = 1000;

    LinearLayout layoutAmountInTransactionInput;
    /**
     * Defaults to true, so a fragment built with the no-argument constructor and no saved state
     * shows the amount row.
     */
    boolean isAmountFieldVisible = true;
    private static View buttonArea;
    View v;
    /**
     * Last values passed to onInputListener; the account number comes from the text watcher, the
     * amount only from a widget result, stored without commas.
     */
    String accountNumber = "";
    String amount = "";

    /**
     * The flag decides whether the amount row is shown. It is kept in a field and in the saved
     * state, so a fragment the system recreates through the empty constructor keeps it.
     */
    public FragmentTransactionInput(boolean isAmountFieldVisible) {
        this.isAmountFieldVisible = isAmountFieldVisible;
    }

    public FragmentTransactionInput() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Falls back to true when the key is absent, matching the field default.
        if (savedInstanceState != null) {
            isAmountFieldVisible = savedInstanceState.getBoolean("isAmountFieldVisible", true);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putBoolean("isAmountFieldVisible", isAmountFieldVisible);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_transaction_input, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI must run first because registerUI attaches handlers to the views it looks
        // up.
        initializeUI(view);
        loadData();
        registerUI();

    }

    private void registerUI() {
        // The positive button is labelled with the "next" string and the negative with "cancel";
        // each forwards the tapped view to the listener.
        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
                    @Override
                    public void onPositiveClick(View v) {
                        mListener.onFinishButtonClicked(v);
                    }

                    @Override
                    public void onNegativeClick(View v) {
                        mListener.onCancelButtonClicked(v);
                    }
                },
                getResources().getString(R.string.lbl_next),
                getResources().getString(R.string.lbl_cancel)
        );


        // Tapping the right-hand drawable of the account field opens the QR scanner
        txtAccountNumberInFragmentTransaction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only ACTION_UP is examined; down and move events return false so normal touch
                // handling continues.
                if (event.getAction() == MotionEvent.ACTION_UP) {

                    // Index 2 of getCompoundDrawables is the right drawable. For a field whose
                    // right edge is at 1000 with a 60-pixel drawable, a release at raw X 940 or
                    // more counts as a tap on the icon.
                    int drawableWidth = txtAccountNumberInFragmentTransaction.getCompoundDrawables()[2].getBounds().width();
                    if (event.getRawX() >= (txtAccountNumberInFragmentTransaction.getRight() - drawableWidth)) {
                        try {
                            Intent i = new Intent(getActivity(), ZBarScannerActivity.class);
                            // Limits the scanner to QR codes.
                            int[] formats = {Symbol.QRCODE};
                            i.putExtra(ZBarConstants.SCAN_MODES, formats);
                            startActivityForResult(i, REQUEST_CODE_QR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Consuming the release stops the click listener below from also opening
                        // the account widget.
                        return true;
                    }
                }
                return false;
            }
        });

        txtAmountInFragmentTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                try {

                    // Configuration for WidgetActivity with widget type 1; its pattern accepts
                    // digits with an optional one- or two-digit fraction, such as "150" or
                    // "150.5". The current text is prefilled with commas removed; if parsing or
                    // put fails, the catch sends the same configuration without the prefill.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"টাকার পরিমান\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা বড় সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject.put("inputText",AppUtils.removeComma(txtAmountInFragmentTransaction.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"টাকার পরিমান\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা বড় সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }
            }
        });

        txtAccountNumberInFragmentTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Configuration with widget type 100 and an input length of 13 digits,
                    // prefilled with the trimmed account text; any exception falls back to the
                    // configuration without inputText.
                    final JSONObject object = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                    object.put("inputText", txtAccountNumberInFragmentTransaction.getText().toString().trim());
                    inputWidgetAccountNumber(object.toString());
                } catch (Exception e) {
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }
            }
        });
        // afterTextChanged also runs for programmatic setText calls (widget result, QR result,
        // loadDataFromActivity, clearTextField), so each change to the account reaches the
        // listener together with the last amount.
        txtAccountNumberInFragmentTransaction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                accountNumber = editable.toString();
                mListener.onInputListener(accountNumber, amount);
            }
        });
    }


    private void loadData() {

    }

    private void initializeUI(View view) {
        buttonArea = view.findViewById(R.id.buttonArea);
        txtAmountInFragmentTransaction = (AppCompatEditText) view.findViewById(R.id.txtAmountInFragmentTransaction);
        txtAccountNumberInFragmentTransaction =
                (AppCompatEditText) view.findViewById(R.id.txtAccountNumberInFragmentTransaction);
        imvQrInFragmentTransaction = (ImageView) view.findViewById(R.id.imvQrInFragmentTransaction);
        layoutAmountInTransactionInput =
                (LinearLayout) view.findViewById(R.id.layoutAmountInTransactionInput);

        // Making both fields non-focusable keeps them from taking keyboard input, so values arrive
        // only through the widget activities or the scanner while taps still reach the click
        // listeners.
        hideKey(txtAmountInFragmentTransaction);
        hideKey(txtAccountNumberInFragmentTransaction);
        if (isAmountFieldVisible) {
            layoutAmountInTransactionInput.setVisibility(View.VISIBLE);
        } else {
            layoutAmountInTransactionInput.setVisibility(View.GONE);
        }

         // The two arrays are matched by position: the account field gets the account label, the
         // amount field the amount label, both in soft red.
         AppUtils.setMendatoryFieldIndicator(
                    new AppCompatEditText[]{
                            txtAccountNumberInFragmentTransaction,
                            txtAmountInFragmentTransaction
                            },
                    new String[]{
                            getString(R.string.lbl_account_no),
                            getString(R.string.lbl_amount)
                            },
                    new int[]{
                            getResources().getColor(R.color.soft_red),
                            getResources().getColor(R.color.soft_red)
                            }
            );

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the interface fails immediately at attach with a
        // RuntimeException.
        if (context instanceof OnTransactionFragmentInteractionListener) {
            mListener = (OnTransactionFragmentInteractionListener) context;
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

    @Override
    public void hideKey(EditText mEdtTxt) {
        mEdtTxt.setFocusable(false);
        // Sets the window to keep the soft keyboard hidden, then hides any keyboard open for this
        // field's window.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mEdtTxt.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    public void loadDataFromActivity(String bankAccountNo) {
        // Goes through setText, so the text watcher reports the new account number to the
        // listener.
        txtAccountNumberInFragmentTransaction.setText(bankAccountNo);
    }

    public void inputWidgetAccountNumber(String value) {

        Intent i = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
        i.putExtra("WIDGET_COM_DATA_EXTRA", value);
        // Shares request code 2001 with inputWidget; the type at the front of the reply tells the
        // two apart.
        startActivityForResult(i, 2001);
    }

    private void inputWidget(String value) {

        Intent i = new Intent(getContext(), WidgetActivity.class);
        i.putExtra("WIDGET_COM_DATA_EXTRA", value);
        startActivityForResult(i, 2001);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            // Widget result comes back as "<widgetType>,<value>"
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            // A reply of "100,1234567890123" fills the account field; "1,1500" sets the amount.
            String[] values = value.split(",");
            if (Integer.valueOf(values[0]) == 100) {
                if (values[1] != null) {
                    // Setting the text fires the account text watcher, which does the listener
                    // notification for this branch.
                    txtAccountNumberInFragmentTransaction.setText(values[1]);
                }
            } else if (Integer.valueOf(values[0]) == 1) {
                if (values[1] != null) {
                    // The listener is told before the field is formatted, and with the raw value;
                    // the amount field has no text watcher, so this is its only notification.
                    amount = values[1];
                    mListener.onInputListener(accountNumber, amount);
                    // A value without a decimal point gets ".00" appended first, so "1500" becomes
                    // "1500.00"; commas are then removed and the result trimmed, formatted to two
                    // fraction digits and given grouping commas by the AppUtils helpers.
                    txtAmountInFragmentTransaction.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma(((((values[1]).contains(".")) ? values[1] : values[1] + ".00")).trim()))));
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR && data != null) {

            String qrResult = data.getStringExtra(ZBarConstants.SCAN_RESULT);
            // onQrCaptured runs before setText, so the listener sees the QR text before the
            // watcher's onInputListener call.
            boolean isQrCard = validateAccountNumberQR(qrResult);
            if (isQrCard) {
                mListener.onQrCaptured(qrResult);
                txtAccountNumberInFragmentTransaction.setText(qrResult);
            } else {
                // Shown when the scan fails the length check; the field keeps its previous text.
                AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
            }

        }
    }


    private boolean validateAccountNumberQR(String qrResult) {
        // Only the length is checked: "12345" passes, "1234" fails.
        return qrResult.length() >= 5;
    }

    public static void clearTextField() {
        // Acts on the static field, so it clears the most recently created view, and the watcher
        // then reports an empty account number.
        txtAccountNumberInFragmentTransaction.setText("");

    }


    public static void setButtonEnability(boolean enabled) {

    }

    /**
     * Implemented by the host activity; onInputListener receives the account number first and the
     * amount second.
     */
    public interface OnTransactionFragmentInteractionListener {

        void onFinishButtonClicked(View view);

        void onCancelButtonClicked(View v);

        void onQrCaptured(String qrText);

        void onInputListener(String s, String amount);
    }
}
