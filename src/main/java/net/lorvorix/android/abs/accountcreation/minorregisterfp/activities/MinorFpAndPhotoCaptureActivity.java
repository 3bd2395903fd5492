/*
 * Runs the minor account registration flow across three pager pages: the minor's details,
 * fingerprint enrollment and photo capture. The pager and tabs are built from the search result
 * loaded at creation. The page fragments report back through the listener callbacks, which store
 * the fingerprint, enrollment flags and photos in fields and move the pager forward or back.
 * Leaving the fingerprint page may first send an EC verification request, and its outcome sets the
 * isEcVerified flag that is later sent with registration. The photo page's done button sends the
 * registration request, and a successful response, once the user acknowledges it, is stored and
 * the finish screen is opened.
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

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentAccountCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResult;
import net.lorvorix.android.abs.accountcreation.garments.registeredfp.models.GarmentsSaveFPAndImageResultDAO;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.adapter.MinorFpAndPhotoCapturePagerAdapter;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentMinorDetailView;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentMinorFingerprintEnrollment;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.fragments.FragmentMinorPhotoCapture;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.GuardianPersonInfo;
import net.lorvorix.android.abs.accountcreation.minorregisterfp.models.MinorAccountRequestModel;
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
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Both network flows share one pattern. A non-cancelable progress dialog with disabled buttons is
 * shown, the call runs through AppUtils.AsyncTaskApiCall, and the same dialog is later turned into
 * a success or failure message, so each request owns its own dialog instance.
 */
