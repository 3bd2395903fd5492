/*
 * A page of a view pager where the operator captures three pictures for an account found by an
 * earlier search: the customer photo and the front and back of the photo ID. Tapping an image
 * starts a capture activity under its own request code. onActivityResult reads the returned file
 * path, shows the picture, turns the file bytes into a string, and hands all three strings to the
 * host activity through OnFragmentPhotoCaptureListener. checkForData relabels the Next button once
 * all three are present. The static flag StaticData.isNIDBack is shared with the ID capture screen
 * and must be set before each ID capture is launched.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments;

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
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResultDAO;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentGarmentsPhotoCapture extends Fragment {
    /**
     * The three request codes tell onActivityResult which capture returned, so they must differ
     * from each other.
     */
    private static final int CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE = 111;
    private static final int CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE = 112;
    private static final int CUSTOMER_PHOTO_ID_BACK_CAPTURE_REQUEST_CODE = 113;

    private BaseViewPager baseViewPager;
    private GarmentsSearchByAccNoResult garmentsSearchByAccNoResult;

    /**
     * Image content as a string, kept empty rather than null until a capture succeeds, because
     * checkForData calls length() on all three without a null check.
     */
    private String photoContentCustomer = "";

    /**
     * Paths of the last successful ID captures, sent back to the capture screen as "imagepath"
     * when the same side is retaken.
     */
    private String frontPicPath = "";
    private String photoContentFront = "";

    private String backPicPath = "";
    private String photoContentBack = "";

    private ImageView
            imvCustomerPhotoInCaptureFragment,
            imvPhotoIDFrontInCaptureFragment,
            imvPhotoIDBackBackInCaptureFragment;

    /**
     * Null until the first customer capture, so the first launch carries no "imagepath" extra.
     */
    private String customerImagePath;

    private AppCompatEditText
            txtPhotoIDTypeInCaptureFragment,
            txtPhotoIDIssuanceDateInCaptureFragment;

    private TextView lblFrontInCapture, lblBackInCapture;
    private TextInputLayout lblPhotoIDTypeInCaptureFragment;

    private View buttonAreaForPhotoCapture;

    private View rootView;

    private final String TAG = FragmentGarmentsPhotoCapture.class.getSimpleName();

    private OnFragmentPhotoCaptureListener mListener;

    private boolean _hasLoadedOnce = false;
    /**
     * Decides whether registerUIControls adds a Prev button next to Next.
     */
    private boolean isPrevButtonEnable;

    /**
     * Used by the system when it re-creates the fragment: the search result is read back from the
     * store the search saved it to, and the Prev button is shown as the pager adapter asks.
     */
    public FragmentGarmentsPhotoCapture() {
        this.garmentsSearchByAccNoResult = new GarmentsSearchByAccNoResultDAO().getGarmentsSearchByAccNoResultObject();
        this.isPrevButtonEnable = true;
    }

    /**
     * Used when the pager adapter builds the page; it also turns paging off on the shared pager.
     */
    public FragmentGarmentsPhotoCapture(BaseViewPager baseViewPager,
                                        GarmentsSearchByAccNoResult garmentsSearchByAccNoResult,
                                        boolean isPrevButtonEnable) {
        this.baseViewPager = baseViewPager;
        this.isPrevButtonEnable = isPrevButtonEnable;
        this.garmentsSearchByAccNoResult = garmentsSearchByAccNoResult;
        baseViewPager.setPagingEnable(false);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        rootView = inflater.inflate(R.layout.fragment_garments_customer_photocapture, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // After a process restore the store is empty, and the page then shows nothing.
        if (garmentsSearchByAccNoResult == null) {
            return;
        }
        initializeUI(view);
        loadData();
        registerUIControls();
    }

    /**
     * Fills the ID fields from the first person in the search result, showing "N/A" for any empty
     * value. It then redraws photos already captured, because the strings live on the fragment
     * instance and outlive a recreated view.
     */
    private void loadData() {

        // The issuance date is rewritten from yyyy-MM-dd to dd MMM yy, so "2019-03-05" is shown as
        // "05 Mar 19".
        txtPhotoIDIssuanceDateInCaptureFragment.setText(!AppUtils.isNullOrEmpty(garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdIssuanceDate()) ? AppUtils.getDateAsStringAlt(garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdIssuanceDate(), "yyyy-MM-dd", "dd MMM yy") : "N/A");
        // The ID type goes into the layout's hint, and the ID number goes into the field itself.
        lblPhotoIDTypeInCaptureFragment.setHint(!AppUtils.isNullOrEmpty(garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdType()) ? garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdType() : "N/A");
        txtPhotoIDTypeInCaptureFragment.setText(!AppUtils.isNullOrEmpty(garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdNo()) ? garmentsSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdNo() : "N/A");

        if ((photoContentCustomer != null) && (photoContentCustomer.length() > 0)) {
            imvCustomerPhotoInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentCustomer));
        }

        if ((photoContentFront != null) && (photoContentFront.length() > 0)) {
            // Clearing the background removes the placeholder, so only the picture shows.
            imvPhotoIDFrontInCaptureFragment.setBackgroundResource(0);
            imvPhotoIDFrontInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentFront));
            lblFrontInCapture.setVisibility(View.GONE);
        }

        if ((photoContentBack != null) && (photoContentBack.length() > 0)) {

            imvPhotoIDBackBackInCaptureFragment.setBackgroundResource(0);
            imvPhotoIDBackBackInCaptureFragment.setImageBitmap(AppUtils.createImageFromString(photoContentBack));
            lblBackInCapture.setVisibility(View.GONE);
            StaticData.isNIDBack = false;

        }

    }

    /**
     * Must run after initializeUI, since it uses the button area and image views. Both button
     * callbacks go to mListener, which onAttach sets.
     */
    private void registerUIControls() {
        ViewUtilities.singleButtonController(buttonAreaForPhotoCapture,
                new ViewUtilities.SingleButtonActions() {
                    @Override
                    public void onClick(View v) {
                        mListener.onPhotoCaptureDoneButtonClicked(v);
                    }
                }, getResources().getString(R.string.lbl_next));

        if (isPrevButtonEnable) {
            ViewUtilities.prevButtonController(buttonAreaForPhotoCapture,
                    new ViewUtilities.SingleButtonActions() {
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
                    // Only the customer path can be null; the ID paths start as "", so their extra
                    // is always sent, and it is empty on the first launch.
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
            public void onClick(View v) {
                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (frontPicPath != null) {
                        captureImage.putExtra("imagepath", frontPicPath);
                    }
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
                    // The flag must be set before launching, since it is the only thing here that
                    // tells the capture screen this is the back side; the front click resets it.
                    StaticData.isNIDBack = true;
                    startActivityForResult(captureImage, CUSTOMER_PHOTO_ID_BACK_CAPTURE_REQUEST_CODE);
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Looks up every view that loadData, registerUIControls and checkForData use, so it must run
     * before them. Both text fields are made display only.
     */
    private void initializeUI(View view) {
        imvCustomerPhotoInCaptureFragment = (ImageView) view.findViewById(R.id.imvCustomerPhotoInCaptureFragment);

        buttonAreaForPhotoCapture = (View) view.findViewById(R.id.buttonAreaForPhotoCapture);

        imvPhotoIDFrontInCaptureFragment = view.findViewById(R.id.imvPhotoIDFrontInCaptureFragment);
        imvPhotoIDBackBackInCaptureFragment = view.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment);

        txtPhotoIDIssuanceDateInCaptureFragment = view.findViewById(R.id.txtPhotoIDIssuanceDateInCaptureFragment);
        txtPhotoIDTypeInCaptureFragment = (AppCompatEditText) view.findViewById(R.id.txtPhotoIDTypeInCaptureFragment);
        lblPhotoIDTypeInCaptureFragment = (TextInputLayout) view.findViewById(R.id.lblPhotoIDTypeInCaptureFragment);
        lblFrontInCapture = view.findViewById(R.id.lblFrontInCapture);
        lblBackInCapture = view.findViewById(R.id.lblBackInCapture);

        hideKeyboard(txtPhotoIDIssuanceDateInCaptureFragment);
        hideKeyboard(txtPhotoIDTypeInCaptureFragment);
        // Both text fields get a mandatory marker in soft red, matched by index to the two label
        // strings.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhotoIDTypeInCaptureFragment, txtPhotoIDIssuanceDateInCaptureFragment}, new String[]{getString(R.string.lbl_photo_id_type), getString(R.string.lbl_photo_id_number)}, getResources().getColor(R.color.soft_red));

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

        // A host activity that lacks the listener fails here, when the fragment is attached,
        // rather than at the first click.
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
        // Cleared so the fragment holds no reference to a detached activity.
        mListener = null;
    }

    /**
     * onPhotoCapture always receives all three strings, with an empty string for any picture not
     * yet captured.
     */
    public interface OnFragmentPhotoCaptureListener {
        void onPhotoCapture(String customerPhotoContent, String photoIDFront, String photoIDBack);

        void onPhotoCaptureDoneButtonClicked(View view);

        void onPhotoCapturePrevButtonClicked(View view);
    }

    /**
     * Each branch acts only on RESULT_OK, so a cancelled capture keeps the earlier picture and
     * string. The image is shown and reported only if the returned file exists. Any exception is
     * printed and swallowed, which leaves the earlier state in place.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CUSTOMER_PHOTO_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // The capture activity returns the file location under the same "imagepath" key
                // used to launch it.
                customerImagePath = data.getStringExtra("imagepath");
                File bearerPic = new File(customerImagePath);
                // The file properties are only written to the debug log.
                long[] properties = ImageCompressor.getImageFileProperties(bearerPic);
                for (long aLong : properties) {
                    Log.d(TAG, "::PROPERTIES::" + aLong);
                }
                if (bearerPic.exists()) {
                    imvCustomerPhotoInCaptureFragment.setBackgroundResource(0);
                    imvCustomerPhotoInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(bearerPic.getAbsolutePath()));
                    // The host and checkForData see this string rather than the path, so both must
                    // be set before the listener call.
                    photoContentCustomer = AppUtils.bytesToHexString(AppUtils.convertFileToByte(customerImagePath));

                    // The full set of three is sent each time, so the host always holds the latest
                    // of each.
                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == CUSTOMER_PHOTO_ID_FROM_CAPTURE_REQUEST_CODE && resultCode == Activity.RESULT_OK) {
            try {
                // Stored even when the file turns out not to exist, so the next front launch
                // passes this path.
                frontPicPath = data.getStringExtra("imagepath");
                File frontPhotoID = new File(frontPicPath);
                long[] properties = ImageCompressor.getImageFileProperties(frontPhotoID);
                for (long aLong : properties) {
                    Log.d(TAG, "::PROPERTIES::" + aLong);
                }
                if (frontPhotoID.exists()) {
                    lblFrontInCapture.setVisibility(View.GONE);
                    imvPhotoIDFrontInCaptureFragment.setBackgroundResource(0);
                    imvPhotoIDFrontInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(frontPhotoID.getAbsolutePath()));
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

                File backPhotoID = new File(backPicPath);
                long[] properties = ImageCompressor.getImageFileProperties(backPhotoID);
                for (long aLong : properties) {
                    Log.d(TAG, "::PROPERTIES::" + aLong);
                }
                if (backPhotoID.exists()) {
                    lblBackInCapture.setVisibility(View.GONE);
                    // Cleared here on success; after a failed or cancelled back capture the flag
                    // stays set until the front click clears it.
                    StaticData.isNIDBack = false;
                    imvPhotoIDBackBackInCaptureFragment.setBackgroundResource(0);
                    imvPhotoIDBackBackInCaptureFragment.setImageBitmap(BitmapFactory.decodeFile(backPhotoID.getAbsolutePath()));
                    photoContentBack = AppUtils.bytesToHexString(AppUtils.convertFileToByte(backPicPath));

                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * Only the button text changes; the click still goes to onPhotoCaptureDoneButtonClicked.
     * Nothing in this class sets the label back to Next.
     */
    private void checkForData() {

        if ((photoContentCustomer.length() > 0) && (photoContentFront.length() > 0) && (photoContentBack.length() > 0)) {
            // The Next button that singleButtonController created is found by the id btnNext
            // inside the button area.
            Button btnSubmit = buttonAreaForPhotoCapture.findViewById(R.id.btnNext);

            btnSubmit.setText("SUBMIT");
        }
    }

    /**
     * Making the field non-focusable keeps taps from opening the keyboard. The window and input
     * method calls hide any keyboard already open. Needs an attached activity.
     */
    public void hideKeyboard(final AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity()
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The pager calls this when the page changes; if the view is already showing, the Submit label
     * is checked again.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            checkForData();
        }

        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

}
