/*
 * Runs a five-page customer onboarding wizard in a paging view: mobile number, fingerprint
 * enrollment, a customer KYC page, a person KYC page, and photo capture. Each page's fragment
 * reports back through listener callbacks, which copy its values into fields and into one shared
 * PersonalCustomerKYC object. The fingerprint, customer and photo Done handlers confirm in a
 * MaterialDialog and post to a server through AppUtils.AsyncTaskApiCall, reusing that one dialog
 * for progress and result. A header responseCode of "200" moves the pager on, "401" goes to the
 * login page, and any other code shows the message in red. After the image upload succeeds,
 * fingerprint, photo and KYC are stored together in a PersonalCustomerModel and the account detail
 * screen opens.
 */
package net.lorvorix.android.abs.ekyc.activities;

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
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYCDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCaptureDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.fragments.FragmentPhotoCapture;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.ekyc.fragments.FragmentEKYCEntryForCustomer;
import net.lorvorix.android.abs.ekyc.fragments.FragmentEKYCEntryForPerson;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.remittancev2.request.models.GeoAddress;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the single listener for the five page fragments, so every value entered anywhere in the
 * wizard ends up in this activity's fields before any request is built.
 */
public class EKycCustomerCreationActivity extends BaseActivity implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentEKYCEntryForCustomer.OnKYCFragmentInteractionListener,
        FragmentEKYCEntryForPerson.OnKYCFragmentInteractionListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentPhotoCapture.OnFragmentPhotoCaptureListener {

    /**
     * Paging is kept off; each move toggles setPagingEnable(true), calls setCurrentItem, then sets
     * it back to false, so pages change only through that pattern.
     */
    private BaseViewPager pager;
    private TabLayout tab_layout;
    /**
     * Read only for the "noOfMinimumFingerForFPEnrollment" key when enrollment is not possible.
     */
    private JSONObject fingerprintMetadata;
    EKycCustomerCreationAdapter eKycCustomerCreationAdapter;
    String mobile = "";
    /**
     * These three fingerprint fields are written only by onFPCaptured; isFullyEnrolled alone
     * decides whether the fingerprint can be saved.
     */
    boolean isPossibleToEnroll;
    Fingerprint fingerprint;
    boolean isFullyEnrolled;
    /**
     * The same instance is handed to the adapter and to the customer page, so the setters the
     * callbacks call change the object that page holds and that every request body is built from.
     */
    PersonalCustomerKYC personalCustomerKYC;
    /**
     * Receives fingerprint, photo and KYC only when saveData runs after a successful image upload.
     */
    PersonalCustomerModel personalCustomerModel;
    /**
     * Values of the customer page; name, title, gender, dob and customerQrCode must all pass
     * validation before that page's Done does anything.
     */
    String name = "";
    String title = "";
    String gender = "";
    String dob = "";
    String introducer = "";
    String customerQrCode = "";
    String photoIdIssuanceDate = "";
    /**
     * Set true once the KYC save returns "200". If the customer-detail call that follows then
     * fails, the next Done skips the KYC save and only retries the customer detail.
     */
    boolean isKycSaveSuccess = false;
    PersonalCustomerPhotoCapture personalCustomerPhotoCapture;
    /**
     * Values of the person page; the seven strings are validated on its Done, the two GeoAddress
     * values are only stored.
     */
    String mothersName = "";
    String fathersName = "";
    String profession = "";
    String presentAddress = "";
    String permanentAddress = "";
    String nominee = "";
    String nomineeRelation = "";
    GeoAddress presentGeoAddress, permanentGeoAddress;
    /**
     * These start empty and are assigned only in onPhotoCapture, so checkForImageData stays false
     * until that callback has run with three non-empty images.
     */
    private String customerImageString = "";
    private String photoFrontImageString = "";
    private String photoBackImageString = "";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ekyc_customer_creation);

        // A KYC save of another wizard in this sign-in leaves the count raised, which would block
        // the customer page's title, gender and Next.
        StaticData.kycNetworkCall = 0;
        // initializeUI must run before registerUI, because registerUI adds listeners to the header
        // views that initializeUI looks up.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(EKycCustomerCreationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, EKycCustomerCreationActivity.this);
            }
        });
    }

    private void loadData() {
        setTitle(getString(R.string.lbl_title_e_kyc_new_account));
    }

    private void initializeUI() {

        // Fingerprint settings from MetaDataProvider, kept for the minimum-finger message in
        // onFpEnrolmentDoneButtonClicked.
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        pager = findViewById(R.id.pager_ekyc);
        tab_layout = findViewById(R.id.tab_layout_ekyc);

        TabLayout tab_layout = this.tab_layout;
        // The five tabs are added in the same order as the adapter's positions 0 to 4; changing
        // one list without the other puts the wrong title over a page.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout.addTab(tab_layout.newTab().setText("KYC-1"));
        tab_layout.addTab(tab_layout.newTab().setText("KYC-2"));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout.setTabGravity(TabLayout.GRAVITY_FILL);
        // Reuses a KYC object already stored through PersonalCustomerKYCDAO, which
        // onFragmentEKYCEntryForPersonInteraction writes on each change. Values entered before the
        // screen was closed are then carried back in; without one stored, an empty object is used.
        personalCustomerKYC = new PersonalCustomerKYCDAO().getPersonalCustomerModelObject() != null ? new PersonalCustomerKYCDAO().getPersonalCustomerModelObject() : new PersonalCustomerKYC();
        personalCustomerModel = new PersonalCustomerModel();

        // Moves the tab highlight whenever the pager changes page, which is the only way a tab
        // gets selected here.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));

        // Gives each tab its own TextView so the selection listener can change its weight and
        // colour; the first tab starts bold because page 0 is shown first.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // A page change selects the tab through the pager listener, and this callback then asks
        // the pager for the page it already shows, so nothing moves twice; its main effect is the
        // bold and colour swap.
        tab_layout.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager.setCurrentItem(tab.getPosition());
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

        // All five tab indices are passed to AppUtils.disableTabs. The offscreen limit of 5 covers
        // every page, so once created, pages are kept as the user moves on.
        AppUtils.disableTabs(tab_layout, 0, 1, 2, 3, 4);
        pager.setOffscreenPageLimit(5);
        setAdapter();
    }

    private void setAdapter() {
        // The adapter is given the pager and the shared KYC object, and it passes them on to the
        // pages it creates.
        eKycCustomerCreationAdapter = new EKycCustomerCreationAdapter(getSupportFragmentManager(), pager, MetaDataProvider.getFingerprintMetadataJson(), personalCustomerKYC);
        pager.setAdapter(eKycCustomerCreationAdapter);
    }

    /**
     * Stores the number on the KYC object and sends it straight to the customer page through a
     * static method, so that page shows it without waiting for its own callback.
     */
    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        mobile = mobileNumber;
        personalCustomerKYC.setMobileNumber(mobileNumber);
        FragmentEKYCEntryForCustomer.setMobileNumberText(mobileNumber);
    }

    /**
     * Only stores the result; nothing is sent until the fingerprint page's Done button is pressed.
     */
    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;
    }

    private boolean checkForFpData() {
        return isFullyEnrolled;
    }

    /**
     * Also set again in saveData; the value used is whatever fingerprint was captured last.
     */
    private void saveFPData() {
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
    }

    /**
     * autoDismiss(false) keeps the dialog open after Submit, so the same dialog shows the
     * progress, then the server message or the error.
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        saveFPDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                    }
                }).show();
    }

    /**
     * Both buttons are disabled while the request runs so it can't be sent twice. The body is
     * built from the KYC object's photo ID and type, the stored role data and role ID, and the
     * captured fingerprint.
     */
    private void saveFPDataNetworkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        SearchByPhotoIDRequest searchByPhotoIDRequest = new SearchByPhotoIDRequest();
        searchByPhotoIDRequest.setPhotoIDNumber(personalCustomerKYC.getPhotoID());
        searchByPhotoIDRequest.setPhotoIDType(personalCustomerKYC.getPhotoIDType());

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_FP_DATA,
                CustomerCreationRequestModelCreator.getSaveFPRequestHeader(this),
                CustomerCreationRequestModelCreator.getSaveFPRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveFPRequestBodyV2(searchByPhotoIDRequest,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        fingerprint),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String apiCallResult) {
                        dialog.stopAnimProgress();
                        handleSuccessForFPSave(dialog, apiCallResult);
                    }

                    @Override
                    public void onError(String error, int responseCode) {
                        dialog.stopAnimProgress();
                        failDialogueForFP(dialog, error);
                    }
                }).execute();
    }

    /**
     * A header without responseCode, responseMessage, traceId or hopCount makes JSONObject throw,
     * and the catch shows that as a failure with the exception message.
     */
    private void handleSuccessForFPSave(final MaterialDialog dialog, String apiCallResult) {
        try {
            JSONObject apiCallResultObject = new JSONObject(apiCallResult);
            final String responseCode = apiCallResultObject.getJSONObject("header").getString("responseCode");
            String responseMessage = apiCallResultObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String traceId = apiCallResultObject.getJSONObject("header").getString("traceId");
                int hopCount = apiCallResultObject.getJSONObject("header").getInt("hopCount");

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Replacing the button's click listener takes over from the builder's onPositive,
                // so pressing OK now moves one page forward (fingerprint to customer KYC) instead
                // of sending the request again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager.setPagingEnable(false);
                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failDialogueForFP(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failDialogueForFP(dialog, "Exception Occured= " + e.getMessage());
        }
    }

    /**
     * Shows the error in red with only OK visible. OK resets StaticData.fpNetworkCall to 0 and
     * returns to page 1, the fingerprint page, so enrollment can be redone.
     */
    public void failDialogueForFP(final MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                StaticData.fpNetworkCall = 0;
                pager.setPagingEnable(true);
                pager.setCurrentItem(1);
                pager.setPagingEnable(false);

            }
        });
    }

    /**
     * The message is the minimum-finger text built by the caller. Go back reopens this activity
     * through BaseActivity's startActivity helper, so the wizard starts again from the first page.
     */
    private void goBackToCaptureFragmentDialog(String noOfMinimumFinger) {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(noOfMinimumFinger)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(EKycCustomerCreationActivity.this, EKycCustomerCreationActivity.class, true);
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * There are three cases. A full enrollment is stored and then confirmed for upload. If
     * enrollment is not possible, a dialog gives the minimum, built as lbl_minimum + " " + the
     * metadata count passed through AppUtils.englisToBangleNumber + " " + lbl_number_of_fingers.
     * Otherwise an alert asks for all fingerprint data.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View view) {
        if (checkForFpData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else if (!isPossibleToEnroll) {
            try {
                // A missing "noOfMinimumFingerForFPEnrollment" key throws JSONException, which is
                // only printed, so no dialog appears in that case.
                goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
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
                    }, R.color.light_red
            );
        }
    }

    /**
     * Copies each value both to a field, for validation, and to the KYC object, for the request
     * body. Unlike the person page, nothing is written to the DAO here.
     */
    @Override
    public void onFragmentEKYCEntryForCustomerInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode, String photoIdIssuanceDate) {
        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;
        this.customerQrCode = customerQrCode;
        this.photoIdIssuanceDate = photoIdIssuanceDate;

        personalCustomerKYC.setName(name);
        personalCustomerKYC.setTitle(title);
        personalCustomerKYC.setGender(gender);
        personalCustomerKYC.setDob(dob);
        personalCustomerKYC.setIntroducer(introducer);
        personalCustomerKYC.setCustomerQrCode(customerQrCode);
        personalCustomerKYC.setPhotoIDIssuance(photoIdIssuanceDate);
        // Sends the issuance date and the KYC's photo ID to the photo page, with the ID type fixed
        // as "NID".
        FragmentPhotoCapture.updatesFromAnotherFragment(photoIdIssuanceDate, personalCustomerKYC.getPhotoID(), "NID");
    }

    /**
     * Used when the KYC data is already saved: it confirms, then posts only the customer detail.
     * Cancel resets StaticData.kycNetworkCall and goes back to page 2, the customer page.
     */
    private void networkCallForSaveCustomerV2() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_kyc_data))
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.startAnimProgress(10);
                        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
                        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

                        new AppUtils.AsyncTaskApiCall(
                                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(EKycCustomerCreationActivity.this),
                                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(personalCustomerKYC,
                                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                                        "INDIVIDUAL"),
                                new IAsyncTaskCallback() {
                                    @Override
                                    public void onResult(String apiCallResult) {
                                        dialog.stopAnimProgress();
                                        handleSuccessForCustomerDetail(dialog, apiCallResult);
                                    }

                                    @Override
                                    public void onError(String error, int responseCode) {
                                        dialog.stopAnimProgress();
                                        failDialogueForKYC(dialog, error);
                                    }
                                }).execute();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        StaticData.kycNetworkCall = 0;
                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                    }
                }).show();
    }

    /**
     * On "200", OK moves one page forward (customer KYC to person KYC). Unlike the other handlers,
     * a parse exception shows e.getMessage() with no "Exception Occured" prefix.
     */
    private void handleSuccessForCustomerDetail(final MaterialDialog dialog, String result) {
        try {
            JSONObject apiCallResultObject = new JSONObject(result);
            final String responseCode = apiCallResultObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = apiCallResultObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String traceId = apiCallResultObject.getJSONObject("header").getString("traceId");
                int hopCount = apiCallResultObject.getJSONObject("header").getInt("hopCount");

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager.setPagingEnable(true);
                        pager.setCurrentItem(pager.getCurrentItem() + 1);
                        pager.setPagingEnable(false);
                        dialog.dismiss();
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failDialogueForKYC(dialog, responseMessage);
            }

        } catch (Exception e) {
            failDialogueForKYC(dialog, e.getMessage());
        }
    }

    /**
     * Shared by the KYC save and the customer-detail save. OK always returns to page 2, the
     * customer page, whichever call failed.
     */
    public void failDialogueForKYC(final MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                pager.setPagingEnable(true);
                pager.setCurrentItem(2);
                pager.setPagingEnable(false);

            }
        });
    }

    /**
     * Confirmation for the first submit of the customer page, which starts the two-call chain of
     * KYC save, then customer detail.
     */
    private void saveKycDataConfirmationAPIRequest() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_kyc_data))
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        saveKycDataNetworkCall(dialog);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        StaticData.kycNetworkCall = 0;
                        pager.setCurrentItem(2);
                        pager.setPagingEnable(false);
                    }
                }).show();
    }

    /**
     * onResult does not stop the progress animation, because on "200" the same dialog goes
     * straight into the customer-detail call, which starts it again. The failure paths stop it
     * through failDialogueForKYC.
     */
    private void saveKycDataNetworkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_KYC_DATA, CustomerCreationRequestModelCreator.getHeaderForSavePersonKYC(this),
                CustomerCreationRequestModelCreator.getMetaForSavePersonKYC(),
                CustomerCreationRequestModelCreator.getBodyForSavePersonKYC(personalCustomerKYC,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        "INDIVIDUAL")
                , new IAsyncTaskCallback() {
            @Override
            public void onResult(String apiCallResult) {
                handleSucesssForKYCSave(dialog, apiCallResult);
            }

            @Override
            public void onError(String error, int responseCode) {
                dialog.stopAnimProgress();
                isKycSaveSuccess = false;
                failDialogueForKYC(dialog, error);
            }
        }).execute();
    }

    /**
     * Example: the KYC save returns "200", so isKycSaveSuccess becomes true and the customer
     * detail is posted. If that call then returns "500", failDialogueForKYC returns to page 2, and
     * the next Done calls the no-argument networkCallForSaveCustomerV2 instead of saving the KYC
     * again.
     */
    private void handleSucesssForKYCSave(final MaterialDialog dialog, String result) {
        try {
            JSONObject apiCallResultObject = new JSONObject(result);
            final String responseCode = apiCallResultObject.getJSONObject("header").getString("responseCode");
            String responseMessage = apiCallResultObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                String traceId = apiCallResultObject.getJSONObject("header").getString("traceId");
                int hopCount = apiCallResultObject.getJSONObject("header").getInt("hopCount");
                isKycSaveSuccess = true;
                networkCallForSaveCustomerV2(dialog);

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                isKycSaveSuccess = false;
                failDialogueForKYC(dialog, responseMessage);
            }
        } catch (Exception e) {
            isKycSaveSuccess = false;
            e.printStackTrace();
            failDialogueForKYC(dialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * Same request as the no-argument overload, but it runs in the dialog already open from the
     * KYC save instead of asking for confirmation again.
     */
    private void networkCallForSaveCustomerV2(final MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(
                CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(personalCustomerKYC,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "INDIVIDUAL"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String apiCallResult) {
                        dialog.stopAnimProgress();
                        handleSuccessForCustomerDetail(dialog, apiCallResult);
                    }

                    @Override
                    public void onError(String error, int responseCode) {
                        dialog.stopAnimProgress();
                        failDialogueForKYC(dialog, error);
                    }
                }).execute();
    }

    /**
     * validateFields gets values and messages in matching order, five each; both lists must stay
     * the same length and order. The callback given to it does nothing.
     */
    @Override
    public void onFragmentEKYCEntryForCustomerDoneButtonClicked(View view) {
        if (Validators.validateFields(this, new String[]{name, title, gender, dob, customerQrCode},
                new String[]{getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg),
                        getResources().getString(R.string.dob_error_msg),
                        getResources().getString(R.string.customer_qr_code_error_msg)}, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                    }
                })) {

            if (isKycSaveSuccess) {
                networkCallForSaveCustomerV2();
            } else {
                saveKycDataConfirmationAPIRequest();
            }

        }
    }

    /**
     * Every change is written through PersonalCustomerKYCDAO, which is what initializeUI loads
     * back into personalCustomerKYC next time.
     */
    @Override
    public void onFragmentEKYCEntryForPersonInteraction(String mothersName, String fathersName, String profession, String presentAddress, String permanentAddress, String nominee, String nomineeRelation, GeoAddress presentGeoAddress, GeoAddress permanentGeoAddress) {
        this.mothersName = mothersName;
        this.fathersName = fathersName;
        this.profession = profession;
        this.presentAddress = presentAddress;
        this.permanentAddress = permanentAddress;
        this.nominee = nominee;
        this.nomineeRelation = nomineeRelation;
        this.presentGeoAddress = presentGeoAddress;
        this.permanentGeoAddress = permanentGeoAddress;
        personalCustomerKYC.setMothersName(mothersName);
        personalCustomerKYC.setFathersName(fathersName);
        personalCustomerKYC.setProfession(profession);
        personalCustomerKYC.setPresentAddress(presentAddress);
        personalCustomerKYC.setPermanentAddress(permanentAddress);
        personalCustomerKYC.setNominee(nominee);
        personalCustomerKYC.setNomineeRelation(nomineeRelation);
        personalCustomerKYC.setPermanentGeoAddress(permanentGeoAddress);
        personalCustomerKYC.setPresentGeoAddress(presentGeoAddress);
        new PersonalCustomerKYCDAO().addPersonalCustomerKYCDAO(personalCustomerKYC);
    }

    /**
     * Validates the seven text values in order with their messages, then moves one page forward to
     * photo capture; this page makes no network call.
     */
    @Override
    public void onFragmentEKYCEntryForPersonDoneButtonClicked(View view) {
        if (Validators.validateFields(this, new String[]{mothersName, fathersName, profession, presentAddress, permanentAddress, nominee, nomineeRelation},
                new String[]{getResources().getString(R.string.mother_name_error_msg),
                        getResources().getString(R.string.father_name_error_msg),
                        getResources().getString(R.string.profession_name_error_msg),
                        getResources().getString(R.string.present_address_name_error_msg),
                        getResources().getString(R.string.permanent_address_name_error_msg),
                        getResources().getString(R.string.nominee_name_error_msg),
                        getResources().getString(R.string.nominee_relation_error_msg)},
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })) {
            pager.setPagingEnable(true);
            pager.setCurrentItem(pager.getCurrentItem() + 1);
            pager.setPagingEnable(false);
        }
    }

    /**
     * Reuses a photo record already stored through the DAO when there is one. It fills that record
     * with the KYC's photo ID and type and the three images, then stores it again; the upload
     * reads this stored copy.
     */
    @Override
    public void onPhotoCapture(String customerImage, String customerFrontIDPhoto, String customerBackIDPhoto) {

        this.customerImageString = customerImage;
        this.photoFrontImageString = customerFrontIDPhoto;
        this.photoBackImageString = customerBackIDPhoto;
        if (new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject() != null) {
            personalCustomerPhotoCapture = new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject();
        } else {
            personalCustomerPhotoCapture = new PersonalCustomerPhotoCapture();
        }

        personalCustomerPhotoCapture.setPhotoIdType(personalCustomerKYC.getPhotoIDType());
        personalCustomerPhotoCapture.setPhotoId(personalCustomerKYC.getPhotoID());
        personalCustomerPhotoCapture.setPhotoPath(customerImageString);
        personalCustomerPhotoCapture.setPhotoIdPathFont(photoFrontImageString);
        personalCustomerPhotoCapture.setPhotoIdPathBack(photoBackImageString);

        new PersonalCustomerPhotoCaptureDAO().addPersonalCustomerPhotoCaptureDAO(personalCustomerPhotoCapture);

    }

    /**
     * Example: front and back ID images set but the customer image still "" gives false, so Done
     * shows the alert instead of uploading.
     */
    private boolean checkForImageData() {

        if (customerImageString != null && customerImageString.length() > 0
                && photoFrontImageString != null && photoFrontImageString.length() > 0
                && photoBackImageString != null && photoBackImageString.length() > 0) {
            return true;
        }
        return false;
    }

    private void saveImageDataConfirmationSubmitApiRequest() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_capture_data))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        saveImageDataSubmitApiRequest(dialog);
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

    /**
     * The body comes from the photo record stored by onPhotoCapture, not from the image fields,
     * and its text is passed through AppUtils.replaceStrings before sending.
     */
    private void saveImageDataSubmitApiRequest(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_IMAGE_DATA,
                CustomerCreationRequestModelCreator.getSaveImageDataRequestHeader(this),
                CustomerCreationRequestModelCreator.getSaveImageDataRequestMeta(),
                AppUtils.replaceStrings(
                        CustomerCreationRequestModelCreator.getSaveImageDataRequestBody(
                                new PersonalCustomerPhotoCaptureDAO().getPersonalCustomerPhotoCaptureObject(),
                                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                        )),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String apiCallResult) {
                        handleSuccessOfSaveImage(dialog, apiCallResult);
                    }

                    @Override
                    public void onError(String error, int responseCode) {
                        dialog.stopAnimProgress();
                        failDialogueForImageCapture(dialog, error);
                    }
                }).execute();
    }

    /**
     * OK only closes the dialog; the pager stays on the photo page so the user can submit again.
     */
    private void failDialogueForImageCapture(final MaterialDialog dialog, String resp) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(resp);
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * On "200", OK increments StaticData.photoCaptureNetworkCall, stores the full model, opens
     * EKycAccountDetailActivity and finishes this screen, so Back does not return to the wizard.
     */
    private void handleSuccessOfSaveImage(final MaterialDialog dialog, String result) {
        try {
            JSONObject apiCallResultObject = new JSONObject(result);

            String responseCode = apiCallResultObject.getJSONObject("header").getString("responseCode");
            String responseMessage = apiCallResultObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String traceId = apiCallResultObject.getJSONObject("header").getString("traceId");
                int hopCount = apiCallResultObject.getJSONObject("header").getInt("hopCount");

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StaticData.photoCaptureNetworkCall++;
                        saveData();
                        startActivity(new Intent(EKycCustomerCreationActivity.this, EKycAccountDetailActivity.class));
                        finish();

                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failDialogueForImageCapture(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failDialogueForImageCapture(dialog, "Exception Occured = " + e.getMessage());
        }
    }

    /**
     * personalCustomerPhotoCapture is non-null here: reaching this needs checkForImageData to
     * pass, which needs onPhotoCapture to have run, and that always assigns it.
     */
    private void saveData() {
        personalCustomerModel.setCustomerFingerPrint(fingerprint);
        personalCustomerModel.setCustomerPhoto(personalCustomerPhotoCapture);
        personalCustomerModel.setCustomerKYC(personalCustomerKYC);
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
    }

    /**
     * Upload is offered only when all three image strings are non-empty; otherwise an alert asks
     * for all images.
     */
    @Override
    public void onPhotoCaptureDoneButtonClicked(View v) {
        if (checkForImageData()) {
            saveImageDataConfirmationSubmitApiRequest();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red
            );
        }
    }

    /**
     * Holds the pager and the shared KYC object so each page it creates gets them through its
     * constructor.
     */
    private class EKycCustomerCreationAdapter extends FragmentStatePagerAdapter {
        private BaseViewPager baseViewPager;
        private JSONObject fingerprintMetadata;
        private PersonalCustomerKYC personalCustomerKYC;

        public EKycCustomerCreationAdapter(FragmentManager fm, BaseViewPager viewPager, JSONObject fingerprintMetadata, PersonalCustomerKYC personalCustomerKYC) {
            super(fm);
            this.baseViewPager = viewPager;
            this.fingerprintMetadata = fingerprintMetadata;
            this.personalCustomerKYC = personalCustomerKYC;
        }

        /**
         * Position order matches the tab order and the page numbers the handlers use: 1 is
         * fingerprint and 2 is the customer page. The default branch is for positions outside 0 to
         * 4, which getCount of 5 keeps the pager from asking for.
         */
        @NonNull
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(baseViewPager);
                case 1:
                    return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                case 2:
                    return new FragmentEKYCEntryForCustomer(baseViewPager, personalCustomerKYC);
                case 3:
                    return new FragmentEKYCEntryForPerson(baseViewPager);
                case 4:
                    return new FragmentPhotoCapture(baseViewPager);
                default:
                    return new FragmentPersonalCustomerKYC(baseViewPager);

            }
        }

        /**
         * Must equal the five tabs added in initializeUI.
         */
        @Override
        public int getCount() {
            return 5;
        }
    }
}
