/*
 * Collects the title, product and initial deposit for a new account. It fills the title from
 * customer data and gets the product and amounts from other activities. After onViewCreated binds
 * the views, loadData fills the title according to AccountOperationInstructionType, and registerUI
 * wires the click handlers and text watchers. The title and deposit fields can open WidgetActivity
 * with a JSON config, and the product field opens a ZBar scanner; both results come back through
 * onActivityResult, routed by request code and whichWidget. Each text change re-sends product,
 * title and deposit to the host's listener and re-checks whether all three fields are filled
 * before Next is shown.
 */
package net.lorvorix.android.abs.accountcreation.personal.fragments;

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
import androidx.appcompat.widget.LinearLayoutCompat;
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

/**
 * Fragment for one page of the account-creation pager; the host activity must implement
 * OnAccountDetailsFragmentInteractionListener, which onAttach enforces.
 */
public class FragmentAccountDetails extends Fragment
{

    private static final String SUB_TAG = FragmentAccountDetails.class.getSimpleName();
    /**
     * Static, so it is shared by every instance and points at the view of whichever instance ran
     * initializeUI most recently; setButtonEnability reads it.
     */
    private static View buttonAreaForAccountDetail;
    /**
     * Static for the same reason as the button area; getAccountTitle reads this field without
     * needing an instance.
     */
    private static AppCompatEditText txtAccountTitleInAccountDetail;
    /**
     * Request code for the scanner launch; onActivityResult matches it to find the scan result,
     * apart from the 2001 code used for the input widget.
     */
    private final static int REQUEST_CODE_QR = 100;
    /**
     * When true, initializeUI pre-fills the deposit with "0" and the deposit click uses the config
     * whose widgetName is "zeroInitialDeposit".
     */
    private boolean isPrivatePublic = false;
    /**
     * Set just before WidgetActivity is launched ("name" or "amount"), so onActivityResult knows
     * which field the returned value belongs to.
     */
    private String whichWidget = "";
    /**
     * Raw deposit text as last seen by the deposit watcher, which may include commas.
     */
    String initialDeposit = "";
    /**
     * Current account title; set by loadData and by the title watcher.
     */
    String title = "";
    /**
     * Written by checkForSuperSavingsDeposit, either with the looked-up minimum or with the
     * "10000" default.
     */
    String minimumInitialDepositAmount = "";
    Typeface tf;
    /**
     * Used for JOINT and PARTNERSHIP titles; filled only by the list constructor.
     */
    ArrayList<PersonalCustomerModel> personalCustomerModels;
    /**
     * Used for the SINGLE title; filled by the single-model constructors.
     */
    PersonalCustomerModel personalCustomerModel;

    /**
     * Null when the no-argument constructor is used, and in that case
     * isAllDataAvailableForGoForward does nothing.
     */
    private BaseViewPager baseViewPager;
    private AppCompatEditText txtproductTypeInAccountDetail;
    /**
     * Set only from a scanned id through validateProduct, and null until a scan succeeds.
     */
    private Product product;
    /**
     * Set in onAttach and cleared in onDetach; the click and watcher callbacks call it without a
     * null check.
     */
    private OnAccountDetailsFragmentInteractionListener mListener;
    private AccountOperationInstructionType aoiType;
    private AppCompatEditText txtInitialDepositInAccountDetail;
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;

    private boolean _hasLoadedOnce = false;
    private View v;

    /**
     * The no-argument constructor leaves aoiType null; when the system re-creates the fragment,
     * onCreate restores it from the saved state, so the switch in initializeUI has a value.
     */
    public FragmentAccountDetails(final BaseViewPager baseViewPager,
                                  final AccountOperationInstructionType aoiType,
                                  final PersonalCustomerModel personalCustomerModel)
    {

        // Used by the SINGLE path, where loadData reads this one model's KYC name.
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
        this.aoiType = aoiType;
    }

    public FragmentAccountDetails()
    {
    }

    public FragmentAccountDetails(final BaseViewPager baseViewPager,
                                  final AccountOperationInstructionType accountOperationInstructionType,
                                  final ArrayList<PersonalCustomerModel> personalCustomerModels)
    {
        // The list form supports JOINT titles, built from every model, and PARTNERSHIP titles,
        // taken from the first model.
        this.baseViewPager = baseViewPager;
        this.personalCustomerModels = personalCustomerModels;
        this.aoiType = accountOperationInstructionType;
    }

