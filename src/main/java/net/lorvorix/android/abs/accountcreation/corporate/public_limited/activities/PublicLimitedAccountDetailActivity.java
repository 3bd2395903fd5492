/*
 * Collects the account details for a public limited company account and submits the
 * account-opening request to the server. On creation it loads the stored PublicLimited data and
 * copies its business KYC into a PersonalCustomerModel, so the shared FragmentAccountDetails can
 * be reused. It then waits for that fragment to report the chosen product and initial deposit.
 * Pressing done checks the product against MetaDataProvider.productList, asks for a promo code
 * through WidgetActivity, and posts the save request once the result comes back. A 408 timeout
 * switches to a lookup by request ID that the user confirms each time and that has a retry limit;
 * a successful direct save and a successful lookup both end in
 * handlePublicLimitedCorporateAccountSave.
 */
package net.lorvorix.android.abs.accountcreation.corporate.public_limited.activities;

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
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountCreationURL;
import net.lorvorix.android.abs.accountcreation.corporate.home.utils.CorporateAccountRequestCreator;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimited;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.public_limited.models.PublicLimitedDAO;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.fragments.FragmentAccountDetails;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerKYC;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerPhotoCapture;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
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
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hosts FragmentAccountDetails and receives its product, deposit, done and cancel callbacks
 * through OnAccountDetailsFragmentInteractionListener.
 */
public class PublicLimitedAccountDetailActivity extends BaseActivity implements FragmentAccountDetails.OnAccountDetailsFragmentInteractionListener {

    /**
     * TAG and SUB_TAG hold the same simple class name; TAG is used for the model dump in
     * convertBeans, SUB_TAG for the network and operating-instruction logs.
     */
    private final String TAG = PublicLimitedAccountDetailActivity.class.getSimpleName();
    private static final String SUB_TAG = PublicLimitedAccountDetailActivity.class.getSimpleName();

    private LinearLayout fragContainerProprietorAccountDetail;

    FragmentAccountDetails fragmentAccountDetails;

    /**
     * product, title and initialDeposit stay null until the fragment first calls
     * onAccountDetailsFragmentListener; validation treats a null product as not found.
     */
    Product product;
    String title;
    String initialDeposit;

    /**
     * Loaded once in initializeUI and read later by convertBeans, by the save request body and by
     * the operating-instruction builder.
     */
    private PublicLimited publicLimited;

