/*
 * Drives a four-step wizard that opens a minor's school account: mobile number, fingerprint
 * enrollment, KYC details and photo capture. Each step is a page of a locked view pager with a
 * matching tab. A single Minor object, seeded from the stored photo ID search request, collects
 * data as the page fragments report it through the listener callbacks. Each step's done button
 * validates the collected values, copies them into the Minor, asks for confirmation and posts the
 * Minor to that step's endpoint. A 200 response moves forward, 401 leads to the login page, and
 * any other code shows the message and returns to the step; after the photo step succeeds, the
 * Minor is saved with the stored guardian and the account detail screen opens.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.minor.fragments.FragmentMinorKYC;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.accountcreation.school.models.Guardian;
import net.lorvorix.android.abs.accountcreation.school.models.Minor;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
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

/**
 * Implements all four fragments' listener interfaces, so the pages hand their input to this
 * activity rather than to each other, and the activity alone owns the wizard state.
 */
public class MinorCreationActivity extends BaseActivity implements
        FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentMinorKYC.OnKYCFragmentInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    private String SUB_TAG = MinorCreationActivity.class.getSimpleName();
    private static final String TAG = MinorCreationActivity.class.getSimpleName();

    /**
     * Every page move in this class first turns paging on, then calls setCurrentItem, then turns
     * paging off again, so the steps are changed only by these calls.
     */
    BaseViewPager pager_minor_creation;
    MinorCreationPagerAdapter minorCreationPagerAdapter;


    /**
     * Loaded once in initializeUI. Its photo ID type, number and issuance date seed the Minor and
     * also the label JSON passed to the photo page.
     */
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    Fingerprint fingerprint;
    /**
     * Only the noOfMinimumFingerForFPEnrollment entry is read from this, to build the
     * minimum-finger message.
     */
    private JSONObject fingerprintMetadata;
    TabLayout tab_layout_minor_creation;

    /**
     * Accumulates every step's data and is the body source for all three save requests, so later
     * requests also carry the fields set by earlier steps.
     */
    private Minor minor;
    Guardian guardian;
    MinorAccount minorAccount;

    String mobileNumber, name, title, gender, dob, introducer, customerQrCode;
    /**
     * Both flags start false. If the fingerprint done button is pressed before any capture, the
     * 'not possible to enroll' branch runs and the minimum-finger dialog is shown.
     */
    boolean isFullyEnrolled = false;
    boolean isPossibleToEnroll = false;

    /**
     * These start empty rather than null so that validateImageData can call trim on them before
     * the photo page has reported anything.
     */
    String customerPhoto = "",
            documentPhotoFront = "",
            documentPhotoBack = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_creation);
        // The counters are zeroed before the UI is built, so a new instance of this activity
        // starts with all three at zero. The fingerprint retry dialog launches such a new
        // instance.
        reset();
        // initializeUI must run before registerUI, because it assigns the header views that
        // registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();

    }

    public void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }

    private void registerUI() {
        // The back and profile header views are inherited from BaseActivity and found in
        // initializeUI. Their actions are delegated to BaseActivity helpers.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(MinorCreationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, MinorCreationActivity.this);
            }
        });


    }

    /**
     * No data is loaded here; the photo ID request and the fingerprint metadata are read in
     * initializeUI.
     */
    private void loadData() {

    }

    private void initializeUI() {
        setTitle(getResources().getString(R.string.lbl_school_account));
        setSubTitle("Minor's Info");

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        pager_minor_creation = (BaseViewPager) findViewById(R.id.pager_minor);
        tab_layout_minor_creation = (TabLayout) findViewById(R.id.tab_layout_minor);


        // The photo ID request is read from its DAO. The Minor's three photo ID fields are copied
        // straight from it.
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        minor = new Minor();
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        minor.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        minor.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        minor.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());

        // Tabs are added in the same order as the adapter's positions: 0 mobile, 1 fingerprint, 2
        // KYC, 3 capture. The fixed page indices used by the dialogs below rely on this order.
        tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout_minor_creation.addTab(tab_layout_minor_creation.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
        tab_layout_minor_creation.setTabGravity(TabLayout.GRAVITY_FILL);
        // The adapter is set once the tabs exist and before the pager and tab listeners are wired.
        setAdapter();

        // This listener makes pager moves update the tab indicator. The tab listener below makes
        // tab selection move the pager, so the two stay in step in either direction.
        pager_minor_creation.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_minor_creation));
        // Each tab gets a custom TextView so its font size, color and weight can be controlled.
        // Tab 0 starts bold because it is the first page shown.
        for (int i = 0; i < tab_layout_minor_creation.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_minor_creation.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(MinorCreationActivity.this);
                tab.setCustomView(tabTextView);
                // The layout params are adjusted only after setCustomView has attached the
                // TextView to the tab.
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
        // Selecting a tab moves the pager and switches that tab to bold with the bold indicator
        // color. The casts to TextView rely on the loop above having given every tab a TextView.
        tab_layout_minor_creation.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_minor_creation.setCurrentItem(tab.getPosition());

                TextView selected = (TextView) tab.getCustomView();
                selected.setTypeface(null, Typeface.BOLD);
                selected.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView unselected = (TextView) tab.getCustomView();
                unselected.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                unselected.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // All four tab indices are passed to AppUtils.disableTabs, which leaves moving between
        // steps to the pager calls in this class.
        AppUtils.disableTabs(tab_layout_minor_creation, 0, 1, 2, 3);
        // A limit of 4 keeps every page's fragment alive, so input entered on one step survives
        // while the user works on another.
        pager_minor_creation.setOffscreenPageLimit(4);

    }


    /**
     * Builds the label JSON for the photo capture page from the photo ID request, adding the fixed
     * label 'Issuance Date'. If anything throws, the stack trace is printed and the pager is left
     * without an adapter.
     */
    private void setAdapter() {
        try {
            JSONObject infoJSON = new JSONObject();
            infoJSON.put("idType", searchByPhotoIDRequest.getPhotoIDType());
            infoJSON.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
            infoJSON.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            infoJSON.put("issuanceDateLabel", "Issuance Date");
            // The JSON reaches the adapter as a string, and only the page at position 3 receives
            // it.
            minorCreationPagerAdapter = new MinorCreationPagerAdapter(getSupportFragmentManager(), pager_minor_creation, infoJSON.toString());
            pager_minor_creation.setAdapter(minorCreationPagerAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        minor.setMobileNumber(mobileNumber);
        FragmentMinorKYC.setMobileNumberText(mobileNumber);
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
    }

    //prompts dialog to capture fp again
    private void goBackToCaptureFragmentDialog(String msg) {
        // The dialog can't be cancelled and, with autoDismiss off, stays open until its button is
        // pressed. That button starts this activity again through BaseActivity, so the wizard
        // restarts at the mobile page with a new Minor.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(msg)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive((dialog, which) -> {
                    startActivity(this, MinorCreationActivity.class, true);
                    dialog.dismiss();
                })
                .show();
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if (checkForFPData()) {
            // saveFPData must run before the confirmation flow, because the request body is built
            // from the Minor.
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else if (!isPossibleToEnroll) {
            try {
                // The message joins lbl_minimum, the metadata's minimum finger count converted by
                // AppUtils.englisToBangleNumber, and lbl_number_of_fingers, separated by spaces.
                // If the key is missing, JSONException is only printed and no dialog appears.
                goBackToCaptureFragmentDialog(
                        getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    R.color.light_red);
        }
    }

    /**
     * Confirmation dialog for the fingerprint save. Cancel closes it and re-selects page 1, the
     * fingerprint step.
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
                .onPositive((dialog, which) -> saveFPDataNetworkCall(dialog))
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    pager_minor_creation.setPagingEnable(true);
                    pager_minor_creation.setCurrentItem(1);
                    pager_minor_creation.setPagingEnable(false);
                })
                .show();
    }

    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        // Both buttons are disabled while the request runs, so a second tap can't send it twice.
        // The result handlers re-enable or hide them.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The request body pairs the Minor with the stored role enquiry response and the role ID
        // from the stored role request. Both are read from their DAOs at the time of the call.
        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_MINOR_SAVE_FP_DATA,
                MinorAccountRequestCreator.getHeaderForSaveMinorFP(this),
                MinorAccountRequestCreator.getMetaForSaveMinorFP(),
                MinorAccountRequestCreator.getBodyForSaveMinorFP(
                        minor,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // A transport error shows the message followed by the error code, and OK
                        // returns to page 1.
                        failureDialog(dialog, (msg + " " + errorCode), 1);
                    }
                }).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage; a missing header or key throws
     * JSONException, whose message then goes to the failure path. On '200' the dialog becomes a
     * success notice whose OK moves the pager from 1 to 2. '401' goes to login, and any other code
     * shows the server message.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_fingerprint_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // This listener replaces the dialog's positive action. Because autoDismiss is off,
                // it must call dismiss itself.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pager_minor_creation.setPagingEnable(true);
                        // Moves relative to getCurrentItem() rather than to a fixed index, so it
                        // relies on the pager still being on the fingerprint page.
                        pager_minor_creation.setCurrentItem(pager_minor_creation.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_minor_creation.setPagingEnable(false);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, MinorCreationActivity.this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, 1);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 1);
            e.printStackTrace();
        }

    }

    private void saveFPData() {
        // Copies the last captured fingerprint into the Minor. It is called only after
        // checkForFPData has returned true.
        minor.setFingerprint(fingerprint);
    }

    private boolean checkForFPData() {
        // Enrollment counts as complete only when the fragment has reported isFullyEnrolled;
        // isPossibleToEnroll is not checked here.
        return isFullyEnrolled;
    }

    @Override
    public void onMinorKYCFragmentInteraction(
            String name,
            String title,
            String gender,
            String dob,
            String introducer,
            String customerQrCode) {
        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = "Agent";
        this.customerQrCode = customerQrCode;
    }

    @Override
    public void onMinorKYCDoneButtonClicked(View view) {
        // Name, title, gender and dob are checked in that order against the error messages at the
        // same positions. The callback is empty, and if validateFields returns false nothing else
        // happens here.
        if (Validators.validateFields(
                this,
                new String[]{name, title, gender, dob},
                new String[]{
                        getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg),
                        getResources().getString(R.string.dob_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            saveKYCData();
            saveProprietorKYCDataNetworkCallDialog();
        }
    }

    /**
     * Copies the validated KYC values into the Minor before the request body is built from it.
     */
    private void saveKYCData() {
        minor.setName(name);
        minor.setTitle(title);
        minor.setGender(gender);
        minor.setDob(dob);
        minor.setIntroducer(introducer);
    }

    /**
     * Works like the fingerprint confirmation dialog, but Cancel returns to page 2, the KYC step.
     */
    private void saveProprietorKYCDataNetworkCallDialog() {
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
                .onPositive((dialog, which) -> saveProprietorKYCDataNetworkCall(dialog))
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    pager_minor_creation.setPagingEnable(true);
                    pager_minor_creation.setCurrentItem(2);
                    pager_minor_creation.setPagingEnable(false);
                })
                .show();
    }

    private void saveProprietorKYCDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // Unlike the other two saves, the KYC body builder also receives the literal 'CORPORATE'.
        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_MINOR_SAVE_KYC_DATA,
                MinorAccountRequestCreator.getHeaderForSaveMinorKYC(this),
                MinorAccountRequestCreator.getMetaForSaveMinorKYC(),
                MinorAccountRequestCreator.getBodyForSaveMinorKYC(
                        minor,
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
                                // Errors here return to page 2.
                                failureDialog(dialog, (msg + " " + errorCode), 2);
                            }
                        }).execute();
    }

    /**
     * Handles the response like handleSaveProprietorFPSuccess. The difference is that a 200
     * response's OK moves from page 2 to the photo page 3, and failures return to page 2.
     */
    private void handleSaveKYCDataSuccess(MaterialDialog dialog, String result) {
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
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pager_minor_creation.setPagingEnable(true);
                        pager_minor_creation.setCurrentItem(pager_minor_creation.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_minor_creation.setPagingEnable(false);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, MinorCreationActivity.this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, 2);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 2);
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        // Keeps the latest three images as strings. They reach the Minor only after
        // validateImageData accepts all of them.
        this.customerPhoto = frontPhoto;
        this.documentPhotoFront = documentFrontPhoto;
        this.documentPhotoBack = documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // Proceeds only when all three images are present. Otherwise an alert asks for all image
        // info and nothing is sent.
        if (validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();

        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    (dialog, which) -> {
                        dialog.dismiss();
                    },
                    R.color.light_red);
        }
    }

    /**
     * Confirmation dialog for the image save. Cancel returns to page 3, the photo step.
     */
    private void saveProprietorImageDataNetworkCallDialog() {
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
                .onPositive((dialog, which) -> saveProprietorImageDataNetworkCall(dialog))
                .onNegative((dialog, which) -> {
                    dialog.dismiss();
                    pager_minor_creation.setPagingEnable(true);
                    pager_minor_creation.setCurrentItem(3);
                    pager_minor_creation.setPagingEnable(false);
                })
                .show();
    }

    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // Here both buttons are hidden rather than disabled. failureDialog makes the positive
        // button visible again, so an error still offers OK.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_MINOR_SAVE_IMAGE_DATA,
                MinorAccountRequestCreator.getHeaderForSaveMinorImage(this),
                MinorAccountRequestCreator.getMetaForSaveMinorImage(),
                MinorAccountRequestCreator.getBodyForSaveMinorImage(
                        minor,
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
                                // Errors here return to page 3.
                                failureDialog(dialog, (msg + " " + errorCode), 3);
                            }
                        }).execute();
    }


    /**
     * A 200 response has no OK step here. The dialog text is updated, the Minor is stored with the
     * guardian, and MinorAccountDetailActivity starts at once, so the wizard ends without a pager
     * move and the positive button stays hidden. Other codes return to page 3.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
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

                // The account is written to the DAO before the detail activity is launched.
                saveProprietorInfoInDAO();
                startActivity(this, MinorAccountDetailActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, MinorCreationActivity.this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, 3);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 3);
            e.printStackTrace();
        }
    }

    private void saveImageData() {
        minor.setCustomerPhoto(customerPhoto);
        minor.setPhotoIDFront(documentPhotoFront);
        minor.setPhotoIDBack(documentPhotoBack);
    }

    private boolean validateImageData() {
        // All three strings must be non-empty after trimming, so a value of only spaces counts as
        // missing. Before any capture the fields are still empty and this returns false.
        return customerPhoto.trim().length() > 0 && documentPhotoFront.trim().length() > 0 && documentPhotoBack.trim().length() > 0;
    }

    private void saveProprietorInfoInDAO() {
        // Reads the guardian from the account already held by MinorAccountDAO and wraps it with
        // this Minor in a new MinorAccount, then writes that back. The stored guardian is kept,
        // and the minor part is replaced.
        guardian = new MinorAccountDAO().getMinorAccountObject().getGuardian();
        minorAccount = new MinorAccount();

        minorAccount.setGuardian(guardian);
        minorAccount.setMinor(minor);

        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    /**
     * Shared by all three saves: it stops the progress, shows the message in light red and leaves
     * a single OK button. OK dismisses the dialog and returns to currItem; callers pass 1, 2 or 3,
     * the page of the step that failed.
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
                pager_minor_creation.setPagingEnable(true);
                pager_minor_creation.setCurrentItem(currItem);
                pager_minor_creation.setPagingEnable(false);
            }
        });
    }


    /**
     * Supplies the four step fragments. Each fragment receives the pager, and only the photo page
     * receives the label JSON.
     */
    class MinorCreationPagerAdapter extends FragmentPagerAdapter {
        String labelInformation = "";
        BaseViewPager baseViewPager;

        MinorCreationPagerAdapter(FragmentManager fm, BaseViewPager _baseViewPager, String _labelInformation) {
            super(fm);
            baseViewPager = _baseViewPager;
            labelInformation = _labelInformation;
        }


        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(baseViewPager, getResources().getString(R.string.lbl_minor_account));
                case 1:
                    return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                case 2:
                    return new FragmentMinorKYC(baseViewPager);
                case 3:
                    return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                default:
                    return new FragmentMobileNumberVerification(baseViewPager);
            }
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match the four tabs and the offscreen page limit.
            return 4;
        }
    }


}
