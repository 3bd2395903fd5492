/*
 * Hosts the account-details step of private limited company account opening and submits the
 * finished application to the corporate CASA save service. The stored PrivateLimited object is
 * reshaped into a PersonalCustomerModel so the shared FragmentAccountDetails can collect the
 * product, name and initial deposit, which come back through the listener callback. Pressing Done
 * validates the product against MetaDataProvider.productList, opens WidgetActivity for a promo
 * code, and on its result posts the save request behind a progress dialog. A 408 error switches to
 * a retry path that asks the get-by-request-ID service whether the save already went through; a
 * success leads to PrivateLimitedAccountCreationFinishActivity. The product, deposit, promo code
 * and retry counter are fields shared across these callbacks.
 */
package net.lorvorix.android.abs.accountcreation.corporate.private_limited.activities;

import android.app.Activity;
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
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimited;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedAccountCreationResponse;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedAccountCreationResponseDAO;
import net.lorvorix.android.abs.accountcreation.corporate.private_limited.models.PrivateLimitedDAO;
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
 * Implements the account details fragment listener, so the fragment pushes its selected product
 * and amounts here and forwards its Done and Cancel clicks.
 */
public class PrivateLimitedAccountDetailActivity extends BaseActivity implements FragmentAccountDetails.OnAccountDetailsFragmentInteractionListener {

    /**
     * Both log tags hold the simple class name; the instance one is used for the converted-model
     * dump and the static one for API and instruction logging.
     */
    private final String TAG = PrivateLimitedAccountDetailActivity.class.getSimpleName();
    private static final String SUB_TAG = PrivateLimitedAccountDetailActivity.class.getSimpleName();

    /**
     * Looked up in initializeUI but not otherwise read here; the fragment is placed by container
     * ID instead.
     */
    private LinearLayout fragContainerProprietorAccountDetail;
    FragmentAccountDetails fragmentAccountDetails;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;

    /**
     * Filled only by onAccountDetailsFragmentListener, so it stays null until the fragment reports
     * a selection, which makes isProductInfoFound fail.
     */
    Product product;
    private PersonalCustomerModel personalCustomerModel;
    String title;
    /**
     * Holds the comma-free deposit string, or "0" when the field was blank, and is sent in the
     * save request body.
     */
    String initialDeposit;

    /**
     * Loaded from PrivateLimitedDAO in initializeUI and used for the fragment's customer model,
     * the request body and the operating instruction.
     */
    private PrivateLimited privateLimited;

    /**
     * Matches the WidgetActivity result back to the promo-code request in onActivityResult.
     */
    private int REQUEST_CODE_PROMO = 1;
    /**
     * Sent in the request meta; stays empty unless the widget returns a second comma-separated
     * field.
     */
    String promoCode = "";

