/*
 * Runs a four-page guardian onboarding flow in a pager: mobile number, fingerprint enrollment, KYC
 * details, then photo capture. Each page's fragment reports its input through a listener callback,
 * which stores the values in fields or copies them into the shared Guardian model. Each done or
 * next button shows a confirmation dialog. Submitting it starts an async API call whose handler
 * either moves the pager forward one page or sends it back to the page that failed. After the
 * image save succeeds, the guardian is wrapped in a MinorAccount, stored through MinorAccountDAO,
 * and the next search activity is started.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.accountcreation.school.models.Guardian;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountRequestCreator;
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
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener{

    private static final String TAG = GuardianCreationActivity.class.getSimpleName();
    private String SUB_TAG = GuardianCreationActivity.class.getSimpleName();

    /**
     * Every page change made in this class is wrapped in setPagingEnable(true), setCurrentItem,
     * setPagingEnable(false), so paging is switched back off after each programmatic move.
     */
    BaseViewPager pager_guardian;
    TabLayout tab_layout_guardian;

    GuardianPagerAdapter guardianPagerAdapter;

    /**
     * Set by onFPCaptured on each capture report, but copied into guardian only when the
     * enrollment done button finds isFullyEnrolled true.
     */
    Fingerprint fingerprint;
    String mobileNumber;
    /**
     * Filled by onFragmentInteraction from the KYC page. All but introducer are checked by the
     * validator before saveKYCData copies them into guardian.
     */
    String name,title,gender,introducer,dob,customerQrCode;
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    private JSONObject fingerprintMetadata;
    /**
     * Both flags come from the fingerprint fragment. isFullyEnrolled decides whether the data is
     * saved, and isPossibleToEnroll decides which alert is shown when it is not.
     */
    boolean isFullyEnrolled = false;
    boolean isPossibleToEnroll = false;
    String subTitle ="";
    /**
     * Becomes true once the guardian KYC save returns 200. A later KYC done click then skips that
     * save and goes straight to the save-as-customer dialog. A KYC save failure sets it back to
     * false.
     */
    boolean isKycSaveSuccess = false;

    /**
     * Accumulates data from every page and is the request body source for all three save calls.
     * initializeUI seeds its photo ID fields from the search request.
     */
    Guardian guardian;
    MinorAccount minorAccount;
    /**
     * Start as empty strings, so validateImageData rejects the capture page until onPhotoCaptured
     * supplies three non-blank values.
     */
    String customerPhoto="",documentPhotoFront="",documentPhotoBack="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_creation);
        // The order matters. reset zeroes the shared counters before any page can increment them.
        // initializeUI looks up the header views that registerUI then attaches listeners to, so
        // registerUI must come after it.
        reset();
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Zeroes the three StaticData counters shared with other screens, so a fresh pass through this
     * flow starts from zero. kycNetworkCall is incremented on each KYC done click and set back to
     * 0 when that step is cancelled or fails.
     */
    public void reset(){
        StaticData.fpNetworkCall=0;
        StaticData.kycNetworkCall=0;
        StaticData.photoCaptureNetworkCall=0;
    }

    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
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
     * Builds the header, pager and tab strip, and seeds guardian with the photo ID data used
     * throughout the flow.
     */
    private void initializeUI() {

        setTitle(getResources().getString(R.string.lbl_school_account));
        setSubTitle(getResources().getString(R.string.lbl_guardian_info));


        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        pager_guardian = (BaseViewPager) findViewById(R.id.pager_guardian);
        tab_layout_guardian = (TabLayout) findViewById(R.id.tab_layout_guardian);
        // The photo ID search request supplies the type, number and issuance date used both for
        // guardian and for the capture page's label JSON in setAdapter.
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        guardian = new Guardian();
        guardian.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        guardian.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        guardian.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());

        // Tabs are added in the same order as the adapter positions: 0 mobile, 1 enroll, 2 KYC, 3
        // capture.
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout_guardian.addTab(tab_layout_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout_guardian.setTabGravity(TabLayout.GRAVITY_FILL);
        setAdapter();

        // Keeps the tab strip's selection in step when the pager moves, including the programmatic
        // moves made by the dialog handlers.
        pager_guardian.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_guardian));

        // Replaces each tab's view with a plain TextView so the selection listener below can
        // switch its typeface and color. Only index 0 starts bold, because the pager opens on page
        // 0.
        for (int i = 0; i < tab_layout_guardian.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_guardian.getTabAt(i);
            if (tab != null) {

                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // The layout params are edited only after setCustomView has attached the TextView
                // to the tab, which is what gives it params to change.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Tapping a tab moves the pager and styles the tab. The casts rely on every tab having
        // received a TextView custom view in the loop above.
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

                // Restores the unselected style that the loop above applied to every tab at
                // creation.
                TextView text = (TextView) tab.getCustomView();
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });


        // Called with all four tab indexes, 0 through 3.
        AppUtils.disableTabs(tab_layout_guardian, 0, 1, 2, 3);

        // A limit of 4 is more than the three other pages, so all four fragments stay alive and
        // keep their entered data while the pager moves between them.
        pager_guardian.setOffscreenPageLimit(4);
    }

    /**
     * Builds the label JSON for the capture page, for example {"idType": type, "idNumber": number,
     * "issuanceDate": date, "issuanceDateLabel": "Issuance Date"}, and installs the adapter. If
     * anything in the block throws, the trace is printed and the pager is left with no adapter.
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

    /**
     * Unlike the other callbacks, this one writes into guardian at once. It also pushes the number
     * into the KYC page through a static setter so the number shows there.
     */
    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        guardian.setMobileNumber(mobileNumber);
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
    }



    /**
     * Only records the latest capture state. Nothing reaches guardian until
     * onFpEnrolmentDoneButtonClicked finds the enrollment full.
     */
    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint=fingerprint;
        this.isFullyEnrolled=isFullyEnrolled;
        this.isPossibleToEnroll=isPossibleToEnroll;
    }

    /**
     * The dialog cannot be cancelled and has one button. That button restarts this activity and so
     * runs onCreate again, which resets the counters and rebuilds guardian from the search
     * request.
     */
    private void goBackToCaptureFragmentDialog(String msg) {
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
                        startActivity(GuardianCreationActivity.this, GuardianCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Takes one of three paths. If the enrollment is full, the fingerprint is copied into guardian
     * and the submit dialog is shown. If enrollment is not possible, the restart dialog states the
     * minimum finger count. Otherwise an alert asks for all fingerprint information.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if(checkForFPData()){
            saveFPData();
            saveFPDataConfirmAPIRequest();
        }else{
            if (!isPossibleToEnroll) {
                try {
                    // The minimum count is read from the fingerprint metadata under
                    // noOfMinimumFingerForFPEnrollment and converted with englisToBangleNumber
                    // before it is placed between the two labels. If the key is absent, the
                    // JSONException is printed and no dialog appears.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum)+" "+AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))+" "+
                            getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showOkButtonMaterialMessageDialog(GuardianCreationActivity.this, getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
            }
        }
    }


    /**
     * Confirms the fingerprint save. Cancel returns the pager to page 1, the enrollment page.
     */
    private void saveFPDataConfirmAPIRequest() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_fp_detail)).titleColor(getResources().getColor(R.color.black))
                .cancelable(false).autoDismiss(false)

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
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(1);
                        pager_guardian.setPagingEnable(false);
                    }
                })
                .show();
    }


    /**
     * Both buttons are disabled while the request runs, so the dialog cannot be submitted or
     * cancelled mid-call. The body combines guardian with the role-ID enquiry response object and
     * the role ID taken from the stored request. Transport errors reach failureDialog with page 1
     * and the message followed by the response code.
     */
    private void saveFPDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_FP_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianFP(this), MinorAccountRequestCreator.getMetaForSaveGuardianFP(),
                MinorAccountRequestCreator.getBodyForSaveGuardianFP(guardian, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String response) {
                        handleSaveGuardianFPSuccess(dialog, response);
                    }

                    @Override
                    public void onError(String message, int responseCode) {

                        failureDialog(dialog, message + " " + responseCode, 1);

                    }
                }).execute(new Void[0]);

    }

    /**
     * Reads responseCode and responseMessage from the response's header object.
     * compareToIgnoreCase returning 0 is a case-insensitive match on "200".
     */
    private void handleSaveGuardianFPSuccess(MaterialDialog dialog,String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The same confirmation dialog is reused as the result dialog. setOnClickListener
                // replaces the button's previous listener, so OK now advances the pager by one
                // page, from 1 to 2, instead of submitting again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(pager_guardian.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_guardian.setPagingEnable(false);
                    }
                });
            }else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {

                failureDialog(dialog, responseMessage, 1);

            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 1);
            e.printStackTrace();
        }
    }

    private void saveFPData(){
         guardian.setFingerprint(fingerprint);
    }

    /**
     * Only the fully-enrolled flag decides whether fingerprint data may be saved.
     */
    private boolean checkForFPData(){
        return isFullyEnrolled;
    }

    /**
     * The six values are only kept in fields here. saveKYCData copies them into guardian once the
     * done button passes validation.
     */
    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {

        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;
        this.customerQrCode = customerQrCode;
        subTitle = AppUtils.getNameByFilter(subTitle, 11);
        setSubTitle(subTitle);
    }

    /**
     * The five values are validated against their matching error messages. introducer is not in
     * the array, so it may be empty.
     */
    @Override
    public void onKYCDoneButtonClicked(View view) {
        if (Validators.validateFields(GuardianCreationActivity.this, new String[]{name, title, gender, dob, customerQrCode},
                new String[]{getResources().getString(R.string.name_error_msg), getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg), getResources().getString(R.string.dob_error_msg),
                        getResources().getString(R.string.customer_qr_code_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            // Both branches count the attempt in kycNetworkCall. If an earlier guardian KYC save
            // already succeeded, only the save-as-customer step is offered. Otherwise the full
            // two-call chain starts with the KYC save confirmation.
            saveKYCData();
            if(isKycSaveSuccess){
                StaticData.kycNetworkCall++;
                networkCallForSaveCustomerV2();
            }else{
                StaticData.kycNetworkCall++;
                saveGuardianKYCDataNetworkCallDialog();
            }

        }
    }

    private void saveKYCData(){
        guardian.setName(name);
        guardian.setTitle(title);
        guardian.setGender(gender);
        guardian.setDob(dob);
        guardian.setIntroducer(introducer);
        guardian.setCustomerQrCode(customerQrCode);
    }

    /**
     * Confirms the guardian KYC save. Cancel returns the pager to page 2, the KYC page.
     */
    private void saveGuardianKYCDataNetworkCallDialog() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_kyc_data)).titleColor(getResources().getColor(R.color.black))
                .cancelable(false).autoDismiss(false)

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
     * The body uses the same role-ID inputs as the fingerprint save and passes the literal
     * "CORPORATE". Transport errors reach failureDialog with page 2.
     */
    private void saveGuardianKYCDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_KYC_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianKYC(this), MinorAccountRequestCreator.getMetaForSaveGuardianKYC(),
                MinorAccountRequestCreator.getBodyForSaveGuardianKYC(guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "CORPORATE"), new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String response) {

                        handleSaveKYCDataSuccess(dialog, response);

                    }

                    @Override
                    public void onError(String message, int responseCode) {

                        failureDialog(dialog, message + " " + responseCode, 2);

                    }
                }).execute(new Void[0]);

    }

    /**
     * On 200 the flag is set and the save-as-customer call starts at once in the same dialog,
     * without waiting for a tap. If that second call fails, a retry from the KYC page takes the
     * isKycSaveSuccess branch and repeats only the customer save.
     */
    private void handleSaveKYCDataSuccess(MaterialDialog dialog,String response) {
        try {

            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                isKycSaveSuccess = true;
                networkCallForSaveCustomerV2(dialog);

            }else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // The flag is cleared, so the next done click runs the full KYC save again before
                // the customer save.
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
     * Chained form, used right after a successful KYC save. It disables the buttons again because
     * the 200 handler above had just re-enabled the positive one. Errors go to failDialogueForKYC,
     * which returns to page 2 and resets the counter.
     */
    private void networkCallForSaveCustomerV2(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // Same endpoint and inputs as the no-argument overload below, but with the literal
        // "INDIVIDUAL" instead of the KYC call's "CORPORATE".
        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER,
                MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(this), MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer(),
                MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL"), new IAsyncTaskCallback() {

            @Override
            public void onResult(String response) {
                dialog.stopAnimProgress();
                handleSuccessForCustomerDetail(dialog, response);
            }


            @Override
            public void onError(String message, int responseCode) {
                dialog.stopAnimProgress();
                failDialogueForKYC(dialog, message);
            }
        }).execute(new Void[0]);
    }

    /**
     * Stand-alone form, used when the guardian KYC data was already saved. It shows its own
     * confirmation dialog and makes the same request as the chained form. Cancel also zeroes
     * kycNetworkCall before returning to page 2.
     */
    private void networkCallForSaveCustomerV2() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_kyc_data)).titleColor(getResources().getColor(R.color.black))
                .cancelable(false).autoDismiss(false)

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

                        dialog.startAnimProgress(10);
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

                        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER,
                                MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(GuardianCreationActivity.this), MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer(),
                                MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(guardian,
                                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                                        "INDIVIDUAL"), new IAsyncTaskCallback() {

                            @Override
                            public void onResult(String response) {
                                dialog.stopAnimProgress();
                                handleSuccessForCustomerDetail(dialog, response);
                            }


                            @Override
                            public void onError(String message, int responseCode) {
                                dialog.stopAnimProgress();
                                failDialogueForKYC(dialog, message);
                            }
                        }).execute(new Void[0]);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        StaticData.kycNetworkCall=0;
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(2);
                        pager_guardian.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * On 200, the OK button is repointed so that it advances the pager one page, from 2 to the
     * capture page. traceId and hopCount are read with strict getters, so a 200 header missing
     * either one throws, and the broad catch turns that into failDialogueForKYC.
     */
    private void handleSuccessForCustomerDetail(MaterialDialog dialog,String response) {
        try {
            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String traceId = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        pager_guardian.setPagingEnable(true);
                        pager_guardian.setCurrentItem(pager_guardian.getCurrentItem() + 1);
                        pager_guardian.setPagingEnable(false);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {

                failDialogueForKYC(dialog, responseMessage);
            }
        } catch (Exception e) {
            failDialogueForKYC(dialog, e.getMessage());
        }
    }

    /**
     * Turns the open dialog into a red error message with a single OK button. That button zeroes
     * kycNetworkCall and always returns to page 2, whichever of the two KYC calls failed.
     */
    private void failDialogueForKYC(MaterialDialog dialog, String responseMessage){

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
                StaticData.kycNetworkCall=0;
                pager_guardian.setPagingEnable(true);
                pager_guardian.setCurrentItem(2);
                pager_guardian.setPagingEnable(false);
            }
        });
    }

    /**
     * Only records the three photos. saveImageData copies them into guardian after validation
     * passes.
     */
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.customerPhoto = frontPhoto;
        this.documentPhotoFront = documentFrontPhoto;
        this.documentPhotoBack = documentBackPhoto;
    }

    /**
     * If all three photos are present, they are copied into guardian and the submit dialog is
     * shown. Otherwise a red alert asks for all image information.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        if (validateImageData()) {
            saveImageData();
            saveGuardianImageDataNetworkCallDialog();

        } else {
            AppUtils.showOkButtonMaterialMessageDialog(GuardianCreationActivity.this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Confirms the image save. Cancel returns the pager to page 3, the capture page.
     */
    private void saveGuardianImageDataNetworkCallDialog() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_capture_data)).titleColor(getResources().getColor(R.color.black))
                .cancelable(false).autoDismiss(false)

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
     * The buttons are hidden rather than disabled while this call runs. This is why failureDialog
     * explicitly makes the positive button visible again.
     */
    private void saveGuardianImageDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_IMAGE_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianImage(this), MinorAccountRequestCreator.getMetaForSaveGuardianImage(),
                MinorAccountRequestCreator.getBodyForSaveGuardianImage(guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {

                    @Override
                    public void onResult(String response) {
                        handleSaveImageDataSuccess(dialog, response);

                    }

                    @Override
                    public void onError(String message, int responseCode) {

                        failureDialog(dialog, message + " " + responseCode, 3);

                    }
                }).execute(new Void[0]);

    }

    /**
     * On 200 the dialog shows the result. Then guardian is stored and the next activity is started
     * at once, with no OK press awaited. Errors and parse failures return to page 3.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog,String response) {

        try {

            JSONObject jsonObject = new JSONObject(response);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                saveGuardianInfoInDAO();

                startActivity(GuardianCreationActivity.this,MinorSearchByBirthRegistrationNumberActivity.class,true);

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            }else {
                failureDialog(dialog, responseMessage, 3);

            }
        } catch (JSONException e) {

            failureDialog(dialog, e.getMessage(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Copies the captured photo strings into guardian just before the image save request is built
     * from it.
     */
    private void saveImageData(){
        guardian.setCustomerPhoto(customerPhoto);
        guardian.setPhotoIDFront(documentPhotoFront);
        guardian.setPhotoIDBack(documentPhotoBack);
    }

    /**
     * Each of the three strings must contain at least one non-whitespace character. For example, "
     * " trims to length 0 and fails the check.
     */
    private boolean validateImageData() {
        if (customerPhoto.trim().length() > 0 && documentPhotoFront.trim().length() > 0 &&
                documentPhotoBack.trim().length() > 0) return true;
        return false;
    }

    /**
     * Wraps the completed guardian in a new MinorAccount and hands it to MinorAccountDAO before
     * MinorSearchByBirthRegistrationNumberActivity is started.
     */
    private void saveGuardianInfoInDAO(){
        minorAccount = new MinorAccount();
        minorAccount.setGuardian(guardian);
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    /**
     * Turns the open dialog into a red error with a single visible OK button. OK returns to
     * currItem, which the callers pass as 1 for fingerprint, 2 for KYC and 3 for image failures.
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

    /**
     * Supplies the four pages in the tab order. Each fragment receives the pager so it can drive
     * it itself.
     */
    class GuardianPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        String labelInformation = "";

        GuardianPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
        }

        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    // The mobile page receives the minor-account label, and the capture page
                    // receives the photo ID label JSON built in setAdapter with false as its flag.
                    return new FragmentMobileNumberVerification(baseViewPager,
                            getResources().getString(R.string.lbl_minor_account));

                case 1:
                    return new FragmentFingerprintEnrollmentCustomer(baseViewPager);

                case 2:
                    return new FragmentPersonalCustomerKYC(baseViewPager);

                case 3:
                    return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);

                default:
                    return new FragmentMobileNumberVerification(baseViewPager);
            }
        }


        @Override
        public int getCount() {
            // Fixed at four, matching the four tabs and the offscreen limit set in initializeUI.
            return 4;
        }
    }
}
