/*
 * Runs the last screen of opening a single-holder personal account. A pager of account-detail
 * fragments reports the chosen product, title and deposit through the listener callback. On Done
 * the activity checks the product against the metadata product list and the deposit against a
 * limit, then asks for a promo code, then opens fingerprint verification using the identity and
 * finger list prepared in onCreate. After verification it stores the request body and submits it.
 * If the submit times out, the outcome is looked up by request id, with a capped number of
 * retries. Fields set by earlier steps carry all of this state, so the steps must run in that
 * order.
 */
package net.lorvorix.android.abs.accountcreation.personal.activities;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.app.AppCompatDelegate;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.models.SearchByPhotoIDRequestDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.home.utils.CustomerCreationURLS;
import net.lorvorix.android.abs.accountcreation.personal.adapters.PersonalAccountDetailsPagerAdapter;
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
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Serves as the account-detail fragment's listener. Fragment callbacks and activity results move
 * the flow forward, and instance fields carry the data between those asynchronous steps.
 */
public class PersonalAccountDetailActivity extends BaseActivity
        implements FragmentAccountDetails.OnAccountDetailsFragmentInteractionListener {

    /**
     * Log tag used by every LoggerUtils call in this class.
     */
    private static final String SUB_TAG = PersonalAccountDetailActivity.class.getSimpleName();

    LinearLayout imvLogout;
    BaseViewPager pager;

    public static boolean isLastPageSwiped = false;

    PersonalAccountDetailsPagerAdapter personalAccountDetailsPagerAdapter;
    PersonalCustomerModel personalCustomerModel;
    /**
     * Filled once by loadData and inserted verbatim into the fingerprint-verification JSON built
     * by requestForFpVerification. An empty string still produces the key, just with an empty
     * value.
     */
    private String customerPhotoStr = "", fingerList = "", idType = "", idNo = "";

    Product product;

    public static int accountDetailNetworkCall = 0;

    private int NETWORK_REQUEST_COUNT = 0;
    /**
     * Counts failed request-id lookups for the life of this activity instance.
     * handleFailureOfGetRequestByRequestID pre-increments it and compares it with the maximum
     * resend count.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    /**
     * Stays empty unless the promo widget returns a usable value. It is passed to the meta builder
     * of the save request, so an empty code is still sent.
     */
    private String promoCode = "";
    /**
     * Request code for the promo widget. It must differ from 502, the fingerprint request code,
     * because onActivityResult routes on it.
     */
    private int REQUEST_CODE_PROMO = 1;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Lets AppCompat inflate vector drawables from resources on platform versions without
        // native vector support.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        setContentView(R.layout.activity_accountcreation_account_detail);
        initializeUI();
        loadData();
        registerUI();
    }

    /**
     * Prepares the identity (idType, idNo) and the comma-separated enrolled-finger list for
     * verification. The branch depends on the KYC fingerprint data state: "live", "draft", or
     * anything else, including a missing state.
     */
    private void loadData() {

        setTitle(getResources().getString(R.string.lbl_account_opening));
        setSubTitle(AppUtils.getNameByFilter(AppUtils.getLatestNameByFilter(), 11));

        PersonalCustomerKYC personalCustomerKYC = personalCustomerModel.getCustomerKYC();
        PersonalCustomerPhotoCapture personalCustomerPhotoCapture = personalCustomerModel.getCustomerPhoto();

        // Keeps the photo path only if its trimmed length is over 20 characters. A null or short
        // path, for example 15 characters, gives an empty photo string.
        if (personalCustomerPhotoCapture != null && personalCustomerPhotoCapture.getPhotoPath() != null && personalCustomerPhotoCapture.getPhotoPath().trim().length() > 20) {
            customerPhotoStr = personalCustomerPhotoCapture.getPhotoPath();
        } else {
            customerPhotoStr = "";
        }

        // The state is compared without regard to case, so "LIVE" or "Live" also picks the
        // existing-person branch.
        if (personalCustomerKYC != null
                && personalCustomerKYC.getFpDataState() != null
                && personalCustomerKYC.getFpDataState().trim().length() > 0
                && personalCustomerKYC.getFpDataState().compareToIgnoreCase("live") == 0) {

            try {
                // A live customer is identified to the verifier by person oid.
                idType = "personOid";
                idNo = personalCustomerKYC.getPersonOid();

                StringBuilder fList = new StringBuilder();

                // Appends each enrolled finger followed by a comma, then drops the final comma.
                // For ["A","B"], "A,B," becomes "A,B". An empty list gives "".
                for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
                    fList.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }

                fingerList = fList.length() > 0 ? fList.substring(0, fList.length() - 1) : "";

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(PersonalAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
            }

        } else if (personalCustomerKYC != null
                && personalCustomerKYC.getFpDataState() != null
                && personalCustomerKYC.getFpDataState().trim().length() > 0
                && personalCustomerKYC.getFpDataState().compareToIgnoreCase("draft") == 0) {

            try {
                // A draft customer is identified as photo-ID type, a dash, and photo ID, read from
                // a fresh DAO lookup rather than the cached model. For type "NID" and ID "123"
                // this gives "NID-123".
                idType = "draftPersonOid";
                idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoIDType()
                        + "-" + new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();

                StringBuilder enrolledFingers = new StringBuilder();
                for (int i = 0; i < personalCustomerModel.getCustomerKYC().getEnrolledFpList().size(); i++) {
                    enrolledFingers.append(personalCustomerModel.getCustomerKYC().getEnrolledFpList().get(i) + ",");
                }

                fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";

            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(PersonalAccountDetailActivity.this, "Account Opening", "Error: " + e.getMessage());
            }
        } else {
            // With no usable state, the person is treated as a draft. Enrolled fingers then come
            // from the captured fingerprint details, not from a KYC list.
            idType = "draftPersonOid";
            idNo = new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoIDType()
                    + "-" + new PersonalCustomerModelDAO().getPersonalCustomerModelObject().getCustomerKYC().getPhotoID();
            try {
                // Serialises the fingerprint details with Gson and reparses them as a JSONObject,
                // so each finger's status can be read by key name.
                JSONObject fingerprintFpStatus = new JSONObject(new GsonBuilder().disableHtmlEscaping().create().toJson(
                        personalCustomerModel.getCustomerFingerPrint().getFpDetails()));

                LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);


                // Appends every finger key whose status equals "ENROLLED", ignoring case, each
                // with a leading comma. getString throws JSONException on a missing key, which
                // ends the loop and reaches the catch below.
                for (int i = 0; i < FpDriverUtilities.FINGER_LIST_KEY.length; i++) {
                    if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[i]).equalsIgnoreCase("ENROLLED")) {
                        fingerList += "," + FpDriverUtilities.FINGER_LIST_KEY[i];
                    }
                }
                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
                // Removes the leading comma left by the loop, so ",K1,K2" becomes "K1,K2". The
                // length check keeps an empty string from failing on charAt.
                if (fingerList.length() > 0 && fingerList.charAt(0) == ',') {
                    fingerList = fingerList.substring(1);
                }
                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(PersonalAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
            }
        }
    }

    private void registerUI() {
        // imvBackInNewHeader is an inherited field; it is assigned in initializeUI before this
        // runs.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clears every stored model except the agent result before going back, so the flow
                // starts again without this customer's data.
                new ModelContainerDAO().removeAllExceptAgentResult();
                goingBack(PersonalAccountDetailActivity.this);
            }
        });
        imvLogout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The header logout button opens the inherited user-profile handling, anchored to
                // the tapped view.
                userProfile(view, PersonalAccountDetailActivity.this);
            }
        });
    }


    private void initializeUI() {
        imvLogout = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        pager = (BaseViewPager) findViewById(R.id.pager_account_detail);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        // The model must be loaded before setAdapter, because the pager adapter is built with it.
        personalCustomerModel = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();
        setAdapter();
        // Keeps one page on each side of the current page alive, so neighbouring fragments keep
        // their state while swiping.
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
     * Leaves the body empty and does not call super, so the system back key does nothing. The
     * screen is left only through the header back button or the cancel callback.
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
     * The adapter gets the pager itself, the SINGLE operation-instruction type and the customer
     * model, so its fragments see the same model as this activity.
     */
    private void setAdapter() {
        personalAccountDetailsPagerAdapter = new PersonalAccountDetailsPagerAdapter(getSupportFragmentManager(), pager, AccountOperationInstructionType.SINGLE, personalCustomerModel);
        pager.setAdapter(personalAccountDetailsPagerAdapter);
    }


    /**
     * Routes the results of the two child screens. Request code 502 is fingerprint verification
     * and REQUEST_CODE_PROMO is the promo widget. Any other case, including a cancelled child,
     * re-enables the fragment's button that requestForPromoCode disabled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 502) {

            // The verifier returns its JSON result under the same key this activity used to send
            // its input.
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

            if (fpVerificationResult != null && fpVerificationResult.length() > 0) {

                try {
                    // Each of the three scanned-and-verified statuses leads to saving and
                    // submitting the account. Any other status opens the retry dialog. A result
                    // without "fpStatus" throws JSONException and shows an error instead.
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
                    AppUtils.showMessagebtnOK(PersonalAccountDetailActivity.this, "FP VERIFICATION", "Error: " + e.getMessage());
                }

            } else {

                // A null or empty verification result is handled like a failed verification: the
                // user is offered a retry.
                customerVerificationOnService();
            }

        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
            try {
                // The widget returns a comma-separated string, and the second field, trimmed, is
                // the promo code; "promo, ABC12" gives "ABC12". Null data or a missing comma
                // throws, which leaves promoCode unchanged, and verification still starts.
                String dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                String[] dataParts = dataString.split(",");
                promoCode = dataParts[1].trim();
                requestForFpVerification();
            } catch (Exception e) {
                e.printStackTrace();
                requestForFpVerification();
            }

        } else {
            try {
                // The button is re-enabled through a static call, wrapped so that a failure there
                // cannot break result handling.
                FragmentAccountDetails.setButtonEnability(true);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * Starts fingerprint verification with request code 502. The input is a JSON string built by
     * concatenation: a fixed match mode and SDK labels, plus the photo, finger list and identity
     * prepared by loadData.
     */
    private void requestForFpVerification() {

        Intent intent = new Intent(PersonalAccountDetailActivity.this, FingerprintVerificationActivity.class);

        LoggerUtils.d(SUB_TAG, fingerList + "::DATA::");

        intent.putExtra("FP_VERIFICATION_KEY",
                "{\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\",\"clientSideSDK\":\"MosphSDK6.3\",\"serverSideSDK\":\"GriauleXX.XX.XX\"," +
                        "\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\"," +
                        "\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}");

        // The capture screen shows a fixed title. Its subtitle is the account title reported by
        // the fragment, passed through AppUtils.getNameByFilter.
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{" +
                "\"title\":\"Account Creation\"," +
                "\"sub_title\":\"" + AppUtils.getNameByFilter(title, 11) + "\"}");

        startActivityForResult(intent, 502);
    }

    /**
     * Opens the promo-code widget. The fragment's button is disabled first, so Done cannot start a
     * second submission. onActivityResult or the submit callbacks enable it again.
     */
    private void requestForPromoCode() {

        try {

            FragmentAccountDetails.setButtonEnability(false);

            Intent i = new Intent(PersonalAccountDetailActivity.this, WidgetActivity.class);
            // The configuration literal is parsed and re-serialised, so malformed JSON throws here
            // and is caught below. It allows 0 to 35 characters from letters, digits and the
            // listed symbols.
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject(
                    "{" +
                            "\"title\":\"Account Creation\"," +
                            "\"selectionHint\":\"\"," +
                            "\"selectionValues\":[\"promo\"]," +
                            "\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\"," +
                            "\"inputTextHint\":\"প্রমো কোড নম্বর\"," +
                            "\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"]," +
                            "\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\"," +
                            "\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"]," +
                            "\"widgetType\":\"1\"," +
                            "\"widgetName\":\"promoCode\"" +
                            "}")
                    .toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the save request from the fragment-reported title, deposit and product, then stores
     * it in the DAO. accountDetailSubmitApiRequests reads it back from there, so storing must come
     * first. Any exception, such as a null product, skips the submission.
     */
    private void saveCasaAccountDetail() {
        try {

            PersonalCustomerAccountDetailRequest personalCustomerAccountDetailRequest = new PersonalCustomerAccountDetailRequest();
            PersonalCustomerAccountDetailRequestBody body = new PersonalCustomerAccountDetailRequestBody();

            body.setAccountTtitle(title);
            body.setInitialDeposit(AppUtils.removeComma(initialDeposit));
            body.setProductId(product.getProductId());
            body.setProductType(product.getProductType());

            // Looks up the product name in the metadata list. A match with a name uses that name.
            // A match with a null name gives "Unknown Product Name!". No match gives "Invalid
            // Product Name".
            if (ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList) != null)
                body.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null
                        ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!");
            else
                body.setProductName("Invalid Product Name");

            // The user name sent is the agent staff name from the stored role-enquiry response.
            body.setUserName(new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getAgentStaffName());

            personalCustomerAccountDetailRequest.setBody(body);

            new PersonalCustomerAccountDetailRequestDAO().addPersonalCustomerAccountDetailRequestDAO(personalCustomerAccountDetailRequest);

            accountDetailSubmitApiRequestDialog();

        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Thin wrapper so that saving always leads straight into the submit call.
     */
    private void accountDetailSubmitApiRequestDialog() {
        accountDetailSubmitApiRequests();
    }


    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit) {

        this.product = product;
        this.title = title;
        this.initialDeposit = initialDeposit;
    }

    /**
     * Both default to "", so before the fragment reports anything, isValidForConfirm fails because
     * the deposit is empty.
     */
    String title = "", initialDeposit = "";

    @Override
    public void onDoneButtonClicked(View v) {

        if (isValidForConfirm()) {
            try {
                String acctype, minimumInitialDepositAmount;

                // A deposit limit defined for this service point takes precedence, with the
                // service point oid used as the account type. Otherwise the individual-account
                // limit for the product is used.
                String servicePointOid = new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject().getBody().getServicePointOid();
                String servicePointLimit = getDepositLimitOrNull(servicePointOid, product.getProductId());
                if (servicePointLimit != null) {
                    acctype = servicePointOid;
                    minimumInitialDepositAmount = servicePointLimit;
                } else {
                    acctype = ApplicationConstants.accindividual;
                    minimumInitialDepositAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accindividual).toString()).get(product.getProductId()).toString();
                }

                // AppUtils.isValidInitialDeposit decides the check. minimumInitialDepositAmount is
                // used only for the text of the alert.
                if (AppUtils.isValidInitialDeposit(product, acctype, initialDeposit)) {
                    requestForPromoCode();
                } else {
                    messageForInitialDepositAlert(minimumInitialDepositAmount);
                }
            } catch (Exception ex) {
                // If the limit lookup throws, for example because the product has no individual
                // limit, the deposit check is skipped. The flow goes on to the promo step when the
                // fields still validate.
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
     * Returns the limit for productId under the given key of the static limit map. A missing key,
     * a missing product or unparsable JSON all give null, which tells the caller to fall back to
     * the individual limit.
     */
    private String getDepositLimitOrNull(String key, String productId) {
        try {
            return new JSONObject(StaticData.initialDepositLimitJSON.get(key).toString()).get(productId).toString();
        } catch (Exception e) {
            return null;
        }
    }

    private void messageForInitialDepositAlert(String minimumInitialDepositAmount) {

        // Shows a non-cancelable alert made of the two message halves around the minimum amount,
        // for example part one, then " 500 ", then part two. OK only dismisses it.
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
                })
                .show();
    }


    /**
     * Chooses one message by priority. A product not in the metadata list gets the invalid-product
     * message, then one that cannot be opened gets its own message, and anything else, such as an
     * empty deposit, gets the generic message. A null product reaches the first branch, because
     * the lookup catches the exception and returns false.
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
     * All four checks must pass: a non-empty deposit once commas are removed, a known product id,
     * the product in the metadata list, and the product marked as openable.
     */
    private boolean isValidForConfirm() {
        return AppUtils.removeComma(initialDeposit).trim().length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product);
    }

    private boolean isProductInfoFound() {
        return product != null && product.getProductId() != null;
    }

    /**
     * Matches product ids ignoring case. An empty list gives false, and so does any exception,
     * such as a null product or a null id.
     */
    private boolean isProductEnrolledInSystem(Product scannedProduct) {
        try {
            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
                    return true;
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Needs a matching id and a non-null definition string. The string is parsed with Gson and
     * must have canOpen equal to "Yes", ignoring case. A match that fails this check does not stop
     * the scan, and a parse error gives false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        try {
            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0
                        && MetaDataProvider.productList.get(i).getProductDefinition() != null) {
                    ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);
                    if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) {
                        return true;
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }


    @Override
    public void onCancelButtonClicked(View v) {
        // Cancelling is delegated to the inherited cancelOperation with this activity as context.
        cancelOperation(PersonalAccountDetailActivity.this);
    }


    /**
     * Builds the operating instruction for a single holder. It has one mandatory group "A" that
     * needs one signature, and its one signatory is the customer. On an exception, the partly
     * filled instruction is still returned.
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


            // A fresh DAO copy supplies the name and the draft identity. The parameter supplies
            // the customer state and the live person oid.
            PersonalCustomerModel personalCustomer = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();


            Signatory signatoryPersonalCustomer = new Signatory();
            signatoryPersonalCustomer.setName(personalCustomer.getCustomerKYC().getName());

            String idNo;

            // Existing versus new customer is decided here by the KYC customer state. loadData
            // decides by the fingerprint data state instead, so the two can differ.
            if (personalCustomerModel != null && personalCustomerModel.getCustomerKYC() != null &&
                    personalCustomerModel.getCustomerKYC().getCustomerState() != null &&
                    personalCustomerModel.getCustomerKYC().getCustomerState().compareToIgnoreCase("live") == 0) {

                signatoryPersonalCustomer.setIsExistingCustomer("Y");
                signatoryPersonalCustomer.setIdType("personOid");
                idNo = personalCustomerModel.getCustomerKYC().getPersonOid();
            } else {
                signatoryPersonalCustomer.setIsExistingCustomer("N");
                signatoryPersonalCustomer.setIdType("draftPersonOid");
                // A draft signatory uses the same "type-ID" form as loadData, for example
                // "NID-123".
                idNo = personalCustomer.getCustomerKYC().getPhotoIDType() + "-" +
                        personalCustomer.getCustomerKYC().getPhotoID();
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
     * Shown when verification did not succeed. Submit starts fingerprint verification again with
     * the same input. Cancel only closes the dialog.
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
     * Shows a non-cancelable progress dialog with its buttons hidden, then posts the save request.
     * The body combines the stored request, the role-enquiry response and role id, the
     * single-holder instruction and the stored photo-ID search request.
     */
    private void accountDetailSubmitApiRequests() {

        final MaterialDialog materialDialog = new MaterialDialog.Builder(PersonalAccountDetailActivity.this)
                .contentColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .title(getResources().getString(R.string.lbl_account_opening))
                .content(getResources().getString(R.string.lbl_submitting_request)).show();

        materialDialog.startAnimProgress(10);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
        materialDialog.startAnimProgress(10);
        materialDialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        // Hiding both buttons keeps the dialog from being closed while the request is running. The
        // result handlers show them again.
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(CustomerCreationURLS.URL_SAVE_CASA_DETAIL_V3,
                CustomerCreationRequestModelCreator.getSaveCASAAccountDetailHeaderV2(this),
                CustomerCreationRequestModelCreator.getSaveCASAAccountDetailMeta(promoCode),
                CustomerCreationRequestModelCreator.getSaveCASAAccountDetailBodyV2(
                        new PersonalCustomerAccountDetailRequestDAO().getPersonalCustomerAccountDetailRequestObject(),
                        new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(),
                        new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId(),
                        generateAccountOperatingInstructionForSingle(personalCustomerModel),
                        new SearchByPhotoIDRequestDAO().getSearchByPhotoIDRequestObject()),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {

                        // Waits 3000 ms before showing the buttons and handling the result, so the
                        // progress animation stays visible at least that long after the reply.
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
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
                    public void onError(String msg, int errorCode) {
                        // Re-enabled before branching, so the Done button works again whatever the
                        // error is.
                        FragmentAccountDetails.setButtonEnability(true);
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");

                        // 408: request timed out, ask the server for the outcome by request id
                        if (errorCode == 408) {
                            serviceCallGetByRequestIDRequest(materialDialog);
                        } else {
                            // Any other error shows the numeric code as the title and the message
                            // as the body. OK closes both that alert and the progress dialog.
                            AppUtils.showOkButtonMaterialMessageDialogue(PersonalAccountDetailActivity.this,
                                    "" + errorCode,
                                    msg,
                                    new MaterialDialog.SingleButtonCallback() {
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
     * Handles a save response from a direct reply or from the request-id lookup, reading
     * header.responseCode and header.responseMessage. Codes 200, 401, abs_211 to abs_219, and all
     * others are treated separately. A parse error or any other exception shows the failure dialog
     * with the exception message.
     */
    private void handleSuccessOfAccountDetailApiRequest(MaterialDialog dialog, String result) {

        FragmentAccountDetails.setButtonEnability(true);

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

                // The full response is parsed and stored before the trace id is set.
                // setTraceIdAndHopCountInCASAccountCreationResponse reads it back from the DAO, so
                // this order is required.
                CasaAccountCreationResponse casaAccountCreationResponse =
                        new GsonBuilder().disableHtmlEscaping().create().fromJson(result, CasaAccountCreationResponse.class);
                dialog.dismiss();

                new CasaAccountCreationResponseDAO().addCasaAccountCreationResponseDAO(casaAccountCreationResponse);

                setTraceIdAndHopCountInCASAccountCreationResponse();

                startActivity(PersonalAccountDetailActivity.this, PersonalCustomerCreationFinishActivity.class);
            } else if (responseCode.equalsIgnoreCase("401")) {
                gotoLoginPage(dialog, this, responseMessage);
            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212")
                    || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214")
                    || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216")
                    || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218")
                    || responseCode.equalsIgnoreCase("abs_219")) {

                // For abs_211 to abs_219, the message also shows the last 6 digits of the request
                // id. OK clears the stored models and opens the dashboard.
                failureDialogueWithCallBack(dialog,
                        (responseMessage + "\n "
                                + getString(R.string.lbl_contact_doer_your_request_id) + " ="
                                + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6)),
                        new View.OnClickListener() {

                            @Override
                            public void onClick(View v) {
                                dialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                PersonalAccountDetailActivity.this.startActivity(PersonalAccountDetailActivity.this, DashBoardActivity.class, true);
                            }
                        });
            } else
                failureDialogue(dialog, responseMessage);
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Copies the trace id (null becomes "") and the hop count from the stored response into
     * RequestIDHandler for the next request. If the response or its header is missing, both are
     * reset to "" and 0.
     */
    private void setTraceIdAndHopCountInCASAccountCreationResponse() {

        try {
            CasaAccountCreationResponse casaAccountCreationResponse = new CasaAccountCreationResponseDAO().getCasaAccountCreationResponse();
            RequestIDHandler.setTraceIDFromPreviousRequest(
                    casaAccountCreationResponse.getHeader().getTraceId() != null
                            ? casaAccountCreationResponse.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(casaAccountCreationResponse.getHeader().getHopCount());
        } catch (Exception e) {
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }


    /**
     * Turns the progress dialog into an error dialog. The animation stops and the message is shown
     * in red. Both buttons are first shown and enabled, then the negative one is hidden, so only
     * OK remains, and OK dismisses.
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
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Same as failureDialogue, except that OK calls the given listener instead of dismissing. The
     * listener must close the dialog itself.
     */
    public void failureDialogueWithCallBack(MaterialDialog dialog, String responseMessage, final View.OnClickListener onClickListener) {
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
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });
    }

    /**
     * After a timeout, closes the submission dialog and offers a retry or help. Try again queries
     * the outcome by request id. Contact shows the last 6 digits of the request id, then clears
     * the models and returns to the dashboard.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {

        materialDialog.dismiss();

        MaterialDialog dialog = new MaterialDialog.Builder(PersonalAccountDetailActivity.this)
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
            public void onClick(View v) {
                // The same prompt dialog doubles as the progress view for the lookup. Both
                // callbacks receive it so they can reuse or dismiss it.
                dialog.startAnimProgress(10);

                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(PersonalAccountDetailActivity.this),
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

        dialog.getActionButton(DialogAction.NEGATIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                AppUtils.showOkButtonMaterialMessageDialogue(PersonalAccountDetailActivity.this,
                        getResources().getString(R.string.lbl_network_time_out),
                        getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) +
                                RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(MaterialDialog dialog, DialogAction which) {
                                dialog.dismiss();
                                // Dismisses the original submission dialog too, although it is
                                // already closed from the top of this method, before leaving for
                                // the dashboard.
                                materialDialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                Intent intent = new Intent(PersonalAccountDetailActivity.this, DashBoardActivity.class);
                                startActivity(intent);
                                finish();
                            }
                        }, R.color.light_red);
            }
        });
    }


    /**
     * The lookup wraps the original reply in body.responseJson. A 200 whose inner JSON parses as
     * an account-creation response is passed on as if it were the direct reply. A 200 that does
     * not parse leads to the help message.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {

        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200")) {
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, CasaAccountCreationResponse.class.getSimpleName()) != null) {

                    handleSuccessOfAccountDetailApiRequest(materialDialog, restl);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(PersonalAccountDetailActivity.this,
                            getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) +
                                    RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(PersonalAccountDetailActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            }, R.color.light_red);
                }
            } else if (resCode.equalsIgnoreCase("401")) {
                // A 401 sends the user to the login page, passing the response code as the
                // message.
                gotoLoginPage(materialDialog, PersonalAccountDetailActivity.this, resCode);
            } else {
                failureDialogue(materialDialog, resMessage);
            }

        } catch (JSONException e) {
            e.printStackTrace();
            // A lookup reply that cannot be parsed counts as a failed lookup, so it uses up one
            // retry.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Pre-increments the retry counter before comparing. With a maximum of 3, the first three
     * failures reopen the retry prompt and the fourth shows the help message. The counter is kept
     * on the activity, so the limit applies across all lookups.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {

        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <=
                GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();

            // Reopening builds a new prompt. The dialog passed in is dismissed here and dismissed
            // again inside that call.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(PersonalAccountDetailActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) +
                            RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(PersonalAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

}
