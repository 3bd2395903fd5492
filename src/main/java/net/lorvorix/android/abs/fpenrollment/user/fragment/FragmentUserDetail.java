/*
 * Builds the user detail page from a SearchByLoginIdResult, either passed to the constructor or
 * read from SearchByUserIDResultDAO by the no-argument constructor. loadData fills four numbered
 * rows and the stored photo. Tapping the verify image opens CustomerCaptureActivity; the returned
 * file path is shown as a bitmap, converted to hex text and handed to the host through
 * OnUserDetailFragmentInteractionListener. Submit and Cancel go to the same listener, which
 * onAttach requires the host activity to implement.
 */
package net.lorvorix.android.abs.fpenrollment.user.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByLoginIdResult;
import net.lorvorix.android.abs.fpenrollment.user.models.SearchByUserIDResultDAO;

/**
 * Shows the searched user's details and captures a verification photo.
 * Activities that contain this fragment must implement the
 * {@link FragmentUserDetail.OnUserDetailFragmentInteractionListener} interface
 * to handle interaction events.
 */
public class FragmentUserDetail extends Fragment {

    View userNameAreaInUserDetail, buttonAreaInUserDetail, phoneNumberAreaInUserDetail, photoIDTypeAreaInUserDetail, photoIDNumberAreaInUserDetail;
    RelativeLayout photoContainer;
    ImageView imvInUserDetail, imvInUserVerifyDetail;
    View rootView;
    /**
     * Both start empty and change only after a successful capture. The path is sent back to the
     * capture screen on the next tap.
     */
    String verifyUserImagePath = "", verifyUserImageContent = "";
    /**
     * Must be non-null and have body and data by the time the view is created. loadData
     * dereferences it without a try, so a missing part fails view creation.
     */
    SearchByLoginIdResult searchByLoginIdResult;
    private OnUserDetailFragmentInteractionListener mListener;

    /**
     * The system re-creates the fragment through this constructor: the search result is read back
     * from the DAO the search stored it in and the host activity builds the page from.
     */
    public FragmentUserDetail() {
        this(new SearchByUserIDResultDAO().getSearchByUserIdResultObject());
    }

    @SuppressLint("ValidFragment")
    public FragmentUserDetail(SearchByLoginIdResult result) {
        searchByLoginIdResult = result;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(
            LayoutInflater inflater,
            ViewGroup container,
            Bundle savedInstanceState
    ) {
        return rootView = inflater.inflate(R.layout.fragment_user_detail, container, false);
    }

    @Override
    public void onViewCreated(
            View view,
            Bundle savedInstanceState
    ) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first: loadData writes into the row and image views it finds, and
        // registerUI attaches to the button and verify image.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        ViewUtilities.buttonController(buttonAreaInUserDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onSubmitButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });

        // Each tap passes the previous capture's path. The first tap passes the empty string,
        // because the field starts as "".
        imvInUserVerifyDetail.setOnClickListener(v -> {
            try {
                Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                if (verifyUserImagePath != null) {
                    captureImage.putExtra("imagepath", verifyUserImagePath);
                }
                // 111 is the request code onActivityResult checks before reading the captured
                // path.
                startActivityForResult(captureImage, 111);
            } catch (Exception e) {
                e.printStackTrace();
            }
        });
    }

    private void loadData() {
        // The rows here are labelled 2 through 5 and sit in the same order as the views found in
        // initializeUI.
        ViewUtilities.addRowItem(userNameAreaInUserDetail, getContext().getResources().getString(R.string.label_2_numberpad), "",
                getResources().getString(R.string.lbl_user_name), 0,
                searchByLoginIdResult.getBody().getData().getFullName(),
                "", "", true, true, false);
        AppUtils.getNameByFilter(searchByLoginIdResult.getBody().getData().getFullName(), 11); // the capture screen's subtitle

        ViewUtilities.addRowItem(phoneNumberAreaInUserDetail, getContext().getResources().getString(R.string.label_3_numberpad), "",
                getResources().getString(R.string.lbl_mobile_number), 0,
                searchByLoginIdResult.getBody().getData().getMobileNo(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(photoIDTypeAreaInUserDetail, getContext().getResources().getString(R.string.label_4_numberpad), "",
                getResources().getString(R.string.lbl_photo_id_type), 0,
                searchByLoginIdResult.getBody().getData().getPhotoIdType(),
                "", "", true, true, false);

        ViewUtilities.addRowItem(photoIDNumberAreaInUserDetail, getContext().getResources().getString(R.string.label_5_numberpad), "",
                getResources().getString(R.string.lbl_photo_id_number), 0,
                searchByLoginIdResult.getBody().getData().getPhotoIdNo(),
                "", "", true, true, false);


        // Only a non-empty photo string is decoded. A null or empty one hides the whole photo
        // container instead of showing a blank image.
        if (searchByLoginIdResult.getBody().getData().getPhoto() != null && searchByLoginIdResult.getBody().getData().getPhoto().length() > 0) {
            imvInUserDetail.setImageBitmap(AppUtils.createImageFromString(searchByLoginIdResult.getBody().getData().getPhoto()));
        } else {
            photoContainer.setVisibility(View.GONE);
        }
    }

    private void initializeUI(View view) {
        userNameAreaInUserDetail = view.findViewById(R.id.userNameAreaInUserDetail);
        phoneNumberAreaInUserDetail = view.findViewById(R.id.phoneNumberAreaInUserDetail);
        photoIDTypeAreaInUserDetail = view.findViewById(R.id.photoIDTypeAreaInUserDetail);
        photoIDNumberAreaInUserDetail = view.findViewById(R.id.photoIDNumberAreaInUserDetail);
        imvInUserDetail = view.findViewById(R.id.imvInUserDetail);
        photoContainer = view.findViewById(R.id.rlI);
        imvInUserVerifyDetail = view.findViewById(R.id.imvInUserVerifyDetail);

        buttonAreaInUserDetail = view.findViewById(R.id.buttonAreaInUserDetail);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnUserDetailFragmentInteractionListener) {
            // Fails fast if the host does not implement the listener, so the later mListener calls
            // have a receiver while attached.
            mListener = (OnUserDetailFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onActivityResult(
            int requestCode,
            int resultCode,
            Intent data
    ) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {

            try {
                // If the extra is missing, new File receives null and throws. The catch below
                // swallows it, and the old image and values stay.
                verifyUserImagePath = data.getStringExtra("imagepath");
                File capturedImagePic = new File(verifyUserImagePath);

                // Clears the placeholder background so it no longer shows behind the captured
                // bitmap.
                imvInUserVerifyDetail.setBackgroundResource(0);
                imvInUserVerifyDetail.setImageBitmap(((BitmapFactory.decodeFile(capturedImagePic.getAbsolutePath()))));
                // The host receives hex text of the whole file's bytes. The bitmap shown above is
                // decoded separately from the same path.
                String imageHex = AppUtils.bytesToHexString(AppUtils.convertFileToByte(verifyUserImagePath));
                verifyUserImageContent = imageHex;
                // The host hears about the photo only after decoding and conversion succeed; any
                // exception before this line means it is never told.
                mListener.onUserDetailFragmentFragmentInteraction(imageHex);

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }


    public interface OnUserDetailFragmentInteractionListener {
        void onSubmitButtonClicked(View v);

        void onCancelButtonClicked(View v);

        void onUserDetailFragmentFragmentInteraction(String imageHex);
    }
}
