/*
 * Runs the details step for opening a minor's account. It builds customer models from the stored
 * guardian and minor records and hands them to a details fragment, which reports back the product,
 * title, deposit and relation. Pressing Done runs validation, then a promo code prompt (request
 * code 1), then guardian fingerprint verification (request code 502), and finally the save
 * request; onActivityResult routes each child screen's answer to the next step. A save that fails
 * with 408 turns into a get-by-request-ID lookup that the user can retry up to a shared limit. A
 * successful save stores the parsed response and opens the finish screen, while some failure paths
 * clear the model container and return to the dashboard.
 */
package net.lorvorix.android.abs.accountcreation.minor.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.minor.fragments.FragmentMinorAccountDetails;
import net.lorvorix.android.abs.accountcreation.minor.models.Guardian;
import net.lorvorix.android.abs.accountcreation.minor.models.Minor;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.minor.models.MinorAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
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
import net.lorvorix.android.abs.home.utils.RequestIDHandler;
import net.lorvorix.common.android.fingerprint.driver.utilities.FpDriverUtilities;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the details fragment's listener so the fragment can push field values and button
 * clicks back here. The fields below hold that state between callbacks.
 */
public class MinorAccountDetailActivity extends BaseActivity implements FragmentMinorAccountDetails.OnAccountDetailsFragmentInteractionListener {
    private static final String SUB_TAG = MinorAccountDetailActivity.class.getSimpleName();
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    FragmentMinorAccountDetails fragmentAccountDetails;
    private LinearLayout fragContainerProprietorAccountDetail;
    /**
     * Loaded once from MinorAccountDAO in initializeUI. The guardian and minor data for the
     * request body and for the fingerprint ids both come from here.
     */
    private MinorAccount minorAccount;
    /**
     * Guardian model built in convertBeans. Its KYC and photo supply the id, the finger list and
     * the photo for fingerprint verification.
     */
    private PersonalCustomerModel guardianCustomer;
    private PersonalCustomerModel minorCustomerModel;

    /**
     * Set only through onAccountDetailsFragmentListener and null until the fragment first reports.
     * Validation treats null as missing product info.
     */
    Product product;
    String title;
    /**
     * Stored after AppUtils.removeComma, and passed through it again inside
     * validateAccountInformation.
     */
    String initialDeposit;
    String minorAccountRelation;

    /**
     * Request code for the promo widget. It must differ from 502, which onActivityResult uses for
     * the fingerprint result.
     */
    private int REQUEST_CODE_PROMO = 0x01;
    /**
     * Starts empty and changes only when a promo result splits into at least two parts. Whatever
     * it holds at save time goes into the request meta.
     */
    String promoCode = "";

    /**
     * Holds the same simple class name as SUB_TAG; both serve only as log tags.
     */
    private final String TAG = MinorAccountDetailActivity.class.getSimpleName();
    /**
     * Counts failed get-by-request-ID lookups. Nothing in this class resets it, so the limit
     * applies across the activity's lifetime, not per save attempt.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * Guardian at index 0, minor at index 1, as built in convertBeans and handed to the fragment.
     */
    private ArrayList<PersonalCustomerModel> personalCustomerModels;
    /**
     * Order matters here. initializeUI loads the account and builds the models before the fragment
     * is committed, and the header views it looks up must exist before registerUIEvents attaches
     * listeners to them.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_account_detail);

        initializeUI();
        loadData();
        registerUIEvents();
    }

    /*
     * Promo code entry
     * */

