/*
 * Runs a four-step wizard that collects a new signatory's mobile number, fingerprints, KYC details
 * and photos, then hands the result back through StaticData.newSignatory. Each step's fragment
 * reports its values through the listener methods, and the activity keeps them in fields until
 * that step's done button is pressed. On that press the values are copied into the shared
 * Proprietor, the user confirms in a dialog, and the Proprietor is posted to that step's URL. A
 * header responseCode of "200" moves the pager to the next tab, while any failure returns the user
 * to the same tab. The last step builds the signatory JSON and finishes the activity.
 */
package net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Proprietor;
import net.lorvorix.android.abs.accountcreation.corporate.partnership.models.Partnership;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.fragments.FragmentFingerprintEnrollmentCustomer;
import net.lorvorix.android.abs.commons.fragments.FragmentPersonalCustomerKYC;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Fingerprint;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDRequest;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEditingSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.models.AOIEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.servicerequest.accountoperatinginstruction.utils.AoiEditingURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the listener for all four wizard fragments, so their callbacks land on this one instance
 * and share one Proprietor.
 */
public class AOIEditingCreationActivity extends BaseActivity implements
        FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener
{
    /**
     * Log tag used by the debug output in the image-save and finger-list code.
     */
    private String SUB_TAG = AOIEditingCreationActivity.class.getSimpleName();

    /**
     * Swiping between pages is kept off; each move first enables paging, then calls
     * setCurrentItem, then disables paging again.
     */
    private BaseViewPager pager_proprietor;
    private TabLayout tab_layout_proprietor;
    private AOIEditingCreationActivity.AOIEditingPagerAdapter proprietorPagerAdapter;

    /**
     * Photo ID data from the earlier search, read once in initializeUI; it seeds the Proprietor
     * and the label JSON for the photo tab.
     */
    private AOIEditingSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    private Partnership partnership;
    /**
     * Accumulates every step's data and is passed whole to each save request, so later requests
     * also carry the data from earlier steps.
     */
    private Proprietor proprietor;
    /**
     * Fingerprint metadata, read for the minimum finger count shown when enrolment is not
     * possible.
     */
    private JSONObject fingerprintMetadata;
    private Fingerprint fingerprint;
    /**
     * The three photo fields start as "" rather than null, so validateImageData can trim them
     * before any capture callback has run.
     */
    private String mobileNumber, name, title, gender, dob, introducer, customerQrCode,customerPhoto="", documentPhotoFront="", documentPhotoBack="";

    /**
     * These two flags are set by onFPCaptured and read only when the enrolment done button is
     * pressed.
     */
    private boolean isPossibleToEnroll = false;
    private boolean isFullyEnrolled = false;


    /**
     * Resets the counters before building the UI; the UI pass creates the pager and its fragments,
     * and registerUI needs the header views found there.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_aoi_add_new_signatory_creation);
        reset();
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Zeroes the three shared StaticData counters ahead of the pager setup in initializeUI.
     */
    public void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }

    private void registerUI() {
        // Leaving by the back header clears StaticData.newSignatory, so after a back-out it holds
        // null rather than an earlier signatory.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                StaticData.newSignatory=null;
                finish();
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, AOIEditingCreationActivity.this);
            }
        });


    }

    private void loadData() {

    }

    private void initializeUI() {
        // The header views are assigned here, before registerUI attaches their listeners; calling
        // registerUI first would hit unassigned fields.
        this.setTitle(getResources().getString(R.string.lbl_account_operation_instructions));
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager_proprietor = (BaseViewPager) findViewById(R.id.pager_partnership);
        tab_layout_proprietor = (TabLayout) findViewById(R.id.tab_layout_partnership);

        // Builds the Proprietor as a new customer with the photo ID number, issuance date and type
        // from the stored search request.
        proprietorSearchByPhotoIDRequest = new AOIEditingSearchByPhotoIDRequestDAO().getAOIEditingSearchByPhotoIDRequestObject();
        proprietor = new Proprietor();
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
        proprietor.setCustomerState("new");

        // The four tabs follow the same order as the adapter positions: 0 mobile, 1 fingerprint, 2
        // KYC, 3 photo capture.
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout_proprietor.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // Keeps the tab indicator in step with the pager when the code moves the pager with
        // setCurrentItem.
        pager_proprietor.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor));

        // Gives each tab a TextView custom view so the tab listener below can switch weight and
        // colour; tab 0 starts bold because it is selected first.
        for (int i = 0; i < tab_layout_proprietor.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_proprietor.getTabAt(i);

            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = LinearLayout.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);

                }
            }
        }
        // Selecting a tab moves the pager and styles the tab bold; unselecting restores the normal
        // typeface and colour.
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
        // Called with all four tab indices, so the pager is driven by the dialog buttons rather
        // than by the tabs.
        AppUtils.disableTabs(tab_layout_proprietor, 0, 1, 2, 3);
        // With four pages and a limit of four, every fragment stays alive, so data typed in
        // earlier steps survives moving between tabs.
        pager_proprietor.setOffscreenPageLimit(4);
    }

    /**
     * Packs the photo ID details into a JSON string that the adapter hands to the photo capture
     * fragment; if building it throws, the exception is only printed and no adapter is set.
     */
    private void setAdapter() {
        try {
            JSONObject idInfoObject = new JSONObject();
            idInfoObject.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            idInfoObject.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            idInfoObject.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            // The label text is fixed English here, unlike the resource strings used elsewhere.
            idInfoObject.put("issuanceDateLabel", "Issuance Date");
            proprietorPagerAdapter = new AOIEditingCreationActivity.AOIEditingPagerAdapter(getSupportFragmentManager(), pager_proprietor, idInfoObject.toString());
            pager_proprietor.setAdapter(proprietorPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stores the number on the Proprietor and also pushes it to the KYC fragment through its
     * static setter, so the KYC tab shows it; this step makes no network call of its own.
     */
    @Override
    public void onMobileNumberChanged(String mobile) {
        mobileNumber = mobile;
        proprietor.setMobileNumber(mobileNumber);
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
    }

    /**
     * Only records the enrolment state; the choice between saving and showing a warning is made
     * later in onFpEnrolmentDoneButtonClicked.
     */
    @Override
    public void onFPCaptured(Fingerprint fp, boolean fullyEnrolled, boolean possibleToEnroll) {
        this.fingerprint = fp;
        this.isFullyEnrolled = fullyEnrolled;
        this.isPossibleToEnroll = possibleToEnroll;

    }

    /**
     * Non-dismissable warning whose only button starts this activity again through
     * BaseActivity.startActivity; autoDismiss is off, so the button dismisses the dialog itself.
     */
    private void goBackToCaptureFragmentDialog(String message) {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(message)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(AOIEditingCreationActivity.this, AOIEditingCreationActivity.class,true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Three outcomes: fully enrolled saves the fingerprint and asks for confirmation; not possible
     * to enroll shows the minimum finger count and offers a restart; otherwise an alert asks for
     * all fingerprint data. If the metadata has no noOfMinimumFingerForFPEnrollment key, the
     * exception is printed and no dialog appears.
     */
    @Override
    public void onFpEnrolmentDoneButtonClicked(View view) {
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();

        } else {
            if (!isPossibleToEnroll) {
                try {
                    // The minimum count is read as a string from the metadata and passed through
                    // AppUtils.englisToBangleNumber before it is placed between the two labels.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " "
                            + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment"))
                            + " " + getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                            }
                        }, R.color.light_red);
            }
        }

    }

    /**
     * Confirmation before the fingerprint upload; Submit starts the request in this same dialog,
     * and Cancel returns the pager to tab 1 (fingerprint).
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
                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(1);
                        pager_proprietor.setPagingEnable(false);
                    }

                })
                .show();
    }

    /**
     * The buttons are disabled while the request runs, so a second tap cannot send a second
     * request; both outcome paths reuse this dialog.
     */
    private void saveFPDataNetworkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        // The request body carries the whole Proprietor, the stored role-ID response and the role
        // ID from the stored role request.
        AppUtils.AsyncTaskApiCall asyncTaskImageVerification =
                new AppUtils.AsyncTaskApiCall(AoiEditingURL.URL_AOI_EDIT_SAVE_FP_DATA,
                        AOIChangeRequestCreator.getHeaderForSaveProprietorFP(this),
                        AOIChangeRequestCreator.getMetaForSaveProprietorFP(),
                        AOIChangeRequestCreator.getBodyForSaveProprietorFP(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId())
                        , new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveProprietorFPSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String error, int errorCode) {
                        // A transport error shows the error text with its code, for example
                        // "timeout 504", and sends the user back to tab 1.
                        failureDialog(dialog, error + " " + errorCode, 1);
                    }
                });

        asyncTaskImageVerification.execute();
    }

    /**
     * Parses header.responseCode and header.responseMessage from the reply. "200", compared
     * ignoring case, turns the dialog into a success notice whose OK button advances the pager;
     * any other code, or a reply without these keys, goes to failureDialog for tab 1.
     */
    private void handleSaveProprietorFPSuccess(final MaterialDialog dialog, String result) {

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");


            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                // The Cancel button is hidden, so OK is the only way out of the success dialog.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Replaces the button's click listener, so the Submit callback set in the builder
                // no longer runs and OK moves the pager from the current tab to the next, for
                // example 1 to 2.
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
     * Copies the last captured fingerprint onto the Proprietor; it runs only after checkForFPData
     * returns true.
     */
    private void saveFPData() {
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Treats the data as complete only when the fragment last reported full enrolment;
     * isPossibleToEnroll plays no part here.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    /**
     * Stores the KYC values for later validation; nothing reaches the Proprietor until saveKYCData
     * runs.
     */
    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String partnerQr) {
        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;
        this.customerQrCode = partnerQr;
    }

    @Override
    public void onKYCDoneButtonClicked(View view) {

        // Fields and alert messages are paired by index, so the two arrays must keep the same
        // order and length.
        String[] fields = new String[]{
                this.name,
                this.title,
                this.gender,
                this.dob,
                this.introducer

        };

        String[] alertMessages = new String[]{
                getResources().getString(R.string.name_error_msg),
                getResources().getString(R.string.title_error_msg),
                getResources().getString(R.string.gender_error_msg),
                getResources().getString(R.string.dob_error_msg),
                getResources().getString(R.string.introducer_error_msg)

        };


        // The callback passed in does nothing; the save runs only when validateFields returns
        // true.
        if (Validators.validateFields(this, fields, alertMessages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

            }
        })) {
            saveKYCData();
            saveProprietorKYCDataNetworkCallDialog();

        }
    }

    /**
     * Copies the validated KYC fields onto the Proprietor before the request body is built from
     * it.
     */
    private void saveKYCData() {
        proprietor.setName(name);
        proprietor.setTitle(title);
        proprietor.setGender(gender);
        proprietor.setDob(dob);
        proprietor.setIntroducer(introducer);

    }

    /**
     * Same confirmation flow as the fingerprint step; Cancel returns to tab 2 (KYC).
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        saveProprietorKYCDataNetworkCall(dialog);
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(2);
                        pager_proprietor.setPagingEnable(false);

                    }

                })
                .show();
    }

    /**
     * Unlike the other two saves, the KYC body also takes the customer account relation from the
     * stored AOI context result.
     */
    private void saveProprietorKYCDataNetworkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        AppUtils.AsyncTaskApiCall asyncTaskImageVerification =
                new AppUtils.AsyncTaskApiCall(AoiEditingURL.URL_AOI_EDIT_SAVE_KYC_DATA,
                        AOIChangeRequestCreator.getHeaderForSaveProprietorKYC(this),
                        AOIChangeRequestCreator.getMetaForSaveProprietorKYC(),
                        AOIChangeRequestCreator.getBodyForSaveProprietorKYC(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                                new AOIEnquiryGetContextResultDAO().getAOIEnquiryGetContextResultObject().getBody().getAccountResponse().getCustomerAccountRelation()),
                        new IAsyncTaskCallback() {
                            @Override
                            public void onResult(String result) {
                                handleSaveKYCDataSuccess(dialog, result);
                            }

                            @Override
                            public void onError(String error, int errorCode) {
                                // Transport errors return the user to tab 2.
                                failureDialog(dialog, error + " " + errorCode, 2);
                            }
                        });

        asyncTaskImageVerification.execute();
    }

    /**
     * Same header parsing as the fingerprint handler; on "200" the OK button moves the pager from
     * KYC (2) to photo capture (3), and any failure returns the user to tab 2.
     */
    private void handleSaveKYCDataSuccess(final MaterialDialog dialog, String result) {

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
                failureDialog(dialog, responseMessage, 2);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 2);
            e.printStackTrace();
        }
    }

    /**
     * Stores the three images as strings; they reach the Proprietor only through saveImageData.
     */
    @Override
    public void onPhotoCaptured(String custimerPhoto, String customerPhotolFront, String customerPhotolBack) {
        this.customerPhoto =custimerPhoto;
        this.documentPhotoFront =customerPhotolFront;
        this.documentPhotoBack =customerPhotolBack;
    }

    /**
     * All three images must be present; otherwise an alert asks for the missing image data and the
     * pager stays on the capture tab.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View view) {
        if(validateImageData()){
            saveImageData();
            saveAOIEditingImageDataNetworkCallDialog();
        }else{
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert),
                    getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Cancel in this confirmation returns to tab 3 (photo capture).
     */
    private void saveAOIEditingImageDataNetworkCallDialog() {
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
                    public void onClick(@NonNull final MaterialDialog dialog, @NonNull DialogAction which) {
                        saveAOIeditingImageDataNetworkCall(dialog);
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
     * The buttons are hidden here rather than disabled; failureDialog makes the positive button
     * visible again, so the error dialog still has an OK button.
     */
    private void saveAOIeditingImageDataNetworkCall(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        AppUtils.AsyncTaskApiCall asyncTaskImageVerification =
                new AppUtils.AsyncTaskApiCall(AoiEditingURL.URL_AOI_EDIT_SAVE_IMAGE_DATA,
                        AOIChangeRequestCreator.getHeaderForSaveProprietorImage(this),
                        AOIChangeRequestCreator.getMetaForSaveProprietorImage(),
                        AOIChangeRequestCreator.getBodyForSaveProprietorImage(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId())
                        , new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageDataSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String error, int errorCode) {
                        failureDialog(dialog, error + " " + errorCode, 3);
                    }
                });

        asyncTaskImageVerification.execute();
    }

    /**
     * On "200" the dialog is dismissed and no OK step is shown: the signatory JSON is built,
     * stored in StaticData.newSignatory, and the activity finishes. Other codes, or JSON errors,
     * including those raised while building the signatory, go to failureDialog for tab 3.
     */
    private void handleSaveImageDataSuccess(final MaterialDialog dialog, String result) {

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

                dialog.dismiss();

                LoggerUtils.bigD("::DATA::",new GsonBuilder().create().toJson( proprietor));

                JSONObject jsonSig = new JSONObject();
                jsonSig.put("name",proprietor.getName());
                // idNo joins type and number with a hyphen, for example type "NID" and number
                // "123" give "NID-123".
                jsonSig.put("idNo",proprietor.getPhotoIDType()+"-"+proprietor.getPhotoID());
                jsonSig.put("idType","draftPersonOid");
                jsonSig.put("photo_string",proprietor.getCustomerPhoto());
                jsonSig.put("isExistingCustomer","N");
                jsonSig.put("isSignatureMandatory","N");


                // Both SDK entries are read from the fingerprint metadata each time; a missing key
                // throws JSONException and leads to failureDialog instead of finishing.
                jsonSig.put("clientSideSDK",MetaDataProvider.getFingerprintMetadataJson().getString("clientSideSDK"));
                jsonSig.put("serverSideSDK",MetaDataProvider.getFingerprintMetadataJson().getString("serverSideSDK"));
                jsonSig.put("finger_list",getEnrolledFpList());

                LoggerUtils.bigD("::DATA::",  jsonSig.toString());

                // The result is handed back through this static field; the back button clears the
                // same field to null.
                StaticData.newSignatory=jsonSig;

                LoggerUtils.bigD(SUB_TAG,  "jsonSigTest: "+jsonSig.toString());

                finish();
            } else {
                failureDialog(dialog, responseMessage, 3);
            }
        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Serialises the fingerprint details to JSON with Gson and walks
     * FpDriverUtilities.FINGER_LIST_KEY in order, collecting the keys whose value equals
     * "ENROLLED", ignoring case.
     */
    private String getEnrolledFpList() {

        String FingerList = "";
        try {
            JSONObject fingerprintFpStatus = new JSONObject(new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint.getFpDetails()));
            LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);

            for (int k = 0; k < FpDriverUtilities.FINGER_LIST_KEY.length; k++) {
                if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[k]).equalsIgnoreCase("ENROLLED")) {
                    // Each match is added with a leading comma; for example, if the first and
                    // third keys are enrolled, the text becomes ",first,third" here.
                    FingerList += "," + FpDriverUtilities.FINGER_LIST_KEY[k];
                }
            }
            LoggerUtils.d(SUB_TAG, "fingerList: " + FingerList);

            // Drops the one leading comma, so ",first,third" becomes "first,third"; if no finger
            // is enrolled, the result stays "".
            if (FingerList.length() > 0 && FingerList.charAt(0) == ',') {
                FingerList = FingerList.substring(1);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return FingerList;

    }

    /**
     * Copies the validated photo strings onto the Proprietor before the image request body is
     * built.
     */
    private void saveImageData() {
        proprietor.setCustomerPhoto(customerPhoto);
        proprietor.setPhotoIDFront(documentPhotoFront);
        proprietor.setPhotoIDBack(documentPhotoBack);
    }

    /**
     * Trimming means blank-only strings count as missing; a step passes only when all three images
     * are non-empty.
     */
    private boolean validateImageData() {
        return customerPhoto.trim().length()>0&&documentPhotoFront.trim().length()>0&&documentPhotoBack.trim().length()>0;
    }

    /**
     * Reuses the progress dialog as an error notice in red: the spinner stops, Cancel is hidden,
     * and OK is shown and enabled. OK returns the pager to currItem, which is 1 for the
     * fingerprint step, 2 for KYC and 3 for photos.
     */
    private void failureDialog(final MaterialDialog dialog, String responseMessage, final int currItem) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(responseMessage);

        // Replacing the click listener makes OK dismiss the dialog and move the pager, instead of
        // resubmitting the request.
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
     * Inner, non-static class because getItem reads the activity's resources; it holds the pager
     * and the label JSON that the fragments receive.
     */
    class AOIEditingPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        String labelInformation = "";

        AOIEditingPagerAdapter(FragmentManager fm, BaseViewPager pager, String idInfoObject) {
            super(fm);
            baseViewPager = pager;
            labelInformation = idInfoObject;
        }

        /**
         * Builds a fresh fragment for each position; positions 0 to 3 match the tab order set in
         * initializeUI.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(baseViewPager,getResources().getString(R.string.lbl_corporate_account));
                case 1:
                    return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                case 2:
                    return new FragmentPersonalCustomerKYC(baseViewPager,"No");
                case 3:
                    // The photo capture fragment receives the photo ID JSON built in setAdapter.
                    return new FragmentGenericPhotoCapture(baseViewPager,labelInformation,false);

                // getCount limits positions to 0 to 3, so this branch only guards positions
                // outside that range.
                default:
                    return new FragmentMobileNumberVerification(baseViewPager);
            }

        }


        /**
         * Must stay equal to the number of tabs added in initializeUI, or tabs and pages fall out
         * of step.
         */
        @Override
        public int getCount() {
            return 4;
        }

    }
}
