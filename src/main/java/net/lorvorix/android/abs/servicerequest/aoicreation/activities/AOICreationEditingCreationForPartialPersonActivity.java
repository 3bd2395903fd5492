/*
 * Collects the remaining onboarding data for one partner of a partnership account, starting from a
 * person record already found by a photo-ID search. initializeUI turns the stored search request
 * and response into a Proprietor. setAdapter then picks a two- or three-page pager from the
 * response's fingerprint and image flags, so only the pieces not yet on record are captured. The
 * KYC page moves the pager on. The fingerprint and photo pages report back through listener
 * callbacks, then confirm in a dialog and send their data to the server. After the final
 * successful save, the proprietor is appended to the stored partnership and the account detail
 * screen opens.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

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
 * Acts as the listener for all three page fragments. The fragments only report events; this
 * activity holds the proprietor being built and decides where the pager goes next.
 */
public class AOICreationEditingCreationForPartialPersonActivity extends BaseActivity
        implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener
{

    TabLayout tab_layout_partnership_partial;
    BaseViewPager pager_partnership_partial;
    /**
     * Built once in setAdapter. Its page count decides whether the fingerprint save is the final
     * step of this screen.
     */
    PartialProprietorPagerAdapter partialProprietorPagerAdapter;
    Fingerprint fingerprint;
    /**
     * Last values reported by onFPCaptured. Both stay false until the fingerprint page has
     * reported at least once, so a done click before any capture leads to the minimum-finger
     * dialog.
     */
    boolean isFullyEnrolled,isPossibleToEnroll;
    private ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
    private ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    /**
     * The partner being assembled: filled from the search data, then from the captures. Both save
     * requests send it, and saveProprietorInfoInDAO stores it.
     */
    private Proprietor proprietor;
    /**
     * Read once at start-up. Only the minimum finger count is used, in the done-button message.
     */
    private JSONObject fingerprintMetadata;

