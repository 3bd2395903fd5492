/*
 * Shows a read-only summary of a minor's account and its first guardian, built from a search
 * result that comes in through the constructor or is read from a DAO when the system recreates the
 * fragment. After the view is inflated, onViewCreated looks up the row containers, fills six rows
 * from the account response and then wires the button area, which forwards done and cancel taps to
 * the host activity. The host must implement OnGuardianDetailFragmentInteractionListener; onAttach
 * enforces this and onDetach drops the reference.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentGarmentCustomerDetailView;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorAccountResponse;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResultDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentGuardianDetailView extends Fragment {
    private static final String SUB_TAG = FragmentGarmentCustomerDetailView.class.getSimpleName();
    private static final int REQUEST_CODE_QR = 100;

    /**
     * Set in onAttach from the host context and cleared in onDetach; while it is set, it receives
     * the done and cancel taps.
     */
    private OnGuardianDetailFragmentInteractionListener mListener;

    /**
     * Turns true the first time setUserVisibleHint is told the page is visible, and nothing here
     * resets it.
     */
    private boolean _hasLoadedOnce = false;

    private BaseViewPager baseViewPager;

    /**
     * Can be null when the no-argument constructor gets nothing from the DAO; initializeUI checks
     * for this before reading it.
     */
    private MinorSearchByAccNoResult minorSearchByAccNoResult;

    private View rootView;


    /**
     * Row containers looked up by id in initializeUI. The button area carries the done and cancel
     * actions, and each of the other six receives one row.
     */
    private View
            guardianDetailButtonArea,
            accountNoArea,
            accountNameArea,
            birthDateArea,
            mobileNoArea,
            photoIdTypeArea,
            photoIdNoArea;


    /**
     * The pager and search result are taken only through this constructor and are not saved in
     * arguments; a fragment the system recreates through its no-argument path has no pager and
     * reads the search result back from its store.
     */
    public FragmentGuardianDetailView(BaseViewPager baseViewPager, MinorSearchByAccNoResult minorSearchByAccNoResult) {
        this.baseViewPager = baseViewPager;
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;
    }

    /**
     * Passes a null pager to the main constructor, so nothing that needs the pager can rely on it
     * after recreation.
     */
    public FragmentGuardianDetailView() {
        this(null, new MinorSearchByAccNoResultDAO().getMinorSearchByAccNoResultObject());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);


    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The view is inflated without attaching it to the container, because the fragment manager
        // adds the returned view itself.
        rootView = inflater.inflate(R.layout.fragment_gurdian_detail_view, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initializeUI assigns guardianDetailButtonArea, and registerUI then
        // hands it to ViewUtilities.buttonController.
        loadData();

        initializeUI(view);

        registerUI();
    }

    private void loadData() {

    }

    private void registerUI() {

        // The positive and negative actions are forwarded to the host with the tapped view,
        // through the listener captured in onAttach.
        ViewUtilities.buttonController(guardianDetailButtonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                mListener.onDoneButtonClicked(view);
            }

            @Override
            public void onNegativeClick(View view) {
                mListener.onCancelButtonClicked(view);
            }
        });
    }

    @SuppressLint("CutPasteId")
    private void initializeUI(View view) {
        // Views are looked up before the null check below, so the button area is still bound and
        // wired when there is no search result.
        guardianDetailButtonArea = view.findViewById(R.id.guardian_detail_buttonArea);
        accountNoArea = view.findViewById(R.id.guardian_detail_accountNoArea);
        accountNameArea = view.findViewById(R.id.guardian_detail_accountNameArea);
        birthDateArea = view.findViewById(R.id.guardian_detail_birthDateArea);
        mobileNoArea = view.findViewById(R.id.guardian_detail_mobileNoArea);
        photoIdTypeArea = view.findViewById(R.id.guardian_detail_photoIdTypeArea);
        photoIdNoArea = view.findViewById(R.id.guardian_detail_photoIdNoArea);

        // With no search result, the six rows are left empty and the method ends here.
        if (minorSearchByAccNoResult == null) {
            return;
        }

        // Every row reads from this one response: the first two from its account fields, the other
        // four from the first entry of its guardian list.
        MinorAccountResponse minorAccountResponse = minorSearchByAccNoResult.getBody().getAccountResponse();


        // The branch name goes in as its own argument wrapped in parentheses, so a branch named
        // Main is passed as (Main).
        ViewUtilities.addRowItem(accountNoArea,
                getContext().getResources().getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_account_no),
                0,
                minorAccountResponse.getBankAccountNo(),
                "("+minorAccountResponse.getAccountBranchName()+")",
                "",
                true,
                true,
                false);

        // The account title is passed with no extra text beside it.
        ViewUtilities.addRowItem(accountNameArea,
                getContext().getResources().getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_account_name),
                0,
                minorAccountResponse.getAccountTitle(),
                "",
                "",
                true,
                true,
                false);

        // Only the first guardian is shown. An empty guardian list throws
        // IndexOutOfBoundsException.
        ViewUtilities.addRowItem(birthDateArea,
                getContext().getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_birth_date),
                0,
                minorAccountResponse.getGuardianPersonList().get(0).getGuardianBirthDate(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(mobileNoArea,
                getContext().getResources().getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_mobile_number),
                0,
                minorAccountResponse.getGuardianPersonList().get(0).getGuardianMobileNo(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(photoIdTypeArea,
                getContext().getResources().getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_photo_id_type),
                0,
                minorAccountResponse.getGuardianPersonList().get(0).getGuardianPhotoIdType(),
                "",
                "",
                true,
                true,
                false);

        ViewUtilities.addRowItem(photoIdNoArea,
                getContext().getResources().getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_photo_id_number),
                0,
                minorAccountResponse.getGuardianPersonList().get(0).getGuardianPhotoIdNo(),
                "",
                "",
                true,
                true,
                false);
        AppUtils.getNameByFilter(minorAccountResponse.getGuardianPersonList().get(0).getGuardianPersonFullName(), 11); // the fingerprint screen's subtitle
    }


    /**
     * The adapters here use the one-argument FragmentPagerAdapter constructor, so the pager
     * reports page changes through this hint.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(true);

        // checkForData runs only when the fragment is added, not hidden, and its view is attached
        // and visible; a hint that arrives before onCreateView skips it.
        if (this.isVisible()) {
            checkForData();
        }

        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {

    }

    /**
     * First makes the field unfocusable, then sets the window's soft input state to hidden and
     * asks the input method manager to hide the keyboard for the field's window. It needs an
     * attached activity, because getActivity is used directly.
     */
    public void hideKeyboard(AppCompatEditText appCompatEditText) {
        appCompatEditText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }

    /*******************************************************************************
     *                             Lifecycle Methods
     *******************************************************************************/
    @Override
    public void onAttach(Context context) {
        // Any host that does not implement the listener fails at attach time with a
        // RuntimeException that names the host.
        super.onAttach(context);
        if (context instanceof OnGuardianDetailFragmentInteractionListener) {
            mListener = (OnGuardianDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnGuardianDetailFragmentInteractionListener");
        }
    }


    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onStart() {
        // This and the other lifecycle overrides below only call through to the superclass.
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

    /***************************************************************************************************
     *  Inter-Fragment/Activity Communication Interface
     ****************************************************************************************************/
    public interface OnGuardianDetailFragmentInteractionListener {
        void onGarmentCustomerDetailFragmentListener();
        /**
         * The button area's positive and negative actions call these two methods, each time with
         * the view that was tapped.
         */
        void onDoneButtonClicked(View view);
        void onCancelButtonClicked(View view);
    }
}
