/*
 * Runs the guardian step of minor account creation for a person returned by a photo-ID search,
 * reading the stored search request and response to seed a Guardian object. From the response
 * flags it builds a two- or three-page pager whose pages are the KYC or QR detail view,
 * fingerprint enrollment and photo capture. Each page's fragment reports back through the listener
 * methods here; the activity validates the data, asks for confirmation, posts it with
 * AppUtils.AsyncTaskApiCall and moves the pager on. The guardian, captured photos, fingerprint
 * flags and QR string are shared across these callbacks, and the finishing branches store the
 * guardian in MinorAccountDAO before opening MinorSearchByBirthRegistrationNumberActivity.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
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
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentExistingCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
import net.lorvorix.android.abs.accountcreation.minor.models.Guardian;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all four page fragments, so page navigation and server calls happen
 * here and not in the fragments.
 */
public class GuardianCreationForPartialPersonActivity extends BaseActivity implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener, FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    /**
     * Swiping is kept off; pages change only inside this class, wrapped in setPagingEnable(true)
     * and setPagingEnable(false).
     */
    BaseViewPager pager_partial_guardian;
    TabLayout tab_layout_partial_guardian;

    /**
     * Loaded from its DAO in initializeUI; its body supplies person details, the fingerprint,
     * image and bank-customer flags, and image data.
     */
    private SearchByPhotoIDResponse searchByPhotoIDResponse;
    /**
     * The photo-ID request used for the search; its type, number and issuance date go into the
     * guardian and the photo-capture labels.
     */
    private SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;

    PartialGuardianPagerAdapter partialProprietorPagerAdapter;

    /**
     * Built in initializeUI and then filled in by the page callbacks; the same object is
     * serialized into every save request and finally stored in MinorAccountDAO.
     */
    private Guardian guardian;

    /**
     * Set by onFPCaptured; isFullyEnrolled and isPossibleToEnroll decide which branch
     * onFpEnrolmentDoneButtonClicked takes.
     */
    Fingerprint fingerprint;
    boolean isFullyEnrolled;
    boolean isPossibleToEnroll;

    /**
     * Read only for the "noOfMinimumFingerForFPEnrollment" value shown when enrollment is not
     * possible.
     */
    private JSONObject fingerprintMetadata;

    /**
     * Replaced by a fresh MinorAccount each time saveGuardianInfoInDAO runs.
     */
    private MinorAccount minorAccount;


    /**
     * These start as empty strings so validateImageData can call trim() before any photo has been
     * captured and simply fail.
     */
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";
    /**
     * Filled by onExistingCustomerDetailFragmentInteraction; the empty start fails validateQr
     * until a code arrives.
     */
    String qr = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before registerUI because it looks up the header views that
        // registerUI attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_creation_for_partial_person);

        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // Leaving asks for confirmation first; Yes opens the photo-ID search screen and finishes
        // this activity, discarding what has been collected here.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(GuardianCreationForPartialPersonActivity.this)
                        .title(getResources().getString(R.string.lbl_going_back))
                        .titleColor(getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(getResources().getString(R.string.lbl_going_back_message))
                        .contentColor(getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(getResources().getString(R.string.lbl_yes))
                        .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                        .negativeText(getResources().getString(R.string.lbl_no))
                        .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                Intent intent = new Intent(GuardianCreationForPartialPersonActivity.this, GuardianSearchByPhotoIDActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }).show();
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, GuardianCreationForPartialPersonActivity.this);
            }
        });

    }

    /**
     * Only sets the header title and subtitle; no data is loaded here.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getResources().getString(R.string.lbl_guardian_info));
    }

    private void initializeUI() {
        // Both objects come from the DAOs filled by the earlier search screen, and everything
        // below dereferences their bodies without null checks.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        proprietorSearchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        guardian = new Guardian();
        // Photo-ID fields are taken from the request the user typed, not from the response's
        // person details, while name, title, gender, date of birth and mobile number come from the
        // response.
        guardian.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        guardian.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        guardian.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
        guardian.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(guardian.getName(), 11); // the fingerprint screen's subtitle
        guardian.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        guardian.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        guardian.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        guardian.setIntroducer("");
        guardian.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        guardian.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        // Without a server person OID the request's type and number are joined with a dash, so
        // type "T" and number "123" give "T-123".
        guardian.setPersonOid(((searchByPhotoIDResponse.getBody().getPersonOid() != null) ? searchByPhotoIDResponse.getBody().getPersonOid() : proprietorSearchByPhotoIDRequest.getPhotoIDType() + "-" + proprietorSearchByPhotoIDRequest.getPhotoIDNumber()));


        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);

        tab_layout_partial_guardian = (TabLayout) findViewById(R.id.tab_layout_partial_guardian);
        pager_partial_guardian = (BaseViewPager) findViewById(R.id.pager_partial_guardian);
        // Loaded before setAdapter and kept for the enrollment failure message.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();


        // setAdapter adds the tabs, so it has to come before the loop below that restyles them.
        setAdapter();

        // Keeps the selected tab in step with pager moves made in code, which in turn fires the
        // selection listener below that sets the bold style.
        pager_partial_guardian.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_partial_guardian));

        // Swaps each tab title for a TextView so its typeface and colour can be changed on
        // selection; only the first tab starts bold.
        for (int i = 0; i < tab_layout_partial_guardian.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_partial_guardian.getTabAt(i);


            if (tab != null) {
                final TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // Layout params are read only after setCustomView attaches the TextView to the tab
                // view, which gives it params to change.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18.0f);

                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                if (i == 0)
                    tabTextView.setTypeface(null, Typeface.BOLD);
            }
        }

        // Selection bolds the tab and uses the bold colour, unselection restores normal weight and
        // the plain colour; reselection does nothing.
        tab_layout_partial_guardian.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab currentTab) {
                pager_partial_guardian.setCurrentItem(currentTab.getPosition());

                TextView text = ((TextView) currentTab.getCustomView());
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

        // Tab indexes 0, 1 and 2 are passed, covering the largest page count, so movement goes
        // through the buttons and the pager code instead of tab taps.
        AppUtils.disableTabs(tab_layout_partial_guardian, 0, 1, 2);

        // A limit of 2 keeps every page of a three-page flow alive, so a fragment holding captured
        // data is not recreated while the user is on another page.
        pager_partial_guardian.setOffscreenPageLimit(2);
    }

    /**
     * Chooses the page set from the response flags, adds the matching tab titles and creates the
     * adapter with the same flags, so tab count and adapter count agree.
     */
    private void setAdapter() {
        try {
            // These labels are serialized to a string and handed to FragmentGenericPhotoCapture.
            JSONObject labelInformation = new JSONObject();
            labelInformation.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            labelInformation.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            labelInformation.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformation.put("issuanceDateLabel", "Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();

            // Null flags become empty strings so the trim and compare calls below cannot throw on
            // them.
            String isFp = (searchByPhotoIDResponse.getBody().getFpDataFlag() != null) ? searchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = (searchByPhotoIDResponse.getBody().getImageDataFlag() != null) ? searchByPhotoIDResponse.getBody().getImageDataFlag() : "";
            String isBankCustomer = (searchByPhotoIDResponse.getBody().getIsBankCustomer() != null) ? searchByPhotoIDResponse.getBody().getIsBankCustomer() : "";


            // A flag matches only when its untrimmed text equals "yes" ignoring case, so "YES"
            // matches but " yes" does not. A fingerprint flag of yes is checked first and wins
            // even when the image flag is also yes.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partial_guardian.setTabGravity(TabLayout.GRAVITY_FILL);

                // With fingerprints on record the pages are KYC and photo capture; the existing
                // fingerprint list is copied into the guardian for the save requests.
                guardian.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

                partialProprietorPagerAdapter = new PartialGuardianPagerAdapter(getSupportFragmentManager(), pager_partial_guardian, labelInformation.toString(), personalCustomerModel, isFp, isImage, isBankCustomer);

            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {

                // With stored images the server's photo and both ID sides go straight into the
                // guardian, and the pages are KYC and fingerprint enrollment.
                guardian.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                guardian.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                guardian.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_partial_guardian.setTabGravity(TabLayout.GRAVITY_FILL);

                partialProprietorPagerAdapter = new PartialGuardianPagerAdapter(getSupportFragmentManager(), pager_partial_guardian, labelInformation.toString(), personalCustomerModel, isFp, isImage, isBankCustomer);

            } else {

                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partial_guardian.setTabGravity(TabLayout.GRAVITY_FILL);

                // With neither flag the short constructor leaves isFp and isImage empty, which
                // sends the adapter to its three-page branch: KYC, enrollment, capture.
                partialProprietorPagerAdapter = new PartialGuardianPagerAdapter(getSupportFragmentManager(), pager_partial_guardian, labelInformation.toString(), personalCustomerModel, isBankCustomer);
            }


            pager_partial_guardian.setAdapter(partialProprietorPagerAdapter);


        } catch (Exception e) {
            e.printStackTrace();
        }



    }

    /**
     * Builds the model shown by FragmentCustomerDetailViewKYC from the response's person details,
     * with a blank QR code and no fingerprint.
     */
    private PersonalCustomerModel convertBeans() {
        PersonalCustomerModel customer = new PersonalCustomerModel();

        PersonalCustomerKYC kyc = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture photo = new PersonalCustomerPhotoCapture();

        kyc.setCustomerQrCode("");
        kyc.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        kyc.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        kyc.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        kyc.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        kyc.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        kyc.setPhotoID(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        kyc.setPhotoIDType(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());

        // A failure reading the image data, for example a null image section, is printed and
        // leaves the photo path unset while the rest of the model is still returned.
        try {
            photo.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        customer.setCustomerFingerPrint(null);
        customer.setCustomerKYC(kyc);
        customer.setCustomerPhoto(photo);

        return customer;
    }

    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View v) {
        // Next from the read-only KYC view only advances one page; nothing is sent to the server
        // for that page.
        pager_partial_guardian.setPagingEnable(true);
        pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem() + 1);
        pager_partial_guardian.setPagingEnable(false);
    }

    //    FP
    private void saveFPData() {
        guardian.setFingerprint(fingerprint);
    }

    /**
     * Submission hinges only on full enrollment; isPossibleToEnroll is consulted only when this is
     * false.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        // Keeps the latest capture state so the Done button can decide later; the guardian's
        // fingerprint is updated at once as well.
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;

        guardian.setFingerprint(fingerprint);
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {

        // Three outcomes: fully enrolled asks to save, enrollment impossible explains the minimum
        // finger count and offers to leave, otherwise the user is told to capture all fingers.
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else {

            if (!isPossibleToEnroll) {
                try {
                    // The minimum count comes from the fingerprint metadata and passes through
                    // AppUtils.englisToBangleNumber; if the key is missing the JSONException is
                    // printed and no dialog appears.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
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
     * The dialog cannot be cancelled and has only a positive button, so the only way out is to
     * leave for MinorSearchByBirthRegistrationNumberActivity.
     */
    private void goBackToCaptureFragmentDialog(String msg) {
        new MaterialDialog.Builder(GuardianCreationForPartialPersonActivity.this)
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

                        startActivity(GuardianCreationForPartialPersonActivity.this, MinorSearchByBirthRegistrationNumberActivity.class, true);

                        dialog.dismiss();
                    }

                }).show();
    }




    /**
     * Each button dismisses the dialog itself because it is built with autoDismiss(false), which
     * lets Submit reuse the same dialog for progress and the result.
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
                        // Cancel sets the pager to its current page, leaving the user on the
                        // enrollment page.
                        pager_partial_guardian.setPagingEnable(true);
                        pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem());
                        pager_partial_guardian.setPagingEnable(false);
                    }

                }).show();
    }

    /**
     * Both buttons are disabled while the request runs so it cannot be submitted twice or
     * cancelled mid-flight.
     */
    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        String header = MinorAccountRequestCreator.getHeaderForSaveGuardianFP(this);
        String meta = MinorAccountRequestCreator.getMetaForSaveGuardianFP();
        // The body carries the guardian with its fingerprint plus the stored role-ID enquiry
        // response and the role ID from the stored enquiry request.
        String body = MinorAccountRequestCreator.getBodyForSaveGuardianFP(
                guardian,

                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
        );

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_FP_DATA, header, meta, body, new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSaveGuardianFPSuccess(dialog, result);
            }

            @Override
            public void onError(String errormsg, int code) {
                // A transport error sends the pager to page 1 when the failure dialog's OK is
                // pressed.
                failureDialog(dialog, errormsg + " " + code, 1);
            }
        }).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage; "200" is success, "401" goes to login,
     * any other code or unparsable JSON shows the failure dialog on the current page.
     */
    private void handleSaveGuardianFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                // The dialog now has a single OK button showing the server message; its new click
                // listener decides where to go next.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();

                        // On the last page, for example page 1 of 2 in the image-flag flow, the
                        // guardian is stored and the flow leaves; on an earlier page, as in the
                        // three-page flow, the pager moves on to photo capture.
                        if (pager_partial_guardian.getCurrentItem() == partialProprietorPagerAdapter.getCount() - 1) {
                            saveGuardianInfoInDAO();
                            startActivity(GuardianCreationForPartialPersonActivity.this, MinorSearchByBirthRegistrationNumberActivity.class, true);
                        } else {
                            pager_partial_guardian.setPagingEnable(true);
                            pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem() + 1);
                            pager_partial_guardian.setPagingEnable(false);
                        }
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_partial_guardian.getCurrentItem());
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partial_guardian.getCurrentItem());
            e.printStackTrace();
        }
    }




    //  image data capture

    @Override
    public void onPhotoCaptured(String profilePhotoB64, String photoId1B64, String photoId2B64) {
        // Only stores the latest Base64 strings; they reach the guardian when Next passes
        // validation.
        this.frontPhoto = profilePhotoB64;
        this.documentFrontPhoto = photoId1B64;
        this.documentBackPhoto = photoId2B64;

    }

    /**
     * All three images must be present; they are then copied into the guardian before the
     * confirmation dialog, because the request body is built from the guardian.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        if (validateImageData()) {
            saveImageData();
            saveGuardianImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    private void saveImageData() {
        guardian.setCustomerPhoto(frontPhoto);
        guardian.setPhotoIDFront(documentFrontPhoto);
        guardian.setPhotoIDBack(documentBackPhoto);
    }

    /**
     * True only when the profile photo and both ID sides are non-blank after trimming.
     */
    private boolean validateImageData() {
        if (frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0)
            return true;
        else
            return false;
    }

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
                    }

                }).show();
    }

    private void saveGuardianImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // Here the buttons are hidden rather than disabled; failureDialog makes the positive
        // button visible again.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        String header = MinorAccountRequestCreator.getHeaderForSaveGuardianImage(this);
        String meta = MinorAccountRequestCreator.getMetaForSaveGuardianImage();
        String body = MinorAccountRequestCreator.getBodyForSaveGuardianImage(guardian,

                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
        );


        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_IMAGE_DATA, header, meta, body, new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSaveImageDataSuccess(dialog, result);
            }

            @Override
            public void onError(String errormsg, int code) {
                // Failure leaves the pager on the page where the error occurred.
                failureDialog(dialog, errormsg + " " + code, pager_partial_guardian.getCurrentItem());
            }
        }).execute();
    }

    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            // On "200" the guardian is stored and the next activity is started at once, without
            // waiting for the OK button, which gets no new click listener here.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));


                saveGuardianInfoInDAO();

                startActivity(GuardianCreationForPartialPersonActivity.this, MinorSearchByBirthRegistrationNumberActivity.class, true);

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_partial_guardian.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partial_guardian.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Stores a new MinorAccount holding only this guardian; the later minor screens rely on this
     * stored record.
     */
    private void saveGuardianInfoInDAO() {
        minorAccount = new MinorAccount();
        minorAccount.setGuardian(guardian);
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    /**
     * Turns the running dialog into an error message in red with a single OK button that closes it
     * and moves the pager to currItem.
     */
    private void failureDialog(MaterialDialog dialog, String message, int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(message);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pager_partial_guardian.setPagingEnable(true);
                pager_partial_guardian.setCurrentItem(currItem);
                pager_partial_guardian.setPagingEnable(false);
            }
        });
    }



    @Override
    public void onExistingCustomerDetailFragmentInteraction(String qr) {
        // The QR is kept both for validation and in the guardian, whose copy the save-as-customer
        // request sends.
        this.qr =qr;
        guardian.setCustomerQrCode(qr);
    }

    /**
     * Accepts a QR of at least five characters after trimming, so "1234" is refused and " 12345 "
     * passes.
     */
    private boolean validateQr() {
        return (qr.trim().length() >= 5) ;
    }

    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View v) {
        if (validateQr())
            dialogForSaveCustomerDetailNetworkCall();
        else
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
    }

    private void dialogForSaveCustomerDetailNetworkCall() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_minor_account))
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
                        networkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }

                }).show();
    }

    /**
     * Registers the guardian as an individual customer; the extra "INDIVIDUAL" argument is passed
     * to the request builder with the guardian and role data.
     */
    private void networkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        String header = MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(this);
        String meta = MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer();
        String body = MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(
                guardian,

                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                "INDIVIDUAL"
        );

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER, header, meta, body, new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSuccessfullSaveCustomerDetail(dialog, result);
            }

            @Override
            public void onError(String errormsg, int code) {
                // Errors from this call always return the pager to page 0, where the QR detail
                // page lives.
                failureDialog(dialog, errormsg + " " + code, 0);
            }
        }).execute();
    }

    /**
     * Same header parsing as the other save handlers; on success OK advances one page so the user
     * continues to enrollment or capture.
     */
    private void handleSuccessfullSaveCustomerDetail(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager_partial_guardian.setPagingEnable(true);
                        pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem() + 1);
                        pager_partial_guardian.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // Server-reported failures also go back to page 0 so the QR can be scanned again.
                failureDialog(dialog, responseMessage, 0);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    @Override
    public void onExistingCustomerDetailCancelButtonClicked(View v) {
        // Cancelling from the detail page hands over to BaseActivity.cancelOperation.
        cancelOperation(this);
    }

    /**
     * Creates each page's fragment from the same flag strings setAdapter used to choose tab
     * titles, so page order must stay in step with those titles.
     */
    private class PartialGuardianPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        String labelInformation = "";
        String isFp = "";
        String isImage = "";
        String isBankCustomer = "";

        PersonalCustomerModel personalCustomerModel;

        /**
         * This constructor leaves isFp and isImage empty, which selects the three-page layout in
         * getItem and getCount.
         */
        PartialGuardianPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isBankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isBankCustomer = isBankCustomer;
            this.personalCustomerModel = personalCustomerModel;
        }

        PartialGuardianPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isFp, String isImage, String isBankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.isBankCustomer = isBankCustomer;
            this.personalCustomerModel = personalCustomerModel;

        }

        @Override
        public Fragment getItem(int position) {
            // Image-only flow: the detail page and fingerprint enrollment. Page 0 is the read-only
            // KYC view for bank customers and the QR-based existing-customer detail for everyone
            // else.
            if (!(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) && isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0) ? new FragmentCustomerDetailViewKYC(personalCustomerModel) : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                // Fingerprint flow: the detail page and photo capture, the capture fragment being
                // passed false like the three-page flow.
                switch (position) {
                    case 0:
                        return (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0) ? new FragmentCustomerDetailViewKYC(personalCustomerModel) : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else {
                // No stored biometrics: detail, enrollment and capture, matching the three tab
                // titles added in setAdapter.
                switch (position) {
                    case 0:
                        return (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0) ? new FragmentCustomerDetailViewKYC(personalCustomerModel) : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    case 2:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    // Positions outside the listed cases fall back to the KYC view.
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }
        }


        @Override
        public int getCount() {
            // Uses the same order of tests as setAdapter: a yes fingerprint flag gives 2 pages
            // even when the image flag is also yes, a yes image flag gives 2, anything else gives
            // 3.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                return 2;
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                return 2;
            } else {
                return 3;
            }

        }
    }
}
