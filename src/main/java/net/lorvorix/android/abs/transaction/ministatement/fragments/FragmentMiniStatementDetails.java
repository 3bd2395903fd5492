/*
 * Collects the account number for a mini statement. Tapping the field opens a number-entry widget
 * activity configured by JSON, and tapping its right-hand icon opens a QR scanner. Both return
 * through onActivityResult, which fills the field and reports the number to the host activity's
 * listener. The host can also fill the field through loadDataFromActivity, and the Next and Cancel
 * buttons forward to the same listener, which onAttach requires and onDetach clears.
 */
package net.lorvorix.android.abs.transaction.ministatement.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.appcompat.widget.AppCompatEditText;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

import org.json.JSONObject;

public class FragmentMiniStatementDetails extends BaseFragment {
    private View buttonArea;
    private OnTransactionFragmentInteractionListener mListener;
    /**
     * Per instance, so the loaders and results below write to this fragment's own field.
     */
    AppCompatEditText txtAccountNumberInFragmentMiniStatement;
    View v;
    ImageView imvQrInFragmentTransaction;

    /**
     * Request code for the scanner; the widget uses 2001, and onActivityResult tells the two apart
     * by these values.
     */
    private int REQUEST_CODE_QR=1000;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_mini_statement_details, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first so registerUI can wire the views it stores.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // The positive button, labelled Next, reports onFinishButtonClicked.
                FragmentMiniStatementDetails.this.mListener.onFinishButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                FragmentMiniStatementDetails.this.mListener.onCancelButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));
        txtAccountNumberInFragmentMiniStatement.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // getCompoundDrawables returns left, top, right, bottom, so index 2 is the
                // right-hand icon; the field must have one, or the bounds lookup below throws.
                final int DRAWABLE_RIGHT = 2;

                if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // A release counts as a tap on the icon when its raw x lies within the icon's
                    // width of the field's right edge, e.g. right 1000 and icon width 64 accept x
                    // from 936 up.
                    if (motionEvent.getRawX() >= txtAccountNumberInFragmentMiniStatement.getRight() - txtAccountNumberInFragmentMiniStatement.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                        try {

                            Intent captureQrIntent = new Intent(FragmentMiniStatementDetails.this.getActivity(), ZBarScannerActivity.class);
                            // 64 selects the QR code symbology
                            captureQrIntent.putExtra("SCAN_MODES", new int[]{64});
                            startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                        } catch (Exception exception) {
                            exception.printStackTrace();
                        }
                        // Returning true consumes the event, so the click listener does not also
                        // open the number widget.
                        return true;
                    }
                }
                return false;
            }
        });

        txtAccountNumberInFragmentMiniStatement.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The config restricts input to digits with an inputTextValidationLength of 13
                    // and widget type 100; the current field text is added as inputText so the
                    // widget opens prefilled.
                    JSONObject mJsonForAccNumWidget = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                    mJsonForAccNumWidget.put("inputText", txtAccountNumberInFragmentMiniStatement.getText().toString().trim());
                    inputWidgetAccountNumber(mJsonForAccNumWidget.toString());



                } catch (Exception exception) {
                    // If building the JSON fails, the same config is sent without inputText, so
                    // the widget opens empty.
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }

            }
        });
    }

    private void loadData() {
    }

    private void initializeUI(View view) {
        buttonArea = view.findViewById(R.id.buttonArea);
        txtAccountNumberInFragmentMiniStatement = (AppCompatEditText) view.findViewById(R.id.txtAccountNumberInFragmentMiniStatement);
        imvQrInFragmentTransaction = (ImageView) view.findViewById(R.id.imvQrInFragmentMinistatement);
        // Keeps the keyboard from opening on the field, whose value comes from the widget or the
        // scanner.
        hideKey(txtAccountNumberInFragmentMiniStatement);
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAccountNumberInFragmentMiniStatement}, new String[]{getString(R.string.lbl_account_no)}, new int[]{getResources().getColor(R.color.soft_red)});
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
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
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    public void loadDataFromActivity(String bankAccountNo) {


        // Only works once onViewCreated has stored the field.
        txtAccountNumberInFragmentMiniStatement.setText(bankAccountNo);


    }

    public void inputWidgetAccountNumber(String json) {

        Intent intent = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", json);
        // 2001 is the request code onActivityResult checks for the widget's result.
        startActivityForResult(intent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);


        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String formattedDate = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            String[] form = formattedDate.split(",");

            System.out.println("formattedDate = " + formattedDate);

            if (form.length > 0) {
                try {
                    // Parsing only tests whether the result is JSON: a JSON result is left unused,
                    // while anything else falls into the catch, e.g. 100,1234567890123 sets the
                    // field to 1234567890123 and notifies the listener.
                    new JSONObject(formattedDate);


                } catch (Exception e) {
                    e.printStackTrace();

                    // a non-JSON result is "<type>,<value>"; type 100 is a bank account number
                    switch (Integer.valueOf(form[0])) {
                        case 100:
                            String accountNumber = form[1];
                            txtAccountNumberInFragmentMiniStatement.setText(accountNumber);
                            mListener.onAccountNumberListener(accountNumber);
                            break;
                    }
                }


            }

        } else if(resultCode == Activity.RESULT_OK && requestCode==REQUEST_CODE_QR && data!=null){

            String qrResult = data.getStringExtra("SCAN_RESULT");
            // Scanned text is accepted only when it has at least five characters, e.g. 1234 brings
            // up the alert; the listener is told before the field is set.
            if (validateAccountNumberQR(qrResult)) {
                mListener.onQrCaptured(qrResult);
                txtAccountNumberInFragmentMiniStatement.setText(qrResult);

            } else {
                AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
            }

        }
    }

    private boolean validateAccountNumberQR(String qrResult) {
        if (qrResult.length() >= 5)
            return true;
        else return false;
    }


    /**
     * Joins the elements in order with no separator, e.g. {"ab", "cd"} gives abcd, and an empty
     * array gives an empty string.
     */
    public static String concatenateStrings(String[] array) {
        StringBuilder result = new StringBuilder();
        for (String s : array) {
            result.append(s);
        }
        return result.toString();
    }

    /**
     * Implemented by the host activity: the two button callbacks receive the clicked view, and
     * onAccountNumberListener and onQrCaptured receive the number from the widget or the scanner.
     */
    public interface OnTransactionFragmentInteractionListener {
        void onCancelButtonClicked(View cancel);

        void onFinishButtonClicked(View next);
        public void onAccountNumberListener(String accountNumber);

        void onQrCaptured(String qrResult);


    }
}
