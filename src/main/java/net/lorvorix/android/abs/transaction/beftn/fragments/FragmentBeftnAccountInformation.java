/*
 * Collects the sender account, receiver account number and name, amount and remarks for a
 * transfer, then hands them to the host activity. Each text field is made non-focusable, so a tap
 * opens a separate input activity configured by a JSON string. `widgetCallFor` records which field
 * was tapped, and `onActivityResult` uses it to decide where the returned value goes. A tap on the
 * sender field's right-hand drawable starts a QR scan instead. The host must implement
 * `BeftnAccountInfoListener`, and the static fields let the host reach the sender field and Next
 * button without a fragment reference.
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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import net.lorvorix.android.abs.transaction.beftn.models.response.beneficiary.BeftnBeneficiaryResponse;
import net.sourceforge.zbar.Symbol;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentBeftnAccountInformation extends Fragment implements BeneficiaryFindListener {


    private static final String SUB_TAG = FragmentBeftnAccountInformation.class.getSimpleName();
    /**
     * Request code for the QR scanner. Both input activities use 2001, so `onActivityResult` tells
     * the scanner apart only by this value.
     */
    private int REQUEST_CODE_QR = 1000;

    /**
     * Labels the field an input activity was opened for. The string argument is not kept; only the
     * constant itself is matched in `onActivityResult`.
     */
    private enum WidgetCallFor {
        SENDER_ACCOUNT_NO("SENDER_ACCOUNT_NO"),
        RECEIVER_ACCOUNT_NO("RECEIVER_ACCOUNT_NO"),
        RECEIVER_ACCOUNT_NAME("RECEIVER_ACCOUNT_NAME"),
        AMOUNT("AMOUNT"),
        REMARKS("REMARKS");

        WidgetCallFor(String widgetname) {
        }
    }

    /**
     * Set by each field's click handler just before launching an input activity, and read when the
     * result comes back. The last tap therefore decides which field receives the result.
     */
    private WidgetCallFor widgetCallFor;

    ImageView imvQrInFragmentTransaction;
    /**
     * Static so `clearTextField` and `loadDataFromActivity` can write to it. It refers to the view
     * from the most recent `initializeUI`, and stays null until the first view is created.
     */
    static AppCompatEditText debitAccountNumberET;
    private AppCompatEditText creditAccountNumberET;

    private AppCompatEditText creditAccountNameET;

    private AppCompatEditText amount;

    private AppCompatEditText remarks;
    private TextView txtBillPhotoLabel;
    private ImageView imvBillPhotoView;
    private String billPhotoContent;
    /**
     * Static so `setButtonEnability` can reach the Next button. Like the sender field, it is only
     * usable after `initializeUI` has run.
     */
    private static View buttonAreaForBillViewInBillCollection;

    private View rootView;

    private String photoContentFront = "";
    /**
     * Holds the amount exactly as the input activity returned it, before comma formatting. It is
     * what the positive button passes on, rather than the formatted text shown in `amount`.
     */
    private String digitAmount = "";
    private BaseViewPager baseViewPager;


    public FragmentBeftnAccountInformation() {
    }

    public FragmentBeftnAccountInformation(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Caches the inflated view in `rootView`, which `initializeUI` uses for most lookups; it
        // is the same object as the `view` passed to `onViewCreated`.
        return  rootView = inflater.inflate(R.layout.fragment_beftn_account_information, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadData();
        // Must run before `registerUI`, which dereferences every field assigned here.
        initializeUI(view);
        registerUI();
    }

    private BeftnAccountInfoListener mListener;

    private void initializeUI(View view) {

        debitAccountNumberET = rootView.findViewById(R.id.senderaccountno);
        creditAccountNumberET = rootView.findViewById(R.id.receiveraccountnumber);
        creditAccountNameET = rootView.findViewById(R.id.receiveraccountname);
        amount = rootView.findViewById(R.id.amount);
        remarks = rootView.findViewById(R.id.remarks);
        txtBillPhotoLabel = rootView.findViewById(R.id.txtBillPhotoLabel);
        imvBillPhotoView = rootView.findViewById(R.id.imvBillPhotoView);
        imvQrInFragmentTransaction = view.findViewById(R.id.imvQrInFragmentTransaction);
        buttonAreaForBillViewInBillCollection = rootView.findViewById(R.id.buttonAreaForBillViewInBillCollection);

        // Each field is made non-focusable here. Without that, a tap would start in-place editing
        // instead of reaching the click listeners that open the input activities.
        hideKeyboard(debitAccountNumberET);
        hideKeyboard(creditAccountNumberET);
        hideKeyboard(creditAccountNameET);
        hideKeyboard(amount);
        hideKeyboard(remarks);

        // The field array and label array are matched by position, so a label must stay at the
        // same index as its field.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{debitAccountNumberET, creditAccountNumberET, creditAccountNameET, amount, remarks},
                new String[]{getString(R.string.lbl_sender_account_no), getString(R.string.lbl_receiver_account_no), getString(R.string.lbl_receiver_account_name), getString(R.string.lbl_amount), getString(R.string.lbl_rtgs_remarks)},
                getResources().getColor(R.color.soft_red));

    }

    private void loadData() {
    }

    private void registerUI() {

        // The touch listener runs before the click listener. Returning true on a drawable tap
        // consumes the event, so the input activity does not also open.
        debitAccountNumberET.setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Index 2 of `getCompoundDrawables()` is the right-hand drawable, following the
                // left, top, right, bottom order.
                final int DRAWABLE_RIGHT = 2;
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    // Touch on the right-hand drawable opens the QR scanner
                    if (event.getRawX() >= (debitAccountNumberET.getRight() - debitAccountNumberET.getCompoundDrawables()[DRAWABLE_RIGHT].getBounds().width())) {
                        try {
                            Intent captureQrIntent = new Intent(getActivity(), ZBarScannerActivity.class);
                            // Limits the scanner to QR symbols; the scanned text comes back in
                            // `onActivityResult` under `ZBarConstants.SCAN_RESULT`.
                            captureQrIntent.putExtra(ZBarConstants.SCAN_MODES, new int[]
                                    {Symbol.QRCODE});
                            startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        return true;
                    }
                }
                return false;
            }
        });
        debitAccountNumberET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching so `onActivityResult` writes the result into the sender
                // field.
                widgetCallFor = WidgetCallFor.SENDER_ACCOUNT_NO;
                try {
                    JSONObject jsonObject_ = null;
                    jsonObject_ = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                    // Pre-fills the input activity with what the field already holds, so the user
                    // edits the current number instead of retyping it.
                    jsonObject_.put("inputText", debitAccountNumberET.getText().toString().trim());
                    inputWidgetAccountNumber(jsonObject_.toString());
                } catch (Exception ex) {
                    // If building or updating the JSON fails, the same template is sent without
                    // the current text, so the input activity still opens.
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }
            }
        });
        creditAccountNumberET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.RECEIVER_ACCOUNT_NO;

                try {
                    JSONObject jsonObject_ = null;
                    jsonObject_ = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"rebAccountNumber\"],\"selectionTextErrorText\":\"You need to enter a valid account number\",\"inputTextHint\":\"Account Number\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9]{1,20}\"],\"inputTextErrorText\":\"You need to enter a valid account number\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"rebaccountno\"}");
                    // Title and hint from the template are overwritten with localized strings. On
                    // a `JSONException` the error is only logged and no input activity opens for
                    // this field.
                    jsonObject_.put("title", getContext().getString(R.string.lbl_title_beftn));
                    jsonObject_.put("inputTextHint", getString(R.string.lbl_receiver_account_no));
                    inputWidget(jsonObject_.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        creditAccountNameET.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.RECEIVER_ACCOUNT_NAME;
                try {
                    JSONObject jsonObject_ = null;
                    jsonObject_ = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject_.put("title", getContext().getString(R.string.lbl_title_beftn));
                    jsonObject_.put("inputTextHint", getString(R.string.lbl_receiver_account_name));
                    inputWidget(jsonObject_.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        amount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.AMOUNT;
                try {
                    JSONObject jsonObject_ = null;
                    // The regex in this template accepts digits with an optional one- or two-digit
                    // decimal part, e.g. "1500" or "1500.5".
                    jsonObject_ = new JSONObject("{\"title\":\"টাকার পরিমান\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা বড় সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject_.put("title", getContext().getString(R.string.lbl_title_beftn));
                    jsonObject_.put("inputTextHint", getString(R.string.lbl_amount));
                    inputWidget(jsonObject_.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On failure to modify the template, the unmodified template is sent, so the
                    // amount input still opens, just without the localized title and hint.
                    inputWidget("{\"title\":\"টাকার পরিমান\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা বড় সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }
            }
        });
        remarks.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.REMARKS;
                try {
                    JSONObject jsonObject_ = null;
                    jsonObject_ = new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"please input valid remarks\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"please input valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    jsonObject_.put("title", getContext().getString(R.string.lbl_title_beftn));
                    jsonObject_.put("inputTextHint", getString(R.string.lbl_rtgs_remarks));
                    inputWidget(jsonObject_.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // Fallback template with its own error texts, used when localizing the primary
                    // template fails.
                    String input = "{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে পিন নম্বর দিতে হবে\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক পিন নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}";
                    inputWidget(input);
                }
            }
        });

        ViewUtilities.buttonController(buttonAreaForBillViewInBillCollection, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {

                // Account number and name are trimmed, amount is the raw `digitAmount`, and
                // remarks are passed as typed. The data callback comes before the done callback,
                // so the host already has the values when it handles the click.
                mListener.onBeftnAccountFragmentListener(
                        debitAccountNumberET.getText().toString().trim(),
                        creditAccountNumberET.getText().toString().trim(),
                        creditAccountNameET.getText().toString().trim(),
                        digitAmount,
                        remarks.getText().toString()
                );
                mListener.onBeftnAccountInfoDoneClicked(view);

            }

            @Override
            public void onNegativeClick(View view) {
                mListener.onBeftnAccountInfoCancelClicked(view);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Always passes true to the superclass, whatever value the caller supplied.
        super.setUserVisibleHint(true);
    }

    private void inputWidget(String jsonvalues) {

        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonvalues);
        // Uses the same request code as `inputWidgetAccountNumber`; the target field is told apart
        // by `widgetCallFor`, not by the code.
        startActivityForResult(intent, 2001);

    }

    public void hideKeyboard(AppCompatEditText editText) {
        // Besides hiding the keyboard, this makes the field non-focusable, which is what routes
        // taps to the click listeners.
        editText.setFocusable(false);
        // The window is set to keep the soft keyboard hidden, and any keyboard already open for
        // the field's window is dismissed.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; otherwise attaching fails at once rather
        // than at the first button press.
        if (context instanceof BeftnAccountInfoListener) {
            mListener = (BeftnAccountInfoListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement BeftnAccountInfoListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the listener here means callbacks from `registerUI` need the fragment to be
        // attached.
        mListener = null;
    }

    @Override
    public void onBeneficiaryFound(String debitAccountNumber, BeftnBeneficiaryResponse beftnBeneficiaryResponse) {
        // Click listeners are removed before filling the fields, so a found beneficiary's values
        // cannot be reopened for editing. The sender field's touch listener stays, so the QR scan
        // remains available.
        debitAccountNumberET.setOnClickListener(null);
        debitAccountNumberET.setText(debitAccountNumber);
        creditAccountNumberET.setOnClickListener(null);
        creditAccountNumberET.setText(beftnBeneficiaryResponse.getBankAccountNo());
        creditAccountNameET.setOnClickListener(null);
        creditAccountNameET.setText(beftnBeneficiaryResponse.getAccountTitle());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results from the input activities (2001) or the scanner are handled. Any
        // exception inside, such as a missing second element after the split, is logged and the
        // fields stay unchanged.
        if (resultCode == Activity.RESULT_OK && (requestCode == 2001 || requestCode == REQUEST_CODE_QR)) {
            try {
                String resultValue = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if (resultValue != null) {
                    // The input activities return a comma-separated string whose second element is
                    // the value. For example, "amount,1500" gives splitData[1] = "1500".
                    String[] splitData = resultValue.split(",");
                    switch (widgetCallFor) {
                        case SENDER_ACCOUNT_NO:
                            debitAccountNumberET.setText(splitData[1]);
                            break;
                        case RECEIVER_ACCOUNT_NO:
                            creditAccountNumberET.setText(splitData[1]);
                            break;
                        case RECEIVER_ACCOUNT_NAME:
                            creditAccountNameET.setText(splitData[1]);
                            break;
                        case AMOUNT:
                            //=====parse amount and set===========

                            digitAmount = splitData[1];
                            // A whole amount gets ".00" appended, so "1500" becomes "1500.00"
                            // before formatting, while "1500.5" is passed through as is.
                            // `digitAmount` keeps the unformatted "1500".
                            String amountWithFractionPortion = splitData[1].contains(".") ? splitData[1] : splitData[1] + ".00";
                            amountWithFractionPortion = amountWithFractionPortion.trim();
                            // Existing commas are removed before the two-decimal formatting, and
                            // commas are added again on the next line for display.
                            amountWithFractionPortion = AppUtils.formatTwoFractionPointComma(AppUtils.removeComma(amountWithFractionPortion));
                            amountWithFractionPortion = AppUtils.addCommaForAmount(amountWithFractionPortion);
                            amount.setText(amountWithFractionPortion);

                            break;
                        case REMARKS:
                            remarks.setText(splitData[1]);
                            break;
                    }
                }else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR && data != null) {
                    // Reached when the scanner returns without `WIDGET_COM_DATA_EXTRA`. The
                    // scanned text is then read from the scanner's own extra.
                    String accountNoFromQrCode = data.getStringExtra(ZBarConstants.SCAN_RESULT);
                    // A scan of at least five characters is treated as an account number. It is
                    // reported to the host first and then shown in the sender field; a shorter
                    // scan only shows an alert.
                    if (validateAccountNumberQR(accountNoFromQrCode)) {
                        mListener.onBeftnAccountInfoQrClicked(accountNoFromQrCode);
                        debitAccountNumberET.setText(accountNoFromQrCode);
                    } else {
                        AppUtils.showMessagebtnOK(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card));

                    }
                }

            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }

    }

    /**
     * Works only after a fragment view has been created, since it writes through the static field
     * set in `initializeUI`.
     */
    public static void clearTextField() {
        debitAccountNumberET.setText("");
    }

    /**
     * Lets the host fill the sender field directly; it has the same precondition as
     * `clearTextField`.
     */
    public static void loadDataFromActivity(String bankAccountNo) {
        debitAccountNumberET.setText(bankAccountNo);
    }

    private boolean validateAccountNumberQR(String resultAccountNo) {
        // Accepts any string of length five or more, e.g. "12345" passes and "1234" fails. Digits
        // are not checked.
        if (resultAccountNo.length() >= 5) return true;
        return false;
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

    public void inputWidgetAccountNumber(String jsonvalues) {
            Intent intent = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
            intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonvalues);
            // Shares request code 2001 with `inputWidget`, so its result is handled by the same
            // branch of `onActivityResult`.
            startActivityForResult(intent, 2001);
    }

    public static void setButtonEnability(boolean enabled) {
        // Looks up the Next button inside the static button area, so `initializeUI` must have run
        // at least once.
        Button view = buttonAreaForBillViewInBillCollection.findViewById(R.id.btnNext);
        view.setEnabled(enabled);
    }

    public interface BeftnAccountInfoListener {
        /**
         * Receives the five collected values when the positive button is pressed, just before
         * `onBeftnAccountInfoDoneClicked`.
         */
        void onBeftnAccountFragmentListener(String debitAccountNumber, String creditAccountNumber, String creditAccountName, String digitAmount, String remarks);

        void onBeftnAccountInfoDoneClicked(View view);

        void onBeftnAccountInfoPrevButtonClicked(View view);

        /**
         * Called with a scanned value that has passed `validateAccountNumberQR`, before it is
         * written into the sender field.
         */
        void onBeftnAccountInfoQrClicked(String url);

        void onBeftnAccountInfoCancelClicked(View view);

    }
}