public class MinorFpAndPhotoCaptureActivity
        extends BaseActivity
        implements
        FragmentMinorDetailView.OnMinorDetailFragmentInteractionListener,
        FragmentMinorFingerprintEnrollment.OnFingerprintInteractionListener,
        FragmentMinorPhotoCapture.OnFragmentPhotoCaptureListener {

    private final static String SUB_TAG = MinorFpAndPhotoCaptureActivity.class.getSimpleName();
    /**
     * Upper bound on EC verification requests, read from MetaDataProvider in loadData. Once
     * countECVerificationTry has reached it, the fingerprint page's done button moves on without
     * verifying.
     */
    private int COUNT_EC_VERIFICATION_MAX_TRY;
    /**
     * Starts at zero and is only ever incremented, once per EC request sent; it is never reset
     * while the activity lives. With a limit of 2, the first two fully enrolled done clicks for an
     * NID guardian each send a request, and the third goes straight to the photo page.
     */
    private int countECVerificationTry;
    /**
     * Sent as text in the registration body. It becomes "Yes" only when the user confirms a
     * successful EC response, and a failed or unparsable response sets it back to "No".
     */
    private String isEcVerified = "No";

    private View header;

    private LinearLayout imvLogout;
    private TabLayout tabLayout;
    private MinorFpAndPhotoCapturePagerAdapter pagerAdapter;
    private BaseViewPager pager;

    /**
     * Loaded from its DAO in loadData. The guardian-based steps all read the first entry of its
     * guardian list, so that list must hold at least one element.
     */
    private MinorSearchByAccNoResult minorSearchByAccNoResult;
    /**
     * The latest values from onFPCaptured. Until the enrollment fragment reports, they stay null
     * and false, so the done button then shows the "not possible" message.
     */
    private FingerprintWithWSQ fingerprint;
    private boolean isFullyEnrolled;
    private boolean isPossibleToEnroll;

    /**
     * Set by onPhotoCapture; registration needs customerPhoto and photoFront to be non-empty.
     */
    private String customerPhoto;
    private String photoFront;
    private String photoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order below matters. loadData fills in the search result and the try limit,
        // initializeUI finds the views, and registerUI needs both to build the pager adapter and
        // attach listeners.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_fp_and_photo_capture);
        loadData();
        initializeUI();
        registerUI();
    }

    private void registerUI() {
        // imvBackInNewHeader is assigned in initializeUI, which must run first or this line
        // throws.
        imvBackInNewHeader.setOnClickListener(v -> goingBack(MinorFpAndPhotoCaptureActivity.this));
        imvLogout.setOnClickListener(view -> userProfile(view, MinorFpAndPhotoCaptureActivity.this));

        // The adapter receives the pager itself and the search result, so the result must already
        // be loaded here.
        pagerAdapter = new MinorFpAndPhotoCapturePagerAdapter(
                getSupportFragmentManager(),
                pager,
                minorSearchByAccNoResult);

        pager.setAdapter(pagerAdapter);

        // Keeps the tab strip following the pager when a button changes the page. The tab listener
        // below does the reverse, setting the pager page from a selected tab.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.lbl_minor_details)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.lbl_tab_title_minor_enroll)));
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.lbl_tab_title_minor_capture)));
        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Each tab's label is replaced with a TextView so its size, colour and weight can be set.
        // Tab 0 starts bold because it is the tab shown first.
        for (int i = 0; i < tabLayout.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);

                tab.setCustomView(tabTextView);
                // Layout params are read only after setCustomView, which attaches the TextView to
                // the tab and gives it params. A freshly created TextView has none, so reading
                // them earlier would throw.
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
        // Selection switches both weight and colour. The casts rely on every tab carrying the
        // custom TextView set in the loop above; a tab without one would fail on a null custom
        // view.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
                TextView text = ((TextView) tab.getCustomView());
                text.setTypeface(null, Typeface.BOLD);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = ((TextView) tab.getCustomView());
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // disableTabs is called for all three indices, 0 to 2, and paging is switched off. Page
        // changes then come from the button callbacks, which enable paging only around
        // setCurrentItem.
        AppUtils.disableTabs(tabLayout, 0, 1, 2);
        // A limit of 3 exceeds the two neighbours any of the three pages can have, so every page
        // stays within the retained range while the user moves between them.
        pager.setOffscreenPageLimit(3);
        pager.setPagingEnable(false);
    }

    private void initializeUI() {
        // The back and logout views are looked up inside the included header rather than in the
        // whole layout.
        header = findViewById(R.id.minor_fp_capture_header);
        imvLogout = header.findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = header.findViewById(R.id.imvBackInNewHeader);
        tabLayout = findViewById(R.id.minor_tab_layout);
        pager = findViewById(R.id.minor_pager);
    }

    private void loadData() {
        // Reads the search result stored earlier through MinorSearchByAccNoResultDAO, and the EC
        // retry limit from MetaDataProvider.
        setTitle(getResources().getString(R.string.lbl_minor_acc_reg));

        minorSearchByAccNoResult = new MinorSearchByAccNoResultDAO().getMinorSearchByAccNoResultObject();
        COUNT_EC_VERIFICATION_MAX_TRY = MetaDataProvider.countECVerificationMaxTry;
    }

    @Override
    public void onGarmentCustomerDetailFragmentListener() {

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only forwards to the superclass; no request code is handled here.
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDoneButtonClicked(View v) {
        // Moves from the details page to the fingerprint page. Paging is switched on just for the
        // setCurrentItem call and then off again, the same pattern every navigation callback here
        // uses.
        pager.setPagingEnable(true);
        pager.setCurrentItem(1);
        pager.setPagingEnable(false);
    }

    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(this);
    }

    @Override
    public void onFPCaptured(
            FingerprintWithWSQ fp,
            boolean isFullyEnrolled,
            boolean isPossibleToEnroll
    ) {
        // Each call overwrites the previous capture. fp must not be null, since its toString is
        // logged.
        this.fingerprint = fp;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
        LoggerUtils.d(SUB_TAG, "fingerprint: " + fp.toString());
        LoggerUtils.d(SUB_TAG, "isFullyEnrolled: " + isFullyEnrolled);
        LoggerUtils.d(SUB_TAG, "isPossibleToEnroll: " + isPossibleToEnroll);
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // There are three outcomes. A fully enrolled fingerprint either goes to EC verification or
        // to the photo page; otherwise one of two messages is shown, depending on whether
        // enrollment is still possible.
        if (isFullyEnrolled) {
            // Verification is tried only while tries remain and the first guardian's photo ID type
            // is "nid" in any letter case, such as "NID". Any other ID type, or a used-up limit,
            // goes straight to the photo page and leaves isEcVerified as it is.
            if (COUNT_EC_VERIFICATION_MAX_TRY > countECVerificationTry && minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPhotoIdType().equalsIgnoreCase("nid")) {
                // The try is counted before the request is sent, so a call that fails or errors
                // still uses it up.
                countECVerificationTry++;
                netWorkCallForVerificationByEC();
            } else {
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);
            }
        } else if (isPossibleToEnroll) {
            AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_garment_acc_reg), "Please enroll fingerprint!");
        } else {
            AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_garment_acc_reg), "Not possible to enroll fingerprint, " +
                    "please contact with doer!");
        }
    }

    /**
     * Sends the first guardian's ID number and the WSQ form of the captured fingerprint for EC
     * verification. The request is also stored through VerifyServiceRequestDAO before sending.
     */
    private void netWorkCallForVerificationByEC() {
        VerifyServiceRequest verifyServiceRequest = new VerifyServiceRequest();
        verifyServiceRequest.setNationalId(minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPhotoIdNo());
        verifyServiceRequest.setFingerprints(AppUtils.getWSQFingerprintFromFingerprint(fingerprint));
        new VerifyServiceRequestDAO().addVerifyServiceRequestToDAO(verifyServiceRequest);

        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_garment_acc_reg))
                .content(getResources().getString(R.string.lbl_dial_ec_verification_request))
                .show();

        // The guardian's birth date is reformatted with the two patterns given and passed in the
        // body alongside the request.
        String date = AppUtils.getDateStringFromDateString("MMM d, yyyy", "yyyy-MM-dd",
                minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianBirthDate());
        LoggerUtils.d(SUB_TAG, date);

        // Progress runs while both buttons are disabled, so the non-cancelable dialog cannot be
        // closed until the result or error handling re-enables them.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURLs.VERIFY_EC_FINGERPRINT,
                GarmentAccountCreationRequestModelCreator.getHeaderForVerifyECFp(this),
                GarmentAccountCreationRequestModelCreator.getMetaForVerifyECFp(),
                GarmentAccountCreationRequestModelCreator.getBodyForVerifyECFp(date, verifyServiceRequest),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Results are handled three seconds after they arrive. OK is enabled and
                        // progress stopped before the response is parsed, so both success and
                        // failure reuse this open dialog.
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
                        // Errors go straight to the failure text: message "Timeout" with code 408
                        // shows "Timeout 408".
                        failureDialogue(dialog, msg + " " + errorCode);
                    }
                }
        );
        asyncTaskApiCall.execute();
    }

    @Override
    public void onFpEnrolmentPrevButtonClicked(View v) {
        // Back to the details page; the captured fingerprint and flags stay in their fields.
        pager.setPagingEnable(true);
        pager.setCurrentItem(0);
        pager.setPagingEnable(false);
    }

    @Override
    public void onPhotoCapture(String customerPhoto, String photoFront, String photoBack) {
        // Each call replaces all three stored images, whatever values are passed.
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
        // customerPhoto and photoFront must both be non-null and non-empty; photoBack is not
        // checked.
        if (customerPhoto != null && customerPhoto.length() > 0 && photoFront != null && photoFront.length() > 0) {
            netWorkCallForMinorRegistration();
        } else {
            AppUtils.showMessagebtnOK(this, getResources().getString(R.string.lbl_garment_acc_reg), "Please capture images!");
        }
    }

    /**
     * Builds the registration body from the search result, the photos, the fingerprint with its
     * WSQ data removed, the single-signatory operation instruction and isEcVerified, then posts
     * it. The dialog follows the same disabled-then-reused pattern as the EC request.
     */
    private void netWorkCallForMinorRegistration() {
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

        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            body = MinorAccountRequestModel.saveMinorFpAndImageDataBody(
                    minorSearchByAccNoResult,
                    customerPhoto,
                    photoFront,
                    AppUtils.getFingerprintAfterRemoveWQSFingerprint(fingerprint),
                    getAOIJson(),
                    isEcVerified
            );
        } catch (IllegalStateException e) {
            failureDialogue(dialog, e.getMessage());
            return;
        }

        AppUtils.AsyncTaskApiCall asyncTaskApiCall = new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURLs.URL_SAVE_IMAGE_FINGERPRINT_REQUEST,
                MinorAccountRequestModel.SaveFpAndImageDataHeader(this),
                MinorAccountRequestModel.saveFpAndImageDataMeta(),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // Same delayed handling as the EC call. The dialog is re-enabled and
                        // progress stopped before handleSuccessOfMinorRegistration decides between
                        // success and failure.
                        new Handler().postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                                dialog.stopAnimProgress();
                                handleSuccessOfMinorRegistration(dialog, result);
                            }
                        }, 3000);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogue(dialog, msg + " " + errorCode);
                    }
                }
        );
        asyncTaskApiCall.execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage, and only "200" counts as success. A
     * missing header or key, or text that is not JSON, throws JSONException and is shown as a
     * failure.
     */
    private void handleSuccessOfECVerification(MaterialDialog dialog, String result) {
        try {
            JSONObject object = new JSONObject(result);
            String responseCode = object.getJSONObject("header").getString("responseCode");
            String responseMessage = object.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent("Verified By EC");
                dialog.setTitle(R.string.lbl_garment_acc_reg);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The verified state is recorded only when the user taps OK. Setting isEcVerified,
                // the subtitle and StaticData.isECVerified, and moving to the photo page, all
                // happen in this click.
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
                // A rejected verification resets the flag, so an earlier success no longer counts
                // in the registration body.
                isEcVerified = "No";
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            isEcVerified = "No";
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Builds an instruction of type "single" with one mandatory group "A" that needs one
     * signature. Its only signatory is the first guardian, identified by person ID and marked as
     * an existing customer whose signature is required. The account number comes from the
     * account's oid.
     */
    private AccountOperationInstruction getAOIJson() {
        AccountOperationInstruction accountOperationInstruction = new AccountOperationInstruction();
        Signatory signatory = new Signatory();
        signatory.setIdType("PersonId");
        signatory.setIdNo(minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPersonId());
        signatory.setIsSignatureMandatory("Y");
        signatory.setIsExistingCustomer("Y");
        signatory.setName(minorSearchByAccNoResult.getBody().getAccountResponse().getGuardianPersonList().get(0).getGuardianPersonFullName());
        List<Signatory> signatories = new ArrayList<>();
        signatories.add(signatory);
        AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
        accountOperationGroup.setGroupName("A");
        accountOperationGroup.setIsGroupMandatory("Y");
        accountOperationGroup.setMinSignaturesRequired(1);
        accountOperationGroup.setSignatories(signatories);
        List<AccountOperationGroup> groups = new ArrayList<>();
        groups.add(accountOperationGroup);
        accountOperationInstruction.setCsbAccountNo(minorSearchByAccNoResult.getBody().getAccountResponse().getAccountOid());
        accountOperationInstruction.setOperationInstructionType("single");
        accountOperationInstruction.setMinGroupsRequired(1);
        accountOperationInstruction.setGroups(groups);

        return accountOperationInstruction;
    }

    /**
     * A "200" response shows the server message, or a fallback text when that is null or empty,
     * and waits for OK. Any other code is shown with the code first: "409" with "Duplicate entry"
     * gives "409, Duplicate entry".
     */
    private void handleSuccessOfMinorRegistration(MaterialDialog dialog, String result) {
        try {
            JSONObject object = new JSONObject(result);
            String responseCode = object.getJSONObject("header").getString("responseCode");
            String responseMessage = object.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(!AppUtils.isNullOrEmpty(responseMessage) ? responseMessage : "Server message not found, please try again!");
                dialog.setTitle(R.string.lbl_garment_acc_reg);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The raw response is parsed into the result model only when OK is tapped,
                        // with HTML escaping off. It is stored through its DAO before the finish
                        // activity is started.
                        GarmentsSaveFPAndImageResult garmentsSaveFPAndImageResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, GarmentsSaveFPAndImageResult.class);

                        new GarmentsSaveFPAndImageResultDAO().addGarmentsSaveFPAndImageResultToJSON(garmentsSaveFPAndImageResult);
                        MinorFpAndPhotoCaptureActivity.this.startActivity(MinorFpAndPhotoCaptureActivity.this, MinorAccountRegistrationFinishActivity.class, true);
                        dialog.dismiss();
                    }
                });
            } else {
                failureDialogue(dialog, responseCode + ", " + AppUtils.defaultForNullOrEmpty(responseMessage, "Server message not found, please try again!"));
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Turns a progress dialog into an error message: it stops progress, shows msg in red, and
     * leaves only an enabled OK that dismisses the dialog. It changes no flow state, so the user
     * stays on the current page and can press done again.
     */
    public void failureDialogue(MaterialDialog dialog, String msg) {
        LoggerUtils.d(SUB_TAG, "failureDialogue()");
        dialog.stopAnimProgress();
        dialog.getContentView().setText(msg);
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
    public void onPhotoCapturePrevButtonClicked(View v) {
        // Back from the photo page to the fingerprint page; the stored photos are kept.
        pager.setPagingEnable(true);
        pager.setCurrentItem(1);
        pager.setPagingEnable(false);
    }
}
