/*
 * Collects a cash-deposit form of four values: an account number, an optional amount, a code and a
 * receipt code. The current values are passed to the hosting activity through a listener
 * interface. The text fields cannot take focus, so tapping one launches a widget activity with a
 * JSON configuration; its reply arrives in onActivityResult as a "type,value" string and is routed
 * by the type and by whichInput. A tap on the account field's right-hand icon opens a QR scanner
 * instead, and only 13-character scans are accepted. The host must implement the listener, and
 * static members let it clear the account field and toggle Next without holding this fragment.
 */
package net.lorvorix.android.abs.transaction.pranrflcashdeposit.fragments;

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
import android.widget.ImageView;
import android.widget.LinearLayout;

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

public class FragmentPrafnRFLTransactionInput extends BaseFragment {
    
    View v;
    
    /**
     * Set in onAttach and set to null in onDetach, so every callback in this class depends on
     * running while the fragment is attached.
     */
    private OnTransactionFragmentInteractionListener mListener;
    
    /**
     * Request code for the QR scanner. It differs from 2001, which both widget launches use, so
     * onActivityResult can tell the two kinds of result apart.
     */
    private int REQUEST_CODE_QR = 1000;
    /**
     * Static so that the static setButtonEnability can reach it; each initializeUI call overwrites
     * it with the button area of the view being created.
     */
    private static View buttonArea;
    
    /**
     * Defaults to true, and only the one-argument constructor can change it. initializeUI reads it
     * once to show or remove the amount row.
     */
    boolean isAmountFieldVisible = true;
    
    
    AppCompatEditText txtAmountInPranRFLFragmentTransaction;
    AppCompatEditText txtPranRFLCodeInPranRFLFragmentTransaction;
    /**
     * Static so that clearTextField can reach it without an instance; it holds the field from the
     * most recently created view.
     */
    static AppCompatEditText txtAccountNumberInPranRFLFragmentTransaction;
    AppCompatEditText txtPranRFLReceiptCodeInFragmentTransaction;
    
    ImageView imvQrInPranRFLFragmentTransaction;
    LinearLayout layoutAmountInTransactionInput;
    
    /**
     * Holds "amount", "rflcode" or "rflreceiptcode", set when one of those fields is tapped. The
     * amount and receipt-code widgets both reply with type 1, so onActivityResult uses this value
     * to decide which field the reply belongs to.
     */
    String whichInput = "";
    
    /**
     * Cached copies of the four inputs, always reported together to onInputListener. They start
     * empty, so the listener receives "" rather than null for fields not yet filled.
     */
    String accountNumber = "";
    String amount = "";
    String pranRFLReciptCode = "";
    String pranRFLCode = "";
    
    
    public FragmentPrafnRFLTransactionInput() {
        
    }
    
