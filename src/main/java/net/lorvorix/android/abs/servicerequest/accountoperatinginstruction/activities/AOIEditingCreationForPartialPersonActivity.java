/*
 * Collects the missing parts of a person's record and adds that person as a partner. It starts
 * from a photo-ID search request and response that were saved earlier and builds one Proprietor
 * from them. Flags in that response decide whether the pager shows KYC, fingerprint and photo
 * pages, or only two of them. Fragment callbacks fill the shared proprietor field, and each save
 * goes to the server behind a confirmation dialog. After the last save succeeds, the proprietor is
 * added to the stored Partnership and CorporateAccountDetailActivity opens. Every page change is
 * made in code, with paging switched on only for that move.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import lombok.NonNull;
import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.ProprietorSearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.PartnershipDAO;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.CorporateAccountDetailActivity;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities.ProprietorCreationActivity;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the listener for the KYC, fingerprint-enrollment and photo-capture fragments. Their
 * callbacks write into the fields below, and the button handlers read those fields back.
 */
public class AOIEditingCreationForPartialPersonActivity
        extends BaseActivity
        implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener{

    /**
     * Assigned in initializeUI. setAdapter adds its tabs, one per pager page.
     */
    TabLayout tab_layout_partnership_partial;
    /**
     * Moved only by code in this class, which switches paging on just long enough for each
     * setCurrentItem call.
     */
    BaseViewPager pager_partnership_partial;
    /**
     * Start as empty strings so that validateImageData can trim them before any capture has
     * happened. onPhotoCaptured replaces them.
     */
    String frontPhoto = "", documentFrontPhoto = "", documentBackPhoto = "";
    /**
     * Built in setAdapter. Its getCount tells handleSaveProprietorFPSuccess whether the
     * fingerprint page is the last page.
     */
    PartialProprietorPagerAdapter partialProprietorPagerAdapter;
    /**
     * Loaded from its DAO in initializeUI, and read again in setAdapter and convertBeans for
     * flags, stored images and person details.
     */
    private ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
    private ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    /**
     * The one record that this screen fills in. The callbacks add the fingerprint and photos to
     * it, both save requests send it, and saveProprietorInfoInDAO stores it.
     */
    private Proprietor proprietor;
    /**
     * Set only by onFPCaptured. Both booleans stay false until the first capture, so an early Done
     * press takes the minimum-fingers branch.
     */
    Fingerprint fingerprint;
    boolean isFullyEnrolled, isPossibleToEnroll;
    /**
     * Read in onFpEnrolmentDoneButtonClicked for the "noOfMinimumFingerForFPEnrollment" count.
     */
    private JSONObject fingerprintMetadata;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership_creation_for_partial_person);

        // initializeUI must run before registerUI, because initializeUI assigns the header views
        // that registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The back button asks for confirmation first. autoDismiss is false, so each button
        // callback has to dismiss the dialog itself.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(AOIEditingCreationForPartialPersonActivity.this)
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
                                // On Yes the activity finishes. The proprietor reaches the
                                // partnership store only through saveProprietorInfoInDAO, so
                                // anything collected here that it has not stored is dropped.
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // No only closes the dialog and leaves the pager where it was.
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tapped view and this activity to the inherited userProfile.
                userProfile(v, AOIEditingCreationForPartialPersonActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_partnership_account));
        setSubTitle(getResources().getString(R.string.lbl_partner_info));
    }

    private void initializeUI() {
        // Both objects come from earlier steps through their DAOs. The photo-ID fields of the new
        // proprietor are copied from the request, and the personal fields from the response.
        proprietorSearchByPhotoIDResponse = new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject();
        proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO().getProprietorSearchByPhotoIDRequestObject();
        proprietor = new Proprietor();
        proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());

        // Assumes the stored response has a body with person details. Every
        // getBody().getPersonDetails() chain in this class depends on that.
        proprietor.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        proprietor.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        proprietor.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        proprietor.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        proprietor.setIntroducer("");
        // The QR code is taken from the stored business KYC information, not from the person's
        // search result.
        proprietor.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
        proprietor.setMobileNumber(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        proprietor.setCustomerState(proprietorSearchByPhotoIDResponse.getBody().getPersonState());
        proprietor.setFpDataState(proprietorSearchByPhotoIDResponse.getBody().getFpDataState());
        // Falls back to the ID type and number joined by a dash when the response has no person
        // OID. For example, type "NID" with number "123" becomes "NID-123".
        proprietor.setPersonOid(proprietorSearchByPhotoIDResponse.getBody().getPersonOid() != null? proprietorSearchByPhotoIDResponse.getBody().getPersonOid() : proprietorSearchByPhotoIDRequest.getPhotoIDType() + "-" + proprietorSearchByPhotoIDRequest.getPhotoIDNumber());

        // These header views get their click listeners in registerUI.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        tab_layout_partnership_partial = findViewById(R.id.tab_layout_partnership_partial);
        pager_partnership_partial = findViewById(R.id.pager_partnership_partial);
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // setAdapter adds the tabs, so it must run before the loop below, which walks getTabCount.
        setAdapter();

        // Keeps the tab indicator in step when the pager moves, including moves made in code.
        pager_partnership_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_partnership_partial));
        // Replaces each tab's label with a TextView so that the selection listener below can
        // switch its weight and colour.
        for (int i = 0; i < tab_layout_partnership_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_partnership_partial.getTabAt(i);
            if (tab != null) {
                TextView textView = new TextView(this);
                tab.setCustomView(textView);
                // Runs after setCustomView, which attaches textView to the tab so that it has
                // layout params to edit.
                textView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                textView.setText(tab.getText());
                textView.setTextSize(18);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Only the first tab starts bold, because the pager opens on page 0.
                if (i == 0) {
                    textView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        // The casts to TextView hold only because the loop above gave every tab a TextView as its
        // custom view. A tab added later without one would make getCustomView return null here.
        tab_layout_partnership_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_partnership_partial.setCurrentItem(tab.getPosition());
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(null, Typeface.BOLD);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override

            public void onTabUnselected(TabLayout.Tab tab) {
                TextView textView = (TextView) tab.getCustomView();
                textView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                textView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Called after the tabs and listeners are in place and passes tab indexes 0, 1 and 2 to
        // AppUtils.disableTabs.
        AppUtils.disableTabs(tab_layout_partnership_partial, 0, 1, 2);
        // With at most three pages, a limit of two keeps every page's fragment alive, so captured
        // data in a fragment survives moving to another page.
        pager_partnership_partial.setOffscreenPageLimit(2);
    }

    /**
     * Picks the page layout from the response flags and builds the matching tabs and adapter. A
     * null flag becomes "", so it never matches. The match ignores case, so "YES" or "Yes" counts.
     * The fingerprint flag is tested first. For example, fpDataFlag "yes" with imageDataFlag "yes"
     * gives only the KYC and capture pages. The other orders are KYC and enroll, or KYC, enroll
     * and capture.
     */
    private void setAdapter() {
        try {
            // This JSON is handed to the photo capture fragment as a string, together with a fixed
            // English label for the issuance date.
            JSONObject labelInformation = new JSONObject();
            labelInformation.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            labelInformation.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            labelInformation.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformation.put("issuanceDateLabel", "Issuance Date");
            PersonalCustomerModel personalCustomerModel = convertBeans();
            String isFp = proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag() != null ? proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag() != null ? proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag() : "";

            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                // The fingerprints are already held, so the stored enrolled list is copied into
                // the proprietor and enrollment is skipped.
                proprietor.setEnrolledFpList(proprietorSearchByPhotoIDResponse.getBody().getEnrolledFpList());
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_partnership_partial, labelInformation.toString(), personalCustomerModel, isFp, isImage);
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                // The photos are already held, so the stored photo and both ID-side images are
                // copied into the proprietor and capture is skipped.
                proprietor.setCustomerPhoto(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                proprietor.setPhotoIDFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                proprietor.setPhotoIDBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_partnership_partial, labelInformation.toString(), personalCustomerModel, isFp, isImage);

            } else {
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                // The four-argument constructor leaves both adapter flags as "", which makes the
                // adapter use the three-page layout.
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_partnership_partial, labelInformation.toString(), personalCustomerModel);

            }

            // If anything above throws, whether from JSONObject.put or a null inside the response,
            // the exception is only printed and the pager gets no adapter.
            pager_partnership_partial.setAdapter(partialProprietorPagerAdapter);

        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the model that the KYC page displays. Only the name, title, gender, date of birth and
     * mobile number come from the response. The QR code is empty, and the fingerprint and photo
     * are null.
     */
    private PersonalCustomerModel convertBeans() {
        PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
        PersonalCustomerKYC personalCustomerKYC = new PersonalCustomerKYC();

        personalCustomerKYC.setCustomerQrCode("");
        personalCustomerKYC.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        personalCustomerKYC.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        personalCustomerKYC.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        personalCustomerKYC.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        personalCustomerKYC.setMobileNumber(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());

        personalCustomerModel.setCustomerFingerPrint(null);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(null);
        return personalCustomerModel;
    }

    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View view) {
        // The KYC Next button moves exactly one page forward. Paging is switched on only around
        // the setCurrentItem call.
        pager_partnership_partial.setPagingEnable(true);
        pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem() + 1);
        pager_partnership_partial.setPagingEnable(false);
    }

    /**
     * Stores the latest captured fingerprint on the proprietor. onFPCaptured has already done the
     * same, so this repeats that step before the save.
     */
    private void saveFPData() {
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Returns the completeness flag from the most recent onFPCaptured call. It is false if no
     * capture has happened yet.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    /**
     * The fingerprint fragment calls this after each capture. The values are only cached and
     * copied into the proprietor, and nothing is sent until Done is pressed.
     */
    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;

        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Leads to one of three outcomes. A full enrollment leads to the save confirmation. If
     * enrollment is not possible, a dialog gives the minimum finger count and offers to go back.
     * Otherwise an alert asks for all fingerprint data.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if(checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        }
        else if(!isPossibleToEnroll) {
            try {
                // The minimum count is read from the metadata and turned into Bangla digits
                // through englisToBangleNumber. If the key is missing, getString throws, the
                // exception is printed and no dialog appears.
                goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * A single-button dialog. Go Back opens ProprietorCreationActivity through the inherited
     * three-argument startActivity, and only then dismisses the dialog.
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        startActivity(AOIEditingCreationForPartialPersonActivity.this, ProprietorCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * The Submit and Cancel confirmation for the fingerprint save. Submit keeps this same dialog
     * open and turns it into the progress and result view.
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        // The network call receives the dialog so that the success and failure
                        // handlers can rewrite its contents in place.
                        saveFPDataNetworkCall(dialog);
                    }
                })
                .onNegative((new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        pager_partnership_partial.setPagingEnable(true);
                        // Setting the current item to its own index keeps the pager on the
                        // fingerprint page. Only the dialog closes.
                        pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem());
                        pager_partnership_partial.setPagingEnable(false);
                    }
                }))
                .show();
    }

    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        // The buttons are disabled while the request runs, so neither button can be pressed again
        // until a handler re-enables them.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The request body combines the proprietor with the stored role-enquiry response and the
        // role ID from the stored role-enquiry request.
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
                CorporateAccountRequestCreator.getBodyForSaveProprietorFP(proprietor,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Passes page 1 as the page to return to. That is the fingerprint page in
                        // both layouts that include one.
                        AOIEditingCreationForPartialPersonActivity.this.failureDialog(dialog, msg + " " + errorCode, 1);
                    }
                }).execute();
    }

    /**
     * Success is decided by the header's responseCode string, compared with "200" ignoring case.
     * An HTTP-level success with any other code still goes to failureDialog. A response without a
     * header object throws JSONException and goes there as well.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                // The confirmation dialog is reused to show the server's message, leaving OK as
                // the only active button.
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // When fingerprint is the last page, the partner is stored here and the
                        // next screen opens, as after the photo save. Otherwise the pager advances
                        // to photo capture, which stores the partner after its own save.
                        if (pager_partnership_partial.getCurrentItem() == partialProprietorPagerAdapter.getCount() - 1) {
                            saveProprietorInfoInDAO();
                            startActivity(AOIEditingCreationForPartialPersonActivity.this, CorporateAccountDetailActivity.class, true);
                        } else {
                            pager_partnership_partial.setPagingEnable(true);
                            pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem() + 1);
                            pager_partnership_partial.setPagingEnable(false);
                        }
                    }
                });
            }
            else {
                // A rejected save shows the server message and returns to the current page, so the
                // fingerprint can be submitted again.
                failureDialog(dialog, responseMessage, pager_partnership_partial.getCurrentItem());
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partnership_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Only caches the three images. They are checked and copied into the proprietor when Next is
     * pressed.
     */
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.frontPhoto = frontPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // Saving starts only when all three images are present. Otherwise an alert asks for the
        // missing image data and the page stays as it is.
        if(validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        }
        else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Overwrites any photos that setAdapter copied from the stored response.
     */
    private void saveImageData() {
        proprietor.setCustomerPhoto(frontPhoto);
        proprietor.setPhotoIDFront(documentFrontPhoto);
        proprietor.setPhotoIDBack(documentBackPhoto);
    }
    
    private boolean validateImageData() {
        // A string made only of spaces counts as missing, the same as an empty one.
        return frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0;
    }

    /**
     * The Submit and Cancel confirmation for the photo save. Unlike the fingerprint confirmation,
     * Cancel here only closes the dialog and does not touch the pager.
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
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        saveProprietorImageDataNetworkCall(dialog);
                    }
                })
                .onNegative((new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }))
                .show();
    }

    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // The buttons are hidden rather than disabled. failureDialog makes the positive button
        // visible again if the call fails.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
                CorporateAccountRequestCreator.getBodyForSaveProprietorImage(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // A failed call returns to the page that is current now, which is the
                        // photo capture page.
                        AOIEditingCreationForPartialPersonActivity.this.failureDialog(dialog, msg + " " + errorCode, pager_partnership_partial.getCurrentItem());
                    }
                }).execute();
    }

    /**
     * Reads responseCode and responseMessage from the JSON header. A missing header throws
     * JSONException, which is handled like a failure.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String responseCode = response.getJSONObject("header").getString("responseCode");
            String responseMessage = response.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The proprietor is stored and the next screen opens straight away, without
                // waiting for OK. No new click listener is set on the positive button here.
                saveProprietorInfoInDAO();
                startActivity(AOIEditingCreationForPartialPersonActivity.this, CorporateAccountDetailActivity.class, true);

            }
            else {
                // A non-"200" code keeps the user on the photo page with the server message shown
                // in red.
                failureDialog(dialog, responseMessage, pager_partnership_partial.getCurrentItem());
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partnership_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * First stores the proprietor on its own through ProprietorDAO. Then it loads the stored
     * partnership, or creates a new one if none exists, appends this proprietor, and writes the
     * partnership back. Each call appends again, so calling it twice for one person lists that
     * person twice.
     */
    private void saveProprietorInfoInDAO() {
        new ProprietorDAO().addProprietorInfoToJSON(proprietor);
        Partnership partnership = new PartnershipDAO().getPartnershipObject() == null? new Partnership() : new PartnershipDAO().getPartnershipObject();
        ArrayList<Proprietor> proprietors = partnership.getProprietors() != null ? partnership.getProprietors() : new ArrayList<>();
        proprietors.add(proprietor);
        partnership.setProprietors(proprietors);
        // The business is read from its DAO each time, so the stored partnership carries the
        // current business object.
        partnership.setBusiness(new BusinessDAO().getBusinessObject());
        new PartnershipDAO().addPartnershipInfoToJSON(partnership);
        LoggerUtils.bigD("::DATA::", partnership.toString());
    }

    /**
     * Turns an open progress dialog into an error view. Progress stops, only an OK button stays
     * visible, and the message is shown in red. OK closes the dialog and moves the pager to
     * currItem, with paging switched on just for that move.
     */
    private  void failureDialog(MaterialDialog dialog, String responseMessage, int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(this.getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pager_partnership_partial.setPagingEnable(true);
                pager_partnership_partial.setCurrentItem(currItem);
                pager_partnership_partial.setPagingEnable(false);
            }
        });
    }

    /**
     * Maps page positions to fragments using the same flag tests, in the same order, as
     * setAdapter, so each page matches its tab. The flags default to "", which makes the
     * four-argument constructor produce the three-page layout.
     */
    private class PartialProprietorPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        String labelInformation = "";
        String isFp = "";
        String isImage = "";
        PersonalCustomerModel personalCustomerModel;

        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel){
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.personalCustomerModel = personalCustomerModel;
        }
        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isFp, String isImage){
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        @Override
        public Fragment getItem(int position) {
            // The fingerprint flag is checked first, as in setAdapter and getCount, so when both
            // flags are "yes" the pages match the tabs.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        // The capture fragment gets the pager and the ID label JSON built in
                        // setAdapter.
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    // Any position outside getCount falls back to a fresh KYC page.
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }

            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        // The fingerprint fragment gets the pager. Its results come back through
                        // onFPCaptured.
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    case 2:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }

            }
        }

        /**
         * Applies the same tests as getItem. For example, isFp "" with isImage "no" fails both
         * checks and gives 3 pages, while either flag set to "yes" gives 2.
         */
        @Override
        public int getCount() {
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
