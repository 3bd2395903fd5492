/*
 * Drives one page of an account-opening pager that collects an account title, a product and an
 * initial deposit. The title is filled in from the customer models passed to the constructor,
 * chosen by the operation type: single, joint or partnership. Tapping a field opens either
 * WidgetActivity (request 2001) for typed input or a barcode scanner (REQUEST_CODE_QR) for the
 * product. onActivityResult writes the results back into the fields. Text watchers then push the
 * current product, title and deposit to the host activity, which must implement
 * OnAccountDetailsFragmentInteractionListener, and show or hide the Next button. The title field
 * and button area are static, so they belong to whichever instance created its view last.
 */
package net.lorvorix.android.abs.remittancev2.ifr.accountopening.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ApplicationConstants;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.StaticData;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;

import org.json.JSONException;
import org.json.JSONObject;

public class IFRCustomerAccountDetailFragment extends Fragment {

    private static final String SUB_TAG = IFRCustomerAccountDetailFragment.class.getSimpleName();
    private View v;
    private boolean isPrivatePublic = false;
    /**
     * Static, so getAccountTitle and setButtonEnability can reach it without an instance; each new
     * view overwrites it.
     */
    private static AppCompatEditText txtAccountTitleInAccountDetail;
    private AppCompatEditText txtInitialDepositInAccountDetail;
    private AppCompatEditText txtproductTypeInAccountDetail;

    private static final int REQUEST_CODE_QR = 100;

    /**
     * Records which widget was launched last ("name" or "amount") so onActivityResult knows which
     * field the returned value belongs to.
     */
    private String whichWidget = "";
    /**
     * Raw deposit text as typed or formatted, commas included; only the deposit watcher strips
     * commas before passing it on.
     */
    String initialDeposit = "";
    String title = "";
    /**
     * Static like the title field; setButtonEnability and the Next and Cancel visibility logic all
     * look buttons up inside it.
     */
    private static View buttonAreaForAccountDetail;

    private OnAccountDetailsFragmentInteractionListener mListener;
    Typeface tf;

    /**
     * Set by validateProduct as a side effect of a QR scan; stays null until a scan succeeds.
     */
    private Product product;
    /**
     * Holds the last value read by checkForSuperSavingsDeposit.
     */
    String minimumInitialDepositAmount = "";

    private boolean _hasLoadedOnce = false;
    private BaseViewPager baseViewPager;
    ArrayList<PersonalCustomerModel> personalCustomerModels;
    private AccountOperationInstructionType aoiType;
    PersonalCustomerModel personalCustomerModel;

    /**
     * Used for single-holder accounts: loadData reads the title from this one model.
     */
    public IFRCustomerAccountDetailFragment(BaseViewPager baseViewPager,
                                            AccountOperationInstructionType accountOperationInstructionType,
                                            PersonalCustomerModel personalCustomerModel){
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
        this.aoiType = accountOperationInstructionType;

    }

    /**
     * Leaves baseViewPager and aoiType null. isAllDataAvailableForGoForward then never touches the
     * Next button, and loadData fails inside its catch.
     */
    public IFRCustomerAccountDetailFragment() {
    }

    /**
     * Used for joint and partnership accounts, where loadData reads names from the list rather
     * than from a single model.
     */
    public IFRCustomerAccountDetailFragment(BaseViewPager baseViewPager,
                                            AccountOperationInstructionType accountOperationInstructionType,
                                            ArrayList<PersonalCustomerModel> personalCustomerModels){
        this.baseViewPager = baseViewPager;
        this.personalCustomerModels = personalCustomerModels;
        this.aoiType = accountOperationInstructionType;

    }

    /**
     * Same as the single-model constructor, plus a flag that prefills the deposit with "0" and
     * switches the amount widget template.
     */
    public IFRCustomerAccountDetailFragment(BaseViewPager baseViewPager,
                                            AccountOperationInstructionType accountOperationInstructionType,
                                            PersonalCustomerModel personalCustomerModel, boolean isPrivatePublic){
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
        this.aoiType = accountOperationInstructionType;
        this.isPrivatePublic = isPrivatePublic;

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_ifr_customer_account_detail, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


        // Order matters: fields are bound first, loadData sets the title before any watchers
        // exist, and registerUI attaches the watchers last. The initial setText calls therefore do
        // not reach the listener.
        initializeUI(view);
        loadData();

        registerUI();
    }

