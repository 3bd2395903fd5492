/*
 * Collects an account number from an on-screen digit keypad instead of the system keyboard, and
 * reports every change of the text to the host activity. onCreateView inflates the layout,
 * initializeUIControls finds the keys and the field and starts the cursor animation, and
 * registerUIControlActionEvents wires the keys and a TextWatcher, in that order, since the wiring
 * needs the found views. Digit keys pass through GasBillUtility.setText together with the shared
 * displayText builder. The cancel key deletes the last character, and a long press on it clears
 * everything. After each change the watcher calls the host and switches the cursor between a
 * blinking bar and a tick, depending on Validators.isAccountNoValid.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.commons.widget.NumberKeyView;
import net.lorvorix.android.collector.utils.GasBillUtility;

public class FragmentAccountNumberInput extends Fragment implements View.OnClickListener {
    private final static String SUB_TAG = "2 " + FragmentAccountNumberInput.class.getSimpleName();
    /**
     * The host callback. It is non-null only between onAttach and onDetach, and the TextWatcher
     * calls it on every text change.
     */
    AccountNumberListener mListener;
    /**
     * Set the first time the fragment is visible with a true hint; it only gates a log line.
     */
    private boolean _hasLoadedOnce = false;
    private View rootView;
    /**
     * The working text passed to GasBillUtility.setText with each digit; cancel and long press
     * replace it with a new builder.
     */
    private StringBuilder displayText;
    /**
     * The cursor view's animation, fetched again whenever the blinking background is set back.
     */
    AnimationDrawable transition;
    private EditText txtMobileNumberInParibahanFramgment;
    String headerTitle;
    private Context context;
    BaseViewPager baseViewPager ;

    public FragmentAccountNumberInput() {
    }

    public FragmentAccountNumberInput(String headerTitle, Context context, BaseViewPager baseViewPager) {
        this.context = context;
        this.headerTitle = headerTitle;
        this.baseViewPager = baseViewPager;
    }

    NumberKeyView num_key_1, num_key_2, num_key_3, num_key_4, num_key_5, num_key_6, num_key_7, num_key_8, num_key_9, num_key_0;
    Button num_key_cancel;

    public interface AccountNumberListener {
        void onAccountNumberChanged(String accountNumber);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_paribahan_account_number_input, container, false);
        initializeUIControls(rootView);
        registerUIControlActionEvents();
        return rootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStart() {
        super.onStart();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // Throws at attach time when the host lacks the callback, so a missing interface fails
        // early rather than at the first keystroke.
        if (!(context instanceof AccountNumberListener)) {
            throw new RuntimeException(context.toString() + " must implement NameInputListener");
        }
        mListener = (AccountNumberListener) context;
        // A context passed to the constructor is kept; the attached context only fills the field
        // when none was given.
        if (this.context == null) {
            this.context = context;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    private void registerUIControlActionEvents() {

        // Every key shares this fragment as its listener, and onClick tells the keys apart by view
        // id.
        num_key_0.setOnClickListener(this);
        num_key_1.setOnClickListener(this);
        num_key_2.setOnClickListener(this);
        num_key_3.setOnClickListener(this);
        num_key_4.setOnClickListener(this);
        num_key_5.setOnClickListener(this);
        num_key_6.setOnClickListener(this);
        num_key_7.setOnClickListener(this);
        num_key_8.setOnClickListener(this);
        num_key_9.setOnClickListener(this);
        num_key_0.setOnClickListener(this);
        num_key_cancel.setOnClickListener(this);


        // Returning true consumes the long press, so the short-click delete in onClick does not
        // also run.
        num_key_cancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                // Skipped when already empty, so the watcher is not fired again for an empty
                // field.
                if (displayText.length() != 0) {
                    displayText = new StringBuilder("");
                    txtMobileNumberInParibahanFramgment.setText("");
                }
                return true;
            }
        });



        txtMobileNumberInParibahanFramgment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }
            @Override
            public void afterTextChanged(Editable s) {

                // Both branches report the text to the host; they differ only in the cursor look
                // and the length cap.
                if (Validators.isAccountNoValid(s.toString())) {
                    mListener.onAccountNumberChanged(s.toString());
                    // Turns the narrow cursor into a square view, sized by
                    // AppUtils.convertPixelsToDpInteger(32, context) on both sides, to hold the
                    // tick image.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.convertPixelsToDpInteger(32, context), AppUtils.convertPixelsToDpInteger(32, context));
                    layoutParams.setMargins(0, 0, 0, 0);
                    rootView.findViewById(R.id.txtCursorInAccountNumberFragment).setLayoutParams(layoutParams);
                    rootView.findViewById(R.id.txtCursorInAccountNumberFragment).setBackground(getResources().getDrawable(R.drawable.check_tick));

                    // Caps the field at its current length. If the number becomes valid at 11
                    // characters, the maximum is 11 and further digits are rejected by the field's
                    // filter.
                    InputFilter filter = new InputFilter.LengthFilter(s.length());
                    txtMobileNumberInParibahanFramgment.setFilters(new InputFilter[]{filter});
                } else {
                    mListener.onAccountNumberChanged(s.toString());
                    // Restores the narrow bar and a new blinking drawable; transition is fetched
                    // again because the background object was replaced.
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(AppUtils.convertPixelsToDpInteger(2, context), AppUtils.convertPixelsToDpInteger(32, context));
                    rootView.findViewById(R.id.txtCursorInAccountNumberFragment).setLayoutParams(layoutParams);
                    rootView.findViewById(R.id.txtCursorInAccountNumberFragment).setBackground(getResources().getDrawable(R.drawable.blinking_cursor));
                    transition = (AnimationDrawable) rootView.findViewById(R.id.txtCursorInAccountNumberFragment).getBackground();
                    transition.start();
                }
            }
        });
    }
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);
        // The log runs at most once, and only when the view is already visible and the hint is
        // true.
        if (this.isVisible()) {
            if (isFragmentVisible_ && !_hasLoadedOnce) {
                _hasLoadedOnce = true;
                LoggerUtils.d(SUB_TAG, "Visible Mobile Fragment");
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * The cast requires the context to be an Activity; the window's soft keyboard is kept hidden
     * while this screen is shown.
     */
    private void initializeUIControls(View rootView) {

        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        num_key_1 = (NumberKeyView) rootView.findViewById(R.id.num_key_1_InAccountNumberFragment);
        num_key_2 = (NumberKeyView) rootView.findViewById(R.id.num_key_2_InAccountNumberFragment);
        num_key_3 = (NumberKeyView) rootView.findViewById(R.id.num_key_3_InAccountNumberFragment);

        num_key_4 = (NumberKeyView) rootView.findViewById(R.id.num_key_4_InAccountNumberFragment);
        num_key_5 = (NumberKeyView) rootView.findViewById(R.id.num_key_5_InAccountNumberFragment);
        num_key_6 = (NumberKeyView) rootView.findViewById(R.id.num_key_6_InAccountNumberFragment);

        num_key_7 = (NumberKeyView) rootView.findViewById(R.id.num_key_7_InAccountNumberFragment);
        num_key_8 = (NumberKeyView) rootView.findViewById(R.id.num_key_8_InAccountNumberFragment);
        num_key_9 = (NumberKeyView) rootView.findViewById(R.id.num_key_9_InAccountNumberFragment);

        num_key_0 = (NumberKeyView) rootView.findViewById(R.id.num_key_0_InAccountNumberFragment);
        num_key_cancel = (Button) rootView.findViewById(R.id.num_key_cancel_InAccountNumberFragment);

        txtMobileNumberInParibahanFramgment = (EditText) rootView.findViewById(R.id.txtMobileNumberInAccountNumberFragment);
        // TYPE_NULL stops the field from opening a keyboard, so text arrives only through the
        // keypad handlers.
        txtMobileNumberInParibahanFramgment.setInputType(InputType.TYPE_NULL);
        displayText = new StringBuilder("");

        // The layout must give the cursor view an AnimationDrawable background for this cast to
        // succeed.
        transition = (AnimationDrawable) rootView.findViewById(R.id.txtCursorInAccountNumberFragment).getBackground();
        transition.start();
    }
    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.num_key_0_InAccountNumberFragment:
                GasBillUtility.setText("0", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_1_InAccountNumberFragment:
                GasBillUtility.setText("1", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_2_InAccountNumberFragment:
                GasBillUtility.setText("2", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_3_InAccountNumberFragment:
                GasBillUtility.setText("3", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_4_InAccountNumberFragment:
                GasBillUtility.setText("4", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_5_InAccountNumberFragment:
                GasBillUtility.setText("5", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_6_InAccountNumberFragment:
                GasBillUtility.setText("6", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_7_InAccountNumberFragment:
                GasBillUtility.setText("7", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_8_InAccountNumberFragment:
                GasBillUtility.setText("8", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_9_InAccountNumberFragment:
                GasBillUtility.setText("9", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_cancel_InAccountNumberFragment:
                if (displayText.length() != 0) {
                    // Rebuilds the builder from the field's current text, so a deletion matches
                    // what is shown. For example, "1234" becomes "123".
                    displayText = new StringBuilder(txtMobileNumberInParibahanFramgment.getText().toString());
                    displayText.deleteCharAt(displayText.length() - 1);

                    txtMobileNumberInParibahanFramgment.setText(displayText);
                    LoggerUtils.d(SUB_TAG, displayText.toString());
                }

                break;

        }

    }
}
