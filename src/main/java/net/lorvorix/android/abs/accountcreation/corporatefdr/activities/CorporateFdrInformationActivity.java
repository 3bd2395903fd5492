/*
 * Runs a two-page tabbed form for opening a corporate FDR account: page 0 collects account details
 * and page 1 collects document photos. The fragments report their values back through listener
 * callbacks, and the activity keeps them in fields. Pressing done on page 0 validates seven of
 * those fields, then moves the locked pager to page 1. Each photo is downsampled, compressed,
 * hex-encoded and posted, and a 200 response yields an image reference that is stored by view id.
 * Next on page 1 requires four of the references and then hands every value to
 * CorporateFdrReviewActivity as intent extras.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.activities;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.corporatefdr.fragments.FragmentCorporateFdrAccountInformation;
import net.lorvorix.android.abs.accountcreation.corporatefdr.fragments.FragmentCorporateFdrDocumentInformation;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.CorporateFdrRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateRequest;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateRequestBody;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateRequestDAO;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateResponse;
import net.lorvorix.android.abs.accountcreation.corporatefdr.models.ValidateResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporatefdr.utils.CORPORATEFDRURL;
import net.lorvorix.android.abs.accountcreation.corporatefdr.utils.ImageUploadListener;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ImageUtil;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONObject;

/**
 * Implements both fragments' listener interfaces, so the account and document fragments call
 * straight into this activity. The activity holds all form state across the two pages.
 */
public class CorporateFdrInformationActivity extends BaseActivity implements FragmentCorporateFdrAccountInformation.OnCorporateFdrFragmentInteractionListener, FragmentCorporateFdrDocumentInformation.OnChequePhotoCaptureFragmentInteractionListener {

    /**
     * Extra keys under which onChequePhotoCaptureNextButtonClicked passes the account values to
     * CorporateFdrReviewActivity. The receiving side has to read them with these same strings.
     */
    public static final String KEY_ACCOUNT_TITLE = "accountTitle";
    public static final String KEY_INSTITUTION_NAME = "institutionName";
    public static final String KEY_PRODUCT_TYPE = "productType";
    public static final String KEY_PRODUCT_NAME = "productName";
    public static final String KEY_AMOUNT = "amount";
    public static final String KEY_INTEREST_RATE = "interestRate";
    public static final String KEY_START_DATE = "startDate";
    public static final String KEY_END_DATE = "endDate";
    public static final String KEY_LIQ_AC = "liquidAccount";
    public static final String KEY_PRODUCT_ID = "productId";

    /**
     * Extra keys for the five uploaded image references, used in the same intent as the account
     * keys.
     */
    public static final String KEY_ISSUANCE_LETTER_IMAGE_REF = "issuanceLetterImageRef";
    public static final String KEY_AGENT_APP_DOER_IMAGE_REF = "agentAppDoerImageRef";
    public static final String KEY_AGENT_APP_BRANCH_IMAGE_REF = "agentAppBranchImageRef";
    public static final String KEY_CHEQUE_IMAGE_REF = "chequeImageRef";
    public static final String KEY_FDR_OFFER_LETTER_IMAGE_REF = "fdrOfferLetterImageRef";
    private static final String SUB_TAG = CorporateFdrInformationActivity.class.getSimpleName();
    private BaseViewPager pager;
    private LinearLayout imvLogout;

    private CORPORATEFDRPagerAdapter corporatefdrPagerAdapter;
    private TabLayout tab_layout;
    private String productId;
    /**
     * The account values start as "" rather than null. Validation and putExtra therefore see empty
     * text until onCustomerBillCOllectionBillFragmentListener overwrites them.
     */
    private String txtAccountTitleInCorporateAccountDetail = "";
    private String txtInstitutionNameInCorporateAccountDetail = "";
    private String txtLayoutProductTypeInAccountDetail = "";
    private String txtProductNameInFDRAccountDetail = "";
    private String txtAmountInFDRAccountDetail = "";
    private String txtInterestRateInFDRAccountDetail = "";
    private String txtStartDateInFDRAccountDetail = "";
    private String txtEndDateInFDRAccountDetail = "";