    /**
     * Counts get-by-request-ID attempts; it is only incremented, so the retry limit applies across
     * the whole life of this activity.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;

    /**
     * Builds the screen and fragment first, then wires header clicks; the views used by
     * registerUIEvents are found in initializeUI, so this order is required.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_private_limited_account_detail);
        initializeUI();
        loadData();
        registerUIEvents();
    }

    /**
     * The back and logout image views are inherited header fields from BaseActivity, assigned in
     * initializeUI.
     */
    private void registerUIEvents() {
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(PrivateLimitedAccountDetailActivity.this);
            }
        });

        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, PrivateLimitedAccountDetailActivity.this);
            }
        });
    }

    private void loadData() {


    }


    /**
     * Loads the saved company data, converts it and attaches the account details fragment in one
     * transaction.
     */
    private void initializeUI() {

        // Every later step reads privateLimited, so a missing stored object would fail in
        // convertBeans.
        privateLimited = new PrivateLimitedDAO().getPrivateLimitedObject();

        setTitle(getResources().getString(R.string.lbl_private_limited_account));

        imvBackInNewHeader = findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = findViewById(R.id.imvLogoutInNewHeader);


        // The cast result is kept only as a field; nothing else reads it in this activity.
        fragContainerProprietorAccountDetail = (LinearLayout) findViewById(R.id.fragContainerPrivateLimitedAccountDetail);
        // Must run before the fragment is built, because it creates the personalCustomerModel
        // passed to the constructor.
        convertBeans();
        // The fragment is reused from personal account creation with the SINGLE operation type and
        // the converted company model.
        fragmentAccountDetails = new FragmentAccountDetails(null, AccountOperationInstructionType.SINGLE, personalCustomerModel, true);
        fragmentManager = getSupportFragmentManager();
        // replace swaps out any fragment already in the container, so re-running this does not
        // stack fragments.
        fragmentTransaction = fragmentManager.beginTransaction().replace(R.id.fragContainerPrivateLimitedAccountDetail, fragmentAccountDetails);
        fragmentTransaction.commit();
    }

    /**
     * Maps the company's business KYC data onto personal-customer fields so the personal-account
     * fragment can show it, then stores the model.
     */
    private void convertBeans() {
        personalCustomerModel = new PersonalCustomerModel();

        PersonalCustomerKYC customerKYC = new PersonalCustomerKYC();
        PersonalCustomerPhotoCapture customerPhoto = new PersonalCustomerPhotoCapture();
        // Each getter chain assumes the business and its KYC section are present; a null at either
        // level throws here.
        customerKYC.setCustomerQrCode(privateLimited.getBusiness().getBusinessKYCInformation().getCustomerQrCode());
        // The date of incorporation fills the date-of-birth slot and the legal ID fields fill the
        // photo ID slots, since the personal model has no company fields.
        customerKYC.setDob(privateLimited.getBusiness().getBusinessKYCInformation().getDateOfIncorporation());
        customerKYC.setMobileNumber(privateLimited.getBusiness().getBusinessKYCInformation().getPhoneNumber());
        customerKYC.setName(privateLimited.getBusiness().getBusinessKYCInformation().getBusinessName());
        customerKYC.setPhotoID(privateLimited.getBusiness().getBusinessKYCInformation().getLegalIDNumber());
        customerKYC.setPhotoIDType(privateLimited.getBusiness().getBusinessKYCInformation().getLegalIDType());
        customerKYC.setPhotoIDIssuance(privateLimited.getBusiness().getBusinessKYCInformation().getLegalIDIssuanceDate());
        customerKYC.setTitle(privateLimited.getBusiness().getBusinessKYCInformation().getBusinessName());
        // No fingerprint exists for a company, and the photo object is created empty.
        personalCustomerModel.setCustomerFingerPrint(null);
        personalCustomerModel.setCustomerKYC(customerKYC);
        personalCustomerModel.setCustomerPhoto(customerPhoto);

        LoggerUtils.bigD(TAG,personalCustomerModel.toString());

        // Persists the converted model so that other screens reading the personal customer store
        // see this company's data.
        new PersonalCustomerModelDAO().addPersonalCustomerModelDAO(personalCustomerModel);
    }

    /**
     * Called by the fragment whenever its selection changes; the latest values overwrite earlier
     * ones.
     */
    @Override
    public void onAccountDetailsFragmentListener(Product product, String name, String initialDeposit) {
        this.product = product;
        title = name;
        // Removes commas before checking for blank: for example "1,500" becomes "1500", while "  "
        // or "" becomes "0" so the request never carries an empty deposit.
        this.initialDeposit = AppUtils.removeComma(initialDeposit).trim().length() == 0 ? "0" : AppUtils.removeComma(initialDeposit);
    }

    /**
     * Only a product that passes all three checks gets to the promo step; otherwise
     * alertForValidation explains which check failed.
     */
    @Override
    public void onDoneButtonClicked(View v) {
        if (validateAccountInformation()) {
            requestForPromoCode();
        } else {
            alertForValidation();
        }
    }


    /**
     * Opens the generic input widget to collect an optional promo code; the account is submitted
     * only after the widget returns.
     */
    private void requestForPromoCode() {

        try {
            // Disabling the fragment's button stops a second Done tap from launching another
            // widget while this one is open.
            FragmentAccountDetails.setButtonEnability(false);
            Intent i = new Intent(this, WidgetActivity.class);
            // The widget is configured by a JSON string extra that sets its title, input hints,
            // error texts, allowed characters and length pattern, and the widget type and name.
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());
            // The result arrives in onActivityResult with REQUEST_CODE_PROMO.
            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs for any returned activity, so the Done button is re-enabled whether the widget was
     * confirmed or cancelled.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            // setButtonEnability is static on the fragment class; its exception is caught so the
            // result handling below still runs.
            FragmentAccountDetails.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled widget or another request code submits nothing, and the user can press Done
        // again.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_PROMO) {
            try {
                // The widget returns a comma-separated string whose second field is the promo
                // code, for example "promo, AB12" gives "AB12".
                String[] dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                promoCode = dataString[1].trim();
                saveCasaAccountDetail();
            } catch (Exception e) {
                e.printStackTrace();
                // A missing extra or a result with no second field still submits, using whatever
                // promoCode already held, by default empty.
                saveCasaAccountDetail();
            }
        }
    }

    /**
     * Chooses the message by checking the same conditions as validation in a fixed order, so the
     * first failing check decides the dialog.
     */
    private void alertForValidation() {
        // A null product makes this check return false, so the invalid-product dialog is shown for
        // it.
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
            // Reached when the product is known but its definition does not allow opening.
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
     * Builds a message that places the given minimum amount between two localized text parts, for
     * example part one, "500", part two.
     */
    private void alertForCheckInitialDeposit(final String minimumInitialDepositAmount) {

        new MaterialDialog.Builder(this)
                .title(getResources().getString(R.string.lbl_alert))
                .titleColor(getResources().getColor(R.color.black))
                .cancelable(false)
                .autoDismiss(false)
                .content(getResources().getString(R.string.lbl_invalid_initial_deposit_part_1) + " "
                        + minimumInitialDepositAmount + " "
                        + getResources().getString(R.string.lbl_invalid_initial_deposit_part_2))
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
     * The three checks run left to right and stop at the first false, so the list lookups only run
     * when a product ID is present.
     */
    private boolean validateAccountInformation() {
        if (isProductInfoFound() && isProductEnrolledInSystem(product) && isProductCanBeOpened(product)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Cancellation is handled by BaseActivity's cancelOperation for this activity.
     */
    @Override
    public void onCancelButtonClicked(View v) {
        cancelOperation(PrivateLimitedAccountDetailActivity.this);
    }


    /**
     * True only when the fragment has reported a product that has an ID.
     */
    private boolean isProductInfoFound() {
        if (product != null && product.getProductId() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares IDs without case against every product in MetaDataProvider.productList; an
     * exception, such as from a null product or list, counts as not enrolled.
     */
    private boolean isProductEnrolledInSystem(Product scannedProduct) {

        try {
            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                // A match of "p01" against "P01" returns true because compareToIgnoreCase yields
                // zero.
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
     * Returns true only if some matching product entry has a stored definition whose canOpen value
     * is "Yes" in any letter case.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        try {

            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                // Entries without a definition are skipped, and the scan continues past a match
                // that cannot open, so a later entry with the same ID can still return true.
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0 && MetaDataProvider.productList.get(i).getProductDefinition() != null) {
                    Gson gson = new GsonBuilder().create();
                    // The definition is stored as a JSON string on the product and parsed fresh on
                    // each match.
                    ProductDefinition productDefinition = gson.fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);
                    // Any canOpen value other than "Yes", including null, leaves the loop running
                    // and ends in false if nothing else matches.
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


    //saving the casa account detail
    private void saveCasaAccountDetail() {

        // The progress dialog cannot be cancelled or auto-dismissed; it stays until a result
        // handler dismisses it or changes it into an error display.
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
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        accountDetailSubmitApiRequests(materialDialog);

    }

    //sending the casa account detail
    private void accountDetailSubmitApiRequests(final MaterialDialog dialog) {
        // Repeats the progress setup so this method also works on a dialog not built by
        // saveCasaAccountDetail.
        dialog.getContentView().setTextColor(getResources().getColor(R.color.gray_high));
        dialog.startAnimProgress(10);
        dialog.setContent(getResources().getString(R.string.lbl_submitting_request));
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);

        // Header, meta and body are built separately; the meta carries the promo code and the body
        // carries the company, product, deposit and operating instruction.
        String header = CorporateAccountRequestCreator.getHeaderForSavePrivateCorporateCASA(this);
        String meta = CorporateAccountRequestCreator.getMetaForSavePrivateCorporateCASA(promoCode);
        // initialDeposit and product come from the fragment callback; both are required to have
        // been set by the time Done passed validation.
        String body = CorporateAccountRequestCreator.getBodyForSavePrivateCorporateCASA(privateLimited, product, initialDeposit, generateAccountOperatingInstructionForSingle(privateLimited));

        // The API call runs asynchronously; both callbacks receive the same progress dialog to
        // update or dismiss.
        new AppUtils.AsyncTaskApiCall(CorporateAccountCreationURL.URL_SAVE_CORPORATE_PRIVATE_LIMITED_CASA_ACCOUNT, header, meta, body, new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handlePrivateLimitedCorporateAccountSave(dialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                LoggerUtils.d(SUB_TAG, "accountDetailSubmitApiRequests()::onError()");

                // Re-enabled on every error so the user can resubmit after the failure dialog.
                FragmentAccountDetails.setButtonEnability(true);

                // A 408 timeout may mean the server still processed the save, so the app asks for
                // the outcome by request ID instead of showing an error.
                if (errorCode == 408) {
                    serviceCallGetByRequestIDRequest(dialog);
                } else {
                    failureDialogue(dialog, msg + " " + errorCode);

                }
            }
        }).execute();
    }


    /**
     * This dismisses the progress dialog and offers a retry that queries the earlier request by
     * its ID. The retry dialog is passed on to the handlers so later results can be shown or
     * dismissed through it.
     */
    private void serviceCallGetByRequestIDRequest(final MaterialDialog materialDialog) {
        // The progress dialog is replaced by a retry dialog; the outcome handlers below work only
        // on that new dialog.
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

        // Each press of the positive button sends a new lookup; the same dialog shows progress and
        // later the outcome.
        dialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // The header comes from this activity's context, while meta and body come from the
                // request creator alone, which supplies the ID to look up.
                dialog.startAnimProgress(10);
                new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID, GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(PrivateLimitedAccountDetailActivity.this), GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(), GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(), new IAsyncTaskCallback() {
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
     * Unwraps the lookup response and, when it holds the original save result, handles it exactly
     * like a direct save response.
     */
    private void handleSuccessOfGetRequestByRequestID(String result, final MaterialDialog materialDialog) {
        try {
            materialDialog.stopAnimProgress();
            JSONObject jsonObject = new JSONObject(result);
            // The save outcome sits at body.responseJson.header; a missing level throws
            // JSONException and counts as a failed lookup.
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");
            String restl = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();

            // Only "200" means the lookup itself succeeded; any other code shows its message in
            // the dialog.
            if (resCode.equalsIgnoreCase("200")) {
                // A 200 whose responseJson cannot be parsed as a
                // PrivateLimitedAccountCreationResponse means no usable save result was found.
                if (GenericResponseHandlerUtil.getParsedClassFromFull(restl, PrivateLimitedAccountCreationResponse.class.getSimpleName()) != null) {
                    handlePrivateLimitedCorporateAccountSave(materialDialog, restl);

                } else {
                    // The message ends with the last six digits of the looked-up request ID so the
                    // user can quote it to the help desk.
                    AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            materialDialog.dismiss();
                            // Stored account-creation models, apart from the agent result, are
                            // removed before returning to the dashboard so that no partial
                            // application remains.
                            new ModelContainerDAO().removeAllExceptAgentResult();

                            Intent intent = new Intent(PrivateLimitedAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    }, R.color.light_red);
                }
            } else {
                // failureDialogue needs this dialog's action buttons, which the retry dialog has.
                failureDialogue(materialDialog, resMessage);

            }

        } catch (JSONException e) {
            // Malformed JSON is treated like a network failure and goes through the retry counter.
            e.printStackTrace();
            handleFailureOfGetRequestByRequestID(materialDialog);

        }
    }

    /**
     * Counts a failed lookup and either shows the retry dialog again or gives up with a timeout
     * notice.
     */
    private void handleFailureOfGetRequestByRequestID(final MaterialDialog materialDialog) {
        // The counter is incremented before the check, so with a maximum of 3, failures one to
        // three retry and the fourth shows the timeout.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequest(materialDialog);
        } else {
            materialDialog.dismiss();
            // Giving up clears the stored models except the agent result, and sends the user to
            // the dashboard, finishing this activity.
            AppUtils.showOkButtonMaterialMessageDialogue(this, getResources().getString(R.string.lbl_network_time_out), getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(MaterialDialog dialog, DialogAction which) {
                    dialog.dismiss();
                    new ModelContainerDAO().removeAllExceptAgentResult();

                    Intent intent = new Intent(PrivateLimitedAccountDetailActivity.this, DashBoardActivity.class);
                    startActivity(intent);
                    finish();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Turns a progress dialog into an error display with a single OK button in place and red
     * content text.
     */
    private void failureDialogue(final MaterialDialog dialog, String responseMessage) {

        dialog.stopAnimProgress();
        dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        dialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        dialog.getContentView().setText(responseMessage);
        dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        // The negative button is made visible and enabled above, then hidden here, so only OK
        // shows.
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
     * Same display as failureDialogue, but OK runs the given listener instead of dismissing, so
     * the listener must dismiss the dialog itself.
     */
    public void failureDialogueWithCallBack(final MaterialDialog dialog, String responseMessage, final View.OnClickListener onClickListener) {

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
                // The listener receives the OK button view as its argument.
                onClickListener.onClick(v);
            }
        });
    }


    /**
     * Stores the response's trace ID and hop count in RequestIDHandler for use by following
     * requests.
     */
    private void setTraceIDAndHopCountFromResponse(String traceID, int hopCount) {
        try {
            RequestIDHandler.setTraceIDFromPreviousRequest(traceID);
            RequestIDHandler.setHopCountFromPreviousRequest(hopCount);
        } catch (Exception e) {
            // If storing fails, both values are reset so a later request does not carry a partly
            // set trace.
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    /**
     * Handles a save response from either the direct call or a successful request-ID lookup; the
     * result must have a top-level header object.
     */
    private void handlePrivateLimitedCorporateAccountSave(final MaterialDialog dialog, String result) {
        // Re-enabled first so every outcome, including a parse failure, leaves the button usable.
        FragmentAccountDetails.setButtonEnability(true);

        try {
            JSONObject jsonObject = new JSONObject(result);
            String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");

            // Trace ID and hop count are optional; their absence is logged and the response code
            // is still handled.
            try {
                String traceID = jsonObject.getJSONObject("header").getString("traceId");
                int hopCount = jsonObject.getJSONObject("header").getInt("hopCount");
                setTraceIDAndHopCountFromResponse(traceID, hopCount);

            } catch (Exception e) {
                e.printStackTrace();

            }

            // Only "200" counts as success; abs_211 through abs_219 get the request-ID failure
            // path, and every other code gets a plain error dialog.
            if (responseCode.equalsIgnoreCase("200")) {

                dialog.stopAnimProgress();
                dialog.getContentView().setText(responseMessage);
                dialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
                dialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                dialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
                dialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.GONE);

                Gson gson = new GsonBuilder().disableHtmlEscaping().create();
                // The whole response is parsed into the response model and saved through its DAO
                // for the finish screen to read.
                PrivateLimitedAccountCreationResponse privateLimitedAccountCreationResponse = gson.fromJson(result, PrivateLimitedAccountCreationResponse.class);
                new PrivateLimitedAccountCreationResponseDAO().addPrivateLimitedAccountCreationResponseInfoToJSON(privateLimitedAccountCreationResponse);
                // BaseActivity's startActivity helper opens the finish screen before this dialog
                // is dismissed.
                startActivity(this, PrivateLimitedAccountCreationFinishActivity.class, true);
                dialog.dismiss();

            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216") || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {

                // For these codes the message adds the last six digits of the request ID, and OK
                // clears the stored models except the agent result before opening the dashboard.
                failureDialogueWithCallBack(dialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {

                        dialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(PrivateLimitedAccountDetailActivity.this, DashBoardActivity.class, true);

                    }
                });

            } else {
                // The response message is shown as is, and OK only closes the dialog, leaving the
                // user on this screen.
                failureDialogue(dialog, responseMessage);
            }

        } catch (JSONException e) {
            // A missing header or response code lands here and shows the exception message in the
            // dialog.
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(dialog, e.getMessage());
        }
    }

    /**
     * Builds the operating instruction from the company's signatories: one mandatory group "A"
     * needing one signature, with every signatory listed as mandatory.
     */
    private AccountOperationInstruction generateAccountOperatingInstructionForSingle(PrivateLimited privateLimited) {

        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();

        try {

            // More than one signatory makes the type "joint"; one or none gives "single".
            if (privateLimited.getSignatories().size() > 1) {
                accountOperatingInstruction.setOperationInstructionType("joint");
            } else {
                accountOperatingInstruction.setOperationInstructionType("single");
            }
            accountOperatingInstruction.setCsbAccountNo("");
            // One group out of one and one signature within it are required, whatever the number
            // of signatories.
            accountOperatingInstruction.setMinGroupsRequired(1);
            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();
            AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);
            ArrayList<Signatory> signatoryList = new ArrayList<>();

            // Each signatory becomes a Signatory entry whose ID depends on whether the person is
            // already a customer.
            for (int i = 0; i < privateLimited.getSignatories().size(); i++) {
                Signatory signatoryPersonalCustomer = new Signatory();
                signatoryPersonalCustomer.setName(privateLimited.getSignatories().get(i).getName());
                String idNo;
                // A customerState of "existing", in any letter case, uses the stored personOid as
                // the ID.
                if ((privateLimited != null) && (privateLimited.getSignatories() != null) && (privateLimited.getSignatories().get(i).getCustomerState() != null) && (privateLimited.getSignatories().get(i).getCustomerState().compareToIgnoreCase("existing") == 0)) {
                    idNo = privateLimited.getSignatories().get(i).getPersonOid();
                    signatoryPersonalCustomer.setIsExistingCustomer("Y");
                    signatoryPersonalCustomer.setIdType("personOid");
                } else {
                    // Any other state joins the photo ID type and number with a hyphen, for
                    // example type "NID" and number "123" give "NID-123".
                    idNo = privateLimited.getSignatories().get(i).getPhotoIDType()+"-"+privateLimited.getSignatories().get(i).getPhotoID();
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
            // An exception, for example from a null signatory list, is logged, and the instruction
            // is returned with only the fields set before it.
            ex.printStackTrace();
        }

        // The instruction is logged and returned even if the loop did not complete, so the request
        // body always receives an object.
        LoggerUtils.d(SUB_TAG, "accountOperatingInstruction: " + accountOperatingInstruction);

        return accountOperatingInstruction;
    }


}
