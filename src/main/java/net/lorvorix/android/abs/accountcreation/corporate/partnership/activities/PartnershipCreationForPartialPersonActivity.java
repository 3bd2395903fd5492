/*
 * Runs the partner-enrolment screen for a person already found by a photo ID search while a
 * partnership account is being created. initializeUI builds a Proprietor from the stored search
 * request and response. It then reads the response's fingerprint and image flags to pick a pager
 * of two or three steps: a KYC view, then fingerprint enrolment, photo capture, or both. Fragment
 * callbacks store captured fingerprints and photos on the activity and the proprietor. Each step's
 * button posts that data to a save endpoint through a confirm dialog that becomes a progress and
 * result dialog. After the last successful save, the proprietor is appended to the stored
 * partnership and the user moves on to find another partner or to the account details.
 */
package net.lorvorix.android.abs.accountcreation.corporate.partnership.activities;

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
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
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
 * Implements one listener per fragment kind the pager hosts: the KYC view, fingerprint enrolment
 * and generic photo capture.
 */
public class PartnershipCreationForPartialPersonActivity extends BaseActivity implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener, FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {
    BaseViewPager pager_partnership_partial;
    TabLayout tab_layout_partnership_partial;
    /**
     * Built once in setAdapter. Its page count is used to tell whether the fingerprint save
     * happened on the last page.
     */
    PartialProprietorPagerAdapter partialProprietorPagerAdapter;
    /**
     * Read from storage in initializeUI. It supplies the photo ID number, type and issuance date
     * the user searched with.
     */
    private ProprietorSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    /**
     * Read from storage in initializeUI. Its body holds the person details, the state flags and
     * any fingerprint or image data already on record.
     */
    private ProprietorSearchByPhotoIDResponse proprietorSearchByPhotoIDResponse;
    /**
     * Created in initializeUI and filled further by the capture callbacks. This same object is
     * sent in both save requests and appended to the stored partnership.
     */
    private Proprietor proprietor;
    /**
     * False for each new activity instance. Once set, it stops saveProprietorInfoInDAO from
     * appending this person to the partnership list a second time.
     */
    boolean proprietorAdded;
    /**
     * Holds the last value passed to onFPCaptured. It stays null until that callback runs.
     */
    Fingerprint fingerprint;
    /**
     * The three photo fields start empty so that validateImageData returns false until
     * onPhotoCaptured supplies them.
     */
    String frontPhoto="";
    String documentFrontPhoto="";
    String documentBackPhoto="";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // header views that initializeUI looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_partnership_creation_for_partial_person);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The back icon asks for confirmation before leaving. On yes it opens the photo ID search
        // screen and finishes this activity. Anything captured here is lost unless
        // saveProprietorInfoInDAO has already written it.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(PartnershipCreationForPartialPersonActivity.this)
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
                                Intent intent=new Intent(PartnershipCreationForPartialPersonActivity.this,PartnershipSearchByPhotoIDActivity.class);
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