    public FragmentAccountDetails(final BaseViewPager baseViewPager,
                                  final AccountOperationInstructionType aoiType,
                                  final PersonalCustomerModel personalCustomerModel,
                                  final boolean isPrivatePublic)
    {

        // Same as the single-model constructor, but it also chooses the zero-deposit behaviour.
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
        this.aoiType = aoiType;
        this.isPrivatePublic = isPrivatePublic;
    }


    @Override
    public void onCreate(final Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // The aoiType null check keeps a value already set by a constructor; it is only read back
        // under the key written in onSaveInstanceState.
        if (savedInstanceState != null && this.aoiType == null)
        {
            this.aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState)
    {

        // The view is inflated without attaching it; the fragment system adds it to the container.
        this.v = inflater.inflate(R.layout.fragment_accountcreation_accountdetail, container, false);
        return this.v;
    }

    @Override
    public void onViewCreated(final View view, final Bundle savedInstanceState)
    {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initializeUI binds the fields the next two calls use, and loadData
        // runs before registerUI so the title it sets does not fire the watchers.
        initializeUI(view);
        loadData();
        registerUI();

    }


    /**
     * Fills the title field according to aoiType. Any exception, such as a null model or list, is
     * caught and printed, leaving the title as it was.
     */
    private void loadData()
    {
        String joinedNames = "";
        try
        {
            // In the JOINT flow, Next and Cancel inside the button area are hidden here, on top of
            // initializeUI hiding the whole area.
            if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0)
            {
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setVisibility(View.GONE);
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnCancel)).setVisibility(View.GONE);
            }

