/*
 * Runs a three-step wizard for opening an IFR customer account: fingerprint enrollment, KYC entry
 * and photo capture, each on its own page of a pager that the user cannot swipe. Each step's
 * fragment calls back into this activity. The activity fills the shared personalCustomerModel,
 * shows a non-cancelable progress dialog and posts the data through AppUtils.AsyncTaskApiCall.
 * Each server reply is handled the same way: "200" counts as success, "401" goes to gotoLoginPage,
 * and anything else fills the same dialog with a red error message. After a successful fingerprint
 * or KYC save, the dialog's OK button advances one page. A successful image save stores the model
 * locally and opens IFRCustomerAccountDetailActivity.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.android.material.tabs.TabLayout;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.minor.models.Guardian;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerSearchByPhotoIDRequest;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.adapters.IFRCustomerCreationPagerAdapter;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerFingerPrintEnrollmentFragment;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerKYCFragment;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerPhotoCaptureFragment;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.IFRCustomer;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailDAO;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.models.RecipientDetailResponse;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all three step fragments, so every step's result passes through these
 * callbacks and ends up in the fields below.
 */
public class IFRCustomerCreationActivity extends BaseActivity
        implements IFRCustomerKYCFragment.OnIFRCustomerKYCFragmentInteractionListener,
        IFRCustomerPhotoCaptureFragment.OnFragmentPhotoCaptureListener,
        IFRCustomerFingerPrintEnrollmentFragment
                .OnIFRCustomerFPEnrollmentFragmentListener {

    private TabLayout tabLayout;

    private BaseViewPager viewPager;

    private IFRCustomerCreationPagerAdapter adapter;

    /**
     * Customer data collected across the steps. It is created lazily by whichever of the
     * fingerprint or KYC handlers runs first. onPhotoCaptureDoneButtonClicked reads its KYC part
     * without a null check, so the KYC step must have run before photos are submitted.
     */
    private PersonalCustomerModel personalCustomerModel;

    /**
     * Latest values reported by the photo fragment through onPhotoCapture; each call overwrites
     * all three. They are later passed to setPhotoPath, setPhotoIdPathFont and setPhotoIdPathBack.
     */
    private String customer;

    private String photoFront;

    private String photoBack;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        // Order matters here: initUI looks up the tab layout, the pager and the header buttons
        // that registerUI then uses, so swapping these calls would dereference null views.
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_ifrcustomer_creation);

        initUI();

        loadData();

        registerUI();
    }

    private void registerUI() {

        // imvLogoutInNewHeader and imvBackInNewHeader are not declared in this class; initUI
        // assigns them from the header layout before these listeners are attached.
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, IFRCustomerCreationActivity.this);
            }
        });

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(IFRCustomerCreationActivity.this);
            }
        });

        // Tabs are added in the order enroll, KYC, capture, which matches the order the steps
        // advance through goToNextTab: fingerprint first, then KYC, then photos.
        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));

        tabLayout.addTab(tabLayout.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tabLayout.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // Keeps the tab indicator in step with the pager when goToNextTab moves pages in code. The
        // tab it selects then fires onTabSelected below, which restyles the labels.
        viewPager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayout));

        for (int i = 0; i < tabLayout.getTabCount(); i++) {

            TabLayout.Tab tab = tabLayout.getTabAt(i);

            if (tab != null) {
                // Each tab gets a plain TextView as its custom view, so font size, colour and
                // weight can be set directly here and in the selection listener below.
                TextView tabTextView = new TextView(this);

                tab.setCustomView(tabTextView);

                //noinspection ConstantConditions
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                // Layout params are read only after setCustomView has put the text view inside the
                // tab's own view; reading them before that call would find none.
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));

                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Only the first tab starts bold because it is the page shown first. Its colour
                // stays the plain one until a selection event applies indicator_text_color_bold.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }

            }

        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {

                // Selected and unselected tabs swap between bold with the bold colour and normal
                // with the plain colour. The cast assumes the custom TextView set in the loop
                // above.
                viewPager.setCurrentItem(tab.getPosition());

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

        // All three tab indices are passed here. With paging also disabled in setAdapter, moving
        // between pages is left to goToNextTab.
        AppUtils.disableTabs(tabLayout, 0, 1, 2);

        // A limit of 3 with three pages keeps every page in memory, so a step's fragment keeps its
        // state while the user moves to later steps.
        viewPager.setOffscreenPageLimit(3);

    }

    private void setAdapter() {

        // Paging is switched off before the adapter is attached. goToNextTab turns it on only
        // around its own setCurrentItem call.
        viewPager.setPagingEnable(false);

        adapter = new IFRCustomerCreationPagerAdapter(getSupportFragmentManager(), viewPager);

        // The activity's intent extras are handed to the pager adapter;
        // onIFRCustomerFPEnrollmentFragmentNextClicked also reads "photoIdNo" and
        // "photoIdIssuanceDate" from these same extras.
        adapter.setArgs(getIntent().getExtras());

        viewPager.setAdapter(adapter);
    }

    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_new_ifr_customer));
    }

    private void initUI() {

        tabLayout = findViewById(R.id.tab_layout_ifr_customer_creation);

        viewPager = findViewById(R.id.pager_ifr_customer_creation);

        // The back and logout buttons are looked up inside the header view, not the whole layout,
        // so their ids resolve within that included header.
        View header = findViewById(R.id.layout_ifr_customer_creation_header);
        imvBackInNewHeader = header.findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = header.findViewById(R.id.imvLogoutInNewHeader);
    }

    /**
     * Called when the KYC page's Next is tapped. It validates the input, rebuilds the KYC part of
     * the shared model and starts the chained server save that ends with a page advance.
     */
    @Override
    public void onIFRCustomerKYCFragmentInteractionNextClicked(IFRCustomer ifrCustomer) {

        /* Validation of User Inputs */
        boolean isValid = Validators.validateFields(
                this,
                new String[]{
                        ifrCustomer.getName(),
                        ifrCustomer.getQrCard()
                },
                new String[]{
                        getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.customer_qr_code_error_msg)
                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                });

        if (isValid) {

            /* Create new Personal Customer entity and save data */

            if (personalCustomerModel == null) {
                personalCustomerModel = new PersonalCustomerModel();
            }

            // A fresh KYC object replaces any earlier one on each Next tap, so a retry after a
            // failed save sends only the latest input.
            PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();

            customerKYC.setTitle(ifrCustomer.getTitle());

            customerKYC.setName(ifrCustomer.getName());
            AppUtils.getNameByFilter(ifrCustomer.getName(), 11); // the account screen's subtitle

            // Converted by AppUtils using the two patterns shown. A date written "Mar 05, 1990" in
            // one pattern is "1990-03-05" in the other.
            customerKYC.setDob(
                    AppUtils
                            .getDateAsStringAlt(
                                    ifrCustomer.getDob(),
                                    "MMM dd, yyyy",
                                    "yyyy-MM-dd"));

            customerKYC.setGender(ifrCustomer.getGender());

            customerKYC.setMobileNumber(ifrCustomer.getPhoneNumber());

            // Introducer is always the fixed value "Agent", whatever the fragment supplied.
            customerKYC.setIntroducer("Agent");

            customerKYC.setCustomerQrCode(ifrCustomer.getQrCard());

            customerKYC.setPhotoID(ifrCustomer.getPhotoIdNumber());

            customerKYC.setPhotoIDType(ifrCustomer.getPhotoIdType());

            customerKYC.setPhotoIDIssuance(ifrCustomer.getPhotoIdIssuanceDate());

            personalCustomerModel.setCustomerKYC(customerKYC);

        /* Save KYC data in Server */

            saveKycDataNetworkCall();
        }
    }

    /**
     * Called by the photo fragment each time its captures change. The values are only stored here;
     * nothing is sent until the Done button is tapped.
     */
    @Override
    public void onPhotoCapture(String customer, String photoFront, String photoBack) {

        this.customer = customer;

        this.photoFront = photoFront;

        this.photoBack = photoBack;
    }

    @Override
    public void onPhotoCaptureDoneButtonClicked(View v) {

        // All three values must be non-null and non-empty. If any one is missing, the tap does
        // nothing and no message is shown.
        boolean isPhotoCaptureDone = customer != null && !customer.isEmpty() &&
                photoFront != null && !photoFront.isEmpty() &&
                photoBack != null && !photoBack.isEmpty();

        if (isPhotoCaptureDone) {

            // The photo data is built twice. The Guardian object is the payload for the image-save
            // request, and the PersonalCustomerPhotoCapture copy is kept on the model that is
            // stored after a successful save. Both copy the photo ID fields from the KYC set in
            // the previous step.
            Guardian guardian = new Guardian();

            guardian.setPhotoID(personalCustomerModel.getCustomerKYC().getPhotoID());
            guardian.setPhotoIDType(personalCustomerModel.getCustomerKYC().getPhotoIDType());
            guardian.setPhotoIDIssuance(personalCustomerModel.getCustomerKYC().getPhotoIDIssuance());
            guardian.setCustomerPhoto(customer);
            guardian.setPhotoIDFront(photoFront);
            guardian.setPhotoIDBack(photoBack);

            PersonalCustomerPhotoCapture customerPhoto = new PersonalCustomerPhotoCapture();

            customerPhoto.setPhotoId(personalCustomerModel.getCustomerKYC().getPhotoID());
            customerPhoto.setPhotoIdType(personalCustomerModel.getCustomerKYC().getPhotoIDType());
            customerPhoto.setPhotoPath(customer);
            customerPhoto.setPhotoIdPathFont(photoFront);
            customerPhoto.setPhotoIdPathBack(photoBack);

            personalCustomerModel.setCustomerPhoto(customerPhoto);

            // Nothing is sent yet: this opens a confirmation dialog, and only its Submit button
            // starts the upload.
            saveImageDataNetworkCallDialog(guardian);
        }

    }

    /**
     * Called when the fingerprint page's Next is tapped. It builds the photo-ID lookup request and
     * takes the fingerprint from the stored recipient detail, then posts both in
     * saveFPDataNetworkCall.
     */
    @Override
    public void onIFRCustomerFPEnrollmentFragmentNextClicked() {

        /* Customer Search by Photo Id Request*/
        PersonalCustomerSearchByPhotoIDRequest photoIDRequest = new PersonalCustomerSearchByPhotoIDRequest();

        RecipientDetailResponse recipientDetail = new RecipientDetailDAO().getRecipientDetailResponseObject();

        // The photo ID type comes from the first entry in the recipient's photo ID list, so this
        // step needs a recipient detail with at least one photo ID.
        photoIDRequest.setPhotoIDType(recipientDetail.getBody().getPersonDetails().getPhotoIdList().get(0).getPhotoIdType());

        // The photo ID number and issuance date come from the intent extras under "photoIdNo" and
        // "photoIdIssuanceDate", not from the recipient detail.
        photoIDRequest.setPhotoIDNumber(getIntent().getExtras().getString("photoIdNo"));

        photoIDRequest.setPhotoIDIssuanceDate(getIntent().getExtras().getString("photoIdIssuanceDate"));

        /* Save Customer Fingerprint Detail */
        RecipientDetailResponse recipientDetailResponse = new RecipientDetailDAO().getRecipientDetailResponseObject();

        // The fingerprint is taken from the stored recipient detail response, not captured here.
        // It is logged, set on the shared model and sent in the save request.
        Fingerprint fingerprint = recipientDetailResponse.getBody().getRecipientFingerPrintData();

        LoggerUtils.myLog("IFR FP: " + fingerprint.toString());

        // The model may not exist yet because this is the first step; the KYC handler uses the
        // same lazy creation, so whichever runs first creates it.
        if (personalCustomerModel == null) {
            personalCustomerModel = new PersonalCustomerModel();
        }

        personalCustomerModel.setCustomerFingerPrint(fingerprint);

        /* Call API to save FP data in Server */

        saveFPDataNetworkCall(photoIDRequest, fingerprint);


    }

    /**
     * Second half of the KYC save. It is called only from handleSuccessForKYCSave after the first
     * request returns "200", and it reuses that request's dialog. It restarts the progress,
     * disables both buttons and posts the model to the V2 customer-detail endpoint as
     * "INDIVIDUAL", using the role ID from the stored role enquiry.
     */
    private void saveCustomerDetailV2NetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_CUSTOMER_DETAIL_V2,
                CustomerCreationRequestModelCreator.getSaveKycRequestHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveKycRequestBodyV2(
                        personalCustomerModel,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdRequestObject()
                                .getBody().getRoleId(),
                        "INDIVIDUAL"
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessfullSaveCustomerDetail(dialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        // Transport errors show the message followed by the code, e.g. "Timeout
                        // 408".
                        failureDialog(dialog, msg + " " + errorCode, 0);

                    }
                }).execute();
    }

    /**
     * Parses the V2 save reply, read from header.responseCode and header.responseMessage, e.g.
     * {"header":{"responseCode":"200","responseMessage":"Saved"}}. Only this final success
     * installs the OK listener that advances from KYC to the photo page. A body without those keys
     * throws JSONException and shows the parse message in the failure dialog.
     */
    private void handleSuccessfullSaveCustomerDetail(MaterialDialog dialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                dialog.setContent(responseMessage);

                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Because the dialog was built with autoDismiss(false), it closes only through
                // listeners like this one, which closes it and then moves to the next page.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        goToNextTab();
                    }
                });

            } else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(dialog, this, responseMessage);

            } else {

                failureDialog(dialog, responseMessage, 0);

            }

        } catch (JSONException e) {

            failureDialog(dialog, e.getMessage(), 0);

            e.printStackTrace();
        }

    }

    /**
     * Shared failure display for the V2 customer save and the image save. It stops the progress,
     * shows the message in red and leaves a single OK button that only closes the dialog.
     */
    private void failureDialog(MaterialDialog dialog, String responseMessage, int currItem) {

        dialog.stopAnimProgress();

        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

        // The image-save path hides both buttons while uploading, so the positive button has to be
        // made visible again here; the KYC and fingerprint failure helpers skip this because their
        // buttons were only disabled.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);

        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));

        dialog.getContentView().setText(responseMessage);

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();
            }
        });
    }

    /**
     * First request of the KYC step. It opens a dialog that cannot be cancelled and does not close
     * on button taps, starts the progress with both buttons disabled, and posts the KYC body for
     * an "INDIVIDUAL" customer. The reply goes to handleSuccessForKYCSave, which chains the V2
     * save on the same dialog.
     */
    private void saveKycDataNetworkCall() {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)

                .title(getResources().getString(R.string.lbl_saving_ifr_kyc_data))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_saving_kyc_data))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_KYC_DATA,
                CustomerCreationRequestModelCreator.getHeaderForSavePersonKYC(this),
                CustomerCreationRequestModelCreator.getSaveKycRequestMeta(),
                CustomerCreationRequestModelCreator.getBodyForSavePersonKYC(
                        personalCustomerModel,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdRequestObject()
                                .getBody().getRoleId(),
                        "INDIVIDUAL"
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleSuccessForKYCSave(dialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        // Transport errors show only the message, without the error code.
                        dialog.stopAnimProgress();
                        failDialogueForKYC(dialog, msg);

                    }
                }).execute();

    }

    /**
     * On "200" it stores the reply's trace ID and hop count through RequestIDHandler before
     * starting the V2 save. The chained request can then pick them up as values from the previous
     * request.
     */
    private void handleSuccessForKYCSave(MaterialDialog dialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                // Both values are read with getters that throw when the key is absent, so a "200"
                // header without traceId or hopCount ends in the failure dialog through the catch
                // below.
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveKYCDetailResponse(traceID, hopCount);

                dialog.stopAnimProgress();

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                dialog.setContent(responseMessage);

                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // No OK listener is set at this point; the V2 call disables the buttons again, and
                // its own success handler installs the listener that advances the page.
                saveCustomerDetailV2NetworkCall(dialog);

            } else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(dialog, this, responseMessage);

            } else {

                failDialogueForKYC(dialog, responseMessage);

            }

        } catch (Exception e) {

            e.printStackTrace();

            failDialogueForKYC(dialog, "Exception Occured = " + e.getMessage());

        }


    }

    /**
     * Failure display for the KYC save. It stops the progress, shows the message in red and leaves
     * one enabled OK button that only closes the dialog, so the user stays on the KYC page and can
     * tap Next again.
     */
    private void failDialogueForKYC(MaterialDialog dialog, String responseMessage) {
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

            }
        });
    }

    /**
     * Any exception while storing the values resets the handler to an empty trace ID and a zero
     * hop count, so stale values from an older request are not carried forward.
     */
    private void setTraceIDAndHopCountFromSaveKYCDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Posts the photo-ID lookup and the fingerprint to the fingerprint-save endpoint with the
     * stored role data, behind a dialog that cannot be cancelled. The reply goes to
     * handleSuccessForFPSave, and both outcomes stop the progress first.
     */
    private void saveFPDataNetworkCall(PersonalCustomerSearchByPhotoIDRequest photoIdRequest, Fingerprint fingerprint) {

        final MaterialDialog dialog = new MaterialDialog.Builder(this)

                .title(getResources().getString(R.string.lbl_saving_ifr_customer_fp_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_saving_fp_detail))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        LoggerUtils.myLog("fingerprintdata: " + fingerprint.toString());

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_FP_DATA,
                CustomerCreationRequestModelCreator.getSaveFPRequestHeader(this),
                CustomerCreationRequestModelCreator.getSaveFPRequestMeta(),
                CustomerCreationRequestModelCreator.getSaveFPRequestBody(
                        photoIdRequest,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdRequestObject()
                                .getBody().getRoleId(),
                        fingerprint
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        dialog.stopAnimProgress();

                        handleSuccessForFPSave(dialog, result);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        dialog.stopAnimProgress();
                        failDialogueForFP(dialog, msg);

                    }
                }).execute();
    }

    /**
     * Same reply rules as the KYC save: "200" stores the trace ID and hop count and arms OK to
     * advance from the fingerprint page to KYC, "401" goes to the login page, and anything else
     * shows the server message in red.
     */
    private void handleSuccessForFPSave(MaterialDialog dialog, String result) {

        try {

            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromSaveFPDetailResponse(traceID, hopCount);

                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);

                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                dialog.setContent(responseMessage);

                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        // The page is advanced before the dialog is dismissed, which is the
                        // reverse of the KYC success listener; either way the tap does both.
                        goToNextTab();

                        dialog.dismiss();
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
     * Failure display for the fingerprint save, matching failDialogueForKYC: the message in red
     * and a single OK button that only closes the dialog, leaving the user on the fingerprint
     * page.
     */
    public void failDialogueForFP(MaterialDialog dialog, String responseMessage) {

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

            }
        });

    }

    /**
     * Same fallback as the KYC variant: any exception resets to an empty trace ID and a zero hop
     * count.
     */
    private void setTraceIDAndHopCountFromSaveFPDetailResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Confirmation step before the upload. Submit runs the upload inside this same dialog. Cancel
     * only dismisses, but the photo data already set on the model stays, and the next Done tap
     * rebuilds it.
     */
    private void saveImageDataNetworkCallDialog(Guardian guardian) {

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
                        saveImageDataNetworkCall(dialog, guardian);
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
     * Uploads the captured images through the minor-account guardian image endpoint, reusing the
     * confirmation dialog for progress. Both buttons are hidden rather than disabled, which is why
     * the success and failure paths make the positive button visible again.
     */
    private void saveImageDataNetworkCall(MaterialDialog mdialog, Guardian guardian) {

        mdialog.startAnimProgress(10);

        mdialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        mdialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_GUARDIAN_SAVE_IMAGE_DATA,
                MinorAccountRequestCreator.getHeaderForSaveGuardianImage(this),
                MinorAccountRequestCreator.getMetaForSaveGuardianImage(),
                MinorAccountRequestCreator.getBodyForSaveGuardianImage(
                        guardian,
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO()
                                .getAmpereEnquiryGetInfoByRoleIdRequestObject()
                                .getBody().getRoleId()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(mdialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialog(mdialog, msg + " " + errorCode, 3);
                    }
                }).execute();
    }

    /**
     * On "200" it shows a success message, stores the full customer model through
     * PersonalCustomerModelDAO and immediately opens IFRCustomerAccountDetailActivity; the new
     * screen starts without waiting for the OK tap. Other codes follow the shared 401 and failure
     * rules.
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

                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);

                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                dialog.setContent(getResources().getString(R.string.lbl_customer_image_successfully_saved));

                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                    }
                });

                // Stored only after the image save succeeds, so the saved model holds the
                // fingerprint, KYC and photo data from all three steps.
                new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);

                startActivity(this, IFRCustomerAccountDetailActivity.class, true);

            } else if (responseCode.equalsIgnoreCase("401")) {

                gotoLoginPage(dialog, this, responseMessage);

            } else {

                failureDialog(dialog, responseMessage, 3);
            }

        } catch (JSONException e) {

            failureDialog(dialog, e.getMessage(), 3);

            e.printStackTrace();
        }
    }

    /**
     * Paging is enabled only around the page change, so swiping stays blocked. Moving from index 0
     * (enroll) lands on 1 (KYC), and from 1 lands on 2 (capture); the page-change listener then
     * selects the matching tab.
     */
    private void goToNextTab() {

        viewPager.setPagingEnable(true);

        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1);

        viewPager.setPagingEnable(false);

    }
}
