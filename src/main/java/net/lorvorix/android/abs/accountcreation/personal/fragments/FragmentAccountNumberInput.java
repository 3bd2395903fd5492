/*
 * Collects an account number and reports it to the host activity through
 * OnFragmentInteractionListener. The field cannot take focus, so a tap opens
 * FormatedNumberWidgetActivity with a JSON config, and the widget's reply under request 2001
 * writes the number back into the field. With QR scanning on, a tap on the field's right-hand icon
 * starts a ZBar scanner instead, and a scan of five or more characters goes to onQrCaptured. Every
 * text change is passed to onAccountNumberFragmentInteraction, and the search and cancel buttons
 * call onDone and onCancel.
 */
package net.lorvorix.android.abs.accountcreation.personal.fragments;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.material.textfield.TextInputLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

import org.json.JSONObject;

public class FragmentAccountNumberInput extends BaseFragment {
    private OnFragmentInteractionListener mListener;
    /**
     * Defaults to true. The boolean constructor can switch off the right-hand scan icon and its
     * touch handling.
     */
    private boolean isQrScan = true;

    private TextInputLayout tilAccountNumberInFragmentAccountNumberInput;
    /**
     * Static so that loadDataFromActivity can reach it. It points at the field found by the most
     * recent initializeUi.
     */
    private static AppCompatEditText txtAccountNumberInFragmentAccountNumberInput;
    private ImageView imvQrInFragmentAccountNumberInput;
    /**
     * Identifies the scanner's reply in onActivityResult, separate from 2001, which is used for
     * the number widget.
     */
    private int REQUEST_CODE_QR = 1000;
    View rootView;
    View buttonAreaForAccountNumber;

    public FragmentAccountNumberInput() {
    }

    public FragmentAccountNumberInput(boolean isQrScan) {
        this.isQrScan = isQrScan;
    }


    /**
     * Uses the no-argument constructor, so QR scanning stays on.
     */
    public static FragmentAccountNumberInput newInstance() {
        FragmentAccountNumberInput fragment = new FragmentAccountNumberInput();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_account_number_input, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // initializeUi has to run first because registerEvents attaches listeners to the views it
        // finds.
        initializeUi(v);
        loadData();
        registerEvents();
    }

    private void registerEvents() {

        if (isQrScan) {
            // Registered only when scanning is on, which is also the only case where initializeUi
            // leaves the compound drawables in place for the index-2 lookup below.
            txtAccountNumberInFragmentAccountNumberInput.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {

                    // Index 2 of getCompoundDrawables is the right drawable. A release whose raw X
                    // falls within that drawable's width of the field's right edge counts as a tap
                    // on the icon.
                    final int right = 2;
                    //checking clicking action for right drawable
                    if (event.getAction() == MotionEvent.ACTION_UP && event.getRawX() >= (txtAccountNumberInFragmentAccountNumberInput.getRight() - txtAccountNumberInFragmentAccountNumberInput.getCompoundDrawables()[right].getBounds().width())) {
                        try {
                            Intent captureQrIntent = new Intent(getActivity(), ZBarScannerActivity.class);
                            captureQrIntent.putExtra("SCAN_MODES", new int[]{57, 64});
                            startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Returning true consumes the release, so the field's click listener does
                        // not also open the number widget.
                        return true;

                    } return false;


                }
            });
        }

        txtAccountNumberInFragmentAccountNumberInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Config for the number widget: widgetType 100, a validation length of 13 and
                    // digits only. onActivityResult matches the reply against that type.
                    JSONObject formatedNumberValues = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                    // The current text is added as inputText so that the widget opens with the
                    // existing value.
                    formatedNumberValues.put("inputText", txtAccountNumberInFragmentAccountNumberInput.getText().toString().trim());
                    inputWidget(formatedNumberValues.toString());
                } catch (Exception e) {
                    // If building the config fails, the widget still opens with the base config,
                    // just without the current text.
                    inputWidget("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }
            }
        });

        txtAccountNumberInFragmentAccountNumberInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Fires on every change, including text set by the widget reply or by
                // loadDataFromActivity.
                mListener.onAccountNumberFragmentInteraction(s.toString());
            }
        });

        // The positive button is labelled search and calls onDone. The negative one calls
        // onCancel.
        ViewUtilities.buttonController(buttonAreaForAccountNumber, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                mListener.onDone(view);
            }

            @Override
            public void onNegativeClick(View view) {
                mListener.onCancel(view);
            }
        }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
            String qrResult = data.getStringExtra("SCAN_RESULT");
            if (validateAccountNumberQR(qrResult)) {
                // A scan that passes the length check goes straight to the host and is not written
                // into the field.
                mListener.onQrCaptured(qrResult);
            } else {
                AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            // The widget replies with comma-separated text whose first part is the widget type.
            // For example, "100,1234567890123" matches the 100 sent in the config and sets the
            // field to 1234567890123.
            String[] formatedNumberResult = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
            if (Integer.valueOf(formatedNumberResult[0]) == 100) {
                if (formatedNumberResult[1] != null) {
                    txtAccountNumberInFragmentAccountNumberInput.setText(formatedNumberResult[1]);
                }
            }
        }
    }

    private boolean validateAccountNumberQR(String result) {
        // Only the length is checked, so "12345" passes and "1234" brings up the alert.
        return result.length() >= 5;
    }

    private void loadData() {

    }

    /**
     * Needs onViewCreated to have run at least once, because the field is null until then. The new
     * text also reaches the host through the text watcher.
     */
    public static void loadDataFromActivity(String bankAccount) {
        txtAccountNumberInFragmentAccountNumberInput.setText(bankAccount);
    }

    private void initializeUi(View v) {
        txtAccountNumberInFragmentAccountNumberInput = v.findViewById(R.id.txtAccountNumberInFragmentAccountNumberInput);
        tilAccountNumberInFragmentAccountNumberInput = v.findViewById(R.id.tilAccountNumberInFragmentAccountNumberInput);
        buttonAreaForAccountNumber = v.findViewById(R.id.buttonAreaForAccountNumber);
        // Turning off focus keeps the keyboard away and lets a tap reach the click listener, so
        // input goes through the number widget.
        hideKey(txtAccountNumberInFragmentAccountNumberInput);

        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtAccountNumberInFragmentAccountNumberInput
                },
                new String[]{
                        getString(R.string.lbl_account_no),
                },
                new int[]{
                        getResources().getColor(R.color.soft_red),
                });




        // Without scanning the icon is removed, so no right drawable is shown.
        if(!isQrScan){
            txtAccountNumberInFragmentAccountNumberInput.setCompoundDrawablesWithIntrinsicBounds( 0, 0, 0, 0);
        }
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; any other context fails here with a
        // RuntimeException.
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
        // Cleared so that the detached host receives no callbacks. Any callback fired after this
        // point would find the listener null.
        mListener = null;
    }

    @Override
    public void hideKey(EditText editText) {

        editText.setFocusable(false);

        // Sets the window's soft input state to hidden and closes any keyboard already open for
        // the field.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    @Override
    public void checkForData() {

    }

    public void inputWidget(String data) {
        Intent intent = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", data);
        // 2001 is the request code that onActivityResult checks for the widget's reply.
        startActivityForResult(intent, 2001);
    }

    public interface OnFragmentInteractionListener {
        void onCancel(View view);

        void onDone(View view);

        void onAccountNumberFragmentInteraction(String accountNumber);

        void onQrCaptured(String qrStr);


    }
}
