/*
 * Shows a read-only summary of a garments customer found by account number: the account number
 * with its branch, the account title, and the first listed person's birth date, mobile number,
 * photo ID type and photo ID number, each as a numbered row. The pager and search result come in
 * through the constructor. The no-argument constructor, which the framework uses when it recreates
 * the fragment, takes the result from a DAO and has no pager. The hosting activity must implement
 * the listener interface, which onAttach checks, and it receives the done and cancel button
 * clicks.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments;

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
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsAccountResponse;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResultDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentGarmentCustomerDetailView extends Fragment {
    private final static String SUB_TAG = FragmentGarmentCustomerDetailView.class.getSimpleName();
    private View rootView;
    private View buttonAreaForCustomerCashWithdrawFragment;
    /**
     * Holds the host activity only between onAttach and onDetach.
     */
    private OnGarmentsCustomerDetailFragmentInteractionListener mListener;
    private BaseViewPager baseViewPager;
    private GarmentsSearchByAccNoResult garmentsSearchByAccNoResult;
    private View accountNoArea;
    private View accountNameArea;
    private View birthDateArea;
    private View mobileNoArea;
    private View photoIdTypeArea;
    private View photoIdNoArea;
    /**
     * Filled by initializeUI from the search result's body, and null until the view has been
     * created.
     */
    private GarmentsAccountResponse accountResponse;

    /**
     * Becomes true on the first true visibility hint and then stays true.
     */
    private boolean _hasLoadedOnce = false;

    public FragmentGarmentCustomerDetailView() {
        // With this constructor there is no pager, and the search result is whatever the DAO
        // returns; onViewCreated stops early if that is null.
        this(null, new GarmentsSearchByAccNoResultDAO().getGarmentsSearchByAccNoResultObject());
    }

    public FragmentGarmentCustomerDetailView(BaseViewPager baseViewPager, GarmentsSearchByAccNoResult garmentsSearchByAccNoResult) {
        this.baseViewPager = baseViewPager;
        this.garmentsSearchByAccNoResult = garmentsSearchByAccNoResult;
    }

    private static final int REQUEST_CODE_QR = 100;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_garment_customer_details, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI must run before registerUI, because registerUI uses the button area that
        // initializeUI looks up. A fragment re-created after a process restore finds no stored
        // search result and shows nothing.
        if (garmentsSearchByAccNoResult == null) {
            return;
        }
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void loadData() {
    }

    private void registerUI() {

        // The positive action forwards to the listener's done callback and the negative action to
        // cancel, each passing the clicked view.
        ViewUtilities.buttonController(buttonAreaForCustomerCashWithdrawFragment, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Relies on mListener from onAttach, so the fragment must still be attached when
                // the button is clicked.
                mListener.onDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });
    }

    @SuppressLint("ResourceAsColor")
    private void initializeUI(View v) {
        // Each id must exist in fragment_garment_customer_details, because findViewById returns
        // null for a missing id and that null would be passed to addRowItem.
        buttonAreaForCustomerCashWithdrawFragment = v.findViewById(R.id.buttonAreaForCustomerCashWithdrawFragment);
        accountNoArea = v.findViewById(R.id.accountNoArea);
        accountNameArea = v.findViewById(R.id.accountNameArea);
        birthDateArea = v.findViewById(R.id.birthDateArea);
        mobileNoArea = v.findViewById(R.id.mobileNoArea);
        photoIdTypeArea = v.findViewById(R.id.photoIdTypeArea);
        photoIdNoArea = v.findViewById(R.id.photoIdNoArea);

        // Assumes the result has a body with an account response; a null body or response throws a
        // NullPointerException here.
        accountResponse = garmentsSearchByAccNoResult.getBody().getAccountResponse();

        // Each row gets a numbered label from the label_N_numberpad strings, a field title and a
        // value. The branch name is wrapped in parentheses, so a branch named Main is passed as
        // (Main).
        ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_1_numberpad), "",
                getString(R.string.lbl_account_no),
                0, accountResponse.getBankAccountNo(), "("+accountResponse.getAccountBranchName()+")", "",
                true, true, false);

        ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_2_numberpad), "",
                getString(R.string.lbl_account_name),
                0, accountResponse.getAccountTitle(), "", "",
                true, true, false);
        AppUtils.getNameByFilter(accountResponse.getAccountTitle(), 11); // the fingerprint screen's subtitle

        // This row and the three after it read the first entry of getPersonList, so an empty list
        // throws IndexOutOfBoundsException; the search result must hold at least one person.
        ViewUtilities.addRowItem(birthDateArea, getContext().getResources().getString(R.string.label_3_numberpad), "",
                getString(R.string.lbl_birth_date),
                0, garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getBirthDate() , "", "",
                true, true, false);

        ViewUtilities.addRowItem(mobileNoArea, getContext().getResources().getString(R.string.label_4_numberpad), "",
                getString(R.string.lbl_mobile_number),
                0, garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getMobileNo() , "", "",
                true, true, false);

        ViewUtilities.addRowItem(photoIdTypeArea, getContext().getResources().getString(R.string.label_5_numberpad), "",
                getString(R.string.lbl_photo_id_type),
                0, garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdType() , "", "",
                true, true, false);

        ViewUtilities.addRowItem(photoIdNoArea, getContext().getResources().getString(R.string.label_6_numberpad), "",
                getString(R.string.lbl_photo_id_number),
                0, garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdNo() , "", "",
                true, true, false);

    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        // isVisible requires the fragment to be added, not hidden and its view attached, so a hint
        // that arrives before onCreateView skips checkForData.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            checkForData();
        }

        // Only the first true hint sets the flag, and later hints leave it unchanged.
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    private void checkForData() {
    }

    /**
     * Stops editText from taking focus, sets the window's soft input state to hidden and asks the
     * input method to close the keyboard for that field's window. It needs an attached activity,
     * because getActivity is dereferenced.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Rejects a host that does not implement the listener, so the failure shows at attach time
        // instead of at the first button click.
        if (context instanceof OnGarmentsCustomerDetailFragmentInteractionListener) {
            mListener = (OnGarmentsCustomerDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnGarmentsCustomerDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference so the fragment no longer holds the activity after detach.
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
     * Of these callbacks, this fragment calls only onDoneButtonClicked and onCancelButtonClicked.
     */
    public interface OnGarmentsCustomerDetailFragmentInteractionListener {
        void onGarmentCustomerDetailFragmentListener();

        void onDoneButtonClicked(View view);

        void onCancelButtonClicked(View view);

    }

}
