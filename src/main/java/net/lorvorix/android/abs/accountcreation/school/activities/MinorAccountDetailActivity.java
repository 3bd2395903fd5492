/*
 * Drives the school account step for a minor and guardian, from entering the account details to
 * saving them on the server. It reads the stored MinorAccount, copies the guardian and the minor
 * into personal customer models, and shows them in a FragmentSchoolAccountDetails, which reports
 * product, title, deposit and relation back through the listener callback. The Done button
 * validates those values and the initial deposit, then asks for a promo code, then asks for the
 * guardian's fingerprint, and a verified scan submits the save request asynchronously. A client
 * timeout switches to a retry dialog that looks the request up by its ID, with a capped attempt
 * counter. The product, title, initialDeposit, minorAccountRelation and promoCode fields are set
 * by callbacks and read when the request body is built.
 */
package net.lorvorix.android.abs.accountcreation.school.activities;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.net.HttpURLConnection;
import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.accountcreation.school.fragments.FragmentSchoolAccountDetails;
import net.lorvorix.android.abs.accountcreation.school.models.Guardian;
import net.lorvorix.android.abs.accountcreation.school.models.Minor;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccount;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountDAO;
import net.lorvorix.android.abs.accountcreation.school.models.MinorAccountRequestCreator;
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