    /**
     * Every step sits in one catch-all block. A null aoiType, a null single model or an empty
     * partnership list just leaves the title unchanged.
     */
    private void loadData() {
        String joinedNames = "";
        try {
            // Joint accounts hide both Next and Cancel here. Next can come back through
            // isAllDataAvailableForGoForward once all three fields are filled.
            if(aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                Button btnNext = (Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext);
                btnNext.setVisibility(View.GONE);
                Button btnCancel = (Button) buttonAreaForAccountDetail.findViewById(R.id.btnCancel);
                btnCancel.setVisibility(View.GONE);
            }

            if(aoiType.compareTo(AccountOperationInstructionType.SINGLE) == 0) {
                txtAccountTitleInAccountDetail.setText(!AppUtils.isNullOrEmpty(personalCustomerModel.getCustomerKYC().getName()) ?
                        personalCustomerModel.getCustomerKYC().getName() : "N/A");
            } else if(aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) { //for joint show the names of the holders joined by "and"
                StringBuilder tName = new StringBuilder("");

                // Each holder's name is followed by the localized "and" separator, so the string
                // always ends with a trailing separator.
                for (PersonalCustomerModel personalCustomerModel:
                        personalCustomerModels) {

                    tName.append(personalCustomerModel.getCustomerKYC().getName());

                    tName.append(" " + getString(R.string.lbl_and) + " ");
                    joinedNames = tName.toString();
                }

                // Drops the last five characters of the joined string. A title still longer than
                // 35 characters is replaced by the shortened form built from the given names.
                String jointTitle = AppUtils.removeLastChar(joinedNames,5);
                if(jointTitle.length() > 35){
                    /*
                        If the joined full names are too long,
                        a shortened title built from the given names is used instead.
                    */
                    txtAccountTitleInAccountDetail.setText(GetShortAccountTitle(personalCustomerModels));
                }else
                   txtAccountTitleInAccountDetail.setText(jointTitle);
            } else if(aoiType.compareTo(AccountOperationInstructionType.PARTNERSHIP) == 0) {
                // Partnership titles come from the business name of the first model only.
                txtAccountTitleInAccountDetail.setText(personalCustomerModels.get(0).getCustomerKYC().getBusinessName());
            }
            // Needed because the title watcher is not yet registered, so title would otherwise
            // stay empty until the user edits the field.
            title = txtAccountTitleInAccountDetail.getText().toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    /**
     * Builds the same separator-joined string, but from the first element of
     * AppUtils.givenAndFamilyName for each holder. It trims five characters off the end, then cuts
     * the tail down to 35. For example, a 41-character result has 6 characters removed, leaving
     * 35.
     */
    private String GetShortAccountTitle(ArrayList<PersonalCustomerModel> personalCustomerModels){
        StringBuilder tName = new StringBuilder("");
        String shortTitle = "";
        for (PersonalCustomerModel personalCustomerModel:
                personalCustomerModels) {
            String[] nameSplit = AppUtils.givenAndFamilyName(personalCustomerModel.getCustomerKYC().getName());

            tName.append(nameSplit[0]);
            tName.append(" " + getString(R.string.lbl_and) + " ");
            shortTitle = tName.toString();
        }
        shortTitle = AppUtils.removeLastChar(shortTitle,5);
        if(shortTitle.length() > 35){
            shortTitle = AppUtils.removeLastChar(shortTitle,shortTitle.length() - 35);
        }
        return shortTitle;
    }
    private void registerUI() {
        // On Next, re-checks the fields, sends the current values with the deposit as raw text,
        // and reports the click. Cancel only forwards the click.
        ViewUtilities.buttonController(buttonAreaForAccountDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                isAllDataAvailableForGoForward();
                mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                mListener.onDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });

        txtAccountTitleInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only joint accounts can edit the title through the widget; taps on single or
                // partnership titles do nothing.
                if(aoiType != null && aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                    try {
                        // Widget template for a name entry. Before launch, inputText is
                        // overwritten with the current title and title with "Account Title". If
                        // JSON handling fails, the untouched template is sent instead.
                        String nameJSON = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}";
                        JSONObject nameJSONObject = new JSONObject(nameJSON);
                        nameJSONObject.put("inputText", txtAccountTitleInAccountDetail.getText().toString());
                        nameJSONObject.put("title", "Account Title");
                        // todo: widget name should be come from a constant class
                        whichWidget = "name";
                        inputWidget(nameJSONObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    }
                }
            }
        });

        txtInitialDepositInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // For product 6020 the deposit cannot be edited; its amount is filled from
                // checkForSuperSavingsDeposit after the scan.
                if(product != null && product.getProductId() != null &&
                        product.getProductId().equalsIgnoreCase("6020")) {
                    return;
                }
                whichWidget = "amount";
                // The validation pattern accepts digits with an optional one- or two-digit
                // fraction: "250.5" passes, while "250.555" and ".5" do not. In private/public
                // mode the template's widgetName differs, but whichWidget stays "amount", so the
                // result still lands in the deposit field.
                String amountJSON = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}";
                if(isPrivatePublic){
                    amountJSON = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"Amount\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"zeroInitialDeposit\"}";
                }
                JSONObject amountJSONObject;
                try {
                    amountJSONObject = new JSONObject(amountJSON);
                    // The widget is prefilled with the current amount without commas, so
                    // "1,500.00" is sent as "1500.00".
                    amountJSONObject.put("inputText", AppUtils.removeComma(txtInitialDepositInAccountDetail.getText().toString()));
                    inputWidget(amountJSONObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget(amountJSON);
                }
            }
        });

        txtproductTypeInAccountDetail.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                try {
                    // The scanner's "SCAN_RESULT" extra comes back through onActivityResult under
                    // REQUEST_CODE_QR.
                    Intent captureQrIntent = new Intent(getContext(), ZBarScannerActivity.class);
                    captureQrIntent.putExtra("SCAN_MODES", new int[]{57, 64});
                    startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        txtInitialDepositInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Fires for both typed and programmatic setText, including the formatted values
                // written in onActivityResult.
                initialDeposit = editable.toString();
                mListener.onAccountDetailsFragmentListener(product, title, AppUtils.removeComma(initialDeposit.trim()));
                isAllDataAvailableForGoForward();
            }
        });
        txtproductTypeInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Product changes reuse the last deposit text unstripped, unlike the deposit
                // watcher above.
                mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                isAllDataAvailableForGoForward();
            }
        });
        txtAccountTitleInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Keeps title in step with edits so the Next handler and the other watchers send
                // the latest value.
                title = editable.toString();
                mListener.onAccountDetailsFragmentListener(product, editable.toString(), initialDeposit);
                isAllDataAvailableForGoForward();
            }
        });
    }

    /**
     * Static read of the shared field; before any instance has created its view that field is
     * null.
     */
    public static String getAccountTitle() {
        return txtAccountTitleInAccountDetail.getText().toString();
    }

    /*

        Initializing all the UI variables from here...

     */

    private void initializeUI(View v) {
        txtAccountTitleInAccountDetail = (AppCompatEditText) v.findViewById(R.id.et_account_title_ifr_customer_account_detail);
        txtInitialDepositInAccountDetail = (AppCompatEditText) v.findViewById(R.id.et_initial_deposit_ifr_customer_account_detail);
        txtproductTypeInAccountDetail = (AppCompatEditText) v.findViewById(R.id.et_product_type_ifr_customer_account_detail);
        buttonAreaForAccountDetail = v.findViewById(R.id.btn_area_ifr_customer_account_detail);


        // The prefilled "0" is set before the watchers exist, so initialDeposit stays empty until
        // the field changes again.
        if(isPrivatePublic){
            txtInitialDepositInAccountDetail.setText("0");
        }

        // Makes each field non-focusable, so taps go to the click listeners in registerUI instead
        // of opening the soft keyboard. It also sets the whole window to keep the keyboard hidden.
        hideKeyboard(txtAccountTitleInAccountDetail);
        hideKeyboard(txtInitialDepositInAccountDetail);
        hideKeyboard(txtproductTypeInAccountDetail);

        // Marks all three fields as mandatory using the matching label strings and the soft red
        // color.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAccountTitleInAccountDetail, txtInitialDepositInAccountDetail, txtproductTypeInAccountDetail},
                new String[]{getString(R.string.lbl_account_title),
                        getString(R.string.lbl_initial_deposit),
                        getString(R.string.lbl_product_type)
                },
                getResources().getColor(R.color.soft_red));

    }

    /**
     * Parses the StaticData.initialDepositLimitJSON entry under ApplicationConstants.accindividual
     * as a JSON object and returns the value keyed by the product ID as text. Any failure, such as
     * a missing entry, a missing key or a null product, yields "10000".
     */
    private String checkForSuperSavingsDeposit() {

        try {
            minimumInitialDepositAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accindividual).toString()).get(product.getProductId()).toString();
            return minimumInitialDepositAmount;
        } catch (Exception e) {
            minimumInitialDepositAmount = "10000";
            return "10000";
        }
    }

    private void setTface(Typeface tf) {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Re-validates the Next button whenever the pager reports a visibility change while the
        // fragment is shown.
        super.setUserVisibleHint(true);
        if (isVisible()) {
            // we check that the fragment is visible
            isAllDataAvailableForGoForward();
        }

        if (isVisibleToUser && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    /**
     * Next is shown only when the title, product and deposit fields are all non-empty; otherwise
     * it is hidden. Swiping is disabled in both cases, so Next is the only way forward. Nothing
     * happens when no pager was supplied.
     */
    private void isAllDataAvailableForGoForward() {
        LoggerUtils.d(SUB_TAG, "txtAccountTitleInAccountDetail: " + txtAccountTitleInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG, "txtproductTypeInAccountDetail: " + txtproductTypeInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG, "txtInitialDepositInAccountDetail: " + txtInitialDepositInAccountDetail.getText());
        if (baseViewPager != null) {
            if (txtAccountTitleInAccountDetail.getText().toString().length() > 0 && txtproductTypeInAccountDetail.getText().toString().length() > 0 && txtInitialDepositInAccountDetail.getText().toString().length() > 0) {
                baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: true");
                Button btnNext = (Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext);
                btnNext.setVisibility(View.VISIBLE);
            } else {
                baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: false");

                Button btnNext = (Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext);
                btnNext.setVisibility(View.GONE);
            }
        }
    }


    /**
     * Replaces the product field with a new Product carrying the scanned ID, then fills in its
     * name and type from MetaDataProvider.productList. If the ID is not in the list, the lookup
     * result is dereferenced and the exception is caught, leaving product null and returning null.
     * A null scan result also ends with null.
     */
    private Product validateProduct(String scannedProductID) {
        //  validate Productid with the product list
        //  if productID matched, fill in the product's name and type and return it
        //  otherwise return null
        try {
            product = new Product();
            if (scannedProductID != null) {
                product.setProductId(scannedProductID);
                product.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!");
                product.setProductType(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() : "Unknown Product Type!");
            }
            if (product.getProductId() != null) {
                return product;
            } else {
                product = null;
                return null;
            }
        } catch (Exception e) {
            e.printStackTrace();
            product = null;
            return null;
        }
    }


    /**
     * Needs an attached activity, since it uses getActivity for the window and the input method
     * service.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * The fixed request code 2001 is the one onActivityResult matches for widget results.
     */
    private void inputWidget(String jsonValues) {
        Intent i = new Intent(getContext(), WidgetActivity.class);
        i.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(i, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        //Here we collect the data from widget
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            // The widget returns one comma-separated string: field 0 must parse as an integer, or
            // Integer.valueOf throws, and field 1 carries the value.
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null) {
                String[] widgetFields = value.split(",");
                // widgetFields[0] is parsed as an integer; only a status of 1 writes the name, while the
                // amount branch below ignores the status.
                if (Integer.valueOf(widgetFields[0]) == 1 && widgetFields[1] != null && whichWidget.contains("name")) {
                    txtAccountTitleInAccountDetail.setText(widgetFields[1]);
                } else if (widgetFields[1] != null && whichWidget.contains("amount")) {

                    // A value without a decimal point gets ".00" appended before the AppUtils
                    // formatting helpers run. For example, "1500" becomes "1500.00" before commas
                    // are stripped, the fraction is formatted and commas are re-added. A value
                    // such as "99.5" is passed through as is.
                    txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((widgetFields[1].contains(".") ? widgetFields[1] : widgetFields[1] + ".00").trim()))));
                    isAllDataAvailableForGoForward();
                }
            }
        }
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {/* QR Result */
            String qrResult = data.getStringExtra("SCAN_RESULT");

            // Only results that pass AppUtils.isContains against the five listed product IDs
            // proceed; anything else shows the product-not-found alert.
            if (AppUtils.isContains(qrResult, new String[]{"6001", "1001", "6002", "1101", "6020"})) {

                // validateProduct runs twice here and assigns product each time. A product ID
                // missing from the product list leaves product null and shows no alert.
                if (validateProduct(qrResult) != null) {
                    product = validateProduct(qrResult);
                    if (product != null) {
                        String productName;

                        if (AppUtils.isContains(product.getProductId(), new String[]{"6001", "1001", "6002", "1101", "6020"})) {
                            Product listedProduct = ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList);
                            productName = listedProduct != null ?
                                    (listedProduct.getProductName() != null ?
                                            listedProduct.getProductName() :
                                            "") : "";

                            // The product field shows the listed product's name, or stays empty
                            // when the list entry or its name is missing. Setting the text still
                            // fires the product watcher.
                            txtproductTypeInAccountDetail.setText(productName != null ? productName : "");

                            if (product.getProductId().equalsIgnoreCase("6020")) {
                                // For example, a missing limit gives "10000", which becomes
                                // "10000.00" and is then formatted with commas by the AppUtils
                                // helpers. Setting the field makes the deposit watcher update
                                // initialDeposit before the listener call below.
                                String fixedAmountForSuperSavingsAccount = checkForSuperSavingsDeposit();
                                txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((fixedAmountForSuperSavingsAccount.contains(".") ? fixedAmountForSuperSavingsAccount : fixedAmountForSuperSavingsAccount + ".00").trim()))));
                            }
                            mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                            isAllDataAvailableForGoForward();

                        } else {
                            AppUtils.showMessagebtnOK(getActivity(), getActivity().getResources().getString(R.string.lbl_alert), getActivity().getResources().getString(R.string.lbl_dial_product_info_not_found));
                        }
                    }
                }

            } else {
                AppUtils.showMessagebtnOK(getActivity(), getActivity().getResources().getString(R.string.lbl_alert), getActivity().getResources().getString(R.string.lbl_dial_product_info_not_found));
            }
        }

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host activity must implement the listener interface, or attaching throws a
        // RuntimeException naming this class.
        if (context instanceof OnAccountDetailsFragmentInteractionListener) {
            mListener = (OnAccountDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement " + IFRCustomerAccountDetailFragment.class.getSimpleName());
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach. The watchers and button handlers call mListener without a null check,
        // so they rely on the fragment still being attached.
        mListener = null;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Changes only the enabled state of Next, separately from the visibility toggled elsewhere; it
     * uses the static button area of the last created view.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnNext = (Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }

    /**
     * Callbacks to the host activity. onAccountDetailsFragmentListener fires on every change to
     * the title, product or deposit fields, after a product scan and on Next. The other two report
     * the button taps.
     */
    public interface OnAccountDetailsFragmentInteractionListener {
        void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit);

        void onCancelButtonClicked(View v);

        void onDoneButtonClicked(View v);
    }
}
