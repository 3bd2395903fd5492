/*
 * Collects the sender and receiver account numbers for a transfer form and hands them to the host
 * activity. Tapping either field opens a separate input activity under request code 2001, and
 * onActivityResult writes the returned text into whichever field widgetCallFor names. Tapping the
 * right-hand icon of the sender field opens a QR scanner, and a result that passes the length
 * check is both reported to the host and shown in that field. The host must implement the nested
 * listener, which gets both numbers when the positive button is pressed and the cancel when the
 * negative one is pressed. The sender field and button area sit in static fields so that static
 * helpers can change them from outside, which works only after onViewCreated has run.
 */
package net.lorvorix.android.abs.transaction.beftn.fragments;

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
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarConstants;
import com.dm.zbar.android.scanner.ZBarScannerActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import net.sourceforge.zbar.Symbol;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBeftnAccountSearch extends Fragment {

    private static final String SUB_TAG = FragmentBeftnAccountSearch.class.getSimpleName();
    /**
     * Static so that setButtonEnability can reach it without an instance. It holds the button area
     * of the view most recently set up by initializeUI.
     */
    private static View buttonAreaForBillViewInBillCollection;
    /**
     * Static and shared by every instance. clearTextField and loadDataFromActivity write to
     * whichever field initializeUI assigned last.
     */
    static AppCompatEditText debitAccountNumberET;
    /**
     * Request code for the scanner. It differs from the 2001 used for both input widgets, so
     * onActivityResult can tell the scanner's result apart.
     */
    private int REQUEST_CODE_QR = 1000;
    private AppCompatEditText creditAccountNumberET;
    private BaseViewPager baseViewPager;
    private BeftnBenficiaryAccountSearchListener mListener;
    /**
     * Set just before an input widget is launched. The 2001 result carries no hint of which field
     * asked for it, so this value decides where the text goes.
     */
    private WidgetCallFor widgetCallFor;
    private View v;
    private String photoContentFront = "";
    private TextView txtBillPhotoLabel;
    private ImageView imvBillPhotoView;
    private String digitamount;

    private String billPhotoContent;
    ImageView imvQrInFragmentTransaction;

    public FragmentBeftnAccountSearch() {
    }

    public FragmentBeftnAccountSearch(BaseViewPager baseViewPager){
        this.baseViewPager = baseViewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        this.v = inflater.inflate(R.layout.fragment_beftn_account_search, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // fields that initializeUI looks up.
        initializeUI(view);
        registerUI();
    }

    private void initializeUI(View view) {

        debitAccountNumberET = v.findViewById(R.id.et_debit_account_number);
        creditAccountNumberET = v.findViewById(R.id.et_credit_account_number);

        imvQrInFragmentTransaction = view.findViewById(R.id.imvQrInFragmentTransaction);

        buttonAreaForBillViewInBillCollection = v.findViewById(R.id.buttonAreaForBillViewInBillCollection);

        // Making the fields unfocusable stops a tap from raising the soft keyboard. The tap then
        // reaches the click listeners, which open the input activities instead of editing in
        // place.
        hideKeyboard(debitAccountNumberET);
        hideKeyboard(creditAccountNumberET);

        // The two arrays are paired by index, so each field is marked with the label at the same
        // position, using the soft red colour.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        debitAccountNumberET,
                        creditAccountNumberET
                },
                new String[]{
                        getString(R.string.lbl_sender_account_no),
                        getString(R.string.lbl_receiver_account_no),
                },
                getResources().getColor(R.color.soft_red)
        );
    }

    private void loadData() {

    }

    private void registerUI() {
        debitAccountNumberET.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index of the right-hand drawable in the left, top, right, bottom array that
                // getCompoundDrawables returns.
                final int DRAWABLE_RIGHT = 2;

                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Hit test for the right icon. With getRight at 1000 and an icon 60 wide, a
                    // release at rawX 940 or more counts, while one at 900 falls through to a
                    // normal click.
                    if (event.getRawX() >= (debitAccountNumberET.getRight() - debitAccountNumberET.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        try {
                            Intent intent = new Intent(FragmentBeftnAccountSearch.this.getActivity(), ZBarScannerActivity.class);
                            intent.putExtra(ZBarConstants.SCAN_MODES, new int[]{Symbol.QRCODE});
                            // The handler catches any failure to start the scanner and only prints
                            // it.
                            startActivityForResult(intent, REQUEST_CODE_QR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Consuming the release stops the field from also handling it as a click,
                        // so the account widget does not open on top of the scanner.
                        return true;
                    }
                }
                return false;
            }
        });

        debitAccountNumberET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                widgetCallFor = WidgetCallFor.SENDER_ACCOUNT_NO;

                try {
                    JSONObject senderAccountNoJSON = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                    // Fills in the current trimmed text as inputText, so the widget opens showing
                    // the number already entered.
                    senderAccountNoJSON.put("inputText",debitAccountNumberET.getText().toString().trim());
                    inputWidgetAccountNumber(senderAccountNoJSON.toString());

                } catch (Exception e) {
                    // If building the JSON fails, the same configuration is sent without
                    // inputText, so the widget still opens, only empty.
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }
            }
        });

        //debit account number ends here
        //credit account number starts here

        creditAccountNumberET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Must be set before the launch so that the result, which shares code 2001, is
                // routed to the credit field.
                widgetCallFor = WidgetCallFor.RECEIVER_ACCOUNT_NO;

                try {
                    JSONObject receiverAccountNoJSON;

                    receiverAccountNoJSON = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"rebAccountNumber\"],\"selectionTextErrorText\":\"You need to enter a valid account number\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,20}\"],\"inputTextErrorText\":\"You need to enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"rebaccountno\"}");

                    // Replaces the template's title and hint with localised strings. The other
                    // settings from the template are kept.
                    receiverAccountNoJSON.put("title", getContext().getString(R.string.lbl_title_beftn));
                    receiverAccountNoJSON.put("inputTextHint", getString(R.string.lbl_receiver_account_no));

                    inputWidget(receiverAccountNoJSON.toString());

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The positive and negative callbacks are attached through the static button area, and
        // both forward to the host listener.
        ViewUtilities.buttonController(FragmentBeftnAccountSearch.buttonAreaForBillViewInBillCollection, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // The host first receives the two trimmed numbers and only then the done
                // notification, so it has the values before it reacts to the button.
                mListener.onBeftnAccountSearch(debitAccountNumberET.getText().toString().trim(), creditAccountNumberET.getText().toString().trim());
                mListener.onBeftnAccountSearchDoneClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onBeftnAccountSearchCancelClicked(v);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);
    }

    private void inputWidget(String jsonValues) {
        Intent inputTextIntent = new Intent(getContext(), WidgetActivity.class);
        inputTextIntent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        // Shares code 2001 with inputWidgetAccountNumber, so which field gets the result depends
        // only on widgetCallFor.
        startActivityForResult(inputTextIntent, 2001);
    }


    /**
     * Besides hiding the keyboard, this makes the field unfocusable and sets the window's soft
     * input state to hidden. It needs an attached activity.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Any other context makes attaching fail at
        // once with a RuntimeException.
        if (context instanceof BeftnBenficiaryAccountSearchListener) {
            mListener = (BeftnBenficiaryAccountSearchListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement BeftnAccountInfoListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Clears the host reference after detaching. The button and scan callbacks all call
        // through mListener.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results that are not RESULT_OK are ignored. Inside the try, any exception, such as a
        // reply with no comma, is printed and swallowed, and no field changes.
        if (resultCode == Activity.RESULT_OK) {
            try {
                if (requestCode == 2001) {
                    String inputTextData = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                    if (inputTextData != null) {
                        // The field receives the second comma-separated part, so a reply of
                        // "A,1234567890123" sets 1234567890123.
                        String[] splittedResponse = inputTextData.split(",");

                        switch (widgetCallFor) {

                            case SENDER_ACCOUNT_NO:
                                debitAccountNumberET.setText(splittedResponse[1]);
                                break;
                            case RECEIVER_ACCOUNT_NO:
                                creditAccountNumberET.setText(splittedResponse[1]);
                                break;
                        }
                    }
                } else if (requestCode == REQUEST_CODE_QR) {
                    if (data != null) {
                        // If the scan result extra is absent, the length check throws, and the
                        // catch below absorbs it.
                        String scannedQRString = data.getStringExtra(ZBarConstants.SCAN_RESULT);

                        //Validate QR String
                        boolean isValidQR = validateAccountNumberQR(scannedQRString);
                        //if valid then pass the scanned QR data on and show it
                        if (isValidQR) {
                            // The host is told about the scanned string before it appears in the
                            // debit field.
                            mListener.onBeftnAccountSearchQrScanned(scannedQRString);
                            debitAccountNumberET.setText(scannedQRString);
                        }
                        //If not valid, then ask to scan a proper card
                        else {
                            // A result shorter than five characters leaves the field unchanged and
                            // shows an alert instead.
                            AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Static. It works only once an instance has run initializeUI, and it clears the debit field
     * of the latest such instance.
     */
    public static void clearTextField() {
        debitAccountNumberET.setText("");
    }

    /**
     * Static. It sets the debit field of the latest initialised instance to the account number
     * given by the caller.
     */
    public static void loadDataFromActivity(String bankAccountNo) {
        debitAccountNumberET.setText(bankAccountNo);
    }

    public interface BeftnBenficiaryAccountSearchListener {
        void onBeftnAccountSearch(String bankAccountNo, String bankAccountType);
        void onBeftnAccountSearchQrScanned(String qrString);
        void onBeftnAccountSearchDoneClicked(View v);
        void onBeftnAccountSearchCancelClicked(View v);
    }

    /**
     * The string passed to each constant is not stored, so only the constant itself matters when
     * routing results.
     */
    private enum WidgetCallFor {
        SENDER_ACCOUNT_NO("SENDER_ACCOUNT_NO"),
        RECEIVER_ACCOUNT_NO("RECEIVER_ACCOUNT_NO"),
        RECEIVER_ACCOUNT_NAME("RECEIVER_ACCOUNT_NAME"),
        AMOUNT("AMOUNT"),
        REMARKS("REMARKS");

        WidgetCallFor(String widgetname){

        }
    }

    private boolean validateAccountNumberQR(String scannedQRString) {
        // The only check is length: "12345" passes and "1234" is rejected.
        if (scannedQRString.length() >= 5) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Opens the formatted number input activity instead of WidgetActivity, under the same request
     * code 2001.
     */
    public void inputWidgetAccountNumber(String jsonValues) {
        Intent inputTextIntent = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
        inputTextIntent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(inputTextIntent, 2001);
    }

    /**
     * true enables the Next button and false disables it.
     */
    public static void setButtonEnability(boolean enabled){
        // Looks up btnNext inside the static button area on every call, so it needs initializeUI
        // to have run first.
        Button btnNextBillPayment = buttonAreaForBillViewInBillCollection.findViewById(R.id.btnNext);
        btnNextBillPayment.setEnabled(enabled);
    }
}
