/*
 * Collects a customer photo and the front and back of a photo ID: each of three image slots opens
 * a capture screen with request code 111, 112 or 113, and onActivityResult picks its branch by the
 * same code, shows the image, hex-encodes it and pushes all three strings to the host through
 * OnFragmentPhotoCaptureListener. Photo ID date, number and type come from the DAO requests when
 * the view is created, then again from the existing-customer result and static values whenever
 * setUserVisibleHint runs while visible. The host must implement the listener, and the three ID
 * views are static.
 */
package net.lorvorix.android.abs.commons.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.google.android.material.textfield.TextInputLayout;

import java.io.File;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.CustomersDetail;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.PhotoId;
import net.lorvorix.android.abs.commons.camera.cameraforcustomer.CustomerCaptureActivity;
import net.lorvorix.android.abs.commons.camera.cameraforid.NIDCaptureActivity;
import net.lorvorix.android.abs.commons.imagecompressor.ImageCompressor;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;

public class FragmentPhotoCapture extends Fragment {

    /**
     * Set in onAttach and cleared in onDetach; the Next button and every successful capture result
     * call it, so those paths assume the fragment is attached.
     */
    private OnFragmentPhotoCaptureListener mListener;

    View rootView;

    private ImageView imvCustomerPhotoInCaptureFragment;
    private ImageView imvPhotoIDFrontInCaptureFragment;
    private ImageView imvPhotoIDBackBackInCaptureFragment;

    /**
     * This and the two other static view fields are reassigned in initializeUI, so they refer to
     * the views of the most recently created instance; being static lets
     * updatesFromAnotherFragment write to them without an instance.
     */
    private static AppCompatEditText txtPhotoIDIssuanceDateInCaptureFragment;
    private TextView txtPhotoIDIssuanceDateLabelInCaptureFragment;
    private static AppCompatEditText txtPhotoIDTypeInCaptureFragment;
    private static TextInputLayout lblPhotoIDTypeInCaptureFragment;
    View buttonAreaForPhotoCapture;

    /**
     * Hex strings of the captured files' bytes, empty until that slot succeeds; every callback
     * sends all three, so a slot not yet captured reaches the host as an empty string.
     */
    private String photoContentCustomer = "";
    /**
     * Starts as an empty string, not null, so the first front tap already passes an empty
     * imagepath extra; customerImagePath starts null and passes none.
     */
    private String frontPicPath = "";
    private String photoContentFront = "";
    private String backPicPath = "";
    private String photoContentBack = "";

    /**
     * True unless the (BaseViewPager, boolean) constructor passes false, in which case
     * initializeUI hides the issuance date field and its label.
     */
    boolean showIssueDate = true;

    PersonalCustomerSearchByPhotoIDRequest personalCustomerSearchByPhotoIDRequest;
    SearchByPhotoIDRequest searchByPhotoIDRequest;
    private String customerImagePath;
    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
    private TextView lblFrontInCapture;
    private TextView lblBackInCapture;

    private final String TAG = FragmentPhotoCapture.class.getSimpleName();

    private boolean _hasLoadedOnce = false;

    private BaseViewPager baseViewPager;

    /**
     * Android recreates fragments through the public no-argument constructor; such an instance has
     * no pager and no existing-customer result, and shows the issue date.
     */
    public FragmentPhotoCapture() {

    }

    public FragmentPhotoCapture(BaseViewPager baseViewPager){
        this.baseViewPager = baseViewPager;
        // Only this constructor turns paging off; the other two store the pager without touching
        // it.
        this.baseViewPager.setPagingEnable(false);
    }

    public FragmentPhotoCapture(BaseViewPager baseViewPager, ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult){
        this.baseViewPager = baseViewPager;
        // This result feeds updateForExistingCustomer, which runs only from setUserVisibleHint,
        // not from loadData.
        this.existingPersonalCustomerGetContextResult = existingPersonalCustomerGetContextResult;
    }

