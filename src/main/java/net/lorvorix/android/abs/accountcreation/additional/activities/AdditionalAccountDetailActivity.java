/*
 * Runs the creation of an additional account for a customer already looked up by photo ID. The
 * agent scans a product code, and a recognised product loads one of three detail fragments, which
 * push their values back through listener callbacks. Done validates those values, asks for a promo
 * code in a widget screen, then launches fingerprint capture, and only an accepted fingerprint
 * status leads to the create-account call. Scheme (ABS) and CASA products run parallel paths that
 * share the promo code, product and customer fields. A 408 timeout switches to looking up the
 * outcome by request ID, and success stores the parsed result before the finish screen opens.
 */
package net.lorvorix.android.abs.accountcreation.additional.activities;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.fragment.app.FragmentTransaction;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.android.material.tabs.TabLayout;
import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.fragments.FragmentCASAAccount;
import net.lorvorix.android.abs.accountcreation.additional.fragments.FragmentEducationSchemeAccount;
import net.lorvorix.android.abs.accountcreation.additional.fragments.FragmentSchemeAccount;
import net.lorvorix.android.abs.accountcreation.additional.models.ABSAccountCreationResult;
import net.lorvorix.android.abs.accountcreation.additional.models.ABSAccountCreationResultDAO;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalAccountCreationRequestCreator;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalPersonalCASAAccountResult;
import net.lorvorix.android.abs.accountcreation.additional.models.AdditionalPersonalCASAAccountResultDAO;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultBody;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultDAO;
import net.lorvorix.android.abs.accountcreation.additional.utils.AdditionalAccountURL;
import net.lorvorix.android.abs.accountcreation.personal.models.CasaAccountCreationResponse;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDRequestModelDAO;
import net.lorvorix.android.abs.cecurity.authentication.models.AmpereEnquiryGetInfoByRoleIDResponseModelDAO;
import net.lorvorix.android.abs.commons.activities.BaseActivity;
import net.lorvorix.android.abs.commons.activities.FingerprintVerificationActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.interfaces.IAsyncTaskCallback;
import net.lorvorix.android.abs.commons.models.ModelContainerDAO;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.validators.Validators;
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
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements all three fragment listener interfaces so that whichever fragment is loaded reports
 * its field values and button clicks back here. Those callbacks fill the activity fields that the
 * network calls later read.
 */
