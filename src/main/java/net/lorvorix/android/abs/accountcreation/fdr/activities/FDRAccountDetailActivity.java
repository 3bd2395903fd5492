/*
 * Runs the FDR account opening screen for a customer context already stored through
 * FDRGetAccountContextResultDAO, and saves the amount, term, product and an operation instruction
 * to the FDR save endpoint. A single-instruction context gets one page, the account detail
 * fragment. A joint context gets a second page where the instruction is edited, reached only after
 * the detail form passes validation. The single path runs submit, promo widget (request 1),
 * fingerprint verification (502), createSingleAoi and serviceCallForSingle; the joint path runs
 * submit, page move, done, promo widget (request 2), joint verification (702), createJointAoi and
 * serviceCallForJoint. The fragments push values into fields here, and onActivityResult chains
 * each step to the next through those fields.
 */
package net.lorvorix.android.abs.accountcreation.fdr.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.android.material.tabs.TabLayout;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;
import java.util.List;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.fragments.FragmentFDRAccountDetail;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationRequestCreator;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResult;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRGetAccountContextResultDAO;
import net.lorvorix.android.abs.accountcreation.fdr.utils.FDRUrls;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.joint.fragments.FragmentAccountOperationInstruction;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.JointFingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationDAO;
import net.lorvorix.android.abs.commons.models.jointfingerprint.JointAccountFpVerificationModel;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.validators.Validators;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.PersonInfo;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Listens to both pages: the detail fragment reports form values and submit or cancel clicks, and
 * the instruction fragment reports the edited instruction JSON and done or cancel clicks.
 */