public class MinorAccountDetailActivity extends BaseActivity
        implements FragmentSchoolAccountDetails.OnAccountDetailsFragmentInteractionListener {
    private static final String SUB_TAG = MinorAccountDetailActivity.class.getSimpleName();
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    FragmentSchoolAccountDetails fragmentAccountDetails;
    /**
     * Set only by onAccountDetailsFragmentListener, after AppUtils.removeComma has been applied;
     * validateAccountInformation and the request body both read this stored form.
     */
    String initialDeposit;
    /**
     * Relation of the guardian to the minor as reported by the fragment; null or empty fails
     * validation and gets its own alert.
     */
    String minorAccountRelation;
    String title;
    Product product;
    /**
     * Request code for the promo code widget; the fingerprint screen uses the literal 502, so
     * onActivityResult tells the two apart by these values.
     */
    private int REQUEST_CODE_PROMO = 1;
    private LinearLayout fragContainerProprietorAccountDetail;
    /**
     * Built in convertBeans from the stored guardian; requestForProprietorFpVerification reads its
     * KYC, fingerprint and photo to configure the scan.
     */
    private PersonalCustomerModel guardianCustomer;
    private PersonalCustomerModel minorCustomerModel;
    /**
     * Holds the guardian at index 0 and the minor at index 1, and is handed to the details
     * fragment.
     */
    private ArrayList<PersonalCustomerModel> personalCustomerModels;
    private MinorAccount minorAccount;
    /**
     * Starts empty and is replaced by the second comma-separated part of the widget result; it
     * goes into the meta of the save request, not the body.
     */
    String promoCode = "";
    private final String TAG = MinorAccountDetailActivity.class.getSimpleName();
    /**
     * Only ever incremented, so the resend limit counts every failed lookup during the life of
     * this activity, not per timeout.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * initializeUI looks up the header image views that registerUIEvents then attaches listeners
     * to, so initializeUI has to run first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_minor_account_detail);
        initializeUI();
        loadData();
        registerUIEvents();
    }

    /**
     * The header back icon goes through goingBack and the logout icon through userProfile, both
     * given this activity as context.
     */
    private void registerUIEvents() {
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

    /**
     * Disables the fragment's button before opening the widget so the flow cannot be started
     * twice; onActivityResult enables it again for any result, including a cancelled one.
     */
    private void requestForPromoCode() {
        try {
            FragmentSchoolAccountDetails.setButtonEnability(false);
            Intent i = new Intent(this, WidgetActivity.class);
            // The widget is configured by a JSON literal that is parsed and then turned back into
            // a string, so a malformed literal throws here, nothing is launched and the exception
            // is only printed. Its validation pattern accepts 0 to 35 characters from the listed
            // set, and the digits list limits typed input to letters, digits and the dot.
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void loadData() {

    }

    /**
     * convertBeans must run before the fragment is constructed, because the fragment receives
     * personalCustomerModels.
     */
    private void initializeUI() {
        // Every later step dereferences minorAccount, its guardian and its minor, so the DAO must
        // already hold a complete object when this activity opens.
        minorAccount = new MinorAccountDAO().getMinorAccountObject();
        setTitle(getResources().getString(R.string.lbl_school_account));
        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);
        fragContainerProprietorAccountDetail = findViewById(R.id.fragContainerMinorAccountDetail);

        convertBeans();

        // The fragment gets null as its first argument and the SINGLE instruction type; the actual
        // operation instruction sent to the server is built separately in
        // generateAccountOperatingInstructionForMinorAccount.
        fragmentAccountDetails = new FragmentSchoolAccountDetails(null, AccountOperationInstructionType.SINGLE, personalCustomerModels);
        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.fragContainerMinorAccountDetail, fragmentAccountDetails);
        // commit schedules the replace rather than running it at once, so the fragment attaches
        // after onCreate returns.
        fragmentTransaction.commit();

    }

    /**
     * Maps the guardian and the minor field by field into the KYC and photo capture models, then
     * into a PersonalCustomerModel each, so both can be shown by the generic details fragment.
     */
    private void convertBeans() {
        personalCustomerModels = new ArrayList();

        guardianCustomer = new PersonalCustomerModel();

        PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture customerPhotoCapture = new PersonalCustomerPhotoCapture();

        customerKYC.setCustomerQrCode(minorAccount.getGuardian().getCustomerQrCode());
        customerKYC.setDob(minorAccount.getGuardian().getDob());
        customerKYC.setGender(minorAccount.getGuardian().getGender());
        customerKYC.setIntroducer(minorAccount.getGuardian().getIntroducer());
        customerKYC.setMobileNumber(minorAccount.getGuardian().getMobileNumber());
        customerKYC.setName(minorAccount.getGuardian().getName());
        customerKYC.setPhotoID(minorAccount.getGuardian().getPhotoID());
        customerKYC.setPhotoIDType(minorAccount.getGuardian().getPhotoIDType());
        customerKYC.setPhotoIDIssuance(minorAccount.getGuardian().getPhotoIDIssuance());
        // The display title joins title and name with one space, for example title "Mr" and name
        // "Rahim" give "Mr Rahim".
        customerKYC.setTitle(minorAccount.getGuardian().getTitle() + " " + minorAccount.getGuardian().getName());
        customerKYC.setPersonOid(minorAccount.getGuardian().getPersonOid());
        customerKYC.setEnrolledFpList(minorAccount.getGuardian().getEnrolledFpList());

        customerPhotoCapture.setPhotoId(minorAccount.getGuardian().getPhotoID());
        customerPhotoCapture.setPhotoIdPathBack(minorAccount.getGuardian().getPhotoIDBack());
        // The front image path goes into the setter named setPhotoIdPathFont; the back image path
        // goes into setPhotoIdPathBack on the line above.
        customerPhotoCapture.setPhotoIdPathFont(minorAccount.getGuardian().getPhotoIDFront());
        customerPhotoCapture.setPhotoIdType(minorAccount.getGuardian().getPhotoIDType());
        customerPhotoCapture.setPhotoPath(minorAccount.getGuardian().getCustomerPhoto());

        // The guardian's fingerprint object is kept on the model; the fallback branch of
        // requestForProprietorFpVerification reads its fpDetails to find enrolled fingers.
        guardianCustomer.setCustomerFingerPrint(minorAccount.getGuardian().getFingerprint());
        guardianCustomer.setCustomerKYC(customerKYC);
        guardianCustomer.setCustomerPhoto(customerPhotoCapture);
        LoggerUtils.bigD(TAG, guardianCustomer.toString());

        minorCustomerModel = new PersonalCustomerModel();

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

        // The guardian is added before the minor, which fixes the index order the fragment
        // receives.
        personalCustomerModels.add(guardianCustomer);
        personalCustomerModels.add(minorCustomerModel);
        // Only the guardian model is stored in PersonalCustomerModelDAO; the minor stays in memory
        // in the list.
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(guardianCustomer);
    }

    /**
     * The fragment pushes its current values here; nothing is validated at this point, and the
     * values are checked only when Done is pressed.
     */
    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit, String minorAccountRelation) {
        this.product = product;
        this.title = title;
        this.minorAccountRelation = minorAccountRelation;
        this.initialDeposit = AppUtils.removeComma(initialDeposit);
    }


    /**
     * Validation comes first; the per-product minimum is looked up only to put a number into the
     * alert text, while the pass or fail decision comes from AppUtils.isValidInitialDeposit.
     */
    @Override
    public void onDoneButtonClicked(View view) {
        if (validateAccountInformation()) {
            String minimumInitialDepositAmount = "";
            try {

                // The limit table is keyed by account kind and then by product ID; JSONObject.get
                // throws when either key is missing, which jumps to the catch block below.
                minimumInitialDepositAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.school).toString()).get(product.getProductId()).toString();
                // Passing moves on to the promo code step; failing shows the minimum amount that
                // was just looked up.
                boolean isReachedMinInitialBalance = AppUtils.isValidInitialDeposit(product, ApplicationConstants.school, initialDeposit);

                if (isReachedMinInitialBalance) {
                    requestForPromoCode();
                } else {
                    alertForCheckInitialDeposit(minimumInitialDepositAmount);
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                // When the limit lookup or the deposit check throws, the flow falls back to the
                // basic validation, so the promo step still opens if the account information
                // passes.
                if (validateAccountInformation()) {
                    requestForPromoCode();
                } else {
                    alertForValidation();
                }
            }


        } else {

            alertForValidation();

        }
    }

    /**
     * Shows one alert for the first failing reason, tried in this order: product not in the
     * metadata list, product not openable, relation missing, and otherwise a general "enter all
     * info" message. A null product makes isProductEnrolledInSystem return false, so it lands in
     * the first branch. Each dialog is non-cancelable with autoDismiss off, which is why every
     * positive callback dismisses it explicitly.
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
        } else if (minorAccountRelation == null || minorAccountRelation.length() <= 0) {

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
     * The content is part one, a space, the amount, a space and part two; an amount of "500"
     * appears as "<part1> 500 <part2>".
     */
    private void alertForCheckInitialDeposit(String minimumInitialDepositAmount) {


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
     * Builds the ID and finger list for the guardian's fingerprint check from the guardian's
     * fpDataState, compared case-insensitively. "live" uses the personOid, "draft" uses the photo
     * ID type and number joined by a dash (type "NID" and number "123" give "NID-123"), and both
     * take fingers from the enrolled list. Any other or null state also uses the dash form, but
     * reads the enrolled fingers from the fingerprint details instead.
     */
    private void requestForProprietorFpVerification() {
        String fingerList = "";
        String idType;
        String idNo;
        if (minorAccount != null && minorAccount.getGuardian() != null && minorAccount.getGuardian().getFpDataState() != null && minorAccount.getGuardian().getFpDataState().compareToIgnoreCase("live") == 0) {
            idType = "personOid";
            idNo = guardianCustomer.getCustomerKYC().getPersonOid();
            StringBuilder enrolledFingers = new StringBuilder();
            for (int i = 0; i < (guardianCustomer.getCustomerKYC().getEnrolledFpList().size()); i++) {
                enrolledFingers = enrolledFingers.append((guardianCustomer.getCustomerKYC().getEnrolledFpList().get(i) + ","));
            }
            // Drops the trailing comma left by the loop, so fingers A and B give "A,B". An empty
            // enrolled list leaves the finger list empty.
            fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";
        } else if (minorAccount != null && minorAccount.getGuardian() != null && minorAccount.getGuardian().getFpDataState() != null && minorAccount.getGuardian().getFpDataState().compareToIgnoreCase("draft") == 0) {
            idType = "draftPersonOid";
            idNo = guardianCustomer.getCustomerKYC().getPhotoIDType() + "-" + guardianCustomer.getCustomerKYC().getPhotoID();
            StringBuilder enrolledFingers = new StringBuilder();
            for (int i = 0; i < (guardianCustomer.getCustomerKYC().getEnrolledFpList().size()); i++) {
                enrolledFingers = enrolledFingers.append((guardianCustomer.getCustomerKYC().getEnrolledFpList().get(i) + ","));
            }
            fingerList = enrolledFingers.length() > 0 ? enrolledFingers.substring(0, enrolledFingers.length() - 1) : "";
        } else {
            idType = "draftPersonOid";
            idNo = guardianCustomer.getCustomerKYC().getPhotoIDType() + "-" + guardianCustomer.getCustomerKYC().getPhotoID();
            try {

                // fpDetails is serialized with Gson and parsed back as a JSONObject, so each
                // finger key can be read by name. getString throws when a key from FINGER_LIST_KEY
                // is absent, which shows an error and returns without launching the scan.
                JSONObject fingerprintFpStatus = new JSONObject(new GsonBuilder().disableHtmlEscaping().create().toJson(guardianCustomer.getCustomerFingerPrint().getFpDetails()));
                LoggerUtils.d(SUB_TAG, "fingerprintFpStatus: " + fingerprintFpStatus);
                for (int fp = 0; fp < FpDriverUtilities.FINGER_LIST_KEY.length; fp++) {
                    if (fingerprintFpStatus.getString(FpDriverUtilities.FINGER_LIST_KEY[fp]).equalsIgnoreCase("ENROLLED")) {
                        // Each enrolled key is added with a leading comma, so keys K1 and K2 build
                        // ",K1,K2".
                        fingerList += "," + FpDriverUtilities.FINGER_LIST_KEY[fp];
                    }
                }
                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
                // Strips that leading comma, so ",K1,K2" becomes "K1,K2"; when no finger is
                // enrolled the list stays empty.
                if (fingerList.length() > 0 && fingerList.charAt(0) == ',') {
                    fingerList = fingerList.substring(1);
                }
                LoggerUtils.d(SUB_TAG, "fingerList: " + fingerList);
            } catch (JSONException e) {
                e.printStackTrace();
                AppUtils.showMessagebtnOK(MinorAccountDetailActivity.this, "Account Openning", "Error: " + e.getMessage());
                return;
            }

        }
        // The guardian's photo path goes into the verification request as photo_string.
        String customerPhotoStr = guardianCustomer.getCustomerPhoto().getPhotoPath();
        Intent intent = new Intent(this, FingerprintVerificationActivity.class);
        LoggerUtils.d(SUB_TAG, fingerList + "::DATA::");
        // The verification request is a JSON string built by concatenation; it carries the match
        // mode, the SDK labels, the photo, the comma-separated finger list, and the idType and
        // idNo chosen above.
        intent.putExtra(
                "FP_VERIFICATION_KEY",
                "{\"" +
                        "fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\",\"" +
                        "clientSideSDK\":\"MosphSDK6.3\",\"" +
                        "serverSideSDK\":\"GriauleXX.XX.XX\",\"" +
                        "photo_string\":\"" + customerPhotoStr + "\",\"" +
                        "finger_list\":\"" + fingerList + "\",\"" +
                        "idType\":\"" + idType + "\",\"" +
                        "idNo\":\"" + idNo + "\"}");
        // The capture screen shows a fixed title and a subtitle made from the guardian's name,
        // passed through AppUtils.getNameByFilter with 11.
        intent.putExtra(
                "FP_CAPTURE_SCREEN_CONFIGURATION",
                "{" +
                        "\"title\":\"New Customer\"," +
                        "\"sub_title\":\"" + AppUtils.getNameByFilter(minorAccount.getGuardian().getName(), 11) + "\"" +
                        "}"
        );
        // Request code 502 is the one onActivityResult checks for the fingerprint result.
        startActivityForResult(intent, 502);
    }

    /**
     * Uses short-circuit evaluation: the deposit must be non-blank after comma removal and
     * trimming, the product must have an ID, be in the metadata list and be openable, and the
     * relation must be non-empty.
     */
    private boolean validateAccountInformation() {
        return AppUtils.removeComma(initialDeposit).trim().length() > 0 && isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product) && minorAccountRelation != null && minorAccountRelation.length() > 0;
    }

    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    /**
     * Both the product and its ID must be non-null; the two list checks that follow rely on this
     * only through their catch blocks.
     */
    private boolean isProductInfoFound() {
        return product != null && product.getProductId() != null;
    }

    /**
     * Scans MetaDataProvider.productList for a case-insensitive product ID match. An empty list
     * returns false, and a null product or ID throws inside the try, which is caught and also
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
        }
        return false;
    }

    /**
     * Besides a matching ID, the entry must have a definition string that Gson parses into a
     * ProductDefinition whose canOpen equals "Yes" ignoring case. A match without that keeps
     * scanning later entries, and a parse exception ends the scan with false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {

        try {

            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0 && MetaDataProvider.productList.get(i).getProductDefinition() != null) {
                    ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);
                    if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) {
                        return true;
                    }

                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Re-enables the fragment's button for every result before looking at the request code, so it
     * is unlocked even after a cancelled widget or scan.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        try {
            FragmentSchoolAccountDetails.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A status of client-side verified, server-side verified or scanned for server-side
        // verification proceeds to saving; any other status, or an empty result, offers a rescan
        // instead.
        if (resultCode == RESULT_OK && requestCode == 502) {
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");
            LoggerUtils.bigD(SUB_TAG, "fpVerificationResult: " + fpVerificationResult);
            if (fpVerificationResult != null && fpVerificationResult.length() > 0) {
                try {
                    // A result without an fpStatus key throws JSONException and shows its message
                    // rather than offering a rescan.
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
        }
        else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
            // The widget result is split on commas and the second part, trimmed, becomes the promo
            // code; for example "promo, AB12" gives "AB12".
            String[] dataParts = new String[0];
            try {
                dataParts = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                promoCode = dataParts[1];
                promoCode = promoCode.trim();
                requestForProprietorFpVerification();

            } catch (Exception e) {
                e.printStackTrace();
                // A result with fewer than two parts, or with no extra at all, throws inside the
                // try; the scan still starts, and promoCode keeps its previous value.
                requestForProprietorFpVerification();
            }
        }
    }

    /**
     * The progress dialog created here is passed through the submit call and its result handlers,
     * which update, reuse and close it.
     */
    private void saveCasaAccountDetail() {
        MaterialDialog dialog = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_account_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high)).show();
        accountDetailSubmitApiRequests(dialog);

    }

    /**
     * Both buttons are hidden while the request is in flight; failureDialogue and the success path
     * show or hide them again.
     */
    private void accountDetailSubmitApiRequests(MaterialDialog dialog) {
        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
        dialog.startAnimProgress(10);
        dialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // A body that cannot be built whole is not sent; the failure is shown instead.
        String body;
        // The request body combines the fields set by the fragment with the minor account and the
        // joint operation instruction built below.
        try {
            body = MinorAccountRequestCreator.getBodyForSaveMinorAccountDetails(
                    title,
                    minorAccount,
                    product,
                    initialDeposit,
                    minorAccountRelation,
                    generateAccountOperatingInstructionForMinorAccount(minorAccount));
        } catch (IllegalStateException e) {
            // Re-enables the button because no network call follows on this path.
            FragmentSchoolAccountDetails.setButtonEnability(true);
            failureDialogue(dialog, e.getMessage());
            return;
        }

        // The header is built from this activity and the meta carries the promo code, so a promo
        // code entered in the widget reaches the server only through the meta.
        new AppUtils.AsyncTaskApiCall(
                MinorAccountCreationURL.URL_SAVE_MINOR_ACCOUNT_DETAILS,
                MinorAccountRequestCreator.getHeaderForSaveMinorAccountDetails(this),
                MinorAccountRequestCreator.getMetaForSaveMinorAccountDetails(promoCode),
                body,
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        // The raw response goes to the same handler that the request-ID lookup
                        // uses after a timeout.
                        handleMinorCasaAccountSave(dialog, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");
                        FragmentSchoolAccountDetails.setButtonEnability(true);
                        // HTTP 408 means the outcome is unknown, so the flow asks the server about
                        // the request by its ID instead of reporting a failure; any other error
                        // shows the message and code joined by a space, for example "Server error
                        // 500".
                        if (errorCode == HttpURLConnection.HTTP_CLIENT_TIMEOUT) {
                            serviceCallGetByRequestIDRequest(dialog);
                        } else {
                            failureDialogue(dialog, msg + " " + errorCode);
                        }

                    }
                }).execute();

    }

    /**
     * The passed dialog is dismissed and the new retry dialog is handed to the result handlers,
     * which reuse it for progress and messages and close it when they are done.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {
        // The submit progress dialog is closed here, and the retry dialog becomes the one the
        // handlers work with.
        materialDialog.dismiss();

        // Both buttons are configured here without callbacks; only the positive button gets a
        // click listener, set below.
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
        // Setting a click listener directly on the action button means each press starts a new
        // lookup while the dialog stays open with its progress animation.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(
                        HomeApiUrl.GET_BY_REQUEST_ID,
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
                        }).execute();
            }
        });
    }

    /**
     * The lookup wraps the original answer under body.responseJson, whose header holds the code
     * and message. Code 200 with a parsed "SchoolAccountCreation" result is handled as a normal
     * save response. Code 200 without that result ends with a helpdesk message and a return to the
     * dashboard. Any other code shows its message in the same dialog.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();

            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            // The inner responseJson is re-serialized so handleMinorCasaAccountSave can read its
            // top-level header just as it does for a direct response.
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();
            if (resCode.equalsIgnoreCase("200")) {
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, "SchoolAccountCreation") != null) {
                    handleMinorCasaAccountSave(materialDialog, restl);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(
                            MinorAccountDetailActivity.this,
                            getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                            new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    ModelContainerDAO modelContainerDAO = new ModelContainerDAO();
                                    // Clears the stored models except the agent result before
                                    // going to the dashboard, so a later account flow does not
                                    // reuse this minor's data.
                                    modelContainerDAO.removeAllExceptAgentResult();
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
            e.printStackTrace();
            // An unreadable lookup response counts as a failed attempt, in the same way as a
            // network error.
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Increments the counter and, while it stays at or below the resend limit, opens a new retry
     * dialog. With a limit of 3, failures 1 to 3 each offer another try, and the 4th shows the
     * helpdesk message with the last six digits of the request ID, then returns to the dashboard.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID++;
        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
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

    /**
     * Switches a progress dialog into an error state in place: the animation stops, the message
     * turns red, only an OK button remains, and pressing it just dismisses the dialog. The
     * negative button is first made visible and enabled and then hidden, so it ends up gone.
     */
    private void failureDialogue(MaterialDialog dialog, String responseMessage) {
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
     * Has the same layout as failureDialogue, but OK runs only the given listener, so that
     * listener is responsible for dismissing the dialog.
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
     * Reads header.responseCode and header.responseMessage from the top level of the response. On
     * 200 the whole response is parsed into a MinorAccountCreationResponse, stored in its DAO, and
     * the finish screen opens. A 401 goes to the login page, codes abs_211 to abs_219 show the
     * message with the request ID and return to the dashboard, and every other code only shows the
     * message.
     */
    private void handleMinorCasaAccountSave(MaterialDialog dialog, String result) {
        // Re-enables the button up front, so every outcome below leaves the details screen usable
        // again.
        FragmentSchoolAccountDetails.setButtonEnability(true);
        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            if (responseCode.equalsIgnoreCase("200")) {
                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                MinorAccountCreationResponse minorAccountCreationResponse = gson.fromJson(result, MinorAccountCreationResponse.class);
                // The stored response is what the finish screen can read, so it is saved before
                // that screen starts.
                new MinorAccountCreationResponseDAO().addMinorAccountCreationResponseToDAO(minorAccountCreationResponse);
                startActivity(MinorAccountDetailActivity.this, MinorAccountCreationFinishActivity.class, true);
                dialog.dismiss();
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
                    responseCode.equalsIgnoreCase("abs_219")) {
                // These codes get the helpdesk request ID suffix, and their OK button clears the
                // stored models and opens the dashboard instead of just closing.
                failureDialogueWithCallBack(dialog,
                        responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6),
                        new View.OnClickListener() {
                            @Override
                            public void onClick(View view) {
                                dialog.dismiss();
                                new ModelContainerDAO().removeAllExceptAgentResult();
                                startActivity(MinorAccountDetailActivity.this, DashBoardActivity.class, true);
                            }
                        });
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
     * Shown when the scan is not verified: submit opens the fingerprint screen again with the same
     * configuration, and cancel only closes the dialog, leaving the details screen as it was.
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

    /**
     * Builds a "joint" instruction with one mandatory group "A" that needs one group and one
     * signature. The guardian is a mandatory signatory and the minor is not. Any exception is
     * printed, and the instruction built up to that point is still returned.
     */
    private AccountOperationInstruction generateAccountOperatingInstructionForMinorAccount(MinorAccount minorAccount) {
        AccountOperationInstruction accountOperationInstruction = new AccountOperationInstruction();
        try {
            accountOperationInstruction.setOperationInstructionType("joint");
            accountOperationInstruction.setCsbAccountNo("");
            accountOperationInstruction.setMinGroupsRequired(1);
            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();
            AccountOperationGroup group1 = new AccountOperationGroup();
            group1.setGroupName("A");
            group1.setIsGroupMandatory("Y");
            group1.setMinSignaturesRequired(1);
            ArrayList<Signatory> signatoryArrayList = new ArrayList<>();

            Minor minor = minorAccount.getMinor();
            Guardian guardian = minorAccount.getGuardian();

            Signatory guardianSignatory = new Signatory();
            guardianSignatory.setName(guardian.getName());
            String idNo = "";

            // A guardian whose fpDataState is "live", ignoring case, is sent as an existing
            // customer identified by personOid. Any other or null state sends a new customer with
            // draftPersonOid and an ID made of type and number, for example type "NID" and number
            // "123" give "NID-123".
            if ((minorAccount == null || minorAccount.getGuardian() == null) ||
                    (minorAccount.getGuardian().getFpDataState() == null ||
                            minorAccount.getGuardian().getFpDataState().compareToIgnoreCase("live") != 0)) {
                idNo = guardian.getPhotoIDType() + "-" + guardian.getPhotoID();
                guardianSignatory.setIsExistingCustomer("N");
                guardianSignatory.setIdType("draftPersonOid");
            } else {
                idNo = minorAccount.getGuardian().getPersonOid();
                guardianSignatory.setIsExistingCustomer("Y");
                guardianSignatory.setIdType("personOid");
            }
            guardianSignatory.setIdNo(idNo);
            guardianSignatory.setIsSignatureMandatory("Y");


            Signatory minorSignatory = new Signatory();
            minorSignatory.setName(minor.getName());
            // The minor is always sent as a new customer, identified by photo ID type and number
            // joined by a dash.
            minorSignatory.setIdNo(minor.getPhotoIDType() + "-" + minor.getPhotoID());
            minorSignatory.setIsExistingCustomer("N");
            minorSignatory.setIsSignatureMandatory("N");
            minorSignatory.setIdType("draftPersonOid");

            // The guardian is added before the minor, so the guardian is the first signatory of
            // group "A".
            signatoryArrayList.add(guardianSignatory);
            signatoryArrayList.add(minorSignatory);
            group1.setSignatories(signatoryArrayList);
            accountOperationGroupList.add(group1);

            accountOperationInstruction.setGroups(accountOperationGroupList);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperationInstruction);
        return accountOperationInstruction;
    }

}