        // The logout icon passes the clicked view and this activity to the inherited userProfile.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v,PartnershipCreationForPartialPersonActivity.this);
            }
        });
    }

    private void loadData() {
        // Sets the header title and subtitle from string resources. It runs after initializeUI has
        // set up the screen.
        setTitle(getResources().getString(R.string.lbl_partnership_account));
        setSubTitle(getResources().getString(R.string.lbl_partner_info));
    }

    private void initializeUI() {
        // Both search objects are read back from storage, so the search screen must have stored
        // them before this activity starts.
        proprietorSearchByPhotoIDResponse = new ProprietorSearchByPhotoIDResponseDAO().getProprietorSearchByPhotoIDRequestObject();
        proprietorSearchByPhotoIDRequest = new ProprietorSearchByPhotoIDRequestDAO().getProprietorSearchByPhotoIDRequestObject();
        proprietor = new Proprietor();

        // The photo ID fields come from the request, which holds what the user searched with. The
        // person details below come from the response.
        proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());

        proprietor.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(proprietor.getName(), 11); // the fingerprint screen's subtitle
        proprietor.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        proprietor.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        proprietor.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        proprietor.setIntroducer("");
        // The QR code is taken from the stored business KYC information, not from the person's
        // search result.
        proprietor.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
        proprietor.setMobileNumber(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());

        // The state values are copied so the save requests built from the proprietor carry them.
        proprietor.setCustomerState(proprietorSearchByPhotoIDResponse.getBody().getPersonState());
        proprietor.setFpDataState(proprietorSearchByPhotoIDResponse.getBody().getFpDataState());
        // When the response has no person OID, one is built from the ID type, a hyphen and the ID
        // number. For example, type T and number 42 give "T-42".
        proprietor.setPersonOid(proprietorSearchByPhotoIDResponse.getBody().getPersonOid()!=null?proprietorSearchByPhotoIDResponse.getBody().getPersonOid():proprietorSearchByPhotoIDRequest.getPhotoIDType()+"-"+proprietorSearchByPhotoIDRequest.getPhotoIDNumber());

        // The views must be looked up before setAdapter, which adds tabs to this layout and sets
        // the pager's adapter.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_partnership_partial = findViewById(R.id.tab_layout_partnership_partial);
        pager_partnership_partial = findViewById(R.id.pager_partnership_partial);

        // Read once here. The fingerprint done handler uses its minimum finger count when
        // enrolment is not possible.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // The tabs must exist before the loop below, which styles them by iterating up to
        // getTabCount.
        setAdapter();

        // Keeps the tab indicator in step with whatever page the pager shows.
        pager_partnership_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_partnership_partial));
        // Replaces each tab's label with a TextView so that font size, weight and colour can be
        // controlled. The first tab starts bold because page 0 is shown first.
        for (int i = 0; i < tab_layout_partnership_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_partnership_partial.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab moves the pager and bolds the tab's text. Unselecting restores the
        // normal weight and colour. Both casts rely on the custom TextView set in the loop above.
        tab_layout_partnership_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_partnership_partial.setCurrentItem(tab.getPosition());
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

        // Passes indexes 0, 1 and 2 to AppUtils.disableTabs, which covers every tab in either
        // layout.
        AppUtils.disableTabs(tab_layout_partnership_partial, 0, 1, 2);

        // There are at most three pages, so a limit of 2 keeps every page's fragment alive
        // whichever page is current. This keeps earlier captures in place while the user moves on.
        pager_partnership_partial.setOffscreenPageLimit(2);
    }

    /**
     * Chooses the step layout from the response flags, adds the matching tab titles, and builds an
     * adapter whose pages follow the same order.
     */
    private void setAdapter() {
        try {
            // These ID labels are serialised to a string and passed to the photo capture fragment.
            JSONObject labelInformation = new JSONObject();
            labelInformation.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            labelInformation.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            labelInformation.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformation.put("issuanceDateLabel", "Issuance Date");

            PersonalCustomerModel customerModel = convertBeans();

            // A missing flag becomes an empty string so the trim and compare checks below cannot
            // fail on null.
            String isFp = proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag()!=null ? proprietorSearchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag()!=null ? proprietorSearchByPhotoIDResponse.getBody().getImageDataFlag() : "";

            // A fingerprint flag of "yes", in any letter case, means fingerprints are already on
            // record. The enrolled list is copied and only KYC and photo capture remain. This flag
            // is checked first, so if both flags are "yes" this branch wins.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                proprietor.setEnrolledFpList(proprietorSearchByPhotoIDResponse.getBody().getEnrolledFpList());
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_partnership_partial, labelInformation.toString(), customerModel, isFp, isImage);
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                proprietor.setCustomerPhoto(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                proprietor.setPhotoIDFront(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                proprietor.setPhotoIDBack(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_partnership_partial, labelInformation.toString(), customerModel, isFp, isImage);
            } else {
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_partnership_partial.addTab(tab_layout_partnership_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_partnership_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_partnership_partial, labelInformation.toString(), customerModel);
            }

            pager_partnership_partial.setAdapter(partialProprietorPagerAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Maps the response's person details into a PersonalCustomerModel for the KYC view fragment.
     * It has no fingerprint, and it has a photo path only when image data is present.
     */
    private PersonalCustomerModel convertBeans() {
        PersonalCustomerModel customerModel = new PersonalCustomerModel();
        PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture customerPhotoCapture = new PersonalCustomerPhotoCapture();

        customerKYC.setCustomerQrCode("");

        customerKYC.setDob(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        customerKYC.setName(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        customerKYC.setTitle(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        customerKYC.setGender(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        customerKYC.setMobileNumber(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        // Unlike initializeUI, which uses the request, the photo ID number and type here come from
        // the response's person details.
        customerKYC.setPhotoID(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        customerKYC.setPhotoIDType(proprietorSearchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());

        // Image data can be missing when no photos are on record. The resulting exception is
        // swallowed, so the model is still returned without a photo path.
        try {
            customerPhotoCapture.setPhotoPath(proprietorSearchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        customerModel.setCustomerFingerPrint(null);
        customerModel.setCustomerKYC(customerKYC);
        customerModel.setCustomerPhoto(customerPhotoCapture);

        return customerModel;
    }


    /**
     * Moving the pager from code needs paging switched on for one step, and it is switched off
     * again right after. The same toggle pattern is used wherever the page changes.
     */
    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View view) {
        pager_partnership_partial.setPagingEnable(true);
        pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem() + 1);
        pager_partnership_partial.setPagingEnable(false);
    }

    /**
     * Copies the last captured fingerprint onto the proprietor just before the save request is
     * built from it.
     */
    private void saveFPData() {
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Returns the fully-enrolled flag from the latest onFPCaptured. It is false until that
     * callback has run.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }


    /**
     * Called by the enrolment fragment after each capture. It stores the result and the two status
     * flags that the done button checks.
     */
    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Both flags default to false, so pressing done before any capture takes the minimum-finger
     * dialog path.
     */
    boolean isFullyEnrolled;
    boolean isPossibleToEnroll;
    private JSONObject fingerprintMetadata;


    /**
     * There are three outcomes. A full enrolment goes to the save confirmation. If enrolment is no
     * longer possible, a dialog states the minimum finger count from the metadata and leads away.
     * Otherwise the user is asked to enter all fingerprint data.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else {
            if (!isPossibleToEnroll) {
                try {
                    // The count is read from fingerprintMetadata and passed through
                    // AppUtils.englisToBangleNumber before being placed between the two labels.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " "
                            + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))
                            + " "
                            + getString(R.string.lbl_number_of_fingers));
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
    }

    /**
     * The dialog has one button and cannot be cancelled. Its button opens
     * ProprietorCreationActivity through the inherited three-argument startActivity.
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
                        startActivity(PartnershipCreationForPartialPersonActivity.this, ProprietorCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Shows the submit or cancel confirmation. Submit reuses the same dialog for progress and
     * result. Cancel closes it and sets the pager to its current page, so the user stays on the
     * fingerprint step.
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
     * Starts the progress animation and disables both buttons so the request cannot be sent twice
     * while it is running.
     */
    private void saveFPDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The body is built from the proprietor and the stored role information. The response
        // arrives in one of the two callbacks below.
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(PartnershipCreationForPartialPersonActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
                CorporateAccountRequestCreator.getBodyForSaveProprietorFP(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // On a transport error the pager is sent back to page 1, which is the
                        // fingerprint page in both layouts that have one.
                        failureDialog(dialog, msg + " " + errorCode, 1);
                    }
                })
                .execute();
    }

    /**
     * Reads the header of the response. The code is compared as the string "200", ignoring case,
     * and any other code shows the server's message as a failure.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // On success the dialog becomes a result dialog with a single OK button. The routing
            // waits until OK is pressed.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // If this is the last page, the fingerprint step was the final one, so the
                        // person is stored and the user is routed. Otherwise, in the three-page
                        // layout, the pager moves on from fingerprint page 1 to photo page 2.
                        if(pager_partnership_partial.getCurrentItem()==partialProprietorPagerAdapter.getCount()-1) {

                            // This runs before the count check, so the count includes the current
                            // person. For a first partner the size is 1 and the user goes back to
                            // search. For a second partner the size is 2 and a choice dialog
                            // appears.
                            saveProprietorInfoInDAO();

                            if(new PartnershipDAO().getPartnershipObject()!=null && new PartnershipDAO().getPartnershipObject().getProprietors().size()<=1){
                                startActivity(PartnershipCreationForPartialPersonActivity.this,PartnershipSearchByPhotoIDActivity.class,true);

                            }
                            else {

                                // Offers two choices, add another partner or go to account
                                // details. Each choice opens a yes or no confirmation, and its No
                                // callback dismisses only that confirmation.
                                AppUtils.showButtonMaterialMessageDialog(PartnershipCreationForPartialPersonActivity.this, getResources().getString(R.string.lbl_partnership_account), getResources().getString(R.string.lbl_joint_account_add_customer_2), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        AppUtils.showButtonMaterialMessageDialog(PartnershipCreationForPartialPersonActivity.this, getResources().getString(R.string.lbl_partnership_account), getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                // Dismisses the outer choice dialog as well before
                                                // leaving, so no dialog stays attached to the
                                                // finishing activity.
                                                dialog.dismiss();
                                                startActivity(PartnershipCreationForPartialPersonActivity.this, PartnershipSearchByPhotoIDActivity.class, true);
                                                nDialog.dismiss();
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                nDialog.dismiss();
                                            }
                                        }, getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);
                                    }
                                }, new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                        AppUtils.showButtonMaterialMessageDialog(PartnershipCreationForPartialPersonActivity.this, getResources().getString(R.string.lbl_partnership_account), getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail), new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                nDialog.dismiss();
                                                dialog.dismiss();
                                                startActivity(PartnershipCreationForPartialPersonActivity.this, PartnershipAccountDetailActivity.class, true);
                                            }
                                        }, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                nDialog.dismiss();
                                            }
                                        }, getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);
                                    }
                                }, getResources().getString(R.string.lbl_title_add_partner), getResources().getString(R.string.lbl_title_account_detail), R.color.black);
                            }
                        }
                        else {
                            pager_partnership_partial.setPagingEnable(true);
                            pager_partnership_partial.setCurrentItem(pager_partnership_partial.getCurrentItem() + 1);
                            pager_partnership_partial.setPagingEnable(false);
                        }
                    }
                });
            } else {
                // On a non-200 code the message is shown in red, and OK returns the pager to the
                // page it is on now.
                failureDialog(dialog, responseMessage, pager_partnership_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            // A reply missing the header, code or message is treated like a failure and shows the
            // parse error text.
            failureDialog(dialog, e.getMessage(), pager_partnership_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Called by the photo capture fragment. The photos are kept on the activity until the next
     * button validates them.
     */
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.frontPhoto=frontPhoto;
        this.documentFrontPhoto=documentFrontPhoto;
        this.documentBackPhoto=documentBackPhoto;
    }

    /**
     * All three photos must be present. They are then copied onto the proprietor and the save
     * confirmation is shown.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View view) {
        if (validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(PartnershipCreationForPartialPersonActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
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

    private boolean validateImageData() {
        // A value made only of whitespace counts as missing.
        return frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0;
    }

    /**
     * Shows the image save confirmation. Cancel only closes it, leaving the user on the photo
     * page.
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
     * Unlike the fingerprint save, both buttons are hidden rather than disabled. failureDialog
     * makes the positive button visible again if the call fails.
     */
    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(PartnershipCreationForPartialPersonActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
                CorporateAccountRequestCreator.getBodyForSaveProprietorImage(proprietor,new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialog(dialog, msg + " " + errorCode, pager_partnership_partial.getCurrentItem());
                    }
                })
                .execute();
    }

    /**
     * On success the person is stored and the user is routed right away, without waiting for OK.
     * The photo page is always last in both layouts that include it.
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
                // The same size rule as the fingerprint path applies, but there is no choice
                // dialog. One stored partner leads back to search, and more than one leads to the
                // account details.
                if(new PartnershipDAO().getPartnershipObject()!=null && new PartnershipDAO().getPartnershipObject().getProprietors().size()<=1){
                    startActivity(PartnershipCreationForPartialPersonActivity.this,PartnershipSearchByPhotoIDActivity.class,true);
                } else {
                    startActivity(PartnershipCreationForPartialPersonActivity.this,PartnershipAccountDetailActivity.class,true);
                }
            } else {
                failureDialog(dialog, responseMessage, pager_partnership_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_partnership_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Adds the current proprietor to the stored proprietor list and to the partnership. It creates
     * the partnership and its list when none are stored yet. The business is read again from
     * storage each time. The person is added only once per screen instance.
     */
    private void saveProprietorInfoInDAO() {
        // The proprietor is written to the separate proprietor store on every call. Only the
        // append to the partnership list below is guarded by proprietorAdded.
        ProprietorDAO proprietorDAO = new ProprietorDAO();
        proprietorDAO.addProprietorInfoToJSON(proprietor);

        Partnership partnership;
        // A partnership is created when none is stored yet. Otherwise the stored one is extended.
        if(new PartnershipDAO().getPartnershipObject()==null){
            partnership=new Partnership();
        }else {
            partnership=new PartnershipDAO().getPartnershipObject();
        }

        ArrayList<Proprietor> proprietors;
        // A null list is replaced with an empty one so the append below always has a list to work
        // on.
        if(partnership.getProprietors()!=null) {
             proprietors=partnership.getProprietors();
        }else {
            proprietors=new ArrayList<>();
        }
        if (!proprietorAdded) {
            proprietors.add(proprietor);
            proprietorAdded = true;
        }
        partnership.setProprietors(proprietors);
        partnership.setBusiness(new BusinessDAO().getBusinessObject());

        PartnershipDAO partnershipDAO=new PartnershipDAO();
        partnershipDAO.addPartnershipInfoToJSON(partnership);

        LoggerUtils.bigD("::DATA::",partnership.toString());
    }

    /**
     * Turns the progress dialog into an error dialog: progress is stopped, there is a single OK
     * button, and the message is shown in red. OK closes the dialog and moves the pager to
     * currItem.
     */
    private void failureDialog(final MaterialDialog dialog, String responseMessage, final int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pager_partnership_partial.setPagingEnable(true);
                pager_partnership_partial.setCurrentItem(currItem);
                pager_partnership_partial.setPagingEnable(false);
            }
        });
    }

    /**
     * Supplies the pager's fragments. It keeps its own copies of the two flags so that getItem and
     * getCount pick the same layout that setAdapter chose for the tabs.
     */
    private class PartialProprietorPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        String labelInformation = "";
        PersonalCustomerModel customerModel;
        String isFp = "";
        String isImage = "";

        /**
         * Used for the three-page layout. The flags keep their empty defaults, which selects that
         * layout.
         */
        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel customerModel) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.customerModel = customerModel;
        }

        /**
         * Used when one of the flags is "yes". The flags are stored as received and rechecked on
         * every call.
         */
        PartialProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel customerModel, String isFp, String isImage) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.customerModel = customerModel;
        }


        /**
         * FragmentPagerAdapter calls this only when the fragment for a position is not already
         * held by the fragment manager. Each call builds a new instance, and any out-of-range
         * position falls back to the KYC view.
         */
        @Override
        public Fragment getItem(int position) {

            // Page order must match the tab titles added in setAdapter. The fp flag is checked
            // first here, as in getCount and setAdapter.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(customerModel);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(customerModel);
                }
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(customerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    default:
                        return new FragmentCustomerDetailViewKYC(customerModel);
                }
            } else {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(customerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    case 2:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(customerModel);
                }
            }


        }

        /**
         * Must match the number of tabs added in setAdapter. handleSaveProprietorFPSuccess also
         * compares the current page with this count minus one to find the last step.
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
