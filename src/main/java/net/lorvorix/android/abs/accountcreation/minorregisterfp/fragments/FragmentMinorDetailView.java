/*
 * Shows a read-only summary of a minor account as six numbered rows above a two-button bar. The
 * rows are the account number with its branch, the account title, and the first minor's birth
 * date, mobile number, photo ID type and photo ID number. initializeUI looks up the row containers
 * and fills them through ViewUtilities.addRowItem. registerUI then wires the positive and negative
 * buttons to the host activity, which must implement OnMinorDetailFragmentInteractionListener. The
 * search result comes from the constructor or, with the no-argument constructor, from
 * MinorSearchByAccNoResultDAO.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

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

public class FragmentMinorDetailView extends Fragment {

    private static final String SUB_TAG = FragmentGarmentCustomerDetailView.class.getSimpleName();
    private static final int REQUEST_CODE_QR = 100;
    private BaseViewPager baseViewPager;
    private View v;
    private OnMinorDetailFragmentInteractionListener mListener;
    private boolean _hasLoadedOnce = false;
    private View accountNoArea;
    private View accountNameArea;
    private View birthDateArea;
    private View mobileNoArea;
    private View photoIdTypeArea;
    private View photoIdNoArea;
    private MinorSearchByAccNoResult minorSearchByAccNoResult;
    private View minorDetailButtonArea;


    /**
     * The pager and search result come through the constructor. A fragment re-created by the
     * system has no pager and reads the search result back from its store.
     */
    public FragmentMinorDetailView(BaseViewPager baseViewPager,
                                   MinorSearchByAccNoResult minorSearchByAccNoResult) {
        this.baseViewPager = baseViewPager;
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;
    }

    /**
     * Used by the system when it re-creates the fragment: the search result is read back from the
     * store the search saved it to.
     */
    public FragmentMinorDetailView() {
        this(null, new MinorSearchByAccNoResultDAO().getMinorSearchByAccNoResultObject());
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is returned without being stored, so the field v stays null.
        return inflater.inflate(R.layout.fragment_minor_detail_view, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // registerUI must follow initializeUI, because it uses minorDetailButtonArea, which
        // initializeUI looks up.
        loadData();
        initializeUI(view);
        registerUI();


    }

    private void loadData() {


    }


    private void registerUI() {


        ViewUtilities.buttonController(minorDetailButtonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });
    }

    private void initializeUI(View v) {
        minorDetailButtonArea = v.findViewById(R.id.minor_detail_buttonArea);
        accountNoArea = v.findViewById(R.id.minor_detail_accountNoArea);
        accountNameArea = v.findViewById(R.id.minor_detail_accountNameArea);
        birthDateArea = v.findViewById(R.id.minor_detail_birthDateArea);
        mobileNoArea = v.findViewById(R.id.minor_detail_mobileNoArea);
        photoIdTypeArea = v.findViewById(R.id.minor_detail_photoIdTypeArea);
        photoIdNoArea = v.findViewById(R.id.minor_detail_photoIdNoArea);

        // The containers are looked up before this check, so with a null result the rows stay
        // empty but the buttons are still wired by registerUI.
        if (minorSearchByAccNoResult == null) {
            return;
        }

        // getBody() and getAccountResponse() must be non-null. Every minor field below comes from
        // index 0 of the minor list, so an empty list throws IndexOutOfBoundsException partway
        // through filling the rows.
        MinorAccountResponse accountResponse = minorSearchByAccNoResult.getBody().
                getAccountResponse();



        // The label_1 to label_6 number-pad strings number the rows in display order. The branch
        // name is wrapped in parentheses, so branch "Main" shows as "(Main)". A null branch name
        // shows as "(null)" through string concatenation.
        ViewUtilities.addRowItem(accountNoArea, getContext().getResources().getString(R.string.label_1_numberpad), "", getString(R.string.lbl_account_no), 0,
                accountResponse.getBankAccountNo(), "(" + accountResponse.getAccountBranchName() + ")", "", true, true, false);

        ViewUtilities.addRowItem(accountNameArea, getContext().getResources().getString(R.string.label_2_numberpad), "", getString(R.string.lbl_account_name), 0,
                accountResponse.getAccountTitle(), "", "", true, true, false);

        // The birth date is shown exactly as returned, with none of the date reformatting the
        // guardian photo page applies.
        ViewUtilities.addRowItem(birthDateArea, getContext().getResources().getString(R.string.label_3_numberpad), "", getString(R.string.lbl_birth_date), 0,
                accountResponse.getMinorPersonList().get(0).getMinorBirthDate(), "", "", true, true, false);

        ViewUtilities.addRowItem(mobileNoArea, getContext().getResources().getString(R.string.label_4_numberpad), "", getString(R.string.lbl_mobile_number), 0,
                accountResponse.
                        getMinorPersonList().
                        get(0).
                        getMinorMobileNo(), "", "", true, true, false);

        ViewUtilities.addRowItem(photoIdTypeArea, getContext().getResources().getString(R.string.label_5_numberpad), "", getString(R.string.lbl_photo_id_type), 0,
                accountResponse.
                        getMinorPersonList().
                        get(0).
                        getMinorPhotoIdType(), "", "", true, true, false);

        ViewUtilities.addRowItem(photoIdNoArea, getContext().getResources().getString(R.string.label_6_numberpad), "", getString(R.string.lbl_photo_id_number), 0,
                accountResponse.
                        getMinorPersonList().
                        get(0).
                        getMinorPhotoIdNo(), "", "", true, true, false);
        AppUtils.getNameByFilter(accountResponse.getMinorPersonList().get(0).getMinorPersonFullName(), 11); // the fingerprint screen's subtitle

    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The superclass always gets true. checkForData runs only when the fragment is already
        // visible, and here it does nothing.
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            checkForData();
        }


        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }

    }

    private void checkForData() {

    }


    /**
     * Needs an attached activity, since both the window and the input-method service come from
     * getActivity().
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
        // The host activity must implement OnMinorDetailFragmentInteractionListener, or attach
        // fails with a RuntimeException naming that interface.
        if (context instanceof OnMinorDetailFragmentInteractionListener) {
            mListener = (OnMinorDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnMinorDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so a button click after that would reach a null listener.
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
     * onDoneButtonClicked backs the positive button and onCancelButtonClicked the negative one,
     * both through ViewUtilities.buttonController.
     */
    public interface OnMinorDetailFragmentInteractionListener {
        void onCancelButtonClicked(View v);
        void onDoneButtonClicked(View v);
        void onGarmentCustomerDetailFragmentListener();
    }
}
