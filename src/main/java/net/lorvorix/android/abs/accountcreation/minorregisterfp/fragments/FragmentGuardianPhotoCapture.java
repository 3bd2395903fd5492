/*
 * Shows the guardian's photo ID details from a minor-account search result and lets the user
 * capture three images: a customer photo, the ID front and the ID back. Tapping an image starts a
 * capture activity under its own request code. onActivityResult then reads the returned file path,
 * shows the bitmap, encodes the file bytes as a string and passes all three current strings to the
 * host activity's listener. The static StaticData.isNIDBack flag is set before each ID capture
 * launch and cleared after a back image arrives. Once all three strings are non-empty, the Next
 * button's text becomes SUBMIT.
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
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentGuardianPhotoCapture extends Fragment {

    /**
     * The three request codes tell onActivityResult which image view started the capture, so each
     * result updates only its own view, path and content string.
     */
    private static final int CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE = 111;
    private static final int CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE = 112;
    private static final int CUSTOMER_PHOTO_ID_BACK_CAPTURE_REQUEST_CODE = 113;
    private BaseViewPager baseViewPager;
    private View v;
    private View buttonAreaForPhotoCapture;
    private ImageView imvCustomerPhotoInCaptureFragment;
    private ImageView imvPhotoIDFrontInCaptureFragment;
    private ImageView imvPhotoIDBackBackInCaptureFragment;
    private TextInputLayout lblPhotoIDTypeInCaptureFragment;
    private AppCompatEditText txtPhotoIDTypeInCaptureFragment;
    private AppCompatEditText txtPhotoIDIssuanceDateInCaptureFragment;
    /**
     * The content strings start empty rather than null, so checkForData can call length() on them
     * directly. Each one is replaced only after a captured file is found on disk.
     */
    private String photoContentCustomer = "";
    /**
     * Null until the first customer capture returns. After that it is sent back as the "imagepath"
     * extra whenever the customer photo is retaken.
     */
    private String customerImagePath;
    private OnFragmentPhotoCaptureListener mListener;
    private TextView lblFrontInCapture;
    private TextView lblBackInCapture;
    /**
     * Unlike customerImagePath, these start as empty strings, so the "imagepath" extra is sent
     * even before the first front or back capture.
     */
    private String frontPicPath = "";
    private String photoContentFront = "";
    private String backPicPath = "";
    private String photoContentBack = "";

    private final String TAG = FragmentGuardianPhotoCapture.class.getSimpleName();
    private boolean _hasLoadedOnce = false;
    private MinorSearchByAccNoResult minorSearchByAccNoResult;
    private boolean isPrevButtonEnable;

    /**
     * Used by the system when it re-creates the fragment: the search result is read back from the
     * store the search saved it to, and the Prev button is shown as the pager adapter asks.
     */
    public FragmentGuardianPhotoCapture() {
        this.minorSearchByAccNoResult = new MinorSearchByAccNoResultDAO().getMinorSearchByAccNoResultObject();
        this.isPrevButtonEnable = true;
    }

    public FragmentGuardianPhotoCapture(BaseViewPager baseViewPager,
                                        MinorSearchByAccNoResult minorSearchByAccNoResult,
                                        boolean isPrevButtonEnable

    ) {
        this.baseViewPager = baseViewPager;
        this.isPrevButtonEnable = isPrevButtonEnable;
        this.minorSearchByAccNoResult = minorSearchByAccNoResult;
        // Swiping is turned off, so this page is left only through the Next and Prev buttons. The
        // pager passed in must be non-null or this call throws.
        this.baseViewPager.setPagingEnable(false);

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_guardian_photo_capture, container, false);
        return v;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a process restore the store is empty, and the page then shows nothing.
        if (minorSearchByAccNoResult == null) {
            return;
        }
        // initializeUI has to run first, because loadData and registerUIControls both use the
        // views it looks up.
        initializeUI(view);
        loadData();
        registerUIControls();
    }

    private void loadData() {

        // Every read below takes index 0 of the guardian list, so an empty list throws
        // IndexOutOfBoundsException before any field is filled.
        LoggerUtils.myLog("issue Date: " +minorSearchByAccNoResult.getBody().
                getAccountResponse().
                getGuardianPersonList().
                get(0).getGuardianPhotoIdIssuDate());

        // A null or empty issue date shows "N/A". Otherwise the date is reformatted by
        // AppUtils.getDateAsStringAlt using the two patterns given.
        txtPhotoIDIssuanceDateInCaptureFragment.setText(!AppUtils.isNullOrEmpty(minorSearchByAccNoResult.getBody().
                getAccountResponse().
                getGuardianPersonList().
                get(0).getGuardianPhotoIdIssuDate())
                ? AppUtils.getDateAsStringAlt(minorSearchByAccNoResult.getBody().
                getAccountResponse().
                getGuardianPersonList().
                get(0).getGuardianPhotoIdIssuDate(),"MMM dd, yyyy",
                "dd MMM yy")
                : "N/A");

        // The ID type is put into the hint of the surrounding TextInputLayout, not into a text
        // field. The ID number below goes into the field's text, so the type shows as the label
        // over the number.
        lblPhotoIDTypeInCaptureFragment.setHint(!AppUtils.isNullOrEmpty(minorSearchByAccNoResult.getBody().
                getAccountResponse().
                getGuardianPersonList().
                get(0).getGuardianPhotoIdType())
                ? minorSearchByAccNoResult.getBody().
                getAccountResponse().
                getGuardianPersonList().
                get(0).getGuardianPhotoIdType()
                : "N/A");

        txtPhotoIDTypeInCaptureFragment.setText(!AppUtils.isNullOrEmpty(minorSearchByAccNoResult.getBody().
                getAccountResponse().
                getGuardianPersonList().
                get(0).getGuardianPhotoIdNo())
                ? minorSearchByAccNoResult.getBody().
                getAccountResponse().
                getGuardianPersonList().
                get(0).getGuardianPhotoIdNo()
                : "N/A");






        // The content strings are fields, so they outlive the view. When the view is rebuilt, any
        // image captured earlier is redrawn from its stored string instead of being taken again.
        if (photoContentCustomer != null && photoContentCustomer.length() > 0) {
            imvCustomerPhotoInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentCustomer));
        }

        if (photoContentFront != null && photoContentFront.length() > 0) {
            // Clearing the background resource and hiding the Front/Back caption is the same step
            // onActivityResult takes after a fresh capture. A restored image therefore looks the
            // same as a newly taken one.
            imvPhotoIDFrontInCaptureFragment.setBackgroundResource(0);
            imvPhotoIDFrontInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentFront));
            lblFrontInCapture.setVisibility(View.GONE);
        }

        if (photoContentBack != null && photoContentBack.length() > 0) {
            imvPhotoIDBackBackInCaptureFragment.setBackgroundResource(0);
            imvPhotoIDBackBackInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentBack));
            lblBackInCapture.setVisibility(View.GONE);
            // A restored back image also clears the flag, matching what a fresh back capture does
            // in onActivityResult.
            StaticData.isNIDBack = false;
        }


    }

    private void registerUIControls() {
        // Next always forwards to onPhotoCaptureDoneButtonClicked. Its starting text is lbl_next,
        // and checkForData replaces it with SUBMIT.
        ViewUtilities.singleButtonController(buttonAreaForPhotoCapture, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onPhotoCaptureDoneButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_next));
        // Prev is wired only when this flag is set. The no-argument constructor always sets it to
        // true.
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
            public void onClick(View view) {
                // A failed launch is printed and swallowed, so the page stays as it was and no
                // result arrives.
                try {
                    Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                    if (customerImagePath != null) {
                        captureImage.putExtra("imagepath", customerImagePath);
                    }
                    startActivityForResult(captureImage, CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imvPhotoIDFrontInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (frontPicPath != null) {
                        captureImage.putExtra("imagepath", frontPicPath);
                    }


                    // Set to false before the front capture is launched. The back handler sets it
                    // to true, so the same NIDCaptureActivity is started in both cases with the
                    // flag set for the side being taken.
                    StaticData.isNIDBack = false;
                    startActivityForResult(captureImage, CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imvPhotoIDBackBackInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (backPicPath != null) {
                        captureImage.putExtra("imagepath", backPicPath);
                    }


                    StaticData.isNIDBack = true;
                    startActivityForResult(captureImage, CUSTOMER_PHOTO_ID_BACK_CAPTURE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

    }



    private void initializeUI(View view) {

        imvCustomerPhotoInCaptureFragment = view.findViewById(R.id.imvCustomerPhotoInCaptureFragment);
        buttonAreaForPhotoCapture = view.findViewById(R.id.buttonAreaForPhotoCapture);

        imvPhotoIDFrontInCaptureFragment = view.findViewById(R.id.imvPhotoIDFrontInCaptureFragment);
        imvPhotoIDBackBackInCaptureFragment = view.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment);
        txtPhotoIDIssuanceDateInCaptureFragment = (AppCompatEditText) view.findViewById(R.id.txtPhotoIDIssuanceDateInCaptureFragment);

        txtPhotoIDTypeInCaptureFragment = view.findViewById(R.id.txtPhotoIDTypeInCaptureFragment);
        lblPhotoIDTypeInCaptureFragment = view.findViewById(R.id.lblPhotoIDTypeInCaptureFragment);


        lblFrontInCapture = view.findViewById(R.id.lblFrontInCapture);
        lblBackInCapture = view.findViewById(R.id.lblBackInCapture);

        // Both fields are made non-focusable here, so the ID number and issue date act only as a
        // display of search data.
        hideKeyboard(txtPhotoIDIssuanceDateInCaptureFragment);
        hideKeyboard(txtPhotoIDTypeInCaptureFragment);
        // The two arrays are matched by position: the ID-type field gets lbl_photo_id_type and the
        // issue-date field gets lbl_photo_id_number. Both are marked in soft red.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{txtPhotoIDTypeInCaptureFragment,txtPhotoIDIssuanceDateInCaptureFragment},
                new String[]{getString(R.string.lbl_photo_id_type), getString(R.string.lbl_photo_id_number)},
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
        // The host activity must implement OnFragmentPhotoCaptureListener. Any other context fails
        // at attach time with a RuntimeException, not later at the first button click.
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
        mListener = null;
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only RESULT_OK with one of the three known codes is handled, so a cancelled capture
        // leaves every path, image and string unchanged.
        if (requestCode == CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // If the extra is missing, new File(null) throws NullPointerException. The catch
                // below prints it and the earlier image stays.
                customerImagePath = data.getStringExtra("imagepath");
                File bearerPic = new File(customerImagePath);
                // The returned file properties are only logged. They do not decide whether the
                // image is used.
                long properties[] = ImageCompressor.getImageFileProperties(bearerPic);
                for (long property : properties
                ) {

                    Log.d(TAG, "::PROPERTIES::" + property);
                }
                // The view, content string and listener are updated only when the file exists. A
                // path to a missing file changes nothing.
                if (bearerPic.exists()) {
                    imvCustomerPhotoInCaptureFragment.setBackgroundResource(0);
                    imvCustomerPhotoInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    photoContentCustomer = AppUtils.bytesToHexString(AppUtils.convertFileToByte(
                            customerImagePath
                    ));


                    // All three strings are sent on every capture, with "" for images not yet
                    // taken. After only the customer photo, for example, the call is
                    // onPhotoCapture(customerContent, "", "").
                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    // Runs after each capture, so the button text switches on whichever capture
                    // completes the set, whatever the order.
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {

                frontPicPath = data.getStringExtra("imagepath");
                File frontImagePath = new File(frontPicPath);
                long properties[] = ImageCompressor.getImageFileProperties(frontImagePath);
                for (long property : properties
                ) {

                    Log.d(TAG, "::PROPERTIES::" + property);
                }

                // The front branch repeats the customer branch step for step and also hides the
                // Front caption.
                if (frontImagePath.exists()) {
                    lblFrontInCapture.setVisibility(View.GONE);
                    imvPhotoIDFrontInCaptureFragment.setBackgroundResource(0);
                    imvPhotoIDFrontInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(frontImagePath.getAbsolutePath()));
                    photoContentFront = AppUtils.bytesToHexString(AppUtils.convertFileToByte(
                            frontPicPath
                    ));


                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();

                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CUSTOMER_PHOTO_ID_BACK_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {

                backPicPath = data.getStringExtra("imagepath");
                File backImagePath = new File(backPicPath);
                long properties[] = ImageCompressor.getImageFileProperties(backImagePath);
                for (long property : properties
                ) {

                    Log.d(TAG, "::PROPERTIES::" + property);
                }
                if (backImagePath.exists()) {
                    lblBackInCapture.setVisibility(View.GONE);
                    // Clears the flag once a back image has arrived, so a later capture does not
                    // start with it still set.
                    StaticData.isNIDBack=false;
                    imvPhotoIDBackBackInCaptureFragment.setBackgroundResource(0);
                    imvPhotoIDBackBackInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(backImagePath.getAbsolutePath()));
                    photoContentBack = AppUtils.bytesToHexString(AppUtils.convertFileToByte(
                            backPicPath
                    ));


                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void checkForData() {
        // Example: with customer and front captured but back still "", the text stays as it was.
        // After the back capture all three lengths are above 0 and it becomes SUBMIT. Nothing here
        // ever sets the text back.
        if (photoContentCustomer.length() > 0 && photoContentFront.length() > 0 && photoContentBack.length() > 0) {
            Button buttonToChangeText = buttonAreaForPhotoCapture.findViewById(R.id.btnNext);
            buttonToChangeText.setText("SUBMIT");
        }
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
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // The superclass always gets true, whatever argument is passed. isVisible() is only true
        // once the view is added and shown, so checkForData runs only when the button area has
        // been looked up.
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            checkForData();
        }


        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }

    }


    /**
     * The host activity implements this. onPhotoCapture fires after each successful capture, and
     * the other two methods back the Next and Prev buttons.
     */
    public interface OnFragmentPhotoCaptureListener {
        void onPhotoCapture(String photoContentCustomer, String photoContentFront, String photoContentBack);

        void onPhotoCaptureDoneButtonClicked(View v);

        void onPhotoCapturePrevButtonClicked(View v);

    }
}
