/*
 * Lets the user choose a loan product and sub-product from spinners and enter a loan amount
 * through a separate widget activity, passing each choice to the host activity through
 * OnFragmentInteractionListener. onAttach binds the host as listener, and onViewCreated then finds
 * the views, fills the product spinner from the LOAN entries of MetaDataProvider.productList, and
 * wires the listeners, in that order. Picking a product reports it and rebuilds the sub-product
 * spinner from that product's parsed definition. Tapping the amount field starts WidgetActivity
 * with a JSON config under request code 2001, and onActivityResult reads the returned
 * "flag,amount" string back into the field.
 */
package net.lorvorix.android.abs.servicerequest.loan.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.GsonBuilder;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanProduct;
import net.lorvorix.android.abs.servicerequest.loan.models.LoanSaveRequest;
import net.lorvorix.android.abs.servicerequest.loan.models.ProductDefinitionForLoan;
import net.lorvorix.android.abs.servicerequest.loan.models.SubCategory;
import net.lorvorix.android.abs.servicerequest.loan.utils.LoanArrayAdapter;
import net.lorvorix.android.abs.servicerequest.loan.utils.LoanArrayForSubCategoryAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class FragmentLoanInformationInput extends BaseFragment {


    /**
     * Set in onAttach and cleared in onDetach; every callback below calls it directly, so they
     * only work while the fragment is attached.
     */
    private OnFragmentInteractionListener mListener;

    View v;
    View buttonArea;
    LinearLayout layoutAmountInTransactionInput;

    AppCompatEditText txtAmountInFragmentTransaction;


    private Spinner spinnerTypeOfLoan;
    private Spinner spinnerSubTypeOfLoan;

    private AppCompatEditText txtTypeOfLoan;
    private AppCompatEditText txtSubTypeOfLoan;

    /**
     * Sub-categories of the currently selected product, replaced on each product selection.
     */
    private ArrayList<SubCategory> subCategories;
    /**
     * Backing list of the product spinner; a spinner position is used directly as an index here.
     */
    ArrayList<LoanProduct> loanProducts;
    private ArrayList<ProductDefinitionForLoan> productDefinition;

    /**
     * loadData starts both lists with an empty entry, so index k+1 in them matches index k in
     * loanProducts.
     */
    ArrayList<String> loanType = new ArrayList<>();
    ArrayList<String> productId = new ArrayList<>();

    LoanSaveRequest loanSaveRequest = new LoanSaveRequest();

    public static FragmentLoanInformationInput newInstance() {
        FragmentLoanInformationInput fragment = new FragmentLoanInformationInput();
        return fragment;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Keeps the inflated root in v as well as returning it.
        return v = inflater.inflate(R.layout.fragment_loan_info_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Order matters: loadData sets the adapter on, and registerEvents adds listeners to, views
        // that initializeUi looks up.
        initializeUi(view);
        loadData();
        registerEvents();
    }

    private void registerEvents() {
        // The positive button is labelled "next" and the negative "cancel"; both clicks go
        // straight to the host.
        ViewUtilities.buttonController(buttonArea, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onDone(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onCancel(v);
            }
        }, getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));

        txtAmountInFragmentTransaction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    // The fixed config's validation pattern accepts digits with an optional one-
                    // or two-digit fraction, e.g. "1500" or "1500.5" but not "1500.123"; the
                    // current field text, passed through AppUtils.removeComma, is added as
                    // "inputText" so the widget opens with it.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b6\u09c1\u09a8\u09cd\u09af \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u09ac\u09a1\u09bc \u09b8\u0982\u0996\u09cd\u09af\u09be \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8 \u09b2\u09bf\u0996\u09c1\u09a8\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                    jsonObject.put("inputText", AppUtils.removeComma(txtAmountInFragmentTransaction.getText().toString()));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                    // On a JSON error the widget still opens with the same fixed config, only
                    // without the current amount filled in.
                    inputWidget("{\"title\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b6\u09c1\u09a8\u09cd\u09af \u0985\u09aa\u09c7\u0995\u09cd\u09b7\u09be \u09ac\u09a1\u09bc \u09b8\u0982\u0996\u09cd\u09af\u09be \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7 \",\"inputTextHint\":\"\u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a8 \u09b2\u09bf\u0996\u09c1\u09a8\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"\u0986\u09aa\u09a8\u09be\u0995\u09c7 \u09b8\u09a0\u09bf\u0995 \u099f\u09be\u0995\u09be\u09b0 \u09aa\u09b0\u09bf\u09ae\u09be\u09a3 \u09a6\u09bf\u09a4\u09c7 \u09b9\u09ac\u09c7\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");
                }
            }
        });

        // The text field is made non-focusable in initializeUi and only serves as a tap target
        // that opens the spinner's dropdown.
        txtTypeOfLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerTypeOfLoan.performClick();
            }
        });

        spinnerTypeOfLoan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position i indexes loanProducts directly, without the placeholder offset used by
                // loanType and productId.
                txtTypeOfLoan.setText(loanProducts.get(i).getProductName());
                String productType = "LOAN";
                String productCode = loanProducts.get(i).getProductId();
                String productName = loanProducts.get(i).getProductName();
                // The product is always reported first, so the host receives the product before
                // the sub-product or the empty sub-product pair.
                mListener.onInputListenerForProduct(productType, productName, productCode);
                // A sub-type list is loaded only when the chosen product's definition has one;
                // otherwise the sub-type spinner is emptied and no sub-product is reported.
                ProductDefinitionForLoan selectedDefinition = loanProducts.get(i).getProductDefinitionForLoan();
                if (selectedDefinition != null && selectedDefinition.getSubCategory() != null) {
                    subCategories = selectedDefinition.getSubCategory();
                    if (subCategories != null) {
                        loadSubCategorySpinner(subCategories);
                    }
                } else {
                    subCategories = new ArrayList<>();
                    loadSubCategorySpinner(subCategories);
                    txtSubTypeOfLoan.setText("");
                    // Sending empty strings tells the host that any previously chosen sub-product
                    // no longer applies.
                    mListener.onInputListener("", "");
                }

            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }

    /**
     * Rebinds the click proxy, adapter and selection listener on every product change; the
     * listener reads the parameter, which shadows the field, so positions index the list passed in
     * this call.
     */
    private void loadSubCategorySpinner(ArrayList<SubCategory> subCategories) {
        txtSubTypeOfLoan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerSubTypeOfLoan.performClick();
            }
        });
        spinnerSubTypeOfLoan.setAdapter(new LoanArrayForSubCategoryAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line,subCategories));
        spinnerSubTypeOfLoan.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                txtSubTypeOfLoan.setText(subCategories.get(i).getName());
                String subProductCode = subCategories.get(i).getCode();
                String subProductName = subCategories.get(i).getName();
                mListener.onInputListener(subProductName,subProductCode);


            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
    }
    /**
     * Last raw amount received from the widget, before display formatting.
     */
    String amount="";

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            // 2001 is the request code used when opening the amount input widget
            if(requestCode == 2001) {
                // The result extra is a comma-separated string whose first field must be 1 for the
                // second field to be used as the amount, e.g. "1,2500" gives "2500".
                String[] commaSeparated = data.getStringExtra("WIDGET_COM_DATA_EXTRA").split(",");
                if(Integer.valueOf(commaSeparated[0]) == 1){
                    if(commaSeparated[1] != null){

                        amount=commaSeparated[1];
                        // The host receives the raw widget value, not the formatted text shown in
                        // the field.
                        mListener.onInputLoanAmountListener(amount);



                        // A value with no "." gets ".00" appended ("2500" becomes "2500.00") and
                        // is then trimmed, passed through removeComma, formatted to two fraction
                        // digits and given grouping commas for display.
                        txtAmountInFragmentTransaction.setText(AppUtils.addCommaForAmount(AppUtils.formatTwoFractionPointComma(AppUtils.removeComma((commaSeparated[1].contains(".") ? commaSeparated[1] : commaSeparated[1] + ".00").trim()))));
                    }
                }
            }
        }
    }


    /**
     * Builds loanProducts from the shared product list and binds it to the product spinner.
     */
    private void loadData() {
        loanProducts=new ArrayList<>();
        loanType.add("");
        productId.add("");
        productDefinition=new ArrayList<>();

        for (int i = 0; i < MetaDataProvider.productList.size(); i++) {
            // Only entries whose product type equals "LOAN" are kept, in the order they appear in
            // MetaDataProvider.productList.
            if (MetaDataProvider.productList.get(i).getProductType().equals("LOAN")) {

               String productName= MetaDataProvider.productList.get(i).getProductName();
                String productOid=MetaDataProvider.productList.get(i).getProductId();
                String prodDef=MetaDataProvider.productList.get(i).getProductDefinition();
                // When a LOAN entry has no definition, its product is added with a null
                // definition.
                ProductDefinitionForLoan definitionForLoan = null;
                if(prodDef!=null){
                    // The definition is stored as a JSON string and parsed with Gson into
                    // ProductDefinitionForLoan, whose sub-category list feeds the sub-product
                    // spinner.
                    definitionForLoan =new GsonBuilder().create().fromJson(MetaDataProvider.productList.get(i).getProductDefinition(), ProductDefinitionForLoan.class);
                }
                LoanProduct loanProduct=new LoanProduct();
                loanProduct.setProductName(productName);
                loanProduct.setProductDefinitionForLoan(definitionForLoan);
                loanProduct.setProductId(productOid);
                Log.d("Loan","Type"+productName);
                Log.d("Loan","Type"+productOid);
                loanType.add(productName);
                productId.add(productOid);
                productDefinition.add(definitionForLoan);
                loanProducts.add(loanProduct);
            }
        }

        // The adapter holds the same loanProducts list, so spinner positions match the indices
        // read in the selection listener.
        spinnerTypeOfLoan.setAdapter(new LoanArrayAdapter(getActivity(),android.R.layout.simple_dropdown_item_1line, loanProducts));

    }

    private void initializeUi(View v) {
        buttonArea = v.findViewById(R.id.buttonArea);
        txtAmountInFragmentTransaction = v.findViewById(R.id.txtAmountInFragmentTransaction);
        layoutAmountInTransactionInput = v.findViewById(R.id.layoutAmountInTransactionInput);
        spinnerTypeOfLoan=v.findViewById(R.id.spinnerLoanType);
        spinnerSubTypeOfLoan=v.findViewById(R.id.spinnerLoanSubType);
        txtTypeOfLoan=v.findViewById(R.id.txtLoanType);
        txtSubTypeOfLoan=v.findViewById(R.id.txtLoanSubType);
        // Making the three fields non-focusable keeps the keyboard away; their values come only
        // from the spinners or the widget.
        hideKey(txtAmountInFragmentTransaction);
        hideKey(txtTypeOfLoan);
        hideKey(txtSubTypeOfLoan);

        // Flags the amount, type and sub-type fields as mandatory, drawing the indicator in the
        // soft red colour.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{txtAmountInFragmentTransaction,txtTypeOfLoan,txtSubTypeOfLoan},new String[]{getString(R.string.lbl_loan_amount),getString(R.string.lbl_loan_subtype),getString(R.string.lbl_loan_type)},getResources().getColor(R.color.soft_red));


    }

    @Override
        public void onAttach(Context context) {
        super.onAttach(context);
        // A host that does not implement the listener fails here with a RuntimeException at attach
        // time rather than later on a callback.
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnTransactionFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Dropping the reference stops the fragment from holding the activity after detach.
        mListener = null;
        mListener = null;
    }

    @Override
    public void checkForData() {

    }

    @Override
    public void hideKey(EditText editText) {
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN );
        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }


    /**
     * The same extra key carries the config out and the result back, and request code 2001 is the
     * one onActivityResult checks.
     */
    private void inputWidget(String jsonValues) {

        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(intent, 2001);

    }

    /**
     * Implemented by the host activity; for a sub-product, onInputListener receives the name first
     * and the code second, and the empty pair "" and "" when the product has none.
     */
    public interface OnFragmentInteractionListener {
        void onDone(View v);
        void onCancel(View v);
        void onInputListener(String subProductType, String productCode);
        void onInputListenerForProduct(String productType, String prodName, String productCode);
        void onInputLoanAmountListener(String amount);
    }
}
