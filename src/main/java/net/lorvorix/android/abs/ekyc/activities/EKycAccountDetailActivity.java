/*
 * Runs the last step of opening an account from an e-KYC customer. It shows a one-page account
 * detail form and checks the chosen product before anything is sent. It then chains a promo-code
 * prompt, a fingerprint check and a confirmation dialog, and only after those does it send the
 * save request. The customer model is read from a DAO when the screen is built, and the
 * fingerprint request fields are derived from it once at creation. The form fragment pushes
 * product, title and deposit back through the listener callback, and those values feed both
 * validation and the saved request body. Child screens report back through onActivityResult, keyed
 * by request codes 1 and 502, and a 408 on submission switches to a look-up by request ID with a
 * bounded retry count.
 */
package net.lorvorix.android.abs.ekyc.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.Nominee;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerAccountDetailRequest;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerAccountDetailRequestBody;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerAccountDetailRequestDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.ekyc.fragments.FragmentEKYCAccountDetails;
import net.lorvorix.android.abs.ekyc.models.EKycData;
import net.lorvorix.android.abs.home.activities.DashBoardActivity;
import net.lorvorix.android.abs.home.models.AccountOperationGroup;
import net.lorvorix.android.abs.home.models.AccountOperationInstruction;
import net.lorvorix.android.abs.home.models.GetByRequestIDRequestCreator;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.ProductDefinition;
import net.lorvorix.android.abs.home.models.Signatory;
import net.lorvorix.android.abs.home.utils.GenericResponseHandlerUtil;
import net.lorvorix.android.abs.home.utils.HomeApiUrl;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the form fragment's listener, so the fragment's field values and its Done and Cancel
 * buttons all route into this activity.
 */
public class EKycAccountDetailActivity extends BaseActivity implements FragmentEKYCAccountDetails.OnAccountDetailsFragmentInteractionListener {
    private static final String SUB_TAG = EKycAccountDetailActivity.class.getSimpleName() ;
    BaseViewPager pager ;
    /**
     * Loaded from PersonalCustomerModelDAO in initializeUI, then read by loadData, the pager
     * adapter and the request builders, so it must be set before loadData runs.
     */
    PersonalCustomerModel personalCustomerModel;
    PersonalAccountDetailsPagerAdapter personalAccountDetailsPagerAdapter;
    public static boolean isLastPageSwiped = false;
    LinearLayout imvLogout;
    Product product;
    /**
     * Fingerprint request inputs derived once in loadData. Each stays empty if the branch that
     * fills it fails, and all are inserted as they are into the JSON handed to the fingerprint
     * screen.
     */
    private String customerPhotoStr = "", fingerList = "", idType = "", idNo = "";
    private int NETWORK_REQUEST_COUNT = 0 ;
    /**
     * Counts failed look-ups by request ID. It is only ever incremented, so the limit applies
     * across all retries made from one instance of this screen.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0 ;
    /**
     * Stays empty unless the promo widget returns a value, and is sent in the meta of the save
     * request either way.
     */
    private String promoCode = "";
    /**
     * Request code for the promo widget. Fingerprint verification uses 502, and onActivityResult
     * tells the two child screens apart by these codes.
     */
    private int REQUEST_CODE_PROMO = 1;

    /**
     * Title and deposit hold whatever the form fragment last reported through
     * onAccountDetailsFragmentListener. The deposit may carry thousands separators, which are
     * removed before checking and saving.
     */
    String title = "";
    String initialDeposit = "";
    public static int accountDetailNetworkCall = 0 ;

    /**
     * Built in saveData just before submission and passed into the request body.
     */
    EKycData eKycData;

