/*
 * Collects the details of a new account: its title, an initial deposit, and a product chosen by
 * scanning a code. The operation type given at construction decides whether the title comes from
 * one holder's name, from several joint holders' names or from a business name, and whether the
 * button area shows. Taps on the fields start a widget activity or a scanner, and onActivityResult
 * writes what they return back into the fields. Each field change is passed to the host through
 * the listener interface and re-checks whether all three fields are filled, which shows or hides
 * the Next button.
 */
package net.lorvorix.android.abs.ekyc.fragments;

import static android.app.Activity.RESULT_OK;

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
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The host activity must implement OnAccountDetailsFragmentInteractionListener, or onAttach
 * throws. The view pager and the list of holders arrive only through the argument-taking
 * constructors.
 */
public class FragmentEKYCAccountDetails extends Fragment {

    private static final String SUB_TAG = FragmentEKYCAccountDetails.class.getSimpleName();
    /**
     * Request code for the scanner activity. It is kept apart from 2001, the code used for widget
     * results, so onActivityResult can tell the two replies apart.
     */
    private static final int REQUEST_CODE_QR = 100;
    /**
     * This field is static, so getAccountTitle reads the title field of whichever instance last
     * ran initializeUI.
     */
    private static AppCompatEditText txtAccountTitleInAccountDetail;
    private AccountOperationInstructionType aoiType;
    PersonalCustomerModel personalCustomerModel;
    private View v;
    private View buttonAreaForAccountDetail;
    private OnAccountDetailsFragmentInteractionListener mListener;
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;
    private Product product;
    private AppCompatEditText txtInitialDepositInAccountDetail;
    private AppCompatEditText txtproductTypeInAccountDetail;
    /**
     * When true, the deposit field starts at "0", and the deposit widget is given the
     * "zeroInitialDeposit" template instead of the "amount" one.
     */
    private boolean isPrivatePublic = false;
    /**
     * Set to "name" or "amount" just before a widget is launched, so that onActivityResult knows
     * which field the returned value belongs in.
     */
    private String whichWidget = "";
    Typeface tf;
    /**
     * Holds the deposit exactly as typed, commas included. Only the deposit watcher strips commas
     * and trims the value before passing it on.
     */
    String initialDeposit = "";
    /**
     * Holds the current title text. loadData sets it first, and after that the title watcher keeps
     * it up to date.
     */
    String title = "";

    /**
     * Single-holder constructor. personalCustomerModels stays null here, so the JOINT and
     * PARTNERSHIP branches of loadData would find no list.
     */
    public FragmentEKYCAccountDetails(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, PersonalCustomerModel personalCustomerModel) {
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
        this.aoiType = aoiType;
    }

    /**
     * The system re-creates the fragment through this constructor: the customer is read back from
     * the DAO the host activity took it from, and onCreate restores aoiType from the saved state.
     */
    public FragmentEKYCAccountDetails() {
        this.personalCustomerModel = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();
    }

    /**
     * Constructor for several holders. The JOINT title joins the names of every holder in this
     * list, and the PARTNERSHIP title uses the first holder's business name.
     */
    public FragmentEKYCAccountDetails(BaseViewPager baseViewPager, AccountOperationInstructionType accountOperationInstructionType, ArrayList<PersonalCustomerModel> personalCustomerModels) {
        this.baseViewPager = baseViewPager;
        this.personalCustomerModels = personalCustomerModels;
        this.aoiType = accountOperationInstructionType;
    }

