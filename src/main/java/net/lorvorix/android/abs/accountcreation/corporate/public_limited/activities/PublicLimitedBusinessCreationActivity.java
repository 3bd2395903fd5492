/*
 * Runs a four-step pager wizard for opening a public limited business account: mobile number,
 * legal ID, business KYC details, then document photo capture. Each step is a fragment that
 * reports its input back through listener callbacks, and those callbacks fill this activity's
 * fields and the shared model objects. The step buttons validate those values before moving the
 * pager; the user cannot move between steps any other way. The KYC and photo steps each open a
 * confirmation dialog and post to the backend in the background. The KYC response supplies the
 * draft business and customer oids that the photo request then sends, and a successful photo save
 * stores the assembled Business and opens the next activity.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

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

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentBusinessKYC;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentGenericPhotoCapture;
import net.lorvorix.android.abs.accountcreation.corporate.home.fragments.FragmentSearchByLegalID;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.Business;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.BusinessKYCInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.PhotoCaptureInformation;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequest;
import net.lorvorix.android.abs.accountcreation.corporate.home.models.SearchByLegalIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentMobileNumberVerification;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the four fragment listener interfaces, so each page's fragment calls back into this
 * activity rather than into the other fragments.
 */
public class PublicLimitedBusinessCreationActivity extends BaseActivity implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener, FragmentSearchByLegalID.OnSearchByLegalIDFragmentListener, FragmentBusinessKYC.OnBusinessKYCInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {
    BaseViewPager pager_business;
    TabLayout tab_layout_business;
    /**
     * These strings start as empty strings rather than null, so the validation and trimming done
     * in the button handlers work even if a fragment never reported a value.
     */
    String mobileNumber = "";
    String legalIDType = "";
    String legalIDNumber = "";
    String legalIDIssuanceDate = "";
    String issuanceAuthorityString = "";
    String businessName = "";
    String dateOfIncorporation = "";
    String e_mail = "";
    String phoneNumber = "";
    String customerQrCode = "";
    /**
     * Filled from the body of the KYC save response and sent with the image save request; they
     * stay empty if that response has no such keys.
     */
    String draftCustomerOid = "";
    String draftBusinessOid = "";
    /**
     * Loaded in setAdapter. It supplies the legal-ID values that are validated and saved, the
     * fallback business name and the phone number given to the first page.
     */
    SearchByLegalIDRequest searchByLegalIDRequest;
    /**
     * Built up step by step and persisted only in saveBusinessInformation, after the image save
     * succeeds.
     */
    Business business;
    BusinessKYCInformation businessKYCInformation;
    PhotoCaptureInformation photoCaptureInformation;
    /**
     * Set by onPhotoCaptured. Only the two document photos are checked before the image save; the
     * front photo is not validated.
     */
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_business_creation);
        // initializeUI must run before registerUI, because registerUI sets listeners on the header
        // views that initializeUI looks up.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Wires the back and profile icons in the header to the inherited navigation helpers.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                goingBack(PublicLimitedBusinessCreationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PublicLimitedBusinessCreationActivity.this);
            }
        });

    }

    private void loadData() {

    }

    private void initializeUI() {
        setTitle(getResources().getString(R.string.lbl_public_limited_account));
        setSubTitle(getResources().getString(R.string.lbl_business_info));
        pager_business = findViewById(R.id.pager_public_limited_business);
        tab_layout_business = findViewById(R.id.tab_layout_public_limited_business);

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        // The four tabs are added in the same order as the adapter's pages 0 to 3, so a tab's
        // index is also its page's index.
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_legal)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_business)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
        tab_layout_business.setTabGravity(TabLayout.GRAVITY_FILL);
        // Besides setting the adapter, this creates the model objects that the fragment callbacks
        // later write into, so they exist before any page can report.
        setAdapter();

        // Page changes drive the tab selection, so the header follows the pager when the code
        // moves it with setCurrentItem.
        pager_business.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_business));


        // Each tab's label is replaced by a TextView so its size, colour and typeface can be set
        // here. The first tab is made bold by hand because it is the page shown at start and no
        // selection event has styled it yet.
        for (int i = 0; i < tab_layout_business.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_business.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);
                // A new TextView has no layout params; they are non-null here only because
                // setCustomView has already placed the view inside the tab.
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
        // Selection and unselection restyle the tab's custom view. The cast relies on every tab
        // having been given a TextView in the loop above.
        tab_layout_business.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_business.setCurrentItem(tab.getPosition());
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
        // Tabs are not clickable; navigation happens only through the step buttons
        AppUtils.disableTabs(tab_layout_business, 0, 1, 2, 3);
        // With four pages, a limit of 4 keeps each page's fragment alive once it is created, so
        // values already entered survive while the pager moves between steps.
        pager_business.setOffscreenPageLimit(4);

    }

    private void setAdapter() {
        // The legal-ID values from the loaded request are copied into the KYC object here, so the
        // KYC save body carries them even though the KYC page does not report them.
        searchByLegalIDRequest = new SearchByLegalIDRequestDAO().getSearchByLegalIDRequestObject();
        business = new Business();
        businessKYCInformation = new BusinessKYCInformation();
        photoCaptureInformation = new PhotoCaptureInformation();

        businessKYCInformation.setLegalIDIssuanceAuthority(searchByLegalIDRequest.getLegalIDIssuanceAuthority());
        businessKYCInformation.setLegalIDIssuanceDate(searchByLegalIDRequest.getLegalIDIssuanceDate());
        businessKYCInformation.setLegalIDNumber(searchByLegalIDRequest.getLegalIDNumber());
        businessKYCInformation.setLegalIDType(searchByLegalIDRequest.getLegalIDType());

        // Three JSON strings are built for the fragments: the legal-ID details for page 1, the
        // organization name for page 2 and the document details for the photo page.
        JSONObject legalIDInformationObject = new JSONObject();
        JSONObject documentInformationObject = new JSONObject();
        JSONObject organizationInformationObject = new JSONObject();

        try {
            legalIDInformationObject.put("legalIDType", searchByLegalIDRequest.getLegalIDType());
            legalIDInformationObject.put("legalIDNumber", searchByLegalIDRequest.getLegalIDNumber());
            legalIDInformationObject.put("legalIDIssuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
            legalIDInformationObject.put("legalIDIssuanceAuthority", searchByLegalIDRequest.getLegalIDIssuanceAuthority());

            organizationInformationObject.put("name", searchByLegalIDRequest.getName());

            documentInformationObject.put("idType", searchByLegalIDRequest.getLegalIDType());
            documentInformationObject.put("idNumber", searchByLegalIDRequest.getLegalIDNumber());
            documentInformationObject.put("issuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
            documentInformationObject.put("issuanceDateLabel", "Issuance Date");


            // The adapter is created and set only inside the try block. If any put throws, no
            // adapter is set and the pager shows no pages.
            BusinessCreationPagerAdapter adapter = new BusinessCreationPagerAdapter(getSupportFragmentManager(), pager_business, legalIDInformationObject.toString(), documentInformationObject.toString(), organizationInformationObject.toString());
            pager_business.setAdapter(adapter);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onMobileNumberChanged(String mobileNumber) {
        this.mobileNumber = mobileNumber;
        FragmentBusinessKYC.setMobileNumberText(mobileNumber);
        business.setMobileNumber(mobileNumber);
    }

    @Override
    public void onSearchByLegalID(String legalIDType, String legalIDNumber, String legalIDIssuanceDate, String issuanceAuthorityString) {
        this.legalIDType = legalIDType;
        this.legalIDNumber = legalIDNumber;
        this.legalIDIssuanceDate = legalIDIssuanceDate;
        this.issuanceAuthorityString = issuanceAuthorityString;
    }

    @Override
    public void onSearchByLegalIDDoneButtonClicked(final View v) {
        String[] strings = new String[]{
                searchByLegalIDRequest.getLegalIDIssuanceDate(),
                searchByLegalIDRequest.getLegalIDType(),
                searchByLegalIDRequest.getLegalIDNumber()
        };
        String[] messages = new String[]{
                getResources().getString(R.string.legal_id_issuance_date_error_msg),
                getResources().getString(R.string.legal_id_type_error_msg),
                getResources().getString(R.string.legal_id_number_error_msg)
        };
        // The callback is empty, so closing the validation dialog leaves the user on the current
        // page.
        boolean isFieldValid = Validators.validateFields(this, strings, messages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
            }
        });

        if (isFieldValid) {
            // Paging is enabled only around this setCurrentItem call and disabled right after it.
            // Every step move in this class follows that pattern.
            pager_business.setPagingEnable(true);
            pager_business.setCurrentItem(pager_business.getCurrentItem() + 1);
            pager_business.setPagingEnable(false);
        }
    }

    /**
     * Turns the open progress dialog into an error display: it shows the message in red, hides
     * Cancel, and makes OK go back to the legal-ID page.
     */
    private void failureDialogForSaveLegalID(final MaterialDialog dialog, String responseMessage) {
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
                pager_business.setPagingEnable(true);
                pager_business.setCurrentItem(1);
                pager_business.setPagingEnable(false);
            }
        });
    }

    @Override
    public void onSearchByLegalIDCancelButtonClicked(View v) {
        // Cancelling is delegated to the inherited cancelOperation helper.
        cancelOperation(this);
    }

    @Override
    public void onBusinessKYCFragmentInteraction(String businessName, String dateOfIncorporation, String e_mail, String phoneNumber, String customerQrCode) {
        this.businessName = (businessName.trim().length() == 0) ? searchByLegalIDRequest.getName() : businessName;
        this.dateOfIncorporation = dateOfIncorporation;
        this.e_mail = e_mail;
        this.phoneNumber = phoneNumber;
        this.customerQrCode = customerQrCode;

        businessKYCInformation.setBusinessName(this.businessName);
        // The date is converted from the display pattern "dd MMM yyyy" to "yyyy-MM-dd" for the
        // request. A blank date leaves whatever value the KYC object already held.
        if (dateOfIncorporation.trim().length() > 0)
            businessKYCInformation.setDateOfIncorporation(AppUtils.getDateAsStringAlt(dateOfIncorporation, "dd MMM yyyy", "yyyy-MM-dd"));

        // A missing or blank e-mail is sent as a single space
        if (e_mail != null) {
            if (e_mail.trim().length() > 0)
                this.e_mail = e_mail;
            else
                e_mail = " ";
        } else
            e_mail = " ";
        // The e-mail field keeps the value as given, which may be blank or null; only the KYC
        // object receives the single-space substitute.
        businessKYCInformation.setE_mail(e_mail);

        businessKYCInformation.setPhoneNumber(phoneNumber);
        businessKYCInformation.setCustomerQrCode(customerQrCode);

    }

    @Override
    public void onBusinessKYCNextButtonClicked(View v) {
        // The e-mail is not in this list, so it may be left blank. The business name can fail here
        // only if both the entry and the searched name are blank.
        String[] strings = new String[]{businessName, dateOfIncorporation, phoneNumber, customerQrCode};
        String[] messages = new String[]{getResources().getString(R.string.business_name_error_msg),
                getResources().getString(R.string.date_of_incorporation_error_msg),
                getResources().getString(R.string.phone_number_error_msg),
                getResources().getString(R.string.customer_qr_code_error_msg)
        };
        boolean isFieldAvailable = Validators.validateFields(this, strings, messages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
        if (isFieldAvailable) {
            networkCallDialogForSaveBusinessKYC();
        }
    }

    /**
     * autoDismiss(false) keeps the dialog open after Submit, so the same dialog becomes the
     * progress and result display. Cancel returns to the KYC page.
     */
    private void networkCallDialogForSaveBusinessKYC() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_business_kyc_detail))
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
                        // Sends the activity's KYC object, which the fragment callbacks have been
                        // updating field by field.
                        networkCallForSaveBusinessKYC(dialog, businessKYCInformation);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        pager_business.setPagingEnable(true);
                        pager_business.setCurrentItem(2);
                        pager_business.setPagingEnable(false);
                    }
                }).show();
    }

    /**
     * Both buttons are disabled while the request is in flight, which blocks a second submit. The
     * body is tagged with fixed customer-type and business-type strings, and both callbacks reuse
     * the same dialog.
     */
    private void networkCallForSaveBusinessKYC(final MaterialDialog dialog, BusinessKYCInformation businessKYCInformation) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_BUSINESS_SAVE_KYC_INFO_V2,
                CorporateAccountRequestCreator.getHeaderForSaveBusinessKYCInfoV2(PublicLimitedBusinessCreationActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveBusinessKYCInfoV2(),
                CorporateAccountRequestCreator.getBodyForSaveBusinessKYCInfoV2(businessKYCInformation, "CORPORATE CUSTOMER", "Public Limited"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveBusinessKYCSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // The transport error text and the code are joined with a space; for
                        // example, message "x" with code 500 is shown as "x 500".
                        failureDialogForSaveBusinessKYC(dialog, msg + " " + errorCode);
                    }
                }).execute();

    }

    /**
     * Same error display as above, but OK returns to the KYC page (index 2) so the details can be
     * corrected.
     */
    private void failureDialogForSaveBusinessKYC(final MaterialDialog dialog, String responseMessage) {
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
                pager_business.setPagingEnable(true);
                pager_business.setCurrentItem(2);
                pager_business.setPagingEnable(false);
            }
        });
    }

    /**
     * Stores the response's trace ID and hop count for the next request. If storing them throws,
     * they are reset to an empty trace ID and a hop count of 0.
     */
    private void setTraceIDAndHopCountFromResponse(String responseTraceID, int responseHopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(responseTraceID);
            RequestIDHandler.setHopCountFromPreviousRequest(responseHopCount);
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * The header's responseCode and responseMessage are required; if either is missing, the outer
     * catch shows the parse error as a failure. The trace data and each draft oid are read in
     * their own try blocks, so one missing key does not stop the others from being read.
     */
    private void handleSaveBusinessKYCSuccess(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            try {
                // The draft oids are stored before the response code is checked, so they are kept
                // even when the save is reported as a failure.
                draftBusinessOid = jsonObject.getJSONObject("body").getString("draftBusinessOid");
                business.setDraftBusinessOid(draftBusinessOid);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }

            try {
                draftCustomerOid = jsonObject.getJSONObject("body").getString("draftCustomerOid");
                business.setDraftCustomerOid(draftCustomerOid);
            } catch (JSONException ignored) {
                ignored.printStackTrace();
            }

            // A code of 200, compared case-insensitively, advances the wizard; 401 sends the user
            // to login; any other code shows the error dialog.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_business_kyc_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager_business.setPagingEnable(true);
                        // Moves one page forward from the current page, from KYC to photo capture,
                        // and then closes the dialog.
                        pager_business.setCurrentItem(pager_business.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_business.setPagingEnable(false);

                    }
                });
            } else if (responseCode.equalsIgnoreCase("401"))
                gotoLoginPage(dialog, this, responseMessage);
            else
                failureDialogForSaveBusinessKYC(dialog, responseMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogForSaveBusinessKYC(dialog, e.getMessage());
        }
    }

    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {
        this.frontPhoto = frontPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;

        photoCaptureInformation.setFrontPhoto(frontPhoto);
        photoCaptureInformation.setDocumentFrontPhoto(documentFrontPhoto);
        photoCaptureInformation.setDocumentBackPhoto(documentBackPhoto);
    }


    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        // As with the other checks, each photo is matched by index to its error message.
        String[] strings = new String[]{documentFrontPhoto, documentBackPhoto};
        String[] messages = new String[]{getResources().getString(R.string.document_front_photo_error_msg),
                getResources().getString(R.string.document_back_photo_error_msg)
        };
        boolean isPhotoAvailable = Validators.validateFields(PublicLimitedBusinessCreationActivity.this, strings, messages, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        });
        if (isPhotoAvailable) {
            networkCallDialogForSavePhotoInformation();
        }
    }

    /**
     * Unlike the KYC dialog, Cancel here only closes the dialog and leaves the pager where it is.
     */
    private void networkCallDialogForSavePhotoInformation() {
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
                        // Sets the content text back to the normal grey before the request starts.
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        networkCallForSaveImageInformation(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * The header is built from the base context rather than from the activity. The body carries
     * the draft oids from the KYC response, which are empty if that step did not supply them.
     */
    private void networkCallForSaveImageInformation(final MaterialDialog dialog) {
        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_BUSINESS_SAVE_IMAGE_INFO_V2,
                CorporateAccountRequestCreator.getHeaderForSaveBusinessImageInfoV2(getBaseContext()),
                CorporateAccountRequestCreator.getMetaForSaveBusinessImageInfoV2(),
                CorporateAccountRequestCreator.getBodyForSSaveBusinessImageInfoV2(draftBusinessOid, draftCustomerOid, photoCaptureInformation, businessKYCInformation),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveImageInfoSuccess(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogForSaveImageInfo(dialog, msg + " " + errorCode);
                    }
                }).execute();

    }

    /**
     * Error display for the image save; OK returns to the photo page (index 3).
     */
    private void failureDialogForSaveImageInfo(final MaterialDialog dialog, String responseMessage) {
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
                pager_business.setPagingEnable(true);
                pager_business.setCurrentItem(3);
                pager_business.setPagingEnable(false);
            }
        });
    }

    /**
     * Reads the same required header fields as the KYC handler, but no oids. On code 200, OK
     * closes the dialog, persists the collected data and opens the next activity.
     */
    private void handleSaveImageInfoSuccess(final MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String verifyCenterResponseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String verifyCenterResponseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception ignored) {
                ignored.printStackTrace();
            }

            if (verifyCenterResponseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(verifyCenterResponseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));

                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        // Persisting happens only after the image save succeeds, just before
                        // leaving this screen.
                        saveBusinessInformation();
                        startActivity(PublicLimitedBusinessCreationActivity.this, PublicLimitedSearchByPhotoIDActivity.class, true);

                    }
                });
            } else if (verifyCenterResponseCode.equalsIgnoreCase("401"))
                gotoLoginPage(dialog, this, verifyCenterResponseMessage);
            else
                failureDialogForSaveImageInfo(dialog, verifyCenterResponseMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogForSaveImageInfo(dialog, e.getMessage());
        }
    }

    /**
     * Gathers every step's data into the Business. The mobile number is set again here in addition
     * to the earlier callback, and the result is handed to BusinessDAO for storage.
     */
    private void saveBusinessInformation() {
        business.setBusinessKYCInformation(businessKYCInformation);
        business.setPhotoCaptureInformation(photoCaptureInformation);
        business.setMobileNumber(mobileNumber);
        business.setLegalIDInformation(searchByLegalIDRequest);
        new BusinessDAO().addBusinessInfoToJSON(business);
    }


    /**
     * An inner, non-static class, so getItem can read the activity's searchByLegalIDRequest and
     * resources.
     */
    public class BusinessCreationPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        String legalIDInformation, documentInformation, businessName;

        /**
         * The parameter named businessName receives the whole organization JSON string built in
         * setAdapter, not a bare name.
         */
        BusinessCreationPagerAdapter(final FragmentManager fragmentManager, final BaseViewPager baseViewPager, String legalIDInformation, String documentInformation, String businessName) {
            super(fragmentManager);
            this.baseViewPager = baseViewPager;
            this.legalIDInformation = legalIDInformation;
            this.documentInformation = documentInformation;
            this.businessName = businessName;
        }

        @Override
        public Fragment getItem(final int pos) {
            // Positions 0 to 3 map to the mobile, legal-ID, KYC and photo pages. The default
            // branch is not reached while getCount returns 4.
            switch (pos) {
                case 0:
                    // The mobile page receives the phone number from the loaded search request
                    // along with the account-type label.
                    return new FragmentMobileNumberVerification(baseViewPager, getResources().getString(R.string.lbl_business_mobile_number), searchByLegalIDRequest.getPhoneNumber(), getResources().getString(R.string.lbl_public_limited_account), true);
                case 1:
                    return new FragmentSearchByLegalID(baseViewPager, false, legalIDInformation);
                case 2:
                    return new FragmentBusinessKYC(baseViewPager, true, businessName);
                case 3:
                    return new FragmentGenericPhotoCapture(baseViewPager, documentInformation, "Yes");
                default:
                    return new FragmentMobileNumberVerification(baseViewPager, getResources().getString(R.string.lbl_new_business));
            }
        }

        @Override
        public int getCount() {
            // Must match the four tabs added in initializeUI, or the tab and page indexes fall out
            // of step.
            return 4;
        }
    }
}
