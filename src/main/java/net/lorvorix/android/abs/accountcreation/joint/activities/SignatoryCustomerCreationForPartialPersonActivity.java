/*
 * Drives the screen that finishes registering a person found by photo-ID search as one customer of
 * a joint account, in two or three pages picked from the search response's flags. It reads the
 * search request and response from their DAOs, builds one PersonalCustomerModel from them, and
 * gives that model to the pager adapter's KYC pages. Each page reports back through a listener
 * method here, and each step sends its data to the server after a confirm dialog. Only a
 * successful save moves the pager on. The final step appends the model to the stored JointAccount
 * and then leaves for customer search or account detail.
 */
package net.lorvorix.android.abs.accountcreation.joint.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentExistingCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccount;
import net.lorvorix.android.abs.accountcreation.joint.models.JointAccountDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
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
 * The listener interfaces are how the pager's fragments call back into this activity. The page
 * order in PartialJointCustomerPagerAdapter decides which of these callbacks can arrive and in
 * what order.
 */
public class SignatoryCustomerCreationForPartialPersonActivity extends BaseActivity implements
        FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener,
        FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener {

    private static final String TAG = SignatoryCustomerExistingPersonDetailActivity.class.getSimpleName();


    /**
     * The tabs are filled in setAdapter, so their count, two or three, always matches the
     * adapter's getCount for the same flags.
     */
    TabLayout tab_layout_proprietor_partial;
    BaseViewPager pager_personal_partial;
    /**
     * Built once in setAdapter; the save handlers compare the current page with its getCount to
     * tell whether the fingerprint page is the last step.
     */
    PartialJointCustomerPagerAdapter personalCustomerPagerAdapter;

    /**
     * Read from its DAO in initializeUI; it provides the photo ID number, type and issuance date
     * for the tab labels, the image record and the fingerprint save request.
     */
    private SearchByPhotoIDRequest searchByPhotoIDRequest;

    private SearchByPhotoIDResponse searchByPhotoIDResponse;

    /**
     * The one customer model shared by this activity and the adapter's KYC fragments; KYC, photo
     * and fingerprint data are attached to it as each step completes.
     */
    PersonalCustomerModel personalCustomerModel;
    /**
     * Loaded in initializeUI; the fingerprint dialog reads the noOfMinimumFingerForFPEnrollment
     * key from it.
     */
    private JSONObject fingerprintMetadata;

    JointAccount jointAccount;

    /**
     * Starts with the images from the search response, if the response has them, and is
     * overwritten by saveImageData once the user has captured new ones.
     */
    PersonalCustomerPhotoCapture personalCustomerPhotoCapture;
    /**
     * These three start empty rather than null, so validateImageData can trim them before any
     * photo has been captured.
     */
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";
    String qr = "";
    /**
     * Holds the person's data from the search response and the QR code scanned on the
     * existing-customer page.
     */
    PersonalCustomerKYC customerKYC;
    /**
     * Both flags come from the last onFPCaptured call and stay false until the fingerprint
     * fragment reports.
     */
    boolean isFullyEnrolled;
    boolean isPossibleToEnroll;
    /**
     * Stays null until onFPCaptured runs; savePersonalInfoInDAO attaches whatever value it has at
     * that point.
     */
    Fingerprint fingerprint;


    @Override
    protected void onCreate (Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_joint_customer_creation_for_partial_person);
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Wires the two header buttons; it needs imvBackInNewHeader and imvLogoutInNewHeader to have
     * been found in initializeUI.
     */
    private void registerUI () {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                // autoDismiss(false) means neither button closes the dialog by itself, so each
                // callback calls dismiss explicitly.
                new MaterialDialog.Builder(SignatoryCustomerCreationForPartialPersonActivity.this)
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
                            public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming discards the whole flow: customer search starts and
                                // this activity finishes, so nothing captured so far is saved.
                                Intent intent = new Intent(SignatoryCustomerCreationForPartialPersonActivity.this, CustomerSearchActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                })
                        .show();

            }
        });


        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {
                userProfile(view, SignatoryCustomerCreationForPartialPersonActivity.this);
            }
        });

    }

    /**
     * Sets only the header title and subtitle.
     */
    private void loadData () {
        setTitle(getResources().getString(R.string.lbl_joint_customer));
        setSubTitle(getResources().getString(R.string.lbl_person_info));
    }

    /**
     * Builds the customer model from the stored search data, then sets up the views, tabs and
     * pager. setAdapter must run before the tab loop below, because it is setAdapter that adds the
     * tabs.
     */
    private void initializeUI () {
        // Both objects come from their DAOs, and every getBody() chain below needs the response
        // body and its person details to be present.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        customerKYC = new PersonalCustomerKYC();
        personalCustomerPhotoCapture = new PersonalCustomerPhotoCapture();
        personalCustomerModel = new PersonalCustomerModel();
        // The ID number and type from the request are set first. Lines further down replace them
        // with the values in the response's person details, while the issuance date stays as the
        // request gave it.
        customerKYC.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        customerKYC.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        customerKYC.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        customerKYC.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(customerKYC.getName(), 11); // the fingerprint screen's subtitle
        customerKYC.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        customerKYC.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        customerKYC.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        customerKYC.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid());
        customerKYC.setIntroducer("agent");
        customerKYC.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        customerKYC.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());

        customerKYC.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        customerKYC.setPhotoID(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        customerKYC.setPhotoIDType(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());

        // If any step here throws, for example because the response has no image block, the
        // exception is printed and the photo fields keep their defaults.
        try {
            personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
            personalCustomerPhotoCapture.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
            personalCustomerPhotoCapture.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The model begins with KYC and photo data but no fingerprint; onFPCaptured and
        // savePersonalInfoInDAO attach one later.
        personalCustomerModel.setCustomerKYC(customerKYC);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        personalCustomerModel.setCustomerFingerPrint(null);


        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_proprietor_partial = (TabLayout) findViewById(R.id.tab_layout_proprietor_joint);
        pager_personal_partial = (BaseViewPager) findViewById(R.id.pager_proprietor_joint);
        // Loaded before setAdapter, but used only when the user presses done on the fingerprint
        // page.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        setAdapter();

        // Tab and pager setup
        pager_personal_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor_partial));
        // Replaces each tab's label with its own TextView so the selected tab's weight and colour
        // can be switched in code. Tab 0 starts bold because it is the first page shown.
        for (int index = 0; index < tab_layout_proprietor_partial.getTabCount(); index++) {
            TabLayout.Tab tab = tab_layout_proprietor_partial.getTabAt(index);
            if (tab != null) {
                TextView centerSelectedTab = new TextView(this);
                tab.setCustomView(centerSelectedTab);
                centerSelectedTab.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                centerSelectedTab.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                centerSelectedTab.setText(tab.getText());
                centerSelectedTab.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                centerSelectedTab.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (index == 0) {
                    centerSelectedTab.setTypeface(null, Typeface.BOLD);
                }
            }
        }
        // These handlers cast getCustomView to TextView, which holds only because the loop above
        // has given every tab a TextView.
        tab_layout_proprietor_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected (TabLayout.Tab tab) {
                // Moves the pager to match the tab, then bolds the tab's label in the selected
                // colour.
                pager_personal_partial.setCurrentItem(tab.getPosition());
                TextView tv = (TextView) tab.getCustomView();
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextColor(SignatoryCustomerCreationForPartialPersonActivity.this.getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected (TabLayout.Tab tab) {
                // Restores the normal weight and colour that the loop gave the label at setup.
                TextView tv = (TextView) tab.getCustomView();
                tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected (TabLayout.Tab tab) {

            }
        });


        // Indices 0 to 2 cover every tab that setAdapter can create, since there are at most
        // three.
        AppUtils.disableTabs(tab_layout_proprietor_partial, 0, 1, 2);

        // With at most three pages, a limit of 2 keeps every page alive whichever one is shown, so
        // a fragment's state survives when the pager moves away from it.
        pager_personal_partial.setOffscreenPageLimit(2);
    }

    /**
     * Picks the tab set and adapter from the response flags. A null flag is treated as an empty
     * string, and a flag counts only if it equals "yes" ignoring case, so "YES" matches while "
     * yes" with spaces does not. When both the FP and image flags are yes, the FP branch wins.
     */
    private void setAdapter () {
        try {
            // Becomes the label string passed to FragmentGenericPhotoCapture; the issuance-date
            // label text is fixed here rather than taken from resources.
            JSONObject labelInformation = new JSONObject();

            labelInformation.put("idType", searchByPhotoIDRequest.getPhotoIDType());
            labelInformation.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
            labelInformation.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformation.put("issuanceDateLabel", "Issuance Date");

            String isFp = searchByPhotoIDResponse.getBody().getFpDataFlag() != null ? searchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = searchByPhotoIDResponse.getBody().getImageDataFlag() != null ? searchByPhotoIDResponse.getBody().getImageDataFlag() : "";
            String isBankCustomer = (searchByPhotoIDResponse.getBody().getIsBankCustomer() != null ? searchByPhotoIDResponse.getBody().getIsBankCustomer() : "");


            // FP flag yes gives two pages: KYC, then photo capture. The enrolled finger list is
            // copied into the KYC data first.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                customerKYC.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);

                personalCustomerPagerAdapter = new PartialJointCustomerPagerAdapter(getSupportFragmentManager(), pager_personal_partial, labelInformation.toString(), personalCustomerModel, isFp, isImage, isBankCustomer);
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {

                // Image flag yes without the FP flag gives two pages, KYC then fingerprint
                // enrollment; the response's stored images are copied into the photo model first.
                personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                personalCustomerPhotoCapture.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                personalCustomerPhotoCapture.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);

                personalCustomerPagerAdapter = new PartialJointCustomerPagerAdapter(getSupportFragmentManager(), pager_personal_partial, labelInformation.toString(), personalCustomerModel, isFp, isImage, isBankCustomer);

            } else {
                // With neither flag yes there are three pages: KYC, fingerprint enrollment, then
                // photo capture. The shorter constructor leaves the adapter's isFp and isImage
                // empty, so its getCount returns 3.
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                personalCustomerPagerAdapter = new PartialJointCustomerPagerAdapter(getSupportFragmentManager(), pager_personal_partial, labelInformation.toString(), personalCustomerModel, isBankCustomer);
            }


            // If anything above throws, the exception is printed and this line is skipped, leaving
            // the pager with no adapter.
            pager_personal_partial.setAdapter(personalCustomerPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();

        }
    }


    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction (View v) {
        // Paging is switched on only for this programmatic move and off again right after; every
        // page change in this class follows the same pattern.
        pager_personal_partial.setPagingEnable(true);
        pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
        pager_personal_partial.setPagingEnable(false);
    }

    /**
     * Puts the latest fingerprint on the model just before it is saved to the server.
     */
    private void saveFPData () {
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
    }

    /**
     * True only when the last onFPCaptured report said every finger was captured.
     */
    private boolean checkForFPData () {
        return isFullyEnrolled;
    }

    @Override
    public void onFPCaptured (Fingerprint fpData, boolean isAllFpCaptured, boolean showAlertDialog) {
        fingerprint = fpData;
        isFullyEnrolled = isAllFpCaptured;
        isPossibleToEnroll = showAlertDialog;
        personalCustomerModel.setCustomerFingerPrint(fingerprint);

    }


    @Override
    public void onFpEnrolmentDoneButtonClicked (View v) {
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else {
            if (!isPossibleToEnroll) {
                try {
                    // The message puts the minimum finger count from the metadata between two
                    // labels. If the key is missing, the JSONException is printed and no dialog
                    // appears.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                // The light_red colour marks this alert as an error.
                AppUtils.showOkButtonMaterialMessageDialog(this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red
                );
            }
        }
    }

    /**
     * Has no cancel button: its one button starts this activity again through BaseActivity's
     * startActivity helper, so the user restarts from the first page.
     */
    private void goBackToCaptureFragmentDialog (String msg) {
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
                    public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The new instance reads the same search data from the DAOs, so it
                        // rebuilds the same pages.
                        startActivity(SignatoryCustomerCreationForPartialPersonActivity.this, SignatoryCustomerCreationForPartialPersonActivity.class, true);
                        dialog.dismiss();
                    }
                }).show();
    }


    /**
     * Asks for confirmation; only the positive button sends the fingerprint data to the server.
     */
    private void saveFPDataConfirmAPIRequest () {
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
                    public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveFPDataNetworkCall(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                // Cancel keeps the user on the same page; the current item is set to itself inside
                // the usual paging toggle.
                dialog.dismiss();
                pager_personal_partial.setPagingEnable(true);
                pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem());
                pager_personal_partial.setPagingEnable(false);

            }
        }).show();
    }

    /**
     * Reuses the confirm dialog as a progress view and disables both buttons, so the request can't
     * be sent twice or cancelled while it runs.
     */
    private void saveFPDataNetworkCall (MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);


        // The request body combines the search request, the role-enquiry response, the role ID
        // from the stored role request, and the captured fingerprint.
        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
                CustomerCreationRequestModelCreator.getSaveFPRequestBody(
                        searchByPhotoIDRequest,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        fingerprint)
                , new IAsyncTaskCallback() {
            @Override
            public void onResult (String result) {
                handleSaveProprietorFPSuccess(dialog, result);
            }

            @Override
            public void onError (String msg, int errorCode) {
                // A transport error sends the user back to page 1, the position of the fingerprint
                // page in both layouts that contain it.
                failureDialog(dialog, msg + " " + errorCode, 1);
            }
        }).execute();
    }


    /**
     * Reads header.responseCode and header.responseMessage from the result: 200 means success, 401
     * sends the user to the login page, and any other code, or unparseable JSON, shows the failure
     * state on the current page.
     */
    private void handleSaveProprietorFPSuccess (MaterialDialog dialog, String result) {
        try {
            JSONObject resultJSON = new JSONObject(result);
            String responseCode = resultJSON.getJSONObject("header").getString("responseCode");
            String responseMessage = resultJSON.getJSONObject("header").getString("responseMessage");
            // On success the same dialog shows the server's message, and its OK button gets a new
            // click listener that takes over from the builder's positive callback.
            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        dialog.dismiss();
                        // The fingerprint page is last only in the two-page image layout, where it
                        // sits at index 1 of 2. In the three-page layout it sits at index 1 of 3,
                        // so the else branch moves on to photo capture.
                        if (pager_personal_partial.getCurrentItem() == (personalCustomerPagerAdapter.getCount() - 1)) {
                            savePersonalInfoInDAO();
                            // Checked after savePersonalInfoInDAO has written the updated list.
                            // For the first customer the list has one entry, so the user goes
                            // straight back to customer search. With two or more, the user chooses
                            // between adding another customer and opening account detail.
                            if (new JointAccountDAO().getJointAccountObject() == null || new JointAccountDAO().getJointAccountObject().getCustomerList().size() > 1) {

                                AppUtils.showButtonMaterialMessageDialog(SignatoryCustomerCreationForPartialPersonActivity.this,
                                        SignatoryCustomerCreationForPartialPersonActivity.this.getResources().getString(R.string.lbl_joint_account),
                                        SignatoryCustomerCreationForPartialPersonActivity.this.getResources().getString(R.string.lbl_joint_account_add_customer_2),
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                startActivity(SignatoryCustomerCreationForPartialPersonActivity.this, CustomerSearchActivity.class, true);
                                            }
                                        },
                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                                dialog.dismiss();
                                                startActivity(SignatoryCustomerCreationForPartialPersonActivity.this, JointAccountDetailActivity.class, true);
                                            }
                                        },
                                        SignatoryCustomerCreationForPartialPersonActivity.this.getResources().getString(R.string.lbl_title_add_customer),
                                        SignatoryCustomerCreationForPartialPersonActivity.this.getResources().getString(R.string.lbl_title_account_detail),
                                        R.color.black);

                            } else {
                                startActivity(SignatoryCustomerCreationForPartialPersonActivity.this, CustomerSearchActivity.class, true);
                            }
                        } else {
                            // More pages remain, so the pager moves forward by one.
                            pager_personal_partial.setPagingEnable(true);
                            pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
                            pager_personal_partial.setPagingEnable(false);
                        }
                    }
                });


            } else if (responseCode.equalsIgnoreCase("401")) {
                // Code 401 leaves the dialog to gotoLoginPage along with the server's message.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // Any other code keeps the user on the current page.
                failureDialog(dialog, responseMessage, pager_personal_partial.getCurrentItem());
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_personal_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    @Override
    public void onPhotoCaptured (String photoPath, String photoIdPathFont, String photoIdPathBack) {
        frontPhoto = photoPath;
        documentFrontPhoto = photoIdPathFont;
        documentBackPhoto = photoIdPathBack;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked (View v) {
        if (validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(
                    this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red
            );
        }
    }

    /**
     * Copies the captured paths into the photo model and tags them with the photo ID number and
     * type from the search request.
     */
    private void saveImageData () {
        personalCustomerPhotoCapture.setPhotoPath(frontPhoto);
        personalCustomerPhotoCapture.setPhotoIdPathFont(documentFrontPhoto);
        personalCustomerPhotoCapture.setPhotoIdPathBack(documentBackPhoto);
        personalCustomerPhotoCapture.setPhotoId(searchByPhotoIDRequest.getPhotoIDNumber());
        personalCustomerPhotoCapture.setPhotoIdType(searchByPhotoIDRequest.getPhotoIDType());
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
    }

    /**
     * Returns true only if each of the three paths is non-blank after trimming; a path made only
     * of spaces counts as missing.
     */
    private boolean validateImageData () {
        return (frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0);
    }


    /**
     * Same confirm pattern as the fingerprint save, but here cancel only closes the dialog and
     * leaves the page where it is.
     */
    private void saveProprietorImageDataNetworkCallDialog () {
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
                    public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        saveProprietorImageDataNetworkCall(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * This path hides the buttons instead of disabling them; failureDialog makes the positive one
     * visible again if the call fails.
     */
    private void saveProprietorImageDataNetworkCall (MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // The body is built from the photo model and the same role data that the fingerprint save
        // uses.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
                CustomerCreationRequestModelCreator.getSaveImageDataRequestBody(
                        personalCustomerPhotoCapture,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId())
                , new IAsyncTaskCallback() {
            @Override
            public void onResult (String result) {
                handleSaveImageDataSuccess(dialog, result);
            }

            @Override
            public void onError (String msg, int errorCode) {
                failureDialog(dialog, msg + " " + errorCode, pager_personal_partial.getCurrentItem());
            }
        }).execute();
    }

    /**
     * Same response handling as the fingerprint save. Photo capture is the last page in both
     * layouts that contain it, so a 200 response saves and navigates without checking the
     * position.
     */
    private void handleSaveImageDataSuccess (MaterialDialog dialog, String result) {
        try {
            JSONObject resultJSON = new JSONObject(result);
            String responseCode = resultJSON.getJSONObject("header").getString("responseCode");
            String responseMessage = resultJSON.getJSONObject("header").getString("responseMessage");
            // No OK listener is set here: the customer is stored and the next screen opens as soon
            // as the success response arrives.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Must run before the JointAccountDAO check below, so that the check counts this
                // customer.
                savePersonalInfoInDAO();
                if (new JointAccountDAO().getJointAccountObject() == null || new JointAccountDAO().getJointAccountObject().getCustomerList().size() > 1) {

                    AppUtils.showButtonMaterialMessageDialog(
                            this,
                            getResources().getString(R.string.lbl_joint_account),
                            getResources().getString(R.string.lbl_joint_account_add_customer_2),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    startActivity(SignatoryCustomerCreationForPartialPersonActivity.this, CustomerSearchActivity.class, true);
                                }
                            },
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    startActivity(SignatoryCustomerCreationForPartialPersonActivity.this, JointAccountDetailActivity.class, true);
                                }
                            },
                            getResources().getString(R.string.lbl_title_add_customer),
                            getResources().getString(R.string.lbl_title_account_detail),
                            R.color.black);
                } else {
                    // A single stored customer sends the user back to search for the next one.
                    startActivity(this, CustomerSearchActivity.class, true);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_personal_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_personal_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Puts the KYC, fingerprint and photo data back on the model, then appends it to the stored
     * joint account, creating an account and a list if none exist. Each call appends, and nothing
     * checks whether this customer is already in the list.
     */
    private void savePersonalInfoInDAO () {
        personalCustomerModel.setCustomerKYC(customerKYC);
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        // Each new JointAccountDAO() reads the stored account again; an empty store starts a fresh
        // JointAccount.
        if (new JointAccountDAO().getJointAccountObject() == null) {
            jointAccount = new JointAccount();
        } else {
            jointAccount = new JointAccountDAO().getJointAccountObject();
        }

        ArrayList<PersonalCustomerModel> personalCustomerModels;
        // The model is also written on its own through PersonalCustomerModelDAO, apart from the
        // joint account's list.
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);

        // A stored account with no list gets a new one, so the append below always has a list to
        // add to.
        if (jointAccount.getCustomerList() != null)
            personalCustomerModels = jointAccount.getCustomerList();
        else {
            personalCustomerModels = new ArrayList<PersonalCustomerModel>();
        }
        personalCustomerModels.add(personalCustomerModel);

        jointAccount.setCustomerList(personalCustomerModels);
        // Writing the account back is what later getJointAccountObject calls and the size checks
        // depend on.
        new JointAccountDAO().addJointAccountToJSON(jointAccount);
        LoggerUtils.bigD(TAG, "[::DATA::]" + jointAccount.toString());
        LoggerUtils.d(TAG, "[::DATA::]" + jointAccount.getCustomerList().size());


    }

    /**
     * Turns a progress dialog into an error notice: progress stops, the text turns red, only OK is
     * shown, and pressing it closes the dialog and moves the pager to currItem. For example, KYC
     * failures pass 0, so the user stays on the first page.
     */
    private void failureDialog (MaterialDialog dialog, String responseMessage, int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        // The message is written straight into the content view, replacing whatever text the
        // dialog had before.
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        // Setting this listener directly on the button replaces the positive callback the dialog
        // was built with.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View v) {
                dialog.dismiss();
                pager_personal_partial.setPagingEnable(true);
                pager_personal_partial.setCurrentItem(currItem);
                pager_personal_partial.setPagingEnable(false);
            }
        });
    }


    @Override
    public void onExistingCustomerDetailFragmentInteraction (String qr) {
        this.qr = qr;
        customerKYC.setCustomerQrCode(qr);
    }

    @Override
    public void onExistingCustomerDetailDoneButtonClicked (View v) {
        if (validateQr()) {
            dialogForSaveCustomerDetailNetworkCall();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_scan_proper_qr_card), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Checks length only: a trimmed code of at least 5 characters passes, so "AB123" passes and
     * "AB12" does not.
     */
    private boolean validateQr () {
        return qr.trim().length() >= 5;
    }

    /**
     * Confirm dialog for the KYC save; cancel only closes it.
     */
    private void dialogForSaveCustomerDetailNetworkCall () {

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_account_opening))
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
                    public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        networkCall(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick (@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * Sends the whole customer model, with the role data and the type string "INDIVIDUAL", to the
     * version-2 customer-detail endpoint.
     */
    private void networkCall (MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(personalCustomerModel,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "INDIVIDUAL")
                , new IAsyncTaskCallback() {
            @Override
            public void onResult (String result) {
                handleSuccessfullSaveCustomerDetail(dialog, result);
            }

            @Override
            public void onError (String msg, int errorCode) {
                // KYC errors always go back to page 0, where the QR page sits.
                failureDialog(dialog, msg + " " + errorCode, 0);
            }
        }).execute();
    }

    /**
     * Same header parsing as the other handlers. On 200 the OK button moves to the next page,
     * where fingerprint enrollment or photo capture continues the flow.
     */
    private void handleSuccessfullSaveCustomerDetail (MaterialDialog dialog, String result) {
        try {
            JSONObject resultJSON = new JSONObject(result);
            String responseCode = resultJSON.getJSONObject("header").getString("responseCode");
            String responseMessage = resultJSON.getJSONObject("header").getString("responseMessage");
            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // The pager moves before the dialog is dismissed, so the next page is already
                // showing when the dialog closes.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick (View v) {
                        pager_personal_partial.setPagingEnable(true);
                        pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
                        pager_personal_partial.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });


            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // Any non-200, non-401 code keeps the user on the KYC page.
                failureDialog(dialog, responseMessage, 0);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    @Override
    public void onExistingCustomerDetailCancelButtonClicked (View v) {
        cancelOperation(this);
    }


    /**
     * Maps pager positions to the step fragments using the same flags as setAdapter. Fragments are
     * created in getItem from the stored fields, and getCount keeps the page count in step with
     * the tabs.
     */
    private class PartialJointCustomerPagerAdapter extends FragmentPagerAdapter {

        String labelInformation = "";
        String isFp = "";
        String isImage = "";
        String isBankCustomer = "";
        BaseViewPager baseViewPager;
        PersonalCustomerModel personalCustomerModel;

        /**
         * Used when neither flag is yes; isFp and isImage keep their empty defaults, which selects
         * the three-page branch.
         */
        PartialJointCustomerPagerAdapter (FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isBankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.personalCustomerModel = personalCustomerModel;
            this.isBankCustomer = isBankCustomer;

        }


        /**
         * Used for the two-page layouts; the flags decide which page goes at position 1.
         */
        PartialJointCustomerPagerAdapter (FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isFp, String isImage, String isBankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.isBankCustomer = isBankCustomer;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        @Override
        public Fragment getItem (int position) {
            // Image yes without FP yes: position 1 is fingerprint enrollment, matching the tabs
            // set in the image branch of setAdapter.
            if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0 && !(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0)) {
                switch (position) {
                    case 0:
                        if (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0)
                            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                        else
                            return new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    // Every default case is reached only for positions at or past getCount, which
                    // the pager never asks for.
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                switch (position) {
                    case 0:
                        if (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0)

                            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                        else
                            return new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else {
                // Neither flag is yes: KYC, enrollment, then photo capture, in the order
                // setAdapter gave the tabs.
                switch (position) {
                    case 0:
                        if (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0)
                            return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                        else
                            return new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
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
        public int getCount () {
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0)
                return 2;
            else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0)
                return 2;
            else
                return 3;
        }
    }

}