    /**
     * Same as the single-holder constructor, but also sets isPrivatePublic, which presets the
     * deposit to "0" and changes the deposit widget template.
     */
    public FragmentEKYCAccountDetails(BaseViewPager baseViewPager, AccountOperationInstructionType aoiType, PersonalCustomerModel personalCustomerModel, boolean isPrivatePublic) {
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
        this.aoiType = aoiType;
        this.isPrivatePublic = isPrivatePublic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aoiType is only read back from the saved state when no constructor set it, which is the
        // case after the system re-creates the fragment with the no-argument constructor.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_accountcreation_accountdetail, container, false);

        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The order matters. initializeUI binds the views that loadData writes to, and registerUI
        // attaches the text watchers last, so the title set in loadData and the "0" deposit preset
        // do not trigger listener calls.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void loadData() {
        String joinedNames = "";
        try {
            // For JOINT accounts both Next and Cancel are hidden, whatever the later field checks
            // decide.
            if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setVisibility(View.GONE);
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnCancel)).setVisibility(View.GONE);
            }
            if (aoiType.compareTo(AccountOperationInstructionType.SINGLE) == 0) {
                // Falls back to "N/A" when the KYC name is null or empty. That text is non-empty,
                // so it still counts as filled in isAllDataAvailableForGoForward.
                txtAccountTitleInAccountDetail.setText(!AppUtils.isNullOrEmpty(personalCustomerModel.getCustomerKYC().getName()) ? personalCustomerModel.getCustomerKYC().getName() : "N/A");
            } else if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                StringBuilder tName = new StringBuilder("");
                for (PersonalCustomerModel personalCustomerModel : personalCustomerModels) {
                    tName.append(personalCustomerModel.getCustomerKYC().getName());
                    tName.append(" " + getString(R.string.lbl_and) + " ");
                    joinedNames = tName.toString();
                }
                // The loop leaves a trailing separator after the last name; dropping five
                // characters removes it, which assumes the label plus its two spaces is exactly
                // five characters long. An empty holder list leaves joinedNames empty.
                String jointTitle = AppUtils.removeLastChar(joinedNames, 5);
                // Titles longer than 35 characters are rebuilt from each holder's first name part
                // by GetShortAccountTitle.
                if (jointTitle.length() > 35) {
                    txtAccountTitleInAccountDetail.setText(GetShortAccountTitle(personalCustomerModels));
                } else {
                    txtAccountTitleInAccountDetail.setText(jointTitle);
                }
            } else if (aoiType.compareTo(AccountOperationInstructionType.PARTNERSHIP) == 0) {
                txtAccountTitleInAccountDetail.setText(personalCustomerModels.get(0).getCustomerKYC().getBusinessName());
            }

            // The shown title is copied into the field that the button and scan callbacks report
            // to the listener. Any exception above, such as a missing holder list, is printed and
            // leaves the title empty.
            title = txtAccountTitleInAccountDetail.getText().toString();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the first element of each holder's givenAndFamilyName split, with the "and" label
     * between names. It then drops the trailing separator the same way loadData does.
     */
    private String GetShortAccountTitle(ArrayList<PersonalCustomerModel> personalCustomerModels) {
        StringBuilder tName = new StringBuilder("");
        String shortTitle = "";
        for (PersonalCustomerModel personalCustomerModel : personalCustomerModels) {
            tName.append(AppUtils.givenAndFamilyName(personalCustomerModel.getCustomerKYC().getName())[0]);
            tName.append(" " + getString(R.string.lbl_and) + " ");
            shortTitle = tName.toString();
        }
        shortTitle = AppUtils.removeLastChar(shortTitle, 5);
        // Cuts the result to 35 characters by removing the excess from the end. For example, a
        // 41-character string loses 6 characters and ends at 35.
        if (shortTitle.length() > 35) {
            shortTitle = AppUtils.removeLastChar(shortTitle, shortTitle.length() - 35);
        }
        return shortTitle;
    }

    private void registerUI() {
        // On Done, the Next visibility check runs first, then the current product, title and
        // deposit go to the listener before onDoneButtonClicked.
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
                // Only JOINT titles can be edited through the widget. For any other type, a tap on
                // the title does nothing.
                if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                        // The template is filled with the current title and a new heading. If
                        // building the JSON fails, the unmodified template is sent instead.
                        jsonObject.put("inputText", txtAccountTitleInAccountDetail.getText().toString());
                        jsonObject.put("title", "Account Title");
                        whichWidget = "name";
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"inputTextHint\":\"\u0997\u09cd\u09b0\u09be\u09b9\u0995\u09c7\u09b0 \u09a8\u09be\u09ae\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u09a8\u09be\u09ae \u09b2\u09bf\u0996\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    }
                }
            }
        });

        txtInitialDepositInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String jsonAmount = "";
                whichWidget = "amount";
                // The two templates differ in their input hint and widget name. Both use the
                // pattern [0-9]+(\.[0-9]{1,2})?, which accepts whole numbers or numbers with one
                // or two decimals.
                if (isPrivatePublic) {
                    jsonAmount = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"Amount\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"zeroInitialDeposit\"}";
                } else {
                    jsonAmount = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}";
                }
                try {
                    JSONObject jsonObject = new JSONObject(jsonAmount);
                    // Commas are stripped from the shown amount before it is preloaded into the
                    // widget, so a formatted value such as "1,500.00" is offered as "1500.00".
                    jsonObject.put("inputText", AppUtils.removeComma(txtInitialDepositInAccountDetail.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget(jsonAmount);
                }
            }
        });

        txtproductTypeInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent captureQrIntent = new Intent(getContext(), ZBarScannerActivity.class);
                    // ZBar symbol types: PDF417 and QR code
                    captureQrIntent.putExtra("SCAN_MODES", new int[]{57, 64});
                    // The scanned text comes back to onActivityResult under request code 100.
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
                // Each edit of the deposit updates the cached value, reports it to the listener
                // trimmed and without commas, then re-checks whether Next should be shown.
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
                // A change of the product text carries no value of its own. It re-sends the
                // product already stored by the scan handler, together with the cached title and
                // deposit.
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
                // The title watcher updates the cached title, so later reports from the other
                // fields carry the edited text.
                title = editable.toString();
                mListener.onAccountDetailsFragmentListener(product, editable.toString(), initialDeposit);
                isAllDataAvailableForGoForward();
            }
        });
    }

    /**
     * Reads the static title field directly, without going through any fragment instance.
     */
    public static String getAccountTitle() {
        String accountTitle = txtAccountTitleInAccountDetail.getText().toString();
        return accountTitle;
    }

    private void initializeUI(View v) {
        buttonAreaLinearLayoutCompat = v.findViewById(R.id.buttonAreaLinearLayoutCompat);
        txtAccountTitleInAccountDetail = v.findViewById(R.id.txtAccountTitleInAccountDetail);
        txtInitialDepositInAccountDetail = v.findViewById(R.id.txtInitialDepositInAccountDetail);
        txtproductTypeInAccountDetail = v.findViewById(R.id.txtproductTypeInAccountDetail);
        buttonAreaForAccountDetail = v.findViewById(R.id.buttonAreaForAccountDetail);
        // The deposit is preset here, before registerUI attaches the deposit watcher, so this
        // write sends nothing to the listener.
        if (isPrivatePublic) {
            txtInitialDepositInAccountDetail.setText("0");
        }
        // Each field is made non-focusable, so a tap reaches its click listener and opens a widget
        // or the scanner instead of the soft keyboard.
        hideKeyboard(txtAccountTitleInAccountDetail);
        hideKeyboard(txtInitialDepositInAccountDetail);
        hideKeyboard(txtproductTypeInAccountDetail);

        // Only SINGLE starts with the button area shown. isAllDataAvailableForGoForward later
        // shows or hides it again, based on whether the fields are filled.
        switch (aoiType) {
            case SINGLE:
                buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
                break;

            case JOINT:
                buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
                break;

            default:
                buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
        }
        // The three fields are passed in the same order as their three labels, so each label is
        // paired with its field by position.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAccountTitleInAccountDetail, txtInitialDepositInAccountDetail, txtproductTypeInAccountDetail}, new String[]{getString(R.string.lbl_account_title), getString(R.string.lbl_initial_deposit), getString(R.string.lbl_product_type)}, getResources().getColor(R.color.soft_red));
    }

    private void setTface(Typeface tf) {
    }


    private boolean _hasLoadedOnce = false;
    /**
     * Null when the fragment is re-created through the no-argument constructor. In that case
     * isAllDataAvailableForGoForward changes nothing.
     */
    private BaseViewPager baseViewPager;
    ArrayList<PersonalCustomerModel> personalCustomerModels;

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible) {
        // The base class always receives true, whatever argument is passed in.
        super.setUserVisibleHint(true);

        // isVisible is true only once the fragment is added, not hidden, and has a shown view. So
        // the field check runs only after the views are bound.
        if (this.isVisible()) {
            // we check that the fragment is becoming visible
            isAllDataAvailableForGoForward();
        }

        if (isFragmentVisible && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    /**
     * Shows the button area and the Next button only when the title, product and deposit fields
     * all have text. Otherwise both are hidden.
     */
    private void isAllDataAvailableForGoForward() {
        LoggerUtils.d(SUB_TAG, "txtAccountTitleInAccountDetail: " + txtAccountTitleInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG, "txtproductTypeInAccountDetail: " + txtproductTypeInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG, "txtInitialDepositInAccountDetail: " + txtInitialDepositInAccountDetail.getText());

        if (baseViewPager != null) {
            if (txtAccountTitleInAccountDetail.getText().toString().length() > 0 &&
                    txtproductTypeInAccountDetail.getText().toString().length() > 0 &&
                    txtInitialDepositInAccountDetail.getText().toString().length() > 0) {
                // Paging is turned off in both branches, so swiping is never enabled from here.
                baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: true");
                buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setVisibility(View.VISIBLE);
            } else {
                baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: false");
                buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setVisibility(View.GONE);
            }
        }
    }


    /**
     * Builds a Product from the scanned id and looks up its name and type in
     * MetaDataProvider.productList. Placeholder text is used when the name or type is null. The
     * result is also stored in the product field.
     */
    private Product validateProduct(String scannedProductID) {
        try {
            product = new Product();
            if (scannedProductID != null) {
                product.setProductId(scannedProductID);
                product.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ?
                        ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!");
                product.setProductType(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() != null ?
                        ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() : "Unknown Product Type!");
            }

            // If the lookup finds no product, the chained getProductName call throws, the catch
            // clears product, and the method returns null.
            if (product.getProductId() != null) return product;
            else product = null;

        } catch (Exception e) {
            e.printStackTrace();
            product = null;
        }
        return null;
    }

    /**
     * Three steps hide input for the field: it is made non-focusable, the window's soft input
     * state is set to hidden, and any open keyboard is closed using the field's window token.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Sends the JSON template to WidgetActivity. The reply comes back under request code 2001,
     * with the same extra key.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null) {
                // The widget reply is read as comma-separated fields: first a status that must
                // parse as an integer, then the entered value.
                String[] commaSeparatedData = value.split(",");
                // A name reply fills the title only when the status equals 1. An amount reply is
                // accepted with any status.
                if (Integer.valueOf(commaSeparatedData[0]) == 1 && commaSeparatedData[1] != null && whichWidget.contains("name")) {
                    txtAccountTitleInAccountDetail.setText(commaSeparatedData[1]);
                } else if (commaSeparatedData[1] != null && whichWidget.contains("amount")) {
                    // A value without a decimal point gets ".00" appended. For example, "1500"
                    // becomes "1500.00". Commas are then stripped, the value is formatted to two
                    // decimals, and it is grouped with commas again.
                    txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((commaSeparatedData[1].contains(".") ? commaSeparatedData[1] : commaSeparatedData[1] + ".00").trim()))));
                    isAllDataAvailableForGoForward();
                }
            }
        }
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_QR) {
            String qrResult;
            qrResult = data.getStringExtra("SCAN_RESULT");

            // Only scans that AppUtils.isContains matches against "6001" reach the product lookup.
            // All others get the alert message.
            if (AppUtils.isContains(qrResult, new String[]{"6001"})) {
                // validateProduct is called once as a check and again for the value to keep. Each
                // call builds a new Product and replaces the field.
                if (validateProduct(qrResult) != null) {
                    product = validateProduct(qrResult);

                    if (product != null) {
                        String productName = "";
                        if (AppUtils.isContains(product.getProductId(), new String[]{"6001"})) {
                            Product product1 = ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList);
                            if (product1 != null) {
                                productName = ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ?
                                        ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "";
                            }
                            // The field shows an empty name when the product list has no entry for
                            // the id. Setting the text also fires the product watcher, which
                            // reports to the listener.
                            txtproductTypeInAccountDetail.setText(productName != null ? productName : "");
                            mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                            isAllDataAvailableForGoForward();
                        } else {
                            AppUtils.showMessagebtnOK(getActivity(), getActivity().getResources().getString(R.string.lbl_alert), "\u09b8\u09c7\u09ad\u09bf\u0982\u09b8 \u098f\u0995\u09be\u0989\u09a8\u09cd\u099f \u09ac\u09cd\u09af\u09a4\u09c0\u09a4 \u0985\u09a8\u09cd\u09af \u0995\u09cb\u09a8\u09cb \u098f\u0995\u09be\u0989\u09a8\u09cd\u099f \u0996\u09cb\u09b2\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be");
                        }
                    }
                }
            } else {
                AppUtils.showMessagebtnOK(getActivity(), getActivity().getResources().getString(R.string.lbl_alert), "\u09b8\u09c7\u09ad\u09bf\u0982\u09b8 \u098f\u0995\u09be\u0989\u09a8\u09cd\u099f \u09ac\u09cd\u09af\u09a4\u09c0\u09a4 \u0985\u09a8\u09cd\u09af \u0995\u09cb\u09a8\u09cb \u098f\u0995\u09be\u0989\u09a8\u09cd\u099f \u0996\u09cb\u09b2\u09be \u09af\u09be\u09ac\u09c7 \u09a8\u09be");
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnAccountDetailsFragmentInteractionListener) {
            mListener = (OnAccountDetailsFragmentInteractionListener) context;
        } else {
            // Fails fast when attached to a host that does not implement the listener. Every
            // callback in this class calls mListener without checking it for null.
            throw new RuntimeException(context.toString() + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach, so that the host activity is no longer referenced.
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the operation type so that onCreate can restore it after the system re-creates the
        // fragment.
        outState.putSerializable("aoiType", aoiType);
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
     * Callbacks to the host activity: the field values on every change or scan, and the Done and
     * Cancel taps.
     */
    public interface OnAccountDetailsFragmentInteractionListener {
        /**
         * Receives the product stored by the scan handler, or null before a successful scan,
         * together with the title and deposit as this fragment currently holds them.
         */
        void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit);
        void onDoneButtonClicked(View v);
        void onCancelButtonClicked(View v);
    }
}
