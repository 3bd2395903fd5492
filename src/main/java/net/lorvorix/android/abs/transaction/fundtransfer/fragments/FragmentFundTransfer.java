/*
 * Collects a sender account, a receiver account and an amount for a fund transfer and reports them
 * to the host activity through OnFundTransferFragmentInteraction, which onAttach requires the host
 * to implement. The fields take no keyboard input: taps open widget activities configured by JSON
 * under request code 2001, and the sender field's right-hand icon opens a ZBar scanner under
 * REQUEST_CODE_QR. onActivityResult parses each reply into a field, whose text watcher then pushes
 * the three values to the host. Views must be bound in initializeUI before registerUI attaches
 * listeners, and the static helpers work only after a view exists.
 */
package net.lorvorix.android.abs.transaction.fundtransfer.fragments;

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
import android.widget.Button;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentFundTransfer extends BaseFragment {

    /**
     * Static so that clearTextField can reach it without an instance; it holds whichever view
     * initializeUI bound most recently.
     */
    static AppCompatEditText txtSenderAccountNumberInFragmentFundTransfer;
    AppCompatEditText txtReceiverAccountNumberInFragmentFundTransfer;
    AppCompatEditText txtAmountInFragmentFundTransfer;

    /**
     * Static so that setButtonEnability can reach it; it is bound in initializeUI.
     */
    private static View buttonAreaForFragmentFundTransfer;

    View rootView;
    private OnFundTransferFragmentInteraction mListener;
    /**
     * Separates scanner results from widget results, which use request code 2001.
     */
    private int REQUEST_CODE_QR = 3000;
    /**
     * Tells onActivityResult which account field a type 100 widget result fills: true means the
     * receiver field, false means the sender field.
     */
    private boolean isReceiver=false;

    /**
     * These are the last values sent to the listener, and they start empty, so early callbacks
     * report "" for untouched fields. Text watchers update the two account values, while the
     * amount changes only from a widget result.
     */
    String senderAccountNumber="";
    String receiverAccountNumber="";
    String amount="";

    public FragmentFundTransfer() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_fund_transfer, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first because registerUI dereferences the views it binds.
        initializeUI();
        loadData();
        registerUI();
    }

    @Override
    public void checkForData() {
    }

    /**
     * wires up the button area and the field listeners
     */
    private void registerUI() {

        // The positive and negative buttons are forwarded unchanged to the host.
        ViewUtilities.buttonController(buttonAreaForFragmentFundTransfer, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                mListener.onFundTransferDoneButtonClicked(view);
            }
            @Override
            public void onNegativeClick(View view) {
                mListener.onFundTransferCancelButtonClicked(view);
            }
        });


        txtReceiverAccountNumberInFragmentFundTransfer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                // This runs for typed text and also for setText calls, so widget results reach the
                // host through here.
                receiverAccountNumber = str.toString();
                mListener.onFundTransferFragmentInteraction(senderAccountNumber, receiverAccountNumber,amount);
            }
        });

        txtSenderAccountNumberInFragmentFundTransfer.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable str) {

                senderAccountNumber = str.toString();
                mListener.onFundTransferFragmentInteraction(senderAccountNumber, receiverAccountNumber,amount);
            }
        });

        txtSenderAccountNumberInFragmentFundTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                isReceiver=false;
                try {
                    // The constant template gets the field's current trimmed text as inputText so
                    // the widget opens prefilled. If building the JSON throws, the bare template
                    // is sent instead. Its widgetType of "100" is the value onActivityResult
                    // matches to route the reply to an account field.
                    String accountNumberInput = "{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}";
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(accountNumberInput);
                    jsonObject.put("inputText",  txtSenderAccountNumberInFragmentFundTransfer.getText().toString().trim());
                    inputWidgetAccountNumber(jsonObject.toString());
                } catch (Exception ex) {
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }
            }
        });

        txtSenderAccountNumberInFragmentFundTransfer.setOnTouchListener(new View.OnTouchListener(){
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of getCompoundDrawables is the right-hand drawable.
                final int DRAWABLE_RIGHT = 2;
                if(event.getAction() == MotionEvent.ACTION_UP) {

                    // A release whose raw x lies within the right drawable's width of the field's
                    // right edge counts as a tap on the scan icon. Returning true consumes it so
                    // the click listener does not also open the widget. Other touches return false
                    // and fall through to the click.
                    if(event.getRawX() >= txtSenderAccountNumberInFragmentFundTransfer.getRight() - txtSenderAccountNumberInFragmentFundTransfer.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width()) {
                        try {
                            Intent i = new Intent(getActivity(), ZBarScannerActivity.class);
                            // ZBar symbol types to scan
                            i.putExtra("SCAN_MODES", new int[]{57, 64});
                            startActivityForResult(i, REQUEST_CODE_QR);
                        }catch (Exception e){
                            e.printStackTrace();
                        }

                        return true;
                    }
                }
                return false;
            }
        });




        txtReceiverAccountNumberInFragmentFundTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // This is cleared after a successful receiver result, and again whenever the
                // sender field opens the widget, so a sender result always fills the sender field.
                isReceiver=true;
                try {
                    String receiverAccountNumberInput = "{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}";
                    JSONObject jsonObject = null;
                    jsonObject = new JSONObject(receiverAccountNumberInput);
                    jsonObject.put("inputText", txtReceiverAccountNumberInFragmentFundTransfer.getText().toString().trim());
                    inputWidgetAccountNumber(jsonObject.toString());
                } catch (Exception ex) {
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }


            }
        });


        txtAmountInFragmentFundTransfer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    JSONObject jsonObject = null;
                    // A widgetType of "1" routes the reply to the amount branch of
                    // onActivityResult. The configured pattern [0-9]+(\.[0-9]{1,2})? accepts "250"
                    // and "250.5" but not "250.555". The displayed text goes through
                    // AppUtils.removeComma before it prefills the widget.
                    jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject.put("inputText", AppUtils.removeComma(txtAmountInFragmentFundTransfer.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }
            }
        });
    }

    private void loadData() {
    }

    public void loadDataFromActivity(String bankAccountNo) {
        // setText fires the sender text watcher, so the host is notified of the new value. This
        // can only be called after the view has been created.
        txtSenderAccountNumberInFragmentFundTransfer.setText(bankAccountNo);
    }

    /**
     * UI initialization
     * all view will bind up here
     */
    private void initializeUI() {
        txtSenderAccountNumberInFragmentFundTransfer = rootView.findViewById(R.id.txtSenderAccountNumberInFragmentFundTransfer);
        txtReceiverAccountNumberInFragmentFundTransfer = rootView.findViewById(R.id.txtReceiverAccountNumberInFragmentFundTransfer);
        txtAmountInFragmentFundTransfer = rootView.findViewById(R.id.txtAmountInFragmentFundTransfer);
        buttonAreaForFragmentFundTransfer = rootView.findViewById(R.id.buttonAreaForFragmentFundTransfer);

        // Making the fields non-focusable means a tap goes to their click listeners and opens a
        // widget instead of the keyboard.
        hideKey(txtSenderAccountNumberInFragmentFundTransfer);
        hideKey(txtReceiverAccountNumberInFragmentFundTransfer);
        hideKey(txtAmountInFragmentFundTransfer);


        // The two arrays are parallel: each field is paired with the label at the same index.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        txtSenderAccountNumberInFragmentFundTransfer,
                        txtReceiverAccountNumberInFragmentFundTransfer,
                        txtAmountInFragmentFundTransfer},
                new String[]{
                        getString(R.string.lbl_sender_account_no),
                        getString(R.string.lbl_receiver_account_no),
                        getString(R.string.lbl_amount)},getResources().getColor(R.color.soft_red));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host cannot receive the callbacks that the rest of the
        // fragment invokes.
        if (context instanceof OnFundTransferFragmentInteraction) {
            mListener = (OnFundTransferFragmentInteraction) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnFundTransferFragmentInteraction");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment keeps no reference to the host after detaching.
        mListener = null;
    }


    /**
     * this is a global method for hiding keypad
     *
     * @param editText
     */
    @Override
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        // Also sets the whole activity window to keep the soft keyboard hidden, which needs the
        // fragment to be attached to an activity.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    public void inputWidgetAccountNumber(String jsonValues) {
        Intent in = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
        in.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        // Both widget activities share request code 2001, so replies are told apart by the type
        // prefix in their result string rather than by request code.
        startActivityForResult(in, 2001);
    }

    private void inputWidget(String jsonValues) {
        Intent in = new Intent(getContext(), WidgetActivity.class);
        in.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(in, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            // The reply has the form "type,value". For example, "100,1234567890123" splits into
            // "100" and the account number, and "1,1500" splits into "1" and the amount.
            String result = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            String[] separated = result.split(",");
            if (Integer.valueOf(separated[0]) == 100 && separated[1] != null) {
                // isReceiver picks the field, and that field's text watcher then stores the value
                // and notifies the host.
                if(isReceiver==true){
                    txtReceiverAccountNumberInFragmentFundTransfer.setText(separated[1]);
                    isReceiver=false;
                }else{
                    txtSenderAccountNumberInFragmentFundTransfer.setText(separated[1]);
                }
            } else if (Integer.valueOf(separated[0]) == 1 && separated[1] != null) {
                // The amount field has no text watcher, so the raw value is stored and reported
                // here, before the display text is formatted.
                amount=separated[1];
                mListener.onFundTransferFragmentInteraction(senderAccountNumber, receiverAccountNumber,amount);
                // A value without a decimal point gets ".00" appended, so "1500" becomes "1500.00"
                // before the comma and two-decimal helpers are applied. Only the display text is
                // formatted this way.
                txtAmountInFragmentFundTransfer.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((separated[1].contains(".") ? separated[1] :  separated[1]+ ".00").trim()))));
            }
        }else if( resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR){

            String qrcode = data.getStringExtra("SCAN_RESULT");
            // For an accepted code, the host hears of it through onQrCaptured, and setting the
            // sender text also fires the sender watcher. A rejected code only shows an alert.
            if(validateAccountNumberQR(qrcode)){
                mListener.onQrCaptured(qrcode);
                txtSenderAccountNumberInFragmentFundTransfer.setText(qrcode);
            }else {
                AppUtils.showMessagebtnOK(getContext(),
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_scan_proper_qr_card));
            }

        }

    }

    /**
     * Clears only the sender field, which also resets senderAccountNumber through its watcher.
     */
    public static void clearTextField() {
        txtSenderAccountNumberInFragmentFundTransfer.setText("");
    }

    /**
     * Only the length is checked, so "1234" is rejected and "12345" is accepted.
     */
    private boolean validateAccountNumberQR(String qrResult){
        if(qrResult.length()<5)
            return false;
        else
            return true;
    }

    /**
     * True enables the Next button and false disables it.
     */
    public static void setButtonEnability(boolean enabled) {
        // Looks up btnNext inside the shared button area on each call.
        Button Next = buttonAreaForFragmentFundTransfer.findViewById(R.id.btnNext);
        Next.setEnabled(enabled);

    }


    /**
     * This is the contract the host must implement. onFundTransferFragmentInteraction receives all
     * three current values, with the amount in its raw widget form rather than the formatted
     * display text.
     */
    public interface OnFundTransferFragmentInteraction {
        void onFundTransferDoneButtonClicked(View view);
        void onFundTransferCancelButtonClicked(View view);
        void onFundTransferFragmentInteraction(String senderAccountNumber, String receiverAccountNumber,String amount);
        void onQrCaptured(String qrcode);
    }
}
