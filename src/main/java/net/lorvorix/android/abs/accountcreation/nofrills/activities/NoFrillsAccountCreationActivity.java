/*
 * Drives a four-page wizard that creates a no-frills personal customer: mobile number, fingerprint
 * enrollment, KYC entry and photo capture, shown on a ViewPager whose swiping and tab taps are
 * turned off. Each page's fragment reports its data back through listener callbacks, and the
 * activity stores it in fields and in the shared PersonalCustomerModel. Each page's done button
 * opens a confirmation MaterialDialog, runs an AppUtils.AsyncTaskApiCall, and then reuses the same
 * dialog to show success or failure. On success the code itself moves the pager to the next page;
 * after the photo save it opens NoFrillsAccountDetailActivity. Static StaticData counters block a
 * second submission while a save is pending, and each successful response's traceId and hopCount
 * go to RequestIDHandler.
 */
package net.lorvorix.android.abs.accountcreation.nofrills.activities;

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
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCaptureDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDResponse;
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

/**
 * Hosts the wizard and acts as the listener for all four page fragments, so every fragment's data
 * ends up in this activity's fields.
 */
public class NoFrillsAccountCreationActivity extends BaseActivity implements
        FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener, FragmentMobileNumberVerification.OnMobileVerificationFragmentListener, FragmentPhotoCapture.OnFragmentPhotoCaptureListener, FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener {

    private String SUB_TAG = NoFrillsAccountCreationActivity.class.getSimpleName();
    /**
     * The custom pager has paging turned off most of the time; page moves wrap setCurrentItem in
     * setPagingEnable(true) and setPagingEnable(false).
     */
    private BaseViewPager pager;
    private NoFrillsAccountPagerAdapter personalCustomerPagerAdapter;

    private TabLayout tab_layout;
    private LinearLayout imvLogout;

    private static boolean isLastPageSwiped = false;

    private int counterPageScroll, counterPageScrollKyc, counterPageScrollImageCap;

    /**
     * Comes from the stored SearchByPhotoIDResponseDAO object when one exists, or is a new empty
     * response otherwise; see initializeUI.
     */
    SearchByPhotoIDResponse searchByPhotoIDResponse;

    /**
     * Filled only by onPhotoCapture. All three must be non-empty before the photo page can be
     * submitted, so the empty defaults block submission until the fragment reports images.
     */
    private String customerImageString = "", photoFrontImageString = "", photoBackImageString = "";
    private String subTitle = "";

    PersonalCustomerKYC personalCustomerKYC;
    /**
     * Becomes true once the KYC endpoint returns 200. If the customer-detail save that follows
     * then fails, the next KYC done press skips the KYC endpoint and goes straight to the
     * customer-detail save.
     */
    boolean isKycSaveSuccess = false;
    /**
     * A single instance collects the fingerprint, KYC and photo data across pages. The KYC and
     * customer-detail request bodies read it, and saveData writes it to PersonalCustomerModelDAO
     * at the end.
     */
    PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();

    PersonalCustomerPhotoCapture personalCustomerPhotoCapture;
    /**
     * Set by the KYC fragment through onFragmentInteraction and checked by Validators in
     * onKYCDoneButtonClicked before saveKycData copies them into personalCustomerKYC.
     */
    private String name = "", title = "", gender = "", dob = "", introducer = "", customerQrCode = "";
    String mobileNumber= "";

    private Fingerprint fingerprint;
    private JSONObject fingerprintMetadata;
    /**
     * isFullyEnrolled starts false, so the fingerprint done button shows an alert until the
     * fragment reports a full enrollment. isPossibleToEnroll starts true, so the minimum-finger
     * dialog only appears after the fragment reports false.
     */
    boolean isFullyEnrolled, isPossibleToEnroll = true;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_no_frills_accountcreation);

        reset();
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Zeroes the three static submission guards. They are static and outlive any one activity, so
     * without this a guard left at 1 by an earlier session would block every done button in this
     * one.
     */
    public static void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }

    /**
     * Loads the fingerprint metadata that onFpEnrolmentDoneButtonClicked reads for the minimum
     * finger count, then builds a fresh pager adapter.
     */
    private void loadData() {
        this.setTitle(getResources().getString(R.string.lbl_tab_new_customer));
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        setAdapter();
    }

    /**
     * Header back clears the shared ModelContainerDAO except the agent result and then navigates
     * back. Logout opens the user profile menu through the BaseActivity helper.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                // Clears the data collected for the customer so a later session does not pick up
                // this customer's half-entered records.
                modelContainerDAO.removeAllExceptAgentResult();

                goingBack(NoFrillsAccountCreationActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, NoFrillsAccountCreationActivity.this);
            }
        });
    }

    /**
     * Builds the four tabs, gives each one a custom TextView so the selected tab can be shown bold
     * and in another color, and locks the tabs so that only code can change pages.
     */
    private void initializeUI() {
        personalCustomerKYC = new PersonalCustomerKYC();
        // Uses the stored search response when one exists, otherwise an empty one, so the field is
        // never null.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject() != null ?
                new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject() : new SearchByPhotoIDResponse();

        // imvBackInNewHeader is an inherited field; it must be assigned here before registerUI
        // attaches its click listener.
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        pager = (BaseViewPager) findViewById(R.id.no_frills_pager);
        tab_layout = (TabLayout) findViewById(R.id.no_frills_tab_layout);

        // The tab order (mobile, enroll, KYC, capture) must match positions 0 to 3 in
        // NoFrillsAccountPagerAdapter.getItem, because the save handlers move to pages 1, 2 and 3
        // by index.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout.setTabGravity(tab_layout.GRAVITY_FILL);
        setAdapter();

        // Keeps the tab indicator in step with pager moves, so a programmatic setCurrentItem also
        // selects the matching tab and fires onTabSelected below.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        /*Make Tab Text Set Programmatically*/

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            // getTabAt can return null, so tabs without an entry are skipped and get no custom
            // view.
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // The layout params are read only after setCustomView, because the TextView has
                // none until the tab attaches it.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Tab 0 is the starting page, so it starts bold without waiting for a selection
                // event.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab moves the pager and restyles the labels. The casts below assume every
        // tab received a TextView custom view in the loop above.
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

        // Turns off user taps on all four tabs (indexes 0 to 3). Together with the disabled
        // paging, this means only the save handlers can change pages.
        AppUtils.disableTabs(tab_layout, 0, 1, 2, 3);
        // A limit of 4 is at least the page count minus one, so every page fragment stays alive
        // and keeps what was entered while the wizard jumps between pages.
        pager.setOffscreenPageLimit(4);
    }
    /*TabLayout End*/

    private void setTraceIDAndHopCountFromSaveFPDetailResponse(String traceID, int hopCount) {
        // Records the traceId and hopCount from a successful fingerprint save in RequestIDHandler.
        // If storing them throws, both are reset to an empty trace ID and a hop count of 0. The
        // three methods that follow do the same for the image, KYC and customer-detail responses.
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void setTraceIDAndHopCountFromSaveImageDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void setTraceIDAndHopCountFromSaveKYCDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void setTraceIDAndHopCountFromSaveCustomerDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    //_____________________save FP________________________

    private void saveFPData() {
        // Attaches the last fingerprint reported by onFPCaptured to the shared model. It runs
        // before the confirmation dialog, so the model already holds it even if the user cancels.
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
    }

    private void saveFPDataConfirmAPIRequest() {
        // autoDismiss(false) keeps the dialog open after a button press, so the same dialog can
        // show progress and then the outcome. cancelable(false) stops it from being dismissed by
        // touching outside.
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // Submit hands this dialog to the network call, which shows progress in it
                        // and then the result.
                        saveFPDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel releases the fingerprint guard so the done button works again,
                        // and puts the pager back on the fingerprint page (1).
                        dialog.dismiss();
                        StaticData.fpNetworkCall = 0;
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(1);
                        pager.setPagingEnable(false);
                        counterPageScroll = 0;
                    }
                })
                .show();
    }

    private void saveFPDataNetworkCall(final MaterialDialog dialog) {

        // Both buttons are disabled while the request runs so the user cannot submit twice or
        // cancel halfway. The success and failure handlers turn the positive button back on.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The body combines the stored photo-ID search request, the stored role-ID enquiry
        // response, the role ID from the stored enquiry request's body, and the captured
        // fingerprint.
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_FP_DATA, CustomerCreationRequestModelCreator.getSaveFPRequestHeader(this),
                CustomerCreationRequestModelCreator.getSaveFPRequestMeta(),
                CustomerCreationRequestModelCreator
                        .getSaveFPRequestBodyV2(
                                new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject(),
                                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                                fingerprint),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // On a transport result the progress stops here; the response can still
                        // carry a non-200 code, which handleSuccessForFPSave checks.
                        dialog.stopAnimProgress();
                        handleSuccessForFPSave(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        dialog.stopAnimProgress();
                        failDialogueForFP(dialog, msg);
                    }
                }
        ).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage from the response JSON. A missing key
     * or malformed JSON throws, and the catch turns that into the fingerprint failure dialog.
     */
    private void handleSuccessForFPSave(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // The code is compared as a string. For example, "200" takes the success branch, "401"
            // sends the user to login, and any other value such as "500" shows responseMessage as
            // a failure.
            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                // traceId and hopCount are read only on 200, so failed responses leave
                // RequestIDHandler unchanged.
                setTraceIDAndHopCountFromSaveFPDetailResponse(traceID, hopCount);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_fingerprint_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // This replaces the button's earlier click handling, so OK now moves the pager to
                // the KYC page (2) instead of submitting again. fpNetworkCall stays at 1, so the
                // fingerprint done button cannot resubmit.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(2);
                        dialog.dismiss();
                        pager.setPagingEnable(false);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                // An authorization failure goes to the inherited login-page helper with the
                // server's message.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failDialogueForFP(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            // The exception message is shown in the dialog, prefixed, after the stack trace is
            // printed.
            failDialogueForFP(dialog, "Exception Occured= " + e.getMessage());
        }
    }

    //___________________ save KYC______________________

    private void saveKycDataConfirmationAPIRequest() {
        // Same confirmation pattern as the fingerprint save. Submit starts the KYC endpoint call,
        // whose success chains into the customer-detail save on the same dialog.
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        saveKycDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel releases the KYC guard and stays on the KYC page (2) so the
                        // fields can be edited and submitted again.
                        dialog.dismiss();
                        StaticData.kycNetworkCall = 0;

                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        counterPageScrollKyc = 0;
                    }
                })
                .show();

    }

    /**
     * First of two chained calls: this saves the KYC data from personalCustomerModel with customer
     * type "INDIVIDUAL", and a 200 response then triggers networkCallForSaveCustomerV2(dialog).
     */
    private void saveKycDataNetworkCall(final MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_KYC_DATA,
                CustomerCreationRequestModelCreator.getHeaderForSavePersonKYC(this),
                CustomerCreationRequestModelCreator.getMetaForSavePersonKYC(),
                CustomerCreationRequestModelCreator.getBodyForSavePersonKYC(
                        personalCustomerModel,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Progress is not stopped here: on success the chained customer-detail
                        // call restarts it, and on the failure paths failDialogueForKYC stops it.
                        handleSucesssForKYCSave(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        dialog.stopAnimProgress();
                        // A transport error clears the flag, so the next attempt goes through the
                        // KYC endpoint again.
                        isKycSaveSuccess = false;
                        failDialogueForKYC(dialog, msg);
                    }
                }
        ).execute();
    }

    /**
     * Turns the dialog into an error notice: only an OK button, red text. OK releases the KYC
     * guard and returns to the KYC page (2) so the user can retry.
     */
    public void failDialogueForKYC(final MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        // Setting the listener on the button view replaces the Submit handling, so OK only
        // dismisses and resets instead of sending again.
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
     * Same error notice for the fingerprint save; OK releases fpNetworkCall and returns to the
     * fingerprint page (1).
     */
    public void failDialogueForFP(final MaterialDialog dialog, String responseMessage) {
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
                StaticData.fpNetworkCall = 0;

                pager.setPagingEnable(true);
                pager.setCurrentItem(1);
                pager.setPagingEnable(false);
                // The KYC page counter is reset here, not the fingerprint page counter.
                counterPageScrollKyc = 0;
            }
        });
    }

    /**
     * Handles the KYC endpoint response. Only a 200 sets isKycSaveSuccess and continues to the
     * customer-detail save; every other outcome clears the flag, except 401, which leaves it as it
     * was.
     */
    private void handleSucesssForKYCSave(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromSaveKYCDetailResponse(traceID, hopCount);
                isKycSaveSuccess = true;
                // Reuses the same dialog, so the user sees one continuous progress indicator
                // across both requests.
                networkCallForSaveCustomerV2(dialog);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                isKycSaveSuccess = false;
                failDialogueForKYC(dialog, responseMessage);
            }

        } catch (Exception e) {
            isKycSaveSuccess = false;
            e.printStackTrace();
            failDialogueForKYC(dialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * Second step of the KYC chain: sends the same model to the customer-detail endpoint while
     * keeping the dialog and its disabled buttons.
     */
    private void networkCallForSaveCustomerV2(final MaterialDialog dialog) {

        // Restarts the progress indicator, which may still be running from the KYC call.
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
                }
        ).execute();
    }

    /**
     * Used only when the KYC endpoint already returned 200 but the customer-detail save did not
     * finish. It asks for confirmation and then calls only the customer-detail endpoint. For
     * example, if the KYC save succeeds and the customer save fails, the next done press lands
     * here and skips the KYC endpoint.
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // Repeats the body of networkCallForSaveCustomerV2(dialog) inline for the
                        // dialog this builder creates.
                        dialog.startAnimProgress(10);
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

                        new AppUtils.AsyncTaskApiCall(
                                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(NoFrillsAccountCreationActivity.this),
                                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(
                                        personalCustomerModel,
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
                                }
                        ).execute();

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel behaves as in the KYC confirmation: release the guard and stay on
                        // page 2.
                        dialog.dismiss();
                        StaticData.kycNetworkCall = 0;

                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        counterPageScrollKyc = 0;
                    }
                })
                .show();

    }

    /**
     * On 200 it shows the KYC saved message and turns OK into a move to the photo capture page
     * (3). Other codes and parse errors show the KYC failure dialog, so a retry comes back through
     * the KYC page.
     */
    private void handleSuccessForCustomerDetail(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromSaveCustomerDetailResponse(traceID, hopCount);
                // Stopping the progress again is harmless, because the onResult caller has already
                // stopped it.
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_kyc_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // kycNetworkCall stays at 1 after success, so the KYC done button does not start a
                // new submission.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(3);
                        pager.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failDialogueForKYC(dialog, responseMessage);
            }
        } catch (Exception e) {
            // Unlike the other handlers, this shows only the raw exception message and prints no
            // stack trace.
            failDialogueForKYC(dialog, e.getMessage());
        }
    }

    /**
     * Copies the values reported by the KYC and mobile fragments, plus the photo-ID number, type
     * and issuance date from the stored SearchByPhotoIDRequest, into personalCustomerKYC, then
     * attaches it to the shared model.
     */
    private void saveKycData() {

        personalCustomerKYC.setCustomerQrCode(customerQrCode);
        personalCustomerKYC.setDob(dob);
        personalCustomerKYC.setName(name);
        personalCustomerKYC.setTitle(title);
        personalCustomerKYC.setGender(gender);
        personalCustomerKYC.setIntroducer(introducer);
        personalCustomerKYC.setMobileNumber(mobileNumber);
        // Reads the stored search request three times; it has to exist when KYC is submitted, or
        // these calls fail.
        personalCustomerKYC.setPhotoID(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDNumber());
        personalCustomerKYC.setPhotoIDType(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDType());
        personalCustomerKYC.setPhotoIDIssuance(new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject().getPhotoIDIssuanceDate());

        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
    }
    //_____________________ Save Image Capture ____________

    private void saveImageDataConfirmationSubmitApiRequest() {


        // Confirmation for the photo save, which is the last page. Unlike the other dialogs,
        // Cancel here does not move the pager.
        new MaterialDialog.Builder(this)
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
                        // Sets the content text back to the builder's normal grey before the
                        // request starts.
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));

                        saveImageDataSubmitApiRequest(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {

                        // Cancel releases the photo guard and the capture counter; the pager stays
                        // on the capture page.
                        StaticData.photoCaptureNetworkCall = 0;
                        counterPageScrollImageCap = 0;
                        dialog.dismiss();
                    }
                })
                .show();
    }


    /**
     * Builds the photo capture record and stores it in PersonalCustomerPhotoCaptureDAO. It must
     * run before saveImageDataSubmitApiRequest, which reads the record back from that DAO rather
     * than from the field.
     */
    private void saveImageDataRequestCreate() {
        SearchByPhotoIDRequest personalCustomerSearchByPhotoID = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        // Reuses a previously stored capture object when there is one, so a retry updates the same
        // record instead of creating a new one.
        personalCustomerPhotoCapture = new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject() != null ?
                new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject() : new PersonalCustomerPhotoCapture();

        personalCustomerPhotoCapture.setPhotoIdType(personalCustomerSearchByPhotoID.getPhotoIDType());
        personalCustomerPhotoCapture.setPhotoId(personalCustomerSearchByPhotoID.getPhotoIDNumber());
        personalCustomerPhotoCapture.setPhotoPath(customerImageString);
        personalCustomerPhotoCapture.setPhotoIdPathFont(photoFrontImageString);
        personalCustomerPhotoCapture.setPhotoIdPathBack(photoBackImageString);

        // The field keeps a reference to the same object, which saveData attaches to the model
        // after a successful save.
        new PersonalCustomerPhotoCaptureDAO().addPersonalCustomerPhotoCaptureDAO(personalCustomerPhotoCapture);
    }

    /**
     * Sends the stored capture record with the role data. The request body passes through
     * AppUtils.replaceStrings before it is sent.
     */
    private void saveImageDataSubmitApiRequest(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_IMAGE_DATA,
                CustomerCreationRequestModelCreator.getSaveImageDataRequestHeader(this),
                CustomerCreationRequestModelCreator.getSaveImageDataRequestMeta(),
                AppUtils.replaceStrings(CustomerCreationRequestModelCreator.getSaveImageDataRequestBody(new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId())),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // As with the KYC call, progress is stopped inside the handler or its
                        // failure dialog, not here.
                        handleSuccessOfSaveImage(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        dialog.stopAnimProgress();
                        failDialogueForImageCapture(dialog, msg);
                    }
                }
        ).execute();
    }

    /**
     * Handles the image save response with the same 200/401/other branching. Only 200 leads on to
     * the account detail screen.
     */
    private void handleSuccessOfSaveImage(final MaterialDialog dialog, String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromSaveImageDetailResponse(traceID, hopCount);

                // Stops the progress here because the onResult callback did not.
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_customer_image_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Raising the guard from 1 to 2 keeps it nonzero, so the photo done button
                        // cannot start another save while this screen closes.
                        StaticData.photoCaptureNetworkCall++;
                        // The model is written to its DAO before the detail activity starts, so
                        // the data is already saved when that screen opens.
                        saveData();

                        startActivity(new Intent(NoFrillsAccountCreationActivity.this, NoFrillsAccountDetailActivity.class));
                        // Finishing removes the wizard from the back stack once the account is
                        // created.
                        NoFrillsAccountCreationActivity.this.finish();
                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failDialogueForImageCapture(dialog, responseMessage);
            }

        } catch (Exception e) {
            e.printStackTrace();
            failDialogueForImageCapture(dialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * Puts all three collected parts on the model and stores it in PersonalCustomerModelDAO. The
     * fingerprint and KYC were already attached earlier; setting them again picks up the latest
     * field values.
     */
    private void saveData() {
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
    }

    /**
     * Error notice for the image save. OK only releases the photo guard and dismisses; the user
     * stays on the capture page.
     */
    private void failDialogueForImageCapture(final MaterialDialog dialog, String resp) {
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

    //_____________________ Life Cycle __________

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
     * An empty body swallows the system back key, so the header back button is the only way out of
     * the wizard.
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

    /*___________________Set Adapter___________________*/
    private void setAdapter() {
        // Paging is turned off before the adapter is attached, so the first page cannot be swiped
        // away.
        pager.setPagingEnable(false);
        // The adapter reads the fingerprint metadata itself instead of taking the loadData field.
        personalCustomerPagerAdapter = new NoFrillsAccountPagerAdapter(getSupportFragmentManager(), pager, MetaDataProvider.getFingerprintMetadataJson());
        pager.setAdapter(personalCustomerPagerAdapter);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /*
     * Fragment Interactions
     * */

    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {
        // Stores the KYC form values for validation and submission, and shows the name, filtered
        // through AppUtils.getNameByFilter with 11, as the toolbar subtitle.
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
        // Pushes the number into the KYC fragment through its static setter, so page 2 shows it
        // without a reload, then stores it for saveKycData.
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
        this.mobileNumber = mobileNumber;
        subTitle = mobileNumber;
        setSubTitle(mobileNumber);

    }

    @Override
    public void onPhotoCapture(String customer, String photoFront, String photoBack) {
        // Only stores the three image strings; checkForImageData decides later whether all three
        // are present.
        customerImageString = customer;
        photoFrontImageString = photoFront;
        photoBackImageString = photoBack;

    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        // The fragment's flags decide which branch the fingerprint done button takes.
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
    }

    @Override
    public void onKYCDoneButtonClicked(View view) {

        // Validates the six KYC values against the error messages supplied. The callback does
        // nothing, so a failed validation only shows the validator's dialog.
        if (Validators.validateFields(this, new String[]{name, title, gender, dob, introducer, customerQrCode}, new String[]{getResources().getString(R.string.name_error_msg), getResources().getString(R.string.title_error_msg), getResources().getString(R.string.gender_error_msg), getResources().getString(R.string.customer_qr_code_error_msg)}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {

            // The static guard lets only one KYC submission flow run at a time; it goes back to 0
            // on cancel or failure.
            if (StaticData.kycNetworkCall == 0) {
                saveKycData();

                // Chooses the path: if the KYC endpoint already succeeded, only the
                // customer-detail save is repeated; otherwise the full KYC then customer-detail
                // chain runs. Either way the guard is raised first.
                if (isKycSaveSuccess) {
                    StaticData.kycNetworkCall++;
                    networkCallForSaveCustomerV2();
                } else {
                    StaticData.kycNetworkCall++;
                    saveKycDataConfirmationAPIRequest();
                }


            }
        }

    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // Submits only when the fingerprint is fully enrolled and no fingerprint save is pending.
        // Otherwise, if the fragment says enrollment is not possible, it shows the minimum-finger
        // dialog; in all other cases it shows a generic alert.
        if (checkForFPData() && StaticData.fpNetworkCall == 0) {
            StaticData.fpNetworkCall++;
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else if (!isPossibleToEnroll) {
            try {
                // Builds the message from the minimum label, the number under
                // "noOfMinimumFingerForFPEnrollment" in the metadata passed through
                // AppUtils.englisToBangleNumber, and the fingers label. A missing key throws
                // JSONException, and then no dialog is shown.
                goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // This alert also appears when enrollment is complete but a fingerprint save is
            // already pending or done.
            AppUtils.showOkButtonMaterialMessageDialog(
                    this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    },
                    R.color.light_red
            );
        }
    }

    @Override
    public void onPhotoCaptureDoneButtonClicked(View v) {

        // The capture record is built and stored before the confirmation dialog opens, so a cancel
        // still leaves the latest images in the DAO.
        if (checkForImageData() && StaticData.photoCaptureNetworkCall == 0) {
            StaticData.photoCaptureNetworkCall++;
            saveImageDataRequestCreate();
            saveImageDataConfirmationSubmitApiRequest();
        } else {
            // Shown when an image is missing or a photo save is pending or finished.
            AppUtils.showOkButtonMaterialMessageDialog(
                    this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    },
                    R.color.light_red
            );
        }

    }

    /**
     * Fingerprint readiness depends only on the flag from the last onFPCaptured call, not on
     * whether the fingerprint object is non-null.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    private boolean checkForImageData() {
        // Every string must be non-null and non-empty. For example, customer "a", front "" and
        // back "b" gives false because the front string is empty.
        return customerImageString != null && customerImageString.length() > 0 &&
                photoFrontImageString != null && photoFrontImageString.length() > 0 &&
                photoBackImageString != null && photoBackImageString.length() > 0;
    }

    /**
     * Supplies the four page fragments, each constructed with the shared pager.
     * FragmentPagerAdapter keeps the created fragments attached, which fits the offscreen limit
     * set in initializeUI.
     */
    private class NoFrillsAccountPagerAdapter extends FragmentPagerAdapter {

        private BaseViewPager baseViewPager;
        private JSONObject fingerprintMetadata;

        /**
         * This constructor, the one setAdapter uses, is the only one that keeps the metadata.
         */
        public NoFrillsAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, JSONObject fingerprintMetadata) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.fingerprintMetadata = fingerprintMetadata;
        }

        public NoFrillsAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, PersonalCustomerSearchByPhotoIDResponse onlyFPSaved) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        public NoFrillsAccountPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, PersonalCustomerSearchByPhotoIDResponse onlyFPSaved, PersonalCustomerSearchByPhotoIDResponse onlyKycSaved) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions 0 to 3 must match the tab order built in initializeUI and the page indexes
            // the save handlers move to.
            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(baseViewPager);
                case 1:
                    return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                case 2:
                    return new FragmentPersonalCustomerKYC(baseViewPager);
                case 3:
                    return new FragmentPhotoCapture(baseViewPager);

                // Any position outside 0 to 3 falls back to a KYC fragment; getCount keeps the
                // pager from asking for one.
                default:
                    return new FragmentPersonalCustomerKYC(baseViewPager);
            }
        }

        @Override
        public int getCount() {
            // Fixed at 4 to match the four tabs; changing it requires changing the tabs, getItem
            // and setOffscreenPageLimit too.
            return 4;
        }
    }

    /**
     * Single-button dialog shown when the fingerprint fragment reports that enrollment is not
     * possible.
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
                        // Launches this same activity again through the BaseActivity helper;
                        // onCreate then calls reset, clearing the submission guards.
                        startActivity(NoFrillsAccountCreationActivity.this, NoFrillsAccountCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }
}
