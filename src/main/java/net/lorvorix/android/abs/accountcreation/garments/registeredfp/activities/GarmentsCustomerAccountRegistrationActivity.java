/*
 * Runs a three-page flow that registers a garments customer's account: a details page, a
 * fingerprint enrollment page and a photo capture page, shown in a pager whose swiping is turned
 * off. The pager's fragments report captured data and button clicks through the listener methods
 * here, and the activity alone decides page moves and network calls. The fingerprint done button
 * may first send a verification request to VERIFY_EC_FINGERPRINT, limited by a try count and by
 * the person's photo ID type; its outcome sets isEcVerified and StaticData.isECVerified. The photo
 * done button sends the save request with the photos, fingerprint, a one-signatory operation
 * instruction and isEcVerified, and a 200 response leads to the finish activity. The search result
 * loaded in onCreate is read by the adapter and by both requests.
 */
package net.lorvorix.android.abs.accountcreation.garments.registeredfp.activities;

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
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.adapters.FragmentGarmentCustomerDetailsPagerAdapter;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentFingerprintEnrollmentGarmentsCustomer;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentGarmentCustomerDetailView;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.fragments.FragmentGarmentsPhotoCapture;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentAccountCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsPersonInfo;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResultDAO;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSearchByAccNoResultDAO;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.utils.GarmentAccountCreationURLS;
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
 * Implements the listener interfaces of all three pager fragments, so their captured data and
 * button clicks arrive here instead of being handled in the fragments.
 */
