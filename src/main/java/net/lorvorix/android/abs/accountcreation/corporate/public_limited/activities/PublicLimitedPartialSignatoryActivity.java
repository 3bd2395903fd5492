/*
 * Collects one signatory for a public limited company account after a photo-ID search. It builds a
 * Signatory from the stored search request and response, then shows a KYC page and, unless the
 * search returned stored images without fingerprints, a photo-capture page. Buttons in those
 * fragments call back into this activity, which moves the pager forward from code. Captured photos
 * are checked, copied into the signatory and sent to the server behind a progress dialog; the
 * parsed reply advances the pager, opens the login page or shows an error. On the last page the
 * signatory is appended to the stored PublicLimited record, and the user chooses between adding
 * another signatory and going to account details.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Signatory;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimited;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponse;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDResponseDAO;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentCustomerDetailViewKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both fragments hosted in the pager: the KYC fragment's next button and the capture
 * fragment's photo and next callbacks.
 */
public class PublicLimitedPartialSignatoryActivity extends BaseActivity implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    /**
     * Shown in place of the tab strip when the adapter has a single page.
     */
    LinearLayout tabLayoutPublicLimited;

    TabLayout tab_layout_public_limited_partial;
    BaseViewPager pager_public_limited_partial;
    /**
     * Created in setAdapter; its page count decides which page is the last, both in the
     * next-button handlers and in the save reply handler.
     */
    PartialSignatoryPagerAdapter partialSignatoryPagerAdapter;
    /**
     * The signatory being assembled. It is filled from the search data in initializeUI, given
     * images either from the search reply or from capture, and then appended to the stored record.
     */
    private Signatory signatory;
    PublicLimited publicLimited;
    /**
     * Set once this signatory has been appended to the stored list, so a second save from this
     * screen doesn't add it again.
     */
    boolean signatoryAdded;
    private SearchByPhotoIDResponse searchByPhotoIDResponse;
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    private JSONObject fingerprintMetadata;

    /**
     * The three capture results start empty, so validateImageData fails until onPhotoCaptured has
     * supplied all three.
     */
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // initializeUI must come before registerUI, because it looks up the header views that
        // registerUI attaches listeners to.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_limited_partial_signatory_detail);
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        // Asks for confirmation before leaving, since going back discards the signatory built on
        // this screen.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new MaterialDialog.Builder(PublicLimitedPartialSignatoryActivity.this)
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

                                // Returns to the photo-ID search screen and finishes this one, so
                                // this screen is not left on the back stack behind it.
                                Intent intent = new Intent(PublicLimitedPartialSignatoryActivity.this, PublicLimitedSearchByPhotoIDActivity.class);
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

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hands the tapped view and this activity to the base class's userProfile helper.
                userProfile(v, PublicLimitedPartialSignatoryActivity.this);
            }
        });
    }

    private void loadData() {

        this.setTitle(getResources().getString(R.string.lbl_public_limited_account));
        this.setSubTitle(getResources().getString(R.string.lbl_signatory_info));
    }

    private void initializeUI() {

        // Both search objects are read back from their DAOs, so the search screen must have stored
        // them before this activity starts.
        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        signatory = new Signatory();

        signatory.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        signatory.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        signatory.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        // Name, title, gender, date of birth, mobile number and state come from the search reply,
        // while the ID number, type and issuance date come from the request that was sent.
        signatory.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        signatory.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        signatory.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        signatory.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        signatory.setIntroducer("");
        // The customer QR code comes from the stored business record, not from the photo-ID
        // search.
        signatory.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
        signatory.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        signatory.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        signatory.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());

        // When the reply has no person OID, a key is built from the ID type and number, for
        // example type "NID" and number "123" give "NID-123".
        signatory.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid() != null ?
                searchByPhotoIDResponse.getBody().getPersonOid() :
                searchByPhotoIDRequest.getPhotoIDType() + "-" +
                        searchByPhotoIDRequest.getPhotoIDNumber());

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        tab_layout_public_limited_partial = findViewById(R.id.tab_layout_public_limited_partial);
        pager_public_limited_partial = findViewById(R.id.pager_public_limited_partial);
        tabLayoutPublicLimited = findViewById(R.id.tabLayoutPartialPublicLimited);

        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        // setAdapter adds the tabs as well as the adapter, so the tab loop below runs only after
        // it.
        setAdapter();

        // With only the KYC page there is nothing to switch between, so the tab strip is hidden
        // and the other header layout is shown instead.
        if (partialSignatoryPagerAdapter.getCount() == 1) {
            tab_layout_public_limited_partial.setVisibility(View.GONE);
            tabLayoutPublicLimited.setVisibility(View.VISIBLE);
        }

        // Keeps the selected tab in step when the pager is moved from code. That selection then
        // fires the tab listener below, which updates the bold styling.
        pager_public_limited_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_public_limited_partial));

        // Puts a TextView of its own into each tab so its typeface and colour can be changed on
        // selection. The casts in the tab listener rely on this.
        for (int i = 0; i < tab_layout_public_limited_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_public_limited_partial.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // The tab has given the custom view layout params by this point, so they can be
                // read and changed here.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                // First tab is the selected tab, so if i==0 then set BOLD typeface
                tabTextView.setTextSize(18);

                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        tab_layout_public_limited_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Moves the pager to match the chosen tab and styles the new tab bold in the
                // highlight colour. The unselected handler below restores the normal style.
                pager_public_limited_partial.setCurrentItem(tab.getPosition());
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

        // Positions 0, 1 and 2 cover every tab this screen can create, since the adapter never has
        // more than two pages.
        AppUtils.disableTabs(tab_layout_public_limited_partial, 0, 1, 2);
        // With at most two pages, a limit of 2 keeps every page alive, so the capture fragment
        // keeps its state while the user is on the KYC page.
        pager_public_limited_partial.setOffscreenPageLimit(2);
    }

    /**
     * Passes the trace ID and hop count from a reply on to RequestIDHandler. If that throws, both
     * values are reset to an empty trace ID and a hop count of zero.
     */
    private void setTraceIDAndHopCountFromResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Chooses the page set from the two flags in the search reply, adds matching tabs and installs
     * the adapter. Any exception is only printed, which leaves the adapter unset.
     */
    private void setAdapter() {
        try {
            // These ID details are passed as a JSON string to the capture fragment, for it to use
            // as label text.
            JSONObject labelInformationJSONObject = new JSONObject();
            labelInformationJSONObject.put("idType", searchByPhotoIDRequest.getPhotoIDType());
            labelInformationJSONObject.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
            labelInformationJSONObject.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformationJSONObject.put("issuanceDateLabel", "Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();
            String isFpYes = "";
            String isImageYes = "";
            // A missing flag becomes "", so the checks below see it as not "yes".
            isFpYes = searchByPhotoIDResponse.getBody().getFpDataFlag() != null ? searchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            isImageYes = searchByPhotoIDResponse.getBody().getImageDataFlag() != null ? searchByPhotoIDResponse.getBody().getImageDataFlag() : "";

            // The match ignores case, so "YES" or "Yes" selects this branch. The fingerprint flag
            // is checked first and wins even when the image flag is also yes.
            if (isFpYes.trim().length() > 0 && isFpYes.compareToIgnoreCase("yes") == 0) {

                // Copies the enrolled fingerprint list from the reply onto the signatory. This
                // branch keeps the capture page, so the user still takes new photos.
                signatory.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

                tab_layout_public_limited_partial.addTab(tab_layout_public_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_public_limited_partial.addTab(tab_layout_public_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_public_limited_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialSignatoryPagerAdapter = new PartialSignatoryPagerAdapter(getSupportFragmentManager(), pager_public_limited_partial, labelInformationJSONObject.toString(), personalCustomerModel, isFpYes, isImageYes);

            } else if (isImageYes.trim().length() > 0 && isImageYes.compareToIgnoreCase("yes") == 0) {

                signatory.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                signatory.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                signatory.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_public_limited_partial.addTab(tab_layout_public_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_public_limited_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialSignatoryPagerAdapter = new PartialSignatoryPagerAdapter(getSupportFragmentManager(), pager_public_limited_partial, labelInformationJSONObject.toString(), personalCustomerModel, isFpYes, isImageYes);
            } else {
                tab_layout_public_limited_partial.addTab(tab_layout_public_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_public_limited_partial.addTab(tab_layout_public_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_public_limited_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                // The four-argument constructor leaves both adapter flags as "", which getCount
                // treats as two pages, the same as the tabs added here.
                partialSignatoryPagerAdapter = new PartialSignatoryPagerAdapter(getSupportFragmentManager(), pager_public_limited_partial, labelInformationJSONObject.toString(), personalCustomerModel);
            }
            pager_public_limited_partial.setAdapter(partialSignatoryPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the model the KYC fragment displays. The photo ID number and type come from the
     * reply's person details here, whereas the signatory takes them from the request.
     */
    private PersonalCustomerModel convertBeans() {
        PersonalCustomerModel kycModel = new PersonalCustomerModel();
        PersonalCustomerKYC kyc = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture photoBean = new PersonalCustomerPhotoCapture();

        // This model gets an empty QR code and a null fingerprint. Only the signatory carries the
        // business QR code.
        kyc.setCustomerQrCode("");
        kyc.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        kyc.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        kyc.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        kyc.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        kyc.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        kyc.setPhotoID(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdNo());
        kyc.setPhotoIDType(searchByPhotoIDResponse.getBody().getPersonDetails().getPhotoIdType());
        // The reply's image data is read inside its own try. If that read throws, the error is
        // printed, the photo path keeps whatever default the bean has, and the model is still
        // returned.
        try {
            photoBean.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        kycModel.setCustomerFingerPrint(null);
        kycModel.setCustomerKYC(kyc);
        kycModel.setCustomerPhoto(photoBean);

        return kycModel;
    }

    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View v) {
        if (pager_public_limited_partial.getCurrentItem() == partialSignatoryPagerAdapter.getCount() - 1) {

            // Saved before the choice dialog is shown, so the record already holds this signatory
            // whichever option the user picks.
            saveSignatoryInfoInDAO();

            AppUtils.showButtonMaterialMessageDialog(
                    PublicLimitedPartialSignatoryActivity.this,
                    getResources().getString(R.string.lbl_public_limited_account),
                    getResources().getString(R.string.lbl_joint_account_add_customer_2),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppUtils.showButtonMaterialMessageDialog(PublicLimitedPartialSignatoryActivity.this,
                                    getResources().getString(R.string.lbl_public_limited_account),
                                    getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                                            // A yes here closes both the confirmation and the
                                            // choice dialog beneath it before opening the search
                                            // screen. A no only closes the confirmation.
                                            dialog.dismiss();
                                            startActivity(PublicLimitedPartialSignatoryActivity.this, PublicLimitedSearchByPhotoIDActivity.class, true);
                                            materialDialog.dismiss();
                                        }
                                    }, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                            materialDialog.dismiss();
                                        }
                                    }, getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            AppUtils.showButtonMaterialMessageDialog(PublicLimitedPartialSignatoryActivity.this,
                                    getResources().getString(R.string.lbl_public_limited_account),
                                    getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                                            materialDialog.dismiss();
                                            dialog.dismiss();
                                            startActivity(PublicLimitedPartialSignatoryActivity.this, PublicLimitedAccountDetailActivity.class, true);
                                        }
                                    }, new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                            materialDialog.dismiss();
                                        }
                                    }, getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);
                        }
                    },
                    getResources().getString(R.string.lbl_title_add_signatory),
                    getResources().getString(R.string.lbl_title_account_detail),
                    R.color.black);
        } else {
            // Paging is switched on only for this one move made from code, then switched off
            // again.
            pager_public_limited_partial.setPagingEnable(true);
            pager_public_limited_partial.setCurrentItem(pager_public_limited_partial.getCurrentItem() + 1);
            pager_public_limited_partial.setPagingEnable(false);
        }
    }

    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        // Stores the capture fragment's three results. They reach the signatory only once the next
        // button passes validation.
        this.frontPhoto = frontPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // The images are copied into the signatory before the confirmation dialog, so the request
        // body built later already contains them.
        if (validateImageData()) {

            saveImageData();
            saveSignatoryImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(
                    PublicLimitedPartialSignatoryActivity.this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }

    }

    private void saveImageData() {
        signatory.setCustomerPhoto(frontPhoto);
        signatory.setPhotoIDFront(documentFrontPhoto);
        signatory.setPhotoIDBack(documentBackPhoto);
    }

    private boolean validateImageData() {
        // All three images are required. For example, a front photo and a document front with an
        // empty document back fail, and the alert is shown.
        return frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0;
    }

    /**
     * The dialog can't be cancelled and does not close itself on a button press, because its
     * positive button turns it into the progress and result dialog for the save call.
     */
    private void saveSignatoryImageDataNetworkCallDialog() {
        new MaterialDialog.Builder(PublicLimitedPartialSignatoryActivity.this)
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
                        saveSignatoryImageDataNetworkCall(dialog);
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
     * Hides both buttons while the request is running, so the save can't be submitted twice. One
     * of the two result handlers brings the OK button back.
     */
    private void saveSignatoryImageDataNetworkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        AppUtils.AsyncTaskApiCall saveSignatoryImageDataApiCall = new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_SIGNATORY_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveSignatoryImage(PublicLimitedPartialSignatoryActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveSignatoryImage(),
                CorporateAccountRequestCreator.getBodyForSaveSignatoryImage(
                        signatory,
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
                        // Transport errors show the message and the code joined by a space, for
                        // example "timeout" and 500 give "timeout 500". The pager stays on its
                        // current page.
                        failureDialog(dialog, msg + " " + errorCode, pager_public_limited_partial.getCurrentItem());
                    }
                }
        );

        saveSignatoryImageDataApiCall.execute();
    }

    /**
     * Reads responseCode and responseMessage from the reply header. A 200 turns the progress
     * dialog into an OK dialog and moves on, a 401 goes to the login page, and any other code or
     * unparsable JSON shows the failure dialog.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {

        try {
            JSONObject resObj = new JSONObject(result);
            String responseCode = resObj.getJSONObject("header").getString("responseCode");
            String responseMessage = resObj.getJSONObject("header").getString("responseMessage");
            //sync TraceId and hopCount
            try {
                String traceId = resObj.getJSONObject("header").getString("traceId");
                int hopCount = resObj.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromResponse(traceId, hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseCode.compareToIgnoreCase("200") == 0) {

                // The positive button is made an OK button that shows the server message. Like
                // failureDialog, its click only dismisses the dialog.
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);

                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // When the adapter has two pages, the capture page is position 1, which is the
                // last, so a successful save from capture takes this branch. The OK dialog and the
                // choice dialog are then both open.
                if (pager_public_limited_partial.getCurrentItem() == partialSignatoryPagerAdapter.getCount() - 1) {

                    // Uses the signatoryAdded guard, so a save that already happened from the KYC
                    // handler doesn't append the signatory twice.
                    saveSignatoryInfoInDAO();

                    AppUtils.showButtonMaterialMessageDialog(
                            PublicLimitedPartialSignatoryActivity.this,
                            getResources().getString(R.string.lbl_public_limited_account),
                            getResources().getString(R.string.lbl_joint_account_add_customer_2),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    AppUtils.showButtonMaterialMessageDialog(PublicLimitedPartialSignatoryActivity.this,
                                            getResources().getString(R.string.lbl_public_limited_account),
                                            getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {

                                                    dialog.dismiss();
                                                    startActivity(PublicLimitedPartialSignatoryActivity.this, PublicLimitedSearchByPhotoIDActivity.class, true);
                                                    materialDialog.dismiss();
                                                }
                                            }, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                    materialDialog.dismiss();
                                                }
                                            }, getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);
                                }
                            },
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    AppUtils.showButtonMaterialMessageDialog(PublicLimitedPartialSignatoryActivity.this,
                                            getResources().getString(R.string.lbl_public_limited_account),
                                            getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                    materialDialog.dismiss();
                                                    dialog.dismiss();
                                                    startActivity(PublicLimitedPartialSignatoryActivity.this, PublicLimitedAccountDetailActivity.class, true);
                                                }
                                            }, new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog materialDialog, DialogAction dialogAction) {
                                                    materialDialog.dismiss();
                                                }
                                            }, getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);
                                }
                            },
                            getResources().getString(R.string.lbl_title_add_signatory),
                            getResources().getString(R.string.lbl_title_account_detail),
                            R.color.black);

                } else {
                    pager_public_limited_partial.setPagingEnable(true);
                    pager_public_limited_partial.setCurrentItem(pager_public_limited_partial.getCurrentItem() + 1);
                    pager_public_limited_partial.setPagingEnable(false);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                // Hands the open dialog, this activity and the server message to the base class's
                // login redirect.
                gotoLoginPage(dialog, PublicLimitedPartialSignatoryActivity.this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_public_limited_partial.getCurrentItem());
            }
        } catch (JSONException e) {
            // Missing header fields or a body that is not JSON end up here. The parser's message
            // is shown in the dialog.
            failureDialog(dialog, e.getMessage(), pager_public_limited_partial.getCurrentItem());
            e.printStackTrace();
        }
    }

    /**
     * Loads the stored record, or starts a new one. It then appends this signatory (only once
     * per screen instance), attaches the current business record, and writes
     * everything back. Earlier signatories are kept.
     */
    private void saveSignatoryInfoInDAO() {
        // The DAO is read a second time when a stored object exists. Both reads go through a new
        // PublicLimitedDAO.
        if (new PublicLimitedDAO().getPublicLimitedObject() == null)
            publicLimited = new PublicLimited();
        else
            publicLimited = new PublicLimitedDAO().getPublicLimitedObject();

        ArrayList<Signatory> proprietors;
        if (publicLimited.getSignatories() != null)
            proprietors = publicLimited.getSignatories();
        else
            proprietors = new ArrayList<>();

        // Keeps the signatory from being added twice when this method runs more than once, for
        // example when the next button is pressed again.
        if (!signatoryAdded) {
            proprietors.add(signatory);
            signatoryAdded = true;
        }
        publicLimited.setSignatories(proprietors);
        // The business record is taken from its DAO again on every save, so the stored copy
        // matches the current business data.
        publicLimited.setBusiness(new BusinessDAO().getBusinessObject());

        new PublicLimitedDAO().addPublicLimitedInfoToJSON(publicLimited);

        LoggerUtils.bigD("::DATA::", publicLimited.toString());
    }


    /**
     * Turns the progress dialog into an error dialog: red message, single OK button, no cancel
     * button. OK closes it and returns the pager to currItem, the page recorded when the error was
     * handled.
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
                // Uses the same pattern of switching paging on and off as the next-button
                // handlers, so moving to currItem works only for this one step.
                pager_public_limited_partial.setPagingEnable(true);
                pager_public_limited_partial.setCurrentItem(currItem);
                pager_public_limited_partial.setPagingEnable(false);
            }
        });
    }

    /**
     * Serves one or two pages depending on the fingerprint and image flags from the search reply.
     * Tab count and navigation both rely on getCount matching the tabs added in setAdapter.
     */
    private class PartialSignatoryPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        PersonalCustomerModel personalCustomerModel;
        String labelInformation = "";
        String isFp = "";
        String isImage = "";

        /**
         * Leaves isFp and isImage as "", which puts the adapter in the two-page default case.
         */
        PartialSignatoryPagerAdapter(FragmentManager fm, BaseViewPager pager, String labelInformation, PersonalCustomerModel personalCustomerModel) {
            super(fm);
            baseViewPager = pager;
            this.labelInformation = labelInformation;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * Used when either flag is yes. The flags are checked the same way as in setAdapter, so
         * the page count matches the tabs.
         */
        PartialSignatoryPagerAdapter(FragmentManager fm, BaseViewPager pager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isFp, String isImage) {
            super(fm);
            baseViewPager = pager;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * Position 0 is always the KYC view. The capture fragment is returned only at position 1,
         * and only when the fingerprint flag is yes or the image flag is not yes.
         */
        @Override
        public Fragment getItem(int i) {
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                switch (i) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        // The capture fragment gets the pager and the label JSON. The false
                        // argument is passed the same way in both branches that have a capture
                        // page.
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                switch (i) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else {
                switch (i) {
                    case 0:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                    case 1:
                        return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }

            }
        }

        @Override
        public int getCount() {
            // For example, isFp "yes" gives 2; isFp "" with isImage "YES" gives 1; both flags
            // empty or "no" give 2.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                return 2;
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                return 1;
            } else {
                return 2;
            }
        }
    }

}
