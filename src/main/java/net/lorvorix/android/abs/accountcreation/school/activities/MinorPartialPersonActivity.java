/*
 * Runs the minor-account step for a person found by a photo ID search. It reads the cached search
 * request and response, builds a Minor from them, and shows a tab pager whose pages depend on what
 * the response says is already on file. The possible pages are KYC review, fingerprint enrolment
 * and photo capture: fingerprints on file drop enrolment, image data on file drops capture, and
 * with neither all three appear. The page fragments call back through the listener interfaces, and
 * captured data collects in the shared minor field. Each save goes through a confirm dialog, a
 * network call and then response handling in that same dialog, and the final successful save
 * stores minor in the MinorAccount and opens MinorAccountDetailActivity.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.school.models.Minor;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccount;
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
 * The three listener interfaces are how the pager's fragments reach back here. KYC Next advances
 * one page, fingerprint capture and Done drive the fingerprint save, and photo capture and Next
 * drive the image save.
 */
public class MinorPartialPersonActivity extends BaseActivity implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener, FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {
    /**
     * Set only by onFPCaptured. Both flags start false, so pressing Done before any capture counts
     * as not possible to enroll and shows the minimum-finger dialog.
     */
    boolean isFullyEnrolled;
    boolean isPossibleToEnroll;
    /**
     * The last fingerprint the enrolment page reported; it is copied into minor before the
     * fingerprint save request is built.
     */
    Fingerprint fingerprint;
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    private SearchByPhotoIDResponse searchByPhotoIDResponse;
    TabLayout tab_layout_proprietor_partial;
    BaseViewPager pager_proprietor_partial;
    PartialProprietorPagerAdapter partialProprietorPagerAdapter;
    /**
     * The three photo strings start empty rather than null, so validateImageData can trim them
     * before onPhotoCaptured has run. They reach minor only through saveImageData.
     */
    String frontPhoto="";
    String documentFrontPhoto="";
    String documentBackPhoto="";
    /**
     * The Minor being built. initializeUI sets its identity from the search data, setAdapter or
     * saveImageData sets its images, and onFPCaptured sets its fingerprint. Both save requests
     * send it, and saveProprietorInfoInDAO stores it.
     */
    private Minor minor;
    /**
     * Loaded once in initializeUI and read only for the minimum finger count in the Done handler.
     */
    private JSONObject fingerprintMetadata;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_proprietor_creation_for_partial_person);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // Back asks for confirmation first. With autoDismiss off, buttons do not close the dialog
        // on their own, so each callback calls dismiss. Yes returns to
        // MinorSearchByBirthRegistrationNumberActivity and finishes this activity, so anything
        // captured here is dropped.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new MaterialDialog.Builder(MinorPartialPersonActivity.this)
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
                                Intent intent = new Intent(MinorPartialPersonActivity.this, MinorSearchByBirthRegistrationNumberActivity.class);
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
        // The logout icon hands off to BaseActivity's userProfile with this activity as the
        // context.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, MinorPartialPersonActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getResources().getString(R.string.lbl_minor_info));
    }

    private void initializeUI() {
        // Both objects come from their DAOs, so a search must have stored them before this screen
        // starts. The request supplies the ID number, type and issuance date, and the response
        // body supplies the person details and the flags that setAdapter reads.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        minor = new Minor();
        minor.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        minor.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        minor.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());

        minor.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(minor.getName(), 11); // the fingerprint screen's subtitle
        minor.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        minor.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        minor.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        minor.setIntroducer("");
        minor.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        // When the response has no personOid, one is built from the ID type and number joined by a
        // dash, so type A with number 123 gives A-123.
        minor.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid() != null ? searchByPhotoIDResponse.getBody().getPersonOid() : (searchByPhotoIDRequest.getPhotoIDType() + "-" + searchByPhotoIDRequest.getPhotoIDNumber()));

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_proprietor_partial = findViewById(R.id.tab_layout_proprietor_partial);
        pager_proprietor_partial = findViewById(R.id.pager_proprietor_partial);

        // Read here so that the Done handler can look up the minimum finger count without fetching
        // it again.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // setAdapter must run before the tab styling loop below because it is what adds the tabs.
        // If it ran later, getTabCount would be zero and no tab would get its custom view.
        setAdapter();


        // The tabs are added by hand rather than bound to the pager, so this listener moves the
        // selected tab when the pager changes page. The tab listener below covers the other
        // direction.
        pager_proprietor_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor_partial));

        // Each tab gets a TextView as its custom view so the selection listener can switch its
        // weight and colour. The first tab starts bold because page 0 is the one shown first.
        for (int i = 0; i < tab_layout_proprietor_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_proprietor_partial.getTabAt(i);
            if (tab != null) {
                TextView txt_tablayout_item = new TextView(this);
                // setCustomView must come before getLayoutParams: a new TextView only gets layout
                // params once it is added to the tab's view, and until then the call returns null.
                tab.setCustomView(txt_tablayout_item);
                txt_tablayout_item.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                txt_tablayout_item.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

                txt_tablayout_item.setText(tab.getText());
                txt_tablayout_item.setTextSize(18);
                txt_tablayout_item.setTextColor(getResources().getColor(R.color.indicator_text_color));

                if (i == 0) {
                    txt_tablayout_item.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // The casts rely on every tab having received a TextView in the loop above. Selecting a
        // tab also moves the pager to that position, and the previous tab goes back to normal
        // weight and the plain colour.
        tab_layout_proprietor_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_proprietor_partial.setCurrentItem(tab.getPosition());
                TextView txt = (TextView) tab.getCustomView();
                txt.setTypeface(null, Typeface.BOLD);
                txt.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView txt = (TextView) tab.getCustomView();
                txt.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                txt.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
        // Indexes 0 to 2 cover every tab of the largest layout, which has three tabs.
        AppUtils.disableTabs(tab_layout_proprietor_partial, 0, 1, 2);
        // With at most three pages, a limit of 2 keeps every page fragment alive. Data entered on
        // a page is therefore not lost when the pager moves away from it.
        pager_proprietor_partial.setOffscreenPageLimit(2);
    }

    private void setAdapter() {
        try {
            // The ID details are passed as a JSON string to the photo capture page. The issuance
            // label is fixed text, not taken from the request.
            JSONObject labelInformation = new JSONObject();
            labelInformation.put("idType",     searchByPhotoIDRequest.getPhotoIDType());
            labelInformation.put("idNumber",   searchByPhotoIDRequest.getPhotoIDNumber());
            labelInformation.put("issuanceDate",   searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformation.put("issuanceDateLabel",   "Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();
            // A null flag becomes an empty string. A flag counts only if it equals yes ignoring
            // case, and because the comparison uses the untrimmed value, surrounding spaces make
            // it fail.
            String isFp = ((searchByPhotoIDResponse.getBody().getFpDataFlag()) != null ? (searchByPhotoIDResponse.getBody().getFpDataFlag()) : "");
            String isImage = ((searchByPhotoIDResponse.getBody().getImageDataFlag()) != null ? (searchByPhotoIDResponse.getBody().getImageDataFlag()) : "");


            // Fingerprints are on file, so the pages are KYC and then photo capture, and the
            // enrolled fingerprint list is copied into minor. The tab labels must follow the same
            // order as getItem returns for the same flags.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                minor.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, labelInformation.toString(), personalCustomerModel, isFp, isImage);
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                // Images are on file and fingerprints are not. The stored photo and both ID sides
                // are copied into minor here, so minor holds them even though no capture page is
                // shown.
                minor.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                minor.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                minor.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);

                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, labelInformation.toString(), personalCustomerModel, isFp, isImage);
            } else {
                // Neither flag is yes, so all three pages are used. The shorter constructor leaves
                // both adapter flags empty, so getItem and getCount also take their three-page
                // branches.
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, labelInformation.toString(), personalCustomerModel);
            }
            pager_proprietor_partial.setAdapter(partialProprietorPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the model the KYC page displays from the response's person details and image data.
     * The QR code is set empty and the fingerprint is left null.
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
        // The image fields have their own try. If the response's image data is null, the resulting
        // exception only leaves the photo paths unset, and the model is still returned with its
        // KYC part.
        try {
            personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
            personalCustomerPhotoCapture.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
            personalCustomerPhotoCapture.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        personalCustomerModel.setCustomerFingerPrint(null);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);

        return personalCustomerModel;
    }

    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View view) {
        pager_proprietor_partial.setPagingEnable(true);
        pager_proprietor_partial.setCurrentItem(pager_proprietor_partial.getCurrentItem() + 1);
        pager_proprietor_partial.setPagingEnable(false);
    }

    private void saveFPData() {
        minor.setFingerprint(fingerprint);
    }

    /**
     * Done counts as ready only when the enrolment page last reported full enrolment.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint=fingerprint;
        this.isFullyEnrolled=isFullyEnrolled;
        this.isPossibleToEnroll=isPossibleToEnroll;
        minor.setFingerprint(fingerprint);
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // There are three outcomes. Full enrolment goes to the save confirmation. Not possible to
        // enroll shows the minimum finger count with a way back. Possible but incomplete shows an
        // alert asking for all fingerprint information.
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else {

            if(!isPossibleToEnroll){
                try {
                    // The minimum is read from the metadata key noOfMinimumFingerForFPEnrollment
                    // and passed through AppUtils.englisToBangleNumber before it goes into the
                    // message. If the key is missing, the JSONException is printed and no dialog
                    // appears.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum)+" "+ AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) +" "+ getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                AppUtils.showOkButtonMaterialMessageDialog(this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
            }
        }
    }
    /**
     * The dialog's only button relaunches this activity. The new instance rebuilds its pages from
     * the stored search data in initializeUI, and fingerprints held in this instance's fields do
     * not carry over.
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
                        startActivity(MinorPartialPersonActivity.this, MinorPartialPersonActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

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
                        // The confirm dialog itself is passed along, so it becomes the progress
                        // and result display instead of opening a new dialog.
                        saveFPDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        // Cancel keeps the pager on its current page, using the same enable, set,
                        // disable steps.
                        pager_proprietor_partial.setPagingEnable(true);
                        pager_proprietor_partial.setCurrentItem(pager_proprietor_partial.getCurrentItem());
                        pager_proprietor_partial.setPagingEnable(false);
                    }
                })
                .show();
    }

    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        // Both buttons are disabled while the request runs, so the save cannot be sent twice. The
        // body combines minor with the stored role enquiry response and the role ID from the
        // stored role enquiry request.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
                MinorAccountRequestCreator.getHeaderForSaveMinorFP(this), MinorAccountRequestCreator.getMetaForSaveMinorFP(),
                MinorAccountRequestCreator.getBodyForSaveMinorFP(minor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // A transport error returns the pager to page 1, which is the enrolment
                        // page in both layouts that have one. The message joins the text and the
                        // code, so Timeout with 504 gives Timeout 504.
                        failureDialog(dialog, msg + " " + code, 1);
                    }
                }).execute();
    }

    /**
     * Reads header.responseCode and header.responseMessage. A result that lacks them, or is not
     * JSON, goes to the JSONException branch and shows the parser's message.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // On 200 the same dialog turns into the result view: the progress stops, Cancel is
            // hidden, and the positive button becomes OK showing the server's message.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // View.setOnClickListener replaces the button's earlier listener, so OK now runs
                // this code. On the last page it stores minor and opens the detail screen, and
                // otherwise it moves to the next page. With image data on file there are 2 pages,
                // and enrolment at index 1 equals 2 - 1, so the flow ends. With 3 pages, index 1
                // is not last, so the pager moves to photo capture.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        if (pager_proprietor_partial.getCurrentItem() == partialProprietorPagerAdapter.getCount() - 1) {
                            saveProprietorInfoInDAO();
                            startActivity(MinorPartialPersonActivity.this, MinorAccountDetailActivity.class, true);
                        } else {
                            pager_proprietor_partial.setPagingEnable(true);
                            pager_proprietor_partial.setCurrentItem(pager_proprietor_partial.getCurrentItem() + 1);
                            pager_proprietor_partial.setPagingEnable(false);
                        }

                    }
                });
            } else {
                // A 401 code sends the user to the login page through BaseActivity's
                // gotoLoginPage. Any other code shows the server message and keeps the current
                // page.
                if (responseCode.equalsIgnoreCase("401")) {
                    gotoLoginPage(dialog, this, responseMessage);
                } else {
                    failureDialog(dialog, responseMessage, pager_proprietor_partial.getCurrentItem());
                }
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_proprietor_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.frontPhoto=frontPhoto;
        this.documentFrontPhoto=documentFrontPhoto;
        this.documentBackPhoto=documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // All three images must be present before anything is copied into minor or sent. Otherwise
        // only an alert is shown and the page stays as it is.
        if(validateImageData()){
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        }else{
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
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
        minor.setCustomerPhoto(frontPhoto);
        minor.setPhotoIDFront(documentFrontPhoto);
        minor.setPhotoIDBack(documentBackPhoto);
    }

    private boolean validateImageData() {
        // Each image string must be non-blank after trimming, so a value made only of spaces
        // counts as missing.
        return frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0;
    }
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveProprietorImageDataNetworkCall(dialog);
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

    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        // Unlike the fingerprint save, both buttons are hidden here rather than disabled. On
        // error, failureDialog makes OK visible again.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                MinorAccountRequestCreator.getHeaderForSaveMinorImage(this), MinorAccountRequestCreator.getMetaForSaveMinorImage(),
                MinorAccountRequestCreator.getBodyForSaveMinorImage(minor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int code) {
                        // Unlike the fingerprint save, an error here keeps whatever page is
                        // current instead of returning to page 1.
                        failureDialog(dialog, msg + " " + code, pager_proprietor_partial.getCurrentItem());
                    }
                }).execute();
    }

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
                // On 200, minor is stored and MinorAccountDetailActivity opens straight away,
                // without waiting for OK. Photo capture is always the last page in the layouts
                // that include it, index 1 of 2 or index 2 of 3, so this ends the flow.
                saveProprietorInfoInDAO();
                startActivity(MinorPartialPersonActivity.this, MinorAccountDetailActivity.class, true);
            } else {
                if (responseCode.equalsIgnoreCase("401")) {
                    gotoLoginPage(dialog, this, responseMessage);
                } else {
                    failureDialog(dialog, responseMessage, pager_proprietor_partial.getCurrentItem());
                }
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_proprietor_partial.getCurrentItem());
            e.printStackTrace();
        }
    }
    private void saveProprietorInfoInDAO() {
        // Reads the stored MinorAccount, replaces only its minor, and writes it back, so the
        // stored account's other fields are kept.
        MinorAccount minorAccount = new MinorAccountDAO().getMinorAccountObject();
        minorAccount.setMinor(minor);
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    /**
     * Turns the open progress dialog into an error view: the message is shown in red and only OK
     * remains. OK closes the dialog and moves the pager to currItem, which is page 1 for
     * fingerprint transport errors and the current page in every other case.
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
                pager_proprietor_partial.setPagingEnable(true);
                pager_proprietor_partial.setCurrentItem(currItem);
                pager_proprietor_partial.setPagingEnable(false);
            }
        });
    }

    /**
     * Serves the page fragments for one of three layouts chosen by the two flags. Its page order
     * and getCount must agree with the tabs setAdapter added, because nothing else matches tab
     * count to page count.
     */
    private class PartialProprietorPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        String labelInformation = "";
        String isFp = "";
        String isImage = "";
        PersonalCustomerModel personalCustomerModel;

        /**
         * This shorter constructor leaves both flags empty, which selects the three-page layout in
         * getItem and getCount.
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

        @Override
        public Fragment getItem(int position) {

            // The image branch is taken only when the fingerprint flag is not "yes", so the
            // fingerprint flag wins as in setAdapter and getCount. Image data on file gives KYC
            // then fingerprint enrolment, and fingerprints on file give KYC then photo capture.
            if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0 && isFp.compareToIgnoreCase("yes") != 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    default:
                        // getCount keeps the pager from asking for positions past the layout, so
                        // these default cases are never reached through the pager.
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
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
