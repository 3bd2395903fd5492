/*
 * Drives a four-step guardian registration wizard for a minor account: mobile number, fingerprint
 * enrollment, KYC details and photo capture, each step a fragment page in one pager. The fragments
 * report entered data through the listener callbacks, which keep it in fields and copy it into one
 * shared Guardian model seeded from the stored photo ID search. Each step's done button validates,
 * asks for confirmation in a dialog, then posts the Guardian to a server endpoint, and the same
 * dialog instance then shows progress, success or failure. A 200 response moves on to the next
 * step, 401 goes to the login page, and any other code returns to that step's page. After the
 * image save succeeds, the Guardian is stored in a new MinorAccount and the birth registration
 * search screen is opened.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.Guardian;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class GuardianCreationActivity extends BaseActivity implements
        FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    private static final String TAG = GuardianCreationActivity.class.getSimpleName();
    private String SUB_TAG = GuardianCreationActivity.class.getSimpleName();


    TabLayout tab_layout_guardian;
    BaseViewPager pager_guardian;
    GuardianPagerAdapter guardianPagerAdapter;

    /**
     * Set by onFPCaptured. onFpEnrolmentDoneButtonClicked saves fingerprints only when
     * isFullyEnrolled is true, and otherwise uses isPossibleToEnroll to choose which of two
     * warnings to show.
     */
    boolean isFullyEnrolled =  false;
    boolean isPossibleToEnroll =  false;

    /***
     * Fixed variables. These will be defined that comes at the beginning of the search.
     */
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    String subTitle = "";

    /***
     * Local verification process variables. Used in the mobile fragment.
     */

    String mobileNumber;

    /***
     * Local client variables. Used in the fingerprint page.
     */
    Fingerprint fingerprint;
    /**
     * Fingerprint metadata read once in initializeUI; the enrollment done handler reads its
     * noOfMinimumFingerForFPEnrollment entry to build the minimum-finger warning.
     */
    private JSONObject fingerprintMetadata;

    /***
     * Local client variables. Used in the KYC page.
     */
    String name, title, gender, dob, introducer, customerQrCode;
    /**
     * Becomes true once the guardian KYC save returns 200, and false after a failed or unparsable
     * KYC response. While true, a later KYC done tap skips the KYC save and runs only the
     * save-as-customer request.
     */
    boolean isKycSaveSuccess =  false;

    /***
     * Local client variables. Used in the photo capture page.
     */
    String customerPhoto = "", documentPhotoFront = "", documentPhotoBack = "";

    /**
     * The Guardian assembled across all four steps. Every request body is built from it, so each
     * step copies its values in before its network call starts.
     */
    Guardian guardian;
    /**
     * Created only after the image save succeeds, wrapping the finished guardian.
     */
    MinorAccount minorAccount;

    /**
     * reset runs first so counters left from an earlier run start at zero. registerUI must follow
     * initializeUI because the two header views it attaches listeners to are looked up there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_creation);
        reset();
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Zeroes the three shared StaticData network call counters. It also runs again when the
     * fingerprint warning dialog restarts this activity, since the new instance goes through
     * onCreate.
     */
    public void reset(){
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }

    /**
     * Attaches the header back and profile handlers; both header views must already be assigned by
     * initializeUI, or these calls would hit null fields.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(GuardianCreationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, GuardianCreationActivity.this);
            }
        });
    }

    private void loadData() {

    }

    /**
     * Builds the whole screen: header text, the pager and tabs, and the Guardian seeded with the
     * photo ID number, issuance date and type from the stored search request. The search request
     * must be loaded before setAdapter, which reads it again to build the photo capture page's
     * label JSON.
     */
    private void initializeUI() {
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getResources().getString(R.string.lbl_guardian_info));
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        pager_guardian  = (BaseViewPager) findViewById(R.id.pager_guardian);
        tab_layout_guardian = (TabLayout) findViewById(R.id.tab_layout_guardian);

        // The guardian's identity comes from the photo ID search that started this flow, not from
        // any page in this wizard.
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        guardian = new Guardian();
        guardian.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        guardian.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        guardian.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());


        // Tab layout
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        // Tabs are added in the same order as the adapter's pages, so tab index equals page index:
        // mobile 0, enroll 1, KYC 2, capture 3.
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout_guardian.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // Pager page changes select the matching tab through this listener, and tab selection
        // moves the pager through the listener set below, so both stay at the same index.
        pager_guardian.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_guardian));

        // Gives each tab a custom TextView so size, color and weight can be set per tab. The
        // selection listener below casts getCustomView back to TextView, so every tab needs one.
        for (int i = 0; i < tab_layout_guardian.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_guardian.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());

                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // The selection listener is attached only after the tabs exist, so the first tab,
                // which starts selected, is made bold here by hand.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // On selection the pager moves to that tab's page and its text turns bold with the bold
        // indicator color; on unselection it returns to normal weight and the plain color.
        // Reselection does nothing.
        tab_layout_guardian.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                pager_guardian.setCurrentItem(tab.getPosition());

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

        AppUtils.disableTabs(tab_layout_guardian, 0,1,2,3);

        // A limit of 4 keeps up to four pages on each side alive, which covers all four pages, so
        // no step's fragment view is torn down when the wizard moves between steps.
        pager_guardian.setOffscreenPageLimit(4);
    }

    /**
     * Builds the label JSON for the photo capture page from the search request's ID type, number
     * and issuance date plus a fixed issuance date label, then attaches the adapter. Any exception
     * here is only printed, and the pager is left without an adapter.
     */
    private void setAdapter() {

        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idType", searchByPhotoIDRequest.getPhotoIDType());
            jsonObject.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
            jsonObject.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            jsonObject.put("issuanceDateLabel", "Issuance Date");

            guardianPagerAdapter = new GuardianPagerAdapter(getSupportFragmentManager(), pager_guardian, jsonObject.toString());

            pager_guardian.setAdapter(guardianPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // MOBILE VERIFICATION
    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        // Keeps the number in the field and in the Guardian, and passes it to the KYC page through
        // its static setter so that page shows the same number.
        this.mobileNumber = mobileNumber;

        // Save in the core model
        guardian.setMobileNumber(mobileNumber);

        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
    }

    // FINGERPRINT FRAGMENT
    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        // Only records the fingerprint and the two enrollment flags; nothing reaches the Guardian
        // until the enrollment done button is tapped.
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
    }

    /**
     * Shows a non-cancelable warning whose only button starts this activity again, so onCreate and
     * reset run anew and the guardian flow begins again from the mobile page.
     */
    private void goBackToCaptureFragmentDialog(String msg){
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(msg)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The dialog cannot be cancelled and autoDismiss is off, so this button is
                        // the only way out of it.
                        startActivity(GuardianCreationActivity.this, GuardianCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // Three outcomes. If fully enrolled, the fingerprint is copied into the Guardian and a
        // submit confirmation opens. If not fully enrolled and enrollment is not possible, the
        // minimum-finger restart dialog opens. If not fully enrolled but still possible, an alert
        // asks for all fingerprint data.
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else {
            if(!isPossibleToEnroll){
                try {
                    // The minimum finger count is read from the metadata JSON and converted by
                    // AppUtils.englisToBangleNumber before being placed between the two labels. If
                    // the key is missing, the JSONException is printed and no dialog appears.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum)+" "+AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))+" "+ getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else {
                AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.light_red);
            }
        }
    }

    /**
     * Confirmation for the fingerprint save. autoDismiss is off, so Submit keeps the dialog open
     * and the same instance becomes the progress and result display. Cancel dismisses it and moves
     * the pager back to page 1, the fingerprint page.
     */
    private void saveFPDataConfirmAPIRequest() {

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_fp_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveFPDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Paging is switched on only around setCurrentItem and off again right
                        // after. Every programmatic page change in this class follows this
                        // pattern.
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(1);
                        pager_guardian.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * Disables both buttons while the request runs so it cannot be submitted twice, then posts the
     * Guardian with the stored role ID enquiry response and role ID. Transport errors show the
     * message and error code joined by a space, with page 1 as the return target.
     */
    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_GUARDIAN_SAVE_FP_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianFP(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianFP(),
                MinorAccountRequestCreator.getBodyForSaveGuardianFP(
                        guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveGuardianFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialog(dialog, msg+" "+errorCode, 1);
                    }
                }
        ).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage; a body without them throws
     * JSONException and is shown as a failure that returns to page 1. For example, code 200 turns
     * the dialog into a success message, 401 opens the login page with the message, and 500 shows
     * the message in red.
     */
    private void handleSaveGuardianFPSuccess(MaterialDialog dialog, String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // compareToIgnoreCase returning 0 means the code equals 200 ignoring case, the same
            // test as the equalsIgnoreCase check below.
            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_fingerprint_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Setting a click listener on the OK button view replaces the one it had. OK now
                // turns paging on, steps forward from page 1 to page 2, and turns paging off
                // again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(pager_guardian.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_guardian.setPagingEnable(false);

                    }
                });

            }else if(responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(dialog, this, responseMessage);
            }
            else {
                failureDialog(dialog, responseMessage, 1);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 1);
            e.printStackTrace();
        }
    }

    /**
     * Must run before Submit is tapped, because saveFPDataNetworkCall builds the request body from
     * the Guardian at that moment.
     */
    private void saveFPData() {
        guardian.setFingerprint(fingerprint);
    }

    /**
     * Fingerprint data counts as complete only when the fragment reported full enrollment;
     * isPossibleToEnroll plays no part in this check.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    /**
     * Function will be carried out by the KYC fragment to save the data.
     */

    // KYC DATA
    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {
        // Stores the KYC page's values each time it reports them. They reach the Guardian only in
        // saveKYCData, after validation passes.
        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;
        this.customerQrCode = customerQrCode;

        subTitle = AppUtils.getNameByFilter(subTitle, 11);

        setSubTitle(subTitle);
    }

    @Override
    public void onKYCDoneButtonClicked(View view) {
        // Five fields must pass validation, each with its own error message. introducer is not
        // checked, so it may be empty. When validation passes, the values are copied into the
        // Guardian and isKycSaveSuccess chooses the request path.
        if (Validators.validateFields(this, new String[]{name, title, gender, dob, customerQrCode},
                new String[]{
                        getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg),
                        getResources().getString(R.string.dob_error_msg),
                        getResources().getString(R.string.customer_qr_code_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                }

        )) {

            saveKYCData();

            // A KYC save that already returned 200 is not repeated: only the save-as-customer
            // request runs, behind its own confirmation dialog. Both branches increment
            // StaticData.kycNetworkCall, and the customer save's cancel and failure handlers set
            // it back to 0.
            if(isKycSaveSuccess) {
                StaticData.kycNetworkCall++;
                networkCallForSaveCustomerV2();
            } else {
                StaticData.kycNetworkCall++;
                saveGuardianKYCDataNetworkCallDialog();
            }


        }
    }

    /**
     * Copies all six KYC values, introducer included, into the Guardian.
     */
    private void saveKYCData() {
        guardian.setName(name);
        guardian.setTitle(title);
        guardian.setGender(gender);
        guardian.setDob(dob);
        guardian.setIntroducer(introducer);
        guardian.setCustomerQrCode(customerQrCode);
    }

    /**
     * Confirmation for the guardian KYC save. Cancel returns the pager to page 2, the KYC page,
     * and leaves isKycSaveSuccess unchanged.
     */
    private void saveGuardianKYCDataNetworkCallDialog(){

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_kyc_data))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveGuardianKYCDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(2);
                        pager_guardian.setPagingEnable(false);
                    }
                })
                .show();

    }

    /**
     * Posts the Guardian's KYC data with the stored role details and the type string CORPORATE.
     * Transport errors show the message and code and return to page 2.
     */
    private void saveGuardianKYCDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_GUARDIAN_SAVE_KYC_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianKYC(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianKYC(),
                MinorAccountRequestCreator.getBodyForSaveGuardianKYC(
                        guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "CORPORATE"
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveKYCDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialog(dialog, msg+" "+errorCode, 2);
                    }
                }
        ).execute();

    }

    /**
     * On 200 the dialog shows the KYC success text, isKycSaveSuccess becomes true, and the
     * save-as-customer request starts on the same dialog. Any other code except 401, or an
     * unparsable body, clears isKycSaveSuccess and returns to page 2.
     */
    private void handleSaveKYCDataSuccess(MaterialDialog dialog, String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                isKycSaveSuccess = true;

                // Runs on the same dialog, which switches straight back to progress with both
                // buttons disabled, replacing the success state just set.
                networkCallForSaveCustomerV2(dialog);

            }else if(responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(dialog, this, responseMessage);
            }
            else {
                isKycSaveSuccess = false;
                failureDialog(dialog, responseMessage, 2);
            }
        } catch (JSONException e) {
            isKycSaveSuccess = false;
            failureDialog(dialog, e.getMessage(), 2);
            e.printStackTrace();
        }
    }

    /**
     * Second half of the KYC step when chained from a successful KYC save. It posts the Guardian
     * as a customer with type INDIVIDUAL, reusing the caller's dialog. Results go to
     * handleSuccessForCustomerDetail and errors to failDialogueForKYC, which, unlike
     * failureDialog, shows the message without the error code.
     */
    private void networkCallForSaveCustomerV2(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER,
                MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer(),
                MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(
                        guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL"
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        dialog.stopAnimProgress();
                        handleSuccessForCustomerDetail(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        dialog.stopAnimProgress();
                        failDialogueForKYC(dialog, msg);
                    }
                }).execute();
    }

    /**
     * Overload used when KYC was saved earlier: it opens its own confirmation dialog and, on
     * Submit, runs the same save-as-customer request inline. Cancel resets
     * StaticData.kycNetworkCall to 0 and returns to page 2.
     */
    private void networkCallForSaveCustomerV2() {

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_kyc_data))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Mirrors networkCallForSaveCustomerV2(MaterialDialog): progress on, both
                        // buttons disabled, then the same request with the same result and error
                        // handling.
                        dialog.startAnimProgress(10);
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

                        new AppUtils.AsyncTaskApiCall(
                                MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER,
                                MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(GuardianCreationActivity.this),
                                MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer(),
                                MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(
                                        guardian,
                                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                                        "INDIVIDUAL"
                                ),
                                new IAsyncTaskCallback() {
                                    @Override
                                    public void onResult(String result) {
                                        dialog.stopAnimProgress();
                                        handleSuccessForCustomerDetail(dialog, result);
                                    }

                                    @Override
                                    public void onError(String msg, int errorCode) {
                                        dialog.stopAnimProgress();
                                        failDialogueForKYC(dialog, msg);
                                    }
                                }).execute();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        StaticData.kycNetworkCall = 0;
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(2);
                        pager_guardian.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * Applies the same header rules as the other handlers, but catches any exception, not only
     * JSONException, and reports it through failDialogueForKYC. On 200 the header's traceId and
     * hopCount are also read, so a success response without them throws and is shown as a failure.
     */
    private void handleSuccessForCustomerDetail(MaterialDialog dialog, String result) {
        try{
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if(responseCode.equalsIgnoreCase("200")){
                jsonObject.getJSONObject("header").getString("traceId");
                jsonObject.getJSONObject("header").getInt("hopCount");
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // OK moves forward one page, from the KYC page at 2 to the photo page at 3.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(pager_guardian.getCurrentItem() + 1);
                        pager_guardian.setPagingEnable(false);
                    }
                });
            }else if(responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(dialog, this, responseMessage);
            }else{
                failDialogueForKYC(dialog, responseMessage);
            }
        }catch (Exception e){
            failDialogueForKYC(dialog, e.getMessage());
        }
    }

    /**
     * Turns the dialog into a red error message whose OK resets StaticData.kycNetworkCall and
     * returns to page 2. It only re-enables the positive button, which is enough here because the
     * KYC paths disable that button rather than hide it.
     */
    private void failDialogueForKYC(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StaticData.kycNetworkCall = 0;
                pager_guardian.setPagingEnable(true);
                pager_guardian.setCurrentItem(2);
                pager_guardian.setPagingEnable(false);
            }
        });

    }

    // PHOTO CAPTURE DATA
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        // Records the three captured images; they reach the Guardian only after validateImageData
        // passes.
        this.customerPhoto = frontPhoto;
        this.documentPhotoFront = documentFrontPhoto;
        this.documentPhotoBack = documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // All three images are required. If any is missing, an alert is shown and nothing is sent.
        if(validateImageData()){
            saveImageData();

            saveGuardianImageDataNetworkCallDialog();
        }else{
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Confirmation for the image save. Cancel returns to page 3, the photo capture page.
     */
    private void saveGuardianImageDataNetworkCallDialog() {

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_capture_data))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveGuardianImageDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(3);
                        pager_guardian.setPagingEnable(false);
                    }
                })
                .show();

    }

    /**
     * Unlike the other steps, both buttons are hidden rather than disabled while the images
     * upload, which is why failureDialog makes the positive button visible again. Errors show the
     * message and code and return to page 3.
     */
    private void saveGuardianImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_GUARDIAN_SAVE_IMAGE_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianImage(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianImage(),
                MinorAccountRequestCreator.getBodyForSaveGuardianImage(
                        guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialog(dialog, msg+" "+errorCode, 3);
                    }
                }
        ).execute();

    }

    /**
     * On 200 the dialog shows the image success text, the Guardian is stored in a new MinorAccount
     * through MinorAccountDAO, and the birth registration search activity starts at once without
     * waiting for OK. Other codes and parse errors return to page 3.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_image_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                saveGuardianInfoInDAO();

                startActivity(this, MinorSearchByBirthRegistrationNumberActivity.class, true);

            }else if(responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(dialog, this, responseMessage);
            }
            else {
                failureDialog(dialog, responseMessage, 3);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 3);
            e.printStackTrace();
        }
    }

    private void saveImageData() {
        guardian.setCustomerPhoto(customerPhoto);
        guardian.setPhotoIDFront(documentPhotoFront);
        guardian.setPhotoIDBack(documentPhotoBack);
    }

    /**
     * True only when all three image strings are non-empty after trimming. The fields start as
     * empty strings, so before any capture the result is false. A null value would throw on trim,
     * so onPhotoCaptured must pass non-null strings.
     */
    private boolean validateImageData() {
        if(customerPhoto.trim().length() > 0
            && documentPhotoFront.trim().length() > 0
            && documentPhotoBack.trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Wraps the finished Guardian in a fresh MinorAccount and hands it to MinorAccountDAO.
     */
    private void saveGuardianInfoInDAO() {
        minorAccount = new MinorAccount();
        minorAccount.setGuardian(guardian);

        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    /**
     * Supplies the four step fragments in tab order and gives each one the same pager instance.
     */
    class GuardianPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        String labelInformation = "";

        GuardianPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;

        }

        /**
         * Position 0 is the mobile page with the minor account title, 1 fingerprint, 2 KYC, and 3
         * photo capture with the ID label JSON. Since getCount returns 4, the pager never reaches
         * the fallback after the switch.
         */
        @Override
        public Fragment getItem(int position) {

            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(this.baseViewPager, getResources().getString(R.string.lbl_minor_account));
                case 1:
                    return new FragmentFingerprintEnrollmentCustomer(this.baseViewPager);
                case 2:
                    return new FragmentPersonalCustomerKYC(this.baseViewPager);
                case 3:
                    return new FragmentGenericPhotoCapture(this.baseViewPager, labelInformation, false);
            }
            return new FragmentMobileNumberVerification(this.baseViewPager);
        }

        @Override
        public int getCount() {
            return 4;
        }
    }

    /**
     * Shared error display for the fingerprint, KYC and image saves. It restores an OK button and
     * makes it visible in case it was hidden, then shows the message in red. On OK it dismisses
     * the dialog and returns the pager to currItem, the page of the step that failed (1, 2 or 3).
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage, int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pager_guardian.setPagingEnable(true);
                pager_guardian.setCurrentItem(currItem);
                pager_guardian.setPagingEnable(false);
            }
        });
    }

}
