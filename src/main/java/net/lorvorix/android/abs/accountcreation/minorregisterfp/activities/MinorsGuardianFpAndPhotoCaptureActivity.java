/*
 * Drives the guardian part of minor account registration through three pager pages: guardian
 * details, fingerprint enrolment, then photo capture. Swiping is switched off, so each fragment
 * reports through the listener callbacks here, and the activity changes page by enabling paging,
 * setting the item and disabling paging again. The captured fingerprint and photos are held in
 * fields until the last step. An EC fingerprint check may run between enrolment and photo capture,
 * only for a guardian whose photo ID type is NID and only up to a metadata-defined number of
 * tries. Both network calls show a blocking progress dialog, parse the JSON header's responseCode,
 * and then either advance or turn the dialog into an error message.
 */
package net.lorvorix.android.abs.accountcreation.minorregisterfp.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentFingerprintEnrollmentGarmentsCustomer;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentAccountCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResultDAO;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.adapter.MinorAccountPagerAdapter;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentGuardianDetailView;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentGuardianPhotoCapture;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.GuardianPersonInfo;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorAccountRequestModel;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorPersonInfo;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorSearchByAccNoResultDAO;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.utils.MinorAccountCreationURLs;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequest;
import net.lorvorix.android.abs.ekyc.models.VerifyServiceRequestDAO;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.FingerprintWithWSQ;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one listener interface for each of the three fragments, so every page transition and
 * every captured value arrives through a callback method below.
 */
