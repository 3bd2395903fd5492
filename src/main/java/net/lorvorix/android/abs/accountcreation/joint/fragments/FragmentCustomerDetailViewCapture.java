/*
 * Displays the captured customer details for review: the customer photo, the front and back photo
 * ID images, the photo ID and its issuance date, all read from a PersonalCustomerModel. The host
 * activity must implement OnCustomerDetailFinish, which onAttach enforces, and the Next and Cancel
 * buttons forward their clicks to it. onViewCreated binds the views, fills them from the model and
 * then wires the buttons, and it does none of this when the model is null.
 */
package net.lorvorix.android.abs.accountcreation.joint.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;

public class FragmentCustomerDetailViewCapture extends BaseFragment{

    private View v;
    private ImageView imvCustomerPhotoInCustomerDetailCapture;
    private ImageView imvPhotoIDFrontInCustomerDetailCapture;
    private ImageView imvPhotoIDBackBackInCustomerDetailCapture;
    private AppCompatEditText txtPhotoIDTypeInCustomerDetailCapture;
    private AppCompatEditText txtPhotoIDIssuanceDateInCustomerDetailCapture;
    private Button btnNextInCustomerDetailCapture;
    private Button btnCancelInCustomerDetailCapture;
    private PersonalCustomerModel personalCustomerModel;

    /**
     * Set in onAttach, which runs before the view exists, so it is in place before either button
     * can be clicked.
     */
    private OnCustomerDetailFinish onCustomerDetailFinish;

    public interface OnCustomerDetailFinish{
        void onDoneButtonClick(View view);
        void onCancelButtonClick(View view);
    }
    /**
     * Delegates to the one-argument constructor with whatever model object the DAO returns; if
     * that is null, onViewCreated leaves the screen unfilled.
     */
    public FragmentCustomerDetailViewCapture() {
        this(new PersonalCustomerModelDAO().getPersonalCustomerModelObject());
    }

    /**
     * The model is taken through the constructor and kept only in a field. It is not saved to
     * arguments; a recreated fragment reads it back from the DAO the host activity passes it from.
     */
    public FragmentCustomerDetailViewCapture(PersonalCustomerModel personalCustomerModel) {
        this.personalCustomerModel = personalCustomerModel;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Without a model nothing is bound, filled or wired, so the layout shows as inflated and
        // Next and Cancel do nothing.
        if (personalCustomerModel == null) {
            return;
        }
        // Order matters: loadData and registerUI use the fields that initializeUI assigns, and
        // would fail on unbound views if run first.
        initializeUI(view);
        loadData();
        registerUI();
    }



    private void registerUI() {
        btnNextInCustomerDetailCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomerDetailFinish.onDoneButtonClick(view);
            }
        });
        btnCancelInCustomerDetailCapture.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onCustomerDetailFinish.onCancelButtonClick(view);
            }
        });
    }

    private void loadData() {
        // The ID-type field shows the ID type as its hint and the ID value as its text, so the
        // type appears only while the text is empty.
        txtPhotoIDTypeInCustomerDetailCapture.setHint(personalCustomerModel.getCustomerPhoto().getPhotoIdType());
        txtPhotoIDTypeInCustomerDetailCapture.setText(personalCustomerModel.getCustomerPhoto().getPhotoId());
        txtPhotoIDIssuanceDateInCustomerDetailCapture.setText(personalCustomerModel.getCustomerKYC().getPhotoIDIssuance());
        // All three images are decoded through AppUtils.createImageFromString from strings stored
        // on the model's photo object.
        imvCustomerPhotoInCustomerDetailCapture.setImageBitmap(AppUtils.createImageFromString(personalCustomerModel.getCustomerPhoto().getPhotoPath()));
        imvPhotoIDFrontInCustomerDetailCapture.setImageBitmap(AppUtils.createImageFromString(personalCustomerModel.getCustomerPhoto().getPhotoIdPathFont()));
        imvPhotoIDBackBackInCustomerDetailCapture.setImageBitmap(AppUtils.createImageFromString(personalCustomerModel.getCustomerPhoto().getPhotoIdPathBack()));
    }

    private void initializeUI(View v) {
        imvCustomerPhotoInCustomerDetailCapture = v.findViewById(R.id.imvCustomerPhotoInCustomerDetailCapture);
        imvPhotoIDFrontInCustomerDetailCapture = v.findViewById(R.id.imvPhotoIDFrontInCustomerDetailCapture);
        imvPhotoIDBackBackInCustomerDetailCapture = v.findViewById(R.id.imvPhotoIDBackBackInCustomerDetailCapture);
        txtPhotoIDTypeInCustomerDetailCapture = v.findViewById(R.id.txtPhotoIDTypeInCustomerDetailCapture);
        txtPhotoIDIssuanceDateInCustomerDetailCapture = v.findViewById(R.id.txtPhotoIDIssuanceDateInCustomerDetailCapture);
        btnNextInCustomerDetailCapture = v.findViewById(R.id.btnNextInCustomerDetailCapture);
        btnCancelInCustomerDetailCapture = v.findViewById(R.id.btnCancelInCustomerDetailCapture);
        // Both text fields are for display only; hideKey stops them taking focus and keeps the
        // keyboard closed.
        hideKey(txtPhotoIDTypeInCustomerDetailCapture);
        hideKey(txtPhotoIDIssuanceDateInCustomerDetailCapture);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentCustomerDetailViewCapture.OnCustomerDetailFinish) {
            onCustomerDetailFinish = (FragmentCustomerDetailViewCapture.OnCustomerDetailFinish) context;
        } else {
            // Failing here exposes a host that cannot receive the button callbacks at attach time,
            // instead of a null listener at click time.
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerDetailFinish");
        }
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false: the container only supplies layout parameters, and the fragment
        // manager adds the returned view.
        v =  inflater.inflate(R.layout.fragment_customer_detail_view_capture, container, false);
        return v;
    }

    @Override
    public void checkForData() {

    }

    @Override
    public void hideKey(EditText appCompatEditText) {
        // Without focus the field cannot be edited from the keyboard; the next steps also hide any
        // keyboard already showing for the window.
        appCompatEditText.setFocusable(false);
        // getActivity() must be non-null here, which holds while the fragment is attached, as it
        // is during onViewCreated.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(appCompatEditText.getWindowToken(), 0);
    }
}
