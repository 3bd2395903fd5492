/*
 * Runs one pager page of the minor account flow, where the operator photographs the minor and the
 * birth certificate, and sees the certificate issue date, ID type and ID number from the earlier
 * account search as read-only fields. Search data comes in through the constructor or the saved
 * search store and is placed into views in onViewCreated. Each photo taken in a capture activity
 * comes back through onActivityResult, where the file is shown, turned into a hex string and
 * passed to the host together with the other two strings. The host activity must implement
 * OnFragmentPhotoCaptureListener, which onAttach checks, and it also receives the Next and Prev
 * clicks.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResultDAO;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentMinorPhotoCapture extends Fragment {

    /**
     * Each request code pairs one startActivityForResult call with its branch in onActivityResult,
     * so the three values must stay distinct.
     */
    private static final int CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE = 111;
    private static final int CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE = 112;
    private static final int CUSTOMER_PHOTO_ID_BACK_CAPTURE_REQUEST_CODE = 113;
    /**
     * Path returned by the last successful customer capture; it stays null until then and is sent
     * back to the capture activity on a retake.
     */
    private String customerImagePath;

    private View rootView;
    private ImageView imvCustomerPhotoInCaptureFragment;
    private View buttonAreaForPhotoCapture;
    private ImageView imvPhotoIDFrontInCaptureFragment;
    private ImageView imvPhotoIDBackBackInCaptureFragment;
    /**
     * The photo contents start as "" rather than null: an empty string means "not captured yet",
     * and checkForData calls length() on them without a null check.
     */
    private String photoContentCustomer = "";

    private AppCompatEditText txtPhotoIDIssuanceDateInCaptureFragment;
    private AppCompatEditText txtPhotoIDTypeInCaptureFragment;
    private TextInputLayout lblPhotoIDTypeInCaptureFragment;
    private String frontPicPath = "";
    private String photoContentFront = "";
    private String backPicPath = "";
    private String photoContentBack = "";

    private final String TAG = FragmentMinorPhotoCapture.class.getSimpleName();
    private boolean _hasLoadedOnce = false;

    private OnFragmentPhotoCaptureListener mListener;

    private TextView lblFrontInCapture;
    private TextView lblBackInCapture;
    private TextView lablIdFive;
    private BaseViewPager baseViewPager;
    /**
     * Decides in registerUIControls whether the Prev button is wired at all.
     */
    private boolean isPrevButtonEnable;
    private MinorSearchByAccNoResult minorSearchByAccNoResult;

    /**
     * Used by the system when it re-creates the fragment: the search result is read back from the
     * store the search saved it to, and the Prev button is shown as the pager adapter asks.
     */
    public FragmentMinorPhotoCapture() {
        this.minorSearchByAccNoResult = new MinorSearchByAccNoResultDAO().getMinorSearchByAccNoResultObject();
        this.isPrevButtonEnable = true;
    }

    /**
     * The pager reference is kept and its paging is turned off at construction, before this page
     * is ever shown.
     */
    public FragmentMinorPhotoCapture(BaseViewPager baseViewPager, MinorSearchByAccNoResult minorSearchByAccNoResult, boolean isPrevButtonEnable) {
        this.baseViewPager = baseViewPager;
        this.isPrevButtonEnable = isPrevButtonEnable;
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;

        baseViewPager.setPagingEnable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_minor_photo_capture, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a process restore the store is empty, and the page then shows nothing.
        if (minorSearchByAccNoResult == null) {
            return;
        }
        // initializeUI must run first because loadData and registerUIControls use the views it
        // looks up; registerUIControls runs last, so the back-side views it hides stay hidden even
        // if loadData filled them.
        initializeUI(view);
        loadData();
        registerUIControls();
    }

    private void loadData() {
        // All three fields come from the first minor in the list, so an empty list throws here;
        // each value that is null or empty is shown as "N/A" instead.
        txtPhotoIDIssuanceDateInCaptureFragment.setText(!AppUtils.isNullOrEmpty(minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorBirthCertificateIssuDate()) ?
                AppUtils.getDateAsStringAlt(minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorBirthCertificateIssuDate()
                        , "MMM dd, yyyy", "dd MMM yy") : "N/A");
        // The ID type is set as the layout's hint, so it labels the field that holds the ID
        // number.
        lblPhotoIDTypeInCaptureFragment.setHint(!AppUtils.isNullOrEmpty(minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPhotoIdType()) ?
                minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPhotoIdType() : "N/A");
        txtPhotoIDTypeInCaptureFragment.setText(!AppUtils.isNullOrEmpty(minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPhotoIdNo()) ?
                minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPhotoIdNo() : "N/A");

        // Redraws photos already held in fields when the view is built again for the same fragment
        // instance, for example when the pager rebuilds the page.
        if (photoContentCustomer != null && photoContentCustomer.length() > 0) {
            imvCustomerPhotoInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentCustomer));
        }
        if (photoContentFront != null && photoContentFront.length() > 0) {
            imvPhotoIDFrontInCaptureFragment.setBackgroundResource(0);
            imvPhotoIDFrontInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentFront));
            lblFrontInCapture.setVisibility(View.GONE);
        }
        if (photoContentBack != null && photoContentBack.length() > 0) {
            imvPhotoIDBackBackInCaptureFragment.setBackgroundResource(0);
            imvPhotoIDBackBackInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentBack));
            lblBackInCapture.setVisibility(View.GONE);
            // StaticData.isNIDBack is shared app-wide and is cleared here and in onActivityResult
            // once a back image exists.
            StaticData.isNIDBack = false;
        }
    }

    public interface OnFragmentPhotoCaptureListener {
        void onPhotoCaptureDoneButtonClicked(View v);

        void onPhotoCapturePrevButtonClicked(View v);

        void onPhotoCapture(String photoBase64Customer, String photoBase64Front, String photoBase64Back);
    }

    private void registerUIControls() {
        // Next is always wired; its label may later be changed to "SUBMIT" by checkForData.
        ViewUtilities.singleButtonController(buttonAreaForPhotoCapture, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onPhotoCaptureDoneButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_next));

        if (isPrevButtonEnable) {
            ViewUtilities.prevButtonController(buttonAreaForPhotoCapture, new ViewUtilities.SingleButtonActions() {
                @Override
                public void onClick(View v) {
                    mListener.onPhotoCapturePrevButtonClicked(v);
                }
            }, getResources().getString(R.string.lbl_prev));
        }

        imvCustomerPhotoInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                    // On the first tap the path is still null and no extra is added; after a
                    // capture the last path goes along with the intent.
                    if (customerImagePath != null) {
                        captureImage.putExtra("imagepath", customerImagePath);
                    }
                    // Started from the fragment, not the activity, so the result comes back to
                    // this fragment's onActivityResult with the request code unchanged.
                    startActivityForResult(captureImage, CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imvPhotoIDFrontInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    // frontPicPath starts as "" rather than null, so this extra is always added
                    // and is empty before the first front capture.
                    if (frontPicPath != null) {
                        captureImage.putExtra("imagepath", frontPicPath);
                    }
                    startActivityForResult(captureImage, CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The back-side image, its label and label_4_capture are hidden, and the front label
        // becomes the birth certificate text, so the page asks for a single document image.
        imvPhotoIDBackBackInCaptureFragment.setVisibility(View.GONE);
        lblBackInCapture.setVisibility(View.GONE);
        lablIdFive.setVisibility(View.GONE);
        lblFrontInCapture.setText(getResources().getText(R.string.lbl_birth_certificate));
    }

    private void initializeUI(View view) {
        imvCustomerPhotoInCaptureFragment = view.findViewById(R.id.imvCustomerPhotoInCaptureFragment);
        buttonAreaForPhotoCapture = view.findViewById(R.id.buttonAreaForPhotoCapture);
        imvPhotoIDFrontInCaptureFragment = view.findViewById(R.id.imvPhotoIDFrontInCaptureFragment);
        imvPhotoIDBackBackInCaptureFragment = view.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment);

        txtPhotoIDIssuanceDateInCaptureFragment = view.findViewById(R.id.txtPhotoIDIssuanceDateInCaptureFragment);
        txtPhotoIDTypeInCaptureFragment = view.findViewById(R.id.txtPhotoIDTypeInCaptureFragment);
        lblPhotoIDTypeInCaptureFragment = view.findViewById(R.id.lblPhotoIDTypeInCaptureFragment);

        lblFrontInCapture = (TextView) view.findViewById(R.id.lblFrontInCapture);
        lblBackInCapture = (TextView) view.findViewById(R.id.lblBackInCapture);
        lablIdFive = (TextView) view.findViewById(R.id.label_4_capture);

        // Both text fields are made non-focusable, so they only display the search data and never
        // raise the keyboard.
        hideKeyboard(txtPhotoIDIssuanceDateInCaptureFragment);
        hideKeyboard(txtPhotoIDTypeInCaptureFragment);
        // Fields and labels are paired by array position and marked as mandatory in soft red.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                        txtPhotoIDTypeInCaptureFragment,
                        txtPhotoIDIssuanceDateInCaptureFragment},
                new String[]{getString(R.string.lbl_photo_id_type),
                        getString(R.string.lbl_photo_id_number)},
                getResources().getColor(R.color.soft_red));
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

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity is the only listener source; attaching to any other context fails at
        // once with a RuntimeException.
        if (context instanceof OnFragmentPhotoCaptureListener) {
            mListener = (OnFragmentPhotoCaptureListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTransactionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Code that calls mListener relies on the fragment still being attached.
        mListener = null;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK is handled: on a cancel the earlier path, picture and hex string stay as
        // they were.
        if (requestCode == CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // The path is stored before the file is checked, so a path to a missing file still
                // becomes the one sent on the next retake while the old picture stays on screen. A
                // missing extra gives null, and new File(null) throws a NullPointerException,
                // which the catch below handles.
                customerImagePath = data.getStringExtra("imagepath");

                File bearerPic = new File(customerImagePath);
                // The file properties are only written to the debug log.
                long properties[] = ImageCompressor.getImageFileProperties(bearerPic);
                for (long property : properties) {
                    Log.d(TAG, "::PROPERTIES::" + property);
                }

                if (bearerPic.exists()) {
                    imvCustomerPhotoInCaptureFragment.setBackgroundResource(0);
                    imvCustomerPhotoInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    // The whole file is read into bytes and hex encoded at two characters per
                    // byte, so a 100,000-byte photo becomes a 200,000-character string.
                    photoContentCustomer = AppUtils.bytesToHexString(AppUtils.convertFileToByte(customerImagePath));
                    // All three current strings are sent on every capture, so the host always
                    // holds the latest set; any photo not yet taken is sent as "".
                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }

            } catch (Exception e) {
                // Any failure is printed and the capture is dropped; steps already done, such as
                // storing the path, are not undone.
                e.printStackTrace();
            }
        } else if (requestCode == CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            try {
                frontPicPath = data.getStringExtra("imagepath");

                // Same steps as the customer branch, but the front label is also hidden once the
                // image is shown.
                File bearerPicNid = new File(frontPicPath);
                long properties[] = ImageCompressor.getImageFileProperties(bearerPicNid);
                for (long property : properties) {
                    Log.d(TAG, "::PROPERTIES::" + property);
                }

                if (bearerPicNid.exists()) {
                    lblFrontInCapture.setVisibility(View.GONE);
                    imvPhotoIDFrontInCaptureFragment.setBackgroundResource(0);
                    imvPhotoIDFrontInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPicNid.getAbsolutePath()));

                    photoContentFront = AppUtils.bytesToHexString(AppUtils.convertFileToByte(frontPicPath));
                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CUSTOMER_PHOTO_ID_BACK_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {

            try {
                backPicPath = data.getStringExtra("imagepath");

                File bearerPicNid = new File(backPicPath);
                long properties[] = ImageCompressor.getImageFileProperties(bearerPicNid);
                for (long property : properties) {
                    Log.d(TAG, "::PROPERTIES::" + property);
                }

                if (bearerPicNid.exists()) {
                    lblBackInCapture.setVisibility(View.GONE);
                    // The shared back-side flag is cleared as soon as a back image file exists.
                    StaticData.isNIDBack = false;

                    imvPhotoIDBackBackInCaptureFragment.setBackgroundResource(0);

                    imvPhotoIDBackBackInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPicNid.getAbsolutePath()));

                    photoContentBack = AppUtils.bytesToHexString(AppUtils.convertFileToByte(backPicPath));
                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkForData() {
        // The button changes only when all three contents are non-empty; with the customer and
        // front photos taken but the back still "", it keeps its Next label.
        if (photoContentCustomer.length() > 0 && photoContentFront.length() > 0 && photoContentBack.length() > 0) {
            // btnNext is looked up inside the button area that ViewUtilities filled in
            // registerUIControls.
            Button btnNext = (Button) buttonAreaForPhotoCapture.findViewById(R.id.btnNext);
            btnNext.setText("SUBMIT");
        }
    }

    /**
     * Uses getActivity(), so it must be called while the fragment is attached; here it is called
     * from initializeUI during onViewCreated.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {

        // The superclass always receives true, whatever value the pager passes in.
        super.setUserVisibleHint(true);

        // isVisible() is false until the view is added, so checkForData only reaches the button
        // area after the view exists.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible

            checkForData();
        }

        // Only the first call with a true argument sets the flag, and it is never reset.
        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }
}
