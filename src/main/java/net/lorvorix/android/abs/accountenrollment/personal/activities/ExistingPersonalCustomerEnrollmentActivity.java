/*
 * Runs a tab-based enrollment wizard for an existing personal customer. Pager fragments report
 * what the user enters through listener callbacks, and the activity stores those values in fields.
 * The "done" callbacks validate the stored values, copy them into one shared
 * CustomerDetailsRequest that sits inside the request body and request, and then move the pager
 * forward in code, because swiping is turned off. Starting state comes from a context result and
 * from any request already saved through the DAO classes. The photo-capture step saves the request
 * and opens the account detail activity.
 */
package net.lorvorix.android.abs.accountenrollment.personal.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.tabs.TabLayout;

import java.util.Date;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountenrollment.personal.adapters.ExistingPersonalCustomerEnrollmentPagerAdapter;
import net.lorvorix.android.abs.accountenrollment.personal.fragments.FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification;
import net.lorvorix.android.abs.accountenrollment.personal.models.CustomerDetailsRequest;
import net.lorvorix.android.abs.accountenrollment.personal.models.CustomersDetail;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResult;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerGetContextResultDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequest;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestBody;
import net.lorvorix.android.abs.accountenrollment.personal.models.ExistingPersonalCustomerRequestDAO;
import net.lorvorix.android.abs.accountenrollment.personal.models.ImageData;
import net.lorvorix.android.abs.accountenrollment.personal.models.PhotoId;
import net.lorvorix.android.abs.accountenrollment.personal.utils.ExistingCustomerUtils;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.fragments.FragmentSearchByPhotoID;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

