/*
 * Runs the account-detail step of single-customer account opening: a pager fragment reports
 * product, title and initial deposit through the listener callbacks. Creation loads the customer
 * model from its DAO and prepares the photo-ID search request and the fingerprint inputs. Done
 * validates product and deposit, then chains a promo-code widget into fingerprint verification via
 * onActivityResult, and a verified result stores the account-detail request and posts it to the
 * save service. Success stores the response and opens the finish screen; a 408 timeout offers
 * status queries by request ID, bounded by a retry counter, before returning to the dashboard.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequest;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.activities.PersonalCustomerCreationFinishActivity;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountDetails;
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
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.adapters.IFRAccountDetailPagerAdapter;
import net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments.IFRCustomerAccountDetailFragment;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the fragment's listener so the pager's account-detail fragment can push field values
 * and done or cancel clicks here. The fragment's static setButtonEnability is switched from this
 * activity to lock and unlock its button across the asynchronous chain.
 */
public class IFRCustomerAccountDetailActivity extends BaseActivity implements IFRCustomerAccountDetailFragment.OnAccountDetailsFragmentInteractionListener
{


    /**
     * Log tag for the LoggerUtils calls throughout the submission flow.
     */
    private static final String SUB_TAG = IFRCustomerAccountDetailActivity.class.getSimpleName();
    LinearLayout imvLogout;
    BaseViewPager pager;
    IFRAccountDetailPagerAdapter personalAccountDetailsPagerAdapter;
    PersonalCustomerModel personalCustomerModel;
    public static boolean isLastPageSwiped = false;
    Product product;
    /**
     * Set by loadData from the captured photo path, but only when the trimmed path is longer than
     * 20 characters; otherwise empty. Sent as photo_string to fingerprint verification.
     */
    private String customerPhotoStr = "";
    /**
     * Comma-separated enrolled-finger keys with no leading or trailing comma, built in loadData
     * and passed as finger_list.
     */
    private String fingerList = "";
    /**
     * Matching key for fingerprint verification. Live fingerprint data gives personOid with the
     * person OID; every other state gives draftPersonOid with the photo-ID type and number joined
     * by a hyphen.
     */
    private String idType = "";
    private String idNo = "";
    private int NETWORK_REQUEST_COUNT = 0;
    /**
     * Counts failed status queries by request ID over the activity's lifetime. It is only ever
     * incremented, so retries spent after one timeout reduce the budget left for later ones.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * Taken from the promo widget result and stays empty if that result cannot be parsed. It is
     * placed in the meta of the save request.
     */
    private String promoCode = "";
    /**
     * Request code for the promo widget. Fingerprint verification uses the literal 502, so the two
     * must stay distinct for onActivityResult to route correctly.
     */
    private int REQUEST_CODE_PROMO = 1;
    /**
     * Account title and raw initial deposit as the fragment last reported them. The deposit may
     * contain thousands separators, which are stripped before validation and submission.
     */
    String title = "";
    String initialDeposit="";

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ifr_customer_personal_account_detail);
        // Order matters: initializeUI loads personalCustomerModel and builds the pager, and
        // loadData dereferences that model, so swapping the two calls would throw a
        // NullPointerException.
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Prepares what the fingerprint and save requests need later. It stores a photo-ID search
     * request in its DAO, which is read back when the save body is built, and fills
     * customerPhotoStr, idType, idNo and fingerList. The branch depends on the KYC fingerprint
     * data state, compared case-insensitively: live, draft, or anything else, including null or
     * blank.
     */
    private void loadData()
    {
        setTitle(getResources().getString(R.string.lbl_account_opening));
        setSubTitle(AppUtils.getNameByFilter(AppUtils.getLatestNameByFilter(),11));
        PersonalCustomerKYC personalCustomerKYC = personalCustomerModel.getCustomerKYC();
        PersonalCustomerPhotoCapture personalCustomerPhotoCapture = personalCustomerModel.getCustomerPhoto();
        // Photo-ID type, number and issuance date are copied into the search request that the save
        // body later reads from SearchByPhotoIDRequestDAO.
        SearchByPhotoIDRequest photoIdRequest = new SearchByPhotoIDRequest();
        photoIdRequest.setPhotoIDType(personalCustomerModel.getCustomerKYC().getPhotoIDType());
        photoIdRequest.setPhotoIDNumber(personalCustomerModel.getCustomerKYC().getPhotoID());
        photoIdRequest.setPhotoIDIssuanceDate(personalCustomerModel.getCustomerKYC().getPhotoIDIssuance());
        new SearchByPhotoIDRequestDAO().addSearchByPhotoIDRequestInformationToDAO(photoIdRequest);
        // A path with 20 or fewer non-blank characters is treated as absent, and an empty photo
        // string is sent instead.
        if(personalCustomerPhotoCapture != null && personalCustomerPhotoCapture.getPhotoPath() != null && personalCustomerPhotoCapture.getPhotoPath().trim().length() > 20)
        {
            customerPhotoStr = personalCustomerPhotoCapture.getPhotoPath();
        }
        else
        {
            customerPhotoStr = "";
        }
        // Live fingerprint data means the customer already exists, so matching is keyed by the
        // person OID.
        if(personalCustomerKYC != null && personalCustomerKYC.getFpDataState() != null && personalCustomerKYC.getFpDataState().trim().length() > 0 && personalCustomerKYC.getFpDataState().compareToIgnoreCase("live") == 0)
        {
            try
            {
                idType = "personOid";
                idNo = personalCustomerKYC.getPersonOid();

                // Appends a comma after each enrolled entry, then drops the last character:
                // entries x and y give "x,y," and then "x,y". An empty list makes substring(0, -1)
                // throw; the catch reports it in a dialog and fingerList stays empty.
                StringBuilder enrolledFingers = new StringBuilder();
                for(int i =0; i< personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++)
                {
                    enrolledFingers.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }
                fingerList = enrolledFingers.substring(0, enrolledFingers.length() - 1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Openning", "Error: " + e.getMessage());
            }
        }
        else if(personalCustomerKYC != null && personalCustomerKYC.getFpDataState() != null && personalCustomerKYC.getFpDataState().trim().length() > 0 && personalCustomerKYC.getFpDataState().compareToIgnoreCase("draft") == 0)
        {
            try
            {
                // Draft data has no person OID yet, so the key is the photo-ID type and number
                // joined by a hyphen, read from a fresh DAO model. Type T and number 123 give
                // "T-123".
                idType = "draftPersonOid";
                idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoIDType() + "-"
                        + new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();

                // Same join and trailing-comma trim as the live branch, with the same behaviour on
                // an empty list.
                StringBuilder enrolledFingers = new StringBuilder();
                for(int i =0; i< personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++)
                {
                    enrolledFingers.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }
                fingerList = enrolledFingers.substring(0, enrolledFingers.length() - 1);
            }
            catch(Exception e)
            {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Opening", "Error: " + e.getMessage());
            }
        }
        else
        {
            // With no usable fingerprint data state, the key falls back to the draft form. Fingers
            // come from the statuses captured in this session instead of the KYC enrolled list.
            idType = "draftPersonOid";
            idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoIDType() + "-"
                    + new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();

            try
            {
                // Serializes the captured finger details with Gson and parses them back as a
                // JSONObject, so each finger key can be looked up by name.
                JSONObject fingerprintFpStatus = new JSONObject(new GsonBuilder().disableHtmlEscaping().create().toJson(personalCustomerModel.getCustomerFingerPrint().getFpDetails()));
                LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);
                // Appends, with a leading comma, every key in FpDriverUtilities.FINGER_LIST_KEY
                // whose status is ENROLLED, ignoring case. A key missing from the JSON makes
                // getString throw JSONException, which ends the loop with the keys found so far.
                for(int i=0; i<FpDriverUtilities.FINGER_LIST_KEY.length; i++)
                {
                    if(fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[i]).equalsIgnoreCase("ENROLLED"))
                    {
                        fingerList += ("," + FpDriverUtilities.FINGER_LIST_KEY[i]);
                    }
                }
                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
                // Strips the one leading comma, so ",a,c" becomes "a,c"; an empty string is left
                // unchanged.
                if(fingerList.length() > 0 && fingerList.charAt(0) == ',')
                {
                    fingerList = fingerList.substring(1);
                }

                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
            }
            catch (JSONException e)
            {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Openning", "Error: " + e.getMessage());
            }
        }

    }

    /**
     * Wires the header controls. Back clears all stored models except the agent result before
     * going back, and the logout area opens the user profile.
     */
    private void registerUI()
    {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(IFRCustomerAccountDetailActivity.this);
            }
        });

        imvLogout.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                userProfile(view, IFRCustomerAccountDetailActivity.this);
            }
        });
    }

    /**
     * Finds the header and pager views and loads personalCustomerModel before setAdapter, because
     * the adapter is constructed with that model.
     */
    private void initializeUI()
    {
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager_account_detail);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        personalCustomerModel = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();
        setAdapter();
        pager.setOffscreenPageLimit(1);
    }

    @Override
    protected void onStart()
    {
        super.onStart();
    }

    @Override
    protected void onStop()
    {
        super.onStop();
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
    }

    /**
     * Left empty, so the system back press does nothing. The user leaves this screen through the
     * header back control or the fragment's cancel button.
     */
    @Override
    public void onBackPressed()
    {
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    /**
     * The adapter receives the fragment manager, the pager, the SINGLE operation type and the
     * customer model.
     */
    private void setAdapter()
    {
        personalAccountDetailsPagerAdapter = new IFRAccountDetailPagerAdapter(getSupportFragmentManager(), pager, AccountOperationInstructionType.SINGLE, personalCustomerModel);
        pager.setAdapter(personalAccountDetailsPagerAdapter);
    }

    /**
     * Routes the results of the two child screens: 502 is fingerprint verification and
     * REQUEST_CODE_PROMO is the promo widget. Every other combination, including a cancelled
     * result from either screen, re-enables the fragment's button so the user can try again.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == RESULT_OK && requestCode == 502)
        {
            // The verification screen returns a JSON string, and its fpStatus field decides the
            // next step.
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);
            if(fpVerificationResult != null && fpVerificationResult.length() > 0)
            {
                try
                {
                    // Three statuses count as verified and lead to saving:
                    // SCANNED_AND_CLIENT_SIDE_VERIFIED, SCANNED_AND_SERVER_SIDE_VERIFIED and
                    // SCANNED_FOR_SERVER_SIDE_VERIFICATION. Any other status, or an empty or
                    // missing extra, opens the retry dialog. JSON without fpStatus throws, and
                    // only an error dialog is shown.
                    if(new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED"))
                    {
                        saveCasaAccountDetail();
                    }
                    else if(new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED"))
                    {
                        saveCasaAccountDetail();
                    }
                    else if(new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION"))
                    {
                        saveCasaAccountDetail();
                    }
                    else
                    {
                        customerVerificationOnService();
                    }
                }
                catch (JSONException e)
                {
                    e.printStackTrace();
                    AppUtils.showMessagebtnOK(this, "FP VERIFICATION", "Error: " + e.getMessage());
                }
            }
            else
            {
                customerVerificationOnService();
            }
        }
        else if(resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO)
        {
            try
            {
                // Splits the widget result on commas and takes the second field, trimmed, so
                // "promo, X1" yields "X1". A result with no comma, or a null extra, throws; the
                // catch still moves on to fingerprint verification with promoCode unchanged.
                String[] dataString = (data.getStringExtra("WIDGET_COM_DATA_EXTRA")).split(",");
                promoCode = dataString[1].trim();
                requestForFpVerification();
            }
            catch (Exception e)
            {
                e.printStackTrace();
                requestForFpVerification();
            }
        }
        else
        {
            try
            {
                IFRCustomerAccountDetailFragment.setButtonEnability(true);
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }

        }
    }

    /**
     * Launches fingerprint verification with request code 502. The request JSON is concatenated
     * from the fields that loadData filled. The screen configuration passes the account title
     * through AppUtils.getNameByFilter with 11 as the subtitle.
     */
    private void requestForFpVerification()
    {
        Intent intent = new Intent(this, FingerprintVerificationActivity.class);
        LoggerUtils.d(SUB_TAG, fingerList + "::DATA::");
        intent.putExtra("FP_VERIFICATION_KEY", "{\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\"," +
                "\"clientSideSDK\":\"MosphSDK6.3\","  +
                "\"serverSideSDK\":\"GriauleXX.XX.XX\"," +
                "\"photo_string\":\"" + customerPhotoStr + "\"," +
                "\"finger_list\":\"" + fingerList + "\"," +
                "\"idType\":\"" + idType + "\"," +
                "\"idNo\":\"" + idNo + "\"}");
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Account Creation\"," +
                "\"sub_title\":\"" +
                AppUtils.getNameByFilter(title, 11) +
                "\"}");
        startActivityForResult(intent, 502);
    }

    /**
     * Disables the fragment's button, then opens the widget screen, configured as a single
     * promo-code input. Its result comes back to onActivityResult under REQUEST_CODE_PROMO.
     */
    private void requestForPromoCode()
    {
        try
        {
            IFRCustomerAccountDetailFragment.setButtonEnability(false);
            Intent i = new Intent(this, WidgetActivity.class);
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\"," +
                    "\"selectionHint\":\"\"," +
                    "\"selectionValues\":[\"promo\"]," +
                    "\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\"," +
                    "\"inputTextHint\":\"প্রমো কোড নম্বর\"," +
                    "\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"]," +
                    "\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\"," +
                    "\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"]," +
                    "\"widgetType\":\"1\"," +
                    "\"widgetName\":\"promoCode\"}").toString());

            startActivityForResult(i, REQUEST_CODE_PROMO);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * Builds the account-detail request from the fragment's last values and the agent's staff
     * name, stores it in its DAO, then starts the submission, which reads it back from that DAO.
     * Any exception, such as a null product, is only logged, so nothing is submitted and no dialog
     * appears.
     */
    private void saveCasaAccountDetail()
    {
        try
        {
            PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest = new PersonalCustomerAccountDetailRequest();
            PersonalCustomerAccountDetailRequestBody body = new PersonalCustomerAccountDetailRequestBody();
            body.setAccountTtitle(title);
            // Commas are removed, so "1,000" is stored as "1000".
            body.setInitialDeposit(AppUtils.removeComma(initialDeposit));
            body.setProductId(product.getProductId());
            body.setProductType(product.getProductType());
            // The product name comes from the metadata product list. A match with a null name
            // gives "Unknown Product Name!", and no match gives "Invalid Product Name".
            if(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList) != null)
                body.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!" );
            else
                body.setProductName("Invalid Product Name");
            body.setUserName(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());
            personalCustomerAccountDetailRequest.setBody(body);

            new PersonalCustomerAccountDetailRequestDAO().addPersonalCustomerAccountDetailRequestDAO(personalCustomerAccountDetailRequest);

            accountDetailSubmitApiRequestDialog();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }

    }

    /**
     * Passes straight through to the submission call.
     */
    private void accountDetailSubmitApiRequestDialog()
    {
        accountDetailSubmitApiRequests();
    }

    /**
     * Checks in order and stops at the first failure: a non-blank deposit after comma removal, a
     * product with an ID, that ID present in the metadata list, and that list entry allowing
     * opening. A null product stops at isProductInfoFound, so the later checks never see it.
     */
    private boolean isValidForConfirm()
    {
         return AppUtils.removeComma(initialDeposit).trim().length() > 0 && isProductInfoFound()  && isProductEnrolledInSystem(product) && isProductCanBeOpened(product);
    }

    private boolean isProductInfoFound()
    {
        return product != null && product.getProductId() != null;
    }

    /**
     * Matches IDs against MetaDataProvider.productList, ignoring case. A null product, null ID or
     * null list throws inside the try and yields false.
     */
    private boolean isProductEnrolledInSystem(Product scannedProduct)
    {
        try
        {
            for(int productListIndex = 0; productListIndex < MetaDataProvider.productList.size(); productListIndex++)
            {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(productListIndex).getProductId()) == 0)
                {
                    return true;
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Looks at each matching list entry that has a product definition, parses that definition JSON
     * into ProductDefinition with Gson, and returns true for the first whose canOpen is Yes,
     * ignoring case. A matching entry with any other canOpen value is skipped; a parse failure
     * ends the scan with false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct)
    {
        try
        {
            for(int productListIndex = 0; productListIndex < MetaDataProvider.productList.size(); productListIndex++)
            {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(productListIndex).getProductId()) == 0 && MetaDataProvider.productList.get(productListIndex).getProductDefinition() != null)
                {
                    ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(productListIndex).getProductDefinition(), ProductDefinition.class);
                    if (productDefinition != null &&  productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0)
                    {
                        return true;
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Builds the single-holder operating instruction sent with the save request: one mandatory
     * group A with one group and one signature required, holding one mandatory signatory for this
     * customer. The existing-customer flag follows the passed model's KYC customer state, not the
     * fingerprint data state used in loadData. The name and draft key come from a fresh DAO read.
     */
    private AccountOperationInstruction generateAccountOperatingInstructionForSingle(PersonalCustomerModel personalCustomerModel)
    {
        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();
        try
        {
            accountOperatingInstruction.setOperationInstructionType("single");
            accountOperatingInstruction.setCsbAccountNo("");
            accountOperatingInstruction.setMinGroupsRequired(1);
            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<AccountOperationGroup>();
            AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);
            ArrayList<Signatory> signatoryList = new ArrayList<Signatory>();
            PersonalCustomerModel personalCustomer = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();
            Signatory signatoryPersonalCustomer = new Signatory();
            signatoryPersonalCustomer.setName(personalCustomer.getCustomerKYC().getName());

            // A local variable, separate from the idNo field that loadData sets.
            String idNo;
            // A live state gives Y with personOid. Anything else, including a null model or state,
            // gives N with the draft key, such as "T-123" for type T and number 123.
            if(personalCustomerModel != null && personalCustomerModel.getCustomerKYC() != null && personalCustomerModel.getCustomerKYC().getCustomerState() != null && personalCustomerModel.getCustomerKYC().getCustomerState().compareToIgnoreCase("live") == 0)
            {
                signatoryPersonalCustomer.setIsExistingCustomer("Y");
                signatoryPersonalCustomer.setIdType("personOid");
                idNo = personalCustomerModel.getCustomerKYC().getPersonOid();
            }
            else
            {
                signatoryPersonalCustomer.setIsExistingCustomer("N");
                signatoryPersonalCustomer.setIdType("draftPersonOid");
                idNo = personalCustomer.getCustomerKYC().getPhotoIDType() + "-" + personalCustomer.getCustomerKYC().getPhotoID();
            }

            signatoryPersonalCustomer.setIdNo(idNo);
            signatoryPersonalCustomer.setIsSignatureMandatory("Y");
            signatoryList.add(signatoryPersonalCustomer);
            accountOperationGroup.setSignatories(signatoryList);
            accountOperationGroupList.add(accountOperationGroup);
            accountOperatingInstruction.setGroups(accountOperationGroupList);
        }
        catch (Exception ex)
        {
            // An exception leaves a partly filled instruction, which is still returned and
            // submitted.
            ex.printStackTrace();
        }
        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);
        return accountOperatingInstruction;
    }


    /**
     * Shown when fingerprint verification did not report a verified status. The dialog is not
     * cancelable and has no auto-dismiss, so each button dismisses it explicitly. Submit
     * relaunches verification; cancel re-enables the fragment's button and leaves the user on this
     * screen.
     */
    private void customerVerificationOnService()
    {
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
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        requestForFpVerification();
                        dialog.dismiss();
                    }
                }).onNegative(new MaterialDialog.SingleButtonCallback()
        {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
                IFRCustomerAccountDetailFragment.setButtonEnability(true);
            }
        }).show();
    }


    /**
     * Shows a non-cancelable progress dialog and posts the save request. The body combines the
     * stored account-detail request, the agent's role-ID response, the request's role ID, a
     * freshly built operating instruction and the stored photo-ID search request; promoCode goes
     * into the meta.
     */
    private void accountDetailSubmitApiRequests()
    {
        final MaterialDialog materialDialog = new MaterialDialog.Builder(this)
                .contentColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_account_opening))
                .content(getResources().getString(R.string.lbl_submitting_request))
                .show();

        materialDialog.startAnimProgress(10);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
        materialDialog.startAnimProgress(10);
        materialDialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        // Both buttons stay hidden while the call runs. They are restored in onResult or by the
        // failure helpers.
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_CASA_DETAIL_V3,
                CustomerCreationRequestModelCreator.getSaveCASAAccountDetailHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveCASAAccountDetailMeta(promoCode),
                CustomerCreationRequestModelCreator.getSaveCASAAccountDetailBodyV2(new PersonalCustomerAccountDetailRequestDAO().getPersonalCustomerAccountDetailRequestObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        generateAccountOperatingInstructionForSingle(personalCustomerModel),
                        new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject()),
                new IAsyncTaskCallback()
                {
                    @Override
                    public void onResult(String result)
                    {
                        // The result is handled 3000 ms later, on a Handler bound to the looper of
                        // the thread running onResult. The dialog's buttons are restored and
                        // progress is stopped before the response is parsed.
                        new Handler().postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onResult()");
                                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
                                materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                                materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
                                materialDialog.stopAnimProgress();
                                handleSuccessOfAccountDetailApiRequest(materialDialog, result);
                            }
                        }, 3000);

                    }

                    @Override
                    public void onError(String msg, int errorCode)
                    {
                        // Every error re-enables the fragment's button before the code chooses
                        // between the timeout path and a plain error dialog.
                        IFRCustomerAccountDetailFragment.setButtonEnability(true);
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");
                        if (errorCode == 408)
                        {
                            // On timeout, ask whether to query the request status again
                            serviceCallGetByRequestIDRequest(materialDialog);
                        }
                        else
                        {
                            // Errors other than a timeout show the numeric code as the title and
                            // the message as the body. OK closes both this dialog and the progress
                            // dialog.
                            AppUtils.showOkButtonMaterialMessageDialogue(IFRCustomerAccountDetailActivity.this, errorCode + "", msg, new MaterialDialog.SingleButtonCallback()
                            {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                }
                            }, R.color.light_red);
                        }
                    }

                }).execute();

    }

    /**
     * Reads header.responseCode and header.responseMessage from the save response. Code 200 stores
     * the full response, carries its trace ID and hop count forward, and opens the finish screen.
     * Code 401 goes to login. Codes abs_211 to abs_219 show the message with the request ID's last
     * six digits, then return to the dashboard. Any other code, or a body that cannot be parsed,
     * shows the message in red on the same dialog.
     */
    private void handleSuccessOfAccountDetailApiRequest(final MaterialDialog materialDialog, String result)
    {
        try
        {
            JSONObject jsonObject = new JSONObject(result);

            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200"))
            {
                    materialDialog.getContentView().setText(responseMessage);
                    materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                    materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                    materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                    materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
                    CasaAccountCreationResponse casaAccountCreationResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CasaAccountCreationResponse.class);
                    materialDialog.dismiss();
                    // The response must be stored before the trace-ID step, because that step
                    // reads it back from this DAO.
                    new CasaAccountCreationResponseDAO().addCasaAccountCreationResponseDAO(casaAccountCreationResponse);
                setTraceIdAndHopCountInCASAccountCreationResponse();
                    startActivity(this, PersonalCustomerCreationFinishActivity.class);
            }
            else if (responseCode.equalsIgnoreCase("401"))
            {
                gotoLoginPage(materialDialog, this, responseMessage);
            }
            else if (responseCode.equalsIgnoreCase("abs_211")
                    || responseCode.equalsIgnoreCase("abs_212")
                    || responseCode.equalsIgnoreCase("abs_213")
                    || responseCode.equalsIgnoreCase("abs_214")
                    || responseCode.equalsIgnoreCase("abs_215")
                    || responseCode.equalsIgnoreCase("abs_216")
                    || responseCode.equalsIgnoreCase("abs_217")
                    || responseCode.equalsIgnoreCase("abs_218")
                    || responseCode.equalsIgnoreCase("abs_219"))
            {
                failureDialogueWithCallBack(materialDialog,
                        responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new View.OnClickListener()
                        {
                            @Override
                            public void onClick(View view)
                            {
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                // Clears stored models except the agent result, then opens the
                                // dashboard through BaseActivity's startActivity with its boolean
                                // flag set.
                                startActivity(IFRCustomerAccountDetailActivity.this, DashBoardActivity.class, true);
                            }
                        });
            }
            else
            {
                // The user stays on this screen with the form intact; OK on the red dialog only
                // dismisses it.
                failureDialogue(materialDialog, responseMessage);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }
        catch (Exception e)
        {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }

    }
    /**
     * Copies the trace ID (empty if null) and the hop count from the stored response header into
     * RequestIDHandler for the next request. If the response or its header is missing, both are
     * reset to empty and 0.
     */
    private void setTraceIdAndHopCountInCASAccountCreationResponse()
    {
        try
        {
            CasaAccountCreationResponse casaAccountCreationResponse = new CasaAccountCreationResponseDAO().getCasaAccountCreationResponse();
            RequestIDHandler.setTraceIDFromPreviousRequest(casaAccountCreationResponse.getHeader().getTraceId() != null ? casaAccountCreationResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(casaAccountCreationResponse.getHeader().getHopCount());
        }
        catch (Exception e)
        {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }

    }

    /**
     * Turns the in-flight dialog into an error message: progress stops, only the positive button
     * stays visible, labelled OK, and the text turns red. The click listener set directly on the
     * button replaces the builder's callbacks, so OK just dismisses.
     */
    public void failureDialogue(MaterialDialog materialDialog, String responseMessage)
    {
        materialDialog.stopAnimProgress();
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                materialDialog.dismiss();
            }
        });
    }

    /**
     * Restyles the dialog the same way as failureDialogue, but OK hands the click to the caller's
     * listener, which is then responsible for dismissing the dialog.
     */
    public void failureDialogueWithCallBack(MaterialDialog materialDialog, String responseMessage, final View.OnClickListener onClickListener)
    {
        materialDialog.stopAnimProgress();
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getContentView().setText(responseMessage);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Prompts for a status query after a timeout. Try again posts a get-by-request-ID call with
     * progress shown on this prompt and passes the prompt to the result handlers. Contact shows
     * the request ID's last six digits; its OK clears stored models except the agent result, opens
     * the dashboard and finishes.
     */
    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog)
    {
        // The submit dialog is dismissed here; the result handlers work on the retry prompt.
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
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(IFRCustomerAccountDetailActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                        new IAsyncTaskCallback()
                        {
                            @Override
                            public void onResult(String result)
                            {
                                handleSuccessOfGetRequestByRequestID(result, dialog);
                            }

                            @Override
                            public void onError(String msg, int errorCode)
                            {
                                handleFailureOfGetRequestByRequestID(dialog);
                            }
                        }).execute();

            }
        });
        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(IFRCustomerAccountDetailActivity.this, IFRCustomerAccountDetailActivity.this.getResources().getString(R.string.lbl_network_time_out), IFRCustomerAccountDetailActivity.this.getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which)
                    {
                        dialog.dismiss();
                        materialDialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        Intent intent = new Intent(IFRCustomerAccountDetailActivity.this, DashBoardActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }, R.color.light_red);
            }
        });
    }

    /**
     * The status service wraps the original response under body.responseJson, so code, message and
     * inner JSON are read from there. A 200 whose inner JSON parses as CasaAccountCreationResponse
     * goes through the normal save handler, which uses the prompt as its progress dialog. A 200
     * that does not parse shows the helpdesk message.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, final MaterialDialog materialDialog)
    {
        try
        {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200"))
            {
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, CasaAccountCreationResponse.class.getSimpleName()) != null)
                {
                    handleSuccessOfAccountDetailApiRequest(materialDialog, restl);
                }
                else
                {
                    AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which)
                        {
                            dialog.dismiss();
                            materialDialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(IFRCustomerAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
                }
            }
            else if (resCode.equalsIgnoreCase("401"))
            {
                gotoLoginPage(materialDialog, this, resCode);
            }
            else
            {
                failureDialogue(materialDialog, resMessage);
            }
        }
        catch (JSONException e)
        {
            e.printStackTrace();
            // A malformed status response counts as a failed attempt and uses up one retry.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Pre-increments the shared counter and compares it with
     * GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID. If the
     * maximum were 2, failures one and two would reopen the prompt and the third would show the
     * helpdesk message. The counter is never reset here, so the budget covers every timeout in
     * this activity.
     */
    private void handleFailureOfGetRequestByRequestID(final MaterialDialog materialDialog)
    {
        if(++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID)
        {
            materialDialog.dismiss();
            // The prompt is dismissed and then passed on; serviceCallGetByRequestIDRequest
            // dismisses it again and builds a fresh one.
            serviceCallGetByRequestIDRequest(materialDialog);
        }
        else
        {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback()
            {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which)
                {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();
                    Intent intent = new Intent(IFRCustomerAccountDetailActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, R.color.light_red);
        }
    }


    /**
     * Called by the fragment with its current inputs. These fields are the only source for
     * validation and for the saved request, so they hold whatever was reported last.
     */
    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit)
    {
        this.product = product;
        this.title = title;
        this.initialDeposit = initialDeposit;
    }

    /**
     * Validates first, then checks the deposit against the product's limit in
     * StaticData.initialDepositLimitJSON under the individual account key. A valid deposit leads
     * to the promo step, and an invalid one shows the minimum amount. If the lookup throws, as
     * JSONObject.get does for a product ID with no entry, validation is rerun; because it already
     * passed, the flow goes to the promo step without the deposit check.
     */
    @Override
    public void onDoneButtonClicked(View v)
    {
        if(isValidForConfirm())
        {
            try
            {
                String acctype;
                String minimumInitialDepositAmount;
                if (new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accindividual).toString()).get(product.getProductId()).toString() != null)
                {
                    acctype = ApplicationConstants.accindividual;
                    minimumInitialDepositAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accindividual).toString()).get(product.getProductId()).toString();
                }
                else
                {
                    acctype = ApplicationConstants.accindividual;
                    minimumInitialDepositAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accindividual).toString()).get(product.getProductId()).toString();
                }

                // AppUtils.isValidInitialDeposit decides from the product, the account type and
                // the raw deposit string. minimumInitialDepositAmount is used only for the alert
                // text.
                if(AppUtils.isValidInitialDeposit(product, acctype, initialDeposit))
                {
                    requestForPromoCode();
                }
                else
                {
                    messageForInitialDepositAlert(minimumInitialDepositAmount);
                }
            }
            catch (Exception ex)
            {
                ex.printStackTrace();
                if(isValidForConfirm())
                {
                    requestForPromoCode();
                }
                else
                {
                    alertForCheckForValidation();
                }
            }



        }
        else
        {
            alertForCheckForValidation();
        }
    }

    /**
     * Places the minimum amount between two resource strings, separated by spaces; OK only
     * dismisses.
     */
    private void messageForInitialDepositAlert(String minimumInitialDepositAmount)
    {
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
                .onPositive(new MaterialDialog.SingleButtonCallback()
                {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                })
                .show();
    }

    /**
     * Reports the first failing reason in order: product not in the metadata list, product not
     * openable, or otherwise a generic request to fill in all fields, which covers a blank
     * deposit. A null product lands in the first case, because the enrollment check catches the
     * exception and returns false.
     */
    private void alertForCheckForValidation()
    {
        if (! isProductEnrolledInSystem(product))
        {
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
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else if(! isProductCanBeOpened(product))
        {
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
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
        else
        {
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
                    .onPositive(new MaterialDialog.SingleButtonCallback()
                    {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    })
                    .show();
        }
    }

    /**
     * Delegates to BaseActivity.cancelOperation with this activity.
     */
    @Override
    public void onCancelButtonClicked(View v)
    {
        cancelOperation(this);
    }

}
