package net.lorvorix.android.ampere.attendance.user.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.ampere.attendance.user.models.UserAttendanceResult;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class FragmentUserAttendanceView extends Fragment {
    
    private static final String SUB_TAG = FragmentUserAttendanceView.class.getSimpleName();
    
    private BaseViewPager baseViewPager;
    
    private final UserAttendanceResult userAttendanceResult;
    private static final int REQUEST_CODE_QR = 100;
    /**
     * Static so getBtnVerification works without an instance; it holds the button of the most
     * recently created view and is replaced each time initializeUI runs.
     */
    private static AppCompatButton btnVerification;
    private AppCompatButton attendanceINButton, attendanceOUTButton;
    /**
     * Never changed in this class, so the listener always receives an empty description from here.
     */
    private String description = "";
    private List<Signatory> signatories;
    private long mLastClickTime = 0;
    private MaterialDialog materialDialog;
    /**
     * Stays empty until IN or OUT is tapped, so the listener sees either "IN" or "OUT", never an
     * empty type from these buttons.
     */
    private String attendanceType = "";
    private String IN = "IN";
    private String OUT = "OUT";
    
    public static AppCompatButton getBtnVerification() {
        return btnVerification;
    }
    
    private OnUserAttendanceFragmentInteractionListener mListener;
    
    /**
     * UI components for the button area.
     * */
    private View buttonAreaForUserAttendanceFragment;
    
    
    /**
     * Tracks whether the fragment has already been shown once in the view pager.
     */
    private boolean _hasLoadedOnce = false;
    
    /**
     * Takes arguments directly instead of a Bundle; the pager adapter is the only creator shown
     * and always passes both values.
     */
    public FragmentUserAttendanceView(BaseViewPager baseViewPager, UserAttendanceResult userAttendanceResult) {
        this.baseViewPager = baseViewPager;
        this.userAttendanceResult = userAttendanceResult;
    }
    
    /**
     * Used by the fragment manager when it recreates the fragment.
     */
    public FragmentUserAttendanceView() {
        this(null, null);
    }
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }
    
    private View v;
    
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        /* Defines the xml file for the fragment */
        return v = inflater.inflate(R.layout.fragment_user_attendance, container, false);
    }
    
    /* This event is triggered soon after onCreateView().
     * Any view setup should occur here.  E.g., view lookups and attaching view listeners. */
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        
        // Views must be looked up before registerUI attaches listeners to them, or those calls
        // would hit null fields.
        initializeUI(view);
        registerUI();
    }
    
    /**
     * Registers the elements in the user interface
     * with their respective views and components.
     *
     * @header{View Registration Block}
     */
    private void registerUI() {
        /**
         * Button Controller for common done & cancel buttons.
         */
        ViewUtilities.buttonController(buttonAreaForUserAttendanceFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // mListener is set in onAttach and cleared in onDetach, so these callbacks rely on
                // the fragment being attached when clicked.
                mListener.onDoneButtonClicked(v);
            }
            
            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });
        
        btnVerification.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentUserAttendanceView.this.mListener.onVerificataionButtonClicked(view);
                
            }
        });
        
        attendanceINButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Marks IN as selected by swapping the colours of both buttons, then reports the
                // choice to the host at once.
                attendanceType = IN;
                attendanceINButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
                attendanceOUTButton.setBackgroundColor(getResources().getColor(R.color.gray));
                attendanceINButton.setTextColor(getResources().getColor(R.color.white));
                attendanceOUTButton.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
                FragmentUserAttendanceView.this.mListener.onUserAttendanceFragmentListener(description, attendanceType);
            }
        });
        attendanceOUTButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Mirror of the IN handler: highlights OUT, greys IN and reports the new type.
                attendanceType = OUT;
                attendanceINButton.setBackgroundColor(getResources().getColor(R.color.gray));
                attendanceOUTButton.setBackgroundColor(getResources().getColor(R.color.colorPrimaryLight));
                attendanceOUTButton.setTextColor(getResources().getColor(R.color.white));
                attendanceINButton.setTextColor(getResources().getColor(R.color.colorPrimaryLight));
                FragmentUserAttendanceView.this.mListener.onUserAttendanceFragmentListener(description, attendanceType);
            }
        });
    }
    
    /**
     * Initialises the components of the user interface
     * with their respective views and components.
     *
     * @header{View Initialization Block}
     */
    private void initializeUI(View v) {
        attendanceINButton = v.findViewById(R.id.attendanceINButton);
        attendanceOUTButton = v.findViewById(R.id.attendanceOUTButton);
        btnVerification = v.findViewById(R.id.btnVerification);
        
        /* Bottom buttons panel area */
        buttonAreaForUserAttendanceFragment = v.findViewById(R.id.buttonAreaForUserAttendanceFragment);
    }
    
    /**
     * Monitors the fragment visibility related to the view pager scroll and
     * marks the fragment as loaded the first time it becomes visible.
     *
     * @header{Activity Pager Scroll}
     * @action{Fragment pager scroll detected}
     * */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // Always passes true to the superclass whatever value arrives; only the local flag uses
        // the real visibility.
        super.setUserVisibleHint(true);
        
        this.isVisible();
        
        // we check that the fragment is becoming visible
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }
    
    /**
     * Hide the virtual keyboard if any visible.
     * */
    public void hideKeyboard(AppCompatEditText asd) {
        // Clearing focusability first keeps the field from taking focus again and reopening the
        // keyboard.
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        
        // Requires an attached activity; getActivity() is null after detach.
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(getActivity().INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }
    
    /**
     * This method is called when the fragment is first attached to its context.
     *
     * @param context
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener; attaching to any other context fails fast
        // with a RuntimeException.
        if (context instanceof OnUserAttendanceFragmentInteractionListener) {
            mListener = (OnUserAttendanceFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnUserAttendanceFragmentInteractionListener");
        }
    }
    
    @Override
    public void onDetach() {
        super.onDetach();
        // Dropped on detach so the fragment does not keep the activity alive.
        mListener = null;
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
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnUserAttendanceFragmentInteractionListener {
        
        void onUserAttendanceFragmentListener(String description, String attendanceType);
        
        void onVerificataionButtonClicked(View view);
        
        void onDoneButtonClicked(View view);
        
        void onCancelButtonClicked(View view);
    }
    
}
