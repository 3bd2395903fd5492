/*
 * Runs a four-page wizard that collects one joint-account signatory's mobile number, fingerprints,
 * KYC details and photos, saves each stage to the server, and finally appends the customer to a
 * stored joint account. The page fragments pass what the user enters to this activity through
 * listener callbacks, which store it in fields. Each done button checks those fields, shows a
 * confirm dialog, posts a request through AppUtils.AsyncTaskApiCall and reads the JSON header of
 * the reply in that same dialog: 200 stores the trace ID and hop count and moves on, 401 goes to
 * login, and any other code shows an error. Static counters in StaticData block a second submit
 * while one is pending; they are zeroed in onCreate and on cancel or failure. The stages run in
 * order: fingerprint save, then KYC save chained to the customer detail V2 save, then image save,
 * after which the signatory joins the joint account and the user picks the next screen.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.adapters.SignatoryCustomerCreationPagerAdapter;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDAO;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCaptureDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Implements the listener interface of each page fragment, so every page reports its data and
 * done-button taps here. Pager page indexes 1, 2 and 3 are used directly in the result handlers to
 * send the user back to a failed stage or forward to the next one.
 */
public class SignatoryCustomerCreationActivity extends BaseActivity implements FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener, FragmentMobileNumberVerification.OnMobileVerificationFragmentListener, FragmentPhotoCapture.OnFragmentPhotoCaptureListener, FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener {

    private static final String SUB_TAG = SignatoryCustomerCreationActivity.class.getSimpleName();
    SignatoryCustomerCreationPagerAdapter signatoryCustomerCreationPagerAdapter;
    BaseViewPager pager;
    LinearLayout imvLogout;
    public static boolean isLastPageSwiped = false;
    TabLayout tab_layout;
    /**
     * Becomes true once the KYC endpoint returns 200. After that, a KYC done tap skips the KYC
     * save and only posts the customer detail V2 request, so a V2 failure can be retried without
     * saving the KYC data again.
     */
    boolean isKycSaveSuccess = false;
    SearchByPhotoIDResponse searchByPhotoIDResponse;
    private String TAG = SignatoryCustomerCreationActivity.class.getSimpleName();
    PersonalCustomerKYC personalCustomerKYC;
    /**
     * Zeroed when the fingerprint confirm dialog is cancelled; counterPageScrollKyc and
     * counterPageScrollImageCap are zeroed the same way on the KYC and image cancel or failure
     * paths.
     */
    int counterPageScroll;
    PersonalCustomerPhotoCapture personalCustomerPhotoCapture;
    private String customerImageString = "";
    private String photoFrontImageString = "";
    private String photoBackImageString = "";
    private String subTitle = "";
    Fingerprint fingerprint;
    JointAccount jointAccount;
    /**
     * Both flags come from onFPCaptured. Only isFullyEnrolled is checked before a fingerprint save
     * may start.
     */
    boolean isFullyEnrolled;
    boolean isPossibleToEnroll = true;
    /**
     * The one model built up across the stages: saveFPData sets its fingerprint and saveKycData
     * its KYC part. Both KYC-related requests build their body from it, and addSignatoryInJSON
     * adds the photo and stores it.
     */
    PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
    int counterPageScrollKyc;
    int counterPageScrollImageCap;
    /**
     * These KYC values start empty and are filled by onMobileNumberChanged and
     * onFragmentInteraction. Validators.validateFields checks them before saveKycData copies them
     * into personalCustomerKYC.
     */
    String mobileNumber = "";
    private String name = "";
    private String title = "";
    private String gender = "";
    private String dob = "";
    private String introducer = "";
    private String customerQrCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // This setting is static and process-wide; it lets vector drawables be loaded from
        // resources by the compat widgets.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_accountcreation_personal);
        // The submit guards live in StaticData and outlive this activity. A nonzero value left
        // from an earlier run would make every done button refuse to submit, so they are zeroed
        // before any page can be used.
        reset();
        // Must run before registerUI, because registerUI attaches listeners to the header views
        // looked up here.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Touches only the three static guards, so it can be called without an instance.
     */
    public static void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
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
     * The hardware back press is swallowed. The header back button is the only way out, and it
     * also clears the stored models.
     */
    @Override
    public void onBackPressed() {

    }