public class MinorsGuardianFpAndPhotoCaptureActivity extends BaseActivity implements FragmentGuardianDetailView.OnGuardianDetailFragmentInteractionListener, FragmentFingerprintEnrollmentGarmentsCustomer.OnFingerprintInteractionListener, FragmentGuardianPhotoCapture.OnFragmentPhotoCaptureListener {
    private static final String SUB_TAG = MinorsGuardianFpAndPhotoCaptureActivity.class.getSimpleName();
    private MinorAccountPagerAdapter minorAccountPagerAdapter;
    private BaseViewPager pager;
    private TabLayout tab_layout;
    /**
     * Loaded once in loadData. The EC and registration requests read only the first guardian or
     * first minor entry of its lists, so both lists are expected to be non-empty.
     */
    private MinorSearchByAccNoResult minorSearchByAccNoResult;
    private String traceIdFromOTP = "";
    private int hopCountFromOTP = 0;
    private LinearLayout imvLogout;
    /**
     * Stays null until the enrolment fragment calls onFPCaptured. Both the EC request and the
     * registration body are built from it.
     */
    private FingerprintWithWSQ fingerprint;
    /**
     * Set from the most recent capture. onFpEnrolmentDoneButtonClicked uses them to choose between
     * advancing and showing one of two messages.
     */
    private boolean isFullyEnrolled, isPossibleToEnroll;
    /**
     * Filled by onPhotoCapture. All three must be non-null and non-empty before registration is
     * sent.
     */
    private String customerPhoto, photoFront, photoBack;
    /**
     * Sent as text in the registration body. It becomes "Yes" only when the user taps OK after an
     * EC response with code 200.
     */
    private String isEcVerified = "No";
    /**
     * The try counter starts at 0 and grows by one for each EC request. With a maximum of 2, the
     * first two done clicks call EC, and a third click goes straight to the photo page.
     */
    private int countECVerificationTry, COUNT_EC_VERIFICATION_MAX_TRY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_minors_guardian_fp_and_photo_capture);

        // The order matters: setAdapter inside initializeUI passes the search result loaded here
        // to the adapter, and registerUI attaches listeners to views that initializeUI finds.
        loadData();
        initializeUI();
        registerUI();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_minor_acc_reg));
        minorSearchByAccNoResult = new MinorSearchByAccNoResultDAO().getMinorSearchByAccNoResultObject();
        // Read once when the activity is created, so a later change in MetaDataProvider has no
        // effect on this screen.
        COUNT_EC_VERIFICATION_MAX_TRY = MetaDataProvider.countECVerificationMaxTry;
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(MinorsGuardianFpAndPhotoCaptureActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, MinorsGuardianFpAndPhotoCaptureActivity.this);
            }
        });
        // registerUI runs after initializeUI, so this limit of 1 replaces the 3 set there and is
        // the one in effect.
        pager.setOffscreenPageLimit(1);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Swiping is blocked for the life of the screen. Every page change below enables paging
        // only for the duration of a single setCurrentItem call.
        pager.setPagingEnable(false);
    }

    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        pager = findViewById(R.id.minor_guardian_pager);
        tab_layout = findViewById(R.id.minor_guardian_tab_layout);

        // The tab order must match the page indices used by the callbacks: 0 is details, 1 is
        // fingerprint enrolment, 2 is photo capture.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_guardian_details)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_guardian_enroll)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_guardian_capture)));
        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // Keeps the tab indicator in step when the pager is moved programmatically by the
        // callbacks.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);

            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // The params are read after setCustomView attaches the TextView to the tab,
                // because the view has none before it is attached.
                ViewGroup.LayoutParams params = tabTextView.getLayoutParams();
                params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
                params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // The first tab is bolded by hand because it is selected at start and the
                // selection listener is not yet registered. Its color stays the normal indicator
                // color until a tab change occurs.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Restyles the custom TextViews on selection changes. The casts rely on the loop above
        // having given every tab a TextView.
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
        // Indices 0, 1 and 2 cover all three tabs, so tab taps do not drive navigation. The
        // fragment callbacks do.
        AppUtils.disableTabs(tab_layout, 0, 1, 2);
        pager.setOffscreenPageLimit(3);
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
     * The screen can still be left through the header back button, which calls goingBack, or
     * through onCancelButtonClicked.
     */
    @Override
    public void onBackPressed() {
        // back navigation is disabled on this screen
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
        minorAccountPagerAdapter = new MinorAccountPagerAdapter(getSupportFragmentManager(), pager, minorSearchByAccNoResult);
        pager.setAdapter(minorAccountPagerAdapter);
    }

    private void setTraceIDAndHopCountFromOTPResonse() {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceIdFromOTP);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCountFromOTP);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void netWorkCallForVerificationByEC() {
        VerifyServiceRequest verifyServiceRequest = new VerifyServiceRequest();
        // The NID number comes from the first guardian. The fingerprints are converted to WSQ form
        // from the last captured fingerprint.
        verifyServiceRequest.setNationalId(minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPhotoIdNo());
        verifyServiceRequest.setFingerprints(AppUtils.getWSQFingerprintFromFingerprint(fingerprint));

        // The request is stored in the DAO before the call is made, whatever the result.
        new VerifyServiceRequestDAO().addVerifyServiceRequestToDAO(verifyServiceRequest);
        MaterialDialog dialog = new MaterialDialog.Builder(MinorsGuardianFpAndPhotoCaptureActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_garment_acc_reg))
                .content(getResources().getString(R.string.lbl_dial_ec_verification_request))
                .show();
        // The guardian birth date is reformatted for the request. For example, "Mar 5, 1990"
        // becomes "1990-03-05".
        String dateOfBirth = AppUtils.getDateStringFromDateString("MMM d, yyyy", "yyyy-MM-dd", minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianBirthDate());
        LoggerUtils.d(SUB_TAG, dateOfBirth);

        dialog.startAnimProgress(10);

        // Together with cancelable(false) and autoDismiss(false), disabling both buttons means the
        // dialog cannot be closed while the request is in flight.
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURLs.VERIFY_EC_FINGERPRINT, GarmentAccountCreationRequestModelCreator.getHeaderForVerifyECFp(this),
                GarmentAccountCreationRequestModelCreator.getMetaForVerifyECFp(),
                GarmentAccountCreationRequestModelCreator.getBodyForVerifyECFp(dateOfBirth, verifyServiceRequest), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                // After a result arrives, the dialog is held for 3000 ms before its buttons are
                // re-enabled and the response is parsed.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                        dialog.stopAnimProgress();
                        handleSuccessOfECVerification(dialog, result);
                    }
                }, 3000);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // The error path is immediate and leaves the pager on the enrolment page. Another
                // done click retries, and it uses up one more try.
                failureDialogue(dialog, msg + " " + errorCode);
            }
        }).execute();
    }

    private void handleSuccessOfECVerification(MaterialDialog dialog, String result) {
        try {

            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // The code is compared as a string, ignoring case. Any value other than "200" is
            // treated as not verified.
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent("Verified By EC");
                dialog.setTitle(R.string.lbl_garment_acc_reg);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The verified state is set only when the user taps OK, not when the 200
                        // response arrives.
                        isEcVerified = "Yes";
                        setSubTitle(getString(R.string.lbl_ec_verified));
                        StaticData.isECVerified = true;
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });

            } else {
                // A non-200 response does not block the flow. It records the guardian as not
                // verified and moves straight to the photo page without a message.
                isEcVerified = "No";
                StaticData.isECVerified = false;
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);
                dialog.dismiss();
            }

        } catch (JSONException e) {
            // A response that cannot be parsed keeps the user on the enrolment page with an error,
            // so a later done click can retry if tries remain.
            isEcVerified = "No";
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }

    }

    /**
     * Sends the final request, which combines the search result, the three photos, the fingerprint
     * without its WSQ data, the operation instruction and the EC flag.
     */
    private void netWorkCallForGarmentCustomerRegistration() {
        MaterialDialog dialog = new MaterialDialog.Builder(MinorsGuardianFpAndPhotoCaptureActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_garment_acc_reg))
                .content(getResources().getString(R.string.lbl_dial_account_registration))
                .show();

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            // The body is built before any request is made. If the model throws
            // IllegalStateException, the progress dialog turns into an error and nothing is sent.
            body = MinorAccountRequestModel.saveFpAndImageDataBody(minorSearchByAccNoResult, customerPhoto, photoFront, photoBack, AppUtils.getFingerprintAfterRemoveWQSFingerprint(fingerprint), getAOIJson(), isEcVerified);
        } catch (IllegalStateException e) {
            failureDialogue(dialog, e.getMessage());
            return;
        }

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURLs.URL_SAVE_IMAGE_FINGERPRINT_REQUEST, MinorAccountRequestModel.SaveFpAndImageDataHeader(this),
                MinorAccountRequestModel.saveFpAndImageDataMeta(),
                body, new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                        dialog.stopAnimProgress();
                        handleSuccessOfGarmentCustomerRegistration(dialog, result);
                    }
                }, 3000);
            }

            @Override
            public void onError(String msg, int errorCode) {
                failureDialogue(dialog, msg + " " + errorCode);
            }
        }).execute();
    }

    /**
     * Builds a single-operator instruction. There is one signatory, taken from the first minor
     * person, in one mandatory group "A" that needs one signature. One group is required, and the
     * account number comes from the result's accountOid.
     */
    private AccountOperationInstruction getAOIJson() {
        AccountOperationInstruction accountOperationInstruction = new AccountOperationInstruction();
        Signatory signatory = new Signatory();
        signatory.setIdType("PersonId");
        signatory.setIdNo(minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPersonId());
        signatory.setIsSignatureMandatory("Y");
        signatory.setIsExistingCustomer("Y");
        signatory.setName(minorSearchByAccNoResult.getBody().getAccountResponse().getMinorPersonList().get(0).getMinorPersonFullName());

        List<Signatory> signatories = new ArrayList<>();
        signatories.add(signatory);

        AccountOperationGroup group = new AccountOperationGroup();
        group.setGroupName("A");
        group.setIsGroupMandatory("Y");
        group.setMinSignaturesRequired(1);
        group.setSignatories(signatories);

        List<AccountOperationGroup> groups = new ArrayList<>();
        groups.add(group);

        accountOperationInstruction.setCsbAccountNo(minorSearchByAccNoResult.getBody().getAccountResponse().getAccountOid());
        accountOperationInstruction.setOperationInstructionType("single");
        accountOperationInstruction.setMinGroupsRequired(1);
        accountOperationInstruction.setGroups(groups);

        return accountOperationInstruction;
    }

    private void handleSuccessOfGarmentCustomerRegistration(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                // An empty or null server message is replaced with a fixed prompt, so the dialog
                // never shows blank content.
                dialog.setContent(!AppUtils.isNullOrEmpty(responseMessage) ? responseMessage : "Server message not found, please try again!");
                dialog.setTitle(R.string.lbl_garment_acc_reg);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {


                        // The full response is parsed into GarmentsSaveFPAndImageResult and saved
                        // before the next activity starts, so the next screen can read it. HTML
                        // escaping is disabled so characters in the stored strings are kept as
                        // received.
                        new GarmentsSaveFPAndImageResultDAO().addGarmentsSaveFPAndImageResultToJSON(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, GarmentsSaveFPAndImageResult.class));

                        startActivity(MinorsGuardianFpAndPhotoCaptureActivity.this, MinorFpAndPhotoCaptureActivity.class, true);
                        dialog.dismiss();
                    }
                });

            } else {
                // For example, code "400" with an empty message shows "400, Server message not
                // found, please try again!".
                failureDialogue(dialog, responseCode + ", " + AppUtils.defaultForNullOrEmpty(responseMessage, "Server message not found, please try again!"));
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }

    }

    /**
     * Turns the progress dialog into an error dialog: it stops the animation, shows the message in
     * red, hides the negative button, and makes OK only dismiss. The user stays on the current
     * page.
     */
    public void failureDialogue(final MaterialDialog dialog, String responseMessage) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }


    @Override
    public void onGarmentCustomerDetailFragmentListener() {

    }

    /**
     * Done on the guardian details page always moves to the enrolment page at index 1, with no
     * check here.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        pager.setPagingEnable(true);
        pager.setCurrentItem(1);
        pager.setPagingEnable(false);
    }

    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    @Override
    public void onFPCaptured(FingerprintWithWSQ fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;

        LoggerUtils.d(SUB_TAG, "fingerprint: " + fingerprint.toString());
        LoggerUtils.d(SUB_TAG, "isFullyEnrolled: " + isFullyEnrolled);
        LoggerUtils.d(SUB_TAG, "isPossibleToEnroll: " + isPossibleToEnroll);
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View view) {
        // Advancing requires a full enrolment. Otherwise the message depends on whether enrolment
        // is still possible.
        if (isFullyEnrolled) {
            // EC runs only while tries remain and the first guardian's photo ID type is "nid",
            // ignoring case. For example, with a maximum of 3 and 3 tries used, or with a non-NID
            // type, the flow skips to the photo page unverified.
            if (COUNT_EC_VERIFICATION_MAX_TRY > countECVerificationTry && minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPhotoIdType().equalsIgnoreCase("nid")) {
                countECVerificationTry++;
                netWorkCallForVerificationByEC();
            } else {
                // When EC is skipped, isEcVerified keeps its current value. That is "No" unless an
                // earlier attempt was confirmed.
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);
            }

        } else {

            if (isPossibleToEnroll) {
                AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_garment_acc_reg), "Please enroll fingerprint!");
            } else {
                AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_garment_acc_reg), "Not possible to enroll fingerprint, please contact with doer!");
            }
        }
    }

    /**
     * Moves from the enrolment page back to guardian details. The captured fingerprint and flags
     * are kept.
     */
    @Override
    public void onFpEnrolmentPrevButtonClicked(View view) {
        pager.setPagingEnable(true);
        pager.setCurrentItem(0);
        pager.setPagingEnable(false);
    }

    @Override
    public void onPhotoCapture(String customerPhoto, String photoFront, String photoBack) {
        LoggerUtils.d(SUB_TAG, "customerPhoto: " + customerPhoto);
        LoggerUtils.d(SUB_TAG, "photoFront: " + photoFront);
        LoggerUtils.d(SUB_TAG, "photoBack: " + photoBack);

        this.customerPhoto = customerPhoto;
        this.photoFront = photoFront;
        this.photoBack = photoBack;
    }

    @Override
    public void onPhotoCaptureDoneButtonClicked(View view) {
        LoggerUtils.d(SUB_TAG, "onPhotoCaptureDoneButtonClicked()");

        // All three images must be present and non-empty. If any one is missing, the user sees a
        // message and no request is made.
        if ((customerPhoto != null && customerPhoto.length() > 0) &&
                (photoFront != null && photoFront.length() > 0) &&
                (photoBack != null && photoBack.length() > 0)) {

            netWorkCallForGarmentCustomerRegistration();

        } else {
            AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_garment_acc_reg), "Please capture images!");
        }
    }

    /**
     * Returns to the enrolment page at index 1. The captured photos stay in the fields.
     */
    @Override
    public void onPhotoCapturePrevButtonClicked(View view) {
        pager.setPagingEnable(true);
        pager.setCurrentItem(1);
        pager.setPagingEnable(false);
    }
}