    private PersonalCustomerModel personalCustomerModel;

    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * onActivityResult matches this code to tell the promo widget's result apart from any other
     * activity result.
     */
    private int REQUEST_CODE_PROMO = 1;
    /**
     * Starts empty, so when no promo code is parsed from the widget result the save meta is built
     * with this initial value.
     */
    String promoCode = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_public_limited_account_detail);

        // initializeUI must run before registerUIEvents because it looks up the header views that
        // the listeners are attached to.
        initializeUI();

        loadData();

        registerUIEvents();


    }

    /**
     * Wires the shared header: the back area goes through the inherited goingBack, and the logout
     * area passes the tapped view to the inherited userProfile.
     */
    private void registerUIEvents() {

        imvBackInNewHeader.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        goingBack(PublicLimitedAccountDetailActivity.this);
                    }
                }
        );

        imvLogoutInNewHeader.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        userProfile(view, PublicLimitedAccountDetailActivity.this);
                    }
                }
        );

    }

    private void loadData() {

    }

    /**
     * Loads the company data, converts it for the personal-account fragment, then places that
     * fragment in the container.
     */
    private void initializeUI() {

        publicLimited = new PublicLimitedDAO().getPublicLimitedObject();

        setTitle(getResources().getString(R.string.lbl_public_limited_account));

        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        fragContainerProprietorAccountDetail = (LinearLayout) findViewById(R.id.fragContainerPublicLimitedAccountDetail);

        // convertBeans has to run before the fragment is built, because the fragment is
        // constructed with the personalCustomerModel it fills in.
        convertBeans();

        fragmentAccountDetails = new FragmentAccountDetails(null, AccountOperationInstructionType.SINGLE, personalCustomerModel, true);

        fragmentManager = getSupportFragmentManager();
        fragmentTransaction = fragmentManager.beginTransaction();
        // replace swaps whatever the container holds for this fragment; commit schedules the
        // change rather than running it at once.
        fragmentTransaction.replace(R.id.fragContainerPublicLimitedAccountDetail, fragmentAccountDetails);
        fragmentTransaction.commit();
    }

    /**
     * Maps business KYC onto personal KYC fields so the personal fragment can show it. The date of
     * incorporation goes into dob, the business name into both name and title, and the legal ID
     * number, type and issuance date into the photo ID fields. The photo capture is left empty and
     * the fingerprint null, and the model is also stored through PersonalCustomerModelDAO. A null
     * business or KYC object anywhere in the chain throws here, during onCreate.
     */
    private void convertBeans() {
        personalCustomerModel = new PersonalCustomerModel();
        PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture customerPhoto = new PersonalCustomerPhotoCapture();

        customerKYC.setCustomerQrCode(publicLimited.getBusiness().getBusinessKYCInformation().getCustomerQrCode());
        customerKYC.setDob(publicLimited.getBusiness().getBusinessKYCInformation().getDateOfIncorporation());
        customerKYC.setMobileNumber(publicLimited.getBusiness().getBusinessKYCInformation().getPhoneNumber());
        customerKYC.setName(publicLimited.getBusiness().getBusinessKYCInformation().getBusinessName());
        customerKYC.setPhotoID(publicLimited.getBusiness().getBusinessKYCInformation().getLegalIDNumber());
        customerKYC.setPhotoIDType(publicLimited.getBusiness().getBusinessKYCInformation().getLegalIDType());
        customerKYC.setPhotoIDIssuance(publicLimited.getBusiness().getBusinessKYCInformation().getLegalIDIssuanceDate());
        customerKYC.setTitle(publicLimited.getBusiness().getBusinessKYCInformation().getBusinessName());

        personalCustomerModel.setCustomerFingerPrint(null);
        personalCustomerModel.setCustomerKYC(customerKYC);
        personalCustomerModel.setCustomerPhoto(customerPhoto);

        LoggerUtils.bigD(TAG, personalCustomerModel.toString());

        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
    }

    @Override
    public void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit) {
        this.product = product;
        this.title = title;
        // If the text returned by AppUtils.removeComma is blank once trimmed, the deposit becomes
        // "0"; otherwise the untrimmed removeComma result is kept as it is.
        this.initialDeposit = AppUtils.removeComma(initialDeposit).trim().length() == 0 ? "0" : AppUtils.removeComma(initialDeposit);
    }

    @Override
    public void onDoneButtonClicked(View view) {
        if (validateAccountInformation()) {
            requestForPromoCode();
        } else {
            alertForValidation();
        }
    }

    /**
     * Launches WidgetActivity for a result with a JSON configuration for a single promo code
     * input. Its validation pattern accepts up to 35 letters, digits, spaces and the listed
     * symbols, and its allowed typing characters are letters, digits and the dot.
     */
    private void requestForPromoCode() {
        try {
            // The static fragment button stays disabled until onActivityResult switches it back
            // on.
            FragmentAccountDetails.setButtonEnability(false);
            Intent i = new Intent(this, WidgetActivity.class);
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The button is re-enabled for every result, including a cancelled one; only an OK
            // result for the promo request goes on to save, so backing out of the widget leaves
            // the account unsaved.
            FragmentAccountDetails.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
            // the widget returns comma separated values; the promo code is the second one
            try {
                // Example: a returned value "promo, AB12" splits into "promo" and " AB12", and
                // index 1 trimmed gives "AB12".
                String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                promoCode = dataString[1].trim();
                saveCasaAccountDetail();
            } catch (Exception e) {
                // If the extra is missing or has no second value, the exception is caught and the
                // save still runs with promoCode unchanged from before.
                e.printStackTrace();
                saveCasaAccountDetail();
            }
        }
    }

    /**
     * Chooses the message by checking two of the validation conditions in order: a product missing
     * from the list, then one whose definition does not allow opening, else a generic
     * enter-all-information message. A null product makes isProductEnrolledInSystem return false,
     * so it gets the first dialog. All three dialogs are non-cancelable and close only through
     * their positive button.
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

    private void alertForCheckInitialDeposit(String minimumInitialDepositAmount) {
        // The content is part one, a space, the amount, a space and part two, so an amount of
        // "500" sits between the two labels.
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

    private boolean validateAccountInformation() {
        // Short-circuits, so the list lookups only run once product and its ID are known to be
        // non-null.
        return (isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product));
    }

    @Override
    public void onCancelButtonClicked(View view) {
        cancelOperation(this);
    }

    private boolean isProductInfoFound() {
        // A product with a null ID counts as not found, the same as a null product.
        return (product != null && product.getProductId() != null) ? true : false;
    }

    /**
     * Case-insensitive ID match against the cached product list, so "sav01" matches "SAV01". A
     * null product, a null ID or a null list throws inside the loop and the catch returns false.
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
     * For each list entry with the same ID and a non-null definition, the definition string is
     * parsed as JSON into ProductDefinition, and only a canOpen of "yes" in any letter case
     * returns true. A matching entry that does not allow opening does not end the loop, so a later
     * entry with the same ID can still pass. Malformed definition JSON throws and yields false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {

        try {

            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {

                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0 && MetaDataProvider.productList.get(i).getProductDefinition() != null) {

                    Gson gson = new GsonBuilder().create();
                    ProductDefinition productDefinition = gson.fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);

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

    /**
     * The progress dialog created here is passed on and reused to show the final message or error,
     * instead of opening a new one.
     */
    private void saveCasaAccountDetail() {
        MaterialDialog md = new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_saving_account_detail))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_submitting_request))
                .contentColor(getResources().getColor(R.color.gray_high))
                .show();
        accountDetailSubmitApiRequests(md);
    }

    /**
     * Both action buttons are hidden while the request runs; the result handlers make them visible
     * again as needed. The body combines publicLimited, product, initialDeposit and the operating
     * instruction built from the signatories, while the meta carries promoCode.
     */
    private void accountDetailSubmitApiRequests(final MaterialDialog md) {

        md.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
        md.startAnimProgress(10);
        md.setContent(getResources().getString(R.string.lbl_submitting_request));

        md.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        md.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_SAVE_CORPORATE_PUBLIC_LIMITED_CASA_ACCOUNT,
                CorporateAccountRequestCreator.getHeaderForSavePublicCorporateCASA(this),
                CorporateAccountRequestCreator.getMetaForSavePublicCorporateCASA(promoCode),
                CorporateAccountRequestCreator.getBodyForSavePublicCorporateCASA(publicLimited, product, initialDeposit, generateAccountOperatingInstructionForSingle(publicLimited)),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handlePublicLimitedCorporateAccountSave(md, result);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");
                        // Re-enabled on any error so the user can press done again after the
                        // dialog is closed.
                        FragmentAccountDetails.setButtonEnability(true);
                        // on a timeout, look the request up by its request id
                        if (errorCode == 408) {
                            serviceCallGetByRequestIDRequest(md);
                        } else {
                            // For example, a message "Server error" with code 500 is shown in red
                            // as "Server error 500".
                            failureDialogue(md, msg + " " + errorCode);
                        }
                    }
                }).execute();

    }

    /**
     * Counts failed request-ID lookups across every timeout within this activity instance and is
     * compared with
     * GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * This is reached after a timeout on the save. It dismisses the progress dialog and asks the
     * user before each lookup, so every retry needs a tap on the positive button. The retry
     * dialog is passed on to the result handlers.
     */
    private void serviceCallGetByRequestIDRequest(MaterialDialog materialDialog) {

        materialDialog.dismiss();

        MaterialDialog md = new MaterialDialog.Builder(this)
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

        // The listener is set directly on the positive button, so a tap only starts the lookup and
        // the dialog stays up showing progress until a handler reuses or dismisses it.
        md.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                md.startAnimProgress(10);

                // Looks up the outcome of the timed-out save; a response goes to
                // handleSuccessOfGetRequestByRequestID, and any error counts as a failed lookup.
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID,
                        GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(PublicLimitedAccountDetailActivity.this),
                        GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                        GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfGetRequestByRequestID(result, md);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        handleFailureOfGetRequestByRequestID(md);
                    }
                }).execute();
            }
        });

    }

    /**
     * The lookup response wraps the save response under body.responseJson. Code 200 with a
     * parsable PublicLimitedAccountCreationResponse passes that inner JSON to
     * handlePublicLimitedCorporateAccountSave, the same handler a direct save uses. Code 200
     * without it shows a helpdesk message with the last six request-ID digits, then clears the
     * stored models except the agent result and returns to the dashboard. Other codes show
     * resMessage, and malformed JSON counts as a failed lookup.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            if (resCode.equalsIgnoreCase("200")) {

                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, PublicLimitedAccountCreationResponse.class.getSimpleName()) != null) {
                    handlePublicLimitedCorporateAccountSave(materialDialog, restl);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(PublicLimitedAccountDetailActivity.this, DashBoardActivity.class);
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
            handleFailureOfGetRequestByRequestID(materialDialog);
        }
    }

    /**
     * Example with a limit of 3: failures one to three each dismiss the dialog and prompt the user
     * again. The fourth failure shows the helpdesk message with the last six request-ID digits,
     * and its OK clears the stored models except the agent result, opens the dashboard and
     * finishes this activity.
     */
    private void handleFailureOfGetRequestByRequestID(MaterialDialog materialDialog) {
        NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID += 1;

        if (NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            // serviceCallGetByRequestIDRequest dismisses this dialog again and builds a fresh
            // retry dialog, so the passed dialog is not shown again.
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(PublicLimitedAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * Turns the progress dialog into an error message: progress stops, the text turns red and only
     * an OK button remains, which dismisses the dialog. Both buttons are made visible and enabled
     * first, then the negative one is hidden again.
     */
    private void failureDialogue(MaterialDialog md, String responseMessage) {
        md.stopAnimProgress();
        md.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        md.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        md.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        md.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        md.getContentView().setText(responseMessage);
        md.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        md.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        md.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        md.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                md.dismiss();
            }
        });
    }

    /**
     * Same layout as failureDialogue, but OK runs the caller's listener instead of dismissing, so
     * the listener must dismiss the dialog itself, as the abs_211 to abs_219 handler does.
     */
    public void failureDialogueWithCallBack(MaterialDialog md, String responseMessage, final View.OnClickListener onClickListener) {
        md.stopAnimProgress();
        md.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        md.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        md.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        md.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        md.getContentView().setText(responseMessage);
        md.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        md.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        md.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        md.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onClickListener.onClick(view);
            }
        });
    }

    /**
     * Stores the trace ID and hop count in RequestIDHandler for later requests; if storing throws,
     * both are reset to an empty trace ID and a hop count of 0.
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
     * Handles a save response, whether it comes from the direct call or is unwrapped from a
     * request-ID lookup. header.responseCode and header.responseMessage are required; if either is
     * missing, a JSONException is thrown and its message is shown through failureDialogue.
     */
    private void handlePublicLimitedCorporateAccountSave(MaterialDialog md, String result) {

        // Re-enabled first so that every outcome handled below leaves the done button usable.
        FragmentAccountDetails.setButtonEnability(true);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // traceId and hopCount are optional: their absence is caught here so it does not stop
            // the response-code handling below.
            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // On "200" both buttons are hidden while the whole response is parsed with Gson into
            // PublicLimitedAccountCreationResponse and stored through its DAO. Only then does the
            // finish activity start, and the dialog is dismissed last.
            if (responseCode.equalsIgnoreCase("200")) {

                md.stopAnimProgress();
                md.getContentView().setText(responseMessage);
                md.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                md.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                md.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                md.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();

                PublicLimitedAccountCreationResponse publicLimitedAccountCreationResponse = gson.fromJson(result, PublicLimitedAccountCreationResponse.class);

                new PublicLimitedAccountCreationResponseDAO().addPublicLimitedAccountCreationResponseInfoToJSON(publicLimitedAccountCreationResponse);

                startActivity(PublicLimitedAccountDetailActivity.this, PublicLimitedAccountCreationFinishActivity.class, true);

                md.dismiss();

            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213")
                    || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216")
                    || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {

                // Codes abs_211 to abs_219, in any letter case, show the server message plus the
                // last six request-ID digits; OK clears the stored models except the agent result
                // and returns to the dashboard.
                failureDialogueWithCallBack(md, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        md.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(PublicLimitedAccountDetailActivity.this, DashBoardActivity.class, true);
                    }
                });

            } else {
                // Any other code only shows its message, and the user stays on this screen with
                // all entered data and can press done again.
                failureDialogue(md, responseMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            failureDialogue(md, e.getMessage());
        } catch (Exception e) {
            // Any other exception, such as a Gson parse failure or a null message, also ends in
            // failureDialogue with the exception's message.
            e.printStackTrace();
            failureDialogue(md, e.getMessage());
        }

    }

    /**
     * Builds one mandatory group named "A" that needs at least one signature and holds every
     * signatory, each marked as signature-mandatory. The type is "joint" for more than one
     * signatory and "single" otherwise, so three signatories give "joint" with all three in group
     * A. If anything throws, such as a null signatory list, the partly filled instruction is still
     * logged and returned.
     */
    private AccountOperationInstruction generateAccountOperatingInstructionForSingle(PublicLimited publicLimited) {

        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();

        try {

            if (publicLimited.getSignatories().size() > 1) {
                accountOperatingInstruction.setOperationInstructionType("joint");
            } else {
                accountOperatingInstruction.setOperationInstructionType("single");
            }
            // The CSB account number is sent blank and a single group is required.
            accountOperatingInstruction.setCsbAccountNo("");
            accountOperatingInstruction.setMinGroupsRequired(1);

            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();

            AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);

            ArrayList<Signatory> signatoryList = new ArrayList<>();

            for (int i = 0; i < publicLimited.getSignatories().size(); i++) {
                Signatory signatoryPersonalCustomer = new Signatory();

                signatoryPersonalCustomer.setName(publicLimited.getSignatories().get(i).getName());

                String idNo;

                // A customerState of "existing", in any letter case, identifies the signatory by
                // personOid; any other or null state uses a draft ID of photo ID type, a hyphen
                // and photo ID, so type "NID" with number "123" gives "NID-123".
                if (publicLimited != null && publicLimited.getSignatories() != null && publicLimited.getSignatories().get(i).getCustomerState() != null && publicLimited.getSignatories().get(i).getCustomerState().compareToIgnoreCase("existing") == 0) {
                    idNo = publicLimited.getSignatories().get(i).getPersonOid();
                    signatoryPersonalCustomer.setIsExistingCustomer("Y");
                    signatoryPersonalCustomer.setIdType("personOid");
                } else {
                    idNo = publicLimited.getSignatories().get(i).getPhotoIDType() + "-" + publicLimited.getSignatories().get(i).getPhotoID();
                    signatoryPersonalCustomer.setIsExistingCustomer("N");
                    signatoryPersonalCustomer.setIdType("draftPersonOid");
                }

                signatoryPersonalCustomer.setIdNo(idNo);
                signatoryPersonalCustomer.setIsSignatureMandatory("Y");

                signatoryList.add(signatoryPersonalCustomer);
            }

            accountOperationGroup.setSignatories(signatoryList);

            accountOperationGroupList.add(accountOperationGroup);

            accountOperatingInstruction.setGroups(accountOperationGroupList);

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);

        return accountOperatingInstruction;

    }


}
