/*
 * Runs one text-entry page inside a BaseViewPager and reports what the user types. onCreate and
 * onSaveInstanceState carry the title, header title, validation pattern and mandatory flag across
 * re-creation. onViewCreated binds the views and then registers the listeners. After every edit
 * the text is stored in data, the pager's swipe gate is recomputed from it, and the text is sent
 * with the title to the listener that onAttach takes from the host. Tapping the key-press area
 * restores the saved key listener and asks for the soft keyboard, and setUserVisibleHint rechecks
 * the gate while the page is visible.
 */
package net.lorvorix.android.collector.paribahan.fragments;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.method.KeyListener;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentInformationInput extends Fragment {
    private static final String SUB_TAG = "2 " + FragmentParibahanMobileNumberInput.class.getSimpleName();

    LinearLayout llKeyPress;
    InformationInputListener informationInputListener;
    /**
     * Captured in initializeUI before anything can change it, so the click handler can restore
     * typing on the edit text.
     */
    private KeyListener originalKeyListener;
    View view;
    TextView txtMessageInInformationInput;
    TextView txtTitleInFragmentInfo;
    EditText txtNameInputInInformationInput;
    AnimationDrawable transition;
    /**
     * The empty defaults matter for the no-argument constructor with no saved state: isMandatory
     * is then "", which sends updatePagingEnable straight to its branch that enables paging.
     */
    String isMandatory = "";
    String data = "";
    String inputValidation = "";

    /**
     * Used by the system when it re-creates the page: onCreate reads the title, validation and
     * flag back from the saved state, onAttach takes the host as context and onCreateView the
     * pager that holds the page.
     */
    public FragmentInformationInput() {
    }

    /**
     * Context and pager given here are not saved in the Bundle; onAttach later replaces the
     * context with the host.
     */
    public FragmentInformationInput(String headerTitle, Context context, String title, String inputValidation, BaseViewPager baseViewPager, String isMandatory) {
        this.title = title;
        this.headerTitle = headerTitle;
        this.context = context;
        this.inputValidation = inputValidation;
        this.baseViewPager = baseViewPager;
        this.isMandatory = isMandatory;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_information_input, container, false);
        // The container is used only when no pager was passed in, as happens after the system
        // re-creates the page.
        if (baseViewPager == null && container instanceof BaseViewPager) {
            baseViewPager = (BaseViewPager) container;
        }
        return view;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fields are restored only when title is still null, meaning the system built this
        // instance through the no-argument constructor; values set by the other constructor are
        // kept.
        if (savedInstanceState != null && title == null) {
            title = savedInstanceState.getString("title");
            headerTitle = savedInstanceState.getString("headerTitle");
            inputValidation = savedInstanceState.getString("inputValidation");
            isMandatory = savedInstanceState.getString("isMandatory");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("title", title);
        outState.putString("headerTitle", headerTitle);
        outState.putString("inputValidation", inputValidation);
        outState.putString("isMandatory", isMandatory);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first, because the listeners registered next use the views it
        // binds.
        initializeUI(view);
        registerUIActions();
    }

    private void registerUIActions() {

        llKeyPress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Puts the captured key listener back so the field accepts typing again, then
                // focuses it and asks for the keyboard with SHOW_IMPLICIT.
                txtNameInputInInformationInput.setKeyListener(originalKeyListener);
                txtNameInputInInformationInput.requestFocus();
                InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.showSoftInput(txtNameInputInInformationInput, InputMethodManager.SHOW_IMPLICIT);
            }
        });

        txtNameInputInInformationInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // data must be updated before updatePagingEnable reads it; the listener then gets
                // the full current text keyed by the page title.
                data = editable.toString();
                updatePagingEnable();
                informationInputListener.onInformationChanged(data, title);
            }
        });


        txtNameInputInInformationInput.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Gaining focus forces the keyboard on; losing it hides the keyboard using the
                // edit text's window token.
                if (hasFocus) {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, 0);
                } else {
                    InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(txtNameInputInInformationInput.getWindowToken(), 0);
                }
            }
        });

    }

    private void initializeUI(View view) {
        llKeyPress = view.findViewById(R.id.llKeyPress);
        txtTitleInFragmentInfo = view.findViewById(R.id.txtTitleInFragmentInfo);
        txtMessageInInformationInput = view.findViewById(R.id.txtMessageInInformationInput);
        txtNameInputInInformationInput = view.findViewById(R.id.txtNameInputInInformationInput);
        originalKeyListener = txtNameInputInInformationInput.getKeyListener();

        txtTitleInFragmentInfo.setText(title);
        // For a title "X" the message reads "Enter X".
        txtMessageInInformationInput.setText("Enter " + title);
    }

    private boolean _hasLoadedOnce = false;

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        // The paging gate is recomputed only while this page is visible, so the pager follows the
        // rules of the page being shown.
        if (this.isVisible()) {
            // Applies the same checks as afterTextChanged.
            updatePagingEnable();
            if (isFragmentVisible_ && !_hasLoadedOnce) {
                _hasLoadedOnce = true;
            }
        }
    }

    /**
     * Paging is gated only when isMandatory equals "isMandatory", ignoring case. Any other value,
     * the empty default included, leaves paging enabled. The e-mail and name titles have their
     * input checked against the inputValidation regex. Every other mandatory title only needs
     * some non-blank text; whitespace alone counts as empty, so "   " keeps paging disabled.
     */
    private void updatePagingEnable() {
        if (isMandatory.compareToIgnoreCase("isMandatory") == 0) {
            boolean regexTitle = title.compareToIgnoreCase("\u0987-\u09ae\u09c7\u0987\u09b2") == 0
                    || title.compareToIgnoreCase("\u09a8\u09be\u09ae") == 0;
            // Example for a non-regex mandatory title: " ab " trims to "ab", length 2, so paging
            // is enabled.
            if (regexTitle ? Validators.isValidByRegex(data, inputValidation) : data.trim().length() > 0) {
                baseViewPager.setPagingEnable(true);
            } else {
                baseViewPager.setPagingEnable(false);
            }
        } else {
            baseViewPager.setPagingEnable(true);
        }
    }

    String title;
    String headerTitle;

    Context context;
    BaseViewPager baseViewPager;


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // This context is the one later used to fetch the InputMethodManager in the click and
        // focus handlers.
        this.context = context;

        // The host activity must implement the listener, otherwise attaching throws and the page
        // cannot be shown.
        if (context instanceof InformationInputListener) {
            this.informationInputListener = (InformationInputListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement InformationInputListener");
        }
    }

    /**
     * A listener set before attachment is overwritten by onAttach; this only takes effect when
     * called afterwards.
     */
    public void setInformationInputListener(InformationInputListener informationInputListener) {
        this.informationInputListener = informationInputListener;
    }


    /**
     * Receives the complete current text and the page title after every edit.
     */
    public interface InformationInputListener {
        void onInformationChanged(String data, String title);
    }
}
