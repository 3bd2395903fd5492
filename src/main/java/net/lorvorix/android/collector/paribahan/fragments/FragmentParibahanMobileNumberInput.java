/*
 * Shows one numeric entry page inside a swipeable pager; digits come only from on-screen keys into
 * an EditText whose system keyboard is disabled. Each key press is handed to
 * GasBillUtility.setText, and the cancel key removes the last digit or, on long press, clears the
 * field. A TextWatcher on the field picks a check from the page title: the mobile-number title
 * uses Validators.isMobileNumberValid, a second title uses Validators.isHumanAgeValid, and any
 * other title gets no check. On a mandatory page the result decides whether the pager may swipe
 * on, and each change is reported to the host through MobileNumberInputListener. The fields
 * isValid and length carry the last result to setUserVisibleHint and the cancel key, which apply
 * the paging rule again.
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
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.commons.widget.NumberKeyView;
import net.lorvorix.android.collector.utils.GasBillUtility;

/**
 * Implements OnClickListener itself, so a single onClick handles all ten digit keys and the cancel
 * key, telling them apart by view id.
 */
public class FragmentParibahanMobileNumberInput extends Fragment implements View.OnClickListener  {

    /**
     * Log tag for the LoggerUtils calls made when the page first becomes visible and when a digit
     * is deleted.
     */
    private static final String SUB_TAG = "2 " + FragmentParibahanMobileNumberInput.class.getSimpleName();

    private View rootView;
    TextView title;


    MobileNumberInputListener mListener;




    NumberKeyView num_key_0;
    NumberKeyView num_key_1;
    NumberKeyView num_key_2;
    NumberKeyView num_key_3;
    NumberKeyView num_key_4;
    NumberKeyView num_key_5;
    NumberKeyView num_key_6;
    NumberKeyView num_key_7;
    NumberKeyView num_key_8;
    NumberKeyView num_key_9;

    Button num_key_cancel;


    /**
     * Builder that the keys and GasBillUtility.setText work on. The cancel key rebuilds it from
     * the field's text, and a long press replaces it with an empty one.
     */
    private StringBuilder displayText;
    private EditText txtMobileNumberInParibahanFramgment;
    /**
     * Blinking-cursor animation taken from the cursor view's background. It is re-read after each
     * setBackground because that call swaps in a new drawable.
     */
    AnimationDrawable transition;
    /**
     * Last result of the mobile or age validator. afterTextChanged writes it; setUserVisibleHint
     * and the cancel key read it.
     */
    boolean isValid = false;
    /**
     * Text length recorded only by the branch for titles that have no validator.
     */
    int length = 0;
    /**
     * Makes the visibility log in setUserVisibleHint fire only the first time the page is shown.
     */
    private boolean _hasLoadedOnce = false;

    String headerTitle;
    private Context context;
    private String titletext;
    BaseViewPager baseViewPager;
    /**
     * Compared without case against the literal "isMandatory"; only a match lets an invalid entry
     * lock paging. It must not be null, because compareToIgnoreCase is called on it.
     */
    String isMandatory;


    /**
     * Used by the system when it re-creates the page: onCreate reads the title and flag back from
     * the saved state, onAttach takes the host as context and onCreateView the pager that holds
     * the page.
     */
    public FragmentParibahanMobileNumberInput() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores only when titletext is still null, meaning the no-argument constructor was
        // used. An instance built with the argument constructor keeps the values it was given.
        if (savedInstanceState != null && titletext == null) {
            headerTitle = savedInstanceState.getString("headerTitle");
            titletext = savedInstanceState.getString("title");
            isMandatory = savedInstanceState.getString("isMandatory");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("headerTitle", headerTitle);
        outState.putString("title", titletext);
        outState.putString("isMandatory", isMandatory);
    }