    public FragmentPhotoCapture(BaseViewPager baseViewPager, boolean showIssueDate){
        this.baseViewPager = baseViewPager;
        this.showIssueDate = showIssueDate;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_accountcreation_personal_photocapture, container, false);

        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first: it finds the views and loads the request objects that
        // loadData reads and registerUIControls wires up.
        initializeUI(view);
        loadData();
        registerUIControls();
    }

    @SuppressWarnings("ConstantConditions")
    private void loadData() {
        // When both requests exist the second block runs last and its values win. The date is
        // reformatted from yyyy-MM-dd to dd MMM yy, the ID number goes into the field named for
        // the type, the type becomes that field's hint, and a null or empty value shows N/A.
        if(personalCustomerSearchByPhotoIDRequest != null){
            txtPhotoIDIssuanceDateInCaptureFragment.setText(!AppUtils.isNullOrEmpty(personalCustomerSearchByPhotoIDRequest.getPhotoIDIssuanceDate())  ? AppUtils.getDateAsStringAlt(personalCustomerSearchByPhotoIDRequest.getPhotoIDIssuanceDate(),"yyyy-MM-dd","dd MMM yy") : "N/A");
            txtPhotoIDTypeInCaptureFragment.setText(!AppUtils.isNullOrEmpty(personalCustomerSearchByPhotoIDRequest.getPhotoIDNumber()) ? personalCustomerSearchByPhotoIDRequest.getPhotoIDNumber() : "N/A");
            lblPhotoIDTypeInCaptureFragment.setHint(!AppUtils.isNullOrEmpty(personalCustomerSearchByPhotoIDRequest.getPhotoIDType()) ? personalCustomerSearchByPhotoIDRequest.getPhotoIDType() : "N/A");
        }
        if(searchByPhotoIDRequest != null){
            txtPhotoIDIssuanceDateInCaptureFragment.setText(!AppUtils.isNullOrEmpty(searchByPhotoIDRequest.getPhotoIDIssuanceDate())  ? AppUtils.getDateAsStringAlt(searchByPhotoIDRequest.getPhotoIDIssuanceDate(),"yyyy-MM-dd","dd MMM yy") : "N/A");
            txtPhotoIDTypeInCaptureFragment.setText(!AppUtils.isNullOrEmpty(searchByPhotoIDRequest.getPhotoIDNumber()) ? searchByPhotoIDRequest.getPhotoIDNumber() : "N/A");
            lblPhotoIDTypeInCaptureFragment.setHint(!AppUtils.isNullOrEmpty(searchByPhotoIDRequest.getPhotoIDType()) ? searchByPhotoIDRequest.getPhotoIDType() : "N/A");
        }
    }

    @SuppressWarnings("ConstantConditions")
    private void registerUIControls() {
        ViewUtilities.singleButtonController(buttonAreaForPhotoCapture, new ViewUtilities.SingleButtonActions() {
            @Override
            public void onClick(View v) {
                mListener.onPhotoCaptureDoneButtonClicked(v);
            }
        }, getResources().getString(R.string.lbl_next));

        imvCustomerPhotoInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {

                    // Request code 111 is matched by the first branch of onActivityResult; the
                    // last saved path, if any, is handed to the capture screen as the imagepath
                    // extra.
                    Intent captureImage = new Intent(getActivity(), CustomerCaptureActivity.class);
                    if (customerImagePath != null) {
                        captureImage.putExtra("imagepath", customerImagePath);
                    }
                    startActivityForResult(captureImage, 111);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imvPhotoIDFrontInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // Front and back both use NIDCaptureActivity; they differ here only by request
                    // code, 112 versus 113, and the value written to StaticData.isNIDBack.
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (frontPicPath != null) {
                        captureImage.putExtra("imagepath", frontPicPath);
                    }
                    StaticData.isNIDBack = false;
                    startActivityForResult(captureImage, 112);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        imvPhotoIDBackBackInCaptureFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent captureImage = new Intent(getActivity(), NIDCaptureActivity.class);
                    if (backPicPath != null) {
                        captureImage.putExtra("imagepath", backPicPath);
                    }
                    // This global flag is set before the capture screen opens and is reset after a
                    // back image is received or by the front click, so a cancelled back capture
                    // does not leave the front capture in back-side mode.
                    StaticData.isNIDBack = true;
                    startActivityForResult(captureImage, 113);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressWarnings("ConstantConditions")
    private void initializeUI(View view) {
        // The DAOs are read each time the view is created, so loadData shows what they hold at
        // that moment; either object may be null and loadData then skips it.
        personalCustomerSearchByPhotoIDRequest = new PersonalCustomerSearchByPhotoIDRequestDAO().getPersonalCustomerSearchByPhotoIDObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        imvCustomerPhotoInCaptureFragment = (ImageView) view.findViewById(R.id.imvCustomerPhotoInCaptureFragment);
        buttonAreaForPhotoCapture = (View) view.findViewById(R.id.buttonAreaForPhotoCapture);
        imvPhotoIDFrontInCaptureFragment = (ImageView) view.findViewById(R.id.imvPhotoIDFrontInCaptureFragment);
        imvPhotoIDBackBackInCaptureFragment = (ImageView) view.findViewById(R.id.imvPhotoIDBackBackInCaptureFragment);
        txtPhotoIDIssuanceDateInCaptureFragment = (AppCompatEditText) view.findViewById(R.id.txtPhotoIDIssuanceDateInCaptureFragment);
        txtPhotoIDIssuanceDateLabelInCaptureFragment = (TextView) view.findViewById(R.id.txtPhotoIDIssuanceDateLabelInCaptureFragment);
        txtPhotoIDTypeInCaptureFragment =  view.findViewById(R.id.txtPhotoIDTypeInCaptureFragment);
        lblPhotoIDTypeInCaptureFragment =  view.findViewById(R.id.lblPhotoIDTypeInCaptureFragment);
        lblFrontInCapture = view.findViewById(R.id.lblFrontInCapture);
        lblBackInCapture = view.findViewById(R.id.lblBackInCapture);

        if(!showIssueDate){
            txtPhotoIDIssuanceDateInCaptureFragment.setVisibility(View.GONE);
            txtPhotoIDIssuanceDateLabelInCaptureFragment.setVisibility(View.GONE);
        }

        // Making both fields non-focusable turns them into display-only values; the user cannot
        // type into them, and their content comes from loadData and the update methods.
        hideKeyboard(txtPhotoIDIssuanceDateInCaptureFragment);
        hideKeyboard(txtPhotoIDTypeInCaptureFragment);

        // Fields and label strings are paired by array position, so both arrays must keep the same
        // length and order.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtPhotoIDTypeInCaptureFragment, txtPhotoIDIssuanceDateInCaptureFragment},
                new String[]{getString(R.string.lbl_photo_id_type_2), getString(R.string.lbl_photo_id_number_2)}, getResources().getColor(R.color.soft_red));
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
        // The host activity must implement OnFragmentPhotoCaptureListener; any other host fails at
        // attach with a RuntimeException instead of later at the first callback.
        if (context instanceof OnFragmentPhotoCaptureListener)
            mListener = (OnFragmentPhotoCaptureListener) context;
        else
            throw new RuntimeException(context.toString() + " must implement OnTransactionFragmentInteractionListener");
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @SuppressWarnings("ConstantConditions")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture or any other request code falls through every branch and changes
        // nothing. A null data intent throws inside the try and is only printed. If the returned
        // file does not exist, the path is still stored but no image, hex string or callback
        // follows.
        if (requestCode == 111 && resultCode == Activity.RESULT_OK) {
            try {
                // The path is kept before the existence check, so the next tap on this slot hands
                // it back to the capture screen even when the file was missing.
                customerImagePath = data.getStringExtra("imagepath");
                File imgFile = new File(customerImagePath);
                // The file properties are only logged; the bitmap below is decoded from the file
                // at full size without sampling options.
                long[] imgProperties = ImageCompressor.getImageFileProperties(imgFile);
                for (long properties : imgProperties) {
                    Log.d(TAG, "::PROPERTIES::" + properties);
                }
                if (imgFile.exists()) {
                    imvCustomerPhotoInCaptureFragment.setBackgroundResource(0);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    imvCustomerPhotoInCaptureFragment.setImageBitmap(myBitmap);
                    photoContentCustomer = AppUtils.bytesToHexString(AppUtils.convertFileToByte(customerImagePath));
                    // All three current strings are sent together, so after, say, only a front
                    // capture the host receives empty customer and back content alongside the
                    // front.
                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 112 && resultCode == Activity.RESULT_OK) {
            try {
                frontPicPath = data.getStringExtra("imagepath");
                File imgFile = new File(frontPicPath);
                long[] imgProperties = ImageCompressor.getImageFileProperties(imgFile);
                for (long properties : imgProperties) {
                    Log.d(TAG, "::PROPERTIES::" + properties);
                }
                if (imgFile.exists()) {
                    // The front placeholder label is hidden only once a front image file exists; a
                    // failed capture leaves it showing.
                    lblFrontInCapture.setVisibility(View.GONE);
                    imvPhotoIDFrontInCaptureFragment.setBackgroundResource(0);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    imvPhotoIDFrontInCaptureFragment.setImageBitmap(myBitmap);
                    photoContentFront = AppUtils.bytesToHexString(AppUtils.convertFileToByte(frontPicPath));
                    mListener.onPhotoCapture(photoContentCustomer, photoContentFront, photoContentBack);
                    checkForData();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (requestCode == 113 && resultCode == Activity.RESULT_OK) {
            try {
                backPicPath = data.getStringExtra("imagepath");
                File imgFile = new File(backPicPath);
                long[] imgProperties = ImageCompressor.getImageFileProperties(imgFile);
                for (long properties : imgProperties) {
                    Log.d(TAG, "::PROPERTIES::" + properties);
                }
                if (imgFile.exists()) {
                    lblBackInCapture.setVisibility(View.GONE);
                    StaticData.isNIDBack = false;
                    imvPhotoIDBackBackInCaptureFragment.setBackgroundResource(0);
                    Bitmap myBitmap = BitmapFactory.decodeFile(imgFile.getAbsolutePath());
                    imvPhotoIDBackBackInCaptureFragment.setImageBitmap(myBitmap);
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
    }

    /**
     * Implemented by the host activity: onPhotoCapture fires after each successful capture with
     * the customer, front and back hex strings in that order, and onPhotoCaptureDoneButtonClicked
     * fires from the Next button with the clicked view.
     */
    public interface OnFragmentPhotoCaptureListener {
        void onPhotoCapture(String photoContentCustomer, String photoContentFront, String photoContentBack);
        void onPhotoCaptureDoneButtonClicked(View View);
    }

    /**
     * Needs an attached activity, since both the window mode and the input method service come
     * from getActivity(); nothing here makes the field focusable again.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im =
                (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * The superclass always receives true whatever the argument. While the view is visible,
     * existing-customer values are written first, then the static values overwrite them only when
     * all three are non-blank: with a type and number set but a blank date, the existing-customer
     * values stay.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);
        if (this.isVisible()) {
            updateForExistingCustomer();
            checkForData();

            if (photoIDTypev.trim().length() >0 && photoIDNumberv.trim().length() >0 && photoIDIssuanceDatev.trim().length() >0) {
                updates();
                updatesFromAnotherFragment(photoIDIssuanceDatev,photoIDNumberv,photoIDTypev);
            }
        }

        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }
    /**
     * These values are static, so they are kept across instances until updatePhotoIdInfo replaces
     * them; ModelManager.removeAllExceptAgentResult (a job opened from the menu) empties them.
     */
    static String photoIDTypev = "", photoIDNumberv = "", photoIDIssuanceDatev = "";
    /**
     * Uses the same mapping as loadData, number into the field named for the type and type as its
     * hint, but writes the date as stored without reformatting.
     */
    private void updates() {
        txtPhotoIDIssuanceDateInCaptureFragment.setText(photoIDIssuanceDatev);
        txtPhotoIDTypeInCaptureFragment.setText(photoIDNumberv);
        lblPhotoIDTypeInCaptureFragment.setHint(photoIDTypev);
    }

    /**
     * Writes to whichever views initializeUI assigned last. The parameters shadow the static
     * fields of the same names, so the arguments are shown but not stored, and a later
     * setUserVisibleHint can replace them with the stored statics.
     */
    public static void updatesFromAnotherFragment(String photoIDIssuanceDatev, String photoIDNumberv, String photoIDTypev) {
        txtPhotoIDIssuanceDateInCaptureFragment.setText(photoIDIssuanceDatev);
        txtPhotoIDTypeInCaptureFragment.setText(photoIDNumberv);
        lblPhotoIDTypeInCaptureFragment.setHint(photoIDTypev);
    }

    /**
     * Reads only the first customer detail's first photo ID; an empty list throws
     * IndexOutOfBoundsException from get(0), which nothing here catches. Missing values show Not
     * Found, not the N/A used by loadData, and the date is not reformatted.
     */
    private void updateForExistingCustomer() {
        if(existingPersonalCustomerGetContextResult != null){
            String pidIssuanceDate, pidType, pidNo;
            pidIssuanceDate = existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdIssuanceDate();
            pidType = existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdType();
            pidNo = existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdNo();
            txtPhotoIDIssuanceDateInCaptureFragment.setText(AppUtils.defaultForNullOrEmpty(pidIssuanceDate,"Not Found"));
            txtPhotoIDTypeInCaptureFragment.setText(AppUtils.defaultForNullOrEmpty(pidNo, "Not Found"));
            lblPhotoIDTypeInCaptureFragment.setHint(AppUtils.defaultForNullOrEmpty(pidType,"Not Found"));
        }
    }

    /**
     * Only stores the values; the views change the next time setUserVisibleHint runs while visible
     * with all three non-blank, and a null argument makes its trim call throw. The argument order
     * is type, number, date, the reverse of updatesFromAnotherFragment.
     */
    public static void updatePhotoIdInfo(String idTypePref, String idNumPref, String issuePref) {
        photoIDTypev = idTypePref;
        photoIDNumberv = idNumPref;
        photoIDIssuanceDatev = issuePref;
    }
}
