/*
 * Walks a staff user through finishing a guardian's record when a photo-ID search already returned
 * that person's details, as one step of opening a minor's school account. On creation it reads the
 * saved search request and response, copies them into a Guardian, and uses the response's
 * fingerprint and image flags to build a pager of two or three pages. Each page's fragment reports
 * back through the listener callbacks here. Its done button opens a confirm dialog that posts the
 * guardian to a server endpoint. The reply either moves the pager on or stores the guardian in
 * MinorAccountDAO and opens the minor search screen. The Guardian object is the shared state that
 * every step fills in turn.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.school.models.Guardian;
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
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The four listener interfaces are the only way the pager's fragments talk back here. Each done or
 * next callback below checks its own data and then either shows an alert or starts the matching
 * save request.
 */
public class GuardianCreationForPartialPersonActivity extends BaseActivity implements
        FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener,
        FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener
{
    TabLayout tab_layout_partial_guardian;
    BaseViewPager pager_partial_guardian;
    /**
     * Loaded once from MetaDataProvider; only read for the minimum finger count shown when
     * enrolment cannot be completed.
     */
    private JSONObject fingerprintMetadata;
    private SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    private SearchByPhotoIDResponse searchByPhotoIDResponse;
    Fingerprint fingerprint;
    /**
     * Both flags are overwritten by every onFPCaptured call, so the enrolment done button always
     * judges the most recent capture.
     */
    boolean isFullyEnrolled,isPossibleToEnroll;
    /**
     * These start as empty strings, not null, so validateImageData can trim them even if no photo
     * was ever captured.
     */
    String frontPhoto = "", documentFrontPhoto = "", documentBackPhoto = "";
    /**
     * Defaults to an empty string so validateQr fails cleanly, rather than throwing, when no QR
     * code has been scanned yet.
     */
    String qr = "";
    private Guardian guardian;
    private MinorAccount minorAccount;
    /**
     * Kept as a field because the FP save handler compares the current page with this adapter's
     * getCount to decide whether the flow is finished.
     */
    PartialGuardianPagerAdapter partialProprietorPagerAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guardian_creation_for_partial_person);
        // initializeUI must run before registerUI, because it is the step that looks up the header
        // back and logout views that registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * The back icon asks for confirmation first. A yes opens the photo-ID search screen and
     * finishes this activity, so the guardian built so far is dropped and not stored.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog is neither cancelable nor auto-dismissed, so it only closes through
                // the explicit dismiss calls in the two button callbacks.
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
                                Intent intent = new Intent(GuardianCreationForPartialPersonActivity.this,
                                        SchoolGuardianSearchByPhotoIDActivity.class);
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
                        })
                        .show();
            }
        });
        // userProfile is given the tapped view and this activity; what it shows comes from the
        // base class.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v,GuardianCreationForPartialPersonActivity.this);
            }
        });
    }

    /**
     * Only sets the header texts; the page content is set up in initializeUI.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_school_account));
        setSubTitle(getResources().getString(R.string.lbl_guardian_info));
    }

    /**
     * Builds the Guardian from the saved search, then the tabs and pager. The adapter is created
     * inside setAdapter, which must run after the tab and pager views are found and before the tab
     * loop, because setAdapter is what adds the tabs the loop styles.
     */
    private void initializeUI() {
        // Both objects come from DAOs filled by the earlier search screen. Every getBody() and
        // getPersonDetails() call below assumes that response is present.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        proprietorSearchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        guardian = new Guardian();
        // ID number, issue date and type come from what the user searched with, while name, title,
        // gender, date of birth and mobile come from the server's reply.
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
        // When the response has no person OID, a key is built from the searched ID type and
        // number, joined by a hyphen. For example, type "NID" and number "123" give "NID-123".
        guardian.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid()!=null? searchByPhotoIDResponse.getBody().getPersonOid()
                :proprietorSearchByPhotoIDRequest.getPhotoIDType()+"-"+proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        // The header views are inherited fields from the base class, assigned here so that
        // registerUI can use them.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_partial_guardian = findViewById(R.id.tab_layout_partial_guardian);
        pager_partial_guardian = findViewById(R.id.pager_partial_guardian);
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        // Adds the tabs and sets the adapter, so the tab count read by the loop below depends on
        // the flags in the search response.
        setAdapter();
        // Keeps the tab indicator in step when the pager is moved from code, since every page
        // change in this activity goes through setCurrentItem.
        pager_partial_guardian.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_partial_guardian));

        // Iterate over all tabs and set the custom view
        for (int i = 0; i < tab_layout_partial_guardian.getTabCount(); i++) {
            // Each tab gets its own TextView so its typeface and colour can be changed on
            // selection, which the default tab view does not expose.
            TabLayout.Tab tab = tab_layout_partial_guardian.getTabAt(i);
            if (tab!=null)
            {
                TextView tabTextView = new TextView(this);
                // A new TextView has no layout params until it is attached, so setCustomView must
                // come before the width and height are set.
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width=ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height=ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // The first tab is made bold by hand because it is already selected, and the
                // selection listener is added after this loop, so it never fires for the first
                // tab.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }

        }
        // Selecting a tab moves the pager and styles the tab. The cast to TextView relies on the
        // loop above having set a custom view on every tab.
        tab_layout_partial_guardian.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_partial_guardian.setCurrentItem(tab.getPosition());
                // The selected tab is bold in the bold indicator colour; onTabUnselected puts back
                // the normal typeface and the plain indicator colour.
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
            public void onTabReselected(TabLayout.Tab tab) {}
        });
        // All three indexes are passed whether the layout has two or three tabs. Moving between
        // pages then goes through the setPagingEnable wrap used in the callbacks.
        AppUtils.disableTabs(tab_layout_partial_guardian,0,1,2);
        // There are at most three pages, so a limit of two keeps every page's fragment alive while
        // the pager moves between them.
        pager_partial_guardian.setOffscreenPageLimit(2);
    }

    /**
     * Chooses one of three page layouts from the response flags. Fingerprint "yes" gives KYC and
     * photo capture, image "yes" gives KYC and fingerprint enrolment, and anything else gives all
     * three pages. Any exception is printed and the pager is left without an adapter.
     */
    private void setAdapter() {
        try {
            // This JSON, as a string, becomes the label information for the photo capture page, so
            // the ID type, number and issue date can be shown there.
            JSONObject info = new JSONObject();
            info.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            info.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            info.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            info.put("issuanceDateLabel", "Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();
            // A null flag becomes an empty string, which falls through to the next case. A flag
            // only matches when it equals "yes" ignoring case: "YES" matches, but " yes " does
            // not, because the trim is used only for the length test.
            String fpDataFlag = searchByPhotoIDResponse.getBody().getFpDataFlag()!=null?
                    searchByPhotoIDResponse.getBody().getFpDataFlag():"";
            String imageDataFlag = searchByPhotoIDResponse.getBody().getImageDataFlag()!=null?
                    searchByPhotoIDResponse.getBody().getImageDataFlag():"";
            String isBankCustomer = searchByPhotoIDResponse.getBody().getIsBankCustomer()!=null?
                    searchByPhotoIDResponse.getBody().getIsBankCustomer():"";
            if (fpDataFlag.trim().length() > 0 && (fpDataFlag.compareToIgnoreCase("yes")==0))
            {
                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));

                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partial_guardian.setTabGravity(TabLayout.GRAVITY_FILL);
                // Only in this layout is the list of fingers already enrolled copied to the
                // guardian, since there is no enrolment page to fill it.
                guardian.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
                partialProprietorPagerAdapter = new PartialGuardianPagerAdapter(getSupportFragmentManager(), pager_partial_guardian, info.toString(),personalCustomerModel,
                        fpDataFlag,imageDataFlag,isBankCustomer);
            }
            else if (imageDataFlag.trim().length() > 0 && (imageDataFlag.compareToIgnoreCase("yes")==0))
            {
                // Here the photos the server already holds become the guardian's photos, because
                // this layout has no capture page to supply them.
                guardian.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                guardian.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                guardian.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));

                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));

                tab_layout_partial_guardian.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialGuardianPagerAdapter(getSupportFragmentManager(), pager_partial_guardian, info.toString(),personalCustomerModel,
                        fpDataFlag,imageDataFlag,isBankCustomer);
            }
            else
            {
                // The default layout has three tabs. The five-argument constructor leaves both
                // adapter flags empty, so getItem and getCount also fall to their three-page
                // cases.
                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));

                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));

                tab_layout_partial_guardian.addTab(tab_layout_partial_guardian.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partial_guardian.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialGuardianPagerAdapter(getSupportFragmentManager(), pager_partial_guardian, info.toString(),personalCustomerModel,
                        isBankCustomer);
            }
            // The same assignment serves all three branches; each branch only differs in the tabs
            // it adds and the adapter it builds.
            pager_partial_guardian.setAdapter(partialProprietorPagerAdapter);
        } catch (Exception e) {
            // Reached when any getter chain above throws, for example when the response has no
            // body. The exception is only printed.
            e.printStackTrace();
        }
    }

    /**
     * Copies the person details from the search response into a fresh PersonalCustomerModel for
     * the KYC view page. The QR code is always blank and the fingerprint is always null.
     */
    private PersonalCustomerModel convertBeans() {
        PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
        PersonalCustomerKYC personalCustomerKYC = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture personalCustomerPhotoCapture = new PersonalCustomerPhotoCapture();
        personalCustomerKYC.setCustomerQrCode("");
        personalCustomerKYC.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        personalCustomerKYC.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        personalCustomerKYC.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        personalCustomerKYC.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        personalCustomerKYC.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        personalCustomerKYC.setPhotoID(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        personalCustomerKYC.setPhotoIDType(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());
        // The photo path is set inside its own try, so missing image data leaves it unset without
        // stopping the rest of the model from being returned.
        try {
            personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        personalCustomerModel.setCustomerFingerPrint(null);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        return personalCustomerModel;
    }

    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View v) {
        // Paging is turned on only for this move to the next page and then off again, the same
        // wrap used by every page change in this activity.
        pager_partial_guardian.setPagingEnable(true);
        pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem() + 1);
        pager_partial_guardian.setPagingEnable(false);
    }

    /**
     * Holds the three flags given by setAdapter and builds a fresh fragment for a page each time
     * the pager asks for one. Fragments are passed the shared pager or the customer model they
     * need.
     */
    private class PartialGuardianPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        /**
         * Every field starts as an empty string, so any flag not passed to a constructor counts as
         * "not yes".
         */
        String labelInformation = "";
        String isFp = "";
        String isImage = "";
        String isBankCustomer = "";
        PersonalCustomerModel personalCustomerModel;

        /**
         * Used for the three-page layout; the fingerprint and image flags stay empty on purpose.
         */
        PartialGuardianPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation,
                                    PersonalCustomerModel personalCustomerModel, String isBankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isBankCustomer = isBankCustomer;
            this.personalCustomerModel = personalCustomerModel;
        }
        /**
         * Used for both two-page layouts; the pair of flags decides which second page appears.
         */
        PartialGuardianPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation,
                                    PersonalCustomerModel personalCustomerModel, String fp, String image,String bankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isFp = fp;
            this.isImage = image;
            this.isBankCustomer = bankCustomer;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * Picks the fragment for a page. The fingerprint flag takes precedence over the image
         * flag here, as in setAdapter and getCount. Position 0 shows
         * the KYC view for existing bank customers and the existing-customer detail otherwise.
         */
        @Override
        public Fragment getItem(int position) {
            // The image branch requires the fingerprint flag to be anything but "yes". If both
            // flags are "yes", the fingerprint branch below wins, matching the photo capture tab
            // that setAdapter added.
            if(isImage.trim().length() > 0 && (isImage.compareToIgnoreCase("yes")==0)
                    && !(isFp.trim().length() > 0 && (isFp.compareToIgnoreCase("yes")==0)))
            {
                switch (position) {
                    case 0:
                        // For any page layout, position 0 shows the KYC view only when the bank
                        // customer flag is "yes" ignoring case. An empty or missing flag falls to
                        // the existing-customer detail.
                        if (isBankCustomer.trim().length() > 0 && (isBankCustomer.compareToIgnoreCase("yes")==0))
                            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                        else
                        return new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    default:
                        // Only positions 0 and 1 exist in two-page layouts, so this default is
                        // reached only if the pager asks past getCount.
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }
            else if(isFp.trim().length() > 0 && (isFp.compareToIgnoreCase("yes")==0))
            {
                switch (position) {
                    case 0:
                        if (isBankCustomer.trim().length() > 0 && (isBankCustomer.compareToIgnoreCase("yes")==0))
                            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                        else
                            return new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager,labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }
            else
            {
                // The default three-page order: position 1 is fingerprint enrolment and position 2
                // is photo capture, so the FP save handler moves on to capture rather than
                // finishing.
                switch (position) {
                    case 0:
                        if (isBankCustomer.trim().length() > 0 && (isBankCustomer.compareToIgnoreCase("yes")==0))
                            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                        else
                            return new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    case 2:
                        return new FragmentGenericPhotoCapture(baseViewPager,labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }
        }

        @Override
        public int getCount() {
            // The same flag tests as in getItem. For example, fingerprint "Yes" gives 2,
            // fingerprint "" with image "yes" gives 2, and both empty give 3.
            if(isFp.trim().length() > 0 && (isFp.compareToIgnoreCase("yes")==0))
                return 2;
            else if(isImage.trim().length() > 0 && (isImage.compareToIgnoreCase("yes")==0))
                return 2;
            else
            return 3;
        }
    }

    /**
     * Stores the last captured fingerprint on the guardian again, just before the save request
     * body is built from it.
     */
    private void saveFPData() {
        guardian.setFingerprint(fingerprint);
    }

    /**
     * The enrolment is accepted only when the last capture reported full enrolment; the
     * possible-to-enroll flag is not checked here.
     */
    private boolean checkForFPData() {
        if (isFullyEnrolled) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Called by the enrolment fragment after a capture. The fingerprint may be null and is stored
     * on the guardian as it is.
     */
    @Override
    public void onFPCaptured(@Nullable Fingerprint fingerPrint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerPrint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
        guardian.setFingerprint(fingerPrint);
    }

    /**
     * Three cases in order. Full enrolment goes to the save confirmation. If enrolment is not
     * possible, a dialog shows the minimum finger count and offers a way out. Otherwise an alert
     * asks for all fingerprint details, and the user stays on the page.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if (checkForFPData())
        {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        }
        else if(!isPossibleToEnroll)
        {
            // getString throws if the metadata has no minimum finger count key. The exception is
            // caught and printed, and then no dialog appears at all.
            try
            {
                // The message is a label, the minimum count converted by englisToBangleNumber, and
                // a second label.
                goBackToCaptureFragmentDialog(
                        getString(R.string.lbl_minimum)+" "+AppUtils.englisToBangleNumber(
                                fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers)
                );
            }
            catch(JSONException e){e.printStackTrace();}
        }
        else
        {
            // Reached when enrolment is still possible but not yet complete, so the user can keep
            // capturing on the same page.
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    },R.color.light_red);
        }
    }

    /**
     * The only button leaves for the minor search screen, so the guardian is not saved to the DAO
     * on this path.
     */
    private void goBackToCaptureFragmentDialog(String message)
    {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(message)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)
                    {
                        // Starts the minor search activity through the base class's startActivity
                        // helper, passing true, before closing the dialog.
                        startActivity(GuardianCreationForPartialPersonActivity.this, MinorSearchByBirthRegistrationNumberActivity.class,true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Confirms before posting the fingerprint. Cancel keeps the user on the enrolment page; submit
     * runs the request in the same dialog, which then shows progress and the result.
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
                .onNegative(new MaterialDialog.SingleButtonCallback(){
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which)                                {
                        dialog.dismiss();
                        // Sets the pager to the page it is already on, inside the usual paging
                        // wrap, so it stays where it is.
                        pager_partial_guardian.setPagingEnable(true);
                        pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem());
                        pager_partial_guardian.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * Both buttons are disabled before the request starts, so a second tap cannot send it twice.
     * The body combines the guardian with the role lookup response and the role ID, each read from
     * its own DAO.
     */
    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_FP_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianFP(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianFP(),
                MinorAccountRequestCreator.getBodyForSaveGuardianFP(guardian,
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSaveGuardianFPSuccess(dialog, result);
            }@Override
            public void onError(String msg, int errorCode) {
                // A transport error uses page 1 as the return page, which is the enrolment page in
                // both layouts that contain one.
                failureDialog(dialog, msg + " " + errorCode, 1);
            }
        }).execute();
    }

    /**
     * The reply must have a header object with responseCode and responseMessage; if either is
     * missing, the JSON exception goes to the failure dialog. Code "200" shows the message with an
     * OK button, "401" goes to gotoLoginPage, and any other code is shown as a failure.
     */
    private void handleSaveGuardianFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200")==0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Setting a listener on the action button replaces the builder's positive
                // callback, so this OK no longer starts another save request.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Finishes only when enrolment was the last page. In the image layout,
                        // page 1 of a count of 2 is last, so the guardian is stored and the minor
                        // search opens. In the three-page layout, 1 is not 3 minus 1, so the pager
                        // moves to the capture page.
                        if (pager_partial_guardian.getCurrentItem() == partialProprietorPagerAdapter.getCount() - 1) {
                            saveGuardianInfoInDAO();
                            startActivity(GuardianCreationForPartialPersonActivity.this, MinorSearchByBirthRegistrationNumberActivity.class,true);
                        } else {
                            pager_partial_guardian.setPagingEnable(true);
                            pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem() + 1);
                            pager_partial_guardian.setPagingEnable(false);
                        }
                    }
                });
            } else if(responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(dialog,this,responseMessage);
            } else {
                // A failure returns to the page that was showing, so the user can try again there.
                failureDialog(dialog, responseMessage, pager_partial_guardian.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partial_guardian.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Called by the capture fragment. These three values stay only in fields until the next button
     * copies them to the guardian.
     */
    @Override
    public void onPhotoCaptured(String customerPhotoFront, String documentFrontPhoto, String documentBackPhoto) {
        frontPhoto = customerPhotoFront;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;
    }

    /**
     * All three images must be non-blank after trimming. Only then are they copied to the guardian
     * and the save confirmation shown.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        if (validateImageData()) {
            saveImageData();
            saveGuardianImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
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
     * For example, a front photo and a document front with a blank document back gives false, and
     * the alert asks for all image details.
     */
    private boolean validateImageData() {
        return this.frontPhoto.trim().length() > 0 && this.documentBackPhoto.trim().length() > 0 &&
                this.documentFrontPhoto.trim().length() > 0;
    }

    /**
     * Same confirm-then-submit pattern as the fingerprint save, but cancel only closes the dialog
     * and leaves the pager alone.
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
                    }
                })
                .show();
    }

    private void saveGuardianImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // Both buttons are hidden during this request rather than disabled; failureDialog makes
        // the positive button visible again.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_IMAGE_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianImage(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianImage(),
                MinorAccountRequestCreator.getBodyForSaveGuardianImage(guardian,
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSaveImageDataSuccess(dialog, result);
            }@Override
            public void onError(String msg, int errorCode) {
                // On a transport error, the user goes back to whichever page is showing.
                failureDialog(dialog, msg + " " + errorCode, pager_partial_guardian.getCurrentItem());
            }
        }).execute();
    }

    /**
     * Unlike the fingerprint handler, a "200" here does not wait for the OK press. It stores the
     * guardian and opens the minor search screen at once, because photo capture is always the last
     * page in the layouts that have it.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200")==0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Everything the earlier steps put on the guardian is saved at this point,
                // including the photos that saveImageData just set.
                saveGuardianInfoInDAO();
                startActivity(this, MinorSearchByBirthRegistrationNumberActivity.class,true);
            } else if(responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(dialog,this,responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_partial_guardian.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partial_guardian.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Wraps the guardian in a new MinorAccount and hands it to MinorAccountDAO, so the next screen
     * can pick it up from there.
     */
    private void saveGuardianInfoInDAO() {
        minorAccount = new MinorAccount();
        minorAccount.setGuardian(guardian);
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    /**
     * Turns any progress dialog into an error view with red text and a single OK button. OK closes
     * it and moves the pager to the given page, inside the usual paging wrap.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage, int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        // The content text colour is changed on the view itself, so the red stays for this dialog
        // until it is dismissed.
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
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

    /**
     * Each scan overwrites both the field that validateQr checks and the QR code on the guardian.
     */
    @Override
    public void onExistingCustomerDetailFragmentInteraction(String qr) {
        this.qr = qr;
        guardian.setCustomerQrCode(qr);
    }

    /**
     * At least five characters after trimming. For example, "  ab12 " trims to "ab12", which has
     * four characters and is rejected.
     */
    private boolean validateQr() {
        return qr.trim().length() >= 5;
    }

    /**
     * A valid QR code goes to the confirm dialog that saves the guardian as a customer; otherwise
     * an alert asks for a proper QR card scan.
     */
    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View v) {
        if(validateQr())
            dialogForSaveCustomerDetailNetworkCall();
        else
        {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_scan_proper_qr_card),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    },R.color.light_red);
        }

    }

    /**
     * Shown from the existing-customer page. Submit runs networkCall in this same dialog, and
     * cancel only closes it.
     */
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
                })
                .show();
    }

    /**
     * Posts the guardian as an "INDIVIDUAL" customer. Both buttons are disabled while the request
     * runs, and any transport error returns the user to page 0.
     */
    private void networkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_SAVE_GUARDIAN_AS_CUSTOMER,
                MinorAccountRequestCreator.getHeaderForSaveGuardianAsCustomer(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianAsCustomer(),
                MinorAccountRequestCreator.getBodyForSaveGuardianAsCustomer(
                        guardian,
                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                        .getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                "INDIVIDUAL"),new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSuccessfullSaveCustomerDetail(dialog, result);
            }@Override
            public void onError(String msg, int errorCode) {
                failureDialog(dialog, msg + " " + errorCode, 0);
            }
        }).execute();
    }

    /**
     * On "200" the OK press moves from the detail page to the next page. "401" goes to
     * gotoLoginPage, and any other code or bad JSON sends the user back to page 0.
     */
    private void handleSuccessfullSaveCustomerDetail(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200")==0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Overrides the positive callback so that OK moves the pager on instead of sending
                // the request again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager_partial_guardian.setPagingEnable(true);
                        pager_partial_guardian.setCurrentItem(pager_partial_guardian.getCurrentItem() + 1);
                        pager_partial_guardian.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")){
                gotoLoginPage(dialog,this,responseMessage);
            } else {
                failureDialog(dialog, responseMessage, 0);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    /**
     * Cancelling on the existing-customer page is handed to the base class's cancelOperation.
     */
    @Override
    public void onExistingCustomerDetailCancelButtonClicked(View v)
    {
        cancelOperation(this);
    }
}