    /**
     * Holds the values the page needs before it is attached. onAttach later replaces context with
     * the attached one, and titletext and isMandatory must be non-null before the watcher or
     * setUserVisibleHint runs.
     */
    public FragmentParibahanMobileNumberInput(String headerTitle, Context context, String title, BaseViewPager baseViewPager,
                                              String isMandatory) {
        this.context = context;
        this.baseViewPager = baseViewPager;
        this.isMandatory = isMandatory;

        this.headerTitle = headerTitle;
        this.titletext = title;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        rootView = inflater.inflate(R.layout.fragment_paribahan_mobile_number_input, container, false);
        // After re-creation the pager field is empty, so the container is used when it is itself a
        // BaseViewPager. Otherwise the paging calls have no pager to act on.
        if (baseViewPager == null && container instanceof BaseViewPager) {
            baseViewPager = (BaseViewPager) container;
        }
        // Views must be found before listeners are registered, because
        // registerUIControlActionEvents uses the key and field references set here.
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
        this.context = context;
        // The host must implement MobileNumberInputListener or attaching fails with a
        // RuntimeException. Every text change is forwarded to that listener.
        if (!(context instanceof MobileNumberInputListener)) {
            throw new RuntimeException(context.toString()
                    + " must implement NameInputListener");
        }
        mListener = (MobileNumberInputListener) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so the title TextView has already been found by
        // initializeUIControls.
        title.setText(titletext);

    }

