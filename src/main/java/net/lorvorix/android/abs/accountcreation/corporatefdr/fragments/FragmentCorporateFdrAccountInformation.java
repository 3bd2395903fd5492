/*
 * Runs the account-information step of a corporate FDR account flow. Its read-only fields are
 * filled from input widgets, a date picker and a product QR scan, and the collected values are
 * then handed to the host activity. onViewCreated binds the views and attaches click handlers.
 * Each handler records its target field in widgetCallFor and launches an activity, and
 * onActivityResult routes the reply back to that field. A scan fills product type, name and dates
 * only after the scanned ID passes several checks against MetaDataProvider.productList. The host
 * must implement OnCorporateFdrFragmentInteractionListener.
 */
package net.lorvorix.android.abs.accountcreation.corporatefdr.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.fragment.app.Fragment;

import com.dm.zbar.android.scanner.ZBarScannerActivity;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.fdr.models.FDRDefinition;
import net.lorvorix.android.abs.commons.activities.FormatedNumberWidgetActivity;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.models.ProductDefinition;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.common.android.materialdialogs.DialogAction;
import net.lorvorix.common.android.materialdialogs.MaterialDialog;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentCorporateFdrAccountInformation extends Fragment {
    private static final String SUB_TAG = FragmentCorporateFdrAccountInformation.class.getSimpleName();


    /**
     * Request code for the scanner only; every input widget and the date picker use 2001 instead,
     * so the two kinds of result can be told apart.
     */
    private static final int REQUEST_CODE_QR = 100;

    private View v;
    private AppCompatEditText
            txtproductTypeInAccountDetail,
            txtProductNameInFDRAccountDetail,
            txtAmountInFDRAccountDetail,
            txtInterestRateInFDRAccountDetail,
            txtStartDateInFDRAccountDetail,
            txtEndDateInFDRAccountDetail,txtLiqAc,txtAccountTitleInCorporateAccountDetail,txtInstitutionNameInCorporateAccountDetail;
    /**
     * Static so that the static setButtonEnability can reach it without an instance; it holds the
     * button area of whichever instance last ran initializeUI, and is null before that.
     */
    private static View buttonAreaForBillViewInBillCollection;
    private BaseViewPager baseViewPager;

    /**
     * Holds the raw scan string of the last accepted product; it stays empty until a scan passes
     * every check in onActivityResult.
     */
    String productId = "";
    private OnCorporateFdrFragmentInteractionListener mListener;
    /**
     * Set when a scan is accepted; while it is null the positive button sends an empty string as
     * the product ID.
     */
    private Product product;
    /**
     * Parsed from the scanned product's definition in showProductInfo; its first term count drives
     * the computed end date.
     */
    FDRDefinition fdrDefinition;

    /**
     * Tags which field an outstanding 2001 result belongs to; the constructor ignores its string
     * argument, so only the constant itself matters to the switches in onActivityResult.
     */
    private enum WidgetCallFor {
        BOOK_NUMBER("BOOK_NUMBER"),
        INSTITUTION_NAME("INSTITUTION_NAME"),
        AMOUNT("AMOUNT"),
        INTEREST_RATE("INTEREST_RATE"),
        VAT_AMOUNT("VAT_AMOUNT"),
        START_DATE("START_DATE"),
        END_DATE("END_DATE"),
        LIQ_AC("LIQ_AC"),;

        WidgetCallFor(String last_date) {
        }

    }
    /**
     * State shared between the click handlers and onActivityResult; because all widgets reply with
     * request code 2001, this value alone decides which field a reply fills.
     */
    private FragmentCorporateFdrAccountInformation.WidgetCallFor widgetCallFor;

    /**
     * The pager is passed in at construction. The no-argument constructor is used when the system
     * recreates the fragment.
     */
    public FragmentCorporateFdrAccountInformation() {
    }

    /**
     * Keeps the pager passed by the caller; the system's no-argument recreation path leaves it
     * null.
     */
    public FragmentCorporateFdrAccountInformation(BaseViewPager baseViewPager) {
        this.baseViewPager = baseViewPager;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        v = inflater.inflate(R.layout.fragment_corporate_fdr_account_information, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // initializeUI must run before registerUI, because registerUI attaches listeners to the
        // fields that initializeUI looks up.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void initializeUI(View view) {

        // Looks views up through v, which onCreateView assigned; onCreateView returns that same
        // view, so it matches the parameter.
        txtAccountTitleInCorporateAccountDetail = v.findViewById(R.id.txtAccountTitleInCorporateAccountDetail);
        txtInstitutionNameInCorporateAccountDetail=v.findViewById(R.id.txtInstitutionNameInCorporateAccountDetail);
        txtproductTypeInAccountDetail = v.findViewById(R.id.txtproductTypeInAccountDetail);
        txtProductNameInFDRAccountDetail = v.findViewById(R.id.txtProductNameInFDRAccountDetail);
        txtStartDateInFDRAccountDetail = v.findViewById(R.id.txtStartDateInFDRAccountDetail);
        txtEndDateInFDRAccountDetail = v.findViewById(R.id.txtEndDateInFDRAccountDetail);
        txtAmountInFDRAccountDetail = v.findViewById(R.id.txtAmountInFDRAccountDetail);
        txtInterestRateInFDRAccountDetail = v.findViewById(R.id.txtInterestRateInFDRAccountDetail);
        txtLiqAc=v.findViewById(R.id.txtLiqAc);

        buttonAreaForBillViewInBillCollection = (View) v.findViewById(R.id.buttonAreaForBillViewInNESCOBillCollection);

        // Every field is made non-focusable so that a tap fires its click listener, which opens a
        // widget, instead of editing the text in place.
        hideKeyboard(txtAccountTitleInCorporateAccountDetail);
        hideKeyboard(txtInstitutionNameInCorporateAccountDetail);
        hideKeyboard(txtproductTypeInAccountDetail);
        hideKeyboard(txtProductNameInFDRAccountDetail);
        hideKeyboard(txtAmountInFDRAccountDetail);
        hideKeyboard(txtInterestRateInFDRAccountDetail);
        hideKeyboard(txtStartDateInFDRAccountDetail);
        hideKeyboard(txtEndDateInFDRAccountDetail);
        hideKeyboard(txtLiqAc);


        // Pairs eight fields with eight labels in the same order to mark them mandatory; txtLiqAc
        // is left out, so it gets no indicator.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{

                txtAccountTitleInCorporateAccountDetail,txtInstitutionNameInCorporateAccountDetail,txtproductTypeInAccountDetail,txtProductNameInFDRAccountDetail,txtAmountInFDRAccountDetail,txtInterestRateInFDRAccountDetail,txtStartDateInFDRAccountDetail,txtEndDateInFDRAccountDetail},
                new String[]{getString(R.string.AccountTitle),getString(R.string.lbl_InstitutionName),getString(R.string.lbl_product_type), getString(R.string.lbl_product_name), getString(R.string.lbl_amount), getString(R.string.lbl_interestRate),getString(R.string.lbl_start_date_bangla), getString(R.string.lbl_end_date_bangla)}, getResources().getColor(R.color.soft_red));


    }

    private void loadData() {
    }

    private void registerUI() {


        // Opens the text widget for the account title, tagging the reply with BOOK_NUMBER so it
        // lands in the account-title field.
        txtAccountTitleInCorporateAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
               widgetCallFor=WidgetCallFor.BOOK_NUMBER;
                try {
                    // A template whose title and inputTextHint are then overwritten with localized
                    // strings; its pattern wants a letter followed by 3 to 35 letters, hyphens,
                    // dots or spaces, so "Acme Ltd" fits and "Ab" does not.
                    JSONObject jsonObject=new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক একাউন্টের শিরোনাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক একাউন্টের শিরোনাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("title",getContext().getString(R.string.lbl_title_corporate_fdr));
                    jsonObject.put("inputTextHint",getString(R.string.AccountTitle));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Same flow as the account title, but tagged INSTITUTION_NAME and hinted with the
        // institution-name label.
        txtInstitutionNameInCorporateAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor=WidgetCallFor.INSTITUTION_NAME;
                try {
                    JSONObject jsonObject=new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক প্রতিষ্ঠানের নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক প্রতিষ্ঠানের নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                    jsonObject.put("title",getContext().getString(R.string.lbl_title_corporate_fdr));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_InstitutionName));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Opens the barcode scanner instead of a widget; its reply arrives under REQUEST_CODE_QR
        // and carries the scanned text as SCAN_RESULT.
        txtproductTypeInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    Intent captureQrIntent = new Intent(getContext(), ZBarScannerActivity.class);
                    captureQrIntent.putExtra("SCAN_MODES", new int[]{57, 64});
                    startActivityForResult(captureQrIntent, REQUEST_CODE_QR);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Amount widget; its template pattern allows digits with at most two decimals, so "150.25"
        // fits and "150.255" does not.
        txtAmountInFDRAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor=WidgetCallFor.AMOUNT;
                try {
                    JSONObject jsonObject=new JSONObject("{\"title\":\"টাকার পরিমান\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"আপনাকে শুন্য অপেক্ষা \u09ac\u09a1\u09bc সংখ্যা দিতে হবে \",\"inputTextHint\":\"টাকার পরিমান লিখুন\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject.put("title",getContext().getString(R.string.lbl_title_corporate_fdr));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_amount));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        // Interest-rate widget; onActivityResult appends a percent sign to the returned value.
        txtInterestRateInFDRAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor=WidgetCallFor.INTEREST_RATE;
                try {
                    JSONObject jsonObject=new JSONObject("{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"আপনাকে সুদের হার দিতে হবে\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z0-9~!#$%^&()_+/,.<>?=-]{1,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক সুদের হার দিতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789.\"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}");
                    jsonObject.put("title",getContext().getString(R.string.lbl_title_corporate_fdr));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_interestRate));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        // The end date is chosen through WidgetUtilities' date selection, which is also given
        // request code 2001.
        txtEndDateInFDRAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject("{\"title\":\"বিল পরিষদের শেষ তারিখ \",\"inputTextHint\":\"বিল পরিষদের শেষ তারিখ \",\"helperText\":\"সঠিক তারিখ \u09aa\u09cd\u09b0\u09ac\u09c7\u09b6 করুন\",\"widgetType\":\"201\",\"widgetName\":\"dateselection\"}");
                    jsonObject.put("title",getContext().getString(R.string.lbl_end_date));
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                WidgetUtilities.newDateSelectionMethod(FragmentCorporateFdrAccountInformation.this, getContext(), jsonObject.toString(), 2001);
                // Assigned only after the launch call; it must be END_DATE by the time the 2001
                // reply is handled, or the picked date goes to the wrong field.
                widgetCallFor = FragmentCorporateFdrAccountInformation.WidgetCallFor.END_DATE;
            }
        });
        // Account-number entry through the formatted-number widget; the template asks for exactly
        // 13 digits.
        txtLiqAc.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = FragmentCorporateFdrAccountInformation.WidgetCallFor.LIQ_AC;
                try {
                    JSONObject object = null;
                    object = new JSONObject("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                    // Prefills the widget with the current field text so that reopening shows the
                    // earlier entry.
                    object.put("inputText", txtLiqAc.getText().toString().trim());
                    inputWidgetAccountNumber(object.toString());

                } catch (Exception ex) {
                    // If building the JSON fails for any reason, the widget still opens from the
                    // bare template, without the prefilled text.
                    inputWidgetAccountNumber("{\"title\":\"হিসাব তথ্য\",\"inputTextHint\":\"হিসাব নম্বর\",\"selectionHint\":\"হিসাব নম্বর\",\"inputTextValidationLength\":\"13\",\"inputTextErrorText\":\"সঠিক হিসাব নম্বর দিন\",\"inputTextDigits\":\"0123456789\",\"widgetType\":\"100\",\"widgetName\":\"accountnoformatted\"}");
                }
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

            }
        });

        // The positive button pushes every field to the host and then signals completion; the
        // negative button only reports the cancel.
        ViewUtilities.buttonController(buttonAreaForBillViewInBillCollection, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Sends ten trimmed values in the order the interface declares them; the product
                // ID comes from the scanned product, not from productId.
                mListener.onCustomerBillCOllectionBillFragmentListener(
                        txtAccountTitleInCorporateAccountDetail.getText().toString().trim(),
                        txtInstitutionNameInCorporateAccountDetail.getText().toString().trim(),
                        txtproductTypeInAccountDetail.getText().toString().trim(),
                        txtProductNameInFDRAccountDetail.getText().toString().trim(),
                        txtAmountInFDRAccountDetail.getText().toString().trim(),
                        txtInterestRateInFDRAccountDetail.getText().toString().trim(),
                        txtStartDateInFDRAccountDetail.getText().toString().trim(),
                        txtEndDateInFDRAccountDetail.getText().toString().trim(),
                        txtLiqAc.getText().toString().trim(),
                        product == null ? "" : product.getProductId().trim()
                );
                // Called after the data callback, so the host already holds the values when it
                // reacts to the done event.
                mListener.onDoneButtonClickedDate(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancelButtonClickedBill(v);
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        // Ignores the argument and always reports the fragment as visible to the superclass.
        super.setUserVisibleHint(true);
    }

    /**
     * Starts the generic text widget with the JSON as WIDGET_COM_DATA_EXTRA; its reply is parsed
     * by the 2001 branch of onActivityResult.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
    }

    public void hideKeyboard(AppCompatEditText asd){
        // Clearing focusability also stops the first tap being spent on gaining focus, so onClick
        // fires at once.
        asd.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        //Hide:
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Needs an attached activity, because it reads the activity's window and input-method
        // service.
        im.hideSoftInputFromWindow(asd.getWindowToken(), 0);
    }

    private Product validateProduct(String scannedProductID) {

        try {
            product = new Product();

            if (scannedProductID != null) {
                product.setProductId(scannedProductID);

                product.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null
                        ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName()
                        : "Unknown Product Name!");

                product.setProductType(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() != null
                        ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType()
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
            return product;
        }
        return null;
    }

    /**
     * The host activity is the only accepted listener; attaching to any other context throws, so
     * every callback can assume mListener is set while attached.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        if (context instanceof OnCorporateFdrFragmentInteractionListener) {
            mListener = (OnCorporateFdrFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString() + " must implement OnCorporateFdrFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so that the fragment holds no reference to the activity after detaching.
        mListener = null;
    }

    /**
     * Contract the host activity fulfils to receive the form values and the done and cancel button
     * events.
     */
    public interface OnCorporateFdrFragmentInteractionListener {
        public void onCancelButtonClickedBill(View v);

        public void onCustomerBillCOllectionBillFragmentListener(String txtAccountTitleInCorporateAccountDetail, String txtInstitutionNameInCorporateAccountDetail, String txtproductTypeInAccountDetail, String txtProductNameInFDRAccountDetail,
                                                                 String txtAmountInFDRAccountDetail,
                                                                 String txtInterestRateInFDRAccountDetail,
                                                                 String txtStartDateInFDRAccountDetail,
                                                                 String txtEndDateInFDRAccountDetail,
                                                                 String txtLiqAc, String productID);

        public void onDoneButtonClickedDate(View v);

    }

    /* SCAN PRODUCT */
    private boolean validateCustomerQR(String qrResult) {
        // Accepts any text that is not blank after trimming; for example "  " gives false and "
        // 6607 " gives true.
        if (qrResult.trim().length() > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * True only when a product exists and carries an ID.
     */
    private boolean isProductInfoFound(Product product) {
        if (product != null && product.getProductId() != null) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Compares IDs ignoring case, so "ab12" matches a listed "AB12"; any exception while scanning
     * the list counts as not enrolled.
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
     * A product can be opened when the first listed product whose ID matches, ignoring case, has a
     * definition that parses to a canOpen of "Yes" in any case; a matching product without a
     * definition is skipped.
     */
    private boolean isProductCanBeOpened(Product scannedProduct) {
        try {

            for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
                if (scannedProduct.getProductId().compareToIgnoreCase(MetaDataProvider.productList.get(i).getProductId()) == 0) {
                    if (MetaDataProvider.productList.get(i).getProductDefinition() != null) {
                        // The product definition is a JSON string that Gson maps onto
                        // ProductDefinition.
                        ProductDefinition productDefinition = new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinition.class);
                        // The comparison ignores case, so "yes" or "YES" also qualify; a null
                        // canOpen is rejected.
                        if (productDefinition != null && productDefinition.getCanOpen() != null && productDefinition.getCanOpen().compareToIgnoreCase("Yes") == 0) {
                            return true;
                        }
                    }
                }
            }
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
    }

    /* SCAN PRODUCT ENDS */

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The scan text is read before the request code is checked, for replies of every kind.
        String qrResult = data.getStringExtra("SCAN_RESULT");

        // Handles only successful widget and date-picker replies, which share request code 2001.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {

            try {
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if (value != null) {
                    // The widget reply is split on commas and the second part is used; for example
                    // "amount,5000" puts "5000" into the amount field.
                    String[] commaSeparated = value.split(",");
                    switch (widgetCallFor) {
                        case BOOK_NUMBER:
                            txtAccountTitleInCorporateAccountDetail.setText(commaSeparated[1]);
                            break;

                        case INSTITUTION_NAME:
                            txtInstitutionNameInCorporateAccountDetail.setText(commaSeparated[1]);
                            break;

                        case AMOUNT:
                            txtAmountInFDRAccountDetail.setText(commaSeparated[1]);
                            break;
                        case INTEREST_RATE:
                            // Adds a percent sign, so a reply whose second part is "7.5" shows
                            // "7.5%".
                            txtInterestRateInFDRAccountDetail.setText(commaSeparated[1].concat("%"));
                            break;

                        case LIQ_AC:
                            txtLiqAc.setText(commaSeparated[1]);
                            break;
                    }

                }
                // Date replies are JSON with a selectedDate key; text fields are set before this
                // parse, so a non-JSON reply has already filled its field when the parse throws
                // into the catch.
                JSONObject responseFromWidget = new JSONObject(value);
                if (value != null) {
                    switch (widgetCallFor) {
                        // START_DATE and END_DATE take the trimmed selectedDate from the JSON
                        // rather than from the comma split.
                        case START_DATE:
                            txtStartDateInFDRAccountDetail.setText(responseFromWidget.getString("selectedDate").trim());
                            break;
                        case END_DATE:
                            txtEndDateInFDRAccountDetail.setText(responseFromWidget.getString("selectedDate").trim());
                            break;
                    }


                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // A product is accepted only when all checks pass; a blank scan gets a different alert
        // than a scan that fails a later check.
        if (validateCustomerQR(qrResult)) {
            Product scannedProduct = ProductInfoHandler.GetProductFromProductListByProductID(qrResult, MetaDataProvider.productList);
            // Besides being found, enrolled and openable, the product ID must be one of the four
            // listed IDs.
            if (scannedProduct != null && isProductInfoFound(scannedProduct) && isProductEnrolledInSystem(scannedProduct) && isProductCanBeOpened(scannedProduct) && AppUtils.isContains(scannedProduct.getProductId(), new String[]{"6607", "6608", "6609", "6610"})) {
                // product is stored as the found list entry, while productId keeps the raw scan
                // string.
                product = scannedProduct;
                productId = qrResult;
                showProductInfo(product);
            } else {
                // The alert dismisses itself on OK and changes no field.
                AppUtils.showOkButtonMaterialMessageDialog(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_no_view_found_scan_again), new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                        materialDialog.dismiss();
                    }
                }, R.color.light_red);
            }
        } else {
            // Shown when the scan text is blank.
            AppUtils.showOkButtonMaterialMessageDialog(getContext(), getResources().getString(R.string.lbl_alert), getResources().getString(R.string.lbl_dial_product_info_not_found), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog materialDialog, @NonNull DialogAction dialogAction) {
                    materialDialog.dismiss();
                }
            }, R.color.light_red);
        }
    }

    /**
     * Fills product type, name and start date from the scanned product, and computes the end date
     * for every accepted ID except 6610.
     */
    private void showProductInfo(Product product) {
        try {

            try {
                // A parse failure is only printed, so fdrDefinition keeps its earlier value.
                fdrDefinition = new GsonBuilder().disableHtmlEscaping().create().fromJson(product.getProductDefinition(), FDRDefinition.class);
            } catch (Exception e) {
                e.printStackTrace();
            }

            // For an ID containing 6610 the end date is left for the user to pick through the date
            // widget.
            if(!product.getProductId().trim().contains("6610")) {
                txtproductTypeInAccountDetail.setText(product.getProductType());
                txtProductNameInFDRAccountDetail.setText(product.getProductName());
                txtStartDateInFDRAccountDetail.setText(AppUtils.getTodayAsDay());
                // The end date comes from moving today by the first entry of the definition's term
                // counts; a null definition throws into the outer catch.
                txtEndDateInFDRAccountDetail.setText(AppUtils.traverseDateV3(AppUtils.getTodayAsDay(), fdrDefinition.getNoOfTerm()[0]));

            }else {
                txtproductTypeInAccountDetail.setText(product.getProductType());
                txtProductNameInFDRAccountDetail.setText(product.getProductName());
                txtStartDateInFDRAccountDetail.setText(AppUtils.getTodayAsDay());

            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while filling the fields ends in an alert dialog that shows the
            // exception message.
            AppUtils.showOkButtonMaterialMessageDialog(getContext(), getString(R.string.lbl_alert), getString(R.string.lbl_something_went_wrong) + "\n" + e.getMessage(), new MaterialDialog.SingleButtonCallback() {
                @Override
                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                    dialog.dismiss();
                }
            }, R.color.soft_red);
        }
    }

    // Register Button disable enable logic

    public static void setButtonEnability(boolean enabled) {
        // Needs initializeUI to have run on some instance first, because the button area is read
        // from the static field.
        Button button = (Button) buttonAreaForBillViewInBillCollection.findViewById(R.id.btnNext);

        button.setEnabled(enabled);
    }

    /**
     * Account numbers go through the formatted-number widget, but still under request code 2001,
     * so widgetCallFor must already be LIQ_AC.
     */
    public void inputWidgetAccountNumber(String jsonValues) {
        Intent intent = new Intent(getActivity(), FormatedNumberWidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);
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
}
