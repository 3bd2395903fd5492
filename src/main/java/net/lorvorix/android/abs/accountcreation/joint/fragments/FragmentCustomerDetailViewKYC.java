/*
 * Shows one customer's KYC details in read-only fields and passes the Next button press to the
 * host activity. onAttach binds the host as the listener and onCreateView inflates the layout.
 * onViewCreated then looks up the views, fills them from the PersonalCustomerModel when one was
 * given, and wires the Next button. Every text field is made non-focusable and the keyboard is
 * hidden, so the screen only displays data. A fragment built with the no-argument constructor
 * leaves the fields unfilled.
 */
package net.lorvorix.android.abs.accountcreation.joint.fragments;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.android.material.textfield.TextInputLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;

public class FragmentCustomerDetailViewKYC extends BaseFragment {
    /**
     * Set in onAttach from the host context and called on each Next click. onAttach throws when
     * the host does not implement the interface, so this is non-null once the fragment is
     * attached.
     */
    FragmentCustomerDetailViewKYCInteractionListener fragmentCustomerDetailViewKYCInteractionListener;
    /**
     * Null when the no-argument constructor was used; data loading is then skipped and
     * newLayoutViewKyc keeps its layout visibility.
     */
    private PersonalCustomerModel personalCustomerModel;

    private AppCompatEditText txtNameInKYCFragmentDetailView;
    ImageView imvFrontPhotoInCustomerDetailView;

    LinearLayout picContainerCustomerDetailView;
    private AppCompatEditText txtPhotoIDNumberInKYCFragmentDetailView;
    TextInputLayout tilPhotoIDNumberInKYCFragmentDetailView;
    private AppCompatEditText txtTitleInKYCFragmentDetailView;
    private AppCompatEditText txtGenderInKYCFragmentDetailView;
    private AppCompatEditText txtDateOfBirthInKYCFragmentDetailView;
    private AppCompatEditText txtPhoneNumberInKYCFragmentDetailView;

    private View rootView;
    private View btnAreaForKYCView;
    LinearLayout newLayoutViewKyc;


    public FragmentCustomerDetailViewKYC() {
    }

    /**
     * The model is taken through the constructor, not arguments, so it is not kept when the system
     * recreates the fragment; the fragment then loads no data, but its Next button still works.
     */
    public FragmentCustomerDetailViewKYC(PersonalCustomerModel personalCustomerModel) {
        this.personalCustomerModel = personalCustomerModel;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Must run before loadData, which writes into the views found here; in the reverse order
        // every setText would hit a null field.
        initializeUI(view);
        if (personalCustomerModel != null) {
            loadData();
        }
        registerUi();
    }