public class
ExistingPersonalCustomerEnrollmentActivity
        extends BaseActivity
        implements
        FragmentSearchByPhotoID.OnSearchByPhotoIDFragmentListener,
        FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
        FragmentExistingPersonalCustomerEnrollmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentPhotoCapture.OnFragmentPhotoCaptureListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener
{

    private String SUB_TAG = ExistingPersonalCustomerEnrollmentActivity.class.getSimpleName();
    private LinearLayout imvLogout;
    private BaseViewPager pager;
    private ExistingPersonalCustomerEnrollmentPagerAdapter existingPersonalCustomerEnrollmentPagerAdapter;
    private TabLayout tab_layout;

    /**
     * Start empty, so checkForImageData fails until onPhotoCapture supplies all three images as
     * non-empty strings.
     */
    private String customerImageString = "";
    private String photoFrontImageString = "";
    private String photoBackImageString = "";

    private String subTitle = "";

    /**
     * These KYC values start empty and are filled by onFragmentInteraction and
     * onMobileNumberChanged; onKYCDoneButtonClicked validates name, title, gender and dob but not
     * mobileNumber.
     */
    private String mobileNumber = "";
    private String name = "";
    private String title = "";
    private String gender = "";
    private String dob = "";
    private String customerQrCode = "";
    private String introducer = "";
    /**
     * Shared object graph: customerDetails is mutated by each step and re-attached to the body,
     * and the body is attached to the request before saving.
     */
    private ExistingPersonalCustomerGetContextResult existingPersonalCustomerGetContextResult;
    private ExistingPersonalCustomerRequest existingPersonalCustomerRequest;
    private ExistingPersonalCustomerRequestBody existingPersonalCustomerRequestBody;
    private CustomerDetailsRequest customerDetails;
    private Fingerprint fingerprint;
    /**
     * Defaults to false, so the fingerprint step blocks until onFPCaptured reports full
     * enrollment.
     */
    private boolean isFullyEnrolled;
    /**
     * Reset to true in loadData and overwritten by onFPCaptured.
     */
    private boolean isPossibleToEnroll = true;

    /**
     * Filled by onSearchByPhotoID and validated in onDoneButtonClicked.
     */
    private String photoIDType = "";
    private String photoIDNumber = "";
    private String photoIDIssuanceDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_existing_personal_customer_enrollment);

        // initializeUI must run first, because setAdapter and registerUI use the pager and header
        // views it looks up.
        initializeUI();
        loadData();
        registerUI();
    }

    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_title_enrollment));
        // Calls setAdapter a second time, replacing the adapter installed in initializeUI with a
        // new instance.
        setAdapter();

        isPossibleToEnroll = true;
    }

    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clears every stored model except the agent result before leaving, so the next
                // enrollment does not pick up this customer's saved data.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(ExistingPersonalCustomerEnrollmentActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, ExistingPersonalCustomerEnrollmentActivity.this);
            }
        });
    }

    private void initializeUI() {

        // The KYC step later reads the body, the first customer and that customer's first photo ID
        // from this result, so it must hold all three.
        existingPersonalCustomerGetContextResult = new ExistingPersonalCustomerGetContextResultDAO().getExistingPersonalCustomerGetContextResultObject();

        existingPersonalCustomerRequest = new ExistingPersonalCustomerRequest();
        existingPersonalCustomerRequestBody = new ExistingPersonalCustomerRequestBody();
        customerDetails = new CustomerDetailsRequest();

        // Reuses a previously saved request if one exists; each nested level is kept only when
        // present, otherwise the fresh object created above stays.
        if (new ExistingPersonalCustomerRequestDAO().getExistingPersonalCustomerRequestObject() != null) {
            existingPersonalCustomerRequest = new ExistingPersonalCustomerRequestDAO().getExistingPersonalCustomerRequestObject();

            if (existingPersonalCustomerRequest.getBody() != null) {
                existingPersonalCustomerRequestBody = existingPersonalCustomerRequest.getBody();

                if (existingPersonalCustomerRequestBody.getCustomerDetails() != null) {
                    customerDetails = existingPersonalCustomerRequestBody.getCustomerDetails();
                }

            }

        }

        // imvBackInNewHeader is not declared in this class; it is an inherited field that
        // registerUI wires to the back action.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager);

        tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));

        // The photo ID tab is added only when the context result lacks photo ID info, so there are
        // five tabs (capture at index 4) or four tabs (capture at index 3).
        if (!ExistingCustomerUtils.isPhotoIDInfoExist(existingPersonalCustomerGetContextResult))
            tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_photo_id)));


        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));


        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // Mirrors programmatic page changes into the tab strip, so the selected tab follows the
        // pager.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);

            if (tab != null) {

                // Each tab gets a TextView custom view; the selection listener below casts
                // getCustomView to TextView, which relies on this loop having covered every tab.
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // The size is set after setCustomView, which attaches the view to the tab.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Tab 0 starts bold because it is the page shown first.
                if (i == 0)
                    tabTextView.setTypeface(null, Typeface.BOLD);


            }

        }

        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Tab selection moves the pager and restyles the tab: bold with the bold indicator
                // colour when selected, normal weight when unselected.
                pager.setCurrentItem(tab.getPosition());

                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {

                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // Indices 0 to 3 are passed to AppUtils.disableTabs; with five tabs, index 4 is not in the
        // list.
        AppUtils.disableTabs(tab_layout, 0, 1, 2, 3);

        // A limit of 4 keeps up to four pages on each side alive, so with at most five pages every
        // step's fragment keeps its state.
        pager.setOffscreenPageLimit(4);
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does not call super, so the hardware back key does nothing; the header back button is the
     * only way out.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void setAdapter() {
        // Swiping stays disabled; each step advances by enabling paging, calling setCurrentItem,
        // and disabling it again.
        pager.setPagingEnable(false);

        // The adapter receives the context result and the fingerprint metadata JSON to build its
        // pages.
        existingPersonalCustomerEnrollmentPagerAdapter = new ExistingPersonalCustomerEnrollmentPagerAdapter(
                getSupportFragmentManager(), pager, existingPersonalCustomerGetContextResult, MetaDataProvider.getFingerprintMetadataJson());
        pager.setAdapter(existingPersonalCustomerEnrollmentPagerAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dateOfBirth, String introducerName, String qr) {
        // Stores the untruncated name, because the parameter is reassigned below before being used
        // for the subtitle.
        this.customerQrCode = qr;
        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dateOfBirth;
        this.introducer = introducerName;

        this.subTitle = name;
        // Only the subtitle uses the name as passed through AppUtils.getNameByFilter with 11; the
        // line after overwrites subTitle with that value.
        name = AppUtils.getNameByFilter(name, 11);
        setSubTitle(this.subTitle = name);

    }


    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        // Pushes the number into the KYC fragment through a static setter, then stores it and
        // shows it as the subtitle.
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
        this.mobileNumber = mobileNumber;

        this.subTitle = mobileNumber;
        setSubTitle(mobileNumber);
    }

    @Override
    public void onPhotoCapture(String customerImage, String photoFrontImage, String photoBackImage) {
        // Stores the three image strings; nothing is checked until
        // onPhotoCaptureDoneButtonClicked.
        this.customerImageString = customerImage;
        this.photoFrontImageString = photoFrontImage;
        this.photoBackImageString = photoBackImage;
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean ISPOSSIBLE_TO_ENROLL) {
        // isFullyEnrolled is the only value checkForFPData reads; the fingerprint object is
        // attached to customerDetails only when the step's done button succeeds.
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = ISPOSSIBLE_TO_ENROLL;
    }

    @Override
    public void onKYCDoneButtonClicked(View view) {
        // validateFields returns whether all four values pass and shows the matching error message
        // otherwise; the dialog callback does nothing.
        if (Validators.validateFields(ExistingPersonalCustomerEnrollmentActivity.this, new String[]{name, title, gender, dob},
                new String[]{getResources().getString(R.string.name_error_msg), getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg), getResources().getString(R.string.dob_error_msg)}, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {

            customerDetails.setCustomerName(name);
            customerDetails.setCustomerName(name);
            customerDetails.setTitle(title);
            customerDetails.setMobileNo(mobileNumber);
            // Gender is copied only when non-empty, so an existing gender in customerDetails is
            // not overwritten with an empty value.
            if (!AppUtils.isNullOrEmpty(gender))
                customerDetails.setGender(gender);
            customerDetails.setDateOfBirth(dob);
            // Reads the first customer's first photo ID; an empty customer or photo ID list throws
            // IndexOutOfBoundsException here.
            String photoIdType = existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdType();
            String photoId = existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdNo();

            // Type and number are copied only as a pair; if either is empty, customerDetails keeps
            // its existing values.
            if (!(AppUtils.isNullOrEmpty(photoIdType)) && !(AppUtils.isNullOrEmpty(photoId))) {
                customerDetails.setPhotoIdType(photoIdType);
                customerDetails.setPhotoId(photoId);
            }

            String dateString = existingPersonalCustomerGetContextResult.getBody().getCustomersDetails().get(0).getPhotoIds().get(0).getPhotoIdIssuanceDate();

            if (!(AppUtils.isNullOrEmpty(dateString))) {
                // new Date(String) parses in the local time zone and throws
                // IllegalArgumentException on unparseable text; getYear counts from 1900 and
                // getMonth from 0, so a March 1999 date gives 99 + 1900 = 1999 and 2 + 1 = 3.
                int year = new Date(dateString).getYear() + 1900;
                int month = new Date(dateString).getMonth() + 1;
                int day = new Date(dateString).getDate();

                // Month and day pass through AppUtils.formatTwoDigit with width 2 and are then
                // joined as year-month-day.
                String monthVal = AppUtils.formatTwoDigit(month, 2);
                String dayVal = AppUtils.formatTwoDigit(day, 2);

                dateString = year + "-" + monthVal + "-" + dayVal;

                customerDetails.setPhotoIdIssuanceDate(dateString);

            }
            customerDetails.setCustomerType("PERSONAL CUSTOMER");
            // The verification flag is read from the static StaticData.isVerifiedMobileNumber, not
            // from this activity's state.
            customerDetails.setIsMobileNoVerified(StaticData.isVerifiedMobileNumber);

            existingPersonalCustomerRequestBody.setCustomerDetails(customerDetails);

            pager.setPagingEnable(true);
            // Moves to the next page relative to the current one.
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            pager.setPagingEnable(false);
        }
    }

    @Override
    public void onCancelButtonClicked(View view) {

    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // Succeeds only when onFPCaptured last reported isFullyEnrolled as true.
        if (checkForFPData()) {

            customerDetails.setFingerprint(fingerprint);

            pager.setPagingEnable(true);
            // Jumps to the absolute index 2, the third tab, rather than to the current index plus
            // one.
            pager.setCurrentItem(2);
            pager.setPagingEnable(false);

        } else {
            // Shows a single-button alert that only dismisses itself; the user stays on the
            // fingerprint page.
            AppUtils.showOkButtonMaterialMessageDialog(ExistingPersonalCustomerEnrollmentActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);

        }
    }

    @Override
    public void onPhotoCaptureDoneButtonClicked(View v) {
        // All three images must be non-empty before the request is assembled and saved.
        if (checkForImageData()) {

            customerDetails.setImageData(new ImageData(customerImageString, photoFrontImageString, photoBackImageString));
            existingPersonalCustomerRequestBody.setCustomerDetails(customerDetails);
            existingPersonalCustomerRequest.setBody(existingPersonalCustomerRequestBody);

            // Persists the full request through the DAO before the next activity starts.
            new ExistingPersonalCustomerRequestDAO().addExistingPersonalCustomerRequestResponseToJSON(existingPersonalCustomerRequest);

            startActivity(new Intent(ExistingPersonalCustomerEnrollmentActivity.this, ExistingPersonalCustomerAccountDetailActivity.class));
            // finish removes this activity, so going back from the account detail screen does not
            // return to the wizard.
            finish();

        } else {
            AppUtils.showOkButtonMaterialMessageDialog(ExistingPersonalCustomerEnrollmentActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);

        }
    }

    /**
     * The fingerprint object itself is not checked; only the enrollment flag is.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    private boolean checkForImageData() {
        // The nested checks return true only when all three strings are non-null and non-empty;
        // any empty image returns false.
        if (customerImageString != null && customerImageString.length() > 0)
            if (photoFrontImageString != null && photoFrontImageString.length() > 0)
                if (photoBackImageString != null && photoBackImageString.length() > 0)
                    return true;
                else
                    return false;
            else
                return false;
        else
            return false;
    }

    @Override
    public void onSearchByPhotoID(String photoIDType, String photoIDNumber, String photoIDIssuanceDate) {
        // Converts the photo ID type label received from the fragment into its value form before
        // storing it.
        this.photoIDType = AppUtils.getPhotoIDTypeValueFromPhotoIDTypeString(photoIDType);
        this.photoIDNumber = photoIDNumber;
        this.photoIDIssuanceDate = photoIDIssuanceDate;
    }

    @Override
    public void onDoneButtonClicked(View view) {
        // All three photo ID values must pass validation; on failure the fields stay unchanged and
        // the pager stays put.
        if (Validators.validateFields(ExistingPersonalCustomerEnrollmentActivity.this, new String[]{photoIDType, photoIDNumber, photoIDIssuanceDate},
                new String[]{getResources().getString(R.string.photo_id_type_error_msg), getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.photo_id_issuance_date_error_msg)}, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }
        )) {

            // Passes the photo ID data to the photo capture fragment through a static method.
            FragmentPhotoCapture.updatePhotoIdInfo(photoIDType, photoIDNumber, photoIDIssuanceDate);

            // Overwrites any photo ID type, number and issuance date copied from the context
            // result in the KYC step; the issuance date is stored exactly as received, without the
            // reformatting the KYC step applies.
            customerDetails.setPhotoIdType(photoIDType);
            customerDetails.setPhotoId(photoIDNumber);
            customerDetails.setPhotoIdIssuanceDate(photoIDIssuanceDate);

            existingPersonalCustomerRequestBody.setCustomerDetails(customerDetails);
            existingPersonalCustomerRequest.setBody(existingPersonalCustomerRequestBody);

            // Saves the request at this step too, so the photo ID data is persisted before the
            // capture step.
            new ExistingPersonalCustomerRequestDAO().addExistingPersonalCustomerRequestResponseToJSON(existingPersonalCustomerRequest);

            pager.setPagingEnable(true);
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            pager.setPagingEnable(false);
        }
    }
}
