/*
 * Drives the account-details page of account opening. It fills the account title from the
 * customers' KYC data according to aoiType, takes the initial deposit and (for joint accounts) an
 * edited title from WidgetActivity, and takes the product from a PDF417/QR scan. onAttach binds
 * the host activity as the listener. onViewCreated then runs initializeUI, loadData and registerUI
 * in that order. The text watchers and the Next button push the current product, title and deposit
 * to the host. whichWidget records which field a WidgetActivity result belongs to, and the two
 * request codes separate widget results from scanner results in onActivityResult.
 */
package net.lorvorix.android.abs.accountcreation.nofrills.fragments;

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
import net.lorvorix.android.abs.accountcreation.personal.models.PersonalCustomerModelDAO;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.widget.BaseViewPager;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.sourceforge.zbar.Symbol;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentNoFrillsAccountDetails extends Fragment{


    private static final String SUB_TAG = FragmentNoFrillsAccountDetails.class.getSimpleName();
    /**
     * Scanner requests use this code, and WidgetActivity requests use 2001, so onActivityResult
     * can tell the two kinds of result apart.
     */
    private static final int REQUEST_CODE_QR = 100;
    /**
     * Set in onAttach and cleared in onDetach; every watcher, button and result handler calls
     * through it.
     */
    private OnAccountDetailsFragmentInteractionListener mListener;
    private View v;
    /**
     * Set only by the four-argument constructor; when true the deposit starts as "0" and the
     * amount widget is sent the zeroInitialDeposit configuration.
     */
    private boolean isPrivatePublic = false;
    private BaseViewPager baseViewPager;
    /**
     * Read for JOINT and PARTNERSHIP accounts and filled by the list constructor; the
     * single-customer field below is read only for SINGLE accounts.
     */
    ArrayList<PersonalCustomerModel> personalCustomerModels;
    PersonalCustomerModel personalCustomerModel;
    private AccountOperationInstructionType aoiType;
    /**
     * Static so that the static getAccountTitle can read it without a fragment instance; it refers
     * to whichever instance ran initializeUI last.
     */
    private static AppCompatEditText txtAccountTitleInAccountDetail;
    private AppCompatEditText txtInitialDepositInAccountDetail;
    private AppCompatEditText txtproductTypeInAccountDetail;
    /**
     * Static for setButtonEnability; like the title field, it holds the most recently initialized
     * instance's button area.
     */
    private static View buttonAreaForAccountDetail;
    /**
     * Null until a scan passes validateProduct; the host receives it as null until then.
     */
    private Product product;
    /**
     * Set to "name" or "amount" just before WidgetActivity is launched; onActivityResult uses it
     * to decide which field the returned value goes into.
     */
    private String whichWidget = "";
    /**
     * Formatted deposit text as typed or returned, and title text; both are cached so every
     * listener call can send all three values.
     */
    String initialDeposit = "";
    String title = "";
    private boolean _hasLoadedOnce = false;
    Typeface tf;

    /**
     * Used for SINGLE accounts, where the title comes from this one customer.
     */
    public FragmentNoFrillsAccountDetails(BaseViewPager mBaseViewPager, AccountOperationInstructionType account, PersonalCustomerModel personalCustomerModel) {

        this.baseViewPager = mBaseViewPager;
        this.personalCustomerModel=personalCustomerModel;
        this.aoiType = account;
    }
    /**
     * The system re-creates the fragment through this constructor: the customer is read back from
     * the DAO the host activity took it from, and onCreate restores aoiType from the saved state.
     */
    public FragmentNoFrillsAccountDetails(){
        this.personalCustomerModel = new PersonalCustomerModelDAO().getPersonalCustomerModelObject();
    }
    /**
     * Used for JOINT and PARTNERSHIP accounts, which read the list.
     */
    public FragmentNoFrillsAccountDetails(BaseViewPager mBaseViewPager, AccountOperationInstructionType account, ArrayList<PersonalCustomerModel> personalCustomerModels) {

        this.baseViewPager = mBaseViewPager;
        this.personalCustomerModels=personalCustomerModels;
        this.aoiType = account;
    }
    public FragmentNoFrillsAccountDetails(BaseViewPager mBaseViewPager, AccountOperationInstructionType account , PersonalCustomerModel personalCustomerModel, boolean isPrivatePublic) {

        this.baseViewPager = mBaseViewPager;
        this.personalCustomerModel=personalCustomerModel;
        this.aoiType = account;
        this.isPrivatePublic=isPrivatePublic;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // aoiType is null only when the no-argument constructor ran, so this restores the value
        // onSaveInstanceState stored; fragments built with a type keep their own value.
        if (savedInstanceState != null && aoiType == null) {
            aoiType = (AccountOperationInstructionType) savedInstanceState.getSerializable("aoiType");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_no_frills_accountcreation_accountdetail, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The order matters: initializeUI finds the widgets that loadData and registerUI use. If
        // any step throws, the exception is printed and the later steps are skipped.
        try {
            initializeUI(view);
            loadData();
            registerUI();

        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Writes the title with setText before registerUI adds the title watcher, so the host is not
     * notified here; the title field is copied directly at the end instead.
     */
    private void loadData() {
        String joinedNames = "";

        try {


            // Joint accounts hide both Next and Cancel buttons on this page.
            if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setVisibility(View.GONE);
                ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnCancel)).setVisibility(View.GONE);
            }

            if (aoiType.compareTo(AccountOperationInstructionType.SINGLE) == 0) {

                // A null or empty KYC name shows "N/A".
                txtAccountTitleInAccountDetail.setText(!AppUtils.isNullOrEmpty(personalCustomerModel.getCustomerKYC().getName()) ? personalCustomerModel.getCustomerKYC().getName() : "N/A");

            }


            else if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                StringBuilder tName = new StringBuilder("");
                // Each pass appends a name plus the separator and refreshes joinedNames, so after
                // two customers it reads "A and B and ".
                for (PersonalCustomerModel personalCustomerModel : personalCustomerModels) {
                    tName.append(personalCustomerModel.getCustomerKYC().getName());
                    tName.append(" " + getString(R.string.lbl_and) + " ");
                    joinedNames = tName.toString();
                }
                // The loop leaves a trailing " " + lbl_and + " " after the last name; five
                // characters are cut, which matches that suffix only when the string resource is
                // three characters long. With an empty list joinedNames stays "" and the cut is applied to
                // an empty string.
                String jointTitle = AppUtils.removeLastChar(joinedNames, 5);
                // Worked case: with a five-character separator, names of 20 and 18 characters give
                // 20+5+18+5 = 48 characters, 43 after the cut. That exceeds 35, so the shortened
                // form is used.
                if (jointTitle.length() > 35) {
                    txtAccountTitleInAccountDetail.setText(GetShortAccountTitle(personalCustomerModels)); // UI >> Account title = CustomerName
                } else {
                    txtAccountTitleInAccountDetail.setText(jointTitle); // UI >> Account title = CustomerName
                }


            }

            else if (aoiType.compareTo(AccountOperationInstructionType.PARTNERSHIP) == 0) {
                // Only the first entry's business name is used; an empty list throws, the catch
                // below prints it, and title stays "".
                txtAccountTitleInAccountDetail.setText(personalCustomerModels.get(0).getCustomerKYC().getBusinessName());
            }
            // Cached here because the title watcher is not registered yet.
            title=txtAccountTitleInAccountDetail.getText().toString();



        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Builds the title from element 0 of AppUtils.givenAndFamilyName for each customer, then
     * removes the trailing separator as loadData does.
     */
    private String GetShortAccountTitle(ArrayList<PersonalCustomerModel> personalCustomerModels) {
        StringBuilder tName = new StringBuilder("");
        String shortTitle = "";
        for (PersonalCustomerModel personalCustomerModel : personalCustomerModels){
            tName.append(AppUtils.givenAndFamilyName(personalCustomerModel.getCustomerKYC().getName())[0]);
            tName.append(" " + getString(R.string.lbl_and) + " ");
            shortTitle=tName.toString();
        }

        shortTitle = AppUtils.removeLastChar(shortTitle,5);
        // The count passed is length minus 35, e.g. 6 for a 41-character string, so the result is
        // cut back to 35 characters when removeLastChar drops that many from the end.
        if(shortTitle.length()>35)
            shortTitle = AppUtils.removeLastChar(shortTitle,shortTitle.length()-35);

        return shortTitle;
    }

    private void registerUI() {

        // Next sends the cached deposit as typed, commas included, whereas the deposit watcher
        // strips commas before calling the host.
        ViewUtilities.buttonController(buttonAreaForAccountDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {

                isAllDataAvailableForGoForward();
                mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                mListener.onDoneButtonClicked(view);
            }

            @Override
            public void onNegativeClick(View view) {

                mListener.onCancelButtonClicked(view);

            }

        });
        txtAccountTitleInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only joint titles are editable; tapping the title for other account types does
                // nothing.
                if (aoiType.compareTo(AccountOperationInstructionType.JOINT) == 0) {
                    try {
                        JSONObject jsonObject = new JSONObject("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");
                        // The current title is placed in inputText and the dialog title is
                        // replaced. If JSON handling fails, the catch sends the literal unchanged,
                        // so the editor then opens with an empty input.
                        jsonObject.put("inputText", txtAccountTitleInAccountDetail.getText().toString());
                        jsonObject.put("title", "Account Title");
                        // Set before launching so the result is routed to the title field.
                        whichWidget = "name";
                        inputWidget(jsonObject.toString());

                    } catch (JSONException e) {
                        e.printStackTrace();
                        inputWidget("{\"title\":\"New Customer\",\"selectionHint\":\"\",\"selectionValues\":[\"name\"],\"selectionTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"inputTextHint\":\"গ্রাহকের নাম\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{3,35}\"],\"inputTextErrorText\":\"আপনাকে সঠিক নাম লিখতে হবে\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"name\"}");

                    }
                }
            }
        });
        txtInitialDepositInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                whichWidget = "amount";

                // The two configurations differ only in the hint text and widgetName. Both
                // validate with [0-9]+(\.[0-9]{1,2})?, which accepts "500" or "500.5" but not
                // "500.555".
                if(isPrivatePublic){
                    inputWidget("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"Amount\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"zeroInitialDeposit\"}");
                }else {
                    inputWidget("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }

            }
        });

        txtproductTypeInAccountDetail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Scans PDF417 and QR codes; the text comes back in the "SCAN_RESULT" extra
                    // under REQUEST_CODE_QR.
                    Intent captureQrIntent = new Intent(getContext(), ZBarScannerActivity.class);

                    captureQrIntent.putExtra ( "SCAN_MODES", new int[]{ Symbol.PDF417, Symbol.QRCODE } );

                    startActivityForResult(captureQrIntent, REQUEST_CODE_QR);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Registered after initializeUI, so the "0" preset for isPrivatePublic does not reach the
        // host and initialDeposit stays "" until the next edit.
        txtInitialDepositInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                initialDeposit = editable.toString();
                // Only this call strips commas; the field keeps the formatted text that the other
                // callers send.
                mListener.onAccountDetailsFragmentListener(product, title, AppUtils.removeComma(initialDeposit.trim()));
                isAllDataAvailableForGoForward();
            }
        });
        // Fires when a scan result sets the product text, re-sending the product stored by
        // onActivityResult.
        txtproductTypeInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                mListener.onAccountDetailsFragmentListener(product, title, initialDeposit);
                isAllDataAvailableForGoForward();
            }
        });
        // Also fires when a WidgetActivity result sets the title, so edited titles reach the host
        // through here.
        txtAccountTitleInAccountDetail.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence s, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                title = editable.toString();
                mListener.onAccountDetailsFragmentListener(product, editable.toString(), initialDeposit);
                isAllDataAvailableForGoForward();
            }
        });


    }

    /**
     * Reads the static field, so it throws if no instance has a view or after onDestroyView
     * cleared it.
     */
    public static String getAccountTitle() {

        return txtAccountTitleInAccountDetail.getText().toString();
    }

    private void initializeUI(View v) {
        txtAccountTitleInAccountDetail = v.findViewById(R.id.txtNoFrillsAccountTitleInAccountDetail);
        txtInitialDepositInAccountDetail = v.findViewById(R.id.txtNoFrillsInitialDepositInAccountDetail);
        txtproductTypeInAccountDetail = v.findViewById(R.id.txtNoFrillsProductTypeInAccountDetail);
        buttonAreaForAccountDetail = v.findViewById(R.id.buttonAreaForNoFrillsAccountDetail);

        // Preset before the watchers are registered.
        if (isPrivatePublic) {
            txtInitialDepositInAccountDetail.setText("0");
        }


        // Making the fields non-focusable keeps the soft keyboard from opening, so taps reach the
        // click listeners that start the widget or scanner.
        hideKeyboard(txtAccountTitleInAccountDetail);
        hideKeyboard(txtInitialDepositInAccountDetail);
        hideKeyboard(txtproductTypeInAccountDetail);
        // The two arrays are matched by position: each field gets the label at the same index and
        // the soft_red colour.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAccountTitleInAccountDetail, txtInitialDepositInAccountDetail, txtproductTypeInAccountDetail}, new String[]{getString(R.string.lbl_account_title), getString(R.string.lbl_initial_deposit),getString(R.string.lbl_product_type)}, getResources().getColor(R.color.soft_red));

    }

    private void setTface(Typeface tf) {

    }

    @Override
    public void setUserVisibleHint(boolean isFragmentVisible_) {
        super.setUserVisibleHint(true);

        if (this.isVisible()) {
            isAllDataAvailableForGoForward();
        }

        if (isFragmentVisible_ && !_hasLoadedOnce) {
            _hasLoadedOnce = true;
        }
    }

    private void isAllDataAvailableForGoForward() {
    }

    /**
     * Creates a new Product and stores it in the product field as a side effect. Name and type
     * come from MetaDataProvider.productList, with placeholder strings when they are null. Any
     * exception, including one thrown during lookup, sets the field and the result to null.
     */
    private Product validateProduct(String scannedProductID) {
        try {
            product = new Product();
            if (scannedProductID != null) {
                product.setProductId(scannedProductID);

                product.setProductName(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductName() : "Unknown Product Name!");
                product.setProductType(ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() != null ? ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList).getProductType() : "Unknown Product Type!");

            }

            // The ID is null only when scannedProductID was null, so a non-null scan always
            // returns the product.
            if (product.getProductId() != null) {
                return product;
            } else {
                product = null;
                return null;
            }

        } catch (Exception exception) {
            exception.printStackTrace();
            product = null;
            return null;
        }
    }
    /**
     * Needs an attached activity, since it reads the window and the input service from
     * getActivity().
     */
    public void hideKeyboard(AppCompatEditText atextBoxEditText) {
        atextBoxEditText.setFocusable(false);

        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(atextBoxEditText.getWindowToken(), 0);

    }

    /**
     * Passes the JSON configuration under WIDGET_COM_DATA_EXTRA; the result returns under the same
     * key with request code 2001.
     */
    private void inputWidget(String jsonValues) {
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
            if (value != null) {
                // The result is read as "flag,value": "1,Some Name" sets the title when
                // whichWidget is "name", while the amount branch uses only the value part.
                String[] commaSeparatedData = value.split(",");

                if (Integer.valueOf(commaSeparatedData[0]) == 1 && commaSeparatedData[1] != null && whichWidget.contains("name")) {
                    txtAccountTitleInAccountDetail.setText(commaSeparatedData[1]);
                } else if (commaSeparatedData[1] != null && whichWidget.contains("amount")) {


                    // A value without a point gets ".00" appended, e.g. "1500" becomes "1500.00".
                    // It is then stripped of commas and passed through the AppUtils two-decimal
                    // and comma formatters.
                    txtInitialDepositInAccountDetail.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((commaSeparatedData[1].contains(".") ? commaSeparatedData[1] : commaSeparatedData[1] + ".00").trim()))));
                    isAllDataAvailableForGoForward();
                }
            }

        }

        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_CODE_QR) {
            String content = data.getStringExtra("SCAN_RESULT");
            // Scans whose text does not contain "6001" show the product-not-found alert instead.
            if (AppUtils.isContains(content, new String[]{"6001"})) {
                if (validateProduct(content) != null) {
                    product = validateProduct(content);
                    if (product != null) {
                        String productName = "";

                        if (AppUtils.isContains(product.getProductId(), new String[]{"6001"})) {
                            Product catalogueProduct = ProductInfoHandler.GetProductFromProductListByProductID(product.getProductId(), MetaDataProvider.productList);
                            String fallbackName = "";
                            if (catalogueProduct != null) {
                                productName = catalogueProduct.getProductName() != null ? catalogueProduct.getProductName() : "";

                            }


                            // An ID equal to "6001", ignoring case, shows the fixed label "No
                            // Frills Account". Other matching IDs show the catalogue name, or ""
                            // when the catalogue has no entry.
                            if (product.getProductId().compareToIgnoreCase("6001") == 0) {
                                txtproductTypeInAccountDetail.setText(productName != null ? "No Frills Account" : fallbackName);
                            } else {
                                txtproductTypeInAccountDetail.setText(productName != null ? productName : fallbackName);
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
        // RuntimeException.
        if (context instanceof OnAccountDetailsFragmentInteractionListener) {
            mListener = (OnAccountDetailsFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnCustomerCashDepositDetailFragmentInteractionListener");
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The static fields are cleared only while they still point into this instance's view, so
        // a newer instance's widgets are left in place.
        if (v != null && txtAccountTitleInAccountDetail == v.findViewById(R.id.txtNoFrillsAccountTitleInAccountDetail)) {
            txtAccountTitleInAccountDetail = null;
            buttonAreaForAccountDetail = null;
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Restored in onCreate when the fragment is rebuilt through the no-argument constructor.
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
     * Implemented by the host activity. The product argument may be null before a valid scan, and
     * the deposit may arrive with or without commas depending on the caller.
     */
    public interface OnAccountDetailsFragmentInteractionListener {
        void onAccountDetailsFragmentListener(Product product, String title, String initialDeposit);

        void onDoneButtonClicked(View v);

        void onCancelButtonClicked(View v);
    }

    /**
     * Acts on the most recently initialized instance's Next button and throws when no view is
     * live.
     */
    public static void setButtonEnability(boolean enabled) {
        ((Button) buttonAreaForAccountDetail.findViewById(R.id.btnNext)).setEnabled(enabled);
    }
}
