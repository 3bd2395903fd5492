/*
 * Continues creating a personal customer for a person already returned by a photo ID search. It
 * reads the stored search request and response, fills a KYC record from them and shows two or
 * three wizard pages, chosen by the response's fingerprint and image flags. The pager's fragments
 * call back into this activity: the first page either saves KYC data with a scanned QR code or,
 * for a bank customer, just moves on; a fingerprint page posts captured fingerprints; a capture
 * page posts three photos. Each save uses the same sequence: a non-cancelable confirmation dialog,
 * an asynchronous API call reusing that dialog, then a handler that reads header.responseCode. The
 * handler advances the pager, opens the account detail screen, goes to login on 401, or turns the
 * dialog into an error. customerKYC, personalCustomerPhotoCapture and fingerprint are shared
 * across these steps and folded into personalCustomerModel before it is stored through
 * PersonalCustomerModelDAO.
 */
package net.lorvorix.android.abs.accountcreation.personal.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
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
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.home.fragments.FragmentExistingCustomerDetail;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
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
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements one listener per page fragment type, so the fragments made by
 * PartialPersonalCustomerPagerAdapter report button presses and captured data straight to this
 * activity, which owns the model, the dialogs and the network calls made here.
 */
public class PersonalCustomerCreationForPartialPersonActivity  extends BaseActivity implements
        FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener,
        FragmentExistingCustomerDetail.OnCustomerDetailFragmentInteractionListener{
    /**
     * Tabs are added in setAdapter; their count must match the adapter's getCount, because
     * selecting a tab moves the pager and pager moves update the tab indicator.
     */
    TabLayout tab_layout_proprietor_partial;
    /**
     * Most page moves here wrap setCurrentItem between setPagingEnable(true) and
     * setPagingEnable(false); the tab selection listener calls setCurrentItem directly.
     */
    BaseViewPager pager_personal_partial;
    /**
     * Built in setAdapter; handleSaveProprietorFPSuccess compares the current item with its
     * getCount to decide whether the fingerprint page is the last one.
     */
    PartialPersonalCustomerPagerAdapter personalCustomerPagerAdapter;
    /**
     * Fingerprint rules from MetaDataProvider, read when enrolment is impossible to show the
     * noOfMinimumFingerForFPEnrollment value.
     */
    private JSONObject fingerprintMetadata;

    /** KYC **/
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    /**
     * Stored result of the photo ID search; its body supplies the person details and the
     * fingerprint, image and bank-customer flags that shape the pages, and it is handed to
     * FragmentExistingCustomerDetail.
     */
    private SearchByPhotoIDResponse searchByPhotoIDResponse;
    /**
     * Filled from the search request and response in initializeUI and later given the QR code and
     * enrolled fingerprint list; it is the same object attached to personalCustomerModel.
     */
    PersonalCustomerKYC customerKYC;

    /** Fingerprint **/
    Fingerprint fingerprint;
    /**
     * Both stay false until onFPCaptured runs, so pressing done on the fingerprint page before any
     * capture takes the not-possible branch and shows the minimum-fingers dialog.
     */
    boolean isPossibleToEnroll, isFullyEnrolled;

    /** Image capture **/
    String frontPhoto = "";
    /**
     * Photo strings start empty so validateImageData can trim them before any capture has been
     * reported.
     */
    String documentFrontPhoto = "";
    String documentBackPhoto = "";
    /**
     * Photo and ID image content: initializeUI fills it from the search response, and
     * saveImageData overwrites it with freshly captured images plus the photo ID number and type.
     */
    PersonalCustomerPhotoCapture personalCustomerPhotoCapture;

    /** QR Reader **/
    String qr = "";

    /** Personal Customer Model **/
    PersonalCustomerModel personalCustomerModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_personal_customer_creation_for_partial_person);
        // initializeUI must run before registerUI because it looks up imvBackInNewHeader and
        // imvLogoutInNewHeader, which registerUI then gives click listeners.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // Back asks for confirmation in a non-cancelable dialog; Yes opens SearchByPhotoIDActivity
        // and finishes this activity, No just closes the dialog.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(PersonalCustomerCreationForPartialPersonActivity.this)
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
                                // A new search screen is started and this one finished, so the
                                // user lands on the search rather than returning here with the
                                // back stack.
                                Intent intent = new Intent(PersonalCustomerCreationForPartialPersonActivity.this,
                                        SearchByPhotoIDActivity.class);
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
        // The logout icon passes its view to the inherited userProfile helper.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PersonalCustomerCreationForPartialPersonActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_tab_new_customer));
        setSubTitle(getResources().getString(R.string.lbl_person_info));
    }

    private void initializeUI() {
        // The KYC setters below dereference getBody() and getPersonDetails() without checks, so
        // this screen expects a completed search whose response carries person details.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        customerKYC = new PersonalCustomerKYC();
        personalCustomerPhotoCapture = new PersonalCustomerPhotoCapture();
        personalCustomerModel = new PersonalCustomerModel();
        customerKYC.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        customerKYC.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        customerKYC.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        customerKYC.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        AppUtils.getNameByFilter(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName(), 11); // the account screen's subtitle
        customerKYC.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        customerKYC.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        customerKYC.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        customerKYC.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid());
        // The introducer is fixed to the literal "agent" for every customer created here.
        customerKYC.setIntroducer("agent");
        customerKYC.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        customerKYC.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        customerKYC.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());

        // Image data may be absent; if any of these reads throws, the stack trace is printed, the
        // remaining photo fields are left as they were and setup continues.
        try {
            personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
            personalCustomerPhotoCapture.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
            personalCustomerPhotoCapture.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());
        } catch (Exception e) {
            e.printStackTrace();
        }
        personalCustomerModel.setCustomerKYC(customerKYC);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        // No fingerprint yet; onFPCaptured and savePersonalInfoInDAO set it later.
        personalCustomerModel.setCustomerFingerPrint(null);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        tab_layout_proprietor_partial = findViewById(R.id.tab_layout_proprietor_personal);
        pager_personal_partial = findViewById(R.id.pager_proprietor_personal);

        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // setAdapter adds the tabs, so it must run before the loop below that styles each tab.
        setAdapter();

        // Keeps the tab indicator following pager moves, including the programmatic setCurrentItem
        // calls made after each save.
        pager_personal_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor_partial));

        // Walks the two or three tabs added by setAdapter.
        for (int i = 0; i < tab_layout_proprietor_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_proprietor_partial.getTabAt(i);
            if(tab != null) {
                // Each tab gets a TextView as custom view so the selection listener can cast
                // getCustomView() and restyle it; its layout params exist only once setCustomView
                // has added it to the tab, so that call comes first.
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Tab 0 starts selected, so it starts bold; other tabs become bold only through
                // onTabSelected.
                if(i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }

            // This check sits inside the per-tab loop but runs only on the first pass, so an
            // existing bank customer gets a single alert.
            if(i == 0 && searchByPhotoIDResponse!= null && searchByPhotoIDResponse.getBody() != null && searchByPhotoIDResponse.getBody().getIsBankCustomer() != null
                    && searchByPhotoIDResponse.getBody().getIsBankCustomer().compareToIgnoreCase("Yes") == 0) {
                // The message places the searched photo ID number between two resource strings; on
                // OK every stored model except the agent result is cleared through
                // ModelContainerDAO before DashBoardActivity starts.
                AppUtils.showOkButtonMaterialMessageDialog(PersonalCustomerCreationForPartialPersonActivity.this,
                        getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_please_go_to_additional_account_menu_1) + " " +
                                searchByPhotoIDRequest.getPhotoIDNumber()  + " " +
                                getResources().getString(R.string.lbl_please_go_to_additional_account_menu_2),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(PersonalCustomerCreationForPartialPersonActivity.this,
                                        DashBoardActivity.class, true);
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
            }
        }

        // Selecting a tab, by tap or through the pager listener, moves the pager and bolds its
        // label; the casts rely on each tab having received its TextView in the loop above.
        tab_layout_proprietor_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_personal_partial.setCurrentItem(tab.getPosition());
                TextView text = ((TextView) tab.getCustomView());
                text.setTypeface(null, Typeface.BOLD);
                // Selected tabs use the bold indicator colour, while tab 0's initial styling keeps
                // the normal colour until it is reselected.
                text.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView text = ((TextView) tab.getCustomView());
                // Unselected tabs go back to the default typeface and normal indicator colour.
                text.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                text.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

        // Called with indices 0, 1 and 2 whether two or three tabs were added.
        AppUtils.disableTabs(tab_layout_proprietor_partial, 0, 1, 2);
        // With at most three pages, an offscreen limit of 2 keeps every page's fragment alive from
        // any position, so no page loses its captured state while another is shown.
        pager_personal_partial.setOffscreenPageLimit(2);
    }

    private void setAdapter() {
        try {
            // Becomes labelInformation for FragmentGenericPhotoCapture: the ID type, number and
            // issuance date plus a fixed label, serialised as a JSON string.
            JSONObject callBackData = new JSONObject();
            callBackData.put("idType", searchByPhotoIDRequest.getPhotoIDType());
            callBackData.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
            callBackData.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            callBackData.put("issuanceDateLabel", "Issuance Date");

            // Missing flags become empty strings so the comparisons below cannot hit null; a flag
            // counts only when it equals yes ignoring case, e.g. YES matches but " yes" does not,
            // because the comparison uses the untrimmed value.
            String isFp = searchByPhotoIDResponse.getBody().getFpDataFlag() != null? searchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = searchByPhotoIDResponse.getBody().getImageDataFlag() != null? searchByPhotoIDResponse.getBody().getImageDataFlag() : "";
            String isBankCustomer = searchByPhotoIDResponse.getBody().getIsBankCustomer() != null? searchByPhotoIDResponse.getBody().getIsBankCustomer() : "";

            // Fingerprints already on file: only KYC and capture tabs, and the enrolled list is
            // copied into the KYC record; this branch wins even when the image flag is also yes,
            // matching getCount and getItem.
            if(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                customerKYC.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                personalCustomerPagerAdapter = new PartialPersonalCustomerPagerAdapter(getSupportFragmentManager(),
                        pager_personal_partial, callBackData.toString(), personalCustomerModel, isFp, isImage, isBankCustomer);
            } else if(isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                // Images on file but no fingerprints: the stored images are copied into the photo
                // record and the pages are KYC and fingerprint enrolment.
                personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                personalCustomerPhotoCapture.setPhotoIdPathFont(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                personalCustomerPhotoCapture.setPhotoIdPathBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                personalCustomerPagerAdapter = new PartialPersonalCustomerPagerAdapter(getSupportFragmentManager(),
                        pager_personal_partial, callBackData.toString(), personalCustomerModel, isFp, isImage, isBankCustomer);
            }else {
                // Neither flag set: three pages, and the shorter constructor leaves isFp and
                // isImage empty so getItem uses its three-page branch.
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
                tab_layout_proprietor_partial.addTab(tab_layout_proprietor_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_proprietor_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                personalCustomerPagerAdapter = new PartialPersonalCustomerPagerAdapter(getSupportFragmentManager(),
                        pager_personal_partial, callBackData.toString(), personalCustomerModel, isBankCustomer);
            }

            // If anything above throws, the stack trace is printed and this line is skipped.
            pager_personal_partial.setAdapter(personalCustomerPagerAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

        @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View v) {
        // Called from FragmentCustomerDetailViewKYC; nothing is saved, the pager just moves one
        // page on with paging briefly enabled.
        pager_personal_partial.setPagingEnable(true);
        pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
        pager_personal_partial.setPagingEnable(false);
    }

    private void saveFPData() {
        // Copies the last captured fingerprint into the model; onFPCaptured already does the same,
        // so this only repeats it before the save.
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
    }

    private boolean checkForFPData() {
        // Ready to save only when the fingerprint fragment reported full enrolment.
        return isFullyEnrolled;
    }

    @Override
    public void onFPCaptured(final Fingerprint fingerprint, final boolean isFullyEnrolled, final boolean isPossibleToEnroll) {
        // Keeps the latest capture and its flags; the model gets the fingerprint at once, while
        // the done button decides whether it is sent.
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        // Three outcomes: full enrolment goes to the save confirmation; impossible enrolment shows
        // the minimum finger count with a button that restarts this activity; otherwise an alert
        // asks for all fingerprint information.
        if(checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        }else{
            if(!isPossibleToEnroll) {
                try {
                    // The metadata value passes through AppUtils.englisToBangleNumber before
                    // display; if the key is missing, the JSONException is printed and no dialog
                    // appears.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " +
                            AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }else{
                AppUtils.showOkButtonMaterialMessageDialog(PersonalCustomerCreationForPartialPersonActivity.this,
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

    private void goBackToCaptureFragmentDialog(final String content) {
        // Non-cancelable with a single button that restarts this activity through startActivity
        // with this class, so the new instance rebuilds its pages from the stored search request
        // and response without the earlier capture.
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(content)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // The third argument is passed as true, the same as every other screen
                        // change in this class that uses the inherited startActivity helper.
                        startActivity(PersonalCustomerCreationForPartialPersonActivity.this, PersonalCustomerCreationForPartialPersonActivity.class, true);
                        dialog.dismiss();
                    }
                }).show();
    }

    private void saveFPDataConfirmAPIRequest() {
        // autoDismiss(false) keeps the dialog open after Submit so saveFPDataNetworkCall can reuse
        // it for progress and the result.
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
                        // Submit hands this same dialog to the network call instead of closing it.
                        saveFPDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Cancel stays on the current page; setting the same index moves nothing.
                        dialog.dismiss();
                        pager_personal_partial.setPagingEnable(true);
                        pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem());
                        pager_personal_partial.setPagingEnable(false);
                    }
                }).show();
    }

    private void saveFPDataNetworkCall(final MaterialDialog dialog) {
        // Both buttons are disabled while the request runs so Submit cannot be pressed twice.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The body combines the searched photo ID, the role enquiry response and role ID from
        // their DAOs, and the captured fingerprint.
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_FP_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorFP(PersonalCustomerCreationForPartialPersonActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorFP(),
                CustomerCreationRequestModelCreator.getSaveFPRequestBody(searchByPhotoIDRequest,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        fingerprint),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The raw response string is parsed by the handler, which also restyles
                        // this dialog.
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(final String msg, final int errorCode) {
                        // Transport errors return to page 1, the fingerprint page in both layouts
                        // that have one.
                        failureDialog(dialog, msg + " " + errorCode, 1);
                    }
                }
        ).execute();
    }

    private void handleSaveProprietorFPSuccess(final MaterialDialog dialog, final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            // A missing header, responseCode or responseMessage throws JSONException and ends in
            // failureDialog with the exception message.
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // On 200 the progress dialog becomes a result dialog showing the server message with
            // only OK, whose click listener decides the next step.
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
                        // The fingerprint page is last in the two-page image layout (index 1,
                        // count 2), so the model is stored and PersonalAccountDetailActivity
                        // opens; in the three-page layout it is index 1 of 3, so the pager moves
                        // to the capture page.
                        if(pager_personal_partial.getCurrentItem() ==
                                personalCustomerPagerAdapter.getCount() -1) {
                            savePersonalInfoInDAO();
                            startActivity(PersonalCustomerCreationForPartialPersonActivity.this,
                                    PersonalAccountDetailActivity.class, true);
                        }else{
                            pager_personal_partial.setPagingEnable(true);
                            pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
                            pager_personal_partial.setPagingEnable(false);
                        }
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                // 401 goes through the inherited gotoLoginPage with the server message.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // Other codes show the server message and keep the pager on its current page.
                failureDialog(dialog, responseMessage, pager_personal_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_personal_partial.getCurrentItem());
            e.printStackTrace();
        }
    }



    @Override
    public void onPhotoCaptured(final String frontPhoto, final String documentFrontPhoto, final String documentBackPhoto) {
        // Only stores the strings; nothing reaches personalCustomerPhotoCapture until the next
        // button passes validateImageData.
        this.frontPhoto =frontPhoto;
        this.documentFrontPhoto =documentFrontPhoto;
        this.documentBackPhoto =documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // All three images are required; they are copied into the photo record before the
        // confirmation dialog, so the network call sends them.
        if(validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        }else{
            AppUtils.showOkButtonMaterialMessageDialog(PersonalCustomerCreationForPartialPersonActivity.this,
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
        personalCustomerPhotoCapture.setPhotoPath(frontPhoto);
        personalCustomerPhotoCapture.setPhotoIdPathFont(documentFrontPhoto);
        personalCustomerPhotoCapture.setPhotoIdPathBack(documentBackPhoto);

        // The photo ID number and type come from the original search request, not from the capture
        // fragment.
        personalCustomerPhotoCapture.setPhotoId(searchByPhotoIDRequest.getPhotoIDNumber());
        personalCustomerPhotoCapture.setPhotoIdType(searchByPhotoIDRequest.getPhotoIDType());
    }

    private boolean validateImageData() {
        // Each of the three must be non-blank after trimming; e.g. a front photo and ID front with
        // a blank ID back fails.
        if(frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0) {
            return true;
        }else{
            return false;
        }
    }

    private void saveProprietorImageDataNetworkCallDialog() {
        // Same confirmation pattern as the fingerprint save: autoDismiss(false) keeps the dialog
        // for progress, Cancel only closes it.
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
                }).show();
    }

    private void saveProprietorImageDataNetworkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        // Buttons are hidden rather than disabled here; failureDialog shows OK again on error.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_PROPRIETOR_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveProprietorImage(PersonalCustomerCreationForPartialPersonActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveProprietorImage(),
                CustomerCreationRequestModelCreator.getSaveImageDataRequestBody(personalCustomerPhotoCapture,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(final String msg, final int errorCode) {
                        // Errors return to the current page, unlike the fingerprint call, which
                        // always goes back to page 1.
                        failureDialog(dialog, msg + " " + errorCode,
                                pager_personal_partial.getCurrentItem());
                    }
                }
        ).execute();
    }

    private void handleSaveImageDataSuccess(final MaterialDialog dialog, final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // On 200 there is no OK step: after the dialog is updated, the model is stored and
            // PersonalAccountDetailActivity opens straight away.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                savePersonalInfoInDAO();
                startActivity(this, PersonalAccountDetailActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // Other codes and parse errors show the message and keep the current page.
                failureDialog(dialog, responseMessage,
                        pager_personal_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), pager_personal_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    private void savePersonalInfoInDAO() {
        // Reattaches the shared KYC, fingerprint and photo records before storing; fingerprint is
        // null unless onFPCaptured ran, as in the layout where fingerprints were already on file.
        personalCustomerModel.setCustomerKYC(customerKYC);
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);

        // Called just before PersonalAccountDetailActivity is started on each path that opens it.
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
    }

    private void failureDialog(final MaterialDialog dialog, final String responseMessage,
                               final int currItem) {
        // Turns an in-progress confirmation dialog into an error dialog: progress stops, OK is
        // visible and enabled, Cancel hidden, and the message shown in red.
        dialog.stopAnimProgress();

        dialog.getActionButton(DialogAction.POSITIVE).setText(
                getResources().getString(R.string.lbl_ok)
        );

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);


        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);

        // OK closes the dialog and moves the pager to currItem, e.g. 0 after a failed KYC save or
        // 1 after a fingerprint transport error.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                    pager_personal_partial.setPagingEnable(true);
                    pager_personal_partial.setCurrentItem(currItem);
                    pager_personal_partial.setPagingEnable(false);
            }
        });
    }

    @Override
    public void onExistingCustomerDetailFragmentInteraction(final String qr) {
        // The QR code is copied into the KYC record at once; validateQr later checks the kept
        // copy.
        this.qr = qr;
        customerKYC.setCustomerQrCode(qr);
    }

    @Override
    public void onExistingCustomerDetailDoneButtonClicked(View v) {
        // Saving is offered only for a QR that passes validateQr; otherwise an alert asks for a
        // proper card scan.
        if(validateQr()){
            dialogForSaveCustomerDetailNetworkCall();
        }else{
            AppUtils.showOkButtonMaterialMessageDialog(PersonalCustomerCreationForPartialPersonActivity.this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_scan_proper_qr_card),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    private boolean validateQr() {
        // Length after trimming must be at least 5; the empty default fails, as does " abcd ",
        // which trims to 4.
        return qr.trim().length() >= 5;
    }

    private void dialogForSaveCustomerDetailNetworkCall() {
        // Confirmation for the first page; Submit reuses this dialog for the request, Cancel
        // closes it and stays put.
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Submit passes the still-open dialog so the network call can show
                        // progress in it.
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

    private void networkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // Posts the whole personalCustomerModel as an INDIVIDUAL customer, with the QR code
        // already in its KYC record.
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(PersonalCustomerCreationForPartialPersonActivity.this),
                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(
                        personalCustomerModel,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessfullSaveCustomerDetail(dialog, result);
                    }

                    @Override
                    public void onError(final String msg, final int errorCode) {
                        // Failures return to page 0, where this save starts.
                        failureDialog(dialog, msg + " " + errorCode,
                                0);
                    }
                }
        ).execute();
    }

    private void handleSuccessfullSaveCustomerDetail(final MaterialDialog dialog, final String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            // On 200 the dialog shows the server message under the KYC title with only OK enabled.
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
                        // On OK the pager advances to page 1 before the dialog is dismissed.
                        pager_personal_partial.setPagingEnable(true);
                        pager_personal_partial.setCurrentItem(pager_personal_partial.getCurrentItem() + 1);
                        pager_personal_partial.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                // Server errors and parse errors both keep the user on page 0.
                failureDialog(dialog, responseMessage, 0);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 0);
            e.printStackTrace();
        }
    }

    @Override
    public void onExistingCustomerDetailCancelButtonClicked(View v) {
        // Delegates to the inherited cancelOperation.
        cancelOperation(this);
    }

    /**
     * Creates pages on demand from the flags and model given at construction, reading
     * searchByPhotoIDResponse from the enclosing activity for FragmentExistingCustomerDetail.
     */
    private class PartialPersonalCustomerPagerAdapter extends FragmentPagerAdapter {
        String labelInformation = "";
        String isFp = "";
        String isImage = "";
        String isBankCustomer = "";
        BaseViewPager baseViewPager;
        PersonalCustomerModel personalCustomerModel;

        /**
         * Three-page form: isFp and isImage stay empty, so getItem and getCount fall to their
         * three-page cases.
         */
        PartialPersonalCustomerPagerAdapter(final FragmentManager fm,
                                            final BaseViewPager baseViewPager,
                                            final String labelInformation,
                                            final PersonalCustomerModel personalCustomerModel,
                                            final String isBankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.personalCustomerModel = personalCustomerModel;
            this.isBankCustomer = isBankCustomer;
        }

        /**
         * Two-page form, used when either flag is yes; both flags are kept so getItem can pick the
         * second page.
         */
        PartialPersonalCustomerPagerAdapter(final FragmentManager fm,
                                            final BaseViewPager baseViewPager,
                                            final String labelInformation,
                                            final PersonalCustomerModel personalCustomerModel,
                                            final String isFp,
                                            final String isImage,
                                            final String isBankCustomer) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.isBankCustomer = isBankCustomer;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * Chooses the page fragment; a "yes" fingerprint flag takes precedence over the image
         * flag, as in setAdapter and getCount, so the tab labels and the pages match.
         */
        @Override
        public Fragment getItem(int pos) {
            // Image on file and fingerprints not: page 1 is fingerprint enrolment.
            if(isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0 && isFp.compareToIgnoreCase("yes") != 0) {
                switch (pos) {
                    case 0:
                        // Page 0 is FragmentCustomerDetailViewKYC for a bank customer and
                        // FragmentExistingCustomerDetail otherwise; the same choice repeats in
                        // each branch.
                        return (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0)
                                ? new FragmentCustomerDetailViewKYC(personalCustomerModel)
                                : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                    default:
                        // Not reached while getCount returns 2 for this layout.
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }else if(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                // Fingerprints on file: page 1 captures the photos, labelled with the ID
                // information JSON.
                switch (pos) {
                    case 0:
                        return (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0)
                                ? new FragmentCustomerDetailViewKYC(personalCustomerModel)
                                : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            }else{
                // Neither flag: enrolment and then photo capture at positions 1 and 2 of 3.
                switch (pos) {
                    case 0:
                        return (isBankCustomer.trim().length() > 0 && isBankCustomer.compareToIgnoreCase("yes") == 0)
                                ? new FragmentCustomerDetailViewKYC(personalCustomerModel)
                                : new FragmentExistingCustomerDetail(searchByPhotoIDResponse);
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
            // Must stay in step with the tabs from setAdapter: 2 when either flag is yes,
            // otherwise 3.
            if(isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                return 2;
            }else if(isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                return 2;
            }else{
                return 3;
            }
        }
    }
}
