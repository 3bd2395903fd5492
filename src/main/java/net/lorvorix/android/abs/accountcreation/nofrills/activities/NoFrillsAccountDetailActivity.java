/*
 * Runs the no-frills account-opening screen: a one-page pager hosts the details fragment, which
 * reports the chosen product, title and initial deposit back through the listener methods. The
 * done button checks the product against MetaDataProvider.productList and the deposit against
 * StaticData limits. It then collects a promo code from WidgetActivity (REQUEST_CODE_PROMO) and
 * runs fingerprint verification in FingerprintVerificationActivity (request code 502), and both
 * results return through onActivityResult. A verified print stores the request body in a DAO and
 * opens a confirm dialog that sends the save call; a 408 timeout falls back to re-querying by
 * request ID with a bounded retry count. The fingerprint fields come from loadData and the form
 * fields from the listener; both must be set before the save is built.
 */
package net.lorvorix.android.abs.accountcreation.nofrills.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatDelegate;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.nofrills.fragments.FragmentNoFrillsAccountDetails;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.CustomerCreationRequestModelCreator;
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
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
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
 * Receives the fragment's product and form values through
 * OnAccountDetailsFragmentInteractionListener and drives the whole submit sequence from the done
 * button to the finish screen.
 */
public class NoFrillsAccountDetailActivity extends BaseActivity implements FragmentNoFrillsAccountDetails.OnAccountDetailsFragmentInteractionListener {
    /**
     * Tag passed to every LoggerUtils call in this activity.
     */
    private static final String SUB_TAG = NoFrillsAccountDetailActivity.class.getSimpleName();
    LinearLayout imvLogout;
    BaseViewPager pager;
    PersonalAccountDetailsPagerAdapter personalAccountDetailsPagerAdapter;
    public static boolean isLastPageSwiped = false;
    public static int accountDetailNetworkCall = 0;
    /**
     * Customer being opened, read once from PersonalCustomerModelDAO in initializeUI; loadData and
     * the pager adapter both read this same instance.
     */
    PersonalCustomerModel personalCustomerModel;
    /**
     * Null until onAccountDetailsFragmentListener runs; isProductInfoFound guards it before the
     * product checks read its id.
     */
    Product product;
    /**
     * Values placed into the fingerprint request JSON; loadData fills them from one of three
     * sources, and the empty defaults are what get sent when a branch throws before setting them.
     */
    private String customerPhotoStr = "", fingerList = "", idType = "", idNo = "";

    private int NETWORK_REQUEST_COUNT = 0;
    /**
     * Counts failed re-queries by request ID across the activity's lifetime; only
     * handleFailureOfGetRequestByRequestID changes it, and it is never reset here.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * Title and initial deposit as typed in the fragment; the deposit may carry thousands
     * separators, so it is passed through AppUtils.removeComma before any length check or request.
     */
    String title = "";
    String initialDeposit = "";

    /**
     * Promo code taken from the widget result and sent in the save request's meta; it stays empty
     * when the widget returns no second field.
     */
    String promoCode = "";

    /**
     * Request code for the promo widget; fingerprint capture uses 502, and onActivityResult tells
     * the two results apart by these codes.
     */
    private int REQUEST_CODE_PROMO = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Lets the app load vector drawables from resources through the AppCompat compatibility
        // layer.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);
        setContentView(R.layout.activity_no_frills_accountcreation_account_detail);