public class GarmentsCustomerAccountRegistrationActivity extends BaseActivity implements FragmentGarmentCustomerDetailView.OnGarmentsCustomerDetailFragmentInteractionListener,
        FragmentFingerprintEnrollmentGarmentsCustomer.OnFingerprintInteractionListener, FragmentGarmentsPhotoCapture.OnFragmentPhotoCaptureListener {

    private static final String SUB_TAG = GarmentsCustomerAccountRegistrationActivity.class.getSimpleName();
    /**
     * Swiping is turned off, so pages change only when code here calls setCurrentItem with paging
     * briefly turned on.
     */
    private BaseViewPager pager;
    private TabLayout tab_layout;
    private FragmentGarmentCustomerDetailsPagerAdapter garmentCustomerDetailsPagerAdapter;

    /**
     * Loaded once in loadData. Most methods read getPersonList().get(0), so an empty person list
     * throws IndexOutOfBoundsException wherever that is called.
     */
    private GarmentsSearchByAccNoResult garmentSearchByAccNoResult;
    /**
     * Set by onFPCaptured and null until the enrollment fragment reports. Both the verification
     * request and the registration request read it.
     */
    private FingerprintWithWSQ fingerprint;
    /**
     * Set together with isPossibleToEnroll by onFPCaptured; together they choose the path taken in
     * onFpEnrolmentDoneButtonClicked.
     */
    private boolean isFullyEnrolled;
    private boolean isPossibleToEnroll;
    /**
     * Latest values from onPhotoCapture. All three must be non-null and non-empty before the
     * registration request is sent.
     */
    private String customerPhoto, photoFront, photoBack;
    private LinearLayout imvLogout;

    /**
     * Start as empty and zero, and only setTraceIDAndHopCountFromOTPResonse reads them.
     */
    private String traceIdFromOTP = "";
    private int hopCountFromOTP = 0;
    /**
     * Copied from MetaDataProvider in loadData, so later changes to the metadata value don't reach
     * this screen.
     */
    private int COUNT_EC_VERIFICATION_MAX_TRY;
    /**
     * Counts verification requests started from this screen and is never reset here. Once it
     * equals the maximum, the done button moves straight to the photo page.
     */
    private int countECVerificationTry;
    /**
     * Sent as the string "Yes" or "No" in the registration body. It becomes "Yes" only when the
     * user taps OK after a 200 verification response.
     */
    private String isEcVerified = "No";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order of the three calls below matters: setAdapter, inside initializeUI, passes
        // garmentSearchByAccNoResult to the adapter, and registerUI uses the pager and imvLogout
        // views that initializeUI looks up.
        super.onCreate(savedInstanceState);
        // Lets AppCompat inflate vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_garment_customer_details);

        loadData();

        initializeUI();

        registerUI();
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_garment_acc_reg));
        garmentSearchByAccNoResult = new GarmentsSearchByAccNoResultDAO().getGarmentsSearchByAccNoResultObject();
        COUNT_EC_VERIFICATION_MAX_TRY = MetaDataProvider.countECVerificationMaxTry;
    }

    private void registerUI() {
        // Header back button hands this activity to goingBack. The back key itself is ignored by
        // onBackPressed below.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(GarmentsCustomerAccountRegistrationActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, GarmentsCustomerAccountRegistrationActivity.this);
            }
        });

        // registerUI runs after initializeUI, so this limit of 1 replaces the 3 set there.
        // ViewPager keeps one page on each side of the current page alive.
        pager.setOffscreenPageLimit(1);
        // All three callbacks are empty. The tab highlight follows the pager through the
        // TabLayoutOnPageChangeListener added in initializeUI.
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
            }

            @Override
            public void onPageSelected(int i) {
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
        // Swiping stays off, so the user moves only through the fragments' done and prev buttons.
        pager.setPagingEnable(false);
    }

    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager);
        tab_layout = (TabLayout) findViewById(R.id.tab_layout);

        // Tab order details, enroll, capture gives indexes 0, 1 and 2, which match the page
        // numbers passed to setCurrentItem throughout this class.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_details)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // A page change selects the tab at the same index, which fires onTabSelected below and
        // restyles the tabs.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        // Swaps each tab label for a TextView so typeface and color can be set. The tab listeners
        // cast getCustomView() to TextView and depend on this loop having run.
        for (int i = 0; i < this.tab_layout.getTabCount(); i++) {

            TabLayout.Tab tab = this.tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // Layout params are read after setCustomView, which has already added the TextView
                // to the tab's view.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());

                // First tab is the selected tab, so if i==0 then set BOLD typeface
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                // Each tab starts in the normal color. Tab 0 is bold but keeps that color until a
                // selection event applies indicator_text_color_bold.
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // When a pager move selects a tab, the setCurrentItem call here receives the position the
        // pager already shows.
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

        // Called with every tab index, 0 to 2.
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

    @Override
    public void onBackPressed() {
        // Back navigation is disabled on this screen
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
     * The adapter gets the fragment manager, the pager and the loaded search result, so
     * garmentSearchByAccNoResult must already be set.
     */
    private void setAdapter() {
        garmentCustomerDetailsPagerAdapter = new FragmentGarmentCustomerDetailsPagerAdapter(getSupportFragmentManager(),
                pager, garmentSearchByAccNoResult);
        pager.setAdapter(garmentCustomerDetailsPagerAdapter);
    }

    /**
     * Copies the stored trace ID and hop count into RequestIDHandler. If that throws, it sets them
     * to "" and 0 instead.
     */
    private void setTraceIDAndHopCountFromOTPResonse() {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceIdFromOTP);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCountFromOTP);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Builds the verification request from the first person's photo ID number and the WSQ form of
     * the fingerprint, then posts it with header, meta and body from the request model creator.
     */
    private void netWorkCallForVerificationByEC() {

        VerifyServiceRequest verifyServiceRequest = new VerifyServiceRequest();
        verifyServiceRequest.setNationalId(garmentSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdNo());
        verifyServiceRequest.setFingerprints(AppUtils.getWSQFingerprintFromFingerprint(fingerprint));
        // The same VerifyServiceRequest object is stored through the DAO and also passed to the
        // body builder below.
        new VerifyServiceRequestDAO().addVerifyServiceRequestToDAO(verifyServiceRequest);

        // With cancelable and autoDismiss both false, the dialog stays until code here dismisses
        // it, and button clicks are handled only by listeners set on it.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_garment_acc_reg))
                .content(getResources().getString(R.string.lbl_dial_ec_verification_request))
                .show();

        // The first person's birth date is reformatted with the two patterns shown, and the result
        // goes into the request body.
        String dateTime = garmentSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getBirthDate();
        String dataOfBirth = AppUtils.getDateStringFromDateString("MMM d, yyyy", "yyyy-MM-dd", dateTime);
        LoggerUtils.d(SUB_TAG, dataOfBirth);

        // Both buttons are disabled while the request runs, so the dialog cannot be acted on until
        // a result or an error arrives.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(GarmentAccountCreationURLS.VERIFY_EC_FINGERPRINT,
                GarmentAccountCreationRequestModelCreator.getHeaderForVerifyECFp(GarmentsCustomerAccountRegistrationActivity.this),
                GarmentAccountCreationRequestModelCreator.getMetaForVerifyECFp(),
                GarmentAccountCreationRequestModelCreator.getBodyForVerifyECFp(dataOfBirth, verifyServiceRequest), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                // Waits 3000 ms before showing the outcome, then re-enables OK and hides the
                // negative button before parsing.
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
                // Shows the message and code in the same dialog, for example msg "Timeout" with
                // code 408 gives "Timeout 408".
                failureDialogue(dialog, msg + " " + errorCode);
            }
        }).execute();

    }

    /**
     * A 200 code shows "Verified By EC" and waits for OK. Only that tap sets "Yes" and the static
     * flag and moves to page 2. Any other code sets "No", moves to page 2 and closes the dialog
     * with no message. A JSON error leaves the user on page 1, where the done button can retry
     * while tries remain.
     */
    private void handleSuccessOfECVerification(MaterialDialog dialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header")
                    .getString("responseCode");

            // The value is discarded, but getString throws JSONException if the key is missing,
            // which sends control to the catch block.
            jsonObject.getJSONObject("header")
                    .getString("responseMessage");

            // The code is compared as a string, ignoring case, so only the text "200" counts as
            // success.
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent("Verified By EC");
                dialog.setTitle(R.string.lbl_garment_acc_reg);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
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
                isEcVerified = "No";
                setSubTitle(getString(R.string.lbl_ec_verified));
                StaticData.isECVerified = false;
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);
                dialog.dismiss();
            }
        } catch (JSONException e) {
            isEcVerified = "No";
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }

    }

    /**
     * Sends the registration with the search result, the three photos, the fingerprint returned by
     * getFingerprintAfterRemoveWQSFingerprint, the operation instruction and isEcVerified, behind
     * the same locked progress dialog as the verification call.
     */
    private void netWorkCallForGarmentCustomerRegistration() {

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_garment_acc_reg))
                .content(getResources().getString(R.string.lbl_dial_account_registration))
                .show();

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // getAOIJson() and isEcVerified are evaluated now, when the request is built, not when the
        // response arrives.
        new AppUtils.AsyncTaskApiCall(GarmentAccountCreationURLS.URL_SAVE_IMAGE_FINGERPRINT_REQUEST,
                GarmentAccountCreationRequestModelCreator.getHeaderForSaveFpAndImageData(GarmentsCustomerAccountRegistrationActivity.this),
                GarmentAccountCreationRequestModelCreator.getMetaForSaveFpAndImageData(),
                GarmentAccountCreationRequestModelCreator.getBodyForSaveFpAndImageData(garmentSearchByAccNoResult, customerPhoto, photoFront,
                        photoBack, AppUtils.getFingerprintAfterRemoveWQSFingerprint(fingerprint), getAOIJson(), isEcVerified), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                // Same 3000 ms delay and button reset as the verification call before the response
                // is parsed.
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
     * Builds an instruction of type "single" for the account oid. It has one mandatory group "A"
     * whose only signatory is the first person, with one signature and one group required.
     */
    private AccountOperationInstruction getAOIJson() {
        AccountOperationInstruction accountOperationInstruction = new AccountOperationInstruction();
        Signatory signatory = new Signatory();

        // With the ID type "PersonId", the ID number below holds the person's oid rather than a
        // document number.
        signatory.setIdType("PersonId");
        signatory.setIdNo(garmentSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPersonOid());
        signatory.setIsSignatureMandatory("Y");
        signatory.setIsExistingCustomer("Y");
        signatory.setName(garmentSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPersonFullName());

        List<Signatory> signatories = new ArrayList<>();
        signatories.add(signatory);

        AccountOperationGroup group = new AccountOperationGroup();
        group.setGroupName("A");
        group.setIsGroupMandatory("Y");
        group.setMinSignaturesRequired(1);
        group.setSignatories(signatories);

        List<AccountOperationGroup> groups = new ArrayList<>();
        groups.add(group);

        accountOperationInstruction.setCsbAccountNo(garmentSearchByAccNoResult.getBody().getAccountResponse().getAccountOid());
        accountOperationInstruction.setOperationInstructionType("single");
        accountOperationInstruction.setMinGroupsRequired(1);
        accountOperationInstruction.setGroups(groups);

        return accountOperationInstruction;
    }

    /**
     * A 200 code shows the server message, or a fallback if it is empty, and waits for OK. Any
     * other code goes to failureDialogue, for example code "500" with an empty message gives "500,
     * Server message not found, please try again!".
     */
    private void handleSuccessOfGarmentCustomerRegistration(MaterialDialog dialog, String result) {


        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header")
                    .getString("responseCode");

            String responseMessage = jsonObject.getJSONObject("header")
                    .getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(AppUtils.isNullOrEmpty(responseMessage) ? "Server message not found, please try again!" : responseMessage);
                dialog.setTitle(R.string.lbl_garment_acc_reg);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        GarmentsSaveFPAndImageResultDAO garmentsSaveFPAndImageResultDAO = new GarmentsSaveFPAndImageResultDAO();
                        // Parses the whole raw response with Gson, HTML escaping off, into
                        // GarmentsSaveFPAndImageResult and stores it through the DAO before the
                        // finish activity opens.
                        garmentsSaveFPAndImageResultDAO.addGarmentsSaveFPAndImageResultToJSON(new GsonBuilder().disableHtmlEscaping().create().fromJson(result, GarmentsSaveFPAndImageResult.class));

                        startActivity(GarmentsCustomerAccountRegistrationActivity.this, GarmentsCustomerAccountRegistrationFinishActivity.class, true);
                        dialog.dismiss();
                    }
                });

            } else {
                failureDialogue(dialog,responseCode + ", " + AppUtils.defaultForNullOrEmpty(responseMessage, "Server message not found, please try again!"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Turns the dialog already on screen into an error message: it stops the progress, shows the
     * text in red and leaves only OK visible, which dismisses the dialog. Called by both requests'
     * error paths and JSON failures.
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
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onGarmentCustomerDetailFragmentListener() {
    }

    @Override
    public void onDoneButtonClicked(View v) {
        // Paging is turned on only around setCurrentItem and then off again, the pattern every
        // page move here follows.
        pager.setPagingEnable(true);
        pager.setCurrentItem(1);
        pager.setPagingEnable(false);
    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(GarmentsCustomerAccountRegistrationActivity.this);
    }

    /**
     * Stores the latest enrollment state, overwriting earlier calls. fingerprint.toString() in the
     * log line means a null fingerprint throws here.
     */
    @Override
    public void onFPCaptured(FingerprintWithWSQ fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
        LoggerUtils.d(SUB_TAG, "fingerprint: " + fingerprint.toString());
        LoggerUtils.d(SUB_TAG, "isFullyEnrolled: " + isFullyEnrolled);
        LoggerUtils.d(SUB_TAG, "isPossibleToEnroll: " + isPossibleToEnroll);

    }

    /**
     * When fully enrolled, it sends a verification request if tries remain and the photo ID type
     * equals "nid", ignoring case, and otherwise goes to page 2. For example, with a maximum of 2
     * the first two taps that reach this check send requests and the third moves on. Otherwise it
     * shows one of two messages.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {

        if (isFullyEnrolled) {

            // The try count is checked before the ID type, and a null photo ID type throws when
            // that check is reached.
            if (COUNT_EC_VERIFICATION_MAX_TRY > countECVerificationTry &&
                    garmentSearchByAccNoResult.getBody().getAccountResponse().getPersonList().get(0).getPhotoIdType().equalsIgnoreCase("nid")) {
                // Incremented before the request starts, so a try that fails or errors still uses
                // up one attempt.
                countECVerificationTry++;
                netWorkCallForVerificationByEC();
            }
            else {
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);
            }

        } else if (isPossibleToEnroll) {
            AppUtils.showMessagebtnOK(GarmentsCustomerAccountRegistrationActivity.this, getResources().getString(R.string.lbl_garment_acc_reg),
                    "Please enroll fingerprint!");
        } else {
            AppUtils.showMessagebtnOK(GarmentsCustomerAccountRegistrationActivity.this, getResources().getString(R.string.lbl_garment_acc_reg),
                    "Not possible to enroll fingerprint, please contact with doer!");
        }
    }

    @Override
    public void onFpEnrolmentPrevButtonClicked(View v) {
        pager.setPagingEnable(true);
        pager.setCurrentItem(0);
        pager.setPagingEnable(false);
    }

    /**
     * Keeps only the latest three strings, replacing any earlier capture.
     */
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
    public void onPhotoCaptureDoneButtonClicked(View v) {
        LoggerUtils.d(SUB_TAG, "onPhotoCaptureDoneButtonClicked()");
        // All three images must be present and non-empty, otherwise the user is asked to capture
        // them and no request is sent.
        if (customerPhoto != null && customerPhoto.length() > 0 &&
                photoFront != null && photoFront.length() > 0 &&
                photoBack != null && photoBack.length() > 0) {
            netWorkCallForGarmentCustomerRegistration();
        } else {
            AppUtils.showMessagebtnOK(GarmentsCustomerAccountRegistrationActivity.this, getResources().getString(R.string.lbl_garment_acc_reg),
                    "Please capture images!");

        }

    }

    @Override
    public void onPhotoCapturePrevButtonClicked(View v) {
        // Returns to the enrollment page. The stored fingerprint and the verification try count
        // are kept.
        pager.setPagingEnable(true);
        pager.setCurrentItem(1);
        pager.setPagingEnable(false);
    }

}