    private void requestForPromoCode() {
        // Fragment buttons are disabled while the widget is open; onActivityResult turns them back
        // on for any result, including a cancel.
        try{
            FragmentMinorAccountDetails.setButtonEnability(false);

            Intent i = new Intent(MinorAccountDetailActivity.this, WidgetActivity.class);
            // Widget configuration for a single promo entry, with a 0 to 35 character input
            // pattern and an allowed character set. onActivityResult reads the answer back from
            // the same WIDGET_COM_DATA_EXTRA key.
            JSONObject widgetComData = new JSONObject("{\n" +
                    "    \"title\": \"Account Creation\",\n" +
                    "    \"selectionHint\": \"\",\n" +
                    "    \"selectionValues\": [\n" +
                    "      \"promo\"\n" +
                    "    ],\n" +
                    "    \"selectionTextErrorText\": \"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\n" +
                    "    \"inputTextHint\": \"প্রমো কোড নম্বর\",\n" +
                    "    \"selectionTextValidationSLength\": [\n" +
                    "      \"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"\n" +
                    "    ],\n" +
                    "    \"inputTextErrorText\": \"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\n" +
                    "    \"selectionTextDigits\": [\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\n" +
                    "    \"widgetType\": \"1\",\n" +
                    "    \"widgetName\": \"promoCode\"\n" +
                    "  }");

            i.putExtra("WIDGET_COM_DATA_EXTRA", widgetComData.toString());
            // The answer arrives in onActivityResult under REQUEST_CODE_PROMO and always leads on
            // to fingerprint verification.
            startActivityForResult(i, REQUEST_CODE_PROMO);
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    private void registerUIEvents() {
        // The back and logout icons are the header views looked up in initializeUI. Their handlers
        // are inherited from BaseActivity.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(MinorAccountDetailActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, MinorAccountDetailActivity.this);
            }
        });
    }

    private void loadData() {
    }

    private void initializeUI() {
        // The account must already be stored by an earlier step, because convertBeans dereferences
        // its guardian and minor directly.
        minorAccount = new MinorAccountDAO().getMinorAccountObject();
        setTitle(getResources().getString(R.string.lbl_minor_account));
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);

        fragContainerProprietorAccountDetail = findViewById(R.id.fragContainerMinorAccountDetail);

        // Must run before the fragment is created, since the fragment receives
        // personalCustomerModels.
        convertBeans();

        // The fragment gets no account object, the SINGLE instruction type and the
        // guardian-then-minor model list.
        fragmentAccountDetails = new FragmentMinorAccountDetails(null, AccountOperationInstructionType.SINGLE, personalCustomerModels);
        fragmentManager = getSupportFragmentManager();
        // Replaces whatever sits in the minor details container with the new fragment.
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragContainerMinorAccountDetail, fragmentAccountDetails);
        fragmentTransaction.commit();
    }

    private void convertBeans() {
        // Builds two customer models with the same field mapping: the guardian from getGuardian
        // and the minor from getMinor. The KYC title joins the record's title and name with a
        // space, so title T and name N give "T N".
        personalCustomerModels = new ArrayList<>();

        guardianCustomer = new PersonalCustomerModel();

        PersonalCustomerKYC guardianCustomerKyc = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture guardianCustomerPhoto = new PersonalCustomerPhotoCapture();

        guardianCustomerKyc.setCustomerQrCode(minorAccount.getGuardian().getCustomerQrCode());
        guardianCustomerKyc.setDob(minorAccount.getGuardian().getDob());
        guardianCustomerKyc.setGender(minorAccount.getGuardian().getGender());
        guardianCustomerKyc.setIntroducer(minorAccount.getGuardian().getIntroducer());
        guardianCustomerKyc.setMobileNumber(minorAccount.getGuardian().getMobileNumber());
        guardianCustomerKyc.setName(minorAccount.getGuardian().getName());
        guardianCustomerKyc.setPhotoID(minorAccount.getGuardian().getPhotoID());
        guardianCustomerKyc.setPhotoIDType(minorAccount.getGuardian().getPhotoIDType());
        guardianCustomerKyc.setPhotoIDIssuance(minorAccount.getGuardian().getPhotoIDIssuance());
        guardianCustomerKyc.setTitle(minorAccount.getGuardian().getTitle() + " " + minorAccount.getGuardian().getName());
        guardianCustomerKyc.setPersonOid(minorAccount.getGuardian().getPersonOid());
        guardianCustomerKyc.setEnrolledFpList(minorAccount.getGuardian().getEnrolledFpList());

        // Photo id and type are copied into both the KYC and the photo capture object. The front
        // image goes through setPhotoIdPathFont.
        guardianCustomerPhoto.setPhotoId(minorAccount.getGuardian().getPhotoID());
        guardianCustomerPhoto.setPhotoIdPathBack(minorAccount.getGuardian().getPhotoIDBack());
        guardianCustomerPhoto.setPhotoIdPathFont(minorAccount.getGuardian().getPhotoIDFront());
        guardianCustomerPhoto.setPhotoIdType(minorAccount.getGuardian().getPhotoIDType());
        guardianCustomerPhoto.setPhotoPath(minorAccount.getGuardian().getCustomerPhoto());

        // The guardian's fingerprint data is kept on the model. The fallback branch of
        // requestForProprietorFpVerification reads its fpDetails to find enrolled fingers.
        guardianCustomer.setCustomerFingerPrint(minorAccount.getGuardian().getFingerprint());
        guardianCustomer.setCustomerKYC(guardianCustomerKyc);
        guardianCustomer.setCustomerPhoto(guardianCustomerPhoto);
        LoggerUtils.bigD(TAG, guardianCustomer.toString());

        /* M I N O R */
        minorCustomerModel = new PersonalCustomerModel();

        // Mirrors the guardian mapping field for field, reading from getMinor instead.
        PersonalCustomerKYC minorCustomerKyc = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture minorCustomerPhoto = new PersonalCustomerPhotoCapture();

        minorCustomerKyc.setCustomerQrCode(minorAccount.getMinor().getCustomerQrCode());
        minorCustomerKyc.setDob(minorAccount.getMinor().getDob());
        minorCustomerKyc.setGender(minorAccount.getMinor().getGender());
        minorCustomerKyc.setIntroducer(minorAccount.getMinor().getIntroducer());
        minorCustomerKyc.setMobileNumber(minorAccount.getMinor().getMobileNumber());
        minorCustomerKyc.setName(minorAccount.getMinor().getName());
        minorCustomerKyc.setPhotoID(minorAccount.getMinor().getPhotoID());
        minorCustomerKyc.setPhotoIDType(minorAccount.getMinor().getPhotoIDType());
        minorCustomerKyc.setPhotoIDIssuance(minorAccount.getMinor().getPhotoIDIssuance());
        minorCustomerKyc.setTitle(minorAccount.getMinor().getTitle() + " " + minorAccount.getMinor().getName());
        minorCustomerKyc.setPersonOid(minorAccount.getMinor().getPersonOid());
        minorCustomerKyc.setEnrolledFpList(minorAccount.getMinor().getEnrolledFpList());

        minorCustomerPhoto.setPhotoId(minorAccount.getMinor().getPhotoID());
        minorCustomerPhoto.setPhotoIdPathBack(minorAccount.getMinor().getPhotoIDBack());
        minorCustomerPhoto.setPhotoIdPathFont(minorAccount.getMinor().getPhotoIDFront());
        minorCustomerPhoto.setPhotoIdType(minorAccount.getMinor().getPhotoIDType());
        minorCustomerPhoto.setPhotoPath(minorAccount.getMinor().getCustomerPhoto());

        minorCustomerModel.setCustomerFingerPrint(minorAccount.getMinor().getFingerprint());
        minorCustomerModel.setCustomerKYC(minorCustomerKyc);
        minorCustomerModel.setCustomerPhoto(minorCustomerPhoto);
        LoggerUtils.bigD(TAG, minorCustomerModel.toString());

        // List order is fixed here, guardian first and minor second, and the fragment receives it
        // in that order.
        personalCustomerModels.add(guardianCustomer);
        personalCustomerModels.add(minorCustomerModel);

        // Only the guardian model goes to PersonalCustomerModelDAO; the minor model exists only in
        // the list.
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(guardianCustomer);
    }

    /**
     * Called by the fragment with its current values. Each call overwrites all four fields, so the
     * latest report is what Done acts on.
     */
    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit, String minorAccountRelation) {
        this.product = product;
        this.title = title;
        this.minorAccountRelation = minorAccountRelation;

        this.initialDeposit = AppUtils.removeComma(initialDeposit);
    }

    /**
     * Gate for the whole save flow. Valid fields move on to a deposit check; invalid ones get a
     * single alert chosen by alertForValidation.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        if (validateAccountInformation()) {
            // check value initial deposit
            String minimumInitialDepositAmount = "";
            boolean isValidInitialDeposit = false;

            try {
                // The minimum is read from StaticData under the proprietorship key and the product
                // id, and is used only for the alert text. The pass or fail decision comes from
                // AppUtils.isValidInitialDeposit with the same key.
                minimumInitialDepositAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accproprietorship).toString()).get(product.getProductId()).toString();
                isValidInitialDeposit = AppUtils.isValidInitialDeposit(product, ApplicationConstants.accproprietorship, initialDeposit);
                if (!isValidInitialDeposit) {
                    alertForCheckInitialDeposit(minimumInitialDepositAmount);
                } else {
                    requestForPromoCode();
                }
            } catch (Exception ex) {
                // Any exception in the lookup, for example no entry for this product id, lands
                // here. The fields are checked again and, if still valid, the flow goes on to the
                // promo code without the deposit check.
                ex.printStackTrace();

                if (validateAccountInformation()) {
                    requestForPromoCode();
                } else
                    alertForValidation();
            }
        } else {
            alertForValidation();
        }
    }

    /**
     * Shows exactly one alert, with checks tested in this order: product not in
     * MetaDataProvider.productList (which also covers a null product, since the lookup throws and
     * returns false), product not openable, relation present, and lastly missing relation. Every
     * dialog is non-cancelable and closes only from its button.
     */
    private void alertForValidation() {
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
        } else if (minorAccountRelation != null && minorAccountRelation.length() > 0) {
            // Reached with a listed, openable product and a relation set, so the remaining failing
            // check is the initial deposit; the generic enter-all-info message covers it.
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
        } else {
            new MaterialDialog.Builder(this)
                    .title(getResources().getString(R.string.lbl_alert))
                    .titleColor(getResources().getColor(R.color.black))
                    .cancelable(false)
                    .autoDismiss(false)
                    .content(getResources().getString(R.string.relation_type_error_msg))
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
        }
    }

    private void alertForCheckInitialDeposit(String minimumInitialDepositAmount) {
        // The message puts the minimum amount between two string parts, separated by spaces.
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

    private void requestForProprietorFpVerification() {
        // Defaults cover the fallback branch, and the live and draft branches overwrite them. How
        // the guardian is identified depends on fpDataState, compared without case: live uses
        // personOid, draft uses the joined id, anything else (including null) keeps these
        // defaults.
        String idType = "draftPersonOid";
        // Photo id type and number joined by a hyphen, so type T and number 123 give T-123.
        String idNo = guardianCustomer.getCustomerKYC().getPhotoIDType() + "-" + guardianCustomer.getCustomerKYC().getPhotoID();

        String fingerList = "";

        if (minorAccount != null && minorAccount.getGuardian() != null && minorAccount.getGuardian().getFpDataState() != null && minorAccount.getGuardian().getFpDataState().compareToIgnoreCase("live") == 0) {
            idType = "personOid";
            idNo = guardianCustomer.getCustomerKYC().getPersonOid();

            StringBuilder enrolledFingers = new StringBuilder();

            for (int i = 0; i < guardianCustomer.getCustomerKYC().getEnrolledFpList().size(); i++) {
                enrolledFingers.append(guardianCustomer.getCustomerKYC().getEnrolledFpList().get(i) + ",");
            }
            // The builder ends in a trailing comma after the loop, so one character is cut off.
            // For an enrolled list of two fingers it builds "a,b," and keeps "a,b". An empty
            // enrolled list leaves the finger list empty.
            fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";

        } else if (minorAccount != null && minorAccount.getGuardian() != null && minorAccount.getGuardian().getFpDataState() != null && minorAccount.getGuardian().getFpDataState().compareToIgnoreCase("draft") == 0) {
            idType = "draftPersonOid";
            idNo = guardianCustomer.getCustomerKYC().getPhotoIDType() + "-" + guardianCustomer.getCustomerKYC().getPhotoID();

            StringBuilder enrolledFingers = new StringBuilder();

            for (int i = 0; i < guardianCustomer.getCustomerKYC().getEnrolledFpList().size(); i++) {
                enrolledFingers.append(guardianCustomer.getCustomerKYC().getEnrolledFpList().get(i) + ",");
            }
            fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";

        } else {
            // HTML escaping is off so Gson does not turn characters such as = or < into unicode
            // escapes before the JSON is parsed again.
            Gson gson = new GsonBuilder().disableHtmlEscaping().create();
            try {
                JSONObject fingerprintFpStatus = new JSONObject(gson.toJson(guardianCustomer.getCustomerFingerPrint().getFpDetails()));
                LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);

                String[] FINGER_LIST_KEY = FpDriverUtilities.FINGER_LIST_KEY;
                // Walks the driver's fixed key order and collects each finger whose status is
                // ENROLLED, ignoring case. A key absent from the details makes getString throw,
                // and the catch below ends the method without opening the fingerprint screen.
                for (int i = 0; i < FINGER_LIST_KEY.length; i++) {
                    if (fingerprintFpStatus.getString(FINGER_LIST_KEY[i]).equalsIgnoreCase("ENROLLED")) {
                        fingerList = fingerList + "," + FINGER_LIST_KEY[i];
                    }
                }

                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

                // Each match is prefixed with a comma, so keys K1 and K2 build ",K1,K2", and
                // cutting the leading comma gives "K1,K2". No match leaves the list empty.
                if (fingerList.length() > 0 && fingerList.charAt(0) == ',') {
                    fingerList = fingerList.substring(1);
                }

                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);

            } catch (JSONException e) {
                // On a parse failure the error is shown and no fingerprint screen opens; the
                // buttons stay as onActivityResult last left them.
                e.printStackTrace();
                AppUtils.showMessagebtnOK(this, "Account Openning", "Error: " + e.getMessage());
                return;
            }
        }

        String customerPhotoStr = guardianCustomer.getCustomerPhoto().getPhotoPath();
        // The request is built by string concatenation. The screen's answer comes back under the
        // same FP_VERIFICATION_KEY extra with request code 502.
        Intent intent = new Intent(MinorAccountDetailActivity.this, FingerprintVerificationActivity.class);
        LoggerUtils.d(SUB_TAG, fingerList + "::DATA::");
        intent.putExtra("FP_VERIFICATION_KEY", "{" +
                "\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\"," +
                "\"clientSideSDK\":\"MosphSDK6.3\"," +
                "\"serverSideSDK\":\"GriauleXX.XX.XX\"," +
                "\"photo_string\":\"" + (customerPhotoStr) + "\"," +
                "\"finger_list\":\"" + (fingerList) + "\"," +
                "\"idType\":\"" + idType + "\"," +
                "\"idNo\":\"" + idNo + "\"" +
                "}");

        // The subtitle shows the guardian's name after AppUtils.getNameByFilter with the value 11.
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{" +
                "\"title\":\"New Customer\"," +
                "\"sub_title\":\"" + (AppUtils.getNameByFilter(minorAccount.getGuardian().getName(), 11)) + "\"" +
                "}");
        startActivityForResult(intent, 502);
    }

    private boolean validateAccountInformation() {
        // All five conditions must hold: a non-blank deposit after comma removal, a product with
        // an id, a product listed in the metadata, an openable product and a non-empty relation.
        // The two product checks catch their own exceptions and return false.
        return AppUtils.removeComma(initialDeposit).trim().length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product) && (minorAccountRelation != null && minorAccountRelation.length() > 0);
    }

    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    private boolean isProductInfoFound() {
        return product != null && product.getProductId() != null;
    }

    private boolean isProductEnrolledInSystem(Product scannedProduct) {
        // Linear scan that matches ids ignoring case. A null product or id throws inside the try
        // and yields false.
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

    private boolean isProductCanBeOpened(Product scannedProduct) {
        // Uses the same id match as isProductEnrolledInSystem, then parses the matching product's
        // definition string with Gson and accepts it only when canOpen equals Yes, ignoring case.
        // A match without a definition does not stop the scan, so a later entry with the same id
        // can still pass; any parse error returns false.
        try {
            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
                    if (MetaDataProvider.productList.get(i).getProductDefinition() != null) {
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

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // Re-enabled before the result code is checked, so a cancelled widget or fingerprint
            // screen also frees the buttons.
            FragmentMinorAccountDetails.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Results other than RESULT_OK are dropped, leaving the flow where it stopped.
        if (resultCode == RESULT_OK) {
            if (requestCode == 502) {
                String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
                LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);

                if (fpVerificationResult != null && fpVerificationResult.length() > 0) {
                    try {
                        // Three fpStatus values go straight to saving. Any other status, or a
                        // missing or empty extra, opens the retry dialog. A result without an
                        // fpStatus key throws and shows the error instead.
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
            } else if (requestCode == REQUEST_CODE_PROMO) {
                try {
                    // The promo result is split on commas and the second part trimmed, so a result
                    // "x, P1" sets promoCode to P1. Any failure here, such as a null extra or a
                    // single part, leaves promoCode unchanged and still moves on to fingerprint
                    // verification.
                    String[] dataParts = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                    promoCode = dataParts[1].trim();

                    requestForProprietorFpVerification();
                } catch (Exception e) {
                    e.printStackTrace();
                    requestForProprietorFpVerification();
                }
            }
        }
    }

    private void saveCasaAccountDetail() {
        // The dialog is non-cancelable and stays open through the request. The same instance is
        // later reused to show success or failure.
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_account_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();

        accountDetailSubmitApiRequests(dialog);
    }

    private void accountDetailSubmitApiRequests(MaterialDialog dialog) {
        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
        dialog.startAnimProgress(10);
        dialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        // Both buttons are hidden while the request runs; failureDialogue shows the positive one
        // again.
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        try {
            // The operating instruction is generated fresh from the stored account on every
            // attempt.
            body = MinorAccountRequestCreator.getBodyForSaveMinorAccountDetails(title, minorAccount, product, initialDeposit, minorAccountRelation, generateAccountOperatingInstructionForMinorAccount(minorAccount));
        } catch (IllegalStateException e) {
            FragmentMinorAccountDetails.setButtonEnability(true);
            failureDialogue(dialog, e.getMessage());
            return;
        }

        // promoCode is read at call time, so it carries the last promo result or the empty
        // default.
        new AppUtils.AsyncTaskApiCall(MinorAccountCreationURL.URL_SAVE_MINOR_ACCOUNT_DETAILS,
                MinorAccountRequestCreator.getHeaderForSaveMinorAccountDetails(this),
                MinorAccountRequestCreator.getMetaForSaveMinorAccountDetails(promoCode),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // A normal reply goes to the same handler that a successful lookup later
                        // uses.
                        handleMinorCasaAccountSave(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");
                        // Buttons are re-enabled on any error before the outcome is shown.
                        FragmentMinorAccountDetails.setButtonEnability(true);
                        // A 408 leads to the get-by-request-ID prompt instead of an error dialog.
                        // Other errors show the message followed by the code, for example "msg
                        // 500".
                        if (errorCode == 408) {
                            serviceCallGetByRequestIDRequest(dialog);
                        } else {
                            failureDialogue(dialog, msg + " " + errorCode);
                        }
                    }
                }
        ).execute();
    }

    //Get by Request ID

    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        // The submitting dialog is dismissed. The lookup prompt shown below is passed into the
        // success and failure handlers, which reuse it to show the final outcome.
        materialDialog.dismiss();

        // Only the positive button gets a listener, attached after show(); this method sets none
        // on the negative button.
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
            public void onClick(View v) {
                // Header, meta and body come from GetByRequestIDRequestCreator. The body takes no
                // arguments from this class.
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(MinorAccountDetailActivity.this),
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
                        }
                ).execute();
            }
        });
    }

    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            // The lookup reply nests the save reply under body.responseJson, and that header
            // decides the path. A 200 whose responseJson parses as MinorAccountCreationResponse
            // goes to the normal save handler with the inner JSON. A 200 that does not parse ends
            // at the helpdesk dialog with the request ID's last 6 digits. Any other code shows the
            // response message.
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200")) {
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, MinorAccountCreationResponse.class.getSimpleName()) != null) {
                    handleMinorCasaAccountSave(materialDialog, restl);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(
                            MinorAccountDetailActivity.this,
                            getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    // Both the helpdesk dialog and the reused lookup dialog close
                                    // before the model container is cleared, the dashboard opens
                                    // and this activity finishes.
                                    dialog.dismiss();
                                    materialDialog.dismiss();

                                    (new ModelContainerDAO()).removeAllExceptAgentResult();
                                    Intent intent = new Intent(MinorAccountDetailActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    finish();
                                }
                            },
                            R.color.light_red);

                }
            } else {
                failureDialogue(materialDialog, resMessage);
            }
        } catch (JSONException e) {
            // A malformed lookup reply counts as a failed lookup and uses up one retry.
            e.printStackTrace();
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        // Pre-increment makes the first failure count as 1. With a limit of 3, failures 1 to 3
        // show the lookup prompt again and the fourth ends at the helpdesk dialog.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // serviceCallGetByRequestIDRequest dismisses the passed dialog again and builds a new
            // prompt.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(
                    MinorAccountDetailActivity.this,
                    getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                    new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(MinorAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    },
                    R.color.light_red);
        }
    }

    //Get by Request ID

    private void failureDialogue(MaterialDialog dialog, String responseMessage) {
        // Turns a progress dialog into an error view. Both buttons are made visible and enabled,
        // then the negative is hidden again, leaving a single OK that dismisses; the text turns
        // light red.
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
     * Same conversion as failureDialogue, but OK runs the given listener and does not dismiss by
     * itself, so the listener must close the dialog.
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
            public void onClick(View v) {
                onClickListener.onClick(v);
            }
        });
    }

    private void handleMinorCasaAccountSave(MaterialDialog dialog, String result) {
        // Reads header.responseCode at the top level of the result. Both the direct save reply and
        // the responseJson passed on from the lookup have that shape.
        FragmentMinorAccountDetails.setButtonEnability(true);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                // On 200 the dialog shows the server message with both buttons hidden, then closes
                // once the finish activity is started.
                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility((View.GONE));
                // The whole result is parsed again into the response model and stored in
                // MinorAccountCreationResponseDAO before the finish activity starts.
                MinorAccountCreationResponse minorAccountCreationResponse = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, MinorAccountCreationResponse.class);
                new MinorAccountCreationResponseDAO().addMinorAccountCreationResponseToDAO(minorAccountCreationResponse);
                startActivity(MinorAccountDetailActivity.this, MinorAccountCreationFinishActivity.class, true);
                dialog.dismiss();
            } else if (responseCode.equalsIgnoreCase("401")) {
                // A 401 hands the dialog and message to BaseActivity's login redirect.
                gotoLoginPage(dialog, MinorAccountDetailActivity.this, responseMessage);
            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216") || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {
                failureDialogueWithCallBack(dialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        // Navigate Home
                        (new ModelContainerDAO()).removeAllExceptAgentResult();
                        startActivity(MinorAccountDetailActivity.this, DashBoardActivity.class, true);
                    }
                });
            } else {
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            // Parse errors and any other exception both show the exception message in the same
            // dialog.
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    private void customerVerificationOnService() {
        // Shown when verification did not pass. Submit reopens the fingerprint screen through
        // requestForProprietorFpVerification, so the user can retry any number of times. Cancel
        // only closes the dialog and leaves the buttons enabled.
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
                        requestForProprietorFpVerification();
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

    private AccountOperationInstruction generateAccountOperatingInstructionForMinorAccount(MinorAccount minorAccount) {
        // Builds a one-group rule: type joint, one group required, and group A mandatory with one
        // signature needed. The guardian is the mandatory signer, and the minor is a non-mandatory
        // draft entry.
        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();

        try {
            accountOperatingInstruction.setOperationInstructionType("joint");
            accountOperatingInstruction.setCsbAccountNo("");
            accountOperatingInstruction.setMinGroupsRequired(1);

            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();

            AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);

            ArrayList<Signatory> signatoryList = new ArrayList<>();

            Minor minor = minorAccount.getMinor();
            Guardian guardian = minorAccount.getGuardian();

            Signatory signatoryPersonalCustomer = new Signatory();
            signatoryPersonalCustomer.setName(guardian.getName());

            String idNo = "";

            // A guardian with live fpDataState is sent as an existing customer by personOid.
            // Anything else, including a null state, is sent as new by the type-hyphen-number id,
            // matching the ids used for fingerprint verification.
            if (minorAccount != null && minorAccount.getGuardian() != null && minorAccount.getGuardian().getFpDataState() != null && minorAccount.getGuardian().getFpDataState().compareToIgnoreCase("live") == 0) {
                idNo = minorAccount.getGuardian().getPersonOid();
                signatoryPersonalCustomer.setIsExistingCustomer("Y");
                signatoryPersonalCustomer.setIdType("personOid");
            } else {
                idNo = guardian.getPhotoIDType() + "-" + guardian.getPhotoID();
                signatoryPersonalCustomer.setIsExistingCustomer("N");
                signatoryPersonalCustomer.setIdType("draftPersonOid");
            }

            signatoryPersonalCustomer.setIdNo(idNo);
            signatoryPersonalCustomer.setIsSignatureMandatory("Y");

            Signatory minorSignatory = new Signatory();
            minorSignatory.setName(minor.getName());
            // The minor is always sent as new, by photo id type and number joined with a hyphen.
            minorSignatory.setIdNo(minor.getPhotoIDType() + "-" + minor.getPhotoID());
            minorSignatory.setIsExistingCustomer("N");
            minorSignatory.setIsSignatureMandatory("N");
            minorSignatory.setIdType("draftPersonOid");

            signatoryList.add(signatoryPersonalCustomer);
            signatoryList.add(minorSignatory);

            accountOperationGroup.setSignatories(signatoryList);
            accountOperationGroupList.add(accountOperationGroup);

            accountOperatingInstruction.setGroups(accountOperationGroupList);

        } catch (Exception ex) {
            // A failure part way, such as a null guardian, is only printed; the partly filled
            // instruction is still returned and used in the request body.
            ex.printStackTrace();
        }
        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);
        return accountOperatingInstruction;
    }

}
