/*
 * Gathers the missing parts of a proprietor's record for a person already found by photo-ID
 * search, then saves the proprietorship locally. On creation it rebuilds a Proprietor from the
 * stored search request and response. It then builds two or three pages (KYC view, fingerprint
 * enrollment, photo capture), depending on which of the fingerprint and image flags in the
 * response read yes. The page fragments report back through the three listener interfaces. Each
 * save is confirmed in a dialog and sent with AppUtils.AsyncTaskApiCall; a 200 response code
 * either advances the pager or writes the proprietor and proprietorship to their DAOs and opens
 * CorporateAccountDetailActivity.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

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
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.Proprietorship;
import net.lorvorix.android.abs.accountcreation.corporate.proprietorship.models.ProprietorshipDAO;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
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
 * Implements the listeners of the three page fragments, so each page's Next or Done button calls
 * back here, and this activity decides whether to save, move on or stay.
 */
public class ProprietorCreationForPartialPersonActivity extends BaseActivity implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener, FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    BaseViewPager pager_proprietor_partial;
    TabLayout tab_layout_proprietor_partial;
    /**
     * Last fingerprint reported by onFPCaptured; null until the enrollment page reports one.
     */
    Fingerprint fingerprint;
    private JSONObject fingerprintMetadata;
    /**
     * Both flags stay false until the first onFPCaptured call, so pressing Done before any capture
     * takes the minimum-finger path in onFpEnrolmentDoneButtonClicked.
     */
    boolean isFullyEnrolled, isPossibleToEnroll;
    /**
     * Proprietor being built: filled from the search data in initializeUI, then from the photo or
     * fingerprint pages, sent in each save request and finally written through ProprietorDAO.
     */
    private Proprietor proprietor;
    private ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    private ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
    /**
     * Created in setAdapter; its page count is read after a fingerprint save to tell whether
     * enrollment was the last page.
     */
    PartialProprietorPagerAdapter partialProprietorPagerAdapter;
    private Proprietorship proprietorship;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_proprietor_creation_for_partial_person);

        // initializeUI must run before registerUI, because it looks up the header views that
        // registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Leaving needs confirmation. Yes opens ProprietorSearchByPhotoIDActivity and
                // finishes this activity, so anything not yet written to the DAOs is dropped with
                // it; No only closes the dialog.
                new MaterialDialog.Builder(ProprietorCreationForPartialPersonActivity.this)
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
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                Intent intent = new Intent(ProprietorCreationForPartialPersonActivity.this, ProprietorSearchByPhotoIDActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        })
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                            }
                        })
                        .show();
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, ProprietorCreationForPartialPersonActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_proprietorship_account));
        setSubTitle(getResources().getString(R.string.lbl_proprietor_info));
    }

    private void initializeUI() {
        // The search request and response are read back from their DAOs, not from the Intent;
        // every later step, including setAdapter and convertBeans, works from these two objects.
        proprietorSearchByPhotoIDResponse = new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject();
        proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO().getProprietorSearchByPhotoIDRequestObject();

        proprietor = new Proprietor();
        // The photo ID fields come from the search request, while name, title, gender and date of
        // birth come from the response's person details.
        proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
        proprietor.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(proprietor.getName(), 11); // the fingerprint screen's subtitle
        proprietor.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        proprietor.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        proprietor.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        proprietor.setIntroducer("");

        proprietor.setFpDataState(proprietorSearchByPhotoIDResponse.getBody().getFpDataState());
        // When the response has no person OID, one is built from the ID type and number; for
        // example, type NID with number 123 gives NID-123.
        proprietor.setPersonOid((proprietorSearchByPhotoIDResponse.getBody().getPersonOid() != null) ? proprietorSearchByPhotoIDResponse.getBody().getPersonOid() : proprietorSearchByPhotoIDRequest.getPhotoIDType() + "-" + proprietorSearchByPhotoIDRequest.getPhotoIDNumber());

        // The QR code comes from the business object already stored through BusinessDAO, not from
        // the person search.
        proprietor.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_proprietor_partial = findViewById(R.id.tab_layout_proprietor_partial);
        pager_proprietor_partial = findViewById(R.id.pager_proprietor_partial);

        // Read once here; onFpEnrolmentDoneButtonClicked takes the minimum finger count from it.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // setAdapter must run before the loop below, since it is what adds the tabs the loop
        // styles.
        setAdapter();
        pager_proprietor_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor_partial));
        for (int i = 0; i < tab_layout_proprietor_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_proprietor_partial.getTabAt(i);
            if (tab != null) {

                // Each tab gets a plain TextView as its custom view so the selection listener can
                // restyle the text. The view is set on the tab before its layout params are
                // touched, because it only has params once it is attached to the tab.
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18f);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Only the first tab is bolded here: it became selected when it was added, before
                // the selection listener existed, so onTabSelected never runs for it.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        // The casts in these callbacks rely on every tab having the TextView set in the loop
        // above.
        tab_layout_proprietor_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_proprietor_partial.setCurrentItem(tab.getPosition());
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
        // Every index a layout can have, 0 to 2, is passed, whether setAdapter added two tabs or
        // three.
        AppUtils.disableTabs(tab_layout_proprietor_partial, 0, 1, 2);
        // A limit of two keeps the pages on either side of the current one alive. With at most
        // three pages, no fragment is destroyed and recreated while the user moves through them.
        pager_proprietor_partial.setOffscreenPageLimit(2);
    }

    private void setAdapter() {
        try {
            // This JSON, passed on as a string, is the label information for
            // FragmentGenericPhotoCapture: the ID type, number and issuance date from the search
            // request, plus a fixed issuance date label.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            jsonObject.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            jsonObject.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            jsonObject.put("issuanceDateLabel", "Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();
            // A missing flag becomes an empty string, so the checks below never see null and an
            // absent flag counts as not yes.
            String isFp = proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag() != null ? proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag() != null ? proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag() : "";

            // A flag counts only if it equals yes ignoring case: YES and Yes pass, while an empty
            // flag or one with spaces around it fails, since trim is applied only to the length
            // test.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                // Fingerprints already exist, so the proprietor takes the enrolled list from the
                // response, and the layout is KYC then photo capture, with no enrollment page.
                proprietor.setEnrolledFpList(proprietorSearchByPhotoIDResponse.getBody().getEnrolledFpList());
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, jsonObject.toString(), personalCustomerModel, isFp, isImage);

            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                // Images already exist, so the proprietor takes the photo, ID front and ID back
                // from the response, and the layout is KYC then fingerprint enrollment, with no
                // capture page.
                proprietor.setCustomerPhoto(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                proprietor.setPhotoIDFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                proprietor.setPhotoIDBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));

                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, jsonObject.toString(), personalCustomerModel, isFp, isImage);
            } else {
                // Neither flag is yes, so all three pages are shown; the four-argument constructor
                // leaves the adapter's flags empty, so the adapter also picks the three-page
                // layout.
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, jsonObject.toString(), personalCustomerModel);
            }

            pager_proprietor_partial.setAdapter(partialProprietorPagerAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the search response onto the PersonalCustomerModel that FragmentCustomerDetailViewKYC
     * shows; the customer fingerprint is set to null and the QR code to an empty string.
     */
    private PersonalCustomerModel convertBeans() {
        PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
        PersonalCustomerKYC personalCustomerKYC = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture personalCustomerPhotoCapture = new PersonalCustomerPhotoCapture();

        personalCustomerKYC.setCustomerQrCode("");
        personalCustomerKYC.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        personalCustomerKYC.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        personalCustomerKYC.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        personalCustomerKYC.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        personalCustomerKYC.setMobileNumber(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        personalCustomerKYC.setPhotoID(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        personalCustomerKYC.setPhotoIDType(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());

        // If reading the image data throws, for example when the response holds none, the error is
        // printed and the photo paths stay unset, but the model with its KYC part is still
        // returned.
        try {
            personalCustomerPhotoCapture.setPhotoPath(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
            personalCustomerPhotoCapture.setPhotoIdPathFont(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
            personalCustomerPhotoCapture.setPhotoIdPathBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        personalCustomerModel.setCustomerFingerPrint(null);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        return personalCustomerModel;
    }

    /**
     * Called by the KYC page's Next button; it moves from index 0 to 1 in every layout.
     * setPagingEnable(true) is called only around the move and set back to false after it, as in
     * every page change in this class.
     */
    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View v) {
        pager_proprietor_partial.setPagingEnable(true);
        pager_proprietor_partial.setCurrentItem(pager_proprietor_partial.getCurrentItem() + 1);
        pager_proprietor_partial.setPagingEnable(false);
    }

    private void saveFPData() {
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Only a full enrollment counts as ready to save; isPossibleToEnroll is used separately to
     * choose which warning to show.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    /**
     * Called by the enrollment page. The fingerprint goes into the proprietor at once, while the
     * two flags are kept for the Done check.
     */
    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;

        proprietor.setFingerprint(fingerprint);
    }

    /**
     * There are three outcomes. Fully enrolled opens the save confirmation; not enrolled and not
     * possible to enroll shows the minimum-finger dialog, which leaves this screen; possible but
     * incomplete shows an alert asking for all fingerprint data and stays on the page.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else {
            if (!isPossibleToEnroll) {
                try {
                    // The message joins the minimum label, the count from the metadata key
                    // noOfMinimumFingerForFPEnrollment passed through
                    // AppUtils.englisToBangleNumber, and the fingers label. If the key is missing,
                    // the JSONException is printed and no dialog appears.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.light_red);
            }
        }
    }

    private void goBackToCaptureFragmentDialog(String msg) {
        // The dialog can't be cancelled and has a single button, which opens
        // ProprietorCreationActivity through BaseActivity's startActivity helper.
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
                        startActivity(ProprietorCreationForPartialPersonActivity.this, ProprietorCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Submit starts the network call inside this same dialog, which then shows the progress and
     * the result. Cancel closes it and re-selects the current page, so the user stays on
     * enrollment.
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
                        saveFPDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        pager_proprietor_partial.setPagingEnable(true);
                        pager_proprietor_partial.setCurrentItem(pager_proprietor_partial.getCurrentItem());
                        pager_proprietor_partial.setPagingEnable(false);
                    }
                })
                .show();
    }

    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        // Both buttons are disabled while the request runs, so the save can't be submitted twice;
        // the success or failure handler changes them afterwards.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        // The body is built from the proprietor plus the role enquiry response and role ID, both
        // read back from their DAOs.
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
                        // Network errors return the pager to index 1, which is the enrollment page
                        // in every layout that has one.
                        failureDialog(dialog, msg + " " + errorCode, 1);
                    }
                }
        ).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage from the reply. Only a code equal to
     * 200 counts as success; any other code, or a reply that can't be parsed, goes to
     * failureDialog with the current page.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header")
                    .getString("responseCode");

            String responseMessage = jsonObject.getJSONObject("header")
                    .getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The OK button gets a new click listener, so its next tap runs this block instead
                // of starting another save.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // Enrollment is the last page only in the two-page image layout. There,
                        // index 1 of a count of 2 saves to the DAOs and opens
                        // CorporateAccountDetailActivity; in the three-page layout, index 1 of 3
                        // moves on to photo capture.
                        if (pager_proprietor_partial.getCurrentItem() == partialProprietorPagerAdapter.getCount() - 1) {
                            saveProprietorInfoInDAO();
                            startActivity(ProprietorCreationForPartialPersonActivity.this, CorporateAccountDetailActivity.class, true);
                        } else {
                            pager_proprietor_partial.setPagingEnable(true);
                            pager_proprietor_partial.setCurrentItem(pager_proprietor_partial.getCurrentItem() + 1);
                            pager_proprietor_partial.setPagingEnable(false);
                        }
                    }
                });

            } else {
                failureDialog(dialog, responseMessage, pager_proprietor_partial.getCurrentItem());
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_proprietor_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Latest photos from the capture page. They start empty, so validation fails until
     * onPhotoCaptured has supplied all three.
     */
    String frontPhoto = "", documentFrontPhoto = "", documentBackPhoto = "";

    /**
     * Only stores the strings; the proprietor gets them once validation passes on Next.
     */
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.frontPhoto = frontPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;
    }

    /**
     * Valid photos are copied into the proprietor before the confirmation dialog opens, because
     * the request body is built from the proprietor.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        if (validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(ProprietorCreationForPartialPersonActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    private void saveImageData() {
        proprietor.setCustomerPhoto(frontPhoto);

        proprietor.setPhotoIDFront(documentFrontPhoto);
        proprietor.setPhotoIDBack(documentBackPhoto);

    }

    /**
     * All three strings must be non-blank after trimming; a photo string of only spaces counts as
     * missing.
     */
    private boolean validateImageData() {
        return frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0;
    }

    /**
     * Cancel only closes the dialog, leaving the pager on the capture page; Submit runs the save
     * in this same dialog.
     */
    private void saveProprietorImageDataNetworkCallDialog() {
        new MaterialDialog.Builder(ProprietorCreationForPartialPersonActivity.this)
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
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Both buttons are hidden, not just disabled, during this request; failureDialog makes the OK
     * button visible again on error.
     */
    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(ProprietorCreationForPartialPersonActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
                CorporateAccountRequestCreator.getBodyForSaveProprietorImage(proprietor,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Unlike the fingerprint save, errors here keep the pager on whichever
                        // page is current.
                        failureDialog(dialog, msg + " " + errorCode, pager_proprietor_partial.getCurrentItem());
                    }
                }
        ).execute();
    }

    /**
     * Uses the same response check as the fingerprint save, but on success it saves to the DAOs
     * and opens CorporateAccountDetailActivity at once, without waiting for OK. Photo capture is
     * the last page in every layout that has it: index 1 of 2, or index 2 of 3.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header")
                    .getString("responseCode");

            String responseMessage = jsonObject.getJSONObject("header")
                    .getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                saveProprietorInfoInDAO();
                startActivity(ProprietorCreationForPartialPersonActivity.this, CorporateAccountDetailActivity.class, true);

            } else {
                failureDialog(dialog, responseMessage, pager_proprietor_partial.getCurrentItem());
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_proprietor_partial.getCurrentItem());
            e.printStackTrace();
        }
    }


    /**
     * Writes the proprietor through ProprietorDAO, then wraps it with the stored business object
     * in a Proprietorship and writes that through ProprietorshipDAO. Both success paths call this
     * right before leaving for CorporateAccountDetailActivity.
     */
    private void saveProprietorInfoInDAO() {
        new ProprietorDAO().addProprietorInfoToJSON(proprietor);
        proprietorship = new Proprietorship();
        proprietorship.setProprietor(proprietor);
        proprietorship.setBusiness(new BusinessDAO().getBusinessObject());
        new ProprietorshipDAO().addProprietorshipInfoToJSON(proprietorship);
    }

    /**
     * Turns the progress dialog into a red error message with a single OK button. OK closes the
     * dialog and moves the pager to currItem, using the same enable, move, disable steps as other
     * page changes.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage, int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        // Made visible because the image save hid the button, while the fingerprint save only
        // disabled it.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pager_proprietor_partial.setPagingEnable(true);
                pager_proprietor_partial.setCurrentItem(currItem);
                pager_proprietor_partial.setPagingEnable(false);
            }
        });
    }

    /**
     * Builds the pages for the layout chosen in setAdapter; the flag strings it gets must be the
     * ones used there, or the pages and tab titles would differ.
     */
    private class PartialProprietorPagerAdapter extends FragmentPagerAdapter {

        String labelInformation = "";
        BaseViewPager baseViewPager;
        String isFp = "", isImage = "";
        PersonalCustomerModel personalCustomerModel;

        /**
         * Leaves isFp and isImage empty, which selects the three-page layout in getItem and
         * getCount.
         */
        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.personalCustomerModel = personalCustomerModel;
        }

        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isFp, String isImage) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * Picks the fragment for each page from the same two flags that setAdapter used to choose
         * the tab titles. The isFp flag is tested before isImage here, as in setAdapter and
         * getCount, so the pages match the tabs even when both flags are "yes".
         * Any position outside the listed cases falls back to a KYC view.
         */
        @Override
        public Fragment getItem(int position) {
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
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
         * If isFp is yes there are 2 pages (KYC, capture); if isImage is yes there are 2 (KYC,
         * enrollment); if neither is yes there are 3. These counts match the tabs setAdapter
         * added.
         */
        @Override
        public int getCount() {
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0)
                return 2;
            else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0)
                return 2;
            else
                return 3;
        }
    }
}