public class FDRAccountDetailActivity extends BaseActivity
implements FragmentFDRAccountDetail.OnFDRFragmentInteractionListener,
        FragmentAccountOperationInstruction.OnAccountOperationInstructionFragmentInteractionListener {

    BaseViewPager pagerFDRAccountDetail;
    /**
     * Loaded once in initializeUI and read for the person list, mobile number, account number,
     * title and stored instruction; several methods instead read a fresh copy from the DAO at the
     * time of the call.
     */
    FDRGetAccountContextResult fdrGetAccountContextResult;
    LinearLayout llAccountDetailAreaInFDRAccountDetail;
    /**
     * Set in initializeUI from the stored instruction type; it fixes the page count, the submit
     * path and the operationInstructionType written into the built instruction.
     */
    AccountOperationInstructionType operationInstructionType;
    FDRAccountDetailsPagerAdapter fdrAccountDetailsPagerAdapter;
    TabLayout tabLayoutFDRAccountDetail;
    /**
     * Rebuilt from scratch on every call to convertPersonInfoToPersonalCustomerKyc, so it always
     * mirrors the current person list order.
     */
    ArrayList<PersonalCustomerModel> personalCustomerModels;
    /**
     * Starts as NO_MATCH_MODE and is replaced in loadData; its string form goes into
     * fpMatchingMode of every instruction built for submission.
     */
    private FpDriverUtilities.FpMatchMode fpMatchMode = FpDriverUtilities.FpMatchMode.NO_MATCH_MODE;
    /**
     * Form values below are overwritten on each onFDRFragmentInteraction call and sent as they
     * stand when the save body is built.
     */
    String term = "";
    String amount = "";
    String startDate = "";
    String endDate = "";
    String productId = "";
    String accountTitle = "";
    String productName = "";
    String productType = "";
    private final String TAG = FDRAccountDetailActivity.class.getSimpleName();
    /**
     * JSON text from the instruction fragment; it must hold accountOperationInstruction.groups[0]
     * with minSignaturesRequired and a signatories array carrying isSignatureMandatory, because
     * requestForFPVerifications and createJointAoi read those paths.
     */
    String newAoi;
    String errorMsg = "";
    /**
     * Promo request codes double as a flag for which fragment's button to disable, and they are
     * kept apart from 502 and 702, which onActivityResult uses for the fingerprint screens.
     */
    private int REQUEST_CODE_PROMO_SINGLE = 1;
    private int REQUEST_CODE_PROMO_JOINT = 2;
    /**
     * Filled from the widget result before fingerprint verification and sent in the save meta; it
     * stays empty if the widget result cannot be split.
     */
    String promoCode = "";
    /**
     * Values for the single fingerprint request, overwritten on each requestForFPVerification
     * call.
     */
    String customerPhotoStr = "";
    String idType = "";
    String idNo = "";
    String fingerList = "";
    /**
     * Holds "single" or "joint", set just before a save call so the reply handler, including the
     * request-ID recovery path, knows which fragment button to re-enable.
     */
    String type = "";
    /**
     * Replaced with aoiVerificationInfo from a successful joint verification result.
     */
    private JSONArray aoiVerificationInfo = new JSONArray();
    /**
     * Samples from the single fingerprint result, stored before serviceCallForSingle passes them
     * to createSingleAoi.
     */
    JSONObject querySamples;
    JSONObject querySamplesMeta;
    /**
     * Counts failed request-ID lookups; it is only incremented, in
     * handleFailureOfGetRequestByRequestID, so the limit applies across the whole life of this
     * activity.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * Views and adapter are set up first, then the title and match mode, then the header
     * listeners, which need the views found in initializeUI.
     */
    @Override
    protected void onCreate (Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call in initializeUI.
        setContentView(R.layout.activity_fdr_account_details);

        initializeUI();
        loadData();
        registerUI();
    }

    private void registerUI () {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                goingBack(FDRAccountDetailActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                userProfile(view, FDRAccountDetailActivity.this);
            }
        });
    }

    /**
     * Sets the title and resolves the fingerprint match mode named by
     * MetaDataProvider.fpMatchingMode.
     */
    private void loadData () {

        setTitle(getString(R.string.lbl_fdr_account));
        fpMatchMode = FpDriverUtilities.FpMatchMode.getFpMtchMode(MetaDataProvider.fpMatchingMode);
    }

    /**
     * Finds the views, reads the stored context, builds tabs by instruction type and attaches the
     * pager adapter; the context must hold body, account response and instruction, as each is
     * dereferenced without checks.
     */
    private void initializeUI () {

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        llAccountDetailAreaInFDRAccountDetail = findViewById(R.id.llAccountDetailAreaInFDRAccountDetail);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        pagerFDRAccountDetail = findViewById(R.id.pagerFDRAccountDetail);
        tabLayoutFDRAccountDetail = findViewById(R.id.tabLayoutFDRAccountDetail);

        fdrGetAccountContextResult = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();

        // Swiping the pager moves the tab indicator; the listener below covers the reverse, tab to
        // pager.
        pagerFDRAccountDetail.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutFDRAccountDetail));

        // The match ignores case, so "JOINT" and "joint" both give two tabs, detail then
        // instruction.
        if (fdrGetAccountContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("joint")) {

            operationInstructionType = AccountOperationInstructionType.JOINT;
            tabLayoutFDRAccountDetail.addTab(tabLayoutFDRAccountDetail.newTab().setText(R.string.lbl_tab_account_detail));
            tabLayoutFDRAccountDetail.addTab(tabLayoutFDRAccountDetail.newTab().setText(R.string.lbl_tab_account_operation_instructions));

        } else if (fdrGetAccountContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getOperationInstructionType().equalsIgnoreCase("single")) {

            operationInstructionType = AccountOperationInstructionType.SINGLE;
            // A single context shows only the detail area, and the tab bar is hidden because one
            // page needs no switching.
            llAccountDetailAreaInFDRAccountDetail.setVisibility(View.VISIBLE);
            tabLayoutFDRAccountDetail.setVisibility(View.GONE);
            tabLayoutFDRAccountDetail.addTab(tabLayoutFDRAccountDetail.newTab().setText(R.string.lbl_tab_account_detail));
        } else {

            // Any other type stops here, before the custom tab views, tab listener and adapter are
            // set, so the pager has no pages.
            AppUtils.showMessagebtnOK(FDRAccountDetailActivity.this, "Cash Widthraw", "AOI Type doesn't found");
            return;
        }

        // Each tab gets a TextView as its custom view so the tab listener can switch typeface and
        // color; tab 0 starts bold because it is the first page shown.
        for (int i = 0; i < tabLayoutFDRAccountDetail.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutFDRAccountDetail.getTabAt(i);
            if (tab != null) {
                TextView tabTextView = new TextView(FDRAccountDetailActivity.this);
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        // Selecting a tab moves the pager and makes its text bold in the bold color; the tab being
        // left returns to normal weight and the plain color.
        tabLayoutFDRAccountDetail.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                pagerFDRAccountDetail.setCurrentItem(tab.getPosition());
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

        setAdapter(operationInstructionType);
    }


    /**
     * The single adapter gets a count of 1 and no customer models; the joint adapter gets a count
     * of 2 and the customer models built from the person list for the instruction page.
     */
    private void setAdapter (AccountOperationInstructionType operationInstructionType) {

        if (operationInstructionType == AccountOperationInstructionType.SINGLE) {

            fdrAccountDetailsPagerAdapter = new FDRAccountDetailsPagerAdapter(getSupportFragmentManager(), pagerFDRAccountDetail, operationInstructionType, 1, fdrGetAccountContextResult.getBody().getAccountResponse().getBankAccountNo(), fdrGetAccountContextResult.getBody().getAccountResponse().getAccountTitle());
        } else if (operationInstructionType == AccountOperationInstructionType.JOINT) {

            fdrAccountDetailsPagerAdapter = new FDRAccountDetailsPagerAdapter(getSupportFragmentManager(), pagerFDRAccountDetail, operationInstructionType, 2, fdrGetAccountContextResult.getBody().getAccountResponse().getBankAccountNo(), fdrGetAccountContextResult.getBody().getAccountResponse().getAccountTitle(), convertPersonInfoToPersonalCustomerKyc());
        }

        AppUtils.disableTabs(tabLayoutFDRAccountDetail, 0, 1);

        // The adapter is attached last, after the tabs and their listener exist.
        pagerFDRAccountDetail.setAdapter(fdrAccountDetailsPagerAdapter);
    }

    /**
     * Builds one customer model per person in list order, with KYC and photo fields copied and no
     * fingerprint; index i here lines up with signatory i in requestForFPVerifications, and an
     * empty person list gives an empty list.
     */
    private ArrayList<PersonalCustomerModel> convertPersonInfoToPersonalCustomerKyc () {

        personalCustomerModels = new ArrayList<>();

        for (int i = 0; i < fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().size(); i++) {

            PersonalCustomerModel personalCustomerModel = new PersonalCustomerModel();
            PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
            PersonalCustomerPhotoCapture customerPhoto = new PersonalCustomerPhotoCapture();

            // personalCustomerKYC
            customerKYC.setCustomerState("live");
            customerKYC.setName(this.fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().get(i).getPersonFullName());
            customerKYC.setPhotoID(this.fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().get(i).getPhotoIdNo());
            customerKYC.setPhotoIDType(this.fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().get(i).getPhotoIdType());
            customerKYC.setFpDataState("live");
            customerKYC.setPersonOid(this.fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().get(i).getPersonOid());

            //photo
            customerPhoto.setPhotoId(this.fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().get(i).getPhotoIdNo());
            // The photo content itself, not a file path, is stored in the photo path field;
            // requestForFPVerifications reads it back as photo_string.
            customerPhoto.setPhotoPath(this.fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().get(i).getPhotoContent());
            customerPhoto.setPhotoIdType(this.fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList().get(i).getPhotoIdType());

            personalCustomerModel.setCustomerKYC(customerKYC);
            personalCustomerModel.setCustomerPhoto(customerPhoto);
            // No fingerprint data is attached; enrolled finger lists come from the stored
            // instruction instead.
            personalCustomerModel.setCustomerFingerPrint(null);

            personalCustomerModels.add(personalCustomerModel);
        }
        return personalCustomerModels;
    }

    /**
     * Called by the detail fragment with its current values; amount goes through
     * AppUtils.removeComma before storage, and the product is looked up to fill name and type.
     */
    @Override
    public void onFDRFragmentInteraction (String productId, String term, String amount, String startDate, String endDate, String accountTitle) {

        this.productId = productId;
        this.amount = AppUtils.removeComma(amount);
        this.term = term;
        this.startDate = startDate;
        this.endDate = endDate;
        // A blank title falls back to the stored one: "   " trims to length 0, so the context's
        // account title is kept.
        this.accountTitle = accountTitle.trim().length() > 0 ? accountTitle : fdrGetAccountContextResult.getBody().getAccountResponse().getAccountTitle();
        // Until a product is scanned the product ID is empty and matches no product in
        // MetaDataProvider.productList, so name and type stay empty; submit asks for the product.
        Product product = ProductInfoHandler.GetProductFromProductListByProductID(productId, MetaDataProvider.productList);
        this.productName = product != null ? product.getProductName() : "";
        this. productType = product != null ? product.getProductType() : "";
        LoggerUtils.d(TAG, "::DATA::ProductId[" + productId + "]amount[" + this.amount + "]term[" + term + "]startDate[" + startDate + "]endDate[" + endDate + "]accountTitle[" + accountTitle + "]");
    }

    /**
     * Validates amount, term and product ID in that order against their error messages; when
     * validateFields returns true, the joint path moves to the instruction page and the single
     * path asks for a promo code.
     */
    @Override
    public void onFDRSubmitButtonClicked (View view) {

        if (Validators.validateFields(
                FDRAccountDetailActivity.this,
                new String[] { amount,  term, productId },
                new String[] {
                        getResources().getString(R.string.amount_error_msg),
                        getResources().getString(R.string.term_error_msg),
                        getResources().getString(R.string.product_id_error_msg),
                },
                new Validators.FieldValidatorCallback() {
                    @Override
                    public void onClick (MaterialDialog dialog, DialogAction which) {
                    }
                })) {
            if (operationInstructionType == AccountOperationInstructionType.JOINT) {

                // Paging is turned on just for this programmatic move and off again, so the
                // instruction page is reached only after validation, e.g. from page 0 to page 1.
                pagerFDRAccountDetail.setPagingEnable(true);
                pagerFDRAccountDetail.setCurrentItem(pagerFDRAccountDetail.getCurrentItem() + 1);
                pagerFDRAccountDetail.setPagingEnable(false);
            }
            else {
                requestForPromoCode(REQUEST_CODE_PROMO_SINGLE);
            }
        }
    }

    @Override
    public void onFDRCancelButtonClicked (View view) {

        cancelOperation(FDRAccountDetailActivity.this);
    }

    /**
     * Stores the edited instruction JSON from the instruction fragment; onDoneButtonClick and the
     * joint builders read newAoi later.
     */
    @Override
    public void onFragmentInteraction (String aoi, String errorMsg) {

        this.newAoi = aoi;
        this.errorMsg = errorMsg;
    }

    /**
     * newAoi starts null, so onFragmentInteraction must have run before done is clicked; a blank
     * instruction does nothing.
     */
    @Override
    public void onDoneButtonClick(View v) {
        if (newAoi.trim().length() > 0) {
            requestForPromoCode(REQUEST_CODE_PROMO_JOINT);
        }
    }

    /**
     * Disables the button of the fragment that started the flow, then opens the input widget for a
     * promo code; onActivityResult re-enables both buttons when any result comes back.
     */
    private void requestForPromoCode(int REQUEST_CODE_PROMO){
        try {

            if(REQUEST_CODE_PROMO==REQUEST_CODE_PROMO_SINGLE)
                FragmentFDRAccountDetail.setButtonEnability(false);
            else if(REQUEST_CODE_PROMO==REQUEST_CODE_PROMO_JOINT)
                FragmentAccountOperationInstruction.setButtonEnability(false);

            Intent i = new Intent(FDRAccountDetailActivity.this, WidgetActivity.class);

            // The widget configuration asks for one text input under the selection value "promo",
            // with hint, error texts, allowed pattern and characters given inline.
            i.putExtra("WIDGET_COM_DATA_EXTRA",new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);

        } catch (Exception e) {

            e.printStackTrace();

        }
    }

    /**
     * Builds the single-customer fingerprint request from person 0 and signatory 0 of the stored
     * instruction's first group, and starts FingerprintVerificationActivity under request code
     * 502.
     */
    private void requestForFPVerification () {

        Intent intent = new Intent(FDRAccountDetailActivity.this, FingerprintVerificationActivity.class);
        FDRGetAccountContextResult fdrAccountResponse = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject();

        try {
            // Photo content is sent only when present and longer than 20 characters; a
            // 15-character content, for instance, is replaced by an empty string.
            if (fdrAccountResponse != null
                    && fdrAccountResponse.getBody().getAccountResponse().getPersonList() != null
                    && fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent() != null
                    && fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent().length() > 20) {

                customerPhotoStr = fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPhotoContent();
            }
            else
                customerPhotoStr = "";

            // The customer is identified by person OID rather than by a photo ID.
            idType = "personOid";
            idNo = fdrAccountResponse.getBody().getAccountResponse().getPersonList().get(0).getPersonOid();
            fingerList = fdrAccountResponse.getBody().getAccountResponse().getAccountOperationInstruction().getGroups().get(0).getSignatories().get(0).getFingerprint().getEnrolledFpList();

            // Values are concatenated into the JSON text as they stand, and the match mode here is
            // the fixed text CLIENT_SIDE_ON_SERVICE, not the fpMatchMode field.
            intent.putExtra("FP_VERIFICATION_KEY","{\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\",\"clientSideSDK\":\"MosphSDK6.3\",\"serverSideSDK\":\"GriauleXX.XX.XX\",\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\",\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}");
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION","{\"title\":\"FDRAccount Creation\",\"sub_title\":\"" + AppUtils.getNameByFilter(fdrAccountResponse.getBody().getAccountResponse().getAccountTitle(), 11) + "\"}");

        } catch (Exception e) {

            e.printStackTrace();
        }

        startActivityForResult(intent, 502);
    }

    /**
     * Builds a one-group, one-signatory instruction object for person 0, marked as an existing,
     * mandatory signatory identified by person OID; an exception leaves the object partly filled
     * but still returned.
     */
    private AccountOperationInstruction generateAccountOperatingInstructionForSingle () {

        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();

        try {
            // For FDRAccount
            accountOperatingInstruction.setOperationInstructionType("single");
            accountOperatingInstruction.setCsbAccountNo("");
            accountOperatingInstruction.setMinGroupsRequired(1);

            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();
            AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);
            ArrayList<Signatory> signatoryList = new ArrayList<>();

            PersonInfo personalCustomer = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getPersonList().get(0);
            Signatory signatoryPersonalCustomer = new Signatory();

            signatoryPersonalCustomer.setName(personalCustomer.getPersonFullName());
            signatoryPersonalCustomer.setIsExistingCustomer("Y");
            signatoryPersonalCustomer.setIdType("personOid");
            String idNo = personalCustomer.getPersonOid();
            signatoryPersonalCustomer.setIdNo(idNo);
            signatoryPersonalCustomer.setIsSignatureMandatory("Y");

            signatoryList.add(signatoryPersonalCustomer);
            accountOperationGroup.setSignatories(signatoryList);
            accountOperationGroupList.add(accountOperationGroup);
            accountOperatingInstruction.setGroups(accountOperationGroupList);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LoggerUtils.d(TAG, "accountOperatingInstruction: " + accountOperatingInstruction);
        return accountOperatingInstruction;
    }

    /**
     * Builds one verification entry per customer, combining person data, stored enrolled fingers
     * and the edited mandatory flags at the same index, and hands them over as a
     * JointAccountFpVerificationModel before starting the joint verification screen under 702.
     */
    private void requestForFPVerifications () {

        ArrayList<PersonalCustomerModel> customerList = convertPersonInfoToPersonalCustomerKyc();

        // The stored instruction supplies each signatory's enrolled finger list; the stored first
        // group needs at least as many signatories as there are persons.
        AccountOperationInstruction accountOperationInstruction = new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getAccountOperationInstruction();

        LoggerUtils.d(TAG, "AOI ::::::: " + newAoi);

        JSONArray jsonArray = new JSONArray();

        try {
            // Signature count and instruction type come from the edited newAoi; bad JSON there
            // ends in the catch below, which shows the error and starts nothing.
            int minSignaturesRequired = new JSONObject(newAoi).getJSONObject("accountOperationInstruction").getJSONArray("groups").getJSONObject(0).getInt("minSignaturesRequired");
            String operationInstructionType = new JSONObject(newAoi).getJSONObject("accountOperationInstruction").getString("operationInstructionType");
            JSONObject singleSubjectData, isSignatureMandatoryJsonObj = new JSONObject();
            String subTitle = "";

            for (int i = 0; i < customerList.size(); i++) {
                // Each entry starts from a template with every key present, then its values are
                // overwritten and name and isSignatureMandatory are added.
                JSONObject fpVerificationJson = new JSONObject("{\"fpMatchMode\":\"\",\"clientSideSDK\":\"\",\"serverSideSDK\":\"\",\"photo_string\":\"\",\"finger_list\":\"\",\"idType\":\"\",\"idNo\":\"\"}");
                fpVerificationJson.put("fpMatchMode", FpDriverUtilities.FpMatchMode.CLIENT_SIDE_ON_SERVICE.toString());
                fpVerificationJson.put("clientSideSDK", MetaDataProvider.clientSideSDK);
                fpVerificationJson.put("serverSideSDK", MetaDataProvider.serverSideSDK);

                // A missing photo only leaves photo_string empty for that customer; the loop
                // carries on.
                try {
                    fpVerificationJson.put("photo_string", customerList.get(i).getCustomerPhoto().getPhotoPath());
                } catch (Exception e) {
                    e.printStackTrace();
                }

                String idType = "personOid";
                String idNo = customerList.get(i).getCustomerKYC().getPersonOid();
                String fingerList = accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList();
                LoggerUtils.d(TAG, "fingerList: " + fingerList);
                fpVerificationJson.put("finger_list", fingerList);
                fpVerificationJson.put("idType", idType);

                // The mandatory flag is read from signatory i of the edited instruction, so the
                // edited list must follow the same order as the person list.
                fpVerificationJson.put("isSignatureMandatory", new JSONObject(newAoi).getJSONObject("accountOperationInstruction").getJSONArray("groups").getJSONObject(0).getJSONArray("signatories").getJSONObject(i).getString("isSignatureMandatory"));
                fpVerificationJson.put("name", customerList.get(i).getCustomerKYC().getName());
                fpVerificationJson.put("idNo", idNo);
                LoggerUtils.d(TAG, "fpVerificationJson: " + fpVerificationJson);
                jsonArray.put(fpVerificationJson);
            }

            JSONObject jsonObject = new JSONObject();

            jsonObject.put("minSignaturesRequired", minSignaturesRequired);
            jsonObject.put("operationInstructionType", operationInstructionType);
            jsonObject.put("signatories", jsonArray);

            JointAccountFpVerificationDAO jointAccountFpVerificationDAO = new JointAccountFpVerificationDAO();
            JointAccountFpVerificationModel jointAccountFpVerificationModel;
            // Gson maps the assembled JSON onto the model by key names, so minSignaturesRequired,
            // operationInstructionType and signatories must match its fields.
            jointAccountFpVerificationModel = new Gson().fromJson(jsonObject.toString(),JointAccountFpVerificationModel.class);
            // The model travels through the DAO rather than the intent, which carries only the
            // screen configuration.
            jointAccountFpVerificationDAO.addJoinFingerprintVerificationModelToJSON(jointAccountFpVerificationModel);

            Intent intent = new Intent(FDRAccountDetailActivity.this, JointFingerprintVerificationActivity.class);
            intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION","{\"title\":\"Customer Verifications\",\"sub_title\":\"" + subTitle + "\"}");
            startActivityForResult(intent, 702);
        } catch (JSONException e) {

            e.printStackTrace();
            AppUtils.showMessagebtnOK(FDRAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
        }
    }

    /**
     * Cancel on the instruction page takes the same cancel path as the detail page.
     */
    @Override
    public void onCancelButtonClick(View v) {

        cancelOperation(FDRAccountDetailActivity.this);
    }

    /**
     * Dispatches on request code: 702 is joint verification, 502 single verification, 2 and 1 are
     * the joint and single promo widgets; a result other than RESULT_OK only re-enables the
     * buttons.
     */
    @Override
    protected void onActivityResult (int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        // Only one of the two fragments may be active; each button is re-enabled on its own, and
        // a failure for the absent page is ignored.
        try {
            FragmentFDRAccountDetail.setButtonEnability(true);
        }
        catch (Exception e){
            e.printStackTrace();
        }

        try {
            FragmentAccountOperationInstruction.setButtonEnability(true);
        } catch (Exception ex) {
            ex.printStackTrace();
        }

        if (resultCode == RESULT_OK && requestCode == 702) {

            // With RESULT_OK the result intent is expected to carry FP_VERIFICATIONS_KEY as JSON
            // text.
            String fpVerificationResults = data.getStringExtra("FP_VERIFICATIONS_KEY");
            LoggerUtils.bigD(TAG, "fpVerificationResults: " + fpVerificationResults);

            try {

                // A true aoiVerificationStatus stores the verification info and saves; false
                // offers another joint verification attempt.
                if (new JSONObject(fpVerificationResults).getBoolean("aoiVerificationStatus")) {

                    aoiVerificationInfo = new JSONObject(fpVerificationResults).getJSONArray("aoiVerificationInfo");
                    LoggerUtils.bigD(TAG, "aoiVerificationInfo: " + aoiVerificationInfo.toString());

                    serviceCallForJoint();
                }
                else {
                    jointCustomerVerificationOnService();
                }

            } catch (JSONException e) {

                e.printStackTrace();
                AppUtils.showMessagebtnOK(FDRAccountDetailActivity.this, "FDR Account Openning", "Error: " + e.getMessage());
            }
        }
        else if (resultCode == RESULT_OK && requestCode == 502) {

            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(TAG, "fpVerificationResult: " + fpVerificationResult);

            try {

                // Both client-side and server-side verified statuses store the query samples and
                // save; any other status asks whether to scan again.
                if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {

                    querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
                    querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");
                    serviceCallForSingle();
                }
                else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {

                    querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
                    querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");
                    serviceCallForSingle();
                }
                else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {

                    querySamples = new JSONObject(fpVerificationResult).getJSONObject("query_samples");
                    querySamplesMeta = new JSONObject(fpVerificationResult).getJSONObject("query_samples_meta");
                    serviceCallForSingle();
                }
                else {
                    customerFPVerificationRequestConfirm();
                }
            } catch (Exception e) {

                e.printStackTrace();
            }
        }
        else if(resultCode == RESULT_OK && requestCode==REQUEST_CODE_PROMO_JOINT){

            try {

                // The widget returns comma-separated text and part 1 is the code, e.g. "promo,
                // ABC12" gives "ABC12"; with no comma the index fails, the catch keeps the
                // previous promoCode and verification still starts.
                String dataStr[] = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                promoCode = dataStr[1].trim();
                requestForFPVerifications();
            } catch (Exception e) {

                e.printStackTrace();
                requestForFPVerifications();
            }
        }
        else if(resultCode == RESULT_OK && requestCode==REQUEST_CODE_PROMO_SINGLE){

            try {

                // Same parsing as the joint branch, followed by single-customer verification.
                String dataStr[] = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                promoCode = dataStr[1].trim();
                requestForFPVerification();
            } catch (Exception e) {

                e.printStackTrace();
                requestForFPVerification();
            }
        }
    }

    /**
     * Builds the joint instruction, shows a non-cancelable progress dialog and posts the save; a
     * null instruction means createJointAoi already showed its error, so nothing is sent.
     */
    private void serviceCallForJoint () {

        JSONObject jointAoi = createJointAoi();
        if (jointAoi == null) {
            return;
        }
        // The log prints the new instruction next to the stored one for comparison.
        LoggerUtils.d(TAG, "newAOI:[" + jointAoi + "]"
                + "   oldAOI:[" + new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getAccountOperationInstruction().toString() + "]");

        MaterialDialog materialDialog = new MaterialDialog.Builder(FDRAccountDetailActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fdr_account))
                .content(getResources().getString(R.string.lbl_saving_account_detail))
                .show();

        materialDialog.startAnimProgress(10);

        // Set before the async call because the reply handler reads type to choose which button to
        // re-enable.
        type = "joint";

        // createJointAoi rebuilds the instruction from the stored context with the mandatory flags
        // and signature count of the edited newAoi, while the stored instruction is passed alongside it.
        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            body = FDRAccountCreationRequestCreator.getBodyForSaveFDRAccountDetails(
                    fdrGetAccountContextResult.getBody().getAccountResponse().getMobileNo(),
                    accountTitle,
                    productId,
                    productName,
                    productType,
                    jointAoi.toString(),
                    new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getAccountOperationInstruction(),
                    amount,
                    term,
                    startDate,
                    endDate,
                    new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getBankAccountNo()
            );
        } catch (IllegalStateException e) {
            FragmentAccountOperationInstruction.setButtonEnability(true);
            failureDialogue(materialDialog, e.getMessage());
            return;
        }

        // The promo code goes into the meta part and the built body into the request; the reply
        // goes to the shared save handler.
        new AppUtils.AsyncTaskApiCall(
                FDRUrls.URL_FDR_SAVE_FDR_ACCOUNT_DETAILS,
                FDRAccountCreationRequestCreator.getHeaderForSaveFDRAccountDetails(FDRAccountDetailActivity.this),
                FDRAccountCreationRequestCreator.getMetaForSaveFDRAccountDetails(promoCode),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult (String result) {

                        handleResultOfSaveFDRAccountDetail(type, materialDialog, result);
                    }

                    @Override
                    public void onError (String msg, int errorCode) {

                        // A joint network error re-enables the instruction page button and turns
                        // the progress dialog into an error message; unlike the single path, there
                        // is no request-ID recovery here.
                        FragmentAccountOperationInstruction.setButtonEnability(true);
                        failureDialogue(materialDialog, errorCode + " " + msg);
                    }
                }
        ).execute();
    }

    /**
     * Builds the single instruction from the stored samples, shows the progress dialog and posts
     * the save; a null instruction stops here after createSingleAoi has shown its error.
     */
    private void serviceCallForSingle () {

        JSONObject singleAoi = createSingleAoi(querySamples, querySamplesMeta);
        if (singleAoi == null) {
            return;
        }
        LoggerUtils.d(TAG, "newAOI:[" + singleAoi + "]   oldAOI:[" + new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getAccountOperationInstruction().toString() + "]");
        // Set before the call so the reply handler and the request-ID recovery know this was the
        // single path.
        type = "single";

        MaterialDialog materialDialog = new MaterialDialog.Builder(FDRAccountDetailActivity.this)
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_fdr_account))
                .content(getResources().getString(R.string.lbl_saving_account_detail))
                .show();

        materialDialog.startAnimProgress(10);

        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            body = FDRAccountCreationRequestCreator.getBodyForSaveFDRAccountDetails(
                    fdrGetAccountContextResult.getBody().getAccountResponse().getMobileNo(),
                    accountTitle,
                    productId,
                    productName,
                    productType,
                    singleAoi.toString(),
                    new FDRGetAccountContextResultDAO().getFDRAccountResponseObject().getBody().getAccountResponse().getAccountOperationInstruction(),
                    amount,
                    term,
                    startDate,
                    endDate,
                    fdrGetAccountContextResult.getBody().getAccountResponse().getBankAccountNo()
            );
        } catch (IllegalStateException e) {
            FragmentFDRAccountDetail.setButtonEnability(true);
            failureDialogue(materialDialog, e.getMessage());
            return;
        }

        new AppUtils.AsyncTaskApiCall(
                FDRUrls.URL_FDR_SAVE_FDR_ACCOUNT_DETAILS,
                FDRAccountCreationRequestCreator.getHeaderForSaveFDRAccountDetails(FDRAccountDetailActivity.this),
                FDRAccountCreationRequestCreator.getMetaForSaveFDRAccountDetails(promoCode),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult (String result) {

                        handleResultOfSaveFDRAccountDetail(type, materialDialog, result);
                    }

                    @Override
                    public void onError (String msg, int errorCode) {

                        FragmentFDRAccountDetail.setButtonEnability(true);

                        // Status 408 is the HTTP request timeout, for which the save may still
                        // have happened, so the request is looked up by request ID instead of
                        // reporting failure.
                        if (errorCode == 408) {

                            serviceCallGetByRequestIDRequest(materialDialog);
                        }
                        else {

                            // Any other error shows its code as the title and message as the
                            // content; OK closes both that dialog and the progress dialog.
                            AppUtils.showOkButtonMaterialMessageDialogue(
                                    FDRAccountDetailActivity.this,
                                    errorCode + "",
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick (MaterialDialog dialog, DialogAction which) {
                                            dialog.dismiss();
                                            materialDialog.dismiss();
                                        }
                                    },
                                    R.color.light_red);
                        }
                    }
                }
        ).execute();
    }

    /**
     * Shown after a failed joint verification: Try again rebuilds the verification data and
     * reopens the joint screen, Cancel leaves the user on the instruction page.
     */
    private void jointCustomerVerificationOnService () {

        new MaterialDialog.Builder(FDRAccountDetailActivity.this)
                .title(getResources().getString(R.string.lbl_fp_verifivation))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_fp_verification_failed))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick (MaterialDialog dialog, DialogAction which) {

                        // The new verification screen is started before this dialog is dismissed.
                        requestForFPVerifications();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick (MaterialDialog dialog, DialogAction which) {

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Shown after an unverified single scan: OK reruns single verification with the same promo
     * code, Cancel closes the dialog only.
     */
    private void customerFPVerificationRequestConfirm () {

        new MaterialDialog.Builder(FDRAccountDetailActivity.this)
                .title(getResources().getString(R.string.lbl_fp_verification))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick (MaterialDialog dialog, DialogAction which) {

                        requestForFPVerification();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick (MaterialDialog dialog, DialogAction which) {

                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Builds the submitted single instruction, one group "A" holding one signatory copied from
     * signatory 0 of the stored first group, with a fingerprint section from MetaDataProvider; any
     * exception shows a dialog and returns null, which stops the save.
     */
    private JSONObject createSingleAoi (JSONObject queryTemplate, JSONObject queryTemplateMeta) {

        JSONObject accountOperationInstructionForSubmit = new JSONObject(), fingerprint;
        JSONArray groups,signatories;

        try {
            List<PersonInfo> personList;

            personList = fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList();
            AccountOperationInstruction accountOperationInstruction = fdrGetAccountContextResult.getBody().getAccountResponse().getAccountOperationInstruction();

            LoggerUtils.d(TAG, new GsonBuilder().create().toJson(personList));

            signatories = new JSONArray();
            fingerprint = new JSONObject();
            JSONObject generatedSubObjectOfAOI = new JSONObject();

            fingerprint.put("clientSideSdk", MetaDataProvider.clientSideSDK);
            fingerprint.put("serverSideSdk", MetaDataProvider.serverSideSDK);

                // The enrolled finger list is copied from the stored signatory, so the submitted
                // instruction names the same fingers as the stored one.
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getFingerprint().getEnrolledFpList());

                generatedSubObjectOfAOI.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIsExistingCustomer());
                generatedSubObjectOfAOI.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIdType());
                generatedSubObjectOfAOI.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIdNo());
                generatedSubObjectOfAOI.put("isSignatureMandatory", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getIsSignatureMandatory());
                generatedSubObjectOfAOI.put("fingerprint", fingerprint);
                generatedSubObjectOfAOI.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(0).getName());

                signatories.put(generatedSubObjectOfAOI);

            JSONObject group=new JSONObject();

            groups=new JSONArray();

            group.put("signatories",signatories);
            group.put("groupName","A");
            group.put("isGroupMandatory","Y");
            // The signature count is copied from the stored first group rather than fixed.
            group.put("minSignaturesRequired",accountOperationInstruction.getGroups().get(0).getMinSignaturesRequired());

            // The group is serialized and parsed back inside brackets, giving a one-element array
            // that replaces the empty one made above.
            groups=new JSONArray("["+group+"]");

            accountOperationInstructionForSubmit.put("csbAccountNo", fdrGetAccountContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
            // The type comes from the enum resolved in initializeUI, and minGroupsRequired is
            // fixed at 1 because only one group is built.
            accountOperationInstructionForSubmit.put("operationInstructionType", operationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired",1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);

            LoggerUtils.bigD(TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());

        } catch (Exception e) {

            e.printStackTrace();
            AppUtils.showMessagebtnOK(FDRAccountDetailActivity.this, "Cash Widthraw", "Error: " + e.getMessage());
            return null;
        }
        return accountOperationInstructionForSubmit;
    }

    /**
     * Builds the submitted joint instruction with one signatory per person, taking each
     * signatory's data from the stored group 0 by the same index, and the mandatory flags and
     * signature count from the edited newAoi; more persons than signatories
     * throws, the catch shows a dialog, and null is returned, so nothing is saved.
     */
    private JSONObject createJointAoi () {

        JSONObject accountOperationInstructionForSubmit = new JSONObject(), fingerprint;
        JSONArray groups, signatories;

        try {
            List<PersonInfo> personList;

            personList = fdrGetAccountContextResult.getBody().getAccountResponse().getPersonList();
            AccountOperationInstruction accountOperationInstruction = fdrGetAccountContextResult.getBody().getAccountResponse().getAccountOperationInstruction();

            LoggerUtils.d(TAG, new GsonBuilder().create().toJson(personList));

            signatories = new JSONArray();
            // The edited first group is parsed once and used below for each signatory's mandatory
            // flag and for the group's signature count.
            JSONObject editedGroup = new JSONObject(newAoi).getJSONObject("accountOperationInstruction").getJSONArray("groups").getJSONObject(0);

            for (int i = 0; i < personList.size(); i++) {

                fingerprint = new JSONObject();
                JSONObject generatedSubObjectOfAOI = new JSONObject();

                fingerprint.put("clientSideSdk", MetaDataProvider.clientSideSDK);
                fingerprint.put("serverSideSdk", MetaDataProvider.serverSideSDK);

                // Enrolled fingers, identity and name come from the stored signatory with the same
                // index, not from the edited instruction.
                fingerprint.put("enrolledFpList", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getFingerprint().getEnrolledFpList());

                generatedSubObjectOfAOI.put("isExistingCustomer", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIsExistingCustomer());
                generatedSubObjectOfAOI.put("idType", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdType());
                generatedSubObjectOfAOI.put("idNo", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getIdNo());
                generatedSubObjectOfAOI.put("isSignatureMandatory", editedGroup.getJSONArray("signatories").getJSONObject(i).getString("isSignatureMandatory"));
                generatedSubObjectOfAOI.put("fingerprint", fingerprint);
                generatedSubObjectOfAOI.put("name", accountOperationInstruction.getGroups().get(0).getSignatories().get(i).getName());

                signatories.put(generatedSubObjectOfAOI);
            }

            JSONObject group = new JSONObject();

            groups = new JSONArray();

            group.put("signatories", signatories);
            group.put("groupName", "A");
            group.put("isGroupMandatory", "Y");
            // An edited count such as 2 of 3 signatories is carried into the submitted group
            // unchanged.
            group.put("minSignaturesRequired", editedGroup.getInt("minSignaturesRequired"));

            // Same bracket round trip as createSingleAoi, giving a one-group array.
            groups = new JSONArray("[" + group + "]");

            accountOperationInstructionForSubmit.put("csbAccountNo", fdrGetAccountContextResult.getBody().getAccountResponse().getAccountOperationInstruction().getCsbAccountNo());
            accountOperationInstructionForSubmit.put("operationInstructionType", operationInstructionType.toString());
            accountOperationInstructionForSubmit.put("minGroupsRequired", 1);
            accountOperationInstructionForSubmit.put("fpMatchingMode", fpMatchMode.toString());
            accountOperationInstructionForSubmit.put("groups", groups);

            LoggerUtils.bigD(TAG, "accountOperationInstructionForSubmit: " + accountOperationInstructionForSubmit.toString());
        } catch (Exception e) {

            e.printStackTrace();
            AppUtils.showMessagebtnOK(FDRAccountDetailActivity.this, "Cash Widthraw", "Error: " + e.getMessage());
            return null;
        }
        return accountOperationInstructionForSubmit;
    }

    /**
     * Reuses the progress dialog as an error message: it stops the animation, shows the message in
     * red and makes OK visible to dismiss it.
     */
    private void failureDialogue (MaterialDialog materialDialog, String msg) {

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                materialDialog.dismiss();
            }
        });
    }

    /**
     * Like failureDialogue, but OK runs the given listener instead of dismissing, so the listener
     * must close the dialog itself.
     */
    private void failureDialogueWithCallBack (MaterialDialog materialDialog, String msg, View.OnClickListener onClickListener) {

        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick (View view) {

                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Handles a save reply, from the direct call or from request-ID recovery: it re-enables the
     * button for the given type, then acts on header.responseCode; a reply without a parsable
     * header shows the exception message.
     */
    private void handleResultOfSaveFDRAccountDetail (String type, MaterialDialog materialDialog, String result) {

        if (type.trim().equalsIgnoreCase("single")) {
            FragmentFDRAccountDetail.setButtonEnability(true);
        } else if (type.trim().equalsIgnoreCase("joint")) {
            FragmentAccountOperationInstruction.setButtonEnability(true);
        }

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Code 200 closes the dialog, stores the parsed response, carries its trace data
            // forward and opens the finish screen.
            if (responseCode.equalsIgnoreCase("200")) {

                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_created));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();

                new FDRAccountCreationResponseDAO().addFDRAccountCreationResponseToJSON(
                        new GsonBuilder().disableHtmlEscaping().create().fromJson(result, FDRAccountCreationResponse.class));

                // Must follow the DAO write above, because it reads the response back from there.
                setTraceIdAndHopCount();

                startActivity(FDRAccountDetailActivity.this, FDRAccountCreationFinishActivity.class, true);

            } else if (responseCode.equalsIgnoreCase("401")) {

                // Code 401 hands the dialog and message to gotoLoginPage.
                gotoLoginPage(materialDialog, this, responseMessage);
            }
            else if (responseCode.equalsIgnoreCase("abs_211") ||
                    responseCode.equalsIgnoreCase("abs_212") ||
                    responseCode.equalsIgnoreCase("abs_213") ||
                    responseCode.equalsIgnoreCase("abs_214") ||
                    responseCode.equalsIgnoreCase("abs_215") ||
                    responseCode.equalsIgnoreCase("abs_216") ||
                    responseCode.equalsIgnoreCase("abs_217") ||
                    responseCode.equalsIgnoreCase("abs_218") ||
                    responseCode.equalsIgnoreCase("abs_219")){
                failureDialogueWithCallBack(materialDialog, responseMessage + "\n " +
                        getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new View.OnClickListener() {

                            @Override
                            public void onClick (View view) {

                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(FDRAccountDetailActivity.this, DashBoardActivity.class, true);
                            }
                        });
            } else {

                // Any other code leaves the user on this screen with the server message.
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
    }

    /**
     * Copies the trace ID and hop count from the stored save response into RequestIDHandler; a
     * missing response or header resets them to "" and 0.
     */
    private void setTraceIdAndHopCount () {

        try {
            FDRAccountCreationResponse fdrReceiptResult = new FDRAccountCreationResponseDAO().getFDRAccountCreationResponseObject();
            RequestIDHandler.setTraceIDFromPreviousRequest(fdrReceiptResult.getHeader().getTraceId());
            RequestIDHandler.setHopCountFromPreviousRequest(fdrReceiptResult.getHeader().getHopCount());
        }
        catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Replaces the progress dialog with a retry prompt; Try again looks the request up by request
     * ID, Contact shows the timeout message and leaves for the dashboard.
     */
    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {
        materialDialog.dismiss();
        final MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_send_request_again))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_button_try_again))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_contact_doer))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .show();

        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The same dialog shows progress during the lookup and is passed on to the result
                // handlers.
                dialog.startAnimProgress(10);

                new AppUtils.AsyncTaskApiCall(
                        HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(FDRAccountDetailActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {

                            @Override
                            public void onResult(String result) {

                                // The retry dialog, now showing progress, is passed on.
                                handleSuccessOfGetRequestByRequestID(result, dialog);
                            }

                            @Override
                            public void onError(String msg, int errorCode) {

                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }
                ).execute();
            }
        });

        // Contact ends the flow: the message carries the request ID reference, and OK clears
        // stored models except the agent result, opens the dashboard and finishes this activity.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(
                        FDRAccountDetailActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();

                                Intent intent = new Intent(FDRAccountDetailActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });
    }

    /**
     * Pre-increments the failure count and retries while it stays within the limit; with a limit
     * of 3, failures 1 to 3 show the retry prompt again and the fourth shows the timeout message
     * and exits.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);
        }
        else {
            // Past the limit, OK clears stored models except the agent result, opens the dashboard
            // and finishes this activity.
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    FDRAccountDetailActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(FDRAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Unwraps body.responseJson of the lookup reply; a 200 that parses as an FDR creation response
     * goes to the normal save handler, 401 goes to login, other codes show their message, and
     * unparsable JSON counts as another failed attempt.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);

            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            // The inner responseJson has the same header-and-body shape as a direct save reply, so
            // it can go to handleResultOfSaveFDRAccountDetail as is.
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200")) {
                // A 200 whose content does not parse as an FDR creation response is treated as
                // unresolved: the timeout message is shown and the flow leaves for the dashboard.
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, FDRAccountCreationResponse.class.getSimpleName()) != null) {
                    handleResultOfSaveFDRAccountDetail(type, materialDialog, restl);
                }
                else {
                    AppUtils.showOkButtonMaterialMessageDialogue(
                            FDRAccountDetailActivity.this,
                            getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();

                                    Intent intent = new Intent(FDRAccountDetailActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, R.color.light_red);
                }
            } else if (resCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, resMessage);
            } else {
                failureDialogue(materialDialog, resMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();

            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Supplies a fixed number of pages, 1 or 2, and creates each page's fragment from its position
     * and the instruction type given at construction.
     */
    private class FDRAccountDetailsPagerAdapter extends FragmentPagerAdapter {

        BaseViewPager baseViewPager;
        int count;
        AccountOperationInstructionType operationInstructionType;
        ArrayList<PersonalCustomerModel> personalCustomerModels;
        String accountNumber = "";
        String accountTitle = "";

        /**
         * Single-page constructor; no customer models are needed because there is no instruction
         * page.
         */
        public FDRAccountDetailsPagerAdapter (FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType operationInstructionType, int count, String accountNumber, String accountTitle) {

            super(fm);
            this.baseViewPager = baseViewPager;
            this.count = count;
            this.operationInstructionType = operationInstructionType;
            this.accountNumber = accountNumber;
            this.accountTitle = accountTitle;
        }

        /**
         * Joint constructor; the customer models go to the instruction fragment on page 1.
         */
        public FDRAccountDetailsPagerAdapter (FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType operationInstructionType, int count, String accountNumber, String accountTitle, ArrayList<PersonalCustomerModel> personalCustomerModels) {

            super(fm);
            this.baseViewPager = baseViewPager;
            this.count = count;
            this.operationInstructionType = operationInstructionType;
            this.personalCustomerModels = personalCustomerModels;
            this.accountNumber = accountNumber;
            this.accountTitle = accountTitle;
        }

        @Override
        public Fragment getItem (int position) {

            return getFragmentByOIType(position);
        }

        @Override
        public int getCount () {

            return count;
        }

        /**
         * Joint gives the detail page at 0 and the instruction page at 1; single gives the detail
         * page at 0; other positions get a detail fragment without account data.
         */
        private Fragment getFragmentByOIType (int position) {

            if (operationInstructionType == AccountOperationInstructionType.JOINT) {

                switch (position) {

                    case 0:
                        return new FragmentFDRAccountDetail(accountNumber, accountTitle);

                    case 1:
                        // The instruction fragment receives the pager itself along with the type
                        // and the customers to list.
                        return new FragmentAccountOperationInstruction(baseViewPager, operationInstructionType, personalCustomerModels);

                    default:
                        return new FragmentFDRAccountDetail();
                }
            }
            else if (operationInstructionType == AccountOperationInstructionType.SINGLE) {

                switch (position) {

                    case 0:
                        return new FragmentFDRAccountDetail(accountNumber, accountTitle);

                    default:
                        return new FragmentFDRAccountDetail();
                }
            }

            // Not reached from setAdapter, which builds this adapter only for SINGLE or JOINT.
            return null;
        }
    }
}
