/*
 * A page where the operator enters the user id to search by. The field cannot be typed into
 * directly: it is made non-focusable, and a tap opens WidgetActivity with a JSON configuration
 * prefilled with the current text. The widget's "first,second" reply puts the second part back
 * into the field. Every change to the field's text goes to the host through
 * OnSearchByUserIDFragmentListener, and the Search and Cancel buttons go to the same listener.
 * onAttach requires the host activity to implement that listener, and the host performs the actual
 * search.
 */
package net.lorvorix.android.abs.fpenrollment.user.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSearchByUserId extends BaseFragment {

    public final static String TAG = FragmentSearchByUserId.class.getSimpleName();
    private static final int REQUEST_CODE_QR = 1900;
    AppCompatEditText txtPhotoIDNumberInSearchByID;
    View buttonAreaInSearchByPhotoID;
    /**
     * Holds the last text seen by the watcher, so it matches the field after every change,
     * including changes made by setText.
     */
    String photoIDNumber = "";
    LinearLayout layoutPdf417Scan;
    private OnSearchByUserIDFragmentListener mListener;
    View rootView;
    BaseViewPager baseViewPager;

    public FragmentSearchByUserId(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    /**
     * The system uses this constructor when it recreates the fragment; baseViewPager then stays
     * null.
     */
    public FragmentSearchByUserId() {

    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return rootView = inflater.inflate(R.layout.fragment_search_by_user_id, container, false);
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must come first, because registerUI attaches listeners to the views it
        // finds.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        txtPhotoIDNumberInSearchByID.setOnClickListener(v -> {
                    // open the input widget for the user id, prefilled with the current text
                    try {
                        // The widget configuration covers the title, hints, error texts, a
                        // validation pattern of 1 to 35 allowed characters, the accepted
                        // characters and the widget type. inputText is overwritten with the
                        // field's current text so the widget opens prefilled.
                        JSONObject jsonObject = new JSONObject("{\"title\":\"ইউজার আইডি \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"সঠিক ইউজার আইডি নম্বর প্রদান করুন \",\"inputTextHint\":\"ইউজার আইডি নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"সঠিক ইউজার আইডি নম্বর প্রদান করুন\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                        jsonObject.put("inputText", txtPhotoIDNumberInSearchByID.getText().toString());
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If building the JSON fails, the same configuration is sent with an empty
                        // inputText. The widget still opens, just without prefilling.
                        inputWidget("{\"title\":\"ইউজার আইডি \",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"সঠিক ইউজার আইডি নম্বর প্রদান করুন \",\"inputTextHint\":\"ইউজার আইডি নম্বর\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{1,35}\"],\"inputTextErrorText\":\"সঠিক ইউজার আইডি নম্বর প্রদান করুন\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"nid\"}");
                    }
                }
        );

        ViewUtilities.buttonController(buttonAreaInSearchByPhotoID, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // mListener is cleared in onDetach, so button presses reach the host only while
                // the fragment is attached.
                mListener.onDoneButtonClickedSearchByID(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClickedSearchByID(v);
            }
        }, getResources().getString(R.string.lbl_search), getResources().getString(R.string.lbl_cancel));

        txtPhotoIDNumberInSearchByID.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(
                    CharSequence charSequence,
                    int start,
                    int count,
                    int after
            ) {

            }

            @Override
            public void onTextChanged(
                    CharSequence charSequence,
                    int start,
                    int before,
                    int count
            ) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // This also fires for the setText in onActivityResult. A value returned by the
                // widget therefore reaches the host the same way typed text would.
                photoIDNumber = editable.toString();
                mListener.onSearchByUserID(photoIDNumber);

            }
        });
    }

    private void loadData() {
    }

    private void initializeUI(View v) {

        txtPhotoIDNumberInSearchByID = v.findViewById(R.id.txtPhotoIDNumberInSearchByUserID);
        buttonAreaInSearchByPhotoID = v.findViewById(R.id.buttonAreaInSearchByUserID);
        // Making the field non-focusable turns taps into clicks for the listener in registerUI,
        // instead of opening the keyboard.
        hideKey(txtPhotoIDNumberInSearchByID);
    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast at attach time, so the unchecked mListener calls later in the fragment have a
        // receiver.
        if (context instanceof OnSearchByUserIDFragmentListener) {
            mListener = (OnSearchByUserIDFragmentListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnSearchByPhotoIDFragmentListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void hideKey(EditText asd) {
        // Non-focusable means the keyboard can never open for this field. The window's soft input
        // is also set to hidden, and any keyboard already showing for its token is closed.
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN
        );
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    public interface OnSearchByUserIDFragmentListener {
        void onDoneButtonClickedSearchByID(View v);

        void onCancelButtonClickedSearchByID(View v);

        void onSearchByUserID(String photoIDNumber);
    }


    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        // 2001 is the request code that onActivityResult matches to read the widget's reply.
        startActivityForResult(intent, 2001);
    }


    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or non-OK reply leaves the field and the host untouched.
        if (resultCode == Activity.RESULT_OK) {
            switch (requestCode) {
                case 2001:
                    String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                    String commaSeparatedData[];
                    if (value != null) {
                        try {
                            // The reply must split into exactly two parts. For example, "x,AB12"
                            // gives ["x","AB12"] and sets "AB12". "x,A,B" gives three parts and is
                            // ignored. "x," gives ["x"], because split drops trailing empty
                            // strings, and is also ignored.
                            commaSeparatedData = value.split(",");
                            // Only perform tasks if value is available
                            if (commaSeparatedData.length == 2 && commaSeparatedData[1] != null) {
                                txtPhotoIDNumberInSearchByID.setText(commaSeparatedData[1]);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
            }
        }
    }
}
