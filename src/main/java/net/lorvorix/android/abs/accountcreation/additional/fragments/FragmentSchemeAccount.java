/*
 * Builds the scheme-account step of account creation. It shows the account title, the first term
 * of the chosen product, a spinner of monthly payments and the matching maturity amount. It
 * reports tenure, monthly amount, maturity amount and product id to the host through
 * OnSchemeFragmentInteractionListener, which the host activity must implement or onAttach throws.
 * onViewCreated runs initializeUI, loadData and registerUI in that order. Gson reads the product
 * definition JSON into a SchemeDefinition for terms and payments, and org.json reads the maturity
 * table from it. Every field is made non-focusable and filled by code, and the button area is kept
 * in a static field so setButtonEnability can toggle Next from outside.
 */
package net.lorvorix.android.abs.accountcreation.additional.fragments;

import android.content.Context;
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
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.accountcreation.additional.models.GetCustomerByPhotoIDResultDAO;
import net.lorvorix.android.abs.accountcreation.personal.adapters.MyArrayAdapter;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.LoggerUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;
import net.lorvorix.android.abs.home.models.SchemeDefinition;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentSchemeAccount extends BaseFragment {

    /**
     * Static so setButtonEnability can reach the Next button without an instance; it holds the
     * button area of the most recently created view, so setButtonEnability throws a
     * NullPointerException if no view has been created yet.
     */
    static View buttonAreaInSchemeAccountDetail;
    /**
     * These are the last values sent to the listener; they stay empty until updateUI or a watched
     * field sets them, and each watcher sends all four together.
     */
    String tenure = "";
    String monthlyAmount = "";
    String maturityAmount = "";
    String productId = "";

    SchemeDefinition schemeDefinition;
    Spinner spinnerMonthlyPaymentInSchemeFragment;
    AppCompatEditText txtAccountTitleInSchemeFragment;
    AppCompatEditText txtTermInSchemeFragment;
    AppCompatEditText txtMonthlyPaymentInSchemeFragment;
    AppCompatEditText txtMaturityAmountInSchemeFragment;
    /**
     * First row of the definition's maturityAmount table; entry i matches spinner position i + 1,
     * because the spinner starts with a placeholder.
     */
    JSONArray maturityAmountValues;
    JSONArray arr;
    /**
     * Spinner entries: the scheme's monthly payments as strings, behind one empty placeholder at
     * index 0.
     */
    String[] initialDepo;
    JSONObject jsonObject;
    Product product;
    TextView conditionApplied;
    GsonBuilder gsonBuilder;
    Gson gson;

    private OnSchemeFragmentInteractionListener mListener;
    View v;
    String accountTitle;

    /**
     * The product is read by initializeUI only when it is non-null, as when a re-created
     * fragment's id is no longer in the product list.
     */
    public FragmentSchemeAccount(Product product, String accountTitle) {
        this.product = product;
        this.accountTitle = accountTitle;
    }

    /**
     * The system re-creates the fragment through this constructor: the account title is read back
     * from the photo-ID lookup result the host activity took it from, and onCreate reads the
     * product back from MetaDataProvider.productList by the id kept in the saved state.
     */
    public FragmentSchemeAccount() {
        this.accountTitle = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName();
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must come first because it finds the views and parses the schemeDefinition
        // that loadData uses; registerUI comes last, so the text set by loadData reaches no
        // watcher.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        ViewUtilities.buttonController(buttonAreaInSchemeAccountDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                mListener.onSchemeFragmentDoneButtonClicked(view);
            }

            @Override
            public void onNegativeClick(View view) {
                mListener.onSchemeFragmentCancelButtonClicked(view);
            }
        }, getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));

        spinnerMonthlyPaymentInSchemeFragment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                updateMaturityAmount(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        // The field is not focusable, so a tap opens the spinner dropdown instead of a keyboard.
        txtMonthlyPaymentInSchemeFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                spinnerMonthlyPaymentInSchemeFragment.performClick();
            }
        });

        txtMonthlyPaymentInSchemeFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Strips the formatting from the shown amount and sends it with the other current
                // values, so the host gets the full set after each change.
                monthlyAmount = AppUtils.removeAmountsAfterDot(AppUtils.removeComma(s.toString()));
                mListener.onSchemeFragmentInteraction(tenure, monthlyAmount, maturityAmount, productId);
            }
        });


        // Reports the term without the year label updateUI appends, as tenure is first set; the
        // text changes only when a re-created page gets its saved text back.
        txtTermInSchemeFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                tenure = s.toString().split(" ")[0];
                mListener.onSchemeFragmentInteraction(tenure, monthlyAmount, maturityAmount, productId);
            }
        });

        txtMaturityAmountInSchemeFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                maturityAmount = AppUtils.removeAmountsAfterDot(AppUtils.removeComma(s.toString()));
                mListener.onSchemeFragmentInteraction(tenure, monthlyAmount, maturityAmount, productId);
            }
        });
    }

    /**
     * Shows the payment and maturity for a spinner position. Example: payments {500, 1000} give
     * initialDepo {"", "500", "1000"}, so position 2 shows 1000 and maturityAmountValues[1].
     * Position 0 is the empty placeholder, which Double.valueOf cannot parse, so the catch shows
     * 0.00 as maturity and leaves the monthly text as it was.
     */
    private void updateMaturityAmount(int position) {
        try {
            txtMonthlyPaymentInSchemeFragment.setText(AppUtils.AmountInTakaFormat(Double.valueOf(String.valueOf(initialDepo[position]))));
            // the spinner's first entry is an empty placeholder, so maturity values are shifted by one
            txtMaturityAmountInSchemeFragment.setText(AppUtils.AmountInTakaFormat(Double.valueOf(maturityAmountValues.get(position - 1).toString())));
            // The condition note appears only after a real payment is picked, because a failed
            // parse skips this line.
            conditionApplied.setText(getString(R.string.lbl_condition_applied));
        } catch (Exception e) {
            e.printStackTrace();
            txtMaturityAmountInSchemeFragment.setText("0.00");
        }

    }

    private void loadData() {
            txtAccountTitleInSchemeFragment.setText(accountTitle);
            // updateUI reads schemeDefinition, which initializeUI parses under the same product !=
            // null test, so both are set or neither is.
            if(product != null) updateUI();
    }


    private void updateUI() {
        try {
            jsonObject = new JSONObject(product.getProductDefinition());
            arr = jsonObject.getJSONArray("maturityAmount");
            // Only the first row is used, matching the first term shown below.
            maturityAmountValues = arr.getJSONArray(0);
            initialDepo = toStringArray(schemeDefinition.getMonthlyPayment());
            LoggerUtils.d("::DATA::" , "updateUI: " + schemeDefinition.toString());
            txtTermInSchemeFragment.setText(String.valueOf(schemeDefinition.getTermInYear()[0]) + " " + getResources().getString(R.string.year));
            // Set directly because the term watcher is not registered yet and does not see the
            // text set above.
            tenure = String.valueOf(schemeDefinition.getTermInYear()[0]);
            spinnerMonthlyPaymentInSchemeFragment.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, initialDepo));
            // Shows the first maturity value before any payment is chosen; since the watchers are
            // added later, maturityAmount stays empty until a spinner selection changes this text.
            txtMaturityAmountInSchemeFragment.setText(AppUtils.AmountInTakaFormat(Double.valueOf(maturityAmountValues.get(0).toString())));

        } catch (JSONException je) {
            je.printStackTrace();
        }
    }

    /**
     * Returns a copy of array one longer, with itemToAdd at position and later items shifted
     * right: {"500", "1000"} with position 0 and "" gives {"", "500", "1000"}. position must lie
     * between 0 and array.length, or System.arraycopy throws.
     */
    public static String[] addPos(String[] array, int position, String itemToAdd) {
            String[] result = new String[array.length + 1];
        System.arraycopy(array, 0, result, 0, position);
        result[position] = itemToAdd;
        System.arraycopy(array, position + 1 - 1, result, position + 1, array.length + 1 - (position + 1));
        return result;
    }
    /**
     * Converts the monthly payments to text and prepends the empty placeholder, so entry i + 1
     * holds payment i.
     */
    public String[] toStringArray(int[] array) {
        String[] stringsArray = new String[array.length];
        for (int intValue = 0; intValue < array.length; intValue++) {
            stringsArray[intValue] = String.valueOf(array[intValue]);
        }
        stringsArray = addPos(stringsArray,0, "");
        return stringsArray;
    }

    private void initializeUI(View view) {

        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        if (product != null) {
            productId = product.getProductId();
            // schemeDefinition stays null without a product, which skips both the eligibility
            // check below and updateUI.
            schemeDefinition = gson.fromJson(product.getProductDefinition(), SchemeDefinition.class);
        }

        spinnerMonthlyPaymentInSchemeFragment = view.findViewById(R.id.spinnerMonthlyPaymentInSchemeFragment);
        buttonAreaInSchemeAccountDetail = view.findViewById(R.id.buttonAreaInSchemeAccountDetail);
        txtAccountTitleInSchemeFragment = view.findViewById(R.id.txtAccountTitleInSchemeFragment);
        txtTermInSchemeFragment = view.findViewById(R.id.txtTermInSchemeFragment);
        txtMonthlyPaymentInSchemeFragment = view.findViewById(R.id.txtMonthlyPaymentInSchemeFragment);
        txtMaturityAmountInSchemeFragment = view.findViewById(R.id.txtMaturityAmountInSchemeFragment);
        conditionApplied = view.findViewById(R.id.condition_apply);

        // Each field becomes non-focusable, so all values come from code or the spinner.
        hideKey(txtTermInSchemeFragment);
        hideKey(txtMonthlyPaymentInSchemeFragment);
        hideKey(txtMaturityAmountInSchemeFragment);
        hideKey(txtAccountTitleInSchemeFragment);

        // mListener is already set because onAttach runs before onViewCreated; when the date range
        // is not eligible, it is passed to the host as the alert message.
        if (schemeDefinition != null && !AppUtils.checkIfEligibleForOpeningAccount(schemeDefinition.getAccountOpeningEligableDateRange())) {
            mListener.onAlert(schemeDefinition.getAccountOpeningEligableDateRange());
        }

        // The two arrays pair by index, so each field gets the label at the same position.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                txtAccountTitleInSchemeFragment, txtTermInSchemeFragment, txtMonthlyPaymentInSchemeFragment, txtMaturityAmountInSchemeFragment
        }, new String[]{
                getString(R.string.lbl_account_title), getString(R.string.lbl_term), getString(R.string.lbl_monthly_payment), getString(R.string.lbl_maturity_amount)
        }, getResources().getColor(R.color.soft_red));
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a fragment re-created without a product looks it up again, using the id saved by
        // onSaveInstanceState.
        if (savedInstanceState != null && product == null) {
            product = ProductInfoHandler.GetProductFromProductListByProductID(savedInstanceState.getString("productId"), MetaDataProvider.productList);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_scheme_account, container, false);
        return v;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnSchemeFragmentInteractionListener) {
            mListener = (OnSchemeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBusinessKYCInteractionListener");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // With no product a null id is saved, so onCreate passes null to the lookup.
        outState.putString("productId", product != null ? product.getProductId() : null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    @Override
    public void hideKey(EditText editText) {
        // Removes focus from the field, sets the window to keep the keyboard hidden, then hides
        // any keyboard already shown for the field's window.
        editText.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        InputMethodManager inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {

    }

    /**
     * Implemented by the host activity: onSchemeFragmentInteraction gets all four current values
     * after each change, the two button methods get the clicked view, and onAlert gets the
     * scheme's eligibility date range.
     */
    public interface OnSchemeFragmentInteractionListener {
        void onSchemeFragmentInteraction(String tenure, String monthlyAmount, String maturityAmount, String productId);

        void onSchemeFragmentCancelButtonClicked(View v);

        void onSchemeFragmentDoneButtonClicked(View v);
        void onAlert(String message);
    }

    /**
     * Toggles the Next button in the most recently created button area, so a view must have been
     * created first.
     */
    public static void setButtonEnability(boolean enabled) {
        Button button = buttonAreaInSchemeAccountDetail.findViewById(R.id.btnNext);
        button.setEnabled(enabled);
    }
}
