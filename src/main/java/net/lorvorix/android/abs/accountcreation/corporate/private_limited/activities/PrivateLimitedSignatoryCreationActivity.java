/*
 * Collects one signatory for a private limited account through a three-page, tab-headed pager:
 * mobile number, KYC details, then photo capture. Each page's fragment reports back through a
 * listener method here, which stores the values in fields and later copies them into one Signatory
 * object. The KYC and photo pages each end in a confirmation dialog whose submit sends an
 * asynchronous save request and reuses the same dialog to show progress, then the result. A "200"
 * response code on the KYC save moves the pager forward one page. A "200" on the image save
 * appends the signatory to the stored PrivateLimited record and offers to add another signatory or
 * open the account detail.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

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
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimited;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedDAO;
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

public class PrivateLimitedSignatoryCreationActivity extends BaseActivity implements
        FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {
    private static final String TAG = PrivateLimitedSignatoryCreationActivity.class.getSimpleName();
    Fingerprint fingerprint;
    TabLayout tab_layout_proprietor;
    BaseViewPager pager_proprietor;
    /**
     * Photo-ID search request read from its DAO in initializeUI; it supplies the signatory's
     * photo-ID fields and the label JSON handed to the capture page.
     */
    private SearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    private JSONObject fingerprintMetadata;
    /**
     * Built up in stages: photo-ID fields and state in initializeUI, mobile number on each change,
     * KYC values after validation, and images before the image save.
     */
    private Signatory signatory;
    private String SUB_TAG = PrivateLimitedSignatoryCreationActivity.class.getSimpleName();

    ProprietorPagerAdapter proprietorPagerAdapter;

    PrivateLimited privateLimited;
    /**
     * Per-instance guard so savePrivateLimitedInfoInDAO appends this signatory to the stored list
     * at most once.
     */
    boolean signatoryAdded;
    boolean isFullyEnrolled = false;
    boolean isPossibleToEnroll = false;
    String subTitle = "";
    String mobileNumber;
    String customerQrCode;
    /**
     * Image fields start as empty strings so validateImageData can call trim() before any photo
     * has been reported, and fails until all three are set.
     */
    String customerPhoto = "";
    String documentPhotoFront = "";
    String documentPhotoBack = "";

    /*kyc info*/
    String name;
    String title;
    String gender;
    String dob;
    String introducer;

    /*END*/

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_limited_creation);
        // reset runs before the pages are built so the three StaticData counters start at zero.
        // initializeUI must run before registerUI because registerUI attaches listeners to the
        // header views that initializeUI looks up.
        reset();
        initializeUI();
        loadData();
        registerUI();
    }

    public void reset() {
        // Zeroes process-wide counters held in StaticData; they are static, so values left by an
        // earlier screen would otherwise carry over.
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }

    private void registerUI() {
        // Back in the header hands this activity to the base class's goingBack, and the logout
        // area opens userProfile for the tapped view.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(PrivateLimitedSignatoryCreationActivity.this);
            }
        });
        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, PrivateLimitedSignatoryCreationActivity.this);
            }
        });
    }


    private void loadData() {

    }

    private void initializeUI() {
        setTitle(getResources().getString(R.string.lbl_private_limited_account));
        setSubTitle(getResources().getString(R.string.lbl_signatory_info));

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        this.pager_proprietor = (BaseViewPager) findViewById(R.id.pager_private_limited);
        this.tab_layout_proprietor = (TabLayout) findViewById(R.id.tab_layout_private_limited);

        // The three photo-ID values copied from this request also go into the capture page's label
        // JSON in setAdapter, so both read the same stored search.
        this.proprietorSearchByPhotoIDRequest = new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject();
        this.signatory = new Signatory();


        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();

        signatory.setPhotoID(this.proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        signatory.setPhotoIDIssuance(this.proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        signatory.setPhotoIDType(this.proprietorSearchByPhotoIDRequest.getPhotoIDType());
        // A signatory created on this screen is marked with the customer state "new".
        signatory.setCustomerState("new");

        // Tab order (mobile, KYC, capture) must match adapter positions 0, 1 and 2, since tab
        // selection moves the pager by tab position.
        this.tab_layout_proprietor.addTab(this.tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        this.tab_layout_proprietor.addTab(this.tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        this.tab_layout_proprietor.addTab(this.tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        this.tab_layout_proprietor.setTabGravity(TabLayout.GRAVITY_FILL);
        setAdapter();

        // Keeps the tab indicator in step when the pager changes page from code, for example after
        // a successful KYC save.
        this.pager_proprietor.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(this.tab_layout_proprietor));
        for (int i = 0; i < this.tab_layout_proprietor.getTabCount(); i++) {
            TabLayout.Tab tab = this.tab_layout_proprietor.getTabAt(i);
            if (tab != null) {
                // setCustomView comes before the layout-param edits because it attaches the
                // TextView to the tab, which gives it the layout params that are then changed to
                // wrap content.
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Only the first tab starts in bold, matching the pager's initial page 0; its
                // colour stays the normal indicator colour until a selection event fires.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab moves the pager to it and bolds its custom TextView in the bold colour;
        // unselecting restores normal weight and colour. Reselecting does nothing.
        this.tab_layout_proprietor.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_proprietor.setCurrentItem(tab.getPosition());
                // The cast relies on the loop above having given every tab a TextView custom view.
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

        // Passes all three tab indexes to AppUtils.disableTabs; page changes in this class go
        // through setCurrentItem instead.
        AppUtils.disableTabs(tab_layout_proprietor, 0, 1, 2);
        // A limit of 3 covers every page of the three-page adapter, so once created none of the
        // fragments is torn down while the user moves between pages.
        pager_proprietor.setOffscreenPageLimit(3);
    }

    private void setAdapter() {

        try {
            // Label information for the capture page: ID type, number and issuance date from the
            // photo-ID search, plus a fixed "Issuance Date" label. It is passed to the adapter as
            // a JSON string.
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            jsonObject.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            jsonObject.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            jsonObject.put("issuanceDateLabel", "Issuance Date");

            proprietorPagerAdapter = new ProprietorPagerAdapter(getSupportFragmentManager(), pager_proprietor, jsonObject.toString());
            pager_proprietor.setAdapter(proprietorPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        // The number is stored both in the field and on the signatory right away. The static
        // setter pushes it to the KYC page without needing that fragment's instance.
        this.mobileNumber = mobileNumber;
        this.signatory.setMobileNumber(mobileNumber);
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
    }

    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {
        // KYC values are only held in fields here; saveKYCData copies them onto the signatory
        // after onKYCDoneButtonClicked validates them.
        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;
        this.customerQrCode = customerQrCode;

        // The filtered name is kept in subTitle and shown as the screen subtitle.
        setSubTitle(subTitle = AppUtils.getNameByFilter(name, 11));
    }

    @Override
    public void onKYCDoneButtonClicked(View view) {
        // Values and error messages are parallel arrays: the message at index i belongs to the
        // field at index i (name, title, gender, dob, introducer). The dialog callback is empty,
        // so the save path runs only when validateFields returns true.
        if (Validators.validateFields(PrivateLimitedSignatoryCreationActivity.this,
                new String[]{name, title, gender, dob, introducer},
                new String[]{
                        getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg),
                        getResources().getString(R.string.dob_error_msg),
                        getResources().getString(R.string.introducer_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            // The signatory is updated before the dialog opens, so the request body built on
            // submit carries the validated KYC values.
            saveKYCData();
            saveProprietorKYCDataNetworkCallDialog();
        }
    }


    private void saveKYCData() {
        this.signatory.setName(name);
        this.signatory.setTitle(title);
        this.signatory.setGender(gender);
        this.signatory.setDob(dob);
        this.signatory.setIntroducer(introducer);
        // The QR code set here is read from the stored business's KYC information, not from the
        // customerQrCode field filled by onFragmentInteraction.
        this.signatory.setCustomerQrCode(new BusinessDAO().getBusinessObject().getBusinessKYCInformation().getCustomerQrCode());
    }

    private void saveProprietorKYCDataNetworkCallDialog() {
        // autoDismiss(false) keeps the dialog open after submit so the network call can reuse it
        // for its progress indicator and result message. It cannot be cancelled by tapping
        // outside.
        new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_saving_kyc_data))
                .titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high)).cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        saveProprietorKYCDataNetworkCall(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Paging is switched on only for the programmatic move and off again straight
                // after. The same pattern wraps every setCurrentItem call in this class.
                dialog.dismiss();
                pager_proprietor.setPagingEnable(true);
                // Cancelling the KYC confirmation stays on page 1, the KYC page, since nothing was
                // saved to the server.
                pager_proprietor.setCurrentItem(1);
                pager_proprietor.setPagingEnable(false);
            }
        }).show();
    }


    private void saveProprietorKYCDataNetworkCall(MaterialDialog dialog) {
        // The confirmation dialog turns into a progress view. Both buttons are disabled, not
        // hidden, so the result handlers can re-enable and relabel the positive one.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        // The request body combines the signatory, the stored role-enquiry response, the stored
        // request's role ID and the fixed type "CORPORATE". execute() then runs it asynchronously,
        // with the callback reporting to handleSaveKYCDataSuccess or failureDialog.
        AppUtils.AsyncTaskApiCall saveData =
                new AppUtils.AsyncTaskApiCall(
                        CorporateAccountCreationURL.URL_SIGNATORY_SAVE_KYC_DATA,
                        CorporateAccountRequestCreator.getHeaderForSaveSignatoryKYC(this),
                        CorporateAccountRequestCreator.getMetaForSaveSignatoryKYC(),
                        CorporateAccountRequestCreator.getBodyForSaveSignatoryKYC(
                                this.signatory,
                                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                                "CORPORATE"
                        ), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveKYCDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        // Transport errors show the message and code joined by a space, for
                        // example "Timeout" and 408 become "Timeout 408". Confirming returns the
                        // pager to page 1, the KYC page.
                        failureDialog(dialog, msg + " " + errorCode, 1);
                    }
                });
        saveData.execute();
    }

    private void setTraceIDAndHopCountFromResponse(String traceID, int hopCount){
        // Passes the response's trace ID and hop count to RequestIDHandler. If storing them
        // throws, an empty trace ID and a hop count of 0 are stored instead.
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void handleSaveKYCDataSuccess(MaterialDialog dialog, String result) {

        try {
            // Parses the save response. A missing header, responseCode or responseMessage throws
            // JSONException, which is shown in the failure dialog and returns the user to page 1.
            JSONObject jsonResult = new JSONObject(result);

            String code = jsonResult.getJSONObject("header").getString("responseCode");
            String message = jsonResult.getJSONObject("header").getString("responseMessage");

            // Trace ID and hop count sit in their own try, so a response lacking them still goes
            // on to the response-code check.
            try {
                String traceID = jsonResult.getJSONObject("header").getString("traceId");
                int hopCount = jsonResult.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // Success means a response code equal to "200", compared ignoring case. Any other code
            // shows the server's responseMessage as a failure.
            if (code.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(message);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // The OK button's own listener replaces the dialog's callbacks. It moves the pager
                // one page on (KYC page 1 to capture page 2) and then dismisses the dialog.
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
                failureDialog(dialog, message, 1);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 1);
            e.printStackTrace();
        }
    }


    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        // Stores the three image strings from the capture page; they reach the signatory only
        // through saveImageData when Next passes validation.
        this.customerPhoto = frontPhoto;
        this.documentPhotoFront = documentFrontPhoto;

        this.documentPhotoBack = documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {

        // The image save runs only if all three images are non-blank; otherwise an alert with a
        // light red accent asks for every image and only dismisses itself.
        if (validateImageData()) {
            saveImageData();
            saveProprietorImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }

    }

    private void saveProprietorImageDataNetworkCallDialog() {
        // Same confirmation pattern as the KYC dialog: it stays open after submit so it can become
        // the progress and result view.
        new MaterialDialog.Builder(this).title(getResources().getString(R.string.lbl_saving_capture_data))
                .titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_are_you_sure_you_want_to_continue))
                .contentColor(getResources().getColor(R.color.gray_high)).cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        saveProprietorImageDataNetworkCall(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // Cancelling dismisses the confirmation without sending the image request.
                dialog.dismiss();
                pager_proprietor.setPagingEnable(true);
                pager_proprietor.setCurrentItem(3);
                pager_proprietor.setPagingEnable(false);
            }
        }).show();
    }

    private void saveProprietorImageDataNetworkCall(MaterialDialog dialog) {
        // Here both buttons are hidden rather than disabled. failureDialog makes the positive
        // button visible again, while the success path shows the follow-up dialog instead.
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // Unlike the KYC body, this request builder gets no account-type argument, only the
        // signatory and the two stored role-enquiry values. Errors return to page 2, the capture
        // page.
        AppUtils.AsyncTaskApiCall saveData =
                new AppUtils.AsyncTaskApiCall(
                        CorporateAccountCreationURL.URL_SIGNATORY_SAVE_IMAGE_DATA,
                        CorporateAccountRequestCreator.getHeaderForSaveSignatoryImage(this),
                        CorporateAccountRequestCreator.getMetaForSaveSignatoryImage(),
                        CorporateAccountRequestCreator.getBodyForSaveSignatoryImage(
                                this.signatory,
                                new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                                new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                        ), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {

                        failureDialog(dialog, msg + " " + errorCode, 2);
                    }
                });
        saveData.execute();

    }

    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {

        try {
            JSONObject jsonResult = new JSONObject(result);

            String code = jsonResult.getJSONObject("header").getString("responseCode");
            String message = jsonResult.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = jsonResult.getJSONObject("header").getString("traceId");
                int hopCount = jsonResult.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On a "200" response the signatory is persisted before the follow-up dialog opens, so
            // either follow-up choice finds it in the stored PrivateLimited record.
            if (code.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(message);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                /*
                 * Save Private Limited Info In JSON
                 * */

                savePrivateLimitedInfoInDAO();

                // Two-button dialog. The first button confirms and then restarts the photo-ID
                // search to add another signatory. The second confirms and then opens the account
                // detail. Choosing "No" in either confirmation closes only that confirmation,
                // leaving the first dialog open.
                AppUtils.showButtonMaterialMessageDialog(PrivateLimitedSignatoryCreationActivity.this, getResources().getString(R.string.lbl_private_limited_account),
                        getResources().getString(R.string.lbl_joint_account_add_customer_2), (mDialog, which) -> {
                            // Each button handler throws NullPointerException when the dialog or
                            // the action argument is null.
                            if(mDialog != null){

                                if(which != null){

                                    AppUtils.showButtonMaterialMessageDialog( PrivateLimitedSignatoryCreationActivity.this,
                                            getResources().getString(R.string.lbl_private_limited_account),
                                            getResources().getString(R.string.lbl_are_you_sure_you_want_to_add_another_customer), (nDialog, which1) -> {
                                                nDialog.dismiss();
                                                mDialog.dismiss();
                                                // Both dialogs are dismissed before the next
                                                // activity starts.
                                                startActivity(PrivateLimitedSignatoryCreationActivity.this, PrivateLimitedSearchByPhotoIDActivity.class, true);
                                            } , (nDialog, which1) -> {
                                                nDialog.dismiss();
                                            } , getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);

                                }else{

                                    throw new NullPointerException("which is marked non-null but is null");

                                }

                            }else{

                                throw new NullPointerException("mDialog is marked non-null but is null");

                            }

                }, (mDialog, which) -> {


                    if(mDialog != null){

                        if(which != null){

                            AppUtils.showButtonMaterialMessageDialog( PrivateLimitedSignatoryCreationActivity.this,
                                    getResources().getString(R.string.lbl_private_limited_account),
                                    getResources().getString(R.string.lbl_are_you_sure_you_want_to_go_to_account_detail), (nDialog, which1) -> {
                                        nDialog.dismiss();
                                        mDialog.dismiss();
                                        // Both dialogs are dismissed before the account detail
                                        // activity starts.
                                        startActivity(PrivateLimitedSignatoryCreationActivity.this, PrivateLimitedAccountDetailActivity.class, true);
                                    } , (nDialog, which1) -> {
                                        nDialog.dismiss();
                                    } , getResources().getString(R.string.lbl_yes), getResources().getString(R.string.lbl_no), R.color.black);

                        }else{

                            throw new NullPointerException("which is marked non-null but is null");

                        }

                    }else{

                        throw new NullPointerException("mDialog is marked non-null but is null");

                    }

                } , getResources().getString(R.string.lbl_title_add_signatory), getResources().getString(R.string.lbl_title_account_detail), R.color.black);
            } else {
                failureDialog(dialog, message, 2);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 2);
            e.printStackTrace();
        }
    }

    /**
     * Copies the captured images onto the signatory just before the confirmation dialog, so the
     * image request body carries them.
     */
    private void saveImageData() {
        this.signatory.setCustomerPhoto(this.customerPhoto);
        this.signatory.setPhotoIDFront(this.documentPhotoFront);
        this.signatory.setPhotoIDBack(this.documentPhotoBack);
    }

    /**
     * Requires all three image strings to be non-blank; for example a string of spaces trims to
     * length 0 and fails.
     */
    private boolean validateImageData() {

        return
                this.customerPhoto.trim().length() > 0 &&
                        this.documentPhotoFront.trim().length() > 0 &&
                        this.documentPhotoBack.trim().length() > 0;
    }

    /**
     * Appends this signatory to the stored PrivateLimited record, creating the record or its list
     * when absent. The business object is re-read from BusinessDAO on every call, so it overwrites
     * any earlier copy. Running this twice for the same signatory does not add it twice.
     */
    private void savePrivateLimitedInfoInDAO() {

        // Example: for the first signatory no record is stored, so a new PrivateLimited with a new
        // list receives it and is written with one entry. A later signatory added through a new
        // instance of this activity reads that record and becomes the second entry.
        if (new PrivateLimitedDAO().getPrivateLimitedObject() == null) {
            this.privateLimited = new PrivateLimited();
        } else
            this.privateLimited = new PrivateLimitedDAO().getPrivateLimitedObject();

        ArrayList<Signatory> signatories = null;
        if (privateLimited.getSignatories() != null) {
            signatories = privateLimited.getSignatories();
        } else {
            signatories = new ArrayList<Signatory>();
        }

        if (!signatoryAdded) {
            signatories.add(signatory);
            signatoryAdded = true;
        }

        privateLimited.setSignatories(signatories);
        privateLimited.setBusiness(new BusinessDAO().getBusinessObject());

        // Writes the updated record back through the DAO and logs its full text.
        new PrivateLimitedDAO().addPrivateLimitedInfoToJSON(privateLimited);
        LoggerUtils.bigD("::DATA::", privateLimited.toString());

    }

    /**
     * Turns the progress dialog into an error message in light red with a single OK button.
     * currItem is the page to return to: 1 for KYC failures, 2 for image failures.
     */
    private void failureDialog(MaterialDialog dialog, String message, final int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(message);

        // This listener replaces the dialog's own positive callback, so OK dismisses the dialog
        // and moves the pager back to the failed page.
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
     * Supplies the three fragments in tab order. Each one gets the shared pager so it can work
     * with page movement.
     */
    class ProprietorPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        /**
         * JSON string built in setAdapter; only the capture page at position 2 receives it.
         */
        String labelInformation = "";

        ProprietorPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions match the tab order set in initializeUI. The screen's account label goes
            // to the mobile page, the fixed "No" to the KYC page, and false plus the label JSON to
            // the capture page.
            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(this.baseViewPager, getResources().getString(R.string.lbl_private_limited_account));
                case 1:
                    return new FragmentPersonalCustomerKYC(this.baseViewPager, "No");
                case 2:
                    return new FragmentGenericPhotoCapture(this.baseViewPager, labelInformation, false);

                // Only reached for positions outside 0 to 2. The pager does not ask for those,
                // because getCount returns 3.
                default:
                    return new FragmentMobileNumberVerification(this.baseViewPager);


            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs added in initializeUI so tab positions and
            // pages line up.
            return 3;
        }
    }

}
