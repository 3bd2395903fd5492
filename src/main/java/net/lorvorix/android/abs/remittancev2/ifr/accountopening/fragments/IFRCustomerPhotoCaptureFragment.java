/*
 * Shows a customer's portrait and the front and back of their photo ID, and lets the user retake
 * each image by launching a capture activity. The three images go to the host activity as
 * hex-encoded strings. When the view is created, the fragment binds its views, copies the
 * read-only ID date and number from the arguments, wires the clicks, and shows images loaded once
 * from the stored recipient-detail response. Each capture result updates its own preview and
 * content field, then reports all three contents through the listener; the Next button reports
 * them again and then signals completion.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.PersonDetailPhotoID;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailDAO;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailResponse;

public class IFRCustomerPhotoCaptureFragment extends Fragment {

    /**
     * Host activity, bound in onAttach; every click handler and capture result calls it, so these
     * only work while the fragment is attached.
     */
    private OnFragmentPhotoCaptureListener mListener;
    private BaseViewPager pager;

    private ImageView personPhotoIV;
    private ImageView photoIdFrontIV;
    private ImageView photoIdBackIV;
    private AppCompatEditText photoIdIssuanceDateET;
    private AppCompatEditText photoIdTypeET;
    private View buttonAreaLayout;
    private TextView personPhotoLabelTV;
    private TextView photoIdFrontLabelTV;
    private TextView photoIdBackLabelTV;

    /* Image Capture Request Code- start */
    private static final int PERSON_PHOTO_REQUEST_CODE = 111;
    /**
     * Separate codes let onActivityResult tell which image a result belongs to; the front and back
     * captures launch the same activity, so the code is the only thing that distinguishes them.
     */
    private static final int PHOTO_ID_FRONT_REQUEST_CODE = 112;
    private static final int PHOTO_ID_BACK_REQUEST_CODE = 113;

    /**
     * Paths hold the file returned by the last capture. Contents hold the image text passed to the
     * listener; they start empty until the stored response or a capture fills them.
     */
    private String personImagePath = "", personImageContent = "";
    private String frontImagePath = "", frontImageContent = "";
    private String backImagePath = "", backImageContent = "";
    /**
     * Lives on the fragment instance, not the view, so recreating the view does not reload the
     * stored response over images captured since.
     */
    private boolean storedPhotosLoaded = false;

    /* Image Capture Request Code- end */

    public static IFRCustomerPhotoCaptureFragment getInstance(Bundle args) {
        // The arguments are expected to carry photoIdIssuanceDate and photoIdNo strings, which
        // loadViewData copies into the two fields.
        IFRCustomerPhotoCaptureFragment ifrCustomerPhotoCaptureFragment = new IFRCustomerPhotoCaptureFragment();
        ifrCustomerPhotoCaptureFragment.setArguments(args);

        return ifrCustomerPhotoCaptureFragment;
    }

    public void setPager(BaseViewPager pager) {
        this.pager = pager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        return inflater.inflate(R.layout.fragment_ifr_customer_photo_capture, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: views must be bound before loadViewData and registerViewActions use
        // them.
        initViews(view);
        loadViewData(getArguments());
        registerViewActions();
    }

    private void initViews(View view) {
        personPhotoIV = view.findViewById(R.id.iv_person_photo_ifr_customer_photo_capture);
        photoIdFrontIV = view.findViewById(R.id.iv_photo_id_front_ifr_customer_photo_capture);
        photoIdBackIV = view.findViewById(R.id.iv_photo_id_back_photo_ifr_customer_photo_capture);

        photoIdIssuanceDateET = view.findViewById(R.id.et_photo_id_issuance_date_ifr_customer_photo_capture);
        photoIdTypeET = view.findViewById(R.id.et_photo_id_no_ifr_customer_photo_capture);

        buttonAreaLayout = view.findViewById(R.id.layout_button_area_ifr_customer_photo_capture);

        personPhotoLabelTV = view.findViewById(R.id.tv_person_photo_lbl_ifr_customer_photo_capture);
        photoIdFrontLabelTV = view.findViewById(R.id.tv_photo_id_front_lbl_ifr_customer_photo_capture);
        photoIdBackLabelTV = view.findViewById(R.id.tv_photo_id_back_lbl_ifr_customer_photo_capture);

        // Both fields only display argument values; hideKeyboard also makes them non-focusable, so
        // they cannot be typed into.
        hideKeyboard(photoIdIssuanceDateET);
        hideKeyboard(photoIdTypeET);
    }

    private void loadViewData(Bundle args) {
        // With no arguments both fields stay empty; a missing key yields null, which setText shows
        // as empty text.
        if (args != null) {
            photoIdIssuanceDateET.setText(args.getString("photoIdIssuanceDate"));
            photoIdTypeET.setText(args.getString("photoIdNo"));
        }
    }

    private void registerViewActions() {

        ViewUtilities.singleButtonController(buttonAreaLayout, new ViewUtilities.SingleButtonActions() {

            @Override
            public void onClick(View v) {

                // Sends the current three contents first and then the completion signal, so the
                // host holds the latest images before it moves on.
                mListener.onPhotoCapture(personImageContent, frontImageContent, backImageContent);
                mListener.onPhotoCaptureDoneButtonClicked(v);
            }

        }, getResources().getString(R.string.lbl_next));

        personPhotoIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // A failure to launch is only logged; the preview keeps its current image.
                    Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                    startActivityForResult(captureImage, PERSON_PHOTO_REQUEST_CODE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        photoIdFrontIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    // Shared static flag set before launch. It is false here, the back handler
                    // sets it true, and a successful back result clears it again.
                    StaticData.isNIDBack = false;
                    startActivityForResult(captureImage, PHOTO_ID_FRONT_REQUEST_CODE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        photoIdBackIV.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    StaticData.isNIDBack = true;
                    startActivityForResult(captureImage, PHOTO_ID_BACK_REQUEST_CODE);
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        // Runs on every view creation but loads only once. This assumes the stored response has a
        // body, person details and at least one photo ID entry, because get(0) on an empty list
        // throws.
        if (!storedPhotosLoaded) {
            RecipientDetailResponse recipientDetailResponse = new RecipientDetailDAO().getRecipientDetailResponseObject();
            personImageContent = recipientDetailResponse.getBody().getPersonDetails().getPhotoContent();
            frontImageContent = recipientDetailResponse.getBody().getPersonDetails().getPhotoIdList().get(0).getPhotoIdFrontContent();
            backImageContent = recipientDetailResponse.getBody().getPersonDetails().getPhotoIdList().get(0).getPhotoIdBackContent();
            storedPhotosLoaded = true;
        }
        // Each label is hidden whatever the content, even when a stored string is empty.
        personPhotoIV.setImageBitmap(AppUtils.createImageFromString(personImageContent));
        personPhotoLabelTV.setVisibility(View.GONE);

        photoIdFrontIV.setImageBitmap(AppUtils.createImageFromString(frontImageContent));
        photoIdFrontLabelTV.setVisibility(View.GONE);

        photoIdBackIV.setImageBitmap(AppUtils.createImageFromString(backImageContent));
        photoIdBackLabelTV.setVisibility(View.GONE);

    }

    public void hideKeyboard(AppCompatEditText editText) {

        // Turning off focus keeps a tap from opening a keyboard; the window mode and the explicit
        // hide also close any keyboard already showing.
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only successful results with one of the three codes are handled; cancellations and other
        // codes are ignored. A null data intent or a missing imagepath extra throws inside the try
        // and is only logged.
        if (requestCode == PERSON_PHOTO_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {

                personImagePath = data.getStringExtra("imagepath");

                File bearerPic = new File(personImagePath);

                // If the returned path does not exist, the preview, the content and the listener
                // are all left untouched.
                if (bearerPic.exists()) {
                    personPhotoLabelTV.setVisibility(View.GONE);
                    // Clears the placeholder background so only the captured bitmap shows.
                    personPhotoIV.setBackgroundResource(0);
                    personPhotoIV.setImageBitmap(BitmapFactory.decodeFile(bearerPic
                            .getAbsolutePath()));

                    // The file bytes become a hex string, and the listener receives all three
                    // contents together, so the host has the latest set even before Next is
                    // pressed.
                    personImageContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(personImagePath));
                    mListener.onPhotoCapture(personImageContent, frontImageContent, backImageContent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == PHOTO_ID_FRONT_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {

                frontImagePath = data.getStringExtra("imagepath");

                File frontPath = new File(frontImagePath);

                if (frontPath.exists()) {

                    photoIdFrontLabelTV.setVisibility(View.GONE);
                    photoIdFrontIV.setBackgroundResource(0);
                    photoIdFrontIV.setImageBitmap(BitmapFactory.decodeFile(frontPath
                            .getAbsolutePath()));

                    frontImageContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(frontImagePath));

                    mListener.onPhotoCapture(personImageContent, frontImageContent, backImageContent);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        } else if (requestCode == PHOTO_ID_BACK_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {

                backImagePath = data.getStringExtra("imagepath");

                File backPath = new File(backImagePath);

                if (backPath.exists()) {

                    photoIdBackLabelTV.setVisibility(View.GONE);
                    // The flag is reset only after a successful back capture; a cancelled back
                    // capture leaves it true until the next front capture sets it false.
                    StaticData.isNIDBack = false;
                    photoIdBackIV.setBackgroundResource(0);
                    photoIdBackIV.setImageBitmap(BitmapFactory.decodeFile(backPath
                            .getAbsolutePath()));

                    backImageContent = AppUtils.bytesToHexString(AppUtils.convertFileToByte(backImagePath));
                    mListener.onPhotoCapture(personImageContent, frontImageContent, backImageContent);

                }
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Failing here at attach time means a host without the listener is caught before any click
        // or capture result needs it.
        if (context instanceof OnFragmentPhotoCaptureListener) {
            mListener = (OnFragmentPhotoCaptureListener) context;
        } else {
            throw new RuntimeException(context.toString()
                + " must implement OnTransactionFragmentInteractionListener");
        }

    }

    /**
     * Implemented by the host activity. onPhotoCapture may run many times with unchanged or
     * updated strings; onPhotoCaptureDoneButtonClicked comes only from Next.
     */
    public interface OnFragmentPhotoCaptureListener {
        void onPhotoCapture(String personImageContent, String frontImageContent, String backImageContent);
        void onPhotoCaptureDoneButtonClicked(View v);
    }
}