        // initializeUI must come first because it loads personalCustomerModel, which loadData
        // dereferences; registerUI needs the views that initializeUI finds.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Sets the header texts and picks the id type, id number and finger list for verification from
     * fpDataState: "live" uses the person id, "draft" and any other state use the photo id.
     */
    private void loadData() {
        setTitle(getResources().getString(R.string.lbl_account_opening));
        setSubTitle(AppUtils.getNameByFilter(AppUtils.getLatestNameByFilter(), 11));

        PersonalCustomerKYC personalCustomerKYC = personalCustomerModel.getCustomerKYC();
        PersonalCustomerPhotoCapture personalCustomerPhotoCapture = personalCustomerModel.getCustomerPhoto();

        // A photo path counts only when its trimmed length is over 20 characters; for example, a
        // 15-character path leaves customerPhotoStr empty, so no photo goes into the verification
        // request.
        if (personalCustomerPhotoCapture != null && personalCustomerPhotoCapture.getPhotoPath() != null
                && personalCustomerPhotoCapture.getPhotoPath().trim().length() > 20) {
            customerPhotoStr = personalCustomerPhotoCapture.getPhotoPath();
        } else {
            customerPhotoStr = "";
        }

        // The state match ignores case, so "LIVE" and "Live" also take this branch.
        if (personalCustomerKYC != null && personalCustomerKYC.getFpDataState() != null && personalCustomerKYC.getFpDataState().trim().length() > 0
                && personalCustomerKYC.getFpDataState().compareToIgnoreCase("live") == 0) {

            try {
                idType = "personOid";
                // A live customer is identified by the stored person id rather than by the photo
                // id.
                idNo = personalCustomerKYC.getPersonOid();

                StringBuilder fList = new StringBuilder();

                // The enrolled list is read again on each pass; if it is null, the exception is
                // caught below, a message is shown and fingerList keeps its previous value.
                for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
                    fList.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }

                // Drops the trailing comma. For example, entries a and b build "a,b," and this
                // leaves "a,b". An empty enrolled list leaves the finger list empty.
                fingerList = fList.length() > 0 ? fList.substring(0, fList.length() - 1) : "";
            } catch (Exception e) {
                // An error here leaves idType set but fingerList possibly empty, and the flow
                // still continues to verification later.
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Openning", "Error: " + e.getMessage());
            }

        } else if (personalCustomerKYC != null && personalCustomerKYC.getFpDataState() != null &&
                personalCustomerKYC.getFpDataState().trim().length() > 0 &&
                personalCustomerKYC.getFpDataState().compareToIgnoreCase("draft") == 0) {

            try {
                // A draft customer is keyed as photo id type, a hyphen, then photo id; for example
                // type "NID" and id "123" give "NID-123". Both values are read through fresh DAO
                // model objects rather than personalCustomerModel.
                idType = "draftPersonOid";
                idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().
                        getCustomerKYC().getPhotoIDType() + "-" + new PersonalCustomerModelDAO().
                        getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();

                StringBuilder enrolledFingers = new StringBuilder();

                for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
                    enrolledFingers.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }

                // Same trailing-comma trim as the live branch; an empty enrolled list gives an
                // empty finger list.
                fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Opening", "Error: " + e.getMessage());
            }

        } else {
            // With no usable fpDataState, the customer is still treated as a draft and the fingers
            // are read from the fingerprint capture details instead of the KYC list.
            idType = "draftPersonOid";
            idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().
                    getCustomerKYC().getPhotoIDType() + "-" + new PersonalCustomerModelDAO().
                    getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();

            try {

                // Serializes the fingerprint details with Gson and reparses them as a JSONObject
                // so each finger's status can be fetched by its key name.
                JSONObject fingerprintFpStatus = new JSONObject(new GsonBuilder().disableHtmlEscaping().create().
                        toJson(personalCustomerModel.getCustomerFingerPrint().getFpDetails()));

                LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);


                // Appends ",key" for each finger in FpDriverUtilities.FINGER_LIST_KEY whose status
                // equals "ENROLLED" in any case; a key missing from the JSON makes getString
                // throw, which ends the loop and shows the error.
                for (int i = 0; i < FpDriverUtilities.FINGER_LIST_KEY.length; i++) {
                    if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[i]).equalsIgnoreCase("ENROLLED"))
                        fingerList += "," + FpDriverUtilities.FINGER_LIST_KEY[i];
                }

                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

                // Removes the leading comma that the loop adds before each enrolled finger; for
                // example ",k1,k2" becomes "k1,k2", and an empty list stays empty.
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
     * Attaches the header handlers; the back button clears stored models first so the next screen
     * starts without this customer's data.
     */
    private void registerUI() {

        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Keeps only the agent result, so customer, request and response models saved
                // during this flow are dropped before leaving.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(NoFrillsAccountDetailActivity.this);
            }
        });


        // The logout view opens the user profile actions from the base activity.
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                userProfile(view, NoFrillsAccountDetailActivity.this);
            }
        });
    }

    /**
     * Finds the header and pager views, reads the customer model and installs the single-page
     * adapter.
     */
    private void initializeUI() {
        imvLogout = findViewById(R.id.imvLogoutInNewHeader);
        pager = findViewById(R.id.pager_no_frills_account_detail);
        // imvBackInNewHeader is not declared in this class and is assigned here before registerUI
        // uses it.
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);

        // Read once here; the adapter receives this same reference, so the fragment and this
        // activity see the same model object.
        personalCustomerModel = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();

        setAdapter();
        // Keeps one page on each side of the current one in memory.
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
     * Empty body, so the system back key does nothing here; leaving goes through the header back
     * button or the cancel callback.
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
     * The adapter is always built for a single-signatory account operation.
     */
    private void setAdapter() {
        personalAccountDetailsPagerAdapter = new PersonalAccountDetailsPagerAdapter(getSupportFragmentManager(), pager, AccountOperationInstructionType.SINGLE, personalCustomerModel);
        pager.setAdapter(personalAccountDetailsPagerAdapter);
    }

    /**
     * Dispatches the promo widget and fingerprint results; any other request code, or a result
     * that is not RESULT_OK, only re-enables the done button.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            // Re-enables the done button that requestForPromoCode disabled; a failure here is only
            // logged so the dispatch below still runs.
            FragmentNoFrillsAccountDetails.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The fingerprint activity returns its outcome as a JSON string under the same key used to
        // send the request.
        if (resultCode == Activity.RESULT_OK && requestCode == 502) {
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

            // A missing or empty result counts as unverified and offers a retry through
            // customerVerificationOnService.
            if (fpVerificationResult != null && fpVerificationResult.length() > 0) {

                try {
                    // Each of the three accepted fpStatus values, compared ignoring case, leads to
                    // saving; any other status offers a retry, and a result without fpStatus shows
                    // a JSON error instead.
                    if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                        saveCasaAccountDetail();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                        saveCasaAccountDetail();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                        saveCasaAccountDetail();
                    } else {
                        customerVerificationOnService();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessagebtnOK(this, "FP VERIFICATION", "Error: " + e.getMessage());
                }

            } else {
                customerVerificationOnService();
            }

        } else if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PROMO) {

            // The widget returns comma-separated data whose second field is the promo code; for
            // example "promo, AB12" gives "AB12".
            try {

                String[] dataParts = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                promoCode = dataParts[1].trim();

                // The promo step is always followed by fingerprint verification.
                requestForFpVerification();

            } catch (Exception e) {
                e.printStackTrace();
                // A missing extra or a single-field result still proceeds to verification, keeping
                // promoCode as it was.
                requestForFpVerification();
            }
        }
    }

    /**
     * Launches fingerprint verification with the ids and finger list from loadData; its answer
     * comes back to onActivityResult under request code 502.
     */
    private void requestForFpVerification() {
        Intent intent = new Intent(NoFrillsAccountDetailActivity.this, FingerprintVerificationActivity.class);
        LoggerUtils.d(SUB_TAG, fingerList + "::DATA::");

        // The request JSON is built by string concatenation, so customerPhotoStr, fingerList,
        // idType and idNo are inserted exactly as loadData left them.
        intent.putExtra("FP_VERIFICATION_KEY", "{" +
                "\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\"," +
                "\"clientSideSDK\":\"MosphSDK6.3\"," +
                "\"serverSideSDK\":\"GriauleXX.XX.XX\"," +
                "\"photo_string\":\"" + customerPhotoStr + "\"," +
                "\"finger_list\":" + "\"" + fingerList + "\"," +
                "\"idType\":" + "\"" + idType + "\",\"idNo\":\"" + idNo + "\"" +
                "}");

        // The capture screen subtitle is the account title passed through AppUtils.getNameByFilter
        // with a limit argument of 11.
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Account Creation\",\"sub_title\":\"" + AppUtils.getNameByFilter(title, 11) + "\"}");

        startActivityForResult(intent, 502);
    }

    /**
     * Builds the account-detail body from the fragment's values and product metadata, stores it in
     * the DAO and opens the confirm dialog; any exception, such as a null product, is only logged,
     * so no dialog appears.
     */
    private void saveCasaAccountDetail() {

        try {

            PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest = new PersonalCustomerAccountDetailRequest();
            PersonalCustomerAccountDetailRequestBody body = new PersonalCustomerAccountDetailRequestBody();

            body.setAccountTtitle(title);
            body.setInitialDeposit(AppUtils.removeComma(initialDeposit));
            body.setProductId(product.getProductId());
            body.setProductType(product.getProductType());

            // The product name is looked up by id in MetaDataProvider.productList: a match with a
            // name gives that name, a match without one gives "Unknown Product Name!", and no
            // match gives "Invalid Product Name".
            if (ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList) != null) {
                body.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ?
                        ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!"
                );
            } else {
                body.setProductName("Invalid Product Name");
            }

            // The user name comes from the stored role-enquiry response, so that response must
            // already be in its DAO.
            body.setUserName(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());

            personalCustomerAccountDetailRequest.setBody(body);

            // Stored rather than passed along, because accountDetailSubmitApiRequests reads the
            // body back through a new DAO.
            new PersonalCustomerAccountDetailRequestDAO().addPersonalCustomerAccountDetailRequestDAO(personalCustomerAccountDetailRequest);

            accountDetailSubmitApiRequestDialog();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Confirm dialog that cannot be cancelled or auto-dismissed, so only its buttons close it;
     * Submit keeps it open and turns it into the progress dialog.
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        // Resets the content colour, which a failure on an earlier attempt may
                        // have turned red.
                        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
                        accountDetailSubmitApiRequests(dialog);

                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequestDialog()::onClick()::SUBMIT");
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequestDialog()::onClick()::CANCEL");
                    }
                }).show();
    }

    /**
     * True only when the deposit is non-empty after removing commas and the product is known,
     * listed in the metadata and openable; for example a blank deposit fails at once, whatever the
     * product.
     */
    private boolean isValidForConfirm() {
        boolean ret = false;

        // The order matters: isProductInfoFound rejects a null product before the two list checks
        // read its id.
        if (AppUtils.removeComma(initialDeposit).trim().length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product)) {
            ret = true;
        }

        return ret;
    }

    private boolean isProductInfoFound() {
        return product != null && product.getProductId() != null;
    }

    /**
     * Case-insensitive id match against the metadata product list; a null list, product or id
     * throws inside the try and yields false.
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
        }
        return false;
    }

    /**
     * Finds metadata entries with a matching id, parses each entry's product definition JSON with
     * Gson and returns true only when its canOpen value equals "Yes" ignoring case; non-matching
     * definitions keep the loop going, and any exception yields false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        try {
            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {

                    if (MetaDataProvider.productList.get(i).getProductDefinition() != null) {
                        // The product definition is held as a JSON string in the metadata, so it
                        // is parsed on every check.
                        ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);

                        if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) {
                            return true;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return false;
    }

    /**
     * Builds a one-group, one-signatory operation instruction: group "A" is mandatory and needs
     * one signature from this customer.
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
            // The signatory's name and draft id are read from a fresh DAO model, while the live or
            // draft choice uses the parameter.
            PersonalCustomerModel personalCustomer = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();
            Signatory signatoryPersonalCustomer = new Signatory();
            signatoryPersonalCustomer.setName(personalCustomer.getCustomerKYC().getName());

            String idNo;

            // This choice is made from customerState, whereas loadData chooses by fpDataState, so
            // the two steps can classify the same customer differently.
            if (personalCustomerModel != null && personalCustomerModel.getCustomerKYC() != null && personalCustomerModel.getCustomerKYC().getCustomerState() != null && personalCustomerModel.getCustomerKYC().getCustomerState().compareToIgnoreCase("live") == 0) {
                signatoryPersonalCustomer.setIsExistingCustomer("Y");
                signatoryPersonalCustomer.setIdType("personOid");
                idNo = personalCustomerModel.getCustomerKYC().getPersonOid();
            } else {
                signatoryPersonalCustomer.setIsExistingCustomer("N");
                signatoryPersonalCustomer.setIdType("draftPersonOid");
                // Draft id uses the same "type-id" form as loadData, for example "NID-123".
                idNo = personalCustomer.getCustomerKYC().getPhotoIDType() + "-" + personalCustomer.getCustomerKYC().getPhotoID();
            }

            signatoryPersonalCustomer.setIdNo(idNo);
            signatoryPersonalCustomer.setIsSignatureMandatory("Y");
            signatoryList.add(signatoryPersonalCustomer);
            accountOperationGroup.setSignatories(signatoryList);

            accountOperationGroupList.add(accountOperationGroup);
            accountOperatingInstruction.setGroups(accountOperationGroupList);
        } catch (Exception ex) {
            // An exception leaves the instruction partly filled, and it is still returned and
            // sent.
            ex.printStackTrace();
        }
        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);

        return accountOperatingInstruction;
    }

    /**
     * Shown when verification did not succeed; Submit restarts fingerprint capture, and Cancel
     * closes the dialog and leaves the user on the form.
     */
    private void customerVerificationOnService() {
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        requestForFpVerification();
                        dialog.dismiss();
                    }
                })
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Turns the confirm dialog into a progress display and hides both buttons so the request
     * cannot be sent twice while it runs.
     */
    private void accountDetailSubmitApiRequests(MaterialDialog mDialog) {

        mDialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
        mDialog.startAnimProgress(10);
        mDialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        mDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        mDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // The save call combines the header, meta with promoCode, and a body built from the stored
        // detail request, role response, role id, the generated operation instruction and the
        // stored photo-ID search request.
        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_NO_FRILLS_ACCOUNT,
                CustomerCreationRequestModelCreator.getSaveNOFRILLSAccountDetailHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveNOFrillsAccountDetailMeta(promoCode),
                CustomerCreationRequestModelCreator.getSaveCASAAccountDetailBodyV2(
                        new PersonalCustomerAccountDetailRequestDAO().getPersonalCustomerAccountDetailRequestObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        generateAccountOperatingInstructionForSingle(personalCustomerModel),
                        new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        // The result is handled after a 3000 ms delay posted on a Handler; buttons
                        // are restored first and then the response is parsed.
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
                        }, 3000L);

                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");
                        // Re-enables the done button so the user can retry after any error.
                        FragmentNoFrillsAccountDetails.setButtonEnability(true);
                        // A 408 is treated as a timeout whose outcome is unknown, so the server is
                        // asked by request ID instead of showing an error.
                        if (errorCode == 408) {

                            serviceCallGetByRequestIDRequest(mDialog);

                        } else {

                            // Other errors show the code and message; OK closes this alert and the
                            // progress dialog together.
                            AppUtils.showOkButtonMaterialMessageDialogue(NoFrillsAccountDetailActivity.this,
                                    errorCode + "", msg,
                                    new MaterialDialog.SingleButtonCallback() {
                                        @Override
                                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                            dialog.dismiss();
                                            mDialog.dismiss();
                                        }
                                    }, R.color.light_red);

                        }
                    }
                }).execute();
    }

    /**
     * Acts on header.responseCode of a save response: "200" stores the response and opens the
     * finish screen, "401" returns to login, abs_211 to abs_219 show the request-ID tail and then
     * return to the dashboard, and anything else shows the message. It also serves the re-query
     * path, which passes the inner responseJson.
     */
    private void handleSuccessOfAccountDetailApiRequest(MaterialDialog dialog, String result) {
        FragmentNoFrillsAccountDetails.setButtonEnability(true);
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

                // The full response is parsed with Gson and stored before the dialog closes so the
                // finish activity can read it from the DAO.
                CasaAccountCreationResponse casaAccountCreationResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CasaAccountCreationResponse.class);
                dialog.dismiss();
                new CasaAccountCreationResponseDAO().addCasaAccountCreationResponseDAO(casaAccountCreationResponse);

                // Must follow the DAO store, because it reads the response back from the DAO.
                setTraceIdAndHopCountInCASAccountCreationResponse();

                startActivity(this, NoFrillsAccountCreationFinishActivity.class);

            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else if (
                    responseCode.equalsIgnoreCase("abs_211") ||
                            responseCode.equalsIgnoreCase("abs_212") ||
                            responseCode.equalsIgnoreCase("abs_213") ||
                            responseCode.equalsIgnoreCase("abs_214") ||
                            responseCode.equalsIgnoreCase("abs_215") ||
                            responseCode.equalsIgnoreCase("abs_216") ||
                            responseCode.equalsIgnoreCase("abs_217") ||
                            responseCode.equalsIgnoreCase("abs_218") ||
                            responseCode.equalsIgnoreCase("abs_219")
            ) {
                // The message ends with the last six digits of the request ID so the user can
                // quote it; OK clears stored models and opens the dashboard.
                failureDialogueWithCallBack(dialog, responseMessage + "\n " + this.getString(R.string.lbl_contact_doer_your_request_id) +
                        " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(NoFrillsAccountDetailActivity.this, DashBoardActivity.class, true);

                    }
                });
            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // Parse failures, such as a response without a header, reuse the same dialog to show
            // the exception message.
            failureDialogue(dialog, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Copies the trace id and hop count from the stored save response into RequestIDHandler for
     * the next request; a null trace id becomes "", and any exception resets both to "" and 0.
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
     * Reuses the progress dialog as an error notice: stops the animation, shows only an OK button
     * and turns the text red; OK dismisses it.
     */
    public void failureDialogue(MaterialDialog dialog, String responseMessage) {
        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        // Both buttons are first made visible and enabled, then the negative one is hidden, so
        // only OK remains.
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
     * Shows a separate alert instead of reusing a progress dialog; OK dismisses it.
     */
    public void failureDialogueV2(String responseMessage) {
        AppUtils.showOkButtonMaterialMessageDialog(this, getString(R.string.lbl_alert), responseMessage, new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                dialog.dismiss();
            }
        }, R.color.soft_red);
    }

    /**
     * Same layout as failureDialogue, but OK runs the given listener, which has to dismiss the
     * dialog itself if it should close.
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
     * Closes the submit dialog and asks whether to re-query by request ID or contact the help
     * desk. The retry dialog is passed on to the result handlers.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {

        // The submit dialog is closed here; the retry dialog built below is the one handed to the
        // result handlers.
        materialDialog.dismiss();

        // Positive retries the query by request ID; negative shows the help-desk message and
        // leaves the flow.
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

        // Set after show so it replaces the builder's default; it starts the progress and sends
        // GET_BY_REQUEST_ID, with success going to the response handler and any error counted as a
        // failed attempt.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.startAnimProgress(10);

                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(NoFrillsAccountDetailActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback() {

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

        // Gives up on the request: shows a timeout notice with the last six digits of the request
        // ID, and OK clears stored models, opens the dashboard and finishes this activity.
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();

                AppUtils.showOkButtonMaterialMessageDialogue(NoFrillsAccountDetailActivity.this,
                        NoFrillsAccountDetailActivity.this.getResources().getString(R.string.lbl_network_time_out),
                        NoFrillsAccountDetailActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                dialog.dismiss();
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(NoFrillsAccountDetailActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });
    }

    /**
     * Reads the saved outcome nested under body.responseJson: a "200" with a parsable save
     * response is handled like a direct submit, a "200" without one sends the user to the
     * help-desk notice, and other codes show the message.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);

            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            // Passing only responseJson gives handleSuccessOfAccountDetailApiRequest the same
            // shape as a direct save response.
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200")) {

                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, CasaAccountCreationResponse.class.getSimpleName()) != null) {
                    handleSuccessOfAccountDetailApiRequest(materialDialog, restl);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(NoFrillsAccountDetailActivity.this,
                            NoFrillsAccountDetailActivity.this.getResources().getString(R.string.lbl_network_time_out),
                            NoFrillsAccountDetailActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(NoFrillsAccountDetailActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, R.color.light_red);
                }
            } else {
                failureDialogue(materialDialog, resMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A malformed reply counts toward the retry limit like a network error.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Reopens the retry dialog until the limit is passed; for example with a limit of 3, failures
     * one to three reopen it and the fourth shows the help-desk notice.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {

            // The old dialog is closed because serviceCallGetByRequestIDRequest builds a new one
            // on each attempt.
            materialDialog.dismiss();

            serviceCallGetByRequestIDRequest(materialDialog);
        } else {

            materialDialog.dismiss();

            // Like the other give-up paths, this one clears the stored models before going to the
            // dashboard.
            AppUtils.showOkButtonMaterialMessageDialogue(NoFrillsAccountDetailActivity.this,
                    NoFrillsAccountDetailActivity.this.getResources().getString(R.string.lbl_network_time_out),
                    NoFrillsAccountDetailActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(NoFrillsAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Stores the fragment's latest product, title and deposit; the done button and the save step
     * read these fields later.
     */
    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit) {
        try {
            this.title = title;
            this.initialDeposit = initialDeposit;
            this.product = product;

        } catch (Exception e) {
            e.printStackTrace();
            failureDialogueV2(e.getMessage());
        }
    }

    /**
     * Checks the form, then looks up the minimum deposit for this product under the nofrills entry
     * of StaticData.initialDepositLimitJSON; a valid deposit moves on to the promo step, otherwise
     * the minimum is shown.
     */
    @Override
    public void onDoneButtonClicked(View view) {

        if (isValidForConfirm()) {
            try {

                // Throws when the limits table has no entry for this product id, which leads to
                // the catch below.
                String minimumInitialDepositAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.nofrills).toString()).get(product.getProductId()).toString();

                if (AppUtils.isValidInitialDeposit(product, ApplicationConstants.nofrills, initialDeposit)) {

                    requestForPromoCode();

                } else {
                    messageForInitialDepositAlert(minimumInitialDepositAmount);
                }

            } catch (Exception ex) {
                // If the limit lookup or the deposit check throws, the form is checked again and,
                // when still valid, the promo step runs without the minimum-deposit check.
                ex.printStackTrace();
                if (isValidForConfirm()) {
                    requestForPromoCode();
                } else {
                    alertForCheckForValidation();
                }
            }
        } else {
            alertForCheckForValidation();
        }
    }

    /**
     * Disables the done button until onActivityResult re-enables it, then opens the promo-code
     * widget whose result returns under REQUEST_CODE_PROMO.
     */
    private void requestForPromoCode() {
        try {
            FragmentNoFrillsAccountDetails.setButtonEnability(false);
            Intent i = new Intent(this, WidgetActivity.class);
            // The widget configuration carries display texts, a single "promo" selection, allowed
            // characters and a length pattern of up to 35 characters.
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09aa\u09cd\u09b0\u09ae\u09cb \u0995\u09cb\u09a1 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u09aa\u09cd\u09b0\u09ae\u09cb \u0995\u09cb\u09a1 \u09a8\u09ae\u09cd\u09ac\u09b0\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09aa\u09cd\u09b0\u09ae\u09cb \u0995\u09cb\u09a1 \u09a8\u09ae\u09cd\u09ac\u09b0 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows the required minimum between two message parts; OK only closes the alert.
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
                    public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                        dialog.dismiss();
                    }
                }).show();
    }

    /**
     * Picks the most specific reason: a product not in the metadata, then a product that cannot be
     * opened, otherwise a prompt to fill all fields. A null product makes the enrolment check
     * return false, so it gets the first message.
     */
    private void alertForCheckForValidation() {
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
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();

        } else if (!isProductCanBeOpened(product)) {

            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.lbl_invalid_product_this_product_cant_be_opened))
                    .contentColor(getResources().getColor(R.color.gray_high))
                    .cancelable(false)
                    .positiveText("YES").positiveColor(getResources().getColor(R.color.colorPrimaryLight))
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();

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
                        public void onClick(@NonNull MaterialDialog dialog,
                                            @NonNull DialogAction which) {
                            dialog.dismiss();
                        }
                    }).show();
        }
    }

    @Override
    public void onCancelButtonClicked(View view) {
        // Cancellation is handled by cancelOperation in the base activity.
        cancelOperation(this);
    }

    /**
     * Supplies the pager with its only page, the details fragment, built from the pager, the
     * operation type and the customer model.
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

        @Override
        public Fragment getItem(int position) {
            // Only a default case exists, so every position returns a new details fragment.
            switch (position) {
                default:
                    return new FragmentNoFrillsAccountDetails(baseViewPager, aoiType, personalCustomerModel);
            }
        }

        @Override
        public int getCount() {
            // Reports one page, so the pager never asks for position 1 or beyond.
            return 1;
        }
    }
}
