/*
 * Runs a four-step wizard for opening a private limited business account: mobile number, legal ID,
 * business KYC details and document photos, each a fragment in a pager with matching tabs. The
 * fragments report input through the listener methods here, which copy it into fields and into the
 * BusinessKYCInformation and PhotoCaptureInformation models. The KYC step and the photo step each
 * ask for confirmation in a MaterialDialog, which is then reused as the progress and result dialog
 * for an asynchronous API call. The KYC response supplies the draft business and customer oids
 * that the photo request sends. After the photo save succeeds, the assembled Business is stored
 * through BusinessDAO and the next activity is started. Page changes are made in code by switching
 * pager paging on, moving, and switching it off again.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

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

public class PrivateLimitedBusinessCreationActivity extends BaseActivity

        implements

        FragmentMobileNumberVerification.OnMobileVerificationFragmentListener,
        FragmentSearchByLegalID.OnSearchByLegalIDFragmentListener,
        FragmentBusinessKYC.OnBusinessKYCInteractionListener,
        FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    /**
     * Pager holding the four step fragments; code only moves it to another page with paging
     * briefly enabled.
     */
    BaseViewPager pager_business;
    TabLayout tab_layout_business;
    /**
     * Raw values last reported by the fragments. They start empty, so validation fails until the
     * matching fragment has reported.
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
     * Filled from the KYC save response and sent with the image save request. They stay empty if
     * the response lacks them.
     */
    String draftCustomerOid = "";
    String draftBusinessOid = "";
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";
    /**
     * Loaded from SearchByLegalIDRequestDAO in setAdapter; its values seed the legal ID, document
     * and name data given to the fragments.
     */
    SearchByLegalIDRequest searchByLegalIDRequest;
    BusinessKYCInformation businessKYCInformation;
    PhotoCaptureInformation photoCaptureInformation;
    Business business;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_business_creation);

        // initializeUI must run first: it looks up the header image views that registerUI attaches
        // listeners to.
        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI() {

        // Back and logout actions in the shared header are handed to BaseActivity helpers.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(PrivateLimitedBusinessCreationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PrivateLimitedBusinessCreationActivity.this);
            }
        });
    }

    private void loadData() {
    }

    private void initializeUI() {

        setTitle(getResources().getString(R.string.lbl_private_limited_account));
        setSubTitle(getResources().getString(R.string.lbl_business_info));

        pager_business = findViewById(R.id.pager_private_limited_business);
        tab_layout_business = findViewById(R.id.tab_layout_private_limited_business);

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        // The four tabs must line up with BusinessCreationPagerAdapter positions 0 to 3 and its
        // count of 4.
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_legal)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_business)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));

        tab_layout_business.setTabGravity(TabLayout.GRAVITY_FILL);

        // Creates the models and the adapter before the pager is wired to the tab layout below.
        setAdapter();

        // Swipes or programmatic page changes on the pager move the tab indicator to match.
        pager_business.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_business));

        // Each tab gets a TextView as its custom view so typeface and colour can be changed on
        // selection. Its layout params exist only after setCustomView has attached it to the tab,
        // so the order of these two steps matters.
        for (int i = 0; i < tab_layout_business.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_business.getTabAt(i);

            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Only the first tab starts in bold because it is the one selected at launch. It
                // keeps the normal colour until the selection listener first runs.
                if (i != 0) {
                } else {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab turns its text bold with the bold colour and the unselected tab goes
        // back to normal. The casts rely on every tab having a TextView custom view from the loop
        // above.
        tab_layout_business.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pager_business.setCurrentItem(tab.getPosition());
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setTypeface(null, Typeface.BOLD);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color_bold));
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                TextView tabTextView = (TextView) tab.getCustomView();
                tabTextView.setTypeface(Typeface.DEFAULT, Typeface.NORMAL);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
        // All four tab indices are passed to AppUtils.disableTabs, so moving between steps is left
        // to the button handlers.
        AppUtils.disableTabs(tab_layout_business, 0, 1, 2, 3);
        // With four pages, a limit of 4 keeps every step fragment alive, so input entered in
        // earlier steps isn't lost when the user moves on.
        pager_business.setOffscreenPageLimit(4);

    }


    /**
     * Builds the models and the JSON strings the fragments receive, then installs the pager
     * adapter.
     */
    private void setAdapter() {

        // The stored legal ID request supplies the legal ID values copied into the KYC model, so
        // the KYC save carries them even if the legal ID step changes nothing.
        searchByLegalIDRequest = new SearchByLegalIDRequestDAO().getSearchByLegalIDRequestObject();
        business = new Business();
        businessKYCInformation = new BusinessKYCInformation();
        photoCaptureInformation = new PhotoCaptureInformation();
        businessKYCInformation.setLegalIDIssuanceAuthority(searchByLegalIDRequest.getLegalIDIssuanceAuthority());
        businessKYCInformation.setLegalIDIssuanceDate(searchByLegalIDRequest.getLegalIDIssuanceDate());
        businessKYCInformation.setLegalIDNumber(searchByLegalIDRequest.getLegalIDNumber());
        businessKYCInformation.setLegalIDType(searchByLegalIDRequest.getLegalIDType());
        // Three JSON strings are built: legal ID details for the legal ID fragment, document
        // details for the photo fragment and the business name for the KYC fragment. A null getter
        // value leaves its key out, because org.json removes a key that is put with null.
        JSONObject legal_id_jo = new JSONObject();
        JSONObject document_information_jo = new JSONObject();
        JSONObject business_name_jo = new JSONObject();
        try {
            legal_id_jo.put("legalIDType", searchByLegalIDRequest.getLegalIDType());
            legal_id_jo.put("legalIDNumber", searchByLegalIDRequest.getLegalIDNumber());
            legal_id_jo.put("legalIDIssuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
            legal_id_jo.put("legalIDIssuanceAuthority", searchByLegalIDRequest.getLegalIDIssuanceAuthority());
            business_name_jo.put("name", searchByLegalIDRequest.getName());
            document_information_jo.put("idType", searchByLegalIDRequest.getLegalIDType());
            document_information_jo.put("idNumber", searchByLegalIDRequest.getLegalIDNumber());
            document_information_jo.put("issuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
            document_information_jo.put("issuanceDateLabel", "Issuance Date");

            // The adapter is created only if every put succeeds. On a JSONException the pager is
            // left with no adapter and shows no steps.
            BusinessCreationPagerAdapter businessCreationPagerAdapter
                    = new BusinessCreationPagerAdapter(getSupportFragmentManager(), pager_business,
                    legal_id_jo.toString(), document_information_jo.toString(), business_name_jo.toString());

            pager_business.setAdapter(businessCreationPagerAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * Keeps the number in three places: the field used by saveBusinessInformation, the KYC
     * fragment's display through its static setter, and the Business model.
     */
    @Override
    public void onMobileNumberChanged(String mobileNumber) {

        this.mobileNumber = mobileNumber;
        FragmentBusinessKYC.setMobileNumberText(mobileNumber);
        business.setMobileNumber(mobileNumber);
    }



    /**
     * Only records the values in fields. The Done check below validates the getters of
     * searchByLegalIDRequest, not these fields.
     */
    @Override
    public void onSearchByLegalID(String legalIDType, String legalIDNumber, String legalIDIssuanceDate, String issuanceAuthorityString) {
        this.legalIDType = legalIDType;
        this.legalIDNumber = legalIDNumber;
        this.legalIDIssuanceDate = legalIDIssuanceDate;
        this.issuanceAuthorityString = issuanceAuthorityString;
    }

    @Override
    public void onSearchByLegalIDDoneButtonClicked(View view) {
        // Values and messages are paired by index. For example, a blank legal ID type produces the
        // second message, legal_id_type_error_msg. The callback does nothing, so a failed check
        // just leaves the user on this page.
        String[] fieldsToValidate = {
                searchByLegalIDRequest.getLegalIDIssuanceDate(),
                searchByLegalIDRequest.getLegalIDType(),
                searchByLegalIDRequest.getLegalIDNumber()
        };

        String[] validationMessages = {
                getResources().getString(R.string.legal_id_issuance_date_error_msg),
                getResources().getString(R.string.legal_id_type_error_msg),
                getResources().getString(R.string.legal_id_number_error_msg)
        };

        if (Validators.validateFields(
                PrivateLimitedBusinessCreationActivity.this,
                fieldsToValidate,
                validationMessages,
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {

            // Paging is enabled only for this one move to the KYC page and then disabled again.
            pager_business.setPagingEnable(true);
            pager_business.setCurrentItem(pager_business.getCurrentItem() + 1);
            pager_business.setPagingEnable(false);
        }
    }

    /**
     * Turns a progress dialog into an error dialog: stops the animation, shows the message in red,
     * hides Cancel and makes OK dismiss the dialog and return to page 1, the legal ID step.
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
    public void onSearchByLegalIDCancelButtonClicked(View view) {
        cancelOperation(PrivateLimitedBusinessCreationActivity.this);
    }

    /**
     * Called as the KYC fragment reports input. A blank business name falls back to the name found
     * by the legal ID search.
     */
    @Override
    public void onBusinessKYCFragmentInteraction(String businessName, String dateOfIncorporation, String e_mail,
                                                 String phoneNumber, String customerQrCode) {

        if (businessName.trim().length() == 0) {
            businessName = searchByLegalIDRequest.getName();
        }
        // The fields keep the raw input for validation, while the KYC model receives the
        // normalised forms below.
        this.businessName = businessName;
        this.dateOfIncorporation = dateOfIncorporation;
        this.e_mail = e_mail;
        this.phoneNumber = phoneNumber;
        this.customerQrCode = customerQrCode;

        businessKYCInformation.setBusinessName(businessName);

        // A non-blank date is converted for the model, for example "05 Mar 2020" becomes
        // "2020-03-05". A blank date leaves the model's previous date in place, and the field
        // still holds the raw blank used by validation.
        if (dateOfIncorporation.trim().length() > 0) {
            dateOfIncorporation = AppUtils.getDateAsStringAlt(dateOfIncorporation, "dd MMM yyyy", "yyyy-MM-dd");
            businessKYCInformation.setDateOfIncorporation(dateOfIncorporation);
        }

        // A null or blank email is sent to the model as a single space. The email field keeps the
        // raw value and is not checked on Next.
        if (e_mail != null) {
            if (e_mail.trim().length() > 0) {
                this.e_mail = e_mail;
            } else {
                e_mail = " ";
            }

        } else {
            e_mail = " ";
        }

        businessKYCInformation.setE_mail(e_mail);
        businessKYCInformation.setPhoneNumber(phoneNumber);
        businessKYCInformation.setCustomerQrCode(customerQrCode);

    }


    /**
     * Email is not among the required fields here. When all four fields pass, the save is
     * confirmed through a dialog rather than sent at once.
     */
    @Override
    public void onBusinessKYCNextButtonClicked(View view) {

        String[] fieldsToValidate = {
                businessName,
                dateOfIncorporation,
                phoneNumber,
                customerQrCode
        };

        String[] validationMessages = {
                getResources().getString(R.string.business_name_error_msg),
                getResources().getString(R.string.date_of_incorporation_error_msg),
                getResources().getString(R.string.phone_number_error_msg),
                getResources().getString(R.string.customer_qr_code_error_msg)
        };

        if (Validators.validateFields(
                PrivateLimitedBusinessCreationActivity.this,
                fieldsToValidate,
                validationMessages,
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            networkCallDialogForSaveBusinessKYC();
        }

    }

    /**
     * The confirmation dialog can't be cancelled and does not auto-dismiss, so it stays open and
     * is reused as the progress and result dialog by networkCallForSaveBusinessKYC.
     */
    private void networkCallDialogForSaveBusinessKYC() {
        new MaterialDialog.Builder(PrivateLimitedBusinessCreationActivity.this)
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        networkCallForSaveBusinessKYC(dialog, businessKYCInformation);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                pager_business.setPagingEnable(true);
                pager_business.setCurrentItem(2);
                pager_business.setPagingEnable(false);
            }
        }).show();
    }

    /**
     * Starts the progress animation and disables both buttons so the request can't be sent twice
     * while it runs. It then posts the KYC model with fixed customer type and sub-type strings.
     */
    private void networkCallForSaveBusinessKYC(final MaterialDialog dialog, BusinessKYCInformation businessKYCInformation) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);


        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_BUSINESS_SAVE_KYC_INFO_V2,
                CorporateAccountRequestCreator.getHeaderForSaveBusinessKYCInfoV2(PrivateLimitedBusinessCreationActivity.this),
                CorporateAccountRequestCreator.getMetaForSaveBusinessKYCInfoV2(),
                CorporateAccountRequestCreator.getBodyForSaveBusinessKYCInfoV2(businessKYCInformation, "CORPORATE CUSTOMER", "Private Limited"),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String responseBody) {
                        handleSaveBusinessKYCSuccess(dialog, responseBody);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        // Network errors show the message followed by the code, for example the
                        // message then " 500" for code 500.
                        failureDialogForSaveBusinessKYC(dialog, msg + " " + errorCode);
                    }
                }
        ).execute();
    }

    /**
     * Same error-dialog conversion as for the legal ID step, but OK returns to page 2 so the KYC
     * data can be corrected and submitted again.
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
     * Stores the trace ID and hop count from a response for RequestIDHandler to use on later
     * requests. If storing throws, they are reset to an empty trace ID and hop count 0.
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
     * Parses the KYC save response. A missing header, responseCode or responseMessage, or invalid
     * JSON, goes to the catch below and shows the exception message as a failure.
     */
    private void handleSaveBusinessKYCSuccess(final MaterialDialog dialog, String responseBody) {
        try {

            JSONObject responseBodyJO = new JSONObject(responseBody);
            String responseCode = responseBodyJO.getJSONObject("header").getString("responseCode");
            String responseMessage = responseBodyJO.getJSONObject("header").getString("responseMessage");
            // Each draft oid is read on its own, so one missing oid doesn't block the other. A
            // missing one keeps its earlier value, initially empty, which the image save then
            // sends.
            try {
                draftBusinessOid = responseBodyJO.getJSONObject("body").getString("draftBusinessOid");
                business.setDraftBusinessOid(draftBusinessOid);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }
            try {
                draftCustomerOid = responseBodyJO.getJSONObject("body").getString("draftCustomerOid");
                business.setDraftCustomerOid(draftCustomerOid);
            } catch (JSONException jsonException) {
                jsonException.printStackTrace();
            }

            // Trace data is optional: any failure reading it is only logged and the response is
            // still handled.
            try {
                String traceID = responseBodyJO.getJSONObject("header").getString("traceId");
                int hopCount = responseBodyJO.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromResponse(traceID, hopCount);

            } catch (Exception e) {
                e.printStackTrace();
            }


            // Success is the string "200" in the header, compared ignoring case. Any other code
            // shows responseMessage as a failure.
            if (responseCode.compareToIgnoreCase("200") == 0) {/////////////////success

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_business_kyc_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // On success OK moves from the KYC page to the photo page, 2 to 3, and then
                // disables paging again.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager_business.setPagingEnable(true);
                        pager_business.setCurrentItem(pager_business.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_business.setPagingEnable(false);
                    }
                });
            } else {

                failureDialogForSaveBusinessKYC(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogForSaveBusinessKYC(dialog, e.getMessage());
        }
    }

    /**
     * Keeps the three photos in fields for validation and in the photo model sent by the image
     * save.
     */
    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {


        this.frontPhoto = frontPhoto;
        this.documentFrontPhoto = documentFrontPhoto;
        this.documentBackPhoto = documentBackPhoto;

        photoCaptureInformation.setFrontPhoto(frontPhoto);
        photoCaptureInformation.setDocumentFrontPhoto(documentFrontPhoto);
        photoCaptureInformation.setDocumentBackPhoto(documentBackPhoto);
    }

    /**
     * Only the two document photos are required. The front photo is sent if present but not
     * checked.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View view) {

        String[] fieldsToValidate = {

                documentFrontPhoto,
                documentBackPhoto
        };

        String[] validationMessages = {
                getResources().getString(R.string.document_front_photo_error_msg),
                getResources().getString(R.string.document_back_photo_error_msg)
        };

        if (Validators.validateFields(
                PrivateLimitedBusinessCreationActivity.this,
                fieldsToValidate,
                validationMessages,
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            networkCallDialogForSavePhotoInformation();
        }

    }

    /**
     * Same non-cancellable, non-auto-dismissing pattern as the KYC dialog. Cancel just closes it
     * and leaves the pager on the photo page.
     */
    private void networkCallDialogForSavePhotoInformation() {
        new MaterialDialog.Builder(PrivateLimitedBusinessCreationActivity.this)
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
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                        // The content colour is set back to the normal gray before the request
                        // starts.
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));


                        networkCallForSaveImageInformation(dialog);
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Sends the photo and KYC models with the draft oids taken from the KYC save response, so a
     * successful KYC save has to come first for those oids to be filled. The header is built from
     * the base context, unlike the KYC header.
     */
    private void networkCallForSaveImageInformation(final MaterialDialog dialog) {

        dialog.startAnimProgress(10);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);


        new AppUtils.AsyncTaskApiCall(
                CorporateAccountCreationURL.URL_BUSINESS_SAVE_IMAGE_INFO_V2,
                CorporateAccountRequestCreator.getHeaderForSaveBusinessImageInfoV2(getBaseContext()),
                CorporateAccountRequestCreator.getMetaForSaveBusinessImageInfoV2(),
                CorporateAccountRequestCreator.getBodyForSSaveBusinessImageInfoV2(
                        draftBusinessOid,
                        draftCustomerOid,
                        photoCaptureInformation,
                        businessKYCInformation
                ),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String responseBody) {
                        handleSaveImageInfoSuccess(dialog, responseBody);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogForSaveImageInfo(dialog, msg + " " + errorCode);
                    }
                }
        ).execute();
    }

    /**
     * Error-dialog conversion for the image save. OK returns to page 3, the photo step.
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
     * Parses the image save response the same way as the KYC one, with best-effort trace data and
     * "200" meaning success, but it reads no body fields.
     */
    private void handleSaveImageInfoSuccess(final MaterialDialog dialog, String responseBody) {
        try {

            JSONObject responseBodyJO = new JSONObject(responseBody);
            String responseCode = responseBodyJO.getJSONObject("header").getString("responseCode");
            String responseMessage = responseBodyJO.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = responseBodyJO.getJSONObject("header").getString("traceId");
                int hopCount = responseBodyJO.getJSONObject("header").getInt("hopCount");

                setTraceIDAndHopCountFromResponse(traceID, hopCount);

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (responseCode.compareToIgnoreCase("200") == 0) {/////////////////success

                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                // On success OK closes the dialog, stores the assembled Business, and only then
                // starts PrivateLimitedSearchByPhotoIDActivity through the BaseActivity helper.
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        saveBusinessInformation();
                        startActivity(
                                PrivateLimitedBusinessCreationActivity.this,
                                PrivateLimitedSearchByPhotoIDActivity.class,
                                true);
                    }
                });
            } else {

                failureDialogForSaveImageInfo(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogForSaveImageInfo(dialog, e.getMessage());
        }
    }

    /**
     * Puts the final KYC, photo, mobile and legal ID data into the Business, which already holds
     * the draft oids, and writes it through BusinessDAO.addBusinessInfoToJSON.
     */
    private void saveBusinessInformation() {

        business.setBusinessKYCInformation(businessKYCInformation);
        business.setPhotoCaptureInformation(photoCaptureInformation);
        business.setMobileNumber(mobileNumber);
        business.setLegalIDInformation(searchByLegalIDRequest);

        BusinessDAO businessDAO = new BusinessDAO();
        businessDAO.addBusinessInfoToJSON(business);
    }

    /**
     * Inner class, so getItem can read searchByLegalIDRequest and the activity's resources. It
     * supplies the fragment for each step in tab order.
     */
    public class BusinessCreationPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        String legalIDInformation;
        String documentInformation;
        String businessName;

        BusinessCreationPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager,
                                     String legalIDInformation,
                                     String documentInformation, String businessName) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.legalIDInformation = legalIDInformation;
            this.documentInformation = documentInformation;
            this.businessName = businessName;
        }

        /**
         * FragmentPagerAdapter calls this only when the fragment for a position doesn't exist yet.
         * Each step receives the pager, presumably so it can move pages itself, plus the JSON
         * strings prepared in setAdapter.
         */
        @Override
        public Fragment getItem(int position) {


            switch (position) {
                case 0:
                    return new FragmentMobileNumberVerification(baseViewPager, getResources().getString(R.string.lbl_business_mobile_number),
                            searchByLegalIDRequest.getPhoneNumber(), getResources().getString(R.string.lbl_private_limited_account), true);

                case 1:
                    return new FragmentSearchByLegalID(baseViewPager, false, legalIDInformation);
                case 2:
                    return new FragmentBusinessKYC(baseViewPager, true, businessName);
                case 3:
                    return new FragmentGenericPhotoCapture(baseViewPager, documentInformation, "Yes");
                // With getCount returning 4, the pager only asks for positions 0 to 3, so this
                // branch is a fallback.
                default:
                    return new FragmentMobileNumberVerification(baseViewPager,
                            getResources().getString(R.string.lbl_new_business));
            }

        }

        /**
         * Must stay equal to the number of tabs added in initializeUI and to the cases handled in
         * getItem.
         */
        @Override
        public int getCount() {
            return 4;
        }
    }


}
