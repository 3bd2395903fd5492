/*
 * Runs a tabbed, step-by-step screen that completes a minor's record after a photo-ID search,
 * starting from the request and response cached in their DAOs. initializeUI copies the search data
 * into a shared Minor object. setAdapter then picks the pages from the response's fingerprint and
 * image flags: a fingerprint flag of yes gives KYC and photo capture, an image flag of yes gives
 * KYC and fingerprint enrollment, and otherwise all three pages appear. Fragments call back into
 * the interface methods here, and each capture is stored on the Minor, confirmed in a dialog and
 * posted to a save endpoint. After the final step the Minor is written to the MinorAccount DAO and
 * the account detail screen opens.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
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
import net.lorvorix.android.abs.accountcreation.minor.models.Minor;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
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
import net.lorvorix.android.abs.commons.utils.AppUtils.AsyncTaskApiCall;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all three page fragments, so page-to-page movement and the save calls
 * are coordinated here rather than inside the fragments.
 */
public class MinorPartialPersonActivity extends BaseActivity implements
        FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    TabLayout tab_layout_proprietor_partial;
    BaseViewPager pager_proprietor_partial;
    /**
     * Created in setAdapter with the same flags that chose the tabs, so its page count always
     * matches the number of tabs added.
     */
    PartialProprietorPagerAdapter partialProprietorPagerAdapter;
    /**
     * Latest fingerprint result reported by the enrollment fragment; it stays null until
     * onFPCaptured runs.
     */
    Fingerprint fingerprint;
    /**
     * Start as empty strings, so validateImageData can call trim() on them before any photo has
     * been captured.
     */
    String frontPhoto = "", documentFrontPhoto = "", documentBackPhoto = "";
    /**
     * Fingerprint settings loaded once in initializeUI; only the minimum finger count is read from
     * it, when enrollment cannot reach that minimum.
     */
    private JSONObject fingerprintMetadata;
    private SearchByPhotoIDResponse searchByPhotoIDResponse;
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    /**
     * Shared record that gathers the search data, the fingerprint and the photos; both save
     * requests are built from it and it is finally stored in the MinorAccount DAO.
     */
    private Minor minor;
    /**
     * Both default to false until the first onFPCaptured call, so pressing Done before any capture
     * takes the minimum-fingers branch.
     */
    boolean isFullyEnrolled, isPossibleToEnroll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be set before initializeUI, which looks up the header and tab views in
        // it.
        setContentView(R.layout.activity_proprietor_creation_for_partial_person);
        // initializeUI must run before registerUI, because it is initializeUI that assigns the
        // header image views that registerUI attaches listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // The back button asks for confirmation, because leaving discards everything captured on
        // this screen.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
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
                                // On yes the flow returns to the birth-registration search screen,
                                // and finish removes this screen from the back stack.
                                Intent intent = new Intent(MinorPartialPersonActivity.this, MinorSearchByBirthRegistrationNumberActivity.class);
                                startActivity(intent);
                                finish();
                                dialog.dismiss();
                            }
                        }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // On no, the dialog closes and the current page and captured data are
                        // kept.
                        dialog.dismiss();
                    }
                })
                        .show();
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the view and this activity to userProfile, which is inherited from
                // BaseActivity.
                userProfile(v,MinorPartialPersonActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_minor_account));
        setSubTitle(getResources().getString(R.string.lbl_minor_info));
    }

    private void initializeUI() {

        // Both objects come from DAOs filled by the earlier search step; the code below calls
        // getBody() on the response and reads fields of both without any null checks.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        minor = new Minor();
        // ID number, issuance date and type come from what was searched; name, title, gender and
        // date of birth come from the person details in the response.
        minor.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        minor.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        minor.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        minor.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(minor.getName(), 11); // the fingerprint screen's subtitle
        minor.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        minor.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        minor.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        // No introducer is collected on this screen, so an empty string is stored.
        minor.setIntroducer("");
        minor.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        // Uses the person OID from the response when present; otherwise builds one from the
        // searched ID type and number joined by a hyphen, so type "T" with number "42" gives
        // "T-42".
        minor.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid() != null ? searchByPhotoIDResponse.getBody().getPersonOid() : searchByPhotoIDRequest.getPhotoIDType() + "-" + searchByPhotoIDRequest.getPhotoIDNumber());

        // These lookups must come before setAdapter, which adds tabs to the tab layout and sets
        // the adapter on the pager.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_proprietor_partial = findViewById(R.id.tab_layout_proprietor_partial);
        pager_proprietor_partial = findViewById(R.id.pager_proprietor_partial);

        // Loaded before any fingerprint callback can run; onFpEnrolmentDoneButtonClicked reads the
        // minimum finger count from it.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        setAdapter();
        // Keeps the tab indicator in step when the pager changes page from code, as the Next, Done
        // and failure handlers do.
        pager_proprietor_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor_partial));

        // Runs after setAdapter has added the tabs, so it styles two or three tabs depending on
        // the flags.
        for (int i = 0; i < tab_layout_proprietor_partial.getTabCount(); i++) {
            final TabLayout.Tab tab = tab_layout_proprietor_partial.getTabAt(i);
            if (tab != null) {
                final TextView tv = new TextView(MinorPartialPersonActivity.this);
                // setCustomView has to come first, because it attaches tv to the tab view and
                // gives it the layout params read on the next line.
                tab.setCustomView(tv);
                tv.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tv.setText(tab.getText());
                tv.setTextSize(18f);
                tv.setTextColor(getResources().getColor(R.color.indicator_text_color));
                //first tab is bold
                if (i == 0) {
                    tv.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Both callbacks cast getCustomView() to TextView, which holds only because the loop above
        // gave every tab a TextView.
        tab_layout_proprietor_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Moves the pager along with the tab, then marks the chosen tab's label bold with
                // the bold colour.
                pager_proprietor_partial.setCurrentItem(tab.getPosition());
                final TextView tv = (TextView) tab.getCustomView();
                tv.setTypeface(null, Typeface.BOLD);
                tv.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                final TextView tv = (TextView) tab.getCustomView();
                // Restores the label style set in the loop above, so only the selected tab stays
                // highlighted.
                tv.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tv.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });

        //disable the tabs with given index
        AppUtils.disableTabs(tab_layout_proprietor_partial, 0, 1, 2);

        // Keeps up to two pages on each side alive; with at most three pages, no fragment is
        // destroyed and captured data is not lost when moving between them.
        pager_proprietor_partial.setOffscreenPageLimit(2);
    }

    private void setAdapter() {
        try {

            // JSON handed to the photo-capture page as labelInformation, carrying the searched ID
            // type, number and issuance date along with a fixed label.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idType", searchByPhotoIDRequest.getPhotoIDType());
            jsonObject.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
            jsonObject.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            jsonObject.put("issuanceDateLabel", "Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();
            // Null flags become empty strings, so the checks below can trim them without a null
            // check.
            String isFp = searchByPhotoIDResponse.getBody().getFpDataFlag() != null ? searchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = searchByPhotoIDResponse.getBody().getImageDataFlag() != null ? searchByPhotoIDResponse.getBody().getImageDataFlag() : "";

            // The fingerprint flag is checked first and wins when both flags are yes. The match
            // ignores case, so "YES" or "Yes" also count, while blank or other values fall
            // through.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                // Fingerprints already exist here, so the enrolled list is copied onto the Minor
                // and only the photos remain to be captured.
                minor.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, jsonObject.toString(), personalCustomerModel, isFp, isImage);
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                // Images already exist here, so the photo fields are filled from the response and
                // only fingerprint enrollment remains.
                minor.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                minor.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                minor.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, jsonObject.toString(), personalCustomerModel, isFp, isImage);
            } else {
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                // This constructor leaves the adapter's flags empty, so it serves all three pages,
                // in the same order as the tabs added above.
                partialProprietorPagerAdapter = new PartialProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor_partial, jsonObject.toString(), personalCustomerModel);
            }

            pager_proprietor_partial.setAdapter(partialProprietorPagerAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * Builds the model shown on the KYC page from the response's person details; fingerprint is
     * set to null and the photo part is taken from the image data.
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

        // If reading the image data throws, for example when the response has none, the three
        // photo paths stay unset and the KYC data is still returned.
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
     * True only after the enrollment fragment has reported a full enrollment through onFPCaptured.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll=isPossibleToEnroll;
        minor.setFingerprint(fingerprint);
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        }else if(!isPossibleToEnroll){
            try {
                // The message joins the minimum-label string, the number read from the metadata's
                // noOfMinimumFingerForFPEnrollment key passed through englisToBangleNumber, and
                // the finger-count label; if the key is missing, getString throws and no dialog
                // appears.
                goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum)+" "+AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))+" "+getString(R.string.lbl_number_of_fingers));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_fp_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * The dialog has only one button, and pressing it relaunches this same activity through the
     * inherited startActivity helper.
     */
    private void goBackToCaptureFragmentDialog( String msg) {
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

    /**
     * Confirmation step before the fingerprint save. Submit runs the network call inside this same
     * dialog, while Cancel closes it and stays on the current page.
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
                        pager_proprietor_partial.setPagingEnable(true);
                        pager_proprietor_partial.setCurrentItem(pager_proprietor_partial.getCurrentItem());
                        pager_proprietor_partial.setPagingEnable(false);
                    }
                })
                .show();
    }

    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        // The buttons are disabled but stay visible while the request runs, so the dialog cannot
        // be submitted twice.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        AsyncTaskApiCall asyncTaskApiCall;
        // The body is built from the shared Minor plus the role enquiry response and role ID read
        // from their DAOs, so those must have been filled at login.
        asyncTaskApiCall = new AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
                MinorAccountRequestCreator.getHeaderForSaveMinorFP(this),
                MinorAccountRequestCreator.getMetaForSaveMinorFP(),
                MinorAccountRequestCreator.getBodyForSaveMinorFP(minor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // On a transport error, the failure dialog's OK returns the pager to page
                        // 1, where the enrollment page sits in both layouts that contain it.
                        failureDialog(dialog, msg + " " + errorCode, 1);

                    }
                });
        asyncTaskApiCall.execute();
    }

    /**
     * Reads responseCode and responseMessage from the response's header object; a missing key or
     * malformed JSON throws JSONException, which is shown through failureDialog.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // On code 200, the same dialog turns into a success message with a single OK button
            // whose listener decides what happens next.
            if (responseCode.compareToIgnoreCase("200") == 0) {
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
                        // On the last page the data is stored and the detail screen opens;
                        // otherwise the pager advances. With the image flag set there are 2 pages,
                        // so enrollment at index 1 is last; with neither flag there are 3, so
                        // index 1 moves on to photo capture at index 2.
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
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 response hands the dialog and message to the inherited gotoLoginPage
                // instead of showing an error.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_proprietor_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_proprietor_partial.getCurrentItem());
            e.printStackTrace();
        }

    }

    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.frontPhoto = frontPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;

    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // All three photos must be non-blank before they are copied onto the Minor and the save
        // confirmation is shown.
        if (validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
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

        minor.setCustomerPhoto(frontPhoto);
        minor.setPhotoIDFront(documentFrontPhoto);
        minor.setPhotoIDBack(documentBackPhoto);
    }

    private boolean validateImageData() {

        // Checks the customer photo and both sides of the document, trimming each so
        // whitespace-only values count as missing.
        return  frontPhoto.trim().length() > 0 &&
                documentBackPhoto.trim().length() > 0 &&
                documentFrontPhoto.trim().length() > 0
                ;

    }

    /**
     * Confirmation step before the photo save, with the same Submit and Cancel layout as the
     * fingerprint dialog.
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
        // Unlike the fingerprint save, both buttons are hidden here; failureDialog makes the
        // positive button visible again.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        AsyncTaskApiCall asyncTaskApiCall;
        asyncTaskApiCall = new AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                MinorAccountRequestCreator.getHeaderForSaveMinorImage(this),
                MinorAccountRequestCreator.getMetaForSaveMinorImage(),
                MinorAccountRequestCreator.getBodyForSaveMinorImage(minor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialog(dialog, msg + " " + errorCode, pager_proprietor_partial.getCurrentItem());
                    }
                });
        asyncTaskApiCall.execute();
    }

    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // On code 200, the record is stored and the detail screen starts right away, without
            // waiting for the user to press OK.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Photo capture is the last page in every layout that contains it, so no
                // page-index check is needed before finishing.
                saveProprietorInfoInDAO();
                startActivity(this, MinorAccountDetailActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_proprietor_partial.getCurrentItem());
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_proprietor_partial.getCurrentItem());
            e.printStackTrace();
        }

    }

    private void saveProprietorInfoInDAO() {

        // Loads the account object cached in the DAO, attaches the shared Minor to it and writes
        // it back.
        MinorAccount minorAccount = new MinorAccountDAO().getMinorAccountObject();
        minorAccount.setMinor(minor);
        new MinorAccountDAO().addMinorAccountInformationToDAO(minorAccount);
    }

    /**
     * Reuses the in-progress dialog to show the error: progress stops, a single OK button is
     * shown, and the message is shown in red.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage, int currentItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        // currentItem is fixed when this method is called, so pressing OK returns the pager to the
        // page that was current at that time, or to page 1 for a fingerprint transport error.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();

                pager_proprietor_partial.setPagingEnable(true);
                pager_proprietor_partial.setCurrentItem(currentItem);
                pager_proprietor_partial.setPagingEnable(false);
            }
        });
    }

    /**
     * Supplies the page fragments; each page set and its count are chosen from the same two flags
     * as the tabs in setAdapter.
     */
    private class PartialProprietorPagerAdapter extends FragmentPagerAdapter {


        BaseViewPager baseViewPager;
        String labelInformation = "";
        /**
         * Empty by default, so an adapter made with the four-argument constructor falls into the
         * three-page branches of getItem and getCount.
         */
        String  isFp = "";
        String  isImage = "";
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
            this.isFp= isFp;
            this.isImage= isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        @Override
        public Fragment getItem(int i) {

            // The image-only layout applies only when the fingerprint flag is not yes, matching
            // setAdapter, where the fingerprint flag takes priority.
            if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0 && !(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0)) {
                switch (i) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    // Indexes outside the page count fall back to the KYC page.
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                switch (i) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        // The final false argument is passed the same way in both layouts that
                        // contain photo capture.
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else {
                switch (i) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    case 2:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation,false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }


        }

        @Override
        public int getCount() {
            // Either flag being yes leaves two pages; otherwise there are three, which must match
            // the number of tabs added in setAdapter.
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