            if (aoiType.compareTo(AccountOperationInstructionType.SINGLE) == 0)
            {
                // A null or empty KYC name shows "N/A" instead.
                txtAccountTitleInAccountDetail.setText(AppUtils.isNullOrEmpty(personalCustomerModel.getCustomerKYC()
                                                                                                  .getName()) ? "N/A"
                                                                                                              : personalCustomerModel.getCustomerKYC()
                                                                                                                                     .getName());
            }
            else if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0)
            {
                // Builds "name1 S name2 S …", where S is the lbl_and string with a space on each
                // side. The string always ends with a separator, which is why removeLastChar is
                // given the count 5 next.
                StringBuilder tName = new StringBuilder("");
                for (PersonalCustomerModel personalCustomerModel : personalCustomerModels)
                {
                    tName.append(personalCustomerModel.getCustomerKYC().getName());
                    tName.append(" " + getString(R.string.lbl_and) + " ");
                    joinedNames = tName.toString();
                }
                // If the list is empty, joinedNames stays "" and that is what gets trimmed.
                String jointTitle = AppUtils.removeLastChar(joinedNames, 5);
                // Titles longer than 35 characters switch to the shorter form built from the first
                // element of each name split.
                if (jointTitle.length() > 35)
                {
                    txtAccountTitleInAccountDetail.setText(GetShortAccountTitle(personalCustomerModels));
                }
                else
                {
                    txtAccountTitleInAccountDetail.setText(jointTitle);
                }
            }
            else if (aoiType.compareTo(AccountOperationInstructionType.PARTNERSHIP) == 0)
            {
                // Only the first model's business name is used, even when the list holds more.
                txtAccountTitleInAccountDetail.setText(personalCustomerModels.get(0).getCustomerKYC().getBusinessName());
            }

            // The watchers are not registered yet when loadData runs, so title has to be copied
            // here; otherwise it would stay "" until the field is edited.
            title = txtAccountTitleInAccountDetail.getText().toString();

        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }


    /**
     * Like the JOINT title, but it uses element 0 of AppUtils.givenAndFamilyName for each customer
     * and joins them with the same separator.
     */
    private String GetShortAccountTitle(final ArrayList<PersonalCustomerModel> personalCustomerModels)
    {
        StringBuilder tName = new StringBuilder("");
        String shortTitle = "";
        for (PersonalCustomerModel personalCustomerModel : personalCustomerModels)
        {
            tName.append(AppUtils.givenAndFamilyName(personalCustomerModel.getCustomerKYC().getName())[0]);
            tName.append(" " + getString(R.string.lbl_and) + " ");
            shortTitle = tName.toString();
        }
        shortTitle = AppUtils.removeLastChar(shortTitle, 5);
        if (shortTitle.length() > 35)
        {
            // Passes the excess length as the count; for example, a 42-character title gives a
            // count of 42 - 35 = 7.
            shortTitle = AppUtils.removeLastChar(shortTitle, shortTitle.length() - 35);
        }
        return shortTitle;
    }


    private void registerUI()
    {

        // The positive and negative actions are attached to the Next and Cancel buttons in the
        // button area through ViewUtilities.
        ViewUtilities.buttonController(buttonAreaForAccountDetail, new ViewUtilities.ButtonActions()
        {
            @Override
            public void onPositiveClick(final View v)
            {
                // This call only updates visibility; its outcome does not stop the listener calls
                // that follow.
                isAllDataAvailableForGoForward();

                // Here initialDeposit is sent as typed, commas included, while the deposit watcher
                // sends it with commas removed.
                mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                mListener.onDoneButtonClicked(v);
            }


            @Override
            public void onNegativeClick(final View v)
            {
                mListener.onCancelButtonClicked(v);
            }
        });


        txtAccountTitleInAccountDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {

                // The title can be edited only in the JOINT flow; for other types the click does
                // nothing.
                if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0)
                {
                    JSONObject jsonObject = null;
                    String jsonValues;
                    try
                    {
                        // Template config for WidgetActivity. It is parsed so that inputText can
                        // carry the current title and the dialog title can be replaced.
                        jsonValues = "{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}";

                        jsonObject = new JSONObject(jsonValues);
                        jsonObject.put("inputText", txtAccountTitleInAccountDetail.getText().toString());
                        jsonObject.put("title", "Account Title");
                        // Set before launching so that the 2001 result is written to the title
                        // field.
                        whichWidget = "name";
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        // If parsing or a put fails, the unmodified template is sent, with an
                        // empty inputText and the template's title.
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    }


                }
            }
        });


        txtInitialDepositInAccountDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(final View v)
            {
                // The click opens the amount widget unless the scanned product id equals "6020"
                // (ignoring case). For that product, the deposit is filled from
                // checkForSuperSavingsDeposit after the scan instead. With no product yet, the
                // widget opens.
                if (product == null || product.getProductId() == null || !product.getProductId().equalsIgnoreCase("6020"))
                {
                    JSONObject jsonObject = null;
                    // "amount" is used for both configs, so the result takes the amount branch of
                    // onActivityResult even when widgetName is "zeroInitialDeposit".
                    whichWidget = "amount";
                    String jsonAmount;

                    if (isPrivatePublic)
                    {
                        jsonAmount = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"Amount\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"zeroInitialDeposit\"}";
                    }
                    else
                    {
                        jsonAmount = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}";
                    }
                    try
                    {

                        jsonObject = new JSONObject(jsonAmount);
                        // Passes the current deposit without commas as the widget's starting
                        // value, so a formatted "1,500.00" is sent in its unformatted form.
                        jsonObject.put("inputText", AppUtils.removeComma(txtInitialDepositInAccountDetail.getText()
                                                                                                         .toString()));
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e)
                    {
                        e.printStackTrace();
                        // On a JSON failure the config goes out without inputText.
                        inputWidget(jsonAmount);
                    }

                }
            }
        });


        txtproductTypeInAccountDetail.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                try
                {
                    // Returns to onActivityResult with REQUEST_CODE_QR, and the SCAN_RESULT extra
                    // is read there.
                    Intent intent = new Intent(getContext(), ZBarScannerActivity.class);
                    // ZBar symbol types: PDF417 and QR code
                    intent.putExtra("SCAN_MODES", new int[]{57, 64});

                    startActivityForResult(intent, REQUEST_CODE_QR);
                } catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        });

        txtInitialDepositInAccountDetail.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(final Editable editable)
            {
                // This runs for programmatic setText calls too, such as the formatted amount set
                // in onActivityResult, so initialDeposit holds the comma-formatted text.
                initialDeposit = editable.toString();

                // The listener gets the trimmed amount with commas removed; for example,
                // "1,500.00" becomes "1500.00".
                mListener.onAccountDetailsFragmentListener(product, title,
                                                           AppUtils.removeComma(initialDeposit.trim()));
                isAllDataAvailableForGoForward();
            }
        });


        txtproductTypeInAccountDetail.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(Editable editable)
            {

                // Fires when onActivityResult writes the product name. product is already assigned
                // by then, so the listener sees the scanned product.
                mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                isAllDataAvailableForGoForward();
            }
        });

        txtAccountTitleInAccountDetail.addTextChangedListener(new TextWatcher()
        {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2)
            {
            }

            @Override
            public void afterTextChanged(final Editable editable)
            {

                // Keeps title in step with the field, including changes that come back from the
                // name widget.
                title = editable.toString();

                mListener.onAccountDetailsFragmentListener(product, editable.toString(),
                                                           initialDeposit);
                isAllDataAvailableForGoForward();
            }
        });

    }


    /**
     * Static access to the title field of the last bound view; calling it before any instance has
     * run initializeUI fails on the null field.
     */
    public static String getAccountTitle()
    {
        return txtAccountTitleInAccountDetail.getText().toString();
    }


    /**
     * Binds the views, makes the inputs open pickers instead of the keyboard, and sets the initial
     * button visibility from aoiType.
     */
    private void initializeUI(final View v)
    {


        this.buttonAreaLinearLayoutCompat = v.findViewById(R.id.buttonAreaLinearLayoutCompat);
        // The title field and the button area are static, so binding a new instance redirects the
        // static helpers to this view.
        this.txtAccountTitleInAccountDetail = v.findViewById(R.id.txtAccountTitleInAccountDetail);
        this.txtInitialDepositInAccountDetail = v.findViewById(R.id.txtInitialDepositInAccountDetail);
        this.txtproductTypeInAccountDetail = v.findViewById(R.id.txtproductTypeInAccountDetail);
        buttonAreaForAccountDetail = v.findViewById(R.id.buttonAreaForAccountDetail);

        if (isPrivatePublic)
        {
            // Set before registerUI attaches the deposit watcher, so initialDeposit keeps its
            // empty value until the text changes again.
            this.txtInitialDepositInAccountDetail.setText("0");
        }


        // Each field becomes non-focusable, so a tap goes to its click listener rather than
        // starting text entry.
        hideKeyboard(this.txtAccountTitleInAccountDetail);
        hideKeyboard(this.txtInitialDepositInAccountDetail);
        hideKeyboard(this.txtproductTypeInAccountDetail);


        // Only SINGLE shows the button area at first; JOINT and every other type hide it until
        // isAllDataAvailableForGoForward finds all three fields filled.
        switch (this.aoiType)
        {
            case SINGLE:
                this.buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
                break;

            case JOINT:
                this.buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
                break;

            default:
                this.buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
        }


        // Pairs each field with its label string in the same order and marks the field as
        // mandatory with the soft_red colour.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAccountTitleInAccountDetail,
                                            txtInitialDepositInAccountDetail,
                                            txtproductTypeInAccountDetail},
                                            new String[]{getString(R.string.lbl_account_title),
                                            getString(R.string.lbl_initial_deposit),
                                            getString(R.string.lbl_product_type)},
                                            getResources().getColor(R.color.soft_red));


    }

    /**
     * Looks up the minimum deposit for the current product. It reads the accindividual entry of
     * StaticData.initialDepositLimitJSON, parses it as JSON and takes the value keyed by the
     * product id.
     */
    private String checkForSuperSavingsDeposit()
    {
        String minimumAmount = "";
        try
        {
            // Any failure falls to the catch, for example a missing entry, a missing product key
            // or a null product.
            minimumAmount = new JSONObject(StaticData.initialDepositLimitJSON.get(ApplicationConstants.accindividual)
                                                                             .toString()).get(product.getProductId())
                                                                                         .toString();
            minimumInitialDepositAmount = minimumAmount;
        } catch (Exception e)
        {
            // The fallback is "10000"; the caller appends ".00" because it has no decimal point.
            minimumInitialDepositAmount = "10000";
            minimumAmount = "10000";
        }

        return minimumAmount;
    }


    private void setTface(final Typeface tf)
    {
    }

    @Override
    public void setUserVisibleHint(final boolean isFragmentVisible_)
    {

        // The superclass is always given true; the argument only affects the _hasLoadedOnce flag
        // below.
        super.setUserVisibleHint(true);

        // isVisible is false before the view is attached, which keeps the check from reading view
        // fields that initializeUI has not bound yet.
        if (this.isVisible())
        {

            isAllDataAvailableForGoForward();
        }


        if (isFragmentVisible_ && !this._hasLoadedOnce) /*only if fragment is visible and data is not loaded*/
        {
            this._hasLoadedOnce = true;
        }

    }


    /**
     * Shows the button area and Next only when the title, product and deposit fields are all
     * non-empty. Otherwise it hides them.
     */
    private void isAllDataAvailableForGoForward()
    {
        LoggerUtils.d(SUB_TAG, "txtAccountTitleInAccountDetail: " + txtAccountTitleInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG, "txtproductTypeInAccountDetail: " + txtproductTypeInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG,
                      "txtInitialDepositInAccountDetail: " + txtInitialDepositInAccountDetail.getText());

        // No check at all without a pager, which happens when the no-argument constructor was
        // used.
        if (this.baseViewPager != null)
        {
            if (this.txtAccountTitleInAccountDetail.getText()
                                                   .toString()
                                                   .length() > 0 && this.txtproductTypeInAccountDetail.getText()
                                                                                                      .toString()
                                                                                                      .length() > 0 && this.txtInitialDepositInAccountDetail.getText()
                                                                                                                                                            .toString()
                                                                                                                                                            .length() >
                                                                                                                             0)
            {
                // Paging is switched off in both branches; only the visibility of the button area
                // and Next depends on the check.
                this.baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: true");
                this.buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setVisibility(View.VISIBLE);

            }
            else
            {
                this.baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: false");
                this.buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setVisibility(View.GONE);

            }
        }
    }

    /**
     * Builds a new Product for the scanned id and fills its name and type from
     * MetaDataProvider.productList. It also stores the product in this.product.
     */
    private Product validateProduct(final String scannedProductID)
    {
        Product product;

        try
        {
            this.product = new Product();
            if (scannedProductID != null)
            {
                this.product.setProductId(scannedProductID);
                // If the lookup returns no product, calling getProductName on the result throws;
                // the catch then clears this.product and the method returns null.
                this.product.setProductName(this.product.getProductId() != null ? ProductInfoHandler
                        .GetProductFromProductListByProductID(this.product.getProductId(),
                                MetaDataProvider.productList).getProductName() != null ?
                        ProductInfoHandler
                                .GetProductFromProductListByProductID(this.product.getProductId(),
                                        MetaDataProvider.productList).getProductName() : "Unknown Product Name!" :
                        "Unknown Product Name!");
                // A found product with a null name or type gets the placeholder text instead, and
                // the scan still counts as valid.
                this.product.setProductType(this.product.getProductId() != null ? ProductInfoHandler
                        .GetProductFromProductListByProductID(this.product.getProductId(),
                                MetaDataProvider.productList).getProductType() != null ?
                        ProductInfoHandler
                                .GetProductFromProductListByProductID(this.product.getProductId(),
                                        MetaDataProvider.productList).getProductType() : "Unknown Product Type!" :
                        "Unknown Product Type!");
            }
            // If the id is null, the product is discarded and null is returned.
            if (this.product.getProductId() != null)
            {
                product = this.product;
            }
            else
            {
                this.product = null;
                product = this.product;
            }

        } catch (Exception e)
        {
            e.printStackTrace();
            this.product = null;
            product = this.product;
        }
        return product;
    }


    public void hideKeyboard(final AppCompatEditText editText)
    {

        editText.setFocusable(false);
        // Also sets the window's soft-input mode to hidden. getActivity must be non-null, which
        // holds while onViewCreated runs.
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard for the window that owns the given field.
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    private void inputWidget(String jsonValues)
    {

        // The JSON config goes in the WIDGET_COM_DATA_EXTRA extra, and the result comes back with
        // request code 2001 under the same key.
        Intent inputWidgetIntent = new Intent(getContext(), WidgetActivity.class);

        inputWidgetIntent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(inputWidgetIntent, 2001);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        super.onActivityResult(requestCode, resultCode, data);
        //----------------------------------for name and amount widgets-------------------
        if (resultCode == Activity.RESULT_OK && requestCode == 2001)
        {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null)
            {
                // The result is expected as "flag,value"; for example "1,John Doe" splits into
                // ["1", "John Doe"]. A value with no comma leaves no element at index 1.
                String[] commaSeparatedData = value.split(",");
                // The name branch needs the flag to parse as 1; a non-numeric first part makes
                // Integer.valueOf throw.
                if (Integer.valueOf(commaSeparatedData[0]) == 1 && commaSeparatedData[1] != null
                        && whichWidget.contains("name"))
                {
                    txtAccountTitleInAccountDetail.setText(commaSeparatedData[1]);

                }
                else if (commaSeparatedData[1] != null && whichWidget.contains("amount"))
                {
                    // A whole number gets ".00" appended, so "500" becomes "500.00"; that text
                    // then has its commas removed, is formatted to two decimals and has commas
                    // added again.
                    String amount = commaSeparatedData[1].contains(".") ? commaSeparatedData[1]
                                                                        : commaSeparatedData[1] + ".00";

                    txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(
                            AppUtils.formatTwoFractionPointComma(AppUtils.removeComma(amount.trim()))));

                    isAllDataAvailableForGoForward();
                }
            }
        }


        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR)
        {
            String qrResult;
            qrResult = data.getStringExtra("SCAN_RESULT");
            // Only scans that AppUtils.isContains matches against the five listed ids go on; all
            // others show the product-not-found alert.
            if (AppUtils.isContains(qrResult, new String[]{"6001", "1001", "6002", "1101", "6020"}))
            {
                // validateProduct runs twice, and the second call replaces the this.product built
                // by the first.
                if (validateProduct(qrResult) != null)
                {
                    this.product = validateProduct(qrResult);

                    if (this.product != null)
                    {
                        if (AppUtils.isContains(this.product.getProductId(),
                                new String[]{"6001", "1001", "6002", "1101", "6020"}))
                        {

                            // Looks up the name again from the product list and uses "" when
                            // either the product or its name is missing; the setText below fires
                            // the product watcher.
                            String productName = ProductInfoHandler
                                    .GetProductFromProductListByProductID(this.product.getProductId(),
                                            MetaDataProvider.productList) != null ?
                                    ProductInfoHandler
                                            .GetProductFromProductListByProductID(this.product.getProductId(),
                                                    MetaDataProvider.productList)
                                            .getProductName() != null ?
                                            ProductInfoHandler
                                                    .GetProductFromProductListByProductID(this.product.getProductId(),
                                                            MetaDataProvider.productList).getProductName() : "" : "";

                            txtproductTypeInAccountDetail.setText(productName != null ? productName : "");

                            if (this.product.getProductId().equalsIgnoreCase("6020"))
                            {
                                // For this id the deposit is filled in automatically, and the
                                // deposit click is skipped for it.
                                String superSavingsDeposit = checkForSuperSavingsDeposit();
                                // A minimum such as "10000" becomes "10000.00" before formatting.
                                superSavingsDeposit = superSavingsDeposit.contains(".") ? superSavingsDeposit : superSavingsDeposit + ".00";
                                txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(
                                        AppUtils.formatTwoFractionPointComma(AppUtils.removeComma(superSavingsDeposit.trim()))));

                            }


                            // initialDeposit here is the value the deposit watcher recorded from
                            // the setText just above.
                            mListener.onAccountDetailsFragmentListener(this.product, title, initialDeposit);
                            isAllDataAvailableForGoForward();
                        }
                        else
                        {
                            AppUtils
                                    .showMessagebtnOK(getActivity(), getActivity().getResources().getString(R.string.lbl_alert),
                                            getActivity().getResources().getString(R.string.lbl_dial_product_info_not_found));
                        }


                    }

                }
            }
            else
            {
                // Shown when the scan result does not match any of the listed ids.
                AppUtils.showMessagebtnOK(getActivity(), getActivity().getResources().getString(R.string.lbl_alert),
                        getActivity().getResources().getString(R.string.lbl_dial_product_info_not_found));
            }
        }
    }

    @Override
    public void onAttach(final Context context)
    {
        super.onAttach(context);
        // mListener is used by every callback, so a host that does not implement the interface
        // fails right away instead of later.
        if (context instanceof OnAccountDetailsFragmentInteractionListener)
        {
            this.mListener = (OnAccountDetailsFragmentInteractionListener) context;
        }
        else
        {
            throw new RuntimeException(context.toString() +
                                       " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach()
    {
        super.onDetach();
        // Cleared so the detached host is not kept; any callback that runs after this would fail
        // on the null listener.
        this.mListener = null;
    }


    /**
     * The argument is passed straight to setEnabled, so true enables Next.
     */
    public static void setButtonEnability(final boolean enabled)
    {
        ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setEnabled(enabled);
    }


    @Override
    public void onSaveInstanceState(final Bundle outState)
    {
        super.onSaveInstanceState(outState);
        // The key matches the one onCreate reads when it restores aoiType.
        outState.putSerializable("aoiType", this.aoiType);
    }

    @Override
    public void onStart()
    {
        super.onStart();
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause()
    {
        super.onPause();
    }

    @Override
    public void onStop()
    {
        super.onStop();
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }


    /**
     * Callbacks to the host activity: the current product, title and amount after each change,
     * plus the Cancel and Next button clicks.
     */
    public interface OnAccountDetailsFragmentInteractionListener
    {
        /**
         * amount arrives either with commas removed (from the deposit watcher) or exactly as held
         * in initialDeposit (from the other callers).
         */
        void onAccountDetailsFragmentListener(Product product, String title, String amount);

        void onCancelButtonClicked(View v);

        void onDoneButtonClicked(View v);
    }
}