    /**
     * These start empty rather than null, so validateImageData can trim them before any photo is
     * reported. Validation fails until all three are set.
     */
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_creation_partnership_creation_for_partial_person);

        // initializeUI must run first, because it assigns the header views that registerUI
        // attaches listeners to and builds the tabs and the adapter.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {

        // Leaving asks for confirmation first. With autoDismiss off, each button closes the dialog
        // itself, and only Yes finishes the activity.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(AOICreationEditingCreationForPartialPersonActivity.this)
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
                                dialog.dismiss();
                                finish();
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

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AOICreationEditingCreationForPartialPersonActivity.this);
            }
        });

    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_partnership_account));
        setSubTitle(getResources().getString(R.string.lbl_partner_info));
    }

    private void initializeUI() {

        // Both objects are read from stored DAOs. The response body and its person details are
        // dereferenced without null checks, so a successful search result must be stored before
        // this screen opens.
        proprietorSearchByPhotoIDResponse = new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject();
        proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO().getProprietorSearchByPhotoIDRequestObject();

        proprietor = new Proprietor();
        // Identity fields come from the request that was searched; personal details come from the
        // person record in the response.
        proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
        proprietor.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        proprietor.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        proprietor.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        proprietor.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        proprietor.setIntroducer("");
        // The QR code is taken from the stored business object, not from the search response.
        proprietor.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
        proprietor.setMobileNumber(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());

        proprietor.setCustomerState(proprietorSearchByPhotoIDResponse.getBody().getPersonState());
        proprietor.setFpDataState(proprietorSearchByPhotoIDResponse.getBody().getFpDataState());
        // When the server gave no person OID, one is built from the ID. For example, type P and
        // number 12345 give "P-12345".
        proprietor.setPersonOid(proprietorSearchByPhotoIDResponse.getBody().getPersonOid() != null ?
                proprietorSearchByPhotoIDResponse.getBody().getPersonOid() :
                proprietorSearchByPhotoIDRequest.getPhotoIDType()+"-"+ proprietorSearchByPhotoIDRequest.getPhotoIDNumber());

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_partnership_partial = findViewById(R.id.tab_layout_partnership_partial);
        pager_partnership_partial = findViewById(R.id.pager_partnership_partial);

        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // Tabs are added inside setAdapter, so it has to run before the loop below styles them.
        setAdapter();

        // Keeps the tab indicator in step when the pager's page changes.
        pager_partnership_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_partnership_partial));
        // Each tab gets a TextView as its custom view so the listener below can change its font
        // and colour. That listener casts the custom view to TextView, so every tab needs one.
        // Only the first tab starts bold, matching the page the pager opens on.
        for (int i = 0; i < tab_layout_partnership_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_partnership_partial.getTabAt(i);
            if (tab != null) {
                TextView tabCustomView = new TextView(this);
                tab.setCustomView(tabCustomView);
                tabCustomView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabCustomView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabCustomView.setText(tab.getText());
                tabCustomView.setTextSize(18);
                tabCustomView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if(i==0)
                    tabCustomView.setTypeface(null, Typeface.BOLD);
            }
        }
        // Selecting a tab moves the pager directly, without the paging toggle the button handlers
        // use. It also moves the bold style and colour from the old tab to the new one.
        tab_layout_partnership_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_partnership_partial.setCurrentItem(tab.getPosition());
                TextView selectedTab = (TextView) tab.getCustomView();
                selectedTab.setTypeface(null, Typeface.BOLD);
                selectedTab.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView selectedTab = (TextView) tab.getCustomView();
                selectedTab.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                selectedTab.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        AppUtils.disableTabs(tab_layout_partnership_partial, 0, 1, 2);
        // A limit of 2 keeps up to two pages on each side of the current one alive. With at most
        // three pages, no fragment is destroyed and recreated while the user moves between them.
        pager_partnership_partial.setOffscreenPageLimit(2);
    }

    /**
     * Chooses the layout from the two flags in the search response and creates a matching adapter.
     * getCount and getItem repeat the same tests, so the tab titles and the pages line up.
     */
    private void setAdapter() {

        try {
            // Passed as a JSON string to the photo capture page to describe the ID being recorded.
            JSONObject labelInformation = new JSONObject();
            labelInformation.put("idType",proprietorSearchByPhotoIDRequest.getPhotoIDType());
            labelInformation.put("idNumber",proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            labelInformation.put("issuanceDate",proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformation.put("issuanceDateLabel","Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();

            // A missing flag becomes an empty string. That fails both tests below and leads to the
            // three-page layout.
            String isFp = proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag() != null ?
                    proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag():"";

            String isImage = proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag() != null ?
                    proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag():"";

            // A flag counts only when it equals "yes", ignoring case, with no surrounding spaces.
            // "Yes" matches, but "yes " has a non-empty trim and still fails the compare, because
            // the compare uses the untrimmed value.
            if(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes")==0){

                // Fingerprints are already on record, so the enrolled list is copied onto the
                // proprietor. The pages are KYC, then photo capture.
                proprietor.setEnrolledFpList(proprietorSearchByPhotoIDResponse.getBody().getEnrolledFpList());

                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);

                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(
                        getSupportFragmentManager(),
                        pager_partnership_partial,
                        labelInformation.toString(),
                        personalCustomerModel,isFp,isImage);

            }
            else if(isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes")==0){

                // Photos are already on record, so the stored photo and both ID sides are copied
                // onto the proprietor. The pages are KYC, then fingerprint enrolment.
                proprietor.setCustomerPhoto(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                proprietor.setPhotoIDFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                proprietor.setPhotoIDBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));

                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);

                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(
                        getSupportFragmentManager(),
                        pager_partnership_partial,
                        labelInformation.toString(),
                        personalCustomerModel,isFp,isImage);
            }
            else{
                // Neither flag is set, so all three pages are shown. The four-argument constructor
                // leaves both adapter flags empty, which selects the same three-page layout inside
                // the adapter.
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);

                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(
                        getSupportFragmentManager(),
                        pager_partnership_partial,
                        labelInformation.toString(),
                        personalCustomerModel);
            }

            pager_partnership_partial.setAdapter(partialProprietorPagerAdapter);
        }catch (Exception e){
            e.printStackTrace();
        }

    }

    /**
     * Builds the model the KYC page shows from the response's person details. Fingerprint and
     * photo are left null and the QR code empty; the proprietor, by contrast, takes the business
     * QR code.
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

    /**
     * Called by the KYC page to move one page forward. Paging is switched on only for the move and
     * off again afterwards, the same pattern the dialog handlers use.
     */
    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View view) {
        pager_partnership_partial.setPagingEnable(true);
        pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem() + 1);
        pager_partnership_partial.setPagingEnable(false);
    }

    private void saveFPData() {
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * True only after onFPCaptured has reported full enrolment.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    /**
     * Each capture overwrites the previous values. The fingerprint is also set on the proprietor
     * at once, so the save request carries the latest capture.
     */
    @Override
    public void onFPCaptured(Fingerprint fingerprint,boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Three outcomes. Full enrolment leads to the save confirmation. When the capture page reports
     * enrolment as not possible, the minimum-finger dialog is shown, and its only button opens
     * ProprietorCreationActivity. Otherwise an alert asks for all fingerprint data and the user
     * stays on the page.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View view) {
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        }
        else if (!isPossibleToEnroll) {
            try {
                // The minimum comes from the metadata key noOfMinimumFingerForFPEnrollment and
                // passes through AppUtils.englisToBangleNumber before it is joined between the two
                // labels. If the key is missing, the JSONException is only printed and no dialog
                // appears.
                goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " "
                        + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " "
                        + getString(R.string.lbl_number_of_fingers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    },
                    R.color.light_red);
        }
    }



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
                        // The dialog cannot be cancelled and has no other button, so this is its
                        // only way out.
                        startActivity(AOICreationEditingCreationForPartialPersonActivity.this, ProprietorCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }
    /**
     * Asks before sending. Submit keeps the dialog open and turns it into the progress and result
     * view. Cancel closes it and leaves the pager on the current page.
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
                        pager_partnership_partial.setPagingEnable(true);
                        pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem());
                        pager_partnership_partial.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * Reuses the confirmation dialog as a progress view. Both buttons are disabled while the
     * request runs, so it cannot be submitted twice. The body combines the proprietor with the
     * role enquiry response and role ID read from their stored DAOs.
     */
    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
                CorporateAccountRequestCreator.getBodyForSaveProprietorFP(proprietor,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // On error the pager goes back to position 1, which is where the
                        // fingerprint page sits in both layouts that contain it.
                        failureDialog(dialog, msg + " " + errorCode, 1);
                    }
                }).execute();
    }

    /**
     * Success requires header.responseCode to equal "200". Any other code goes to failureDialog
     * with the current page. So does JSON lacking header, responseCode or responseMessage, because
     * getString throws for a missing key.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                // The same dialog becomes a result message: cancel is hidden and Submit is
                // relabelled OK. Its click listener is replaced, so the next tap runs the step
                // below instead of submitting again.
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        // On the last page the proprietor is stored straight away and the next
                        // screen opens, as after the photo save. In the other layouts a photo
                        // capture page follows, and its save stores the proprietor instead.
                        if (pager_partnership_partial.getCurrentItem() ==
                                partialProprietorPagerAdapter.getCount() - 1) {
                            saveProprietorInfoInDAO();
                            startActivity(AOICreationEditingCreationForPartialPersonActivity.this, CorporateAccountDetailActivity.class, true);
                        } else {
                            pager_partnership_partial.setPagingEnable(true);
                            pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem() + 1);
                            pager_partnership_partial.setPagingEnable(false);
                        }
                    }
                });

            } else {
                failureDialog(dialog, responseMessage, pager_partnership_partial.getCurrentItem());
            }
        }catch (JSONException e){
            failureDialog(dialog, e.getMessage(), pager_partnership_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Called by the photo capture page with the three images. They are held here until the next
     * button validates them.
     */
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {

        this.frontPhoto = frontPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View view) {

        // All three images must be present. Otherwise an alert is shown and nothing is sent.
        if (validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    },
                    R.color.light_red);
        }
    }

    /**
     * Copied onto the proprietor before the confirmation dialog opens, so cancelling still leaves
     * them set on it.
     */
    private void saveImageData() {

        proprietor.setCustomerPhoto(frontPhoto);
        proprietor.setPhotoIDFront(documentFrontPhoto);
        proprietor.setPhotoIDBack(documentBackPhoto);
    }

    /**
     * Blank strings count as missing; for example, "  " trims to length 0.
     */
    private boolean validateImageData() {

        return frontPhoto.trim().length() > 0
                && documentBackPhoto.trim().length() > 0
                && documentFrontPhoto.trim().length() > 0;
    }

    /**
     * Same confirm, progress and result flow as the fingerprint save. Cancel only closes the
     * dialog and stays on the photo page.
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
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Here the buttons are hidden rather than disabled. failureDialog makes OK visible again on
     * error.
     */
    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
                CorporateAccountRequestCreator.getBodyForSaveProprietorImage(
                        proprietor,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Errors return to whichever page is showing, which is the photo page.
                        failureDialog(dialog, msg + " " + errorCode, pager_partnership_partial.getCurrentItem());
                    }
                }).execute();
    }

    /**
     * On "200" the proprietor is stored and the account detail screen is started at once, without
     * waiting for the OK button as the fingerprint save does.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                saveProprietorInfoInDAO();
                startActivity(this, CorporateAccountDetailActivity.class, true);

            } else {
                failureDialog(dialog, responseMessage, pager_partnership_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partnership_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Holds the flags as strings and re-tests them in getItem and getCount. The four-argument
     * constructor leaves them empty, which selects the three-page layout.
     */
    private class PartialProprietorPagerAdapter extends FragmentPagerAdapter{
        String labelInformation = "";
        String isFp="";
        String isImage="";
        BaseViewPager baseViewPager;
        PersonalCustomerModel personalCustomerModel;

        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation,PersonalCustomerModel personalCustomerModel) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.personalCustomerModel = personalCustomerModel;
        }

        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation,PersonalCustomerModel personalCustomerModel,String isFp,String isImage) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * FragmentPagerAdapter calls this only when no fragment exists yet for a position.
         * Positions outside the chosen layout fall back to a KYC page.
         */
        @Override
        public Fragment getItem(int position) {

            // Fingerprint is tested before image, as in setAdapter and getCount, so when both
            // flags are "yes" position 1 is the photo capture page. Keep the three flag checks in
            // the same order if any of them changes.
            if(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes")==0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager,
                                labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }
            else if(isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes")==0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }
            else{
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    case 2:
                        return new FragmentGenericPhotoCapture(baseViewPager,
                                labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }
        }

        /**
         * Two pages when either flag is "yes", three otherwise. handleSaveProprietorFPSuccess
         * compares the current page with this count to decide whether the fingerprint save ends
         * the screen. In the image layout, for example, the fingerprint page is index 1 = 2 - 1,
         * so the proprietor is stored there.
         */
        @Override
        public int getCount() {

            if(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes")==0)
                return 2;

            else if(isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes")==0)
                return 2;

            else
                return 3;
        }
    }

    /**
     * Writes the proprietor through ProprietorDAO, then loads the stored partnership or starts a
     * new one. It appends this proprietor to the partnership's list without checking whether it is
     * already there, attaches the stored business and writes the partnership back.
     */
    private void saveProprietorInfoInDAO() {
        new ProprietorDAO().addProprietorInfoToJSON(proprietor);

        Partnership partnership;
        if (new PartnershipDAO().getPartnershipObject() == null) {
            partnership = new Partnership();
        } else {
            partnership = new PartnershipDAO().getPartnershipObject();
        }

        ArrayList<Proprietor> proprietors;
        if (partnership.getProprietors() != null) {
            proprietors = partnership.getProprietors();
        } else {
            proprietors = new ArrayList<>();
        }

        proprietors.add(proprietor);
        partnership.setProprietors(proprietors);

        partnership.setBusiness(new BusinessDAO().getBusinessObject());

        new PartnershipDAO().addPartnershipInfoToJSON(partnership);
        LoggerUtils.bigD("::DATA::", partnership.toString());
    }

    /**
     * Turns the in-progress dialog into an error view: progress stopped, message shown in red, and
     * only an enabled OK button. OK dismisses the dialog and moves the pager to currItem, with
     * paging switched on only for that move.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage, int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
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

}