public class AdditionalAccountDetailActivity extends BaseActivity implements FragmentCASAAccount.OnFragmentCASAAccountInteraction, FragmentSchemeAccount.OnSchemeFragmentInteractionListener, FragmentEducationSchemeAccount.OnEducationSchemeFragmentInteractionListener {
    TabLayout tabLayoutAccountDetail;
    BaseViewPager pagerAccountDetail;
    LinearLayout fragContainerAdditionalAccountDetail;
    FragmentManager fragmentManager;
    FragmentTransaction fragmentTransaction;
    private String TAG = AdditionalAccountDetailActivity.class.getSimpleName();
    /**
     * Retry counter for the get-by-request-ID lookup. The ABS and CASA paths both pre-increment it
     * and compare it against the same maximum, and the shown code never lowers it. Failed lookups
     * on either path therefore use up one shared retry budget for the life of the activity.
     */
    private int NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID = 0;
    private int NETWORK_REQUEST_COUNT = 0;
    /**
     * Request code for the barcode scanner launched from the account-type field. onActivityResult
     * matches it to run the product lookup branch.
     */
    private int REQUEST_CODE_QR = 1000;
    /**
     * Holds the CASA fragment's title until onCASAAccountInteraction replaces it. It stays empty
     * until then, which makes validation in onCASADoneButtonClicked fail.
     */
    String accountTitle = "";
    /**
     * Initial deposit reported by the CASA fragment. It is validated together with accountTitle
     * and sent in the CASA create request body.
     */
    String initialDeposit = "";
    /**
     * The two promo request codes must differ from each other and from the scanner and fingerprint
     * codes (1000, 502, 503). onActivityResult uses them alone to decide whether the promo result
     * continues to ABS or to CASA fingerprint verification.
     */
    private int REQUEST_CODE_PROMO_ABS = 1;
    private int REQUEST_CODE_PROMO_ADDI_CASA = 2;
    /**
     * Filled from the promo widget's result and sent in the meta part of both create requests. If
     * the widget result cannot be split, the previous value, initially empty, is sent instead.
     */
    String promoCode = "";
    EditText txtAccountTypeInAdditionalAccountDetailActivity;
    /**
     * Set only when a scan resolves to a product that passes every check in onActivityResult.
     * onSaveInstanceState saves its ID and onCreate restores it from the product list.
     */
    Product product ;
    /**
     * customerPhotoStr, fingerList, idType and idNo are copied from the cached photo-ID result
     * just before fingerprint capture starts. generateAccountOperatingInstructionForSingle later
     * reads idNo, so capture must run before any create call builds its body.
     */
    String customerPhotoStr = "";
    String fingerList = "";
    String idType = "";
    String idNo = "";
    /**
     * Request code for the ABS fingerprint capture. The CASA capture uses the literal 502, so the
     * two results reach separate branches.
     */
    private static final int FP_FOR_ABS = 503;
    /**
     * tenure, monthlyAmount, maturityAmount and productId come from the scheme fragments.
     * productId also decides whether the education or the general scheme fragment gets its button
     * re-enabled or disabled. "13195" selects the education fragment.
     */
    String tenure = "";
    String monthlyAmount = "";
    String maturityAmount = "";
    String productId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_additional_account_detail);
        // A re-created screen reads its scanned product back from the product list it came from.
        if (savedInstanceState != null) {
            product = ProductInfoHandler.GetProductFromProductListByProductID(savedInstanceState.getString("scannedProductId"), MetaDataProvider.productList);
        }

        // Views must be looked up before registerUI attaches listeners to them, otherwise the
        // listener calls would run on null fields.
        initializeUIControls();
        loadData();
        registerUI();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves only the product ID, or null when nothing was scanned yet. The product object is
        // rebuilt from MetaDataProvider.productList in onCreate.
        outState.putString("scannedProductId", product != null ? product.getProductId() : null);
    }

    /**
     * Copies the trace ID and hop count from the ABS result stored through
     * ABSAccountCreationResultDAO into RequestIDHandler, so later requests can carry them forward.
     * Any exception, such as a missing result or header, resets them to an empty trace ID and a
     * hop count of 0.
     */
    private void setTraceIdAndHopCountFromABSAccountCreationResult() {

        try {
            ABSAccountCreationResult absAccountCreationResult = new ABSAccountCreationResultDAO().getABSAccountCreationResultObject();
            // A null trace ID in the stored header is passed on as an empty string rather than
            // null.
            RequestIDHandler.setTraceIDFromPreviousRequest(absAccountCreationResult.getHeader().getTraceId() != null ? absAccountCreationResult.getHeader().getTraceId() : "");
            RequestIDHandler.setHopCountFromPreviousRequest(absAccountCreationResult.getHeader().getHopCount());
        } catch (Exception ex) {
            ex.printStackTrace();
            RequestIDHandler.setTraceIDFromPreviousRequest("");
            RequestIDHandler.setHopCountFromPreviousRequest(0);
        }
    }

    private void registerUI() {
        // The account-type field was made non-focusable in hideKey, so a tap arrives here as a
        // click and opens the scanner instead of the keyboard. The scan result comes back in
        // onActivityResult under REQUEST_CODE_QR.
        txtAccountTypeInAdditionalAccountDetailActivity.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    Intent intent = new Intent(AdditionalAccountDetailActivity.this, ZBarScannerActivity.class);
                    // The scan mode values are handed to the scanner activity unchanged. A failure
                    // to start the scanner is only logged and leaves the screen as it was.
                    intent.putExtra("SCAN_MODES", new int[]{57, 64});
                    startActivityForResult(intent, REQUEST_CODE_QR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // The back and logout header views are not declared in this class. They are inherited,
        // assigned in initializeUIControls, and delegate to the base activity's goingBack and
        // userProfile.
        imvBackInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goingBack(AdditionalAccountDetailActivity.this);
            }
        });


        imvLogoutInNewHeader.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                userProfile(v, AdditionalAccountDetailActivity.this);
            }
        });

    }

    private void loadData() {
        // Sets the activity title to the additional-account label.
        AdditionalAccountDetailActivity.this.setTitle(getResources().getString(R.string.lbl_additional_account));
    }

    private void initializeUIControls() {
        tabLayoutAccountDetail = (TabLayout) findViewById(R.id.tabLayoutAccountDetail);
        pagerAccountDetail = (BaseViewPager) findViewById(R.id.pagerAccountDetail);
        imvBackInNewHeader = (LinearLayout) findViewById(R.id.imvBackInNewHeader);
        imvLogoutInNewHeader = (LinearLayout) findViewById(R.id.imvLogoutInNewHeader);
        fragContainerAdditionalAccountDetail = (LinearLayout) findViewById(R.id.fragContainerAdditionalAccountDetail);
        txtAccountTypeInAdditionalAccountDetailActivity = (EditText) findViewById(R.id.txtAccountTypeInAdditionalAccountDetailActivity);
        // Called before the mandatory indicator is set, so the field is non-focusable from the
        // start and the keyboard never opens for it.
        hideKey(txtAccountTypeInAdditionalAccountDetailActivity);
        // Marks the account-type field as mandatory, using the account-title label and the soft
        // red colour as parallel single-element arrays.
        AppUtils.setMendatoryFieldIndicator(new EditText[]{txtAccountTypeInAdditionalAccountDetailActivity}, new String[]{getString(R.string.lbl_account_title)}, getResources().getColor(R.color.soft_red));
    }


    /**
     * Turning off focus makes taps act only as clicks. The window is also told to keep the soft
     * keyboard hidden, and any keyboard already shown for the field's window is closed.
     */
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void registerTablayoutActions() {

        // The tab bar is hidden but still fully built and wired, so pager swipes keep its selected
        // tab in step even though it is not shown.
        tabLayoutAccountDetail.setVisibility(View.GONE);
        //Keep the tab indicator in sync with pager swipes
        pagerAccountDetail.addOnPageChangeListener(new TabLayout.TabLayoutOnPageChangeListener(tabLayoutAccountDetail));

        tabLayoutAccountDetail.addTab(tabLayoutAccountDetail.newTab().setText(getResources().getString(R.string.lbl_account_detail)));
        tabLayoutAccountDetail.addTab(tabLayoutAccountDetail.newTab().setText(getResources().getString(R.string.lbl_account_operation_instructions)));

        // Replaces each tab's default label with a custom TextView so that the font weight and
        // colour can be changed when the selection changes.
        for (int i = 0; i < tabLayoutAccountDetail.getTabCount(); i++) {
            TabLayout.Tab tab = tabLayoutAccountDetail.getTabAt(i);
            if (tab != null) {
                //Create a TextView and bind it to the tab as its custom view
                TextView tabTextView = new TextView(this);
                // setCustomView must come before the layout-params changes below. Attaching the
                // TextView to the tab is what gives it the layout params that are then set to wrap
                // content.
                tab.setCustomView(tabTextView);
                tabTextView.getLayoutParams().width = ViewGroup.LayoutParams.WRAP_CONTENT;
                tabTextView.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;

                tabTextView.setText(tab.getText());
                tabTextView.setTextSize(18);
                tabTextView.setTextColor(getResources().getColor(R.color.indicator_text_color));
                // Only the first tab starts bold because it is the initially selected one. Later
                // changes come from the selection listener.
                if (i == 0) {
                    tabTextView.setTypeface(null, Typeface.BOLD);
                }
            }
        }

        tabLayoutAccountDetail.setOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Selecting a tab moves the pager to the same index and highlights the tab's
                // custom TextView. onTabUnselected reverses this by restoring normal weight and
                // the plain colour.
                pagerAccountDetail.setCurrentItem(tab.getPosition());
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

    }


    /**
     * Pager adapter reporting a fixed count of two pages, matching the two tabs built in
     * registerTablayoutActions.
     */
    public class AdditionalAccountDetailPagerAdapter extends FragmentPagerAdapter {
        BaseViewPager baseViewPager;

        public AdditionalAccountDetailPagerAdapter(FragmentManager fm, BaseViewPager baseViewPager) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {

            return null;
        }

        @Override
        public int getCount() {

            return 2;
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Every result, whatever its request or result code, first re-enables a Done button. This
        // undoes the disabling done in requestForPromoCode.
        super.onActivityResult(requestCode, resultCode, data);
        try {
            // The CASA button is tried first. If that throws, the button of the education or
            // general scheme fragment is re-enabled instead, chosen by productId. A throw there as
            // well is only logged.
            FragmentCASAAccount.setButtonEnability(true);
        } catch (Exception e) {
            e.printStackTrace();
            try {
                if (productId.equalsIgnoreCase("13195")) {
                    FragmentEducationSchemeAccount.setButtonEnability(true);
                } else {
                    FragmentSchemeAccount.setButtonEnability(true);
                }
            } catch (Exception e1) {
                e1.printStackTrace();
            }

        }

        // Results are handled only when RESULT_OK. A cancelled scanner, widget or fingerprint
        // screen just ends here, after the button has been re-enabled.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_QR) {

            try {
                String qrResult = data.getStringExtra("SCAN_RESULT");

                // The scanned text must match one of the listed product IDs, otherwise the
                // product-not-found dialog is shown. The list is the union of the three groups
                // used further down to choose a fragment.
                if (AppUtils.isContains(qrResult, new String[]{"6001", "6002", "1001", "6019", "6602", "6603", "6604", "6605", "6616", "6020",
                        "6626", "6627", "6628", "13195"})) {
                    // When the barcode is blank this branch does nothing, with no dialog shown.
                    if (validateProductIdQR(qrResult)) {
                        product = ProductInfoHandler.GetProductFromProductListByProductID(qrResult,
                                MetaDataProvider.productList);
                        // The product must be found in the list, have an ID, be present in
                        // MetaDataProvider.productList, and have a definition with canOpen set to
                        // "Yes". If any check fails, the product-info-not-found dialog is shown
                        // and the field text is not changed.
                        if (product != null && isProductInfoFound(product) &&
                                isProductEnrolledInSystem(product) && isProductCanBeOpened(product)) {
                            txtAccountTypeInAdditionalAccountDetailActivity.setText(product.getProductName());

                            // The product ID chooses the fragment. For example, a scan of "6603"
                            // passes the checks, matches the second group, and loads
                            // FragmentSchemeAccount. "13195" loads the education fragment, and
                            // "6001" loads the CASA fragment.
                            if (AppUtils.isContains(product.getProductId(), new String[]{"6001", "6002", "1001", "6019", "6020"})) {
                                // Each fragment gets the customer name from the cached photo-ID
                                // lookup. replace swaps out whatever fragment the container held,
                                // so scanning again switches the form.
                                FragmentCASAAccount fragmentCASAAccount = new FragmentCASAAccount(new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName(), product);

                                fragmentManager = getSupportFragmentManager();
                                fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragContainerAdditionalAccountDetail, fragmentCASAAccount);
                                fragmentTransaction.commit();

                            } else if (AppUtils.isContains(product.getProductId(), new String[]{"6602", "6603", "6604", "6605", "6616", "6626", "6627", "6628"})) {
                                FragmentSchemeAccount fragmentSchemeAccount = new FragmentSchemeAccount(product, new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName());
                                fragmentManager = getSupportFragmentManager();
                                fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragContainerAdditionalAccountDetail, fragmentSchemeAccount);
                                fragmentTransaction.commit();
                            } else if (AppUtils.isContains(product.getProductId(), new String[]{"13195"})) {
                                FragmentEducationSchemeAccount fragmentEducationSchemeAccount = new FragmentEducationSchemeAccount(product, new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName());
                                fragmentManager = getSupportFragmentManager();
                                fragmentTransaction = fragmentManager.beginTransaction();
                                fragmentTransaction.replace(R.id.fragContainerAdditionalAccountDetail, fragmentEducationSchemeAccount);
                                fragmentTransaction.commit();
                            } else {
                                AppUtils.showOkButtonMaterialMessageDialog(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_alert),
                                        getResources().getString(R.string.lbl_dial_no_view_found_scan_again), new MaterialDialog.SingleButtonCallback() {
                                    @Override
                                    public void onClick(MaterialDialog dialog, DialogAction which) {
                                        dialog.dismiss();
                                    }
                                }, R.color.light_red);
                            }
                        } else {
                            AppUtils.showOkButtonMaterialMessageDialog(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_alert),
                                    getResources().getString(R.string.lbl_dial_product_info_not_found), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                }
                            }, R.color.light_red);
                        }
                    }
                } else {
                    AppUtils.showOkButtonMaterialMessageDialog(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_alert),
                            getResources().getString(R.string.lbl_dial_product_info_not_found), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                        }
                    }, R.color.light_red);
                }
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.showOkButtonMaterialMessageDialog(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_alert),
                        getResources().getString(R.string.lbl_dial_scan_error), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        dialog.dismiss();
                    }
                }, R.color.light_red);
            }
        } else if (resultCode == RESULT_OK && requestCode == 502) {
            // The three accepted fpStatus values all lead to the CASA create call. Any other
            // status, or a missing or empty result extra, opens the retry dialog. JSON that cannot
            // be parsed, or that lacks fpStatus, makes getString throw, and the error message is
            // shown instead.
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");

            if (fpVerificationResult != null && fpVerificationResult.length() > 0) {
                try {
                    if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                        serviceCallForAdditionalCASAAccountCreation();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                        serviceCallForAdditionalCASAAccountCreation();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                        serviceCallForAdditionalCASAAccountCreation();
                    } else {
                        customerVerificationOnServiceCASA();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessagebtnOK(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_fp_verification), "Error: " + e.getMessage());
                }
            } else {
                customerVerificationOnServiceCASA();
            }


        } else if (resultCode == RESULT_OK && requestCode == FP_FOR_ABS) {
            // Same status handling as the CASA branch, but accepted statuses lead to the ABS
            // create call and anything else to the ABS retry dialog.
            String fpVerificationResult = data.getStringExtra("FP_VERIFICATION_KEY");

            if (fpVerificationResult != null && fpVerificationResult.length() > 0) {
                try {
                    if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_CLIENT_SIDE_VERIFIED")) {
                        serviceCallForABSAccountCreation();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_AND_SERVER_SIDE_VERIFIED")) {
                        serviceCallForABSAccountCreation();
                    } else if (new JSONObject(fpVerificationResult).getString("fpStatus").equalsIgnoreCase("SCANNED_FOR_SERVER_SIDE_VERIFICATION")) {
                        serviceCallForABSAccountCreation();
                    } else {
                        customerVerificationOnServiceABS();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    AppUtils.showMessagebtnOK(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_fp_verification), "Error: " + e.getMessage());
                }
            } else {
                customerVerificationOnServiceABS();
            }


        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO_ADDI_CASA) {
            try {
                // The promo code is the second comma-separated part, trimmed. For example, "promo,
                // AB12" splits into "promo" and " AB12" and gives "AB12". With no comma, index 1
                // throws, the catch still starts fingerprint capture, and promoCode keeps its
                // previous value.
                String dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                String[] dataParts = dataString.split(",");
                promoCode = dataParts[1].trim();
                requestForFpVerificationForCasa();
            } catch (Exception e) {
                e.printStackTrace();

                requestForFpVerificationForCasa();
            }
        } else if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_PROMO_ABS) {
            try {
                // Same parsing as the CASA promo branch, but both outcomes continue to ABS
                // fingerprint capture.
                String dataString = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                String[] dataParts = dataString.split(",");
                promoCode = dataParts[1].trim();
                requestForFpVerificationForABS();
            } catch (Exception e) {
                e.printStackTrace();

                requestForFpVerificationForABS();
            }
        }


    }

    private void serviceCallForABSAccountCreation() {
        // The dialog cannot be cancelled and does not close itself. The result, error and polling
        // handlers all reuse it, turning it into a success or failure message or dismissing it.
        MaterialDialog materialDialog = new MaterialDialog.Builder(AdditionalAccountDetailActivity.this).contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).autoDismiss(false).title(getResources().getString(R.string.lbl_additional_account)).content(getResources().getString(R.string.lbl_dial_creating_abs_account)).show();
        materialDialog.startAnimProgress(10);

        // The request body combines the stored role ID, the cached customer, the scanned product,
        // the scheme values and the role-info response. It also includes a single-signatory
        // instruction built from idNo, which requestForFpVerificationForABS has set by this point.
        new AppUtils.AsyncTaskApiCall(AdditionalAccountURL.URL_CREATE_ABS_ACCOUNT_V2,
                AdditionalAccountCreationRequestCreator.getHeaderForSaveABSAccount(this),
                AdditionalAccountCreationRequestCreator.getMetaForSaveABSAccount(promoCode),
                AdditionalAccountCreationRequestCreator.getBodyForSaveABSAccount(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                        , monthlyAmount, new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject(), product, monthlyAmount, tenure, monthlyAmount, new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), generateAccountOperatingInstructionForSingle()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfSaveABSAccount(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // The ABS path disables the Done button of the scheme fragment matching productId
                // before the request, so any network error re-enables that same button.
                if (productId.equalsIgnoreCase("13195")) {
                    FragmentEducationSchemeAccount.setButtonEnability(true);
                } else {
                    FragmentSchemeAccount.setButtonEnability(true);
                }

                if (errorCode == 408) {
                    //On timeout, look up the request's outcome by its request ID
                    serviceCallGetByRequestIDRequestForABSAccountCreation(materialDialog);
                } else {
                    // Errors other than a timeout show the error code as the title. OK closes both
                    // this message and the progress dialog.
                    AppUtils.showOkButtonMaterialMessageDialogue(AdditionalAccountDetailActivity.this, errorCode + "", msg, new MaterialDialog.SingleButtonCallback() {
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
     * Handles both the direct create response and the inner responseJson that the request-ID
     * lookup recovers. Both therefore need the same header.responseCode and header.responseMessage
     * layout.
     */
    private void handleResultOfSaveABSAccount(MaterialDialog materialDialog, String result) {
        if (productId.equalsIgnoreCase("13195")) {
            FragmentEducationSchemeAccount.setButtonEnability(true);
        } else {
            FragmentSchemeAccount.setButtonEnability(true);
        }

        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);

            // A missing header or field throws. The catch at the end turns this into a failure
            // dialog that shows the exception message.
            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_created));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
                // Marks the created account as ABS; the CASA success path sets "No" instead.
                StaticData.isABS = "Yes";
                ABSAccountCreationResult absAccountCreationResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, ABSAccountCreationResult.class);
                // The result must be stored before
                // setTraceIdAndHopCountFromABSAccountCreationResult runs, because that method
                // reads the stored result back through the same DAO.
                new ABSAccountCreationResultDAO().addABSAccountCreationResultToJSON(absAccountCreationResult);
                LoggerUtils.d("::DATAS::", absAccountCreationResult.toString());
                setTraceIdAndHopCountFromABSAccountCreationResult();

                startActivity(AdditionalAccountDetailActivity.this, AdditionalAccountFinishActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216") || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {
                failureDialogueWithCallBack(materialDialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(AdditionalAccountDetailActivity.this, DashBoardActivity.class, true);
                    }
                });
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }

    }

    private void serviceCallGetByRequestIDRequestForABSAccountCreation(MaterialDialog materialDialog) {
        // Asks the server for the outcome of the timed-out create call. The request is built
        // entirely by GetByRequestIDRequestCreator, so nothing from this activity goes into the
        // body.
        new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID
                , GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(AdditionalAccountDetailActivity.this),
                GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfGetRequestByRequestIDForABSAccountCreation(result, materialDialog);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        handleFailureOfGetRequestByRequestIDForABSAccountCreation(materialDialog);
                    }
                }).execute();
    }


    private void handleFailureOfGetRequestByRequestIDForABSAccountCreation(MaterialDialog materialDialog) {
        // The counter is increased before the comparison. With a maximum of 3, failures 1 to 3
        // retry the lookup, and the 4th shows the help-desk message with the last six digits of
        // the request ID.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequestForABSAccountCreation(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            // Before going back to the dashboard, clears every cached model except
                            // the agent result, so the next flow starts without this customer's
                            // data.
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(AdditionalAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            AdditionalAccountDetailActivity.this.finish();
                        }
                    }, R.color.light_red);
        }
    }

    /**
     * The lookup response wraps the original reply in body.responseJson. A code of 200 whose
     * payload parses as an ABS result is handled exactly like a direct success. A 200 that does
     * not parse gets the help-desk message, and any other code shows its own message.
     */
    private void handleSuccessOfGetRequestByRequestIDForABSAccountCreation(String result, final MaterialDialog materialDialog) {
        JSONObject jsonObject = null;
        try {
            materialDialog.stopAnimProgress();
            jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");

            String responseJsonString = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();


            if (resCode.equalsIgnoreCase("200")) {
                // A non-null result from getParsedClassFromFull for ABSAccountCreationResult is
                // taken to mean the original create call produced an account.
                if (GenericResponseHandlerUtil.getParsedClassFromFull(responseJsonString, ABSAccountCreationResult.class.getSimpleName()) != null) {
                    handleResultOfSaveABSAccount(materialDialog, responseJsonString);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(AdditionalAccountDetailActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    AdditionalAccountDetailActivity.this.finish();
                                }
                            }, R.color.light_red);
                }
            } else {
                failureDialogue(materialDialog, resMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleFailureOfGetRequestByRequestIDForABSAccountCreation(materialDialog);
        }
    }


    /**
     * Mirrors the ABS lookup, but its handlers expect a CASA creation response and finish through
     * the CASA result handler.
     */
    private void serviceCallGetByRequestIDRequestForAdditionalCASAAccountCreation(MaterialDialog materialDialog) {
        new AppUtils.AsyncTaskApiCall(HomeApiUrl.GET_BY_REQUEST_ID
                , GetByRequestIDRequestCreator.getHeaderForGetByRequestIDRequest(AdditionalAccountDetailActivity.this),
                GetByRequestIDRequestCreator.getMetaForGetByRequestIDRequest(),
                GetByRequestIDRequestCreator.getBodyForGetByRequestIDRequest(),
                new IAsyncTaskCallback() {
                    @Override
                    public void onResult(String result) {
                        handleSuccessOfGetRequestByRequestIDForAdditionalCASAccountCreation(result, materialDialog);
                    }

                    @Override
                    public void onError(String msg, int errorCode) {
                        handleFailureOfGetRequestByRequestIDForAdditionalCASAAccountCreation(materialDialog);
                    }
                }).execute();
    }


    private void handleFailureOfGetRequestByRequestIDForAdditionalCASAAccountCreation(MaterialDialog materialDialog) {
        // Shares NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID with the ABS path, so retries already
        // used there reduce the retries left here.
        if (++NETWORK_REQUEST_COUNT_FOR_GETBYREQUESTID <= GenericResponseHandlerUtil.NETWORK_REQUEST_MAX_RESEND_COUNT_FOR_GETBYREQUESTID) {
            materialDialog.dismiss();
            serviceCallGetByRequestIDRequestForAdditionalCASAAccountCreation(materialDialog);
        } else {
            materialDialog.dismiss();
            AppUtils.showOkButtonMaterialMessageDialogue(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out),
                    getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(MaterialDialog dialog, DialogAction which) {
                            dialog.dismiss();
                            new ModelContainerDAO().removeAllExceptAgentResult();
                            Intent intent = new Intent(AdditionalAccountDetailActivity.this, DashBoardActivity.class);
                            startActivity(intent);
                            AdditionalAccountDetailActivity.this.finish();
                        }
                    }, R.color.light_red);
        }
    }

    private void handleSuccessOfGetRequestByRequestIDForAdditionalCASAccountCreation(String result, final MaterialDialog materialDialog) {
        JSONObject jsonObject = null;
        try {
            materialDialog.stopAnimProgress();
            jsonObject = new JSONObject(result);
            String resMessage = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseMessage");
            String resCode = jsonObject.getJSONObject("body").getJSONObject("responseJson").getJSONObject("header").getString("responseCode");

            String responseJsonString = jsonObject.getJSONObject("body").getJSONObject("responseJson").toString();


            if (resCode.equalsIgnoreCase("200")) {
                // CASA recovery checks that the payload parses as CasaAccountCreationResponse
                // before passing it to handleResultOfSaveAdditionalCASAAccount.
                if (GenericResponseHandlerUtil.getParsedClassFromFull(responseJsonString, CasaAccountCreationResponse.class.getSimpleName()) != null) {
                    handleResultOfSaveAdditionalCASAAccount(materialDialog, responseJsonString);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_network_time_out),
                            getResources().getString(R.string.lbl_network_call_helpdesk_with_request_id) + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(MaterialDialog dialog, DialogAction which) {
                                    dialog.dismiss();
                                    materialDialog.dismiss();
                                    new ModelContainerDAO().removeAllExceptAgentResult();
                                    Intent intent = new Intent(AdditionalAccountDetailActivity.this, DashBoardActivity.class);
                                    startActivity(intent);
                                    AdditionalAccountDetailActivity.this.finish();
                                }
                            }, R.color.light_red);
                }
            } else {
                failureDialogue(materialDialog, resMessage);
            }
        } catch (JSONException e) {
            e.printStackTrace();
            handleFailureOfGetRequestByRequestIDForAdditionalCASAAccountCreation(materialDialog);
        }
    }


    /**
     * Shown when the fingerprint status is not accepted or is missing. Submit starts a new CASA
     * capture, and Cancel only closes the dialog, leaving the scanned product and entered values
     * in place.
     */
    private void customerVerificationOnServiceCASA() {
        new MaterialDialog.Builder(AdditionalAccountDetailActivity.this).title(getResources().getString(R.string.lbl_fp_verification)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_fp_verification_fail)).contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_submit)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_cancel)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                requestForFpVerificationForCasa();
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }

    /**
     * ABS counterpart of the retry dialog. Submit starts a new capture that returns under
     * FP_FOR_ABS.
     */
    private void customerVerificationOnServiceABS() {
        new MaterialDialog.Builder(AdditionalAccountDetailActivity.this).title(getResources().getString(R.string.lbl_fp_verification)).titleColor(getResources().getColor(R.color.black)).cancelable(false).autoDismiss(false).content(getResources().getString(R.string.lbl_dial_fp_verification_fail)).contentColor(getResources().getColor(R.color.gray_high)).positiveText(getResources().getString(R.string.lbl_submit)).positiveColor(getResources().getColor(R.color.colorPrimaryLight)).negativeText(getResources().getString(R.string.lbl_cancel)).negativeColor(getResources().getColor(R.color.colorPrimaryLight)).onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                requestForFpVerificationForABS();
                dialog.dismiss();
            }
        }).onNegative(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                dialog.dismiss();
            }
        }).show();
    }


    /**
     * Accepts any barcode that still has characters after trimming surrounding whitespace.
     */
    private boolean validateProductIdQR(String barcode) {

        return barcode.trim().length() > 0;

    }

    /**
     * Accepts only a product that exists and has a non-null ID.
     */
    private boolean isProductInfoFound(Product product) {

        return product != null && product.getProductId() != null;

    }


    /**
     * Case-insensitive linear search of MetaDataProvider.productList for the scanned ID. Any
     * exception during the search, for example a null list or a null ID, gives false.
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
     * Needs an entry with the same ID whose productDefinition parses with Gson to a canOpen of
     * "Yes", compared without regard to case. For example, a definition of {"canOpen":"yes"}
     * returns true. "No" or a missing canOpen moves on to the next entry, and if no entry
     * qualifies the result is false.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        try {

            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0 &&
                        MetaDataProvider.productList.get(i).getProductDefinition() != null) {

                    ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);

                    if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) {
                        return true;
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
     * The CASA fragment pushes its title and deposit here. These are exactly the values that
     * onCASADoneButtonClicked validates and that the CASA create body sends.
     */
    @Override
    public void onCASAAccountInteraction(String title, String initialDeposit) {
        this.accountTitle = title;
        this.initialDeposit = initialDeposit;
        Log.d(TAG, "onCASAAccountInteraction: " + accountTitle + "::" + initialDeposit);
    }

    /**
     * Disables the matching fragment's Done button so a second tap cannot start another
     * submission. onActivityResult re-enables it when the widget or any later screen returns.
     */
    private void requestForPromoCode(int REQUEST_CODE_PROMO) {
        try {
            if (REQUEST_CODE_PROMO == REQUEST_CODE_PROMO_ABS) {
                //Scheme
                if (productId.equalsIgnoreCase("13195")) {
                    FragmentEducationSchemeAccount.setButtonEnability(false);
                } else {
                    FragmentSchemeAccount.setButtonEnability(false);
                }
            } else if (REQUEST_CODE_PROMO == REQUEST_CODE_PROMO_ADDI_CASA) {
                //CASA
                FragmentCASAAccount.setButtonEnability(false);
            }

            Intent i = new Intent(AdditionalAccountDetailActivity.this, WidgetActivity.class);
            // Parsing the literal into a JSONObject before turning it back into a string means a
            // malformed configuration throws here. The catch then skips the launch. The validation
            // pattern allows up to 35 characters.
            i.putExtra("WIDGET_COM_DATA_EXTRA", new JSONObject("{\"title\":\"Account Creation\",\"selectionHint\":\"\",\"selectionValues\":[\"promo\"],\"selectionTextErrorText\":\"আপনাকে প্রমো কোড নম্বর দিতে হবে\",\"inputTextHint\":\"প্রমো কোড নম্বর\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!@#$%^&*()_+/,.<>?= -]{0,35}\"]," + "\"inputTextErrorText\":\"আপনাকে সঠিক প্রমো কোড নম্বর দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"promoCode\"}").toString());

            startActivityForResult(i, REQUEST_CODE_PROMO);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onCASADoneButtonClicked(View view) {
        // Values and error messages are paired by position, so the deposit message goes with
        // initialDeposit and the title message with accountTitle. The promo step starts only when
        // validation returns true.
        if (Validators.validateFields(this, new String[]{initialDeposit, accountTitle}, new String[]{getResources().getString(R.string.initial_deposit_error_msg), getResources().getString(R.string.account_title_error_msg)}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {

            requestForPromoCode(REQUEST_CODE_PROMO_ADDI_CASA);
        }
    }

    private void serviceCallForAdditionalCASAAccountCreation() {
        // Same dialog setup as the ABS call. The CASA handlers below reuse this dialog as well.
        MaterialDialog materialDialog = new MaterialDialog.Builder(AdditionalAccountDetailActivity.this).contentColor(getResources().getColor(R.color.gray_high)).cancelable(false).autoDismiss(false).title(getResources().getString(R.string.lbl_additional_account)).content(getResources().getString(R.string.lbl_dial_creating_additional_account)).show();
        materialDialog.startAnimProgress(10);

        // The CASA body uses the fragment's deposit and title, the scanned product, the cached
        // customer and role data, and the single-signatory instruction. idNo has already been set
        // by requestForFpVerificationForCasa.
        new AppUtils.AsyncTaskApiCall(AdditionalAccountURL.URL_CREATE_ADDITIONAL_CASA_ACCOUNT,
                AdditionalAccountCreationRequestCreator.getHeaderForSaveAdditionalCASAAccountV2(this),
                AdditionalAccountCreationRequestCreator.getMetaForSaveAdditionalCASAAccount(promoCode),
                AdditionalAccountCreationRequestCreator.getBodyForSaveAdditionalCASAAccount(new AmpereEnquiryGetInfoByRoleIDRequestModelDAO().getAmpereEnquiryGetInfoByRoleIdRequestObject().getBody().getRoleId()
                        , new AmpereEnquiryGetInfoByRoleIDResponseModelDAO().getAmpereEnquiryGetInfoByRoleIdResponseObject(), generateAccountOperatingInstructionForSingle(), product, initialDeposit, accountTitle, new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject()), new IAsyncTaskCallback() {
            @Override
            public void onResult(String result) {
                handleResultOfSaveAdditionalCASAAccount(materialDialog, result);
            }

            @Override
            public void onError(String msg, int errorCode) {
                // Re-enables the CASA Done button on any error before deciding whether to poll or
                // to show the error.
                FragmentCASAAccount.setButtonEnability(true);
                if (errorCode == 408) {
                    //On timeout, look up the request's outcome by its request ID
                    serviceCallGetByRequestIDRequestForAdditionalCASAAccountCreation(materialDialog);
                } else {
                    AppUtils.showOkButtonMaterialMessageDialogue(AdditionalAccountDetailActivity.this, errorCode + "", msg, new MaterialDialog.SingleButtonCallback() {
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
     * Mirrors the ABS result handler. It stores the result through
     * AdditionalPersonalCASAAccountResultDAO and sets isABS to "No", and it does not copy a trace
     * ID or hop count.
     */
    private void handleResultOfSaveAdditionalCASAAccount(MaterialDialog materialDialog, String result) {
        FragmentCASAAccount.setButtonEnability(true);
        JSONObject jsonObject = null;
        try {
            jsonObject = new JSONObject(result);

            final String responseCode = jsonObject.getJSONObject("header").getString("responseCode");
            final String responseMessage = jsonObject.getJSONObject("header").getString("responseMessage");
            if (responseCode.equalsIgnoreCase("200")) {
                materialDialog.stopAnimProgress();
                materialDialog.getContentView().setText(getResources().getString(R.string.lbl_account_created));
                materialDialog.setCancelable(false);
                materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
                materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
                materialDialog.dismiss();
                StaticData.isABS = "No";
                AdditionalPersonalCASAAccountResult additionalPersonalCASAAccountResult = new GsonBuilder().disableHtmlEscaping().create().fromJson(result, AdditionalPersonalCASAAccountResult.class);
                new AdditionalPersonalCASAAccountResultDAO().addAdditionalPersonalCASAAccountResultToJSON(additionalPersonalCASAAccountResult);
                Log.d(TAG, "handleResultOfSaveAdditionalCASAAccount: " + additionalPersonalCASAAccountResult.toString());

                startActivity(AdditionalAccountDetailActivity.this, AdditionalAccountFinishActivity.class, true);
            } else if (responseCode.equalsIgnoreCase("abs_211") || responseCode.equalsIgnoreCase("abs_212") || responseCode.equalsIgnoreCase("abs_213") || responseCode.equalsIgnoreCase("abs_214") || responseCode.equalsIgnoreCase("abs_215") || responseCode.equalsIgnoreCase("abs_216") || responseCode.equalsIgnoreCase("abs_217") || responseCode.equalsIgnoreCase("abs_218") || responseCode.equalsIgnoreCase("abs_219")) {
                failureDialogueWithCallBack(materialDialog, responseMessage + "\n " + getString(R.string.lbl_contact_doer_your_request_id) + " =" + RequestIDHandler.getLastFewDigitOfRequestIDOfGetByRequestID(6), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        materialDialog.dismiss();
                        new ModelContainerDAO().removeAllExceptAgentResult();
                        startActivity(AdditionalAccountDetailActivity.this, DashBoardActivity.class, true);
                    }
                });
            } else {
                failureDialogue(materialDialog, responseMessage);
            }
        } catch (Exception e) {
            e.printStackTrace();
            failureDialogue(materialDialog, e.getMessage());
        }


    }

    /**
     * Turns the running progress dialog into an error message in light red. The OK button runs the
     * caller's listener instead of just closing, which lets callers clear state and navigate.
     */
    private void failureDialogueWithCallBack(MaterialDialog materialDialog, String msg, View.OnClickListener listener) {
        materialDialog.stopAnimProgress();
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setEnabled(true);
        materialDialog.getActionButton(DialogAction.NEGATIVE).setEnabled(true);
        materialDialog.getContentView().setText(msg);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.NEGATIVE).setVisibility(View.GONE);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                listener.onClick(view);
            }
        });

    }

    private void requestForFpVerificationForCasa() {

        // Each field is read from the cached photo-ID result on every launch, so a retry after a
        // failed match sends the same customer data again.
        fingerList = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getEnrolledFingerList();
        idNo = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getPersonOid();
        idType = "personOid";
        customerPhotoStr = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getPhotoContent();

        Intent intent = new Intent(AdditionalAccountDetailActivity.this, FingerprintVerificationActivity.class);
        // The configuration JSON is built by string concatenation, inserting photo, finger list,
        // ID type and ID number directly between the quotes.
        intent.putExtra("FP_VERIFICATION_KEY", "{\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\",\"clientSideSDK\":\"MosphSDK6.3\",\"serverSideSDK\":\"GriauleXX.XX.XX\",\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\",\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}");
        // The subtitle shows the customer name passed through AppUtils.getNameByFilter with 11.
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Additional Customer\",\"sub_title\":\"" + AppUtils.getNameByFilter(new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName(), 11) + "\"}");
        // Returns to onActivityResult under 502, where the fpStatus decides whether CASA creation
        // goes ahead.
        startActivityForResult(intent, 502);

    }

    private void requestForFpVerificationForABS() {

        fingerList = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getEnrolledFingerList();
        idNo = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getPersonOid();
        idType = "personOid";
        customerPhotoStr = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getPhotoContent();

        Intent intent = new Intent(AdditionalAccountDetailActivity.this, FingerprintVerificationActivity.class);
        intent.putExtra("FP_VERIFICATION_KEY", "{\"fpMatchMode\":\"CLIENT_SIDE_ON_SERVICE\",\"clientSideSDK\":\"MosphSDK6.3\",\"serverSideSDK\":\"GriauleXX.XX.XX\",\"photo_string\":\"" + customerPhotoStr + "\",\"finger_list\":\"" + fingerList + "\",\"idType\":\"" + idType + "\",\"idNo\":\"" + idNo + "\"}");
        intent.putExtra("FP_CAPTURE_SCREEN_CONFIGURATION", "{\"title\":\"Additional Customer\",\"sub_title\":\"" + AppUtils.getNameByFilter(new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName(), 11) + "\"}");
        // Identical to the CASA launch except for the request code, which sends the result to the
        // ABS branch.
        startActivityForResult(intent, FP_FOR_ABS);

    }

    @Override
    public void onCASACancelButtonClicked(View view) {
        // Cancel is handed to the base activity's cancelOperation.
        AdditionalAccountDetailActivity.this.cancelOperation(AdditionalAccountDetailActivity.this);
    }

    @Override
    public void onSchemeFragmentInteraction(String tenure, String monthlyAmount, String maturityAmount, String productId) {
        // Overwrites all four scheme values each time the fragment reports. The last report before
        // Done is what gets validated and sent.
        this.tenure = tenure;
        this.monthlyAmount = monthlyAmount;
        this.maturityAmount = maturityAmount;
        this.productId = productId;
        LoggerUtils.d("::DATA::", "ADDITIONAL=[" + tenure + "],[" + monthlyAmount + "],[" + maturityAmount + "],[" + productId + "]");
    }

    @Override
    public void onSchemeFragmentDoneButtonClicked(View view) {
        // The four values and four messages are paired by position in the order tenure, maturity
        // amount, monthly amount, product ID.
        if (Validators.validateFields(this, new String[]{tenure, maturityAmount, monthlyAmount, productId}, new String[]{getResources().getString(R.string.tenure_error_msg), getResources().getString(R.string.maturity_amount_error_msg), getResources().getString(R.string.monthly_amount_error_msg), getResources().getString(R.string.product_id_error_msg)}, new Validators.FieldValidatorCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

            }
        })) {
            //ABS
            requestForPromoCode(REQUEST_CODE_PROMO_ABS);
        }
    }

    @Override
    public void onSchemeFragmentCancelButtonClicked(View view) {
        // Cancel on a scheme fragment also goes through the base activity's cancelOperation.
        AdditionalAccountDetailActivity.this.cancelOperation(AdditionalAccountDetailActivity.this);
    }

    @Override
    public void onAlert(String date) {
        // The message places the given date between two label strings. OK empties the fragment
        // container's views and the account-type text, so the agent has to scan again.
        AppUtils.showOkButtonMaterialMessageDialog(AdditionalAccountDetailActivity.this, getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_come_between_1) + " " + date + " " + getResources().getString(R.string.lbl_dial_come_between_2), new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                // removeAllViewsInLayout removes the container's child views without requesting a
                // new layout pass.
                fragContainerAdditionalAccountDetail.removeAllViewsInLayout();
                clearTexts();
                dialog.dismiss();
            }
        }, R.color.light_red);
    }

    private void clearTexts() {

        // Clearing the field leaves product and the stored values as they were, so only the
        // visible text is reset.
        txtAccountTypeInAdditionalAccountDetailActivity.setText("");
    }


    /**
     * Turns the progress dialog into a red, non-cancelable message whose OK button only dismisses
     * it. The agent stays on this screen to retry.
     */
    private void failureDialogue(MaterialDialog materialDialog, String msg) {
        materialDialog.stopAnimProgress();
        materialDialog.setCancelable(false);
        materialDialog.setContent(msg);
        materialDialog.getContentView().setTextColor(getResources().getColor(R.color.light_red));
        materialDialog.getActionButton(DialogAction.POSITIVE).setVisibility(View.VISIBLE);
        materialDialog.getActionButton(DialogAction.POSITIVE).setText(getResources().getString(R.string.lbl_ok));
        materialDialog.getActionButton(DialogAction.POSITIVE).setTextColor(getResources().getColor(R.color.colorPrimaryLight));
        materialDialog.getActionButton(DialogAction.POSITIVE).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                materialDialog.dismiss();
            }
        });
    }

    private AccountOperationInstruction generateAccountOperatingInstructionForSingle() {
        AccountOperationInstruction accountOperatingInstruction = new AccountOperationInstruction();
        // The cached customer is read before the try, so a failure here propagates to the create
        // call that builds the body. Failures while filling the fields are caught, and a partly
        // built instruction is returned.
        GetCustomerByPhotoIDResultBody personalCustomer = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody();

        try {
            //for single we will only  have one group(A) with required one signatory and that customer will be same as original personal account
            accountOperatingInstruction.setOperationInstructionType("single");
            accountOperatingInstruction.setCsbAccountNo("");
            // One group is required, and that group below needs one signature. The single
            // signatory therefore always has to sign.
            accountOperatingInstruction.setMinGroupsRequired(1);


            //***************************** Signatory Groups *****************************

            //we only have one group A
            ArrayList<AccountOperationGroup> accountOperationGroupList = new ArrayList<>();
            AccountOperationGroup accountOperationGroup = new AccountOperationGroup();
            accountOperationGroup.setGroupName("A");
            accountOperationGroup.setIsGroupMandatory("Y");
            accountOperationGroup.setMinSignaturesRequired(1);

            //***************************** Signatory *****************************

            ArrayList<Signatory> signatoryList = new ArrayList<>();
            //add the personal customer as signatory

            Signatory signatoryPersonalCustomer = new Signatory();
            signatoryPersonalCustomer.setName(personalCustomer.getCustomerName());
            signatoryPersonalCustomer.setIsExistingCustomer("N");
            // The signatory is identified by personOid together with idNo. idNo is the value
            // copied from the cached customer when fingerprint capture was requested.
            signatoryPersonalCustomer.setIdType("personOid");
            signatoryPersonalCustomer.setIdNo(idNo);
            signatoryPersonalCustomer.setIsSignatureMandatory("Y");

            signatoryList.add(signatoryPersonalCustomer);


            accountOperationGroup.setSignatories(signatoryList);

            accountOperationGroupList.add(accountOperationGroup);
            accountOperatingInstruction.setGroups(accountOperationGroupList);


        } catch (Exception ex) {
            ex.printStackTrace();
        }

        LoggerUtils.d("::DATA::", "accountOperatingInstruction: " + accountOperatingInstruction);

        return accountOperatingInstruction;
    }

    @Override
    public void onEducationSchemeFragmentInteraction(String tenure, String monthlyAmount, String maturityAmount, String productId) {
        // The education fragment reuses the scheme handler, so both share the same fields and the
        // ABS create path. Only productId "13195" tells them apart when buttons are toggled.
        onSchemeFragmentInteraction(tenure, monthlyAmount, maturityAmount, productId);
    }

    @Override
    public void onEducationSchemeFragmentDoneButtonClicked(View view) {
        // The Done click from the education fragment runs the same four-field validation and ABS
        // promo request as the general scheme fragment.
        onSchemeFragmentDoneButtonClicked(view);
    }

    @Override
    public void onEducationSchemeFragmentCancelButtonClicked(View view) {
        onSchemeFragmentCancelButtonClicked(view);
    }

    @Override
    public void onEducationAlert(String date) {
        // The education alert shows the same date message, and its OK clears the container in the
        // same way.
        onAlert(date);
    }
}
