/*
 * Runs a four-step wizard that opens a business account, a proprietorship by default. The steps
 * are mobile number, legal ID, business KYC details and photo capture, shown as pager pages 0 to 3
 * under a matching tab strip. The legal ID request from SearchByLegalIDRequestDAO seeds the KYC
 * model and the page arguments. Each fragment reports its input through a listener callback into
 * this activity's fields and models. Saving KYC returns draft business and customer oids, and the
 * photo save sends them back. After the photo save succeeds, the assembled Business is stored
 * through BusinessDAO and the owner screen opens.
 */
package net.lorvorix.android.abs.accountcreation.corporate.proprietorship.activities;

import android.graphics.Typeface;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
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

public class BusinessCreationActivity extends BaseActivity implements FragmentMobileNumberVerification.OnMobileVerificationFragmentListener, FragmentSearchByLegalID.OnSearchByLegalIDFragmentListener, FragmentBusinessKYC.OnBusinessKYCInteractionListener, FragmentGenericPhotoCapture.OnGenericPhotoCaptureFragmentInteractionListener {

    /**
     * The pager holding the four step fragments. Code moves it only between setPagingEnable(true)
     * and setPagingEnable(false), so it is left locked after each move.
     */
    BaseViewPager pager_business;
    TabLayout tab_layout_business;
    /**
     * Values reported by the step fragments. They start as empty strings, so validateFields gets
     * non-null text even if a page has not reported yet, and such a step then fails validation.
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
     * Read from the body of the KYC save response and sent in the photo save request. Each keeps
     * its earlier value, at first an empty string, when the response lacks it.
     */
    String draftBusinessOid = "";
    String draftCustomerOid="";
    String frontPhoto = "";
    String documentFrontPhoto = "";
    String documentBackPhoto = "";

    /**
     * Assigned in setAdapter from SearchByLegalIDRequestDAO. Its getters supply the legal ID
     * page's validation, the business name, the initial mobile number and the page arguments.
     */
    SearchByLegalIDRequest searchByLegalIDRequest;
    /**
     * Receives the copied legal ID fields in setAdapter and the page input in
     * onBusinessKYCFragmentInteraction. It is sent by both the KYC save and the photo save.
     */
    BusinessKYCInformation businessKYCInformation;
    /**
     * Filled by onPhotoCaptured and sent in the photo save body.
     */
    PhotoCaptureInformation photoCaptureInformation;

    /**
     * Collects the whole result. The mobile number and draft oids are set as they arrive, and
     * saveBusinessInformation adds the rest just before it is stored.
     */
    Business business;

    // The account's title, the business type saved and the screen that adds the owners; PartnershipBusinessCreationActivity
    // (the same wizard for a partnership firm) sets the partnership's.
    protected int accountTitle = R.string.lbl_proprietorship_account;
    protected String businessType = "Proprietorship";
    /**
     * Opened by startActivity with true once the photo save is confirmed.
     */
    protected Class<?> ownerSearchActivity = ProprietorSearchByPhotoIDActivity.class;