    /**
     * The order of calls matters: initializeUI loads the customer model and the header views, and
     * loadData and registerUI both dereference them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_accountcreation_account_detail);
        initializeUI();
        loadData();
        registerUI();
    }


    /**
     * Derives the identity and finger list sent to the fingerprint screen. Live KYC data is
     * identified by the person OID. Draft data and the fallback branch use the photo ID type and
     * number joined with a hyphen, so type NID with number 123 gives NID-123. Any failure shows an
     * error dialog but leaves the screen open with whatever fields were already set.
     */
    private void loadData() {
        setTitle(getString(R.string.lbl_title_e_kyc_new_account));

        PersonalCustomerKYC personalCustomerKYC = personalCustomerModel.getCustomerKYC();

        PersonalCustomerPhotoCapture personalCustomerPhotoCapture = personalCustomerModel.getCustomerPhoto();
        // A photo path counts only when its trimmed length exceeds 20 characters. Shorter or
        // missing paths send an empty photo string.
        if (personalCustomerPhotoCapture != null && personalCustomerPhotoCapture.getPhotoPath() != null && personalCustomerPhotoCapture.getPhotoPath().trim().length() > 20) {
            customerPhotoStr = personalCustomerPhotoCapture.getPhotoPath();
        } else {
            customerPhotoStr = "";
        }
        // The data state is compared case-insensitively with live and draft. Any other value, or a
        // null KYC object, falls through to the last branch.
        if (personalCustomerKYC != null && personalCustomerKYC.getFpDataState() != null && personalCustomerKYC.getFpDataState().trim().length() > 0 && personalCustomerKYC.getFpDataState().compareToIgnoreCase("live") == 0) {
            try {
                idType = "personOid";
                idNo = personalCustomerKYC.getPersonOid();
                // Joins enrolled fingers with a comma after each one, then drops the last
                // character, so entries L1 and R1 build "L1,R1," and end as "L1,R1". An empty list
                // makes substring(0, -1) throw, and the catch turns that into an error dialog.
                StringBuilder fList = new StringBuilder();
                for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
                    fList.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }
                fingerList = fList.substring(0, fList.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Openning", "Error: " + e.getMessage());
            }
        } else if (personalCustomerKYC != null && personalCustomerKYC.getFpDataState() != null && personalCustomerKYC.getFpDataState().trim().length() > 0 && personalCustomerKYC.getFpDataState().compareToIgnoreCase("draft") == 0) {
            try {

                // Uses the same joining as the live branch, but the ID is read from a fresh DAO
                // lookup rather than from personalCustomerModel.
                idType = "draftPersonOid";
                idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoIDType() + "-" + new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();
                StringBuilder enrolledFingers = new StringBuilder();

                for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
                    enrolledFingers.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }
                fingerList = enrolledFingers.substring(0, enrolledFingers.length() - 1);
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Opening", "Error: " + e.getMessage());
            }
        } else {
            // The ID is set before the try block, so it survives a JSON failure. Enrolled fingers
            // come from the fingerprint capture details here, not from the KYC list.
            idType = "draftPersonOid";
            idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoIDType() + "-" + new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();
            try {
                // Serializes the capture details to JSON so each finger key can be read by name.
                // getString throws if a key from FINGER_LIST_KEY is absent, which aborts the loop
                // and shows an error.
                JSONObject fingerprintFpStatus = new JSONObject(new GsonBuilder().disableHtmlEscaping().create().toJson(personalCustomerModel.getCustomerFingerPrint().getFpDetails()));
                LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);
                for (int i = 0; i < FpDriverUtilities.FINGER_LIST_KEY.length; i++) {
                    if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[i]).equalsIgnoreCase("ENROLLED")) {
                        // Each match is prefixed with a comma, so two enrolled keys K1 and K2 give
                        // ",K1,K2". The leading comma is stripped below, leaving "K1,K2".
                        fingerList = fingerList + "," + FpDriverUtilities.FINGER_LIST_KEY[i];
                    }
                }
                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
                if (fingerList.length() > 0 && fingerList.charAt(0) == ',') {
                    fingerList = fingerList.substring(1);
                }
                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Openning", "Error: " + e.getMessage());
            }
        }
    }

    /**
     * The header back button is the only back path, because onBackPressed does nothing. It clears
     * the stored models, all but the agent result, before leaving.
     */
    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(EKycAccountDetailActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, EKycAccountDetailActivity.this);
            }
        });
    }

    /**
     * Finds the header and pager views and loads the customer model before creating the adapter,
     * because the adapter hands that model to the form fragment.
     */
    private void initializeUI() {
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager_account_detail);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        personalCustomerModel = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();
        LoggerUtils.bigD("READ-ONLY", personalCustomerModel.toString());
        setAdapter();
        pager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onStart() {
        super.onStart();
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
     * Left empty, so the system back key does nothing here. Leaving goes through the header back
     * button or the form's cancel button.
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
     * The adapter builds the single-signatory form fragment with this pager and the customer model
     * loaded in initializeUI.
     */
    private void setAdapter() {
        personalAccountDetailsPagerAdapter = new PersonalAccountDetailsPagerAdapter(getSupportFragmentManager(), pager, AccountOperationInstructionType.SINGLE, personalCustomerModel);
        pager.setAdapter(personalAccountDetailsPagerAdapter);
    }

    /**
     * Handles both child screens: code 502 returns the fingerprint result, and REQUEST_CODE_PROMO
     * returns the promo widget data. Results other than RESULT_OK are ignored, so cancelling
     * either screen simply returns to the form.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 502) {
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG,"fpVerificationResult: "+fpVerificationResult);
            // Three scan statuses count as verified and go on to saving. Any other status, or an
            // empty or missing result, opens the dialog that offers another scan. A result that is
            // not JSON, or has no fpStatus, shows an error instead.
            if (fpVerificationResult != null && fpVerificationResult.length() > 0){
                try{
                    if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")){
                        saveCasaAccountDetail();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")){
                        saveCasaAccountDetail();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")){
                        saveCasaAccountDetail();
                    } else{
                        customerVerificationOnService();
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                    AppUtils.showMessagebtnOK(this, "FP VERIFICATION", "Error: "+e.getMessage());
                }
            } else{
                customerVerificationOnService();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
            try{
                // Takes the text after the first comma of the widget's reply and trims it, so
                // "promo, ABC1" yields "ABC1". If the reply is missing or has no comma, the
                // exception path still moves on to fingerprint verification and leaves promoCode
                // unchanged.
                promoCode = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",")[1].trim();
                requestForFpVerification();
            } catch (Exception e){
                e.printStackTrace();
                requestForFpVerification();
            }
        }
    }

    /**
     * Launches the fingerprint screen with request code 502, which onActivityResult watches for.
     * The match settings and the identity fields from loadData are joined into one JSON string.
     * The sub-title is derived from the account title through AppUtils.getNameByFilter.
     */
    private void requestForFpVerification(){
        Intent intent = new Intent(this, FingerprintVerificationActivity.class);
        LoggerUtils.d(SUB_TAG, fingerList + "::DATA::");
        intent.putExtra("FP_VERIFICATION_KEY", "{\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\",\"clientSideSDK\":\"MosphSDK6.3\",\"serverSideSDK\":\"GriauleXX.XX.XX\",\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\",\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}");
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Account Creation\",\"sub_title\":\"" + AppUtils.getNameByFilter(title, 11) + "\"}");
        startActivityForResult(intent, 502);
    }

    /**
     * Opens the generic input widget set up for a single promo code entry, with a length and
     * character pattern, and waits for it under REQUEST_CODE_PROMO. If building the JSON fails,
     * the exception is only logged and the flow stops here.
     */
    private void requestForPromoCode(){
        try {
            Intent i = new Intent(this, WidgetActivity.class);
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds the account detail request from the form values and the agent name, stores it in its
     * DAO, then asks for confirmation. accountDetailSubmitApiRequests later reads the request back
     * from that DAO. Any exception, such as a null product, is only logged, so no confirmation
     * dialog appears.
     */
    private void saveCasaAccountDetail(){
        try {
            PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest = new PersonalCustomerAccountDetailRequest();
            PersonalCustomerAccountDetailRequestBody body = new PersonalCustomerAccountDetailRequestBody();
            body.setAccountTtitle(title);
            body.setInitialDeposit(AppUtils.removeComma(initialDeposit));
            body.setProductId(product.getProductId());
            body.setProductType(product.getProductType());
            // Sets the product name with fallbacks. An ID missing from the metadata list gives
            // "Invalid Product Name", and a found product with a null name gives "Unknown Product
            // Name!".
            if (ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList) != null) {
                body.setProductName(
                        ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ?
                                ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() :
                                "Unknown Product Name!"
                );
            } else {
                body.setProductName("Invalid Product Name");
            }

            // Needs the stored role-enquiry response. If that response or its body is absent, the
            // call throws and the catch below ends the save.
            body.setUserName(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());
            personalCustomerAccountDetailRequest.setBody(body);

            new PersonalCustomerAccountDetailRequestDAO().addPersonalCustomerAccountDetailRequestDAO(personalCustomerAccountDetailRequest);
            accountDetailSubmitApiRequestDialog();
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * autoDismiss is off, so the same dialog stays on screen and is reused as the progress and
     * result view during submission. cancelable is also off, so touching outside does not close
     * it.
     */
    private void accountDetailSubmitApiRequestDialog() {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_account_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_saving_account_detail_confirmation))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        accountDetailSubmitApiRequests(dialog);
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequestDialog()::onClick()::SUBMIT");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequestDialog()::onClick()::CANCEL");
                    }
                })
                .show();
    }

    /**
     * All four checks must pass before the promo prompt opens. The deposit is checked after comma
     * removal, so "1,000" becomes "1000". The && chain short-circuits, so a null product stops at
     * isProductInfoFound before the lookups run.
     */
    private boolean isValidForConfirm() {
        return AppUtils.removeComma(initialDeposit).trim().length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product);
    }

    private boolean isProductInfoFound() {
        return (product != null) && (product.getProductId() != null);
    }

    /**
     * Matches the ID case-insensitively against the metadata product list. An empty list returns
     * false. A null list, null product or null ID throws inside the try, and the catch also
     * returns false.
     */
    private boolean isProductEnrolledInSystem(Product scannedProduct) {
        try {
            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
                    return true;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Parses each matching entry's product definition JSON with Gson and returns true at the first
     * one whose canOpen equals Yes, in any case. A matching entry without a definition, or with
     * another value, does not end the search. A parse error returns false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        try {
            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
                    if (MetaDataProvider.productList.get(i).getProductDefinition() != null) {
                        ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);
                        if (productDefinition != null && productDefinition.getCanOpen() != null) {
                            if (productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return false;
    }

    /**
     * Builds an instruction with one mandatory group, one required signature and the customer as
     * the only signatory. Live customers are marked existing and identified by person OID. Anyone
     * else is a draft, identified by photo ID type and number joined with a hyphen. Unlike
     * loadData, this checks the customer state, not the fingerprint data state. Exceptions are
     * logged and the fields set so far are still returned.
     */
    private AccountOperationInstruction generateAccountOperatingInstructionForSingle(PersonalCustomerModel personalCustomerModel) {
        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();
        try {
            accountOperatingInstruction.setOperationInstructionType("single");
            accountOperatingInstruction.setCsbAccountNo("");
            accountOperatingInstruction.setMinGroupsRequired(1);

            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();
            AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);

            ArrayList<Signatory> signatoryList = new ArrayList<>();
            Signatory signatoryPersonalCustomer = new Signatory();

            signatoryPersonalCustomer.setName(personalCustomerModel.getCustomerKYC().getName());
            String idNo = "";
            if (personalCustomerModel.getCustomerKYC() != null &&
                    personalCustomerModel.getCustomerKYC().getCustomerState() != null &&
                    personalCustomerModel.getCustomerKYC().getCustomerState().compareToIgnoreCase("live") == 0) {
                signatoryPersonalCustomer.setIsExistingCustomer("Y");
                signatoryPersonalCustomer.setIdType("personOid");
                idNo = personalCustomerModel.getCustomerKYC().getPersonOid();
            } else {
                signatoryPersonalCustomer.setIsExistingCustomer("N");
                signatoryPersonalCustomer.setIdType("draftPersonOid");
                idNo = personalCustomerModel.getCustomerKYC().getPhotoIDType() + "-" + personalCustomerModel.getCustomerKYC().getPhotoID();
            }
            signatoryPersonalCustomer.setIdNo(idNo);
            signatoryPersonalCustomer.setIsSignatureMandatory("Y");
            signatoryList.add(signatoryPersonalCustomer);

            accountOperationGroup.setSignatories(signatoryList);
            accountOperationGroupList.add(accountOperationGroup);

            accountOperatingInstruction.setGroups(accountOperationGroupList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);
        return accountOperatingInstruction;
    }

    /**
     * Shown when the fingerprint result is not one of the accepted statuses. Submit relaunches the
     * scan, and Cancel closes the dialog and leaves the form as it is.
     */
    private void customerVerificationOnService(){
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_fp_verification))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_dial_fp_verification_fail))
                .contentColor(getResources().getColor(R.color.gray_high))
                .positiveText(getResources().getString(R.string.lbl_submit))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .negativeText(getResources().getString(R.string.lbl_cancel))
                .negativeColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestForFpVerification();
                        dialog.dismiss();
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
     * saveData runs first because the eKycData it builds is part of the request body. The dialog's
     * buttons are hidden while the call runs, so the request cannot be submitted twice. The body
     * combines the stored account detail request, the agent's role data, the single-signatory
     * instruction and the photo ID search fields.
     */
    private void accountDetailSubmitApiRequests(MaterialDialog mDialog) {
        saveData();
        try {
            mDialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
            mDialog.startAnimProgress(10);
            mDialog.setContent(getResources().getString(R.string.lbl_submitting_request));
            mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
            mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

            // Copies the customer's photo ID type, number and issuance date into a search object,
            // which becomes part of the save body.
            SearchByPhotoIDRequest searchByPhotoIDRequest = new SearchByPhotoIDRequest();
            searchByPhotoIDRequest.setPhotoIDType(personalCustomerModel.getCustomerKYC().getPhotoIDType());
            searchByPhotoIDRequest.setPhotoIDNumber(personalCustomerModel.getCustomerKYC().getPhotoID());
            searchByPhotoIDRequest.setPhotoIDIssuanceDate(personalCustomerModel.getCustomerKYC().getPhotoIDIssuance());

            new AppUtils.AsyncTaskApiCall(
                    CustomerCreationURLS.URL_SAVE_CASA_DETAIL_EKYC,
                    CustomerCreationRequestModelCreator.getSaveCASAAccountDetailHeaderV2EKYC(this),
                    CustomerCreationRequestModelCreator._getSaveCASAAccountDetailMeta(promoCode),
                    CustomerCreationRequestModelCreator._getSaveCASAAccountDetailBodyV2(
                            new PersonalCustomerAccountDetailRequestDAO().getPersonalCustomerAccountDetailRequestObject(),
                            new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                            new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                            generateAccountOperatingInstructionForSingle(personalCustomerModel),
                            searchByPhotoIDRequest, eKycData),
                    new IAsyncTaskCallback() {
                        @Override
                        public void onResult(String result) {
                            // Handling waits 3000 ms. The buttons are restored before the response
                            // is parsed, and handleSuccessOfAccountDetailApiRequest then hides or
                            // relabels them to fit the outcome.
                            new Handler().postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onResult()");
                                    mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                    mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
                                    mDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                    mDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                    mDialog.stopAnimProgress();
                                    handleSuccessOfAccountDetailApiRequest(mDialog, result);
                                }
                            }, 3000);
                        }

                        @Override
                        public void onError(String msg, int errorCode) {
                            LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");
                            // HTTP 408 is a request timeout, so the flow does not resend; it asks
                            // for the stored response by request ID instead. Any other error shows
                            // its code and message, and OK closes both dialogs.
                            if (errorCode == 408) {
                                serviceCallGetByRequestIDRequest(mDialog);
                            } else {
                                AppUtils.showOkButtonMaterialMessageDialogue(EKycAccountDetailActivity.this, "" + errorCode, msg, new MaterialDialog.SingleButtonCallback() {
                                            @Override
                                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                                dialog.dismiss();
                                                mDialog.dismiss();
                                            }
                                        },
                                        R.color.light_red
                                );
                            }
                        }
                    }
            ).execute();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies both parents' names, both addresses, the profession and a single nominee from the KYC
     * data into a fresh EKycData. The nominee always gets share 100 and serial 1. A failure is
     * only logged and leaves eKycData partly filled.
     */
    private void saveData() {
        try {
            Nominee nominee = new Nominee();
            eKycData = new EKycData();
            eKycData.setFatherName(personalCustomerModel.getCustomerKYC().getFathersName());
            eKycData.setMotherName(personalCustomerModel.getCustomerKYC().getMothersName());
            eKycData.setPermanentaddress(personalCustomerModel.getCustomerKYC().getPermanentGeoAddress());
            eKycData.setPresentaddress(personalCustomerModel.getCustomerKYC().getPresentGeoAddress());
            eKycData.setProfession(personalCustomerModel.getCustomerKYC().getProfession());
            nominee.setNomineeName(personalCustomerModel.getCustomerKYC().getNominee());
            nominee.setNomRelation(personalCustomerModel.getCustomerKYC().getNomineeRelation());
            nominee.setSharePercent("100");
            nominee.setSlno("1");
            eKycData.setNomineeJson(nominee);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Acts on the header's responseCode. 200 stores the parsed response and moves to the finish
     * screen, and 401 sends the user to login. abs_211 to abs_219 show the message with the last
     * six digits of the request ID, then clear models and return to the dashboard. Any other code
     * shows the message in the same dialog. Responses recovered by request ID also pass through
     * here.
     */
    private void handleSuccessOfAccountDetailApiRequest(MaterialDialog dialog, String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

                CasaAccountCreationResponse casaAccountCreationResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CasaAccountCreationResponse.class);
                // The response is stored before setTraceIdAndHopCountInCASAccountCreationResponse
                // runs, because that method reads it back from the DAO.
                dialog.dismiss();
                new CasaAccountCreationResponseDAO().addCasaAccountCreationResponseDAO(casaAccountCreationResponse);
                setTraceIdAndHopCountInCASAccountCreationResponse();
                startActivity(this, EKycAccountCreationFinishActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else if (responseCode.equalsIgnoreCase("abs_211") ||
                    responseCode.equalsIgnoreCase("abs_212") ||
                    responseCode.equalsIgnoreCase("abs_213") ||
                    responseCode.equalsIgnoreCase("abs_214") ||
                    responseCode.equalsIgnoreCase("abs_215") ||
                    responseCode.equalsIgnoreCase("abs_216") ||
                    responseCode.equalsIgnoreCase("abs_217") ||
                    responseCode.equalsIgnoreCase("abs_218") ||
                    responseCode.equalsIgnoreCase("abs_219")
            ) {
                failureDialogueWithCallBack(dialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(EKycAccountDetailActivity.this, DashBoardActivity.class, true);
                            }
                        }
                );
            } else {
                failureDialogue(dialog, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());

        }
    }

    /**
     * Copies the stored response's trace ID and hop count into RequestIDHandler for the next
     * request. A null trace ID becomes an empty string, and any failure resets the two to empty
     * and 0.
     */
    private void setTraceIdAndHopCountInCASAccountCreationResponse() {
        try {
            CasaAccountCreationResponse casaAccountCreationResponse = new CasaAccountCreationResponseDAO().getCasaAccountCreationResponse();
            RequestIDHandler.setTraceIDFromPreviousRequest(casaAccountCreationResponse.getHeader().getTraceId() != null ? casaAccountCreationResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(casaAccountCreationResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Turns the progress dialog into an error message: progress stops, only an OK button remains
     * and the text turns red. The listener is set directly on the button and replaces any earlier
     * click handling, so OK only dismisses.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Keeps the failureDialogue layout, but OK runs the supplied listener instead of dismissing,
     * so the caller decides whether and how the dialog closes.
     */
    public void failureDialogueWithCallBack(MaterialDialog dialog, String responseMessage, View.OnClickListener onClickListener) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        dialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Closes the submission dialog and offers to fetch the stored response by request ID. Try
     * again starts the look-up with a progress animation in the same dialog, which stays open
     * because autoDismiss is off. Contact shows the help-desk message with the last six digits of
     * the request ID. After that it clears models and returns to the dashboard, finishing this
     * activity.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        materialDialog.dismiss();
        MaterialDialog dialog = new MaterialDialog.Builder(this)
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
                // The progress runs in this same dialog, and both outcomes go to handlers that
                // reuse it.
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID, GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(EKycAccountDetailActivity.this), GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(), GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfGetRequestByRequestID(result, dialog);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        handleFailureOfGetRequestByRequestID(dialog);
                    }
                }).execute();
            }
        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(EKycAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(EKycAccountDetailActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        },
                        R.color.light_red
                );
            }
        });
    }


    /**
     * The look-up wraps the original reply under body.responseJson, so the inner header is read. A
     * 200 that parses as an account creation response goes to
     * handleSuccessOfAccountDetailApiRequest, as if it had come back directly. A 200 that does not
     * parse shows the time-out message and returns to the dashboard. A JSON error counts as a
     * failed look-up.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String responseJson = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();
            if (resCode.equalsIgnoreCase("200")) {
                if (GenericResponseHandlerUtil.getParsedClassFromFull(responseJson, CasaAccountCreationResponse.class.getSimpleName()) != null) {
                    handleSuccessOfAccountDetailApiRequest(materialDialog, responseJson);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(EKycAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(EKycAccountDetailActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            },
                            R.color.light_red
                    );
                }
            } else if (resCode.equalsIgnoreCase("401")) {
                gotoLoginPage(materialDialog, this, resCode);

            } else {
                failureDialogue(materialDialog, resMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Pre-increments the shared counter before comparing. With a limit of 2, the first two
     * failures reopen the retry dialog. The third shows the time-out message, then clears models
     * and returns to the dashboard.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(EKycAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(EKycAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    },
                    R.color.light_red
            );
        }
    }



    /**
     * Pager adapter with exactly one page. Every position builds the same form fragment, given the
     * pager, instruction type and customer model the adapter was created with.
     */
    public class PersonalAccountDetailsPagerAdapter extends FragmentPagerAdapter {
        private BaseViewPager baseViewPager;
        private AccountOperationInstructionType aoiType;
        PersonalCustomerModel personalCustomerModel;

        public PersonalAccountDetailsPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, PersonalCustomerModel personalCustomerModel) {
            super(fm);
            this.baseViewPager = baseViewPager;
            this.aoiType = aoiType;
            this.personalCustomerModel = personalCustomerModel;
        }

        /**
         * Position 1 never occurs with a count of 1, and both branches return the same fragment in
         * any case.
         */
        @Override
        public Fragment getItem(int position) {
            switch (position) {
                case 1:
                    return new FragmentEKYCAccountDetails(baseViewPager, aoiType, personalCustomerModel);
                default:
                    return new FragmentEKYCAccountDetails(baseViewPager, aoiType, personalCustomerModel);
            }
        }

        @Override
        public int getCount() {
            return 1;
        }
    }

    /**
     * Called by the form fragment to report its current product, title and deposit. These replace
     * the stored values that validation and saving use.
     */
    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit) {
        this.product = product;
        this.title = title;
        this.initialDeposit = initialDeposit;
    }

    /**
     * Valid input starts the chain: promo code, then fingerprint, then confirmation. Invalid input
     * shows the alert that fits the first failed check.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        if (isValidForConfirm()) {
            requestForPromoCode();
        } else {
            alertForCheckForValidation();
        }
    }

    /**
     * Shows the minimum deposit amount between the two parts of the message, and OK is the only
     * way to dismiss it.
     */
    private void messageForInitialDepositAlert(String minimumInitialDepositAmount) {
        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_invalid_initial_deposit_part_1) + " " + minimumInitialDepositAmount + " " + getResources().getString(R.string.lbl_invalid_initial_deposit_part_2))
                .contentColor(getResources().getColor(R.color.gray_high))
                .cancelable(false)
                .positiveText(getResources().getString(R.string.lbl_ok))
                .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Picks the message by running the product checks again in order. An unknown product comes
     * first, and a null product also lands there. A product that cannot be opened comes next.
     * Otherwise the generic enter-all-information alert shows, which also covers an empty deposit.
     */
    private void alertForCheckForValidation(){
        if (!isProductEnrolledInSystem(product)) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_invalid_product))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_yes))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else if (!isProductCanBeOpened(product)) {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_invalid_product_this_product_cant_be_opened))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText("YES")
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        } else {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_dial_enter_all_info))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText(getResources().getString(R.string.lbl_ok))
                    .positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Delegates to cancelOperation from BaseActivity.
     */
    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }
}
