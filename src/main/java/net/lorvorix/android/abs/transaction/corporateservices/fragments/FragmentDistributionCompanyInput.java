/*
 * Collects the inputs for a distribution-company deposit and hands them to the host activity.
 * Company name and account list come from the fragment arguments; distributor code, amount,
 * remarks and mobile number are each entered in WidgetActivity, launched with a JSON form
 * description. Before each launch, widgetCallFor records which field asked, and onActivityResult
 * uses it to write the second comma-separated part of the returned string into that field.
 * widgetCallFor survives recreation through the saved instance state. The host must implement the
 * nested listener interface: Done sends the six trimmed texts and then signals done, while Cancel
 * only signals cancel.
 */
package net.lorvorix.android.abs.transaction.corporateservices.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.appcompat.widget.AppCompatEditText;

import java.util.ArrayList;

import net.lorvorix.android.R;
import net.lorvorix.android.abs.commons.activities.WidgetActivity;
import net.lorvorix.android.abs.commons.fragments.BaseFragment;
import net.lorvorix.android.abs.commons.utils.AppUtils;
import net.lorvorix.android.abs.commons.utils.ViewUtilities;
import net.lorvorix.android.abs.commons.utils.WidgetUtilities;
import net.lorvorix.android.abs.transaction.corporateservices.interfaces.CorporateDepositorSelectionListener;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every input field is made non-focusable, so a tap reaches its click listener instead of the
 * keyboard, and values arrive only through arguments, the account picker or the widget result.
 */
public class FragmentDistributionCompanyInput extends BaseFragment {

    /**
     * Assigned in onAttach from the host activity; every button action is forwarded through it.
     */
    private OnDistributionCompanyCorporateServicesFragmentInteractionListener mListener;
    private static final String SUB_TAG = FragmentDistributionCompanyInput.class.getSimpleName();

    /**
     * This class has been defined here, figuring out the class/widget which calls startActivity() for getting result.
     */
    private enum WidgetCallFor {
        COMPANY_NAME("COMPANY_NAME"),
        COMPANY_ACCOUNTNO("COMPANY_ACCOUNTNO"),
        DIST_CODE("DIST_CODE"),
        DEPOSIT_SLIP("DEPOSIT_SLIP"),
        CELL_CENTER("CELL_CENTER"),
        REMARKS_FIELD("REMARKS_FIELD"),
        AMOUNT("AMOUNT"),
        CUSTOMER_MOBILE("CUSTOMER_MOBILE");

        /**
         * The string argument is ignored; constants are told apart only by identity in the
         * onActivityResult switch, and as enums they are Serializable, so one can be stored in a
         * Bundle.
         */
        WidgetCallFor(String last_date) {
        }
    }

