/*
 * Builds one signatory for a private limited account from the result of an earlier photo-ID
 * search, then steps the user through a one- or two-page pager before saving it. initializeUI
 * reads the stored search request and response into a Signatory. setAdapter then uses the
 * response's fingerprint and image flags to choose the pages: a KYC view alone, or a KYC view
 * followed by a photo-capture page. On the capture page the three images are checked, copied into
 * the Signatory and uploaded, and handleSaveImageDataSuccess reads the reply. Once the last page
 * is passed, saveSignatoryInfoInDAO merges the signatory into the stored PrivateLimited record,
 * and a dialog chain offers to add another signatory or go to the account detail screen.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;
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
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimited;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedDAO;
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
 * The activity gets callbacks through the listener interfaces nested in the KYC view fragment and
 * the generic photo-capture fragment. Those two fragments are the only pages its pager adapter
 * creates, so every page-to-page step starts in one of the three overridden callbacks below.
 */
public class PrivateLimitedPartialSignatoryActivity extends BaseActivity implements FragmentCustomerDetailViewKYC.FragmentCustomerDetailViewKYCInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    BaseViewPager pager_private_limited_partial;
    TabLayout tab_layout_private_limited_partial;
    /**
     * Created in setAdapter. Its getCount decides whether the tab bar is hidden, and which page
     * counts as the last one in both Next handlers.
     */
    PartialSignatoryPagerAdapter partialSignatoryPagerAdapter;
    LinearLayout privateLimitedPartialDetail;

    /**
     * Both search objects are read from their DAOs at the start of initializeUI. The Signatory,
     * the KYC model and the page choice are all built from them, so they must be loaded before
     * anything else.
     */
    private SearchByPhotoIDRequest searchByPhotoIDRequest;
    private SearchByPhotoIDResponse searchByPhotoIDResponse;

    /**
     * The signatory being assembled. initializeUI fills it from the search. setAdapter adds
     * fingerprint or stored photo data, and saveImageData adds captured photos. It is then sent in
     * the upload body and stored by saveSignatoryInfoInDAO.
     */
    private Signatory signatory;

    private JSONObject fingerprintMetadata;

    /**
     * On every saveSignatoryInfoInDAO call this is replaced, either by the record reread from
     * PrivateLimitedDAO or by a new PrivateLimited when none is stored.
     */
    PrivateLimited privateLimited;
    /**
     * Starts false for each activity instance and is set to true once the signatory has been
     * appended. Later saves from this screen therefore rewrite the record without adding the same
     * signatory again.
     */
    boolean signatoryAdded;

    /**
     * Filled by onPhotoCaptured. These empty defaults make validateImageData fail until the
     * capture fragment has reported all three images.
     */
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout must be in place before initializeUI looks up its views by id.
        setContentView(R.layout.activity_private_limited_partial_signatory_detail);
        initializeUI();
        loadData();

        // Runs after initializeUI because that is where the header back and logout views this
        // method wires are assigned.
        registerUI();
    }

    /**
     * Wires the header buttons. Back asks for confirmation before leaving for the photo-ID search
     * screen, and logout hands the clicked view to userProfile.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // autoDismiss(false) keeps the dialog open after a button press, so each button
                // callback below dismisses it itself.
                new MaterialDialog.Builder(PrivateLimitedPartialSignatoryActivity.this)
                        .title(PrivateLimitedPartialSignatoryActivity.this.getResources().getString(R.string.lbl_going_back))
                        .titleColor(PrivateLimitedPartialSignatoryActivity.this.getResources().getColor(R.color.black))
                        .cancelable(false)
                        .autoDismiss(false)
                        .content(PrivateLimitedPartialSignatoryActivity.this.getResources().getString(R.string.lbl_going_back_message))
                        .contentColor(PrivateLimitedPartialSignatoryActivity.this.getResources().getColor(R.color.gray_high))
                        .cancelable(false)
                        .positiveText(PrivateLimitedPartialSignatoryActivity.this.getResources().getString(R.string.lbl_yes))
                        .positiveColor(PrivateLimitedPartialSignatoryActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                        .negativeText(PrivateLimitedPartialSignatoryActivity.this.getResources().getString(R.string.lbl_no))
                        .negativeColor(PrivateLimitedPartialSignatoryActivity.this.getResources().getColor(R.color.colorPrimaryLight))
                        .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                // Confirming starts the photo-ID search screen and finishes this
                                // activity. Anything the user has captured here but not yet saved
                                // is not carried over.
                                Intent screenIntent = new Intent(PrivateLimitedPartialSignatoryActivity.this, PrivateLimitedSearchByPhotoIDActivity.class);
                                startActivity(screenIntent);
                                PrivateLimitedPartialSignatoryActivity.this.finish();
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
            public void onClick(View view) {
                PrivateLimitedPartialSignatoryActivity activity = PrivateLimitedPartialSignatoryActivity.this;
                userProfile(view, activity);
            }
        });
    }

    private void loadData() {
        // The screen title and subtitle are fixed strings; nothing here depends on the search
        // result.
        setTitle(getResources().getString(R.string.lbl_private_limited_account));
        setSubTitle(getResources().getString(R.string.lbl_signatory_info));
    }

    /**
     * Order matters here. The search request and response must be loaded before the Signatory is
     * filled and before setAdapter reads their flags. The tab layout and pager must be found
     * before setAdapter adds tabs and attaches the adapter, and the adapter must exist before its
     * page count is checked.
     */
    private void initializeUI() {

        searchByPhotoIDResponse = new SearchByPhotoIDResponseDAO().getSearchByPhotoIDResponseObject();
        searchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        signatory = new Signatory();

        signatory.setPhotoID(searchByPhotoIDRequest.getPhotoIDNumber());
        signatory.setPhotoIDIssuance(searchByPhotoIDRequest.getPhotoIDIssuanceDate());
        signatory.setPhotoIDType(searchByPhotoIDRequest.getPhotoIDType());
        signatory.setName(searchByPhotoIDResponse.getBody().getPersonDetails().getFullName());
        signatory.setTitle(searchByPhotoIDResponse.getBody().getPersonDetails().getTitle());
        signatory.setGender(searchByPhotoIDResponse.getBody().getPersonDetails().getGender());
        signatory.setDob(searchByPhotoIDResponse.getBody().getPersonDetails().getDateOfBirth());
        signatory.setIntroducer("");
        // The QR code comes from the stored business KYC information. The KYC model built in
        // convertBeans sets its own QR code to an empty string instead.
        signatory.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
        signatory.setMobileNumber(searchByPhotoIDResponse.getBody().getPersonDetails().getMobileNo());
        signatory.setCustomerState(searchByPhotoIDResponse.getBody().getPersonState());
        signatory.setFpDataState(searchByPhotoIDResponse.getBody().getFpDataState());
        // When the response carries no person id, one is made from the ID type and number joined
        // by a dash. For example, type "X" with number "123" gives "X-123".
        signatory.setPersonOid(searchByPhotoIDResponse.getBody().getPersonOid() != null ? searchByPhotoIDResponse.getBody().getPersonOid() : searchByPhotoIDRequest.getPhotoIDType() + "-" + searchByPhotoIDRequest.getPhotoIDNumber());

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        tab_layout_private_limited_partial = findViewById(R.id.tab_layout_private_limited_partial);
        privateLimitedPartialDetail = findViewById(R.id.privateLimitedPartialDetail);
        pager_private_limited_partial = findViewById(R.id.pager_private_limited_partial);

        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        setAdapter();

        // With a single page the tab bar is hidden and the detail layout shown
        if(partialSignatoryPagerAdapter.getCount() == 1){
            tab_layout_private_limited_partial.setVisibility(View.GONE);
            privateLimitedPartialDetail.setVisibility(View.VISIBLE);
        }

        // This listener keeps the tab indicator in step when the pager changes page. The reverse
        // direction, tab to pager, is handled by the selection listener set below.
        pager_private_limited_partial.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_private_limited_partial));
        // Each tab gets a plain TextView as its custom view, so the selection listener can change
        // its typeface and colour. Tab 0 starts bold because TabLayout selects the first tab
        // added.
        for (int i = 0; i < tab_layout_private_limited_partial.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_private_limited_partial.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // The layout parameters are read only after setCustomView, because a new TextView
                // has none until it is attached to the tab.
                tabTextView.getLayoutParams().width = FrameLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = FrameLayout.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18f);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab moves the pager to that page and turns the tab bold in the bold colour.
        // Unselecting restores normal weight and the regular colour. Both casts rely on every tab
        // having the TextView custom view set in the loop above.
        tab_layout_private_limited_partial.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_private_limited_partial.setCurrentItem(tab.getPosition());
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

        // Tab indices 0 to 2 are passed, which covers every tab setAdapter can add; it adds at
        // most two.
        AppUtils.disableTabs(tab_layout_private_limited_partial, 0, 1, 2);
        // With a limit of 2 and at most two pages, both page fragments stay alive while the user
        // moves between them.
        pager_private_limited_partial.setOffscreenPageLimit(2);
    }

    /**
     * Chooses the pages from the two flags in the search response, testing the fingerprint flag
     * first. Fingerprint "yes" gives KYC plus capture. Image "yes" alone gives KYC only, using the
     * stored photos. Anything else gives KYC plus capture. The tabs added here must match the
     * adapter's getCount.
     */
    private void setAdapter() {

        try {
            // This JSON, passed to the capture fragment as a string, carries the photo-ID type,
            // number and issuance date, plus a fixed English label for the date.
            JSONObject labelInfo = new JSONObject();
            labelInfo.put("idType", searchByPhotoIDRequest.getPhotoIDType());
            labelInfo.put("idNumber", searchByPhotoIDRequest.getPhotoIDNumber());
            labelInfo.put("issuanceDate", searchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInfo.put("issuanceDateLabel", "Issuance Date");

            PersonalCustomerModel personalCustomerModel = convertBeans();

            // A missing flag becomes an empty string, so the trim and compare below never see null
            // and the case falls through to the default branch.
            String isFp = searchByPhotoIDResponse.getBody().getFpDataFlag() != null ? searchByPhotoIDResponse.getBody().getFpDataFlag() : "";
            String isImage = searchByPhotoIDResponse.getBody().getImageDataFlag() != null ? searchByPhotoIDResponse.getBody().getImageDataFlag() : "";
            // The match ignores case but tests the untrimmed text. "Yes" selects this branch, but
            // " yes" with a leading space does not.
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                // A signatory with enrolled fingerprints keeps their list. It still gets a capture
                // page, because no stored photos are copied in this branch.
                signatory.setEnrolledFpList(searchByPhotoIDResponse.getBody().getEnrolledFpList());

                tab_layout_private_limited_partial.addTab(tab_layout_private_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_private_limited_partial.addTab(tab_layout_private_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_private_limited_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialSignatoryPagerAdapter = new PartialSignatoryPagerAdapter(getSupportFragmentManager(), pager_private_limited_partial, labelInfo.toString(), personalCustomerModel, isFp, isImage);
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                // Photos already on file are copied from the response into the signatory. This
                // makes the capture page unnecessary, so this branch builds a single-page pager,
                // and initializeUI then hides the tab bar.
                signatory.setCustomerPhoto(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
                signatory.setPhotoIDFront(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdFrontContent());
                signatory.setPhotoIDBack(searchByPhotoIDResponse.getBody().getImageData().getPhotoIdBackContent());

                tab_layout_private_limited_partial.addTab(tab_layout_private_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_private_limited_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                partialSignatoryPagerAdapter = new PartialSignatoryPagerAdapter(getSupportFragmentManager(), pager_private_limited_partial, labelInfo.toString(), personalCustomerModel, isFp, isImage);
            } else {
                tab_layout_private_limited_partial.addTab(tab_layout_private_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
                tab_layout_private_limited_partial.addTab(tab_layout_private_limited_partial.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
                tab_layout_private_limited_partial.setTabGravity(TabLayout.GRAVITY_FILL);
                // The four-argument constructor leaves the adapter's flags empty, so its getCount
                // and getItem take their default two-page branch.
                partialSignatoryPagerAdapter = new PartialSignatoryPagerAdapter(getSupportFragmentManager(), pager_private_limited_partial, labelInfo.toString(), personalCustomerModel);
            }
            pager_private_limited_partial.setAdapter(partialSignatoryPagerAdapter);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the model the KYC view fragment shows, taking person details from the search
     * response. The photo ID number and type come from the response's person details here, while
     * the Signatory takes them from the search request.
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

        // Any exception while reading the image data is caught, leaving the photo path unset. The
        // model is still returned without a photo.
        try {
            personalCustomerPhotoCapture.setPhotoPath(searchByPhotoIDResponse.getBody().getImageData().getPhotoContent());
        } catch (Exception e) {
            e.printStackTrace();
        }

        // No fingerprint is passed to the KYC view.
        personalCustomerModel.setCustomerFingerPrint(null);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);

        return personalCustomerModel;
    }

    /**
     * The KYC fragment's Next. On a one-page pager, index 0 is already the last page, so the
     * signatory is saved at once and the choice dialog opens. On a two-page pager, index 0 is not
     * the last page (count 2 minus 1 is 1), so the pager moves on to the capture page.
     */
    @Override
    public void onNextButtonClickedFragmentCustomerDetailViewKYCInteraction(View view) {
        if (pager_private_limited_partial.getCurrentItem() == (partialSignatoryPagerAdapter.getCount() - 1)) {

            saveSignatoryInfoInDAO();

            // The first dialog offers two buttons, add signatory and account detail. Each opens a
            // yes/no confirmation. Answering no closes only the confirmation, which leaves the
            // first dialog on screen so the user can choose again.
            AppUtils.showButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_private_limited_account),
                    getResources().getString(R.string.lbl_joint_account_add_customer_2),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // add another customer
                            AppUtils.showButtonMaterialMessageDialog(PrivateLimitedPartialSignatoryActivity.this,
                                    getResources().getString(R.string.lbl_private_limited_account),
                                    getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog nDialog, DialogAction which) {
                                            // The outer choice dialog is dismissed before the next
                                            // screen starts. The confirmation is dismissed after
                                            // it.
                                            dialog.dismiss();
                                            startActivity(PrivateLimitedPartialSignatoryActivity.this, PrivateLimitedSearchByPhotoIDActivity.class, true);
                                            nDialog.dismiss();
                                        }
                                    },
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog nDialog, DialogAction which) {
                                            nDialog.dismiss();
                                        }
                                    },
                                    getResources().getString(R.string.lbl_yes),
                                    getResources().getString(R.string.lbl_no),
                                    R.color.black
                            );
                        }
                    },
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // go to account detail
                            AppUtils.showButtonMaterialMessageDialog(PrivateLimitedPartialSignatoryActivity.this,
                                    getResources().getString(R.string.lbl_private_limited_account),
                                    getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog nDialog, DialogAction which) {
                                            nDialog.dismiss();
                                            dialog.dismiss();
                                            startActivity(PrivateLimitedPartialSignatoryActivity.this, PrivateLimitedAccountDetailActivity.class, true);
                                        }
                                    },
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(MaterialDialog nDialog, DialogAction which) {
                                            nDialog.dismiss();
                                        }
                                    },
                                    getResources().getString(R.string.lbl_yes),
                                    getResources().getString(R.string.lbl_no),
                                    R.color.black
                            );
                        }
                    },
                    getResources().getString(R.string.lbl_title_add_signatory),
                    getResources().getString(R.string.lbl_title_account_detail),
                    R.color.black
            );
        } else {
            // Paging is switched on only around this one programmatic move and switched off again,
            // so the pager ends with paging disabled.
            pager_private_limited_partial.setPagingEnable(true);
            pager_private_limited_partial.setCurrentItem(pager_private_limited_partial.getCurrentItem() + 1);
            pager_private_limited_partial.setPagingEnable(false);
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
        if (validateImageData()) {
            saveImageData();
            saveSignatoryImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction
                                which) {
                            dialog.dismiss();
                        }
                    },
                    R.color.light_red
            );
        }
    }

    private void saveImageData() {
        // Overwrites whatever photo fields the signatory already had with the three captured
        // values.
        signatory.setCustomerPhoto(frontPhoto);
        signatory.setPhotoIDFront(documentFrontPhoto);
        signatory.setPhotoIDBack(documentBackPhoto);
    }

    private boolean validateImageData() {
        // Text that is only whitespace counts as missing, because "  " trims to length 0. All
        // three images must be present.
        return (frontPhoto.trim().length() > 0 && documentBackPhoto.trim().length() > 0 && documentFrontPhoto.trim().length() > 0);
    }

    private void saveSignatoryImageDataNetworkCallDialog() {
        // Asks before uploading. autoDismiss(false) keeps this same dialog open after Submit, and
        // saveSignatoryImageDataNetworkCall turns it into the progress view and then the result
        // view.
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

    private void saveSignatoryImageDataNetworkCall(final MaterialDialog dialog) {
        // Both buttons are hidden while the request runs, so it can be neither resubmitted nor
        // cancelled until a result or an error puts an OK button back.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_SIGNATORY_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveSignatoryImage(this),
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
                        // The error text and code are joined with a space, so "Network error" with
                        // code 500 shows "Network error 500". The current page is kept as the page
                        // to return to.
                        failureDialog(dialog, msg + " " + errorCode,
                                pager_private_limited_partial.getCurrentItem());
                    }
                }
        ).execute();
    }

    /**
     * Records the trace id and hop count from a reply for later requests. If storing them throws,
     * both are reset to "" and 0.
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
     * Reads the upload reply from the JSON header's response code. "200" shows the server message
     * with an OK button, then either saves and opens the choice dialog or advances the pager.
     * "401" goes to the login flow, and any other code shows the failure dialog.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {

        try {
            JSONObject fullResponseObject = new JSONObject(result);

            String responseCode = fullResponseObject.getJSONObject("header").getString("responseCode");
            String responseMessage = fullResponseObject.getJSONObject("header").getString("responseMessage");
            // The trace id and hop count are read in their own try block, so a reply without them
            // is still handled by its response code.
            try {
                String traceID = fullResponseObject.getJSONObject("header").getString("traceId");
                int hopCount = fullResponseObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseCode.compareToIgnoreCase("200") == 0) {
                // The progress dialog becomes a result message with a single OK button that only
                // dismisses it. The chain below opens separate dialogs.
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

                // The capture page is index 1, which is the last page of a two-page pager, so a
                // successful upload from there saves the signatory and opens the add-signatory or
                // account-detail choice.
                if (pager_private_limited_partial.getCurrentItem() == (partialSignatoryPagerAdapter.getCount() - 1)) {
                    saveSignatoryInfoInDAO();

                    AppUtils.showButtonMaterialMessageDialog(this,
                            getResources().getString(R.string.lbl_private_limited_account),
                            getResources().getString(R.string.lbl_joint_account_add_customer_2),
                            new MaterialDialog.SingleButtonCallback() {
                                // Inside these callbacks, "dialog" is the choice dialog's own
                                // parameter, which hides the progress dialog of the enclosing
                                // method. The dismiss calls below close the choice dialog.
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // add another customer
                                    AppUtils.showButtonMaterialMessageDialog(PrivateLimitedPartialSignatoryActivity.this,
                                            getResources().getString(R.string.lbl_private_limited_account),
                                            getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                    dialog.dismiss();
                                                    startActivity(PrivateLimitedPartialSignatoryActivity.this, PrivateLimitedSearchByPhotoIDActivity.class, true);
                                                    nDialog.dismiss();
                                                }
                                            },
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                    nDialog.dismiss();
                                                }
                                            },
                                            getResources().getString(R.string.lbl_yes),
                                            getResources().getString(R.string.lbl_no),
                                            R.color.black
                                    );
                                }
                            },
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    // go to account detail
                                    AppUtils.showButtonMaterialMessageDialog(PrivateLimitedPartialSignatoryActivity.this,
                                            getResources().getString(R.string.lbl_private_limited_account),
                                            getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                    nDialog.dismiss();
                                                    dialog.dismiss();
                                                    startActivity(PrivateLimitedPartialSignatoryActivity.this, PrivateLimitedAccountDetailActivity.class, true);
                                                }
                                            },
                                            new MaterialDialog.SingleButtonCallback() {
                                                @Override
                                                public void onClick(MaterialDialog nDialog, DialogAction which) {
                                                    nDialog.dismiss();
                                                }
                                            },
                                            getResources().getString(R.string.lbl_yes),
                                            getResources().getString(R.string.lbl_no),
                                            R.color.black
                                    );
                                }
                            },
                            getResources().getString(R.string.lbl_title_add_signatory),
                            getResources().getString(R.string.lbl_title_account_detail),
                            R.color.black
                    );

                } else {
                    pager_private_limited_partial.setPagingEnable(true);
                    pager_private_limited_partial.setCurrentItem(pager_private_limited_partial.getCurrentItem() + 1);
                    pager_private_limited_partial.setPagingEnable(false);
                }
            } else if (responseCode.equalsIgnoreCase("401")) {
                // Only the exact code "401", ignoring case, sends the user to the login flow, with
                // the server message passed along.
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialog(dialog, responseMessage, pager_private_limited_partial.getCurrentItem());
            }

        } catch (JSONException e) {

            // A reply that is not JSON, or lacks "header", "responseCode" or "responseMessage",
            // lands here. The parser's message is shown in the failure dialog.
            failureDialog(dialog, e.getMessage(), pager_private_limited_partial.getCurrentItem());
            e.printStackTrace();
        }

    }

    /**
     * Merges this screen's signatory into the stored PrivateLimited record and writes the record
     * back. Both Next paths call it once the last page has been reached.
     */
    private void saveSignatoryInfoInDAO() {

        // The stored record is reread on every call. The first call appends this signatory to the
        // existing list; a later one does not append it again.
        if (new PrivateLimitedDAO().getPrivateLimitedObject() == null) {
            privateLimited = new PrivateLimited();
        } else {
            privateLimited = new PrivateLimitedDAO().getPrivateLimitedObject();
        }

        ArrayList<Signatory> signatoryList;

        // A stored record with no signatory list gets a new empty list, so the append below always
        // has a list to work on.
        if (privateLimited.getSignatories() != null) {
            signatoryList = privateLimited.getSignatories();
        } else {
            signatoryList = new ArrayList<>();
        }
        if (!signatoryAdded) {
            signatoryList.add(signatory);
            signatoryAdded = true;
        }

        privateLimited.setSignatories(signatoryList);
        // The business part is refreshed from BusinessDAO on each save, so the record carries
        // whatever business object is stored at that moment.
        privateLimited.setBusiness(new BusinessDAO().getBusinessObject());

        // The record is written back right away, so the next screen reads a PrivateLimited that
        // includes this signatory.
        new PrivateLimitedDAO().addPrivateLimitedInfoToJSON(privateLimited);

        LoggerUtils.bigD("::DATA::", privateLimited.toString());
    }

    /**
     * Turns the progress dialog into an error message: progress stops, the content text turns red,
     * and only an enabled OK button stays visible.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage, final int currItem) {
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

                // currItem is the page that was showing when the failure was reported, so OK
                // leaves the user on that page with paging disabled again.
                pager_private_limited_partial.setPagingEnable(true);
                pager_private_limited_partial.setCurrentItem(currItem);
                pager_private_limited_partial.setPagingEnable(false);
            }
        });
    }

    /**
     * Supplies the KYC view and capture fragments by position. Its flags must agree with the tabs
     * setAdapter added, because getCount is read to decide the last page and whether the tab bar
     * is hidden.
     */
    private class PartialSignatoryPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        String labelInformation = "";
        PersonalCustomerModel personalCustomerModel;
        String isFp = "";
        String isImage = "";

        /**
         * Used when either flag has already been checked. The flag strings are stored as given and
         * tested again in getItem and getCount.
         */
        PartialSignatoryPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel, String isFp, String isImage) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.isFp = isFp;
            this.isImage = isImage;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * Used for the default case. The flags keep their empty defaults, so both getItem and
         * getCount fall through to the two-page branch.
         */
        PartialSignatoryPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation, PersonalCustomerModel personalCustomerModel) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
            this.personalCustomerModel = personalCustomerModel;
        }

        @Override
        public Fragment getItem(int position) {

            // The fingerprint flag is tested first, as in getCount. In the image-only branch every
            // position returns the KYC fragment.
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
                    default:
                        return new FragmentCustomerDetailViewKYC(personalCustomerModel);
                }
            } else {
                switch (position) {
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
            int pageCount = 0;
            if (isFp.trim().length() > 0 && isFp.compareToIgnoreCase("yes") == 0) {
                pageCount = 2;
            } else if (isImage.trim().length() > 0 && isImage.compareToIgnoreCase("yes") == 0) {
                pageCount = 1;
            } else {
                pageCount = 2;
            }
            return pageCount;
        }
    }
}