    private void registerUi() {
        // singleButtonController turns the button area into one button labelled lbl_next; each
        // click hands the clicked view to the host's listener.
        ViewUtilities.singleButtonController(btnAreaForKYCView, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                fragmentCustomerDetailViewKYCInteractionListener.onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(v);
            }
        }, getResources().getString(R.string.lbl_next));
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener, so a wrong host fails here at attach time
        // rather than on the first Next click.
        if (context instanceof FragmentCustomerDetailViewKYCInteractionListener) {
            fragmentCustomerDetailViewKYCInteractionListener = (FragmentCustomerDetailViewKYCInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement fragmentCustomerDetailViewKYCInteractionListener");
        }
    }


    /**
     * Needs getCustomerKYC() to return a non-null object, since every line below reads from it;
     * the null check in onViewCreated covers only the model itself.
     */
    private void loadData() {
        txtNameInKYCFragmentDetailView.setText(personalCustomerModel.getCustomerKYC().getName());
        txtTitleInKYCFragmentDetailView.setText(personalCustomerModel.getCustomerKYC().getTitle());
        txtGenderInKYCFragmentDetailView.setText(personalCustomerModel.getCustomerKYC().getGender());
        txtDateOfBirthInKYCFragmentDetailView.setText(personalCustomerModel.getCustomerKYC().getDob());
        txtPhoneNumberInKYCFragmentDetailView.setText(personalCustomerModel.getCustomerKYC().getMobileNumber());

        // The photo ID and its type are shown only for a non-blank ID: " A123 " trims to length 4,
        // so it is shown and the field's hint becomes getPhotoIDType(). "   " trims to 0, so the
        // field and its default hint stay as laid out.
        if (personalCustomerModel.getCustomerKYC().getPhotoID() != null &&
                personalCustomerModel.getCustomerKYC().getPhotoID().trim().length() > 0) {
            txtPhotoIDNumberInKYCFragmentDetailView.setText(personalCustomerModel.getCustomerKYC().getPhotoID());
            tilPhotoIDNumberInKYCFragmentDetailView.setHint(personalCustomerModel.getCustomerKYC().getPhotoIDType());
        }

        // The photo is decoded only when the trimmed path is longer than 20 characters. A
        // 21-character value makes the container visible and sets the bitmap from
        // AppUtils.createImageFromString; a 20-character one leaves the container at its layout
        // visibility.
        if (personalCustomerModel.getCustomerPhoto() != null &&
                personalCustomerModel.getCustomerPhoto().getPhotoPath() != null &&
                personalCustomerModel.getCustomerPhoto().getPhotoPath().trim().length() > 20
        ) {
            picContainerCustomerDetailView.setVisibility(View.VISIBLE);
            imvFrontPhotoInCustomerDetailView.setImageBitmap(
                    AppUtils.createImageFromString(personalCustomerModel.getCustomerPhoto().getPhotoPath())
            );
        }
    }


    /**
     * Looks up every view that loadData and registerUi use, so it must run before both.
     */
    private void initializeUI(View view) {

        //region KYC

        txtNameInKYCFragmentDetailView = view.findViewById(R.id.txtNameInKYCFragmentDetailView);

        imvFrontPhotoInCustomerDetailView = view.findViewById(R.id.imvFrontPhotoInCustomerDetailView);
        picContainerCustomerDetailView = view.findViewById(R.id.picContainerCustomerDetailView);

        txtPhotoIDNumberInKYCFragmentDetailView = view.findViewById(R.id.txtPhotoIDNumberInKYCFragmentDetailView);

        tilPhotoIDNumberInKYCFragmentDetailView = view.findViewById(R.id.tilPhotoIDNumberInKYCFragmentDetailView);

        txtTitleInKYCFragmentDetailView = view.findViewById(R.id.txtTitleInKYCFragmentDetailView);

        txtGenderInKYCFragmentDetailView = view.findViewById(R.id.txtGenderInKYCFragmentDetailView);

        txtDateOfBirthInKYCFragmentDetailView = view.findViewById(R.id.txtDateOfBirthInKYCFragmentDetailView);

        txtPhoneNumberInKYCFragmentDetailView = view.findViewById(R.id.txtPhoneNumberInKYCFragmentDetailView);

        //endregion

        btnAreaForKYCView = view.findViewById(R.id.btnAreaForKYCView);
        newLayoutViewKyc = view.findViewById(R.id.newLayoutViewKyc);
        // Unlike loadData, this only needs the photo ID to be non-null. An empty string still
        // shows this layout, but the photo ID field stays unfilled.
        if (personalCustomerModel != null && personalCustomerModel.getCustomerKYC() != null
                && personalCustomerModel.getCustomerKYC().getPhotoID() != null)
        {
            newLayoutViewKyc.setVisibility(View.VISIBLE);
        }
        // Makes each field non-focusable and closes the keyboard, so the loaded values can't be
        // edited.
        hideKey(txtNameInKYCFragmentDetailView);
        hideKey(txtTitleInKYCFragmentDetailView);
        hideKey(txtGenderInKYCFragmentDetailView);
        hideKey(txtPhotoIDNumberInKYCFragmentDetailView);
        hideKey(txtDateOfBirthInKYCFragmentDetailView);
        hideKey(txtPhoneNumberInKYCFragmentDetailView);
        // The two arrays pair by position, field i with label i, so changing the order of one
        // without the other attaches the wrong label. The last argument is the indicator colour.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{txtPhotoIDNumberInKYCFragmentDetailView,txtNameInKYCFragmentDetailView,txtTitleInKYCFragmentDetailView,
                        txtGenderInKYCFragmentDetailView,txtDateOfBirthInKYCFragmentDetailView,txtPhoneNumberInKYCFragmentDetailView},
                new String[]{getString(R.string.lbl_photo_id_number),getString(R.string.lbl_name),
                        getString(R.string.lbl_title),getString(R.string.lbl_gender),getString(R.string.lbl_dob), getString(R.string.lbl_mobile_number)},
                getResources().getColor(R.color.soft_red)
        );

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates without attaching to container, because the fragment manager adds the returned
        // view itself.
        return rootView = inflater.inflate(R.layout.fragment_customer_detail_view_kyc, container, false);
    }

    @Override
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Activity.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {
    }

    /**
     * Implemented by the host activity, which decides what follows the Next press; the clicked
     * view is passed through.
     */
    public interface FragmentCustomerDetailViewKYCInteractionListener {
        void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View v);

    }
}