    //components of Input Section
    private WidgetCallFor widgetCallFor;
    /**
     * This field holds the button area view of this fragment instance.
     */
    private View buttonAreaForDistCompany;
    /**
     * These six fields stay null until initializeUI runs from onViewCreated, so no listener can be
     * attached before then.
     */
    AppCompatEditText txtCompanyNameInFragmentDistributionInput;
    AppCompatEditText txtCompanyAccountNumberInFragmentDistributionInput;
    AppCompatEditText txtDistributorCodeForDistCompany;
    AppCompatEditText txtAmountForDistCompany;
    AppCompatEditText txtRemarksForDistCompany;
    AppCompatEditText txtMobileNoForDistCompany;
    View rootView;
    /**
     * Filled from the "company_accounts" argument; the click handler and the picker callback index
     * into this same list.
     */
    private ArrayList<String> accounts;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // On first creation there is no saved state, so widgetCallFor stays null until a field is
        // tapped.
        if (savedInstanceState != null) {
            widgetCallFor = (WidgetCallFor) savedInstanceState.getSerializable("widgetCallFor");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Kept across recreation so a widget result that arrives after the fragment is rebuilt
        // still goes to the field that started the widget.
        outState.putSerializable("widgetCallFor", widgetCallFor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Stored because initializeUI looks views up through rootView rather than through its
        // parameter; this works because onCreateView runs before onViewCreated.
        rootView = inflater.inflate(R.layout.fragment_distribution_company_input, container, false);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // initializeUI must run first, because registerUI attaches listeners to the views it looks
        // up.
        initializeUI(view);
        loadData();
        registerUI();
    }

    private void registerUI() {
        Bundle args = getArguments();
        if (args != null) {
            String companyName = args.getString("company_name");
            txtCompanyNameInFragmentDistributionInput.setText(companyName);
            accounts = args.getStringArrayList("company_accounts");
            // Only a single account is prefilled; with two accounts, such as ["A", "B"], the field
            // stays empty until one is picked.
            if (accounts.size() == 1) {
                txtCompanyAccountNumberInFragmentDistributionInput.setText(accounts.get(0));
            }
        }
        txtCompanyAccountNumberInFragmentDistributionInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The picker opens only when there is more than one account; with one account or
                // none, the tap does nothing.
                if (accounts != null && accounts.size() > 1) {
                    CorporateDepositorSelectionListener listener = new CorporateDepositorSelectionListener() {
                        @Override
                        public void onSelectionDone(int pos) {
                            // pos indexes the list given to the picker, so choosing the second
                            // entry sets accounts.get(1).
                            txtCompanyAccountNumberInFragmentDistributionInput.setText(accounts.get(pos));
                        }
                    };
                    WidgetUtilities.contextSearchCorporateDeposit(getActivity(), listener, accounts);
                }
            }
        });
        txtDistributorCodeForDistCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before launching so the result is written to the distributor field; if JSON
                // building fails, the value still changes but no widget opens.
                widgetCallFor = WidgetCallFor.DIST_CODE;
                // Only "title" and "inputTextHint" are replaced below; every other entry of this
                // template reaches WidgetActivity unchanged.
                String xml = "{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a transid\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a transid\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}";
                try {
                    JSONObject jsonObject = new JSONObject(xml);
                    // JSONObject.put overwrites the key that already exists in the template.
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_distribution_company));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_distributor_code_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    // On a JSON error the widget is not launched and the field keeps its old text.
                    e.printStackTrace();
                }
            }
        });
        txtRemarksForDistCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the remarks field as the target of the next widget result.
                widgetCallFor = WidgetCallFor.REMARKS_FIELD;
                // As with the distributor template, only the title and hint entries are
                // overwritten.
                String xml = "{\"title\":\"Remit Info\",\"selectionHint\":\"\",\"selectionValues\":[\"pin\"],\"selectionTextErrorText\":\"Please Enter a valid remarks\",\"inputTextHint\":\"পিন\",\"selectionTextValidationSLength\":[\"[a-zA-Z][a-zA-Z-. ]{1,35}\"],\"inputTextErrorText\":\"Please Enter a valid remarks\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789. \"],\"widgetType\":\"1\",\"widgetName\":\"pin\"}";
                try {
                    JSONObject jsonObject = new JSONObject(xml);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_distribution_company));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_remarks_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }


            }
        });
        txtAmountForDistCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the amount field as the target of the next widget result.
                widgetCallFor = WidgetCallFor.AMOUNT;
                // The amount pattern allows at most two decimal places, for example "500" or
                // "500.25", but not "500.255".
                String xml = "{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}";
                try {
                    JSONObject jsonObject = new JSONObject(xml);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_distribution_company));
                    jsonObject.put("inputTextHint", getString(R.string.lbl_depositAmount_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        txtMobileNoForDistCompany.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Marks the mobile field as the target of the next widget result.
                widgetCallFor = WidgetCallFor.CUSTOMER_MOBILE;
                String xml = "{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}";
                try {
                    JSONObject jsonObject = new JSONObject(xml);
                    jsonObject.put("title", getContext().getString(R.string.lbl_title_distribution_company));
                    // Uses the same label string that the mandatory indicator pairs with this
                    // field.
                    jsonObject.put("inputTextHint", getString(R.string.lbl_customerAccountNumber_cor_service));
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
        /**
         * Button controlling starts here
         */

        ViewUtilities.buttonController(buttonAreaForDistCompany, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View v) {
                // Values are passed in the interface's parameter order, trimmed; an untouched
                // field gives an empty string, and nothing is validated here.
                mListener.onCustomerDistributionCompanyCorporateServiceFragmentListener(
                        txtCompanyNameInFragmentDistributionInput.getText().toString().trim(),
                        txtCompanyAccountNumberInFragmentDistributionInput.getText().toString().trim(),
                        txtDistributorCodeForDistCompany.getText().toString().trim(),
                        txtAmountForDistCompany.getText().toString().trim(),
                        txtRemarksForDistCompany.getText().toString().trim(),
                        txtMobileNoForDistCompany.getText().toString().trim()
                );
                // Called after the values are handed over, so the host already holds them when it
                // handles done.
                mListener.onDoneButtonDistributionCompany(v);
            }

            @Override
            public void onNegativeClick(View v) {

                // Cancel sends no field values, only the clicked view.
                mListener.onCancelButtonDistributionCompany(v);
            }
        });

        /**
         * Button controlling ends here
         */
    }