    private void registerUIControlActionEvents() {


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
        // A long press empties both the builder and the field. Returning true consumes the event,
        // so the ordinary click delete does not also run.
        num_key_cancel.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                if (displayText.length() != 0) {
                    displayText = new StringBuilder("");
                    txtMobileNumberInParibahanFramgment.setText("");
                }
                return true;
            }
        });

        txtMobileNumberInParibahanFramgment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(final CharSequence s, final int start, final int count,
                                          final int after) {

            }

            @Override
            public void onTextChanged(final CharSequence s, final int start, final int before,
                                      final int count) {
            }

            @Override
            public void afterTextChanged(final Editable s) {


                // Mobile-number title: the text is validated, and on a mandatory page paging stays
                // locked until it is valid. A non-mandatory page always re-enables paging.
                if (titletext.compareToIgnoreCase("মোবাইল নম্বর") == 0) {

                    boolean isValid = Validators.isMobileNumberValid(s.toString());
                    FragmentParibahanMobileNumberInput.this.isValid = isValid;

                    if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                        if (!isValid) {
                            baseViewPager.setPagingEnable(false);
                        } else {
                            baseViewPager.setPagingEnable(true);
                        }
                    } else {
                        baseViewPager.setPagingEnable(true);
                    }


                    if (isValid) {
                        mListener.onNumberChanged(s.toString(), titletext);
                        // Valid entry: the cursor view becomes a 32 by 32 tick, with both sizes
                        // passed through AppUtils.convertPixelsToDpInteger.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                AppUtils.convertPixelsToDpInteger(32, context), AppUtils.convertPixelsToDpInteger(32, context));
                        params.setMargins(0, 0, 0, 0);

                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setLayoutParams(params);

                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setBackground(getResources().getDrawable(R.drawable.check_tick));

                        // Caps the field at its current length, so a validated number cannot grow.
                        // For example, if a number of n digits validates, the cap becomes n.
                        // Deleting still works, and the invalid branch leaves this filter in
                        // place.
                        InputFilter editFilters = new InputFilter.LengthFilter(s.length());
                        txtMobileNumberInParibahanFramgment.setFilters(new InputFilter[]{editFilters});


                        mListener.onNumberChanged(s.toString(), titletext);

                    } else {
                        mListener.onNumberChanged(s.toString(), titletext);

                        // Invalid entry: the cursor view goes back to a 2-wide, 32-tall bar with
                        // the blinking drawable. The new background's animation is started because
                        // setBackground replaced the old one.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                AppUtils.convertPixelsToDpInteger(2, context), AppUtils.convertPixelsToDpInteger(32, context));
                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setLayoutParams(params);
                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setBackground(getResources().getDrawable(R.drawable.blinking_cursor));
                        transition = (AnimationDrawable) rootView.findViewById(R.id.txtCursorInParibahanFramgment).getBackground();
                        transition.start();
                    }
                } else if (titletext.compareToIgnoreCase("\u09ac\u09af\u09bc\u09b8") == 0) {


                    // Second title: the same paging and cursor handling as the mobile branch, with
                    // Validators.isHumanAgeValid deciding validity.
                    boolean isValid = Validators.isHumanAgeValid(s.toString());
                    FragmentParibahanMobileNumberInput.this.isValid = isValid;

                    if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                        if (!isValid) {
                            baseViewPager.setPagingEnable(false);
                        } else {
                            baseViewPager.setPagingEnable(true);
                        }
                    } else {
                        baseViewPager.setPagingEnable(true);
                    }

                    if (isValid) {
                        mListener.onNumberChanged(s.toString(), titletext);
                        // The age branch makes the tick 64 wide instead of 32 and caps the
                        // field at three digits (ages run to 120), not at the current length:
                        // a one-digit age is already valid and may still take a second digit.
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                AppUtils.convertPixelsToDpInteger(64, context), AppUtils.convertPixelsToDpInteger(32, context));
                        params.setMargins(0, 0, 0, 0);

                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setLayoutParams(params);

                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setBackground(getResources().getDrawable(R.drawable.check_tick));

                        InputFilter editFilters = new InputFilter.LengthFilter(3);
                        txtMobileNumberInParibahanFramgment.setFilters(new InputFilter[]{editFilters});


                        mListener.onNumberChanged(s.toString(), titletext);

                    } else {

                        // The text is still reported to the host while invalid, so the host always
                        // holds the field's current contents.
                        mListener.onNumberChanged(s.toString(), titletext);

                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                                AppUtils.convertPixelsToDpInteger(2, context), AppUtils.convertPixelsToDpInteger(32, context));
                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setLayoutParams(params);
                        rootView.findViewById(R.id.txtCursorInParibahanFramgment).setBackground(getResources().getDrawable(R.drawable.blinking_cursor));
                        transition = (AnimationDrawable) rootView.findViewById(R.id.txtCursorInParibahanFramgment).getBackground();
                        transition.start();
                    }


                } else {

                    // Any other title: no validator runs. The length is stored for
                    // setUserVisibleHint, the text is forwarded, and the paging rule here tests
                    // that length.
                    length = s.toString().length();

                    mListener.onNumberChanged(s.toString(), titletext);
                    if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                        if (length < 0) {
                            baseViewPager.setPagingEnable(false);
                        } else {
                            baseViewPager.setPagingEnable(true);
                        }
                    } else {
                        baseViewPager.setPagingEnable(true);
                    }

                }


            }
        });


    }


    /**
     * Called as the pager shows or hides this page. The paging rule is applied again from the
     * stored isValid or length, so returning to a page restores its lock without waiting for a new
     * edit. This needs titletext, isMandatory and baseViewPager to be set.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        super.setUserVisibleHint(true);


        // The mobile-number and age titles are checked here against isValid. Other titles fall
        // into the general branch below, which uses the stored length.
        if (titletext.compareToIgnoreCase("মোবাইল নম্বর") == 0
                || titletext.compareToIgnoreCase("\u09ac\u09af\u09bc\u09b8") == 0) {

            if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                if (!isValid) {
                    baseViewPager.setPagingEnable(false);
                } else {
                    baseViewPager.setPagingEnable(true);
                }
            } else {
                baseViewPager.setPagingEnable(true);
            }
        } else {

            if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                if (length < 0) {
                    baseViewPager.setPagingEnable(false);
                } else {
                    baseViewPager.setPagingEnable(true);
                }
            } else {
                baseViewPager.setPagingEnable(true);
            }
        }

        // The log entry is written only on the first visible call; _hasLoadedOnce stays true
        // afterwards.
        if (isFragmentVisible && !_hasLoadedOnce) {
            _hasLoadedOnce = true;

            LoggerUtils.d(SUB_TAG, "Visible Mobile Fragment");
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }




    /**
     * Assumes the stored context is an Activity, because of the cast used to hide the soft
     * keyboard window state.
     */
    private void initializeUIControls(View rootView) {
        ((Activity) context).getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        num_key_1 = (NumberKeyView) rootView.findViewById(R.id.num_key_1_InParibahanFramgment);
        num_key_2 = (NumberKeyView) rootView.findViewById(R.id.num_key_2_InParibahanFramgment);
        num_key_3 = (NumberKeyView) rootView.findViewById(R.id.num_key_3_InParibahanFramgment);
        num_key_4 = (NumberKeyView) rootView.findViewById(R.id.num_key_4_InParibahanFramgment);
        num_key_5 = (NumberKeyView) rootView.findViewById(R.id.num_key_5_InParibahanFramgment);
        num_key_6 = (NumberKeyView) rootView.findViewById(R.id.num_key_6_InParibahanFramgment);
        num_key_7 = (NumberKeyView) rootView.findViewById(R.id.num_key_7_InParibahanFramgment);
        num_key_8 = (NumberKeyView) rootView.findViewById(R.id.num_key_8_InParibahanFramgment);
        num_key_9 = (NumberKeyView) rootView.findViewById(R.id.num_key_9_InParibahanFramgment);
        num_key_0 = (NumberKeyView) rootView.findViewById(R.id.num_key_0_InParibahanFramgment);
        num_key_cancel = (Button) rootView.findViewById(R.id.num_key_cancel_InParibahanFramgment);
        txtMobileNumberInParibahanFramgment = (EditText) rootView.findViewById(R.id.txtMobileNumberInParibahanFramgment);

        title = (TextView) rootView.findViewById(R.id.s_mobile);

        txtMobileNumberInParibahanFramgment= (EditText) rootView.findViewById(R.id.txtMobileNumberInParibahanFramgment);

        // TYPE_NULL stops the system keyboard from opening for the field, so text arrives only
        // through the on-screen keys.
        txtMobileNumberInParibahanFramgment.setInputType(InputType.TYPE_NULL);

        displayText = new StringBuilder("");



        // The cursor view's layout background must be an AnimationDrawable, or this cast fails;
        // the cursor starts blinking as soon as the page is built.
        transition = (AnimationDrawable) rootView.findViewById(R.id.txtCursorInParibahanFramgment).getBackground();
        transition.start();
    }



    @Override
    public void onClick(View view) {

        // Each digit case passes its character, the shared builder and the field to
        // GasBillUtility.setText. Any resulting change to the field reaches the TextWatcher.
        switch(view.getId()){
            case R.id.num_key_1_InParibahanFramgment:

                GasBillUtility.setText("1", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_2_InParibahanFramgment:

                GasBillUtility.setText("2", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_3_InParibahanFramgment:

                GasBillUtility.setText("3", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_4_InParibahanFramgment:

                GasBillUtility.setText("4", displayText, txtMobileNumberInParibahanFramgment);
                break;

            case R.id.num_key_5_InParibahanFramgment:

                GasBillUtility.setText("5", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_6_InParibahanFramgment:

                GasBillUtility.setText("6", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_7_InParibahanFramgment:

                GasBillUtility.setText("7", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_8_InParibahanFramgment:

                GasBillUtility.setText("8", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_9_InParibahanFramgment:

                GasBillUtility.setText("9", displayText, txtMobileNumberInParibahanFramgment);

                break;

            case R.id.num_key_0_InParibahanFramgment:
                GasBillUtility.setText("0", displayText, txtMobileNumberInParibahanFramgment);


                break;

            case R.id.num_key_cancel_InParibahanFramgment:

                // Only deletes when the builder is non-empty, which guards deleteCharAt against
                // index -1 on an empty field.
                if (displayText.length() != 0) {
                    // Rebuilds the builder from the field's current text, then drops the last
                    // character. For example, "0171" becomes "017".
                    displayText = new StringBuilder(txtMobileNumberInParibahanFramgment.getText().toString());
                    displayText.deleteCharAt(displayText.length() - 1);
                    // setText fires afterTextChanged synchronously, so the validator has updated
                    // isValid before the check below reads it.
                    txtMobileNumberInParibahanFramgment.setText(displayText);
                    LoggerUtils.d(SUB_TAG, displayText.toString());


                    // Only the mobile-number title re-applies the paging rule here, using the
                    // isValid value just set by the watcher. Other titles rely on the watcher
                    // alone.
                    if (titletext.compareToIgnoreCase("মোবাইল নম্বর") == 0) {

                        if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
                            if (!isValid) {
                                baseViewPager.setPagingEnable(false);
                            } else {
                                baseViewPager.setPagingEnable(true);
                            }
                        } else {
                            baseViewPager.setPagingEnable(true);
                        }

                    }


                }

                break;

        }
    }


    /**
     * Contract the host must implement. It receives the field's full text together with the page
     * title, so one host can tell apart several pages built from this class.
     */
    public interface MobileNumberInputListener {

        public void onNumberChanged(String number, String title);
    }

}