    private void loadData() {

        setTitle(getString(R.string.lbl_tab_new_customer));
    }

    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the stored models other than the agent result before navigating back, so
                // this attempt's stored request objects are not kept.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(SignatoryCustomerCreationActivity.this);

            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userProfile(v, SignatoryCustomerCreationActivity.this);
            }
        });
    }


    private void initializeUI() {
        personalCustomerKYC = new PersonalCustomerKYC();
        // Reads the stored photo ID search response into a field; nothing else in this class reads
        // it.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager);
        this.tab_layout = (TabLayout) findViewById(R.id.tab_layout);
        // The tab order matches the pager indexes that the result handlers jump to: 0 mobile, 1
        // fingerprint enrollment, 2 KYC, 3 photo capture.
        this.tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        this.tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        this.tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        this.tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
        this.tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        this.setAdapter();

        // Keeps the tab indicator on the right tab when the pager is moved from code, since the
        // tabs themselves cannot be tapped.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));


        // Replaces each tab's label with a custom TextView so its text size, colour and weight can
        // be set. Tab 0 starts bold because the pager opens on page 0.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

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
        // The selected tab's label turns bold with the bold indicator colour, and the unselected
        // one goes back to normal. The casts rely on every tab having received a TextView in the
        // loop above.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {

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
        // tabs are not clickable; pages are changed from code only
        AppUtils.disableTabs(tab_layout, 0, 1, 2, 3);
       // With four pages, this limit keeps every page fragment alive off screen, so values entered
       // on one page survive a jump to another.
       pager.setOffscreenPageLimit(4);

    }

    /**
     * Called before the confirm dialog appears, so the model holds the latest fingerprint even if
     * the user then cancels.
     */
    private void saveFPData() {

        personalCustomerModel.setCustomerFingerPrint(fingerprint);

    }

    /**
     * Hands the trace ID and hop count from a 200 reply to RequestIDHandler as the values of the
     * previous request. If either setter throws, both are reset to an empty ID and a zero hop
     * count, so no half-updated pair is left.
     */
    private void setTraceIDAndHopCountFromSaveFPDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Same handling as the fingerprint variant, used for the image save reply.
     */
    private void setTraceIDAndHopCountFromSaveImageDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Same handling as the fingerprint variant, used for the KYC save reply.
     */
    private void setTraceIDAndHopCountFromSaveKYCDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void saveFPDataConfirmAPIRequest() {

        // cancelable(false) and autoDismiss(false) keep the dialog open after a button tap, so the
        // same dialog can show the progress, the server message or the error.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        saveFPDataNetworkCall(dialog);


                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Cancelling zeros the fingerprint guard so the done button works again,
                        // then returns to page 1. Paging is switched on only for the jump and off
                        // again afterwards, the pattern used for these programmatic page changes.
                        StaticData.fpNetworkCall = 0;
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(1);
                        pager.setPagingEnable(false);
                        counterPageScroll = 0;
                    }
                }).show();


    }

    /**
     * Runs when Submit is tapped in the fingerprint confirm dialog. The request body combines the
     * stored photo ID search request, the stored role enquiry response, its request's role ID and
     * the captured fingerprint.
     */
    private void saveFPDataNetworkCall(MaterialDialog materialDialog) {


        materialDialog.startAnimProgress(10);

        // Both buttons stay disabled while the request runs, so it can be neither resent nor
        // cancelled midway. A result or failure handler enables the positive button again.
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        AppUtils.AsyncTaskApiCall asyncTaskSaveFPData = new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_FP_DATA
                , CustomerCreationRequestModelCreator.getSaveFPRequestHeader(SignatoryCustomerCreationActivity.this)
                , CustomerCreationRequestModelCreator.getSaveFPRequestMeta()
                , CustomerCreationRequestModelCreator.getSaveFPRequestBody(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject(), new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), fingerprint)
                , new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                materialDialog.stopAnimProgress();
                // The reply is parsed in the dialog that is still open; errors go to
                // failDialogueForFP in the same dialog.
                handleSuccessForFPSave(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                materialDialog.stopAnimProgress();
                failDialogueForFP(materialDialog, msg);
            }
        });
        asyncTaskSaveFPData.execute();
    }

    /**
     * Reads responseCode and responseMessage from the reply's header object; 200 and 401 are
     * matched as strings, ignoring case. A missing header or key, or a body that is not JSON,
     * throws a JSONException. The catch turns that into a failure message such as "Exception
     * Occured= " followed by the parser's text.
     */
    private void handleSuccessForFPSave(MaterialDialog materialDialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveFPDetailResponse(traceID, hopCount);
                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                materialDialog.setContent(responseMessage);
                materialDialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Setting a new click listener on the positive button replaces the one that would
                // fire onPositive, so OK no longer resends the request. Instead it moves on to
                // page 2, the KYC page.
                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        materialDialog.dismiss();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 reply goes to the login page through gotoLoginPage with this dialog and
                // the server message.
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failDialogueForFP(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failDialogueForFP(materialDialog, "Exception Occured= " + e.getMessage());
        }
    }

    private void saveKycDataConfirmationAPIRequest() {

        // Uses the same non-dismissable dialog setup as the fingerprint confirm; Submit starts
        // saveKycDataNetworkCall.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        saveKycDataNetworkCall(dialog);


                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Cancelling zeros the KYC guard and returns to page 2 so the user can
                        // edit the fields and tap done again.
                        StaticData.kycNetworkCall = 0;
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        counterPageScrollKyc = 0;
                    }
                }).show();


    }

    /**
     * Posts the KYC save with personalCustomerModel, which already holds the fields copied by
     * saveKycData, and the customer type "INDIVIDUAL". Progress is not stopped in onResult; the
     * 200 branch and failDialogueForKYC stop it themselves.
     */
    private void saveKycDataNetworkCall(MaterialDialog materialDialog) {

        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        AppUtils.AsyncTaskApiCall asyncTaskSavePersonalCustomerKyc = new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_KYC_DATA
                , CustomerCreationRequestModelCreator.getHeaderForSavePersonKYC(SignatoryCustomerCreationActivity.this)
                , CustomerCreationRequestModelCreator.getSaveKycRequestMeta()
                , CustomerCreationRequestModelCreator.getBodyForSavePersonKYC(personalCustomerModel, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "INDIVIDUAL")
                , new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {

                handleSucesssForKYCSave(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                materialDialog.stopAnimProgress();
                failDialogueForKYC(materialDialog, msg);
            }
        });
        asyncTaskSavePersonalCustomerKyc.execute();
    }

    /**
     * Turns the open dialog into a red error message with a single OK button. OK zeros the KYC
     * guard and returns to page 2. Failures of both the KYC save and the customer detail V2 save
     * end here.
     */
    public void failDialogueForKYC(MaterialDialog materialDialog, String responseMessage){
        materialDialog.stopAnimProgress();
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                StaticData.kycNetworkCall = 0;
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);
                counterPageScrollKyc = 0;
            }
        });
    }

    /**
     * Fingerprint counterpart of failDialogueForKYC: OK zeros the fingerprint guard and returns to
     * page 1 for another capture.
     */
    public void failDialogueForFP(MaterialDialog materialDialog, String responseMessage){
        materialDialog.stopAnimProgress();
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                StaticData.fpNetworkCall = 0;
                pager.setPagingEnable(true);
                pager.setCurrentItem(1);
                pager.setPagingEnable(false);
                counterPageScrollKyc = 0;
            }
        });
    }

    /**
     * On 200 it records the KYC save and chains straight into the customer detail V2 request in
     * the same dialog, with no further tap. The OK text set here stays disabled until that second
     * reply arrives, because networkCallForSaveCustomerV2 disables the buttons again.
     */
    private void handleSucesssForKYCSave(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveKYCDetailResponse(traceID, hopCount);
                // Set before the V2 request starts. If V2 then fails, the next KYC done tap goes
                // straight to the V2 confirm dialog.
                isKycSaveSuccess = true;
                materialDialog.stopAnimProgress();
                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                materialDialog.setContent(responseMessage);
                materialDialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                networkCallForSaveCustomerV2(materialDialog);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failDialogueForKYC(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failDialogueForKYC(materialDialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * Runs on every valid KYC done tap, so a resubmit sends the latest edits. The photo ID number,
     * type and issuance date come from the stored photo ID search request rather than from the KYC
     * page.
     */
    private void saveKycData() {
        personalCustomerKYC.setDob(dob);
        personalCustomerKYC.setName(name);
        personalCustomerKYC.setTitle(title);
        personalCustomerKYC.setGender(gender);
        personalCustomerKYC.setIntroducer(introducer);
        personalCustomerKYC.setMobileNumber(mobileNumber);
        personalCustomerKYC.setCustomerQrCode(customerQrCode);
        personalCustomerKYC.setPhotoID(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDNumber());
        personalCustomerKYC.setPhotoIDType(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDType());
        personalCustomerKYC.setPhotoIDIssuance(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDIssuanceDate());
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
    }

    private void saveImageDataConfirmationSubmitApiRequest() {
        // This confirm dialog has the same layout as the other stages. Submit restores the grey
        // content colour and then starts the image request.
        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_capture_data))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        saveImageDataSubmitApiRequest(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancelling zeros the photo guard and stays on the capture page, so the
                        // photos can be retaken or submitted again.
                        StaticData.photoCaptureNetworkCall = 0;
                        counterPageScrollImageCap = 0;
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the photo capture record from the stored photo ID type and number and the three image
     * strings, then stores it through PersonalCustomerPhotoCaptureDAO. This must run before
     * saveImageDataSubmitApiRequest, which reads the record back from that DAO to build its body.
     * The same object is later attached to the customer model in addSignatoryInJSON.
     */
    private void saveImageDataRequestCreate() {
        SearchByPhotoIDRequest personalCustomerSearchByPhotoID = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        personalCustomerPhotoCapture = new PersonalCustomerPhotoCapture();
        personalCustomerPhotoCapture.setPhotoIdType(personalCustomerSearchByPhotoID.getPhotoIDType());
        personalCustomerPhotoCapture.setPhotoId(personalCustomerSearchByPhotoID.getPhotoIDNumber());

        personalCustomerPhotoCapture.setPhotoPath(customerImageString);
        personalCustomerPhotoCapture.setPhotoIdPathFont(photoFrontImageString);
        personalCustomerPhotoCapture.setPhotoIdPathBack(photoBackImageString);
        LoggerUtils.d(SUB_TAG, "customerImageString: " + customerImageString);
        new PersonalCustomerPhotoCaptureDAO().addPersonalCustomerPhotoCaptureDAO(personalCustomerPhotoCapture);
    }

    /**
     * The body is built from the stored photo capture record and the role data, then passed
     * through AppUtils.replaceStrings before it is sent.
     */
    private void saveImageDataSubmitApiRequest(MaterialDialog materialDialog) {

        materialDialog.startAnimProgress(10);

        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        AppUtils.AsyncTaskApiCall asyncTaskSaveCustomerPhotoCapture = new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_IMAGE_DATA
                , CustomerCreationRequestModelCreator.getSaveImageDataRequestHeader(SignatoryCustomerCreationActivity.this)
                , CustomerCreationRequestModelCreator.getSaveImageDataRequestMeta()
                , AppUtils.replaceStrings(CustomerCreationRequestModelCreator.getSaveImageDataRequestBody(new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject(), new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()))
                , new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {

                handleSuccessOfSaveImage(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {

                materialDialog.stopAnimProgress();
                failDialogueForImageCapture(materialDialog, msg);
            }
        });
        asyncTaskSaveCustomerPhotoCapture.execute();
    }

    /**
     * Parses the image save reply with the same header rules as the other stages. Only a 200 reply
     * leads to the signatory being added to the joint account.
     */
    private void handleSuccessOfSaveImage(MaterialDialog materialDialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveImageDetailResponse(traceID, hopCount);
                materialDialog.stopAnimProgress();
                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                materialDialog.setContent(responseMessage);
                materialDialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        materialDialog.dismiss();
                        // The photo guard is raised, not reset, so after a successful save the
                        // capture done button shows the missing-data alert instead of saving
                        // again.
                        StaticData.photoCaptureNetworkCall++;
                        // The signatory is added before the count check, so the size read next
                        // already includes this customer.
                        addSignatoryInJSON();
                        // Example: for the first signatory the list holds 1 entry after the add,
                        // so the user goes straight back to CustomerSearchActivity to find
                        // another. With 2 or more entries, a dialog lets the user add a further
                        // customer or open JointAccountDetailActivity.
                        if((new JointAccountDAO().getJointAccountObject() != null) && (new JointAccountDAO().getJointAccountObject().getCustomerList().size() <=1)){
                            startActivity(SignatoryCustomerCreationActivity.this, CustomerSearchActivity.class, true);
                        }else {
                            AppUtils.showButtonMaterialMessageDialog(SignatoryCustomerCreationActivity.this, SignatoryCustomerCreationActivity.this.getResources().getString(R.string.lbl_joint_account), SignatoryCustomerCreationActivity.this.getResources().getString(R.string.lbl_joint_account_add_customer_2), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    startActivity(SignatoryCustomerCreationActivity.this, CustomerSearchActivity.class, true);
                                }
                            }, new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    startActivity(SignatoryCustomerCreationActivity.this, JointAccountDetailActivity.class, true);
                                }
                            }, SignatoryCustomerCreationActivity.this.getResources().getString(R.string.lbl_title_add_customer), SignatoryCustomerCreationActivity.this.getResources().getString(R.string.lbl_title_account_detail), R.color.black);
                        }



                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failDialogueForImageCapture(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failDialogueForImageCapture(materialDialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * Reuses the stored joint account, or creates one if none is stored. The fingerprint, photo
     * record and KYC are attached to the customer model, which is stored on its own and appended
     * to the account's customer list; the account is then written back. Each call appends one
     * entry and does not check for duplicates, so calling it twice for one customer adds two
     * entries.
     */
    private void addSignatoryInJSON() {

        if(new JointAccountDAO().getJointAccountObject() == null){
            jointAccount = new JointAccount();
        }else {
            jointAccount = new JointAccountDAO().getJointAccountObject();
        }
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
        ArrayList<PersonalCustomerModel> personalCustomerModels;
        // A stored account may have no list yet, so an empty list is created before the first add.
        if (jointAccount.getCustomerList() != null) {
            personalCustomerModels = jointAccount.getCustomerList();
        } else {
            personalCustomerModels = new ArrayList<>();
        }
        personalCustomerModels.add(personalCustomerModel);
        jointAccount.setCustomerList(personalCustomerModels);
        new JointAccountDAO().addJointAccountToJSON(jointAccount);
        LoggerUtils.bigD(TAG, "::DATA::"  + jointAccount.toString());
        LoggerUtils.d(TAG, "::DATA::" + jointAccount.getCustomerList().size());
    }

    /**
     * Image failure counterpart of failDialogueForFP: OK only dismisses and zeros the photo guard,
     * leaving the pager on the capture page.
     */
    private void failDialogueForImageCapture(MaterialDialog materialDialog, String resp) {
        materialDialog.stopAnimProgress();
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getContentView().setText(resp);
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                materialDialog.dismiss();
                StaticData.photoCaptureNetworkCall = 0;
            }
        });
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

        // The adapter receives the fragment manager, the pager itself and the fingerprint metadata
        // JSON from MetaDataProvider.
        this.signatoryCustomerCreationPagerAdapter = new SignatoryCustomerCreationPagerAdapter(getSupportFragmentManager(), pager, MetaDataProvider.getFingerprintMetadataJson());
        pager.setAdapter(signatoryCustomerCreationPagerAdapter);
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {
        // Each change on the KYC page overwrites all six fields, so saveKycData always sends the
        // latest values. The header subtitle then shows the name as filtered by
        // AppUtils.getNameByFilter.
        this.customerQrCode = customerQrCode;
        this.name = name;
        this.gender = gender;
        this.title = title;
        this.dob = dob;
        this.introducer = introducer;
        subTitle = name;
        subTitle = AppUtils.getNameByFilter(name, 11);
        setSubTitle(subTitle);
    }

    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        // Pushes the number into the KYC page through the fragment's static setter so that page
        // can show it. The number is also kept for saveKycData, and the subtitle shows it until a
        // KYC name arrives.
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
        this.mobileNumber = mobileNumber;
        subTitle = mobileNumber;
        setSubTitle(subTitle);
    }

    @Override
    public void onPhotoCapture(String customer, String photoFront, String photoBack) {
        // Stores the three image strings. checkForImageData requires all three to be non-empty
        // before a save may start.
        customerImageString = customer;
        photoFrontImageString = photoFront;
        photoBackImageString = photoBack;
    }


    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        // A new capture replaces the stored fingerprint and both flags; saveFPData copies the
        // fingerprint into the model when the done button is accepted.
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
    }

    private boolean checkForFPData() {
        // Only a full enrollment allows the fingerprint save. A partial one makes the done button
        // show the missing-data alert.
        return isFullyEnrolled;
    }

    private boolean checkForImageData() {
        // Example: a customer photo and a back image with an empty front image gives false, and
        // the done button shows the missing-data alert.
        return customerImageString != null && customerImageString.length() > 0 &&
                photoFrontImageString != null && photoFrontImageString.length() > 0 &&
                photoBackImageString != null && photoBackImageString.length() > 0;
    }

    @Override
    public void onKYCDoneButtonClicked(View v) {

        // The && short-circuits: the guard is checked only once all six fields pass validation.
        // While a save is pending the guard is 1, so another tap does nothing. The validator
        // callback is empty because the validator's own dialog only reports the problem.
        if (Validators.validateFields(this, new String[]{name, title, gender, dob, introducer, customerQrCode},
                new String[]{getResources().getString(R.string.name_error_msg), getResources().getString(R.string.title_error_msg), getResources().getString(R.string.gender_error_msg), getResources().getString(R.string.dob_error_msg), getResources().getString(R.string.introducer_error_msg), getResources().getString(R.string.customer_qr_code_error_msg)}, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                }) && StaticData.kycNetworkCall == 0) {
            saveKycData();
            // First tap: the KYC save runs and, on 200, chains into V2. If V2 then fails, its OK
            // zeros the guard, and the next tap finds isKycSaveSuccess true and shows only the V2
            // confirm dialog.
            if (isKycSaveSuccess == true) {
                StaticData.kycNetworkCall++;
                networkCallForSaveCustomerV2();

            } else {
                StaticData.kycNetworkCall++;
                saveKycDataConfirmationAPIRequest();
            }
        }
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // The guard is raised before the dialog opens, so a second tap while the save is pending
        // falls into the else branch and shows the missing-data alert.
        if (checkForFPData() && StaticData.fpNetworkCall == 0) {
            StaticData.fpNetworkCall++;
            saveFPData();
            saveFPDataConfirmAPIRequest();

        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    @Override
    public void onPhotoCaptureDoneButtonClicked(View v) {
        // Same gate as the fingerprint page: complete data and no pending save. The record is
        // built and stored before the confirm dialog opens.
        if (checkForImageData() && StaticData.photoCaptureNetworkCall == 0) {
            StaticData.photoCaptureNetworkCall++;
            saveImageDataRequestCreate();
            saveImageDataConfirmationSubmitApiRequest();


        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Used when the KYC save has just succeeded. It reuses the open dialog, disables its buttons
     * and posts the customer detail V2 request built from personalCustomerModel; the reply goes to
     * handleSuccessForCustomerDetail.
     */
    private void networkCallForSaveCustomerV2(MaterialDialog materialDialog) {
        materialDialog.startAnimProgress(10);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);


            AppUtils.AsyncTaskApiCall asyncTaskSavePersonalCustomerKyc = new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2
                    , CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(SignatoryCustomerCreationActivity.this)
                    , CustomerCreationRequestModelCreator.getSaveKycRequestMeta()
                    , CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(personalCustomerModel, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "INDIVIDUAL")
                    , new IAsyncTaskCallback() {
                @Override
                public void onResult(String result) {
                    materialDialog.stopAnimProgress();
                    handleSuccessForCustomerDetail(materialDialog, result);
                }

                @Override
                public void onError(String msg, int errorCode) {
                    materialDialog.stopAnimProgress();
                    failDialogueForKYC(materialDialog, msg);
                }
            });
            asyncTaskSavePersonalCustomerKyc.execute();

    }

    /**
     * Used when the KYC data was saved earlier. It opens its own confirm dialog and, on Submit,
     * posts the same V2 request as the overload above, with the same result and failure handling.
     */
    private void networkCallForSaveCustomerV2() {

        MaterialDialog materialDialog = new MaterialDialog.Builder(this)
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.startAnimProgress(10);
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

                        AppUtils.AsyncTaskApiCall asyncTaskSavePersonalCustomerKyc = new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2
                                , CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(SignatoryCustomerCreationActivity.this)
                                , CustomerCreationRequestModelCreator.getSaveKycRequestMeta()
                                , CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(personalCustomerModel, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "INDIVIDUAL")
                                , new IAsyncTaskCallback() {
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
                        });
                        asyncTaskSavePersonalCustomerKyc.execute();


                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Cancelling zeros the KYC guard and the KYC counter and shows page 2
                        // again.
                        StaticData.kycNetworkCall = 0;
                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        counterPageScrollKyc = 0;
                    }
                }).show();

    }

    /**
     * A 200 reply stores the trace data, and OK moves on to page 3, the photo capture page. Other
     * codes and parse errors go to failDialogueForKYC, which returns to page 2. The exception
     * message is shown here without the "Exception Occured" prefix used by the other handlers.
     */
    private void handleSuccessForCustomerDetail(MaterialDialog materialDialog, String result){
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveCustomerDetailResponse(traceID, hopCount);
                materialDialog.stopAnimProgress();
                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                materialDialog.setContent(responseMessage);
                materialDialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(3);
                        pager.setPagingEnable(false);
                        materialDialog.dismiss();

                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, responseMessage);
            } else {
                failDialogueForKYC(materialDialog, responseMessage);
            }
        } catch(Exception e){
            failDialogueForKYC(materialDialog, e.getMessage());
        }
    }

    /**
     * Same handling as the fingerprint variant, used for the customer detail V2 reply.
     */
    private void setTraceIDAndHopCountFromSaveCustomerDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

}