    /**
     * initializeUI must run before registerUI, because it looks up the header views that
     * registerUI attaches listeners to.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_business_creation);

        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * The header back arrow goes through goingBack, and the logout icon opens the BaseActivity
     * user profile menu anchored on the tapped view.
     */
    private void registerUI() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(BusinessCreationActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, BusinessCreationActivity.this);
            }
        });
    }

    private void loadData() {

    }

    /**
     * The tabs are added in the same order as the adapter pages 0 to 3, so a tab position and a
     * page index always name the same step. Each tab gets its own TextView so the selected step
     * can be drawn bold in a different colour.
     */
    private void initializeUI() {
        setTitle(getResources().getString(accountTitle));
        setSubTitle(getResources().getString(R.string.lbl_business_info));
        pager_business = findViewById(R.id.pager_business);
        tab_layout_business = findViewById(R.id.tab_layout_business);

        imvBackInNewHeader= findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_mobile)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_legal)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_business)));
        tab_layout_business.addTab(tab_layout_business.newTab().setText(getResources().getString(R.string.lbl_tab_title_capture)));
        tab_layout_business.setTabGravity(TabLayout.GRAVITY_FILL);

        setAdapter();

        // Keeps the tab indicator in step with the pager when code calls setCurrentItem, which is
        // the only way the steps change.
        pager_business.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout_business));

        for (int i = 0; i < tab_layout_business.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout_business.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(this);
                tab.setCustomView(tabTextView);

                // The layout params are read only after setCustomView has attached the TextView to
                // the tab's view; read any earlier, they would be null.
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_tab_text_size));
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));

                // Only the first tab starts bold, because the pager opens on page 0 and no
                // selection event has fired yet.
                if(i==0){
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // The casts to TextView rely on the loop above giving every tab a TextView custom view.
        // Selecting a tab moves the pager to the same index and restyles the old and new labels.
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

        AppUtils.disableTabs(tab_layout_business, 0, 1, 2, 3);

        // With four pages, a limit of 4 keeps every step's fragment alive. Moving forward or back
        // then keeps the input already entered on other pages.
        pager_business.setOffscreenPageLimit(4);
    }

    /**
     * Builds the models and the pager adapter from the stored legal ID request. The legal ID type,
     * number, issuance date and authority are copied into the KYC model so that the KYC save
     * carries them. The same values are passed to the pages as three JSON strings.
     */
    private void setAdapter() {

        searchByLegalIDRequest = new SearchByLegalIDRequestDAO().getSearchByLegalIDRequestObject();
        business = new Business();
        businessKYCInformation = new BusinessKYCInformation();
        photoCaptureInformation = new PhotoCaptureInformation();

        businessKYCInformation.setLegalIDIssuanceAuthority(searchByLegalIDRequest.getLegalIDIssuanceAuthority());
        businessKYCInformation.setLegalIDIssuanceDate(searchByLegalIDRequest.getLegalIDIssuanceDate());
        businessKYCInformation.setLegalIDNumber(searchByLegalIDRequest.getLegalIDNumber());
        businessKYCInformation.setLegalIDType(searchByLegalIDRequest.getLegalIDType());


        // The legal ID JSON goes to page 1, the document JSON to page 3 and the name JSON to page
        // 2. The document JSON uses the keys idType, idNumber and issuanceDate plus a fixed
        // display label.
        JSONObject legalIDInformation = new JSONObject();
        JSONObject documentInformation = new JSONObject();
        // This local shadows the businessName field. It holds a JSON object of the form {"name":
        // ...} rather than plain text.
        JSONObject businessName = new JSONObject();
        try {
            legalIDInformation.put("legalIDType", searchByLegalIDRequest.getLegalIDType());
            legalIDInformation.put("legalIDNumber", searchByLegalIDRequest.getLegalIDNumber());
            legalIDInformation.put("legalIDIssuanceDate", searchByLegalIDRequest.getLegalIDIssuanceDate());
            legalIDInformation.put("legalIDIssuanceAuthority", searchByLegalIDRequest.getLegalIDIssuanceAuthority());

            businessName.put("name",searchByLegalIDRequest.getName());

            documentInformation.put("idType",searchByLegalIDRequest.getLegalIDType());
            documentInformation.put("idNumber",searchByLegalIDRequest.getLegalIDNumber());
            documentInformation.put("issuanceDate",searchByLegalIDRequest.getLegalIDIssuanceDate());
            documentInformation.put("issuanceDateLabel","Issuance Date");

            BusinessCreationPagerAdapter businessCreationPagerAdapter = new BusinessCreationPagerAdapter(getSupportFragmentManager(), pager_business, legalIDInformation.toString(), documentInformation.toString(), businessName.toString());
            // The adapter is attached only if building the JSON succeeded. If put throws, the
            // pager is left without pages.
            pager_business.setAdapter(businessCreationPagerAdapter);

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    /**
     * The number is stored in three places: this field, the KYC page through its static setter,
     * and the Business. The static setter reaches the fragment without holding a reference to it.
     */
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


    /**
     * Validates the issuance date, type and number from searchByLegalIDRequest, each paired by
     * position with its error message. When all pass, the pager moves one page forward, from the
     * legal ID page to the KYC page.
     */
    @Override
    public void onSearchByLegalIDDoneButtonClicked(View v) {
        if (Validators.validateFields(BusinessCreationActivity.this,
                new String[]{
                        searchByLegalIDRequest.getLegalIDIssuanceDate(),
                        searchByLegalIDRequest.getLegalIDType(),
                        searchByLegalIDRequest.getLegalIDNumber()
                },
                new String[]{
                        getResources().getString(R.string.legal_id_issuance_date_error_msg),
                        getResources().getString(R.string.legal_id_type_error_msg),
                        getResources().getString(R.string.legal_id_number_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            pager_business.setPagingEnable(true);
            pager_business.setCurrentItem(pager_business.getCurrentItem()+1);
            pager_business.setPagingEnable(false);
        }
    }

    /**
     * Builds a confirmation dialog that cannot be cancelled or closed automatically, so only its
     * buttons close it. Submit passes the same dialog on, and it is reused for the progress and
     * result display. Cancel closes it and puts the pager back on the legal ID page.
     */
    private void networkCallDialogForSaveLegalID() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_legal_detail))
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

                        networkCallForSaveLegalIDInformation(dialog, searchByLegalIDRequest);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        pager_business.setPagingEnable(true);
                        pager_business.setCurrentItem(1);
                        pager_business.setPagingEnable(false);
                    }
                })
                .show();
    }

    private void networkCallForSaveLegalIDInformation(final MaterialDialog dialog, SearchByLegalIDRequest searchByLegalIDRequest) {
    }

    /**
     * Turns the open dialog into an error display: the progress stops, Cancel is hidden, OK is
     * re-enabled and the red text shows the message. OK then closes the dialog and returns to page
     * 1.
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

    /**
     * Reads header.responseCode and header.responseMessage. On code "200", OK moves one page
     * forward; any other code shows the server message. Any exception, including missing keys or
     * unparsable text, shows the exception message after the prefix "Exception Occured= ".
     */
    private void handleSaveLegalIDInformation(final MaterialDialog dialog, String result) {
        try {
            JSONObject apiResponse = new JSONObject(result);
            String responseCode = apiResponse.getJSONObject("header").getString("responseCode");
            String responseMessage = apiResponse.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                //success
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_legal_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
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
                //failure
                failureDialogForSaveLegalID(dialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogForSaveLegalID(dialog, "Exception Occured= " + e.getMessage() );
        }
    }

    @Override
    public void onSearchByLegalIDCancelButtonClicked(View v) {
        cancelOperation(this);
    }





    /**
     * The stored name is always taken from searchByLegalIDRequest.getName(), not from the
     * businessName argument. The other values are stored as received before the KYC model is
     * filled.
     */
    @Override
    public void onBusinessKYCFragmentInteraction(String businessName, String dateOfIncorporation, String e_mail, String phoneNumber, String customerQrCode ) {
        this.businessName = searchByLegalIDRequest.getName();
        this.dateOfIncorporation = dateOfIncorporation;
        this.e_mail = e_mail;
        this.phoneNumber = phoneNumber;
        this.customerQrCode = customerQrCode;


        businessKYCInformation.setBusinessName(this.businessName);
        // The date is converted from the dd MMM yyyy form to yyyy-MM-dd only when it is not blank.
        // A blank date leaves the model's date unchanged.
        if(dateOfIncorporation.trim().length() >0 )
            businessKYCInformation.setDateOfIncorporation(AppUtils.getDateAsStringAlt(dateOfIncorporation,"dd MMM yyyy","yyyy-MM-dd" ));
        // a missing or blank e-mail is sent as a single space
        if(e_mail !=null && e_mail.trim().length()>0) {
            this.e_mail = e_mail;
        }
        else{
            e_mail=" ";
        }
        // The model receives the adjusted parameter, so a blank e-mail reaches it as a single
        // space. The e_mail field keeps the value the page sent, which was stored above.
        businessKYCInformation.setE_mail(e_mail);
        businessKYCInformation.setPhoneNumber(phoneNumber);
        businessKYCInformation.setCustomerQrCode( customerQrCode);



    }

    /**
     * Checks the business name, date, phone number and QR code fields that the last KYC callback
     * stored; e-mail is not checked. Only when all pass does the save confirmation appear.
     */
    @Override
    public void onBusinessKYCNextButtonClicked(View v) {
        if (Validators.validateFields(this,
                new String[]{
                        businessName,
                        dateOfIncorporation,
                        phoneNumber,
                        customerQrCode
                },
                new String[]{
                        getResources().getString(R.string.business_name_error_msg),
                        getResources().getString(R.string.date_of_incorporation_error_msg),
                        getResources().getString(R.string.photo_id_number_error_msg),
                        getResources().getString(R.string.customer_qr_code_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {

                    }
                })) {

            networkCallDialogForSaveBusinessKYC();
        }
    }

    /**
     * Same dialog pattern as the legal ID step. Submit sends businessKYCInformation, and Cancel
     * closes the dialog and returns the pager to page 2.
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {

                        networkCallForSaveBusinessKYC(dialog, businessKYCInformation);

                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();

                        pager_business.setPagingEnable(true);
                        pager_business.setCurrentItem(2);
                        pager_business.setPagingEnable(false);
                    }
                })
                .show();
    }

    /**
     * Both buttons are disabled while the request runs, so the save cannot be submitted twice from
     * this dialog. The body adds the fixed customer type "CORPORATE CUSTOMER" and businessType to
     * the KYC model. Transport errors reach the failure display as the message followed by the
     * code, so "timeout" with 500 shows as "timeout 500".
     */
    private void networkCallForSaveBusinessKYC(final MaterialDialog dialog, BusinessKYCInformation businessKYCInformation) {
        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_BUSINESS_SAVE_KYC_INFO_V2,
                CorporateAccountRequestCreator.getHeaderForSaveBusinessKYCInfoV2(this),
                CorporateAccountRequestCreator.getMetaForSaveBusinessKYCInfoV2(),
                CorporateAccountRequestCreator.getBodyForSaveBusinessKYCInfoV2(businessKYCInformation,"CORPORATE CUSTOMER",businessType),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSaveBusinessKYCSuccess(dialog,result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        failureDialogForSaveBusinessKYC(dialog, msg + " " + errorCode);
                    }
                }).execute();
    }

    /**
     * Same error display as the legal ID step, but OK returns the pager to the KYC page at index
     * 2.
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
     * Hands the response's trace ID and hop count to RequestIDHandler. If either setter throws,
     * both are reset to an empty trace ID and a hop count of 0.
     */
    private void setTraceIDAndHopCountFromResponse( String traceID, int hopCount){
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        }
        catch (Exception e){
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * A missing header code or message throws a JSONException, and the failure display then shows
     * that exception's message. The trace data and each draft oid are read in their own try
     * blocks, so a missing field is only logged and does not stop the rest.
     */
    private void handleSaveBusinessKYCSuccess(final MaterialDialog dialog, String result) {
        try {
            JSONObject apiResponse = new JSONObject(result);
            String responseCode = apiResponse.getJSONObject("header").getString("responseCode");
            String responseMessage = apiResponse.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = apiResponse.getJSONObject("header").getString("traceId");
                int hopCount = apiResponse.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            }
            catch (Exception e){
                e.printStackTrace();
            }


            try {
                // The oids are read before the response code is checked, so they are stored
                // whenever the body has them, even on a non-200 code. They are later sent by the
                // photo save.
                draftBusinessOid = apiResponse.getJSONObject("body").getString("draftBusinessOid");
                business.setDraftBusinessOid(draftBusinessOid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            try {
                draftCustomerOid = apiResponse.getJSONObject("body").getString("draftCustomerOid");
                business.setDraftCustomerOid(draftCustomerOid);
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // compareToIgnoreCase returning 0 is the same test as equalsIgnoreCase. On "200", OK
            // moves from the KYC page to the photo page. On "401", gotoLoginPage handles the
            // session. Any other code shows the server message.
            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(getResources().getString(R.string.lbl_business_kys_successfully_saved));
                dialog.setTitle(getResources().getString(R.string.lbl_saving_business_kyc_detail));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        pager_business.setPagingEnable(true);
                        pager_business.setCurrentItem(pager_business.getCurrentItem() + 1);
                        dialog.dismiss();
                        pager_business.setPagingEnable(false);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialogForSaveBusinessKYC(dialog,responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogForSaveBusinessKYC(dialog,  e.getMessage());
        }
    }


    /**
     * The photos go into the fields, which the next-button validation checks, and into the model,
     * which the photo save sends.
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
     * All three photos must pass validation, in the order front photo, document front and document
     * back, before the save confirmation opens.
     */
    @Override
    public void onGenericPhotoCaptureNextButtonClicked(View v) {
        if (Validators.validateFields(this,
                new String[]{
                        frontPhoto,
                        documentFrontPhoto,
                        documentBackPhoto
                },
                new String[]{
                        getResources().getString(R.string.photo_content_front_error_msg),
                        getResources().getString(R.string.document_front_photo_error_msg),
                        getResources().getString(R.string.document_back_photo_error_msg)
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                    }
                })) {

            networkCallDialogForSavePhotoInformation();
        }
    }

    /**
     * Unlike the other two steps, Cancel here only closes the dialog and leaves the pager on the
     * photo page.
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        networkCallForSaveImageInformation(dialog );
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
     * The body combines the draft oids from the KYC save with the photo and KYC models. The photo
     * page is reached from the KYC success handler, so the oids are normally set by then. If that
     * response lacked them, their earlier values, empty strings at first, are sent.
     */
    private void networkCallForSaveImageInformation(final MaterialDialog dialog ) {
        dialog.startAnimProgress(10);

        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_BUSINESS_SAVE_IMAGE_INFO_V3,
                CorporateAccountRequestCreator.getHeaderForSaveBusinessImageInfoV3(getBaseContext()),
                CorporateAccountRequestCreator.getMetaForSaveBusinessImageInfoV3(),
                CorporateAccountRequestCreator.getBodyForSSaveBusinessImageInfoV3(draftBusinessOid, draftCustomerOid, photoCaptureInformation, businessKYCInformation),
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
     * Same error display as the other steps. OK returns the pager to index 3, the photo page the
     * user was already on.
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
     * Parses the response the same way as the KYC handler, without the draft oids. On success, OK
     * closes the dialog, stores the assembled Business and then opens the owner screen. Storing
     * first means the business record exists before that screen starts.
     */
    private void handleSaveImageInfoSuccess(final MaterialDialog dialog, String result) {
        try {
            JSONObject apiResponse = new JSONObject(result);
            String responseCode = apiResponse.getJSONObject("header").getString("responseCode");
            String responseMessage = apiResponse.getJSONObject("header").getString("responseMessage");

            try {
                String traceID = apiResponse.getJSONObject("header").getString("traceId");
                int hopCount = apiResponse.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            }
            catch (Exception e){
                e.printStackTrace();
            }


            if (responseCode.compareToIgnoreCase("200") == 0) {
                dialog.stopAnimProgress();
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.setContent(responseMessage);
                dialog.setTitle(getResources().getString(R.string.lbl_saving_capture_data));
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        saveBusinessInformation();
                        startActivity(BusinessCreationActivity.this, ownerSearchActivity,true);
                    }
                });
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else {
                failureDialogForSaveImageInfo( dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogForSaveImageInfo( dialog, e.getMessage());
        }
    }

    /**
     * Called only after the photo save succeeds. The mobile number is set again from the field, so
     * the last value reported by onMobileNumberChanged is what gets stored.
     */
    private void saveBusinessInformation() {
        business.setBusinessKYCInformation(businessKYCInformation);
        business.setPhotoCaptureInformation(photoCaptureInformation);
        business.setMobileNumber(mobileNumber);
        business.setLegalIDInformation(searchByLegalIDRequest);
        new BusinessDAO().addBusinessInfoToJSON(business);

    }


    /**
     * An inner class, so getItem can read searchByLegalIDRequest and accountTitle from the
     * activity. The three JSON strings are fixed when setAdapter builds it.
     */
    public class BusinessCreationPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;
        String legalIDInformation;
        String documentInformation;
        String businessName;


        BusinessCreationPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, String legalIDInformation, String documentInformation, String businessName) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.legalIDInformation = legalIDInformation;
            this.documentInformation = documentInformation;
            this.businessName=businessName;
        }

        /**
         * FragmentPagerAdapter calls getItem only when the fragment manager has no fragment for
         * that position. A page is therefore built once with these arguments, and the offscreen
         * limit keeps it in place.
         */
        @Override
        public Fragment getItem(int i) {
            switch (i){
                case 0:
                    // The mobile page opens with the stored request's phone number and shows the
                    // account title, which is why subclasses change accountTitle.
                    return new FragmentMobileNumberVerification(baseViewPager,
                            getResources().getString(R.string.lbl_business_mobile_number),
                            searchByLegalIDRequest.getPhoneNumber(),
                            getResources().getString(accountTitle));
                case 1:
                    return new FragmentSearchByLegalID(baseViewPager, false, legalIDInformation);
                case 2:
                    return new FragmentBusinessKYC(baseViewPager, true, businessName);
                case 3:
                    return new FragmentGenericPhotoCapture(baseViewPager, documentInformation,true);
                default:
                    return new FragmentMobileNumberVerification(baseViewPager);
            }
        }

        @Override
        public int getCount() {
            // Must stay equal to the four tabs added in initializeUI. Otherwise tab positions and
            // page indices would stop matching.
            return 4;
        }
    }


}
