/*
 * Collects the account details for a minor's account: the title, the initial deposit, the guardian
 * relation and a product picked by QR scan, and shows the customer list read-only. onViewCreated
 * finds the views, prefills the title from the second customer and then attaches the listeners, in
 * that order. Each field change sends the current values to the host activity through
 * OnAccountDetailsFragmentInteractionListener and reruns the completeness check, which shows or
 * hides the Next button. Title and deposit edits go through WidgetActivity with a JSON spec, and
 * the product comes from a scanner activity. Both replies come back in onActivityResult and are
 * told apart by request code.
 */
package net.lorvorix.android.abs.accountcreation.minor.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.home.utils.AccountOperationInstructionType;
import net.lorvorix.android.abs.accountcreation.personal.adapters.CustomerListAdapterViewOnly;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModel;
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

public class FragmentMinorAccountDetails extends Fragment {

    private static final String SUB_TAG = FragmentMinorAccountDetails.class.getSimpleName();

    private View v;
    private OnAccountDetailsFragmentInteractionListener mListener;
    /**
     * Static, so every instance shares it and it holds the button area of whichever instance ran
     * initializeUI last. setButtonEnability reads it.
     */
    private static View buttonAreaForAccountDetail;
    /**
     * initializeUI makes these fields non-focusable. They change only through click handlers,
     * spinner selection or results set in onActivityResult.
     */
    private AppCompatEditText txtAccountTitleInAccountDetail,
            txtInitialDepositInAccountDetail, txtproductTypeInAccountDetail, txtMinorAccountRelationInMinorAccountDetail;

    /**
     * REQUEST_CODE_QR and WIDGET_REQUEST_CODE let onActivityResult tell scanner replies from
     * widget replies. WIDGET_COM_DATA_EXTRA is the extra key for both the outgoing spec and the
     * widget's reply.
     */
    private static final int REQUEST_CODE_QR = 100;
    private static final int WIDGET_REQUEST_CODE = 2001;
    private static final String WIDGET_COM_DATA_EXTRA = "WIDGET_COM_DATA_EXTRA";
    /**
     * These mirror the field text through the text watchers. initialDeposit holds the deposit as
     * displayed, after formatting.
     */
    String initialDeposit = "", title = "";
    /**
     * Tells onActivityResult which field a widget reply belongs to. The title click sets it true
     * and the deposit click sets it false.
     */
    private boolean titleWidgetRequested = false;
    private boolean _hasLoadedOnce = false;

    String minorAccountRelation = "";
    private BaseViewPager baseViewPager;
    /**
     * The customer at index 1 supplies the default title. Indexes 0 and 1 get fixed check states
     * in initializeUI.
     */
    ArrayList<PersonalCustomerModel> personalCustomerModel;

    /**
     * Set by validateProduct on a scan. It stays null until a scan is accepted, and that null is
     * passed to the listener.
     */
    private Product product;
    private LinearLayoutCompat buttonAreaLinearLayoutCompat;
    private AccountOperationInstructionType aoiType;
    private Spinner spinnerMinorAccountRelationInMinorAccountDetail;
    private ListView listViewCustomer;

    private TextView lblViewCustomer;
    CustomerListAdapterViewOnly customerListAdapter;
    /**
     * customerNames, customerBitmaps and checkBoxes are parallel inputs to the list adapter. Names
     * are offset by one because of a leading empty entry.
     */
    String customerNames[];

    Bitmap customerBitmaps[];
    private CheckBox[] checkBoxes;

    Typeface tf;

    /**
     * The fragment needs the pager, the operation type and a customer list with at least two
     * entries. The no-arg constructor leaves all three null, and the page then shows nothing.
     */
    public FragmentMinorAccountDetails(BaseViewPager baseViewPager,
                                       AccountOperationInstructionType aoiType,
                                       ArrayList<PersonalCustomerModel> personalCustomerModel) {
        this.baseViewPager = baseViewPager;
        this.personalCustomerModel = personalCustomerModel;
        this.aoiType = aoiType;
    }

