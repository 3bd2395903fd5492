/*
 * Collects the details of a deposit to a non-bank financial institution, with one read-only text
 * field per value, and hands them to the host activity. The company name and its account list
 * arrive in the fragment arguments. Most other fields open WidgetActivity with a JSON description
 * of the input. widgetCallFor remembers which field asked, so onActivityResult can write the
 * returned value into that field. The done button passes all seven texts to the host through
 * OnNonBankingCorporateServicesFragmentInteractionListener, which onAttach requires the host to
 * implement.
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

public class FragmentNonBankFinancialInstitutionInput extends BaseFragment{
    /**
     * Root view inflated in onCreateView and kept for the fragment's lifetime.
     */
    View v;
    /**
     * The button area of this fragment's view. registerUI must run after initializeUI so that
     * buttonController receives it.
     */
    private View buttonAreaForNonBanking;
    /**
     * Host activity, set in onAttach; the button actions in registerUI call it without a null
     * check.
     */
    private OnNonBankingCorporateServicesFragmentInteractionListener mListener;

    AppCompatEditText txtMobileNumberForNonBankingCorService;
    AppCompatEditText txtRemarksForNonBankingCorService;
    AppCompatEditText txtAmountForNonBankingCorService;
    AppCompatEditText txtACSRefNoForNonBankingCorService;
    AppCompatEditText txtCompanyNameInNonBankingCorService;
    AppCompatEditText txtCompanyAccountNumberInNonBankingCorService;
    AppCompatEditText txtLoanIdForNonBankingCorService;

    /**
     * Company account numbers from the "company_accounts" argument; the account-number click
     * handler reads it to decide whether a picker is needed.
     */
    private ArrayList<String> accounts;

    /**
     * Names the field that launched WidgetActivity; being an enum it is Serializable, which lets
     * it go into the saved-instance Bundle.
     */
    private enum WidgetCallFor {
        COMPANY_NAME("COMPANY_NAME"),
        COMPANY_ACCOUNTNO("COMPANY_ACCOUNTNO"),
        LOAN_ID("LOAN_ID"),
        ACS_REF("ACS_REF"),
        AMOUNT("AMOUNT"),
        REMARKS_FIELD("REMARKS_FIELD"),
        CUSTOMER_MOBILE("CUSTOMER_MOBILE");

        WidgetCallFor(String name) {

        }

    }

    /**
     * Set just before each inputWidget call and read in onActivityResult; stays null until a
     * widget-backed field is clicked.
     */
    private WidgetCallFor widgetCallFor;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Restores the pending field if the fragment was recreated while WidgetActivity was open,
        // so the result still reaches the right field.
        if (savedInstanceState != null) {
            widgetCallFor = (WidgetCallFor) savedInstanceState.getSerializable("widgetCallFor");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saved on every save, including null, so the restore in onCreate mirrors the last
        // launched field.
        outState.putSerializable("widgetCallFor", widgetCallFor);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        v = inflater.inflate(R.layout.fragment_non_bank_financial_institution_input, container, false);
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Order matters: initializeUI must bind the fields before registerUI fills them from the
        // arguments and attaches listeners.
        loadData();
        initializeUI(view);
        registerUI();
    }

    private void registerUI() {
        // Fills the company name from the arguments. With exactly one account that account is
        // filled in at once; with several the field stays empty until the user picks one.
        Bundle bundle = getArguments();
        if (bundle != null) {
            txtCompanyNameInNonBankingCorService.setText(bundle.getString("company_name"));
            accounts = bundle.getStringArrayList("company_accounts");
            if (accounts.size() == 1) txtCompanyAccountNumberInNonBankingCorService.setText(accounts.get(0));
        }


        txtCompanyAccountNumberInNonBankingCorService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With zero or one account a click does nothing, since there is nothing to choose
                // between.
                if (accounts != null && accounts.size() > 1) {
                    CorporateDepositorSelectionListener listener = new CorporateDepositorSelectionListener() {
                        @Override
                        public void onSelectionDone(int pos) {
                            // pos indexes the same accounts list that was handed to the picker, so
                            // the chosen entry is written back directly.
                            txtCompanyAccountNumberInNonBankingCorService.setText(accounts.get(pos));
                        }
                    };

                    WidgetUtilities.contextSearchCorporateDeposit(getActivity(), listener, accounts);
                }
            }
        });

        txtLoanIdForNonBankingCorService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Recorded before launching so onActivityResult routes the answer to the loan id
                // field.
                widgetCallFor = WidgetCallFor.LOAN_ID;
                try {
                    // The template supplies validation settings (here 1 to 35 ASCII letters or
                    // digits); only title and inputTextHint are overwritten with localized strings
                    // below.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a transid\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a transid\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}");

                    jsonObject.put("title",getContext().getString(R.string.lbl_title_non_banking));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_loanID_cor_service));

                    // A JSONException from the literal or from put is only printed, so the widget
                    // is then not opened.
                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        txtACSRefNoForNonBankingCorService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same flow as the loan id field, but the result is routed to the ACS reference
                // field.
                widgetCallFor = WidgetCallFor.ACS_REF;
                try {
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a transid\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a transid\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}");

                    jsonObject.put("title",getContext().getString(R.string.lbl_title_non_banking));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_AcsRefNo_cor_service));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        txtAmountForNonBankingCorService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The amount template allows digits with an optional one- or two-digit decimal
                // part, for example 150 or 150.75 but not 150.755.
                widgetCallFor = WidgetCallFor.AMOUNT;
                try {
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Amount\",\"selectionHint\":\"\",\"selectionValues\":[\"birthreg\"],\"selectionTextErrorText\":\"You need to enter an amount greater than zero\",\"inputTextHint\":\"টাকার পরিমাণ\",\"selectionTextValidationSLength\":[\"[0-9]+(\\.[0-9]{1,2})?\"],\"inputTextErrorText\":\"আপনাকে সঠিক টাকার পরিমাণ দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"amount\"}");

                    jsonObject.put("title",getContext().getString(R.string.lbl_title_non_banking));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_depositAmount_cor_service));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });

        txtRemarksForNonBankingCorService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reuses the alphanumeric template, so the remarks value is limited by the same 1
                // to 35 character pattern.
                widgetCallFor = WidgetCallFor.REMARKS_FIELD;
                try {
                    JSONObject jsonObject = new JSONObject("{\"title\":\"Bill Collection\",\"selectionHint\":\"\",\"selectionValues\":[\"transid\"],\"selectionTextErrorText\":\"You need to enter a transid\",\"inputTextHint\":\"Trans Id\",\"inputText\":\"\",\"selectionTextValidationSLength\":[\"[0-9a-zA-Z]{1,35}\"],\"inputTextErrorText\":\"You need to enter a transid\",\"selectionTextDigits\":[\"ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"transid\"}");

                    jsonObject.put("title",getContext().getString(R.string.lbl_title_non_banking));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_remarks_cor_service));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        txtMobileNumberForNonBankingCorService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                widgetCallFor = WidgetCallFor.CUSTOMER_MOBILE;
                try {
                    // The mobile template's pattern needs a leading 0, then 1, then a digit from 3
                    // to 9, then 8 to 11 digits; for example 01712345678 is 0, 1, 7 and eight
                    // digits, so it matches.
                    JSONObject jsonObject = new JSONObject("{\"title\":\"\",\"selectionHint\":\"\",\"selectionValues\":[\"nid\"],\"selectionTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"inputTextHint\":\"মোবাইল নম্বর\",\"selectionTextValidationSLength\":[\"[0][1][3-9][0-9]{8,11}\"],\"inputTextErrorText\":\"আপনাকে সঠিক মোবাইল নম্বর দিতে হবে\",\"selectionTextDigits\":[\"0123456789\"],\"widgetType\":\"1\",\"widgetName\":\"singlemobile\"}");

                    jsonObject.put("title",getContext().getString(R.string.lbl_title_non_banking));
                    jsonObject.put("inputTextHint",getString(R.string.lbl_mobile_number));

                    inputWidget(jsonObject.toString());
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });


        // Wires the positive and negative buttons of the button area bound in initializeUI.
        ViewUtilities.buttonController(buttonAreaForNonBanking, new ViewUtilities.ButtonActions() {
            @Override
            public void onPositiveClick(View view) {
                // Passes the raw texts in the listener's parameter order; nothing here checks that
                // fields are filled, and empty fields are sent as empty strings.
                mListener.onNonBankingCompanyCorporateServiceFragmentListener(
                        txtCompanyNameInNonBankingCorService.getText().toString(),
                        txtCompanyAccountNumberInNonBankingCorService.getText().toString(),
                        txtLoanIdForNonBankingCorService.getText().toString(),
                        txtACSRefNoForNonBankingCorService.getText().toString(),
                        txtAmountForNonBankingCorService.getText().toString(),
                        txtRemarksForNonBankingCorService.getText().toString(),
                        txtMobileNumberForNonBankingCorService.getText().toString()
                );
                // Called after the data callback, so the host already holds the values when it
                // handles done.
                mListener.onDoneButtonNonBankingCompany(view);
            }

            @Override
            public void onNegativeClick(View view) {
                // Cancel sends no field data, only the button view.
                mListener.onCancelButtonNonBankingCompany(view);
            }
        });
    }

    /**
     * Binds every field by id and makes them all non-editable, so each is filled only through its
     * click handler or the arguments.
     */
    private void initializeUI(View v) {
        txtMobileNumberForNonBankingCorService = (AppCompatEditText) v.findViewById(R.id.txtMobileNumberForNonBankingCorService);
        txtRemarksForNonBankingCorService = (AppCompatEditText) v.findViewById(R.id.txtRemarksForNonBankingCorService);
        txtAmountForNonBankingCorService = (AppCompatEditText) v.findViewById(R.id.txtAmountForNonBankingCorService);
        txtACSRefNoForNonBankingCorService = (AppCompatEditText) v.findViewById(R.id.txtACSRefNoForNonBankingCorService);
        txtCompanyNameInNonBankingCorService = (AppCompatEditText) v.findViewById (R.id.txtCompanyNameInFragmentEducationInput);
        txtCompanyAccountNumberInNonBankingCorService = (AppCompatEditText) v.findViewById(R.id.txtCompanyAccountNumberInFragmentEducationInput);
        txtLoanIdForNonBankingCorService = (AppCompatEditText) v.findViewById(R.id.txtLoanIdForNonBankingCorService);
        buttonAreaForNonBanking = v.findViewById(R.id.buttonAreaForNonBanking);
        // Each field loses focusability here, so a tap reaches its OnClickListener instead of
        // opening the keyboard.
        hideKey(txtMobileNumberForNonBankingCorService);
        hideKey(txtRemarksForNonBankingCorService);
        hideKey(txtAmountForNonBankingCorService);
        hideKey(txtACSRefNoForNonBankingCorService);
        hideKey(txtCompanyNameInNonBankingCorService);
        hideKey(txtCompanyAccountNumberInNonBankingCorService);
        hideKey(txtLoanIdForNonBankingCorService);
        // The field array and label array are paired by position, so reordering one without the
        // other would put a label on the wrong field.
        AppUtils.setMendatoryFieldIndicator(
                new AppCompatEditText[]{
                      txtMobileNumberForNonBankingCorService,
                        txtRemarksForNonBankingCorService,
                        txtAmountForNonBankingCorService,
                        txtACSRefNoForNonBankingCorService,
                        txtLoanIdForNonBankingCorService,
                        txtCompanyNameInNonBankingCorService,
                        txtCompanyAccountNumberInNonBankingCorService
                },
                new String[]{
                        getString(R.string.lbl_customerAccountNumber_cor_service),
                        getString(R.string.lbl_remarks_cor_service),
                        getString(R.string.lbl_depositAmount_cor_service),
                        getString(R.string.lbl_AcsRefNo_cor_service),
                        getString(R.string.lbl_loanID_cor_service),
                        getString(R.string.lbl_companyName_cor_service),
                        getString(R.string.lbl_companyAccountNo_cor_service)

                },
                getResources().getColor(R.color.soft_red));
    }

    /**
     * Runs before initializeUI in onViewCreated; the body is empty, so it has no effect.
     */
    private void loadData() {

    }

    @Override
    public void hideKey(EditText editText) {

        // Without focus the field cannot be typed into, which keeps its text under the control of
        // the widget results.
        editText.setFocusable(false);
        // Sets the window's soft input mode to hidden, so the keyboard stays closed when the
        // fragment's window takes focus.
        getActivity().getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        InputMethodManager im = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE); // Get Current Input Method Manager Instance
        // Also closes any keyboard already open for the field's window.
        im.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    @Override
    public void checkForData() {
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 2001 is the request code used by inputWidget; other codes and cancelled results are
        // ignored.
        if (resultCode == Activity.RESULT_OK && requestCode == 2001) {
            try {
                String value = data.getStringExtra("WIDGET_COM_DATA_EXTRA");
                if (value != null) {
                    // The returned value is split on commas and the second part is taken; for
                    // example "x,123" becomes ["x","123"] and 123 is written. A value with no
                    // comma throws ArrayIndexOutOfBoundsException, which the catch below prints,
                    // leaving the field unchanged.
                    String[] commaSeparated = value.split(",");
                    // A null widgetCallFor makes the switch throw NullPointerException, which the
                    // same catch swallows.
                    switch (widgetCallFor) {
                        case COMPANY_NAME:
                            // COMPANY_NAME and COMPANY_ACCOUNTNO have cases here, but no click
                            // handler sets them, so these branches are reached only with a
                            // restored value.
                            txtCompanyNameInNonBankingCorService.setText(commaSeparated[1]);
                            break;
                        case COMPANY_ACCOUNTNO:
                            txtCompanyAccountNumberInNonBankingCorService.setText(commaSeparated[1]);
                            break;

                        case LOAN_ID:
                            txtLoanIdForNonBankingCorService.setText(commaSeparated[1]);
                            break;

                        case ACS_REF:
                            txtACSRefNoForNonBankingCorService.setText(commaSeparated[1]);
                            break;

                        case AMOUNT:
                            txtAmountForNonBankingCorService.setText(commaSeparated[1]);
                            break;

                        case REMARKS_FIELD:
                            txtRemarksForNonBankingCorService.setText(commaSeparated[1]);
                            break;

                        case CUSTOMER_MOBILE:
                            txtMobileNumberForNonBankingCorService.setText(commaSeparated[1]);
                            break;

                    }

                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Fails fast when the host lacks the interface, rather than failing later at the first
        // button press.
        if (context instanceof OnNonBankingCorporateServicesFragmentInteractionListener) {
            mListener = (OnNonBankingCorporateServicesFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnNonBankingCorporateServicesFragmentInteractionListener");
        }
    }

    /**
     * Sends the JSON description to WidgetActivity under the same extra key that onActivityResult
     * reads the answer from, with request code 2001.
     */
    private void inputWidget(String jsonValues) {
        Intent inputWidget = new Intent(getContext(), WidgetActivity.class);
        inputWidget.putExtra("WIDGET_COM_DATA_EXTRA", jsonValues);
        startActivityForResult(inputWidget, 2001);
    }

    /**
     * Implemented by the host activity; the first method receives the field texts in this order:
     * company name, company account number, loan id, ACS reference, amount, remarks and mobile
     * number.
     */
    public interface OnNonBankingCorporateServicesFragmentInteractionListener {
        void onNonBankingCompanyCorporateServiceFragmentListener(String accountName, String accountNumber, String loanId, String acsRefId, String depositAmount, String depositRemarks, String mobileNumber);
        void onCancelButtonNonBankingCompany(View v);
        void onDoneButtonNonBankingCompany(View v);

    }

}
