/*
 * Walks a new proprietor through four pages of a view pager (mobile number, fingerprint
 * enrollment, KYC details, photo capture) and saves each step to the server before moving to the
 * next page. The hosted fragments report their input through the listener methods, which store it
 * in fields; each page's done button then copies those fields onto the shared Proprietor, asks for
 * confirmation in a dialog and sends one network call. A success advances the pager by one page,
 * and any failure sends it back to the step's own page through failureDialog. When the image save
 * succeeds, a signatory JSON built from the Proprietor goes into StaticData.newSignatory and the
 * activity finishes.
 */
package net.lorvorix.android.abs.servicerequest.aoicreation.activities;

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
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationChangeRequestCreator;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDRequest;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEditingSearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.models.AOICreationEnquiryGetContextResultDAO;
import net.lorvorix.android.abs.servicerequest.aoicreation.utils.AOICreationEditingURL;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts the four-page wizard and receives callbacks from each of its fragments; the pager is moved
 * only from this class, and every move is wrapped in setPagingEnable(true) and
 * setPagingEnable(false).
 */
public class AOICreationEditingCreationActivity extends BaseActivity
        implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentFingerprintEnrollmentCustomer.OnFingerprintInteractionListener,
        FragmentPersonalCustomerKYC.OnKYCFragmentInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {
    /**
     * Log tag for the signatory dump and for the finger-list logging in getEnrolledFpList.
     */
    private String SUB_TAG = AOICreationEditingCreationActivity.class.getSimpleName();
    private BaseViewPager pager_proprietor;
    private TabLayout tab_layout_proprietor;
    private AOIEditingPagerAdapter proprietorPagerAdapter;
    private String name;
    private String title;
    private String gender;
    private String dob;
    private String introducer;
    private String customerQrCode;
    private Partnership partnership;
    private Proprietor proprietor;
    /**
     * Photo ID search request loaded in initializeUI; it supplies the proprietor's ID number, type
     * and issuance date, and the labels given to the photo page.
     */
    private AOICreationEditingSearchByPhotoIDRequest proprietorSearchByPhotoIDRequest;
    /**
     * Fingerprint metadata read once in initializeUI; used here only for the minimum finger count
     * in the enrollment error message.
     */
    private JSONObject fingerprintMetadata;
    /**
     * The three photo fields start as empty strings, so validateImageData can trim them before any
     * photo has been reported.
     */
    private String customerPhoto = "";
    private String documentPhotoFront = "";
    private String documentPhotoBack = "";
    /**
     * Last capture reported by the fingerprint fragment; it is copied onto the proprietor only
     * when the enrollment done button passes checkForFPData.
     */
    private Fingerprint fingerprint;
    private boolean isFullyEnrolled = false, isPossibleToEnroll = false;
    private String mobileNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The order matters: reset clears the shared counters before initializeUI builds the pager
        // and its fragments, and registerUI needs the header views that initializeUI looks up.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_aoi_creation_add_new_signatory_creation);
        reset();
        initializeUI();
        loadData();
        registerUI();

    }

    /**
     * Zeroes the three StaticData network-call counters so that this screen starts from zero.
     */
    public void reset() {
        StaticData.fpNetworkCall = 0;
        StaticData.kycNetworkCall = 0;
        StaticData.photoCaptureNetworkCall = 0;
    }

    /**
     * Wires the header buttons found in initializeUI; it must run after that lookup or the
     * listeners would be set on null views.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the shared signatory means that leaving by the back button publishes
                // nothing; only a successful image save sets it.
                StaticData.newSignatory = null;
                finish();
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AOICreationEditingCreationActivity.this);
            }
        });
    }

    private void loadData() {
    }

    private void initializeUI() {
        // Builds the proprietor from the photo ID search, then adds the tabs, attaches the adapter
        // and styles the tabs with custom text views.
        setTitle(getResources().getString(R.string.lbl_account_operation_instructions));

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager_proprietor = (BaseViewPager) findViewById(R.id.pager_partnership);
        tab_layout_proprietor = (TabLayout) findViewById(R.id.tab_layout_partnership);
        // The proprietor starts with the ID number, issuance date and type from this request and
        // the customer state "new"; later steps add the mobile number, fingerprint, KYC fields and
        // photos.
        proprietorSearchByPhotoIDRequest = new AOICreationEditingSearchByPhotoIDRequestDAO().getAOICreationEditingSearchByPhotoIDRequestObject();
        proprietor = new Proprietor();
        fingerprintMetadata = MetaDataProvider.getFingerprintMetadataJson();
        proprietor.setPhotoID(proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
        proprietor.setPhotoIDIssuance(proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
        proprietor.setPhotoIDType(proprietorSearchByPhotoIDRequest.getPhotoIDType());
        proprietor.setCustomerState("new");


        // The tab order (mobile, enroll, KYC, capture) must match the positions 0 to 3 returned by
        // AOIEditingPagerAdapter.getItem.
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_enroll)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_kyc)));
        tab_layout_proprietor.addTab(tab_layout_proprietor.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
        tab_layout_proprietor.setTabGravity(TabLayout.GRAVITY_FILL);
        setAdapter();

        // Keeps the tab indicator in step when the pager is moved from code.
        pager_proprietor.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_proprietor));

        // Gives every tab a TextView custom view, which onTabSelected and onTabUnselected later
        // cast back without a check.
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

                // Page 0 is shown first, so only the first tab starts in bold.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab moves the pager and makes its label bold in the bold colour; unselecting
        // a tab returns it to the normal face and colour.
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
        // All four tab indexes are passed to AppUtils.disableTabs; the flow moves forward only
        // through the dialog callbacks below.
        AppUtils.disableTabs(tab_layout_proprietor,0,1,2,3);
        // With four pages a limit of 4 keeps every page alive, so input already entered on one
        // page survives while another page is shown.
        pager_proprietor.setOffscreenPageLimit(4);

    }

    /**
     * Passes the ID type, number and issuance date to the photo capture page as a JSON string; if
     * building it throws, the error is only printed and the pager gets no adapter.
     */
    private void setAdapter() {
        try {
            JSONObject labelInformation = new JSONObject();
            labelInformation.put("idType", proprietorSearchByPhotoIDRequest.getPhotoIDType());
            labelInformation.put("idNumber", proprietorSearchByPhotoIDRequest.getPhotoIDNumber());
            labelInformation.put("issuanceDate", proprietorSearchByPhotoIDRequest.getPhotoIDIssuanceDate());
            // Fixed English label, not read from resources.
            labelInformation.put("issuanceDateLabel", "Issuance Date");
            proprietorPagerAdapter = new AOICreationEditingCreationActivity.AOIEditingPagerAdapter(getSupportFragmentManager(), pager_proprietor, labelInformation.toString());
            pager_proprietor.setAdapter(proprietorPagerAdapter);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        proprietor.setMobileNumber(mobileNumber);
        FragmentPersonalCustomerKYC.setMobileNumberText(mobileNumber);
    }


    @Override
    public void onFPCaptured(Fingerprint fingerprint, boolean isFullyEnrolled, boolean isPossibleToEnroll) {
        this.fingerprint = fingerprint;
        this.isFullyEnrolled = isFullyEnrolled;
        this.isPossibleToEnroll = isPossibleToEnroll;

    }


    /**
     * Non-cancelable dialog whose only button starts this same activity again through
     * BaseActivity.startActivity, so the whole wizard begins again.
     */
    private void goBackToCaptureFragmentDialog(String fpValidationMessage) {

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.receiver_fingerprint))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(fpValidationMessage)
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(R.string.lbl_go_back)
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        startActivity(AOICreationEditingCreationActivity.this, AOICreationEditingCreationActivity.class, true);
                        dialog.dismiss();
                    }
                })
                .show();
    }

    @Override
    public void onFpEnrolmentDoneButtonClicked(View v) {
        if (checkForFPData()) {
            saveFPData();
            saveFPDataConfirmAPIRequest();
        } else {
            if (!isPossibleToEnroll) {

                try {
                    // The message is the minimum label, the metadata count passed through
                    // AppUtils.englisToBangleNumber, and the finger label; if the metadata lacks
                    // the key, no dialog is shown and the error is only printed.
                    goBackToCaptureFragmentDialog(getString(R.string.lbl_minimum) + " " + AppUtils.englisToBangleNumber(fingerprintMetadata.getString("noOfMinimumFingerForFPEnrollment")) + " " + getString(R.string.lbl_number_of_fingers));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            } else {
                AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_fp_info), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.light_red);
            }
        }
    }

    /**
     * Confirmation before the fingerprint save; Submit starts the network call inside this same
     * dialog, so the dialog later shows progress, the result or the error.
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
                        // Cancel keeps the user on the enrollment page (index 1); paging is
                        // enabled only for the programmatic move.
                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(1);
                        pager_proprietor.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * Starts the progress animation and disables both buttons so the request can't be sent twice,
     * then posts the proprietor with the role info to the fingerprint save URL.
     */
    private void saveFPDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(AOICreationEditingURL.URL_AOI_EDIT_SAVE_FP_DATA, AOICreationChangeRequestCreator.getHeaderForSaveProprietorFP(this), AOICreationChangeRequestCreator.getMetaForSaveProprietorFP(),
                AOICreationChangeRequestCreator.getBodyForSaveProprietorFP(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSaveProprietorFPSuccess(dialog, result);
            }

            @Override
            public void onError(String result, int status) {
                // Shows the error body and HTTP status together, for example "Bad request 400",
                // then returns to page 1.
                failureDialog(dialog, result + " " + status, 1);
            }
        }).execute();
    }

    /**
     * Reads responseCode and responseMessage from the "header" object; the case-insensitive
     * compare to "200" treats only that exact code as success.
     */
    private void handleSaveProprietorFPSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String response_code = response.getJSONObject("header").getString("responseCode");
            String message = response.getJSONObject("header").getString("responseMessage");

            if (response_code.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                // Turns the dialog into a single OK button that shows the server message.
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(message);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_fp_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // Replaces the dialog's own click handling; OK moves one page forward (enrollment
                // to KYC) and then locks paging again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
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
            // A body that isn't JSON or has no header fields is handled like a server failure,
            // using the parse message.
            failureDialog(dialog, e.getMessage(), 1);
            e.printStackTrace();
        }
    }

    private void saveFPData() {
        proprietor.setFingerprint(fingerprint);
    }

    /**
     * Only a full enrollment counts as complete; isPossibleToEnroll is used only to choose which
     * error to show.
     */
    private boolean checkForFPData() {
        return isFullyEnrolled;
    }

    @Override
    public void onFragmentInteraction(String name, String title, String gender, String dob, String introducer, String customerQrCode) {
        this.name = name;
        this.title = title;
        this.gender = gender;
        this.dob = dob;
        this.introducer = introducer;
        this.customerQrCode = customerQrCode;
    }

    @Override
    public void onKYCDoneButtonClicked(View view) {
        if (Validators.validateFields(this, new String[]{name, title, gender, dob, introducer},
                new String[]{getResources().getString(R.string.name_error_msg),
                        getResources().getString(R.string.title_error_msg),
                        getResources().getString(R.string.gender_error_msg),
                        getResources().getString(R.string.dob_error_msg),
                        getResources().getString(R.string.introducer_error_msg)

                }, new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    }
                })) {
            // Copies the values first so that the request body built later reads the validated
            // values from the proprietor.
            saveKYCData();
            saveProprietorKYCDataNetworkCallDialog();
        }
    }

    private void saveKYCData() {
        proprietor.setName(name);
        proprietor.setTitle(title);
        proprietor.setGender(gender);
        proprietor.setDob(dob);
        proprietor.setIntroducer(introducer);
    }

    /**
     * Same confirmation pattern as the fingerprint step; Cancel returns to the KYC page (index 2).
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
                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(2);
                        pager_proprietor.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * Same flow as the fingerprint save, but the body also carries the customer account relation
     * from the stored context result, and failures return to page 2.
     */
    private void saveProprietorKYCDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        new AppUtils.AsyncTaskApiCall(AOICreationEditingURL.URL_AOI_EDIT_SAVE_KYC_DATA, AOICreationChangeRequestCreator.getHeaderForSaveProprietorKYC(this), AOICreationChangeRequestCreator.getMetaForSaveProprietorKYC(),
                AOICreationChangeRequestCreator.getBodyForSaveProprietorKYC(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(), new AOICreationEnquiryGetContextResultDAO().getAOICreationEnquiryGetContextResultObject().getBody().getAccountResponse().getCustomerAccountRelation()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSaveKYCDataSuccess(dialog, result);
            }

            @Override
            public void onError(String result, int status) {
                failureDialog(dialog, result + " " + status, 2);
            }
        }).execute();
    }

    /**
     * Same response handling as the fingerprint save; on a 200 response OK moves from KYC to the
     * photo page.
     */
    private void handleSaveKYCDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String response_code = response.getJSONObject("header").getString("responseCode");
            String message = response.getJSONObject("header").getString("responseMessage");

            if (response_code.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(message);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_kyc_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        pager_proprietor.setPagingEnable(true);
                        pager_proprietor.setCurrentItem(pager_proprietor.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_proprietor.setPagingEnable(false);
                    }
                });
            } else {
                failureDialog(dialog, message, 2);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 2);
            e.printStackTrace();
        }
    }


    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        customerPhoto = frontPhoto;
        documentPhotoFront = documentFrontPhoto;
        documentPhotoBack = documentBackPhoto;
    }

    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        if (validateImageData()) {
            saveImageData();
            saveAOIEditingImageDataNetworkCallDialog();
        } else {
            AppUtils.showOkButtonMaterialMessageDialog(this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_enter_all_image_info), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Confirmation for the image save; Cancel returns to the photo page (index 3).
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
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
     * Hides both buttons instead of disabling them; failureDialog makes the positive button
     * visible again, and success dismisses the dialog.
     */
    private void saveAOIeditingImageDataNetworkCall(MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        new AppUtils.AsyncTaskApiCall(AOICreationEditingURL.URL_AOI_EDIT_SAVE_IMAGE_DATA, AOICreationChangeRequestCreator.getHeaderForSaveProprietorImage(this), AOICreationChangeRequestCreator.getMetaForSaveProprietorImage(),
                AOICreationChangeRequestCreator.getBodyForSaveProprietorImage(proprietor, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleSaveImageDataSuccess(dialog, result);
            }

            @Override
            public void onError(String result, int status) {
                failureDialog(dialog, result + " " + status, 3);
            }
        }).execute();
    }

    /**
     * On a 200 response the dialog is closed, the signatory JSON is built from the proprietor and
     * the activity finishes; any other code, or a parse error, keeps the user on page 3.
     */
    private void handleSaveImageDataSuccess(MaterialDialog dialog, String result) {
        try {
            JSONObject response = new JSONObject(result);
            String response_code = response.getJSONObject("header").getString("responseCode");
            String message = response.getJSONObject("header").getString("responseMessage");

            if (response_code.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(message);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));

                dialog.dismiss();
                LoggerUtils.bigD("::DATA::", new GsonBuilder().create().toJson(proprietor));
                JSONObject jsonSig = new JSONObject();

                jsonSig.put("name", proprietor.getName());
                // The ID type and number are joined with a hyphen, so type "NID" with number "123"
                // gives "NID-123".
                jsonSig.put("idNo", proprietor.getPhotoIDType() + "-" + proprietor.getPhotoID());
                jsonSig.put("idType", "draftPersonOid");
                jsonSig.put("photo_string", proprietor.getCustomerPhoto());
                jsonSig.put("isExistingCustomer", "N");
                jsonSig.put("isSignatureMandatory", "N");
                // The SDK names are read again from the metadata provider here, not from the
                // fingerprintMetadata field.
                jsonSig.put("clientSideSDK", MetaDataProvider.getFingerprintMetadataJson().getString("clientSideSDK"));
                jsonSig.put("serverSideSDK", MetaDataProvider.getFingerprintMetadataJson().getString("serverSideSDK"));
                // Enrolled finger keys as one comma-separated string built by getEnrolledFpList.
                jsonSig.put("finger_list", getEnrolledFpList());
                LoggerUtils.bigD("::DATA::", jsonSig.toString());
                // Publishes the new signatory through shared static state; the back button clears
                // it instead.
                StaticData.newSignatory = jsonSig;
                LoggerUtils.bigD(SUB_TAG, "jsonSigTest: " + jsonSig.toString());

                finish();

            } else {
                failureDialog(dialog, message, 3);
            }

        } catch (JSONException e) {
            failureDialog(dialog, e.getMessage(), 3);
            e.printStackTrace();
        }
    }

    /**
     * Converts the fingerprint details to JSON with Gson and keeps every key in
     * FpDriverUtilities.FINGER_LIST_KEY whose status equals "ENROLLED" ignoring case, in the order
     * of that list.
     */
    private String getEnrolledFpList() {
        String fingerList = "";
        try {
            JSONObject fingerprintFpStatus = new JSONObject(new GsonBuilder().disableHtmlEscaping().create().toJson(fingerprint.getFpDetails()));
            LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);

            for (int k = 0; k < FpDriverUtilities.FINGER_LIST_KEY.length; k++) {
                // A key that is absent from the details throws JSONException, which ends the loop
                // and returns the list built up to that point.
                if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[k]).equalsIgnoreCase("ENROLLED")) {
                    // Each match adds a leading comma; if the first and third keys are enrolled
                    // the result is ",k1,k3" before trimming.
                    fingerList += "," + FpDriverUtilities.FINGER_LIST_KEY[k];
                }
            }
            LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
            // Removes the single leading comma, so ",k1,k3" becomes "k1,k3"; if no finger is
            // enrolled the result stays empty.
            if (fingerList.length() > 0 && fingerList.charAt(0) == ',')
                fingerList = fingerList.substring(1);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return fingerList;
    }

    private void saveImageData() {
        proprietor.setCustomerPhoto(customerPhoto);
        proprietor.setPhotoIDFront(documentPhotoFront);
        proprietor.setPhotoIDBack(documentPhotoBack);
    }


    /**
     * A value made only of whitespace counts as missing; a null from onPhotoCaptured would throw
     * here.
     */
    private boolean validateImageData() {
        return customerPhoto.trim().length() > 0 && documentPhotoFront.trim().length() > 0 && documentPhotoBack.trim().length() > 0;
    }


    /**
     * Reuses the open progress dialog as an error box: one visible OK button and the message in
     * red. current_item is the index of the step that failed (1 fingerprint, 2 KYC, 3 photos), and
     * OK returns to that page.
     */
    private void failureDialog(MaterialDialog dialog, String message, int current_item) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getContentView().setText(message);
        // This overrides the button listener set earlier, so OK here returns to the failing step
        // instead of moving forward.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                pager_proprietor.setPagingEnable(true);
                pager_proprietor.setCurrentItem(current_item);
                pager_proprietor.setPagingEnable(false);
            }
        });
    }

    /**
     * Builds one fragment per wizard page; each fragment receives the pager so that it can work
     * with it.
     */
    class AOIEditingPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        /**
         * JSON string of the ID labels, passed only to the photo capture page.
         */
        String labelInformation = "";

        AOIEditingPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String labelInformation) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.labelInformation = labelInformation;
        }

        @Override
        public Fragment getItem(int position) {
            // Positions match the tab order added in initializeUI; the KYC page is created with
            // "No" and the photo page with false.
            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(baseViewPager, getResources().getString(R.string.lbl_corporate_account));
                case 1:
                    return new FragmentFingerprintEnrollmentCustomer(baseViewPager);
                case 2:
                    return new FragmentPersonalCustomerKYC(baseViewPager, "No");
                case 3:
                    return new FragmentGenericPhotoCapture(baseViewPager, labelInformation, false);
                // Not reached while getCount returns 4.
                default:
                    return new FragmentMobileNumberVerification(baseViewPager);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the number of tabs and cases above.
            return 4;
        }
    }

}