    /**
     * Stay null until collectImageReference stores a server reference after an upload, or until
     * OnChequePhotoCaptureFragmentInteractionListener replaces all five at once.
     */
    private String issuanceLetterImageReference, agentAppBranchImageReference, agentAppDoerImageReference, chequeImageReference;
    private String fdrOfferLetterImageReference;
    /**
     * Set by CORPORATEFDRPagerAdapter.instantiateItem to the page-1 fragment, and called with the
     * uploaded bitmap or null at the end of an upload.
     */
    private ImageUploadListener uploadListener;
    private String txtLiqAc = "";
    private ValidateRequestBody validateRequestBody;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_corporate_fdr_information);
        // The order matters: setContentView must come before initializeUI's findViewById calls,
        // and registerUI dereferences the pager, tab layout and header views that initializeUI
        // assigns.
        loadData();
        initializeUI();
        registerUI();

    }

    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_title_corporate_fdr));
    }

    private void registerUI() {

        // imvBackInNewHeader is not declared in this class, so it is inherited from BaseActivity.
        // initializeUI assigns it before this listener is attached.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                goingBack(CorporateFdrInformationActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, CorporateFdrInformationActivity.this);
            }
        });
        // Moves the tab indicator when the pager changes page, so the tabs track the page shown.
        pager.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tab_layout));
        // With only two pages, a limit of 2 keeps both fragments created and attached. The page-1
        // fragment therefore exists, and passes through instantiateItem, without the user visiting
        // it.
        pager.setOffscreenPageLimit(2);
        // Gives every tab a TextView custom view, because the selection listener below casts
        // getCustomView() to TextView. Tab 0 starts bold because page 0 is shown first.
        for (int i = 0; i < tab_layout.getTabCount(); i++) {
            TabLayout.Tab tab = tab_layout.getTabAt(i);
            if (tab == null) continue;
            final TextView tabTextView = new TextView(this);
            tab.setCustomView(tabTextView);

            // setCustomView has already attached the TextView to the tab, so it has layout
            // parameters here to switch to wrap_content.
            ViewGroup.LayoutParams layoutParams = tabTextView.getLayoutParams();
            layoutParams.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            tabTextView.setText(tab.getText());
            tabTextView.setTextSize(18);
            tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
            if (i == 0) {
                tabTextView.setTypeface(null, Typeface.BOLD);
            }
        }
        // Selecting a tab moves the pager and shows that tab's label in the bold colour.
        // Unselecting restores the normal typeface and colour, so exactly one label is bold at a
        // time.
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

        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Passes indices 0 and 1, the two tabs added in initializeUI. The page change to 1 is then
        // driven from onDoneButtonClickedDate.
        AppUtils.disableTabs(tab_layout, 0, 1);
        pager.setOffscreenPageLimit(2);
    }

    /**
     * Looks up the header, pager and tab views, then adds the tabs and installs the adapter. The
     * adapter needs the pager, so setAdapter runs last.
     */
    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pagerInBillCollectionInfo);
        tab_layout = findViewById(R.id.tabLayoutInBillCollectionInfo);
        // The tabs are added in adapter order: account information at position 0 and document
        // information at position 1, matching CORPORATEFDRPagerAdapter.getItem.
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_corporate_fdr_account_info).toUpperCase()));
        tab_layout.addTab(tab_layout.newTab().setText(getResources().getString(R.string.lbl_tab_title_corporate_fdr_document_info).toUpperCase()));
        setAdapter();
    }

    /**
     * Writes each byte as two uppercase hex digits, high nibble first, so the output is twice as
     * long as the input and an empty array gives an empty string. For example, byte -91 & 0xFF is
     * 165; 165 >>> 4 is 10, giving 'A', and 165 & 0x0F is 5, giving '5', so the result is "A5".
     */
    private String bytesToHex(byte[] bytes) {
        byte[] HEX_ARRAY = "0123456789ABCDEF".getBytes(StandardCharsets.US_ASCII);
        byte[] hexChars = new byte[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking with 0xFF turns a negative byte into 0..255. Without it, v >>> 4 would shift
            // a sign-extended int and index far past the 16-entry table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = HEX_ARRAY[v >>> 4];
            hexChars[j * 2 + 1] = HEX_ARRAY[v & 0x0F];
        }
        return new String(hexChars, StandardCharsets.UTF_8);
    }

    /**
     * Maps the view id that started the upload to one of the image-reference fields. A second
     * upload for the same id overwrites the first, and any id not listed falls through to the
     * offer-letter reference.
     */
    void collectImageReference(int id, String imageReference) {
        switch (id) {
            case R.id.IssuenceLeter:
                this.issuanceLetterImageReference = imageReference;
                break;
            case R.id.agentapplicationtobranch:
                this.agentAppBranchImageReference = imageReference;
                break;
            case R.id.agentapplicationtodoer:
                this.agentAppDoerImageReference = imageReference;
                break;
            case R.id.chequeImage:
                this.chequeImageReference = imageReference;
                break;
            default:
                this.fdrOfferLetterImageReference = imageReference;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Does not call super, so the system back key does nothing on this screen. Leaving goes
     * through the header back button, which calls goingBack.
     */
    @Override
    public void onBackPressed() {
    }

    @Override
    protected void onPause() {
        super.onPause();

    }

    @Override
    protected void onResume() {
        super.onResume();

    }
    /**
     * Passes the pager into the adapter, which hands it to each fragment it creates.
     */
    private void setAdapter() {
        corporatefdrPagerAdapter = new CORPORATEFDRPagerAdapter(getSupportFragmentManager(), pager);
        pager.setAdapter(corporatefdrPagerAdapter);
    }

    @Override
    public void onPhotoCaptured(String frontPhoto, String documentFrontPhoto, String documentBackPhoto) {

    }

    /**
     * Decodes the picked image through ImageUtil with 540, compresses it to WEBP at quality 25,
     * hex-encodes the bytes, and posts them with the last segment of the URI path as the file
     * name. An IOException is only printed, so no request or dialog appears.
     */
    @Override
    public void uploadPhoto(Uri uri, int id) {
        try {
            Bitmap bitmap = ImageUtil.handleSamplingAndRotationBitmap(this, uri, 540);
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.WEBP, 25, bytes);
            byte[] byteArray = bytes.toByteArray();

            String encodedImage = bytesToHex(byteArray);
            String path = uri.getPath();
            File file = new File(path);
            final String imageFileName = file.getName();
            // Decodes the compressed bytes rather than reusing the sampled bitmap, so the image
            // handed to uploadListener on success is the quality-25 image that was sent.
            Bitmap btmap = BitmapFactory.decodeByteArray(byteArray, 0, byteArray.length);
            serviceCallFivePhotoupload(encodedImage, imageFileName, btmap, id);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Checks the references in a fixed order: issuance letter, agent-to-doer application,
     * agent-to-branch application, then offer letter. It shows an alert for the first one missing
     * and stops. The cheque reference is not checked, and it is forwarded even when it is null.
     */
    @Override
    public void onChequePhotoCaptureNextButtonClicked(View v) {
        if (issuanceLetterImageReference == null || issuanceLetterImageReference.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.alert_en))
                    .setMessage(getResources().getString(R.string.lbl_Issuence_image_alert))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } else if (agentAppDoerImageReference == null || agentAppDoerImageReference.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.alert_en))
                    .setMessage(getResources().getString(R.string.lbl_agentToDoer_image_alert))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } else if (agentAppBranchImageReference == null || agentAppBranchImageReference.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.alert_en))
                    .setMessage(getResources().getString(R.string.lbl_agentToBranch_image_alert))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } else if (fdrOfferLetterImageReference == null || fdrOfferLetterImageReference.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle(getResources().getString(R.string.alert_en))
                    .setMessage(getResources().getString(R.string.lbl_fdrofferletter_image_alert))
                    .setCancelable(false)
                    .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();

        } else {
            // Forwards all ten account values and all five references. Account values never
            // reported stay "", and a missing cheque reference is put as a null extra.
            Intent corporateFdrIntent = new Intent(CorporateFdrInformationActivity.this, CorporateFdrReviewActivity.class);
            corporateFdrIntent.putExtra(KEY_ACCOUNT_TITLE, txtAccountTitleInCorporateAccountDetail);
            corporateFdrIntent.putExtra(KEY_INSTITUTION_NAME, txtInstitutionNameInCorporateAccountDetail);
            corporateFdrIntent.putExtra(KEY_PRODUCT_TYPE, txtLayoutProductTypeInAccountDetail);
            corporateFdrIntent.putExtra(KEY_PRODUCT_NAME, txtProductNameInFDRAccountDetail);
            corporateFdrIntent.putExtra(KEY_AMOUNT, txtAmountInFDRAccountDetail);
            corporateFdrIntent.putExtra(KEY_INTEREST_RATE, txtInterestRateInFDRAccountDetail);
            corporateFdrIntent.putExtra(KEY_START_DATE, txtStartDateInFDRAccountDetail);
            corporateFdrIntent.putExtra(KEY_END_DATE, txtEndDateInFDRAccountDetail);
            corporateFdrIntent.putExtra(KEY_LIQ_AC, txtLiqAc);
            corporateFdrIntent.putExtra(KEY_PRODUCT_ID, productId);
            corporateFdrIntent.putExtra(KEY_ISSUANCE_LETTER_IMAGE_REF, issuanceLetterImageReference);
            corporateFdrIntent.putExtra(KEY_AGENT_APP_DOER_IMAGE_REF, agentAppDoerImageReference);
            corporateFdrIntent.putExtra(KEY_AGENT_APP_BRANCH_IMAGE_REF, agentAppBranchImageReference);
            corporateFdrIntent.putExtra(KEY_CHEQUE_IMAGE_REF, chequeImageReference);
            corporateFdrIntent.putExtra(KEY_FDR_OFFER_LETTER_IMAGE_REF, fdrOfferLetterImageReference);
            startActivity(corporateFdrIntent);
        }
    }
    /**
     * Replaces all five references together. A null argument clears a reference that an earlier
     * upload had stored through collectImageReference.
     */
    @Override
    public void OnChequePhotoCaptureFragmentInteractionListener(String chequeImage, String IssuenceLeter, String agentapplicationtodoer, String agentapplicationtobranch, String fdrOfferleter) {

        chequeImageReference = chequeImage;
        issuanceLetterImageReference = IssuenceLeter;
        agentAppDoerImageReference = agentapplicationtodoer;
        agentAppBranchImageReference = agentapplicationtobranch;
        fdrOfferLetterImageReference = fdrOfferleter;
    }
    /**
     * Stores the account fragment's values. onDoneButtonClickedDate validates whatever was last
     * stored here, and the Next handler forwards it.
     */
    @Override
    public void onCustomerBillCOllectionBillFragmentListener(String txtAccountTitleInCorporateAccountDetail, String txtInstitutionNameInCorporateAccountDetail,
                                                             String txtLayoutProductTypeInAccountDetail, String txtProductNameInFDRAccountDetail,
                                                             String txtAmountInFDRAccountDetail, String txtInterestRateInFDRAccountDetail,
                                                             String txtStartDateInFDRAccountDetail, String txtEndDateInFDRAccountDetail, String txtLiqAc, String productId) {
        this.txtAccountTitleInCorporateAccountDetail = txtAccountTitleInCorporateAccountDetail;
        this.txtInstitutionNameInCorporateAccountDetail = txtInstitutionNameInCorporateAccountDetail;
        this.txtLayoutProductTypeInAccountDetail = txtLayoutProductTypeInAccountDetail;
        this.txtProductNameInFDRAccountDetail = txtProductNameInFDRAccountDetail;
        this.txtAmountInFDRAccountDetail = txtAmountInFDRAccountDetail;
        this.txtInterestRateInFDRAccountDetail = txtInterestRateInFDRAccountDetail;
        this.txtStartDateInFDRAccountDetail = txtStartDateInFDRAccountDetail;
        this.txtEndDateInFDRAccountDetail = txtEndDateInFDRAccountDetail;
        this.txtLiqAc = txtLiqAc;
        this.productId = productId;
    }
    @Override
    public void onCancelButtonClickedBill(View view) {
        cancelOperation(this);
    }
    @Override
    public void onDoneButtonClickedDate(View v) {
        // field and fieldTitle are parallel arrays: each title labels the value at the same index,
        // so the two must stay the same length and order. Product name, liquid account and
        // productId are not in this check.
        String[] field = new String[]{txtAccountTitleInCorporateAccountDetail, txtInstitutionNameInCorporateAccountDetail,
                txtLayoutProductTypeInAccountDetail, txtAmountInFDRAccountDetail, txtInterestRateInFDRAccountDetail, txtStartDateInFDRAccountDetail,
                txtEndDateInFDRAccountDetail
        };
        String[] fieldTitle = new String[]{getResources().getString(R.string.AccountTitle), getResources().getString(R.string.lbl_InstitutionName), getResources().getString(R.string.lbl_product_type), getResources().getString(R.string.lbl_amount),
                getResources().getString(R.string.lbl_interestRate), getResources().getString(R.string.lbl_start_date_bangla), getResources().getString(R.string.lbl_end_date_bangla)
        };


        // The request is stored and the pager advanced only when validateFields returns true. The
        // callback passed here does nothing when its dialog button is pressed.
        if (Validators.validateFields(this, field, fieldTitle, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {
            AmpereEnquiryGetInfoByRoleIDResponseModelDAO ampereEnquiryGetInfoByRoleIDResponseModelDAO = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO();
            ampereEnquiryGetInfoByRoleIDResponseModelDAO.getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody();

            // Reuses the ValidateRequest already held by the DAO when there is one, and otherwise
            // creates one and adds it. Either way, its body is set to validateRequestBody.
            ValidateRequestDAO validateRequestDAO = new ValidateRequestDAO();
            if (validateRequestDAO.getValidateRequestObject() != null) {
                ValidateRequest validateRequest = validateRequestDAO.getValidateRequestObject();
                validateRequest.setBody(validateRequestBody);
            } else {
                ValidateRequest validateUtilityBillRequest = new ValidateRequest();
                validateUtilityBillRequest.setBody(validateRequestBody);
                validateRequestDAO.addValidateUtiltityBillRequestToDAO(validateUtilityBillRequest);
            }
            // Paging is enabled only around setCurrentItem(1) and then disabled again, so the move
            // to the document page happens here and the pager stays locked afterwards.
            pager.setPagingEnable(true);
            pager.setCurrentItem(1);
            pager.setPagingEnable(false);

        }

    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Any exception thrown while the base class dispatches the result, for example to the
        // fragments, is printed instead of ending the activity.
        try {
            super.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Copies the trace id and hop count from the ValidateResponse stored in ValidateResponseDAO
     * into RequestIDHandler for the next request. A null trace id becomes "", and any exception,
     * such as a missing response or header, resets both to "" and 0.
     */
    private void setTraceIDAndHopCountFromValidateUtilityBillResonse() {
        try {
            ValidateResponseDAO validateResponseDAO = new ValidateResponseDAO();
            ValidateResponse validateResponse = validateResponseDAO.getValidateResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(validateResponse.getHeader().getTraceId() != null ? validateResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(validateResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);

        }
    }

    /**
     * A single pair for the whole activity, so each upload resets startTime when it is sent and
     * endTime when its result arrives.
     */
    long startTime = 0; // Start time of the process
    long endTime = 0;   // End time of the process
    /**
     * Shows a blocking progress dialog, posts one photo to URL_VALIDATE_FIVEPHOTOUPLOAD, and
     * handles the JSON reply in the callback. The meta part carries the milliseconds since
     * StaticData.startTime; for example, 1,004,500 minus 1,000,000 sends 4,500.
     */
    private void serviceCallFivePhotoupload(final String encodedImage, final String imageFileName, final Bitmap imgBitmap, int id) {
        final long startTimeRegularDay = System.currentTimeMillis();
        long totalTimeTakenToTriggerRequestRegularDay = startTimeRegularDay - StaticData.startTime;
       // cancelable(false) and autoDismiss(false) keep the dialog open until code dismisses it.
       // Both buttons are then hidden and disabled while the request runs, and failureDialogue
       // re-enables OK if the upload fails.
       final MaterialDialog progressDialog = new MaterialDialog.Builder(CorporateFdrInformationActivity.this)
                .title(getResources().getString(R.string.lbl_title_corporate_fdr))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_photo_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();
        progressDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        progressDialog.startAnimProgress(10);
        progressDialog.getActionButton(DialogAction.POSITIVE).setEnabled(false);
        progressDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(false);
        String url = CORPORATEFDRURL.URL_VALIDATE_FIVEPHOTOUPLOAD;
        Context context = CorporateFdrInformationActivity.this;
        progressDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        startTime = System.currentTimeMillis();
        // The body pairs the hex image with its file name and the fixed description "no-desc". The
        // request starts only on asyncTask.execute() below, after startTime has been recorded.
        AppUtils.AsyncTaskApiCall asyncTask = new AppUtils.AsyncTaskApiCall(url, CorporateFdrRequestModelCreator.getHeaderForfivePhotoUpload(context), CorporateFdrRequestModelCreator.getMetaForfivePhotoUpload(totalTimeTakenToTriggerRequestRegularDay), CorporateFdrRequestModelCreator.getBodyForfivePhotoUpload(encodedImage,imageFileName,"no-desc"), new IAsyncTaskCallback() {

            @Override
            public void onResult(String responseString) {
                endTime = System.currentTimeMillis();
                Log.d("www.d.com", "startTime: " + startTime );
                Log.d("www.d.com", "endTime: " + endTime);
                // Integer division truncates the result, so 2,900 ms logs as 2 seconds.
                long elapsedTime = (endTime - startTime) / 1000;
                Log.d("www.d.com", "elapsedTime: " + elapsedTime + " seconds");
                // Re-enables the document fragment's buttons before the response is parsed, so
                // this happens for success, failure and parse errors alike.
                FragmentCorporateFdrDocumentInformation.setButtonEnability(true);

                try {

                    JSONObject jsonResponse = new JSONObject(responseString);
                    // getJSONObject and getString throw if header, responseCode or responseMessage
                    // is missing. The catch below then reports the exception message instead.
                    String responseCode = jsonResponse.getJSONObject("header").getString("responseCode");
                    String responseMessage = jsonResponse.getJSONObject("header").getString("responseMessage");

                    // The code is compared as a string, ignoring case, so only the text "200"
                    // counts as success.
                    if (responseCode.equalsIgnoreCase("200")) {

                        progressDialog.dismiss();
                        GsonBuilder gsonBuilder = new GsonBuilder().disableHtmlEscaping();
                        Gson responseGSON = gsonBuilder.create();
                        // The parsed response is added to the DAO before
                        // setTraceIDAndHopCountFromValidateUtilityBillResonse runs, because that
                        // method reads it back from a new ValidateResponseDAO.
                        ValidateResponse validateUtiltityBillResponse = responseGSON.fromJson(responseString, ValidateResponse.class);
                        ValidateResponseDAO validateResponseDAO = new ValidateResponseDAO();
                        validateResponseDAO.addValidateUtiltityBillResponseToDAO(validateUtiltityBillResponse);
                        setTraceIDAndHopCountFromValidateUtilityBillResonse();

                        // uploadListener is assigned in the adapter's instantiateItem for the document
                        // page. It is only non-null once that page has been created or restored.
                        uploadListener.onImageUploadCompleted(imgBitmap);
                        // Stores body.imageReference under the view id passed into uploadPhoto.
                        // The Next button later requires four of these references.
                        String imageReference = jsonResponse.getJSONObject("body").getString("imageReference");
                        collectImageReference(id, imageReference);
                    } else {
                        // A non-200 reply turns the progress dialog into an error showing the
                        // server's message, and gives the listener null instead of a bitmap.
                        failureDialogue(progressDialog, responseMessage);
                        uploadListener.onImageUploadCompleted(null);
                    }

                } catch (Exception e) {
                    // Covers malformed JSON, missing keys and Gson failures, and shows the
                    // exception's message in the dialog.
                    e.printStackTrace();
                    failureDialogue(progressDialog, e.getMessage());
                    uploadListener.onImageUploadCompleted(null);
                }
            }

            @Override
            public void onError(String errorMessage, int statusCode) {
                FragmentCorporateFdrDocumentInformation.setButtonEnability(true);
                failureDialogue(progressDialog, statusCode + " " + errorMessage);
            }
        });

        asyncTask.execute();
    }

    /**
     * Turns a running progress dialog into an error notice: it stops the animation, shows the
     * message in red, and reveals OK, whose click dismisses the dialog. The dialog stays
     * non-cancelable, so OK is the only way to close it.
     */
    public void failureDialogue(final MaterialDialog progressDialog, String responseMessage) {
        progressDialog.stopAnimProgress();
        progressDialog.setCancelable(false);
        progressDialog.getContentView().setText(responseMessage);
        progressDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        progressDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        progressDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        progressDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        progressDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        progressDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        progressDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progressDialog.dismiss();
            }
        });
    }

    /**
     * Page 0 is the account form. Every other position returns the document fragment, which
     * instantiateItem records as uploadListener. getCount fixes the number of pages at two.
     */
    public class CORPORATEFDRPagerAdapter extends FragmentPagerAdapter {
        /**
         * The pager is handed to every fragment this adapter creates.
         */
        private BaseViewPager baseViewPager;

        public CORPORATEFDRPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
            this.baseViewPager = baseViewPager;
        }

        @Override
        public Fragment getItem(int position) {
            // Any position other than 0 yields a new document fragment. getItem is only called
            // when the FragmentManager holds no fragment for that position.
            if (position != 0) {
                return new FragmentCorporateFdrDocumentInformation(baseViewPager);
            } else {
                return new FragmentCorporateFdrAccountInformation(baseViewPager);
            }
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // FragmentPagerAdapter's super call returns a fragment the FragmentManager already
            // holds when there is one, so after a restore uploadListener still points to the live
            // instance. The cast requires the document fragment to implement ImageUploadListener.
            Object item = super.instantiateItem(container, position);
            if (position != 0) {
                uploadListener = (ImageUploadListener) item;
            }
            return item;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }


}