    public FragmentPrafnRFLTransactionInput(boolean isAmountFieldVisible) {
        this.isAmountFieldVisible = isAmountFieldVisible;
    }
    
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return v = inflater.inflate(R.layout.fragment_pran_rfl_transaction_input, container, false);
    }
    
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // initializeUI must bind the views before registerUI attaches listeners to them;
        // registerUI would dereference null fields otherwise.
        initializeUI(view);
        loadData();
        registerUI();
    }
    
    private void registerUI() {
        
        // Wires the shared button area so its positive button (labelled Next) and negative button
        // (labelled Cancel) forward straight to the host listener.
        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onFinishButtonClicked(v);
            }
            
            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
            
        }, getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));
        
        
        txtAccountNumberInPranRFLFragmentTransaction.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // getCompoundDrawables returns left, top, right and bottom in that order, so index
                // 2 is the right-hand icon.
                final int DRAWABLE_RIGHT = 2;
                
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Treats a release within the icon's width of the field's right edge as a tap
                    // on the icon. For example, with a right edge of 700 and a 48-pixel-wide icon,
                    // a release at raw X 652 or more opens the scanner.
                    if (event.getRawX() >= (txtAccountNumberInPranRFLFragmentTransaction.getRight() - txtAccountNumberInPranRFLFragmentTransaction.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        try {
                            Intent captureQrIntent = new Intent(getActivity(), ZBarScannerActivity.class);
                            // 64 is the ZBar QR code symbology
                            captureQrIntent.putExtra("SCAN_MODES", new int[]{64});
                            
                            startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                            
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Consuming the event stops the click listener below from also opening the
                        // account widget; touches outside the icon return false, so a normal click
                        // still opens it.
                        return true;
                    }
                }
                return false;
            }
        });
        
        txtAmountInPranRFLFragmentTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Set before launching, because the reply only carries a type and a value, not the
                // field it came from.
                whichInput = "amount";
                
                try {
                    // widgetType "1" becomes the reply's type prefix. The validation pattern
                    // accepts digits with at most two decimals: "1500" and "1500.5" pass,
                    // "1500.505" does not.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"টাকার পরিমান\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা বড় সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    // The displayed amount, passed through AppUtils.removeComma, becomes inputText
                    // so the widget opens prefilled with the current value.
                    jsonObject.put("inputText", AppUtils.removeComma(txtAmountInPranRFLFragmentTransaction.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    // The fallback sends the fixed configuration with no inputText, so the widget
                    // still opens but starts empty.
                    e.printStackTrace();
                    inputWidget("{\"title\":\"টাকার পরিমান\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা বড় সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }
                
                
            }
        });
        
        txtPranRFLCodeInPranRFLFragmentTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    whichInput = "rflcode";
                    
                    // widgetType "2" routes the reply to the type 2 branch, which accepts it only
                    // when whichInput is "rflcode". The pattern allows 1 to 35 characters of
                    // letters, digits and the listed symbols.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Pran RFL Cash Deposit\",\"selectionHint\":\"\",\"widgetMessage\":\"\",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে প্রাণ আর এফ এল কোড দিতে হবে\",\"inputTextHint\":\"প্রাণ আর এফ এল কোড \",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে প্রাণ আর এফ এল কোড দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    
                    jsonObject.put("inputText", AppUtils.removeComma(txtPranRFLCodeInPranRFLFragmentTransaction.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"Pran RFL Cash Deposit\",\"selectionHint\":\"\",\"widgetMessage\":\"\",\"selectionValues\":[\"mobile\"],\"selectionTextErrorText\":\"আপনাকে প্রাণ আর এফ এল কোড দিতে হবে\",\"inputTextHint\":\"প্রাণ আর এফ এল কোড \",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে প্রাণ আর এফ এল কোড দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"2\",\"widgetName\":\"mobileno\"}");
                    
                }
                
                
            }
        });
        
        txtPranRFLReceiptCodeInFragmentTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                try {
                    whichInput = "rflreceiptcode";
                    
                    // Uses widgetType "1", the same as the amount widget, so the "rflreceiptcode"
                    // value of whichInput is what separates the two replies.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Pran RFL Cash Deposit\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে প্রাণ আর এফ এল রিসিট কোড দিতে হবে\",\"inputTextHint\":\"প্রাণ আর এফ এল রিসিট কোড \",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রাণ আর এফ এল রিসিট কোড দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    
                    jsonObject.put("inputText", AppUtils.removeComma(txtPranRFLReceiptCodeInFragmentTransaction.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"Pran RFL Cash Deposit\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে প্রাণ আর এফ এল রিসিট কোড দিতে হবে\",\"inputTextHint\":\"প্রাণ আর এফ এল রিসিট কোড \",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রাণ আর এফ এল রিসিট কোড দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    
                }
                
                
            }
        });
        
        txtAccountNumberInPranRFLFragmentTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                
                try {
                    // widgetType "100" is sent to FormatedNumberWidgetActivity, and a reply
                    // prefixed 100 is written straight to the account field. For that reason
                    // whichInput is not set here. The required length of 13 matches the QR check.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                    // The account text is trimmed rather than comma-stripped before being
                    // prefilled.
                    jsonObject.put("inputText", txtAccountNumberInPranRFLFragmentTransaction.getText().toString().trim());
                    inputWidgetAccountNumber(jsonObject.toString());
                } catch (Exception e) {
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }
                
                
            }
        });
        
        
        // Every route that fills the account field goes through setText and so reaches this
        // watcher: widget replies, QR scans, loadDataFromActivity and clearTextField. This is
        // therefore the only place accountNumber is updated.
        txtAccountNumberInPranRFLFragmentTransaction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                FragmentPrafnRFLTransactionInput.this.accountNumber = editable.toString();
                
                // Reports on every edit, including clearing, so the host always sees all four
                // current values.
                mListener.onInputListener(accountNumber, amount, pranRFLCode, pranRFLReciptCode);
            }
        });
        
        
        txtPranRFLReceiptCodeInFragmentTransaction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // After a widget reply, onActivityResult has already stored and reported this
                // value. Its setText then fires this watcher, so the host is told the same values
                // twice.
                pranRFLReciptCode = editable.toString();
                mListener.onInputListener(accountNumber, amount, pranRFLCode, pranRFLReciptCode);
            }
        });
        
        
        txtPranRFLCodeInPranRFLFragmentTransaction.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            
            }
            
            @Override
            public void afterTextChanged(Editable editable) {
                // As with the receipt code, a widget reply reports the code once in
                // onActivityResult and again here through setText.
                pranRFLCode = editable.toString();
                mListener.onInputListener(accountNumber, amount, pranRFLCode, pranRFLReciptCode);
            }
        });
        
        
    }
    
    
    @Override
    public void checkForData() {
    
    }
    
    private void loadData() {
        
    }
    
    
    private void initializeUI(View view) {
        
        // buttonArea is static, so this line also changes what setButtonEnability acts on.
        buttonArea = view.findViewById(R.id.buttonAreaInPranRFLFragmentTransaction);
        
        txtAmountInPranRFLFragmentTransaction = view.findViewById(R.id.txtAmountInPranRFLFragmentTransaction);
        txtPranRFLCodeInPranRFLFragmentTransaction = view.findViewById(R.id.txtPranRFLCodeInPranRFLFragmentTransaction);
        txtPranRFLReceiptCodeInFragmentTransaction = view.findViewById(R.id.txtPranRFLReceiptCodeInFragmentTransaction);
        txtAccountNumberInPranRFLFragmentTransaction = view.findViewById(R.id.txtAccountNumberInPranRFLFragmentTransaction);
        imvQrInPranRFLFragmentTransaction = view.findViewById(R.id.imvQrInPranRFLFragmentTransaction);
        layoutAmountInTransactionInput = view.findViewById(R.id.layoutAmountInPranRFLTransactionInput);
        
        // Making each field non-focusable means a tap fires its click listener and opens a widget
        // instead of the soft keyboard.
        hideKey(txtAmountInPranRFLFragmentTransaction);
        hideKey(txtAccountNumberInPranRFLFragmentTransaction);
        hideKey(txtPranRFLCodeInPranRFLFragmentTransaction);
        hideKey(txtPranRFLReceiptCodeInFragmentTransaction);
        
        // GONE removes the amount row from the layout entirely, so no blank space is left where it
        // was.
        if (isAmountFieldVisible) {
            layoutAmountInTransactionInput.setVisibility(View.VISIBLE);
        } else {
            layoutAmountInTransactionInput.setVisibility(View.GONE);
        }
        
        // The three arrays are matched by index: the account field gets the account label and the
        // amount field the amount label, both in soft red. The amount field is passed even when
        // its row is hidden.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{txtAccountNumberInPranRFLFragmentTransaction, txtAmountInPranRFLFragmentTransaction},
                new String[]{getString(R.string.lbl_account_no), getString(R.string.lbl_amount)},
                new int[]{getResources().getColor(R.color.soft_red), getResources().getColor(R.color.soft_red)}
        );
    }
    
    
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejecting any other context at attach time turns a missing interface into an immediate,
        // explicit error instead of a failure at the first callback.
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
        // Dropping the reference keeps the fragment from holding the activity after it detaches.
        mListener = null;
    }
    
    
    /**
     * Sets the window's soft-input state to hidden and also dismisses any open keyboard for this
     * field's window. getActivity() must be non-null, which holds while the view is being created.
     */
    @Override
    public void hideKey(EditText editText) {
        
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        
    }
    
    /**
     * Lets the host fill the account field; the text watcher then updates accountNumber and
     * notifies the listener.
     */
    public void loadDataFromActivity(String bankAccountNo) {
        txtAccountNumberInPranRFLFragmentTransaction.setText(bankAccountNo);
    }
    
    /**
     * Uses request code 2001, like inputWidget, so both replies share one branch in
     * onActivityResult.
     */
    public void inputWidgetAccountNumber(String jsonValues) {
        Intent intent = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }
    
    private void inputWidget(String jsonValues) {
        
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }
    
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        
        // The returned extra is split on commas: index 0 is the type and index 1 the value. For
        // example, "1,250" with whichInput "amount" sets the amount, while "100,1234567890123"
        // fills the account field. Only the text between the first and second comma is read as the
        // value.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String extraData = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            
            
            String[] splitedString = extraData.split(",");
            if (Integer.valueOf(splitedString[0]) == 100 && splitedString[1] != null) {
                txtAccountNumberInPranRFLFragmentTransaction.setText(splitedString[1]);
            } else if (Integer.valueOf(splitedString[0]) == 1 && splitedString[1] != null) {
                
                
                if (whichInput.equalsIgnoreCase("amount")) {
                    // The amount field has no text watcher, so this explicit report is the only
                    // way the host learns of amount changes. The raw value is cached and reported
                    // before display formatting.
                    amount = splitedString[1];
                    
                    mListener.onInputListener(accountNumber, amount, pranRFLCode, pranRFLReciptCode);
                    
                    String extractedValue = splitedString[1];
                    // Appends ".00" when there is no decimal point, so "250" becomes "250.00"
                    // while "250.5" is left as it is. AppUtils then removes commas, applies
                    // two-fraction formatting and adds comma grouping for display.
                    if (!extractedValue.contains(".")) {
                        extractedValue = extractedValue + ".00";
                    }
                    String removedCommaString = AppUtils.removeComma(extractedValue.trim());
                    String amountAfterTwoFraction = AppUtils.formatTwoFractionPointComma(removedCommaString);
                    String addCommaInTakaFormat = AppUtils.addCommaForAmount(amountAfterTwoFraction);
                    
                    txtAmountInPranRFLFragmentTransaction.setText(addCommaInTakaFormat);
                    
                } else if (whichInput.equalsIgnoreCase("rflreceiptcode")) {
                    // A type 1 reply is applied to the receipt code only when that field was the
                    // last one tapped. Any other whichInput value is ignored.
                    pranRFLReciptCode = splitedString[1];
                    
                    mListener.onInputListener(accountNumber, amount, pranRFLCode, pranRFLReciptCode);
                    
                    txtPranRFLReceiptCodeInFragmentTransaction.setText(pranRFLReciptCode);
                    
                }
                
            } else if (Integer.valueOf(splitedString[0]) == 2 && splitedString[1] != null) {
                // A type 2 reply is applied only when whichInput is "rflcode"; otherwise it is
                // dropped.
                if (whichInput.equalsIgnoreCase("rflcode")) {
                    pranRFLCode = splitedString[1];
                    
                    mListener.onInputListener(accountNumber, amount, pranRFLCode, pranRFLReciptCode);
                    txtPranRFLCodeInPranRFLFragmentTransaction.setText(pranRFLCode);
                }
            }
        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR && data != null) {
            
            // The scanner returns its decoded text in the "SCAN_RESULT" extra.
            String qrResultString = data.getStringExtra("SCAN_RESULT");
            // Only the length is checked: any 13-character string is accepted. Anything shorter or
            // longer shows an alert and leaves the field unchanged.
            if (!validateAccountNumberQR(qrResultString)) {
                AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));
            } else {
                // The host receives the scan first. setText then triggers the account watcher,
                // which updates accountNumber and sends onInputListener.
                mListener.onQrCaptured(qrResultString);
                txtAccountNumberInPranRFLFragmentTransaction.setText(qrResultString);
            }
            
        }
    }
    
    private boolean validateAccountNumberQR(String accountNumber) {
        // Accepts exactly 13 characters of any kind, the same length the account widget requires.
        return accountNumber.length() == 13;
    }
    
    /**
     * The contract the host activity must implement. onInputListener always receives all four
     * cached values together, with "" for fields not yet set.
     */
    public interface OnTransactionFragmentInteractionListener {
        void onFinishButtonClicked(View v);
        
        void onCancelButtonClicked(View v);
        
        void onInputListener(String accountNumber, String amount, String pranRFLCode, String pranRFLReciptCode);
        
        void onQrCaptured(String qrResultString);
    
    }
    
    public static void clearTextField() {
        // Acts on the account field of the most recently created view. The watcher then sets
        // accountNumber to "" and notifies the listener.
        txtAccountNumberInPranRFLFragmentTransaction.setText("");
    }
    
    public static void setButtonEnability(boolean enabled) {
        // Looks up btnNext inside the static button area, so the host can enable or disable Next,
        // for example based on the values it receives through onInputListener.
        Button nextButton = buttonArea.findViewById(R.id.btnNext);
        nextButton.setEnabled(enabled);
    }
}