/**
 * To go to dynamic widget activity this method has been used which has been called in every button which will come from it
 */

    private void inputWidget(String jsonValues) {
        // The same "WIDGET_COM_DATA_EXTRA" key carries the form description out and the entered
        // value back.
        Intent intent = new Intent(getContext(), WidgetActivity.class);
        intent.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        // Request code 2001 is the only one that onActivityResult accepts.
        startActivityForResult(intent, 2001);
    }

    private void loadData() {

    }

    private void initializeUI(View view) {

/**
 * Initializing the UI elements starts here
 */
        txtCompanyNameInFragmentDistributionInput = rootView.findViewById(R.id.txtCompanyNameInFragmentDistributionInput);
        txtCompanyAccountNumberInFragmentDistributionInput = rootView.findViewById(R.id.txtCompanyAccountNumberInFragmentDistributionInput);
        txtDistributorCodeForDistCompany = rootView.findViewById(R.id.txtDistributorCodeForDistCompany);
        txtAmountForDistCompany = rootView.findViewById(R.id.txtAmountForDistCompany);
        txtRemarksForDistCompany = rootView.findViewById(R.id.txtRemarksForDistCompany);
        txtMobileNoForDistCompany = rootView.findViewById(R.id.txtMobileNoForDistCompany);

        // Each field is made non-focusable so that its click listener, not the keyboard, handles
        // taps.
        hideKey(txtCompanyNameInFragmentDistributionInput);
        hideKey(txtCompanyAccountNumberInFragmentDistributionInput);
        hideKey(txtDistributorCodeForDistCompany);
        hideKey(txtAmountForDistCompany);
        hideKey(txtRemarksForDistCompany);
        hideKey(txtMobileNoForDistCompany);

/**
 * Initializing the UI elements ends here
 */

/**
 * Initializing the button starts here
 */
        buttonAreaForDistCompany = rootView.findViewById(R.id.buttonAreaForDistCompany);
/**
 * Initializing the button ends here
 */

        /*=============================================ASTERISK INDICATOR STARTS HERE======================================*/

        /*=============================================
         * @Description: Marks the input fields of this transaction as mandatory.
         * @Parameter: Each AppCompatEditText is paired with the label string at the same position, and the indicator
         * is drawn in the given color.
         * ========================================*/

        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                        txtCompanyNameInFragmentDistributionInput,
                        txtCompanyAccountNumberInFragmentDistributionInput,
                        txtDistributorCodeForDistCompany,
                        txtAmountForDistCompany,
                        txtRemarksForDistCompany,
                        txtMobileNoForDistCompany
                },
                new String[]{
                        getString(R.string.lbl_companyName_cor_service),
                        getString(R.string.lbl_companyAccountNo_cor_service),
                        getString(R.string.lbl_distributor_code_cor_service),
                        getString(R.string.lbl_depositAmount_cor_service),
                        getString(R.string.lbl_remarks_cor_service),
                        getString(R.string.lbl_customerAccountNumber_cor_service)},
                getResources().getColor(R.color.soft_red)
        );

        /*=============================================ASTERISK INDICATOR ENDS HERE======================================*/

    }

    @Override
    public void hideKey(EditText editText) {
        // With focus disabled, a tap on the EditText fires its OnClickListener instead of placing
        // a cursor.
        editText.setFocusable(false);


        // Sets the soft-input mode on the whole activity window, not only on this field.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides any keyboard already showing for the field's window; flag 0 requests no special
        // behaviour.
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);


    }

    @Override
    public void checkForData() {

    }


    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails at attach time if the host activity does not implement the listener, so mListener
        // is never null once the fragment is attached.
        if (context instanceof OnDistributionCompanyCorporateServicesFragmentInteractionListener) {
            mListener = (OnDistributionCompanyCorporateServicesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnBillCollectionBillFragmentInteractionListener");
        }
    }

    /**
     * Implemented by the host activity to receive the entered values and the done and cancel
     * clicks.
     */
    public interface OnDistributionCompanyCorporateServicesFragmentInteractionListener {
        void onCustomerDistributionCompanyCorporateServiceFragmentListener(String companyName, String companyAccountNo, String distributorCode, String amount, String remarks, String mobileNo);

        void onDoneButtonDistributionCompany(View view);

        void onCancelButtonDistributionCompany(View view);
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled results and results for other request codes are ignored, so the fields keep
        // their previous text.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            try {
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if (value != null) {
                    // Only the text between the first and second commas is used; for example,
                    // "amount,500.00" splits into ["amount", "500.00"] and sets "500.00".
                    String[] commaSeparated = value.split(",");
                    // Constants with no case here leave every field unchanged.
                    switch (widgetCallFor) {
                        case COMPANY_NAME:
                            txtCompanyNameInFragmentDistributionInput.setText(commaSeparated[1]);
                            break;
                        case COMPANY_ACCOUNTNO:
                            txtCompanyAccountNumberInFragmentDistributionInput.setText(commaSeparated[1]);
                            break;
                        case DIST_CODE:
                            txtDistributorCodeForDistCompany.setText(commaSeparated[1]);
                            break;
                        case REMARKS_FIELD:
                            txtRemarksForDistCompany.setText(commaSeparated[1]);
                            break;
                        case AMOUNT:
                            txtAmountForDistCompany.setText(commaSeparated[1]);
                            break;
                        case CUSTOMER_MOBILE:
                            txtMobileNoForDistCompany.setText(commaSeparated[1]);
                            break;
                    }
                }
            } catch (Exception e) {
                // Any exception, such as a returned value with no comma, is caught and printed,
                // and no field is changed.
                e.printStackTrace();
            }
        }
    }
}
