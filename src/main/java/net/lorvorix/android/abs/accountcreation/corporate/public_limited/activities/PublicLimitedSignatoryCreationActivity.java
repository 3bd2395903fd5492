/*
 * Runs a three-page wizard that collects one signatory for a public limited account: mobile number
 * first, then KYC details, then a customer photo and the front and back of a document. The page
 * fragments report back through the three listener interfaces, and each callback stores its values
 * in activity fields that are later copied into one shared Signatory. The KYC save and the image
 * save each go through a confirm dialog, an async API call and a handler that reads the JSON
 * header, records trace ID and hop count, and then either moves the pager on or shows a failure
 * that returns to a given page. After a successful image save, the signatory is appended to the
 * stored PublicLimited record, and the user chooses between adding another signatory and opening
 * the account details.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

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

import java.util.ArrayList;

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
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class PublicLimitedSignatoryCreationActivity extends BaseActivity
        implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    private static final String TAG = PublicLimitedSignatoryCreationActivity.class.getSimpleName();
    /**
     * Created in setAdapter and given the pager; it supplies the three fragments in the same order
     * as the three tabs added in initializeUI.
     */
    ProprietorPagerAdapter proprietorPagerAdapter;
    BaseViewPager pager_proprietor;
    TabLayout tab_layout_proprietor;
    /**
     * Read from SearchByPhotoIDRequestDAO in initializeUI; it provides the photo ID fields for the
     * signatory and the label JSON for the capture page.
     */
    private SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    /**
     * Filled in stages: photo ID fields in initializeUI, mobile in onMobileNumberChanged, KYC
     * fields in saveKYCData, images in saveImageData. The same instance is sent in both request
     * bodies and appended to the PublicLimited record.
     */
    private Signatory signatory;
    /**
     * Assigned only in savePublicLimitedInfoInDAO, either from the DAO or as a new object when the
     * DAO returns null.
     */
    PublicLimited publicLimited;
    /**
     * Set once the signatory has been appended to the stored list, so that a second successful
     * image save on this screen does not add it twice.
     */
    boolean signatoryAdded;


    private String SUB_TAG = PublicLimitedSignatoryCreationActivity.class.getSimpleName();

    boolean isFullyEnrolled = false, isPossibleToEnroll = false;

    /**
     * The three image fields start as empty strings, not null, so validateImageData can call trim
     * on them before any photo is reported. The KYC fields stay null until onFragmentInteraction
     * sets them.
     */
    String subTitle = "", mobileNumber, name, title, gender, dob, introducer, customerQrCode, customerPhoto = "", documentPhotoFront = "", documentPhotoBack = "";

    Fingerprint fingerprint;
    private JSONObject fingerprintMetadata;

    /**
     * The order matters: initializeUI assigns the header image views that registerUI then attaches
     * listeners to, so swapping the two calls would set listeners on unassigned fields.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_limited_creation);

        reset();
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Zeroes the shared StaticData counters for the fingerprint, KYC and photo-capture calls, so a
     * new signatory flow starts from zero whatever a previous screen left in them.
     */
    public void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }

    /**
     * Wires the header's back and profile buttons; both views must already have been looked up by
     * initializeUI.
     */
    private void registerUI() {


        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(PublicLimitedSignatoryCreationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                userProfile(v, PublicLimitedSignatoryCreationActivity.this);

            }
        });
    }

    private void loadData() {


    }

    /**
     * Builds the header, seeds the signatory from the stored photo ID search, creates three tabs
     * with custom text views, attaches the adapter, and links pager and tabs in both directions.
     */
    private void initializeUI() {

        setTitle(getResources().getString(R.string.lbl_public_limited_account));
        setSubTitle(getResources().getString(R.string.lbl_signatory_info));

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        pager_proprietor = findViewById(R.id.pager_public_limited);
        tab_layout_proprietor = findViewById(R.id.tab_layout_public_limited);

        // The stored search request is the source of the photo ID number, issuance date and type;
        // the signatory is marked with the state "new".
        proprietorSearchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();

        signatory = new Signatory();

        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();


        signatory.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        signatory.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        signatory.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
        signatory.setCustomerState("new");

        // Tabs are added before setAdapter, and there are exactly three of them, matching getCount
        // in ProprietorPagerAdapter.
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab()
                .setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab()
                .setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab()
                .setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout_proprietor.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // Pager-to-tab sync: a page change moves the tab indicator. The tab-to-pager direction is
        // set by the listener below.
        pager_proprietor.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor));

        // Each tab gets its own TextView as a custom view so that the selected listener can
        // restyle it. Only index 0 starts bold, because the pager opens on page 0.
        for (int i = 0; i < tab_layout_proprietor.getTabCount(); i++) {

            TabLayout.Tab tab = tab_layout_proprietor.getTabAt(i);
            if (tab != null) {

                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // The layout params are changed only after setCustomView has placed the view in
                // the tab.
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


        // Both callbacks cast getCustomView to TextView, which relies on every tab having received
        // a TextView in the loop above. Selecting a tab also moves the pager to the same index.
        tab_layout_proprietor.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {

            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_proprietor.setCurrentItem(tab.getPosition());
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

        // Indices 0, 1 and 2 cover all three tabs added above.
        AppUtils.disableTabs(tab_layout_proprietor, 0, 1, 2);

        // With three pages and an off-screen limit of three, every page stays within the retained
        // range, so all fragments are kept alive while the user moves between them.
        pager_proprietor.setOffscreenPageLimit(3);
    }

    /**
     * Builds the label JSON for the capture page from the stored photo ID request, with a fixed
     * "Issuance Date" label. If anything here throws, the exception is only printed and the pager
     * is left without an adapter.
     */
    private void setAdapter() {

        try {

            JSONObject labelInformationObj = new JSONObject();
            labelInformationObj.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            labelInformationObj.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            labelInformationObj.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            labelInformationObj.put("issuanceDateLabel", "Issuance Date");

            proprietorPagerAdapter = new ProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor,
                    labelInformationObj.toString());
            pager_proprietor.setAdapter(proprietorPagerAdapter);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Called by the mobile page; it keeps the number in the field and on the signatory, and pushes
     * it to the KYC page through its static setter so that page can show it.
     */
    @Override
    public void onMobileNumberChanged(String mobileNumber) {

        this.mobileNumber = mobileNumber;
        signatory.setMobileNumber(mobileNumber);
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
    }


    /**
     * Called by the KYC page as its values change; it only caches them, and the signatory is not
     * updated until the done button passes validation. The subtitle shows the name as filtered by
     * AppUtils.getNameByFilter with 11.
     */
    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer,
                                      String customerQrCodeInfo) {

        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;
        customerQrCode = customerQrCodeInfo;


        subTitle = AppUtils.getNameByFilter(name, 11);

        setSubTitle(subTitle);

    }


    @Override
    public void onKYCDoneButtonClicked(View view) {

        // The value and message arrays are parallel: the message at index i belongs to the field
        // at index i, so a field added to one array needs its message at the same position in the
        // other. The save runs only when validateFields returns true, and the dialog callback does
        // nothing.
        if (Validators.validateFields(this,
                new String[]{
                        name,
                        title,
                        gender,
                        dob,
                        introducer
                },
                new String[]{
                        getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg),
                        getResources().getString(R.string.dob_error_msg),
                        getResources().getString(R.string.introducer_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {

                    }
                })) {

            saveKYCData();
            saveProprietorKYCDataNetworkCallDialog();
        }


    }

    /**
     * Copies the cached KYC fields onto the signatory. The QR code is taken from the stored
     * business KYC information, not from the customerQrCode field set in onFragmentInteraction.
     */
    private void saveKYCData() {


        signatory.setName(name);
        signatory.setTitle(title);
        signatory.setGender(gender);
        signatory.setDob(dob);
        signatory.setIntroducer(introducer);
        signatory.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());

    }

    /**
     * The confirm dialog is neither cancelable nor auto-dismissed, so only the two button
     * callbacks close it. Submit reuses this same dialog for progress and the result, and Cancel
     * returns the pager to page 1, the KYC page.
     */
    private void saveProprietorKYCDataNetworkCallDialog() {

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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        saveProprietorKYCDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        dialog.dismiss();
                        // Every programmatic page move is wrapped the same way: paging is switched
                        // on, the item is set, then paging is switched off again.
                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(1);
                        pager_proprietor.setPagingEnable(false);
                    }
                })
                .show();

    }

    /**
     * Both buttons are disabled while the request runs, so the save cannot be submitted again or
     * cancelled from this dialog until a handler re-enables them. The body carries the signatory,
     * the stored role enquiry response, the role ID from the stored request and the fixed type
     * "CORPORATE".
     */
    private void saveProprietorKYCDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_SIGNATORY_SAVE_KYC_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveSignatoryKYC(PublicLimitedSignatoryCreationActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveSignatoryKYC(),
                CorporateAccountRequestCreator.getBodyForSaveSignatoryKYC(signatory, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), "CORPORATE"),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleSaveKYCDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        // A transport error is shown with its code appended, for example "Timeout
                        // 408", and OK returns to page 1.
                        failureDialog(dialog, msg + " " + errorCode, 1);
                    }
                }).execute();
    }

    /**
     * Passes the trace ID and hop count on to RequestIDHandler for later requests. If either
     * setter throws, both are reset to an empty trace ID and a hop count of 0.
     */
    private void setTraceIDAndHopCountFromResponse(String RESPONSE, int RESPONSE_HOP) {

        try {

            RequestIDHandler.setTraceIDFromPreviousRequest(RESPONSE);
            RequestIDHandler.setHopCountFromPreviousRequest(RESPONSE_HOP);

        } catch (Exception ex) {

            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * A missing header, responseCode or responseMessage makes getString throw JSONException, which
     * goes to the failure dialog. A missing traceId or hopCount is only logged by the inner catch,
     * and the response is still judged by its code.
     */
    private void handleSaveKYCDataSuccess(MaterialDialog dialog, String enrollmentConfirmedResult) {

        try {

            JSONObject jsonObject = new JSONObject(enrollmentConfirmedResult);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromResponse(traceID, hopCount);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Only a code equal to "200" ignoring case counts as success; any other code shows the
            // server message as a failure and returns to page 1.
            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Setting a listener directly on the button view replaces the dialog's own
                // handler, so pressing OK now moves to the next page instead of running onPositive
                // and submitting again. From the KYC page, index 1, getCurrentItem() + 1 gives 2,
                // the capture page.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(pager_proprietor.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_proprietor.setPagingEnable(false);
                    }
                });

            } else {

                failureDialog(dialog, responseMessage, 1);
            }
        } catch (JSONException e) {

            failureDialog(dialog, e.getMessage(), 1);
            e.printStackTrace();
        }
    }

    /**
     * Called by the capture page; it only caches the three images, which are checked and copied to
     * the signatory when its next button is pressed.
     */
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {

        customerPhoto = frontPhoto;
        documentPhotoFront = documentFrontPhoto;
        documentPhotoBack = documentBackPhoto;
    }

    /**
     * All three images must be non-blank to continue; otherwise an alert is shown and the user
     * stays on the capture page.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View view) {

        if (validateImageData()) {

            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        } else {

            AppUtils.showOkButtonMaterialMessageDialog(PublicLimitedSignatoryCreationActivity.this,
                    getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                            dialog.dismiss();
                        }
                    },
                    R.color.light_red
            );
        }
    }


    /**
     * Same confirm pattern as the KYC dialog: it is not cancelable or auto-dismissed, and Submit
     * turns this dialog into the progress and result dialog.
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
                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(3);
                        pager_proprietor.setPagingEnable(false);
                    }
                })
                .show();

    }

    /**
     * Unlike the KYC call, the buttons are hidden rather than disabled while the request runs.
     * failureDialog makes the positive button visible again on error.
     */
    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The image body carries the signatory with its photos, the stored role enquiry response
        // and the role ID, with no account type argument.
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_SIGNATORY_SAVE_IMAGE_DATA,
                CorporateAccountRequestCreator.getHeaderForSaveSignatoryImage(PublicLimitedSignatoryCreationActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveSignatoryImage(),
                CorporateAccountRequestCreator.getBodyForSaveSignatoryImage(signatory, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()),

                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        // Errors here return to page 2, the capture page.
                        failureDialog(dialog, msg + " " + errorCode, 2);
                    }
                }).execute();

    }

    /**
     * Parses the response the same way as the KYC handler. On success, the signatory is first
     * saved into the PublicLimited record, and only then is the next-step choice offered.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String enrollmentConfirmedResult) {

        try {

            JSONObject jsonObject = new JSONObject(enrollmentConfirmedResult);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromResponse(traceID, hopCount);

            } catch (Exception e) {
                e.printStackTrace();
            }


            if (responseCode.compareToIgnoreCase("200") == 0) {

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                // Saving happens before the choice dialog, so the signatory is stored whichever
                // button the user picks next.
                savePublicLimitedInfoInDAO();

                // A two-choice dialog: the first button leads to a confirmation for adding another
                // signatory, and the second to a confirmation for the account detail screen.
                AppUtils.showButtonMaterialMessageDialog(PublicLimitedSignatoryCreationActivity.this,
                        getResources().getString(R.string.lbl_public_limited_account),
                        getResources().getString(R.string.lbl_joint_account_add_customer_2),

                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog mDialog, @NonNull DialogAction which) {

                                // These checks throw with a message that names the parameter when
                                // it is null.
                                if (mDialog == null) {
                                    throw new NullPointerException("mDialog is marked non-null but is null");
                                }
                                if (which == null) {
                                    throw new NullPointerException("which is marked non-null but is null");
                                }

                                AppUtils.showButtonMaterialMessageDialog(PublicLimitedSignatoryCreationActivity.this,
                                        getResources().getString(R.string.lbl_public_limited_account),
                                        getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer),

                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {

                                                // Yes closes the confirmation and the choice dialog,
                                                // then opens the photo ID search screen so that a
                                                // further signatory can be added.
                                                nDialog.dismiss();
                                                mDialog.dismiss();
                                                startActivity(PublicLimitedSignatoryCreationActivity.this, PublicLimitedSearchByPhotoIDActivity.class, true);

                                            }
                                        },

                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {
                                                // No closes only the confirmation and leaves the
                                                // choice dialog open for another pick.
                                                nDialog.dismiss();
                                            }
                                        },

                                        getResources().getString(R.string.lbl_yes),
                                        getResources().getString(R.string.lbl_no),
                                        R.color.black);

                            }

                        },

                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog mDialog, @NonNull DialogAction which) {

                                if (mDialog == null) {
                                    throw new NullPointerException("mDialog is marked non-null but is null");
                                }
                                if (which == null) {
                                    throw new NullPointerException("which is marked non-null but is null");
                                }

                                AppUtils.showButtonMaterialMessageDialog(PublicLimitedSignatoryCreationActivity.this,
                                        getResources().getString(R.string.lbl_public_limited_account),
                                        getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail),

                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {

                                                // Yes closes both dialogs and opens the account
                                                // detail screen with the signatories stored so far.
                                                nDialog.dismiss();
                                                mDialog.dismiss();

                                                startActivity(PublicLimitedSignatoryCreationActivity.this, PublicLimitedAccountDetailActivity.class, true);

                                            }
                                        },

                                        new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(@NonNull MaterialDialog nDialog, @NonNull DialogAction which) {
                                                // No closes only the confirmation, so the choice
                                                // dialog is still shown.
                                                nDialog.dismiss();
                                            }
                                        },

                                        getResources().getString(R.string.lbl_yes),
                                        getResources().getString(R.string.lbl_no),
                                        R.color.black);

                            }

                        },

                        getResources().getString(R.string.lbl_title_add_signatory),
                        getResources().getString(R.string.lbl_title_account_detail),
                        R.color.black
                );

            } else {

                failureDialog(dialog, responseMessage, 2);
            }
        } catch (JSONException e) {

            failureDialog(dialog, e.getMessage(), 2);
            e.printStackTrace();
        }
    }

    /**
     * Copies the validated image strings onto the signatory just before the image request body is
     * built.
     */
    private void saveImageData() {

        signatory.setCustomerPhoto(customerPhoto);
        signatory.setPhotoIDFront(documentPhotoFront);
        signatory.setPhotoIDBack(documentPhotoBack);
    }


    /**
     * Returns false if any of the three images is empty or only whitespace; for example, a
     * customer photo of " " fails. The fields must not be null, since trim is called on each.
     */
    private boolean validateImageData() {

        boolean status = true;

        if (customerPhoto.trim().length() <= 0
                || documentPhotoFront.trim().length() <= 0
                || documentPhotoBack.trim().length() <= 0) {

            status = false;
        }

        return status;
    }


    /**
     * Loads the stored PublicLimited, or creates one if the DAO returns null, then adds this
     * signatory to its list and writes the record back with the current business object.
     */
    private void savePublicLimitedInfoInDAO() {

        if (new PublicLimitedDAO().getPublicLimitedObject() == null) {
            publicLimited = new PublicLimited();
        } else {

            publicLimited = new PublicLimitedDAO().getPublicLimitedObject();
        }


        ArrayList<Signatory> proprietors;

        // A null signatory list is replaced by a new empty list, so the append below always has a
        // list to work on.
        if (publicLimited.getSignatories() != null) {

            proprietors = publicLimited.getSignatories();
        } else {
            proprietors = new ArrayList<>();
        }

        // The first successful image save appends the signatory; a later one on this screen
        // does not add it again.
        if (!signatoryAdded) {
            proprietors.add(signatory);
            signatoryAdded = true;
        }

        publicLimited.setSignatories(proprietors);

        // The business object is read from BusinessDAO again on each save, so the stored record
        // carries the business as it is at that moment.
        publicLimited.setBusiness(new BusinessDAO().getBusinessObject());

        // Persists the whole record, including signatories appended earlier by other runs of this
        // screen.
        new PublicLimitedDAO().addPublicLimitedInfoToJSON(publicLimited);

        LoggerUtils.bigD("::DATA::", publicLimited.toString());

    }

    /**
     * Turns the progress dialog into an error message in red with a single visible OK button.
     * currItem is the page to return to: 1 after a KYC failure and 2 after an image failure.
     */
    private void failureDialog(MaterialDialog dialog,
                               String responseMessage,
                               int currItem) {

        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);
        // This listener replaces the dialog's own positive handler, so OK only dismisses the
        // dialog and moves the pager back; it does not resubmit.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                dialog.dismiss();

                pager_proprietor.setPagingEnable(true);
                pager_proprietor.setCurrentItem(currItem);
                pager_proprietor.setPagingEnable(false);
            }
        });
    }

    /**
     * Supplies the three wizard pages in tab order: mobile verification, KYC, then photo capture.
     * The pager passed in is handed to each fragment.
     */
    class ProprietorPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        String labelInformation = "";

        ProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation) {

            super(fm);

            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
        }

        @Override
        public int getCount() {

            // Must stay equal to the number of tabs created in initializeUI, because tab positions
            // and page positions are used interchangeably.
            return 3;
        }

        @Override
        public Fragment getItem(int position) {

            switch (position) {

                case 0:
                    // The mobile page receives the account type label, so it can show which
                    // account is being created.
                    return new FragmentMobileNumberVerification(baseViewPager, getResources().getString(R.string.lbl_public_limited_account));

                case 1:
                    // The KYC page is built with the fixed argument "No".
                    return new FragmentPersonalCustomerKYC(baseViewPager, "No");

                case 2:
                    // The capture page receives the photo ID label JSON built in setAdapter and
                    // the flag false.
                    return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);

            }

            // Reached only for a position outside 0 to 2; it falls back to a mobile page built
            // with the one-argument constructor.
            return new FragmentMobileNumberVerification(baseViewPager);
        }
    }

}
