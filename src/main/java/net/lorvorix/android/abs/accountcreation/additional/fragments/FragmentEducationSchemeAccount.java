/*
 * Lets the user pick a term and a monthly payment for an education scheme product, shows the
 * matching maturity amount and reports each change to the host activity. The product's definition
 * JSON is read twice. Gson turns it into the scheme definition that supplies the terms and the
 * monthly payments for each term, and a JSONObject supplies the nested maturityAmount array, with
 * one inner array per term. Both spinners list their values after a blank first entry, so spinner
 * position p maps to data index p - 1. The read-only fields open their spinners when tapped, and
 * their text watchers send tenure, monthly amount, maturity amount and product id to the listener.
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
import net.lorvorix.android.abs.home.models.EducationSchemeDefinition;
import net.lorvorix.android.abs.home.models.Product;
import net.lorvorix.android.abs.home.utils.MetaDataProvider;
import net.lorvorix.android.abs.home.utils.ProductInfoHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FragmentEducationSchemeAccount extends BaseFragment{
    /**
     * Static, so it holds the button area of the most recently initialized instance;
     * setButtonEnability reaches the Next button through it without a fragment reference.
     */
    private static View buttonAreaInSchemeAccountDetail;
    private AppCompatEditText txtTermInSchemeFragment, txtMonthlyPaymentInSchemeFragment, txtMaturityAmountInSchemeFragment, txtAccountTitleInSchemeFragment;
    private Spinner spinnerMonthlyPaymentInSchemeFragment, spinnerTermInSchemeFragment;
    View rootView;
    private GsonBuilder gsonBuilder;
    private Gson gson;
    private EducationSchemeDefinition schemeDefinition;
    private OnEducationSchemeFragmentInteractionListener mListener;
    private JSONObject jsonObject;
    /**
     * Holds one inner array of maturity amounts per term; maturityAmountsForTerm below is the
     * inner array for the chosen term, indexed in step with that term's monthly payments.
     */
    private JSONArray arr;
    private JSONArray maturityAmountsForTerm;
    /**
     * Spinner items built by toStringArray, each led by a blank entry.
     */
    private String[] initialDepo, termsInYear;
    /**
     * The last values reported to the listener; they start empty and are rewritten by the text
     * watchers.
     */
    String tenure = "", monthlyAmount = "", maturityAmount = "", productId = "";
    private Product product;
    private String accountTitle;

    /**
     * Keeps the product whose definition fills the spinners; loadData shows the title as given.
     */
    public FragmentEducationSchemeAccount(Product product, String accountTitle) {
        this.product = product;
        this.accountTitle = accountTitle;
    }

    /**
     * The system re-creates the fragment through this constructor: the account title is read back
     * from the photo-ID lookup result the host activity took it from, and onCreate reads the
     * product back from MetaDataProvider.productList by the id kept in the saved state.
     */
    public FragmentEducationSchemeAccount() {
        this.accountTitle = new GetCustomerByPhotoIDResultDAO().getCustomerByPhotoIDResultObject().getBody().getCustomerName();
    }

    /**
     * Order matters: initializeUI parses the scheme definition and finds the views that loadData
     * fills, and registerUI adds the text watchers only afterwards, so the first texts set by
     * loadData do not fire them.
     */
    @Override
    public void onViewCreated( View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        // Next and Cancel in the button area go straight to the host through the listener.
        ViewUtilities.buttonController(buttonAreaInSchemeAccountDetail, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                mListener.onEducationSchemeFragmentDoneButtonClicked(v);
            }

            @Override
            public void onNegativeClick(View v) {
                mListener.onEducationSchemeFragmentCancelButtonClicked(v);
            }
        },getResources().getString(R.string.lbl_next), getResources().getString(R.string.lbl_cancel));


        spinnerMonthlyPaymentInSchemeFragment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the blank entry; parsing it fails and updateMaturityAmount falls
                // back to showing 0.00.
                updateMaturityAmount(i);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        txtMonthlyPaymentInSchemeFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // hideKey makes this field non-focusable, so a tap opens the spinner's dropdown
                // instead of accepting typed input.
                spinnerMonthlyPaymentInSchemeFragment.performClick();
            }
        });
        spinnerTermInSchemeFragment.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Position 0 is the blank entry and is ignored, so the current term stays.
                if (i > 0) {
                    updateTenureInYearAndMaturityAmount(i);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });



        txtMonthlyPaymentInSchemeFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The shown amount is formatted, so it goes through AppUtils' comma and decimal
                // removal before being reported.
                monthlyAmount =AppUtils.removeAmountsAfterDot(AppUtils.removeComma(editable.toString()));
                mListener.onEducationSchemeFragmentInteraction(tenure, monthlyAmount, maturityAmount, productId);
            }
        });
        txtTermInSchemeFragment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                spinnerTermInSchemeFragment.performClick();
            }
        });
        txtTermInSchemeFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The term without the year label appended to the text.
                tenure = editable.toString().split(" ")[0];
                mListener.onEducationSchemeFragmentInteraction(tenure, monthlyAmount, maturityAmount, productId);
            }
        });

        txtMaturityAmountInSchemeFragment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Same cleanup as the monthly amount; each watcher sends all four current values,
                // not only its own.
                maturityAmount = AppUtils.removeAmountsAfterDot(AppUtils.removeComma(editable.toString()));
                mListener.onEducationSchemeFragmentInteraction(tenure, monthlyAmount, maturityAmount, productId);
            }
        });
    }

    /**
     * pos is a monthly-payment spinner position: initialDepo has the blank leading entry while
     * maturityAmountsForTerm has none, hence pos - 1. For example, with payments [500, 1000], pos
     * 2 shows 1000 and the term's second maturity amount. At pos 0 the blank entry fails
     * Double.valueOf before either text is set, so the monthly text is unchanged and the catch
     * shows 0.00.
     */
    private void updateMaturityAmount(int pos){
        try {
            txtMonthlyPaymentInSchemeFragment.setText(AppUtils.AmountInTakaFormat(Double.valueOf(String.valueOf(initialDepo[pos]))));
            txtMaturityAmountInSchemeFragment.setText(AppUtils.AmountInTakaFormat(Double.valueOf(maturityAmountsForTerm.get(pos-1).toString())));
        }catch (Exception e){
            e.printStackTrace();
            txtMaturityAmountInSchemeFragment.setText("0.00");
        }
    }

    /**
     * pos is a term spinner position, so term index pos - 1 picks both the maturity row from arr
     * and the monthly payments from the scheme definition; pos 1 uses the first term. The monthly
     * spinner is rebuilt and its field cleared, and the maturity field shows the term's first
     * amount until a payment is chosen. Any failure, such as a missing row, shows 0.00 instead.
     */
    private void updateTenureInYearAndMaturityAmount(int pos){
        try {
            maturityAmountsForTerm = arr.getJSONArray(pos-1);
            initialDepo = toStringArray(schemeDefinition.getMonthlyPayment()[pos-1]);
            spinnerMonthlyPaymentInSchemeFragment.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, initialDepo));
            txtTermInSchemeFragment.setText(String.valueOf(schemeDefinition.getTermInYear()[pos-1]) + " "+ getResources().getString(R.string.year));
            txtMonthlyPaymentInSchemeFragment.setText("");
            txtMaturityAmountInSchemeFragment.setText(AppUtils.AmountInTakaFormat(Double.valueOf(maturityAmountsForTerm.get(0).toString())));
            // The term text watcher has already set and reported the same bare number.
            tenure = String.valueOf(schemeDefinition.getTermInYear()[pos-1]);
        }catch (Exception e){
            e.printStackTrace();
            txtMaturityAmountInSchemeFragment.setText("0.00");
        }
    }

    /**
     * With no product, such as a re-created fragment whose id was not found, only the title is
     * shown and the spinners get no adapters.
     */
    private void loadData() {
        txtAccountTitleInSchemeFragment.setText(accountTitle);
        if (product != null) {
            updateUI();
        }

    }

    /**
     * Reads the maturityAmount rows from the raw JSON and the terms and payments from the
     * schemeDefinition that initializeUI parsed. The starting state is the first term with its
     * first maturity amount. tenure is set directly because the text watchers are not yet
     * registered when this runs. Only JSONException is caught here.
     */
    private void updateUI() {
        try {
            jsonObject = new JSONObject(product.getProductDefinition());
            arr = jsonObject.getJSONArray("maturityAmount");
            maturityAmountsForTerm = arr.getJSONArray(0);
            initialDepo = toStringArray(schemeDefinition.getMonthlyPayment()[0]);
            termsInYear = toStringArray(schemeDefinition.getTermInYear());
            LoggerUtils.d("::DATA::", "updateUI: "+ schemeDefinition.toString());
            txtTermInSchemeFragment.setText(String.valueOf(schemeDefinition.getTermInYear()[0]) + " "+ getResources().getString(R.string.year));
            tenure = String.valueOf(schemeDefinition.getTermInYear()[0]);
            spinnerMonthlyPaymentInSchemeFragment.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, initialDepo));
            spinnerTermInSchemeFragment.setAdapter(new MyArrayAdapter(getActivity(), android.R.layout.simple_dropdown_item_1line, termsInYear));
            txtMaturityAmountInSchemeFragment.setText(AppUtils.AmountInTakaFormat(Double.valueOf(maturityAmountsForTerm.get(0).toString())));
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Returns a new array one item longer, with word at pos and the later items shifted right; pos
     * must lie from 0 to array.length. For example, ["3","5"] with pos 0 and "" gives
     * ["","3","5"].
     */
    public static String[] addPos(String[] array, int pos, String word) {
        int size = array.length;
        String[] result = new String[size+1];
        System.arraycopy(array,0,result,0,pos);
        result[pos] = word;
        // Copies the remaining size - pos items, starting from pos, into the slots after the
        // inserted word.
        System.arraycopy(array,pos+1-1,result,pos+1,(size+1)-(pos+1));
        return result;
    }

    /**
     * Converts each int with String.valueOf and prepends a blank, so [5, 10] becomes ["", "5",
     * "10"]; the blank takes spinner position 0.
     */
    public String[] toStringArray(int[] array) {

        // Create an array of size of int array
        String[] ret = new String[array.length];

        for(int i = 0; i < array.length; i++)
        {
            ret[i] = String.valueOf( array[i] );
        }

        ret = addPos(ret, 0, "");

        return ret;
    }

    /**
     * product is null when a re-created fragment's id is no longer in the product list; its id
     * and definition are then not read.
     * mListener is set by onAttach, which the fragment lifecycle runs before onViewCreated.
     */
    private void initializeUI(View view) {
        gsonBuilder = new GsonBuilder();
        gson = gsonBuilder.create();
        if (product != null) {
            productId = product.getProductId();
            schemeDefinition = gson.fromJson(product.getProductDefinition(), EducationSchemeDefinition.class);
        }
        spinnerMonthlyPaymentInSchemeFragment =  view.findViewById(R.id.spinnerMonthlyPaymentInSchemeFragment);
        buttonAreaInSchemeAccountDetail = view.findViewById(R.id.buttonAreaInSchemeAccountDetail);
        txtAccountTitleInSchemeFragment = view.findViewById(R.id.txtAccountTitleInSchemeFragment);
        txtTermInSchemeFragment = view.findViewById(R.id.txtTermInSchemeFragment);
        txtMonthlyPaymentInSchemeFragment = view.findViewById(R.id.txtMonthlyPaymentInSchemeFragment);
        spinnerTermInSchemeFragment = view.findViewById(R.id.spinnerTermInSchemeFragment);
        txtMaturityAmountInSchemeFragment = view.findViewById(R.id.txtMaturityAmountInSchemeFragment);
        // Each display field is made non-focusable and the keyboard is hidden; values come only
        // from the spinners, or from loadData for the title.
        hideKey(txtTermInSchemeFragment);
        hideKey(txtMonthlyPaymentInSchemeFragment);
        hideKey(txtTermInSchemeFragment);
        hideKey(txtMaturityAmountInSchemeFragment);
        hideKey(txtAccountTitleInSchemeFragment);

        // When AppUtils finds that the account cannot be opened within the scheme's date range,
        // the host is alerted with that range.
        if(schemeDefinition != null && !AppUtils.checkIfEligibleForOpeningAccount(schemeDefinition.getAccountOpeningEligableDateRange())){
            mListener.onEducationAlert(schemeDefinition.getAccountOpeningEligableDateRange());
        }

        // The field and label arrays are parallel, one label per field, and all are marked in the
        // soft red colour.
        AppUtils.setMendatoryFieldIndicator(new AppCompatEditText[]{
                txtAccountTitleInSchemeFragment, txtTermInSchemeFragment, txtMonthlyPaymentInSchemeFragment, txtMaturityAmountInSchemeFragment},
                new String[]{
                        getString(R.string.lbl_account_title), getString(R.string.lbl_term), getString(R.string.lbl_monthly_payment), getString(R.string.lbl_maturity_amount)
                },
                getResources().getColor(R.color.soft_red));
    }

    @Override
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A product passed to the constructor is kept; the lookup runs only when restoring an
        // instance that has none.
        if (savedInstanceState != null && product == null) {
            product = ProductInfoHandler.GetProductFromProductListByProductID(savedInstanceState.getString("productId"), MetaDataProvider.productList);
        }
    }

    @Override
    public View onCreateView( LayoutInflater inflater,  ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment framework adds the returned view.
        rootView = inflater.inflate(R.layout.fragment_education_scheme_account, container, false);
        return rootView;
    }


    @Override
    public void onAttach( Context context) {
        super.onAttach(context);
        // The host activity must implement the listener. Every callback in this fragment goes
        // through mListener, so any other host fails here at attach time.
        if (context instanceof OnEducationSchemeFragmentInteractionListener) {
            mListener = (OnEducationSchemeFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBusinessKYCInteractionListener");
        }
    }


    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Only the product id is saved, not the chosen term or payment; a null product saves null.
        outState.putString("productId", product != null ? product.getProductId() : null);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops the reference to the host activity once the fragment is detached.
        mListener = null;
    }

    /**
     * Takes the field out of focus and hides the soft keyboard, both through the window's input
     * mode and at once through InputMethodManager. It uses getActivity(), so the fragment must be
     * attached.
     */
    @Override
    public void hideKey(EditText et) {
        et.setFocusable(false);
        getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        im.hideSoftInputFromWindow(et.getWindowToken(), 0);

    }

    @Override
    public void checkForData() {

    }

    /**
     * Implemented by the host activity. One callback carries all four current values after any
     * field change, two relay the Next and Cancel buttons, and one passes the opening date range
     * when the account cannot be opened.
     */
    public interface OnEducationSchemeFragmentInteractionListener {
        void onEducationSchemeFragmentInteraction(String tenure, String monthlyAmount, String maturityAmount, String productId);
        void onEducationSchemeFragmentDoneButtonClicked(View view);
        void onEducationSchemeFragmentCancelButtonClicked(View view);
        void onEducationAlert(String accountOpeningDateRange);
    }

    /**
     * Enables or disables Next in the most recently initialized instance's button area;
     * initializeUI must have run at least once before this is called.
     */
    public static void setButtonEnability(boolean enabled) {
        Button nextBtn = buttonAreaInSchemeAccountDetail.findViewById(R.id.btnNext);
        nextBtn.setEnabled(enabled);
    }
}