    public FragmentMinorAccountDetails() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_minor_accountcreation_accountdetail, container, false);
        return v;

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // A page the system re-creates has no customers; the host puts a new page in its place.
        if (personalCustomerModel == null) {
            return;
        }
        initializeUI(view);
        loadData();
        registerUI();

    }

    /**
     * Uses the name of the customer at index 1, or "N/A" when that name is null or empty.
     */
    private void loadData() {

        txtAccountTitleInAccountDetail.setText(!AppUtils.isNullOrEmpty(personalCustomerModel.get(1).getCustomerKYC().getName()) ?
                personalCustomerModel.get(1).getCustomerKYC().getName() : "N/A");

        // loadData runs before registerUI, so no title watcher is attached yet. That is why title
        // is copied by hand here.
        title = txtAccountTitleInAccountDetail.getText().toString();
    }


    /**
     * Must run after initializeUI, because every listener here uses fields that method assigns.
     */
    private void registerUI() {

        ViewUtilities.buttonController(buttonAreaForAccountDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                isAllDataAvailableForGoForward();
                mListener.onAccountDetailsFragmentListener(product, title, initialDeposit, minorAccountRelation);
                mListener.onDoneButtonClicked(v);

            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClicked(v);
            }
        });


        txtMinorAccountRelationInMinorAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The relation text field only forwards taps to the spinner, so a tap opens the
                // dropdown.
                spinnerMinorAccountRelationInMinorAccountDetail.performClick();
            }
        });


        spinnerMinorAccountRelationInMinorAccountDetail.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // The spinner position indexes relation directly. Position 0 writes the empty
                // string, which keeps the field empty and fails the completeness check.
                txtMinorAccountRelationInMinorAccountDetail.setText(relation[i]);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });


        txtAccountTitleInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // the title can only be edited for joint accounts
                if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0)
                    try {
                        // Set before the widget launches, so the reply is written to the title and
                        // not to the deposit.
                        titleWidgetRequested = true;

                        JSONObject jsonObject;

                        // The template is parsed and then its inputText and title are overwritten.
                        // The widget then opens prefilled with the current title. Its validation
                        // pattern accepts one letter followed by 3 to 35 letters, hyphens, dots or
                        // spaces, 4 to 36 characters in all.
                        jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");

                        jsonObject.put("inputText", txtAccountTitleInAccountDetail.getText().toString());
                        jsonObject.put("title", "Account Title");
                        inputWidget(jsonObject.toString());
                    } catch (JSONException e) {
                        e.printStackTrace();
                        // If parsing fails, the raw template is sent. The widget then opens with
                        // an empty input and the template's own title.
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    }

            }
        });

        txtInitialDepositInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                try {
                    // Cleared so that onActivityResult routes the reply to the deposit field.
                    titleWidgetRequested = false;
                    // The template's validation pattern accepts digits with an optional dot and
                    // one or two decimals, such as "1500" or "1500.5".
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");

                    // The displayed amount goes through AppUtils.removeComma before it prefills
                    // the widget, because the field shows a comma-formatted value.
                    jsonObject.put("inputText", AppUtils.removeComma(txtInitialDepositInAccountDetail.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    inputWidget("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }
            }
        });


        txtproductTypeInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Launches the scanner. The reply comes back under REQUEST_CODE_QR with the
                    // text in the SCAN_RESULT extra. Exceptions are printed and dropped, so a
                    // failed launch leaves the page unchanged.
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
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs on every change, including the formatted text set in onActivityResult, so
                // initialDeposit always matches what is displayed.
                initialDeposit = s.toString();
                mListener.onAccountDetailsFragmentListener(product, initialDeposit, initialDeposit, minorAccountRelation);
                isAllDataAvailableForGoForward();
            }
        });


        txtproductTypeInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs when a scan sets the product name, so the host is notified and the Next
                // button state is rechecked.
                mListener.onAccountDetailsFragmentListener(product, s.toString(), initialDeposit, minorAccountRelation);
                isAllDataAvailableForGoForward();
            }
        });

        txtMinorAccountRelationInMinorAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The spinner's onItemSelected sets this text, so the stored relation follows each
                // spinner selection.
                minorAccountRelation = s.toString();
                mListener.onAccountDetailsFragmentListener(product, s.toString(), initialDeposit, minorAccountRelation);
                isAllDataAvailableForGoForward();
            }
        });


        txtAccountTitleInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Also runs when the widget reply sets the title, so title keeps the latest value.
                title = s.toString();
                mListener.onAccountDetailsFragmentListener(product, s.toString(), initialDeposit, minorAccountRelation);
                isAllDataAvailableForGoForward();
            }
        });

    }

    /**
     * Finds the views, builds the read-only customer list, fills the relation spinner and marks
     * the four fields as mandatory.
     */
    private void initializeUI(View v) {

        buttonAreaLinearLayoutCompat = v.findViewById(R.id.buttonAreaLinearLayoutCompat);
        txtAccountTitleInAccountDetail = v.findViewById(R.id.txtAccountTitleInMinorAccountDetail);
        txtInitialDepositInAccountDetail = v.findViewById(R.id.txtInitialDepositInMinorAccountDetail);

        txtMinorAccountRelationInMinorAccountDetail = v.findViewById(R.id.txtMinorAccountRelationInMinorAccountDetail);

        txtproductTypeInAccountDetail = v.findViewById(R.id.txtproductTypeInMinorAccountDetail);
        buttonAreaForAccountDetail = v.findViewById(R.id.buttonAreaForMinorAccountDetail);

        spinnerMinorAccountRelationInMinorAccountDetail = v.findViewById(R.id.spinnerMinorAccountRelationInMinorAccountDetail);


        // customerNames has a leading empty entry, so it is one longer than the customer list
        customerNames = new String[personalCustomerModel.size() + 1];
        // With n customers there are n bitmaps and n checkboxes but n+1 names.
        customerBitmaps = new Bitmap[personalCustomerModel.size()];
        checkBoxes = new CheckBox[personalCustomerModel.size()];

        // The empty name at index 0 lines the names up one slot ahead of the bitmaps and
        // checkboxes.
        customerNames[0] = "";

        for (int i = 0; i < personalCustomerModel.size(); i++) {
            checkBoxes[i] = new CheckBox(getContext());

            checkBoxes[i].setEnabled(false);

            // Each customer's photo path is turned into a Bitmap by
            // AppUtils.createImageFromString. Names come from KYC in the same order.
            customerBitmaps[i] = AppUtils.createImageFromString(personalCustomerModel.get(i).getCustomerPhoto().getPhotoPath());
            customerNames[i + 1] = personalCustomerModel.get(i).getCustomerKYC().getName();
        }

        // Index 0 is checked and index 1 unchecked. With fewer than two customers, the index-1
        // access throws ArrayIndexOutOfBoundsException.
        checkBoxes[0].setChecked(true);
        checkBoxes[1].setChecked(false);

        customerListAdapter = new CustomerListAdapterViewOnly(getContext(), customerNames, customerBitmaps, checkBoxes);

        listViewCustomer = (ListView) v.findViewById(R.id.listViewMinorCustomer);

        listViewCustomer.setAdapter(customerListAdapter);

        // The list is disabled, so it only displays the customers and their fixed check states.
        listViewCustomer.setEnabled(false);


        // Each field loses focus and the soft keyboard is hidden. A tap then reaches the click
        // listeners and does not start keyboard editing.
        hideKeyboard(txtAccountTitleInAccountDetail);
        hideKeyboard(txtInitialDepositInAccountDetail);
        hideKeyboard(txtMinorAccountRelationInMinorAccountDetail);
        hideKeyboard(txtproductTypeInAccountDetail);

        // Must be assigned before setAdapter. The spinner position maps to these entries, and the
        // empty first entry is the default.
        relation = new String[]{"", "FATHER", "MOTHER", "OTHER"};

        setAdapter();


        // Sets the starting visibility of the button area: shown for SINGLE, hidden for JOINT and
        // every other type. Once a pager is present, isAllDataAvailableForGoForward later sets it
        // from the field contents.
        switch (aoiType) {
            case SINGLE:
                buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
                break;
            case JOINT:
                buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
                break;
            default:
                buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
                break;
        }

        // Fields and label strings are paired by position, so both arrays must keep the same
        // order.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAccountTitleInAccountDetail, txtInitialDepositInAccountDetail
                , txtMinorAccountRelationInMinorAccountDetail, txtproductTypeInAccountDetail}, new String[]{
                        getString(R.string.lbl_account_title),
                        getString(R.string.lbl_initial_deposit),
                        getString(R.string.lbl_guardian_relation),
                        getString(R.string.lbl_product_type)}, getResources().getColor(R.color.soft_red));


    }

    String[] relation;

    /**
     * Needs relation to be set first. Changing the array without calling this again leaves the
     * spinner showing the old entries.
     */
    private void setAdapter() {
        spinnerMinorAccountRelationInMinorAccountDetail.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line,
                relation));
    }

    private void setTface(Typeface tf) {
    }

    /**
     * The check runs only when the fragment is visible, because the fields stay null until
     * onViewCreated has built the view.
     */
    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            isAllDataAvailableForGoForward();
        }


        if (!isFragmentVisible_ || _hasLoadedOnce) {
            return;
        }

        // Recorded the first time a visible hint arrives. No other member reads it.
        _hasLoadedOnce = true;
    }

    /**
     * Passes only when all four fields are non-empty. It then shows the button area and Next,
     * otherwise it hides both. Swiping on the pager is disabled in both cases. Without a pager
     * nothing changes, which covers the no-arg constructor.
     */
    private void isAllDataAvailableForGoForward() {

        LoggerUtils.d(SUB_TAG, "txtAccountTitleInAccountDetail: " + txtAccountTitleInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG, "txtproductTypeInAccountDetail: " + txtproductTypeInAccountDetail.getText());
        LoggerUtils.d(SUB_TAG, "txtInitialDepositInAccountDetail: " + txtInitialDepositInAccountDetail.getText());

        if (baseViewPager != null) {
            if (txtAccountTitleInAccountDetail.getText().toString().length() > 0
                    && txtproductTypeInAccountDetail.getText().toString().length() > 0
                    && txtInitialDepositInAccountDetail.getText().toString().length() > 0
                    && txtMinorAccountRelationInMinorAccountDetail.getText().toString().length() > 0
            ) {
                baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: true");
                buttonAreaLinearLayoutCompat.setVisibility(View.VISIBLE);
                Button btnNext = buttonAreaForAccountDetail.findViewById(R.id.btnNext);
                btnNext.setVisibility(View.VISIBLE);
            } else {
                baseViewPager.setPagingEnable(false);
                LoggerUtils.d(SUB_TAG, "isAllDataAvailableForGoForward: false");
                buttonAreaLinearLayoutCompat.setVisibility(View.GONE);
                Button btnNext = buttonAreaForAccountDetail.findViewById(R.id.btnNext);
                btnNext.setVisibility(View.GONE);
            }
        }

    }

    /**
     * Replaces the product field with a new Product and fills in the name and type from
     * MetaDataProvider.productList. Missing values become the "Unknown" placeholders. It returns
     * null when the ID is null or when anything throws, for example when the lookup finds no
     * product, and it leaves the field null in those cases.
     */
    private Product validateProduct(String scannedProductID) {

        try {
            product = new Product();

            if (null != scannedProductID) {
                product.setProductId(scannedProductID);
                product.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(),
                        MetaDataProvider.productList).getProductName() != null ?
                        ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName()
                        : "Unknown Product Name!");
                product.setProductType(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() != null ?
                        ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType()
                        : "Unknown Product Type!");
            }

            if (product.getProductId() != null) {
                return product;
            } else {
                product = null;
            }

        } catch (Exception e) {
            e.printStackTrace();
            product = null;
        }

        return product;

    }

    /**
     * Needs an attached activity, because it uses the activity's window and input method service.
     */
    public void hideKeyboard(AppCompatEditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);

    }

    /**
     * The spec goes out under WIDGET_COM_DATA_EXTRA, and the reply returns under the same key and
     * WIDGET_REQUEST_CODE.
     */
    private void inputWidget(String data) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra(WIDGET_COM_DATA_EXTRA, data);
        startActivityForResult(intent, WIDGET_REQUEST_CODE);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled or failed reply from either activity leaves every field unchanged.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == WIDGET_REQUEST_CODE) {
                String result = data.getStringExtra(WIDGET_COM_DATA_EXTRA);
                if (result != null) {
                    // result is "<widget type>,<value>"
                    String[] separated = result.split(",");
                    // The reply is "<widget type>,<value>". Only a type-1 value from the title
                    // widget is treated as a title. Anything else with a value is taken as the deposit.
                    // If the reply has no comma, separated[1] throws, and a non-numeric first part
                    // makes Integer.valueOf throw.
                    if (Integer.valueOf(separated[0]) == 1 && separated[1] != null && titleWidgetRequested) {
                        txtAccountTitleInAccountDetail.setText(separated[1]);
                    } else if (separated[1] != null) {
                        // Only the text between the first and second commas is used. For example,
                        // "1,1500" with titleWidgetRequested false becomes "1500.00" before it
                        // passes through the AppUtils comma and two-decimal formatting. Values
                        // that already contain a dot are not given ".00".
                        txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((separated[1].contains(".") ? separated[1] : separated[1] + ".00").trim()))));

                        // Setting the text already fires the deposit watcher, which runs the same
                        // check.
                        isAllDataAvailableForGoForward();


                    }
                }
            }
        }

        // Scanner replies are handled apart from widget replies, so the two request codes never
        // affect each other.
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
            String qrResult = data.getStringExtra("SCAN_RESULT");

            // The scanned text must match one of the listed IDs according to AppUtils.isContains.
            // Any other text shows the product-not-found alert.
            if (AppUtils.isContains(qrResult, new String[]{"6001", "1001"})) {
                if (validateProduct(qrResult) != null) {

                    product = validateProduct(qrResult);

                    if (product != null) {


                        String productName = "";

                        // A third ID is accepted at this inner check. The name shown comes from a
                        // fresh lookup and falls back to the empty string when the product or its
                        // name is missing.
                        if (AppUtils.isContains(product.getProductId(),
                                new String[]{"6001", "1001", "6002"})) {
                            productName = (ProductInfoHandler.GetProductFromProductListByProductID(
                                    product.getProductId(), MetaDataProvider.productList) != null ?
                                    (ProductInfoHandler.GetProductFromProductListByProductID(
                                            product.getProductId(), MetaDataProvider.productList).getProductName() != null ? ProductInfoHandler.GetProductFromProductListByProductID(
                                            product.getProductId(), MetaDataProvider.productList).getProductName() : "")
                                    : "");

                            txtproductTypeInAccountDetail.setText(productName != null ? productName : "");

                            // Sends the current title, deposit and relation together with the
                            // newly accepted product.
                            mListener.onAccountDetailsFragmentListener(product, title, initialDeposit, minorAccountRelation);
                            isAllDataAvailableForGoForward();

                        } else {

                            // Shown when the accepted product's ID fails the inner ID check.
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
        // The host activity must implement the interface. Otherwise attaching fails at once with a
        // RuntimeException.
        if (context instanceof OnAccountDetailsFragmentInteractionListener) {
            mListener = (OnAccountDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared on detach so the fragment holds no reference to the activity after it is
        // detached.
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
     * Static, so it acts on the Next button of the instance that ran initializeUI last. It throws
     * NullPointerException if no instance has done so.
     */
    public static void setButtonEnability(boolean enabled) {
        Button btnNext = buttonAreaForAccountDetail.findViewById(R.id.btnNext);
        btnNext.setEnabled(enabled);
    }


    /**
     * onAccountDetailsFragmentListener is called again after each tracked field change with a
     * snapshot of the current values. onDoneButtonClicked and onCancelButtonClicked come from the
     * positive and negative actions of the button area.
     */
    public interface OnAccountDetailsFragmentInteractionListener {
        void onAccountDetailsFragmentListener(Product product, String title, String amount, String minorAccountRelation);

        void onDoneButtonClicked(View v);

        void onCancelButtonClicked(View v);
    }
}
