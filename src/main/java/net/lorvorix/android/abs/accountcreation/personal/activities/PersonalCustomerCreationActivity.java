/*
 * Runs a four-page wizard that creates a personal customer: mobile number, fingerprint enrolment,
 * KYC details and photo capture, each shown as a tab over one pager. The fragments on those pages
 * report their input through the listener callbacks, and the activity keeps it in fields. Each
 * page's done button validates those fields, copies them into the shared PersonalCustomerModel and
 * opens a confirm dialog; confirming posts the data through AppUtils.AsyncTaskApiCall. A "200"
 * response stores the trace id and hop count in RequestIDHandler, and the dialog's OK button moves
 * the pager to the next page; "401" goes to gotoLoginPage, and any other code shows the message in
 * red. Counters in StaticData guard each step, so a step is submitted only while its counter is
 * zero, and cancel or failure sets it back to zero.
 */
package net.lorvorix.android.abs.accountcreation.personal.activities;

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

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.adapters.PersonalCustomerPagerAdapter;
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
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PersonalCustomerCreationActivity extends BaseActivity implements FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener, FragmentMobileNumberVerification.OnMobileVerificationFragmentListener, FragmentPhotoCapture.OnFragmentPhotoCaptureListener, FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener {


    /************************************custom variables*************************************/
    private String SUB_TAG = PersonalCustomerCreationActivity.class.getSimpleName();
    private static boolean isLastPageSwiped = false;

    /**********************************Page Scroll Counter*********************************/

    private int counterPageScrollKyc, counterPageScrollImageCap;
    /**
     * Set to zero only when the fingerprint confirm dialog is cancelled.
     */
    private int counterPageScroll;


    /*************************************Views*****************************************************/
    private LinearLayout imvLogout;
    /**
     * Page indexes used throughout are 0 mobile, 1 fingerprint, 2 KYC and 3 photo capture,
     * matching the tab order added in initializeUI.
     */
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private PersonalCustomerPagerAdapter personalCustomerPagerAdapter;


    /************************************Photo Capture********************************************/
    private String customerImageString = "";
    private String photoFrontImageString = "";
    private String photoBackImageString = "";
    /**
     * Holds the last subtitle shown, taken from either the filtered customer name or the mobile
     * number, whichever callback ran last.
     */
    private String subTitle = "";



    /************************************KYC***************************************************/

    private String name="";
    /**
     * These KYC fields are written only by onFragmentInteraction, validated in
     * onKYCDoneButtonClicked and copied into personalCustomerKYC by saveKycData.
     */
    private String title ="";
    private String gender ="";
    private String dob="";
    private String introducer="";
    private String customerQrCode = "";
    /**
     * Becomes true once the first KYC request returns "200". While it is true, a later KYC done
     * click skips that request and only repeats the customer-detail save. It is set false on any
     * KYC failure.
     */
    boolean isKycSaveSuccess = false;



    /****************************************Finger Print verification *************************/
    private JSONObject fingerprintMetadata;
    private Fingerprint fingerprint;
    /**
     * Written only by onFPCaptured. isPossibleToEnroll starts true, so a fingerprint done click
     * before any capture callback skips the minimum-finger message and shows the "enter all
     * fingerprint info" alert.
     */
    boolean isFullyEnrolled;
    boolean isPossibleToEnroll = true;

    /********************************Models ***********************************************************************/

    PersonalCustomerKYC personalCustomerKYC;
    PersonalCustomerPhotoCapture personalCustomerPhotoCapture;
    /**
     * Shared accumulator for the whole flow. saveFPData sets the fingerprint, saveKycData sets the
     * KYC part, and saveData sets all three parts again before storing the model through
     * PersonalCustomerModelDAO.
     */
    PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
    SearchByPhotoIDResponse searchByPhotoIDResponse;
    /**
     * Filled by onMobileNumberChanged and copied into the KYC model by saveKycData.
     */
    String  mobileNumber= "";

    /**********************************************************************************************************************/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // reset() runs first, so every new instance starts with all three step counters at zero.
        // initializeUI must come before loadData and registerUI, because both use the pager and
        // header views it looks up.
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_accountcreation_personal);

        reset();
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Static, so it clears the shared step counters without an instance. A step whose counter is
     * not zero ignores its done button, so leaving one set would block that step.
     */
    public static void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall= 0;
    }

    /**
     * Sets the screen title, caches the fingerprint metadata used for the minimum-finger message,
     * and rebuilds the pager adapter.
     */
    private void loadData(){

        setTitle(getResources().getString(R.string.lbl_tab_new_customer));
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        setAdapter();

    }


    private void registerUI() {
        // back button listener
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(PersonalCustomerCreationActivity.this);
            }
        });
        //logout button
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the clicked view to the inherited userProfile helper.
                userProfile(v, PersonalCustomerCreationActivity.this);
            }
        });

    }

    private void initializeUI() {

        // A fresh KYC model per activity; saveKycData fills it and attaches it to
        // personalCustomerModel.
        personalCustomerKYC = new PersonalCustomerKYC();

        // Takes the response stored in SearchByPhotoIDResponseDAO, or an empty one when none is
        // stored, so this field is never null. The DAO getter is called twice, once to test and
        // once to read.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject()!= null?new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject():new SearchByPhotoIDResponse();

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager);
        tab_layout = findViewById(R.id.tab_layout);

        // The order of these four tabs fixes the page indexes that every setCurrentItem call below
        // relies on.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);


        setAdapter();

        // Keeps the tab indicator in step with the pager when the activity changes pages through
        // setCurrentItem.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        // Gives each tab its own TextView so the selected and unselected styles can be set by
        // hand. Tab 0 starts bold because it is the page shown first.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {

            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // Must come after setCustomView, because a new TextView has no layout params until
                // it is added to the tab's view.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    //make the tab to be loaded selected view
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }

        }

        // Both handlers cast getCustomView to TextView, which relies on the loop above having
        // given every tab a custom TextView.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                TextView text = ((TextView)tab.getCustomView());
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));

            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = ((TextView)tab.getCustomView());
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        // All four tab indexes are passed, so tab presses cannot drive the wizard; only the
        // activity's own setCurrentItem calls change pages.
        AppUtils.disableTabs(tab_layout,0,1,2,3);

        // With four pages, a limit of 4 keeps every fragment alive, so input on one page survives
        // while the activity jumps between the others.
        pager.setOffscreenPageLimit(4);

    }


    /**
     * Stores the trace id and hop count from a save response in RequestIDHandler so the next
     * request carries them on. If storing throws, both are reset to an empty id and zero hop
     * count. The three helpers below run the same steps for the image, KYC and customer-detail
     * responses.
     */
    private void setTraceIDAndHopCountFromSaveFPDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);

        }catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void setTraceIDAndHopCountFromSaveImageDetailResponse(String traceID, int hopCount){
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);

        }catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void setTraceIDAndHopCountFromSaveKYCDetailResponse(String traceID, int hopCount){
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);

        }catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void setTraceIDAndHopCountFromSaveCustomerDetailResponse(String traceID, int hopCount){
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);

        }catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    /**
     * Only stores the captured fingerprint in the shared model; the network save happens later
     * through the confirm dialog.
     */
    private void saveFPData() {
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
    }

    private void saveFPDataConfirmAPIRequest() {
        // The dialog is not cancelable and autoDismiss is off, so it stays open through the
        // request and is reused to show the result. Only explicit dismiss calls close it.
        new MaterialDialog.Builder(PersonalCustomerCreationActivity.this)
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

                        //progress animation start

                        saveFPDataNetworkCall(dialog);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel clears the fingerprint counter so the done button works again,
                        // and brings the pager back to the fingerprint page.
                        dialog.dismiss();
                        StaticData.fpNetworkCall = 0;
                        // Paging is switched on only around setCurrentItem and off again right
                        // after. Every page change in this class follows this pattern.
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(1);
                        pager.setPagingEnable(false);
                        counterPageScroll = 0;

                    }
                })
                .show();
    }

    private void saveFPDataNetworkCall(@NonNull MaterialDialog dialog) {
        // Both buttons are disabled while the request runs, so the same dialog cannot submit
        // twice. The result handlers re-enable or replace them.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The request body combines the stored photo ID search request, the stored role enquiry
        // response, the role id from the stored role request and the captured fingerprint.
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_FP_DATA,
                CustomerCreationRequestModelCreator.getSaveFPRequestHeader(PersonalCustomerCreationActivity.this),
                CustomerCreationRequestModelCreator.getSaveFPRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveFPRequestBodyV2(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                       new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                        ,fingerprint),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Progress is stopped before the response is examined, because every
                        // branch of handleSuccessForFPSave ends on a final message.
                        dialog.stopAnimProgress();
                        handleSuccessForFPSave(dialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        dialog.stopAnimProgress();
                        failDialogueForFP(dialog, msg);
                    }
                }).execute();
    }

    /**
     * Parses the response header. Only a responseCode equal to "200", ignoring case, counts as
     * success, and "401" goes to the login page. A header missing traceId or hopCount throws and
     * is reported through the failure dialog even when the code is "200".
     */
    private void handleSuccessForFPSave(@NonNull MaterialDialog dialog, String result) {
        try{
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if(responseCode.equalsIgnoreCase("200")){

                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveFPDetailResponse(traceID,hopCount);

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                // On success the dialog is left with one OK button, and its new click listener
                // decides what happens next, since autoDismiss is off.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_fingerprint_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        // Moves to page 2, the KYC page, and then closes the dialog.
                        pager.setCurrentItem(2);
                        dialog.dismiss();
                        pager.setPagingEnable(false);
                    }
                });

            }else if(responseCode.equalsIgnoreCase("401")) {
                // The still-open dialog is passed to the inherited gotoLoginPage helper along with
                // the server message.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failDialogueForFP(dialog, responseMessage);
            }

        }catch (Exception e){
            e.printStackTrace();
            // The exception message is shown in the same failure dialog, so parse errors look like
            // server failures.
            failDialogueForFP(dialog, "Exception Occured= "+e.getMessage());

        }
    }

    private void saveKycDataConfirmationAPIRequest() {
        // Same dialog setup as the fingerprint confirm: not cancelable and not auto-dismissed, so
        // the result can be shown in it.
        new MaterialDialog.Builder(PersonalCustomerCreationActivity.this)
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

                        //progress animation start.

                        saveKycDataNetworkCall(dialog);


                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Cancel clears the KYC counter so the KYC done button can be pressed
                        // again, and returns to page 2.
                        StaticData.kycNetworkCall = 0;
                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        counterPageScrollKyc = 0;

                    }
                })
                .show();
    }

    /**
     * First of two chained KYC requests. On "200" the handler starts the customer-detail save in
     * this same dialog.
     */
    private void saveKycDataNetworkCall(@NonNull MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SAVE_KYC_DATA,
                CustomerCreationRequestModelCreator.getHeaderForSavePersonKYC(PersonalCustomerCreationActivity.this),
                CustomerCreationRequestModelCreator.getMetaForSavePersonKYC(),
                CustomerCreationRequestModelCreator.getBodyForSavePersonKYC(personalCustomerModel,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Progress is not stopped here: a success restarts it for the second
                        // request, and every failure branch stops it in failDialogueForKYC.
                        handleSucesssForKYCSave(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        dialog.stopAnimProgress();
                        isKycSaveSuccess = false;
                        failDialogueForKYC(dialog, msg);


                    }
                }).execute();
    }
    /**
     * Turns the open dialog into a red error message with a single OK button. OK clears the KYC
     * counter and returns to page 2, so the user can retry the KYC step.
     */
    public void failDialogueForKYC(@NonNull MaterialDialog dialog, String msg) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(msg);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StaticData.kycNetworkCall = 0;
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);
                counterPageScrollKyc = 0;

            }
        });
    }
    /**
     * Fingerprint counterpart of failDialogueForKYC. OK clears fingerprint counter and returns to
     * page 1 for another attempt.
     */
    public void failDialogueForFP(@NonNull MaterialDialog dialog, String msg) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(msg);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StaticData.fpNetworkCall = 0;
                pager.setPagingEnable(true);
                pager.setCurrentItem(1);
                pager.setPagingEnable(false);
                counterPageScrollKyc = 0;

            }
        });
    }
    /**
     * On "200" it records the trace data, marks the KYC save as done and chains straight into the
     * customer-detail request without a second confirmation. If that second request then fails,
     * isKycSaveSuccess stays true. The next KYC done click therefore calls the no-argument
     * networkCallForSaveCustomerV2 and sends only the customer detail again.
     */
    private void handleSucesssForKYCSave(@NonNull MaterialDialog dialog, String result) {
        try{
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if(responseCode.equalsIgnoreCase("200")){

                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveKYCDetailResponse(traceID,hopCount);

                isKycSaveSuccess = true;

                // The dialog stays open and is handed on, so the second request's progress and
                // result appear in the same window.
                networkCallForSaveCustomerV2( dialog);

            }else if(responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                isKycSaveSuccess = false;

                failDialogueForKYC(dialog, responseMessage);
            }

        }catch (Exception e){
            isKycSaveSuccess = false;
            e.printStackTrace();
            failDialogueForKYC(dialog,"Exception Occured = "+e.getMessage());

        }
    }

    /**
     * Second of the two chained KYC requests. It reuses the open dialog, restarts its progress and
     * disables both buttons while the request runs.
     */
    private void networkCallForSaveCustomerV2( @NonNull final MaterialDialog dialog){
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(
                        personalCustomerModel,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL")
                ,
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
     * Retry path used once the first KYC request has already succeeded. It opens its own confirm
     * dialog and then sends the same customer-detail request as the method above.
     */
    private void networkCallForSaveCustomerV2(){
        new MaterialDialog.Builder(PersonalCustomerCreationActivity.this)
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

                        //progress animation start.
                        dialog.startAnimProgress(10);
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

                        new AppUtils.AsyncTaskApiCall(
                                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(PersonalCustomerCreationActivity.this),
                                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(
                                        personalCustomerModel,
                                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                                        "INDIVIDUAL")
                                ,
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
                        // Cancel clears the KYC counter and returns to the KYC page so the retry
                        // can be started again.
                        StaticData.kycNetworkCall = 0;

                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        counterPageScrollKyc = 0;

                    }

                })
                .show();
    }



    /**
     * Final step of KYC. On "200" the dialog's OK button moves the pager to page 3, photo capture.
     * Any other code or a parse error goes to failDialogueForKYC, which sends the user back to
     * page 2.
     */
    private void handleSuccessForCustomerDetail(@NonNull MaterialDialog dialog, String result) {
        try{
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if(responseCode.equalsIgnoreCase("200")){

                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveCustomerDetailResponse(traceID,hopCount);

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(3);
                        pager.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });

            }
            else if(responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {

                failDialogueForKYC(dialog, responseMessage);
            }

        }catch (Exception e){
            // Only the bare exception message is shown here, without the prefix the other handlers
            // add.
            failDialogueForKYC(dialog, e.getMessage());
        }
    }

    /**
     * Copies the KYC fields gathered from the fragments into personalCustomerKYC and attaches it
     * to the shared model. The photo ID number, type and issuance date come from the request
     * object held by SearchByPhotoIDRequestDAO.
     */
    private void saveKycData() {
        personalCustomerKYC.setCustomerQrCode(customerQrCode);
        personalCustomerKYC.setDob(dob);
        personalCustomerKYC.setName(name);
        personalCustomerKYC.setTitle(title);
        personalCustomerKYC.setGender(gender);
        personalCustomerKYC.setIntroducer(introducer);
        personalCustomerKYC.setMobileNumber(mobileNumber);
        personalCustomerKYC.setPhotoID(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDNumber());
        personalCustomerKYC.setPhotoIDType(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDType());
        personalCustomerKYC.setPhotoIDIssuance(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDIssuanceDate());
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
    }

    private void saveImageDataConfirmationSubmitApiRequest() {

        // Confirm dialog for the photo upload. Unlike the other steps, cancel leaves the pager
        // where it is.
        new MaterialDialog.Builder(PersonalCustomerCreationActivity.this)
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        // Sets the content text back to the normal gray before the request starts.
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));

                        //progress will be started in next function

                        saveImageDataSubmitApiRequest(dialog);


                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Clears the photo counter and the scroll counter so the photo done button
                        // can be used again.
                        StaticData.photoCaptureNetworkCall = 0;
                        counterPageScrollImageCap = 0;
                        dialog.dismiss();


                    }
                })
                .show();
    }

    /**
     * Must run before saveImageDataSubmitApiRequest, which reads the photo-capture object back
     * from PersonalCustomerPhotoCaptureDAO. It reuses any stored object, fills in the photo ID
     * details and the three image strings, and stores it again.
     */
    private void saveImageDataRequestCreate() {

        SearchByPhotoIDRequest personalCustomerSearchByPhotoID = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        personalCustomerPhotoCapture = new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject()!= null?new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject():new PersonalCustomerPhotoCapture();


        personalCustomerPhotoCapture.setPhotoIdType(personalCustomerSearchByPhotoID.getPhotoIDType());
        personalCustomerPhotoCapture.setPhotoId(personalCustomerSearchByPhotoID.getPhotoIDNumber());
        personalCustomerPhotoCapture.setPhotoPath(customerImageString);
        personalCustomerPhotoCapture.setPhotoIdPathFont(photoFrontImageString);
        personalCustomerPhotoCapture.setPhotoIdPathBack(photoBackImageString);

        new PersonalCustomerPhotoCaptureDAO().addPersonalCustomerPhotoCaptureDAO(personalCustomerPhotoCapture);


    }



    /**
     * Builds the request from the stored photo-capture object and the role data. The body passes
     * through AppUtils.replaceStrings before it is sent.
     */
    private void saveImageDataSubmitApiRequest(@NonNull MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_IMAGE_DATA,
                CustomerCreationRequestModelCreator.getSaveImageDataRequestHeader(PersonalCustomerCreationActivity.this),
                CustomerCreationRequestModelCreator.getSaveImageDataRequestMeta(),
                AppUtils.replaceStrings(CustomerCreationRequestModelCreator.getSaveImageDataRequestBody(
                        new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject()
                        ,new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId())),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        // As in the KYC call, progress is stopped by the handler's success branch
                        // or by failDialogueForImageCapture, not here.
                        handleSuccessOfSaveImage(dialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        dialog.stopAnimProgress();
                        failDialogueForImageCapture(dialog, msg);

                    }
                }).execute();



    }

    /**
     * Last step of the wizard. On "200", OK bumps the photo counter instead of clearing it, so the
     * step cannot be submitted again. It then stores the full model, opens
     * PersonalAccountDetailActivity and finishes this activity.
     */
    private void handleSuccessOfSaveImage(@NonNull MaterialDialog dialog, String result) {
        try{
            JSONObject jsonObject = new JSONObject(result);
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if(responseCode.equalsIgnoreCase("200")){

                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveImageDetailResponse(traceID,hopCount);

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_image_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // For example, a counter at 1 from the done click becomes 2 here, so the
                        // zero check in onPhotoCaptureDoneButtonClicked keeps failing.
                        StaticData.photoCaptureNetworkCall++;
                        saveData();
                        startActivity(new Intent(PersonalCustomerCreationActivity.this, PersonalAccountDetailActivity.class));

                        finish();


                    }
                });

            }else if(responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {

                failDialogueForImageCapture(dialog, responseMessage);
            }

        }catch (Exception e){
            e.printStackTrace();
            failDialogueForImageCapture(dialog, "Exception Occured = "+e.getMessage());
        }
    }

    /**
     * Sets the fingerprint, photo and KYC parts again, so the stored model reflects the latest
     * field values even if an earlier step set them from older objects.
     */
    private void saveData() {
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);

        //saving the whole personal customer object
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);



    }

    /**
     * Error form of the photo dialog. OK only dismisses it and clears the photo counter; the pager
     * stays on page 3 so the user can resubmit.
     */
    private void failDialogueForImageCapture(@NonNull MaterialDialog dialog, String resp) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(resp);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StaticData.photoCaptureNetworkCall = 0;
            }
        });
    }



    /**
     * The lifecycle overrides below only call through to the superclass.
     */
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
     * Does not call super, so the system back key does nothing on this screen. Leaving goes
     * through the header back button, which also clears the stored models.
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

    /**
     * Paging is turned off before the adapter is attached. The adapter receives the pager and a
     * fresh copy of the fingerprint metadata.
     */
    private void setAdapter() {


        pager.setPagingEnable(false);

        personalCustomerPagerAdapter = new PersonalCustomerPagerAdapter(getSupportFragmentManager(), pager, MetaDataProvider.getFingerprintMetadataJson());
        pager.setAdapter(personalCustomerPagerAdapter);



    }

    /**
     * Only passes the result on to the superclass.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Stores every KYC value from the fragment on each call, so the latest values win. The
     * subtitle ends up as the name after AppUtils.getNameByFilter with limit 11.
     */
    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {

        this.name = name;
        this.customerQrCode = customerQrCode;

        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;

        subTitle = name;
        setSubTitle(subTitle = AppUtils.getNameByFilter(name, 11));

    }

    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        // Pushes the number into the KYC fragment through its static setter, so the KYC page shows
        // the number entered on page 0.
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
        this.mobileNumber = mobileNumber;

        subTitle = mobileNumber;
        setSubTitle(mobileNumber);
    }

    /**
     * Keeps the three image strings for validation and for building the photo-capture model.
     */
    @Override
    public void onPhotoCapture(String customer, String photoFront, String photoBack) {
        customerImageString = customer;
        photoFrontImageString = photoFront;
        photoBackImageString = photoBack;
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        // The two flags decide which branch onFpEnrolmentDoneButtonClicked takes on the next done
        // click.
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
    }

    @Override
    public void onKYCDoneButtonClicked(View view) {
        // The && short-circuits, so validateFields runs first and the counter is checked only when
        // every field passes. The counter is then raised before any dialog opens, so a second tap,
        // for example with the counter at 1, is ignored until cancel or failure sets it back to
        // zero. Nothing in this class clears it after a full success.
        if(Validators.validateFields(this,
            new String[] {name,title,gender,dob,introducer,customerQrCode},
            new String[] {getResources().getString(R.string.name_error_msg),getResources().getString(R.string.title_error_msg),
                    getResources().getString(R.string.gender_error_msg),getResources().getString(R.string.dob_error_msg),
                    getResources().getString(R.string.introducer_error_msg),getResources().getString(R.string.customer_qr_code_error_msg)},
            new Validators.FieldValidatorCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {

                }
            })
                && StaticData.kycNetworkCall == 0 ) {

                    // The model is filled before either branch, because both requests send
                    // personalCustomerModel.
                    saveKycData();

                    // True only after an earlier click's first KYC request succeeded; in that case
                    // only the customer-detail save is repeated.
                    if (isKycSaveSuccess ){
                        StaticData.kycNetworkCall++;
                        networkCallForSaveCustomerV2();
                    }

                    else {
                        StaticData.kycNetworkCall++;
                        saveKycDataConfirmationAPIRequest();
                    }

            }

    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // Three outcomes. When enrolment is complete and the counter is 0, the fingerprint is
        // saved and confirmed. When enrolment is not possible, a message with the minimum finger
        // count sends the user back to recapture. Otherwise, including a complete enrolment whose
        // counter is already 1, the alert asks for all fingerprint data.
        if(isFullyEnrolled && StaticData.fpNetworkCall == 0){
            StaticData.fpNetworkCall++;
            saveFPData();
            saveFPDataConfirmAPIRequest();
        }
        else if(!isPossibleToEnroll){
            try {
                // The count comes from noOfMinimumFingerForFPEnrollment in the metadata and is
                // converted with AppUtils.englisToBangleNumber. If the key is missing, the
                // JSONException is only printed and no dialog appears.
                goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " +
                        AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))  + " " +
                        getString(R.string.lbl_number_of_fingers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
    }

    @Override
    public void onPhotoCaptureDoneButtonClicked(View v) {

        // Same guard as the KYC step: all three image strings must pass validation and the photo
        // counter must be zero. The counter is raised before the model is built and the confirm
        // dialog opens.
        if(Validators.validateFields(this,
                new String[] {customerImageString,photoFrontImageString, photoBackImageString},
                new String[] {getResources().getString(R.string.customer_image_error_msg),getResources().getString(R.string.photo_content_front_error_msg),
                        getResources().getString(R.string.photo_content_back_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                }) && StaticData.photoCaptureNetworkCall == 0) {

            StaticData.photoCaptureNetworkCall++;
            saveImageDataRequestCreate();

            saveImageDataConfirmationSubmitApiRequest();



        }
    }

    /**
     * Its only button starts PersonalCustomerCreationActivity again through the inherited
     * startActivity helper. The new instance runs reset() in onCreate and begins the wizard with
     * zeroed counters.
     */
    private void goBackToCaptureFragmentDialog(String msg){
        new MaterialDialog.Builder(PersonalCustomerCreationActivity.this)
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
                        startActivity(PersonalCustomerCreationActivity.this, PersonalCustomerCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
